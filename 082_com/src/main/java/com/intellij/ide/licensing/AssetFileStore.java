package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.LoadException;
import com.intellij.jba.session.ActionHandle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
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

public final class AssetFileStore implements Storage {
  private final static Logger LOG;

  private final @NotNull ActionContext context;
  private final Date createdDate;
  private final String label;
  private final Date expiryDate;
  private final String filePath;
  private final String version;
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] STRING_CACHE;

  static {
    long SESSION_KEY = 2816994791934L;
    String[] strings = new String[20];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0004';
    int offset = -1;
    int mask = 53;
    boolean lastBlock = false;
    // two blobs of length-prefixed chunks, each char masked with a rotating 7-entry key
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int salt;
        switch (pos % 7) {
          case 0:
            salt = 109;
            break;
          case 1:
            salt = 83;
            break;
          case 2:
            salt = 88;
            break;
          case 3:
            salt = 69;
            break;
          case 4:
            salt = 48;
            break;
          case 5:
            salt = 45;
            break;
          default:
            salt = 44;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0017';
      offset = -1;
      mask = 100;
      lastBlock = true;
    }
    ENCRYPTED_STRINGS = strings;
    STRING_CACHE = new String[20];
    LOG = Logger.getInstance(decrypt(-503702010 + -(char) -5232, -503702010 + -(char) -6877, (int) SESSION_KEY));
  }

  public AssetFileStore(
      @NotNull
      ActionContext context,
      Date createdDate,
      long SESSION_KEY,
      @Nullable
      Date expiryDate,
      @Nullable @NonNls String label,
      @NonNls String filePath,
      @NonNls String version
  ) {
    this.context = context;
    this.filePath = filePath;
    this.version = version;
    this.createdDate = createdDate;
    this.expiryDate = expiryDate;
    this.label = label;
  }

  @Override
  public boolean exists2(long SESSION_KEY) {
    try {
      return new File((String) ReflectionBridge.c(6647237497112554212L, SESSION_KEY).get(this)).exists();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean delete(long SESSION_KEY) {
    try {
      return FileUtil.delete(new File((String) ReflectionBridge.c(4032920278377791788L, SESSION_KEY).get(this)));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void save(
      ActionHandle handle,
      long SESSION_KEY
  ) throws SerializationException {
    try {
      long SESSION_KEY_1 = SESSION_KEY ^ 0x496df3b0de02L;
      long SESSION_KEY_2 = SESSION_KEY ^ 0x73a1f9aca09L;
      long SESSION_KEY_3 = SESSION_KEY ^ 0x190bf1baf000L;
      long SESSION_KEY_4 = SESSION_KEY ^ 0x31fdeedf9c9L;
      try {
        try (OutputStream stream = new BufferedOutputStream(
            new FileOutputStream((String) ReflectionBridge.c(-6910223593326635326L, SESSION_KEY).get(this))
        )) {
          stream.write(255);
          stream.write(255);
          if (handle instanceof BundledPluginKind) {
            Object[] idArgs = ReflectionBridge.a(SESSION_KEY_1);
            Method idMethod = ReflectionBridge.d(-6712105262350939772L, SESSION_KEY);
            String id;
            try {
              id = (String) idMethod.invoke(handle, idArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            writeString(stream, decrypt(-1756206930 + -(char) -22527, -1756206930 + -(char) -10395, (int) SESSION_KEY) + id,
                SESSION_KEY_2);
          }
          else if (handle instanceof LicensedAssetHolder) {
            writeString(stream, decrypt(-1756206930 + -(char) -22526, 1756206930 + (char) -10470, (int) SESSION_KEY),
                SESSION_KEY_2);
            Object[] encoderArgs = ReflectionBridge.d();
            Method encoderMethod = ReflectionBridge.d(-6916603730424830196L, SESSION_KEY);
            Object encoder;
            try {
              encoder = encoderMethod.invoke(null, encoderArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            byte[] payload = serialize((LicensedAssetHolder) handle, SESSION_KEY_3);
            Object[] encodeArgs = ReflectionBridge.a(payload);
            Method encodeMethod = ReflectionBridge.d(-6910429151463264118L, SESSION_KEY);
            Object encoded;
            try {
              encoded = encodeMethod.invoke(encoder, encodeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            writeString(stream, (String) encoded, SESSION_KEY_2);
          }
          else if (handle instanceof SessionState) {
            writeString(stream, decrypt(-1756206930 + -(char) -22529, 1756206930 + (char) -25171, (int) SESSION_KEY),
                SESSION_KEY_2);
            Object[] contentArgs = ReflectionBridge.a(SESSION_KEY_4);
            Method contentMethod = ReflectionBridge.d(-6841625590915794148L, SESSION_KEY);
            Object content;
            try {
              content = contentMethod.invoke(handle, contentArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            writeString(stream, (String) content, SESSION_KEY_2);
          }
        }
      }
      catch (Throwable e) {
        Logger logger = (Logger) ReflectionBridge.c(-6909867248796543072L, SESSION_KEY).get(null);
        logger.info(decrypt(-1756206930 + -(char) -22528, -1756206930 + -(char) -13639, (int) SESSION_KEY) + e.getMessage());
        throw new StorageException(this, e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static byte[] serialize(LicensedAssetHolder holder, long SESSION_KEY) throws IOException {
    try {
      long SESSION_KEY_1 = SESSION_KEY ^ 0x4edb9b95b626L;
      long SESSION_KEY__61_33 = SESSION_KEY ^ 0x37fe3a9ad221L;
      char SESSION_KEY__63_48 = (char) (SESSION_KEY__61_33 >>> 48);
      int SESSION_KEY__47_16 = (int) ((SESSION_KEY__61_33 << 16) >>> 32);
      short SESSION_KEY__15_0 = (short) ((SESSION_KEY__61_33 << 48) >>> 48);
      long SESSION_KEY_2 = SESSION_KEY ^ 0x7f7b25451aaaL;
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      try (DataOutputStream dos = new DataOutputStream(os)) {
        Object[] idArgs = ReflectionBridge.a(SESSION_KEY_1);
        Method idMethod = ReflectionBridge.d(5973459460882189608L, SESSION_KEY);
        String infoId;
        try {
          infoId = (String) idMethod.invoke(holder, idArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        dos.writeUTF(infoId);
        Object[] machineArgs = ReflectionBridge.a(SESSION_KEY__63_48, SESSION_KEY__47_16, SESSION_KEY__15_0);
        Method machineMethod = ReflectionBridge.d(5973354085799088584L, SESSION_KEY);
        String value;
        try {
          value = (String) machineMethod.invoke(holder, machineArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        dos.writeUTF((value != null) ? value : "");
        Object[] contentArgs = ReflectionBridge.a(SESSION_KEY_2);
        Method contentMethod = ReflectionBridge.d(5979174140192074951L, SESSION_KEY);
        Object content;
        try {
          content = contentMethod.invoke(holder, contentArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = ReflectionBridge.d();
        Method textMethod = ReflectionBridge.d(5773069150630957548L, SESSION_KEY);
        String str;
        try {
          str = (String) textMethod.invoke(content, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        dos.writeUTF((str != null) ? str : "");
      }
      return os.toByteArray();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private ActionHandle parseRecord(
      String text,
      long SESSION_KEY
  ) {
    try {
      long SESSION_KEY_1 = SESSION_KEY ^ 0x55bdf1d4f0e1L;
      long SESSION_KEY_2 = SESSION_KEY ^ 0x6d73425de059L;
      if (text.startsWith(decrypt(460186770 + (char) -5987, -460186770 + -(char) -20182, (int) SESSION_KEY))) {
        return loadAsset(
            text.substring(decrypt(460186770 + (char) -5987, -460186770 + -(char) -20182, (int) SESSION_KEY).length()),
            (Date) ReflectionBridge.c(-5937810386307591260L, SESSION_KEY).get(this),
            (Date) ReflectionBridge.c(-5937587804909867907L, SESSION_KEY).get(this),
            SESSION_KEY_1);
      }
      if (text.startsWith(decrypt(460186770 + (char) -5988, 460186770 + (char) -5260, (int) SESSION_KEY))) {
        return createInfo(
            text.substring(decrypt(460186770 + (char) -5988, 460186770 + (char) -5260, (int) SESSION_KEY).length()),
            SESSION_KEY_2,
            (Date) ReflectionBridge.c(-5937810386307591260L, SESSION_KEY).get(this),
            (Date) ReflectionBridge.c(-5937587804909867907L, SESSION_KEY).get(this));
      }
      return null;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // each char is written as two bytes, low byte first
  private static void writeString(OutputStream stream, String str, long SESSION_KEY) throws IOException {
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      byte low = (byte) (c & 0xff);
      byte high = (byte) ((c >> 8) & 0xff);
      stream.write(low);
      stream.write(high);
    }
  }

  @Override
  @Nullable
  public ActionHandle read(
      long SESSION_KEY
  ) {
    try {
      long SESSION_KEY_1 = SESSION_KEY ^ 0x225b1670ba3fL;
      long SESSION_KEY_2 = SESSION_KEY ^ 0x490e24b87db4L;
      try {
        return parseRecord(readText(SESSION_KEY_1), SESSION_KEY_2);
      }
      catch (FileNotFoundException ignored) {
        // nothing has been stored yet
      }
      catch (Throwable throwable) {
        ((Logger) ReflectionBridge.c(-3447083605905954926L, SESSION_KEY).get(null)).info(throwable.getMessage());
      }

      return null;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @Nullable
  public BundledPluginKind readDescriptor(long SESSION_KEY) {
    try {
      long SESSION_KEY_1 = SESSION_KEY ^ 0x7577ce26b3ebL;
      long packedKey = SESSION_KEY ^ 0xa21102dc416L;
      int SESSION_KEY__63_48 = (int) (packedKey >>> 48);
      int SESSION_KEY__47_16 = (int) ((packedKey << 16) >>> 32);
      int SESSION_KEY__15_0 = (int) ((packedKey << 48) >>> 48);
      long SESSION_KEY_3 = SESSION_KEY ^ 0x2217264b09d8L;
      long SESSION_KEY_2 = SESSION_KEY ^ 0x475889cbb3e3L;
      try {
        return parseDescriptor(readText(SESSION_KEY_1), (char) SESSION_KEY__63_48, SESSION_KEY__47_16,
            (short) SESSION_KEY__15_0);
      }
      catch (IOException e) {
        // nothing readable on disk: fall back to the configured value, then the environment, then a further lookup
        String text = stripPrefix(SESSION_KEY_3, (String) ReflectionBridge.c(-2738511929204292943L, SESSION_KEY).get(this));
        if (text == null) {
          text = stripPrefix(SESSION_KEY_3,
              EnvironmentUtil.getValue(decrypt(-411035520 - -(char) -24371, -411035520 - -(char) -28126, (int) SESSION_KEY)));
          if (text == null) {
            Object[] lookupArgs = ReflectionBridge.a(
                decrypt(-411035520 - -(char) -24372, 411035520 - (char) -30740, (int) SESSION_KEY), null);
            Method lookupMethod = ReflectionBridge.d(-2634800407353978960L, SESSION_KEY);
            Object value;
            try {
              value = lookupMethod.invoke(null, lookupArgs);
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            text = stripPrefix(SESSION_KEY_3, (String) value);
          }
        }

        Object[] parseArgs = ReflectionBridge.a(SESSION_KEY_2, text);
        Method parseMethod = ReflectionBridge.d(-2738367973805327572L, SESSION_KEY);
        try {
          return (BundledPluginKind) parseMethod.invoke(null, parseArgs);
        }
        catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
      }
      catch (Throwable throwable) {
        return null;
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String stripPrefix(
      long SESSION_KEY,
      String text
  ) {
    if (text == null) {
      return null;
    }
    var stripped = text.strip();
    if (StringUtilRt.startsWithIgnoreCase(stripped,
        decrypt(-1043579340 + -(char) -29287, 1043579340 + 30384, (int) SESSION_KEY)) ||
        StringUtilRt.startsWithIgnoreCase(stripped,
            decrypt(-1043579340 + -(char) -29286, 1043579340 + 25827, (int) SESSION_KEY))) {
      return stripped;
    }

    return null;
  }

  @Nullable
  private static BundledPluginKind parseDescriptor(
      String text,
      char SESSION_KEY__63_48,
      int SESSION_KEY__47_16,
      short SESSION_KEY__15_0
  ) {
    try {
      long SESSION_KEY =
          ((long) SESSION_KEY__63_48 << 48) | ((long) SESSION_KEY__47_16 << 32) >>> 16 | (((long) SESSION_KEY__15_0) << 48) >>> 48;
      long SESSION_KEY_1 = SESSION_KEY ^ 0x4d7999e677f5L;
      StringTokenizer iti = new StringTokenizer(
          text,
          decrypt(-139589550 + -(char) -29957, -139589550 + -(char) -20197, (int) SESSION_KEY)
      );
      if (!iti.hasMoreTokens()) {
        return null;
      }
      String token = iti.nextToken();
      if (token == null) {
        return null;
      }
      String prefix = decrypt(-139589550 + -(char) -29956, -139589550 + -(char) -11721, (int) SESSION_KEY);
      if (!token.startsWith(prefix)) {
        return null;
      }

      Object[] parseArgs = ReflectionBridge.a(SESSION_KEY_1, token.substring(prefix.length()));
      Method parseMethod = ReflectionBridge.d(2155349515684233018L, SESSION_KEY);
      try {
        return (BundledPluginKind) parseMethod.invoke(null, parseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private String readText(
      long SESSION_KEY
  ) throws IOException {
    try {
      try (InputStream reader = new BufferedInputStream(
          new FileInputStream((String) ReflectionBridge.c(7642982683710912063L, SESSION_KEY).get(this))
      )) {
        StringBuilder str = new StringBuilder();
        // skip the two-byte header written by save
        reader.read();
        reader.read();
        while (true) {
          int low = reader.read();
          if (low == -1) {
            break;
          }

          int high = reader.read();
          if (high == -1) {
            break;
          }

          str.append((char) ((high << 8) + low));
        }
        return str.toString();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private SessionToken createInfo(
      String id,
      long SESSION_KEY,
      Date createdDate,
      Date expiryDate
  ) {
    try {
      long SESSION_KEY_1 = SESSION_KEY ^ 0x3b1f8f30e64dL;
      long SESSION_KEY_2 = SESSION_KEY ^ 0x61f991c2966bL;
      long SESSION_KEY_3 = SESSION_KEY ^ 0x6b52a5be2861L;
      try {
        Object source = ReflectionBridge.c(5603812006779319389L, SESSION_KEY).get(this);
        Object[] nameArgs = ReflectionBridge.a(SESSION_KEY_1);
        Method nameMethod = ReflectionBridge.d(5729029618157713896L, SESSION_KEY);
        String name;
        try {
          name = (String) nameMethod.invoke(source, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new SessionToken(id, name, createdDate, expiryDate, SESSION_KEY_2);
      }
      catch (LoadException e) {
        Object[] nameArgs = ReflectionBridge.a(SESSION_KEY_3);
        Method nameMethod = ReflectionBridge.d(5714121728131536799L, SESSION_KEY);
        String name;
        try {
          name = (String) nameMethod.invoke(e, nameArgs);
        }
        catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        StringBuilder str = new StringBuilder(e.getMessage());
        if (name != null) {
          str.append(decrypt(1496557260 - 31054, 1496557260 - 24005, (int) SESSION_KEY)).append(name);
        }
        ((Logger) ReflectionBridge.c(5603704734398724735L, SESSION_KEY).get(null)).info(
            str.toString());
        return null;
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private LicensedAssetHolder loadAsset(
      String licenseId,
      Date createdDate,
      Date expiryDate,
      long SESSION_KEY
  ) {
    try {
      long SESSION_KEY_1 = SESSION_KEY ^ 0x1f2a946d096L;
      long SESSION_KEY_2 = SESSION_KEY ^ 0x539c163738d9L;
      try {
        Object[] decoderArgs = ReflectionBridge.d();
        Method decoderMethod = ReflectionBridge.d(6666051585655532952L, SESSION_KEY);
        Object decoder;
        try {
          decoder = decoderMethod.invoke(null, decoderArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] decodeArgs = ReflectionBridge.a(licenseId);
        Method decodeMethod = ReflectionBridge.d(6736528149655569160L, SESSION_KEY);
        byte[] bytes;
        try {
          bytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        LicensedAssetHolder holder;
        try (DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(bytes))) {
          final String infoId = dataInputStream.readUTF();
          String machineId = dataInputStream.readUTF();
          String data = dataInputStream.readUTF();
          Object[] createArgs = ReflectionBridge.a(machineId, SESSION_KEY_1, infoId,
              ReflectionBridge.c(6736406042461037797L, SESSION_KEY).get(this), createdDate, expiryDate,
              new EncodedAsset(data));
          Method createMethod = ReflectionBridge.d(6697700419438679167L, SESSION_KEY);
          try {
            holder = (LicensedAssetHolder) createMethod.invoke(null, createArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return holder;
      }
      catch (LoadException e) {
        Object[] nameArgs = ReflectionBridge.a(SESSION_KEY_2);
        Method nameMethod = ReflectionBridge.d(6914322445106546471L, SESSION_KEY);
        String name;
        try {
          name = (String) nameMethod.invoke(e, nameArgs);
        }
        catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        StringBuilder str = new StringBuilder(e.getMessage());
        if (name != null) {
          str.append(decrypt(-356903610 - -10369, -356903610 - -6936, (int) SESSION_KEY)).append(name);
        }
        ((Logger) ReflectionBridge.c(6736368039849863879L, SESSION_KEY).get(null)).info(
            str.toString());
      }
      catch (Throwable ignored) {
        ((Logger) ReflectionBridge.c(6736368039849863879L, SESSION_KEY).get(null))
            .info(decrypt(-356903610 - -10366, 356903610 - 2523, (int) SESSION_KEY));
      }

      return null;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String decrypt(int id, int salt, int key) {
    int index = (id ^ key ^ 0x6387) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] c = ENCRYPTED_STRINGS[index].toCharArray();
      int eax;
      int ebx, ecx, edx;
      switch (c[0] & 0xff) {
        case 0:
          eax = 182;
          break;
        case 1:
          eax = 198;
          break;
        case 2:
          eax = 174;
          break;
        case 3:
          eax = 32;
          break;
        case 4:
          eax = 91;
          break;
        case 5:
          eax = 112;
          break;
        case 6:
          eax = 124;
          break;
        case 7:
          eax = 141;
          break;
        case 8:
          eax = 242;
          break;
        case 9:
          eax = 117;
          break;
        case 10:
          eax = 111;
          break;
        case 11:
          eax = 0;
          break;
        case 12:
          eax = 140;
          break;
        case 13:
          eax = 148;
          break;
        case 14:
          eax = 232;
          break;
        case 15:
          eax = 206;
          break;
        case 16:
          eax = 16;
          break;
        case 17:
          eax = 151;
          break;
        case 18:
          eax = 222;
          break;
        case 19:
          eax = 207;
          break;
        case 20:
          eax = 42;
          break;
        case 21:
          eax = 213;
          break;
        case 22:
          eax = 92;
          break;
        case 23:
          eax = 43;
          break;
        case 24:
          eax = 254;
          break;
        case 25:
          eax = 113;
          break;
        case 26:
          eax = 1;
          break;
        case 27:
          eax = 72;
          break;
        case 28:
          eax = 250;
          break;
        case 29:
          eax = 77;
          break;
        case 30:
          eax = 209;
          break;
        case 31:
          eax = 238;
          break;
        case 32:
          eax = 66;
          break;
        case 33:
          eax = 219;
          break;
        case 34:
          eax = 243;
          break;
        case 35:
          eax = 184;
          break;
        case 36:
          eax = 167;
          break;
        case 37:
          eax = 166;
          break;
        case 38:
          eax = 237;
          break;
        case 39:
          eax = 215;
          break;
        case 40:
          eax = 217;
          break;
        case 41:
          eax = 123;
          break;
        case 42:
          eax = 110;
          break;
        case 43:
          eax = 187;
          break;
        case 44:
          eax = 138;
          break;
        case 45:
          eax = 136;
          break;
        case 46:
          eax = 132;
          break;
        case 47:
          eax = 180;
          break;
        case 48:
          eax = 11;
          break;
        case 49:
          eax = 224;
          break;
        case 50:
          eax = 96;
          break;
        case 51:
          eax = 65;
          break;
        case 52:
          eax = 133;
          break;
        case 53:
          eax = 226;
          break;
        case 54:
          eax = 45;
          break;
        case 55:
          eax = 233;
          break;
        case 56:
          eax = 69;
          break;
        case 57:
          eax = 88;
          break;
        case 58:
          eax = 63;
          break;
        case 59:
          eax = 104;
          break;
        case 60:
          eax = 100;
          break;
        case 61:
          eax = 39;
          break;
        case 62:
          eax = 252;
          break;
        case 63:
          eax = 101;
          break;
        case 64:
          eax = 83;
          break;
        case 65:
          eax = 82;
          break;
        case 66:
          eax = 115;
          break;
        case 67:
          eax = 145;
          break;
        case 68:
          eax = 19;
          break;
        case 69:
          eax = 208;
          break;
        case 70:
          eax = 99;
          break;
        case 71:
          eax = 84;
          break;
        case 72:
          eax = 9;
          break;
        case 73:
          eax = 95;
          break;
        case 74:
          eax = 185;
          break;
        case 75:
          eax = 231;
          break;
        case 76:
          eax = 81;
          break;
        case 77:
          eax = 245;
          break;
        case 78:
          eax = 14;
          break;
        case 79:
          eax = 105;
          break;
        case 80:
          eax = 20;
          break;
        case 81:
          eax = 38;
          break;
        case 82:
          eax = 154;
          break;
        case 83:
          eax = 90;
          break;
        case 84:
          eax = 34;
          break;
        case 85:
          eax = 102;
          break;
        case 86:
          eax = 85;
          break;
        case 87:
          eax = 196;
          break;
        case 88:
          eax = 78;
          break;
        case 89:
          eax = 50;
          break;
        case 90:
          eax = 165;
          break;
        case 91:
          eax = 120;
          break;
        case 92:
          eax = 80;
          break;
        case 93:
          eax = 216;
          break;
        case 94:
          eax = 68;
          break;
        case 95:
          eax = 201;
          break;
        case 96:
          eax = 179;
          break;
        case 97:
          eax = 36;
          break;
        case 98:
          eax = 191;
          break;
        case 99:
          eax = 30;
          break;
        case 100:
          eax = 156;
          break;
        case 101:
          eax = 214;
          break;
        case 102:
          eax = 58;
          break;
        case 103:
          eax = 186;
          break;
        case 104:
          eax = 236;
          break;
        case 105:
          eax = 193;
          break;
        case 106:
          eax = 22;
          break;
        case 107:
          eax = 190;
          break;
        case 108:
          eax = 23;
          break;
        case 109:
          eax = 240;
          break;
        case 110:
          eax = 255;
          break;
        case 111:
          eax = 194;
          break;
        case 112:
          eax = 28;
          break;
        case 113:
          eax = 122;
          break;
        case 114:
          eax = 171;
          break;
        case 115:
          eax = 4;
          break;
        case 116:
          eax = 176;
          break;
        case 117:
          eax = 159;
          break;
        case 118:
          eax = 160;
          break;
        case 119:
          eax = 146;
          break;
        case 120:
          eax = 143;
          break;
        case 121:
          eax = 59;
          break;
        case 122:
          eax = 119;
          break;
        case 123:
          eax = 150;
          break;
        case 124:
          eax = 70;
          break;
        case 125:
          eax = 125;
          break;
        case 126:
          eax = 251;
          break;
        case 127:
          eax = 116;
          break;
        case 128:
          eax = 212;
          break;
        case 129:
          eax = 24;
          break;
        case 130:
          eax = 230;
          break;
        case 131:
          eax = 56;
          break;
        case 132:
          eax = 54;
          break;
        case 133:
          eax = 89;
          break;
        case 134:
          eax = 37;
          break;
        case 135:
          eax = 31;
          break;
        case 136:
          eax = 8;
          break;
        case 137:
          eax = 61;
          break;
        case 138:
          eax = 246;
          break;
        case 139:
          eax = 178;
          break;
        case 140:
          eax = 71;
          break;
        case 141:
          eax = 3;
          break;
        case 142:
          eax = 55;
          break;
        case 143:
          eax = 248;
          break;
        case 144:
          eax = 93;
          break;
        case 145:
          eax = 13;
          break;
        case 146:
          eax = 60;
          break;
        case 147:
          eax = 7;
          break;
        case 148:
          eax = 103;
          break;
        case 149:
          eax = 94;
          break;
        case 150:
          eax = 15;
          break;
        case 151:
          eax = 155;
          break;
        case 152:
          eax = 134;
          break;
        case 153:
          eax = 62;
          break;
        case 154:
          eax = 40;
          break;
        case 155:
          eax = 183;
          break;
        case 156:
          eax = 210;
          break;
        case 157:
          eax = 118;
          break;
        case 158:
          eax = 51;
          break;
        case 159:
          eax = 158;
          break;
        case 160:
          eax = 234;
          break;
        case 161:
          eax = 49;
          break;
        case 162:
          eax = 139;
          break;
        case 163:
          eax = 41;
          break;
        case 164:
          eax = 205;
          break;
        case 165:
          eax = 173;
          break;
        case 166:
          eax = 64;
          break;
        case 167:
          eax = 87;
          break;
        case 168:
          eax = 228;
          break;
        case 169:
          eax = 44;
          break;
        case 170:
          eax = 57;
          break;
        case 171:
          eax = 149;
          break;
        case 172:
          eax = 200;
          break;
        case 173:
          eax = 197;
          break;
        case 174:
          eax = 127;
          break;
        case 175:
          eax = 229;
          break;
        case 176:
          eax = 181;
          break;
        case 177:
          eax = 76;
          break;
        case 178:
          eax = 161;
          break;
        case 179:
          eax = 220;
          break;
        case 180:
          eax = 48;
          break;
        case 181:
          eax = 25;
          break;
        case 182:
          eax = 17;
          break;
        case 183:
          eax = 47;
          break;
        case 184:
          eax = 218;
          break;
        case 185:
          eax = 12;
          break;
        case 186:
          eax = 114;
          break;
        case 187:
          eax = 227;
          break;
        case 188:
          eax = 137;
          break;
        case 189:
          eax = 241;
          break;
        case 190:
          eax = 108;
          break;
        case 191:
          eax = 195;
          break;
        case 192:
          eax = 152;
          break;
        case 193:
          eax = 121;
          break;
        case 194:
          eax = 221;
          break;
        case 195:
          eax = 164;
          break;
        case 196:
          eax = 67;
          break;
        case 197:
          eax = 202;
          break;
        case 198:
          eax = 107;
          break;
        case 199:
          eax = 26;
          break;
        case 200:
          eax = 129;
          break;
        case 201:
          eax = 170;
          break;
        case 202:
          eax = 98;
          break;
        case 203:
          eax = 33;
          break;
        case 204:
          eax = 153;
          break;
        case 205:
          eax = 175;
          break;
        case 206:
          eax = 249;
          break;
        case 207:
          eax = 189;
          break;
        case 208:
          eax = 109;
          break;
        case 209:
          eax = 168;
          break;
        case 210:
          eax = 188;
          break;
        case 211:
          eax = 204;
          break;
        case 212:
          eax = 203;
          break;
        case 213:
          eax = 162;
          break;
        case 214:
          eax = 147;
          break;
        case 215:
          eax = 247;
          break;
        case 216:
          eax = 86;
          break;
        case 217:
          eax = 74;
          break;
        case 218:
          eax = 144;
          break;
        case 219:
          eax = 75;
          break;
        case 220:
          eax = 21;
          break;
        case 221:
          eax = 29;
          break;
        case 222:
          eax = 53;
          break;
        case 223:
          eax = 6;
          break;
        case 224:
          eax = 157;
          break;
        case 225:
          eax = 97;
          break;
        case 226:
          eax = 130;
          break;
        case 227:
          eax = 73;
          break;
        case 228:
          eax = 142;
          break;
        case 229:
          eax = 10;
          break;
        case 230:
          eax = 27;
          break;
        case 231:
          eax = 126;
          break;
        case 232:
          eax = 5;
          break;
        case 233:
          eax = 172;
          break;
        case 234:
          eax = 2;
          break;
        case 235:
          eax = 199;
          break;
        case 236:
          eax = 235;
          break;
        case 237:
          eax = 169;
          break;
        case 238:
          eax = 244;
          break;
        case 239:
          eax = 18;
          break;
        case 240:
          eax = 177;
          break;
        case 241:
          eax = 128;
          break;
        case 242:
          eax = 106;
          break;
        case 243:
          eax = 163;
          break;
        case 244:
          eax = 135;
          break;
        case 245:
          eax = 46;
          break;
        case 246:
          eax = 192;
          break;
        case 247:
          eax = 225;
          break;
        case 248:
          eax = 79;
          break;
        case 249:
          eax = 35;
          break;
        case 250:
          eax = 223;
          break;
        case 251:
          eax = 253;
          break;
        case 252:
          eax = 131;
          break;
        case 253:
          eax = 211;
          break;
        case 254:
          eax = 239;
          break;
        default:
          eax = 52;
          break;
      }
      ebx = eax;
      int mixed = salt ^ key;
      ecx = (mixed & 0xff) - ebx;
      if (ecx < 0) {
        ecx += 256;
      }
      edx = ((mixed & 0xffff) >>> 8) - ebx;
      if (edx < 0) {
        edx += 256;
      }
      for (int k = 0; k < c.length; k++) {
        if ((k % 2) == 0) {
          c[k] ^= ecx;
          ecx = ((ecx >>> 3 | ecx << 5) ^ c[k]) & 0xff;
        } else {
          c[k] ^= edx;
          edx = ((edx >>> 3 | edx << 5) ^ c[k]) & 0xff;
        }
      }
      STRING_CACHE[index] = new String(c).intern();
    }
    return STRING_CACHE[index];
  }

  // lets checked exceptions from reflective calls pass without being declared
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
