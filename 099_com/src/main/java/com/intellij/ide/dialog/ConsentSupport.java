/*
 * Provides the static helpers behind the IDE's consent dialogs: running the consent flow, picking
 * the ConsentHolder for an ActionSource, checking plugin options against their descriptors,
 * building the version title and listing disabled product plugins. Most of these steps call
 * methods and fields that ReflectionHelper resolves from a numeric constant plus the caller's long
 * key, and each step passes along keys derived from that key by XOR. InvocationTargetException is
 * unwrapped so callers see the callee's own exception, and sneakyThrow rethrows anything
 * unchecked. Text comes from a 26-entry string table built in the static initializer and decoded
 * on first use by decodeString into a shared cache. Several methods pass one long key on as an
 * int, a short and an int, which the receiving method joins back into the same long.
 */
package com.intellij.ide.dialog;

import com.intellij.consent.state.ConsentState;
import com.intellij.ide.consent.ComponentDescriptor;
import com.intellij.ide.dialog.DialogPanelHolder;
import com.intellij.ide.consent.PluginNode;
import com.intellij.ide.consent.core.ConsentHolder;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.InitialConfigImportState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Has no instance state: the static initializer sets service and the two string tables once, and
 * after that only decodedStrings changes, as slots are filled on first read.
 */
public final class ConsentSupport {

  /**
   * Set once at class load by a static method that ReflectionHelper finds from a fixed constant.
   * It is called with a derived key and two decoded strings, so any failure there makes class
   * initialization fail.
   */
  @NotNull
  public static final PluginNode service;
  /**
   * Raw table entries from the static initializer, one per slot. decodeString reads them by slot
   * and never writes to them.
   */
  private static final String[] strings;
  /**
   * Lazy cache with the same slots as strings. A null slot has not been decoded yet, and a filled
   * slot is returned unchanged on every later call.
   */
  private static final String[] decodedStrings;

  static {
    try {
      // Fixed class-load key. Every lookup in this block takes it, and serviceKey is a fixed XOR
      // offset from it.
      long key = 42819763815282L;
      long serviceKey = key ^ 0x14f9bfcb2b4dL;

      // unpack the encrypted string table from its two packed chunks
      String[] unpacked = new String[26];
      // Counts finished entries and gives the index of the next one to store in unpacked.
      int count = 0;
      String packed = "";
      int packedLength = ""
        .length();
      // Each pass starts with a fixed first chunk length and its own chunk key. Every later chunk
      // length is read from the character that follows the previous chunk.
      int chunkLength = 4;
      int position = -1;
      int chunkKey = 29;
      boolean lastChunk = false;
      while (true) {
        // position sits one before the chunk start, so this increment moves it onto the chunk's
        // first character. After the chunk is read, it points at the length character that
        // follows.
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int j = 0;
        do {
          int mask;
          // The mask cycles through seven values by position within the chunk, so positions 0 and
          // 7 share a mask. Each character is XORed with chunkKey ^ mask; for example, with
          // chunkKey 29 and j = 1 the character is XORed with 29 ^ 77 = 80.
          switch (j % 7) {
            case 0:
              mask = 42;
              break;
            case 1:
              mask = 77;
              break;
            case 2:
              mask = 70;
              break;
            case 3:
              mask = 42;
              break;
            case 4:
              mask = 105;
              break;
            case 5:
              mask = 53;
              break;
            default:
              mask = 6;
              break;
          }
          chars[j] = (char) (chars[j] ^ (chunkKey ^ mask));
          j++;
        } while (j < chars.length);
        // Interning makes each stored entry the canonical instance for its text.
        unpacked[count++] = new String(chars).intern();
        position += chunkLength;
        // If characters remain, another chunk follows, and the current character is that chunk's
        // length.
        if (position < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        // Two passes run. When the first source is used up, the variables are reset for the
        // second, and when the second is used up the loop ends.
        if (lastChunk) {
          break;
        }
        // Switches to the second source with its own first chunk length (24) and key (62).
        // position is reset to -1 so the next increment lands on index 0.
        lastChunk = true;
        packed = "";
        packedLength = ""
          .length();
        chunkLength = 24;
        position = -1;
        chunkKey = 62;
      }
      strings = unpacked;
      // Left empty so decodeString can fill slots on demand. It must be assigned before the
      // decodeString calls below, which read it.
      decodedStrings = new String[26];

      // Must follow the assignment of both tables, because decodeString reads strings and writes
      // decodedStrings.
      Object[] serviceArguments = ReflectionHelper.args(serviceKey,
        decodeString(1060094160 + 30249, -1060094160 - 21664, (int) key),
        decodeString(1060094160 + 30246, 1060094160 + 21038, (int) key));
      Method serviceMethod = ReflectionHelper.method(-4550086002407458417L, key);
      PluginNode node;
      try {
        // A static call, so the receiver is null.
        node = (PluginNode) serviceMethod.invoke(null, serviceArguments);
      } catch (InvocationTargetException e) {
        // Rethrows the callee's own exception instead of the reflection wrapper. The outer catch
        // then passes it on unchanged through sneakyThrow.
        throw e.getTargetException();
      }
      service = node;
    } catch (Throwable t) {
      // Any failure, checked or not, leaves the static initializer. Under normal JVM rules, later
      // uses of the class then fail.
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs one consent dialog for source. A keyed static call with sessionKey runs first. A
   * case-insensitive match between a decoded expected value and the string a keyed static lookup
   * returns selects ProductDialogs; any other result selects FallbackConsentHandler. The chosen
   * handler's keyed show method receives showKey and source. The finally block then repeats the
   * first static call and invokes a second keyed method on its result with restoreKey, so that
   * step runs whether or not showing succeeded.
   */
  public static void runConsentFlow(ActionSource source, long key) {
    try {
      // Each derived key is a fixed XOR offset from key, and each reflective call gets the one
      // that belongs to its target.
      long sessionKey = key ^ 0xcfe0c46409aL;
      long showKey = key ^ 0x7d0a955d93c0L;
      long restoreKey = key ^ 0xbaf2e9667ccL;

      Object[] sessionArguments = ReflectionHelper.args(sessionKey);
      Method sessionMethod = ReflectionHelper.method(6848639156516540033L, key);
      try {
        // This runs before the try block, so if it throws, neither the dialog nor the finally step
        // runs. Its return value is discarded.
        sessionMethod.invoke(null, sessionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        String expected = decodeString(148895520 - 19442, 148895520 - 27932, (int) key);
        Object[] lookupArguments = ReflectionHelper.args(decodeString(148895520 - 19441, -148895520 - -7699, (int) key));
        Method lookupMethod = ReflectionHelper.method(6905120362468099136L, key);
        String actual;
        try {
          actual = (String) lookupMethod.invoke(null, lookupArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Calling equalsIgnoreCase on the decoded side means a null lookup result gives false and
        // selects FallbackConsentHandler.
        Object handler = expected.equalsIgnoreCase(actual) ? new ProductDialogs() : new FallbackConsentHandler();

        Object[] showArguments = ReflectionHelper.args(showKey, source);
        Method showMethod = ReflectionHelper.method(6703522481718019865L, key);
        try {
          // Invoked on the chosen handler instance, so the method resolved from the constant must
          // apply to whichever of the two classes was picked.
          showMethod.invoke(handler, showArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        // Calls the first static method again instead of reusing a stored result, because the
        // first call's return value was never kept.
        Object[] arguments = ReflectionHelper.args(sessionKey);
        Method method = ReflectionHelper.method(6848639156516540033L, key);
        Object session;
        try {
          session = method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] restoreArguments = ReflectionHelper.args(restoreKey);
        Method restoreMethod = ReflectionHelper.method(6848765442493885089L, key);
        try {
          // Runs the second step on the object that call returned, passing restoreKey.
          restoreMethod.invoke(session, restoreArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      // Exceptions from the finally block replace any exception thrown while showing, as usual for
      // Java finally.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true only when key is positive, the bypass flag is off and some window from
   * Window.getWindows() is a visible Frame. Dialogs and other windows that are not Frames never
   * count. With bypass on, the loop stops after the first window and returns false. With key at
   * zero or below, every window is skipped and the result is false.
   */
  public static boolean isAnyWindowShowing(long key) {
    boolean bypass = Flags.bypass();
    Window[] windows = Window.getWindows();
    int i = 0;
    while (i < windows.length) {
      Window window = windows[i];
      // The key and bypass test sits inside the loop, so it decides for each window whether it is
      // inspected at all.
      if (key > 0L && !bypass) {
        if (window instanceof Frame && window.isVisible()) {
          return true;
        }
      }
      i++;
      if (bypass) {
        break;
      }
    }
    return false;
  }

  /**
   * Delegates to InitialConfigImportState.isNewUser without adding any logic.
   */
  public static boolean isNewUser() {
    return InitialConfigImportState.isNewUser();
  }

  /**
   * Compares option by identity (==) with a static PluginNode field resolved from key, so an equal
   * but distinct instance returns false. When strict is on, key is non-negative and option is
   * null, the keyed call with index 0 runs first.
   */
  public static boolean isDefaultOption(@NotNull PluginNode option, long key) {
    try {
      boolean strict = Flags.strict();
      if (key >= 0L && strict && option == null) {
        Object[] arguments = ReflectionHelper.args(0);
        Method method = ReflectionHelper.method(-8174826913068543712L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The field is read statically (get(null)) and freshly on each call; no value is cached
      // here.
      return option == (PluginNode) ReflectionHelper.field(-8177895470549225635L, key).get(null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Decides whether option matches for source. The first test is a case-insensitive comparison
   * between a decoded expected value and what a keyed static lookup returns for a decoded
   * argument. On a match, or whenever strict is off, that comparison is the answer. Only a
   * mismatch with strict on goes on to a keyed static call that takes option, the split key and
   * source in the same order as equalsConsent's parameters.
   */
  public static boolean matchesConsentName(@NotNull PluginNode option, @NotNull ActionSource source, long key) {
    try {
      long packedKey = key ^ 0xa424ceb71a2L;
      // Splits packedKey into bits 32–63 (keyHigh), bits 16–31 (keyMiddle) and bits 0–15 (keyLow).
      // For example, 0x0000000100020003 gives keyHigh 1, keyMiddle 2 and keyLow 3.
      int keyHigh = (int) (packedKey >>> 32);
      int keyMiddle = (int) (packedKey << 32 >>> 48);
      int keyLow = (int) (packedKey << 48 >>> 48);
      boolean strict = Flags.strict();
      // A null option leads to the keyed call with index 1. A null source leads to index 2, but
      // only for a positive key.
      if (option == null) {
        Object[] arguments = ReflectionHelper.args(1);
        Method method = ReflectionHelper.method(3626376663283903998L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && source == null) {
        Object[] arguments = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(3626376663283903998L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String expected = decodeString(170259930 - 12639, 170259930 - 17947, (int) key);
      Object[] lookupArguments = ReflectionHelper.args(decodeString(170259930 - 12640, -170259930 - -27427, (int) key));
      Method lookupMethod = ReflectionHelper.method(3496166547221654295L, key);
      String actual;
      try {
        actual = (String) lookupMethod.invoke(null, lookupArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // As in runConsentFlow, a null lookup result makes this false.
      boolean matches = expected.equalsIgnoreCase(actual);
      if (!strict || matches) {
        return matches;
      }

      // keyMiddle is cast to short because reflective invoke does not narrow a boxed Integer to a
      // short parameter.
      Object[] arguments = ReflectionHelper.args(option, keyHigh, (short) keyMiddle, source, keyLow);
      Method method = ReflectionHelper.method(3702204059986212637L, key);
      try {
        return (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Joins the split key back into one long, then asks source, through a keyed method, for its
   * current PluginNode and compares it with option using equals. With bypass on, that equality is
   * the result. Otherwise, when keyLow is positive, an equal node returns false and an unequal one
   * is decided by a second keyed method on source that takes option, whose answer is negated. When
   * keyLow is zero or below, the negated equality is returned.
   */
  public static boolean equalsConsent(@NotNull PluginNode option, @NotNull int keyHigh, short keyMiddle,
      @NotNull ActionSource source, int keyLow) {
    try {
      // Reverses the split: keyHigh fills bits 32–63, and the low 16 bits of keyMiddle and keyLow
      // fill bits 16–31 and 0–15; the shift pairs drop sign-extension bits. keyHigh 1, keyMiddle 2
      // and keyLow 3 give 0x0000000100020003, and keyMiddle -1 still only sets bits 16–31.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long currentKey = key ^ 0x3e28393e67aeL;
      long acceptsKey = key ^ 0x492697228012L;
      boolean bypass = Flags.bypass();
      if (option == null) {
        Object[] arguments = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(4895817547974630492L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The source check only runs when keyMiddle is zero or below.
      if (keyMiddle <= 0 && source == null) {
        Object[] arguments = ReflectionHelper.args(4);
        Method method = ReflectionHelper.method(4895817547974630492L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] currentArguments = ReflectionHelper.args(currentKey);
      Method currentMethod = ReflectionHelper.method(4770186406530987213L, key);
      PluginNode current;
      try {
        current = (PluginNode) currentMethod.invoke(source, currentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is called on option, so option's own equals method decides the comparison.
      boolean same = option.equals(current);
      // Trace: keyLow 5 and bypass off. Equal nodes return false. Unequal nodes return the
      // negation of the second check's answer.
      if (keyLow > 0 && !bypass) {
        if (same) {
          return false;
        }
        Object[] arguments = ReflectionHelper.args(acceptsKey, option);
        Method method = ReflectionHelper.method(4861002966170368964L, key);
        try {
          same = (Boolean) method.invoke(source, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (bypass) {
        return same;
      }
      return !same;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds source's ComponentDescriptor for option through a keyed method given descriptorKey, then
   * returns the Boolean that a keyed method on that descriptor gives for requiredKey. With bypass
   * off, a null descriptor returns false before that call. The lookup runs only when keyLow is
   * non-negative, and the final call only when keyHigh is non-negative. Otherwise the object from
   * the previous step is carried forward unchanged.
   */
  public static boolean isConsentRequired(@NotNull int keyHigh, @NotNull PluginNode option, @NotNull ActionSource source,
      short keyMiddle, int keyLow) {
    try {
      // Same bit layout as in equalsConsent, although the parameters arrive in a different order.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long descriptorKey = key ^ 0x1b2abd71161cL;
      long requiredKey = key ^ 0x4b9378692917L;
      boolean bypass = Flags.bypass();
      // A null option leads to the keyed call with index 5. A null source leads to index 6, and
      // only when keyLow is non-negative and bypass is off.
      if (option == null) {
        Object[] arguments = ReflectionHelper.args(5);
        Method method = ReflectionHelper.method(8345748439918636159L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Starts as source so that, if the lookup is skipped, the same variable is what gets cast to
      // ComponentDescriptor.
      Object node = source;
      if (keyLow >= 0) {
        if (!bypass && source == null) {
          Object[] arguments = ReflectionHelper.args(6);
          Method method = ReflectionHelper.method(8345748439918636159L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] arguments = ReflectionHelper.args(option, descriptorKey);
        Method method = ReflectionHelper.method(8219522155239384454L, key);
        try {
          node = method.invoke(source, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ComponentDescriptor descriptor = (ComponentDescriptor) node;

      Object required = descriptor;
      if (keyHigh >= 0) {
        if (!bypass && descriptor == null) {
          return false;
        }
        Object[] arguments = ReflectionHelper.args(requiredKey);
        Method method = ReflectionHelper.method(8247624412873374388L, key);
        try {
          required = method.invoke(descriptor, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The value is unboxed here, so the keyed method's result must be a Boolean.
      return (Boolean) required;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  static ConsentHolder getConsentHolder(@NotNull long key, @NotNull ActionSource source) {
    try {
      long optionKey = key ^ 0x3c7ccbc07251L;
      long descriptorKey = key ^ 0x649dadb733c0L;
      long hiddenKey = key ^ 0x1684f0a7c726L;
      long stateKey = key ^ 0x762c0e1b9a7fL;
      long firstCheckKey = key ^ 0x15f61bf93c48L;
      // Split into three parts in the same layout as in matchesConsentName, for the second state
      // check.
      long packedKey = key ^ 0x4124eed68a0aL;
      int keyHigh = (int) (packedKey >>> 32);
      int keyMiddle = (int) (packedKey << 32 >>> 48);
      int keyLow = (int) (packedKey << 48 >>> 48);
      long thirdCheckKey = key ^ 0x3738080644f9L;
      long fourthCheckKey = key ^ 0x6083194c9526L;
      long fifthCheckKey = key ^ 0x56ae0d81ede2L;
      boolean bypass = Flags.bypass();
      // A null source leads to the keyed call with index 7 when bypass is off.
      if (!bypass && source == null) {
        Object[] arguments = ReflectionHelper.args(7);
        Method method = ReflectionHelper.method(6201019399539313059L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] optionArguments = ReflectionHelper.args(optionKey);
      Method optionMethod = ReflectionHelper.method(6326459165595345202L, key);
      PluginNode option;
      try {
        option = (PluginNode) optionMethod.invoke(source, optionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object node = option;
      if (key >= 0L) {
        if (option == null) {
          // No option: returns the shared fallback holder, the same field used for a missing
          // descriptor or state (index 8 if that field is null).
          ConsentHolder holder = (ConsentHolder) ReflectionHelper.field(6201113100088311563L, key).get(null);
          if (holder == null) {
            Object[] arguments = ReflectionHelper.args(8);
            Method method = ReflectionHelper.method(6201019399539313059L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return holder;
        }
        // Only runs for a non-negative key. Otherwise the option object itself is carried on into
        // the descriptor cast.
        Object[] arguments = ReflectionHelper.args(option, descriptorKey);
        Method method = ReflectionHelper.method(6326964216896487514L, key);
        try {
          node = method.invoke(source, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ComponentDescriptor descriptor = (ComponentDescriptor) node;

      // A missing descriptor returns the shared fallback holder, but only for a positive key with
      // bypass off (index 9).
      if (key > 0L && !bypass && descriptor == null) {
        ConsentHolder holder = (ConsentHolder) ReflectionHelper.field(6201113100088311563L, key).get(null);
        if (holder == null) {
          Object[] arguments = ReflectionHelper.args(9);
          Method method = ReflectionHelper.method(6201019399539313059L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return holder;
      }

      // The hidden check runs only with bypass off. When it is true, it returns its own holder
      // field (index 10 if null) before the state is read.
      if (!bypass) {
        Object[] arguments = ReflectionHelper.args(hiddenKey);
        Method method = ReflectionHelper.method(6317889497427602998L, key);
        boolean hidden;
        try {
          hidden = (Boolean) method.invoke(descriptor, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hidden) {
          ConsentHolder holder = (ConsentHolder) ReflectionHelper.field(6201053760307343425L, key).get(null);
          if (holder == null) {
            Object[] reportArguments = ReflectionHelper.args(10);
            Method reportMethod = ReflectionHelper.method(6201019399539313059L, key);
            try {
              reportMethod.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return holder;
        }
      }

      Object[] stateArguments = ReflectionHelper.args(stateKey);
      Method stateMethod = ReflectionHelper.method(6054968324945011450L, key);
      Object stateValue;
      try {
        stateValue = stateMethod.invoke(descriptor, stateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The state comes from the descriptor through a keyed method with stateKey. The following
      // checks run on it.
      ConsentState state = (ConsentState) stateValue;

      Object answer = state;
      if (key >= 0L) {
        // A null state returns the shared fallback holder (index 11), and only with bypass off.
        if (!bypass && state == null) {
          ConsentHolder holder = (ConsentHolder) ReflectionHelper.field(6201113100088311563L, key).get(null);
          if (holder == null) {
            Object[] arguments = ReflectionHelper.args(11);
            Method method = ReflectionHelper.method(6201019399539313059L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return holder;
        }
        // First state check. A true answer returns the holder field read just below it (index 12
        // if null).
        Object[] arguments = ReflectionHelper.args(firstCheckKey);
        Method method = ReflectionHelper.method(6085375677050243165L, key);
        try {
          answer = method.invoke(state, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean ask = (Boolean) answer;

      // Each later block first returns the holder for a true answer from the previous check, and
      // only otherwise runs the next check. A check therefore runs only when all earlier ones were
      // false, and this order decides which holder wins when several checks would be true.
      if (key > 0L && !bypass) {
        if (ask) {
          ConsentHolder holder = (ConsentHolder) ReflectionHelper.field(6201276770961621942L, key).get(null);
          if (holder == null) {
            Object[] arguments = ReflectionHelper.args(12);
            Method method = ReflectionHelper.method(6201019399539313059L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return holder;
        }
        // The second check gets the split key parts instead of one derived key. A true answer
        // leads to index 13.
        Object[] arguments = ReflectionHelper.args(keyHigh, (short) keyMiddle, keyLow);
        Method method = ReflectionHelper.method(6338410031260740083L, key);
        try {
          ask = (Boolean) method.invoke(state, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (key >= 0L && !bypass) {
        if (ask) {
          ConsentHolder holder = (ConsentHolder) ReflectionHelper.field(6201318295310045442L, key).get(null);
          if (holder == null) {
            Object[] arguments = ReflectionHelper.args(13);
            Method method = ReflectionHelper.method(6201019399539313059L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return holder;
        }
        // Third check, with thirdCheckKey. A true answer leads to index 14.
        Object[] arguments = ReflectionHelper.args(thirdCheckKey);
        Method method = ReflectionHelper.method(6338616794078181553L, key);
        try {
          ask = (Boolean) method.invoke(state, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (key >= 0L && !bypass) {
        if (ask) {
          ConsentHolder holder = (ConsentHolder) ReflectionHelper.field(6201400111119606356L, key).get(null);
          if (holder == null) {
            Object[] arguments = ReflectionHelper.args(14);
            Method method = ReflectionHelper.method(6201019399539313059L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return holder;
        }
        // Fourth check, with fourthCheckKey. A true answer leads to index 15.
        Object[] arguments = ReflectionHelper.args(fourthCheckKey);
        Method method = ReflectionHelper.method(6338100329557010842L, key);
        try {
          ask = (Boolean) method.invoke(state, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!bypass) {
        if (ask) {
          ConsentHolder holder = (ConsentHolder) ReflectionHelper.field(6197036289731497746L, key).get(null);
          if (holder == null) {
            Object[] arguments = ReflectionHelper.args(15);
            Method method = ReflectionHelper.method(6201019399539313059L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return holder;
        }
        // Fifth check, with fifthCheckKey. It runs only with bypass off, and a true answer leads
        // to index 16.
        Object[] arguments = ReflectionHelper.args(fifthCheckKey);
        Method method = ReflectionHelper.method(6338597298020719818L, key);
        try {
          ask = (Boolean) method.invoke(state, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (ask) {
        ConsentHolder holder = (ConsentHolder) ReflectionHelper.field(6197018911918935461L, key).get(null);
        if (holder == null) {
          Object[] arguments = ReflectionHelper.args(16);
          Method method = ReflectionHelper.method(6201019399539313059L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return holder;
      }

      // No check was true, so the last holder field applies. Its null check (index 17) only runs
      // for a positive key.
      ConsentHolder holder = (ConsentHolder) ReflectionHelper.field(6201185281251846837L, key).get(null);
      if (key > 0L && holder == null) {
        Object[] arguments = ReflectionHelper.args(17);
        Method method = ReflectionHelper.method(6201019399539313059L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return holder;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Calls a keyed method with no arguments on the Application. With bypass on, that Boolean is
   * returned unchanged. Otherwise a false result returns true at once. A true result leads to a
   * keyed static call that returns an int level; any nonzero level returns true and zero returns
   * false.
   */
  public static boolean isUsageStatsAllowed(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long levelKey = key ^ 0x22411bea6616L;
      boolean bypass = Flags.bypass();
      Application application = ApplicationManager.getApplication();
      // noArgs is used because the target takes no parameters, unlike the other calls, which pass
      // a derived key.
      Object[] arguments = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(1637487426350630625L, key);
      boolean enabled;
      try {
        enabled = (Boolean) method.invoke(application, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (bypass) {
        return enabled;
      }
      if (!enabled) {
        return true;
      }

      Object[] levelArguments = ReflectionHelper.args(levelKey);
      Method levelMethod = ReflectionHelper.method(1492146581183373564L, key);
      int level;
      try {
        // The result is unboxed as an Integer, so the keyed method must return an int or Integer.
        level = (Integer) levelMethod.invoke(null, levelArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return level != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets an owner object from a keyed static call. It then returns the Boolean from a second
   * static call given keyHigh, owner, keyMiddle, option and keyLow, in that order. A null option
   * first leads to the keyed call with index 18.
   */
  public static boolean isOwnedBy(@NotNull long key, @NotNull PluginNode option) {
    try {
      long ownerKey = key ^ 0x33323145f62dL;
      long packedKey = key ^ 0x37641de04253L;
      // Bits 32–63, 16–31 and 0–15 of packedKey, as in matchesConsentName.
      int keyHigh = (int) (packedKey >>> 32);
      int keyMiddle = (int) (packedKey << 32 >>> 48);
      int keyLow = (int) (packedKey << 48 >>> 48);
      if (option == null) {
        Object[] arguments = ReflectionHelper.args(18);
        Method method = ReflectionHelper.method(5701859972879863948L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] ownerArguments = ReflectionHelper.args(ownerKey);
      Method ownerMethod = ReflectionHelper.method(5583882234336916683L, key);
      Object owner;
      try {
        owner = ownerMethod.invoke(null, ownerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // owner sits between keyHigh and keyMiddle here, so the argument order must match the
      // target's parameters exactly for invoke to accept them.
      Object[] arguments = ReflectionHelper.args(keyHigh, owner, (short) keyMiddle, option, keyLow);
      Method method = ReflectionHelper.method(5644987350686093597L, key);
      try {
        return (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Decides whether consent should be asked for option on panel. A keyed method on option gives an
   * enabled flag; with bypass on that flag is returned, and otherwise false returns false. With
   * keyLow non-negative, a null panel returns false. The result is the negation of a keyed method
   * on panel that is given the parts of a second key derived from key.
   */
  public static boolean shouldAskConsent(@Nullable int keyHigh, @Nullable @NotNull DialogPanelHolder panel, short keyMiddle,
      @NotNull PluginNode option, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long enabledKey = key ^ 0x4656599bb24L;
      // Split in the same layout as in matchesConsentName, for the call on panel.
      long packedKey = key ^ 0x67c98a02b021L;
      int panelHigh = (int) (packedKey >>> 32);
      int panelMiddle = (int) (packedKey << 32 >>> 48);
      int panelLow = (int) (packedKey << 48 >>> 48);
      boolean bypass = Flags.bypass();
      // A null option leads to the keyed call with index 19 when bypass is off.
      if (!bypass && option == null) {
        Object[] arguments = ReflectionHelper.args(19);
        Method method = ReflectionHelper.method(968876502175552223L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] enabledArguments = ReflectionHelper.args(enabledKey);
      Method enabledMethod = ReflectionHelper.method(971947117481427652L, key);
      boolean enabled;
      try {
        enabled = (Boolean) enabledMethod.invoke(option, enabledArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (bypass) {
        return enabled;
      }
      if (!enabled) {
        return false;
      }

      // With keyLow negative, the panel check is skipped and 0 is passed in place of panelHigh.
      int high = 0;
      if (keyLow >= 0) {
        if (panel == null) {
          return false;
        }
        high = panelHigh;
      }
      Object[] arguments = ReflectionHelper.args(high, (short) panelMiddle, panelLow);
      Method method = ReflectionHelper.method(1107620609146351903L, key);
      boolean handled;
      try {
        handled = (Boolean) method.invoke(panel, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A true answer from panel gives false, meaning no consent is asked.
      return !handled;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nls
  @NotNull
  static String getAppVersionTitle(@NotNull long key, @NotNull ActionSource source) {
    try {
      long optionKey = key ^ 0x4e42f66ef615L;
      long messageKey = key ^ 0x16baff14b67fL;
      boolean bypass = Flags.bypass();

      Object value = source;
      if (!bypass) {
        // A null source leads to the keyed call with index 20.
        if (source == null) {
          Object[] arguments = ReflectionHelper.args(20);
          Method method = ReflectionHelper.method(-3293819678589825561L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] optionArguments = ReflectionHelper.args(optionKey);
        Method optionMethod = ReflectionHelper.method(-3204193308100418186L, key);
        Object option;
        try {
          option = optionMethod.invoke(source, optionArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] wrapArguments = ReflectionHelper.args(option);
        Method wrapMethod = ReflectionHelper.method(-3208965791367046201L, key);
        Object wrapped;
        try {
          wrapped = wrapMethod.invoke(null, wrapArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The lambda resolves its method with a fixed key instead of the method's key and calls it
        // on the captured source, passing the node. Checked exceptions escape through sneakyThrow
        // because Function cannot declare them.
        Object[] mapArguments = ReflectionHelper.args((Function<PluginNode, String>) node -> {
          try {
            long lambdaKey = 14926000717530L;
            Object[] nameArguments = ReflectionHelper.args(node);
            Method nameMethod = ReflectionHelper.method(8980834500574503171L, lambdaKey);
            try {
              return (String) nameMethod.invoke(source, nameArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        Method mapMethod = ReflectionHelper.method(-3208887648975504824L, key);
        Object mapped;
        try {
          mapped = mapMethod.invoke(wrapped, mapArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The version name is wrapped in a Supplier, so it is only read when something calls get
        // on it.
        Object[] fallbackArguments = ReflectionHelper.args(
          (Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
        Method fallbackMethod = ReflectionHelper.method(-3293730820401449006L, key);
        try {
          value = fallbackMethod.invoke(mapped, fallbackArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String name = (String) value;

      // empty starts as a 1/0 blank flag and limit as a 1/0 bypass flag. Both variables are reused
      // later as a length and a cut-off, and then as the index and seed for decodeString.
      int empty = StringUtil.isEmptyOrSpaces(name) ? 1 : 0;
      int limit = bypass ? 1 : 0;
      if (key >= 0L) {
        if (!bypass) {
          if (empty != 0) {
            String title = decodeString(-1986103710 - 20990, -1986103710 - 11414, (int) key);
            // Reached only when key is 0, because the enclosing test requires key >= 0. The
            // decoded entry is then returned without the message call.
            if (key <= 0L) {
              return title;
            }
            Object[] arguments = ReflectionHelper.args(title, messageKey, new Object[0]);
            Method method = ReflectionHelper.method(-3429137797341186863L, key);
            try {
              title = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A null message result leads to the keyed call with index 21.
            if (title == null) {
              Object[] reportArguments = ReflectionHelper.args(21);
              Method reportMethod = ReflectionHelper.method(-3293819678589825561L, key);
              try {
                reportMethod.invoke(null, reportArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return title;
          }
          // Again only for key 0: the name is returned as is, with no cut or formatting, after
          // index 22 if it is null.
          if (key <= 0L) {
            if (name == null) {
              Object[] arguments = ReflectionHelper.args(22);
              Method method = ReflectionHelper.method(-3293819678589825561L, key);
              try {
                method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return name;
          }
          // From here on, empty holds the name length and no longer the blank flag.
          empty = name.length();
        }
        limit = 25;
        // long names are cut and get a suffix
        if (empty > limit) {
          // Example: a 30-character name keeps its first 24 characters and gains the decoded
          // suffix. A 25-character name is kept whole, because the test is strictly greater than
          // 25.
          name = name.substring(0, 24) + decodeString(-1986103710 - 20989, -1986103710 - -2370, (int) key);
        }
        // Reused as the index and seed for the title format entry.
        empty = -1986103710 - 20988;
        limit = 1986103710 + 16459;
      }

      // For a negative key, empty and limit still hold the 1/0 flag values from above when they
      // reach this call.
      String title = decodeString(empty, limit, (int) key);
      if (key < 0L) {
        return title;
      }
      // With bypass on, the keyed call with index 1 runs and the entry is returned without
      // formatting.
      if (bypass) {
        Object[] arguments = ReflectionHelper.args(1);
        Method method = ReflectionHelper.method(-3293819678589825561L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return title;
      }
      // name becomes the only format parameter of the message.
      Object[] arguments = ReflectionHelper.args(title, messageKey, new Object[]{name});
      Method method = ReflectionHelper.method(-3429137797341186863L, key);
      try {
        title = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null message result leads to the keyed call with index 22.
      if (title == null) {
        Object[] reportArguments = ReflectionHelper.args(22);
        Method reportMethod = ReflectionHelper.method(-3293819678589825561L, key);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return title;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static @Unmodifiable List getDisabledProductPlugins(long key) {
    try {
      List plugins = ContainerUtil.filter(PluginManager.getPlugins(),
        descriptor -> isDisabledProductPlugin((IdeaPluginDescriptor) descriptor));
      if (key > 0L && plugins == null) {
        Object[] arguments = ReflectionHelper.args(23);
        Method method = ReflectionHelper.method(-1132895447229239318L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return plugins;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Sets the non-commercial trace data permission in LocalConsentOptions to true when
   * TraceConsentManager reports that trace consent can be collected. It only ever sets the
   * permission to true and never clears it. When key is non-negative and bypass is off, a null
   * manager returns early.
   */
  public static void applyTraceDataCollection(long key) {
    boolean bypass = Flags.bypass();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    if (key >= 0L && !bypass && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  /**
   * True for a disabled plugin that has a product code. Enabled plugins give false unless bypass
   * is on, in which case only the product code decides.
   */
  private static boolean isDisabledProductPlugin(IdeaPluginDescriptor descriptor) {
    boolean bypass = Flags.bypass();
    if (!bypass && descriptor.isEnabled()) {
      return false;
    }
    return descriptor.getProductCode() != null;
  }

  /**
   * Builds an error message for an index from 0 to 23 and throws it on every path. Indices 8–17
   * and 21–23 use one format with two arguments and throw IllegalStateException; all others use a
   * format with three arguments and throw IllegalArgumentException. These are the same numbers
   * passed alone to the keyed calls throughout this class.
   */
  private static void failWithMessage(int index) {
    // Fixed key, so the entries decoded here never depend on a caller's key.
    long key = 37539517828626L;
    boolean bypass = Flags.bypass();
    String format;
    switch (index) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        format = decodeString(-1503635040 - 24076, 1503635040 + (char) -11188, (int) key);
        break;
      default:
        format = decodeString(-1503635040 - 24073, 1503635040 + 31675, (int) key);
        break;
    }

    // With bypass off, count sizes args to the argument count of the chosen format: 2 or 3.
    int count = index;
    if (!bypass) {
      switch (index) {
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          count = 2;
          break;
        default:
          count = 3;
          break;
      }
    }

    Object[] args = new Object[count];

    // args[0] comes from one of four groups: indices 2, 4, 6, 7 and 20; the state-error indices;
    // indices 18 and 19; and all others.
    if (!bypass) {
      switch (index) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 20:
          args[0] = decodeString(-1503635040 - 24078, 1503635040 + (char) -29069, (int) key);
          break;
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          args[0] = decodeString(-1503635040 - 24077, 1503635040 + (char) -27008, (int) key);
          break;
        case 18:
        case 19:
          args[0] = decodeString(-1503635040 - 24080, 1503635040 + (char) -27708, (int) key);
          break;
        default:
          args[0] = decodeString(-1503635040 - 24075, 1503635040 + 27150, (int) key);
          break;
      }
    }

    // with the flag set every branch falls through to the next one
    switch (index) {
      // default is written first but still only matches indices that no case names, so with bypass
      // off index 23 gets only its own entry.
      default:
        args[1] = decodeString(-1503635040 - 24079, 1503635040 + (char) -27304, (int) key);
        if (!bypass) break;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        args[1] = decodeString(-1503635040 - 24082, -1503635040 + -(char) -11895, (int) key);
        if (!bypass) break;
      case 21:
      case 22:
        args[1] = decodeString(-1503635040 - 24081, -1503635040 - 25074, (int) key);
        if (!bypass) break;
      case 23:
        args[1] = decodeString(-1503635040 - 24084, -1503635040 + -(char) -15958, (int) key);
    }

    // With bypass off, this switch stores nothing for the state-error indices, because their args
    // array has only two slots.
    switch (index) {
      default:
        args[2] = decodeString(-1503635040 - 24083, -1503635040 + -(char) -22438, (int) key);
        if (!bypass) break;
      case 1:
      case 2:
        args[2] = decodeString(-1503635040 - 24086, 1503635040 + (char) -17253, (int) key);
        if (!bypass) break;
      case 3:
      case 4:
        args[2] = decodeString(-1503635040 - 24085, -1503635040 + -(char) -30089, (int) key);
        if (!bypass) break;
      case 5:
      case 6:
        args[2] = decodeString(-1503635040 - 24088, -1503635040 - 27902, (int) key);
        if (!bypass) break;
      case 7:
        args[2] = decodeString(-1503635040 - 24087, 1503635040 + (char) -16767, (int) key);
        if (!bypass) break;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        if (!bypass) break;
      case 18:
      case 19:
        args[2] = decodeString(-1503635040 - 24090, 1503635040 + (char) -10159, (int) key);
        if (!bypass) break;
      case 20:
        args[2] = decodeString(-1503635040 - 24089, 1503635040 + (char) -22631, (int) key);
    }

    // String.format fills the format's placeholders in order from args.
    String errMessage = String.format(format, args);
    RuntimeException ex;
    // The exception type follows the same index grouping as the choice of format.
    switch (index) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        ex = new IllegalStateException(errMessage);
        break;
      default:
        ex = new IllegalArgumentException(errMessage);
        break;
    }
    throw ex;
  }

  /**
   * Returns the text for a slot, decoding it the first time the slot is read. The slot is the low
   * 16 bits of index ^ key ^ 0xfffff58c and must fall between 0 and 25. seed ^ key then sets the
   * two starting keys used for decoding.
   */
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xfffff58c) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first character picks shift from a fixed table. default covers
      // 255, the only byte value that no case names.
      switch (chars[0] & 0xff) {
        case 0: shift = 47; break;
        case 1: shift = 93; break;
        case 2: shift = 165; break;
        case 3: shift = 68; break;
        case 4: shift = 89; break;
        case 5: shift = 232; break;
        case 6: shift = 51; break;
        case 7: shift = 61; break;
        case 8: shift = 92; break;
        case 9: shift = 131; break;
        case 10: shift = 237; break;
        case 11: shift = 143; break;
        case 12: shift = 11; break;
        case 13: shift = 53; break;
        case 14: shift = 148; break;
        case 15: shift = 76; break;
        case 16: shift = 252; break;
        case 17: shift = 71; break;
        case 18: shift = 18; break;
        case 19: shift = 14; break;
        case 20: shift = 75; break;
        case 21: shift = 136; break;
        case 22: shift = 22; break;
        case 23: shift = 109; break;
        case 24: shift = 177; break;
        case 25: shift = 255; break;
        case 26: shift = 158; break;
        case 27: shift = 1; break;
        case 28: shift = 112; break;
        case 29: shift = 90; break;
        case 30: shift = 16; break;
        case 31: shift = 8; break;
        case 32: shift = 176; break;
        case 33: shift = 195; break;
        case 34: shift = 204; break;
        case 35: shift = 161; break;
        case 36: shift = 194; break;
        case 37: shift = 216; break;
        case 38: shift = 248; break;
        case 39: shift = 197; break;
        case 40: shift = 162; break;
        case 41: shift = 97; break;
        case 42: shift = 99; break;
        case 43: shift = 251; break;
        case 44: shift = 117; break;
        case 45: shift = 239; break;
        case 46: shift = 130; break;
        case 47: shift = 159; break;
        case 48: shift = 41; break;
        case 49: shift = 88; break;
        case 50: shift = 43; break;
        case 51: shift = 62; break;
        case 52: shift = 98; break;
        case 53: shift = 185; break;
        case 54: shift = 246; break;
        case 55: shift = 151; break;
        case 56: shift = 32; break;
        case 57: shift = 172; break;
        case 58: shift = 147; break;
        case 59: shift = 40; break;
        case 60: shift = 236; break;
        case 61: shift = 175; break;
        case 62: shift = 201; break;
        case 63: shift = 238; break;
        case 64: shift = 160; break;
        case 65: shift = 19; break;
        case 66: shift = 77; break;
        case 67: shift = 60; break;
        case 68: shift = 87; break;
        case 69: shift = 101; break;
        case 70: shift = 163; break;
        case 71: shift = 13; break;
        case 72: shift = 245; break;
        case 73: shift = 36; break;
        case 74: shift = 45; break;
        case 75: shift = 186; break;
        case 76: shift = 127; break;
        case 77: shift = 85; break;
        case 78: shift = 253; break;
        case 79: shift = 226; break;
        case 80: shift = 142; break;
        case 81: shift = 153; break;
        case 82: shift = 244; break;
        case 83: shift = 102; break;
        case 84: shift = 56; break;
        case 85: shift = 221; break;
        case 86: shift = 198; break;
        case 87: shift = 210; break;
        case 88: shift = 31; break;
        case 89: shift = 54; break;
        case 90: shift = 3; break;
        case 91: shift = 82; break;
        case 92: shift = 70; break;
        case 93: shift = 105; break;
        case 94: shift = 74; break;
        case 95: shift = 113; break;
        case 96: shift = 129; break;
        case 97: shift = 26; break;
        case 98: shift = 95; break;
        case 99: shift = 108; break;
        case 100: shift = 100; break;
        case 101: shift = 146; break;
        case 102: shift = 34; break;
        case 103: shift = 202; break;
        case 104: shift = 249; break;
        case 105: shift = 227; break;
        case 106: shift = 27; break;
        case 107: shift = 203; break;
        case 108: shift = 69; break;
        case 109: shift = 49; break;
        case 110: shift = 48; break;
        case 111: shift = 73; break;
        case 112: shift = 154; break;
        case 113: shift = 205; break;
        case 114: shift = 225; break;
        case 115: shift = 58; break;
        case 116: shift = 174; break;
        case 117: shift = 23; break;
        case 118: shift = 211; break;
        case 119: shift = 233; break;
        case 120: shift = 168; break;
        case 121: shift = 66; break;
        case 122: shift = 35; break;
        case 123: shift = 107; break;
        case 124: shift = 2; break;
        case 125: shift = 64; break;
        case 126: shift = 128; break;
        case 127: shift = 37; break;
        case 128: shift = 20; break;
        case 129: shift = 7; break;
        case 130: shift = 5; break;
        case 131: shift = 164; break;
        case 132: shift = 141; break;
        case 133: shift = 28; break;
        case 134: shift = 110; break;
        case 135: shift = 33; break;
        case 136: shift = 15; break;
        case 137: shift = 169; break;
        case 138: shift = 206; break;
        case 139: shift = 188; break;
        case 140: shift = 209; break;
        case 141: shift = 152; break;
        case 142: shift = 155; break;
        case 143: shift = 171; break;
        case 144: shift = 21; break;
        case 145: shift = 30; break;
        case 146: shift = 200; break;
        case 147: shift = 38; break;
        case 148: shift = 166; break;
        case 149: shift = 212; break;
        case 150: shift = 29; break;
        case 151: shift = 241; break;
        case 152: shift = 137; break;
        case 153: shift = 106; break;
        case 154: shift = 180; break;
        case 155: shift = 247; break;
        case 156: shift = 10; break;
        case 157: shift = 220; break;
        case 158: shift = 4; break;
        case 159: shift = 223; break;
        case 160: shift = 181; break;
        case 161: shift = 121; break;
        case 162: shift = 138; break;
        case 163: shift = 84; break;
        case 164: shift = 235; break;
        case 165: shift = 183; break;
        case 166: shift = 250; break;
        case 167: shift = 134; break;
        case 168: shift = 9; break;
        case 169: shift = 80; break;
        case 170: shift = 114; break;
        case 171: shift = 94; break;
        case 172: shift = 224; break;
        case 173: shift = 52; break;
        case 174: shift = 187; break;
        case 175: shift = 230; break;
        case 176: shift = 167; break;
        case 177: shift = 0; break;
        case 178: shift = 120; break;
        case 179: shift = 79; break;
        case 180: shift = 190; break;
        case 181: shift = 96; break;
        case 182: shift = 144; break;
        case 183: shift = 50; break;
        case 184: shift = 67; break;
        case 185: shift = 123; break;
        case 186: shift = 179; break;
        case 187: shift = 178; break;
        case 188: shift = 240; break;
        case 189: shift = 103; break;
        case 190: shift = 243; break;
        case 191: shift = 189; break;
        case 192: shift = 132; break;
        case 193: shift = 59; break;
        case 194: shift = 133; break;
        case 195: shift = 55; break;
        case 196: shift = 214; break;
        case 197: shift = 72; break;
        case 198: shift = 6; break;
        case 199: shift = 115; break;
        case 200: shift = 173; break;
        case 201: shift = 215; break;
        case 202: shift = 139; break;
        case 203: shift = 149; break;
        case 204: shift = 157; break;
        case 205: shift = 184; break;
        case 206: shift = 91; break;
        case 207: shift = 25; break;
        case 208: shift = 81; break;
        case 209: shift = 218; break;
        case 210: shift = 125; break;
        case 211: shift = 135; break;
        case 212: shift = 213; break;
        case 213: shift = 46; break;
        case 214: shift = 207; break;
        case 215: shift = 83; break;
        case 216: shift = 86; break;
        case 217: shift = 150; break;
        case 218: shift = 63; break;
        case 219: shift = 44; break;
        case 220: shift = 156; break;
        case 221: shift = 124; break;
        case 222: shift = 12; break;
        case 223: shift = 17; break;
        case 224: shift = 104; break;
        case 225: shift = 39; break;
        case 226: shift = 78; break;
        case 227: shift = 231; break;
        case 228: shift = 122; break;
        case 229: shift = 228; break;
        case 230: shift = 229; break;
        case 231: shift = 196; break;
        case 232: shift = 65; break;
        case 233: shift = 234; break;
        case 234: shift = 116; break;
        case 235: shift = 222; break;
        case 236: shift = 119; break;
        case 237: shift = 193; break;
        case 238: shift = 242; break;
        case 239: shift = 199; break;
        case 240: shift = 254; break;
        case 241: shift = 217; break;
        case 242: shift = 24; break;
        case 243: shift = 192; break;
        case 244: shift = 191; break;
        case 245: shift = 219; break;
        case 246: shift = 42; break;
        case 247: shift = 111; break;
        case 248: shift = 182; break;
        case 249: shift = 208; break;
        case 250: shift = 118; break;
        case 251: shift = 126; break;
        case 252: shift = 170; break;
        case 253: shift = 145; break;
        case 254: shift = 140; break;
        default: shift = 57; break;
      }
      int mixed = seed ^ key;
      // The low byte of seed ^ key, minus shift and wrapped into 0–255, starts the key for even
      // positions, and the second byte does the same for odd positions. For example, mixed 0x1234
      // with shift 0x40 gives evenKey 0x34 - 0x40 = -12, so 244, and oddKey 0x12 - 0x40 = -46, so
      // 210.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys. After each character is XORed, its key
      // is rotated right by 3 within 8 bits and XORed with the decoded character, so each output
      // depends on all earlier characters of the same parity. For example, a key of 0x01 rotates
      // to 0x20.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for this slot return the same instance without
      // decoding.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Rethrows ex without wrapping it. T is inferred as RuntimeException at call sites, and the cast
   * to T is erased, so checked exceptions pass through. The RuntimeException return type lets
   * callers write throw sneakyThrow(t), so the compiler treats that path as ending; the method
   * itself never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
    throw (T) ex;
  }
}
