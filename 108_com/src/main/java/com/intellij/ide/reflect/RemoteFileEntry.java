/*
 * Persists one state object to a file and reads it back, with most fields, methods and string
 * constants reached through MemberLookup keys or decodeString slots rather than by name. writeTo
 * writes two 0xFF header bytes, then a label and a payload chosen by the state's runtime type;
 * readText reverses the character layout that writeString produces. findFile reads stored text and
 * passes it to a parser, and parse picks an entry builder by text prefix; getParent reads and
 * resolves text, falling back through a chain of other sources on IOException. Almost every method
 * derives per-call keys by XORing its seed with constants and passes them to the reflected
 * callees. The static block fills both string tables before creating the logger, because the
 * logger's category name is itself decoded.
 */
package com.intellij.ide.reflect;

import com.intellij.account.DocumentHandler.ActionResult;
import com.intellij.ide.reflect.ActionTarget;
import com.intellij.ide.reflect.ValidationException;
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

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance holds one non-null ActionTarget, two dates, a media type, a name and a path, all
 * set once in the constructor and never reassigned.
 */
public final class RemoteFileEntry implements LicenseStatus {
  /**
   * Masked constants filled by unpack during class initialization; decodeString picks an entry by
   * a 16-bit slot, so every slot it computes must fall inside the 20 entries.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a null entry means that slot has not been decoded yet. There
   * is no locking, so two threads may decode the same slot at the same time, but both store an
   * equal interned string.
   */
  private static final String[] decodedStrings;
  /**
   * Assigned last in the static block because its name comes from decodeString, which reads both
   * string tables.
   */
  private static final Logger LOG;

  /**
   * Checked for null in the constructor and never reassigned, so it is non-null for the life of
   * the object.
   */
  private final @NotNull ActionTarget owner;
  /**
   * The date references are stored exactly as passed, so this entry and its caller share the same
   * Date objects.
   */
  private final Date created;
  private final Date modified;
  private final String mimeType;
  private final String name;
  private final String path;

  static {
    // Twenty slots in all: the first unpack call returns how many entries it filled, and the
    // second call continues from that count, so the two segments together must not exceed 20
    // entries.
    String[] table = new String[20];
    int count = unpack(table, 0, "", (char) 4, 1);
    unpack(table, count, "", (char) 23, 84);
    encodedStrings = table;
    decodedStrings = new String[20];
    // Must follow the two table assignments above, because decodeString reads both encodedStrings
    // and decodedStrings.
    LOG = Logger.getInstance(decodeString(1911000600 + (char) -20389, 1911000600 + (char) -20644, (int) 80399403857285L));
  }

  // Splits a packed segment into length-prefixed entries and unmasks each one.
  private static int unpack(String[] table, int count, String packed, char firstLength, int mask) {
    // The loop stops once the read position reaches or passes this length.
    int length = packed.length();
    // The first entry has no length prefix and uses firstLength; each later entry is preceded by
    // one char that holds its length.
    char entryLength = firstLength;
    // Starts at -1 because the loop increments first; on later rounds the same increment steps
    // past the length char just read. Example: firstLength 2 and packed "ab", then char 1, then
    // "c": the loop takes "ab" from 0 to 2, reads length 1 at index 2, takes "c" from 3 to 4, and
    // then returns 2 because position 4 equals the length of 4.
    int position = -1;
    while (true) {
      position++;
      // If a declared length runs past the end of packed, substring throws
      // StringIndexOutOfBoundsException during class initialization.
      char[] chars = packed.substring(position, position + entryLength).toCharArray();
      int index = 0;
      // This is a do-while, so a zero-length entry would index chars[0] of an empty array and
      // throw.
      do {
        int salt;
        // The salt repeats every 7 characters and is chosen by each character's index within its
        // own entry.
        switch (index % 7) {
          case 0:
            salt = 108;
            break;
          case 1:
            salt = 54;
            break;
          case 2:
            salt = 88;
            break;
          case 3:
            salt = 65;
            break;
          case 4:
            salt = 88;
            break;
          case 5:
            salt = 59;
            break;
          default:
            salt = 82;
            break;
        }
        // XOR with mask ^ salt is its own inverse. Example: with mask 1 at index 0 the salt is
        // 108, so the char is XORed with 109, and XORing it with 109 again gives the original char
        // back.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interned, so equal entries share one instance with any equal literal elsewhere in the
      // program.
      table[count++] = new String(chars).intern();
      position += entryLength;
      if (position >= length) {
        return count;
      }
      entryLength = packed.charAt(position);
    }
  }

  public RemoteFileEntry(@NotNull ActionTarget target, Date createdDate, Date lastModified, @Nullable long seed, @Nullable @NonNls String mediaType, @NonNls String name, @NonNls String path) {
    // A null target raises IllegalArgumentException through throwBadArgument, and no field is
    // assigned before that happens.
    if (target == null) {
      throwBadArgument(0);
    }
    this.owner = target;
    this.name = name;
    this.path = path;
    this.created = createdDate;
    this.modified = lastModified;
    this.mimeType = mediaType;
  }

  @Override
  public boolean exists(char keyHigh, int keyMiddle, short keyLow) {
    try {
      // The three parameters are packed back into one 64-bit key: keyHigh fills bits 48 to 63, the
      // low 32 bits of keyMiddle fill bits 16 to 47, and the low 16 bits of keyLow fill bits 0 to
      // 15. Example: 1, 2 and 3 give 0x0001000000020003. The key selects a String field of this
      // object, which is used as the file name.
      return new File((String) MemberLookup.field(-2783531790644236770L, (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(this)).exists();
    } catch (Throwable undeclared) {
      // Any Throwable, checked or unchecked, leaves through rethrow unchanged, so callers can
      // receive checked exceptions that the signature does not declare. The same wrapper closes
      // every method below that has a try.
      throw rethrow(undeclared);
    }
  }

  @Override
  public boolean delete(long seed) {
    try {
      // Returns whatever FileUtil.delete reports for the file named by a String field resolved
      // with this seed.
      return FileUtil.delete(new File((String) MemberLookup.field(7506630980384792428L, seed).get(this)));
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void writeTo(long seed, ActionResult state) throws MessageHandler {
    try {
      // Each derived key goes to one group of calls below: recordKey to the text call on a record,
      // writeKey to every write call, assetKey to the byte conversion and entityKey to the value
      // call on an entity.
      long recordKey = seed ^ 0x594715668eeaL;
      long writeKey = seed ^ 0x3468f9ccf23aL;
      long assetKey = seed ^ 0x2077700458afL;
      long entityKey = seed ^ 0x226261b1803bL;
      String[] marker = ClassInfo.marker();
      try {
        // The target name is a String field of this object. FileOutputStream truncates an existing
        // file, and try-with-resources closes the stream even when a write fails partway.
        try (OutputStream dos = new BufferedOutputStream(new FileOutputStream((String) MemberLookup.field(-2734654944814191284L, seed).get(this)))) {
          // Two 0xFF bytes form the header; readText skips exactly two bytes before it decodes
          // anything, so both sides must keep this length.
          dos.write(255);
          dos.write(255);
          // The record branch is tested first. A BuildRecord is written as a decoded label
          // followed by its text, and then the method returns.
          boolean matches = state instanceof BuildRecord;
          if (marker != null) {
            if (matches) {
              BuildRecord record = (BuildRecord) state;
              Object[] textArgs = MemberLookup.args(recordKey);
              Method textMethod = MemberLookup.method(-2654896539470921122L, seed);
              String text;
              try {
                text = (String) textMethod.invoke(record, textArgs);
              } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so that the callee's own exception reaches the
                // outer handler, where it is logged and wrapped in SaveFailedException.
                throw e.getTargetException();
              }
              // The write call gets the stream, writeKey and the label joined with the text; every
              // write in this method uses this same method key.
              Object[] writeArgs = MemberLookup.args(dos, writeKey, decodeString(-1249228170 - -(char) -30646, -1249228170 - -15607, (int) seed) + text);
              Method writeMethod = MemberLookup.method(-2734593435249845801L, seed);
              try {
                writeMethod.invoke(null, writeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (marker != null) {
                return;
              }
            }
            // Reached only when the record branch did not return, so the next block tests for a
            // LicensedAsset.
            matches = state instanceof LicensedAsset;
          }
          // This block is skipped for a negative seed. In that case matches still holds the
          // LicensedAsset test, and the last block runs for that type instead.
          if (seed >= 0L && marker != null) {
            if (matches) {
              Object[] labelArgs = MemberLookup.args(dos, writeKey, decodeString(-1249228170 - -(char) -30645, 1249228170 - (char) -22775, (int) seed));
              Method labelMethod = MemberLookup.method(-2734593435249845801L, seed);
              try {
                labelMethod.invoke(null, labelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The asset is handled in three steps: an encoder is obtained from a static call
              // with no arguments, the asset is turned into bytes with assetKey, and the encoder's
              // result is written after the label.
              Object[] encoderArgs = MemberLookup.noArgs();
              Method encoderMethod = MemberLookup.method(-2733198997518717139L, seed);
              Object encoder;
              try {
                encoder = encoderMethod.invoke(null, encoderArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The arguments (key, asset) are in the same order as the parameters of
              // toBytes(long, LicensedAsset).
              Object[] bytesArgs = MemberLookup.args(assetKey, (LicensedAsset) state);
              Method bytesMethod = MemberLookup.method(-2733942465833516175L, seed);
              byte[] bytes;
              try {
                bytes = (byte[]) bytesMethod.invoke(null, bytesArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] encodeArgs = MemberLookup.args(bytes);
              Method encodeMethod = MemberLookup.method(-2734675952413183534L, seed);
              Object encoded;
              try {
                encoded = encodeMethod.invoke(encoder, encodeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] dataArgs = MemberLookup.args(dos, writeKey, encoded);
              Method dataMethod = MemberLookup.method(-2734593435249845801L, seed);
              try {
                dataMethod.invoke(null, dataArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (marker != null) {
                return;
              }
            }
            // Last type test: an entry whose state is a BuildEntity is written as a label followed
            // by a value taken from the state.
            matches = state instanceof BuildEntity;
          }
          try {
            if (matches) {
              Object[] labelArgs = MemberLookup.args(dos, writeKey, decodeString(-1249228170 - -(char) -30644, -1249228170 - -28837, (int) seed));
              Method labelMethod = MemberLookup.method(-2734593435249845801L, seed);
              try {
                labelMethod.invoke(null, labelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] valueArgs = MemberLookup.args(entityKey);
              Method valueMethod = MemberLookup.method(-2651743379093700500L, seed);
              Object value;
              try {
                // Invoked on state itself, so the resolved method has to be callable on the
                // runtime type of the state object.
                value = valueMethod.invoke(state, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] dataArgs = MemberLookup.args(dos, writeKey, value);
              Method dataMethod = MemberLookup.method(-2734593435249845801L, seed);
              try {
                dataMethod.invoke(null, dataArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable th) {
            // unwrap returns its argument as is, so the outer handler still sees the original
            // Throwable.
            throw unwrap(th);
          }
        }
      } catch (Throwable th) {
        ((Logger) MemberLookup.field(-2735280019270465308L, seed).get(null)).info(decodeString(-1249228170 - -(char) -30643, -1249228170 - -28974, (int) seed) + th.getMessage());
        // The failure was logged just above as a decoded prefix plus its message. Every failure in
        // the stream block, including an IOException when the file is opened, leaves as a
        // SaveFailedException that carries this entry and keeps the cause.
        throw new SaveFailedException(this, th);
      }
    } catch (Throwable undeclared) {
      // The SaveFailedException, and any failure of the logging lookup itself, leave here
      // unchanged.
      throw rethrow(undeclared);
    }
  }

  private static byte[] toBytes(long seed, LicensedAsset asset) throws IOException {
    try {
      // idKey is split into the three parts that exists and findFile take: bits 48 to 63 as a
      // char, bits 16 to 47 as an int, and bits 0 to 15 as a short. Example: 0x0001000000020003
      // splits into 1, 2 and 3.
      long idKey = seed ^ 0x47c063eb1260L;
      int idHigh = (int) (idKey >>> 48);
      int idMiddle = (int) (idKey << 16 >>> 32);
      int idLow = (int) (idKey << 48 >>> 48);
      long secondKey = seed ^ 0x494d17a4699fL;
      long thirdKey = seed ^ 0x1b99bc06006fL;
      // Collects three writeUTF records. The buffer is read only after the DataOutputStream has
      // closed, so everything has been flushed into it.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      String[] marker = ClassInfo.marker();
      try (DataOutputStream data = new DataOutputStream(bytes)) {
        Object[] firstArgs = MemberLookup.args((char) idHigh, idMiddle, (short) idLow);
        Method firstMethod = MemberLookup.method(-9210757069811965805L, seed);
        String first;
        try {
          // The first string is taken from the asset with the split key and written unchanged.
          // Only the second and third strings get an empty-string replacement for null.
          first = (String) firstMethod.invoke(asset, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // writeUTF puts a two-byte length before each string, so each string must encode to at
        // most 65535 bytes. readEntry reads three UTF strings back in this same order.
        data.writeUTF(first);
        Object[] secondArgs = MemberLookup.args(secondKey);
        Method secondMethod = MemberLookup.method(-9210647261572179028L, seed);
        String second;
        try {
          second = (String) secondMethod.invoke(asset, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null && second == null) {
          second = "";
        }
        data.writeUTF(second);
        Object[] holderArgs = MemberLookup.args(thirdKey);
        Method holderMethod = MemberLookup.method(-9210604130225232886L, seed);
        Object holder;
        try {
          // The third string takes two steps: an object is fetched from the asset with thirdKey,
          // and then a method with no arguments is called on that object.
          holder = holderMethod.invoke(asset, holderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] thirdArgs = MemberLookup.noArgs();
        Method thirdMethod = MemberLookup.method(-9034137879036872694L, seed);
        String third;
        try {
          third = (String) thirdMethod.invoke(holder, thirdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null && third == null) {
          third = "";
        }
        data.writeUTF(third);
      }
      // Returns the three length-prefixed strings in one byte array: first, second, third.
      return bytes.toByteArray();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private ActionResult parse(long seed, String text) {
    try {
      long assetKey = seed ^ 0x787ccebdc4f6L;
      long holderKey = seed ^ 0x6fede54766a6L;
      String[] marker = ClassInfo.marker();
      // Picks a builder by prefix: text that starts with the first decoded prefix becomes a
      // LicensedAsset, text that starts with the second becomes a ProtectedHolder, and any other
      // text gives null. A null text throws NullPointerException here.
      boolean startsWith = text.startsWith(decodeString(-451142940 + -(char) -6725, 451142940 + (char) -8866, (int) seed));
      if (marker != null) {
        if (startsWith) {
          // The prefix is cut off by its length. The arguments (rest, key, field, field) are in
          // the same order as the parameters of readEntry(String, long, Date, Date).
          Object[] entryArgs = MemberLookup.args(text.substring(decodeString(-451142940 + -(char) -6725, 451142940 + (char) -8866, (int) seed).length()), assetKey, MemberLookup.field(4459305581000294916L, seed).get(this), MemberLookup.field(4459530819013036457L, seed).get(this));
          Method entryMethod = MemberLookup.method(4459445748011153384L, seed);
          try {
            return (LicensedAsset) entryMethod.invoke(this, entryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        startsWith = text.startsWith(decodeString(-451142940 + -(char) -6724, 451142940 + (char) -18916, (int) seed));
      }
      if (startsWith) {
        // Same shape as the branch above, and it matches the parameter order of
        // createEntry(String, long, Date, Date).
        Object[] entryArgs = MemberLookup.args(text.substring(decodeString(-451142940 + -(char) -6724, 451142940 + (char) -18916, (int) seed).length()), holderKey, MemberLookup.field(4459305581000294916L, seed).get(this), MemberLookup.field(4459530819013036457L, seed).get(this));
        Method entryMethod = MemberLookup.method(4459662066016777424L, seed);
        try {
          return (ProtectedHolder) entryMethod.invoke(this, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Writes each character as a little-endian pair of bytes.
  private static void writeString(OutputStream stream, long appInfoId, String appCaption) throws IOException {
    String[] marker = ClassInfo.marker();
    // Example: 'A' (0x0041) is written as bytes 0x41, 0x00, and 0x20AC is written as 0xAC, 0x20. A
    // character outside the Basic Multilingual Plane is written as its two surrogate chars, one
    // pair each.
    int index = 0;
    while (index < appCaption.length()) {
      char ch = appCaption.charAt(index);
      stream.write((byte) (ch & 255));
      stream.write((byte) ((ch >> 8) & 255));
      index++;
      if (marker == null) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public ActionResult findFile(char keyHigh, int keyMiddle, short keyLow) {
    try {
      // Rebuilds the 64-bit key with the same bit layout as exists, and uses it to resolve both
      // methods below.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long readKey = key ^ 0x165603cf25e2L;
      long parseKey = key ^ 0x30a09974fe90L;
      try {
        Object[] readArgs = MemberLookup.args(readKey);
        // Reads the stored text with one reflected method, then parses it with another. Both are
        // invoked on this object with keys derived from the same seed.
        Method readMethod = MemberLookup.method(-4363910703360359198L, key);
        Object text;
        try {
          text = readMethod.invoke(this, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = MemberLookup.args(parseKey, text);
        Method parseMethod = MemberLookup.method(-4363194871617471745L, key);
        try {
          return (ActionResult) parseMethod.invoke(this, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (FileNotFoundException unused) {
        return null;
      } catch (Throwable th) {
        ((Logger) MemberLookup.field(-4361978276557876839L, key).get(null)).info(th.getMessage());
        // Any other failure is logged by its message only, and also returns null. A missing file
        // and an unreadable one therefore give the same result, and only the unreadable one leaves
        // a log entry.
        return null;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @Nullable
  public BuildRecord getParent(long seed) {
    try {
      long readKey = seed ^ 0x699b75bfb387L;
      long resolveKey = seed ^ 0x5da93627df41L;
      long normalizeKey = seed ^ 0x1f25506f2fecL;
      long vendorKey = seed ^ 0x544b86773bL;
      String[] marker = ClassInfo.marker();
      // First tries to read the stored text and resolve it into a BuildRecord. Only an IOException
      // from that attempt starts the fallback chain below.
      try {
        Object[] readArgs = MemberLookup.args(readKey);
        Method readMethod = MemberLookup.method(6130869807242728071L, seed);
        Object text;
        try {
          text = readMethod.invoke(this, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The arguments (text, key) are in the same order as the parameters of
        // resolveChild(String, long).
        Object[] resolveArgs = MemberLookup.args(text, resolveKey);
        Method resolveMethod = MemberLookup.method(6130885283395227051L, seed);
        try {
          return (BuildRecord) resolveMethod.invoke(null, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        // First fallback source: a field of this object passed through a static method with
        // normalizeKey. The arguments (value, key) are in the same order as the parameters of
        // normalizePath(String, long).
        Object[] localArgs = MemberLookup.args(MemberLookup.field(6130977346421384763L, seed).get(this), normalizeKey);
        Method localMethod = MemberLookup.method(6131030284256446500L, seed);
        String vendorFile;
        try {
          vendorFile = (String) localMethod.invoke(null, localArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        Object candidate = vendorFile;
        boolean resolve = true;
        // Used only when the first source gives null: the value of a decoded environment variable,
        // normalized the same way.
        if (marker != null && candidate == null) {
          Object[] envArgs = MemberLookup.args(EnvironmentUtil.getValue(decodeString(169866720 - (char) -26622, 169866720 - (char) -14085, (int) seed)), normalizeKey);
          Method envMethod = MemberLookup.method(6131030284256446500L, seed);
          try {
            vendorFile = (String) envMethod.invoke(null, envArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          candidate = vendorFile;
          // For a negative seed the chain stops here without the final resolve, so candidate must
          // be null or a BuildRecord for the cast at the end to succeed.
          if (seed < 0L) {
            resolve = false;
          } else if (marker != null && candidate == null) {
            // Last source: a static call with a decoded string and a null second argument, whose
            // result is normalized like the others.
            Object[] defaultArgs = MemberLookup.args(decodeString(169866720 - (char) -26623, 169866720 - (char) -15644, (int) seed), null);
            Method defaultMethod = MemberLookup.method(6305651587240506922L, seed);
            Object defaultFile;
            try {
              defaultFile = defaultMethod.invoke(null, defaultArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] normalizeArgs = MemberLookup.args(defaultFile, normalizeKey);
            Method normalizeMethod = MemberLookup.method(6131030284256446500L, seed);
            try {
              vendorFile = (String) normalizeMethod.invoke(null, normalizeArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            candidate = vendorFile;
          }
        }
        if (resolve) {
          // The chosen candidate, which may still be null, is turned into the result by one more
          // static call with vendorKey.
          Object[] vendorArgs = MemberLookup.args(candidate, vendorKey);
          Method vendorMethod = MemberLookup.method(6130564431315214067L, seed);
          try {
            candidate = vendorMethod.invoke(null, vendorArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        return (BuildRecord) candidate;
      } catch (Throwable th) {
        return null;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static String normalizePath(String string, long seed) {
    try {
      // Strips surrounding whitespace and keeps the value only if it starts with one of two
      // decoded prefixes, ignoring case. Null input, and any value without such a prefix, give
      // null. Example: if a prefix were "abc", then "  ABCdef " would return "ABCdef".
      String[] marker = ClassInfo.marker();
      String strStrip = string;
      if (marker != null) {
        if (strStrip == null) {
          return null;
        }
        // String.strip removes Unicode whitespace, not only the chars at or below space that trim
        // removes.
        strStrip = string.strip();
      }
      if (marker == null) {
        return strStrip;
      }
      if (StringUtilRt.startsWithIgnoreCase(strStrip, decodeString(1517266320 + (char) -13140, 1517266320 + (char) -32652, (int) seed))) {
        return strStrip;
      }
      if (StringUtilRt.startsWithIgnoreCase(strStrip, decodeString(1517266320 + (char) -13139, -1517266320 - 28094, (int) seed))) {
        return strStrip;
      }
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private static BuildRecord resolveChild(String name, long seed) {
    try {
      long childKey = seed ^ 0x5dfd7da1a87aL;
      String[] marker = ClassInfo.marker();
      // Splits name at the decoded delimiter characters; only the first token is examined.
      StringTokenizer stringTokenizer = new StringTokenizer(name, decodeString(1010287560 + (char) -16693, -1010418630 - -(char) -1822, (int) seed));
      if (marker != null) {
        Object[] hasMoreArgs = MemberLookup.noArgs();
        Method hasMoreMethod = MemberLookup.method(-8478107961958134089L, seed);
        boolean hasMore;
        try {
          hasMore = (Boolean) hasMoreMethod.invoke(stringTokenizer, hasMoreArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An empty name, or one made only of delimiters, has no token and gives null.
        if (!hasMore) {
          return null;
        }
      }
      Object[] nextArgs = MemberLookup.noArgs();
      Method nextMethod = MemberLookup.method(-8477949505905701827L, seed);
      String str;
      try {
        str = (String) nextMethod.invoke(stringTokenizer, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (seed >= 0L && marker != null && str == null) {
        return null;
      }
      int prefixEnd;
      // For a negative seed the token is not checked against a prefix, and the offset comes from
      // integer arithmetic instead of a decoded string.
      if (seed < 0L) {
        prefixEnd = 1010287560 + (char) -16694;
      } else {
        // For a non-negative seed the token must start with a decoded prefix. That prefix is cut
        // off, and the rest is passed with childKey to a static builder. Example: if the prefix
        // were "p:", the token "p:abc" would pass "abc".
        if (marker != null && !str.startsWith(decodeString(1010287560 + (char) -16694, -1010287560 + -(char) -511, (int) seed))) {
          return null;
        }
        prefixEnd = decodeString(1010287560 + (char) -16694, -1010287560 + -(char) -511, (int) seed).length();
      }
      Object[] childArgs = MemberLookup.args(str.substring(prefixEnd), childKey);
      Method childMethod = MemberLookup.method(-8478731670817095246L, seed);
      try {
        return (BuildRecord) childMethod.invoke(null, childArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Reads characters stored as little-endian byte pairs after a two-byte header.
  private String readText(long seed) throws IOException {
    try {
      String[] marker = ClassInfo.marker();
      // The file name is again a String field of this object. A FileNotFoundException when the
      // file is opened leaves through rethrow unchanged.
      try (InputStream inputStream = new BufferedInputStream(new FileInputStream((String) MemberLookup.field(-1828998272060296360L, seed).get(this)))) {
        // Skips the two header bytes without checking their values. A file shorter than two bytes
        // gives an empty string.
        inputStream.read();
        inputStream.read();
        StringBuilder sb = new StringBuilder();
        while (true) {
          // Example: bytes 0x41, 0x00 decode to (0x00 << 8) + 0x41, which is 'A'. A trailing odd
          // byte is dropped, because the read of its partner returns -1.
          int low = inputStream.read();
          if (low == -1) {
            break;
          }
          int high = inputStream.read();
          if (seed >= 0L && marker != null) {
            if (high == -1) {
              break;
            }
            sb.append((char) ((high << 8) + low));
          }
          if (marker == null) {
            break;
          }
        }
        return sb.toString();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private ProtectedHolder createEntry(String code, long seed, Date appCredit, Date appCaption) {
    try {
      long ownerKey = seed ^ 0x776b9850df51L;
      long holderKey = seed ^ 0x13285cbb668fL;
      long detailKey = seed ^ 0x15acc2b840a4L;
      String[] marker = ClassInfo.marker();
      try {
        // The owner value comes from a method called on a field of this object with ownerKey. A
        // ValidationException thrown by that call is unwrapped and reaches the handler below.
        Object obj = MemberLookup.field(6575735770205739034L, seed).get(this);
        Object[] ownerArgs = MemberLookup.args(ownerKey);
        Method ownerMethod = MemberLookup.method(6485117355104240023L, seed);
        String ownerValue;
        try {
          ownerValue = (String) ownerMethod.invoke(obj, ownerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The ProtectedHolder constructor takes code, the owner value, the first date, holderKey
        // and the second date, in that order.
        return new ProtectedHolder(code, ownerValue, appCredit, holderKey, appCaption);
      } catch (ValidationException e) {
        // On ValidationException the method logs the message and returns null. When the seed is
        // positive and a detail string exists, a decoded separator and that detail are appended
        // first. Other exception types leave through rethrow.
        Object[] detailArgs = MemberLookup.args(detailKey);
        Method detailMethod = MemberLookup.method(6513257331761055074L, seed);
        String str;
        try {
          str = (String) detailMethod.invoke(e, detailArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        StringBuilder sb = new StringBuilder(e.getMessage());
        if (marker == null) {
          return null;
        }
        Object target = str;
        if (seed > 0L) {
          if (str != null) {
            sb.append(decodeString(6029220 + 21475, 6029220 + 10029, (int) seed)).append(str);
          }
          // The logger is read from a static field resolved by key.
          target = MemberLookup.field(6575673902813383087L, seed).get(null);
        }
        ((Logger) target).info(sb.toString());
        return null;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private LicensedAsset readEntry(String value, long seed, Date appInfo, Date appCaption) {
    try {
      long assetKey = seed ^ 0x67b838c846aaL;
      long detailKey = seed ^ 0x23de942e2f4L;
      String[] marker = ClassInfo.marker();
      try {
        // Turns value into bytes with a decoder from a static call that takes no arguments, reads
        // back three UTF strings in the order toBytes writes them, and builds the asset with a
        // static factory.
        Object[] decoderArgs = MemberLookup.noArgs();
        Method decoderMethod = MemberLookup.method(-337877292464290089L, seed);
        Object decoder;
        try {
          decoder = decoderMethod.invoke(null, decoderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] decodeArgs = MemberLookup.args(value);
        Method decodeMethod = MemberLookup.method(-499359629556876811L, seed);
        byte[] bytes;
        try {
          bytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        LicensedAsset asset;
        // A payload that is truncated or malformed makes readUTF throw, and that failure is
        // handled by the catch-all clause below.
        try (DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String first = dataInputStream.readUTF();
          String second = dataInputStream.readUTF();
          String assetData = dataInputStream.readUTF();
          // Arguments in order: the second string, assetKey, the first string, a field of this
          // object, both dates, and the third string wrapped in EncodedAsset.
          Object[] createArgs = MemberLookup.args(second, assetKey, first, MemberLookup.field(-499438558523950518L, seed).get(this), appInfo, appCaption, new EncodedAsset(assetData));
          Method createMethod = MemberLookup.method(-571923572005868714L, seed);
          try {
            asset = (LicensedAsset) createMethod.invoke(null, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return asset;
      } catch (ValidationException e) {
        Object[] detailArgs = MemberLookup.args(detailKey);
        Method detailMethod = MemberLookup.method(-561917950128740558L, seed);
        String str;
        try {
          str = (String) detailMethod.invoke(e, detailArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        // Same logging as in createEntry: the message, and for a positive seed the decoded
        // separator and detail when a detail exists.
        StringBuilder sb = new StringBuilder(e.getMessage());
        if (marker == null) {
          return null;
        }
        Object target = str;
        if (seed > 0L) {
          if (str != null) {
            sb.append(decodeString(732419160 - (char) -7550, 732419160 - (char) -7667, (int) seed)).append(str);
          }
          target = MemberLookup.field(-499500426991424513L, seed).get(null);
        }
        ((Logger) target).info(sb.toString());
      } catch (Throwable th2) {
        ((Logger) MemberLookup.field(-499500426991424513L, seed).get(null)).info(decodeString(732419160 - (char) -7549, 732419160 - (char) -5670, (int) seed));
      }
      // Both handled failures fall through to here, so the result is null whenever the asset could
      // not be built. A failure inside either handler is not caught by the sibling clause and
      // leaves through rethrow.
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static void throwBadArgument(int i) {
    // Uses a fixed seed, so the decoded format string and its three arguments are the same on
    // every call. The strings are decoded only when the exception is actually raised.
    long seed = 3511767614305L;
    String message = String.format(decodeString(-1515693480 - -(char) -4560, -1515693480 - -(char) -22839, (int) seed), decodeString(-1515693480 - -(char) -4559, 1515693480 - (char) -15344, (int) seed), decodeString(-1515693480 - -(char) -4558, 1515693480 - (char) -20887, (int) seed), decodeString(-1515693480 - -(char) -4557, 1515693480 - (char) -926, (int) seed));
    throw new IllegalArgumentException(message);
  }

  private static Throwable unwrap(Throwable th) {
    return th;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int index, int mask, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0xbf9; mask has no effect on which slot is
    // chosen. Example: index 0xbfa with key 3 gives 0xbf9, which XORed with 0xbf9 gives slot 0.
    int slot = (index ^ key ^ 0xbf9) & 0xffff;
    // Cached per slot: any later call that maps to the same slot returns the first decoding, even
    // if its mask differs.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The low byte of the first char selects a starting shift from a fixed 256-entry table. The
      // first char is then decoded along with the rest.
      int shift = chars[0] & 65535;
      switch (shift & 255) {
        case 0:
          shift = '\u00df';
          break;
        case 1:
          shift = 199;
          break;
        case 2:
          shift = 113;
          break;
        case 3:
          shift = 138;
          break;
        case 4:
          shift = 64;
          break;
        case 5:
          shift = 0;
          break;
        case 6:
          shift = 169;
          break;
        case 7:
          shift = 30;
          break;
        case 8:
          shift = 86;
          break;
        case 9:
          shift = 88;
          break;
        case 10:
          shift = 1;
          break;
        case 11:
          shift = 38;
          break;
        case 12:
          shift = 106;
          break;
        case 13:
          shift = 147;
          break;
        case 14:
          shift = 189;
          break;
        case 15:
          shift = 250;
          break;
        case 16:
          shift = 100;
          break;
        case 17:
          shift = 55;
          break;
        case 18:
          shift = 126;
          break;
        case 19:
          shift = 52;
          break;
        case 20:
          shift = 84;
          break;
        case 21:
          shift = 233;
          break;
        case 22:
          shift = 219;
          break;
        case 23:
          shift = 116;
          break;
        case 24:
          shift = 10;
          break;
        case 25:
          shift = 224;
          break;
        case 26:
          shift = 118;
          break;
        case 27:
          shift = 79;
          break;
        case 28:
          shift = 178;
          break;
        case 29:
          shift = 39;
          break;
        case 30:
          shift = 16;
          break;
        case 31:
          shift = 170;
          break;
        case 32:
          shift = 115;
          break;
        case 33:
          shift = 66;
          break;
        case 34:
          shift = 82;
          break;
        case 35:
          shift = 228;
          break;
        case 36:
          shift = 158;
          break;
        case 37:
          shift = 231;
          break;
        case 38:
          shift = 125;
          break;
        case 39:
          shift = 46;
          break;
        case 40:
          shift = 80;
          break;
        case 41:
          shift = 105;
          break;
        case 42:
          shift = 57;
          break;
        case 43:
          shift = 229;
          break;
        case 44:
          shift = 253;
          break;
        case 45:
          shift = 140;
          break;
        case 46:
          shift = 239;
          break;
        case 47:
          shift = 163;
          break;
        case 48:
          shift = 7;
          break;
        case 49:
          shift = 73;
          break;
        case 50:
          shift = 171;
          break;
        case 51:
          shift = 238;
          break;
        case 52:
          shift = 154;
          break;
        case 53:
          shift = 23;
          break;
        case 54:
          shift = 99;
          break;
        case 55:
          shift = 235;
          break;
        case 56:
          shift = 32;
          break;
        case 57:
          shift = 29;
          break;
        case 58:
          shift = 247;
          break;
        case 59:
          shift = 220;
          break;
        case 60:
          shift = 196;
          break;
        case 61:
          shift = 33;
          break;
        case 62:
          shift = 172;
          break;
        case 63:
          shift = 112;
          break;
        case 64:
          shift = 9;
          break;
        case 65:
          shift = 248;
          break;
        case 66:
          shift = 2;
          break;
        case 67:
          shift = 242;
          break;
        case 68:
          shift = 94;
          break;
        case 69:
          shift = 60;
          break;
        case 70:
          shift = 179;
          break;
        case 71:
          shift = 142;
          break;
        case 72:
          shift = 42;
          break;
        case 73:
          shift = 107;
          break;
        case 74:
          shift = 225;
          break;
        case 75:
          shift = 54;
          break;
        case 76:
          shift = 78;
          break;
        case 77:
          shift = 47;
          break;
        case 78:
          shift = 152;
          break;
        case 79:
          shift = 49;
          break;
        case 80:
          shift = 241;
          break;
        case 81:
          shift = 155;
          break;
        case 82:
          shift = 128;
          break;
        case 83:
          shift = 40;
          break;
        case 84:
          shift = 149;
          break;
        case 85:
          shift = 204;
          break;
        case 86:
          shift = 108;
          break;
        case 87:
          shift = 117;
          break;
        case 88:
          shift = 194;
          break;
        case 89:
          shift = 217;
          break;
        case 90:
          shift = 230;
          break;
        case 91:
          shift = 202;
          break;
        case 92:
          shift = 245;
          break;
        case 93:
          shift = 198;
          break;
        case 94:
          shift = 166;
          break;
        case 95:
          shift = 205;
          break;
        case 96:
          shift = 132;
          break;
        case 97:
          shift = 208;
          break;
        case 98:
          shift = 85;
          break;
        case 99:
          shift = 216;
          break;
        case 100:
          shift = 192;
          break;
        case 101:
          shift = 162;
          break;
        case 102:
          shift = 210;
          break;
        case 103:
          shift = 232;
          break;
        case 104:
          shift = 76;
          break;
        case 105:
          shift = 187;
          break;
        case 106:
          shift = 145;
          break;
        case 107:
          shift = 53;
          break;
        case 108:
          shift = 19;
          break;
        case 109:
          shift = 251;
          break;
        case 110:
          shift = 174;
          break;
        case 111:
          shift = 120;
          break;
        case 112:
          shift = 181;
          break;
        case 113:
          shift = 74;
          break;
        case 114:
          shift = 17;
          break;
        case 115:
          shift = 103;
          break;
        case 116:
          shift = 24;
          break;
        case 117:
          shift = 96;
          break;
        case 118:
          shift = 203;
          break;
        case 119:
          shift = 139;
          break;
        case 120:
          shift = 98;
          break;
        case 121:
          shift = 133;
          break;
        case 122:
          shift = 211;
          break;
        case 123:
          shift = 131;
          break;
        case 124:
          shift = 11;
          break;
        case 125:
          shift = 70;
          break;
        case 126:
          shift = 134;
          break;
        case 127:
          shift = 45;
          break;
        case 128:
          shift = 20;
          break;
        case 129:
          shift = 41;
          break;
        case 130:
          shift = 102;
          break;
        case 131:
          shift = 31;
          break;
        case 132:
          shift = 207;
          break;
        case 133:
          shift = 95;
          break;
        case 134:
          shift = 87;
          break;
        case 135:
          shift = 167;
          break;
        case 136:
          shift = 240;
          break;
        case 137:
          shift = 130;
          break;
        case 138:
          shift = 255;
          break;
        case 139:
          shift = 193;
          break;
        case 140:
          shift = 227;
          break;
        case 141:
          shift = 25;
          break;
        case 142:
          shift = 246;
          break;
        case 143:
          shift = 56;
          break;
        case 144:
          shift = 27;
          break;
        case 145:
          shift = 160;
          break;
        case 146:
          shift = 75;
          break;
        case 147:
          shift = 59;
          break;
        case 148:
          shift = 109;
          break;
        case 149:
          shift = 83;
          break;
        case 150:
          shift = 4;
          break;
        case 151:
          shift = 77;
          break;
        case 152:
          shift = 61;
          break;
        case 153:
          shift = 165;
          break;
        case 154:
          shift = 159;
          break;
        case 155:
          shift = 188;
          break;
        case 156:
          shift = 43;
          break;
        case 157:
          shift = 237;
          break;
        case 158:
          shift = 5;
          break;
        case 159:
          shift = 92;
          break;
        case 160:
          shift = 200;
          break;
        case 161:
          shift = 8;
          break;
        case 162:
          shift = 209;
          break;
        case 163:
          shift = 129;
          break;
        case 164:
          shift = 168;
          break;
        case 165:
          shift = 44;
          break;
        case 166:
          shift = 104;
          break;
        case 167:
          shift = 185;
          break;
        case 168:
          shift = 58;
          break;
        case 169:
          shift = 91;
          break;
        case 170:
          shift = 213;
          break;
        case 171:
          shift = 101;
          break;
        case 172:
          shift = 14;
          break;
        case 173:
          shift = 215;
          break;
        case 174:
          shift = 90;
          break;
        case 175:
          shift = 206;
          break;
        case 176:
          shift = 36;
          break;
        case 177:
          shift = 201;
          break;
        case 178:
          shift = 26;
          break;
        case 179:
          shift = 190;
          break;
        case 180:
          shift = 28;
          break;
        case 181:
          shift = 252;
          break;
        case 182:
          shift = 97;
          break;
        case 183:
          shift = 12;
          break;
        case 184:
          shift = 184;
          break;
        case 185:
          shift = 71;
          break;
        case 186:
          shift = 37;
          break;
        case 187:
          shift = 222;
          break;
        case 188:
          shift = 114;
          break;
        case 189:
          shift = 221;
          break;
        case 190:
          shift = 110;
          break;
        case 191:
          shift = 81;
          break;
        case 192:
          shift = 18;
          break;
        case 193:
          shift = 177;
          break;
        case 194:
          shift = 119;
          break;
        case 195:
          shift = 236;
          break;
        case 196:
          shift = 111;
          break;
        case 197:
          shift = 183;
          break;
        case 198:
          shift = 51;
          break;
        case 199:
          shift = 156;
          break;
        case 200:
          shift = 144;
          break;
        case 201:
          shift = 186;
          break;
        case 202:
          shift = 63;
          break;
        case 203:
          shift = 3;
          break;
        case 204:
          shift = 212;
          break;
        case 205:
          shift = 157;
          break;
        case 206:
          shift = 93;
          break;
        case 207:
          shift = 191;
          break;
        case 208:
          shift = 182;
          break;
        case 209:
          shift = 180;
          break;
        case 210:
          shift = 15;
          break;
        case 211:
          shift = 141;
          break;
        case 212:
          shift = 67;
          break;
        case 213:
          shift = 127;
          break;
        case 214:
          shift = 13;
          break;
        case 215:
          shift = 150;
          break;
        case 216:
          shift = 135;
          break;
        case 217:
          shift = 72;
          break;
        case 218:
          shift = 69;
          break;
        case 219:
          shift = 68;
          break;
        case 220:
          shift = 6;
          break;
        case 221:
          shift = 121;
          break;
        case 222:
          shift = 234;
          break;
        case 223:
          shift = 175;
          break;
        case 224:
          shift = 226;
          break;
        case 225:
          shift = 62;
          break;
        case 226:
          shift = 22;
          break;
        case 227:
          shift = 214;
          break;
        case 228:
          shift = 164;
          break;
        case 229:
          shift = 244;
          break;
        case 230:
          shift = 218;
          break;
        case 231:
          shift = 146;
          break;
        case 232:
          shift = 136;
          break;
        case 233:
          shift = 122;
          break;
        case 234:
          shift = 197;
          break;
        case 235:
          shift = 254;
          break;
        case 236:
          shift = 89;
          break;
        case 237:
          shift = 35;
          break;
        case 238:
          shift = 249;
          break;
        case 239:
          shift = 137;
          break;
        case 240:
          shift = 243;
          break;
        case 241:
          shift = 195;
          break;
        case 242:
          shift = 65;
          break;
        case 243:
          shift = 48;
          break;
        case 244:
          shift = 50;
          break;
        case 245:
          shift = 173;
          break;
        case 246:
          shift = 148;
          break;
        case 247:
          shift = 151;
          break;
        case 248:
          shift = 34;
          break;
        case 249:
          shift = 161;
          break;
        case 250:
          shift = 21;
          break;
        case 251:
          shift = 123;
          break;
        case 252:
          shift = 176;
          break;
        case 253:
          shift = 143;
          break;
        case 254:
          shift = 153;
          break;
        default:
          shift = 124;
          break;
      }
      // Only the low 16 bits of mask ^ key are used: the low byte seeds the key for even positions
      // and the high byte the key for odd positions, each minus shift modulo 256. Example: 0x1234
      // with shift 0x40 gives an even key of 0xF4 and an odd key of 0xD2.
      int combined = mask ^ key;
      int evenKey = (combined & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // After each char, the key is rotated right by 3 within 8 bits and XORed with the
          // decoded char, so each position depends on every earlier char of the same parity.
          // Example: 0xF4 rotates to 0x9E before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and stored; this is the only write to the cache, so a slot, once filled, always
      // returns the same string.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The cast to T is erased at run time, so any Throwable is thrown unchanged while the method
   * appears to return a RuntimeException. Callers write throw rethrow(x) so the compiler sees that
   * the branch ends there.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    throw (T) th;
  }
}
