/*
 * Opens consent and remote-session dialogs and starts asynchronous remote requests. Nearly every
 * step runs through a reflective Method call, selected by a long constant together with a key that
 * the caller passes in. Each public entry point checks its name argument and builds a
 * DialogWrapper through the private builders. Most of them hide the splash and then show the
 * dialog. buildDialog gives every dialog it builds the same size, colours, title and window
 * listener. Keys travel between methods XORed with fixed constants, or packed as 16-, 32- and
 * 16-bit parts, and caught Throwables are passed on unchanged through rethrow.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.remote.proxy.RemoteSession;
import com.intellij.ide.remote.proxy.RemoteFutureSource;
import com.intellij.ide.remote.proxy.AccountInfoStore;
import com.intellij.ide.remote.proxy.RemoteCallback;
import com.intellij.ide.remote.ClientServices;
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
 * All members are static, and the class keeps no instance state. The only shared state is the pair
 * of string tables written by the static initialiser and read by decodeString.
 */
public final class RemoteDialogLauncher {
  /**
   * Holds fifteen slots, filled once by the static initialiser. decodeString only reads this array
   * and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache that runs parallel to encodedStrings. A null slot has not been decoded yet;
   * decodeString fills a slot once and returns the cached String on later calls.
   */
  private static final String[] decodedStrings;

  static {
    // There is one slot per decoded segment. count grows by one for each segment across both
    // blobs, so the blobs together can hold at most fifteen segments before values[count++] runs
    // past the end.
    String[] values = new String[15];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Length of the first segment. Each later length is read from the blob character that follows
    // the previous segment.
    char segmentLength = '\u0012';
    // Starts at -1 because the loop increments position before each substring. That makes the
    // first segment begin at offset 0 and each later segment begin just after its length
    // character.
    int position = -1;
    int key = 114;
    boolean lastBlob = false;
    while (true) {
      position++;
      // Copies one segment of segmentLength characters out of the current blob so it can be XORed
      // in place.
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters and is XORed with key before use. At index 0
        // with key 114, each char is XORed with 114 ^ 61 = 79.
        switch (index % 7) {
          case 0:
            mask = 61;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 75;
            break;
          case 3:
            mask = 62;
            break;
          case 4:
            mask = 58;
            break;
          case 5:
            mask = 75;
            break;
          default:
            mask = 116;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Segments are stored in the order they are read and then interned, so decodeString can
      // address each one by its slot number.
      values[count++] = new String(chars).intern();
      position += segmentLength;
      // While characters remain, the one just past the segment gives the next segment's length,
      // and the loop continues with it.
      if (position < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      // The loop exits only after the second blob is used up. When the first blob runs out,
      // control falls through to the reset below.
      if (lastBlob) {
        break;
      }
      // the second blob is decoded with another key
      blob = "";
      blobLength = "".length();
      // The reset gives a new first length and key and sets position back to -1, so the second
      // blob is read in the same way as the first.
      segmentLength = '\u0014';
      position = -1;
      key = 105;
      lastBlob = true;
    }
    // Both arrays are assigned only after the loop finishes, so decodeString always finds both
    // tables in place once class initialisation has completed.
    encodedStrings = values;
    // Same size as encodedStrings, so any slot index is valid in both arrays.
    decodedStrings = new String[15];
  }

  /**
   * Passes store, a static value read with get(null), name and a derived key to a static method.
   * When name is null, a static call with index 0 runs first, and any exception it raises stops
   * the method before the main call.
   */
  public static void runRemoteAction(long key, @NotNull @NlsSafe AccountInfoStore store, @NotNull @NlsSafe String name) {
    try {
      // XOR with a fixed constant gives this call site its own key. XOR is its own inverse, so
      // XORing with the same constant again restores key.
      long derivedKey = key ^ 0x8e6796dc543L;
      try {
        // Index 0 here, like the other small indexes passed by the null checks in this class, lies
        // in the range that throwFormattedError's switch tests.
        if (name == null) {
          Object[] args = com.jetbrains.codeWithMe.model.y.a(0);
          Method method = com.jetbrains.codeWithMe.model.y.d(-4487918879540117916L, key);
          try {
            // Method.invoke accepts a null receiver only for static methods, so each invoke(null,
            // ...) in this class targets a static method.
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Unwrapping the reflective wrapper lets the callee's own exception reach the outer
            // catch with its original type.
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // wrapIllegalArgument returns its argument, so the IllegalArgumentException leaves this
        // method unchanged.
        throw wrapIllegalArgument(e);
      }
      Object[] args = com.jetbrains.codeWithMe.model.y.a(store,
          com.jetbrains.codeWithMe.model.y.c(-4488209150722904877L, key).get(null), name, derivedKey);
      Method method = com.jetbrains.codeWithMe.model.y.d(-4488129862662288297L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow never returns. The throw in front of it satisfies the compiler's flow check while
      // checked exceptions pass through undeclared.
      throw rethrow(thrown);
    }
  }

  /**
   * Obtains a Consent from a static call keyed by consentKey. For a positive key, it builds the
   * dialog from name, dialogKey and that Consent, in the same order as createConsentDialog's
   * parameters.
   */
  public static void showConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
    try {
      // Two independent derived keys are used: consentKey goes to the Consent lookup and dialogKey
      // to the dialog builder.
      long consentKey = key ^ 0x1a0d842d23feL;
      long dialogKey = key ^ 0x4ebfcc71474dL;
      try {
        if (name == null) {
          Object[] args = com.jetbrains.codeWithMe.model.y.a(1);
          Method method = com.jetbrains.codeWithMe.model.y.d(-1369433979637476563L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] args = com.jetbrains.codeWithMe.model.y.a(consentKey);
      Method method = com.jetbrains.codeWithMe.model.y.d(-1369983992868342363L, key);
      Consent consent;
      try {
        // The cast requires that the static call return a Consent or null.
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = consent;
      // The dialog is built only when key is positive. In that branch a null Consent returns at
      // once, and nothing is shown.
      if (key > 0L) {
        if (value == null) {
          return;
        }
        Object[] dialogArgs = com.jetbrains.codeWithMe.model.y.a(name, dialogKey, consent);
        Method dialogMethod = com.jetbrains.codeWithMe.model.y.d(-1370070777531332550L, key);
        try {
          value = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) value;
      // The splash is hidden first, and then show() opens the dialog.
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes store, source, the value from a parameterless static call and a derived key to a second
   * static call. None of the parameters is checked for null here.
   */
  public static void runRemoteWithTarget(AccountInfoStore store, DialogSource source, long key) {
    try {
      long derivedKey = key ^ 0x19baeb98bef7L;
      Object[] noArgs = com.jetbrains.codeWithMe.model.y.d();
      Method method = com.jetbrains.codeWithMe.model.y.d(-5039740894550422954L, key);
      Object value;
      try {
        // The first call takes no arguments, and its result is passed on as the third argument
        // below.
        value = method.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = com.jetbrains.codeWithMe.model.y.a(store, source, value, derivedKey);
      Method targetMethod = com.jetbrains.codeWithMe.model.y.d(-5043216879623833629L, key);
      try {
        targetMethod.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a DialogWrapper from derivedKey, store, source and name, in the same order as
   * createDialog's parameters, then hides the splash and shows the dialog. A null name triggers
   * the index-2 call first.
   */
  public static void showRemoteDialog(AccountInfoStore store, DialogSource source, @NotNull @NlsSafe String name, long key) {
    try {
      long derivedKey = key ^ 0x7dbb16eb050fL;
      try {
        if (name == null) {
          Object[] args = com.jetbrains.codeWithMe.model.y.a(2);
          Method method = com.jetbrains.codeWithMe.model.y.d(357118528690600743L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] args = com.jetbrains.codeWithMe.model.y.a(derivedKey, store, source, name);
      Method method = com.jetbrains.codeWithMe.model.y.d(357952610056343411L, key);
      DialogWrapper wrapper;
      try {
        // The cast requires the static call to return a DialogWrapper. A null result would fail at
        // wrapper.show() below.
        wrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes its key as three separate parts and reassembles it, then forwards to a static call in
   * the same way as runRemoteWithTarget.
   */
  public static void runRemoteWithFlags(char keyHigh, int keyMiddle, @Nullable ConsentContext context, boolean flag,
      int keyLow, @Nullable String message) {
    try {
      // keyHigh fills bits 48 to 63, keyMiddle fills bits 16 to 47, and the low 16 bits of keyLow
      // fill bits 0 to 15. The shift by 32 discards the sign extension of a negative keyMiddle.
      // For example, 1, 2 and 3 give 0x0001000000020003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long derivedKey = key ^ 0x12bbe32d194dL;
      Object[] noArgs = com.jetbrains.codeWithMe.model.y.d();
      Method method = com.jetbrains.codeWithMe.model.y.d(3159330704282000257L, key);
      Object value;
      try {
        value = method.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The value from the parameterless call goes last, after derivedKey, context, flag and
      // message.
      Object[] args = com.jetbrains.codeWithMe.model.y.a(derivedKey, context, flag, message, value);
      Method targetMethod = com.jetbrains.codeWithMe.model.y.d(3159064311874480913L, key);
      try {
        targetMethod.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the dialog from context, dialogKey, a static value and name, in the same order as
   * createDialogForKey's parameters. It then invokes a method on context with flag, message and
   * notifyKey, and shows the dialog. This path does not hide the splash.
   */
  public static void showDialogAndNotify(long key, ConsentContext context, @Nullable boolean flag,
      @Nullable @NotNull @NlsSafe String message, @NotNull @NlsSafe String name) {
    try {
      // dialogKey goes to the dialog builder and notifyKey to the call on context, so each
      // receives its own key.
      long dialogKey = key ^ 0x7d106e69f38eL;
      long notifyKey = key ^ 0x209cb0b64ae4L;
      try {
        if (name == null) {
          Object[] args = com.jetbrains.codeWithMe.model.y.a(3);
          Method method = com.jetbrains.codeWithMe.model.y.d(3646150686275734858L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] args = com.jetbrains.codeWithMe.model.y.a(context, dialogKey,
          com.jetbrains.codeWithMe.model.y.c(3646539259380953077L, key).get(null), name);
      Method method = com.jetbrains.codeWithMe.model.y.d(3646204191486322741L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = com.jetbrains.codeWithMe.model.y.a(flag, message, notifyKey);
      Method notifyMethod = com.jetbrains.codeWithMe.model.y.d(3646616814903318899L, key);
      try {
        // The receiver is context, so this is an instance call. It runs after the dialog exists
        // and before it is shown.
        notifyMethod.invoke(context, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // show() comes last, after the context call has run.
      wrapper.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks store, as the receiver of a reflective call, for a RemoteFutureSource built from message,
   * a derived key, session and map. It then passes a Supplier over that source, together with the
   * application executor, to a static call and returns that call's CompletableFuture.
   */
  public static CompletableFuture requestAsync(@Nullable String message, AccountInfoStore store, RemoteSession session,
      Map map, long key) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.y.a(message, key ^ 0x45ed3c101380L, session, map);
      Method method = com.jetbrains.codeWithMe.model.y.d(-5846792217475359344L, key);
      RemoteFutureSource source;
      try {
        // The cast requires that the call on store return a RemoteFutureSource. The lambda below
        // captures it.
        source = (RemoteFutureSource) method.invoke(store, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lambda captures source and does nothing until it is invoked. It then makes one
      // no-argument call on source and casts the result to RemoteCallback.
      Object[] asyncArgs = com.jetbrains.codeWithMe.model.y.a((Supplier<RemoteCallback>) () -> {
        try {
          // The lambda uses this fixed key for its own lookup instead of the outer key parameter.
          long lambdaKey = 103641904657345L;
          Object[] noArgs = com.jetbrains.codeWithMe.model.y.d();
          Method resultMethod = com.jetbrains.codeWithMe.model.y.d(3651296963950281899L, lambdaKey);
          Object value;
          try {
            value = resultMethod.invoke(source, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (RemoteCallback) value;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method asyncMethod = com.jetbrains.codeWithMe.model.y.d(-5934347178076447759L, key);
      try {
        return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reassembles the key from three parts and checks name. It then forwards store, session,
   * derivedKey, true, null, name and map, in the same order as startAsyncInvocation's parameters,
   * so flag is true and message is null.
   */
  public static CompletableFuture requestAsyncWithOptions(char keyHigh, AccountInfoStore store,
      @NotNull @NlsSafe RemoteSession session, int keyMiddle, int keyLow, @NotNull @NlsSafe String name, Map map) {
    try {
      // Same 16/32/16-bit packing as in runRemoteWithFlags.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long derivedKey = key ^ 0x307b78f24c6eL;
      try {
        if (name == null) {
          Object[] args = com.jetbrains.codeWithMe.model.y.a(5);
          Method method = com.jetbrains.codeWithMe.model.y.d(8361077220777348059L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] args = com.jetbrains.codeWithMe.model.y.a(store, session, derivedKey, true, null, name, map);
      Method method = com.jetbrains.codeWithMe.model.y.d(8363143861073607753L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns an uncompleted future at once and schedules the work on the Swing event thread. The
   * future is completed only through the FutureCallback registered there.
   */
  private static CompletableFuture startAsyncInvocation(AccountInfoStore store, RemoteSession session, long key,
      @Nullable boolean flag, @Nullable @NotNull @NlsSafe String message, @NotNull @NlsSafe String name, Map map) {
    try {
      try {
        // Unlike the other null checks, this one runs only for a positive key. With key <= 0, a
        // null name passes on to the scheduled work.
        if (key > 0L && name == null) {
          Object[] args = com.jetbrains.codeWithMe.model.y.a(6);
          Method method = com.jetbrains.codeWithMe.model.y.d(4064132618889267125L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      // The future is created here and captured by the lambda. Callers should not expect it to be
      // done when this method returns.
      CompletableFuture future = new CompletableFuture<>();
      // invokeLater queues the lambda and returns right away, so this method does not wait for the
      // dialog.
      SwingUtilities.invokeLater(() -> {
        try {
          // The lambda ignores the key parameter. callbackKey, listenerKey and showKey are each
          // derived from the fixed lambdaKey by XOR.
          long lambdaKey = 121176600230542L;
          long callbackKey = lambdaKey ^ 0x19a746990587L;
          long listenerKey = lambdaKey ^ 0x2ba0b5de2cebL;
          long showKey = lambdaKey ^ 0x5c0015ff0a03L;
          // Each scheduled run builds a new proxy that pairs store with session.
          RemoteSessionProxy proxy = new RemoteSessionProxy(store, session);
          // The listener that wraps the future is registered on the proxy before the show call. A
          // result produced while the dialog is being shown therefore still reaches the future.
          Object[] listenerArgs = com.jetbrains.codeWithMe.model.y.a(listenerKey, new FutureCallback(future, callbackKey));
          Method listenerMethod = com.jetbrains.codeWithMe.model.y.d(4078419545991222640L, lambdaKey);
          try {
            listenerMethod.invoke(proxy, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The show call receives the same proxy, so it works with the object that carries the
          // listener.
          Object[] showArgs = com.jetbrains.codeWithMe.model.y.a(showKey, proxy, flag, message, name);
          Method showMethod = com.jetbrains.codeWithMe.model.y.d(4078307408310859871L, lambdaKey);
          try {
            showMethod.invoke(null, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // Anything thrown here is raised on the event dispatch thread and is not delivered
          // through the returned future.
          throw rethrow(thrown);
        }
      });
      return future;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads the version name from ApplicationInfoImpl's shadow instance.
   */
  @NlsSafe
  private static String getVersionName2() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides whether a callback counts as accepted. A null callback, a null first result or null
   * text each yield true early. Otherwise the boolean from a call on callback with derivedKey
   * decides.
   */
  private static boolean checkConsentState(long key, RemoteCallback callback) {
    try {
      long derivedKey = key ^ 0xa2c928df8f9L;
      // When ready is false, callback is not queried before the final decision call.
      boolean ready = ChannelStatus.isReady();
      Object value = callback;
      // With the channel ready, a null callback short-circuits to true. Otherwise a no-argument
      // call on callback replaces value.
      if (ready) {
        if (value == null) {
          return true;
        }
        Object[] noArgs = com.jetbrains.codeWithMe.model.y.d();
        Method method = com.jetbrains.codeWithMe.model.y.d(-5893952376923545710L, key);
        try {
          value = method.invoke(callback, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a positive key, the same lookup on callback runs again under ready. Its result is cast
      // to ClientServices, whose no-argument call yields the text checked below.
      if (key > 0L) {
        if (ready) {
          if (value == null) {
            return true;
          }
          Object[] noArgs = com.jetbrains.codeWithMe.model.y.d();
          Method method = com.jetbrains.codeWithMe.model.y.d(-5893952376923545710L, key);
          try {
            value = method.invoke(callback, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ClientServices services = (ClientServices) value;
        Object[] noArgs = com.jetbrains.codeWithMe.model.y.d();
        Method method = com.jetbrains.codeWithMe.model.y.d(-5931605111188947355L, key);
        try {
          value = method.invoke(services, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) value;
      // Null text counts as accepted. Only non-null text reaches the decision call on callback.
      if (text == null) {
        return true;
      }
      Object[] args = com.jetbrains.codeWithMe.model.y.a(derivedKey);
      Method method = com.jetbrains.codeWithMe.model.y.d(-5894026807634254829L, key);
      Object result;
      try {
        result = method.invoke(callback, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxing the reflective result means that a null return throws NullPointerException here.
      boolean accepted = (Boolean) result;
      return accepted;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the first Consent matched by ConsentOptions.condEAPFeedbackConsent(), or null when the
   * matching list yields nothing.
   */
  @Nullable
  static Consent findEapConsent(long key) {
    try {
      boolean local = ChannelStatus.isLocal();
      // getFirst() picks the list whose iterator is walked below.
      List consents = ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] noArgs = com.jetbrains.codeWithMe.model.y.d();
      Method method = com.jetbrains.codeWithMe.model.y.d(-3728352103593194015L, key);
      Iterator iterator;
      try {
        // The no-argument call runs on the list, and its result is taken as an Iterator.
        iterator = (Iterator) method.invoke(consents, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      // The iterator is queried for its boolean only when key is non-negative.
      if (key >= 0L) {
        if (local) {
          return (Consent) value;
        }
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.y.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.y.d(-3728445059045850707L, key);
        try {
          value = hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean hasNext = (Boolean) value;
      // A false answer from the iterator means no matching consent, so null is returned without a
      // further call.
      if (!hasNext) {
        return null;
      }
      Object[] nextArgs = com.jetbrains.codeWithMe.model.y.d();
      // Only one more no-argument call is made, so at most one consent is read even when several
      // match.
      Method nextMethod = com.jetbrains.codeWithMe.model.y.d(-3728541872737966799L, key);
      try {
        value = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) value;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Wraps store and a static RemoteSession value in a new RemoteSessionProxy. It passes that proxy
   * with derivedKey, source and name to a static call and returns the resulting DialogWrapper
   * unchanged.
   */
  private static DialogWrapper createDialog(long key, AccountInfoStore store, @NotNull @NlsSafe DialogSource source,
      @NotNull @NlsSafe String name) {
    try {
      long derivedKey = key ^ 0x778b8d1c0ecL;
      try {
        if (name == null) {
          Object[] args = com.jetbrains.codeWithMe.model.y.a(7);
          Method method = com.jetbrains.codeWithMe.model.y.d(142919829752069672L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      // The RemoteSession cast requires that the static value be a RemoteSession or null.
      Object[] args = com.jetbrains.codeWithMe.model.y.a(new RemoteSessionProxy(store,
          (RemoteSession) com.jetbrains.codeWithMe.model.y.c(183309818858684850L, key).get(null)), derivedKey, source, name);
      Method method = com.jetbrains.codeWithMe.model.y.d(142867294365490007L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Splits a derived key into the three parts that buildDialog reassembles. It passes them with
   * name and a Supplier of RemoteDialogSupplier, in the same order as buildDialog's parameters.
   */
  private static DialogWrapper createDialogForKey(ConsentContext context, long key, @NotNull @NlsSafe DialogSource source,
      @NotNull @NlsSafe String name) {
    try {
      long derivedKey = key ^ 0x5eb77156f1d8L;
      // split the derived key into the parts taken by buildDialog
      int keyHigh = (int) (derivedKey >>> 48);
      // Shifting left by 16 and then unsigned right by 32 keeps bits 16 to 47, which reverses
      // buildDialog's placement of keyMiddle. For example, 0x0001000000020003 splits into 1, 2 and
      // 3.
      int keyMiddle = (int) (derivedKey << 16 >>> 32);
      // Keeps only the low 16 bits, the part that buildDialog places in bits 0 to 15.
      int keyLow = (int) (derivedKey << 48 >>> 48);
      boolean ready = ChannelStatus.isReady();
      try {
        // The name check runs only while the channel is ready.
        if (ready && name == null) {
          Object[] args = com.jetbrains.codeWithMe.model.y.a(8);
          Method method = com.jetbrains.codeWithMe.model.y.d(-4532934961406476604L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      // The supplier puts off constructing the dialog until it is invoked. Its key argument is an
      // XOR of two constants and does not depend on key.
      Supplier supplier = () -> new RemoteDialogSupplier(context, source, name, 0x2d993a34fcd8L ^ 0x31f2d1a823adL);
      // keyHigh came from an unsigned right shift by 48, so it fits in 16 bits and the char cast
      // keeps all of it.
      Object[] args = com.jetbrains.codeWithMe.model.y.a((char) keyHigh, name, keyMiddle, supplier, keyLow);
      Method method = com.jetbrains.codeWithMe.model.y.d(-4533823916751795622L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same flow as createDialogForKey, but the supplier builds a ConsentDialog that captures name
   * and consent. The name check runs only when the channel is not local.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String name, long key, Consent consent) {
    try {
      long derivedKey = key ^ 0x1caee2169b7cL;
      // split the derived key into the parts taken by buildDialog
      int keyHigh = (int) (derivedKey >>> 48);
      int keyMiddle = (int) (derivedKey << 16 >>> 32);
      int keyLow = (int) (derivedKey << 48 >>> 48);
      boolean local = ChannelStatus.isLocal();
      try {
        if (!local && name == null) {
          Object[] args = com.jetbrains.codeWithMe.model.y.a(9);
          Method method = com.jetbrains.codeWithMe.model.y.d(-6074364469215325088L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      // The consent is captured and used only when buildDialog invokes the supplier. Until then no
      // ConsentDialog exists.
      Supplier supplier = () -> new ConsentDialog(0x7c88d35ffe4fL ^ 0x6696f65ad7cL, name, consent);
      Object[] args = com.jetbrains.codeWithMe.model.y.a((char) keyHigh, name, keyMiddle, supplier, keyLow);
      Method method = com.jetbrains.codeWithMe.model.y.d(-6075112687609143042L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reassembles the key and, when the channel is ready, gets the DialogWrapper from supplier. It
   * then applies the common size, colours, title and window listener before returning the dialog.
   */
  private static DialogWrapper buildDialog(@NotNull @NlsSafe char keyHigh, @NotNull @NlsSafe String name, int keyMiddle,
      @NotNull Supplier supplier, int keyLow) {
    try {
      // Same packing as in runRemoteWithFlags. Splitting with createDialogForKey's shifts and
      // packing here give back the original key.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      boolean ready = ChannelStatus.isReady();
      try {
        // Both null checks use the same constant: index 10 marks a null name and index 11 a null
        // supplier. In throwFormattedError, 10 and 11 share the third argument, but 11 has its own
        // first argument.
        if (name == null) {
          Object[] args = com.jetbrains.codeWithMe.model.y.a(10);
          Method method = com.jetbrains.codeWithMe.model.y.d(3517198180514795292L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object value = supplier;
      // The supplier is invoked only while the channel is ready. The cast below requires its
      // result to be a DialogWrapper.
      if (ready) {
        try {
          if (value == null) {
            Object[] args = com.jetbrains.codeWithMe.model.y.a(11);
            Method method = com.jetbrains.codeWithMe.model.y.d(3517198180514795292L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw wrapIllegalArgument(e);
        }
        Object[] noArgs = com.jetbrains.codeWithMe.model.y.d();
        Method method = com.jetbrains.codeWithMe.model.y.d(3721331283858327331L, key);
        try {
          value = method.invoke(supplier, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) value;
      // A fixed 600 by 500 size, which setResizable(false) below keeps the user from changing.
      wrapper.setSize(600, 500);
      // The content panel and the root pane both get JBColor.background(), so the two layers share
      // one colour.
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);
      // The message key comes from decodeString salted with the low 32 bits of key, and name fills
      // the message's first parameter.
      wrapper.setTitle(IdeBundle.message(decodeString(1426696950 + 15542, -1426696950 - 12563, (int) key), new Object[]{name}));
      // The listener gets the wrapper itself and is attached to the window that getWindow()
      // returns.
      wrapper.getWindow().addWindowListener(new DialogWindowListener(wrapper));
      return wrapper;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Makes one reflective call on source with a limit of 30000 milliseconds (30 seconds) and
   * returns its result as a RemoteCallback.
   */
  private static RemoteCallback awaitResult(RemoteFutureSource source) {
    try {
      long key = 46191974928315L;
      Object[] args = com.jetbrains.codeWithMe.model.y.a(30000L, TimeUnit.MILLISECONDS);
      Method method = com.jetbrains.codeWithMe.model.y.d(-3542446025655475940L, key);
      Object value;
      try {
        value = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (RemoteCallback) value;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * When the channel is ready and the check on result passes, starts a fresh invocation with a
   * value read from result. Otherwise it hands result alone to a static call.
   */
  private static CompletionStage chainCompletion(AccountInfoStore store, RemoteSession session, String name, Map map,
      RemoteCallback result) {
    try {
      long key = 136687212241775L;
      long checkKey = key ^ 0x23d92be08f4eL;
      long invocationKey = key ^ 0x47cbe488191dL;
      boolean ready = ChannelStatus.isReady();
      if (ready) {
        // checkKey and result follow checkConsentState's parameter order.
        Object[] checkArgs = com.jetbrains.codeWithMe.model.y.a(checkKey, result);
        Method checkMethod = com.jetbrains.codeWithMe.model.y.d(2412595065605207176L, key);
        boolean accepted;
        try {
          accepted = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          Object[] noArgs = com.jetbrains.codeWithMe.model.y.d();
          Method valueMethod = com.jetbrains.codeWithMe.model.y.d(2413022812628906866L, key);
          Object value;
          try {
            value = valueMethod.invoke(result, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The arguments follow startAsyncInvocation's parameter order, with flag false and the
          // value read from result in the message position.
          Object[] invocationArgs = com.jetbrains.codeWithMe.model.y.a(store, session, invocationKey, false, value, name, map);
          Method invocationMethod = com.jetbrains.codeWithMe.model.y.d(2412993409737140538L, key);
          try {
            return (CompletableFuture) invocationMethod.invoke(null, invocationArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached when the channel is not ready or the check returns false. Only result is passed
      // on, and the returned future is handed back.
      Object[] args = com.jetbrains.codeWithMe.model.y.a(result);
      Method method = com.jetbrains.codeWithMe.model.y.d(2412831942367850027L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds an IllegalArgumentException whose message is the decoded format filled with three
   * arguments chosen by index, and always throws it.
   */
  private static void throwFormattedError(int index) {
    long key = 99286102069405L;
    // In the local case args[0] and args[2] stay null, and String.format prints them as the text
    // null.
    boolean local = ChannelStatus.isLocal();
    String format = decodeString(656922840 - 21229, -656922840 - -512, (int) key);
    Object[] args = new Object[3];
    if (!local) {
      // Index 11 gets its own first argument, and every other index shares one.
      switch (index) {
        case 11:
          args[0] = decodeString(656922840 - 21231, -656922840 - 1178, (int) key);
          break;
        default:
          args[0] = decodeString(656922840 - 21232, -656922840 - 9194, (int) key);
          break;
      }
    }
    // The second argument does not depend on index or on the local flag.
    args[1] = decodeString(656922840 - 21226, -656922840 - 2087, (int) key);
    if (!local) {
      // Indexes 7 and 8 share a text, as do 10 and 11. Index 0 and any value outside 1 to 11 fall
      // to the default.
      switch (index) {
        case 1:
          args[2] = decodeString(656922840 - 21228, 656922840 + 2433, (int) key);
          break;
        case 2:
          args[2] = decodeString(656922840 - 21227, 656922840 - 20304, (int) key);
          break;
        case 3:
          args[2] = decodeString(656922840 - 21238, -656922840 - -11604, (int) key);
          break;
        case 4:
          args[2] = decodeString(656922840 - 21237, 656922840 + 9635, (int) key);
          break;
        case 5:
          args[2] = decodeString(656922840 - 21240, -656922840 - -12140, (int) key);
          break;
        case 6:
          args[2] = decodeString(656922840 - 21239, -656922840 - -21370, (int) key);
          break;
        case 7:
        case 8:
          args[2] = decodeString(656922840 - 21234, -656922840 - -2037, (int) key);
          break;
        case 9:
          args[2] = decodeString(656922840 - 21233, 656922840 + 2681, (int) key);
          break;
        case 10:
        case 11:
          args[2] = decodeString(656922840 - 21236, 656922840 - 3078, (int) key);
          break;
        default:
          args[2] = decodeString(656922840 - 21225, -656922840 - 2439, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged. Callers throw the result, so the original exception and stack
   * trace are kept.
   */
  private static IllegalArgumentException wrapIllegalArgument(IllegalArgumentException e) {
    return e;
  }

  /**
   * Maps selector and salt to a slot and decodes that slot on first use with two rolling 8-bit
   * keys derived from seed and salt. The result is interned and cached.
   */
  private static String decodeString(int selector, int seed, int salt) {
    // Only the low 16 bits of selector ^ salt matter, and the result must fall in 0 to 14. For
    // example, if those bits are 0xD57A, XOR with 0xD577 gives slot 13.
    int index = (selector ^ salt ^ 0xffffd577) & 0xffff;
    // A filled slot is returned directly, so each slot is decoded at most once.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the first encoded character selects an offset from this table. Cases 0 to
      // 254 are listed, and the default covers 255.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 65;
          break;
        case 1:
          offset = 111;
          break;
        case 2:
          offset = 177;
          break;
        case 3:
          offset = 196;
          break;
        case 4:
          offset = 221;
          break;
        case 5:
          offset = 2;
          break;
        case 6:
          offset = 220;
          break;
        case 7:
          offset = 123;
          break;
        case 8:
          offset = 154;
          break;
        case 9:
          offset = 140;
          break;
        case 10:
          offset = 240;
          break;
        case 11:
          offset = 60;
          break;
        case 12:
          offset = 255;
          break;
        case 13:
          offset = 101;
          break;
        case 14:
          offset = 45;
          break;
        case 15:
          offset = 114;
          break;
        case 16:
          offset = 84;
          break;
        case 17:
          offset = 61;
          break;
        case 18:
          offset = 39;
          break;
        case 19:
          offset = 44;
          break;
        case 20:
          offset = 37;
          break;
        case 21:
          offset = 178;
          break;
        case 22:
          offset = 104;
          break;
        case 23:
          offset = 1;
          break;
        case 24:
          offset = 226;
          break;
        case 25:
          offset = 98;
          break;
        case 26:
          offset = 26;
          break;
        case 27:
          offset = 49;
          break;
        case 28:
          offset = 105;
          break;
        case 29:
          offset = 202;
          break;
        case 30:
          offset = 33;
          break;
        case 31:
          offset = 151;
          break;
        case 32:
          offset = 86;
          break;
        case 33:
          offset = 168;
          break;
        case 34:
          offset = 35;
          break;
        case 35:
          offset = 217;
          break;
        case 36:
          offset = 108;
          break;
        case 37:
          offset = 144;
          break;
        case 38:
          offset = 180;
          break;
        case 39:
          offset = 9;
          break;
        case 40:
          offset = 161;
          break;
        case 41:
          offset = 179;
          break;
        case 42:
          offset = 219;
          break;
        case 43:
          offset = 52;
          break;
        case 44:
          offset = 90;
          break;
        case 45:
          offset = 224;
          break;
        case 46:
          offset = 133;
          break;
        case 47:
          offset = 254;
          break;
        case 48:
          offset = 150;
          break;
        case 49:
          offset = 51;
          break;
        case 50:
          offset = 55;
          break;
        case 51:
          offset = 195;
          break;
        case 52:
          offset = 246;
          break;
        case 53:
          offset = 57;
          break;
        case 54:
          offset = 25;
          break;
        case 55:
          offset = 95;
          break;
        case 56:
          offset = 34;
          break;
        case 57:
          offset = 46;
          break;
        case 58:
          offset = 0;
          break;
        case 59:
          offset = 232;
          break;
        case 60:
          offset = 210;
          break;
        case 61:
          offset = 21;
          break;
        case 62:
          offset = 107;
          break;
        case 63:
          offset = 213;
          break;
        case 64:
          offset = 82;
          break;
        case 65:
          offset = 79;
          break;
        case 66:
          offset = 145;
          break;
        case 67:
          offset = 12;
          break;
        case 68:
          offset = 250;
          break;
        case 69:
          offset = 251;
          break;
        case 70:
          offset = 118;
          break;
        case 71:
          offset = 185;
          break;
        case 72:
          offset = 18;
          break;
        case 73:
          offset = 83;
          break;
        case 74:
          offset = 166;
          break;
        case 75:
          offset = 205;
          break;
        case 76:
          offset = 227;
          break;
        case 77:
          offset = 87;
          break;
        case 78:
          offset = 78;
          break;
        case 79:
          offset = 208;
          break;
        case 80:
          offset = 212;
          break;
        case 81:
          offset = 169;
          break;
        case 82:
          offset = 38;
          break;
        case 83:
          offset = 99;
          break;
        case 84:
          offset = 207;
          break;
        case 85:
          offset = 75;
          break;
        case 86:
          offset = 77;
          break;
        case 87:
          offset = 156;
          break;
        case 88:
          offset = 176;
          break;
        case 89:
          offset = 189;
          break;
        case 90:
          offset = 23;
          break;
        case 91:
          offset = 93;
          break;
        case 92:
          offset = 88;
          break;
        case 93:
          offset = 245;
          break;
        case 94:
          offset = 225;
          break;
        case 95:
          offset = 66;
          break;
        case 96:
          offset = 54;
          break;
        case 97:
          offset = 94;
          break;
        case 98:
          offset = 248;
          break;
        case 99:
          offset = 81;
          break;
        case 100:
          offset = 162;
          break;
        case 101:
          offset = 17;
          break;
        case 102:
          offset = 97;
          break;
        case 103:
          offset = 164;
          break;
        case 104:
          offset = 117;
          break;
        case 105:
          offset = 6;
          break;
        case 106:
          offset = 242;
          break;
        case 107:
          offset = 128;
          break;
        case 108:
          offset = 126;
          break;
        case 109:
          offset = 124;
          break;
        case 110:
          offset = 191;
          break;
        case 111:
          offset = 174;
          break;
        case 112:
          offset = 4;
          break;
        case 113:
          offset = 136;
          break;
        case 114:
          offset = 41;
          break;
        case 115:
          offset = 63;
          break;
        case 116:
          offset = 120;
          break;
        case 117:
          offset = 239;
          break;
        case 118:
          offset = 244;
          break;
        case 119:
          offset = 100;
          break;
        case 120:
          offset = 147;
          break;
        case 121:
          offset = 109;
          break;
        case 122:
          offset = 183;
          break;
        case 123:
          offset = 188;
          break;
        case 124:
          offset = 204;
          break;
        case 125:
          offset = 129;
          break;
        case 126:
          offset = 252;
          break;
        case 127:
          offset = 170;
          break;
        case 128:
          offset = 238;
          break;
        case 129:
          offset = 152;
          break;
        case 130:
          offset = 216;
          break;
        case 131:
          offset = 122;
          break;
        case 132:
          offset = 119;
          break;
        case 133:
          offset = 137;
          break;
        case 134:
          offset = 72;
          break;
        case 135:
          offset = 141;
          break;
        case 136:
          offset = 171;
          break;
        case 137:
          offset = 58;
          break;
        case 138:
          offset = 218;
          break;
        case 139:
          offset = 157;
          break;
        case 140:
          offset = 85;
          break;
        case 141:
          offset = 11;
          break;
        case 142:
          offset = 116;
          break;
        case 143:
          offset = 148;
          break;
        case 144:
          offset = 92;
          break;
        case 145:
          offset = 142;
          break;
        case 146:
          offset = 165;
          break;
        case 147:
          offset = 24;
          break;
        case 148:
          offset = 76;
          break;
        case 149:
          offset = 143;
          break;
        case 150:
          offset = 32;
          break;
        case 151:
          offset = 50;
          break;
        case 152:
          offset = 56;
          break;
        case 153:
          offset = 199;
          break;
        case 154:
          offset = 16;
          break;
        case 155:
          offset = 138;
          break;
        case 156:
          offset = 253;
          break;
        case 157:
          offset = 228;
          break;
        case 158:
          offset = 197;
          break;
        case 159:
          offset = 110;
          break;
        case 160:
          offset = 68;
          break;
        case 161:
          offset = 19;
          break;
        case 162:
          offset = 89;
          break;
        case 163:
          offset = 134;
          break;
        case 164:
          offset = 209;
          break;
        case 165:
          offset = 67;
          break;
        case 166:
          offset = 230;
          break;
        case 167:
          offset = 106;
          break;
        case 168:
          offset = 71;
          break;
        case 169:
          offset = 125;
          break;
        case 170:
          offset = 13;
          break;
        case 171:
          offset = 181;
          break;
        case 172:
          offset = 14;
          break;
        case 173:
          offset = 69;
          break;
        case 174:
          offset = 115;
          break;
        case 175:
          offset = 27;
          break;
        case 176:
          offset = 206;
          break;
        case 177:
          offset = 48;
          break;
        case 178:
          offset = 243;
          break;
        case 179:
          offset = 53;
          break;
        case 180:
          offset = 192;
          break;
        case 181:
          offset = 184;
          break;
        case 182:
          offset = 43;
          break;
        case 183:
          offset = 173;
          break;
        case 184:
          offset = 236;
          break;
        case 185:
          offset = 47;
          break;
        case 186:
          offset = 182;
          break;
        case 187:
          offset = 121;
          break;
        case 188:
          offset = 62;
          break;
        case 189:
          offset = 159;
          break;
        case 190:
          offset = 28;
          break;
        case 191:
          offset = 91;
          break;
        case 192:
          offset = 172;
          break;
        case 193:
          offset = 29;
          break;
        case 194:
          offset = 3;
          break;
        case 195:
          offset = 131;
          break;
        case 196:
          offset = 235;
          break;
        case 197:
          offset = 30;
          break;
        case 198:
          offset = 64;
          break;
        case 199:
          offset = 241;
          break;
        case 200:
          offset = 194;
          break;
        case 201:
          offset = 233;
          break;
        case 202:
          offset = 160;
          break;
        case 203:
          offset = 139;
          break;
        case 204:
          offset = 231;
          break;
        case 205:
          offset = 5;
          break;
        case 206:
          offset = 198;
          break;
        case 207:
          offset = 237;
          break;
        case 208:
          offset = 211;
          break;
        case 209:
          offset = 167;
          break;
        case 210:
          offset = 10;
          break;
        case 211:
          offset = 73;
          break;
        case 212:
          offset = 153;
          break;
        case 213:
          offset = 175;
          break;
        case 214:
          offset = 36;
          break;
        case 215:
          offset = 42;
          break;
        case 216:
          offset = 132;
          break;
        case 217:
          offset = 247;
          break;
        case 218:
          offset = 193;
          break;
        case 219:
          offset = 186;
          break;
        case 220:
          offset = 40;
          break;
        case 221:
          offset = 201;
          break;
        case 222:
          offset = 112;
          break;
        case 223:
          offset = 59;
          break;
        case 224:
          offset = 22;
          break;
        case 225:
          offset = 163;
          break;
        case 226:
          offset = 214;
          break;
        case 227:
          offset = 229;
          break;
        case 228:
          offset = 127;
          break;
        case 229:
          offset = 190;
          break;
        case 230:
          offset = 80;
          break;
        case 231:
          offset = 158;
          break;
        case 232:
          offset = 113;
          break;
        case 233:
          offset = 20;
          break;
        case 234:
          offset = 74;
          break;
        case 235:
          offset = 8;
          break;
        case 236:
          offset = 215;
          break;
        case 237:
          offset = 200;
          break;
        case 238:
          offset = 15;
          break;
        case 239:
          offset = 31;
          break;
        case 240:
          offset = 249;
          break;
        case 241:
          offset = 149;
          break;
        case 242:
          offset = 130;
          break;
        case 243:
          offset = 222;
          break;
        case 244:
          offset = 135;
          break;
        case 245:
          offset = 155;
          break;
        case 246:
          offset = 70;
          break;
        case 247:
          offset = 187;
          break;
        case 248:
          offset = 102;
          break;
        case 249:
          offset = 103;
          break;
        case 250:
          offset = 96;
          break;
        case 251:
          offset = 234;
          break;
        case 252:
          offset = 146;
          break;
        case 253:
          offset = 7;
          break;
        case 254:
          offset = 203;
          break;
        default:
          offset = 223;
          break;
      }
      // seed ^ salt seeds both keys: its low byte for even positions and its second byte for odd
      // positions.
      int mixed = seed ^ salt;
      // Subtracting the offset and adding 256 when the result is negative keeps the key in 0 to
      // 255. For example, a low byte of 10 with offset 65 gives 10 - 65 + 256 = 201.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Masking with 0xffff before the shift leaves only bits 8 to 15, so the odd key starts in 0
      // to 255 like the even one.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // (k >>> 3 | k << 5) & 0xff rotates the 8-bit key right by three, and the result is
          // mixed with the decoded character; 0x96 rotates to 0xD2. Because each output feeds the
          // next key, every character depends on all earlier characters of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The String is interned and cached, so later calls for the same slot return the identical
      // instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The cast to T is erased at runtime, so the original Throwable, checked or not, is thrown
   * without wrapping. The declared RuntimeException return value is never produced.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
