package com.intellij.account;

import com.intellij.ide.account.AccountService;
import com.intellij.ide.consent2.ConsentModel;
import com.intellij.ide.reflect.AssetOwner;
import com.intellij.ide.account.reflect.LicenseSource;
import com.intellij.ide.reflect.LicensedAssetResponse;
import com.intellij.ide.account.reflect.Payload;
import com.intellij.ide.account.reflect.ReflectionHelper;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService.AuthStateListener;
import com.intellij.ui.JBAccountInfoService.JBAData;
import com.intellij.ui.JBAccountInfoService.JbaLicense;
import com.intellij.ui.JBAccountInfoService.JbaOAuthProvider;
import com.intellij.ui.JBAccountInfoService.JbaServiceConfiguration;
import com.intellij.ui.JBAccountInfoService.LicenseKind;
import com.intellij.ui.JBAccountInfoService.LicenseListResult;
import com.intellij.ui.JBAccountInfoService.LicensePack;
import com.intellij.ui.JBAccountInfoService.LicenseeType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.crypt.Dependency;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountInfoLoader {

  @Nullable
  public static JBAData loadAccountData(@Nullable byte packId, int partId, int statusId, @Nullable ConsentModel consent) {
    long id = ((long) packId << 56) | ((long) partId << 32 >>> 8) | ((long) statusId << 40 >>> 40);
    long loginNameKey = id ^ 0x2a15f6894fe0L;
    long emailKey = id ^ 0x24a0141e5b26L;
    int emailKeyHigh = (int) (emailKey >>> 56);
    int emailKeyMid = (int) (emailKey << 8 >>> 32);
    int emailKeyLow = (int) (emailKey << 40 >>> 40);
    long presentableNameKey = id ^ 0x157900c032e5L;
    AccountService[] guard = getSessionCache();
    if (guard == null && consent == null) return null;

    String accountId = (String) invoke(consent, ReflectionHelper.noArgs(), 3535011014761850339L, id);
    if (accountId == null) return null;

    String loginName = (String) invoke(consent, ReflectionHelper.args(loginNameKey), 3641506535715516082L, id);
    String email = (String) invoke(consent, ReflectionHelper.args((byte) emailKeyHigh, emailKeyMid, emailKeyLow),
                                   3641683608583224567L, id);
    String presentableName = (String) invoke(consent, ReflectionHelper.args(presentableNameKey), 3546784971352413804L, id);
    return new JBAData(accountId, loginName, email, presentableName);
  }

  @NotNull
  public static LicenseListResult.LicenseList loadLicenseList(@NotNull long id, @NotNull LicenseSource source) {
    AccountService[] guard = getSessionCache();
    Object[] args = guard;
    if (id >= 0L) {
      if (guard == null && source == null) {
        invoke(null, ReflectionHelper.args(0), 1606269342060792628L, id);
      }
      args = ReflectionHelper.noArgs();
    }
    List response = (List) invoke(source, args, 1690276844595376042L, id);
    List licenses = ContainerUtil.map(response, it -> toLicense((LicensedAssetResponse) it));
    return new LicenseListResult.LicenseList(licenses);
  }

  @NotNull
  public static JbaLicense loadLicense(@NotNull LicensedAssetResponse asset, long id) {
    long licenseIdKey = id ^ 0x586a16be16dcL;
    long productCodeKey = id ^ 0x4743a9fda2b0L;
    long kindKey = id ^ 0xda737c65574L;
    int kindKeyHigh = (int) (kindKey >>> 56);
    int kindKeyMid = (int) (kindKey << 8 >>> 32);
    int kindKeyLow = (int) (kindKey << 40 >>> 40);
    long typeKey = id ^ 0x15d42ef6b882L;
    long packKey = id ^ 0x3caa2c206902L;
    long licenseeNameKey = id ^ 0x83f18fc7368L;
    long expirationKey = id ^ 0x4051434e16e1L;
    AccountService[] guard = getSessionCache();
    if (guard == null && asset == null) {
      invoke(null, ReflectionHelper.args(1), -3661832674568335280L, id);
    }
    String licenseId = (String) invoke(asset, ReflectionHelper.args(licenseIdKey), -3701179655791110514L, id);
    String productCode = (String) invoke(asset, ReflectionHelper.args(productCodeKey), -3494579182623504814L, id);
    LicenseKind licenseKind = (LicenseKind) invoke(null, ReflectionHelper.args((byte) kindKeyHigh, kindKeyMid, asset, kindKeyLow),
                                                   -3661586006939261708L, id);
    LicenseeType licenseType = (LicenseeType) invoke(null, ReflectionHelper.args(typeKey, asset), -3661674162508871266L, id);
    LicensePack licensePack = (LicensePack) invoke(null, ReflectionHelper.args(packKey, asset), -3661449321474901561L, id);
    String licenseeName = (String) invoke(asset, ReflectionHelper.args(licenseeNameKey), -3483773352969404450L, id);
    Date utcExpirationDate = (Date) invoke(asset, ReflectionHelper.args(expirationKey), -3719169925622225968L, id);
    Instant expirationDate = guard == null && utcExpirationDate == null ? null : utcExpirationDate.toInstant();
    JbaLicense jbaLicense = new JbaLicense(licenseId, productCode, licenseKind, licenseType, licensePack, licenseeName, expirationDate);
    if (id > 0L) {
      if (guard == null) return jbaLicense;
      AccountService.setSessionCache(new AccountService[5]);
    }
    else {
      AccountService.setSessionCache(guard);
    }
    return jbaLicense;
  }

  @NotNull
  private static LicensePack loadLicensePack(@NotNull long id, @NotNull LicensedAssetResponse asset) {
    long allProductsKey = id ^ 0x501c2c11d2f7L;
    long dotUltimateKey = id ^ 0x6ff01012a297L;
    long studentKey = id ^ 0x75913cd57b8eL;
    AccountService[] guard = getSessionCache();
    if (guard == null && asset == null) {
      invoke(null, ReflectionHelper.args(2), -6616717767765657262L, id);
    }

    LicensePack pack;
    result:
    {
      boolean matches = (Boolean) invoke(asset, ReflectionHelper.args(allProductsKey), -6615812214840909071L, id);
      if (id >= 0L && guard == null) {
        if (matches) {
          pack = LicensePack.ALL_PRODUCTS_PACK;
          break result;
        }
        matches = (Boolean) invoke(asset, ReflectionHelper.args(dotUltimateKey), -6615867197905255329L, id);
      }
      if (guard == null) {
        if (matches) {
          pack = LicensePack.DOTULTIMATE;
          break result;
        }
        matches = (Boolean) invoke(asset, ReflectionHelper.args(studentKey), -6620211061049432525L, id);
      }
      if (matches) {
        pack = LicensePack.STUDENT;
        if (id <= 0L || guard == null) break result;
      }
      pack = LicensePack.NONE;
    }

    if (id >= 0L && pack == null) {
      invoke(null, ReflectionHelper.args(3), -6616717767765657262L, id);
    }
    return pack;
  }

  @NotNull
  private static LicenseeType loadLicenseeType(@NotNull long id, @NotNull LicensedAssetResponse asset) {
    long companyKey = id ^ 0x9bc0a44799L;
    int companyKeyHigh = (int) (companyKey >>> 56);
    int companyKeyMid = (int) (companyKey << 8 >>> 32);
    int companyKeyLow = (int) (companyKey << 40 >>> 40);
    long individualKey = id ^ 0x6892dcabdf2L;
    long individualFallbackKey = id ^ 0x226b18916effL;
    long studentKey = id ^ 0x7e8ef2a7cbfdL;
    long classroomKey = id ^ 0x3d84587e3310L;
    AccountService[] guard = getSessionCache();
    if (guard == null && asset == null) {
      invoke(null, ReflectionHelper.args(4), 8479322903041091794L, id);
    }

    LicenseeType type;
    result:
    {
      boolean matches = (Boolean) invoke(asset, ReflectionHelper.args((byte) companyKeyHigh, companyKeyMid, companyKeyLow),
                                         8475809764179808649L, id);
      if (id >= 0L && guard == null) {
        if (matches) {
          type = LicenseeType.COMPANY;
          break result;
        }
        matches = (Boolean) invoke(asset, ReflectionHelper.args(individualKey), 8476047284506432440L, id);
      }
      if (id > 0L && guard == null) {
        if (!matches) {
          matches = (Boolean) invoke(asset, ReflectionHelper.args(individualFallbackKey), 8475975795650919287L, id);
        }
        if (matches) {
          type = LicenseeType.INDIVIDUAL;
          break result;
        }
        matches = (Boolean) invoke(asset, ReflectionHelper.args(studentKey), 8476142126231096131L, id);
      }
      if (guard == null) {
        if (matches) {
          type = LicenseeType.STUDENT;
          break result;
        }
        matches = (Boolean) invoke(asset, ReflectionHelper.args(classroomKey), 8476069831950309514L, id);
      }
      if (matches) {
        type = LicenseeType.CLASSROOM;
        if (id < 0L || guard == null) break result;
      }
      type = LicenseeType.UNKNOWN;
    }

    if (id > 0L && type == null) {
      invoke(null, ReflectionHelper.args(5), 8479322903041091794L, id);
    }
    return type;
  }

  @NotNull
  private static LicenseKind loadLicenseKind(@NotNull byte packId, int partId, @NotNull LicensedAssetResponse asset, int statusId) {
    long id = ((long) packId << 56) | ((long) partId << 32 >>> 8) | ((long) statusId << 40 >>> 40);
    long ownerValueKey = id ^ 0x11a7d5e0374cL;
    long codeKey = id ^ 0x11ada67d2d14L;
    AccountService[] guard = getSessionCache();
    if (guard == null && asset == null) {
      invoke(null, ReflectionHelper.args(6), -7468512779747867356L, id);
    }

    String code;
    if (guard == null && !(asset instanceof AssetOwner)) {
      code = "";
    }
    else {
      AssetOwner owner = (AssetOwner) asset;
      Object value = invoke(owner, ReflectionHelper.args(ownerValueKey), -7283417756440348137L, id);
      code = String.valueOf(invoke(value, ReflectionHelper.args(codeKey, new Payload()), -7283187605477049586L, id));
    }

    boolean matches = code.startsWith(decodeString(1083293550 - (char) -1075, 1083162480 + (char) -3018, (int) id));
    if (partId >= 0 && guard == null) {
      if (matches) {
        LicenseKind kind = LicenseKind.TRIAL;
        if (kind == null) {
          invoke(null, ReflectionHelper.args(7), -7468512779747867356L, id);
        }
        return kind;
      }
      matches = code.startsWith(decodeString(1083293550 - (char) -1074, -1083293550 - -(char) -1083, (int) id));
    }
    if (matches) {
      LicenseKind kind = LicenseKind.FREE;
      if (kind == null) {
        invoke(null, ReflectionHelper.args(8), -7468512779747867356L, id);
      }
      return kind;
    }

    LicenseKind kind = LicenseKind.STANDARD;
    if (partId > 0 && kind == null) {
      invoke(null, ReflectionHelper.args(9), -7468512779747867356L, id);
    }
    return kind;
  }

  @NotNull
  public static JbaServiceConfiguration loadServiceConfiguration(long id) throws IOException {
    long applicationCodeKey = id ^ 0x32f6518b6878L;
    int applicationCodeKeyHigh = (int) (applicationCodeKey >>> 56);
    int applicationCodeKeyMid = (int) (applicationCodeKey << 8 >>> 32);
    int applicationCodeKeyLow = (int) (applicationCodeKey << 40 >>> 40);
    long applicationVersionMajorKey = id ^ 0x662fc38c054dL;
    long productCodeKey = id ^ 0x3bd5532cf362L;
    long providerSourceKey = id ^ 0x76c65d7234beL;
    int providerSourceKeyHigh = (int) (providerSourceKey >>> 56);
    int providerSourceKeyMid = (int) (providerSourceKey << 8 >>> 32);
    int providerSourceKeyLow = (int) (providerSourceKey << 40 >>> 40);
    long providerListKey = id ^ 0x73fa784db6a0L;

    String applicationCode = (String) invoke(null, ReflectionHelper.args((byte) applicationCodeKeyHigh, applicationCodeKeyMid,
                                                                        applicationCodeKeyLow), -2300455430952131919L, id);
    String applicationVersionMajor = (String) invoke(null, ReflectionHelper.args(applicationVersionMajorKey), -2188904962694346864L, id);
    String productCode = (String) invoke(null, ReflectionHelper.args(productCodeKey), -2300414387471206585L, id);
    Object providerSource = invoke(null, ReflectionHelper.args((byte) providerSourceKeyHigh, providerSourceKeyMid, providerSourceKeyLow),
                                   -2229244983285726309L, id);
    List oauthProviders = (List) invoke(providerSource, ReflectionHelper.args(providerListKey), -2301060367200298982L, id);
    List providers = ContainerUtil.map(oauthProviders, oauthProvider -> loadOAuthProvider((Dependency) oauthProvider));
    return new JbaServiceConfiguration(applicationCode, applicationVersionMajor, productCode, providers);
  }

  @NotNull
  private static JbaOAuthProvider loadOAuthProvider(@NotNull Dependency dependency) {
    long id = 118782246257059L;
    long serviceCodeKey = id ^ 0x7e4094416c5aL;
    long clientIdKey = id ^ 0x723f78ce5907L;
    long clientSecretKey = id ^ 0x51b5f5104ff9L;
    long tokenUrlKey = id ^ 0x3676a0d91359L;
    int tokenUrlKeyHigh = (int) (tokenUrlKey >>> 56);
    int tokenUrlKeyMid = (int) (tokenUrlKey << 8 >>> 32);
    int tokenUrlKeyLow = (int) (tokenUrlKey << 40 >>> 40);
    AccountService[] guard = getSessionCache();
    if (guard == null && dependency == null) {
      invoke(null, ReflectionHelper.args(10), 195793975110623177L, id);
    }
    String serviceCode = (String) invoke(dependency, ReflectionHelper.args(serviceCodeKey), 190246600189811671L, id);
    String clientId = (String) invoke(dependency, ReflectionHelper.args(clientIdKey), 195222436554947422L, id);
    String clientSecret = (String) invoke(dependency, ReflectionHelper.args(clientSecretKey), 194794257501821844L, id);
    String tokenUrl = (String) invoke(dependency, ReflectionHelper.args((byte) tokenUrlKeyHigh, tokenUrlKeyMid, tokenUrlKeyLow),
                                      194895508051823428L, id);
    return new JbaOAuthProvider(serviceCode, clientId, clientSecret, tokenUrl);
  }

  @Nullable
  private static String readOptionalString(long id) {
    try {
      long valueKey = id ^ 0x2bafc9d9408cL;
      try {
        Object[] args = ReflectionHelper.args(valueKey);
        Method method = ReflectionHelper.resolve(1404705200859033623L, id);
        try {
          return (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException e) {
        return null;
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void notifyAuthStateChanged(@Nullable long id, @Nullable JBAData accountData) {
    AccountService[] guard = getSessionCache();
    Application application = ApplicationManager.getApplication();
    Object listener = application;
    if (guard == null) {
      if (application == null) return;
      MessageBus bus = (MessageBus) invoke(application, ReflectionHelper.noArgs(), 7718765777696325923L, id);
      listener = bus.syncPublisher(AuthStateListener.TOPIC);
    }
    ((AuthStateListener) listener).authStateChanged(accountData);
  }

  @NotNull
  public static AccountService requireAccountService(long id) {
    long availabilityKey = id ^ 0x14d26dc05abfL;
    long serviceKey = id ^ 0x647a3aa018eL;
    AccountService[] guard = getSessionCache();
    boolean available = (Boolean) invoke(null, ReflectionHelper.args(availabilityKey), 4102978817255067860L, id);
    if (guard == null && !available) {
      Application application = ApplicationManager.getApplication();
      available = (Boolean) invoke(application, ReflectionHelper.noArgs(), 4158722147636182235L, id);
    }
    if (!available) {
      throw new IllegalStateException(decodeString(-773968350 - -13357, 773968350 + 5065, (int) id));
    }
    AccountService service = (AccountService) invoke(null, ReflectionHelper.args(serviceKey), 4276308518748950154L, id);
    if (id >= 0L && service == null) {
      invoke(null, ReflectionHelper.args(11), 4158770613699699912L, id);
    }
    return service;
  }

  public static void checkIdentifier(@NotNull long id, @NotNull String machineName) {
    AccountService[] guard = getSessionCache();
    if (guard == null && machineName == null) {
      invoke(null, ReflectionHelper.args(12), 209647443412803478L, id);
    }
    char[] chars = machineName.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length) {
      char c = chars[index];
      if (id >= 0L && guard == null) {
        if (c != '_' && !Character.isLetterOrDigit(c)) {
          throw new IllegalArgumentException(
            decodeString(713676150 - 31846, -713676150 - -(char) -13210, (int) id) + machineName);
        }
        index++;
      }
      if (guard != null) break;
    }
  }

  private static JbaLicense toLicense(LicensedAssetResponse asset) {
    long id = 14918884947469L;
    return (JbaLicense) invoke(null, ReflectionHelper.args(asset, id ^ 0x7699e580b837L), 8436602528202458053L, id);
  }

  // Formats and throws the error identified by the given code.
  private static void throwFormattedError(int method) {
    long id = 63998693223345L;
    AccountService[] guard = getSessionCache();

    String format;
    switch (method) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        format = decodeString(-614456160 - -20155, 614456160 - 15726, (int) id);
        break;
      default:
        format = decodeString(-614456160 - -20154, 614456160 - 11993, (int) id);
        break;
    }

    int size;
    if (guard != null) {
      size = method;
    }
    else {
      switch (method) {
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
    if (guard == null) {
      switch (method) {
        case 1:
        case 2:
        case 4:
        case 6:
          args[0] = decodeString(-614456160 - -20153, -614456160 - -12272, (int) id);
          break;
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          args[0] = decodeString(-614456160 - -20150, 614456160 - 6825, (int) id);
          break;
        case 10:
          args[0] = decodeString(-614456160 - -20151, -614456160 - -20842, (int) id);
          break;
        case 12:
          args[0] = decodeString(-614456160 - -20148, 614456160 - 21515, (int) id);
          break;
        default:
          args[0] = decodeString(-614456160 - -20152, 614456160 + 217, (int) id);
          break;
      }
    }

    // While the guard is set, each branch falls through into the next one.
    switch (method) {
      default:
        args[1] = decodeString(-614456160 - -20149, -614456160 - 4808, (int) id);
        if (guard == null) break;
      case 3:
        args[1] = decodeString(-614456160 - -20146, -614456160 - 1153, (int) id);
        if (guard == null) break;
      case 5:
        args[1] = decodeString(-614456160 - -20147, -614456160 - -22351, (int) id);
        if (guard == null) break;
      case 7:
      case 8:
      case 9:
        args[1] = decodeString(-614456160 - -20144, -614456160 - 3244, (int) id);
        if (guard == null) break;
      case 11:
        args[1] = decodeString(-614456160 - -20145, -614456160 - -12554, (int) id);
    }

    switch (method) {
      default:
        args[2] = decodeString(-614456160 - -20142, -614456160 - -13297, (int) id);
        if (guard == null) break;
      case 1:
        args[2] = decodeString(-614456160 - -20143, -614456160 - -17257, (int) id);
        if (guard == null) break;
      case 2:
        args[2] = decodeString(-614456160 - -20140, -614456160 - -3502, (int) id);
        if (guard == null) break;
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        if (guard == null) break;
      case 4:
        args[2] = decodeString(-614456160 - -20141, -614456160 - -17433, (int) id);
        if (guard == null) break;
      case 6:
        args[2] = decodeString(-614456160 - -20138, -614456160 - -1561, (int) id);
        if (guard == null) break;
      case 10:
        args[2] = decodeString(-614456160 - -20139, -614456160 - -17682, (int) id);
        if (guard == null) break;
      case 12:
        args[2] = decodeString(-614456160 - -20136, -614456160 - -14316, (int) id);
    }

    String message = String.format(format, args);
    switch (method) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  public static void setSessionCache(AccountService[] service) {
    sessionCache = service;
  }

  public static AccountService[] getSessionCache() {
    return sessionCache;
  }

  // Resolves the method behind the key and invokes it; whatever it throws is rethrown unchanged.
  private static Object invoke(Object target, Object[] args, long methodKey, long id) {
    try {
      Method method = ReflectionHelper.resolve(methodKey, id);
      try {
        return method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Guard array checked throughout this class; the static initializer sets it to null.
  private static AccountService[] sessionCache;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0006';
    setSessionCache(null);
    int pos = -1;
    while (true) {
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      strings[count++] = decodeEntry(chunk, 58);
      if ((pos += chunkLength) >= dataLength) break;
      chunkLength = data.charAt(pos);
    }
    data = "";
    dataLength = data.length();
    chunkLength = '\u001e';
    pos = -1;
    while (true) {
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      strings[count++] = decodeEntry(chunk, 100);
      if ((pos += chunkLength) >= dataLength) break;
      chunkLength = data.charAt(pos);
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
  }

  // First pass over one packed table entry, done once while the class loads.
  private static String decodeEntry(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 23;
          break;
        case 1:
          mask = 125;
          break;
        case 2:
          mask = 122;
          break;
        case 3:
          mask = 6;
          break;
        case 4:
          mask = 123;
          break;
        case 5:
          mask = 101;
          break;
        default:
          mask = 99;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  // Decodes a table entry on first use and caches the result.
  private static String decodeString(int seed5, int seed6, int stringIndex) {
    int index = (seed5 ^ stringIndex ^ 0x58ef) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 186; break;
        case 1: offset = 40; break;
        case 2: offset = 227; break;
        case 3: offset = 162; break;
        case 4: offset = 246; break;
        case 5: offset = 226; break;
        case 6: offset = 254; break;
        case 7: offset = 119; break;
        case 8: offset = 234; break;
        case 9: offset = 213; break;
        case 10: offset = 158; break;
        case 11: offset = 81; break;
        case 12: offset = 122; break;
        case 13: offset = 143; break;
        case 14: offset = 231; break;
        case 15: offset = 154; break;
        case 16: offset = 131; break;
        case 17: offset = 214; break;
        case 18: offset = 142; break;
        case 19: offset = 72; break;
        case 20: offset = 45; break;
        case 21: offset = 175; break;
        case 22: offset = 76; break;
        case 23: offset = 250; break;
        case 24: offset = 3; break;
        case 25: offset = 233; break;
        case 26: offset = 144; break;
        case 27: offset = 220; break;
        case 28: offset = 100; break;
        case 29: offset = 69; break;
        case 30: offset = 236; break;
        case 31: offset = 173; break;
        case 32: offset = 206; break;
        case 33: offset = 2; break;
        case 34: offset = 116; break;
        case 35: offset = 224; break;
        case 36: offset = 164; break;
        case 37: offset = 172; break;
        case 38: offset = 163; break;
        case 39: offset = 174; break;
        case 40: offset = 187; break;
        case 41: offset = 16; break;
        case 42: offset = 133; break;
        case 43: offset = 114; break;
        case 44: offset = 189; break;
        case 45: offset = 33; break;
        case 46: offset = 215; break;
        case 47: offset = 190; break;
        case 48: offset = 238; break;
        case 49: offset = 47; break;
        case 50: offset = 232; break;
        case 51: offset = 147; break;
        case 52: offset = 10; break;
        case 53: offset = 178; break;
        case 54: offset = 136; break;
        case 55: offset = 138; break;
        case 56: offset = 237; break;
        case 57: offset = 197; break;
        case 58: offset = 168; break;
        case 59: offset = 111; break;
        case 60: offset = 106; break;
        case 61: offset = 49; break;
        case 62: offset = 208; break;
        case 63: offset = 62; break;
        case 64: offset = 247; break;
        case 65: offset = 221; break;
        case 66: offset = 86; break;
        case 67: offset = 127; break;
        case 68: offset = 0; break;
        case 69: offset = 242; break;
        case 70: offset = 91; break;
        case 71: offset = 123; break;
        case 72: offset = 77; break;
        case 73: offset = 18; break;
        case 74: offset = 251; break;
        case 75: offset = 52; break;
        case 76: offset = 93; break;
        case 77: offset = 229; break;
        case 78: offset = 219; break;
        case 79: offset = 157; break;
        case 80: offset = 37; break;
        case 81: offset = 112; break;
        case 82: offset = 107; break;
        case 83: offset = 38; break;
        case 84: offset = 170; break;
        case 85: offset = 252; break;
        case 86: offset = 1; break;
        case 87: offset = 21; break;
        case 88: offset = 181; break;
        case 89: offset = 64; break;
        case 90: offset = 7; break;
        case 91: offset = 223; break;
        case 92: offset = 44; break;
        case 93: offset = 9; break;
        case 94: offset = 20; break;
        case 95: offset = 79; break;
        case 96: offset = 216; break;
        case 97: offset = 71; break;
        case 98: offset = 139; break;
        case 99: offset = 94; break;
        case 100: offset = 130; break;
        case 101: offset = 31; break;
        case 102: offset = 95; break;
        case 103: offset = 70; break;
        case 104: offset = 203; break;
        case 105: offset = 88; break;
        case 106: offset = 253; break;
        case 107: offset = 176; break;
        case 108: offset = 244; break;
        case 109: offset = 153; break;
        case 110: offset = 109; break;
        case 111: offset = 194; break;
        case 112: offset = 155; break;
        case 113: offset = 78; break;
        case 114: offset = 113; break;
        case 115: offset = 59; break;
        case 116: offset = 26; break;
        case 117: offset = 75; break;
        case 118: offset = 211; break;
        case 119: offset = 156; break;
        case 120: offset = 118; break;
        case 121: offset = 235; break;
        case 122: offset = 182; break;
        case 123: offset = 8; break;
        case 124: offset = 228; break;
        case 125: offset = 126; break;
        case 126: offset = 83; break;
        case 127: offset = 243; break;
        case 128: offset = 230; break;
        case 129: offset = 51; break;
        case 130: offset = 15; break;
        case 131: offset = 188; break;
        case 132: offset = 241; break;
        case 133: offset = 5; break;
        case 134: offset = 13; break;
        case 135: offset = 205; break;
        case 136: offset = 198; break;
        case 137: offset = 74; break;
        case 138: offset = 87; break;
        case 139: offset = 249; break;
        case 140: offset = 57; break;
        case 141: offset = 46; break;
        case 142: offset = 66; break;
        case 143: offset = 85; break;
        case 144: offset = 80; break;
        case 145: offset = 135; break;
        case 146: offset = 199; break;
        case 147: offset = 200; break;
        case 148: offset = 212; break;
        case 149: offset = 177; break;
        case 150: offset = 39; break;
        case 151: offset = 129; break;
        case 152: offset = 67; break;
        case 153: offset = 36; break;
        case 154: offset = 17; break;
        case 155: offset = 148; break;
        case 156: offset = 149; break;
        case 157: offset = 192; break;
        case 158: offset = 101; break;
        case 159: offset = 89; break;
        case 160: offset = 152; break;
        case 161: offset = 29; break;
        case 162: offset = 169; break;
        case 163: offset = 160; break;
        case 164: offset = 53; break;
        case 165: offset = 196; break;
        case 166: offset = 225; break;
        case 167: offset = 14; break;
        case 168: offset = 240; break;
        case 169: offset = 141; break;
        case 170: offset = 128; break;
        case 171: offset = 217; break;
        case 172: offset = 11; break;
        case 173: offset = 27; break;
        case 174: offset = 125; break;
        case 175: offset = 166; break;
        case 176: offset = 115; break;
        case 177: offset = 32; break;
        case 178: offset = 92; break;
        case 179: offset = 4; break;
        case 180: offset = 191; break;
        case 181: offset = 222; break;
        case 182: offset = 245; break;
        case 183: offset = 108; break;
        case 184: offset = 41; break;
        case 185: offset = 132; break;
        case 186: offset = 28; break;
        case 187: offset = 105; break;
        case 188: offset = 239; break;
        case 189: offset = 146; break;
        case 190: offset = 63; break;
        case 191: offset = 98; break;
        case 192: offset = 48; break;
        case 193: offset = 210; break;
        case 194: offset = 103; break;
        case 195: offset = 84; break;
        case 196: offset = 171; break;
        case 197: offset = 99; break;
        case 198: offset = 134; break;
        case 199: offset = 121; break;
        case 200: offset = 255; break;
        case 201: offset = 56; break;
        case 202: offset = 124; break;
        case 203: offset = 55; break;
        case 204: offset = 30; break;
        case 205: offset = 60; break;
        case 206: offset = 73; break;
        case 207: offset = 150; break;
        case 208: offset = 209; break;
        case 209: offset = 82; break;
        case 210: offset = 179; break;
        case 211: offset = 117; break;
        case 212: offset = 161; break;
        case 213: offset = 140; break;
        case 214: offset = 180; break;
        case 215: offset = 110; break;
        case 216: offset = 151; break;
        case 217: offset = 165; break;
        case 218: offset = 145; break;
        case 219: offset = 68; break;
        case 220: offset = 61; break;
        case 221: offset = 120; break;
        case 222: offset = 207; break;
        case 223: offset = 104; break;
        case 224: offset = 23; break;
        case 225: offset = 58; break;
        case 226: offset = 97; break;
        case 227: offset = 96; break;
        case 228: offset = 201; break;
        case 229: offset = 202; break;
        case 230: offset = 50; break;
        case 231: offset = 24; break;
        case 232: offset = 90; break;
        case 233: offset = 43; break;
        case 234: offset = 248; break;
        case 235: offset = 34; break;
        case 236: offset = 167; break;
        case 237: offset = 6; break;
        case 238: offset = 35; break;
        case 239: offset = 193; break;
        case 240: offset = 42; break;
        case 241: offset = 159; break;
        case 242: offset = 22; break;
        case 243: offset = 185; break;
        case 244: offset = 183; break;
        case 245: offset = 65; break;
        case 246: offset = 12; break;
        case 247: offset = 137; break;
        case 248: offset = 195; break;
        case 249: offset = 204; break;
        case 250: offset = 19; break;
        case 251: offset = 25; break;
        case 252: offset = 218; break;
        case 253: offset = 184; break;
        case 254: offset = 102; break;
        default: offset = 54; break;
      }
      int mixed = seed6 ^ stringIndex;
      int state0 = (mixed & 0xff) - offset;
      if (state0 < 0) {
        state0 += 256;
      }
      int state1 = ((mixed & 0xffff) >>> 8) - offset;
      if (state1 < 0) {
        state1 += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ state0);
          state0 = ((state0 >>> 3 | state0 << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ state1);
          state1 = ((state1 >>> 3 | state1 << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
