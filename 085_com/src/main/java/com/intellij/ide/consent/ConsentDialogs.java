/*
 * Shows consent dialogs and reports consent choices for a thin client, delegating most steps to
 * static or instance methods that ReflectionBridge looks up from a fixed id plus the caller's long
 * key. Public entry points derive new keys by XOR with constants, and some split a key into its
 * top byte and its lower 56 bits, which notifyConsentChanged and findEapConsent join back
 * together. Dialog builders pass a name, a Supplier and a key to one shared step that sizes,
 * colours and titles the dialog before it is shown. Text comes from a two-part table decoded once
 * when the class loads, plus a cache that decrypt fills on demand.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.remote.proxy.AuthError;
import com.intellij.ide.remote.proxy.ClientContext;
import com.intellij.ide.remote.proxy.DerivedFuture;
import com.intellij.ide.remote.proxy.ThinClientAuth;
import com.intellij.ide.remote.session.ErrorDetails;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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

// Target methods are resolved reflectively from encoded ids; the long key arguments select them.
public final class ConsentDialogs {
  /**
   * Holds the fifteen chunks decoded by the static initializer, in the order they appear; decrypt
   * picks one by a 16-bit slot and decodes it a second time.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings and of the same length; a null entry means that slot has
   * not yet gone through decrypt, and a filled entry is returned as is on later calls.
   */
  private static final String[] decryptedStrings;

  // Decodes the string table: each chunk is prefixed by its length and XOR-masked with a per-part key.
  static {
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Only the first chunk of each part has a fixed length; each later length is read from the
    // character that follows the previous chunk.
    int chunkLength = 18;
    int key = 125;
    boolean secondPart = false;
    // Starts at -1 because the loop increments before reading, so the first chunk begins at index
    // 0 and each later chunk begins one past its length character.
    int position = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over the chunk's characters; for example, index 8
        // gives 8 % 7 = 1, so mask 118, and with the first part's key 125 the character is XORed
        // with 125 ^ 118 = 11.
        switch (index % 7) {
        case 0:
          mask = 5;
          break;
        case 1:
          mask = 118;
          break;
        case 2:
          mask = 47;
          break;
        case 3:
          mask = 71;
          break;
        case 4:
          mask = 74;
          break;
        case 5:
          mask = 13;
          break;
        default:
          mask = 80;
          break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded strings share one instance; count advances across both parts,
      // so the two parts together fill the fifteen slots.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // After position += chunkLength, position points at the next length character; while data
      // remains, that character becomes the next chunk length and the loop continues.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The first time a part is used up, the loop restarts on the second part with its own
      // first-chunk length and key; the second time, decoding ends.
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = 20;
      key = 25;
      position = -1;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[15];
  }

  /**
   * Sends a named consent event for auth. When eventName is null, a resolved static method is
   * called with index 0 before any other work. Otherwise it passes auth, a derived event key, the
   * value of a resolved static field, and the name to a second resolved static method.
   */
  public static void sendConsentEvent(ThinClientAuth auth, @NotNull @NlsSafe long key, @NotNull @NlsSafe String eventName) {
    try {
      // The callee gets a key XORed with a constant, while the caller's own key selects the
      // method; the two keys differ unless the constant is zero.
      long eventKey = key ^ 0x9b363a4ff63L;
      try {
        if (eventName == null) {
          Object[] args = ReflectionBridge.args(0);
          Method method = ReflectionBridge.method(-6952983600708716245L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the outer catch rethrows the callee's own
            // exception and not InvocationTargetException.
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // passThrough hands the same exception back unchanged, so an IllegalArgumentException
        // raised during the null check leaves this method as it was thrown.
        throw passThrough(e);
      }
      Object[] args = ReflectionBridge.args(auth, eventKey, ReflectionBridge.field(-6952373062568186865L, key).get(null), eventName);
      Method method = ReflectionBridge.method(-6952219456051241706L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow rethrows any Throwable, checked ones included, without wrapping, so callers
      // see the original type even though the signature declares none.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a Consent using a key split into its top byte and its low 56 bits, builds a dialog
   * for it together with name, hides the startup splash and shows the dialog. When key is
   * non-negative and no consent is found, it returns without showing anything.
   */
  public static void showConsentDialog(@NotNull @NlsSafe String name, long key) {
    try {
      long consentKey = key ^ 0x31d8f00ed020L;
      // The shift keeps the top 8 bits; for example, with consentKey 0x0123456789ABCDEFL this
      // gives 0x01, and the next line clears those bits and keeps 0x0023456789ABCDEFL.
      int consentKeyHigh = (int) (consentKey >>> 56);
      long consentKeyLow = consentKey << 8 >>> 8;
      long dialogKey = key ^ 0x4e42ccd2241eL;
      try {
        if (name == null) {
          Object[] args = ReflectionBridge.args(1);
          Method method = ReflectionBridge.method(-4934524877618029268L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The high part is narrowed to a byte, and receivers such as findEapConsent rebuild the full
      // key with (long) high << 56 | low; shifting by 56 pushes the sign-extended bits out, so a
      // negative byte still yields the right top bits.
      Object[] args = ReflectionBridge.args((byte) consentKeyHigh, consentKeyLow);
      Method method = ReflectionBridge.method(-4935932580221654403L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = consent;
      if (key >= 0L) {
        if (dialog == null) {
          return;
        }
        Object[] dialogArgs = ReflectionBridge.args(dialogKey, name, consent);
        Method dialogMethod = ReflectionBridge.method(-4935669671381618753L, key);
        try {
          dialog = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialogWrapper = (DialogWrapper) dialog;
      // Hides the splash before the dialog is shown, so the startup splash does not stay on screen
      // over the dialog.
      SplashManagerKt.hideSplash();
      dialogWrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a value from a resolved no-argument static method, then passes auth, a derived action
   * key, kind and that value to a second resolved static method. The first call must come first
   * because its result is an argument of the second.
   */
  public static void runConsentAction(ThinClientAuth auth, ConsentKind kind, long key) {
    try {
      long actionKey = key ^ 0x7b2b05c9fc25L;
      Object[] args = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.method(-7151452202945434417L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = ReflectionBridge.args(auth, actionKey, kind, value);
      Method actionMethod = ReflectionBridge.method(-7150955735450608048L, key);
      try {
        actionMethod.invoke(null, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a DialogWrapper for auth and kind through a resolved static method, after the usual
   * null check on name with index 2, then hides the splash and shows the dialog. The derived
   * dialogKey travels as an argument, while the raw key selects the method.
   */
  public static void showDialog(ThinClientAuth auth, long key, @NotNull @NlsSafe ConsentKind kind, @NotNull @NlsSafe String name) {
    try {
      long dialogKey = key ^ 0x57a6ebe315daL;
      try {
        if (name == null) {
          Object[] args = ReflectionBridge.args(2);
          Method method = ReflectionBridge.method(6980865241978963528L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionBridge.args(auth, kind, dialogKey, name);
      Method method = ReflectionBridge.method(6982033211257187289L, key);
      DialogWrapper dialogWrapper;
      try {
        dialogWrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      dialogWrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Receives a key as a byte and a 56-bit part and joins them back together; for example, keyHigh
   * 0x01 and keyLow 0x0023456789ABCDEFL give 0x0123456789ABCDEFL. It then forwards the option, the
   * accepted flag, the comment, a derived key and a looked-up value to a resolved static method.
   */
  public static void notifyConsentChanged(byte keyHigh, ConsentOption consentOption, @Nullable boolean accepted, long keyLow, @Nullable String comment) {
    try {
      // keyLow << 8 >>> 8 clears any top-byte bits the caller left in keyLow, so only keyHigh
      // decides the top 8 bits of the result.
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long notifyKey = key ^ 0x14a83b68581fL;
      Object[] args = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.method(-8858917103808105215L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = ReflectionBridge.args(consentOption, accepted, comment, notifyKey, value);
      Method notifyMethod = ReflectionBridge.method(-8859101534160593436L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a dialog for consentOption, then calls a resolved instance method on consentOption
   * itself with accepted, a split key and the comment, and only then shows the dialog. The option
   * therefore receives this state before the dialog appears.
   */
  public static void showOptionDialog(ConsentOption consentOption, boolean accepted, @Nullable String comment, @NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
    try {
      long dialogKey = key ^ 0x778b021f0775L;
      // This key is split like the one in showConsentDialog: its top byte is passed as a byte and
      // its low 56 bits as a long.
      long optionKey = key ^ 0x76e536b6c6e2L;
      int optionKeyHigh = (int) (optionKey >>> 56);
      long optionKeyLow = optionKey << 8 >>> 8;
      try {
        if (name == null) {
          Object[] args = ReflectionBridge.args(3);
          Method method = ReflectionBridge.method(-2516014963684492356L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionBridge.args(consentOption, ReflectionBridge.field(-2516418015761940954L, key).get(null), dialogKey, name);
      Method method = ReflectionBridge.method(-2515918761066299433L, key);
      DialogWrapper dialogWrapper;
      try {
        dialogWrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionArgs = ReflectionBridge.args(accepted, (byte) optionKeyHigh, comment, optionKeyLow);
      Method optionMethod = ReflectionBridge.method(-2517484639344510430L, key);
      try {
        optionMethod.invoke(consentOption, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The dialog is shown only after the option call returns; if that call throws, it goes to
      // sneakyThrow and the dialog is never shown.
      dialogWrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a new, uncompleted future at once and does the rest on the Swing event thread. There,
   * a ConsentTask for auth and context gets a ConsentFutureCallback that wraps the future, and the
   * task is then passed with accepted, comment, a key and name to a resolved static method. This
   * method never completes the future itself.
   */
  private static CompletableFuture showConsentDialogAsync(ThinClientAuth auth, ClientContext context, long key, @Nullable boolean accepted, @Nullable @NotNull @NlsSafe String comment, @NotNull @NlsSafe String name) {
    try {
      try {
        // The null check on name runs only for a non-negative key and uses index 6.
        if (key >= 0L && name == null) {
          Object[] args = ReflectionBridge.args(6);
          Method method = ReflectionBridge.method(4455843562819181439L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      CompletableFuture result = new CompletableFuture<>();
      // invokeLater queues the work and returns at once, so the caller receives the future before
      // any dialog work has run.
      SwingUtilities.invokeLater(() -> {
        try {
          // Code inside the lambda does not use the outer key: it starts from its own fixed
          // constant and derives the callback, handler and display keys from it by XOR.
          long innerKey = 99646635338854L;
          long callbackKey = innerKey ^ 0x21682c0ae2acL;
          long handlerKey = innerKey ^ 0x3fab8309070bL;
          long showKey = innerKey ^ 0x55419d3cb0b0L;
          ConsentTask task = new ConsentTask(auth, context);
          Object[] handlerArgs = ReflectionBridge.args(handlerKey, new ConsentFutureCallback(callbackKey, result));
          Method handlerMethod = ReflectionBridge.method(7899522373403269064L, innerKey);
          try {
            // The callback must be attached to the task before the display call below, because
            // that same task object is then handed over in showArgs.
            handlerMethod.invoke(task, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] showArgs = ReflectionBridge.args(task, accepted, comment, showKey, name);
          Method showMethod = ReflectionBridge.method(7899709563034252619L, innerKey);
          try {
            showMethod.invoke(null, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // An exception here is rethrown on the event thread; it does not complete result, so a
          // caller that waits on result is not told of it by this code.
          throw sneakyThrow(thrown);
        }
      });
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  private static String getAppVersion() {
    // Reads the version name from the shadow ApplicationInfoImpl instance.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides from error whether a consent dialog is needed. When marker is null, a null error gives
   * true. Otherwise the code gets details from the error, gets text from the details by key, and
   * gives true if that text is null; when text is present, the result is the Boolean returned by a
   * resolved instance method on error called with flagKey.
   */
  private static boolean shouldShowConsent(long key, AuthError error) {
    try {
      long detailsKey = key ^ 0x285b46643b94L;
      long flagKey = key ^ 0x6c65853a33f6L;
      String marker = ConsentUtil.marker();
      try {
        Object value = error;
        if (marker == null) {
          if (value == null) {
            return true;
          }
          Object[] args = ReflectionBridge.noArgs();
          Method method = ReflectionBridge.method(2605812393447684184L, key);
          try {
            value = method.invoke(error, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Only a strictly positive key takes the details path; for zero or a negative key, value
        // is cast straight to String below.
        if (key > 0L) {
          if (marker == null) {
            if (value == null) {
              return true;
            }
            Object[] args = ReflectionBridge.noArgs();
            Method method = ReflectionBridge.method(2605812393447684184L, key);
            try {
              value = method.invoke(error, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          ErrorDetails details = (ErrorDetails) value;
          Object[] args = ReflectionBridge.args(detailsKey);
          Method method = ReflectionBridge.method(2652185442957997173L, key);
          try {
            value = method.invoke(details, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A missing text counts as a reason to show consent, so a null here ends the method with
        // true.
        String text = (String) value;
        if (text == null) {
          return true;
        }
        Object[] args = ReflectionBridge.args(flagKey);
        Method method = ReflectionBridge.method(2607124753464109237L, key);
        Object flag;
        try {
          flag = method.invoke(error, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Unboxes the reflective result; a null flag would throw NullPointerException, which the
        // outer catch rethrows unchanged.
        return (Boolean) flag;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key, gets the EAP feedback consent list from ConsentOptions, and returns the
   * first element produced by that list's iterator, or null when hasNext reports false.
   */
  @Nullable
  static Consent findEapConsent(byte keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      String marker = ConsentUtil.marker();
      // getConsents returns a pair-like result, and getFirst takes its first half as the list
      // whose elements are walked.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] args = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.method(7742504318152155734L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(consents, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object value = iterator;
        // The hasNext step runs only for a non-negative keyLow, and only when marker is null; if
        // marker is set, the iterator object is returned cast as a Consent.
        if (keyLow >= 0L) {
          if (marker != null) {
            return (Consent) value;
          }
          Object[] hasNextArgs = ReflectionBridge.noArgs();
          Method hasNextMethod = ReflectionBridge.method(7739774513685684801L, key);
          try {
            value = hasNextMethod.invoke(value, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With a negative keyLow the hasNext call is skipped and the iterator itself is cast to
        // Boolean here.
        boolean hasNext = (Boolean) value;
        if (!hasNext) {
          return null;
        }
        Object[] nextArgs = ReflectionBridge.noArgs();
        Method nextMethod = ReflectionBridge.method(7739954246650966852L, key);
        try {
          // next is called on the original iterator and not on value, because value now holds the
          // Boolean from hasNext.
          value = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (Consent) value;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a consent DialogWrapper for kind. It first creates a ConsentTask for auth with a
   * ClientContext read from a resolved static field, then passes the task, kind, a derived key and
   * name to a resolved static method. Index 7 marks a null name.
   */
  private static DialogWrapper createConsentWrapper(ThinClientAuth auth, ConsentKind kind, @NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
    try {
      long wrapperKey = key ^ 0x7266f4ffaf5bL;
      try {
        if (name == null) {
          Object[] args = ReflectionBridge.args(7);
          Method method = ReflectionBridge.method(8447438251838673810L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The ClientContext is read from a static field, not taken from a parameter as
      // showConsentDialogAsync does.
      Object[] args = ReflectionBridge.args(new ConsentTask(auth, (ClientContext) ReflectionBridge.field(8467613735403911399L, key).get(null)), kind, wrapperKey, name);
      Method method = ReflectionBridge.method(8447535580715571193L, key);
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
   * Hands name, a Supplier that creates an OptionConsentDialog, and a derived key to a resolved
   * static method, and returns the DialogWrapper it gives back. The null check, with index 8, runs
   * only when marker is null.
   */
  private static DialogWrapper createOptionDialog(ConsentOption consentOption, ConsentKind kind, @NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
    try {
      long factoryKey = key ^ 0x7d08c4b401feL;
      String marker = ConsentUtil.marker();
      try {
        if (marker == null && name == null) {
          Object[] args = ReflectionBridge.args(8);
          Method method = ReflectionBridge.method(-2711124972740559671L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The Supplier creates nothing until it is called, so no OptionConsentDialog exists unless
      // the resolved method invokes get.
      Object[] args = ReflectionBridge.args(name,
          (Supplier<DialogWrapper>) () -> new OptionConsentDialog(consentOption, kind, name, 0x24bcddad2de5L ^ 0x6037158ad27cL),
          factoryKey);
      Method method = ReflectionBridge.method(-2709788499251417283L, key);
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
   * Works like createOptionDialog, but its Supplier creates an EapConsentDialog for the given
   * consent. The null check uses index 9.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String name, Consent consent) {
    try {
      long factoryKey = key ^ 0x1ebd04424405L;
      String marker = ConsentUtil.marker();
      try {
        if (marker == null && name == null) {
          Object[] args = ReflectionBridge.args(9);
          Method method = ReflectionBridge.method(-6945881557069596366L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionBridge.args(name, (Supplier<DialogWrapper>) () -> {
        long dialogKey = 0x6e2748fc2db7L ^ 0x18ba2bd07223L;
        // Splits dialogKey into top byte and low 56 bits in the same way as showConsentDialog, so
        // the dialog constructor gets the key in two parts.
        return new EapConsentDialog((byte) (int) (dialogKey >>> 56), name, dialogKey << 8 >>> 8, consent);
      }, factoryKey);
      Method method = ReflectionBridge.method(-6944684755936318778L, key);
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
   * Gets a dialog by calling dialogFactory through a resolved no-argument method when marker is
   * null. It then gives the dialog a fixed 600 by 500 size, theme background colours on its
   * content panel and root pane, and a title built from the bundle with name as its argument; it
   * also turns off resizing and attaches a DialogWindowListener.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String name, @NotNull Supplier dialogFactory, long key) {
    try {
      String marker = ConsentUtil.marker();
      try {
        // A null name is reported with index 10, and only when key is non-negative.
        if (key >= 0L && name == null) {
          Object[] args = ReflectionBridge.args(10);
          Method method = ReflectionBridge.method(-2621557622667494089L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object value = dialogFactory;
      try {
        if (marker == null) {
          // A null factory is reported with index 11 through the same method id used for the name
          // check.
          if (value == null) {
            Object[] args = ReflectionBridge.args(11);
            Method method = ReflectionBridge.method(-2621557622667494089L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] args = ReflectionBridge.noArgs();
          Method method = ReflectionBridge.method(-2606811869230264182L, key);
          try {
            value = method.invoke(dialogFactory, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      DialogWrapper dialogWrapper = (DialogWrapper) value;
      // Size and resizability are set on the wrapper before it is shown, so the dialog opens at
      // 600 by 500 and the user cannot resize it.
      dialogWrapper.setSize(600, 500);
      dialogWrapper.getContentPanel().setBackground(JBColor.background());
      dialogWrapper.getRootPane().setBackground(JBColor.background());
      dialogWrapper.setResizable(false);
      // The key is narrowed with (int) key, so decrypt gets only its low 32 bits; name fills the
      // first placeholder of the bundle message.
      dialogWrapper.setTitle(IdeBundle.message(decrypt(1847955930 - 18071, -1847955930 - -(char) -29985, (int) key),
          new Object[]{name}));
      // The listener receives the same wrapper, so window events can reach the dialog that was
      // configured here.
      dialogWrapper.getWindow().addWindowListener(new DialogWindowListener(dialogWrapper));
      return dialogWrapper;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a resolved method on future with a timeout of 30000 milliseconds, which is 30 seconds,
   * and casts the result to AuthError. Any exception the call raises reaches the caller unchanged
   * through sneakyThrow.
   */
  private static AuthError awaitResult(DerivedFuture future) {
    try {
      long key = 83986790103619L;
      Object[] args = ReflectionBridge.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionBridge.method(4306583316392662979L, key);
      Object value;
      try {
        value = method.invoke(future, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (AuthError) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Picks the path for an auth error. When marker is null and the check method returns true, it
   * reads a value from error and returns the future from a resolved dialog method; in every other
   * case it returns the stage from a resolved method that gets only error. All keys come from a
   * fixed constant.
   */
  private static CompletionStage scheduleConsent(ThinClientAuth auth, ClientContext context, String name, AuthError error) {
    try {
      long key = 71390068691412L;
      long checkKey = key ^ 0x3da9b5a8743eL;
      long valueKey = key ^ 0x3c8eb54feda8L;
      long dialogKey = key ^ 0x48a8cc566dc1L;
      String marker = ConsentUtil.marker();
      try {
        if (marker == null) {
          // The arguments (long, AuthError) match the parameter order of shouldShowConsent.
          Object[] args = ReflectionBridge.args(checkKey, error);
          Method method = ReflectionBridge.method(5769332125031289336L, key);
          boolean show;
          try {
            show = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (show) {
            Object[] valueArgs = ReflectionBridge.args(valueKey);
            Method valueMethod = ReflectionBridge.method(5769116841383855481L, key);
            Object value;
            try {
              value = valueMethod.invoke(error, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The order auth, context, key, false, value, name matches the parameter list of
            // showConsentDialogAsync, with false in the accepted position.
            Object[] dialogArgs = ReflectionBridge.args(auth, context, dialogKey, false, value, name);
            Method dialogMethod = ReflectionBridge.method(5769314767293543757L, key);
            try {
              return (CompletableFuture) dialogMethod.invoke(null, dialogArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // Also reached when marker is set: the check is then skipped, and error goes straight to
      // this method.
      Object[] args = ReflectionBridge.args(error);
      Method method = ReflectionBridge.method(5769507901950993180L, key);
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
   * Formats an IllegalArgumentException message from a decoded format string and three decoded
   * arguments, then throws it; the method never returns normally. index picks the texts: 11 picks
   * a different first argument, the third argument differs by index, with 7 and 8 sharing one
   * text, 10 and 11 sharing another, and any other value using a default.
   */
  private static void throwFormatError(int index) {
    long key = 125254917158146L;
    String marker = ConsentUtil.marker();
    String format;
    Object[] formatArgs;
    try {
      format = decrypt(-785895720 - -13637, -785895720 - 7237, (int) key);
      formatArgs = new Object[3];
      // When marker is set, both index-dependent entries stay null, and String.format prints null
      // for them.
      if (marker == null) {
        if (index == 11) {
          formatArgs[0] = decrypt(-785895720 - -13639, 785895720 + 10293, (int) key);
        } else {
          formatArgs[0] = decrypt(-785895720 - -13638, -785895720 - -19481, (int) key);
        }
      }
      formatArgs[1] = decrypt(-785895720 - -13632, -785895720 - -11579, (int) key);
      if (marker == null) {
        switch (index) {
        case 1:
          formatArgs[2] = decrypt(-785895720 - -13634, 785895720 - 17412, (int) key);
          break;
        case 2:
          formatArgs[2] = decrypt(-785895720 - -13635, -785895720 - 450, (int) key);
          break;
        case 3:
          formatArgs[2] = decrypt(-785895720 - -13628, -785895720 - -16678, (int) key);
          break;
        case 4:
          formatArgs[2] = decrypt(-785895720 - -13629, -785895720 - -4621, (int) key);
          break;
        case 5:
          formatArgs[2] = decrypt(-785895720 - -13630, -785895720 - -323, (int) key);
          break;
        case 6:
          formatArgs[2] = decrypt(-785895720 - -13631, -785895720 - -176, (int) key);
          break;
        case 7:
        case 8:
          formatArgs[2] = decrypt(-785895720 - -13624, 785895720 - 11875, (int) key);
          break;
        case 9:
          formatArgs[2] = decrypt(-785895720 - -13625, -785895720 - -7893, (int) key);
          break;
        case 10:
        case 11:
          formatArgs[2] = decrypt(-785895720 - -13626, 785895720 - 19485, (int) key);
          break;
        default:
          formatArgs[2] = decrypt(-785895720 - -13633, -785895720 - -10562, (int) key);
          break;
        }
      }
    } catch (IllegalArgumentException e) {
      throw passThrough(e);
    }
    throw new IllegalArgumentException(String.format(format, formatArgs));
  }

  /**
   * Returns the same exception unchanged, so the callers' catch blocks rethrow the original
   * object, stack trace included.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  /**
   * Returns the string for a slot, decoding it on first use and caching it. The slot is id ^ key ^
   * a constant, masked to 16 bits, and it must fall inside the fifteen-entry tables or the array
   * access throws.
   */
  private static String decrypt(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xffff911e) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first character chooses an offset from a fixed 256-entry table; only
      // the low 8 bits are used, so each possible value has its own case.
      switch (chars[0] & 0xff) {
      case 0: offset = 61; break;
      case 1: offset = 22; break;
      case 2: offset = 89; break;
      case 3: offset = 75; break;
      case 4: offset = 176; break;
      case 5: offset = 96; break;
      case 6: offset = 222; break;
      case 7: offset = 228; break;
      case 8: offset = 68; break;
      case 9: offset = 140; break;
      case 10: offset = 130; break;
      case 11: offset = 83; break;
      case 12: offset = 113; break;
      case 13: offset = 175; break;
      case 14: offset = 243; break;
      case 15: offset = 67; break;
      case 16: offset = 194; break;
      case 17: offset = 123; break;
      case 18: offset = 247; break;
      case 19: offset = 47; break;
      case 20: offset = 244; break;
      case 21: offset = 125; break;
      case 22: offset = 2; break;
      case 23: offset = 236; break;
      case 24: offset = 38; break;
      case 25: offset = 234; break;
      case 26: offset = 82; break;
      case 27: offset = 160; break;
      case 28: offset = 99; break;
      case 29: offset = 41; break;
      case 30: offset = 233; break;
      case 31: offset = 198; break;
      case 32: offset = 13; break;
      case 33: offset = 196; break;
      case 34: offset = 53; break;
      case 35: offset = 136; break;
      case 36: offset = 71; break;
      case 37: offset = 224; break;
      case 38: offset = 43; break;
      case 39: offset = 163; break;
      case 40: offset = 69; break;
      case 41: offset = 65; break;
      case 42: offset = 211; break;
      case 43: offset = 92; break;
      case 44: offset = 241; break;
      case 45: offset = 91; break;
      case 46: offset = 205; break;
      case 47: offset = 134; break;
      case 48: offset = 189; break;
      case 49: offset = 216; break;
      case 50: offset = 248; break;
      case 51: offset = 110; break;
      case 52: offset = 19; break;
      case 53: offset = 147; break;
      case 54: offset = 133; break;
      case 55: offset = 185; break;
      case 56: offset = 213; break;
      case 57: offset = 62; break;
      case 58: offset = 152; break;
      case 59: offset = 111; break;
      case 60: offset = 159; break;
      case 61: offset = 73; break;
      case 62: offset = 197; break;
      case 63: offset = 101; break;
      case 64: offset = 39; break;
      case 65: offset = 174; break;
      case 66: offset = 242; break;
      case 67: offset = 255; break;
      case 68: offset = 78; break;
      case 69: offset = 56; break;
      case 70: offset = 208; break;
      case 71: offset = 192; break;
      case 72: offset = 199; break;
      case 73: offset = 132; break;
      case 74: offset = 251; break;
      case 75: offset = 212; break;
      case 76: offset = 252; break;
      case 77: offset = 156; break;
      case 78: offset = 220; break;
      case 79: offset = 165; break;
      case 80: offset = 42; break;
      case 81: offset = 148; break;
      case 82: offset = 186; break;
      case 83: offset = 141; break;
      case 84: offset = 52; break;
      case 85: offset = 103; break;
      case 86: offset = 115; break;
      case 87: offset = 238; break;
      case 88: offset = 171; break;
      case 89: offset = 215; break;
      case 90: offset = 9; break;
      case 91: offset = 190; break;
      case 92: offset = 191; break;
      case 93: offset = 116; break;
      case 94: offset = 253; break;
      case 95: offset = 154; break;
      case 96: offset = 218; break;
      case 97: offset = 166; break;
      case 98: offset = 85; break;
      case 99: offset = 157; break;
      case 100: offset = 150; break;
      case 101: offset = 32; break;
      case 102: offset = 158; break;
      case 103: offset = 169; break;
      case 104: offset = 74; break;
      case 105: offset = 128; break;
      case 106: offset = 121; break;
      case 107: offset = 214; break;
      case 108: offset = 153; break;
      case 109: offset = 227; break;
      case 110: offset = 7; break;
      case 111: offset = 28; break;
      case 112: offset = 24; break;
      case 113: offset = 4; break;
      case 114: offset = 127; break;
      case 115: offset = 77; break;
      case 116: offset = 245; break;
      case 117: offset = 179; break;
      case 118: offset = 93; break;
      case 119: offset = 108; break;
      case 120: offset = 135; break;
      case 121: offset = 119; break;
      case 122: offset = 183; break;
      case 123: offset = 3; break;
      case 124: offset = 31; break;
      case 125: offset = 209; break;
      case 126: offset = 235; break;
      case 127: offset = 54; break;
      case 128: offset = 162; break;
      case 129: offset = 230; break;
      case 130: offset = 206; break;
      case 131: offset = 104; break;
      case 132: offset = 45; break;
      case 133: offset = 187; break;
      case 134: offset = 90; break;
      case 135: offset = 76; break;
      case 136: offset = 200; break;
      case 137: offset = 98; break;
      case 138: offset = 102; break;
      case 139: offset = 151; break;
      case 140: offset = 143; break;
      case 141: offset = 23; break;
      case 142: offset = 112; break;
      case 143: offset = 181; break;
      case 144: offset = 88; break;
      case 145: offset = 63; break;
      case 146: offset = 106; break;
      case 147: offset = 70; break;
      case 148: offset = 122; break;
      case 149: offset = 6; break;
      case 150: offset = 195; break;
      case 151: offset = 164; break;
      case 152: offset = 87; break;
      case 153: offset = 40; break;
      case 154: offset = 60; break;
      case 155: offset = 142; break;
      case 156: offset = 144; break;
      case 157: offset = 26; break;
      case 158: offset = 155; break;
      case 159: offset = 36; break;
      case 160: offset = 223; break;
      case 161: offset = 86; break;
      case 162: offset = 51; break;
      case 163: offset = 138; break;
      case 164: offset = 14; break;
      case 165: offset = 217; break;
      case 166: offset = 33; break;
      case 167: offset = 225; break;
      case 168: offset = 210; break;
      case 169: offset = 95; break;
      case 170: offset = 55; break;
      case 171: offset = 201; break;
      case 172: offset = 58; break;
      case 173: offset = 72; break;
      case 174: offset = 12; break;
      case 175: offset = 66; break;
      case 176: offset = 29; break;
      case 177: offset = 97; break;
      case 178: offset = 1; break;
      case 179: offset = 57; break;
      case 180: offset = 231; break;
      case 181: offset = 182; break;
      case 182: offset = 79; break;
      case 183: offset = 35; break;
      case 184: offset = 202; break;
      case 185: offset = 173; break;
      case 186: offset = 64; break;
      case 187: offset = 207; break;
      case 188: offset = 240; break;
      case 189: offset = 204; break;
      case 190: offset = 117; break;
      case 191: offset = 124; break;
      case 192: offset = 37; break;
      case 193: offset = 84; break;
      case 194: offset = 107; break;
      case 195: offset = 168; break;
      case 196: offset = 25; break;
      case 197: offset = 80; break;
      case 198: offset = 0; break;
      case 199: offset = 161; break;
      case 200: offset = 44; break;
      case 201: offset = 193; break;
      case 202: offset = 229; break;
      case 203: offset = 177; break;
      case 204: offset = 34; break;
      case 205: offset = 180; break;
      case 206: offset = 146; break;
      case 207: offset = 178; break;
      case 208: offset = 109; break;
      case 209: offset = 118; break;
      case 210: offset = 237; break;
      case 211: offset = 17; break;
      case 212: offset = 221; break;
      case 213: offset = 172; break;
      case 214: offset = 170; break;
      case 215: offset = 246; break;
      case 216: offset = 94; break;
      case 217: offset = 15; break;
      case 218: offset = 48; break;
      case 219: offset = 250; break;
      case 220: offset = 188; break;
      case 221: offset = 129; break;
      case 222: offset = 232; break;
      case 223: offset = 167; break;
      case 224: offset = 59; break;
      case 225: offset = 5; break;
      case 226: offset = 49; break;
      case 227: offset = 226; break;
      case 228: offset = 131; break;
      case 229: offset = 219; break;
      case 230: offset = 120; break;
      case 231: offset = 114; break;
      case 232: offset = 126; break;
      case 233: offset = 10; break;
      case 234: offset = 139; break;
      case 235: offset = 21; break;
      case 236: offset = 50; break;
      case 237: offset = 184; break;
      case 238: offset = 18; break;
      case 239: offset = 27; break;
      case 240: offset = 249; break;
      case 241: offset = 149; break;
      case 242: offset = 145; break;
      case 243: offset = 16; break;
      case 244: offset = 46; break;
      case 245: offset = 30; break;
      case 246: offset = 8; break;
      case 247: offset = 137; break;
      case 248: offset = 239; break;
      case 249: offset = 254; break;
      case 250: offset = 203; break;
      case 251: offset = 81; break;
      case 252: offset = 11; break;
      case 253: offset = 100; break;
      case 254: offset = 105; break;
      default: offset = 20; break;
      }
      // Two starting keys come from seed ^ key: the even key from the low byte and the odd key
      // from the second byte, each minus the offset and wrapped into 0 to 255; for example, a low
      // byte of 16 with offset 20 gives -4 + 256 = 252.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own running key, so the result for one character
      // depends on every earlier character at the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each character is decoded, the key rotates right by 3 within 8 bits and is XORed
          // with that character; for example, 0x01 rotates to 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interns the result and stores it, so later calls for the same slot skip decoding even if
      // they pass different seed or key values.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
