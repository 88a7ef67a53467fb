package com.intellij.jbaccount;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.startup.ConsentRecord;
import com.intellij.ide.licensing.EncodedAssetResponse;
import com.intellij.ide.licensing.KeyedValue;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.core.ReportFlags;
import com.intellij.ide.licensing.ValueLookup;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.crypto.ItemEntry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Facade for extracting information from JBA account data. */
public final class JbaAccountReflector {
  private static boolean testMode;
  private static final String[] decodedStrings;
  private static final String[] decodedCache;

  static {
    String[] strings = new String[23];
    int count = 0;
    String text = "";
    int textLength = "".length();
    setTestMode(true);
    char segmentLength = '\u0006';
    int position = -1;
    int xorKey = 47;
    boolean lastBlock = false;
    while(true) {
      position++;
      char[] data = text.substring(position, position+segmentLength).toCharArray();
      int index = 0;
      // every segment is decoded at least once
      do {
        int mask;
        switch(index%7) {
          case 0: mask = 126; break;
          case 1: mask = 6; break;
          case 2: mask = 72; break;
          case 3: mask = 23; break;
          case 4: mask = 27; break;
          case 5: mask = 106; break;
          default: mask = 4; break;
        }
        data[index] = (char)(data[index]^(xorKey^mask));
        index++;
      } while(index<data.length);
      strings[count++] = new String(data).intern();
      position += segmentLength;
      if(position<textLength) {
        segmentLength = text.charAt(position);
        continue;
      }
      if(lastBlock)
        break;
      text = "";
      textLength = "".length();
      segmentLength = '\u001e';
      position = -1;
      xorKey = 67;
      lastBlock = true;
    }
    decodedStrings = strings;
    decodedCache = new String[23];
  }

  public static @Nullable JBAccountInfoService.JBAData fetchAccountData(@Nullable ConsentRecord consent, long id) {
    try {
      long k = id^0x7f4ed6ce8149L;
      long k2 = id^0x73fc9065ca68L;
      long k3 = id^0x208d0ab591a6L;
      long k4 = k3>>>32;
      int k5 = (int)((k3<<32)>>>32);
      boolean b = isProduction();
      try {
        if(!b&&consent==null)
          return null;
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      Object[] a = ReflectionHelper.noArgs();
      Method m = ReflectionHelper.method(-1789441689455015907L, id);
      String stringE;
      try {
        stringE = (String)m.invoke(consent, a);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if(stringE==null)
          return null;
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      Object[] a0 = ReflectionHelper.args(k);
      Method m0 = ReflectionHelper.method(-1968877254749098813L, id);
      String stringH;
      try {
        stringH = (String)m0.invoke(consent, a0);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] a1 = ReflectionHelper.args(k2);
      Method m1 = ReflectionHelper.method(-1969106310415713090L, id);
      String stringV;
      try {
        stringV = (String)m1.invoke(consent, a1);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] a2 = ReflectionHelper.args(k4, k5);
      Method m2 = ReflectionHelper.method(-1793342451816783928L, id);
      String stringK;
      try {
        stringK = (String)m2.invoke(consent, a2);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JBAData(stringE, stringH, stringV, stringK);
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static @NotNull JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull ReportFlags reports, long id) {
    try {
      boolean b = isProduction();
      Object v = reports;
      if(id>0) {
        try {
          if(!b&&reports==null) {
            Object[] a = ReflectionHelper.args(0);
            Method m = ReflectionHelper.method(2412006583240817095L, id);
            try {
              m.invoke(null, a);
            } catch(InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch(IllegalStateException e) {
          throw unwrapIllegalState(e);
        }
        Object[] a = ReflectionHelper.noArgs();
        Method m = ReflectionHelper.method(2326097389375005094L, id);
        try {
          v = m.invoke(reports, a);
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List<EncodedAssetResponse> r = (List<EncodedAssetResponse>)v;
      List<JBAccountInfoService.JbaLicense> r2 = ContainerUtil.map(r, r0 -> {
        try {
          long k = 79353807587328L;
          Object[] a = ReflectionHelper.args(r0, k^0x3eab8253c494L);
          Method m = ReflectionHelper.method(5411677062588319970L, k);
          try {
            return (JBAccountInfoService.JbaLicense)m.invoke(null, a);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch(Throwable cause) {
          throw rethrowUnchecked(cause);
        }
      });
      return new JBAccountInfoService.LicenseListResult.LicenseList(r2);
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static @NotNull JBAccountInfoService.JbaLicense fetchLicense(@NotNull EncodedAssetResponse response, long id) {
    try {
      long k = id^0x3239998ece5eL;
      long k2 = k>>>32;
      int k3 = (int)((k<<32)>>>32);
      long k4 = id^0x5bcdc2934458L;
      long k5 = id^0x5b3e3e0fa6e7L;
      long k6 = k5>>>32;
      int k7 = (int)((k5<<32)>>>32);
      long k8 = id^0x1bfda5da35c0L;
      long k9 = id^0x78a4ccb513c1L;
      long k10 = id^0x72d72ef98267L;
      long k11 = id^0x13e832b9e249L;
      boolean b = isTestMode();
      try {
        if(b&&response==null) {
          Object[] a = ReflectionHelper.args(1);
          Method m = ReflectionHelper.method(-8106179393666656449L, id);
          try {
            m.invoke(null, a);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      Object[] a = ReflectionHelper.args(k2, k3);
      Method m = ReflectionHelper.method(-8210811160380577826L, id);
      String id0;
      try {
        id0 = (String)m.invoke(response, a);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] a0 = ReflectionHelper.args(k4);
      Method m0 = ReflectionHelper.method(-8273436837964198203L, id);
      String name;
      try {
        name = (String)m0.invoke(response, a0);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] a1 = ReflectionHelper.args(k6, k7, response);
      Method m1 = ReflectionHelper.method(-8105931744569700326L, id);
      JBAccountInfoService.LicenseKind licenseKind;
      try {
        licenseKind = (JBAccountInfoService.LicenseKind)m1.invoke(null, a1);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] a2 = ReflectionHelper.args(k8, response);
      Method m2 = ReflectionHelper.method(-8106056497567170896L, id);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType)m2.invoke(null, a2);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] v = ReflectionHelper.args(k9, response);
      Method m3 = ReflectionHelper.method(-8105840298365205704L, id);
      JBAccountInfoService.LicensePack licensePack;
      try {
        licensePack = (JBAccountInfoService.LicensePack)m3.invoke(null, v);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] a3 = ReflectionHelper.args(k10);
      Method m4 = ReflectionHelper.method(-8284071008968481180L, id);
      String md5HashEncoded;
      try {
        md5HashEncoded = (String)m4.invoke(response, a3);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] a4 = ReflectionHelper.args(k11);
      Method m5 = ReflectionHelper.method(-8156999511419436759L, id);
      Date o;
      try {
        o = (Date)m5.invoke(response, a4);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant expirationTime;
      try {
        expirationTime = b?(o==null?null:o.toInstant()):o.toInstant();
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      try {
        JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(id0, name, licenseKind, licenseeType, licensePack, md5HashEncoded, expirationTime);
        int size = b?1:0;
        if(id>0) {
          if(b)
            return license;
          size = 2;
        }
        ActionContext.consume(new String[size]);
        return license;
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static @NotNull JBAccountInfoService.LicensePack resolveLicensePack(long extra, @NotNull EncodedAssetResponse response) {
    try {
      long k = extra^0x40114d7ef03cL;
      long k2 = extra^0x72612c3cbb9aL;
      long k3 = extra^0x55e8e1ee739dL;
      boolean b = isProduction();
      try {
        if(!b&&response==null) {
          Object[] a = ReflectionHelper.args(2);
          Method m = ReflectionHelper.method(-7187630179360094978L, extra);
          try {
            m.invoke(null, a);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      JBAccountInfoService.LicensePack lp = null;
      Object[] a0 = ReflectionHelper.args(k);
      Method m0 = ReflectionHelper.method(-7184024802921281001L, extra);
      boolean matches;
      try {
        matches = (Boolean)m0.invoke(response, a0);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if(extra>=0&&!b) {
          if(matches) {
            lp = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
          } else {
            Object[] a1 = ReflectionHelper.args(k2);
            Method m1 = ReflectionHelper.method(-7183999660649415806L, extra);
            try {
              matches = (Boolean)m1.invoke(response, a1);
            } catch(InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if(lp==null&&!b) {
          if(matches) {
            lp = JBAccountInfoService.LicensePack.DOTULTIMATE;
          } else {
            Object[] a2 = ReflectionHelper.args(k3);
            Method m2 = ReflectionHelper.method(-7183905753818679219L, extra);
            try {
              matches = (Boolean)m2.invoke(response, a2);
            } catch(InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if(lp==null) {
          if(matches&&(extra<=0||!b))
            lp = JBAccountInfoService.LicensePack.STUDENT;
          else
            lp = JBAccountInfoService.LicensePack.NONE;
        }
        if(extra>=0&&lp==null) {
          Object[] a3 = ReflectionHelper.args(3);
          Method m3 = ReflectionHelper.method(-7187630179360094978L, extra);
          try {
            m3.invoke(null, a3);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return lp;
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static @NotNull JBAccountInfoService.LicenseeType resolveLicenseeType(long extra, @NotNull EncodedAssetResponse response) {
    try {
      long k = extra^0x729353ff9cd5L;
      long k2 = extra^0x7e046dbc093eL;
      long k3 = k2>>>32;
      int k4 = (int)((k2<<32)>>>32);
      long k5 = extra^0x1f789bcaab32L;
      long k6 = extra^0x1ed6fe9a1acfL;
      long k7 = extra^0x488697acc7d2L;
      long k8 = k7>>>32;
      int k9 = (int)((k7<<32)>>>32);
      boolean b = isProduction();
      try {
        if(!b&&response==null) {
          Object[] a = ReflectionHelper.args(4);
          Method m = ReflectionHelper.method(-5025723375780994305L, extra);
          try {
            m.invoke(null, a);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      JBAccountInfoService.LicenseeType lp = null;
      Object[] a0 = ReflectionHelper.args(k);
      Method m0 = ReflectionHelper.method(-5022493811935823435L, extra);
      boolean matches;
      try {
        matches = (Boolean)m0.invoke(response, a0);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if(extra>=0&&!b) {
          if(matches) {
            lp = JBAccountInfoService.LicenseeType.COMPANY;
          } else {
            Object[] a1 = ReflectionHelper.args(k3, k4);
            Method m1 = ReflectionHelper.method(-5022229043769654085L, extra);
            try {
              matches = (Boolean)m1.invoke(response, a1);
            } catch(InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if(lp==null) {
          if(extra>0&&!b&&!matches) {
            Object[] a2 = ReflectionHelper.args(k5);
            Method m2 = ReflectionHelper.method(-5022338742234892424L, extra);
            try {
              matches = (Boolean)m2.invoke(response, a2);
            } catch(InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if(extra>=0&&!b) {
            if(matches) {
              lp = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            } else {
              Object[] a3 = ReflectionHelper.args(k6);
              Method m3 = ReflectionHelper.method(-5022120163165706551L, extra);
              try {
                matches = (Boolean)m3.invoke(response, a3);
              } catch(InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
        if(lp==null&&!b) {
          if(matches) {
            lp = JBAccountInfoService.LicenseeType.STUDENT;
          } else {
            Object[] a4 = ReflectionHelper.args(k8, k9);
            Method m4 = ReflectionHelper.method(-5022194509404476437L, extra);
            try {
              matches = (Boolean)m4.invoke(response, a4);
            } catch(InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if(lp==null) {
          if(matches&&(extra<=0||!b))
            lp = JBAccountInfoService.LicenseeType.CLASSROOM;
          else
            lp = JBAccountInfoService.LicenseeType.UNKNOWN;
        }
        if(extra>0&&lp==null) {
          Object[] a5 = ReflectionHelper.args(5);
          Method m5 = ReflectionHelper.method(-5025723375780994305L, extra);
          try {
            m5.invoke(null, a5);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return lp;
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static @NotNull JBAccountInfoService.LicenseKind resolveLicenseKind(long extra, int productCode, @NotNull EncodedAssetResponse response) {
    try {
      long key = extra<<32|((long)productCode<<32)>>>32;
      long k = key^0x68da358c11bbL;
      long k2 = key^0x3f201360c724L;
      boolean b = isTestMode();
      try {
        if(b&&response==null) {
          Object[] a = ReflectionHelper.args(6);
          Method m = ReflectionHelper.method(2983155314740163032L, key);
          try {
            m.invoke(null, a);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      String value;
      if(!b||response instanceof KeyedValue) {
        KeyedValue keyed = (KeyedValue)response;
        Object[] a0 = ReflectionHelper.args(k);
        Method m0 = ReflectionHelper.method(3157396373376384675L, key);
        Object keyedValue0;
        try {
          keyedValue0 = m0.invoke(keyed, a0);
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] v = ReflectionHelper.args(k2, new ValueLookup());
        Method m1 = ReflectionHelper.method(3157499417711088643L, key);
        Object keyedValue1;
        try {
          keyedValue1 = m1.invoke(keyedValue0, v);
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        value = String.valueOf(keyedValue1);
      } else {
        value = "";
      }
      boolean startsWithTrial;
      try {
        startsWithTrial = value.startsWith(decodeString(-1138736160 - -(char) -29885, 1138736160 - (char) -22287, (int)key));
        if(extra>=0&&b) {
          if(startsWithTrial) {
            JBAccountInfoService.LicenseKind lp = JBAccountInfoService.LicenseKind.TRIAL;
            if(lp==null) {
              Object[] a1 = ReflectionHelper.args(7);
              Method m1 = ReflectionHelper.method(2983155314740163032L, key);
              try {
                m1.invoke(null, a1);
              } catch(InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return lp;
          }
          startsWithTrial = value.startsWith(decodeString(-1138736160 - -(char) -29886, 1138736160 - 16021, (int)key));
        }
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      try {
        if(startsWithTrial) {
          JBAccountInfoService.LicenseKind lp = JBAccountInfoService.LicenseKind.FREE;
          if(lp==null) {
            Object[] a2 = ReflectionHelper.args(8);
            Method m2 = ReflectionHelper.method(2983155314740163032L, key);
            try {
              m2.invoke(null, a2);
            } catch(InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return lp;
        }
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      try {
        JBAccountInfoService.LicenseKind lp = JBAccountInfoService.LicenseKind.STANDARD;
        if(extra>=0&&lp==null) {
          Object[] a3 = ReflectionHelper.args(9);
          Method m3 = ReflectionHelper.method(2983155314740163032L, key);
          try {
            m3.invoke(null, a3);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return lp;
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static @NotNull JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(long currentTime, int code) throws IOException {
    try {
      long key = currentTime<<32|((long)code<<32)>>>32;
      long k = key^0x31d2f0d0d6c4L;
      long k2 = key^0xab772507066L;
      long k3 = key^0x68a471ba632fL;
      long k4 = k3>>>32;
      int k5 = (int)((k3<<32)>>>32);
      long k6 = key^0x7ee0e729d92bL;
      long k7 = key^0x222dcd6ff6e0L;
      Object[] a = ReflectionHelper.args(k);
      Method m = ReflectionHelper.method(8979476412660152526L, key);
      String stringE;
      try {
        stringE = (String)m.invoke(null, a);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] a0 = ReflectionHelper.args(k2);
      Method m0 = ReflectionHelper.method(9012227629812498396L, key);
      String stringH;
      try {
        stringH = (String)m0.invoke(null, a0);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] a1 = ReflectionHelper.args(k4, k5);
      Method m1 = ReflectionHelper.method(8979601480219916347L, key);
      String stringV;
      try {
        stringV = (String)m1.invoke(null, a1);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] a2 = ReflectionHelper.args(k6);
      Method m2 = ReflectionHelper.method(9051762837311620453L, key);
      Object item;
      try {
        item = m2.invoke(null, a2);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] a3 = ReflectionHelper.args(k7);
      Method m3 = ReflectionHelper.method(8979469916544852858L, key);
      List<ItemEntry> providers;
      try {
        providers = (List<ItemEntry>)m3.invoke(item, a3);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<JBAccountInfoService.JbaOAuthProvider> mapped = ContainerUtil.map(providers, r0 -> mapOAuthProvider(r0));
      return new JBAccountInfoService.JbaServiceConfiguration(stringE, stringH, stringV, mapped);
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static @NotNull JBAccountInfoService.JbaOAuthProvider mapOAuthProvider(@NotNull ItemEntry entry) {
    try {
      long k = 93190793591328L;
      long k2 = k^0xd9086c236bbL;
      long k3 = k^0x5cc3b8f2bc37L;
      long k4 = k3>>>32;
      int k5 = (int)((k3<<32)>>>32);
      long k6 = k^0x106af1008a4cL;
      long k7 = k^0x40eb04669e1cL;
      long k8 = k7>>>32;
      int k9 = (int)((k7<<32)>>>32);
      boolean b = isProduction();
      try {
        if(!b&&entry==null) {
          Object[] a = ReflectionHelper.args(10);
          Method m = ReflectionHelper.method(-489429408107650677L, k);
          try {
            m.invoke(null, a);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      Object[] v = ReflectionHelper.args(k2);
      Method m = ReflectionHelper.method(-494988956585338456L, k);
      String stringE;
      try {
        stringE = (String)m.invoke(entry, v);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      v = ReflectionHelper.args(k4, k5);
      m = ReflectionHelper.method(-488918890152657041L, k);
      String stringH;
      try {
        stringH = (String)m.invoke(entry, v);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      v = ReflectionHelper.args(k6);
      m = ReflectionHelper.method(-488751763448351381L, k);
      String stringV;
      try {
        stringV = (String)m.invoke(entry, v);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      v = ReflectionHelper.args(k8, k9);
      m = ReflectionHelper.method(-488687234928145095L, k);
      String stringK;
      try {
        stringK = (String)m.invoke(entry, v);
      } catch(InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(stringE, stringH, stringV, stringK);
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static @Nullable String fetchOptionalSetting(long extra, int userConsented) {
    try {
      long key = extra<<32|((long)userConsented<<32)>>>32;
      long k = key^0x6411ff083908L;
      long k2 = k>>>32;
      int k3 = (int)((k<<32)>>>32);
      try {
        Object[] v = ReflectionHelper.args(k2, k3);
        Method m = ReflectionHelper.method(2287372817743063834L, key);
        try {
          return (String)m.invoke(null, v);
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch(IOException e) {
        return null;
      }
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static void publishAuthState(long extra, @Nullable JBAccountInfoService.JBAData data, int otherCode) {
    try {
      long key = extra<<32|((long)otherCode<<32)>>>32;
      boolean b = isTestMode();
      Application a = ApplicationManager.getApplication();
      Object listener = a;
      try {
        if(b) {
          if(a==null)
            return;
          Object[] v = ReflectionHelper.noArgs();
          Method mt = ReflectionHelper.method(-212434080048874861L, key);
          MessageBus mb;
          try {
            mb = (MessageBus)mt.invoke(a, v);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
          listener = mb.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
        }
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      ((JBAccountInfoService.AuthStateListener)listener).authStateChanged(data);
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static @NotNull ActionContext getFeatureHandle(long featureId) {
    try {
      long k = featureId^0x439f500e0f48L;
      long k2 = featureId^0x64d66ed5c1c3L;
      long k3 = k2>>>32;
      int k4 = (int)((k2<<32)>>>32);
      boolean b = isTestMode();
      Object[] v;
      Method m;
      try {
        v = ReflectionHelper.args(k);
        m = ReflectionHelper.method(-6489138409580816516L, featureId);
        boolean canDownload;
        try {
          canDownload = (Boolean)m.invoke(null, v);
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        if(!b||!canDownload) {
          if(b) {
            Application application = ApplicationManager.getApplication();
            v = ReflectionHelper.noArgs();
            m = ReflectionHelper.method(-6578067571859521146L, featureId);
            try {
              canDownload = (Boolean)m.invoke(application, v);
            } catch(InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if(!canDownload)
            throw new IllegalStateException(decodeString(510910860 + 24933, -510910860 - 17226, (int)featureId));
        }
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      try {
        v = ReflectionHelper.args(k3, k4);
        m = ReflectionHelper.method(-6459956503928772329L, featureId);
        ActionContext a;
        try {
          a = (ActionContext)m.invoke(null, v);
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        if(featureId>0&&a==null) {
          v = ReflectionHelper.args(11);
          m = ReflectionHelper.method(-6577995856913138680L, featureId);
          try {
            m.invoke(null, v);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return a;
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static void validateIdentifier(long currentTime, @NotNull String value) {
    try {
      boolean b = isProduction();
      try {
        if(!b&&value==null) {
          Object[] a = ReflectionHelper.args(12);
          Method m = ReflectionHelper.method(9090655422040483478L, currentTime);
          try {
            m.invoke(null, a);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch(IllegalStateException e) {
        throw unwrapIllegalState(e);
      }
      char[] chars = value.toCharArray();
      int length = chars.length;
      int i = 0;
      while(i<length) {
        char currentChar = chars[i];
        try {
          if(currentTime>0&&!b) {
            if(currentChar=='_'||Character.isLetterOrDigit(currentChar))
              i++;
            else
              throw new IllegalArgumentException(decodeString(-1762367220 - -12130, -1762367220 - -17990, (int)currentTime)+value);
          }
        } catch(IllegalStateException e) {
          throw unwrapIllegalState(e);
        }
        if(b)
          break;
      }
    } catch(Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static void reportNull(int code) {
    long key = 95260682853567L;
    boolean b = isTestMode();
    String format;
    switch(code) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        format = decodeString(1691720490 + (char) -8512, 1691720490 + (char) -8014, (int)key);
        break;
      default:
        format = decodeString(1691720490 + (char) -8511, -1691720490 - 31653, (int)key);
        break;
    }
    int size = code;
    if(b) {
      switch(code) {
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
    Object[] arguments = new Object[size];
    if(b) {
      switch(code) {
        case 1:
        case 2:
        case 4:
        case 6:
          arguments[0] = decodeString(1691720490 + (char) -8514, -1691720490 - 28374, (int)key);
          break;
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          arguments[0] = decodeString(1691720490 + (char) -8515, -1691720490 + -(char) -14458, (int)key);
          break;
        case 10:
          arguments[0] = decodeString(1691720490 + (char) -8516, 1691720490 + (char) -14527, (int)key);
          break;
        case 12:
          arguments[0] = decodeString(1691720490 + (char) -8517, 1691720490 + (char) -11761, (int)key);
          break;
        default:
          arguments[0] = decodeString(1691720490 + (char) -8513, -1691720490 - 27406, (int)key);
          break;
      }
    }
    // without the flag each later case overwrites the value set before it
    switch(code) {
      default:
        arguments[1] = decodeString(1691720490 + (char) -8518, -1691720490 + -(char) -15653, (int)key);
        if(b)
          break;
      case 3:
        arguments[1] = decodeString(1691720490 + (char) -8519, 1691720490 + (char) -13692, (int)key);
        if(b)
          break;
      case 5:
        arguments[1] = decodeString(1691720490 + (char) -8520, 1691720490 + (char) -28706, (int)key);
        if(b)
          break;
      case 7:
      case 8:
      case 9:
        arguments[1] = decodeString(1691720490 + (char) -8521, 1691720490 + (char) -14378, (int)key);
        if(b)
          break;
      case 11:
        arguments[1] = decodeString(1691720490 + (char) -8522, -1691720490 + -(char) -24449, (int)key);
    }
    switch(code) {
      default:
        arguments[2] = decodeString(1691720490 + (char) -8491, 1691720490 + (char) -27132, (int)key);
        if(b)
          break;
      case 1:
        arguments[2] = decodeString(1691720490 + (char) -8492, 1691720490 + (char) -9157, (int)key);
        if(b)
          break;
      case 2:
        arguments[2] = decodeString(1691720490 + (char) -8493, 1691720490 + (char) -13086, (int)key);
        if(b)
          break;
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        if(b)
          break;
      case 4:
        arguments[2] = decodeString(1691720490 + (char) -8494, -1691720490 + -(char) -15494, (int)key);
        if(b)
          break;
      case 6:
        arguments[2] = decodeString(1691720490 + (char) -8495, -1691720490 - 26134, (int)key);
        if(b)
          break;
      case 10:
        arguments[2] = decodeString(1691720490 + (char) -8496, 1691720490 + (char) -26568, (int)key);
        if(b)
          break;
      case 12:
        arguments[2] = decodeString(1691720490 + (char) -8497, -1691720490 - 31052, (int)key);
    }
    String message;
    RuntimeException exception;
    try {
      message = String.format(format, arguments);
      switch(code) {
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
    } catch(IllegalStateException e) {
      throw unwrapIllegalState(e);
    }
    throw exception;
  }

  public static void setTestMode(boolean testMode) {
    JbaAccountReflector.testMode = testMode;
  }

  public static boolean isTestMode() {
    return testMode;
  }

  public static boolean isProduction() {
    boolean b = isTestMode();
    try {
      return b^true;
    } catch(IllegalStateException e) {
      throw unwrapIllegalState(e);
    }
  }

  private static IllegalStateException unwrapIllegalState(IllegalStateException exception) {
    return exception;
  }

  private static String decodeString(int key1, int key2, int key3) {
    // cache slot derived from the first and third key
    int cacheIndex = (key1^key3^0xffffe550)&0xffff;
    if(decodedCache[cacheIndex]==null) {
      char[] encodedData = decodedStrings[cacheIndex].toCharArray();
      int offset;
      switch(encodedData[0]&0xff) {
        case 0: offset = 96; break;
        case 1: offset = 36; break;
        case 2: offset = 1; break;
        case 3: offset = 229; break;
        case 4: offset = 205; break;
        case 5: offset = 188; break;
        case 6: offset = 236; break;
        case 7: offset = 94; break;
        case 8: offset = 46; break;
        case 9: offset = 237; break;
        case 10: offset = 15; break;
        case 11: offset = 123; break;
        case 12: offset = 98; break;
        case 13: offset = 164; break;
        case 14: offset = 6; break;
        case 15: offset = 208; break;
        case 16: offset = 117; break;
        case 17: offset = 65; break;
        case 18: offset = 17; break;
        case 19: offset = 50; break;
        case 20: offset = 178; break;
        case 21: offset = 111; break;
        case 22: offset = 182; break;
        case 23: offset = 204; break;
        case 24: offset = 67; break;
        case 25: offset = 198; break;
        case 26: offset = 100; break;
        case 27: offset = 246; break;
        case 28: offset = 249; break;
        case 29: offset = 32; break;
        case 30: offset = 104; break;
        case 31: offset = 113; break;
        case 32: offset = 213; break;
        case 33: offset = 211; break;
        case 34: offset = 215; break;
        case 35: offset = 48; break;
        case 36: offset = 110; break;
        case 37: offset = 254; break;
        case 38: offset = 24; break;
        case 39: offset = 151; break;
        case 40: offset = 222; break;
        case 41: offset = 128; break;
        case 42: offset = 97; break;
        case 43: offset = 181; break;
        case 44: offset = 200; break;
        case 45: offset = 58; break;
        case 46: offset = 140; break;
        case 47: offset = 29; break;
        case 48: offset = 244; break;
        case 49: offset = 53; break;
        case 50: offset = 133; break;
        case 51: offset = 10; break;
        case 52: offset = 159; break;
        case 53: offset = 16; break;
        case 54: offset = 167; break;
        case 55: offset = 177; break;
        case 56: offset = 232; break;
        case 57: offset = 239; break;
        case 58: offset = 155; break;
        case 59: offset = 101; break;
        case 60: offset = 135; break;
        case 61: offset = 74; break;
        case 62: offset = 225; break;
        case 63: offset = 8; break;
        case 64: offset = 93; break;
        case 65: offset = 165; break;
        case 66: offset = 49; break;
        case 67: offset = 19; break;
        case 68: offset = 141; break;
        case 69: offset = 156; break;
        case 70: offset = 174; break;
        case 71: offset = 136; break;
        case 72: offset = 142; break;
        case 73: offset = 137; break;
        case 74: offset = 187; break;
        case 75: offset = 109; break;
        case 76: offset = 176; break;
        case 77: offset = 234; break;
        case 78: offset = 23; break;
        case 79: offset = 125; break;
        case 80: offset = 157; break;
        case 81: offset = 18; break;
        case 82: offset = 27; break;
        case 83: offset = 116; break;
        case 84: offset = 71; break;
        case 85: offset = 37; break;
        case 86: offset = 238; break;
        case 87: offset = 61; break;
        case 88: offset = 180; break;
        case 89: offset = 231; break;
        case 90: offset = 129; break;
        case 91: offset = 184; break;
        case 92: offset = 40; break;
        case 93: offset = 57; break;
        case 94: offset = 216; break;
        case 95: offset = 126; break;
        case 96: offset = 223; break;
        case 97: offset = 170; break;
        case 98: offset = 186; break;
        case 99: offset = 130; break;
        case 100: offset = 247; break;
        case 101: offset = 72; break;
        case 102: offset = 70; break;
        case 103: offset = 132; break;
        case 104: offset = 99; break;
        case 105: offset = 172; break;
        case 106: offset = 119; break;
        case 107: offset = 12; break;
        case 108: offset = 175; break;
        case 109: offset = 81; break;
        case 110: offset = 95; break;
        case 111: offset = 147; break;
        case 112: offset = 102; break;
        case 113: offset = 4; break;
        case 114: offset = 212; break;
        case 115: offset = 253; break;
        case 116: offset = 145; break;
        case 117: offset = 51; break;
        case 118: offset = 78; break;
        case 119: offset = 138; break;
        case 120: offset = 224; break;
        case 121: offset = 195; break;
        case 122: offset = 41; break;
        case 123: offset = 86; break;
        case 124: offset = 245; break;
        case 125: offset = 134; break;
        case 126: offset = 146; break;
        case 127: offset = 80; break;
        case 128: offset = 25; break;
        case 129: offset = 88; break;
        case 130: offset = 64; break;
        case 131: offset = 11; break;
        case 132: offset = 75; break;
        case 133: offset = 120; break;
        case 134: offset = 63; break;
        case 135: offset = 207; break;
        case 136: offset = 221; break;
        case 137: offset = 112; break;
        case 138: offset = 199; break;
        case 139: offset = 143; break;
        case 140: offset = 77; break;
        case 141: offset = 84; break;
        case 142: offset = 202; break;
        case 143: offset = 44; break;
        case 144: offset = 150; break;
        case 145: offset = 92; break;
        case 146: offset = 114; break;
        case 147: offset = 85; break;
        case 148: offset = 103; break;
        case 149: offset = 106; break;
        case 150: offset = 45; break;
        case 151: offset = 160; break;
        case 152: offset = 233; break;
        case 153: offset = 241; break;
        case 154: offset = 228; break;
        case 155: offset = 196; break;
        case 156: offset = 47; break;
        case 157: offset = 250; break;
        case 158: offset = 73; break;
        case 159: offset = 68; break;
        case 160: offset = 28; break;
        case 161: offset = 197; break;
        case 162: offset = 219; break;
        case 163: offset = 39; break;
        case 164: offset = 194; break;
        case 165: offset = 218; break;
        case 166: offset = 139; break;
        case 167: offset = 153; break;
        case 168: offset = 179; break;
        case 169: offset = 127; break;
        case 170: offset = 105; break;
        case 171: offset = 173; break;
        case 172: offset = 255; break;
        case 173: offset = 21; break;
        case 174: offset = 185; break;
        case 175: offset = 192; break;
        case 176: offset = 56; break;
        case 177: offset = 108; break;
        case 178: offset = 118; break;
        case 179: offset = 115; break;
        case 180: offset = 248; break;
        case 181: offset = 201; break;
        case 182: offset = 168; break;
        case 183: offset = 38; break;
        case 184: offset = 240; break;
        case 185: offset = 226; break;
        case 186: offset = 2; break;
        case 187: offset = 35; break;
        case 188: offset = 31; break;
        case 189: offset = 124; break;
        case 190: offset = 161; break;
        case 191: offset = 251; break;
        case 192: offset = 79; break;
        case 193: offset = 22; break;
        case 194: offset = 210; break;
        case 195: offset = 90; break;
        case 196: offset = 5; break;
        case 197: offset = 122; break;
        case 198: offset = 217; break;
        case 199: offset = 152; break;
        case 200: offset = 55; break;
        case 201: offset = 83; break;
        case 202: offset = 26; break;
        case 203: offset = 158; break;
        case 204: offset = 220; break;
        case 205: offset = 34; break;
        case 206: offset = 82; break;
        case 207: offset = 59; break;
        case 208: offset = 60; break;
        case 209: offset = 214; break;
        case 210: offset = 163; break;
        case 211: offset = 33; break;
        case 212: offset = 169; break;
        case 213: offset = 166; break;
        case 214: offset = 13; break;
        case 215: offset = 209; break;
        case 216: offset = 242; break;
        case 217: offset = 107; break;
        case 218: offset = 235; break;
        case 219: offset = 7; break;
        case 220: offset = 20; break;
        case 221: offset = 171; break;
        case 222: offset = 66; break;
        case 223: offset = 3; break;
        case 224: offset = 162; break;
        case 225: offset = 42; break;
        case 226: offset = 154; break;
        case 227: offset = 203; break;
        case 228: offset = 121; break;
        case 229: offset = 54; break;
        case 230: offset = 190; break;
        case 231: offset = 149; break;
        case 232: offset = 76; break;
        case 233: offset = 52; break;
        case 234: offset = 227; break;
        case 235: offset = 89; break;
        case 236: offset = 144; break;
        case 237: offset = 189; break;
        case 238: offset = 206; break;
        case 239: offset = 91; break;
        case 240: offset = 131; break;
        case 241: offset = 69; break;
        case 242: offset = 148; break;
        case 243: offset = 0; break;
        case 244: offset = 191; break;
        case 245: offset = 193; break;
        case 246: offset = 62; break;
        case 247: offset = 87; break;
        case 248: offset = 30; break;
        case 249: offset = 9; break;
        case 250: offset = 43; break;
        case 251: offset = 252; break;
        case 252: offset = 243; break;
        case 253: offset = 14; break;
        case 254: offset = 230; break;
        default: offset = 183; break;
      }
      int mixed = key2^key3;
      int offsetLow = (mixed&0xff)-offset;
      if(offsetLow<0) {
        offsetLow += 256;
      }
      int offsetHigh = ((mixed&0xffff)>>>8)-offset;
      if(offsetHigh<0) {
        offsetHigh += 256;
      }
      for(int index = 0; index<encodedData.length; index++) {
        if(index%2==0) {
          encodedData[index] = (char)(encodedData[index]^offsetLow);
          offsetLow = ((offsetLow>>>3|offsetLow<<5)^encodedData[index])&0xff;
        } else {
          encodedData[index] = (char)(encodedData[index]^offsetHigh);
          offsetHigh = ((offsetHigh>>>3|offsetHigh<<5)^encodedData[index])&0xff;
        }
      }
      decodedCache[cacheIndex] = new String(encodedData).intern();
    }
    return decodedCache[cacheIndex];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable cause) throws T {
    throw (T)cause;
  }
}
