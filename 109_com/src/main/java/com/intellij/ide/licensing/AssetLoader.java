package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ErrorSource;
import com.intellij.ide.licensing.MissingEntry;
import com.intellij.licensing.model.Node2;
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

public final class AssetLoader implements Store {
  private static final Logger log;

  @NotNull
  private final ErrorSource provider;
  private final Date created;
  private final Date modified;
  private final String comment;
  private final String path;
  private final String source;
  private static final String[] strings;
  private static final String[] cache;

  static {
    long key = 43084474203657L;
    String[] table = new String[20];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0004';
    int offset = -1;
    int seed = 39;
    boolean lastBlock = false;
    // each chunk is prefixed by its length and xor-masked with the block seed
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 26;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 43;
            break;
          case 3:
            mask = 88;
            break;
          case 4:
            mask = 86;
            break;
          case 5:
            mask = 96;
            break;
          default:
            mask = 108;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      table[count++] = new String(chars).intern();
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
      seed = 28;
      lastBlock = true;
    }
    strings = table;
    cache = new String[20];
    log = Logger.getInstance(decode(1657249080 + 15987, 1657249080 + 5912, (int) key));
  }

  public AssetLoader(@NotNull ErrorSource errorSource, int random1, Date date1, @Nullable int random2, @NonNls Date date2, @Nullable @NonNls String regNum,
               @NonNls String str1, @NonNls String str2) {
    long key = (long) random1 << 32 | (long) random2 << 32 >>> 32;
    if (errorSource == null) {
      throwBadArguments(0);
    }
    provider = errorSource;
    path = str1;
    source = str2;
    created = date1;
    modified = date2;
    comment = regNum;
  }

  @Override
  public boolean exists(int random1, int random2) {
    try {
      String file = (String) ReflectionHelper.field(3403191682162543849L, (long) random1 << 32 | (long) random2 << 32 >>> 32).get(this);
      return new File(file).exists();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean delete(long l) {
    try {
      return FileUtil.delete(new File((String) ReflectionHelper.field(4345336104475484062L, l).get(this)));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void save(Node2 node2, long l) throws ActionTarget {
    try {
      long nameKey = l ^ 0x46bb245fb9e7L;
      long writeKey = l ^ 0x59877009e8faL;
      long serializeKey = l ^ 0x1d2095178658L;
      long valueKey = l ^ 0x552b963769e7L;
      String mode = Environment.getMode();
      try {
        try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream((String) ReflectionHelper.field(5242683398524939026L, l).get(this)))) {
          // two-byte header
          outputStream.write(255);
          outputStream.write(255);
          boolean matches = node2 instanceof BuildInfo;
          if (mode == null) {
            if (matches) {
              BuildInfo buildInfo = (BuildInfo) node2;
              Object[] params = ReflectionHelper.args(nameKey);
              Method method = ReflectionHelper.method(5326301494553547101L, l);
              String name;
              try {
                name = (String) method.invoke(buildInfo, params);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] writeParams = ReflectionHelper.args(outputStream,
                      decode(934398030 - (char) -26123, -934398030 - -(char) -17941, (int) l) + name, writeKey);
              Method write = ReflectionHelper.method(5242770883796502407L, l);
              try {
                write.invoke(null, writeParams);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            matches = node2 instanceof AbstractLicensedAsset;
          }
          if (l > 0L && mode == null) {
            if (matches) {
              Object[] headerParams = ReflectionHelper.args(outputStream,
                      decode(934398030 - (char) -26122, -934398030 - -19969, (int) l), writeKey);
              Method writeHeader = ReflectionHelper.method(5242770883796502407L, l);
              try {
                writeHeader.invoke(null, headerParams);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] encoderParams = ReflectionHelper.noArgs();
              Method encoderMethod = ReflectionHelper.method(5250299772013341318L, l);
              Object encoder;
              try {
                encoder = encoderMethod.invoke(null, encoderParams);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] serializeParams = ReflectionHelper.args(serializeKey, (AbstractLicensedAsset) node2);
              Method serializeMethod = ReflectionHelper.method(5242849939076594630L, l);
              byte[] data;
              try {
                data = (byte[]) serializeMethod.invoke(null, serializeParams);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] encodeParams = ReflectionHelper.args(data);
              Method encode = ReflectionHelper.method(5242622134272119797L, l);
              Object encoded;
              try {
                encoded = encode.invoke(encoder, encodeParams);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] valueParams = ReflectionHelper.args(outputStream, encoded, writeKey);
              Method writeValue = ReflectionHelper.method(5242770883796502407L, l);
              try {
                writeValue.invoke(null, valueParams);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            matches = node2 instanceof ErrorContext;
          }
          if (matches) {
            Object[] headerParams = ReflectionHelper.args(outputStream,
                    decode(934398030 - (char) -26125, -934398030 - -(char) -27096, (int) l), writeKey);
            Method writeHeader = ReflectionHelper.method(5242770883796502407L, l);
            try {
              writeHeader.invoke(null, headerParams);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] params = ReflectionHelper.args(valueKey);
            Method method = ReflectionHelper.method(5331749221194372890L, l);
            Object value;
            try {
              value = method.invoke(node2, params);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueParams = ReflectionHelper.args(outputStream, value, writeKey);
            Method writeValue = ReflectionHelper.method(5242770883796502407L, l);
            try {
              writeValue.invoke(null, valueParams);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (Throwable e) {
        Logger logger = (Logger) ReflectionHelper.field(5244304730377180005L, l).get(null);
        String message = e.getMessage();
        logger.info(decode(934398030 - (char) -26124, -934398030 - -24689, (int) l) + message);
        throw new LoadContext(this, e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static byte[] serialize(long l, AbstractLicensedAsset abstractLicensedAsset) throws IOException {
    try {
      long nameKey = l ^ 0x74b19443ccfbL;
      long userKey = l ^ 0x2a67c51340e6L;
      long assetKey = l ^ 0x1f15f9c91eb9L;
      int i = (int) (assetKey >>> 32);
      int i2 = (int) (assetKey << 32 >>> 32);
      String mode = Environment.getMode();
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      try (DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream)) {
        Object[] nameParams = ReflectionHelper.args(nameKey);
        Method nameMethod = ReflectionHelper.method(-3740660255902561807L, l);
        String name;
        try {
          name = (String) nameMethod.invoke(abstractLicensedAsset, nameParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        dataOutputStream.writeUTF(name);
        Object[] userParams = ReflectionHelper.args(userKey);
        Method userMethod = ReflectionHelper.method(-3740529194145215389L, l);
        String user;
        try {
          user = (String) userMethod.invoke(abstractLicensedAsset, userParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (mode == null) {
          user = user != null ? user : "";
        }
        dataOutputStream.writeUTF(user);
        Object[] assetParams = ReflectionHelper.args(i, i2);
        Method assetMethod = ReflectionHelper.method(-3740463041347570590L, l);
        Object asset;
        try {
          asset = assetMethod.invoke(abstractLicensedAsset, assetParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textParams = ReflectionHelper.noArgs();
        Method textMethod = ReflectionHelper.method(-3559338136150411914L, l);
        String text;
        try {
          text = (String) textMethod.invoke(asset, textParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (mode == null) {
          text = text != null ? text : "";
        }
        dataOutputStream.writeUTF(text);
      }
      return byteArrayOutputStream.toByteArray();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private Node2 parseItem(int i, String str, int i2) {
    try {
      long l = (long) i << 32 | (long) i2 << 32 >>> 32;
      long assetKey = l ^ 0x2eda1fb970a3L;
      long recordKey = l ^ 0x1b15276278d7L;
      int i3 = (int) (recordKey >>> 32);
      int i4 = (int) (recordKey << 32 >>> 32);
      String mode = Environment.getMode();
      boolean value2 = str.startsWith(decode(1831572180 - (char) -10787, 1831572180 - (char) -15498, (int) l));
      if (mode == null) {
        if (value2) {
          Object[] objects = ReflectionHelper.args(str.substring(decode(1831572180 - (char) -10787, 1831572180 - (char) -15498,
                  (int) l).length()), assetKey, ReflectionHelper.field(-2708498826543658805L, l).get(this),
                  ReflectionHelper.field(-2708589869517494027L, l).get(this));
          Method method = ReflectionHelper.method(-2708363334537991885L, l);
          try {
            return (AbstractLicensedAsset) method.invoke(this, objects);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        value2 = str.startsWith(decode(1831572180 - (char) -10786, -1831572180 - -(char) -18722, (int) l));
      }
      if (value2) {
        Object[] objects = ReflectionHelper.args(i3,
                str.substring(decode(1831572180 - (char) -10786, -1831572180 - -(char) -18722, (int) l).length()),
                i4, ReflectionHelper.field(-2708498826543658805L, l).get(this), ReflectionHelper.field(-2708589869517494027L, l).get(this));
        Method method = ReflectionHelper.method(-2708485996487049352L, l);
        try {
          return (LicenseRecord) method.invoke(this, objects);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // writes each char as two bytes, low byte first
  private static void writeString(final OutputStream outputStream, final String outMsg, long l) throws IOException {
    String mode = Environment.getMode();
    int index = 0;
    while (index < outMsg.length()) {
      char c = outMsg.charAt(index);
      byte by = (byte) (c & 0xff);
      byte by2 = (byte) (c >> 8 & 0xff);
      outputStream.write(by);
      outputStream.write(by2);
      index++;
      if (mode != null) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public Node2 loadAsset(long l) {
    try {
      long readKey = l ^ 0x59ace73ecff6L;
      long parseKey = l ^ 0x7cc0bd3ad3cfL;
      int i = (int) (parseKey >>> 32);
      int i2 = (int) (parseKey << 32 >>> 32);
      try {
        Object[] readParams = ReflectionHelper.args(readKey);
        Method read = ReflectionHelper.method(695086820338966553L, l);
        Object message;
        try {
          message = read.invoke(this, readParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseParams = ReflectionHelper.args(i, message, i2);
        Method parse = ReflectionHelper.method(695757470078800416L, l);
        try {
          return (Node2) parse.invoke(this, parseParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (FileNotFoundException notFound) {
      } catch (Throwable ex2) {
        ((Logger) ReflectionHelper.field(694286046189916672L, l).get(null)).info(ex2.getMessage());
      }
      return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @Nullable
  public BuildInfo loadRecord(long l) {
    try {
      long readKey = l ^ 0x23b26bc5b201L;
      long parseKey = l ^ 0x4f65bb382b13L;
      long normalizeKey = l ^ 0x77d716f08c90L;
      long fallbackKey = l ^ 0x783b0ceea083L;
      String mode = Environment.getMode();
      try {
        Object[] readParams = ReflectionHelper.args(readKey);
        Method read = ReflectionHelper.method(8381774884378205678L, l);
        Object record;
        try {
          record = read.invoke(this, readParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseParams = ReflectionHelper.args(record, parseKey);
        Method parse = ReflectionHelper.method(8382007369891022584L, l);
        try {
          return (BuildInfo) parse.invoke(null, parseParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        // no readable file: derive the value from the other sources in turn
        Object[] params = ReflectionHelper.args(ReflectionHelper.field(8381951626667985717L, l).get(this), normalizeKey);
        Method normalizeMethod = ReflectionHelper.method(8382118905078160245L, l);
        String brand;
        try {
          brand = (String) normalizeMethod.invoke(null, params);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object result = brand;
        if (mode == null && result == null) {
          Object[] envParams = ReflectionHelper.args(EnvironmentUtil.getValue(decode(1558946580 - (char) -28601,
                  1558946580 - 15590, (int) l)), normalizeKey);
          Method normalizeEnv = ReflectionHelper.method(8382118905078160245L, l);
          try {
            brand = (String) normalizeEnv.invoke(null, envParams);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          result = brand;
          if (l < 0L) {
            return (BuildInfo) result;
          }
          if (mode == null && result == null) {
            Object[] lookupParams = ReflectionHelper.args(decode(1558946580 - (char) -28600, 1558946580 - 28403, (int) l), null);
            Method lookup = ReflectionHelper.method(8558147615183787015L, l);
            Object found;
            try {
              found = lookup.invoke(null, lookupParams);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] foundParams = ReflectionHelper.args(found, normalizeKey);
            Method normalizeFound = ReflectionHelper.method(8382118905078160245L, l);
            try {
              brand = (String) normalizeFound.invoke(null, foundParams);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          result = brand;
        }
        Object[] fallbackParams = ReflectionHelper.args(fallbackKey, result);
        Method fallback = ReflectionHelper.method(8382111168500252946L, l);
        try {
          result = fallback.invoke(null, fallbackParams);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        return (BuildInfo) result;
      } catch (Throwable t) {
        return null;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String normalize(String path, long value) {
    String mode = Environment.getMode();
    String pathCopy = path;
    if (mode == null) {
      if (pathCopy == null) {
        return null;
      }
      pathCopy = path.strip();
    }
    String prefix = mode;
    if (value > 0L) {
      if (prefix != null) {
        return pathCopy;
      }
      prefix = decode(1243330020 - 6033, -1243330020 - 9772, (int) value);
    }
    if (StringUtilRt.startsWithIgnoreCase(pathCopy, prefix)) {
      return pathCopy;
    }
    if (mode != null) {
      return pathCopy;
    }
    if (StringUtilRt.startsWithIgnoreCase(pathCopy, decode(1243330020 - 6034, -1243330020 - 2412, (int) value))) {
      return pathCopy;
    }
    return null;
  }

  @Nullable
  private static BuildInfo parseRecord(String str, long l) {
    try {
      long recordKey = l ^ 0x375eb7d68b90L;
      String mode = Environment.getMode();
      StringTokenizer stringTokenizer = new StringTokenizer(str,
              decode(-405530580 + -(char) -8614, -405530580 + -(char) -1000, (int) l));
      if (mode == null) {
        Object[] params = ReflectionHelper.noArgs();
        Method hasMore = ReflectionHelper.method(6867214126918735521L, l);
        boolean value2;
        try {
          value2 = (Boolean) hasMore.invoke(stringTokenizer, params);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!value2) {
          return null;
        }
      }
      Object[] params = ReflectionHelper.noArgs();
      Method next = ReflectionHelper.method(6867257797550570892L, l);
      String token;
      try {
        token = (String) next.invoke(stringTokenizer, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String prefix = mode;
      if (l > 0L) {
        if (prefix == null && token == null) {
          return null;
        }
        prefix = decode(-405530580 + -(char) -8615, 405530580 + (char) -15103, (int) l);
      }
      if (mode == null) {
        if (!token.startsWith(prefix)) {
          return null;
        }
        prefix = decode(-405530580 + -(char) -8615, 405530580 + (char) -15103, (int) l);
      }
      int start = prefix.length();
      Object[] recordParams = ReflectionHelper.args(recordKey, token.substring(start));
      Method create = ReflectionHelper.method(6863612100685785601L, l);
      try {
        return (BuildInfo) create.invoke(null, recordParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // skips the two-byte header and reads chars stored as two bytes, low byte first
  private String readText(long l) throws IOException {
    try {
      String mode = Environment.getMode();
      try (InputStream stream = new BufferedInputStream(new FileInputStream((String) ReflectionHelper.field(-4152327084348616954L, l).get(this)))) {
        stream.read();
        stream.read();
        StringBuilder builder = new StringBuilder();
        while (true) {
          int low = stream.read();
          if (low == -1) {
            break;
          }
          int high = stream.read();
          String check = mode;
          if (l > 0L) {
            if (check == null) {
              if (high == -1) {
                break;
              }
              builder.append((char) ((high << 8) + low));
            }
            check = mode;
          }
          if (check != null) {
            break;
          }
        }
        return builder.toString();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private LicenseRecord createEntry(int secretKey, String source, int licId, Date created, Date modified) {
    try {
      long l = (long) secretKey << 32 | (long) licId << 32 >>> 32;
      long nameKey = l ^ 0x65932be359fcL;
      long recordKey = l ^ 0x3066b352c47dL;
      int i = (int) (recordKey >>> 32);
      int i2 = (int) (recordKey << 32 >>> 32);
      long reasonKey = l ^ 0x218ab002f328L;
      String mode = Environment.getMode();
      try {
        Object owner = ReflectionHelper.field(-6720874015231110136L, l).get(this);
        Object[] params = ReflectionHelper.args(nameKey);
        Method method = ReflectionHelper.method(-6916161929535666886L, l);
        String name;
        try {
          name = (String) method.invoke(owner, params);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new LicenseRecord(source, i, name, created, modified, i2);
      } catch (MissingEntry module) {
        Object[] params = ReflectionHelper.args(reasonKey);
        Method method = ReflectionHelper.method(-6658313056465441622L, l);
        String reason;
        try {
          reason = (String) method.invoke(module, params);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        StringBuilder stringBuilder = new StringBuilder(module.getMessage());
        Object o = mode;
        if (secretKey >= 0) {
          if (o != null) {
            return null;
          }
          o = reason;
        }
        if (secretKey > 0) {
          if (o != null) {
            stringBuilder.append(decode(1246344630 - (char) -3698, -1246213560 + -(char) -9427, (int) l))
                    .append(reason);
          }
          o = ReflectionHelper.field(-6720779468036523752L, l).get(null);
        }
        ((Logger) o).info(stringBuilder.toString());
        return null;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private AbstractLicensedAsset readEntry(String text, long l, Date createdAt, Date updatedAt) {
    try {
      long assetKey = l ^ 0x6385967682b0L;
      long reasonKey = l ^ 0x144588d9fb5cL;
      String mode = Environment.getMode();
      try {
        Object[] decoderParams = ReflectionHelper.noArgs();
        Method decoderMethod = ReflectionHelper.method(-6300473124292525384L, l);
        Object decoder;
        try {
          decoder = decoderMethod.invoke(null, decoderParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] decodeParams = ReflectionHelper.args(text);
        Method decodeMethod = ReflectionHelper.method(-6140277899872526622L, l);
        byte[] bytes;
        try {
          bytes = (byte[]) decodeMethod.invoke(decoder, decodeParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        AbstractLicensedAsset asset;
        try (DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String name = dataInputStream.readUTF();
          String user = dataInputStream.readUTF();
          String byteStr = dataInputStream.readUTF();
          Object[] params = ReflectionHelper.args(user, name, assetKey, ReflectionHelper.field(-6138796076944843652L, l).get(this),
                  createdAt, updatedAt, new EncodedAsset(byteStr));
          Method method = ReflectionHelper.method(-6066490386933655412L, l);
          try {
            asset = (AbstractLicensedAsset) method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return asset;
      } catch (MissingEntry missingEntry) {
        Object[] params = ReflectionHelper.args(reasonKey);
        Method method = ReflectionHelper.method(-6058223022281382690L, l);
        String value2;
        try {
          value2 = (String) method.invoke(missingEntry, params);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        StringBuilder stringBuilder = new StringBuilder(missingEntry.getMessage());
        Object o = mode;
        if (l > 0L) {
          if (o != null) {
            return null;
          }
          o = value2;
        }
        if (l > 0L) {
          if (o != null) {
            stringBuilder.append(decode(1922272620 + 16113, -1922272620 - -896, (int) l)).append(value2);
          }
          o = ReflectionHelper.field(-6138745621883211412L, l).get(null);
        }
        ((Logger) o).info(stringBuilder.toString());
      } catch (Throwable ex2) {
        ((Logger) ReflectionHelper.field(-6138745621883211412L, l).get(null))
                .info(decode(1922272620 + 16114, -1922272620 - 16553, (int) l));
      }
      return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void throwBadArguments(int i) {
    long l = 66407730793907L;
    String str = String.format(decode(-1053540660 - 5822, -1053540660 - 2861, (int) l),
            decode(-1053540660 - 5821, -1053540660 - -14652, (int) l),
            decode(-1053540660 - 5824, -1053540660 - -9138, (int) l),
            decode(-1053540660 - 5823, -1053540660 - -10846, (int) l));
    throw new IllegalArgumentException(str);
  }

  private static String decode(int i, int i2, int i3) {
    int index = (i ^ i3 ^ 0x65ad) & 0xffff;
    if (cache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 150; break;
        case 1: base = 75; break;
        case 2: base = 241; break;
        case 3: base = 162; break;
        case 4: base = 123; break;
        case 5: base = 52; break;
        case 6: base = 53; break;
        case 7: base = 20; break;
        case 8: base = 24; break;
        case 9: base = 80; break;
        case 10: base = 4; break;
        case 11: base = 81; break;
        case 12: base = 38; break;
        case 13: base = 94; break;
        case 14: base = 246; break;
        case 15: base = 95; break;
        case 16: base = 209; break;
        case 17: base = 70; break;
        case 18: base = 149; break;
        case 19: base = 161; break;
        case 20: base = 88; break;
        case 21: base = 248; break;
        case 22: base = 198; break;
        case 23: base = 240; break;
        case 24: base = 235; break;
        case 25: base = 96; break;
        case 26: base = 227; break;
        case 27: base = 202; break;
        case 28: base = 153; break;
        case 29: base = 114; break;
        case 30: base = 101; break;
        case 31: base = 60; break;
        case 32: base = 17; break;
        case 33: base = 56; break;
        case 34: base = 224; break;
        case 35: base = 109; break;
        case 36: base = 59; break;
        case 37: base = 134; break;
        case 38: base = 45; break;
        case 39: base = 86; break;
        case 40: base = 255; break;
        case 41: base = 179; break;
        case 42: base = 132; break;
        case 43: base = 30; break;
        case 44: base = 199; break;
        case 45: base = 35; break;
        case 46: base = 55; break;
        case 47: base = 117; break;
        case 48: base = 9; break;
        case 49: base = 133; break;
        case 50: base = 159; break;
        case 51: base = 216; break;
        case 52: base = 12; break;
        case 53: base = 142; break;
        case 54: base = 36; break;
        case 55: base = 69; break;
        case 56: base = 33; break;
        case 57: base = 171; break;
        case 58: base = 189; break;
        case 59: base = 143; break;
        case 60: base = 64; break;
        case 61: base = 178; break;
        case 62: base = 63; break;
        case 63: base = 54; break;
        case 64: base = 212; break;
        case 65: base = 39; break;
        case 66: base = 131; break;
        case 67: base = 62; break;
        case 68: base = 222; break;
        case 69: base = 27; break;
        case 70: base = 58; break;
        case 71: base = 249; break;
        case 72: base = 125; break;
        case 73: base = 137; break;
        case 74: base = 232; break;
        case 75: base = 205; break;
        case 76: base = 79; break;
        case 77: base = 77; break;
        case 78: base = 245; break;
        case 79: base = 8; break;
        case 80: base = 139; break;
        case 81: base = 242; break;
        case 82: base = 44; break;
        case 83: base = 138; break;
        case 84: base = 172; break;
        case 85: base = 19; break;
        case 86: base = 0; break;
        case 87: base = 7; break;
        case 88: base = 85; break;
        case 89: base = 107; break;
        case 90: base = 169; break;
        case 91: base = 128; break;
        case 92: base = 110; break;
        case 93: base = 34; break;
        case 94: base = 51; break;
        case 95: base = 208; break;
        case 96: base = 74; break;
        case 97: base = 156; break;
        case 98: base = 13; break;
        case 99: base = 253; break;
        case 100: base = 201; break;
        case 101: base = 217; break;
        case 102: base = 180; break;
        case 103: base = 140; break;
        case 104: base = 176; break;
        case 105: base = 84; break;
        case 106: base = 196; break;
        case 107: base = 197; break;
        case 108: base = 29; break;
        case 109: base = 203; break;
        case 110: base = 115; break;
        case 111: base = 127; break;
        case 112: base = 188; break;
        case 113: base = 14; break;
        case 114: base = 100; break;
        case 115: base = 238; break;
        case 116: base = 233; break;
        case 117: base = 252; break;
        case 118: base = 108; break;
        case 119: base = 145; break;
        case 120: base = 3; break;
        case 121: base = 225; break;
        case 122: base = 251; break;
        case 123: base = 23; break;
        case 124: base = 175; break;
        case 125: base = 48; break;
        case 126: base = 219; break;
        case 127: base = 113; break;
        case 128: base = 2; break;
        case 129: base = 93; break;
        case 130: base = 25; break;
        case 131: base = 250; break;
        case 132: base = 118; break;
        case 133: base = 87; break;
        case 134: base = 89; break;
        case 135: base = 124; break;
        case 136: base = 144; break;
        case 137: base = 43; break;
        case 138: base = 97; break;
        case 139: base = 57; break;
        case 140: base = 147; break;
        case 141: base = 71; break;
        case 142: base = 22; break;
        case 143: base = 111; break;
        case 144: base = 26; break;
        case 145: base = 104; break;
        case 146: base = 41; break;
        case 147: base = 102; break;
        case 148: base = 231; break;
        case 149: base = 141; break;
        case 150: base = 105; break;
        case 151: base = 167; break;
        case 152: base = 83; break;
        case 153: base = 67; break;
        case 154: base = 200; break;
        case 155: base = 42; break;
        case 156: base = 218; break;
        case 157: base = 130; break;
        case 158: base = 151; break;
        case 159: base = 220; break;
        case 160: base = 221; break;
        case 161: base = 126; break;
        case 162: base = 146; break;
        case 163: base = 166; break;
        case 164: base = 177; break;
        case 165: base = 122; break;
        case 166: base = 31; break;
        case 167: base = 11; break;
        case 168: base = 226; break;
        case 169: base = 99; break;
        case 170: base = 50; break;
        case 171: base = 207; break;
        case 172: base = 78; break;
        case 173: base = 72; break;
        case 174: base = 61; break;
        case 175: base = 103; break;
        case 176: base = 46; break;
        case 177: base = 49; break;
        case 178: base = 185; break;
        case 179: base = 210; break;
        case 180: base = 119; break;
        case 181: base = 192; break;
        case 182: base = 190; break;
        case 183: base = 223; break;
        case 184: base = 193; break;
        case 185: base = 15; break;
        case 186: base = 73; break;
        case 187: base = 157; break;
        case 188: base = 155; break;
        case 189: base = 68; break;
        case 190: base = 90; break;
        case 191: base = 254; break;
        case 192: base = 121; break;
        case 193: base = 148; break;
        case 194: base = 237; break;
        case 195: base = 158; break;
        case 196: base = 92; break;
        case 197: base = 187; break;
        case 198: base = 116; break;
        case 199: base = 37; break;
        case 200: base = 91; break;
        case 201: base = 163; break;
        case 202: base = 65; break;
        case 203: base = 16; break;
        case 204: base = 239; break;
        case 205: base = 32; break;
        case 206: base = 181; break;
        case 207: base = 129; break;
        case 208: base = 173; break;
        case 209: base = 106; break;
        case 210: base = 215; break;
        case 211: base = 184; break;
        case 212: base = 247; break;
        case 213: base = 160; break;
        case 214: base = 98; break;
        case 215: base = 182; break;
        case 216: base = 211; break;
        case 217: base = 47; break;
        case 218: base = 21; break;
        case 219: base = 6; break;
        case 220: base = 40; break;
        case 221: base = 76; break;
        case 222: base = 136; break;
        case 223: base = 28; break;
        case 224: base = 236; break;
        case 225: base = 168; break;
        case 226: base = 244; break;
        case 227: base = 18; break;
        case 228: base = 195; break;
        case 229: base = 82; break;
        case 230: base = 194; break;
        case 231: base = 183; break;
        case 232: base = 10; break;
        case 233: base = 228; break;
        case 234: base = 5; break;
        case 235: base = 234; break;
        case 236: base = 206; break;
        case 237: base = 165; break;
        case 238: base = 213; break;
        case 239: base = 170; break;
        case 240: base = 230; break;
        case 241: base = 154; break;
        case 242: base = 243; break;
        case 243: base = 112; break;
        case 244: base = 191; break;
        case 245: base = 152; break;
        case 246: base = 204; break;
        case 247: base = 214; break;
        case 248: base = 164; break;
        case 249: base = 120; break;
        case 250: base = 135; break;
        case 251: base = 229; break;
        case 252: base = 1; break;
        case 253: base = 174; break;
        case 254: base = 186; break;
        default: base = 66; break;
      }
      int seed = i2 ^ i3;
      int even = (seed & 0xff) - base;
      if (even < 0) {
        even += 256;
      }
      int odd = ((seed & 0xffff) >>> 8) - base;
      if (odd < 0) {
        odd += 256;
      }
      // even and odd positions use separate rolling masks
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
        }
      }
      cache[index] = new String(chars).intern();
    }
    return cache[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T) e;
  }
}
