package com.intellij.ide.a.s;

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

/**
 * Keeps an asset in a file as little-endian UTF-16 text behind a two-byte marker.
 */
public final class aj implements Bk {
  private static final Logger a;
  @NotNull
  private final com.intellij.ide.a.U s;
  private final Date B;
  private final Date D;
  private final String Q;
  private final String N;
  private final String O;

  public aj(@NotNull com.intellij.ide.a.U context, Date created, Date expires, @Nullable long stamp, @Nullable @NonNls String path, @NonNls String checksum, @NonNls String signature) {
    if (context == null) {
      failInit(0);
    }
    this.s = context;
    N = checksum;
    O = signature;
    B = created;
    D = expires;
    Q = path;
  }

  @Override
  public boolean B(long key) {
    try {
      return new File((String) sa.c(3283419529364581549L, key).get(this)).exists();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean a_3(long key) {
    try {
      return FileUtil.delete(new File((String) sa.c(-3995415332600821327L, key).get(this)));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void a(char keyHigh, short keyMid, int keyLow, com.intellij.licensing.O.a asset) throws aC {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long textKey = key ^ 0x42903f4acbc2L;
      long charsKey = key ^ 0x4bdac9a9dd21L;
      int charsHigh = (int) (charsKey >>> 48);
      int charsMid = (int) (charsKey << 16 >>> 48);
      int charsLow = (int) (charsKey << 32 >>> 32);
      long serializeKey = key ^ 0x43f1893e03fL;
      long pathKey = key ^ 0x40d7f32761f9L;
      boolean flag = r.y();
      try {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream((String) sa.c(286301821243687621L, key).get(this)))) {
          int matches;
          textChecked: {
            Throwable failure;
            textFailed: {
              notText: {
                Throwable inner;
                try {
                  // two-byte marker in front of the text
                  out.write(255);
                  out.write(255);
                  matches = asset instanceof aS ? 1 : 0;
                  if (flag) {
                    break textChecked;
                  }
                  try {
                    if (matches != 0) {
                      try {
                        char high = (char) charsHigh;
                        short mid = (short) charsMid;
                        aS textAsset = (aS) asset;
                        Object[] textArgs = sa.a(textKey);
                        Method textGetter = sa.d(202694335300809163L, key);
                        String text;
                        try {
                          text = (String) textGetter.invoke(textAsset, textArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] writeArgs = sa.a(high, mid, out,
                            decodeString(2090697570 - (char) -8048, -2090697570 - -(char) -28663, (int) key) + text, charsLow);
                        Method write = sa.d(286396235246409823L, key);
                        try {
                          write.invoke(null, writeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (!flag) {
                          return;
                        }
                      } catch (Throwable e) {
                        failure = e;
                        break textFailed;
                      }
                    }
                    break notText;
                  } catch (Throwable e) {
                    inner = e;
                  }
                } catch (Throwable e) {
                  try {
                    throw wrapException(e);
                  } catch (Throwable rethrown) {
                    inner = rethrown;
                  }
                }
                try {
                  throw wrapException(inner);
                } catch (Throwable e) {
                  failure = e;
                  break textFailed;
                }
              }
              try {
                matches = asset instanceof aQ ? 1 : 0;
                break textChecked;
              } catch (Throwable e) {
                failure = e;
              }
            }
            throw wrapException(failure);
          }
          serializedChecked: {
            Throwable failure;
            serializedFailed: {
              notSerialized: {
                Throwable inner;
                try {
                  if (keyLow >= 0 || flag) {
                    break serializedChecked;
                  }
                  try {
                    if (matches != 0) {
                      try {
                        Object[] prefixArgs = sa.a((char) charsHigh, (short) charsMid, out,
                            decodeString(2090697570 - (char) -8049, 2090697570 - (char) -21104, (int) key), charsLow);
                        Method write = sa.d(286396235246409823L, key);
                        try {
                          write.invoke(null, prefixArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        char high = (char) charsHigh;
                        short mid = (short) charsMid;
                        Object[] encoderArgs = sa.d();
                        Method encoderGetter = sa.d(280938219928851703L, key);
                        Object encoder;
                        try {
                          encoder = encoderGetter.invoke(null, encoderArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] serializeArgs = sa.a((aQ) asset, serializeKey);
                        Method serialize = sa.d(286420093541302686L, key);
                        byte[] bytes;
                        try {
                          bytes = (byte[]) serialize.invoke(null, serializeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] encodeArgs = sa.a(bytes);
                        Method encode = sa.d(286805328196580959L, key);
                        Object encoded;
                        try {
                          encoded = encode.invoke(encoder, encodeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] valueArgs = sa.a(high, mid, out, encoded, charsLow);
                        Method writeValue = sa.d(286396235246409823L, key);
                        try {
                          writeValue.invoke(null, valueArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (!flag) {
                          return;
                        }
                      } catch (Throwable e) {
                        failure = e;
                        break serializedFailed;
                      }
                    }
                    break notSerialized;
                  } catch (Throwable e) {
                    inner = e;
                  }
                } catch (Throwable e) {
                  try {
                    throw wrapException(e);
                  } catch (Throwable rethrown) {
                    inner = rethrown;
                  }
                }
                try {
                  throw wrapException(inner);
                } catch (Throwable e) {
                  failure = e;
                  break serializedFailed;
                }
              }
              try {
                matches = asset instanceof a6 ? 1 : 0;
                break serializedChecked;
              } catch (Throwable e) {
                failure = e;
              }
            }
            throw wrapException(failure);
          }
          try {
            if (keyHigh >= '\0') {
              if (matches == 0) {
                return;
              }
              matches = (char) charsHigh;
            }
            Object[] prefixArgs = sa.a((char) matches, (short) charsMid, out,
                decodeString(2090697570 - (char) -8046, 2090697570 - (char) -12836, (int) key), charsLow);
            Method write = sa.d(286396235246409823L, key);
            try {
              write.invoke(null, prefixArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            char high = (char) charsHigh;
            short mid = (short) charsMid;
            Object[] pathArgs = sa.a(pathKey);
            Method pathGetter = sa.d(199687742722609054L, key);
            Object path;
            try {
              path = pathGetter.invoke(asset, pathArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueArgs = sa.a(high, mid, out, path, charsLow);
            Method writeValue = sa.d(286396235246409823L, key);
            try {
              writeValue.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            throw wrapException(e);
          }
        }
        return;
      } catch (Throwable e) {
        Logger logger = (Logger) sa.c(287351921669366664L, key).get(null);
        String message = e.getMessage();
        logger.info(decodeString(2090697570 - (char) -8047, -2090697570 - -(char) -19847, (int) key) + message);
        throw new aZ(this, e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static byte[] a(aQ asset, long key) throws IOException {
    try {
      long firstKey = key ^ 0x3b484e6b1800L;
      long secondKey = key ^ 0x71bbf6173331L;
      long assetKey = key ^ 0x3a330f448761L;
      int assetHigh = (int) (assetKey >>> 48);
      int assetMid = (int) (assetKey << 16 >>> 48);
      int assetLow = (int) (assetKey << 32 >>> 32);
      boolean flag = r.p();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      boolean nullToEmpty = flag;
      try (DataOutputStream data = new DataOutputStream(out)) {
        Object[] firstArgs = sa.a(firstKey);
        Method firstGetter = sa.d(-2212683300268398802L, key);
        String first;
        try {
          first = (String) firstGetter.invoke(asset, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        data.writeUTF(first);
        Object[] secondArgs = sa.a(secondKey);
        Method secondGetter = sa.d(-2212653992139982389L, key);
        String second;
        try {
          second = (String) secondGetter.invoke(asset, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String secondValue;
        try {
          secondValue = second;
          if (nullToEmpty) {
            secondValue = secondValue != null ? second : "";
          }
        } catch (Throwable e) {
          throw wrapException(e);
        }
        data.writeUTF(secondValue);
        Object[] assetArgs = sa.a((char) assetHigh, (short) assetMid, assetLow);
        Method assetGetter = sa.d(-2212581503277190642L, key);
        Object encodedAsset;
        try {
          encodedAsset = assetGetter.invoke(asset, assetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = sa.d();
        Method textGetter = sa.d(-2033664025383324327L, key);
        String text;
        try {
          text = (String) textGetter.invoke(encodedAsset, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String textValue;
        try {
          textValue = text;
          if (nullToEmpty) {
            textValue = textValue != null ? text : "";
          }
        } catch (Throwable e) {
          throw wrapException(e);
        }
        data.writeUTF(textValue);
      }
      return out.toByteArray();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Nullable
  private com.intellij.licensing.O.a a(String content, long key) {
    try {
      long serializedKey = key ^ 0x2a8296751e82L;
      long plainKey = key ^ 0x1a5fe2df7234L;
      boolean flag = r.y();
      boolean matches;
      checked: {
        notSerialized: {
          IllegalArgumentException failure;
          try {
            matches = content.startsWith(decodeString(-1854771570 - 10762, -1854771570 - 27465, (int) key));
            if (flag) {
              break checked;
            }
            if (!matches) {
              break notSerialized;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw wrapException(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw wrapException(failure);
            }
          }
          try {
            Object[] args = sa.a(content.substring(decodeString(-1854771570 - 10762, -1854771570 - 27465, (int) key).length()),
                sa.c(-1897590337194146548L, key).get(this), sa.c(-1897546106663155884L, key).get(this), serializedKey);
            Method reader = sa.d(-1897484984824887786L, key);
            try {
              return (aQ) reader.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw wrapException(failure);
        }
        matches = content.startsWith(decodeString(-1854771570 - 10761, 1854771570 + 24195, (int) key));
      }
      try {
        if (matches) {
          Object[] args = sa.a(content.substring(decodeString(-1854771570 - 10761, 1854771570 + 24195, (int) key).length()),
              sa.c(-1897590337194146548L, key).get(this), plainKey, sa.c(-1897546106663155884L, key).get(this));
          Method reader = sa.d(-1899075905327062735L, key);
          try {
            return (ab) reader.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static void a(char keyHigh, short keyMid, OutputStream out, String text, int keyLow) throws IOException {
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    boolean flag = r.y();
    int index = 0;
    boolean stop = flag;
    // each char is written low byte first
    while (index < text.length()) {
      char toWrite = text.charAt(index);
      byte low = (byte) (toWrite & 0xff);
      byte high = (byte) (toWrite >> 8 & 0xff);
      out.write(low);
      out.write(high);
      index++;
      if (stop) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public com.intellij.licensing.O.a a(char keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long readKey = key ^ 0x65d080a4fdb0L;
      int readHigh = (int) (readKey >>> 48);
      int readMid = (int) (readKey << 16 >>> 48);
      int readLow = (int) (readKey << 32 >>> 32);
      long parseKey = key ^ 0x648fc3e10166L;
      try {
        Object[] readArgs = sa.a((char) readHigh, (short) readMid, readLow);
        Method reader = sa.d(-1959120788639901397L, key);
        Object content;
        try {
          content = reader.invoke(this, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = sa.a(content, parseKey);
        Method parser = sa.d(-1960104342144202350L, key);
        try {
          return (com.intellij.licensing.O.a) parser.invoke(this, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (FileNotFoundException e) {
        // nothing stored yet
      } catch (Throwable e) {
        ((Logger) sa.c(-1961128114525371204L, key).get(null)).info(e.getMessage());
      }
      return null;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  @Nullable
  public aS a(long key) {
    try {
      long readKey = key ^ 0x6ec2684ab2bfL;
      int readHigh = (int) (readKey >>> 48);
      int readMid = (int) (readKey << 16 >>> 48);
      int readLow = (int) (readKey << 32 >>> 32);
      long parseKey = key ^ 0x3d820586d334L;
      long normalizeKey = key ^ 0x2cd778ea6bdeL;
      int normHigh = (int) (normalizeKey >>> 48);
      int normMid = (int) (normalizeKey << 16 >>> 48);
      int normLow = (int) (normalizeKey << 32 >>> 32);
      long fallbackParseKey = key ^ 0xd231a430415L;
      boolean flag = r.y();
      try {
        Object[] readArgs = sa.a((char) readHigh, (short) readMid, readLow);
        Method reader = sa.d(-6070635594551699932L, key);
        Object content;
        try {
          content = reader.invoke(this, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = sa.a(content, parseKey);
        Method parser = sa.d(-6070679766547712662L, key);
        try {
          return (aS) parser.invoke(null, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        // no stored file: fall back to the field value, then the environment, then a property
        Object[] fieldArgs = sa.a((char) normHigh, (short) normMid, sa.c(-6070490624046323620L, key).get(this), normLow);
        Method normalizer = sa.d(-6070569951657526940L, key);
        String value;
        try {
          value = (String) normalizer.invoke(null, fieldArgs);
        } catch (InvocationTargetException thrown) {
          throw thrown.getTargetException();
        }
        Object result;
        InvocationTargetException invokeFailure;
        resolved: {
          parse: {
            found: {
              try {
                if (false) {
                  throw (IOException) null;
                }
                result = value;
                if (flag) {
                  break parse;
                }
                if (result != null) {
                  break found;
                }
              } catch (IOException ioFailure) {
                throw wrapException(ioFailure);
              }
              Object[] envArgs = sa.a((char) normHigh, (short) normMid,
                  EnvironmentUtil.getValue(decodeString(-1166260860 - -(char) -14997, -1166260860 - -(char) -9474, (int) key)), normLow);
              Method envNormalizer = sa.d(-6070569951657526940L, key);
              try {
                value = (String) envNormalizer.invoke(null, envArgs);
              } catch (InvocationTargetException thrown) {
                throw thrown.getTargetException();
              }
              try {
                if (false) {
                  throw (IOException) null;
                }
                result = value;
                if (key < 0L) {
                  break resolved;
                }
                if (flag) {
                  break parse;
                }
                if (result != null) {
                  break found;
                }
              } catch (IOException ioFailure) {
                throw wrapException(ioFailure);
              }
              Object[] propertyArgs = sa.a(decodeString(-1166260860 - -(char) -14998, 1166260860 - (char) -11319, (int) key), null);
              Method propertyGetter = sa.d(-6244397288163004338L, key);
              Object property;
              try {
                property = propertyGetter.invoke(null, propertyArgs);
              } catch (InvocationTargetException thrown) {
                throw thrown.getTargetException();
              }
              Object[] propertyNormArgs = sa.a((char) normHigh, (short) normMid, property, normLow);
              Method propertyNormalizer = sa.d(-6070569951657526940L, key);
              try {
                value = (String) propertyNormalizer.invoke(null, propertyNormArgs);
              } catch (InvocationTargetException thrown) {
                throw thrown.getTargetException();
              }
            }
            result = value;
          }
          Object[] fallbackArgs = sa.a(result, fallbackParseKey);
          Method fallbackParser = sa.d(-6070352746279196150L, key);
          try {
            result = fallbackParser.invoke(null, fallbackArgs);
          } catch (InvocationTargetException thrown) {
            invokeFailure = thrown;
            throw invokeFailure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          return (aS) result;
        } catch (InvocationTargetException thrown) {
          invokeFailure = thrown;
        }
        throw invokeFailure.getTargetException();
      } catch (Throwable e) {
        return null;
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static String a(char keyHigh, short keyMid, String value, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      int flag = r.y() ? 1 : 0;
      String stripped;
      strip: {
        IllegalArgumentException failure;
        try {
          stripped = value;
          if (flag != 0) {
            break strip;
          }
          if (stripped == null) {
            return null;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw wrapException(e);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw wrapException(failure);
          }
        }
        try {
          stripped = value.strip();
          break strip;
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw wrapException(failure);
      }
      String result = stripped;
      IllegalArgumentException failure;
      accepted: {
        IllegalArgumentException secondFailure;
        secondCheck: {
          IllegalArgumentException firstFailure;
          firstCheck: {
            String candidate;
            try {
              candidate = result;
              int offset = flag;
              if (keyLow >= 0) {
                if (offset != 0) {
                  return candidate;
                }
                offset = -1030210200 + -(char) -9175;
              }
              if (StringUtilRt.startsWithIgnoreCase(candidate, decodeString(offset, 1030341270 - (char) -10363, (int) key))) {
                break accepted;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw wrapException(e);
              } catch (IllegalArgumentException rethrown) {
                firstFailure = rethrown;
                break firstCheck;
              }
            }
            try {
              try {
                candidate = result;
                if (flag != 0) {
                  return candidate;
                }
              } catch (IllegalArgumentException e) {
                firstFailure = e;
                break firstCheck;
              }
              if (StringUtilRt.startsWithIgnoreCase(candidate,
                  decodeString(-1030210200 + -(char) -9174, 1030341270 - (char) -4890, (int) key))) {
                break accepted;
              }
              return null;
            } catch (IllegalArgumentException e) {
              secondFailure = e;
              break secondCheck;
            }
          }
          try {
            throw wrapException(firstFailure);
          } catch (IllegalArgumentException e) {
            secondFailure = e;
          }
        }
        try {
          throw wrapException(secondFailure);
        } catch (IllegalArgumentException e) {
          failure = e;
          throw wrapException(failure);
        }
      }
      try {
        return result;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw wrapException(failure);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Nullable
  private static aS a_4(String content, long key) {
    try {
      long parseKey = key ^ 0x30a11fc5d721L;
      int flag = r.y() ? 1 : 0;
      StringTokenizer tokenizer = new StringTokenizer(content,
          decodeString(-1073987580 - 26157, 1073987580 + (char) -21839, (int) key));
      int skip = flag;
      StringTokenizer current;
      ready: {
        hasMore: {
          IllegalArgumentException failure;
          try {
            current = tokenizer;
            if (skip != 0) {
              break ready;
            }
            Object[] checkArgs = sa.d();
            Method hasMoreTokens = sa.d(8716756957678834743L, key);
            StringTokenizer target = current;
            boolean available;
            try {
              available = (Boolean) hasMoreTokens.invoke(target, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (available) {
              break hasMore;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw wrapException(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw wrapException(failure);
            }
          }
          try {
            return null;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw wrapException(failure);
        }
        current = tokenizer;
      }
      Object[] nextArgs = sa.d();
      Method nextToken = sa.d(8716977763572095797L, key);
      StringTokenizer target = current;
      String token;
      try {
        token = (String) nextToken.invoke(target, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalArgumentException failure;
      IllegalArgumentException lastFailure;
      failed: {
        String text;
        int start;
        prefixKnown: {
          try {
            text = token;
            start = skip;
            if (key <= 0L) {
              break prefixKnown;
            }
            if (start == 0) {
              if (text == null) {
                return null;
              }
              text = token;
            }
          } catch (IllegalArgumentException e) {
            throw wrapException(e);
          }
          try {
            start = -1073987580 - 26158;
          } catch (IllegalArgumentException e) {
            failure = e;
            break failed;
          }
        }
        offsetKnown: {
          String prefix;
          prefixLoaded: {
            try {
              if (key < 0L) {
                break offsetKnown;
              }
              prefix = decodeString(start, 1073987580 + 18934, (int) key);
              if (skip != 0) {
                break prefixLoaded;
              }
              if (!text.startsWith(prefix)) {
                return null;
              }
            } catch (IllegalArgumentException e) {
              failure = e;
              break failed;
            }
            try {
              text = token;
              prefix = decodeString(-1073987580 - 26158, 1073987580 + 18934, (int) key);
            } catch (IllegalArgumentException e) {
              lastFailure = e;
              throw wrapException(lastFailure);
            }
          }
          start = prefix.length();
        }
        Object[] createArgs = sa.a(text.substring(start), parseKey);
        Method factory = sa.d(8716149545642293566L, key);
        try {
          return (aS) factory.invoke(null, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        throw wrapException(failure);
      } catch (IllegalArgumentException e) {
        lastFailure = e;
      }
      throw wrapException(lastFailure);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private String a_5(char keyHigh, short keyMid, int keyLow) throws IOException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      boolean flag = r.p();
      InputStream in = new BufferedInputStream(new FileInputStream((String) sa.c(1834053388720973488L, key)
          .get(this)));
      boolean keepReading = flag;
      String result;
      read: {
        try {
          // skip the two-byte marker
          in.read();
          in.read();
          StringBuilder builder = new StringBuilder();
          while (true) {
            int low = in.read();
            pairDone: {
              if (low != -1) {
                int high = in.read();
                boolean proceed;
                checked: {
                  appended: {
                    valid: {
                      Throwable failure;
                      try {
                        proceed = keepReading;
                        if (keyHigh < '\0') {
                          break checked;
                        }
                        if (!proceed) {
                          break appended;
                        }
                        try {
                          if (high == -1) {
                            break pairDone;
                          }
                          break valid;
                        } catch (Throwable e) {
                          failure = e;
                        }
                      } catch (Throwable e) {
                        try {
                          throw wrapException(e);
                        } catch (Throwable rethrown) {
                          failure = rethrown;
                        }
                      }
                      throw wrapException(failure);
                    }
                    builder.append((char) ((high << 8) + low));
                  }
                  proceed = keepReading;
                }
                if (proceed) {
                  continue;
                }
              }
            }
            result = builder.toString();
            break read;
          }
        } catch (Throwable e) {
          try {
            in.close();
          } catch (Throwable closeFailure) {
            e.addSuppressed(closeFailure);
          }
          throw e;
        }
      }
      in.close();
      return result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private ab a(String content, Date created, long key, Date expires) {
    try {
      long idKey = key ^ 0x63d77350a27eL;
      int idHigh = (int) (idKey >>> 48);
      int idMid = (int) (idKey << 16 >>> 48);
      int idLow = (int) (idKey << 32 >>> 32);
      long recordKey = key ^ 0x3f23e6462a44L;
      long detailsKey = key ^ 0x38056ecff60L;
      boolean flag = r.y();
      try {
        Object context = sa.c(-7521822120342783121L, key).get(this);
        Object[] idArgs = sa.a((char) idHigh, (short) idMid, idLow);
        Method idGetter = sa.d(-7699783736604991372L, key);
        String id;
        try {
          id = (String) idGetter.invoke(context, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new ab(content, recordKey, id, created, expires);
      } catch (com.intellij.ide.a.v failure) {
        Object[] detailArgs = sa.a(detailsKey);
        Method detailGetter = sa.d(-7586089999585857329L, key);
        String details;
        try {
          details = (String) detailGetter.invoke(failure, detailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String detail = details;
        StringBuilder builder = new StringBuilder(failure.getMessage());
        Object target;
        logged: {
          noDetail: {
            com.intellij.ide.a.v caught;
            try {
              if (false) {
                throw (com.intellij.ide.a.v) null;
              }
              if (flag) {
                return null;
              }
              target = detail;
              if (key <= 0L) {
                break logged;
              }
              if (target == null) {
                break noDetail;
              }
            } catch (com.intellij.ide.a.v e) {
              try {
                throw wrapException(e);
              } catch (com.intellij.ide.a.v rethrown) {
                caught = rethrown;
                throw wrapException(caught);
              }
            }
            try {
              if (false) {
                throw (com.intellij.ide.a.v) null;
              }
              builder.append(decodeString(1940753490 - 21914, -1940753490 - -25717, (int) key)).append(detail);
              break noDetail;
            } catch (com.intellij.ide.a.v e) {
              caught = e;
            }
            throw wrapException(caught);
          }
          target = sa.c(-7522468716222515218L, key).get(null);
        }
        ((Logger) target).info(builder.toString());
        return null;
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private aQ a(String content, Date created, Date expires, long key) {
    try {
      long assetKey = key ^ 0x491aa2fe2c66L;
      long detailsKey = key ^ 0x335d224693d6L;
      boolean flag = r.y();
      try {
        Object[] decoderArgs = sa.d();
        Method decoderGetter = sa.d(-472151608130999078L, key);
        Object decoder;
        try {
          decoder = decoderGetter.invoke(null, decoderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] decodeArgs = sa.a(content);
        Method decode = sa.d(-348104154035318223L, key);
        byte[] bytes;
        try {
          bytes = (byte[]) decode.invoke(decoder, decodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        aQ asset;
        try (DataInputStream data = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String first = data.readUTF();
          String second = data.readUTF();
          String assetData = data.readUTF();
          Object[] createArgs = sa.a(second, first, sa.c(-348133422358554663L, key).get(this), created, expires,
              new EncodedAsset(assetData), assetKey);
          Method factory = sa.d(-419538763895794365L, key);
          try {
            asset = (aQ) factory.invoke(null, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return asset;
      } catch (com.intellij.ide.a.v failure) {
        Object[] detailArgs = sa.a(detailsKey);
        Method detailGetter = sa.d(-428128336374342535L, key);
        String details;
        try {
          details = (String) detailGetter.invoke(failure, detailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String detail = details;
        StringBuilder builder = new StringBuilder(failure.getMessage());
        Object target;
        logged: {
          noDetail: {
            Throwable caught;
            try {
              if (flag) {
                return null;
              }
              target = detail;
              if (key < 0L) {
                break logged;
              }
              if (target == null) {
                break noDetail;
              }
            } catch (Throwable e) {
              try {
                throw wrapException(e);
              } catch (Throwable rethrown) {
                caught = rethrown;
                throw wrapException(caught);
              }
            }
            try {
              builder.append(decodeString(117963000 - (char) -24855, 117963000 - (char) -8099, (int) key)).append(detail);
              break noDetail;
            } catch (Throwable e) {
              caught = e;
            }
            throw wrapException(caught);
          }
          target = sa.c(-347654222499865768L, key).get(null);
        }
        ((Logger) target).info(builder.toString());
      } catch (Throwable e) {
        ((Logger) sa.c(-347654222499865768L, key).get(null))
            .info(decodeString(117963000 - (char) -24852, -117963000 - -(char) -6325, (int) key));
      }
      return null;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Reports a required argument that was passed as null.
  private static void failInit(int error) {
    long key = 7146207123979L;
    String message = String.format(decodeString(618388260 + (char) -8990, 618388260 + (char) -9862, (int) key),
        decodeString(618388260 + (char) -8989, -618388260 + -(char) -12513, (int) key),
        decodeString(618388260 + (char) -8992, 618388260 + (char) -4369, (int) key),
        decodeString(618388260 + (char) -8991, 618388260 + (char) -19280, (int) key));
    throw new IllegalArgumentException(message);
  }

  private static Throwable wrapException(Throwable cause) {
    return cause;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int offset, int salt, int key) {
    int index = (offset ^ key ^ 0xffffa21d) & 0xffff;
    if (decodeCache[index] == null) {
      char[] chars = decodedStrings[index].toCharArray();
      int initial;
      switch (chars[0] & 0xff) {
        case 0: initial = 33; break;
        case 1: initial = 148; break;
        case 2: initial = 160; break;
        case 3: initial = 53; break;
        case 4: initial = 231; break;
        case 5: initial = 113; break;
        case 6: initial = 105; break;
        case 7: initial = 174; break;
        case 8: initial = 100; break;
        case 9: initial = 104; break;
        case 10: initial = 225; break;
        case 11: initial = 145; break;
        case 12: initial = 8; break;
        case 13: initial = 19; break;
        case 14: initial = 246; break;
        case 15: initial = 216; break;
        case 16: initial = 112; break;
        case 17: initial = 85; break;
        case 18: initial = 111; break;
        case 19: initial = 236; break;
        case 20: initial = 161; break;
        case 21: initial = 80; break;
        case 22: initial = 86; break;
        case 23: initial = 254; break;
        case 24: initial = 146; break;
        case 25: initial = 92; break;
        case 26: initial = 240; break;
        case 27: initial = 3; break;
        case 28: initial = 242; break;
        case 29: initial = 117; break;
        case 30: initial = 227; break;
        case 31: initial = 151; break;
        case 32: initial = 44; break;
        case 33: initial = 194; break;
        case 34: initial = 241; break;
        case 35: initial = 239; break;
        case 36: initial = 126; break;
        case 37: initial = 11; break;
        case 38: initial = 116; break;
        case 39: initial = 45; break;
        case 40: initial = 199; break;
        case 41: initial = 212; break;
        case 42: initial = 61; break;
        case 43: initial = 119; break;
        case 44: initial = 29; break;
        case 45: initial = 142; break;
        case 46: initial = 133; break;
        case 47: initial = 123; break;
        case 48: initial = 141; break;
        case 49: initial = 15; break;
        case 50: initial = 64; break;
        case 51: initial = 55; break;
        case 52: initial = 27; break;
        case 53: initial = 155; break;
        case 54: initial = 210; break;
        case 55: initial = 243; break;
        case 56: initial = 82; break;
        case 57: initial = 66; break;
        case 58: initial = 184; break;
        case 59: initial = 223; break;
        case 60: initial = 208; break;
        case 61: initial = 182; break;
        case 62: initial = 122; break;
        case 63: initial = 7; break;
        case 64: initial = 13; break;
        case 65: initial = 40; break;
        case 66: initial = 52; break;
        case 67: initial = 130; break;
        case 68: initial = 196; break;
        case 69: initial = 215; break;
        case 70: initial = 21; break;
        case 71: initial = 10; break;
        case 72: initial = 38; break;
        case 73: initial = 143; break;
        case 74: initial = 163; break;
        case 75: initial = 30; break;
        case 76: initial = 14; break;
        case 77: initial = 50; break;
        case 78: initial = 91; break;
        case 79: initial = 78; break;
        case 80: initial = 43; break;
        case 81: initial = 96; break;
        case 82: initial = 220; break;
        case 83: initial = 218; break;
        case 84: initial = 81; break;
        case 85: initial = 127; break;
        case 86: initial = 77; break;
        case 87: initial = 206; break;
        case 88: initial = 168; break;
        case 89: initial = 200; break;
        case 90: initial = 35; break;
        case 91: initial = 195; break;
        case 92: initial = 120; break;
        case 93: initial = 159; break;
        case 94: initial = 26; break;
        case 95: initial = 99; break;
        case 96: initial = 192; break;
        case 97: initial = 136; break;
        case 98: initial = 193; break;
        case 99: initial = 181; break;
        case 100: initial = 54; break;
        case 101: initial = 60; break;
        case 102: initial = 138; break;
        case 103: initial = 75; break;
        case 104: initial = 36; break;
        case 105: initial = 97; break;
        case 106: initial = 48; break;
        case 107: initial = 69; break;
        case 108: initial = 255; break;
        case 109: initial = 213; break;
        case 110: initial = 166; break;
        case 111: initial = 18; break;
        case 112: initial = 165; break;
        case 113: initial = 83; break;
        case 114: initial = 32; break;
        case 115: initial = 42; break;
        case 116: initial = 202; break;
        case 117: initial = 156; break;
        case 118: initial = 157; break;
        case 119: initial = 211; break;
        case 120: initial = 150; break;
        case 121: initial = 71; break;
        case 122: initial = 90; break;
        case 123: initial = 9; break;
        case 124: initial = 108; break;
        case 125: initial = 214; break;
        case 126: initial = 164; break;
        case 127: initial = 59; break;
        case 128: initial = 73; break;
        case 129: initial = 153; break;
        case 130: initial = 22; break;
        case 131: initial = 140; break;
        case 132: initial = 249; break;
        case 133: initial = 221; break;
        case 134: initial = 197; break;
        case 135: initial = 132; break;
        case 136: initial = 139; break;
        case 137: initial = 235; break;
        case 138: initial = 205; break;
        case 139: initial = 5; break;
        case 140: initial = 144; break;
        case 141: initial = 20; break;
        case 142: initial = 76; break;
        case 143: initial = 229; break;
        case 144: initial = 39; break;
        case 145: initial = 177; break;
        case 146: initial = 101; break;
        case 147: initial = 34; break;
        case 148: initial = 190; break;
        case 149: initial = 209; break;
        case 150: initial = 65; break;
        case 151: initial = 70; break;
        case 152: initial = 253; break;
        case 153: initial = 49; break;
        case 154: initial = 222; break;
        case 155: initial = 207; break;
        case 156: initial = 4; break;
        case 157: initial = 25; break;
        case 158: initial = 106; break;
        case 159: initial = 114; break;
        case 160: initial = 12; break;
        case 161: initial = 224; break;
        case 162: initial = 180; break;
        case 163: initial = 158; break;
        case 164: initial = 24; break;
        case 165: initial = 185; break;
        case 166: initial = 23; break;
        case 167: initial = 234; break;
        case 168: initial = 137; break;
        case 169: initial = 175; break;
        case 170: initial = 89; break;
        case 171: initial = 135; break;
        case 172: initial = 238; break;
        case 173: initial = 16; break;
        case 174: initial = 187; break;
        case 175: initial = 41; break;
        case 176: initial = 107; break;
        case 177: initial = 219; break;
        case 178: initial = 226; break;
        case 179: initial = 179; break;
        case 180: initial = 109; break;
        case 181: initial = 131; break;
        case 182: initial = 68; break;
        case 183: initial = 74; break;
        case 184: initial = 102; break;
        case 185: initial = 251; break;
        case 186: initial = 121; break;
        case 187: initial = 88; break;
        case 188: initial = 203; break;
        case 189: initial = 191; break;
        case 190: initial = 128; break;
        case 191: initial = 189; break;
        case 192: initial = 87; break;
        case 193: initial = 2; break;
        case 194: initial = 0; break;
        case 195: initial = 63; break;
        case 196: initial = 129; break;
        case 197: initial = 37; break;
        case 198: initial = 98; break;
        case 199: initial = 46; break;
        case 200: initial = 232; break;
        case 201: initial = 125; break;
        case 202: initial = 154; break;
        case 203: initial = 188; break;
        case 204: initial = 173; break;
        case 205: initial = 31; break;
        case 206: initial = 245; break;
        case 207: initial = 244; break;
        case 208: initial = 204; break;
        case 209: initial = 94; break;
        case 210: initial = 118; break;
        case 211: initial = 84; break;
        case 212: initial = 57; break;
        case 213: initial = 201; break;
        case 214: initial = 67; break;
        case 215: initial = 217; break;
        case 216: initial = 228; break;
        case 217: initial = 28; break;
        case 218: initial = 172; break;
        case 219: initial = 58; break;
        case 220: initial = 47; break;
        case 221: initial = 149; break;
        case 222: initial = 134; break;
        case 223: initial = 233; break;
        case 224: initial = 6; break;
        case 225: initial = 115; break;
        case 226: initial = 17; break;
        case 227: initial = 152; break;
        case 228: initial = 79; break;
        case 229: initial = 198; break;
        case 230: initial = 250; break;
        case 231: initial = 56; break;
        case 232: initial = 176; break;
        case 233: initial = 178; break;
        case 234: initial = 248; break;
        case 235: initial = 110; break;
        case 236: initial = 124; break;
        case 237: initial = 247; break;
        case 238: initial = 103; break;
        case 239: initial = 93; break;
        case 240: initial = 51; break;
        case 241: initial = 162; break;
        case 242: initial = 62; break;
        case 243: initial = 171; break;
        case 244: initial = 147; break;
        case 245: initial = 167; break;
        case 246: initial = 183; break;
        case 247: initial = 1; break;
        case 248: initial = 169; break;
        case 249: initial = 237; break;
        case 250: initial = 186; break;
        case 251: initial = 72; break;
        case 252: initial = 170; break;
        case 253: initial = 230; break;
        case 254: initial = 95; break;
        default: initial = 252; break;
      }
      int state1 = initial;
      int mixed;
      int state2 = ((mixed = salt ^ key) & 0xff) - state1;
      if (state2 < 0) {
        state2 += 256;
      }
      int state3 = ((mixed & 0xffff) >>> 8) - state1;
      if (state3 < 0) {
        state3 += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int i2 = i % 2;
        if (i2 == 0) {
          int current = chars[i];
          chars[i] = (char)(current ^ state2);
          state2 = (state2 >>> 3) | (state2 << 5);
          state2 ^= chars[i];
          state2 &= 0xff;
        }
        else {
          int current = chars[i];
          chars[i] = (char)(current ^ state3);
          state3 = (state3 >>> 3) | (state3 << 5);
          state3 ^= chars[i];
          state3 &= 0xff;
        }
      }
      decodeCache[index] = new String(chars).intern();
    }
    return decodeCache[index];
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }


  private static final String[] decodedStrings;
  private static final String[] decodeCache;
  static {
    long seed = 108282218678151L;
    String[] strings = new String[20];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '\u0004';
    int pos = -1;
    next: while (true) {
      int key = 43;
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorKey = key;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = xorKey;
            limit = limitCopy;
            if (limitCopy <= index) {
              String decoded = new String(buffer).intern();
              int lastLimit = limit;
              switch (currentMode) {
                case 0:
                  strings[count++] = decoded;
                  if ((pos += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    break;
                  }
                  decodedStrings = strings;
                  decodeCache = new String[20];
                  a = Logger.getInstance(decodeString(-1798149330 + -(char) -14951, 1798149330 + (char) -10253,
                      (int) seed));
                  break next;
                default:
                  strings[count++] = decoded;
                  if ((pos += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    continue next;
                  }
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = '\u0017';
                  pos = -1;
                  break;
              }
              key = 91;
              pos++;
              chunk = encoded.substring(pos, pos + chunkLength);
              mode = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int xorBase = xorKey;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetCopy = target;
            int positionCopy = position;
            int baseCopy = xorBase;
            char ch = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 124;
                break;
              case 1:
                mask = 113;
                break;
              case 2:
                mask = 2;
                break;
              case 3:
                mask = 4;
                break;
              case 4:
                mask = 52;
                break;
              case 5:
                mask = 49;
                break;
              default:
                mask = 93;
                break;
            }
            targetCopy[positionCopy] = (char) (ch ^ (baseCopy ^ mask));
            index++;
            if (xorKey != 0) {
              ready = 1;
              break;
            }
            xorBase = xorKey;
            target = buffer;
            position = xorKey;
          }
        }
      }
    }
  }

}
