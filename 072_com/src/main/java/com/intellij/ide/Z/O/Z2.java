package com.intellij.ide.Z.O;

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

public final class Z2 implements OU {
  private static final Logger LOG;
  @NotNull
  private final com.intellij.ide.Z.m context;
  private final Date created;
  private final Date modified;
  private final String path;
  private final String name;
  private final String checksum;
  private static final String[] strings;
  private static final String[] stringCache;

  static {
    long key = 74894771338106L;
    String[] decoded = new String[20];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '\u0004';
    int offset = -1;
    int xorKey = 42;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 52;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 11;
            break;
          case 3:
            mask = 45;
            break;
          case 4:
            mask = 65;
            break;
          case 5:
            mask = 114;
            break;
          default:
            mask = 57;
            break;
        }
        chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
        position++;
      } while (position < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < length) {
        // the next chunk length is stored in front of each chunk
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      length = data.length();
      chunkLength = '\u0017';
      offset = -1;
      xorKey = 53;
      lastBlock = true;
    }
    strings = decoded;
    stringCache = new String[20];
    LOG = Logger.getInstance(decode(-868338750 + -(char) -20150, -868338750 + -(char) -23098, (int) key));
  }

  public Z2(@NotNull com.intellij.ide.Z.m context,
            long id,
            Date created,
            @Nullable Date modified,
            @Nullable @NonNls String path,
            @NonNls String name,
            @NonNls String checksum) {
    this.context = context;
    this.name = name;
    this.checksum = checksum;
    this.created = created;
    this.modified = modified;
    this.path = path;
  }

  @Override
  public boolean O(long key) {
    try {
      return new File((String) co.c(7426313142503003179L, key).get(this)).exists();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean Z(long key) {
    try {
      return FileUtil.delete(new File((String) co.c(-7448792462317311100L, key).get(this)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void Z(com.intellij.Z.O.Z entry, long keyHigh, int keyLow) throws Z0 {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long idKey = key ^ 0x62edb8d3caf7L;
      long idKeyHigh = idKey >>> 32;
      int idKeyLow = (int) (idKey << 32 >>> 32);
      long writeKey = key ^ 0x7ac59b09b906L;
      long serializeKey = key ^ 0x295a68ac789aL;
      long valueKey = key ^ 0x57baf37df0bdL;
      int flag = Op.O();
      try {
        try (OutputStream stream = new BufferedOutputStream(new FileOutputStream((String) co.c(892809420743884615L, key).get(this)))) {
          // two header bytes, skipped again by readText
          stream.write(255);
          stream.write(255);
          boolean matches = entry instanceof Zm;
          if (flag != 0) {
            if (matches) {
              String id = (String) invoke(co.d(957242402802607527L, key), entry, co.a(idKeyHigh, idKeyLow));
              invoke(co.d(891775089908125009L, key), null,
                     co.a(stream, decode(294645360 + 18411, -294645360 + -(char) -31916, (int) key) + id, writeKey));
              return;
            }
            matches = entry instanceof ZJ;
          }
          if (keyHigh > 0L && flag != 0) {
            if (matches) {
              invoke(co.d(891775089908125009L, key), null,
                     co.a(stream, decode(294645360 + 18410, -294645360 - 9945, (int) key), writeKey));
              Object encoder = invoke(co.d(900425319644144009L, key), null, co.d());
              byte[] bytes = (byte[]) invoke(co.d(891790789509935069L, key), null, co.a(serializeKey, (ZJ) entry));
              Object encoded = invoke(co.d(892726716344539544L, key), encoder, co.a(bytes));
              invoke(co.d(891775089908125009L, key), null, co.a(stream, encoded, writeKey));
              return;
            }
            matches = entry instanceof ZM;
          }
          if (matches) {
            invoke(co.d(891775089908125009L, key), null,
                   co.a(stream, decode(294645360 + 18409, -294645360 - 26647, (int) key), writeKey));
            Object value = invoke(co.d(962650223200456742L, key), entry, co.a(valueKey));
            invoke(co.d(891775089908125009L, key), null, co.a(stream, value, writeKey));
          }
        }
      } catch (Throwable e) {
        Logger logger = (Logger) co.c(893323619418631582L, key).get(null);
        String message = e.getMessage();
        logger.info(decode(294645360 + 18408, -294645360 - 28830, (int) key) + message);
        throw new Zu(this, e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static byte[] serialize(long key, ZJ response) throws IOException {
    try {
      long projectIdKey = key ^ 0x35a9f028422eL;
      long projectDataKey = key ^ 0x302ab2ca8e9fL;
      long assetKey = key ^ 0x74121301aa5fL;
      int flag = Op.O();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (DataOutputStream out = new DataOutputStream(bytes)) {
        String projectId = (String) invoke(co.d(8536155537935313722L, key), response, co.a(projectIdKey));
        out.writeUTF(projectId);
        String projectData = (String) invoke(co.d(8536285910417512756L, key), response, co.a(projectDataKey));
        if (flag != 0) {
          projectData = projectData != null ? projectData : "";
        }
        out.writeUTF(projectData);
        Object asset = invoke(co.d(8536315379326394167L, key), response, co.a(assetKey));
        String encodedAsset = (String) invoke(co.d(8429212111714590495L, key), asset, co.d());
        if (flag != 0) {
          encodedAsset = encodedAsset != null ? encodedAsset : "";
        }
        out.writeUTF(encodedAsset);
      }
      return bytes.toByteArray();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private com.intellij.Z.O.Z parseEntry(long keyHigh, String text, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long assetKey = key ^ 0x141009e30f37L;
      long assetKeyHigh = assetKey >>> 32;
      int assetKeyLow = (int) (assetKey << 32 >>> 32);
      long validatorKey = key ^ 0x43bb04f33a31L;
      int flag = Op.p();
      boolean matches = text.startsWith(decode(1492231950 - (char) -5938, 1492100880 + (char) -763, (int) key));
      if (flag == 0) {
        if (matches) {
          Object[] args = co.a(assetKeyHigh,
                               text.substring(decode(1492231950 - (char) -5938, 1492100880 + (char) -763, (int) key).length()),
                               co.c(-8899557909807546181L, key).get(this), assetKeyLow,
                               co.c(-8899613358971189663L, key).get(this));
          return (ZJ) invoke(co.d(-8899407394792177636L, key), this, args);
        }
        matches = text.startsWith(decode(1492231950 - (char) -5939, -1492231950 - -(char) -18666, (int) key));
      }
      if (matches) {
        Object[] args = co.a(text.substring(decode(1492231950 - (char) -5939, -1492231950 - -(char) -18666, (int) key).length()),
                             validatorKey, co.c(-8899557909807546181L, key).get(this),
                             co.c(-8899613358971189663L, key).get(this));
        return (ZX) invoke(co.d(-8899527929493881631L, key), this, args);
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // writes each char as two bytes, low byte first
  private static void writeString(OutputStream stream, String text, long key) throws IOException {
    int flag = Op.O();
    for (int index = 0; index < text.length(); index++) {
      char ch = text.charAt(index);
      stream.write((byte) (ch & 0xff));
      stream.write((byte) (ch >> 8 & 0xff));
      if (flag == 0) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public com.intellij.Z.O.Z Z_3(long key) {
    try {
      long readKey = key ^ 0xb1283a4dbccL;
      long entryKey = key ^ 0x4c954f26870bL;
      long entryKeyHigh = entryKey >>> 32;
      int entryKeyLow = (int) (entryKey << 32 >>> 32);
      try {
        Object text = invoke(co.d(249510028954451061L, key), this, co.a(readKey));
        return (com.intellij.Z.O.Z) invoke(co.d(249060531856370291L, key), this, co.a(entryKeyHigh, text, entryKeyLow));
      } catch (FileNotFoundException e) {
      } catch (Throwable e) {
        ((Logger) co.c(248153178572317322L, key).get(null)).info(e.getMessage());
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @Nullable
  public Zm Z_4(long key) {
    try {
      long readKey = key ^ 0x279f396af7e6L;
      long parseKey = key ^ 0x154e17e36e5fL;
      long stripKey = key ^ 0x7442d294485eL;
      long tokenKey = key ^ 0x40918a17b6c0L;
      int flag = Op.O();
      try {
        Object text = invoke(co.d(3412704327187566687L, key), this, co.a(readKey));
        return (Zm) invoke(co.d(3412762524406671956L, key), null, co.a(text, parseKey));
      } catch (IOException e) {
        // no readable file: fall back to the stored value, then the environment, then the property
        String value = (String) invoke(co.d(3412936756889528074L, key), null,
                                       co.a(co.c(3412815777106521325L, key).get(this), stripKey));
        if (flag != 0 && value == null) {
          value = (String) invoke(co.d(3412936756889528074L, key), null,
                                  co.a(EnvironmentUtil.getValue(decode(-1390914840 - 15749, -1390914840 - 11163, (int) key)), stripKey));
          if (key <= 0L) {
            Object result = value;
            return (Zm) result;
          }
          if (value == null) {
            Object property = invoke(co.d(3299676324886521369L, key), null,
                                     co.a(decode(-1390914840 - 15750, -1390914840 - 3630, (int) key), null));
            value = (String) invoke(co.d(3412936756889528074L, key), null, co.a(property, stripKey));
          }
        }
        Object token = value;
        return (Zm) invoke(co.d(3413021525497549534L, key), null, co.a(token, tokenKey));
      } catch (Throwable e) {
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String stripPrefix(String value, long key) {
    try {
      int flag = Op.O();
      String stripped = value;
      if (flag != 0) {
        if (value == null) {
          return null;
        }
        stripped = value.strip();
      }
      int index = flag;
      if (key >= 0L) {
        if (flag == 0) {
          return stripped;
        }
        index = 2139848820 + (char) -9025;
      }
      if (StringUtilRt.startsWithIgnoreCase(stripped, decode(index, -2139848820 + -(char) -18318, (int) key))) {
        return stripped;
      }
      if (flag == 0) {
        return stripped;
      }
      if (StringUtilRt.startsWithIgnoreCase(stripped, decode(2139848820 + (char) -9026, 2139848820 + (char) -1188, (int) key))) {
        return stripped;
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static Zm parseToken(String text, long key) {
    try {
      long factoryKey = key ^ 0x55df9df4d89fL;
      int flag = Op.p();
      StringTokenizer tokenizer = new StringTokenizer(text, decode(-1157872380 + -(char) -13868, -1157872380 + -(char) -11568, (int) key));
      if (flag == 0) {
        boolean hasMoreTokens = (Boolean) invoke(co.d(4687989633406709515L, key), tokenizer, co.d());
        if (!hasMoreTokens) {
          return null;
        }
      }
      String token = (String) invoke(co.d(4688097545951834836L, key), tokenizer, co.d());
      int offset = flag;
      if (key >= 0L) {
        if (flag == 0 && token == null) {
          return null;
        }
        offset = -1157872380 + -(char) -13869;
      }
      if (key > 0L) {
        String prefix = decode(offset, -1157872380 + -(char) -14105, (int) key);
        if (flag == 0) {
          if (!token.startsWith(prefix)) {
            return null;
          }
          prefix = decode(-1157872380 + -(char) -13869, -1157872380 + -(char) -14105, (int) key);
        }
        offset = prefix.length();
      }
      return (Zm) invoke(co.d(4684422769233394817L, key), null, co.a(token.substring(offset), factoryKey));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private String readText(long key) throws IOException {
    try {
      int flag = Op.O();
      try (InputStream stream = new BufferedInputStream(new FileInputStream((String) co.c(-2830869508938491820L, key).get(this)))) {
        // skip the two header bytes
        stream.read();
        stream.read();
        StringBuilder builder = new StringBuilder();
        while (true) {
          int low = stream.read();
          if (low == -1) {
            break;
          }
          int high = stream.read();
          if (key > 0L && flag != 0) {
            if (high == -1) {
              break;
            }
            builder.append((char) ((high << 8) + low));
          }
          if (flag == 0) {
            break;
          }
        }
        return builder.toString();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private ZX createAsset(String text, long key, Date created, Date modified) {
    try {
      long valueKey = key ^ 0x54dfe1f4731aL;
      long validatorKey = key ^ 0x5b2ad12ff40L;
      long detailKey = key ^ 0x5baaba585616L;
      long detailKeyHigh = detailKey >>> 32;
      int detailKeyLow = (int) (detailKey << 32 >>> 32);
      int flag = Op.O();
      try {
        Object source = co.c(-4734466707227608701L, key).get(this);
        String value = (String) invoke(co.d(-4830805800677574403L, key), source, co.a(valueKey));
        return new ZX(text, value, validatorKey, created, modified);
      } catch (com.intellij.ide.Z.L e) {
        String detail = (String) invoke(co.d(-4654041683020774364L, key), e, co.a(detailKeyHigh, detailKeyLow));
        StringBuilder builder = new StringBuilder(e.getMessage());
        if (flag == 0) {
          return null;
        }
        Object target = detail;
        if (key > 0L) {
          if (detail != null) {
            builder.append(decode(1543742460 - 8067, -1543742460 - 12343, (int) key)).append(detail);
          }
          target = co.c(-4734530956470624336L, key).get(null);
        }
        ((Logger) target).info(builder.toString());
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private ZJ readAsset(long keyHigh, String text, Date created, int keyLow, Date modified) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long responseKey = key ^ 0xcc32c09463fL;
      long detailKey = key ^ 0xc01b7486310L;
      long detailKeyHigh = detailKey >>> 32;
      int detailKeyLow = (int) (detailKey << 32 >>> 32);
      int flag = Op.O();
      try {
        Object decoder = invoke(co.d(-8569482880719517355L, key), null, co.d());
        byte[] bytes = (byte[]) invoke(co.d(-8409772095334914203L, key), decoder, co.a(text));
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String projectId = in.readUTF();
          String projectData = in.readUTF();
          String encodedAsset = in.readUTF();
          Object[] args = co.a(projectData, projectId, co.c(-8408893172417508219L, key).get(this), created, modified,
                               responseKey, new EncodedAsset(encodedAsset));
          return (ZJ) invoke(co.d(-8481283844019399327L, key), null, args);
        }
      } catch (com.intellij.ide.Z.L e) {
        String detail = (String) invoke(co.d(-8471321389297585886L, key), e, co.a(detailKeyHigh, detailKeyLow));
        StringBuilder builder = new StringBuilder(e.getMessage());
        if (flag == 0) {
          return null;
        }
        Object target = detail;
        if (keyLow > 0) {
          if (detail != null) {
            builder.append(decode(1360244460 + 658, 1360244460 - 4851, (int) key)).append(detail);
          }
          target = co.c(-8408846654489597258L, key).get(null);
        }
        ((Logger) target).info(builder.toString());
      } catch (Throwable e) {
        ((Logger) co.c(-8408846654489597258L, key).get(null)).info(decode(1360244460 + 657, 1360244460 + 3861, (int) key));
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // calls the method and passes on the exception thrown inside it
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decode(int index, int salt, int key) {
    int slot = (index ^ key ^ 0x390d) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 200;
          break;
        case 1:
          shift = 188;
          break;
        case 2:
          shift = 25;
          break;
        case 3:
          shift = 230;
          break;
        case 4:
          shift = 34;
          break;
        case 5:
          shift = 28;
          break;
        case 6:
          shift = 196;
          break;
        case 7:
          shift = 250;
          break;
        case 8:
          shift = 85;
          break;
        case 9:
          shift = 158;
          break;
        case 10:
          shift = 11;
          break;
        case 11:
          shift = 141;
          break;
        case 12:
          shift = 167;
          break;
        case 13:
          shift = 102;
          break;
        case 14:
          shift = 105;
          break;
        case 15:
          shift = 240;
          break;
        case 16:
          shift = 84;
          break;
        case 17:
          shift = 98;
          break;
        case 18:
          shift = 41;
          break;
        case 19:
          shift = 239;
          break;
        case 20:
          shift = 176;
          break;
        case 21:
          shift = 72;
          break;
        case 22:
          shift = 27;
          break;
        case 23:
          shift = 224;
          break;
        case 24:
          shift = 22;
          break;
        case 25:
          shift = 160;
          break;
        case 26:
          shift = 88;
          break;
        case 27:
          shift = 119;
          break;
        case 28:
          shift = 91;
          break;
        case 29:
          shift = 116;
          break;
        case 30:
          shift = 52;
          break;
        case 31:
          shift = 30;
          break;
        case 32:
          shift = 50;
          break;
        case 33:
          shift = 216;
          break;
        case 34:
          shift = 212;
          break;
        case 35:
          shift = 29;
          break;
        case 36:
          shift = 23;
          break;
        case 37:
          shift = 165;
          break;
        case 38:
          shift = 61;
          break;
        case 39:
          shift = 77;
          break;
        case 40:
          shift = 26;
          break;
        case 41:
          shift = 203;
          break;
        case 42:
          shift = 47;
          break;
        case 43:
          shift = 149;
          break;
        case 44:
          shift = 243;
          break;
        case 45:
          shift = 18;
          break;
        case 46:
          shift = 1;
          break;
        case 47:
          shift = 90;
          break;
        case 48:
          shift = 221;
          break;
        case 49:
          shift = 62;
          break;
        case 50:
          shift = 101;
          break;
        case 51:
          shift = 198;
          break;
        case 52:
          shift = 107;
          break;
        case 53:
          shift = 33;
          break;
        case 54:
          shift = 232;
          break;
        case 55:
          shift = 207;
          break;
        case 56:
          shift = 175;
          break;
        case 57:
          shift = 147;
          break;
        case 58:
          shift = 236;
          break;
        case 59:
          shift = 173;
          break;
        case 60:
          shift = 197;
          break;
        case 61:
          shift = 123;
          break;
        case 62:
          shift = 234;
          break;
        case 63:
          shift = 57;
          break;
        case 64:
          shift = 241;
          break;
        case 65:
          shift = 182;
          break;
        case 66:
          shift = 36;
          break;
        case 67:
          shift = 13;
          break;
        case 68:
          shift = 156;
          break;
        case 69:
          shift = 59;
          break;
        case 70:
          shift = 254;
          break;
        case 71:
          shift = 184;
          break;
        case 72:
          shift = 172;
          break;
        case 73:
          shift = 161;
          break;
        case 74:
          shift = 124;
          break;
        case 75:
          shift = 63;
          break;
        case 76:
          shift = 157;
          break;
        case 77:
          shift = 129;
          break;
        case 78:
          shift = 35;
          break;
        case 79:
          shift = 199;
          break;
        case 80:
          shift = 248;
          break;
        case 81:
          shift = 43;
          break;
        case 82:
          shift = 97;
          break;
        case 83:
          shift = 128;
          break;
        case 84:
          shift = 40;
          break;
        case 85:
          shift = 0;
          break;
        case 86:
          shift = 227;
          break;
        case 87:
          shift = 32;
          break;
        case 88:
          shift = 89;
          break;
        case 89:
          shift = 87;
          break;
        case 90:
          shift = 46;
          break;
        case 91:
          shift = 86;
          break;
        case 92:
          shift = 78;
          break;
        case 93:
          shift = 75;
          break;
        case 94:
          shift = 118;
          break;
        case 95:
          shift = 67;
          break;
        case 96:
          shift = 251;
          break;
        case 97:
          shift = 219;
          break;
        case 98:
          shift = 38;
          break;
        case 99:
          shift = 15;
          break;
        case 100:
          shift = 70;
          break;
        case 101:
          shift = 209;
          break;
        case 102:
          shift = 69;
          break;
        case 103:
          shift = 4;
          break;
        case 104:
          shift = 233;
          break;
        case 105:
          shift = 64;
          break;
        case 106:
          shift = 109;
          break;
        case 107:
          shift = 5;
          break;
        case 108:
          shift = 10;
          break;
        case 109:
          shift = 54;
          break;
        case 110:
          shift = 142;
          break;
        case 111:
          shift = 193;
          break;
        case 112:
          shift = 110;
          break;
        case 113:
          shift = 151;
          break;
        case 114:
          shift = 93;
          break;
        case 115:
          shift = 150;
          break;
        case 116:
          shift = 58;
          break;
        case 117:
          shift = 104;
          break;
        case 118:
          shift = 166;
          break;
        case 119:
          shift = 191;
          break;
        case 120:
          shift = 99;
          break;
        case 121:
          shift = 168;
          break;
        case 122:
          shift = 218;
          break;
        case 123:
          shift = 51;
          break;
        case 124:
          shift = 7;
          break;
        case 125:
          shift = 3;
          break;
        case 126:
          shift = 226;
          break;
        case 127:
          shift = 246;
          break;
        case 128:
          shift = 195;
          break;
        case 129:
          shift = 253;
          break;
        case 130:
          shift = 185;
          break;
        case 131:
          shift = 131;
          break;
        case 132:
          shift = 154;
          break;
        case 133:
          shift = 55;
          break;
        case 134:
          shift = 92;
          break;
        case 135:
          shift = 108;
          break;
        case 136:
          shift = 115;
          break;
        case 137:
          shift = 162;
          break;
        case 138:
          shift = 111;
          break;
        case 139:
          shift = 71;
          break;
        case 140:
          shift = 9;
          break;
        case 141:
          shift = 225;
          break;
        case 142:
          shift = 179;
          break;
        case 143:
          shift = 208;
          break;
        case 144:
          shift = 237;
          break;
        case 145:
          shift = 49;
          break;
        case 146:
          shift = 214;
          break;
        case 147:
          shift = 143;
          break;
        case 148:
          shift = 24;
          break;
        case 149:
          shift = 126;
          break;
        case 150:
          shift = 189;
          break;
        case 151:
          shift = 174;
          break;
        case 152:
          shift = 21;
          break;
        case 153:
          shift = 213;
          break;
        case 154:
          shift = 192;
          break;
        case 155:
          shift = 2;
          break;
        case 156:
          shift = 204;
          break;
        case 157:
          shift = 112;
          break;
        case 158:
          shift = 169;
          break;
        case 159:
          shift = 206;
          break;
        case 160:
          shift = 31;
          break;
        case 161:
          shift = 74;
          break;
        case 162:
          shift = 6;
          break;
        case 163:
          shift = 164;
          break;
        case 164:
          shift = 81;
          break;
        case 165:
          shift = 8;
          break;
        case 166:
          shift = 56;
          break;
        case 167:
          shift = 187;
          break;
        case 168:
          shift = 231;
          break;
        case 169:
          shift = 19;
          break;
        case 170:
          shift = 44;
          break;
        case 171:
          shift = 210;
          break;
        case 172:
          shift = 235;
          break;
        case 173:
          shift = 20;
          break;
        case 174:
          shift = 171;
          break;
        case 175:
          shift = 140;
          break;
        case 176:
          shift = 190;
          break;
        case 177:
          shift = 96;
          break;
        case 178:
          shift = 100;
          break;
        case 179:
          shift = 148;
          break;
        case 180:
          shift = 130;
          break;
        case 181:
          shift = 14;
          break;
        case 182:
          shift = 145;
          break;
        case 183:
          shift = 65;
          break;
        case 184:
          shift = 45;
          break;
        case 185:
          shift = 183;
          break;
        case 186:
          shift = 155;
          break;
        case 187:
          shift = 222;
          break;
        case 188:
          shift = 201;
          break;
        case 189:
          shift = 137;
          break;
        case 190:
          shift = 94;
          break;
        case 191:
          shift = 48;
          break;
        case 192:
          shift = 255;
          break;
        case 193:
          shift = 76;
          break;
        case 194:
          shift = 178;
          break;
        case 195:
          shift = 80;
          break;
        case 196:
          shift = 127;
          break;
        case 197:
          shift = 229;
          break;
        case 198:
          shift = 186;
          break;
        case 199:
          shift = 95;
          break;
        case 200:
          shift = 244;
          break;
        case 201:
          shift = 125;
          break;
        case 202:
          shift = 181;
          break;
        case 203:
          shift = 79;
          break;
        case 204:
          shift = 66;
          break;
        case 205:
          shift = 152;
          break;
        case 206:
          shift = 133;
          break;
        case 207:
          shift = 170;
          break;
        case 208:
          shift = 134;
          break;
        case 209:
          shift = 121;
          break;
        case 210:
          shift = 103;
          break;
        case 211:
          shift = 217;
          break;
        case 212:
          shift = 82;
          break;
        case 213:
          shift = 135;
          break;
        case 214:
          shift = 17;
          break;
        case 215:
          shift = 83;
          break;
        case 216:
          shift = 247;
          break;
        case 217:
          shift = 117;
          break;
        case 218:
          shift = 205;
          break;
        case 219:
          shift = 238;
          break;
        case 220:
          shift = 68;
          break;
        case 221:
          shift = 249;
          break;
        case 222:
          shift = 245;
          break;
        case 223:
          shift = 113;
          break;
        case 224:
          shift = 120;
          break;
        case 225:
          shift = 180;
          break;
        case 226:
          shift = 144;
          break;
        case 227:
          shift = 242;
          break;
        case 228:
          shift = 202;
          break;
        case 229:
          shift = 177;
          break;
        case 230:
          shift = 122;
          break;
        case 231:
          shift = 252;
          break;
        case 232:
          shift = 159;
          break;
        case 233:
          shift = 16;
          break;
        case 234:
          shift = 139;
          break;
        case 235:
          shift = 220;
          break;
        case 236:
          shift = 39;
          break;
        case 237:
          shift = 228;
          break;
        case 238:
          shift = 42;
          break;
        case 239:
          shift = 60;
          break;
        case 240:
          shift = 211;
          break;
        case 241:
          shift = 132;
          break;
        case 242:
          shift = 194;
          break;
        case 243:
          shift = 138;
          break;
        case 244:
          shift = 153;
          break;
        case 245:
          shift = 223;
          break;
        case 246:
          shift = 53;
          break;
        case 247:
          shift = 136;
          break;
        case 248:
          shift = 37;
          break;
        case 249:
          shift = 106;
          break;
        case 250:
          shift = 146;
          break;
        case 251:
          shift = 114;
          break;
        case 252:
          shift = 163;
          break;
        case 253:
          shift = 12;
          break;
        case 254:
          shift = 73;
          break;
        default:
          shift = 215;
          break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
