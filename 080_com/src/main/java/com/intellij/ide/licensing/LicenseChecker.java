package com.intellij.ide.licensing;

import com.intellij.account.model.BuildContext;
import com.intellij.ide.licensing.ClientIdentity;
import com.intellij.ide.licensing.Context;
import com.intellij.ide.licensing.LicenseValidator;
import com.intellij.ide.reflect.Asset;
import com.intellij.ide.reflect.AssetStore;
import com.intellij.ide.reflect.EncryptedRecord;
import com.intellij.ide.reflect.FileAssetStore;
import com.intellij.ide.licensing.reflect.InvalidLicenseException;
import com.intellij.ide.reflect.LicenseExpiredException;
import com.intellij.ide.reflect.LicenseKeyParser;
import com.intellij.ide.licensing.reflect.LicenseMismatchException;
import com.intellij.ide.reflect.ProductCode;
import com.intellij.ide.licensing.reflect.ProductLicense;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.licensing.reflect.SimpleLicense;
import com.intellij.ide.reflect.TrialMarker;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LicenseChecker implements ClientIdentity {
   private final Context info;
   private final Date date;
   private final int trialDays;
   private final AssetStore detail;
   private final String formattedDate;
   private final boolean trial;
   private final boolean developedByJetBrains;
   private static final String[] encryptedStrings;
   private static final String[] stringCache;

   public LicenseChecker(@NotNull LicensedItem item, @Nullable int keyHigh, @NotNull short keyMid, short keyLow, @Nullable String name, @NotNull File directory) {
      try {
         // Methods and fields are resolved by ReflectionHelper from hashed keys.
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long firstPartKey = key ^ 0x5f98527655f7L;
         int firstPartHigh = (int) (firstPartKey >>> 32);
         int firstPartMid = (int) (firstPartKey << 32 >>> 48);
         int firstPartLow = (int) (firstPartKey << 48 >>> 48);
         long secondPartKey = key ^ 0x778ad4d8b0eL;
         long contextKey = key ^ 0xb7f0f44209dL;
         int contextHigh = (int) (contextKey >>> 32);
         int contextMid = (int) (contextKey << 32 >>> 48);
         int contextLow = (int) (contextKey << 48 >>> 48);
         long dateKey = key ^ 0x3a9852b32f0fL;
         int dateHigh = (int) (dateKey >>> 32);
         int dateMid = (int) (dateKey << 32 >>> 48);
         int dateLow = (int) (dateKey << 48 >>> 48);
         long trialKey = key ^ 0x4bffa1b18d7dL;
         long vendorKey = key ^ 0x6df63a4c3c2bL;
         long trialDaysKey = key ^ 0x3729d5ca870aL;
         long defaultDaysKey = key ^ 0xc2245f4af10L;
         int defaultDaysHigh = (int) (defaultDaysKey >>> 32);
         int defaultDaysMid = (int) (defaultDaysKey << 32 >>> 48);
         int defaultDaysLow = (int) (defaultDaysKey << 48 >>> 48);
         long fileNameKey = key ^ 0x5f3da5ec4e18L;
         long storeKey = key ^ 0x11376ec59a03L;
         String token = RuntimeToken.getToken();
         if (item == null) {
            throwError(0);
         }

         if (directory == null) {
            throwError(1);
         }

         Object[] args = ReflectionHelper.args(firstPartHigh, (short) firstPartMid, (short) firstPartLow);
         Method method = ReflectionHelper.findMethod(-141851865399138277L, key);

         Object firstPart;
         try {
            firstPart = method.invoke(item, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionHelper.args(secondPartKey);
         method = ReflectionHelper.findMethod(-290865796976540281L, key);

         Object secondPart;
         try {
            secondPart = method.invoke(item, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionHelper.args(firstPart, contextHigh, (short) contextMid, (short) contextLow, secondPart);
         method = ReflectionHelper.findMethod(-282232080215549369L, key);

         Context context;
         try {
            context = (Context) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         this.info = context;
         args = ReflectionHelper.args(dateHigh, (short) dateMid, (short) dateLow);
         method = ReflectionHelper.findMethod(-290793577935144235L, key);

         Date licenseDate;
         try {
            licenseDate = (Date) method.invoke(item, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         this.date = token != null || licenseDate != null ? licenseDate : new Date();
         this.formattedDate = licenseDate != null ? new SimpleDateFormat(decryptString(522707160 + (char) -29564, 522707160 + (char) -29838, (int) key), Locale.US).format(licenseDate) : "";
         args = ReflectionHelper.args(trialKey);
         method = ReflectionHelper.findMethod(-140373266608557039L, key);

         boolean trialValue;
         try {
            trialValue = (Boolean) method.invoke(item, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         this.trial = trialValue;
         args = ReflectionHelper.args(vendorKey);
         method = ReflectionHelper.findMethod(-288447563004131116L, key);

         String vendor;
         try {
            vendor = (String) method.invoke(item, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         this.developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(vendor);
         args = ReflectionHelper.args(trialDaysKey);
         method = ReflectionHelper.findMethod(-292418359106334558L, key);

         int days;
         try {
            days = (Integer) method.invoke(item, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (token != null) {
            this.trialDays = 0;
         } else {
            if (days == 0) {
               // Falls back to a value derived from the license date; failures keep zero
               try {
                  args = ReflectionHelper.args(defaultDaysHigh, (short) defaultDaysMid, (short) defaultDaysLow, ReflectionHelper.findField(-292323603438403197L, key).get(this));
                  method = ReflectionHelper.findMethod(-166872200508608421L, key);

                  try {
                     days = (Integer) method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable ignored) {
               }
            }

            this.trialDays = days;
         }

         Object storedContext = ReflectionHelper.findField(-291041457099816663L, key).get(this);
         args = ReflectionHelper.args(fileNameKey);
         method = ReflectionHelper.findMethod(-130377523138758210L, key);

         String fileName;
         try {
            fileName = (String) method.invoke(storedContext, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         String absolutePath = new File(directory, decryptString(522707160 + (char) -29563, 522707160 + 30309, (int) key) + fileName + decryptString(522707160 + (char) -29562, 522707160 + 27474, (int) key))
            .getAbsolutePath();

         this.detail = new FileAssetStore(
            (Context) ReflectionHelper.findField(-291041457099816663L, key).get(this),
            (Date) ReflectionHelper.findField(-292323603438403197L, key).get(this),
            (Date) ReflectionHelper.findField(-292323603438403197L, key).get(this),
            name,
            absolutePath,
            storeKey,
            absolutePath
         );
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean isAccepted(int keyHigh, short keyMid, short keyLow) {
      try {
         return ReflectionHelper.findField(-7360579873479058800L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
            .getBoolean(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean isAvailable(long key) {
      try {
         return ReflectionHelper.findField(-7050550813837170898L, key).getBoolean(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public BuildContext createRecord(int keyHigh, String name, short keyMid, short keyLow) {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long codeKey = key ^ 0x5cbf98de120fL;
      long recordKey = key ^ 0x58235e0fabd0L;

      try {
         Object context = ReflectionHelper.findField(-6349793088888300226L, key).get(this);
         Object[] args = ReflectionHelper.args(codeKey);
         Method method = ReflectionHelper.findMethod(-6762209990499621463L, key);

         String code;
         try {
            code = (String) method.invoke(context, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return new EncryptedRecord(
            name,
            code,
            recordKey,
            (Date) ReflectionHelper.findField(-6348256085699863148L, key).get(this),
            (Date) ReflectionHelper.findField(-6348256085699863148L, key).get(this)
         );
      } catch (Throwable ignored) {
         return null;
      }
   }

   @Override
   public Asset createEntry(String id, long time, String title, String description, long key, int number, String code, String value, String extra) {
      long entryKey = key ^ 0x862bf7f0849L;
      return new Asset((int) (entryKey >>> 32), id, (short) (int) (entryKey << 32 >>> 48), time, (short) (int) (entryKey << 48 >>> 48), title, description, number, code, value, extra);
   }

   @Override
   public LicenseValidator createValidator() {
      return license -> {
         try {
            long seed = 126726620751L;
            long validityKey = seed ^ 0x223464670e10L;
            long restrictionsKey = seed ^ 0x335fc53702fdL;
            long productCodeKey = seed ^ 0x4738c44577eaL;
            long matchKey = seed ^ 0x5d52086a9583L;
            int matchHigh = (int) (matchKey >>> 32);
            int matchMid = (int) (matchKey << 32 >>> 48);
            int matchLow = (int) (matchKey << 48 >>> 48);
            long issueDateKey = seed ^ 0x4058cb25728fL;
            long expiredKey = seed ^ 0x15d28272b7e5L;
            long entryCheckKey = seed ^ 0x20b49c5727bcL;
            long entryTextKey = seed ^ 0x3660b667b5f3L;
            long parsedKey = seed ^ 0x2e2e077c1ed2L;
            int parsedHigh = (int) (parsedKey >>> 32);
            int parsedMid = (int) (parsedKey << 32 >>> 48);
            int parsedLow = (int) (parsedKey << 48 >>> 48);
            long infoKey = seed ^ 0x2bd2300459faL;
            long expectedKey = seed ^ 0x2a03d2351885L;
            int expectedHigh = (int) (expectedKey >>> 32);
            int expectedMid = (int) (expectedKey << 32 >>> 48);
            int expectedLow = (int) (expectedKey << 48 >>> 48);
            String token = RuntimeToken.getToken();
            boolean matches = license instanceof SimpleLicense;
            // With a flow token set only the license type is checked
            if (token != null) {
               return matches;
            }

            if (matches) {
               Object[] args = ReflectionHelper.args(validityKey);
               Method method = ReflectionHelper.findMethod(-4035326730312653683L, seed);

               boolean valid;
               try {
                  valid = (Boolean) method.invoke(license, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (!valid) {
                  return true;
               }

               throw new InvalidLicenseException();
            }

            if (license instanceof ProductLicense) {
               ProductLicense productLicense = (ProductLicense) license;
               Object[] args = ReflectionHelper.args(restrictionsKey);
               Method method = ReflectionHelper.findMethod(-4040392728598301506L, seed);

               Object restrictions;
               try {
                  restrictions = method.invoke(productLicense, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object context = ReflectionHelper.findField(-4466414885687887653L, seed).get(this);
               args = ReflectionHelper.args(productCodeKey);
               method = ReflectionHelper.findMethod(-4052441074533711796L, seed);

               String productCode;
               try {
                  productCode = (String) method.invoke(context, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               ProductCode code = new ProductCode(productCode);
               args = ReflectionHelper.args(matchHigh, (short) matchMid, code, (short) matchLow);
               method = ReflectionHelper.findMethod(-4040335423383184491L, seed);

               Object covered;
               try {
                  covered = method.invoke(restrictions, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (!Boolean.TRUE.equals(covered)) {
                  throw new LicenseMismatchException(decryptString(2122416510 - 11473, -2122416510 - -716, (int) seed));
               }

               args = ReflectionHelper.args(validityKey);
               method = ReflectionHelper.findMethod(-4035326730312653683L, seed);

               boolean valid;
               try {
                  valid = (Boolean) method.invoke(license, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (!valid) {
                  return true;
               }

               args = ReflectionHelper.args(restrictionsKey);
               method = ReflectionHelper.findMethod(-4040392728598301506L, seed);

               Object trialRestrictions;
               try {
                  trialRestrictions = method.invoke(productLicense, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               TrialMarker marker = new TrialMarker();
               args = ReflectionHelper.args(matchHigh, (short) matchMid, marker, (short) matchLow);
               method = ReflectionHelper.findMethod(-4040335423383184491L, seed);

               Object trialCovered;
               try {
                  trialCovered = method.invoke(trialRestrictions, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (Boolean.TRUE.equals(trialCovered)) {
                  throw new InvalidLicenseException();
               }

               args = ReflectionHelper.args(issueDateKey);
               method = ReflectionHelper.findMethod(-4316766875933414100L, seed);

               Date licenseDate;
               try {
                  licenseDate = (Date) method.invoke(license, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               throw new LicenseExpiredException(licenseDate, expiredKey);
            }

            if (!(license instanceof Asset)) {
               return false;
            }

            Asset asset = (Asset) license;
            Object[] args = ReflectionHelper.args(entryCheckKey);
            Method method = ReflectionHelper.findMethod(-4045640792918663522L, seed);

            boolean checked;
            try {
               checked = (Boolean) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (!checked) {
               return false;
            }

            args = ReflectionHelper.args(entryTextKey);
            method = ReflectionHelper.findMethod(-4300489245677006438L, seed);

            String licenseKey;
            try {
               licenseKey = (String) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            LicenseKeyParser parser = new LicenseKeyParser(licenseKey);
            args = ReflectionHelper.args(parsedHigh, (short) parsedMid, (short) parsedLow);
            method = ReflectionHelper.findMethod(-4205430441196622519L, seed);

            String parsed;
            try {
               parsed = (String) method.invoke(parser, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (parsed != null) {
               args = ReflectionHelper.args(infoKey);
               method = ReflectionHelper.findMethod(-4466344888036900946L, seed);

               Object currentInfo;
               try {
                  currentInfo = method.invoke(this, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               args = ReflectionHelper.args(productCodeKey);
               method = ReflectionHelper.findMethod(-4052441074533711796L, seed);

               Object productCode;
               try {
                  productCode = method.invoke(currentInfo, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               args = ReflectionHelper.args(expectedHigh, (short) expectedMid, productCode, (short) expectedLow);
               method = ReflectionHelper.findMethod(-4318361413858735765L, seed);

               String expected;
               try {
                  expected = (String) method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (parsed.equals(expected)) {
                  return false;
               }
            }

            throw new LicenseMismatchException(decryptString(2122416510 - 11476, -2122416510 - -4792, (int) seed));
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      };
   }

   @Override
   public AssetStore getDetail(long key) {
      try {
         return (AssetStore) ReflectionHelper.findField(-1693247463382708953L, key).get(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public int getTrialDays(int keyHigh, short keyMid, short keyLow) {
      try {
         return ReflectionHelper.findField(2991129587066300363L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
            .getInt(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @NotNull
   public Context getInfo(long key) {
      try {
         try {
            Context context = (Context) ReflectionHelper.findField(-7206269021408583391L, key).get(this);
            if (key > 0L && context == null) {
               Object[] args = ReflectionHelper.args(2);
               Method method = ReflectionHelper.findMethod(-7207569940174681968L, key);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return context;
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @NotNull
   public Date getDate(long key) {
      try {
         try {
            Date storedDate = (Date) ReflectionHelper.findField(7699748213670088873L, key).get(this);
            if (key >= 0L && storedDate == null) {
               Object[] args = ReflectionHelper.args(3);
               Method method = ReflectionHelper.findMethod(7699984980891482546L, key);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return storedDate;
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Reports a failed @NotNull check: codes 0 and 1 are arguments, 2 and 3 are return values.
   private static void throwError(int code) {
      try {
         long seed = 118635274473765L;
         String token = RuntimeToken.getToken();
         String format;
         switch (code) {
            case 2:
            case 3:
               format = decryptString(312208740 - (char) -5726, 312208740 - (char) -13859, (int) seed);
               break;
            default:
               format = decryptString(312208740 - (char) -5725, 312208740 - 29667, (int) seed);
         }

         int size = token != null ? code : (code == 2 || code == 3 ? 2 : 3);
         Object[] args = new Object[size];
         if (token == null) {
            switch (code) {
               case 1:
                  args[0] = decryptString(312208740 - (char) -5736, -312208740 - -(char) -26072, (int) seed);
                  break;
               case 2:
               case 3:
                  args[0] = decryptString(312208740 - (char) -5737, -312208740 - -29985, (int) seed);
                  break;
               default:
                  args[0] = decryptString(312208740 - (char) -5727, -312208740 - -(char) -21979, (int) seed);
            }
         }

         switch (code) {
            default:
               args[1] = decryptString(312208740 - (char) -5738, -312208740 - -(char) -28872, (int) seed);
               if (token == null) {
                  break;
               }
            case 2:
               args[1] = decryptString(312208740 - (char) -5739, 312208740 - 30292, (int) seed);
               if (token == null) {
                  break;
               }
            case 3:
               args[1] = decryptString(312208740 - (char) -5732, -312208740 - -28716, (int) seed);
         }

         switch (code) {
            case 2:
            case 3:
               break;
            default:
               args[2] = decryptString(312208740 - (char) -5733, 312208740 - 32222, (int) seed);
         }

         String message = String.format(format, args);
         throw code != 2 && code != 3 ? new IllegalArgumentException(message) : new IllegalStateException(message);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static Throwable passThrough(Throwable _t) {
      return _t;
   }

   // Decodes an entry of the string table and caches it.
   private static String decryptString(int id, int mask, int seed) {
      int slot = (id ^ seed ^ 0xffff92e1) & 0xffff;
      if (stringCache[slot] == null) {
         char[] chars = encryptedStrings[slot].toCharArray();
         int offset = switch (chars[0] & 255) {
            case 0 -> 218;
            case 1 -> 164;
            case 2 -> 212;
            case 3 -> 198;
            case 4 -> 87;
            case 5 -> 30;
            case 6 -> 201;
            case 7 -> 123;
            case 8 -> 193;
            case 9 -> 205;
            case 10 -> 163;
            case 11 -> 161;
            case 12 -> 106;
            case 13 -> 76;
            case 14 -> 154;
            case 15 -> 79;
            case 16 -> 85;
            case 17 -> 199;
            case 18 -> 191;
            case 19 -> 95;
            case 20 -> 250;
            case 21 -> 214;
            case 22 -> 139;
            case 23 -> 208;
            case 24 -> 215;
            case 25 -> 78;
            case 26 -> 12;
            case 27 -> 148;
            case 28 -> 195;
            case 29 -> 46;
            case 30 -> 107;
            case 31 -> 229;
            case 32 -> 131;
            case 33 -> 73;
            case 34 -> 221;
            case 35 -> 21;
            case 36 -> 160;
            case 37 -> 138;
            case 38 -> 177;
            case 39 -> 175;
            case 40 -> 58;
            case 41 -> 43;
            case 42 -> 252;
            case 43 -> 220;
            case 44 -> 140;
            case 45 -> 14;
            case 46 -> 89;
            case 47 -> 244;
            case 48 -> 158;
            case 49 -> 242;
            case 50 -> 192;
            case 51 -> 247;
            case 52 -> 223;
            case 53 -> 162;
            case 54 -> 60;
            case 55 -> 132;
            case 56 -> 0;
            case 57 -> 141;
            case 58 -> 227;
            case 59 -> 246;
            case 60 -> 182;
            case 61 -> 234;
            case 62 -> 249;
            case 63 -> 149;
            case 64 -> 190;
            case 65 -> 70;
            case 66 -> 159;
            case 67 -> 27;
            case 68 -> 142;
            case 69 -> 11;
            case 70 -> 169;
            case 71 -> 37;
            case 72 -> 112;
            case 73 -> 156;
            case 74 -> 28;
            case 75 -> 187;
            case 76 -> 36;
            case 77 -> 16;
            case 78 -> 67;
            case 79 -> 245;
            case 80 -> 80;
            case 81 -> 93;
            case 82 -> 40;
            case 83 -> 122;
            case 84 -> 207;
            case 85 -> 84;
            case 86 -> 63;
            case 87 -> 45;
            case 88 -> 157;
            case 89 -> 1;
            case 90 -> 66;
            case 91 -> 20;
            case 92 -> 240;
            case 93 -> 90;
            case 94 -> 114;
            case 95 -> 206;
            case 96 -> 49;
            case 97 -> 39;
            case 98 -> 18;
            case 99 -> 143;
            case 100 -> 69;
            case 101 -> 54;
            case 102 -> 239;
            case 103 -> 68;
            case 104 -> 81;
            case 105 -> 22;
            case 106 -> 57;
            case 107 -> 210;
            case 108 -> 232;
            case 109 -> 115;
            case 110 -> 130;
            case 111 -> 97;
            case 112 -> 155;
            case 113 -> 183;
            case 114 -> 55;
            case 115 -> 124;
            case 116 -> 56;
            case 117 -> 129;
            case 118 -> 82;
            case 119 -> 167;
            case 120 -> 31;
            case 121 -> 170;
            case 122 -> 194;
            case 123 -> 200;
            case 124 -> 125;
            case 125 -> 61;
            case 126 -> 224;
            case 127 -> 255;
            case 128 -> 34;
            case 129 -> 59;
            case 130 -> 19;
            case 131 -> 151;
            case 132 -> 196;
            case 133 -> 222;
            case 134 -> 64;
            case 135 -> 204;
            case 136 -> 8;
            case 137 -> 9;
            case 138 -> 211;
            case 139 -> 184;
            case 140 -> 243;
            case 141 -> 119;
            case 142 -> 248;
            case 143 -> 225;
            case 144 -> 219;
            case 145 -> 50;
            case 146 -> 168;
            case 147 -> 217;
            case 148 -> 62;
            case 149 -> 4;
            case 150 -> 102;
            case 151 -> 92;
            case 152 -> 136;
            case 153 -> 165;
            case 154 -> 171;
            case 155 -> 101;
            case 156 -> 3;
            case 157 -> 134;
            case 158 -> 174;
            case 159 -> 181;
            case 160 -> 216;
            case 161 -> 110;
            case 162 -> 108;
            case 163 -> 75;
            case 164 -> 88;
            case 165 -> 189;
            case 166 -> 41;
            case 167 -> 188;
            case 168 -> 51;
            case 169 -> 111;
            case 170 -> 86;
            case 171 -> 120;
            case 172 -> 47;
            case 173 -> 117;
            case 174 -> 180;
            case 175 -> 38;
            case 176 -> 137;
            case 177 -> 10;
            case 178 -> 96;
            case 179 -> 104;
            case 180 -> 42;
            case 181 -> 35;
            case 182 -> 237;
            case 183 -> 146;
            case 184 -> 100;
            case 185 -> 23;
            case 186 -> 52;
            case 187 -> 172;
            case 188 -> 144;
            case 189 -> 179;
            case 190 -> 166;
            case 191 -> 197;
            case 192 -> 152;
            case 193 -> 173;
            case 194 -> 48;
            case 195 -> 33;
            case 196 -> 109;
            case 197 -> 251;
            case 198 -> 209;
            case 199 -> 77;
            case 200 -> 17;
            case 201 -> 99;
            case 202 -> 118;
            case 203 -> 2;
            case 204 -> 6;
            case 205 -> 127;
            case 206 -> 94;
            case 207 -> 72;
            case 208 -> 91;
            case 209 -> 135;
            case 210 -> 53;
            case 211 -> 145;
            case 212 -> 26;
            case 213 -> 226;
            case 214 -> 83;
            case 215 -> 178;
            case 216 -> 65;
            case 217 -> 74;
            case 218 -> 24;
            case 219 -> 230;
            case 220 -> 236;
            case 221 -> 254;
            case 222 -> 176;
            case 223 -> 202;
            case 224 -> 231;
            case 225 -> 203;
            case 226 -> 128;
            case 227 -> 235;
            case 228 -> 213;
            case 229 -> 5;
            case 230 -> 126;
            case 231 -> 253;
            case 232 -> 105;
            case 233 -> 116;
            case 234 -> 147;
            case 235 -> 228;
            case 236 -> 185;
            case 237 -> 29;
            case 238 -> 233;
            case 239 -> 133;
            case 240 -> 13;
            case 241 -> 238;
            case 242 -> 153;
            case 243 -> 103;
            case 244 -> 7;
            case 245 -> 71;
            case 246 -> 98;
            case 247 -> 32;
            case 248 -> 150;
            case 249 -> 121;
            case 250 -> 15;
            case 251 -> 44;
            case 252 -> 113;
            case 253 -> 186;
            case 254 -> 241;
            default -> 25;
         };
         int combined = mask ^ seed;
         int evenKey = (combined & 255) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((combined & '\uffff') >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int index = 0; index < chars.length; index++) {
            int shifted;
            if (index % 2 == 0) {
               chars[index] = (char)(chars[index] ^ evenKey);
               shifted = evenKey << 5;
               evenKey >>>= 3;
               evenKey = (evenKey | shifted) ^ chars[index];
               evenKey &= 0xFF;
            } else {
               chars[index] = (char)(chars[index] ^ oddKey);
               shifted = oddKey << 5;
               oddKey >>>= 3;
               oddKey = (oddKey | shifted) ^ chars[index];
               oddKey &= 0xFF;
            }
         }

         stringCache[slot] = new String(chars).intern();
      }

      return stringCache[slot];
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Decrypts the string table read by decryptString.
   static {
      String[] decrypted = new String[14];
      int count = 0;
      String data = "";
      int dataLength = ""
         .length();
      char chunkLength = '\b';
      int position = -1;
      int key = 118;
      boolean secondTable = false;

      while (true) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 58;
                  break;
               case 1:
                  mask = 118;
                  break;
               case 2:
                  mask = 16;
                  break;
               case 3:
                  mask = 11;
                  break;
               case 4:
                  mask = 8;
                  break;
               case 5:
                  mask = 127;
                  break;
               default:
                  mask = 48;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         decrypted[count++] = new String(chars).intern();
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
         } else if (!secondTable) {
            data = "";
            dataLength = ""
               .length();
            chunkLength = '\u0015';
            position = -1;
            key = 44;
            secondTable = true;
         } else {
            break;
         }
      }

      encryptedStrings = decrypted;
      stringCache = new String[14];
   }
}
