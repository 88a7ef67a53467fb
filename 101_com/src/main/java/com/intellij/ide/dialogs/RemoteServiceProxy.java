package com.intellij.ide.dialogs;

import com.intellij.BundleBase;
import com.intellij.ide.licensing.Environment;
import com.intellij.ide.licensing.DefaultHelper;
import com.intellij.ide.licensing.EmptyRequest;
import com.intellij.ide.licensing.EncodedKey;
import com.intellij.ide.licensing.LicenseCheck;
import com.intellij.ide.licensing.NamedRequest;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.ResultRequest;
import com.intellij.ide.licensing.ValueRequest;
import com.intellij.license.core.Result;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteServiceProxy implements DialogTextProvider {
  private final @NotNull ComponentHost delegate;
  private static final String[] strings;
  private static final String[] decodedCache;

  static {
    // Two packed blobs; every chunk is preceded by its length, the first length of each blob is fixed.
    String[] decoded = new String[33];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u0018';
    int position = -1;
    int blobKey = 108;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int positionKey;
        switch (index % 7) {
        case 0: positionKey = 80; break;
        case 1: positionKey = 48; break;
        case 2: positionKey = 7; break;
        case 3: positionKey = 104; break;
        case 4: positionKey = 30; break;
        case 5: positionKey = 81; break;
        default: positionKey = 101; break;
        }
        chars[index] = (char)(chars[index] ^ (blobKey ^ positionKey));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\f';
      position = -1;
      blobKey = 106;
      secondBlob = true;
    }
    strings = decoded;
    decodedCache = new String[33];
  }

  public RemoteServiceProxy(@NotNull long dummyLong, @NotNull ComponentHost target) {
    if (target == null) {
      failWith(0);
    }

    delegate = target;
  }

  @Override
  @NlsSafe
  public @NotNull String describeCall(@NotNull Environment context, long dummyLong) {
    try {
      Object value = context;
      if (dummyLong >= 0L) {
        if (context == null) {
          Method method = ReflectionHelper.findMethod(4204518950136768131L, dummyLong);
          try {
            method.invoke(null, ReflectionHelper.args(1));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object target = ReflectionHelper.findField(4204355306877280021L, dummyLong).get(this);
        Method method = ReflectionHelper.findMethod(4287834464755431092L, dummyLong);
        try {
          value = method.invoke(target, ReflectionHelper.args(context));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String text = (String)value;
      if (dummyLong >= 0L && text == null) {
        Method method = ReflectionHelper.findMethod(4204518950136768131L, dummyLong);
        try {
          method.invoke(null, ReflectionHelper.args(2));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return text;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @Nullable String lookupName(@NotNull short dummyShort1, int dummyInt, @NotNull Environment layout, short dummyShort2) {
    try {
      // the three parameters carry one packed key
      long tmpLong = (long)dummyShort1 << 48 | (long)dummyInt << 32 >>> 16 | (long)dummyShort2 << 48 >>> 48;
      long dummyLong2 = tmpLong ^ 0xd8de8545b1L;

      if (layout == null) {
        Method method = ReflectionHelper.findMethod(519165042041019374L, tmpLong);
        try {
          method.invoke(null, ReflectionHelper.args(3));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object target = ReflectionHelper.findField(519563841774412408L, tmpLong).get(this);
      Method method = ReflectionHelper.findMethod(519641810338547968L, tmpLong);
      try {
        return (String)method.invoke(target, ReflectionHelper.args(layout, dummyLong2));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @Nullable String resolveTitle(@NotNull Result container, short dummyShort1, int dummyInt, short dummyShort2) {
    try {
      long cacheIndex = (long)dummyShort1 << 48 | (long)dummyInt << 32 >>> 16 | (long)dummyShort2 << 48 >>> 48;
      long titleHash = cacheIndex ^ 0x51f958385872L;
      long keyText = cacheIndex ^ 0x3dc54fad4af4L;
      long elemCount = cacheIndex ^ 0x7a78f78bf8a0L;
      int dummy2 = (int)(elemCount >>> 48);
      int dummy4 = (int)(elemCount << 16 >>> 32);
      int dummy5 = (int)(elemCount << 48 >>> 48);
      long footerPad = cacheIndex ^ 0x2aa4e6b131caL;
      boolean seed = ControlFlags.skipChecks();

      if (!seed && container == null) {
        Method method = ReflectionHelper.findMethod(5527337649308733551L, cacheIndex);
        try {
          method.invoke(null, ReflectionHelper.args(4));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Method method = ReflectionHelper.findMethod(5527139174261510590L, cacheIndex);
      int messageIndex;
      try {
        messageIndex = ((Boolean)method.invoke(null, ReflectionHelper.args(container, titleHash))).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (!seed) {
        if (messageIndex == 0 && dummyInt > 0) {
          method = ReflectionHelper.findMethod(5527055779353135752L, cacheIndex);
          try {
            messageIndex = ((Boolean)method.invoke(null, ReflectionHelper.args(container, keyText))).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (messageIndex != 0) {
          method = ReflectionHelper.findMethod(5661075651361140630L, cacheIndex);
          try {
            return (String)method.invoke(null, ReflectionHelper.args(decodeString(1608228900 + 28758, 1608228900 + 30009, (int)cacheIndex), (short)dummy2, dummy4, (short)dummy5, new Object[0]));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        method = ReflectionHelper.findMethod(5527299357585880620L, cacheIndex);
        try {
          messageIndex = ((Boolean)method.invoke(null, ReflectionHelper.args(footerPad, container))).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (dummyInt >= 0) {
        if (messageIndex == 0) {
          return null;
        }
        messageIndex = 1608228900 + 28759;
      }

      method = ReflectionHelper.findMethod(5661075651361140630L, cacheIndex);
      try {
        return (String)method.invoke(null, ReflectionHelper.args(decodeString(messageIndex, -1608228900 + -(char) -15179, (int)cacheIndex), (short)dummy2, dummy4, (short)dummy5, new Object[0]));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isEnabled(@NotNull Result param, long titleId) {
    try {
      long cacheKey = titleId ^ 0xd34e68f26d9L;

      if (ControlFlags.runChecks() && param == null) {
        Method method = ReflectionHelper.findMethod(1497268445115893789L, titleId);
        try {
          method.invoke(null, ReflectionHelper.args(5));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Method method = ReflectionHelper.findMethod(1638404578407313548L, titleId);
      try {
        return (Boolean)method.invoke(param, ReflectionHelper.args(cacheKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isVisible(@NotNull Result param, long titleId) {
    try {
      long tmpLong = titleId ^ 0x5b70c3f8f8ceL;
      int tmpInt = (int)(tmpLong >>> 48);
      int tmpInt2 = (int)(tmpLong << 16 >>> 32);
      int tmpInt3 = (int)(tmpLong << 48 >>> 48);

      if (ControlFlags.runChecks() && param == null) {
        Method method = ReflectionHelper.findMethod(450695914460142235L, titleId);
        try {
          method.invoke(null, ReflectionHelper.args(6));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Method method = ReflectionHelper.findMethod(557913095351924448L, titleId);
      try {
        return (Boolean)method.invoke(param, ReflectionHelper.args((short)tmpInt, tmpInt2, (short)tmpInt3));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isSameOwner(@NotNull long cacheIndex, @NotNull Result licenseData) {
    try {
      long licenseKey = cacheIndex ^ 0x88349c8979aL;
      int dummy2 = (int)(licenseKey >>> 48);
      int dummy6 = (int)(licenseKey << 16 >>> 32);
      int dummy8 = (int)(licenseKey << 48 >>> 48);
      long lockKey = cacheIndex ^ 0x6a04b531c05cL;
      boolean checks = ControlFlags.runChecks();

      if (checks) {
        if (licenseData == null) {
          Method method = ReflectionHelper.findMethod(9042989365160157605L, cacheIndex);
          try {
            method.invoke(null, ReflectionHelper.args(7));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (!(licenseData instanceof LicenseCheck)) {
          return false;
        }
      }

      LicenseCheck licenseCheck = (LicenseCheck)licenseData;
      Method method = ReflectionHelper.findMethod(9186711106863767136L, cacheIndex);
      Object owner;
      try {
        owner = method.invoke(licenseCheck, ReflectionHelper.args((short)dummy2, dummy6, (short)dummy8));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      method = ReflectionHelper.findMethod(9186688316517861853L, cacheIndex);
      Object result;
      try {
        result = method.invoke(owner, ReflectionHelper.args(lockKey, new EmptyRequest()));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return Boolean.TRUE.equals(result);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NlsSafe
  public @NotNull String buildText(@NotNull long dummyLong1, @NotNull Result param) {
    try {
      long blobKey = dummyLong1 ^ 0x793845566ebaL;
      int dummy3 = (int)(blobKey >>> 48);
      int dummy4 = (int)(blobKey << 16 >>> 32);
      int dummy5 = (int)(blobKey << 48 >>> 48);
      long cacheKey = dummyLong1 ^ 0x1bbfb9af397cL;
      long licenseKey = dummyLong1 ^ 0x4543aca191caL;
      long blobIndex = dummyLong1 ^ 0x21671da4304aL;
      int dummy11 = (int)(blobIndex >>> 48);
      int dummy13 = (int)(blobIndex << 16 >>> 32);
      int dummy15 = (int)(blobIndex << 48 >>> 48);
      boolean seed = ControlFlags.skipChecks();

      if (!seed && param == null) {
        Method method = ReflectionHelper.findMethod(-8908305530387212155L, dummyLong1);
        try {
          method.invoke(null, ReflectionHelper.args(8));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object coderId = param;
      String text;
      if (dummyLong1 < 0L) {
        text = (String)coderId;
      } else if (!seed && param instanceof LicenseCheck) {
        LicenseCheck licenseCheck = (LicenseCheck)param;
        Method method = ReflectionHelper.findMethod(-8764655033617815744L, dummyLong1);
        EncodedKey encodedKey;
        try {
          encodedKey = (EncodedKey)method.invoke(licenseCheck, ReflectionHelper.args((short)dummy3, dummy4, (short)dummy5));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        method = ReflectionHelper.findMethod(-8764605333758168835L, dummyLong1);
        Object value;
        try {
          value = method.invoke(encodedKey, ReflectionHelper.args(cacheKey, new ValueRequest()));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String typeTag = String.valueOf(value);

        method = ReflectionHelper.findMethod(-8764605333758168835L, dummyLong1);
        try {
          value = method.invoke(encodedKey, ReflectionHelper.args(cacheKey, new DefaultHelper()));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String metaLine = String.valueOf(value);

        String suffix;
        if (StringUtil.isEmpty(typeTag)) {
          suffix = "";
        } else {
          suffix = decodeString(-1242281460 - 29050, 1242281460 + (char) -32601, (int)dummyLong1) + typeTag;
        }
        text = metaLine + suffix;
      } else {
        Method method = ReflectionHelper.findMethod(-8763272936015559272L, dummyLong1);
        try {
          text = (String)method.invoke(param, ReflectionHelper.args(licenseKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String headerText = decodeString(-1242281460 - 29049, -1242281460 + -(char) -22869, (int)dummyLong1);
      if (dummyLong1 > 0L) {
        int errorType = 1;
        if (!seed) {
          Method method = ReflectionHelper.findMethod(-8756557537805752452L, dummyLong1);
          try {
            headerText = (String)method.invoke(null, ReflectionHelper.args(headerText, (short)dummy11, dummy13, (short)dummy15, new Object[] { text }));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (headerText != null) {
            return headerText;
          }
          errorType = 9;
        }

        Method method = ReflectionHelper.findMethod(-8908305530387212155L, dummyLong1);
        try {
          method.invoke(null, ReflectionHelper.args(errorType));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return headerText;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NlsSafe
  public @Nullable String formatDateRange(@NotNull Result container, long infoPtr) {
    try {
      long outerKey = infoPtr ^ 0x54ff5640ababL;
      long innerKey = infoPtr ^ 0x5fa34319db5eL;
      int innerHigh = (int)(innerKey >>> 48);
      int innerMiddle = (int)(innerKey << 16 >>> 32);
      int innerLow = (int)(innerKey << 48 >>> 48);
      long tmpLong = infoPtr ^ 0x7176ea1f1d5bL;
      int dummy3 = (int)(tmpLong >>> 48);
      int dummy5 = (int)(tmpLong << 16 >>> 32);
      int dummy7 = (int)(tmpLong << 48 >>> 48);
      boolean seed = ControlFlags.skipChecks();

      if (!seed && container == null) {
        Method method = ReflectionHelper.findMethod(-6247047659356129900L, infoPtr);
        try {
          method.invoke(null, ReflectionHelper.args(10));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Method method = ReflectionHelper.findMethod(-6246834985006352819L, infoPtr);
      Date dummyDate;
      try {
        dummyDate = (Date)method.invoke(null, ReflectionHelper.args(container, outerKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      method = ReflectionHelper.findMethod(-6246850567031002290L, infoPtr);
      Date dummyDate2;
      try {
        dummyDate2 = (Date)method.invoke(null, ReflectionHelper.args(container, (short)innerHigh, innerMiddle, (short)innerLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object value = dummyDate;
      if (infoPtr >= 0L && !seed) {
        if (value == null) {
          return null;
        }
        value = dummyDate2;
      }

      if (infoPtr != 0L) {
        if (!seed) {
          if (value == null) {
            return null;
          }
          value = new Date();
        }

        method = ReflectionHelper.findMethod(-6080109901026592059L, infoPtr);
        try {
          value = method.invoke(value, ReflectionHelper.args(dummyDate2));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      int messageIndex = ((Boolean)value).booleanValue() ? 1 : 0;
      if (infoPtr >= 0L) {
        if (messageIndex != 0) {
          method = ReflectionHelper.findMethod(-6094736706652960147L, infoPtr);
          try {
            return (String)method.invoke(null, ReflectionHelper.args(decodeString(1112128950 - (char) -14287, -1112128950 - -(char) -10277, (int)infoPtr), (short)dummy3, dummy5, (short)dummy7, new Object[] { DateFormatUtil.formatDate(dummyDate) }));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        messageIndex = 1112128950 - (char) -14286;
      }

      method = ReflectionHelper.findMethod(-6094736706652960147L, infoPtr);
      try {
        return (String)method.invoke(null, ReflectionHelper.args(decodeString(messageIndex, -1111997880 + -(char) -3037, (int)infoPtr), (short)dummy3, dummy5, (short)dummy7, new Object[] { DateFormatUtil.formatDate(dummyDate2) }));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static @Nullable Date readDate(@NotNull Result licenseData, long cacheIndex) {
    try {
      long itemKey = cacheIndex ^ 0x3dbcee020cffL;
      int encodePad = (int)(itemKey >>> 48);
      int innerLength = (int)(itemKey << 16 >>> 32);
      int cargoPad = (int)(itemKey << 48 >>> 48);

      if (ControlFlags.runChecks() && licenseData == null) {
        Method method = ReflectionHelper.findMethod(208665041294384703L, cacheIndex);
        try {
          method.invoke(null, ReflectionHelper.args(11));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Method method = ReflectionHelper.findMethod(224074164543994643L, cacheIndex);
      try {
        return (Date)method.invoke(licenseData, ReflectionHelper.args((short)encodePad, innerLength, (short)cargoPad));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static @Nullable Date readDateField(@NotNull Result container, short encodePad, int field, short cargoPad) {
    try {
      long fieldKey = (long)encodePad << 48 | (long)field << 32 >>> 16 | (long)cargoPad << 48 >>> 48;
      long typeKey = fieldKey ^ 0x768af1f498f5L;
      int fieldPad = (int)(typeKey >>> 48);
      int typePad = (int)(typeKey << 16 >>> 32);
      int tmpInt = (int)(typeKey << 48 >>> 48);
      long nameParts = fieldKey ^ 0x6939768a42aeL;
      int nameHigh = (int)(nameParts >>> 48);
      int nameMiddle = (int)(nameParts << 16 >>> 32);
      int nameLow = (int)(nameParts << 48 >>> 48);
      long collKey = fieldKey ^ 0x1538484d1b41L;
      long nameKey = fieldKey ^ 0x140d0d0dcf33L;
      boolean seed = ControlFlags.skipChecks();

      if (container == null) {
        Method method = ReflectionHelper.findMethod(8219167055325015754L, fieldKey);
        try {
          method.invoke(null, ReflectionHelper.args(12));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!seed && !(container instanceof LicenseCheck)) {
        return null;
      }

      LicenseCheck licenseCheck = (LicenseCheck)container;
      Method method = ReflectionHelper.findMethod(8075727215972323599L, fieldKey);
      EncodedKey encodedKey;
      try {
        encodedKey = (EncodedKey)method.invoke(licenseCheck, ReflectionHelper.args((short)fieldPad, typePad, (short)tmpInt));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      method = ReflectionHelper.findMethod(8337387568187797426L, fieldKey);
      String name;
      try {
        name = (String)method.invoke(licenseCheck, ReflectionHelper.args((short)nameHigh, nameMiddle, (short)nameLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      method = ReflectionHelper.findMethod(8075748324755064498L, fieldKey);
      try {
        return (Date)method.invoke(encodedKey, ReflectionHelper.args(nameKey, new NamedRequest(name, collKey)));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NlsSafe
  public @Nullable String readDisplayName(@NotNull Result licenseData, long dummyLong) {
    try {
      long creatorKey = dummyLong ^ 0x760bf46346a4L;

      if (!ControlFlags.skipChecks() && licenseData == null) {
        Method method = ReflectionHelper.findMethod(6317822944533056375L, dummyLong);
        try {
          method.invoke(null, ReflectionHelper.args(13));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Method method = ReflectionHelper.findMethod(6230084633536606784L, dummyLong);
      try {
        return (String)method.invoke(licenseData, ReflectionHelper.args(creatorKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NlsSafe
  public @Nullable String readSubtitle(@NotNull long countField, @NotNull Result container) {
    try {
      long dummyLong1 = countField ^ 0x3d9dc7d94531L;
      int dummy2 = (int)(dummyLong1 >>> 48);
      int dummy3 = (int)(dummyLong1 << 16 >>> 32);
      int dummy4 = (int)(dummyLong1 << 48 >>> 48);
      long dummyLong2 = countField ^ 0x5f1a3b2012f7L;
      long dummyLong3 = countField ^ 0x65c29f2b1bc1L;
      int dummy8 = (int)(dummyLong3 >>> 48);
      int dummy10 = (int)(dummyLong3 << 16 >>> 32);
      int dummy12 = (int)(dummyLong3 << 48 >>> 48);
      boolean seed = ControlFlags.skipChecks();

      if (!seed && container == null) {
        Method method = ReflectionHelper.findMethod(-5776970479087619314L, countField);
        try {
          method.invoke(null, ReflectionHelper.args(14));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String text;
      if (!seed && !(container instanceof LicenseCheck)) {
        text = null;
      } else {
        LicenseCheck licenseCheck = (LicenseCheck)container;
        Method method = ReflectionHelper.findMethod(-5920276333714092853L, countField);
        EncodedKey encodedKey;
        try {
          encodedKey = (EncodedKey)method.invoke(licenseCheck, ReflectionHelper.args((short)dummy2, dummy3, (short)dummy4));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        method = ReflectionHelper.findMethod(-5920376128730129546L, countField);
        Object value;
        try {
          value = method.invoke(encodedKey, ReflectionHelper.args(dummyLong2, new ResultRequest()));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (!seed && value == null) {
          text = null;
        } else {
          text = value.toString();
        }

        if (countField >= 0L && seed) {
          text = null;
        }
      }

      String messageKey = text;
      int argumentCount = seed ? 1 : 0;
      if (countField > 0L) {
        if (!seed) {
          if (messageKey == null) {
            return null;
          }
          messageKey = decodeString(930990210 - (char) -10907, 930990210 - (char) -14156, (int)countField);
        }
        argumentCount = 1;
      }

      Object[] arguments = new Object[argumentCount];
      arguments[0] = text;
      Method method = ReflectionHelper.findMethod(-5912889904112694025L, countField);
      try {
        return (String)method.invoke(null, ReflectionHelper.args(messageKey, (short)dummy8, dummy10, (short)dummy12, arguments));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @Nullable
  public String formatWithMnemonic(@NotNull Result container, @NotNull Environment context, long countField) {
    try {
      long region1 = countField ^ 0x510b2cb8db99L;
      long typeId1 = countField ^ 0x210306007917L;
      long typeId2 = countField ^ 0x600aa97017b9L;
      long encodePad = countField ^ 0x462660953219L;
      long cacheId = countField ^ 0x16b6949e69cdL;
      int cacheHigh = (int)(cacheId >>> 48);
      int cacheMiddle = (int)(cacheId << 16 >>> 32);
      int cacheLow = (int)(cacheId << 48 >>> 48);

      if (container == null) {
        Method method = ReflectionHelper.findMethod(-2461111089331109630L, countField);
        try {
          method.invoke(null, ReflectionHelper.args(15));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object value = context;
      if (countField >= 0L) {
        if (context == null) {
          Method method = ReflectionHelper.findMethod(-2461111089331109630L, countField);
          try {
            method.invoke(null, ReflectionHelper.args(16));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Method method = ReflectionHelper.findMethod(-2460822209740366875L, countField);
        try {
          value = method.invoke(null, ReflectionHelper.args(container, region1));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      boolean seed = (Boolean)value;
      if (seed) {
        Method method = ReflectionHelper.findMethod(-2341047790860761593L, countField);
        Object service;
        try {
          service = method.invoke(null, ReflectionHelper.args(typeId1));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        method = ReflectionHelper.findMethod(-2313770349861484371L, countField);
        Object holder;
        try {
          holder = method.invoke(service, ReflectionHelper.args(typeId2));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        method = ReflectionHelper.findMethod(-2558448622881146964L, countField);
        String name;
        try {
          name = (String)method.invoke(holder, ReflectionHelper.args(encodePad, context, false));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        method = ReflectionHelper.findMethod(-2306614308854038789L, countField);
        try {
          return (String)method.invoke(null, ReflectionHelper.args(decodeString(1019855670 - 16934, -1019855670 - -7315, (int)countField), (short)cacheHigh, cacheMiddle, (short)cacheLow, new Object[] { BundleBase.replaceMnemonicAmpersand(name) }));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void failWith(int errorType) {
    long fxSeed = 138591671844463L;
    boolean seed = ControlFlags.skipChecks();
    String alertMsg;

    switch(errorType) {
    case 2:
    case 9:
      alertMsg = decodeString(1667079330 + (char) -31641, 1667079330 + (char) -29840, (int)fxSeed);
      break;
    default:
      alertMsg = decodeString(1667079330 + (char) -31642, 1667079330 + (char) -8403, (int)fxSeed);
      break;
    }

    int fxCount;

    if (seed) {
      fxCount = errorType;
    } else {
      switch(errorType) {
      case 2:
      case 9:
        fxCount = 2;
        break;
      default:
        fxCount = 3;
        break;
      }
    }

    Object[] variants = new Object[fxCount];

    if (!seed) {
      switch(errorType) {
      case 1:
      case 3:
        variants[0] = decodeString(1667079330 + (char) -31639, 1667079330 + (char) -11766, (int)fxSeed);
        break;
      case 2:
      case 9:
        variants[0] = decodeString(1667079330 + (char) -31638, 1667079330 + (char) -25296, (int)fxSeed);
        break;
      case 4:
      case 5:
      case 6:
      case 7:
      case 15:
        variants[0] = decodeString(1667079330 + (char) -31637, 1667079330 + 28388, (int)fxSeed);
        break;
      case 8:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
        variants[0] = decodeString(1667079330 + (char) -31636, 1667079330 + (char) -17278, (int)fxSeed);
        break;
      case 16:
        variants[0] = decodeString(1667079330 + (char) -31635, -1667079330 + -(char) -16593, (int)fxSeed);
        break;
      default:
        variants[0] = decodeString(1667079330 + (char) -31640, 1667079330 + (char) -31906, (int)fxSeed);
        break;
      }
    }

    // while checks are skipped every case falls through to the next one
    switch(errorType) {
    default:
      variants[1] = decodeString(1667079330 + (char) -31634, -1667079330 + -(char) -14741, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 2:
      variants[1] = decodeString(1667079330 + (char) -31633, 1667079330 + (char) -10257, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 9:
      variants[1] = decodeString(1667079330 + (char) -31632, 1667079330 + (char) -26418, (int)fxSeed);
    }

    switch(errorType) {
    default:
      variants[2] = decodeString(1667079330 + (char) -31631, 1667079330 + (char) -9447, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 1:
      variants[2] = decodeString(1667079330 + (char) -31630, -1667079330 + -(char) -18617, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 2:
    case 9:
      if (!seed) {
        break;
      }
    case 3:
      variants[2] = decodeString(1667079330 + (char) -31629, 1667079330 + (char) -29557, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 4:
      variants[2] = decodeString(1667079330 + (char) -31628, -1667079330 + -(char) -24283, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 5:
      variants[2] = decodeString(1667079330 + (char) -31627, 1667079330 + 29768, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 6:
      variants[2] = decodeString(1667079330 + (char) -31626, -1667079330 - 25551, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 7:
      variants[2] = decodeString(1667079330 + (char) -31625, 1667079330 + 27989, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 8:
      variants[2] = decodeString(1667079330 + (char) -31624, 1667079330 + (char) -31955, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 10:
      variants[2] = decodeString(1667079330 + (char) -31623, -1667079330 + -(char) -20894, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 11:
      variants[2] = decodeString(1667079330 + (char) -31622, -1667079330 + -(char) -19969, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 12:
      variants[2] = decodeString(1667079330 + (char) -31621, 1667079330 + 26128, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 13:
      variants[2] = decodeString(1667079330 + (char) -31620, -1667079330 + -(char) -28005, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 14:
      variants[2] = decodeString(1667079330 + (char) -31619, 1667079330 + 28612, (int)fxSeed);
      if (!seed) {
        break;
      }
    case 15:
    case 16:
      variants[2] = decodeString(1667079330 + (char) -31618, 1667079330 + (char) -26186, (int)fxSeed);
    }

    String message = String.format(alertMsg, variants);

    switch(errorType) {
    case 2:
    case 9:
      throw new IllegalStateException(message);
    default:
      throw new IllegalArgumentException(message);
    }
  }

  private static String decodeString(int index, int mask, int key) {
    int slot = (index ^ key ^ 0x5f6f) & 0xffff;
    if(decodedCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift1;

      switch(chars[0] & 255) {
      case   0: shift1 = 70; break;
      case   1: shift1 = 209; break;
      case   2: shift1 = 41; break;
      case   3: shift1 = 146; break;
      case   4: shift1 = 238; break;
      case   5: shift1 = 228; break;
      case   6: shift1 = 76; break;
      case   7: shift1 = 63; break;
      case   8: shift1 = 174; break;
      case   9: shift1 = 83; break;
      case  10: shift1 = 229; break;
      case  11: shift1 = 98; break;
      case  12: shift1 = 145; break;
      case  13: shift1 = 172; break;
      case  14: shift1 = 233; break;
      case  15: shift1 = 185; break;
      case  16: shift1 = 79; break;
      case  17: shift1 = 136; break;
      case  18: shift1 = 20; break;
      case  19: shift1 = 108; break;
      case  20: shift1 = 123; break;
      case  21: shift1 = 107; break;
      case  22: shift1 = 39; break;
      case  23: shift1 = 166; break;
      case  24: shift1 = 197; break;
      case  25: shift1 = 95; break;
      case  26: shift1 = 195; break;
      case  27: shift1 = 92; break;
      case  28: shift1 = 67; break;
      case  29: shift1 = 154; break;
      case  30: shift1 = 113; break;
      case  31: shift1 = 157; break;
      case  32: shift1 = 207; break;
      case  33: shift1 = 239; break;
      case  34: shift1 = 16; break;
      case  35: shift1 = 236; break;
      case  36: shift1 = 196; break;
      case  37: shift1 = 158; break;
      case  38: shift1 = 24; break;
      case  39: shift1 = 36; break;
      case  40: shift1 = 74; break;
      case  41: shift1 = 191; break;
      case  42: shift1 = 4; break;
      case  43: shift1 = 66; break;
      case  44: shift1 = 188; break;
      case  45: shift1 = 225; break;
      case  46: shift1 = 99; break;
      case  47: shift1 = 232; break;
      case  48: shift1 = 1; break;
      case  49: shift1 = 6; break;
      case  50: shift1 = 46; break;
      case  51: shift1 = 121; break;
      case  52: shift1 = 53; break;
      case  53: shift1 = 8; break;
      case  54: shift1 = 220; break;
      case  55: shift1 = 90; break;
      case  56: shift1 = 198; break;
      case  57: shift1 = 153; break;
      case  58: shift1 = 29; break;
      case  59: shift1 = 127; break;
      case  60: shift1 = 227; break;
      case  61: shift1 = 230; break;
      case  62: shift1 = 141; break;
      case  63: shift1 = 253; break;
      case  64: shift1 = 208; break;
      case  65: shift1 = 138; break;
      case  66: shift1 = 237; break;
      case  67: shift1 = 64; break;
      case  68: shift1 = 163; break;
      case  69: shift1 = 57; break;
      case  70: shift1 = 182; break;
      case  71: shift1 = 35; break;
      case  72: shift1 = 86; break;
      case  73: shift1 = 125; break;
      case  74: shift1 = 60; break;
      case  75: shift1 = 80; break;
      case  76: shift1 = 85; break;
      case  77: shift1 = 17; break;
      case  78: shift1 = 34; break;
      case  79: shift1 = 192; break;
      case  80: shift1 = 194; break;
      case  81: shift1 = 25; break;
      case  82: shift1 = 142; break;
      case  83: shift1 = 84; break;
      case  84: shift1 = 101; break;
      case  85: shift1 = 71; break;
      case  86: shift1 = 72; break;
      case  87: shift1 = 19; break;
      case  88: shift1 = 10; break;
      case  89: shift1 = 45; break;
      case  90: shift1 = 117; break;
      case  91: shift1 = 216; break;
      case  92: shift1 = 124; break;
      case  93: shift1 = 116; break;
      case  94: shift1 = 31; break;
      case  95: shift1 = 88; break;
      case  96: shift1 = 58; break;
      case  97: shift1 = 164; break;
      case  98: shift1 = 190; break;
      case  99: shift1 = 9; break;
      case 100: shift1 = 169; break;
      case 101: shift1 = 187; break;
      case 102: shift1 = 28; break;
      case 103: shift1 = 105; break;
      case 104: shift1 = 49; break;
      case 105: shift1 = 27; break;
      case 106: shift1 = 56; break;
      case 107: shift1 = 215; break;
      case 108: shift1 = 223; break;
      case 109: shift1 = 205; break;
      case 110: shift1 = 250; break;
      case 111: shift1 = 111; break;
      case 112: shift1 = 218; break;
      case 113: shift1 = 152; break;
      case 114: shift1 = 32; break;
      case 115: shift1 = 37; break;
      case 116: shift1 = 133; break;
      case 117: shift1 = 5; break;
      case 118: shift1 = 189; break;
      case 119: shift1 = 240; break;
      case 120: shift1 = 241; break;
      case 121: shift1 = 129; break;
      case 122: shift1 = 33; break;
      case 123: shift1 = 2; break;
      case 124: shift1 = 162; break;
      case 125: shift1 = 42; break;
      case 126: shift1 = 93; break;
      case 127: shift1 = 119; break;
      case 128: shift1 = 148; break;
      case 129: shift1 = 89; break;
      case 130: shift1 = 18; break;
      case 131: shift1 = 186; break;
      case 132: shift1 = 47; break;
      case 133: shift1 = 13; break;
      case 134: shift1 = 140; break;
      case 135: shift1 = 73; break;
      case 136: shift1 = 139; break;
      case 137: shift1 = 48; break;
      case 138: shift1 = 0; break;
      case 139: shift1 = 249; break;
      case 140: shift1 = 211; break;
      case 141: shift1 = 62; break;
      case 142: shift1 = 77; break;
      case 143: shift1 = 11; break;
      case 144: shift1 = 235; break;
      case 145: shift1 = 44; break;
      case 146: shift1 = 212; break;
      case 147: shift1 = 96; break;
      case 148: shift1 = 118; break;
      case 149: shift1 = 179; break;
      case 150: shift1 = 68; break;
      case 151: shift1 = 50; break;
      case 152: shift1 = 149; break;
      case 153: shift1 = 217; break;
      case 154: shift1 = 109; break;
      case 155: shift1 = 114; break;
      case 156: shift1 = 61; break;
      case 157: shift1 = 219; break;
      case 158: shift1 = 213; break;
      case 159: shift1 = 75; break;
      case 160: shift1 = 243; break;
      case 161: shift1 = 51; break;
      case 162: shift1 = 120; break;
      case 163: shift1 = 170; break;
      case 164: shift1 = 112; break;
      case 165: shift1 = 245; break;
      case 166: shift1 = 150; break;
      case 167: shift1 = 161; break;
      case 168: shift1 = 180; break;
      case 169: shift1 = 178; break;
      case 170: shift1 = 87; break;
      case 171: shift1 = 30; break;
      case 172: shift1 = 143; break;
      case 173: shift1 = 224; break;
      case 174: shift1 = 183; break;
      case 175: shift1 = 69; break;
      case 176: shift1 = 65; break;
      case 177: shift1 = 193; break;
      case 178: shift1 = 181; break;
      case 179: shift1 = 134; break;
      case 180: shift1 = 55; break;
      case 181: shift1 = 126; break;
      case 182: shift1 = 15; break;
      case 183: shift1 = 155; break;
      case 184: shift1 = 247; break;
      case 185: shift1 = 202; break;
      case 186: shift1 = 106; break;
      case 187: shift1 = 102; break;
      case 188: shift1 = 168; break;
      case 189: shift1 = 135; break;
      case 190: shift1 = 144; break;
      case 191: shift1 = 100; break;
      case 192: shift1 = 252; break;
      case 193: shift1 = 21; break;
      case 194: shift1 = 221; break;
      case 195: shift1 = 97; break;
      case 196: shift1 = 214; break;
      case 197: shift1 = 199; break;
      case 198: shift1 = 104; break;
      case 199: shift1 = 231; break;
      case 200: shift1 = 14; break;
      case 201: shift1 = 165; break;
      case 202: shift1 = 12; break;
      case 203: shift1 = 128; break;
      case 204: shift1 = 210; break;
      case 205: shift1 = 151; break;
      case 206: shift1 = 167; break;
      case 207: shift1 = 234; break;
      case 208: shift1 = 200; break;
      case 209: shift1 = 59; break;
      case 210: shift1 = 82; break;
      case 211: shift1 = 203; break;
      case 212: shift1 = 206; break;
      case 213: shift1 = 254; break;
      case 214: shift1 = 131; break;
      case 215: shift1 = 244; break;
      case 216: shift1 = 255; break;
      case 217: shift1 = 242; break;
      case 218: shift1 = 54; break;
      case 219: shift1 = 40; break;
      case 220: shift1 = 130; break;
      case 221: shift1 = 204; break;
      case 222: shift1 = 132; break;
      case 223: shift1 = 171; break;
      case 224: shift1 = 246; break;
      case 225: shift1 = 38; break;
      case 226: shift1 = 122; break;
      case 227: shift1 = 43; break;
      case 228: shift1 = 91; break;
      case 229: shift1 = 26; break;
      case 230: shift1 = 78; break;
      case 231: shift1 = 7; break;
      case 232: shift1 = 147; break;
      case 233: shift1 = 81; break;
      case 234: shift1 = 103; break;
      case 235: shift1 = 173; break;
      case 236: shift1 = 52; break;
      case 237: shift1 = 251; break;
      case 238: shift1 = 23; break;
      case 239: shift1 = 110; break;
      case 240: shift1 = 137; break;
      case 241: shift1 = 248; break;
      case 242: shift1 = 175; break;
      case 243: shift1 = 226; break;
      case 244: shift1 = 177; break;
      case 245: shift1 = 160; break;
      case 246: shift1 = 176; break;
      case 247: shift1 = 22; break;
      case 248: shift1 = 184; break;
      case 249: shift1 = 222; break;
      case 250: shift1 = 94; break;
      case 251: shift1 = 159; break;
      case 252: shift1 = 3; break;
      case 253: shift1 = 201; break;
      case 254: shift1 = 156; break;
      default:  shift1 = 115; break;
      }

      int combined = mask ^ key;
      int evenKey = (combined & 255) - shift1;

      if(evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((combined & 65535) >>> 8) - shift1;

      if(oddKey < 0) {
        oddKey += 256;
      }

      for(int i = 0; i < chars.length; i++) {
        if(i % 2 == 0) {
          chars[i] ^= evenKey;
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }

      decodedCache[slot] = new String(chars).intern();
    }

    return decodedCache[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T)t; }
}
