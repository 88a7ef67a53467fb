/*
 * Supplies application build dates and a function that validates a target object, throwing a
 * distinct exception for each failed check. Most calls go through Method objects that h3 resolves
 * at run time from a constant and a per-call key, and they are invoked by reflection. Each
 * reflective call unwraps InvocationTargetException so the callee's own exception propagates, and
 * the reflective methods pass any Throwable through rethrow$ so that checked exceptions leave
 * without being declared. Message strings come in two stages: the static block fills table a once,
 * and a() decrypts entries into cache b the first time they are needed.
 */
package com.intellij.ide.r.d;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Declared abstract; the static tables a and b are shared by every subclass and by the function
 * that r() returns.
 */
public abstract class t implements com.intellij.ide.r.v {
  /**
   * Holds the strings produced by the static block, still encrypted. The cache index in a()
   * selects from it, and a() decrypts them a second time.
   */
  private static final String[] a;
  /**
   * Cache of the final strings, parallel to a. A null slot means that entry has not been decrypted
   * yet.
   */
  private static final String[] b;

  // Decrypts the encrypted string table; each segment's length is stored in the char before it.
  static {
    // Has room for seven entries. The counter below is never checked against this, so the two data
    // blocks together must yield at most seven segments.
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first segment only. Each later length is read from the data itself.
    char segmentLength = '\u001f';
    // Starts at -1 because the loop pre-increments it. After the first segment, that increment
    // also steps over the length char that was just read.
    int position = -1;
    int key = 106;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the segment. Each char is XORed
        // with key ^ mask, so the same plaintext char encodes differently at different positions.
        switch (index % 7) {
          case 0: mask = 99; break;
          case 1: mask = 18; break;
          case 2: mask = 50; break;
          case 3: mask = 56; break;
          case 4: mask = 31; break;
          case 5: mask = 80; break;
          default: mask = 116; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Entries are stored in the order their segments appear: first block, then second block.
      decoded[count++] = new String(chars).intern();
      // Moves past the decoded segment. If data remains, the char there is the next segment's
      // length, and the next loop pass skips over it.
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      // Set only after the switch to the second block, so the loop ends once that block is used
      // up.
      if (lastPart) {
        break;
      }
      // Restarts the loop on the second block, with its own first length and key. The count keeps
      // running, so these entries follow the first block's entries in a.
      data = "";
      dataLength = data.length();
      segmentLength = '\u0016';
      position = -1;
      key = 104;
      lastPart = true;
    }
    a = decoded;
    // Starts as all nulls, so every string is decrypted lazily in a() on first request.
    b = new String[7];
  }

  /**
   * Returns 2000000 plus 100 for each minor step; for example, 3 gives 2000300 and 0 gives
   * 2000000. Any minorVersion above 21454836 overflows int and wraps to a negative value.
   */
  public static int r(int minorVersion) {
    return 2000000 + (minorVersion * 100);
  }

  /**
   * Builds a u record from the arguments, packing result, expiry and checksum into one long.
   * result goes to bits 48-63. All 32 bits of expiry go to bits 16-47, because << 32 >>> 16
   * discards the sign extension. The low 16 bits of checksum go to bits 0-15. For example, 1, 2
   * and 3 pack to 0x0001000000020003, and that value is then XORed with a fixed mask.
   */
  @Override
  public u r(String message, long timestamp, String ttl, String location, int sequence, String environment,
             String network, char result, int expiry, short checksum, String name) {
    return new u(message, timestamp, ttl, location, sequence, environment,
                 ((long) result << 48 | (long) expiry << 32 >>> 16 | (long) checksum << 48 >>> 48) ^ 0x134262ed0eabL,
                 network, name);
  }

  /**
   * Exposes the application info shadow instance to subclasses without any reflective lookup.
   */
  protected static ApplicationInfoEx r_5() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  /**
   * Fetches the application info and its major release build date through resolved methods, then
   * converts that Calendar to a Date with another resolved method. The three arguments only form
   * the key that h3 uses to resolve those methods.
   */
  @Override
  public @NotNull Date r(char family, int version, short major) {
    try {
      // Uses the same 16/32/16-bit packing as the record builder above. r() reverses it when it
      // splits checkKey into three parts.
      long key = (long) family << 48 | (long) version << 32 >>> 16 | (long) major << 48 >>> 48;
      Object[] infoArgs = h3.d();
      Method infoMethod = h3.d(125192743978109772L, key);
      ApplicationInfoEx instance;
      // Unwrapping here lets the outer catch rethrow the real exception rather than the reflection
      // wrapper. Every reflective call below follows the same pattern.
      try {
        instance = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Throws NullPointerException if the resolved method returned null; that exception is then
      // rethrown unchecked.
      Calendar releaseCalendar = instance.getMajorReleaseBuildDate();
      Object[] dateArgs = h3.d();
      Method dateMethod = h3.d(88585665344232579L, key);
      Date date;
      try {
        date = (Date) dateMethod.invoke(releaseCalendar, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A char is unsigned, so the left test always holds. Only a null date reaches the resolved
      // failure call.
      if (family >= '\0' && date == null) {
        // The failure method's return value is ignored. If it returns normally, the null date is
        // still returned despite @NotNull.
        Object[] failArgs = h3.a(0);
        Method failMethod = h3.d(125119282689262967L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return date;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Takes the build time Calendar from the resolved application info, converts it to an Instant
   * and passes that to a resolved static method, which supplies the Date. vendor serves only as
   * the lookup key for both methods.
   */
  @Override
  public Date J(long vendor) {
    try {
      Object[] infoArgs = h3.d();
      Method infoMethod = h3.d(7968981723400692839L, vendor);
      ApplicationInfoEx info;
      try {
        info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Calendar calendar = info.getBuildTime();
      // A null build time would fail here on toInstant, and the resulting exception is rethrown by
      // the outer catch.
      Object[] dateArgs = h3.a(calendar.toInstant());
      Method dateMethod = h3.d(7968590490470158432L, vendor);
      try {
        return (Date) dateMethod.invoke(null, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns the check function. It answers true for a target that passes, false for a null target
   * when a guard exists, and throws Jf, Js, Jh or Jn for the failure cases below. The checks run
   * in a fixed order, and a target may face more than one block if it matches several types.
   */
  @Override
  public com.intellij.ide.r.k r() {
    return (target) -> {
      try {
        // The base key. Every key below is this value XORed with its own constant, so changing it
        // changes every derived key and every method resolution.
        long key = 20512134656411L;
        long messageKey = key ^ 0x3112ef3b4a4dL;
        long resolverKey = key ^ 0x4554de2edce5L;
        long contextKey = key ^ 0x151dd34e90d2L;
        long nameKey = key ^ 0x7e76427376b8L;
        long matchKey = key ^ 0x19f40e9f482aL;
        long wrapperKey = key ^ 0x7207edc1dd23L;
        long stateKey = key ^ 0x40e7e7f7ebadL;
        long checkKey = key ^ 0x1b53655dfc90L;
        // Splits checkKey into its top 16 bits, middle 32 bits and low 16 bits. This reverses the
        // packing in the date method, so the three values can be passed as a char, an int and a
        // short at the check call below.
        int checkHigh = (int) (checkKey >>> 48);
        int checkMiddle = (int) (checkKey << 16 >>> 32);
        int checkLow = (int) (checkKey << 48 >>> 48);
        long textKey = key ^ 0x392c84da397cL;
        long parsedKey = key ^ 0x25f2a19dd7c1L;
        long hashKey = key ^ 0x4af556cd0fb6L;
        long dateKey = key ^ 0x431c1e6e625bL;
        long errorKey = key ^ 0x45b3a71a8b1dL;
        // A null result from M.J() switches to a short path that runs before the null-target
        // check.
        String[] guard = M.J();

        // With no guard, only L.J targets pass. A null target fails instanceof, so it also gets
        // false.
        if (guard == null) {
          return target instanceof com.intellij.jbaccount.L.J;
        }
        if (target == null) {
          return false;
        }

        // With a guard present, an L.J target always fails with Jf. Its message is formatted by a
        // resolved static method from a decrypted string and an empty argument array.
        if (target instanceof com.intellij.jbaccount.L.J) {
          Object[] messageArgs = h3.a(messageKey, a(629136000 + (char) -27366, -629136000 - 15180, (int) key),
                                      new Object[0]);
          Method messageMethod = h3.d(-1144381178916114713L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new Jf(message);
        }

        // Runs four checks in order, each one able to throw: a match by name, a rejection of the
        // mapped selection, a state check that depends on a match, and then the shared state check
        // further down.
        if (target instanceof JN) {
          JN validator = (JN) target;
          Object[] resolverArgs = h3.a(resolverKey);
          Method resolverMethod = h3.d(-1136676538809202341L, key);
          j resolver;
          try {
            resolver = (j) resolverMethod.invoke(validator, resolverArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The context comes from this object, and the name comes from that context. The u branch
          // below repeats this same lookup.
          Object[] contextArgs = h3.a(contextKey);
          Method contextMethod = h3.d(-1147001806091239499L, key);
          Object context;
          try {
            context = contextMethod.invoke(this, contextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nameArgs = h3.a(nameKey);
          Method nameMethod = h3.d(-1146506119748376450L, key);
          String name;
          try {
            name = (String) nameMethod.invoke(context, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The first check: the resolver must match an rk built from the name.
          Object[] nameMatchArgs = h3.a(new rk(name), matchKey);
          Method nameMatchMethod = h3.d(-1136653208795570425L, key);
          Object nameMatched;
          try {
            nameMatched = nameMatchMethod.invoke(resolver, nameMatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Boolean.TRUE.equals treats null or any non-Boolean result as a failed match.
          if (!Boolean.TRUE.equals(nameMatched)) {
            Object[] messageArgs = h3.a(messageKey, a(629136000 + (char) -27365, -629136000 - 24459, (int) key),
                                        new Object[0]);
            Method messageMethod = h3.d(-1144381178916114713L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new Js(message);
          }

          // Builds a Function by calling a resolved static method with a value read from a static
          // field. That field is looked up through h3.c with the same key.
          Object[] functionArgs = h3.a(null, new Class[]{Function.class},
                                       h3.c(-948867913866863773L, key).get(null));
          Method functionMethod = h3.d(-949036496422546875L, key);
          Function function;
          try {
            function = (Function) functionMethod.invoke(null, functionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Selects from the resolver with an N, applies the function to the result, and wraps the
          // output in a new j so the next match runs on the mapped value.
          Object[] selectArgs = h3.a(new N(), matchKey);
          Method selectMethod = h3.d(-1136653208795570425L, key);
          Object selected;
          try {
            selected = selectMethod.invoke(resolver, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = h3.a(selected);
          Method applyMethod = h3.d(-1088398542436749565L, key);
          Object applied;
          try {
            applied = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          j wrapped = new j(applied, wrapperKey);
          Object[] wrappedArgs = h3.a(new rU(), matchKey);
          Method wrappedMethod = h3.d(-1136653208795570425L, key);
          Object wrappedMatched;
          try {
            wrappedMatched = wrappedMethod.invoke(wrapped, wrappedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Here the sense is reversed: a true match of the wrapped value against rU is the
          // failure.
          if (Boolean.TRUE.equals(wrappedMatched)) {
            Object[] messageArgs = h3.a(messageKey, a(629136000 + (char) -27368, -629136000 - 28242, (int) key),
                                        new Object[0]);
            Method messageMethod = h3.d(-1144381178916114713L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new Js(message);
          }

          // A true match against R makes the target's state method decisive. If that method
          // returns true, Jh is thrown; otherwise the flow continues.
          Object[] finalArgs = h3.a(new R(), matchKey);
          Method finalMethod = h3.d(-1136653208795570425L, key);
          Object finalMatched;
          try {
            finalMatched = finalMethod.invoke(resolver, finalArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (Boolean.TRUE.equals(finalMatched)) {
            Object[] stateArgs = h3.a(stateKey);
            Method stateMethod = h3.d(-1140660223281480413L, key);
            boolean state;
            try {
              // Unboxing a null return would throw NullPointerException, and the outer catch
              // rethrows it.
              state = (Boolean) stateMethod.invoke(target, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (state) {
              throw new Jh();
            }
          }
        }

        // For u records, the text check runs only when the resolved check method, called with the
        // three key parts split from checkKey, returns true.
        if (target instanceof u) {
          u record = (u) target;
          Object[] checkArgs = h3.a((char) checkHigh, checkMiddle, (short) checkLow);
          Method checkMethod = h3.d(-1148757539601885432L, key);
          boolean checked;
          try {
            checked = (Boolean) checkMethod.invoke(record, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (checked) {
            Object[] textArgs = h3.a(textKey);
            Method textMethod = h3.d(-899112606382978439L, key);
            String text;
            try {
              text = (String) textMethod.invoke(record, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The record's text is parsed by JU. A null parse leaves matches false, which leads to
            // Js.
            JU reader = new JU(text);
            Object[] parsedArgs = h3.a(parsedKey);
            Method parsedMethod = h3.d(-975205028767777428L, key);
            String parsed;
            try {
              parsed = (String) parsedMethod.invoke(reader, parsedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            boolean matches = false;
            if (parsed != null) {
              Object[] contextArgs = h3.a(contextKey);
              Method contextMethod = h3.d(-1147001806091239499L, key);
              Object context;
              try {
                context = contextMethod.invoke(this, contextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nameArgs = h3.a(nameKey);
              Method nameMethod = h3.d(-1146506119748376450L, key);
              Object name;
              try {
                name = nameMethod.invoke(context, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The expected value comes from a resolved static method applied to the context name
              // and hashKey.
              Object[] expectedArgs = h3.a(name, hashKey);
              Method expectedMethod = h3.d(-881004099702163445L, key);
              String expected;
              try {
                expected = (String) expectedMethod.invoke(null, expectedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Called on the non-null parsed value, so a null expected value simply fails the
              // comparison.
              matches = parsed.equals(expected);
            }
            if (!matches) {
              Object[] messageArgs = h3.a(messageKey, a(629136000 + (char) -27367, 629136000 + 14542, (int) key),
                                          new Object[0]);
              Method messageMethod = h3.d(-1144381178916114713L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new Js(message);
            }
          }
        }

        // The final check for every target that got this far: a false state means the target
        // passes.
        Object[] stateArgs = h3.a(stateKey);
        Method stateMethod = h3.d(-1140660223281480413L, key);
        boolean state;
        try {
          state = (Boolean) stateMethod.invoke(target, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!state) {
          return true;
        }
        // With the state true, d targets fail with Jh. All other targets fail with Jn, which
        // carries errorKey and a Date read from the target.
        if (target instanceof d) {
          throw new Jh();
        }
        Object[] dateArgs = h3.a(dateKey);
        Method dateMethod = h3.d(-881620149534072181L, key);
        Date date;
        try {
          date = (Date) dateMethod.invoke(target, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw new Jn(errorKey, date);
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    };
  }

  /**
   * Builds a message by formatting the first decrypted string with the other two as arguments,
   * then throws IllegalStateException. It never returns normally.
   */
  private static void r_6(int major) {
    long key = 34614965674073L;
    String format = String.format(a(-1824232260 - 11872, -1824232260 - 8184, (int) key),
                                  a(-1824232260 - 11871, -1824232260 - 9783, (int) key),
                                  a(-1824232260 - 11870, 1824232260 + 2959, (int) key));
    throw new IllegalStateException(format);
  }

  // Decrypts the string at the index derived from id and salt, caching the result.
  private static String a(int id, int keyBits, int salt) {
    // Folds id, salt and a fixed mask into a 16-bit index. Callers must choose id and salt so that
    // the index lands within 0-6, otherwise the array access below throws.
    int index = (id ^ salt ^ 0xffff9e01) & 0xffff;
    // Decrypts on the first request only. Later calls return the cached string.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int seed;
      // The low 8 bits of the first char select the seed from a fixed 256-entry lookup, and the
      // default covers value 255. The first char is also decrypted by the loop below.
      switch (chars[0] & 0xff) {
        case 0: seed = 185; break;
        case 1: seed = 164; break;
        case 2: seed = 172; break;
        case 3: seed = 66; break;
        case 4: seed = 19; break;
        case 5: seed = 25; break;
        case 6: seed = 70; break;
        case 7: seed = 5; break;
        case 8: seed = 123; break;
        case 9: seed = 152; break;
        case 10: seed = 48; break;
        case 11: seed = 78; break;
        case 12: seed = 63; break;
        case 13: seed = 6; break;
        case 14: seed = 92; break;
        case 15: seed = 112; break;
        case 16: seed = 128; break;
        case 17: seed = 183; break;
        case 18: seed = 153; break;
        case 19: seed = 79; break;
        case 20: seed = 173; break;
        case 21: seed = 20; break;
        case 22: seed = 71; break;
        case 23: seed = 1; break;
        case 24: seed = 206; break;
        case 25: seed = 205; break;
        case 26: seed = 27; break;
        case 27: seed = 190; break;
        case 28: seed = 178; break;
        case 29: seed = 251; break;
        case 30: seed = 49; break;
        case 31: seed = 196; break;
        case 32: seed = 145; break;
        case 33: seed = 149; break;
        case 34: seed = 132; break;
        case 35: seed = 36; break;
        case 36: seed = 157; break;
        case 37: seed = 208; break;
        case 38: seed = 224; break;
        case 39: seed = 59; break;
        case 40: seed = 8; break;
        case 41: seed = 12; break;
        case 42: seed = 127; break;
        case 43: seed = 4; break;
        case 44: seed = 191; break;
        case 45: seed = 175; break;
        case 46: seed = 236; break;
        case 47: seed = 85; break;
        case 48: seed = 14; break;
        case 49: seed = 91; break;
        case 50: seed = 192; break;
        case 51: seed = 227; break;
        case 52: seed = 138; break;
        case 53: seed = 248; break;
        case 54: seed = 249; break;
        case 55: seed = 103; break;
        case 56: seed = 53; break;
        case 57: seed = 89; break;
        case 58: seed = 226; break;
        case 59: seed = 228; break;
        case 60: seed = 122; break;
        case 61: seed = 231; break;
        case 62: seed = 218; break;
        case 63: seed = 90; break;
        case 64: seed = 167; break;
        case 65: seed = 176; break;
        case 66: seed = 35; break;
        case 67: seed = 109; break;
        case 68: seed = 189; break;
        case 69: seed = 80; break;
        case 70: seed = 219; break;
        case 71: seed = 32; break;
        case 72: seed = 111; break;
        case 73: seed = 129; break;
        case 74: seed = 158; break;
        case 75: seed = 10; break;
        case 76: seed = 241; break;
        case 77: seed = 101; break;
        case 78: seed = 234; break;
        case 79: seed = 147; break;
        case 80: seed = 68; break;
        case 81: seed = 155; break;
        case 82: seed = 139; break;
        case 83: seed = 213; break;
        case 84: seed = 74; break;
        case 85: seed = 102; break;
        case 86: seed = 230; break;
        case 87: seed = 98; break;
        case 88: seed = 95; break;
        case 89: seed = 76; break;
        case 90: seed = 253; break;
        case 91: seed = 217; break;
        case 92: seed = 81; break;
        case 93: seed = 142; break;
        case 94: seed = 34; break;
        case 95: seed = 199; break;
        case 96: seed = 171; break;
        case 97: seed = 118; break;
        case 98: seed = 232; break;
        case 99: seed = 243; break;
        case 100: seed = 221; break;
        case 101: seed = 186; break;
        case 102: seed = 182; break;
        case 103: seed = 207; break;
        case 104: seed = 67; break;
        case 105: seed = 44; break;
        case 106: seed = 96; break;
        case 107: seed = 107; break;
        case 108: seed = 26; break;
        case 109: seed = 46; break;
        case 110: seed = 169; break;
        case 111: seed = 223; break;
        case 112: seed = 252; break;
        case 113: seed = 51; break;
        case 114: seed = 246; break;
        case 115: seed = 148; break;
        case 116: seed = 209; break;
        case 117: seed = 188; break;
        case 118: seed = 194; break;
        case 119: seed = 144; break;
        case 120: seed = 43; break;
        case 121: seed = 31; break;
        case 122: seed = 197; break;
        case 123: seed = 181; break;
        case 124: seed = 87; break;
        case 125: seed = 184; break;
        case 126: seed = 45; break;
        case 127: seed = 168; break;
        case 128: seed = 193; break;
        case 129: seed = 77; break;
        case 130: seed = 240; break;
        case 131: seed = 203; break;
        case 132: seed = 195; break;
        case 133: seed = 72; break;
        case 134: seed = 57; break;
        case 135: seed = 105; break;
        case 136: seed = 55; break;
        case 137: seed = 180; break;
        case 138: seed = 160; break;
        case 139: seed = 116; break;
        case 140: seed = 110; break;
        case 141: seed = 134; break;
        case 142: seed = 99; break;
        case 143: seed = 22; break;
        case 144: seed = 69; break;
        case 145: seed = 254; break;
        case 146: seed = 120; break;
        case 147: seed = 100; break;
        case 148: seed = 125; break;
        case 149: seed = 161; break;
        case 150: seed = 156; break;
        case 151: seed = 214; break;
        case 152: seed = 202; break;
        case 153: seed = 24; break;
        case 154: seed = 225; break;
        case 155: seed = 114; break;
        case 156: seed = 39; break;
        case 157: seed = 75; break;
        case 158: seed = 40; break;
        case 159: seed = 108; break;
        case 160: seed = 52; break;
        case 161: seed = 140; break;
        case 162: seed = 131; break;
        case 163: seed = 121; break;
        case 164: seed = 242; break;
        case 165: seed = 126; break;
        case 166: seed = 86; break;
        case 167: seed = 135; break;
        case 168: seed = 235; break;
        case 169: seed = 94; break;
        case 170: seed = 211; break;
        case 171: seed = 215; break;
        case 172: seed = 163; break;
        case 173: seed = 60; break;
        case 174: seed = 97; break;
        case 175: seed = 130; break;
        case 176: seed = 198; break;
        case 177: seed = 146; break;
        case 178: seed = 166; break;
        case 179: seed = 16; break;
        case 180: seed = 73; break;
        case 181: seed = 201; break;
        case 182: seed = 83; break;
        case 183: seed = 204; break;
        case 184: seed = 222; break;
        case 185: seed = 9; break;
        case 186: seed = 61; break;
        case 187: seed = 21; break;
        case 188: seed = 233; break;
        case 189: seed = 13; break;
        case 190: seed = 88; break;
        case 191: seed = 38; break;
        case 192: seed = 237; break;
        case 193: seed = 82; break;
        case 194: seed = 11; break;
        case 195: seed = 151; break;
        case 196: seed = 0; break;
        case 197: seed = 220; break;
        case 198: seed = 30; break;
        case 199: seed = 41; break;
        case 200: seed = 64; break;
        case 201: seed = 174; break;
        case 202: seed = 212; break;
        case 203: seed = 200; break;
        case 204: seed = 216; break;
        case 205: seed = 117; break;
        case 206: seed = 119; break;
        case 207: seed = 18; break;
        case 208: seed = 244; break;
        case 209: seed = 106; break;
        case 210: seed = 50; break;
        case 211: seed = 23; break;
        case 212: seed = 177; break;
        case 213: seed = 159; break;
        case 214: seed = 104; break;
        case 215: seed = 124; break;
        case 216: seed = 33; break;
        case 217: seed = 210; break;
        case 218: seed = 56; break;
        case 219: seed = 17; break;
        case 220: seed = 141; break;
        case 221: seed = 115; break;
        case 222: seed = 54; break;
        case 223: seed = 162; break;
        case 224: seed = 255; break;
        case 225: seed = 165; break;
        case 226: seed = 150; break;
        case 227: seed = 154; break;
        case 228: seed = 133; break;
        case 229: seed = 62; break;
        case 230: seed = 15; break;
        case 231: seed = 187; break;
        case 232: seed = 37; break;
        case 233: seed = 170; break;
        case 234: seed = 137; break;
        case 235: seed = 3; break;
        case 236: seed = 247; break;
        case 237: seed = 250; break;
        case 238: seed = 29; break;
        case 239: seed = 65; break;
        case 240: seed = 113; break;
        case 241: seed = 58; break;
        case 242: seed = 93; break;
        case 243: seed = 229; break;
        case 244: seed = 179; break;
        case 245: seed = 42; break;
        case 246: seed = 47; break;
        case 247: seed = 28; break;
        case 248: seed = 7; break;
        case 249: seed = 239; break;
        case 250: seed = 245; break;
        case 251: seed = 238; break;
        case 252: seed = 2; break;
        case 253: seed = 143; break;
        case 254: seed = 84; break;
        default: seed = 136; break;
      }

      // The low byte of keyBits ^ salt, minus the seed, starts the key for even positions, and the
      // second byte minus the seed starts the key for odd positions. Both wrap into 0-255; for
      // example, a low byte of 16 with seed 20 gives -4, which becomes 252.
      int mixed = keyBits ^ salt;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) oddKey += 256;

      // Even and odd positions each use their own running key. After each char is decrypted, that
      // key is rotated right by 3 within 8 bits and XORed with the decrypted char, so every output
      // depends on all earlier outputs in its stream.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned, so later lookups of the same entry return the identical instance.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  /**
   * The unchecked cast to T is erased at run time, so any Throwable, checked or not, is thrown as
   * is, without wrapping. The RuntimeException return type exists only so callers can write throw
   * rethrow$(...) and the compiler treats that branch as ending; the method never actually
   * returns.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
