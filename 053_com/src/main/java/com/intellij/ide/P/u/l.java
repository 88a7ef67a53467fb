package com.intellij.ide.P.u;

import com.intellij.ide.P.D;
import com.intellij.ide.P.d.PP;
import com.intellij.ide.P.d.PV;
import com.intellij.ide.P.d.Po;
import com.intellij.ide.P.d.Ps;
import com.intellij.ide.P.d.Py;
import com.intellij.ide.P.d.S4;
import com.intellij.ide.P.d.S9;
import com.intellij.ide.P.d.SE;
import com.intellij.ide.P.d.Sj;
import com.intellij.ide.P.d.a;
import com.intellij.ide.P.d.g;
import com.intellij.ide.P.d.h;
import com.intellij.ide.P.d.ii;
import com.intellij.ide.P.p;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class l implements D {
  private final com.intellij.ide.P.R S;
  private final Date P;
  private final int d;
  private final g z;
  private final String C_2;
  private final boolean l;
  private final boolean u;
  private static final String[] a;
  private static final String[] b;

  public l(@NotNull z feedbackItem, @Nullable String edition, @NotNull long stamp, @NotNull File line) {
    try {
      long firstPartKey = stamp ^ 0x2cb436583ddaL;
      long secondPartKey = stamp ^ 0x62f5f9078c40L;
      int secondPartHigh = (int) (secondPartKey >>> 32);
      int secondPartMid = (int) (secondPartKey << 32 >>> 48);
      int secondPartLow = (int) (secondPartKey << 48 >>> 48);
      long licenseKey = stamp ^ 0x689a14f74fcfL;
      long dateKey = stamp ^ 0x175ea5883448L;
      long flagKey = stamp ^ 0x7444cbec9946L;
      int flagHigh = (int) (flagKey >>> 32);
      int flagMid = (int) (flagKey << 32 >>> 48);
      int flagLow = (int) (flagKey << 48 >>> 48);
      long vendorKey = stamp ^ 0xd63660e412L;
      long daysKey = stamp ^ 0x4fee7d106483L;
      int daysHigh = (int) (daysKey >>> 32);
      int daysMid = (int) (daysKey << 32 >>> 48);
      int daysLow = (int) (daysKey << 48 >>> 48);
      long fallbackDaysKey = stamp ^ 0x7184a92142cfL;
      long nameKey = stamp ^ 0x26e82dcac971L;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long infoKey = stamp ^ 0x4271c735125bL;
      String[] flowGuard = C.S_3();
      if (feedbackItem == null) {
        S(0);
      }
      if (line == null) {
        S(1);
      }
      // Methods and fields are resolved through ii by encoded keys.
      Object[] firstPartArgs = ii.a(firstPartKey);
      Method firstPartMethod = ii.d(655595458797222572L, stamp);
      Object firstPart;
      try {
        firstPart = firstPartMethod.invoke(feedbackItem, firstPartArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondPartArgs = ii.a(secondPartHigh, (short) secondPartMid, secondPartLow);
      Method secondPartMethod = ii.d(929872484332218086L, stamp);
      Object secondPart;
      try {
        secondPart = secondPartMethod.invoke(feedbackItem, secondPartArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] licenseArgs = ii.a(firstPart, secondPart, licenseKey);
      Method licenseMethod = ii.d(793853941239275320L, stamp);
      com.intellij.ide.P.R license;
      try {
        license = (com.intellij.ide.P.R) licenseMethod.invoke(null, licenseArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      S = license;
      Object[] dateArgs = ii.a(dateKey);
      Method dateMethod = ii.d(929945566732488790L, stamp);
      Date date;
      try {
        date = (Date) dateMethod.invoke(feedbackItem, dateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Date buildDate = date;
      if (flowGuard == null) {
        buildDate = buildDate != null ? date : new Date();
      }
      P = buildDate;
      C_2 = date != null
          ? new SimpleDateFormat(a(2047051260 - 21994, 2047051260 - 13855, (int) stamp), Locale.US).format(date)
          : "";
      Object[] flagArgs = ii.a(flagHigh, (short) flagMid, flagLow);
      Method flagMethod = ii.d(656497202358625149L, stamp);
      boolean flag;
      try {
        flag = (Boolean) flagMethod.invoke(feedbackItem, flagArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      l = flag;
      Object[] vendorArgs = ii.a(vendorKey);
      Method vendorMethod = ii.d(931714916090455061L, stamp);
      String vendor;
      try {
        vendor = (String) vendorMethod.invoke(feedbackItem, vendorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      u = PluginManagerCore.isDevelopedByJetBrains(vendor);
      Object[] daysArgs = ii.a(daysHigh, (short) daysMid, daysLow);
      Method daysMethod = ii.d(927760631931824248L, stamp);
      int days;
      try {
        days = (Integer) daysMethod.invoke(feedbackItem, daysArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (flowGuard != null) {
        d = 0;
      } else {
        // A zero count is recomputed from the stored date.
        if (days == 0) {
          try {
            Object[] fallbackArgs = ii.a(ii.c(927819809206692872L, stamp).get(this), fallbackDaysKey);
            Method fallbackMethod = ii.d(774071674976793160L, stamp);
            try {
              days = (Integer) fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable ignored) {
          }
        }
        d = days;
      }
      Object licenseValue = ii.c(929720993545286589L, stamp).get(this);
      Object[] nameArgs = ii.a(nameHigh, (short) nameMid, nameLow);
      Method nameMethod = ii.d(658074189205700581L, stamp);
      String name;
      try {
        name = (String) nameMethod.invoke(licenseValue, nameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String absolutePath = new File(line,
          a(2047051260 - 21993, -2047051260 - -19536, (int) stamp) + name
          + a(2047051260 - 21996, 2047051260 - 10578, (int) stamp)).getAbsolutePath();
      z = new h((com.intellij.ide.P.R) ii.c(929720993545286589L, stamp).get(this),
                (Date) ii.c(927819809206692872L, stamp).get(this),
                infoKey,
                (Date) ii.c(927819809206692872L, stamp).get(this),
                edition,
                absolutePath,
                absolutePath);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean P(int keyHigh, short keyMid, int keyLow) {
    try {
      return ii.c(-3921245572314474392L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
          .getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean S_5(int keyHigh, short keyMid, int keyLow) {
    try {
      return ii.c(-1526135803602335176L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
          .getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public com.intellij.S.C.S S(String accountToken, long stamp) {
    long nameKey = stamp ^ 0x721fef071e1fL;
    int nameHigh = (int) (nameKey >>> 32);
    int nameMid = (int) (nameKey << 32 >>> 48);
    int nameLow = (int) (nameKey << 48 >>> 48);
    long recordKey = stamp ^ 0x28cecc07a68aL;
    int recordHigh = (int) (recordKey >>> 32);
    int recordMid = (int) (recordKey << 32 >>> 48);
    int recordLow = (int) (recordKey << 48 >>> 48);
    try {
      Object licenseValue = ii.c(-2627467036964379437L, stamp).get(this);
      Object[] nameArgs = ii.a(nameHigh, (short) nameMid, nameLow);
      Method nameMethod = ii.d(-2427539108865202037L, stamp);
      String name;
      try {
        name = (String) nameMethod.invoke(licenseValue, nameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return new Ps(recordHigh, accountToken, name, (Date) ii.c(-2626139797531903130L, stamp).get(this), (short) recordMid,
                    (Date) ii.c(-2626139797531903130L, stamp).get(this), recordLow);
    } catch (Throwable ignored) {
      return null;
    }
  }

  @Override
  public PV S(int keyHigh, String ticketDescription, long stamp, String authorUsername, short priority, String licenseTermsText, int numberOfPurchases, String supportEmail, int deviceIp, String email, String weirdEmailType) {
    // Создавайте новую запись
    long key = ((long) keyHigh << 32 | (long) priority << 48 >>> 32 | (long) deviceIp << 48 >>> 48) ^ 0x6a4528b69909L;
    return new PV(ticketDescription, stamp, authorUsername, licenseTermsText, numberOfPurchases, (int) (key >>> 32), (short) (int) (key << 32 >>> 48), (int) (key << 48 >>> 48), supportEmail, email, weirdEmailType);
  }

  @Override
  public p S() {
    return item -> {
      try {
        long seed = 123755706284504L;
        long checkKey = seed ^ 0x2a1f53197331L;
        long ownerKey = seed ^ 0x1f7b1b2a404dL;
        long nameKey = seed ^ 0x40924920b805L;
        int nameHigh = (int) (nameKey >>> 32);
        int nameMid = (int) (nameKey << 32 >>> 48);
        int nameLow = (int) (nameKey << 48 >>> 48);
        long matchKey = seed ^ 0x71bcdcb1bc46L;
        long dateKey = seed ^ 0x3ccad9760be2L;
        long expiryKey = seed ^ 0x31fd2350bc65L;
        int expiryHigh = (int) (expiryKey >>> 32);
        int expiryMid = (int) (expiryKey << 32 >>> 48);
        int expiryLow = (int) (expiryKey << 48 >>> 48);
        long validKey = seed ^ 0x6676bcea736cL;
        long codeKey = seed ^ 0x74a710dda547L;
        int codeHigh = (int) (codeKey >>> 32);
        int codeMid = (int) (codeKey << 32 >>> 48);
        int codeLow = (int) (codeKey << 48 >>> 48);
        long parsedKey = seed ^ 0x581d642139e1L;
        long licenseKey = seed ^ 0x72823f8cefe6L;
        long expectedKey = seed ^ 0x61d818ff0248L;
        int expectedHigh = (int) (expectedKey >>> 32);
        int expectedMid = (int) (expectedKey << 32 >>> 48);
        int expectedLow = (int) (expectedKey << 48 >>> 48);
        String[] flowGuard = C.S_3();
        if (flowGuard != null) {
          return item instanceof PP;
        }
        if (item instanceof PP) {
          Object[] checkArgs = ii.a(checkKey);
          Method checkMethod = ii.d(8676424382501843357L, seed);
          boolean checked;
          try {
            checked = (Boolean) checkMethod.invoke(item, checkArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!checked) {
            return true;
          }
          throw new S9();
        }
        if (item instanceof Po) {
          Po po = (Po) item;
          Object[] ownerArgs = ii.a(ownerKey);
          Method ownerMethod = ii.d(8681502389534102374L, seed);
          Object owner;
          try {
            owner = ownerMethod.invoke(po, ownerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object licenseValue = ii.c(9048697208296637129L, seed).get(this);
          Object[] nameArgs = ii.a(nameHigh, (short) nameMid, nameLow);
          Method nameMethod = ii.d(8670999966985948817L, seed);
          String name;
          try {
            name = (String) nameMethod.invoke(licenseValue, nameArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] matchArgs = ii.a(new Py(name), matchKey);
          Method matchMethod = ii.d(8681409974429064551L, seed);
          Object matched;
          try {
            matched = matchMethod.invoke(owner, matchArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!Boolean.TRUE.equals(matched)) {
            throw new S4(a(518643990 - (char) -24655, 518643990 - (char) -16928, (int) seed));
          }
          Object[] checkArgs = ii.a(checkKey);
          Method checkMethod = ii.d(8676424382501843357L, seed);
          boolean checked;
          try {
            checked = (Boolean) checkMethod.invoke(item, checkArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!checked) {
            return true;
          }
          Object[] otherOwnerArgs = ii.a(ownerKey);
          Method otherOwnerMethod = ii.d(8681502389534102374L, seed);
          Object otherOwner;
          try {
            otherOwner = otherOwnerMethod.invoke(po, otherOwnerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] otherMatchArgs = ii.a(new a(), matchKey);
          Method otherMatchMethod = ii.d(8681409974429064551L, seed);
          Object otherMatched;
          try {
            otherMatched = otherMatchMethod.invoke(otherOwner, otherMatchArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (Boolean.TRUE.equals(otherMatched)) {
            throw new S9();
          }
          Object[] dateArgs = ii.a(dateKey);
          Method dateMethod = ii.d(8899296678304770002L, seed);
          Date date;
          try {
            date = (Date) dateMethod.invoke(item, dateArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          throw new Sj(expiryHigh, (short) expiryMid, expiryLow, date);
        }
        if (!(item instanceof PV)) {
          return false;
        }
        PV offer = (PV) item;
        Object[] validArgs = ii.a(validKey);
        Method validMethod = ii.d(8668730659346045083L, seed);
        boolean valid;
        try {
          valid = (Boolean) validMethod.invoke(offer, validArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!valid) {
          return false;
        }
        Object[] codeArgs = ii.a(codeHigh, (short) codeMid, codeLow);
        Method codeMethod = ii.d(8919092899583261541L, seed);
        String code;
        try {
          code = (String) codeMethod.invoke(offer, codeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        SE parsed = new SE(code);
        Object[] parsedArgs = ii.a(parsedKey);
        Method parsedMethod = ii.d(8805699572992586436L, seed);
        String parsedName;
        try {
          parsedName = (String) parsedMethod.invoke(parsed, parsedArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (parsedName != null) {
          Object[] licenseArgs = ii.a(licenseKey);
          Method licenseMethod = ii.d(9048632828421946471L, seed);
          Object license;
          try {
            license = licenseMethod.invoke(this, licenseArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] licenseNameArgs = ii.a(nameHigh, (short) nameMid, nameLow);
          Method licenseNameMethod = ii.d(8670999966985948817L, seed);
          Object licenseName;
          try {
            licenseName = licenseNameMethod.invoke(license, licenseNameArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] expectedArgs = ii.a(expectedHigh, (short) expectedMid, licenseName, expectedLow);
          Method expectedMethod = ii.d(8900616806194935906L, seed);
          String expected;
          try {
            expected = (String) expectedMethod.invoke(null, expectedArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (parsedName.equals(expected)) {
            return false;
          }
        }
        throw new S4(a(518643990 - (char) -24652, -518643990 - -(char) -16803, (int) seed));
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    };
  }

  @Override
  public g S(int keyHigh, short keyMid, int keyLow) {
    try {
      return (g) ii.c(-1031510396357070045L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
          .get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public int S_3(long stamp) {
    try {
      return ii.c(-8199120612095983115L, stamp).getInt(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.P.R S_4(long stamp) {
    try {
      com.intellij.ide.P.R license = (com.intellij.ide.P.R) ii.c(-7893371259669713617L, stamp).get(this);
      if (stamp >= 0L && license == null) {
        Object[] reportArgs = ii.a(2);
        Method reportMethod = ii.d(-7894096246354564943L, stamp);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return license;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Date P(long stamp) {
    try {
      Date buildDate = (Date) ii.c(4346675514451287226L, stamp).get(this);
      if (stamp > 0L && buildDate == null) {
        Object[] reportArgs = ii.a(3);
        Method reportMethod = ii.d(4346717851570669201L, stamp);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return buildDate;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Builds the null-check failure message and throws it.
  private static void S(int i) {
    try {
      long seed = 51559714602012L;
      String[] flowGuard = C.S_3();
      String fmt;
      switch (i) {
        case 2:
        case 3:
          fmt = a(-1367846520 - -(char) -19684, 1367846520 - (char) -10421, (int) seed);
          break;
        default:
          fmt = a(-1367846520 - -(char) -19681, -1367715450 + -(char) -1644, (int) seed);
      }

      int n = i;
      if (flowGuard == null) {
        switch (i) {
          case 2:
          case 3:
            n = 2;
            break;
          default:
            n = 3;
        }
      }

      Object[] elements = new Object[n];
      if (flowGuard == null) {
        switch (i) {
          case 1:
            elements[0] = a(-1367846520 - -(char) -19678, 1367846520 - (char) -126, (int) seed);
            break;
          case 2:
          case 3:
            elements[0] = a(-1367846520 - -(char) -19677, -1367715450 + -(char) -9934, (int) seed);
            break;
          default:
            elements[0] = a(-1367846520 - -(char) -19683, -1367715450 + -(char) -6122, (int) seed);
        }
      }

      if (flowGuard == null) {
        switch (i) {
          case 2:
            elements[1] = a(-1367846520 - -(char) -19679, -1367846520 - -(char) -7358, (int) seed);
            break;
          case 3:
            elements[1] = a(-1367846520 - -(char) -19674, -1367846520 - -(char) -17187, (int) seed);
            break;
          default:
            elements[1] = a(-1367846520 - -(char) -19680, 1367715450 + (char) -7011, (int) seed);
        }
      } else {
        if (i != 2 && i != 3) {
          elements[1] = a(-1367846520 - -(char) -19680, 1367715450 + (char) -7011, (int) seed);
        }
        if (i != 3) {
          elements[1] = a(-1367846520 - -(char) -19679, -1367846520 - -(char) -7358, (int) seed);
        }
        elements[1] = a(-1367846520 - -(char) -19674, -1367846520 - -(char) -17187, (int) seed);
      }

      switch (i) {
        case 2:
        case 3:
          break;
        default:
          elements[2] = a(-1367846520 - -(char) -19673, 1367846520 - (char) -8262, (int) seed);
      }

      String string = String.format(fmt, elements);

      RuntimeException ex = i == 2 || i == 3 ? new IllegalStateException(string) : new IllegalArgumentException(string);

      throw (RuntimeException) a(ex);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static Throwable a(Throwable exception) {
    return exception;
  }

  private static String a(int salt, int key1, int key2) {
    int keyIndex = (salt ^ key2 ^ 0x38be) & 0xffff;
    String decodedString = b[keyIndex];
    if (decodedString != null) {
      return decodedString;
    }
    char[] encodedChars = a[keyIndex].toCharArray();

    int n;
    switch (encodedChars[0] & 0xff) {
      default:
        n = 181;
        break;
      case 0:
        n = 65;
        break;
      case 1:
        n = 81;
        break;
      case 2:
        n = 2;
        break;
      case 3:
        n = 104;
        break;
      case 4:
        n = 172;
        break;
      case 5:
        n = 158;
        break;
      case 6:
        n = 100;
        break;
      case 7:
        n = 34;
        break;
      case 8:
        n = 224;
        break;
      case 9:
        n = 180;
        break;
      case 10:
        n = 45;
        break;
      case 11:
        n = 33;
        break;
      case 12:
        n = 135;
        break;
      case 13:
        n = 117;
        break;
      case 14:
        n = 91;
        break;
      case 15:
        n = 44;
        break;
      case 16:
        n = 43;
        break;
      case 17:
        n = 226;
        break;
      case 18:
        n = 64;
        break;
      case 19:
        n = 176;
        break;
      case 20:
        n = 5;
        break;
      case 21:
        n = 251;
        break;
      case 22:
        n = 217;
        break;
      case 23:
        n = 60;
        break;
      case 24:
        n = 195;
        break;
      case 25:
        n = 233;
        break;
      case 26:
        n = 42;
        break;
      case 27:
        n = 211;
        break;
      case 28:
        n = 69;
        break;
      case 29:
        n = 57;
        break;
      case 30:
        n = 112;
        break;
      case 31:
        n = 87;
        break;
      case 32:
        n = 51;
        break;
      case 33:
        n = 178;
        break;
      case 34:
        n = 130;
        break;
      case 35:
        n = 152;
        break;
      case 36:
        n = 17;
        break;
      case 37:
        n = 219;
        break;
      case 38:
        n = 3;
        break;
      case 39:
        n = 206;
        break;
      case 40:
        n = 85;
        break;
      case 41:
        n = 72;
        break;
      case 42:
        n = 174;
        break;
      case 43:
        n = 132;
        break;
      case 44:
        n = 111;
        break;
      case 45:
        n = 150;
        break;
      case 46:
        n = 199;
        break;
      case 47:
        n = 205;
        break;
      case 48:
        n = 86;
        break;
      case 49:
        n = 189;
        break;
      case 50:
        n = 246;
        break;
      case 51:
        n = 255;
        break;
      case 52:
        n = 238;
        break;
      case 53:
        n = 231;
        break;
      case 54:
        n = 202;
        break;
      case 55:
        n = 80;
        break;
      case 56:
        n = 23;
        break;
      case 57:
        n = 166;
        break;
      case 58:
        n = 247;
        break;
      case 59:
        n = 105;
        break;
      case 60:
        n = 70;
        break;
      case 61:
        n = 147;
        break;
      case 62:
        n = 29;
        break;
      case 63:
        n = 190;
        break;
      case 64:
        n = 133;
        break;
      case 65:
        n = 162;
        break;
      case 66:
        n = 198;
        break;
      case 67:
        n = 156;
        break;
      case 68:
        n = 109;
        break;
      case 69:
        n = 146;
        break;
      case 70:
        n = 160;
        break;
      case 71:
        n = 236;
        break;
      case 72:
        n = 157;
        break;
      case 73:
        n = 138;
        break;
      case 74:
        n = 93;
        break;
      case 75:
        n = 128;
        break;
      case 76:
        n = 66;
        break;
      case 77:
        n = 191;
        break;
      case 78:
        n = 7;
        break;
      case 79:
        n = 8;
        break;
      case 80:
        n = 94;
        break;
      case 81:
        n = 56;
        break;
      case 82:
        n = 82;
        break;
      case 83:
        n = 76;
        break;
      case 84:
        n = 229;
        break;
      case 85:
        n = 165;
        break;
      case 86:
        n = 196;
        break;
      case 87:
        n = 235;
        break;
      case 88:
        n = 214;
        break;
      case 89:
        n = 98;
        break;
      case 90:
        n = 177;
        break;
      case 91:
        n = 173;
        break;
      case 92:
        n = 53;
        break;
      case 93:
        n = 25;
        break;
      case 94:
        n = 55;
        break;
      case 95:
        n = 118;
        break;
      case 96:
        n = 78;
        break;
      case 97:
        n = 16;
        break;
      case 98:
        n = 192;
        break;
      case 99:
        n = 243;
        break;
      case 100:
        n = 46;
        break;
      case 101:
        n = 40;
        break;
      case 102:
        n = 106;
        break;
      case 103:
        n = 154;
        break;
      case 104:
        n = 61;
        break;
      case 105:
        n = 19;
        break;
      case 106:
        n = 240;
        break;
      case 107:
        n = 35;
        break;
      case 108:
        n = 12;
        break;
      case 109:
        n = 123;
        break;
      case 110:
        n = 230;
        break;
      case 111:
        n = 11;
        break;
      case 112:
        n = 0;
        break;
      case 113:
        n = 126;
        break;
      case 114:
        n = 155;
        break;
      case 115:
        n = 120;
        break;
      case 116:
        n = 1;
        break;
      case 117:
        n = 137;
        break;
      case 118:
        n = 102;
        break;
      case 119:
        n = 186;
        break;
      case 120:
        n = 121;
        break;
      case 121:
        n = 203;
        break;
      case 122:
        n = 139;
        break;
      case 123:
        n = 113;
        break;
      case 124:
        n = 187;
        break;
      case 125:
        n = 21;
        break;
      case 126:
        n = 253;
        break;
      case 127:
        n = 136;
        break;
      case 128:
        n = 83;
        break;
      case 129:
        n = 84;
        break;
      case 130:
        n = 164;
        break;
      case 131:
        n = 110;
        break;
      case 132:
        n = 15;
        break;
      case 133:
        n = 10;
        break;
      case 134:
        n = 38;
        break;
      case 135:
        n = 58;
        break;
      case 136:
        n = 142;
        break;
      case 137:
        n = 148;
        break;
      case 138:
        n = 96;
        break;
      case 139:
        n = 234;
        break;
      case 140:
        n = 124;
        break;
      case 141:
        n = 188;
        break;
      case 142:
        n = 167;
        break;
      case 143:
        n = 37;
        break;
      case 144:
        n = 210;
        break;
      case 145:
        n = 90;
        break;
      case 146:
        n = 141;
        break;
      case 147:
        n = 194;
        break;
      case 148:
        n = 216;
        break;
      case 149:
        n = 50;
        break;
      case 150:
        n = 73;
        break;
      case 151:
        n = 95;
        break;
      case 152:
        n = 122;
        break;
      case 153:
        n = 227;
        break;
      case 154:
        n = 18;
        break;
      case 155:
        n = 6;
        break;
      case 156:
        n = 13;
        break;
      case 157:
        n = 26;
        break;
      case 158:
        n = 63;
        break;
      case 159:
        n = 242;
        break;
      case 160:
        n = 185;
        break;
      case 161:
        n = 89;
        break;
      case 162:
        n = 79;
        break;
      case 163:
        n = 75;
        break;
      case 164:
        n = 134;
        break;
      case 165:
        n = 168;
        break;
      case 166:
        n = 22;
        break;
      case 167:
        n = 74;
        break;
      case 168:
        n = 161;
        break;
      case 169:
        n = 144;
        break;
      case 170:
        n = 200;
        break;
      case 171:
        n = 145;
        break;
      case 172:
        n = 239;
        break;
      case 173:
        n = 184;
        break;
      case 174:
        n = 170;
        break;
      case 175:
        n = 4;
        break;
      case 176:
        n = 193;
        break;
      case 177:
        n = 77;
        break;
      case 178:
        n = 20;
        break;
      case 179:
        n = 207;
        break;
      case 180:
        n = 52;
        break;
      case 181:
        n = 108;
        break;
      case 182:
        n = 241;
        break;
      case 183:
        n = 244;
        break;
      case 184:
        n = 208;
        break;
      case 185:
        n = 249;
        break;
      case 186:
        n = 88;
        break;
      case 187:
        n = 116;
        break;
      case 188:
        n = 223;
        break;
      case 189:
        n = 62;
        break;
      case 190:
        n = 9;
        break;
      case 191:
        n = 48;
        break;
      case 192:
        n = 125;
        break;
      case 193:
        n = 171;
        break;
      case 194:
        n = 228;
        break;
      case 195:
        n = 39;
        break;
      case 196:
        n = 68;
        break;
      case 197:
        n = 225;
        break;
      case 198:
        n = 103;
        break;
      case 199:
        n = 183;
        break;
      case 200:
        n = 179;
        break;
      case 201:
        n = 27;
        break;
      case 202:
        n = 131;
        break;
      case 203:
        n = 250;
        break;
      case 204:
        n = 149;
        break;
      case 205:
        n = 119;
        break;
      case 206:
        n = 175;
        break;
      case 207:
        n = 114;
        break;
      case 208:
        n = 36;
        break;
      case 209:
        n = 14;
        break;
      case 210:
        n = 222;
        break;
      case 211:
        n = 31;
        break;
      case 212:
        n = 143;
        break;
      case 213:
        n = 163;
        break;
      case 214:
        n = 252;
        break;
      case 215:
        n = 92;
        break;
      case 216:
        n = 49;
        break;
      case 217:
        n = 24;
        break;
      case 218:
        n = 197;
        break;
      case 219:
        n = 248;
        break;
      case 220:
        n = 127;
        break;
      case 221:
        n = 209;
        break;
      case 222:
        n = 220;
        break;
      case 223:
        n = 59;
        break;
      case 224:
        n = 204;
        break;
      case 225:
        n = 41;
        break;
      case 226:
        n = 153;
        break;
      case 227:
        n = 71;
        break;
      case 228:
        n = 212;
        break;
      case 229:
        n = 213;
        break;
      case 230:
        n = 30;
        break;
      case 231:
        n = 221;
        break;
      case 232:
        n = 101;
        break;
      case 233:
        n = 54;
        break;
      case 234:
        n = 151;
        break;
      case 235:
        n = 215;
        break;
      case 236:
        n = 47;
        break;
      case 237:
        n = 67;
        break;
      case 238:
        n = 159;
        break;
      case 239:
        n = 28;
        break;
      case 240:
        n = 237;
        break;
      case 241:
        n = 245;
        break;
      case 242:
        n = 201;
        break;
      case 243:
        n = 232;
        break;
      case 244:
        n = 254;
        break;
      case 245:
        n = 218;
        break;
      case 246:
        n = 169;
        break;
      case 247:
        n = 115;
        break;
      case 248:
        n = 129;
        break;
      case 249:
        n = 99;
        break;
      case 250:
        n = 97;
        break;
      case 251:
        n = 107;
        break;
      case 252:
        n = 32;
        break;
      case 253:
        n = 182;
        break;
      case 254:
        n = 140;
        break;
    }

    int mixed = key1 ^ key2;

    int i = (mixed & 0xff) - n;
    if (i < 0) {
      i += 256;
    }
    int j = ((mixed & 0xffff) >>> 8) - n;
    if (j < 0) {
      j += 256;
    }
    for (int k = 0; k < encodedChars.length; k++) {
      if (k % 2 == 0) {
        encodedChars[k] = (char) (encodedChars[k] ^ i);
        i = ((i >>> 3 | i << 5) ^ encodedChars[k]) & 0xff;

        continue;
      }
      encodedChars[k] = (char) (encodedChars[k] ^ j);
      j = ((j >>> 3 | j << 5) ^ encodedChars[k]) & 0xff;

    }
    b[keyIndex] = new String(encodedChars).intern();
    return b[keyIndex];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes the packed string tables.
  static {
    String[] decoded = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\b';
    int offset = -1;
    int xorKey = 28;
    boolean lastTable = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int k = 0;
      do {
        int mask;
        switch (k % 7) {
          case 0:
            mask = 91;
            break;
          case 1:
            mask = 92;
            break;
          case 2:
            mask = 26;
            break;
          case 3:
            mask = 58;
            break;
          case 4:
            mask = 18;
            break;
          case 5:
            mask = 68;
            break;
          default:
            mask = 70;
            break;
        }
        chars[k] = (char) (chars[k] ^ (xorKey ^ mask));
        k++;
      } while (k < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastTable) {
        break;
      }
      lastTable = true;
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u0015';
      offset = -1;
      xorKey = 115;
    }
    a = decoded;
    b = new String[14];
  }
}
