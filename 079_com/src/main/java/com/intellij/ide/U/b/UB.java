package com.intellij.ide.U.b;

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

public final class UB implements G {
  private static final Logger Q;

  @NotNull
  private final com.intellij.ide.U.C Z;

  private final Date n;
  private final Date U;
  private final String b;
  private final String T;

  private final String o;

  private static final String[] a;
  private static final String[] c;

  public UB(@NotNull com.intellij.ide.U.C owner,
            long key,
            Date created,
            @Nullable Date expires, @NonNls short shortName, @Nullable @NonNls String label,
            @NonNls String filePath, @NonNls String fileName) {
    this.Z = owner;
    this.T = filePath;
    this.o = fileName;
    this.n = created;
    this.U = expires;
    this.b = label;
  }

  @Override
  public boolean Q(long fqn) {
    try {
      return new File((String) aq.c(-6894071979847685503L, fqn).get(this)).exists();
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public boolean U_3(long fqn) {
    try {
      return FileUtil.delete(new File((String) aq.c(6788340210607756519L, fqn).get(this)));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void U(com.intellij.U.o.Z crap, long writeState) throws n {
    try {
      long nameKey = writeState ^ 0x5aab494908cbL;
      long nameKeyHigh = nameKey >>> 16;
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long writeKey = writeState ^ 0x4c0bf19b8c21L;
      long serializeKey = writeState ^ 0x6ad6bfc97befL;
      long valueKey = writeState ^ 0x64141b0888e7L;
      int flowFlag = Qa.T();
      try {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream((String) aq.c(-6559360312926900694L, writeState).get(this)))) {
          // two 0xFF marker bytes precede the text
          out.write(255);
          out.write(255);

          boolean matches = crap instanceof ZS;
          if (flowFlag == 0) {
            if (matches) {
              ZS char_name = (ZS) crap;
              Object[] nameArgs = aq.a(nameKeyHigh, (short) nameKeyLow);
              Method nameMethod = aq.d(-6494074747965011625L, writeState);
              String fqn;
              try {
                fqn = (String) nameMethod.invoke(char_name, nameArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] headerArgs = aq.a(writeKey, out, a(-1275442170 - -4029, -1275442170 - -8058, (int) writeState) + fqn);
              Method writeMethod = aq.d(-6559492663206666708L, writeState);
              try {
                writeMethod.invoke(null, headerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            matches = crap instanceof ZD;
          }
          if (writeState > 0L && flowFlag == 0) {
            if (matches) {
              Object[] headerArgs = aq.a(writeKey, out, a(-1275442170 - -4028, -1275442170 - 4540, (int) writeState));
              Method writeMethod = aq.d(-6559492663206666708L, writeState);
              try {
                writeMethod.invoke(null, headerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] encoderArgs = aq.d();
              Method encoderMethod = aq.d(-6562498016913679497L, writeState);
              Object encoder;
              try {
                encoder = encoderMethod.invoke(null, encoderArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] serializeArgs = aq.a((ZD) crap, serializeKey);
              Method serializeMethod = aq.d(-6559267733242566768L, writeState);
              byte[] bytes;
              try {
                bytes = (byte[]) serializeMethod.invoke(null, serializeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] encodeArgs = aq.a(bytes);
              Method encodeMethod = aq.d(-6559036537607841703L, writeState);
              Object encoded;
              try {
                encoded = encodeMethod.invoke(encoder, encodeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] valueArgs = aq.a(writeKey, out, encoded);
              Method valueWriteMethod = aq.d(-6559492663206666708L, writeState);
              try {
                valueWriteMethod.invoke(null, valueArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            matches = crap instanceof E;
          }
          if (matches) {
            Object[] headerArgs = aq.a(writeKey, out, a(-1275442170 - -4027, -1275442170 - 463, (int) writeState));
            Method writeMethod = aq.d(-6559492663206666708L, writeState);
            try {
              writeMethod.invoke(null, headerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueArgs = aq.a(valueKey);
            Method valueMethod = aq.d(-6477010367315358756L, writeState);
            Object value;
            try {
              value = valueMethod.invoke(crap, valueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueWriteArgs = aq.a(writeKey, out, value);
            Method valueWriteMethod = aq.d(-6559492663206666708L, writeState);
            try {
              valueWriteMethod.invoke(null, valueWriteArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      catch (Throwable e) {
        Logger logger = (Logger) aq.c(-6564079960289433806L, writeState).get(null);
        logger.info(a(-1275442170 - -4026, 1275442170 + 14603, (int) writeState) + e.getMessage());
        throw new B(this, e);
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static byte[] U(ZD info, long writeState) throws IOException {
    try {
      long idKey = writeState ^ 0x505798d422cdL;
      long nameKey = writeState ^ 0x6704b17e3de9L;
      long licenceKey = writeState ^ 0x228cc7213213L;
      int flowFlag = Qa.o();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (DataOutputStream stream = new DataOutputStream(bytes)) {
        Object[] idArgs = aq.a(idKey);
        Method idMethod = aq.d(-2475414642713667576L, writeState);
        String id;
        try {
          id = (String) idMethod.invoke(info, idArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        stream.writeUTF(id);

        Object[] nameArgs = aq.a(nameKey);
        Method nameMethod = aq.d(-2475312131080833529L, writeState);
        String s;
        try {
          s = (String) nameMethod.invoke(info, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flowFlag != 0) {
          s = s != null ? s : "";
        }
        stream.writeUTF(s);

        Object[] licenceArgs = aq.a(licenceKey);
        Method licenceMethod = aq.d(-2476415103303750824L, writeState);
        Object licence;
        try {
          licence = licenceMethod.invoke(info, licenceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = aq.d();
        Method textMethod = aq.d(-2371184239532911082L, writeState);
        String s2;
        try {
          s2 = (String) textMethod.invoke(licence, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flowFlag != 0) {
          s2 = s2 != null ? s2 : "";
        }
        stream.writeUTF(s2);
      }

      return bytes.toByteArray();
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Nullable
  private com.intellij.U.o.Z U(long writeState, String includeName) {
    try {
      long responseKey = writeState ^ 0x43847933d0ebL;
      long entryKey = writeState ^ 0x7c46a9c581b4L;
      int flowFlag = Qa.o();
      boolean matches = includeName.startsWith(a(-573824460 - -28952, -573824460 - -(char) -27641, (int) writeState));
      if (flowFlag != 0) {
        if (matches) {
          Object[] args = aq.a(responseKey,
                  includeName.substring(a(-573824460 - -28952, -573824460 - -(char) -27641, (int) writeState).length()),
                  aq.c(7813861417948632209L, writeState).get(this), aq.c(7813952481402344762L, writeState).get(this));
          Method method = aq.d(7814007360326742531L, writeState);
          try {
            return (ZD) method.invoke(this, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = includeName.startsWith(a(-573824460 - -28953, 573824460 - (char) -12310, (int) writeState));
      }
      if (matches) {
        Object[] args = aq.a(includeName.substring(a(-573824460 - -28953, 573824460 - (char) -12310, (int) writeState).length()),
                aq.c(7813861417948632209L, writeState).get(this), aq.c(7813952481402344762L, writeState).get(this), entryKey);
        Method method = aq.d(7814051480864587016L, writeState);
        try {
          return (Zk) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // each char is written as two bytes, low byte first
  private static void U(long key, OutputStream writeState, String string) throws IOException {
    int flowFlag = Qa.T();
    int index = 0;
    while (index < string.length()) {
      char ch = string.charAt(index);
      byte lo = (byte) (ch & 0xff);
      byte hi = (byte) ((ch >> 8) & 0xff);
      writeState.write(lo);
      writeState.write(hi);
      index++;
      if (flowFlag != 0) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public com.intellij.U.o.Z U(long key, short keyPart) {
    try {
      long combined = key << 16 | (long) keyPart << 48 >>> 48;
      long readKey = combined ^ 0x264f9bb8d4f6L;
      long readKeyHigh = readKey >>> 16;
      int readKeyLow = (int) (readKey << 48 >>> 48);
      long resolveKey = combined ^ 0x4befe8c5b816L;
      try {
        Object[] readArgs = aq.a(readKeyHigh, (short) readKeyLow);
        Method readMethod = aq.d(-3135658466020022585L, combined);
        Object text;
        try {
          text = readMethod.invoke(this, readArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resolveArgs = aq.a(resolveKey, text);
        Method resolveMethod = aq.d(-3141699409873715894L, combined);
        try {
          return (com.intellij.U.o.Z) resolveMethod.invoke(this, resolveArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (FileNotFoundException e) {
        // nothing stored yet
      }
      catch (Throwable e) {
        ((Logger) aq.c(-3136041653148362833L, combined).get(null)).info(e.getMessage());
      }
      return null;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  @Nullable
  public ZS U(long key) {
    try {
      long readKey = key ^ 0x477ab9481b6cL;
      long readKeyHigh = readKey >>> 16;
      int readKeyLow = (int) (readKey << 48 >>> 48);
      long parseKey = key ^ 0x41c0533044d4L;
      long cleanKey = key ^ 0x6192322c90deL;
      long cleanKeyHigh = cleanKey >>> 16;
      int cleanKeyLow = (int) (cleanKey << 48 >>> 48);
      long fallbackParseKey = key ^ 0x36fa3ed7833L;
      int flowFlag = Qa.o();
      try {
        Object[] readArgs = aq.a(readKeyHigh, (short) readKeyLow);
        Method readMethod = aq.d(2009034278525921629L, key);
        Object text;
        try {
          text = readMethod.invoke(this, readArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = aq.a(text, parseKey);
        Method parseMethod = aq.d(2009167770234689011L, key);
        try {
          return (ZS) parseMethod.invoke(null, parseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException e) {
        // no readable file: fall back to the stored value, the environment and a lookup
        Object[] cleanArgs = aq.a(aq.c(2017069514611617644L, key).get(this), cleanKeyHigh, (short) cleanKeyLow);
        Method cleanMethod = aq.d(2017144058075627704L, key);
        String text;
        try {
          text = (String) cleanMethod.invoke(null, cleanArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object result = text;
        if (flowFlag != 0 && result == null) {
          Object[] envArgs = aq.a(EnvironmentUtil.getValue(a(402253830 - 836, 402253830 - 11570, (int) key)), cleanKeyHigh, (short) cleanKeyLow);
          Method envMethod = aq.d(2017144058075627704L, key);
          try {
            text = (String) envMethod.invoke(null, envArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          result = text;
          if (key < 0L) {
            return (ZS) result;
          }
          if (result == null) {
            Object[] lookupArgs = aq.a(a(402253830 - 835, -402253830 - 3297, (int) key), null);
            Method lookupMethod = aq.d(1830118730115321486L, key);
            Object lookedUp;
            try {
              lookedUp = lookupMethod.invoke(null, lookupArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] lookupCleanArgs = aq.a(lookedUp, cleanKeyHigh, (short) cleanKeyLow);
            Method lookupCleanMethod = aq.d(2017144058075627704L, key);
            try {
              text = (String) lookupCleanMethod.invoke(null, lookupCleanArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            result = text;
          }
        }
        Object[] fallbackArgs = aq.a(result, fallbackParseKey);
        Method fallbackMethod = aq.d(2017234160832290099L, key);
        try {
          result = fallbackMethod.invoke(null, fallbackArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        return (ZS) result;
      }
      catch (Throwable e) {
        return null;
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static String U(String value, long key, short keyPart) {
    try {
      long combined = key << 16 | (long) keyPart << 48 >>> 48;
      int flowFlag = Qa.T();
      if (flowFlag == 0) {
        if (value == null) {
          return null;
        }
        value = value.strip();
      }
      int id = flowFlag;
      if (keyPart < 0) {
        if (id != 0) {
          return value;
        }
        id = 634772010 - 26136;
      }
      if (StringUtilRt.startsWithIgnoreCase(value, a(id, 634772010 - (char) -12098, (int) combined))) {
        return value;
      }
      if (flowFlag != 0) {
        return value;
      }
      if (StringUtilRt.startsWithIgnoreCase(value, a(634772010 - 26135, 634772010 - (char) -26416, (int) combined))) {
        return value;
      }
      return null;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Nullable
  private static ZS U(String fqn, long key) {
    try {
      long parseKey = key ^ 0x42aff0dd3ce7L;
      int flowFlag = Qa.o();
      StringTokenizer st = new StringTokenizer(fqn, a(1154071350 - 6940, 1154071350 + 6677, (int) key));
      if (flowFlag != 0) {
        Object[] hasMoreArgs = aq.d();
        Method hasMoreMethod = aq.d(6857036397103110664L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) hasMoreMethod.invoke(st, hasMoreArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasMore) {
          return null;
        }
      }
      Object[] nextArgs = aq.d();
      Method nextMethod = aq.d(6857223799928553839L, key);
      String kind;
      try {
        kind = (String) nextMethod.invoke(st, nextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int offset = flowFlag;
      if (key >= 0L) {
        if (flowFlag != 0 && kind == null) {
          return null;
        }
        offset = 1154071350 - 6939;
        String header = a(offset, -1154071350 - 5397, (int) key);
        if (flowFlag != 0) {
          if (!kind.startsWith(header)) {
            return null;
          }
          header = a(1154071350 - 6939, -1154071350 - 5397, (int) key);
        }
        offset = header.length();
      }
      Object[] parseArgs = aq.a(kind.substring(offset), parseKey);
      Method parseMethod = aq.d(6857546305766513127L, key);
      try {
        return (ZS) parseMethod.invoke(null, parseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private String U_4(long key, short keyPart) throws IOException {
    try {
      long combined = key << 16 | (long) keyPart << 48 >>> 48;
      int flowFlag = Qa.T();
      InputStream stream = new BufferedInputStream(new FileInputStream((String) aq.c(40960533997996221L, combined).get(this)));
      try (stream) {
        // skip the two marker bytes
        stream.read();
        stream.read();

        StringBuilder str = new StringBuilder();
        while (true) {
          int low = stream.read();
          if (low == -1) {
            break;
          }
          int high = stream.read();
          if (keyPart > 0 && flowFlag == 0) {
            if (high == -1) {
              break;
            }
            str.append((char) ((high << 8) + low));
          }
          if (flowFlag != 0) {
            break;
          }
        }
        return str.toString();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private Zk U(String string, Date created, Date expires, long key) {
    try {
      long nameKey = key ^ 0x7690ebfd5abfL;
      long entryKey = key ^ 0xf9dac0377abL;
      long detailsKey = key ^ 0xf97a235020aL;
      long detailsKeyHigh = detailsKey >>> 16;
      int detailsKeyLow = (int) (detailsKey << 48 >>> 48);
      int flowFlag = Qa.T();
      try {
        Object owner = aq.c(-1307920318155805649L, key).get(this);
        Object[] nameArgs = aq.a(nameKey);
        Method nameMethod = aq.d(-1179673198379333771L, key);
        String name;
        try {
          name = (String) nameMethod.invoke(owner, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new Zk(entryKey, string, name, created, expires);
      }
      catch (com.intellij.ide.U.M e) {
        Object[] detailsArgs = aq.a(detailsKeyHigh, (short) detailsKeyLow);
        Method detailsMethod = aq.d(-1212141574283636742L, key);
        String s;
        try {
          s = (String) detailsMethod.invoke(e, detailsArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        StringBuilder message = new StringBuilder(e.getMessage());
        if (flowFlag != 0) {
          return null;
        }
        Object logger = s;
        if (key >= 0L) {
          if (s != null) {
            message.append(a(1946782710 - 30982, 1946782710 - 14417, (int) key)).append(s);
          }
          logger = aq.c(-1308087806236332531L, key).get(null);
        }
        ((Logger) logger).info(message.toString());
        return null;
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private ZD U(long hash, String string, Date created, Date expires) {
    try {
      long createKey = hash ^ 0x167103eb447fL;
      long detailsKey = hash ^ 0x305572c35355L;
      long detailsKeyHigh = detailsKey >>> 16;
      int detailsKeyLow = (int) (detailsKey << 48 >>> 48);
      int flowFlag = Qa.T();
      try {
        Object[] decoderArgs = aq.d();
        Method decoderMethod = aq.d(-4693019058028519381L, hash);
        Object decoder;
        try {
          decoder = decoderMethod.invoke(null, decoderArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] decodeArgs = aq.a(string);
        Method decodeMethod = aq.d(-4862171746768263372L, hash);
        byte[] bytes;
        try {
          bytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ZD result;
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
          final String glyphMask = in.readUTF();
          final String label = in.readUTF();
          final String layer = in.readUTF();

          Object[] createArgs = aq.a(createKey, label, glyphMask, aq.c(-4862081492253606544L, hash).get(this), created, expires,
                  new EncodedAsset(layer));
          Method createMethod = aq.d(-4785910670968407015L, hash);
          try {
            result = (ZD) createMethod.invoke(null, createArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      catch (com.intellij.ide.U.M e) {
        Object[] detailsArgs = aq.a(detailsKeyHigh, (short) detailsKeyLow);
        Method detailsMethod = aq.d(-4723532275937894747L, hash);
        String s;
        try {
          s = (String) detailsMethod.invoke(e, detailsArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        StringBuilder message = new StringBuilder(e.getMessage());
        if (flowFlag != 0) {
          return null;
        }
        Object logger = s;
        if (hash >= 0L) {
          if (s != null) {
            message.append(a(-1526834430 - -(char) -5972, -1526703360 + -(char) -1935, (int) hash)).append(s);
          }
          logger = aq.c(-4861773439390367918L, hash).get(null);
        }
        ((Logger) logger).info(message.toString());
      }
      catch (Throwable e) {
        ((Logger) aq.c(-4861773439390367918L, hash).get(null))
                .info(a(-1526834430 - -(char) -5973, 1526834430 - (char) -9856, (int) hash));
      }
      return null;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    long key = 81725631189200L;
    String[] decoded = new String[20];
    int count = 0;
    String blob = "";
    int blobLength = ""
            .length();
    char chunkLength = '\u0004';
    int charKey = 124;
    boolean lastBlob = false;
    int pos = -1;
    while (true) {
      ++pos;
      char[] ch = blob.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 7;
            break;
          case 1:
            mask = 46;
            break;
          case 2:
            mask = 107;
            break;
          case 3:
            mask = 93;
            break;
          case 4:
            mask = 74;
            break;
          case 5:
            mask = 40;
            break;
          default:
            mask = 72;
            break;
        }
        ch[index] = (char) (ch[index] ^ (charKey ^ mask));
        index++;
      } while (index < ch.length);
      decoded[count++] = new String(ch).intern();
      if ((pos += chunkLength) < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = ""
              .length();
      chunkLength = '\u0017';
      charKey = 14;
      lastBlob = true;
      pos = -1;
    }
    a = decoded;
    c = new String[20];
    Q = Logger.getInstance(a(-993510600 - -29117, -993510600 - -27675, (int) key));
  }

  private static String a(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xFFFFFC2A) & 0xFFFF;
    if (c[slot] == null) {
      int base;
      char[] chars = a[slot].toCharArray();
      switch (chars[0] & 0xFF) {
        case 0:
          base = 3;
          break;
        case 1:
          base = 116;
          break;
        case 2:
          base = 216;
          break;
        case 3:
          base = 23;
          break;
        case 4:
          base = 196;
          break;
        case 5:
          base = 141;
          break;
        case 6:
          base = 70;
          break;
        case 7:
          base = 109;
          break;
        case 8:
          base = 9;
          break;
        case 9:
          base = 147;
          break;
        case 10:
          base = 139;
          break;
        case 11:
          base = 20;
          break;
        case 12:
          base = 6;
          break;
        case 13:
          base = 80;
          break;
        case 14:
          base = 39;
          break;
        case 15:
          base = 112;
          break;
        case 16:
          base = 11;
          break;
        case 17:
          base = 188;
          break;
        case 18:
          base = 243;
          break;
        case 19:
          base = 220;
          break;
        case 20:
          base = 40;
          break;
        case 21:
          base = 51;
          break;
        case 22:
          base = 198;
          break;
        case 23:
          base = 10;
          break;
        case 24:
          base = 89;
          break;
        case 25:
          base = 99;
          break;
        case 26:
          base = 0;
          break;
        case 27:
          base = 246;
          break;
        case 28:
          base = 249;
          break;
        case 29:
          base = 148;
          break;
        case 30:
          base = 239;
          break;
        case 31:
          base = 17;
          break;
        case 32:
          base = 244;
          break;
        case 33:
          base = 162;
          break;
        case 34:
          base = 46;
          break;
        case 35:
          base = 186;
          break;
        case 36:
          base = 177;
          break;
        case 37:
          base = 52;
          break;
        case 38:
          base = 45;
          break;
        case 39:
          base = 86;
          break;
        case 40:
          base = 71;
          break;
        case 41:
          base = 27;
          break;
        case 42:
          base = 158;
          break;
        case 43:
          base = 252;
          break;
        case 44:
          base = 65;
          break;
        case 45:
          base = 120;
          break;
        case 46:
          base = 210;
          break;
        case 47:
          base = 79;
          break;
        case 48:
          base = 63;
          break;
        case 49:
          base = 12;
          break;
        case 50:
          base = 142;
          break;
        case 51:
          base = 194;
          break;
        case 52:
          base = 28;
          break;
        case 53:
          base = 117;
          break;
        case 54:
          base = 93;
          break;
        case 55:
          base = 96;
          break;
        case 56:
          base = 178;
          break;
        case 57:
          base = 123;
          break;
        case 58:
          base = 172;
          break;
        case 59:
          base = 161;
          break;
        case 60:
          base = 61;
          break;
        case 61:
          base = 78;
          break;
        case 62:
          base = 232;
          break;
        case 63:
          base = 173;
          break;
        case 64:
          base = 235;
          break;
        case 65:
          base = 24;
          break;
        case 66:
          base = 185;
          break;
        case 67:
          base = 195;
          break;
        case 68:
          base = 103;
          break;
        case 69:
          base = 119;
          break;
        case 70:
          base = 77;
          break;
        case 71:
          base = 48;
          break;
        case 72:
          base = 41;
          break;
        case 73:
          base = 165;
          break;
        case 74:
          base = 197;
          break;
        case 75:
          base = 228;
          break;
        case 76:
          base = 176;
          break;
        case 77:
          base = 167;
          break;
        case 78:
          base = 64;
          break;
        case 79:
          base = 37;
          break;
        case 80:
          base = 189;
          break;
        case 81:
          base = 85;
          break;
        case 82:
          base = 73;
          break;
        case 83:
          base = 22;
          break;
        case 84:
          base = 149;
          break;
        case 85:
          base = 222;
          break;
        case 86:
          base = 166;
          break;
        case 87:
          base = 248;
          break;
        case 88:
          base = 160;
          break;
        case 89:
          base = 82;
          break;
        case 90:
          base = 202;
          break;
        case 91:
          base = 107;
          break;
        case 92:
          base = 1;
          break;
        case 93:
          base = 16;
          break;
        case 94:
          base = 38;
          break;
        case 95:
          base = 87;
          break;
        case 96:
          base = 247;
          break;
        case 97:
          base = 250;
          break;
        case 98:
          base = 138;
          break;
        case 99:
          base = 214;
          break;
        case 100:
          base = 253;
          break;
        case 101:
          base = 234;
          break;
        case 102:
          base = 129;
          break;
        case 103:
          base = 30;
          break;
        case 104:
          base = 29;
          break;
        case 105:
          base = 229;
          break;
        case 106:
          base = 67;
          break;
        case 107:
          base = 180;
          break;
        case 108:
          base = 104;
          break;
        case 109:
          base = 156;
          break;
        case 110:
          base = 230;
          break;
        case 111:
          base = 179;
          break;
        case 112:
          base = 192;
          break;
        case 113:
          base = 132;
          break;
        case 114:
          base = 15;
          break;
        case 115:
          base = 203;
          break;
        case 116:
          base = 207;
          break;
        case 117:
          base = 42;
          break;
        case 118:
          base = 56;
          break;
        case 119:
          base = 171;
          break;
        case 120:
          base = 125;
          break;
        case 121:
          base = 150;
          break;
        case 122:
          base = 55;
          break;
        case 123:
          base = 201;
          break;
        case 124:
          base = 25;
          break;
        case 125:
          base = 121;
          break;
        case 126:
          base = 143;
          break;
        case 127:
          base = 14;
          break;
        case 128:
          base = 106;
          break;
        case 129:
          base = 7;
          break;
        case 130:
          base = 74;
          break;
        case 131:
          base = 59;
          break;
        case 132:
          base = 241;
          break;
        case 133:
          base = 237;
          break;
        case 134:
          base = 251;
          break;
        case 135:
          base = 175;
          break;
        case 136:
          base = 159;
          break;
        case 137:
          base = 98;
          break;
        case 138:
          base = 97;
          break;
        case 139:
          base = 33;
          break;
        case 140:
          base = 187;
          break;
        case 141:
          base = 218;
          break;
        case 142:
          base = 164;
          break;
        case 143:
          base = 174;
          break;
        case 144:
          base = 36;
          break;
        case 145:
          base = 233;
          break;
        case 146:
          base = 95;
          break;
        case 147:
          base = 8;
          break;
        case 148:
          base = 19;
          break;
        case 149:
          base = 113;
          break;
        case 150:
          base = 205;
          break;
        case 151:
          base = 227;
          break;
        case 152:
          base = 75;
          break;
        case 153:
          base = 90;
          break;
        case 154:
          base = 43;
          break;
        case 155:
          base = 136;
          break;
        case 156:
          base = 255;
          break;
        case 157:
          base = 190;
          break;
        case 158:
          base = 50;
          break;
        case 159:
          base = 60;
          break;
        case 160:
          base = 110;
          break;
        case 161:
          base = 212;
          break;
        case 162:
          base = 108;
          break;
        case 163:
          base = 224;
          break;
        case 164:
          base = 2;
          break;
        case 165:
          base = 128;
          break;
        case 166:
          base = 217;
          break;
        case 167:
          base = 140;
          break;
        case 168:
          base = 208;
          break;
        case 169:
          base = 181;
          break;
        case 170:
          base = 115;
          break;
        case 171:
          base = 102;
          break;
        case 172:
          base = 182;
          break;
        case 173:
          base = 157;
          break;
        case 174:
          base = 204;
          break;
        case 175:
          base = 124;
          break;
        case 176:
          base = 206;
          break;
        case 177:
          base = 163;
          break;
        case 178:
          base = 5;
          break;
        case 179:
          base = 223;
          break;
        case 180:
          base = 200;
          break;
        case 181:
          base = 134;
          break;
        case 182:
          base = 66;
          break;
        case 183:
          base = 34;
          break;
        case 184:
          base = 225;
          break;
        case 185:
          base = 114;
          break;
        case 186:
          base = 101;
          break;
        case 187:
          base = 53;
          break;
        case 188:
          base = 47;
          break;
        case 189:
          base = 170;
          break;
        case 190:
          base = 81;
          break;
        case 191:
          base = 231;
          break;
        case 192:
          base = 236;
          break;
        case 193:
          base = 254;
          break;
        case 194:
          base = 184;
          break;
        case 195:
          base = 127;
          break;
        case 196:
          base = 44;
          break;
        case 197:
          base = 31;
          break;
        case 198:
          base = 191;
          break;
        case 199:
          base = 83;
          break;
        case 200:
          base = 57;
          break;
        case 201:
          base = 126;
          break;
        case 202:
          base = 88;
          break;
        case 203:
          base = 199;
          break;
        case 204:
          base = 238;
          break;
        case 205:
          base = 155;
          break;
        case 206:
          base = 118;
          break;
        case 207:
          base = 13;
          break;
        case 208:
          base = 151;
          break;
        case 209:
          base = 144;
          break;
        case 210:
          base = 135;
          break;
        case 211:
          base = 219;
          break;
        case 212:
          base = 245;
          break;
        case 213:
          base = 4;
          break;
        case 214:
          base = 91;
          break;
        case 215:
          base = 130;
          break;
        case 216:
          base = 49;
          break;
        case 217:
          base = 94;
          break;
        case 218:
          base = 221;
          break;
        case 219:
          base = 169;
          break;
        case 220:
          base = 18;
          break;
        case 221:
          base = 32;
          break;
        case 222:
          base = 137;
          break;
        case 223:
          base = 145;
          break;
        case 224:
          base = 152;
          break;
        case 225:
          base = 54;
          break;
        case 226:
          base = 146;
          break;
        case 227:
          base = 72;
          break;
        case 228:
          base = 100;
          break;
        case 229:
          base = 211;
          break;
        case 230:
          base = 35;
          break;
        case 231:
          base = 242;
          break;
        case 232:
          base = 226;
          break;
        case 233:
          base = 92;
          break;
        case 234:
          base = 111;
          break;
        case 235:
          base = 105;
          break;
        case 236:
          base = 131;
          break;
        case 237:
          base = 215;
          break;
        case 238:
          base = 69;
          break;
        case 239:
          base = 84;
          break;
        case 240:
          base = 240;
          break;
        case 241:
          base = 76;
          break;
        case 242:
          base = 62;
          break;
        case 243:
          base = 209;
          break;
        case 244:
          base = 213;
          break;
        case 245:
          base = 154;
          break;
        case 246:
          base = 183;
          break;
        case 247:
          base = 58;
          break;
        case 248:
          base = 133;
          break;
        case 249:
          base = 68;
          break;
        case 250:
          base = 153;
          break;
        case 251:
          base = 168;
          break;
        case 252:
          base = 122;
          break;
        case 253:
          base = 26;
          break;
        case 254:
          base = 21;
          break;
        default:
          base = 193;
          break;
      }
      seed ^= key;
      int evenKey = (seed & 0xFF) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xFFFF) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      c[slot] = new String(chars).intern();
    }
    return c[slot];
  }

}
