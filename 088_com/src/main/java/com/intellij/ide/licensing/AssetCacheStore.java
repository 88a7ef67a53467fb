package com.intellij.ide.licensing;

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

import com.intellij.ide.licensing.Binding;
import com.intellij.ide.licensing.CacheMissException;
import com.intellij.licensing.model.AssetRecord;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AssetCacheStore implements AssetSource {
  private static final Logger LOG;

  @NotNull
  private final Binding owner;

  private final Date createdDate;

  private final Date expiryDate;

  private final String name;

  private final String location;

  private final String url;

  private static final String[] ENCRYPTED_STRINGS;

  private static final String[] DECRYPTED_STRINGS;

  // Unpacks the encrypted string table in chunks, then creates the logger.
  static {
    long key = 32773188019747L;
    String[] decoded = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0004';
    int position = -1;
    int salt = 119;
    int stage = -1;
    position++;
    String chunk = packed.substring(position, position + chunkLength);
    while (true) {
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 46; break;
          case 1: mask = 29; break;
          case 2: mask = 77; break;
          case 3: mask = 35; break;
          case 4: mask = 53; break;
          case 5: mask = 100; break;
          default: mask = 115; break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
      }
      else if (stage == 0) {
        ENCRYPTED_STRINGS = decoded;
        DECRYPTED_STRINGS = new String[20];
        LOG = Logger.getInstance(decode(-1707448890 - -20547, 1707448890 - 20586, (int) key));
        break;
      }
      else {
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0016';
        position = -1;
        salt = 46;
        stage = 0;
      }
      position++;
      chunk = packed.substring(position, position + chunkLength);
    }
  }

  public AssetCacheStore(@NotNull char keyHigh, @NotNull Binding owner, Date createdDate, @Nullable Date expiryDate,
                         @NonNls short keyMid, @Nullable @NonNls String name, @NonNls String location,
                         @NonNls String url, int keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    this.owner = owner;
    this.location = location;
    this.url = url;
    this.createdDate = createdDate;
    this.expiryDate = expiryDate;
    this.name = name;
  }

  @Override
  public boolean exists(char keyHigh, short keyMid, int keyLow) {
    try {
      String filePath = (String) MemberResolver.field(-7939243821066085280L,
        (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32).get(this);
      return new File(filePath).exists();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean deleteFile(char keyHigh, short keyMid, int keyLow) {
    try {
      String filePath = (String) MemberResolver.field(7070490339066245037L,
        (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32).get(this);
      return FileUtil.delete(new File(filePath));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void save(char keyHigh, AssetRecord asset, short keyMid, int keyLow) throws AssetException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long textKey = key ^ 0x95a957d3546L;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMid = (int) (textKey << 16 >>> 48);
      int textKeyLow = (int) (textKey << 32 >>> 32);
      long writeKey = key ^ 0x4d22a042816bL;
      long serializeKey = key ^ 0x166f4148c06fL;
      int serializeKeyHigh = (int) (serializeKey >>> 48);
      int serializeKeyMid = (int) (serializeKey << 16 >>> 48);
      int serializeKeyLow = (int) (serializeKey << 32 >>> 32);
      long signatureKey = key ^ 0x2a8f998e1998L;
      int signatureKeyHigh = (int) (signatureKey >>> 48);
      int signatureKeyMid = (int) (signatureKey << 16 >>> 48);
      int signatureKeyLow = (int) (signatureKey << 32 >>> 32);
      String token = FlowGuard.token();
      try {
        try (OutputStream out = new BufferedOutputStream(
          new FileOutputStream((String) MemberResolver.field(5927369413520646128L, key).get(this)))) {

          // two-byte header
          out.write(255);
          out.write(255);

          boolean matches = asset instanceof KeyLicense;
          if (token == null) {
            if (matches) {
              KeyLicense keyLicense = (KeyLicense) asset;
              Object[] textArgs = MemberResolver.args((char) textKeyHigh, (short) textKeyMid, textKeyLow);
              Method textMethod = MemberResolver.method(6010941883786504735L, key);
              String text;
              try {
                text = (String) textMethod.invoke(keyLicense, textArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] writeArgs = MemberResolver.args(writeKey, out,
                decode(1881247710 - (char) -29043, 1881247710 - 31568, (int) key) + text);
              Method writeMethod = MemberResolver.method(5927404649729183740L, key);
              try {
                writeMethod.invoke(null, writeArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              return;
            }
            matches = asset instanceof LicenseAssetBase;
          }

          if (keyLow > 0 && token == null) {
            if (matches) {
              Object[] headerArgs = MemberResolver.args(writeKey, out,
                decode(1881247710 - (char) -29042, 1881247710 - 32059, (int) key));
              Method headerMethod = MemberResolver.method(5927404649729183740L, key);
              try {
                headerMethod.invoke(null, headerArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] encoderArgs = MemberResolver.noArgs();
              Method encoderMethod = MemberResolver.method(5934967093764168327L, key);
              Object encoder;
              try {
                encoder = encoderMethod.invoke(null, encoderArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] serializeArgs = MemberResolver.args((char) serializeKeyHigh, (LicenseAssetBase) asset,
                                                           (short) serializeKeyMid, serializeKeyLow);
              Method serializeMethod = MemberResolver.method(5927472457930964136L, key);
              byte[] content;
              try {
                content = (byte[]) serializeMethod.invoke(null, serializeArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] encodeArgs = MemberResolver.args(content);
              Method encodeMethod = MemberResolver.method(5927258584190599370L, key);
              Object encoded;
              try {
                encoded = encodeMethod.invoke(encoder, encodeArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] writeArgs = MemberResolver.args(writeKey, out, encoded);
              Method writeMethod = MemberResolver.method(5927404649729183740L, key);
              try {
                writeMethod.invoke(null, writeArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              return;
            }
            matches = asset instanceof AssetWithSignature;
          }

          if (matches) {
            Object[] headerArgs = MemberResolver.args(writeKey, out,
              decode(1881247710 - (char) -29045, -1881247710 - -18959, (int) key));
            Method headerMethod = MemberResolver.method(5927404649729183740L, key);
            try {
              headerMethod.invoke(null, headerArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object[] signatureArgs = MemberResolver.args((char) signatureKeyHigh, (short) signatureKeyMid, signatureKeyLow);
            Method signatureMethod = MemberResolver.method(6016341267653191027L, key);
            Object signature;
            try {
              signature = signatureMethod.invoke(asset, signatureArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object[] writeArgs = MemberResolver.args(writeKey, out, signature);
            Method writeMethod = MemberResolver.method(5927404649729183740L, key);
            try {
              writeMethod.invoke(null, writeArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
        }
      }
      catch (Throwable e) {
        Logger logger = (Logger) MemberResolver.field(5928973173191440989L, key).get(null);
        String message = e.getMessage();
        logger.info(decode(1881247710 - (char) -29044, -1881247710 - -9605, (int) key) + message);
        throw new AssetLoadException(this, e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static byte[] serialize(char keyHigh, LicenseAssetBase asset, short keyMid, int keyLow) throws IOException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long dataKey = key ^ 0x1c0565e8d04cL;
      long signatureKey = key ^ 0x55f6b9dbae5fL;
      long encodedKey = key ^ 0x52f6e8ba590dL;
      final ByteArrayOutputStream bos = new ByteArrayOutputStream();
      String token = FlowGuard.token();
      try (final DataOutputStream dos = new DataOutputStream(bos)) {
        Object[] dataArgs = MemberResolver.args(dataKey);
        Method dataMethod = MemberResolver.method(-8024855228244312524L, key);
        String data;
        try {
          data = (String) dataMethod.invoke(asset, dataArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        dos.writeUTF(data);

        Object[] signatureArgs = MemberResolver.args(signatureKey);
        Method signatureMethod = MemberResolver.method(-8025369355913997531L, key);
        String signature;
        try {
          signature = (String) signatureMethod.invoke(asset, signatureArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        String signatureText = signature;
        if (token == null) {
          signatureText = signature != null ? signature : "";
        }
        dos.writeUTF(signatureText);

        Object[] encodedArgs = MemberResolver.args(encodedKey);
        Method encodedMethod = MemberResolver.method(-8025302844968905174L, key);
        Object encodedAsset;
        try {
          encodedAsset = encodedMethod.invoke(asset, encodedArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] textArgs = MemberResolver.noArgs();
        Method textMethod = MemberResolver.method(-7913437120916327212L, key);
        String encoded;
        try {
          encoded = (String) textMethod.invoke(encodedAsset, textArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        String encodedText = encoded;
        if (token == null) {
          encodedText = encoded != null ? encoded : "";
        }
        dos.writeUTF(encodedText);
      }

      return bos.toByteArray();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private AssetRecord resolveAsset(long key, String line) {
    try {
      long assetKey = key ^ 0x32266c9921e9L;
      long protectedKey = key ^ 0x4117e5e42a39L;
      String token = FlowGuard.token();
      boolean startsWith = line.startsWith(decode(957204210 - (char) -4795, -957073140 + -(char) -3944, (int) key));
      if (token == null) {
        if (startsWith) {
          Object[] args = MemberResolver.args(
            line.substring(decode(957204210 - (char) -4795, -957073140 + -(char) -3944, (int) key).length()),
            MemberResolver.field(-8450085327216104333L, key).get(this), assetKey,
            MemberResolver.field(-8449965125688292041L, key).get(this));
          Method method = MemberResolver.method(-8449881309242141320L, key);
          try {
            return (LicenseAssetBase) method.invoke(this, args);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        startsWith = line.startsWith(decode(957204210 - (char) -4794, 957073140 + (char) -14770, (int) key));
      }
      if (startsWith) {
        Object[] args = MemberResolver.args(
          line.substring(decode(957204210 - (char) -4794, 957073140 + (char) -14770, (int) key).length()),
          protectedKey, MemberResolver.field(-8450085327216104333L, key).get(this),
          MemberResolver.field(-8449965125688292041L, key).get(this));
        Method method = MemberResolver.method(-8452120339326257482L, key);
        try {
          return (ProtectedLicense) method.invoke(this, args);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Writes each char as two bytes, low byte first.
  private static void writeString(long key, final OutputStream out, final String string) throws IOException {
    String token = FlowGuard.token();
    for (int i = 0; i < string.length(); i++) {
      char m = string.charAt(i);

      byte low = (byte) (m & 0xFF);
      byte high = (byte) (m >> 8 & 0xFF);
      out.write(low);
      out.write(high);
      if (token != null) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public AssetRecord load(char keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long readKey = key ^ 0x71ce05566fc4L;
      long resolveKey = key ^ 0x4be3bd84b15cL;
      try {
        Object[] readArgs = MemberResolver.args(readKey);
        Method readMethod = MemberResolver.method(4315830523197880559L, key);
        Object content;
        try {
          content = readMethod.invoke(this, readArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] resolveArgs = MemberResolver.args(resolveKey, content);
        Method resolveMethod = MemberResolver.method(4316540221048295256L, key);
        try {
          return (AssetRecord) resolveMethod.invoke(this, resolveArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      catch (FileNotFoundException e) {
        // nothing stored yet; not logged
      }
      catch (Throwable e) {
        ((Logger) MemberResolver.field(4315497411109458937L, key).get(null)).info(e.getMessage());
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @Nullable
  public KeyLicense read(long key) {
    try {
      long readKey = key ^ 0x3db00b6cab44L;
      long parseKey = key ^ 0x2426d660470dL;
      long normalizeKey = key ^ 0x10fa7992ed4eL;
      int normalizeKeyHigh = (int) (normalizeKey >>> 48);
      int normalizeKeyMid = (int) (normalizeKey << 16 >>> 48);
      int normalizeKeyLow = (int) (normalizeKey << 32 >>> 32);
      long fallbackKey = key ^ 0x679e55a59ce9L;
      int fallbackKeyHigh = (int) (fallbackKey >>> 48);
      int fallbackKeyMid = (int) (fallbackKey << 16 >>> 48);
      int fallbackKeyLow = (int) (fallbackKey << 32 >>> 32);
      String token = FlowGuard.token();
      try {
        Object[] readArgs = MemberResolver.args(readKey);
        Method readMethod = MemberResolver.method(-43729224224883601L, key);
        Object content;
        try {
          content = readMethod.invoke(this, readArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] parseArgs = MemberResolver.args(content, parseKey);
        Method parseMethod = MemberResolver.method(-43647784153964971L, key);
        try {
          return (KeyLicense) parseMethod.invoke(null, parseArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      catch (IOException e) {
        // no readable file: fall back to a field, then the environment, then a property
        Object[] fieldArgs = MemberResolver.args((char) normalizeKeyHigh, (short) normalizeKeyMid, normalizeKeyLow,
                                                 MemberResolver.field(-43605133465639355L, key).get(this));
        Method fieldNormalize = MemberResolver.method(-43542016745816015L, key);
        String keyText;
        try {
          keyText = (String) fieldNormalize.invoke(null, fieldArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        if (token == null && keyText == null) {
          Object[] envArgs = MemberResolver.args((char) normalizeKeyHigh, (short) normalizeKeyMid, normalizeKeyLow,
            EnvironmentUtil.getValue(decode(-1968016050 - -14117, 1968016050 - (char) -31011, (int) key)));
          Method envNormalize = MemberResolver.method(-43542016745816015L, key);
          try {
            keyText = (String) envNormalize.invoke(null, envArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          if (key <= 0L) {
            Object result = keyText;
            return (KeyLicense) result;
          }
          if (keyText == null) {
            Object[] propertyArgs = MemberResolver.args(decode(-1968016050 - -14116, -1968016050 - -27684, (int) key), null);
            Method propertyMethod = MemberResolver.method(-147716354233386927L, key);
            Object property;
            try {
              property = propertyMethod.invoke(null, propertyArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object[] propertyNormalizeArgs = MemberResolver.args((char) normalizeKeyHigh, (short) normalizeKeyMid,
                                                                 normalizeKeyLow, property);
            Method propertyNormalize = MemberResolver.method(-43542016745816015L, key);
            try {
              keyText = (String) propertyNormalize.invoke(null, propertyNormalizeArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
        }
        Object[] fallbackArgs = MemberResolver.args(keyText, (char) fallbackKeyHigh, (short) fallbackKeyMid, fallbackKeyLow);
        Method fallbackMethod = MemberResolver.method(-43472490953923929L, key);
        Object result;
        try {
          result = fallbackMethod.invoke(null, fallbackArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        return (KeyLicense) result;
      }
      catch (Throwable e) {
        return null;
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String normalizeKey(char keyHigh, short keyMid, int keyLow, String text) {
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    String token = FlowGuard.token();
    String trimmed = text;
    if (token == null) {
      if (text == null) {
        return null;
      }
      trimmed = text.strip();
    }
    String prefix = token;
    if (keyMid > 0) {
      if (token != null) {
        return trimmed;
      }
      prefix = decode(-216003360 - -13395, 216003360 - 777, (int) key);
    }
    if (StringUtilRt.startsWithIgnoreCase(trimmed, prefix)) {
      return trimmed;
    }
    if (token != null) {
      return trimmed;
    }
    if (StringUtilRt.startsWithIgnoreCase(trimmed, decode(-216003360 - -13394, -216003360 - 1757, (int) key))) {
      return trimmed;
    }
    return null;
  }

  @Nullable
  private static KeyLicense parseLicenseKey(String text, long key) {
    try {
      long licenseKey = key ^ 0x43b883c5dbe4L;
      int licenseKeyHigh = (int) (licenseKey >>> 48);
      int licenseKeyMid = (int) (licenseKey << 16 >>> 48);
      int licenseKeyLow = (int) (licenseKey << 32 >>> 32);
      String token = FlowGuard.token();
      StringTokenizer tokenizer = new StringTokenizer(text,
        decode(1557373740 - (char) -18502, -1557242670 + -(char) -469, (int) key));
      if (token == null) {
        Object[] args = MemberResolver.noArgs();
        Method method = MemberResolver.method(-5159636476018712736L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) method.invoke(tokenizer, args);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        if (!hasMore) {
          return null;
        }
      }
      Object[] args = MemberResolver.noArgs();
      Method method = MemberResolver.method(-5159570909365631643L, key);
      String first;
      try {
        first = (String) method.invoke(tokenizer, args);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      String prefix = token;
      if (key > 0L) {
        if (token == null && first == null) {
          return null;
        }
        prefix = decode(1557373740 - (char) -18503, 1557373740 - (char) -7428, (int) key);
      }
      if (token == null && !first.startsWith(prefix)) {
        return null;
      }
      String body = first.substring(prefix.length());
      Object[] parseArgs = MemberResolver.args(body, (char) licenseKeyHigh, (short) licenseKeyMid, licenseKeyLow);
      Method parseMethod = MemberResolver.method(-5158686623053847126L, key);
      try {
        return (KeyLicense) parseMethod.invoke(null, parseArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reads the stored file back as two-byte chars, low byte first, after the two-byte header.
  private String readFile(long key) throws IOException {
    try {
      String token = FlowGuard.token();
      try (InputStream stream = new BufferedInputStream(
        new FileInputStream((String) MemberResolver.field(6065444908503668994L, key).get(this)))) {
        stream.read();
        stream.read();
        StringBuilder sb = new StringBuilder();
        while (true) {
          int low = stream.read();
          if (low == -1) {
            break;
          }
          int high = stream.read();
          if (key > 0L) {
            if (token != null) {
              break;
            }
            if (high == -1) {
              break;
            }
            sb.append((char) ((high << 8) + low));
          }
          if (token != null) {
            break;
          }
        }
        return sb.toString();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private ProtectedLicense createProtectedLicense(String text, long key, Date startDate, Date endDate) {
    try {
      long ticketKey = key ^ 0x60519340fc61L;
      long licenseKey = key ^ 0x54b1c5d5c619L;
      int licenseKeyHigh = (int) (licenseKey >>> 48);
      int licenseKeyMid = (int) (licenseKey << 16 >>> 48);
      int licenseKeyLow = (int) (licenseKey << 32 >>> 32);
      long endpointKey = key ^ 0x33da06b45f03L;
      String token = FlowGuard.token();
      try {
        Object binding = MemberResolver.field(-6881090808520291030L, key).get(this);
        Object[] args = MemberResolver.args(ticketKey);
        Method method = MemberResolver.method(-6757463625611805309L, key);
        String ticket;
        try {
          ticket = (String) method.invoke(binding, args);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        return new ProtectedLicense(text, ticket, startDate, (char) licenseKeyHigh, (short) licenseKeyMid, endDate,
                                    licenseKeyLow);
      }
      catch (CacheMissException e) {
        Object[] args = MemberResolver.args(endpointKey);
        Method method = MemberResolver.method(-6799166942038645966L, key);
        String connEndpoint;
        try {
          connEndpoint = (String) method.invoke(e, args);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        StringBuilder msg = new StringBuilder(e.getMessage());
        Object logger = token;
        if (key >= 0L) {
          if (token != null) {
            return null;
          }
          logger = connEndpoint;
        }
        if (key > 0L) {
          if (connEndpoint != null) {
            msg.append(decode(-588766440 - -(char) -12156, -588766440 - -(char) -15916, (int) key)).append(connEndpoint);
          }
          logger = MemberResolver.field(-6879616820049049444L, key).get(null);
        }
        ((Logger) logger).info(msg.toString());
        return null;
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private LicenseAssetBase decodeAsset(String text, Date startDate, long key, Date endDate) {
    try {
      long assetKey = key ^ 0xd92fa7f42cfL;
      long endpointKey = key ^ 0x40eb8fc954d3L;
      String token = FlowGuard.token();
      try {
        Object[] decoderArgs = MemberResolver.noArgs();
        Method decoderMethod = MemberResolver.method(-6266601989374595144L, key);
        Object decoder;
        try {
          decoder = decoderMethod.invoke(null, decoderArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] decodeArgs = MemberResolver.args(text);
        Method decodeMethod = MemberResolver.method(-6102009645699763965L, key);
        byte[] content;
        try {
          content = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        LicenseAssetBase asset;
        try (DataInputStream stream = new DataInputStream(new ByteArrayInputStream(content))) {
          String data = stream.readUTF();
          String signature = stream.readUTF();
          String encoded = stream.readUTF();
          Object[] args = MemberResolver.args(signature, data, MemberResolver.field(-6102087844446320902L, key).get(this),
                                              startDate, assetKey, endDate, new EncodedAsset(encoded));
          Method method = MemberResolver.method(-6172373088594482825L, key);
          try {
            asset = (LicenseAssetBase) method.invoke(null, args);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        return asset;
      }
      catch (CacheMissException e) {
        Object[] args = MemberResolver.args(endpointKey);
        Method method = MemberResolver.method(-6164035353657726750L, key);
        String connEndpoint;
        try {
          connEndpoint = (String) method.invoke(e, args);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        StringBuilder msg = new StringBuilder(e.getMessage());
        Object logger = token;
        if (key > 0L) {
          if (token != null) {
            return null;
          }
          logger = connEndpoint;
        }
        if (key >= 0L) {
          if (logger != null) {
            msg.append(decode(1435871850 + 19939, -1435871850 - 13324, (int) key)).append(connEndpoint);
          }
          logger = MemberResolver.field(-6100473406240488628L, key).get(null);
        }
        ((Logger) logger).info(msg.toString());
      }
      catch (Throwable e) {
        ((Logger) MemberResolver.field(-6100473406240488628L, key).get(null))
          .info(decode(1435871850 + 19940, -1435871850 - -4364, (int) key));
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decrypts an entry of the string table once and caches it.
  private static String decode(int id, int mix, int seed) {
    int index = (id ^ seed ^ 0x5025) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 253; break;
        case 1: shift = 225; break;
        case 2: shift = 15; break;
        case 3: shift = 21; break;
        case 4: shift = 53; break;
        case 5: shift = 57; break;
        case 6: shift = 70; break;
        case 7: shift = 162; break;
        case 8: shift = 28; break;
        case 9: shift = 80; break;
        case 10: shift = 113; break;
        case 11: shift = 223; break;
        case 12: shift = 185; break;
        case 13: shift = 196; break;
        case 14: shift = 252; break;
        case 15: shift = 34; break;
        case 16: shift = 104; break;
        case 17: shift = 165; break;
        case 18: shift = 49; break;
        case 19: shift = 17; break;
        case 20: shift = 39; break;
        case 21: shift = 255; break;
        case 22: shift = 166; break;
        case 23: shift = 207; break;
        case 24: shift = 108; break;
        case 25: shift = 7; break;
        case 26: shift = 76; break;
        case 27: shift = 122; break;
        case 28: shift = 181; break;
        case 29: shift = 99; break;
        case 30: shift = 178; break;
        case 31: shift = 96; break;
        case 32: shift = 168; break;
        case 33: shift = 173; break;
        case 34: shift = 183; break;
        case 35: shift = 133; break;
        case 36: shift = 126; break;
        case 37: shift = 200; break;
        case 38: shift = 47; break;
        case 39: shift = 10; break;
        case 40: shift = 201; break;
        case 41: shift = 231; break;
        case 42: shift = 92; break;
        case 43: shift = 247; break;
        case 44: shift = 68; break;
        case 45: shift = 135; break;
        case 46: shift = 115; break;
        case 47: shift = 209; break;
        case 48: shift = 192; break;
        case 49: shift = 5; break;
        case 50: shift = 176; break;
        case 51: shift = 127; break;
        case 52: shift = 174; break;
        case 53: shift = 23; break;
        case 54: shift = 191; break;
        case 55: shift = 212; break;
        case 56: shift = 107; break;
        case 57: shift = 66; break;
        case 58: shift = 226; break;
        case 59: shift = 177; break;
        case 60: shift = 73; break;
        case 61: shift = 128; break;
        case 62: shift = 154; break;
        case 63: shift = 103; break;
        case 64: shift = 149; break;
        case 65: shift = 51; break;
        case 66: shift = 146; break;
        case 67: shift = 16; break;
        case 68: shift = 40; break;
        case 69: shift = 157; break;
        case 70: shift = 171; break;
        case 71: shift = 246; break;
        case 72: shift = 86; break;
        case 73: shift = 228; break;
        case 74: shift = 153; break;
        case 75: shift = 202; break;
        case 76: shift = 58; break;
        case 77: shift = 90; break;
        case 78: shift = 82; break;
        case 79: shift = 134; break;
        case 80: shift = 210; break;
        case 81: shift = 95; break;
        case 82: shift = 89; break;
        case 83: shift = 45; break;
        case 84: shift = 163; break;
        case 85: shift = 141; break;
        case 86: shift = 54; break;
        case 87: shift = 37; break;
        case 88: shift = 98; break;
        case 89: shift = 11; break;
        case 90: shift = 155; break;
        case 91: shift = 142; break;
        case 92: shift = 236; break;
        case 93: shift = 61; break;
        case 94: shift = 55; break;
        case 95: shift = 93; break;
        case 96: shift = 1; break;
        case 97: shift = 42; break;
        case 98: shift = 6; break;
        case 99: shift = 206; break;
        case 100: shift = 182; break;
        case 101: shift = 248; break;
        case 102: shift = 137; break;
        case 103: shift = 91; break;
        case 104: shift = 232; break;
        case 105: shift = 14; break;
        case 106: shift = 158; break;
        case 107: shift = 214; break;
        case 108: shift = 109; break;
        case 109: shift = 132; break;
        case 110: shift = 161; break;
        case 111: shift = 101; break;
        case 112: shift = 230; break;
        case 113: shift = 131; break;
        case 114: shift = 211; break;
        case 115: shift = 129; break;
        case 116: shift = 62; break;
        case 117: shift = 30; break;
        case 118: shift = 159; break;
        case 119: shift = 67; break;
        case 120: shift = 124; break;
        case 121: shift = 125; break;
        case 122: shift = 25; break;
        case 123: shift = 46; break;
        case 124: shift = 79; break;
        case 125: shift = 156; break;
        case 126: shift = 250; break;
        case 127: shift = 2; break;
        case 128: shift = 243; break;
        case 129: shift = 160; break;
        case 130: shift = 71; break;
        case 131: shift = 242; break;
        case 132: shift = 72; break;
        case 133: shift = 164; break;
        case 134: shift = 234; break;
        case 135: shift = 238; break;
        case 136: shift = 249; break;
        case 137: shift = 235; break;
        case 138: shift = 26; break;
        case 139: shift = 213; break;
        case 140: shift = 188; break;
        case 141: shift = 120; break;
        case 142: shift = 24; break;
        case 143: shift = 203; break;
        case 144: shift = 151; break;
        case 145: shift = 254; break;
        case 146: shift = 224; break;
        case 147: shift = 198; break;
        case 148: shift = 22; break;
        case 149: shift = 36; break;
        case 150: shift = 85; break;
        case 151: shift = 186; break;
        case 152: shift = 218; break;
        case 153: shift = 74; break;
        case 154: shift = 138; break;
        case 155: shift = 130; break;
        case 156: shift = 81; break;
        case 157: shift = 167; break;
        case 158: shift = 193; break;
        case 159: shift = 139; break;
        case 160: shift = 116; break;
        case 161: shift = 18; break;
        case 162: shift = 140; break;
        case 163: shift = 145; break;
        case 164: shift = 244; break;
        case 165: shift = 59; break;
        case 166: shift = 35; break;
        case 167: shift = 41; break;
        case 168: shift = 12; break;
        case 169: shift = 189; break;
        case 170: shift = 56; break;
        case 171: shift = 102; break;
        case 172: shift = 110; break;
        case 173: shift = 204; break;
        case 174: shift = 180; break;
        case 175: shift = 106; break;
        case 176: shift = 60; break;
        case 177: shift = 97; break;
        case 178: shift = 63; break;
        case 179: shift = 69; break;
        case 180: shift = 9; break;
        case 181: shift = 237; break;
        case 182: shift = 251; break;
        case 183: shift = 64; break;
        case 184: shift = 123; break;
        case 185: shift = 13; break;
        case 186: shift = 147; break;
        case 187: shift = 229; break;
        case 188: shift = 38; break;
        case 189: shift = 32; break;
        case 190: shift = 4; break;
        case 191: shift = 43; break;
        case 192: shift = 205; break;
        case 193: shift = 20; break;
        case 194: shift = 194; break;
        case 195: shift = 233; break;
        case 196: shift = 88; break;
        case 197: shift = 227; break;
        case 198: shift = 77; break;
        case 199: shift = 87; break;
        case 200: shift = 144; break;
        case 201: shift = 27; break;
        case 202: shift = 220; break;
        case 203: shift = 117; break;
        case 204: shift = 150; break;
        case 205: shift = 29; break;
        case 206: shift = 179; break;
        case 207: shift = 241; break;
        case 208: shift = 3; break;
        case 209: shift = 136; break;
        case 210: shift = 216; break;
        case 211: shift = 31; break;
        case 212: shift = 52; break;
        case 213: shift = 114; break;
        case 214: shift = 215; break;
        case 215: shift = 190; break;
        case 216: shift = 184; break;
        case 217: shift = 105; break;
        case 218: shift = 100; break;
        case 219: shift = 219; break;
        case 220: shift = 121; break;
        case 221: shift = 118; break;
        case 222: shift = 187; break;
        case 223: shift = 240; break;
        case 224: shift = 143; break;
        case 225: shift = 112; break;
        case 226: shift = 78; break;
        case 227: shift = 44; break;
        case 228: shift = 8; break;
        case 229: shift = 94; break;
        case 230: shift = 172; break;
        case 231: shift = 148; break;
        case 232: shift = 199; break;
        case 233: shift = 169; break;
        case 234: shift = 0; break;
        case 235: shift = 175; break;
        case 236: shift = 48; break;
        case 237: shift = 50; break;
        case 238: shift = 221; break;
        case 239: shift = 217; break;
        case 240: shift = 170; break;
        case 241: shift = 245; break;
        case 242: shift = 239; break;
        case 243: shift = 83; break;
        case 244: shift = 75; break;
        case 245: shift = 195; break;
        case 246: shift = 111; break;
        case 247: shift = 33; break;
        case 248: shift = 19; break;
        case 249: shift = 222; break;
        case 250: shift = 152; break;
        case 251: shift = 65; break;
        case 252: shift = 84; break;
        case 253: shift = 208; break;
        case 254: shift = 119; break;
        default: shift = 197; break;
      }
      int bits = mix ^ seed;
      int evenMask = (bits & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((bits & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
