package com.intellij.ide.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.license.MalformedAssetException;
import com.intellij.licensing.model.AbstractLicense;
import com.jetbrains.codeWithMe.model.CallDispatcher;
import org.jetbrains.annotations.NotNull;

public final class ProductLicense extends AbstractLicense implements AssetSource {
  private final @NotNull String productCode;
  private final @NotNull String userName;
  private final @NotNull Date validUntil;
  private final @NotNull Date validFrom;
  private final ComponentHandle session;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encrypted string table that decode() reads from
  static {
    String[] strings = new String[14];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char partLength = '\u0006';
    int position = -1;
    int key = 88;
    boolean secondPass = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 86;
            break;
          case 2:
            mask = 26;
            break;
          case 3:
            mask = 73;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 69;
            break;
          default:
            mask = 120;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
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
      dataLength = ""
          .length();
      partLength = '\u0015';
      position = -1;
      key = 125;
      secondPass = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[14];
  }

  public ProductLicense(@NotNull long key, @NotNull String productCode, @NotNull String userName,
                        @NotNull Date inValidFrom, Date inValidUntil) throws MalformedAssetException {
    long handleKey = key ^ 0x66955ff2d1c0L;
    long queryKey = key ^ 0x68a1943f2aebL;
    long queryKeyHigh = queryKey >>> 32;
    int queryKeyLow = (int) (queryKey << 32 >>> 32);
    long errorKey = key ^ 0x101a8864e682L;
    long markerTextKey = key ^ 0x55450a4439f1L;
    long markerKey = key ^ 0x1ca3218df3c2L;
    long verifierKey = key ^ 0x6b65cadd2216L;
    long signedTextKey = key ^ 0x2bf075020474L;
    long verifyKey = key ^ 0x57ca546c7401L;
    String[] flags = ControlFlags.get();
    try {
      this.productCode = productCode;
      this.userName = userName;
      this.validFrom = inValidFrom;
      this.validUntil = inValidUntil;
      Object[] seedArgs = CallDispatcher.noArgs();
      Method seedMethod = CallDispatcher.method(2746547893382105681L, key);
      long seed;
      try {
        seed = (Long) seedMethod.invoke(null, seedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Random random = new Random(seed);
      Object[] randomFlagArgs = CallDispatcher.noArgs();
      Method randomFlagMethod = CallDispatcher.method(2635428673880849935L, key);
      boolean randomFlag;
      try {
        randomFlag = (Boolean) randomFlagMethod.invoke(random, randomFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key <= 0L || flags != null) {
        if (randomFlag) {
          throw new MalformedAssetException(errorKey, "");
        }
      } else if (randomFlag) {
        // The product code is passed through a reflectively created function and checked again
        Class functionClass = Function.class;
        Object[] factoryArgs = CallDispatcher.args(null, new Class[]{},
            CallDispatcher.field(2635361914261220111L, key).get(null));
        Method factoryMethod = CallDispatcher.method(2700186313393892435L, key);
        Object factory;
        try {
          factory = factoryMethod.invoke(null, factoryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Function function = (Function) functionClass.cast(factory);
        Object[] applyArgs = CallDispatcher.args(productCode);
        Method applyMethod = CallDispatcher.method(2763620901716184785L, key);
        Object transformed;
        try {
          transformed = applyMethod.invoke(function, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ComponentHandle transformedHandle = new ComponentHandle(handleKey, transformed);
        Object[] checkArgs = CallDispatcher.args(queryKeyHigh, queryKeyLow, new PresenceQuery());
        Method checkMethod = CallDispatcher.method(2793501469935729544L, key);
        Object transformedAnswer;
        try {
          transformedAnswer = checkMethod.invoke(transformedHandle, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (Boolean.TRUE.equals(transformedAnswer)) {
          throw new MalformedAssetException(errorKey, "");
        }
      }
      ComponentHandle handle = new ComponentHandle(handleKey, productCode);
      PresenceQuery presenceQuery = new PresenceQuery();
      Object answer;
      Object[] presenceArgs = CallDispatcher.args(queryKeyHigh, queryKeyLow, presenceQuery);
      Method presenceMethod = CallDispatcher.method(2793501469935729544L, key);
      try {
        answer = presenceMethod.invoke(handle, presenceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        if (answer != Boolean.TRUE) {
          throw new MalformedAssetException(errorKey, "");
        }
        Object[] textArgs = CallDispatcher.args(queryKeyHigh, queryKeyLow, new TextQuery());
        Method textMethod = CallDispatcher.method(2793501469935729544L, key);
        try {
          answer = textMethod.invoke(handle, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] markerSourceArgs = CallDispatcher.args(markerTextKey, String.valueOf(answer));
      Method markerSourceMethod = CallDispatcher.method(2660856557200603492L, key);
      Object markerSource;
      try {
        markerSource = markerSourceMethod.invoke(null, markerSourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] markerArgs = CallDispatcher.args(markerSource, markerKey);
      Method markerMethod = CallDispatcher.method(2660829422697549685L, key);
      char marker;
      try {
        marker = (Character) markerMethod.invoke(null, markerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int state = "".charAt(0);
      String[] currentFlags = flags;
      boolean runTail = true;
      if (key >= 0L) {
        if (currentFlags == null) {
          if (state != marker) {
            // Signature check of the alternate text; flags is null on this path
            int expected = "".charAt(0);
            if (expected != marker) {
              throw new MalformedAssetException(errorKey, "");
            }
            Object[] flagQueryArgs = CallDispatcher.args(queryKeyHigh, queryKeyLow, new FlagQuery());
            Method flagQueryMethod = CallDispatcher.method(2793501469935729544L, key);
            Object flagAnswer;
            try {
              flagAnswer = flagQueryMethod.invoke(handle, flagQueryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!Boolean.TRUE.equals(flagAnswer)) {
              throw new MalformedAssetException(errorKey, "");
            }
            Object[] alternateArgs = CallDispatcher.args(queryKeyHigh, queryKeyLow, new AlternateTextQuery());
            Method alternateMethod = CallDispatcher.method(2793501469935729544L, key);
            Object alternate;
            try {
              alternate = alternateMethod.invoke(handle, alternateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String alternateText = String.valueOf(alternate);
            if (!alternateText.startsWith(decode(-791662800 - -17381, 791662800 - 11084, (int) key))) {
              throw new MalformedAssetException(errorKey, "");
            }
            int colon = alternateText.indexOf(58, decode(-791662800 - -17380, 791662800 - 9598, (int) key).length());
            if (colon <= decode(-791662800 - -17380, 791662800 - 9598, (int) key).length()) {
              throw new MalformedAssetException(errorKey, "");
            }
            Object[] decoderArgs = CallDispatcher.noArgs();
            Method decoderMethod = CallDispatcher.method(2661039396836660529L, key);
            Object decoder;
            try {
              decoder = decoderMethod.invoke(null, decoderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] signatureArgs = CallDispatcher.args(alternateText.substring(
                decode(-791662800 - -17380, 791662800 - 9598, (int) key).length(), colon)
                .getBytes(StandardCharsets.UTF_8));
            Method signatureMethod = CallDispatcher.method(2742963180467159960L, key);
            byte[] signature;
            try {
              signature = (byte[]) signatureMethod.invoke(decoder, signatureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            final SignatureVerifier verifier = new SignatureVerifier(verifierKey, this, signature);
            Object[] signedTextArgs = CallDispatcher.args(signedTextKey);
            Method signedTextMethod = CallDispatcher.method(2660936248013977142L, key);
            String signedText;
            try {
              signedText = (String) signedTextMethod.invoke(null, signedTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] verifyArgs = CallDispatcher.args(verifier, verifyKey,
                signedText.getBytes(StandardCharsets.UTF_8));
            Method verifyMethod = CallDispatcher.method(2660613858758574810L, key);
            boolean verified;
            try {
              verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (key > 0L && !verified) {
              throw new MalformedAssetException(errorKey, "");
            }
          }
          state = randomFlag ? 1 : 0;
        }
        if (key <= 0L) {
          runTail = false;
        } else {
          currentFlags = flags;
        }
      }
      if (runTail && currentFlags == null) {
        if (state == 0) {
          Class functionClass = Function.class;
          Object[] factoryArgs = CallDispatcher.args(null, new Class[]{},
              CallDispatcher.field(2635361914261220111L, key).get(null));
          Method factoryMethod = CallDispatcher.method(2700186313393892435L, key);
          Object factory;
          try {
            factory = factoryMethod.invoke(null, factoryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Function function = (Function) functionClass.cast(factory);
          Object[] applyArgs = CallDispatcher.args(productCode);
          Method applyMethod = CallDispatcher.method(2763620901716184785L, key);
          Object transformed;
          try {
            transformed = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ComponentHandle transformedHandle = new ComponentHandle(handleKey, transformed);
          Object[] checkArgs = CallDispatcher.args(queryKeyHigh, queryKeyLow, new PresenceQuery());
          Method checkMethod = CallDispatcher.method(2793501469935729544L, key);
          Object transformedAnswer;
          try {
            transformedAnswer = checkMethod.invoke(transformedHandle, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (Boolean.TRUE.equals(transformedAnswer)) {
            throw new MalformedAssetException(errorKey, "");
          }
        }
      } else if (state != 0) {
        throw new MalformedAssetException(errorKey, "");
      }
      this.session = handle;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public @NotNull String getProductCode(long key) {
    try {
      return (String) CallDispatcher.field(5602719067597672282L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public @NotNull ComponentHandle getSession(long key, int keyPart) {
    try {
      long combinedKey = key << 32 | (long) keyPart << 32 >>> 32;
      return (ComponentHandle) CallDispatcher.field(-7827981702095716782L, combinedKey).get(this);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public @NotNull String getUserName(long key) {
    try {
      return (String) CallDispatcher.field(-8691566772451515781L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public @NotNull Date getValidUntil(long key) {
    try {
      return (Date) CallDispatcher.field(-1753409278565542098L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public boolean isValid(long key, int keyPart) {
    try {
      long combinedKey = key << 32 | (long) keyPart << 32 >>> 32;
      Object[] args = CallDispatcher.args(combinedKey ^ 0xbad556374dbL, true);
      Method method = CallDispatcher.method(-5863440380932253426L, combinedKey);
      try {
        return (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public boolean checkEnabled(long key, boolean enabled) {
    try {
      long licenseKeyKey = key ^ 0x7d7f9da15d1aL;
      long requestKey = key ^ 0x6d077ebab198L;
      long queryKey = key ^ 0x508889c4d47eL;
      long queryKeyHigh = queryKey >>> 32;
      int queryKeyLow = (int) (queryKey << 32 >>> 32);
      String[] flags = ControlFlags.get();
      Object handle = CallDispatcher.field(-2704088638136125578L, key).get(this);
      Object[] licenseKeyArgs = CallDispatcher.args(licenseKeyKey);
      Method licenseKeyMethod = CallDispatcher.method(-2703981998736664041L, key);
      String licenseKey;
      try {
        licenseKey = (String) licenseKeyMethod.invoke(this, licenseKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CheckRequest request = new CheckRequest(licenseKey,
          (Date) CallDispatcher.field(-2703887593164166403L, key).get(this),
          (Date) CallDispatcher.field(-2703755581908428403L, key).get(this), requestKey, enabled);
      Object[] checkArgs = CallDispatcher.args(queryKeyHigh, queryKeyLow, request);
      Method checkMethod = CallDispatcher.method(-2859298815709084387L, key);
      Object answer;
      try {
        answer = checkMethod.invoke(handle, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean result = Boolean.TRUE.equals(answer);
      if (flags == null) {
        result = !result;
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public Date parseDate(long key) {
    try {
      long licenseKeyKey = key ^ 0x2949a2baa837L;
      long dateKey = key ^ 0x67c6c2ca7136L;
      long queryKey = key ^ 0x4beb6df2153L;
      long queryKeyHigh = queryKey >>> 32;
      int queryKeyLow = (int) (queryKey << 32 >>> 32);
      Object handle = CallDispatcher.field(3410475628999344731L, key).get(this);
      Object[] licenseKeyArgs = CallDispatcher.args(licenseKeyKey);
      Method licenseKeyMethod = CallDispatcher.method(3410582286253158202L, key);
      String licenseKey;
      try {
        licenseKey = (String) licenseKeyMethod.invoke(this, licenseKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArgs = CallDispatcher.args(queryKeyHigh, queryKeyLow, new DateQuery(dateKey, licenseKey));
      Method dateMethod = CallDispatcher.method(3277757233486426160L, key);
      Object date;
      try {
        date = dateMethod.invoke(handle, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Date) date;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public String getLicenseKey(long key) {
    try {
      Object[] args = CallDispatcher.args(key ^ 0x4d55bc69bf1cL);
      Method method = CallDispatcher.method(3091324462321206698L, key);
      try {
        return (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  private char computeMarker(long key) {
    try {
      long sessionKey = key ^ 0x54548cee584eL;
      long sessionKeyHigh = sessionKey >>> 32;
      int sessionKeyLow = (int) (sessionKey << 32 >>> 32);
      long queryKey = key ^ 0x4d742dc0c514L;
      long queryKeyHigh = queryKey >>> 32;
      int queryKeyLow = (int) (queryKey << 32 >>> 32);
      long markerTextKey = key ^ 0x7090b3bbd60eL;
      long markerKey = key ^ 0x7a89b8081da4L;
      Object[] sessionArgs = CallDispatcher.args(sessionKeyHigh, sessionKeyLow);
      Method sessionMethod = CallDispatcher.method(-3794705600643269592L, key);
      Object handle;
      try {
        handle = sessionMethod.invoke(this, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = CallDispatcher.args(queryKeyHigh, queryKeyLow, new TextQuery());
      Method textMethod = CallDispatcher.method(-3946376905683168137L, key);
      Object text;
      try {
        text = textMethod.invoke(handle, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] markerSourceArgs = CallDispatcher.args(markerTextKey, String.valueOf(text));
      Method markerSourceMethod = CallDispatcher.method(-3813872524277967205L, key);
      Object markerSource;
      try {
        markerSource = markerSourceMethod.invoke(null, markerSourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] markerArgs = CallDispatcher.args(markerSource, markerKey);
      Method markerMethod = CallDispatcher.method(-3814486816870629695L, key);
      try {
        return (Character) markerMethod.invoke(null, markerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public boolean isEnterpriseEdition(long key) {
    try {
      long markerKey = key ^ 0x286df71e7d90L;
      String[] flags = ControlFlags.get();
      Object[] args = CallDispatcher.args(markerKey);
      Method method = CallDispatcher.method(-5294444628529442804L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'E' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public boolean isFreeEdition(long key, int keyPart) {
    try {
      long combinedKey = key << 32 | (long) keyPart << 32 >>> 32;
      long markerKey = combinedKey ^ 0x69fb2d09ebc3L;
      String[] flags = ControlFlags.get();
      Object[] args = CallDispatcher.args(markerKey);
      Method method = CallDispatcher.method(2365827138857240159L, combinedKey);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'F' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public boolean isPerpetual(long key) {
    try {
      long queryKey = key ^ 0x7c8fa8d3aed7L;
      long queryKeyHigh = queryKey >>> 32;
      int queryKeyLow = (int) (queryKey << 32 >>> 32);
      Object handle = CallDispatcher.field(-6858971569093440033L, key).get(this);
      Object[] args = CallDispatcher.args(queryKeyHigh, queryKeyLow, new StatusQuery());
      Method method = CallDispatcher.method(-6703442124448170060L, key);
      Object answer;
      try {
        answer = method.invoke(handle, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return Boolean.TRUE.equals(answer);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public boolean isProEdition(long key) {
    try {
      long markerKey = key ^ 0x5647087193b0L;
      String[] flags = ControlFlags.get();
      Object[] args = CallDispatcher.args(markerKey);
      Method method = CallDispatcher.method(6387833269331230252L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'P' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public boolean isLiteEdition(long key) {
    try {
      long markerKey = key ^ 0x244fd1bf8f6bL;
      String[] flags = ControlFlags.get();
      Object[] args = CallDispatcher.args(markerKey);
      Method method = CallDispatcher.method(4935195923801629431L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'L' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public boolean isOpenEdition(long key) {
    try {
      long markerKey = key ^ 0x24475216800L;
      String[] flags = ControlFlags.get();
      Object[] args = CallDispatcher.args(markerKey);
      Method method = CallDispatcher.method(-6695040097295268452L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'O' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public int getRetryCount(long key) {
    return 0;
  }

  @Override
  public Date getValidFrom(long key) {
    try {
      long queryKey = key ^ 0x54b9a1725054L;
      long queryKeyHigh = queryKey >>> 32;
      int queryKeyLow = (int) (queryKey << 32 >>> 32);
      long dateKey = key ^ 0x731d5a3427a6L;
      String[] flags = ControlFlags.get();
      Object handle = CallDispatcher.field(6796813116841620316L, key).get(this);
      Object[] textArgs = CallDispatcher.args(queryKeyHigh, queryKeyLow, new TextQuery());
      Method textMethod = CallDispatcher.method(6664129880600445239L, key);
      Object text;
      try {
        text = textMethod.invoke(handle, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArgs = CallDispatcher.args(String.valueOf(text), dateKey);
      Method dateMethod = CallDispatcher.method(6796146274688696854L, key);
      Date date;
      try {
        date = (Date) dateMethod.invoke(null, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        return date;
      }
      return date != null ? date : new Date();
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  private static String decode(int x, int y, int z) {
    int index = (x ^ z ^ 0x54b8) & 0xffff;
    if (decodedStrings[index] == null) {
      final char[] s = encodedStrings[index].toCharArray();
      int i;
      switch (s[0] & 0xff) {
        case (char) 255: {
          i = 26;
          break;
        }
        case (char) 0: {
          i = 79;
          break;
        }
        case (char) 1: {
          i = 83;
          break;
        }
        case (char) 2: {
          i = 181;
          break;
        }
        case (char) 3: {
          i = 0;
          break;
        }
        case (char) 4: {
          i = 120;
          break;
        }
        case (char) 5: {
          i = 111;
          break;
        }
        case (char) 6: {
          i = 210;
          break;
        }
        case (char) 7: {
          i = 97;
          break;
        }
        case (char) 8: {
          i = 185;
          break;
        }
        case (char) 9: {
          i = 228;
          break;
        }
        case (char) 10: {
          i = 39;
          break;
        }
        case (char) 11: {
          i = 57;
          break;
        }
        case (char) 12: {
          i = 17;
          break;
        }
        case (char) 13: {
          i = 247;
          break;
        }
        case (char) 14: {
          i = 150;
          break;
        }
        case (char) 15: {
          i = 152;
          break;
        }
        case (char) 16: {
          i = 132;
          break;
        }
        case (char) 17: {
          i = 103;
          break;
        }
        case (char) 18: {
          i = 197;
          break;
        }
        case (char) 19: {
          i = 58;
          break;
        }
        case (char) 20: {
          i = 82;
          break;
        }
        case (char) 21: {
          i = 104;
          break;
        }
        case (char) 22: {
          i = 88;
          break;
        }
        case (char) 23: {
          i = 211;
          break;
        }
        case (char) 24: {
          i = 144;
          break;
        }
        case (char) 25: {
          i = 148;
          break;
        }
        case (char) 26: {
          i = 121;
          break;
        }
        case (char) 27: {
          i = 89;
          break;
        }
        case (char) 28: {
          i = 116;
          break;
        }
        case (char) 29: {
          i = 63;
          break;
        }
        case (char) 30: {
          i = 192;
          break;
        }
        case (char) 31: {
          i = 4;
          break;
        }
        case (char) 32: {
          i = 194;
          break;
        }
        case (char) 33: {
          i = 167;
          break;
        }
        case (char) 34: {
          i = 60;
          break;
        }
        case (char) 35: {
          i = 115;
          break;
        }
        case (char) 36: {
          i = 67;
          break;
        }
        case (char) 37: {
          i = 143;
          break;
        }
        case (char) 38: {
          i = 175;
          break;
        }
        case (char) 39: {
          i = 176;
          break;
        }
        case (char) 40: {
          i = 204;
          break;
        }
        case (char) 41: {
          i = 131;
          break;
        }
        case (char) 42: {
          i = 163;
          break;
        }
        case (char) 43: {
          i = 69;
          break;
        }
        case (char) 44: {
          i = 126;
          break;
        }
        case (char) 45: {
          i = 105;
          break;
        }
        case (char) 46: {
          i = 186;
          break;
        }
        case (char) 47: {
          i = 30;
          break;
        }
        case (char) 48: {
          i = 130;
          break;
        }
        case (char) 49: {
          i = 173;
          break;
        }
        case (char) 50: {
          i = 23;
          break;
        }
        case (char) 51: {
          i = 149;
          break;
        }
        case (char) 52: {
          i = 157;
          break;
        }
        case (char) 53: {
          i = 76;
          break;
        }
        case (char) 54: {
          i = 153;
          break;
        }
        case (char) 55: {
          i = 243;
          break;
        }
        case (char) 56: {
          i = 214;
          break;
        }
        case (char) 57: {
          i = 239;
          break;
        }
        case (char) 58: {
          i = 52;
          break;
        }
        case (char) 59: {
          i = 29;
          break;
        }
        case (char) 60: {
          i = 75;
          break;
        }
        case (char) 61: {
          i = 205;
          break;
        }
        case (char) 62: {
          i = 38;
          break;
        }
        case (char) 63: {
          i = 110;
          break;
        }
        case (char) 64: {
          i = 22;
          break;
        }
        case (char) 65: {
          i = 80;
          break;
        }
        case (char) 66: {
          i = 213;
          break;
        }
        case (char) 67: {
          i = 218;
          break;
        }
        case (char) 68: {
          i = 180;
          break;
        }
        case (char) 69: {
          i = 133;
          break;
        }
        case (char) 70: {
          i = 196;
          break;
        }
        case (char) 71: {
          i = 20;
          break;
        }
        case (char) 72: {
          i = 170;
          break;
        }
        case (char) 73: {
          i = 141;
          break;
        }
        case (char) 74: {
          i = 78;
          break;
        }
        case (char) 75: {
          i = 91;
          break;
        }
        case (char) 76: {
          i = 43;
          break;
        }
        case (char) 77: {
          i = 235;
          break;
        }
        case (char) 78: {
          i = 44;
          break;
        }
        case (char) 79: {
          i = 195;
          break;
        }
        case (char) 80: {
          i = 15;
          break;
        }
        case (char) 81: {
          i = 124;
          break;
        }
        case (char) 82: {
          i = 249;
          break;
        }
        case (char) 83: {
          i = 50;
          break;
        }
        case (char) 84: {
          i = 164;
          break;
        }
        case (char) 85: {
          i = 207;
          break;
        }
        case (char) 86: {
          i = 251;
          break;
        }
        case (char) 87: {
          i = 21;
          break;
        }
        case (char) 88: {
          i = 53;
          break;
        }
        case (char) 89: {
          i = 246;
          break;
        }
        case (char) 90: {
          i = 36;
          break;
        }
        case (char) 91: {
          i = 128;
          break;
        }
        case (char) 92: {
          i = 19;
          break;
        }
        case (char) 93: {
          i = 45;
          break;
        }
        case (char) 94: {
          i = 145;
          break;
        }
        case (char) 95: {
          i = 1;
          break;
        }
        case (char) 96: {
          i = 138;
          break;
        }
        case (char) 97: {
          i = 244;
          break;
        }
        case (char) 98: {
          i = 183;
          break;
        }
        case (char) 99: {
          i = 174;
          break;
        }
        case (char) 100: {
          i = 55;
          break;
        }
        case (char) 101: {
          i = 187;
          break;
        }
        case (char) 102: {
          i = 188;
          break;
        }
        case (char) 103: {
          i = 94;
          break;
        }
        case (char) 104: {
          i = 41;
          break;
        }
        case (char) 105: {
          i = 216;
          break;
        }
        case (char) 106: {
          i = 47;
          break;
        }
        case (char) 107: {
          i = 225;
          break;
        }
        case (char) 108: {
          i = 62;
          break;
        }
        case (char) 109: {
          i = 229;
          break;
        }
        case (char) 110: {
          i = 73;
          break;
        }
        case (char) 111: {
          i = 54;
          break;
        }
        case (char) 112: {
          i = 11;
          break;
        }
        case (char) 113: {
          i = 46;
          break;
        }
        case (char) 114: {
          i = 223;
          break;
        }
        case (char) 115: {
          i = 27;
          break;
        }
        case (char) 116: {
          i = 65;
          break;
        }
        case (char) 117: {
          i = 24;
          break;
        }
        case (char) 118: {
          i = 118;
          break;
        }
        case (char) 119: {
          i = 142;
          break;
        }
        case (char) 120: {
          i = 221;
          break;
        }
        case (char) 121: {
          i = 134;
          break;
        }
        case (char) 122: {
          i = 242;
          break;
        }
        case (char) 123: {
          i = 202;
          break;
        }
        case (char) 124: {
          i = 122;
          break;
        }
        case (char) 125: {
          i = 233;
          break;
        }
        case (char) 126: {
          i = 51;
          break;
        }
        case (char) 127: {
          i = 66;
          break;
        }
        case (char) 128: {
          i = 248;
          break;
        }
        case (char) 129: {
          i = 87;
          break;
        }
        case (char) 130: {
          i = 232;
          break;
        }
        case (char) 131: {
          i = 129;
          break;
        }
        case (char) 132: {
          i = 179;
          break;
        }
        case (char) 133: {
          i = 9;
          break;
        }
        case (char) 134: {
          i = 109;
          break;
        }
        case (char) 135: {
          i = 184;
          break;
        }
        case (char) 136: {
          i = 33;
          break;
        }
        case (char) 137: {
          i = 64;
          break;
        }
        case (char) 138: {
          i = 72;
          break;
        }
        case (char) 139: {
          i = 106;
          break;
        }
        case (char) 140: {
          i = 31;
          break;
        }
        case (char) 141: {
          i = 92;
          break;
        }
        case (char) 142: {
          i = 159;
          break;
        }
        case (char) 143: {
          i = 178;
          break;
        }
        case (char) 144: {
          i = 206;
          break;
        }
        case (char) 145: {
          i = 70;
          break;
        }
        case (char) 146: {
          i = 156;
          break;
        }
        case (char) 147: {
          i = 107;
          break;
        }
        case (char) 148: {
          i = 86;
          break;
        }
        case (char) 149: {
          i = 222;
          break;
        }
        case (char) 150: {
          i = 25;
          break;
        }
        case (char) 151: {
          i = 137;
          break;
        }
        case (char) 152: {
          i = 98;
          break;
        }
        case (char) 153: {
          i = 81;
          break;
        }
        case (char) 154: {
          i = 90;
          break;
        }
        case (char) 155: {
          i = 252;
          break;
        }
        case (char) 156: {
          i = 250;
          break;
        }
        case (char) 157: {
          i = 6;
          break;
        }
        case (char) 158: {
          i = 147;
          break;
        }
        case (char) 159: {
          i = 140;
          break;
        }
        case (char) 160: {
          i = 96;
          break;
        }
        case (char) 161: {
          i = 208;
          break;
        }
        case (char) 162: {
          i = 10;
          break;
        }
        case (char) 163: {
          i = 199;
          break;
        }
        case (char) 164: {
          i = 215;
          break;
        }
        case (char) 165: {
          i = 74;
          break;
        }
        case (char) 166: {
          i = 177;
          break;
        }
        case (char) 167: {
          i = 56;
          break;
        }
        case (char) 168: {
          i = 49;
          break;
        }
        case (char) 169: {
          i = 101;
          break;
        }
        case (char) 170: {
          i = 237;
          break;
        }
        case (char) 171: {
          i = 48;
          break;
        }
        case (char) 172: {
          i = 169;
          break;
        }
        case (char) 173: {
          i = 95;
          break;
        }
        case (char) 174: {
          i = 212;
          break;
        }
        case (char) 175: {
          i = 14;
          break;
        }
        case (char) 176: {
          i = 119;
          break;
        }
        case (char) 177: {
          i = 18;
          break;
        }
        case (char) 178: {
          i = 12;
          break;
        }
        case (char) 179: {
          i = 114;
          break;
        }
        case (char) 180: {
          i = 217;
          break;
        }
        case (char) 181: {
          i = 139;
          break;
        }
        case (char) 182: {
          i = 16;
          break;
        }
        case (char) 183: {
          i = 13;
          break;
        }
        case (char) 184: {
          i = 198;
          break;
        }
        case (char) 185: {
          i = 151;
          break;
        }
        case (char) 186: {
          i = 100;
          break;
        }
        case (char) 187: {
          i = 2;
          break;
        }
        case (char) 188: {
          i = 84;
          break;
        }
        case (char) 189: {
          i = 166;
          break;
        }
        case (char) 190: {
          i = 227;
          break;
        }
        case (char) 191: {
          i = 162;
          break;
        }
        case (char) 192: {
          i = 59;
          break;
        }
        case (char) 193: {
          i = 254;
          break;
        }
        case (char) 194: {
          i = 113;
          break;
        }
        case (char) 195: {
          i = 240;
          break;
        }
        case (char) 196: {
          i = 200;
          break;
        }
        case (char) 197: {
          i = 209;
          break;
        }
        case (char) 198: {
          i = 238;
          break;
        }
        case (char) 199: {
          i = 168;
          break;
        }
        case (char) 200: {
          i = 93;
          break;
        }
        case (char) 201: {
          i = 189;
          break;
        }
        case (char) 202: {
          i = 35;
          break;
        }
        case (char) 203: {
          i = 146;
          break;
        }
        case (char) 204: {
          i = 102;
          break;
        }
        case (char) 205: {
          i = 37;
          break;
        }
        case (char) 206: {
          i = 135;
          break;
        }
        case (char) 207: {
          i = 40;
          break;
        }
        case (char) 208: {
          i = 203;
          break;
        }
        case (char) 209: {
          i = 241;
          break;
        }
        case (char) 210: {
          i = 172;
          break;
        }
        case (char) 211: {
          i = 226;
          break;
        }
        case (char) 212: {
          i = 231;
          break;
        }
        case (char) 213: {
          i = 28;
          break;
        }
        case (char) 214: {
          i = 154;
          break;
        }
        case (char) 215: {
          i = 160;
          break;
        }
        case (char) 216: {
          i = 220;
          break;
        }
        case (char) 217: {
          i = 7;
          break;
        }
        case (char) 218: {
          i = 224;
          break;
        }
        case (char) 219: {
          i = 201;
          break;
        }
        case (char) 220: {
          i = 112;
          break;
        }
        case (char) 221: {
          i = 123;
          break;
        }
        case (char) 222: {
          i = 71;
          break;
        }
        case (char) 223: {
          i = 190;
          break;
        }
        case (char) 224: {
          i = 161;
          break;
        }
        case (char) 225: {
          i = 125;
          break;
        }
        case (char) 226: {
          i = 165;
          break;
        }
        case (char) 227: {
          i = 255;
          break;
        }
        case (char) 228: {
          i = 193;
          break;
        }
        case (char) 229: {
          i = 34;
          break;
        }
        case (char) 230: {
          i = 230;
          break;
        }
        case (char) 231: {
          i = 236;
          break;
        }
        case (char) 232: {
          i = 219;
          break;
        }
        case (char) 233: {
          i = 117;
          break;
        }
        case (char) 234: {
          i = 158;
          break;
        }
        case (char) 235: {
          i = 253;
          break;
        }
        case (char) 236: {
          i = 61;
          break;
        }
        case (char) 237: {
          i = 108;
          break;
        }
        case (char) 238: {
          i = 8;
          break;
        }
        case (char) 239: {
          i = 85;
          break;
        }
        case (char) 240: {
          i = 245;
          break;
        }
        case (char) 241: {
          i = 191;
          break;
        }
        case (char) 242: {
          i = 127;
          break;
        }
        case (char) 243: {
          i = 99;
          break;
        }
        case (char) 244: {
          i = 136;
          break;
        }
        case (char) 245: {
          i = 171;
          break;
        }
        case (char) 246: {
          i = 42;
          break;
        }
        case (char) 247: {
          i = 182;
          break;
        }
        case (char) 248: {
          i = 3;
          break;
        }
        case (char) 249: {
          i = 68;
          break;
        }
        case (char) 250: {
          i = 32;
          break;
        }
        case (char) 251: {
          i = 234;
          break;
        }
        case (char) 252: {
          i = 77;
          break;
        }
        case (char) 253: {
          i = 5;
          break;
        }
        case (char) 254: {
          i = 155;
          break;
        }
        default: {
          i = 26;
          break;
        }
      }
      int offset = i;
      int seed = (z^y)&65535;
      int evenKey = (seed&255) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = (seed >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < s.length; pos++) {
        int parity = pos % 2;
        if (parity == 0) {
          s[pos] ^= evenKey;
          evenKey = ((s[pos] ^ (evenKey << (8 - 3) | evenKey >>> 3)) & 255);
        } else {
          s[pos] ^= oddKey;
          oddKey = ((s[pos] ^ (oddKey << (8 - 3) | oddKey >>> 3)) & 255);
        }
      }
      decodedStrings[index] = new String(s).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
