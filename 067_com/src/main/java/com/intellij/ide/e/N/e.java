package com.intellij.ide.e.N;

import com.intellij.ide.e.m;
import com.jetbrains.codeWithMe.model.g;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class e extends com.intellij.C.R.C implements Cc {
  @NotNull
  private final String R;
  @NotNull
  private final String e;
  @NotNull
  private final Date Y;
  @NotNull
  private final Date x;
  private final eF N;
  private static final String[] b;
  private static final String[] c;

  // Decodes the encrypted string table that a(int, int, int) reads from.
  static {
    String[] strings = new String[14];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0006';
    int position = -1;
    int xorKey = 75;
    boolean secondPass = false;
    while (true) {
      position++;
      String part = data.substring(position, position + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 100;
            break;
          case 1:
            mask = 51;
            break;
          case 2:
            mask = 43;
            break;
          case 3:
            mask = 93;
            break;
          case 4:
            mask = 11;
            break;
          case 5:
            mask = 82;
            break;
          default:
            mask = 79;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (secondPass) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0015';
      position = -1;
      xorKey = 115;
      secondPass = true;
    }
    b = strings;
    c = new String[14];
  }

  public e(@NotNull int keyHigh, @NotNull char keyMiddle, @NotNull String sessionName, @NotNull String hostName, short id, @NotNull Date expiresDate, Date createdDate) throws m {
    long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)id << 48 >>> 48;
    long checkerKey = key ^ 0x18b61ab5210eL;
    long invokeKey = key ^ 0x4b6bc9398de4L;
    int invokeHigh = (int)(invokeKey >>> 32);
    int invokeMiddle = (int)(invokeKey << 32 >>> 48);
    int invokeLow = (int)(invokeKey << 48 >>> 48);
    long errorKey = key ^ 0x68c1332b26aeL;
    long decodeKey = key ^ 0x256591bfcdd7L;
    long typeKey = key ^ 0x707b4e74a1c5L;
    long verifierKey = key ^ 0x75e51f87ba8bL;
    long textKey = key ^ 0x7980fb27714aL;
    long verifyKey = key ^ 0x325047a8da5fL;
    int verifyHigh = (int)(verifyKey >>> 32);
    int verifyMiddle = (int)(verifyKey << 32 >>> 48);
    int verifyLow = (int)(verifyKey << 48 >>> 48);
    CodeWithMeGuestBundle[] bundles = CA.C();
    if (sessionName == null) {
      C(0);
    }
    if (hostName == null) {
      C(1);
    }
    if (expiresDate == null) {
      C(2);
    }
    try {
      R = sessionName;
      e = hostName;
      x = expiresDate;
      Y = createdDate;
      Object[] seedArgs = g.c();
      Method seedMethod = g.d(7180954034861316279L, key);
      long seed;
      try {
        seed = (Long)seedMethod.invoke(null, seedArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Random random = new Random(seed);
      Object[] flagArgs = g.c();
      Method flagMethod = g.d(7179738668334836066L, key);
      int randomFlag;
      try {
        randomFlag = ((Boolean)flagMethod.invoke(random, flagArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      int rejected = randomFlag;
      if (keyHigh > 0 && bundles == null && rejected != 0) {
        Boolean expected = Boolean.TRUE;
        Class functionClass = Function.class;
        Object[] factoryArgs = g.a(null, new Class[]{}, g.c(7186781562637412522L, key).get(null));
        Method factoryMethod = g.d(6926391266119830676L, key);
        Object created;
        try {
          created = factoryMethod.invoke(null, factoryArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Function function = (Function)functionClass.cast(created);
        Object[] applyArgs = g.a(sessionName);
        Method applyMethod = g.d(6923259347607152193L, key);
        Object converted;
        try {
          converted = applyMethod.invoke(function, applyArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        eF convertedChecker = new eF(checkerKey, converted);
        Object[] checkArgs = g.a(invokeHigh, (char)invokeMiddle, (short)invokeLow, new CL());
        Method checkMethod = g.d(6922378266882223380L, key);
        Object checkResult;
        try {
          checkResult = checkMethod.invoke(convertedChecker, checkArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        rejected = expected.equals(checkResult) ? 1 : 0;
      }
      if (rejected != 0) {
        throw new m("", errorKey);
      }

      eF checker = new eF(checkerKey, sessionName);
      CL firstCondition = new CL();
      Object[] valueArgs = g.a(invokeHigh, (char)invokeMiddle, (short)invokeLow, firstCondition);
      Method valueMethod = g.d(6922378266882223380L, key);
      Object checkValue;
      try {
        checkValue = valueMethod.invoke(checker, valueArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      if (bundles == null) {
        if (checkValue != Boolean.TRUE) {
          throw new m("", errorKey);
        }
        Object[] markerArgs = g.a(invokeHigh, (char)invokeMiddle, (short)invokeLow, new Cb());
        Method markerMethod = g.d(6922378266882223380L, key);
        try {
          checkValue = markerMethod.invoke(checker, markerArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }

      Object[] decodeArgs = g.a(String.valueOf(checkValue), decodeKey);
      Method decodeMethod = g.d(7135157579349209487L, key);
      Object decoded;
      try {
        decoded = decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] typeArgs = g.a(typeKey, decoded);
      Method typeMethod = g.d(7186899906619805440L, key);
      char typeChar;
      try {
        typeChar = (Character)typeMethod.invoke(null, typeArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }

      accepted: {
        int state;
        verify: {
          CodeWithMeGuestBundle[] checkBundles;
          finalCheck: {
            flagApplied: {
              payloadDone: {
                state = "".charAt(0);
                checkBundles = bundles;
                if (keyMiddle <= '\0') {
                  break finalCheck;
                }
                if (checkBundles != null) {
                  break flagApplied;
                }
                if (state == typeChar) {
                  break payloadDone;
                }
                payloadRejected: {
                  Object payloadSource;
                  payloadLoaded: {
                    int typeState;
                    typeChecked: {
                      typeState = "".charAt(0);
                      if (bundles != null) {
                        break typeChecked;
                      }
                      if (typeState != typeChar) {
                        break payloadRejected;
                      }
                      payloadSource = Boolean.TRUE;
                      if (bundles != null) {
                        break payloadLoaded;
                      }
                      Object[] sentinelArgs = g.a(invokeHigh, (char)invokeMiddle, (short)invokeLow, new ef());
                      Method sentinelMethod = g.d(6922378266882223380L, key);
                      Object sentinelResult;
                      try {
                        sentinelResult = sentinelMethod.invoke(checker, sentinelArgs);
                      } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                      }
                      typeState = ((Boolean)payloadSource).equals(sentinelResult) ? 1 : 0;
                    }
                    if (typeState == 0) {
                      break payloadRejected;
                    }
                    Object[] payloadArgs = g.a(invokeHigh, (char)invokeMiddle, (short)invokeLow, new U());
                    Method payloadMethod = g.d(6922378266882223380L, key);
                    try {
                      payloadSource = payloadMethod.invoke(checker, payloadArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                  }
                  String payload = String.valueOf(payloadSource);
                  int separatorIndex;
                  prefixChecked: {
                    separatorIndex = payload.startsWith(a(609344430 - (char)-14153, 609344430 - (char)-31794, (int)key)) ? 1 : 0;
                    if (bundles != null) {
                      break prefixChecked;
                    }
                    if (separatorIndex == 0) {
                      throw new m("", errorKey);
                    }
                    separatorIndex = payload.indexOf(58, a(609344430 - (char)-14152, 609344430 - (char)-28645, (int)key).length());
                  }
                  if (separatorIndex <= a(609344430 - (char)-14152, 609344430 - (char)-28645, (int)key).length()) {
                    throw new m("", errorKey);
                  }
                  Object[] decoderArgs = g.c();
                  Method decoderMethod = g.d(7179827048444282461L, key);
                  Object decoder;
                  try {
                    decoder = decoderMethod.invoke(null, decoderArgs);
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  Object[] bytesArgs = g.a(payload.substring(a(609344430 - (char)-14152, 609344430 - (char)-28645, (int)key).length(), separatorIndex).getBytes(StandardCharsets.UTF_8));
                  Method bytesMethod = g.d(6984322575010562254L, key);
                  byte[] decodedBytes;
                  try {
                    decodedBytes = (byte[])bytesMethod.invoke(decoder, bytesArgs);
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  X verificationData = new X(this, verifierKey, decodedBytes);
                  Object[] textArgs = g.a(textKey);
                  Method textMethod = g.d(7177663295474677403L, key);
                  String keyText;
                  try {
                    keyText = (String)textMethod.invoke(null, textArgs);
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  Object[] verifyArgs = g.a(verificationData, verifyHigh, keyText.getBytes(StandardCharsets.UTF_8), (char)verifyMiddle, (short)verifyLow);
                  Method verifyMethod = g.d(7177740904622478709L, key);
                  boolean signatureValid;
                  try {
                    signatureValid = (Boolean)verifyMethod.invoke(null, verifyArgs);
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  if (keyHigh > 0 && !signatureValid) {
                    throw new m("", errorKey);
                  }
                  if (bundles == null) {
                    break payloadDone;
                  }
                }
                throw new m("", errorKey);
              }
              state = randomFlag;
            }
            if (keyMiddle < '\0') {
              break verify;
            }
            checkBundles = bundles;
          }
          if (checkBundles != null) {
            break verify;
          }
          if (state != 0) {
            break accepted;
          }
          Boolean expected = Boolean.TRUE;
          Class functionClass = Function.class;
          Object[] factoryArgs = g.a(null, new Class[]{}, g.c(7186781562637412522L, key).get(null));
          Method factoryMethod = g.d(6926391266119830676L, key);
          Object created;
          try {
            created = factoryMethod.invoke(null, factoryArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Function function = (Function)functionClass.cast(created);
          Object[] applyArgs = g.a(sessionName);
          Method applyMethod = g.d(6923259347607152193L, key);
          Object converted;
          try {
            converted = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          eF convertedChecker = new eF(checkerKey, converted);
          Object[] checkArgs = g.a(invokeHigh, (char)invokeMiddle, (short)invokeLow, new CL());
          Method checkMethod = g.d(6922378266882223380L, key);
          Object checkResult;
          try {
            checkResult = checkMethod.invoke(convertedChecker, checkArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          state = expected.equals(checkResult) ? 1 : 0;
        }
        if (state != 0) {
          throw new m("", errorKey);
        }
      }
      N = checker;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public String N(long key) {
    try {
      try {
        String value = (String)g.c(341131578249175655L, key).get(this);
        if (key >= 0L && value == null) {
          Object[] reportArgs = g.a(3);
          Method reportMethod = g.d(341067456385832951L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException failure) {
        throw a(failure);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public eF C_4(int keyHigh, char keyMiddle, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      try {
        eF value = (eF)g.c(-461372341389695319L, key).get(this);
        if (value == null) {
          Object[] reportArgs = g.a(4);
          Method reportMethod = g.d(-461192630289814827L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException failure) {
        throw a(failure);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public String C_5(long key) {
    try {
      try {
        String value = (String)g.c(-8511423460757791173L, key).get(this);
        if (key >= 0L && value == null) {
          Object[] reportArgs = g.a(5);
          Method reportMethod = g.d(-8511045636437550418L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException failure) {
        throw a(failure);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Date C_3(long key) {
    try {
      try {
        Date value = (Date)g.c(5255662186801539109L, key).get(this);
        if (key >= 0L && value == null) {
          Object[] reportArgs = g.a(6);
          Method reportMethod = g.d(5255398862058986402L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException failure) {
        throw a(failure);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean x(int keyHigh, char keyMiddle, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      Object[] callArgs = g.a(true, key ^ 0xefe7a469e70L);
      Method callMethod = g.d(-5271628902386504193L, key);
      try {
        return (Boolean)callMethod.invoke(this, callArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean C(boolean flag, long key) {
    try {
      long nameKey = key ^ 0x40318ad6a146L;
      long conditionKey = key ^ 0x6ab9862cd819L;
      long invokeKey = key ^ 0x442975a7c6ddL;
      int invokeHigh = (int)(invokeKey >>> 32);
      int invokeMiddle = (int)(invokeKey << 32 >>> 48);
      int invokeLow = (int)(invokeKey << 48 >>> 48);
      CodeWithMeGuestBundle[] bundles = CA.C();
      Boolean expected = Boolean.TRUE;
      Object checker = g.c(2928908572024387476L, key).get(this);
      Object[] nameArgs = g.a(nameKey);
      Method nameMethod = g.d(2928471414789109402L, key);
      String name;
      try {
        name = (String)nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      V condition = new V(name, (Date)g.c(2928958950631032943L, key).get(this), conditionKey, (Date)g.c(2928562630592644932L, key).get(this), flag);
      try {
        Object[] checkArgs = g.a(invokeHigh, (char)invokeMiddle, (short)invokeLow, condition);
        Method checkMethod = g.d(3109793927460841005L, key);
        Object checkResult;
        try {
          checkResult = checkMethod.invoke(checker, checkArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        boolean matches = expected.equals(checkResult);
        if (bundles == null) {
          matches = !matches;
        }
        return matches;
      } catch (IllegalArgumentException failure) {
        throw a(failure);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Date N_3(int keyHigh, char keyMiddle, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long nameKey = key ^ 0xad6969d944dL;
      long lookupKey = key ^ 0x5e22e7973972L;
      long invokeKey = key ^ 0xece69ecf3d6L;
      int invokeHigh = (int)(invokeKey >>> 32);
      int invokeMiddle = (int)(invokeKey << 32 >>> 48);
      int invokeLow = (int)(invokeKey << 48 >>> 48);
      Object checker = g.c(2138884587061183135L, key).get(this);
      Object[] nameArgs = g.a(nameKey);
      Method nameMethod = g.d(2139016151939203985L, key);
      String name;
      try {
        name = (String)nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] dateArgs = g.a(invokeHigh, (char)invokeMiddle, (short)invokeLow, new eT(lookupKey, name));
      Method dateMethod = g.d(2171720177957425958L, key);
      Object result;
      try {
        result = dateMethod.invoke(checker, dateArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      return (Date)result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String Y_3(long key) {
    try {
      Object[] nameArgs = g.a(key ^ 0x5bd3009f9e80L);
      Method nameMethod = g.d(8746192230745350005L, key);
      try {
        return (String)nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean N(int keyHigh, char keyMiddle, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long checkerKey = key ^ 0x396ab454f532L;
      int checkerHigh = (int)(checkerKey >>> 32);
      int checkerMiddle = (int)(checkerKey << 32 >>> 48);
      int checkerLow = (int)(checkerKey << 48 >>> 48);
      long valueKey = key ^ 0xfdb0ca9e2d2L;
      int valueHigh = (int)(valueKey >>> 32);
      int valueMiddle = (int)(valueKey << 32 >>> 48);
      int valueLow = (int)(valueKey << 48 >>> 48);
      long decodeKey = key ^ 0x61d5542fa2e1L;
      long typeKey = key ^ 0x225300a72590L;
      CodeWithMeGuestBundle[] bundles = CA.C();
      Object[] checkerArgs = g.a(checkerHigh, (char)checkerMiddle, (short)checkerLow);
      Method checkerMethod = g.d(896554385212550396L, key);
      Object checker;
      try {
        checker = checkerMethod.invoke(this, checkerArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Cb condition = new Cb();
      try {
        Object[] valueArgs = g.a(valueHigh, (char)valueMiddle, (short)valueLow, condition);
        Method valueMethod = g.d(1091980985596527138L, key);
        Object value;
        try {
          value = valueMethod.invoke(checker, valueArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] decodeArgs = g.a(String.valueOf(value), decodeKey);
        Method decodeMethod = g.d(879161470277639865L, key);
        Object decoded;
        try {
          decoded = decodeMethod.invoke(null, decodeArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] typeArgs = g.a(typeKey, decoded);
        Method typeMethod = g.d(879102113240337655L, key);
        char typeChar;
        try {
          typeChar = (Character)typeMethod.invoke(null, typeArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        if (bundles == null) {
          typeChar = typeChar == 'E' ? '\u0001' : '\0';
        }
        return (typeChar & 1) != 0;
      } catch (IllegalArgumentException failure) {
        throw a(failure);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean Y(long key) {
    try {
      long invokeKey = key ^ 0x707660190946L;
      int invokeHigh = (int)(invokeKey >>> 32);
      int invokeMiddle = (int)(invokeKey << 32 >>> 48);
      int invokeLow = (int)(invokeKey << 48 >>> 48);
      Boolean expected = Boolean.TRUE;
      Object checker = g.c(-1783805286148802545L, key).get(this);
      Object[] checkArgs = g.a(invokeHigh, (char)invokeMiddle, (short)invokeLow, new C5());
      Method checkMethod = g.d(-1967227208459703882L, key);
      Object checkResult;
      try {
        checkResult = checkMethod.invoke(checker, checkArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      return expected.equals(checkResult);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean R(long key) {
    try {
      long checkerKey = key ^ 0x2601139d4f5aL;
      int checkerHigh = (int)(checkerKey >>> 32);
      int checkerMiddle = (int)(checkerKey << 32 >>> 48);
      int checkerLow = (int)(checkerKey << 48 >>> 48);
      long valueKey = key ^ 0x10b0ab6058baL;
      int valueHigh = (int)(valueKey >>> 32);
      int valueMiddle = (int)(valueKey << 32 >>> 48);
      int valueLow = (int)(valueKey << 48 >>> 48);
      long decodeKey = key ^ 0x7ebef3e61889L;
      long typeKey = key ^ 0x3d38a76e9ff8L;
      CodeWithMeGuestBundle[] bundles = CA.C();
      Object[] checkerArgs = g.a(checkerHigh, (char)checkerMiddle, (short)checkerLow);
      Method checkerMethod = g.d(-5325176580457097580L, key);
      Object checker;
      try {
        checker = checkerMethod.invoke(this, checkerArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Cb condition = new Cb();
      try {
        Object[] valueArgs = g.a(valueHigh, (char)valueMiddle, (short)valueLow, condition);
        Method valueMethod = g.d(-5381975826826790838L, key);
        Object value;
        try {
          value = valueMethod.invoke(checker, valueArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] decodeArgs = g.a(String.valueOf(value), decodeKey);
        Method decodeMethod = g.d(-5306515963513772847L, key);
        Object decoded;
        try {
          decoded = decodeMethod.invoke(null, decodeArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] typeArgs = g.a(typeKey, decoded);
        Method typeMethod = g.d(-5306597306647841121L, key);
        char typeChar;
        try {
          typeChar = (Character)typeMethod.invoke(null, typeArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        if (bundles == null) {
          typeChar = typeChar == 'P' ? '\u0001' : '\0';
        }
        return (typeChar & 1) != 0;
      } catch (IllegalArgumentException failure) {
        throw a(failure);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean e_3(long key) {
    return false;
  }

  @Override
  public boolean C(int keyHigh, char keyMiddle, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long checkerKey = key ^ 0x126046adb857L;
      int checkerHigh = (int)(checkerKey >>> 32);
      int checkerMiddle = (int)(checkerKey << 32 >>> 48);
      int checkerLow = (int)(checkerKey << 48 >>> 48);
      long valueKey = key ^ 0x24d1fe50afb7L;
      int valueHigh = (int)(valueKey >>> 32);
      int valueMiddle = (int)(valueKey << 32 >>> 48);
      int valueLow = (int)(valueKey << 48 >>> 48);
      long decodeKey = key ^ 0x4adfa6d6ef84L;
      long typeKey = key ^ 0x959f25e68f5L;
      CodeWithMeGuestBundle[] bundles = CA.C();
      Object[] checkerArgs = g.a(checkerHigh, (char)checkerMiddle, (short)checkerLow);
      Method checkerMethod = g.d(4689400034575311257L, key);
      Object checker;
      try {
        checker = checkerMethod.invoke(this, checkerArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Cb condition = new Cb();
      try {
        Object[] valueArgs = g.a(valueHigh, (char)valueMiddle, (short)valueLow, condition);
        Method valueMethod = g.d(4774472981047873351L, key);
        Object value;
        try {
          value = valueMethod.invoke(checker, valueArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] decodeArgs = g.a(String.valueOf(value), decodeKey);
        Method decodeMethod = g.d(4708024926385378268L, key);
        Object decoded;
        try {
          decoded = decodeMethod.invoke(null, decodeArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] typeArgs = g.a(typeKey, decoded);
        Method typeMethod = g.d(4707978756479058322L, key);
        char typeChar;
        try {
          typeChar = (Character)typeMethod.invoke(null, typeArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        if (bundles == null) {
          typeChar = typeChar == 'O' ? '\u0001' : '\0';
        }
        return (typeChar & 1) != 0;
      } catch (IllegalArgumentException failure) {
        throw a(failure);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public int C(long key) {
    return 0;
  }

  @Override
  public Date e_4(long key) {
    try {
      long invokeKey = key ^ 0x597e5632ccb0L;
      int invokeHigh = (int)(invokeKey >>> 32);
      int invokeMiddle = (int)(invokeKey << 32 >>> 48);
      int invokeLow = (int)(invokeKey << 48 >>> 48);
      long parseKey = key ^ 0x62ea3e9a3a0fL;
      CodeWithMeGuestBundle[] bundles = CA.C();
      Object checker = g.c(2506410986048142841L, key).get(this);
      Object[] valueArgs = g.a(invokeHigh, (char)invokeMiddle, (short)invokeLow, new Cb());
      Method valueMethod = g.d(2397366695899262016L, key);
      Object value;
      try {
        value = valueMethod.invoke(checker, valueArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] parseArgs = g.a(parseKey, String.valueOf(value));
      Method parseMethod = g.d(2515999335826082449L, key);
      Date date;
      try {
        date = (Date)parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      if (bundles != null) {
        return date;
      }
      return date != null ? date : new Date();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the exception for a null argument (0-2) or a null return value (3-6).
  private static void C(int problem) {
    try {
      long key = 62350508079731L;
      CodeWithMeGuestBundle[] bundles = CA.C();
      String pattern;
      switch (problem) {
        case 3:
        case 4:
        case 5:
        case 6:
          pattern = a(467788830 + (char)-6755, 467788830 + (char)-1884, (int)key);
          break;
        default:
          pattern = a(467788830 + (char)-6756, 467788830 + (char)-16614, (int)key);
          break;
      }
      int size = problem;
      if (bundles == null) {
        switch (problem) {
          case 3:
          case 4:
          case 5:
          case 6:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }
      Object[] arguments = new Object[size];
      if (bundles == null) {
        switch (problem) {
          case 1:
            arguments[0] = a(467788830 + (char)-6753, 467788830 + (char)-2312, (int)key);
            break;
          case 2:
            arguments[0] = a(467788830 + (char)-6752, -467788830 + -(char)-7133, (int)key);
            break;
          case 3:
          case 4:
          case 5:
          case 6:
            arguments[0] = a(467788830 + (char)-6751, -467788830 + -(char)-2946, (int)key);
            break;
          default:
            arguments[0] = a(467788830 + (char)-6754, 467919900 - (char)-784, (int)key);
            break;
        }
      }
      switch (problem) {
        default:
          arguments[1] = a(467788830 + (char)-6766, 467788830 + (char)-17943, (int)key);
          if (bundles == null) {
            break;
          }
        case 3:
          arguments[1] = a(467788830 + (char)-6765, -467788830 + -(char)-18867, (int)key);
          if (bundles == null) {
            break;
          }
        case 4:
          arguments[1] = a(467788830 + (char)-6764, -467788830 + -(char)-15304, (int)key);
          if (bundles == null) {
            break;
          }
        case 5:
          arguments[1] = a(467788830 + (char)-6763, 467788830 + (char)-4087, (int)key);
          if (bundles == null) {
            break;
          }
        case 6:
          arguments[1] = a(467788830 + (char)-6762, -467919900 - -(char)-802, (int)key);
          break;
      }
      switch (problem) {
        case 3:
        case 4:
        case 5:
        case 6:
          break;
        default:
          arguments[2] = a(467788830 + (char)-6761, 467788830 + (char)-24633, (int)key);
          break;
      }
      String message = String.format(pattern, arguments);
      RuntimeException error;
      switch (problem) {
        case 3:
        case 4:
        case 5:
        case 6:
          error = new IllegalStateException(message);
          break;
        default:
          error = new IllegalArgumentException(message);
          break;
      }
      throw error;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Exception a(Exception failure) {
    return failure;
  }

  // Decodes and caches the string at the table slot derived from the arguments.
  private static String a(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x73cb) & 0xffff;
    if (c[slot] == null) {
      char[] chars = b[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 78; break;
        case 1: shift = 166; break;
        case 2: shift = 149; break;
        case 3: shift = 147; break;
        case 4: shift = 133; break;
        case 5: shift = 93; break;
        case 6: shift = 41; break;
        case 7: shift = 143; break;
        case 8: shift = 237; break;
        case 9: shift = 27; break;
        case 10: shift = 23; break;
        case 11: shift = 245; break;
        case 12: shift = 109; break;
        case 13: shift = 34; break;
        case 14: shift = 130; break;
        case 15: shift = 30; break;
        case 16: shift = 88; break;
        case 17: shift = 103; break;
        case 18: shift = 3; break;
        case 19: shift = 66; break;
        case 20: shift = 92; break;
        case 21: shift = 10; break;
        case 22: shift = 180; break;
        case 23: shift = 62; break;
        case 24: shift = 165; break;
        case 25: shift = 154; break;
        case 26: shift = 240; break;
        case 27: shift = 74; break;
        case 28: shift = 172; break;
        case 29: shift = 252; break;
        case 30: shift = 140; break;
        case 31: shift = 132; break;
        case 32: shift = 224; break;
        case 33: shift = 59; break;
        case 34: shift = 60; break;
        case 35: shift = 38; break;
        case 36: shift = 213; break;
        case 37: shift = 141; break;
        case 38: shift = 73; break;
        case 39: shift = 150; break;
        case 40: shift = 67; break;
        case 41: shift = 16; break;
        case 42: shift = 233; break;
        case 43: shift = 204; break;
        case 44: shift = 138; break;
        case 45: shift = 139; break;
        case 46: shift = 238; break;
        case 47: shift = 61; break;
        case 48: shift = 119; break;
        case 49: shift = 214; break;
        case 50: shift = 129; break;
        case 51: shift = 155; break;
        case 52: shift = 42; break;
        case 53: shift = 211; break;
        case 54: shift = 156; break;
        case 55: shift = 217; break;
        case 56: shift = 58; break;
        case 57: shift = 136; break;
        case 58: shift = 223; break;
        case 59: shift = 250; break;
        case 60: shift = 35; break;
        case 61: shift = 81; break;
        case 62: shift = 123; break;
        case 63: shift = 84; break;
        case 64: shift = 200; break;
        case 65: shift = 44; break;
        case 66: shift = 8; break;
        case 67: shift = 244; break;
        case 68: shift = 31; break;
        case 69: shift = 251; break;
        case 70: shift = 184; break;
        case 71: shift = 13; break;
        case 72: shift = 177; break;
        case 73: shift = 15; break;
        case 74: shift = 188; break;
        case 75: shift = 94; break;
        case 76: shift = 195; break;
        case 77: shift = 185; break;
        case 78: shift = 179; break;
        case 79: shift = 90; break;
        case 80: shift = 161; break;
        case 81: shift = 227; break;
        case 82: shift = 6; break;
        case 83: shift = 76; break;
        case 84: shift = 85; break;
        case 85: shift = 1; break;
        case 86: shift = 12; break;
        case 87: shift = 182; break;
        case 88: shift = 249; break;
        case 89: shift = 22; break;
        case 90: shift = 115; break;
        case 91: shift = 117; break;
        case 92: shift = 36; break;
        case 93: shift = 37; break;
        case 94: shift = 52; break;
        case 95: shift = 51; break;
        case 96: shift = 11; break;
        case 97: shift = 101; break;
        case 98: shift = 151; break;
        case 99: shift = 91; break;
        case 100: shift = 241; break;
        case 101: shift = 176; break;
        case 102: shift = 191; break;
        case 103: shift = 246; break;
        case 104: shift = 231; break;
        case 105: shift = 173; break;
        case 106: shift = 64; break;
        case 107: shift = 75; break;
        case 108: shift = 55; break;
        case 109: shift = 152; break;
        case 110: shift = 196; break;
        case 111: shift = 242; break;
        case 112: shift = 181; break;
        case 113: shift = 239; break;
        case 114: shift = 163; break;
        case 115: shift = 82; break;
        case 116: shift = 178; break;
        case 117: shift = 194; break;
        case 118: shift = 243; break;
        case 119: shift = 40; break;
        case 120: shift = 77; break;
        case 121: shift = 83; break;
        case 122: shift = 228; break;
        case 123: shift = 230; break;
        case 124: shift = 57; break;
        case 125: shift = 18; break;
        case 126: shift = 187; break;
        case 127: shift = 126; break;
        case 128: shift = 50; break;
        case 129: shift = 226; break;
        case 130: shift = 164; break;
        case 131: shift = 159; break;
        case 132: shift = 122; break;
        case 133: shift = 95; break;
        case 134: shift = 26; break;
        case 135: shift = 33; break;
        case 136: shift = 107; break;
        case 137: shift = 146; break;
        case 138: shift = 112; break;
        case 139: shift = 186; break;
        case 140: shift = 206; break;
        case 141: shift = 199; break;
        case 142: shift = 189; break;
        case 143: shift = 220; break;
        case 144: shift = 120; break;
        case 145: shift = 183; break;
        case 146: shift = 89; break;
        case 147: shift = 135; break;
        case 148: shift = 0; break;
        case 149: shift = 113; break;
        case 150: shift = 236; break;
        case 151: shift = 148; break;
        case 152: shift = 70; break;
        case 153: shift = 255; break;
        case 154: shift = 229; break;
        case 155: shift = 111; break;
        case 156: shift = 4; break;
        case 157: shift = 48; break;
        case 158: shift = 110; break;
        case 159: shift = 198; break;
        case 160: shift = 17; break;
        case 161: shift = 192; break;
        case 162: shift = 125; break;
        case 163: shift = 32; break;
        case 164: shift = 203; break;
        case 165: shift = 193; break;
        case 166: shift = 86; break;
        case 167: shift = 68; break;
        case 168: shift = 212; break;
        case 169: shift = 127; break;
        case 170: shift = 162; break;
        case 171: shift = 202; break;
        case 172: shift = 174; break;
        case 173: shift = 175; break;
        case 174: shift = 56; break;
        case 175: shift = 106; break;
        case 176: shift = 97; break;
        case 177: shift = 253; break;
        case 178: shift = 100; break;
        case 179: shift = 2; break;
        case 180: shift = 160; break;
        case 181: shift = 21; break;
        case 182: shift = 205; break;
        case 183: shift = 69; break;
        case 184: shift = 114; break;
        case 185: shift = 216; break;
        case 186: shift = 108; break;
        case 187: shift = 209; break;
        case 188: shift = 153; break;
        case 189: shift = 24; break;
        case 190: shift = 190; break;
        case 191: shift = 43; break;
        case 192: shift = 144; break;
        case 193: shift = 99; break;
        case 194: shift = 247; break;
        case 195: shift = 116; break;
        case 196: shift = 47; break;
        case 197: shift = 157; break;
        case 198: shift = 96; break;
        case 199: shift = 19; break;
        case 200: shift = 87; break;
        case 201: shift = 248; break;
        case 202: shift = 232; break;
        case 203: shift = 45; break;
        case 204: shift = 219; break;
        case 205: shift = 207; break;
        case 206: shift = 98; break;
        case 207: shift = 54; break;
        case 208: shift = 134; break;
        case 209: shift = 46; break;
        case 210: shift = 14; break;
        case 211: shift = 234; break;
        case 212: shift = 171; break;
        case 213: shift = 71; break;
        case 214: shift = 124; break;
        case 215: shift = 128; break;
        case 216: shift = 39; break;
        case 217: shift = 49; break;
        case 218: shift = 25; break;
        case 219: shift = 222; break;
        case 220: shift = 105; break;
        case 221: shift = 208; break;
        case 222: shift = 9; break;
        case 223: shift = 235; break;
        case 224: shift = 170; break;
        case 225: shift = 169; break;
        case 226: shift = 79; break;
        case 227: shift = 28; break;
        case 228: shift = 254; break;
        case 229: shift = 20; break;
        case 230: shift = 215; break;
        case 231: shift = 121; break;
        case 232: shift = 197; break;
        case 233: shift = 131; break;
        case 234: shift = 142; break;
        case 235: shift = 63; break;
        case 236: shift = 5; break;
        case 237: shift = 210; break;
        case 238: shift = 7; break;
        case 239: shift = 137; break;
        case 240: shift = 104; break;
        case 241: shift = 158; break;
        case 242: shift = 102; break;
        case 243: shift = 29; break;
        case 244: shift = 80; break;
        case 245: shift = 168; break;
        case 246: shift = 145; break;
        case 247: shift = 65; break;
        case 248: shift = 225; break;
        case 249: shift = 218; break;
        case 250: shift = 221; break;
        case 251: shift = 118; break;
        case 252: shift = 167; break;
        case 253: shift = 201; break;
        case 254: shift = 53; break;
        default: shift = 72; break;
      }
      int mixed = seed ^ key;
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
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      c[slot] = new String(chars).intern();
    }
    return c[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
