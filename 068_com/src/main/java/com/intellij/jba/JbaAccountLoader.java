package com.intellij.jba;

import com.intellij.ide.licensing.CheckUtils;
import com.intellij.ide.confirm.AccountProfile;
import com.intellij.ide.licensing.license.LicenseContainer;
import com.intellij.ide.license.LicenseSource;
import com.intellij.ide.license.LicensedAsset;
import com.intellij.ide.license.PropertyLookup;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.beans.ComponentEntry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountLoader {
  private static int flowState;
  private static final String[] encryptedStrings;
  private static final String[] stringCache;

  // Decodes the two packed string tables into encryptedStrings.
  static {
    String[] decoded = new String[23];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0006';
    int position = -1;
    setFlowState(23);
    int xorKey = 79;
    int mode = -1;
    position++;
    String piece = data.substring(position, position + chunkLength);
    while (true) {
      char[] chars = piece.toCharArray();
      int index = 0;
      do {
        int tableKey;
        switch (index % 7) {
          case 0:
            tableKey = 52;
            break;
          case 1:
            tableKey = 91;
            break;
          case 2:
            tableKey = 64;
            break;
          case 3:
            tableKey = 106;
            break;
          case 4:
            tableKey = 93;
            break;
          case 5:
            tableKey = 114;
            break;
          default:
            tableKey = 122;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ tableKey));
        index++;
      } while (index < chars.length);
      String value = new String(chars).intern();
      decoded[count++] = value;
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
      } else if (mode == 0) {
        encryptedStrings = decoded;
        stringCache = new String[23];
        break;
      } else {
        data = "";
        dataLength = data.length();
        chunkLength = '\u001e';
        position = -1;
        xorKey = 5;
        mode = 0;
      }
      position++;
      piece = data.substring(position, position + chunkLength);
    }
  }

  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable AccountProfile profile, long moduleSalt) {
    try {
      long payloadText1Key = moduleSalt ^ 0x8a85005d1e6L;
      long payloadText2Key = moduleSalt ^ 0x8671e699e66L;
      long payloadText3Key = moduleSalt ^ 0x2c6407164e86L;
      int guard = flowGuard();
      if (guard == 0 && profile == null) {
        return null;
      }
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.lookupMethod(2745953254389189454L, moduleSalt);
      String moduleId;
      try {
        moduleId = (String) method.invoke(profile, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (moduleId == null) {
        return null;
      }
      args = ReflectionHelper.args(payloadText1Key);
      method = ReflectionHelper.lookupMethod(2710150501100611280L, moduleSalt);
      String payloadText1;
      try {
        payloadText1 = (String) method.invoke(profile, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(payloadText2Key);
      method = ReflectionHelper.lookupMethod(2710228594739822019L, moduleSalt);
      String payloadText2;
      try {
        payloadText2 = (String) method.invoke(profile, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(payloadText3Key);
      method = ReflectionHelper.lookupMethod(2751126152436947536L, moduleSalt);
      String payloadText3;
      try {
        payloadText3 = (String) method.invoke(profile, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JBAData(moduleId, payloadText1, payloadText2, payloadText3);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull long segmentMask,
      @NotNull LicenseContainer productDetails) {
    try {
      Object result = productDetails;
      if (segmentMask > 0L) {
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.lookupMethod(9123005507096446210L, segmentMask);
        try {
          result = method.invoke(productDetails, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List<LicensedAsset> assets = (List<LicensedAsset>) result;
      List<JBAccountInfoService.JbaLicense> licenses = ContainerUtil.map(assets, asset -> toJbaLicense(asset));
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense fetchLicense(@NotNull long segmentMask, @NotNull LicensedAsset asset) {
    try {
      long idArgKey = segmentMask ^ 0x42fa2b215782L;
      long nameArgKey = segmentMask ^ 0x4a8f46af5f26L;
      long kindArgKey = segmentMask ^ 0x1dbe8d39d989L;
      int kindArgHigh = (int) (kindArgKey >>> 56);
      long kindArgLow = kindArgKey << 8 >>> 8;
      long typeArgKey = segmentMask ^ 0x5abfea17c8dcL;
      long packArgKey = segmentMask ^ 0x29d5914da9e7L;
      long codeArgKey = segmentMask ^ 0x4ac911517c95L;
      long dateArgKey = segmentMask ^ 0x2afcbf03bcdaL;
      int state = getFlowState();
      Object[] args = ReflectionHelper.args(idArgKey);
      Method method = ReflectionHelper.lookupMethod(594353039949088477L, segmentMask);
      String licenseId;
      try {
        licenseId = (String) method.invoke(asset, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(nameArgKey);
      method = ReflectionHelper.lookupMethod(800989386460618869L, segmentMask);
      String licenseeName;
      try {
        licenseeName = (String) method.invoke(asset, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args((byte) kindArgHigh, kindArgLow, asset);
      method = ReflectionHelper.lookupMethod(698630545762014721L, segmentMask);
      JBAccountInfoService.LicenseKind licenseKind;
      try {
        licenseKind = (JBAccountInfoService.LicenseKind) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(asset, typeArgKey);
      method = ReflectionHelper.lookupMethod(698728130073947781L, segmentMask);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(packArgKey, asset);
      method = ReflectionHelper.lookupMethod(698788645584076238L, segmentMask);
      JBAccountInfoService.LicensePack licensePack;
      try {
        licensePack = (JBAccountInfoService.LicensePack) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(codeArgKey);
      method = ReflectionHelper.lookupMethod(809030901494938618L, segmentMask);
      String productCode;
      try {
        productCode = (String) method.invoke(asset, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(dateArgKey);
      method = ReflectionHelper.lookupMethod(648383864242345688L, segmentMask);
      Date date;
      try {
        date = (Date) method.invoke(asset, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant expiration;
      if (state != 0 && date == null) {
        expiration = null;
      } else {
        expiration = date.toInstant();
      }
      JBAccountInfoService.JbaLicense licenseAccount = new JBAccountInfoService.JbaLicense(licenseId, licenseeName,
          licenseKind, licenseeType, licensePack, productCode, expiration);
      int guardSize = state;
      if (segmentMask >= 0L) {
        if (guardSize != 0) {
          return licenseAccount;
        }
        guardSize = 4;
      }
      CheckUtils.verify(new int[guardSize]);
      return licenseAccount;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack fetchLicensePack(@NotNull long triadCode, @NotNull LicensedAsset asset) {
    try {
      long entitlementCodeShifted = triadCode ^ 0x504cbdfa5c00L;
      long stateMask = triadCode ^ 0x4f1b9142a3eaL;
      int productVariant = (int) (stateMask >>> 56);
      long stateMaskLow = stateMask << 8 >>> 8;
      long flagMaskC = triadCode ^ 0x33066a189d40L;
      int guard = flowGuard();
      Object[] args = ReflectionHelper.args(entitlementCodeShifted);
      Method method = ReflectionHelper.lookupMethod(-6892839381459991752L, triadCode);
      boolean matches;
      try {
        matches = (Boolean) method.invoke(asset, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBAccountInfoService.LicensePack packValue;
      packSelection:
      {
        if (triadCode > 0L && guard == 0) {
          if (matches) {
            packValue = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            break packSelection;
          }
          args = ReflectionHelper.args((byte) productVariant, stateMaskLow);
          method = ReflectionHelper.lookupMethod(-6892768489935579770L, triadCode);
          try {
            matches = (Boolean) method.invoke(asset, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (guard == 0) {
          if (matches) {
            packValue = JBAccountInfoService.LicensePack.DOTULTIMATE;
            break packSelection;
          }
          args = ReflectionHelper.args(flagMaskC);
          method = ReflectionHelper.lookupMethod(-6892712266533944271L, triadCode);
          try {
            matches = (Boolean) method.invoke(asset, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          packValue = JBAccountInfoService.LicensePack.STUDENT;
          if (triadCode < 0L || guard == 0) {
            break packSelection;
          }
        }
        packValue = JBAccountInfoService.LicensePack.NONE;
      }
      return packValue;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType fetchLicenseeType(@NotNull LicensedAsset asset, long entitlementTier) {
    try {
      long segmentAShifted = entitlementTier ^ 0x20ba7e1406fbL;
      long segmentCShifted = entitlementTier ^ 0x2c844d3ec60L;
      int featureFlagHigh = (int) (segmentCShifted >>> 56);
      long segmentCShiftedLow = segmentCShifted << 8 >>> 8;
      long segmentCShiftedHigh = entitlementTier ^ 0x7fbaa3fb9708L;
      int featureFlagLow = (int) (segmentCShiftedHigh >>> 56);
      long segmentCShiftedHighLow = segmentCShiftedHigh << 8 >>> 8;
      long segmentBShifted = entitlementTier ^ 0x4e97fc1aad7fL;
      long segmentDShifted = entitlementTier ^ 0x60886bc336faL;
      int guard = flowGuard();
      Object[] args = ReflectionHelper.args(segmentAShifted);
      Method method = ReflectionHelper.lookupMethod(-4511760105318863061L, entitlementTier);
      boolean matches;
      try {
        matches = (Boolean) method.invoke(asset, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBAccountInfoService.LicenseeType licenseeTypeValue;
      typeSelection:
      {
        if (entitlementTier > 0L && guard == 0) {
          if (matches) {
            licenseeTypeValue = JBAccountInfoService.LicenseeType.COMPANY;
            break typeSelection;
          }
          args = ReflectionHelper.args((byte) featureFlagHigh, segmentCShiftedLow);
          method = ReflectionHelper.lookupMethod(-4511501874766717731L, entitlementTier);
          try {
            matches = (Boolean) method.invoke(asset, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (entitlementTier >= 0L && guard == 0) {
          if (!matches) {
            args = ReflectionHelper.args((byte) featureFlagLow, segmentCShiftedHighLow);
            method = ReflectionHelper.lookupMethod(-4511598498687501669L, entitlementTier);
            try {
              matches = (Boolean) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (matches) {
            licenseeTypeValue = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            break typeSelection;
          }
          args = ReflectionHelper.args(segmentBShifted);
          method = ReflectionHelper.lookupMethod(-4511958635376235001L, entitlementTier);
          try {
            matches = (Boolean) method.invoke(asset, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (guard == 0) {
          if (matches) {
            licenseeTypeValue = JBAccountInfoService.LicenseeType.STUDENT;
            break typeSelection;
          }
          args = ReflectionHelper.args(segmentDShifted);
          method = ReflectionHelper.lookupMethod(-4511984537285705797L, entitlementTier);
          try {
            matches = (Boolean) method.invoke(asset, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          licenseeTypeValue = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (entitlementTier < 0L || guard == 0) {
            break typeSelection;
          }
        }
        licenseeTypeValue = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      return licenseeTypeValue;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind fetchLicenseKind(@NotNull byte tierVariant, long entitlementKey,
      @NotNull LicensedAsset asset) {
    try {
      long licenseeTypeMerged = (long) tierVariant << 56 | entitlementKey << 8 >>> 8;
      long segmentAMask = licenseeTypeMerged ^ 0x35539b973e6eL;
      long segmentBMask = licenseeTypeMerged ^ 0x647d4065dae0L;
      int guard = flowGuard();
      String classificationLabel;
      if (guard == 0 && !(asset instanceof LicenseSource)) {
        classificationLabel = "";
      } else {
        LicenseSource source = (LicenseSource) asset;
        Object[] args = ReflectionHelper.args(segmentAMask);
        Method method = ReflectionHelper.lookupMethod(-3275103438279169609L, licenseeTypeMerged);
        Object property;
        try {
          property = method.invoke(source, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(segmentBMask, new PropertyLookup());
        method = ReflectionHelper.lookupMethod(-3275065152414613456L, licenseeTypeMerged);
        Object value;
        try {
          value = method.invoke(property, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        classificationLabel = String.valueOf(value);
      }
      boolean matches = classificationLabel.startsWith(getString(318369030 + (char) -11996,
          -318369030 + -(char) -1417, (int) licenseeTypeMerged));
      if (entitlementKey >= 0L && guard == 0) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = classificationLabel.startsWith(getString(318369030 + (char) -11995, 318369030 + (char) -2628,
            (int) licenseeTypeMerged));
      }
      if (matches) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      return JBAccountInfoService.LicenseKind.STANDARD;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(long elementSeed) throws IOException {
    try {
      long baseHostingKeyMask = elementSeed ^ 0x62553755647L;
      long screenUrlKeyMask = elementSeed ^ 0x48b8d90a6281L;
      long nullableSpecifierMaskA = elementSeed ^ 0x6dd863c2d893L;
      int nullableAnnotationTypeA = (int) (nullableSpecifierMaskA >>> 56);
      long nullableSpecifierLowA = nullableSpecifierMaskA << 8 >>> 8;
      long nullableSpecifierMaskB = elementSeed ^ 0x32d2a5790020L;
      long initialValueMask = elementSeed ^ 0x484ef82a1790L;
      Object[] args = ReflectionHelper.args(baseHostingKeyMask);
      Method method = ReflectionHelper.lookupMethod(4189251550335025666L, elementSeed);
      String baseHostingUrl;
      try {
        baseHostingUrl = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(screenUrlKeyMask);
      method = ReflectionHelper.lookupMethod(4300735966034224907L, elementSeed);
      String screenHostingUrl;
      try {
        screenHostingUrl = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args((byte) nullableAnnotationTypeA, nullableSpecifierLowA);
      method = ReflectionHelper.lookupMethod(4189323497579340022L, elementSeed);
      String redirectHostingUrl;
      try {
        redirectHostingUrl = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(nullableSpecifierMaskB);
      method = ReflectionHelper.lookupMethod(4260471686027510703L, elementSeed);
      Object providersAsComponentEntries;
      try {
        providersAsComponentEntries = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(initialValueMask);
      method = ReflectionHelper.lookupMethod(4188626547799454007L, elementSeed);
      List<ComponentEntry> providerEntries;
      try {
        providerEntries = (List<ComponentEntry>) method.invoke(providersAsComponentEntries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<JBAccountInfoService.JbaOAuthProvider> providerList =
          ContainerUtil.map(providerEntries, item -> fetchOAuthProvider(item));
      return new JBAccountInfoService.JbaServiceConfiguration(baseHostingUrl, screenHostingUrl, redirectHostingUrl,
          providerList);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider fetchOAuthProvider(@NotNull ComponentEntry component) {
    try {
      long seedValue = 16210821946762L;
      long identifierKeyMask = seedValue ^ 0x6fa08b4084fdL;
      int labelAnnotationType = (int) (identifierKeyMask >>> 56);
      long identifierKeyLow = identifierKeyMask << 8 >>> 8;
      long urlPrimaryKeyMask = seedValue ^ 0x18fdbf142cb4L;
      long urlSecondaryKeyMask = seedValue ^ 0x41c3cc34dfccL;
      long descriptionKeyMask = seedValue ^ 0x1a0d4e07c236L;
      Object[] args = ReflectionHelper.args((byte) labelAnnotationType, identifierKeyLow);
      Method method = ReflectionHelper.lookupMethod(-7022656599353108657L, seedValue);
      String loginValue;
      try {
        loginValue = (String) method.invoke(component, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(urlPrimaryKeyMask);
      method = ReflectionHelper.lookupMethod(-7017455440147468958L, seedValue);
      String linkValue;
      try {
        linkValue = (String) method.invoke(component, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(urlSecondaryKeyMask);
      method = ReflectionHelper.lookupMethod(-7017353787347728061L, seedValue);
      String argumentsLink;
      try {
        argumentsLink = (String) method.invoke(component, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(descriptionKeyMask);
      method = ReflectionHelper.lookupMethod(-7017422407734065999L, seedValue);
      String description;
      try {
        description = (String) method.invoke(component, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(loginValue, linkValue, argumentsLink, description);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Nullable
  private static String readNullableString(byte accessLevel, long stringKey) {
    try {
      long markerValue = (long) accessLevel << 56 | stringKey << 8 >>> 8;
      long encodedArgumentKey = markerValue ^ 0x6358e5439bf3L;
      try {
        Object[] args = ReflectionHelper.args(encodedArgumentKey);
        Method method = ReflectionHelper.lookupMethod(-2107716312245700056L, markerValue);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException shouldNotHappen) {
        return null;
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static void publishAuthState(@Nullable JBAccountInfoService.JBAData jbaData, long jbaKey) {
    try {
      int state = getFlowState();
      Application appInstance = ApplicationManager.getApplication();
      Object listener = appInstance;
      if (state != 0) {
        if (listener == null) {
          return;
        }
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.lookupMethod(6192077641406872033L, jbaKey);
        MessageBus bus;
        try {
          bus = (MessageBus) method.invoke(appInstance, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(jbaData);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  public static CheckUtils loadProductInfo(long productInventoryKey) {
    try {
      long productIndicatorMask = productInventoryKey ^ 0x50f23b4f8d24L;
      long productKeyMask = productInventoryKey ^ 0x4b31425b8fb7L;
      int guard = flowGuard();
      Object[] args = ReflectionHelper.args(productIndicatorMask);
      Method method = ReflectionHelper.lookupMethod(-5166265496485897466L, productInventoryKey);
      boolean ready;
      try {
        ready = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != 0 || !ready) {
        if (guard == 0) {
          Application applicationForProduct = ApplicationManager.getApplication();
          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.lookupMethod(-5112810351537143098L, productInventoryKey);
          try {
            ready = (Boolean) method.invoke(applicationForProduct, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!ready) {
          throw new IllegalStateException(getString(-1176222180 - 28419, 1176222180 + (char) -32317,
              (int) productInventoryKey));
        }
      }
      args = ReflectionHelper.args(productKeyMask);
      method = ReflectionHelper.lookupMethod(-4907436746796459174L, productInventoryKey);
      CheckUtils licenseInfo;
      try {
        licenseInfo = (CheckUtils) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return licenseInfo;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static void checkIdentifier(@NotNull String itemLabel, long inventoryKey) {
    try {
      int guard = flowGuard();
      char[] chars = itemLabel.toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
        char ch = chars[index];
        if (inventoryKey >= 0L && guard == 0) {
          if (!(ch == '_' || Character.isLetterOrDigit(ch))) {
            throw new IllegalArgumentException(getString(-1733662890 + -(char) -28787,
                -1733662890 + -(char) -19778, (int) inventoryKey) + itemLabel);
          }
          index++;
        }
        if (guard != 0) {
          break;
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static JBAccountInfoService.JbaLicense toJbaLicense(LicensedAsset asset) {
    try {
      long licenseKey = 55643155497926L;
      Object[] args = ReflectionHelper.args(licenseKey ^ 0xe12f1478961L, asset);
      Method method = ReflectionHelper.lookupMethod(-9160323076281453573L, licenseKey);
      try {
        return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static void setFlowState(int state) {
    flowState = state;
  }

  public static int getFlowState() {
    return flowState;
  }

  // Zero while a flow state is set, 51 otherwise.
  public static int flowGuard() {
    int state = getFlowState();
    if (state == 0) {
      return 51;
    }
    return 0;
  }

  // Decodes an entry of the encrypted string table and caches the result.
  private static String getString(int index, int keyBits, int salt) {
    int slot = (index ^ salt ^ 0x6D04) & 0xFFFF;
    if (stringCache[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xFF) {
        case 0:
          seed = 209;
          break;
        case 1:
          seed = 34;
          break;
        case 2:
          seed = 125;
          break;
        case 3:
          seed = 96;
          break;
        case 4:
          seed = 72;
          break;
        case 5:
          seed = 254;
          break;
        case 6:
          seed = 124;
          break;
        case 7:
          seed = 194;
          break;
        case 8:
          seed = 236;
          break;
        case 9:
          seed = 81;
          break;
        case 10:
          seed = 60;
          break;
        case 11:
          seed = 243;
          break;
        case 12:
          seed = 223;
          break;
        case 13:
          seed = 220;
          break;
        case 14:
          seed = 121;
          break;
        case 15:
          seed = 111;
          break;
        case 16:
          seed = 224;
          break;
        case 17:
          seed = 25;
          break;
        case 18:
          seed = 222;
          break;
        case 19:
          seed = 62;
          break;
        case 20:
          seed = 19;
          break;
        case 21:
          seed = 237;
          break;
        case 22:
          seed = 53;
          break;
        case 23:
          seed = 247;
          break;
        case 24:
          seed = 35;
          break;
        case 25:
          seed = 90;
          break;
        case 26:
          seed = 63;
          break;
        case 27:
          seed = 41;
          break;
        case 28:
          seed = 232;
          break;
        case 29:
          seed = 145;
          break;
        case 30:
          seed = 82;
          break;
        case 31:
          seed = 103;
          break;
        case 32:
          seed = 129;
          break;
        case 33:
          seed = 3;
          break;
        case 34:
          seed = 26;
          break;
        case 35:
          seed = 79;
          break;
        case 36:
          seed = 92;
          break;
        case 37:
          seed = 48;
          break;
        case 38:
          seed = 175;
          break;
        case 39:
          seed = 1;
          break;
        case 40:
          seed = 226;
          break;
        case 41:
          seed = 137;
          break;
        case 42:
          seed = 22;
          break;
        case 43:
          seed = 57;
          break;
        case 44:
          seed = 244;
          break;
        case 45:
          seed = 43;
          break;
        case 46:
          seed = 68;
          break;
        case 47:
          seed = 234;
          break;
        case 48:
          seed = 163;
          break;
        case 49:
          seed = 74;
          break;
        case 50:
          seed = 219;
          break;
        case 51:
          seed = 38;
          break;
        case 52:
          seed = 94;
          break;
        case 53:
          seed = 54;
          break;
        case 54:
          seed = 228;
          break;
        case 55:
          seed = 66;
          break;
        case 56:
          seed = 148;
          break;
        case 57:
          seed = 99;
          break;
        case 58:
          seed = 154;
          break;
        case 59:
          seed = 100;
          break;
        case 60:
          seed = 173;
          break;
        case 61:
          seed = 130;
          break;
        case 62:
          seed = 27;
          break;
        case 63:
          seed = 77;
          break;
        case 64:
          seed = 246;
          break;
        case 65:
          seed = 116;
          break;
        case 66:
          seed = 117;
          break;
        case 67:
          seed = 206;
          break;
        case 68:
          seed = 182;
          break;
        case 69:
          seed = 91;
          break;
        case 70:
          seed = 128;
          break;
        case 71:
          seed = 153;
          break;
        case 72:
          seed = 172;
          break;
        case 73:
          seed = 44;
          break;
        case 74:
          seed = 177;
          break;
        case 75:
          seed = 40;
          break;
        case 76:
          seed = 208;
          break;
        case 77:
          seed = 106;
          break;
        case 78:
          seed = 84;
          break;
        case 79:
          seed = 78;
          break;
        case 80:
          seed = 108;
          break;
        case 81:
          seed = 191;
          break;
        case 82:
          seed = 165;
          break;
        case 83:
          seed = 5;
          break;
        case 84:
          seed = 179;
          break;
        case 85:
          seed = 242;
          break;
        case 86:
          seed = 178;
          break;
        case 87:
          seed = 160;
          break;
        case 88:
          seed = 216;
          break;
        case 89:
          seed = 101;
          break;
        case 90:
          seed = 29;
          break;
        case 91:
          seed = 218;
          break;
        case 92:
          seed = 61;
          break;
        case 93:
          seed = 161;
          break;
        case 94:
          seed = 198;
          break;
        case 95:
          seed = 83;
          break;
        case 96:
          seed = 190;
          break;
        case 97:
          seed = 184;
          break;
        case 98:
          seed = 174;
          break;
        case 99:
          seed = 253;
          break;
        case 100:
          seed = 193;
          break;
        case 101:
          seed = 180;
          break;
        case 102:
          seed = 164;
          break;
        case 103:
          seed = 122;
          break;
        case 104:
          seed = 71;
          break;
        case 105:
          seed = 255;
          break;
        case 106:
          seed = 127;
          break;
        case 107:
          seed = 31;
          break;
        case 108:
          seed = 10;
          break;
        case 109:
          seed = 2;
          break;
        case 110:
          seed = 131;
          break;
        case 111:
          seed = 110;
          break;
        case 112:
          seed = 119;
          break;
        case 113:
          seed = 189;
          break;
        case 114:
          seed = 24;
          break;
        case 115:
          seed = 45;
          break;
        case 116:
          seed = 107;
          break;
        case 117:
          seed = 238;
          break;
        case 118:
          seed = 207;
          break;
        case 119:
          seed = 199;
          break;
        case 120:
          seed = 140;
          break;
        case 121:
          seed = 12;
          break;
        case 122:
          seed = 85;
          break;
        case 123:
          seed = 141;
          break;
        case 124:
          seed = 17;
          break;
        case 125:
          seed = 109;
          break;
        case 126:
          seed = 211;
          break;
        case 127:
          seed = 171;
          break;
        case 128:
          seed = 28;
          break;
        case 129:
          seed = 169;
          break;
        case 130:
          seed = 20;
          break;
        case 131:
          seed = 146;
          break;
        case 132:
          seed = 170;
          break;
        case 133:
          seed = 33;
          break;
        case 134:
          seed = 133;
          break;
        case 135:
          seed = 126;
          break;
        case 136:
          seed = 9;
          break;
        case 137:
          seed = 181;
          break;
        case 138:
          seed = 76;
          break;
        case 139:
          seed = 88;
          break;
        case 140:
          seed = 250;
          break;
        case 141:
          seed = 67;
          break;
        case 142:
          seed = 157;
          break;
        case 143:
          seed = 162;
          break;
        case 144:
          seed = 183;
          break;
        case 145:
          seed = 30;
          break;
        case 146:
          seed = 52;
          break;
        case 147:
          seed = 245;
          break;
        case 148:
          seed = 14;
          break;
        case 149:
          seed = 65;
          break;
        case 150:
          seed = 7;
          break;
        case 151:
          seed = 227;
          break;
        case 152:
          seed = 221;
          break;
        case 153:
          seed = 112;
          break;
        case 154:
          seed = 46;
          break;
        case 155:
          seed = 118;
          break;
        case 156:
          seed = 36;
          break;
        case 157:
          seed = 73;
          break;
        case 158:
          seed = 55;
          break;
        case 159:
          seed = 6;
          break;
        case 160:
          seed = 135;
          break;
        case 161:
          seed = 200;
          break;
        case 162:
          seed = 4;
          break;
        case 163:
          seed = 138;
          break;
        case 164:
          seed = 241;
          break;
        case 165:
          seed = 11;
          break;
        case 166:
          seed = 42;
          break;
        case 167:
          seed = 231;
          break;
        case 168:
          seed = 13;
          break;
        case 169:
          seed = 230;
          break;
        case 170:
          seed = 115;
          break;
        case 171:
          seed = 212;
          break;
        case 172:
          seed = 144;
          break;
        case 173:
          seed = 136;
          break;
        case 174:
          seed = 168;
          break;
        case 175:
          seed = 139;
          break;
        case 176:
          seed = 97;
          break;
        case 177:
          seed = 113;
          break;
        case 178:
          seed = 203;
          break;
        case 179:
          seed = 156;
          break;
        case 180:
          seed = 89;
          break;
        case 181:
          seed = 158;
          break;
        case 182:
          seed = 0;
          break;
        case 183:
          seed = 102;
          break;
        case 184:
          seed = 80;
          break;
        case 185:
          seed = 239;
          break;
        case 186:
          seed = 167;
          break;
        case 187:
          seed = 210;
          break;
        case 188:
          seed = 235;
          break;
        case 189:
          seed = 39;
          break;
        case 190:
          seed = 176;
          break;
        case 191:
          seed = 225;
          break;
        case 192:
          seed = 143;
          break;
        case 193:
          seed = 50;
          break;
        case 194:
          seed = 205;
          break;
        case 195:
          seed = 202;
          break;
        case 196:
          seed = 49;
          break;
        case 197:
          seed = 59;
          break;
        case 198:
          seed = 95;
          break;
        case 199:
          seed = 217;
          break;
        case 200:
          seed = 58;
          break;
        case 201:
          seed = 75;
          break;
        case 202:
          seed = 201;
          break;
        case 203:
          seed = 149;
          break;
        case 204:
          seed = 104;
          break;
        case 205:
          seed = 47;
          break;
        case 206:
          seed = 69;
          break;
        case 207:
          seed = 233;
          break;
        case 208:
          seed = 213;
          break;
        case 209:
          seed = 196;
          break;
        case 210:
          seed = 214;
          break;
        case 211:
          seed = 248;
          break;
        case 212:
          seed = 32;
          break;
        case 213:
          seed = 185;
          break;
        case 214:
          seed = 105;
          break;
        case 215:
          seed = 251;
          break;
        case 216:
          seed = 98;
          break;
        case 217:
          seed = 240;
          break;
        case 218:
          seed = 37;
          break;
        case 219:
          seed = 51;
          break;
        case 220:
          seed = 56;
          break;
        case 221:
          seed = 21;
          break;
        case 222:
          seed = 8;
          break;
        case 223:
          seed = 23;
          break;
        case 224:
          seed = 134;
          break;
        case 225:
          seed = 152;
          break;
        case 226:
          seed = 204;
          break;
        case 227:
          seed = 187;
          break;
        case 228:
          seed = 195;
          break;
        case 229:
          seed = 249;
          break;
        case 230:
          seed = 123;
          break;
        case 231:
          seed = 147;
          break;
        case 232:
          seed = 93;
          break;
        case 233:
          seed = 192;
          break;
        case 234:
          seed = 215;
          break;
        case 235:
          seed = 64;
          break;
        case 236:
          seed = 120;
          break;
        case 237:
          seed = 186;
          break;
        case 238:
          seed = 16;
          break;
        case 239:
          seed = 15;
          break;
        case 240:
          seed = 86;
          break;
        case 241:
          seed = 252;
          break;
        case 242:
          seed = 188;
          break;
        case 243:
          seed = 155;
          break;
        case 244:
          seed = 114;
          break;
        case 245:
          seed = 142;
          break;
        case 246:
          seed = 166;
          break;
        case 247:
          seed = 159;
          break;
        case 248:
          seed = 87;
          break;
        case 249:
          seed = 132;
          break;
        case 250:
          seed = 151;
          break;
        case 251:
          seed = 150;
          break;
        case 252:
          seed = 70;
          break;
        case 253:
          seed = 229;
          break;
        case 254:
          seed = 197;
          break;
        default:
          seed = 18;
          break;
      }
      int mixed = keyBits ^ salt;
      int evenKey = (mixed & 0xFF) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
