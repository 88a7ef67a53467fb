package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.licensing.AssetException;
import com.intellij.licensing.common.AbstractLicense;
import com.jetbrains.codeWithMe.model.ReflectionTable;
import org.jetbrains.annotations.NotNull;

public final class LicenseInfo extends AbstractLicense implements FileAsset {
   @NotNull
   private final String productName;
   @NotNull
   private final String licenseKey;
   @NotNull
   private final Date expiryDate;
   @NotNull
   private final Date issueDate;
   private final LicenseChecker session;
   private static final String[] encryptedStrings;
   private static final String[] decryptedStrings;

   static {
      String[] strings = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = ""
              .length();
      char chunkLength = '\u0006';
      int position = -1;
      int xorKey = 57;
      boolean secondPart = false;
      while (true) {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 87;
                  break;
               case 1:
                  mask = 23;
                  break;
               case 2:
                  mask = 64;
                  break;
               case 3:
                  mask = 89;
                  break;
               case 4:
                  mask = 118;
                  break;
               case 5:
                  mask = 58;
                  break;
               default:
                  mask = 91;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
            index++;
         } while (index < chars.length);
         strings[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < packedLength) {
            // each further chunk is prefixed with its length
            chunkLength = packed.charAt(position);
            continue;
         }
         if (secondPart) {
            break;
         }
         packed = "";
         packedLength = ""
                 .length();
         chunkLength = '\u0015';
         position = -1;
         xorKey = 56;
         secondPart = true;
      }
      encryptedStrings = strings;
      decryptedStrings = new String[14];
   }

   /**
    * Stores the license details and checks the supplied license text.
    * @throws AssetException If the license text does not verify.
    */
   public LicenseInfo(@NotNull long key, @NotNull String productName, @NotNull String licenseKey, @NotNull Date issueDate, Date expiryDate)
           throws AssetException {
      super();
      long checkerSeed = key ^ 0x6a28d035f78cL;
      long querySeed = key ^ 0x5db5448396f9L;
      long errorSeed = key ^ 0x37d0f5db57c6L;
      long textSeed = key ^ 0x620ed1051f44L;
      long charSeed = key ^ 0x55c9fc4b44aL;
      long payloadSeed = key ^ 0x7ab0854f1700L;
      long lookupSeed = key ^ 0x6bf03c496d34L;
      long verifySeed = key ^ 0x9f0b6ed12bfL;
      int verifyHigh = (int) (verifySeed >>> 48);
      int verifyMid = (int) (verifySeed << 16 >>> 48);
      int verifyLow = (int) (verifySeed << 32 >>> 32);
      // control-flow marker: most branches below depend on whether it is null
      String marker = Environment.flowState();
      if (productName == null) {
         reportNull(0);
      }
      if (licenseKey == null) {
         reportNull(1);
      }
      if (issueDate == null) {
         reportNull(2);
      }

      try {
         this.productName = productName;
         this.licenseKey = licenseKey;
         this.issueDate = issueDate;
         this.expiryDate = expiryDate;
         Random random = new Random((Long) invoke(ReflectionTable.method(-7879274225451520605L, key), null, ReflectionTable.noArgs()));
         boolean randomFlag = (Boolean) invoke(ReflectionTable.method(-7873586298665043261L, key), random, ReflectionTable.noArgs());

         boolean rejected = randomFlag;
         if (key > 0L && marker == null && rejected) {
            Function function = Function.class.cast(invoke(ReflectionTable.method(-7982812554332422668L, key), null,
                    ReflectionTable.args(null, new Class[]{}, ReflectionTable.field(-7900301432887633688L, key).get(null))));
            Object converted = invoke(ReflectionTable.method(-7994886257822666925L, key), function, ReflectionTable.args(productName));
            LicenseChecker convertedChecker = new LicenseChecker(converted, checkerSeed);
            rejected = Boolean.TRUE.equals(invoke(ReflectionTable.method(-7998094546359669606L, key), convertedChecker,
                    ReflectionTable.args(new ProductCodeSource(), querySeed)));
         }
         if (rejected) {
            throw new AssetException("", errorSeed);
         }

         LicenseChecker checker = new LicenseChecker(productName, checkerSeed);
         Object checkResult = invoke(ReflectionTable.method(-7998094546359669606L, key), checker,
                 ReflectionTable.args(new ProductCodeSource(), querySeed));
         if (marker == null) {
            if (checkResult != Boolean.TRUE) {
               throw new AssetException("", errorSeed);
            }
            checkResult = invoke(ReflectionTable.method(-7998094546359669606L, key), checker,
                    ReflectionTable.args(new CustomerSource(), querySeed));
         }
         Object encoded = invoke(ReflectionTable.method(-7925044779898156451L, key), null,
                 ReflectionTable.args(textSeed, String.valueOf(checkResult)));
         char typeChar = (Character) invoke(ReflectionTable.method(-7900411195340978491L, key), null,
                 ReflectionTable.args(charSeed, encoded));

         int state = "".charAt(0);
         if (key > 0L && marker == null) {
            if (state != typeChar) {
               if ("".charAt(0) != typeChar) {
                  throw new AssetException("", errorSeed);
               }
               Object requestResult = invoke(ReflectionTable.method(-7998094546359669606L, key), checker,
                       ReflectionTable.args(new AnyRequest(), querySeed));
               if (!Boolean.TRUE.equals(requestResult)) {
                  throw new AssetException("", errorSeed);
               }
               String versionText = String.valueOf(invoke(ReflectionTable.method(-7998094546359669606L, key), checker,
                       ReflectionTable.args(new VersionSource(), querySeed)));
               if (!versionText.startsWith(decryptString(609999780 - (char) -10159,
                       -609999780 - -(char) -10929, (int) key))) {
                  throw new AssetException("", errorSeed);
               }
               int separator = versionText.indexOf(58,
                       decryptString(609999780 - (char) -10158, 609999780 - (char) -20085, (int) key).length());
               if (separator <= decryptString(609999780 - (char) -10158, 609999780 - (char) -20085, (int) key).length()) {
                  throw new AssetException("", errorSeed);
               }
               Object decoder = invoke(ReflectionTable.method(-7873650098165341506L, key), null, ReflectionTable.noArgs());
               byte[] payload = (byte[]) invoke(ReflectionTable.method(-7945684272622733089L, key), decoder,
                       ReflectionTable.args(versionText.substring(decryptString(609999780 - (char) -10158,
                               609999780 - (char) -20085, (int) key).length(), separator).getBytes(StandardCharsets.UTF_8)));
               EncryptedPayload encryptedPayload = new EncryptedPayload(this, payload, payloadSeed);
               String lookup = (String) invoke(ReflectionTable.method(-7873438316813718778L, key), null,
                       ReflectionTable.args(lookupSeed));
               boolean verified = (Boolean) invoke(ReflectionTable.method(-7873530205597620491L, key), null,
                       ReflectionTable.args((char) verifyHigh, (char) verifyMid, verifyLow, encryptedPayload,
                               lookup.getBytes(StandardCharsets.UTF_8)));
               if (key >= 0L && !verified) {
                  throw new AssetException("", errorSeed);
               }
            }
            state = randomFlag ? 1 : 0;
         }

         if (marker != null) {
            if (state != 0) {
               throw new AssetException("", errorSeed);
            }
         } else if (state == 0) {
            Function function = Function.class.cast(invoke(ReflectionTable.method(-7982812554332422668L, key), null,
                    ReflectionTable.args(null, new Class[]{}, ReflectionTable.field(-7900301432887633688L, key).get(null))));
            Object converted = invoke(ReflectionTable.method(-7994886257822666925L, key), function, ReflectionTable.args(productName));
            LicenseChecker convertedChecker = new LicenseChecker(converted, checkerSeed);
            if (Boolean.TRUE.equals(invoke(ReflectionTable.method(-7998094546359669606L, key), convertedChecker,
                    ReflectionTable.args(new ProductCodeSource(), querySeed)))) {
               throw new AssetException("", errorSeed);
            }
         }

         this.session = checker;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   @Override
   public String getProductName(long key) {
      try {
         try {
            String value = (String) ReflectionTable.field(-5931229597236560891L, key).get(this);
            if (key > 0L && value == null) {
               invoke(ReflectionTable.method(-5931111844416770598L, key), null, ReflectionTable.args(3));
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   @Override
   public LicenseChecker getToken(long key) {
      try {
         try {
            LicenseChecker value = (LicenseChecker) ReflectionTable.field(-6156398994618949405L, key).get(this);
            if (key >= 0L && value == null) {
               invoke(ReflectionTable.method(-6156068182546240773L, key), null, ReflectionTable.args(4));
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   @Override
   public String getCustomerName(long key) {
      try {
         try {
            String value = (String) ReflectionTable.field(-3710976753772845597L, key).get(this);
            if (key >= 0L && value == null) {
               invoke(ReflectionTable.method(-3711238042255733739L, key), null, ReflectionTable.args(5));
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   @Override
   public Date getExpiryDate(long key) {
      try {
         try {
            Date value = (Date) ReflectionTable.field(5695365707871067417L, key).get(this);
            if (key >= 0L && value == null) {
               invoke(ReflectionTable.method(5695668499580178273L, key), null, ReflectionTable.args(6));
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean checkHash(char a, char b, int c) {
      try {
         long token = (long) a << 48 | (long) b << 48 >>> 16 | (long) c << 32 >>> 32;
         return (Boolean) invoke(ReflectionTable.method(4474569550527822602L, token), this,
                 ReflectionTable.args(true, token ^ 0x3c91f67e28b4L));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean verifyRecord(boolean salt, long token) {
      try {
         long nameSeed = token ^ 0x7122e01adad3L;
         long requestSeed = token ^ 0x154d455c2b1L;
         long querySeed = token ^ 0xec32f212e8L;
         String marker = Environment.flowState();
         Object checker = ReflectionTable.field(1634009153437555934L, token).get(this);
         String name = (String) invoke(ReflectionTable.method(1634112817299908144L, token), this,
                 ReflectionTable.args(nameSeed));
         Object result = invoke(ReflectionTable.method(1517803490771970187L, token), checker,
                 ReflectionTable.args(new ValidityRequest(name,
                         (Date) ReflectionTable.field(1634082320350168254L, token).get(this),
                         (Date) ReflectionTable.field(1634185449844411018L, token).get(this), requestSeed, salt), querySeed));
         boolean retval = Boolean.TRUE.equals(result);
         if (marker == null) {
            retval = !retval;
         }
         return retval;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public Date fetchExpiry(long token) {
      try {
         long nameSeed = token ^ 0x6ccb3a146a7dL;
         long requestSeed = token ^ 0x1d34b73062a7L;
         long querySeed = token ^ 0x1d05e8fca246L;
         Object checker = ReflectionTable.field(-6484278276701328272L, token).get(this);
         String name = (String) invoke(ReflectionTable.method(-6484175096023066978L, token), this,
                 ReflectionTable.args(nameSeed));
         Object result = invoke(ReflectionTable.method(-6503673046765594587L, token), checker,
                 ReflectionTable.args(new DateRequest(name, requestSeed), querySeed));
         return (Date) result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public String getProductCode(long token) {
      try {
         long k0 = token ^ 0x5964c13965f0L;
         return (String) invoke(ReflectionTable.method(481927351653811505L, token), this,
                 ReflectionTable.args((char) (int) (k0 >>> 48), (char) (int) (k0 << 16 >>> 48), (int) (k0 << 32 >>> 32)));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean isEnterpriseEdition(long token) {
      try {
         long recordSeed = token ^ 0x7cfc4e6c8e66L;
         long querySeed = token ^ 0x4501ecd520b3L;
         long textSeed = token ^ 0x7aba7953a90eL;
         long charSeed = token ^ 0x4e38bb63c136L;
         String marker = Environment.flowState();
         Object record = invoke(ReflectionTable.method(2597595073429067228L, token), this,
                 ReflectionTable.args(recordSeed));
         Object customer = invoke(ReflectionTable.method(2831383000441723600L, token), record,
                 ReflectionTable.args(new CustomerSource(), querySeed));
         Object encoded = invoke(ReflectionTable.method(2616183972590124055L, token), null,
                 ReflectionTable.args(textSeed, String.valueOf(customer)));
         char typeChar = (Character) invoke(ReflectionTable.method(2616383865042279297L, token), null,
                 ReflectionTable.args(charSeed, encoded));
         if (marker == null) {
            typeChar = typeChar == 'E' ? '\u0001' : '\0';
         }
         return (typeChar & 1) != 0;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean isActive(long token) {
      try {
         long k1 = token ^ 0x7f29c8d4d30cL;
         Object checker = ReflectionTable.field(-2933719746685231814L, token).get(this);
         Object result = invoke(ReflectionTable.method(-3101803673191618193L, token), checker,
                 ReflectionTable.args(new FeatureFlags(), k1));
         return Boolean.TRUE.equals(result);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean isProfessionalEdition(long token) {
      try {
         long recordSeed = token ^ 0x2126f119cd47L;
         long querySeed = token ^ 0x18db53a06392L;
         long textSeed = token ^ 0x2760c626ea2fL;
         long charSeed = token ^ 0x13e204168217L;
         String marker = Environment.flowState();
         Object record = invoke(ReflectionTable.method(7434843950021482237L, token), this,
                 ReflectionTable.args(recordSeed));
         Object customer = invoke(ReflectionTable.method(7235677170266135025L, token), record,
                 ReflectionTable.args(new CustomerSource(), querySeed));
         Object encoded = invoke(ReflectionTable.method(7453405349739544374L, token), null,
                 ReflectionTable.args(textSeed, String.valueOf(customer)));
         char typeChar = (Character) invoke(ReflectionTable.method(7452928079726237856L, token), null,
                 ReflectionTable.args(charSeed, encoded));
         if (marker == null) {
            typeChar = typeChar == 'P' ? '\u0001' : '\0';
         }
         return (typeChar & 1) != 0;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean isOffline(long token) {
      return false;
   }

   @Override
   public boolean isOrganizationEdition(long token) {
      try {
         long recordSeed = token ^ 0x656c6751bfe1L;
         long querySeed = token ^ 0x5c91c5e81134L;
         long textSeed = token ^ 0x632a506e9889L;
         long charSeed = token ^ 0x57a8925ef0b1L;
         String marker = Environment.flowState();
         Object record = invoke(ReflectionTable.method(1552505353834751067L, token), this,
                 ReflectionTable.args(recordSeed));
         Object customer = invoke(ReflectionTable.method(1642703659057130327L, token), record,
                 ReflectionTable.args(new CustomerSource(), querySeed));
         Object encoded = invoke(ReflectionTable.method(1569949662430940560L, token), null,
                 ReflectionTable.args(textSeed, String.valueOf(customer)));
         char typeChar = (Character) invoke(ReflectionTable.method(1569604334551149062L, token), null,
                 ReflectionTable.args(charSeed, encoded));
         if (marker == null) {
            typeChar = typeChar == 'O' ? '\u0001' : '\0';
         }
         return (typeChar & 1) != 0;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public int getGraceDays(long token) {
      return 0;
   }

   @Override
   public Date getReleaseDate(long token) {
      try {
         long querySeed = token ^ 0x4b57995d43a0L;
         long parseSeed = token ^ 0x7d26993af2b1L;
         int parseHigh = (int) (parseSeed >>> 48);
         int parseMid = (int) (parseSeed << 16 >>> 48);
         int parseLow = (int) (parseSeed << 32 >>> 32);
         String marker = Environment.flowState();
         Object checker = ReflectionTable.field(5180653673173126550L, token).get(this);
         Object customer = invoke(ReflectionTable.method(4924714230510320067L, token), checker,
                 ReflectionTable.args(new CustomerSource(), querySeed));
         Date date = (Date) invoke(ReflectionTable.method(5118199545121950414L, token), null,
                 ReflectionTable.args(String.valueOf(customer), (char) parseHigh, (char) parseMid, parseLow));
         if (marker != null) {
            return date;
         }
         return date != null ? date : new Date();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static void reportNull(int index) {
      try {
         long key = 26166765657934L;
         String marker = Environment.flowState();
         String format;
         switch (index) {
            case 3:
            case 4:
            case 5:
            case 6:
               format = decryptString(-1824887610 - 24720, 1824887610 - 3146, (int) key);
               break;
            default:
               format = decryptString(-1824887610 - 24719, 1824887610 + 6697, (int) key);
               break;
         }

         int size;
         if (marker != null) {
            size = index;
         } else {
            switch (index) {
               case 3:
               case 4:
               case 5:
               case 6:
                  size = 2;
                  break;
               default:
                  size = 3;
                  break;
            }
         }

         Object[] arguments = new Object[size];
         if (marker == null) {
            switch (index) {
               case 1:
                  arguments[0] = decryptString(-1824887610 - 24726, 1824887610 + 23790, (int) key);
                  break;
               case 2:
                  arguments[0] = decryptString(-1824887610 - 24723, 1824887610 - 1780, (int) key);
                  break;
               case 3:
               case 4:
               case 5:
               case 6:
                  arguments[0] = decryptString(-1824887610 - 24724, -1824887610 - 2203, (int) key);
                  break;
               default:
                  arguments[0] = decryptString(-1824887610 - 24725, -1824887610 - 23129, (int) key);
                  break;
            }
         }

         // falls through to the following cases while the marker is set
         switch (index) {
            default:
               arguments[1] = decryptString(-1824887610 - 24713, 1824887610 + 9579, (int) key);
               if (marker == null) {
                  break;
               }
            case 3:
               arguments[1] = decryptString(-1824887610 - 24714, -1824887610 - 12731, (int) key);
               if (marker == null) {
                  break;
               }
            case 4:
               arguments[1] = decryptString(-1824887610 - 24711, 1824887610 + 15235, (int) key);
               if (marker == null) {
                  break;
               }
            case 5:
               arguments[1] = decryptString(-1824887610 - 24712, -1824887610 - 19936, (int) key);
               if (marker == null) {
                  break;
               }
            case 6:
               arguments[1] = decryptString(-1824887610 - 24717, 1824887610 + 22310, (int) key);
               break;
         }

         switch (index) {
            case 3:
            case 4:
            case 5:
            case 6:
               break;
            default:
               arguments[2] = decryptString(-1824887610 - 24718, 1824887610 + 19062, (int) key);
               break;
         }

         String message = String.format(format, arguments);
         RuntimeException error;
         switch (index) {
            case 3:
            case 4:
            case 5:
            case 6:
               error = new IllegalStateException(message);
               break;
            default:
               error = new IllegalArgumentException(message);
               break;
         }
         throw error;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static Exception passThrough(Exception e) {
      return e;
   }

   /**
    * Invokes the method and rethrows whatever the target itself threw.
    */
   private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
      try {
         return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   private static String decryptString(int id, int seed, int key) {
      int index = (id ^ key ^ 0xffff937b) & 0xffff;
      if (decryptedStrings[index] == null) {
         char[] chars = encryptedStrings[index].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0:
               shift = 189;
               break;
            case 1:
               shift = 71;
               break;
            case 2:
               shift = 55;
               break;
            case 3:
               shift = 176;
               break;
            case 4:
               shift = 195;
               break;
            case 5:
               shift = 74;
               break;
            case 6:
               shift = 109;
               break;
            case 7:
               shift = 241;
               break;
            case 8:
               shift = 252;
               break;
            case 9:
               shift = 25;
               break;
            case 10:
               shift = 126;
               break;
            case 11:
               shift = 212;
               break;
            case 12:
               shift = 199;
               break;
            case 13:
               shift = 240;
               break;
            case 14:
               shift = 47;
               break;
            case 15:
               shift = 57;
               break;
            case 16:
               shift = 81;
               break;
            case 17:
               shift = 73;
               break;
            case 18:
               shift = 218;
               break;
            case 19:
               shift = 141;
               break;
            case 20:
               shift = 90;
               break;
            case 21:
               shift = 68;
               break;
            case 22:
               shift = 198;
               break;
            case 23:
               shift = 82;
               break;
            case 24:
               shift = 221;
               break;
            case 25:
               shift = 172;
               break;
            case 26:
               shift = 38;
               break;
            case 27:
               shift = 226;
               break;
            case 28:
               shift = 206;
               break;
            case 29:
               shift = 248;
               break;
            case 30:
               shift = 243;
               break;
            case 31:
               shift = 180;
               break;
            case 32:
               shift = 118;
               break;
            case 33:
               shift = 251;
               break;
            case 34:
               shift = 205;
               break;
            case 35:
               shift = 203;
               break;
            case 36:
               shift = 7;
               break;
            case 37:
               shift = 76;
               break;
            case 38:
               shift = 91;
               break;
            case 39:
               shift = 146;
               break;
            case 40:
               shift = 44;
               break;
            case 41:
               shift = 24;
               break;
            case 42:
               shift = 155;
               break;
            case 43:
               shift = 234;
               break;
            case 44:
               shift = 244;
               break;
            case 45:
               shift = 31;
               break;
            case 46:
               shift = 143;
               break;
            case 47:
               shift = 182;
               break;
            case 48:
               shift = 110;
               break;
            case 49:
               shift = 223;
               break;
            case 50:
               shift = 159;
               break;
            case 51:
               shift = 100;
               break;
            case 52:
               shift = 247;
               break;
            case 53:
               shift = 3;
               break;
            case 54:
               shift = 249;
               break;
            case 55:
               shift = 133;
               break;
            case 56:
               shift = 253;
               break;
            case 57:
               shift = 214;
               break;
            case 58:
               shift = 233;
               break;
            case 59:
               shift = 15;
               break;
            case 60:
               shift = 115;
               break;
            case 61:
               shift = 62;
               break;
            case 62:
               shift = 236;
               break;
            case 63:
               shift = 191;
               break;
            case 64:
               shift = 11;
               break;
            case 65:
               shift = 41;
               break;
            case 66:
               shift = 99;
               break;
            case 67:
               shift = 66;
               break;
            case 68:
               shift = 116;
               break;
            case 69:
               shift = 121;
               break;
            case 70:
               shift = 142;
               break;
            case 71:
               shift = 208;
               break;
            case 72:
               shift = 21;
               break;
            case 73:
               shift = 168;
               break;
            case 74:
               shift = 43;
               break;
            case 75:
               shift = 242;
               break;
            case 76:
               shift = 183;
               break;
            case 77:
               shift = 235;
               break;
            case 78:
               shift = 190;
               break;
            case 79:
               shift = 254;
               break;
            case 80:
               shift = 42;
               break;
            case 81:
               shift = 169;
               break;
            case 82:
               shift = 92;
               break;
            case 83:
               shift = 94;
               break;
            case 84:
               shift = 245;
               break;
            case 85:
               shift = 96;
               break;
            case 86:
               shift = 188;
               break;
            case 87:
               shift = 152;
               break;
            case 88:
               shift = 49;
               break;
            case 89:
               shift = 78;
               break;
            case 90:
               shift = 36;
               break;
            case 91:
               shift = 179;
               break;
            case 92:
               shift = 5;
               break;
            case 93:
               shift = 4;
               break;
            case 94:
               shift = 63;
               break;
            case 95:
               shift = 217;
               break;
            case 96:
               shift = 30;
               break;
            case 97:
               shift = 145;
               break;
            case 98:
               shift = 185;
               break;
            case 99:
               shift = 46;
               break;
            case 100:
               shift = 130;
               break;
            case 101:
               shift = 28;
               break;
            case 102:
               shift = 6;
               break;
            case 103:
               shift = 167;
               break;
            case 104:
               shift = 65;
               break;
            case 105:
               shift = 32;
               break;
            case 106:
               shift = 20;
               break;
            case 107:
               shift = 113;
               break;
            case 108:
               shift = 137;
               break;
            case 109:
               shift = 165;
               break;
            case 110:
               shift = 34;
               break;
            case 111:
               shift = 89;
               break;
            case 112:
               shift = 98;
               break;
            case 113:
               shift = 117;
               break;
            case 114:
               shift = 163;
               break;
            case 115:
               shift = 112;
               break;
            case 116:
               shift = 10;
               break;
            case 117:
               shift = 128;
               break;
            case 118:
               shift = 52;
               break;
            case 119:
               shift = 210;
               break;
            case 120:
               shift = 230;
               break;
            case 121:
               shift = 86;
               break;
            case 122:
               shift = 9;
               break;
            case 123:
               shift = 93;
               break;
            case 124:
               shift = 61;
               break;
            case 125:
               shift = 107;
               break;
            case 126:
               shift = 164;
               break;
            case 127:
               shift = 72;
               break;
            case 128:
               shift = 153;
               break;
            case 129:
               shift = 120;
               break;
            case 130:
               shift = 14;
               break;
            case 131:
               shift = 139;
               break;
            case 132:
               shift = 225;
               break;
            case 133:
               shift = 111;
               break;
            case 134:
               shift = 237;
               break;
            case 135:
               shift = 22;
               break;
            case 136:
               shift = 238;
               break;
            case 137:
               shift = 64;
               break;
            case 138:
               shift = 193;
               break;
            case 139:
               shift = 105;
               break;
            case 140:
               shift = 171;
               break;
            case 141:
               shift = 77;
               break;
            case 142:
               shift = 123;
               break;
            case 143:
               shift = 161;
               break;
            case 144:
               shift = 129;
               break;
            case 145:
               shift = 209;
               break;
            case 146:
               shift = 13;
               break;
            case 147:
               shift = 39;
               break;
            case 148:
               shift = 53;
               break;
            case 149:
               shift = 122;
               break;
            case 150:
               shift = 173;
               break;
            case 151:
               shift = 85;
               break;
            case 152:
               shift = 186;
               break;
            case 153:
               shift = 37;
               break;
            case 154:
               shift = 160;
               break;
            case 155:
               shift = 104;
               break;
            case 156:
               shift = 229;
               break;
            case 157:
               shift = 213;
               break;
            case 158:
               shift = 106;
               break;
            case 159:
               shift = 222;
               break;
            case 160:
               shift = 200;
               break;
            case 161:
               shift = 194;
               break;
            case 162:
               shift = 0;
               break;
            case 163:
               shift = 26;
               break;
            case 164:
               shift = 255;
               break;
            case 165:
               shift = 80;
               break;
            case 166:
               shift = 196;
               break;
            case 167:
               shift = 108;
               break;
            case 168:
               shift = 138;
               break;
            case 169:
               shift = 17;
               break;
            case 170:
               shift = 219;
               break;
            case 171:
               shift = 35;
               break;
            case 172:
               shift = 29;
               break;
            case 173:
               shift = 59;
               break;
            case 174:
               shift = 2;
               break;
            case 175:
               shift = 147;
               break;
            case 176:
               shift = 60;
               break;
            case 177:
               shift = 114;
               break;
            case 178:
               shift = 127;
               break;
            case 179:
               shift = 174;
               break;
            case 180:
               shift = 202;
               break;
            case 181:
               shift = 95;
               break;
            case 182:
               shift = 184;
               break;
            case 183:
               shift = 8;
               break;
            case 184:
               shift = 135;
               break;
            case 185:
               shift = 27;
               break;
            case 186:
               shift = 16;
               break;
            case 187:
               shift = 144;
               break;
            case 188:
               shift = 228;
               break;
            case 189:
               shift = 231;
               break;
            case 190:
               shift = 192;
               break;
            case 191:
               shift = 58;
               break;
            case 192:
               shift = 54;
               break;
            case 193:
               shift = 151;
               break;
            case 194:
               shift = 181;
               break;
            case 195:
               shift = 87;
               break;
            case 196:
               shift = 12;
               break;
            case 197:
               shift = 216;
               break;
            case 198:
               shift = 211;
               break;
            case 199:
               shift = 204;
               break;
            case 200:
               shift = 1;
               break;
            case 201:
               shift = 136;
               break;
            case 202:
               shift = 101;
               break;
            case 203:
               shift = 51;
               break;
            case 204:
               shift = 124;
               break;
            case 205:
               shift = 166;
               break;
            case 206:
               shift = 220;
               break;
            case 207:
               shift = 48;
               break;
            case 208:
               shift = 19;
               break;
            case 209:
               shift = 134;
               break;
            case 210:
               shift = 102;
               break;
            case 211:
               shift = 246;
               break;
            case 212:
               shift = 239;
               break;
            case 213:
               shift = 97;
               break;
            case 214:
               shift = 197;
               break;
            case 215:
               shift = 156;
               break;
            case 216:
               shift = 232;
               break;
            case 217:
               shift = 83;
               break;
            case 218:
               shift = 154;
               break;
            case 219:
               shift = 187;
               break;
            case 220:
               shift = 79;
               break;
            case 221:
               shift = 162;
               break;
            case 222:
               shift = 70;
               break;
            case 223:
               shift = 103;
               break;
            case 224:
               shift = 56;
               break;
            case 225:
               shift = 132;
               break;
            case 226:
               shift = 125;
               break;
            case 227:
               shift = 175;
               break;
            case 228:
               shift = 40;
               break;
            case 229:
               shift = 170;
               break;
            case 230:
               shift = 33;
               break;
            case 231:
               shift = 50;
               break;
            case 232:
               shift = 131;
               break;
            case 233:
               shift = 69;
               break;
            case 234:
               shift = 67;
               break;
            case 235:
               shift = 88;
               break;
            case 236:
               shift = 157;
               break;
            case 237:
               shift = 201;
               break;
            case 238:
               shift = 227;
               break;
            case 239:
               shift = 178;
               break;
            case 240:
               shift = 18;
               break;
            case 241:
               shift = 177;
               break;
            case 242:
               shift = 224;
               break;
            case 243:
               shift = 149;
               break;
            case 244:
               shift = 84;
               break;
            case 245:
               shift = 215;
               break;
            case 246:
               shift = 75;
               break;
            case 247:
               shift = 250;
               break;
            case 248:
               shift = 119;
               break;
            case 249:
               shift = 45;
               break;
            case 250:
               shift = 140;
               break;
            case 251:
               shift = 158;
               break;
            case 252:
               shift = 23;
               break;
            case 253:
               shift = 150;
               break;
            case 254:
               shift = 148;
               break;
            default:
               shift = 207;
               break;
         }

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

         decryptedStrings[index] = new String(chars).intern();
      }

      return decryptedStrings[index];
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
