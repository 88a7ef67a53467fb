package com.intellij.account;

import com.intellij.ide.account.ConfigRegistry;
import com.intellij.ide.dialog.AccountInfo;
import com.intellij.ide.reflect.BrowserAction;
import com.intellij.ide.reflect.EncodedAssetResponse;
import com.intellij.ide.account.reflect.LicenseProvider;
import com.intellij.ide.reflect.Reader;
import com.intellij.ide.account.reflect.ReflectionHelper;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.crypto.provider.ConfigEntry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountHelper {
  private static ConfigRegistry[] registries;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    String[] strings = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0006';
    int index = -1;
    setRegistries((ConfigRegistry[]) null);
    outer:
    while (true) {
      int key = 101;
      index++;
      String chunk = packed.substring(index, index + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= position) {
              String decoded = new String(chars).intern();
              switch (currentMode) {
                case 0:
                  strings[count++] = decoded;
                  if ((index += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(index);
                    break;
                  }
                  encryptedStrings = strings;
                  decryptedStrings = new String[23];
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((index += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(index);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u001e';
                  index = -1;
                  break;
              }
              key = 53;
              index++;
              chunk = packed.substring(index, index + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int target = position;
          while (true) {
            int mask = switch (position % 7) {
              case 0 -> 74;
              case 1 -> 126;
              case 2 -> 11;
              case 3 -> 124;
              case 4 -> 51;
              case 5 -> 9;
              default -> 15;
            };
            chars[target] = (char) (chars[target] ^ (key ^ mask));
            position++;
            if (key != 0) {
              checkEnd = true;
              break;
            }
            target = key;
          }
        }
      }
    }
  }

  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable long key, @Nullable AccountInfo accountInfo) {
    try {
      long secondKey = key ^ 0x5bfb802fde5eL;
      int secondHigh = (int) (secondKey >>> 32);
      int secondMiddle = (int) (secondKey << 32 >>> 48);
      int secondLow = (int) (secondKey << 48 >>> 48);
      long thirdKey = key ^ 0x5595703a1669L;
      int thirdHigh = (int) (thirdKey >>> 32);
      int thirdMiddle = (int) (thirdKey << 32 >>> 48);
      int thirdLow = (int) (thirdKey << 48 >>> 48);
      long fourthKey = key ^ 0x3b9df432131dL;
      ConfigRegistry[] registries = getRegistries();
      if (registries == null && accountInfo == null) {
        return null;
      }
      Object[] firstArgs = ReflectionHelper.noArgs();
      Method firstMethod = ReflectionHelper.resolve(5903215125428008878L, key);
      String first;
      try {
        first = (String) firstMethod.invoke(accountInfo, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (first == null) {
        return null;
      }
      Object[] secondArgs = ReflectionHelper.keyArgs(secondHigh, (short) secondMiddle, secondLow);
      Method secondMethod = ReflectionHelper.resolve(5938243971489611658L, key);
      String second;
      try {
        second = (String) secondMethod.invoke(accountInfo, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.keyArgs(thirdHigh, (short) thirdMiddle, thirdLow);
      Method thirdMethod = ReflectionHelper.resolve(5938298674684583910L, key);
      String third;
      try {
        third = (String) thirdMethod.invoke(accountInfo, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = ReflectionHelper.longArgs(fourthKey);
      Method fourthMethod = ReflectionHelper.resolve(5897909721355518508L, key);
      String fourth;
      try {
        fourth = (String) fourthMethod.invoke(accountInfo, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JBAData(first, second, third, fourth);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull long key, @NotNull LicenseProvider licenseProvider) {
    try {
      ConfigRegistry[] registries = getRegistries();
      Object[] args = registries;
      if (key > 0L) {
        args = ReflectionHelper.noArgs();
      }
      Method method = ReflectionHelper.resolve(9013295441522282205L, key);
      List list;
      try {
        list = (List) method.invoke(licenseProvider, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List licenses = ContainerUtil.map(list, entry -> licenseFromEntry((EncodedAssetResponse) entry));
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense convertLicense(@NotNull EncodedAssetResponse license, long key) {
    try {
      long firstKey = key ^ 0x582f6e78ee38L;
      int firstHigh = (int) (firstKey >>> 32);
      int firstMiddle = (int) (firstKey << 32 >>> 48);
      int firstLow = (int) (firstKey << 48 >>> 48);
      long secondKey = key ^ 0x573c7bdf8fc7L;
      long kindKey = key ^ 0x512ee88a3e27L;
      int kindHigh = (int) (kindKey >>> 32);
      int kindMiddle = (int) (kindKey << 32 >>> 48);
      int kindLow = (int) (kindKey << 48 >>> 48);
      long typeKey = key ^ 0x2f49afd4f0bdL;
      long packKey = key ^ 0x32620b84daabL;
      int packHigh = (int) (packKey >>> 32);
      int packMiddle = (int) (packKey << 32 >>> 48);
      int packLow = (int) (packKey << 48 >>> 48);
      long thirdKey = key ^ 0x1cafa1a66761L;
      int thirdHigh = (int) (thirdKey >>> 32);
      int thirdMiddle = (int) (thirdKey << 32 >>> 48);
      int thirdLow = (int) (thirdKey << 48 >>> 48);
      long dateKey = key ^ 0x48d66730a0bcL;
      int dateHigh = (int) (dateKey >>> 32);
      int dateMiddle = (int) (dateKey << 32 >>> 48);
      int dateLow = (int) (dateKey << 48 >>> 48);
      ConfigRegistry[] registries = getRegistries();
      Object[] firstArgs = ReflectionHelper.keyArgs(firstHigh, (short) firstMiddle, firstLow);
      Method firstMethod = ReflectionHelper.resolve(772186375901468217L, key);
      String first;
      try {
        first = (String) firstMethod.invoke(license, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.longArgs(secondKey);
      Method secondMethod = ReflectionHelper.resolve(690430645447414975L, key);
      String second;
      try {
        second = (String) secondMethod.invoke(license, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = ReflectionHelper.splitLicenseArgs(kindHigh, (short) kindMiddle, license, kindLow);
      Method kindMethod = ReflectionHelper.resolve(809460740662236531L, key);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.licenseArgs(license, typeKey);
      Method typeMethod = ReflectionHelper.resolve(808444437196614422L, key);
      JBAccountInfoService.LicenseeType type;
      try {
        type = (JBAccountInfoService.LicenseeType) typeMethod.invoke(null, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] packArgs = ReflectionHelper.splitLicenseArgs(packHigh, (short) packMiddle, license, packLow);
      Method packMethod = ReflectionHelper.resolve(808489977834888866L, key);
      JBAccountInfoService.LicensePack pack;
      try {
        pack = (JBAccountInfoService.LicensePack) packMethod.invoke(null, packArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.keyArgs(thirdHigh, (short) thirdMiddle, thirdLow);
      Method thirdMethod = ReflectionHelper.resolve(699091051979642912L, key);
      String third;
      try {
        third = (String) thirdMethod.invoke(license, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArgs = ReflectionHelper.keyArgs(dateHigh, (short) dateMiddle, dateLow);
      Method dateMethod = ReflectionHelper.resolve(754076624110865283L, key);
      Date date;
      try {
        date = (Date) dateMethod.invoke(license, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant instant = registries == null && date == null ? null : date.toInstant();
      JBAccountInfoService.JbaLicense result = new JBAccountInfoService.JbaLicense(first, second, kind, type, pack, third, instant);
      if (registries == null) {
        return result;
      }
      ConfigRegistry.setEnabled(!ConfigRegistry.isEnabled());
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack resolveLicensePack(@NotNull int keyHigh, short keyMiddle, @NotNull EncodedAssetResponse license, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long fullPackKey = key ^ 0x3d08b32667b1L;
      long dotUltimateKey = key ^ 0x464186117b2bL;
      int dotUltimateHigh = (int) (dotUltimateKey >>> 32);
      int dotUltimateMiddle = (int) (dotUltimateKey << 32 >>> 48);
      int dotUltimateLow = (int) (dotUltimateKey << 48 >>> 48);
      long studentKey = key ^ 0x6534d1f898eeL;
      ConfigRegistry[] registries = getRegistries();
      JBAccountInfoService.LicensePack pack;
      resolved:
      {
        boolean matches;
        ConfigRegistry[] current;
        dotUltimateCheck:
        {
          afterDotUltimateRead:
          {
            dotUltimateRead:
            {
              Object[] fullPackArgs = ReflectionHelper.longArgs(fullPackKey);
              Method fullPackMethod = ReflectionHelper.resolve(-3342414718899041984L, key);
              try {
                matches = (Boolean) fullPackMethod.invoke(license, fullPackArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              current = registries;
              if (keyMiddle > 0) {
                break dotUltimateCheck;
              }
              if (current != null) {
                break afterDotUltimateRead;
              }
              if (!matches) {
                break dotUltimateRead;
              }
              pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
              if (keyLow < 0 || registries == null) {
                break resolved;
              }
            }
            Object[] dotUltimateArgs = ReflectionHelper.keyArgs(dotUltimateHigh, (short) dotUltimateMiddle, dotUltimateLow);
            Method dotUltimateMethod = ReflectionHelper.resolve(-3342307383090415478L, key);
            try {
              matches = (Boolean) dotUltimateMethod.invoke(license, dotUltimateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          current = registries;
        }
        afterStudentRead:
        {
          studentRead:
          {
            if (current != null) {
              break afterStudentRead;
            }
            if (!matches) {
              break studentRead;
            }
            pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            if (keyHigh <= 0 || registries == null) {
              break resolved;
            }
          }
          Object[] studentArgs = ReflectionHelper.longArgs(studentKey);
          Method studentMethod = ReflectionHelper.resolve(-3342274383743442085L, key);
          try {
            matches = (Boolean) studentMethod.invoke(license, studentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          pack = JBAccountInfoService.LicensePack.STUDENT;
          if (keyHigh < 0 || registries == null) {
            break resolved;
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
  private static JBAccountInfoService.LicenseeType resolveLicenseeType(@NotNull EncodedAssetResponse license, long key) {
    try {
      long companyKey = key ^ 0x42677ba72c15L;
      long individualKey = key ^ 0x25635a9b381dL;
      long secondIndividualKey = key ^ 0x134e4e5640d9L;
      long studentKey = key ^ 0x5016582e9173L;
      long classroomKey = key ^ 0x4c4ad012731L;
      int classroomHigh = (int) (classroomKey >>> 32);
      int classroomMiddle = (int) (classroomKey << 32 >>> 48);
      int classroomLow = (int) (classroomKey << 48 >>> 48);
      ConfigRegistry[] registries = getRegistries();
      JBAccountInfoService.LicenseeType type;
      resolved:
      {
        boolean matches;
        ConfigRegistry[] current;
        afterIndividualRead:
        {
          individualReadDone:
          {
            individualRead:
            {
              Object[] companyArgs = ReflectionHelper.longArgs(companyKey);
              Method companyMethod = ReflectionHelper.resolve(-321387165512010374L, key);
              try {
                matches = (Boolean) companyMethod.invoke(license, companyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              current = registries;
              if (key <= 0L) {
                break afterIndividualRead;
              }
              if (current != null) {
                break individualReadDone;
              }
              if (!matches) {
                break individualRead;
              }
              type = JBAccountInfoService.LicenseeType.COMPANY;
              if (key < 0L || registries == null) {
                break resolved;
              }
            }
            Object[] individualArgs = ReflectionHelper.longArgs(individualKey);
            Method individualMethod = ReflectionHelper.resolve(-321350128682856242L, key);
            try {
              matches = (Boolean) individualMethod.invoke(license, individualArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          current = registries;
        }
        afterStudentRead:
        {
          studentReadDone:
          {
            studentRead:
            {
              individual:
              {
                dispatch:
                {
                  secondIndividualReadDone:
                  {
                    if (key <= 0L) {
                      break dispatch;
                    }
                    if (current != null) {
                      break secondIndividualReadDone;
                    }
                    if (matches) {
                      break individual;
                    }
                    Object[] secondIndividualArgs = ReflectionHelper.longArgs(secondIndividualKey);
                    Method secondIndividualMethod = ReflectionHelper.resolve(-321295384281920108L, key);
                    try {
                      matches = (Boolean) secondIndividualMethod.invoke(license, secondIndividualArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  current = registries;
                }
                if (key > 0L) {
                  if (current == null) {
                    if (matches) {
                      break individual;
                    }
                    break studentRead;
                  }
                  break studentReadDone;
                }
                break afterStudentRead;
              }
              type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
              if (key < 0L || registries == null) {
                break resolved;
              }
            }
            Object[] studentArgs = ReflectionHelper.longArgs(studentKey);
            Method studentMethod = ReflectionHelper.resolve(-321172887102382761L, key);
            try {
              matches = (Boolean) studentMethod.invoke(license, studentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          current = registries;
        }
        afterClassroomRead:
        {
          classroomRead:
          {
            if (current != null) {
              break afterClassroomRead;
            }
            if (!matches) {
              break classroomRead;
            }
            type = JBAccountInfoService.LicenseeType.STUDENT;
            if (key < 0L || registries == null) {
              break resolved;
            }
          }
          Object[] classroomArgs = ReflectionHelper.keyArgs(classroomHigh, (short) classroomMiddle, classroomLow);
          Method classroomMethod = ReflectionHelper.resolve(-321696100491445588L, key);
          try {
            matches = (Boolean) classroomMethod.invoke(license, classroomArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          type = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (key < 0L || registries == null) {
            break resolved;
          }
        }
        type = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      return type;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull int keyHigh, short keyMiddle, @NotNull EncodedAssetResponse license, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long actionKey = key ^ 0x4a03c2dce65dL;
      long readKey = key ^ 0x1345a3170cffL;
      ConfigRegistry[] registries = getRegistries();
      String status;
      resolved:
      {
        readStatus:
        {
          if (registries != null) {
            break readStatus;
          }
          if (!(license instanceof BrowserAction)) {
            status = "";
            break resolved;
          }
        }
        BrowserAction action = (BrowserAction) license;
        Object[] actionArgs = ReflectionHelper.longArgs(actionKey);
        Method actionMethod = ReflectionHelper.resolve(4011533330032795054L, key);
        Object actionValue;
        try {
          actionValue = actionMethod.invoke(action, actionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] readArgs = ReflectionHelper.readerArgs(readKey, new Reader());
        Method readMethod = ReflectionHelper.resolve(4011464480938801104L, key);
        Object readValue;
        try {
          readValue = readMethod.invoke(actionValue, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        status = String.valueOf(readValue);
      }
      boolean matches;
      freeCheck:
      {
        matches = status.startsWith(decrypt(1329967290 + 29439, -1329967290 + -(char) -20817, (int) key));
        if (keyMiddle < 0 || registries != null) {
          break freeCheck;
        }
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = status.startsWith(decrypt(1329967290 + 29438, -1329967290 - 26292, (int) key));
      }
      if (matches) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      return JBAccountInfoService.LicenseKind.STANDARD;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(long key) throws IOException {
    try {
      long firstKey = key ^ 0x5a86b335d795L;
      long secondKey = key ^ 0x270db0af3ba8L;
      long thirdKey = key ^ 0x29e9b65b64acL;
      long sourceKey = key ^ 0x26e03820ead7L;
      long providersKey = key ^ 0x627d84d0c058L;
      Object[] firstArgs = ReflectionHelper.longArgs(firstKey);
      Method firstMethod = ReflectionHelper.resolve(2263839287512141847L, key);
      String first;
      try {
        first = (String) firstMethod.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.longArgs(secondKey);
      Method secondMethod = ReflectionHelper.resolve(2226790948840809275L, key);
      String second;
      try {
        second = (String) secondMethod.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.longArgs(thirdKey);
      Method thirdMethod = ReflectionHelper.resolve(2263973532407125580L, key);
      String third;
      try {
        third = (String) thirdMethod.invoke(null, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.longArgs(sourceKey);
      Method sourceMethod = ReflectionHelper.resolve(2191445088424159079L, key);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providersArgs = ReflectionHelper.longArgs(providersKey);
      Method providersMethod = ReflectionHelper.resolve(2263825517216078560L, key);
      List list;
      try {
        list = (List) providersMethod.invoke(source, providersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List providers = ContainerUtil.map(list, entry -> convertOAuthProvider((ConfigEntry) entry));
      return new JBAccountInfoService.JbaServiceConfiguration(first, second, third, providers);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider convertOAuthProvider(@NotNull ConfigEntry configEntry) {
    try {
      long key = 60223023079873L;
      long firstKey = key ^ 0x6e4710504533L;
      long secondKey = key ^ 0x800941a9ed6L;
      long thirdKey = key ^ 0x5f953d761bd6L;
      long fourthKey = key ^ 0x9590a9b2c00L;
      Object[] firstArgs = ReflectionHelper.longArgs(firstKey);
      Method firstMethod = ReflectionHelper.resolve(-2107563314364220590L, key);
      String first;
      try {
        first = (String) firstMethod.invoke(configEntry, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.longArgs(secondKey);
      Method secondMethod = ReflectionHelper.resolve(-2101288274424599264L, key);
      String second;
      try {
        second = (String) secondMethod.invoke(configEntry, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.longArgs(thirdKey);
      Method thirdMethod = ReflectionHelper.resolve(-2100594543303814204L, key);
      String third;
      try {
        third = (String) thirdMethod.invoke(configEntry, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = ReflectionHelper.longArgs(fourthKey);
      Method fourthMethod = ReflectionHelper.resolve(-2101235270940388527L, key);
      String fourth;
      try {
        fourth = (String) fourthMethod.invoke(configEntry, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(first, second, third, fourth);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String fetchOptionalString(long key) {
    try {
      long valueKey = key ^ 0x41fb6b35f07cL;
      try {
        Object[] args = ReflectionHelper.longArgs(valueKey);
        Method method = ReflectionHelper.resolve(8920022823591550644L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        return null;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void publishAuthState(@Nullable long key, @Nullable JBAccountInfoService.JBAData data) {
    try {
      ConfigRegistry[] registries = getRegistries();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      if (registries == null) {
        if (listener == null) {
          return;
        }
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.resolve(-6089353900461089774L, key);
        MessageBus bus;
        try {
          bus = (MessageBus) method.invoke(application, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static ConfigRegistry obtainRegistry(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x1bbda992806aL;
      long lookupKey = key ^ 0x93044427de2L;
      ConfigRegistry[] registries = getRegistries();
      checked:
      {
        boolean allowed;
        Object[] checkArgs = ReflectionHelper.longArgs(checkKey);
        Method checkMethod = ReflectionHelper.resolve(-4243798070934442677L, key);
        try {
          allowed = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (registries == null) {
          if (allowed) {
            break checked;
          }
          Application application = ApplicationManager.getApplication();
          Object[] stateArgs = ReflectionHelper.noArgs();
          Method stateMethod = ReflectionHelper.resolve(-4297164738409305420L, key);
          try {
            allowed = (Boolean) stateMethod.invoke(application, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        try {
          if (!allowed) {
            throw new IllegalStateException(decrypt(-1500096150 + -(char) -31120, 1500096150 + (char) -22776,
                (int) key));
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
      }
      Object[] lookupArgs = ReflectionHelper.longArgs(lookupKey);
      Method lookupMethod = ReflectionHelper.resolve(-4129003382725427452L, key);
      try {
        return (ConfigRegistry) lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void validateIdentifier(@NotNull int keyHigh, short keyMiddle, @NotNull String identifier, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      ConfigRegistry[] registries = getRegistries();
      char[] chars = identifier.toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
        char ch = chars[index];
        if (keyMiddle >= 0 && registries == null) {
          if (ch != '_' && !Character.isLetterOrDigit(ch)) {
            throw new IllegalArgumentException(decrypt(865062000 + (char) -26597, 865062000 + 13418,
                (int) key) + identifier);
          }
          index++;
        }
        if (registries != null) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static JBAccountInfoService.JbaLicense licenseFromEntry(EncodedAssetResponse license) {
    try {
      long key = 64529503151215L;
      Object[] args = ReflectionHelper.licenseArgs(license, key ^ 0x2a31d5d0ec41L);
      Method method = ReflectionHelper.resolve(-1768314444731717519L, key);
      try {
        return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setRegistries(ConfigRegistry[] value) {
    registries = value;
  }

  public static ConfigRegistry[] getRegistries() {
    return registries;
  }

  private static IllegalStateException passThrough(IllegalStateException exception) {
    return exception;
  }

  // Decodes the string table entry selected by the given keys and caches the result.
  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x15b0) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 34;
        case 1 -> 53;
        case 2 -> 225;
        case 3 -> 26;
        case 4 -> 55;
        case 5 -> 161;
        case 6 -> 156;
        case 7 -> 173;
        case 8 -> 76;
        case 9 -> 102;
        case 10 -> 68;
        case 11 -> 247;
        case 12 -> 199;
        case 13 -> 78;
        case 14 -> 4;
        case 15 -> 123;
        case 16 -> 229;
        case 17 -> 107;
        case 18 -> 67;
        case 19 -> 47;
        case 20 -> 24;
        case 21 -> 221;
        case 22 -> 154;
        case 23 -> 169;
        case 24 -> 118;
        case 25 -> 101;
        case 26 -> 29;
        case 27 -> 142;
        case 28 -> 42;
        case 29 -> 63;
        case 30 -> 158;
        case 31 -> 146;
        case 32 -> 137;
        case 33 -> 240;
        case 34 -> 202;
        case 35 -> 176;
        case 36 -> 15;
        case 37 -> 244;
        case 38 -> 235;
        case 39 -> 120;
        case 40 -> 218;
        case 41 -> 242;
        case 42 -> 193;
        case 43 -> 9;
        case 44 -> 216;
        case 45 -> 92;
        case 46 -> 35;
        case 47 -> 93;
        case 48 -> 36;
        case 49 -> 232;
        case 50 -> 39;
        case 51 -> 20;
        case 52 -> 45;
        case 53 -> 54;
        case 54 -> 38;
        case 55 -> 6;
        case 56 -> 198;
        case 57 -> 246;
        case 58 -> 178;
        case 59 -> 160;
        case 60 -> 44;
        case 61 -> 83;
        case 62 -> 200;
        case 63 -> 217;
        case 64 -> 147;
        case 65 -> 212;
        case 66 -> 5;
        case 67 -> 91;
        case 68 -> 121;
        case 69 -> 129;
        case 70 -> 214;
        case 71 -> 248;
        case 72 -> 12;
        case 73 -> 108;
        case 74 -> 181;
        case 75 -> 19;
        case 76 -> 104;
        case 77 -> 187;
        case 78 -> 46;
        case 79 -> 151;
        case 80 -> 128;
        case 81 -> 82;
        case 82 -> 16;
        case 83 -> 131;
        case 84 -> 132;
        case 85 -> 175;
        case 86 -> 209;
        case 87 -> 48;
        case 88 -> 186;
        case 89 -> 205;
        case 90 -> 191;
        case 91 -> 227;
        case 92 -> 254;
        case 93 -> 153;
        case 94 -> 163;
        case 95 -> 166;
        case 96 -> 219;
        case 97 -> 30;
        case 98 -> 230;
        case 99 -> 155;
        case 100 -> 28;
        case 101 -> 73;
        case 102 -> 37;
        case 103 -> 184;
        case 104 -> 75;
        case 105 -> 167;
        case 106 -> 109;
        case 107 -> 210;
        case 108 -> 140;
        case 109 -> 134;
        case 110 -> 94;
        case 111 -> 252;
        case 112 -> 239;
        case 113 -> 7;
        case 114 -> 189;
        case 115 -> 8;
        case 116 -> 81;
        case 117 -> 234;
        case 118 -> 25;
        case 119 -> 148;
        case 120 -> 40;
        case 121 -> 33;
        case 122 -> 226;
        case 123 -> 130;
        case 124 -> 103;
        case 125 -> 99;
        case 126 -> 127;
        case 127 -> 117;
        case 128 -> 179;
        case 129 -> 111;
        case 130 -> 204;
        case 131 -> 21;
        case 132 -> 138;
        case 133 -> 116;
        case 134 -> 183;
        case 135 -> 106;
        case 136 -> 51;
        case 137 -> 31;
        case 138 -> 197;
        case 139 -> 80;
        case 140 -> 194;
        case 141 -> 249;
        case 142 -> 243;
        case 143 -> 52;
        case 144 -> 172;
        case 145 -> 159;
        case 146 -> 98;
        case 147 -> 56;
        case 148 -> 95;
        case 149 -> 125;
        case 150 -> 96;
        case 151 -> 195;
        case 152 -> 2;
        case 153 -> 188;
        case 154 -> 97;
        case 155 -> 133;
        case 156 -> 60;
        case 157 -> 171;
        case 158 -> 164;
        case 159 -> 122;
        case 160 -> 180;
        case 161 -> 0;
        case 162 -> 115;
        case 163 -> 49;
        case 164 -> 100;
        case 165 -> 208;
        case 166 -> 105;
        case 167 -> 85;
        case 168 -> 41;
        case 169 -> 174;
        case 170 -> 18;
        case 171 -> 251;
        case 172 -> 224;
        case 173 -> 223;
        case 174 -> 236;
        case 175 -> 114;
        case 176 -> 89;
        case 177 -> 17;
        case 178 -> 10;
        case 179 -> 119;
        case 180 -> 57;
        case 181 -> 126;
        case 182 -> 203;
        case 183 -> 149;
        case 184 -> 231;
        case 185 -> 43;
        case 186 -> 84;
        case 187 -> 233;
        case 188 -> 135;
        case 189 -> 72;
        case 190 -> 220;
        case 191 -> 69;
        case 192 -> 62;
        case 193 -> 192;
        case 194 -> 165;
        case 195 -> 64;
        case 196 -> 86;
        case 197 -> 177;
        case 198 -> 124;
        case 199 -> 245;
        case 200 -> 250;
        case 201 -> 87;
        case 202 -> 168;
        case 203 -> 255;
        case 204 -> 58;
        case 205 -> 157;
        case 206 -> 182;
        case 207 -> 213;
        case 208 -> 170;
        case 209 -> 241;
        case 210 -> 88;
        case 211 -> 70;
        case 212 -> 11;
        case 213 -> 113;
        case 214 -> 228;
        case 215 -> 59;
        case 216 -> 3;
        case 217 -> 90;
        case 218 -> 74;
        case 219 -> 141;
        case 220 -> 66;
        case 221 -> 50;
        case 222 -> 136;
        case 223 -> 112;
        case 224 -> 196;
        case 225 -> 143;
        case 226 -> 77;
        case 227 -> 79;
        case 228 -> 152;
        case 229 -> 237;
        case 230 -> 14;
        case 231 -> 144;
        case 232 -> 13;
        case 233 -> 185;
        case 234 -> 211;
        case 235 -> 1;
        case 236 -> 61;
        case 237 -> 201;
        case 238 -> 32;
        case 239 -> 110;
        case 240 -> 206;
        case 241 -> 253;
        case 242 -> 23;
        case 243 -> 207;
        case 244 -> 162;
        case 245 -> 215;
        case 246 -> 222;
        case 247 -> 190;
        case 248 -> 139;
        case 249 -> 65;
        case 250 -> 238;
        case 251 -> 150;
        case 252 -> 145;
        case 253 -> 71;
        case 254 -> 27;
        default -> 22;
      };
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
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
