package com.intellij.ide.license;

import com.intellij.account.model.AgreementComponent;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.AssetException;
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

public final class AssetFile implements AssetStorage {

  private static final Logger LOG;
  @NotNull
  private final ActionContext context;
  private final Date createdDate;
  private final Date updatedDate;
  private final String checksum;
  private final String path;
  private final String name;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public AssetFile(@NotNull int keyHigh, @NotNull ActionContext context, int keyMid, @Nullable int keyLow, @NonNls Date createdDate, @NonNls Date updatedDate, @Nullable String checksum,
                   @NonNls String path, @NonNls String name) {
    long key = ((long) keyHigh << 32) | ((long) keyMid << 48) >>> 32 | ((long) keyLow << 48) >>> 48;
    this.context = context;
    this.path = path;
    this.name = name;
    this.createdDate = createdDate;
    this.updatedDate = updatedDate;
    this.checksum = checksum;
  }


  @Override
  public boolean fileExists(long key) {
    try {
      return new File((String) ReflectionHelper.field(169774521130298121L, key).get(this)).exists();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }


  @Override
  public boolean deleteFile(long key) {
    try {
      return FileUtil.delete(new File((String) ReflectionHelper.field(-8540377173037113304L, key).get(this)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void writeAsset(AgreementComponent agreementComponent, long key) throws ReflectiveFailure {
    try {
      long textKey = key ^ 0x115cef30c3cbL;
      long charsKey = key ^ 0x2607ac996740L;
      long serializeKey = key ^ 0x240c5175bceaL;
      long dataKey = key ^ 0x172208f16feaL;
      int[] flags = BootstrapKeys.getFlags();

      try {
        try (OutputStream stm = new BufferedOutputStream(new FileOutputStream((String) ReflectionHelper.field(2545184301915113984L, key).get(this)))) {
          // two-byte header
          stm.write(0xFF);
          stm.write(0xFF);
          boolean matches = agreementComponent instanceof DateAware;
          if (flags == null) {
            if (matches) {
              DateAware holder = (DateAware) agreementComponent;
              Object[] textArgs = ReflectionHelper.args(textKey);
              Method textMethod = ReflectionHelper.method(2484208988512961478L, key);
              String text;
              try {
                text = (String) textMethod.invoke(holder, textArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] writeArgs = ReflectionHelper.args(stm, decodeString(-142735230 - -1522, 142735230 - 17853, (int) key) + text, charsKey);
              Method writeMethod = ReflectionHelper.method(2545307067626375036L, key);
              try {
                writeMethod.invoke(null, writeArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              return;
            }
            matches = agreementComponent instanceof EncodedLicensedAsset;
          }
          if (key >= 0L && flags == null) {
            if (matches) {
              Object[] prefixArgs = ReflectionHelper.args(stm, decodeString(-142735230 - -1523, -142735230 - -24275, (int) key), charsKey);
              Method prefixMethod = ReflectionHelper.method(2545307067626375036L, key);
              try {
                prefixMethod.invoke(null, prefixArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] encoderArgs = ReflectionHelper.noArgs();
              Method encoderMethod = ReflectionHelper.method(2544387173928535821L, key);
              Object encoder;
              try {
                encoder = encoderMethod.invoke(null, encoderArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] serializeArgs = ReflectionHelper.args(serializeKey, (EncodedLicensedAsset) agreementComponent);
              Method serializeMethod = ReflectionHelper.method(2545337242842333502L, key);
              byte[] bytes;
              try {
                bytes = (byte[]) serializeMethod.invoke(null, serializeArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] encodeArgs = ReflectionHelper.args(bytes);
              Method encodeMethod = ReflectionHelper.method(2545118980860083696L, key);
              Object encoded;
              try {
                encoded = encodeMethod.invoke(encoder, encodeArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] encodedArgs = ReflectionHelper.args(stm, encoded, charsKey);
              Method encodedMethod = ReflectionHelper.method(2545307067626375036L, key);
              try {
                encodedMethod.invoke(null, encodedArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              return;
            }
            matches = agreementComponent instanceof BaseType;
          }
          if (matches) {
            Object[] prefixArgs = ReflectionHelper.args(stm, decodeString(-142735230 - -1524, -142735230 - -16695, (int) key), charsKey);
            Method prefixMethod = ReflectionHelper.method(2545307067626375036L, key);
            try {
              prefixMethod.invoke(null, prefixArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Object[] dataArgs = ReflectionHelper.args(dataKey);
            Method dataMethod = ReflectionHelper.method(2481172681992152335L, key);
            Object data;
            try {
              data = dataMethod.invoke(agreementComponent, dataArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Object[] writeArgs = ReflectionHelper.args(stm, data, charsKey);
            Method writeMethod = ReflectionHelper.method(2545307067626375036L, key);
            try {
              writeMethod.invoke(null, writeArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }
        }
      } catch (Throwable t) {
        Logger logger = (Logger) ReflectionHelper.field(2545724964802535860L, key).get(null);
        String m = t.getMessage();
        logger.info(decodeString(-142735230 - -1525, -142735230 - -15234, (int) key) + m);
        throw new AssetWriteException(this, t);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static byte[] serializeAsset(long key, EncodedLicensedAsset license) throws IOException {
    try {
      long firstKey = key ^ 0x2e34f8e534b5L;
      long secondKey = key ^ 0x5e6b3251ada9L;
      long thirdKey = key ^ 0x76ef5962b941L;
      int[] flags = BootstrapKeys.getFlags();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      try (DataOutputStream stm = new DataOutputStream(bytes)) {
        Object[] firstArgs = ReflectionHelper.args(firstKey);
        Method firstMethod = ReflectionHelper.method(-7118037447718604860L, key);
        String first;
        try {
          first = (String) firstMethod.invoke(license, firstArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        stm.writeUTF(first);
        Object[] secondArgs = ReflectionHelper.args(secondKey);
        Method secondMethod = ReflectionHelper.method(-7117970112971061785L, key);
        String second;
        try {
          second = (String) secondMethod.invoke(license, secondArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        String secondValue;
        try {
          secondValue = second;
          if (flags == null) {
            secondValue = (secondValue != null ? second : "");
          }
        } catch (Throwable t) {
          throw asThrowable(t);
        }
        stm.writeUTF(secondValue);
        Object[] thirdArgs = ReflectionHelper.args(thirdKey);
        Method thirdMethod = ReflectionHelper.method(-7118452561011642847L, key);
        Object third;
        try {
          third = thirdMethod.invoke(license, thirdArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Object[] textArgs = ReflectionHelper.noArgs();
        Method textMethod = ReflectionHelper.method(-6936905672971813728L, key);
        String text;
        try {
          text = (String) textMethod.invoke(third, textArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        String textValue;
        try {
          textValue = text;
          if (flags == null) {
            textValue = (textValue != null ? text : "");
          }
        } catch (Throwable t) {
          throw asThrowable(t);
        }
        stm.writeUTF(textValue);
      }
      return bytes.toByteArray();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private AgreementComponent parseEntry(String str, long key) {
    try {
      long assetKey = key ^ 0x51eea9451634L;
      long validatorKey = key ^ 0x724ce7dd0086L;
      int[] flags = BootstrapKeys.getFlags();
      boolean startsWith = str.startsWith(decodeString(1638637140 - (char) -26158, 1638637140 - (char) -32765, (int) key));
      if (flags == null) {
        if (startsWith) {
          Object[] assetArgs = ReflectionHelper.args(str.substring(decodeString(1638637140 - (char) -26158, 1638637140 - (char) -32765,
                                                                                (int) key).length()),
                                                     ReflectionHelper.field(3000418515317277750L, key).get(this), assetKey,
                                                     ReflectionHelper.field(3000468108398403587L, key).get(this));
          Method assetMethod = ReflectionHelper.method(2999984252332705748L, key);
          try {
            return (EncodedLicensedAsset) assetMethod.invoke(this, assetArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        startsWith = str.startsWith(decodeString(1638637140 - (char) -26159, 1638637140 - 21805, (int) key));
      }
      if (startsWith) {
        Object[] validatorArgs = ReflectionHelper.args(str.substring(decodeString(1638637140 - (char) -26159, 1638637140 - 21805, (int) key).length()),
                                                       ReflectionHelper.field(3000418515317277750L, key).get(this),
                                                       validatorKey, ReflectionHelper.field(3000468108398403587L, key).get(this));
        Method validatorMethod = ReflectionHelper.method(3000080090905344101L, key);
        try {
          return (KeyValidator) validatorMethod.invoke(this, validatorArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // each character is written as two bytes, low byte first
  private static void writeChars(OutputStream stream, String s, long key) throws IOException {
    int[] flags = BootstrapKeys.getFlags();
    int v = 0;
    while (v < s.length()) {
      char c = s.charAt(v);
      byte most = (byte) (c & 0xFF);
      byte least = (byte) ((c >> 8) & 0xFF);

      stream.write(most);
      stream.write(least);
      v++;
      if (flags != null) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public AgreementComponent loadAsset(long key) {
    try {
      long readKey = key ^ 0x49da239d9b41L;
      long parseKey = key ^ 0x7bffa3aeacecL;
      try {
        Object[] readArgs = ReflectionHelper.args(readKey);
        Method readMethod = ReflectionHelper.method(-8842047926022803466L, key);
        Object text;
        try {
          text = readMethod.invoke(this, readArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Object[] parseArgs = ReflectionHelper.args(text, parseKey);
        Method parseMethod = ReflectionHelper.method(-8840834188147685764L, key);
        try {
          return (AgreementComponent) parseMethod.invoke(this, parseArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      } catch (FileNotFoundException e) {
        // no stored file: nothing to load
      } catch (Throwable e) {
        ((Logger) ReflectionHelper.field(-8842171878759102550L, key).get(null)).info(e.getMessage());
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @Nullable
  public DateAware loadLocal(long key) {
    try {
      long readKey = key ^ 0x4f9623de90edL;
      long parseKey = key ^ 0x51cbc388cb34L;
      long valueKey = key ^ 0x7685a90c804aL;
      long holderKey = key ^ 0x73c035c7d67bL;
      int keyHigh = (int) (holderKey >>> 32);
      int keyMid = (int) ((holderKey << 32) >>> 48);
      int keyLow = (int) ((holderKey << 48) >>> 48);
      int[] flags = BootstrapKeys.getFlags();
      try {
        Object[] readArgs = ReflectionHelper.args(readKey);
        Method readMethod = ReflectionHelper.method(-8149621905680407462L, key);
        Object text;
        try {
          text = readMethod.invoke(this, readArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Object[] parseArgs = ReflectionHelper.args(text, parseKey);
        Method parseMethod = ReflectionHelper.method(-8151111274374989930L, key);
        try {
          return (DateAware) parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      } catch (IOException e) {
        // the stored data could not be read: resolve the value from other sources
        Object[] valueArgs = ReflectionHelper.args(valueKey, ReflectionHelper.field(-8151197115040980764L, key).get(this));
        Method valueMethod = ReflectionHelper.method(-8150997561372328837L, key);
        String value;
        try {
          value = (String) valueMethod.invoke(null, valueArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        if (flags == null && value == null) {
          Object[] envArgs = ReflectionHelper.args(valueKey,
                                                   EnvironmentUtil.getValue(decodeString(-1035584070 - -26118, 1035584070 - 27826, (int) key)));
          Method envMethod = ReflectionHelper.method(-8150997561372328837L, key);
          try {
            value = (String) envMethod.invoke(null, envArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          if (flags == null && value == null) {
            Object[] propertyArgs = ReflectionHelper.args(decodeString(-1035584070 - -26119, -1035584070 - -(char) -21925, (int) key), null);
            Method propertyMethod = ReflectionHelper.method(-8325019901921833569L, key);
            Object property;
            try {
              property = propertyMethod.invoke(null, propertyArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Object[] fallbackArgs = ReflectionHelper.args(valueKey, property);
            Method fallbackMethod = ReflectionHelper.method(-8150997561372328837L, key);
            try {
              value = (String) fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }
        }
        Object[] holderArgs = ReflectionHelper.args(keyHigh, value, keyMid, keyLow);
        Method holderMethod = ReflectionHelper.method(-8151023095173541773L, key);
        try {
          return (DateAware) holderMethod.invoke(null, holderArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      } catch (Throwable e) {
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String stripMarker(long key, String value) {
    try {
      int[] flags = BootstrapKeys.getFlags();
      String stripped = value;
      if (flags == null) {
        if (stripped == null) {
          return null;
        }
        stripped = value.strip();
      }
      if (flags != null) {
        return stripped;
      }
      if (StringUtilRt.startsWithIgnoreCase(stripped, decodeString(1799984310 + (char) -28978, -1799984310 + -(char) -14337,
                                                                   (int) key)) || StringUtilRt
        .startsWithIgnoreCase(stripped, decodeString(1799984310 + (char) -28977, 1799984310 + (char) -8189, (int) key))) {
        return stripped;
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static DateAware parseLine(String str, long key) {
    try {
      long holderKey = key ^ 0x220bf64f1d4fL;
      int keyHigh = (int) (holderKey >>> 32);
      int keyMid = (int) ((holderKey << 32) >>> 48);
      int keyLow = (int) ((holderKey << 48) >>> 48);
      int[] flags = BootstrapKeys.getFlags();
      StringTokenizer st = new StringTokenizer(str, decodeString(30277170 + 27334, -30277170 - 794, (int) key));
      if (flags == null) {
        Object[] hasMoreArgs = ReflectionHelper.noArgs();
        Method hasMoreMethod = ReflectionHelper.method(5032365303653756313L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) hasMoreMethod.invoke(st, hasMoreArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        if (!hasMore) {
          return null;
        }
      }
      Object[] nextArgs = ReflectionHelper.noArgs();
      Method nextMethod = ReflectionHelper.method(5032439506581545080L, key);
      String token;
      try {
        token = (String) nextMethod.invoke(st, nextArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      String s = token;
      if (key > 0L && flags == null) {
        if (s == null) {
          return null;
        }
        s = token;
      }
      int keyPart = 30277170 + 27335;
      if (key >= 0L) {
        String prefix = decodeString(keyPart, -30277170 - 30283, (int) key);
        if (flags == null) {
          if (!s.startsWith(prefix)) {
            return null;
          }
          s = token;
          prefix = decodeString(30277170 + 27335, -30277170 - 30283, (int) key);
        }
        s = s.substring(prefix.length());
        keyPart = keyHigh;
      }
      Object[] holderArgs = ReflectionHelper.args(keyPart, s, keyMid, keyLow);
      Method holderMethod = ReflectionHelper.method(5032190278692625223L, key);
      try {
        return (DateAware) holderMethod.invoke(null, holderArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private String readText(long key) throws IOException {
    try {
      int[] flags = BootstrapKeys.getFlags();
      try (InputStream stream = new BufferedInputStream(new FileInputStream((String) ReflectionHelper.field(2161745202722784570L, key).get(this)))) {
        // skip the two-byte header
        stream.read();
        stream.read();
        StringBuilder sb = new StringBuilder();
        // characters are stored as byte pairs, low byte first
        while (true) {
          int first = stream.read();
          if (first == -1) {
            break;
          }
          int second = stream.read();
          if (key >= 0L && flags == null) {
            if (second == -1) {
              break;
            }
            sb.append((char) ((second << 8) + first));
          }
          if (flags != null) {
            break;
          }
        }
        return sb.toString();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private KeyValidator createEntry(String code, Date activeUntil, long key, Date expirationDate) {
    try {
      long encodeKey = key ^ 0xfd01ec4eb66L;
      int keyHigh = (int) (encodeKey >>> 32);
      int keyMid = (int) ((encodeKey << 32) >>> 48);
      int keyLow = (int) ((encodeKey << 48) >>> 48);
      long validatorKey = key ^ 0x6c46cd1cdd1dL;
      long detailsKey = key ^ 0x661fd465ddeaL;
      int[] flags = BootstrapKeys.getFlags();
      try {
        Object holder = ReflectionHelper.field(2963391638051745333L, key).get(this);
        Object[] encodeArgs = ReflectionHelper.args(keyHigh, keyMid, keyLow);
        Method encodeMethod = ReflectionHelper.method(3143166141355545237L, key);
        String encoded;
        try {
          encoded = (String) encodeMethod.invoke(holder, encodeArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        return new KeyValidator(code, encoded, activeUntil, expirationDate, validatorKey);
      } catch (AssetException e) {
        Object[] detailsArgs = ReflectionHelper.args(detailsKey);
        Method detailsMethod = ReflectionHelper.method(2882877751298438041L, key);
        String s;
        try {
          s = (String) detailsMethod.invoke(e, detailsArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        StringBuilder message = new StringBuilder(e.getMessage());
        if (flags != null) {
          return null;
        }
        Object target = s;
        if (key >= 0L) {
          if (target != null) {
            message.append(decodeString(-2039055990 - 30078, 2039055990 + 4159, (int) key)).append(s);
          }
          target = ReflectionHelper.field(2963441352088366016L, key).get(null);
        }
        ((Logger) target).info(message.toString());
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private EncodedLicensedAsset readAsset(String code, Date expiration, long key, Date activeUntil) {
    try {
      long assetKey = key ^ 0x5563dbfb366eL;
      long detailsKey = key ^ 0x45bd9afdcb58L;
      int[] flags = BootstrapKeys.getFlags();
      try {
        Object[] decoderArgs = ReflectionHelper.noArgs();
        Method decoderMethod = ReflectionHelper.method(4452936278163453486L, key);
        Object decoder;
        try {
          decoder = decoderMethod.invoke(null, decoderArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Object[] decodeArgs = ReflectionHelper.args(code);
        Method decodeMethod = ReflectionHelper.method(4580955163602129904L, key);
        byte[] bytes;
        try {
          bytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        EncodedLicensedAsset asset;
        try (DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String first = stream.readUTF();
          String second = stream.readUTF();
          String third = stream.readUTF();
          Object[] assetArgs = ReflectionHelper.args(second, first, ReflectionHelper.field(4580784640120846471L, key).get(this), expiration,
                                                     assetKey, activeUntil, new EncodedAsset(third));
          Method assetMethod = ReflectionHelper.method(4508290428291959995L, key);
          try {
            asset = (EncodedLicensedAsset) assetMethod.invoke(null, assetArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return asset;
      } catch (AssetException e) {
        Object[] detailsArgs = ReflectionHelper.args(detailsKey);
        Method detailsMethod = ReflectionHelper.method(4517156228448462123L, key);
        String s;
        try {
          s = (String) detailsMethod.invoke(e, detailsArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        StringBuilder message = new StringBuilder(e.getMessage());
        if (flags != null) {
          return null;
        }
        Object target = s;
        if (key >= 0L) {
          if (target != null) {
            message.append(decodeString(-923912430 - 9299, 923912430 + 1583, (int) key)).append(s);
          }
          target = ReflectionHelper.field(4580831072718568818L, key).get(null);
        }
        ((Logger) target).info(message.toString());
      } catch (Throwable e) {
        ((Logger) ReflectionHelper
          .field(4580831072718568818L, key).get(null)).info(decodeString(-923912430 - 9302, -923912430 - 9123, (int) key));
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Throwable asThrowable(Throwable t) {
    return t;
  }

  private static String decodeString(int slotKey, int cipherKey, int seed) {
    int index = (slotKey ^ seed ^ 0x2e13) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift = 0;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 238;
          break;
        case 1:
          shift = 89;
          break;
        case 2:
          shift = 31;
          break;
        case 3:
          shift = 47;
          break;
        case 4:
          shift = 142;
          break;
        case 5:
          shift = 192;
          break;
        case 6:
          shift = 200;
          break;
        case 7:
          shift = 239;
          break;
        case 8:
          shift = 116;
          break;
        case 9:
          shift = 125;
          break;
        case 10:
          shift = 140;
          break;
        case 11:
          shift = 221;
          break;
        case 12:
          shift = 172;
          break;
        case 13:
          shift = 129;
          break;
        case 14:
          shift = 51;
          break;
        case 15:
          shift = 162;
          break;
        case 16:
          shift = 120;
          break;
        case 17:
          shift = 88;
          break;
        case 18:
          shift = 220;
          break;
        case 19:
          shift = 225;
          break;
        case 20:
          shift = 252;
          break;
        case 21:
          shift = 60;
          break;
        case 22:
          shift = 92;
          break;
        case 23:
          shift = 82;
          break;
        case 24:
          shift = 176;
          break;
        case 25:
          shift = 159;
          break;
        case 26:
          shift = 41;
          break;
        case 27:
          shift = 55;
          break;
        case 28:
          shift = 96;
          break;
        case 29:
          shift = 80;
          break;
        case 30:
          shift = 160;
          break;
        case 31:
          shift = 113;
          break;
        case 32:
          shift = 130;
          break;
        case 33:
          shift = 72;
          break;
        case 34:
          shift = 229;
          break;
        case 35:
          shift = 186;
          break;
        case 36:
          shift = 241;
          break;
        case 37:
          shift = 231;
          break;
        case 38:
          shift = 57;
          break;
        case 39:
          shift = 168;
          break;
        case 40:
          shift = 59;
          break;
        case 41:
          shift = 149;
          break;
        case 42:
          shift = 250;
          break;
        case 43:
          shift = 67;
          break;
        case 44:
          shift = 177;
          break;
        case 45:
          shift = 68;
          break;
        case 46:
          shift = 164;
          break;
        case 47:
          shift = 216;
          break;
        case 48:
          shift = 21;
          break;
        case 49:
          shift = 128;
          break;
        case 50:
          shift = 182;
          break;
        case 51:
          shift = 143;
          break;
        case 52:
          shift = 222;
          break;
        case 53:
          shift = 205;
          break;
        case 54:
          shift = 153;
          break;
        case 55:
          shift = 79;
          break;
        case 56:
          shift = 237;
          break;
        case 57:
          shift = 32;
          break;
        case 58:
          shift = 232;
          break;
        case 59:
          shift = 53;
          break;
        case 60:
          shift = 141;
          break;
        case 61:
          shift = 235;
          break;
        case 62:
          shift = 161;
          break;
        case 63:
          shift = 185;
          break;
        case 64:
          shift = 207;
          break;
        case 65:
          shift = 9;
          break;
        case 66:
          shift = 103;
          break;
        case 67:
          shift = 62;
          break;
        case 68:
          shift = 100;
          break;
        case 69:
          shift = 133;
          break;
        case 70:
          shift = 137;
          break;
        case 71:
          shift = 230;
          break;
        case 72:
          shift = 30;
          break;
        case 73:
          shift = 189;
          break;
        case 74:
          shift = 194;
          break;
        case 75:
          shift = 150;
          break;
        case 76:
          shift = 97;
          break;
        case 77:
          shift = 251;
          break;
        case 78:
          shift = 90;
          break;
        case 79:
          shift = 37;
          break;
        case 80:
          shift = 98;
          break;
        case 81:
          shift = 131;
          break;
        case 82:
          shift = 165;
          break;
        case 83:
          shift = 208;
          break;
        case 84:
          shift = 48;
          break;
        case 85:
          shift = 69;
          break;
        case 86:
          shift = 223;
          break;
        case 87:
          shift = 171;
          break;
        case 88:
          shift = 14;
          break;
        case 89:
          shift = 170;
          break;
        case 90:
          shift = 134;
          break;
        case 91:
          shift = 188;
          break;
        case 92:
          shift = 151;
          break;
        case 93:
          shift = 106;
          break;
        case 94:
          shift = 8;
          break;
        case 95:
          shift = 0;
          break;
        case 96:
          shift = 146;
          break;
        case 97:
          shift = 121;
          break;
        case 98:
          shift = 50;
          break;
        case 99:
          shift = 58;
          break;
        case 100:
          shift = 102;
          break;
        case 101:
          shift = 132;
          break;
        case 102:
          shift = 127;
          break;
        case 103:
          shift = 28;
          break;
        case 104:
          shift = 246;
          break;
        case 105:
          shift = 124;
          break;
        case 106:
          shift = 54;
          break;
        case 107:
          shift = 174;
          break;
        case 108:
          shift = 213;
          break;
        case 109:
          shift = 157;
          break;
        case 110:
          shift = 111;
          break;
        case 111:
          shift = 16;
          break;
        case 112:
          shift = 233;
          break;
        case 113:
          shift = 91;
          break;
        case 114:
          shift = 26;
          break;
        case 115:
          shift = 228;
          break;
        case 116:
          shift = 152;
          break;
        case 117:
          shift = 139;
          break;
        case 118:
          shift = 191;
          break;
        case 119:
          shift = 144;
          break;
        case 120:
          shift = 154;
          break;
        case 121:
          shift = 105;
          break;
        case 122:
          shift = 77;
          break;
        case 123:
          shift = 193;
          break;
        case 124:
          shift = 70;
          break;
        case 125:
          shift = 226;
          break;
        case 126:
          shift = 156;
          break;
        case 127:
          shift = 40;
          break;
        case 128:
          shift = 109;
          break;
        case 129:
          shift = 199;
          break;
        case 130:
          shift = 34;
          break;
        case 131:
          shift = 245;
          break;
        case 132:
          shift = 2;
          break;
        case 133:
          shift = 183;
          break;
        case 134:
          shift = 117;
          break;
        case 135:
          shift = 73;
          break;
        case 136:
          shift = 212;
          break;
        case 137:
          shift = 81;
          break;
        case 138:
          shift = 12;
          break;
        case 139:
          shift = 27;
          break;
        case 140:
          shift = 108;
          break;
        case 141:
          shift = 179;
          break;
        case 142:
          shift = 254;
          break;
        case 143:
          shift = 42;
          break;
        case 144:
          shift = 20;
          break;
        case 145:
          shift = 248;
          break;
        case 146:
          shift = 155;
          break;
        case 147:
          shift = 247;
          break;
        case 148:
          shift = 65;
          break;
        case 149:
          shift = 147;
          break;
        case 150:
          shift = 56;
          break;
        case 151:
          shift = 197;
          break;
        case 152:
          shift = 136;
          break;
        case 153:
          shift = 39;
          break;
        case 154:
          shift = 190;
          break;
        case 155:
          shift = 18;
          break;
        case 156:
          shift = 242;
          break;
        case 157:
          shift = 5;
          break;
        case 158:
          shift = 214;
          break;
        case 159:
          shift = 234;
          break;
        case 160:
          shift = 61;
          break;
        case 161:
          shift = 145;
          break;
        case 162:
          shift = 87;
          break;
        case 163:
          shift = 63;
          break;
        case 164:
          shift = 44;
          break;
        case 165:
          shift = 184;
          break;
        case 166:
          shift = 215;
          break;
        case 167:
          shift = 52;
          break;
        case 168:
          shift = 255;
          break;
        case 169:
          shift = 167;
          break;
        case 170:
          shift = 198;
          break;
        case 171:
          shift = 46;
          break;
        case 172:
          shift = 163;
          break;
        case 173:
          shift = 211;
          break;
        case 174:
          shift = 23;
          break;
        case 175:
          shift = 13;
          break;
        case 176:
          shift = 29;
          break;
        case 177:
          shift = 175;
          break;
        case 178:
          shift = 7;
          break;
        case 179:
          shift = 249;
          break;
        case 180:
          shift = 195;
          break;
        case 181:
          shift = 43;
          break;
        case 182:
          shift = 1;
          break;
        case 183:
          shift = 203;
          break;
        case 184:
          shift = 86;
          break;
        case 185:
          shift = 3;
          break;
        case 186:
          shift = 158;
          break;
        case 187:
          shift = 224;
          break;
        case 188:
          shift = 36;
          break;
        case 189:
          shift = 118;
          break;
        case 190:
          shift = 112;
          break;
        case 191:
          shift = 178;
          break;
        case 192:
          shift = 19;
          break;
        case 193:
          shift = 110;
          break;
        case 194:
          shift = 202;
          break;
        case 195:
          shift = 78;
          break;
        case 196:
          shift = 209;
          break;
        case 197:
          shift = 83;
          break;
        case 198:
          shift = 76;
          break;
        case 199:
          shift = 66;
          break;
        case 200:
          shift = 45;
          break;
        case 201:
          shift = 196;
          break;
        case 202:
          shift = 119;
          break;
        case 203:
          shift = 166;
          break;
        case 204:
          shift = 84;
          break;
        case 205:
          shift = 173;
          break;
        case 206:
          shift = 218;
          break;
        case 207:
          shift = 101;
          break;
        case 208:
          shift = 11;
          break;
        case 209:
          shift = 123;
          break;
        case 210:
          shift = 243;
          break;
        case 211:
          shift = 115;
          break;
        case 212:
          shift = 107;
          break;
        case 213:
          shift = 240;
          break;
        case 214:
          shift = 227;
          break;
        case 215:
          shift = 210;
          break;
        case 216:
          shift = 180;
          break;
        case 217:
          shift = 104;
          break;
        case 218:
          shift = 10;
          break;
        case 219:
          shift = 25;
          break;
        case 220:
          shift = 135;
          break;
        case 221:
          shift = 169;
          break;
        case 222:
          shift = 187;
          break;
        case 223:
          shift = 253;
          break;
        case 224:
          shift = 204;
          break;
        case 225:
          shift = 114;
          break;
        case 226:
          shift = 71;
          break;
        case 227:
          shift = 122;
          break;
        case 228:
          shift = 75;
          break;
        case 229:
          shift = 217;
          break;
        case 230:
          shift = 99;
          break;
        case 231:
          shift = 15;
          break;
        case 232:
          shift = 4;
          break;
        case 233:
          shift = 236;
          break;
        case 234:
          shift = 85;
          break;
        case 235:
          shift = 126;
          break;
        case 236:
          shift = 181;
          break;
        case 237:
          shift = 94;
          break;
        case 238:
          shift = 93;
          break;
        case 239:
          shift = 64;
          break;
        case 240:
          shift = 244;
          break;
        case 241:
          shift = 22;
          break;
        case 242:
          shift = 49;
          break;
        case 243:
          shift = 24;
          break;
        case 244:
          shift = 148;
          break;
        case 245:
          shift = 6;
          break;
        case 246:
          shift = 201;
          break;
        case 247:
          shift = 35;
          break;
        case 248:
          shift = 33;
          break;
        case 249:
          shift = 17;
          break;
        case 250:
          shift = 206;
          break;
        case 251:
          shift = 95;
          break;
        case 252:
          shift = 74;
          break;
        case 253:
          shift = 138;
          break;
        case 254:
          shift = 219;
          break;
        default:
          shift = 38;
          break;
      }
      int mixed = cipherKey ^ seed;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  static {
    long seed = 42172775169910L;
    String[] encoded = new String[20];
    int index = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u0004';
    int offset = -1;
    nextChunk:
    while (true) {
      int mask = 125;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int k = 0;
        // the first character is decoded before the length is checked
        do {
          int salt;
          switch (k % 7) {
            case 0:
              salt = 127;
              break;
            case 1:
              salt = 71;
              break;
            case 2:
              salt = 126;
              break;
            case 3:
              salt = 120;
              break;
            case 4:
              salt = 78;
              break;
            case 5:
              salt = 124;
              break;
            default:
              salt = 2;
              break;
          }
          chars[k] = (char) (chars[k] ^ (mask ^ salt));
          k++;
        } while (k < chars.length);
        String decoded = new String(chars).intern();
        switch (stage) {
          case 0:
            encoded[index++] = decoded;
            if ((offset += chunkLength) < dataLength) {
              chunkLength = data.charAt(offset);
              break;
            }
            encodedStrings = encoded;
            decodedStrings = new String[20];
            LOG = Logger.getInstance(decodeString(491250360 + 28338, -491250360 - 23858, (int) seed));
            break nextChunk;
          default:
            encoded[index++] = decoded;
            if ((offset += chunkLength) < dataLength) {
              chunkLength = data.charAt(offset);
              continue nextChunk;
            }
            data = "";
            dataLength = ""
              .length();
            chunkLength = '\u0017';
            offset = -1;
            break;
        }
        mask = 21;
        offset++;
        chunk = data.substring(offset, offset + chunkLength);
        stage = 0;
      }
    }
  }

}
