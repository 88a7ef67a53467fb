/*
 * Keeps one record in a file and reads it back, with the file path held in an instance field that
 * is reached through a CallHelper field handle. writeAsset writes two marker bytes and then one
 * prefixed text, each char stored as two bytes. readAsset and loadAsset read that text back
 * through readText and turn it into a result by prefix matching (resolveAsset) or tokenizing
 * (parseLine). Most calls go through CallHelper method and field handles chosen by a long constant
 * plus a key, run through invoke. Each method makes its callees' keys by XORing its own key with
 * constants, and literal strings come lazily from decryptString.
 */
package com.intellij.ide.session2;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.LicenseException;
import com.intellij.remote.model.SessionInfo;
import com.jetbrains.codeWithMe.model.CallHelper;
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

public final class AssetFileStore implements RecordInfo {
   // per-position keys used while unpacking the string table
   private static final int[] UNPACK_KEYS = {75, 12, 32, 56, 125, 44, 52};
   // start key of a string, chosen by its first character
   private static final int[] DECRYPT_KEYS = {
      140, 180, 131, 98, 47, 226, 27, 97, 63, 209, 191, 189, 207, 67, 40, 83,
      202, 86, 56, 0, 190, 205, 122, 218, 196, 223, 178, 92, 106, 206, 252, 23,
      88, 55, 163, 28, 166, 82, 66, 73, 14, 215, 15, 158, 37, 96, 181, 78,
      250, 141, 247, 74, 57, 254, 193, 174, 151, 199, 19, 111, 85, 184, 43, 185,
      245, 170, 255, 61, 69, 171, 87, 253, 210, 211, 21, 221, 198, 12, 5, 237,
      187, 71, 101, 20, 155, 219, 35, 26, 197, 236, 216, 108, 22, 136, 229, 126,
      227, 246, 220, 80, 115, 53, 251, 147, 224, 24, 33, 36, 123, 144, 84, 167,
      70, 89, 41, 39, 16, 121, 62, 93, 182, 243, 51, 225, 134, 112, 102, 138,
      10, 31, 234, 179, 6, 232, 1, 128, 118, 169, 77, 105, 176, 192, 129, 113,
      8, 9, 150, 29, 195, 188, 58, 172, 65, 3, 222, 238, 120, 25, 135, 200,
      52, 119, 100, 42, 161, 153, 242, 214, 45, 116, 48, 183, 59, 248, 228, 2,
      156, 114, 124, 75, 146, 165, 103, 104, 132, 164, 94, 233, 240, 201, 32, 173,
      145, 44, 4, 79, 127, 99, 230, 68, 168, 125, 149, 142, 157, 152, 239, 217,
      107, 203, 95, 241, 13, 186, 76, 143, 38, 208, 194, 60, 18, 50, 49, 90,
      137, 159, 160, 17, 212, 213, 204, 249, 117, 130, 175, 34, 154, 133, 235, 244,
      148, 91, 162, 81, 72, 7, 11, 54, 177, 46, 30, 109, 64, 231, 110, 139
   };

   /**
    * Assigned last in the static initializer, because building the logger name needs both string
    * tables.
    */
   private static final Logger LOG;
   @NotNull
   private final ClientId2 clientId;
   private final Date lastModified;
   private final Date expires;
   private final String label;
   private final String version;
   private final String checksum;
   /**
    * Filled by the static initializer and indexed by the slot that decryptString computes, so any
    * slot must fall in 0..19.
    */
   private static final String[] ENCRYPTED_STRINGS;
   /**
    * Lazy cache parallel to ENCRYPTED_STRINGS; a null entry means that slot has not been decrypted
    * yet.
    */
   private static final String[] DECRYPTED_STRINGS;

   static {
      // Only the low 32 bits of this value are used, as the int key that builds the logger name.
      long stringKey = 66382482254115L;
      // Room for 20 pieces; a twenty-first would throw ArrayIndexOutOfBoundsException.
      String[] unpacked = new String[20];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the first piece; the length of each later piece is read from the char just
      // before it.
      int pieceLength = 4;
      // Starts at -1 because the loop increments before reading, so the first piece begins at
      // index 0.
      int position = -1;
      int xorKey = 92;
      boolean lastPart = false;
      // the table is stored as length-prefixed pieces in two packed strings
      while (true) {
         position++;
         char[] chars = packed.substring(position, position + pieceLength).toCharArray();
         int index = 0;
         do {
            // Each char is XORed with the part's key combined with a key that repeats every 7
            // positions. For example, at index 8 in the first part the mask is 92 ^
            // UNPACK_KEYS[1], which is 92 ^ 12 = 80.
            chars[index] = (char) (chars[index] ^ (xorKey ^ UNPACK_KEYS[index % 7]));
            index++;
         } while (index < chars.length);
         // Pieces are interned so that equal decrypted entries share one instance.
         unpacked[count++] = new String(chars).intern();
         // Skips past the piece. If chars remain, the char at the new position is the next piece's
         // length, and the position++ at the loop head steps over it.
         if ((position += pieceLength) < packedLength) {
            pieceLength = packed.charAt(position);
            continue;
         }
         if (lastPart) {
            break;
         }
         // After the first packed string is used up, the loop restarts on the second one with its
         // own first length (22) and key (88). lastPart ends the loop once that second one is also
         // used up.
         lastPart = true;
         packed = "";
         packedLength = "".length();
         pieceLength = 22;
         position = -1;
         xorKey = 88;
      }
      ENCRYPTED_STRINGS = unpacked;
      DECRYPTED_STRINGS = new String[20];
      // Must run after both arrays are assigned, since decryptString reads ENCRYPTED_STRINGS and
      // DECRYPTED_STRINGS and would throw NullPointerException before that.
      LOG = Logger.getInstance(decryptString(532275270 - 18168, 532275270 - 2215, (int) stringKey));
   }

   public AssetFileStore(@NotNull int keyHigh, @NotNull ClientId2 clientId, Date lastModified, @Nullable Date expires, @NonNls short keyMid, @NonNls int keyLow, @Nullable String label, @NonNls String version, @NonNls String checksum) {
      // Packs the three parts into one long: keyHigh fills bits 32–63, the low 16 bits of keyMid
      // fill bits 16–31, and the low 16 bits of keyLow fill bits 0–15. For example, keyHigh 1,
      // keyMid -1 and keyLow 2 give 0x1FFFF0002.
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      this.clientId = clientId;
      this.version = version;
      this.checksum = checksum;
      this.lastModified = lastModified;
      this.expires = expires;
      this.label = label;
   }

   @Override
   public boolean exists2(int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         // The path string is read from an instance field through a CallHelper handle, so no file
         // is touched if that lookup fails.
         return new File((String)CallHelper.field(-2620662220824842747L, key).get(this)).exists();
      } catch (Throwable t) {
         // Any failure, including a checked one, leaves unchanged through sneakyThrow.
         throw sneakyThrow(t);
      }
   }

   @Override
   public boolean delete(int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         // Returns FileUtil.delete's boolean result for the stored path.
         return FileUtil.delete(new File((String)CallHelper.field(-6808039068312955872L, key).get(this)));
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public void writeAsset(SessionInfo license, long key) throws HandlerException {
      try {
         // Each callee gets its own key, the caller's key XORed with a fixed constant. Keys passed
         // as int/short/int triples are split so that the packing formula in the callee rebuilds
         // exactly the derived long.
         long textKey = key ^ 0x59530357a13dL;
         long writeKey = key ^ 0x5fae28382b2bL;
         int writeHigh = (int)(writeKey >>> 32);
         // Takes bits 16–31 of writeKey; the cast to short at the call site keeps those 16 bits.
         int writeMid = (int)(writeKey << 32 >>> 48);
         int writeLow = (int)(writeKey << 48 >>> 48);
         long serializeKey = key ^ 0x3aa86125e4acL;
         long holderKey = key ^ 0x6778f69d3b6L;
         int holderHigh = (int)(holderKey >>> 32);
         int holderMid = (int)(holderKey << 32 >>> 48);
         int holderLow = (int)(holderKey << 48 >>> 48);
         int flag = RemoteContext.controlFlag();
         try {
            // Opening FileOutputStream creates or truncates the file, so a failed write below can
            // leave it holding only part of a record.
            try (OutputStream stream = new BufferedOutputStream(new FileOutputStream((String)CallHelper.field(5605455563714361454L, key).get(this)))) {
               // two marker bytes, skipped again by readText
               stream.write(255);
               stream.write(255);
               // kind is reused as a type test: 1 when the record is an ActionResult, later 1 for
               // LicensedAsset, then for LicenseHolder.
               int kind = license instanceof ActionResult ? 1 : 0;
               actionResult: {
                  if (flag == 0) {
                     break actionResult;
                  }
                  if (kind != 0) {
                     ActionResult result = (ActionResult)license;
                     String text = (String)invoke(CallHelper.method(5695803913599690403L, key), result, CallHelper.args(textKey));
                     // The target is null and the arguments are shaped like writeString's (key
                     // triple, stream, text), so the record is written as a decrypted prefix
                     // followed by the result's text.
                     invoke(CallHelper.method(5606221561205391170L, key), null, CallHelper.args(writeHigh, (short)writeMid, writeLow, stream,
                        decryptString(-565698120 - -(char)-8989, 565698120 - 32352, (int)key) + text));
                     // Returning here means only one record kind is written to the file.
                     if (flag != 0) {
                        return;
                     }
                  }
                  kind = license instanceof LicensedAsset ? 1 : 0;
               }
               licensedAsset: {
                  if (key <= 0L || flag == 0) {
                     break licensedAsset;
                  }
                  if (kind != 0) {
                     invoke(CallHelper.method(5606221561205391170L, key), null, CallHelper.args(writeHigh, (short)writeMid, writeLow, stream,
                        decryptString(-565698120 - -(char)-8990, 565698120 - (char)-13972, (int)key)));
                     // The LicensedAsset is serialized with a (long, LicensedAsset) call shaped
                     // like serializeAsset. The bytes are then passed to an encoder object
                     // obtained from a static no-argument method, and the encoded value is written
                     // after its own prefix.
                     Object encoder = invoke(CallHelper.method(5607018443084226700L, key), null, CallHelper.emptyArgs());
                     byte[] bytes = (byte[])invoke(CallHelper.method(5606184402692030719L, key), null, CallHelper.args(serializeKey, (LicensedAsset)license));
                     Object encoded = invoke(CallHelper.method(5605517396911819621L, key), encoder, CallHelper.args(bytes));
                     invoke(CallHelper.method(5606221561205391170L, key), null, CallHelper.args(writeHigh, (short)writeMid, writeLow, stream, encoded));
                     if (flag != 0) {
                        return;
                     }
                  }
                  kind = license instanceof LicenseHolder ? 1 : 0;
               }
               if (key > 0L) {
                  if (kind == 0) {
                     return;
                  }
                  kind = writeHigh;
               }
               invoke(CallHelper.method(5606221561205391170L, key), null, CallHelper.args(kind, (short)writeMid, writeLow, stream,
                  decryptString(-565698120 - -(char)-8991, 565698120 - (char)-23616, (int)key)));
               // LicenseHolder records are written as a third prefix followed by text produced by
               // the record itself from a key triple.
               Object text = invoke(CallHelper.method(5539037449250522920L, key), license, CallHelper.args(holderHigh, (short)holderMid, holderLow));
               invoke(CallHelper.method(5606221561205391170L, key), null, CallHelper.args(writeHigh, (short)writeMid, writeLow, stream, text));
            }
            // Reached after try-with-resources has closed the stream, which flushes the buffered
            // bytes.
            return;
         } catch (Throwable e) {
            // Every failure, including a failure to open the file, is logged with its message
            // through a static Logger field and then wrapped in StoreWriteException.
            Logger logger = (Logger)CallHelper.field(5604950366442011876L, key).get(null);
            logger.info(decryptString(-565698120 - -(char)-8992, -565698120 - -(char)-18403, (int)key) + e.getMessage());
            throw new StoreWriteException(this, e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private static byte[] serializeAsset(long key, LicensedAsset asset) throws IOException {
      try {
         long firstKey = key ^ 0x348b74317eb3L;
         long secondKey = key ^ 0x447b4347c572L;
         long assetKey = key ^ 0x329ebc1ee4d5L;
         int flag = RemoteContext.guardFlag();
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         // Writes three strings with writeUTF in a fixed order that decodeAsset reads back.
         // writeUTF throws on a null string or on one whose encoded form exceeds 65535 bytes.
         try (DataOutputStream stream = new DataOutputStream(bytes)) {
            String firstText = (String)invoke(CallHelper.method(-6081291433646015960L, key), asset, CallHelper.args(firstKey));
            stream.writeUTF(firstText);
            String secondText = (String)invoke(CallHelper.method(-6081377465130600687L, key), asset, CallHelper.args(secondKey));
            if (flag == 0) {
               // Only the second and third strings are replaced with an empty string when null;
               // the first is written as returned.
               secondText = secondText != null ? secondText : "";
            }
            stream.writeUTF(secondText);
            Object encodedAsset = invoke(CallHelper.method(-6087388471283342338L, key), asset, CallHelper.args(assetKey));
            String assetText = (String)invoke(CallHelper.method(-6241456213826157068L, key), encodedAsset, CallHelper.emptyArgs());
            if (flag == 0) {
               assetText = assetText != null ? assetText : "";
            }
            stream.writeUTF(assetText);
         }
         // toByteArray is called after the DataOutputStream is closed, so all written bytes are
         // included.
         return bytes.toByteArray();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Nullable
   private SessionInfo resolveAsset(long key, String text) {
      try {
         long decodeKey = key ^ 0x78efbb99595dL;
         int decodeHigh = (int)(decodeKey >>> 32);
         int decodeMid = (int)(decodeKey << 32 >>> 48);
         int decodeLow = (int)(decodeKey << 48 >>> 48);
         long entryKey = key ^ 0x47534e3a0737L;
         int flag = RemoteContext.guardFlag();
         boolean matches;
         check: {
            other: {
               // The text is matched against two decrypted prefixes. On a match, the part after
               // the prefix is handed on together with two instance fields.
               matches = text.startsWith(decryptString(936888360 + (char)-16865, -937019430 - -(char)-3475, (int)key));
               if (flag != 0) {
                  break check;
               }
               if (!matches) {
                  break other;
               }
               // Argument shape (String, int, short, int, field, field) matches decodeAsset, so
               // the remainder is decoded into a LicensedAsset, or null when decoding fails.
               return (LicensedAsset)invoke(CallHelper.method(3824925954841266012L, key), this, CallHelper.args(
                  text.substring(decryptString(936888360 + (char)-16865, -937019430 - -(char)-3475, (int)key).length()),
                  decodeHigh, (short)decodeMid, decodeLow,
                  CallHelper.field(3824766097621526228L, key).get(this),
                  CallHelper.field(3824749409314478027L, key).get(this)));
            }
            matches = text.startsWith(decryptString(936888360 + (char)-16866, 936888360 + (char)-3098, (int)key));
         }
         if (matches) {
            // Argument shape (long, String, field, field) matches createEntry, which builds a
            // LicenseVerifier from the remainder.
            return (LicenseVerifier)invoke(CallHelper.method(3824877721179748451L, key), this, CallHelper.args(
               entryKey,
               text.substring(decryptString(936888360 + (char)-16866, 936888360 + (char)-3098, (int)key).length()),
               CallHelper.field(3824766097621526228L, key).get(this),
               CallHelper.field(3824749409314478027L, key).get(this)));
         }
         // Text that starts with neither prefix gives null rather than an exception.
         return null;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // writes each char as two bytes, low byte first
   private static void writeString(int keyHigh, short keyMid, int keyLow, OutputStream stream, String text) throws IOException {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      int flag = RemoteContext.controlFlag();
      int index = 0;
      while (index < text.length()) {
         char ch = text.charAt(index);
         byte low = (byte)(ch & 0xff);
         byte high = (byte)(ch >> 8 & 0xff);
         // For example, the char 0x20AC is written as byte 0xAC and then 0x20, and 'A' as 0x41
         // then 0x00; readText rebuilds each char from these pairs.
         stream.write(low);
         stream.write(high);
         index++;
         if (flag == 0) {
            break;
         }
      }
   }

   @Override
   @Nullable
   public SessionInfo readAsset(long key) {
      try {
         long readKey = key ^ 0x423df3f9d1d9L;
         long resolveKey = key ^ 0x3e1508c65a87L;
         try {
            // Argument shape (long) matches readText. Because invoke unwraps
            // InvocationTargetException, the FileNotFoundException from opening a missing file
            // reaches the catch below as itself.
            Object text = invoke(CallHelper.method(8040117998633132763L, key), this, CallHelper.args(readKey));
            // The raw text is turned into a record by a call shaped like resolveAsset, which
            // returns null for an unknown prefix.
            return (SessionInfo)invoke(CallHelper.method(8039657788670306694L, key), this, CallHelper.args(resolveKey, text));
         } catch (FileNotFoundException e) {
            // nothing stored yet
         } catch (Throwable e) {
            ((Logger)CallHelper.field(8041117084956925627L, key).get(null)).info(e.getMessage());
         }
         // Reached both when no file exists and after a logged failure, so callers cannot tell the
         // two apart from the result.
         return null;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   @Nullable
   public ActionResult loadAsset(int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         long readKey = key ^ 0xd7da68702faL;
         long parseKey = key ^ 0x22f36a1a3cacL;
         long normalizeKey = key ^ 0x1ea6bd3a7ae7L;
         long createKey = key ^ 0x6a06a5611f94L;
         int createHigh = (int)(createKey >>> 32);
         int createMid = (int)(createKey << 32 >>> 48);
         int createLow = (int)(createKey << 48 >>> 48);
         int flag = RemoteContext.controlFlag();
         try {
            // Reads the same file text and parses it with a (long, String) call shaped like
            // parseLine.
            Object text = invoke(CallHelper.method(-4848278960661958152L, key), this, CallHelper.args(readKey));
            return (ActionResult)invoke(CallHelper.method(-4848226422118512656L, key), null, CallHelper.args(parseKey, text));
         } catch (IOException e) {
            // fall back to the stored value, then an environment variable, then a further lookup
            String value = (String)invoke(CallHelper.method(-4848670563621608828L, key), null,
               CallHelper.args(CallHelper.field(-4848172314582604087L, key).get(this), normalizeKey));
            String candidate;
            found: {
               fallback: {
                  candidate = value;
                  if (flag == 0) {
                     break found;
                  }
                  if (candidate != null) {
                     break fallback;
                  }
                  value = (String)invoke(CallHelper.method(-4848670563621608828L, key), null, CallHelper.args(
                     EnvironmentUtil.getValue(decryptString(1784649120 + 31297, -1784649120 - 29392, (int)key)), normalizeKey));
                  candidate = value;
                  if (flag == 0) {
                     break found;
                  }
                  if (candidate != null) {
                     break fallback;
                  }
                  // The last source is a static lookup given a decrypted name and a null second
                  // argument; its result is normalized like the others.
                  Object lookedUp = invoke(CallHelper.method(-4745036442069785456L, key), null,
                     CallHelper.args(decryptString(1784649120 + 31296, -1784649120 - 29873, (int)key), null));
                  value = (String)invoke(CallHelper.method(-4848670563621608828L, key), null, CallHelper.args(lookedUp, normalizeKey));
               }
               candidate = value;
            }
            // The chosen candidate, possibly null, goes to a static factory with a key triple, and
            // its result is returned as the ActionResult.
            return (ActionResult)invoke(CallHelper.method(-4848606937644357855L, key), null,
               CallHelper.args(createHigh, (short)createMid, createLow, candidate));
         } catch (Throwable e) {
            // Any other failure, from the read or from the fallback chain, gives null.
            return null;
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private static String normalizeValue(String value, long key) {
      int flag = RemoteContext.guardFlag();
      String stripped;
      strip: {
         stripped = value;
         if (flag != 0) {
            break strip;
         }
         if (stripped == null) {
            return null;
         }
         // String.strip removes leading and trailing Unicode whitespace. A null input returns null
         // before this step on that path.
         stripped = value.strip();
      }
      int prefixId = flag;
      if (key >= 0L) {
         if (prefixId != 0) {
            return stripped;
         }
         prefixId = -681957210 - -19554;
      }
      // The stripped value is kept only if it starts, ignoring case, with one of two decrypted
      // prefixes; otherwise the method returns null, so the caller moves on to its next source.
      if (StringUtilRt.startsWithIgnoreCase(stripped, decryptString(prefixId, 681957210 - 2442, (int)key))) {
         return stripped;
      }
      if (flag != 0) {
         return stripped;
      }
      if (StringUtilRt.startsWithIgnoreCase(stripped, decryptString(-681957210 - -19555, -681957210 - 10138, (int)key))) {
         return stripped;
      }
      return null;
   }

   @Nullable
   private static ActionResult parseLine(long key, String line) {
      try {
         long createKey = key ^ 0x48f5cf7b2338L;
         int createHigh = (int)(createKey >>> 32);
         int createMid = (int)(createKey << 32 >>> 48);
         int createLow = (int)(createKey << 48 >>> 48);
         int flag = RemoteContext.controlFlag();
         // The delimiter set for StringTokenizer comes from the string table, and only the first
         // token of the line is used.
         StringTokenizer tokenizer = new StringTokenizer(line, decryptString(7995270 + 13243, 7995270 + 8811, (int)key));
         if (flag != 0) {
            // When there is no token the method returns null, instead of letting nextToken throw
            // NoSuchElementException.
            boolean hasToken = (Boolean)invoke(CallHelper.method(-9214603685671014094L, key), tokenizer, CallHelper.emptyArgs());
            if (!hasToken) {
               return null;
            }
         }
         String token = (String)invoke(CallHelper.method(-9214541227920213949L, key), tokenizer, CallHelper.emptyArgs());
         String rest = token;
         int selector = flag;
         if (key > 0L) {
            if (selector != 0) {
               if (rest == null) {
                  return null;
               }
               rest = token;
            }
            selector = 7995270 + 13242;
         }
         if (key >= 0L) {
            String prefix = decryptString(selector, 7995270 + 28197, (int)key);
            if (flag != 0) {
               // A token without the expected prefix gives null.
               if (!rest.startsWith(prefix)) {
                  return null;
               }
               rest = token;
               prefix = decryptString(7995270 + 13242, 7995270 + 28197, (int)key);
            }
            // Drops the prefix by its length. For example, a 4-char prefix on a 10-char token
            // leaves the last 6 chars.
            rest = rest.substring(prefix.length());
            selector = createHigh;
         }
         // The remainder and a key triple go to a static factory whose result is the parsed
         // ActionResult.
         return (ActionResult)invoke(CallHelper.method(-9215935633704576115L, key), null,
            CallHelper.args(selector, (short)createMid, createLow, rest));
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // reads what writeAsset wrote: two marker bytes, then chars as two bytes each, low byte first
   private String readText(long key) throws IOException {
      try {
         int flag = RemoteContext.controlFlag();
         try (InputStream stream = new BufferedInputStream(new FileInputStream((String)CallHelper.field(-4735050461726767382L, key).get(this)))) {
            // The two marker bytes are read and discarded without checking their values.
            stream.read();
            stream.read();
            StringBuilder builder = new StringBuilder();
            while (true) {
               int low = stream.read();
               if (low == -1) {
                  break;
               }
               // A trailing low byte with no high byte after it is dropped, because a pair is only
               // appended when both bytes were read.
               int high = stream.read();
               if (key > 0L) {
                  if (flag == 0 || high == -1) {
                     break;
                  }
                  // Rebuilds the char, high byte first. For example, bytes 0xAC then 0x20 give
                  // (0x20 << 8) + 0xAC = 0x20AC.
                  builder.append((char)((high << 8) + low));
               }
               if (flag == 0) {
                  break;
               }
            }
            // A file holding only the marker bytes, or less, yields an empty string.
            return builder.toString();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private LicenseVerifier createEntry(long key, String token, Date lastModified, Date expires) {
      try {
         long idKey = key ^ 0x2fdb16e0c248L;
         int idHigh = (int)(idKey >>> 32);
         int idMid = (int)(idKey << 32 >>> 48);
         int idLow = (int)(idKey << 48 >>> 48);
         long verifierKey = key ^ 0x3300383d7a83L;
         long detailKey = key ^ 0x2a6f4ef84d5aL;
         int flag = RemoteContext.guardFlag();
         try {
            Object client = CallHelper.field(3614089719302944971L, key).get(this);
            // The id comes from a method on the object held in an instance field, given a key
            // triple. The verifier is built from the token, that id, both dates and its own key.
            String id = (String)invoke(CallHelper.method(3486518357571139990L, key), client, CallHelper.args(idHigh, (short)idMid, idLow));
            return new LicenseVerifier(token, id, lastModified, verifierKey, expires);
         } catch (LicenseException e) {
            // On LicenseException the message is logged with an optional detail from the exception
            // after a decrypted separator, and null is returned. Any other exception goes on to
            // the caller.
            String detail = (String)invoke(CallHelper.method(3508226031298080347L, key), e, CallHelper.args(detailKey));
            StringBuilder builder = new StringBuilder(e.getMessage());
            Object target;
            log: {
               describe: {
                  if (flag != 0) {
                     return null;
                  }
                  target = detail;
                  if (key < 0L) {
                     break log;
                  }
                  if (target == null) {
                     break describe;
                  }
                  builder.append(decryptString(2044823070 + (char)-1190, 2044954140 - (char)-10059, (int)key)).append(detail);
               }
               target = CallHelper.field(3614050898156897035L, key).get(null);
            }
            ((Logger)target).info(builder.toString());
            return null;
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Nullable
   private LicensedAsset decodeAsset(String encoded, int keyHigh, short keyMid, int keyLow, Date lastModified, Date expires) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         long assetKey = key ^ 0x34cc54310a7dL;
         long detailKey = key ^ 0x15d3bb5b1330L;
         int flag = RemoteContext.guardFlag();
         try {
            Object decoder = invoke(CallHelper.method(7904878832695126492L, key), null, CallHelper.emptyArgs());
            // The encoded text is turned back into bytes by a decoder object from a static
            // no-argument method, the reverse of the encoder step in writeAsset.
            byte[] bytes = (byte[])invoke(CallHelper.method(7804215431442172368L, key), decoder, CallHelper.args(encoded));
            LicensedAsset asset;
            try (DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes))) {
               // Reads the three strings in serializeAsset's order. Too few bytes cause an
               // EOFException, which the last catch turns into a logged fixed message and null.
               String firstText = stream.readUTF();
               String secondText = stream.readUTF();
               String assetText = stream.readUTF();
               // The factory gets the second string before the first, followed by an instance
               // field, both dates, the asset key and the third string wrapped in EncodedAsset.
               asset = (LicensedAsset)invoke(CallHelper.method(7909004764708622057L, key), null, CallHelper.args(
                  secondText, firstText, CallHelper.field(7804154104796817057L, key).get(this), lastModified, expires, assetKey,
                  new EncodedAsset(assetText)));
            }
            return asset;
         } catch (LicenseException e) {
            // As in createEntry, a LicenseException is logged with its message and optional
            // detail, and the method returns null.
            String detail = (String)invoke(CallHelper.method(7981934623648100401L, key), e, CallHelper.args(detailKey));
            StringBuilder builder = new StringBuilder(e.getMessage());
            Object target;
            log: {
               describe: {
                  if (flag != 0) {
                     return null;
                  }
                  target = detail;
                  if (keyHigh <= 0) {
                     break log;
                  }
                  if (target == null) {
                     break describe;
                  }
                  builder.append(decryptString(-1941802050 + -(char)-27477, -1941802050 + -(char)-11408, (int)key)).append(detail);
               }
               target = CallHelper.field(7804051612928941409L, key).get(null);
            }
            ((Logger)target).info(builder.toString());
         } catch (Throwable e) {
            ((Logger)CallHelper.field(7804051612928941409L, key).get(null))
               .info(decryptString(-1941802050 + -(char)-27474, 1941802050 + (char)-10755, (int)key));
         }
         return null;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Unwraps InvocationTargetException so that callers see the invoked method's own exception.
    * readAsset and loadAsset rely on this to catch FileNotFoundException and IOException.
    */
   private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
      try {
         return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   // decrypts an entry of the string table once and caches it
   private static String decryptString(int id, int seed, int key) {
      // The low 16 bits of id ^ key are XORed with 0xb062 to give the slot. For example, if those
      // bits are 0xb067 the slot is 5. The slot must be below 20.
      int slot = (id ^ key ^ 0xffffb062) & 0xffff;
      if (DECRYPTED_STRINGS[slot] == null) {
         char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
         // The start value is looked up in DECRYPT_KEYS by the low byte of the first encrypted
         // char.
         int start = DECRYPT_KEYS[chars[0] & 0xff];
         int mixed = seed ^ key;
         // Even and odd positions use separate keys taken from the low and second bytes of seed ^
         // key, minus start modulo 256. For example, a low byte of 16 with start 140 gives 16 -
         // 140 + 256 = 132.
         int evenKey = (mixed & 0xff) - start;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - start;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int index = 0; index < chars.length; index++) {
            if (index % 2 == 0) {
               chars[index] = (char)(chars[index] ^ evenKey);
               // The key is rotated right by 3 within a byte and then mixed with the char just
               // decrypted, so each char depends on all earlier chars at the same parity. For
               // example, 132 rotates to 0x90.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
            } else {
               chars[index] = (char)(chars[index] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
            }
         }
         // Cached and interned, so later calls for the same slot return the same instance without
         // work.
         DECRYPTED_STRINGS[slot] = new String(chars).intern();
      }
      return DECRYPTED_STRINGS[slot];
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
