/*
 * Shows the IDE's feedback and consent dialogs and hands their outcome back to callers, either by
 * showing a DialogWrapper directly or through a CompletableFuture completed after work on the
 * Swing event thread. Almost every step looks up a Method or field with g.d or g.c, using a
 * constant and a long key, and invokes it. Keys reach some methods split into int, char and short
 * parts, which are reassembled into one long. A missing required string is reported through a
 * resolved call that receives a small integer code; C(int) handles codes 1 to 11 and a default.
 * The two string arrays are shared state: the static block fills encodedStrings, and decodeString
 * fills decodedStrings on demand.
 */
package com.intellij.ide.e.R;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.e.N.C7;
import com.intellij.ide.e.N.eA;
import com.intellij.ide.e.N.eJ;
import com.intellij.ide.e.N.n;
import com.intellij.ide.about.T;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.jetbrains.codeWithMe.model.g;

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

public final class W {
  /**
   * Filled once by the static block with 15 interned entries; decodeString reads it by the index
   * it derives, so each index it can compute must fall within 0 to 14.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; an entry stays null until decodeString first decodes that
   * index, and later calls return the cached string.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table read by decodeString: two packed parts, each split into length-prefixed chunks.
  static {
    // Seven masks used in rotation by index % 7; each character is XORed with key ^ mask, so with
    // key 7 and index 2 the applied value is 7 ^ 95 = 88.
    int[] masks = {2, 5, 95, 72, 91, 14, 125};
    // Fixed at 15 slots; count grows by one per chunk, so the two parts together must hold at most
    // 15 chunks or the store throws ArrayIndexOutOfBoundsException.
    String[] decoded = new String[15];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    int chunkLength = 18;
    // Starts at -1 because the loop increments before reading, so the first chunk begins at 0;
    // later increments step over the one-character length prefix in front of each chunk.
    int position = -1;
    int key = 7;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // XOR is its own inverse, so applying the same key and mask sequence undoes it; the mask
        // rotation restarts at index 0 for every chunk.
        chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded entries share one String instance.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // After skipping the chunk, the character at position holds the length of the next chunk;
      // e.g. a chunk of 18 starting at 0 leaves position at 18, where the next length is read.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
      } else if (lastPart) {
        break;
      } else {
        // The second part restarts parsing with its own first chunk length of 20 and key 72, so
        // its chunks decode with a different XOR stream from the first part.
        data = "";
        dataLength = ""
            .length();
        chunkLength = 20;
        position = -1;
        key = 72;
        lastPart = true;
      }
    }
    encodedStrings = decoded;
    decodedStrings = new String[15];
  }

  /**
   * Reports a null text with code 0 before anything else runs, then passes client, a static field
   * value read via g.c, text and a derived key to one resolved static method.
   */
  public static void C(eJ client, @NotNull @NlsSafe long key, @NotNull @NlsSafe String text) {
    try {
      // The derived key is passed on as the last argument of the second call rather than used
      // here.
      long argKey = key ^ 0x7a36e8cd395L;
      Object[] args;
      Method method;
      try {
        if (text == null) {
          args = g.a(0);
          method = g.d(5663857476728555534L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException x) {
            // Unwrapping InvocationTargetException lets the caller see the exception thrown inside
            // the invoked method instead of the reflection wrapper.
            throw x.getTargetException();
          }
        }
      } catch (IllegalArgumentException x) {
        throw sameException(x);
      }
      args = g.a(client, g.c(5663317720520974085L, key).get(null), text, argKey);
      method = g.d(5663352491538075750L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    } catch (Throwable t) {
      // Any throwable, checked or not, is rethrown as is through sneakyThrow, so this method
      // declares no exceptions.
      throw sneakyThrow(t);
    }
  }

  public static void C(@NotNull @NlsSafe int code, @NotNull @NlsSafe String text, char ch, short small) {
    try {
      // Packs code into bits 32 to 63, ch into bits 16 to 31 and the low 16 bits of small into
      // bits 0 to 15; shifting small left 48 then right 48 unsigned drops its sign extension.
      // Example: code 1, ch 2, small 3 gives 0x0000000100020003.
      long key = (long) code << 32 | (long) ch << 48 >>> 32 | (long) small << 48 >>> 48;
      long consentKey = key ^ 0x34aeac467455L;
      long dialogKey = key ^ 0xd834a58da54L;
      Object[] args;
      Method method;
      try {
        if (text == null) {
          args = g.a(1);
          method = g.d(8585091932083696048L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
      } catch (IllegalArgumentException x) {
        throw sameException(x);
      }
      // Looks up a Consent with a key derived from the packed one; C(long) further down returns
      // the first EAP feedback consent or null.
      args = g.a(consentKey);
      method = g.d(8585912942213466045L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
      Object result = consent;
      // With a non-negative code a null consent ends the call without any dialog, otherwise the
      // consent is passed on to build the dialog.
      if (code >= 0) {
        if (result == null) {
          return;
        }
        args = g.a(text, dialogKey, consent);
        method = g.d(8585887089741687258L, key);
        try {
          result = method.invoke(null, args);
        } catch (InvocationTargetException x) {
          throw x.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) result;
      // The splash screen is hidden first so it is gone when the dialog appears.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void C(int code, eJ client, char ch, short small, F context) {
    try {
      // Same packing as the other int, char, short entry points; see the example above.
      long key = (long) code << 32 | (long) ch << 48 >>> 32 | (long) small << 48 >>> 48;
      long argKey = key ^ 0x216819eebbe0L;
      // First resolves a value through a no-argument static call, then passes it with client and
      // context to the second call.
      Object[] args = g.c();
      Method method = g.d(2806725651638203882L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
      args = g.a(client, context, value, argKey);
      method = g.d(2805007950749448211L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reports a null text with code 2, builds the dialog from client, context and text, then hides
   * the splash screen and shows the dialog.
   */
  public static void C(eJ client, F context, @NotNull @NlsSafe String text, long key) {
    try {
      long argKey = key ^ 0x194d2a9a669cL;
      Object[] args;
      Method method;
      try {
        if (text == null) {
          args = g.a(2);
          method = g.d(-7129453302456755301L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
      } catch (IllegalArgumentException x) {
        throw sameException(x);
      }
      args = g.a(argKey, client, context, text);
      method = g.d(-7130043749055935638L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same two-step shape as the client and context variant: a no-argument call supplies a value
   * that becomes the last argument of the second call, after the action, flag and text.
   */
  public static void C(long key, H action, @Nullable boolean flag, @Nullable String text) {
    try {
      long argKey = key ^ 0x7a5e7bdf1880L;
      Object[] args = g.c();
      Method method = g.d(814679494820501591L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
      args = g.a(argKey, action, flag, text, value);
      method = g.d(815617336716443982L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Only text1 is checked for null, with code 3; text goes unchecked to the action call and may be
   * null.
   */
  public static void C(long key, H action, @Nullable boolean flag, @Nullable @NotNull @NlsSafe String text,
      @NotNull @NlsSafe String text1) {
    try {
      long dialogKey = key ^ 0x2dbc7567749aL;
      long actionKey = key ^ 0x63fd24a7f06L;
      Object[] args;
      Method method;
      try {
        if (text1 == null) {
          args = g.a(3);
          method = g.d(1428310117306651974L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
      } catch (IllegalArgumentException x) {
        throw sameException(x);
      }
      // The dialog is created before the action is invoked so that both exist before show.
      args = g.a(dialogKey, action, g.c(1427900492242295991L, key).get(null), text1);
      method = g.d(1428265237658204508L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
      args = g.a(flag, text, actionKey);
      method = g.d(1427781948029799664L, key);
      try {
        // Invoked on the action instance, not statically, with flag, text and a second derived
        // key; this runs before dialog.show() returns control.
        method.invoke(action, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
      dialog.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the future right away; it is completed, if at all, by code running later on the event
   * thread, so callers must not expect it to be done on return.
   */
  private static CompletableFuture C(eJ client, eA listener, boolean flag, @Nullable int code, @NotNull @NlsSafe char ch,
      @Nullable String title, @NotNull @NlsSafe String text, short small) {
    try {
      // Same packing as the public entry points; C(String, ...) further down builds these parts by
      // splitting a long into high, middle and low pieces.
      long key = (long) code << 32 | (long) ch << 48 >>> 32 | (long) small << 48 >>> 48;
      try {
        // Code 6 reports a null text on the calling thread before any Swing work is queued.
        if (text == null) {
          Object[] args = g.a(6);
          Method method = g.d(1878054191704431748L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
      } catch (IllegalArgumentException x) {
        throw sameException(x);
      }

      CompletableFuture future = new CompletableFuture<>();
      // The dialog work runs on the Swing event thread; an exception thrown there is rethrown on
      // that thread and is not used to complete the future by this code.
      SwingUtilities.invokeLater(() -> {
        try {
          // The lambda uses its own fixed key and derives its three keys from it, not from the key
          // built out of the method's arguments.
          long taskKey = 108429608388555L;
          long callbackKey = taskKey ^ 0x23083a2329e1L;
          long listenerKey = taskKey ^ 0x332449fcd889L;
          long showKey = taskKey ^ 0x3fae6069615L;
          // The proxy wraps client and listener; it receives the X callback holding the future
          // before it is passed to the showing call, so the callback is in place first.
          p proxy = new p(client, listener);
          Object[] args = g.a(listenerKey, new X(callbackKey, future));
          Method method = g.d(-8769668086531455059L, taskKey);
          try {
            method.invoke(proxy, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
          args = g.a(showKey, proxy, flag, title, text);
          method = g.d(-8807670871486640165L, taskKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      return future;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsSafe
  private static String C() {
    // Uses the shadow ApplicationInfoImpl instance to read the version name.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true early when state is 0 and either the holder or the value resolved from it is
   * null, and also when the derived name is null; otherwise the answer comes from a Boolean method
   * invoked on the holder.
   */
  private static boolean C(long key, C7 holder) {
    try {
      long nameKey = key ^ 0x76c2a513174bL;
      long checkKey = key ^ 0x3021770ea866L;
      int state = m.C();
      Object[] args;
      Method method;
      Object value = holder;
      if (state == 0) {
        if (value == null) {
          return true;
        }
        args = g.c();
        method = g.d(3094151428571168227L, key);
        try {
          value = method.invoke(holder, args);
        } catch (InvocationTargetException x) {
          throw x.getTargetException();
        }
      }
      // For a positive key the resolved value is treated as the model and a name string is read
      // from it; with state 0 the holder is queried a second time first.
      if (key > 0L) {
        if (state == 0) {
          if (value == null) {
            return true;
          }
          args = g.c();
          method = g.d(3094151428571168227L, key);
          try {
            value = method.invoke(holder, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
        T model = (T) value;
        args = g.a(nameKey);
        method = g.d(3013743935768515999L, key);
        try {
          value = method.invoke(model, args);
        } catch (InvocationTargetException x) {
          throw x.getTargetException();
        }
      }
      String name = (String) value;
      if (name == null) {
        return true;
      }
      args = g.a(checkKey);
      method = g.d(3094241512591145392L, key);
      try {
        return (Boolean) method.invoke(holder, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  static Consent C(long key) {
    try {
      int state = m.C();
      // getConsents returns a pair whose first element is the list of consents for the EAP
      // feedback condition.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] args = g.c();
      Method method = g.d(27502933461530795L, key);
      Iterator iterator;
      try {
        // Gets an iterator over that list by reflection.
        iterator = (Iterator) method.invoke(consents, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
      Object value = iterator;
      // When key is non-negative and state is 0, a no-argument Boolean call on the iterator
      // decides whether there is an element; false yields null.
      if (key >= 0L) {
        if (state != 0) {
          return (Consent) value;
        }
        args = g.c();
        method = g.d(29895472375216485L, key);
        try {
          value = method.invoke(value, args);
        } catch (InvocationTargetException x) {
          throw x.getTargetException();
        }
      }
      if (!(Boolean) value) {
        return null;
      }
      args = g.c();
      method = g.d(30068812073656782L, key);
      try {
        // Returns the element produced by the iterator, so only the first consent is used.
        value = method.invoke(iterator, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
      return (Consent) value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Code 7 reports a null text; the dialog receives a new proxy wrapping the client and a listener
   * read from a static field, plus context and text.
   */
  private static DialogWrapper C(long key, eJ client, @NotNull @NlsSafe F context, @NotNull @NlsSafe String text) {
    try {
      long argKey = key ^ 0x43741c819cdbL;
      Object[] args;
      Method method;
      try {
        if (text == null) {
          args = g.a(7);
          method = g.d(-318894984054031097L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
      } catch (IllegalArgumentException x) {
        throw sameException(x);
      }
      args = g.a(argKey, new p(client, (eA) g.c(-549611587354238681L, key).get(null)), context, text);
      method = g.d(-318812866905829091L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The null check on text, code 8, runs only when m.e() returns a non-zero state.
   */
  private static DialogWrapper C(long key, H action, @NotNull @NlsSafe F context, @NotNull @NlsSafe String text) {
    try {
      long argKey = key ^ 0x65004759ed8eL;
      int state = m.e();
      Object[] args;
      Method method;
      try {
        if (state != 0 && text == null) {
          args = g.a(8);
          method = g.d(7442283903576941020L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
      } catch (IllegalArgumentException x) {
        throw sameException(x);
      }
      // The dialog is built lazily: the Supplier creates an l instance only when the resolved
      // method calls get on it, and the method returns the resulting dialog.
      args = g.a(argKey, text,
          (Supplier<DialogWrapper>) () -> new l(action, context, 0x537af602991fL ^ 0x4352721042d6L, text));
      method = g.d(7445669150265994504L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same as the action variant, with code 9 and a Supplier that creates an N instance from text
   * and the consent.
   */
  private static DialogWrapper e(@NotNull @NlsSafe String text, long key, Consent consent) {
    try {
      long argKey = key ^ 0x7ae4d4a527b6L;
      int state = m.e();
      Object[] args;
      Method method;
      try {
        if (state != 0 && text == null) {
          args = g.a(9);
          method = g.d(-5949164797115012124L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
      } catch (IllegalArgumentException x) {
        throw sameException(x);
      }
      args = g.a(argKey, text,
          (Supplier<DialogWrapper>) () -> new N(text, 0xb8f1a91e78eL ^ 0x64a6aeb00644L, consent));
      method = g.d(-5950298268821051600L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets the dialog from the supplier and applies the shared window setup: size, theme background,
   * fixed size, title and a window listener.
   */
  private static DialogWrapper C(@NotNull @NlsSafe long key, @NotNull @NlsSafe String text, @NotNull Supplier supplier) {
    try {
      int state = m.e();
      Object[] args;
      Method method;
      try {
        // A null text is reported with code 10 only for a positive key.
        if (key > 0L && text == null) {
          args = g.a(10);
          method = g.d(-8447019212683719598L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
      } catch (IllegalArgumentException x) {
        throw sameException(x);
      }
      Object value = supplier;
      if (state != 0) {
        try {
          // A null supplier is reported with code 11; C(int) gives codes 10 and 11 the same third
          // argument and a different first one.
          if (value == null) {
            args = g.a(11);
            method = g.d(-8447019212683719598L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException x) {
              throw x.getTargetException();
            }
          }
        } catch (IllegalArgumentException x) {
          throw sameException(x);
        }
        args = g.c();
        method = g.d(-8566302893295597601L, key);
        try {
          value = method.invoke(supplier, args);
        } catch (InvocationTargetException x) {
          throw x.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) value;
      // Fixed 600 by 500 pixel size, which stays in place because resizing is turned off below.
      dialog.setSize(600, 500);
      // Both the content panel and the root pane get the theme background so that no other color
      // shows around the content.
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The title comes from the IDE message bundle with text as its parameter; the bundle key is
      // looked up through decodeString.
      dialog.setTitle(IdeBundle.message(decodeString(1752405900 - (char) -25963, 1752405900 - (char) -7021, (int) key), text));
      // E receives the dialog so that it can act on window events for it.
      dialog.getWindow().addWindowListener(new E(dialog));
      return dialog;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static C7 C(n future) {
    try {
      long key = 17344217627759L;
      // Waits on the future for at most 30000 ms (30 seconds) and casts the result to C7; a
      // timeout or failure leaves through the rethrow below.
      Object[] args = g.a(30000L, TimeUnit.MILLISECONDS);
      Method method = g.d(4441582654700219133L, key);
      try {
        return (C7) method.invoke(future, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static CompletionStage C(eJ client, eA listener, String text, C7 holder) {
    try {
      long key = 3361206340860L;
      long checkKey = key ^ 0x24238190a400L;
      long titleKey = key ^ 0x6e9a020da549L;
      // Splits the derived long back into the parts the int, char, short methods take: bits 32 to
      // 63, bits 16 to 31 and bits 0 to 15. E.g. 0x0000000100020003 gives 1, 2 and 3.
      int titleHigh = (int) (titleKey >>> 32);
      int titleMid = (int) (titleKey << 32 >>> 48);
      int titleLow = (int) (titleKey << 48 >>> 48);
      long requestKey = key ^ 0x32447b9f94e0L;
      int requestHigh = (int) (requestKey >>> 32);
      int requestMid = (int) (requestKey << 32 >>> 48);
      int requestLow = (int) (requestKey << 48 >>> 48);
      int state = m.e();
      Object[] args;
      Method method;
      // The check and the async dialog run only when m.e() is non-zero; otherwise, or when the
      // check returns false, the holder goes straight to the other resolved method.
      if (state != 0) {
        args = g.a(checkKey, holder);
        method = g.d(-8146616298096918183L, key);
        boolean needsDialog;
        try {
          needsDialog = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException x) {
          throw x.getTargetException();
        }
        if (needsDialog) {
          args = g.a(titleHigh, (char) titleMid, (short) titleLow);
          method = g.d(-8146683596010655460L, key);
          Object title;
          try {
            title = method.invoke(holder, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
          // The arguments follow the parameter order of the private CompletableFuture-returning C:
          // client, listener, flag false, code, ch, title, text, small.
          args = g.a(client, listener, false, requestHigh, (char) requestMid, title, text, (short) requestLow);
          method = g.d(-8146589375217663677L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException x) {
            throw x.getTargetException();
          }
        }
      }
      args = g.a(holder);
      method = g.d(-8146471588568428907L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException x) {
        throw x.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Builds the message for a null argument and throws it.
  private static void C(int code) {
    // A fixed key is used here, so the same format string is chosen for every code.
    long key = 131050719183045L;
    int state = m.C();
    String format = decodeString(-1617928080 - -(char) -27511, 1617928080 - 24502, (int) key);
    Object[] args = new Object[3];
    // With a non-zero state both switches are skipped; args[0] and args[2] stay null and
    // String.format prints them as "null".
    if (state == 0) {
      switch (code) {
        // Code 11 selects its own first argument; every other code shares one.
        case 11:
          args[0] = decodeString(-1617928080 - -(char) -27509, 1617928080 - 23521, (int) key);
          break;
        default:
          args[0] = decodeString(-1617928080 - -(char) -27510, -1617928080 - -(char) -32543, (int) key);
          break;
      }
    }
    args[1] = decodeString(-1617928080 - -(char) -27508, -1617928080 - -8288, (int) key);
    if (state == 0) {
      switch (code) {
        case 1:
          args[2] = decodeString(-1617928080 - -(char) -27506, -1617928080 - -18127, (int) key);
          break;
        case 2:
          args[2] = decodeString(-1617928080 - -(char) -27505, -1617928080 - -25261, (int) key);
          break;
        case 3:
          args[2] = decodeString(-1617928080 - -(char) -27520, -1617928080 - -(char) -25400, (int) key);
          break;
        case 4:
          args[2] = decodeString(-1617928080 - -(char) -27519, -1617928080 - -9935, (int) key);
          break;
        case 5:
          args[2] = decodeString(-1617928080 - -(char) -27518, -1617928080 - -21215, (int) key);
          break;
        case 6:
          args[2] = decodeString(-1617928080 - -(char) -27517, 1617928080 - 18160, (int) key);
          break;
        // Codes 7 and 8 share the same third argument, as do 10 and 11 below; code 0 and unknown
        // codes use the default.
        case 7:
        case 8:
          args[2] = decodeString(-1617928080 - -(char) -27516, 1617928080 - 19446, (int) key);
          break;
        case 9:
          args[2] = decodeString(-1617928080 - -(char) -27515, -1617928080 - -23856, (int) key);
          break;
        case 10:
        case 11:
          args[2] = decodeString(-1617928080 - -(char) -27514, -1617928080 - -18657, (int) key);
          break;
        default:
          args[2] = decodeString(-1617928080 - -(char) -27507, 1617928080 - 24374, (int) key);
          break;
      }
    }
    format = String.format(format, args);
    // Always throws, so this method never returns normally.
    throw new IllegalArgumentException(format);
  }

  /**
   * Returns its argument unchanged, so the catch blocks can write throw sameException(x) and
   * rethrow the same instance.
   */
  private static IllegalArgumentException sameException(IllegalArgumentException exception) {
    return exception;
  }

  private static String decodeString(int id, int seed, int key) {
    // The index is recovered by XORing id with key and a constant and keeping 16 bits; it must
    // land in 0 to 14 to fit both arrays.
    int index = (id ^ key ^ 0x743d) & 0xffff;
    // Two threads may both decode the same entry; the result does not vary, so both store an equal
    // interned string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int[] table = {
          166, 95, 224, 44, 53, 29, 10, 40, 62, 219,
          160, 194, 75, 127, 201, 96, 240, 72, 203, 99,
          35, 49, 150, 183, 218, 90, 168, 147, 241, 42,
          192, 37, 226, 7, 196, 52, 142, 202, 47, 162,
          109, 220, 165, 79, 148, 14, 9, 210, 251, 212,
          181, 1, 20, 146, 126, 151, 5, 101, 8, 211,
          46, 174, 236, 250, 223, 23, 238, 39, 247, 252,
          15, 56, 255, 57, 117, 26, 92, 65, 230, 152,
          239, 245, 108, 34, 222, 225, 163, 58, 111, 54,
          170, 84, 100, 204, 161, 11, 16, 38, 198, 18,
          19, 78, 102, 55, 43, 190, 114, 87, 85, 178,
          124, 187, 216, 185, 169, 130, 50, 144, 83, 171,
          61, 88, 31, 41, 199, 4, 82, 97, 133, 107,
          177, 227, 119, 123, 134, 140, 13, 193, 118, 172,
          180, 30, 33, 137, 145, 158, 3, 217, 184, 205,
          63, 214, 129, 138, 71, 80, 206, 64, 182, 36,
          235, 209, 17, 104, 191, 156, 229, 77, 128, 121,
          45, 155, 149, 74, 232, 125, 139, 254, 136, 27,
          66, 175, 195, 164, 12, 179, 105, 28, 233, 24,
          73, 98, 189, 115, 48, 207, 213, 76, 154, 215,
          186, 122, 21, 242, 0, 103, 243, 68, 106, 143,
          248, 93, 157, 22, 135, 59, 237, 176, 253, 69,
          208, 86, 141, 81, 32, 70, 249, 188, 110, 167,
          112, 25, 91, 113, 234, 89, 221, 67, 51, 153,
          246, 132, 228, 2, 200, 116, 173, 159, 6, 94,
          120, 244, 197, 131, 231, 60
      };
      // The table has 256 entries, so the low byte of the first stored character always indexes
      // it.
      int base = table[chars[0] & 0xff];
      int mixed = seed ^ key;
      // The two masks come from the low byte and the second byte of seed ^ key, minus base,
      // wrapped into 0 to 255; e.g. a low byte of 5 with base 166 gives -161, then 95.
      int evenMask = (mixed & 0xff) - base;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - base;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate masks; after each character its mask is rotated right
      // by 3 within 8 bits and XORed with the character just decoded, so every output depends on
      // the ones before it. E.g. mask 10 rotates to 65 when XORed with 0.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached so that later calls with the same index skip decoding.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased and unchecked, so the original throwable leaves unchanged; the
    // RuntimeException return type exists only so callers can write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
