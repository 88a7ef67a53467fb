package com.intellij.ide.U.U;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.U.y;
import org.jetbrains.annotations.NotNull;

public final class Ur extends com.intellij.U.K.X implements f {
   @NotNull
   private final String u;
   @NotNull
   private final String X;
   @NotNull
   private final Date K;
   @NotNull
   private final Date q;
   private final UN E_2;

   private static final String[] b;
   private static final String[] c;

   public Ur(@NotNull String productName, @NotNull String licenseId, @NotNull long function,
             @NotNull Date startDate, Date endDate) throws y {
      super();
      try {
         long key2High = function ^ 0x69052c02e19L;
         long key3 = function ^ 0x71f2ce92a3c3L;
         int key3Shift0 = (int)(key3 >>> 48);
         int key3Shift1 = (int)(key3 << 16 >>> 48);
         int key3Shift2 = (int)(key3 << 32 >>> 32);
         long key4 = function ^ 0x8ece72bdd70L;
         int key4Shift0 = (int)(key4 >>> 48);
         int key4Shift1 = (int)(key4 << 16 >>> 48);
         int key4Shift2 = (int)(key4 << 32 >>> 32);
         long key5Low = function ^ 0x4e717c6bd7aaL;
         long key5High = function ^ 0x920c9c9f282L;
         long key6Low = function ^ 0x58c1b8b78fcfL;
         long key6High = function ^ 0x3d72187d70c0L;
         String classSig = E.u();

         if (productName == null) {
            U(0);
         }

         if (licenseId == null) {
            U(1);
         }

         if (startDate == null) {
            U(2);
         }

         this.u = productName;
         this.X = licenseId;
         this.q = startDate;
         this.K = endDate;

         Object[] seedArgs = w6.d();
         Method seedMethod = w6.d(3650777843511661640L, function);
         long seed;
         try {
            seed = (Long) seedMethod.invoke(null, seedArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Random random = new Random(seed);
         Object[] flagArgs = w6.d();
         Method flagMethod = w6.d(3465096466376829907L, function);
         int flag;
         try {
            flag = ((Boolean) flagMethod.invoke(random, flagArgs)).booleanValue() ? 1 : 0;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         int rejected = flag;
         if (function >= 0L && classSig == null && rejected != 0) {
            Boolean expected = Boolean.TRUE;
            Object[] proxyArgs = w6.a(null, new Class[] {Function.class}, w6.c(3465009719914433745L, function).get(null));
            Method proxyFactory = w6.d(3461495875769469618L, function);
            Object proxy;
            try {
               proxy = proxyFactory.invoke(null, proxyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Function mapper = Function.class.cast(proxy);
            Object[] applyArgs = w6.a(productName);
            Method applyMethod = w6.d(3618731879671726717L, function);
            Object mapped;
            try {
               mapped = applyMethod.invoke(mapper, applyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            UN mappedNode = new UN(mapped, key2High);
            Object[] queryArgs = w6.a((short)key3Shift0, new r(), (short)key3Shift1, key3Shift2);
            Method queryMethod = w6.d(3667220541099000930L, function);
            Object answer;
            try {
               answer = queryMethod.invoke(mappedNode, queryArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            rejected = expected.equals(answer) ? 1 : 0;
         }

         if (rejected != 0) {
            throw new y((short)key4Shift0, (short)key4Shift1, "", key4Shift2);
         }

         UN node = new UN(productName, key2High);
         r probe = new r();
         Object answer;
         Object[] probeArgs = w6.a((short)key3Shift0, probe, (short)key3Shift1, key3Shift2);
         Method probeQuery = w6.d(3667220541099000930L, function);
         try {
            answer = probeQuery.invoke(node, probeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (classSig == null) {
            if (answer != Boolean.TRUE) {
               throw new y((short)key4Shift0, (short)key4Shift1, "", key4Shift2);
            }

            Object[] resolveArgs = w6.a((short)key3Shift0, new u0(), (short)key3Shift1, key3Shift2);
            Method resolveQuery = w6.d(3667220541099000930L, function);
            try {
               answer = resolveQuery.invoke(node, resolveArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Object[] hashArgs = w6.a(key5Low, String.valueOf(answer));
         Method hashMethod = w6.d(3465197408556358227L, function);
         Object hash;
         try {
            hash = hashMethod.invoke(null, hashArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] typeArgs = w6.a(key5High, hash);
         Method typeMethod = w6.d(3465108898201972627L, function);
         char licenseType;
         try {
            licenseType = (Character) typeMethod.invoke(null, typeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         int verdict = "".charAt(0);
         if (function >= 0L && classSig == null) {
            if (verdict != licenseType) {
               int secondMarker = "".charAt(0);
               if (secondMarker != licenseType) {
                  throw new y((short)key4Shift0, (short)key4Shift1, "", key4Shift2);
               }

               Object response = Boolean.TRUE;
               Object[] checkArgs = w6.a((short)key3Shift0, new uD(), (short)key3Shift1, key3Shift2);
               Method checkQuery = w6.d(3667220541099000930L, function);
               Object checked;
               try {
                  checked = checkQuery.invoke(node, checkArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (!((Boolean) response).equals(checked)) {
                  throw new y((short)key4Shift0, (short)key4Shift1, "", key4Shift2);
               }

               Object[] tokenArgs = w6.a((short)key3Shift0, new Ut(), (short)key3Shift1, key3Shift2);
               Method tokenQuery = w6.d(3667220541099000930L, function);
               try {
                  response = tokenQuery.invoke(node, tokenArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               String token = String.valueOf(response);
               if (!token.startsWith(a(-1520412000 - -14793, -1520412000 - -31575, (int)function))) {
                  throw new y((short)key4Shift0, (short)key4Shift1, "", key4Shift2);
               }

               int separator = token.indexOf(58,
                  a(-1520412000 - -14792, -1520412000 - -(char)-23839, (int)function).length());
               if (separator <= a(-1520412000 - -14792, -1520412000 - -(char)-23839, (int)function).length()) {
                  throw new y((short)key4Shift0, (short)key4Shift1, "", key4Shift2);
               }

               Object[] decoderArgs = w6.d();
               Method decoderMethod = w6.d(3465371190679459922L, function);
               Object decoder;
               try {
                  decoder = decoderMethod.invoke(null, decoderArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] decodeArgs = w6.a(token.substring(
                  a(-1520412000 - -14792, -1520412000 - -(char)-23839, (int)function).length(), separator)
                  .getBytes(StandardCharsets.UTF_8));
               Method decodeMethod = w6.d(3614215062727061177L, function);
               byte[] payload;
               try {
                  payload = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               U6 verifier = new U6(this, key6Low, payload);
               Object[] signedArgs = w6.d();
               Method signedMethod = w6.d(3465241911144457216L, function);
               String signed;
               try {
                  signed = (String) signedMethod.invoke(null, signedArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] verifyArgs = w6.a(verifier, key6High, signed.getBytes(StandardCharsets.UTF_8));
               Method verifyMethod = w6.d(3465482115309952076L, function);
               boolean verified;
               try {
                  verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (function > 0L && !verified) {
                  throw new y((short)key4Shift0, (short)key4Shift1, "", key4Shift2);
               }
            }

            verdict = flag;
         }

         if (function != 0L && classSig == null) {
            if (verdict == 0) {
               Boolean expected = Boolean.TRUE;
               Object[] proxyArgs = w6.a(null, new Class[] {Function.class}, w6.c(3465009719914433745L, function).get(null));
               Method proxyFactory = w6.d(3461495875769469618L, function);
               Object proxy;
               try {
                  proxy = proxyFactory.invoke(null, proxyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Function mapper = Function.class.cast(proxy);
               Object[] applyArgs = w6.a(productName);
               Method applyMethod = w6.d(3618731879671726717L, function);
               Object mapped;
               try {
                  mapped = applyMethod.invoke(mapper, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               UN mappedNode = new UN(mapped, key2High);
               Object[] queryArgs = w6.a((short)key3Shift0, new r(), (short)key3Shift1, key3Shift2);
               Method queryMethod = w6.d(3667220541099000930L, function);
               Object mappedAnswer;
               try {
                  mappedAnswer = queryMethod.invoke(mappedNode, queryArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               verdict = expected.equals(mappedAnswer) ? 1 : 0;
               if (verdict != 0) {
                  throw new y((short)key4Shift0, (short)key4Shift1, "", key4Shift2);
               }
            }
         } else if (verdict != 0) {
            throw new y((short)key4Shift0, (short)key4Shift1, "", key4Shift2);
         }

         this.E_2 = node;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NotNull
   @Override
   public String q(short key, short key2, int key3) {
      try {
         long function = (long)key << 48 | (long)key2 << 48 >>> 16 | (long)key3 << 32 >>> 32;
         String value = (String) w6.c(-7851454790280442325L, function).get(this);
         if (value == null) {
            Object[] args = w6.a(3);
            Method report = w6.d(-7851188383433169775L, function);
            try {
               report.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return value;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NotNull
   @Override
   public UN U_4(long function) {
      try {
         UN value = (UN) w6.c(767843577165870843L, function).get(this);
         if (function > 0L && value == null) {
            Object[] args = w6.a(4);
            Method report = w6.d(767174343436041534L, function);
            try {
               report.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return value;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NotNull
   @Override
   public String u(long function) {
      try {
         String value = (String) w6.c(-2773203889294474792L, function).get(this);
         if (function > 0L && value == null) {
            Object[] args = w6.a(5);
            Method report = w6.d(-2773124674910507496L, function);
            try {
               report.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return value;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NotNull
   @Override
   public Date U_5(long function) {
      try {
         Date value = (Date) w6.c(6176520043156772232L, function).get(this);
         if (function > 0L && value == null) {
            Object[] args = w6.a(6);
            Method report = w6.d(6176370323731522093L, function);
            try {
               report.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return value;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean Y(short key, short key2, int key3) {
      try {
         long function = (long)key << 48 | (long)key2 << 48 >>> 16 | (long)key3 << 32 >>> 32;
         Object[] args = w6.a(function ^ 0x28451d43d0f1L, true);
         Method method = w6.d(-6312894439232533320L, function);
         try {
            return (Boolean) method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean U(long function, boolean isTrial) {
      try {
         long idKey = function ^ 0x5dce681fa111L;
         long key2 = function ^ 0x1cbc79363751L;
         int key3Shift0 = (int)(key2 >>> 48);
         int key3Shift1 = (int)(key2 << 16 >>> 48);
         int key3Shift2 = (int)(key2 << 32 >>> 32);
         long key4 = function ^ 0x140307aaeb44L;
         int key4Shift0 = (int)(key4 >>> 48);
         int key4Shift1 = (int)(key4 << 16 >>> 48);
         int key4Shift2 = (int)(key4 << 32 >>> 32);
         String classSig = E.u();
         Boolean expected = Boolean.TRUE;
         Object node = w6.c(8687686299794801868L, function).get(this);
         Object[] idArgs = w6.a(idKey);
         Method idMethod = w6.d(8688384345565451010L, function);
         String id;
         try {
            id = (String) idMethod.invoke(this, idArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         uA info = new uA(id, (short)key3Shift0, (Date) w6.c(8688345657367443628L, function).get(this),
            (Date) w6.c(8688436273398428558L, function).get(this), isTrial, (short)key3Shift1, key3Shift2);
         Object[] queryArgs = w6.a((short)key4Shift0, info, (short)key4Shift1, key4Shift2);
         Method queryMethod = w6.d(8819156750834896101L, function);
         Object answer;
         try {
            answer = queryMethod.invoke(node, queryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         boolean valid = expected.equals(answer);
         if (classSig == null) {
            valid = !valid;
         }

         return valid;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public Date X(long function) {
      try {
         long idKey = function ^ 0x588aa1d4ec7aL;
         long queryKey = function ^ 0x7ad35f8c95eeL;
         long key3 = function ^ 0x1147ce61a62fL;
         int key4 = (int)(key3 >>> 48);
         int key5 = (int)(key3 << 16 >>> 48);
         int key6 = (int)(key3 << 32 >>> 32);
         Object node = w6.c(3889942318358677927L, function).get(this);
         Object[] idArgs = w6.a(idKey);
         Method idMethod = w6.d(3888949278738292329L, function);
         String id;
         try {
            id = (String) idMethod.invoke(this, idArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] queryArgs = w6.a((short)key4, new uk(queryKey, id), (short)key5, key6);
         Method queryMethod = w6.d(3965688929588068750L, function);
         Object answer;
         try {
            answer = queryMethod.invoke(node, queryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return (Date) answer;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public String X_3(long function) {
      try {
         Object[] args = w6.a(function ^ 0x392fa71cc898L);
         Method method = w6.d(6191066105906867548L, function);
         try {
            return (String) method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private char U_7(long function) {
      try {
         long nodeKey = function ^ 0x2936e38cec74L;
         long key2 = function ^ 0xc36a3637507L;
         int key2Shift0 = (int)(key2 >>> 48);
         int key2Shift1 = (int)(key2 << 16 >>> 48);
         int key2Shift2 = (int)(key2 << 32 >>> 32);
         long key3 = function ^ 0x33b5119a016eL;
         long key4 = function ^ 0x1a8f32128f42L;
         Object[] nodeArgs = w6.a(nodeKey);
         Method nodeMethod = w6.d(-1763919561692491545L, function);
         Object node;
         try {
            node = nodeMethod.invoke(this, nodeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] queryArgs = w6.a((short)key2Shift0, new u0(), (short)key2Shift1, key2Shift2);
         Method queryMethod = w6.d(-2008349920082718042L, function);
         Object answer;
         try {
            answer = queryMethod.invoke(node, queryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] hashArgs = w6.a(key3, String.valueOf(answer));
         Method hashMethod = w6.d(-1814203620121719657L, function);
         Object hash;
         try {
            hash = hashMethod.invoke(null, hashArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] typeArgs = w6.a(hash, key4);
         Method typeMethod = w6.d(-1814689147792119078L, function);
         try {
            return (Character) typeMethod.invoke(null, typeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean X(short key, short key2, int key3) {
      try {
         long function = (long)key << 48 | (long)key2 << 48 >>> 16 | (long)key3 << 32 >>> 32;
         long key5 = function ^ 0x42015559ed22L;
         String classSig = E.u();
         Object[] args = w6.a(key5);
         Method method = w6.d(861567725850973700L, function);
         char type;
         try {
            type = (Character) method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (classSig == null) {
            type = type == 'E' ? '\u0001' : '\0';
         }

         return (type & 1) != 0;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean K(short key, short key2, int key3) {
      try {
         long function = (long)key << 48 | (long)key2 << 48 >>> 16 | (long)key3 << 32 >>> 32;
         long key5 = function ^ 0x6956a42c5c5fL;
         String classSig = E.u();
         Object[] args = w6.a(key5);
         Method method = w6.d(-5005245073701705863L, function);
         char type;
         try {
            type = (Character) method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (classSig == null) {
            type = type == 'F' ? '\u0001' : '\0';
         }

         return (type & 1) != 0;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean q(long function) {
      try {
         long key2 = function ^ 0x6beab4f5c991L;
         int key3Shift0 = (int)(key2 >>> 48);
         int key3Shift1 = (int)(key2 << 16 >>> 48);
         int key3Shift2 = (int)(key2 << 32 >>> 32);
         Boolean expected = Boolean.TRUE;
         Object node = w6.c(6504784735168046617L, function).get(this);
         Object[] args = w6.a((short)key3Shift0, new Uo(), (short)key3Shift1, key3Shift2);
         Method method = w6.d(6392454773670391344L, function);
         Object answer;
         try {
            answer = method.invoke(node, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return expected.equals(answer);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean u_3(long function) {
      try {
         long key2 = function ^ 0x6457dabdfcebL;
         String classSig = E.u();
         Object[] args = w6.a(key2);
         Method method = w6.d(1890879755955062733L, function);
         char type;
         try {
            type = (Character) method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (classSig == null) {
            type = type == 'P' ? '\u0001' : '\0';
         }

         return (type & 1) != 0;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean U_6(long function) {
      try {
         long key2 = function ^ 0x33d3ce27f1c3L;
         String classSig = E.u();
         Object[] args = w6.a(key2);
         Method method = w6.d(1663401228542397157L, function);
         char type;
         try {
            type = (Character) method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (classSig == null) {
            type = type == 'L' ? '\u0001' : '\0';
         }

         return (type & 1) != 0;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean E(short key, short key2, int key3) {
      try {
         long function = (long)key << 48 | (long)key2 << 48 >>> 16 | (long)key3 << 32 >>> 32;
         long key5 = function ^ 0x32fedfbec078L;
         String classSig = E.u();
         Object[] args = w6.a(key5);
         Method method = w6.d(2787332034369878878L, function);
         char type;
         try {
            type = (Character) method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (classSig == null) {
            type = type == 'O' ? '\u0001' : '\0';
         }

         return (type & 1) != 0;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public int U_3(long function) {
      return 0;
   }

   @Override
   public Date u(short key, short key2, int key3) {
      try {
         long function = (long)key << 48 | (long)key2 << 48 >>> 16 | (long)key3 << 32 >>> 32;
         long key4 = function ^ 0x67a12d94af34L;
         int key4Shift0 = (int)(key4 >>> 48);
         int key4Shift1 = (int)(key4 << 16 >>> 48);
         int key4Shift2 = (int)(key4 << 32 >>> 32);
         long key5 = function ^ 0xb5af9e5a55fL;
         String classSig = E.u();
         Object node = w6.c(4386698499399499964L, function).get(this);
         Object[] queryArgs = w6.a((short)key4Shift0, new u0(), (short)key4Shift1, key4Shift2);
         Method queryMethod = w6.d(4473063942700058773L, function);
         Object answer;
         try {
            answer = queryMethod.invoke(node, queryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] parseArgs = w6.a(key5, String.valueOf(answer));
         Method parseMethod = w6.d(4387149280235219349L, function);
         Date date;
         try {
            date = (Date) parseMethod.invoke(null, parseArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (classSig != null) {
            return date;
         }

         return date != null ? date : new Date();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Throws the error for a null parameter (0-2) or a null result (3-6).
   private static void U(int key) {
      long key2 = 57863069286730L;
      String classSig = E.u();
      String format;
      switch (key) {
         case 3:
         case 4:
         case 5:
         case 6:
            format = a(-1269806160 + -(char)-6838, 1269937230 - (char)-1058, (int)key2);
            break;
         default:
            format = a(-1269806160 + -(char)-6839, 1269806160 + (char)-1759, (int)key2);
      }

      int size = key;
      if (classSig == null) {
         switch (key) {
            case 3:
            case 4:
            case 5:
            case 6:
               size = 2;
               break;
            default:
               size = 3;
         }
      }

      Object[] args = new Object[size];
      if (classSig == null) {
         switch (key) {
            case 1:
               args[0] = a(-1269806160 + -(char)-6832, 1269806160 + (char)-8347, (int)key2);
               break;
            case 2:
               args[0] = a(-1269806160 + -(char)-6835, 1269806160 + (char)-11503, (int)key2);
               break;
            case 3:
            case 4:
            case 5:
            case 6:
               args[0] = a(-1269806160 + -(char)-6834, 1269937230 - (char)-5059, (int)key2);
               break;
            default:
               args[0] = a(-1269806160 + -(char)-6833, 1269937230 - (char)-7488, (int)key2);
         }
      }

      // with a class signature present every case falls through to the last one
      switch (key) {
         default:
            args[1] = a(-1269806160 + -(char)-6845, 1269937230 - (char)-2759, (int)key2);
            if (classSig == null) {
               break;
            }
         case 3:
            args[1] = a(-1269806160 + -(char)-6844, -1269937230 - -(char)-201, (int)key2);
            if (classSig == null) {
               break;
            }
         case 4:
            args[1] = a(-1269806160 + -(char)-6847, 1269806160 + (char)-13266, (int)key2);
            if (classSig == null) {
               break;
            }
         case 5:
            args[1] = a(-1269806160 + -(char)-6846, -1269937230 - -(char)-1545, (int)key2);
            if (classSig == null) {
               break;
            }
         case 6:
            args[1] = a(-1269806160 + -(char)-6841, 1269937230 - (char)-10003, (int)key2);
      }

      switch (key) {
         case 3:
         case 4:
         case 5:
         case 6:
            break;
         default:
            args[2] = a(-1269806160 + -(char)-6840, 1269806160 + (char)-6101, (int)key2);
      }

      String message = String.format(format, args);
      RuntimeException error;
      switch (key) {
         case 3:
         case 4:
         case 5:
         case 6:
            error = new IllegalStateException(message);
            break;
         default:
            error = new IllegalArgumentException(message);
      }

      throw error;
   }

   private static String a(int index, int key, int seed) {
      int slot = (index ^ seed ^ 0xffffa72f) & 0xffff;
      if (c[slot] == null) {
         char[] chars = b[slot].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0:
               shift = 218;
               break;
            case 1:
               shift = 184;
               break;
            case 2:
               shift = 225;
               break;
            case 3:
               shift = 113;
               break;
            case 4:
               shift = 119;
               break;
            case 5:
               shift = 48;
               break;
            case 6:
               shift = 215;
               break;
            case 7:
               shift = 195;
               break;
            case 8:
               shift = 172;
               break;
            case 9:
               shift = 79;
               break;
            case 10:
               shift = 223;
               break;
            case 11:
               shift = 107;
               break;
            case 12:
               shift = 176;
               break;
            case 13:
               shift = 130;
               break;
            case 14:
               shift = 15;
               break;
            case 15:
               shift = 125;
               break;
            case 16:
               shift = 137;
               break;
            case 17:
               shift = 4;
               break;
            case 18:
               shift = 157;
               break;
            case 19:
               shift = 104;
               break;
            case 20:
               shift = 159;
               break;
            case 21:
               shift = 71;
               break;
            case 22:
               shift = 240;
               break;
            case 23:
               shift = 35;
               break;
            case 24:
               shift = 232;
               break;
            case 25:
               shift = 78;
               break;
            case 26:
               shift = 224;
               break;
            case 27:
               shift = 187;
               break;
            case 28:
               shift = 1;
               break;
            case 29:
               shift = 165;
               break;
            case 30:
               shift = 151;
               break;
            case 31:
               shift = 60;
               break;
            case 32:
               shift = 51;
               break;
            case 33:
               shift = 173;
               break;
            case 34:
               shift = 103;
               break;
            case 35:
               shift = 148;
               break;
            case 36:
               shift = 45;
               break;
            case 37:
               shift = 202;
               break;
            case 38:
               shift = 97;
               break;
            case 39:
               shift = 116;
               break;
            case 40:
               shift = 208;
               break;
            case 41:
               shift = 251;
               break;
            case 42:
               shift = 136;
               break;
            case 43:
               shift = 139;
               break;
            case 44:
               shift = 211;
               break;
            case 45:
               shift = 115;
               break;
            case 46:
               shift = 43;
               break;
            case 47:
               shift = 175;
               break;
            case 48:
               shift = 41;
               break;
            case 49:
               shift = 213;
               break;
            case 50:
               shift = 69;
               break;
            case 51:
               shift = 28;
               break;
            case 52:
               shift = 14;
               break;
            case 53:
               shift = 253;
               break;
            case 54:
               shift = 120;
               break;
            case 55:
               shift = 91;
               break;
            case 56:
               shift = 76;
               break;
            case 57:
               shift = 214;
               break;
            case 58:
               shift = 220;
               break;
            case 59:
               shift = 164;
               break;
            case 60:
               shift = 198;
               break;
            case 61:
               shift = 158;
               break;
            case 62:
               shift = 241;
               break;
            case 63:
               shift = 75;
               break;
            case 64:
               shift = 179;
               break;
            case 65:
               shift = 147;
               break;
            case 66:
               shift = 61;
               break;
            case 67:
               shift = 152;
               break;
            case 68:
               shift = 56;
               break;
            case 69:
               shift = 108;
               break;
            case 70:
               shift = 217;
               break;
            case 71:
               shift = 174;
               break;
            case 72:
               shift = 38;
               break;
            case 73:
               shift = 31;
               break;
            case 74:
               shift = 39;
               break;
            case 75:
               shift = 178;
               break;
            case 76:
               shift = 207;
               break;
            case 77:
               shift = 250;
               break;
            case 78:
               shift = 112;
               break;
            case 79:
               shift = 133;
               break;
            case 80:
               shift = 73;
               break;
            case 81:
               shift = 90;
               break;
            case 82:
               shift = 95;
               break;
            case 83:
               shift = 27;
               break;
            case 84:
               shift = 167;
               break;
            case 85:
               shift = 177;
               break;
            case 86:
               shift = 44;
               break;
            case 87:
               shift = 105;
               break;
            case 88:
               shift = 93;
               break;
            case 89:
               shift = 189;
               break;
            case 90:
               shift = 194;
               break;
            case 91:
               shift = 160;
               break;
            case 92:
               shift = 226;
               break;
            case 93:
               shift = 52;
               break;
            case 94:
               shift = 129;
               break;
            case 95:
               shift = 100;
               break;
            case 96:
               shift = 37;
               break;
            case 97:
               shift = 83;
               break;
            case 98:
               shift = 63;
               break;
            case 99:
               shift = 8;
               break;
            case 100:
               shift = 149;
               break;
            case 101:
               shift = 81;
               break;
            case 102:
               shift = 142;
               break;
            case 103:
               shift = 249;
               break;
            case 104:
               shift = 12;
               break;
            case 105:
               shift = 66;
               break;
            case 106:
               shift = 111;
               break;
            case 107:
               shift = 114;
               break;
            case 108:
               shift = 110;
               break;
            case 109:
               shift = 163;
               break;
            case 110:
               shift = 87;
               break;
            case 111:
               shift = 183;
               break;
            case 112:
               shift = 64;
               break;
            case 113:
               shift = 150;
               break;
            case 114:
               shift = 70;
               break;
            case 115:
               shift = 141;
               break;
            case 116:
               shift = 20;
               break;
            case 117:
               shift = 59;
               break;
            case 118:
               shift = 231;
               break;
            case 119:
               shift = 210;
               break;
            case 120:
               shift = 170;
               break;
            case 121:
               shift = 203;
               break;
            case 122:
               shift = 145;
               break;
            case 123:
               shift = 248;
               break;
            case 124:
               shift = 181;
               break;
            case 125:
               shift = 34;
               break;
            case 126:
               shift = 46;
               break;
            case 127:
               shift = 101;
               break;
            case 128:
               shift = 50;
               break;
            case 129:
               shift = 143;
               break;
            case 130:
               shift = 209;
               break;
            case 131:
               shift = 25;
               break;
            case 132:
               shift = 118;
               break;
            case 133:
               shift = 7;
               break;
            case 134:
               shift = 162;
               break;
            case 135:
               shift = 216;
               break;
            case 136:
               shift = 221;
               break;
            case 137:
               shift = 131;
               break;
            case 138:
               shift = 254;
               break;
            case 139:
               shift = 138;
               break;
            case 140:
               shift = 40;
               break;
            case 141:
               shift = 206;
               break;
            case 142:
               shift = 42;
               break;
            case 143:
               shift = 47;
               break;
            case 144:
               shift = 94;
               break;
            case 145:
               shift = 190;
               break;
            case 146:
               shift = 85;
               break;
            case 147:
               shift = 16;
               break;
            case 148:
               shift = 235;
               break;
            case 149:
               shift = 109;
               break;
            case 150:
               shift = 30;
               break;
            case 151:
               shift = 9;
               break;
            case 152:
               shift = 180;
               break;
            case 153:
               shift = 244;
               break;
            case 154:
               shift = 155;
               break;
            case 155:
               shift = 10;
               break;
            case 156:
               shift = 233;
               break;
            case 157:
               shift = 122;
               break;
            case 158:
               shift = 82;
               break;
            case 159:
               shift = 13;
               break;
            case 160:
               shift = 36;
               break;
            case 161:
               shift = 246;
               break;
            case 162:
               shift = 242;
               break;
            case 163:
               shift = 247;
               break;
            case 164:
               shift = 236;
               break;
            case 165:
               shift = 86;
               break;
            case 166:
               shift = 88;
               break;
            case 167:
               shift = 205;
               break;
            case 168:
               shift = 23;
               break;
            case 169:
               shift = 200;
               break;
            case 170:
               shift = 80;
               break;
            case 171:
               shift = 121;
               break;
            case 172:
               shift = 32;
               break;
            case 173:
               shift = 5;
               break;
            case 174:
               shift = 153;
               break;
            case 175:
               shift = 255;
               break;
            case 176:
               shift = 140;
               break;
            case 177:
               shift = 98;
               break;
            case 178:
               shift = 127;
               break;
            case 179:
               shift = 57;
               break;
            case 180:
               shift = 99;
               break;
            case 181:
               shift = 17;
               break;
            case 182:
               shift = 227;
               break;
            case 183:
               shift = 67;
               break;
            case 184:
               shift = 77;
               break;
            case 185:
               shift = 146;
               break;
            case 186:
               shift = 26;
               break;
            case 187:
               shift = 245;
               break;
            case 188:
               shift = 193;
               break;
            case 189:
               shift = 124;
               break;
            case 190:
               shift = 96;
               break;
            case 191:
               shift = 197;
               break;
            case 192:
               shift = 169;
               break;
            case 193:
               shift = 21;
               break;
            case 194:
               shift = 168;
               break;
            case 195:
               shift = 2;
               break;
            case 196:
               shift = 144;
               break;
            case 197:
               shift = 237;
               break;
            case 198:
               shift = 53;
               break;
            case 199:
               shift = 185;
               break;
            case 200:
               shift = 154;
               break;
            case 201:
               shift = 156;
               break;
            case 202:
               shift = 19;
               break;
            case 203:
               shift = 62;
               break;
            case 204:
               shift = 204;
               break;
            case 205:
               shift = 11;
               break;
            case 206:
               shift = 243;
               break;
            case 207:
               shift = 229;
               break;
            case 208:
               shift = 106;
               break;
            case 209:
               shift = 117;
               break;
            case 210:
               shift = 192;
               break;
            case 211:
               shift = 182;
               break;
            case 212:
               shift = 54;
               break;
            case 213:
               shift = 186;
               break;
            case 214:
               shift = 24;
               break;
            case 215:
               shift = 234;
               break;
            case 216:
               shift = 126;
               break;
            case 217:
               shift = 239;
               break;
            case 218:
               shift = 166;
               break;
            case 219:
               shift = 161;
               break;
            case 220:
               shift = 29;
               break;
            case 221:
               shift = 199;
               break;
            case 222:
               shift = 191;
               break;
            case 223:
               shift = 171;
               break;
            case 224:
               shift = 33;
               break;
            case 225:
               shift = 58;
               break;
            case 226:
               shift = 3;
               break;
            case 227:
               shift = 219;
               break;
            case 228:
               shift = 238;
               break;
            case 229:
               shift = 102;
               break;
            case 230:
               shift = 188;
               break;
            case 231:
               shift = 92;
               break;
            case 232:
               shift = 123;
               break;
            case 233:
               shift = 49;
               break;
            case 234:
               shift = 68;
               break;
            case 235:
               shift = 22;
               break;
            case 236:
               shift = 65;
               break;
            case 237:
               shift = 89;
               break;
            case 238:
               shift = 6;
               break;
            case 239:
               shift = 201;
               break;
            case 240:
               shift = 135;
               break;
            case 241:
               shift = 230;
               break;
            case 242:
               shift = 134;
               break;
            case 243:
               shift = 74;
               break;
            case 244:
               shift = 228;
               break;
            case 245:
               shift = 252;
               break;
            case 246:
               shift = 128;
               break;
            case 247:
               shift = 55;
               break;
            case 248:
               shift = 18;
               break;
            case 249:
               shift = 196;
               break;
            case 250:
               shift = 72;
               break;
            case 251:
               shift = 84;
               break;
            case 252:
               shift = 132;
               break;
            case 253:
               shift = 222;
               break;
            case 254:
               shift = 0;
               break;
            default:
               shift = 212;
         }

         int base = shift;
         int mixed = key ^ seed;
         int evenKey = (mixed & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int pos = 0; pos < chars.length; pos++) {
            char current = chars[pos];
            if (pos % 2 == 0) {
               chars[pos] = (char)(current ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
            } else {
               chars[pos] = (char)(current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
            }
         }

         c[slot] = new String(chars).intern();
      }

      return c[slot];
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // unpacks the string table read by a(int, int, int)
   static {
      String[] decoded = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0006';
      int pos = -1;
      outer:
      while (true) {
         int salt = 61;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
               int mask;
               switch (index % 7) {
                  case 0:
                     mask = 17;
                     break;
                  case 1:
                     mask = 55;
                     break;
                  case 2:
                     mask = 41;
                     break;
                  case 3:
                     mask = 7;
                     break;
                  case 4:
                     mask = 41;
                     break;
                  case 5:
                     mask = 6;
                     break;
                  default:
                     mask = 99;
               }

               chars[index] = (char)(chars[index] ^ (salt ^ mask));
               index++;
            } while (index < chars.length);

            String value = new String(chars).intern();
            if (stage == 0) {
               decoded[count++] = value;
               if ((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
               } else {
                  b = decoded;
                  c = new String[14];
                  break outer;
               }
            } else {
               decoded[count++] = value;
               if ((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  continue outer;
               }

               packed = "";
               packedLength = "".length();
               chunkLength = '\u0015';
               pos = -1;
            }

            salt = 62;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }
}
