/*
 * Shows consent and feedback dialogs and builds the futures that carry their results, using the
 * consents that ConsentOptions returns for condEAPFeedbackConsent() and the version name from
 * ApplicationInfoImpl. Nearly every step calls out through a java.lang.reflect.Method returned by
 * rd.d for a constant and a long key, unwraps InvocationTargetException so callers see the
 * original exception, and rethrows anything unchecked through rethrow$. Keys travel either as one
 * long or split into an int and two shorts. Each method XORs its key with fixed constants before
 * passing parts on. Display strings come from tables decoded once in the static initializer and
 * then per index by a(), which caches its results in b_2.
 */
package com.intellij.ide.J.D;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.J.a.Jw;
import com.intellij.ide.J.a.hL;
import com.intellij.ide.J.a.hg;
import com.intellij.ide.J.a.rd;
import com.intellij.ide.J.m.o;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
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
 * Shows the consent dialogs. Most calls are dispatched through methods that rd resolves at runtime from a key.
 */
public final class J {
  /**
   * Output of the static initializer, one entry per decoded chunk across both packed tables; a()
   * runs a second, per-index decoding pass over these entries before any of them is used.
   */
  private static final String[] a;
  /**
   * Cache of a() results, indexed the same way as a; a null slot means that index has not been
   * decoded yet, and a filled slot is returned directly by later calls.
   */
  private static final String[] b_2;

  static {
    // Decodes the packed string tables; each chunk is prefixed by its length.
    String[] decoded = new String[15];
    // Next free slot in decoded; it is not reset between the two tables, so the second table's
    // strings follow the first table's in the same array.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is fixed here rather than read from the string; each later chunk's
    // length is the character stored just before that chunk.
    char chunkLength = '\u0012';
    // Starts at -1 because the loop increments before reading, and after each chunk that increment
    // skips the length character. With length 18 the first chunk is characters 0 to 17, character
    // 18 holds the next length, and the next chunk starts at 19.
    int offset = -1;
    // Seed mixed into every per-character mask for this table; the second table switches it to 46.
    int seed = 90;
    boolean lastTable = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the position inside the chunk, so position 7 reuses
        // position 0's mask. For example, position 9 gives 9 % 7 = 2, mask 103, and with seed 90
        // the XOR key is 90 ^ 103 = 61.
        switch (position % 7) {
          case 0: mask = 69; break;
          case 1: mask = 24; break;
          case 2: mask = 103; break;
          case 3: mask = 10; break;
          case 4: mask = 87; break;
          case 5: mask = 126; break;
          default: mask = 96; break;
        }
        chars[position] = (char) (chars[position] ^ (seed ^ mask));
        position++;
      } while (position < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk; if characters remain, the one at the new offset is the next chunk's
      // length, and the increment at the top of the loop steps over it.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The loop only ends once the second table, marked by lastTable, is exhausted as well.
      if (lastTable) {
        break;
      }
      // Switches to the second packed table with its own first-chunk length and seed, and restarts
      // the offset at -1 just as for the first table.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0014';
      offset = -1;
      seed = 46;
      lastTable = true;
    }
    // Both tables end up in one array in order; b_2 gets the same length so a() can use one index
    // for both arrays.
    a = decoded;
    b_2 = new String[15];
  }

  /**
   * Passes context, a static value read through rd.c at call time, the message and a derived key
   * to a resolved static method and returns nothing. A null message first triggers the call built
   * from index 0.
   */
  public static void J(long key, @NotNull @NlsSafe hL context, @NotNull @NlsSafe String message) {
    try {
      // Each entry point XORs the caller's key with its own constant before passing it on. The
      // callee therefore gets a different key from the one used here to resolve methods.
      long derivedKey = key ^ 0x7be6051050f6L;
      if (message == null) {
        // Null guard despite @NotNull: the array from rd.a(0) goes to a resolved static method.
        // Nothing returns after it, so execution continues with the null message only if that call
        // itself returns normally.
        Object[] args = rd.a(0);
        Method method = rd.d(7491213216375578377L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          // Reflection wraps whatever the target throws in InvocationTargetException. Rethrowing
          // getTargetException hands callers the original exception instead of the wrapper, and
          // the same unwrapping follows each reflective call in this class.
          throw e.getTargetException();
        }
      }
      Object[] args = rd.a(derivedKey, context, rd.c(7478686055414777249L, key).get(null), message);
      Method method = rd.d(7478308326543926446L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow$ never returns; the throw in front only satisfies the compiler's reachability
      // check, and it lets checked exceptions from reflection leave without a throws clause.
      throw rethrow$(thrown);
    }
  }

  /**
   * Looks up a consent and, when there is one, builds a dialog for it, hides the splash screen and
   * shows the dialog.
   */
  public static void J(@NotNull @NlsSafe String message, long key) {
    try {
      // consentKey is split into its high 32 bits, bits 16 to 31 and its low 16 bits so it can
      // travel as an int and two shorts. For example, 0x000123456789 gives keyHigh 0x1, keyMid
      // 0x2345 and keyLow 0x6789.
      long consentKey = key ^ 0x517ba0d374b4L;
      int keyHigh = (int) (consentKey >>> 32);
      int keyMid = (int) (consentKey << 32 >>> 48);
      int keyLow = (int) (consentKey << 48 >>> 48);
      long dialogKey = key ^ 0x2f2899193c40L;
      if (message == null) {
        Object[] args = rd.a(1);
        Method method = rd.d(896512304114463886L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = rd.a(keyHigh, (short) keyMid, (short) keyLow);
      Method method = rd.d(887115353993320071L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = consent;
      // On the positive-key path a null consent ends the call with no dialog. Otherwise the
      // message, consent and dialogKey go to a resolved method whose result is cast to
      // DialogWrapper.
      if (key > 0L) {
        if (result == null) {
          return;
        }
        Object[] dialogArgs = rd.a(message, consent, dialogKey);
        Method dialogMethod = rd.d(886205109911321032L, key);
        try {
          result = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) result;
      // The splash is hidden before show() so it is gone by the time the dialog appears; show()
      // runs on the calling thread.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Fetches a value through a no-argument resolved static call, then passes it with context,
   * target and a derived key to a second resolved static method. The fetch must come first because
   * its result is the last argument of the second call.
   */
  public static void J(long key, hL context, C target) {
    try {
      long derivedKey = key ^ 0x67e7115cf36eL;
      Object[] args = rd.d();
      Method method = rd.d(-4300304725740397529L, key);
      Object version;
      try {
        version = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = rd.a(derivedKey, context, target, version);
      Method actionMethod = rd.d(-4300843309339539658L, key);
      try {
        actionMethod.invoke(null, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Gets a DialogWrapper from a resolved static method given context, target, message and a
   * derived key, hides the splash screen and shows the dialog. A null message first triggers the
   * call built from index 2.
   */
  public static void J(long key, hL context, @NotNull @NlsSafe C target, @NotNull @NlsSafe String message) {
    try {
      long derivedKey = key ^ 0x2f6bd50efa49L;
      if (message == null) {
        Object[] args = rd.a(2);
        Method method = rd.d(3963265927781765119L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = rd.a(context, target, message, derivedKey);
      Method method = rd.d(3980589163158481862L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same two-step pattern as the C variant above: a no-argument resolved call produces a value,
   * and that value is passed last, after provider, enabled, text and the three parts of the
   * derived key.
   */
  public static void J(w provider, boolean enabled, @Nullable String text, long key) {
    try {
      long derivedKey = key ^ 0x3cb9a04cf11fL;
      int keyHigh = (int) (derivedKey >>> 32);
      int keyMid = (int) (derivedKey << 32 >>> 48);
      int keyLow = (int) (derivedKey << 48 >>> 48);
      Object[] args = rd.d();
      Method method = rd.d(-344776811158084798L, key);
      Object version;
      try {
        version = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = rd.a(provider, enabled, text, keyHigh, (short) keyMid, (short) keyLow, version);
      Method panelMethod = rd.d(-344825691662502182L, key);
      try {
        panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Rebuilds the long key from its three parts and creates a dialog for the provider. It then
   * makes one resolved call on the provider with enabled and text before showing the dialog. This
   * variant does not hide the splash screen.
   */
  public static void J(w provider, boolean enabled, @Nullable String text, @NotNull @NlsSafe int keyHigh, short keyMid, short keyLow,
      @NotNull @NlsSafe String message) {
    try {
      // Reassembly reverses the split: each short is shifted left by 48 to drop its sign
      // extension, then unsigned-shifted into place. Parts 0x1, 0x2345 and 0x6789 give
      // 0x000123456789, and a negative keyMid such as (short) 0xABCD still contributes only
      // 0xABCD0000.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x1b20135f8e75L;
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      int dialogKeyMid = (int) (dialogKey << 32 >>> 48);
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      long providerKey = key ^ 0x872366a7cd2L;
      if (message == null) {
        Object[] args = rd.a(3);
        Method method = rd.d(726248259507024619L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The dialog call receives a static value read through rd.c and the split dialogKey;
      // providerKey is used only in the provider call below.
      Object[] args = rd.a(provider, rd.c(732412255379822150L, key).get(null), dialogKeyHigh, (short) dialogKeyMid, message,
          (short) dialogKeyLow);
      Method method = rd.d(726459725100971385L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = rd.a(providerKey, enabled, text);
      Method providerMethod = rd.d(732618969960821179L, key);
      try {
        // Invoked with provider as receiver rather than statically. It runs after the dialog
        // exists and before it is shown.
        providerMethod.invoke(provider, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns a future for an F result. A resolved method called on context yields a Jw holder for
   * the text, request and data. A supplier that reads the result from that holder is then passed,
   * with the application executor service, to another resolved static method, and that method's
   * CompletableFuture is returned.
   */
  public static CompletableFuture J(@Nullable String text, hL context, int keyHigh, short keyMid, hg request, Map data, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // requestKey's parts are passed interleaved with text, so the argument order here must match
      // the resolved method's parameter order.
      long requestKey = key ^ 0x5f63aecf9037L;
      Object[] args = rd.a((int) (requestKey >>> 32), (short) (int) (requestKey << 32 >>> 48), text,
          (short) (int) (requestKey << 48 >>> 48), request, data);
      Method method = rd.d(-7347201985182919001L, key);
      Jw holder;
      try {
        holder = (Jw) method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier captures holder and resolves its method with a fixed key instead of the
      // caller's, so it depends on nothing but holder when it runs.
      Object[] asyncArgs = rd.a((Supplier<com.intellij.ide.J.a.F>) () -> {
        try {
          long lambdaKey = 17001417625088L;
          Object[] resultArgs = rd.d();
          Method resultMethod = rd.d(5727529030118417645L, lambdaKey);
          Object result;
          try {
            result = resultMethod.invoke(holder, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (com.intellij.ide.J.a.F) result;
        } catch (Throwable thrown) {
          // Exceptions inside the supplier are rethrown unchecked wherever the supplier is run,
          // not in this method.
          throw rethrow$(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method asyncMethod = rd.d(-7409353242403084793L, key);
      try {
        return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Public entry that forwards to the private overload below and returns its future. A null
   * message first triggers the call built from index 5.
   */
  public static CompletableFuture J(hL context, hg request, @NotNull @NlsSafe long key, @NotNull @NlsSafe String message, Map data) {
    try {
      long derivedKey = key ^ 0x435ff712d1d2L;
      if (message == null) {
        Object[] args = rd.a(5);
        Method method = rd.d(7360574261539380953L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // true and null fill the enabled and text slots; derivedKey takes the key slot between them.
      Object[] args = rd.a(context, request, true, derivedKey, null, message, data);
      Method method = rd.d(7356930707780258947L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Creates the future that the dialog flow completes, schedules the dialog work on the Swing
   * event thread with invokeLater, and returns the future at once, before that work has run.
   */
  private static CompletableFuture J(hL context, hg request, boolean enabled, @Nullable long key, @Nullable @NotNull @NlsSafe String text,
      @NotNull @NlsSafe String message, Map data) {
    try {
      // Only non-negative keys run the null-message guard.
      if (key >= 0L && message == null) {
        Object[] args = rd.a(6);
        Method method = rd.d(-5191454011263103221L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // This method never completes the future itself. The future is handed to a Y registered on
      // the connection inside the lambda, so its completion depends on that callback.
      CompletableFuture future = new CompletableFuture<>();
      SwingUtilities.invokeLater(() -> {
        try {
          // Keys inside the lambda are fixed constants, each XOR-derived from lambdaKey, rather
          // than taken from the caller.
          long lambdaKey = 82412788599188L;
          long callbackKey = lambdaKey ^ 0x7533d614e1bL;
          long registerKey = lambdaKey ^ 0x6f9e73d56db3L;
          long panelKey = lambdaKey ^ 0x170661b241dfL;
          int panelKeyHigh = (int) (panelKey >>> 32);
          int panelKeyMid = (int) (panelKey << 32 >>> 48);
          int panelKeyLow = (int) (panelKey << 48 >>> 48);
          // The Y registration comes before the panel call, so the callback is already attached to
          // connection when connection is handed to the panel method.
          d connection = new d(context, request);
          Object[] registerArgs = rd.a(new Y(callbackKey, future), registerKey);
          Method registerMethod = rd.d(5473612356995351981L, lambdaKey);
          try {
            registerMethod.invoke(connection, registerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] panelArgs = rd.a(connection, enabled, text, panelKeyHigh, (short) panelKeyMid, (short) panelKeyLow, message);
          Method panelMethod = rd.d(5473779428305241626L, lambdaKey);
          try {
            panelMethod.invoke(null, panelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // Failures here are rethrown on the event dispatch thread and do not reach the caller,
          // who by then already holds the returned future.
          throw rethrow$(thrown);
        }
      });
      return future;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NlsSafe
  private static String J() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides whether to go on from an event. It returns true when the event or the string reached
   * through it is null. Otherwise it returns the Boolean of a resolved method called on the event
   * with the split versionKey.
   */
  private static boolean J(long key, com.intellij.ide.J.a.F event) {
    try {
      long versionKey = key ^ 0x45eddf790ef6L;
      int keyHigh = (int) (versionKey >>> 32);
      int keyMid = (int) (versionKey << 32 >>> 48);
      int keyLow = (int) (versionKey << 48 >>> 48);
      com.intellij.ide.J.b[] flags = b.J_3();
      Object value = event;
      if (flags != null) {
        if (value == null) {
          return true;
        }
        Object[] args = rd.d();
        // The same method constant is resolved here and again below, so on the positive-key path
        // with flags present the event is read twice before the value is cast to o.
        Method method = rd.d(-1816713279818762290L, key);
        try {
          value = method.invoke(event, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L) {
        if (flags != null) {
          if (value == null) {
            return true;
          }
          Object[] args = rd.d();
          Method method = rd.d(-1816713279818762290L, key);
          try {
            value = method.invoke(event, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The object read from the event is cast to o, and a second no-argument method on it
        // yields the String tested below.
        o holder = (o) value;
        Object[] args = rd.d();
        Method method = rd.d(-1944292184013183452L, key);
        try {
          value = method.invoke(holder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) value;
      // A null string returns true without the final call on the event.
      if (text == null) {
        return true;
      }
      Object[] args = rd.a(keyHigh, (short) keyMid, (short) keyLow);
      Method method = rd.d(-1879296987658180097L, key);
      try {
        return (Boolean) method.invoke(event, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns an element taken through an iterator over the first component of
   * ConsentOptions.getConsents for condEAPFeedbackConsent(), or null when the check on that
   * iterator yields false.
   */
  @Nullable
  static Consent J(int keyHigh, short keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      com.intellij.ide.J.b[] flags = b.J_3();
      // The first component of getConsents' result is used as the list of consents.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] args = rd.d();
      Method method = rd.d(8929935149702540339L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(consents, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = iterator;
      Object[] checkArgs = flags;
      // With a positive keyHigh and flags present, the check is called with the array from rd.d()
      // as arguments in place of flags.
      if (keyHigh > 0) {
        if (checkArgs == null) {
          return (Consent) result;
        }
        checkArgs = rd.d();
      }
      Method checkMethod = rd.d(8930986858672699452L, key);
      boolean available;
      try {
        available = (Boolean) checkMethod.invoke(iterator, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A false check ends with null, so callers must be ready for no consent; the element is
      // fetched only after the check returns true.
      if (!available) {
        return null;
      }
      Object[] fetchArgs = rd.d();
      Method fetchMethod = rd.d(8931039919284489459L, key);
      try {
        result = fetchMethod.invoke(iterator, fetchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Wraps context and a static hg read through rd.c in a new d, then passes it with target, the
   * split dialogKey and message to a resolved static method that returns the DialogWrapper. A null
   * message first triggers the call built from index 7.
   */
  private static DialogWrapper J(hL context, C target, @NotNull @NlsSafe String message, long key) {
    try {
      long dialogKey = key ^ 0x4be69f2f4928L;
      int keyHigh = (int) (dialogKey >>> 32);
      int keyMid = (int) (dialogKey << 32 >>> 48);
      int keyLow = (int) (dialogKey << 48 >>> 48);
      if (message == null) {
        Object[] args = rd.a(7);
        Method method = rd.d(-3654259643051821642L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = rd.a(new d(context, (hg) rd.c(-3531957568643745864L, key).get(null)), target, keyHigh, (short) keyMid, message,
          (short) keyLow);
      Method method = rd.d(-3654187845369351644L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Rebuilds the key, then hands the message, a derived configureKey and a supplier of a new Q to
   * a resolved static method that returns the finished dialog. The supplier delays building the Q
   * until that method calls it.
   */
  private static DialogWrapper h(w provider, C target, @NotNull @NlsSafe int keyHigh, short keyMid, @NotNull @NlsSafe String message, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long configureKey = key ^ 0x1800318ef0d3L;
      com.intellij.ide.J.b[] flags = b.J_3();
      if (flags != null && message == null) {
        Object[] args = rd.a(8);
        Method method = rd.d(-8907770617320244066L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The Q receives provider, target and message together with a fixed XOR-derived constant,
      // not the caller's key.
      Object[] args = rd.a(message, configureKey,
          (Supplier<DialogWrapper>) () -> new Q(provider, target, message, 0x4c9354f0e095L ^ 0x5462cc209dfL));
      Method method = rd.d(-8908830570308630045L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same flow as the Q variant, but the supplier builds a U from the message, a fixed constant and
   * the consent. The null guard runs only when the flags array is present.
   */
  private static DialogWrapper h(@NotNull @NlsSafe String message, Consent consent, long key) {
    try {
      long configureKey = key ^ 0x7c9c2e34483L;
      com.intellij.ide.J.b[] flags = b.J_3();
      if (flags != null && message == null) {
        Object[] args = rd.a(9);
        Method method = rd.d(3472594275606939854L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = rd.a(message, configureKey,
          (Supplier<DialogWrapper>) () -> new U(message, 0x2bdb29d7220dL ^ 0x61ad84eeaf63L, consent));
      Method method = rd.d(3462535864204180915L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Creates the dialog through the supplier and gives it a fixed setup: 600 by 500, theme
   * background on the content panel and root pane, not resizable, a title from IdeBundle formatted
   * with message, and an x window listener built around the wrapper.
   */
  private static DialogWrapper J(@NotNull @NlsSafe String message, @NotNull long key, @NotNull Supplier dialogFactory) {
    try {
      com.intellij.ide.J.b[] flags = b.J_3();
      if (key > 0L && message == null) {
        Object[] args = rd.a(10);
        Method method = rd.d(8408825036323425357L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object created = dialogFactory;
      if (flags != null) {
        // A null factory triggers the call built from index 11 before the supplier is used.
        if (created == null) {
          Object[] args = rd.a(11);
          Method method = rd.d(8408825036323425357L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = rd.d();
        // The supplier is called reflectively, so the dialog is constructed only here, not by the
        // caller that passed the supplier.
        Method method = rd.d(8580177353716167984L, key);
        try {
          created = method.invoke(dialogFactory, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) created;
      wrapper.setSize(600, 500);
      // JBColor.background() follows the current IDE theme, so both panels match it in light and
      // dark themes.
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);
      // The bundle key comes from a(), and message is the only parameter given to the bundle text.
      wrapper.setTitle(IdeBundle.message(a(-2073920610 + -(char) -22551, 2073920610 + (char) -15395, (int) key),
          new Object[]{message}));
      wrapper.getWindow().addWindowListener(new x(wrapper));
      return wrapper;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Reads an F from the holder through a resolved method given 30000 and TimeUnit.MILLISECONDS,
   * that is 30 seconds, using a fixed key.
   */
  private static com.intellij.ide.J.a.F J(Jw holder) {
    try {
      long key = 1830668757949L;
      Object[] args = rd.a(30000L, TimeUnit.MILLISECONDS);
      Method method = rd.d(7693250934570581107L, key);
      Object result;
      try {
        result = method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (com.intellij.ide.J.a.F) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Picks the next stage for an event. When the flags array is present and the resolved check
   * returns true, the dialog flow is opened again. Otherwise the event goes to a resolved method
   * that returns a CompletableFuture.
   */
  private static CompletionStage J(hL context, hg request, String message, Map data, com.intellij.ide.J.a.F event) {
    try {
      long key = 67462654537017L;
      long checkKey = key ^ 0x72eb533ec9afL;
      long dialogKey = key ^ 0x64dbe8b9892L;
      com.intellij.ide.J.b[] flags = b.J_3();
      if (flags != null) {
        Object[] checkArgs = rd.a(checkKey, event);
        Method checkMethod = rd.d(3411914980349210011L, key);
        boolean required;
        try {
          required = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // the consent has to be asked again: show the dialog and continue with its result
        if (required) {
          Object[] args = rd.d();
          Method method = rd.d(3411776451124201665L, key);
          Object text;
          try {
            text = method.invoke(event, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // On this path enabled is false and the text comes from the event, unlike the public
          // entry, which passes true and null.
          Object[] dialogArgs = rd.a(context, request, false, dialogKey, text, message, data);
          Method dialogMethod = rd.d(3411851180026791363L, key);
          try {
            return (CompletableFuture) dialogMethod.invoke(null, dialogArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] args = rd.a(event);
      Method method = rd.d(3400154815995589569L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds a message from the encoded strings selected by the given index and throws it as an IllegalArgumentException.
   */
  private static void J(int index) {
    long key = 57896217926242L;
    com.intellij.ide.J.b[] flags = b.J_3();
    // The format string and every argument come from a() with the same fixed key, so the message
    // depends only on index and on whether flags is present.
    String format = a(-58719360 + -(char) -31675, 58719360 + (char) -9573, (int) key);
    Object[] args = new Object[3];
    // Without flags, args[0] and args[2] stay null, and String.format prints them as the text
    // null.
    if (flags != null) {
      // Index 11 gets its own first argument; all other indices share the default one.
      switch (index) {
        case 11:
          args[0] = a(-58719360 + -(char) -31673, 58719360 + (char) -17680, (int) key);
          break;
        default:
          args[0] = a(-58719360 + -(char) -31672, 58719360 + (char) -8933, (int) key);
          break;
      }
    }
    args[1] = a(-58719360 + -(char) -31678, 58719360 + (char) -5864, (int) key);
    if (flags != null) {
      // Indices 7 and 8 share one string, as do 10 and 11; indices outside 1 to 11, including 0,
      // fall to the default.
      switch (index) {
        case 1:
          args[2] = a(-58719360 + -(char) -31676, 58719360 + (char) -18923, (int) key);
          break;
        case 2:
          args[2] = a(-58719360 + -(char) -31677, 58719360 + (char) -16839, (int) key);
          break;
        case 3:
          args[2] = a(-58719360 + -(char) -31666, -58719360 + -(char) -14393, (int) key);
          break;
        case 4:
          args[2] = a(-58719360 + -(char) -31667, -58719360 + -(char) -10762, (int) key);
          break;
        case 5:
          args[2] = a(-58719360 + -(char) -31664, 58719360 + (char) -22154, (int) key);
          break;
        case 6:
          args[2] = a(-58719360 + -(char) -31665, -58719360 + -(char) -28784, (int) key);
          break;
        case 7:
        case 8:
          args[2] = a(-58719360 + -(char) -31670, -58719360 + -(char) -22140, (int) key);
          break;
        case 9:
          args[2] = a(-58719360 + -(char) -31671, 58719360 + (char) -22481, (int) key);
          break;
        case 10:
        case 11:
          args[2] = a(-58719360 + -(char) -31668, 58719360 + (char) -9517, (int) key);
          break;
        default:
          args[2] = a(-58719360 + -(char) -31679, 58719360 + (char) -25916, (int) key);
          break;
      }
    }
    // The text is formatted before the throw so the exception message holds the finished string.
    String text = String.format(format, args);
    throw new IllegalArgumentException(text);
  }

  /**
   * Decodes and caches the string at the index derived from the arguments.
   */
  private static String a(int selector, int mixer, int key) {
    // Only the low 16 bits of selector ^ key ^ 0xffffa558 form the index. For example, if selector
    // ^ key ends in 0xa55b, the index is 0xa55b ^ 0xa558 = 3.
    int index = (selector ^ key ^ 0xffffa558) & 0xffff;
    if (b_2[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      // The low byte of the first character selects a shift from a fixed 256-entry table, and 255
      // takes the default case.
      switch (chars[0] & 0xff) {
        case 0: shift = 210; break;
        case 1: shift = 133; break;
        case 2: shift = 151; break;
        case 3: shift = 99; break;
        case 4: shift = 160; break;
        case 5: shift = 166; break;
        case 6: shift = 176; break;
        case 7: shift = 76; break;
        case 8: shift = 232; break;
        case 9: shift = 251; break;
        case 10: shift = 242; break;
        case 11: shift = 6; break;
        case 12: shift = 50; break;
        case 13: shift = 147; break;
        case 14: shift = 119; break;
        case 15: shift = 214; break;
        case 16: shift = 138; break;
        case 17: shift = 23; break;
        case 18: shift = 66; break;
        case 19: shift = 174; break;
        case 20: shift = 8; break;
        case 21: shift = 217; break;
        case 22: shift = 20; break;
        case 23: shift = 199; break;
        case 24: shift = 225; break;
        case 25: shift = 203; break;
        case 26: shift = 241; break;
        case 27: shift = 196; break;
        case 28: shift = 19; break;
        case 29: shift = 164; break;
        case 30: shift = 51; break;
        case 31: shift = 7; break;
        case 32: shift = 69; break;
        case 33: shift = 170; break;
        case 34: shift = 13; break;
        case 35: shift = 72; break;
        case 36: shift = 25; break;
        case 37: shift = 154; break;
        case 38: shift = 73; break;
        case 39: shift = 248; break;
        case 40: shift = 239; break;
        case 41: shift = 57; break;
        case 42: shift = 194; break;
        case 43: shift = 22; break;
        case 44: shift = 32; break;
        case 45: shift = 83; break;
        case 46: shift = 172; break;
        case 47: shift = 121; break;
        case 48: shift = 64; break;
        case 49: shift = 21; break;
        case 50: shift = 234; break;
        case 51: shift = 9; break;
        case 52: shift = 163; break;
        case 53: shift = 228; break;
        case 54: shift = 149; break;
        case 55: shift = 157; break;
        case 56: shift = 18; break;
        case 57: shift = 42; break;
        case 58: shift = 200; break;
        case 59: shift = 109; break;
        case 60: shift = 89; break;
        case 61: shift = 29; break;
        case 62: shift = 120; break;
        case 63: shift = 48; break;
        case 64: shift = 215; break;
        case 65: shift = 136; break;
        case 66: shift = 16; break;
        case 67: shift = 184; break;
        case 68: shift = 84; break;
        case 69: shift = 235; break;
        case 70: shift = 130; break;
        case 71: shift = 236; break;
        case 72: shift = 102; break;
        case 73: shift = 237; break;
        case 74: shift = 118; break;
        case 75: shift = 144; break;
        case 76: shift = 143; break;
        case 77: shift = 94; break;
        case 78: shift = 123; break;
        case 79: shift = 106; break;
        case 80: shift = 60; break;
        case 81: shift = 185; break;
        case 82: shift = 117; break;
        case 83: shift = 224; break;
        case 84: shift = 190; break;
        case 85: shift = 220; break;
        case 86: shift = 152; break;
        case 87: shift = 188; break;
        case 88: shift = 17; break;
        case 89: shift = 141; break;
        case 90: shift = 223; break;
        case 91: shift = 227; break;
        case 92: shift = 195; break;
        case 93: shift = 110; break;
        case 94: shift = 122; break;
        case 95: shift = 52; break;
        case 96: shift = 97; break;
        case 97: shift = 101; break;
        case 98: shift = 245; break;
        case 99: shift = 165; break;
        case 100: shift = 209; break;
        case 101: shift = 205; break;
        case 102: shift = 1; break;
        case 103: shift = 105; break;
        case 104: shift = 79; break;
        case 105: shift = 3; break;
        case 106: shift = 4; break;
        case 107: shift = 53; break;
        case 108: shift = 81; break;
        case 109: shift = 115; break;
        case 110: shift = 92; break;
        case 111: shift = 116; break;
        case 112: shift = 216; break;
        case 113: shift = 36; break;
        case 114: shift = 135; break;
        case 115: shift = 238; break;
        case 116: shift = 33; break;
        case 117: shift = 78; break;
        case 118: shift = 254; break;
        case 119: shift = 103; break;
        case 120: shift = 186; break;
        case 121: shift = 193; break;
        case 122: shift = 88; break;
        case 123: shift = 14; break;
        case 124: shift = 70; break;
        case 125: shift = 30; break;
        case 126: shift = 100; break;
        case 127: shift = 128; break;
        case 128: shift = 5; break;
        case 129: shift = 212; break;
        case 130: shift = 58; break;
        case 131: shift = 202; break;
        case 132: shift = 213; break;
        case 133: shift = 68; break;
        case 134: shift = 161; break;
        case 135: shift = 98; break;
        case 136: shift = 177; break;
        case 137: shift = 90; break;
        case 138: shift = 226; break;
        case 139: shift = 180; break;
        case 140: shift = 197; break;
        case 141: shift = 28; break;
        case 142: shift = 125; break;
        case 143: shift = 230; break;
        case 144: shift = 126; break;
        case 145: shift = 231; break;
        case 146: shift = 137; break;
        case 147: shift = 249; break;
        case 148: shift = 111; break;
        case 149: shift = 173; break;
        case 150: shift = 112; break;
        case 151: shift = 169; break;
        case 152: shift = 31; break;
        case 153: shift = 148; break;
        case 154: shift = 75; break;
        case 155: shift = 129; break;
        case 156: shift = 85; break;
        case 157: shift = 207; break;
        case 158: shift = 134; break;
        case 159: shift = 15; break;
        case 160: shift = 2; break;
        case 161: shift = 132; break;
        case 162: shift = 71; break;
        case 163: shift = 82; break;
        case 164: shift = 181; break;
        case 165: shift = 34; break;
        case 166: shift = 127; break;
        case 167: shift = 96; break;
        case 168: shift = 37; break;
        case 169: shift = 44; break;
        case 170: shift = 142; break;
        case 171: shift = 247; break;
        case 172: shift = 45; break;
        case 173: shift = 27; break;
        case 174: shift = 208; break;
        case 175: shift = 233; break;
        case 176: shift = 140; break;
        case 177: shift = 243; break;
        case 178: shift = 108; break;
        case 179: shift = 55; break;
        case 180: shift = 12; break;
        case 181: shift = 206; break;
        case 182: shift = 40; break;
        case 183: shift = 175; break;
        case 184: shift = 86; break;
        case 185: shift = 246; break;
        case 186: shift = 56; break;
        case 187: shift = 43; break;
        case 188: shift = 201; break;
        case 189: shift = 47; break;
        case 190: shift = 67; break;
        case 191: shift = 179; break;
        case 192: shift = 93; break;
        case 193: shift = 107; break;
        case 194: shift = 38; break;
        case 195: shift = 167; break;
        case 196: shift = 24; break;
        case 197: shift = 104; break;
        case 198: shift = 74; break;
        case 199: shift = 221; break;
        case 200: shift = 240; break;
        case 201: shift = 244; break;
        case 202: shift = 39; break;
        case 203: shift = 182; break;
        case 204: shift = 218; break;
        case 205: shift = 159; break;
        case 206: shift = 204; break;
        case 207: shift = 95; break;
        case 208: shift = 192; break;
        case 209: shift = 222; break;
        case 210: shift = 49; break;
        case 211: shift = 171; break;
        case 212: shift = 229; break;
        case 213: shift = 124; break;
        case 214: shift = 87; break;
        case 215: shift = 178; break;
        case 216: shift = 252; break;
        case 217: shift = 153; break;
        case 218: shift = 62; break;
        case 219: shift = 255; break;
        case 220: shift = 80; break;
        case 221: shift = 65; break;
        case 222: shift = 145; break;
        case 223: shift = 10; break;
        case 224: shift = 146; break;
        case 225: shift = 139; break;
        case 226: shift = 54; break;
        case 227: shift = 77; break;
        case 228: shift = 158; break;
        case 229: shift = 59; break;
        case 230: shift = 168; break;
        case 231: shift = 162; break;
        case 232: shift = 41; break;
        case 233: shift = 211; break;
        case 234: shift = 156; break;
        case 235: shift = 91; break;
        case 236: shift = 63; break;
        case 237: shift = 189; break;
        case 238: shift = 198; break;
        case 239: shift = 61; break;
        case 240: shift = 0; break;
        case 241: shift = 113; break;
        case 242: shift = 131; break;
        case 243: shift = 114; break;
        case 244: shift = 11; break;
        case 245: shift = 155; break;
        case 246: shift = 183; break;
        case 247: shift = 35; break;
        case 248: shift = 253; break;
        case 249: shift = 250; break;
        case 250: shift = 187; break;
        case 251: shift = 26; break;
        case 252: shift = 219; break;
        case 253: shift = 46; break;
        case 254: shift = 150; break;
        default: shift = 191; break;
      }
      // mixer ^ key supplies two start values: its low byte for even positions and its second byte
      // for odd ones. Each is reduced by shift and wrapped into 0 to 255, so a low byte of 16 with
      // shift 210 gives 16 - 210 = -194, plus 256 = 62.
      int mixed = mixer ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each running key is updated from the character just decoded, so characters must be decoded
      // in order from position 0. The update rotates the 8-bit key right by 3 and XORs in that
      // character; for example, key 1 rotates to 32.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and stored, so later calls with the same index skip decoding.
      b_2[index] = new String(chars).intern();
    }
    return b_2[index];
  }

  /**
   * Rethrows any throwable without declaring it.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // T is erased, so the cast does nothing at run time and the original throwable, checked or
    // not, leaves unchanged. With no other constraint T is inferred as RuntimeException, so
    // callers need no throws clause. The RuntimeException return type is never produced; it lets
    // callers write throw rethrow$(t) to end a branch.
    throw (T) thrown;
  }
}
