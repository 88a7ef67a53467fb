/*
 * Keeps an array of PropertyMatcher objects alongside a same-sized array of values, and answers
 * ProxyHandler calls by testing names, storing values, counting and resetting state. After
 * construction, every instance field is read and written through ReflectionBridge lookups, each
 * keyed by a constant plus a caller-supplied long key. Most methods branch on RuntimeFlags before
 * doing anything else. Names are compared against strings from decodeString, which fills a lazily
 * built cache from a table that the static initializer unpacks once. Every exception, checked or
 * not, leaves each method unchanged through rethrow.
 */
package com.intellij.ide.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.intellij.runtime.flow.errors.ProxyError;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.Nullable;

/**
 * Instances are created only with the package-private constructor; all per-call work depends on
 * the key passed in, because that key takes part in every ReflectionBridge lookup.
 */
class RemoteProxy implements ProxyHandler {
   final PropertyMatcher[] properties;
   /**
    * Allocated once in the constructor, with one entry per element of a PropertyMatcher[] read
    * through the bridge; being final, its length never changes afterwards, so the slot indexes
    * used by checkAccess and reset stay fixed for the object's life.
    */
   private final Object[] slots;
   private boolean active;
   private int refCount;
   private int depth;
   final PropertyMatcher productCode;
   /**
    * Filled only by the static initializer, with one entry per unpacked chunk; decodeString reads
    * an entry here the first time its slot is requested.
    */
   private static final String[] decodedStrings;
   /**
    * Same length as decodedStrings; an entry stays null until decodeString first decodes that slot
    * and then holds the interned result for all later calls.
    */
   private static final String[] stringCache;

   /**
    * The two arrays are assigned before the reflective read, so if that read resolves to either of
    * them it already sees the new value; a null array there throws NullPointerException at
    * .length.
    */
   RemoteProxy(PropertyMatcher[] properties, PropertyMatcher productCode, long key) {
      try {
         this.properties = properties;
         this.productCode = productCode;
         this.slots = new Object[((PropertyMatcher[])ReflectionBridge.field(-8180675488872487428L, key).get(this)).length];
      } catch (Throwable e) {
         // Any Throwable, including the checked exceptions that reflection can raise, passes
         // through rethrow unchanged, so the constructor needs no throws clause.
         throw rethrow(e);
      }
   }

   /**
    * Returns either the first entry of an Object[] field or the whole array, depending on a
    * boolean field, the runtime flag and the sign of key; it can also return null when the flag is
    * on and the boolean field is false.
    */
   Object readSlots(long key) {
      try {
         try {
            boolean enabled = RuntimeFlags.enabled();
            boolean hasValue = ReflectionBridge.field(-8784959476589024597L, key).getBoolean(this);
            int actual = hasValue ? 1 : 0;
            int expected;
            // Negative key: the first entry is returned when the boolean field matches the flag
            // (both true or both false); otherwise the whole array is returned.
            if (key < 0L) {
               expected = enabled ? 1 : 0;
            } else {
               // With the flag on, a false boolean field ends the call with null before the array
               // is read at all.
               if (enabled) {
                  if (!hasValue) {
                     return null;
                  }

                  if (key <= 0L) {
                     Object self = this;
                     return (Object[])self;
                  }

                  // With the flag on, the array length replaces the boolean as the value compared
                  // with 1, so a one-element array yields its element and a longer one yields the
                  // array itself; with the flag off, a true boolean field yields the first
                  // element.
                  actual = ((Object[])ReflectionBridge.field(-8784839026017524694L, key).get(this)).length;
               }

               expected = 1;
            }

            // A single slot is returned as its value, otherwise the whole array
            if (actual == expected) {
               // Index 0 is read without a length check, so an empty array on this path throws
               // ArrayIndexOutOfBoundsException, which rethrow passes to the caller.
               return ((Object[])ReflectionBridge.field(-8784839026017524694L, key).get(this))[0];
            }

            // The field is read again through the bridge rather than reusing an earlier read, so
            // the array returned is whatever the field holds at this moment.
            return (Object[])ReflectionBridge.field(-8784839026017524694L, key).get(this);
         } catch (ProxyError e) {
            // unwrap returns the same ProxyError object, so the caller receives the original error
            // after it also passes through the outer handler.
            throw unwrap(e);
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Tests name against a decoded string and against every matcher, and stores value into the slot
    * of each matcher that accepts name; it returns false only on the flag-off path when the state
    * field's low bit is 0.
    */
   @Override
   public boolean checkAccess(String name, byte keyHigh, String value, int keyMid, int keyLow) {
      try {
         // Packs the three key parts into the reflection lookup key
         long key = (long)keyHigh << 56 | (long)keyMid << 32 >>> 8 | (long)keyLow << 40 >>> 40;
         // With the flag off, only the lowest bit of the int field decides the result: a state of
         // 3 returns true, a state of 2 returns false.
         boolean enabled = RuntimeFlags.enabled();
         int state = ReflectionBridge.field(-1166866379151818712L, key).getInt(this);
         if (!enabled) {
            return (state & 1) != 0;
         }

         // A null name returns here, so name.equals below never sees null.
         if (state != 1 || name == null) {
            return true;
         }

         // A second int field must equal exactly 2 before any matching is done; any other value
         // returns true with nothing stored.
         state = ReflectionBridge.field(-1166969369212866754L, key).getInt(this);
         if (state != 2) {
            return true;
         }

         // Only the low 32 bits of the packed key go to decodeString, so the string compared
         // depends on keyMid's low byte and keyLow's low 24 bits.
         if (name.equals(decodeString(606198750 + (char)-21314, 606329820 - (char)-3037, (int)key))) {
            Object target = ReflectionBridge.field(-1166721659088378186L, key).get(this);
            // value is wrapped as the argument list for the reflected method, which is called on
            // an object taken from a field; the Boolean it returns decides whether a flag field is
            // set.
            Object[] args = ReflectionBridge.args(value);
            Method method = ReflectionBridge.method(-1667392349478689774L, key);
            boolean matched;

            try {
               matched = (Boolean)method.invoke(target, args);
            } catch (InvocationTargetException e) {
               // InvocationTargetException is replaced by its cause, so callers see the exception
               // the invoked method threw rather than the reflection wrapper.
               throw e.getTargetException();
            }

            // A true result sets the boolean field; a false result leaves it unchanged, so this
            // method never clears it.
            if (matched) {
               ReflectionBridge.field(-1170410220749470849L, key).setBoolean(this, true);
            }
         }

         // The matcher array is fetched again on every pass, so the loop bound follows whatever
         // array the field holds while the loop runs.
         int index = 0;
         boolean more;
         do {
            if (index >= ((PropertyMatcher[])ReflectionBridge.field(-1170617670337248187L, key).get(this)).length) {
               break;
            }

            Object result = (PropertyMatcher[])ReflectionBridge.field(-1170617670337248187L, key).get(this);
            // The same reflected method used on the target above is called on each matcher, this
            // time with name as its only argument.
            if (keyLow >= 0) {
               PropertyMatcher property = ((PropertyMatcher[])result)[index];
               Object[] args = ReflectionBridge.args(name);
               Method method = ReflectionBridge.method(-1667392349478689774L, key);

               try {
                  result = method.invoke(property, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            boolean found = (Boolean)result;
            // On this path continue jumps straight to the while test, so index is not advanced and
            // the same matcher is tested again while found stays true.
            if (keyLow <= 0) {
               more = found;
               continue;
            }

            // Slots run parallel to matchers: a match at matcher index i writes value into slot i.
            // With three matchers where only the second accepts name, slot 1 receives value and
            // slots 0 and 2 keep their old contents.
            if (found) {
               ((Object[])ReflectionBridge.field(-1170469094727299586L, key).get(this))[index] = value;
            }

            ++index;
            // On this path the flag is always true, since the flag-off case returned earlier, so
            // the loop ends only through the break once index reaches the array length.
            more = enabled;
         } while(more);

         // The result is true whether or not any matcher accepted name.
         return true;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Increments an int counter when name equals a decoded string; the returned boolean reports
    * whether name matched.
    */
   @Override
   public boolean acquire(byte keyHigh, int keyMid, int keyLow, String name) {
      try {
         // keyHigh fills bits 56 to 63, keyMid bits 24 to 55 and the low 24 bits of keyLow bits 0
         // to 23; for example, keyHigh 1, keyMid 2 and keyLow 3 give 0x0100000002000003.
         long key = (long)keyHigh << 56 | (long)keyMid << 32 >>> 8 | (long)keyLow << 40 >>> 40;
         boolean disabled = RuntimeFlags.disabled();
         // The comparison runs before the flag check, so the flag-off path can return it directly
         // without touching any field; a null name gives false rather than an exception.
         boolean matches = decodeString(541712310 + 4809, -541712310 - -2405, (int)key).equals(name);
         if (disabled) {
            return matches;
         }

         // A mismatch returns false and leaves the counter unchanged.
         if (!matches) {
            return false;
         }

         // The read and the write are two separate bridge calls with no lock in this code, so the
         // increment is not atomic.
         int count = ReflectionBridge.field(-7697657997138052406L, key).getInt(this) + 1;
         ReflectionBridge.field(-7697657997138052406L, key).setInt(this, count);
         return true;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Counterpart of acquire that decrements a counter on a match, but it takes the key already
    * packed and returns true on a mismatch when the flag is on.
    */
   @Override
   public boolean release(String name, long key) {
      try {
         boolean enabled = RuntimeFlags.enabled();
         // Only the low 32 bits of key select the decoded string; the flag-off path returns this
         // comparison as is.
         boolean matches = decodeString(-1657249080 - 8019, -1657249080 - 9514, (int)key).equals(name);
         if (!enabled) {
            return matches;
         }

         if (!matches) {
            return true;
         }

         // Nothing here keeps the counter from going below zero when release is called more often
         // than acquire.
         int count = ReflectionBridge.field(2604505523157306307L, key).getInt(this) - 1;
         ReflectionBridge.field(2604505523157306307L, key).setInt(this, count);
         return true;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Counts calls in one int field and reports whether another field is at most 1 and, with the
    * flag on, whether the new count is at most 2.
    */
   @Override
   public boolean advance(byte keyHigh, int keyMid, String name, int keyLow) {
      try {
         long key = (long)keyHigh << 56 | (long)keyMid << 32 >>> 8 | (long)keyLow << 40 >>> 40;
         boolean enabled = RuntimeFlags.enabled();
         // The increment happens before name is checked, so a call with a non-null name still
         // counts but then returns false.
         if (enabled) {
            int depth = ReflectionBridge.field(-7724978868087401413L, key).getInt(this) + 1;
            ReflectionBridge.field(-7724978868087401413L, key).setInt(this, depth);
            if (name != null) {
               return false;
            }
         }

         // With the flag off, only this field is tested: the result is true when it is 1 or less.
         int current = ReflectionBridge.field(-7725012451611034835L, key).getInt(this);
         int limit = 1;
         // With the flag on, both limits apply. For example, if the second field is 1 and the
         // counter was 1, it becomes 2 and the call returns true; the next call raises it to 3 and
         // returns false.
         if (enabled) {
            if (current > limit) {
               return false;
            }

            current = ReflectionBridge.field(-7724978868087401413L, key).getInt(this);
            limit = 2;
         }

         return current <= limit;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public boolean reset(@Nullable long key, @Nullable String name) {
      try {
         boolean disabled = RuntimeFlags.disabled();
         int result;

         try {
            // The default of 1 means that a non-null name, or a state other than the ones tested
            // below, returns true.
            result = 1;
            if (name == null) {
               int state = ReflectionBridge.field(-6542482908674585902L, key).getInt(this);
               if (disabled) {
                  // With the flag off, the raw int field becomes the result, so only its lowest
                  // bit matters: 1 gives true and 2 gives false.
                  result = state;
               } else if (state == 1) {
                  state = ReflectionBridge.field(-6542590296916335164L, key).getInt(this);
                  if (state == 2) {
                     // When the boolean field is true the slots are kept and the result becomes 0,
                     // so reset returns false.
                     if (ReflectionBridge.field(-6540417042085738107L, key).getBoolean(this)) {
                        result = 0;
                     } else {
                        // Sets every slot to null; the array is fetched again through the bridge
                        // for both the bound and each write.
                        for(int index = 0; index < ((Object[])ReflectionBridge.field(-6540436328275212540L, key).get(this)).length; ++index) {
                           try {
                              ((Object[])ReflectionBridge.field(-6540436328275212540L, key).get(this))[index] = null;
                           } catch (ProxyError e) {
                              throw unwrap(e);
                           }

                           // For a key of zero or less the loop stops after clearing index 0 and
                           // returns false straight away, which skips the decrement below.
                           if (key <= 0L) {
                              return false;
                           }
                        }
                     }
                  }
               }
            }
         } catch (Throwable e) {
            // Acts like a finally block: the same int field is decremented before the failure is
            // rethrown, so both exits lower it by one.
            int depth = ReflectionBridge.field(-6542590296916335164L, key).getInt(this) - 1;
            ReflectionBridge.field(-6542590296916335164L, key).setInt(this, depth);
            throw e;
         }

         int depth = ReflectionBridge.field(-6542590296916335164L, key).getInt(this) - 1;
         ReflectionBridge.field(-6542590296916335164L, key).setInt(this, depth);
         // Only the lowest bit of result is used: 1 gives true and 0 gives false.
         return (result & 1) != 0;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Returns its argument unchanged; callers throw the result, so the original ProxyError
    * propagates.
    */
   private static ProxyError unwrap(ProxyError error) {
      return error;
   }

   // Lazily decodes an entry of the string table and caches it
   private static String decodeString(int index, int seedKey, int key) {
      // The slot mixes the index, the key and a fixed constant and keeps 16 bits; only results
      // below the table length of three are valid, and any other slot throws
      // ArrayIndexOutOfBoundsException. For example, if index XOR key equals 0x631b, the slot is
      // 1.
      int slot = (index ^ key ^ 0x631a) & '\uffff';
      if (stringCache[slot] == null) {
         // toCharArray gives a fresh array, so decoding in place leaves the table entry unchanged
         // for any later use.
         char[] chars = decodedStrings[slot].toCharArray();
         int seed;
         // The low byte of the first character selects an offset from this 256-way mapping; cases
         // cover 0 to 254 and the default covers only 255.
         switch (chars[0] & 255) {
            case 0:
               seed = 145;
               break;
            case 1:
               seed = 26;
               break;
            case 2:
               seed = 65;
               break;
            case 3:
               seed = 210;
               break;
            case 4:
               seed = 90;
               break;
            case 5:
               seed = 13;
               break;
            case 6:
               seed = 177;
               break;
            case 7:
               seed = 120;
               break;
            case 8:
               seed = 80;
               break;
            case 9:
               seed = 39;
               break;
            case 10:
               seed = 42;
               break;
            case 11:
               seed = 158;
               break;
            case 12:
               seed = 231;
               break;
            case 13:
               seed = 251;
               break;
            case 14:
               seed = 181;
               break;
            case 15:
               seed = 186;
               break;
            case 16:
               seed = 213;
               break;
            case 17:
               seed = 58;
               break;
            case 18:
               seed = 72;
               break;
            case 19:
               seed = 236;
               break;
            case 20:
               seed = 241;
               break;
            case 21:
               seed = 131;
               break;
            case 22:
               seed = 226;
               break;
            case 23:
               seed = 244;
               break;
            case 24:
               seed = 190;
               break;
            case 25:
               seed = 24;
               break;
            case 26:
               seed = 137;
               break;
            case 27:
               seed = 124;
               break;
            case 28:
               seed = 16;
               break;
            case 29:
               seed = 118;
               break;
            case 30:
               seed = 38;
               break;
            case 31:
               seed = 5;
               break;
            case 32:
               seed = 149;
               break;
            case 33:
               seed = 146;
               break;
            case 34:
               seed = 128;
               break;
            case 35:
               seed = 25;
               break;
            case 36:
               seed = 212;
               break;
            case 37:
               seed = 57;
               break;
            case 38:
               seed = 139;
               break;
            case 39:
               seed = 70;
               break;
            case 40:
               seed = 159;
               break;
            case 41:
               seed = 119;
               break;
            case 42:
               seed = 136;
               break;
            case 43:
               seed = 147;
               break;
            case 44:
               seed = 232;
               break;
            case 45:
               seed = 117;
               break;
            case 46:
               seed = 217;
               break;
            case 47:
               seed = 113;
               break;
            case 48:
               seed = 170;
               break;
            case 49:
               seed = 162;
               break;
            case 50:
               seed = 55;
               break;
            case 51:
               seed = 97;
               break;
            case 52:
               seed = 75;
               break;
            case 53:
               seed = 132;
               break;
            case 54:
               seed = 248;
               break;
            case 55:
               seed = 148;
               break;
            case 56:
               seed = 222;
               break;
            case 57:
               seed = 141;
               break;
            case 58:
               seed = 221;
               break;
            case 59:
               seed = 44;
               break;
            case 60:
               seed = 127;
               break;
            case 61:
               seed = 54;
               break;
            case 62:
               seed = 167;
               break;
            case 63:
               seed = 169;
               break;
            case 64:
               seed = 74;
               break;
            case 65:
               seed = 237;
               break;
            case 66:
               seed = 71;
               break;
            case 67:
               seed = 41;
               break;
            case 68:
               seed = 91;
               break;
            case 69:
               seed = 198;
               break;
            case 70:
               seed = 33;
               break;
            case 71:
               seed = 60;
               break;
            case 72:
               seed = 204;
               break;
            case 73:
               seed = 196;
               break;
            case 74:
               seed = 116;
               break;
            case 75:
               seed = 21;
               break;
            case 76:
               seed = 243;
               break;
            case 77:
               seed = 23;
               break;
            case 78:
               seed = 34;
               break;
            case 79:
               seed = 98;
               break;
            case 80:
               seed = 218;
               break;
            case 81:
               seed = 220;
               break;
            case 82:
               seed = 103;
               break;
            case 83:
               seed = 144;
               break;
            case 84:
               seed = 19;
               break;
            case 85:
               seed = 20;
               break;
            case 86:
               seed = 35;
               break;
            case 87:
               seed = 224;
               break;
            case 88:
               seed = 53;
               break;
            case 89:
               seed = 151;
               break;
            case 90:
               seed = 164;
               break;
            case 91:
               seed = 179;
               break;
            case 92:
               seed = 216;
               break;
            case 93:
               seed = 109;
               break;
            case 94:
               seed = 93;
               break;
            case 95:
               seed = 214;
               break;
            case 96:
               seed = 249;
               break;
            case 97:
               seed = 102;
               break;
            case 98:
               seed = 101;
               break;
            case 99:
               seed = 63;
               break;
            case 100:
               seed = 157;
               break;
            case 101:
               seed = 189;
               break;
            case 102:
               seed = 211;
               break;
            case 103:
               seed = 135;
               break;
            case 104:
               seed = 47;
               break;
            case 105:
               seed = 83;
               break;
            case 106:
               seed = 104;
               break;
            case 107:
               seed = 143;
               break;
            case 108:
               seed = 51;
               break;
            case 109:
               seed = 184;
               break;
            case 110:
               seed = 28;
               break;
            case 111:
               seed = 11;
               break;
            case 112:
               seed = 94;
               break;
            case 113:
               seed = 247;
               break;
            case 114:
               seed = 153;
               break;
            case 115:
               seed = 9;
               break;
            case 116:
               seed = 122;
               break;
            case 117:
               seed = 175;
               break;
            case 118:
               seed = 1;
               break;
            case 119:
               seed = 106;
               break;
            case 120:
               seed = 253;
               break;
            case 121:
               seed = 172;
               break;
            case 122:
               seed = 108;
               break;
            case 123:
               seed = 187;
               break;
            case 124:
               seed = 56;
               break;
            case 125:
               seed = 62;
               break;
            case 126:
               seed = 207;
               break;
            case 127:
               seed = 176;
               break;
            case 128:
               seed = 194;
               break;
            case 129:
               seed = 250;
               break;
            case 130:
               seed = 138;
               break;
            case 131:
               seed = 178;
               break;
            case 132:
               seed = 48;
               break;
            case 133:
               seed = 14;
               break;
            case 134:
               seed = 49;
               break;
            case 135:
               seed = 234;
               break;
            case 136:
               seed = 88;
               break;
            case 137:
               seed = 10;
               break;
            case 138:
               seed = 95;
               break;
            case 139:
               seed = 4;
               break;
            case 140:
               seed = 152;
               break;
            case 141:
               seed = 133;
               break;
            case 142:
               seed = 225;
               break;
            case 143:
               seed = 252;
               break;
            case 144:
               seed = 150;
               break;
            case 145:
               seed = 8;
               break;
            case 146:
               seed = 230;
               break;
            case 147:
               seed = 36;
               break;
            case 148:
               seed = 67;
               break;
            case 149:
               seed = 227;
               break;
            case 150:
               seed = 129;
               break;
            case 151:
               seed = 73;
               break;
            case 152:
               seed = 68;
               break;
            case 153:
               seed = 31;
               break;
            case 154:
               seed = 208;
               break;
            case 155:
               seed = 92;
               break;
            case 156:
               seed = 255;
               break;
            case 157:
               seed = 6;
               break;
            case 158:
               seed = 174;
               break;
            case 159:
               seed = 183;
               break;
            case 160:
               seed = 79;
               break;
            case 161:
               seed = 0;
               break;
            case 162:
               seed = 99;
               break;
            case 163:
               seed = 84;
               break;
            case 164:
               seed = 192;
               break;
            case 165:
               seed = 233;
               break;
            case 166:
               seed = 239;
               break;
            case 167:
               seed = 134;
               break;
            case 168:
               seed = 168;
               break;
            case 169:
               seed = 46;
               break;
            case 170:
               seed = 87;
               break;
            case 171:
               seed = 123;
               break;
            case 172:
               seed = 195;
               break;
            case 173:
               seed = 64;
               break;
            case 174:
               seed = 165;
               break;
            case 175:
               seed = 17;
               break;
            case 176:
               seed = 43;
               break;
            case 177:
               seed = 66;
               break;
            case 178:
               seed = 215;
               break;
            case 179:
               seed = 40;
               break;
            case 180:
               seed = 89;
               break;
            case 181:
               seed = 114;
               break;
            case 182:
               seed = 76;
               break;
            case 183:
               seed = 61;
               break;
            case 184:
               seed = 112;
               break;
            case 185:
               seed = 205;
               break;
            case 186:
               seed = 242;
               break;
            case 187:
               seed = 12;
               break;
            case 188:
               seed = 160;
               break;
            case 189:
               seed = 154;
               break;
            case 190:
               seed = 3;
               break;
            case 191:
               seed = 229;
               break;
            case 192:
               seed = 228;
               break;
            case 193:
               seed = 82;
               break;
            case 194:
               seed = 235;
               break;
            case 195:
               seed = 142;
               break;
            case 196:
               seed = 45;
               break;
            case 197:
               seed = 171;
               break;
            case 198:
               seed = 254;
               break;
            case 199:
               seed = 107;
               break;
            case 200:
               seed = 78;
               break;
            case 201:
               seed = 18;
               break;
            case 202:
               seed = 200;
               break;
            case 203:
               seed = 111;
               break;
            case 204:
               seed = 50;
               break;
            case 205:
               seed = 202;
               break;
            case 206:
               seed = 238;
               break;
            case 207:
               seed = 125;
               break;
            case 208:
               seed = 115;
               break;
            case 209:
               seed = 85;
               break;
            case 210:
               seed = 86;
               break;
            case 211:
               seed = 246;
               break;
            case 212:
               seed = 206;
               break;
            case 213:
               seed = 126;
               break;
            case 214:
               seed = 223;
               break;
            case 215:
               seed = 140;
               break;
            case 216:
               seed = 27;
               break;
            case 217:
               seed = 180;
               break;
            case 218:
               seed = 203;
               break;
            case 219:
               seed = 188;
               break;
            case 220:
               seed = 163;
               break;
            case 221:
               seed = 219;
               break;
            case 222:
               seed = 185;
               break;
            case 223:
               seed = 161;
               break;
            case 224:
               seed = 15;
               break;
            case 225:
               seed = 166;
               break;
            case 226:
               seed = 193;
               break;
            case 227:
               seed = 32;
               break;
            case 228:
               seed = 173;
               break;
            case 229:
               seed = 100;
               break;
            case 230:
               seed = 155;
               break;
            case 231:
               seed = 199;
               break;
            case 232:
               seed = 245;
               break;
            case 233:
               seed = 96;
               break;
            case 234:
               seed = 7;
               break;
            case 235:
               seed = 209;
               break;
            case 236:
               seed = 191;
               break;
            case 237:
               seed = 30;
               break;
            case 238:
               seed = 121;
               break;
            case 239:
               seed = 69;
               break;
            case 240:
               seed = 197;
               break;
            case 241:
               seed = 110;
               break;
            case 242:
               seed = 81;
               break;
            case 243:
               seed = 130;
               break;
            case 244:
               seed = 22;
               break;
            case 245:
               seed = 29;
               break;
            case 246:
               seed = 201;
               break;
            case 247:
               seed = 2;
               break;
            case 248:
               seed = 59;
               break;
            case 249:
               seed = 37;
               break;
            case 250:
               seed = 105;
               break;
            case 251:
               seed = 240;
               break;
            case 252:
               seed = 52;
               break;
            case 253:
               seed = 156;
               break;
            case 254:
               seed = 182;
               break;
            default:
               seed = 77;
         }

         int offset = seed;
         // Each of the two low bytes of seedKey XOR key, minus the chosen offset and wrapped into
         // 0 to 255, starts one of two running keys. For example, a low byte of 10 with an offset
         // of 20 gives -10, which becomes 246.
         int mixed = seedKey ^ key;
         int evenKey = (mixed & 255) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & '\uffff') >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate running keys, and each new key is built from the
         // character just decoded, so decoding must run in order from the first character.
         for(int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenKey);
               // (k >>> 3 | k << 5) & 255 rotates the 8-bit key right by 3; for k = 1 the rotation
               // gives 32, which is then XORed with the decoded character.
               evenKey = (chars[i] ^ (evenKey >>> 3 | evenKey << 5)) & 255;
            } else {
               chars[i] = (char)(chars[i] ^ oddKey);
               oddKey = (chars[i] ^ (oddKey >>> 3 | oddKey << 5)) & 255;
            }
         }

         // The interned result is cached, so every later call with the same slot returns the same
         // String instance without decoding again.
         stringCache[slot] = (new String(chars)).intern();
      }

      return stringCache[slot];
   }

   /**
    * The unchecked cast to T lets a checked exception escape without a throws clause; the method
    * never returns normally, and its RuntimeException return type only lets callers write throw
    * rethrow(e) so the compiler treats the path as ending.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   // Unpacks the string table used by decodeString
   static {
      // The array holds three entries, so the packed data must contain at most three chunks; a
      // fourth would throw ArrayIndexOutOfBoundsException while the class is being initialized.
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Only the first chunk has a fixed length of 4; every later length is read from the packed
      // string itself.
      char chunkLength = 4;
      // Starting at -1 lets the ++offset below land on 0 for the first chunk; for later chunks
      // that same increment steps past the character holding the length.
      int offset = -1;

      outer:
      while(true) {
         ++offset;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int length = chars.length;
         int index = 0;
         int seed = 5;
         // The flag only alternates between the length test and the XOR step, so each character is
         // XORed exactly once whether the chunk starts with length above 1 or not.
         boolean checkDone = length > 1;

         while(true) {
            if (!checkDone) {
               int mask;
               // The mask repeats every seven positions, so index 8 (8 % 7 = 1) uses the same mask
               // as index 1.
               switch (index % 7) {
                  case 0:
                     mask = 120;
                     break;
                  case 1:
                     mask = 21;
                     break;
                  case 2:
                     mask = 89;
                     break;
                  case 3:
                     mask = 13;
                     break;
                  case 4:
                     mask = 29;
                     break;
                  case 5:
                     mask = 126;
                     break;
                  default:
                     mask = 22;
               }

               // The XOR key for a character is the fixed seed combined with the mask for its
               // position, so equal characters at positions seven apart decode alike.
               chars[index] = (char)(chars[index] ^ (seed ^ mask));
               ++index;
               checkDone = true;
               continue;
            }

            if (length <= index) {
               // Each finished chunk is interned and stored in the next free entry, so entries
               // appear in the order their chunks occur.
               decoded[count++] = (new String(chars)).intern();
               // When more data follows, the character at the new offset becomes the next chunk
               // length, and the outer loop's increment moves past it.
               if ((offset += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(offset);
                  break;
               }

               // Both static arrays are assigned only after the last chunk, and the cache is given
               // the same length of three so every valid slot in decodeString has an entry in
               // both.
               decodedStrings = decoded;
               stringCache = new String[3];
               break outer;
            }

            checkDone = false;
         }
      }
   }
}
