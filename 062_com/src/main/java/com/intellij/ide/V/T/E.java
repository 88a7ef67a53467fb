package com.intellij.ide.V.T;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies version arithmetic, VE construction, release dates taken from the application info, and
 * a callback that checks an object and either returns a boolean or throws. Most work goes through
 * com.jetbrains.codeWithMe.model.c: it yields a Method for a long key, plus an argument array. The
 * Method is invoked, and an InvocationTargetException is unwrapped to its cause before being
 * rethrown. Message text comes from a seven-entry table built once in the static initializer and
 * turned into readable strings one entry at a time by a(int, int, int), which caches each result
 * in b. Every method body funnels throwables through rethrow$, so checked exceptions escape
 * without being declared.
 */
public abstract class E implements com.intellij.ide.V.z {
  // Encrypted string table and its decoded cache, filled lazily by a(int, int, int).
  private static final String[] a;
  /**
   * Same length as a, so any slot valid for a is valid here; a null entry means that slot has not
   * been processed yet, and a non-null entry is returned as is from then on.
   */
  private static final String[] b;

  static {
    // Seven slots, one per chunk; count grows by one for each chunk processed across both
    // segments, so the two segments together may hold at most seven chunks.
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk's length is given here rather than read from data; every later length is the
    // char that sits right after the previous chunk.
    char chunkLength = '\u001f';
    // Starts at -1 because the loop increments before slicing: the first pass slices from 0, and
    // later passes step over the length char that separates chunks.
    int position = -1;
    int key = 73;
    boolean lastSegment = false;
    // Each chunk is prefixed by its length; the table is stored in two segments with different keys.
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends only on the position inside the chunk, cycling with period 7; for index
        // 8, 8 % 7 = 1 picks 3, so with key 73 that char is XORed with 73 ^ 3 = 74.
        switch (index % 7) {
          case 0:
            mask = 91;
            break;
          case 1:
            mask = 3;
            break;
          case 2:
            mask = 86;
            break;
          case 3:
            mask = 57;
            break;
          case 4:
            mask = 28;
            break;
          case 5:
            mask = 36;
            break;
          default:
            mask = 15;
            break;
        }
        // XOR is its own inverse, so applying the same key ^ mask twice restores the stored char.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance, so identity comparisons between
      // table strings behave like equals.
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk just consumed; if data remains, the char at the new position is the
      // next chunk's length and the loop continues with it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Reached only when the current segment is used up; after the second segment the table is
      // complete and the loop ends.
      if (lastSegment) {
        break;
      }
      // Switches to the second segment with its own first-chunk length and key 61, so its chars
      // are XORed with 61 ^ mask instead of 73 ^ mask.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0016';
      position = -1;
      key = 61;
      lastSegment = true;
    }
    // Assigned only after both segments are processed, so a sees the full table; b starts empty
    // and is filled lazily.
    a = decoded;
    b = new String[7];
  }

  /**
   * Maps a small version number onto a wide numeric range: apiVersion 5 gives 2000000 + 500 =
   * 2000500. Int arithmetic wraps for apiVersion above 21454836.
   */
  public static int V(int apiVersion) {
    return 2000000 + 100 * apiVersion;
  }

  /**
   * Reorders the arguments for the VE constructor and XORs validForProduct with a fixed constant
   * before passing it third. XORing the stored value with the same constant again yields the
   * caller's original number.
   */
  @Override
  public VE V(String productCode, long apiVersion, String installVersion, String baseVersion, int buildNumber, String expectedCode, String data, String consume, long validForProduct) {
    return new VE(productCode, apiVersion, validForProduct ^ 0x7b2104bac883L, installVersion, baseVersion, buildNumber, expectedCode, data, consume);
  }

  /**
   * Returns the platform's shadow ApplicationInfo instance typed as ApplicationInfoEx, for
   * subclasses that need product metadata.
   */
  protected static ApplicationInfoEx V_5() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  /**
   * Gets the application info through a reflective static call, reads its major release build date
   * as a Calendar, then invokes a second reflected method on that Calendar to obtain the Date
   * returned. When apiVersion is positive and that Date is null, a third reflected static method
   * is invoked with the arguments from c.a(0) before the method returns.
   */
  @Override
  @NotNull
  public Date g(long apiVersion) {
    try {
      try {
        Object[] infoArgs = com.jetbrains.codeWithMe.model.c.c();
        Method infoMethod = com.jetbrains.codeWithMe.model.c.d(-8726932018596600066L, apiVersion);
        ApplicationInfoEx info;
        try {
          // A null receiver means the resolved Method is called as a static method.
          info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
        } catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so the caller sees the exception the target method
          // threw, not InvocationTargetException.
          throw e.getTargetException();
        }
        Calendar buildDate = info.getMajorReleaseBuildDate();
        Object[] timeArgs = com.jetbrains.codeWithMe.model.c.c();
        Method timeMethod = com.jetbrains.codeWithMe.model.c.d(-8809814220494330055L, apiVersion);
        Date result;
        try {
          // Here the Calendar is the receiver, so the resolved Method is an instance method taking
          // the arguments from c.c().
          result = (Date) timeMethod.invoke(buildDate, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The extra call happens only for a positive apiVersion; for zero or negative values a
        // null result is returned without it.
        if (apiVersion > 0L && result == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.c.a(0);
          Method errorMethod = com.jetbrains.codeWithMe.model.c.d(-8726709819650163462L, apiVersion);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      // rethrow$ throws its argument unchanged, so callers receive the original throwable, checked
      // or not, despite the signature declaring none.
      throw rethrow$(thrown);
    }
  }

  /**
   * Fetches the application info by a reflective static call, takes its build time as an Instant,
   * and passes that Instant as the sole argument to a second reflected static method whose Date
   * result is returned directly.
   */
  @Override
  public Date V_3(long shifted) {
    try {
      Object[] infoArgs = com.jetbrains.codeWithMe.model.c.c();
      Method infoMethod = com.jetbrains.codeWithMe.model.c.d(-8765217385343539642L, shifted);
      ApplicationInfoEx info;
      try {
        info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // getBuildTime returns a Calendar; toInstant converts it to a time-zone-independent point in
      // time before it is packed into the argument array.
      Object[] dateArgs = com.jetbrains.codeWithMe.model.c.a(info.getBuildTime().toInstant());
      Method dateMethod = com.jetbrains.codeWithMe.model.c.d(-8765114817822495218L, shifted);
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
   * Returns a callback that classifies its argument by type. A null argument yields false unless
   * the w.g() flag is set. Y is rejected with w, VA and VE run their own checks, and every other
   * outcome depends on a reflected state query. It returns true only when that query is false. Any
   * failed check throws instead of returning false.
   */
  @Override
  public com.intellij.ide.V.c V() {
    return asset -> {
      try {
        // Keys for the reflective lookups done through com.jetbrains.codeWithMe.model.c.
        long seed = 11129177113576L;
        // Each xxxSeed is split into a key from the bits above the low 16 and a char from the low
        // 16: for a value 0x123456789ABC, >>> 16 gives 0x12345678 and << 48 >>> 48 gives 0x9ABC.
        long messageSeed = seed ^ 0x45cb0fedab62L;
        long messageKey = messageSeed >>> 16;
        int messageChar = (int) (messageSeed << 48 >>> 48);
        long checkerKey = seed ^ 0x60f737b0428L;
        long providerSeed = seed ^ 0x4061eb618ec3L;
        long providerKey = providerSeed >>> 16;
        int providerChar = (int) (providerSeed << 48 >>> 48);
        long nameSeed = seed ^ 0x35603e7d3b27L;
        long nameKey = nameSeed >>> 16;
        int nameChar = (int) (nameSeed << 48 >>> 48);
        long testKey = seed ^ 0x4e2ec1af4d69L;
        long wrapSeed = seed ^ 0x36a7c78d2d7dL;
        long wrapKey = wrapSeed >>> 16;
        int wrapChar = (int) (wrapSeed << 48 >>> 48);
        long stateKey = seed ^ 0x7c17cdae5b66L;
        long enabledKey = seed ^ 0x55d9444e76abL;
        long codeKey = seed ^ 0x48105fa17c3fL;
        long parsedKey = seed ^ 0x1c8958f1c6c1L;
        long expectedKey = seed ^ 0x34352d2b234cL;
        long dateKey = seed ^ 0x6676ed8c2c1fL;
        long resultKey = seed ^ 0x36fe5616d884L;
        // When this flag is true, the callback skips every reflective check and answers only
        // whether the argument is a Y.
        boolean skipChecks = w.g();
        // A null argument is accepted in skip mode, where instanceof simply yields false, but is
        // refused here before any reflection touches it.
        if (!skipChecks && asset == null) {
          return false;
        }
        boolean matches = asset instanceof com.intellij.V.h.Y;
        if (skipChecks) {
          return matches;
        }
        // A Y argument is rejected outright: a message is built from a table entry and thrown
        // wrapped in w.
        if (matches) {
          Object[] messageArgs = com.jetbrains.codeWithMe.model.c.a(messageKey, (char) messageChar,
              a(-916834650 + -(char) -24975, -916834650 - 17810, (int) seed), new Object[0]);
          Method messageMethod = com.jetbrains.codeWithMe.model.c.d(213236752167490864L, seed);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new w(message);
        }
        // A VA gets a multi-step check. It fetches a checker o from the VA, then runs several
        // tests on it; a name test failing, or a wrapped test passing, throws J. When a final test
        // passes and the state query is true, it throws u.
        if (asset instanceof VA) {
          VA va = (VA) asset;
          Object[] checkerArgs = com.jetbrains.codeWithMe.model.c.a(checkerKey);
          Method checkerMethod = com.jetbrains.codeWithMe.model.c.d(199442399014538383L, seed);
          o checker;
          try {
            checker = (o) checkerMethod.invoke(va, checkerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] providerArgs = com.jetbrains.codeWithMe.model.c.a(providerKey, (char) providerChar);
          Method providerMethod = com.jetbrains.codeWithMe.model.c.d(202041590554798716L, seed);
          Object provider;
          try {
            // Invoked on this, so the provider comes from the concrete subclass's implementation
            // of the resolved method.
            provider = providerMethod.invoke(this, providerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nameArgs = com.jetbrains.codeWithMe.model.c.a(nameKey, (char) nameChar);
          Method nameMethod = com.jetbrains.codeWithMe.model.c.d(215824545560988582L, seed);
          String name;
          try {
            name = (String) nameMethod.invoke(provider, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The name returned by the provider is wrapped in Vw and handed to the checker's test
          // method; the same key is reused below with V6 and gF, so one method performs all three
          // checker tests.
          Object[] nameTestArgs = com.jetbrains.codeWithMe.model.c.a(testKey, new Vw(name));
          Method nameTestMethod = com.jetbrains.codeWithMe.model.c.d(199533874837810765L, seed);
          Object nameTest;
          try {
            nameTest = nameTestMethod.invoke(checker, nameTestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Boolean.TRUE.equals treats both null and false as failure, so a test that returns
          // nothing also throws J.
          if (!Boolean.TRUE.equals(nameTest)) {
            Object[] messageArgs = com.jetbrains.codeWithMe.model.c.a(messageKey, (char) messageChar,
                a(-916834650 + -(char) -24974, -916834650 + -(char) -22354, (int) seed), new Object[0]);
            Method messageMethod = com.jetbrains.codeWithMe.model.c.d(213236752167490864L, seed);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new J(message);
          }
          Object[] functionArgs = com.jetbrains.codeWithMe.model.c.a(null, new Class[]{},
              com.jetbrains.codeWithMe.model.c.c(101465326057193092L, seed).get(null));
          Method functionMethod = com.jetbrains.codeWithMe.model.c.d(201300721767564620L, seed);
          Object functionResult;
          try {
            functionResult = functionMethod.invoke(null, functionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Raw Function cast: the type of the value it accepts and returns is not checked at
          // compile time, only when apply runs.
          Function function = (Function) functionResult;
          Object[] selectArgs = com.jetbrains.codeWithMe.model.c.a(testKey, new V6());
          Method selectMethod = com.jetbrains.codeWithMe.model.c.d(199533874837810765L, seed);
          Object selected;
          try {
            // The checker's result for V6 becomes the input to the function, so the function's
            // output depends on what the checker selects.
            selected = selectMethod.invoke(checker, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = com.jetbrains.codeWithMe.model.c.a(selected);
          Method applyMethod = com.jetbrains.codeWithMe.model.c.d(198167856986366563L, seed);
          Object applied;
          try {
            applied = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The function's output is wrapped in a fresh o, built with the key and char split from
          // wrapSeed, so the same test method can be run on it.
          o wrapped = new o(wrapKey, (char) wrapChar, applied);
          Object[] wrappedTestArgs = com.jetbrains.codeWithMe.model.c.a(testKey, new gX());
          Method wrappedTestMethod = com.jetbrains.codeWithMe.model.c.d(199533874837810765L, seed);
          Object wrappedTest;
          try {
            wrappedTest = wrappedTestMethod.invoke(wrapped, wrappedTestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Opposite sense to the name test: here a TRUE result is the failure that throws J.
          if (Boolean.TRUE.equals(wrappedTest)) {
            Object[] messageArgs = com.jetbrains.codeWithMe.model.c.a(messageKey, (char) messageChar,
                a(-916834650 + -(char) -24977, 916834650 + 19502, (int) seed), new Object[0]);
            Method messageMethod = com.jetbrains.codeWithMe.model.c.d(213236752167490864L, seed);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new J(message);
          }
          Object[] finalTestArgs = com.jetbrains.codeWithMe.model.c.a(testKey, new gF());
          Method finalTestMethod = com.jetbrains.codeWithMe.model.c.d(199533874837810765L, seed);
          Object finalTest;
          try {
            finalTest = finalTestMethod.invoke(checker, finalTestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The state query on the argument runs only after the gF test passes; a true state then
          // ends the check with u.
          if (Boolean.TRUE.equals(finalTest)) {
            Object[] stateArgs = com.jetbrains.codeWithMe.model.c.a(stateKey);
            Method stateMethod = com.jetbrains.codeWithMe.model.c.d(202015351989314008L, seed);
            boolean state;
            try {
              state = (Boolean) stateMethod.invoke(asset, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (state) {
              throw new u();
            }
          }
        }
        // Not an else branch: a VA that passed its checks also gets this test, and matches is
        // reused so it now means "is a VE".
        matches = asset instanceof VE;
        if (matches) {
          VE ve = (VE) asset;
          Object[] enabledArgs = com.jetbrains.codeWithMe.model.c.a(enabledKey);
          Method enabledMethod = com.jetbrains.codeWithMe.model.c.d(193704964169129046L, seed);
          boolean enabled;
          try {
            enabled = (Boolean) enabledMethod.invoke(ve, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A disabled VE skips the code comparison entirely and goes straight to the shared state
          // query.
          if (enabled) {
            Object[] codeArgs = com.jetbrains.codeWithMe.model.c.a(codeKey);
            Method codeMethod = com.jetbrains.codeWithMe.model.c.d(137413507115090534L, seed);
            String code;
            try {
              code = (String) codeMethod.invoke(ve, codeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The code string is parsed into r, and the value extracted from it is compared with
            // one derived from the provider's name.
            r parsed = new r(code);
            Object[] parsedArgs = com.jetbrains.codeWithMe.model.c.a(parsedKey);
            Method parsedMethod = com.jetbrains.codeWithMe.model.c.d(102355467842965630L, seed);
            String value;
            try {
              value = (String) parsedMethod.invoke(parsed, parsedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Starts false so that a null parsed value counts as a mismatch without calling the
            // provider.
            boolean valid = false;
            if (value != null) {
              Object[] providerArgs = com.jetbrains.codeWithMe.model.c.a(providerKey, (char) providerChar);
              Method providerMethod = com.jetbrains.codeWithMe.model.c.d(202041590554798716L, seed);
              Object provider;
              try {
                provider = providerMethod.invoke(this, providerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nameArgs = com.jetbrains.codeWithMe.model.c.a(nameKey, (char) nameChar);
              Method nameMethod = com.jetbrains.codeWithMe.model.c.d(215824545560988582L, seed);
              Object name;
              try {
                name = nameMethod.invoke(provider, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] expectedArgs = com.jetbrains.codeWithMe.model.c.a(expectedKey, name);
              Method expectedMethod = com.jetbrains.codeWithMe.model.c.d(135878631731318362L, seed);
              String expected;
              try {
                expected = (String) expectedMethod.invoke(null, expectedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Exact, case-sensitive string equality; a null expected value also gives false here
              // because value is non-null.
              valid = value.equals(expected);
            }
            if (!valid) {
              Object[] messageArgs = com.jetbrains.codeWithMe.model.c.a(messageKey, (char) messageChar,
                  a(-916834650 + -(char) -24976, 916834650 + (char) -20889, (int) seed), new Object[0]);
              Method messageMethod = com.jetbrains.codeWithMe.model.c.d(213236752167490864L, seed);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new J(message);
            }
          }
        }
        // Every argument that got this far, whatever its type, gets the same state query; its
        // result decides between returning and throwing.
        Object[] stateArgs = com.jetbrains.codeWithMe.model.c.a(stateKey);
        Method stateMethod = com.jetbrains.codeWithMe.model.c.d(202015351989314008L, seed);
        try {
          matches = (Boolean) stateMethod.invoke(asset, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false state is the only path that returns true when checks are active.
        if (!matches) {
          return true;
        }
        // With a true state, a V5 ends with u; any other type carries a Date into Z.
        if (asset instanceof V5) {
          throw new u();
        }
        Object[] dateArgs = com.jetbrains.codeWithMe.model.c.a(dateKey);
        Method dateMethod = com.jetbrains.codeWithMe.model.c.d(183621848236714951L, seed);
        Date date;
        try {
          date = (Date) dateMethod.invoke(asset, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Z receives the Date read from the argument together with resultKey, so the caller that
        // catches it can use both.
        throw new Z(date, resultKey);
      } catch (Throwable thrown) {
        // Every throw above, including w, J, u and Z, passes through here unchanged, since
        // rethrow$ throws its argument as is.
        throw rethrow$(thrown);
      }
    };
  }

  /**
   * Always throws: formats one table entry as a pattern with two other entries as its arguments
   * and raises IllegalStateException with the result; it never returns normally.
   */
  private static void V_6(int rv) {
    long seed = 112722368277863L;
    String message = String.format(a(-951568200 + -(char) -32262, -951568200 + -(char) -19815, (int) seed),
        a(-951568200 + -(char) -32263, -951568200 - 21008, (int) seed),
        a(-951568200 + -(char) -32260, -951568200 - 27825, (int) seed));
    throw new IllegalStateException(message);
  }

  /**
   * Identity helper: returns the exception it is given so the caller can throw it with a plain
   * throw statement.
   */
  private static Exception a(Exception throwable) {
    return throwable;
  }

  // Decodes one entry of the string table and caches it.
  private static String a(int index, int salt, int seed) {
    // Only the low 16 bits select the slot, and the table has seven entries, so index ^ seed ^
    // 0xffff9bdd must end in 0 to 6 in those bits. For example, a combined value 0x12340003 picks
    // slot 3.
    int slot = (index ^ seed ^ 0xffff9bdd) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char picks a shift from a fixed table of values in
      // 0..255. The same entry always yields the same shift.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 40;
          break;
        case 1:
          shift = 237;
          break;
        case 2:
          shift = 241;
          break;
        case 3:
          shift = 191;
          break;
        case 4:
          shift = 162;
          break;
        case 5:
          shift = 139;
          break;
        case 6:
          shift = 50;
          break;
        case 7:
          shift = 118;
          break;
        case 8:
          shift = 52;
          break;
        case 9:
          shift = 99;
          break;
        case 10:
          shift = 238;
          break;
        case 11:
          shift = 196;
          break;
        case 12:
          shift = 247;
          break;
        case 13:
          shift = 180;
          break;
        case 14:
          shift = 131;
          break;
        case 15:
          shift = 124;
          break;
        case 16:
          shift = 24;
          break;
        case 17:
          shift = 176;
          break;
        case 18:
          shift = 240;
          break;
        case 19:
          shift = 68;
          break;
        case 20:
          shift = 146;
          break;
        case 21:
          shift = 31;
          break;
        case 22:
          shift = 38;
          break;
        case 23:
          shift = 58;
          break;
        case 24:
          shift = 233;
          break;
        case 25:
          shift = 45;
          break;
        case 26:
          shift = 198;
          break;
        case 27:
          shift = 126;
          break;
        case 28:
          shift = 223;
          break;
        case 29:
          shift = 34;
          break;
        case 30:
          shift = 82;
          break;
        case 31:
          shift = 5;
          break;
        case 32:
          shift = 166;
          break;
        case 33:
          shift = 109;
          break;
        case 34:
          shift = 27;
          break;
        case 35:
          shift = 73;
          break;
        case 36:
          shift = 190;
          break;
        case 37:
          shift = 95;
          break;
        case 38:
          shift = 102;
          break;
        case 39:
          shift = 75;
          break;
        case 40:
          shift = 185;
          break;
        case 41:
          shift = 67;
          break;
        case 42:
          shift = 255;
          break;
        case 43:
          shift = 173;
          break;
        case 44:
          shift = 127;
          break;
        case 45:
          shift = 117;
          break;
        case 46:
          shift = 148;
          break;
        case 47:
          shift = 7;
          break;
        case 48:
          shift = 70;
          break;
        case 49:
          shift = 129;
          break;
        case 50:
          shift = 3;
          break;
        case 51:
          shift = 41;
          break;
        case 52:
          shift = 253;
          break;
        case 53:
          shift = 227;
          break;
        case 54:
          shift = 252;
          break;
        case 55:
          shift = 87;
          break;
        case 56:
          shift = 119;
          break;
        case 57:
          shift = 85;
          break;
        case 58:
          shift = 84;
          break;
        case 59:
          shift = 1;
          break;
        case 60:
          shift = 88;
          break;
        case 61:
          shift = 100;
          break;
        case 62:
          shift = 42;
          break;
        case 63:
          shift = 103;
          break;
        case 64:
          shift = 170;
          break;
        case 65:
          shift = 14;
          break;
        case 66:
          shift = 86;
          break;
        case 67:
          shift = 244;
          break;
        case 68:
          shift = 77;
          break;
        case 69:
          shift = 134;
          break;
        case 70:
          shift = 136;
          break;
        case 71:
          shift = 29;
          break;
        case 72:
          shift = 90;
          break;
        case 73:
          shift = 105;
          break;
        case 74:
          shift = 30;
          break;
        case 75:
          shift = 4;
          break;
        case 76:
          shift = 0;
          break;
        case 77:
          shift = 107;
          break;
        case 78:
          shift = 93;
          break;
        case 79:
          shift = 245;
          break;
        case 80:
          shift = 210;
          break;
        case 81:
          shift = 76;
          break;
        case 82:
          shift = 156;
          break;
        case 83:
          shift = 229;
          break;
        case 84:
          shift = 213;
          break;
        case 85:
          shift = 2;
          break;
        case 86:
          shift = 160;
          break;
        case 87:
          shift = 10;
          break;
        case 88:
          shift = 151;
          break;
        case 89:
          shift = 221;
          break;
        case 90:
          shift = 47;
          break;
        case 91:
          shift = 101;
          break;
        case 92:
          shift = 32;
          break;
        case 93:
          shift = 108;
          break;
        case 94:
          shift = 144;
          break;
        case 95:
          shift = 112;
          break;
        case 96:
          shift = 81;
          break;
        case 97:
          shift = 222;
          break;
        case 98:
          shift = 205;
          break;
        case 99:
          shift = 6;
          break;
        case 100:
          shift = 20;
          break;
        case 101:
          shift = 17;
          break;
        case 102:
          shift = 110;
          break;
        case 103:
          shift = 54;
          break;
        case 104:
          shift = 128;
          break;
        case 105:
          shift = 211;
          break;
        case 106:
          shift = 209;
          break;
        case 107:
          shift = 188;
          break;
        case 108:
          shift = 235;
          break;
        case 109:
          shift = 186;
          break;
        case 110:
          shift = 149;
          break;
        case 111:
          shift = 236;
          break;
        case 112:
          shift = 243;
          break;
        case 113:
          shift = 175;
          break;
        case 114:
          shift = 8;
          break;
        case 115:
          shift = 137;
          break;
        case 116:
          shift = 138;
          break;
        case 117:
          shift = 150;
          break;
        case 118:
          shift = 33;
          break;
        case 119:
          shift = 111;
          break;
        case 120:
          shift = 55;
          break;
        case 121:
          shift = 23;
          break;
        case 122:
          shift = 217;
          break;
        case 123:
          shift = 248;
          break;
        case 124:
          shift = 116;
          break;
        case 125:
          shift = 168;
          break;
        case 126:
          shift = 114;
          break;
        case 127:
          shift = 121;
          break;
        case 128:
          shift = 199;
          break;
        case 129:
          shift = 165;
          break;
        case 130:
          shift = 171;
          break;
        case 131:
          shift = 167;
          break;
        case 132:
          shift = 200;
          break;
        case 133:
          shift = 207;
          break;
        case 134:
          shift = 91;
          break;
        case 135:
          shift = 19;
          break;
        case 136:
          shift = 178;
          break;
        case 137:
          shift = 179;
          break;
        case 138:
          shift = 43;
          break;
        case 139:
          shift = 228;
          break;
        case 140:
          shift = 83;
          break;
        case 141:
          shift = 246;
          break;
        case 142:
          shift = 202;
          break;
        case 143:
          shift = 39;
          break;
        case 144:
          shift = 37;
          break;
        case 145:
          shift = 72;
          break;
        case 146:
          shift = 25;
          break;
        case 147:
          shift = 155;
          break;
        case 148:
          shift = 26;
          break;
        case 149:
          shift = 218;
          break;
        case 150:
          shift = 46;
          break;
        case 151:
          shift = 78;
          break;
        case 152:
          shift = 159;
          break;
        case 153:
          shift = 69;
          break;
        case 154:
          shift = 66;
          break;
        case 155:
          shift = 79;
          break;
        case 156:
          shift = 22;
          break;
        case 157:
          shift = 251;
          break;
        case 158:
          shift = 250;
          break;
        case 159:
          shift = 125;
          break;
        case 160:
          shift = 62;
          break;
        case 161:
          shift = 53;
          break;
        case 162:
          shift = 226;
          break;
        case 163:
          shift = 220;
          break;
        case 164:
          shift = 212;
          break;
        case 165:
          shift = 177;
          break;
        case 166:
          shift = 59;
          break;
        case 167:
          shift = 96;
          break;
        case 168:
          shift = 158;
          break;
        case 169:
          shift = 104;
          break;
        case 170:
          shift = 65;
          break;
        case 171:
          shift = 232;
          break;
        case 172:
          shift = 98;
          break;
        case 173:
          shift = 204;
          break;
        case 174:
          shift = 153;
          break;
        case 175:
          shift = 44;
          break;
        case 176:
          shift = 197;
          break;
        case 177:
          shift = 48;
          break;
        case 178:
          shift = 140;
          break;
        case 179:
          shift = 189;
          break;
        case 180:
          shift = 74;
          break;
        case 181:
          shift = 249;
          break;
        case 182:
          shift = 15;
          break;
        case 183:
          shift = 92;
          break;
        case 184:
          shift = 152;
          break;
        case 185:
          shift = 135;
          break;
        case 186:
          shift = 16;
          break;
        case 187:
          shift = 145;
          break;
        case 188:
          shift = 172;
          break;
        case 189:
          shift = 254;
          break;
        case 190:
          shift = 36;
          break;
        case 191:
          shift = 97;
          break;
        case 192:
          shift = 9;
          break;
        case 193:
          shift = 133;
          break;
        case 194:
          shift = 154;
          break;
        case 195:
          shift = 225;
          break;
        case 196:
          shift = 132;
          break;
        case 197:
          shift = 147;
          break;
        case 198:
          shift = 182;
          break;
        case 199:
          shift = 192;
          break;
        case 200:
          shift = 142;
          break;
        case 201:
          shift = 206;
          break;
        case 202:
          shift = 122;
          break;
        case 203:
          shift = 49;
          break;
        case 204:
          shift = 11;
          break;
        case 205:
          shift = 28;
          break;
        case 206:
          shift = 71;
          break;
        case 207:
          shift = 239;
          break;
        case 208:
          shift = 163;
          break;
        case 209:
          shift = 51;
          break;
        case 210:
          shift = 187;
          break;
        case 211:
          shift = 208;
          break;
        case 212:
          shift = 195;
          break;
        case 213:
          shift = 61;
          break;
        case 214:
          shift = 80;
          break;
        case 215:
          shift = 203;
          break;
        case 216:
          shift = 130;
          break;
        case 217:
          shift = 174;
          break;
        case 218:
          shift = 234;
          break;
        case 219:
          shift = 35;
          break;
        case 220:
          shift = 224;
          break;
        case 221:
          shift = 94;
          break;
        case 222:
          shift = 231;
          break;
        case 223:
          shift = 18;
          break;
        case 224:
          shift = 181;
          break;
        case 225:
          shift = 12;
          break;
        case 226:
          shift = 63;
          break;
        case 227:
          shift = 161;
          break;
        case 228:
          shift = 194;
          break;
        case 229:
          shift = 56;
          break;
        case 230:
          shift = 215;
          break;
        case 231:
          shift = 113;
          break;
        case 232:
          shift = 242;
          break;
        case 233:
          shift = 21;
          break;
        case 234:
          shift = 141;
          break;
        case 235:
          shift = 157;
          break;
        case 236:
          shift = 60;
          break;
        case 237:
          shift = 57;
          break;
        case 238:
          shift = 106;
          break;
        case 239:
          shift = 169;
          break;
        case 240:
          shift = 115;
          break;
        case 241:
          shift = 230;
          break;
        case 242:
          shift = 219;
          break;
        case 243:
          shift = 13;
          break;
        case 244:
          shift = 214;
          break;
        case 245:
          shift = 184;
          break;
        case 246:
          shift = 143;
          break;
        case 247:
          shift = 120;
          break;
        case 248:
          shift = 193;
          break;
        case 249:
          shift = 89;
          break;
        case 250:
          shift = 64;
          break;
        case 251:
          shift = 216;
          break;
        case 252:
          shift = 123;
          break;
        case 253:
          shift = 183;
          break;
        case 254:
          shift = 201;
          break;
        default:
          shift = 164;
          break;
      }
      // Both starting keys come from salt ^ seed minus the shift, wrapped into 0..255. If the low
      // byte of mixed is 16 and the shift is 40, 16 - 40 = -24 becomes 232.
      int mixed = salt ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second key uses bits 8 to 15 of mixed, with the same subtraction and wrap into 0..255.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys, each fed by the decoded character.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          // Rotates the 8-bit key right by three, then mixes in the char just produced. For 232
          // (11101000) the rotation gives 29 (00011101). Each output therefore depends on all
          // earlier outputs at the same parity, so characters must be processed strictly in order.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Cached and interned, so later calls for the same slot skip the work; the salt and seed of
      // later calls are then ignored for that slot.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so it throws the given throwable unchanged, checked
    // or not. The RuntimeException return type only lets callers write throw rethrow$(x).
    throw (T) thrown;
  }
}
