/*
 * Opens modal IDE dialogs and runs request-and-response rounds around them. Nearly every step
 * calls a Method returned by h3.d, which is given a fixed constant plus the caller's long key,
 * with arguments packed by h3.a or h3.d. The void entry points either end in one reflective call
 * or build a DialogWrapper, hide the splash screen and call show(). The others return a
 * CompletableFuture whose setup finishes later on the Swing event thread. Null parameters are
 * reported with an index whose argument shape matches r(int), and messages and the title key come
 * from the string table a, which is turned into readable strings on demand and cached in b.
 */
package com.intellij.ide.r.L;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.r.J.r9;
import com.intellij.ide.reflect.h3;
import com.intellij.ide.reflect.rH;
import com.intellij.ide.reflect.rY;
import com.intellij.ide.reflect.rd;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Most calls are dispatched reflectively through lookups in {@link h3}, keyed by the long arguments.
 */
public final class S {
  /**
   * Raw table filled by the static initializer, which a(int, int, int) still transforms before
   * use; slots are picked by a computed index, not by their position in the code.
   */
  private static final String[] a;
  /**
   * Cache parallel to a: a null slot means that string has not been produced yet, and a(int, int,
   * int) fills it once and then returns it on every later call.
   */
  private static final String[] b;

  // Decodes the string table in two blocks; each chunk is prefixed by its length.
  static {
    // Shared by both blocks; count is never reset, so second-block chunks are stored after the
    // first-block ones, up to 15 in all.
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0012';
    // Starts at -1 because each round increments first: the first chunk begins at 0, and each
    // later chunk begins one past the length character in front of it.
    int position = -1;
    int key = 12;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 and is XORed with the block key; for example, with key 12
        // the char at index 9 takes 9 % 7 = 2, mask 14, so it is XORed with 12 ^ 14 = 2.
        switch (index % 7) {
          case 0:
            mask = 105;
            break;
          case 1:
            mask = 61;
            break;
          case 2:
            mask = 14;
            break;
          case 3:
            mask = 11;
            break;
          case 4:
            mask = 117;
            break;
          case 5:
            mask = 47;
            break;
          default:
            mask = 105;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Chunks are stored in order; intern() makes equal chunks share one String instance.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // Data remains: the char at position holds the next chunk's length, and the increment at the
      // top of the loop steps over it.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Both blocks are consumed: publish the table and allocate the empty 15-slot cache; this is
      // the only exit from the loop.
      if (secondBlock) {
        a = strings;
        b = new String[15];
        break;
      }
      // First block consumed: restart at -1 with the second block's own first length (20) and key
      // (126), keeping secondBlock true so the next end of data exits.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0014';
      position = -1;
      key = 126;
      secondBlock = true;
    }
  }

  /**
   * Reports a null name through the index-0 call, then makes one static call with the service, a
   * static value, a derived key and the name, in that order; nothing is returned to the caller.
   */
  public static void r(rH service, @NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
    try {
      // XOR with a fixed constant gives the nested call its own key; equal caller keys always
      // yield equal nested keys, so nested lookups are deterministic.
      long nestedKey = key ^ 0x440ab1edf96eL;
      try {
        // Null name: h3.a(0) packs index 0 in the argument shape of r(int), which always throws
        // IllegalArgumentException; the catch below passes that exception through a(...)
        // unchanged.
        if (name == null) {
          Object[] args = h3.a(0);
          Method method = h3.d(1724642473622836841L, key);
          try {
            // A null receiver means the resolved Method is invoked as a static method.
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller sees the target's own exception rather
            // than InvocationTargetException; each reflective call in the class repeats this.
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The result of h3.c is read with get(null), as a static value, and placed second, between
      // the service and the derived key.
      Object[] args = h3.a(service, h3.c(1716035249647549548L, key).get(null), nestedKey, name);
      Method method = h3.d(1716293461912622496L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows the consent dialog: it checks name, fetches a Consent with one derived key, builds the
   * dialog from name, a second derived key and the consent, hides the splash and calls show().
   */
  public static void r(@NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
    try {
      long consentKey = key ^ 0x52227eeef95dL;
      long dialogKey = key ^ 0x671381766685L;
      try {
        if (name == null) {
          Object[] args = h3.a(1);
          Method method = h3.d(5250766497700464984L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The lone derived key matches the parameter of static r(long); the result is cast to
      // Consent and can be null when the consent list is empty.
      Object[] args = h3.a(consentKey);
      Method method = h3.d(5251467360153865334L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = consent;
      // With a positive key, a null consent returns at once: no dialog is built and the splash
      // screen is left alone.
      if (key > 0L) {
        if (dialog == null) {
          return;
        }
        // The argument order (name, key, consent) matches J, which builds the dialog lazily
        // through a Supplier and configures it before returning.
        Object[] dialogArgs = h3.a(name, dialogKey, consent);
        Method dialogMethod = h3.d(5252111631283707838L, key);
        try {
          dialog = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The splash is hidden first because show() on a modal DialogWrapper blocks until the dialog
      // closes.
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Two static calls in a row. The first takes no arguments, which is the shape of r(), the
   * version reader. Its result becomes the last argument of the second call, after the service,
   * the owner and a derived key.
   */
  public static void r(long key, rH service, Y owner) {
    try {
      long nestedKey = key ^ 0x440175206b1L;
      Object[] args = h3.d();
      Method method = h3.d(-1725910015838217884L, key);
      Object result;
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = h3.a(service, owner, nestedKey, result);
      Method showMethod = h3.d(-1725371763398841729L, key);
      try {
        showMethod.invoke(null, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a dialog from service, owner, a derived key and name, then hides the splash and shows
   * it; a null name is reported with index 2 before any dialog work.
   */
  public static void r(rH service, Y owner, @NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
    try {
      long nestedKey = key ^ 0x1469d364aa26L;
      try {
        if (name == null) {
          Object[] args = h3.a(2);
          Method method = h3.d(-1260606318281298169L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The arguments follow r_3(service, owner, key, name), which returns a configured dialog
      // that has not been shown yet.
      Object[] args = h3.a(service, owner, nestedKey, name);
      Method method = h3.d(-1243870336925230008L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Accepts its key in three pieces and rebuilds the long before any lookup; after that it works
   * like r(long, rH, Y), but passes target, flag and details to the second call.
   */
  public static void r(V target, char keyHigh, @Nullable int keyMiddle, boolean flag, @Nullable String details, short keyLow) {
    try {
      // keyHigh fills bits 48 to 63, keyMiddle bits 16 to 47 and keyLow bits 0 to 15; e.g. char 1,
      // int 2, short 3 give 0x0001000000020003, and a keyLow of -1 becomes 0xFFFF because of the
      // masking shift.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long nestedKey = key ^ 0x1a320716aa1eL;
      Object[] args = h3.d();
      Method method = h3.d(5895314097522024632L, key);
      Object result;
      try {
        result = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = h3.a(target, nestedKey, flag, details, result);
      Method showMethod = h3.d(5895664893302734917L, key);
      try {
        showMethod.invoke(null, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the dialog for target, then makes an instance call on target with a derived key, flag
   * and details, then shows the dialog; unlike the other show paths, this one does not hide the
   * splash.
   */
  public static void r(V target, long key, @Nullable boolean flag, @Nullable @NotNull @NlsSafe String details,
      @NotNull @NlsSafe String name) {
    try {
      long dialogKey = key ^ 0x2499c830ebeeL;
      long targetKey = key ^ 0x2357b679af34L;
      try {
        if (name == null) {
          Object[] args = h3.a(3);
          Method method = h3.d(-292036497434609036L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The order (target, static value, name, key) matches r(V, Y, String, long), with the Y read
      // as a static value through h3.c.
      Object[] args = h3.a(target, h3.c(-302748577070833568L, key).get(null), name, dialogKey);
      Method method = h3.d(-292013821160119752L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The dialog is created before this call on target and shown only after it, so whatever the
      // call sets on target is in place when show() starts.
      Object[] targetArgs = h3.a(targetKey, flag, details);
      Method targetMethod = h3.d(-302717099542681401L, key);
      try {
        targetMethod.invoke(target, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      wrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks the service for a request, then hands the reading of its result to asynchronous work: a
   * Supplier that queries the request, together with the application's shared executor service,
   * goes to a static call whose CompletableFuture is returned.
   */
  public static CompletableFuture r(@Nullable long key, @Nullable String name, rH service, rd mode, Map properties) {
    try {
      Object[] args = h3.a(name, mode, key ^ 0x36f86a5ce15fL, properties);
      Method method = h3.d(5334305526658357055L, key);
      rY request;
      try {
        // Instance call on service with (name, mode, derived key, properties); the request it
        // returns is captured by the Supplier below.
        request = (rY) method.invoke(service, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] asyncArgs = h3.a((Supplier<com.intellij.ide.reflect.W>) () -> {
        try {
          // The Supplier uses a fixed key: it captures only the request, so its lookup never
          // depends on the caller's key.
          long lambdaKey = 138289486837953L;
          Object[] getArgs = h3.d();
          Method getMethod = h3.d(4160540990855987794L, lambdaKey);
          Object result;
          try {
            result = getMethod.invoke(request, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (com.intellij.ide.reflect.W) result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The Supplier is not run here; only the static call that receives it decides when it runs.
      Method asyncMethod = h3.d(5269937276935871588L, key);
      try {
        return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * First-round entry for the future-based flow: after the index-5 null check it forwards
   * everything, adding flag true and null details.
   */
  public static CompletableFuture r(rH service, long key, @NotNull @NlsSafe rd mode, @NotNull @NlsSafe String name, Map properties) {
    try {
      long nestedKey = key ^ 0x28cd793163a9L;
      try {
        if (name == null) {
          Object[] args = h3.a(5);
          Method method = h3.d(371302653964256417L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // true and null fill the flag and details slots, in the parameter order of the private r(rH,
      // rd, boolean, String, long, String, Map); a later round passes false and details taken from
      // the response.
      Object[] args = h3.a(service, mode, true, null, nestedKey, name, properties);
      Method method = h3.d(367110129638808136L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a new future at once and builds the rest on the event dispatch thread: a j made from
   * service and mode gets a callback m that holds the future, then the show call receives that
   * owner with flag, details and name.
   */
  private static CompletableFuture r(rH service, rd mode, boolean flag, @Nullable String details, @NotNull @NlsSafe long key,
      @NotNull @NlsSafe String name, Map properties) {
    try {
      try {
        // Unlike the public overloads, this null check fires only when the key is positive.
        if (key > 0L && name == null) {
          Object[] args = h3.a(6);
          Method method = h3.d(7389853962360481544L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // Returned before the Swing task runs; this method never completes the future itself and
      // only hands it to m with a derived key.
      CompletableFuture future = new CompletableFuture<>();
      // invokeLater moves the j construction and the show call onto the event dispatch thread; an
      // exception there is rethrown on that thread and does not reach the returned future.
      SwingUtilities.invokeLater(() -> {
        try {
          // Fixed key, because the lambda does not see the caller's key; three keys are derived
          // from it, one each for m, the registration call and the show call.
          long lambdaKey = 61565158565635L;
          long callbackKey = lambdaKey ^ 0x1889aa8b5b4eL;
          long registerKey = lambdaKey ^ 0x7c16a93dad24L;
          long showKey = lambdaKey ^ 0x29d5b557deaeL;
          j owner = new j(service, mode);
          Object[] registerArgs = h3.a(new m(future, callbackKey), registerKey);
          Method registerMethod = h3.d(2693526866893546253L, lambdaKey);
          try {
            // Order matters: the callback holding future is registered on owner before the show
            // call receives owner.
            registerMethod.invoke(owner, registerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] showArgs = h3.a(owner, showKey, flag, details, name);
          Method showMethod = h3.d(2693618891737560309L, lambdaKey);
          try {
            showMethod.invoke(null, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      return future;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the version name directly from ApplicationInfoImpl's shadow instance, with no key and no
   * reflective call.
   */
  @NlsSafe
  private static String r() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides, from the response, whether a second round is needed. With a positive key and W.r_3()
   * null, it answers true when the response is null, when its getter result is null, or when the
   * string taken from that r9 value is null. Otherwise it returns the boolean that a call on the
   * response gives for a derived key.
   */
  private static boolean r(long key, com.intellij.ide.reflect.W response) {
    try {
      long checkKey = key ^ 0x7bd30541bbb9L;
      com.intellij.ide.r.Y[] flags = W.r_3();
      Object value = response;
      if (flags == null) {
        if (value == null) {
          return true;
        }
        Object[] args = h3.d();
        Method method = h3.d(3898055389252932077L, key);
        try {
          value = method.invoke(response, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] checkArgs = null;
      boolean argsReady = false;
      // Main path for a positive key: the getter on response runs again, its result is treated as
      // r9, and a no-argument call on it yields the string tested below.
      if (key >= 0L) {
        if (flags == null) {
          if (value == null) {
            return true;
          }
          if (key <= 0L) {
            checkArgs = flags;
            argsReady = true;
          } else {
            Object[] args = h3.d();
            Method method = h3.d(3898055389252932077L, key);
            try {
              value = method.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (!argsReady) {
          r9 info = (r9) value;
          Object[] args = h3.d();
          Method method = h3.d(3879094100818883622L, key);
          try {
            value = method.invoke(info, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // A null string leaves nothing to check, so the answer is true; otherwise the response
      // decides, using checkKey.
      if (!argsReady) {
        String text = (String) value;
        if (text == null) {
          return true;
        }
        checkArgs = h3.a(checkKey);
      }
      Method method = h3.d(3835482277650097013L, key);
      boolean passed;
      try {
        passed = (Boolean) method.invoke(response, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return passed;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the first consent that ConsentOptions reports for the EAP feedback condition, or null
   * when there is none; the list is read through an Iterator obtained reflectively.
   */
  @Nullable
  static Consent r(long key) {
    try {
      com.intellij.ide.r.Y[] flags = W.r_3();
      // getConsents returns a pair, and getFirst() takes the list part of it.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] args = h3.d();
      Method iteratorMethod = h3.d(-5572086770241010227L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(consents, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object found = iterator;
      Object[] hasNextArgs = flags;
      if (key > 0L) {
        if (hasNextArgs != null) {
          return (Consent) found;
        }
        hasNextArgs = h3.d();
      }
      Method hasNextMethod = h3.d(-5568844685704997371L, key);
      boolean hasNext;
      try {
        hasNext = (Boolean) hasNextMethod.invoke(found, hasNextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Empty list gives null, which on the positive-key path of r(long, String) means that no
      // dialog is shown.
      if (!hasNext) {
        return null;
      }
      // Only the first element is read; any further consents are ignored.
      Object[] nextArgs = h3.d();
      Method nextMethod = h3.d(-5568970212677307836L, key);
      try {
        found = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) found;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates a fresh j from the service and a static rd value, then passes it on with owner, name
   * and a derived key to get back the configured dialog; a null name is reported with index 7.
   */
  private static DialogWrapper r_3(rH service, Y owner, @NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
    try {
      long nestedKey = key ^ 0x2791ca9b54bbL;
      try {
        if (name == null) {
          Object[] args = h3.a(7);
          Method method = h3.d(4947056110233077025L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The order (j, owner, name, key) matches r(V, Y, String, long).
      Object[] args = h3.a(new j(service, (rd) h3.c(5122239200405375241L, key).get(null)), owner, name, nestedKey);
      Method method = h3.d(4947078786523110765L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wraps construction of n in a Supplier and passes it on with name and a derived key; the
   * returned dialog is already sized and titled. The null check runs only when W.r_3() is null.
   */
  private static DialogWrapper r(V target, Y owner, @NotNull @NlsSafe String name, long key) {
    try {
      long nestedKey = key ^ 0x5840e80c2f8bL;
      com.intellij.ide.r.Y[] flags = W.r_3();
      if (flags == null && name == null) {
        try {
          Object[] args = h3.a(8);
          Method method = h3.d(1160906998196539802L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
      }
      // The dialog is not constructed here; n is created only when r(long, String, Supplier) calls
      // the Supplier.
      Object[] args = h3.a(nestedKey, name, (Supplier<DialogWrapper>) () -> {
        // A fixed constant is split by the shifts below into the top 16 bits as a char, bits 16 to
        // 47 as an int and the low 16 bits as a short, the inverse of the packing in r(V, char,
        // int, boolean, String, short).
        long constructorKey = 0x125f6bab3b4L ^ 0x5c4afa64447aL;
        return new n((char) (int) (constructorKey >>> 48), (int) (constructorKey << 16 >>> 32), target,
            (short) (int) (constructorKey << 48 >>> 48), owner, name);
      });
      Method method = h3.d(1161998231795262079L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Counterpart of r(V, Y, String, long) for consent dialogs: a Supplier of P built from name,
   * consent and a split constant goes to the shared configuring call. A null name is reported with
   * index 9.
   */
  private static DialogWrapper J(@NotNull @NlsSafe String name, long key, Consent consent) {
    try {
      long nestedKey = key ^ 0x19dfa04a11ccL;
      com.intellij.ide.r.Y[] flags = W.r_3();
      if (flags == null && name == null) {
        try {
          Object[] args = h3.a(9);
          Method method = h3.d(3340298032188174301L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
      }
      Object[] args = h3.a(nestedKey, name, (Supplier<DialogWrapper>) () -> {
        // The same three-way split as in r(V, Y, String, long), passed last to P, after name and
        // consent.
        long constructorKey = 0x3ce1ce413676L ^ 0x52b54b42f67cL;
        return new P(name, consent, (char) (int) (constructorKey >>> 48), (int) (constructorKey << 16 >>> 32),
            (short) (int) (constructorKey << 48 >>> 48));
      });
      Method method = h3.d(3343780488829459512L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Common tail for the dialog builders. It checks name (index 10, positive key only) and supplier
   * (index 11), calls the supplier to create the DialogWrapper, then applies size, backgrounds, a
   * fixed size, the title and a G listener.
   */
  private static DialogWrapper r(@NotNull @NlsSafe long key, @NotNull @NlsSafe String name, @NotNull Supplier supplier) {
    try {
      com.intellij.ide.r.Y[] flags = W.r_3();
      try {
        if (key > 0L && name == null) {
          Object[] args = h3.a(10);
          Method method = h3.d(4582138307542597137L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object created = supplier;
      if (flags == null) {
        if (created == null) {
          try {
            Object[] args = h3.a(11);
            Method method = h3.d(4582138307542597137L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
        }
        Object[] args = h3.d();
        Method method = h3.d(4339154406531854099L, key);
        try {
          // This no-argument call on supplier is where n or P is actually constructed.
          created = method.invoke(supplier, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) created;
      // Each dialog routed here gets the same 600 by 500 size, the theme background on both
      // content and root pane, and no resizing.
      wrapper.setSize(600, 500);
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);
      // The title's message key comes from the string table, with the slot chosen by the low 32
      // bits of key, and name becomes parameter {0}.
      wrapper.setTitle(IdeBundle.message(a(-737924100 + -(char) -1177, 738055170 - (char) -1053, (int) key),
          new Object[]{name}));
      // G is attached last, after size, colours and title are set, and receives the same wrapper.
      wrapper.getWindow().addWindowListener(new G(wrapper));
      return wrapper;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static com.intellij.ide.reflect.W r(rY request) {
    try {
      long key = 88242662193330L;
      // Passes a limit of 30000 milliseconds to a call on request, whose result is returned as the
      // response; any failure, including one raised when the limit is reached, leaves through
      // sneakyThrow.
      Object[] args = h3.a(30000L, TimeUnit.MILLISECONDS);
      Method method = h3.d(-5058524003170441678L, key);
      Object result;
      try {
        result = method.invoke(request, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (com.intellij.ide.reflect.W) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Handles a response. If the check shaped like r(long, W) says true, it starts another round
   * with flag false and details from the response. Otherwise the response goes to one static call
   * whose CompletableFuture becomes the stage. Both run only when W.r_3() is null.
   */
  private static CompletionStage r(rH service, rd mode, String name, Map properties, com.intellij.ide.reflect.W response) {
    try {
      long key = 84901170895999L;
      long checkKey = key ^ 0x38ccbc76e838L;
      long retryKey = key ^ 0x2040a869b8aeL;
      com.intellij.ide.r.Y[] flags = W.r_3();
      if (flags == null) {
        Object[] checkArgs = h3.a(checkKey, response);
        // The argument order (checkKey, response) matches r(long, W); true there means the
        // response calls for another round.
        Method checkMethod = h3.d(-2441011229770708348L, key);
        boolean retry;
        try {
          retry = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (retry) {
          Object[] args = h3.d();
          Method method = h3.d(-2441110079442187489L, key);
          Object details;
          try {
            details = method.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Second round: flag false and details taken from the response replace the first round's
          // true and null.
          Object[] retryArgs = h3.a(service, mode, false, details, retryKey, name, properties);
          Method retryMethod = h3.d(-2441175048899706545L, key);
          try {
            return (CompletableFuture) retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] args = h3.a(response);
      Method method = h3.d(-2420250099803855931L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the error for a null argument; the index selects the parameter and method.
  private static void r(int index) {
    // Fixed key: the format string and all three arguments are table slots unlocked by this key
    // alone, so the message depends only on index.
    long key = 138521681121920L;
    com.intellij.ide.r.Y[] flags = W.r_3();
    String format = a(395831400 + (char) -2188, 395831400 + (char) -3317, (int) key);
    Object[] args = new Object[3];
    if (flags == null) {
      // Only index 11 changes the first argument; every other index uses the default slot.
      switch (index) {
        case 11:
          args[0] = a(395831400 + (char) -2186, -395962470 - -(char) -4571, (int) key);
          break;
        default:
          args[0] = a(395831400 + (char) -2185, 395831400 + (char) -19314, (int) key);
          break;
      }
    }
    args[1] = a(395831400 + (char) -2191, 395831400 + (char) -2196, (int) key);
    if (flags == null) {
      // Third argument by index: 7 and 8 share a slot, 10 and 11 share one, and 0 or any unlisted
      // value takes the default.
      switch (index) {
        case 1:
          args[2] = a(395831400 + (char) -2189, -395831400 + -(char) -14158, (int) key);
          break;
        case 2:
          args[2] = a(395831400 + (char) -2190, 395831400 + (char) -421, (int) key);
          break;
        case 3:
          args[2] = a(395831400 + (char) -2195, 395831400 + (char) -1141, (int) key);
          break;
        case 4:
          args[2] = a(395831400 + (char) -2196, -395831400 + -(char) -9314, (int) key);
          break;
        case 5:
          args[2] = a(395831400 + (char) -2193, 395831400 + (char) -9196, (int) key);
          break;
        case 6:
          args[2] = a(395831400 + (char) -2194, -395831400 + -(char) -7518, (int) key);
          break;
        case 7:
        case 8:
          args[2] = a(395831400 + (char) -2199, -395962470 - -(char) -5731, (int) key);
          break;
        case 9:
          args[2] = a(395831400 + (char) -2200, -395831400 + -(char) -10239, (int) key);
          break;
        case 10:
        case 11:
          args[2] = a(395831400 + (char) -2197, 395831400 + (char) -12774, (int) key);
          break;
        default:
          args[2] = a(395831400 + (char) -2192, -395831400 + -(char) -7386, (int) key);
          break;
      }
    }
    // Fills the three arguments into the format and always throws, so this method never returns
    // normally.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Identity hook: callers write throw a(e), so the exception is rethrown unchanged, keeping its
   * original stack trace.
   */
  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decodes a string from the table on first use and caches it.
  private static String a(int indexPart, int keyPart, int key) {
    // The slot comes from the 16 low bits of indexPart ^ key ^ 0xd5d; for example, indexPart ^ key
    // equal to 0xd5d ^ 3 selects slot 3.
    int index = (indexPart ^ key ^ 0xd5d) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int seed;
      // The low 8 bits of the stored first character pick one of 256 seeds; 255 falls into the
      // default branch.
      switch (chars[0] & 0xff) {
        case 0: seed = 236; break;
        case 1: seed = 241; break;
        case 2: seed = 225; break;
        case 3: seed = 96; break;
        case 4: seed = 229; break;
        case 5: seed = 253; break;
        case 6: seed = 207; break;
        case 7: seed = 141; break;
        case 8: seed = 179; break;
        case 9: seed = 154; break;
        case 10: seed = 201; break;
        case 11: seed = 20; break;
        case 12: seed = 205; break;
        case 13: seed = 199; break;
        case 14: seed = 15; break;
        case 15: seed = 123; break;
        case 16: seed = 72; break;
        case 17: seed = 219; break;
        case 18: seed = 114; break;
        case 19: seed = 231; break;
        case 20: seed = 235; break;
        case 21: seed = 106; break;
        case 22: seed = 245; break;
        case 23: seed = 218; break;
        case 24: seed = 110; break;
        case 25: seed = 118; break;
        case 26: seed = 191; break;
        case 27: seed = 101; break;
        case 28: seed = 211; break;
        case 29: seed = 86; break;
        case 30: seed = 125; break;
        case 31: seed = 19; break;
        case 32: seed = 210; break;
        case 33: seed = 127; break;
        case 34: seed = 254; break;
        case 35: seed = 64; break;
        case 36: seed = 134; break;
        case 37: seed = 77; break;
        case 38: seed = 251; break;
        case 39: seed = 160; break;
        case 40: seed = 38; break;
        case 41: seed = 162; break;
        case 42: seed = 40; break;
        case 43: seed = 99; break;
        case 44: seed = 85; break;
        case 45: seed = 172; break;
        case 46: seed = 197; break;
        case 47: seed = 34; break;
        case 48: seed = 155; break;
        case 49: seed = 61; break;
        case 50: seed = 217; break;
        case 51: seed = 92; break;
        case 52: seed = 66; break;
        case 53: seed = 93; break;
        case 54: seed = 79; break;
        case 55: seed = 239; break;
        case 56: seed = 30; break;
        case 57: seed = 186; break;
        case 58: seed = 107; break;
        case 59: seed = 252; break;
        case 60: seed = 29; break;
        case 61: seed = 249; break;
        case 62: seed = 163; break;
        case 63: seed = 73; break;
        case 64: seed = 230; break;
        case 65: seed = 167; break;
        case 66: seed = 220; break;
        case 67: seed = 157; break;
        case 68: seed = 240; break;
        case 69: seed = 140; break;
        case 70: seed = 190; break;
        case 71: seed = 82; break;
        case 72: seed = 209; break;
        case 73: seed = 133; break;
        case 74: seed = 70; break;
        case 75: seed = 144; break;
        case 76: seed = 136; break;
        case 77: seed = 31; break;
        case 78: seed = 119; break;
        case 79: seed = 55; break;
        case 80: seed = 21; break;
        case 81: seed = 59; break;
        case 82: seed = 0; break;
        case 83: seed = 143; break;
        case 84: seed = 39; break;
        case 85: seed = 148; break;
        case 86: seed = 139; break;
        case 87: seed = 185; break;
        case 88: seed = 52; break;
        case 89: seed = 255; break;
        case 90: seed = 149; break;
        case 91: seed = 131; break;
        case 92: seed = 122; break;
        case 93: seed = 182; break;
        case 94: seed = 68; break;
        case 95: seed = 223; break;
        case 96: seed = 238; break;
        case 97: seed = 176; break;
        case 98: seed = 41; break;
        case 99: seed = 128; break;
        case 100: seed = 11; break;
        case 101: seed = 147; break;
        case 102: seed = 90; break;
        case 103: seed = 135; break;
        case 104: seed = 161; break;
        case 105: seed = 44; break;
        case 106: seed = 180; break;
        case 107: seed = 246; break;
        case 108: seed = 91; break;
        case 109: seed = 170; break;
        case 110: seed = 214; break;
        case 111: seed = 36; break;
        case 112: seed = 194; break;
        case 113: seed = 100; break;
        case 114: seed = 48; break;
        case 115: seed = 233; break;
        case 116: seed = 13; break;
        case 117: seed = 192; break;
        case 118: seed = 166; break;
        case 119: seed = 112; break;
        case 120: seed = 94; break;
        case 121: seed = 62; break;
        case 122: seed = 193; break;
        case 123: seed = 17; break;
        case 124: seed = 6; break;
        case 125: seed = 109; break;
        case 126: seed = 95; break;
        case 127: seed = 156; break;
        case 128: seed = 113; break;
        case 129: seed = 42; break;
        case 130: seed = 71; break;
        case 131: seed = 28; break;
        case 132: seed = 78; break;
        case 133: seed = 126; break;
        case 134: seed = 43; break;
        case 135: seed = 129; break;
        case 136: seed = 76; break;
        case 137: seed = 198; break;
        case 138: seed = 203; break;
        case 139: seed = 81; break;
        case 140: seed = 7; break;
        case 141: seed = 58; break;
        case 142: seed = 177; break;
        case 143: seed = 227; break;
        case 144: seed = 5; break;
        case 145: seed = 164; break;
        case 146: seed = 84; break;
        case 147: seed = 228; break;
        case 148: seed = 4; break;
        case 149: seed = 146; break;
        case 150: seed = 57; break;
        case 151: seed = 195; break;
        case 152: seed = 54; break;
        case 153: seed = 8; break;
        case 154: seed = 9; break;
        case 155: seed = 189; break;
        case 156: seed = 248; break;
        case 157: seed = 87; break;
        case 158: seed = 102; break;
        case 159: seed = 145; break;
        case 160: seed = 97; break;
        case 161: seed = 14; break;
        case 162: seed = 115; break;
        case 163: seed = 222; break;
        case 164: seed = 244; break;
        case 165: seed = 250; break;
        case 166: seed = 169; break;
        case 167: seed = 206; break;
        case 168: seed = 173; break;
        case 169: seed = 137; break;
        case 170: seed = 108; break;
        case 171: seed = 178; break;
        case 172: seed = 234; break;
        case 173: seed = 159; break;
        case 174: seed = 142; break;
        case 175: seed = 187; break;
        case 176: seed = 104; break;
        case 177: seed = 25; break;
        case 178: seed = 213; break;
        case 179: seed = 1; break;
        case 180: seed = 202; break;
        case 181: seed = 63; break;
        case 182: seed = 152; break;
        case 183: seed = 124; break;
        case 184: seed = 88; break;
        case 185: seed = 120; break;
        case 186: seed = 200; break;
        case 187: seed = 221; break;
        case 188: seed = 158; break;
        case 189: seed = 247; break;
        case 190: seed = 117; break;
        case 191: seed = 49; break;
        case 192: seed = 69; break;
        case 193: seed = 215; break;
        case 194: seed = 153; break;
        case 195: seed = 165; break;
        case 196: seed = 174; break;
        case 197: seed = 132; break;
        case 198: seed = 212; break;
        case 199: seed = 105; break;
        case 200: seed = 51; break;
        case 201: seed = 237; break;
        case 202: seed = 12; break;
        case 203: seed = 151; break;
        case 204: seed = 242; break;
        case 205: seed = 175; break;
        case 206: seed = 168; break;
        case 207: seed = 75; break;
        case 208: seed = 150; break;
        case 209: seed = 121; break;
        case 210: seed = 243; break;
        case 211: seed = 47; break;
        case 212: seed = 204; break;
        case 213: seed = 18; break;
        case 214: seed = 98; break;
        case 215: seed = 74; break;
        case 216: seed = 138; break;
        case 217: seed = 208; break;
        case 218: seed = 67; break;
        case 219: seed = 183; break;
        case 220: seed = 16; break;
        case 221: seed = 130; break;
        case 222: seed = 56; break;
        case 223: seed = 27; break;
        case 224: seed = 103; break;
        case 225: seed = 2; break;
        case 226: seed = 53; break;
        case 227: seed = 35; break;
        case 228: seed = 46; break;
        case 229: seed = 10; break;
        case 230: seed = 33; break;
        case 231: seed = 171; break;
        case 232: seed = 83; break;
        case 233: seed = 196; break;
        case 234: seed = 216; break;
        case 235: seed = 23; break;
        case 236: seed = 116; break;
        case 237: seed = 37; break;
        case 238: seed = 80; break;
        case 239: seed = 60; break;
        case 240: seed = 184; break;
        case 241: seed = 32; break;
        case 242: seed = 65; break;
        case 243: seed = 224; break;
        case 244: seed = 188; break;
        case 245: seed = 226; break;
        case 246: seed = 3; break;
        case 247: seed = 111; break;
        case 248: seed = 26; break;
        case 249: seed = 45; break;
        case 250: seed = 181; break;
        case 251: seed = 22; break;
        case 252: seed = 89; break;
        case 253: seed = 24; break;
        case 254: seed = 232; break;
        default: seed = 50; break;
      }
      // Each stream key is one byte of keyPart ^ key minus the seed, wrapped into 0..255; e.g. low
      // byte 16 with seed 20 gives -4, corrected to 252.
      int mixed = keyPart ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd positions use bits 8 to 15 of the same mixed value, with the same seed and the
      // same wrap-around.
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions form two streams; after each char, its stream key is rotated right
      // by 3 within 8 bits and XORed with the char just produced, so each output depends on all
      // earlier ones in its stream.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Not synchronized: threads racing on first use each produce the same string and store the
      // same interned instance.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  /**
   * The unchecked cast to T is erased, so no cast happens at run time and thrown leaves as itself,
   * checked or not; the RuntimeException return type only lets callers write throw sneakyThrow(x).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
