/*
 * Runs startup-time checks for the IDE: it compares a Context handle with the current one, maps
 * license info and license flags to a StartupStatus, picks which consent dialog to show, builds an
 * about-text line and filters product plugins. Most operations are Method objects looked up
 * through ReflectionHelper by a numeric id and a 64-bit key, then called through invoke. Keys
 * travel either whole or split into a signed top byte and 56 low bits, and each call site derives
 * its own key by XOR with a constant. String constants stay masked in encryptedStrings and are
 * unmasked and cached on demand by decrypt. Many branches depend on whether
 * QuotaServiceSupport.logPrefix() returns null.
 */
package com.intellij.ide.confirm;

import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.license.Context;
import com.intellij.ide.license.LicenseCondition;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.license.status.StartupStatus;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.licensing.model.LicenseFlags;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Startup checks; most calls are resolved at runtime through {@link ReflectionHelper}.
 */
public final class StartupChecks {
  /**
   * Context built once during class initialization by a reflected factory method, from two
   * decrypted strings and the split key.
   */
  @NotNull
  public static final Context instance;
  /**
   * Masked string table that unpack fills with 26 entries; decrypt picks an entry by a 16-bit
   * index derived from its arguments.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache parallel to encryptedStrings, so each slot is unmasked at most once and
   * later calls return the same interned String.
   */
  private static final String[] decryptedStrings;

  static {
    try {
      // The derived key is split into its top byte, 0 to 255, and its low 56 bits, the same
      // two-part form that runStartup and the other byte-and-bits methods put back together.
      long seed = 10701030875018L;
      long key = seed ^ 0x596a10a73af7L;
      int keyByte = (int) (key >>> 56);
      long keyBits = key << 8 >>> 8;
      // The table must be filled and both arrays assigned before the first decrypt call below,
      // because decrypt reads encryptedStrings and writes decryptedStrings.
      String[] strings = new String[26];
      // The second unpack call continues at the slot count returned by the first, so the two
      // packed sources fill one contiguous array.
      int count = unpack("", 4, 88, strings, 0);
      unpack("", 24, 91, strings, count);
      encryptedStrings = strings;
      decryptedStrings = new String[26];
      // Only the low 32 bits of the seed are passed to decrypt, since decrypt takes an int key.
      Object[] args = ReflectionHelper.args(decrypt(2027652900 - 8764, 2027652900 - 10063, (int) seed),
                                            decrypt(2027652900 - 8765, -2027652900 - -18703, (int) seed),
                                            (byte) keyByte, keyBits);
      Method factory = ReflectionHelper.method(-2584499146011346429L, seed);
      // A null target makes invoke treat the factory as a static method.
      instance = (Context) invoke(null, args, factory);
    } catch (Throwable t) {
      // Any failure here aborts initialization of the class, so every later use of StartupChecks
      // fails as well.
      throw rethrow(t);
    }
  }

  /**
   * Runs the dialog step between two calls of the same reflected static method with the same state
   * key; the finally block makes the second call and then passes releaseKey to the object it
   * returns, even when the dialog step throws.
   */
  public static void runStartup(byte keyByte, long keyBits, ActionHost host) {
    try {
      // Rebuilds the 64-bit key: the byte fills bits 56 to 63 and keyBits << 8 >>> 8 clears
      // keyBits' own top byte first. For example, keyByte 1 and keyBits 0xFF00000000000005 give
      // 0x0100000000000005.
      long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
      // Each derived key is split back into byte and bits only when the reflected callee takes
      // that two-part form; releaseKey is passed whole.
      long stateKey = key ^ 0x65db793e3893L;
      int stateByte = (int) (stateKey >>> 56);
      long stateBits = stateKey << 8 >>> 8;
      long dialogKey = key ^ 0x553a2fc64824L;
      int dialogByte = (int) (dialogKey >>> 56);
      long dialogBits = dialogKey << 8 >>> 8;
      long releaseKey = key ^ 0x782b4762c593L;
      invoke(null, ReflectionHelper.args((byte) stateByte, stateBits),
             ReflectionHelper.method(992918894803564109L, key));
      try {
        String expected = decrypt(-183891210 - -(char) -21484, -183891210 - -(char) -14384, (int) key);
        String actual = (String) invoke(null,
                                        ReflectionHelper.args(decrypt(-183891210 - -(char) -21483,
                                                                      183891210 - (char) -20931, (int) key)),
                                        ReflectionHelper.method(945255420537020171L, key));
        // A case-insensitive match between the decrypted constant and the reflected lookup selects
        // ConsentDialogs; any other result, including null, selects FallbackConsent. The same
        // reflected method is then invoked on whichever instance was chosen.
        Object dialogs = expected.equalsIgnoreCase(actual) ? new ConsentDialogs() : new FallbackConsent();
        invoke(dialogs, ReflectionHelper.args((byte) dialogByte, dialogBits, host),
               ReflectionHelper.method(1137798727069030033L, key));
      } finally {
        // The state object is fetched again here rather than kept from the first call, so the
        // release step runs even if that first call's result was never stored.
        Object state = invoke(null, ReflectionHelper.args((byte) stateByte, stateBits),
                              ReflectionHelper.method(992918894803564109L, key));
        invoke(state, ReflectionHelper.args(releaseKey), ReflectionHelper.method(992743466045778185L, key));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Scans Window.getWindows() and returns true at the first window that is a visible Frame. With
   * no windows, or when logPrefix returns null, the result is false.
   */
  public static boolean hasVisibleFrame(long key) {
    String followup = QuotaServiceSupport.logPrefix();
    Window[] windows = Window.getWindows();
    int i = 0;
    while (i < windows.length) {
      Window window = windows[i];
      if (followup == null) break;
      if (key < 0L) continue;
      // Windows that are not Frame instances, such as dialogs, are skipped even when visible.
      if (window instanceof Frame && window.isVisible()) {
        return true;
      }
      i++;
    }
    return false;
  }

  /**
   * Reads whether StartupUtil.isInitialStart has completed. The key arguments are reassembled but
   * take no part in the result.
   */
  public static boolean isInitialStartCompleted(byte keyByte, long keyBits) {
    long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
    String followup = QuotaServiceSupport.logPrefix();
    CompletableDeferred<?> initialStart = StartupUtil.isInitialStart;
    // When logPrefix returns a non-null value and the deferred is not set, the answer is false
    // without touching it.
    if (followup != null && initialStart == null) {
      return false;
    }
    boolean completed = initialStart.isCompleted();
    // With a null logPrefix the completion state is returned as is; otherwise it is negated.
    if (followup == null) return completed;
    return !completed;
  }

  /**
   * Compares context by reference with a value read from a reflected static field, not with
   * equals.
   */
  public static boolean isHandleReady(@NotNull Context context, long key) {
    try {
      String followup = QuotaServiceSupport.logPrefix();
      Object current = followup;
      // The null check on context and the static field read run only for a positive key.
      if (key > 0L) {
        if (followup != null && context == null) {
          invoke(null, ReflectionHelper.args(0), ReflectionHelper.method(8164217068446968397L, key));
        }
        current = ReflectionHelper.field(8160733694105396627L, key).get(null);
      }
      return context == (Context) current;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Accepts either of two tests: a case-insensitive match between a decrypted constant and a
   * reflected lookup, or, when that fails and logPrefix is non-null, a reflected check on context,
   * host and checkKey.
   */
  public static boolean matchesIdentity(@NotNull Context context, @NotNull ActionHost host, byte keyByte, long keyBits) {
    try {
      long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
      long checkKey = key ^ 0x376de467bb7cL;
      String followup = QuotaServiceSupport.logPrefix();
      // Null arguments are passed to a reflected failure method with indices 1 and 2, the same
      // index range that throwFormattedError handles.
      if (context == null) {
        invoke(null, ReflectionHelper.args(1), ReflectionHelper.method(2903797428189344588L, key));
      }
      if (keyByte >= 0 && host == null) {
        invoke(null, ReflectionHelper.args(2), ReflectionHelper.method(2903797428189344588L, key));
      }
      String expected = decrypt(-557047500 - -28506, -557047500 - -(char) -30405, (int) key);
      String actual = (String) invoke(null,
                                      ReflectionHelper.args(decrypt(-557047500 - -28507,
                                                                    -557047500 - -(char) -32542, (int) key)),
                                      ReflectionHelper.method(3069343646527076493L, key));
      boolean matches = expected.equalsIgnoreCase(actual);
      // A null logPrefix stops here and returns the plain string comparison, so the second check
      // is never made.
      if (followup == null || matches) return matches;
      return (Boolean) invoke(null, ReflectionHelper.args(context, checkKey, host),
                              ReflectionHelper.method(2989817236369704446L, key));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks host for its current Context and compares it with context through equals, then may ask
   * host for a second, reflected match test. Which value comes back, and whether it is negated,
   * depends on the sign of key and on logPrefix.
   */
  public static boolean isHandleFor(@NotNull Context context, @NotNull long key, @NotNull ActionHost host) {
    try {
      long currentKey = key ^ 0x3181f477d3faL;
      int currentByte = (int) (currentKey >>> 56);
      long currentBits = currentKey << 8 >>> 8;
      long matchKey = key ^ 0x55f50ceaad41L;
      String followup = QuotaServiceSupport.logPrefix();
      if (context == null) {
        invoke(null, ReflectionHelper.args(3), ReflectionHelper.method(-7840649244006643664L, key));
      }
      if (key >= 0L && host == null) {
        invoke(null, ReflectionHelper.args(4), ReflectionHelper.method(-7840649244006643664L, key));
      }
      // The host call receives the top byte and low 56 bits of currentKey, in the same split form
      // as the other byte-and-bits calls.
      Context current = (Context) invoke(host, ReflectionHelper.args((byte) currentByte, currentBits),
                                         ReflectionHelper.method(-7856901766614942079L, key));
      boolean same = context.equals(current);
      // For a non-negative key and non-null logPrefix, equal contexts return false right away;
      // unequal ones fall back to the host's reflected match test, and its result is negated at
      // the end.
      if (key >= 0L && followup != null) {
        if (same) return false;
        same = (Boolean) invoke(host, ReflectionHelper.args(matchKey, context),
                                ReflectionHelper.method(-7803374475727848208L, key));
      }
      if (followup == null) return same;
      return !same;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks host for the LicenseInfo of context and returns the Boolean from a reflected check on
   * that info, called with validKey.
   */
  public static boolean checkRequest(@NotNull long key, @NotNull Context context, @NotNull ActionHost host) {
    try {
      long infoKey = key ^ 0x7f4eb4f0e93fL;
      long validKey = key ^ 0x51cccf13baecL;
      String followup = QuotaServiceSupport.logPrefix();
      if (context == null) {
        invoke(null, ReflectionHelper.args(5), ReflectionHelper.method(3913913513670225233L, key));
      }
      Object value = host;
      // For a key of zero or below the host call is skipped, and the host itself is then cast to
      // LicenseInfo.
      if (key > 0L) {
        if (followup != null && host == null) {
          invoke(null, ReflectionHelper.args(6), ReflectionHelper.method(3913913513670225233L, key));
        }
        value = invoke(host, ReflectionHelper.args(context, infoKey),
                       ReflectionHelper.method(4003871432607836142L, key));
      }
      LicenseInfo info = (LicenseInfo) value;
      Object result = info;
      if (key >= 0L) {
        // A missing LicenseInfo gives false instead of a failure when logPrefix is non-null.
        if (followup != null && info == null) return false;
        result = invoke(info, ReflectionHelper.args(validKey), ReflectionHelper.method(4032022842249392974L, key));
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Maps the host's current Context, its LicenseInfo and the info's LicenseFlags to one
   * StartupStatus read from reflected static fields. The checks run in a fixed order and the first
   * one that matches decides, so reordering them changes which status wins when several flags are
   * set. A missing context, info or flags object yields the same field as each other. When a field
   * read returns null, the index for that step, 8 to 17, goes to a reflected failure method before
   * the null is returned.
   */
  @NotNull
  static StartupStatus resolveDescriptor(@NotNull long key, @NotNull ActionHost host) {
    try {
      long contextKey = key ^ 0x25e5fefa5215L;
      int contextByte = (int) (contextKey >>> 56);
      long contextBits = contextKey << 8 >>> 8;
      long infoKey = key ^ 0x3bdf31bcdb1L;
      long infoCheckKey = key ^ 0x55a85084bc23L;
      int infoCheckByte = (int) (infoCheckKey >>> 56);
      long infoCheckBits = infoCheckKey << 8 >>> 8;
      long flagsKey = key ^ 0x4483fa9696c1L;
      long firstFlagKey = key ^ 0x40046177e7eL;
      long secondFlagKey = key ^ 0x2a1fd1cee5fbL;
      long thirdFlagKey = key ^ 0x73db03fa50bfL;
      int thirdFlagByte = (int) (thirdFlagKey >>> 56);
      long thirdFlagBits = thirdFlagKey << 8 >>> 8;
      long fourthFlagKey = key ^ 0x485ffede3f61L;
      int fourthFlagByte = (int) (fourthFlagKey >>> 56);
      long fourthFlagBits = fourthFlagKey << 8 >>> 8;
      long fifthFlagKey = key ^ 0x352d19f64409L;
      int fifthFlagByte = (int) (fifthFlagKey >>> 56);
      long fifthFlagBits = fifthFlagKey << 8 >>> 8;
      String followup = QuotaServiceSupport.logPrefix();
      StartupStatus status;
      // Index 7 covers a null host; the later indices 8 to 17 each belong to one status branch
      // below.
      if (followup != null && host == null) {
        invoke(null, ReflectionHelper.args(7), ReflectionHelper.method(1359945704927201759L, key));
      }
      Context context = (Context) invoke(host, ReflectionHelper.args((byte) contextByte, contextBits),
                                         ReflectionHelper.method(1376334693318492014L, key));
      Object value = context;
      if (key > 0L) {
        // No current Context yields the fallback status at once, without asking for LicenseInfo.
        if (context == null) {
          status = (StartupStatus) ReflectionHelper.field(1360062347123343720L, key).get(null);
          if (status == null) {
            invoke(null, ReflectionHelper.args(8), ReflectionHelper.method(1359945704927201759L, key));
          }
          return status;
        }
        value = invoke(host, ReflectionHelper.args(context, infoKey),
                       ReflectionHelper.method(1377792701533487968L, key));
      }
      LicenseInfo info = (LicenseInfo) value;
      if (key > 0L && followup != null && info == null) {
        status = (StartupStatus) ReflectionHelper.field(1360062347123343720L, key).get(null);
        if (status == null) {
          invoke(null, ReflectionHelper.args(9), ReflectionHelper.method(1359945704927201759L, key));
        }
        return status;
      }
      // A true result from the info check returns its own status before the flags are read at all.
      if (followup != null) {
        if ((Boolean) invoke(info, ReflectionHelper.args((byte) infoCheckByte, infoCheckBits),
                             ReflectionHelper.method(1404953753512307476L, key))) {
          status = (StartupStatus) ReflectionHelper.field(1359021416295645104L, key).get(null);
          if (status == null) {
            invoke(null, ReflectionHelper.args(10), ReflectionHelper.method(1359945704927201759L, key));
          }
          return status;
        }
      }
      // The flags object is read once and reused for every flag test below.
      LicenseFlags flags = (LicenseFlags) invoke(info, ReflectionHelper.args(flagsKey),
                                                 ReflectionHelper.method(1213070402757749682L, key));
      Object flagValue = flags;
      if (key > 0L) {
        if (followup != null && flags == null) {
          status = (StartupStatus) ReflectionHelper.field(1360062347123343720L, key).get(null);
          if (status == null) {
            invoke(null, ReflectionHelper.args(11), ReflectionHelper.method(1359945704927201759L, key));
          }
          return status;
        }
        flagValue = invoke(flags, ReflectionHelper.args(firstFlagKey),
                           ReflectionHelper.method(1198331140253695440L, key));
      }
      boolean flag = (Boolean) flagValue;
      // The first four flag tests run only for a positive key and non-null logPrefix; a true test
      // returns its status. The fourth result is carried in flag to the next block.
      if (key > 0L && followup != null) {
        if (flag) {
          status = (StartupStatus) ReflectionHelper.field(1359080649616514046L, key).get(null);
          if (status == null) {
            invoke(null, ReflectionHelper.args(12), ReflectionHelper.method(1359945704927201759L, key));
          }
          return status;
        }
        flag = (Boolean) invoke(flags, ReflectionHelper.args(secondFlagKey),
                                ReflectionHelper.method(1379236176530141204L, key));
        if (flag) {
          status = (StartupStatus) ReflectionHelper.field(1359256209182645750L, key).get(null);
          if (status == null) {
            invoke(null, ReflectionHelper.args(13), ReflectionHelper.method(1359945704927201759L, key));
          }
          return status;
        }
        flag = (Boolean) invoke(flags, ReflectionHelper.args((byte) thirdFlagByte, thirdFlagBits),
                                ReflectionHelper.method(1379307320213438911L, key));
        if (flag) {
          status = (StartupStatus) ReflectionHelper.field(1359231061213765931L, key).get(null);
          if (status == null) {
            invoke(null, ReflectionHelper.args(14), ReflectionHelper.method(1359945704927201759L, key));
          }
          return status;
        }
        flag = (Boolean) invoke(flags, ReflectionHelper.args((byte) fourthFlagByte, fourthFlagBits),
                                ReflectionHelper.method(1379867438876600291L, key));
      }
      // With a non-null logPrefix the fourth flag picks its status here, and otherwise the fifth
      // flag is read; with a null logPrefix the value already in flag goes straight to the final
      // test.
      if (followup != null) {
        if (flag) {
          status = (StartupStatus) ReflectionHelper.field(1359367609298380042L, key).get(null);
          if (status == null) {
            invoke(null, ReflectionHelper.args(15), ReflectionHelper.method(1359945704927201759L, key));
          }
          return status;
        }
        flag = (Boolean) invoke(flags, ReflectionHelper.args((byte) fifthFlagByte, fifthFlagBits),
                                ReflectionHelper.method(1379435186737181452L, key));
      }
      if (flag) {
        status = (StartupStatus) ReflectionHelper.field(1359384355236299560L, key).get(null);
        if (status == null) {
          invoke(null, ReflectionHelper.args(16), ReflectionHelper.method(1359945704927201759L, key));
        }
        return status;
      }
      // Reached only when no earlier test returned, so this field is the default status.
      status = (StartupStatus) ReflectionHelper.field(1359123625690075059L, key).get(null);
      if (key >= 0L && status == null) {
        invoke(null, ReflectionHelper.args(17), ReflectionHelper.method(1359945704927201759L, key));
      }
      return status;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads a reflected Boolean from the Application instance. With a null logPrefix that Boolean is
   * returned as is; otherwise false gives true, and true gives the result of a reflected int
   * lookup compared with zero.
   */
  public static boolean isHeadlessMode(byte keyByte, long keyBits) {
    try {
      long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
      long countKey = key ^ 0x780d69973ebL;
      String followup = QuotaServiceSupport.logPrefix();
      Application application = ApplicationManager.getApplication();
      boolean flag = (Boolean) invoke(application, ReflectionHelper.noArgs(),
                                      ReflectionHelper.method(4097573584278233082L, key));
      if (followup == null) return flag;
      if (!flag) return true;
      return (Integer) invoke(null, ReflectionHelper.args(countKey),
                              ReflectionHelper.method(4240563604098383468L, key)) != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Fetches a current value through one reflected static method, using sourceKey, and lets a
   * second reflected method compare it with context, using compareKey.
   */
  public static boolean isSameHandle(@NotNull Context context, long key) {
    try {
      long sourceKey = key ^ 0x591f08939786L;
      long compareKey = key ^ 0x14ffa53e3098L;
      if (context == null) {
        invoke(null, ReflectionHelper.args(18), ReflectionHelper.method(-6806246163328288117L, key));
      }
      Object current = invoke(null, ReflectionHelper.args(sourceKey),
                              ReflectionHelper.method(-6641584140095880341L, key));
      return (Boolean) invoke(null, ReflectionHelper.args(compareKey, current, context),
                              ReflectionHelper.method(-6854113796711684500L, key));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the reflected activity flag of context when logPrefix is null. Otherwise an inactive
   * context or a null condition gives false, and an active one gives the negation of the
   * condition's reflected Boolean.
   */
  public static boolean checkConsent(@Nullable long key, @Nullable @NotNull LicenseCondition condition,
                                     @NotNull Context context) {
    try {
      long activeKey = key ^ 0xc8b9fd601c9L;
      int activeByte = (int) (activeKey >>> 56);
      long activeBits = activeKey << 8 >>> 8;
      long conditionKey = key ^ 0x53c33dc42652L;
      int conditionByte = (int) (conditionKey >>> 56);
      long conditionBits = conditionKey << 8 >>> 8;
      String followup = QuotaServiceSupport.logPrefix();
      if (followup != null && context == null) {
        invoke(null, ReflectionHelper.args(19), ReflectionHelper.method(-7992957144757597677L, key));
      }
      boolean active = (Boolean) invoke(context, ReflectionHelper.args((byte) activeByte, activeBits),
                                        ReflectionHelper.method(-7989872546105981305L, key));
      if (followup == null) return active;
      if (!active) return false;
      Object value = condition;
      if (key >= 0L) {
        if (condition == null) return false;
        value = invoke(condition, ReflectionHelper.args((byte) conditionByte, conditionBits),
                       ReflectionHelper.method(-7837165337126473633L, key));
      }
      // The condition's result is inverted, so a condition that reports true blocks the consent.
      return !(Boolean) value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds one line of text from the host's data, with the IDE version name as fallback, truncates
   * it to 24 characters plus a decrypted suffix when it is longer than 25, and formats it into a
   * decrypted template through a reflected formatter.
   */
  @Nls
  @NotNull
  static String buildAboutText(@NotNull ActionHost host, long key) {
    try {
      long nameKey = key ^ 0x2ed9217c1b4bL;
      int nameByte = (int) (nameKey >>> 56);
      long nameBits = nameKey << 8 >>> 8;
      long formatKey = key ^ 0x1892e5d20021L;
      String followup = QuotaServiceSupport.logPrefix();
      Object value = host;
      // With a null logPrefix none of these calls run and text becomes the host itself, cast to
      // String.
      if (followup != null) {
        if (host == null) {
          invoke(null, ReflectionHelper.args(20), ReflectionHelper.method(6593679238128681089L, key));
        }
        Object source = invoke(host, ReflectionHelper.args((byte) nameByte, nameBits),
                               ReflectionHelper.method(6505364038758512176L, key));
        Object wrapped = invoke(null, ReflectionHelper.args(source), ReflectionHelper.method(6538835401139828334L, key));
        // The mapping function runs only if the wrapped value is present; it asks host to turn
        // that Context into a String, with a fixed key of its own.
        Object mapped = invoke(wrapped, ReflectionHelper.args((Function<Context, String>) context -> {
          try {
            long lambdaKey = 3624496499247L;
            return (String) invoke(host, ReflectionHelper.args(context),
                                   ReflectionHelper.method(-8621950818818186618L, lambdaKey));
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }), ReflectionHelper.method(6538905633712708087L, key));
        // The Supplier is passed in as the alternative value and reads ApplicationInfoImpl's
        // version name.
        value = invoke(mapped,
                       ReflectionHelper.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName()),
                       ReflectionHelper.method(6593748185675029517L, key));
      }
      String text = (String) value;
      // First an emptiness flag, later the text length, and finally the first decrypt argument.
      int selector = StringUtil.isEmptyOrSpaces(text) ? 1 : 0;
      if (followup != null) {
        // Blank or empty text is replaced by a decrypted fallback, which for a positive key is
        // also run through the formatter with an empty argument array.
        if (selector != 0) {
          String fallback = decrypt(-274722720 - -(char) -11547, 274722720 - 28606, (int) key);
          if (key < 0L) return fallback;
          fallback = (String) invoke(null, ReflectionHelper.args(fallback, formatKey, new Object[0]),
                                     ReflectionHelper.method(6458453542522741817L, key));
          if (fallback == null) {
            invoke(null, ReflectionHelper.args(21), ReflectionHelper.method(6593679238128681089L, key));
          }
          return fallback;
        }
        // A key of zero or below returns the text unformatted.
        if (key <= 0L) return text;
        selector = text.length();
      }
      // 25 is the longest text kept whole. A 30-character text keeps its first 24 characters and
      // gets the decrypted suffix, while a 25-character text is kept unchanged.
      int salt = 25;
      if (key >= 0L) {
        if (selector > salt) {
          text = text.substring(0, 24) + decrypt(-274722720 - -(char) -11548, 274722720 - (char) -4762, (int) key);
        }
        selector = -274722720 - -(char) -11545;
        salt = -274722720 - -(char) -23807;
      }
      // For a negative key, selector and salt are never reassigned, so decrypt is called with
      // whatever values they already hold.
      String result = decrypt(selector, salt, (int) key);
      if (key < 0L) return result;
      // With a null logPrefix, index 1 goes to the failure method and the unformatted template is
      // returned.
      if (followup == null) {
        invoke(null, ReflectionHelper.args(1), ReflectionHelper.method(6593679238128681089L, key));
        return result;
      }
      // The possibly truncated text is the single format argument.
      result = (String) invoke(null, ReflectionHelper.args(result, formatKey, new Object[]{text}),
                               ReflectionHelper.method(6458453542522741817L, key));
      if (result == null) {
        invoke(null, ReflectionHelper.args(22), ReflectionHelper.method(6593679238128681089L, key));
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Keeps every installed plugin that has a product code. When logPrefix is non-null, enabled
   * plugins are left out as well, so only disabled ones remain.
   */
  @NotNull
  public static @Unmodifiable List<IdeaPluginDescriptor> getDisabledProductPlugins(long key) {
    try {
      List<IdeaPluginDescriptor> plugins = ContainerUtil.filter(PluginManager.getPlugins(), descriptor -> {
        long filterKey = 51153368830749L;
        String followup = QuotaServiceSupport.logPrefix();
        // The enabled test comes first, so for a non-null logPrefix an enabled plugin is dropped
        // whatever its product code.
        if (followup != null && descriptor.isEnabled()) {
          return false;
        }
        return descriptor.getProductCode() != null;
      });
      // Index 23 is reported only for a positive key when the filter returns null.
      if (key > 0L && plugins == null) {
        invoke(null, ReflectionHelper.args(23), ReflectionHelper.method(-7097351740987308415L, key));
      }
      return plugins;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Turns on the non-commercial trace-data permission in LocalConsentOptions, but only when the
   * TraceConsentManager instance reports that trace consent can be collected.
   */
  public static void enableTraceCollection(long key) {
    String followup = QuotaServiceSupport.logPrefix();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    // A null manager ends the method quietly only when key is positive and logPrefix is non-null.
    if (key > 0L && followup != null && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  /**
   * Throws the failure for the null check with the given index; indices 8-17 and 21-23 use
   * {@link IllegalStateException}, all others {@link IllegalArgumentException}.
   */
  private static void throwFormattedError(int index) {
    long key = 81461422907759L;
    String followup = QuotaServiceSupport.logPrefix();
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
        format = decrypt(1221834540 - 23852, 1221834540 - 27704, (int) key);
        break;
      default:
        format = decrypt(1221834540 - 23849, -1221834540 - -18308, (int) key);
        break;
    }
    // With a non-null logPrefix, the array size matches the slots the switches below write: 2 for
    // the IllegalStateException group, whose third-slot branch breaks without writing, and 3 for
    // every other index.
    int size;
    if (followup == null) {
      size = index;
    } else {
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
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] fmtArgs = new Object[size];
    // The first argument is chosen by group: indices 2, 4, 6, 7 and 20 share one string, the
    // IllegalStateException group a second, 18 and 19 a third, and all others a fourth.
    if (followup != null) {
      switch (index) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 20:
          fmtArgs[0] = decrypt(1221834540 - 23846, 1221834540 - 15956, (int) key);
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
          fmtArgs[0] = decrypt(1221834540 - 23845, 1221834540 - (char) -24655, (int) key);
          break;
        case 18:
        case 19:
          fmtArgs[0] = decrypt(1221834540 - 23848, -1221834540 - -27470, (int) key);
          break;
        default:
          fmtArgs[0] = decrypt(1221834540 - 23851, 1221834540 - 31956, (int) key);
          break;
      }
    }
    // Without the flow flag each branch falls through to the next one.
    switch (index) {
      default:
        fmtArgs[1] = decrypt(1221834540 - 23847, 1221834540 - (char) -30289, (int) key);
        if (followup != null) break;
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
        fmtArgs[1] = decrypt(1221834540 - 23826, -1221834540 - -(char) -31760, (int) key);
        if (followup != null) break;
      case 21:
      case 22:
        fmtArgs[1] = decrypt(1221834540 - 23825, 1221834540 - (char) -30517, (int) key);
        if (followup != null) break;
      case 23:
        fmtArgs[1] = decrypt(1221834540 - 23828, 1221834540 - 29757, (int) key);
    }
    // With a non-null logPrefix, indices 1 to 7, 18, 19 and 20 each get their own third argument
    // and the remaining indices outside the IllegalStateException group use the default. For
    // example, index 3 takes its value from the case 3 branch and index 0 from default.
    switch (index) {
      default:
        fmtArgs[2] = decrypt(1221834540 - 23827, 1221834540 - 15406, (int) key);
        if (followup != null) break;
      case 1:
      case 2:
        fmtArgs[2] = decrypt(1221834540 - 23822, -1221834540 - -30391, (int) key);
        if (followup != null) break;
      case 3:
      case 4:
        fmtArgs[2] = decrypt(1221834540 - 23821, -1221834540 - -15402, (int) key);
        if (followup != null) break;
      case 5:
      case 6:
        fmtArgs[2] = decrypt(1221834540 - 23824, 1221834540 - (char) -29150, (int) key);
        if (followup != null) break;
      case 7:
        fmtArgs[2] = decrypt(1221834540 - 23823, 1221834540 - 29060, (int) key);
        if (followup != null) break;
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
        // The IllegalStateException group stops here without writing a third slot, which fits its
        // two-element array.
        if (followup != null) break;
      case 18:
      case 19:
        fmtArgs[2] = decrypt(1221834540 - 23834, 1221834540 - 28931, (int) key);
        if (followup != null) break;
      case 20:
        fmtArgs[2] = decrypt(1221834540 - 23833, -1221834540 - -(char) -30624, (int) key);
    }
    // Formats with the chosen template, so the template's placeholders must match the two or three
    // filled slots.
    String message = String.format(format, fmtArgs);
    RuntimeException exception;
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
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  /**
   * Splits a packed table into chunks (the first of the given length, each later one prefixed by its
   * length) and unmasks every chunk into {@code target}, starting at {@code count}.
   */
  private static int unpack(String packed, int firstLength, int mask, String[] target, int count) {
    // The first chunk's length comes from the caller; after each chunk, the next character in
    // packed gives the length of the following chunk. The loop ends when the position reaches the
    // end of packed.
    int length = packed.length();
    int chunkLength = firstLength;
    int position = 0;
    while (true) {
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      // Each character is XORed with mask ^ salt, where salt cycles through seven values by
      // position. With mask 88, position 0 uses 88 ^ 81 = 9, and position 7 uses the same value.
      do {
        int salt;
        switch (j % 7) {
          case 0:
            salt = 81;
            break;
          case 1:
            salt = 34;
            break;
          case 2:
            salt = 33;
            break;
          case 3:
            salt = 12;
            break;
          case 4:
            salt = 17;
            break;
          case 5:
            salt = 88;
            break;
          default:
            salt = 82;
            break;
        }
        chars[j] = (char) (chars[j] ^ (mask ^ salt));
      } while (++j < chars.length);
      // Interning makes equal table entries share one String instance.
      target[count++] = new String(chars).intern();
      position += chunkLength;
      if (position >= length) {
        // Returns the next free slot, so a second call can continue the same array.
        return count;
      }
      chunkLength = packed.charAt(position);
      position++;
    }
  }

  /**
   * Unmasks the table entry chosen by selector and key, caches it, and returns the cached String
   * on later calls with the same index. salt and key set the starting states of two 8-bit streams,
   * one for even positions and one for odd.
   */
  private static String decrypt(int selector, int salt, int key) {
    // Only the low 16 bits survive the mask, so the index lies in 0 to 65535, and callers must
    // choose selectors that land inside the 26-slot table.
    int index = (selector ^ key ^ 0xffffbb65) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first character selects one of 256 shift values; the table is
      // read before that character is itself unmasked below.
      switch (chars[0] & 0xff) {
        case 0: shift = 103; break;
        case 1: shift = 178; break;
        case 2: shift = 246; break;
        case 3: shift = 0; break;
        case 4: shift = 248; break;
        case 5: shift = 151; break;
        case 6: shift = 67; break;
        case 7: shift = 26; break;
        case 8: shift = 114; break;
        case 9: shift = 69; break;
        case 10: shift = 137; break;
        case 11: shift = 202; break;
        case 12: shift = 95; break;
        case 13: shift = 234; break;
        case 14: shift = 132; break;
        case 15: shift = 223; break;
        case 16: shift = 58; break;
        case 17: shift = 230; break;
        case 18: shift = 147; break;
        case 19: shift = 12; break;
        case 20: shift = 142; break;
        case 21: shift = 182; break;
        case 22: shift = 209; break;
        case 23: shift = 113; break;
        case 24: shift = 196; break;
        case 25: shift = 192; break;
        case 26: shift = 150; break;
        case 27: shift = 198; break;
        case 28: shift = 79; break;
        case 29: shift = 226; break;
        case 30: shift = 106; break;
        case 31: shift = 207; break;
        case 32: shift = 72; break;
        case 33: shift = 220; break;
        case 34: shift = 65; break;
        case 35: shift = 174; break;
        case 36: shift = 105; break;
        case 37: shift = 76; break;
        case 38: shift = 9; break;
        case 39: shift = 81; break;
        case 40: shift = 123; break;
        case 41: shift = 128; break;
        case 42: shift = 206; break;
        case 43: shift = 125; break;
        case 44: shift = 20; break;
        case 45: shift = 41; break;
        case 46: shift = 249; break;
        case 47: shift = 73; break;
        case 48: shift = 74; break;
        case 49: shift = 97; break;
        case 50: shift = 84; break;
        case 51: shift = 218; break;
        case 52: shift = 53; break;
        case 53: shift = 31; break;
        case 54: shift = 177; break;
        case 55: shift = 29; break;
        case 56: shift = 152; break;
        case 57: shift = 173; break;
        case 58: shift = 180; break;
        case 59: shift = 23; break;
        case 60: shift = 87; break;
        case 61: shift = 124; break;
        case 62: shift = 242; break;
        case 63: shift = 203; break;
        case 64: shift = 240; break;
        case 65: shift = 139; break;
        case 66: shift = 134; break;
        case 67: shift = 32; break;
        case 68: shift = 34; break;
        case 69: shift = 224; break;
        case 70: shift = 191; break;
        case 71: shift = 119; break;
        case 72: shift = 11; break;
        case 73: shift = 217; break;
        case 74: shift = 205; break;
        case 75: shift = 86; break;
        case 76: shift = 13; break;
        case 77: shift = 211; break;
        case 78: shift = 109; break;
        case 79: shift = 100; break;
        case 80: shift = 121; break;
        case 81: shift = 55; break;
        case 82: shift = 235; break;
        case 83: shift = 162; break;
        case 84: shift = 25; break;
        case 85: shift = 164; break;
        case 86: shift = 78; break;
        case 87: shift = 85; break;
        case 88: shift = 146; break;
        case 89: shift = 111; break;
        case 90: shift = 52; break;
        case 91: shift = 175; break;
        case 92: shift = 204; break;
        case 93: shift = 112; break;
        case 94: shift = 46; break;
        case 95: shift = 229; break;
        case 96: shift = 140; break;
        case 97: shift = 189; break;
        case 98: shift = 187; break;
        case 99: shift = 227; break;
        case 100: shift = 145; break;
        case 101: shift = 16; break;
        case 102: shift = 80; break;
        case 103: shift = 7; break;
        case 104: shift = 197; break;
        case 105: shift = 157; break;
        case 106: shift = 49; break;
        case 107: shift = 89; break;
        case 108: shift = 138; break;
        case 109: shift = 194; break;
        case 110: shift = 212; break;
        case 111: shift = 251; break;
        case 112: shift = 130; break;
        case 113: shift = 219; break;
        case 114: shift = 253; break;
        case 115: shift = 102; break;
        case 116: shift = 63; break;
        case 117: shift = 71; break;
        case 118: shift = 131; break;
        case 119: shift = 129; break;
        case 120: shift = 38; break;
        case 121: shift = 238; break;
        case 122: shift = 231; break;
        case 123: shift = 133; break;
        case 124: shift = 239; break;
        case 125: shift = 127; break;
        case 126: shift = 1; break;
        case 127: shift = 59; break;
        case 128: shift = 181; break;
        case 129: shift = 48; break;
        case 130: shift = 60; break;
        case 131: shift = 154; break;
        case 132: shift = 47; break;
        case 133: shift = 159; break;
        case 134: shift = 245; break;
        case 135: shift = 215; break;
        case 136: shift = 110; break;
        case 137: shift = 8; break;
        case 138: shift = 75; break;
        case 139: shift = 144; break;
        case 140: shift = 35; break;
        case 141: shift = 221; break;
        case 142: shift = 126; break;
        case 143: shift = 61; break;
        case 144: shift = 120; break;
        case 145: shift = 108; break;
        case 146: shift = 104; break;
        case 147: shift = 116; break;
        case 148: shift = 118; break;
        case 149: shift = 250; break;
        case 150: shift = 27; break;
        case 151: shift = 90; break;
        case 152: shift = 143; break;
        case 153: shift = 171; break;
        case 154: shift = 45; break;
        case 155: shift = 33; break;
        case 156: shift = 88; break;
        case 157: shift = 185; break;
        case 158: shift = 161; break;
        case 159: shift = 228; break;
        case 160: shift = 37; break;
        case 161: shift = 70; break;
        case 162: shift = 254; break;
        case 163: shift = 117; break;
        case 164: shift = 10; break;
        case 165: shift = 225; break;
        case 166: shift = 243; break;
        case 167: shift = 169; break;
        case 168: shift = 68; break;
        case 169: shift = 233; break;
        case 170: shift = 62; break;
        case 171: shift = 77; break;
        case 172: shift = 17; break;
        case 173: shift = 155; break;
        case 174: shift = 232; break;
        case 175: shift = 176; break;
        case 176: shift = 44; break;
        case 177: shift = 43; break;
        case 178: shift = 50; break;
        case 179: shift = 4; break;
        case 180: shift = 135; break;
        case 181: shift = 14; break;
        case 182: shift = 214; break;
        case 183: shift = 167; break;
        case 184: shift = 51; break;
        case 185: shift = 188; break;
        case 186: shift = 28; break;
        case 187: shift = 153; break;
        case 188: shift = 183; break;
        case 189: shift = 91; break;
        case 190: shift = 199; break;
        case 191: shift = 213; break;
        case 192: shift = 237; break;
        case 193: shift = 193; break;
        case 194: shift = 56; break;
        case 195: shift = 222; break;
        case 196: shift = 42; break;
        case 197: shift = 141; break;
        case 198: shift = 6; break;
        case 199: shift = 94; break;
        case 200: shift = 163; break;
        case 201: shift = 64; break;
        case 202: shift = 165; break;
        case 203: shift = 149; break;
        case 204: shift = 22; break;
        case 205: shift = 39; break;
        case 206: shift = 92; break;
        case 207: shift = 160; break;
        case 208: shift = 30; break;
        case 209: shift = 190; break;
        case 210: shift = 101; break;
        case 211: shift = 170; break;
        case 212: shift = 2; break;
        case 213: shift = 19; break;
        case 214: shift = 82; break;
        case 215: shift = 156; break;
        case 216: shift = 66; break;
        case 217: shift = 122; break;
        case 218: shift = 168; break;
        case 219: shift = 241; break;
        case 220: shift = 115; break;
        case 221: shift = 18; break;
        case 222: shift = 24; break;
        case 223: shift = 93; break;
        case 224: shift = 184; break;
        case 225: shift = 186; break;
        case 226: shift = 99; break;
        case 227: shift = 107; break;
        case 228: shift = 247; break;
        case 229: shift = 216; break;
        case 230: shift = 136; break;
        case 231: shift = 244; break;
        case 232: shift = 255; break;
        case 233: shift = 158; break;
        case 234: shift = 172; break;
        case 235: shift = 40; break;
        case 236: shift = 21; break;
        case 237: shift = 252; break;
        case 238: shift = 236; break;
        case 239: shift = 195; break;
        case 240: shift = 208; break;
        case 241: shift = 5; break;
        case 242: shift = 83; break;
        case 243: shift = 57; break;
        case 244: shift = 210; break;
        case 245: shift = 96; break;
        case 246: shift = 98; break;
        case 247: shift = 3; break;
        case 248: shift = 148; break;
        case 249: shift = 179; break;
        case 250: shift = 15; break;
        case 251: shift = 54; break;
        case 252: shift = 201; break;
        case 253: shift = 200; break;
        case 254: shift = 166; break;
        default: shift = 36; break;
      }
      int mixed = salt ^ key;
      // Both 8-bit states are reduced by shift modulo 256. For example, a low byte of 10 and shift
      // 36 give -26, which wraps to 230.
      int low = (mixed & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      // Even and odd positions use separate states. After each character is unmasked, its state
      // becomes the 8-bit right rotation by 3 XOR that unmasked character, so every output
      // character depends on all earlier ones at the same parity. Rotating 1 gives 32.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[j]) & 0xff;
        }
      }
      // Slot writes are not synchronized; concurrent callers for the same index may each compute
      // and store the result.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /** Invokes the method and rethrows whatever the target threw. */
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping InvocationTargetException lets callers see the exception the reflected method
      // threw, not the reflection wrapper.
      throw e.getTargetException();
    }
  }

  /**
   * The unchecked cast to T is erased at runtime, so the original Throwable, checked or not, is
   * thrown unchanged. The RuntimeException return type only lets callers write throw rethrow(t) so
   * the compiler accepts the catch blocks.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
