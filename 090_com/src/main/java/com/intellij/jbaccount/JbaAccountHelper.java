package com.intellij.jbaccount;

import com.intellij.ide.licensing.ConsentScope;
import com.intellij.ide.auth.AccountInfo;
import com.intellij.ide.licensing.FileItem;
import com.intellij.ide.licensing.LicenseStatusQuery;
import com.intellij.ide.licensing.LicensedAssetResponse;
import com.intellij.ide.licensing.model.ReflectionHelper;
import com.intellij.ide.licensing.ResultSet;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.beans.ConfigItem;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Auxiliary methods for {@link JBAccountInfoService} implementations.
 */
public final class JbaAccountHelper {
  private static int flowState;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the packed string table that decryptString reads from.
  static {
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0006';
    int position = -1;
    setFlowState(0);
    int key = 3;
    boolean lastBlock = false;
    while (true) {
      String part = data.substring(++position, position + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 89; break;
          case 1: salt = 32; break;
          case 2: salt = 104; break;
          case 3: salt = 62; break;
          case 4: salt = 50; break;
          case 5: salt = 118; break;
          default: salt = 52; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u001e';
      position = -1;
      key = 63;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[23];
  }

  public static @Nullable JBAccountInfoService.JBAData loadAccountData(@Nullable AccountInfo accountInfo, long secretKey) {
    long xorKey = secretKey ^ 0x333a0f466c37L;
    long xorKey1 = secretKey ^ 0x3ddfa4c7fd5bL;
    int secretKey1 = (int)(xorKey1 >>> 32);
    int secretKey2 = (int)(xorKey1 << 32 >>> 48);
    int secretKey3 = (int)(xorKey1 << 48 >>> 48);
    long xorKey2 = secretKey ^ 0x126eb797f7b5L;
    int guard = flowGuard();
    if (guard != 0 && accountInfo == null) return null;

    String accountId = (String) invoke(209542677034885447L, secretKey, accountInfo, ReflectionHelper.noArgs());
    if (accountId == null) return null;

    String displayName = (String) invoke(102673135638649028L, secretKey, accountInfo, ReflectionHelper.args(xorKey));
    String serverEndpoint = (String) invoke(102763800814240343L, secretKey, accountInfo, ReflectionHelper.args(secretKey1, (char)secretKey2, (short)secretKey3));
    String email = (String) invoke(206520684208711483L, secretKey, accountInfo, ReflectionHelper.args(xorKey2));

    return new JBAccountInfoService.JBAData(accountId, displayName, serverEndpoint, email);
  }

  public static @NotNull JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull long secretKey, @NotNull ResultSet resultSet) {
    int guard = flowGuard();
    Object value = resultSet;
    if (secretKey >= 0L) {
      if (guard != 0 && resultSet == null) {
        invoke(-9192742955666385019L, secretKey, null, ReflectionHelper.args(0));
      }
      value = invoke(-9128061391353067506L, secretKey, resultSet, ReflectionHelper.noArgs());
    }
    List<?> inner = (List<?>) value;
    List<JBAccountInfoService.JbaLicense> licenses = ContainerUtil.map(inner, response -> licenseFromResponse((LicensedAssetResponse) response));
    return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
  }

  public static @NotNull JBAccountInfoService.JbaLicense loadLicense(@NotNull long secretKey, @NotNull LicensedAssetResponse from) {
    long xorKey = secretKey ^ 0x5f55af28d3c9L;
    long xorKey1 = secretKey ^ 0x6fd09414ec23L;
    long xorKey2 = secretKey ^ 0x26f2d37e8f72L;
    int kindKey = (int)(xorKey2 >>> 32);
    int kindKey1 = (int)(xorKey2 << 32 >>> 48);
    int kindKey2 = (int)(xorKey2 << 48 >>> 48);
    long xorKey3 = secretKey ^ 0x723881e0d256L;
    long xorKey4 = secretKey ^ 0x46cc11472627L;
    int packKey = (int)(xorKey4 >>> 32);
    int packKey1 = (int)(xorKey4 << 32 >>> 48);
    int packKey2 = (int)(xorKey4 << 48 >>> 48);
    long xorKey5 = secretKey ^ 0x1f09b1f9df98L;
    int expirationKey = (int)(xorKey5 >>> 32);
    int expirationKey1 = (int)(xorKey5 << 32 >>> 48);
    int expirationKey2 = (int)(xorKey5 << 48 >>> 48);
    long xorKey6 = secretKey ^ 0x2b9186c9c868L;
    int guard = flowGuard();
    if (guard != 0 && from == null) {
      invoke(7879803482409810611L, secretKey, null, ReflectionHelper.args(1));
    }
    String id = (String) invoke(7842575366013920513L, secretKey, from, ReflectionHelper.args(xorKey));
    String name = (String) invoke(8067566922248196273L, secretKey, from, ReflectionHelper.args(xorKey1));
    JBAccountInfoService.LicenseKind kind = (JBAccountInfoService.LicenseKind) invoke(7879883704261022530L, secretKey, null, ReflectionHelper.args(kindKey, (char)kindKey1, (short)kindKey2, from));
    JBAccountInfoService.LicenseeType type = (JBAccountInfoService.LicenseeType) invoke(7879399247781199546L, secretKey, null, ReflectionHelper.args(xorKey3, from));
    JBAccountInfoService.LicensePack pack = (JBAccountInfoService.LicensePack) invoke(7879449342443819140L, secretKey, null, ReflectionHelper.args(from, packKey, (char)packKey1, (short)packKey2));
    String expirationDate = (String) invoke(8057665120567469898L, secretKey, from, ReflectionHelper.args(expirationKey, (char)expirationKey1, (short)expirationKey2));
    Date date = (Date) invoke(7788454801314353252L, secretKey, from, ReflectionHelper.args(xorKey6));
    Instant instance = guard != 0 && date == null ? null : date.toInstant();
    JBAccountInfoService.JbaLicense jbaLicense = new JBAccountInfoService.JbaLicense(id, name, kind, type, pack, expirationDate, instance);

    if (secretKey > 0L && guard == 0) {
      ConsentScope.accept("");
    }
    return jbaLicense;
  }

  private static @NotNull JBAccountInfoService.LicensePack detectLicensePack(@NotNull LicensedAssetResponse from, int secretKey, char xorKey, short xorKey1) {
    long key = ((long)secretKey << 32) | ((long) xorKey << 48 >>> 32) | ((long) xorKey1 << 48 >>> 48);
    long allProductsKey = key ^ 0x2ffcab9cc4d4L;
    long dotUltimateKey = key ^ 0xe123183ee16L;
    long studentKey = key ^ 0x39a11df16d4dL;
    int studentKey1 = (int)(studentKey >>> 32);
    int studentKey2 = (int)(studentKey << 32 >>> 48);
    int studentKey3 = (int)(studentKey << 48 >>> 48);
    int guard = flowGuard();
    if (guard != 0 && from == null) {
      invoke(5439760423562452116L, key, null, ReflectionHelper.args(2));
    }

    boolean matches = (Boolean) invoke(5435849420406279590L, key, from, ReflectionHelper.args(allProductsKey));
    JBAccountInfoService.LicensePack pack;
    if (guard != 0) {
      if (secretKey > 0 && matches) {
        pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
      }
      else {
        if (secretKey > 0) {
          matches = (Boolean) invoke(5436063397305335846L, key, from, ReflectionHelper.args(dotUltimateKey));
        }
        if (matches) {
          pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
        }
        else {
          matches = (Boolean) invoke(5436033003651242145L, key, from, ReflectionHelper.args(studentKey1, (char)studentKey2, (short)studentKey3));
          pack = matches ? JBAccountInfoService.LicensePack.STUDENT : JBAccountInfoService.LicensePack.NONE;
        }
      }
    }
    else {
      pack = matches && xorKey <= '\0' ? JBAccountInfoService.LicensePack.STUDENT : JBAccountInfoService.LicensePack.NONE;
    }

    if (xorKey >= '\0' && pack == null) {
      invoke(5439760423562452116L, key, null, ReflectionHelper.args(3));
    }
    return pack;
  }

  private static @NotNull JBAccountInfoService.LicenseeType detectLicenseeType(@NotNull long secretKey, @NotNull LicensedAssetResponse from) {
    long companyKey = secretKey ^ 0x2bafdf717323L;
    long xorKey = secretKey ^ 0x392806be2279L;
    long xorKey1 = secretKey ^ 0x5a5029eec6cbL;
    long xorKey2 = secretKey ^ 0xc7ca88e95c5L;
    long xorKey3 = secretKey ^ 0x6cba2d917a6dL;
    int secretKey1 = (int)(xorKey3 >>> 32);
    int secretKey2 = (int)(xorKey3 << 32 >>> 48);
    int secretKey3 = (int)(xorKey3 << 48 >>> 48);
    int state = getFlowState();
    if (state == 0 && from == null) {
      invoke(-4680122112465377051L, secretKey, null, ReflectionHelper.args(4));
    }

    boolean matches = (Boolean) invoke(-4683613331473699370L, secretKey, from, ReflectionHelper.args(companyKey));
    JBAccountInfoService.LicenseeType type;
    if (state != 0) {
      type = matches && secretKey < 0L ? JBAccountInfoService.LicenseeType.CLASSROOM : JBAccountInfoService.LicenseeType.UNKNOWN;
    }
    else if (secretKey >= 0L && matches) {
      type = JBAccountInfoService.LicenseeType.COMPANY;
    }
    else {
      if (secretKey >= 0L) {
        matches = (Boolean) invoke(-4683716947051876922L, secretKey, from, ReflectionHelper.args(xorKey));
      }
      if (secretKey > 0L && !matches) {
        matches = (Boolean) invoke(-4683491033740873365L, secretKey, from, ReflectionHelper.args(xorKey1));
      }
      if (secretKey > 0L && matches) {
        type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
      }
      else {
        if (secretKey > 0L) {
          matches = (Boolean) invoke(-4683556305848343184L, secretKey, from, ReflectionHelper.args(xorKey2));
        }
        if (matches) {
          type = JBAccountInfoService.LicenseeType.STUDENT;
        }
        else if ((Boolean) invoke(-4682789072899334751L, secretKey, from, ReflectionHelper.args(secretKey1, (char)secretKey2, (short)secretKey3))) {
          type = JBAccountInfoService.LicenseeType.CLASSROOM;
        }
        else {
          type = JBAccountInfoService.LicenseeType.UNKNOWN;
        }
      }
    }

    if (secretKey > 0L && type == null) {
      invoke(-4680122112465377051L, secretKey, null, ReflectionHelper.args(5));
    }
    return type;
  }

  private static @NotNull JBAccountInfoService.LicenseKind detectLicenseKind(@NotNull int secretKey, char xorKey, short xorKey1, @NotNull LicensedAssetResponse from) {
    JBAccountInfoService.LicenseKind type;
    long invalidKey = ((long)secretKey << 32) | ((long) xorKey << 48 >>> 32) | ((long) xorKey1 << 48 >>> 48);
    long xorKey3 = invalidKey ^ 0xc5bb4a3bd5aL;
    int secretKey3 = (int)(xorKey3 >>> 32);
    int secretKey4 = (int)(xorKey3 << 32 >>> 48);
    int secretKey5 = (int)(xorKey3 << 48 >>> 48);
    long xorKey4 = invalidKey ^ 0x203299d75705L;
    int guard = flowGuard();

    if (guard != 0 && from == null) {
      invoke(-2150317680029944383L, invalidKey, null, ReflectionHelper.args(6));
    }

    String licenseInfo;
    if (guard != 0 && !(from instanceof FileItem)) {
      licenseInfo = "";
    }
    else {
      FileItem fileItem = (FileItem) from;
      Object status = invoke(-2260938211171406206L, invalidKey, fileItem, ReflectionHelper.args(secretKey3, (char)secretKey4, (short)secretKey5));
      licenseInfo = String.valueOf(invoke(-2260814191408445971L, invalidKey, status, ReflectionHelper.args(new LicenseStatusQuery(), xorKey4)));
    }

    boolean startsWith = licenseInfo.startsWith(decryptString(-1396550850 - -11794, -1396550850 - -(char) -31604, (int) invalidKey));
    if (xorKey1 <= 0 && guard != 0) {
      if (startsWith) {
        type = JBAccountInfoService.LicenseKind.TRIAL;
        if (type == null) {
          invoke(-2150317680029944383L, invalidKey, null, ReflectionHelper.args(7));
        }
        return type;
      }
      startsWith = licenseInfo.startsWith(decryptString(-1396550850 - -11795, 1396550850 - (char) -26455, (int) invalidKey));
    }
    if (startsWith) {
      type = JBAccountInfoService.LicenseKind.FREE;
      if (type == null) {
        invoke(-2150317680029944383L, invalidKey, null, ReflectionHelper.args(8));
      }
      return type;
    }

    type = JBAccountInfoService.LicenseKind.STANDARD;

    if (secretKey >= 0 && type == null) {
      invoke(-2150317680029944383L, invalidKey, null, ReflectionHelper.args(9));
    }
    return type;
  }

  public static @NotNull JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long secretKey) throws IOException {
    long xorKey = secretKey ^ 0x1554b0dafcfaL;
    long xorKey1 = secretKey ^ 0x82f3dbcabcdL;
    long xorKey2 = secretKey ^ 0x6c3b3ef51f3dL;
    int secretKey3 = (int)(xorKey2 >>> 32);
    int secretKey4 = (int)(xorKey2 << 32 >>> 48);
    int secretKey5 = (int)(xorKey2 << 48 >>> 48);
    long xorKey3 = secretKey ^ 0x48507322c3cdL;
    int secretKey6 = (int)(xorKey3 >>> 32);
    int secretKey7 = (int)(xorKey3 << 32 >>> 48);
    int secretKey8 = (int)(xorKey3 << 48 >>> 48);
    long xorKey4 = secretKey ^ 0x7173adfb29aaL;

    String usdUrl = (String) invoke(7899559768885271665L, secretKey, null, ReflectionHelper.args(xorKey));
    String eurUrl = (String) invoke(7794901896759937189L, secretKey, null, ReflectionHelper.args(xorKey1));
    String cnyUrl = (String) invoke(7899620440798813247L, secretKey, null, ReflectionHelper.args(secretKey3, (char)secretKey4, (short)secretKey5));
    Object providerSource = invoke(7828285830105128532L, secretKey, null, ReflectionHelper.args(secretKey6, (char)secretKey7, (short)secretKey8));
    List<?> list = (List<?>) invoke(7899505255882766030L, secretKey, providerSource, ReflectionHelper.args(xorKey4));
    List<JBAccountInfoService.JbaOAuthProvider> list1 = ContainerUtil.map(list, item -> fromOAuthStringList((ConfigItem) item));
    return new JBAccountInfoService.JbaServiceConfiguration(usdUrl, eurUrl, cnyUrl, list1);
  }

  private static @NotNull JBAccountInfoService.JbaOAuthProvider fromOAuthStringList(@NotNull ConfigItem item) {
    long invalidKey = 63721245970995L;
    long xorKey1 = invalidKey ^ 0x22849f4b4e3L;
    long xorKey2 = invalidKey ^ 0x3126b7893c78L;
    long xorKey3 = invalidKey ^ 0x66835813ddefL;
    int secretKey3 = (int)(xorKey3 >>> 32);
    int secretKey4 = (int)(xorKey3 << 32 >>> 48);
    int secretKey5 = (int)(xorKey3 << 48 >>> 48);
    long xorKey4 = invalidKey ^ 0x189c5586860cL;
    int guard = flowGuard();
    if (guard != 0 && item == null) {
      invoke(1235873818206750415L, invalidKey, null, ReflectionHelper.args(10));
    }

    String id = (String) invoke(1239177839223678018L, invalidKey, item, ReflectionHelper.args(xorKey1));
    String displayName = (String) invoke(1235321198225867148L, invalidKey, item, ReflectionHelper.args(xorKey2));
    String loginPage = (String) invoke(1237087790788014045L, invalidKey, item, ReflectionHelper.args(secretKey3, (char) secretKey4, (short) secretKey5));
    String docsPage = (String) invoke(1235333602183411597L, invalidKey, item, ReflectionHelper.args(xorKey4));

    return new JBAccountInfoService.JbaOAuthProvider(id, displayName, loginPage, docsPage);
  }

  private static @Nullable String readString(int secretKey, char secretKey1, short invalidKey) {
    long key = ((long)secretKey << 32) | ((long) secretKey1 << 48 >>> 32) | ((long) invalidKey << 48 >>> 48);
    long xorKey = key ^ 0x5b0ae7d58673L;
    try {
      Object[] args = ReflectionHelper.args(xorKey);
      Method method = ReflectionHelper.findMethod(8255379987348712178L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (IOException e) {
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void publishAuthStateChange(@Nullable JBAccountInfoService.JBAData data, long secretKey) {
    int state = getFlowState();
    Application application = ApplicationManager.getApplication();
    Object listener = application;
    if (state == 0) {
      if (application == null) return;
      MessageBus bus = (MessageBus) invoke(474941863567247926L, secretKey, application, ReflectionHelper.noArgs());
      listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }
    ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
  }

  public static @NotNull ConsentScope getAccountService(long secretKey) {
    long xorKey = secretKey ^ 0x42621c38a259L;
    long xorKey1 = secretKey ^ 0x227fdcb9589bL;
    int state = getFlowState();

    boolean available = (Boolean) invoke(7693321878851496207L, secretKey, null, ReflectionHelper.args(xorKey));
    if (state == 0 && !available) {
      Application application = ApplicationManager.getApplication();
      available = (Boolean) invoke(7746831117380837031L, secretKey, application, ReflectionHelper.noArgs());
    }
    if (!available) {
      throw new IllegalStateException(decryptString(2031847140 - 32236, 2031847140 - 31347, (int) secretKey));
    }
    ConsentScope accountService = (ConsentScope) invoke(7596986295453445222L, secretKey, null, ReflectionHelper.args(xorKey1));

    if (secretKey >= 0 && accountService == null) {
      invoke(7746930968187583595L, secretKey, null, ReflectionHelper.args(11));
    }
    return accountService;
  }

  public static void validateName(@NotNull int secretKey, @NotNull String supposedName, char xorKey, short xorKey1) {
    long key = ((long)secretKey << 32) | ((long) xorKey << 48 >>> 32) | ((long) xorKey1 << 48 >>> 48);
    int state = getFlowState();
    if (state == 0 && supposedName == null) {
      invoke(-2444411805032150534L, key, null, ReflectionHelper.args(12));
    }
    char[] chars = supposedName.toCharArray();
    int index = 0;
    while (index < chars.length) {
      char c = chars[index];
      if (xorKey1 < 0 && state == 0) {
        if (!(c == '_' || Character.isLetterOrDigit(c))) {
          throw new IllegalArgumentException(decryptString(-954582810 - 31614, -954582810 - 21348, (int) key) + supposedName);
        }
        index++;
      }
      if (state != 0) {
        break;
      }
    }
  }

  private static JBAccountInfoService.JbaLicense licenseFromResponse(LicensedAssetResponse response) {
    long secretKey = 7355141699397L;
    return (JBAccountInfoService.JbaLicense) invoke(-5449483841139131496L, secretKey, null, ReflectionHelper.args(secretKey ^ 0x2470ff27d90aL, response));
  }

  private static void throwFormattedError(int type) {
    long secretKey = 54150307619666L;
    int guard = flowGuard();
    String errorNamePattern;
    switch (type) {
      case 3, 5, 7, 8, 9, 11 -> errorNamePattern = decryptString(-640014810 - 25324, 640014810 + 30645, (int) secretKey);
      default -> errorNamePattern = decryptString(-640014810 - 25323, -640014810 - 24704, (int) secretKey);
    }
    int formatArgsSize;
    if (guard == 0) {
      formatArgsSize = type;
    }
    else {
      switch (type) {
        case 3, 5, 7, 8, 9, 11 -> formatArgsSize = 2;
        default -> formatArgsSize = 3;
      }
    }
    Object args[] = new Object[formatArgsSize];
    if (guard != 0) {
      switch (type) {
        case 1, 2, 4, 6 -> args[0] = decryptString(-640014810 - 25326, 640014810 + (char) -30879, (int) secretKey);
        case 3, 5, 7, 8, 9, 11 -> args[0] = decryptString(-640014810 - 25327, 640014810 + 26362, (int) secretKey);
        case 10 -> args[0] = decryptString(-640014810 - 25328, -640014810 + -(char) -27342, (int) secretKey);
        case 12 -> args[0] = decryptString(-640014810 - 25329, -640014810 - 25443, (int) secretKey);
        default -> args[0] = decryptString(-640014810 - 25325, 640014810 + 14544, (int) secretKey);
      }
    }
    // Without the guard the cases fall through to the following ones.
    switch (type) {
      default:
        args[1] = decryptString(-640014810 - 25330, 640014810 + 28861, (int) secretKey);
        if (guard != 0) break;
      case 3:
        args[1] = decryptString(-640014810 - 25331, 640014810 + 32700, (int) secretKey);
        if (guard != 0) break;
      case 5:
        args[1] = decryptString(-640014810 - 25332, 640014810 + (char) -29683, (int) secretKey);
        if (guard != 0) break;
      case 7:
      case 8:
      case 9:
        args[1] = decryptString(-640014810 - 25333, 640014810 + 32070, (int) secretKey);
        if (guard != 0) break;
      case 11:
        args[1] = decryptString(-640014810 - 25334, -640014810 - 19690, (int) secretKey);
    }
    switch (type) {
      default:
        args[2] = decryptString(-640014810 - 25335, -640014810 + -(char) -23416, (int) secretKey);
        if (guard != 0) break;
      case 1:
        args[2] = decryptString(-640014810 - 25336, 640014810 + 20486, (int) secretKey);
        if (guard != 0) break;
      case 2:
        args[2] = decryptString(-640014810 - 25337, -640014810 - 10864, (int) secretKey);
        if (guard != 0) break;
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        if (guard != 0) break;
      case 4:
        args[2] = decryptString(-640014810 - 25338, -640014810 + -(char) -31520, (int) secretKey);
        if (guard != 0) break;
      case 6:
        args[2] = decryptString(-640014810 - 25339, -640014810 + -(char) -25171, (int) secretKey);
        if (guard != 0) break;
      case 10:
        args[2] = decryptString(-640014810 - 25340, 640014810 + 30477, (int) secretKey);
        if (guard != 0) break;
      case 12:
        args[2] = decryptString(-640014810 - 25341, -640014810 - 32565, (int) secretKey);
    }
    String message = String.format(errorNamePattern, args);
    switch (type) {
      case 3, 5, 7, 8, 9, 11 -> throw new IllegalStateException(message);
      default -> throw new IllegalArgumentException(message);
    }
  }

  public static void setFlowState(int state) {
    JbaAccountHelper.flowState = state;
  }

  public static int getFlowState() {
    return flowState;
  }

  public static int flowGuard() {
    int state = getFlowState();
    if (state == 0) {
      return 10;
    }
    return 0;
  }

  // Resolves the method for the given key and calls it; whatever the callee throws is rethrown unchanged.
  private static Object invoke(long methodKey, long secretKey, Object target, Object[] args) {
    try {
      Method method = ReflectionHelper.findMethod(methodKey, secretKey);
      try {
        return method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x606d) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 173; break;
        case 1: base = 51; break;
        case 2: base = 206; break;
        case 3: base = 7; break;
        case 4: base = 98; break;
        case 5: base = 242; break;
        case 6: base = 96; break;
        case 7: base = 12; break;
        case 8: base = 196; break;
        case 9: base = 187; break;
        case 10: base = 83; break;
        case 11: base = 75; break;
        case 12: base = 204; break;
        case 13: base = 253; break;
        case 14: base = 212; break;
        case 15: base = 164; break;
        case 16: base = 32; break;
        case 17: base = 189; break;
        case 18: base = 42; break;
        case 19: base = 106; break;
        case 20: base = 110; break;
        case 21: base = 222; break;
        case 22: base = 226; break;
        case 23: base = 34; break;
        case 24: base = 10; break;
        case 25: base = 184; break;
        case 26: base = 121; break;
        case 27: base = 230; break;
        case 28: base = 48; break;
        case 29: base = 40; break;
        case 30: base = 178; break;
        case 31: base = 25; break;
        case 32: base = 139; break;
        case 33: base = 141; break;
        case 34: base = 153; break;
        case 35: base = 202; break;
        case 36: base = 203; break;
        case 37: base = 43; break;
        case 38: base = 91; break;
        case 39: base = 248; break;
        case 40: base = 1; break;
        case 41: base = 23; break;
        case 42: base = 29; break;
        case 43: base = 115; break;
        case 44: base = 188; break;
        case 45: base = 201; break;
        case 46: base = 215; break;
        case 47: base = 151; break;
        case 48: base = 236; break;
        case 49: base = 16; break;
        case 50: base = 244; break;
        case 51: base = 197; break;
        case 52: base = 152; break;
        case 53: base = 150; break;
        case 54: base = 159; break;
        case 55: base = 92; break;
        case 56: base = 108; break;
        case 57: base = 190; break;
        case 58: base = 62; break;
        case 59: base = 18; break;
        case 60: base = 220; break;
        case 61: base = 168; break;
        case 62: base = 89; break;
        case 63: base = 146; break;
        case 64: base = 22; break;
        case 65: base = 47; break;
        case 66: base = 68; break;
        case 67: base = 133; break;
        case 68: base = 112; break;
        case 69: base = 44; break;
        case 70: base = 80; break;
        case 71: base = 66; break;
        case 72: base = 21; break;
        case 73: base = 214; break;
        case 74: base = 6; break;
        case 75: base = 4; break;
        case 76: base = 207; break;
        case 77: base = 77; break;
        case 78: base = 218; break;
        case 79: base = 122; break;
        case 80: base = 238; break;
        case 81: base = 251; break;
        case 82: base = 199; break;
        case 83: base = 185; break;
        case 84: base = 35; break;
        case 85: base = 191; break;
        case 86: base = 26; break;
        case 87: base = 232; break;
        case 88: base = 102; break;
        case 89: base = 125; break;
        case 90: base = 176; break;
        case 91: base = 113; break;
        case 92: base = 134; break;
        case 93: base = 177; break;
        case 94: base = 124; break;
        case 95: base = 223; break;
        case 96: base = 13; break;
        case 97: base = 78; break;
        case 98: base = 28; break;
        case 99: base = 213; break;
        case 100: base = 158; break;
        case 101: base = 86; break;
        case 102: base = 183; break;
        case 103: base = 117; break;
        case 104: base = 99; break;
        case 105: base = 140; break;
        case 106: base = 104; break;
        case 107: base = 162; break;
        case 108: base = 249; break;
        case 109: base = 163; break;
        case 110: base = 97; break;
        case 111: base = 30; break;
        case 112: base = 31; break;
        case 113: base = 70; break;
        case 114: base = 142; break;
        case 115: base = 88; break;
        case 116: base = 53; break;
        case 117: base = 60; break;
        case 118: base = 170; break;
        case 119: base = 46; break;
        case 120: base = 20; break;
        case 121: base = 131; break;
        case 122: base = 160; break;
        case 123: base = 130; break;
        case 124: base = 24; break;
        case 125: base = 93; break;
        case 126: base = 180; break;
        case 127: base = 154; break;
        case 128: base = 27; break;
        case 129: base = 182; break;
        case 130: base = 116; break;
        case 131: base = 165; break;
        case 132: base = 71; break;
        case 133: base = 64; break;
        case 134: base = 192; break;
        case 135: base = 39; break;
        case 136: base = 127; break;
        case 137: base = 33; break;
        case 138: base = 157; break;
        case 139: base = 11; break;
        case 140: base = 179; break;
        case 141: base = 231; break;
        case 142: base = 237; break;
        case 143: base = 228; break;
        case 144: base = 74; break;
        case 145: base = 208; break;
        case 146: base = 247; break;
        case 147: base = 114; break;
        case 148: base = 37; break;
        case 149: base = 81; break;
        case 150: base = 211; break;
        case 151: base = 209; break;
        case 152: base = 161; break;
        case 153: base = 85; break;
        case 154: base = 56; break;
        case 155: base = 221; break;
        case 156: base = 144; break;
        case 157: base = 103; break;
        case 158: base = 252; break;
        case 159: base = 132; break;
        case 160: base = 100; break;
        case 161: base = 243; break;
        case 162: base = 90; break;
        case 163: base = 5; break;
        case 164: base = 111; break;
        case 165: base = 217; break;
        case 166: base = 156; break;
        case 167: base = 246; break;
        case 168: base = 138; break;
        case 169: base = 186; break;
        case 170: base = 235; break;
        case 171: base = 61; break;
        case 172: base = 143; break;
        case 173: base = 148; break;
        case 174: base = 59; break;
        case 175: base = 94; break;
        case 176: base = 200; break;
        case 177: base = 181; break;
        case 178: base = 239; break;
        case 179: base = 50; break;
        case 180: base = 123; break;
        case 181: base = 149; break;
        case 182: base = 155; break;
        case 183: base = 101; break;
        case 184: base = 15; break;
        case 185: base = 54; break;
        case 186: base = 63; break;
        case 187: base = 14; break;
        case 188: base = 105; break;
        case 189: base = 41; break;
        case 190: base = 147; break;
        case 191: base = 126; break;
        case 192: base = 171; break;
        case 193: base = 225; break;
        case 194: base = 166; break;
        case 195: base = 167; break;
        case 196: base = 73; break;
        case 197: base = 219; break;
        case 198: base = 254; break;
        case 199: base = 198; break;
        case 200: base = 136; break;
        case 201: base = 17; break;
        case 202: base = 145; break;
        case 203: base = 227; break;
        case 204: base = 95; break;
        case 205: base = 193; break;
        case 206: base = 107; break;
        case 207: base = 120; break;
        case 208: base = 72; break;
        case 209: base = 229; break;
        case 210: base = 129; break;
        case 211: base = 45; break;
        case 212: base = 57; break;
        case 213: base = 174; break;
        case 214: base = 58; break;
        case 215: base = 240; break;
        case 216: base = 137; break;
        case 217: base = 52; break;
        case 218: base = 119; break;
        case 219: base = 255; break;
        case 220: base = 49; break;
        case 221: base = 36; break;
        case 222: base = 172; break;
        case 223: base = 241; break;
        case 224: base = 65; break;
        case 225: base = 79; break;
        case 226: base = 224; break;
        case 227: base = 82; break;
        case 228: base = 9; break;
        case 229: base = 76; break;
        case 230: base = 135; break;
        case 231: base = 169; break;
        case 232: base = 216; break;
        case 233: base = 205; break;
        case 234: base = 2; break;
        case 235: base = 55; break;
        case 236: base = 194; break;
        case 237: base = 8; break;
        case 238: base = 175; break;
        case 239: base = 3; break;
        case 240: base = 0; break;
        case 241: base = 67; break;
        case 242: base = 245; break;
        case 243: base = 19; break;
        case 244: base = 250; break;
        case 245: base = 84; break;
        case 246: base = 210; break;
        case 247: base = 38; break;
        case 248: base = 69; break;
        case 249: base = 109; break;
        case 250: base = 118; break;
        case 251: base = 128; break;
        case 252: base = 87; break;
        case 253: base = 195; break;
        case 254: base = 233; break;
        default: base = 234; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
