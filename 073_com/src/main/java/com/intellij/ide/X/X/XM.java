/*
 * Builds mo records from packed long keys, turns a server build number into a version number,
 * reads dates from the application info, and returns a predicate that sorts a target by type and
 * runs a chain of checks on it, throwing a different exception for each failed check. Nearly every
 * step is a reflective call: a Method and its argument array come from separate calls keyed by
 * long constants, the Method is invoked, and any InvocationTargetException is unwrapped so the
 * invoked method's own exception propagates. Text for exception messages and format strings comes
 * from the string table built in the static initializer and decoded on demand by a(int, int, int),
 * which caches each result in b. Each public method ends in a catch of Throwable that passes the
 * throwable to rethrow$, so checked exceptions leave without being declared.
 */
package com.intellij.ide.X.X;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the methods of Y shown below. Every call site that uses Method.invoke catches
 * InvocationTargetException and throws its target, so callers never see the reflective wrapper.
 */
public abstract class XM implements com.intellij.ide.X.Y {
  // Encoded string table and the cache of its decoded entries.
  private static final String[] a;
  /**
   * An entry stays null until a(...) first decodes the entry of a at the same index; from then on
   * the stored string is returned.
   */
  private static final String[] b;

  static {
    // Holds seven entries, one for each chunk cut from the packed blocks; count advances once per
    // chunk.
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk length of a block is given here. Every later length is read from packed
    // itself, from the char that follows the previous chunk.
    char partLength = '\u001f';
    // Starts at -1 because the loop increments offset before cutting each chunk, which also steps
    // over the length char that sits between chunks.
    int offset = -1;
    int key = 66;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with the position modulo 7, so positions 0, 7 and 14 share one mask.
        // Each char is XORed with key ^ mask; for example, key 66 with mask 127 gives 0x42 ^ 0x7F
        // = 61.
        switch (index % 7) {
          case 0:
            mask = 127;
            break;
          case 1:
            mask = 81;
            break;
          case 2:
            mask = 93;
            break;
          case 3:
            mask = 71;
            break;
          case 4:
            mask = 89;
            break;
          case 5:
            mask = 3;
            break;
          default:
            mask = 15;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // After a chunk, offset points at the char just past it. If that char is still inside
      // packed, it is the next chunk's length, and the offset++ at the top of the loop then skips
      // it.
      if ((offset += partLength) < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      // The loop ends only once the second block is used up. When the first block runs out, the
      // state is reset for the second block with its own first length and key.
      if (secondBlock) {
        break;
      }
      // Switch over to the second packed block.
      packed = "";
      packedLength = packed.length();
      partLength = '\u0017';
      offset = -1;
      key = 7;
      secondBlock = true;
    }
    a = decoded;
    // The cache has the same length as a, so one index addresses both arrays.
    b = new String[7];
  }

  /**
   * Maps a build number to 2000000 + build * 100. For example, 231 gives 2023100. The arithmetic
   * is int, so a serverBuild above 21454836 wraps to a negative number.
   */
  public static int X(int serverBuild) {
    return 2000000 + serverBuild * 100;
  }

  @Override
  public mo X(String id, long instanceId, String buildVersion, String productCode, int majorVersion, String productVersion,
              String vendorPrefix, String vendorUrl, long key) {
    // After the XOR, the key is split into three parts: the high 32 bits as an int, bits 24 to 31
    // as a byte, and the low 24 bits as an int. For example, 0x00000123456789AB splits into 0x123,
    // 0x45 and 0x6789AB. X(int, byte, int) rebuilds the same long from these three parts.
    long packedKey = key ^ 0x1ae2d118e34L;
    return new mo(id, instanceId, (int) (packedKey >>> 32), buildVersion, productCode, majorVersion, productVersion,
                  (byte) (int) (packedKey << 32 >>> 56), (int) (packedKey << 40 >>> 40), vendorPrefix, vendorUrl);
  }

  /**
   * Lets subclasses reach ApplicationInfoImpl.getShadowInstance() typed as ApplicationInfoEx.
   */
  protected static ApplicationInfoEx X_5() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  @Override
  @NotNull
  public Date m(long key) {
    try {
      try {
        // The Method is invoked with a null receiver, so it must be static. Its result is cast to
        // ApplicationInfoEx, and a result of another type ends in ClassCastException, which is
        // rethrown by the outer catch.
        Object[] infoArgs = com.jetbrains.codeWithMe.model.j.d();
        Method infoMethod = com.jetbrains.codeWithMe.model.j.d(324251408391784284L, key);
        ApplicationInfoEx info;
        try {
          info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Calendar majorReleaseBuildDate = info.getMajorReleaseBuildDate();
        Object[] timeArgs = com.jetbrains.codeWithMe.model.j.d();
        Method timeMethod = com.jetbrains.codeWithMe.model.j.d(345507866601844068L, key);
        Date date;
        try {
          // The Calendar is the receiver here, so an instance method runs on it. If
          // getMajorReleaseBuildDate() returns null, Method.invoke throws NullPointerException for
          // an instance method.
          date = (Date) timeMethod.invoke(majorReleaseBuildDate, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null date leads to the follow-up static call only when key is non-negative. With a
        // negative key, null is returned as is. After the follow-up call returns normally, the
        // same date is returned.
        if (key >= 0L && date == null) {
          Object[] failureArgs = com.jetbrains.codeWithMe.model.j.a(0);
          Method failureMethod = com.jetbrains.codeWithMe.model.j.d(324158054438563705L, key);
          try {
            failureMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return date;
      } catch (IllegalStateException e) {
        // a(e) returns the same exception object. The outer catch then takes it again and hands it
        // to rethrow$ unchanged, so the caller still receives the IllegalStateException.
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public Date X(int keyHigh, byte keyMid, int keyLow) {
    try {
      // Reverses the split done in X(String, long, ...). The byte is sign-extended to long, but <<
      // 56 >>> 32 keeps only its 8 bits, at positions 24 to 31. The int keyLow keeps only its low
      // 24 bits. For example, parts 0x123, 0x45 and 0x6789AB rebuild 0x00000123456789AB.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      Object[] infoArgs = com.jetbrains.codeWithMe.model.j.d();
      Method infoMethod = com.jetbrains.codeWithMe.model.j.d(6735012272716029524L, key);
      ApplicationInfoEx info;
      try {
        info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The build time is a Calendar, turned into an Instant with Calendar.toInstant(). A static
      // Method then turns that Instant into the returned Date.
      Object[] timeArgs = com.jetbrains.codeWithMe.model.j.a(info.getBuildTime().toInstant());
      Method dateMethod = com.jetbrains.codeWithMe.model.j.d(6734572776499825119L, key);
      try {
        return (Date) dateMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public com.intellij.ide.X.L X() {
    // The guard returned by P.X() steers which of the checks below are run.
    return target -> {
      try {
        // Every derived key below is this fixed value XORed with its own constant. Each key that
        // is passed on as three parts is split the same way as in X(String, long, ...): high int,
        // byte from bits 24 to 31, and low 24 bits.
        long key = 86754584241894L;
        long messageKey = key ^ 0x3ea81c082b74L;
        int messageHigh = (int) (messageKey >>> 32);
        int messageMid = (int) (messageKey << 32 >>> 56);
        int messageLow = (int) (messageKey << 40 >>> 40);
        long modelKey = key ^ 0x1cfe330aeae4L;
        long ownerKey = key ^ 0x50c10d3c6fe8L;
        int ownerHigh = (int) (ownerKey >>> 32);
        int ownerMid = (int) (ownerKey << 32 >>> 56);
        int ownerLow = (int) (ownerKey << 40 >>> 40);
        long nameKey = key ^ 0x2244d5295adfL;
        int nameHigh = (int) (nameKey >>> 32);
        int nameMid = (int) (nameKey << 32 >>> 56);
        int nameLow = (int) (nameKey << 40 >>> 40);
        long matchKey = key ^ 0x66056603d753L;
        long wrapKey = key ^ 0x5e7a87693b91L;
        long flagKey = key ^ 0x52db7704cef5L;
        int flagHigh = (int) (flagKey >>> 32);
        int flagMid = (int) (flagKey << 32 >>> 56);
        int flagLow = (int) (flagKey << 40 >>> 40);
        long productKey = key ^ 0x34de16306619L;
        long codeKey = key ^ 0x4b56afb75afL;
        long valueKey = key ^ 0xcdf0bbc48d8L;
        int valueHigh = (int) (valueKey >>> 32);
        int valueMid = (int) (valueKey << 32 >>> 56);
        int valueLow = (int) (valueKey << 40 >>> 40);
        long formatKey = key ^ 0x7ed4a17a6318L;
        long dateKey = key ^ 0x10606a701b1cL;
        long failureKey = key ^ 0x5317f1e7bd75L;
        // When the guard is non-null, every labeled block is left at its first test. The lambda
        // then returns target instanceof H.O without making any reflective call or throwing.
        int[] flowGuard = P.X();
        // With a null guard, this is the only path that returns false. Every other outcome is
        // either true at the end or an exception.
        if (flowGuard == null && target == null) {
          return false;
        }
        boolean result = target instanceof com.intellij.X.H.O;
        if (flowGuard == null) {
          // H.O is tested first, so a target that is also an XV or an mo is rejected with Xk
          // before any later check.
          if (result) {
            Object[] messageArgs = com.jetbrains.codeWithMe.model.j.a(messageHigh, (byte) messageMid, messageLow,
                a(539877330 - (char) -31801, 539877330 - (char) -31650, (int) key), new Object[0]);
            Method messageMethod = com.jetbrains.codeWithMe.model.j.d(2846913519237847709L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new Xk(message);
          }
          result = target instanceof XV;
        }
        // break notVersioned jumps to the mo type test, while break productCheck skips that test
        // as well. An XV target that passes none of its throwing branches therefore still gets the
        // mo checks if it is also an mo.
        productCheck: {
          notVersioned: {
            if (flowGuard != null) {
              break productCheck;
            }
            if (!result) {
              break notVersioned;
            }
            XV versioned = (XV) target;
            Object[] modelArgs = com.jetbrains.codeWithMe.model.j.a(modelKey);
            Method modelMethod = com.jetbrains.codeWithMe.model.j.d(2854274048167081600L, key);
            XN model;
            try {
              // The XN returned here is the receiver for the first match and for the XR match
              // further down.
              model = (XN) modelMethod.invoke(versioned, modelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            firstMatch: {
              Object[] ownerArgs = com.jetbrains.codeWithMe.model.j.a(ownerHigh, (byte) ownerMid, ownerLow);
              Method ownerMethod = com.jetbrains.codeWithMe.model.j.d(2851742125474929810L, key);
              Object owner;
              try {
                // The owner comes from a reflective call on this, and the name comes from a call
                // on that owner. The same pair of calls is repeated in the mo branch.
                owner = ownerMethod.invoke(this, ownerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nameArgs = com.jetbrains.codeWithMe.model.j.a(nameHigh, (byte) nameMid, nameLow);
              Method nameMethod = com.jetbrains.codeWithMe.model.j.d(2851399108159056534L, key);
              String name;
              try {
                name = (String) nameMethod.invoke(owner, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] matchArgs = com.jetbrains.codeWithMe.model.j.a(matchKey, new m7(name));
              Method matchMethod = com.jetbrains.codeWithMe.model.j.d(2854192025482887929L, key);
              Object matched;
              try {
                matched = matchMethod.invoke(model, matchArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Boolean.TRUE.equals yields false for null or any non-Boolean result, so only an
              // actual TRUE counts as a match.
              result = Boolean.TRUE.equals(matched);
              if (flowGuard != null) {
                break firstMatch;
              }
              // Failing the first match, built from the name, throws mC at once.
              if (!result) {
                Object[] messageArgs = com.jetbrains.codeWithMe.model.j.a(messageHigh, (byte) messageMid, messageLow,
                    a(539877330 - (char) -31800, 539877330 - (char) -11494, (int) key), new Object[0]);
                Method messageMethod = com.jetbrains.codeWithMe.model.j.d(2846913519237847709L, key);
                String message;
                try {
                  message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                throw new mC(message);
              }
              // A Function is obtained reflectively and applied to the result of the mH match. The
              // output is wrapped in a new XN together with wrapKey, and that wrapper is matched
              // against an X2.
              Object[] functionArgs = com.jetbrains.codeWithMe.model.j.a(null, new Class[]{},
                  com.jetbrains.codeWithMe.model.j.c(2712121746528830983L, key).get(null));
              Method functionMethod = com.jetbrains.codeWithMe.model.j.d(2609138553991477015L, key);
              Object functionObject;
              try {
                functionObject = functionMethod.invoke(null, functionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Function function = (Function) functionObject;
              Object[] innerArgs = com.jetbrains.codeWithMe.model.j.a(matchKey, new mH());
              Method innerMethod = com.jetbrains.codeWithMe.model.j.d(2854192025482887929L, key);
              Object inner;
              try {
                inner = innerMethod.invoke(model, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] applyArgs = com.jetbrains.codeWithMe.model.j.a(inner);
              Method applyMethod = com.jetbrains.codeWithMe.model.j.d(2834192614202567521L, key);
              Object applied;
              try {
                applied = applyMethod.invoke(function, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              XN wrapped = new XN(applied, wrapKey);
              Object[] wrappedArgs = com.jetbrains.codeWithMe.model.j.a(matchKey, new X2());
              Method wrappedMethod = com.jetbrains.codeWithMe.model.j.d(2854192025482887929L, key);
              Object wrappedMatch;
              try {
                wrappedMatch = wrappedMethod.invoke(wrapped, wrappedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = Boolean.TRUE.equals(wrappedMatch);
            }
            secondMatch: {
              if (flowGuard != null) {
                break secondMatch;
              }
              // A true result from the wrapped X2 match throws mC. Only a false result reaches the
              // XR match on the original model.
              if (result) {
                Object[] messageArgs = com.jetbrains.codeWithMe.model.j.a(messageHigh, (byte) messageMid, messageLow,
                    a(539877330 - (char) -31799, 539877330 - (char) -20506, (int) key), new Object[0]);
                Method messageMethod = com.jetbrains.codeWithMe.model.j.d(2846913519237847709L, key);
                String message;
                try {
                  message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                throw new mC(message);
              }
              Object[] extraArgs = com.jetbrains.codeWithMe.model.j.a(matchKey, new XR());
              Method extraMethod = com.jetbrains.codeWithMe.model.j.d(2854192025482887929L, key);
              Object extraMatch;
              try {
                extraMatch = extraMethod.invoke(model, extraArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = Boolean.TRUE.equals(extraMatch);
            }
            if (flowGuard != null) {
              break productCheck;
            }
            // A false XR match moves on to the mo test. A true one goes on to read the flag from
            // the target.
            if (!result) {
              break notVersioned;
            }
            Object[] flagArgs = com.jetbrains.codeWithMe.model.j.a(flagHigh, (byte) flagMid, flagLow);
            Method flagMethod = com.jetbrains.codeWithMe.model.j.d(2854305345519547080L, key);
            try {
              // The result is unboxed from Boolean, so a null return from the invoked method ends
              // in NullPointerException.
              result = (Boolean) flagMethod.invoke(target, flagArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flowGuard != null) {
              break productCheck;
            }
            // A true flag on an XV target throws mU. A false one continues to the mo test.
            if (!result) {
              break notVersioned;
            }
            throw new mU();
          }
          // Reached by every non-O target that is not an XV, and by any XV target whose checks
          // ended without throwing.
          result = target instanceof mo;
        }
        finalCheck: {
          notProduct: {
            if (flowGuard != null) {
              break finalCheck;
            }
            // A target that is not an mo goes straight to the flag read after this block.
            if (!result) {
              break notProduct;
            }
            mo product = (mo) target;
            Object[] productArgs = com.jetbrains.codeWithMe.model.j.a(productKey);
            Method productMethod = com.jetbrains.codeWithMe.model.j.d(2843322624455790963L, key);
            try {
              // A false result here skips the code comparison and moves on to the flag read. It
              // does not throw.
              result = (Boolean) productMethod.invoke(product, productArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flowGuard != null) {
              break finalCheck;
            }
            if (!result) {
              break notProduct;
            }
            Object[] codeArgs = com.jetbrains.codeWithMe.model.j.a(codeKey);
            Method codeMethod = com.jetbrains.codeWithMe.model.j.d(2816231821131986505L, key);
            String code;
            try {
              code = (String) codeMethod.invoke(product, codeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The string read from the product is wrapped in Hn, and the value compared below is
            // read reflectively from that holder.
            Hn holder = new Hn(code);
            Object[] valueArgs = com.jetbrains.codeWithMe.model.j.a(valueHigh, (byte) valueMid, valueLow);
            Method valueMethod = com.jetbrains.codeWithMe.model.j.d(2680258300220297649L, key);
            String value;
            try {
              value = (String) valueMethod.invoke(holder, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            mismatch: {
              // A null value skips the comparison and goes straight to the mC throw below.
              if (flowGuard == null && value == null) {
                break mismatch;
              }
              Object[] ownerArgs = com.jetbrains.codeWithMe.model.j.a(ownerHigh, (byte) ownerMid, ownerLow);
              Method ownerMethod = com.jetbrains.codeWithMe.model.j.d(2851742125474929810L, key);
              Object owner;
              try {
                owner = ownerMethod.invoke(this, ownerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nameArgs = com.jetbrains.codeWithMe.model.j.a(nameHigh, (byte) nameMid, nameLow);
              Method nameMethod = com.jetbrains.codeWithMe.model.j.d(2851399108159056534L, key);
              Object name;
              try {
                name = nameMethod.invoke(owner, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The expected string comes from a static Method given the owner's name and
              // formatKey. A value equal to it passes, and any other value throws mC.
              Object[] formatArgs = com.jetbrains.codeWithMe.model.j.a(name, formatKey);
              Method formatMethod = com.jetbrains.codeWithMe.model.j.d(2663636478686450318L, key);
              String expected;
              try {
                expected = (String) formatMethod.invoke(null, formatArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = value.equals(expected);
              if (flowGuard != null) {
                break finalCheck;
              }
              if (result) {
                break notProduct;
              }
            }
            // Built like the other messages: a static Method receives the three key parts, a
            // decoded string and an empty argument array. Only the a(...) arguments differ from
            // one throw site to another.
            Object[] messageArgs = com.jetbrains.codeWithMe.model.j.a(messageHigh, (byte) messageMid, messageLow,
                a(539877330 - (char) -31798, -539877330 - -(char) -13588, (int) key), new Object[0]);
            Method messageMethod = com.jetbrains.codeWithMe.model.j.d(2846913519237847709L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new mC(message);
          }
          // Read for targets that are not an mo, and for an mo whose first product check was false
          // or whose value matched.
          Object[] flagArgs = com.jetbrains.codeWithMe.model.j.a(flagHigh, (byte) flagMid, flagLow);
          Method flagMethod = com.jetbrains.codeWithMe.model.j.d(2854305345519547080L, key);
          try {
            result = (Boolean) flagMethod.invoke(target, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flowGuard != null) {
          return result;
        }
        // A false flag makes the predicate return true.
        if (!result) {
          return true;
        }
        // With a true flag, an mB target throws mU. Any other target has a date read from it,
        // which is thrown inside an mt together with failureKey.
        if (target instanceof mB) {
          throw new mU();
        }
        Object[] dateArgs = com.jetbrains.codeWithMe.model.j.a(dateKey);
        Method dateMethod = com.jetbrains.codeWithMe.model.j.d(2660140867706579813L, key);
        Date date;
        try {
          date = (Date) dateMethod.invoke(target, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw new mt(date, failureKey);
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    };
  }

  /**
   * Always throws IllegalStateException. Its message is a format string from the table filled with
   * two more table entries.
   */
  private static void X_6(int constantErrorNumber) {
    long key = 134576098227492L;
    String message = String.format(a(1887932280 + 16469, 1887932280 - 1008, (int) key),
        a(1887932280 + 16468, -1887932280 - 1247, (int) key), a(1887932280 + 16471, -1887932280 - 19808, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so the throw at its call site rethrows the caught exception
   * itself.
   */
  private static Exception a(Exception e) {
    return e;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String a(int slot, int mix, int key) {
    // Only the low 16 bits of slot ^ key ^ 0x7aed form the index into a and b. Once an entry is
    // cached, any later call that maps to the same index gets that string, whatever mix it passes.
    int index = (slot ^ key ^ 0x7aed) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int seed;
      // The seed is looked up from the low byte of the first encoded char. Cases cover 0 to 254,
      // and the default covers the one value left, 255.
      switch (chars[0] & 0xff) {
        case 0: seed = 161; break;
        case 1: seed = 50; break;
        case 2: seed = 11; break;
        case 3: seed = 149; break;
        case 4: seed = 153; break;
        case 5: seed = 164; break;
        case 6: seed = 85; break;
        case 7: seed = 159; break;
        case 8: seed = 247; break;
        case 9: seed = 201; break;
        case 10: seed = 155; break;
        case 11: seed = 145; break;
        case 12: seed = 89; break;
        case 13: seed = 42; break;
        case 14: seed = 38; break;
        case 15: seed = 82; break;
        case 16: seed = 227; break;
        case 17: seed = 193; break;
        case 18: seed = 180; break;
        case 19: seed = 202; break;
        case 20: seed = 128; break;
        case 21: seed = 119; break;
        case 22: seed = 221; break;
        case 23: seed = 47; break;
        case 24: seed = 235; break;
        case 25: seed = 104; break;
        case 26: seed = 8; break;
        case 27: seed = 107; break;
        case 28: seed = 195; break;
        case 29: seed = 144; break;
        case 30: seed = 238; break;
        case 31: seed = 244; break;
        case 32: seed = 91; break;
        case 33: seed = 252; break;
        case 34: seed = 146; break;
        case 35: seed = 25; break;
        case 36: seed = 30; break;
        case 37: seed = 184; break;
        case 38: seed = 102; break;
        case 39: seed = 226; break;
        case 40: seed = 118; break;
        case 41: seed = 81; break;
        case 42: seed = 198; break;
        case 43: seed = 97; break;
        case 44: seed = 197; break;
        case 45: seed = 127; break;
        case 46: seed = 49; break;
        case 47: seed = 241; break;
        case 48: seed = 223; break;
        case 49: seed = 20; break;
        case 50: seed = 173; break;
        case 51: seed = 53; break;
        case 52: seed = 113; break;
        case 53: seed = 148; break;
        case 54: seed = 54; break;
        case 55: seed = 87; break;
        case 56: seed = 9; break;
        case 57: seed = 152; break;
        case 58: seed = 168; break;
        case 59: seed = 88; break;
        case 60: seed = 248; break;
        case 61: seed = 225; break;
        case 62: seed = 39; break;
        case 63: seed = 214; break;
        case 64: seed = 24; break;
        case 65: seed = 124; break;
        case 66: seed = 239; break;
        case 67: seed = 114; break;
        case 68: seed = 18; break;
        case 69: seed = 219; break;
        case 70: seed = 35; break;
        case 71: seed = 94; break;
        case 72: seed = 111; break;
        case 73: seed = 234; break;
        case 74: seed = 187; break;
        case 75: seed = 80; break;
        case 76: seed = 58; break;
        case 77: seed = 232; break;
        case 78: seed = 131; break;
        case 79: seed = 76; break;
        case 80: seed = 255; break;
        case 81: seed = 112; break;
        case 82: seed = 174; break;
        case 83: seed = 79; break;
        case 84: seed = 41; break;
        case 85: seed = 27; break;
        case 86: seed = 93; break;
        case 87: seed = 6; break;
        case 88: seed = 191; break;
        case 89: seed = 136; break;
        case 90: seed = 254; break;
        case 91: seed = 250; break;
        case 92: seed = 125; break;
        case 93: seed = 224; break;
        case 94: seed = 99; break;
        case 95: seed = 141; break;
        case 96: seed = 15; break;
        case 97: seed = 186; break;
        case 98: seed = 72; break;
        case 99: seed = 75; break;
        case 100: seed = 62; break;
        case 101: seed = 108; break;
        case 102: seed = 199; break;
        case 103: seed = 203; break;
        case 104: seed = 66; break;
        case 105: seed = 156; break;
        case 106: seed = 215; break;
        case 107: seed = 123; break;
        case 108: seed = 169; break;
        case 109: seed = 246; break;
        case 110: seed = 83; break;
        case 111: seed = 189; break;
        case 112: seed = 122; break;
        case 113: seed = 176; break;
        case 114: seed = 22; break;
        case 115: seed = 69; break;
        case 116: seed = 96; break;
        case 117: seed = 217; break;
        case 118: seed = 120; break;
        case 119: seed = 222; break;
        case 120: seed = 33; break;
        case 121: seed = 154; break;
        case 122: seed = 116; break;
        case 123: seed = 21; break;
        case 124: seed = 207; break;
        case 125: seed = 143; break;
        case 126: seed = 210; break;
        case 127: seed = 67; break;
        case 128: seed = 115; break;
        case 129: seed = 139; break;
        case 130: seed = 2; break;
        case 131: seed = 10; break;
        case 132: seed = 12; break;
        case 133: seed = 26; break;
        case 134: seed = 175; break;
        case 135: seed = 23; break;
        case 136: seed = 200; break;
        case 137: seed = 92; break;
        case 138: seed = 31; break;
        case 139: seed = 142; break;
        case 140: seed = 117; break;
        case 141: seed = 17; break;
        case 142: seed = 170; break;
        case 143: seed = 251; break;
        case 144: seed = 109; break;
        case 145: seed = 52; break;
        case 146: seed = 138; break;
        case 147: seed = 205; break;
        case 148: seed = 3; break;
        case 149: seed = 150; break;
        case 150: seed = 192; break;
        case 151: seed = 106; break;
        case 152: seed = 51; break;
        case 153: seed = 206; break;
        case 154: seed = 74; break;
        case 155: seed = 218; break;
        case 156: seed = 230; break;
        case 157: seed = 5; break;
        case 158: seed = 7; break;
        case 159: seed = 194; break;
        case 160: seed = 56; break;
        case 161: seed = 212; break;
        case 162: seed = 36; break;
        case 163: seed = 14; break;
        case 164: seed = 68; break;
        case 165: seed = 163; break;
        case 166: seed = 121; break;
        case 167: seed = 78; break;
        case 168: seed = 73; break;
        case 169: seed = 130; break;
        case 170: seed = 213; break;
        case 171: seed = 57; break;
        case 172: seed = 190; break;
        case 173: seed = 151; break;
        case 174: seed = 179; break;
        case 175: seed = 209; break;
        case 176: seed = 165; break;
        case 177: seed = 166; break;
        case 178: seed = 28; break;
        case 179: seed = 84; break;
        case 180: seed = 171; break;
        case 181: seed = 59; break;
        case 182: seed = 137; break;
        case 183: seed = 140; break;
        case 184: seed = 134; break;
        case 185: seed = 237; break;
        case 186: seed = 204; break;
        case 187: seed = 160; break;
        case 188: seed = 236; break;
        case 189: seed = 220; break;
        case 190: seed = 132; break;
        case 191: seed = 71; break;
        case 192: seed = 240; break;
        case 193: seed = 0; break;
        case 194: seed = 1; break;
        case 195: seed = 43; break;
        case 196: seed = 95; break;
        case 197: seed = 105; break;
        case 198: seed = 135; break;
        case 199: seed = 55; break;
        case 200: seed = 63; break;
        case 201: seed = 183; break;
        case 202: seed = 103; break;
        case 203: seed = 228; break;
        case 204: seed = 60; break;
        case 205: seed = 211; break;
        case 206: seed = 177; break;
        case 207: seed = 19; break;
        case 208: seed = 172; break;
        case 209: seed = 44; break;
        case 210: seed = 249; break;
        case 211: seed = 229; break;
        case 212: seed = 233; break;
        case 213: seed = 133; break;
        case 214: seed = 182; break;
        case 215: seed = 208; break;
        case 216: seed = 98; break;
        case 217: seed = 16; break;
        case 218: seed = 245; break;
        case 219: seed = 129; break;
        case 220: seed = 13; break;
        case 221: seed = 29; break;
        case 222: seed = 162; break;
        case 223: seed = 48; break;
        case 224: seed = 90; break;
        case 225: seed = 40; break;
        case 226: seed = 231; break;
        case 227: seed = 101; break;
        case 228: seed = 185; break;
        case 229: seed = 243; break;
        case 230: seed = 126; break;
        case 231: seed = 167; break;
        case 232: seed = 147; break;
        case 233: seed = 181; break;
        case 234: seed = 216; break;
        case 235: seed = 61; break;
        case 236: seed = 242; break;
        case 237: seed = 158; break;
        case 238: seed = 253; break;
        case 239: seed = 34; break;
        case 240: seed = 100; break;
        case 241: seed = 157; break;
        case 242: seed = 196; break;
        case 243: seed = 188; break;
        case 244: seed = 46; break;
        case 245: seed = 70; break;
        case 246: seed = 86; break;
        case 247: seed = 32; break;
        case 248: seed = 45; break;
        case 249: seed = 64; break;
        case 250: seed = 110; break;
        case 251: seed = 4; break;
        case 252: seed = 178; break;
        case 253: seed = 37; break;
        case 254: seed = 77; break;
        default: seed = 65; break;
      }
      // Both starting keys are a byte of mix ^ key minus the seed, brought back into 0 to 255. For
      // example, a low byte of 10 with a seed of 20 gives 10 - 20 + 256 = 246.
      int mixed = mix ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each char is decoded, its key is rotated
      // right by 3 within 8 bits (0x01 becomes 0x20, 0x08 becomes 0x01) and XORed with that
      // decoded char. Each decoded char therefore changes the key used two positions later.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded string is interned before it is stored, so repeated lookups return the same
      // instance.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Throws the given throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // T is erased, so the cast does no check at run time and checked throwables leave undeclared.
    // The RuntimeException return type lets callers write throw rethrow$(...), which the compiler
    // treats as ending the block. The method itself never returns.
    throw (T) thrown;
  }
}
