package com.intellij.account;

import com.intellij.ide.licensing.LicenseUiUtil;
import com.intellij.ide.feedback.CredentialSource;
import com.intellij.ide.remote.EncodedLicenseResponse;
import com.intellij.ide.remote.FlagReader;
import com.intellij.ide.licensing.remote.LicenseResponse;
import com.intellij.ide.licensing.remote.LicenseSource;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.licensing.remote.OAuthProviderResponse;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountClient {
  // Per-position masks applied while unpacking the string table
  private static final int[] CHUNK_MASKS = {48, 32, 80, 63, 56, 76, 100};

  // Seed per leading character of an encoded string table entry
  private static final int[] DECODE_SEEDS = {
    105, 226, 84, 243, 42, 50, 94, 249, 51, 236,
    3, 140, 97, 142, 82, 61, 41, 129, 150, 18,
    59, 212, 201, 197, 131, 238, 108, 92, 246, 1,
    60, 101, 223, 144, 73, 25, 104, 89, 221, 75,
    141, 186, 16, 143, 180, 67, 65, 188, 6, 191,
    225, 219, 122, 172, 11, 21, 100, 149, 179, 189,
    58, 103, 138, 87, 80, 30, 117, 184, 174, 206,
    22, 203, 121, 204, 158, 245, 198, 254, 224, 38,
    9, 135, 130, 199, 128, 164, 210, 193, 24, 36,
    177, 169, 134, 207, 79, 56, 227, 2, 240, 178,
    0, 162, 234, 154, 253, 239, 151, 175, 173, 95,
    248, 44, 200, 35, 159, 74, 187, 77, 125, 86,
    233, 250, 14, 15, 5, 62, 190, 124, 176, 76,
    222, 220, 217, 133, 52, 232, 194, 120, 64, 49,
    116, 28, 23, 146, 195, 45, 218, 166, 182, 102,
    85, 112, 17, 26, 113, 63, 32, 192, 231, 213,
    244, 10, 123, 118, 91, 163, 81, 153, 127, 96,
    29, 93, 228, 72, 109, 247, 237, 156, 53, 40,
    88, 168, 145, 185, 68, 71, 83, 170, 4, 139,
    54, 19, 167, 7, 230, 46, 37, 214, 202, 208,
    160, 196, 106, 90, 242, 241, 114, 209, 205, 115,
    255, 136, 78, 66, 157, 215, 152, 39, 111, 235,
    8, 147, 161, 48, 13, 55, 31, 171, 20, 110,
    252, 181, 98, 216, 119, 148, 183, 251, 165, 43,
    57, 27, 33, 107, 34, 99, 12, 126, 132, 155,
    47, 229, 70, 211, 137, 69
  };

  // Most branches below depend on whether this array is set
  private static int[] flags;
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  static {
    String[] strings = new String[23];
    int count = 0;
    setFlags(new int[4]);
    String data = "";
    int length = ""
      .length();
    int chunkLength = '\u0006';
    int segmentKey = 22;
    int offset = -1;
    boolean lastSegment = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        chars[position] = (char) (chars[position] ^ (segmentKey ^ CHUNK_MASKS[position % 7]));
        position++;
      }
      while (position < chars.length);
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < length) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastSegment) {
        break;
      }
      lastSegment = true;
      data = "";
      length = ""
        .length();
      chunkLength = '\u001e';
      offset = -1;
      segmentKey = 93;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[23];
  }

  @Nullable
  public static JBAccountInfoService.JBAData fetchJbaData(int keyHigh, short keyMid, int keyLow,
                                                         @Nullable CredentialSource credentials) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long loginNameKey = key ^ 0x10d75174267cL;
      int loginNameKeyHigh = (int) (loginNameKey >>> 32);
      int loginNameKeyMid = (int) (loginNameKey << 32 >>> 48);
      int loginNameKeyLow = (int) (loginNameKey << 48 >>> 48);
      long emailKey = key ^ 0x2254e8bda7b7L;
      long presentableNameKey = key ^ 0x286804d510c2L;
      int[] flagArray = getFlags();
      if (flagArray != null && credentials == null) {
        return null;
      }
      Object[] idArgs = ReflectionBridge.noArguments();
      Method idGetter = ReflectionBridge.lookup(3304472470650557470L, key);
      String id;
      try {
        id = (String) idGetter.invoke(credentials, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (id == null) {
        return null;
      }
      Object[] loginNameArgs = ReflectionBridge.arguments(loginNameKeyHigh, (short) loginNameKeyMid, loginNameKeyLow);
      Method loginNameGetter = ReflectionBridge.lookup(3300010189016137504L, key);
      String loginName;
      try {
        loginName = (String) loginNameGetter.invoke(credentials, loginNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] emailArgs = ReflectionBridge.arguments(emailKey);
      Method emailGetter = ReflectionBridge.lookup(3360315418970304777L, key);
      String email;
      try {
        email = (String) emailGetter.invoke(credentials, emailArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presentableNameArgs = ReflectionBridge.arguments(presentableNameKey);
      Method presentableNameGetter = ReflectionBridge.lookup(3263189227096065661L, key);
      String presentableName;
      try {
        presentableName = (String) presentableNameGetter.invoke(credentials, presentableNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JBAData(id, loginName, email, presentableName);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenses(int keyHigh, @NotNull LicenseSource source,
                                                                                  short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int[] flagArray = getFlags();
      if (flagArray != null && source == null) {
        Object[] nullArgs = ReflectionBridge.arguments(0);
        Method reporter = ReflectionBridge.lookup(-4248925208630135155L, key);
        try {
          reporter.invoke(null, nullArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] listArgs = ReflectionBridge.noArguments();
      Method licensesGetter = ReflectionBridge.lookup(-4301175820100649352L, key);
      List<?> responses;
      try {
        responses = (List<?>) licensesGetter.invoke(source, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<JBAccountInfoService.JbaLicense> licenses =
        ContainerUtil.map(responses, response -> toJbaLicense((LicenseResponse) response));
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense makeJbaLicense(long key, @NotNull LicenseResponse response) {
    try {
      long licenseIdKey = key ^ 0x62596e6bb19dL;
      int licenseIdKeyHigh = (int) (licenseIdKey >>> 32);
      int licenseIdKeyMid = (int) (licenseIdKey << 32 >>> 48);
      int licenseIdKeyLow = (int) (licenseIdKey << 48 >>> 48);
      long licensedToKey = key ^ 0x21338d962b6dL;
      long kindKey = key ^ 0x4f8960942d8aL;
      long licenseeTypeKey = key ^ 0x59034eaf90d4L;
      long packKey = key ^ 0x455a79b802c5L;
      long metadataKey = key ^ 0x39d61d99653bL;
      long expirationKey = key ^ 0x41828d680abL;
      int[] flagArray = getFlags();
      if (flagArray != null && response == null) {
        Object[] nullArgs = ReflectionBridge.arguments(1);
        Method reporter = ReflectionBridge.lookup(9112461669396467184L, key);
        try {
          reporter.invoke(null, nullArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] licenseIdArgs = ReflectionBridge.arguments(licenseIdKeyHigh, (short) licenseIdKeyMid, licenseIdKeyLow);
      Method licenseIdGetter = ReflectionBridge.lookup(8938190026303968345L, key);
      String licenseId;
      try {
        licenseId = (String) licenseIdGetter.invoke(response, licenseIdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licensedToArgs = ReflectionBridge.arguments(licensedToKey);
      Method licensedToGetter = ReflectionBridge.lookup(8969348884182687466L, key);
      String licensedTo;
      try {
        licensedTo = (String) licensedToGetter.invoke(response, licensedToArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = ReflectionBridge.arguments(response, kindKey);
      Method kindResolver = ReflectionBridge.lookup(9111367250084029425L, key);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind) kindResolver.invoke(null, kindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licenseeTypeArgs = ReflectionBridge.arguments(response, licenseeTypeKey);
      Method licenseeTypeResolver = ReflectionBridge.lookup(9111440117219319774L, key);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) licenseeTypeResolver.invoke(null, licenseeTypeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] packArgs = ReflectionBridge.arguments(response, packKey);
      Method packResolver = ReflectionBridge.lookup(9111500150389287676L, key);
      JBAccountInfoService.LicensePack pack;
      try {
        pack = (JBAccountInfoService.LicensePack) packResolver.invoke(null, packArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] metadataArgs = ReflectionBridge.arguments(metadataKey);
      Method metadataGetter = ReflectionBridge.lookup(8999591976893219146L, key);
      String metadata;
      try {
        metadata = (String) metadataGetter.invoke(response, metadataArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] expirationArgs = ReflectionBridge.arguments(expirationKey);
      Method expirationGetter = ReflectionBridge.lookup(8999397244689493043L, key);
      Date date;
      try {
        date = (Date) expirationGetter.invoke(response, expirationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant expiresAt;
      if (flagArray != null && date == null) {
        expiresAt = Instant.MAX;
      }
      else {
        expiresAt = date.toInstant();
      }
      JBAccountInfoService.JbaLicense license =
        new JBAccountInfoService.JbaLicense(licenseId, licensedTo, kind, licenseeType, pack, metadata, expiresAt);
      if (key > 0L && flagArray == null) {
        LicenseUiUtil.initialize(new String[4]);
      }
      return license;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack resolveLicensePack(@NotNull LicenseResponse response, long key) {
    try {
      long allProductsKey = key ^ 0x6579805450b5L;
      long dotUltimateKey = key ^ 0x2e7eb8d46d12L;
      long studentKey = key ^ 0x5c9faa816e0dL;
      int[] flagArray = getFlags();
      if (flagArray != null && response == null) {
        Object[] nullArgs = ReflectionBridge.arguments(2);
        Method reporter = ReflectionBridge.lookup(8984877801689927477L, key);
        try {
          reporter.invoke(null, nullArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBAccountInfoService.LicensePack pack;
      resolved:
      {
        Object[] allProductsArgs = ReflectionBridge.arguments(allProductsKey);
        Method allProductsCheck = ReflectionBridge.lookup(8986493125054852949L, key);
        boolean matches;
        try {
          matches = (Boolean) allProductsCheck.invoke(response, allProductsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && flagArray != null) {
          if (matches) {
            pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            break resolved;
          }
          Object[] dotUltimateArgs = ReflectionBridge.arguments(dotUltimateKey);
          Method dotUltimateCheck = ReflectionBridge.lookup(8986398415422479743L, key);
          try {
            matches = (Boolean) dotUltimateCheck.invoke(response, dotUltimateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flagArray != null) {
          if (matches) {
            pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            break resolved;
          }
          Object[] studentArgs = ReflectionBridge.arguments(studentKey);
          Method studentCheck = ReflectionBridge.lookup(8986588346969113540L, key);
          try {
            matches = (Boolean) studentCheck.invoke(response, studentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          pack = JBAccountInfoService.LicensePack.STUDENT;
          if (key <= 0L || flagArray != null) {
            break resolved;
          }
        }
        pack = JBAccountInfoService.LicensePack.NONE;
      }
      if (key >= 0L && pack == null) {
        Object[] nullArgs = ReflectionBridge.arguments(3);
        Method reporter = ReflectionBridge.lookup(8984877801689927477L, key);
        try {
          reporter.invoke(null, nullArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return pack;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType resolveLicenseeType(@NotNull LicenseResponse response, long key) {
    try {
      long companyKey = key ^ 0x16b816aec095L;
      long individualKey = key ^ 0x43b08a34031aL;
      int individualKeyHigh = (int) (individualKey >>> 32);
      int individualKeyMid = (int) (individualKey << 32 >>> 48);
      int individualKeyLow = (int) (individualKey << 48 >>> 48);
      long personalKey = key ^ 0x68399c434a28L;
      int personalKeyHigh = (int) (personalKey >>> 32);
      int personalKeyMid = (int) (personalKey << 32 >>> 48);
      int personalKeyLow = (int) (personalKey << 48 >>> 48);
      long studentKey = key ^ 0xf6025b50cc5L;
      long classroomKey = key ^ 0x5a64a69c6e80L;
      int classroomKeyHigh = (int) (classroomKey >>> 32);
      int classroomKeyMid = (int) (classroomKey << 32 >>> 48);
      int classroomKeyLow = (int) (classroomKey << 48 >>> 48);
      int[] flagArray = getFlags();
      if (flagArray != null && response == null) {
        Object[] nullArgs = ReflectionBridge.arguments(4);
        Method reporter = ReflectionBridge.lookup(-1251527251173647068L, key);
        try {
          reporter.invoke(null, nullArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBAccountInfoService.LicenseeType type;
      resolved:
      {
        Object[] companyArgs = ReflectionBridge.arguments(companyKey);
        Method companyCheck = ReflectionBridge.lookup(-1249886665236708027L, key);
        boolean matches;
        try {
          matches = (Boolean) companyCheck.invoke(response, companyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && flagArray != null) {
          if (matches) {
            type = JBAccountInfoService.LicenseeType.COMPANY;
            break resolved;
          }
          Object[] individualArgs = ReflectionBridge.arguments(individualKeyHigh, (short) individualKeyMid, individualKeyLow);
          Method individualCheck = ReflectionBridge.lookup(-1250775985281121820L, key);
          try {
            matches = (Boolean) individualCheck.invoke(response, individualArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key > 0L && flagArray != null) {
          if (matches) {
            type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            break resolved;
          }
          Object[] personalArgs = ReflectionBridge.arguments(personalKeyHigh, (short) personalKeyMid, personalKeyLow);
          Method personalCheck = ReflectionBridge.lookup(-1250809297706334052L, key);
          try {
            matches = (Boolean) personalCheck.invoke(response, personalArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key >= 0L && flagArray != null) {
          if (matches) {
            type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            break resolved;
          }
          Object[] studentArgs = ReflectionBridge.arguments(studentKey);
          Method studentCheck = ReflectionBridge.lookup(-1250644270963585208L, key);
          try {
            matches = (Boolean) studentCheck.invoke(response, studentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flagArray != null) {
          if (matches) {
            type = JBAccountInfoService.LicenseeType.STUDENT;
            break resolved;
          }
          Object[] classroomArgs = ReflectionBridge.arguments(classroomKeyHigh, (short) classroomKeyMid, classroomKeyLow);
          Method classroomCheck = ReflectionBridge.lookup(-1250725899801060631L, key);
          try {
            matches = (Boolean) classroomCheck.invoke(response, classroomArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          type = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (key <= 0L || flagArray != null) {
            break resolved;
          }
        }
        type = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      if (key > 0L && type == null) {
        Object[] nullArgs = ReflectionBridge.arguments(5);
        Method reporter = ReflectionBridge.lookup(-1251527251173647068L, key);
        try {
          reporter.invoke(null, nullArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return type;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull LicenseResponse response, long key) {
    try {
      long encodedKey = key ^ 0xf847f645fd5L;
      int encodedKeyHigh = (int) (encodedKey >>> 32);
      int encodedKeyMid = (int) (encodedKey << 32 >>> 48);
      int encodedKeyLow = (int) (encodedKey << 48 >>> 48);
      long readerKey = key ^ 0x60598c2d099dL;
      int[] flagArray = getFlags();
      if (flagArray != null && response == null) {
        Object[] nullArgs = ReflectionBridge.arguments(6);
        Method reporter = ReflectionBridge.lookup(6052758814362001530L, key);
        try {
          reporter.invoke(null, nullArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String value;
      if (flagArray != null && !(response instanceof EncodedLicenseResponse)) {
        value = "";
      }
      else {
        EncodedLicenseResponse encoded = (EncodedLicenseResponse) response;
        Object[] encodedArgs = ReflectionBridge.arguments(encodedKeyHigh, (short) encodedKeyMid, encodedKeyLow);
        Method encodedGetter = ReflectionBridge.lookup(5867506160055212625L, key);
        Object content;
        try {
          content = encodedGetter.invoke(encoded, encodedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] readerArgs = ReflectionBridge.arguments(new FlagReader(), readerKey);
        Method reader = ReflectionBridge.lookup(5867724324170349709L, key);
        Object result;
        try {
          result = reader.invoke(content, readerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        value = String.valueOf(result);
      }
      boolean matches = value.startsWith(decode(1353559890 + 8250, -1353559890 - -2082, (int) key));
      if (key >= 0L && flagArray != null) {
        if (matches) {
          JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.TRIAL;
          if (kind == null) {
            Object[] nullArgs = ReflectionBridge.arguments(7);
            Method reporter = ReflectionBridge.lookup(6052758814362001530L, key);
            try {
              reporter.invoke(null, nullArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return kind;
        }
        matches = value.startsWith(decode(1353559890 + 8251, -1353559890 - -12034, (int) key));
      }
      if (matches) {
        JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.FREE;
        if (kind == null) {
          Object[] nullArgs = ReflectionBridge.arguments(8);
          Method reporter = ReflectionBridge.lookup(6052758814362001530L, key);
          try {
            reporter.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return kind;
      }
      JBAccountInfoService.LicenseKind kind = JBAccountInfoService.LicenseKind.STANDARD;
      if (key >= 0L && kind == null) {
        Object[] nullArgs = ReflectionBridge.arguments(9);
        Method reporter = ReflectionBridge.lookup(6052758814362001530L, key);
        try {
          reporter.invoke(null, nullArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return kind;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(int keyHigh, short keyMid, int keyLow)
    throws IOException {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long serviceUrlKey = key ^ 0x7f754b714ce0L;
      long tokenApiKey = key ^ 0x2b24a1e23d31L;
      long accountUrlKey = key ^ 0x20c2de82b7edL;
      int accountUrlKeyHigh = (int) (accountUrlKey >>> 32);
      int accountUrlKeyMid = (int) (accountUrlKey << 32 >>> 48);
      int accountUrlKeyLow = (int) (accountUrlKey << 48 >>> 48);
      long settingsKey = key ^ 0x30d6206ab19fL;
      long providersKey = key ^ 0x436748c19ef0L;
      int providersKeyHigh = (int) (providersKey >>> 32);
      int providersKeyMid = (int) (providersKey << 32 >>> 48);
      int providersKeyLow = (int) (providersKey << 48 >>> 48);
      Object[] serviceUrlArgs = ReflectionBridge.arguments(serviceUrlKey);
      Method serviceUrlGetter = ReflectionBridge.lookup(6462034911297948842L, key);
      String serviceUrl;
      try {
        serviceUrl = (String) serviceUrlGetter.invoke(null, serviceUrlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenApiArgs = ReflectionBridge.arguments(tokenApiKey);
      Method tokenApiGetter = ReflectionBridge.lookup(6607215746452733336L, key);
      String tokenApi;
      try {
        tokenApi = (String) tokenApiGetter.invoke(null, tokenApiArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] accountUrlArgs = ReflectionBridge.arguments(accountUrlKeyHigh, (short) accountUrlKeyMid, accountUrlKeyLow);
      Method accountUrlGetter = ReflectionBridge.lookup(6470180270210637925L, key);
      String accountUrl;
      try {
        accountUrl = (String) accountUrlGetter.invoke(null, accountUrlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] settingsArgs = ReflectionBridge.arguments(settingsKey);
      Method settingsGetter = ReflectionBridge.lookup(6415488217216520294L, key);
      Object settings;
      try {
        settings = settingsGetter.invoke(null, settingsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providersArgs = ReflectionBridge.arguments(providersKeyHigh, (short) providersKeyMid, providersKeyLow);
      Method providersGetter = ReflectionBridge.lookup(6448797459855197497L, key);
      List<?> providerResponses;
      try {
        providerResponses = (List<?>) providersGetter.invoke(settings, providersArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<JBAccountInfoService.JbaOAuthProvider> providers =
        ContainerUtil.map(providerResponses, provider -> makeOAuthProvider((OAuthProviderResponse) provider));
      return new JBAccountInfoService.JbaServiceConfiguration(serviceUrl, tokenApi, accountUrl, providers);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider makeOAuthProvider(@NotNull OAuthProviderResponse provider) {
    try {
      long key = 140141547645318L;
      long idKey = key ^ 0x38ee5e6e8f83L;
      long nameKey = key ^ 0x20c66c8955e7L;
      long loginUrlKey = key ^ 0x43b724b2d845L;
      int loginUrlKeyHigh = (int) (loginUrlKey >>> 32);
      int loginUrlKeyMid = (int) (loginUrlKey << 32 >>> 48);
      int loginUrlKeyLow = (int) (loginUrlKey << 48 >>> 48);
      long iconUrlKey = key ^ 0x7a56125a6c3bL;
      int[] flagArray = getFlags();
      if (flagArray != null && provider == null) {
        Object[] nullArgs = ReflectionBridge.arguments(10);
        Method reporter = ReflectionBridge.lookup(7671243235696663024L, key);
        try {
          reporter.invoke(null, nullArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] idArgs = ReflectionBridge.arguments(idKey);
      Method idGetter = ReflectionBridge.lookup(7550557962157277907L, key);
      String id;
      try {
        id = (String) idGetter.invoke(provider, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionBridge.arguments(nameKey);
      Method nameGetter = ReflectionBridge.lookup(7728410739542072514L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(provider, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] loginUrlArgs = ReflectionBridge.arguments(loginUrlKeyHigh, (short) loginUrlKeyMid, loginUrlKeyLow);
      Method loginUrlGetter = ReflectionBridge.lookup(7728535655051080291L, key);
      String loginUrl;
      try {
        loginUrl = (String) loginUrlGetter.invoke(provider, loginUrlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iconUrlArgs = ReflectionBridge.arguments(iconUrlKey);
      Method iconUrlGetter = ReflectionBridge.lookup(7728321160141077860L, key);
      String iconUrl;
      try {
        iconUrl = (String) iconUrlGetter.invoke(provider, iconUrlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(id, name, loginUrl, iconUrl);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Nullable
  private static String readStringOrNull(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long valueKey = key ^ 0x494313af5e2L;
      try {
        Object[] valueArgs = ReflectionBridge.arguments(valueKey);
        Method valueGetter = ReflectionBridge.lookup(-1286778691126392625L, key);
        try {
          return (String) valueGetter.invoke(null, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException ignored) {
        return null;
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void notifyAuthStateChanged(int keyHigh, short keyMid, int keyLow,
                                            @Nullable JBAccountInfoService.JBAData data) {
    int[] flagArray = getFlags();
    Application application = ApplicationManager.getApplication();
    Object listener = application;
    if (flagArray != null) {
      if (application == null) {
        return;
      }
      listener = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }
    ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
  }

  @NotNull
  public static LicenseUiUtil obtainService(long key) {
    try {
      long availabilityKey = key ^ 0x4dd8b49bfa7aL;
      int availabilityKeyHigh = (int) (availabilityKey >>> 32);
      int availabilityKeyMid = (int) (availabilityKey << 32 >>> 48);
      int availabilityKeyLow = (int) (availabilityKey << 48 >>> 48);
      long serviceKey = key ^ 0x2bde7c77034cL;
      Object[] availabilityArgs = ReflectionBridge.arguments(availabilityKeyHigh, (short) availabilityKeyMid, availabilityKeyLow);
      Method availabilityCheck = ReflectionBridge.lookup(1632695425883258702L, key);
      boolean available;
      try {
        available = (Boolean) availabilityCheck.invoke(null, availabilityArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!available) {
        throw new IllegalStateException(decode(-505668060 + -(char) -27904, 505668060 + 9959, (int) key));
      }
      Object[] serviceArgs = ReflectionBridge.arguments(serviceKey);
      Method serviceGetter = ReflectionBridge.lookup(1570791969856193008L, key);
      LicenseUiUtil service;
      try {
        service = (LicenseUiUtil) serviceGetter.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && service == null) {
        Object[] nullArgs = ReflectionBridge.arguments(11);
        Method reporter = ReflectionBridge.lookup(1681472730221716688L, key);
        try {
          reporter.invoke(null, nullArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return service;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void checkIdentifier(long key, @NotNull String value) {
    try {
      int[] flagArray = getFlags();
      if (flagArray != null && value == null) {
        Object[] nullArgs = ReflectionBridge.arguments(12);
        Method reporter = ReflectionBridge.lookup(8473715813147690525L, key);
        try {
          reporter.invoke(null, nullArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      char[] chars = value.toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
        char c = chars[index];
        if (key > 0L && flagArray != null) {
          if (c != '_' && !Character.isLetterOrDigit(c)) {
            throw new IllegalArgumentException(decode(465822780 + 1452, -465822780 - 4221, (int) key) + value);
          }
          index++;
        }
        if (flagArray == null) {
          break;
        }
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static JBAccountInfoService.JbaLicense toJbaLicense(LicenseResponse response) {
    try {
      long key = 11291083153128L;
      Object[] licenseArgs = ReflectionBridge.arguments(key ^ 0x39be26c6636eL, response);
      Method licenseFactory = ReflectionBridge.lookup(2098486378274351221L, key);
      try {
        return (JBAccountInfoService.JbaLicense) licenseFactory.invoke(null, licenseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Builds and throws the failure for a null argument or a null return value
  private static void reportNull(int index) {
    long key = 131252503058850L;
    int[] flagArray = getFlags();
    boolean returnValue;
    switch (index) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        returnValue = true;
        break;
      default:
        returnValue = false;
        break;
    }
    String format = returnValue
                    ? decode(1697487570 - 5291, 1697487570 + 19486, (int) key)
                    : decode(1697487570 - 5292, -1697487570 - 8088, (int) key);
    Object[] args = new Object[flagArray == null ? index : returnValue ? 2 : 3];
    if (flagArray != null) {
      switch (index) {
        case 1:
        case 2:
        case 4:
        case 6:
          args[0] = decode(1697487570 - 5293, 1697487570 - 3901, (int) key);
          break;
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          args[0] = decode(1697487570 - 5288, 1697487570 + 15780, (int) key);
          break;
        case 10:
          args[0] = decode(1697487570 - 5287, -1697487570 - 23473, (int) key);
          break;
        case 12:
          args[0] = decode(1697487570 - 5290, -1697487570 - -4136, (int) key);
          break;
        default:
          args[0] = decode(1697487570 - 5294, -1697487570 - 11368, (int) key);
          break;
      }
      switch (index) {
        case 3:
          args[1] = decode(1697487570 - 5284, 1697487570 + 19339, (int) key);
          break;
        case 5:
          args[1] = decode(1697487570 - 5283, 1697487570 + 15093, (int) key);
          break;
        case 7:
        case 8:
        case 9:
          args[1] = decode(1697487570 - 5286, -1697487570 - 18348, (int) key);
          break;
        case 11:
          args[1] = decode(1697487570 - 5285, -1697487570 - 25820, (int) key);
          break;
        default:
          args[1] = decode(1697487570 - 5289, 1697487570 + 9449, (int) key);
          break;
      }
      switch (index) {
        case 1:
          args[2] = decode(1697487570 - 5279, 1697487570 + 8620, (int) key);
          break;
        case 2:
          args[2] = decode(1697487570 - 5282, 1697487570 - 5850, (int) key);
          break;
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          break;
        case 4:
          args[2] = decode(1697487570 - 5281, -1697487570 - -5725, (int) key);
          break;
        case 6:
          args[2] = decode(1697487570 - 5276, 1697487570 + 7599, (int) key);
          break;
        case 10:
          args[2] = decode(1697487570 - 5275, 1697487570 + 19758, (int) key);
          break;
        case 12:
          args[2] = decode(1697487570 - 5278, 1697487570 - 6337, (int) key);
          break;
        default:
          args[2] = decode(1697487570 - 5280, -1697487570 - -6515, (int) key);
          break;
      }
    }
    else {
      args[1] = decode(1697487570 - 5285, -1697487570 - 25820, (int) key);
      args[2] = decode(1697487570 - 5278, 1697487570 - 6337, (int) key);
    }
    String message = String.format(format, args);
    if (returnValue) {
      throw new IllegalStateException(message);
    }
    throw new IllegalArgumentException(message);
  }

  public static void setFlags(int[] flags) {
    JbaAccountClient.flags = flags;
  }

  public static int[] getFlags() {
    return flags;
  }

  // Decodes an entry of the string table once and caches it
  private static String decode(int index, int salt, int key) {
    int slot = (index ^ key ^ 0xffff9f80) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int seed = DECODE_SEEDS[chars[0] & 0xff];
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
