package com.jetbrains.codeWithMe.strings;

import com.jetbrains.codeWithMe.model.MethodLookup;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

final class DigestEngine
{
   private static final byte[] buffer;
   static final boolean assertionsDisabled;
   private static final String[] decodedStrings;
   private static final String[] internedStrings;
   private Counter state;
   private final Context context;
   
   DigestEngine() {
      try {
         final long key = 11162344264445L;
         final long digestLengthKey = key ^ 0x467D1442CAL;
         final long stateKey = key ^ 0x37F492C0AB42L;
         final long depthKey = key ^ 0x41155C9A8D4AL;
         final long nodeDepthKey = key ^ 0x61B14676547FL;
         final long nodeOffsetKey = key ^ 0x66CA9FB8859BL;
         final char nodeOffsetKeyHigh = (char)(nodeOffsetKey >>> 48);
         final long nodeOffsetKeyLow = nodeOffsetKey << 16 >>> 16;
         final long leafCountKey = key ^ 0x6194D091C21FL;
         final long initKey = key ^ 0x20C59AA6E00EL;
         final char initKeyHigh = (char)(initKey >>> 48);
         final long initKeyLow = initKey << 16 >>> 16;
         this.context = new Context();
         final Object lengthOwner = MethodLookup.field(-7587291986751127378L, key).get(this);
         final Object[] lengthArgs = MethodLookup.args(digestLengthKey);
         final Method lengthMethod = MethodLookup.method(-7588139816907006049L, key);
         final int digestLength;
         try {
            digestLength = (Integer)lengthMethod.invoke(lengthOwner, lengthArgs);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         final Counter initial = new Counter(stateKey, digestLength);
         MethodLookup.field(-7587162945788430086L, key).set(this, initial);
         final Object depthOwner = MethodLookup.field(-7587291986751127378L, key).get(this);
         final Object[] depthArgs = MethodLookup.args(depthKey);
         final Method depthMethod = MethodLookup.method(-7588031171220397638L, key);
         final int depth;
         try {
            depth = (Integer)depthMethod.invoke(depthOwner, depthArgs);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (depth > 1) {
            final Object nodeDepthOwner = MethodLookup.field(-7587291986751127378L, key).get(this);
            final Object[] nodeDepthArgs = MethodLookup.args(nodeDepthKey);
            final Method nodeDepthMethod = MethodLookup.method(-7588562413355951637L, key);
            final int nodeDepth;
            try {
               nodeDepth = (Integer)nodeDepthMethod.invoke(nodeDepthOwner, nodeDepthArgs);
            }
            catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            final Object nodeOffsetOwner = MethodLookup.field(-7587291986751127378L, key).get(this);
            final Object[] nodeOffsetArgs = MethodLookup.args(nodeOffsetKeyHigh, nodeOffsetKeyLow);
            final Method nodeOffsetMethod = MethodLookup.method(-7588483066901963810L, key);
            final long nodeOffset;
            try {
               nodeOffset = (Long)nodeOffsetMethod.invoke(nodeOffsetOwner, nodeOffsetArgs);
            }
            catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            final Object maxDepthOwner = MethodLookup.field(-7587291986751127378L, key).get(this);
            final Object[] maxDepthArgs = MethodLookup.args(depthKey);
            final Method maxDepthMethod = MethodLookup.method(-7588031171220397638L, key);
            final int maxDepth;
            try {
               maxDepth = (Integer)maxDepthMethod.invoke(maxDepthOwner, maxDepthArgs);
            }
            catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (nodeDepth == maxDepth - 1) {
               // the deepest node is always the last one; its offset has to be zero
               final Object lastState = MethodLookup.field(-7587162945788430086L, key).get(this);
               MethodLookup.field(-7586734299074358334L, key).setBoolean(lastState, true);
               if (!MethodLookup.field(-7588385986949388372L, key).getBoolean(null) && nodeOffset != 0L) {
                  throw new AssertionError(decryptString(-275771280 - -(char)-19634, 275771280 - (char)-13538, (int)key));
               }
            }
            else {
               final Object leafCountOwner = MethodLookup.field(-7587291986751127378L, key).get(this);
               final Object[] leafCountArgs = MethodLookup.args(leafCountKey);
               final Method leafCountMethod = MethodLookup.method(-7588287317737518871L, key);
               final int leafCount;
               try {
                  leafCount = (Integer)leafCountMethod.invoke(leafCountOwner, leafCountArgs);
               }
               catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (nodeOffset == leafCount - 1) {
                  final Object lastState = MethodLookup.field(-7587162945788430086L, key).get(this);
                  MethodLookup.field(-7586734299074358334L, key).setBoolean(lastState, true);
               }
            }
         }
         final Object[] initArgs = MethodLookup.args(initKeyHigh, initKeyLow);
         final Method initMethod = MethodLookup.method(-7587687810871155122L, key);
         try {
            initMethod.invoke(this, initArgs);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      catch (Throwable t) {
         throw rethrow(t);
      }
   }
   
   static {
      // unpacks the encrypted string table
      final String[] strings = new String[2];
      int count = 0;
      final String packed = "";
      final int packedLength = packed.length();
      int chunkLength = 29;
      int index = -1;
      while (true) {
         ++index;
         final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
         int position = 0;
         do {
            chars[position] = (char)(chars[position] ^ (120 ^ xorKey(position % 7)));
            ++position;
         } while (position < chars.length);
         strings[count++] = new String(chars).intern();
         if ((index += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(index);
      }
      decodedStrings = strings;
      internedStrings = new String[2];
      assertionsDisabled = !Checks.class.desiredAssertionStatus();
      buffer = new byte[128];
   }
   
   private void update(final long key, final byte[] input, int offset, int length) {
      try {
         final long compressKey = key ^ 0x6490D26BB7A2L;
         if (input == null) {
            throw new IllegalArgumentException(decryptString(672126960 - 31375, -672126960 - -25296, (int)key));
         }
         final Object counterOwner = MethodLookup.field(606536944043271716L, key).get(this);
         final long[] counter = (long[])MethodLookup.field(606160737521093871L, key).get(counterOwner);
         final Object blockOwner = MethodLookup.field(606536944043271716L, key).get(this);
         final byte[] block = (byte[])MethodLookup.field(606249613042953236L, key).get(blockOwner);
         // buffers the input and compresses every full 128-byte block; the key's sign steers the flow
         while (true) {
            int available;
            tail: {
               if (length <= 0) {
                  return;
               }
               final Object current = MethodLookup.field(606536944043271716L, key).get(this);
               available = MethodLookup.field(605774193185740450L, key).getInt(current);
               if (key >= 0L) {
                  if (available == 0) {
                     // whole blocks are compressed straight from the input
                     while (true) {
                        if (length <= 128 || key <= 0L) {
                           available = length;
                           break tail;
                        }
                        counter[0] += 128L;
                        final long high = counter[1];
                        long carry;
                        if (counter[0] >= 0L) {
                           carry = 0L;
                        }
                        else {
                           final Object pending = MethodLookup.field(606536944043271716L, key).get(this);
                           carry = MethodLookup.field(605774193185740450L, key).getInt(pending) > -counter[0] ? 1L : 0L;
                        }
                        counter[1] = high + carry;
                        final Object[] directArgs = MethodLookup.args(input, compressKey, offset);
                        final Method directMethod = MethodLookup.method(605836914502054616L, key);
                        try {
                           directMethod.invoke(this, directArgs);
                        }
                        catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        length -= 128;
                        offset += 128;
                        if (key <= 0L) {
                           break;
                        }
                     }
                  }
                  final Object reread = MethodLookup.field(606536944043271716L, key).get(this);
                  available = MethodLookup.field(605774193185740450L, key).getInt(reread);
               }
               if (key < 0L) {
                  break tail;
               }
               if (available != 128) {
                  available = length;
                  break tail;
               }
               counter[0] += 128L;
               final long counterHigh = counter[1];
               final long counterCarry = counter[0] == 0L ? 1L : 0L;
               counter[1] = counterHigh + counterCarry;
               final Object[] blockArgs = MethodLookup.args(block, compressKey, 0);
               final Method blockMethod = MethodLookup.method(605836914502054616L, key);
               try {
                  blockMethod.invoke(this, blockArgs);
               }
               catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               final Object emptied = MethodLookup.field(606536944043271716L, key).get(this);
               MethodLookup.field(605774193185740450L, key).setInt(emptied, 0);
               if (key <= 0L) {
                  available = length;
                  break tail;
               }
               continue;
            }
            remaining: {
               if (key < 0L) {
                  break remaining;
               }
               if (available == 0) {
                  return;
               }
               final Object filled = MethodLookup.field(606536944043271716L, key).get(this);
               available = 128 - MethodLookup.field(605774193185740450L, key).getInt(filled);
            }
            int count = length;
            if (key > 0L) {
               count = count > available ? available : length;
            }
            final Object target = MethodLookup.field(606536944043271716L, key).get(this);
            final Object[] copyArgs = MethodLookup.args(input, offset, block, MethodLookup.field(605774193185740450L, key).getInt(target), count);
            final Method copyMethod = MethodLookup.method(1142017224034637068L, key);
            try {
               copyMethod.invoke(null, copyArgs);
            }
            catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            final Counter updated = (Counter)MethodLookup.field(606536944043271716L, key).get(this);
            final int position = MethodLookup.field(605774193185740450L, key).getInt(updated) + count;
            MethodLookup.field(605774193185740450L, key).setInt(updated, position);
            length -= count;
            offset += count;
            if (key < 0L) {
               return;
            }
         }
      }
      catch (Throwable t) {
         throw rethrow(t);
      }
   }
   
   private void copyWords(final char keyHigh, final long keyLow) {
      try {
         final long key = (long)keyHigh << 48 | keyLow << 16 >>> 16;
         final long wordsKey = key ^ 0x6D7532952D3DL;
         final char wordsKeyHigh = (char)(wordsKey >>> 48);
         final long wordsKeyLow = wordsKey << 16 >>> 16;
         final Object source = MethodLookup.field(8555333952006447264L, key).get(this);
         final Object[] wordsArgs = MethodLookup.args(wordsKeyHigh, wordsKeyLow);
         final Method wordsMethod = MethodLookup.method(8554883918703882376L, key);
         final long[] words;
         try {
            words = (long[])wordsMethod.invoke(source, wordsArgs);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         final Object target = MethodLookup.field(8555392035293550836L, key).get(this);
         final Object[] copyArgs = MethodLookup.args(words, 0, (long[])MethodLookup.field(8554982212248207776L, key).get(target), 0, 8);
         final Method copyMethod = MethodLookup.method(8145115085682977756L, key);
         try {
            copyMethod.invoke(null, copyArgs);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      catch (Throwable t) {
         throw rethrow(t);
      }
   }
   
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
      throw (T)t;
   }
   
   private boolean matchBytes(final long key, final byte[] input, final Predicate predicate) {
      try {
         final long finalizeKey = key ^ 0x3189E3F7520FL;
         final long matchKey = key ^ 0x5E25D3C9D480L;
         final char matchKeyHigh = (char)(matchKey >>> 48);
         final long matchKeyLow = matchKey << 16 >>> 16;
         final Object[] finalizeArgs = MethodLookup.args(input, finalizeKey);
         final Method finalizeMethod = MethodLookup.method(5529042980478737749L, key);
         try {
            finalizeMethod.invoke(this, finalizeArgs);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         final Object lengthOwner = MethodLookup.field(5529439326683063026L, key).get(this);
         final Object[] matchArgs = MethodLookup.args(predicate, matchKeyHigh, matchKeyLow, MethodLookup.field(5529267279444815715L, key).getInt(lengthOwner));
         final Method matchMethod = MethodLookup.method(5528830450081455117L, key);
         try {
            return (Boolean)matchMethod.invoke(this, matchArgs);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      catch (Throwable t) {
         throw rethrow(t);
      }
   }
   
   private void mixRound3(final long[] v, final long[] m) {
      v[0] = v[0] + v[4] + m[7];
      v[12] ^= v[0];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[0] = v[0] + v[4] + m[9];
      v[12] ^= v[0];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] << 1 | v[4] >>> 63);
      v[1] = v[1] + v[5] + m[3];
      v[13] ^= v[1];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[1] = v[1] + v[5] + m[1];
      v[13] ^= v[1];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[2] = v[2] + v[6] + m[13];
      v[14] ^= v[2];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[2] = v[2] + v[6] + m[12];
      v[14] ^= v[2];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[3] = v[3] + v[7] + m[11];
      v[15] ^= v[3];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[3] = v[3] + v[7] + m[14];
      v[15] ^= v[3];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[0] = v[0] + v[5] + m[2];
      v[15] ^= v[0];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[0] = v[0] + v[5] + m[6];
      v[15] ^= v[0];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[1] = v[1] + v[6] + m[5];
      v[12] ^= v[1];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[1] = v[1] + v[6] + m[10];
      v[12] ^= v[1];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[2] = v[2] + v[7] + m[4];
      v[13] ^= v[2];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[2] = v[2] + v[7] + m[0];
      v[13] ^= v[2];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[3] = v[3] + v[4] + m[15];
      v[14] ^= v[3];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[3] = v[3] + v[4] + m[8];
      v[14] ^= v[3];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] << 1 | v[4] >>> 63);
   }
   
   private void mixRound7(final long[] v, final long[] m) {
      v[0] = v[0] + v[4] + m[13];
      v[12] ^= v[0];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[0] = v[0] + v[4] + m[11];
      v[12] ^= v[0];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] << 1 | v[4] >>> 63);
      v[1] = v[1] + v[5] + m[7];
      v[13] ^= v[1];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[1] = v[1] + v[5] + m[14];
      v[13] ^= v[1];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[2] = v[2] + v[6] + m[12];
      v[14] ^= v[2];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[2] = v[2] + v[6] + m[1];
      v[14] ^= v[2];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[3] = v[3] + v[7] + m[3];
      v[15] ^= v[3];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[3] = v[3] + v[7] + m[9];
      v[15] ^= v[3];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[0] = v[0] + v[5] + m[5];
      v[15] ^= v[0];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[0] = v[0] + v[5] + m[0];
      v[15] ^= v[0];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[1] = v[1] + v[6] + m[15];
      v[12] ^= v[1];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[1] = v[1] + v[6] + m[4];
      v[12] ^= v[1];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[2] = v[2] + v[7] + m[8];
      v[13] ^= v[2];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[2] = v[2] + v[7] + m[6];
      v[13] ^= v[2];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[3] = v[3] + v[4] + m[2];
      v[14] ^= v[3];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[3] = v[3] + v[4] + m[10];
      v[14] ^= v[3];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] << 1 | v[4] >>> 63);
   }
   
   private void mixRound8(final long[] v, final long[] m) {
      v[0] = v[0] + v[4] + m[6];
      v[12] ^= v[0];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[0] = v[0] + v[4] + m[15];
      v[12] ^= v[0];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] << 1 | v[4] >>> 63);
      v[1] = v[1] + v[5] + m[14];
      v[13] ^= v[1];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[1] = v[1] + v[5] + m[9];
      v[13] ^= v[1];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[2] = v[2] + v[6] + m[11];
      v[14] ^= v[2];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[2] = v[2] + v[6] + m[3];
      v[14] ^= v[2];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[3] = v[3] + v[7] + m[0];
      v[15] ^= v[3];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[3] = v[3] + v[7] + m[8];
      v[15] ^= v[3];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[0] = v[0] + v[5] + m[12];
      v[15] ^= v[0];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[0] = v[0] + v[5] + m[2];
      v[15] ^= v[0];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[1] = v[1] + v[6] + m[13];
      v[12] ^= v[1];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[1] = v[1] + v[6] + m[7];
      v[12] ^= v[1];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[2] = v[2] + v[7] + m[1];
      v[13] ^= v[2];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[2] = v[2] + v[7] + m[4];
      v[13] ^= v[2];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[3] = v[3] + v[4] + m[10];
      v[14] ^= v[3];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[3] = v[3] + v[4] + m[5];
      v[14] ^= v[3];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] << 1 | v[4] >>> 63);
   }
   
   private void mixRound9(final long[] v, final long[] m) {
      v[0] = v[0] + v[4] + m[10];
      v[12] ^= v[0];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[0] = v[0] + v[4] + m[2];
      v[12] ^= v[0];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] << 1 | v[4] >>> 63);
      v[1] = v[1] + v[5] + m[8];
      v[13] ^= v[1];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[1] = v[1] + v[5] + m[4];
      v[13] ^= v[1];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[2] = v[2] + v[6] + m[7];
      v[14] ^= v[2];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[2] = v[2] + v[6] + m[6];
      v[14] ^= v[2];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[3] = v[3] + v[7] + m[1];
      v[15] ^= v[3];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[3] = v[3] + v[7] + m[5];
      v[15] ^= v[3];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[0] = v[0] + v[5] + m[15];
      v[15] ^= v[0];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[0] = v[0] + v[5] + m[11];
      v[15] ^= v[0];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[1] = v[1] + v[6] + m[9];
      v[12] ^= v[1];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[1] = v[1] + v[6] + m[14];
      v[12] ^= v[1];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[2] = v[2] + v[7] + m[3];
      v[13] ^= v[2];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[2] = v[2] + v[7] + m[12];
      v[13] ^= v[2];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[3] = v[3] + v[4] + m[13];
      v[14] ^= v[3];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[3] = v[3] + v[4] + m[0];
      v[14] ^= v[3];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] << 1 | v[4] >>> 63);
   }
   
   private void mixRound2(final long[] v, final long[] m) {
      v[0] = v[0] + v[4] + m[11];
      v[12] ^= v[0];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[0] = v[0] + v[4] + m[8];
      v[12] ^= v[0];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] << 1 | v[4] >>> 63);
      v[1] = v[1] + v[5] + m[12];
      v[13] ^= v[1];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[1] = v[1] + v[5] + m[0];
      v[13] ^= v[1];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[2] = v[2] + v[6] + m[5];
      v[14] ^= v[2];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[2] = v[2] + v[6] + m[2];
      v[14] ^= v[2];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[3] = v[3] + v[7] + m[15];
      v[15] ^= v[3];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[3] = v[3] + v[7] + m[13];
      v[15] ^= v[3];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[0] = v[0] + v[5] + m[10];
      v[15] ^= v[0];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[0] = v[0] + v[5] + m[14];
      v[15] ^= v[0];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[1] = v[1] + v[6] + m[3];
      v[12] ^= v[1];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[1] = v[1] + v[6] + m[6];
      v[12] ^= v[1];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[2] = v[2] + v[7] + m[7];
      v[13] ^= v[2];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[2] = v[2] + v[7] + m[1];
      v[13] ^= v[2];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[3] = v[3] + v[4] + m[9];
      v[14] ^= v[3];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[3] = v[3] + v[4] + m[4];
      v[14] ^= v[3];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] << 1 | v[4] >>> 63);
   }
   
   private void compressBlock(final byte[] block, final long key, final int offset) {
      try {
         final Object messageOwner = MethodLookup.field(-4627238937781202554L, key).get(this);
         final long[] m = (long[])MethodLookup.field(-4625753550102629502L, key).get(messageOwner);
         // loads the sixteen message words of the block
         Object[] arguments = MethodLookup.args(block, offset);
         Method method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[0] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 8);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[1] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 16);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[2] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 24);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[3] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 32);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[4] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 40);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[5] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 48);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[6] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 56);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[7] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 64);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[8] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 72);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[9] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 80);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[10] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 88);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[11] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 96);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[12] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 104);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[13] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 112);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[14] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(block, offset + 120);
         method = MethodLookup.method(-4625515813859379480L, key);
         try {
            m[15] = (Long)method.invoke(null, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         final Object vOwner = MethodLookup.field(-4627238937781202554L, key).get(this);
         final long[] v = (long[])MethodLookup.field(-4625588371779533013L, key).get(vOwner);
         final Object hOwner = MethodLookup.field(-4627238937781202554L, key).get(this);
         final long[] h = (long[])MethodLookup.field(-4626599831131535150L, key).get(hOwner);
         final Object tOwner = MethodLookup.field(-4627238937781202554L, key).get(this);
         final long[] t = (long[])MethodLookup.field(-4626349747612910771L, key).get(tOwner);
         final Object fOwner = MethodLookup.field(-4627238937781202554L, key).get(this);
         final long[] f = (long[])MethodLookup.field(-4626029336108903656L, key).get(fOwner);
         v[0] = h[0];
         v[1] = h[1];
         v[2] = h[2];
         v[3] = h[3];
         v[4] = h[4];
         v[5] = h[5];
         v[6] = h[6];
         v[7] = h[7];
         // initialization vector; the last four words are mixed with the counter and the finalization flags
         v[8] = 7640891576956012808L;
         v[9] = -4942790177534073029L;
         v[10] = 4354685564936845355L;
         v[11] = -6534734903238641935L;
         v[12] = (0x510E527FADE682D1L ^ t[0]);
         v[13] = (0x9B05688C2B3E6C1FL ^ t[1]);
         v[14] = (0x1F83D9ABFB41BD6BL ^ f[0]);
         v[15] = (0x5BE0CD19137E2179L ^ f[1]);
         arguments = MethodLookup.args(v, m);
         method = MethodLookup.method(-4624830902799974929L, key);
         try {
            method.invoke(this, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(v, m);
         method = MethodLookup.method(-4624911447777699065L, key);
         try {
            method.invoke(this, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(v, m);
         method = MethodLookup.method(-4624657990574430548L, key);
         try {
            method.invoke(this, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(v, m);
         method = MethodLookup.method(-4624759261879214531L, key);
         try {
            method.invoke(this, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(v, m);
         method = MethodLookup.method(-4625086045746028388L, key);
         try {
            method.invoke(this, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(v, m);
         method = MethodLookup.method(-4625164147025612418L, key);
         try {
            method.invoke(this, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(v, m);
         method = MethodLookup.method(-4624924330588887505L, key);
         try {
            method.invoke(this, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(v, m);
         method = MethodLookup.method(-4625012664896843639L, key);
         try {
            method.invoke(this, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(v, m);
         method = MethodLookup.method(-4624232747829596988L, key);
         try {
            method.invoke(this, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(v, m);
         method = MethodLookup.method(-4624305148028129532L, key);
         try {
            method.invoke(this, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(v, m);
         method = MethodLookup.method(-4624830902799974929L, key);
         try {
            method.invoke(this, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         arguments = MethodLookup.args(v, m);
         method = MethodLookup.method(-4624911447777699065L, key);
         try {
            method.invoke(this, arguments);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         h[0] ^= (v[0] ^ v[8]);
         h[1] ^= (v[1] ^ v[9]);
         h[2] ^= (v[2] ^ v[10]);
         h[3] ^= (v[3] ^ v[11]);
         h[4] ^= (v[4] ^ v[12]);
         h[5] ^= (v[5] ^ v[13]);
         h[6] ^= (v[6] ^ v[14]);
         h[7] ^= (v[7] ^ v[15]);
      }
      catch (Throwable t) {
         throw rethrow(t);
      }
   }
   
   private void mixRound6(final long[] v, final long[] m) {
      v[0] = v[0] + v[4] + m[12];
      v[12] ^= v[0];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[0] = v[0] + v[4] + m[5];
      v[12] ^= v[0];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] << 1 | v[4] >>> 63);
      v[1] = v[1] + v[5] + m[1];
      v[13] ^= v[1];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[1] = v[1] + v[5] + m[15];
      v[13] ^= v[1];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[2] = v[2] + v[6] + m[14];
      v[14] ^= v[2];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[2] = v[2] + v[6] + m[13];
      v[14] ^= v[2];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[3] = v[3] + v[7] + m[4];
      v[15] ^= v[3];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[3] = v[3] + v[7] + m[10];
      v[15] ^= v[3];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[0] = v[0] + v[5] + m[0];
      v[15] ^= v[0];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[0] = v[0] + v[5] + m[7];
      v[15] ^= v[0];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[1] = v[1] + v[6] + m[6];
      v[12] ^= v[1];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[1] = v[1] + v[6] + m[3];
      v[12] ^= v[1];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[2] = v[2] + v[7] + m[9];
      v[13] ^= v[2];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[2] = v[2] + v[7] + m[2];
      v[13] ^= v[2];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[3] = v[3] + v[4] + m[8];
      v[14] ^= v[3];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[3] = v[3] + v[4] + m[11];
      v[14] ^= v[3];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] << 1 | v[4] >>> 63);
   }
   
   private void mixRound0(final long[] v, final long[] m) {
      v[0] = v[0] + v[4] + m[0];
      v[12] ^= v[0];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[0] = v[0] + v[4] + m[1];
      v[12] ^= v[0];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] << 1 | v[4] >>> 63);
      v[1] = v[1] + v[5] + m[2];
      v[13] ^= v[1];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[1] = v[1] + v[5] + m[3];
      v[13] ^= v[1];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[2] = v[2] + v[6] + m[4];
      v[14] ^= v[2];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[2] = v[2] + v[6] + m[5];
      v[14] ^= v[2];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[3] = v[3] + v[7] + m[6];
      v[15] ^= v[3];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[3] = v[3] + v[7] + m[7];
      v[15] ^= v[3];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[0] = v[0] + v[5] + m[8];
      v[15] ^= v[0];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[0] = v[0] + v[5] + m[9];
      v[15] ^= v[0];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[1] = v[1] + v[6] + m[10];
      v[12] ^= v[1];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[1] = v[1] + v[6] + m[11];
      v[12] ^= v[1];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[2] = v[2] + v[7] + m[12];
      v[13] ^= v[2];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[2] = v[2] + v[7] + m[13];
      v[13] ^= v[2];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[3] = v[3] + v[4] + m[14];
      v[14] ^= v[3];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[3] = v[3] + v[4] + m[15];
      v[14] ^= v[3];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] << 1 | v[4] >>> 63);
   }
   
   private byte[] digest(final byte[] input, final long key) {
      try {
         final long finalizeKey = key ^ 0x9A83C704A17L;
         final long writeKey = key ^ 0x13AF500691C0L;
         final Object[] finalizeArgs = MethodLookup.args(input, finalizeKey);
         final Method finalizeMethod = MethodLookup.method(6098757259381851469L, key);
         try {
            finalizeMethod.invoke(this, finalizeArgs);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         final Object lengthOwner = MethodLookup.field(6099206386070321898L, key).get(this);
         final byte[] output = new byte[MethodLookup.field(6098963967906461563L, key).getInt(lengthOwner)];
         final Object writeOwner = MethodLookup.field(6099206386070321898L, key).get(this);
         final Object[] writeArgs = MethodLookup.args(output, 0, MethodLookup.field(6098963967906461563L, key).getInt(writeOwner), writeKey);
         final Method writeMethod = MethodLookup.method(6098914112362909173L, key);
         try {
            writeMethod.invoke(this, writeArgs);
            return output;
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      catch (Throwable t) {
         throw rethrow(t);
      }
   }
   
   private void writeLittleEndian(final byte[] output, final int offset, final int length, final long key) {
      try {
         final int words = length >>> 3;
         long last = 0L;
         int position = offset;
         final Object owner = MethodLookup.field(-4223065506371507414L, key).get(this);
         final long[] h = (long[])MethodLookup.field(-4222382970113969538L, key).get(owner);
         for (int i = 0; i < words; ++i) {
            final long word = h[i];
            output[position] = (byte)word;
            output[position + 1] = (byte)(word >>> 8);
            output[position + 2] = (byte)(word >>> 16);
            output[position + 3] = (byte)(word >>> 24);
            output[position + 4] = (byte)(word >>> 32);
            output[position + 5] = (byte)(word >>> 40);
            output[position + 6] = (byte)(word >>> 48);
            output[position + 7] = (byte)(word >>> 56);
            position += 8;
            if (key < 0L) {
               break;
            }
         }
         int start;
         int shift;
         tail: {
            start = length;
            shift = 64;
            if (key <= 0L) {
               break tail;
            }
            if (start == shift) {
               return;
            }
            last = h[words];
            start = words;
            shift = 3;
         }
         // bytes of a trailing partial word
         for (int n = start << shift; n < length; ++n) {
            output[offset + n] = (byte)last;
            last >>>= 8;
            if (key < 0L) {
               break;
            }
         }
      }
      catch (Throwable t) {
         throw rethrow(t);
      }
   }
   
   private void mixRound4(final long[] v, final long[] m) {
      v[0] = v[0] + v[4] + m[9];
      v[12] ^= v[0];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[0] = v[0] + v[4] + m[0];
      v[12] ^= v[0];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] << 1 | v[4] >>> 63);
      v[1] = v[1] + v[5] + m[5];
      v[13] ^= v[1];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[1] = v[1] + v[5] + m[7];
      v[13] ^= v[1];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[2] = v[2] + v[6] + m[2];
      v[14] ^= v[2];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[2] = v[2] + v[6] + m[4];
      v[14] ^= v[2];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[3] = v[3] + v[7] + m[10];
      v[15] ^= v[3];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[3] = v[3] + v[7] + m[15];
      v[15] ^= v[3];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[0] = v[0] + v[5] + m[14];
      v[15] ^= v[0];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[0] = v[0] + v[5] + m[1];
      v[15] ^= v[0];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[1] = v[1] + v[6] + m[11];
      v[12] ^= v[1];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[1] = v[1] + v[6] + m[12];
      v[12] ^= v[1];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[2] = v[2] + v[7] + m[6];
      v[13] ^= v[2];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[2] = v[2] + v[7] + m[8];
      v[13] ^= v[2];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[3] = v[3] + v[4] + m[3];
      v[14] ^= v[3];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[3] = v[3] + v[4] + m[13];
      v[14] ^= v[3];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] << 1 | v[4] >>> 63);
   }
   
   private void mixRound5(final long[] v, final long[] m) {
      v[0] = v[0] + v[4] + m[2];
      v[12] ^= v[0];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[0] = v[0] + v[4] + m[12];
      v[12] ^= v[0];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] << 1 | v[4] >>> 63);
      v[1] = v[1] + v[5] + m[6];
      v[13] ^= v[1];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[1] = v[1] + v[5] + m[10];
      v[13] ^= v[1];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[2] = v[2] + v[6] + m[0];
      v[14] ^= v[2];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[2] = v[2] + v[6] + m[11];
      v[14] ^= v[2];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[3] = v[3] + v[7] + m[8];
      v[15] ^= v[3];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[3] = v[3] + v[7] + m[3];
      v[15] ^= v[3];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[0] = v[0] + v[5] + m[4];
      v[15] ^= v[0];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[0] = v[0] + v[5] + m[13];
      v[15] ^= v[0];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[1] = v[1] + v[6] + m[7];
      v[12] ^= v[1];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[1] = v[1] + v[6] + m[5];
      v[12] ^= v[1];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[2] = v[2] + v[7] + m[15];
      v[13] ^= v[2];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[2] = v[2] + v[7] + m[14];
      v[13] ^= v[2];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[3] = v[3] + v[4] + m[1];
      v[14] ^= v[3];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[3] = v[3] + v[4] + m[9];
      v[14] ^= v[3];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] << 1 | v[4] >>> 63);
   }
   
   private void mixRound1(final long[] v, final long[] m) {
      v[0] = v[0] + v[4] + m[14];
      v[12] ^= v[0];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[0] = v[0] + v[4] + m[10];
      v[12] ^= v[0];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = (v[4] << 1 | v[4] >>> 63);
      v[1] = v[1] + v[5] + m[4];
      v[13] ^= v[1];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[1] = v[1] + v[5] + m[8];
      v[13] ^= v[1];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[2] = v[2] + v[6] + m[9];
      v[14] ^= v[2];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[2] = v[2] + v[6] + m[15];
      v[14] ^= v[2];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[3] = v[3] + v[7] + m[13];
      v[15] ^= v[3];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[3] = v[3] + v[7] + m[6];
      v[15] ^= v[3];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[0] = v[0] + v[5] + m[1];
      v[15] ^= v[0];
      v[15] = (v[15] << 32 | v[15] >>> 32);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] >>> 24 | v[5] << 40);
      v[0] = v[0] + v[5] + m[12];
      v[15] ^= v[0];
      v[15] = (v[15] >>> 16 | v[15] << 48);
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = (v[5] << 1 | v[5] >>> 63);
      v[1] = v[1] + v[6] + m[0];
      v[12] ^= v[1];
      v[12] = (v[12] << 32 | v[12] >>> 32);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] >>> 24 | v[6] << 40);
      v[1] = v[1] + v[6] + m[2];
      v[12] ^= v[1];
      v[12] = (v[12] >>> 16 | v[12] << 48);
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = (v[6] << 1 | v[6] >>> 63);
      v[2] = v[2] + v[7] + m[11];
      v[13] ^= v[2];
      v[13] = (v[13] << 32 | v[13] >>> 32);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] >>> 24 | v[7] << 40);
      v[2] = v[2] + v[7] + m[7];
      v[13] ^= v[2];
      v[13] = (v[13] >>> 16 | v[13] << 48);
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = (v[7] << 1 | v[7] >>> 63);
      v[3] = v[3] + v[4] + m[5];
      v[14] ^= v[3];
      v[14] = (v[14] << 32 | v[14] >>> 32);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] >>> 24 | v[4] << 40);
      v[3] = v[3] + v[4] + m[3];
      v[14] ^= v[3];
      v[14] = (v[14] >>> 16 | v[14] << 48);
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = (v[4] << 1 | v[4] >>> 63);
   }
   
   private void finalizeBlock(final byte[] input, final long key) {
      try {
         final long updateKey = key ^ 0x686F8D2A16D9L;
         final long compressKey = key ^ 0xCFF5F41A17BL;
         long[] flags;
         int index;
         long value;
         done: {
            Field field;
            Object owner;
            pending: {
               final Object[] updateArgs = MethodLookup.args(updateKey, input, 0, input.length);
               final Method updateMethod = MethodLookup.method(2211743206747892218L, key);
               try {
                  updateMethod.invoke(this, updateArgs);
               }
               catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // pads the pending block with zeros
               final byte[] zeros = (byte[])MethodLookup.field(2213043483033301428L, key).get(null);
               final Object blockOwner = MethodLookup.field(2212307884039188733L, key).get(this);
               final byte[] block = (byte[])MethodLookup.field(2211474812747823821L, key).get(blockOwner);
               final Object positionOwner = MethodLookup.field(2212307884039188733L, key).get(this);
               final int position = MethodLookup.field(2211632475363688571L, key).getInt(positionOwner);
               final Object remainingOwner = MethodLookup.field(2212307884039188733L, key).get(this);
               final Object[] padArgs = MethodLookup.args(zeros, 0, block, position, 128 - MethodLookup.field(2211632475363688571L, key).getInt(remainingOwner));
               final Method padMethod = MethodLookup.method(1801487073456964565L, key);
               try {
                  padMethod.invoke(null, padArgs);
               }
               catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               final Object countOwner = MethodLookup.field(2212307884039188733L, key).get(this);
               field = MethodLookup.field(2211632475363688571L, key);
               owner = countOwner;
               if (key <= 0L) {
                  break pending;
               }
               if (field.getInt(owner) > 0) {
                  final Object counterOwner = MethodLookup.field(2212307884039188733L, key).get(this);
                  final long[] counter = (long[])MethodLookup.field(2211526442784774710L, key).get(counterOwner);
                  final long low = counter[0];
                  final Object addedOwner = MethodLookup.field(2212307884039188733L, key).get(this);
                  counter[0] = low + MethodLookup.field(2211632475363688571L, key).getInt(addedOwner);
                  final Object carriedOwner = MethodLookup.field(2212307884039188733L, key).get(this);
                  final long[] carried = (long[])MethodLookup.field(2211526442784774710L, key).get(carriedOwner);
                  final long high = carried[1];
                  final Object checkOwner = MethodLookup.field(2212307884039188733L, key).get(this);
                  final long carry = ((long[])MethodLookup.field(2211526442784774710L, key).get(checkOwner))[0] == 0L ? 1L : 0L;
                  carried[1] = high + carry;
               }
               final Object flagsOwner = MethodLookup.field(2212307884039188733L, key).get(this);
               flags = (long[])MethodLookup.field(2212963049792402019L, key).get(flagsOwner);
               index = 0;
               value = -1L;
               if (key < 0L) {
                  break done;
               }
               flags[index] = value;
               final Object lastFlagsOwner = MethodLookup.field(2212307884039188733L, key).get(this);
               field = MethodLookup.field(2212963049792402019L, key);
               owner = lastFlagsOwner;
            }
            flags = (long[])field.get(owner);
            index = 1;
            final Object nodeOwner = MethodLookup.field(2212307884039188733L, key).get(this);
            value = MethodLookup.field(2211769252305902533L, key).getBoolean(nodeOwner) ? -1L : 0L;
         }
         flags[index] = value;
         final Object compressOwner = MethodLookup.field(2212307884039188733L, key).get(this);
         final Object[] compressArgs = MethodLookup.args((byte[])MethodLookup.field(2211474812747823821L, key).get(compressOwner), compressKey, 0);
         final Method compressMethod = MethodLookup.method(2211607274808189953L, key);
         try {
            compressMethod.invoke(this, compressArgs);
         }
         catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      catch (Throwable t) {
         throw rethrow(t);
      }
   }
   
   private boolean allBytesMatch(final Predicate predicate, final char keyHigh, final long keyLow, final int length) {
      try {
         final long key = (long)keyHigh << 48 | keyLow << 16 >>> 16;
         final String flag = Settings.marker();
         final int words = length >>> 3;
         final Object owner = MethodLookup.field(-7476857324350654862L, key).get(this);
         final long[] hash = (long[])MethodLookup.field(-7476150598703059162L, key).get(owner);
         int wordIndex = 0;
         // tests the first length bytes of the hash, whole words first
         nextWord:
         while (true) {
            int status = wordIndex;
            nextStatus:
            while (true) {
               int phase = status < words ? 0 : 1;
               nextPhase:
               while (true) {
                  String current;
                  checked: {
                     wholeWords: {
                        if (phase == 0) {
                           long word = hash[wordIndex];
                           status = 0;
                           current = flag;
                           while (keyLow >= 0L) {
                              if (current == null) {
                                 break wholeWords;
                              }
                              int bytePos = status;
                              while (true) {
                                 String next = null;
                                 int step;
                                 if (bytePos < 8) {
                                    status = predicate.test((byte)word) ? 1 : 0;
                                    if (flag == null) {
                                       continue nextStatus;
                                    }
                                    current = flag;
                                    if (keyLow <= 0L) {
                                       break;
                                    }
                                    if (current == null) {
                                       return (status & 1) != 0;
                                    }
                                    if (status == 0) {
                                       return false;
                                    }
                                    bytePos++;
                                    word >>>= 8;
                                    next = flag;
                                    step = 0;
                                 }
                                 else {
                                    step = 1;
                                 }
                                 while (true) {
                                    if (step != 0) {
                                       wordIndex++;
                                       next = flag;
                                       if (keyLow >= 0L) {
                                          if (next == null) {
                                             phase = 1;
                                             continue nextPhase;
                                          }
                                          continue nextWord;
                                       }
                                       step = 0;
                                       continue;
                                    }
                                    if (next != null) {
                                       break;
                                    }
                                    step = 1;
                                 }
                              }
                           }
                           break checked;
                        }
                        if (keyLow <= 0L) {
                           phase = 0;
                           continue;
                        }
                        status = length;
                     }
                     current = flag;
                  }
                  if (current == null) {
                     return (status & 1) != 0;
                  }
                  if (status == 64) {
                     return true;
                  }
                  long word = hash[words];
                  int pos = words << 3;
                  while (true) {
                     int step = pos < length ? 0 : 1;
                     while (true) {
                        boolean test;
                        if (step == 0) {
                           test = predicate.test((byte)word);
                           String next = flag;
                           if (keyHigh >= '\0') {
                              if (next == null) {
                                 return test;
                              }
                              next = flag;
                           }
                           if (next == null) {
                              return test;
                           }
                           if (!test) {
                              return false;
                           }
                           word >>>= 8;
                           pos++;
                           if (flag == null) {
                              step = 1;
                              continue;
                           }
                           break;
                        }
                        if (keyHigh >= '\0') {
                           test = true;
                           return test;
                        }
                        step = 0;
                     }
                  }
               }
            }
         }
      }
      catch (Throwable t) {
         throw rethrow(t);
      }
   }
   
   // decrypts an entry of the string table and caches it
   private static String decryptString(final int id, final int seed, final int key) {
      final int index = (id ^ key ^ 0x5143) & 0xFFFF;
      if (DigestEngine.internedStrings[index] == null) {
         final char[] chars = DigestEngine.decodedStrings[index].toCharArray();
         int base;
         switch (chars[0] & 0xFF) {
            case 0: base = 252; break;
            case 1: base = 16; break;
            case 2: base = 156; break;
            case 3: base = 176; break;
            case 4: base = 75; break;
            case 5: base = 46; break;
            case 6: base = 88; break;
            case 7: base = 155; break;
            case 8: base = 185; break;
            case 9: base = 132; break;
            case 10: base = 152; break;
            case 11: base = 6; break;
            case 12: base = 124; break;
            case 13: base = 60; break;
            case 14: base = 130; break;
            case 15: base = 226; break;
            case 16: base = 62; break;
            case 17: base = 68; break;
            case 18: base = 141; break;
            case 19: base = 229; break;
            case 20: base = 184; break;
            case 21: base = 97; break;
            case 22: base = 122; break;
            case 23: base = 251; break;
            case 24: base = 65; break;
            case 25: base = 37; break;
            case 26: base = 89; break;
            case 27: base = 51; break;
            case 28: base = 149; break;
            case 29: base = 86; break;
            case 30: base = 118; break;
            case 31: base = 0; break;
            case 32: base = 174; break;
            case 33: base = 81; break;
            case 34: base = 42; break;
            case 35: base = 241; break;
            case 36: base = 61; break;
            case 37: base = 19; break;
            case 38: base = 230; break;
            case 39: base = 64; break;
            case 40: base = 131; break;
            case 41: base = 32; break;
            case 42: base = 255; break;
            case 43: base = 43; break;
            case 44: base = 154; break;
            case 45: base = 190; break;
            case 46: base = 22; break;
            case 47: base = 243; break;
            case 48: base = 70; break;
            case 49: base = 204; break;
            case 50: base = 173; break;
            case 51: base = 250; break;
            case 52: base = 82; break;
            case 53: base = 244; break;
            case 54: base = 253; break;
            case 55: base = 169; break;
            case 56: base = 9; break;
            case 57: base = 192; break;
            case 58: base = 254; break;
            case 59: base = 17; break;
            case 60: base = 94; break;
            case 61: base = 227; break;
            case 62: base = 125; break;
            case 63: base = 211; break;
            case 64: base = 206; break;
            case 65: base = 47; break;
            case 66: base = 136; break;
            case 67: base = 233; break;
            case 68: base = 212; break;
            case 69: base = 196; break;
            case 70: base = 167; break;
            case 71: base = 69; break;
            case 72: base = 171; break;
            case 73: base = 249; break;
            case 74: base = 189; break;
            case 75: base = 98; break;
            case 76: base = 50; break;
            case 77: base = 80; break;
            case 78: base = 93; break;
            case 79: base = 213; break;
            case 80: base = 29; break;
            case 81: base = 41; break;
            case 82: base = 134; break;
            case 83: base = 180; break;
            case 84: base = 34; break;
            case 85: base = 92; break;
            case 86: base = 96; break;
            case 87: base = 202; break;
            case 88: base = 77; break;
            case 89: base = 216; break;
            case 90: base = 123; break;
            case 91: base = 35; break;
            case 92: base = 49; break;
            case 93: base = 58; break;
            case 94: base = 117; break;
            case 95: base = 179; break;
            case 96: base = 198; break;
            case 97: base = 127; break;
            case 98: base = 101; break;
            case 99: base = 139; break;
            case 100: base = 135; break;
            case 101: base = 33; break;
            case 102: base = 120; break;
            case 103: base = 225; break;
            case 104: base = 133; break;
            case 105: base = 183; break;
            case 106: base = 121; break;
            case 107: base = 57; break;
            case 108: base = 119; break;
            case 109: base = 24; break;
            case 110: base = 191; break;
            case 111: base = 20; break;
            case 112: base = 54; break;
            case 113: base = 164; break;
            case 114: base = 53; break;
            case 115: base = 10; break;
            case 116: base = 90; break;
            case 117: base = 224; break;
            case 118: base = 177; break;
            case 119: base = 128; break;
            case 120: base = 71; break;
            case 121: base = 30; break;
            case 122: base = 105; break;
            case 123: base = 142; break;
            case 124: base = 112; break;
            case 125: base = 175; break;
            case 126: base = 161; break;
            case 127: base = 223; break;
            case 128: base = 103; break;
            case 129: base = 186; break;
            case 130: base = 63; break;
            case 131: base = 247; break;
            case 132: base = 85; break;
            case 133: base = 238; break;
            case 134: base = 40; break;
            case 135: base = 165; break;
            case 136: base = 246; break;
            case 137: base = 48; break;
            case 138: base = 181; break;
            case 139: base = 209; break;
            case 140: base = 18; break;
            case 141: base = 106; break;
            case 142: base = 232; break;
            case 143: base = 55; break;
            case 144: base = 76; break;
            case 145: base = 245; break;
            case 146: base = 100; break;
            case 147: base = 25; break;
            case 148: base = 172; break;
            case 149: base = 248; break;
            case 150: base = 99; break;
            case 151: base = 199; break;
            case 152: base = 108; break;
            case 153: base = 72; break;
            case 154: base = 219; break;
            case 155: base = 158; break;
            case 156: base = 79; break;
            case 157: base = 87; break;
            case 158: base = 234; break;
            case 159: base = 2; break;
            case 160: base = 113; break;
            case 161: base = 210; break;
            case 162: base = 137; break;
            case 163: base = 148; break;
            case 164: base = 15; break;
            case 165: base = 5; break;
            case 166: base = 102; break;
            case 167: base = 23; break;
            case 168: base = 215; break;
            case 169: base = 159; break;
            case 170: base = 239; break;
            case 171: base = 59; break;
            case 172: base = 12; break;
            case 173: base = 28; break;
            case 174: base = 4; break;
            case 175: base = 200; break;
            case 176: base = 115; break;
            case 177: base = 143; break;
            case 178: base = 36; break;
            case 179: base = 221; break;
            case 180: base = 91; break;
            case 181: base = 1; break;
            case 182: base = 38; break;
            case 183: base = 83; break;
            case 184: base = 235; break;
            case 185: base = 3; break;
            case 186: base = 236; break;
            case 187: base = 13; break;
            case 188: base = 150; break;
            case 189: base = 8; break;
            case 190: base = 147; break;
            case 191: base = 27; break;
            case 192: base = 228; break;
            case 193: base = 7; break;
            case 194: base = 240; break;
            case 195: base = 104; break;
            case 196: base = 129; break;
            case 197: base = 73; break;
            case 198: base = 26; break;
            case 199: base = 222; break;
            case 200: base = 193; break;
            case 201: base = 194; break;
            case 202: base = 67; break;
            case 203: base = 145; break;
            case 204: base = 14; break;
            case 205: base = 197; break;
            case 206: base = 114; break;
            case 207: base = 160; break;
            case 208: base = 110; break;
            case 209: base = 207; break;
            case 210: base = 144; break;
            case 211: base = 195; break;
            case 212: base = 187; break;
            case 213: base = 138; break;
            case 214: base = 201; break;
            case 215: base = 66; break;
            case 216: base = 157; break;
            case 217: base = 39; break;
            case 218: base = 109; break;
            case 219: base = 74; break;
            case 220: base = 107; break;
            case 221: base = 214; break;
            case 222: base = 11; break;
            case 223: base = 218; break;
            case 224: base = 163; break;
            case 225: base = 153; break;
            case 226: base = 111; break;
            case 227: base = 45; break;
            case 228: base = 56; break;
            case 229: base = 146; break;
            case 230: base = 44; break;
            case 231: base = 140; break;
            case 232: base = 95; break;
            case 233: base = 168; break;
            case 234: base = 208; break;
            case 235: base = 21; break;
            case 236: base = 231; break;
            case 237: base = 151; break;
            case 238: base = 116; break;
            case 239: base = 205; break;
            case 240: base = 52; break;
            case 241: base = 84; break;
            case 242: base = 178; break;
            case 243: base = 166; break;
            case 244: base = 203; break;
            case 245: base = 78; break;
            case 246: base = 170; break;
            case 247: base = 237; break;
            case 248: base = 188; break;
            case 249: base = 182; break;
            case 250: base = 162; break;
            case 251: base = 31; break;
            case 252: base = 220; break;
            case 253: base = 242; break;
            case 254: base = 217; break;
            default: base = 126; break;
         }
         final int mixed = seed ^ key;
         int evenKey = (mixed & 0xFF) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xFFFF) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenKey);
               evenKey = (((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF);
            }
            else {
               chars[i] = (char)(chars[i] ^ oddKey);
               oddKey = (((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF);
            }
         }
         DigestEngine.internedStrings[index] = new String(chars).intern();
      }
      return DigestEngine.internedStrings[index];
   }
   
   private static int xorKey(final int position) {
      switch (position) {
         case 0: {
            return 52;
         }
         case 1: {
            return 79;
         }
         case 2: {
            return 97;
         }
         case 3: {
            return 11;
         }
         case 4: {
            return 40;
         }
         case 5: {
            return 100;
         }
         default: {
            return 41;
         }
      }
   }
}
