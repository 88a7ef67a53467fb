/*
 * Wraps a license entry as a LicenseCheck. The constructor reads the session context, date,
 * evaluation flag, vendor and day count from the entry through methods that ReflectionBridge
 * resolves from numeric ids and a long key. It also builds a FileStorage whose file sits under the
 * given directory. The accessors read fields back through ReflectionBridge in the same way, and
 * matcher() returns a BuildValidator that sorts candidates by type and either answers true or
 * false or throws. A static table of packed strings is unpacked once at class load; decryptString
 * decodes single entries on demand and caches them.
 */
package com.intellij.ide.codewithme;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.BuildValidator;
import com.intellij.ide.licensing.LicenseCheck;
import com.intellij.ide.licensing.BundledPluginKind;
import com.intellij.ide.licensing.model.DateException;
import com.intellij.ide.licensing.model.DefaultHolder;
import com.intellij.ide.licensing.model.FileStorage;
import com.intellij.ide.licensing.InvalidStateError;
import com.intellij.ide.licensing.Marker;
import com.intellij.ide.licensing.SessionState;
import com.intellij.ide.licensing.SessionToken;
import com.intellij.ide.licensing.Storage;
import com.intellij.ide.licensing.StringHolder;
import com.intellij.ide.licensing.ValueHolder;
import com.intellij.ide.licensing.VersionParser;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.jba.session.ActionHandle;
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
 * All state is fixed in the constructor; the class's own accessors read it only through
 * ReflectionBridge.field with the caller's key, not by direct field access.
 */
public final class LicenseInfo implements LicenseCheck {
  private final ActionContext settings;
  private final Date date;
  private final int graceDays;
  private final Storage info;
  private final String dateText;
  private final boolean evaluation;
  private final boolean jetBrainsPlugin;
  /**
   * Packed string entries produced by the static initializer; decryptString applies a second
   * decoding step to each one before use.
   */
  private static final String[] STRINGS;
  /**
   * Same length as STRINGS; a null slot means that entry has not been decoded yet.
   */
  private static final String[] CACHE;

  // Byte substitution table used to derive the per-string decryption masks.
  private static final int[] SUBSTITUTION = {
      176, 2, 227, 193, 189, 28, 242, 134, 72, 85,
      13, 133, 91, 105, 223, 137, 60, 84, 119, 109,
      185, 141, 63, 179, 129, 40, 144, 151, 3, 142,
      194, 245, 6, 212, 132, 39, 77, 108, 19, 201,
      7, 93, 125, 215, 56, 159, 248, 222, 180, 122,
      246, 4, 118, 97, 16, 171, 237, 26, 102, 58,
      83, 81, 238, 155, 153, 230, 219, 98, 127, 135,
      87, 112, 21, 231, 54, 15, 110, 73, 207, 152,
      22, 161, 89, 204, 111, 27, 24, 148, 41, 216,
      101, 181, 158, 8, 124, 48, 186, 221, 170, 243,
      147, 211, 18, 150, 191, 36, 42, 226, 217, 250,
      220, 82, 206, 53, 25, 62, 120, 214, 49, 32,
      154, 210, 225, 99, 139, 116, 71, 70, 68, 146,
      140, 192, 253, 160, 38, 45, 51, 30, 182, 59,
      94, 239, 190, 233, 162, 64, 138, 80, 92, 252,
      5, 218, 143, 167, 157, 200, 121, 10, 244, 184,
      172, 103, 232, 107, 29, 0, 11, 188, 199, 23,
      234, 115, 55, 20, 114, 35, 198, 195, 75, 251,
      123, 169, 9, 67, 37, 149, 224, 17, 65, 79,
      229, 117, 86, 34, 178, 202, 33, 61, 128, 173,
      50, 90, 1, 164, 69, 31, 44, 240, 163, 197,
      249, 104, 12, 228, 131, 76, 254, 14, 196, 100,
      136, 166, 247, 46, 47, 130, 88, 66, 74, 183,
      255, 165, 187, 95, 113, 174, 213, 175, 145, 96,
      106, 43, 52, 235, 156, 57, 208, 126, 205, 209,
      236, 177, 78, 203, 241, 168
  };

  // Unpacks the length-prefixed, xor-masked string table in two passes.
  static {
    // Fourteen slots; count rises by one per chunk and is never checked against this length.
    final String[] decoded = new String[14];
    int count = 0;
    String data = "";
    int length = data.length();
    // The first chunk's length is fixed here; each later chunk's length is read from the character
    // just after the previous chunk.
    int chunkLength = 8;
    int position = -1;
    int key = 96;
    boolean secondPart = false;

    while (true) {
      position++;
      // The ++ above moves position past the length character, so the substring starts at the
      // first data character of the chunk.
      final char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;

      do {
        final int mask;
        // The mask repeats every seven characters, so characters 0 and 7 share a mask. Each
        // character is xored with key ^ mask, and key changes only when the second string is
        // loaded.
        switch (index % 7) {
          case 0:
            mask = 60;
            break;
          case 1:
            mask = 105;
            break;
          case 2:
            mask = 29;
            break;
          case 3:
            mask = 66;
            break;
          case 4:
            mask = 105;
            break;
          case 5:
            mask = 124;
            break;
          default:
            mask = 76;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);

      decoded[count++] = new String(chars).intern();
      // After this step, position points at the length character of the next chunk, or at or past
      // the end of data.
      position += chunkLength;

      if (position < length) {
        chunkLength = data.charAt(position);
        continue;
      }

      // The second pass ends the loop; the first pass instead reloads data, length, key and
      // chunkLength and starts again at position -1.
      if (secondPart)
        break;

      data = "";
      length = data.length();
      chunkLength = 21;
      position = -1;
      key = 10;
      secondPart = true;
    }

    STRINGS = decoded;
    CACHE = new String[14];
  }

  public LicenseInfo(final @NotNull LicenseEntry entry,
                     final @Nullable String name,
                     final @NotNull long key0,
                     final @NotNull File file) {
    try {
      // Each value is key0 xored with its own constant and is passed as the trailing key argument
      // of the matching reflective call.
      final long firstKey = key0 ^ 0x609b8970b8d0L;
      final long secondKey = key0 ^ 0xa723e92425L;
      final long settingsKey = key0 ^ 0x36ee78634e8dL;
      final long dateKey = key0 ^ 0x12c56910b018L;
      final long evaluationKey = key0 ^ 0x1d81547b89e9L;
      final long vendorKey = key0 ^ 0x20bc6ec9afbaL;
      final long daysKey = key0 ^ 0x3f0133acfe4dL;
      final long graceKey = key0 ^ 0x46859d316c97L;
      final long fileKey = key0 ^ 0xfb8b2513704L;
      final long storageKey = key0 ^ 0x4a18ce69deb1L;
      final int flagA = Jba.flagA();

      // The first two results are passed together into a static method, whose return value becomes
      // the session context.
      final Object first = invoke(ReflectionBridge.method(-7054906444838021194L, key0), entry,
          ReflectionBridge.arguments(firstKey));
      final Object second = invoke(ReflectionBridge.method(-7237793242390852337L, key0), entry,
          ReflectionBridge.arguments(secondKey));
      settings = (ActionContext) invoke(ReflectionBridge.method(-7103330409106863151L, key0), null,
          ReflectionBridge.arguments(first, second, settingsKey));

      final Date value = (Date) invoke(ReflectionBridge.method(-7237775322937193661L, key0), entry,
          ReflectionBridge.arguments(dateKey));
      // The current time stands in for a null entry date only when flagA is 0. With a nonzero
      // flagA, a null date stays null.
      this.date = flagA != 0 || value != null ? value : new Date();
      // dateText is empty for a null date; otherwise it is the date formatted with a decoded
      // pattern in the US locale.
      this.dateText = value != null
          ? new SimpleDateFormat(decryptString(1683200940 - (char) -288, 1683200940 - (char) -10117, (int) key0),
                Locale.US).format(value) : "";
      this.evaluation = (Boolean) invoke(ReflectionBridge.method(-7055432119525747114L, key0), entry,
          ReflectionBridge.arguments(evaluationKey));
      this.jetBrainsPlugin = PluginManagerCore.isDevelopedByJetBrains(
          (String) invoke(ReflectionBridge.method(-7235628960681719759L, key0), entry,
              ReflectionBridge.arguments(vendorKey)));

      // The unboxing casts throw NullPointerException if the call returns null, and the catch at
      // the end turns that into a rethrow.
      int days = (Integer) invoke(ReflectionBridge.method(-7237698118673703721L, key0), entry,
          ReflectionBridge.arguments(daysKey));
      // The day count is forced to 0 when key0 is positive and flagA is nonzero. Otherwise it is
      // recomputed when the tested value is 0: the day count if key0 is positive, else flagA.
      // Example: key0 = 5, flagA = 0, days = 0 recomputes, while days = 7 keeps 7.
      if (key0 > 0L && flagA != 0) {
        days = 0;
      } else if ((key0 > 0L ? days : flagA) == 0) {
        // If the recomputation fails, the error is dropped and days keeps the value read from the
        // entry.
        try {
          days = (Integer) invoke(ReflectionBridge.method(-7060133046559682954L, key0), null,
              ReflectionBridge.arguments(graceKey, ReflectionBridge.field(-7237596353818201994L, key0).get(this)));
        } catch (Throwable ignored) {
        }
      }
      this.graceDays = days;

      // This reads a field assigned above, so it must run after the assignments to settings and
      // date.
      final Object storedSettings = ReflectionBridge.field(-7237978408461629065L, key0).get(this);
      final String fileName = (String) invoke(ReflectionBridge.method(-7005157137683142495L, key0), storedSettings,
          ReflectionBridge.arguments(fileKey));
      // The file name is wrapped in a decoded prefix and suffix and resolved against the given
      // directory. The same absolute path is then passed to FileStorage in both path positions.
      final String path = new File(file,
          decryptString(1683200940 - (char) -289, 1683200940 - (char) -20159, (int) key0) + fileName
              + decryptString(1683200940 - (char) -290, 1683200940 - (char) -19258, (int) key0)).getAbsolutePath();
      info = new FileStorage((ActionContext) ReflectionBridge.field(-7237978408461629065L, key0).get(this),
          (Date) ReflectionBridge.field(-7237596353818201994L, key0).get(this),
          storageKey, (Date) ReflectionBridge.field(-7237596353818201994L, key0).get(this),
          name, path, path);
    } catch (Throwable t) {
      // Any failure, including an unwrapped exception from a reflective call, leaves the
      // constructor unchecked and with its original type.
      throw rethrow(t);
    }
  }

  @Override
  public boolean isEvaluation(final long key) {
    final long key0 = key;
    try {
      // Every accessor below follows this shape: it resolves a field from an id and the caller's
      // key, reads it from this instance, and rethrows any reflective failure unchanged.
      return ReflectionBridge.field(-7841501696799859924L, key0).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isPerpetual(final long key) {
    final long key0 = key;
    try {
      return ReflectionBridge.field(3782112760824819427L, key0).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ActionHandle buildEntry(final long key, final String s) {
    // Both derived keys depend on the caller's key, so a different key changes the name lookup and
    // the token key together.
    final long nameKey = key ^ 0x37bec7908cc4L;
    final long tokenKey = key ^ 0x6d58d962fce2L;
    final long key0 = key;
    try {
      final Object storedSettings = ReflectionBridge.field(2327711170518266551L, key0).get(this);
      final String settingsName = (String) invoke(ReflectionBridge.method(2668548482433487713L, key0), storedSettings,
          ReflectionBridge.arguments(nameKey));
      // The same date field is read twice and passed as both date arguments of the token.
      return new SessionToken(s, settingsName,
          (Date) ReflectionBridge.field(2328040431440448438L, key0).get(this),
          (Date) ReflectionBridge.field(2328040431440448438L, key0).get(this),
          tokenKey);
    } catch (Throwable t) {
      // Unlike the other methods, this one turns any failure into a null result instead of
      // rethrowing.
      return null;
    }
  }

  @Override
  public BundledPluginKind newEntry(final String version,
                                    final long key,
                                    final String code,
                                    final String name,
                                    final long entryKey,
                                    final int count,
                                    final String kind,
                                    final String company,
                                    final String details) {
    // Only entryKey is transformed; every other argument is passed to the constructor unchanged,
    // with the transformed key placed third.
    return new BundledPluginKind(version, key, entryKey ^ 0x4de69609bd99L, code, name, count, kind, company, details);
  }

  @Override
  public BuildValidator matcher() {
    return candidate -> {
      try {
        // The key is a constant, so the lambda does not depend on any key held by this instance.
        final long key0 = 12435546040734L;
        final long argsKey = key0 ^ 0x2da17a509696L;
        // Splits argsKey into its top 16 bits, middle 32 bits and low 16 bits. This is the reverse
        // of the packing in getDate, so a method taking (char, int, short) can rebuild the same
        // long.
        final int argsHigh = (int) (argsKey >>> 48);
        final int argsMiddle = (int) (argsKey << 16 >>> 32);
        final int argsLow = (int) (argsKey << 48 >>> 48);
        final long sessionKey = key0 ^ 0x5453d0dccfe5L;
        final long nameKey = key0 ^ 0x257cb64e4126L;
        final long criterionKey = key0 ^ 0x360158463e82L;
        final long dateKey = key0 ^ 0x7f26c7831df7L;
        final long errorKey = key0 ^ 0x7a2d0581ab0eL;
        final long checkKey = key0 ^ 0x37d0cacc128fL;
        final long textKey = key0 ^ 0x1a6c06cd95a2L;
        final long versionKey = key0 ^ 0x7da1bd092955L;
        final long ownKey = key0 ^ 0x1417d07fd4a2L;
        final long formatKey = key0 ^ 0x138606915713L;
        final int formatHigh = (int) (formatKey >>> 48);
        final int formatMiddle = (int) (formatKey << 16 >>> 32);
        final int formatLow = (int) (formatKey << 48 >>> 48);
        final int flagB = Jba.flagB();

        // When flagB is 0, the two typed blocks are skipped and the result is just whether the
        // candidate is a ValueHolder.
        boolean matched = candidate instanceof ValueHolder;

        if (flagB != 0) {
          if (matched) {
            // With a nonzero flagB, a ValueHolder returns true when this call answers false, and
            // throws InvalidStateError when it answers true.
            final boolean accepted = (Boolean) invoke(ReflectionBridge.method(-1664876021553770641L, key0), candidate,
                ReflectionBridge.arguments((char) argsHigh, argsMiddle, (short) argsLow));
            if (flagB == 0)
              return accepted;
            if (!accepted)
              return true;
            throw new InvalidStateError();
          }
          matched = candidate instanceof SessionState;
        }

        if (flagB != 0) {
          if (matched) {
            // A SessionState must first satisfy its criteria against this license's settings name;
            // otherwise a Marker is thrown.
            final SessionState session = (SessionState) candidate;
            final Object criteria = invoke(ReflectionBridge.method(-1665109453270417858L, key0), session,
                ReflectionBridge.arguments(sessionKey));
            final Object storedSettings = ReflectionBridge.field(-1319657802722050219L, key0).get(this);
            final String settingsName = (String) invoke(ReflectionBridge.method(-1663371466923188605L, key0),
                storedSettings, ReflectionBridge.arguments(nameKey));
            boolean accepted = Boolean.TRUE.equals(invoke(ReflectionBridge.method(-1665044028096508794L, key0),
                criteria, ReflectionBridge.arguments(new StringHolder(settingsName), criterionKey)));

            if (flagB != 0) {
              if (!accepted)
                throw new Marker(decryptString(1615699890 + 19259, 1615699890 + 3457, (int) key0));
              // This is the same check as for ValueHolder; a false answer returns true.
              accepted = (Boolean) invoke(ReflectionBridge.method(-1664876021553770641L, key0), candidate,
                  ReflectionBridge.arguments((char) argsHigh, argsMiddle, (short) argsLow));
            }

            if (flagB == 0)
              return accepted;
            if (!accepted)
              return true;

            final Object rules = invoke(ReflectionBridge.method(-1665109453270417858L, key0), session,
                ReflectionBridge.arguments(sessionKey));
            // When the check passes, the outcome is always an exception: InvalidStateError if the
            // rules accept a DefaultHolder, otherwise a DateException that carries the candidate's
            // date.
            if (Boolean.TRUE.equals(invoke(ReflectionBridge.method(-1665044028096508794L, key0), rules,
                ReflectionBridge.arguments(new DefaultHolder(), criterionKey))))
              throw new InvalidStateError();

            final Date limit = (Date) invoke(ReflectionBridge.method(-1471812155226745849L, key0), candidate,
                ReflectionBridge.arguments(dateKey));
            throw new DateException(limit, errorKey);
          }
          matched = candidate instanceof BundledPluginKind;
        }

        if (flagB == 0)
          return matched;
        if (!matched)
          return false;

        // Candidates of none of the three types return false here.
        final BundledPluginKind plugin = (BundledPluginKind) candidate;
        matched = (Boolean) invoke(ReflectionBridge.method(-1726552281588773255L, key0), plugin,
            ReflectionBridge.arguments(checkKey));
        if (flagB == 0)
          return matched;
        if (!matched)
          return false;

        final String text = (String) invoke(ReflectionBridge.method(-1698623221185202444L, key0), plugin,
            ReflectionBridge.arguments(textKey));
        final VersionParser parser = new VersionParser(text);
        final String version = (String) invoke(ReflectionBridge.method(-1564353310748721990L, key0), parser,
            ReflectionBridge.arguments(versionKey));

        // With a non-null version, the candidate returns false only when the version equals the
        // string built from this license's session name. Every other case falls through to the
        // Marker below.
        if (flagB == 0 || version != null) {
          final Object session = invoke(ReflectionBridge.method(-1319588408531028928L, key0), this,
              ReflectionBridge.arguments(ownKey));
          final Object sessionName = invoke(ReflectionBridge.method(-1663371466923188605L, key0), session,
              ReflectionBridge.arguments(nameKey));
          final String expected = (String) invoke(ReflectionBridge.method(-1472810045536885221L, key0), null,
              ReflectionBridge.arguments((char) formatHigh, formatMiddle, (short) formatLow, sessionName));
          matched = version.equals(expected);
          if (flagB == 0)
            return matched;
          if (matched)
            return false;
        }

        throw new Marker(decryptString(1615699890 + 19256, 1615699890 + 22890, (int) key0));
      } catch (Throwable t) {
        throw rethrow(t);
      }
    };
  }

  @Override
  public Storage getInfo(final long key0) {
    try {
      return (Storage) ReflectionBridge.field(683573354849711439L, key0).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public int getGraceDays(final long key) {
    final long key0 = key;
    try {
      return ReflectionBridge.field(3066397691568714781L, key0).getInt(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @NotNull ActionContext getSession(final long key) {
    final long key0 = key;
    try {
      return (ActionContext) ReflectionBridge.field(4111142350855744503L, key0).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @NotNull Date getDate(final char c, final int i, final short s) {
    // Packs c into bits 48 to 63, the 32 bits of i into bits 16 to 47, and the low 16 bits of s
    // into bits 0 to 15. For c = 1, i = 2, s = 3 this gives 0x0001000000020003. Sign extension of
    // a negative i or s is cut off by the shifts.
    final long key0 = (long) c << 48 | (long) i << 32 >>> 16 | (long) s << 48 >>> 48;
    try {
      return (Date) ReflectionBridge.field(5888442873656457807L, key0).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Calls the method and passes on the exception thrown inside it.
  private static Object invoke(final Method method, final Object target, final Object[] args) throws Throwable {
    try {
      // The checked wrapper is removed, so callers see the invoked method's own exception.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes and caches an entry of the string table.
  private static String decryptString(final int id, final int salt, final int key) {
    // Only the low 16 bits of id ^ key ^ 0x370 are kept, and the result must be under 14 or the
    // array access throws.
    final int index = (id ^ key ^ 0x370) & 0xffff;
    if (CACHE[index] == null) {
      final char[] chars = STRINGS[index].toCharArray();
      // Both starting states come from the seed minus this mask, modulo 256. Example: a seed low
      // byte of 10 and a mask of 20 give 10 - 20 + 256 = 246.
      final int mask = SUBSTITUTION[chars[0] & 0xff];
      final int seed = salt ^ key;
      int even = (seed & 0xff) - mask;
      if (even < 0)
        even += 256;
      int odd = ((seed & 0xffff) >>> 8) - mask;
      if (odd < 0)
        odd += 256;

      // Even and odd positions use separate 8-bit states. After each character, its state is
      // rotated right by 3 bits and xored with the just-decoded character, so every output depends
      // on the characters before it.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
        }
      }
      // Caching means each entry is decoded at most once per slot, as long as later calls hit a
      // non-null slot.
      CACHE[index] = new String(chars).intern();
    }
    return CACHE[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // The unchecked cast lets any throwable leave without a throws clause. The RuntimeException
    // return type lets callers write throw rethrow(t), so the compiler treats the path as ending.
    throw (T) thrown;
  }
}
