package com.intellij.ide.D.C;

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

public final class DQ implements K2 {
  private static final Logger W;

  @NotNull
  private final com.intellij.ide.D.c v;
  private final Date K;
  private final Date D;
  private final String C;
  private final String X;
  private final String A;

  private static final String[] a;
  private static final String[] b;

  // Decodes the string table used by a(int, int, int).
  static {
    long key = 34400677523263L;
    String[] strings = new String[20];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char segmentLength = '\u0004';
    int position = -1;
    int mask = 95;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 28; break;
          case 1: salt = 17; break;
          case 2: salt = 104; break;
          case 3: salt = 20; break;
          case 4: salt = 67; break;
          case 5: salt = 56; break;
          default: salt = 59; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < encodedLength) {
        segmentLength = encoded.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      segmentLength = '\u0017';
      position = -1;
      mask = 101;
      lastPart = true;
    }
    a = strings;
    b = new String[20];
    W = Logger.getInstance(a(2010482730 + (char) -2109, -2010482730 + -(char) -30166, (int) key));
  }

  public DQ(@NotNull com.intellij.ide.D.c descriptor,
            Date created, Date changed, @Nullable String path,
            @NonNls long version,
            @NonNls String licenseeProduct,
            @NonNls String hash) {
    this.v = descriptor;
    this.X = licenseeProduct;
    this.A = hash;
    this.K = created;
    this.D = changed;
    this.C = path;
  }

  @Override
  public boolean D_3(long key) {
    try {
      return new File((String) bo.c(-3704677525391075836L, key).get(this)).exists();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean A(long key) {
    try {
      return FileUtil.delete(new File((String) bo.c(-1158220297030847105L, key).get(this)));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void D(long key, com.intellij.D.X.C licence) throws S {
    try {
      long nameKey = key ^ 0x58f12ef7b3cbL;
      long writeKey = key ^ 0x6f326f2359c9L;
      int writeKeyHigh = (int) (writeKey >>> 32);
      int writeKeyMiddle = (int) (writeKey << 32 >>> 40);
      int writeKeyLow = (int) (writeKey << 56 >>> 56);
      long serializeKey = key ^ 0x79e6ec0d81dL;
      int serializeKeyHigh = (int) (serializeKey >>> 32);
      int serializeKeyMiddle = (int) (serializeKey << 32 >>> 40);
      int serializeKeyLow = (int) (serializeKey << 56 >>> 56);
      long valueKey = key ^ 0x7992d37e0f6aL;
      int[] flags = DX.D_18();
      try {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream((String) bo.c(-2791369263314697263L, key).get(this)))) {
          out.write(255);
          out.write(255);

          int matches = licence instanceof Df ? 1 : 0;
          nameCheck:
          {
            if (flags != null) {
              break nameCheck;
            }
            if (matches != 0) {
              byte writeKeyByte = (byte) writeKeyLow;
              Df df = (Df) licence;
              Object[] args = bo.a(nameKey);
              Method method = bo.d(-2852810976573440339L, key);
              String name;
              try {
                name = (String) method.invoke(df, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] writeArgs = bo.a(writeKeyHigh, writeKeyMiddle, writeKeyByte, out,
                                        a(-1756600140 - -(char) -7689, -1756600140 - -(char) -4269, (int) key) + name);
              Method writeMethod = bo.d(-2791111549397839874L, key);
              try {
                writeMethod.invoke(null, writeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flags == null) {
                return;
              }
            }
            matches = licence instanceof Dt ? 1 : 0;
          }

          tokenCheck:
          {
            if (key < 0L || flags != null) {
              break tokenCheck;
            }
            if (matches != 0) {
              Object[] args = bo.a(writeKeyHigh, writeKeyMiddle, (byte) writeKeyLow, out,
                                   a(-1756600140 - -(char) -7690, 1756600140 - (char) -23055, (int) key));
              Method method = bo.d(-2791111549397839874L, key);
              try {
                method.invoke(null, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              byte writeKeyByte = (byte) writeKeyLow;
              Object[] encoderArgs = bo.d();
              Method encoderMethod = bo.d(-2783774888441868898L, key);
              Object encoder;
              try {
                encoder = encoderMethod.invoke(null, encoderArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] serializeArgs = bo.a(serializeKeyHigh, serializeKeyMiddle, (byte) serializeKeyLow, (Dt) licence);
              Method serializeMethod = bo.d(-2791231260968953520L, key);
              byte[] body;
              try {
                body = (byte[]) serializeMethod.invoke(null, serializeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] encodeArgs = bo.a(body);
              Method encodeMethod = bo.d(-2791247872737157523L, key);
              Object encoded;
              try {
                encoded = encodeMethod.invoke(encoder, encodeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] writeArgs = bo.a(writeKeyHigh, writeKeyMiddle, writeKeyByte, out, encoded);
              Method writeMethod = bo.d(-2791111549397839874L, key);
              try {
                writeMethod.invoke(null, writeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flags == null) {
                return;
              }
            }
            matches = licence instanceof Dp ? 1 : 0;
          }

          if (key > 0L) {
            if (matches == 0) {
              return;
            }
            matches = writeKeyHigh;
          }
          Object[] args = bo.a(matches, writeKeyMiddle, (byte) writeKeyLow, out,
                               a(-1756600140 - -(char) -7691, 1756600140 - (char) -11543, (int) key));
          Method method = bo.d(-2791111549397839874L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          byte writeKeyByte = (byte) writeKeyLow;
          Object[] valueArgs = bo.a(valueKey);
          Method valueMethod = bo.d(-2846372221279171939L, key);
          Object value;
          try {
            value = valueMethod.invoke(licence, valueArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] writeArgs = bo.a(writeKeyHigh, writeKeyMiddle, writeKeyByte, out, value);
          Method writeMethod = bo.d(-2791111549397839874L, key);
          try {
            writeMethod.invoke(null, writeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (Throwable e) {
        Logger logger = (Logger) bo.c(-2790724172622673722L, key).get(null);
        String message = e.getMessage();
        logger.info(a(-1756600140 - -(char) -7692, -1756600140 - -(char) -1894, (int) key) + message);
        throw new N(this, e);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static byte[] D(int keyHigh, int keyMiddle, byte keyLow, Dt token) throws IOException {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long firstKey = key ^ 0x6e352d230a7cL;
      int firstKeyHigh = (int) (firstKey >>> 32);
      int firstKeyMiddle = (int) (firstKey << 32 >>> 40);
      int firstKeyLow = (int) (firstKey << 56 >>> 56);
      long secondKey = key ^ 0x2fbba1a276e4L;
      long thirdKey = key ^ 0x390ff12baf15L;
      int[] flags = DX.D_18();
      ByteArrayOutputStream result = new ByteArrayOutputStream();
      try (DataOutputStream os = new DataOutputStream(result)) {
        Object[] firstArgs = bo.a(firstKeyHigh, firstKeyMiddle, (byte) firstKeyLow);
        Method firstMethod = bo.d(275277048028511522L, key);
        String first;
        try {
          first = (String) firstMethod.invoke(token, firstArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        os.writeUTF(first);

        Object[] secondArgs = bo.a(secondKey);
        Method secondMethod = bo.d(275178401243963588L, key);
        String second;
        try {
          second = (String) secondMethod.invoke(token, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null && second == null) {
          second = "";
        }
        os.writeUTF(second);

        Object[] thirdArgs = bo.a(thirdKey);
        Method thirdMethod = bo.d(274855503997370213L, key);
        Object asset;
        try {
          asset = thirdMethod.invoke(token, thirdArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] assetArgs = bo.d();
        Method assetMethod = bo.d(98372338749462506L, key);
        String third;
        try {
          third = (String) assetMethod.invoke(asset, assetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null && third == null) {
          third = "";
        }
        os.writeUTF(third);
      }
      return result.toByteArray();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private com.intellij.D.X.C D(String content, int keyHigh, int keyMiddle, byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long firstKey = key ^ 0x4e3fb8596e79L;
      long secondKey = key ^ 0x6c99800c42fdL;
      int[] flags = DX.D_18();
      boolean startsWith = content.startsWith(a(-538959840 - -(char) -30630, 538959840 - 27830, (int) key));
      if (flags == null) {
        if (startsWith) {
          Object[] args = bo.a(firstKey,
                               content.substring(a(-538959840 - -(char) -30630, 538959840 - 27830, (int) key).length()),
                               bo.c(4293546850484418775L, key).get(this), bo.c(4293557135380712612L, key).get(this));
          Method method = bo.d(4293086244718034341L, key);
          try {
            return (Dt) method.invoke(this, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        startsWith = content.startsWith(a(-538959840 - -(char) -30629, 538959840 - 30281, (int) key));
      }
      if (startsWith) {
        Object[] args = bo.a(secondKey,
                             content.substring(a(-538959840 - -(char) -30629, 538959840 - 30281, (int) key).length()),
                             bo.c(4293546850484418775L, key).get(this), bo.c(4293557135380712612L, key).get(this));
        Method method = bo.d(4293194871314432422L, key);
        try {
          return (DB) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Writes each character as two bytes, low byte first.
  private static void D(int keyHigh, int keyMiddle, byte keyLow, OutputStream out, String s) throws IOException {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
    int[] flags = DX.D_18();
    int i = 0;
    while (i < s.length()) {
      char d = s.charAt(i);
      byte low = (byte) (d & 0xff);
      byte high = (byte) (d >> 8 & 0xff);
      out.write(low);
      out.write(high);
      i++;
      if (flags != null) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public com.intellij.D.X.C D_4(long key) {
    try {
      long readKey = key ^ 0x9feed237c05L;
      long parseKey = key ^ 0x600bc3f15654L;
      int parseKeyHigh = (int) (parseKey >>> 32);
      int parseKeyMiddle = (int) (parseKey << 32 >>> 40);
      int parseKeyLow = (int) (parseKey << 56 >>> 56);
      try {
        Object[] args = bo.a(readKey);
        Method method = bo.d(7909627015212466902L, key);
        Object content;
        try {
          content = method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = bo.a(content, parseKeyHigh, parseKeyMiddle, (byte) parseKeyLow);
        Method parseMethod = bo.d(7908619508979257992L, key);
        try {
          return (com.intellij.D.X.C) parseMethod.invoke(this, parseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (FileNotFoundException e) {
        // nothing stored yet
      }
      catch (Throwable e) {
        ((Logger) bo.c(7909572757567208519L, key).get(null)).info(e.getMessage());
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public Df D(long key) {
    try {
      long readKey = key ^ 0x52cfd4a9ea77L;
      long parseKey = key ^ 0x178b9acc4e50L;
      int parseKeyHigh = (int) (parseKey >>> 32);
      int parseKeyMiddle = (int) (parseKey << 32 >>> 40);
      int parseKeyLow = (int) (parseKey << 56 >>> 56);
      long stripKey = key ^ 0x5d44190fe69fL;
      long fallbackKey = key ^ 0x314c88f88c13L;
      int[] flags = DX.D_18();
      try {
        Object[] args = bo.a(readKey);
        Method method = bo.d(-308785830957673308L, key);
        Object content;
        try {
          content = method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = bo.a(parseKeyHigh, parseKeyMiddle, content, (byte) parseKeyLow);
        Method parseMethod = bo.d(-310437591996099231L, key);
        try {
          return (Df) parseMethod.invoke(null, parseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException e) {
        // Falls back to the environment, then to a property.
        Object[] args = bo.a(bo.c(-310363791561818889L, key).get(this), stripKey);
        Method stripMethod = bo.d(-310321241059527776L, key);
        String value;
        try {
          value = (String) stripMethod.invoke(null, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object result = value;
        lookup:
        {
          if (flags == null && result == null) {
            Object[] envArgs = bo.a(EnvironmentUtil.getValue(a(630970980 - 29190, 630970980 - (char) -21597, (int) key)),
                                    stripKey);
            Method envStripMethod = bo.d(-310321241059527776L, key);
            try {
              value = (String) envStripMethod.invoke(null, envArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            result = value;
            if (key <= 0L) {
              break lookup;
            }
            if (flags == null && result == null) {
              Object[] propertyArgs = bo.a(a(630970980 - 29189, 630970980 - (char) -21655, (int) key), null);
              Method propertyMethod = bo.d(-493163629404307012L, key);
              Object property;
              try {
                property = propertyMethod.invoke(null, propertyArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] propertyStripArgs = bo.a(property, stripKey);
              Method propertyStripMethod = bo.d(-310321241059527776L, key);
              try {
                value = (String) propertyStripMethod.invoke(null, propertyStripArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            result = value;
          }
          Object[] fallbackArgs = bo.a(fallbackKey, result);
          Method fallbackMethod = bo.d(-310199418476392280L, key);
          try {
            result = fallbackMethod.invoke(null, fallbackArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return (Df) result;
      }
      catch (Throwable e) {
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String D(String s, long key) {
    int[] flags = DX.D_18();
    String stripped = s;
    if (flags == null) {
      if (s == null) {
        return null;
      }
      stripped = s.strip();
    }
    if (flags != null) {
      return stripped;
    }
    if (StringUtilRt.startsWithIgnoreCase(stripped, a(1016316780 + (char) -13469, 1016316780 + (char) -6402, (int) key))) {
      return stripped;
    }
    if (StringUtilRt.startsWithIgnoreCase(stripped, a(1016316780 + (char) -13470, 1016447850 - (char) -6656, (int) key))) {
      return stripped;
    }
    return null;
  }

  @Nullable
  private static Df D(int keyHigh, int keyMiddle, String content, byte keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
      long parseKey = key ^ 0x26c71234c243L;
      int[] flags = DX.D_18();
      StringTokenizer st = new StringTokenizer(content,
                                               a(-1084866390 - -(char) -6824, -1084735320 + -(char) -4553, (int) key));
      if (flags == null) {
        Object[] args = bo.d();
        Method method = bo.d(-5340515699113900940L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) method.invoke(st, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasMore) {
          return null;
        }
      }
      Object[] tokenArgs = bo.d();
      Method tokenMethod = bo.d(-5340431072237603711L, key);
      String token;
      try {
        token = (String) tokenMethod.invoke(st, tokenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String v = token;
      if (keyLow < 0 && flags == null) {
        if (v == null) {
          return null;
        }
        v = token;
      }
      int start;
      prefixCheck:
      {
        start = -1084866390 - -(char) -6823;
        if (keyMiddle < 0) {
          break prefixCheck;
        }
        String prefix = a(start, -1084866390 - -(char) -5797, (int) key);
        if (flags == null) {
          if (!v.startsWith(prefix)) {
            return null;
          }
          v = token;
          prefix = a(-1084866390 - -(char) -6823, -1084866390 - -(char) -5797, (int) key);
        }
        start = prefix.length();
      }
      Object[] parseArgs = bo.a(parseKey, v.substring(start));
      Method parseMethod = bo.d(-5340736109017899272L, key);
      try {
        return (Df) parseMethod.invoke(null, parseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Skips the two-byte header, then reads characters stored low byte first.
  private String D_5(long key) throws IOException {
    try {
      int[] flags = DX.D_18();
      try (InputStream in = new BufferedInputStream(new FileInputStream((String) bo.c(1281924150073945083L, key).get(this)))) {
        in.read();
        in.read();
        StringBuilder result = new StringBuilder();
        while (true) {
          int low = in.read();
          if (low == -1) {
            break;
          }
          int high = in.read();
          if (key >= 0L && flags == null) {
            if (high == -1) {
              break;
            }
            result.append((char) ((high << 8) + low));
          }
          if (flags != null) {
            break;
          }
        }
        return result.toString();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private DB D(long key, String content, Date created, Date changed) {
    try {
      long valueKey = key ^ 0x1fb4685e528bL;
      int valueKeyHigh = (int) (valueKey >>> 32);
      int valueKeyMiddle = (int) (valueKey << 32 >>> 40);
      int valueKeyLow = (int) (valueKey << 56 >>> 56);
      long entryKey = key ^ 0x2f6ac7297588L;
      long detailKey = key ^ 0x7279dbe899cbL;
      int detailKeyHigh = (int) (detailKey >>> 32);
      int detailKeyMiddle = (int) (detailKey << 32 >>> 40);
      int detailKeyLow = (int) (detailKey << 56 >>> 56);
      int[] flags = DX.D_18();
      try {
        Object source = bo.c(8749681595798009339L, key).get(this);
        Object[] args = bo.a(valueKeyHigh, valueKeyMiddle, (byte) valueKeyLow);
        Method method = bo.d(8922718152876685957L, key);
        String value;
        try {
          value = (String) method.invoke(source, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new DB(content, value, entryKey, created, changed);
      }
      catch (com.intellij.ide.D.E e) {
        Object[] args = bo.a(detailKeyHigh, detailKeyMiddle, (byte) detailKeyLow);
        Method method = bo.d(8669189296078013413L, key);
        String detail;
        try {
          detail = (String) method.invoke(e, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        StringBuilder msg = new StringBuilder(e.getMessage());
        if (flags != null) {
          return null;
        }
        Object sink = detail;
        if (key > 0L) {
          if (detail != null) {
            msg.append(a(1609408530 - (char) -19069, -1609408530 - -(char) -5936, (int) key)).append(detail);
          }
          sink = bo.c(8749788285751748846L, key).get(null);
        }
        ((Logger) sink).info(msg.toString());
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private Dt D_6(long key, String encoded, Date created, Date changed) {
    try {
      long entryKey = key ^ 0x6a4035a6b3d7L;
      long detailKey = key ^ 0x50dfe3bdb54fL;
      int detailKeyHigh = (int) (detailKey >>> 32);
      int detailKeyMiddle = (int) (detailKey << 32 >>> 40);
      int detailKeyLow = (int) (detailKey << 56 >>> 56);
      int[] flags = DX.D_18();
      try {
        Object[] decoderArgs = bo.d();
        Method decoderMethod = bo.d(6320536948194722537L, key);
        Object decoder;
        try {
          decoder = decoderMethod.invoke(null, decoderArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] decodeArgs = bo.a(encoded);
        Method decodeMethod = bo.d(6190702427611074026L, key);
        byte[] bytes;
        try {
          bytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Dt token;
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String first = in.readUTF();
          String second = in.readUTF();
          String third = in.readUTF();
          Object[] createArgs = bo.a(second, first, bo.c(6190549168868891007L, key).get(this), created, changed,
                                     new EncodedAsset(third), entryKey);
          Method createMethod = bo.d(6119176417116884115L, key);
          try {
            token = (Dt) createMethod.invoke(null, createArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return token;
      }
      catch (com.intellij.ide.D.E e) {
        Object[] args = bo.a(detailKeyHigh, detailKeyMiddle, (byte) detailKeyLow);
        Method method = bo.d(6109985144805551969L, key);
        String detail;
        try {
          detail = (String) method.invoke(e, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        StringBuilder msg = new StringBuilder(e.getMessage());
        if (flags != null) {
          return null;
        }
        Object sink = detail;
        if (key > 0L) {
          if (detail != null) {
            msg.append(a(1740216390 + 11716, 1740216390 + 24241, (int) key)).append(detail);
          }
          sink = bo.c(6190581075128763498L, key).get(null);
        }
        ((Logger) sink).info(msg.toString());
      }
      catch (Throwable e) {
        ((Logger) bo.c(6190581075128763498L, key).get(null)).info(a(1740216390 + 11715, 1740216390 + 11131, (int) key));
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes the string at the given table slot once and caches it.
  private static String a(int slotKey, int charKey, int key) {
    int index = (slotKey ^ key ^ 0xffff90dd) & 0xffff;
    if (b[index] == null) {
      char[] raw = a[index].toCharArray();
      int seed;
      switch (raw[0] & 0xff) {
        case 0: seed = 184; break;
        case 1: seed = 23; break;
        case 2: seed = 168; break;
        case 3: seed = 226; break;
        case 4: seed = 40; break;
        case 5: seed = 3; break;
        case 6: seed = 55; break;
        case 7: seed = 81; break;
        case 8: seed = 239; break;
        case 9: seed = 59; break;
        case 10: seed = 136; break;
        case 11: seed = 189; break;
        case 12: seed = 2; break;
        case 13: seed = 170; break;
        case 14: seed = 143; break;
        case 15: seed = 83; break;
        case 16: seed = 235; break;
        case 17: seed = 93; break;
        case 18: seed = 206; break;
        case 19: seed = 84; break;
        case 20: seed = 36; break;
        case 21: seed = 28; break;
        case 22: seed = 173; break;
        case 23: seed = 229; break;
        case 24: seed = 68; break;
        case 25: seed = 140; break;
        case 26: seed = 144; break;
        case 27: seed = 87; break;
        case 28: seed = 178; break;
        case 29: seed = 53; break;
        case 30: seed = 116; break;
        case 31: seed = 197; break;
        case 32: seed = 58; break;
        case 33: seed = 147; break;
        case 34: seed = 245; break;
        case 35: seed = 162; break;
        case 36: seed = 163; break;
        case 37: seed = 117; break;
        case 38: seed = 200; break;
        case 39: seed = 250; break;
        case 40: seed = 14; break;
        case 41: seed = 218; break;
        case 42: seed = 88; break;
        case 43: seed = 194; break;
        case 44: seed = 24; break;
        case 45: seed = 108; break;
        case 46: seed = 75; break;
        case 47: seed = 188; break;
        case 48: seed = 6; break;
        case 49: seed = 4; break;
        case 50: seed = 157; break;
        case 51: seed = 67; break;
        case 52: seed = 50; break;
        case 53: seed = 166; break;
        case 54: seed = 127; break;
        case 55: seed = 203; break;
        case 56: seed = 142; break;
        case 57: seed = 171; break;
        case 58: seed = 97; break;
        case 59: seed = 57; break;
        case 60: seed = 243; break;
        case 61: seed = 187; break;
        case 62: seed = 169; break;
        case 63: seed = 114; break;
        case 64: seed = 222; break;
        case 65: seed = 214; break;
        case 66: seed = 181; break;
        case 67: seed = 79; break;
        case 68: seed = 119; break;
        case 69: seed = 125; break;
        case 70: seed = 51; break;
        case 71: seed = 5; break;
        case 72: seed = 255; break;
        case 73: seed = 115; break;
        case 74: seed = 212; break;
        case 75: seed = 25; break;
        case 76: seed = 237; break;
        case 77: seed = 248; break;
        case 78: seed = 131; break;
        case 79: seed = 202; break;
        case 80: seed = 183; break;
        case 81: seed = 94; break;
        case 82: seed = 128; break;
        case 83: seed = 78; break;
        case 84: seed = 43; break;
        case 85: seed = 72; break;
        case 86: seed = 246; break;
        case 87: seed = 27; break;
        case 88: seed = 45; break;
        case 89: seed = 15; break;
        case 90: seed = 120; break;
        case 91: seed = 198; break;
        case 92: seed = 155; break;
        case 93: seed = 175; break;
        case 94: seed = 208; break;
        case 95: seed = 232; break;
        case 96: seed = 122; break;
        case 97: seed = 82; break;
        case 98: seed = 219; break;
        case 99: seed = 101; break;
        case 100: seed = 22; break;
        case 101: seed = 137; break;
        case 102: seed = 7; break;
        case 103: seed = 172; break;
        case 104: seed = 96; break;
        case 105: seed = 254; break;
        case 106: seed = 247; break;
        case 107: seed = 69; break;
        case 108: seed = 156; break;
        case 109: seed = 227; break;
        case 110: seed = 149; break;
        case 111: seed = 124; break;
        case 112: seed = 9; break;
        case 113: seed = 164; break;
        case 114: seed = 31; break;
        case 115: seed = 139; break;
        case 116: seed = 221; break;
        case 117: seed = 209; break;
        case 118: seed = 141; break;
        case 119: seed = 70; break;
        case 120: seed = 64; break;
        case 121: seed = 18; break;
        case 122: seed = 19; break;
        case 123: seed = 190; break;
        case 124: seed = 159; break;
        case 125: seed = 74; break;
        case 126: seed = 32; break;
        case 127: seed = 216; break;
        case 128: seed = 37; break;
        case 129: seed = 13; break;
        case 130: seed = 12; break;
        case 131: seed = 91; break;
        case 132: seed = 207; break;
        case 133: seed = 76; break;
        case 134: seed = 233; break;
        case 135: seed = 249; break;
        case 136: seed = 62; break;
        case 137: seed = 60; break;
        case 138: seed = 253; break;
        case 139: seed = 223; break;
        case 140: seed = 241; break;
        case 141: seed = 201; break;
        case 142: seed = 102; break;
        case 143: seed = 65; break;
        case 144: seed = 121; break;
        case 145: seed = 80; break;
        case 146: seed = 234; break;
        case 147: seed = 238; break;
        case 148: seed = 242; break;
        case 149: seed = 52; break;
        case 150: seed = 167; break;
        case 151: seed = 177; break;
        case 152: seed = 90; break;
        case 153: seed = 217; break;
        case 154: seed = 100; break;
        case 155: seed = 16; break;
        case 156: seed = 106; break;
        case 157: seed = 236; break;
        case 158: seed = 220; break;
        case 159: seed = 199; break;
        case 160: seed = 230; break;
        case 161: seed = 112; break;
        case 162: seed = 176; break;
        case 163: seed = 240; break;
        case 164: seed = 224; break;
        case 165: seed = 165; break;
        case 166: seed = 148; break;
        case 167: seed = 105; break;
        case 168: seed = 135; break;
        case 169: seed = 46; break;
        case 170: seed = 192; break;
        case 171: seed = 191; break;
        case 172: seed = 193; break;
        case 173: seed = 103; break;
        case 174: seed = 44; break;
        case 175: seed = 20; break;
        case 176: seed = 109; break;
        case 177: seed = 17; break;
        case 178: seed = 39; break;
        case 179: seed = 26; break;
        case 180: seed = 152; break;
        case 181: seed = 145; break;
        case 182: seed = 71; break;
        case 183: seed = 0; break;
        case 184: seed = 153; break;
        case 185: seed = 48; break;
        case 186: seed = 204; break;
        case 187: seed = 251; break;
        case 188: seed = 47; break;
        case 189: seed = 8; break;
        case 190: seed = 154; break;
        case 191: seed = 56; break;
        case 192: seed = 49; break;
        case 193: seed = 185; break;
        case 194: seed = 129; break;
        case 195: seed = 252; break;
        case 196: seed = 158; break;
        case 197: seed = 161; break;
        case 198: seed = 180; break;
        case 199: seed = 63; break;
        case 200: seed = 244; break;
        case 201: seed = 146; break;
        case 202: seed = 86; break;
        case 203: seed = 107; break;
        case 204: seed = 29; break;
        case 205: seed = 66; break;
        case 206: seed = 77; break;
        case 207: seed = 132; break;
        case 208: seed = 30; break;
        case 209: seed = 133; break;
        case 210: seed = 113; break;
        case 211: seed = 1; break;
        case 212: seed = 196; break;
        case 213: seed = 104; break;
        case 214: seed = 99; break;
        case 215: seed = 151; break;
        case 216: seed = 95; break;
        case 217: seed = 111; break;
        case 218: seed = 179; break;
        case 219: seed = 89; break;
        case 220: seed = 174; break;
        case 221: seed = 182; break;
        case 222: seed = 92; break;
        case 223: seed = 231; break;
        case 224: seed = 225; break;
        case 225: seed = 213; break;
        case 226: seed = 210; break;
        case 227: seed = 54; break;
        case 228: seed = 228; break;
        case 229: seed = 134; break;
        case 230: seed = 42; break;
        case 231: seed = 211; break;
        case 232: seed = 73; break;
        case 233: seed = 160; break;
        case 234: seed = 138; break;
        case 235: seed = 41; break;
        case 236: seed = 195; break;
        case 237: seed = 118; break;
        case 238: seed = 130; break;
        case 239: seed = 61; break;
        case 240: seed = 110; break;
        case 241: seed = 98; break;
        case 242: seed = 150; break;
        case 243: seed = 186; break;
        case 244: seed = 33; break;
        case 245: seed = 35; break;
        case 246: seed = 34; break;
        case 247: seed = 123; break;
        case 248: seed = 215; break;
        case 249: seed = 21; break;
        case 250: seed = 85; break;
        case 251: seed = 38; break;
        case 252: seed = 205; break;
        case 253: seed = 10; break;
        case 254: seed = 11; break;
        default: seed = 126; break;
      }
      int mixed = charKey ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < raw.length; i++) {
        if (i % 2 == 0) {
          raw[i] = (char) (raw[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ raw[i]) & 0xff;
        }
        else {
          raw[i] = (char) (raw[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ raw[i]) & 0xff;
        }
      }
      b[index] = new String(raw).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
