/*
 * Shows the IDE's EAP feedback and consent dialogs, reads the matching consent from
 * ConsentOptions, and starts asynchronous tasks that end in a CompletableFuture. Public entry
 * points take either one long key or that key split into char, short and int parts, and they hand
 * work on to each other through reflective calls built from those parts. Most calls pass a null
 * version name to a reflective error path, and the invoked method's own exception is unwrapped and
 * rethrown. Dialogs are built, given a fixed size, colours, title and window listener, then shown
 * only after the startup splash is hidden. Text comes from a lazily filled string table held in
 * the two static arrays.
 */
package com.intellij.ide.h.z;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.h.W.hA;
import com.intellij.ide.h.W.hg;
import com.intellij.ide.h.W.qz;
import com.intellij.ide.h.W.zT;
import com.intellij.ide.h.W.zj;
import com.intellij.ide.dialogs.hl;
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

public final class O {
  /**
   * Entries produced by the static initializer, in pool order; a(int, int, int) reads them by
   * index and never writes to them.
   */
  private static final String[] a;
  /**
   * Cache for a(int, int, int), with the same indexes as the entries above; a null slot means that
   * entry has not been transformed yet, so each one is worked out at most once.
   */
  private static final String[] b;

  static {
    // Each pool is read in chunks; the char after a chunk gives the length of the next one.
    String[] decoded = new String[15];
    // Next free slot in decoded; it goes up by one per chunk across both pools, so the two pools
    // together must not hold more than 15 chunks.
    int count = 0;
    String pool = "";
    int poolLength = ""
        .length();
    // Length of the first chunk of the first pool; every later length is read from the pool
    // itself.
    char chunkLength = '\u0012';
    // Starts one before the pool so that the increment at the top of the loop lands on index 0 for
    // the first chunk.
    int position = -1;
    // Pool-wide key; it is combined with a per-position mask, so the same character is changed
    // differently at different offsets.
    int poolKey = 113;
    // Set once the first pool is finished, so the loop runs over exactly two pools and then stops.
    boolean lastPool = false;
    while (true) {
      position++;
      // For example, with the first length of 18, position goes from -1 to 0, this takes chars 0
      // to 17, position then becomes 18, and the char at 18 gives the next length before the
      // increment moves past it to 19.
      char[] chars = pool.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters, so character 7 uses the same mask as character 0.
        switch (index % 7) {
          case 0:
            mask = 127;
            break;
          case 1:
            mask = 106;
            break;
          case 2:
            mask = 18;
            break;
          case 3:
            mask = 121;
            break;
          case 4:
            mask = 46;
            break;
          case 5:
            mask = 23;
            break;
          default:
            mask = 68;
            break;
        }
        // For character 0 of the first pool, the XOR value is 113 ^ 127, which is 14; the second
        // pool uses 46 in place of 113 with the same masks.
        chars[index] = (char) (chars[index] ^ (poolKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // Past the end of the pool there is no length char left to read, so control falls through to
      // the pool switch.
      if ((position += chunkLength) < poolLength) {
        chunkLength = pool.charAt(position);
        continue;
      }
      // After the second pool the loop ends; after the first, the state is reset and the loop
      // carries on.
      if (lastPool) {
        break;
      }
      lastPool = true;
      pool = "";
      poolLength = ""
          .length();
      // Second pool, with its own first chunk length and pool key, but the same mask cycle and the
      // same running count.
      chunkLength = '\u0014';
      position = -1;
      poolKey = 46;
    }
    // The cache is created empty here, matching the 15 table slots, and filled only on demand.
    a = decoded;
    b = new String[15];
  }

  /**
   * Splits the key, passes a static value read through qz.c(...).get(null) as the third argument,
   * and calls onward in the argument order of h(hA, char, I, short, int, String).
   */
  public static void h(hA manager, @NotNull @NlsSafe String versionName, long key) {
    try {
      // The derived key is split into char, short and int parts for the target's parameters.
      long dialogKey = key ^ 0x7031238f3ff1L;
      // The split takes bits 63..48, 47..32 and 31..0; for example a derived key of
      // 0x0001_0002_00000003 gives keyHigh 1, keyMiddle 2 and keyLow 3.
      int keyHigh = (int) (dialogKey >>> 48);
      int keyMiddle = (int) (dialogKey << 16 >>> 48);
      int keyLow = (int) (dialogKey << 32 >>> 32);
      try {
        // A null version name goes to a reflective error path with code 0 before any dialog work
        // starts.
        if (versionName == null) {
          Object[] errorArgs = qz.a(0);
          Method errorMethod = qz.d(-6809289526113030973L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException means callers see the invoked method's own
            // exception rather than the reflection wrapper.
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // a(IllegalArgumentException) returns its argument, so the exception is rethrown
        // unchanged.
        throw a(e);
      }
      Object[] args = qz.a(manager, (char) keyHigh, qz.c(-6791968555343209780L, key).get(null), (short) keyMiddle,
          keyLow, versionName);
      Method method = qz.d(-6791773631197614468L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow$ lets checked throwables pass out of a method that declares none.
      throw rethrow$(thrown);
    }
  }

  /**
   * Looks up the consent with a key derived for that step, builds a consent dialog only if one
   * exists, then hides the splash and shows it.
   */
  public static void h(@NotNull @NlsSafe long key, @NotNull @NlsSafe String versionName) {
    try {
      // Two keys are derived from the caller's key, one passed whole to the consent lookup and one
      // split into parts for the dialog builder.
      long consentKey = key ^ 0x2270e496b739L;
      long dialogKey = key ^ 0x566db6b29b3aL;
      int keyHigh = (int) (dialogKey >>> 48);
      int keyMiddle = (int) (dialogKey << 16 >>> 48);
      int keyLow = (int) (dialogKey << 32 >>> 32);
      try {
        if (versionName == null) {
          Object[] errorArgs = qz.a(1);
          Method errorMethod = qz.d(4057105515865978126L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // Passes only the derived long, which matches the parameter list of h(long) that returns a
      // Consent.
      Object[] consentArgs = qz.a(consentKey);
      Method consentMethod = qz.d(4066816257615690047L, key);
      Consent consent;
      try {
        consent = (Consent) consentMethod.invoke(null, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = consent;
      // The dialog is built only when the key is positive; a null consent in that branch ends the
      // call without hiding the splash or showing anything.
      if (key > 0L) {
        if (dialog == null) {
          return;
        }
        // Argument order matches z(char, short, String, int, Consent), which builds and configures
        // the consent dialog.
        Object[] dialogArgs = qz.a((char) keyHigh, (short) keyMiddle, versionName, keyLow, consent);
        Method dialogMethod = qz.d(4066967187370271520L, key);
        try {
          dialog = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The splash is hidden only after the dialog exists, so a failed build leaves the splash as
      // it was.
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Reads the version name through a zero-argument reflective call, then forwards manager and kind
   * with the split key in the order of h(hA, char, I, short, int, String).
   */
  public static void h(long key, hA manager, I kind) {
    try {
      long dialogKey = key ^ 0x3a9df301c79bL;
      int keyHigh = (int) (dialogKey >>> 48);
      int keyMiddle = (int) (dialogKey << 16 >>> 48);
      int keyLow = (int) (dialogKey << 32 >>> 32);
      // An empty argument list fits the zero-parameter h() that returns the application version
      // name.
      Object[] versionArgs = qz.d();
      Method versionMethod = qz.d(6473598766662747011L, key);
      Object versionName;
      try {
        versionName = versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = qz.a(manager, (char) keyHigh, kind, (short) keyMiddle, keyLow, versionName);
      Method method = qz.d(6472956280823027222L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Rebuilds one key from its three parts, builds a dialog for the given kind, hides the splash
   * and shows it.
   */
  public static void h(hA manager, char keyHigh, @NotNull @NlsSafe I kind, short keyMiddle, int keyLow,
      @NotNull @NlsSafe String versionName) {
    try {
      // Shifting keyMiddle left by 48 and then right by 16 with zero fill removes the sign
      // extension of the short; for example (short) 0x8000 ends up as 0x0000_8000_0000_0000 rather
      // than a negative value.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long dialogKey = key ^ 0x4aeace6120c7L;
      try {
        // Error code 2 marks this overload's version name check.
        if (versionName == null) {
          Object[] errorArgs = qz.a(2);
          Method errorMethod = qz.d(-7029561076627696846L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // Argument order matches h(long, hA, I, String), which wraps the manager and returns a
      // DialogWrapper.
      Object[] args = qz.a(dialogKey, manager, kind, versionName);
      Method method = qz.d(-7039834351911592173L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Fetches the version name reflectively and forwards all its arguments, with the split key last,
   * in the order of the seven-parameter h(S, boolean, String, String, char, short, int).
   */
  public static void h(S host, boolean allowCancel, @Nullable String userName, long key) {
    try {
      long dialogKey = key ^ 0x4c5ed96a9a46L;
      int keyHigh = (int) (dialogKey >>> 48);
      int keyMiddle = (int) (dialogKey << 16 >>> 48);
      int keyLow = (int) (dialogKey << 32 >>> 32);
      Object[] versionArgs = qz.d();
      Method versionMethod = qz.d(6516933030217842725L, key);
      Object versionName;
      try {
        versionName = versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // allowCancel and userName are passed through untouched; only the key is split here.
      Object[] args = qz.a(host, allowCancel, userName, versionName, (char) keyHigh, (short) keyMiddle, keyLow);
      Method method = qz.d(6516754892509308844L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds the dialog for host first, then calls a method on host with allowCancel, a second
   * derived key and userName, and only then shows the dialog.
   */
  public static void h(S host, boolean allowCancel, @Nullable String userName, @NotNull @NlsSafe String versionName,
      char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long dialogKey = key ^ 0x6a865ddbd6d9L;
      long hostKey = key ^ 0xb381b5f21f9L;
      try {
        if (versionName == null) {
          Object[] errorArgs = qz.a(3);
          Method errorMethod = qz.d(-4608705906838287031L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The order host, long, value, version name matches z(S, long, I, String), so the static
      // value read through qz.c takes the place of the kind.
      Object[] dialogArgs = qz.a(host, dialogKey, qz.c(-4596848544952008163L, key).get(null), versionName);
      Method dialogMethod = qz.d(-4596680077591430522L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This call runs on host rather than statically, and it comes after the dialog is built but
      // before show.
      Object[] hostArgs = qz.a(allowCancel, hostKey, userName);
      Method hostMethod = qz.d(-4596086882563248097L, key);
      try {
        hostMethod.invoke(host, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike the other show paths, this one does not hide the splash itself.
      wrapper.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Gets a task object from the manager, then wraps a read of that task's result in a Supplier
   * that runs on the application executor service.
   */
  public static CompletableFuture h(@Nullable String accountId, hA manager, zj settings, long key, Map headers) {
    try {
      // The manager call receives a key derived from the caller's key along with the account id,
      // settings and headers, in that order.
      Object[] taskArgs = qz.a(key ^ 0x69ea48d4bda8L, accountId, settings, headers);
      Method taskMethod = qz.d(1242014006107501252L, key);
      hg task;
      try {
        task = (hg) taskMethod.invoke(manager, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lambda uses its own fixed key for its reflective lookup, so it does not depend on the
      // outer key when it runs later on another thread.
      Object[] asyncArgs = qz.a((Supplier<zT>) () -> {
        try {
          long resultKey = 68573501207796L;
          Object[] resultArgs = qz.d();
          Method resultMethod = qz.d(3857444295776502156L, resultKey);
          Object result;
          try {
            // The zero-argument method is called on the task instance, and its result is cast to
            // zT for the Supplier.
            result = resultMethod.invoke(task, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (zT) result;
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The static target takes the Supplier and the executor, and its result is returned as the
      // CompletableFuture.
      Method asyncMethod = qz.d(1304337276148794315L, key);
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
   * Rebuilds the key, checks the version name, and forwards to the private h(hA, zj, boolean,
   * String, String, Map, long) with cancel allowed and no user name.
   */
  public static CompletableFuture h(char keyHigh, hA manager, @NotNull @NlsSafe short keyMiddle, int keyLow,
      zj settings, @NotNull @NlsSafe String versionName, Map headers) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long scheduleKey = key ^ 0x33378275132L;
      try {
        if (versionName == null) {
          Object[] errorArgs = qz.a(5);
          Method errorMethod = qz.d(-4882248386920926851L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // true and null fill the allowCancel and userName slots; the retry path in h(hA, zj, String,
      // Map, zT) passes false and a real user name instead.
      Object[] args = qz.a(manager, settings, true, null, versionName, headers, scheduleKey);
      Method method = qz.d(-4899382490621547415L, key);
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
   * Returns a new future at once and builds the dialog later on the Swing event thread; the W
   * object given the future is how that dialog's outcome can reach the caller.
   */
  private static CompletableFuture h(hA manager, zj settings, boolean allowCancel, @Nullable String userName,
      @NotNull @NlsSafe String versionName, Map headers, long key) {
    try {
      try {
        // The version name check runs only for a positive key, so a non-positive key skips it.
        if (key > 0L && versionName == null) {
          Object[] errorArgs = qz.a(6);
          Method errorMethod = qz.d(-1365496930016305073L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // Created before invokeLater so the lambda and the caller share the same future instance.
      CompletableFuture future = new CompletableFuture<>();
      // Swing components are created and shown on the event dispatch thread, so the dialog work is
      // queued there rather than run on the calling thread.
      SwingUtilities.invokeLater(() -> {
        try {
          long uiKey = 88152914345492L;
          long holderKey = uiKey ^ 0x7f6c01c7cdaL;
          int holderHigh = (int) (holderKey >>> 48);
          int holderMiddle = (int) (holderKey << 16 >>> 48);
          int holderLow = (int) (holderKey << 32 >>> 32);
          long contextKey = uiKey ^ 0x7f14e45f00beL;
          long dialogKey = uiKey ^ 0xa9887d2fc41L;
          int dialogHigh = (int) (dialogKey >>> 48);
          int dialogMiddle = (int) (dialogKey << 16 >>> 48);
          int dialogLow = (int) (dialogKey << 32 >>> 32);
          // A new d per call, so each dialog gets its own context built from this manager and
          // settings.
          d context = new d(manager, settings);
          // The W gets the future together with a key split for its own use, and it is attached to
          // the context before the dialog is built so it is present when the dialog first uses the
          // context.
          Object[] holderArgs = qz.a(contextKey, new W((char) holderHigh, (short) holderMiddle, future, holderLow));
          Method holderMethod = qz.d(4356852609633238730L, uiKey);
          try {
            holderMethod.invoke(context, holderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The context takes the host slot of h(S, boolean, String, String, char, short, int),
          // which builds, sets up and shows the dialog.
          Object[] dialogArgs = qz.a(context, allowCancel, userName, versionName, (char) dialogHigh,
              (short) dialogMiddle, dialogLow);
          Method dialogMethod = qz.d(4357070781339271595L, uiKey);
          try {
            dialogMethod.invoke(null, dialogArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      // The future is returned uncompleted; nothing in this method completes it.
      return future;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NlsSafe
  private static String h() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Answers whether the caller should prompt: a null owner, a null value from the owner or null
   * text all give true; otherwise the owner's own check, called with a derived key, decides.
   */
  private static boolean h(char keyHigh, short keyMiddle, int keyLow, zT owner) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long checkKey = key ^ 0x38870e604736L;
      // The flags array from t.h_3() decides whether the null checks and the owner lookup run at
      // all.
      int[] flags = t.h_3();
      Object value = owner;
      if (flags != null) {
        // A missing owner means there is nothing to check, so prompting is the answer.
        if (value == null) {
          return true;
        }
        Object[] valueArgs = qz.d();
        Method valueMethod = qz.d(-7040986248574804896L, key);
        try {
          value = valueMethod.invoke(owner, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // keyMiddle is signed, so this branch runs only for parts from 0 to 32767.
      if (keyMiddle >= 0) {
        if (flags != null) {
          if (value == null) {
            return true;
          }
          // Inside the branch keyMiddle is already 0 or more, so this case applies only when it is
          // exactly 0.
          if (keyMiddle <= 0) {
            return (Boolean) (Object) owner;
          }
          Object[] infoArgs = qz.d();
          Method infoMethod = qz.d(-7040986248574804896L, key);
          try {
            value = infoMethod.invoke(owner, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The value is treated as an hl whose zero-argument method yields the text tested below.
        hl info = (hl) value;
        Object[] textArgs = qz.d();
        Method textMethod = qz.d(-7081018117941169500L, key);
        try {
          value = textMethod.invoke(info, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) value;
      // No text means the owner has nothing usable, so this also counts as needing a prompt.
      if (text == null) {
        return true;
      }
      // Only the derived key is passed, and the owner's Boolean result is returned as it is.
      Object[] checkArgs = qz.a(checkKey);
      Method checkMethod = qz.d(-7110039826097131216L, key);
      Object result;
      try {
        result = checkMethod.invoke(owner, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  static Consent h(long key) {
    try {
      int[] flags = t.h_3();
      // getConsents returns a pair; only its list half is used here.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] iteratorArgs = qz.d();
      Method iteratorMethod = qz.d(-8332541584275850617L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(consents, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      // With a non-negative key and non-null flags, hasNext is asked before next so an empty list
      // returns null instead of failing.
      if (key >= 0L) {
        if (flags == null) {
          return (Consent) value;
        }
        Object[] hasNextArgs = qz.d();
        Method hasNextMethod = qz.d(-8340552198880075750L, key);
        try {
          value = hasNextMethod.invoke(value, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // False means the list was empty, which is how the caller at h(long, String) skips the
      // dialog.
      if (!(Boolean) value) {
        return null;
      }
      Object[] nextArgs = qz.d();
      // Only the first element is taken, even when several consents match.
      Method nextMethod = qz.d(-8340628718685796279L, key);
      try {
        value = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) value;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Wraps the manager and a static zj from qz.c in a new d, then builds the dialog through z(S,
   * long, I, String) with a derived key.
   */
  private static DialogWrapper h(long key, hA manager, @NotNull @NlsSafe I kind, @NotNull @NlsSafe String versionName) {
    try {
      long dialogKey = key ^ 0x4d7833a3a865L;
      try {
        if (versionName == null) {
          Object[] errorArgs = qz.a(7);
          Method errorMethod = qz.d(-4704377480879754251L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The d takes the host slot, so the same dialog builder serves both a given host and one
      // created here.
      Object[] args = qz.a(new d(manager, (zj) qz.c(-4825781805726729807L, key).get(null)), dialogKey, kind,
          versionName);
      Method method = qz.d(-4717124593495292870L, key);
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
   * Splits a derived key, then hands h(String, char, short, Supplier, int) a Supplier that creates
   * an x for this host, kind and version name.
   */
  private static DialogWrapper z(S host, long key, @NotNull @NlsSafe I kind, @NotNull @NlsSafe String versionName) {
    try {
      long configureKey = key ^ 0xd11dd2a7e18L;
      int keyHigh = (int) (configureKey >>> 48);
      int keyMiddle = (int) (configureKey << 16 >>> 48);
      int keyLow = (int) (configureKey << 32 >>> 32);
      int[] flags = t.h_3();
      // The null version name check runs only when the flags array is non-null.
      if (flags != null && versionName == null) {
        Object[] errorArgs = qz.a(8);
        Method errorMethod = qz.d(1644936341100895120L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A Supplier is passed rather than a built dialog, so the x is created only when the shared
      // setup method asks for it.
      Object[] args = qz.a(versionName, (char) keyHigh, (short) keyMiddle,
          (Supplier<DialogWrapper>) () -> new x(host, kind, 0x585936b3545fL ^ 0x7615cbf9679L, versionName), keyLow);
      Method method = qz.d(1652703076794691007L, key);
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
   * Same shape as the other z overload, but the Supplier creates a y from the version name and
   * consent, so both dialogs get one setup.
   */
  private static DialogWrapper z(@NotNull @NlsSafe char keyHigh, short keyMiddle, @NotNull @NlsSafe String versionName,
      int keyLow, Consent consent) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long configureKey = key ^ 0x1c67db93cbbcL;
      int configureHigh = (int) (configureKey >>> 48);
      int configureMiddle = (int) (configureKey << 16 >>> 48);
      int configureLow = (int) (configureKey << 32 >>> 32);
      int[] flags = t.h_3();
      if (flags != null && versionName == null) {
        Object[] errorArgs = qz.a(9);
        Method errorMethod = qz.d(-6667599498693661132L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The consent is captured by the lambda, so the y sees the consent found by h(long).
      Object[] args = qz.a(versionName, (char) configureHigh, (short) configureMiddle,
          (Supplier<DialogWrapper>) () -> new y(versionName, consent, 0x68c2ea0ad87eL ^ 0x239c8e5605efL),
          configureLow);
      Method method = qz.d(-6680098531904890853L, key);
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
   * Gets the dialog from the Supplier and applies one fixed setup: size, background, fixed size,
   * title and a window listener.
   */
  private static DialogWrapper h(@NotNull @NlsSafe String versionName, @NotNull char keyHigh, short keyMiddle,
      @NotNull Supplier supplier, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      int[] flags = t.h_3();
      try {
        // Code 10 marks a null version name here, and code 11 a null supplier.
        if (versionName == null) {
          Object[] errorArgs = qz.a(10);
          Method errorMethod = qz.d(7551395225329558920L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object dialog = supplier;
      // With a null flags array the supplier is not called, so the Supplier itself reaches the
      // cast to DialogWrapper below.
      if (flags != null) {
        if (dialog == null) {
          Object[] errorArgs = qz.a(11);
          Method errorMethod = qz.d(7551395225329558920L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] getArgs = qz.d();
        Method getMethod = qz.d(7740555706758064970L, key);
        try {
          dialog = getMethod.invoke(supplier, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // 600 by 500 pixels, set before setResizable(false) so the window keeps that size.
      wrapper.setSize(600, 500);
      // Both the content panel and root pane get the theme background, so no other colour shows
      // around the content.
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);
      // The title is a bundle message with the version name as its only argument.
      wrapper.setTitle(IdeBundle.message(a(-1274655750 - 13911, 1274655750 - 5007, (int) key), new Object[]{versionName}));
      // The listener gets the wrapper so its window events can refer back to this dialog.
      wrapper.getWindow().addWindowListener(new U(wrapper));
      // Returned unshown; the caller decides when to call show.
      return wrapper;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Calls a method on the task with 30000 and TimeUnit.MILLISECONDS, which together make 30
   * seconds, and casts the result to zT.
   */
  private static zT h(hg task) {
    try {
      long key = 109008262233821L;
      Object[] args = qz.a(30000L, TimeUnit.MILLISECONDS);
      Method method = qz.d(9197355728873874628L, key);
      Object result;
      try {
        result = method.invoke(task, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (zT) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Decides what follows a finished result: prompt again through a new dialog, or pass the owner
   * on unchanged.
   */
  private static CompletionStage h(hA manager, zj settings, String versionName, Map headers, zT owner) {
    try {
      long key = 27634556309144L;
      long checkKey = key ^ 0xac7867112b1L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 48);
      int checkLow = (int) (checkKey << 32 >>> 32);
      long retryKey = key ^ 0x1235b3cb61cbL;
      int[] flags = t.h_3();
      // With a null flags array the check is skipped and the owner always takes the second path.
      if (flags != null) {
        try {
          Object[] checkArgs = qz.a((char) checkHigh, (short) checkMiddle, checkLow, owner);
          Method checkMethod = qz.d(-8288552203673909735L, key);
          boolean needsPrompt;
          try {
            needsPrompt = (Boolean) checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // True comes from h(char, short, int, zT), for example when the owner has no text, and
          // leads to a new prompt.
          if (needsPrompt) {
            Object[] userArgs = qz.d();
            Method userMethod = qz.d(-8288672527542121954L, key);
            Object userName;
            try {
              userName = userMethod.invoke(owner, userArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The retry disallows cancel and pre-fills the owner's user name, unlike the first
            // attempt from the char, short, int overload.
            Object[] retryArgs = qz.a(manager, settings, false, userName, versionName, headers, retryKey);
            Method retryMethod = qz.d(-8288606197811520368L, key);
            try {
              return (CompletableFuture) retryMethod.invoke(null, retryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
      }
      // The owner alone is passed to a static call whose CompletableFuture is returned as the
      // CompletionStage.
      Object[] args = qz.a(owner);
      Method method = qz.d(-8318424933230970677L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Builds the message for a missing argument and throws it.
  private static void h(int code) {
    // A fixed key, so the table entries used for these messages do not depend on any caller's key.
    long key = 16730123851332L;
    int[] flags = t.h_3();
    // The format string is the same for every code; only its arguments change.
    String format = a(1226159850 + (char) -3448, 1226290920 - (char) -13844, (int) key);
    Object[] args = new Object[3];
    // With a null flags array args[0] and args[2] stay null, and String.format prints them as
    // "null".
    if (flags != null) {
      switch (code) {
        // Code 11, the null supplier, gets its own first argument; every other code shares one.
        case 11:
          args[0] = a(1226159850 + (char) -3450, 1226290920 - (char) -17669, (int) key);
          break;
        default:
          args[0] = a(1226159850 + (char) -3449, 1226290920 - (char) -2724, (int) key);
          break;
      }
    }
    // args[1] is the same for every code.
    args[1] = a(1226159850 + (char) -3443, -1226290920 - -(char) -14667, (int) key);
    if (flags != null) {
      switch (code) {
        case 1:
          args[2] = a(1226159850 + (char) -3445, -1226290920 - -(char) -16048, (int) key);
          break;
        case 2:
          args[2] = a(1226159850 + (char) -3446, 1226159850 + (char) -3583, (int) key);
          break;
        case 3:
          args[2] = a(1226159850 + (char) -3439, -1226159850 + -(char) -10960, (int) key);
          break;
        case 4:
          args[2] = a(1226159850 + (char) -3440, 1226290920 - (char) -4963, (int) key);
          break;
        case 5:
          args[2] = a(1226159850 + (char) -3441, -1226290920 - -(char) -13684, (int) key);
          break;
        case 6:
          args[2] = a(1226159850 + (char) -3442, -1226159850 + -(char) -10213, (int) key);
          break;
        // Codes 7 and 8 share a third argument, as do 10 and 11; any unlisted code falls to the
        // default entry.
        case 7:
        case 8:
          args[2] = a(1226159850 + (char) -3435, 1226159850 + (char) -1978, (int) key);
          break;
        case 9:
          args[2] = a(1226159850 + (char) -3436, 1226290920 - (char) -5128, (int) key);
          break;
        case 10:
        case 11:
          args[2] = a(1226159850 + (char) -3437, -1226159850 + -(char) -1141, (int) key);
          break;
        default:
          args[2] = a(1226159850 + (char) -3444, 1226159850 + (char) -11327, (int) key);
          break;
      }
    }
    // Three arguments are always passed, whichever of them were set.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns the same exception it is given, so throw a(e) keeps the original stack trace and
   * message.
   */
  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decodes and caches one entry of the string table.
  private static String a(int locator, int phi, int chi) {
    // For example, if locator ^ chi is 0x7f37 the index is 0; callers must pick values that land
    // from 0 to 14 or the array access fails.
    int index = (locator ^ chi ^ 0x7f37) & 0xffff;
    // A filled slot is returned at once, so repeat calls do not redo the transform.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int base;
      // The low byte of the first character picks a base from 0 to 255; every value from 0 to 254
      // has its own case, and 255 falls to default.
      switch (chars[0] & 0xff) {
        case 0: base = 139; break;
        case 1: base = 236; break;
        case 2: base = 220; break;
        case 3: base = 255; break;
        case 4: base = 118; break;
        case 5: base = 52; break;
        case 6: base = 186; break;
        case 7: base = 137; break;
        case 8: base = 64; break;
        case 9: base = 210; break;
        case 10: base = 89; break;
        case 11: base = 97; break;
        case 12: base = 191; break;
        case 13: base = 70; break;
        case 14: base = 105; break;
        case 15: base = 240; break;
        case 16: base = 205; break;
        case 17: base = 86; break;
        case 18: base = 211; break;
        case 19: base = 189; break;
        case 20: base = 229; break;
        case 21: base = 132; break;
        case 22: base = 213; break;
        case 23: base = 49; break;
        case 24: base = 131; break;
        case 25: base = 183; break;
        case 26: base = 40; break;
        case 27: base = 150; break;
        case 28: base = 247; break;
        case 29: base = 88; break;
        case 30: base = 224; break;
        case 31: base = 243; break;
        case 32: base = 29; break;
        case 33: base = 34; break;
        case 34: base = 103; break;
        case 35: base = 67; break;
        case 36: base = 228; break;
        case 37: base = 43; break;
        case 38: base = 15; break;
        case 39: base = 164; break;
        case 40: base = 84; break;
        case 41: base = 85; break;
        case 42: base = 130; break;
        case 43: base = 141; break;
        case 44: base = 120; break;
        case 45: base = 193; break;
        case 46: base = 2; break;
        case 47: base = 122; break;
        case 48: base = 63; break;
        case 49: base = 242; break;
        case 50: base = 1; break;
        case 51: base = 62; break;
        case 52: base = 80; break;
        case 53: base = 13; break;
        case 54: base = 104; break;
        case 55: base = 233; break;
        case 56: base = 107; break;
        case 57: base = 26; break;
        case 58: base = 54; break;
        case 59: base = 73; break;
        case 60: base = 218; break;
        case 61: base = 179; break;
        case 62: base = 117; break;
        case 63: base = 125; break;
        case 64: base = 136; break;
        case 65: base = 152; break;
        case 66: base = 226; break;
        case 67: base = 252; break;
        case 68: base = 169; break;
        case 69: base = 251; break;
        case 70: base = 87; break;
        case 71: base = 157; break;
        case 72: base = 123; break;
        case 73: base = 92; break;
        case 74: base = 142; break;
        case 75: base = 82; break;
        case 76: base = 4; break;
        case 77: base = 175; break;
        case 78: base = 162; break;
        case 79: base = 32; break;
        case 80: base = 204; break;
        case 81: base = 196; break;
        case 82: base = 39; break;
        case 83: base = 111; break;
        case 84: base = 10; break;
        case 85: base = 7; break;
        case 86: base = 177; break;
        case 87: base = 153; break;
        case 88: base = 75; break;
        case 89: base = 203; break;
        case 90: base = 246; break;
        case 91: base = 181; break;
        case 92: base = 143; break;
        case 93: base = 101; break;
        case 94: base = 134; break;
        case 95: base = 93; break;
        case 96: base = 33; break;
        case 97: base = 187; break;
        case 98: base = 22; break;
        case 99: base = 23; break;
        case 100: base = 219; break;
        case 101: base = 127; break;
        case 102: base = 167; break;
        case 103: base = 174; break;
        case 104: base = 17; break;
        case 105: base = 160; break;
        case 106: base = 237; break;
        case 107: base = 207; break;
        case 108: base = 176; break;
        case 109: base = 37; break;
        case 110: base = 24; break;
        case 111: base = 31; break;
        case 112: base = 25; break;
        case 113: base = 55; break;
        case 114: base = 21; break;
        case 115: base = 185; break;
        case 116: base = 170; break;
        case 117: base = 171; break;
        case 118: base = 232; break;
        case 119: base = 212; break;
        case 120: base = 192; break;
        case 121: base = 110; break;
        case 122: base = 182; break;
        case 123: base = 146; break;
        case 124: base = 28; break;
        case 125: base = 165; break;
        case 126: base = 254; break;
        case 127: base = 206; break;
        case 128: base = 18; break;
        case 129: base = 74; break;
        case 130: base = 197; break;
        case 131: base = 161; break;
        case 132: base = 66; break;
        case 133: base = 238; break;
        case 134: base = 42; break;
        case 135: base = 121; break;
        case 136: base = 239; break;
        case 137: base = 19; break;
        case 138: base = 225; break;
        case 139: base = 138; break;
        case 140: base = 16; break;
        case 141: base = 249; break;
        case 142: base = 250; break;
        case 143: base = 149; break;
        case 144: base = 128; break;
        case 145: base = 129; break;
        case 146: base = 61; break;
        case 147: base = 158; break;
        case 148: base = 231; break;
        case 149: base = 184; break;
        case 150: base = 44; break;
        case 151: base = 76; break;
        case 152: base = 235; break;
        case 153: base = 221; break;
        case 154: base = 124; break;
        case 155: base = 71; break;
        case 156: base = 173; break;
        case 157: base = 5; break;
        case 158: base = 163; break;
        case 159: base = 78; break;
        case 160: base = 50; break;
        case 161: base = 77; break;
        case 162: base = 148; break;
        case 163: base = 222; break;
        case 164: base = 155; break;
        case 165: base = 38; break;
        case 166: base = 113; break;
        case 167: base = 194; break;
        case 168: base = 154; break;
        case 169: base = 65; break;
        case 170: base = 201; break;
        case 171: base = 108; break;
        case 172: base = 109; break;
        case 173: base = 241; break;
        case 174: base = 72; break;
        case 175: base = 140; break;
        case 176: base = 116; break;
        case 177: base = 216; break;
        case 178: base = 11; break;
        case 179: base = 100; break;
        case 180: base = 178; break;
        case 181: base = 59; break;
        case 182: base = 198; break;
        case 183: base = 96; break;
        case 184: base = 133; break;
        case 185: base = 144; break;
        case 186: base = 12; break;
        case 187: base = 45; break;
        case 188: base = 209; break;
        case 189: base = 35; break;
        case 190: base = 248; break;
        case 191: base = 0; break;
        case 192: base = 3; break;
        case 193: base = 244; break;
        case 194: base = 53; break;
        case 195: base = 91; break;
        case 196: base = 79; break;
        case 197: base = 51; break;
        case 198: base = 245; break;
        case 199: base = 208; break;
        case 200: base = 156; break;
        case 201: base = 215; break;
        case 202: base = 151; break;
        case 203: base = 69; break;
        case 204: base = 46; break;
        case 205: base = 147; break;
        case 206: base = 202; break;
        case 207: base = 112; break;
        case 208: base = 199; break;
        case 209: base = 14; break;
        case 210: base = 83; break;
        case 211: base = 47; break;
        case 212: base = 166; break;
        case 213: base = 36; break;
        case 214: base = 253; break;
        case 215: base = 8; break;
        case 216: base = 95; break;
        case 217: base = 106; break;
        case 218: base = 41; break;
        case 219: base = 159; break;
        case 220: base = 48; break;
        case 221: base = 190; break;
        case 222: base = 195; break;
        case 223: base = 126; break;
        case 224: base = 168; break;
        case 225: base = 230; break;
        case 226: base = 172; break;
        case 227: base = 135; break;
        case 228: base = 217; break;
        case 229: base = 30; break;
        case 230: base = 223; break;
        case 231: base = 60; break;
        case 232: base = 234; break;
        case 233: base = 20; break;
        case 234: base = 27; break;
        case 235: base = 68; break;
        case 236: base = 188; break;
        case 237: base = 115; break;
        case 238: base = 9; break;
        case 239: base = 94; break;
        case 240: base = 227; break;
        case 241: base = 57; break;
        case 242: base = 180; break;
        case 243: base = 98; break;
        case 244: base = 90; break;
        case 245: base = 56; break;
        case 246: base = 58; break;
        case 247: base = 200; break;
        case 248: base = 145; break;
        case 249: base = 6; break;
        case 250: base = 102; break;
        case 251: base = 81; break;
        case 252: base = 99; break;
        case 253: base = 214; break;
        case 254: base = 119; break;
        default: base = 114; break;
      }
      // Only the low 16 bits of phi ^ chi are used: bits 0 to 7 seed the even positions and bits 8
      // to 15 the odd ones.
      int seed = phi ^ chi;
      int evenKey = (seed & 0xff) - base;
      // Wraps the result into 0 to 255; for example a low byte of 16 with base 139 gives -123,
      // which becomes 133.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so changing one character affects only
      // later characters with the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the 8-bit key right by 3 and then mixes in the character just produced; for
          // example 133 rotates to 176 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The interned result is stored so that each later call for this index returns the same
      // String.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  /**
   * Never returns: the unchecked cast lets any Throwable leave without a throws clause, and the
   * RuntimeException return type lets call sites write throw rethrow$(x) so the compiler sees the
   * path end.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
