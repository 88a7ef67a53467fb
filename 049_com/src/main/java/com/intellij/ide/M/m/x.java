/*
 * Shows dialogs built around the EAP feedback consent and the product name, and links their
 * outcome to futures. The public entry points carry a 64-bit key, either whole or split into a
 * 16-bit high part, a 16-bit middle part and a 32-bit low part. Each XORs that key with fixed
 * constants and calls Method objects from k.d, using argument arrays from k.a or k.c. Every
 * reflective call unwraps InvocationTargetException, and rethrow$ passes any throwable on
 * unchecked. Array a holds encoded strings built once at class load, and b caches each decoded
 * entry after its first use.
 */
package com.intellij.ide.M.m;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.M.M.MU;
import com.intellij.ide.M.M.Mm;
import com.intellij.ide.M.v.MN;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.jetbrains.codeWithMe.model.k;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class x {
  /**
   * Encoded entries built by the static initializer; only method a reads them, and it indexes them
   * by the same slot it uses in b.
   */
  private static final String[] a;

  /**
   * Same length as a (15), every slot null until method a decodes that entry and stores it here.
   */
  private static final String[] b;

  // Decodes the encrypted string table (two sections with different keys); decrypted values are cached in b.
  static {
    // Sized 15 to match b; count advances once per decoded segment, so both sections together can
    // hold at most 15 segments before an ArrayIndexOutOfBoundsException.
    String[] decoded = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '\u0012';
    // Starts at -1 because the loop pre-increments: the first segment begins at index 0, and each
    // later one begins just past the character that holds its length.
    int position = -1;
    int sectionKey = 71;
    boolean lastSection = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters and is XORed with the section key, so the same
        // position gets a different value in each section; e.g. index 9 gives 9 % 7 = 2, mask 14,
        // and with key 71 the XOR value 71 ^ 14 = 73.
        switch (index % 7) {
          case 0: mask = 76; break;
          case 1: mask = 99; break;
          case 2: mask = 14; break;
          case 3: mask = 117; break;
          case 4: mask = 55; break;
          case 5: mask = 125; break;
          default: mask = 115; break;
        }
        chars[index] = (char) (chars[index] ^ (sectionKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // Moves past the segment onto the character that stores the next segment's length; while
      // that index is still inside the data, it is read and the loop continues.
      position += segmentLength;
      if (position < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      // The first time the data runs out, the second section is loaded with its own first length
      // and key 66; running out a second time ends the loop.
      if (lastSection) {
        break;
      }
      lastSection = true;
      data = "";
      dataLength = "".length();
      segmentLength = '\u0014';
      position = -1;
      sectionKey = 66;
    }
    a = decoded;
    // Allocated empty, so decoding is deferred until method a asks for an entry.
    b = new String[15];
  }

  /**
   * Takes the key whole, splits key ^ constant into parts, and forwards them with context and
   * productName. The argument order (high char, context, value from k.c, middle char, productName,
   * low int) has the same shape as the six-parameter packed-key overload below.
   */
  public static void M(long key, @NotNull @NlsSafe Mm context, @NotNull @NlsSafe String productName) {
    try {
      // The parts are bits 48–63, bits 32–47 and bits 0–31; e.g. derived = 0x0001_0002_0000_0003
      // gives high 1, middle 2, low 3.
      long derived = key ^ 0x20935faa7f20L;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 48);
      int low = (int) (derived << 32 >>> 32);
      Object[] args = k.a((char) high, context, k.c(7929290251099578343L, key).get(null), (char) middle, productName, low);
      Method method = k.d(7929346850718853564L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping means callers see the exception thrown by the invoked method itself, not the
        // reflective wrapper.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Passes checked and unchecked throwables through unchanged; this method declares none.
      throw rethrow$(t);
    }
  }

  /**
   * Rebuilds the 64-bit key from its three parts and obtains a Consent from a static reflective
   * call. When keyLow is negative, a second call builds the dialog from productName and that
   * consent. The splash is then hidden and the dialog shown.
   */
  public static void M(@NotNull @NlsSafe char keyHigh, char keyMiddle, int keyLow, @NotNull @NlsSafe String productName) {
    try {
      // keyMiddle << 48 >>> 16 lands in bits 32–47. keyLow << 32 >>> 32 zero-extends, so keyLow =
      // -1 contributes 0x0000_0000_FFFF_FFFF rather than setting every upper bit.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long consentKey = key ^ 0x263ead8a5350L;
      long dialogKey = key ^ 0x6fc98184a0a7L;
      Object[] args = k.a(consentKey);
      Method method = k.d(-1118270312453703407L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = consent;
      // Only a negative keyLow takes this branch; within it, a null consent returns early, so no
      // dialog appears and the splash is not hidden.
      if (keyLow < 0) {
        if (dialog == null) {
          return;
        }
        Object[] dialogArgs = k.a(productName, dialogKey, consent);
        Method dialogMethod = k.d(-1118028186390551104L, key);
        try {
          dialog = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The splash is hidden before show(), so the dialog is the visible window at startup.
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Rebuilds the key, derives a second key from it, and takes a value from a no-argument
   * reflective call. It then forwards context, spec and that value with the derived key's parts in
   * the (char, Mm, n, char, value, int) shape.
   */
  public static void M(char keyHigh, Mm context, n spec, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long derived = key ^ 0x718fb48e9a85L;
      // Same split as elsewhere: high and middle become chars, and low stays a full int.
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 48);
      int low = (int) (derived << 32 >>> 32);
      char first = (char) high;
      Object[] args = k.c();
      Method method = k.d(-8383025534283470343L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] forwardArgs = k.a(first, context, spec, (char) middle, value, low);
      Method forwardMethod = k.d(-8381229761936929767L, key);
      try {
        forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Obtains a DialogWrapper from one static reflective call given context, spec, productName and a
   * derived key. It then hides the splash and shows the dialog, in that order.
   */
  public static void M(char keyHigh, Mm context, @NotNull @NlsSafe n spec, char keyMiddle, @NotNull @NlsSafe String productName,
    int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long dialogKey = key ^ 0x61521dc343fL;
      Object[] args = k.a(context, spec, productName, dialogKey);
      Method method = k.d(1237480973397103981L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Takes a value from a no-argument reflective call and forwards owner, enabled, detail, that
   * value and a derived key. That is the same parameter shape as the five-parameter overload that
   * follows.
   */
  public static void M(M owner, boolean enabled, @Nullable String detail, long key) {
    try {
      long forwardKey = key ^ 0x486ffd1dfc76L;
      Object[] args = k.c();
      Method method = k.d(-116903823243125712L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] forwardArgs = k.a(owner, enabled, detail, value, forwardKey);
      Method forwardMethod = k.d(-116962111583259551L, key);
      try {
        forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Builds the dialog first from owner, a value from k.c, productName and dialogKey. Next it calls
   * an instance method on owner with enabled, detail and the parts of updateKey. It shows the
   * dialog only at the end, so owner has been updated before the dialog appears. The splash is not
   * touched here.
   */
  public static void M(M owner, boolean enabled, @Nullable String detail, @NotNull @NlsSafe String productName, long key) {
    try {
      long dialogKey = key ^ 0x3500f56d334L;
      long updateKey = key ^ 0x68013b1a5a85L;
      // updateKey is split into bits 48–63, 32–47 and 0–31 to match the char, char, int positions
      // in updateArgs.
      int high = (int) (updateKey >>> 48);
      int middle = (int) (updateKey << 16 >>> 48);
      int low = (int) (updateKey << 32 >>> 32);
      Object[] args = k.a(owner, k.c(148887266209560162L, key).get(null), productName, dialogKey);
      Method method = k.d(149375136140732891L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = k.a(enabled, (char) high, (char) middle, detail, low);
      Method updateMethod = k.d(148907557289481792L, key);
      try {
        updateMethod.invoke(owner, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Last step, after owner has received enabled and detail.
      wrapper.show();
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Returns at once with an uncompleted future and does the work later on the Swing event dispatch
   * thread. The future is handed to a y object attached to a new H, so completing it is left to
   * that object. Inside the lambda the key is a fixed constant.
   */
  private static CompletableFuture M(Mm context, com.intellij.ide.M.M.w source, boolean enabled, @Nullable char keyHigh,
    @Nullable @NotNull @NlsSafe String detail, char keyMiddle, @NotNull @NlsSafe String productName, int keyLow) {
    CompletableFuture future = new CompletableFuture<>();
    SwingUtilities.invokeLater(() -> {
      try {
        long key = 52286304786245L;
        long callbackKey = key ^ 0x6af44383feeL;
        long attachKey = key ^ 0x6ba8fbc764b2L;
        long showKey = key ^ 0x198e1af29487L;
        // A fresh H per call, built from the caller's context and source.
        H owner = new H(context, source);
        // The future travels with callbackKey inside y; attaching happens before the show call, so
        // the callback is already in place when that call runs.
        Object[] attachArgs = k.a(attachKey, new y(callbackKey, future));
        Method attachMethod = k.d(-7595646051744333432L, key);
        try {
          attachMethod.invoke(owner, attachArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Argument shape (owner, enabled, detail, productName, key) matches the five-parameter
        // public overload.
        Object[] showArgs = k.a(owner, enabled, detail, productName, showKey);
        Method showMethod = k.d(-7597248809742558064L, key);
        try {
          showMethod.invoke(null, showArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable t) {
        // A throwable here surfaces on the event dispatch thread; nothing in this lambda completes
        // the returned future exceptionally.
        throw rethrow$(t);
      }
    });
    return future;
  }

  @NlsSafe
  private static String M() {
    // Reads the version name from the shadow ApplicationInfoImpl instance.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true when there is no state to read or the name read from it is null, and otherwise
   * the boolean from an instance call on state. The nullness of W.M()'s result decides whether
   * state is dereferenced before the name step.
   */
  private static boolean M(long key, com.intellij.ide.M.M.O state) {
    try {
      long nameKey = key ^ 0x70242a605b4eL;
      long resultKey = key ^ 0x5a891d4463d9L;
      int[] flags = W.M();
      Object value = state;
      if (flags == null) {
        if (value == null) {
          // A null state with a null W.M() result short-circuits to true without any reflective
          // call.
          return true;
        }
        Object[] args = k.c();
        Method method = k.d(-3905472882094792103L, key);
        try {
          value = method.invoke(state, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L) {
        if (flags == null) {
          if (value == null) {
            return true;
          }
          Object[] args = k.c();
          Method method = k.d(-3905472882094792103L, key);
          try {
            value = method.invoke(state, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The value read from state is treated as an MN, and a name is read from it with nameKey.
        MN descriptor = (MN) value;
        Object[] nameArgs = k.a(nameKey);
        Method nameMethod = k.d(-3947639729964617312L, key);
        try {
          value = nameMethod.invoke(descriptor, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String name = (String) value;
      // A missing name counts as true, the same answer as a missing state.
      if (name == null) {
        return true;
      }
      Object[] resultArgs = k.a(resultKey);
      Method resultMethod = k.d(-3905455158253645070L, key);
      boolean result;
      try {
        // The cast unboxes, so a null result from the call would throw NullPointerException here.
        result = (Boolean) resultMethod.invoke(state, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  @Nullable
  static Consent M(long key) {
    try {
      int[] flags = W.M();
      // getFirst() takes the list half of the returned pair; the other half is not used.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] args = k.c();
      Method method = k.d(-6638057773958835865L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(consents, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      // Only a positive key runs the boolean check; a non-null W.M() result there returns the
      // current value instead.
      if (key > 0L) {
        if (flags != null) {
          return (Consent) value;
        }
        Object[] checkArgs = k.c();
        Method checkMethod = k.d(-6635102186248032181L, key);
        try {
          value = checkMethod.invoke(value, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean available = (Boolean) value;
      // False yields null, which the consent overload above treats as nothing to show.
      if (!available) {
        return null;
      }
      Object[] readArgs = k.c();
      Method readMethod = k.d(-6635193753046075951L, key);
      try {
        // The consent is read from the iterator, not from the list, after the check has passed.
        value = readMethod.invoke(iterator, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) value;
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Wraps context and a w value from k.c in a new H and passes it with spec, productName and
   * dialogKey to a static call that returns the dialog.
   */
  private static DialogWrapper M(Mm context, n spec, @NotNull @NlsSafe String productName, long key) {
    try {
      long dialogKey = key ^ 0x1283e7adf431L;
      Object[] args = k.a(new H(context, (com.intellij.ide.M.M.w) k.c(2686106087996578512L, key).get(null)), spec,
        productName, dialogKey);
      Method method = k.d(2672814047284072158L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Passes a Supplier instead of a built dialog, so the P instance is created only when that
   * supplier is called.
   */
  private static DialogWrapper M(M owner, n spec, @NotNull @NlsSafe String productName, long key) {
    try {
      long dialogKey = key ^ 0x6da5a25db0e5L;
      Object[] args = k.a(productName,
        (Supplier<DialogWrapper>) () -> new P(owner, spec, 0x55bea37cc9d0L ^ 0x6df4387478abL, productName), dialogKey);
      Method method = k.d(-3376973680112317092L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Like the overload above, but the supplier builds an m from productName and the consent, so
   * that consent is captured for later.
   */
  private static DialogWrapper m(@NotNull @NlsSafe String productName, long key, Consent consent) {
    try {
      long dialogKey = key ^ 0x430653c4311cL;
      Object[] args = k.a(productName, (Supplier<DialogWrapper>) () -> {
        // The constant key is split into 16-, 16- and 32-bit parts to fill m's char, char, int
        // parameters.
        long innerKey = 0x66ae8a0cd213L ^ 0x262c7833d630L;
        return new m((char) (int) (innerKey >>> 48), (char) (int) (innerKey << 16 >>> 48), (int) (innerKey << 32 >>> 32),
          productName, consent);
      }, dialogKey);
      Method method = k.d(5826456115177999525L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Obtains the dialog from the supplier when W.M() is null, and otherwise casts the supplier
   * itself. It fixes the size, colours and title, attaches a window listener, and returns the
   * dialog without showing it.
   */
  private static DialogWrapper M(@NotNull @NlsSafe String productName, @NotNull Supplier supplier, long key) {
    try {
      int[] flags = W.M();
      Object dialog = supplier;
      if (flags == null) {
        Object[] args = k.c();
        Method method = k.d(7027096926499377869L, key);
        try {
          dialog = method.invoke(supplier, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // 600 by 500 pixels, kept by setResizable(false) below.
      wrapper.setSize(600, 500);
      // Content panel and root pane get the same theme background, so no other colour shows around
      // the content.
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);
      // The title is a bundle message whose key is a decoded table entry; productName fills the
      // message's first placeholder.
      wrapper.setTitle(IdeBundle.message(a(1835373210 + (char) -29862, 1835373210 + (char) -30626, (int) key),
        new Object[]{productName}));
      // The j listener is registered on the dialog's window, so it receives that window's events.
      wrapper.getWindow().addWindowListener(new j(wrapper));
      return wrapper;
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Passes a 30000 ms (30 second) timeout to a call on pending and returns its result as an O; any
   * throwable from that call reaches the caller unchecked.
   */
  private static com.intellij.ide.M.M.O M(MU pending) {
    try {
      long key = 124129474712840L;
      Object[] args = k.a(30000L, TimeUnit.MILLISECONDS);
      Method method = k.d(1478975857373769181L, key);
      Object value;
      try {
        value = method.invoke(pending, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (com.intellij.ide.M.M.O) value;
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * When W.M() is null, a static check on state decides the path. If it passes, a value read from
   * state goes to the future-returning dialog method with enabled false. In every other case the
   * stage comes from a static call given only state.
   */
  private static CompletionStage M(Mm context, com.intellij.ide.M.M.w source, String productName,
    com.intellij.ide.M.M.O state) {
    try {
      long key = 105326176799970L;
      long checkKey = key ^ 0x5061e9ca44feL;
      long valueKey = key ^ 0x1394827e8008L;
      long dialogKey = key ^ 0x146cc617c9f5L;
      // dialogKey parts fill the char, char, int slots, in the same shape as the private
      // future-returning method.
      int high = (int) (dialogKey >>> 48);
      int middle = (int) (dialogKey << 16 >>> 48);
      int low = (int) (dialogKey << 32 >>> 32);
      int[] flags = W.M();
      if (flags == null) {
        Object[] checkArgs = k.a(checkKey, state);
        Method checkMethod = k.d(-8272048515865798747L, key);
        boolean required;
        try {
          required = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (required) {
          Object[] valueArgs = k.a(valueKey);
          Method valueMethod = k.d(-8272212726680375108L, key);
          Object value;
          try {
            value = valueMethod.invoke(state, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dialogArgs = k.a(context, source, false, (char) high, value, (char) middle, productName, low);
          Method dialogMethod = k.d(-8272085889401565113L, key);
          try {
            return (CompletableFuture) dialogMethod.invoke(null, dialogArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] args = k.a(state);
      Method method = k.d(-8273040846993180520L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  // Decrypts and caches the string table entry selected by the given arguments.
  private static String a(int seed, int salt, int mask) {
    // The slot must lie in 0..14 for both arrays; any other value throws
    // ArrayIndexOutOfBoundsException.
    int key = (seed ^ mask ^ 0x7de7) & 0xffff;
    if (b[key] == null) {
      char[] chars = a[key].toCharArray();
      int offset;
      // The low byte of the first encoded character picks an offset. Cases 0 to 254 are listed,
      // and the default covers 255, the only other value & 0xff allows.
      switch (chars[0] & 0xff) {
        case 0: offset = 157; break;
        case 1: offset = 153; break;
        case 2: offset = 2; break;
        case 3: offset = 163; break;
        case 4: offset = 120; break;
        case 5: offset = 253; break;
        case 6: offset = 244; break;
        case 7: offset = 237; break;
        case 8: offset = 48; break;
        case 9: offset = 166; break;
        case 10: offset = 140; break;
        case 11: offset = 196; break;
        case 12: offset = 127; break;
        case 13: offset = 78; break;
        case 14: offset = 207; break;
        case 15: offset = 33; break;
        case 16: offset = 212; break;
        case 17: offset = 251; break;
        case 18: offset = 100; break;
        case 19: offset = 139; break;
        case 20: offset = 159; break;
        case 21: offset = 114; break;
        case 22: offset = 205; break;
        case 23: offset = 221; break;
        case 24: offset = 214; break;
        case 25: offset = 168; break;
        case 26: offset = 28; break;
        case 27: offset = 93; break;
        case 28: offset = 142; break;
        case 29: offset = 109; break;
        case 30: offset = 229; break;
        case 31: offset = 6; break;
        case 32: offset = 254; break;
        case 33: offset = 99; break;
        case 34: offset = 111; break;
        case 35: offset = 148; break;
        case 36: offset = 215; break;
        case 37: offset = 23; break;
        case 38: offset = 13; break;
        case 39: offset = 247; break;
        case 40: offset = 160; break;
        case 41: offset = 98; break;
        case 42: offset = 228; break;
        case 43: offset = 231; break;
        case 44: offset = 152; break;
        case 45: offset = 85; break;
        case 46: offset = 57; break;
        case 47: offset = 31; break;
        case 48: offset = 36; break;
        case 49: offset = 123; break;
        case 50: offset = 131; break;
        case 51: offset = 8; break;
        case 52: offset = 66; break;
        case 53: offset = 186; break;
        case 54: offset = 242; break;
        case 55: offset = 165; break;
        case 56: offset = 234; break;
        case 57: offset = 250; break;
        case 58: offset = 174; break;
        case 59: offset = 211; break;
        case 60: offset = 26; break;
        case 61: offset = 199; break;
        case 62: offset = 82; break;
        case 63: offset = 21; break;
        case 64: offset = 16; break;
        case 65: offset = 41; break;
        case 66: offset = 9; break;
        case 67: offset = 59; break;
        case 68: offset = 218; break;
        case 69: offset = 106; break;
        case 70: offset = 171; break;
        case 71: offset = 32; break;
        case 72: offset = 213; break;
        case 73: offset = 25; break;
        case 74: offset = 252; break;
        case 75: offset = 200; break;
        case 76: offset = 87; break;
        case 77: offset = 204; break;
        case 78: offset = 126; break;
        case 79: offset = 125; break;
        case 80: offset = 180; break;
        case 81: offset = 230; break;
        case 82: offset = 135; break;
        case 83: offset = 240; break;
        case 84: offset = 113; break;
        case 85: offset = 72; break;
        case 86: offset = 226; break;
        case 87: offset = 0; break;
        case 88: offset = 184; break;
        case 89: offset = 239; break;
        case 90: offset = 222; break;
        case 91: offset = 121; break;
        case 92: offset = 69; break;
        case 93: offset = 54; break;
        case 94: offset = 52; break;
        case 95: offset = 27; break;
        case 96: offset = 145; break;
        case 97: offset = 245; break;
        case 98: offset = 116; break;
        case 99: offset = 10; break;
        case 100: offset = 192; break;
        case 101: offset = 47; break;
        case 102: offset = 235; break;
        case 103: offset = 232; break;
        case 104: offset = 95; break;
        case 105: offset = 83; break;
        case 106: offset = 75; break;
        case 107: offset = 81; break;
        case 108: offset = 195; break;
        case 109: offset = 88; break;
        case 110: offset = 129; break;
        case 111: offset = 62; break;
        case 112: offset = 188; break;
        case 113: offset = 136; break;
        case 114: offset = 89; break;
        case 115: offset = 18; break;
        case 116: offset = 119; break;
        case 117: offset = 65; break;
        case 118: offset = 170; break;
        case 119: offset = 34; break;
        case 120: offset = 103; break;
        case 121: offset = 38; break;
        case 122: offset = 43; break;
        case 123: offset = 56; break;
        case 124: offset = 58; break;
        case 125: offset = 194; break;
        case 126: offset = 146; break;
        case 127: offset = 185; break;
        case 128: offset = 149; break;
        case 129: offset = 158; break;
        case 130: offset = 161; break;
        case 131: offset = 132; break;
        case 132: offset = 178; break;
        case 133: offset = 173; break;
        case 134: offset = 4; break;
        case 135: offset = 154; break;
        case 136: offset = 198; break;
        case 137: offset = 63; break;
        case 138: offset = 217; break;
        case 139: offset = 255; break;
        case 140: offset = 189; break;
        case 141: offset = 233; break;
        case 142: offset = 107; break;
        case 143: offset = 187; break;
        case 144: offset = 206; break;
        case 145: offset = 224; break;
        case 146: offset = 30; break;
        case 147: offset = 141; break;
        case 148: offset = 77; break;
        case 149: offset = 101; break;
        case 150: offset = 248; break;
        case 151: offset = 150; break;
        case 152: offset = 147; break;
        case 153: offset = 15; break;
        case 154: offset = 176; break;
        case 155: offset = 19; break;
        case 156: offset = 236; break;
        case 157: offset = 169; break;
        case 158: offset = 182; break;
        case 159: offset = 46; break;
        case 160: offset = 64; break;
        case 161: offset = 71; break;
        case 162: offset = 175; break;
        case 163: offset = 70; break;
        case 164: offset = 55; break;
        case 165: offset = 181; break;
        case 166: offset = 241; break;
        case 167: offset = 179; break;
        case 168: offset = 42; break;
        case 169: offset = 223; break;
        case 170: offset = 177; break;
        case 171: offset = 50; break;
        case 172: offset = 156; break;
        case 173: offset = 118; break;
        case 174: offset = 108; break;
        case 175: offset = 73; break;
        case 176: offset = 115; break;
        case 177: offset = 112; break;
        case 178: offset = 219; break;
        case 179: offset = 90; break;
        case 180: offset = 203; break;
        case 181: offset = 155; break;
        case 182: offset = 14; break;
        case 183: offset = 80; break;
        case 184: offset = 92; break;
        case 185: offset = 35; break;
        case 186: offset = 164; break;
        case 187: offset = 40; break;
        case 188: offset = 202; break;
        case 189: offset = 144; break;
        case 190: offset = 138; break;
        case 191: offset = 24; break;
        case 192: offset = 246; break;
        case 193: offset = 44; break;
        case 194: offset = 128; break;
        case 195: offset = 209; break;
        case 196: offset = 53; break;
        case 197: offset = 190; break;
        case 198: offset = 225; break;
        case 199: offset = 197; break;
        case 200: offset = 3; break;
        case 201: offset = 117; break;
        case 202: offset = 210; break;
        case 203: offset = 74; break;
        case 204: offset = 12; break;
        case 205: offset = 220; break;
        case 206: offset = 122; break;
        case 207: offset = 124; break;
        case 208: offset = 76; break;
        case 209: offset = 11; break;
        case 210: offset = 216; break;
        case 211: offset = 29; break;
        case 212: offset = 5; break;
        case 213: offset = 137; break;
        case 214: offset = 79; break;
        case 215: offset = 51; break;
        case 216: offset = 162; break;
        case 217: offset = 151; break;
        case 218: offset = 1; break;
        case 219: offset = 94; break;
        case 220: offset = 45; break;
        case 221: offset = 61; break;
        case 222: offset = 7; break;
        case 223: offset = 84; break;
        case 224: offset = 105; break;
        case 225: offset = 39; break;
        case 226: offset = 243; break;
        case 227: offset = 167; break;
        case 228: offset = 143; break;
        case 229: offset = 96; break;
        case 230: offset = 133; break;
        case 231: offset = 208; break;
        case 232: offset = 67; break;
        case 233: offset = 227; break;
        case 234: offset = 86; break;
        case 235: offset = 17; break;
        case 236: offset = 191; break;
        case 237: offset = 201; break;
        case 238: offset = 104; break;
        case 239: offset = 249; break;
        case 240: offset = 91; break;
        case 241: offset = 37; break;
        case 242: offset = 102; break;
        case 243: offset = 134; break;
        case 244: offset = 172; break;
        case 245: offset = 60; break;
        case 246: offset = 49; break;
        case 247: offset = 20; break;
        case 248: offset = 183; break;
        case 249: offset = 110; break;
        case 250: offset = 97; break;
        case 251: offset = 193; break;
        case 252: offset = 238; break;
        case 253: offset = 22; break;
        case 254: offset = 68; break;
        default: offset = 130; break;
      }
      // Each key is one byte of salt ^ mask minus the offset, wrapped into 0..255. For example,
      // salt ^ mask = 0x1234 with offset 157 gives even 52 - 157 + 256 = 151 and odd 18 - 157 +
      // 256 = 117.
      int evenKey = ((salt ^ mask) & 0xff) - offset; if (evenKey < 0) evenKey += 256;
      int oddKey = (((salt ^ mask) & 0xffff) >>> 8) - offset; if (oddKey < 0) oddKey += 256;
      // Even and odd positions use separate keys. Each key is rotated left by 5 within a byte and
      // XORed with the character just decoded, so every character depends on all earlier ones of
      // the same parity. For example, 151 rotates to 242 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey << 5 | evenKey >>> 3) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[i]) & 0xFF;
        }
      }
      // Stored interned, so repeated requests for the same slot return the cached string.
      b[key] = new String(chars).intern();
    }
    return b[key];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast lets any throwable escape without a throws clause. The RuntimeException
    // return type lets callers write "throw rethrow$(t)", so the compiler sees that the path ends
    // there.
    throw (T) thrown;
  }
}
