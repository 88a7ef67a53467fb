/*
 * Supplies build dates read from the IDE's application info, builds nq records from a three-part
 * key, and returns a lambda that inspects an entry and either answers true or false or throws one
 * of several exceptions. Almost every call goes through a method that vp looks up from a numeric
 * id and a key, and is then invoked reflectively. InvocationTargetException is unwrapped so the
 * target's own exception surfaces, and rethrow lets checked throwables leave methods that do not
 * declare them. Strings come from table a and are decoded into cache b on first use.
 */
package com.intellij.ide.M.C;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public abstract class V implements com.intellij.ide.M.l {
  /**
   * Encoded string table filled once by the static initializer; the a(int, int, int) helper reads
   * it by slot and never changes it.
   */
  private static final String[] a;
  /**
   * Decode cache parallel to a, with one slot per entry; a slot stays null until its entry is
   * first requested, so each entry is decoded at most once per slot.
   */
  private static final String[] b;

  static {
    // Two packed segments of length-prefixed entries, each XOR-decoded with its own segment key
    String[] entries = new String[7];
    // Number of entries stored so far; the next decoded entry goes into this slot of the
    // seven-slot array.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first entry's length is given here, while later lengths are read from the char that
    // precedes each entry in the packed text.
    char entryLength = '\u001f';
    // Starts at -1 because the loop increments first, which steps over the length char before each
    // entry is cut out.
    int offset = -1;
    int segmentKey = 24;
    boolean lastSegment = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + entryLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats with period 7 and is XORed with the segment key, so the key for a char
        // is segmentKey ^ mask; for example, index 0 in the first segment uses 24 ^ 42 = 50.
        switch (index % 7) {
          case 0: mask = 42; break;
          case 1: mask = 58; break;
          case 2: mask = 71; break;
          case 3: mask = 3; break;
          case 4: mask = 42; break;
          case 5: mask = 114; break;
          default: mask = 107; break;
        }
        chars[index] = (char) (chars[index] ^ (segmentKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      entries[count++] = new String(chars).intern();
      // After this step the offset points at the length char of the next entry, or past the end
      // once the segment is used up.
      offset += entryLength;
      if (offset < packedLength) {
        entryLength = packed.charAt(offset);
        continue;
      }
      // A segment that runs out moves the loop to the second segment exactly once; running out
      // again ends the loop.
      if (lastSegment) {
        break;
      }
      // The second segment repeats the process with its own first length and segment key, and it
      // appends after the entries already decoded.
      packed = "";
      packedLength = packed.length();
      entryLength = '\u0016';
      offset = -1;
      segmentKey = 103;
      lastSegment = true;
    }
    a = entries;
    // Sized to match the entry table so that any slot valid in a is also valid in the cache.
    b = new String[7];
  }

  /**
   * Maps a small number linearly onto a range above two million; for example, 5 gives 2000000 +
   * 500 = 2000500. Inputs above 21454836 overflow int and wrap to negative values.
   */
  public static int n(int value) {
    return 2000000 + value * 100;
  }

  /**
   * Rebuilds one 48-bit key from the three scattered parameters, XORs it with a fixed constant,
   * and passes it to the nq constructor along with the other arguments, which keep their order.
   */
  @Override
  public nq n(
      String first, long value, String second, String third, short keyHigh, int count, String fourth, String fifth, int keyMid, short keyLow, String sixth
  ) {
    // Puts keyHigh in bits 48 to 63, keyMid in bits 16 to 47 and keyLow in bits 0 to 15. The
    // unsigned shifts drop sign extension from the lower two parts, so with all three parts zero
    // the key passed on is just the constant 0x49d82e2ee491.
    long packedKey = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    return new nq(first, value, second, packedKey ^ 0x49d82e2ee491L, third, count, fourth, fifth, sixth);
  }

  /**
   * Protected so that subclasses can reach the shadow ApplicationInfoEx without going through the
   * reflective lookups used elsewhere in the class.
   */
  protected static ApplicationInfoEx n_5() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  /**
   * Packs its three parameters into a key the same way the nq factory does, fetches
   * ApplicationInfoEx through a static target, and converts its major release build Calendar to a
   * Date through a second target invoked on that Calendar.
   */
  @Override
  @NotNull
  public Date M(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      try {
        // vp.d() supplies the argument array and vp.d(long, long) resolves the method from an id
        // and the packed key; every lookup in this method reuses the same key.
        Object[] infoArgs = vp.d();
        Method infoMethod = vp.d(-9026526533404294028L, key);
        ApplicationInfoEx info;
        try {
          info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
        } catch (InvocationTargetException e) {
          // Unwrapping rethrows what the target itself threw instead of the reflection wrapper,
          // and the outer catch passes it on unchanged.
          throw e.getTargetException();
        }
        Calendar majorReleaseBuildDate = info.getMajorReleaseBuildDate();
        Object[] dateArgs = vp.d();
        Method dateMethod = vp.d(-9062048261954977512L, key);
        Date date;
        try {
          date = (Date) dateMethod.invoke(majorReleaseBuildDate, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Runs only when keyLow is negative and no date came back. That target's return value is
        // ignored, so unless it throws, the null date is still returned.
        if (keyLow < 0 && date == null) {
          Object[] failArgs = vp.a(0);
          Method failMethod = vp.d(-9026615508302721474L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return date;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes the application info from one static target and hands its build time, as an Instant, to
   * a second static target whose Date result is returned; both lookups use the caller's key.
   */
  @Override
  public Date n_3(long key) {
    try {
      Object[] infoArgs = vp.d();
      Method infoMethod = vp.d(8426847189245719101L, key);
      ApplicationInfoEx info;
      try {
        info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArgs = vp.a(info.getBuildTime().toInstant());
      Method dateMethod = vp.d(8426973569351902053L, key);
      try {
        return (Date) dateMethod.invoke(null, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The returned lambda returns true or false, or throws M3, Mx, MM or MT depending on which
   * checks an entry fails.
   */
  @Override
  public com.intellij.ide.M.B n() {
    // Targets are resolved by key through vp and invoked reflectively
    return entry -> {
      try {
        // Every derived key is this base XORed with a fixed constant. The message, record and
        // expiry keys are also split into 16, 32 and 16 bit parts for targets that take a key in
        // three pieces.
        long key = 37293716533713L;
        long messageKey = key ^ 0x5df6307b93feL;
        // Splits the key the opposite way from the nq factory: >>> 48 gives bits 48 to 63, << 16
        // >>> 32 gives bits 16 to 47, and << 48 >>> 48 gives bits 0 to 15.
        int messageHigh = (int) (messageKey >>> 48);
        int messageMid = (int) (messageKey << 16 >>> 32);
        int messageLow = (int) (messageKey << 48 >>> 48);
        long stateKey = key ^ 0x71a7a80fa570L;
        long sourceKey = key ^ 0xd1744880e9eL;
        long textKey = key ^ 0xd852699188cL;
        long checkKey = key ^ 0x25feb91d67b5L;
        long wrapKey = key ^ 0x2ee858c939e2L;
        long flagKey = key ^ 0x6254acf34d69L;
        long recordKey = key ^ 0x6fef47a6eaa5L;
        int recordHigh = (int) (recordKey >>> 48);
        int recordMid = (int) (recordKey << 16 >>> 32);
        int recordLow = (int) (recordKey << 48 >>> 48);
        long idKey = key ^ 0x79283147205bL;
        long valueKey = key ^ 0x135d6b6c3d92L;
        long digestKey = key ^ 0x35cf5340975cL;
        long dateKey = key ^ 0x442aaa162b3L;
        long expiryKey = key ^ 0x676d2786768fL;
        int expiryHigh = (int) (expiryKey >>> 48);
        int expiryMid = (int) (expiryKey << 16 >>> 32);
        int expiryLow = (int) (expiryKey << 48 >>> 48);
        // The result of P.n_18() decides the mode. When it is non-null, all the checks below are
        // skipped and the lambda only reports whether the entry is a C.C.
        com.intellij.ide.M.d[] markers = P.n_18();
        // With no markers and no entry the answer is false, so past this point a null markers
        // value implies a non-null entry.
        if (markers == null && entry == null) {
          return false;
        }
        boolean matches = entry instanceof com.intellij.jbaccount.C.C;
        if (markers == null) {
          // With no markers, a C.C entry always fails: its message is looked up by table string
          // and three-part key and thrown as M3.
          if (matches) {
            Object[] messageArgs = vp.a((short) messageHigh, a(-515498310 - -201, -515498310 - -24324, (int) key), messageMid,
                (short) messageLow, new Object[0]);
            Method messageMethod = vp.d(-1129160467202199553L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new M3(message);
          }
          // An a entry is checked in several stages against the state it returns. The first stage
          // checks a Cp built from the text reached through this object's source, and any result
          // other than TRUE throws Mx.
          if (entry instanceof a) {
            a account = (a) entry;
            Object[] stateArgs = vp.a(stateKey);
            Method stateMethod = vp.d(-1120376000523476507L, key);
            M8 state;
            try {
              state = (M8) stateMethod.invoke(account, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] sourceArgs = vp.a(sourceKey);
            Method sourceMethod = vp.d(-1126129915874656167L, key);
            Object source;
            try {
              source = sourceMethod.invoke(this, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] textArgs = vp.a(textKey);
            Method textMethod = vp.d(-1126760818275917851L, key);
            String text;
            try {
              text = (String) textMethod.invoke(source, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] checkArgs = vp.a(new Cp(text), checkKey);
            Method checkMethod = vp.d(-1120313375244778066L, key);
            Object checkResult;
            try {
              checkResult = checkMethod.invoke(state, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Only an exact Boolean.TRUE passes, so a null or non-Boolean result counts as a
            // failure.
            if (!Boolean.TRUE.equals(checkResult)) {
              Object[] messageArgs = vp.a((short) messageHigh, a(-515498310 - -200, 515498310 - 19541, (int) key), messageMid,
                  (short) messageLow, new Object[0]);
              Method messageMethod = vp.d(-1129160467202199553L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new Mx(message);
            }
            // The target receives null, an array holding Function.class, and a value read from a
            // static field resolved through vp.c; its result is then used as a Function.
            Object[] proxyArgs = vp.a(null, new Class[]{Function.class},
                vp.c(-972374375402339356L, key).get(null));
            Method proxyMethod = vp.d(-964068907374291185L, key);
            Object proxy;
            try {
              proxy = proxyMethod.invoke(null, proxyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Function function = (Function) proxy;
            // The state is checked with R, that result goes through the function's apply target,
            // and the output is wrapped in a new M8 under wrapKey.
            Object[] mappedArgs = vp.a(new R(), checkKey);
            Method mappedMethod = vp.d(-1120313375244778066L, key);
            Object mapped;
            try {
              mapped = mappedMethod.invoke(state, mappedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] applyArgs = vp.a(mapped);
            Method applyMethod = vp.d(-1103613627305717140L, key);
            Object applied;
            try {
              applied = applyMethod.invoke(function, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            M8 wrapped = new M8(wrapKey, applied);
            Object[] wrappedArgs = vp.a(new nW(), checkKey);
            Method wrappedMethod = vp.d(-1120313375244778066L, key);
            Object wrappedResult;
            try {
              wrappedResult = wrappedMethod.invoke(wrapped, wrappedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Unlike the first check, a TRUE result here is the failing case and throws Mx.
            if (Boolean.TRUE.equals(wrappedResult)) {
              Object[] messageArgs = vp.a((short) messageHigh, a(-515498310 - -199, -515498310 - -9344, (int) key), messageMid,
                  (short) messageLow, new Object[0]);
              Method messageMethod = vp.d(-1129160467202199553L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new Mx(message);
            }
            // A TRUE result from the MB check leads to the entry's flag target being called, and a
            // set flag throws MM; any other result falls through.
            Object[] extraArgs = vp.a(new MB(), checkKey);
            Method extraMethod = vp.d(-1120313375244778066L, key);
            Object extraResult;
            try {
              extraResult = extraMethod.invoke(state, extraArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (Boolean.TRUE.equals(extraResult)) {
              Object[] flagArgs = vp.a(flagKey);
              Method flagMethod = vp.d(-1125442879014858463L, key);
              boolean flagged;
              try {
                flagged = (Boolean) flagMethod.invoke(entry, flagArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flagged) {
                throw new MM();
              }
            }
          }
          // An nq entry is checked only when its own three-part record check reports true;
          // otherwise it goes straight on to the flag step.
          matches = entry instanceof nq;
          if (matches) {
            nq record = (nq) entry;
            Object[] recordArgs = vp.a((short) recordHigh, recordMid, (short) recordLow);
            Method recordMethod = vp.d(-1133543714191951360L, key);
            boolean checked;
            try {
              checked = (Boolean) recordMethod.invoke(record, recordArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (checked) {
              Object[] idArgs = vp.a(idKey);
              Method idMethod = vp.d(-878234199614838742L, key);
              String id;
              try {
                id = (String) idMethod.invoke(record, idArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Mw mw = new Mw(id);
              Object[] valueArgs = vp.a(valueKey);
              Method valueMethod = vp.d(-991358964594134988L, key);
              String value;
              try {
                value = (String) valueMethod.invoke(mw, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The record stays invalid when Mw yields a null value, so a missing value throws Mx
              // just as a mismatch does.
              boolean valid = false;
              if (value != null) {
                Object[] sourceArgs = vp.a(sourceKey);
                Method sourceMethod = vp.d(-1126129915874656167L, key);
                Object source;
                try {
                  source = sourceMethod.invoke(this, sourceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] textArgs = vp.a(textKey);
                Method textMethod = vp.d(-1126760818275917851L, key);
                Object text;
                try {
                  text = textMethod.invoke(source, textArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] expectedArgs = vp.a(text, digestKey);
                Method expectedMethod = vp.d(-897136318226960724L, key);
                String expected;
                try {
                  expected = (String) expectedMethod.invoke(null, expectedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The value must equal, by String.equals, the string the static target derives
                // from the source text and digestKey.
                valid = value.equals(expected);
              }
              if (!valid) {
                Object[] messageArgs = vp.a((short) messageHigh, a(-515498310 - -198, -515498310 - -5165, (int) key), messageMid,
                    (short) messageLow, new Object[0]);
                Method messageMethod = vp.d(-1129160467202199553L, key);
                String message;
                try {
                  message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                throw new Mx(message);
              }
            }
          }
          // Every entry that got past the branches above, including entries of none of the checked
          // types, has its flag read here, and that flag replaces matches.
          Object[] flagArgs = vp.a(flagKey);
          Method flagMethod = vp.d(-1125442879014858463L, key);
          try {
            matches = (Boolean) flagMethod.invoke(entry, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached with markers non-null only from the C.C test, so that test is returned as it
        // stands.
        if (markers != null) {
          return matches;
        }
        // An unflagged entry is accepted; in the markers-null path this is the only way to return
        // true.
        if (!matches) {
          return true;
        }
        // A flagged nj throws MM, while other flagged entries have their date read and thrown
        // inside MT with the expiry key parts.
        if (entry instanceof nj) {
          throw new MM();
        }
        Object[] dateArgs = vp.a(dateKey);
        Method dateMethod = vp.d(-898466599736135908L, key);
        Date date;
        try {
          date = (Date) dateMethod.invoke(entry, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw new MT((short) expiryHigh, date, expiryMid, (short) expiryLow);
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    };
  }

  /**
   * Builds a message by formatting one decoded table string with two others and always throws
   * IllegalStateException; the code parameter is never read.
   */
  private static void n_6(int code) {
    long key = 108948104300213L;
    String message = String.format(a(-1963821810 + -(char) -13269, -1963821810 + -(char) -26033, (int) key),
        a(-1963821810 + -(char) -13268, -1963821810 + -(char) -22287, (int) key),
        a(-1963821810 + -(char) -13267, -1963821810 + -(char) -7810, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so a catch block can write throw a(e) and rethrow the very
   * same object.
   */
  private static Exception a(Exception e) {
    return e;
  }

  // Lazily decodes an entry of the string table and caches the result
  private static String a(int index, int seed, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0xffffee52, and callers must pick index and key
    // so that it lands inside the seven-entry table; any other value makes the array access throw.
    int slot = (index ^ key ^ 0xffffee52) & 0xffff;
    if (b[slot] == null) {
      // The encoded entry is copied into a fresh char array, so decoding never touches the shared
      // table a.
      char[] chars = a[slot].toCharArray();
      int keyOffset;
      // The low byte of the first encoded char picks a per-entry offset from this fixed table, and
      // the default branch covers byte 255.
      switch (chars[0] & 0xff) {
        case 0: keyOffset = 1; break;
        case 1: keyOffset = 201; break;
        case 2: keyOffset = 144; break;
        case 3: keyOffset = 18; break;
        case 4: keyOffset = 83; break;
        case 5: keyOffset = 187; break;
        case 6: keyOffset = 53; break;
        case 7: keyOffset = 4; break;
        case 8: keyOffset = 212; break;
        case 9: keyOffset = 107; break;
        case 10: keyOffset = 40; break;
        case 11: keyOffset = 102; break;
        case 12: keyOffset = 152; break;
        case 13: keyOffset = 60; break;
        case 14: keyOffset = 150; break;
        case 15: keyOffset = 155; break;
        case 16: keyOffset = 38; break;
        case 17: keyOffset = 244; break;
        case 18: keyOffset = 105; break;
        case 19: keyOffset = 199; break;
        case 20: keyOffset = 216; break;
        case 21: keyOffset = 70; break;
        case 22: keyOffset = 240; break;
        case 23: keyOffset = 80; break;
        case 24: keyOffset = 203; break;
        case 25: keyOffset = 186; break;
        case 26: keyOffset = 149; break;
        case 27: keyOffset = 172; break;
        case 28: keyOffset = 183; break;
        case 29: keyOffset = 156; break;
        case 30: keyOffset = 167; break;
        case 31: keyOffset = 27; break;
        case 32: keyOffset = 206; break;
        case 33: keyOffset = 111; break;
        case 34: keyOffset = 94; break;
        case 35: keyOffset = 117; break;
        case 36: keyOffset = 120; break;
        case 37: keyOffset = 214; break;
        case 38: keyOffset = 140; break;
        case 39: keyOffset = 169; break;
        case 40: keyOffset = 130; break;
        case 41: keyOffset = 141; break;
        case 42: keyOffset = 34; break;
        case 43: keyOffset = 223; break;
        case 44: keyOffset = 158; break;
        case 45: keyOffset = 185; break;
        case 46: keyOffset = 100; break;
        case 47: keyOffset = 197; break;
        case 48: keyOffset = 99; break;
        case 49: keyOffset = 205; break;
        case 50: keyOffset = 9; break;
        case 51: keyOffset = 204; break;
        case 52: keyOffset = 85; break;
        case 53: keyOffset = 42; break;
        case 54: keyOffset = 122; break;
        case 55: keyOffset = 139; break;
        case 56: keyOffset = 2; break;
        case 57: keyOffset = 238; break;
        case 58: keyOffset = 21; break;
        case 59: keyOffset = 31; break;
        case 60: keyOffset = 72; break;
        case 61: keyOffset = 147; break;
        case 62: keyOffset = 225; break;
        case 63: keyOffset = 198; break;
        case 64: keyOffset = 5; break;
        case 65: keyOffset = 119; break;
        case 66: keyOffset = 36; break;
        case 67: keyOffset = 249; break;
        case 68: keyOffset = 230; break;
        case 69: keyOffset = 227; break;
        case 70: keyOffset = 81; break;
        case 71: keyOffset = 121; break;
        case 72: keyOffset = 235; break;
        case 73: keyOffset = 26; break;
        case 74: keyOffset = 125; break;
        case 75: keyOffset = 195; break;
        case 76: keyOffset = 134; break;
        case 77: keyOffset = 176; break;
        case 78: keyOffset = 92; break;
        case 79: keyOffset = 62; break;
        case 80: keyOffset = 196; break;
        case 81: keyOffset = 87; break;
        case 82: keyOffset = 39; break;
        case 83: keyOffset = 170; break;
        case 84: keyOffset = 131; break;
        case 85: keyOffset = 59; break;
        case 86: keyOffset = 200; break;
        case 87: keyOffset = 68; break;
        case 88: keyOffset = 50; break;
        case 89: keyOffset = 17; break;
        case 90: keyOffset = 97; break;
        case 91: keyOffset = 101; break;
        case 92: keyOffset = 217; break;
        case 93: keyOffset = 77; break;
        case 94: keyOffset = 113; break;
        case 95: keyOffset = 128; break;
        case 96: keyOffset = 168; break;
        case 97: keyOffset = 112; break;
        case 98: keyOffset = 71; break;
        case 99: keyOffset = 138; break;
        case 100: keyOffset = 241; break;
        case 101: keyOffset = 189; break;
        case 102: keyOffset = 55; break;
        case 103: keyOffset = 104; break;
        case 104: keyOffset = 178; break;
        case 105: keyOffset = 174; break;
        case 106: keyOffset = 103; break;
        case 107: keyOffset = 236; break;
        case 108: keyOffset = 175; break;
        case 109: keyOffset = 143; break;
        case 110: keyOffset = 22; break;
        case 111: keyOffset = 252; break;
        case 112: keyOffset = 56; break;
        case 113: keyOffset = 255; break;
        case 114: keyOffset = 96; break;
        case 115: keyOffset = 135; break;
        case 116: keyOffset = 86; break;
        case 117: keyOffset = 63; break;
        case 118: keyOffset = 114; break;
        case 119: keyOffset = 78; break;
        case 120: keyOffset = 166; break;
        case 121: keyOffset = 159; break;
        case 122: keyOffset = 250; break;
        case 123: keyOffset = 19; break;
        case 124: keyOffset = 46; break;
        case 125: keyOffset = 123; break;
        case 126: keyOffset = 3; break;
        case 127: keyOffset = 20; break;
        case 128: keyOffset = 153; break;
        case 129: keyOffset = 84; break;
        case 130: keyOffset = 64; break;
        case 131: keyOffset = 207; break;
        case 132: keyOffset = 136; break;
        case 133: keyOffset = 229; break;
        case 134: keyOffset = 106; break;
        case 135: keyOffset = 90; break;
        case 136: keyOffset = 162; break;
        case 137: keyOffset = 10; break;
        case 138: keyOffset = 192; break;
        case 139: keyOffset = 43; break;
        case 140: keyOffset = 82; break;
        case 141: keyOffset = 254; break;
        case 142: keyOffset = 232; break;
        case 143: keyOffset = 14; break;
        case 144: keyOffset = 191; break;
        case 145: keyOffset = 154; break;
        case 146: keyOffset = 58; break;
        case 147: keyOffset = 171; break;
        case 148: keyOffset = 211; break;
        case 149: keyOffset = 221; break;
        case 150: keyOffset = 52; break;
        case 151: keyOffset = 173; break;
        case 152: keyOffset = 45; break;
        case 153: keyOffset = 37; break;
        case 154: keyOffset = 25; break;
        case 155: keyOffset = 190; break;
        case 156: keyOffset = 127; break;
        case 157: keyOffset = 35; break;
        case 158: keyOffset = 89; break;
        case 159: keyOffset = 165; break;
        case 160: keyOffset = 233; break;
        case 161: keyOffset = 245; break;
        case 162: keyOffset = 148; break;
        case 163: keyOffset = 224; break;
        case 164: keyOffset = 184; break;
        case 165: keyOffset = 66; break;
        case 166: keyOffset = 23; break;
        case 167: keyOffset = 108; break;
        case 168: keyOffset = 181; break;
        case 169: keyOffset = 13; break;
        case 170: keyOffset = 24; break;
        case 171: keyOffset = 163; break;
        case 172: keyOffset = 145; break;
        case 173: keyOffset = 30; break;
        case 174: keyOffset = 51; break;
        case 175: keyOffset = 137; break;
        case 176: keyOffset = 79; break;
        case 177: keyOffset = 247; break;
        case 178: keyOffset = 222; break;
        case 179: keyOffset = 209; break;
        case 180: keyOffset = 228; break;
        case 181: keyOffset = 210; break;
        case 182: keyOffset = 246; break;
        case 183: keyOffset = 126; break;
        case 184: keyOffset = 47; break;
        case 185: keyOffset = 239; break;
        case 186: keyOffset = 242; break;
        case 187: keyOffset = 49; break;
        case 188: keyOffset = 188; break;
        case 189: keyOffset = 91; break;
        case 190: keyOffset = 116; break;
        case 191: keyOffset = 61; break;
        case 192: keyOffset = 93; break;
        case 193: keyOffset = 88; break;
        case 194: keyOffset = 151; break;
        case 195: keyOffset = 124; break;
        case 196: keyOffset = 7; break;
        case 197: keyOffset = 133; break;
        case 198: keyOffset = 208; break;
        case 199: keyOffset = 110; break;
        case 200: keyOffset = 129; break;
        case 201: keyOffset = 177; break;
        case 202: keyOffset = 69; break;
        case 203: keyOffset = 0; break;
        case 204: keyOffset = 29; break;
        case 205: keyOffset = 179; break;
        case 206: keyOffset = 180; break;
        case 207: keyOffset = 118; break;
        case 208: keyOffset = 219; break;
        case 209: keyOffset = 74; break;
        case 210: keyOffset = 41; break;
        case 211: keyOffset = 132; break;
        case 212: keyOffset = 8; break;
        case 213: keyOffset = 243; break;
        case 214: keyOffset = 28; break;
        case 215: keyOffset = 44; break;
        case 216: keyOffset = 54; break;
        case 217: keyOffset = 182; break;
        case 218: keyOffset = 95; break;
        case 219: keyOffset = 32; break;
        case 220: keyOffset = 65; break;
        case 221: keyOffset = 193; break;
        case 222: keyOffset = 98; break;
        case 223: keyOffset = 253; break;
        case 224: keyOffset = 234; break;
        case 225: keyOffset = 164; break;
        case 226: keyOffset = 202; break;
        case 227: keyOffset = 218; break;
        case 228: keyOffset = 11; break;
        case 229: keyOffset = 33; break;
        case 230: keyOffset = 6; break;
        case 231: keyOffset = 115; break;
        case 232: keyOffset = 251; break;
        case 233: keyOffset = 226; break;
        case 234: keyOffset = 160; break;
        case 235: keyOffset = 248; break;
        case 236: keyOffset = 12; break;
        case 237: keyOffset = 215; break;
        case 238: keyOffset = 48; break;
        case 239: keyOffset = 194; break;
        case 240: keyOffset = 231; break;
        case 241: keyOffset = 15; break;
        case 242: keyOffset = 57; break;
        case 243: keyOffset = 237; break;
        case 244: keyOffset = 157; break;
        case 245: keyOffset = 76; break;
        case 246: keyOffset = 67; break;
        case 247: keyOffset = 75; break;
        case 248: keyOffset = 161; break;
        case 249: keyOffset = 146; break;
        case 250: keyOffset = 109; break;
        case 251: keyOffset = 142; break;
        case 252: keyOffset = 73; break;
        case 253: keyOffset = 16; break;
        case 254: keyOffset = 220; break;
        default: keyOffset = 213; break;
      }
      // Mixing seed and key gives the two starting lane keys. The even lane uses the low byte
      // minus the offset and the odd lane uses the next byte minus the offset, each wrapped into 0
      // to 255; for example, 16 - 40 = -24 becomes 232.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - keyOffset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - keyOffset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each char is decoded, its lane key is
      // rotated right by 3 within eight bits and XORed with that decoded char, so each output
      // depends on every earlier char in its lane; for example, 232 rotates to 29 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Later calls that map to this slot return the cached string without decoding again,
      // whatever seed they pass.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  /**
   * Because generics are erased, the cast to T checks nothing, so any Throwable, checked or not,
   * is thrown as it is. The RuntimeException return type lets callers write throw rethrow(x), but
   * the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
