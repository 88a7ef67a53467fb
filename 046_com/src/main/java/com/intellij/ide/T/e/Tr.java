package com.intellij.ide.T.e;

import com.intellij.T.n.G;
import com.intellij.ide.T.A;
import com.intellij.ide.T.L;
import com.intellij.ide.T.k;
import com.intellij.ide.T.y;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Tr {
   @NotNull private final k owner;

   @NotNull private final Collection<y<?>> listeners;

   @Nullable private volatile y<?> cached;

   final V featureFlags;

   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   // Decodes the string table: each chunk is prefixed by its length and XOR-masked with a per-block key.
   static {
      String[] strings = new String[15];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      int chunkLength = '\u0003';
      int position = -1;
      int key = 68;
      boolean lastBlock = false;
      while (true) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int salt;
            switch (index % 7) {
               case 0:
                  salt = 125;
                  break;
               case 1:
                  salt = 76;
                  break;
               case 2:
                  salt = 91;
                  break;
               case 3:
                  salt = 83;
                  break;
               case 4:
                  salt = 53;
                  break;
               case 5:
                  salt = 19;
                  break;
               default:
                  salt = 53;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ salt));
            index++;
         } while (index < chars.length);
         strings[count++] = new String(chars).intern();
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         if (lastBlock) {
            break;
         }
         data = "";
         dataLength = "".length();
         chunkLength = '\n';
         position = -1;
         key = 82;
         lastBlock = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[15];
   }

   Tr(@NotNull V featureFlags, @NotNull k owner, long mask) {
      this(featureFlags, owner, mask ^ 0x2a4e6ec897d4L, List.of(
         new Tg((int) ((mask ^ 0x3ddb8a1e54f1L) >>> 32), owner, featureFlags,
                (int) ((mask ^ 0x3ddb8a1e54f1L) << 32 >>> 48), (int) ((mask ^ 0x3ddb8a1e54f1L) << 48 >>> 48)),
         new T6(mask ^ 0x3ac685d324d2L, featureFlags, owner),
         new T5(owner, mask ^ 0x7851cf37b1b5L, featureFlags),
         new TM(mask ^ 0x4fcec5cd5886L, owner)
      ));
   }

   protected Tr(@NotNull V featureFlags, @NotNull k owner, long mask, @NotNull Collection listeners) {
      try {
         long ownerStateKey = mask ^ 0x7ac653bd91bbL;
         long firstCheckKey = mask ^ 0x1d1d317d2dc5L;
         long secondCheckKey = mask ^ 0x1af3e79d2ce2L;
         long contextKey = mask ^ 0x771f76e3ddb2L;
         int contextKeyHigh = (int) (contextKey >>> 32);
         int contextKeyMid = (int) (contextKey << 32 >>> 48);
         int contextKeyLow = (int) (contextKey << 48 >>> 48);
         boolean flag = V.W();
         this.featureFlags = featureFlags;
         this.owner = owner;
         Object[] stateArgs = om.a(ownerStateKey);
         Method stateMethod = om.d(-6023686930536344828L, mask);
         Object ownerState;
         try {
            ownerState = stateMethod.invoke(owner, stateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] checkArgs = om.a(firstCheckKey);
         Method checkMethod = om.d(-5791145794450314926L, mask);
         boolean enabled;
         try {
            enabled = (Boolean) checkMethod.invoke(ownerState, checkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (flag) {
            if (!enabled) {
               Object[] streamArgs = om.d();
               Method streamMethod = om.d(-5789805427581667946L, mask);
               Object stream;
               try {
                  stream = streamMethod.invoke(listeners, streamArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] filterArgs = om.a((Predicate<y>) Tr::isPrimaryType);
               Method filterMethod = om.d(-5789897795710034516L, mask);
               Object filtered;
               try {
                  filtered = filterMethod.invoke(stream, filterArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] listArgs = om.d();
               Method listMethod = om.d(-5789688360513435056L, mask);
               try {
                  listeners = (List) listMethod.invoke(filtered, listArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            Object[] secondStateArgs = om.a(ownerStateKey);
            Method secondStateMethod = om.d(-6023686930536344828L, mask);
            Object secondState;
            try {
               secondState = secondStateMethod.invoke(owner, secondStateArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] secondCheckArgs = om.a(secondCheckKey);
            Method secondCheckMethod = om.d(-5789746383844632230L, mask);
            try {
               enabled = (Boolean) secondCheckMethod.invoke(secondState, secondCheckArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (!enabled) {
            Object[] streamArgs = om.d();
            Method streamMethod = om.d(-5789805427581667946L, mask);
            Object stream;
            try {
               stream = streamMethod.invoke(listeners, streamArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] filterArgs = om.a((Predicate<y>) Tr::isSecondaryType);
            Method filterMethod = om.d(-5789897795710034516L, mask);
            Object filtered;
            try {
               filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] listArgs = om.d();
            Method listMethod = om.d(-5789688360513435056L, mask);
            try {
               listeners = (List) listMethod.invoke(filtered, listArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] currentStateArgs = om.a(ownerStateKey);
         Method currentStateMethod = om.d(-6023686930536344828L, mask);
         Object currentState;
         try {
            currentState = currentStateMethod.invoke(owner, currentStateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] contextArgs = om.a(contextKeyHigh, contextKeyMid, currentState, contextKeyLow);
         Method contextMethod = om.d(-5789559341865046187L, mask);
         boolean replaced;
         try {
            replaced = (Boolean) contextMethod.invoke(null, contextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Collection result;
         if (replaced) {
            Object[] replacementArgs = om.d();
            Method replacementMethod = om.d(-6032285810496987575L, mask);
            try {
               result = (List) replacementMethod.invoke(null, replacementArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } else {
            result = listeners;
         }
         this.listeners = result;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @NotNull
   public L resolveL(long mask) {
      try {
         long sinkKey = mask ^ 0x48f6c8032dc1L;
         Object source = om.c(1431333263014858966L, mask).get(this);
         Object[] args = om.a(sinkKey);
         Method method = om.d(1161263045411434366L, mask);
         L sink;
         try {
            sink = (L) method.invoke(source, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return sink;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @NotNull
   public String getCreatedDate(int deviceCode, int siteIdHi, int siteIdLo) {
      try {
         long am = (long) deviceCode << 32 | (long) siteIdHi << 48 >>> 32 | (long) siteIdLo << 48 >>> 48;
         long sourceKey = am ^ 0x5dda353f9251L;
         long valueKey = am ^ 0x2bb64e04814bL;
         int valueKeyHigh = (int) (valueKey >>> 32);
         int valueKeyMid = (int) (valueKey << 32 >>> 48);
         int valueKeyLow = (int) (valueKey << 48 >>> 48);
         Object[] args = om.a(sourceKey);
         Method method = om.d(-9059692742300830980L, am);
         Object source;
         try {
            source = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] valueArgs = om.a(valueKeyHigh, valueKeyMid, valueKeyLow);
         Method valueMethod = om.d(-9059943032912501937L, am);
         String value;
         try {
            value = (String) valueMethod.invoke(source, valueArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return value;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @NotNull
   public String getLabel() {
      try {
         long key = 37893808178668L;
         long sourceKey = key ^ 0x76bcaab9d47cL;
         long labelKey = key ^ 0x60543250cf23L;
         int labelKeyHigh = (int) (labelKey >>> 32);
         int labelKeyMid = (int) (labelKey << 32 >>> 48);
         int labelKeyLow = (int) (labelKey << 48 >>> 48);
         Object[] args = om.a(sourceKey);
         Method method = om.d(-4293995236998302511L, key);
         Object source;
         try {
            source = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] labelArgs = om.a(labelKeyHigh, labelKeyMid, labelKeyLow);
         Method labelMethod = om.d(-4295995308030610984L, key);
         String label;
         try {
            label = (String) labelMethod.invoke(source, labelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return label;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @NotNull
   public Date resolveDate(int siteId, int so, int devId) {
      try {
         long target = (long) siteId << 32 | (long) so << 48 >>> 32 | (long) devId << 48 >>> 48;
         long sourceKey = target ^ 0x4da88a4087cL;
         long dateKey = target ^ 0x22845c227d44L;
         Object[] args = om.a(sourceKey);
         Method method = om.d(6112681398549124065L, target);
         Object source;
         try {
            source = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] dateArgs = om.a(dateKey);
         Method dateMethod = om.d(6302222771919536794L, target);
         Date date;
         try {
            date = (Date) dateMethod.invoke(source, dateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return date;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @NotNull
   public k getOwner(long mask) {
      try {
         return (k) om.c(6864065291101264969L, mask).get(this);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Nullable
   public G findPrimary(long mask) {
      try {
         long lookupKey = mask ^ 0x139674b3d355L;
         boolean flag = V.W();
         Object[] args = om.a(lookupKey);
         Method method = om.d(8949126262576286996L, mask);
         y node;
         try {
            node = (y) method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object result = node;
         if (mask >= 0L) {
            if (flag && result == null) {
               return null;
            }
            Object[] eventArgs = om.d();
            Method eventMethod = om.d(8943307057898429624L, mask);
            try {
               result = eventMethod.invoke(node, eventArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return (G) result;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Nullable
   public y getCached(long mask) {
      try {
         return (y) om.c(-6012402013125300238L, mask).get(this);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // Replaces the cached node, then dispatches on the type of the new node and of the previous one.
   public void setCached(@Nullable y node, long mask, boolean flag) {
      try {
         long applyKey = mask ^ 0x7cc83256c539L;
         long reportTargetKey = mask ^ 0x7596a09fa634L;
         long reportSourceKey = mask ^ 0x1c1959146a1fL;
         long reportKey = mask ^ 0x43fcea024a56L;
         long releaseKey = mask ^ 0x27b5125b3237L;
         long secondaryReleaseKey = mask ^ 0x1fbc3b1443d1L;
         long tertiaryReleaseKey = mask ^ 0x1fbc3b1443d1L;
         boolean ff = V.s();
         y old = (y) om.c(8774580657807653560L, mask).get(this);
         om.c(8774580657807653560L, mask).set(this, node);
         boolean apply = flag;
         if (!ff && flag) {
            if (mask < 0L) {
               return;
            }
            apply = node instanceof A;
         }

         if (apply) {
            Object[] eventArgs = om.d();
            Method eventMethod = om.d(8791637061863316135L, mask);
            G event;
            try {
               event = (G) eventMethod.invoke(node, eventArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            try {
               A api = (A) node;
               Object[] applyArgs = om.a(applyKey, event);
               Method applyMethod = om.d(8774246401328139010L, mask);
               try {
                  applyMethod.invoke(api, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (nv failure) {
               Logger logger = (Logger) om.c(8798863921659263828L, mask).get(null);
               String message = failure.getMessage();
               if (!ff) {
                  if (message == null) {
                     message = decodeString(-626252460 - 16165, 626252460 + 18420, (int) mask);
                  } else {
                     message = failure.getMessage();
                  }
               }
               logger.error(decodeString(-626252460 - 16166, -626252460 + -(char) -27330, (int) mask)
                            + message, failure);
               Object reportOwner = om.c(8774143498127888765L, mask).get(this);
               Object[] targetArgs = om.a(reportTargetKey);
               Method targetMethod = om.d(8796899735286739819L, mask);
               Object reportTarget;
               try {
                  reportTarget = targetMethod.invoke(reportOwner, targetArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] sourceArgs = om.a(reportSourceKey);
               Method sourceMethod = om.d(8794334563491023538L, mask);
               Object reportSource;
               try {
                  reportSource = sourceMethod.invoke(this, sourceArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] reportArgs = om.a(reportKey, reportSource, failure);
               Method reportMethod = om.d(8774365126958612936L, mask);
               try {
                  reportMethod.invoke(reportTarget, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         }

         if (mask > 0L && !ff && old == node) {
            return;
         }

         boolean matches = old instanceof TD;
         if (mask > 0L && !ff) {
            if (matches) {
               TD td = (TD) old;
               Object[] args = om.a(releaseKey);
               Method method = om.d(8767821567205846194L, mask);
               try {
                  method.invoke(td, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               return;
            }
            matches = old instanceof T5;
         }

         if (mask >= 0L && !ff) {
            if (matches) {
               T5 cd = (T5) old;
               Object[] args = om.a(secondaryReleaseKey, null);
               Method method = om.d(8805969583145064068L, mask);
               try {
                  method.invoke(cd, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               return;
            }
            matches = old instanceof T6;
         }

         if (ff) {
            if (!matches) {
               return;
            }
         } else {
            if (matches) {
               T6 secondary = (T6) old;
               Object[] args = om.a(tertiaryReleaseKey, null);
               Method method = om.d(8802813843068506909L, mask);
               try {
                  method.invoke(secondary, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               return;
            }
            if (mask < 0L) {
               return;
            }
            if (!(old instanceof TM)) {
               return;
            }
         }

         TM tm = (TM) old;
         Object[] args = om.a(tertiaryReleaseKey, null);
         Method method = om.d(8802813843068506909L, mask);
         try {
            method.invoke(tm, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @NotNull
   public Collection getListeners(long mask) {
      try {
         return (Collection) om.c(4968773198406565708L, mask).get(this);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   public y findByType(long mask, Class target) {
      try {
         long listenersKey = mask ^ 0x2e7ad0c38af1L;
         boolean ffv = V.W();
         Object[] args = om.a(listenersKey);
         Method method = om.d(-3614004660646269322L, mask);
         Object nodes;
         try {
            nodes = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] iteratorArgs = om.d();
         Method iteratorMethod = om.d(-3618055470343407022L, mask);
         Iterator iterator;
         try {
            iterator = (Iterator) iteratorMethod.invoke(nodes, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         while (true) {
            Object[] hasNextArgs = om.d();
            Method hasNextMethod = om.d(-3665129123014057622L, mask);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!hasNext) {
               return null;
            }
            Object[] nextArgs = om.d();
            Method nextMethod = om.d(-3665026129999282058L, mask);
            Object next;
            try {
               next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            y listener = (y) next;
            if (mask < 0L) {
               Object result = target;
               return (y) result;
            }
            if (!ffv) {
               return (y) target.cast(listener);
            }
            boolean assignable = target.isAssignableFrom(listener.getClass());
            if (mask <= 0L) {
               if (!assignable) {
                  return null;
               }
               continue;
            }
            if (assignable) {
               return (y) target.cast(listener);
            }
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private static boolean isSecondaryType(y node) {
      boolean active = V.s();
      if (active) {
         return node instanceof T6;
      } else {
         return !(node instanceof T6);
      }
   }

   private static boolean isPrimaryType(y node) {
      boolean mode = V.s();
      if (mode) {
         return node instanceof Tg;
      } else {
         return !(node instanceof Tg);
      }
   }

   // Decodes an entry of the string table on first use and caches it.
   private static String decodeString(int index, int seed, int mask) {
      int slot = (index ^ mask ^ 0xffff9da0) & 0xffff;
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int offset;
         switch (chars[0] & 0xff) {
            case 0: offset = 129; break;
            case 1: offset = 121; break;
            case 2: offset = 145; break;
            case 3: offset = 48; break;
            case 4: offset = 59; break;
            case 5: offset = 73; break;
            case 6: offset = 212; break;
            case 7: offset = 89; break;
            case 8: offset = 116; break;
            case 9: offset = 70; break;
            case 10: offset = 150; break;
            case 11: offset = 184; break;
            case 12: offset = 82; break;
            case 13: offset = 148; break;
            case 14: offset = 31; break;
            case 15: offset = 173; break;
            case 16: offset = 2; break;
            case 17: offset = 134; break;
            case 18: offset = 211; break;
            case 19: offset = 90; break;
            case 20: offset = 119; break;
            case 21: offset = 137; break;
            case 22: offset = 231; break;
            case 23: offset = 58; break;
            case 24: offset = 125; break;
            case 25: offset = 33; break;
            case 26: offset = 95; break;
            case 27: offset = 217; break;
            case 28: offset = 154; break;
            case 29: offset = 149; break;
            case 30: offset = 187; break;
            case 31: offset = 77; break;
            case 32: offset = 131; break;
            case 33: offset = 102; break;
            case 34: offset = 135; break;
            case 35: offset = 65; break;
            case 36: offset = 108; break;
            case 37: offset = 91; break;
            case 38: offset = 165; break;
            case 39: offset = 28; break;
            case 40: offset = 174; break;
            case 41: offset = 86; break;
            case 42: offset = 168; break;
            case 43: offset = 118; break;
            case 44: offset = 123; break;
            case 45: offset = 213; break;
            case 46: offset = 35; break;
            case 47: offset = 56; break;
            case 48: offset = 32; break;
            case 49: offset = 44; break;
            case 50: offset = 84; break;
            case 51: offset = 224; break;
            case 52: offset = 64; break;
            case 53: offset = 105; break;
            case 54: offset = 159; break;
            case 55: offset = 192; break;
            case 56: offset = 36; break;
            case 57: offset = 9; break;
            case 58: offset = 16; break;
            case 59: offset = 127; break;
            case 60: offset = 142; break;
            case 61: offset = 244; break;
            case 62: offset = 85; break;
            case 63: offset = 223; break;
            case 64: offset = 124; break;
            case 65: offset = 233; break;
            case 66: offset = 176; break;
            case 67: offset = 183; break;
            case 68: offset = 132; break;
            case 69: offset = 169; break;
            case 70: offset = 206; break;
            case 71: offset = 248; break;
            case 72: offset = 1; break;
            case 73: offset = 243; break;
            case 74: offset = 18; break;
            case 75: offset = 186; break;
            case 76: offset = 188; break;
            case 77: offset = 166; break;
            case 78: offset = 57; break;
            case 79: offset = 246; break;
            case 80: offset = 170; break;
            case 81: offset = 204; break;
            case 82: offset = 113; break;
            case 83: offset = 40; break;
            case 84: offset = 171; break;
            case 85: offset = 45; break;
            case 86: offset = 60; break;
            case 87: offset = 17; break;
            case 88: offset = 27; break;
            case 89: offset = 120; break;
            case 90: offset = 22; break;
            case 91: offset = 249; break;
            case 92: offset = 88; break;
            case 93: offset = 15; break;
            case 94: offset = 79; break;
            case 95: offset = 228; break;
            case 96: offset = 221; break;
            case 97: offset = 75; break;
            case 98: offset = 172; break;
            case 99: offset = 136; break;
            case 100: offset = 189; break;
            case 101: offset = 152; break;
            case 102: offset = 87; break;
            case 103: offset = 144; break;
            case 104: offset = 237; break;
            case 105: offset = 225; break;
            case 106: offset = 190; break;
            case 107: offset = 147; break;
            case 108: offset = 63; break;
            case 109: offset = 3; break;
            case 110: offset = 92; break;
            case 111: offset = 5; break;
            case 112: offset = 139; break;
            case 113: offset = 177; break;
            case 114: offset = 157; break;
            case 115: offset = 83; break;
            case 116: offset = 245; break;
            case 117: offset = 112; break;
            case 118: offset = 130; break;
            case 119: offset = 162; break;
            case 120: offset = 143; break;
            case 121: offset = 47; break;
            case 122: offset = 163; break;
            case 123: offset = 41; break;
            case 124: offset = 99; break;
            case 125: offset = 117; break;
            case 126: offset = 160; break;
            case 127: offset = 67; break;
            case 128: offset = 115; break;
            case 129: offset = 53; break;
            case 130: offset = 203; break;
            case 131: offset = 253; break;
            case 132: offset = 78; break;
            case 133: offset = 250; break;
            case 134: offset = 34; break;
            case 135: offset = 207; break;
            case 136: offset = 29; break;
            case 137: offset = 161; break;
            case 138: offset = 104; break;
            case 139: offset = 101; break;
            case 140: offset = 138; break;
            case 141: offset = 52; break;
            case 142: offset = 8; break;
            case 143: offset = 196; break;
            case 144: offset = 191; break;
            case 145: offset = 93; break;
            case 146: offset = 10; break;
            case 147: offset = 38; break;
            case 148: offset = 114; break;
            case 149: offset = 107; break;
            case 150: offset = 66; break;
            case 151: offset = 30; break;
            case 152: offset = 236; break;
            case 153: offset = 76; break;
            case 154: offset = 55; break;
            case 155: offset = 193; break;
            case 156: offset = 222; break;
            case 157: offset = 68; break;
            case 158: offset = 146; break;
            case 159: offset = 122; break;
            case 160: offset = 185; break;
            case 161: offset = 51; break;
            case 162: offset = 251; break;
            case 163: offset = 230; break;
            case 164: offset = 37; break;
            case 165: offset = 208; break;
            case 166: offset = 210; break;
            case 167: offset = 26; break;
            case 168: offset = 219; break;
            case 169: offset = 80; break;
            case 170: offset = 239; break;
            case 171: offset = 255; break;
            case 172: offset = 19; break;
            case 173: offset = 181; break;
            case 174: offset = 7; break;
            case 175: offset = 180; break;
            case 176: offset = 62; break;
            case 177: offset = 182; break;
            case 178: offset = 254; break;
            case 179: offset = 100; break;
            case 180: offset = 218; break;
            case 181: offset = 141; break;
            case 182: offset = 20; break;
            case 183: offset = 23; break;
            case 184: offset = 111; break;
            case 185: offset = 12; break;
            case 186: offset = 216; break;
            case 187: offset = 4; break;
            case 188: offset = 194; break;
            case 189: offset = 158; break;
            case 190: offset = 24; break;
            case 191: offset = 21; break;
            case 192: offset = 97; break;
            case 193: offset = 133; break;
            case 194: offset = 0; break;
            case 195: offset = 103; break;
            case 196: offset = 110; break;
            case 197: offset = 71; break;
            case 198: offset = 74; break;
            case 199: offset = 156; break;
            case 200: offset = 50; break;
            case 201: offset = 247; break;
            case 202: offset = 238; break;
            case 203: offset = 54; break;
            case 204: offset = 195; break;
            case 205: offset = 96; break;
            case 206: offset = 242; break;
            case 207: offset = 46; break;
            case 208: offset = 155; break;
            case 209: offset = 106; break;
            case 210: offset = 200; break;
            case 211: offset = 81; break;
            case 212: offset = 215; break;
            case 213: offset = 234; break;
            case 214: offset = 241; break;
            case 215: offset = 240; break;
            case 216: offset = 6; break;
            case 217: offset = 198; break;
            case 218: offset = 201; break;
            case 219: offset = 25; break;
            case 220: offset = 199; break;
            case 221: offset = 226; break;
            case 222: offset = 140; break;
            case 223: offset = 151; break;
            case 224: offset = 209; break;
            case 225: offset = 179; break;
            case 226: offset = 98; break;
            case 227: offset = 167; break;
            case 228: offset = 126; break;
            case 229: offset = 94; break;
            case 230: offset = 153; break;
            case 231: offset = 49; break;
            case 232: offset = 61; break;
            case 233: offset = 227; break;
            case 234: offset = 164; break;
            case 235: offset = 235; break;
            case 236: offset = 220; break;
            case 237: offset = 42; break;
            case 238: offset = 229; break;
            case 239: offset = 205; break;
            case 240: offset = 214; break;
            case 241: offset = 175; break;
            case 242: offset = 11; break;
            case 243: offset = 202; break;
            case 244: offset = 14; break;
            case 245: offset = 39; break;
            case 246: offset = 69; break;
            case 247: offset = 109; break;
            case 248: offset = 43; break;
            case 249: offset = 178; break;
            case 250: offset = 252; break;
            case 251: offset = 13; break;
            case 252: offset = 128; break;
            case 253: offset = 72; break;
            case 254: offset = 197; break;
            default: offset = 232; break;
         }
         int combined = seed ^ mask;
         int evenKey = (combined & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((combined & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (i % 2 == 0) {
               chars[i] = (char) (c ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         decodedStrings[slot] = new String(chars).intern();
      }
      return decodedStrings[slot];
   }

   // Rethrows a checked throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
      throw (E) thrown;
   }
}
