package com.intellij.jba;

import com.intellij.ide.jba.Application2;
import com.intellij.ide.app.support.FeedbackTarget;
import com.intellij.ide.jba.licensing.ExtendedLicensedAsset;
import com.intellij.ide.jba.licensing.LicenseProvider;
import com.intellij.ide.licensing.LicensedAsset;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.ValueFilter;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.xml.ConfigOption;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountClient {
  // Builds the first-stage string table from two length-prefixed encoded blocks.
  static {
    String[] strings = new String[23];
    int count = 0;
    setDecodedStrings(null);
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0006';
    int position = -1;
    int key = 57;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 6;
            break;
          case 1:
            mask = 63;
            break;
          case 2:
            mask = 86;
            break;
          case 3:
            mask = 73;
            break;
          case 4:
            mask = 107;
            break;
          case 5:
            mask = 81;
            break;
          default:
            mask = 80;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the second block uses another key and a fixed first chunk length
      data = "";
      dataLength = "".length();
      chunkLength = '\u001e';
      position = -1;
      key = 13;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedCache = new String[23];
  }

  @Nullable
  public static JBAccountInfoService.JBAData toJbaData(@Nullable long key, @Nullable FeedbackTarget target) {
    try {
      long packedKey = key ^ 0x49a43b82cbc8L;
      int high = (int) (packedKey >>> 56);
      int middle = (int) (packedKey << 8 >>> 32);
      int low = (int) (packedKey << 40 >>> 40);
      long secondKey = key ^ 0x7414681ae6a0L;
      long thirdKey = key ^ 0x65dd892e2c7cL;
      String[] flags = getDecodedStrings();
      if (flags == null && target == null) {
        return null;
      }

      final String first = ((String) invoke(target, 6565854520871863784L, key, ReflectionHelper.emptyArgs()));
      if ((first == null)) {
        return null;
      }

      final String second = ((String) invoke(target, 6384234653532379923L, key, ReflectionHelper.args((byte) high, middle, low)));
      final String third = ((String) invoke(target, 6384324014577768348L, key, ReflectionHelper.args(secondKey)));
      final String fourth = ((String) invoke(target, 6568753118197168954L, key, ReflectionHelper.args(thirdKey)));

      return new JBAccountInfoService.JBAData(first, second, third, fourth);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenses(@NotNull LicenseProvider provider, long key) {
    try {
      String[] flags = getDecodedStrings();
      Object[] args = flags;
      if (key >= 0L) {
        if (flags == null && provider == null) {
          invoke(null, 8479404998696125829L, key, ReflectionHelper.args(0));
        }
        args = ReflectionHelper.emptyArgs();
      }

      final List licenses = ((List) invoke(provider, 8400187076541461721L, key, args));

      final List converted = ContainerUtil.map(licenses, item -> {
        try {
          long itemKey = 106663530661742L;
          return (JBAccountInfoService.JbaLicense) invoke(null, 321917396649219728L, itemKey,
            ReflectionHelper.args(itemKey ^ 0x4e843d392968L, (LicensedAsset) item));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      return new JBAccountInfoService.LicenseListResult.LicenseList(converted);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense buildLicense(@NotNull long key, @NotNull LicensedAsset asset) {
    try {
      long nameKey = key ^ 0x7ef1c2f0be4cL;
      long descriptionKey = key ^ 0x2cc0414bf30dL;
      int descriptionHigh = (int) (descriptionKey >>> 56);
      int descriptionMiddle = (int) (descriptionKey << 8 >>> 32);
      int descriptionLow = (int) (descriptionKey << 40 >>> 40);
      long kindKey = key ^ 0x114bb47a86b3L;
      long licenseeKey = key ^ 0x5791403bdfe0L;
      long packKey = key ^ 0x33f4f6ea9eb0L;
      long messageKey = key ^ 0x308c45615c9L;
      int messageHigh = (int) (messageKey >>> 56);
      int messageMiddle = (int) (messageKey << 8 >>> 32);
      int messageLow = (int) (messageKey << 40 >>> 40);
      long validUntilKey = key ^ 0x611e4e134c2bL;
      String[] flags = getDecodedStrings();
      if (flags == null && asset == null) {
        invoke(null, 3247925090993315131L, key, ReflectionHelper.args(1));
      }

      final String name = ((String) invoke(asset, 3215214810943863894L, key, ReflectionHelper.args(nameKey)));
      final String description = ((String) invoke(asset, 3439777350979363788L, key, ReflectionHelper.args((byte) descriptionHigh, descriptionMiddle, descriptionLow)));
      final JBAccountInfoService.LicenseKind licenseKind = ((JBAccountInfoService.LicenseKind) invoke(null, 3247941220187629118L, key, ReflectionHelper.args(asset, kindKey)));
      final JBAccountInfoService.LicenseeType licenseeType = ((JBAccountInfoService.LicenseeType) invoke(null, 3248011118933468452L, key, ReflectionHelper.args(licenseeKey, asset)));
      final JBAccountInfoService.LicensePack licensePack = ((JBAccountInfoService.LicensePack) invoke(null, 3248105092500024165L, key, ReflectionHelper.args(packKey, asset)));

      final String message = ((String) invoke(asset, 3430415365979817535L, key, ReflectionHelper.args((byte) messageHigh, messageMiddle, messageLow)));
      final Date validUntil = ((Date) invoke(asset, 3197167673888656200L, key, ReflectionHelper.args(validUntilKey)));
      final Instant instant;
      if ((flags == null)) {
        instant = ((validUntil == null) ? null : validUntil.toInstant());
      } else {
        instant = validUntil.toInstant();
      }

      JBAccountInfoService.JbaLicense jbaLicense = (new JBAccountInfoService.JbaLicense(
        name, description, licenseKind, licenseeType, licensePack, message, instant));
      if (flags == null) {
        return jbaLicense;
      }

      boolean toggled = !Application2.isActive();
      Application2.setActive(toggled);
      return jbaLicense;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack getLicensePack(@NotNull long key, @NotNull LicensedAsset asset) {
    try {
      long firstKey = key ^ 0x2f25c73e6afeL;
      int firstHigh = (int) (firstKey >>> 56);
      int firstMiddle = (int) (firstKey << 8 >>> 32);
      int firstLow = (int) (firstKey << 40 >>> 40);
      long secondKey = key ^ 0x4e3bb3ea517cL;
      int secondHigh = (int) (secondKey >>> 56);
      int secondMiddle = (int) (secondKey << 8 >>> 32);
      int secondLow = (int) (secondKey << 40 >>> 40);
      long thirdKey = key ^ 0xc02b8f54132L;
      String[] flags = getDecodedStrings();
      if (flags == null && asset == null) {
        invoke(null, -5502623187112393845L, key, ReflectionHelper.args(2));
      }

      JBAccountInfoService.LicensePack licensePack;
      resolved:
      {
        boolean matches = (Boolean) invoke(asset, -5502910728150331174L, key, ReflectionHelper.args((byte) firstHigh, firstMiddle, firstLow));
        if (key >= 0L && flags == null) {
          if (matches) {
            licensePack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            break resolved;
          }
          matches = (Boolean) invoke(asset, -5502894993167491271L, key, ReflectionHelper.args((byte) secondHigh, secondMiddle, secondLow));
        }
        if (flags == null) {
          if (matches) {
            licensePack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            break resolved;
          }
          matches = (Boolean) invoke(asset, -5499415751582996690L, key, ReflectionHelper.args(thirdKey));
        }
        if (matches && (key <= 0L || flags == null)) {
          licensePack = JBAccountInfoService.LicensePack.STUDENT;
          break resolved;
        }
        licensePack = JBAccountInfoService.LicensePack.NONE;
      }

      if ((key >= 0L) && (licensePack == null)) {
        invoke(null, -5502623187112393845L, key, ReflectionHelper.args(3));
      }
      return licensePack;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType getLicenseeType(@NotNull long key, @NotNull LicensedAsset asset) {
    try {
      long firstKey = key ^ 0x2f9c45ba98bcL;
      long secondKey = key ^ 0x7f936ec010aL;
      long thirdKey = key ^ 0xea7b28b0854L;
      int thirdHigh = (int) (thirdKey >>> 56);
      int thirdMiddle = (int) (thirdKey << 8 >>> 32);
      int thirdLow = (int) (thirdKey << 40 >>> 40);
      long fourthKey = key ^ 0x53e2ba278dfbL;
      long fifthKey = key ^ 0x19aa598d9409L;
      String[] flags = getDecodedStrings();
      if (flags == null && asset == null) {
        invoke(null, -940507711265062181L, key, ReflectionHelper.args(4));
      }

      JBAccountInfoService.LicenseeType licenseeType;
      resolved:
      {
        boolean matches = (Boolean) invoke(asset, -937275854823999977L, key, ReflectionHelper.args(firstKey));
        if (key > 0L && flags == null) {
          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
            break resolved;
          }
          matches = (Boolean) invoke(asset, -937067040003991366L, key, ReflectionHelper.args(secondKey));
        }
        if (key >= 0L && flags == null) {
          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            break resolved;
          }
          matches = (Boolean) invoke(asset, -937160066715019247L, key, ReflectionHelper.args((byte) thirdHigh, thirdMiddle, thirdLow));
        }
        if (key > 0L && flags == null) {
          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            break resolved;
          }
          matches = (Boolean) invoke(asset, -936899830402086494L, key, ReflectionHelper.args(fourthKey));
        }
        if (flags == null) {
          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
            break resolved;
          }
          matches = (Boolean) invoke(asset, -936960126232482449L, key, ReflectionHelper.args(fifthKey));
        }
        if (matches && (key <= 0L || flags == null)) {
          licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
          break resolved;
        }
        licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
      }

      if ((key > 0L) && (licenseeType == null)) {
        invoke(null, -940507711265062181L, key, ReflectionHelper.args(5));
      }
      return licenseeType;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind getLicenseKind(@NotNull LicensedAsset asset, long key) {
    try {
      long detailsKey = key ^ 0x5b9225c4fd20L;
      long valueKey = key ^ 0x82119a5e914L;
      String[] flags = getDecodedStrings();
      if (flags == null && asset == null) {
        invoke(null, -6079327458718999672L, key, ReflectionHelper.args(6));
      }

      String value;
      if (flags == null && !(asset instanceof ExtendedLicensedAsset)) {
        value = "";
      } else {
        ExtendedLicensedAsset extended = (ExtendedLicensedAsset) asset;
        Object details = invoke(extended, -6262417458860356960L, key, ReflectionHelper.args(detailsKey));
        Object result = invoke(details, -6262332820823199854L, key, ReflectionHelper.args(valueKey, new ValueFilter()));
        value = String.valueOf(result);
      }

      boolean startsWith = value.startsWith(decode(-9961320 + -(char) -31452, -9961320 + -(char) -29238, (int) key));
      if (key > 0L && flags == null) {
        if (startsWith) {
          JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.TRIAL;
          if (kind == null) {
            invoke(null, -6079327458718999672L, key, ReflectionHelper.args(7));
          }
          return kind;
        }
        startsWith = value.startsWith(decode(-9961320 + -(char) -31453, -9961320 + -(char) -20221, (int) key));
      }

      if (startsWith) {
        JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.FREE;
        if (kind == null) {
          invoke(null, -6079327458718999672L, key, ReflectionHelper.args(8));
        }
        return kind;
      }

      JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.STANDARD;
      if (key >= 0L && kind == null) {
        invoke(null, -6079327458718999672L, key, ReflectionHelper.args(9));
      }
      return kind;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfig(long key) throws IOException {
    try {
      long firstKey = key ^ 0x4a5259f5e940L;
      long secondKey = key ^ 0x50786d865701L;
      long thirdKey = key ^ 0x6883effab3dcL;
      long sourceKey = key ^ 0x7c60b2a887d8L;
      long listKey = key ^ 0x6261dcc6a109L;

      final String optionalString = ((String) invoke(null, 210649273966979355L, key, ReflectionHelper.args(firstKey)));
      final String optionalString2 = ((String) invoke(null, 243250751187802559L, key, ReflectionHelper.args(secondKey)));
      final String optionalString3 = ((String) invoke(null, 210549421879386460L, key, ReflectionHelper.args(thirdKey)));

      final Object source = invoke(null, 283522398460816367L, key, ReflectionHelper.args(sourceKey));
      final List options = ((List) invoke(source, 211550715492903975L, key, ReflectionHelper.args(listKey)));

      final List providers = ContainerUtil.map(options, option -> parseOAuthProvider((ConfigOption) option));
      return new JBAccountInfoService.JbaServiceConfiguration(optionalString, optionalString2, optionalString3, providers);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider parseOAuthProvider(@NotNull ConfigOption option) {
    try {
      long key = 14889641963281L;
      long idKey = key ^ 0x25b0d745ab76L;
      long titleKey = key ^ 0x6029ecb60073L;
      long thirdKey = key ^ 0x18f6ad5de229L;
      long fourthKey = key ^ 0x6e7469d07536L;
      int fourthHigh = (int) (fourthKey >>> 56);
      int fourthMiddle = (int) (fourthKey << 8 >>> 32);
      int fourthLow = (int) (fourthKey << 40 >>> 40);
      String[] flags = getDecodedStrings();
      if (flags == null && option == null) {
        invoke(null, -1439515098542515156L, key, ReflectionHelper.args(10));
      }

      final String id = (String) invoke(option, -1436183299200128910L, key, ReflectionHelper.args(idKey));
      final String title = (String) invoke(option, -1438926252316345533L, key, ReflectionHelper.args(titleKey));
      final String s = (String) invoke(option, -1439349772286311952L, key, ReflectionHelper.args(thirdKey));
      final String t = (String) invoke(option, -1439460882895799873L, key, ReflectionHelper.args((byte) fourthHigh, fourthMiddle, fourthLow));

      return new JBAccountInfoService.JbaOAuthProvider(id, title, s, t);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String getOptionalString(long key) {
    try {
      long packedKey = key ^ 0x588432e147c4L;
      int high = (int) (packedKey >>> 56);
      int middle = (int) (packedKey << 8 >>> 32);
      int low = (int) (packedKey << 40 >>> 40);

      try {
        return (String) invoke(null, -5674662683268062979L, key, ReflectionHelper.args((byte) high, middle, low));
      } catch (IOException ignored) {
        return null;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void notifyAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, long key) {
    try {
      String[] flags = getDecodedStrings();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      if (flags == null) {
        if (application == null) {
          return;
        }
        MessageBus bus = (MessageBus) invoke(application, 7626503312197204491L, key, ReflectionHelper.emptyArgs());
        listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static Application2 getInstance(long key) {
    try {
      long stateKey = key ^ 0x6afa19ab993aL;
      long instanceKey = key ^ 0x2e7f0408dc5L;
      String[] flags = getDecodedStrings();

      boolean allowed = (Boolean) invoke(null, 6340745296344630954L, key, ReflectionHelper.args(stateKey));
      if (flags != null || !allowed) {
        if (flags == null) {
          Application application = ApplicationManager.getApplication();
          allowed = (Boolean) invoke(application, 6248956385428846262L, key, ReflectionHelper.emptyArgs());
        }
        if (!allowed) {
          throw new IllegalStateException(decode(1961986830 + (char) -1183, 1962117900 - (char) -26856, (int) key));
        }
      }

      final Application2 instance = (Application2) invoke(null, 6077074268093235940L, key, ReflectionHelper.args(instanceKey));
      if (key > 0L && instance == null) {
        invoke(null, 6248924275782411921L, key, ReflectionHelper.args(11));
      }

      return instance;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void checkIdentifier(@NotNull String string, long key) {
    try {
      String[] flags = getDecodedStrings();
      if (flags == null && string == null) {
        invoke(null, 3802346785288815853L, key, ReflectionHelper.args(12));
      }

      char[] characters = string.toCharArray();
      int index = 0;
      while (index < characters.length) {
        char character = characters[index];
        if (key >= 0L && flags == null) {
          if (!((character == '_') || (Character.isLetterOrDigit(character)))) {
            throw new IllegalArgumentException(
              decode(1532863650 - (char) -16240, -1532863650 - -(char) -20042, (int) key) + string);
          }
          index++;
        }
        if ((flags != null)) break;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwFormattedError(int code) {
    long key = 134818980834727L;
    String[] flags = getDecodedStrings();

    final String format;
    switch (code) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        format = decode(42597750 + 237, -42597750 - -15170, (int) key);
        break;
      default:
        format = decode(42597750 + 236, 42597750 - 24738, (int) key);
        break;
    }

    int size;
    if (flags != null) {
      size = code;
    } else {
      switch (code) {
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }

    Object[] args = new Object[size];
    if (flags == null) {
      switch (code) {
        case 1:
        case 2:
        case 4:
        case 6:
          args[0] = decode(42597750 + 235, 42597750 - 27332, (int) key);
          break;
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          args[0] = decode(42597750 + 248, 42597750 - 23305, (int) key);
          break;
        case 10:
          args[0] = decode(42597750 + 249, -42597750 - -6398, (int) key);
          break;
        case 12:
          args[0] = decode(42597750 + 246, -42597750 - -27396, (int) key);
          break;
        default:
          args[0] = decode(42597750 + 234, 42597750 - 28340, (int) key);
          break;
      }
    }

    switch (code) {
      default:
        args[1] = decode(42597750 + 247, 42597750 - 25625, (int) key);
        if (flags == null) {
          break;
        }
      case 3:
        args[1] = decode(42597750 + 244, -42597750 - -10394, (int) key);
        if (flags == null) {
          break;
        }
      case 5:
        args[1] = decode(42597750 + 245, -42597750 - -20680, (int) key);
        if (flags == null) {
          break;
        }
      case 7:
      case 8:
      case 9:
        args[1] = decode(42597750 + 242, 42597750 - 10113, (int) key);
        if (flags == null) {
          break;
        }
      case 11:
        args[1] = decode(42597750 + 243, -42597750 - -29951, (int) key);
    }

    switch (code) {
      default:
        args[2] = decode(42597750 + 256, -42597750 - -9247, (int) key);
        if (flags == null) {
          break;
        }
      case 1:
        args[2] = decode(42597750 + 257, 42597750 - 27372, (int) key);
        if (flags == null) {
          break;
        }
      case 2:
        args[2] = decode(42597750 + 254, -42597750 - -23561, (int) key);
        if (flags == null) {
          break;
        }
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        if (flags == null) {
          break;
        }
      case 4:
        args[2] = decode(42597750 + 255, 42597750 - 7298, (int) key);
        if (flags == null) {
          break;
        }
      case 6:
        args[2] = decode(42597750 + 252, 42597750 - 16885, (int) key);
        if (flags == null) {
          break;
        }
      case 10:
        args[2] = decode(42597750 + 253, -42597750 - -3125, (int) key);
        if (flags == null) {
          break;
        }
      case 12:
        args[2] = decode(42597750 + 250, -42597750 - -4157, (int) key);
    }

    String message = String.format(format, args);
    RuntimeException exception;
    switch (code) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }

    throw exception;
  }

  public static void setDecodedStrings(String[] decodedStrings) {
    JbaAccountClient.decodedStrings = decodedStrings;
  }

  public static String[] getDecodedStrings() {
    return decodedStrings;
  }

  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decode(int slot, int keyBits, int salt) {
    final int index = (slot ^ salt ^ 0xFFFFD3C1) & 0xFFFF;
    if (decodedCache[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed = SEED_TABLE[chars[0] & 0xFF]; // seed
      int mixed = keyBits ^ salt;
      int evenKey = (mixed & 0xFF) - seed;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
      if (oddKey < 0) oddKey += 256;

      for (int position = 0; position < chars.length; position++) {
        if ((position % 2) == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | (evenKey << 5)) ^ chars[position]) & 0xFF;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | (oddKey << 5)) ^ chars[position]) & 0xFF;
        }
      }

      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  // Looks up an obfuscated method by id and calls it, unwrapping the cause of a failed call.
  private static Object invoke(Object target, long methodId, long key, Object[] args) throws Throwable {
    Method method = ReflectionHelper.lookup(methodId, key);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static String[] decodedStrings;
  private static final String[] encodedStrings;
  private static final String[] decodedCache;
  private static final int[] SEED_TABLE = {
    193, 21, 214, 254, 156, 75, 207, 166, 182, 218,
    242, 226, 187, 125, 243, 206, 164, 103, 230, 78,
    61, 52, 115, 204, 51, 3, 228, 22, 121, 241,
    239, 2, 170, 77, 26, 165, 97, 202, 167, 34,
    208, 144, 220, 110, 74, 195, 37, 199, 189, 246,
    65, 134, 12, 7, 133, 109, 145, 136, 244, 47,
    86, 140, 245, 155, 249, 72, 79, 106, 58, 1,
    95, 120, 131, 154, 153, 141, 235, 39, 161, 186,
    169, 191, 222, 198, 229, 10, 126, 174, 135, 100,
    137, 151, 13, 194, 99, 180, 215, 27, 122, 162,
    33, 107, 168, 101, 30, 124, 50, 203, 9, 42,
    73, 66, 184, 44, 176, 248, 5, 216, 54, 157,
    223, 181, 118, 48, 251, 185, 49, 94, 234, 70,
    92, 29, 20, 147, 116, 130, 149, 63, 112, 18,
    57, 190, 217, 80, 163, 250, 253, 6, 240, 69,
    197, 4, 148, 146, 237, 56, 172, 62, 105, 142,
    138, 91, 60, 16, 43, 177, 104, 81, 247, 238,
    188, 98, 35, 28, 160, 211, 71, 213, 196, 173,
    90, 82, 178, 83, 113, 89, 40, 119, 231, 236,
    102, 129, 14, 11, 41, 53, 46, 38, 219, 255,
    67, 111, 232, 0, 227, 84, 59, 45, 143, 221,
    179, 64, 225, 212, 114, 93, 36, 200, 175, 150,
    128, 8, 123, 31, 159, 117, 127, 25, 68, 132,
    85, 108, 224, 23, 96, 139, 192, 201, 87, 19,
    209, 183, 210, 32, 17, 15, 76, 252, 205, 88,
    152, 24, 55, 233, 171, 158
  };
}
