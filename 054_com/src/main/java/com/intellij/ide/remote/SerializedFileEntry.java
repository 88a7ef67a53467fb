package com.intellij.ide.remote;

import com.intellij.account.model.ClientResult;
import com.intellij.ide.remote.SubjectFormatException;
import com.intellij.ide.remote.SubjectSource;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.MemberLookup;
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

// Fields and methods are reached through MemberLookup by numeric key.
public final class SerializedFileEntry implements FileEntryOperations {
  private static final Logger LOG;

  @NotNull
  private final SubjectSource source;

  private final Date created;
  private final Date modified;
  private final String owner;
  private final String path;
  private final String name;

  private static final String[] strings;
  private static final String[] cache;

  // builds the encoded string table
  static {
    long key = 28955199541946L;
    String[] table = new String[20];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0004';
    int offset = -1;
    decoding:
    while (true) {
      int mask = 70;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int currentMask = mask;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (charCount <= position) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  table[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  strings = table;
                  cache = new String[20];
                  LOG = Logger.getInstance(decodeString(-1469950050 - 12924, 1469950050 - 2933, (int) key));
                  break decoding;
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue decoding;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0017';
                  offset = -1;
                  break;
              }
              mask = 18;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int charMask = currentMask;
          char[] target = chars;
          int index = position;
          while (true) {
            char original = target[index];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 97;
                break;
              case 1:
                salt = 57;
                break;
              case 2:
                salt = 90;
                break;
              case 3:
                salt = 78;
                break;
              case 4:
                salt = 67;
                break;
              case 5:
                salt = 47;
                break;
              default:
                salt = 91;
                break;
            }
            target[index] = (char) (original ^ (charMask ^ salt));
            position++;
            if (currentMask != 0) {
              checkEnd = 1;
              break;
            }
            charMask = currentMask;
            target = chars;
            index = currentMask;
          }
        }
      }
    }
  }

  public SerializedFileEntry(@NotNull SubjectSource source, Date created, Date modified, @Nullable long key, @Nullable @NonNls String owner, @NonNls String path, @NonNls String name) {
    this.source = source;
    this.path = path;
    this.name = name;
    this.created = created;
    this.modified = modified;
    this.owner = owner;
  }

  @Override
  public boolean exists(int keyHigh, short keyMiddle, int keyLow) {
    try {
      String filePath = (String) MemberLookup.field(1497272792527393715L,
          (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
      return new File(filePath).exists();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public boolean delete(int keyHigh, short keyMiddle, int keyLow) {
    try {
      String filePath = (String) MemberLookup.field(5999435790391350326L,
          (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
      return FileUtil.delete(new File(filePath));
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void writeTo(long key, ClientResult subject) throws SubjectStorageException {
    try {
      long nameKey = key ^ 0xee6c6669f59L;
      long writeKey = key ^ 0x5f364113596dL;
      long serializeKey = key ^ 0x6f2e192f89c8L;
      long valueKey = key ^ 0x338576307548L;
      int flag = ControlFlags.primary();
      try {
        try (OutputStream stream = new BufferedOutputStream(new FileOutputStream((String) MemberLookup.field(2858119185678196958L,
            key).get(this)))) {
          boolean matches;
          typeChecked: {
            Throwable failure;
            firstFailed: {
              notFile: {
                Throwable error;
                try {
                  // two-byte header
                  stream.write(255);
                  stream.write(255);
                  matches = subject instanceof FileSubject;
                  if (flag == 0) {
                    break typeChecked;
                  }
                  try {
                    if (matches) {
                      try {
                        FileSubject fileSubject = (FileSubject) subject;
                        Object[] nameArgs = MemberLookup.args(nameKey);
                        Method nameGetter = MemberLookup.method(2793934989143806522L, key);
                        String subjectName;
                        try {
                          subjectName = (String) nameGetter.invoke(fileSubject, nameArgs);
                        } catch (InvocationTargetException cause) {
                          throw cause.getTargetException();
                        }
                        Object[] writeArgs = MemberLookup.args(stream,
                            decodeString(1773639240 + 32041, 1773639240 + (char) -16215, (int) key) + subjectName,
                            writeKey);
                        Method writer = MemberLookup.method(2858364839065884966L, key);
                        try {
                          writer.invoke(null, writeArgs);
                        } catch (InvocationTargetException cause) {
                          throw cause.getTargetException();
                        }
                        if (flag != 0) {
                          return;
                        }
                      } catch (Throwable cause) {
                        failure = cause;
                        break firstFailed;
                      }
                    }
                    break notFile;
                  } catch (Throwable cause) {
                    error = cause;
                  }
                } catch (Throwable cause) {
                  try {
                    throw passThrough(cause);
                  } catch (Throwable inner) {
                    error = inner;
                  }
                }
                try {
                  throw passThrough(error);
                } catch (Throwable cause) {
                  failure = cause;
                  break firstFailed;
                }
              }
              try {
                matches = subject instanceof EncodedLicenseResponse;
                break typeChecked;
              } catch (Throwable error) {
                failure = error;
              }
            }
            throw passThrough(failure);
          }
          valueChecked: {
            Throwable failure;
            secondFailed: {
              notEncoded: {
                Throwable error;
                try {
                  if (key < 0L || flag == 0) {
                    break valueChecked;
                  }
                  try {
                    if (matches) {
                      try {
                        Object[] prefixArgs = MemberLookup.args(stream,
                            decodeString(1773639240 + 32040, -1773639240 - 27557, (int) key), writeKey);
                        Method prefixWriter = MemberLookup.method(2858364839065884966L, key);
                        try {
                          prefixWriter.invoke(null, prefixArgs);
                        } catch (InvocationTargetException cause) {
                          throw cause.getTargetException();
                        }
                        Object[] encoderArgs = MemberLookup.noArgs();
                        Method encoderFactory = MemberLookup.method(2856172621857831406L, key);
                        Object encoder;
                        try {
                          encoder = encoderFactory.invoke(null, encoderArgs);
                        } catch (InvocationTargetException cause) {
                          throw cause.getTargetException();
                        }
                        Object[] serializeArgs = MemberLookup.args((EncodedLicenseResponse) subject, serializeKey);
                        Method serializer = MemberLookup.method(2858254462260277685L, key);
                        byte[] serialized;
                        try {
                          serialized = (byte[]) serializer.invoke(null, serializeArgs);
                        } catch (InvocationTargetException cause) {
                          throw cause.getTargetException();
                        }
                        Object[] encodeArgs = MemberLookup.args(serialized);
                        Method encodeMethod = MemberLookup.method(2858209211047822553L, key);
                        Object encoded;
                        try {
                          encoded = encodeMethod.invoke(encoder, encodeArgs);
                        } catch (InvocationTargetException cause) {
                          throw cause.getTargetException();
                        }
                        Object[] valueArgs = MemberLookup.args(stream, encoded, writeKey);
                        Method valueWriter = MemberLookup.method(2858364839065884966L, key);
                        try {
                          valueWriter.invoke(null, valueArgs);
                        } catch (InvocationTargetException cause) {
                          throw cause.getTargetException();
                        }
                        if (flag != 0) {
                          return;
                        }
                      } catch (Throwable cause) {
                        failure = cause;
                        break secondFailed;
                      }
                    }
                    break notEncoded;
                  } catch (Throwable cause) {
                    error = cause;
                  }
                } catch (Throwable cause) {
                  try {
                    throw passThrough(cause);
                  } catch (Throwable inner) {
                    error = inner;
                  }
                }
                try {
                  throw passThrough(error);
                } catch (Throwable cause) {
                  failure = cause;
                  break secondFailed;
                }
              }
              try {
                matches = subject instanceof StringSubject;
                break valueChecked;
              } catch (Throwable error) {
                failure = error;
              }
            }
            throw passThrough(failure);
          }
          try {
            if (matches) {
              Object[] prefixArgs = MemberLookup.args(stream,
                  decodeString(1773639240 + 32043, 1773639240 + (char) -10130, (int) key), writeKey);
              Method prefixWriter = MemberLookup.method(2858364839065884966L, key);
              try {
                prefixWriter.invoke(null, prefixArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] valueArgs = MemberLookup.args(valueKey);
              Method valueGetter = MemberLookup.method(2717313112386494421L, key);
              Object value;
              try {
                value = valueGetter.invoke(subject, valueArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] writeArgs = MemberLookup.args(stream, value, writeKey);
              Method valueWriter = MemberLookup.method(2858364839065884966L, key);
              try {
                valueWriter.invoke(null, writeArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            }
          } catch (Throwable failure) {
            throw passThrough(failure);
          }
        }
        return;
      } catch (Throwable failure) {
        Logger logger = (Logger) MemberLookup.field(2858737421424077829L, key).get(null);
        String message = failure.getMessage();
        logger.info(decodeString(1773639240 + 32042, -1773639240 + -(char) -11308, (int) key) + message);
        throw new SerializationException(this, failure);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static byte[] serialize(EncodedLicenseResponse response, long key) throws IOException {
    try {
      long firstKey = key ^ 0x2df132c7fbc5L;
      long secondKey = key ^ 0x34190eb9a63fL;
      long thirdKey = key ^ 0x73a3bc2721baL;
      int flag = ControlFlags.primary();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (DataOutputStream out = new DataOutputStream(bytes)) {
        Object[] firstArgs = MemberLookup.args(firstKey);
        Method firstGetter = MemberLookup.method(-5993856198274675134L, key);
        String first;
        try {
          first = (String) firstGetter.invoke(response, firstArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        out.writeUTF(first);
        Object[] secondArgs = MemberLookup.args(secondKey);
        Method secondGetter = MemberLookup.method(-5993728389117312954L, key);
        String second;
        try {
          second = (String) secondGetter.invoke(response, secondArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        String secondValue;
        try {
          secondValue = second;
          if (flag != 0) {
            secondValue = secondValue != null ? second : "";
          }
        } catch (Throwable failure) {
          throw passThrough(failure);
        }
        out.writeUTF(secondValue);
        Object[] assetArgs = MemberLookup.args(thirdKey);
        Method assetGetter = MemberLookup.method(-5823651568567552875L, key);
        Object asset;
        try {
          asset = assetGetter.invoke(response, assetArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] textArgs = MemberLookup.noArgs();
        Method textGetter = MemberLookup.method(-5880812654027683386L, key);
        String third;
        try {
          third = (String) textGetter.invoke(asset, textArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        String thirdValue;
        try {
          thirdValue = third;
          if (flag != 0) {
            thirdValue = thirdValue != null ? third : "";
          }
        } catch (Throwable failure) {
          throw passThrough(failure);
        }
        out.writeUTF(thirdValue);
      }
      return bytes.toByteArray();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private ClientResult parseNode(String s, long key) {
    try {
      long encodedKey = key ^ 0x589ec6960bd5L;
      long projectKey = key ^ 0x6daf4269c8baL;
      int flag = ControlFlags.primary();
      boolean startsWith;
      checked: {
        notEncoded: {
          IllegalArgumentException failure;
          try {
            startsWith = s.startsWith(decodeString(344845170 + 138, 344845170 + 2142, (int) key));
            if (flag == 0) {
              break checked;
            }
            if (!startsWith) {
              break notEncoded;
            }
          } catch (IllegalArgumentException error) {
            try {
              throw passThrough(error);
            } catch (IllegalArgumentException cause) {
              failure = cause;
              throw passThrough(failure);
            }
          }
          try {
            Object[] args = MemberLookup.args(s.substring(decodeString(344845170 + 138,
                344845170 + 2142, (int) key).length()), encodedKey,
                MemberLookup.field(-2368188642233969506L, key).get(this),
                MemberLookup.field(-2368070172012761620L, key).get(this));
            Method method = MemberLookup.method(-2368573503051486184L, key);
            try {
              return (EncodedLicenseResponse) method.invoke(this, args);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
          } catch (IllegalArgumentException error) {
            failure = error;
          }
          throw passThrough(failure);
        }
        startsWith = s.startsWith(decodeString(344845170 + 139, -344845170 - -9716, (int) key));
      }
      try {
        if (startsWith) {
          Object[] args = MemberLookup.args(s.substring(decodeString(344845170 + 139, -344845170 - -9716,
              (int) key).length()), projectKey,
              MemberLookup.field(-2368188642233969506L, key).get(this),
              MemberLookup.field(-2368070172012761620L, key).get(this));
          Method method = MemberLookup.method(-2368478275311527046L, key);
          try {
            return (ProjectSubject) method.invoke(this, args);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        return null;
      } catch (IllegalArgumentException failure) {
        throw passThrough(failure);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // writes each char as two bytes, low byte first
  private static void writeString(OutputStream outputStream, String s, long key) throws IOException {
    int flag = ControlFlags.secondary();
    int i = 0;
    while (i < s.length()) {
      char ch = s.charAt(i);
      byte low = (byte) (ch & 0xff);
      byte high = (byte) (ch >> 8 & 0xff);
      outputStream.write(low);
      outputStream.write(high);
      i++;
      if (flag != 0) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public ClientResult readNode(long key) {
    try {
      long pointerKey = key ^ 0x45f1b52ef4e2L;
      int keyHigh = (int) (pointerKey >>> 32);
      int keyMiddle = (int) (pointerKey << 32 >>> 48);
      int keyLow = (int) (pointerKey << 48 >>> 48);
      long parseKey = key ^ 0x648d69bb357L;
      try {
        Object[] readArgs = MemberLookup.args(keyHigh, (short) keyMiddle, keyLow);
        Method reader = MemberLookup.method(7814523275202864211L, key);
        Object content;
        try {
          content = reader.invoke(this, readArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] parseArgs = MemberLookup.args(content, parseKey);
        Method parser = MemberLookup.method(7815254439253803815L, key);
        try {
          return (ClientResult) parser.invoke(this, parseArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      } catch (FileNotFoundException failure) {
        // no stored file: nothing to read
      } catch (Throwable failure) {
        ((Logger) MemberLookup.field(7814325566889748443L, key).get(null)).info(failure.getMessage());
      }
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @Nullable
  public FileSubject readRecord(long key) {
    try {
      long pointerKey = key ^ 0x7c7de22ba46L;
      int keyHigh = (int) (pointerKey >>> 32);
      int keyMiddle = (int) (pointerKey << 32 >>> 48);
      int keyLow = (int) (pointerKey << 48 >>> 48);
      long parseKey = key ^ 0x6f0586302f1bL;
      long pathKey = key ^ 0x60bc7a1a079dL;
      long fallbackKey = key ^ 0x7182116eaa88L;
      int fallbackHigh = (int) (fallbackKey >>> 32);
      int fallbackMiddle = (int) (fallbackKey << 32 >>> 48);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      int flag = ControlFlags.secondary();
      try {
        Object[] readArgs = MemberLookup.args(keyHigh, (short) keyMiddle, keyLow);
        Method reader = MemberLookup.method(2510336445562055415L, key);
        Object content;
        try {
          content = reader.invoke(this, readArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] parseArgs = MemberLookup.args(parseKey, content);
        Method parser = MemberLookup.method(2510553211864491637L, key);
        try {
          return (FileSubject) parser.invoke(null, parseArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      } catch (IOException failure) {
        Object[] normalizeArgs = MemberLookup.args(MemberLookup.field(2510522833715628468L,
            key).get(this), pathKey);
        Method normalizer = MemberLookup.method(2510737549210842411L, key);
        String location;
        try {
          location = (String) normalizer.invoke(null, normalizeArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        String resolved;
        found: {
          notNull: {
            try {
              if (false) {
                throw (IOException) null;
              }
              resolved = location;
              if (flag != 0) {
                break found;
              }
              if (resolved != null) {
                break notNull;
              }
            } catch (IOException error) {
              throw passThrough(error);
            }
            Object[] envArgs = MemberLookup.args(EnvironmentUtil.getValue(decodeString(-1457891610 - 16601,
                1457891610 - 4144, (int) key)), pathKey);
            Method envNormalizer = MemberLookup.method(2510737549210842411L, key);
            try {
              location = (String) envNormalizer.invoke(null, envArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            try {
              if (false) {
                throw (IOException) null;
              }
              resolved = location;
              if (flag != 0) {
                break found;
              }
              if (resolved != null) {
                break notNull;
              }
            } catch (IOException error) {
              throw passThrough(error);
            }
            Object[] propertyArgs = MemberLookup.args(decodeString(-1457891610 - 16602, -1457891610 - 9085,
                (int) key), null);
            Method propertyGetter = MemberLookup.method(2313262504060833275L, key);
            Object property;
            try {
              property = propertyGetter.invoke(null, propertyArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            Object[] propertyNormalizeArgs = MemberLookup.args(property, pathKey);
            Method propertyNormalizer = MemberLookup.method(2510737549210842411L, key);
            try {
              location = (String) propertyNormalizer.invoke(null, propertyNormalizeArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
          }
          resolved = location;
        }
        String fallbackPath = resolved;
        Object[] fallbackArgs = MemberLookup.args(fallbackHigh, fallbackPath, (short) fallbackMiddle, fallbackLow);
        Method fallbackParser = MemberLookup.method(2510650486809424319L, key);
        try {
          return (FileSubject) fallbackParser.invoke(null, fallbackArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      } catch (Throwable failure) {
        return null;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static String normalizePath(String path, long key) {
    try {
      int flag = ControlFlags.secondary();
      IllegalArgumentException failure;
      IllegalArgumentException error;
      outer: {
        IllegalArgumentException cause;
        middle: {
          IllegalArgumentException inner;
          failed: {
            String result;
            int index;
            prepared: {
              lowered: {
                try {
                  result = path;
                  index = flag;
                  if (key < 0L) {
                    break prepared;
                  }
                  if (index != 0) {
                    break lowered;
                  }
                  if (result == null) {
                    return null;
                  }
                } catch (IllegalArgumentException caught) {
                  throw passThrough(caught);
                }
                path = Strings.toLowerCase(path.strip());
                result = path;
              }
              try {
                index = flag;
              } catch (IllegalArgumentException caught) {
                inner = caught;
                break failed;
              }
            }
            matched: {
              try {
                if (key >= 0L) {
                  if (index != 0) {
                    return result;
                  }
                  index = -754963200 - 7010;
                }
                if (result.startsWith(decodeString(index, -754963200 - -2811, (int) key))) {
                  break matched;
                }
              } catch (IllegalArgumentException caught) {
                inner = caught;
                break failed;
              }
              try {
                try {
                  result = path;
                  if (flag != 0) {
                    return result;
                  }
                } catch (IllegalArgumentException caught) {
                  cause = caught;
                  break middle;
                }
                if (!result.startsWith(decodeString(-754963200 - 7009, -754963200 - -631, (int) key))) {
                  return null;
                }
              } catch (IllegalArgumentException caught) {
                failure = caught;
                break outer;
              }
            }
            try {
              result = path;
              return result;
            } catch (IllegalArgumentException caught) {
              error = caught;
              throw passThrough(error);
            }
          }
          try {
            throw passThrough(inner);
          } catch (IllegalArgumentException caught) {
            cause = caught;
          }
        }
        try {
          throw passThrough(cause);
        } catch (IllegalArgumentException inner) {
          failure = inner;
        }
      }
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException cause) {
        error = cause;
      }
      throw passThrough(error);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private static FileSubject parseRecord(long key, String text) {
    try {
      long pointerKey = key ^ 0x1e87975e8593L;
      int keyHigh = (int) (pointerKey >>> 32);
      int keyMiddle = (int) (pointerKey << 32 >>> 48);
      int keyLow = (int) (pointerKey << 48 >>> 48);
      int flag = ControlFlags.primary();
      StringTokenizer tokenizer = new StringTokenizer(text, decodeString(791269590 + 26692, -791269590 - 13898, (int) key));
      StringTokenizer current;
      checked: {
        hasToken: {
          IllegalArgumentException failure;
          try {
            current = tokenizer;
            if (flag == 0) {
              break checked;
            }
            Object[] hasMoreArgs = MemberLookup.noArgs();
            Method hasMore = MemberLookup.method(993515728773318544L, key);
            boolean booleanValue;
            try {
              booleanValue = (Boolean) hasMore.invoke(current, hasMoreArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            if (booleanValue) {
              break hasToken;
            }
          } catch (IllegalArgumentException error) {
            try {
              throw passThrough(error);
            } catch (IllegalArgumentException cause) {
              failure = cause;
              throw passThrough(failure);
            }
          }
          try {
            return null;
          } catch (IllegalArgumentException error) {
            failure = error;
          }
          throw passThrough(failure);
        }
        current = tokenizer;
      }
      Object[] nextArgs = MemberLookup.noArgs();
      Method next = MemberLookup.method(993565566375622599L, key);
      String token;
      try {
        token = (String) next.invoke(current, nextArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      IllegalArgumentException failure;
      IllegalArgumentException error;
      failed: {
        String value;
        int index;
        checkedToken: {
          try {
            value = token;
            index = flag;
            if (key <= 0L) {
              break checkedToken;
            }
            if (index != 0) {
              if (value == null) {
                return null;
              }
              value = token;
            }
          } catch (IllegalArgumentException cause) {
            throw passThrough(cause);
          }
          try {
            index = 791269590 + 26693;
          } catch (IllegalArgumentException cause) {
            failure = cause;
            break failed;
          }
        }
        stripped: {
          String prefix;
          prefixChecked: {
            try {
              if (key <= 0L) {
                break stripped;
              }
              prefix = decodeString(index, 791269590 + 19892, (int) key);
              if (flag == 0) {
                break prefixChecked;
              }
              if (!value.startsWith(prefix)) {
                return null;
              }
            } catch (IllegalArgumentException cause) {
              failure = cause;
              break failed;
            }
            try {
              value = token;
              prefix = decodeString(791269590 + 26693, 791269590 + 19892, (int) key);
            } catch (IllegalArgumentException cause) {
              error = cause;
              throw passThrough(error);
            }
          }
          value = value.substring(prefix.length());
          index = keyHigh;
        }
        Object[] createArgs = MemberLookup.args(index, value, (short) keyMiddle, keyLow);
        Method factory = MemberLookup.method(994433867003715236L, key);
        try {
          return (FileSubject) factory.invoke(null, createArgs);
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
      }
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException cause) {
        error = cause;
      }
      throw passThrough(error);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // skips the two header bytes and reads two-byte chars, low byte first
  private String readString(int keyHigh, short keyMiddle, int keyLow) throws IOException {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int flag = ControlFlags.secondary();
      InputStream in = new BufferedInputStream(new FileInputStream((String) MemberLookup.field(-7451964701017741886L,
          key).get(this)));
      String text;
      reading: {
        try {
          in.read();
          in.read();
          StringBuilder builder = new StringBuilder();
          while (true) {
            int low = in.read();
            finished: {
              if (low != -1) {
                int high = in.read();
                int state;
                stateSet: {
                  appended: {
                    append: {
                      Throwable failure;
                      try {
                        state = flag;
                        if (keyHigh < 0) {
                          break stateSet;
                        }
                        if (state != 0) {
                          break appended;
                        }
                        try {
                          if (high == -1) {
                            break finished;
                          }
                          break append;
                        } catch (Throwable error) {
                          failure = error;
                        }
                      } catch (Throwable error) {
                        try {
                          throw passThrough(error);
                        } catch (Throwable cause) {
                          failure = cause;
                        }
                      }
                      throw passThrough(failure);
                    }
                    builder.append((char) ((high << 8) + low));
                  }
                  state = flag;
                }
                if (state == 0) {
                  continue;
                }
              }
            }
            text = builder.toString();
            break reading;
          }
        } catch (Throwable failure) {
          try {
            in.close();
          } catch (Throwable error) {
            failure.addSuppressed(error);
          }
          throw failure;
        }
      }
      in.close();
      return text;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private ProjectSubject deserialize(String text, long key, Date created, Date modified) {
    try {
      long readKey = key ^ 0x3c7c009f2601L;
      int readHigh = (int) (readKey >>> 32);
      int readMiddle = (int) (readKey << 32 >>> 48);
      int readLow = (int) (readKey << 48 >>> 48);
      long projectKey = key ^ 0x4b576db45146L;
      int projectHigh = (int) (projectKey >>> 32);
      int projectMiddle = (int) (projectKey << 32 >>> 48);
      int projectLow = (int) (projectKey << 48 >>> 48);
      long reasonKey = key ^ 0x2d32803f9e69L;
      int flag = ControlFlags.secondary();
      try {
        Object reader = MemberLookup.field(1702146756705588038L, key).get(this);
        Object[] readArgs = MemberLookup.args(readHigh, (short) readMiddle, readLow);
        Method readMethod = MemberLookup.method(1536193703058021324L, key);
        String detail;
        try {
          detail = (String) readMethod.invoke(reader, readArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        return new ProjectSubject(projectHigh, text, detail, created, (short) projectMiddle, modified, projectLow);
      } catch (SubjectFormatException failure) {
        Object[] reasonArgs = MemberLookup.args(reasonKey);
        Method reasonGetter = MemberLookup.method(1552020533814422641L, key);
        String reason;
        try {
          reason = (String) reasonGetter.invoke(failure, reasonArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        StringBuilder builder = new StringBuilder(failure.getMessage());
        Object target;
        logged: {
          appended: {
            SubjectFormatException error;
            try {
              if (false) {
                throw (SubjectFormatException) null;
              }
              if (flag != 0) {
                return null;
              }
              target = reason;
              if (key < 0L) {
                break logged;
              }
              if (target == null) {
                break appended;
              }
            } catch (SubjectFormatException cause) {
              try {
                throw passThrough(cause);
              } catch (SubjectFormatException inner) {
                error = inner;
                throw passThrough(error);
              }
            }
            try {
              if (false) {
                throw (SubjectFormatException) null;
              }
              builder.append(decodeString(1457760540 + 31282, 1457760540 + 31696, (int) key)).append(reason);
              break appended;
            } catch (SubjectFormatException cause) {
              error = cause;
            }
            throw passThrough(error);
          }
          target = MemberLookup.field(1702189499888770102L, key).get(null);
        }
        ((Logger) target).info(builder.toString());
        return null;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private EncodedLicenseResponse deserializeResponse(String text, long key, Date created, Date modified) {
    try {
      long createKey = key ^ 0x2f78815a14eL;
      int createHigh = (int) (createKey >>> 32);
      int createMiddle = (int) (createKey << 32 >>> 48);
      int createLow = (int) (createKey << 48 >>> 48);
      long reasonKey = key ^ 0x180304c05d06L;
      int flag = ControlFlags.secondary();
      try {
        Object[] decoderArgs = MemberLookup.noArgs();
        Method decoderFactory = MemberLookup.method(-3080447568117133706L, key);
        Object decoder;
        try {
          decoder = decoderFactory.invoke(null, decoderArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] decodeArgs = MemberLookup.args(text);
        Method decodeMethod = MemberLookup.method(-3102755195295123047L, key);
        byte[] bytes;
        try {
          bytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        EncodedLicenseResponse response;
        try (DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String first = stream.readUTF();
          String second = stream.readUTF();
          String third = stream.readUTF();
          Object[] createArgs = MemberLookup.args(second, first,
              MemberLookup.field(-3102971048900243415L, key).get(this), created, createHigh, (short) createMiddle,
              modified, createLow, new EncodedAsset(third));
          Method factory = MemberLookup.method(-3098247263103435726L, key);
          try {
            response = (EncodedLicenseResponse) factory.invoke(null, createArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        return response;
      } catch (SubjectFormatException failure) {
        Object[] reasonArgs = MemberLookup.args(reasonKey);
        Method reasonGetter = MemberLookup.method(-2961443024889893090L, key);
        String reason;
        try {
          reason = (String) reasonGetter.invoke(failure, reasonArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        StringBuilder builder = new StringBuilder(failure.getMessage());
        Object target;
        logged: {
          appended: {
            Throwable error;
            try {
              if (flag != 0) {
                return null;
              }
              target = reason;
              if (key < 0L) {
                break logged;
              }
              if (target == null) {
                break appended;
              }
            } catch (Throwable cause) {
              try {
                throw passThrough(cause);
              } catch (Throwable inner) {
                error = inner;
                throw passThrough(error);
              }
            }
            try {
              builder.append(decodeString(-769905180 - 19908, 769905180 + 27258, (int) key)).append(reason);
              break appended;
            } catch (Throwable cause) {
              error = cause;
            }
            throw passThrough(error);
          }
          target = MemberLookup.field(-3102890647317979303L, key).get(null);
        }
        ((Logger) target).info(builder.toString());
      } catch (Throwable failure) {
        ((Logger) MemberLookup.field(-3102890647317979303L, key).get(null))
            .info(decodeString(-769905180 - 19905, -769905180 + -(char) -22139, (int) key));
      }
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static Throwable passThrough(Throwable throwable) {
    return throwable;
  }

  private static String decodeString(int i, int j, int k) {
    int slot = (i ^ k ^ 14231) & 0xFFFF;
    char[] cb;
    if (cache[slot] == null) {
      cb = strings[slot].toCharArray();
      int seed;
      switch (cb[0] & 0xFF) {
      case 0: seed = 76; break;
      case 1: seed = 98; break;
      case 2: seed = 244; break;
      case 3: seed = 222; break;
      case 4: seed = 163; break;
      case 5: seed = 31; break;
      case 6: seed = 205; break;
      case 7: seed = 155; break;
      case 8: seed = 181; break;
      case 9: seed = 3; break;
      case 10: seed = 189; break;
      case 11: seed = 28; break;
      case 12: seed = 46; break;
      case 13: seed = 152; break;
      case 14: seed = 107; break;
      case 15: seed = 128; break;
      case 16: seed = 176; break;
      case 17: seed = 93; break;
      case 18: seed = 96; break;
      case 19: seed = 166; break;
      case 20: seed = 150; break;
      case 21: seed = 67; break;
      case 22: seed = 57; break;
      case 23: seed = 99; break;
      case 24: seed = 89; break;
      case 25: seed = 40; break;
      case 26: seed = 37; break;
      case 27: seed = 2; break;
      case 28: seed = 182; break;
      case 29: seed = 238; break;
      case 30: seed = 204; break;
      case 31: seed = 208; break;
      case 32: seed = 109; break;
      case 33: seed = 233; break;
      case 34: seed = 74; break;
      case 35: seed = 47; break;
      case 36: seed = 78; break;
      case 37: seed = 55; break;
      case 38: seed = 14; break;
      case 39: seed = 56; break;
      case 40: seed = 236; break;
      case 41: seed = 220; break;
      case 42: seed = 25; break;
      case 43: seed = 218; break;
      case 44: seed = 91; break;
      case 45: seed = 17; break;
      case 46: seed = 201; break;
      case 47: seed = 187; break;
      case 48: seed = 36; break;
      case 49: seed = 48; break;
      case 50: seed = 134; break;
      case 51: seed = 39; break;
      case 52: seed = 248; break;
      case 53: seed = 228; break;
      case 54: seed = 110; break;
      case 55: seed = 121; break;
      case 56: seed = 224; break;
      case 57: seed = 206; break;
      case 58: seed = 69; break;
      case 59: seed = 16; break;
      case 60: seed = 164; break;
      case 61: seed = 242; break;
      case 62: seed = 5; break;
      case 63: seed = 245; break;
      case 64: seed = 162; break;
      case 65: seed = 33; break;
      case 66: seed = 216; break;
      case 67: seed = 255; break;
      case 68: seed = 66; break;
      case 69: seed = 195; break;
      case 70: seed = 193; break;
      case 71: seed = 198; break;
      case 72: seed = 211; break;
      case 73: seed = 53; break;
      case 74: seed = 11; break;
      case 75: seed = 120; break;
      case 76: seed = 0; break;
      case 77: seed = 160; break;
      case 78: seed = 212; break;
      case 79: seed = 179; break;
      case 80: seed = 202; break;
      case 81: seed = 41; break;
      case 82: seed = 87; break;
      case 83: seed = 75; break;
      case 84: seed = 73; break;
      case 85: seed = 24; break;
      case 86: seed = 175; break;
      case 87: seed = 197; break;
      case 88: seed = 6; break;
      case 89: seed = 250; break;
      case 90: seed = 252; break;
      case 91: seed = 4; break;
      case 92: seed = 103; break;
      case 93: seed = 227; break;
      case 94: seed = 183; break;
      case 95: seed = 81; break;
      case 96: seed = 60; break;
      case 97: seed = 62; break;
      case 98: seed = 173; break;
      case 99: seed = 213; break;
      case 100: seed = 243; break;
      case 101: seed = 102; break;
      case 102: seed = 153; break;
      case 103: seed = 20; break;
      case 104: seed = 247; break;
      case 105: seed = 127; break;
      case 106: seed = 241; break;
      case 107: seed = 177; break;
      case 108: seed = 253; break;
      case 109: seed = 226; break;
      case 110: seed = 232; break;
      case 111: seed = 170; break;
      case 112: seed = 137; break;
      case 113: seed = 86; break;
      case 114: seed = 196; break;
      case 115: seed = 82; break;
      case 116: seed = 159; break;
      case 117: seed = 51; break;
      case 118: seed = 29; break;
      case 119: seed = 42; break;
      case 120: seed = 70; break;
      case 121: seed = 143; break;
      case 122: seed = 156; break;
      case 123: seed = 54; break;
      case 124: seed = 135; break;
      case 125: seed = 254; break;
      case 126: seed = 59; break;
      case 127: seed = 123; break;
      case 128: seed = 223; break;
      case 129: seed = 178; break;
      case 130: seed = 22; break;
      case 131: seed = 8; break;
      case 132: seed = 199; break;
      case 133: seed = 21; break;
      case 134: seed = 19; break;
      case 135: seed = 151; break;
      case 136: seed = 180; break;
      case 137: seed = 30; break;
      case 138: seed = 124; break;
      case 139: seed = 249; break;
      case 140: seed = 142; break;
      case 141: seed = 97; break;
      case 142: seed = 77; break;
      case 143: seed = 133; break;
      case 144: seed = 65; break;
      case 145: seed = 214; break;
      case 146: seed = 167; break;
      case 147: seed = 7; break;
      case 148: seed = 111; break;
      case 149: seed = 12; break;
      case 150: seed = 58; break;
      case 151: seed = 209; break;
      case 152: seed = 23; break;
      case 153: seed = 190; break;
      case 154: seed = 158; break;
      case 155: seed = 1; break;
      case 156: seed = 207; break;
      case 157: seed = 240; break;
      case 158: seed = 174; break;
      case 159: seed = 169; break;
      case 160: seed = 172; break;
      case 161: seed = 83; break;
      case 162: seed = 32; break;
      case 163: seed = 79; break;
      case 164: seed = 138; break;
      case 165: seed = 27; break;
      case 166: seed = 10; break;
      case 167: seed = 118; break;
      case 168: seed = 221; break;
      case 169: seed = 165; break;
      case 170: seed = 108; break;
      case 171: seed = 215; break;
      case 172: seed = 225; break;
      case 173: seed = 64; break;
      case 174: seed = 119; break;
      case 175: seed = 113; break;
      case 176: seed = 43; break;
      case 177: seed = 148; break;
      case 178: seed = 122; break;
      case 179: seed = 185; break;
      case 180: seed = 171; break;
      case 181: seed = 92; break;
      case 182: seed = 161; break;
      case 183: seed = 71; break;
      case 184: seed = 219; break;
      case 185: seed = 188; break;
      case 186: seed = 94; break;
      case 187: seed = 18; break;
      case 188: seed = 95; break;
      case 189: seed = 251; break;
      case 190: seed = 114; break;
      case 191: seed = 229; break;
      case 192: seed = 130; break;
      case 193: seed = 117; break;
      case 194: seed = 106; break;
      case 195: seed = 15; break;
      case 196: seed = 194; break;
      case 197: seed = 34; break;
      case 198: seed = 140; break;
      case 199: seed = 157; break;
      case 200: seed = 112; break;
      case 201: seed = 235; break;
      case 202: seed = 61; break;
      case 203: seed = 105; break;
      case 204: seed = 145; break;
      case 205: seed = 136; break;
      case 206: seed = 217; break;
      case 207: seed = 125; break;
      case 208: seed = 63; break;
      case 209: seed = 154; break;
      case 210: seed = 186; break;
      case 211: seed = 85; break;
      case 212: seed = 230; break;
      case 213: seed = 231; break;
      case 214: seed = 168; break;
      case 215: seed = 13; break;
      case 216: seed = 246; break;
      case 217: seed = 146; break;
      case 218: seed = 44; break;
      case 219: seed = 100; break;
      case 220: seed = 132; break;
      case 221: seed = 147; break;
      case 222: seed = 200; break;
      case 223: seed = 9; break;
      case 224: seed = 203; break;
      case 225: seed = 49; break;
      case 226: seed = 50; break;
      case 227: seed = 139; break;
      case 228: seed = 234; break;
      case 229: seed = 115; break;
      case 230: seed = 210; break;
      case 231: seed = 192; break;
      case 232: seed = 80; break;
      case 233: seed = 72; break;
      case 234: seed = 237; break;
      case 235: seed = 104; break;
      case 236: seed = 239; break;
      case 237: seed = 45; break;
      case 238: seed = 144; break;
      case 239: seed = 35; break;
      case 240: seed = 141; break;
      case 241: seed = 149; break;
      case 242: seed = 90; break;
      case 243: seed = 38; break;
      case 244: seed = 131; break;
      case 245: seed = 129; break;
      case 246: seed = 26; break;
      case 247: seed = 116; break;
      case 248: seed = 84; break;
      case 249: seed = 184; break;
      case 250: seed = 191; break;
      case 251: seed = 88; break;
      case 252: seed = 68; break;
      case 253: seed = 126; break;
      case 254: seed = 52; break;
      default: seed = 101; break;
      }
      int shift = seed;
      int mixed = k ^ j;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int n = 0; n < cb.length; ++n) {
        if (n % 2 == 0) {
          cb[n] = (char)(cb[n] ^ evenKey);
          evenKey = (cb[n] ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF;
        } else {
          cb[n] = (char)(cb[n] ^ oddKey);
          oddKey = (cb[n] ^ (oddKey >>> 3 | oddKey << 5)) & 0xFF;
        }
      }
      cache[slot] = new String(cb).intern();
    }
    return cache[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
