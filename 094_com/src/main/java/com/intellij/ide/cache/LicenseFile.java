/*
 * Saves one licensing object to a file and reads it back. writeTo opens the file, writes a
 * two-byte header, picks a tagged string or encoded payload by the runtime type of the source, and
 * writes its chars through a method whose parameters match writeString. readText undoes that char
 * encoding, and read, fromFile, parseEntry and parseLine turn the text back into objects. Most
 * field reads and calls go through ReflectionHelper lookups keyed by a constant and a seed.
 * Derived seeds come from XOR with 48-bit constants, and string literals come from a table decoded
 * lazily by decodeString.
 */
package com.intellij.ide.cache;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.StringTokenizer;

import com.intellij.ide.licensing.ComponentContext;
import com.intellij.calendar.CalendarSource;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callers reach the storage through LicenseStorage, passing a seed to each call, and the class
 * derives per-step seeds from it. No mutable instance state exists, and the only mutable shared
 * state is the static decodedStrings cache.
 */
public final class LicenseFile implements LicenseStorage {
  /**
   * Assigned at the very end of the static block, because its category name comes from
   * decodeString, which needs both string tables to be filled first.
   */
  private static final Logger LOGGER;
  /**
   * Enforced non-null by the constructor, which throws IllegalArgumentException through fail when
   * a null owner is passed, despite the annotation.
   */
  @NotNull
  private final ComponentContext owner;
  /**
   * These values are set once in the constructor, and the methods here only read fields through
   * ReflectionHelper.field lookups rather than by name.
   */
  private final Date issued;
  private final Date expires;
  private final String product;
  private final String key;
  private final String code;

  /**
   * Copies its arguments into the final fields unchanged, and only the owner is checked; the
   * dates, product, key and code may be null.
   */
  public LicenseFile(@NotNull long seed, @NotNull ComponentContext owner, Date issued, @Nullable Date expires, @Nullable @NonNls String product, @NonNls String key, @NonNls String code) {
    // The check runs before any field is assigned, so a null owner never produces a partly built
    // instance.
    if (owner == null) {
      fail(0);
    }
    this.owner = owner;
    this.key = key;
    this.code = code;
    this.issued = issued;
    this.expires = expires;
    this.product = product;
  }

  @Override
  public boolean exists(long seed) {
    try {
      // The path is read reflectively from a String field of this instance, so a missing file
      // simply yields false, while a failed lookup is rethrown unchecked.
      return new File((String) ReflectionHelper.field(1709100266335599566L, seed).get(this)).exists();
    } catch (Throwable x) {
      throw rethrow(x);
    }
  }

  @Override
  public boolean deleteFile(long seed) {
    try {
      // FileUtil.delete reports success as a boolean, and any reflection failure in reading the
      // path is rethrown unchecked by the catch below.
      return FileUtil.delete(new File((String) ReflectionHelper.field(-8294246741209456483L, seed).get(this)));
    } catch (Throwable x) {
      throw rethrow(x);
    }
  }

  @Override
  public void writeTo(long seed, CalendarSource source) throws Reporter {
    try {
      // Each step gets its own seed by XOR with a 48-bit constant, which leaves the top 16 bits of
      // the caller's seed unchanged.
      long idSeed = seed ^ 0x10e43b518970L;
      long writeSeed = seed ^ 0x3d724b311183L;
      // Splits writeSeed into 32, 16 and 16 bits for callees that take (int, char, int). For
      // example, 0x0000123456789ABC gives writeHigh 0x1234, writeMid 0x5678 and writeLow 0x9ABC,
      // and the reassembly formula in read and createRecord rebuilds the same long.
      int writeHigh = (int) (writeSeed >>> 32);
      int writeMid = (int) (writeSeed << 32 >>> 48);
      int writeLow = (int) (writeSeed << 48 >>> 48);
      long assetSeed = seed ^ 0x63e61302ab98L;
      long itemSeed = seed ^ 0x2ef5a4437c63L;
      // The branches below test this value as a gate, and the type tests only run in the sequence
      // described when it is null.
      int[] flags = RuntimeFlags.current();
      try {
        // FileOutputStream truncates the file as soon as it is opened, so a source matching none
        // of the three types leaves a file holding only the two header bytes.
        try(OutputStream out = new BufferedOutputStream(new FileOutputStream((String) ReflectionHelper.field(-4012752079732038602L, seed).get(this)))) {
          // two-byte file header
          out.write(255);
          out.write(255);
          // Types are tested in the order LicenseCheck, AbstractLicensedAsset, Item, and the first
          // match writes its entry and returns. The try-with-resources block still closes and
          // flushes the stream on those early returns.
          boolean matches = source instanceof LicenseCheck;
          if (flags == null) {
            if (matches) {
              LicenseCheck check = (LicenseCheck) source;
              // Fetches an identifier string from the check through a reflected call, then writes
              // it right after a decoded tag string so parseEntry or parseLine can recognise the
              // line by prefix.
              String id = (String) invoke(ReflectionHelper.method(-3934778747874416030L, seed), check, ReflectionHelper.args(idSeed));
              invoke(ReflectionHelper.method(-4013799279513808862L, seed), null, ReflectionHelper.args(out, decodeString(-148633380 - -(char) -21138, -148633380 - -(char) -13603, (int) seed) + id, writeHigh, (char) writeMid, writeLow));
              return;
            }
            // Reached only when the source was not a LicenseCheck, so the next block sees the
            // asset test result instead.
            matches = source instanceof AbstractLicensedAsset;
          }
          if (seed >= 0L && flags == null) {
            if (matches) {
              // Unlike the LicenseCheck case, the tag and the payload are written as two separate
              // string writes into the same stream.
              invoke(ReflectionHelper.method(-4013799279513808862L, seed), null, ReflectionHelper.args(out, decodeString(-148633380 - -(char) -21137, 148633380 - (char) -29192, (int) seed), writeHigh, (char) writeMid, writeLow));
              // Obtains an encoder object from a static no-argument call, turns the asset into
              // bytes with a call whose parameters match serialize, then writes the encoder's
              // string result.
              Object encoder = invoke(ReflectionHelper.method(-4011892094963409285L, seed), null, ReflectionHelper.noArgs());
              byte[] bytes = (byte[]) invoke(ReflectionHelper.method(-4013737482143699294L, seed), null, ReflectionHelper.args((AbstractLicensedAsset) source, assetSeed));
              Object encoded = invoke(ReflectionHelper.method(-4012787990332032445L, seed), encoder, ReflectionHelper.args(bytes));
              invoke(ReflectionHelper.method(-4013799279513808862L, seed), null, ReflectionHelper.args(out, encoded, writeHigh, (char) writeMid, writeLow));
              return;
            }
            // Prepares the last type test, which applies when neither earlier branch returned.
            matches = source instanceof Item;
          }
          if (matches) {
            invoke(ReflectionHelper.method(-4013799279513808862L, seed), null, ReflectionHelper.args(out, decodeString(-148633380 - -(char) -21140, 148633380 - (char) -20817, (int) seed), writeHigh, (char) writeMid, writeLow));
            // The item supplies its own string through a reflected instance call with itemSeed,
            // and that string follows the tag.
            Object stamp = invoke(ReflectionHelper.method(-3931590609273233017L, seed), source, ReflectionHelper.args(itemSeed));
            invoke(ReflectionHelper.method(-4013799279513808862L, seed), null, ReflectionHelper.args(out, stamp, writeHigh, (char) writeMid, writeLow));
          }
        }
      } catch (Throwable x) {
        ((Logger) ReflectionHelper.field(-4014524118846621393L, seed).get(null)).info(decodeString(-148633380 - -(char) -21139, 148633380 - (char) -14057, (int) seed) + x.getMessage());
        // Every failure inside the write, including reflection errors, is logged at info level
        // with the exception message and then wrapped with this instance as context.
        throw new WriteFailedException(this, x);
      }
    } catch (Throwable x) {
      // rethrow lets the checked WriteFailedException and any other Throwable leave the method
      // unchanged without widening the throws clause.
      throw rethrow(x);
    }
  }

  /**
   * Writes three modified-UTF-8 strings in a fixed order: a first value, a second value, and a
   * third obtained by calling a method on an intermediate object. decode reads the same three
   * strings back in the same order, so changing the order or count breaks existing files.
   */
  private static byte[] serialize(AbstractLicensedAsset asset, long seed) throws IOException {
    try {
      long firstSeed = seed ^ 0x39b2922fb75cL;
      long secondSeed = seed ^ 0x1f32cca8e75bL;
      long thirdSeed = seed ^ 0x4c699d66d2beL;
      int[] flags = RuntimeFlags.current();
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      try(DataOutputStream data = new DataOutputStream(stream)) {
        data.writeUTF((String) invoke(ReflectionHelper.method(7014594573190128032L, seed), asset, ReflectionHelper.args(firstSeed)));
        String second = (String) invoke(ReflectionHelper.method(7014556801322794184L, seed), asset, ReflectionHelper.args(secondSeed));
        // DataOutputStream.writeUTF throws NullPointerException on null, so a null value is
        // written as an empty string. This means a value that was null and one that was empty
        // cannot be told apart when the bytes are read back.
        data.writeUTF(flags == null && second == null ? "" : second);
        String third = (String) invoke(ReflectionHelper.method(7193634100158410429L, seed), invoke(ReflectionHelper.method(7014740007862734896L, seed), asset, ReflectionHelper.args(thirdSeed)), ReflectionHelper.noArgs());
        data.writeUTF(flags == null && third == null ? "" : third);
      }
      // The bytes are taken only after the DataOutputStream is closed, which flushes anything it
      // buffered into the byte array.
      return stream.toByteArray();
    } catch (Throwable x) {
      throw rethrow(x);
    }
  }

  /**
   * Recognises one text entry by its decoded prefix and hands the rest of the line to a reflected
   * builder. It returns null when neither prefix matches.
   */
  @Nullable
  private CalendarSource parseEntry(long seed, String line) {
    try {
      long assetSeed = seed ^ 0x6577e810ed73L;
      long recordSeed = seed ^ 0x3501e8318a11L;
      int recordHigh = (int) (recordSeed >>> 32);
      int recordMid = (int) (recordSeed << 32 >>> 48);
      int recordLow = (int) (recordSeed << 48 >>> 48);
      int[] flags = RuntimeFlags.current();
      // The prefix test is case-sensitive and looks only at the start of the line, so leading
      // whitespace makes the entry unrecognised.
      boolean matches = line.startsWith(decodeString(1813353450 + 5191, -1813353450 - -3259, (int) seed));
      if (flags == null) {
        if (matches) {
          // The remainder after the prefix goes to a method whose parameters match decode (String,
          // Date, Date, long), together with two fields read from this instance.
          return (AbstractLicensedAsset) invoke(ReflectionHelper.method(-3012070711547923199L, seed), this, ReflectionHelper.args(line.substring(decodeString(1813353450 + 5191, -1813353450 - -3259, (int) seed).length()), ReflectionHelper.field(-3012246900377870707L, seed).get(this), ReflectionHelper.field(-3012309190895830688L, seed).get(this), assetSeed));
        }
        // Tested only after the first prefix failed, so a line matching both prefixes is treated
        // as the first kind.
        matches = line.startsWith(decodeString(1813353450 + 5190, -1813353450 - 23602, (int) seed));
      }
      if (matches) {
        // The argument order matches createRecord (String, int, Date, Date, char, int), with the
        // split seed interleaved around the two fields.
        return (LicenseInfo) invoke(ReflectionHelper.method(-3012157927449332408L, seed), this, ReflectionHelper.args(line.substring(decodeString(1813353450 + 5190, -1813353450 - 23602, (int) seed).length()), recordHigh, ReflectionHelper.field(-3012246900377870707L, seed).get(this), ReflectionHelper.field(-3012309190895830688L, seed).get(this), (char) recordMid, recordLow));
      }
      return null;
    } catch (Throwable x) {
      throw rethrow(x);
    }
  }

  /**
   * Writes the chars as raw UTF-16 code units without any length prefix or terminator, so readText
   * has to read until the end of the file.
   */
  private static void writeString(OutputStream stream, String string, int high, char mid, int low) throws IOException {
    long seed = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
    int[] flags = RuntimeFlags.current();
    // every char is written as two bytes, low byte first
    for (int i = 0; i < string.length(); i++) {
      // Example: 'A' (0x0041) writes 0x41 then 0x00, and U+20AC writes 0xAC then 0x20, which
      // readText joins again as (0x20 << 8) + 0xAC.
      stream.write((byte) (string.charAt(i) & 0xff));
      stream.write((byte) (string.charAt(i) >> 8 & 0xff));
      if (flags != null) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public CalendarSource read(int high, char mid, int low) {
    try {
      // Rebuilds the 64-bit seed from its parts; mid is shifted into bits 16 to 31 and low is
      // masked to bits 0 to 15. For example, high 0x1234, mid 0x5678 and low 0x9ABC give
      // 0x0000123456789ABC.
      long seed = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long readSeed = seed ^ 0x153f3965e7deL;
      long parseSeed = seed ^ 0x4082ed46c067L;
      try {
        // Reads the whole file as text first, then parses it in a second reflected call, so a read
        // failure never reaches parsing.
        Object text = invoke(ReflectionHelper.method(1609557802368116592L, seed), this, ReflectionHelper.args(readSeed));
        return (CalendarSource) invoke(ReflectionHelper.method(1609179654648348172L, seed), this, ReflectionHelper.args(parseSeed, text));
      } catch (FileNotFoundException ignore) {

      } catch (Throwable x) {
        ((Logger) ReflectionHelper.field(1608217600370632503L, seed).get(null)).info(x.getMessage());
      }
      // Reached when the file is absent, which is silent, or after any other failure was logged at
      // info level, so callers see null for both.
      return null;
    } catch (Throwable x) {
      throw rethrow(x);
    }
  }

  @Override
  @Nullable
  public LicenseCheck fromFile(long seed) {
    try {
      long readSeed = seed ^ 0x5818c9d704d7L;
      long parseSeed = seed ^ 0x289bcc723aabL;
      long normalizeSeed = seed ^ 0x7c5ada174d8cL;
      long createSeed = seed ^ 0x48571bb3fb3aL;
      int createHigh = (int) (createSeed >>> 32);
      int createMid = (int) (createSeed << 32 >>> 48);
      int createLow = (int) (createSeed << 48 >>> 48);
      int[] flags = RuntimeFlags.current();
      try {
        // On success the parsed LicenseCheck comes from a static reflected call given the whole
        // file text.
        Object text = invoke(ReflectionHelper.method(-765891844248779655L, seed), this, ReflectionHelper.args(readSeed));
        return (LicenseCheck) invoke(ReflectionHelper.method(-765637059561317101L, seed), null, ReflectionHelper.args(parseSeed, text));
      } catch (IOException e) {
        // Candidate identifiers pass through a method whose parameters match normalize, so a value
        // without an accepted prefix becomes null and the next source is tried.
        String id = (String) invoke(ReflectionHelper.method(-766090415631813555L, seed), null, ReflectionHelper.args(ReflectionHelper.field(-765747884558047264L, seed).get(this), normalizeSeed));
        if (flags == null && id == null) {
          // The fallback order is an instance field first, then an environment variable via
          // EnvironmentUtil, then a value from a static call taking a name and a null default. The
          // first non-null normalized value wins.
          id = (String) invoke(ReflectionHelper.method(-766090415631813555L, seed), null,
                               ReflectionHelper.args(EnvironmentUtil.getValue(decodeString(1910607390 - 705, -1910607390 - 193, (int) seed)),
                                                     normalizeSeed));
          if (id == null) {
            Object property = invoke(ReflectionHelper.method(-591738338056592076L, seed), null,
                                     ReflectionHelper.args(decodeString(1910607390 - 706, 1910607390 + 2896, (int) seed), null));
            id = (String) invoke(ReflectionHelper.method(-766090415631813555L, seed), null, ReflectionHelper.args(property, normalizeSeed));
          }
        }
        // The identifier may still be null here, and the factory receives it along with the split
        // createSeed.
        return (LicenseCheck) invoke(ReflectionHelper.method(-766163560157535109L, seed), null, ReflectionHelper.args(createHigh, (char) createMid, id, createLow));
      } catch (Throwable x) {
        // Failures other than IOException, including failures of the fallback path, are swallowed
        // and reported as null.
        return null;
      }
    } catch (Throwable x) {
      throw rethrow(x);
    }
  }

  /**
   * Returns the input unchanged when the flags value is non-null, and otherwise returns null for
   * null input.
   */
  private static String normalize(String string, long seed) {
    int[] flags = RuntimeFlags.current();
    if (flags != null) {
      return string;
    }
    // The strip happens inside the first test through assignment, so both prefix checks see the
    // trimmed text. The result is the trimmed string if it starts with either decoded prefix,
    // ignoring case, and null otherwise.
    return string == null ? null :
           StringUtilRt.startsWithIgnoreCase(string = string.strip(), decodeString(-1409919990 - -29397, -1409919990 - -24655, (int) seed)) ? string :
           StringUtilRt.startsWithIgnoreCase(string, decodeString(-1409919990 - -29396, -1409919990 - -14739, (int) seed)) ?
           string : null;
  }

  /**
   * Splits the line on a decoded delimiter set and uses only the first token, so any further
   * tokens are ignored.
   */
  @Nullable
  private static LicenseCheck parseLine(long seed, String line) {
    try {
      long createSeed = seed ^ 0x60ccd7c1c191L;
      int createHigh = (int) (createSeed >>> 32);
      int createMid = (int) (createSeed << 32 >>> 48);
      int createLow = (int) (createSeed << 48 >>> 48);
      int[] flags = RuntimeFlags.current();
      StringTokenizer tokenizer = new StringTokenizer(line, decodeString(-1114357140 + -(char) -28558, 1114357140 + (char) -29618, (int) seed));
      // A line that is empty or made only of delimiters has no tokens and yields null.
      if (flags == null && !(Boolean) invoke(ReflectionHelper.method(-3460935220166319639L, seed), tokenizer, ReflectionHelper.noArgs())) {
        return null;
      }
      // hasMoreTokens and nextToken are reached reflectively on the tokenizer instance.
      String nameToken = (String) invoke(ReflectionHelper.method(-3460980815430591700L, seed), tokenizer, ReflectionHelper.noArgs());
      if (seed >= 0L && flags == null && nameToken == null) {
        return null;
      }
      String owner = nameToken;
      int high = -1114357140 + -(char) -28559;
      if (seed > 0L) {
        // For a positive seed the token must start with a decoded prefix; the prefix is removed
        // and high is replaced by the derived createHigh, so the factory receives different split
        // values than for a non-positive seed.
        String prefix = decodeString(high, -1114357140 - 30752, (int) seed);
        if (flags == null && !owner.startsWith(prefix)) {
          return null;
        }
        owner = owner.substring(prefix.length());
        high = createHigh;
      }
      // The factory call receives the (int, char, String, int) shape, with the owner string placed
      // between the seed parts.
      return (LicenseCheck) invoke(ReflectionHelper.method(-3461822432145039664L, seed), null, ReflectionHelper.args(high, (char) createMid, owner, createLow));
    } catch (Throwable x) {
      throw rethrow(x);
    }
  }

  /**
   * Returns the file content after the header as a string, taking one char from each pair of bytes
   * read.
   */
  private String readText(long seed) throws IOException {
    try {
      int[] flags = RuntimeFlags.current();
      InputStream stream = new BufferedInputStream(new FileInputStream((String) ReflectionHelper.field(-1043549996663167149L, seed).get(this)));
      String text;
      try {
        // skip the two-byte file header
        stream.read();
        stream.read();
        StringBuilder builder = new StringBuilder();
        while (true) {
          // read returns -1 only at end of stream, so the loop stops cleanly after the last
          // complete pair.
          int low = stream.read();
          if (low == -1) {
            break;
          }
          // When a file ends with an odd byte, that byte is found here with no partner, and the
          // break below drops it instead of appending a half char.
          int high = stream.read();
          if (seed >= 0L && flags == null) {
            if (high == -1) {
              break;
            }
            // The low byte comes first in the file; for example, bytes 0x41, 0x00 give (0x00 << 8)
            // + 0x41 = 'A'.
            builder.append((char) ((high << 8) + low));
          }
          if (flags != null) {
            break;
          }
        }
        text = builder.toString();
      } catch (Throwable tt) {
        try {
          stream.close();
        } catch (Throwable x) {
          // If closing also fails, that exception is attached as suppressed, so the first failure
          // is the one rethrown.
          tt.addSuppressed(x);
        }
        throw tt;
      }
      // On success the stream is closed before the text is returned, so the file handle is
      // released on both paths.
      stream.close();
      return text;
    } catch (Throwable x) {
      throw rethrow(x);
    }
  }

  /**
   * Builds a LicenseInfo from the line, a key string from a reflected call on a field, the two
   * dates and a derived seed. A ClientException turns into a logged message and a null result;
   * other failures are rethrown unchecked.
   */
  private LicenseInfo createRecord(String line, int high, Date issuedAt, Date expiresAt, char mid, int low) {
    try {
      long seed = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long keySeed = seed ^ 0x309bc313a98dL;
      long infoSeed = seed ^ 0x597777946a26L;
      long messageSeed = seed ^ 0x2311a61eafabL;
      int messageHigh = (int) (messageSeed >>> 32);
      int messageMid = (int) (messageSeed << 32 >>> 48);
      int messageLow = (int) (messageSeed << 48 >>> 48);
      int[] flags = RuntimeFlags.current();
      try {
        // The LicenseInfo constructor is where a ClientException can be raised, which is why only
        // this expression sits inside the inner try.
        return new LicenseInfo(line,
                               (String) invoke(ReflectionHelper.method(6816758969514236928L, seed), ReflectionHelper.field(6640461928678901583L, seed).get(this), ReflectionHelper.args(keySeed)),
                               issuedAt,
                               infoSeed,
                               expiresAt);
      } catch (com.intellij.ide.licensing.ClientException client) {
        // Extra detail is pulled from the exception through a reflected call with the split
        // messageSeed, and it may be null.
        String message =
            (String) invoke(ReflectionHelper.method(6703005578379305465L, seed), client, ReflectionHelper.args(messageHigh, (char) messageMid, messageLow));
        // The description starts from the exception's own message, and when low is positive it
        // gets a decoded separator and the detail appended.
        StringBuilder description = new StringBuilder(client.getMessage());
        if (flags != null) {
          return null;
        }
        Object sink = message;
        if (low > 0) {
          if (message != null) {
            description.append(decodeString(-2077983780 - 22964, 2077983780 + 19188, (int) seed)).append(message);
          }
          sink = ReflectionHelper.field(6640554214632729921L, seed).get(null);
        }
        ((Logger) sink).info(description.toString());
        // Callers such as parseEntry pass this null on, so a rejected record looks the same as an
        // unrecognised line.
        return null;
      }
    } catch (Throwable x) {
      throw rethrow(x);
    }
  }

  /**
   * Converts the entry text into bytes with a decoder object, reads back the three strings that
   * serialize writes, and builds the asset from them through a reflected static factory. Every
   * failure is logged and ends in null.
   */
  private AbstractLicensedAsset decode(String string, Date request, Date expiration, long seed) {
    try {
      long assetSeed = seed ^ 0x678f3fa1bbcaL;
      long messageSeed = seed ^ 0x7367a63fc8c9L;
      int messageHigh = (int) (messageSeed >>> 32);
      int messageMid = (int) (messageSeed << 32 >>> 48);
      int messageLow = (int) (messageSeed << 48 >>> 48);
      int[] flags = RuntimeFlags.current();
      try {
        // Obtains a decoder object from a static no-argument call, then decodes the string into a
        // byte array through the decoder.
        Object decoder = invoke(ReflectionHelper.method(4114954203914539431L, seed), null, ReflectionHelper.noArgs());
        byte[] bytes = (byte[]) invoke(ReflectionHelper.method(4269995219525118020L, seed), decoder, ReflectionHelper.args(string));
        AbstractLicensedAsset asset;
        // readUTF throws EOFException if the byte array holds fewer than three strings, and the
        // Throwable catch below turns that into a logged null.
        try(DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String product = stream.readUTF();
          String key = stream.readUTF();
          String code = stream.readUTF();
          // The third string is wrapped in an EncodedAsset and passed along with the two dates, a
          // field of this instance and a derived seed.
          asset = (AbstractLicensedAsset) invoke(ReflectionHelper.method(4198491336674297616L, seed), null, ReflectionHelper.args(key, assetSeed, product, ReflectionHelper.field(4271093080390115373L, seed).get(this), request, expiration, new EncodedAsset(code)));
        }
        return asset;
      } catch (com.intellij.ide.licensing.ClientException client) {
        // The ClientException path mirrors createRecord: the detail is appended after a decoded
        // separator when the seed is positive and present, and the text is logged at info level.
        String message =
            (String) invoke(ReflectionHelper.method(4208486829107955355L, seed), client, ReflectionHelper.args(messageHigh, (char) messageMid, messageLow));
        StringBuilder description = new StringBuilder(client.getMessage());
        if (flags != null) {
          return null;
        }
        Object sink = message;
        if (seed > 0L) {
          if (message != null) {
            description.append(decodeString(-2080080900 - -(char) -14001, 2080080900 - (char) -29510, (int) seed)).append(message);
          }
          sink = ReflectionHelper.field(4271009581922601507L, seed).get(null);
        }
        ((Logger) sink).info(description.toString());
      } catch (Throwable x) {
        ((Logger) ReflectionHelper.field(4271009581922601507L, seed).get(null)).info(decodeString(-2080080900 - -(char) -14004, 2080080900 - (char) -21278, (int) seed));
      }
      // Shared exit for both catch paths, so a caller cannot tell a rejected asset from malformed
      // input.
      return null;
    } catch (Throwable x) {
      throw rethrow(x);
    }
  }

  /**
   * The index argument does not affect the message, which is always built from the same four
   * decoded strings with a fixed seed.
   */
  private static void fail(int index) {
    long seed = 126647004434531L;
    throw new IllegalArgumentException(String.format(decodeString(1303753290 + (char) -17671, -1303753290 - 22914, (int) seed), decodeString(1303753290 + (char) -17672, 1303753290 + 23200, (int) seed),
                                                     decodeString(1303753290 + (char) -17673, -1303753290 + -(char) -15427, (int) seed),
                                                     decodeString(1303753290 + (char) -17674, 1303753290 + 26612, (int) seed)));
  }

  // calls the method and rethrows what the called method threw instead of the reflection wrapper
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Generic erasure makes the cast unchecked, so checked exceptions pass through callers that do
   * not declare them. The RuntimeException return type lets call sites write throw rethrow(x) so
   * the compiler knows the method ends there.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Decodes table entry slot once, then caches and returns it. The slot must be below the table
   * length of 20, or the array access throws ArrayIndexOutOfBoundsException.
   */
  private static String decodeString(int index, int key, int seed) {
    // Only the low 16 bits select the slot, so callers vary index with the seed to land on the
    // intended entry.
    int slot = (index ^ seed ^ 0x7d30) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int base;
      // Only the low byte of the first encoded char selects the base subtracted from the key
      // bytes; values above 254 fall to the default.
      switch (chars[0] & 0xff) {
        case 0:
          base = 55;
          break;
        case 1:
          base = 200;
          break;
        case 2:
          base = 24;
          break;
        case 3:
          base = 159;
          break;
        case 4:
          base = 133;
          break;
        case 5:
          base = 248;
          break;
        case 6:
          base = 85;
          break;
        case 7:
          base = 123;
          break;
        case 8:
          base = 229;
          break;
        case 9:
          base = 15;
          break;
        case 10:
          base = 110;
          break;
        case 11:
          base = 98;
          break;
        case 12:
          base = 20;
          break;
        case 13:
          base = 62;
          break;
        case 14:
          base = 240;
          break;
        case 15:
          base = 206;
          break;
        case 16:
          base = 84;
          break;
        case 17:
          base = 160;
          break;
        case 18:
          base = 120;
          break;
        case 19:
          base = 220;
          break;
        case 20:
          base = 121;
          break;
        case 21:
          base = 54;
          break;
        case 22:
          base = 222;
          break;
        case 23:
          base = 227;
          break;
        case 24:
          base = 40;
          break;
        case 25:
          base = 115;
          break;
        case 26:
          base = 156;
          break;
        case 27:
          base = 189;
          break;
        case 28:
          base = 111;
          break;
        case 29:
          base = 173;
          break;
        case 30:
          base = 211;
          break;
        case 31:
          base = 38;
          break;
        case 32:
          base = 118;
          break;
        case 33:
          base = 216;
          break;
        case 34:
          base = 150;
          break;
        case 35:
          base = 154;
          break;
        case 36:
          base = 250;
          break;
        case 37:
          base = 53;
          break;
        case 38:
          base = 8;
          break;
        case 39:
          base = 152;
          break;
        case 40:
          base = 114;
          break;
        case 41:
          base = 26;
          break;
        case 42:
          base = 242;
          break;
        case 43:
          base = 10;
          break;
        case 44:
          base = 64;
          break;
        case 45:
          base = 148;
          break;
        case 46:
          base = 79;
          break;
        case 47:
          base = 224;
          break;
        case 48:
          base = 78;
          break;
        case 49:
          base = 16;
          break;
        case 50:
          base = 57;
          break;
        case 51:
          base = 185;
          break;
        case 52:
          base = 88;
          break;
        case 53:
          base = 31;
          break;
        case 54:
          base = 249;
          break;
        case 55:
          base = 109;
          break;
        case 56:
          base = 48;
          break;
        case 57:
          base = 61;
          break;
        case 58:
          base = 82;
          break;
        case 59:
          base = 75;
          break;
        case 60:
          base = 254;
          break;
        case 61:
          base = 233;
          break;
        case 62:
          base = 210;
          break;
        case 63:
          base = 32;
          break;
        case 64:
          base = 70;
          break;
        case 65:
          base = 96;
          break;
        case 66:
          base = 192;
          break;
        case 67:
          base = 147;
          break;
        case 68:
          base = 56;
          break;
        case 69:
          base = 231;
          break;
        case 70:
          base = 162;
          break;
        case 71:
          base = 21;
          break;
        case 72:
          base = 190;
          break;
        case 73:
          base = 217;
          break;
        case 74:
          base = 47;
          break;
        case 75:
          base = 129;
          break;
        case 76:
          base = 151;
          break;
        case 77:
          base = 69;
          break;
        case 78:
          base = 181;
          break;
        case 79:
          base = 166;
          break;
        case 80:
          base = 208;
          break;
        case 81:
          base = 221;
          break;
        case 82:
          base = 36;
          break;
        case 83:
          base = 209;
          break;
        case 84:
          base = 43;
          break;
        case 85:
          base = 247;
          break;
        case 86:
          base = 255;
          break;
        case 87:
          base = 239;
          break;
        case 88:
          base = 205;
          break;
        case 89:
          base = 128;
          break;
        case 90:
          base = 63;
          break;
        case 91:
          base = 95;
          break;
        case 92:
          base = 177;
          break;
        case 93:
          base = 180;
          break;
        case 94:
          base = 106;
          break;
        case 95:
          base = 172;
          break;
        case 96:
          base = 191;
          break;
        case 97:
          base = 126;
          break;
        case 98:
          base = 58;
          break;
        case 99:
          base = 130;
          break;
        case 100:
          base = 168;
          break;
        case 101:
          base = 107;
          break;
        case 102:
          base = 7;
          break;
        case 103:
          base = 11;
          break;
        case 104:
          base = 241;
          break;
        case 105:
          base = 112;
          break;
        case 106:
          base = 187;
          break;
        case 107:
          base = 119;
          break;
        case 108:
          base = 236;
          break;
        case 109:
          base = 33;
          break;
        case 110:
          base = 44;
          break;
        case 111:
          base = 100;
          break;
        case 112:
          base = 39;
          break;
        case 113:
          base = 164;
          break;
        case 114:
          base = 225;
          break;
        case 115:
          base = 174;
          break;
        case 116:
          base = 5;
          break;
        case 117:
          base = 22;
          break;
        case 118:
          base = 163;
          break;
        case 119:
          base = 207;
          break;
        case 120:
          base = 76;
          break;
        case 121:
          base = 59;
          break;
        case 122:
          base = 3;
          break;
        case 123:
          base = 67;
          break;
        case 124:
          base = 179;
          break;
        case 125:
          base = 19;
          break;
        case 126:
          base = 46;
          break;
        case 127:
          base = 157;
          break;
        case 128:
          base = 91;
          break;
        case 129:
          base = 137;
          break;
        case 130:
          base = 125;
          break;
        case 131:
          base = 104;
          break;
        case 132:
          base = 167;
          break;
        case 133:
          base = 68;
          break;
        case 134:
          base = 74;
          break;
        case 135:
          base = 97;
          break;
        case 136:
          base = 92;
          break;
        case 137:
          base = 149;
          break;
        case 138:
          base = 246;
          break;
        case 139:
          base = 94;
          break;
        case 140:
          base = 89;
          break;
        case 141:
          base = 155;
          break;
        case 142:
          base = 18;
          break;
        case 143:
          base = 195;
          break;
        case 144:
          base = 223;
          break;
        case 145:
          base = 226;
          break;
        case 146:
          base = 176;
          break;
        case 147:
          base = 25;
          break;
        case 148:
          base = 142;
          break;
        case 149:
          base = 131;
          break;
        case 150:
          base = 28;
          break;
        case 151:
          base = 65;
          break;
        case 152:
          base = 9;
          break;
        case 153:
          base = 77;
          break;
        case 154:
          base = 171;
          break;
        case 155:
          base = 30;
          break;
        case 156:
          base = 0;
          break;
        case 157:
          base = 193;
          break;
        case 158:
          base = 132;
          break;
        case 159:
          base = 244;
          break;
        case 160:
          base = 214;
          break;
        case 161:
          base = 143;
          break;
        case 162:
          base = 134;
          break;
        case 163:
          base = 1;
          break;
        case 164:
          base = 197;
          break;
        case 165:
          base = 245;
          break;
        case 166:
          base = 83;
          break;
        case 167:
          base = 184;
          break;
        case 168:
          base = 35;
          break;
        case 169:
          base = 4;
          break;
        case 170:
          base = 228;
          break;
        case 171:
          base = 122;
          break;
        case 172:
          base = 72;
          break;
        case 173:
          base = 202;
          break;
        case 174:
          base = 102;
          break;
        case 175:
          base = 81;
          break;
        case 176:
          base = 232;
          break;
        case 177:
          base = 66;
          break;
        case 178:
          base = 87;
          break;
        case 179:
          base = 90;
          break;
        case 180:
          base = 80;
          break;
        case 181:
          base = 6;
          break;
        case 182:
          base = 218;
          break;
        case 183:
          base = 212;
          break;
        case 184:
          base = 251;
          break;
        case 185:
          base = 99;
          break;
        case 186:
          base = 144;
          break;
        case 187:
          base = 170;
          break;
        case 188:
          base = 42;
          break;
        case 189:
          base = 105;
          break;
        case 190:
          base = 141;
          break;
        case 191:
          base = 37;
          break;
        case 192:
          base = 230;
          break;
        case 193:
          base = 27;
          break;
        case 194:
          base = 13;
          break;
        case 195:
          base = 243;
          break;
        case 196:
          base = 108;
          break;
        case 197:
          base = 165;
          break;
        case 198:
          base = 51;
          break;
        case 199:
          base = 161;
          break;
        case 200:
          base = 198;
          break;
        case 201:
          base = 86;
          break;
        case 202:
          base = 12;
          break;
        case 203:
          base = 101;
          break;
        case 204:
          base = 186;
          break;
        case 205:
          base = 14;
          break;
        case 206:
          base = 204;
          break;
        case 207:
          base = 203;
          break;
        case 208:
          base = 153;
          break;
        case 209:
          base = 140;
          break;
        case 210:
          base = 145;
          break;
        case 211:
          base = 113;
          break;
        case 212:
          base = 158;
          break;
        case 213:
          base = 135;
          break;
        case 214:
          base = 188;
          break;
        case 215:
          base = 71;
          break;
        case 216:
          base = 73;
          break;
        case 217:
          base = 219;
          break;
        case 218:
          base = 136;
          break;
        case 219:
          base = 34;
          break;
        case 220:
          base = 201;
          break;
        case 221:
          base = 253;
          break;
        case 222:
          base = 49;
          break;
        case 223:
          base = 93;
          break;
        case 224:
          base = 139;
          break;
        case 225:
          base = 175;
          break;
        case 226:
          base = 178;
          break;
        case 227:
          base = 17;
          break;
        case 228:
          base = 196;
          break;
        case 229:
          base = 45;
          break;
        case 230:
          base = 213;
          break;
        case 231:
          base = 60;
          break;
        case 232:
          base = 117;
          break;
        case 233:
          base = 103;
          break;
        case 234:
          base = 52;
          break;
        case 235:
          base = 146;
          break;
        case 236:
          base = 234;
          break;
        case 237:
          base = 169;
          break;
        case 238:
          base = 237;
          break;
        case 239:
          base = 215;
          break;
        case 240:
          base = 23;
          break;
        case 241:
          base = 138;
          break;
        case 242:
          base = 183;
          break;
        case 243:
          base = 29;
          break;
        case 244:
          base = 235;
          break;
        case 245:
          base = 41;
          break;
        case 246:
          base = 2;
          break;
        case 247:
          base = 50;
          break;
        case 248:
          base = 116;
          break;
        case 249:
          base = 194;
          break;
        case 250:
          base = 252;
          break;
        case 251:
          base = 199;
          break;
        case 252:
          base = 238;
          break;
        case 253:
          base = 182;
          break;
        case 254:
          base = 124;
          break;
        default:
          base = 127;
          break;
      }
      int mixed;
      // Both keys come from key ^ seed, using its low byte and its second byte, each reduced by
      // base modulo 256. For example, with mixed 0x1234 and base 0x40, evenKey is 0x34 - 0x40 +
      // 0x100 = 0xF4 and oddKey is 0x12 - 0x40 + 0x100 = 0xD2.
      int evenKey = ((mixed = key ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 0x100;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 0x100;
      }
      // Chars at even and odd positions use separate running keys, so each stream depends only on
      // the chars decoded before it in its own parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= evenKey;
          // The key is rotated right by 3 within 8 bits and then mixed with the char just decoded,
          // so a wrong char corrupts every later char of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ (int) chars[i]) & 0xff;
        } else {
          chars[i] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ (int) chars[i]) & 0xff;
        }
      }
      // Interning lets the decoded strings be compared by identity, and the cache means each slot
      // is decoded at most once per class load.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Holds the still-encoded entries that decodeString reads, and is filled by the static block in
   * chunk order.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache aligned index by index with encodedStrings; a null slot means the entry
   * has not been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    long seed = 29762974666334L;
    // Sized 20 to match decodedStrings, so chunks beyond 20 would overflow the buffer.
    String[] buffer = new String[20];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = 4;
    int pos = -1;
    int xorKey = 51;
    boolean secondBlock = false;
    // the string table is stored as length-prefixed chunks in two blocks, each with its own xor key
    while (true) {
      pos++;
      // pos is incremented first because it points at the length char before the chunk, so the
      // chunk starts one past it.
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mix;
        // The mask cycles with period 7 over chunk positions and is combined with the block key;
        // for example, position 8 uses 127, giving 51 ^ 127 = 76 in the first block.
        switch (j % 7) {
          case 0:
            mix = 13;
            break;
          case 1:
            mix = 127;
            break;
          case 2:
            mix = 89;
            break;
          case 3:
            mix = 77;
            break;
          case 4:
            mix = 32;
            break;
          case 5:
            mix = 10;
            break;
          default:
            mix = 2;
            break;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mix));
        j++;
      } while (j < chars.length);
      buffer[count++] = new String(chars).intern();
      // After a chunk, the next char in the data is the length of the following chunk, and the
      // loop ends a block when the data runs out.
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      // The second block restarts with its own data, initial chunk length 23 and key 72, and ends
      // the loop when it is used up.
      data = "";
      dataLength = "".length();
      chunkLength = 23;
      pos = -1;
      xorKey = 72;
      secondBlock = true;
    }
    encodedStrings = buffer;
    decodedStrings = new String[20];
    // Must come after both arrays are assigned, since decodeString reads encodedStrings and writes
    // decodedStrings.
    LOGGER = Logger.getInstance(decodeString(-1148697480 - 4375, -1148697480 - 5625, (int) seed));
  }
}
