/*
 * Builds the display strings for a licensing result as an implementation of Context: item text,
 * label, name, description, validity date range, subtitle, title and presentable name. Almost
 * every step is a reflective call. ReflectionHelper resolves a Method from a constant id plus the
 * caller's long key, and each per-call key is the incoming key XORed with a constant, split into
 * int, short and int pieces when a callee takes three parts. The array from
 * InProductNotifications.getStrings() acts as a mode marker, and null selects the ordinary path.
 * Templates come from decodeString, backed by the table the static initializer fills, and contract
 * failures carry small integer codes.
 */
package com.intellij.ide.async;

import com.intellij.BundleBase;
import com.intellij.ide.licensing.LicenseContext;
import com.intellij.ide.licensing.Accessor;
import com.intellij.ide.licensing.Attributes;
import com.intellij.ide.licensing.Container3;
import com.intellij.ide.licensing.DateKey;
import com.intellij.ide.licensing.DefaultFormatter;
import com.intellij.ide.licensing.EditionCheck;
import com.intellij.ide.licensing.Labeler;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.jba.license.ConfirmResult;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every override takes a long key, or in resolveName its three split parts. That key is handed to
 * ReflectionHelper together with a constant id whenever a method or field is looked up.
 */
public final class ItemPresenter implements Context {
  /**
   * This is the only instance field and it is set once. No method here reads it by name;
   * formatItem and getLabel fetch their call targets with ReflectionHelper.field(...).get(this).
   */
  private final @NotNull ActionHandler delegate;
  /**
   * This is filled once by the static initializer with 33 entries. decodeString reads it by slot
   * and keeps the result in decodedStrings.
   */
  private static final String[] encodedStrings;
  /**
   * This cache runs parallel to encodedStrings and has the same size of 33. A null slot means the
   * string has not been decoded yet, so each slot is decoded on first use and then served from
   * here.
   */
  private static final String[] decodedStrings;

  // Decrypts the string table used by decodeString
  static {
    // The table is sized to match the decodedStrings array that is allocated when the last segment
    // has been stored.
    String[] table = new String[33];
    int count = 0;
    String payload = "";
    int payloadLength = ""
      .length();
    // Each segment's length is read from the character just before it in the payload. This first
    // length is given up front, and later lengths come from payload.charAt(cursor) after the
    // cursor skips past the previous segment.
    char segmentLength = '\u0018';
    int cursor = -1;
    decode:
    while (true) {
      // The mask is XORed into every character of a segment together with a position salt. The
      // first payload uses 41 and the second payload uses 103.
      int mask = 41;
      cursor++;
      String segment = payload.substring(cursor, cursor + segmentLength);
      // Stage -1 marks the first payload. When that payload is used up, the default branch
      // switches to the second payload with stage 0. When stage 0 runs out, the case 0 branch
      // publishes the table and leaves the outer loop.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = segment.toCharArray();
        int pos = 0;
        int limit = chars.length;
        int charKey = mask;
        // This flag alternates between transforming one character and checking whether the segment
        // is finished. Each character therefore passes through the XOR step exactly once before
        // the segment is interned and stored.
        int decrypted = chars.length <= 1 ? 0 : 1;
        while (true) {
          if (decrypted != 0) {
            if (limit <= pos) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  table[count++] = value;
                  // The cursor jumps over the segment just stored and lands on the next length
                  // character. Reading past payloadLength means this payload has no segments left.
                  if ((cursor += segmentLength) < payloadLength) {
                    segmentLength = payload.charAt(cursor);
                    break;
                  }
                  // Both static finals are assigned here and only here. Any path that failed to
                  // reach this line would leave the class without its string table.
                  encodedStrings = table;
                  decodedStrings = new String[33];
                  break decode;
                default:
                  table[count++] = value;
                  if ((cursor += segmentLength) < payloadLength) {
                    segmentLength = payload.charAt(cursor);
                    continue decode;
                  }
                  payload = "";
                  payloadLength = ""
                    .length();
                  segmentLength = '\f';
                  cursor = -1;
                  break;
              }
              mask = 103;
              cursor++;
              segment = payload.substring(cursor, cursor + segmentLength);
              stage = 0;
              break;
            }
            decrypted = 0;
            continue;
          }
          int step = charKey;
          int index = pos;
          while (true) {
            char original = chars[index];
            int salt;
            // The salt repeats every seven characters. Character i is XORed with the mask and the
            // salt chosen by i % 7, so positions 0 and 7 share salt 55.
            switch (pos % 7) {
              case 0:
                salt = 55;
                break;
              case 1:
                salt = 76;
                break;
              case 2:
                salt = 27;
                break;
              case 3:
                salt = 126;
                break;
              case 4:
                salt = 18;
                break;
              case 5:
                salt = 76;
                break;
              default:
                salt = 100;
                break;
            }
            // XOR undoes itself, so applying the same mask and salt a second time would give back
            // the stored character.
            chars[index] = (char)(original ^ (step ^ salt));
            pos++;
            // charKey equals the mask, which is 41 or 103 and so never zero. This branch therefore
            // exits after one character, and the outer loop goes back to the length check.
            if (charKey != 0) {
              decrypted = 1;
              break;
            }
            step = charKey;
            index = charKey;
          }
        }
      }
    }
  }

  /**
   * A null delegate goes to reportError(0). Code 0 is neither 2 nor 9, so that call throws an
   * IllegalArgumentException and the assignment below runs only with a non-null delegate.
   */
  public ItemPresenter(@NotNull ActionHandler delegate, long key) {
    if (delegate == null) {
      reportError(0);
    }
    this.delegate = delegate;
  }

  /**
   * Produces the item text for a license context. With a positive key, a method resolved by id is
   * invoked on a reflectively read field of this instance, with the context as its argument, and
   * its String result is returned.
   */
  @Override
  public @NlsSafe @NotNull String formatItem(@NotNull LicenseContext context, long key) {
    // The try covers the whole body, so any throwable from a reflective target, checked or not,
    // leaves through sneakyThrow with its type unchanged.
    try {
      Object value = context;
      // Both the null check and the delegated call run only for a positive key.
      if (key > 0L) {
        if (value == null) {
          // The integer codes 1 to 16 passed to static methods this way match the codes that
          // reportError switches on. Code 1 is used here for a null context.
          Object[] os = ReflectionHelper.args(1);
          Method method = ReflectionHelper.method(1522606400099795839L, key);
          try {
            method.invoke(null, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The call target is read from a field of this via reflection rather than by name, so the
        // field id and key must match one of this object's fields.
        Object target = ReflectionHelper.field(1522457358197543582L, key).get(this);
        Object[] os = ReflectionHelper.args(context);
        Method method = ReflectionHelper.method(1511348047595611636L, key);
        try {
          value = method.invoke(target, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result = (String)value;
      // A null result with a non-negative key is reported with code 2. reportError maps code 2 to
      // IllegalStateException and a two-argument message.
      if (key >= 0L && result == null) {
        Object[] os = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(1522606400099795839L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resolves a nullable label for the context. A null context is reported with code 3. The call
   * then goes to a reflectively read field of this, with the derived labelKey and the context as
   * arguments.
   */
  @Override
  public @Nullable String getLabel(@NotNull LicenseContext context, long key) {
    try {
      // The callee receives its own key, which is the incoming key XORed with a constant, rather
      // than the raw key.
      long labelKey = key ^ 0x7012f080b2aL;
      if (context == null) {
        Object[] os = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(-2312817001372612167L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object target = ReflectionHelper.field(-2313018824127440808L, key).get(this);
      Object[] os = ReflectionHelper.args(labelKey, context);
      Method method = ReflectionHelper.method(-2313358248865768173L, key);
      try {
        // The callee's String is returned as it is, so a null result passes straight through to
        // the caller.
        return (String)method.invoke(target, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chooses between two localized messages, or null, based on up to three boolean checks on the
   * result. It receives the key already split into high, middle and low parts.
   */
  @Override
  public @Nullable String resolveName(@NotNull int high, short middle, int low, @NotNull ConfirmResult result) {
    try {
      // The key is rebuilt from its parts: high fills bits 32 to 63, the 16 bits of middle fill
      // bits 16 to 31, and the low 16 bits of low fill bits 0 to 15. For example, high 1, middle 2
      // and low 3 give 0x0000000100020003. The shift pairs mask off sign extension, so a middle of
      // -1 contributes only 0xFFFF0000.
      long key = (long)high << 32 | (long)middle << 48 >>> 32 | (long)low << 48 >>> 48;
      // Each derived key is the rebuilt key XORed with its own constant. visibleKey and messageKey
      // are then split with the inverse of the packing above: >>>32 gives the top 32 bits,
      // <<32>>>48 gives bits 16 to 31, and <<48>>>48 gives bits 0 to 15.
      long visibleKey = key ^ 0xe8a462654d9L;
      int visibleHigh = (int)(visibleKey >>> 32);
      int visibleMiddle = (int)(visibleKey << 32 >>> 48);
      int visibleLow = (int)(visibleKey << 48 >>> 48);
      long recentKey = key ^ 0x2e2d6d8a635L;
      long messageKey = key ^ 0x76a408730c5dL;
      int messageHigh = (int)(messageKey >>> 32);
      int messageMiddle = (int)(messageKey << 32 >>> 48);
      int messageLow = (int)(messageKey << 48 >>> 48);
      long flaggedKey = key ^ 0x54eb1f66456cL;
      String[] marker = InProductNotifications.getStrings();
      // The null check reports code 4 only when both the marker and the result are null.
      if (marker == null && result == null) {
        Object[] os = ReflectionHelper.args(4);
        Method method = ReflectionHelper.method(-3588997444162774929L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int flag;
      // The argument order here (int, ConfirmResult, short, int) matches isVisible, and its
      // Boolean becomes flag as 1 or 0.
      Object[] os = ReflectionHelper.args(visibleHigh, result, (short)visibleMiddle, visibleLow);
      Method method = ReflectionHelper.method(-3589305865107833780L, key);
      try {
        flag = ((Boolean)method.invoke(null, os)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Leaving through the shown block returns the first message. Leaving through the evaluated
      // block falls through to the low check and the second message.
      evaluated:
      {
        shown:
        {
          // For a non-negative high with no marker, a set flag goes straight to the first message.
          // Otherwise flag is replaced by a second check whose (long, ConfirmResult) arguments
          // match isRecent.
          if (high >= 0) {
            if (marker == null) {
              if (flag != 0) {
                break shown;
              }
              os = ReflectionHelper.args(recentKey, result);
              method = ReflectionHelper.method(-3589245956025362604L, key);
              try {
                flag = ((Boolean)method.invoke(null, os)).booleanValue() ? 1 : 0;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // A negative middle stops evaluation with whichever flag the earlier checks produced.
            if (middle < 0) {
              break evaluated;
            }
          }
          // A set marker skips the third check and keeps the current flag.
          if (marker != null) {
            break evaluated;
          }
          if (flag != 0) {
            break shown;
          }
          // This third check takes (long, ConfirmResult) arguments, matching isFlagged. Its result
          // decides, in the low check below, between null and the second message.
          os = ReflectionHelper.args(flaggedKey, result);
          method = ReflectionHelper.method(-3589190700586288797L, key);
          try {
            flag = ((Boolean)method.invoke(null, os)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break evaluated;
        }
        // The first message is formatted by a static method that takes the three parts of
        // messageKey, a decoded template and an empty argument array.
        os = ReflectionHelper.args(messageHigh, (short)messageMiddle, messageLow,
                                   decodeString(1056555270 - 11579, 1056555270 - 4528, (int)key), new Object[0]);
        method = ReflectionHelper.method(-3741258303905926067L, key);
        try {
          return (String)method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a positive low, a clear flag returns null. A set flag is replaced by messageHigh so
      // that the call below gets the correct high part of messageKey.
      if (low > 0) {
        if (flag == 0) {
          return null;
        }
        flag = messageHigh;
      }
      // The second message uses the same formatter as the first one, with a different decoded
      // template and no arguments.
      os = ReflectionHelper.args(flag, (short)messageMiddle, messageLow,
                                 decodeString(1056555270 - 11580, -1056555270 - -7595, (int)key), new Object[0]);
      method = ReflectionHelper.method(-3741258303905926067L, key);
      try {
        return (String)method.invoke(null, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from its three parts, as resolveName does. Code 5 is reported when both the
   * marker and the result are null. The answer is a Boolean from a method on the result that takes
   * the derived visibleKey.
   */
  private static boolean isVisible(@NotNull int high, @NotNull ConfirmResult result, short middle, int low) {
    try {
      long key = (long)high << 32 | (long)middle << 48 >>> 32 | (long)low << 48 >>> 48;
      long visibleKey = key ^ 0x61f1d989e207L;
      String[] marker = InProductNotifications.getStrings();
      if (marker == null && result == null) {
        Object[] os = ReflectionHelper.args(5);
        Method method = ReflectionHelper.method(-7284467543048008522L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] os = ReflectionHelper.args(visibleKey);
      Method method = ReflectionHelper.method(-7452339873167404525L, key);
      try {
        // The Boolean is unboxed on return, so a null answer from the callee would raise
        // NullPointerException here.
        return (Boolean)method.invoke(result, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reports code 6 when both the marker and the result are null. It then asks the result itself,
   * through a method resolved by id, with the derived recentKey.
   */
  private static boolean isRecent(@NotNull long key, @NotNull ConfirmResult result) {
    try {
      long recentKey = key ^ 0x7bd04b0f5bf1L;
      String[] marker = InProductNotifications.getStrings();
      if (marker == null && result == null) {
        Object[] os = ReflectionHelper.args(6);
        Method method = ReflectionHelper.method(7495207170543992410L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] os = ReflectionHelper.args(recentKey);
      Method method = ReflectionHelper.method(7636836208807684470L, key);
      try {
        return (Boolean)method.invoke(result, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gives true only when the result's attributes, queried with an EditionCheck and the derived
   * editionKey, answer Boolean.TRUE. Without a marker, a result that is not a Container3 gives
   * false.
   */
  private static boolean isFlagged(@NotNull long key, @NotNull ConfirmResult result) {
    try {
      // attributesKey is split into three parts because the attributes accessor on the container
      // takes int, short and int. editionKey is passed whole.
      long attributesKey = key ^ 0x5fff41c36ad4L;
      int attributesHigh = (int)(attributesKey >>> 32);
      int attributesMiddle = (int)(attributesKey << 32 >>> 48);
      int attributesLow = (int)(attributesKey << 48 >>> 48);
      long editionKey = key ^ 0x68a93886fe9eL;
      String[] marker = InProductNotifications.getStrings();
      if (marker == null && result == null) {
        Object[] os = ReflectionHelper.args(7);
        Method method = ReflectionHelper.method(-8404555573818630909L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      matched:
      {
        // Leaving the matched block falls through to return false, so a non-container result never
        // reaches the cast below while the marker is null.
        if (marker == null && !(result instanceof Container3)) {
          break matched;
        }
        Container3 container = (Container3)result;
        Boolean expected = Boolean.TRUE;
        Object[] os = ReflectionHelper.args(attributesHigh, (short)attributesMiddle, attributesLow);
        Method method = ReflectionHelper.method(-8547857711410613210L, key);
        Object attributes;
        try {
          attributes = method.invoke(container, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] editionArgs = ReflectionHelper.args(new EditionCheck(), editionKey);
        Method editionMethod = ReflectionHelper.method(-8547943223684552073L, key);
        Object edition;
        try {
          edition = editionMethod.invoke(attributes, editionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Calling equals on Boolean.TRUE rather than on edition means a null or non-Boolean
        // edition compares as false instead of throwing.
        boolean equal = expected.equals(edition);
        // With a marker, the comparison is returned directly. Without one, only a true result
        // returns early, and a false result falls through to the same false.
        if (marker != null) {
          return equal;
        }
        if (equal) {
          return true;
        }
      }
      return false;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a description from the result and places it into a decoded message template. A null
   * result is reported with code 8 when there is no marker. The positive-key path formats the
   * message, and it reports code 9 if formatting gives null.
   */
  @Override
  public @NlsSafe @NotNull String getDescription(@NotNull ConfirmResult result, long key) {
    try {
      // attributesKey and formatKey are split for three-part callees. valueKey is shared by both
      // attribute lookups below, and descriptionKey feeds the fallback call on the result.
      long attributesKey = key ^ 0x56e35e0cc952L;
      int attributesHigh = (int)(attributesKey >>> 32);
      int attributesMiddle = (int)(attributesKey << 32 >>> 48);
      int attributesLow = (int)(attributesKey << 48 >>> 48);
      long valueKey = key ^ 0x61b527495d18L;
      long descriptionKey = key ^ 0x21fca5260f5eL;
      long formatKey = key ^ 0x2b5308daeab7L;
      int formatHigh = (int)(formatKey >>> 32);
      int formatMiddle = (int)(formatKey << 32 >>> 48);
      int formatLow = (int)(formatKey << 48 >>> 48);
      String[] marker = InProductNotifications.getStrings();
      if (marker == null && result == null) {
        Object[] os = ReflectionHelper.args(8);
        Method method = ReflectionHelper.method(2943960113000316549L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String description;
      // A negative key, a set marker or a result that is not a Container3 all lead to a method
      // called directly on the result. Only a Container3 without a marker builds the description
      // from its attributes.
      computed:
      {
        Object[] os;
        resolve:
        {
          fallback:
          {
            notContainer:
            {
              os = marker;
              // With a negative key, os still holds the marker array, and that array becomes the
              // argument list of the direct call below.
              if (key < 0L) {
                break resolve;
              }
              if (os != null) {
                break fallback;
              }
              if (!(result instanceof Container3)) {
                break notContainer;
              }
              Container3 container = (Container3)result;
              Object[] attributesArgs = ReflectionHelper.args(attributesHigh, (short)attributesMiddle, attributesLow);
              Method attributesMethod = ReflectionHelper.method(3087747162063689632L, key);
              Attributes attributes;
              try {
                attributes = (Attributes)attributesMethod.invoke(container, attributesArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] firstArgs = ReflectionHelper.args(new Accessor(), valueKey);
              Method firstMethod = ReflectionHelper.method(3087661684175440369L, key);
              Object firstValue;
              try {
                firstValue = firstMethod.invoke(attributes, firstArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // String.valueOf turns a null value into the text "null". That text is not empty, so
              // it takes the separator branch below.
              String first = String.valueOf(firstValue);
              Object[] secondArgs = ReflectionHelper.args(new DefaultFormatter(), valueKey);
              Method secondMethod = ReflectionHelper.method(3087661684175440369L, key);
              Object secondValue;
              try {
                secondValue = secondMethod.invoke(attributes, secondArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              String second = String.valueOf(secondValue);
              String suffix = first;
              if (marker == null) {
                // An empty first value adds nothing. Any other value is added after a decoded
                // separator, so the description reads second, then separator, then first.
                if (StringUtil.isEmpty(suffix)) {
                  suffix = "";
                }
                else {
                  suffix = decodeString(1045414320 + (char)-19597, -1045414320 - 21759, (int)key) + first;
                }
              }
              // For example, a second value of "A" with an empty first value gives the description
              // "A". A non-empty first value "B" gives "A", then the separator, then "B".
              description = second + suffix;
              if (marker == null) {
                break computed;
              }
            }
          }
          // The fallback passes only descriptionKey to a method on the result. Its String becomes
          // the description.
          os = ReflectionHelper.args(descriptionKey);
        }
        Method method = ReflectionHelper.method(3091387352725191518L, key);
        try {
          description = (String)method.invoke(result, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The decoded template is the default return value. A non-positive key returns it
      // unformatted, and the description is not used.
      String message = decodeString(1045414320 + (char)-19598, -1045414320 + -(char)-19825, (int)key);
      // With a positive key and no marker, the template is formatted with the description as its
      // only argument. A non-null result returns at once; a null result changes the code from 1 to
      // 9 before it is reported.
      if (key > 0L) {
        int code = 1;
        if (marker == null) {
          Object[] params = new Object[code];
          params[0] = description;
          Object[] os = ReflectionHelper.args(formatHigh, (short)formatMiddle, formatLow, message, params);
          Method method = ReflectionHelper.method(3097980191542940327L, key);
          try {
            message = (String)method.invoke(null, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (message != null) {
            return message;
          }
          code = 9;
        }
        // A positive key with a marker reaches this call with code 1, and a null formatted message
        // reaches it with code 9.
        Object[] os = ReflectionHelper.args(code);
        Method method = ReflectionHelper.method(2943960113000316549L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return message;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Formats either a start-date message or an end-date message, or gives null when a needed date
   * is missing. In the ordinary path with a positive key, the comparison is the current time
   * against the end date, and a true answer picks the start-date template.
   */
  @Override
  public @NlsSafe @Nullable String formatDateRange(@NotNull ConfirmResult result, long key) {
    try {
      long dateKey = key ^ 0xdb160e14904L;
      int dateHigh = (int)(dateKey >>> 32);
      int dateMiddle = (int)(dateKey << 32 >>> 48);
      int dateLow = (int)(dateKey << 48 >>> 48);
      long modifiedKey = key ^ 0x1f21cb6da0ceL;
      long formatKey = key ^ 0x6522264fd596L;
      int formatHigh = (int)(formatKey >>> 32);
      int formatMiddle = (int)(formatKey << 32 >>> 48);
      int formatLow = (int)(formatKey << 48 >>> 48);
      String[] marker = InProductNotifications.getStrings();
      if (marker == null && result == null) {
        Object[] os = ReflectionHelper.args(10);
        Method method = ReflectionHelper.method(1727766323495715236L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The argument order (int, short, ConfirmResult, int) matches getDate, and the answer
      // becomes the start date.
      Object[] os = ReflectionHelper.args(dateHigh, (short)dateMiddle, result, dateLow);
      Method method = ReflectionHelper.method(1727880085757037131L, key);
      Date startDate;
      try {
        startDate = (Date)method.invoke(null, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The (long, ConfirmResult) arguments match getModifiedDate, and the answer becomes the end
      // date.
      Object[] modifiedArgs = ReflectionHelper.args(modifiedKey, result);
      Method modifiedMethod = ReflectionHelper.method(1727970509304830955L, key);
      Date endDate;
      try {
        endDate = (Date)modifiedMethod.invoke(null, modifiedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date compared = startDate;
      Object[] compareArgs = marker;
      // With a positive key and no marker, a missing start date returns null before anything is
      // compared.
      if (key > 0L) {
        if (compareArgs == null) {
          if (compared == null) {
            return null;
          }
          compared = endDate;
        }
        compareArgs = marker;
      }
      // With a non-negative key and no marker, a missing end date returns null. Otherwise the
      // receiver becomes a fresh Date for the current moment and the end date becomes the
      // argument, so both dates are non-null by the time the comparison runs.
      if (key >= 0L) {
        if (compareArgs == null) {
          if (compared == null) {
            return null;
          }
          compared = new Date();
        }
        compareArgs = ReflectionHelper.args(endDate);
      }
      Method compareMethod = ReflectionHelper.method(1525428899779478481L, key);
      int flag;
      try {
        // The comparison is a method resolved by id and invoked on the receiver. Its Boolean
        // decides between the two templates.
        flag = ((Boolean)compareMethod.invoke(compared, compareArgs)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A positive key with a true comparison formats the start date with
      // DateFormatUtil.formatDate and returns the first template. A false comparison replaces flag
      // with formatHigh so the second call gets the correct key part.
      if (key > 0L) {
        if (flag != 0) {
          Object[] formatArgs = ReflectionHelper.args(formatHigh, (short)formatMiddle, formatLow,
                                                      decodeString(281407290 - (char)-23242, 281407290 - (char)-18184, (int)key),
                                                      new Object[]{DateFormatUtil.formatDate(startDate)});
          Method formatMethod = ReflectionHelper.method(1576104714566118790L, key);
          try {
            return (String)formatMethod.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        flag = formatHigh;
      }
      // The second template is filled with the formatted end date. This is also the path for a
      // non-positive key, where flag still holds the 0 or 1 from the comparison.
      Object[] formatArgs = ReflectionHelper.args(flag, (short)formatMiddle, formatLow,
                                                  decodeString(281407290 - (char)-23243, -281407290 - -(char)-14573, (int)key),
                                                  new Object[]{DateFormatUtil.formatDate(endDate)});
      Method formatMethod = ReflectionHelper.method(1576104714566118790L, key);
      try {
        return (String)formatMethod.invoke(null, formatArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from its three parts, reports code 11 when both the marker and the result are
   * null, and returns the Date that a method on the result gives for dateKey.
   */
  private static @Nullable Date getDate(@NotNull int high, short middle, @NotNull ConfirmResult result, int low) {
    try {
      long key = (long)high << 32 | (long)middle << 48 >>> 32 | (long)low << 48 >>> 48;
      long dateKey = key ^ 0x1a814f39b241L;
      String[] marker = InProductNotifications.getStrings();
      if (marker == null && result == null) {
        Object[] os = ReflectionHelper.args(11);
        Method method = ReflectionHelper.method(6844996308453361824L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] os = ReflectionHelper.args(dateKey);
      Method method = ReflectionHelper.method(6847458031388997285L, key);
      try {
        return (Date)method.invoke(result, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a date stored in the container's attributes under a DateKey built from the container's
   * name and the derived dateKey. Without a marker, a result that is not a Container3 gives null.
   */
  private static @Nullable Date getModifiedDate(@NotNull long key, @NotNull ConfirmResult result) {
    try {
      long attributesKey = key ^ 0x7b3bbf456bdL;
      int attributesHigh = (int)(attributesKey >>> 32);
      int attributesMiddle = (int)(attributesKey << 32 >>> 48);
      int attributesLow = (int)(attributesKey << 48 >>> 48);
      long nameKey = key ^ 0x6b6bb46df5eL;
      long dateKey = key ^ 0x3a5f0f0db20dL;
      long lookupKey = key ^ 0x30e5c2b1c2f7L;
      String[] marker = InProductNotifications.getStrings();
      // Unlike the other helpers, this null check does not depend on the marker. A null result is
      // reported with code 12 in both modes.
      if (result == null) {
        Object[] os = ReflectionHelper.args(12);
        Method method = ReflectionHelper.method(-5245464926508162710L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Date date = null;
      // This early return covers a null result too, because instanceof is false for null.
      if (marker == null && !(result instanceof Container3)) {
        return date;
      }
      Container3 container = (Container3)result;
      Object[] os = ReflectionHelper.args(attributesHigh, (short)attributesMiddle, attributesLow);
      Method method = ReflectionHelper.method(-5388925291433408433L, key);
      Attributes attributes;
      try {
        attributes = (Attributes)method.invoke(container, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The name comes from the container itself, using nameKey. The DateKey below pairs that name
      // with dateKey, and lookupKey is passed alongside it to the attributes.
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(-5291630205642453823L, key);
      String name;
      try {
        name = (String)nameMethod.invoke(container, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArgs = ReflectionHelper.args(new DateKey(name, dateKey), lookupKey);
      Method dateMethod = ReflectionHelper.method(-5388905904502204898L, key);
      Object value;
      try {
        value = dateMethod.invoke(attributes, dateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast fails with ClassCastException if the attributes hold a value of another type
      // under that key. A null value passes through as null.
      date = (Date)value;
      return date;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reports code 13 when both the marker and the result are null. It then returns whatever String
   * a method on the result gives for subtitleKey, which may be null.
   */
  @Override
  public @NlsSafe @Nullable String getSubtitle(@NotNull ConfirmResult result, long key) {
    try {
      long subtitleKey = key ^ 0x527f5b0728b4L;
      String[] marker = InProductNotifications.getStrings();
      if (marker == null && result == null) {
        Object[] os = ReflectionHelper.args(13);
        Method method = ReflectionHelper.method(88948577578080098L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] os = ReflectionHelper.args(subtitleKey);
      Method method = ReflectionHelper.method(64424298111743537L, key);
      try {
        return (String)method.invoke(result, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a label from the container's attributes using a Labeler and places it into a decoded
   * title template. Without a marker, a missing label or a non-container result gives null.
   */
  @Override
  public @NlsSafe @Nullable String getTitle(@NotNull long key, @NotNull ConfirmResult result) {
    try {
      long attributesKey = key ^ 0x36d984eb00e9L;
      int attributesHigh = (int)(attributesKey >>> 32);
      int attributesMiddle = (int)(attributesKey << 32 >>> 48);
      int attributesLow = (int)(attributesKey << 48 >>> 48);
      long labelKey = key ^ 0x18ffdae94a3L;
      long formatKey = key ^ 0x4b69d23d230cL;
      int formatHigh = (int)(formatKey >>> 32);
      int formatMiddle = (int)(formatKey << 32 >>> 48);
      int formatLow = (int)(formatKey << 48 >>> 48);
      String[] marker = InProductNotifications.getStrings();
      if (marker == null && result == null) {
        Object[] os = ReflectionHelper.args(14);
        Method method = ReflectionHelper.method(-2206644954817972418L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String label;
      resolved:
      {
        missing:
        {
          // Without a marker, a result that is not a Container3 jumps to the missing block, where
          // the label becomes null.
          if (marker == null && !(result instanceof Container3)) {
            break missing;
          }
          Container3 container = (Container3)result;
          Object[] os = ReflectionHelper.args(attributesHigh, (short)attributesMiddle, attributesLow);
          Method method = ReflectionHelper.method(-2061943198306984421L, key);
          Attributes attributes;
          try {
            attributes = (Attributes)method.invoke(container, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] labelArgs = ReflectionHelper.args(new Labeler(), labelKey);
          Method labelMethod = ReflectionHelper.method(-2061817623674666934L, key);
          Object value;
          try {
            value = labelMethod.invoke(attributes, labelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String text;
          // A null value without a marker gives a null label and avoids the toString call.
          if (marker == null && value == null) {
            text = null;
          }
          else {
            text = value.toString();
          }
          label = text;
          // A negative key or no marker keeps the label just read. Only a marker with a
          // non-negative key drops it to null.
          if (key < 0L || marker == null) {
            break resolved;
          }
        }
        label = null;
      }
      String format = label;
      Object[] params = marker;
      // With a positive key and no marker, a null label returns null. Otherwise the decoded
      // template is used with the label as its single argument. Without that path, the label
      // itself is the format and the marker array supplies the arguments.
      if (key > 0L) {
        if (params == null) {
          if (format == null) {
            return null;
          }
          format = decodeString(-457696440 - 24236, -457696440 - 16457, (int)key);
        }
        params = new Object[]{label};
      }
      // formatKey is split into the three parts that the static formatter takes, ahead of the
      // format and its argument array.
      Object[] os = ReflectionHelper.args(formatHigh, (short)formatMiddle, formatLow, format, params);
      Method method = ReflectionHelper.method(-2070146573375186148L, key);
      try {
        return (String)method.invoke(null, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gives a formatted name only when the result passes a flag check. The text comes from a manager
   * obtained through a provider, and it is rendered for the context.
   */
  @Override
  public @Nullable String getPresentableName(@NotNull long key, @NotNull ConfirmResult result, @NotNull LicenseContext context) {
    try {
      long flaggedKey = key ^ 0x2e108af06ad9L;
      long providerKey = key ^ 0x2a7347077766L;
      long managerKey = key ^ 0x145140ae5b1aL;
      long textKey = key ^ 0x231454121300L;
      long formatKey = key ^ 0x5a56545bc0b1L;
      int formatHigh = (int)(formatKey >>> 32);
      int formatMiddle = (int)(formatKey << 32 >>> 48);
      int formatLow = (int)(formatKey << 48 >>> 48);
      // A null result is reported with code 15 whatever the marker's state. A null context is
      // reported with code 16, but only for a positive key.
      if (result == null) {
        Object[] os = ReflectionHelper.args(15);
        Method method = ReflectionHelper.method(206458757353067651L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = context;
      if (key > 0L) {
        if (value == null) {
          Object[] os = ReflectionHelper.args(16);
          Method method = ReflectionHelper.method(206458757353067651L, key);
          try {
            method.invoke(null, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The (long, ConfirmResult) arguments match isFlagged, and its answer replaces the context
        // in value.
        Object[] os = ReflectionHelper.args(flaggedKey, result);
        Method method = ReflectionHelper.method(206113502965865400L, key);
        try {
          value = method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Unboxing here throws NullPointerException if value holds null instead of a Boolean.
      boolean flagged = (Boolean)value;
      if (flagged) {
        // The chain runs in order: a static call with providerKey gives the provider, the provider
        // gives the manager for managerKey, and the manager gives the text for the context, false
        // and textKey.
        Object[] os = ReflectionHelper.args(providerKey);
        Method method = ReflectionHelper.method(38225040949871807L, key);
        Object provider;
        try {
          provider = method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] managerArgs = ReflectionHelper.args(managerKey);
        Method managerMethod = ReflectionHelper.method(65001827383361456L, key);
        Object manager;
        try {
          manager = managerMethod.invoke(provider, managerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = ReflectionHelper.args(context, false, textKey);
        Method textMethod = ReflectionHelper.method(250976970872256636L, key);
        String text;
        try {
          text = (String)textMethod.invoke(manager, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The text passes through BundleBase.replaceMnemonicAmpersand before it is placed as the
        // single argument of the decoded template.
        Object[] formatArgs = ReflectionHelper.args(formatHigh, (short)formatMiddle, formatLow,
                                                    decodeString(1657904430 - 15886, 1657904430 - 14622, (int)key),
                                                    new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
        Method formatMethod = ReflectionHelper.method(69891106679830689L, key);
        try {
          return (String)formatMethod.invoke(null, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // An unflagged result has no presentable name.
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the exception describing the null-contract violation identified by code
  private static void reportError(int code) {
    // The key is fixed here, and each decodeString call gets only its low 32 bits through the int
    // cast.
    long key = 39238490290460L;
    String[] marker = InProductNotifications.getStrings();
    String format;
    // Codes 2 and 9 share a two-placeholder template. Every other code uses the three-placeholder
    // one.
    switch (code) {
      case 2:
      case 9:
        format = decodeString(-330951750 - -5013, 330951750 - 2007, (int)key);
        break;
      default:
        format = decodeString(-330951750 - -5012, -330951750 - -26834, (int)key);
        break;
    }
    // Without a marker, the array is sized to the template: 2 slots for codes 2 and 9, and 3 slots
    // for the rest. For example, code 12 gets 3 slots.
    int size = code;
    if (marker == null) {
      switch (code) {
        case 2:
        case 9:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] params = new Object[size];
    if (marker == null) {
      // The first argument depends on the group of the code. For example, codes 8 and 10 to 14
      // share one string, and codes 4 to 7 and 15 share another.
      switch (code) {
        case 1:
        case 3:
          params[0] = decodeString(-330951750 - -5011, -330951750 - -6708, (int)key);
          break;
        case 2:
        case 9:
          params[0] = decodeString(-330951750 - -5008, 330951750 - 20359, (int)key);
          break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 15:
          params[0] = decodeString(-330951750 - -5009, 330951750 + 4090, (int)key);
          break;
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          params[0] = decodeString(-330951750 - -5006, -330951750 - -2894, (int)key);
          break;
        case 16:
          params[0] = decodeString(-330951750 - -5007, 330951750 - 15202, (int)key);
          break;
        default:
          params[0] = decodeString(-330951750 - -5010, -330951750 - -7676, (int)key);
          break;
      }
    }
    // A set marker lets each case fall through into the next one
    switch (code) {
      default:
        params[1] = decodeString(-330951750 - -5020, 330951750 - 16176, (int)key);
        if (marker == null) break;
      case 2:
        params[1] = decodeString(-330951750 - -5021, -330951750 - -6630, (int)key);
        if (marker == null) break;
      case 9:
        params[1] = decodeString(-330951750 - -5018, 330951750 - 20959, (int)key);
    }
    // Codes 2 and 9 stop without writing here when there is no marker, because their array has
    // only two slots and writing params[2] would overflow it.
    switch (code) {
      default:
        params[2] = decodeString(-330951750 - -5019, -330951750 - -10903, (int)key);
        if (marker == null) break;
      case 1:
        params[2] = decodeString(-330951750 - -5016, 330951750 - 17379, (int)key);
        if (marker == null) break;
      case 2:
      case 9:
        if (marker == null) break;
      case 3:
        params[2] = decodeString(-330951750 - -5017, 330951750 - 440, (int)key);
        if (marker == null) break;
      case 4:
        params[2] = decodeString(-330951750 - -5014, 330951750 - 18367, (int)key);
        if (marker == null) break;
      case 5:
        params[2] = decodeString(-330951750 - -5015, -330951750 - -14839, (int)key);
        if (marker == null) break;
      case 6:
        params[2] = decodeString(-330951750 - -5028, 330951750 - 22067, (int)key);
        if (marker == null) break;
      case 7:
        params[2] = decodeString(-330951750 - -5029, -330951750 - -27197, (int)key);
        if (marker == null) break;
      case 8:
        params[2] = decodeString(-330951750 - -5026, -330951750 - -1718, (int)key);
        if (marker == null) break;
      case 10:
        params[2] = decodeString(-330951750 - -5027, 330951750 + 3906, (int)key);
        if (marker == null) break;
      case 11:
        params[2] = decodeString(-330951750 - -5024, 330951750 - 22431, (int)key);
        if (marker == null) break;
      case 12:
        params[2] = decodeString(-330951750 - -5025, 330951750 + 4617, (int)key);
        if (marker == null) break;
      case 13:
        params[2] = decodeString(-330951750 - -5022, -330951750 - -13040, (int)key);
        if (marker == null) break;
      case 14:
        params[2] = decodeString(-330951750 - -5023, 330951750 - 756, (int)key);
        if (marker == null) break;
      case 15:
      case 16:
        params[2] = decodeString(-330951750 - -5036, -330951750 - -20435, (int)key);
    }
    // For example, code 12 without a marker fills params[0] from its group, params[1] from the
    // default case and params[2] from case 12, and then throws IllegalArgumentException.
    String message = String.format(format, params);
    RuntimeException exception;
    // Codes 2 and 9 become IllegalStateException. All other codes become IllegalArgumentException,
    // so every path through this method ends in a throw.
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

  /**
   * Returns the cached string for a slot, decoding it on first use. The slot and the starting keys
   * come from the three ints, and the caller's key enters only as its low 32 bits.
   */
  private static String decodeString(int index, int seed, int key) {
    // The slot can be anything from 0 to 65535, but the table holds 33 entries. Callers must pass
    // index and key values that land in the range 0 to 32, or the array access throws.
    int slot = (index ^ key ^ 0x5e5a) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first stored character picks a shift from a fixed 256-entry mapping.
      // That shift offsets both starting keys below.
      switch (chars[0] & 0xff) {
        case 0: shift = 180; break;
        case 1: shift = 171; break;
        case 2: shift = 183; break;
        case 3: shift = 48; break;
        case 4: shift = 213; break;
        case 5: shift = 225; break;
        case 6: shift = 218; break;
        case 7: shift = 127; break;
        case 8: shift = 151; break;
        case 9: shift = 21; break;
        case 10: shift = 68; break;
        case 11: shift = 39; break;
        case 12: shift = 193; break;
        case 13: shift = 211; break;
        case 14: shift = 227; break;
        case 15: shift = 129; break;
        case 16: shift = 181; break;
        case 17: shift = 10; break;
        case 18: shift = 41; break;
        case 19: shift = 124; break;
        case 20: shift = 78; break;
        case 21: shift = 109; break;
        case 22: shift = 34; break;
        case 23: shift = 116; break;
        case 24: shift = 80; break;
        case 25: shift = 131; break;
        case 26: shift = 215; break;
        case 27: shift = 146; break;
        case 28: shift = 26; break;
        case 29: shift = 46; break;
        case 30: shift = 192; break;
        case 31: shift = 201; break;
        case 32: shift = 200; break;
        case 33: shift = 138; break;
        case 34: shift = 159; break;
        case 35: shift = 77; break;
        case 36: shift = 173; break;
        case 37: shift = 145; break;
        case 38: shift = 61; break;
        case 39: shift = 67; break;
        case 40: shift = 118; break;
        case 41: shift = 172; break;
        case 42: shift = 91; break;
        case 43: shift = 156; break;
        case 44: shift = 57; break;
        case 45: shift = 111; break;
        case 46: shift = 169; break;
        case 47: shift = 55; break;
        case 48: shift = 105; break;
        case 49: shift = 40; break;
        case 50: shift = 93; break;
        case 51: shift = 117; break;
        case 52: shift = 62; break;
        case 53: shift = 50; break;
        case 54: shift = 45; break;
        case 55: shift = 137; break;
        case 56: shift = 237; break;
        case 57: shift = 208; break;
        case 58: shift = 88; break;
        case 59: shift = 1; break;
        case 60: shift = 108; break;
        case 61: shift = 86; break;
        case 62: shift = 147; break;
        case 63: shift = 196; break;
        case 64: shift = 166; break;
        case 65: shift = 31; break;
        case 66: shift = 189; break;
        case 67: shift = 112; break;
        case 68: shift = 6; break;
        case 69: shift = 113; break;
        case 70: shift = 144; break;
        case 71: shift = 13; break;
        case 72: shift = 106; break;
        case 73: shift = 16; break;
        case 74: shift = 3; break;
        case 75: shift = 44; break;
        case 76: shift = 82; break;
        case 77: shift = 241; break;
        case 78: shift = 202; break;
        case 79: shift = 186; break;
        case 80: shift = 72; break;
        case 81: shift = 136; break;
        case 82: shift = 103; break;
        case 83: shift = 220; break;
        case 84: shift = 27; break;
        case 85: shift = 154; break;
        case 86: shift = 125; break;
        case 87: shift = 12; break;
        case 88: shift = 205; break;
        case 89: shift = 223; break;
        case 90: shift = 85; break;
        case 91: shift = 30; break;
        case 92: shift = 198; break;
        case 93: shift = 140; break;
        case 94: shift = 76; break;
        case 95: shift = 240; break;
        case 96: shift = 104; break;
        case 97: shift = 242; break;
        case 98: shift = 162; break;
        case 99: shift = 167; break;
        case 100: shift = 49; break;
        case 101: shift = 233; break;
        case 102: shift = 251; break;
        case 103: shift = 229; break;
        case 104: shift = 73; break;
        case 105: shift = 126; break;
        case 106: shift = 163; break;
        case 107: shift = 84; break;
        case 108: shift = 168; break;
        case 109: shift = 134; break;
        case 110: shift = 135; break;
        case 111: shift = 122; break;
        case 112: shift = 232; break;
        case 113: shift = 123; break;
        case 114: shift = 87; break;
        case 115: shift = 96; break;
        case 116: shift = 63; break;
        case 117: shift = 9; break;
        case 118: shift = 209; break;
        case 119: shift = 98; break;
        case 120: shift = 250; break;
        case 121: shift = 150; break;
        case 122: shift = 8; break;
        case 123: shift = 148; break;
        case 124: shift = 224; break;
        case 125: shift = 216; break;
        case 126: shift = 38; break;
        case 127: shift = 102; break;
        case 128: shift = 58; break;
        case 129: shift = 5; break;
        case 130: shift = 29; break;
        case 131: shift = 155; break;
        case 132: shift = 4; break;
        case 133: shift = 255; break;
        case 134: shift = 110; break;
        case 135: shift = 207; break;
        case 136: shift = 191; break;
        case 137: shift = 37; break;
        case 138: shift = 89; break;
        case 139: shift = 174; break;
        case 140: shift = 70; break;
        case 141: shift = 164; break;
        case 142: shift = 161; break;
        case 143: shift = 238; break;
        case 144: shift = 59; break;
        case 145: shift = 230; break;
        case 146: shift = 115; break;
        case 147: shift = 187; break;
        case 148: shift = 139; break;
        case 149: shift = 54; break;
        case 150: shift = 0; break;
        case 151: shift = 20; break;
        case 152: shift = 15; break;
        case 153: shift = 75; break;
        case 154: shift = 185; break;
        case 155: shift = 178; break;
        case 156: shift = 246; break;
        case 157: shift = 51; break;
        case 158: shift = 35; break;
        case 159: shift = 107; break;
        case 160: shift = 33; break;
        case 161: shift = 176; break;
        case 162: shift = 199; break;
        case 163: shift = 81; break;
        case 164: shift = 36; break;
        case 165: shift = 175; break;
        case 166: shift = 212; break;
        case 167: shift = 95; break;
        case 168: shift = 158; break;
        case 169: shift = 64; break;
        case 170: shift = 23; break;
        case 171: shift = 188; break;
        case 172: shift = 120; break;
        case 173: shift = 130; break;
        case 174: shift = 90; break;
        case 175: shift = 157; break;
        case 176: shift = 165; break;
        case 177: shift = 141; break;
        case 178: shift = 121; break;
        case 179: shift = 190; break;
        case 180: shift = 32; break;
        case 181: shift = 7; break;
        case 182: shift = 66; break;
        case 183: shift = 69; break;
        case 184: shift = 142; break;
        case 185: shift = 226; break;
        case 186: shift = 14; break;
        case 187: shift = 247; break;
        case 188: shift = 203; break;
        case 189: shift = 177; break;
        case 190: shift = 71; break;
        case 191: shift = 153; break;
        case 192: shift = 65; break;
        case 193: shift = 204; break;
        case 194: shift = 182; break;
        case 195: shift = 195; break;
        case 196: shift = 143; break;
        case 197: shift = 101; break;
        case 198: shift = 170; break;
        case 199: shift = 236; break;
        case 200: shift = 128; break;
        case 201: shift = 47; break;
        case 202: shift = 22; break;
        case 203: shift = 239; break;
        case 204: shift = 179; break;
        case 205: shift = 24; break;
        case 206: shift = 42; break;
        case 207: shift = 253; break;
        case 208: shift = 83; break;
        case 209: shift = 94; break;
        case 210: shift = 56; break;
        case 211: shift = 2; break;
        case 212: shift = 119; break;
        case 213: shift = 249; break;
        case 214: shift = 214; break;
        case 215: shift = 244; break;
        case 216: shift = 149; break;
        case 217: shift = 248; break;
        case 218: shift = 92; break;
        case 219: shift = 132; break;
        case 220: shift = 252; break;
        case 221: shift = 184; break;
        case 222: shift = 133; break;
        case 223: shift = 25; break;
        case 224: shift = 28; break;
        case 225: shift = 53; break;
        case 226: shift = 74; break;
        case 227: shift = 43; break;
        case 228: shift = 219; break;
        case 229: shift = 245; break;
        case 230: shift = 210; break;
        case 231: shift = 152; break;
        case 232: shift = 97; break;
        case 233: shift = 160; break;
        case 234: shift = 243; break;
        case 235: shift = 194; break;
        case 236: shift = 11; break;
        case 237: shift = 254; break;
        case 238: shift = 221; break;
        case 239: shift = 197; break;
        case 240: shift = 114; break;
        case 241: shift = 206; break;
        case 242: shift = 222; break;
        case 243: shift = 18; break;
        case 244: shift = 234; break;
        case 245: shift = 228; break;
        case 246: shift = 217; break;
        case 247: shift = 79; break;
        case 248: shift = 235; break;
        case 249: shift = 60; break;
        case 250: shift = 100; break;
        case 251: shift = 19; break;
        case 252: shift = 52; break;
        case 253: shift = 17; break;
        case 254: shift = 99; break;
        default: shift = 231; break;
      }
      // seed XORed with key supplies two bytes: bits 0 to 7 seed the even positions and bits 8 to
      // 15 seed the odd positions.
      int mixed = seed ^ key;
      // The subtraction wraps into 0 to 255. For example, a low byte of 16 with a shift of 20
      // gives -4, which becomes 252.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own running key. After each character, its key is
      // rotated right by 3 within 8 bits, for example 1 becomes 32, and XORed with the decoded
      // character. Each step therefore depends on the one before, and decoding must run front to
      // back.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning and caching means later calls for the same slot return the same String instance
      // without decoding again.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At each call site T is inferred as RuntimeException, so this unchecked cast lets checked
    // throwables leave undeclared. The RuntimeException return type lets callers write throw
    // sneakyThrow(...) so the compiler sees the method end, but the method only ever throws.
    throw (T)thrown;
  }
}
