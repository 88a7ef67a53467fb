/*
 * Defines CK, a final subclass of Cq that reaches its collaborators largely through reflection.
 * Each reflective call gets a Method or field handle from a numeric id plus the long x, invokes
 * it, unwraps InvocationTargetException and rethrows any Throwable unchecked through sneakyThrow.
 * The constructor forwards its arguments to Cq, using the static u to decide whether checkClass or
 * null is passed on, then stores two reflected boolean results in m and U. The overridden C
 * returns early, defers to Cq's C, or builds a Cb, asks it a Boolean question and, on false, hands
 * the private u() to the Application instead of deferring. Strings come from table e, decoded once
 * at class load, and from cache f, filled lazily by c.
 */
package com.intellij.ide.C.q;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Every instance keeps its C1 submitter in this$0 and two booleans computed once in the
 * constructor; all three are final, so nothing here changes them afterwards.
 */
final class CK extends Cq {
  /**
   * Result of the first reflected static Boolean call made in the constructor with checkClass;
   * fixed for the life of the instance.
   */
  private final boolean m;
  /**
   * Result of the second reflected call, which receives checkClass after its key, the reverse of
   * the first call's argument order.
   */
  private final boolean U;
  /**
   * The submitter passed to the constructor, assigned right after super returns.
   */
  final C1 this$0;
  /**
   * Strings decoded by the static initializer, one per chunk in blob order; c reads these by slot.
   */
  private static final String[] e;
  /**
   * Lazily filled cache parallel to e with seven slots; a null slot means c has not yet decoded
   * that entry.
   */
  private static final String[] f;

  static {
    // Two packed blobs of length-prefixed chunks, each chunk masked with the blob's key.
    String[] decoded = new String[7];
    // Slot in decoded for the next chunk; it runs across both blobs, so the second blob's entries
    // follow the first's.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk; each later length is read from the character that follows the
    // previous chunk.
    int chunkLength = ')';
    // Blob-wide key, combined with a per-position mask below, e.g. 100 ^ 35 = 71 at every position
    // whose index is a multiple of seven.
    int key = 100;
    boolean lastBlob = false;
    // Starting at -1 lets the pos++ at the top of the loop land on 0 for the first chunk and, on
    // later passes, step past each length character.
    int pos = -1;
    while (true) {
      pos++;
      char[] chunk = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over a chunk's positions and restarts for each chunk,
        // since index is reset to 0.
        switch (index % 7) {
          case 0:
            mask = 35;
            break;
          case 1:
            mask = 16;
            break;
          case 2:
            mask = 20;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 98;
            break;
          case 5:
            mask = 79;
            break;
          default:
            mask = 124;
            break;
        }
        // XOR is its own inverse, so applying key ^ mask restores the stored character in place.
        chunk[index] = (char) (chunk[index] ^ (key ^ mask));
        index++;
      } while (index < chunk.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chunk).intern();
      // After this step, pos points at the character holding the next chunk's length, if the blob
      // has one.
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // The end of the first blob switches to the second, with its own key and first length; the
      // end of the second blob ends decoding.
      if (lastBlob) {
        break;
      }
      lastBlob = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0017';
      key = 125;
      pos = -1;
    }
    e = decoded;
    // Same size as decoded, so any slot index valid for e is also valid here.
    f = new String[7];
  }

  /**
   * All arguments except checkClass and x go to Cq; x is the long from which every reflective
   * lookup and derived key in the constructor is computed.
   */
  CK(C1 submitter,
     String name,
     com.intellij.ide.C.F context,
     @NotNull com.intellij.ide.C.u.Cn fileSettings,
     @NotNull com.intellij.ide.C.u.CY storageHandle,
     com.intellij.ide.C.j description,
     @NlsContexts.DetailedDescription String checkClass,
     long x) {
    // A second key derived from x is split into its top 32 bits, next 16 bits and low 16 bits for
    // u, which reassembles them; e.g. 0x0000_0001_0002_0003 splits into 1, 2 and 3. When u returns
    // true Cq receives null in place of checkClass, otherwise checkClass itself.
    super(submitter, name, context, fileSettings, storageHandle, description, x ^ 0x49708a0e014dL, u((int)((x ^ 0x49cc2ac8740eL) >>> 32), (char)(int)((x ^ 0x49cc2ac8740eL) << 32 >>> 48), (int)((x ^ 0x49cc2ac8740eL) << 48 >>> 48), checkClass) ? null : checkClass);
    // this$0 can only be assigned after super returns, so Cq's constructor runs before this field
    // is set.
    this$0 = submitter;
    try {
      // k2 and k3 are separate values derived from x, one for each reflected check.
      long k2 = x ^ 0x24c55dc3f62dL;
      long k3 = x ^ 0x592c682523L;
      // The argument order differs between the two calls and has to match each looked-up method.
      Object[] args = il.a(checkClass, k2);
      Method method = il.d(-2800485600996374758L, x);
      boolean enabled;
      try {
        // The target is static, hence the null receiver; the result is unboxed, so a null return
        // would raise NullPointerException.
        enabled = (Boolean)method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        // Unwrapping rethrows the invoked method's own exception rather than the reflection
        // wrapper, so callers see the real cause.
        throw ex.getTargetException();
      }
      // Both final fields are set only after their call succeeds; any exception leaves the
      // constructor through sneakyThrow and no instance is produced.
      m = enabled;
      Object[] visibleArgs = il.a(k3, checkClass);
      Method visibleMethod = il.d(-2800323758335797720L, x);
      boolean visible;
      try {
        visible = (Boolean)visibleMethod.invoke(null, visibleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      U = visible;
    } catch (Throwable t) {
      // sneakyThrow never returns; the throw keyword only tells the compiler that this catch ends
      // the constructor.
      throw sneakyThrow(t);
    }
  }

  /**
   * Unless an early exit fires, the method either defers to Cq's C with k5 or schedules u() on the
   * Application and returns without deferring.
   */
  @Override
  public void C(long x, boolean requiresRestart) {
    try {
      long k1 = x ^ 0x6f70ada060caL;
      // k1 is split the same way as in the constructor (bits 63..32, 31..16 and 15..0), and the
      // parts are later packed into one reflected call's arguments.
      int k1High = (int)(k1 >>> 32);
      int k1Mid = (int)(k1 << 32 >>> 48);
      int k1Low = (int)(k1 << 48 >>> 48);
      long k2 = x ^ 0x27053ed6c141L;
      long k3 = x ^ 0x4c9ba3757275L;
      long k4 = x ^ 0x2c15220c1345L;
      // XOR with zero leaves x unchanged, so Cq's C receives the same long this method got.
      long k5 = x ^ 0L;
      // A non-null array makes the method return at once, skipping even Cq's C; guard never
      // changes afterwards, so every later guard test here sees null.
      int[] guard = CZ.C();
      if (guard != null) {
        return;
      }
      // When requiresRestart is true the whole block is skipped and only Cq's C runs.
      if (!requiresRestart) {
        Object target = this;
        // The sign of x selects the path: a non-negative x runs the reflective lookups below,
        // while any other value leaves target as this.
        if (x >= 0L) {
          if (guard == null && x >= 0L) {
            // Two boolean fields of this are read by id; only when both are false does control go
            // straight to Cq's C, and if either is true the component lookup continues.
            if (!il.c(-3936033367374477607L, x).getBoolean(target)) {
              if (x < 0L) {
                return;
              }
              // neither flag is set: fall through to the default scheduling
              if (guard != null || !il.c(-3936082084565507305L, x).getBoolean(this)) {
                super.C(k5, requiresRestart);
                return;
              }
            }
            target = this;
          }
          // This field id is read again in the settings branch; the holder it yields has a
          // provider field whose object is asked for the component.
          Object outerValue = il.c(-3935910896817362874L, x).get(target);
          Object provider = il.c(-3701538264138253967L, x).get(outerValue);
          // The three parts of k1 are passed as int, char and int, matching the split above.
          Object[] args = il.a(k1High, (char)k1Mid, k1Low);
          Method method = il.d(-3707676848146770863L, x);
          try {
            target = method.invoke(provider, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // target is cast to com.intellij.ide.C.A, so the reflected call must return that type or
        // null.
        com.intellij.ide.C.A component = (com.intellij.ide.C.A)target;

        Object settings = component;
        boolean hasSettings;
        // A null component counts as having no settings, and no further call is made.
        if (x >= 0L && guard == null && settings == null) {
          hasSettings = false;
        } else {
          if (x >= 0L) {
            Object[] noArgs = il.d();
            Method method = il.d(-3699986724994770083L, x);
            try {
              // Otherwise a no-argument method of the component is invoked, and hasSettings is
              // true only when it returns a non-null com.intellij.C.g.q.
              settings = method.invoke(settings, noArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          com.intellij.C.g.q settingsValue = (com.intellij.C.g.q)settings;
          hasSettings = settingsValue != null;
        }

        Cb cb;
        if (hasSettings) {
          // outerValue and outerValueAgain are two reads of the same field: the first is the
          // receiver that builds the Cb, the second supplies the provider.
          Object outerValue = il.c(-3935910896817362874L, x).get(this);
          Object outerValueAgain = il.c(-3935910896817362874L, x).get(this);
          Object provider = il.c(-3701538264138253967L, x).get(outerValueAgain);
          Object[] args = il.a(k2);
          Method method = il.d(-3707142926024633556L, x);
          Object created;
          try {
            // The provider's result becomes the first argument of the Cb-producing call, followed
            // by the component and k3.
            created = method.invoke(provider, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] createArgs = il.a(created, component, k3);
          Method createMethod = il.d(-3694479177682696582L, x);
          try {
            cb = (Cb)createMethod.invoke(outerValue, createArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } else {
          // Without settings, a static field supplies the Cb instead, read with a null receiver.
          cb = (Cb)il.c(-3700347598861062637L, x).get(null);
        }

        // checkResult starts as guard, which is null by this point.
        Object checkResult = guard;
        if (x > 0L) {
          if (checkResult != null) {
            return;
          }
          Object[] args = il.a(k4);
          Method method = il.d(-3701501179285048751L, x);
          try {
            // The Cb is asked a Boolean question with k4; its answer picks between scheduling u()
            // and deferring to Cq's C.
            checkResult = method.invoke(cb, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // On false, u() is wrapped as a Runnable and passed to a reflected method of the
        // Application, and the method returns, so Cq's C is not called; on true, control falls
        // through to Cq's C.
        if (!(Boolean)checkResult) {
          Application application = ApplicationManager.getApplication();
          // this::u binds the no-argument instance method u(), not the four-parameter static u,
          // because Runnable takes no arguments.
          Object[] args = il.a((Runnable)this::u);
          Method method = il.d(-3680017589430925531L, x);
          try {
            method.invoke(application, args);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      // Reached when requiresRestart is true or when the Cb answered true.
      super.C(k5, requiresRestart);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs up to two static Boolean checks on checkClass and returns true if either passes, in which
   * case the constructor gives Cq null instead of checkClass.
   */
  private static boolean u(int k1, char k2, int k3, String checkClass) {
    try {
      // Rebuilds the long from its parts: k1 fills bits 63..32, the char's 16 bits move to 31..16
      // and k3's low 16 bits stay at 15..0; a k3 of -1 contributes only 0xFFFF, because the shifts
      // drop its sign-extended upper bits.
      long x = (long)k1 << 32 | (long)k2 << 48 >>> 32 | (long)k3 << 48 >>> 48;
      long first = x ^ 0x6d09770b8223L;
      long second = x ^ 0x499506a0512dL;
      // With a non-null guard, the first check's result is returned as is and the second check
      // never runs.
      int[] guard = CZ.C();
      Object[] args = il.a(checkClass, first);
      Method method = il.d(-5968143743355997420L, x);
      boolean matches;
      try {
        matches = (Boolean)method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (guard != null) {
        return matches;
      }
      // A true first check returns at once and avoids the second reflected call.
      if (matches) {
        return true;
      }
      // The second check takes its key before checkClass, the opposite order of the first.
      Object[] secondArgs = il.a(second, checkClass);
      Method secondMethod = il.d(-5968103293593411034L, x);
      try {
        matches = (Boolean)secondMethod.invoke(null, secondArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (guard != null) {
        return matches;
      }
      if (matches) {
        return true;
      }
      return false;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Passes a string from c plus s to a reflected static Boolean method; the low 32 bits of x are
   * c's key, and x also selects the method.
   */
  private static boolean C(String s, long x) {
    try {
      // id and seed are fixed sums, so which slot is read depends only on the low 16 bits of
      // (int)x.
      Object[] args = il.a(c(1230485160 + 12155, -1230485160 - -8323, (int)x), s);
      Method method = il.d(3091838631453107442L, x);
      try {
        return (Boolean)method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same pattern as C(String, long) with other constants: a string from c and propertyName go to a
   * reflected static Boolean method.
   */
  private static boolean Z(long x, String propertyName) {
    try {
      // -(char)-19439 first turns -19439 into the char 46097 and then negates it, so the seed is
      // -956024580 - 46097.
      Object[] args = il.a(c(956024580 + 28200, -956024580 + -(char)-19439, (int)x), propertyName);
      Method method = il.d(-439577847523411972L, x);
      try {
        return (Boolean)method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Run through the Runnable built in C; it uses a fixed long instead of a caller-supplied one, so
   * its lookups take no input from any argument.
   */
  private void u() {
    try {
      long x = 60167807490292L;
      long k1 = x ^ 0x755c083177e3L;
      long k2 = x ^ 0x436aa34502d6L;
      long k3 = x ^ 0x71bd629e8cc6L;
      // The holder field is read twice by the same id: once to get a receiver from it with k1, and
      // once to reach its provider.
      Object holder = il.c(-2540388325230199400L, x).get(this);
      Object[] args = il.a(k1);
      Method method = il.d(-2796069571973337093L, x);
      Object receiver;
      try {
        receiver = method.invoke(holder, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object holderAgain = il.c(-2540388325230199400L, x).get(this);
      Object provider = il.c(-2774479960750691153L, x).get(holderAgain);
      Object[] providerArgs = il.a(k2);
      Method providerMethod = il.d(-2778540269608232800L, x);
      Object value;
      try {
        value = providerMethod.invoke(provider, providerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The final call gets the provider's value, k3, a literal false and a boolean field of this,
      // read at the moment u() runs.
      Object[] applyArgs = il.a(value, k3, false, il.c(-2540499057018161463L, x).getBoolean(this));
      Method applyMethod = il.d(-2796151740538071279L, x);
      try {
        applyMethod.invoke(receiver, applyArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes and caches the string at the slot selected by id and key.
  private static String c(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0xffffcd66; only results 0 through 6 address e and
    // f, and any other result throws ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0xffffcd66) & 0xffff;
    // Decoding happens once per slot; later calls return the cached interned string.
    if (f[index] == null) {
      char[] chars = e[index].toCharArray();
      int shift;
      // The low byte of the first stored character picks a shift; cases cover 0 through 254, and
      // default covers 255, the only other value & 0xff can produce.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 92;
          break;
        case 1:
          shift = 111;
          break;
        case 2:
          shift = 53;
          break;
        case 3:
          shift = 230;
          break;
        case 4:
          shift = 104;
          break;
        case 5:
          shift = 202;
          break;
        case 6:
          shift = 20;
          break;
        case 7:
          shift = 58;
          break;
        case 8:
          shift = 146;
          break;
        case 9:
          shift = 191;
          break;
        case 10:
          shift = 147;
          break;
        case 11:
          shift = 45;
          break;
        case 12:
          shift = 106;
          break;
        case 13:
          shift = 127;
          break;
        case 14:
          shift = 83;
          break;
        case 15:
          shift = 158;
          break;
        case 16:
          shift = 97;
          break;
        case 17:
          shift = 157;
          break;
        case 18:
          shift = 49;
          break;
        case 19:
          shift = 141;
          break;
        case 20:
          shift = 167;
          break;
        case 21:
          shift = 159;
          break;
        case 22:
          shift = 40;
          break;
        case 23:
          shift = 165;
          break;
        case 24:
          shift = 246;
          break;
        case 25:
          shift = 39;
          break;
        case 26:
          shift = 6;
          break;
        case 27:
          shift = 136;
          break;
        case 28:
          shift = 10;
          break;
        case 29:
          shift = 28;
          break;
        case 30:
          shift = 76;
          break;
        case 31:
          shift = 193;
          break;
        case 32:
          shift = 205;
          break;
        case 33:
          shift = 119;
          break;
        case 34:
          shift = 154;
          break;
        case 35:
          shift = 155;
          break;
        case 36:
          shift = 21;
          break;
        case 37:
          shift = 22;
          break;
        case 38:
          shift = 33;
          break;
        case 39:
          shift = 77;
          break;
        case 40:
          shift = 210;
          break;
        case 41:
          shift = 80;
          break;
        case 42:
          shift = 169;
          break;
        case 43:
          shift = 182;
          break;
        case 44:
          shift = 2;
          break;
        case 45:
          shift = 237;
          break;
        case 46:
          shift = 132;
          break;
        case 47:
          shift = 189;
          break;
        case 48:
          shift = 225;
          break;
        case 49:
          shift = 56;
          break;
        case 50:
          shift = 197;
          break;
        case 51:
          shift = 14;
          break;
        case 52:
          shift = 117;
          break;
        case 53:
          shift = 67;
          break;
        case 54:
          shift = 235;
          break;
        case 55:
          shift = 102;
          break;
        case 56:
          shift = 207;
          break;
        case 57:
          shift = 152;
          break;
        case 58:
          shift = 153;
          break;
        case 59:
          shift = 42;
          break;
        case 60:
          shift = 89;
          break;
        case 61:
          shift = 79;
          break;
        case 62:
          shift = 1;
          break;
        case 63:
          shift = 190;
          break;
        case 64:
          shift = 204;
          break;
        case 65:
          shift = 247;
          break;
        case 66:
          shift = 0;
          break;
        case 67:
          shift = 128;
          break;
        case 68:
          shift = 5;
          break;
        case 69:
          shift = 251;
          break;
        case 70:
          shift = 236;
          break;
        case 71:
          shift = 177;
          break;
        case 72:
          shift = 13;
          break;
        case 73:
          shift = 113;
          break;
        case 74:
          shift = 31;
          break;
        case 75:
          shift = 206;
          break;
        case 76:
          shift = 116;
          break;
        case 77:
          shift = 180;
          break;
        case 78:
          shift = 30;
          break;
        case 79:
          shift = 50;
          break;
        case 80:
          shift = 78;
          break;
        case 81:
          shift = 93;
          break;
        case 82:
          shift = 213;
          break;
        case 83:
          shift = 172;
          break;
        case 84:
          shift = 19;
          break;
        case 85:
          shift = 173;
          break;
        case 86:
          shift = 37;
          break;
        case 87:
          shift = 241;
          break;
        case 88:
          shift = 243;
          break;
        case 89:
          shift = 47;
          break;
        case 90:
          shift = 71;
          break;
        case 91:
          shift = 171;
          break;
        case 92:
          shift = 81;
          break;
        case 93:
          shift = 121;
          break;
        case 94:
          shift = 38;
          break;
        case 95:
          shift = 179;
          break;
        case 96:
          shift = 186;
          break;
        case 97:
          shift = 175;
          break;
        case 98:
          shift = 231;
          break;
        case 99:
          shift = 222;
          break;
        case 100:
          shift = 41;
          break;
        case 101:
          shift = 220;
          break;
        case 102:
          shift = 105;
          break;
        case 103:
          shift = 211;
          break;
        case 104:
          shift = 199;
          break;
        case 105:
          shift = 244;
          break;
        case 106:
          shift = 183;
          break;
        case 107:
          shift = 201;
          break;
        case 108:
          shift = 59;
          break;
        case 109:
          shift = 88;
          break;
        case 110:
          shift = 57;
          break;
        case 111:
          shift = 91;
          break;
        case 112:
          shift = 36;
          break;
        case 113:
          shift = 98;
          break;
        case 114:
          shift = 178;
          break;
        case 115:
          shift = 109;
          break;
        case 116:
          shift = 17;
          break;
        case 117:
          shift = 63;
          break;
        case 118:
          shift = 3;
          break;
        case 119:
          shift = 150;
          break;
        case 120:
          shift = 126;
          break;
        case 121:
          shift = 144;
          break;
        case 122:
          shift = 229;
          break;
        case 123:
          shift = 142;
          break;
        case 124:
          shift = 133;
          break;
        case 125:
          shift = 218;
          break;
        case 126:
          shift = 252;
          break;
        case 127:
          shift = 176;
          break;
        case 128:
          shift = 11;
          break;
        case 129:
          shift = 219;
          break;
        case 130:
          shift = 232;
          break;
        case 131:
          shift = 203;
          break;
        case 132:
          shift = 68;
          break;
        case 133:
          shift = 95;
          break;
        case 134:
          shift = 181;
          break;
        case 135:
          shift = 48;
          break;
        case 136:
          shift = 137;
          break;
        case 137:
          shift = 164;
          break;
        case 138:
          shift = 23;
          break;
        case 139:
          shift = 44;
          break;
        case 140:
          shift = 60;
          break;
        case 141:
          shift = 99;
          break;
        case 142:
          shift = 118;
          break;
        case 143:
          shift = 103;
          break;
        case 144:
          shift = 112;
          break;
        case 145:
          shift = 72;
          break;
        case 146:
          shift = 27;
          break;
        case 147:
          shift = 188;
          break;
        case 148:
          shift = 209;
          break;
        case 149:
          shift = 108;
          break;
        case 150:
          shift = 46;
          break;
        case 151:
          shift = 85;
          break;
        case 152:
          shift = 196;
          break;
        case 153:
          shift = 145;
          break;
        case 154:
          shift = 255;
          break;
        case 155:
          shift = 94;
          break;
        case 156:
          shift = 54;
          break;
        case 157:
          shift = 34;
          break;
        case 158:
          shift = 156;
          break;
        case 159:
          shift = 148;
          break;
        case 160:
          shift = 192;
          break;
        case 161:
          shift = 120;
          break;
        case 162:
          shift = 4;
          break;
        case 163:
          shift = 224;
          break;
        case 164:
          shift = 107;
          break;
        case 165:
          shift = 242;
          break;
        case 166:
          shift = 61;
          break;
        case 167:
          shift = 151;
          break;
        case 168:
          shift = 248;
          break;
        case 169:
          shift = 249;
          break;
        case 170:
          shift = 228;
          break;
        case 171:
          shift = 125;
          break;
        case 172:
          shift = 168;
          break;
        case 173:
          shift = 195;
          break;
        case 174:
          shift = 200;
          break;
        case 175:
          shift = 129;
          break;
        case 176:
          shift = 254;
          break;
        case 177:
          shift = 166;
          break;
        case 178:
          shift = 139;
          break;
        case 179:
          shift = 223;
          break;
        case 180:
          shift = 214;
          break;
        case 181:
          shift = 52;
          break;
        case 182:
          shift = 12;
          break;
        case 183:
          shift = 131;
          break;
        case 184:
          shift = 55;
          break;
        case 185:
          shift = 185;
          break;
        case 186:
          shift = 124;
          break;
        case 187:
          shift = 16;
          break;
        case 188:
          shift = 70;
          break;
        case 189:
          shift = 215;
          break;
        case 190:
          shift = 35;
          break;
        case 191:
          shift = 29;
          break;
        case 192:
          shift = 24;
          break;
        case 193:
          shift = 64;
          break;
        case 194:
          shift = 240;
          break;
        case 195:
          shift = 149;
          break;
        case 196:
          shift = 226;
          break;
        case 197:
          shift = 101;
          break;
        case 198:
          shift = 26;
          break;
        case 199:
          shift = 233;
          break;
        case 200:
          shift = 73;
          break;
        case 201:
          shift = 74;
          break;
        case 202:
          shift = 212;
          break;
        case 203:
          shift = 138;
          break;
        case 204:
          shift = 130;
          break;
        case 205:
          shift = 82;
          break;
        case 206:
          shift = 208;
          break;
        case 207:
          shift = 86;
          break;
        case 208:
          shift = 170;
          break;
        case 209:
          shift = 15;
          break;
        case 210:
          shift = 216;
          break;
        case 211:
          shift = 221;
          break;
        case 212:
          shift = 134;
          break;
        case 213:
          shift = 51;
          break;
        case 214:
          shift = 122;
          break;
        case 215:
          shift = 90;
          break;
        case 216:
          shift = 25;
          break;
        case 217:
          shift = 161;
          break;
        case 218:
          shift = 160;
          break;
        case 219:
          shift = 250;
          break;
        case 220:
          shift = 245;
          break;
        case 221:
          shift = 32;
          break;
        case 222:
          shift = 174;
          break;
        case 223:
          shift = 253;
          break;
        case 224:
          shift = 110;
          break;
        case 225:
          shift = 123;
          break;
        case 226:
          shift = 184;
          break;
        case 227:
          shift = 8;
          break;
        case 228:
          shift = 115;
          break;
        case 229:
          shift = 96;
          break;
        case 230:
          shift = 43;
          break;
        case 231:
          shift = 84;
          break;
        case 232:
          shift = 217;
          break;
        case 233:
          shift = 194;
          break;
        case 234:
          shift = 238;
          break;
        case 235:
          shift = 162;
          break;
        case 236:
          shift = 135;
          break;
        case 237:
          shift = 100;
          break;
        case 238:
          shift = 114;
          break;
        case 239:
          shift = 66;
          break;
        case 240:
          shift = 187;
          break;
        case 241:
          shift = 227;
          break;
        case 242:
          shift = 69;
          break;
        case 243:
          shift = 75;
          break;
        case 244:
          shift = 87;
          break;
        case 245:
          shift = 65;
          break;
        case 246:
          shift = 7;
          break;
        case 247:
          shift = 143;
          break;
        case 248:
          shift = 239;
          break;
        case 249:
          shift = 234;
          break;
        case 250:
          shift = 198;
          break;
        case 251:
          shift = 18;
          break;
        case 252:
          shift = 140;
          break;
        case 253:
          shift = 62;
          break;
        case 254:
          shift = 9;
          break;
        default:
          shift = 163;
          break;
      }
      // Both starting keys come from seed ^ key: the low byte for even positions and the next byte
      // for odd ones, each reduced by shift and wrapped into 0..255; e.g. a low byte of 16 with
      // shift 92 gives 16 - 92 + 256 = 180.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions each use their own rolling key
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char)(chars[pos] ^ evenKey);
          // After each step the key is rotated right by three within eight bits and XORed with the
          // just-decoded character, so each output depends on every earlier one of the same
          // parity; e.g. key 180 rotates to 150, and a decoded 65 then gives 215.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char)(chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned before caching, so repeated requests for a slot return the same String instance.
      f[index] = new String(chars).intern();
    }
    return f[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so any Throwable, checked or not, is thrown unchanged;
    // the RuntimeException return type exists only so callers can write throw sneakyThrow(t).
    throw (T)thrown;
  }
}
