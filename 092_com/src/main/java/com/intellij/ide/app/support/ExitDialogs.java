/*
 * Drives a confirmation flow across several dialogs. confirmAndExit obtains an AppState, a
 * ConsentDialog and a ready flag, and may create and show an ExitCodeDialog and a MessageDialog.
 * It ends by invoking closeMethod on the ConsentDialog, except on the two early returns after the
 * ExitCodeDialog is shown. Most steps are reflective calls: ReflectionHelper.packArgs builds the
 * argument array, ReflectionHelper.findMethod resolves a Method from a numeric id plus the
 * timestamp, and any InvocationTargetException is unwrapped so the callee's own throwable
 * propagates. The long timestamp is XORed with per-call constants to form each key argument, and
 * its sign, together with whether Environment.getValue() is null, chooses the branches taken.
 */
package com.intellij.ide.app.support;

import com.intellij.ide.app.AppState;
import com.intellij.ide.app.Element2;
import com.intellij.ide.app.Entry;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.statistics.logging.ServiceHandle;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.shared.model.Descriptor;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * DialogSupport implementation whose only instance method is confirmAndExit; the static helpers
 * hold no instance state and share only the two string arrays below.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class ExitDialogs implements DialogSupport {
  /**
   * Holds the nine entries produced by the static initializer, still in stored form; decodeString
   * reads one by index and never writes here.
   */
  private static final String[] encodedStrings;

  /**
   * Cache with the same nine slots as encodedStrings; a null slot means that entry has not been
   * decoded yet, and decodeString fills it on first use.
   */
  private static final String[] decodedStrings;

  // Decrypts the encoded string table in two passes with different seeds.
  static {
    // Sized for nine strings, so the two passes together may yield at most nine segments or the
    // store at count++ fails.
    String[] buffer = new String[9];
    int count = 0;
    String input = "";
    int inputLength = "".length();
    // chunk holds the length of the next segment as a char; after each segment, the character just
    // past it is read as the following segment's length, so the input is a run of length-prefixed
    // segments.
    char chunk = '\u0015';
    // Starts at -1 because the loop increments offset before reading, so the first segment begins
    // at index 0 and each later one begins just past its length character.
    int offset = -1;
    int seed = 103;
    boolean lastPart = false;

    while (true) {
      offset++;
      char[] chars = input.substring(offset, offset + chunk).toCharArray();
      int index = 0;
      do {
        // Each character is XORed with seed ^ one of seven values chosen by its position modulo 7,
        // so the mask pattern repeats every seven characters within a segment.
        int mix = switch (index % 7) {
          case 0 -> 122;
          case 1 -> 124;
          case 2 -> 111;
          case 3 -> 102;
          case 4 -> 92;
          case 5 -> 123;
          default -> 16;
        };
        chars[index] = (char) (chars[index] ^ (seed ^ mix));
        index++;
      } while (index < chars.length);
      // Interned so equal results share one instance; count keeps advancing across both passes, so
      // second-pass entries follow the first-pass ones.
      buffer[count++] = new String(chars).intern();

      // If the segment end still lies inside the input, the char there becomes the next segment
      // length; otherwise the current pass is exhausted.
      if ((offset += chunk) < inputLength) {
        chunk = input.charAt(offset);
        continue;
      }
      // lastPart is true only during the second pass, so running out of input a second time ends
      // the loop.
      if (lastPart) {
        break;
      }
      // Resets every cursor and switches the input, first length and seed for the second pass; the
      // new seed changes every mask used in that pass.
      input = "";
      inputLength = "".length();
      chunk = '\u0013';
      offset = -1;
      seed = 33;
      lastPart = true;
    }

    encodedStrings = buffer;
    // Starts with every slot null; decodeString fills slots lazily.
    decodedStrings = new String[9];
  }

  /**
   * On the path that runs to the end, the closeMethod call on the ConsentDialog comes last, after
   * any ExitCodeDialog and MessageDialog steps.
   */
  @Override
  public void confirmAndExit(Context context, long timestamp) {
    try {
      // Each reflective step receives its own key, formed by XORing the caller's timestamp with a
      // fixed constant, while the raw timestamp goes separately to every findMethod call.
      long stateKey = timestamp ^ 0x1388b5bd7eb9L;
      long consentKey = timestamp ^ 0x16016a2bc287L;
      long readyKey = timestamp ^ 0x5b42762dba29L;
      long closeKey = timestamp ^ 0x2b54036003b3L;
      long fallbackKey = timestamp ^ 0x8219893a0cfL;
      long exitDialogKey = timestamp ^ 0x64cdde5a6c10L;
      long showKey = timestamp ^ 0x6ce6a81f6a01L;
      long checkKey = timestamp ^ 0x7f8b1029ecd6L;
      long resultKey = timestamp ^ 0x5700e381ab45L;
      long entryKey = timestamp ^ 0x86769de587fL;
      long entryCheckKey = timestamp ^ 0xa699c89f567L;
      long messageKey = timestamp ^ 0x610fdbf989eaL;
      // Read once and used throughout: non-null enables the early close, the fallback readiness
      // call and the Selection bookkeeping, while null skips those and always takes the result
      // lookup after the ExitCodeDialog.
      String flag = Environment.getValue();

      // Static call with a null receiver that yields the AppState queried next; the catch rethrows
      // the callee's own exception instead of the reflective wrapper, a pattern repeated for every
      // invoke in this class.
      Object[] stateArgs = ReflectionHelper.packArgs(stateKey);
      Method stateMethod = ReflectionHelper.findMethod(-6401291043595046504L, timestamp);
      AppState state;
      try {
        state = (AppState) stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Obtained up front because every later closeMethod call and the Selection lookup inside the
      // mapping lambda use this same instance.
      Object[] consentArgs = ReflectionHelper.packArgs(consentKey, context);
      Method consentMethod = ReflectionHelper.findMethod(-6547146630674863216L, timestamp);
      ConsentDialog consent;
      try {
        consent = (ConsentDialog) consentMethod.invoke(null, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] readyArgs = ReflectionHelper.packArgs(readyKey);
      Method readyMethod = ReflectionHelper.findMethod(-6387633289831664520L, timestamp);
      boolean ready;
      try {
        // Instance call on the AppState; the Boolean result is unboxed, so a null return would
        // raise NullPointerException here.
        ready = (Boolean) readyMethod.invoke(state, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With flag set, a ready state ends the flow at once after closeMethod on consent; a
      // not-ready state is re-evaluated by the static fallback call, whose answer replaces ready.
      if (flag != null) {
        if (ready) {
          Object[] closeArgs = ReflectionHelper.packArgs(closeKey);
          Method closeMethod = ReflectionHelper.findMethod(-6547237061633981614L, timestamp);
          try {
            closeMethod.invoke(consent, closeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }

        Object[] fallbackArgs = ReflectionHelper.packArgs(fallbackKey);
        Method fallbackMethod = ReflectionHelper.findMethod(-6406999745028602018L, timestamp);
        try {
          ready = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Starts as the flag value and is replaced by the entry lookup below whenever ready is false
      // or timestamp is non-negative; it is cast to Entry afterwards.
      Object entrySource = flag;
      if (ready) {
        // The ExitCodeDialog comes from a static call taking context then key, in that order, and
        // the following instance call on it runs immediately after.
        Object[] exitArgs = ReflectionHelper.packArgs(context, exitDialogKey);
        Method exitMethod = ReflectionHelper.findMethod(-6547028784895090741L, timestamp);
        ExitCodeDialog exitDialog;
        try {
          exitDialog = (ExitCodeDialog) exitMethod.invoke(null, exitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] showArgs = ReflectionHelper.packArgs(showKey);
        Method showMethod = ReflectionHelper.findMethod(-6547042687903753315L, timestamp);
        try {
          showMethod.invoke(exitDialog, showArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The same static check id and arguments are used again later for showMessage; here its
        // answer only matters when flag is set.
        Object[] handledArgs = ReflectionHelper.packArgs(checkKey, context);
        Method handledMethod = ReflectionHelper.findMethod(-6546887925392892490L, timestamp);
        boolean handled;
        try {
          handled = (Boolean) handledMethod.invoke(null, handledArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (flag != null) {
          if (handled) {
            return;
          }
          // Exit code 3 ends the flow without closing consent, but only for a non-negative
          // timestamp with flag set; a true handled value returns before this test.
          if (timestamp >= 0L && exitDialog.getExitCode() == 3) {
            return;
          }
        }

        // Starts as the dialog itself and is replaced by the reflective result call unless flag is
        // set and timestamp is negative; either way it is then cast to DialogResult.
        Object resultSource = exitDialog;
        if (flag == null || timestamp >= 0L) {
          Object[] resultArgs = ReflectionHelper.packArgs(resultKey);
          Method resultMethod = ReflectionHelper.findMethod(-6546936424337810725L, timestamp);
          try {
            resultSource = resultMethod.invoke(exitDialog, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        DialogResult result = (DialogResult) resultSource;

        // Runs only for a non-negative timestamp with flag set; the mapping part also needs a
        // non-null result, but closeMethod on consent runs in this block even when result is null.
        if (timestamp >= 0L && flag != null) {
          if (result != null) {
            Object[] entriesArgs = ReflectionHelper.packArgs(entryKey);
            Method entriesMethod = ReflectionHelper.findMethod(-6578684394609481022L, timestamp);
            Object entries;
            try {
              // Read from context with entryKey; the same id and key serve the single-entry lookup
              // further down.
              entries = entriesMethod.invoke(context, entriesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] wrapArgs = ReflectionHelper.packArgs(entries);
            Method wrapMethod = ReflectionHelper.findMethod(-6608206368479946082L, timestamp);
            Object wrapped;
            try {
              wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Maps each Entry to a Selection through the ConsentDialog; the lambda uses its own
            // fixed key rather than the timestamp and routes any throwable through
            // rethrowUnchecked because Function cannot declare checked exceptions.
            Object[] mapArgs = ReflectionHelper.packArgs((Function<Entry, Selection>) item -> {
              try {
                long lambdaKey = 104387353135419L;
                Object[] lookupArgs = ReflectionHelper.packArgs(lambdaKey ^ 0x1b6d2b4a3bcbL, item);
                Method lookupMethod = ReflectionHelper.findMethod(5390259699074445294L, lambdaKey);
                try {
                  return (Selection) lookupMethod.invoke(consent, lookupArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable cause) {
                throw rethrowUnchecked(cause);
              }
            });
            Method mapMethod = ReflectionHelper.findMethod(-6608275742187411104L, timestamp);
            Object mapped;
            try {
              mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Each Selection the applyMethod call passes in receives the same DialogResult through
            // an instance call on that Selection; like the mapper, it uses a fixed key of its own.
            Object[] applyArgs = ReflectionHelper.packArgs((Consumer<Selection>) selection -> {
              try {
                long lambdaKey = 129922905816643L;
                Object[] lookupArgs = ReflectionHelper.packArgs(lambdaKey ^ 0x70abf74d3d19L, result);
                Method lookupMethod = ReflectionHelper.findMethod(4446875012146048158L, lambdaKey);
                try {
                  lookupMethod.invoke(selection, lookupArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable cause) {
                throw rethrowUnchecked(cause);
              }
            });
            Method applyMethod = ReflectionHelper.findMethod(-6608057714780102674L, timestamp);
            try {
              applyMethod.invoke(mapped, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          Object[] closeArgs = ReflectionHelper.packArgs(closeKey);
          Method closeMethod = ReflectionHelper.findMethod(-6547237061633981614L, timestamp);
          try {
            closeMethod.invoke(consent, closeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // Repeats the block's condition to stop here, so the entry and message steps run only when
        // ready is false, flag is null or timestamp is negative.
        if (timestamp >= 0L && flag != null) {
          return;
        }
      }

      // Entry lookup on context; skipped only when ready is true and timestamp is negative, in
      // which case entry keeps the initial entrySource value.
      if (!ready || timestamp >= 0L) {
        Object[] entryArgs = ReflectionHelper.packArgs(entryKey);
        Method entryMethod = ReflectionHelper.findMethod(-6578684394609481022L, timestamp);
        try {
          entrySource = entryMethod.invoke(context, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Entry entry = (Entry) entrySource;

      // Second evaluation of the same static check: with flag null its answer alone decides
      // whether the message appears, and with flag set a true answer skips the message entirely.
      Object[] checkArgs = ReflectionHelper.packArgs(checkKey, context);
      Method checkMethod = ReflectionHelper.findMethod(-6546887925392892490L, timestamp);
      boolean showMessage;
      try {
        showMessage = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (flag == null || !showMessage) {
        if (flag != null) {
          // With flag set and the check false, the decision passes to a per-entry static check
          // that can still turn the message on.
          Object[] entryCheckArgs = ReflectionHelper.packArgs(entryCheckKey, entry);
          Method entryCheckMethod = ReflectionHelper.findMethod(-6552753075839088686L, timestamp);
          try {
            showMessage = (Boolean) entryCheckMethod.invoke(null, entryCheckArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (showMessage) {
          Object[] textArgs = ReflectionHelper.packArgs(entry);
          Method textMethod = ReflectionHelper.findMethod(-6582027403219627498L, timestamp);
          String text;
          try {
            // Text comes from an instance call on context with the entry as its sole argument; the
            // MessageDialog is built with messageKey and shown at once.
            text = (String) textMethod.invoke(context, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          new MessageDialog(text, messageKey).show();
        }
      }

      // Final closeMethod call on consent, reached on every path that did not return earlier,
      // whether or not a message was shown.
      Object[] closeArgs = ReflectionHelper.packArgs(closeKey);
      Method closeMethod = ReflectionHelper.findMethod(-6547237061633981614L, timestamp);
      try {
        closeMethod.invoke(consent, closeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  /**
   * Builds its answer as a chain of calls: a source read from context is wrapped, then mapped from
   * Entry to Element2 through context, from Element2 to Descriptor, and from Descriptor to
   * Boolean. The three mapping steps share one findMethod id, each applied to the previous step's
   * result, and a last call taking false produces the returned Boolean.
   */
  private static boolean hasUnsavedDocuments(long timestamp, Context context) {
    try {
      Object[] sourceArgs = ReflectionHelper.packArgs(timestamp ^ 0x77ec79f7b4a9L);
      Method sourceMethod = ReflectionHelper.findMethod(5216768076607686164L, timestamp);
      Object source;
      try {
        source = sourceMethod.invoke(context, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] wrapArgs = ReflectionHelper.packArgs(source);
      Method wrapMethod = ReflectionHelper.findMethod(5232216136370533960L, timestamp);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] elementArgs = ReflectionHelper.packArgs((Function<Entry, Element2>) entry -> {
        try {
          long lambdaKey = 87395149442484L;
          // Argument order here is entry then key, the reverse of most calls in this class;
          // packArgs order must match the resolved method's parameters.
          Object[] lookupArgs = ReflectionHelper.packArgs(entry, lambdaKey ^ 0x7879885e55aL);
          Method lookupMethod = ReflectionHelper.findMethod(8057102266912365111L, lambdaKey);
          try {
            return (Element2) lookupMethod.invoke(context, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable cause) {
          throw rethrowUnchecked(cause);
        }
      });
      Method elementMapMethod = ReflectionHelper.findMethod(5232285232945644982L, timestamp);
      Object elements;
      try {
        elements = elementMapMethod.invoke(wrapped, elementArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] descriptorArgs = ReflectionHelper.packArgs((Function<Element2, Descriptor>) element -> {
        try {
          long lambdaKey = 59891194609956L;
          Object[] lookupArgs = ReflectionHelper.packArgs(lambdaKey ^ 0x606b94843838L);
          Method lookupMethod = ReflectionHelper.findMethod(4650987138282787428L, lambdaKey);
          try {
            return (Descriptor) lookupMethod.invoke(element, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable cause) {
          throw rethrowUnchecked(cause);
        }
      });
      Method descriptorMapMethod = ReflectionHelper.findMethod(5232285232945644982L, timestamp);
      Object descriptors;
      try {
        descriptors = descriptorMapMethod.invoke(elements, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] stateArgs = ReflectionHelper.packArgs((Function<Descriptor, Boolean>) descriptor -> {
        try {
          long lambdaKey = 34892390437222L;
          long valueKey = lambdaKey ^ 0x69e70019321bL;
          // Read anew on each call of this lambda rather than captured from the enclosing method.
          String flag = Environment.getValue();
          boolean value;
          try {
            Object[] lookupArgs = ReflectionHelper.packArgs(valueKey);
            Method lookupMethod = ReflectionHelper.findMethod(-8010075653752877244L, lambdaKey);
            try {
              value = (Boolean) lookupMethod.invoke(descriptor, lookupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With flag set, each descriptor's Boolean is inverted before it joins the results, so
            // a descriptor answering true yields false when flag is non-null.
            if (flag != null) {
              value = !value;
            }
          } catch (IllegalStateException e) {
            throw wrapError(e);
          }
          return value;
        } catch (Throwable cause) {
          throw rethrowUnchecked(cause);
        }
      });
      Method stateMapMethod = ReflectionHelper.findMethod(5232285232945644982L, timestamp);
      Object states;
      try {
        states = stateMapMethod.invoke(descriptors, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // false is boxed and passed as the sole argument of the last call on the mapped values; the
      // return unboxes whatever Boolean comes back, so null would raise NullPointerException.
      Object[] defaultArgs = ReflectionHelper.packArgs(Boolean.valueOf(false));
      Method defaultMethod = ReflectionHelper.findMethod(5251174632119452315L, timestamp);
      Object result;
      try {
        result = defaultMethod.invoke(states, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  /**
   * Creates the ExitCodeDialog with a timestamp-derived key, then widens it to at least 670 while
   * keeping the packed height; for example, a packed 500 by 300 dialog becomes 670 by 300, while
   * 800 by 300 stays as is.
   */
  private static ExitCodeDialog createExitDialog(Context context, long timestamp) {
    ExitCodeDialog dialog = new ExitCodeDialog(context, timestamp ^ 0x22d972710646L);
    // pack must come first, because getSize then reports the laid-out size that the width floor is
    // applied to.
    dialog.pack();

    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(false);

    return dialog;
  }

  @NotNull
  private static ConsentDialog createMainDialog(long timestamp, Context context) {
    try {
      long dialogKey = timestamp ^ 0x7f91030d1e5aL;
      long titleKey = timestamp ^ 0x7b11b9353e3aL;
      // Splits titleKey into three fields passed separately: the top 8 bits, the next 32 bits and
      // the low 24 bits. For 0x0102030405060708 these are 0x01, 0x02030405 and 0x060708; the top
      // field is later cast to byte.
      int keyHigh = (int) (titleKey >>> 56);
      int keyMiddle = (int) (titleKey << 8 >>> 32);
      int keyLow = (int) (titleKey << 40 >>> 40);

      ConsentDialog dialog = new ConsentDialog(dialogKey, context);
      dialog.setModal(true);

      // The title comes from a static call taking the split key fields, a decoded table string and
      // an empty argument array, in that order.
      Object[] titleArgs = ReflectionHelper.packArgs((byte) keyHigh, keyMiddle,
          decodeString(1529193690 - (char) -12908, 1529062620 + (char) -3307, (int) timestamp), keyLow,
          new Object[0]);
      Method titleMethod = ReflectionHelper.findMethod(7337041792937521011L, timestamp);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);

      // Its null or non-null state picks between applying the size to the dialog directly and
      // passing only the width to a reflective call.
      String overrideKey = Environment.getValue();
      dialog.pack();

      // Raises the preferred size to at least 800 by 540 scaled by JBUI.scale; at a scale factor
      // of 2 the floor is 1600 by 1080, so a 900 by 600 preferred size grows to 1600 by 1080.
      Dimension preferred = dialog.getPreferredSize();
      preferred.width = Math.max(JBUI.scale(800), preferred.width);
      preferred.height = Math.max(JBUI.scale(540), preferred.height);
      // A negative timestamp returns the packed dialog before any of the raised size is applied.
      if (timestamp < 0L) {
        return dialog;
      }

      int width = preferred.width;
      // With the flag set, the dialog takes the raised size and a minimum of 800 by 540 through
      // JBDimension, which applies JBUI scaling itself.
      if (overrideKey != null) {
        dialog.setSize(width, preferred.height);
        dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        if (dialog != null) {
          return dialog;
        }
        width = 0;
      }

      // Without the flag, only the raised width goes to a static reflective call, and the dialog
      // keeps the size pack gave it.
      Object[] widthArgs = ReflectionHelper.packArgs(width);
      Method widthMethod = ReflectionHelper.findMethod(7468131942614826788L, timestamp);
      try {
        widthMethod.invoke(null, widthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return dialog;
    } catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  @Nls
  @NotNull
  static String getDialogTitle(long timestamp, Context context) {
    try {
      long titleKey = timestamp ^ 0x606ed6f4f9c6L;
      int keyHigh = (int) (titleKey >>> 56);
      int keyMiddle = (int) (titleKey << 8 >>> 32);
      int keyLow = (int) (titleKey << 40 >>> 40);
      try {
        Object[] titleArgs = ReflectionHelper.packArgs(context, (byte) keyHigh, keyMiddle, keyLow);
        Method titleMethod = ReflectionHelper.findMethod(3879633650966790128L, timestamp);
        String result;
        try {
          result = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (timestamp > 0L && result == null) {
          Object[] exitArgs = ReflectionHelper.packArgs(1);
          Method exitMethod = ReflectionHelper.findMethod(3784002578263878659L, timestamp);
          try {
            exitMethod.invoke(null, exitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
    } catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  /**
   * Four texts, used as message, title, confirm label and cancel label, come from the same static
   * lookup with a shared split key and different table strings. Only the title lookup receives an
   * argument: the full product name from ApplicationNamesInfo.
   */
  private static boolean showConfirmDialog(Component context, long timestamp) {
    try {
      long textKey = timestamp ^ 0x150f4e9607f3L;
      int keyHigh = (int) (textKey >>> 56);
      int keyMiddle = (int) (textKey << 8 >>> 32);
      int keyLow = (int) (textKey << 40 >>> 40);
      String applicationName = ApplicationNamesInfo.getInstance().getFullProductName();

      Object[] messageArgs = ReflectionHelper.packArgs((byte) keyHigh, keyMiddle,
          decodeString(-1400351880 - 25834, -1400351880 + -(char) -29125, (int) timestamp), keyLow,
          new Object[0]);
      Method messageMethod = ReflectionHelper.findMethod(6636905888397350586L, timestamp);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] titleArgs = ReflectionHelper.packArgs((byte) keyHigh, keyMiddle,
          decodeString(-1400351880 - 25835, 1400351880 + (char) -21654, (int) timestamp), keyLow,
          new Object[]{applicationName});
      Method titleMethod = ReflectionHelper.findMethod(6636905888397350586L, timestamp);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] confirmArgs = ReflectionHelper.packArgs((byte) keyHigh, keyMiddle,
          decodeString(-1400351880 - 25836, 1400351880 + 26181, (int) timestamp), keyLow, new Object[0]);
      Method confirmMethod = ReflectionHelper.findMethod(6636905888397350586L, timestamp);
      String confirmText;
      try {
        confirmText = (String) confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] cancelArgs = ReflectionHelper.packArgs((byte) keyHigh, keyMiddle,
          decodeString(-1400351880 - 25837, -1400351880 + -(char) -32108, (int) timestamp), keyLow,
          new Object[0]);
      Method cancelMethod = ReflectionHelper.findMethod(6636905888397350586L, timestamp);
      String cancelText;
      try {
        cancelText = (String) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Buttons are listed cancel first; show returns the chosen button's text, and calling equals
      // on confirmText makes any other choice, or a null return, give false.
      return confirmText.equals(new MessageDialogBuilder.Message(title, message)
          .buttons(new String[]{cancelText, confirmText})
          .show(null, context));
    } catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  /**
   * Returns the ServiceHandle produced by one static reflective call taking key then context.
   */
  static ServiceHandle resolveService(Context context, long timestamp) {
    try {
      Object[] serviceArgs = ReflectionHelper.packArgs(timestamp ^ 0x21872f0dc796L, context);
      Method serviceMethod = ReflectionHelper.findMethod(8404268203933957535L, timestamp);
      try {
        return (ServiceHandle) serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  /**
   * One static reflective call taking key then context; any result is discarded.
   */
  static void notifyShutdown(long timestamp, Context context) {
    try {
      Object[] shutdownArgs = ReflectionHelper.packArgs(timestamp ^ 0x18e0d555f4ecL, context);
      Method shutdownMethod = ReflectionHelper.findMethod(4483916174853565239L, timestamp);
      try {
        shutdownMethod.invoke(null, shutdownArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  /**
   * One static reflective call that takes context before key, the reverse of resolveService and
   * notifyShutdown.
   */
  static void flushState(long timestamp, Context context) {
    try {
      Object[] flushArgs = ReflectionHelper.packArgs(context, timestamp ^ 0x79348b39b4a8L);
      Method flushMethod = ReflectionHelper.findMethod(-8005924781238614197L, timestamp);
      try {
        flushMethod.invoke(null, flushArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  /**
   * Always throws an IllegalStateException whose message is a decoded format string filled with
   * two arguments. A fixed constant stands in for a caller timestamp, so the table slots it reads
   * do not vary with any caller.
   */
  private static void failWithMessage(int option) {
    long timestamp = 74299676702338L;
    String flag = Environment.getValue();

    String message = decodeString(-1037419050 + -(char) -18368, 1037419050 + 23086, (int) timestamp);
    Object[] args = new Object[2];
    args[0] = decodeString(-1037419050 + -(char) -18367, -1037419050 + -(char) -22946, (int) timestamp);

    // The second format argument is set only when flag is non-null, with option 1 choosing one
    // table string and any other value another; with flag null it stays null.
    if (flag != null) {
      switch (option) {
        case 1:
          args[1] = decodeString(-1037419050 + -(char) -18373, 1037419050 + (char) -18068, (int) timestamp);
          break;

        default:
          args[1] = decodeString(-1037419050 + -(char) -18366, 1037419050 + (char) -25664, (int) timestamp);
          break;
      }
    }

    message = String.format(message, args);
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so a caller's throw keeps the original IllegalStateException
   * and its stack trace.
   */
  private static IllegalStateException wrapError(IllegalStateException cause) {
    return cause;
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int identity, int timestamp, int position) {
    // The index comes from identity, position and a fixed mask, kept to 16 bits; it must land in 0
    // to 8 for the nine-slot arrays, otherwise the array access throws.
    int index = (identity ^ position ^ 0xffffb311) & 0xffff;

    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The low byte of the first stored character selects a basis from a fixed 256-way table;
      // byte 255 falls to the default case.
      int basis = switch (chars[0] & 0xff) {
        case 0 -> 34;
        case 1 -> 190;
        case 2 -> 47;
        case 3 -> 81;
        case 4 -> 15;
        case 5 -> 102;
        case 6 -> 74;
        case 7 -> 58;
        case 8 -> 192;
        case 9 -> 195;
        case 10 -> 53;
        case 11 -> 64;
        case 12 -> 189;
        case 13 -> 93;
        case 14 -> 14;
        case 15 -> 153;
        case 16 -> 196;
        case 17 -> 164;
        case 18 -> 19;
        case 19 -> 179;
        case 20 -> 128;
        case 21 -> 216;
        case 22 -> 45;
        case 23 -> 56;
        case 24 -> 253;
        case 25 -> 241;
        case 26 -> 133;
        case 27 -> 122;
        case 28 -> 2;
        case 29 -> 145;
        case 30 -> 125;
        case 31 -> 16;
        case 32 -> 36;
        case 33 -> 121;
        case 34 -> 231;
        case 35 -> 115;
        case 36 -> 8;
        case 37 -> 184;
        case 38 -> 39;
        case 39 -> 20;
        case 40 -> 7;
        case 41 -> 169;
        case 42 -> 101;
        case 43 -> 3;
        case 44 -> 88;
        case 45 -> 110;
        case 46 -> 134;
        case 47 -> 159;
        case 48 -> 235;
        case 49 -> 249;
        case 50 -> 62;
        case 51 -> 162;
        case 52 -> 191;
        case 53 -> 13;
        case 54 -> 51;
        case 55 -> 77;
        case 56 -> 105;
        case 57 -> 151;
        case 58 -> 160;
        case 59 -> 180;
        case 60 -> 198;
        case 61 -> 170;
        case 62 -> 25;
        case 63 -> 94;
        case 64 -> 55;
        case 65 -> 226;
        case 66 -> 87;
        case 67 -> 247;
        case 68 -> 143;
        case 69 -> 157;
        case 70 -> 42;
        case 71 -> 230;
        case 72 -> 83;
        case 73 -> 229;
        case 74 -> 212;
        case 75 -> 89;
        case 76 -> 149;
        case 77 -> 217;
        case 78 -> 239;
        case 79 -> 30;
        case 80 -> 69;
        case 81 -> 108;
        case 82 -> 171;
        case 83 -> 202;
        case 84 -> 126;
        case 85 -> 156;
        case 86 -> 66;
        case 87 -> 97;
        case 88 -> 35;
        case 89 -> 232;
        case 90 -> 144;
        case 91 -> 43;
        case 92 -> 215;
        case 93 -> 99;
        case 94 -> 158;
        case 95 -> 124;
        case 96 -> 68;
        case 97 -> 209;
        case 98 -> 174;
        case 99 -> 141;
        case 100 -> 50;
        case 101 -> 172;
        case 102 -> 100;
        case 103 -> 240;
        case 104 -> 123;
        case 105 -> 221;
        case 106 -> 80;
        case 107 -> 194;
        case 108 -> 92;
        case 109 -> 29;
        case 110 -> 252;
        case 111 -> 135;
        case 112 -> 52;
        case 113 -> 210;
        case 114 -> 148;
        case 115 -> 1;
        case 116 -> 76;
        case 117 -> 244;
        case 118 -> 90;
        case 119 -> 181;
        case 120 -> 176;
        case 121 -> 177;
        case 122 -> 4;
        case 123 -> 120;
        case 124 -> 182;
        case 125 -> 10;
        case 126 -> 60;
        case 127 -> 109;
        case 128 -> 33;
        case 129 -> 185;
        case 130 -> 6;
        case 131 -> 73;
        case 132 -> 117;
        case 133 -> 236;
        case 134 -> 79;
        case 135 -> 12;
        case 136 -> 183;
        case 137 -> 84;
        case 138 -> 225;
        case 139 -> 85;
        case 140 -> 137;
        case 141 -> 188;
        case 142 -> 187;
        case 143 -> 142;
        case 144 -> 132;
        case 145 -> 11;
        case 146 -> 65;
        case 147 -> 38;
        case 148 -> 63;
        case 149 -> 223;
        case 150 -> 213;
        case 151 -> 78;
        case 152 -> 219;
        case 153 -> 32;
        case 154 -> 155;
        case 155 -> 250;
        case 156 -> 248;
        case 157 -> 61;
        case 158 -> 54;
        case 159 -> 255;
        case 160 -> 37;
        case 161 -> 67;
        case 162 -> 70;
        case 163 -> 0;
        case 164 -> 186;
        case 165 -> 57;
        case 166 -> 168;
        case 167 -> 220;
        case 168 -> 224;
        case 169 -> 106;
        case 170 -> 197;
        case 171 -> 233;
        case 172 -> 130;
        case 173 -> 161;
        case 174 -> 41;
        case 175 -> 207;
        case 176 -> 28;
        case 177 -> 140;
        case 178 -> 136;
        case 179 -> 245;
        case 180 -> 72;
        case 181 -> 26;
        case 182 -> 154;
        case 183 -> 208;
        case 184 -> 138;
        case 185 -> 119;
        case 186 -> 27;
        case 187 -> 228;
        case 188 -> 44;
        case 189 -> 222;
        case 190 -> 152;
        case 191 -> 49;
        case 192 -> 243;
        case 193 -> 98;
        case 194 -> 218;
        case 195 -> 5;
        case 196 -> 238;
        case 197 -> 48;
        case 198 -> 21;
        case 199 -> 227;
        case 200 -> 173;
        case 201 -> 40;
        case 202 -> 146;
        case 203 -> 82;
        case 204 -> 86;
        case 205 -> 166;
        case 206 -> 178;
        case 207 -> 114;
        case 208 -> 113;
        case 209 -> 200;
        case 210 -> 206;
        case 211 -> 95;
        case 212 -> 59;
        case 213 -> 24;
        case 214 -> 205;
        case 215 -> 199;
        case 216 -> 254;
        case 217 -> 96;
        case 218 -> 163;
        case 219 -> 129;
        case 220 -> 71;
        case 221 -> 107;
        case 222 -> 246;
        case 223 -> 150;
        case 224 -> 167;
        case 225 -> 104;
        case 226 -> 214;
        case 227 -> 193;
        case 228 -> 242;
        case 229 -> 234;
        case 230 -> 147;
        case 231 -> 116;
        case 232 -> 165;
        case 233 -> 75;
        case 234 -> 91;
        case 235 -> 23;
        case 236 -> 127;
        case 237 -> 139;
        case 238 -> 237;
        case 239 -> 203;
        case 240 -> 18;
        case 241 -> 175;
        case 242 -> 111;
        case 243 -> 201;
        case 244 -> 9;
        case 245 -> 46;
        case 246 -> 211;
        case 247 -> 22;
        case 248 -> 131;
        case 249 -> 31;
        case 250 -> 251;
        case 251 -> 103;
        case 252 -> 204;
        case 253 -> 112;
        case 254 -> 17;
        default -> 118;
      };

      // The XOR supplies two key bytes, the low byte for even positions and the next byte for odd
      // ones, each reduced by basis modulo 256. A low byte of 16 with basis 34 gives 16 - 34 =
      // -18, corrected to 238.
      int mixed = timestamp ^ position;
      int left = (mixed & 0xff) - basis;
      if (left < 0) {
        left += 256;
      }
      int right = ((mixed & 0xffff) >>> 8) - basis;
      if (right < 0) {
        right += 256;
      }

      // After each character is XORed, its key byte is rotated right by three within 8 bits and
      // XORed with the character just produced, so each output depends on earlier ones of the same
      // parity. Key 238 (0xEE) rotates to 0xDD, and after producing 'A' (0x41) the next even key
      // is 0xDD ^ 0x41 = 0x9C.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ left);
          left = ((left >>> 3 | left << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ right);
          right = ((right >>> 3 | right << 5) ^ chars[i]) & 0xff;
        }
      }

      // Caches the interned result by index only, so the first call's timestamp and position fix
      // the text for that slot, and later calls with other values get the same string.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Throws the given Throwable as it is: the cast to T is erased at run time, so checked
   * exceptions escape without a throws clause or wrapping. The RuntimeException return type lets
   * callers write throw rethrowUnchecked(cause) to end a path; it never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable cause) throws T {
    throw (T) cause;
  }
}
