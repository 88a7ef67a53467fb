package com.intellij.ide.o.y;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.o.Y;
import org.jetbrains.annotations.NotNull;

public final class bP extends com.intellij.b.b.J implements bZ {
  @NotNull
  private final String J;
  @NotNull
  private final String y;
  @NotNull
  private final Date o;
  @NotNull
  private final Date i;
  private final bl r;
  private static final String[] c;
  private static final String[] d;

  // Decodes the obfuscated string table.
  static {
    String[] decoded = new String[14];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    char chunkLength = '\u0006';
    int offset = -1;
    outer: while (true) {
      int seed = 91;
      offset++;
      String chunk = blob.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int modeCopy = mode;
        int modeAlias = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedAlias = seedCopy;
            limit = limitCopy;
            if (limitCopy <= position) {
              String text = new String(buffer).intern();
              int limitAlias = limit;
              switch (modeCopy) {
                case 0:
                  decoded[count++] = text;
                  if ((offset += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(offset);
                    break;
                  }
                  c = decoded;
                  d = new String[14];
                  break outer;
                default:
                  decoded[count++] = text;
                  if ((offset += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(offset);
                    continue outer;
                  }
                  blob = "";
                  blobLength = ""
                      .length();
                  chunkLength = '\u0015';
                  offset = -1;
                  break;
              }
              seed = 10;
              offset++;
              chunk = blob.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int keyValue = seedCopy;
          char[] source = buffer;
          int cursor = position;
          while (true) {
            char[] target = source;
            int slot = cursor;
            int mask = keyValue;
            char current = source[cursor];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 68;
                break;
              case 1:
                salt = 114;
                break;
              case 2:
                salt = 103;
                break;
              case 3:
                salt = 115;
                break;
              case 4:
                salt = 73;
                break;
              case 5:
                salt = 55;
                break;
              default:
                salt = 31;
                break;
            }
            target[slot] = (char) (current ^ (mask ^ salt));
            position++;
            if (seedCopy != 0) {
              pending = 1;
              break;
            }
            keyValue = seedCopy;
            source = buffer;
            cursor = seedCopy;
          }
        }
      }
    }
  }

  public bP(@NotNull String text, @NotNull String name, @NotNull Date requiredDate, Date optionalDate, long key) throws Y {
    long holderKey = key ^ 0x6ca25be31dbL;
    long checkKey = key ^ 0x4b0fcf79e507L;
    long errorKey = key ^ 0x160b52180c81L;
    long decodeKey = key ^ 0x4598346eea41L;
    int decodeHigh = (int) (decodeKey >>> 48);
    int decodeMid = (int) (decodeKey << 16 >>> 48);
    int decodeLow = (int) (decodeKey << 32 >>> 32);
    long charKey = key ^ 0x26298b38dbecL;
    long cipherKey = key ^ 0x144b416a587L;
    long verifyKey = key ^ 0x6f06675b46cdL;
    int verifyHigh = (int) (verifyKey >>> 48);
    int verifyMid = (int) (verifyKey << 16 >>> 48);
    int verifyLow = (int) (verifyKey << 32 >>> 32);
    String[] state = S.o();
    if (text == null) {
      b(0);
    }
    if (name == null) {
      b(1);
    }
    if (requiredDate == null) {
      b(2);
    }
    super();
    try {
      J = text;
      this.y = name;
      this.i = requiredDate;
      this.o = optionalDate;
      Object[] seedArgs = yd.d();
      Method seedMethod = yd.d(-1426328317235848111L, key);
      long seed;
      try {
        seed = (Long) seedMethod.invoke(null, seedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Random random = new Random(seed);
      Object[] flagArgs = yd.d();
      Method flagMethod = yd.d(-1256441115325901055L, key);
      int randomFlag;
      try {
        randomFlag = ((Boolean) flagMethod.invoke(random, flagArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      randomCheck: {
        int rejected;
        randomResult: {
          Y failure;
          try {
            if (false) {
              throw (Y) null;
            }
            rejected = randomFlag;
            if (key < 0L || state != null) {
              break randomResult;
            }
            if (rejected == 0) {
              break randomCheck;
            }
          } catch (Y caught) {
            try {
              throw a(caught);
            } catch (Y again) {
              failure = again;
              throw a(failure);
            }
          }
          try {
            Boolean expected = Boolean.TRUE;
            Class functionType = Function.class;
            Object[] factoryArgs = yd.a(null, new Class[]{Function.class}, yd.c(-1256241085458648992L, key).get(null));
            Method factoryMethod = yd.d(-1256429566230734518L, key);
            Object created;
            try {
              created = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Function function = (Function) functionType.cast(created);
            Object[] applyArgs = yd.a(text);
            Method applyMethod = yd.d(-1395373969528839193L, key);
            Object applied;
            try {
              applied = applyMethod.invoke(function, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            bl transformed = new bl(applied, holderKey);
            Object[] checkArgs = yd.a(checkKey, new o0());
            Method checkMethod = yd.d(-1405721479592353861L, key);
            Object checked;
            try {
              checked = checkMethod.invoke(transformed, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            rejected = expected.equals(checked) ? 1 : 0;
            break randomResult;
          } catch (Y caught) {
            failure = caught;
          }
          throw a(failure);
        }
        try {
          if (rejected != 0) {
            throw new Y("", errorKey);
          }
        } catch (Y caught) {
          throw a(caught);
        }
      }
      bl holder = new bl(text, holderKey);
      Object result;
      resultCheck: {
        resultAccepted: {
          Y failure;
          try {
            Object[] checkArgs = yd.a(checkKey, new o0());
            Method checkMethod = yd.d(-1405721479592353861L, key);
            try {
              result = checkMethod.invoke(holder, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (state != null) {
              break resultCheck;
            }
            if (result == Boolean.TRUE) {
              break resultAccepted;
            }
          } catch (Y caught) {
            try {
              throw a(caught);
            } catch (Y again) {
              failure = again;
              throw a(failure);
            }
          }
          try {
            throw new Y("", errorKey);
          } catch (Y caught) {
            failure = caught;
          }
          throw a(failure);
        }
        Object[] valueArgs = yd.a(checkKey, new ox());
        Method valueMethod = yd.d(-1405721479592353861L, key);
        try {
          result = valueMethod.invoke(holder, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] decodeArgs = yd.a(String.valueOf(result), (char) decodeHigh, (char) decodeMid, decodeLow);
      Method decodeMethod = yd.d(-1256316804396034911L, key);
      Object decoded;
      try {
        decoded = decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] charArgs = yd.a(decoded, charKey);
      Method charMethod = yd.d(-1256692548368743164L, key);
      char marker;
      try {
        marker = (Character) charMethod.invoke(null, charArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      finalCheck: {
        int outcome;
        outcomeReady: {
          Y failure;
          Y rethrown;
          failed: {
            String[] stateCopy;
            stateCopied: {
              markerHandled: {
                markerMatched: {
                  Y innerError;
                  Y lastError;
                  level3: {
                    Y middleError;
                    level2: {
                      Y outerError;
                      level1: {
                        try {
                          if (false) {
                            throw (Y) null;
                          }
                          outcome = "".charAt(0);
                          stateCopy = state;
                          if (key <= 0L) {
                            break stateCopied;
                          }
                          if (stateCopy != null) {
                            break markerHandled;
                          }
                          if (outcome == marker) {
                            break markerMatched;
                          }
                        } catch (Y caught) {
                          try {
                            throw a(caught);
                          } catch (Y again) {
                            outerError = again;
                            break level1;
                          }
                        }
                        Y checkError;
                        invalid: {
                          Object payload;
                          payloadReady: {
                            int matched;
                            prefixChecked: {
                              try {
                                if (false) {
                                  throw (Y) null;
                                }
                                try {
                                  if (false) {
                                    throw (Y) null;
                                  }
                                  matched = "".charAt(0);
                                  if (key <= 0L || state != null) {
                                    break prefixChecked;
                                  }
                                } catch (Y caught) {
                                  outerError = caught;
                                  break level1;
                                }
                                if (matched != marker) {
                                  break invalid;
                                }
                              } catch (Y caught) {
                                middleError = caught;
                                break level2;
                              }
                              try {
                                try {
                                  if (false) {
                                    throw (Y) null;
                                  }
                                  payload = Boolean.TRUE;
                                  if (state != null) {
                                    break payloadReady;
                                  }
                                } catch (Y caught) {
                                  innerError = caught;
                                  break level3;
                                }
                                Object[] tagArgs = yd.a(checkKey, new oy());
                                Method tagMethod = yd.d(-1405721479592353861L, key);
                                Object tagged;
                                try {
                                  tagged = tagMethod.invoke(holder, tagArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                matched = ((Boolean) payload).equals(tagged) ? 1 : 0;
                              } catch (Y caught) {
                                lastError = caught;
                                throw a(lastError);
                              }
                            }
                            try {
                              if (matched == 0) {
                                break invalid;
                              }
                              Object[] valueArgs = yd.a(checkKey, new Jz());
                              Method valueMethod = yd.d(-1405721479592353861L, key);
                              try {
                                payload = valueMethod.invoke(holder, valueArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                            } catch (Y caught) {
                              throw a(caught);
                            }
                          }
                          String payloadText = String.valueOf(payload);
                          int separator;
                          separatorFound: {
                            prefixMatched: {
                              Y prefixError;
                              try {
                                if (false) {
                                  throw (Y) null;
                                }
                                separator = payloadText.startsWith(a(-1105444380 - 9079,
                                    1105444380 - 14991, (int) key)) ? 1 : 0;
                                if (state != null) {
                                  break separatorFound;
                                }
                                if (separator != 0) {
                                  break prefixMatched;
                                }
                              } catch (Y caught) {
                                try {
                                  throw a(caught);
                                } catch (Y again) {
                                  prefixError = again;
                                  throw a(prefixError);
                                }
                              }
                              try {
                                throw new Y("", errorKey);
                              } catch (Y caught) {
                                prefixError = caught;
                              }
                              throw a(prefixError);
                            }
                            separator = payloadText.indexOf(58,
                                a(-1105444380 - 9080, 1105444380 - 7438, (int) key)
                                    .length());
                          }
                          int end = separator;
                          try {
                            if (end <= a(-1105444380 - 9080, 1105444380 - 7438, (int) key)
                                .length()) {
                              throw new Y("", errorKey);
                            }
                          } catch (Y caught) {
                            throw a(caught);
                          }
                          Object[] instanceArgs = yd.d();
                          Method instanceMethod = yd.d(-1256741236201961648L, key);
                          Object instance;
                          try {
                            instance = instanceMethod.invoke(null, instanceArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] bytesArgs = yd.a(payloadText.substring(a(-1105444380 - 9080,
                              1105444380 - 7438, (int) key).length(), end)
                              .getBytes(StandardCharsets.UTF_8));
                          Method bytesMethod = yd.d(-1390842881923832254L, key);
                          byte[] bytes;
                          try {
                            bytes = (byte[]) bytesMethod.invoke(instance, bytesArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          JX wrapper = new JX(cipherKey, this, bytes);
                          Object[] referenceArgs = yd.d();
                          Method referenceMethod = yd.d(-1256515881424410374L, key);
                          String reference;
                          try {
                            reference = (String) referenceMethod.invoke(null, referenceArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] verifyArgs = yd.a((char) verifyHigh, wrapper, (char) verifyMid, verifyLow,
                              reference.getBytes(StandardCharsets.UTF_8));
                          Method verifyMethod = yd.d(-1256594508190232474L, key);
                          boolean verified;
                          try {
                            verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          try {
                            if (key > 0L && !verified) {
                              throw new Y("", errorKey);
                            }
                          } catch (Y caught) {
                            throw a(caught);
                          }
                          try {
                            if (false) {
                              throw (Y) null;
                            }
                            if (state == null) {
                              break markerMatched;
                            }
                          } catch (Y caught) {
                            checkError = caught;
                            throw a(checkError);
                          }
                        }
                        try {
                          throw new Y("", errorKey);
                        } catch (Y caught) {
                          checkError = caught;
                        }
                        throw a(checkError);
                      }
                      try {
                        throw a(outerError);
                      } catch (Y caught) {
                        middleError = caught;
                      }
                    }
                    try {
                      throw a(middleError);
                    } catch (Y caught) {
                      innerError = caught;
                    }
                  }
                  try {
                    throw a(innerError);
                  } catch (Y caught) {
                    lastError = caught;
                  }
                  throw a(lastError);
                }
                outcome = randomFlag;
              }
              try {
                if (false) {
                  throw (Y) null;
                }
                if (key <= 0L) {
                  break outcomeReady;
                }
                stateCopy = state;
              } catch (Y caught) {
                failure = caught;
                break failed;
              }
            }
            try {
              if (false) {
                throw (Y) null;
              }
              if (stateCopy != null) {
                break outcomeReady;
              }
              if (outcome != 0) {
                break finalCheck;
              }
            } catch (Y caught) {
              failure = caught;
              break failed;
            }
            try {
              Boolean expected = Boolean.TRUE;
              Class functionType = Function.class;
              Object[] factoryArgs = yd.a(null, new Class[]{Function.class},
                  yd.c(-1256241085458648992L, key).get(null));
              Method factoryMethod = yd.d(-1256429566230734518L, key);
              Object created;
              try {
                created = factoryMethod.invoke(null, factoryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Function function = (Function) functionType.cast(created);
              Object[] applyArgs = yd.a(text);
              Method applyMethod = yd.d(-1395373969528839193L, key);
              Object applied;
              try {
                applied = applyMethod.invoke(function, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              bl transformedHolder = new bl(applied, holderKey);
              Object[] checkArgs = yd.a(checkKey, new o0());
              Method checkMethod = yd.d(-1405721479592353861L, key);
              Object checked;
              try {
                checked = checkMethod.invoke(transformedHolder, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              outcome = expected.equals(checked) ? 1 : 0;
              break outcomeReady;
            } catch (Y caught) {
              rethrown = caught;
              throw a(rethrown);
            }
          }
          try {
            throw a(failure);
          } catch (Y caught) {
            rethrown = caught;
          }
          throw a(rethrown);
        }
        try {
          if (outcome != 0) {
            throw new Y("", errorKey);
          }
        } catch (Y caught) {
          throw a(caught);
        }
      }
      r = holder;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public String i(long key) {
    try {
      try {
        String value = (String) yd.c(-3907477795569638860L, key).get(this);
        if (key > 0L && value == null) {
          Object[] args = yd.a(3);
          Method method = yd.d(-3907540872674038942L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public bl b_3(long key) {
    try {
      try {
        bl value = (bl) yd.c(2241487391485492797L, key).get(this);
        if (key >= 0L && value == null) {
          Object[] args = yd.a(4);
          Method method = yd.d(2240741056224984511L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public String o(long key) {
    try {
      try {
        String value = (String) yd.c(8451061762342634142L, key).get(this);
        if (key >= 0L && value == null) {
          Object[] args = yd.a(5);
          Method method = yd.d(8451539115810494446L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public Date b_4(char high, char mid, int low) {
    try {
      long key = (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32;
      try {
        Date date = (Date) yd.c(489054032898819002L, key).get(this);
        if (date == null) {
          Object[] args = yd.a(6);
          Method method = yd.d(489422874346808429L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return date;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean J(long key) {
    try {
      Object[] args = yd.a(true, key ^ 0x6c9366eb92e1L);
      Method method = yd.d(-7343651830624014501L, key);
      try {
        return (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean b(boolean flag, long key) {
    try {
      long nameKey = key ^ 0x2c0bb4c47dbfL;
      long packedKey = key ^ 0x4bab0d0bcc3aL;
      int high = (int) (packedKey >>> 48);
      int mid = (int) (packedKey << 16 >>> 48);
      int low = (int) (packedKey << 32 >>> 32);
      long checkKey = key ^ 0x1c17c0d7037cL;
      String[] state = S.o();
      try {
        Boolean expected = Boolean.TRUE;
        Object holder = yd.c(645458345286592979L, key).get(this);
        Object[] nameArgs = yd.a(nameKey);
        Method nameMethod = yd.d(645592631474742735L, key);
        String name;
        try {
          name = (String) nameMethod.invoke(this, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkArgs = yd.a(checkKey,
            new oS((char) high, (char) mid, low, name, (Date) yd.c(645551349101759878L, key).get(this),
                (Date) yd.c(645651035514287710L, key).get(this), flag));
        Method checkMethod = yd.d(722415264761395648L, key);
        Object checked;
        try {
          checked = checkMethod.invoke(holder, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean result = expected.equals(checked);
        if (state == null) {
          result = !result;
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Date J(char high, char mid, int low) {
    try {
      long key = (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32;
      long nameKey = key ^ 0x23f825972905L;
      long entryKey = key ^ 0x3c67fe9b64e2L;
      long checkKey = key ^ 0x13e4518457c6L;
      Object holder = yd.c(6651586862119730537L, key).get(this);
      Object[] nameArgs = yd.a(nameKey);
      Method nameMethod = yd.d(6651698866556645749L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = yd.a(checkKey, new bE(name, entryKey));
      Method checkMethod = yd.d(6826479743290797434L, key);
      Object checked;
      try {
        checked = checkMethod.invoke(holder, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Date) checked;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String J_3(long key) {
    try {
      long packedKey = key ^ 0x297a7be4c3dL;
      Object[] args = yd.a((char) (int) (packedKey >>> 48), (char) (int) (packedKey << 16 >>> 48), (int) (packedKey << 32 >>> 32));
      Method method = yd.d(-179957608324583184L, key);
      try {
        return (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private char b_6(char high, char mid, int low) {
    try {
      long key = (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32;
      long holderKey = key ^ 0x7abb6adaaac7L;
      long checkKey = key ^ 0x1ab54c11be55L;
      long decodeKey = key ^ 0x1422b706b113L;
      int decodeHigh = (int) (decodeKey >>> 48);
      int decodeMid = (int) (decodeKey << 16 >>> 48);
      int decodeLow = (int) (decodeKey << 32 >>> 32);
      long charKey = key ^ 0x79667e40282L;
      Object[] holderArgs = yd.a(holderKey);
      Method holderMethod = yd.d(-5437028158376553807L, key);
      Object holder;
      try {
        holder = holderMethod.invoke(this, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = yd.a(checkKey, new ox());
      Method valueMethod = yd.d(-5246818387959839511L, key);
      Object value;
      try {
        value = valueMethod.invoke(holder, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = yd.a(String.valueOf(value), (char) decodeHigh, (char) decodeMid, decodeLow);
      Method decodeMethod = yd.d(-5349437158019657741L, key);
      Object decoded;
      try {
        decoded = decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] charArgs = yd.a(decoded, charKey);
      Method charMethod = yd.d(-5341542951967350383L, key);
      try {
        return (Character) charMethod.invoke(null, charArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean b_5(char high, char mid, int low) {
    try {
      long key = (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32;
      long packedKey = key ^ 0x56ef4cb9f859L;
      int innerHigh = (int) (packedKey >>> 48);
      int innerMid = (int) (packedKey << 16 >>> 48);
      int innerLow = (int) (packedKey << 32 >>> 32);
      String[] state = S.o();
      try {
        Object[] args = yd.a((char) innerHigh, (char) innerMid, innerLow);
        Method method = yd.d(5586600491426525576L, key);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state == null) {
          code = code == 'E' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException again) {
          throw a(again);
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean o_3(long key) {
    try {
      long packedKey = key ^ 0xdc428fe8451L;
      int high = (int) (packedKey >>> 48);
      int mid = (int) (packedKey << 16 >>> 48);
      int low = (int) (packedKey << 32 >>> 32);
      String[] state = S.o();
      try {
        Object[] args = yd.a((char) high, (char) mid, low);
        Method method = yd.d(3571298047793515904L, key);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state == null) {
          code = code == 'F' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException again) {
          throw a(again);
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean H(char high, char mid, int low) {
    try {
      long key = (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32;
      long checkKey = key ^ 0x2fa367159220L;
      Boolean expected = Boolean.TRUE;
      Object holder = yd.c(-7374341726227597169L, key).get(this);
      Object[] args = yd.a(checkKey, new bO());
      Method method = yd.d(-7252278161496430436L, key);
      Object checked;
      try {
        checked = method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(checked);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean i_3(long key) {
    try {
      long packedKey = key ^ 0x772106ab83f3L;
      int high = (int) (packedKey >>> 48);
      int mid = (int) (packedKey << 16 >>> 48);
      int low = (int) (packedKey << 32 >>> 32);
      String[] state = S.o();
      try {
        Object[] args = yd.a((char) high, (char) mid, low);
        Method method = yd.d(3903976846778321442L, key);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state == null) {
          code = code == 'P' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException again) {
          throw a(again);
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean y(char high, char mid, int low) {
    try {
      long key = (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32;
      long packedKey = key ^ 0x1311aa05318cL;
      int innerHigh = (int) (packedKey >>> 48);
      int innerMid = (int) (packedKey << 16 >>> 48);
      int innerLow = (int) (packedKey << 32 >>> 32);
      String[] state = S.o();
      try {
        Object[] args = yd.a((char) innerHigh, (char) innerMid, innerLow);
        Method method = yd.d(-8911829322738894755L, key);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state == null) {
          code = code == 'L' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException again) {
          throw a(again);
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean r(long key) {
    try {
      long packedKey = key ^ 0x3a90525d2e0L;
      int high = (int) (packedKey >>> 48);
      int mid = (int) (packedKey << 16 >>> 48);
      int low = (int) (packedKey << 32 >>> 32);
      String[] state = S.o();
      try {
        Object[] args = yd.a((char) high, (char) mid, low);
        Method method = yd.d(7439597807437880113L, key);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state == null) {
          code = code == 'O' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException again) {
          throw a(again);
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public int b(long key) {
    return 0;
  }

  @Override
  public Date o(char high, char mid, int low) {
    try {
      long key = (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32;
      long checkKey = key ^ 0x36351b35d570L;
      long packedKey = key ^ 0x404567bffabcL;
      int innerHigh = (int) (packedKey >>> 48);
      int innerMid = (int) (packedKey << 16 >>> 48);
      int innerLow = (int) (packedKey << 32 >>> 32);
      String[] state = S.o();
      Object holder = yd.c(-2379859026063343649L, key).get(this);
      Object[] valueArgs = yd.a(checkKey, new ox());
      Method valueMethod = yd.d(-2591079441785491508L, key);
      Object value;
      try {
        value = valueMethod.invoke(holder, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] parseArgs = yd.a((char) innerHigh, (char) innerMid, innerLow, String.valueOf(value));
      Method parseMethod = yd.d(-2379480073102859540L, key);
      Date date;
      String[] stateCopy;
      try {
        date = (Date) parseMethod.invoke(null, parseArgs);
        stateCopy = state;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date resultDate;
      try {
        resultDate = date;
        if (stateCopy != null) {
          return resultDate;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      resultDate = resultDate != null ? date : new Date();
      return resultDate;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Builds and throws the exception for a null argument (codes 0-2) or a null return value (codes 3-6).
  private static void b(int code) {
    try {
      long key = 101764654540931L;
      String[] state = S.o();
      String format;
      formatChosen: {
        try {
          switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
              break;
            default:
              format = a(300543510 + 27933, -300543510 - 11935, (int) key);
              break formatChosen;
          }
        } catch (IllegalArgumentException caught) {
          throw a(caught);
        }
        format = a(300543510 + 27932, 300543510 + (char) -31570, (int) key);
      }
      int argCount;
      countChosen: {
        IllegalArgumentException failure;
        try {
          argCount = code;
          if (state != null) {
            break countChosen;
          }
          switch (argCount) {
            case 3:
            case 4:
            case 5:
            case 6:
              argCount = 2;
              break countChosen;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw a(caught);
          } catch (IllegalArgumentException again) {
            failure = again;
            throw a(failure);
          }
        }
        try {
          argCount = 3;
          break countChosen;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw a(failure);
      }
      Object[] args;
      firstArgSet: {
        IllegalArgumentException lastFailure;
        caseReturn: {
          IllegalArgumentException thirdFailure;
          caseTwoFailed: {
            caseTwo: {
              IllegalArgumentException secondFailure;
              caseOneFailed: {
                caseOne: {
                  IllegalArgumentException firstFailure;
                  defaultFailed: {
                    try {
                      args = new Object[argCount];
                      if (state != null) {
                        break firstArgSet;
                      }
                      switch (code) {
                        case 1:
                          break caseOne;
                        case 2:
                          break caseTwo;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                          break caseReturn;
                        default:
                          break;
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw a(caught);
                      } catch (IllegalArgumentException again) {
                        firstFailure = again;
                        break defaultFailed;
                      }
                    }
                    try {
                      try {
                        args[0] = a(300543510 + 27935, -300543510 - 25445, (int) key);
                        if (state != null) {
                          break caseOne;
                        }
                        break firstArgSet;
                      } catch (IllegalArgumentException caught) {
                        firstFailure = caught;
                      }
                    } catch (IllegalArgumentException caught) {
                      secondFailure = caught;
                      break caseOneFailed;
                    }
                  }
                  try {
                    throw a(firstFailure);
                  } catch (IllegalArgumentException caught) {
                    secondFailure = caught;
                    break caseOneFailed;
                  }
                }
                try {
                  try {
                    args[0] = a(300543510 + 27934, -300543510 - 9426, (int) key);
                    if (state != null) {
                      break caseTwo;
                    }
                    break firstArgSet;
                  } catch (IllegalArgumentException caught) {
                    secondFailure = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  thirdFailure = caught;
                  break caseTwoFailed;
                }
              }
              try {
                throw a(secondFailure);
              } catch (IllegalArgumentException caught) {
                thirdFailure = caught;
                break caseTwoFailed;
              }
            }
            try {
              try {
                args[0] = a(300543510 + 27937, 300543510 + 8043, (int) key);
                if (state != null) {
                  break caseReturn;
                }
                break firstArgSet;
              } catch (IllegalArgumentException caught) {
                thirdFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              lastFailure = caught;
              throw a(lastFailure);
            }
          }
          try {
            throw a(thirdFailure);
          } catch (IllegalArgumentException caught) {
            lastFailure = caught;
            throw a(lastFailure);
          }
        }
        try {
          args[0] = a(300543510 + 27936, 300543510 + 21781, (int) key);
          break firstArgSet;
        } catch (IllegalArgumentException caught) {
          lastFailure = caught;
        }
        throw a(lastFailure);
      }
      secondArgSet: {
        IllegalArgumentException lastFailure;
        caseSix: {
          IllegalArgumentException thirdFailure;
          caseFiveFailed: {
            caseFive: {
              IllegalArgumentException secondFailure;
              caseFourFailed: {
                caseFour: {
                  IllegalArgumentException firstFailure;
                  caseThreeFailed: {
                    try {
                      switch (code) {
                        case 3:
                          break;
                        case 4:
                          break caseFour;
                        case 5:
                          break caseFive;
                        case 6:
                          break caseSix;
                        default:
                          args[1] = a(300543510 + 27939, 300543510 + 11724, (int) key);
                          if (state != null) {
                            break;
                          }
                          break secondArgSet;
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw a(caught);
                      } catch (IllegalArgumentException again) {
                        firstFailure = again;
                        break caseThreeFailed;
                      }
                    }
                    try {
                      try {
                        args[1] = a(300543510 + 27938, -300543510 + -(char) -30445, (int) key);
                        if (state != null) {
                          break caseFour;
                        }
                        break secondArgSet;
                      } catch (IllegalArgumentException caught) {
                        firstFailure = caught;
                      }
                    } catch (IllegalArgumentException caught) {
                      secondFailure = caught;
                      break caseFourFailed;
                    }
                  }
                  try {
                    throw a(firstFailure);
                  } catch (IllegalArgumentException caught) {
                    secondFailure = caught;
                    break caseFourFailed;
                  }
                }
                try {
                  try {
                    args[1] = a(300543510 + 27941, -300543510 - 8819, (int) key);
                    if (state != null) {
                      break caseFive;
                    }
                    break secondArgSet;
                  } catch (IllegalArgumentException caught) {
                    secondFailure = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  thirdFailure = caught;
                  break caseFiveFailed;
                }
              }
              try {
                throw a(secondFailure);
              } catch (IllegalArgumentException caught) {
                thirdFailure = caught;
                break caseFiveFailed;
              }
            }
            try {
              try {
                args[1] = a(300543510 + 27940, 300543510 + 11860, (int) key);
                if (state != null) {
                  break caseSix;
                }
                break secondArgSet;
              } catch (IllegalArgumentException caught) {
                thirdFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              lastFailure = caught;
              throw a(lastFailure);
            }
          }
          try {
            throw a(thirdFailure);
          } catch (IllegalArgumentException caught) {
            lastFailure = caught;
            throw a(lastFailure);
          }
        }
        try {
          args[1] = a(300543510 + 27943, 300543510 + 10389, (int) key);
          break secondArgSet;
        } catch (IllegalArgumentException caught) {
          lastFailure = caught;
        }
        throw a(lastFailure);
      }
      try {
        switch (code) {
          case 3:
          case 4:
          case 5:
          case 6:
            break;
          default:
            args[2] = a(300543510 + 27942, -300543510 - 4910, (int) key);
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw a(caught);
        } catch (IllegalArgumentException again) {
          throw a(again);
        }
      }
      RuntimeException error;
      errorChosen: {
        String message;
        try {
          message = String.format(format, args);
          switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
              break;
            default:
              error = new IllegalArgumentException(message);
              break errorChosen;
          }
        } catch (IllegalArgumentException caught) {
          throw a(caught);
        }
        error = new IllegalStateException(message);
      }
      throw error;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Exception a(Exception e) {
    return e;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String a(int encodedIndex, int seed, int key) {
    int slot = (encodedIndex ^ key ^ 0xfffff3b2) & 0xffff;
    if (d[slot] == null) {
      char[] chars = bP.c[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 17;
          break;
        case 1:
          shift = 229;
          break;
        case 2:
          shift = 9;
          break;
        case 3:
          shift = 136;
          break;
        case 4:
          shift = 236;
          break;
        case 5:
          shift = 183;
          break;
        case 6:
          shift = 70;
          break;
        case 7:
          shift = 21;
          break;
        case 8:
          shift = 53;
          break;
        case 9:
          shift = 199;
          break;
        case 10:
          shift = 230;
          break;
        case 11:
          shift = 241;
          break;
        case 12:
          shift = 42;
          break;
        case 13:
          shift = 240;
          break;
        case 14:
          shift = 146;
          break;
        case 15:
          shift = 227;
          break;
        case 16:
          shift = 59;
          break;
        case 17:
          shift = 38;
          break;
        case 18:
          shift = 213;
          break;
        case 19:
          shift = 145;
          break;
        case 20:
          shift = 148;
          break;
        case 21:
          shift = 103;
          break;
        case 22:
          shift = 22;
          break;
        case 23:
          shift = 122;
          break;
        case 24:
          shift = 6;
          break;
        case 25:
          shift = 197;
          break;
        case 26:
          shift = 194;
          break;
        case 27:
          shift = 56;
          break;
        case 28:
          shift = 162;
          break;
        case 29:
          shift = 250;
          break;
        case 30:
          shift = 243;
          break;
        case 31:
          shift = 168;
          break;
        case 32:
          shift = 14;
          break;
        case 33:
          shift = 18;
          break;
        case 34:
          shift = 78;
          break;
        case 35:
          shift = 116;
          break;
        case 36:
          shift = 177;
          break;
        case 37:
          shift = 142;
          break;
        case 38:
          shift = 206;
          break;
        case 39:
          shift = 33;
          break;
        case 40:
          shift = 214;
          break;
        case 41:
          shift = 224;
          break;
        case 42:
          shift = 57;
          break;
        case 43:
          shift = 91;
          break;
        case 44:
          shift = 64;
          break;
        case 45:
          shift = 90;
          break;
        case 46:
          shift = 27;
          break;
        case 47:
          shift = 255;
          break;
        case 48:
          shift = 94;
          break;
        case 49:
          shift = 173;
          break;
        case 50:
          shift = 223;
          break;
        case 51:
          shift = 86;
          break;
        case 52:
          shift = 167;
          break;
        case 53:
          shift = 171;
          break;
        case 54:
          shift = 83;
          break;
        case 55:
          shift = 188;
          break;
        case 56:
          shift = 102;
          break;
        case 57:
          shift = 193;
          break;
        case 58:
          shift = 233;
          break;
        case 59:
          shift = 150;
          break;
        case 60:
          shift = 133;
          break;
        case 61:
          shift = 128;
          break;
        case 62:
          shift = 0;
          break;
        case 63:
          shift = 68;
          break;
        case 64:
          shift = 179;
          break;
        case 65:
          shift = 198;
          break;
        case 66:
          shift = 205;
          break;
        case 67:
          shift = 219;
          break;
        case 68:
          shift = 139;
          break;
        case 69:
          shift = 244;
          break;
        case 70:
          shift = 159;
          break;
        case 71:
          shift = 234;
          break;
        case 72:
          shift = 191;
          break;
        case 73:
          shift = 60;
          break;
        case 74:
          shift = 228;
          break;
        case 75:
          shift = 88;
          break;
        case 76:
          shift = 44;
          break;
        case 77:
          shift = 4;
          break;
        case 78:
          shift = 89;
          break;
        case 79:
          shift = 155;
          break;
        case 80:
          shift = 77;
          break;
        case 81:
          shift = 13;
          break;
        case 82:
          shift = 113;
          break;
        case 83:
          shift = 110;
          break;
        case 84:
          shift = 115;
          break;
        case 85:
          shift = 45;
          break;
        case 86:
          shift = 181;
          break;
        case 87:
          shift = 84;
          break;
        case 88:
          shift = 2;
          break;
        case 89:
          shift = 39;
          break;
        case 90:
          shift = 216;
          break;
        case 91:
          shift = 254;
          break;
        case 92:
          shift = 106;
          break;
        case 93:
          shift = 131;
          break;
        case 94:
          shift = 157;
          break;
        case 95:
          shift = 152;
          break;
        case 96:
          shift = 144;
          break;
        case 97:
          shift = 119;
          break;
        case 98:
          shift = 184;
          break;
        case 99:
          shift = 101;
          break;
        case 100:
          shift = 37;
          break;
        case 101:
          shift = 23;
          break;
        case 102:
          shift = 185;
          break;
        case 103:
          shift = 19;
          break;
        case 104:
          shift = 104;
          break;
        case 105:
          shift = 149;
          break;
        case 106:
          shift = 71;
          break;
        case 107:
          shift = 201;
          break;
        case 108:
          shift = 165;
          break;
        case 109:
          shift = 112;
          break;
        case 110:
          shift = 92;
          break;
        case 111:
          shift = 48;
          break;
        case 112:
          shift = 109;
          break;
        case 113:
          shift = 248;
          break;
        case 114:
          shift = 178;
          break;
        case 115:
          shift = 158;
          break;
        case 116:
          shift = 32;
          break;
        case 117:
          shift = 123;
          break;
        case 118:
          shift = 63;
          break;
        case 119:
          shift = 217;
          break;
        case 120:
          shift = 15;
          break;
        case 121:
          shift = 51;
          break;
        case 122:
          shift = 141;
          break;
        case 123:
          shift = 28;
          break;
        case 124:
          shift = 211;
          break;
        case 125:
          shift = 138;
          break;
        case 126:
          shift = 120;
          break;
        case 127:
          shift = 245;
          break;
        case 128:
          shift = 135;
          break;
        case 129:
          shift = 36;
          break;
        case 130:
          shift = 8;
          break;
        case 131:
          shift = 62;
          break;
        case 132:
          shift = 154;
          break;
        case 133:
          shift = 96;
          break;
        case 134:
          shift = 95;
          break;
        case 135:
          shift = 73;
          break;
        case 136:
          shift = 208;
          break;
        case 137:
          shift = 124;
          break;
        case 138:
          shift = 76;
          break;
        case 139:
          shift = 225;
          break;
        case 140:
          shift = 251;
          break;
        case 141:
          shift = 182;
          break;
        case 142:
          shift = 203;
          break;
        case 143:
          shift = 108;
          break;
        case 144:
          shift = 11;
          break;
        case 145:
          shift = 151;
          break;
        case 146:
          shift = 252;
          break;
        case 147:
          shift = 40;
          break;
        case 148:
          shift = 69;
          break;
        case 149:
          shift = 114;
          break;
        case 150:
          shift = 222;
          break;
        case 151:
          shift = 172;
          break;
        case 152:
          shift = 238;
          break;
        case 153:
          shift = 169;
          break;
        case 154:
          shift = 34;
          break;
        case 155:
          shift = 117;
          break;
        case 156:
          shift = 72;
          break;
        case 157:
          shift = 156;
          break;
        case 158:
          shift = 247;
          break;
        case 159:
          shift = 97;
          break;
        case 160:
          shift = 29;
          break;
        case 161:
          shift = 20;
          break;
        case 162:
          shift = 226;
          break;
        case 163:
          shift = 147;
          break;
        case 164:
          shift = 12;
          break;
        case 165:
          shift = 52;
          break;
        case 166:
          shift = 170;
          break;
        case 167:
          shift = 140;
          break;
        case 168:
          shift = 130;
          break;
        case 169:
          shift = 209;
          break;
        case 170:
          shift = 41;
          break;
        case 171:
          shift = 221;
          break;
        case 172:
          shift = 180;
          break;
        case 173:
          shift = 5;
          break;
        case 174:
          shift = 164;
          break;
        case 175:
          shift = 174;
          break;
        case 176:
          shift = 187;
          break;
        case 177:
          shift = 43;
          break;
        case 178:
          shift = 196;
          break;
        case 179:
          shift = 192;
          break;
        case 180:
          shift = 127;
          break;
        case 181:
          shift = 202;
          break;
        case 182:
          shift = 125;
          break;
        case 183:
          shift = 132;
          break;
        case 184:
          shift = 66;
          break;
        case 185:
          shift = 25;
          break;
        case 186:
          shift = 99;
          break;
        case 187:
          shift = 26;
          break;
        case 188:
          shift = 55;
          break;
        case 189:
          shift = 153;
          break;
        case 190:
          shift = 242;
          break;
        case 191:
          shift = 210;
          break;
        case 192:
          shift = 67;
          break;
        case 193:
          shift = 160;
          break;
        case 194:
          shift = 87;
          break;
        case 195:
          shift = 47;
          break;
        case 196:
          shift = 107;
          break;
        case 197:
          shift = 220;
          break;
        case 198:
          shift = 253;
          break;
        case 199:
          shift = 58;
          break;
        case 200:
          shift = 207;
          break;
        case 201:
          shift = 31;
          break;
        case 202:
          shift = 100;
          break;
        case 203:
          shift = 215;
          break;
        case 204:
          shift = 105;
          break;
        case 205:
          shift = 93;
          break;
        case 206:
          shift = 190;
          break;
        case 207:
          shift = 239;
          break;
        case 208:
          shift = 85;
          break;
        case 209:
          shift = 249;
          break;
        case 210:
          shift = 176;
          break;
        case 211:
          shift = 195;
          break;
        case 212:
          shift = 175;
          break;
        case 213:
          shift = 212;
          break;
        case 214:
          shift = 81;
          break;
        case 215:
          shift = 50;
          break;
        case 216:
          shift = 200;
          break;
        case 217:
          shift = 237;
          break;
        case 218:
          shift = 137;
          break;
        case 219:
          shift = 75;
          break;
        case 220:
          shift = 134;
          break;
        case 221:
          shift = 129;
          break;
        case 222:
          shift = 111;
          break;
        case 223:
          shift = 126;
          break;
        case 224:
          shift = 61;
          break;
        case 225:
          shift = 218;
          break;
        case 226:
          shift = 231;
          break;
        case 227:
          shift = 166;
          break;
        case 228:
          shift = 46;
          break;
        case 229:
          shift = 143;
          break;
        case 230:
          shift = 161;
          break;
        case 231:
          shift = 30;
          break;
        case 232:
          shift = 74;
          break;
        case 233:
          shift = 79;
          break;
        case 234:
          shift = 186;
          break;
        case 235:
          shift = 189;
          break;
        case 236:
          shift = 24;
          break;
        case 237:
          shift = 118;
          break;
        case 238:
          shift = 16;
          break;
        case 239:
          shift = 49;
          break;
        case 240:
          shift = 204;
          break;
        case 241:
          shift = 10;
          break;
        case 242:
          shift = 7;
          break;
        case 243:
          shift = 232;
          break;
        case 244:
          shift = 246;
          break;
        case 245:
          shift = 82;
          break;
        case 246:
          shift = 35;
          break;
        case 247:
          shift = 235;
          break;
        case 248:
          shift = 80;
          break;
        case 249:
          shift = 65;
          break;
        case 250:
          shift = 98;
          break;
        case 251:
          shift = 163;
          break;
        case 252:
          shift = 3;
          break;
        case 253:
          shift = 1;
          break;
        case 254:
          shift = 54;
          break;
        default:
          shift = 121;
          break;
      }
      int shiftValue = shift;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - shiftValue;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shiftValue;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      d[slot] = new String(chars).intern();
    }
    return d[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
