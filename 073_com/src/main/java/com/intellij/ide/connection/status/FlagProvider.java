/*
 * Implements Helper by turning sessions and ConsentHandle objects into display strings, Boolean
 * checks and dates, where nearly every real step is a Method.invoke on a Method obtained from j.d
 * for a fixed constant and a per-call long key. Public methods take either a long or an (int,
 * byte, int) triple, pack it into one long, XOR it with fixed constants to derive further keys,
 * and split those keys back into int, byte and 24-bit parts for the reflective calls. Several
 * calls target this instance with argument lists ordered like the protected helpers' parameters.
 * Literal text comes from decodeString, which lazily decodes entries of the table built once by
 * the static initializer and keeps them in a static cache. Results of
 * InProductNotificationBridge.modeFlag or inverseModeFlag, read at the start of most methods,
 * decide which branches run, and every try block unwraps InvocationTargetException and rethrows
 * through rethrowUnchecked.
 */
package com.intellij.ide.connection.status;

import com.intellij.connection.status.ConsentHandle;
import com.intellij.ide.connection.Session;
import com.intellij.ide.remote.AssetFile;
import com.intellij.ide.remote.DefaultPolicy;
import com.intellij.ide.remote.FieldValue;
import com.intellij.ide.remote.ItemHandle;
import com.intellij.ide.remote.MatchChecker;
import com.intellij.ide.remote.NameFormatter;
import com.intellij.ide.remote.StringPresenter;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.j;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance holds only its delegate; both string arrays are static, so every instance shares
 * the decoded text filled in by the static initializer and by decodeString.
 */
public class FlagProvider implements Helper {
  /**
   * Encoded entries indexed by decodeString; it holds 33 slots, so any index that decodeString
   * computes must fall in 0..32 or the array access throws ArrayIndexOutOfBoundsException.
   */
  private static final String[] stringTable;
  /**
   * Parallel to stringTable: a slot stays null until decodeString first decodes that index, then
   * holds the interned result; concurrent first calls may both decode, but both store the same
   * interned value.
   */
  private static final String[] stringCache;

  /**
   * Assigned once in the constructor and non-null afterwards, because a null argument makes
   * raiseFormatError throw before the assignment runs.
   */
  @NotNull
  private final SessionListener delegate;

  // Unpacks the encoded string table: two blocks of length-prefixed parts, each masked with its own seed.
  static {
    // One slot per decoded part across both blocks; count advances once per part and must stay
    // below 33.
    String[] decoded = new String[33];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first part's length is fixed here; each later length is read as a single char from
    // packed at the position just after the previous part.
    char partLength = '\u0018';
    // Starts at -1 because the loop pre-increments offset, so the first part begins at 0 and later
    // increments step past the length char that precedes each part.
    int offset = -1;
    int seed = 49;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        int step;
        // Each char is XORed with seed ^ step, where step cycles through seven values by position;
        // for example position 9 gives 9 % 7 = 2, so step 11 and a mask of 49 ^ 11 = 58 in the
        // first block, or 22 ^ 11 = 29 in the second.
        switch (index % 7) {
        case 0:
          step = 31;
          break;
        case 1:
          step = 24;
          break;
        case 2:
          step = 11;
          break;
        case 3:
          step = 102;
          break;
        case 4:
          step = 104;
          break;
        case 5:
          step = 112;
          break;
        default:
          step = 8;
          break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ step));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded parts share one String instance.
      decoded[count++] = new String(chars).intern();
      // Moving offset past the part lands on the next length char; while packed still has chars,
      // that char becomes the next part length and the loop decodes the next part.
      if ((offset += partLength) < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      // Exits only after the second block is exhausted; after the first block the state below is
      // reset instead.
      if (lastBlock) {
        break;
      }
      // Switches to the second block: fresh packed text, an initial part length of 12, offset back
      // to -1 and a new seed of 22; lastBlock limits the loop to exactly two blocks.
      packed = "";
      packedLength = "".length();
      partLength = '\f';
      offset = -1;
      seed = 22;
      lastBlock = true;
    }
    // Both arrays are published only after both blocks finish; the cache starts empty and is
    // filled lazily by decodeString.
    stringTable = decoded;
    stringCache = new String[33];
  }

  /**
   * The mask argument is not stored; a null delegate reaches raiseFormatError(0), which never
   * returns normally, so construction fails, for example with an IllegalArgumentException built
   * from the default templates when modeFlag returns 0.
   */
  public FlagProvider(@NotNull long mask, @NotNull SessionListener delegate) {
    if (delegate == null) {
      raiseFormatError(0);
    }
    this.delegate = delegate;
  }

  @Override
  public @NotNull @NlsSafe String fetchLabel(@NotNull Session session, long salt) {
    try {
      Object result = session;
      // Only a positive salt leads to the null check and the reflective call below; the label that
      // call returns becomes result.
      if (salt > 0L) {
        // A null session causes a static reflective call with argument 1 first; if that call
        // returns normally, the code carries on to the lookup with the null session.
        if (result == null) {
          Object[] args = j.a(1);
          Method method = j.d(2531226502692342416L, salt);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The invocation target is the object that the accessor returned by j.c reads from this
        // instance, keyed by the same salt as the method lookup.
        Object target = j.c(2532769742670473779L, salt).get(this);
        Object[] args = j.a(session);
        Method method = j.d(2493087834491111636L, salt);
        try {
          result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String label = (String) result;
      // For a non-negative salt a null label triggers the static call with argument 2; if that
      // call returns normally, null is still returned.
      if (salt >= 0L && label == null) {
        Object[] args = j.a(2);
        Method method = j.d(2531226502692342416L, salt);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return label;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public @Nullable String resolveKey(@NotNull int ownerId, byte chunkIndex, int remaining, @NotNull Session session) {
    try {
      // Packs the triple into one long: ownerId fills bits 32..63, chunkIndex fills bits 24..31,
      // remaining fills bits 0..23. For example ownerId 1, chunkIndex 2, remaining 3 give
      // 0x0000000102000003. The shifts drop sign extension, so chunkIndex -1 puts 0xFF in bits
      // 24..31, and only the low 24 bits of remaining survive, so -1 becomes 0xFFFFFF.
      long sessionKey = ((long) ownerId << 32) & 0xffffffff00000000L | ((long) chunkIndex << 56) >>> 32 | ((long) remaining << 40) >>> 40;
      // After masking, the key is split back using the same layout: the top 32 bits, bits 24..31
      // as a value in 0..255, and the low 24 bits.
      long maskedKey = sessionKey ^ 0x000576b78a7cd8L;
      int ownerSeed = (int) (maskedKey >>> 32);
      // Shifting left 32 drops the high half and shifting right 56 leaves bits 24..31 only; the
      // (byte) cast at the call site maps 128..255 to -128..-1.
      int chunkSeed = (int) (maskedKey << 32 >>> 56);
      int remainingSeed = (int) (maskedKey << 40 >>> 40);
      // A null session leads to a static reflective call with argument 3 before the lookup
      // continues.
      if (session == null) {
        Object[] args = j.a(3);
        Method method = j.d(3072233240569840402L, sessionKey);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The invocation target is read from this instance through the accessor returned by j.c,
      // keyed by sessionKey.
      Object target = j.c(3072667038953710513L, sessionKey).get(this);
      // The session and the three parts derived from maskedKey are passed on, and the reflective
      // result is returned cast to String, where null is allowed.
      Object[] args = j.a(session, ownerSeed, (byte) chunkSeed, remainingSeed);
      Method method = j.d(3072597830867727068L, sessionKey);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  @Nullable
  public String resolveOptionalText(@NotNull int ownerId, @NotNull ConsentHandle consent, byte chunkIndex, int remaining) {
    try {
      // Uses the same packing as resolveKey; resolvedId is the key for every j.d lookup in this
      // method.
      long resolvedId = ((long) ownerId << 32) & 0xffffffff00000000L | ((long) chunkIndex << 56) >>> 32 | ((long) remaining << 40) >>> 40;
      // Each XOR constant derives an independent key: the enabled parts feed the first check,
      // flagKey and activeKey are passed whole to the second and third checks, and the text parts
      // feed the formatting calls.
      long enabledKey = resolvedId ^ 0x4144bcce3f0cL;
      int enabledHigh = (int) (enabledKey >>> 32);
      int enabledMid = (int) (enabledKey << 32 >>> 56);
      int enabledLow = (int) (enabledKey << 40 >>> 40);
      long flagKey = resolvedId ^ 0x7d3ac1ff3b1L;
      long textKey = resolvedId ^ 0x65ac5ca3538bL;
      int textHigh = (int) (textKey >>> 32);
      int textMid = (int) (textKey << 32 >>> 56);
      int textLow = (int) (textKey << 40 >>> 40);
      long activeKey = resolvedId ^ 0x245fc7cbad94L;
      // Read once, so all branches below see the same value.
      int mode = InProductNotificationBridge.modeFlag();
      // A null consent leads to a static reflective call with argument 4; no further guard
      // follows.
      if (consent == null) {
        Object[] args = j.a(4);
        Method method = j.d(6742602808323896354L, resolvedId);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The first check runs on this instance with (consent, int, byte, int); its Boolean becomes
      // 1 or 0 in matched, and a null Boolean would throw NullPointerException when unboxed.
      Object[] enabledArgs = j.a(consent, enabledHigh, (byte) enabledMid, enabledLow);
      Method isEnabled = j.d(6743387410605925798L, resolvedId);
      int matched;
      try {
        matched = ((Boolean) isEnabled.invoke(this, enabledArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Up to three checks run in order, each only while the previous ones failed. For example,
      // with remaining 5 and a modeFlag of 0, a false first check and a true second check select
      // the enabled text in the block after this one.
      boolean useEnabledText = false;
      // Tests the original remaining parameter, not its packed 24-bit form, so a negative
      // remaining skips the second check even though its packed value is positive.
      if (remaining >= 0 && mode == 0) {
        if (matched != 0) {
          useEnabledText = true;
        } else {
          Object[] flagArgs = j.a(consent, flagKey);
          Method hasFlag = j.d(6743446885351999126L, resolvedId);
          try {
            matched = ((Boolean) hasFlag.invoke(this, flagArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // A match from the second check, or from the first check when the second was skipped,
      // selects the enabled text here; otherwise the third check runs with (activeKey, consent).
      // Its result only steers the fallback below and never sets useEnabledText.
      if (!useEnabledText && mode == 0) {
        if (matched != 0) {
          useEnabledText = true;
        } else {
          Object[] activeArgs = j.a(activeKey, consent);
          Method isActive = j.d(6743522401632141070L, resolvedId);
          try {
            matched = ((Boolean) isActive.invoke(this, activeArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The enabled branch returns the result of a static formatting call that receives the text
      // key parts, a decoded template and an empty argument array.
      if (useEnabledText) {
        Object[] formatArgs = j.a(textHigh, (byte) textMid, textLow,
          decodeString(1619369850 + 26071, 1619369850 + 30762, (int) resolvedId), new Object[0]);
        Method format = j.d(6880690746807460450L, resolvedId);
        try {
          return (String) format.invoke(null, formatArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a positive chunkIndex, no match at all yields null; a match replaces matched with
      // textHigh, so the fallback call gets the same leading int as the enabled branch.
      if (chunkIndex > 0) {
        if (matched == 0) {
          return null;
        }
        matched = textHigh;
      }
      // The fallback uses the template slot one below the enabled one (offset 26070 against 26071)
      // and is otherwise the same static formatting call.
      Object[] formatArgs = j.a(matched, (byte) textMid, textLow,
        decodeString(1619369850 + 26070, 1619369850 + (char) -25473, (int) resolvedId), new Object[0]);
      Method format = j.d(6880690746807460450L, resolvedId);
      try {
        return (String) format.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Packs the triple the same way as resolveOptionalText, derives flagKey from it, and returns the
   * Boolean that the reflective call on consent gives for flagKey. The null guard with argument 5
   * runs only when modeFlag returns 0; otherwise a null consent becomes the invocation target
   * directly. A null Boolean result throws NullPointerException when unboxed for the primitive
   * return.
   */
  protected boolean isEnabledFor(@NotNull ConsentHandle consent, int ownerId, byte chunkIndex, int remaining) {
    try {
      long resolvedId = ((long) ownerId << 32) & 0xffffffff00000000L | ((long) chunkIndex << 56) >>> 32 | ((long) remaining << 40) >>> 40;
      long flagKey = resolvedId ^ 0x2440e526ab2dL;
      int mode = InProductNotificationBridge.modeFlag();
      ConsentHandle target = consent;
      if (mode == 0) {
        if (target == null) {
          Object[] args = j.a(5);
          Method method = j.d(7106338004020251438L, resolvedId);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        target = consent;
      }
      Object[] args = j.a(flagKey);
      Method method = j.d(7135524457194441914L, resolvedId);
      try {
        return (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Same pattern as isEnabledFor, but key arrives already packed: one XOR derives flagKey, the
   * guard argument is 6, and the Boolean from the call on consent is returned.
   */
  protected boolean hasFlag(@NotNull ConsentHandle consent, long key) {
    try {
      long flagKey = key ^ 0x6a2a9dabda22L;
      int mode = InProductNotificationBridge.modeFlag();
      ConsentHandle target = consent;
      if (mode == 0) {
        if (target == null) {
          Object[] args = j.a(6);
          Method method = j.d(-5898714593623177325L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        target = consent;
      }
      Object[] args = j.a(flagKey);
      Method method = j.d(-5783941710405419941L, key);
      try {
        return (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Answers true only when a field read from an item of an AssetFile yields Boolean.TRUE, using
   * two keys derived from key.
   */
  protected boolean isActive(@NotNull long key, @NotNull ConsentHandle consent) {
    try {
      long itemKey = key ^ 0x63a5b46a3f8fL;
      long fieldKey = key ^ 0x195ee1630238L;
      int mode = InProductNotificationBridge.modeFlag();
      ConsentHandle target = consent;
      if (mode == 0) {
        if (target == null) {
          Object[] args = j.a(7);
          Method method = j.d(-1151041511446947402L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        target = consent;
      }
      if (mode == 0) {
        // When modeFlag returns 0, a consent that is not an AssetFile returns false without any
        // lookups; otherwise the cast below throws ClassCastException for any other type.
        if (!(target instanceof AssetFile)) {
          return false;
        }
        target = consent;
      }
      AssetFile file = (AssetFile) target;
      Boolean expected = Boolean.TRUE;
      Object[] itemArgs = j.a(itemKey);
      // The item is looked up on the file with itemKey, then the field is read from that item with
      // fieldKey and a new MatchChecker on each call.
      Method findItem = j.d(-939259713718213653L, key);
      Object item;
      try {
        item = findItem.invoke(file, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fieldArgs = j.a(fieldKey, new MatchChecker());
      Method readField = j.d(-939176590719723630L, key);
      Object value;
      try {
        value = readField.invoke(item, fieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean.TRUE.equals counts only a Boolean true, so a null or non-Boolean field value gives
      // false; both branches below return this same value.
      boolean matches = expected.equals(value);
      if (mode != 0) {
        return matches;
      }
      if (matches) {
        return true;
      }
      return false;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public @NotNull @NlsSafe String formatStatus(@NotNull long sessionKey, @NotNull ConsentHandle consent) {
    try {
      // Four keys come from sessionKey: itemKey and fieldKey for the item path, statusKey for the
      // direct read, and formatKey, split into three parts for the final formatting call.
      long itemKey = sessionKey ^ 0x6a6062551fddL;
      long fieldKey = sessionKey ^ 0x109b375c226aL;
      long statusKey = sessionKey ^ 0x53ae8f5df146L;
      long formatKey = sessionKey ^ 0x48364d57de4dL;
      int formatHigh = (int) (formatKey >>> 32);
      int formatMid = (int) (formatKey << 32 >>> 56);
      int formatLow = (int) (formatKey << 40 >>> 40);
      int mode = InProductNotificationBridge.modeFlag();
      Object target = consent;
      // The null guard with argument 8 runs only when modeFlag returns 0; the same method constant
      // is reused for the error call near the end.
      if (mode == 0) {
        if (target == null) {
          Object[] args = j.a(8);
          Method method = j.d(-3434940167787972124L, sessionKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        target = consent;
      }
      String status;
      int slot;
      // Two nested labels route control: the item path fills status and breaks out of fromItem,
      // skipping the direct read and the cast; every other path with a positive key reads status
      // through readStatus. Both paths then set slot at the end of resolved.
      resolved:
      {
        fromItem:
        {
          if (sessionKey > 0L) {
            if (mode == 0) {
              // The item path needs a positive key, a modeFlag of 0 and an AssetFile consent;
              // anything else falls through to the direct read.
              if (target instanceof AssetFile) {
                AssetFile file = (AssetFile) consent;
                Object[] itemArgs = j.a(itemKey);
                Method findItem = j.d(-3268173512052669511L, sessionKey);
                ItemHandle item;
                try {
                  item = (ItemHandle) findItem.invoke(file, itemArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] detailArgs = j.a(fieldKey, new StringPresenter());
                Method readDetail = j.d(-3268111292586068032L, sessionKey);
                Object detailValue;
                try {
                  detailValue = readDetail.invoke(item, detailArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // String.valueOf turns a null reflective result into the text "null" rather than
                // throwing.
                String detail = String.valueOf(detailValue);
                Object[] nameArgs = j.a(fieldKey, new NameFormatter());
                // Uses the same method constant and fieldKey as the detail read, so the two reads
                // differ only in the presenter object passed, StringPresenter against
                // NameFormatter.
                Method readName = j.d(-3268111292586068032L, sessionKey);
                Object nameValue;
                try {
                  nameValue = readName.invoke(item, nameArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                String name = String.valueOf(nameValue);
                String suffix = detail;
                if (mode == 0) {
                  // StringUtil.isEmpty treats null and "" alike, so an empty detail adds no
                  // suffix; otherwise a decoded separator goes before the detail. For example name
                  // "A" and detail "x" give "A" plus the separator plus "x".
                  if (StringUtil.isEmpty(suffix)) {
                    suffix = "";
                  } else {
                    suffix = decodeString(1903267470 + (char) -1529, -1903398540 - -(char) -3544, (int) sessionKey) + detail;
                  }
                }
                status = name + suffix;
                slot = mode;
                if (sessionKey < 0L) {
                  break resolved;
                }
                // slot holds the modeFlag value here, which this path already required to be 0, so
                // the break keeps the item-based status.
                if (slot == 0) {
                  break fromItem;
                }
              }
              target = consent;
            }
            // The direct path calls a method on consent with statusKey, and the result, cast to
            // String, becomes status.
            Object[] statusArgs = j.a(statusKey);
            Method readStatus = j.d(-3296535742444968497L, sessionKey);
            try {
              target = readStatus.invoke(target, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          status = (String) target;
        }
        // Both paths assign the same constant, so the template picked next does not depend on
        // where status came from.
        slot = 1903267470 + (char) -1530;
      }
      String format = decodeString(slot, -1903398540 - -(char) -27384, (int) sessionKey);
      // With a positive key and a modeFlag of 0, status is formatted as the single argument and a
      // non-null result is returned; a null result sets code 9. When modeFlag is not 0, code stays
      // 1. Either code reaches the static error call, and if that returns normally the unformatted
      // template is returned. A key of 0 or below returns the template unformatted.
      if (sessionKey > 0L) {
        int code = 1;
        if (mode == 0) {
          // The array length comes from code, which is 1 here, leaving room for status alone.
          Object[] formatParams = new Object[code];
          formatParams[0] = status;
          Object[] messageArgs = j.a(formatHigh, (byte) formatMid, formatLow, format, formatParams);
          Method message = j.d(-3261958128791310428L, sessionKey);
          try {
            format = (String) message.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (format != null) {
            return format;
          }
          code = 9;
        }
        Object[] errorArgs = j.a(code);
        Method reportNull = j.d(-3434940167787972124L, sessionKey);
        try {
          reportNull.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return format;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public @Nullable @NlsSafe String formatTimestamp(@NotNull long timestamp, @NotNull ConsentHandle consent) {
    try {
      long primaryKey = timestamp ^ 0x731e4b83c60eL;
      long secondaryKey = timestamp ^ 0x5b899d0ffb2L;
      long formatKey = timestamp ^ 0x2403dbef201cL;
      int formatHigh = (int) (formatKey >>> 32);
      int formatMid = (int) (formatKey << 32 >>> 56);
      int formatLow = (int) (formatKey << 40 >>> 40);
      // Uses inverseModeFlag, not modeFlag, so the branches below run when this value is nonzero.
      int mode = InProductNotificationBridge.inverseModeFlag();
      // A null consent leads to the static call with argument 10 before either date lookup runs.
      if (consent == null) {
        Object[] args = j.a(10);
        Method method = j.d(3316276775909984181L, timestamp);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Both lookups run on this instance before any null checks: the first with (long,
      // ConsentHandle), the order findDate declares, and the second with (ConsentHandle, long),
      // the order readDate declares.
      Object[] primaryArgs = j.a(primaryKey, consent);
      Method primaryLookup = j.d(3316220008864887581L, timestamp);
      Date primaryDate;
      try {
        primaryDate = (Date) primaryLookup.invoke(this, primaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryArgs = j.a(consent, secondaryKey);
      Method secondaryLookup = j.d(3315305610038607821L, timestamp);
      Date secondaryDate;
      try {
        secondaryDate = (Date) secondaryLookup.invoke(this, secondaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = primaryDate;
      // With a positive timestamp and a nonzero value, a null primaryDate returns null and value
      // moves to secondaryDate. With a nonzero value a null there also returns null, and the
      // comparison then runs on the current time against secondaryDate. When the value is 0, the
      // comparison runs on primaryDate against secondaryDate instead.
      compared:
      {
        if (timestamp > 0L) {
          if (mode != 0) {
            if (value == null) {
              return null;
            }
            value = secondaryDate;
          }
          if (timestamp < 0L) {
            break compared;
          }
        }
        if (mode != 0) {
          if (value == null) {
            return null;
          }
          value = new Date();
        }
        // The comparison method is invoked on value with secondaryDate as its single argument, and
        // its result must be a Boolean for the unboxing below.
        Object[] compareArgs = j.a(secondaryDate);
        Method compare = j.d(3440674586301089303L, timestamp);
        try {
          value = compare.invoke(value, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int result = ((Boolean) value).booleanValue() ? 1 : 0;
      // A non-negative timestamp with a true outcome returns the first template; a false outcome
      // sets result to formatHigh, so the second template gets the same leading int and the two
      // calls differ only in the template.
      if (timestamp >= 0L) {
        if (result != 0) {
          Object[] args = j.a(formatHigh, (byte) formatMid, formatLow,
            decodeString(-406185930 - -24204, -406185930 - -17762, (int) timestamp), new Object[]{});
          Method message = j.d(3236503086672040437L, timestamp);
          try {
            return (String) message.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        result = formatHigh;
      }
      Object[] args = j.a(result, (byte) formatMid, formatLow,
        decodeString(-406185930 - -24205, 406185930 - 17948, (int) timestamp), new Object[]{});
      Method message = j.d(3236503086672040437L, timestamp);
      try {
        return (String) message.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returns the Date that a method on consent yields for a key derived from timestamp; the null
   * guard with argument 11 applies only when inverseModeFlag is nonzero, and a non-Date result
   * throws ClassCastException at the cast.
   */
  protected @Nullable Date findDate(@NotNull long timestamp, @NotNull ConsentHandle consent) {
    try {
      long dateKey = timestamp ^ 0x79d5e614d67aL;
      int mode = InProductNotificationBridge.inverseModeFlag();
      ConsentHandle target = consent;
      if (mode != 0) {
        if (target == null) {
          Object[] args = j.a(11);
          Method method = j.d(-1726080191303925317L, timestamp);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        target = consent;
      }
      Object[] args = j.a(dateKey);
      Method method = j.d(-1617687595171273213L, timestamp);
      try {
        return (Date) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Reads a Date from an item of an AssetFile consent, using a name read from the file itself to
   * build the field request.
   */
  protected @Nullable Date readDate(@NotNull ConsentHandle consent, long timestamp) {
    try {
      long itemKey = timestamp ^ 0x3ed6d3d1e3eL;
      long nameKey = timestamp ^ 0x672b9c6a3995L;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 56);
      int nameLow = (int) (nameKey << 40 >>> 40);
      long valueKey = timestamp ^ 0x3b24852d348fL;
      long fieldKey = timestamp ^ 0x791638342389L;
      // Uses modeFlag here, unlike findDate, which branches on inverseModeFlag.
      int mode = InProductNotificationBridge.modeFlag();
      // The guard with argument 12 runs on any null consent, whatever modeFlag returns.
      if (consent == null) {
        Object[] args = j.a(12);
        Method method = j.d(-3334970976974735353L, timestamp);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Date date = null;
      ConsentHandle target = consent;
      // When modeFlag returns 0, a consent that is not an AssetFile yields null without any
      // lookups; otherwise the cast below throws for such a consent.
      if (mode == 0) {
        if (!(target instanceof AssetFile)) {
          return date;
        }
        target = consent;
      }
      AssetFile file = (AssetFile) target;
      Object[] itemArgs = j.a(itemKey);
      Method findItem = j.d(-3222760885987933606L, timestamp);
      ItemHandle item;
      try {
        item = (ItemHandle) findItem.invoke(file, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The name comes from the file, not the item, using the three parts of nameKey; it is then
      // wrapped with valueKey in a new FieldValue for the field read on the item.
      Object[] nameArgs = j.a(nameHigh, (byte) nameMid, nameLow);
      Method readName = j.d(-3223592376370423526L, timestamp);
      String name;
      try {
        name = (String) readName.invoke(file, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fieldArgs = j.a(fieldKey, new FieldValue(name, valueKey));
      Method readField = j.d(-3222818573187615197L, timestamp);
      Object value;
      try {
        value = readField.invoke(item, fieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A field value that is not a Date throws ClassCastException here; null passes through as
      // null.
      date = (Date) value;
      return date;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public @NlsSafe @Nullable String readNote(@NotNull ConsentHandle consent, long sessionKey) {
    try {
      long noteKey = sessionKey ^ 0x2b3f9d4733caL;
      int mode = InProductNotificationBridge.modeFlag();
      ConsentHandle target = consent;
      if (mode == 0) {
        if (target == null) {
          Object[] args = j.a(13);
          Method method = j.d(8224917812755717012L, sessionKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        target = consent;
      }
      Object[] args = j.a(noteKey);
      Method method = j.d(8330865374483936949L, sessionKey);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public @NlsSafe @Nullable String buildLabel(@NotNull long timestamp, @NotNull ConsentHandle consent) {
    try {
      long itemKey = timestamp ^ 0x7c6701647e5aL;
      long fieldKey = timestamp ^ 0x69c546d43edL;
      long formatKey = timestamp ^ 0x5e312e66bfcaL;
      int formatHigh = (int) (formatKey >>> 32);
      int formatMid = (int) (formatKey << 32 >>> 56);
      int formatLow = (int) (formatKey << 40 >>> 40);
      int mode = InProductNotificationBridge.inverseModeFlag();
      ConsentHandle target = consent;
      if (mode != 0) {
        if (target == null) {
          Object[] args = j.a(14);
          Method method = j.d(-5632962881194059677L, timestamp);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        target = consent;
      }
      String label;
      // When inverseModeFlag is nonzero, a consent that is not an AssetFile breaks out of missing
      // and label becomes null. When the read succeeds, the label is kept only if timestamp is
      // negative or that value is nonzero; otherwise the line after missing resets it to null.
      resolved:
      {
        missing:
        {
          if (mode != 0) {
            if (!(target instanceof AssetFile)) {
              break missing;
            }
            target = consent;
          }
          AssetFile file = (AssetFile) target;
          Object[] itemArgs = j.a(itemKey);
          Method findItem = j.d(-5538851917281369538L, timestamp);
          ItemHandle item;
          try {
            item = (ItemHandle) findItem.invoke(file, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A new DefaultPolicy is passed with fieldKey on each call; the returned value is turned
          // into text through toString.
          Object[] fieldArgs = j.a(fieldKey, new DefaultPolicy());
          Method readField = j.d(-5538794088384981433L, timestamp);
          Object value;
          try {
            value = readField.invoke(item, fieldArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String text;
          // A null field value becomes a null label only when inverseModeFlag is nonzero.
          if (mode != 0 && value == null) {
            text = null;
          } else {
            text = value.toString();
          }
          label = text;
          if (timestamp < 0L || mode != 0) {
            break resolved;
          }
        }
        label = null;
      }
      String format = label;
      int size = mode;
      // With a nonzero value and a non-negative timestamp, a null label returns null; otherwise
      // the decoded template replaces the label as the format string. For example, value 1,
      // timestamp 7 and a field value "v" give params ["v"] filled into the template.
      if (timestamp >= 0L) {
        if (size != 0) {
          if (format == null) {
            return null;
          }
          format = decodeString(306441660 - 1190, 306441660 - 754, (int) timestamp);
        }
        size = 1;
      }
      Object[] params = new Object[size];
      params[0] = label;
      // A static formatting call receives the three parts of formatKey, the format string and
      // params.
      Object[] args = j.a(formatHigh, (byte) formatMid, formatLow, format, params);
      Method method = j.d(-5531506272580186589L, timestamp);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public @Nullable String lookupCategory(@NotNull ConsentHandle consent, @NotNull Session session, long timestamp) {
    try {
      // Five keys come from timestamp: flagKey and serviceKey are passed whole, while lookupKey,
      // describeKey and formatKey are each split into int, byte and 24-bit parts.
      long flagKey = timestamp ^ 0x6be86993ed4dL;
      long serviceKey = timestamp ^ 0x7fa782523432L;
      long lookupKey = timestamp ^ 0x1030ea38f32eL;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMid = (int) (lookupKey << 32 >>> 56);
      int lookupLow = (int) (lookupKey << 40 >>> 40);
      long describeKey = timestamp ^ 0x5cf594fc3e74L;
      int describeHigh = (int) (describeKey >>> 32);
      int describeMid = (int) (describeKey << 32 >>> 56);
      int describeLow = (int) (describeKey << 40 >>> 40);
      long formatKey = timestamp ^ 0x997992f4d77L;
      int formatHigh = (int) (formatKey >>> 32);
      int formatMid = (int) (formatKey << 32 >>> 56);
      int formatLow = (int) (formatKey << 40 >>> 40);
      // Null consent and null session lead to the same static call, told apart only by the
      // argument 15 or 16.
      if (consent == null) {
        Object[] args = j.a(15);
        Method method = j.d(4859073643700710110L, timestamp);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a non-negative timestamp, flagged is replaced by the Boolean from a check on this
      // instance with (consent, flagKey), the order hasFlag declares.
      Object flagged = session;
      if (timestamp >= 0L) {
        if (flagged == null) {
          Object[] args = j.a(16);
          Method method = j.d(4859073643700710110L, timestamp);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] flagArgs = j.a(consent, flagKey);
        Method hasFlag = j.d(4857665517203413098L, timestamp);
        try {
          flagged = hasFlag.invoke(this, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Unboxing throws NullPointerException if the check returned null.
      boolean enabled = (Boolean) flagged;
      if (enabled) {
        // The service comes from a static call with serviceKey, the category from a call on that
        // service with the lookupKey parts, and the description from a call on the category with
        // the session, describeHigh, false, describeMid and describeLow.
        Object[] serviceArgs = j.a(serviceKey);
        Method getService = j.d(4724763437872689472L, timestamp);
        Object service;
        try {
          service = getService.invoke(null, serviceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] lookupArgs = j.a(lookupHigh, (byte) lookupMid, lookupLow);
        Method lookup = j.d(4711178083506529583L, timestamp);
        Object category;
        try {
          category = lookup.invoke(service, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] describeArgs = j.a(session, describeHigh, false, (byte) describeMid, describeLow);
        Method describe = j.d(4711800471770796221L, timestamp);
        String description;
        try {
          description = (String) describe.invoke(category, describeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Returns the result of a static formatting call with a decoded template and an empty
        // argument array.
        Object[] formatArgs = j.a(formatHigh, (byte) formatMid, formatLow,
          decodeString(-1526048010 - 16204, -1526048010 - 2217, (int) timestamp), new Object[]{});
        Method format = j.d(4720181413201755294L, timestamp);
        try {
          return (String) format.invoke(null, formatArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds a message from decoded templates chosen by index and always ends by throwing; index
   * selects the template, the number and content of the inserts, and the exception type.
   */
  private static void raiseFormatError(int index) {
    // The low 32 bits of this fixed key are the decodeString seed for every template here, so each
    // slot maps to the same table entry on every call.
    long resourceKey = 26221052341625L;
    int mode = InProductNotificationBridge.modeFlag();
    String msg;
    // Indexes 2 and 9 share one message template; all other indexes, including the 0 used by the
    // constructor, share the other.
    switch (index) {
    case 2:
    case 9:
      msg = decodeString(277081980 - (char) -1724, 276950910 + (char) -13218, (int) resourceKey);
      break;
    default:
      msg = decodeString(277081980 - (char) -1725, 276950910 + (char) -9215, (int) resourceKey);
      break;
    }
    // When modeFlag returns 0, the inserts array has 2 slots for indexes 2 and 9 and 3 for all
    // others, which matches the number of slots the switches below fill.
    int affected = index;
    if (mode == 0) {
      switch (index) {
      case 2:
      case 9:
        affected = 2;
        break;
      default:
        affected = 3;
        break;
      }
    }
    Object[] inserts = new Object[affected];
    // The first insert is chosen by group: 1 and 3; 2 and 9; 4 to 7 with 15; 8 with 10 to 14; 16
    // alone; every other index, including 0, takes the default.
    if (mode == 0) {
      switch (index) {
      case 1:
      case 3:
        inserts[0] = decodeString(277081980 - (char) -1726, -276950910 + -(char) -3379, (int) resourceKey);
        break;
      case 2:
      case 9:
        inserts[0] = decodeString(277081980 - (char) -1729, -276950910 + -(char) -14304, (int) resourceKey);
        break;
      case 4:
      case 5:
      case 6:
      case 7:
      case 15:
        inserts[0] = decodeString(277081980 - (char) -1728, -276950910 + -(char) -1623, (int) resourceKey);
        break;
      case 8:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
        inserts[0] = decodeString(277081980 - (char) -1731, 276950910 + (char) -13426, (int) resourceKey);
        break;
      case 16:
        inserts[0] = decodeString(277081980 - (char) -1730, -276950910 + -(char) -15386, (int) resourceKey);
        break;
      default:
        inserts[0] = decodeString(277081980 - (char) -1727, -276950910 + -(char) -11153, (int) resourceKey);
        break;
      }
    }
    // Outside the normal mode each entry falls through to the following ones.
    switch (index) {
    // When modeFlag returns 0, each index gets exactly one second insert: its own value for 2 and
    // for 9, and the default for all others.
    default:
      inserts[1] = decodeString(277081980 - (char) -1701, -276950910 + -(char) -24102, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 2:
      inserts[1] = decodeString(277081980 - (char) -1700, -277081980 - -(char) -2228, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 9:
      inserts[1] = decodeString(277081980 - (char) -1703, -276950910 + -(char) -25145, (int) resourceKey);
    }
    // When modeFlag returns 0, each index gets exactly one third insert, and 15 and 16 share the
    // last one; indexes 2 and 9 break without writing, since their array has only two slots.
    switch (index) {
    default:
      inserts[2] = decodeString(277081980 - (char) -1702, 276950910 + (char) -27963, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 1:
      inserts[2] = decodeString(277081980 - (char) -1705, -276950910 + -(char) -19031, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 2:
    case 9:
      if (mode == 0) {
        break;
      }
    case 3:
      inserts[2] = decodeString(277081980 - (char) -1704, 276950910 + (char) -27744, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 4:
      inserts[2] = decodeString(277081980 - (char) -1707, 276950910 + (char) -21751, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 5:
      inserts[2] = decodeString(277081980 - (char) -1706, -276950910 + -(char) -16664, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 6:
      inserts[2] = decodeString(277081980 - (char) -1709, 276950910 + (char) -15360, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 7:
      inserts[2] = decodeString(277081980 - (char) -1708, -277081980 - -(char) -3189, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 8:
      inserts[2] = decodeString(277081980 - (char) -1711, -276950910 + -(char) -23468, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 10:
      inserts[2] = decodeString(277081980 - (char) -1710, 276950910 + (char) -5808, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 11:
      inserts[2] = decodeString(277081980 - (char) -1713, -276950910 + -(char) -14990, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 12:
      inserts[2] = decodeString(277081980 - (char) -1712, 276950910 + (char) -22029, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 13:
      inserts[2] = decodeString(277081980 - (char) -1715, -276950910 + -(char) -23142, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 14:
      inserts[2] = decodeString(277081980 - (char) -1714, -276950910 + -(char) -12019, (int) resourceKey);
      if (mode == 0) {
        break;
      }
    case 15:
    case 16:
      inserts[2] = decodeString(277081980 - (char) -1685, -276950910 + -(char) -3776, (int) resourceKey);
    }
    {
      RuntimeException ex;
      // String.format ignores surplus inserts but throws MissingFormatArgumentException if the
      // template has more specifiers than inserts.
      String message = String.format(msg, inserts);
      // Indexes 2 and 9 raise IllegalStateException and all others IllegalArgumentException; for
      // example the constructor's index 0, with a modeFlag of 0, gets the default template, three
      // default inserts and an IllegalArgumentException.
      switch (index) {
      case 2:
      case 9:
        ex = new IllegalStateException(message);
        break;
      default:
        ex = new IllegalArgumentException(message);
        break;
      }
      throw ex;
    }
  }

  private static String decodeString(int slot, int rotation, int seed) {
    // The table index is the low 16 bits of slot ^ seed ^ 0x5b48, so it depends on both the slot
    // and the caller's seed; for example slot ^ seed equal to 0x5b49 gives index 1.
    int index = (slot ^ seed ^ 0x5b48) & 0xffff;
    // Each index is decoded at most once per class load when calls do not overlap; later calls
    // return the cached interned string.
    if (stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int key;
      {
        // The low byte of the first encoded char selects the key from the table below, which lists
        // 0x00 to 0xfe explicitly and sends 0xff to the default.
        int id = chars[0] & 0xff;

        switch (id) {
        case 0x00:
          key = 0xb6;
          break;
        case 0x01:
          key = 0x84;
          break;
        case 0x02:
          key = 0x36;
          break;
        case 0x03:
          key = 0x81;
          break;
        case 0x04:
          key = 0x54;
          break;
        case 0x05:
          key = 0xe2;
          break;
        case 0x06:
          key = 0x60;
          break;
        case 0x07:
          key = 0xdb;
          break;
        case 0x08:
          key = 0x38;
          break;
        case 0x09:
          key = 0x58;
          break;
        case 0x0a:
          key = 0x9d;
          break;
        case 0x0b:
          key = 0x03;
          break;
        case 0x0c:
          key = 0x56;
          break;
        case 0x0d:
          key = 0xbf;
          break;
        case 0x0e:
          key = 0xeb;
          break;
        case 0x0f:
          key = 0xc5;
          break;
        case 0x10:
          key = 0xf2;
          break;
        case 0x11:
          key = 0x18;
          break;
        case 0x12:
          key = 0x14;
          break;
        case 0x13:
          key = 0xab;
          break;
        case 0x14:
          key = 0x5f;
          break;
        case 0x15:
          key = 0xb3;
          break;
        case 0x16:
          key = 0x44;
          break;
        case 0x17:
          key = 0x09;
          break;
        case 0x18:
          key = 0x95;
          break;
        case 0x19:
          key = 0x39;
          break;
        case 0x1a:
          key = 0x0d;
          break;
        case 0x1b:
          key = 0x7d;
          break;
        case 0x1c:
          key = 0x16;
          break;
        case 0x1d:
          key = 0x4d;
          break;
        case 0x1e:
          key = 0xca;
          break;
        case 0x1f:
          key = 0x1b;
          break;
        case 0x20:
          key = 0x37;
          break;
        case 0x21:
          key = 0x42;
          break;
        case 0x22:
          key = 0x20;
          break;
        case 0x23:
          key = 0xb0;
          break;
        case 0x24:
          key = 0x89;
          break;
        case 0x25:
          key = 0xdf;
          break;
        case 0x26:
          key = 0x34;
          break;
        case 0x27:
          key = 0x85;
          break;
        case 0x28:
          key = 0x01;
          break;
        case 0x29:
          key = 0xa8;
          break;
        case 0x2a:
          key = 0x45;
          break;
        case 0x2b:
          key = 0x5c;
          break;
        case 0x2c:
          key = 0xa3;
          break;
        case 0x2d:
          key = 0x9c;
          break;
        case 0x2e:
          key = 0x2f;
          break;
        case 0x2f:
          key = 0x0f;
          break;
        case 0x30:
          key = 0x12;
          break;
        case 0x31:
          key = 0x06;
          break;
        case 0x32:
          key = 0xd4;
          break;
        case 0x33:
          key = 0xd9;
          break;
        case 0x34:
          key = 0x1f;
          break;
        case 0x35:
          key = 0x7b;
          break;
        case 0x36:
          key = 0x92;
          break;
        case 0x37:
          key = 0xf0;
          break;
        case 0x38:
          key = 0xc9;
          break;
        case 0x39:
          key = 0x88;
          break;
        case 0x3a:
          key = 0xdd;
          break;
        case 0x3b:
          key = 0x52;
          break;
        case 0x3c:
          key = 0xd5;
          break;
        case 0x3d:
          key = 0x05;
          break;
        case 0x3e:
          key = 0xa2;
          break;
        case 0x3f:
          key = 0xa9;
          break;
        case 0x40:
          key = 0xea;
          break;
        case 0x41:
          key = 0x17;
          break;
        case 0x42:
          key = 0x70;
          break;
        case 0x43:
          key = 0x1a;
          break;
        case 0x44:
          key = 0xc3;
          break;
        case 0x45:
          key = 0xf5;
          break;
        case 0x46:
          key = 0x66;
          break;
        case 0x47:
          key = 0xd6;
          break;
        case 0x48:
          key = 0x49;
          break;
        case 0x49:
          key = 0xfd;
          break;
        case 0x4a:
          key = 0x21;
          break;
        case 0x4b:
          key = 0xb8;
          break;
        case 0x4c:
          key = 0xc4;
          break;
        case 0x4d:
          key = 0x98;
          break;
        case 0x4e:
          key = 0x15;
          break;
        case 0x4f:
          key = 0xb1;
          break;
        case 0x50:
          key = 0x8e;
          break;
        case 0x51:
          key = 0xf9;
          break;
        case 0x52:
          key = 0x82;
          break;
        case 0x53:
          key = 0x31;
          break;
        case 0x54:
          key = 0xb2;
          break;
        case 0x55:
          key = 0x99;
          break;
        case 0x56:
          key = 0xc2;
          break;
        case 0x57:
          key = 0x0a;
          break;
        case 0x58:
          key = 0xe5;
          break;
        case 0x59:
          key = 0x71;
          break;
        case 0x5a:
          key = 0xf6;
          break;
        case 0x5b:
          key = 0x1e;
          break;
        case 0x5c:
          key = 0x47;
          break;
        case 0x5d:
          key = 0xa7;
          break;
        case 0x5e:
          key = 0xe7;
          break;
        case 0x5f:
          key = 0x93;
          break;
        case 0x60:
          key = 0x77;
          break;
        case 0x61:
          key = 0x19;
          break;
        case 0x62:
          key = 0xe4;
          break;
        case 0x63:
          key = 0x3c;
          break;
        case 0x64:
          key = 0x69;
          break;
        case 0x65:
          key = 0xb4;
          break;
        case 0x66:
          key = 0x53;
          break;
        case 0x67:
          key = 0x8c;
          break;
        case 0x68:
          key = 0xdc;
          break;
        case 0x69:
          key = 0x97;
          break;
        case 0x6a:
          key = 0x9b;
          break;
        case 0x6b:
          key = 0x6c;
          break;
        case 0x6c:
          key = 0x35;
          break;
        case 0x6d:
          key = 0x57;
          break;
        case 0x6e:
          key = 0x0c;
          break;
        case 0x6f:
          key = 0x72;
          break;
        case 0x70:
          key = 0x68;
          break;
        case 0x71:
          key = 0x86;
          break;
        case 0x72:
          key = 0x2a;
          break;
        case 0x73:
          key = 0x32;
          break;
        case 0x74:
          key = 0x30;
          break;
        case 0x75:
          key = 0xa5;
          break;
        case 0x76:
          key = 0x78;
          break;
        case 0x77:
          key = 0x59;
          break;
        case 0x78:
          key = 0xe8;
          break;
        case 0x79:
          key = 0xd7;
          break;
        case 0x7a:
          key = 0x8a;
          break;
        case 0x7b:
          key = 0xe1;
          break;
        case 0x7c:
          key = 0x4e;
          break;
        case 0x7d:
          key = 0x41;
          break;
        case 0x7e:
          key = 0x80;
          break;
        case 0x7f:
          key = 0xfb;
          break;
        case 0x80:
          key = 0x7a;
          break;
        case 0x81:
          key = 0x4c;
          break;
        case 0x82:
          key = 0x2c;
          break;
        case 0x83:
          key = 0xef;
          break;
        case 0x84:
          key = 0x29;
          break;
        case 0x85:
          key = 0x55;
          break;
        case 0x86:
          key = 0x94;
          break;
        case 0x87:
          key = 0x62;
          break;
        case 0x88:
          key = 0x07;
          break;
        case 0x89:
          key = 0xd0;
          break;
        case 0x8a:
          key = 0x00;
          break;
        case 0x8b:
          key = 0x25;
          break;
        case 0x8c:
          key = 0xb7;
          break;
        case 0x8d:
          key = 0xcf;
          break;
        case 0x8e:
          key = 0x5a;
          break;
        case 0x8f:
          key = 0xe9;
          break;
        case 0x90:
          key = 0x3e;
          break;
        case 0x91:
          key = 0xbd;
          break;
        case 0x92:
          key = 0xf8;
          break;
        case 0x93:
          key = 0xcd;
          break;
        case 0x94:
          key = 0x48;
          break;
        case 0x95:
          key = 0xaa;
          break;
        case 0x96:
          key = 0x83;
          break;
        case 0x97:
          key = 0xd8;
          break;
        case 0x98:
          key = 0xe6;
          break;
        case 0x99:
          key = 0x79;
          break;
        case 0x9a:
          key = 0x3b;
          break;
        case 0x9b:
          key = 0xd1;
          break;
        case 0x9c:
          key = 0x33;
          break;
        case 0x9d:
          key = 0xfa;
          break;
        case 0x9e:
          key = 0x91;
          break;
        case 0x9f:
          key = 0xba;
          break;
        case 0xa0:
          key = 0x90;
          break;
        case 0xa1:
          key = 0x51;
          break;
        case 0xa2:
          key = 0x23;
          break;
        case 0xa3:
          key = 0x5d;
          break;
        case 0xa4:
          key = 0x76;
          break;
        case 0xa5:
          key = 0x64;
          break;
        case 0xa6:
          key = 0x22;
          break;
        case 0xa7:
          key = 0x9a;
          break;
        case 0xa8:
          key = 0xff;
          break;
        case 0xa9:
          key = 0x08;
          break;
        case 0xaa:
          key = 0x73;
          break;
        case 0xab:
          key = 0xec;
          break;
        case 0xac:
          key = 0x8d;
          break;
        case 0xad:
          key = 0x4a;
          break;
        case 0xae:
          key = 0x61;
          break;
        case 0xaf:
          key = 0xc1;
          break;
        case 0xb0:
          key = 0xed;
          break;
        case 0xb1:
          key = 0xb9;
          break;
        case 0xb2:
          key = 0x63;
          break;
        case 0xb3:
          key = 0xf4;
          break;
        case 0xb4:
          key = 0xde;
          break;
        case 0xb5:
          key = 0x67;
          break;
        case 0xb6:
          key = 0xda;
          break;
        case 0xb7:
          key = 0x6f;
          break;
        case 0xb8:
          key = 0x10;
          break;
        case 0xb9:
          key = 0xb5;
          break;
        case 0xba:
          key = 0x8b;
          break;
        case 0xbb:
          key = 0x0e;
          break;
        case 0xbc:
          key = 0x87;
          break;
        case 0xbd:
          key = 0xa0;
          break;
        case 0xbe:
          key = 0x7e;
          break;
        case 0xbf:
          key = 0x9e;
          break;
        case 0xc0:
          key = 0xc6;
          break;
        case 0xc1:
          key = 0xee;
          break;
        case 0xc2:
          key = 0xcc;
          break;
        case 0xc3:
          key = 0x04;
          break;
        case 0xc4:
          key = 0x02;
          break;
        case 0xc5:
          key = 0x3f;
          break;
        case 0xc6:
          key = 0xd3;
          break;
        case 0xc7:
          key = 0x2d;
          break;
        case 0xc8:
          key = 0x50;
          break;
        case 0xc9:
          key = 0xbe;
          break;
        case 0xca:
          key = 0xfc;
          break;
        case 0xcb:
          key = 0xa6;
          break;
        case 0xcc:
          key = 0xcb;
          break;
        case 0xcd:
          key = 0x1d;
          break;
        case 0xce:
          key = 0xa4;
          break;
        case 0xcf:
          key = 0x1c;
          break;
        case 0xd0:
          key = 0xbc;
          break;
        case 0xd1:
          key = 0x6d;
          break;
        case 0xd2:
          key = 0x6e;
          break;
        case 0xd3:
          key = 0x26;
          break;
        case 0xd4:
          key = 0xe0;
          break;
        case 0xd5:
          key = 0x75;
          break;
        case 0xd6:
          key = 0xc8;
          break;
        case 0xd7:
          key = 0xae;
          break;
        case 0xd8:
          key = 0xa1;
          break;
        case 0xd9:
          key = 0xc0;
          break;
        case 0xda:
          key = 0x3d;
          break;
        case 0xdb:
          key = 0x24;
          break;
        case 0xdc:
          key = 0xfe;
          break;
        case 0xdd:
          key = 0x43;
          break;
        case 0xde:
          key = 0x96;
          break;
        case 0xdf:
          key = 0xe3;
          break;
        case 0xe0:
          key = 0x2e;
          break;
        case 0xe1:
          key = 0xc7;
          break;
        case 0xe2:
          key = 0x9f;
          break;
        case 0xe3:
          key = 0xf3;
          break;
        case 0xe4:
          key = 0x46;
          break;
        case 0xe5:
          key = 0xf1;
          break;
        case 0xe6:
          key = 0xce;
          break;
        case 0xe7:
          key = 0x27;
          break;
        case 0xe8:
          key = 0x4b;
          break;
        case 0xe9:
          key = 0xbb;
          break;
        case 0xea:
          key = 0x7c;
          break;
        case 0xeb:
          key = 0x13;
          break;
        case 0xec:
          key = 0x40;
          break;
        case 0xed:
          key = 0x65;
          break;
        case 0xee:
          key = 0xaf;
          break;
        case 0xef:
          key = 0x4f;
          break;
        case 0xf0:
          key = 0x11;
          break;
        case 0xf1:
          key = 0xac;
          break;
        case 0xf2:
          key = 0xad;
          break;
        case 0xf3:
          key = 0x0b;
          break;
        case 0xf4:
          key = 0x3a;
          break;
        case 0xf5:
          key = 0x6b;
          break;
        case 0xf6:
          key = 0x8f;
          break;
        case 0xf7:
          key = 0x5b;
          break;
        case 0xf8:
          key = 0x74;
          break;
        case 0xf9:
          key = 0x6a;
          break;
        case 0xfa:
          key = 0xd2;
          break;
        case 0xfb:
          key = 0x7f;
          break;
        case 0xfc:
          key = 0x5e;
          break;
        case 0xfd:
          key = 0x28;
          break;
        case 0xfe:
          key = 0x2b;
          break;
        default:
          key = 0xf7;
        }
      }

      // The two starting masks come from rotation ^ seed minus the key, wrapped into 0..255. For
      // example low 16 bits 0x1234 and key 0x20 give low = 0x34 - 0x20 = 0x14 and high = 0x12 -
      // 0x20 = -14, which wraps to 242.
      int mixed = rotation ^ seed;
      int low = (mixed & 0xff) - key;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - key;
      if (high < 0) {
        high += 256;
      }

      // Even and odd positions each use their own rolling mask.
      for (int i = 0; i < chars.length; i += 0x1) {
        // Each mask becomes an 8-bit rotation of itself XORed with the char just decoded, so the
        // chars must be processed in order from 0. For example mask 16 and decoded char 0 give
        // (512 | 2) ^ 0 = 514, then 514 & 255 = 2.
        if (i % 0x2 == 0) {
          chars[i] ^= low;
          low = (low << 5 | low >>> 3) ^ chars[i];
          low &= 255;
        } else {
          chars[i] ^= high;
          high = (high << 5 | high >>> 3) ^ chars[i];
          high &= 255;
        }
      }
      // The decoded text is interned and cached, so later calls for the same index skip the loop.
      stringCache[index] = new String(chars).intern();
    }

    return stringCache[index];
  }

  /**
   * Because T appears only in the throws clause, Java infers RuntimeException for it at each call
   * site, and the cast to T is erased, so the original Throwable, checked or not, is rethrown
   * unchanged and unwrapped. The declared return type lets callers write throw
   * rethrowUnchecked(thrown) to satisfy the compiler; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
