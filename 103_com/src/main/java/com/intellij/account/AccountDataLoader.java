package com.intellij.account;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.reflect.AbstractEncodedLicense;
import com.intellij.ide.reflect.AssetResponse;
import com.intellij.ide.reflect.LicenseDetails;
import com.intellij.ide.reflect.ObjectTag;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.consent2.AccountSession;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.beans.Exclusion;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountDataLoader {
  // Shared control flag; several branches below take alternate paths when it is zero.
  private static int state;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the packed string table: two blocks of length-prefixed chunks, each XOR-masked.
  static {
    String[] decoded = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    setState(115);
    int chunkLength = 6;
    int offset = -1;
    int key = 38;
    boolean secondBlock = false;
    while (true) {
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 40;
            break;
          case 1:
            mask = 116;
            break;
          case 2:
            mask = 93;
            break;
          case 3:
            mask = 68;
            break;
          case 4:
            mask = 86;
            break;
          case 5:
            mask = 48;
            break;
          default:
            mask = 29;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = 30;
      offset = -1;
      key = 31;
      secondBlock = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[23];
  }

  @Nullable
  public static JBAccountInfoService.JBAData loadAccountData(@Nullable AccountSession accountSession, long l) {
    try {
      long l1 = l ^ 0x325bfe161a6cL;
      long l2 = l ^ 0x6d1ac710a653L;
      long l3 = l ^ 0x1ff3e7a91292L;
      int flag = getState();
      if (flag != 0 && accountSession == null) {
        return null;
      }
      String accountId = (String) invoke(accountSession, ReflectionHelper.emptyArgs(), ReflectionHelper.resolveMethod(4015971628641639294L, l));
      if (accountId == null) {
        return null;
      }
      String accountName = (String) invoke(accountSession, ReflectionHelper.args(l1), ReflectionHelper.resolveMethod(3763996788916898463L, l));
      String loginName = (String) invoke(accountSession, ReflectionHelper.args(l2), ReflectionHelper.resolveMethod(3764078976303927918L, l));
      String avatarUrl = (String) invoke(accountSession, ReflectionHelper.args(l3), ReflectionHelper.resolveMethod(4003113673057205657L, l));
      return new JBAccountInfoService.JBAData(accountId, accountName, loginName, avatarUrl);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull AssetResponse assetResponse, long l) {
    try {
      Object value = assetResponse;
      if (l >= 0L) {
        value = invoke(assetResponse, ReflectionHelper.emptyArgs(), ReflectionHelper.resolveMethod(7536543500038160502L, l));
      }
      List<AbstractEncodedLicense> licenses = (List<AbstractEncodedLicense>) value;
      List<JBAccountInfoService.JbaLicense> result = ContainerUtil.map(licenses, AccountDataLoader::toJbaLicense);
      return new JBAccountInfoService.LicenseListResult.LicenseList(result);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense loadLicense(@NotNull AbstractEncodedLicense license, int i, byte b, int i1) {
    try {
      long l = (long) i << 32 | (long) b << 56 >>> 32 | (long) i1 << 40 >>> 40;
      long l1 = l ^ 0x1ccba585f097L;
      int i2 = (int) (l1 >>> 32);
      int i3 = (int) (l1 << 32 >>> 56);
      int i4 = (int) (l1 << 40 >>> 40);
      long l2 = l ^ 0x22cd5f3d27d5L;
      int i5 = (int) (l2 >>> 32);
      int i6 = (int) (l2 << 32 >>> 56);
      int i7 = (int) (l2 << 40 >>> 40);
      long l3 = l ^ 0x107afccb9510L;
      long l4 = l ^ 0x6168d471947bL;
      long l5 = l ^ 0x6e8b033ce9eL;
      int i8 = (int) (l5 >>> 32);
      int i9 = (int) (l5 << 32 >>> 56);
      int i10 = (int) (l5 << 40 >>> 40);
      long l6 = l ^ 0x130f7b803599L;
      int i11 = (int) (l6 >>> 32);
      int i12 = (int) (l6 << 32 >>> 56);
      int i13 = (int) (l6 << 40 >>> 40);
      long l7 = l ^ 0x1a51c3631ffL;
      int flag = getState();
      String productName = (String) invoke(license, ReflectionHelper.args(i2, (byte) i3, i4), ReflectionHelper.resolveMethod(-3432994460291283628L, l));
      String edition = (String) invoke(license, ReflectionHelper.args(i5, (byte) i6, i7), ReflectionHelper.resolveMethod(-3208360843664144726L, l));
      JBAccountInfoService.LicenseKind licenseKind = (JBAccountInfoService.LicenseKind) invoke(null, ReflectionHelper.args(l3, license), ReflectionHelper.resolveMethod(-3326443682530941597L, l));
      JBAccountInfoService.LicenseeType licenseeType = (JBAccountInfoService.LicenseeType) invoke(null, ReflectionHelper.args(l4, license), ReflectionHelper.resolveMethod(-3326374044056627607L, l));
      JBAccountInfoService.LicensePack pack = (JBAccountInfoService.LicensePack) invoke(null, ReflectionHelper.args(i8, (byte) i9, license, i10), ReflectionHelper.resolveMethod(-3326294787285201720L, l));
      String licenseId = (String) invoke(license, ReflectionHelper.args(i11, (byte) i12, i13), ReflectionHelper.resolveMethod(-3215995943117081111L, l));
      Date expirationDate = (Date) invoke(license, ReflectionHelper.args(l7), ReflectionHelper.resolveMethod(-3414926606531480641L, l));
      Instant expirationInstant = flag != 0 && expirationDate == null ? null : expirationDate.toInstant();
      JBAccountInfoService.JbaLicense jbaLicense = new JBAccountInfoService.JbaLicense(productName, edition, licenseKind, licenseeType, pack, licenseId, expirationInstant);
      int current = flag;
      if (i > 0) {
        if (current != 0) {
          return jbaLicense;
        }
        current = ActionContext.getFlag() ? 1 : 0;
      }
      ActionContext.setFlag(current != 0);
      return jbaLicense;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack loadLicensePack(@NotNull int i, byte b, @NotNull AbstractEncodedLicense license, int i1) {
    try {
      long l = (long) i << 32 | (long) b << 56 >>> 32 | (long) i1 << 40 >>> 40;
      long l1 = l ^ 0x2391bcaf053aL;
      int i2 = (int) (l1 >>> 32);
      int i3 = (int) (l1 << 32 >>> 56);
      int i4 = (int) (l1 << 40 >>> 40);
      long l2 = l ^ 0x1c2013664e1bL;
      long l3 = l ^ 0x7fec1889bc93L;
      int flag = getState();
      boolean matches = (Boolean) invoke(license, ReflectionHelper.args(i2, (byte) i3, i4), ReflectionHelper.resolveMethod(2254816991754915828L, l));
      JBAccountInfoService.LicensePack pack;
      done:
      {
        if (i > 0 && flag != 0) {
          if (matches) {
            pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            if (b < 0 || flag != 0) {
              break done;
            }
          }
          matches = (Boolean) invoke(license, ReflectionHelper.args(l2), ReflectionHelper.resolveMethod(2254826644512244595L, l));
        }
        if (flag != 0) {
          if (matches) {
            pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            if (b <= 0 || flag != 0) {
              break done;
            }
          }
          matches = (Boolean) invoke(license, ReflectionHelper.args(l3), ReflectionHelper.resolveMethod(2253241703441631663L, l));
        }
        if (matches) {
          pack = JBAccountInfoService.LicensePack.STUDENT;
          if (b < 0 || flag != 0) {
            break done;
          }
        }
        pack = JBAccountInfoService.LicensePack.NONE;
      }
      return pack;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType loadLicenseeType(@NotNull long l, @NotNull AbstractEncodedLicense license) {
    try {
      long l1 = l ^ 0x4e29ba99c376L;
      int i = (int) (l1 >>> 32);
      int i1 = (int) (l1 << 32 >>> 56);
      int i2 = (int) (l1 << 40 >>> 40);
      long l2 = l ^ 0xeb3c5f0cd82L;
      long l3 = l ^ 0xab2b0532fa7L;
      int i3 = (int) (l3 >>> 32);
      int i4 = (int) (l3 << 32 >>> 56);
      int i5 = (int) (l3 << 40 >>> 40);
      long l4 = l ^ 0xeb463970db3L;
      int i6 = (int) (l4 >>> 32);
      int i7 = (int) (l4 << 32 >>> 56);
      int i8 = (int) (l4 << 40 >>> 40);
      long l5 = l ^ 0x3ce5592012a9L;
      int flag = getState();
      boolean matches = (Boolean) invoke(license, ReflectionHelper.args(i, (byte) i1, i2), ReflectionHelper.resolveMethod(5017030939059649457L, l));
      JBAccountInfoService.LicenseeType licenseeType;
      done:
      {
        if (l >= 0L && flag != 0) {
          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
            if (l <= 0L || flag != 0) {
              break done;
            }
          }
          matches = (Boolean) invoke(license, ReflectionHelper.args(l2), ReflectionHelper.resolveMethod(5017269811174527131L, l));
        }
        if (l > 0L && flag != 0) {
          if (!matches) {
            matches = (Boolean) invoke(license, ReflectionHelper.args(i3, (byte) i4, i5), ReflectionHelper.resolveMethod(5017163246012960633L, l));
          }
          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            if (l < 0L || flag != 0) {
              break done;
            }
          }
          matches = (Boolean) invoke(license, ReflectionHelper.args(i6, (byte) i7, i8), ReflectionHelper.resolveMethod(5017410209647256059L, l));
        }
        if (flag != 0) {
          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
            if (l <= 0L || flag != 0) {
              break done;
            }
          }
          matches = (Boolean) invoke(license, ReflectionHelper.args(l5), ReflectionHelper.resolveMethod(5017297978142668309L, l));
        }
        if (matches) {
          licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (l < 0L || flag != 0) {
            break done;
          }
        }
        licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      return licenseeType;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind loadLicenseKind(@NotNull long l, @NotNull AbstractEncodedLicense license) {
    try {
      long l1 = l ^ 0x979a38bff73L;
      long l2 = l ^ 0x15d1ff9f6e20L;
      int i = (int) (l2 >>> 32);
      int i1 = (int) (l2 << 32 >>> 56);
      int i2 = (int) (l2 << 40 >>> 40);
      int flag = getState();
      String licenseKind;
      if (flag != 0 && !(license instanceof LicenseDetails)) {
        licenseKind = "";
      } else {
        LicenseDetails details = (LicenseDetails) license;
        Object kindValue = invoke(details, ReflectionHelper.args(l1), ReflectionHelper.resolveMethod(5075950583367204978L, l));
        Object accepted = invoke(kindValue, ReflectionHelper.args(new ObjectTag(), i, (byte) i1, i2), ReflectionHelper.resolveMethod(5076001802672815036L, l));
        licenseKind = String.valueOf(accepted);
      }
      boolean startsWith = licenseKind.startsWith(decryptString(-2008647750 + -(char) -26321, 2008647750 + (char) -23474, (int) l));
      if (l > 0L && flag != 0) {
        if (startsWith) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        startsWith = licenseKind.startsWith(decryptString(-2008647750 + -(char) -26320, 2008647750 + (char) -3364, (int) l));
      }
      if (startsWith) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      return JBAccountInfoService.LicenseKind.STANDARD;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long l) throws IOException {
    try {
      long l1 = l ^ 0x5854552a942fL;
      int i = (int) (l1 >>> 32);
      int i1 = (int) (l1 << 32 >>> 56);
      int i2 = (int) (l1 << 40 >>> 40);
      long l2 = l ^ 0x583dcffcf566L;
      long l3 = l ^ 0x7d545a65a4cL;
      long l4 = l ^ 0x1b5034dbbcdaL;
      long l5 = l ^ 0x37638780c891L;
      int i3 = (int) (l5 >>> 32);
      int i4 = (int) (l5 << 32 >>> 56);
      int i5 = (int) (l5 << 40 >>> 40);
      String name = (String) invoke(null, ReflectionHelper.args(i, (byte) i1, i2), ReflectionHelper.resolveMethod(-8344598196699880596L, l));
      String license = (String) invoke(null, ReflectionHelper.args(l2), ReflectionHelper.resolveMethod(-8233058720834854384L, l));
      String url = (String) invoke(null, ReflectionHelper.args(l3), ReflectionHelper.resolveMethod(-8344500187322761545L, l));
      Object configuration = invoke(null, ReflectionHelper.args(l4), ReflectionHelper.resolveMethod(-8272775772724569510L, l));
      List<Exclusion> providerBeans = (List<Exclusion>) invoke(configuration, ReflectionHelper.args(i3, (byte) i4, i5), ReflectionHelper.resolveMethod(-8344643587764376023L, l));
      List<JBAccountInfoService.JbaOAuthProvider> providers = ContainerUtil.map(providerBeans, AccountDataLoader::loadOAuthProvider);
      return new JBAccountInfoService.JbaServiceConfiguration(name, license, url, providers);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider loadOAuthProvider(@NotNull Exclusion provider) {
    try {
      long l = 25534327904612L;
      long l1 = l ^ 0x5f6cf843f112L;
      long l2 = l ^ 0x112c4cb701bcL;
      long l3 = l ^ 0x1f160675d18L;
      int i = (int) (l3 >>> 32);
      int i1 = (int) (l3 << 32 >>> 56);
      int i2 = (int) (l3 << 40 >>> 40);
      long l4 = l ^ 0x5fb2f69abddeL;
      String name = (String) invoke(provider, ReflectionHelper.args(l1), ReflectionHelper.resolveMethod(6513506432750730699L, l));
      String connect = (String) invoke(provider, ReflectionHelper.args(l2), ReflectionHelper.resolveMethod(6517512824218751335L, l));
      String icon = (String) invoke(provider, ReflectionHelper.args(i, (byte) i1, i2), ReflectionHelper.resolveMethod(6517657221797143684L, l));
      String description = (String) invoke(provider, ReflectionHelper.args(l4), ReflectionHelper.resolveMethod(6517593951353520519L, l));
      return new JBAccountInfoService.JbaOAuthProvider(name, connect, icon, description);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String readSetting(long l) {
    try {
      long l1 = l ^ 0x386d9df9a543L;
      try {
        return (String) invoke(null, ReflectionHelper.args(l1), ReflectionHelper.resolveMethod(-2994406225939126277L, l));
      }
      catch (IOException ignored) {
        return null;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void publishAuthState(@Nullable JBAccountInfoService.JBAData oauthData, long l) {
    try {
      int flag = getState();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      if (flag != 0) {
        if (application == null) {
          return;
        }
        MessageBus bus = (MessageBus) invoke(application, ReflectionHelper.emptyArgs(), ReflectionHelper.resolveMethod(-2954703033843881570L, l));
        listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(oauthData);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static ActionContext getLicenseService(long l) {
    try {
      long l1 = l ^ 0xd457a21b587L;
      long l2 = l ^ 0x2a8ce432c3eaL;
      int flag = getState();
      boolean available = (Boolean) invoke(null, ReflectionHelper.args(l1), ReflectionHelper.resolveMethod(5525232919412127566L, l));
      if (flag != 0 && !available) {
        Application application = ApplicationManager.getApplication();
        available = (Boolean) invoke(application, ReflectionHelper.emptyArgs(), ReflectionHelper.resolveMethod(5614735040738618249L, l));
      }
      if (!available) {
        throw new IllegalStateException(decryptString(-339864510 - -(char) -15517, -339864510 - -(char) -14450, (int) l));
      }
      return (ActionContext) invoke(null, ReflectionHelper.args(l2), ReflectionHelper.resolveMethod(5694094838921483852L, l));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void validateIdentifier(@NotNull String s, long l) {
    int flag = getState();
    char[] chars = s.toCharArray();
    int index = 0;
    while (index < chars.length) {
      char c = chars[index];
      if (l > 0L && flag != 0) {
        if (c != '_' && !Character.isLetterOrDigit(c)) {
          throw new IllegalArgumentException(decryptString(1151581020 - (char) -28362, -1151581020 - -(char) -30187, (int) l) + s);
        }
        index++;
      }
      if (flag == 0) {
        break;
      }
    }
  }

  private static JBAccountInfoService.JbaLicense toJbaLicense(AbstractEncodedLicense license) {
    try {
      long l = 115894195027438L;
      long l1 = l ^ 0x4d773322af2dL;
      Object[] args = ReflectionHelper.args(license, (int) (l1 >>> 32), (byte) (int) (l1 << 32 >>> 56), (int) (l1 << 40 >>> 40));
      return (JBAccountInfoService.JbaLicense) invoke(null, args, ReflectionHelper.resolveMethod(9148969862664447528L, l));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setState(int value) {
    state = value;
  }

  public static int getState() {
    return state;
  }

  public static int getInvertedState() {
    int flag = getState();
    if (flag == 0) {
      return 1;
    }
    return 0;
  }

  // Calls the method and rethrows whatever the target itself threw.
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decryptString(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffff9958) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] io = encryptedStrings[index].toCharArray();
      int seed = substitution(io[0] & 0xff);
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < io.length; pos++) {
        char c = io[pos];
        if (pos % 2 == 0) {
          io[pos] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ io[pos]) & 0xff;
        } else {
          io[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ io[pos]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(io).intern();
    }
    return decryptedStrings[index];
  }

  private static int substitution(int value) {
    switch (value) {
      case 0:
        return 229;
      case 1:
        return 85;
      case 2:
        return 239;
      case 3:
        return 66;
      case 4:
        return 26;
      case 5:
        return 1;
      case 6:
        return 131;
      case 7:
        return 86;
      case 8:
        return 147;
      case 9:
        return 82;
      case 10:
        return 167;
      case 11:
        return 35;
      case 12:
        return 206;
      case 13:
        return 61;
      case 14:
        return 186;
      case 15:
        return 16;
      case 16:
        return 210;
      case 17:
        return 33;
      case 18:
        return 173;
      case 19:
        return 237;
      case 20:
        return 236;
      case 21:
        return 152;
      case 22:
        return 144;
      case 23:
        return 192;
      case 24:
        return 40;
      case 25:
        return 172;
      case 26:
        return 117;
      case 27:
        return 146;
      case 28:
        return 107;
      case 29:
        return 8;
      case 30:
        return 227;
      case 31:
        return 226;
      case 32:
        return 137;
      case 33:
        return 108;
      case 34:
        return 127;
      case 35:
        return 114;
      case 36:
        return 130;
      case 37:
        return 169;
      case 38:
        return 244;
      case 39:
        return 115;
      case 40:
        return 91;
      case 41:
        return 119;
      case 42:
        return 58;
      case 43:
        return 71;
      case 44:
        return 88;
      case 45:
        return 248;
      case 46:
        return 75;
      case 47:
        return 136;
      case 48:
        return 10;
      case 49:
        return 4;
      case 50:
        return 224;
      case 51:
        return 63;
      case 52:
        return 47;
      case 53:
        return 139;
      case 54:
        return 80;
      case 55:
        return 247;
      case 56:
        return 190;
      case 57:
        return 207;
      case 58:
        return 159;
      case 59:
        return 105;
      case 60:
        return 193;
      case 61:
        return 123;
      case 62:
        return 204;
      case 63:
        return 69;
      case 64:
        return 184;
      case 65:
        return 60;
      case 66:
        return 50;
      case 67:
        return 208;
      case 68:
        return 187;
      case 69:
        return 125;
      case 70:
        return 164;
      case 71:
        return 77;
      case 72:
        return 76;
      case 73:
        return 36;
      case 74:
        return 155;
      case 75:
        return 157;
      case 76:
        return 201;
      case 77:
        return 166;
      case 78:
        return 228;
      case 79:
        return 180;
      case 80:
        return 240;
      case 81:
        return 188;
      case 82:
        return 93;
      case 83:
        return 191;
      case 84:
        return 17;
      case 85:
        return 189;
      case 86:
        return 254;
      case 87:
        return 19;
      case 88:
        return 113;
      case 89:
        return 72;
      case 90:
        return 196;
      case 91:
        return 25;
      case 92:
        return 253;
      case 93:
        return 73;
      case 94:
        return 67;
      case 95:
        return 242;
      case 96:
        return 223;
      case 97:
        return 68;
      case 98:
        return 252;
      case 99:
        return 2;
      case 100:
        return 65;
      case 101:
        return 156;
      case 102:
        return 122;
      case 103:
        return 158;
      case 104:
        return 56;
      case 105:
        return 149;
      case 106:
        return 203;
      case 107:
        return 185;
      case 108:
        return 103;
      case 109:
        return 78;
      case 110:
        return 6;
      case 111:
        return 51;
      case 112:
        return 100;
      case 113:
        return 162;
      case 114:
        return 20;
      case 115:
        return 148;
      case 116:
        return 84;
      case 117:
        return 57;
      case 118:
        return 212;
      case 119:
        return 87;
      case 120:
        return 133;
      case 121:
        return 168;
      case 122:
        return 177;
      case 123:
        return 179;
      case 124:
        return 30;
      case 125:
        return 39;
      case 126:
        return 97;
      case 127:
        return 251;
      case 128:
        return 42;
      case 129:
        return 112;
      case 130:
        return 150;
      case 131:
        return 241;
      case 132:
        return 44;
      case 133:
        return 90;
      case 134:
        return 92;
      case 135:
        return 13;
      case 136:
        return 18;
      case 137:
        return 98;
      case 138:
        return 129;
      case 139:
        return 104;
      case 140:
        return 181;
      case 141:
        return 178;
      case 142:
        return 215;
      case 143:
        return 234;
      case 144:
        return 24;
      case 145:
        return 213;
      case 146:
        return 145;
      case 147:
        return 59;
      case 148:
        return 230;
      case 149:
        return 175;
      case 150:
        return 165;
      case 151:
        return 205;
      case 152:
        return 89;
      case 153:
        return 110;
      case 154:
        return 126;
      case 155:
        return 128;
      case 156:
        return 220;
      case 157:
        return 216;
      case 158:
        return 243;
      case 159:
        return 23;
      case 160:
        return 200;
      case 161:
        return 64;
      case 162:
        return 28;
      case 163:
        return 161;
      case 164:
        return 143;
      case 165:
        return 176;
      case 166:
        return 211;
      case 167:
        return 132;
      case 168:
        return 235;
      case 169:
        return 55;
      case 170:
        return 99;
      case 171:
        return 96;
      case 172:
        return 160;
      case 173:
        return 9;
      case 174:
        return 62;
      case 175:
        return 43;
      case 176:
        return 221;
      case 177:
        return 79;
      case 178:
        return 49;
      case 179:
        return 109;
      case 180:
        return 37;
      case 181:
        return 255;
      case 182:
        return 182;
      case 183:
        return 15;
      case 184:
        return 233;
      case 185:
        return 32;
      case 186:
        return 0;
      case 187:
        return 153;
      case 188:
        return 101;
      case 189:
        return 232;
      case 190:
        return 74;
      case 191:
        return 214;
      case 192:
        return 142;
      case 193:
        return 195;
      case 194:
        return 246;
      case 195:
        return 116;
      case 196:
        return 202;
      case 197:
        return 170;
      case 198:
        return 95;
      case 199:
        return 21;
      case 200:
        return 183;
      case 201:
        return 231;
      case 202:
        return 222;
      case 203:
        return 141;
      case 204:
        return 94;
      case 205:
        return 194;
      case 206:
        return 5;
      case 207:
        return 14;
      case 208:
        return 83;
      case 209:
        return 197;
      case 210:
        return 81;
      case 211:
        return 138;
      case 212:
        return 111;
      case 213:
        return 198;
      case 214:
        return 245;
      case 215:
        return 163;
      case 216:
        return 52;
      case 217:
        return 12;
      case 218:
        return 31;
      case 219:
        return 225;
      case 220:
        return 135;
      case 221:
        return 118;
      case 222:
        return 171;
      case 223:
        return 217;
      case 224:
        return 199;
      case 225:
        return 53;
      case 226:
        return 250;
      case 227:
        return 121;
      case 228:
        return 209;
      case 229:
        return 46;
      case 230:
        return 41;
      case 231:
        return 134;
      case 232:
        return 140;
      case 233:
        return 120;
      case 234:
        return 22;
      case 235:
        return 38;
      case 236:
        return 48;
      case 237:
        return 70;
      case 238:
        return 54;
      case 239:
        return 11;
      case 240:
        return 29;
      case 241:
        return 154;
      case 242:
        return 238;
      case 243:
        return 102;
      case 244:
        return 7;
      case 245:
        return 174;
      case 246:
        return 249;
      case 247:
        return 3;
      case 248:
        return 218;
      case 249:
        return 45;
      case 250:
        return 27;
      case 251:
        return 151;
      case 252:
        return 219;
      case 253:
        return 106;
      case 254:
        return 34;
      default:
        return 124;
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
