/*
 * Defines a subclass of r whose constructor turns one long key into the superclass's numeric
 * arguments and fixes two boolean fields, and whose override of S either defers a call to refresh
 * or hands control back to the superclass. Almost every step reaches its target by reflection: a
 * Method or Field comes from ii using a long constant and the caller's key, arguments are packed
 * by ii.a, and an InvocationTargetException is unwrapped so the invoked code's own throwable
 * escapes unchanged through sneakyThrow. S walks from this to an owner object and a provider
 * object reachable from it, builds a result of type l either from reflective calls or from a
 * static field, and asks that result a yes/no question. When the answer is false, S passes a
 * Runnable that calls refresh to a method invoked on the Application and skips the superclass.
 * String constants come from a table that the static initializer fills and that decryptString
 * decodes and caches on demand.
 */
package com.intellij.ide.P.d;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Adds only the three final instance fields below to what r holds; everything else is set through
 * the superclass constructor from the split key and the remaining arguments.
 */
final class v extends r {
  /**
   * Fixed once in the constructor from the Boolean that a static method returns for the enabler
   * string and the constructor key XOR a constant.
   */
  private final boolean enabled;
  /**
   * Fixed once in the constructor like enabled, but the static call receives the derived key first
   * and the enabler second.
   */
  private final boolean visible;
  /**
   * The same panel object that the constructor also passes to the superclass.
   */
  final PU panel;
  /**
   * Table of encoded strings from the static initializer; decryptString reads an entry only the
   * first time its slot is requested.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache the same size as encryptedStrings and indexed the same way; a null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  // Builds the encoded string table read by decryptString.
  static {
    // Seven slots, one per decoded chunk, so the chunks across both passes must number at most
    // seven or the store below throws ArrayIndexOutOfBoundsException.
    String[] strings = new String[7];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk of the first pass; every later chunk length is read from the
    // character that follows the previous chunk.
    char chunkLength = ')';
    // Starts at -1 because the loop increments position before reading, so the first chunk begins
    // at 0.
    int position = -1;
    int key = 118;
    // False during the first pass; when the first data runs out, the loop reloads its state, sets
    // this flag, and breaks at the end of the second pass.
    boolean lastPart = false;
    while (true) {
      // For the first chunk this moves -1 to 0; after that it steps over the length character that
      // precedes each chunk.
      position++;
      // Throws StringIndexOutOfBoundsException if fewer than chunkLength characters remain from
      // position.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats with period seven over the character's position within the chunk, so
        // positions 0, 7, 14 share one mask.
        switch (index % 7) {
          case 0: {
            mask = 69;
            break;
          }
          case 1: {
            mask = 124;
            break;
          }
          case 2: {
            mask = 53;
            break;
          }
          case 3: {
            mask = 34;
            break;
          }
          case 4: {
            mask = 18;
            break;
          }
          case 5: {
            mask = 26;
            break;
          }
          default: {
            mask = 84;
          }
        }
        // Each character is XORed with key ^ mask; for example index 8 gives 8 % 7 = 1, so the
        // mask is 124, and with key 118 the XOR value is 118 ^ 124 = 10, the same as for indices 1
        // and 15.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance; count advances so the next chunk
      // fills the next slot.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk just read; if data remains, the character at the new position gives
      // the next chunk's length, and the loop's increment then skips it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // End of the data: the loop stops after the second pass, otherwise it sets up that pass
      // below.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0016';
      position = -1;
      key = 45;
      lastPart = true;
    }
    // The static fields are assigned only once both passes finish, and the cache is created empty
    // with the same length.
    encryptedStrings = strings;
    decryptedStrings = new String[7];
  }

  /**
   * Calls isEnabledByProperty before the superclass constructor, which is allowed because that
   * method is static. It then computes enabled and visible through two static reflective calls.
   * Any failure, including one thrown inside an invoked method, leaves the constructor through
   * sneakyThrow carrying the original throwable.
   */
  v(PU panel,
    String name,
    @NotNull com.intellij.ide.P.R loader,
    @NotNull long key,
    @NotNull com.intellij.ide.P.S.SG group,
    com.intellij.ide.P.S.@NlsContexts.DetailedDescription S_ dialog,
    @NlsContexts.DetailedDescription com.intellij.ide.P.I callback,
    String enabler) {
    // key ^ 0x6c7ac50b7cd2L is split into three parts: bits 32 to 63 as an int, bits 16 to 31 as a
    // short, and bits 0 to 15 as an int. For 0x0000123456789ABCL that gives 0x1234, (short) 0x5678
    // and 0x9ABC; a middle value of 0x8000 or more becomes a negative short. The last superclass
    // argument is null when isEnabledByProperty returns true, and enabler otherwise.
    super((int) ((key ^ 0x6c7ac50b7cd2L) >>> 32), (short) (int) ((key ^ 0x6c7ac50b7cd2L) << 32 >>> 48), panel,
          (int) ((key ^ 0x6c7ac50b7cd2L) << 48 >>> 48), name, loader, group, dialog, callback,
          isEnabledByProperty(enabler, key ^ 0x39f2b4ba379dL) ? null : enabler);
    this.panel = panel;
    try {
      // Argument order for the enabled check is the enabler string first, then the key XOR a
      // constant.
      Object[] enabledArgs = ii.a(enabler, key ^ 0x22eade7de1e1L);
      // The Method is obtained with the unmodified key and invoked with a null receiver, so it has
      // to be static.
      Method enabledMethod = ii.d(-4288088950530209395L, key);
      boolean enabledValue;
      try {
        // The unboxing cast fails with NullPointerException if the method returns null, and with
        // ClassCastException if it returns a non-Boolean.
        enabledValue = (Boolean) enabledMethod.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping the reflective wrapper makes callers see the invoked method's own exception;
        // every reflective call in this class repeats this pattern.
        throw e.getTargetException();
      }
      enabled = enabledValue;
      // Same shape as the enabled call, but the derived key comes before the enabler and a
      // different Method constant is used.
      Object[] visibleArgs = ii.a(key ^ 0x257e6081d640L, enabler);
      Method visibleMethod = ii.d(-4288014950191314886L, key);
      boolean visibleValue;
      try {
        visibleValue = (Boolean) visibleMethod.invoke(null, visibleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      visible = visibleValue;
    } catch (Throwable throwable) {
      // Any throwable, checked or not, propagates unchanged; sneakyThrow never returns normally,
      // and the throw keyword only lets the compiler see that this path ends.
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void S(long param, boolean what) {
    try {
      // Keys for the reflective calls below are derived from param.
      long providerKey = param ^ 0x173d80691901L;
      int providerHigh = (int) (providerKey >>> 32);
      int providerMiddle = (int) (providerKey << 32 >>> 48);
      int providerLow = (int) (providerKey << 48 >>> 48);
      long contextKey = param ^ 0x11a9b84ae55L;
      long resultKey = param ^ 0x12678d0ac147L;
      int resultHigh = (int) (resultKey >>> 32);
      int resultMiddle = (int) (resultKey << 32 >>> 48);
      int resultLow = (int) (resultKey << 48 >>> 48);
      long checkKey = param ^ 0x1e91e390cf74L;
      // XOR with zero leaves param unchanged, so the superclass always receives the same key that
      // S was given.
      long superKey = param ^ 0L;
      int[] flags = Pu.S_20();
      // A null flags array ends S with no work at all, not even the superclass call.
      if (flags == null) {
        return;
      }
      // Only a false what runs the logic below; a true what skips to the super.S call at the end.
      if (!what) {
        // current begins as this; the lookup block may replace it with the provider's result
        // before it is cast to F.
        Object current = this;
        lookup:
        {
          // A negative param leaves the block at once, so no fields are read and current still
          // refers to this.
          if (param < 0L) {
            break lookup;
          }
          // Reads a boolean field of current, which is still this here; true jumps straight to
          // reading the owner.
          if (!ii.c(-6433402058120132853L, param).getBoolean(current)) {
            // Negative values already left the block above, so this test returns, without calling
            // super, only when param is zero.
            if (param <= 0L) {
              return;
            }
            // Second boolean field of this: false hands off to the superclass and ends S, true
            // goes on to the provider call.
            if (!ii.c(-6434510740978994094L, param).getBoolean(this)) {
              super.S(superKey, what);
              return;
            }
          }
          // Walks two Field reads, first the owner from this and then the provider from the owner;
          // the owner Field constant is reused further down.
          Object owner = ii.c(-6434411994748529814L, param).get(current);
          Object provider = ii.c(-6668293181734723800L, param).get(owner);
          // The three parts of providerKey are passed as int, short and int; the short cast
          // restores the type that the split narrowed.
          Object[] providerArgs = ii.a(providerHigh, (short) providerMiddle, providerLow);
          Method providerMethod = ii.d(-6675417395725570219L, param);
          try {
            // The provider's return value replaces current and must be an F or null for the cast
            // below.
            current = providerMethod.invoke(provider, providerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        com.intellij.ide.P.F file = (com.intellij.ide.P.F) current;
        l result;
        // resolved and fallback are nested blocks: leaving fallback runs the static-field
        // assignment, and leaving resolved skips it, so result is assigned exactly once on either
        // path.
        resolved:
        {
          fallback:
          {
            Object value = file;
            // For a non-negative param a null file goes to the fallback, and otherwise a method on
            // file supplies the source; for a negative param value stays the file itself.
            if (param >= 0L) {
              if (value == null) {
                break fallback;
              }
              // The argument array from ii.d() is passed unchanged to the method invoked on file.
              Object[] sourceArgs = ii.d();
              Method sourceMethod = ii.d(-6668796274818696367L, param);
              try {
                value = sourceMethod.invoke(value, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            com.intellij.S.C.S source = (com.intellij.S.C.S) value;
            // A null source, from either branch, also takes the static fallback.
            if (source == null) {
              break fallback;
            }
            // The owner Field is read twice from this: owner receives the result call below, and
            // sameOwner is used only to reach the provider.
            Object owner = ii.c(-6434411994748529814L, param).get(this);
            Object sameOwner = ii.c(-6434411994748529814L, param).get(this);
            Object provider = ii.c(-6668293181734723800L, param).get(sameOwner);
            // The context call receives a single argument, contextKey.
            Object[] contextArgs = ii.a(contextKey);
            Method contextMethod = ii.d(-6677094817252459230L, param);
            Object context;
            try {
              context = contextMethod.invoke(provider, contextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Argument order is high part, short middle part, context, low part and then file, so
            // the F itself is passed, not the source derived from it.
            Object[] resultArgs = ii.a(resultHigh, (short) resultMiddle, context, resultLow, file);
            Method resultMethod = ii.d(-6670108945234996145L, param);
            try {
              result = (l) resultMethod.invoke(owner, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Skips the fallback assignment, because result now holds the value from resultMethod.
            break resolved;
          }
          // Field read with a null receiver, so this is a static field; it supplies result when
          // there is no file or no source.
          result = (l) ii.c(-6670342147750934094L, param).get(null);
        }
        // check starts out holding the flags array; for a non-negative param it is replaced by the
        // value that checkMethod returns on result.
        Object check = flags;
        if (param >= 0L) {
          // checkMethod is invoked on result as its receiver, so Method.invoke throws
          // NullPointerException if result is null and the method is not static.
          Object[] checkArgs = ii.a(checkKey);
          Method checkMethod = ii.d(-6669201700494417967L, param);
          try {
            check = checkMethod.invoke(result, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The unboxed answer decides the branch: false defers refresh, and true falls through to
        // the superclass.
        boolean handled = (Boolean) check;
        if (!handled) {
          // On this path S returns right after the reflective call on the Application, so super.S
          // is not reached.
          Application application = ApplicationManager.getApplication();
          // The method reference captures this, so whenever the Runnable runs, refresh works on
          // this same instance.
          Object[] laterArgs = ii.a((Runnable) this::refresh);
          Method laterMethod = ii.d(-6685170588179077215L, param);
          try {
            laterMethod.invoke(application, laterArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached when what is true, or when the check on result returned true, or when the lookup
      // ended without returning early.
      super.S(superKey, what);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Combines two static reflective checks on property with a logical OR. If the array from Pu.S_20
   * is null, only the first check counts. For example, a first result of false with a non-null
   * array runs the second check, and a true there makes the method return true. Being static lets
   * the constructor call it before super.
   */
  private static boolean isEnabledByProperty(String property, long param) {
    try {
      long firstKey = param ^ 0x1b186ac7d67cL;
      long secondKey = param ^ 0x1c8cd43be1ddL;
      // Fetched before the first call but consulted only after it, so the first check runs in
      // every case.
      int[] flags = Pu.S_20();
      Object[] firstArgs = ii.a(property, firstKey);
      Method firstMethod = ii.d(-873526652785345008L, param);
      boolean result;
      try {
        result = (Boolean) firstMethod.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null array returns the first result as it is, even when it is false, and the second
      // check is skipped.
      if (flags == null) {
        return result;
      }
      // A true first result short-circuits, so the second reflective call runs only after a false
      // one.
      if (result) {
        return true;
      }
      // The second check gets the derived key first and the property second, the reverse of the
      // first call.
      Object[] secondArgs = ii.a(secondKey, property);
      Method secondMethod = ii.d(-873468608918683737L, param);
      try {
        result = (Boolean) secondMethod.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Invokes a static method with a decoded string and key, and returns its Boolean. decryptString
   * receives only the low 32 bits of param because of the int cast, while the Method lookup uses
   * the full long.
   */
  private static boolean checkFlag(String key, long param) {
    try {
      // Both the decoded string's slot and its keystream depend on (int) param, so a different
      // param selects or decodes a different entry.
      Object[] args = ii.a(decryptString(53869770 - 11967, -53869770 - -95, (int) param), key);
      Method method = ii.d(2340565705677318486L, param);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Same shape as checkFlag with the parameters swapped: the decoded string comes first in the
   * argument array and s second, and a different Method constant is used.
   */
  private static boolean checkOption(long param, String s) {
    try {
      // (char) -16597 wraps to 48939 before the addition, so the seed argument is 1110818250 +
      // 48939.
      Object[] args = ii.a(decryptString(-1110818250 - 18571, 1110818250 + (char) -16597, (int) param), s);
      Method method = ii.d(1718786879591522039L, param);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Runs when the Runnable built in S is executed. It reads the owner field of this and obtains a
   * handler from it. It then obtains an argument from the owner's provider and calls a method on
   * the handler with that argument, false, a boolean field of this and a derived key.
   */
  private void refresh() {
    try {
      // Runnable passes no arguments, so a fixed key stands in for a parameter, and every derived
      // key and lookup here comes from it.
      long key = 125829243851390L;
      long handlerKey = key ^ 0x382b2661bfbeL;
      long argumentKey = key ^ 0x57f26a95336fL;
      long refreshKey = key ^ 0x1defcc23a4baL;
      Object owner = ii.c(-3011754097356299286L, key).get(this);
      Object[] handlerArgs = ii.a(handlerKey);
      Method handlerMethod = ii.d(-3190739231521711493L, key);
      Object handler;
      try {
        handler = handlerMethod.invoke(owner, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The owner field is read again rather than reused; the same Field constant is used at both
      // reads, so both read the same field of this.
      Object sameOwner = ii.c(-3011754097356299286L, key).get(this);
      Object provider = ii.c(-3173613503956471896L, key).get(sameOwner);
      Object[] argumentArgs = ii.a(argumentKey);
      Method argumentMethod = ii.d(-3172015065906715696L, key);
      Object argument;
      try {
        argument = argumentMethod.invoke(provider, argumentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order is argument, the literal false, the boolean field of this and then
      // refreshKey; that field is read when refresh runs, not when S scheduled it.
      Object[] refreshArgs = ii.a(argument, false, ii.c(-3011642158328150830L, key).getBoolean(this), refreshKey);
      Method refreshMethod = ii.d(-3190713823939672183L, key);
      try {
        refreshMethod.invoke(handler, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

    /**
     * Returns the string in slot (key ^ 0xffffefdd ^ index) & 65535, decoding it once and caching
     * it. A slot of 7 or more throws ArrayIndexOutOfBoundsException. For example, if key ^ index
     * has low 16 bits 0xefdf, then 0xefdf ^ 0xefdd = 2 selects slot 2.
     */
    private static String decryptString(int index, int seed, int key) {
        if (decryptedStrings[(key ^ 0xffffefdd ^ index) & 65535] == null) {
            // toCharArray returns a new array, so decoding in place leaves the encrypted table
            // unchanged.
            char[] buffer = encryptedStrings[(key ^ 0xffffefdd ^ index) & 65535].toCharArray();
            int mask;
            // The mask is chosen by the low byte of the first encoded character, read before that
            // character is rewritten; cases 0 to 254 are listed, so the default applies only to
            // 255.
            switch (buffer[0] & 255) {
                case 0: {
                    mask = 201;
                    break;
                }
                case 1: {
                    mask = 250;
                    break;
                }
                case 2: {
                    mask = 55;
                    break;
                }
                case 3: {
                    mask = 78;
                    break;
                }
                case 4: {
                    mask = 65;
                    break;
                }
                case 5: {
                    mask = 20;
                    break;
                }
                case 6: {
                    mask = 40;
                    break;
                }
                case 7: {
                    mask = 186;
                    break;
                }
                case 8: {
                    mask = 141;
                    break;
                }
                case 9: {
                    mask = 159;
                    break;
                }
                case 10: {
                    mask = 104;
                    break;
                }
                case 11: {
                    mask = 181;
                    break;
                }
                case 12: {
                    mask = 147;
                    break;
                }
                case 13: {
                    mask = 208;
                    break;
                }
                case 14: {
                    mask = 10;
                    break;
                }
                case 15: {
                    mask = 110;
                    break;
                }
                case 16: {
                    mask = 125;
                    break;
                }
                case 17: {
                    mask = 102;
                    break;
                }
                case 18: {
                    mask = 80;
                    break;
                }
                case 19: {
                    mask = 100;
                    break;
                }
                case 20: {
                    mask = 226;
                    break;
                }
                case 21: {
                    mask = 109;
                    break;
                }
                case 22: {
                    mask = 172;
                    break;
                }
                case 23: {
                    mask = 233;
                    break;
                }
                case 24: {
                    mask = 170;
                    break;
                }
                case 25: {
                    mask = 178;
                    break;
                }
                case 26: {
                    mask = 107;
                    break;
                }
                case 27: {
                    mask = 187;
                    break;
                }
                case 28: {
                    mask = 135;
                    break;
                }
                case 29: {
                    mask = 214;
                    break;
                }
                case 30: {
                    mask = 144;
                    break;
                }
                case 31: {
                    mask = 14;
                    break;
                }
                case 32: {
                    mask = 73;
                    break;
                }
                case 33: {
                    mask = 120;
                    break;
                }
                case 34: {
                    mask = 50;
                    break;
                }
                case 35: {
                    mask = 108;
                    break;
                }
                case 36: {
                    mask = 176;
                    break;
                }
                case 37: {
                    mask = 101;
                    break;
                }
                case 38: {
                    mask = 255;
                    break;
                }
                case 39: {
                    mask = 38;
                    break;
                }
                case 40: {
                    mask = 132;
                    break;
                }
                case 41: {
                    mask = 24;
                    break;
                }
                case 42: {
                    mask = 95;
                    break;
                }
                case 43: {
                    mask = 92;
                    break;
                }
                case 44: {
                    mask = 72;
                    break;
                }
                case 45: {
                    mask = 134;
                    break;
                }
                case 46: {
                    mask = 173;
                    break;
                }
                case 47: {
                    mask = 145;
                    break;
                }
                case 48: {
                    mask = 228;
                    break;
                }
                case 49: {
                    mask = 64;
                    break;
                }
                case 50: {
                    mask = 251;
                    break;
                }
                case 51: {
                    mask = 87;
                    break;
                }
                case 52: {
                    mask = 85;
                    break;
                }
                case 53: {
                    mask = 44;
                    break;
                }
                case 54: {
                    mask = 123;
                    break;
                }
                case 55: {
                    mask = 89;
                    break;
                }
                case 56: {
                    mask = 111;
                    break;
                }
                case 57: {
                    mask = 99;
                    break;
                }
                case 58: {
                    mask = 149;
                    break;
                }
                case 59: {
                    mask = 11;
                    break;
                }
                case 60: {
                    mask = 16;
                    break;
                }
                case 61: {
                    mask = 31;
                    break;
                }
                case 62: {
                    mask = 142;
                    break;
                }
                case 63: {
                    mask = 203;
                    break;
                }
                case 64: {
                    mask = 213;
                    break;
                }
                case 65: {
                    mask = 151;
                    break;
                }
                case 66: {
                    mask = 204;
                    break;
                }
                case 67: {
                    mask = 139;
                    break;
                }
                case 68: {
                    mask = 28;
                    break;
                }
                case 69: {
                    mask = 22;
                    break;
                }
                case 70: {
                    mask = 234;
                    break;
                }
                case 71: {
                    mask = 185;
                    break;
                }
                case 72: {
                    mask = 182;
                    break;
                }
                case 73: {
                    mask = 122;
                    break;
                }
                case 74: {
                    mask = 98;
                    break;
                }
                case 75: {
                    mask = 51;
                    break;
                }
                case 76: {
                    mask = 5;
                    break;
                }
                case 77: {
                    mask = 35;
                    break;
                }
                case 78: {
                    mask = 34;
                    break;
                }
                case 79: {
                    mask = 156;
                    break;
                }
                case 80: {
                    mask = 194;
                    break;
                }
                case 81: {
                    mask = 105;
                    break;
                }
                case 82: {
                    mask = 32;
                    break;
                }
                case 83: {
                    mask = 113;
                    break;
                }
                case 84: {
                    mask = 115;
                    break;
                }
                case 85: {
                    mask = 56;
                    break;
                }
                case 86: {
                    mask = 193;
                    break;
                }
                case 87: {
                    mask = 150;
                    break;
                }
                case 88: {
                    mask = 219;
                    break;
                }
                case 89: {
                    mask = 190;
                    break;
                }
                case 90: {
                    mask = 240;
                    break;
                }
                case 91: {
                    mask = 39;
                    break;
                }
                case 92: {
                    mask = 3;
                    break;
                }
                case 93: {
                    mask = 199;
                    break;
                }
                case 94: {
                    mask = 0;
                    break;
                }
                case 95: {
                    mask = 7;
                    break;
                }
                case 96: {
                    mask = 37;
                    break;
                }
                case 97: {
                    mask = 137;
                    break;
                }
                case 98: {
                    mask = 27;
                    break;
                }
                case 99: {
                    mask = 160;
                    break;
                }
                case 100: {
                    mask = 68;
                    break;
                }
                case 101: {
                    mask = 91;
                    break;
                }
                case 102: {
                    mask = 75;
                    break;
                }
                case 103: {
                    mask = 175;
                    break;
                }
                case 104: {
                    mask = 71;
                    break;
                }
                case 105: {
                    mask = 93;
                    break;
                }
                case 106: {
                    mask = 136;
                    break;
                }
                case 107: {
                    mask = 133;
                    break;
                }
                case 108: {
                    mask = 48;
                    break;
                }
                case 109: {
                    mask = 42;
                    break;
                }
                case 110: {
                    mask = 230;
                    break;
                }
                case 111: {
                    mask = 157;
                    break;
                }
                case 112: {
                    mask = 23;
                    break;
                }
                case 113: {
                    mask = 81;
                    break;
                }
                case 114: {
                    mask = 162;
                    break;
                }
                case 115: {
                    mask = 243;
                    break;
                }
                case 116: {
                    mask = 254;
                    break;
                }
                case 117: {
                    mask = 25;
                    break;
                }
                case 118: {
                    mask = 66;
                    break;
                }
                case 119: {
                    mask = 33;
                    break;
                }
                case 120: {
                    mask = 121;
                    break;
                }
                case 121: {
                    mask = 143;
                    break;
                }
                case 122: {
                    mask = 79;
                    break;
                }
                case 123: {
                    mask = 54;
                    break;
                }
                case 124: {
                    mask = 184;
                    break;
                }
                case 125: {
                    mask = 221;
                    break;
                }
                case 126: {
                    mask = 241;
                    break;
                }
                case 127: {
                    mask = 83;
                    break;
                }
                case 128: {
                    mask = 174;
                    break;
                }
                case 129: {
                    mask = 131;
                    break;
                }
                case 130: {
                    mask = 2;
                    break;
                }
                case 131: {
                    mask = 177;
                    break;
                }
                case 132: {
                    mask = 36;
                    break;
                }
                case 133: {
                    mask = 222;
                    break;
                }
                case 134: {
                    mask = 86;
                    break;
                }
                case 135: {
                    mask = 198;
                    break;
                }
                case 136: {
                    mask = 17;
                    break;
                }
                case 137: {
                    mask = 171;
                    break;
                }
                case 138: {
                    mask = 169;
                    break;
                }
                case 139: {
                    mask = 248;
                    break;
                }
                case 140: {
                    mask = 155;
                    break;
                }
                case 141: {
                    mask = 210;
                    break;
                }
                case 142: {
                    mask = 12;
                    break;
                }
                case 143: {
                    mask = 63;
                    break;
                }
                case 144: {
                    mask = 161;
                    break;
                }
                case 145: {
                    mask = 223;
                    break;
                }
                case 146: {
                    mask = 52;
                    break;
                }
                case 147: {
                    mask = 154;
                    break;
                }
                case 148: {
                    mask = 153;
                    break;
                }
                case 149: {
                    mask = 94;
                    break;
                }
                case 150: {
                    mask = 67;
                    break;
                }
                case 151: {
                    mask = 13;
                    break;
                }
                case 152: {
                    mask = 158;
                    break;
                }
                case 153: {
                    mask = 112;
                    break;
                }
                case 154: {
                    mask = 227;
                    break;
                }
                case 155: {
                    mask = 82;
                    break;
                }
                case 156: {
                    mask = 180;
                    break;
                }
                case 157: {
                    mask = 249;
                    break;
                }
                case 158: {
                    mask = 200;
                    break;
                }
                case 159: {
                    mask = 205;
                    break;
                }
                case 160: {
                    mask = 140;
                    break;
                }
                case 161: {
                    mask = 49;
                    break;
                }
                case 162: {
                    mask = 246;
                    break;
                }
                case 163: {
                    mask = 247;
                    break;
                }
                case 164: {
                    mask = 146;
                    break;
                }
                case 165: {
                    mask = 238;
                    break;
                }
                case 166: {
                    mask = 225;
                    break;
                }
                case 167: {
                    mask = 62;
                    break;
                }
                case 168: {
                    mask = 118;
                    break;
                }
                case 169: {
                    mask = 188;
                    break;
                }
                case 170: {
                    mask = 117;
                    break;
                }
                case 171: {
                    mask = 114;
                    break;
                }
                case 172: {
                    mask = 231;
                    break;
                }
                case 173: {
                    mask = 196;
                    break;
                }
                case 174: {
                    mask = 232;
                    break;
                }
                case 175: {
                    mask = 74;
                    break;
                }
                case 176: {
                    mask = 183;
                    break;
                }
                case 177: {
                    mask = 45;
                    break;
                }
                case 178: {
                    mask = 77;
                    break;
                }
                case 179: {
                    mask = 88;
                    break;
                }
                case 180: {
                    mask = 152;
                    break;
                }
                case 181: {
                    mask = 84;
                    break;
                }
                case 182: {
                    mask = 239;
                    break;
                }
                case 183: {
                    mask = 244;
                    break;
                }
                case 184: {
                    mask = 76;
                    break;
                }
                case 185: {
                    mask = 229;
                    break;
                }
                case 186: {
                    mask = 26;
                    break;
                }
                case 187: {
                    mask = 148;
                    break;
                }
                case 188: {
                    mask = 189;
                    break;
                }
                case 189: {
                    mask = 15;
                    break;
                }
                case 190: {
                    mask = 6;
                    break;
                }
                case 191: {
                    mask = 97;
                    break;
                }
                case 192: {
                    mask = 166;
                    break;
                }
                case 193: {
                    mask = 61;
                    break;
                }
                case 194: {
                    mask = 70;
                    break;
                }
                case 195: {
                    mask = 242;
                    break;
                }
                case 196: {
                    mask = 96;
                    break;
                }
                case 197: {
                    mask = 217;
                    break;
                }
                case 198: {
                    mask = 130;
                    break;
                }
                case 199: {
                    mask = 138;
                    break;
                }
                case 200: {
                    mask = 197;
                    break;
                }
                case 201: {
                    mask = 202;
                    break;
                }
                case 202: {
                    mask = 128;
                    break;
                }
                case 203: {
                    mask = 57;
                    break;
                }
                case 204: {
                    mask = 191;
                    break;
                }
                case 205: {
                    mask = 18;
                    break;
                }
                case 206: {
                    mask = 216;
                    break;
                }
                case 207: {
                    mask = 192;
                    break;
                }
                case 208: {
                    mask = 164;
                    break;
                }
                case 209: {
                    mask = 165;
                    break;
                }
                case 210: {
                    mask = 106;
                    break;
                }
                case 211: {
                    mask = 237;
                    break;
                }
                case 212: {
                    mask = 119;
                    break;
                }
                case 213: {
                    mask = 167;
                    break;
                }
                case 214: {
                    mask = 58;
                    break;
                }
                case 215: {
                    mask = 41;
                    break;
                }
                case 216: {
                    mask = 252;
                    break;
                }
                case 217: {
                    mask = 179;
                    break;
                }
                case 218: {
                    mask = 69;
                    break;
                }
                case 219: {
                    mask = 195;
                    break;
                }
                case 220: {
                    mask = 46;
                    break;
                }
                case 221: {
                    mask = 60;
                    break;
                }
                case 222: {
                    mask = 212;
                    break;
                }
                case 223: {
                    mask = 209;
                    break;
                }
                case 224: {
                    mask = 206;
                    break;
                }
                case 225: {
                    mask = 127;
                    break;
                }
                case 226: {
                    mask = 103;
                    break;
                }
                case 227: {
                    mask = 126;
                    break;
                }
                case 228: {
                    mask = 19;
                    break;
                }
                case 229: {
                    mask = 168;
                    break;
                }
                case 230: {
                    mask = 21;
                    break;
                }
                case 231: {
                    mask = 235;
                    break;
                }
                case 232: {
                    mask = 253;
                    break;
                }
                case 233: {
                    mask = 1;
                    break;
                }
                case 234: {
                    mask = 8;
                    break;
                }
                case 235: {
                    mask = 218;
                    break;
                }
                case 236: {
                    mask = 224;
                    break;
                }
                case 237: {
                    mask = 90;
                    break;
                }
                case 238: {
                    mask = 215;
                    break;
                }
                case 239: {
                    mask = 29;
                    break;
                }
                case 240: {
                    mask = 30;
                    break;
                }
                case 241: {
                    mask = 220;
                    break;
                }
                case 242: {
                    mask = 43;
                    break;
                }
                case 243: {
                    mask = 53;
                    break;
                }
                case 244: {
                    mask = 116;
                    break;
                }
                case 245: {
                    mask = 211;
                    break;
                }
                case 246: {
                    mask = 9;
                    break;
                }
                case 247: {
                    mask = 207;
                    break;
                }
                case 248: {
                    mask = 129;
                    break;
                }
                case 249: {
                    mask = 163;
                    break;
                }
                case 250: {
                    mask = 4;
                    break;
                }
                case 251: {
                    mask = 245;
                    break;
                }
                case 252: {
                    mask = 236;
                    break;
                }
                case 253: {
                    mask = 59;
                    break;
                }
                case 254: {
                    mask = 124;
                    break;
                }
                default: {
                    mask = 47;
                }
            }
            // The even-position key starts from the low byte of seed ^ key and the odd-position
            // key from the next byte, each minus the mask and wrapped into 0 to 255; for example a
            // low byte of 5 with mask 20 gives -15, then 241.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            int position = 0;
            // Characters at even and odd positions use separate running keys, and each step
            // updates only the key for that parity.
            while (position < buffer.length) {
                if (position % 2 == 0) {
                    buffer[position] = (char) (buffer[position] ^ evenKey);
                    // The next even key is the old key rotated right by 3 within 8 bits, XORed
                    // with the character just decoded and masked to 8 bits. For example, 16
                    // rotates to 2, because 16 >>> 3 = 2 and the bit shifted up by 16 << 5 falls
                    // outside the mask. Each decoded character therefore changes the key for the
                    // next character of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ buffer[position]) & 255;
                } else {
                    buffer[position] = (char) (buffer[position] ^ oddKey);
                    // Same rotate-and-feed rule as for even positions, applied to the odd key.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ buffer[position]) & 255;
                }
                ++position;
            }
            // The interned result fills the cache slot, so later calls with the same slot skip
            // decoding and go straight to the return.
            decryptedStrings[(key ^ 0xffffefdd ^ index) & 65535] = new String(buffer).intern();
        }
        // The slot expression is recomputed rather than stored, so lookup and store always use the
        // same index.
        return decryptedStrings[(key ^ 0xffffefdd ^ index) & 65535];
    }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased to Throwable, so this cast is never checked at run time. Whatever was passed in,
    // checked or unchecked, is thrown as it is, and the RuntimeException return type is never
    // actually produced.
    throw (T) thrown;
  }
}
