package com.intellij.ide.confirm;

import com.intellij.BundleBase;
import com.intellij.ide.license.Context;
import com.intellij.ide.license.BooleanFlag;
import com.intellij.ide.license.DateHolder;
import com.intellij.ide.license.DefaultVisitor;
import com.intellij.ide.license.Entity;
import com.intellij.ide.license.LicenseSource;
import com.intellij.ide.license.NameVisitor;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.license.ValueVisitor;
import com.intellij.jba.data.Node2;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PeerHandler implements LicenseDescriber {
  /**
   * Collaborator given at construction; no method here names it directly, though resolveName and
   * resolveLabel read a field of this through ReflectionHelper.
   */
  @NotNull
  private final ActionHost2 provider;
  /**
   * Filled once by the static initializer with 33 entries; decode reads it by index and never
   * writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Per-index cache of decode results, parallel to encodedStrings; a null slot means the entry has
   * not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Fills the encoded string table from two packed blobs of length-prefixed chunks.
  static {
    // Both blobs together must yield at most 33 chunks, or the next store into strings throws
    // ArrayIndexOutOfBoundsException.
    String[] strings = new String[33];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk. Every later length is read from the character just before that
    // chunk.
    char chunkLength = '\u0018';
    int position = -1;
    while (true) {
      // Skips one character: the length prefix, or for the first chunk the starting position of
      // -1.
      position++;
      strings[count++] = decryptChunk(data.substring(position, position + chunkLength), 39);
      if ((position += chunkLength) >= dataLength) {
        break;
      }
      // The character at the new position is the next chunk's length; the position++ at the top of
      // the loop then steps past it.
      chunkLength = data.charAt(position);
    }
    // Second blob is parsed the same way but XOR-ed with key 84 instead of 39, and its chunks
    // follow the first blob's in the same array.
    data = "";
    dataLength = ""
        .length();
    chunkLength = '\f';
    position = -1;
    while (true) {
      position++;
      strings[count++] = decryptChunk(data.substring(position, position + chunkLength), 84);
      if ((position += chunkLength) >= dataLength) {
        break;
      }
      chunkLength = data.charAt(position);
    }
    encodedStrings = strings;
    // Starts empty so that decode fills each slot only on first use.
    decodedStrings = new String[33];
  }

  /**
   * Only provider is stored; nothing derived from keyHigh or key is kept on the instance.
   */
  public PeerHandler(@NotNull byte keyHigh, @NotNull ActionHost2 provider, long key) {
    long combinedKey = (long) keyHigh << 56 | key << 8 >>> 8;
    this.provider = provider;
  }

  @Override
  @NlsSafe
  @NotNull
  public String resolveName(@NotNull Context context, long key) {
    // When key is not positive, no reflective call happens and context itself is cast to the
    // String result.
    try {
      Object result = context;
      if (key > 0L) {
        // The host object is read reflectively from a field of this and becomes the receiver of
        // the resolved method, which receives context as its only argument.
        Object host = ReflectionHelper.field(-6971814337333160186L, key).get(this);
        result = call(ReflectionHelper.method(-6995880496185789385L, key), host, ReflectionHelper.args(context));
      }
      return (String) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @Nullable
  public String resolveLabel(@NotNull long key, @NotNull Context context) {
    try {
      // Sub-key passed to the target method along with context; the unmodified key is used only to
      // resolve the field and method.
      long labelKey = key ^ 0x265486509cf1L;
      Object host = ReflectionHelper.field(-5487012315697955869L, key).get(this);
      return (String) call(ReflectionHelper.method(-5486932703399694051L, key), host,
          ReflectionHelper.args(labelKey, context));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @Nullable
  public String resolveTitle(@NotNull byte keyHigh, long key, @NotNull Node2 node) {
    try {
      // Rebuilds a full 64-bit key with keyHigh as the top byte and the low 56 bits of key. For
      // example, keyHigh 0x01 and key 0x7F00000000000005 give 0x0100000000000005, because key << 8
      // >>> 8 clears key's own top byte. A negative keyHigh ends up in the top byte the same way,
      // since the shift by 56 drops its sign-extended bits.
      long fullKey = (long) keyHigh << 56 | key << 8 >>> 8;
      long firstCheckKey = fullKey ^ 0x1a16b77acce6L;
      long secondCheckKey = fullKey ^ 0x7cd333e5e1dbL;
      long messageKey = fullKey ^ 0x554a84dbe91fL;
      long thirdCheckKey = fullKey ^ 0x428d43c4459dL;
      String guard = ObfuscationGuard.getKey();
      // Result of the first static boolean check on node, kept as 1 or 0 because the same variable
      // later carries an id for decode.
      int result = (Boolean) call(ReflectionHelper.method(-5568081896028377571L, fullKey), null,
          ReflectionHelper.args(firstCheckKey, node)) ? 1 : 0;
      // Second stage, only when keyHigh is non-negative and the guard is set: a passed first check
      // returns the message at once; otherwise the second check replaces result.
      if (keyHigh >= 0 && guard != null) {
        if (result != 0) {
          // Formats a decoded pattern with messageKey and an empty argument array, so the pattern
          // gets no substituted values.
          return (String) call(ReflectionHelper.method(-5719777551217881849L, fullKey), null,
              ReflectionHelper.args(decode(-1901563560 - -(char) -16006, 1901563560 - (char) -10624, (int) fullKey),
                  messageKey, new Object[0]));
        }
        result = (Boolean) call(ReflectionHelper.method(-5567878087559089595L, fullKey), null,
            ReflectionHelper.args(node, secondCheckKey)) ? 1 : 0;
      }
      // Third stage, only when the guard is set: a passed earlier check returns the message;
      // otherwise the third check replaces result. Checks are tried in order and the first one
      // that passes wins.
      if (guard != null) {
        if (result != 0) {
          return (String) call(ReflectionHelper.method(-5719777551217881849L, fullKey), null,
              ReflectionHelper.args(decode(-1901563560 - -(char) -16006, 1901563560 - (char) -10624, (int) fullKey),
                  messageKey, new Object[0]));
        }
        result = (Boolean) call(ReflectionHelper.method(-5567948351931154968L, fullKey), null,
            ReflectionHelper.args(thirdCheckKey, node)) ? 1 : 0;
      }
      // For a positive key, failing every check gives null. Otherwise result is replaced by a
      // fixed id that picks the final pattern. For a non-positive key, the 0 or 1 from the last
      // check goes to decode as its id.
      if (key > 0L) {
        if (result == 0) {
          return null;
        }
        result = -1901563560 - -(char) -16005;
      }
      return (String) call(ReflectionHelper.method(-5719777551217881849L, fullKey), null,
          ReflectionHelper.args(decode(result, 1901563560 - (char) -21094, (int) fullKey), messageKey, new Object[0]));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isActive(@NotNull long key, @NotNull Node2 node) {
    try {
      // Sub-key handed to the method that is invoked on node itself; the result is unboxed, so a
      // null return would throw NullPointerException.
      long checkKey = key ^ 0x58f24fe212f8L;
      return (Boolean) call(ReflectionHelper.method(8946135818060779862L, key), node, ReflectionHelper.args(checkKey));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isEnabled(@NotNull Node2 node, long key) {
    try {
      long checkKey = key ^ 0xf1a949c05b2L;
      // Splits checkKey into its top byte and its low 56 bits, the same (byte, long) pair that
      // resolveTitle joins back together. For example, 0x0102030405060708 becomes 0x01 and
      // 0x02030405060708.
      int checkKeyHigh = (int) (checkKey >>> 56);
      long checkKeyLow = checkKey << 8 >>> 8;
      return (Boolean) call(ReflectionHelper.method(5953625434100773559L, key), node,
          ReflectionHelper.args((byte) checkKeyHigh, checkKeyLow));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean hasFlag(@NotNull long key, @NotNull Node2 node) {
    try {
      long entityKey = key ^ 0x3cacbbff19c7L;
      long visitorKey = key ^ 0x6d82600dfd49L;
      String guard = ObfuscationGuard.getKey();
      // With the guard set, a node that is not a LicenseSource returns false and no reflective
      // call is made.
      if (guard != null && !(node instanceof LicenseSource)) {
        return false;
      }
      LicenseSource source = (LicenseSource) node;
      // Gets an entity from the source, then lets it evaluate a fresh BooleanFlag visitor.
      Object entity = call(ReflectionHelper.method(-782087872258929122L, key), source, ReflectionHelper.args(entityKey));
      Object flag = call(ReflectionHelper.method(-782033797016639591L, key), entity,
          ReflectionHelper.args(visitorKey, new BooleanFlag()));
      // Boolean.TRUE.equals treats a null or non-Boolean visitor result as false instead of
      // throwing.
      return Boolean.TRUE.equals(flag);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NlsSafe
  @NotNull
  public String describe(@NotNull long key, @NotNull Node2 node) {
    try {
      long entityKey = key ^ 0x3b410dbb76efL;
      long visitorKey = key ^ 0x6a6fd6499261L;
      long nameKey = key ^ 0x59650a44ed9dL;
      long formatKey = key ^ 0x102a715bc3aaL;
      String guard = ObfuscationGuard.getKey();
      String details;
      // The full entity path runs only for a positive key, a set guard and a LicenseSource node.
      // In every other case a name is read from the node, or the node itself is used when the key
      // is not positive.
      if (key > 0L && guard != null && node instanceof LicenseSource) {
        LicenseSource source = (LicenseSource) node;
        Entity entity = (Entity) call(ReflectionHelper.method(-7346091357165199050L, key), source,
            ReflectionHelper.args(entityKey));
        // Both entity calls use the same resolved method and visitorKey and differ only in the
        // visitor. String.valueOf makes a null result the text "null", not a null string.
        String name = String.valueOf(call(ReflectionHelper.method(-7346022409524393807L, key), entity,
            ReflectionHelper.args(visitorKey, new NameVisitor())));
        String text = String.valueOf(call(ReflectionHelper.method(-7346022409524393807L, key), entity,
            ReflectionHelper.args(visitorKey, new DefaultVisitor())));
        // The separator and name are appended only when the name is non-empty, so an empty name
        // leaves details equal to text.
        String suffix = StringUtil.isEmpty(name) ? "" : decode(2066318550 - 27761, 2066318550 - 26520, (int) key) + name;
        details = text + suffix;
      } else {
        Object value = node;
        if (key > 0L) {
          value = call(ReflectionHelper.method(-7335709593818961166L, key), node, ReflectionHelper.args(nameKey));
        }
        details = (String) value;
      }
      String pattern = decode(2066318550 - 27762, 2066318550 - 16647, (int) key);
      // A negative key returns the decoded pattern without formatting, so details is computed but
      // not used.
      if (key < 0L) {
        return pattern;
      }
      // Formats the pattern with details as its only argument through a static method resolved
      // from the key.
      return (String) call(ReflectionHelper.method(-7338050444814997582L, key), null,
          ReflectionHelper.args(pattern, formatKey, new Object[]{details}));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NlsSafe
  @Nullable
  public String fmtDate(@NotNull long key, @NotNull Node2 node) {
    try {
      // Three sub-keys: one for each of the two date lookups, plus one for the final formatting
      // call.
      long nodeDateKey = key ^ 0x6aa78d153be3L;
      long entityDateKey = key ^ 0xe87dbf166b8L;
      long formatKey = key ^ 0x1b85470796daL;
      String guard = ObfuscationGuard.getKey();
      // Both dates are fetched up front, even on paths that return before using them; either one
      // may be null.
      Date nodeDate = (Date) call(ReflectionHelper.method(-3656695503283283860L, key), null,
          ReflectionHelper.args(node, nodeDateKey));
      Date entityDate = (Date) call(ReflectionHelper.method(-3639128815299872610L, key), null,
          ReflectionHelper.args(entityDateKey, node));
      Object target = nodeDate;
      // With a positive key and the guard set, a missing node date returns null, and entityDate
      // becomes the receiver of the comparison that follows.
      if (key > 0L && guard != null) {
        if (target == null) {
          return null;
        }
        target = entityDate;
      }
      // With the guard set, a null receiver returns null; otherwise the receiver becomes the
      // current time, so entityDate is checked against now.
      if (guard != null) {
        if (target == null) {
          return null;
        }
        target = new Date();
      }
      // The boolean outcome picks the message. For a non-negative key, true formats the node date;
      // false swaps in a fixed id that selects the pattern for the entity date.
      int result = (Boolean) call(ReflectionHelper.method(-3481831756674029163L, key), target,
          ReflectionHelper.args(entityDate)) ? 1 : 0;
      if (key >= 0L) {
        if (result != 0) {
          return (String) call(ReflectionHelper.method(-3505478017168444734L, key), null,
              ReflectionHelper.args(decode(1299559050 - 25975, 1299559050 - (char) -21821, (int) key), formatKey,
                  new Object[]{DateFormatUtil.formatDate(nodeDate)}));
        }
        result = 1299559050 - 25976;
      }
      // For a negative key, the 0 or 1 from the comparison goes straight to decode as its id.
      // Either way the pattern is formatted with entityDate, which DateFormatUtil.formatDate
      // receives even when it is null.
      return (String) call(ReflectionHelper.method(-3505478017168444734L, key), null,
          ReflectionHelper.args(decode(result, 1299559050 - (char) -21583, (int) key), formatKey,
              new Object[]{DateFormatUtil.formatDate(entityDate)}));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static Date getNodeDate(@NotNull Node2 node, long key) {
    try {
      // Sub-key for a single reflective getter on node; the returned object is cast to Date, and
      // null passes through.
      long dateKey = key ^ 0x58581f5f4341L;
      return (Date) call(ReflectionHelper.method(-620099179873670845L, key), node, ReflectionHelper.args(dateKey));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static Date getEntityDate(@NotNull long key, @NotNull Node2 node) {
    try {
      long entityKey = key ^ 0x3e69e0164527L;
      long idKey = key ^ 0x68cab60e25b1L;
      int idKeyHigh = (int) (idKey >>> 56);
      long idKeyLow = idKey << 8 >>> 8;
      long holderKey = key ^ 0x119b68697e5dL;
      long visitorKey = key ^ 0x6f473be4a1a9L;
      String guard = ObfuscationGuard.getKey();
      // With the guard set, a node that is not a LicenseSource returns null; otherwise it is cast
      // and used as the source.
      if (guard != null && !(node instanceof LicenseSource)) {
        return null;
      }
      LicenseSource source = (LicenseSource) node;
      Entity entity = (Entity) call(ReflectionHelper.method(-6213430385339739394L, key), source,
          ReflectionHelper.args(entityKey));
      // An id string is read from the source using the (byte, long) split of idKey. DateHolder
      // then carries that id together with holderKey into the entity's visitor call, which yields
      // the Date.
      String id = (String) call(ReflectionHelper.method(-6168527598338087579L, key), source,
          ReflectionHelper.args((byte) idKeyHigh, idKeyLow));
      return (Date) call(ReflectionHelper.method(-6213372494006420615L, key), entity,
          ReflectionHelper.args(visitorKey, new DateHolder(holderKey, id)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NlsSafe
  @Nullable
  public String getKind(@NotNull Node2 node, long key) {
    try {
      // One reflective call on node with a derived key; whatever String it returns, or null, is
      // passed straight back.
      long kindKey = key ^ 0x31f47f9d1d10L;
      return (String) call(ReflectionHelper.method(-3560503148594062396L, key), node, ReflectionHelper.args(kindKey));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NlsSafe
  @Nullable
  public String getSummary(@NotNull Node2 node, long key) {
    try {
      long entityKey = key ^ 0x3ca4fc89bfccL;
      long visitorKey = key ^ 0x6d8a277b5b42L;
      long formatKey = key ^ 0x17cf80690a89L;
      String guard = ObfuscationGuard.getKey();
      String summary = null;
      // The entity path runs when the guard is null or the node is a LicenseSource. With no guard,
      // a node of another type reaches the cast and fails with ClassCastException.
      if (guard == null || node instanceof LicenseSource) {
        LicenseSource source = (LicenseSource) node;
        Entity entity = (Entity) call(ReflectionHelper.method(5993859206576023573L, key), source,
            ReflectionHelper.args(entityKey));
        Object value = call(ReflectionHelper.method(5993913352681652626L, key), entity,
            ReflectionHelper.args(visitorKey, new ValueVisitor()));
        // With the guard set, a null value becomes a null summary. Otherwise value.toString()
        // runs, which throws on null when there is no guard.
        summary = guard != null && value == null ? null : value.toString();
        if (key <= 0L) {
          return guard;
        }
        // Without a guard the summary is dropped even when one was computed, so the later steps
        // see null.
        if (guard == null) {
          summary = null;
        }
      }
      String text = summary;
      if (key <= 0L) {
        return text;
      }
      // With the guard set, a null summary returns null. Otherwise the decoded pattern replaces
      // text, and the summary is formatted into it as the only argument.
      if (guard != null) {
        if (text == null) {
          return null;
        }
        text = decode(-1977846300 + -(char) -23390, 1977846300 + (char) -16243, (int) key);
      }
      return (String) call(ReflectionHelper.method(5983320289580510865L, key), null,
          ReflectionHelper.args(text, formatKey, new Object[]{summary}));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @Nullable
  public String resolveMnemonicText(@NotNull Node2 node, @NotNull long key, @NotNull Context context) {
    try {
      long checkKey = key ^ 0x43f29636aa35L;
      long holderKey = key ^ 0x49f2f3dcf5cL;
      long lookupKey = key ^ 0x454113c20822L;
      int lookupKeyHigh = (int) (lookupKey >>> 56);
      long lookupKeyLow = lookupKey << 8 >>> 8;
      long textKey = key ^ 0x1d33e011dcfaL;
      long formatKey = key ^ 0x6a6b2108a2f1L;
      Object check = context;
      // For a negative key, context itself is unboxed as the Boolean condition. Otherwise a static
      // check on node decides it.
      if (key >= 0L) {
        check = call(ReflectionHelper.method(-480526985378350677L, key), null, ReflectionHelper.args(node, checkKey));
      }
      if ((Boolean) check) {
        // Walks three reflective steps: a holder from a static call, an element looked up on it
        // with the (byte, long) split of lookupKey, then text from that element given context,
        // textKey and false.
        Object holder = call(ReflectionHelper.method(-356338619447125071L, key), null, ReflectionHelper.args(holderKey));
        Object element = call(ReflectionHelper.method(-328782460836350419L, key), holder,
            ReflectionHelper.args((byte) lookupKeyHigh, lookupKeyLow));
        String text = (String) call(ReflectionHelper.method(-508211193303593074L, key), element,
            ReflectionHelper.args(context, textKey, false));
        // The text is passed through BundleBase.replaceMnemonicAmpersand before being formatted
        // into the decoded pattern, so its mnemonic ampersand marker is handled first.
        return (String) call(ReflectionHelper.method(-328345239352457495L, key), null,
            ReflectionHelper.args(decode(729404550 + (char) -23371, -729404550 - 22497, (int) key), formatKey,
                new Object[]{BundleBase.replaceMnemonicAmpersand(text)}));
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Invokes a reflectively resolved method, rethrowing what the target itself threw.
  private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
    // Unwrapping InvocationTargetException lets callers see the exception the target actually
    // threw. Other reflection failures, such as IllegalAccessException, propagate unchanged.
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * XORs each character with key ^ mask, where the mask cycles through seven values by index. For
   * example, index 8 uses slot 8 % 7 = 1, mask 13, and with key 39 the XOR value is 39 ^ 13 = 42.
   * The do-while touches index 0 before testing the length, so an empty chunk throws. Results are
   * interned.
   */
  private static String decryptChunk(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0: mask = 65; break;
        case 1: mask = 13; break;
        case 2: mask = 42; break;
        case 3: mask = 92; break;
        case 4: mask = 38; break;
        case 5: mask = 71; break;
        default: mask = 120; break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  // Decodes an entry of the encoded string table once and caches the result.
  private static String decode(int id, int seed, int key) {
    // The table index comes from id, key and a constant, cut to 16 bits. It must land below 33, or
    // the array access throws.
    int index = (id ^ key ^ 0xffff83c8) & 0xffff;
    // The cache is keyed by index alone, so a later call that reaches the same index returns the
    // first decoded string whatever seed or key it passes.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first character selects the shift value from this 256-way
      // table.
      switch (chars[0] & 0xff) {
        case 0: shift = 102; break;
        case 1: shift = 248; break;
        case 2: shift = 25; break;
        case 3: shift = 241; break;
        case 4: shift = 168; break;
        case 5: shift = 236; break;
        case 6: shift = 122; break;
        case 7: shift = 113; break;
        case 8: shift = 4; break;
        case 9: shift = 159; break;
        case 10: shift = 211; break;
        case 11: shift = 23; break;
        case 12: shift = 35; break;
        case 13: shift = 11; break;
        case 14: shift = 149; break;
        case 15: shift = 44; break;
        case 16: shift = 217; break;
        case 17: shift = 179; break;
        case 18: shift = 177; break;
        case 19: shift = 150; break;
        case 20: shift = 135; break;
        case 21: shift = 94; break;
        case 22: shift = 78; break;
        case 23: shift = 139; break;
        case 24: shift = 242; break;
        case 25: shift = 196; break;
        case 26: shift = 109; break;
        case 27: shift = 172; break;
        case 28: shift = 183; break;
        case 29: shift = 161; break;
        case 30: shift = 189; break;
        case 31: shift = 185; break;
        case 32: shift = 31; break;
        case 33: shift = 108; break;
        case 34: shift = 62; break;
        case 35: shift = 126; break;
        case 36: shift = 58; break;
        case 37: shift = 33; break;
        case 38: shift = 176; break;
        case 39: shift = 59; break;
        case 40: shift = 3; break;
        case 41: shift = 46; break;
        case 42: shift = 141; break;
        case 43: shift = 16; break;
        case 44: shift = 228; break;
        case 45: shift = 100; break;
        case 46: shift = 17; break;
        case 47: shift = 64; break;
        case 48: shift = 120; break;
        case 49: shift = 238; break;
        case 50: shift = 117; break;
        case 51: shift = 167; break;
        case 52: shift = 153; break;
        case 53: shift = 244; break;
        case 54: shift = 234; break;
        case 55: shift = 202; break;
        case 56: shift = 38; break;
        case 57: shift = 250; break;
        case 58: shift = 88; break;
        case 59: shift = 197; break;
        case 60: shift = 156; break;
        case 61: shift = 227; break;
        case 62: shift = 91; break;
        case 63: shift = 224; break;
        case 64: shift = 143; break;
        case 65: shift = 154; break;
        case 66: shift = 27; break;
        case 67: shift = 1; break;
        case 68: shift = 210; break;
        case 69: shift = 175; break;
        case 70: shift = 13; break;
        case 71: shift = 192; break;
        case 72: shift = 124; break;
        case 73: shift = 107; break;
        case 74: shift = 69; break;
        case 75: shift = 190; break;
        case 76: shift = 39; break;
        case 77: shift = 191; break;
        case 78: shift = 6; break;
        case 79: shift = 251; break;
        case 80: shift = 245; break;
        case 81: shift = 68; break;
        case 82: shift = 123; break;
        case 83: shift = 76; break;
        case 84: shift = 67; break;
        case 85: shift = 81; break;
        case 86: shift = 173; break;
        case 87: shift = 160; break;
        case 88: shift = 73; break;
        case 89: shift = 82; break;
        case 90: shift = 86; break;
        case 91: shift = 127; break;
        case 92: shift = 87; break;
        case 93: shift = 220; break;
        case 94: shift = 80; break;
        case 95: shift = 218; break;
        case 96: shift = 147; break;
        case 97: shift = 214; break;
        case 98: shift = 2; break;
        case 99: shift = 200; break;
        case 100: shift = 96; break;
        case 101: shift = 169; break;
        case 102: shift = 89; break;
        case 103: shift = 166; break;
        case 104: shift = 37; break;
        case 105: shift = 41; break;
        case 106: shift = 130; break;
        case 107: shift = 213; break;
        case 108: shift = 14; break;
        case 109: shift = 51; break;
        case 110: shift = 28; break;
        case 111: shift = 212; break;
        case 112: shift = 254; break;
        case 113: shift = 45; break;
        case 114: shift = 209; break;
        case 115: shift = 201; break;
        case 116: shift = 121; break;
        case 117: shift = 198; break;
        case 118: shift = 61; break;
        case 119: shift = 30; break;
        case 120: shift = 90; break;
        case 121: shift = 105; break;
        case 122: shift = 180; break;
        case 123: shift = 85; break;
        case 124: shift = 132; break;
        case 125: shift = 195; break;
        case 126: shift = 18; break;
        case 127: shift = 116; break;
        case 128: shift = 140; break;
        case 129: shift = 50; break;
        case 130: shift = 24; break;
        case 131: shift = 32; break;
        case 132: shift = 152; break;
        case 133: shift = 137; break;
        case 134: shift = 118; break;
        case 135: shift = 246; break;
        case 136: shift = 10; break;
        case 137: shift = 49; break;
        case 138: shift = 22; break;
        case 139: shift = 110; break;
        case 140: shift = 75; break;
        case 141: shift = 42; break;
        case 142: shift = 77; break;
        case 143: shift = 99; break;
        case 144: shift = 194; break;
        case 145: shift = 40; break;
        case 146: shift = 119; break;
        case 147: shift = 97; break;
        case 148: shift = 19; break;
        case 149: shift = 60; break;
        case 150: shift = 83; break;
        case 151: shift = 148; break;
        case 152: shift = 72; break;
        case 153: shift = 9; break;
        case 154: shift = 0; break;
        case 155: shift = 207; break;
        case 156: shift = 106; break;
        case 157: shift = 104; break;
        case 158: shift = 93; break;
        case 159: shift = 219; break;
        case 160: shift = 146; break;
        case 161: shift = 84; break;
        case 162: shift = 222; break;
        case 163: shift = 98; break;
        case 164: shift = 20; break;
        case 165: shift = 226; break;
        case 166: shift = 203; break;
        case 167: shift = 155; break;
        case 168: shift = 5; break;
        case 169: shift = 199; break;
        case 170: shift = 184; break;
        case 171: shift = 158; break;
        case 172: shift = 15; break;
        case 173: shift = 243; break;
        case 174: shift = 233; break;
        case 175: shift = 79; break;
        case 176: shift = 92; break;
        case 177: shift = 21; break;
        case 178: shift = 247; break;
        case 179: shift = 193; break;
        case 180: shift = 114; break;
        case 181: shift = 70; break;
        case 182: shift = 187; break;
        case 183: shift = 47; break;
        case 184: shift = 229; break;
        case 185: shift = 65; break;
        case 186: shift = 115; break;
        case 187: shift = 186; break;
        case 188: shift = 103; break;
        case 189: shift = 34; break;
        case 190: shift = 239; break;
        case 191: shift = 252; break;
        case 192: shift = 182; break;
        case 193: shift = 230; break;
        case 194: shift = 133; break;
        case 195: shift = 145; break;
        case 196: shift = 253; break;
        case 197: shift = 57; break;
        case 198: shift = 164; break;
        case 199: shift = 215; break;
        case 200: shift = 112; break;
        case 201: shift = 131; break;
        case 202: shift = 165; break;
        case 203: shift = 54; break;
        case 204: shift = 136; break;
        case 205: shift = 48; break;
        case 206: shift = 95; break;
        case 207: shift = 235; break;
        case 208: shift = 237; break;
        case 209: shift = 71; break;
        case 210: shift = 101; break;
        case 211: shift = 63; break;
        case 212: shift = 231; break;
        case 213: shift = 52; break;
        case 214: shift = 240; break;
        case 215: shift = 162; break;
        case 216: shift = 188; break;
        case 217: shift = 74; break;
        case 218: shift = 170; break;
        case 219: shift = 216; break;
        case 220: shift = 55; break;
        case 221: shift = 157; break;
        case 222: shift = 223; break;
        case 223: shift = 144; break;
        case 224: shift = 178; break;
        case 225: shift = 12; break;
        case 226: shift = 66; break;
        case 227: shift = 232; break;
        case 228: shift = 138; break;
        case 229: shift = 204; break;
        case 230: shift = 174; break;
        case 231: shift = 151; break;
        case 232: shift = 171; break;
        case 233: shift = 125; break;
        case 234: shift = 206; break;
        case 235: shift = 36; break;
        case 236: shift = 163; break;
        case 237: shift = 225; break;
        case 238: shift = 129; break;
        case 239: shift = 255; break;
        case 240: shift = 142; break;
        case 241: shift = 181; break;
        case 242: shift = 128; break;
        case 243: shift = 53; break;
        case 244: shift = 8; break;
        case 245: shift = 111; break;
        case 246: shift = 29; break;
        case 247: shift = 249; break;
        case 248: shift = 26; break;
        case 249: shift = 208; break;
        case 250: shift = 43; break;
        case 251: shift = 221; break;
        case 252: shift = 56; break;
        case 253: shift = 7; break;
        case 254: shift = 134; break;
        default: shift = 205; break;
      }
      // Two starting masks come from the low and second bytes of seed ^ key, each reduced by shift
      // modulo 256. For example, a low byte of 16 with a shift of 20 gives 16 - 20 + 256 = 252.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate masks. After each character is decoded, its mask is
      // rotated right by 3 within 8 bits and XOR-ed with the decoded character. Each output
      // therefore depends on all earlier same-parity characters, and decoding must run front to
      // back.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share a single instance. There is no locking, so
      // threads racing on an empty slot may both decode it before one write wins.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased at run time, so checked exceptions pass through without
    // being wrapped. The RuntimeException return type lets callers write throw rethrow(t), though
    // the method never returns normally.
    throw (T) thrown;
  }
}
