/*
 * Produces strings about D and H instances, reaching D, zh, zr and the X delegate through kp: kp.a
 * builds argument arrays, kp.d resolves a Method from a constant id plus the caller's key, and
 * kp.c resolves the member holding the delegate. Most methods XOR their key with constants to get
 * one key per call, and pass it whole or split into int, int and short pieces to the private
 * static helpers, which query D, zh and zr the same way. A null from A.z() selects the regular
 * path wherever it is tested. Message patterns come from decodeString, and null inputs or results
 * are reported by passing an index to a resolved static method.
 */
package com.intellij.ide.z.D;

import com.intellij.BundleBase;
import com.intellij.ide.z.W.Du;
import com.intellij.ide.z.W.kp;
import com.intellij.ide.z.W.zh;
import com.intellij.ide.z.W.zn;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;
import com.intellij.dates.D;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods of this class are reached through kp's keyed reflection lookups,
// so their names are part of how the calls resolve.
public final class o implements S {
  @NotNull
  private final X z;
  /**
   * Table of 33 first-stage decoded texts built by the static block; decodeString picks an entry
   * by slot and decodes it a second time.
   */
  private static final String[] strings;
  /**
   * Cache with one slot per strings entry; a slot stays null until decodeString first asks for it,
   * then holds the interned second-stage result for every later call.
   */
  private static final String[] decodedStrings;

  static {
    // Holds both blobs' parts in order; count is the next free index and is not reset when the
    // second blob starts, so its parts follow the first blob's.
    String[] decoded = new String[33];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // Only the first part's length comes from a constant, 24 here; every later length is the
    // character just before its part.
    char partLength = '\u0018';
    // Starting at -1 lets the increment at the top of the loop move onto index 0 for the first
    // part and past the length character for each later part.
    int position = -1;
    // Combined with the per-position masks below; with key 114 and mask 83 the first character of
    // a part is XORed with 114 ^ 83 = 33.
    int key = 114;
    boolean secondBlob = false;
    // One pass per part: decode, store, then either read the next length or switch blobs; the loop
    // ends only through the break after the second blob.
    while (true) {
      position++;
      // A copy of the part, decoded in place below.
      char[] chars = blob.substring(position, position + partLength).toCharArray();
      int index = 0;
      // The do-while runs its body before testing, so a part is expected to hold at least one
      // character.
      do {
        int mask;
        // The mask depends on the position within the part modulo 7, so positions 0 and 7 both use
        // 83 and position 6 uses 121 from the default branch.
        switch (index % 7) {
          case 0: {
            mask = 83;
            break;
          }
          case 1: {
            mask = 72;
            break;
          }
          case 2: {
            mask = 6;
            break;
          }
          case 3: {
            mask = 99;
            break;
          }
          case 4: {
            mask = 67;
            break;
          }
          case 5: {
            mask = 11;
            break;
          }
          default: {
            mask = 121;
            break;
          }
        }
        // XOR with key ^ mask flips the same bits again if applied twice, so the step is its own
        // inverse; for key 114 at position 1 the factor is 114 ^ 72 = 58.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Stores the part at the next slot and advances count; intern returns one shared instance
      // for equal text.
      decoded[count++] = new String(chars).intern();
      // position now sits on the character after the part; while it is inside the blob that
      // character is the next part's length and the loop goes on.
      if ((position += partLength) < blobLength) {
        // each part is prefixed with the length of the next one
        partLength = blob.charAt(position);
        continue;
      }
      // Second blob finished: leave the loop with count parts stored.
      if (secondBlob) {
        break;
      }
      // Restart on the second blob with its own first length, 12, and key 9, which turns the
      // position-0 factor into 9 ^ 83 = 90.
      blob = "";
      blobLength = blob.length();
      partLength = '\f';
      position = -1;
      key = 9;
      secondBlob = true;
    }
    // strings is final and set only here; decodedStrings has the same 33 slots, all null until
    // decodeString fills them.
    strings = decoded;
    decodedStrings = new String[33];
  }

  public o(@NotNull final X delegate, final long key) {
    // z(0) never returns normally, so a null delegate stops construction before the field is
    // assigned; with A.z() null, index 0 yields an IllegalArgumentException.
    if (delegate == null) {
      z(0);
    }
    this.z = delegate;
  }

  /**
   * For a non-negative key, reads the delegate and returns what its resolved method gives for
   * context, reporting a null context with index 1 and a null String with index 2; with a negative
   * key no delegate call is made.
   */
  @Override
  @NlsSafe
  @NotNull
  public String D(@NotNull final long key, @NotNull final com.intellij.ide.z.H context) {
    try {
      Object result = context;
      if (key >= 0L) {
        if (context == null) {
          // Index 1 marks the null context; the report Method is resolved with the same id as the
          // null-result report further down, so only the index differs.
          Object[] reportArgs = kp.a(1);
          // kp.d resolves the report Method from its constant id together with key; it is invoked
          // with null as receiver, so it is static.
          Method report = kp.d(-6959797483768723637L, key);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            // Rethrowing the target exception lets the report's own exception reach the caller
            // instead of the reflection wrapper; the same unwrap follows every invoke in this
            // class.
            throw e.getTargetException();
          }
        }
        // Fetches the X delegate from this instance via the member kp.c resolves for the key.
        Object delegate = kp.c(-6964971009170196448L, key).get(this);
        Object[] args = kp.a(context);
        // The Method for the delegate call comes from its own id, resolved with the same key.
        Method method = kp.d(-7025084559690199464L, key);
        try {
          // context is the only argument; the delegate's return is expected to be a String, as the
          // cast below requires.
          result = method.invoke(delegate, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) result;
      // A null String is an error only on the non-negative path; index 2 is one of the two
      // null-result indexes in z(int).
      if (key >= 0L && text == null) {
        Object[] reportArgs = kp.a(2);
        Method report = kp.d(-6959797483768723637L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return text;
    }
    catch (Throwable thrown) {
      // sneakyThrow always throws, so this throw is never reached; it exists so the compiler sees
      // the catch block end abruptly.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Like D(long, H) it calls the delegate with context, but it makes the call regardless of the
   * key's sign and hands the delegate a key derived from its own, split into three pieces.
   */
  @Override
  @Nullable
  public String z(@NotNull final long key, @NotNull final com.intellij.ide.z.H context) {
    try {
      // Split example: if callKey is 0x123456789ABC then keyHigh is 0x1234 (bits 32 and up),
      // keyMid is 0x5678 (bits 16 to 31) and keyLow is 0x9ABC (bits 0 to 15).
      long callKey = key ^ 0x7375ef3edebL;
      int keyHigh = (int) (callKey >>> 32);
      int keyMid = (int) (callKey << 32 >>> 48);
      int keyLow = (int) (callKey << 48 >>> 48);
      if (context == null) {
        // Index 3 reports a null context for this method; it shares its first message part with
        // index 1 in z(int).
        Object[] reportArgs = kp.a(3);
        Method report = kp.d(1605432378444369509L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reads the delegate exactly as D(long, H) does, but with this method's own ids.
      Object delegate = kp.c(1619328748364804366L, key).get(this);
      // The order int, H, int, short has to match the parameter list of the Method kp.d returns;
      // the short cast keeps all 16 bits of keyLow.
      Object[] args = kp.a(keyHigh, context, keyMid, (short) keyLow);
      Method method = kp.d(1619595324047229491L, key);
      try {
        return (String) method.invoke(delegate, args);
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
   * Runs up to three Boolean checks on data and returns one of two decoded messages depending on
   * which succeeded, or null when none did.
   */
  @Override
  @Nullable
  public String z(@NotNull final D data, final long key) {
    try {
      long checkKey = key ^ 0xd23281adf6fL;
      int keyHigh = (int) (checkKey >>> 32);
      int keyMid = (int) (checkKey << 32 >>> 48);
      int keyLow = (int) (checkKey << 48 >>> 48);
      // Each helper call gets its own XOR-derived key; checkKey alone is split because its target
      // takes int, int, short.
      long secondCheckKey = key ^ 0x64b51ec76b78L;
      long messageKey = key ^ 0x6c170af40f86L;
      long thirdCheckKey = key ^ 0x622e3052e615L;
      com.intellij.ide.z.C[] flags = A.z();
      // The null-data report only runs when A.z() is null; index 4 shares its first message part
      // with 5, 6, 7 and 15.
      if (flags == null && data == null) {
        Object[] reportArgs = kp.a(4);
        Method report = kp.d(3370365519939663591L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Argument order matches the private static z(int, int, D, short) below, which rebuilds
      // checkKey from the three pieces.
      Object[] args = kp.a(keyHigh, keyMid, data, (short) keyLow);
      // invoke receives null as target, so the resolved check is static.
      Method method = kp.d(3385185111781318062L, key);
      boolean matched;
      try {
        matched = (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With A.z() null and a positive key, primary is set when the first or second check passes,
      // otherwise matched takes the third. With key 0, primary needs the first check and a
      // second-check pass only sets matched. With a negative key, primary needs the first check
      // and matched takes the third. With A.z() non-null, only the first check runs and it sets
      // matched.
      boolean primary = false;
      if (flags == null) {
        if (key >= 0L) {
          if (matched) {
            primary = true;
          }
          else {
            // Parameters (long, D) fit the private static q(long, D) below.
            Object[] secondArgs = kp.a(secondCheckKey, data);
            Method secondMethod = kp.d(3385291098203558290L, key);
            try {
              matched = (Boolean) secondMethod.invoke(null, secondArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (!primary && key != 0L) {
          if (matched) {
            primary = true;
          }
          else {
            // Parameters (D, long) fit the private static D(D, long) below.
            Object[] thirdArgs = kp.a(data, thirdCheckKey);
            Method thirdMethod = kp.d(3385338797049763517L, key);
            try {
              matched = (Boolean) thirdMethod.invoke(null, thirdArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      // Example: positive key, A.z() null, first check false, second true: primary is true and
      // this message is returned.
      if (primary) {
        // The formatter gets messageKey, a decoded pattern and an empty parameter array, so the
        // pattern is used without substitutions.
        Object[] messageArgs = kp.a(messageKey, decodeString(835833390 - 26942, 835833390 - (char) -16983, (int) key), new Object[0]);
        Method message = kp.d(3233376403134595635L, key);
        try {
          return (String) message.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reached when matched holds the deciding check's result, such as the third check passing
      // after the first two failed.
      if (matched) {
        Object[] messageArgs = kp.a(messageKey, decodeString(835833390 - 26941, 835833390 - (char) -14824, (int) key), new Object[0]);
        Method message = kp.d(3233376403134595635L, key);
        try {
          return (String) message.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Neither message applies, so the caller gets null, as the @Nullable marks.
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean z(@NotNull final int keyHigh, final int keyMid, @NotNull final D data, final short keyLow) {
    try {
      // Rebuilds the long from its pieces: keyHigh fills bits 32 to 63, keyMid's low 16 bits fill
      // 16 to 31, and the shifts on keyLow keep only its low 16 bits, so a negative short does not
      // spread sign bits upward; 0x1234, 0x5678 and (short) 0x9ABC give back 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long callKey = key ^ 0x21342acbd45bL;
      com.intellij.ide.z.C[] flags = A.z();
      if (flags == null && data == null) {
        Object[] reportArgs = kp.a(5);
        Method report = kp.d(-1032735303982339704L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = kp.a(callKey);
      Method method = kp.d(-869566575561325922L, key);
      try {
        // The Boolean from data's resolved method is unboxed for the return.
        return (Boolean) method.invoke(data, args);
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
   * Same shape as the helper above, with the key passed whole: null data is reported as index 6,
   * then data's resolved method is called with callKey and its Boolean returned.
   */
  private static boolean q(@NotNull final long key, @NotNull final D data) {
    try {
      long callKey = key ^ 0x569f3ae4a39cL;
      com.intellij.ide.z.C[] flags = A.z();
      if (flags == null && data == null) {
        Object[] reportArgs = kp.a(6);
        Method report = kp.d(5025336725061049759L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = kp.a(callKey);
      Method method = kp.d(4934967287790703693L, key);
      try {
        return (Boolean) method.invoke(data, args);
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
   * With A.z() null, answers true only when data is a zh whose zr object gives Boolean.TRUE for a
   * new W.q argument; any other data gives false.
   */
  private static boolean D(@NotNull final D data, final long key) {
    try {
      long recordKey = key ^ 0x56b0a71bfc71L;
      long valueKey = key ^ 0x6335af7c83e6L;
      com.intellij.ide.z.C[] flags = A.z();
      if (flags == null && data == null) {
        Object[] reportArgs = kp.a(7);
        Method report = kp.d(-3976516037797965582L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With A.z() non-null the branch is taken without the type test.
      if (flags != null || data instanceof zh) {
        zh record = (zh) data;
        // The zr object comes from the zh's resolved method called with recordKey.
        Object[] args = kp.a(recordKey);
        Method method = kp.d(-3824145684175485857L, key);
        Object values;
        try {
          values = method.invoke(record, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Boolean.TRUE.equals tolerates null: a null or non-Boolean value counts as false rather
        // than failing.
        Object[] valueArgs = kp.a(valueKey, new com.intellij.ide.z.W.q());
        Method valueMethod = kp.d(-3824207522409653652L, key);
        Object value;
        try {
          value = valueMethod.invoke(values, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return Boolean.TRUE.equals(value);
      }
      return false;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a decoded pattern filled with a text for data: for a zh with a non-negative key the
   * text is its zn value plus, when present, a separator and its zQ value; otherwise the text
   * comes from a method on data itself.
   */
  @Override
  @NlsSafe
  @NotNull
  public String D(@NotNull final long key, @NotNull final D data) {
    try {
      long recordKey = key ^ 0x2c9aec71a84bL;
      long valueKey = key ^ 0x191fe416d7dcL;
      long textKey = key ^ 0x294d45e17deL;
      long messageKey = key ^ 0x741371ccbda9L;
      com.intellij.ide.z.C[] flags = A.z();
      if (flags == null && data == null) {
        Object[] reportArgs = kp.a(8);
        Method report = kp.d(-7139637449725918008L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      // The zh path needs all three: a non-negative key, A.z() null and a zh instance.
      if (key >= 0L && flags == null && data instanceof zh) {
        zh record = (zh) data;
        Object[] args = kp.a(recordKey);
        Method method = kp.d(-7000953473180446619L, key);
        com.intellij.ide.z.W.zr values;
        try {
          // Here the result is cast to zr, whereas D(D, long) keeps it as a plain Object.
          values = (com.intellij.ide.z.W.zr) method.invoke(record, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The same resolved method serves both queries; only the argument object differs, zQ for
        // the suffix and zn for the prefix.
        Object[] suffixArgs = kp.a(valueKey, new com.intellij.ide.z.W.zQ());
        Method suffixMethod = kp.d(-7000892146583663018L, key);
        Object suffixValue;
        try {
          suffixValue = suffixMethod.invoke(values, suffixArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // String.valueOf turns each query result into text for the emptiness test and the
        // concatenation below.
        String suffixText = String.valueOf(suffixValue);
        Object[] prefixArgs = kp.a(valueKey, new zn());
        Method prefixMethod = kp.d(-7000892146583663018L, key);
        Object prefixValue;
        try {
          prefixValue = prefixMethod.invoke(values, prefixArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String prefixText = String.valueOf(prefixValue);
        String suffix;
        // Example: prefix value A and suffix value B give A, the decoded separator, then B; an
        // empty suffix gives just A.
        if (StringUtil.isEmpty(suffixText)) {
          suffix = "";
        }
        else {
          suffix = decodeString(1256830230 + 8647, -1256830230 - -6426, (int) key) + suffixText;
        }
        text = prefixText + suffix;
      }
      else {
        // With a negative key the argument array is flags itself, which is null on the regular
        // path; Method.invoke treats a null array as no arguments.
        Object[] args = flags;
        if (key >= 0L) {
          args = kp.a(textKey);
        }
        Method method = kp.d(-6996144013608686195L, key);
        try {
          text = (String) method.invoke(data, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // result first holds the pattern; on the formatting path it is replaced by the formatted
      // message.
      String result = decodeString(1256830230 + 8646, -1256830230 - 6047, (int) key);
      // A zero or negative key returns the pattern without formatting, even after text was
      // computed.
      if (key <= 0L) {
        return result;
      }
      // reportIndex is 1 unless the formatter returned null on the regular path, in which case 9,
      // a null-result index, is used.
      int reportIndex = 1;
      if (flags == null) {
        // The formatter takes messageKey, the pattern and a one-element parameter array holding
        // text.
        Object[] args = kp.a(messageKey, result, new Object[]{text});
        Method method = kp.d(-6993990503325798372L, key);
        try {
          result = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A non-null message is the normal return on the formatting path.
        if (result != null) {
          return result;
        }
        reportIndex = 9;
      }
      Object[] reportArgs = kp.a(reportIndex);
      Method report = kp.d(-7139637449725918008L, key);
      try {
        report.invoke(null, reportArgs);
        return result;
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
   * Chooses between two dates for data and returns a decoded message formatted with
   * DateFormatUtil; which date is used depends on the signs of keyHigh and keyMid and on a
   * resolved comparison against the second date.
   */
  @Override
  @NlsSafe
  @Nullable
  public String q(@NotNull final D data, final int keyHigh, final int keyMid, final short keyLow) {
    try {
      // Rebuilt the same way as in the private static z(int, int, D, short).
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long firstDateKey = key ^ 0x6852edadfa43L;
      long secondDateKey = key ^ 0x394e2fe612a0L;
      long messageKey = key ^ 0x1ca2b1f3de7aL;
      com.intellij.ide.z.C[] flags = A.z();
      if (flags == null && data == null) {
        Object[] reportArgs = kp.a(10);
        Method report = kp.d(-55871542164347109L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // (D, long) matches the private static z_3(D, long), and the second call matches D_3(D,
      // long).
      Object[] firstArgs = kp.a(data, firstDateKey);
      Method firstMethod = kp.d(-70244879753023908L, key);
      Date firstDate;
      try {
        firstDate = (Date) firstMethod.invoke(null, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Computed before either date is checked, so both calls run even when a null first date ends
      // the method.
      Object[] secondArgs = kp.a(data, secondDateKey);
      Method secondMethod = kp.d(-70334318982562848L, key);
      Date secondDate;
      try {
        secondDate = (Date) secondMethod.invoke(null, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // compared starts as the first date; a positive keyHigh requires the first date and switches
      // to the second, and a positive keyMid requires the current candidate and switches to now.
      // Example with both positive and A.z() null: both dates must be non-null or null is
      // returned, then the current time is compared with the second date.
      Date compared = firstDate;
      if (keyHigh > 0 && flags == null) {
        if (compared == null) {
          return null;
        }
        compared = secondDate;
      }
      if (keyMid > 0 && flags == null) {
        if (compared == null) {
          return null;
        }
        // new Date() is the current time, taken only when keyMid is positive and A.z() is null.
        compared = new Date();
      }
      // The resolved Boolean method is called on compared with secondDate as argument; true picks
      // the first date for the message, false the second.
      Object[] compareArgs = kp.a(secondDate);
      Method compareMethod = kp.d(-155609513152585014L, key);
      boolean useFirstDate;
      try {
        useFirstDate = (Boolean) compareMethod.invoke(compared, compareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (useFirstDate) {
        // Both branches pass the same messageKey but different decoded patterns, each with one
        // formatted date as its only parameter.
        Object[] messageArgs = kp.a(messageKey, decodeString(-1965656790 - -16350, -1965656790 - -19319, (int) key),
            new Object[]{DateFormatUtil.formatDate(firstDate)});
        Method message = kp.d(-206266179546770481L, key);
        try {
          return (String) message.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] messageArgs = kp.a(messageKey, decodeString(-1965656790 - -16351, -1965656790 - -20856, (int) key),
          new Object[]{DateFormatUtil.formatDate(secondDate)});
      Method message = kp.d(-206266179546770481L, key);
      try {
        return (String) message.invoke(null, messageArgs);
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
   * Reads a Date from data by calling its resolved method with callKey; the result may be null.
   * Null data is reported as index 11 when A.z() is null.
   */
  @Nullable
  private static Date z_3(@NotNull final D data, final long key) {
    try {
      long callKey = key ^ 0x4df400862494L;
      com.intellij.ide.z.C[] flags = A.z();
      if (flags == null && data == null) {
        Object[] reportArgs = kp.a(11);
        Method report = kp.d(394884593411448152L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = kp.a(callKey);
      Method method = kp.d(341683284685416009L, key);
      try {
        return (Date) method.invoke(data, args);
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
   * Reads a Date through the zr object of a zh: the zh supplies a name, and the zr object is
   * queried with a new W.Y built from entryKey and that name. Non-zh data yields null on the
   * regular path.
   */
  @Nullable
  private static Date D_3(@NotNull final D data, final long key) {
    try {
      long recordKey = key ^ 0x7d6503a8d938L;
      long nameKey = key ^ 0x6848ff6f49f8L;
      // nameKey is split because the name method takes int, int, short.
      int keyHigh = (int) (nameKey >>> 32);
      int keyMid = (int) (nameKey << 32 >>> 48);
      int keyLow = (int) (nameKey << 48 >>> 48);
      long entryKey = key ^ 0x2c69cb5d79e2L;
      long valueKey = key ^ 0x48e00bcfa6afL;
      com.intellij.ide.z.C[] flags = A.z();
      // Unlike its siblings, this report does not depend on A.z(); null data always reaches index
      // 12.
      if (data == null) {
        Object[] reportArgs = kp.a(12);
        Method report = kp.d(-1325825829210704453L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Null data also fails the instanceof test, but only after the report above has run.
      if (flags == null && !(data instanceof zh)) {
        return null;
      }
      zh record = (zh) data;
      Object[] args = kp.a(recordKey);
      Method method = kp.d(-1178592802069307114L, key);
      com.intellij.ide.z.W.zr values;
      try {
        values = (com.intellij.ide.z.W.zr) method.invoke(record, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The three key pieces go to the zh's name method in int, int, short order.
      Object[] nameArgs = kp.a(keyHigh, keyMid, (short) keyLow);
      Method nameMethod = kp.d(-1440472980332483486L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(record, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The W.Y argument pairs entryKey with the name just read, and the zr object answers with
      // the matching value.
      Object[] valueArgs = kp.a(valueKey, new com.intellij.ide.z.W.Y(entryKey, name));
      Method valueMethod = kp.d(-1178671720314798299L, key);
      Object value;
      try {
        value = valueMethod.invoke(values, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The value is cast to Date, so a value of another type fails with ClassCastException; null
      // passes through.
      return (Date) value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the String that data's resolved method gives for callKey, after rebuilding the long
   * key from its three pieces; null data is index 13.
   */
  @Override
  @NlsSafe
  @Nullable
  public String W(@NotNull final int keyHigh, final int keyMid, final short keyLow, @NotNull final D data) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long callKey = key ^ 0x102b3d724f26L;
      com.intellij.ide.z.C[] flags = A.z();
      if (flags == null && data == null) {
        Object[] reportArgs = kp.a(13);
        Method report = kp.d(4104059131171004630L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = kp.a(callKey);
      Method method = kp.d(4112721508848111084L, key);
      try {
        return (String) method.invoke(data, args);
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
   * Formats a single value read from a zh's zr object with a Du argument: with a non-negative key
   * and A.z() null it returns null when the value is missing, and otherwise the decoded pattern
   * filled with the value's text.
   */
  @Override
  @NlsSafe
  @Nullable
  public String T(@NotNull final long key, @NotNull final D data) {
    try {
      long recordKey = key ^ 0x793b1894b086L;
      long valueKey = key ^ 0x4cbe10f3cf11L;
      long messageKey = key ^ 0x21b28529a564L;
      com.intellij.ide.z.C[] flags = A.z();
      if (flags == null && data == null) {
        Object[] reportArgs = kp.a(14);
        Method report = kp.d(-8923957218694931451L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String value = null;
      if (flags != null || data instanceof zh) {
        zh record = (zh) data;
        Object[] args = kp.a(recordKey);
        Method method = kp.d(-8783487905983117144L, key);
        com.intellij.ide.z.W.zr values;
        try {
          values = (com.intellij.ide.z.W.zr) method.invoke(record, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Du is the argument object for this query; the zr method is resolved like those in D(D,
        // long).
        Object[] valueArgs = kp.a(valueKey, new Du());
        Method valueMethod = kp.d(-8783567322780920165L, key);
        Object raw;
        try {
          raw = valueMethod.invoke(values, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String rawText;
        // A missing value stays null on the regular path instead of being turned to text.
        if (flags == null && raw == null) {
          rawText = null;
        }
        else {
          rawText = raw.toString();
        }
        // value is kept when the key is negative or A.z() is null.
        if (key < 0L || flags == null) {
          value = rawText;
        }
      }
      // Pattern and arguments default to the value itself and flags; a non-negative key switches
      // the arguments to a one-element array holding value.
      String pattern = value;
      Object[] formatArgs = flags;
      if (key >= 0L) {
        if (flags == null) {
          if (value == null) {
            return null;
          }
          // Example: key not negative, A.z() null, stored value 42: value is the text 42, pattern
          // becomes the decoded text and formatArgs holds that text.
          pattern = decodeString(-1106492940 - -(char) -29664, 1106492940 - (char) -18371, (int) key);
        }
        formatArgs = new Object[]{value};
      }
      // One formatter call serves all paths; only pattern and formatArgs vary.
      Object[] args = kp.a(messageKey, pattern, formatArgs);
      Method method = kp.d(-8773839935201711919L, key);
      try {
        return (String) method.invoke(null, args);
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
   * When data passes the resolved static check, gets an object from a static call, a second object
   * from it, then a text for context from that with false as third argument, and returns the text
   * inside a decoded message; otherwise null.
   */
  @Override
  @Nullable
  public String z(@NotNull final D data, @NotNull final long key, @NotNull final com.intellij.ide.z.H context) {
    try {
      long checkKey = key ^ 0x8f320d6b364L;
      long serviceKey = key ^ 0x4c0152cca515L;
      long lookupKey = key ^ 0x166c04b51ff5L;
      long textKey = key ^ 0x6dee52592558L;
      long messageKey = key ^ 0x5134e5d79aL;
      // Null data is reported as index 15 regardless of A.z(); a null context, checked only for a
      // non-negative key, is index 16.
      if (data == null) {
        Object[] reportArgs = kp.a(15);
        Method report = kp.d(-659322339172045061L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // checked starts as context and is replaced by the static check's result when the key is
      // non-negative.
      Object checked = context;
      if (key >= 0L) {
        if (context == null) {
          Object[] reportArgs = kp.a(16);
          Method report = kp.d(-659322339172045061L, key);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = kp.a(checkKey, data);
        Method method = kp.d(-655673867491686002L, key);
        try {
          checked = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The check's result is unboxed, so it has to be a non-null Boolean.
      boolean enabled = (Boolean) checked;
      if (enabled) {
        Object[] serviceArgs = kp.a(serviceKey);
        Method serviceMethod = kp.d(-811549889721496298L, key);
        Object service;
        try {
          service = serviceMethod.invoke(null, serviceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // provider is whatever the resolved method on service returns for lookupKey.
        Object[] lookupArgs = kp.a(lookupKey);
        Method lookupMethod = kp.d(-802331183810062168L, key);
        Object provider;
        try {
          provider = lookupMethod.invoke(service, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The text call passes context and the literal false along with textKey.
        Object[] textArgs = kp.a(textKey, context, false);
        Method textMethod = kp.d(-630452272503266574L, key);
        String text;
        try {
          text = (String) textMethod.invoke(provider, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // BundleBase.replaceMnemonicAmpersand rewrites ampersand mnemonic markers in the text
        // before it becomes the message's single parameter.
        Object[] messageArgs = kp.a(messageKey, decodeString(264237120 + (char) -13141, 264237120 + (char) -596, (int) key),
            new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
        Method message = kp.d(-809751886182344145L, key);
        try {
          return (String) message.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null argument or, for indexes 2 and 9, a null result; the index selects the message parts.
  private static void z(int index) {
    // Only the low 32 bits of this constant reach decodeString, through the (int) cast in each
    // call.
    long key = 122651430378732L;
    com.intellij.ide.z.C[] flags = A.z();
    String format;
    // Indexes 2 and 9, the null results, use one format; every other index uses the second.
    switch (index) {
      case 2:
      case 9: {
        format = decodeString(49282320 + 6207, -49282320 - 31410, (int) key);
        break;
      }
      default: {
        format = decodeString(49282320 + 6206, -49282320 - 5797, (int) key);
        break;
      }
    }
    // On the regular path the array holds 2 slots for indexes 2 and 9 and 3 for the rest, matching
    // the values filled below.
    int argCount;
    if (flags != null) {
      argCount = index;
    }
    else {
      switch (index) {
        case 2:
        case 9: {
          argCount = 2;
          break;
        }
        default: {
          argCount = 3;
          break;
        }
      }
    }
    Object[] args = new Object[argCount];
    // The first slot groups indexes: 1 and 3; 2 and 9; 4 to 7 with 15; 8 and 10 to 14; 16 alone;
    // any other index, 0 included, takes the default text.
    if (flags == null) {
      switch (index) {
        case 1:
        case 3: {
          args[0] = decodeString(49282320 + 6205, 49282320 + 28248, (int) key);
          break;
        }
        case 2:
        case 9: {
          args[0] = decodeString(49282320 + 6202, 49282320 + 6261, (int) key);
          break;
        }
        case 4:
        case 5:
        case 6:
        case 7:
        case 15: {
          args[0] = decodeString(49282320 + 6203, -49282320 - 17776, (int) key);
          break;
        }
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14: {
          args[0] = decodeString(49282320 + 6200, -49282320 - 2981, (int) key);
          break;
        }
        case 16: {
          args[0] = decodeString(49282320 + 6201, 49282320 + 32214, (int) key);
          break;
        }
        default: {
          args[0] = decodeString(49282320 + 6204, -49282320 - 30194, (int) key);
          break;
        }
      }
    }
    // with flags set, every following assignment of a slot runs as well
    switch (index) {
      // On the regular path this switch picks one of three second-slot texts: index 2, index 9, or
      // any other index.
      default:
        args[1] = decodeString(49282320 + 6214, 49282320 + 28242, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 2:
        args[1] = decodeString(49282320 + 6215, 49282320 + 28220, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 9:
        args[1] = decodeString(49282320 + 6212, -49282320 - 25265, (int) key);
    }
    // Third-slot text per index on the regular path; 15 and 16 share one text, and every index
    // without its own case, 0 included, uses the default.
    switch (index) {
      default:
        args[2] = decodeString(49282320 + 6213, -49282320 - 28210, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 1:
        args[2] = decodeString(49282320 + 6210, -49282320 - 15593, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 2:
      // For 2 and 9 the array has only two slots, so this break skips a third-slot write that
      // would fall outside it.
      case 9:
        if (flags == null) {
          break;
        }
        // fall through
      case 3:
        args[2] = decodeString(49282320 + 6211, -49282320 - 23247, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 4:
        args[2] = decodeString(49282320 + 6208, -49282320 - 6567, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 5:
        args[2] = decodeString(49282320 + 6209, -49282320 - 22408, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 6:
        args[2] = decodeString(49282320 + 6222, 49282320 + 31532, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 7:
        args[2] = decodeString(49282320 + 6223, 49282320 + 17154, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 8:
        args[2] = decodeString(49282320 + 6220, -49282320 - 22986, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 10:
        args[2] = decodeString(49282320 + 6221, -49282320 - 16511, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 11:
        args[2] = decodeString(49282320 + 6218, 49282320 + 18097, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 12:
        args[2] = decodeString(49282320 + 6219, 49282320 + 20283, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 13:
        args[2] = decodeString(49282320 + 6216, 49282320 + 31662, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 14:
        args[2] = decodeString(49282320 + 6217, -49282320 - 13654, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 15:
      case 16:
        args[2] = decodeString(49282320 + 6230, 49282320 + 29976, (int) key);
    }
    // Example, index 8 on the regular path: the second format with three parts (the 8-to-14 group
    // text, the default second text, the case 8 text), thrown as IllegalArgumentException.
    String message = String.format(format, args);
    RuntimeException exception;
    // Null results (2 and 9) raise IllegalStateException, null arguments IllegalArgumentException.
    switch (index) {
      case 2:
      case 9: {
        exception = new IllegalStateException(message);
        break;
      }
      default: {
        exception = new IllegalArgumentException(message);
        break;
      }
    }
    // Throwing is the only normal exit, so every call ends in an exception.
    throw exception;
  }

  /**
   * Second-stage decoder: maps the seeds and key to a slot, decodes strings[slot] once with two
   * running byte keys seeded from maskSeed ^ key, and caches the interned text.
   */
  private static String decodeString(final int slotSeed, final int maskSeed, final int key) {
    // The slot is the low 16 bits of the XOR of both inputs and a constant; it has to fall within
    // the 33 entries for the array access.
    final int slot = (slotSeed ^ key ^ 0x49aa) & 0xffff;
    // A filled slot is returned as is, so each entry's decoding cost is paid on first use.
    if (decodedStrings[slot] == null) {
      final char[] chars = strings[slot].toCharArray();
      int offset;
      // The low byte of the first character chooses an offset from this 256-entry table; 255 falls
      // to the default.
      switch (chars[0] & 0xff) {
        case 0: {
          offset = 242;
          break;
        }
        case 1: {
          offset = 238;
          break;
        }
        case 2: {
          offset = 27;
          break;
        }
        case 3: {
          offset = 176;
          break;
        }
        case 4: {
          offset = 206;
          break;
        }
        case 5: {
          offset = 224;
          break;
        }
        case 6: {
          offset = 205;
          break;
        }
        case 7: {
          offset = 215;
          break;
        }
        case 8: {
          offset = 23;
          break;
        }
        case 9: {
          offset = 129;
          break;
        }
        case 10: {
          offset = 240;
          break;
        }
        case 11: {
          offset = 219;
          break;
        }
        case 12: {
          offset = 170;
          break;
        }
        case 13: {
          offset = 174;
          break;
        }
        case 14: {
          offset = 136;
          break;
        }
        case 15: {
          offset = 100;
          break;
        }
        case 16: {
          offset = 156;
          break;
        }
        case 17: {
          offset = 132;
          break;
        }
        case 18: {
          offset = 88;
          break;
        }
        case 19: {
          offset = 182;
          break;
        }
        case 20: {
          offset = 89;
          break;
        }
        case 21: {
          offset = 228;
          break;
        }
        case 22: {
          offset = 157;
          break;
        }
        case 23: {
          offset = 121;
          break;
        }
        case 24: {
          offset = 25;
          break;
        }
        case 25: {
          offset = 72;
          break;
        }
        case 26: {
          offset = 202;
          break;
        }
        case 27: {
          offset = 158;
          break;
        }
        case 28: {
          offset = 207;
          break;
        }
        case 29: {
          offset = 37;
          break;
        }
        case 30: {
          offset = 141;
          break;
        }
        case 31: {
          offset = 197;
          break;
        }
        case 32: {
          offset = 131;
          break;
        }
        case 33: {
          offset = 123;
          break;
        }
        case 34: {
          offset = 35;
          break;
        }
        case 35: {
          offset = 209;
          break;
        }
        case 36: {
          offset = 230;
          break;
        }
        case 37: {
          offset = 147;
          break;
        }
        case 38: {
          offset = 18;
          break;
        }
        case 39: {
          offset = 143;
          break;
        }
        case 40: {
          offset = 165;
          break;
        }
        case 41: {
          offset = 113;
          break;
        }
        case 42: {
          offset = 185;
          break;
        }
        case 43: {
          offset = 92;
          break;
        }
        case 44: {
          offset = 7;
          break;
        }
        case 45: {
          offset = 203;
          break;
        }
        case 46: {
          offset = 42;
          break;
        }
        case 47: {
          offset = 95;
          break;
        }
        case 48: {
          offset = 73;
          break;
        }
        case 49: {
          offset = 214;
          break;
        }
        case 50: {
          offset = 85;
          break;
        }
        case 51: {
          offset = 122;
          break;
        }
        case 52: {
          offset = 199;
          break;
        }
        case 53: {
          offset = 198;
          break;
        }
        case 54: {
          offset = 227;
          break;
        }
        case 55: {
          offset = 68;
          break;
        }
        case 56: {
          offset = 105;
          break;
        }
        case 57: {
          offset = 102;
          break;
        }
        case 58: {
          offset = 175;
          break;
        }
        case 59: {
          offset = 111;
          break;
        }
        case 60: {
          offset = 236;
          break;
        }
        case 61: {
          offset = 134;
          break;
        }
        case 62: {
          offset = 79;
          break;
        }
        case 63: {
          offset = 115;
          break;
        }
        case 64: {
          offset = 251;
          break;
        }
        case 65: {
          offset = 29;
          break;
        }
        case 66: {
          offset = 212;
          break;
        }
        case 67: {
          offset = 64;
          break;
        }
        case 68: {
          offset = 252;
          break;
        }
        case 69: {
          offset = 200;
          break;
        }
        case 70: {
          offset = 30;
          break;
        }
        case 71: {
          offset = 169;
          break;
        }
        case 72: {
          offset = 146;
          break;
        }
        case 73: {
          offset = 187;
          break;
        }
        case 74: {
          offset = 26;
          break;
        }
        case 75: {
          offset = 107;
          break;
        }
        case 76: {
          offset = 63;
          break;
        }
        case 77: {
          offset = 51;
          break;
        }
        case 78: {
          offset = 162;
          break;
        }
        case 79: {
          offset = 149;
          break;
        }
        case 80: {
          offset = 192;
          break;
        }
        case 81: {
          offset = 67;
          break;
        }
        case 82: {
          offset = 221;
          break;
        }
        case 83: {
          offset = 62;
          break;
        }
        case 84: {
          offset = 189;
          break;
        }
        case 85: {
          offset = 16;
          break;
        }
        case 86: {
          offset = 94;
          break;
        }
        case 87: {
          offset = 13;
          break;
        }
        case 88: {
          offset = 54;
          break;
        }
        case 89: {
          offset = 183;
          break;
        }
        case 90: {
          offset = 181;
          break;
        }
        case 91: {
          offset = 234;
          break;
        }
        case 92: {
          offset = 77;
          break;
        }
        case 93: {
          offset = 246;
          break;
        }
        case 94: {
          offset = 118;
          break;
        }
        case 95: {
          offset = 45;
          break;
        }
        case 96: {
          offset = 191;
          break;
        }
        case 97: {
          offset = 229;
          break;
        }
        case 98: {
          offset = 254;
          break;
        }
        case 99: {
          offset = 41;
          break;
        }
        case 100: {
          offset = 99;
          break;
        }
        case 101: {
          offset = 239;
          break;
        }
        case 102: {
          offset = 8;
          break;
        }
        case 103: {
          offset = 47;
          break;
        }
        case 104: {
          offset = 139;
          break;
        }
        case 105: {
          offset = 248;
          break;
        }
        case 106: {
          offset = 190;
          break;
        }
        case 107: {
          offset = 0;
          break;
        }
        case 108: {
          offset = 110;
          break;
        }
        case 109: {
          offset = 144;
          break;
        }
        case 110: {
          offset = 76;
          break;
        }
        case 111: {
          offset = 178;
          break;
        }
        case 112: {
          offset = 15;
          break;
        }
        case 113: {
          offset = 46;
          break;
        }
        case 114: {
          offset = 128;
          break;
        }
        case 115: {
          offset = 127;
          break;
        }
        case 116: {
          offset = 24;
          break;
        }
        case 117: {
          offset = 124;
          break;
        }
        case 118: {
          offset = 210;
          break;
        }
        case 119: {
          offset = 163;
          break;
        }
        case 120: {
          offset = 74;
          break;
        }
        case 121: {
          offset = 55;
          break;
        }
        case 122: {
          offset = 225;
          break;
        }
        case 123: {
          offset = 133;
          break;
        }
        case 124: {
          offset = 17;
          break;
        }
        case 125: {
          offset = 159;
          break;
        }
        case 126: {
          offset = 109;
          break;
        }
        case 127: {
          offset = 161;
          break;
        }
        case 128: {
          offset = 60;
          break;
        }
        case 129: {
          offset = 253;
          break;
        }
        case 130: {
          offset = 101;
          break;
        }
        case 131: {
          offset = 152;
          break;
        }
        case 132: {
          offset = 14;
          break;
        }
        case 133: {
          offset = 245;
          break;
        }
        case 134: {
          offset = 71;
          break;
        }
        case 135: {
          offset = 151;
          break;
        }
        case 136: {
          offset = 50;
          break;
        }
        case 137: {
          offset = 223;
          break;
        }
        case 138: {
          offset = 249;
          break;
        }
        case 139: {
          offset = 80;
          break;
        }
        case 140: {
          offset = 135;
          break;
        }
        case 141: {
          offset = 5;
          break;
        }
        case 142: {
          offset = 44;
          break;
        }
        case 143: {
          offset = 39;
          break;
        }
        case 144: {
          offset = 154;
          break;
        }
        case 145: {
          offset = 56;
          break;
        }
        case 146: {
          offset = 218;
          break;
        }
        case 147: {
          offset = 4;
          break;
        }
        case 148: {
          offset = 180;
          break;
        }
        case 149: {
          offset = 188;
          break;
        }
        case 150: {
          offset = 49;
          break;
        }
        case 151: {
          offset = 1;
          break;
        }
        case 152: {
          offset = 66;
          break;
        }
        case 153: {
          offset = 82;
          break;
        }
        case 154: {
          offset = 237;
          break;
        }
        case 155: {
          offset = 137;
          break;
        }
        case 156: {
          offset = 84;
          break;
        }
        case 157: {
          offset = 196;
          break;
        }
        case 158: {
          offset = 145;
          break;
        }
        case 159: {
          offset = 130;
          break;
        }
        case 160: {
          offset = 28;
          break;
        }
        case 161: {
          offset = 119;
          break;
        }
        case 162: {
          offset = 65;
          break;
        }
        case 163: {
          offset = 193;
          break;
        }
        case 164: {
          offset = 194;
          break;
        }
        case 165: {
          offset = 19;
          break;
        }
        case 166: {
          offset = 173;
          break;
        }
        case 167: {
          offset = 112;
          break;
        }
        case 168: {
          offset = 59;
          break;
        }
        case 169: {
          offset = 21;
          break;
        }
        case 170: {
          offset = 20;
          break;
        }
        case 171: {
          offset = 164;
          break;
        }
        case 172: {
          offset = 98;
          break;
        }
        case 173: {
          offset = 81;
          break;
        }
        case 174: {
          offset = 53;
          break;
        }
        case 175: {
          offset = 34;
          break;
        }
        case 176: {
          offset = 222;
          break;
        }
        case 177: {
          offset = 125;
          break;
        }
        case 178: {
          offset = 48;
          break;
        }
        case 179: {
          offset = 216;
          break;
        }
        case 180: {
          offset = 142;
          break;
        }
        case 181: {
          offset = 204;
          break;
        }
        case 182: {
          offset = 201;
          break;
        }
        case 183: {
          offset = 33;
          break;
        }
        case 184: {
          offset = 241;
          break;
        }
        case 185: {
          offset = 93;
          break;
        }
        case 186: {
          offset = 10;
          break;
        }
        case 187: {
          offset = 86;
          break;
        }
        case 188: {
          offset = 171;
          break;
        }
        case 189: {
          offset = 168;
          break;
        }
        case 190: {
          offset = 166;
          break;
        }
        case 191: {
          offset = 153;
          break;
        }
        case 192: {
          offset = 247;
          break;
        }
        case 193: {
          offset = 36;
          break;
        }
        case 194: {
          offset = 117;
          break;
        }
        case 195: {
          offset = 52;
          break;
        }
        case 196: {
          offset = 211;
          break;
        }
        case 197: {
          offset = 2;
          break;
        }
        case 198: {
          offset = 231;
          break;
        }
        case 199: {
          offset = 103;
          break;
        }
        case 200: {
          offset = 179;
          break;
        }
        case 201: {
          offset = 83;
          break;
        }
        case 202: {
          offset = 148;
          break;
        }
        case 203: {
          offset = 235;
          break;
        }
        case 204: {
          offset = 172;
          break;
        }
        case 205: {
          offset = 22;
          break;
        }
        case 206: {
          offset = 6;
          break;
        }
        case 207: {
          offset = 12;
          break;
        }
        case 208: {
          offset = 75;
          break;
        }
        case 209: {
          offset = 155;
          break;
        }
        case 210: {
          offset = 233;
          break;
        }
        case 211: {
          offset = 38;
          break;
        }
        case 212: {
          offset = 11;
          break;
        }
        case 213: {
          offset = 226;
          break;
        }
        case 214: {
          offset = 138;
          break;
        }
        case 215: {
          offset = 250;
          break;
        }
        case 216: {
          offset = 232;
          break;
        }
        case 217: {
          offset = 9;
          break;
        }
        case 218: {
          offset = 43;
          break;
        }
        case 219: {
          offset = 220;
          break;
        }
        case 220: {
          offset = 40;
          break;
        }
        case 221: {
          offset = 69;
          break;
        }
        case 222: {
          offset = 140;
          break;
        }
        case 223: {
          offset = 61;
          break;
        }
        case 224: {
          offset = 184;
          break;
        }
        case 225: {
          offset = 108;
          break;
        }
        case 226: {
          offset = 70;
          break;
        }
        case 227: {
          offset = 104;
          break;
        }
        case 228: {
          offset = 126;
          break;
        }
        case 229: {
          offset = 243;
          break;
        }
        case 230: {
          offset = 32;
          break;
        }
        case 231: {
          offset = 195;
          break;
        }
        case 232: {
          offset = 3;
          break;
        }
        case 233: {
          offset = 208;
          break;
        }
        case 234: {
          offset = 186;
          break;
        }
        case 235: {
          offset = 120;
          break;
        }
        case 236: {
          offset = 255;
          break;
        }
        case 237: {
          offset = 116;
          break;
        }
        case 238: {
          offset = 97;
          break;
        }
        case 239: {
          offset = 177;
          break;
        }
        case 240: {
          offset = 213;
          break;
        }
        case 241: {
          offset = 87;
          break;
        }
        case 242: {
          offset = 78;
          break;
        }
        case 243: {
          offset = 31;
          break;
        }
        case 244: {
          offset = 90;
          break;
        }
        case 245: {
          offset = 91;
          break;
        }
        case 246: {
          offset = 106;
          break;
        }
        case 247: {
          offset = 96;
          break;
        }
        case 248: {
          offset = 57;
          break;
        }
        case 249: {
          offset = 160;
          break;
        }
        case 250: {
          offset = 167;
          break;
        }
        case 251: {
          offset = 217;
          break;
        }
        case 252: {
          offset = 150;
          break;
        }
        case 253: {
          offset = 244;
          break;
        }
        case 254: {
          offset = 114;
          break;
        }
        default: {
          offset = 58;
          break;
        }
      }
      // mask carries two seed bytes: the low byte for even positions and the next byte for odd
      // positions.
      final int mask = maskSeed ^ key;
      // Example: low byte 16 with offset 27 gives 16 - 27 = -11, wrapped to 245, keeping the seed
      // in 0 to 255.
      int evenKey = (mask & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // (mask & 0xffff) >>> 8 isolates the second byte; the same wrap to 0 to 255 follows.
      int oddKey = ((mask & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters alternate between the two keys, and each key is updated from the character it
      // just produced, so an entry must be decoded from its start.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the new character: key 9 gives 1 | 288 =
          // 289, and with character 0 the & 0xff leaves 33.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          // Same update for odd positions using the second key.
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned before caching, like the first-stage table.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // The cast to T is erased at runtime, so thrown is rethrown as is, checked or not; the
    // RuntimeException return type lets callers write throw sneakyThrow(...) to end a catch block.
    throw (T) thrown;
  }
}
