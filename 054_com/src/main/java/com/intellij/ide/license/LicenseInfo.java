/*
 * Builds license state for one product once, in the constructor, and then serves it through the
 * FileSubject accessors. The constructor XORs the caller's definer with fixed constants to get
 * keys, resolves methods and fields through ReflectionBridge by those keys, and calls them in a
 * fixed order: host values, a static provider factory, then date, trial and grace values, and last
 * a FileLicenseDetails for a path under the given directory. The accessors read fields by a
 * caller-supplied key. getMatcher returns a lambda that sorts entries by type and then returns a
 * boolean or throws. Text such as the date pattern comes from decodeString, which lazily unpacks a
 * static table.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.FileSubject;
import com.intellij.ide.license.LicenseProvider;
import com.intellij.ide.license.ValueMatcher;
import com.intellij.ide.license.model.BasicEntry;
import com.intellij.ide.license.model.ConditionalEntry;
import com.intellij.ide.license.model.DefaultLicenseItem;
import com.intellij.ide.license.model.EmptyCondition;
import com.intellij.ide.license.model.EncodedText;
import com.intellij.ide.license.model.FileLicenseDetails;
import com.intellij.ide.license.model.LicenseDateException;
import com.intellij.ide.license.model.LicenseDetails;
import com.intellij.ide.license.model.LicenseMismatchException;
import com.intellij.ide.license.model.LicenseRejectedException;
import com.intellij.ide.license.model.NameCondition;
import com.intellij.ide.license.model.RecordEntry;
import com.intellij.license.model.LicenseItem;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * License state read from a {@link LicenseHost}. Members are reached through {@link ReflectionBridge}
 * with keys derived from the value passed by the caller.
 */
public final class LicenseInfo implements FileSubject {
  /**
   * Set from the static factory call in the constructor, before any reflective field read in the
   * constructor that casts a value to LicenseProvider.
   */
  private final LicenseProvider provider;
  /**
   * When ControlFlags.get() returns null this is never null, because a missing host date is
   * replaced by the construction time. Otherwise it holds whatever the host returned, which can be
   * null.
   */
  private final Date licenseDate;
  /**
   * Grace period value. It is zero whenever ControlFlags.get() returned non-null during
   * construction.
   */
  private final int graceDays;
  /**
   * Built last in the constructor, after every value it depends on has been assigned.
   */
  private final LicenseDetails license;
  /**
   * Formatted from the raw host date rather than from licenseDate, so it is the empty string when
   * the host returned no date, even though licenseDate then falls back to the current time.
   */
  private final String dateText;
  /**
   * Unboxed straight from the host's Boolean result, so a null result fails construction with a
   * NullPointerException that the outer catch rethrows.
   */
  private final boolean trial;
  /**
   * Fourteen chunks produced by the static initializer, still in encoded form. decodeString
   * indexes this table.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings. Each slot stays null until decodeString first decodes that
   * index, and later calls return the cached, interned value.
   */
  private static final String[] decodedStrings;

  static {
    // Holds 14 slots, one per chunk produced across the two texts processed below. stringIndex
    // counts how many have been filled.
    final String[] strings = new String[14];
    int stringIndex = 0;
    String text = "";
    int textLength = text.length();
    // every chunk is preceded by its length; the first chunk of each text has a fixed length
    int num = '\b';
    // Combined with a per-position mask, so the effective XOR value at each position is nextNum ^
    // mask.
    final int nextNum = 127;
    // Starts at -1 because the loop increments it before reading, which also steps past the length
    // character that ends each chunk.
    int index = -1;
    boolean secondText = false;

    while (true) {
      index++;
      // Takes the next num characters as one chunk. After the first chunk, num comes from the
      // length character read at the end of the previous pass.
      char[] stringToDecode = text.substring(index, index + num).toCharArray();
      int charIndex = 0;

      // the first character is decoded before the length is tested
      do {
        char currentChar = stringToDecode[charIndex];
        // The mask repeats every 7 positions. For example, position 8 gives 8 % 7 = 1 and so mask
        // 78, the same as position 1. Position 6 keeps the default 38.
        int keyIndex = charIndex % 7;
        int mask = 38;

        if (keyIndex == 0) {
          mask = 36;
        }
        else if (keyIndex == 1) {
          mask = 78;
        }
        else if (keyIndex == 2) {
          mask = 48;
        }
        else if (keyIndex == 3) {
          mask = 38;
        }
        else if (keyIndex == 4) {
          mask = 47;
        }
        else if (keyIndex == 5) {
          mask = 118;
        }

        // XOR is its own inverse, so applying the same position-dependent value again would
        // restore the input.
        stringToDecode[charIndex] = (char)(currentChar ^ (nextNum ^ mask));
        charIndex++;
      }
      while (charIndex < stringToDecode.length);

      // Interning makes each chunk a canonical String instance.
      String decodedText = new String(stringToDecode).intern();
      strings[stringIndex++] = decodedText;

      // Moves past the chunk just decoded. If characters remain, the one at the new index is the
      // length of the next chunk, and the index++ at the top of the loop skips it.
      if ((index += num) < textLength) {
        num = text.charAt(index);
        continue;
      }
      // The first text is exhausted here. The loop ends only after the second text is also
      // exhausted.
      if (secondText) {
        break;
      }

      // Switches to the second text, whose first chunk has a fixed length of 21. index is reset to
      // -1 for the same pre-increment reason as before.
      text = "";
      textLength = text.length();
      num = 21;
      index = -1;
      secondText = true;
    }

    // Only the raw chunks are published. decodeString applies the second, per-call decoding step
    // on demand.
    encodedStrings = strings;
    decodedStrings = new String[14];
  }

  /**
   * Each key below is the definer XORed with its own constant. Split keys take the top 16 of 48
   * bits as high, bits 16 to 31 as middle and bits 0 to 15 as low. For example, key 0x123456789ABC
   * gives high 0x1234, middle 0x5678 and low 0x9ABC, and the short cast on middle is undone by the
   * recombination in createItem and getLicenseDate. Any Throwable from the steps is rethrown
   * unchanged through rethrow, so construction either completes fully or fails with the original
   * exception.
   */
  public LicenseInfo(@NotNull LicenseHost host, @Nullable long definer,
                     @Nullable @NotNull String productName, @NotNull File path) {
    try {
      final long firstValueKey = definer ^ 0x78cafb46f9dcL;
      final long secondValueKey = definer ^ 0x56431764acfaL;
      final long providerKey = definer ^ 0x4bb7a69363edL;
      final long dateKey = definer ^ 0x32fb108a250aL;
      final int dateKeyHigh = (int)(dateKey >>> 32);
      final int dateKeyMiddle = (int)(dateKey << 32 >>> 48);
      final int dateKeyLow = (int)(dateKey << 48 >>> 48);
      final long trialKey = definer ^ 0x53c39200fc70L;
      final long graceKey = definer ^ 0x66c9ecfea824L;
      final long fallbackKey = definer ^ 0x55f9e883e0c4L;
      final int fallbackKeyHigh = (int)(fallbackKey >>> 32);
      final int fallbackKeyMiddle = (int)(fallbackKey << 32 >>> 48);
      final int fallbackKeyLow = (int)(fallbackKey << 48 >>> 48);
      final long designationKey = definer ^ 0x69cf581da5f3L;
      final int designationKeyHigh = (int)(designationKey >>> 32);
      final int designationKeyMiddle = (int)(designationKey << 32 >>> 48);
      final int designationKeyLow = (int)(designationKey << 48 >>> 48);
      final long licenseKey = definer ^ 0x4caf3efc5ebdL;
      // The result is tested against null at several points below to choose between two behaviours
      // for the date, the grace value and the fallback.
      final String[] flags = ControlFlags.get();
      // reportNull always throws, so a null host or path stops construction here. With numbers 0
      // and 1 it throws an IllegalArgumentException. The keys computed above do not dereference
      // host or path, so this check still runs before either is used.
      if (host == null) {
        reportNull(0);
      }
      if (path == null) {
        reportNull(1);
      }

      Object[] arguments = ReflectionBridge.arguments(firstValueKey);
      Method method = ReflectionBridge.method(-7583158306210854430L, definer);
      Object firstValue;
      try {
        // Unwrapping InvocationTargetException below makes callers see the exception the target
        // threw, not the reflection wrapper. Every reflective call in this class follows the same
        // pattern.
        firstValue = method.invoke(host, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionBridge.arguments(secondValueKey);
      method = ReflectionBridge.method(-7725361990033966708L, definer);
      Object secondValue;
      try {
        secondValue = method.invoke(host, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Feeds both host values into a static factory, which is why the invoke target is null. Its
      // result becomes the provider field, and later reflective reads may rely on that field being
      // set.
      arguments = ReflectionBridge.arguments(firstValue, providerKey, secondValue);
      method = ReflectionBridge.method(-7756700581940710451L, definer);
      LicenseProvider createdProvider;
      try {
        createdProvider = (LicenseProvider)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      provider = createdProvider;

      // The date key is passed as its three parts, matching the int, short, int shape that
      // getLicenseDate recombines.
      arguments = ReflectionBridge.arguments(dateKeyHigh, (short)dateKeyMiddle, dateKeyLow);
      method = ReflectionBridge.method(-7725263920678868499L, definer);
      final Date date;
      try {
        date = (Date)method.invoke(host, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Date shownDate = date;
      if (flags == null) {
        // Substitutes the construction time only when the flags are null. With flags set, a null
        // host date stays null.
        shownDate = shownDate != null ? date : new Date();
      }
      licenseDate = shownDate;
      // Uses Locale.US so the output does not depend on the default locale of the JVM.
      dateText = date != null
                 ? new SimpleDateFormat(decodeString(241629080, 241614615, (int)definer), Locale.US).format(date)
                 : "";

      arguments = ReflectionBridge.arguments(trialKey);
      method = ReflectionBridge.method(-7582568975524670121L, definer);
      try {
        trial = (Boolean)method.invoke(host, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      arguments = ReflectionBridge.arguments(graceKey);
      method = ReflectionBridge.method(-7725163752986726133L, definer);
      int graceDays;
      try {
        // Unboxing an Integer here means a null result fails construction the same way as the
        // trial value.
        graceDays = (Integer)method.invoke(host, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The fallback runs only when the host reports zero and the flags are null. Its inputs are a
      // field read from this, so that field must already be assigned above.
      if (flags == null && graceDays == 0) {
        try {
          Object[] fallbackArguments =
            ReflectionBridge.arguments(ReflectionBridge.field(-7725084805861263635L, definer).get(this),
                                       fallbackKeyHigh, (short)fallbackKeyMiddle, fallbackKeyLow);
          Method fallback = ReflectionBridge.method(-7581395538494514603L, definer);
          try {
            // Replaces the host's zero only if the static call returns normally. Any Throwable,
            // including a null result failing to unbox, leaves the host value in place.
            graceDays = (Integer)fallback.invoke(null, fallbackArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable ignored) {
          // keeps the value reported by the host
        }
      }
      // with flags set the field keeps its default value
      this.graceDays = flags == null ? graceDays : 0;

      // The same field key is cast to LicenseProvider when building the license below, so this
      // read depends on that field having been assigned earlier in the constructor.
      Object designationSource = ReflectionBridge.field(-7724929904568853087L, definer).get(this);
      arguments = ReflectionBridge.arguments(designationKeyHigh, (short)designationKeyMiddle, designationKeyLow);
      method = ReflectionBridge.method(-7591945563181574082L, definer);
      String productDesignation;
      try {
        productDesignation = (String)method.invoke(designationSource, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The file name is the product designation placed between two decoded pieces, resolved under
      // the given directory. getAbsolutePath makes the result independent of later changes to the
      // working directory.
      final String packagePath = new File(path, decodeString(241629081, -241601279, (int)definer) +
                                                productDesignation + decodeString(241629082, -241604247, (int)definer))
                                                .getAbsolutePath();

      // The same absolute path is passed twice, and the same Date-typed field is read twice. All
      // reads happen after the fields they depend on were assigned above.
      license = new FileLicenseDetails((LicenseProvider)ReflectionBridge.field(-7724929904568853087L, definer).get(this),
                                       (Date)ReflectionBridge.field(-7725084805861263635L, definer).get(this),
                                       (Date)ReflectionBridge.field(-7725084805861263635L, definer).get(this),
                                       licenseKey, productName, packagePath, packagePath);
    }
    catch (Throwable undeclared) {
      // Passes any checked or unchecked Throwable to the caller as-is. The throw before rethrow
      // only satisfies the compiler, since rethrow never returns.
      throw rethrow(undeclared);
    }
  }

  /**
   * Rebuilds the 48-bit definer from its parts, derives two more keys from it, and returns a
   * DefaultLicenseItem. Any Throwable, including a failing lookup or a target exception, makes it
   * return null instead of throwing.
   */
  @Override
  public LicenseItem createItem(int keyHigh, String rhId, short keyMiddle, int designator) {
    // Inverse of the split used elsewhere: high goes to bits 32 and up, and the short middle is
    // masked to 16 bits at bits 16 to 31. For example, keyMiddle -1 still contributes exactly
    // 0xFFFF0000, because the left shift by 48 discards the sign-extended bits.
    final long definer = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)designator << 48 >>> 48;
    final long textKey = definer ^ 0x60c97379f2a5L;
    final int textKeyHigh = (int)(textKey >>> 32);
    final int textKeyMiddle = (int)(textKey << 32 >>> 48);
    final int textKeyLow = (int)(textKey << 48 >>> 48);
    final long itemKey = definer ^ 0x17e21e5285e2L;
    final int itemKeyHigh = (int)(itemKey >>> 32);
    final int itemKeyMiddle = (int)(itemKey << 32 >>> 48);
    final int itemKeyLow = (int)(itemKey << 48 >>> 48);

    try {
      final Object source = ReflectionBridge.field(-4351180755548386569L, definer).get(this);
      final Object[] arguments = ReflectionBridge.arguments(textKeyHigh, (short)textKeyMiddle, textKeyLow);
      final Method method = ReflectionBridge.method(-4470397958833975448L, definer);
      String eqId;
      try {
        // The method is invoked on the object read from a field of this, not on this itself, so
        // that field must be set before createItem is called.
        eqId = (String)method.invoke(source, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The item key is split into three parts and spread across the constructor arguments. The
      // same Date field is read twice and passed in two positions.
      return new DefaultLicenseItem(itemKeyHigh, rhId, eqId,
                                    (Date)ReflectionBridge.field(-4351333439795142213L, definer).get(this),
                                    (short)itemKeyMiddle,
                                    (Date)ReflectionBridge.field(-4351333439795142213L, definer).get(this),
                                    itemKeyLow);
    }
    catch (Throwable eq) {
      return null;
    }
  }

  /**
   * Packs bits, length and upVersion into one 48-bit value and XORs it with a constant to form the
   * record's number key. For example, bits 1, length 2 and upVersion 3 give 0x000100020003, which
   * XORed with 0x628e5c93c5f5 gives 0x628f5c91c5f6.
   */
  @Override
  public RecordEntry createRecord(String firstText, long number, String secondText, String thirdText, int builder,
                                  String version, int bits, short length, String parameters, String rhId,
                                  int upVersion) {
    return new RecordEntry(firstText, number, secondText,
                           ((long)bits << 32 | (long)length << 48 >>> 32 | (long)upVersion << 48 >>> 48) ^
                           0x628e5c93c5f5L, thirdText, builder, version, parameters, rhId);
  }

  /**
   * The returned lambda uses a fixed definer instead of a caller key, so every derived key below
   * is the same on every call. Any Throwable from inside it is rethrown unchanged.
   */
  @Override
  public ValueMatcher getMatcher() {
    return candidate -> {
      try {
        final long definer = 117026959717053L;
        final long checkKey = definer ^ 0x30a3658a0f7cL;
        final long conditionsKey = definer ^ 0x1998a66afd64L;
        final int conditionsKeyHigh = (int)(conditionsKey >>> 32);
        final int conditionsKeyMiddle = (int)(conditionsKey << 32 >>> 48);
        final int conditionsKeyLow = (int)(conditionsKey << 48 >>> 48);
        final long nameKey = definer ^ 0x24d82027c069L;
        final int nameKeyHigh = (int)(nameKey >>> 32);
        final int nameKeyMiddle = (int)(nameKey << 32 >>> 48);
        final int nameKeyLow = (int)(nameKey << 48 >>> 48);
        final long matchKey = definer ^ 0x76455523ab2cL;
        final long dateKey = definer ^ 0x5d8d914c0f90L;
        final long dateErrorKey = definer ^ 0x320161a0cfcdL;
        final long recordCheckKey = definer ^ 0x4f01ffb53b6fL;
        final long recordTextKey = definer ^ 0x12fd9d0dc0dL;
        final int recordTextKeyHigh = (int)(recordTextKey >>> 32);
        final int recordTextKeyMiddle = (int)(recordTextKey << 32 >>> 48);
        final int recordTextKeyLow = (int)(recordTextKey << 48 >>> 48);
        final long decodeKey = definer ^ 0x5367cd51351cL;
        final long sourceKey = definer ^ 0x4e032a65bae2L;
        final long expectedKey = definer ^ 0x40faa68e5e56L;
        final String[] flags = ControlFlags.get();

        Object[] arguments;
        Method method;

        // BasicEntry is tested first, so a candidate that is both a BasicEntry and a
        // ConditionalEntry takes the BasicEntry path.
        boolean matches = candidate instanceof BasicEntry;
        // with flags set only the first type test decides
        if (flags != null) {
          return matches;
        }

        if (matches) {
          arguments = ReflectionBridge.arguments(checkKey);
          method = ReflectionBridge.method(-882207783159353058L, definer);
          boolean checked;
          try {
            // Unboxing the result means a null answer ends in a NullPointerException that the
            // outer catch rethrows.
            checked = (Boolean)method.invoke(candidate, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A false check result counts as a match. A true result is rejected by throwing instead
          // of returning false.
          if (!checked) {
            return true;
          }
          throw new LicenseRejectedException();
        }

        // This branch never returns false. It returns true or ends with one of three exceptions: a
        // name mismatch, a rejection when the empty condition matches, or a date exception that
        // carries the candidate's date.
        if (candidate instanceof ConditionalEntry) {
          final ConditionalEntry entry = (ConditionalEntry)candidate;

          arguments = ReflectionBridge.arguments(conditionsKeyHigh, (short)conditionsKeyMiddle, conditionsKeyLow);
          method = ReflectionBridge.method(-874674834786780960L, definer);
          Object conditions;
          try {
            conditions = method.invoke(entry, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The name comes from an object held in a field of this, and the RecordEntry branch
          // looks up the same name through the same method.
          final Object nameSource = ReflectionBridge.field(-1057848686830421957L, definer).get(this);
          arguments = ReflectionBridge.arguments(nameKeyHigh, (short)nameKeyMiddle, nameKeyLow);
          method = ReflectionBridge.method(-920510393752748636L, definer);
          String name;
          try {
            name = (String)method.invoke(nameSource, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          arguments = ReflectionBridge.arguments(new NameCondition(name), matchKey);
          method = ReflectionBridge.method(-873893817590669764L, definer);
          Object result;
          try {
            result = method.invoke(conditions, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Boolean.TRUE.equals treats a null or non-Boolean result as a failed name test, so it
          // throws rather than failing with a NullPointerException.
          if (!Boolean.TRUE.equals(result)) {
            throw new LicenseMismatchException(decodeString(1985778177, -1985785999, (int)definer));
          }

          // Repeats the check made in the BasicEntry branch. It is reached only after the name
          // condition has passed.
          arguments = ReflectionBridge.arguments(checkKey);
          method = ReflectionBridge.method(-882207783159353058L, definer);
          boolean checked;
          try {
            checked = (Boolean)method.invoke(candidate, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!checked) {
            return true;
          }

          // Fetches the conditions again rather than reusing the earlier object, so the test below
          // runs on whatever the entry returns now.
          arguments = ReflectionBridge.arguments(conditionsKeyHigh, (short)conditionsKeyMiddle, conditionsKeyLow);
          method = ReflectionBridge.method(-874674834786780960L, definer);
          try {
            conditions = method.invoke(entry, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          arguments = ReflectionBridge.arguments(new EmptyCondition(), matchKey);
          method = ReflectionBridge.method(-873893817590669764L, definer);
          try {
            result = method.invoke(conditions, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (Boolean.TRUE.equals(result)) {
            throw new LicenseRejectedException();
          }

          arguments = ReflectionBridge.arguments(dateKey);
          method = ReflectionBridge.method(-873960521441598712L, definer);
          Date date;
          try {
            date = (Date)method.invoke(candidate, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Reached only when the empty condition did not match. The exception is always thrown
          // here, with dateErrorKey and the date, which may be null.
          throw new LicenseDateException(dateErrorKey, date);
        }

        // Anything that is not one of the three handled entry types is reported as not matching,
        // and no exception is thrown.
        if (!(candidate instanceof RecordEntry)) {
          return false;
        }

        final RecordEntry record = (RecordEntry)candidate;
        arguments = ReflectionBridge.arguments(recordCheckKey);
        method = ReflectionBridge.method(-904590914895121536L, definer);
        boolean valid;
        try {
          valid = (Boolean)method.invoke(record, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An invalid record returns false before any text is read or decoded.
        if (!valid) {
          return false;
        }

        arguments = ReflectionBridge.arguments(recordTextKeyHigh, (short)recordTextKeyMiddle, recordTextKeyLow);
        method = ReflectionBridge.method(-1108633407927277361L, definer);
        String recordText;
        try {
          recordText = (String)method.invoke(record, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The record's text is wrapped and decoded reflectively. A null decode result skips the
        // comparison and falls through to the mismatch exception.
        final EncodedText encoded = new EncodedText(recordText);
        arguments = ReflectionBridge.arguments(decodeKey);
        method = ReflectionBridge.method(-1071173424107136822L, definer);
        String actual;
        try {
          actual = (String)method.invoke(encoded, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (actual != null) {
          arguments = ReflectionBridge.arguments(sourceKey);
          method = ReflectionBridge.method(-1057857997420311121L, definer);
          Object source;
          try {
            // Unlike the name lookup in the ConditionalEntry branch, the source object here comes
            // from a method called on this, not from a direct field read.
            source = method.invoke(this, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          arguments = ReflectionBridge.arguments(nameKeyHigh, (short)nameKeyMiddle, nameKeyLow);
          method = ReflectionBridge.method(-920510393752748636L, definer);
          Object name;
          try {
            name = method.invoke(source, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          arguments = ReflectionBridge.arguments(name, expectedKey);
          method = ReflectionBridge.method(-1115414420462498803L, definer);
          String expected;
          try {
            // Static call that turns the name and expectedKey into the value the decoded text must
            // equal.
            expected = (String)method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Returns false only on an exact, case-sensitive equality. Any other outcome throws the
          // mismatch exception below.
          if (actual.equals(expected)) {
            return false;
          }
        }

        throw new LicenseMismatchException(decodeString(1985778182, 1985801765, (int)definer));
      }
      catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    };
  }

  /**
   * Returns whichever field the key resolves to, cast to LicenseDetails. A key that resolves to no
   * field, or to one of another type, ends in an exception rethrown unchanged.
   */
  @Override
  public LicenseDetails getLicense(long key) {
    try {
      return (LicenseDetails)ReflectionBridge.field(3161689392103423401L, key).get(this);
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * getInt reads a primitive int without boxing. The key decides which field is read.
   */
  @Override
  public int getGraceDays(long key) {
    try {
      return ReflectionBridge.field(-8666700637449100198L, key).getInt(this);
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * When the key is positive and the field is null, it first calls a static method with argument
   * 2. It returns the value read before that call in every case.
   */
  @Override
  @NotNull
  public LicenseProvider getProvider(long key) {
    try {
      final LicenseProvider current = (LicenseProvider)ReflectionBridge.field(5454855557288444633L, key).get(this);
      if (key > 0L && current == null) {
        final Object[] arguments = ReflectionBridge.arguments(2);
        final Method method = ReflectionBridge.method(5454157779553254696L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return current;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @NotNull
  public Date getLicenseDate(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // Uses the same three-part recombination as createItem. For example, parts 0x1234, 0x5678
      // and 0x9ABC rebuild 0x123456789ABC.
      final long definer = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      final Date date = (Date)ReflectionBridge.field(9084570282744667189L, definer).get(this);
      // A null date triggers a static call with argument 3, the counterpart of the argument 2 call
      // in getProvider. The method still returns the date it read.
      if (date == null) {
        final Object[] arguments = ReflectionBridge.arguments(3);
        final Method method = ReflectionBridge.method(9084059825538877576L, definer);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return date;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public boolean isTrial(long key) {
    try {
      return ReflectionBridge.field(6853969774560450522L, key).getBoolean(this);
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Always throws. Numbers 2 and 3 share one message template and end in IllegalStateException,
   * and every other number ends in IllegalArgumentException. The constructor uses 0 for a null
   * host and 1 for a null path.
   */
  private static void reportNull(int number) {
    final long missionId = 68111067224831L;
    final String[] flags = ControlFlags.get();

    String message;
    switch (number) {
      case 2:
      case 3:
        message = decodeString(1475869254, 1475838762, (int)missionId);
        break;
      default:
        message = decodeString(1475869253, 1475866495, (int)missionId);
        break;
    }

    // With flags null the array size follows the template: 2 slots for numbers 2 and 3, and 3
    // slots otherwise, so that only the default path writes arguments[2].
    int args = number;
    if (flags == null) {
      switch (args) {
        case 2:
        case 3:
          args = 2;
          break;
        default:
          args = 3;
          break;
      }
    }

    Object[] arguments = new Object[args];

    // The first argument depends on the exact number: 1 has its own text, 2 and 3 share one, and 0
    // and others share another. This slot is filled only when the flags are null.
    if (flags == null) {
      switch (number) {
        case 1:
          arguments[0] = decodeString(1475869256, 1475857208, (int)missionId);
          break;
        case 2:
        case 3:
          arguments[0] = decodeString(1475869257, -1475854787, (int)missionId);
          break;
        default:
          arguments[0] = decodeString(1475869255, -1475855906, (int)missionId);
          break;
      }
    }

    // with flags set each later value overwrites the earlier one
    switch (number) {
      default:
        arguments[1] = decodeString(1475869258, -1475860477, (int)missionId);
        if (flags == null) {
          break;
        }
      case 2:
        arguments[1] = decodeString(1475869259, -1475864615, (int)missionId);
        if (flags == null) {
          break;
        }
      case 3:
        arguments[1] = decodeString(1475869260, -1475861912, (int)missionId);
        break;
    }

    // Only the default template takes a third argument, so numbers 2 and 3 leave the array at two
    // values.
    switch (number) {
      case 2:
      case 3:
        break;

      default:
        arguments[2] = decodeString(1475869261, 1475849626, (int)missionId);
        break;
    }

    // String.format substitutes the arguments into the decoded template. Unused extra arguments
    // are ignored by String.format.
    String formattedMessage = String.format(message, arguments);

    switch (number) {
      case 2:
      case 3:
        throw new IllegalStateException(formattedMessage);

      default:
        throw new IllegalArgumentException(formattedMessage);
    }
  }

  // decodes and caches one of the strings built in the static initializer
  private static String decodeString(int firstParameter, int secondParameter, int thirdParameter) {
    // The table index is the low 16 bits of firstParameter ^ thirdParameter ^ 0x60bf. Callers pass
    // values that select among the 14 entries, and another index would fail on the array access.
    int secParametr = (firstParameter ^ thirdParameter ^ 0x60bf) & 0xffff;
    String decodedString = decodedStrings[secParametr];

    if (decodedString == null) {
      char[] decodedStringBuffer = encodedStrings[secParametr].toCharArray();
      int offset;

      // The low byte of the first encoded character selects one of 256 offsets, and the default
      // covers 255. The switch reads the character before the loop below overwrites it.
      switch ((int)decodedStringBuffer[0] & 0xff) {
        case 0:
          offset = 80;
          break;
        case 1:
          offset = 171;
          break;
        case 2:
          offset = 0;
          break;
        case 3:
          offset = 167;
          break;
        case 4:
          offset = 10;
          break;
        case 5:
          offset = 149;
          break;
        case 6:
          offset = 17;
          break;
        case 7:
          offset = 84;
          break;
        case 8:
          offset = 53;
          break;
        case 9:
          offset = 63;
          break;
        case 10:
          offset = 42;
          break;
        case 11:
          offset = 210;
          break;
        case 12:
          offset = 118;
          break;
        case 13:
          offset = 144;
          break;
        case 14:
          offset = 137;
          break;
        case 15:
          offset = 255;
          break;
        case 16:
          offset = 219;
          break;
        case 17:
          offset = 175;
          break;
        case 18:
          offset = 181;
          break;
        case 19:
          offset = 187;
          break;
        case 20:
          offset = 103;
          break;
        case 21:
          offset = 91;
          break;
        case 22:
          offset = 217;
          break;
        case 23:
          offset = 201;
          break;
        case 24:
          offset = 203;
          break;
        case 25:
          offset = 226;
          break;
        case 26:
          offset = 183;
          break;
        case 27:
          offset = 213;
          break;
        case 28:
          offset = 79;
          break;
        case 29:
          offset = 136;
          break;
        case 30:
          offset = 60;
          break;
        case 31:
          offset = 147;
          break;
        case 32:
          offset = 78;
          break;
        case 33:
          offset = 157;
          break;
        case 34:
          offset = 47;
          break;
        case 35:
          offset = 135;
          break;
        case 36:
          offset = 68;
          break;
        case 37:
          offset = 49;
          break;
        case 38:
          offset = 192;
          break;
        case 39:
          offset = 161;
          break;
        case 40:
          offset = 104;
          break;
        case 41:
          offset = 208;
          break;
        case 42:
          offset = 117;
          break;
        case 43:
          offset = 174;
          break;
        case 44:
          offset = 50;
          break;
        case 45:
          offset = 220;
          break;
        case 46:
          offset = 120;
          break;
        case 47:
          offset = 106;
          break;
        case 48:
          offset = 27;
          break;
        case 49:
          offset = 51;
          break;
        case 50:
          offset = 13;
          break;
        case 51:
          offset = 45;
          break;
        case 52:
          offset = 141;
          break;
        case 53:
          offset = 87;
          break;
        case 54:
          offset = 95;
          break;
        case 55:
          offset = 253;
          break;
        case 56:
          offset = 9;
          break;
        case 57:
          offset = 4;
          break;
        case 58:
          offset = 215;
          break;
        case 59:
          offset = 46;
          break;
        case 60:
          offset = 20;
          break;
        case 61:
          offset = 75;
          break;
        case 62:
          offset = 159;
          break;
        case 63:
          offset = 205;
          break;
        case 64:
          offset = 142;
          break;
        case 65:
          offset = 62;
          break;
        case 66:
          offset = 229;
          break;
        case 67:
          offset = 110;
          break;
        case 68:
          offset = 25;
          break;
        case 69:
          offset = 35;
          break;
        case 70:
          offset = 166;
          break;
        case 71:
          offset = 155;
          break;
        case 72:
          offset = 216;
          break;
        case 73:
          offset = 69;
          break;
        case 74:
          offset = 48;
          break;
        case 75:
          offset = 92;
          break;
        case 76:
          offset = 163;
          break;
        case 77:
          offset = 185;
          break;
        case 78:
          offset = 207;
          break;
        case 79:
          offset = 119;
          break;
        case 80:
          offset = 111;
          break;
        case 81:
          offset = 204;
          break;
        case 82:
          offset = 179;
          break;
        case 83:
          offset = 40;
          break;
        case 84:
          offset = 148;
          break;
        case 85:
          offset = 89;
          break;
        case 86:
          offset = 224;
          break;
        case 87:
          offset = 24;
          break;
        case 88:
          offset = 123;
          break;
        case 89:
          offset = 126;
          break;
        case 90:
          offset = 152;
          break;
        case 91:
          offset = 177;
          break;
        case 92:
          offset = 102;
          break;
        case 93:
          offset = 115;
          break;
        case 94:
          offset = 8;
          break;
        case 95:
          offset = 194;
          break;
        case 96:
          offset = 154;
          break;
        case 97:
          offset = 173;
          break;
        case 98:
          offset = 206;
          break;
        case 99:
          offset = 212;
          break;
        case 100:
          offset = 140;
          break;
        case 101:
          offset = 249;
          break;
        case 102:
          offset = 61;
          break;
        case 103:
          offset = 233;
          break;
        case 104:
          offset = 90;
          break;
        case 105:
          offset = 190;
          break;
        case 106:
          offset = 43;
          break;
        case 107:
          offset = 199;
          break;
        case 108:
          offset = 198;
          break;
        case 109:
          offset = 28;
          break;
        case 110:
          offset = 234;
          break;
        case 111:
          offset = 67;
          break;
        case 112:
          offset = 230;
          break;
        case 113:
          offset = 82;
          break;
        case 114:
          offset = 150;
          break;
        case 115:
          offset = 14;
          break;
        case 116:
          offset = 132;
          break;
        case 117:
          offset = 139;
          break;
        case 118:
          offset = 121;
          break;
        case 119:
          offset = 125;
          break;
        case 120:
          offset = 107;
          break;
        case 121:
          offset = 235;
          break;
        case 122:
          offset = 189;
          break;
        case 123:
          offset = 237;
          break;
        case 124:
          offset = 22;
          break;
        case 125:
          offset = 222;
          break;
        case 126:
          offset = 41;
          break;
        case 127:
          offset = 19;
          break;
        case 128:
          offset = 2;
          break;
        case 129:
          offset = 239;
          break;
        case 130:
          offset = 15;
          break;
        case 131:
          offset = 44;
          break;
        case 132:
          offset = 245;
          break;
        case 133:
          offset = 29;
          break;
        case 134:
          offset = 122;
          break;
        case 135:
          offset = 228;
          break;
        case 136:
          offset = 156;
          break;
        case 137:
          offset = 52;
          break;
        case 138:
          offset = 191;
          break;
        case 139:
          offset = 116;
          break;
        case 140:
          offset = 172;
          break;
        case 141:
          offset = 133;
          break;
        case 142:
          offset = 168;
          break;
        case 143:
          offset = 65;
          break;
        case 144:
          offset = 113;
          break;
        case 145:
          offset = 153;
          break;
        case 146:
          offset = 145;
          break;
        case 147:
          offset = 88;
          break;
        case 148:
          offset = 214;
          break;
        case 149:
          offset = 64;
          break;
        case 150:
          offset = 188;
          break;
        case 151:
          offset = 209;
          break;
        case 152:
          offset = 197;
          break;
        case 153:
          offset = 11;
          break;
        case 154:
          offset = 99;
          break;
        case 155:
          offset = 127;
          break;
        case 156:
          offset = 105;
          break;
        case 157:
          offset = 241;
          break;
        case 158:
          offset = 109;
          break;
        case 159:
          offset = 162;
          break;
        case 160:
          offset = 85;
          break;
        case 161:
          offset = 247;
          break;
        case 162:
          offset = 186;
          break;
        case 163:
          offset = 200;
          break;
        case 164:
          offset = 128;
          break;
        case 165:
          offset = 36;
          break;
        case 166:
          offset = 56;
          break;
        case 167:
          offset = 165;
          break;
        case 168:
          offset = 38;
          break;
        case 169:
          offset = 7;
          break;
        case 170:
          offset = 55;
          break;
        case 171:
          offset = 160;
          break;
        case 172:
          offset = 58;
          break;
        case 173:
          offset = 74;
          break;
        case 174:
          offset = 240;
          break;
        case 175:
          offset = 108;
          break;
        case 176:
          offset = 131;
          break;
        case 177:
          offset = 114;
          break;
        case 178:
          offset = 100;
          break;
        case 179:
          offset = 182;
          break;
        case 180:
          offset = 86;
          break;
        case 181:
          offset = 211;
          break;
        case 182:
          offset = 34;
          break;
        case 183:
          offset = 238;
          break;
        case 184:
          offset = 180;
          break;
        case 185:
          offset = 169;
          break;
        case 186:
          offset = 170;
          break;
        case 187:
          offset = 158;
          break;
        case 188:
          offset = 21;
          break;
        case 189:
          offset = 242;
          break;
        case 190:
          offset = 1;
          break;
        case 191:
          offset = 6;
          break;
        case 192:
          offset = 31;
          break;
        case 193:
          offset = 244;
          break;
        case 194:
          offset = 76;
          break;
        case 195:
          offset = 225;
          break;
        case 196:
          offset = 138;
          break;
        case 197:
          offset = 98;
          break;
        case 198:
          offset = 71;
          break;
        case 199:
          offset = 176;
          break;
        case 200:
          offset = 232;
          break;
        case 201:
          offset = 83;
          break;
        case 202:
          offset = 129;
          break;
        case 203:
          offset = 248;
          break;
        case 204:
          offset = 93;
          break;
        case 205:
          offset = 130;
          break;
        case 206:
          offset = 26;
          break;
        case 207:
          offset = 143;
          break;
        case 208:
          offset = 94;
          break;
        case 209:
          offset = 57;
          break;
        case 210:
          offset = 30;
          break;
        case 211:
          offset = 124;
          break;
        case 212:
          offset = 39;
          break;
        case 213:
          offset = 252;
          break;
        case 214:
          offset = 3;
          break;
        case 215:
          offset = 134;
          break;
        case 216:
          offset = 16;
          break;
        case 217:
          offset = 72;
          break;
        case 218:
          offset = 184;
          break;
        case 219:
          offset = 164;
          break;
        case 220:
          offset = 246;
          break;
        case 221:
          offset = 178;
          break;
        case 222:
          offset = 236;
          break;
        case 223:
          offset = 12;
          break;
        case 224:
          offset = 70;
          break;
        case 225:
          offset = 59;
          break;
        case 226:
          offset = 97;
          break;
        case 227:
          offset = 243;
          break;
        case 228:
          offset = 146;
          break;
        case 229:
          offset = 101;
          break;
        case 230:
          offset = 195;
          break;
        case 231:
          offset = 33;
          break;
        case 232:
          offset = 18;
          break;
        case 233:
          offset = 202;
          break;
        case 234:
          offset = 32;
          break;
        case 235:
          offset = 227;
          break;
        case 236:
          offset = 37;
          break;
        case 237:
          offset = 250;
          break;
        case 238:
          offset = 96;
          break;
        case 239:
          offset = 54;
          break;
        case 240:
          offset = 77;
          break;
        case 241:
          offset = 231;
          break;
        case 242:
          offset = 151;
          break;
        case 243:
          offset = 221;
          break;
        case 244:
          offset = 254;
          break;
        case 245:
          offset = 196;
          break;
        case 246:
          offset = 73;
          break;
        case 247:
          offset = 112;
          break;
        case 248:
          offset = 251;
          break;
        case 249:
          offset = 223;
          break;
        case 250:
          offset = 66;
          break;
        case 251:
          offset = 5;
          break;
        case 252:
          offset = 81;
          break;
        case 253:
          offset = 23;
          break;
        case 254:
          offset = 193;
          break;
        default:
          offset = 218;
          break;
      }

      // Two 8-bit starting keys come from the same XOR of the last two parameters, the low byte
      // for n1 and the next byte for n2, each reduced by the offset modulo 256. For example, a low
      // byte of 10 with offset 80 gives 10 - 80 + 256 = 186.
      int min = (secondParameter ^ thirdParameter) & 0xff;

      int n1 = min - offset;
      if (n1 < 0) n1 += 256;

      int n2 = (((secondParameter ^ thirdParameter) & 0xffff) >>> 8) - offset;
      if (n2 < 0) n2 += 256;

      // Even positions use n1 and odd positions use n2. Each key is rotated right by 3 within 8
      // bits, so 0x01 becomes 0x20, and is then XORed with the character just decoded, which
      // chains each output character into the next key.
      for (int i = 0; i < decodedStringBuffer.length; i++) {
        if (i % 2 == 0) {
          decodedStringBuffer[i] = (char)(decodedStringBuffer[i] ^ n1);
          n1 = (n1 >>> 3 | n1 << 5) & 0xff;
          n1 = (decodedStringBuffer[i] ^ n1) & 0xff;
        }
        else {
          decodedStringBuffer[i] = (char)(decodedStringBuffer[i] ^ n2);
          n2 = (n2 >>> 3 | n2 << 5) & 0xff;
          n2 = (decodedStringBuffer[i] ^ n2) & 0xff;
        }
      }

      // Caches the interned result so that later calls with the same index skip decoding entirely.
      decodedString = new String(decodedStringBuffer).intern();
      decodedStrings[secParametr] = decodedString;
    }

    return decodedStrings[secParametr];
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
