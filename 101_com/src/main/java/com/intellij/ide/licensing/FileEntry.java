package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Environment;
import com.intellij.ide.licensing.LicenseException;
import com.intellij.licensing.model.Result;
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
import java.util.Base64;
import java.util.Date;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileEntry implements AssetStore {
  private static final Logger LOG;

  private final @NotNull Environment environment;
  private final Date creationDate;
  private final Date expiryDate;
  private final String title;
  private final String language;
  private final String filePath;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    long key = 67508075184432L;
    String[] strings = new String[20];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0004';
    int position = -1;
    int mask = 23;
    boolean firstPart = true;
    // the string table is stored in two parts, each a sequence of length-prefixed chunks
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int xorValue;
        switch (index % 7) {
          case 0: xorValue = 55; break;
          case 1: xorValue = 101; break;
          case 2: xorValue = 106; break;
          case 3: xorValue = 92; break;
          case 4: xorValue = 49; break;
          case 5: xorValue = 78; break;
          default: xorValue = 21; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ xorValue));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (!firstPart) {
        break;
      }
      firstPart = false;
      data = "";
      dataLength = data.length();
      chunkLength = '\u0016';
      position = -1;
      mask = 10;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[20];
    LOG = Logger.getInstance(lookupString(220721880 + (char) -4562, -220721880 + -(char) -28863, (int) key));
  }

  public FileEntry(@NotNull long key, @NotNull Environment environment, Date creationDate, @Nullable Date expiryDate,
                   @Nullable @NonNls String title, @NonNls String comment, @NonNls String filePath) {
    this.environment = environment;
    this.language = comment;
    this.filePath = filePath;
    this.creationDate = creationDate;
    this.expiryDate = expiryDate;
    this.title = title;
  }

  @Override
  public boolean exists(long key) {
    return new File(filePath).exists();
  }

  @Override
  public boolean delete(long key) {
    return FileUtil.delete(new File(filePath));
  }

  @Override
  public void writeTo(Result result, long key) throws AssetException {
    long ticketKey = key ^ 0x2f435cdf21feL;
    long writeKey = key ^ 0xa2bd63edf21L;
    long serializeKey = key ^ 0x3566f24b6ba3L;
    long textKey = key ^ 0x2ef52c9fa1a0L;
    try {
      try (OutputStream stream = new BufferedOutputStream(new FileOutputStream(filePath))) {
        // two-byte header, skipped when reading
        stream.write(255);
        stream.write(255);

        if (result instanceof LicenseTicket) {
          var ticket = (LicenseTicket) result;
          var content = ticket.process((short) (ticketKey >>> 48), (int) (ticketKey << 16 >>> 32),
                                       (short) (ticketKey << 48 >>> 48));
          writeString(writeKey, stream, lookupString(-436463100 - -(char) -27633, -436463100 - -31861, (int) key) + content);
        }
        else if (result instanceof LicensedAsset) {
          writeString(writeKey, stream, lookupString(-436463100 - -(char) -27634, -436463100 - -(char) -15965, (int) key));
          writeString(writeKey, stream, Base64.getEncoder().encodeToString(serialize(serializeKey, (LicensedAsset) result)));
        }
        else if (result instanceof EncodedText) {
          var encoded = (EncodedText) result;
          writeString(writeKey, stream, lookupString(-436463100 - -(char) -27635, 436463100 - 28342, (int) key));
          writeString(writeKey, stream, encoded.encode(textKey));
        }
      }
    }
    catch (Throwable e) {
      var hint = e.getMessage();
      LOG.info(lookupString(-436463100 - -(char) -27636, -436463100 - -(char) -14626, (int) key) + hint);
      throw new WriteFailure(this, e);
    }
  }

  private static byte[] serialize(long key, LicensedAsset asset) throws IOException {
    long processKey = key ^ 0x50bd88bb431L;
    long sourceKey = key ^ 0x4566984f0748L;
    long assetKey = key ^ 0x7782bd7b301cL;

    var arr = new ByteArrayOutputStream();
    try (var write = new DataOutputStream(arr)) {
      var process = asset.process((short) (processKey >>> 48), (int) (processKey << 16 >>> 32),
                                  (short) (processKey << 48 >>> 48));
      write.writeUTF(process);

      var source = asset.source((short) (sourceKey >>> 48), (int) (sourceKey << 16 >>> 32),
                                (short) (sourceKey << 48 >>> 48));
      if (source == null) { source = ""; }
      write.writeUTF(source);

      var encoded = asset.encodedAsset(assetKey).encoded();
      if (encoded == null) { encoded = ""; }
      write.writeUTF(encoded);
    }
    return arr.toByteArray();
  }

  @Nullable
  private Result createEntryFromPath(long key, String text) {
    long assetKey = key ^ 0x76de9d390f97L;
    long validatorKey = key ^ 0x16077f5b6234L;
    if (text.startsWith(lookupString(2105246340 + 17132, -2105246340 - 30985, (int) key))) {
      return readEntry(assetKey, text.substring(lookupString(2105246340 + 17132, -2105246340 - 30985, (int) key).length()),
                       creationDate, expiryDate);
    }
    if (text.startsWith(lookupString(2105246340 + 17133, 2105246340 + 22814, (int) key))) {
      return createTimedAsset(text.substring(lookupString(2105246340 + 17133, 2105246340 + 22814, (int) key).length()),
                              validatorKey, creationDate, expiryDate);
    }
    return null;
  }

  // each char is written as two bytes, low byte first
  private static void writeString(long key, OutputStream stream, String name) throws IOException {
    for (var i = 0; i < name.length(); i++) {
      char chr = name.charAt(i);
      stream.write((byte) (chr & 0xFF));
      stream.write((byte) (chr >> 8 & 0xFF));
    }
  }

  @Override
  @Nullable
  public Result read(long key) {
    long readKey = key ^ 0x3d101442ea34L;
    long entryKey = key ^ 0x34ecc539cf48L;
    try {
      var text = readContents(readKey);
      return createEntryFromPath(entryKey, text);
    }
    catch (FileNotFoundException ignore) {
      // nothing stored yet
    }
    catch (Throwable f) {
      LOG.info(f.getMessage());
    }
    return null;
  }

  @Override
  @Nullable
  public LicenseTicket loadAsset(short keyHigh, int keyMiddle, short keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long readKey = key ^ 0x52303278af0cL;
    long parseKey = key ^ 0x7141229c36e4L;
    long normalizeKey = key ^ 0x63f1318ba073L;
    long ticketKey = key ^ 0x7e35e6198740L;
    try {
      var text = readContents(readKey);
      return parseAsset((short) (parseKey >>> 48), (int) (parseKey << 16 >>> 32), (short) (parseKey << 48 >>> 48), text);
    }
    catch (IOException e) {
      // no readable file: fall back to the given value, then the environment, then the system properties
      var value = normalizeTicket((short) (normalizeKey >>> 48), title, (int) (normalizeKey << 16 >>> 32),
                                  (short) (normalizeKey << 48 >>> 48));
      if (value == null) {
        value = normalizeTicket((short) (normalizeKey >>> 48),
                                EnvironmentUtil.getValue(lookupString(-1636277880 - 4742, -1636277880 - -5844, (int) key)),
                                (int) (normalizeKey << 16 >>> 32), (short) (normalizeKey << 48 >>> 48));
      }
      if (value == null) {
        value = normalizeTicket((short) (normalizeKey >>> 48),
                                System.getProperty(lookupString(-1636277880 - 4741, -1636277880 - 3535, (int) key), null),
                                (int) (normalizeKey << 16 >>> 32), (short) (normalizeKey << 48 >>> 48));
      }
      return LicenseTicket.parse(ticketKey, value);
    }
    catch (Throwable e) {
      return null;
    }
  }

  // returns the trimmed value if it starts with one of the accepted prefixes
  private static String normalizeTicket(short keyHigh, String value, int keyMiddle, short keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    if (value == null) {
      return null;
    }
    var trimmed = value.strip();
    if (StringUtilRt.startsWithIgnoreCase(trimmed, lookupString(-1342943220 - 24717, 1342943220 + (char) -12506, (int) key))) {
      return trimmed;
    }
    if (StringUtilRt.startsWithIgnoreCase(trimmed, lookupString(-1342943220 - 24718, -1342943220 + -(char) -32388, (int) key))) {
      return trimmed;
    }
    return null;
  }

  @Nullable
  private static LicenseTicket parseAsset(short keyHigh, int keyMiddle, short keyLow, String text) {
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long ticketKey = key ^ 0xf74c485b1a4L;
    final var tokenizer = new StringTokenizer(text, lookupString(-1125891300 - -14030, -1125891300 - -5699, (int) key));
    if (!tokenizer.hasMoreTokens()) { return null; }

    var token = tokenizer.nextToken();
    if (token == null) { return null; }

    var prefix = lookupString(-1125891300 - -14031, 1125891300 - 11629, (int) key);
    if (!token.startsWith(prefix)) { return null; }

    return LicenseTicket.parse(ticketKey, token.substring(prefix.length()));
  }

  private String readContents(long key) throws IOException {
    try (InputStream stream = new BufferedInputStream(new FileInputStream(filePath))) {
      // skip the two-byte header
      stream.read();
      stream.read();
      var builder = new StringBuilder();
      while (true) {
        int low = stream.read();
        if (low == -1) {
          break;
        }
        int high = stream.read();
        if (high == -1) {
          break;
        }
        builder.append((char) ((high << 8) + low));
      }
      return builder.toString();
    }
  }

  private LicenseValidator createTimedAsset(String encoded, long key, Date creationDate, Date expiryDate) {
    long signatureKey = key ^ 0xd8b89498f39L;
    long validatorKey = key ^ 0x7c8385bc4100L;
    long detailsKey = key ^ 0x2681ace60c16L;
    try {
      var signature = environment.signatureKey((short) (signatureKey >>> 48), (int) (signatureKey << 16 >>> 32),
                                               (short) (signatureKey << 48 >>> 48));
      return new LicenseValidator(encoded, validatorKey, signature, creationDate, expiryDate);
    }
    catch (LicenseException e) {
      var details = e.getDetails(detailsKey);
      var builder = new StringBuilder(e.getMessage());
      if (details != null) {
        builder.append(lookupString(35651040 + (char) -22164, -35651040 + -(char) -18762, (int) key)).append(details);
      }
      LOG.info(builder.toString());
      return null;
    }
  }

  private LicensedAsset readEntry(long key, String text, Date creationDate, Date expiryDate) {
    long assetKey = key ^ 0x764abfddc734L;
    long detailsKey = key ^ 0x46584e8461b5L;
    try {
      var bytes = Base64.getDecoder().decode(text);
      LicensedAsset result;
      try (var fis = new DataInputStream(new ByteArrayInputStream(bytes))) {
        var process = fis.readUTF();
        var source = fis.readUTF();
        var encoded = fis.readUTF();
        result = LicensedAsset.deserialize(source, process, environment, creationDate, expiryDate,
                                           new EncodedAsset(encoded), assetKey);
      }
      return result;
    }
    catch (LicenseException e) {
      var details = e.getDetails(detailsKey);
      var builder = new StringBuilder(e.getMessage());
      if (details != null) {
        builder.append(lookupString(-532537410 - -(char) -21712, 532537410 - 30410, (int) key)).append(details);
      }
      LOG.info(builder.toString());
    }
    catch (Throwable ignore) {
      LOG.info(lookupString(-532537410 - -(char) -21713, 532537410 - (char) -25802, (int) key));
    }
    return null;
  }

  // decodes an entry of the encrypted string table on first use
  private static String lookupString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffa039) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int substitution;
      switch (chars[0] & 0xff) {
        case 0: substitution = 240; break;
        case 1: substitution = 59; break;
        case 2: substitution = 91; break;
        case 3: substitution = 104; break;
        case 4: substitution = 14; break;
        case 5: substitution = 63; break;
        case 6: substitution = 133; break;
        case 7: substitution = 130; break;
        case 8: substitution = 211; break;
        case 9: substitution = 88; break;
        case 10: substitution = 225; break;
        case 11: substitution = 194; break;
        case 12: substitution = 201; break;
        case 13: substitution = 178; break;
        case 14: substitution = 120; break;
        case 15: substitution = 202; break;
        case 16: substitution = 8; break;
        case 17: substitution = 165; break;
        case 18: substitution = 131; break;
        case 19: substitution = 171; break;
        case 20: substitution = 188; break;
        case 21: substitution = 17; break;
        case 22: substitution = 132; break;
        case 23: substitution = 230; break;
        case 24: substitution = 144; break;
        case 25: substitution = 125; break;
        case 26: substitution = 253; break;
        case 27: substitution = 146; break;
        case 28: substitution = 148; break;
        case 29: substitution = 252; break;
        case 30: substitution = 24; break;
        case 31: substitution = 97; break;
        case 32: substitution = 234; break;
        case 33: substitution = 195; break;
        case 34: substitution = 72; break;
        case 35: substitution = 159; break;
        case 36: substitution = 112; break;
        case 37: substitution = 186; break;
        case 38: substitution = 219; break;
        case 39: substitution = 39; break;
        case 40: substitution = 2; break;
        case 41: substitution = 68; break;
        case 42: substitution = 158; break;
        case 43: substitution = 34; break;
        case 44: substitution = 248; break;
        case 45: substitution = 69; break;
        case 46: substitution = 71; break;
        case 47: substitution = 185; break;
        case 48: substitution = 27; break;
        case 49: substitution = 52; break;
        case 50: substitution = 81; break;
        case 51: substitution = 19; break;
        case 52: substitution = 155; break;
        case 53: substitution = 109; break;
        case 54: substitution = 168; break;
        case 55: substitution = 223; break;
        case 56: substitution = 245; break;
        case 57: substitution = 181; break;
        case 58: substitution = 76; break;
        case 59: substitution = 156; break;
        case 60: substitution = 58; break;
        case 61: substitution = 191; break;
        case 62: substitution = 216; break;
        case 63: substitution = 15; break;
        case 64: substitution = 87; break;
        case 65: substitution = 198; break;
        case 66: substitution = 66; break;
        case 67: substitution = 51; break;
        case 68: substitution = 118; break;
        case 69: substitution = 218; break;
        case 70: substitution = 226; break;
        case 71: substitution = 56; break;
        case 72: substitution = 237; break;
        case 73: substitution = 145; break;
        case 74: substitution = 9; break;
        case 75: substitution = 62; break;
        case 76: substitution = 200; break;
        case 77: substitution = 215; break;
        case 78: substitution = 46; break;
        case 79: substitution = 4; break;
        case 80: substitution = 79; break;
        case 81: substitution = 153; break;
        case 82: substitution = 7; break;
        case 83: substitution = 170; break;
        case 84: substitution = 162; break;
        case 85: substitution = 243; break;
        case 86: substitution = 114; break;
        case 87: substitution = 53; break;
        case 88: substitution = 196; break;
        case 89: substitution = 249; break;
        case 90: substitution = 172; break;
        case 91: substitution = 161; break;
        case 92: substitution = 70; break;
        case 93: substitution = 137; break;
        case 94: substitution = 175; break;
        case 95: substitution = 123; break;
        case 96: substitution = 138; break;
        case 97: substitution = 167; break;
        case 98: substitution = 107; break;
        case 99: substitution = 214; break;
        case 100: substitution = 101; break;
        case 101: substitution = 25; break;
        case 102: substitution = 55; break;
        case 103: substitution = 174; break;
        case 104: substitution = 210; break;
        case 105: substitution = 203; break;
        case 106: substitution = 99; break;
        case 107: substitution = 29; break;
        case 108: substitution = 5; break;
        case 109: substitution = 160; break;
        case 110: substitution = 92; break;
        case 111: substitution = 44; break;
        case 112: substitution = 45; break;
        case 113: substitution = 73; break;
        case 114: substitution = 6; break;
        case 115: substitution = 180; break;
        case 116: substitution = 117; break;
        case 117: substitution = 20; break;
        case 118: substitution = 179; break;
        case 119: substitution = 49; break;
        case 120: substitution = 40; break;
        case 121: substitution = 106; break;
        case 122: substitution = 11; break;
        case 123: substitution = 31; break;
        case 124: substitution = 77; break;
        case 125: substitution = 26; break;
        case 126: substitution = 197; break;
        case 127: substitution = 42; break;
        case 128: substitution = 169; break;
        case 129: substitution = 205; break;
        case 130: substitution = 10; break;
        case 131: substitution = 164; break;
        case 132: substitution = 21; break;
        case 133: substitution = 190; break;
        case 134: substitution = 229; break;
        case 135: substitution = 227; break;
        case 136: substitution = 247; break;
        case 137: substitution = 189; break;
        case 138: substitution = 254; break;
        case 139: substitution = 0; break;
        case 140: substitution = 54; break;
        case 141: substitution = 35; break;
        case 142: substitution = 129; break;
        case 143: substitution = 38; break;
        case 144: substitution = 124; break;
        case 145: substitution = 32; break;
        case 146: substitution = 183; break;
        case 147: substitution = 110; break;
        case 148: substitution = 166; break;
        case 149: substitution = 199; break;
        case 150: substitution = 119; break;
        case 151: substitution = 224; break;
        case 152: substitution = 108; break;
        case 153: substitution = 193; break;
        case 154: substitution = 65; break;
        case 155: substitution = 222; break;
        case 156: substitution = 206; break;
        case 157: substitution = 83; break;
        case 158: substitution = 93; break;
        case 159: substitution = 43; break;
        case 160: substitution = 121; break;
        case 161: substitution = 89; break;
        case 162: substitution = 232; break;
        case 163: substitution = 18; break;
        case 164: substitution = 28; break;
        case 165: substitution = 23; break;
        case 166: substitution = 235; break;
        case 167: substitution = 84; break;
        case 168: substitution = 177; break;
        case 169: substitution = 220; break;
        case 170: substitution = 116; break;
        case 171: substitution = 22; break;
        case 172: substitution = 221; break;
        case 173: substitution = 143; break;
        case 174: substitution = 154; break;
        case 175: substitution = 128; break;
        case 176: substitution = 239; break;
        case 177: substitution = 115; break;
        case 178: substitution = 30; break;
        case 179: substitution = 102; break;
        case 180: substitution = 212; break;
        case 181: substitution = 147; break;
        case 182: substitution = 86; break;
        case 183: substitution = 98; break;
        case 184: substitution = 50; break;
        case 185: substitution = 67; break;
        case 186: substitution = 187; break;
        case 187: substitution = 163; break;
        case 188: substitution = 241; break;
        case 189: substitution = 33; break;
        case 190: substitution = 238; break;
        case 191: substitution = 231; break;
        case 192: substitution = 244; break;
        case 193: substitution = 151; break;
        case 194: substitution = 208; break;
        case 195: substitution = 207; break;
        case 196: substitution = 16; break;
        case 197: substitution = 64; break;
        case 198: substitution = 100; break;
        case 199: substitution = 217; break;
        case 200: substitution = 103; break;
        case 201: substitution = 173; break;
        case 202: substitution = 213; break;
        case 203: substitution = 80; break;
        case 204: substitution = 82; break;
        case 205: substitution = 85; break;
        case 206: substitution = 127; break;
        case 207: substitution = 149; break;
        case 208: substitution = 176; break;
        case 209: substitution = 61; break;
        case 210: substitution = 242; break;
        case 211: substitution = 157; break;
        case 212: substitution = 12; break;
        case 213: substitution = 105; break;
        case 214: substitution = 141; break;
        case 215: substitution = 192; break;
        case 216: substitution = 95; break;
        case 217: substitution = 37; break;
        case 218: substitution = 182; break;
        case 219: substitution = 1; break;
        case 220: substitution = 111; break;
        case 221: substitution = 36; break;
        case 222: substitution = 94; break;
        case 223: substitution = 204; break;
        case 224: substitution = 126; break;
        case 225: substitution = 3; break;
        case 226: substitution = 134; break;
        case 227: substitution = 135; break;
        case 228: substitution = 13; break;
        case 229: substitution = 122; break;
        case 230: substitution = 209; break;
        case 231: substitution = 47; break;
        case 232: substitution = 236; break;
        case 233: substitution = 48; break;
        case 234: substitution = 228; break;
        case 235: substitution = 233; break;
        case 236: substitution = 246; break;
        case 237: substitution = 152; break;
        case 238: substitution = 255; break;
        case 239: substitution = 96; break;
        case 240: substitution = 139; break;
        case 241: substitution = 251; break;
        case 242: substitution = 250; break;
        case 243: substitution = 75; break;
        case 244: substitution = 113; break;
        case 245: substitution = 78; break;
        case 246: substitution = 57; break;
        case 247: substitution = 140; break;
        case 248: substitution = 60; break;
        case 249: substitution = 74; break;
        case 250: substitution = 136; break;
        case 251: substitution = 184; break;
        case 252: substitution = 41; break;
        case 253: substitution = 150; break;
        case 254: substitution = 90; break;
        default: substitution = 142; break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - substitution;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - substitution;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }
}
