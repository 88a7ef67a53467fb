package com.intellij.ide.C.K;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class k extends com.intellij.C.b.C implements Qu {
  @NotNull
  private final String r;
  @NotNull
  private final String K;
  @NotNull
  private final Date b;
  @NotNull
  private final Date B;
  private final QD Q;

  public k(@NotNull String licenseKey, @NotNull String productCode, @NotNull Date expiryDate, Date startDate, long seed) throws com.intellij.ide.C.A {
    super();
    long qdKey = seed ^ 0x26243646fdebL;
    long checkKey = seed ^ 0x27e3da2b13ecL;
    long errorKey = seed ^ 0x2463d821822L;
    long parseKey = seed ^ 0x76acb4863f76L;
    long charKey = seed ^ 0x486301da0df2L;
    long signatureKey = seed ^ 0x35a2d0a9128dL;
    long verifyKey = seed ^ 0x1e0e2280a82eL;
    String[] guard = bR.C_18();
    try {
      this.r = licenseKey;
      K = productCode;
      B = expiryDate;
      this.b = startDate;
      Object[] seedArgs = oy.d();
      Method seedMethod = oy.d(5016233404167957511L, seed);
      long randomSeed;
      try {
        randomSeed = (Long) seedMethod.invoke(null, seedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Random random = new Random(randomSeed);
      Object[] flagArgs = oy.d();
      Method flagMethod = oy.d(5125474223873715582L, seed);
      int randomFlag;
      try {
        randomFlag = ((Boolean) flagMethod.invoke(random, flagArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int rejectedFlag = randomFlag;
      randomChecked: {
        keyChecked: {
          if (seed <= 0L || guard == null) {
            break keyChecked;
          }
          if (rejectedFlag == 0) {
            break randomChecked;
          }
          Object[] factoryArgs = oy.a(null, new Class[]{Function.class}, oy.c(5125405176102229763L, seed).get(null));
          Method factoryMethod = oy.d(5133737982111453245L, seed);
          Object created;
          try {
            created = factoryMethod.invoke(null, factoryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Function function = (Function) Function.class.cast(created);
          Object[] applyArgs = oy.a(licenseKey);
          Method applyMethod = oy.d(4976314947907143268L, seed);
          Object mappedKey;
          try {
            mappedKey = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          QD mappedHolder = new QD(mappedKey, qdKey);
          Object[] keyStateArgs = oy.a(new CM(), checkKey);
          Method keyStateMethod = oy.d(5031524858830136485L, seed);
          Object keyState;
          try {
            keyState = keyStateMethod.invoke(mappedHolder, keyStateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          rejectedFlag = Boolean.TRUE.equals(keyState) ? 1 : 0;
        }
        if (rejectedFlag != 0) {
          throw new com.intellij.ide.C.A("", errorKey);
        }
      }
      QD holder = new QD(licenseKey, qdKey);
      Object state;
      checked: {
        accepted: {
          Object[] stateArgs = oy.a(new CM(), checkKey);
          Method stateMethod = oy.d(5031524858830136485L, seed);
          try {
            state = stateMethod.invoke(holder, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (guard == null) {
            break checked;
          }
          if (state == Boolean.TRUE) {
            break accepted;
          }
          throw new com.intellij.ide.C.A("", errorKey);
        }
        Object[] stateArgs = oy.a(new CY(), checkKey);
        Method stateMethod = oy.d(5031524858830136485L, seed);
        try {
          state = stateMethod.invoke(holder, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] parseArgs = oy.a(parseKey, String.valueOf(state));
      Method parseMethod = oy.d(5125595625553263459L, seed);
      Object parsed;
      try {
        parsed = parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] charArgs = oy.a(charKey, parsed);
      Method charMethod = oy.d(5125532658799664987L, seed);
      char expectedMarker;
      try {
        expectedMarker = (Character) charMethod.invoke(null, charArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int marker;
      verified: {
        decided: {
          String[] guardCopy;
          guardChecked: {
            signChecked: {
              markerMatched: {
                marker = "".charAt(0);
                guardCopy = guard;
                if (seed <= 0L) {
                  break guardChecked;
                }
                if (guardCopy == null) {
                  break signChecked;
                }
                if (marker == expectedMarker) {
                  break markerMatched;
                }
                rejected: {
                  Object payload;
                  payloadReady: {
                    int probe;
                    probed: {
                      probe = "".charAt(0);
                      if (seed <= 0L || guard == null) {
                        break probed;
                      }
                      if (probe != expectedMarker) {
                        break rejected;
                      }
                      payload = Boolean.TRUE;
                      if (guard == null) {
                        break payloadReady;
                      }
                      Object[] probeArgs = oy.a(new h(), checkKey);
                      Method probeMethod = oy.d(5031524858830136485L, seed);
                      Object probeResult;
                      try {
                        probeResult = probeMethod.invoke(holder, probeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      probe = ((Boolean) payload).equals(probeResult) ? 1 : 0;
                    }
                    if (probe == 0) {
                      break rejected;
                    }
                    Object[] payloadArgs = oy.a(new C6(), checkKey);
                    Method payloadMethod = oy.d(5031524858830136485L, seed);
                    try {
                      payload = payloadMethod.invoke(holder, payloadArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  String payloadText = String.valueOf(payload);
                  int separator;
                  separatorFound: {
                    prefixMatched: {
                      separator = payloadText.startsWith(a(-1415556000 + -(char) -24940, 1415556000 + (char) -16242,
                          (int) seed)) ? 1 : 0;
                      if (guard == null) {
                        break separatorFound;
                      }
                      if (separator != 0) {
                        break prefixMatched;
                      }
                      throw new com.intellij.ide.C.A("", errorKey);
                    }
                    separator = payloadText.indexOf(58,
                        a(-1415556000 + -(char) -24941, -1415556000 - 29982, (int) seed).length());
                  }
                  int end = separator;
                  if (end <= a(-1415556000 + -(char) -24941, -1415556000 - 29982, (int) seed).length()) {
                    throw new com.intellij.ide.C.A("", errorKey);
                  }
                  Object[] decoderArgs = oy.d();
                  Method decoderMethod = oy.d(5125173836305644574L, seed);
                  Object decoder;
                  try {
                    decoder = decoderMethod.invoke(null, decoderArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] decodeArgs = oy.a(payloadText.substring(a(-1415556000 + -(char) -24941,
                      -1415556000 - 29982, (int) seed).length(), end).getBytes(StandardCharsets.UTF_8));
                  Method decodeMethod = oy.d(4980772374227458547L, seed);
                  byte[] decoded;
                  try {
                    decoded = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Cv signature = new Cv(this, signatureKey, decoded);
                  Object[] textArgs = oy.d();
                  Method textMethod = oy.d(5125161143537029118L, seed);
                  String text;
                  try {
                    text = (String) textMethod.invoke(null, textArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] verifyArgs = oy.a(signature, verifyKey, text.getBytes(StandardCharsets.UTF_8));
                  Method verifyMethod = oy.d(5125364071164438583L, seed);
                  boolean valid;
                  try {
                    valid = (Boolean) verifyMethod.invoke(null, verifyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (seed > 0L && !valid) {
                    throw new com.intellij.ide.C.A("", errorKey);
                  }
                  if (guard != null) {
                    break markerMatched;
                  }
                }
                throw new com.intellij.ide.C.A("", errorKey);
              }
              marker = randomFlag;
            }
            if (seed < 0L) {
              break decided;
            }
            guardCopy = guard;
          }
          if (guardCopy == null) {
            break decided;
          }
          if (marker != 0) {
            break verified;
          }
          Object[] factoryArgs = oy.a(null, new Class[]{Function.class},
              oy.c(5125405176102229763L, seed).get(null));
          Method factoryMethod = oy.d(5133737982111453245L, seed);
          Object created;
          try {
            created = factoryMethod.invoke(null, factoryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Function function = (Function) Function.class.cast(created);
          Object[] applyArgs = oy.a(licenseKey);
          Method applyMethod = oy.d(4976314947907143268L, seed);
          Object mappedKey;
          try {
            mappedKey = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          QD mappedHolder = new QD(mappedKey, qdKey);
          Object[] keyStateArgs = oy.a(new CM(), checkKey);
          Method keyStateMethod = oy.d(5031524858830136485L, seed);
          Object keyState;
          try {
            keyState = keyStateMethod.invoke(mappedHolder, keyStateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          marker = Boolean.TRUE.equals(keyState) ? 1 : 0;
        }
        if (marker != 0) {
          throw new com.intellij.ide.C.A("", errorKey);
        }
      }
      Q = holder;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Override
  public String B(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long seed = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      return (String) oy.c(-8288528613238908979L, seed).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Override
  public QD C_4(long seed) {
    try {
      return (QD) oy.c(45808164437126290L, seed).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Override
  public String C_3(long seed) {
    try {
      return (String) oy.c(633480596155234463L, seed).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Override
  public Date C_5(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long seed = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      return (Date) oy.c(-2997325114076771334L, seed).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean r(long seed) {
    try {
      long derived = seed ^ 0x77c945271e5cL;
      Object[] args = oy.a((int) (derived >>> 32), (short) (int) (derived << 32 >>> 48), true, (int) (derived << 48 >>> 48));
      Method method = oy.d(4738721951409384282L, seed);
      try {
        return (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean C(int keyHigh, short keyMiddle, boolean flag, int keyLow) {
    try {
      long seed = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long nameKey = seed ^ 0x410e1e665752L;
      long requestKey = seed ^ 0x48c3127bb841L;
      long checkKey = seed ^ 0x625f237a0b56L;
      String[] guard = bR.C_18();
      Object target = oy.c(6889075571249853354L, seed).get(this);
      Object[] nameArgs = oy.a(nameKey);
      Method nameMethod = oy.d(6888655414860970310L, seed);
      String name;
      try {
        name = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = oy.a(new C5(name, (Date) oy.c(6888555725722305028L, seed).get(this), requestKey,
          (Date) oy.c(6888733731090067478L, seed).get(this), flag), checkKey);
      Method checkMethod = oy.d(6731144831014222879L, seed);
      Object result;
      try {
        result = checkMethod.invoke(target, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean check = Boolean.TRUE.equals(result);
      if (guard != null) {
        check = !check;
      }
      return check;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Date b_4(long seed) {
    try {
      long nameKey = seed ^ 0x5f3b27de2707L;
      long requestKey = seed ^ 0x731f2c81f8b7L;
      long lookupKey = seed ^ 0x7c6a1ac27b03L;
      Object target = oy.c(3445244430671627263L, seed).get(this);
      Object[] nameArgs = oy.a(nameKey);
      Method nameMethod = oy.d(3444257210037930259L, seed);
      String name;
      try {
        name = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = oy.a(new Qj(name, requestKey), lookupKey);
      Method lookupMethod = oy.d(3259703133507898442L, seed);
      Object result;
      try {
        result = lookupMethod.invoke(target, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Date) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String b_3(long seed) {
    try {
      Object[] args = oy.a(seed ^ 0x5f353bbe4790L);
      Method method = oy.d(117120343261366957L, seed);
      try {
        return (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private char C_6(long seed) {
    try {
      long holderKey = seed ^ 0x4c98c3cdb666L;
      long stateKey = seed ^ 0x7934e68ae208L;
      long parseKey = seed ^ 0x287b8827ce92L;
      long charKey = seed ^ 0x67d11de4f3b2L;
      Object[] holderArgs = oy.a(holderKey);
      Method holderMethod = oy.d(-5219026691721407017L, seed);
      Object holder;
      try {
        holder = holderMethod.invoke(this, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = oy.a(new CY(), stateKey);
      Method stateMethod = oy.d(-5460667443699526335L, seed);
      Object state;
      try {
        state = stateMethod.invoke(holder, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] parseArgs = oy.a(parseKey, String.valueOf(state));
      Method parseMethod = oy.d(-5276643405114111353L, seed);
      Object parsed;
      try {
        parsed = parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] charArgs = oy.a(parsed, charKey);
      Method charMethod = oy.d(-5276027522999734143L, seed);
      try {
        return (Character) charMethod.invoke(null, charArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean Q_3(long seed) {
    try {
      long markerKey = seed ^ 0x93d049cdc3aL;
      String[] guard = bR.C_18();
      Object[] args = oy.a(markerKey);
      Method method = oy.d(7708936534075407364L, seed);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        marker = marker == 'E' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean K(long seed) {
    try {
      long markerKey = seed ^ 0x702f87d035c5L;
      String[] guard = bR.C_18();
      Object[] args = oy.a(markerKey);
      Method method = oy.d(-9005829273472952837L, seed);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        marker = marker == 'F' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean C(long seed) {
    try {
      long checkKey = seed ^ 0x772a4b4a12e0L;
      Object target = oy.c(5056694443442907676L, seed).get(this);
      Object[] args = oy.a(new y(), checkKey);
      Method method = oy.d(4962898597637989801L, seed);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return Boolean.TRUE.equals(result);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean c(long seed) {
    try {
      long markerKey = seed ^ 0x4a286f7ae20aL;
      String[] guard = bR.C_18();
      Object[] args = oy.a(markerKey);
      Method method = oy.d(6110232382374036020L, seed);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        marker = marker == 'P' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean B(long seed) {
    try {
      long markerKey = seed ^ 0x7d846e382ba0L;
      String[] guard = bR.C_18();
      Object[] args = oy.a(markerKey);
      Method method = oy.d(-7106169667227710562L, seed);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        marker = marker == 'L' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean b(long seed) {
    try {
      long markerKey = seed ^ 0x2b790a49b325L;
      String[] guard = bR.C_18();
      Object[] args = oy.a(markerKey);
      Method method = oy.d(424612334201017115L, seed);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        marker = marker == 'O' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public int C(int keyHigh, short keyMiddle, int keyLow) {
    return 0;
  }

  @Override
  public Date Q_4(long seed) {
    try {
      long stateKey = seed ^ 0x75e18d6d7839L;
      long parseKey = seed ^ 0x2f808ebcbca7L;
      String[] guard = bR.C_18();
      Object target = oy.c(3239774807633182917L, seed).get(this);
      Object[] stateArgs = oy.a(new CY(), stateKey);
      Method stateMethod = oy.d(3316552791469084528L, seed);
      Object state;
      try {
        state = stateMethod.invoke(target, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] parseArgs = oy.a(String.valueOf(state), parseKey);
      Method parseMethod = oy.d(3240102201021167930L, seed);
      Date date;
      try {
        date = (Date) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard == null) {
        return date;
      }
      return date != null ? date : new Date();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static final String[] c;
  private static final String[] d;

  // Decodes the class's encoded string table.
  static {
    String[] decoded = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0006';
    int position = -1;
    outer:
    while (true) {
      int key = 60;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 65;
              break;
            case 1:
              mask = 82;
              break;
            case 2:
              mask = 58;
              break;
            case 3:
              mask = 75;
              break;
            case 4:
              mask = 112;
              break;
            case 5:
              mask = 102;
              break;
            default:
              mask = 27;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        switch (phase) {
          case 0:
            decoded[count++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              break;
            }
            c = decoded;
            d = new String[14];
            break outer;
          default:
            decoded[count++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              continue outer;
            }
            packed = "";
            packedLength = ""
                .length();
            chunkLength = '\u0015';
            position = -1;
            break;
        }
        key = 92;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        phase = 0;
      }
    }
  }

  // Decodes one entry of the string table and caches it.
  private static String a(int selector, int mask, int key) {
    int index = (selector ^ key ^ 0xfffff1bd) & 0xffff;
    if (d[index] == null) {
      char[] chars = k.c[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 253; break;
        case 1: shift = 83; break;
        case 2: shift = 227; break;
        case 3: shift = 169; break;
        case 4: shift = 76; break;
        case 5: shift = 128; break;
        case 6: shift = 209; break;
        case 7: shift = 41; break;
        case 8: shift = 186; break;
        case 9: shift = 240; break;
        case 10: shift = 84; break;
        case 11: shift = 243; break;
        case 12: shift = 88; break;
        case 13: shift = 216; break;
        case 14: shift = 81; break;
        case 15: shift = 178; break;
        case 16: shift = 222; break;
        case 17: shift = 0; break;
        case 18: shift = 207; break;
        case 19: shift = 151; break;
        case 20: shift = 119; break;
        case 21: shift = 32; break;
        case 22: shift = 123; break;
        case 23: shift = 113; break;
        case 24: shift = 61; break;
        case 25: shift = 52; break;
        case 26: shift = 255; break;
        case 27: shift = 93; break;
        case 28: shift = 221; break;
        case 29: shift = 124; break;
        case 30: shift = 220; break;
        case 31: shift = 143; break;
        case 32: shift = 22; break;
        case 33: shift = 231; break;
        case 34: shift = 171; break;
        case 35: shift = 131; break;
        case 36: shift = 98; break;
        case 37: shift = 58; break;
        case 38: shift = 234; break;
        case 39: shift = 95; break;
        case 40: shift = 85; break;
        case 41: shift = 166; break;
        case 42: shift = 146; break;
        case 43: shift = 48; break;
        case 44: shift = 164; break;
        case 45: shift = 91; break;
        case 46: shift = 40; break;
        case 47: shift = 105; break;
        case 48: shift = 217; break;
        case 49: shift = 109; break;
        case 50: shift = 176; break;
        case 51: shift = 4; break;
        case 52: shift = 180; break;
        case 53: shift = 33; break;
        case 54: shift = 193; break;
        case 55: shift = 29; break;
        case 56: shift = 20; break;
        case 57: shift = 236; break;
        case 58: shift = 106; break;
        case 59: shift = 254; break;
        case 60: shift = 56; break;
        case 61: shift = 117; break;
        case 62: shift = 49; break;
        case 63: shift = 111; break;
        case 64: shift = 107; break;
        case 65: shift = 246; break;
        case 66: shift = 92; break;
        case 67: shift = 158; break;
        case 68: shift = 183; break;
        case 69: shift = 156; break;
        case 70: shift = 129; break;
        case 71: shift = 1; break;
        case 72: shift = 14; break;
        case 73: shift = 96; break;
        case 74: shift = 25; break;
        case 75: shift = 74; break;
        case 76: shift = 233; break;
        case 77: shift = 100; break;
        case 78: shift = 185; break;
        case 79: shift = 94; break;
        case 80: shift = 126; break;
        case 81: shift = 122; break;
        case 82: shift = 241; break;
        case 83: shift = 101; break;
        case 84: shift = 89; break;
        case 85: shift = 187; break;
        case 86: shift = 225; break;
        case 87: shift = 168; break;
        case 88: shift = 170; break;
        case 89: shift = 192; break;
        case 90: shift = 114; break;
        case 91: shift = 7; break;
        case 92: shift = 6; break;
        case 93: shift = 206; break;
        case 94: shift = 239; break;
        case 95: shift = 228; break;
        case 96: shift = 71; break;
        case 97: shift = 57; break;
        case 98: shift = 230; break;
        case 99: shift = 238; break;
        case 100: shift = 248; break;
        case 101: shift = 223; break;
        case 102: shift = 242; break;
        case 103: shift = 214; break;
        case 104: shift = 46; break;
        case 105: shift = 173; break;
        case 106: shift = 197; break;
        case 107: shift = 172; break;
        case 108: shift = 103; break;
        case 109: shift = 51; break;
        case 110: shift = 245; break;
        case 111: shift = 200; break;
        case 112: shift = 73; break;
        case 113: shift = 135; break;
        case 114: shift = 218; break;
        case 115: shift = 12; break;
        case 116: shift = 249; break;
        case 117: shift = 127; break;
        case 118: shift = 23; break;
        case 119: shift = 28; break;
        case 120: shift = 110; break;
        case 121: shift = 54; break;
        case 122: shift = 62; break;
        case 123: shift = 165; break;
        case 124: shift = 140; break;
        case 125: shift = 11; break;
        case 126: shift = 16; break;
        case 127: shift = 237; break;
        case 128: shift = 142; break;
        case 129: shift = 45; break;
        case 130: shift = 82; break;
        case 131: shift = 34; break;
        case 132: shift = 13; break;
        case 133: shift = 211; break;
        case 134: shift = 86; break;
        case 135: shift = 138; break;
        case 136: shift = 134; break;
        case 137: shift = 244; break;
        case 138: shift = 235; break;
        case 139: shift = 9; break;
        case 140: shift = 42; break;
        case 141: shift = 252; break;
        case 142: shift = 112; break;
        case 143: shift = 2; break;
        case 144: shift = 21; break;
        case 145: shift = 99; break;
        case 146: shift = 226; break;
        case 147: shift = 47; break;
        case 148: shift = 31; break;
        case 149: shift = 182; break;
        case 150: shift = 64; break;
        case 151: shift = 90; break;
        case 152: shift = 39; break;
        case 153: shift = 27; break;
        case 154: shift = 139; break;
        case 155: shift = 53; break;
        case 156: shift = 67; break;
        case 157: shift = 191; break;
        case 158: shift = 162; break;
        case 159: shift = 19; break;
        case 160: shift = 160; break;
        case 161: shift = 24; break;
        case 162: shift = 194; break;
        case 163: shift = 184; break;
        case 164: shift = 130; break;
        case 165: shift = 215; break;
        case 166: shift = 190; break;
        case 167: shift = 63; break;
        case 168: shift = 175; break;
        case 169: shift = 155; break;
        case 170: shift = 70; break;
        case 171: shift = 204; break;
        case 172: shift = 150; break;
        case 173: shift = 157; break;
        case 174: shift = 205; break;
        case 175: shift = 229; break;
        case 176: shift = 108; break;
        case 177: shift = 3; break;
        case 178: shift = 8; break;
        case 179: shift = 203; break;
        case 180: shift = 196; break;
        case 181: shift = 50; break;
        case 182: shift = 212; break;
        case 183: shift = 250; break;
        case 184: shift = 163; break;
        case 185: shift = 149; break;
        case 186: shift = 104; break;
        case 187: shift = 68; break;
        case 188: shift = 147; break;
        case 189: shift = 55; break;
        case 190: shift = 102; break;
        case 191: shift = 141; break;
        case 192: shift = 201; break;
        case 193: shift = 87; break;
        case 194: shift = 224; break;
        case 195: shift = 38; break;
        case 196: shift = 66; break;
        case 197: shift = 137; break;
        case 198: shift = 75; break;
        case 199: shift = 174; break;
        case 200: shift = 125; break;
        case 201: shift = 132; break;
        case 202: shift = 37; break;
        case 203: shift = 208; break;
        case 204: shift = 115; break;
        case 205: shift = 210; break;
        case 206: shift = 97; break;
        case 207: shift = 36; break;
        case 208: shift = 18; break;
        case 209: shift = 79; break;
        case 210: shift = 189; break;
        case 211: shift = 179; break;
        case 212: shift = 43; break;
        case 213: shift = 15; break;
        case 214: shift = 69; break;
        case 215: shift = 77; break;
        case 216: shift = 154; break;
        case 217: shift = 5; break;
        case 218: shift = 10; break;
        case 219: shift = 121; break;
        case 220: shift = 144; break;
        case 221: shift = 161; break;
        case 222: shift = 213; break;
        case 223: shift = 232; break;
        case 224: shift = 199; break;
        case 225: shift = 44; break;
        case 226: shift = 59; break;
        case 227: shift = 26; break;
        case 228: shift = 202; break;
        case 229: shift = 17; break;
        case 230: shift = 181; break;
        case 231: shift = 133; break;
        case 232: shift = 251; break;
        case 233: shift = 118; break;
        case 234: shift = 35; break;
        case 235: shift = 136; break;
        case 236: shift = 65; break;
        case 237: shift = 247; break;
        case 238: shift = 30; break;
        case 239: shift = 167; break;
        case 240: shift = 80; break;
        case 241: shift = 188; break;
        case 242: shift = 177; break;
        case 243: shift = 72; break;
        case 244: shift = 116; break;
        case 245: shift = 60; break;
        case 246: shift = 145; break;
        case 247: shift = 148; break;
        case 248: shift = 198; break;
        case 249: shift = 152; break;
        case 250: shift = 195; break;
        case 251: shift = 120; break;
        case 252: shift = 159; break;
        case 253: shift = 219; break;
        case 254: shift = 78; break;
        default: shift = 153; break;
      }
      int mixed;
      int evenKey = ((mixed = mask ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      d[index] = new String(chars).intern();
    }
    return d[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
