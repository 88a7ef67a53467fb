/*
 * Implements CheckHelper by producing texts, flags and dates about a CommandOwner, routing nearly
 * every step through methods and fields that ReflectionHelper looks up from a numeric id and a
 * per-call long key. Public methods pack their split key parts into one long, derive further keys
 * by XOR with fixed constants, and hand those keys to the looked-up methods. Most methods first
 * read Strings.getKey(), and whether it is null changes which checks run and whether messages get
 * formatted. Message patterns come from decodeString, which lazily turns entries of the static
 * encoded table into cached strings in decoded. Any throwable, including the unwrapped target of
 * an InvocationTargetException, leaves each method unchanged through rethrow.
 */
package com.intellij.ide.dialogs;

import com.intellij.BundleBase;
import com.intellij.account.model.CommandOwner;
import com.intellij.ide.status.TextContext;
import com.intellij.ide.status.security.DateQuery;
import com.intellij.ide.status.security.Evaluable;
import com.intellij.ide.status.security.EvaluableOwner;
import com.intellij.ide.status.security.FlagQuery;
import com.intellij.ide.status.security.NameQuery;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.ide.status.security.SuffixQuery;
import com.intellij.ide.status.security.ValueQuery;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves its collaborators through {@link ReflectionHelper}; every lookup is keyed by a constant id
 * combined with the key passed in by the caller.
 */
public final class ReflectionBridge implements CheckHelper {
  /**
   * Assigned once in the constructor, which rejects null before assigning, so it is non-null for
   * the whole life of the instance.
   */
  private final @NotNull Store store;

  /**
   * Filled once by the static initializer with 33 interned strings; decodeString reads an entry
   * only the first time its slot is requested.
   */
  private static String[] encoded;
  /**
   * Lazy cache parallel to encoded, also 33 slots; a slot stays null until decodeString decodes
   * the matching encoded entry, after which the cached interned string is returned directly.
   */
  private static String[] decoded;

  static {
    // The initializer cuts each vault string into length-prefixed chunks and XORs every character
    // of a chunk with cipherKey ^ mask, where mask cycles through seven fixed values by position;
    // each result is interned into strings in order. After the first vault it resets its state for
    // a second vault with its own first chunk length and cipherKey, then stops.
    String[] strings = new String[33];
    int count = 0;
    String vault = "";
    int vaultLength = "".length();
    // Length of the first chunk only; every later length is read from the vault character that
    // follows each chunk.
    char chunkLength = '\u0018';
    // Starts at -1 because the loop increments it before each substring, so the first chunk begins
    // at index 0 and each later chunk begins one past its length character.
    int token = -1;
    int cipherKey = 92;
    boolean secondVault = false;
    while (true) {
      token++;
      char[] keyChars = vault.substring(token, token + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The effective XOR value is cipherKey ^ mask; with cipherKey 92 at position 0 a character
        // is XORed with 92 ^ 102 = 58, and position 7 reuses that same value.
        switch (position % 7) {
          case 0 -> mask = 102;
          case 1 -> mask = 31;
          case 2 -> mask = 88;
          case 3 -> mask = 81;
          case 4 -> mask = 106;
          case 5 -> mask = 57;
          default -> mask = 16;
        }
        keyChars[position] = (char)(keyChars[position] ^ (cipherKey ^ mask));
        position++;
      }
      while (position < keyChars.length);
      strings[count++] = new String(keyChars).intern();
      // Moves past the chunk; if more vault remains, the character at the new index gives the next
      // chunk length and the loop's increment then steps over that character.
      if ((token += chunkLength) < vaultLength) {
        chunkLength = vault.charAt(token);
        continue;
      }
      // Two vaults are processed in total; this flag ends the loop after the second one is
      // consumed.
      if (secondVault) {
        break;
      }
      // Switches to the second vault with a fresh position, a first chunk length of 12 and
      // cipherKey 50 instead of 92.
      vault = "";
      vaultLength = "".length();
      chunkLength = '\f';
      token = -1;
      cipherKey = 50;
      secondVault = true;
    }
    // The table is published only after every chunk is built; decoded gets the same 33 slots so
    // indices line up between the two arrays.
    encoded = strings;
    decoded = new String[33];
  }

  /**
   * reportError ends by throwing on every path, so a null store never reaches the field; key is
   * not used by the constructor.
   */
  public ReflectionBridge(@NotNull long key, @NotNull Store store) {
    if (store == null) {
      reportError(0);
    }
    this.store = store;
  }

  /**
   * Asks an object read from a field of this instance (located by id) to describe the context and
   * returns that string. A null context first triggers the static method looked up under the
   * shared error id with code 1.
   */
  @Override
  public @NlsSafe @NotNull String describe(@NotNull int keyHigh, short keyMid, int keyLow, @NotNull TextContext context) {
    try {
      // Reassembles the 64-bit key: keyHigh fills bits 32-63, the low 16 bits of keyMid fill bits
      // 16-31 and the low 16 bits of keyLow fill bits 0-15, the shift pairs dropping sign bits of
      // the narrow parts. For example keyHigh 1, keyMid 2, keyLow 3 give 0x0000000100020003, and
      // keyMid -1 fills bits 16-31 with 0xFFFF.
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      if (context == null) {
        Object[] arguments = ReflectionHelper.args(1);
        Method method = ReflectionHelper.method(-2164906289939891907L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          // Unwraps the reflection wrapper so the caller sees the invoked method's own exception;
          // the outer catch then passes it on unchanged.
          throw e.getTargetException();
        }
      }
      Object target = ReflectionHelper.field(-2176885182860290313L, key).get(this);
      Object[] arguments = ReflectionHelper.args(context);
      Method method = ReflectionHelper.method(-2297812788088031046L, key);
      String result;
      try {
        result = (String)method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only with a positive keyMid is a null result reported, with code 2; otherwise the result,
      // null or not, is returned as is.
      if (keyMid > 0 && result == null) {
        Object[] errorArguments = ReflectionHelper.args(2);
        Method errorMethod = ReflectionHelper.method(-2164906289939891907L, key);
        try {
          errorMethod.invoke(null, errorArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      // Every throwable, checked or not, leaves unchanged; rethrow never returns, and the throw
      // only tells the compiler this path ends.
      throw rethrow(thrown);
    }
  }

  /**
   * Derives a second key by XOR with a fixed constant, splits it back into high, middle and low
   * parts, and calls the method found under its id on a field value of this instance with those
   * parts around the context. The lookups themselves use the packed key, not the derived one.
   */
  @Override
  public @Nullable String findLabel(@NotNull int keyHigh, short keyMid, int keyLow, @NotNull TextContext context) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      // The XOR constant is 48 bits wide, so bits 48-63 of labelKey equal those of key and only
      // the lower bits change.
      long labelKey = key ^ 0x5433d9e15076L;
      // Inverse of the packing above: bits 32-63 give the high part, bits 16-31 the middle part
      // and bits 0-15 the low part; the middle part is narrowed to short when passed on, so values
      // above 32767 become negative.
      int labelHigh = (int)(labelKey >>> 32);
      int labelMid = (int)(labelKey << 32 >>> 48);
      int labelLow = (int)(labelKey << 48 >>> 48);
      if (context == null) {
        Object[] arguments = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(396789623932214600L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object target = ReflectionHelper.field(414117075286028930L, key).get(this);
      // The argument order is high, middle, context, low, which differs from this method's own
      // parameter order.
      Object[] arguments = ReflectionHelper.args(labelHigh, (short)labelMid, context, labelLow);
      Method method = ReflectionHelper.method(414311631406005619L, key);
      try {
        return (String)method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Picks one of several formatted messages from up to three boolean checks on selected, each a
   * static method reached by id with its own derived key. Strings.getKey() gates the null check
   * and the second and third checks, while the signs of keyLow and keyHigh choose which checks run
   * and how the final message is picked.
   */
  @Override
  public @Nullable String resolveTitle(@NotNull int keyHigh, @NotNull CommandOwner selected, short keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      // Each derived key is key XOR its own constant; only selectableKey is split into parts
      // because its target is passed the split form.
      long enabledKey = key ^ 0x7b4924d2d6f3L;
      long visibleKey = key ^ 0x6d4ca16daf93L;
      long messageKey = key ^ 0x7f9c9f6ae80L;
      long selectableKey = key ^ 0x7985b93336c5L;
      int selectableHigh = (int)(selectableKey >>> 32);
      int selectableMid = (int)(selectableKey << 32 >>> 48);
      int selectableLow = (int)(selectableKey << 48 >>> 48);
      // Read once per call; when null, the null check on selected and both the second and third
      // checks are skipped.
      String property = Strings.getKey();
      if (property != null && selected == null) {
        Object[] arguments = ReflectionHelper.args(4);
        Method method = ReflectionHelper.method(-8650042759929733315L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int enabled;
      // The arguments follow isEnabled's parameter order (owner, key); the flag is kept as 0 or 1
      // so it can later serve directly as a message index.
      Object[] enabledArguments = ReflectionHelper.args(selected, enabledKey);
      Method enabledMethod = ReflectionHelper.method(-8661640565966498203L, key);
      try {
        enabled = ((Boolean)enabledMethod.invoke(null, enabledArguments)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean enabledMessage = false;
      // With a positive keyLow and a non-null property, an already true first flag chooses the
      // first message; otherwise the flag is replaced by a second check using visibleKey.
      if (keyLow > 0 && property != null) {
        if (enabled != 0) {
          enabledMessage = true;
        }
        else {
          Object[] arguments = ReflectionHelper.args(selected, visibleKey);
          Method method = ReflectionHelper.method(-8661560360797662488L, key);
          try {
            enabled = ((Boolean)method.invoke(null, arguments)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Runs when no message is chosen yet and keyLow is not positive or keyHigh is positive.
      // Example: keyLow 5, keyHigh 1, first check false, second true; the block above sets enabled
      // to 1 without choosing, so this block sees enabled != 0 and chooses the first message with
      // no third check.
      if (!enabledMessage && (keyLow <= 0 || keyHigh > 0) && property != null) {
        if (enabled != 0) {
          enabledMessage = true;
        }
        else {
          // The split parts of selectableKey come first and last around selected, matching
          // isSelectable's parameter order (int, short, CommandOwner, int).
          Object[] arguments = ReflectionHelper.args(selectableHigh, (short)selectableMid, selected, selectableLow);
          Method method = ReflectionHelper.method(-8662060860289106277L, key);
          try {
            enabled = ((Boolean)method.invoke(null, arguments)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The first message is formatted with messageKey and an empty argument array.
      if (enabledMessage) {
        Object[] arguments = ReflectionHelper.args(
          decodeString(1452648810 + (char)-22289, 1452648810 + (char)-29773, (int)key), messageKey, new Object[0]);
        Method method = ReflectionHelper.method(-8796011101626268792L, key);
        try {
          return (String)method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // with a negative low key part the flag itself selects the message
      int messageIndex = enabled;
      // For keyLow zero or above, a false flag means no title and null is returned, while a true
      // flag selects a fixed message slot. With a null property both check blocks were skipped, so
      // only the first check decides here.
      if (keyLow >= 0) {
        if (enabled == 0) {
          return null;
        }
        messageIndex = 1452648810 + (char)-22290;
      }
      Object[] arguments = ReflectionHelper.args(
        decodeString(messageIndex, 1452648810 + (char)-16978, (int)key), messageKey, new Object[0]);
      Method method = ReflectionHelper.method(-8796011101626268792L, key);
      try {
        return (String)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reports whether selected passes the check reached through the method id, invoking it on
   * selected itself with a derived key. The null check with code 5 applies only while
   * Strings.getKey() is non-null.
   */
  private static boolean isEnabled(@NotNull CommandOwner selected, long key) {
    try {
      long checkKey = key ^ 0x20eba596c95dL;
      String property = Strings.getKey();
      if (property != null && selected == null) {
        Object[] arguments = ReflectionHelper.args(5);
        Method method = ReflectionHelper.method(5838816559448984014L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = ReflectionHelper.args(checkKey);
      Method method = ReflectionHelper.method(5999884596151568608L, key);
      try {
        return (Boolean)method.invoke(selected, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same shape as isEnabled, with its own XOR constant, lookup ids and error code 6, invoking the
   * check on component.
   */
  private static boolean isVisible(@NotNull CommandOwner component, long key) {
    try {
      long checkKey = key ^ 0x39788f1d5a55L;
      String property = Strings.getKey();
      if (property != null && component == null) {
        Object[] arguments = ReflectionHelper.args(6);
        Method method = ReflectionHelper.method(2911492205499609262L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = ReflectionHelper.args(checkKey);
      Method method = ReflectionHelper.method(3001281288776264740L, key);
      try {
        return (Boolean)method.invoke(component, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the key from parts, then, when property is null or component is an EvaluableOwner,
   * fetches a state object from component and evaluates a new FlagQuery on it. A component that is
   * not evaluable while property is non-null gives false without any lookup.
   */
  private static boolean isSelectable(@NotNull int keyHigh, short keyMid, @NotNull CommandOwner component, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long stateKey = key ^ 0x27ce15998b3bL;
      long queryKey = key ^ 0x4909d2027730L;
      String property = Strings.getKey();
      if (property != null && component == null) {
        Object[] arguments = ReflectionHelper.args(7);
        Method method = ReflectionHelper.method(-5678574632970360328L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (property == null || component instanceof EvaluableOwner) {
        EvaluableOwner owner = (EvaluableOwner)component;
        Object[] arguments = ReflectionHelper.args(stateKey);
        Method method = ReflectionHelper.method(-5544814220084684784L, key);
        Object state;
        try {
          state = method.invoke(owner, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] queryArguments = ReflectionHelper.args(new FlagQuery(), queryKey);
        Method queryMethod = ReflectionHelper.method(-5544871407783815663L, key);
        Object result;
        try {
          result = queryMethod.invoke(state, queryArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Boolean.TRUE.equals treats a null or non-Boolean result as false instead of failing on a
        // cast.
        return Boolean.TRUE.equals(result);
      }
      return false;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a display text for owner and formats it into a pattern. The text comes from one of
   * three sources chosen by keyLow and the owner's type; the pattern is either property itself or
   * a decoded string. A negative keyHigh returns the pattern unformatted, otherwise property being
   * non-null decides whether it is formatted with the text.
   */
  @Override
  public @NlsSafe @NotNull String getDisplayText(@NotNull CommandOwner owner, int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long evaluableKey = key ^ 0x2a67ab277c66L;
      long queryKey = key ^ 0x44a06cbc806dL;
      long nameKey = key ^ 0x7f52f34136deL;
      long formatKey = key ^ 0x73d5ce7b6f18L;
      String property = Strings.getKey();
      Object value = owner;
      if (property != null && value == null) {
        Object[] arguments = ReflectionHelper.args(8);
        Method method = ReflectionHelper.method(5074619844037385893L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      boolean propertyPattern = false;
      // A negative keyLow takes owner itself as the text through a cast, skipping every lookup.
      if (keyLow < 0) {
        text = (String)value;
      }
      else if (property != null && value instanceof EvaluableOwner) {
        // Suffix and name are read from the same evaluable through the same method id and both use
        // queryKey; only the query object tells them apart.
        EvaluableOwner evaluableOwner = (EvaluableOwner)owner;
        Object[] arguments = ReflectionHelper.args(evaluableKey);
        Method method = ReflectionHelper.method(4922946153318690637L, key);
        Evaluable evaluable;
        try {
          evaluable = (Evaluable)method.invoke(evaluableOwner, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] suffixArguments = ReflectionHelper.args(new SuffixQuery(), queryKey);
        Method suffixMethod = ReflectionHelper.method(4922897822294843724L, key);
        Object suffixValue;
        try {
          suffixValue = suffixMethod.invoke(evaluable, suffixArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // String.valueOf turns a null suffix into the text "null", so only a suffix that is really
        // empty is left out below.
        String detail = String.valueOf(suffixValue);
        Object[] nameArguments = ReflectionHelper.args(new NameQuery(), queryKey);
        Method nameMethod = ReflectionHelper.method(4922897822294843724L, key);
        Object nameValue;
        try {
          nameValue = nameMethod.invoke(evaluable, nameArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String name = String.valueOf(nameValue);
        // A non-empty detail is appended after a decoded prefix; for a name "Main" and an empty
        // detail the text stays "Main".
        String suffix = StringUtil.isEmpty(detail) ? "" : decodeString(1360768740 - 6945, 1360768740 + 19056, (int)key) + detail;
        text = name + suffix;
        // Only in this branch can property itself become the pattern, and only with a positive
        // keyMid.
        propertyPattern = keyMid > 0;
      }
      else {
        // Any other owner, or any owner while property is null, has its name read by a method
        // invoked on owner with nameKey.
        Object[] arguments = ReflectionHelper.args(nameKey);
        Method method = ReflectionHelper.method(4931118966169725453L, key);
        try {
          value = method.invoke(owner, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        text = (String)value;
      }
      String pattern = propertyPattern ? property : decodeString(1360768740 - 6946, -1360768740 - 14035, (int)key);
      // With a negative keyHigh the chosen pattern returns before any formatting or null check.
      if (keyHigh < 0) {
        return pattern;
      }
      // Formatting happens only with a non-null property, and a null formatted result is reported
      // with code 9. With a null property the pattern stays unformatted and code 1 goes to the
      // same error method before the pattern is returned.
      int errorCode = 1;
      if (property != null) {
        // The text is the single format argument, wrapped in an Object[] so it reaches the target
        // as one varargs array.
        Object[] arguments = ReflectionHelper.args(pattern, formatKey, new Object[]{text});
        Method method = ReflectionHelper.method(4933199357141926416L, key);
        try {
          pattern = (String)method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (pattern != null) {
          return pattern;
        }
        errorCode = 9;
      }
      Object[] arguments = ReflectionHelper.args(errorCode);
      Method method = ReflectionHelper.method(5074619844037385893L, key);
      try {
        method.invoke(null, arguments);
        return pattern;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads two dates for component, compares them through a reflected method and formats one of
   * several messages around one of them. checkDate and deadline come from static methods whose
   * argument order matches getDate (key, component) and getLastModified (component, key). The sign
   * of key chooses which date is compared and which message and date are used.
   */
  @Override
  public @NlsSafe @Nullable String formatDateRange(@NotNull long key, @NotNull CommandOwner component) {
    try {
      long dateKey = key ^ 0x3014dfbb2253L;
      long modifiedKey = key ^ 0x534c2d0b9c12L;
      long formatKey = key ^ 0xa9bbc413afbL;
      String property = Strings.getKey();
      if (property != null && component == null) {
        Object[] arguments = ReflectionHelper.args(10);
        Method method = ReflectionHelper.method(1409576736785779526L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] dateArguments = ReflectionHelper.args(dateKey, component);
      Method dateMethod = ReflectionHelper.method(1418659018959391218L, key);
      Date checkDate;
      try {
        checkDate = (Date)dateMethod.invoke(null, dateArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modifiedArguments = ReflectionHelper.args(component, modifiedKey);
      Method modifiedMethod = ReflectionHelper.method(1418761802793045987L, key);
      Date deadline;
      try {
        deadline = (Date)modifiedMethod.invoke(null, modifiedArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Trace for a positive key, non-null property and both dates present: value becomes
      // deadline, compare stays true, value is replaced by the current time, and the reflected
      // method runs on that Date with deadline; true formats the message with checkDate, false the
      // fixed slot with deadline.
      Object value = checkDate;
      boolean compare = true;
      if (key >= 0L) {
        if (property != null) {
          if (value == null) {
            return null;
          }
          value = deadline;
        }
        // Inside the key >= 0 branch this holds only for a key of exactly 0, so zero skips the
        // comparison.
        if (key <= 0L) {
          compare = false;
        }
      }
      if (compare) {
        if (property != null) {
          if (value == null) {
            return null;
          }
          // Replaces the value with the current time, so the comparison is between now and
          // deadline.
          value = new Date();
        }
        Object[] arguments = ReflectionHelper.args(deadline);
        Method method = ReflectionHelper.method(1252386472428537887L, key);
        try {
          value = method.invoke(value, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The comparison result, as 0 or 1, also serves directly as the message slot when key is
      // negative.
      int messageIndex = ((Boolean)value).booleanValue() ? 1 : 0;
      if (key >= 0L) {
        if (messageIndex != 0) {
          // Dates become text through DateFormatUtil.formatDate before formatting, and every
          // message here uses formatKey.
          Object[] arguments = ReflectionHelper.args(decodeString(589421790 - 5816, -589421790 - -4975, (int)key), formatKey,
                                                     new Object[]{DateFormatUtil.formatDate(checkDate)});
          Method method = ReflectionHelper.method(1266997914393843699L, key);
          try {
            return (String)method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        messageIndex = 589421790 - 5815;
      }
      Object[] arguments = ReflectionHelper.args(decodeString(messageIndex, 589421790 - 9936, (int)key), formatKey,
                                                 new Object[]{DateFormatUtil.formatDate(deadline)});
      Method method = ReflectionHelper.method(1266997914393843699L, key);
      try {
        return (String)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a date from component through a method invoked on component itself with a derived key;
   * code 11 reports a null component while Strings.getKey() is non-null.
   */
  private static @Nullable Date getDate(@NotNull long key, @NotNull CommandOwner component) {
    try {
      long dateKey = key ^ 0x408cc4fa4079L;
      String property = Strings.getKey();
      if (property != null && component == null) {
        Object[] arguments = ReflectionHelper.args(11);
        Method method = ReflectionHelper.method(3592995668836116757L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = ReflectionHelper.args(dateKey);
      Method method = ReflectionHelper.method(3466605593763458121L, key);
      try {
        return (Date)method.invoke(component, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Unlike the other helpers, the null check here runs whatever Strings.getKey() returns, with
   * code 12. With a non-null property, a component that is not an EvaluableOwner yields null;
   * otherwise the owner's evaluable is asked a DateQuery built from the owner's id string and the
   * answer is cast to Date.
   */
  private static @Nullable Date getLastModified(@NotNull CommandOwner component, long key) {
    try {
      long evaluableKey = key ^ 0x65f416b597L;
      long idKey = key ^ 0x284963243360L;
      long queryKey = key ^ 0x5655b536462dL;
      long evaluateKey = key ^ 0x6ea2338d499cL;
      String property = Strings.getKey();
      if (component == null) {
        Object[] arguments = ReflectionHelper.args(12);
        Method method = ReflectionHelper.method(-8098173761057007788L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (property != null && !(component instanceof EvaluableOwner)) {
        return null;
      }
      EvaluableOwner owner = (EvaluableOwner)component;
      Object[] arguments = ReflectionHelper.args(evaluableKey);
      Method method = ReflectionHelper.method(-8241310843193628996L, key);
      Evaluable evaluable;
      try {
        evaluable = (Evaluable)method.invoke(owner, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] idArguments = ReflectionHelper.args(idKey);
      Method idMethod = ReflectionHelper.method(-8212744856215134316L, key);
      String id;
      try {
        id = (String)idMethod.invoke(owner, idArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // queryKey travels inside the DateQuery, while evaluateKey is a separate argument to the
      // evaluating call.
      Object[] queryArguments = ReflectionHelper.args(new DateQuery(id, queryKey), evaluateKey);
      Method queryMethod = ReflectionHelper.method(-8241429543464965955L, key);
      Object timestamp;
      try {
        timestamp = queryMethod.invoke(evaluable, queryArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Date)timestamp;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the string produced by a method invoked on helper with a derived key; code 13 reports
   * a null helper while Strings.getKey() is non-null.
   */
  @Override
  public @NlsSafe @Nullable String getDescription(@NotNull CommandOwner helper, long key) {
    try {
      long descriptionKey = key ^ 0x43d0732424f6L;
      String property = Strings.getKey();
      if (property != null && helper == null) {
        Object[] arguments = ReflectionHelper.args(13);
        Method method = ReflectionHelper.method(8738935653069365647L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = ReflectionHelper.args(descriptionKey);
      Method method = ReflectionHelper.method(8692235130956283728L, key);
      try {
        return (String)method.invoke(helper, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a value from helper's evaluable through a ValueQuery and formats it into a decoded
   * pattern. The key's sign and property decide what comes back: a negative key returns title
   * without formatting, and with a non-null property a null title gives null.
   */
  @Override
  public @NlsSafe @Nullable String getTooltip(@NotNull long key, @NotNull CommandOwner helper) {
    try {
      long evaluableKey = key ^ 0x74609e6f933aL;
      long queryKey = key ^ 0x1aa759f46f31L;
      long formatKey = key ^ 0x2dd2fb338044L;
      String property = Strings.getKey();
      if (property != null && helper == null) {
        Object[] arguments = ReflectionHelper.args(14);
        Method method = ReflectionHelper.method(-6255229558774566407L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String penaltyTitle;
      String title;
      if (property == null || helper instanceof EvaluableOwner) {
        EvaluableOwner owner = (EvaluableOwner)helper;
        Object[] arguments = ReflectionHelper.args(evaluableKey);
        Method method = ReflectionHelper.method(-6121078578442977263L, key);
        Evaluable evaluable;
        try {
          evaluable = (Evaluable)method.invoke(owner, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] queryArguments = ReflectionHelper.args(new ValueQuery(), queryKey);
        Method queryMethod = ReflectionHelper.method(-6120959809905406448L, key);
        Object result;
        try {
          result = queryMethod.invoke(evaluable, queryArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a non-null property a null result gives a null penaltyTitle; any other result is
        // turned into text with toString.
        penaltyTitle = property != null && result == null ? null : result.toString();
        title = property;
        // For a positive key title becomes penaltyTitle, forced to null when property is null.
        // Example: key 1, non-null property, result 5 give penaltyTitle and title "5"; title is
        // then swapped for the decoded pattern and formatted with "5".
        if (key > 0L) {
          if (title == null) {
            penaltyTitle = null;
          }
          title = penaltyTitle;
        }
      }
      else {
        penaltyTitle = null;
        title = penaltyTitle;
      }
      // For a negative key title is still property on the evaluable branch, or null on the other,
      // and is returned unformatted.
      if (key < 0L) {
        return title;
      }
      if (property != null) {
        if (title == null) {
          return null;
        }
        title = decodeString(1683200940 - 7953, -1683200940 - -30556, (int)key);
      }
      Object[] arguments = ReflectionHelper.args(title, formatKey, new Object[]{penaltyTitle});
      Method method = ReflectionHelper.method(-6112967258023547572L, key);
      try {
        return (String)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * For a non-negative key, checks component with a static method whose argument order matches
   * isEnabled; when true, fetches a provider, a text source from it and a text for context, then
   * formats that text into a decoded pattern. A false flag returns null. For a negative key the
   * flag is taken from context itself instead.
   */
  @Override
  public @Nullable String getIconText(@NotNull CommandOwner component, @NotNull long key, @NotNull TextContext context) {
    try {
      long enabledKey = key ^ 0x63dba03e3adcL;
      long providerKey = key ^ 0x301517340115L;
      long textsKey = key ^ 0x7572693a7ce4L;
      long textKey = key ^ 0x33d014bbb4L;
      int textHigh = (int)(textKey >>> 32);
      int textMid = (int)(textKey << 32 >>> 48);
      int textLow = (int)(textKey << 48 >>> 48);
      long formatKey = key ^ 0x96ec8a53bcfL;
      // Codes 15 and 16 report a null component and, for a non-negative key only, a null context;
      // both go to the same error method id.
      if (component == null) {
        Object[] arguments = ReflectionHelper.args(15);
        Method method = ReflectionHelper.method(1349902756107864690L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = context;
      if (key >= 0L) {
        if (value == null) {
          Object[] arguments = ReflectionHelper.args(16);
          Method method = ReflectionHelper.method(1349902756107864690L, key);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] arguments = ReflectionHelper.args(component, enabledKey);
        Method method = ReflectionHelper.method(1334466444269619111L, key);
        try {
          value = method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean enabled = (Boolean)value;
      if (enabled) {
        Object[] providerArguments = ReflectionHelper.args(providerKey);
        Method providerMethod = ReflectionHelper.method(1215610468166763283L, key);
        Object provider;
        try {
          provider = providerMethod.invoke(null, providerArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textsArguments = ReflectionHelper.args(textsKey);
        Method textsMethod = ReflectionHelper.method(1206931242659230357L, key);
        Object texts;
        try {
          texts = textsMethod.invoke(provider, textsArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The text call receives textKey split into parts, in the order high, middle, context,
        // false, low.
        Object[] textArguments = ReflectionHelper.args(textHigh, (short)textMid, context, false, textLow);
        Method textMethod = ReflectionHelper.method(1378800155986762565L, key);
        String text;
        try {
          text = (String)textMethod.invoke(texts, textArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] arguments = ReflectionHelper.args(decodeString(1472571450 + 7895, 1472571450 - 2967, (int)key), formatKey,
                                                   new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
        Method method = ReflectionHelper.method(1198313839796360903L, key);
        try {
          return (String)method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds an error message and throws it, never returning normally. Codes 2 and 9 produce
   * IllegalStateException, every other code IllegalArgumentException. The format pattern and each
   * argument are decoded strings chosen by the code.
   */
  private static void reportError(int p) {
    long key = 62681564347484L;
    String property = Strings.getKey();
    String a0;
    switch (p) {
      case 2, 9 -> a0 = decodeString(-811585440 + -(char)-31239, 811585440 + (char)-27477, (int)key);
      default -> a0 = decodeString(-811585440 + -(char)-31238, -811585440 - 30197, (int)key);
    }
    // Without a property the array length is the code itself; with one it is 2 for codes 2 and 9
    // and 3 for every other code.
    int size = p;
    if (property != null) {
      size = p == 2 || p == 9 ? 2 : 3;
    }
    Object[] a12 = new Object[size];

    // The first argument groups codes: 1 and 3; 2 and 9; 4 to 7 with 15; 8 with 10 to 14; 16
    // alone; and all other values.
    if (property != null) {
      switch (p) {
        case 1, 3 -> a12[0] = decodeString(-811585440 + -(char)-31237, 811585440 + 29814, (int)key);
        case 2, 9 -> a12[0] = decodeString(-811585440 + -(char)-31234, -811585440 + -(char)-24697, (int)key);
        case 4, 5, 6, 7, 15 -> a12[0] = decodeString(-811585440 + -(char)-31235, 811585440 + 26076, (int)key);
        case 8, 10, 11, 12, 13, 14 -> a12[0] = decodeString(-811585440 + -(char)-31232, 811585440 + (char)-27302, (int)key);
        case 16 -> a12[0] = decodeString(-811585440 + -(char)-31233, 811585440 + 12597, (int)key);
        default -> a12[0] = decodeString(-811585440 + -(char)-31236, -811585440 + -(char)-22123, (int)key);
      }
    }

    // without the key every following case is assigned as well
    switch (p) {
      default:
        a12[1] = decodeString(-811585440 + -(char)-31262, 811585440 + 18760, (int)key);
        if (property != null) break;
      case 2:
        a12[1] = decodeString(-811585440 + -(char)-31263, -811585440 - 17039, (int)key);
        if (property != null) break;
      case 9:
        a12[1] = decodeString(-811585440 + -(char)-31260, 811585440 + 21038, (int)key);
    }

    // With a property each code writes only its own slot-2 string, codes 2 and 9 write none to
    // match their two-slot array, and codes 15 and 16 share one string.
    switch (p) {
      default:
        a12[2] = decodeString(-811585440 + -(char)-31261, -811585440 + -(char)-32009, (int)key);
        if (property != null) break;
      case 1:
        a12[2] = decodeString(-811585440 + -(char)-31258, -811585440 - 32299, (int)key);
        if (property != null) break;
      case 2:
      case 9:
        if (property != null) break;
      case 3:
        a12[2] = decodeString(-811585440 + -(char)-31259, -811585440 + -(char)-27196, (int)key);
        if (property != null) break;
      case 4:
        a12[2] = decodeString(-811585440 + -(char)-31256, 811585440 + 17900, (int)key);
        if (property != null) break;
      case 5:
        a12[2] = decodeString(-811585440 + -(char)-31257, -811585440 + -(char)-29566, (int)key);
        if (property != null) break;
      case 6:
        a12[2] = decodeString(-811585440 + -(char)-31254, -811585440 - 19572, (int)key);
        if (property != null) break;
      case 7:
        a12[2] = decodeString(-811585440 + -(char)-31255, 811585440 + 13614, (int)key);
        if (property != null) break;
      case 8:
        a12[2] = decodeString(-811585440 + -(char)-31252, -811585440 - 28280, (int)key);
        if (property != null) break;
      case 10:
        a12[2] = decodeString(-811585440 + -(char)-31253, 811585440 + 31992, (int)key);
        if (property != null) break;
      case 11:
        a12[2] = decodeString(-811585440 + -(char)-31250, -811585440 + -(char)-27741, (int)key);
        if (property != null) break;
      case 12:
        a12[2] = decodeString(-811585440 + -(char)-31251, -811585440 - 22985, (int)key);
        if (property != null) break;
      case 13:
        a12[2] = decodeString(-811585440 + -(char)-31248, 811585440 + 21156, (int)key);
        if (property != null) break;
      case 14:
        a12[2] = decodeString(-811585440 + -(char)-31249, -811585440 - 32513, (int)key);
        if (property != null) break;
      case 15:
      case 16:
        a12[2] = decodeString(-811585440 + -(char)-31214, -811585440 - 32635, (int)key);
    }

    // String.format fills the chosen pattern from the array entries and ignores any entries the
    // pattern does not refer to.
    String a11 = String.format(a0, a12);
    throw switch (p) {
      case 2, 9 -> new IllegalStateException(a11);
      default -> new IllegalArgumentException(a11);
    };
  }

  /**
   * Returns the string for a slot, decoding and caching it on first use. The slot comes from
   * indexBits, mask and a fixed constant; the two starting XOR keys come from keyBits, mask and a
   * value picked by the first encoded character. Callers pass their key truncated to int as mask,
   * so slot and keys both depend on that key.
   */
  private static String decodeString(int indexBits, int keyBits, int mask) {
    int i = (indexBits ^ mask) ^ -10702;
    // Keeps only the low 16 bits, so i lies in 0 to 65535 before indexing; only 0 to 32 fall
    // inside both arrays.
    i &= 65535;
    if (decoded[i] == null) {
      char[] sourceChars = encoded[i].toCharArray();
      // Only the low byte of the first encoded character selects the start value from the table
      // below, each byte value 0 to 254 having its own case and 255 falling to the default.
      int strSum = sourceChars[0] & 255;
      int key1;
      switch (strSum) {
        case 0 -> key1 = 202;
        case 1 -> key1 = 9;
        case 2 -> key1 = 244;
        case 3 -> key1 = 206;
        case 4 -> key1 = 176;
        case 5 -> key1 = 108;
        case 6 -> key1 = 70;
        case 7 -> key1 = 73;
        case 8 -> key1 = 179;
        case 9 -> key1 = 228;
        case 10 -> key1 = 149;
        case 11 -> key1 = 57;
        case 12 -> key1 = 22;
        case 13 -> key1 = 123;
        case 14 -> key1 = 84;
        case 15 -> key1 = 91;
        case 16 -> key1 = 53;
        case 17 -> key1 = 186;
        case 18 -> key1 = 0;
        case 19 -> key1 = 46;
        case 20 -> key1 = 10;
        case 21 -> key1 = 104;
        case 22 -> key1 = 88;
        case 23 -> key1 = 75;
        case 24 -> key1 = 241;
        case 25 -> key1 = 24;
        case 26 -> key1 = 239;
        case 27 -> key1 = 166;
        case 28 -> key1 = 205;
        case 29 -> key1 = 235;
        case 30 -> key1 = 76;
        case 31 -> key1 = 15;
        case 32 -> key1 = 209;
        case 33 -> key1 = 14;
        case 34 -> key1 = 135;
        case 35 -> key1 = 201;
        case 36 -> key1 = 231;
        case 37 -> key1 = 23;
        case 38 -> key1 = 214;
        case 39 -> key1 = 81;
        case 40 -> key1 = 138;
        case 41 -> key1 = 169;
        case 42 -> key1 = 193;
        case 43 -> key1 = 87;
        case 44 -> key1 = 152;
        case 45 -> key1 = 38;
        case 46 -> key1 = 105;
        case 47 -> key1 = 33;
        case 48 -> key1 = 194;
        case 49 -> key1 = 58;
        case 50 -> key1 = 116;
        case 51 -> key1 = 101;
        case 52 -> key1 = 177;
        case 53 -> key1 = 217;
        case 54 -> key1 = 106;
        case 55 -> key1 = 102;
        case 56 -> key1 = 180;
        case 57 -> key1 = 128;
        case 58 -> key1 = 161;
        case 59 -> key1 = 156;
        case 60 -> key1 = 183;
        case 61 -> key1 = 189;
        case 62 -> key1 = 45;
        case 63 -> key1 = 157;
        case 64 -> key1 = 146;
        case 65 -> key1 = 56;
        case 66 -> key1 = 172;
        case 67 -> key1 = 79;
        case 68 -> key1 = 162;
        case 69 -> key1 = 110;
        case 70 -> key1 = 2;
        case 71 -> key1 = 11;
        case 72 -> key1 = 187;
        case 73 -> key1 = 83;
        case 74 -> key1 = 63;
        case 75 -> key1 = 222;
        case 76 -> key1 = 99;
        case 77 -> key1 = 50;
        case 78 -> key1 = 93;
        case 79 -> key1 = 100;
        case 80 -> key1 = 31;
        case 81 -> key1 = 126;
        case 82 -> key1 = 94;
        case 83 -> key1 = 3;
        case 84 -> key1 = 238;
        case 85 -> key1 = 223;
        case 86 -> key1 = 74;
        case 87 -> key1 = 12;
        case 88 -> key1 = 133;
        case 89 -> key1 = 248;
        case 90 -> key1 = 137;
        case 91 -> key1 = 188;
        case 92 -> key1 = 130;
        case 93 -> key1 = 43;
        case 94 -> key1 = 54;
        case 95 -> key1 = 204;
        case 96 -> key1 = 190;
        case 97 -> key1 = 229;
        case 98 -> key1 = 216;
        case 99 -> key1 = 64;
        case 100 -> key1 = 18;
        case 101 -> key1 = 234;
        case 102 -> key1 = 35;
        case 103 -> key1 = 111;
        case 104 -> key1 = 92;
        case 105 -> key1 = 114;
        case 106 -> key1 = 215;
        case 107 -> key1 = 225;
        case 108 -> key1 = 85;
        case 109 -> key1 = 8;
        case 110 -> key1 = 41;
        case 111 -> key1 = 173;
        case 112 -> key1 = 48;
        case 113 -> key1 = 167;
        case 114 -> key1 = 124;
        case 115 -> key1 = 237;
        case 116 -> key1 = 192;
        case 117 -> key1 = 147;
        case 118 -> key1 = 175;
        case 119 -> key1 = 89;
        case 120 -> key1 = 168;
        case 121 -> key1 = 65;
        case 122 -> key1 = 199;
        case 123 -> key1 = 68;
        case 124 -> key1 = 13;
        case 125 -> key1 = 246;
        case 126 -> key1 = 198;
        case 127 -> key1 = 80;
        case 128 -> key1 = 249;
        case 129 -> key1 = 233;
        case 130 -> key1 = 47;
        case 131 -> key1 = 158;
        case 132 -> key1 = 140;
        case 133 -> key1 = 115;
        case 134 -> key1 = 113;
        case 135 -> key1 = 252;
        case 136 -> key1 = 219;
        case 137 -> key1 = 1;
        case 138 -> key1 = 212;
        case 139 -> key1 = 36;
        case 140 -> key1 = 40;
        case 141 -> key1 = 144;
        case 142 -> key1 = 236;
        case 143 -> key1 = 218;
        case 144 -> key1 = 118;
        case 145 -> key1 = 200;
        case 146 -> key1 = 210;
        case 147 -> key1 = 32;
        case 148 -> key1 = 141;
        case 149 -> key1 = 112;
        case 150 -> key1 = 134;
        case 151 -> key1 = 220;
        case 152 -> key1 = 247;
        case 153 -> key1 = 240;
        case 154 -> key1 = 120;
        case 155 -> key1 = 132;
        case 156 -> key1 = 34;
        case 157 -> key1 = 129;
        case 158 -> key1 = 232;
        case 159 -> key1 = 221;
        case 160 -> key1 = 127;
        case 161 -> key1 = 136;
        case 162 -> key1 = 151;
        case 163 -> key1 = 52;
        case 164 -> key1 = 243;
        case 165 -> key1 = 44;
        case 166 -> key1 = 30;
        case 167 -> key1 = 6;
        case 168 -> key1 = 60;
        case 169 -> key1 = 49;
        case 170 -> key1 = 69;
        case 171 -> key1 = 224;
        case 172 -> key1 = 159;
        case 173 -> key1 = 98;
        case 174 -> key1 = 142;
        case 175 -> key1 = 59;
        case 176 -> key1 = 71;
        case 177 -> key1 = 211;
        case 178 -> key1 = 21;
        case 179 -> key1 = 90;
        case 180 -> key1 = 160;
        case 181 -> key1 = 155;
        case 182 -> key1 = 171;
        case 183 -> key1 = 164;
        case 184 -> key1 = 195;
        case 185 -> key1 = 131;
        case 186 -> key1 = 227;
        case 187 -> key1 = 4;
        case 188 -> key1 = 121;
        case 189 -> key1 = 165;
        case 190 -> key1 = 109;
        case 191 -> key1 = 174;
        case 192 -> key1 = 145;
        case 193 -> key1 = 5;
        case 194 -> key1 = 245;
        case 195 -> key1 = 20;
        case 196 -> key1 = 251;
        case 197 -> key1 = 97;
        case 198 -> key1 = 67;
        case 199 -> key1 = 51;
        case 200 -> key1 = 154;
        case 201 -> key1 = 66;
        case 202 -> key1 = 25;
        case 203 -> key1 = 16;
        case 204 -> key1 = 250;
        case 205 -> key1 = 122;
        case 206 -> key1 = 77;
        case 207 -> key1 = 125;
        case 208 -> key1 = 254;
        case 209 -> key1 = 150;
        case 210 -> key1 = 82;
        case 211 -> key1 = 62;
        case 212 -> key1 = 196;
        case 213 -> key1 = 181;
        case 214 -> key1 = 29;
        case 215 -> key1 = 184;
        case 216 -> key1 = 207;
        case 217 -> key1 = 86;
        case 218 -> key1 = 107;
        case 219 -> key1 = 37;
        case 220 -> key1 = 230;
        case 221 -> key1 = 208;
        case 222 -> key1 = 27;
        case 223 -> key1 = 19;
        case 224 -> key1 = 103;
        case 225 -> key1 = 213;
        case 226 -> key1 = 185;
        case 227 -> key1 = 191;
        case 228 -> key1 = 253;
        case 229 -> key1 = 148;
        case 230 -> key1 = 203;
        case 231 -> key1 = 39;
        case 232 -> key1 = 72;
        case 233 -> key1 = 119;
        case 234 -> key1 = 197;
        case 235 -> key1 = 163;
        case 236 -> key1 = 26;
        case 237 -> key1 = 55;
        case 238 -> key1 = 143;
        case 239 -> key1 = 61;
        case 240 -> key1 = 42;
        case 241 -> key1 = 96;
        case 242 -> key1 = 117;
        case 243 -> key1 = 7;
        case 244 -> key1 = 178;
        case 245 -> key1 = 182;
        case 246 -> key1 = 17;
        case 247 -> key1 = 170;
        case 248 -> key1 = 95;
        case 249 -> key1 = 139;
        case 250 -> key1 = 255;
        case 251 -> key1 = 226;
        case 252 -> key1 = 242;
        case 253 -> key1 = 28;
        case 254 -> key1 = 153;
        default -> key1 = 78;
      }
      int initialKey = key1;
      // The low byte of keyBits ^ mask minus the start value, taken mod 256, seeds the even
      // positions; the next byte does the same for odd positions. For example a low byte of 16
      // with a start value of 20 gives 16 - 20 + 256 = 252.
      int mixed = keyBits ^ mask;
      int lKey = (mixed & 255) - initialKey;
      if (lKey < 0) {
        lKey += 256;
      }
      int rKey = ((mixed & 65535) >>> 8) - initialKey;
      if (rKey < 0) {
        rKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded characters
      for (int index = 0; index < sourceChars.length; index++) {
        if (index % 2 == 0) {
          // After each XOR the key is rotated right by three within eight bits and mixed with the
          // just-decoded character, so each output depends on all earlier ones of the same parity;
          // a key of 1 rotates to 32.
          sourceChars[index] = (char)(sourceChars[index] ^ lKey);
          lKey = ((lKey >>> 3 | lKey << 5) ^ sourceChars[index]) & 255;
        }
        else {
          sourceChars[index] = (char)(sourceChars[index] ^ rKey);
          rKey = ((rKey >>> 3 | rKey << 5) ^ sourceChars[index]) & 255;
        }
      }
      // Interned and stored, so later calls for the same slot return that instance without
      // decoding again.
      decoded[i] = new String(sourceChars).intern();
    }
    return decoded[i];
  }

  // Throws any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to the type parameter is erased and never checked at run time, which lets a checked
    // exception through; callers write throw rethrow(...) so the compiler sees the path end.
    throw (T)thrown;
  }
}
