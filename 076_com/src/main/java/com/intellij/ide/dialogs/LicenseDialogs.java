/*
 * Shows a sequence of modal license-related dialogs for a caller-supplied long key and forwards
 * the outcome to an ActivationHandler. Almost every step is a reflective call:
 * ReflectionHelper.args builds the argument array, ReflectionHelper.resolve picks the Method from
 * a fixed id plus the key, and the result is cast to the expected type. Each per-call key is the
 * incoming key XORed with a constant, so every call depends on the caller passing the same key.
 * Text comes from a packed string table that the static initializer unpacks and decode decrypts
 * lazily into a cache. Any Throwable, including unwrapped InvocationTargetException targets,
 * leaves through sneakyThrow without being wrapped.
 */
package com.intellij.ide.dialogs;

import com.intellij.common.model.Entry;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ApplicationContext;
import com.intellij.ide.licensing.Context;
import com.intellij.ide.licensing.reflection.ReflectionHelper;
import com.intellij.ide.licensing.state.LicenseRecord;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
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

@Deprecated(forRemoval = true, since = "2024.3")
public class LicenseDialogs implements DialogHost {

  /**
   * Nine encrypted strings produced by the static initializer, one per slot; decode reads a slot
   * by index and never changes it.
   */
  private static final String[] encodedTable;
  /**
   * Same length as encodedTable; a slot stays null until decode first decrypts that index, and
   * later calls for the same index return the stored string.
   */
  private static final String[] decodedCache;

  // Unpacks the encoded string table from its packed blobs.
  static {
    // The size of nine has to match decodedCache, because decode uses one index for both arrays.
    String[] strings = new String[9];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Only the first part's length comes from this char; every later length is read from the blob
    // char that directly follows the previous part.
    char partLength = '\u0015';
    // Starting at -1 lets the pre-increment in the substring call land on index 0; after that,
    // position += partLength points at the next length char, and the next pre-increment steps past
    // it.
    int position = -1;
    outer:
    while (true) {
      // Reset on each pass of the outer loop, so every part of the first blob is unmasked with the
      // same base value.
      int xorKey = 37;
      String part = blob.substring(++position, position + partLength);
      // -1 marks parts from the first blob and 0 marks parts from the second; the flag decides
      // whether running out of data switches blobs or ends unpacking.
      int mode = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
          int mask;
          // The mask cycles with period seven over the char index and is combined with xorKey. For
          // example, index 8 gives 8 % 7 = 1, so mask 56, and with xorKey 37 the char is XORed
          // with 37 ^ 56 = 29.
          switch (i % 7) {
            case 0:
              mask = 8;
              break;
            case 1:
              mask = 56;
              break;
            case 2:
              mask = 65;
              break;
            case 3:
              mask = 59;
              break;
            case 4:
              mask = 72;
              break;
            case 5:
              mask = 61;
              break;
            default:
              mask = 62;
              break;
          }
          chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
          i++;
        } while (i < chars.length);
        // Interned, so equal decoded parts share one String instance, and stored in the next free
        // slot in unpacking order.
        String decoded = new String(chars).intern();
        strings[count++] = decoded;
        // In the second blob, unpacking stops once the running position passes the blob length,
        // which also ends the outer loop.
        if (mode == 0) {
          if ((position += partLength) < blobLength) {
            partLength = blob.charAt(position);
          }
          else {
            break outer;
          }
        }
        else {
          // While the first blob still has parts, continue outer restarts with xorKey 37 and mode
          // -1 for the next part.
          if ((position += partLength) < blobLength) {
            partLength = blob.charAt(position);
            continue outer;
          }
          // After the first blob is used up, unpacking switches to the second blob with a fixed
          // first length of 19 and position reset to -1; the lines below then change the base key
          // to 118 and set mode to 0.
          blob = "";
          blobLength = "".length();
          partLength = '\u0013';
          position = -1;
        }
        xorKey = 118;
        part = blob.substring(++position, position + partLength);
        mode = 0;
      }
    }
    // Both arrays are assigned only after the loop has finished.
    encodedTable = strings;
    decodedCache = new String[9];
  }

  // All calls below are resolved reflectively from the given key.
  @Override
  public void show(long key, ActivationHandler handler) {
    try {
      // Each sub-key is the caller's key XORed with its own constant, so changing the key changes
      // every call that follows.
      long contextKey = key ^ 0x9bd3a6817d3L;
      long dialogKey = key ^ 0x76938c2a3e1bL;
      long packedCheckKey = key ^ 0x6d24a4bf4eacL;
      // For packed keys, the upper 56 bits become a long argument and the lowest byte becomes a
      // separate byte argument. For example, a packed value of 0x1234 gives 0x12 and 0x34; the <<
      // 56 >>> 56 pair keeps only the bottom 8 bits without sign extension.
      long checkKey = packedCheckKey >>> 8;
      int checkByte = (int) (packedCheckKey << 56 >>> 56);
      long finishKey = key ^ 0x6481bcd8927bL;
      long packedFallbackKey = key ^ 0x1812a1cb60dfL;
      long fallbackKey = packedFallbackKey >>> 8;
      int fallbackByte = (int) (packedFallbackKey << 56 >>> 56);
      long choiceKey = key ^ 0x1655c8a0e3bL;
      long packedShowKey = key ^ 0x6101014fb702L;
      long showKey = packedShowKey >>> 8;
      int showByte = (int) (packedShowKey << 56 >>> 56);
      long settingKey = key ^ 0x6800d2683c3eL;
      long resultKey = key ^ 0x457d58ac263aL;
      long sourceKey = key ^ 0x45e4032e4b21L;
      long acceptKey = key ^ 0x6fa5c73d802aL;
      long popupKey = key ^ 0x2923a9fc2898L;
      // Read once. Whether it is null steers several branches below, including whether early
      // returns happen and which calls are skipped.
      int[] flags = FlowState.flags();

      // Every step repeats one pattern: build args, resolve the method from an id and the key,
      // then invoke it. The InvocationTargetException is unwrapped so the outer catch rethrows the
      // exception the target method actually threw.
      Object[] callArgs = ReflectionHelper.args(contextKey);
      Method method = ReflectionHelper.resolve(-8026726017601599979L, key);
      Context context;
      try {
        // A null receiver means the resolved method is invoked as a static method.
        context = (Context) method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(dialogKey, handler);
      // Creates the agreement dialog for this handler; it is kept for the whole method because
      // every exit path except two invokes the same finishing method on it.
      method = ReflectionHelper.resolve(-7885042938160114359L, key);
      PrivacyPolicyDialog dialog;
      try {
        dialog = (PrivacyPolicyDialog) method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(checkKey, (byte) checkByte);
      method = ReflectionHelper.resolve(-8004063887536888440L, key);
      boolean condition;
      try {
        // The check runs on the Context obtained above and gets the split check key and byte; its
        // Boolean result is unboxed into condition.
        condition = (Boolean) method.invoke(context, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When flags is null, a true check finishes the agreement dialog and returns without showing
      // the choice dialog. A false check is replaced by the static fallback call's answer.
      if (flags == null) {
        if (condition) {
          callArgs = ReflectionHelper.args(finishKey);
          method = ReflectionHelper.resolve(-7884997841117740750L, key);
          try {
            method.invoke(dialog, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        callArgs = ReflectionHelper.args(fallbackKey, (byte) fallbackByte);
        method = ReflectionHelper.resolve(-8024131943924154467L, key);
        try {
          condition = (Boolean) method.invoke(null, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // source starts as flags and is replaced by the value read from the handler whenever
      // readSource is still true below.
      Object source = flags;
      boolean readSource = true;
      // The choice branch: build the choice dialog, show it, then decide from a handler setting
      // and the exit code whether to forward a result.
      if (condition) {
        callArgs = ReflectionHelper.args(choiceKey, handler);
        method = ReflectionHelper.resolve(-7884330597565468251L, key);
        ChoiceDialog choiceDialog;
        try {
          choiceDialog = (ChoiceDialog) method.invoke(null, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        callArgs = ReflectionHelper.args(showKey, (byte) showByte);
        method = ReflectionHelper.resolve(-7884316203572590029L, key);
        try {
          // The invoke that shows the choice dialog; the setting and the exit code are read only
          // after it.
          method.invoke(choiceDialog, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Static lookup keyed by the handler and settingKey; the same call is repeated after this
        // branch, so it is read twice on this path.
        callArgs = ReflectionHelper.args(handler, settingKey);
        method = ReflectionHelper.resolve(-7884206277743152343L, key);
        boolean settingValue;
        try {
          settingValue = (Boolean) method.invoke(null, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // When flags is null, a true setting returns at once. Otherwise a non-negative key makes
        // fetchResult true, and exit code 3 returns early. For example, key 5 with exit code 0
        // goes on to fetch the result, while key -5 skips the fetch.
        boolean fetchResult = flags != null;
        if (!fetchResult) {
          if (settingValue) {
            return;
          }
          fetchResult = key >= 0L;
          if (fetchResult && choiceDialog.getExitCode() == 3) {
            return;
          }
        }
        // Without a fetch, the choice dialog object itself is what gets cast to DialogResult.
        Object resultObject = choiceDialog;
        if (fetchResult) {
          callArgs = ReflectionHelper.args(resultKey);
          method = ReflectionHelper.resolve(-7884154376833924806L, key);
          try {
            // The result is read from the choice dialog, with resultKey as its argument.
            resultObject = method.invoke(resultObject, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        DialogResult result = (DialogResult) resultObject;

        // Forwarding only happens for a strictly positive key with flags null. A null result skips
        // forwarding but still finishes the agreement dialog.
        if (key > 0L && flags == null) {
          if (result != null) {
            callArgs = ReflectionHelper.args(sourceKey);
            method = ReflectionHelper.resolve(-7853544540513295741L, key);
            Object current;
            try {
              // Reads the handler's current value with sourceKey, the same call used later to fill
              // source.
              current = method.invoke(handler, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            callArgs = ReflectionHelper.args(current);
            method = ReflectionHelper.resolve(-7783436702893717701L, key);
            Object wrapped;
            try {
              // Static call that takes the handler's value and returns an object whose method
              // accepts the mapping function below.
              wrapped = method.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // For each ApplicationContext, the function resolves a method on the agreement dialog
            // that returns a ResultTarget. The lambda uses a fixed lambda key, not the key passed
            // to show, for both the args and the lookup. Checked exceptions are rethrown through
            // sneakyThrow because Function cannot declare them.
            callArgs = ReflectionHelper.args((Function<ApplicationContext, ResultTarget>) entryContext -> {
              try {
                long lambdaKey = 41159442570860L;
                Object[] lambdaArgs = ReflectionHelper.args(entryContext, lambdaKey ^ 0x447e38b4bd7cL);
                Method lambdaMethod = ReflectionHelper.resolve(2132813311000795009L, lambdaKey);
                try {
                  return (ResultTarget) lambdaMethod.invoke(dialog, lambdaArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            method = ReflectionHelper.resolve(-7783405343925742107L, key);
            Object mapped;
            try {
              // Passes the mapping function to the object from the static call; the object this
              // returns receives the consumer below.
              mapped = method.invoke(wrapped, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Hands the choice dialog's result to each produced ResultTarget, together with a
            // fixed key split into a long and a byte in the same way as in show.
            callArgs = ReflectionHelper.args((Consumer<ResultTarget>) target -> {
              try {
                long lambdaKey = 101435518110254L;
                long packedKey = lambdaKey ^ 0x366bf2369238L;
                Object[] lambdaArgs = ReflectionHelper.args(result, packedKey >>> 8, (byte) (int) (packedKey << 56 >>> 56));
                Method lambdaMethod = ReflectionHelper.resolve(5321941160566176719L, lambdaKey);
                try {
                  lambdaMethod.invoke(target, lambdaArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            method = ReflectionHelper.resolve(-7783869795240250336L, key);
            try {
              method.invoke(mapped, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          // Finishes the agreement dialog after forwarding, or when the result was null.
          callArgs = ReflectionHelper.args(finishKey);
          method = ReflectionHelper.resolve(-7884997841117740750L, key);
          try {
            method.invoke(dialog, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // With flags null, any non-negative key ends here. For example, key 0 skips both
        // forwarding and finishing because of the strict key > 0 test, then returns here. A
        // negative key clears readSource, so source keeps its initial value.
        if (key >= 0L && flags == null) {
          return;
        }
        readSource = key >= 0L;
      }

      // Reached when the choice branch did not run, or with flags non-null; in both cases source
      // is read from the handler with sourceKey.
      if (readSource) {
        callArgs = ReflectionHelper.args(sourceKey);
        method = ReflectionHelper.resolve(-7853544540513295741L, key);
        try {
          source = method.invoke(handler, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ApplicationContext appContext = (ApplicationContext) source;

      // Read again here, because this point is also reached without the choice branch.
      callArgs = ReflectionHelper.args(handler, settingKey);
      method = ReflectionHelper.resolve(-7884206277743152343L, key);
      boolean settingValue;
      try {
        settingValue = (Boolean) method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With flags null, the popup shows only if the setting is false and the static acceptance
      // check on appContext returns true. With flags non-null, the acceptance check is skipped and
      // the setting value alone decides.
      if (flags != null || !settingValue) {
        if (flags == null) {
          callArgs = ReflectionHelper.args(acceptKey, appContext);
          method = ReflectionHelper.resolve(-7872691278246183530L, key);
          try {
            settingValue = (Boolean) method.invoke(null, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (settingValue) {
          callArgs = ReflectionHelper.args(appContext);
          method = ReflectionHelper.resolve(-7847892665920816776L, key);
          String message;
          try {
            // The popup text comes from the handler and depends on appContext.
            message = (String) method.invoke(handler, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Shows a popup built from popupKey and the handler's message.
          MessagePopup popup = new MessagePopup(popupKey, message);
          popup.show();
        }
      }

      // Finishes the agreement dialog at the end of every path that did not return earlier.
      callArgs = ReflectionHelper.args(finishKey);
      method = ReflectionHelper.resolve(-7884997841117740750L, key);
      try {
        method.invoke(dialog, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves show unchanged, even though show declares no checked
      // exceptions.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a value from the handler, passes it to a static call, then sends the returned object
   * through three mapping steps: ApplicationContext to ActionContext via the handler,
   * ActionContext to Entry, and Entry to Boolean. A final call given false produces the answer.
   */
  private static boolean isAccepted(ActivationHandler handler, long key) {
    try {
      // The argument is the key XORed with a constant; the same key also selects the method.
      Object[] callArgs = ReflectionHelper.args(key ^ 0x2de4d146771fL);
      Method method = ReflectionHelper.resolve(-5819509602624528707L, key);
      Object current;
      try {
        current = method.invoke(handler, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(current);
      method = ReflectionHelper.resolve(-5780997331069404411L, key);
      Object wrapped;
      try {
        wrapped = method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The lambda calls the handler with a fixed lambda key and the context. Each lambda in this
      // method uses its own fixed key, independent of the key passed to isAccepted.
      callArgs = ReflectionHelper.args((Function<ApplicationContext, ActionContext>) entryContext -> {
        try {
          long lambdaKey = 137896202235251L;
          Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x5ad625831d41L, entryContext);
          Method lambdaMethod = ReflectionHelper.resolve(8005046309475308864L, lambdaKey);
          try {
            return (ActionContext) lambdaMethod.invoke(handler, lambdaArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The same method id is resolved for all three mapping steps, so each step calls the same
      // method on the object the previous step returned.
      method = ReflectionHelper.resolve(-5781036343534163493L, key);
      Object actions;
      try {
        actions = method.invoke(wrapped, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Asks each ActionContext for its Entry, passing only a derived fixed key.
      callArgs = ReflectionHelper.args((Function<ActionContext, Entry>) actionContext -> {
        try {
          long lambdaKey = 106659106064279L;
          Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x799879541894L);
          Method lambdaMethod = ReflectionHelper.resolve(448355068428115272L, lambdaKey);
          try {
            return (Entry) lambdaMethod.invoke(actionContext, lambdaArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = ReflectionHelper.resolve(-5781036343534163493L, key);
      Object entries;
      try {
        entries = method.invoke(actions, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads a Boolean from the entry. When FlowState.flags() returns null the value is negated,
      // so with flags null an entry reporting true maps to false.
      callArgs = ReflectionHelper.args((Function<Entry, Boolean>) entry -> {
        try {
          long lambdaKey = 94466724418590L;
          long entryKey = lambdaKey ^ 0x36391a74daa3L;
          int[] flags = FlowState.flags();
          boolean value;
          Object[] lambdaArgs = ReflectionHelper.args(entryKey);
          Method lambdaMethod = ReflectionHelper.resolve(6173888261327111394L, lambdaKey);
          try {
            value = (Boolean) lambdaMethod.invoke(entry, lambdaArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags == null) {
            value = !value;
          }
          return value;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = ReflectionHelper.resolve(-5781036343534163493L, key);
      Object checked;
      try {
        checked = method.invoke(entries, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The final method gets Boolean false as its only argument. Its result is unboxed on return,
      // so a null result throws NullPointerException.
      callArgs = ReflectionHelper.args(Boolean.valueOf(false));
      method = ReflectionHelper.resolve(-5798779003003999313L, key);
      Object value;
      try {
        value = method.invoke(checked, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the choice dialog with a key derived from the caller's key, packs it so the layout sets
   * its natural size, then widens it.
   */
  private static ChoiceDialog createChoiceDialog(long key, ActivationHandler handler) {
    ChoiceDialog choiceDialog = new ChoiceDialog(key ^ 0x5768b8f01d87L, handler);
    choiceDialog.pack();

    Dimension size = choiceDialog.getSize();
    // The width is raised to at least 670 and the height keeps its packed value. For example, a
    // packed width of 500 becomes 670, while 900 stays 900.
    choiceDialog.setSize(Math.max(size.width, 670), size.height);
    // Modal, so showing the dialog blocks the caller until it closes; that is why show can read
    // the exit code and settings right after the show call.
    choiceDialog.setModal(true);
    choiceDialog.setResizable(false);
    return choiceDialog;
  }

  /**
   * Creates the agreement dialog for the handler, sets its title from a text lookup, and sizes it.
   * The sizing path depends on the key's sign and on FlowState.flags().
   */
  private static @NotNull PrivacyPolicyDialog createAgreementDialog(long key, ActivationHandler handler) {
    try {
      long dialogKey = key ^ 0x6a875fd57054L;
      long textKey = key ^ 0x652f47d54ac0L;
      PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(handler, dialogKey);
      dialog.setModal(true);
      // The lookup gets textKey, a string decoded from the table, and an empty array, so the title
      // takes no format arguments.
      Object[] callArgs = ReflectionHelper.args(textKey, decode(-657184980 - 2315, -657184980 - -5671, (int) key), new Object[0]);
      Method method = ReflectionHelper.resolve(-5836822401155411995L, key);
      String title;
      try {
        title = (String) method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      int[] flags = FlowState.flags();

      // Packing comes before the size query so that getPreferredSize reflects the laid-out
      // content.
      dialog.pack();

      Dimension preferredSize = dialog.getPreferredSize();
      // JBUI.scale converts 800 and 540 to the current UI scale, so the floors grow on high-DPI
      // screens. For example, at scale 1.0 a preferred 700 by 600 becomes 800 by 600.
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      // A negative key returns before any size is applied, leaving the packed size and no minimum
      // size.
      if (key < 0L) {
        return dialog;
      }
      int width = preferredSize.width;
      if (flags == null) {
        dialog.setSize(width, preferredSize.height);
        // JBDimension scales its values itself, so the minimum matches the scaled floor used
        // above.
        dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        return dialog;
      }
      callArgs = ReflectionHelper.args(width);
      // When FlowState.flags() returns non-null, only the width is passed, to a static call,
      // instead of sizing the window directly.
      method = ReflectionHelper.resolve(-6014221420237381196L, key);
      try {
        method.invoke(null, callArgs);
        return dialog;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fetches a message for the handler through one static call. For a positive key and a null
   * message, a second static call runs with argument 1, and the message is returned even if it is
   * still null.
   */
  static @Nls @NotNull String readString(long key, ActivationHandler handler) {
    try {
      long messageKey = key ^ 0x78097fc10bc8L;
      Object[] callArgs = ReflectionHelper.args(handler, messageKey);
      Method method = ReflectionHelper.resolve(668056137729569854L, key);
      String message;
      try {
        message = (String) method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && message == null) {
        callArgs = ReflectionHelper.args(1);
        method = ReflectionHelper.resolve(581277006497776940L, key);
        try {
          method.invoke(null, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return message;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a two-button confirmation built from four looked-up texts and returns whether the accept
   * button was chosen.
   */
  private static boolean confirmFor(long key, Component parent) {
    try {
      long textKey = key ^ 0x6411a2f827d9L;
      // The full product name is the only format argument used, and only the title receives it.
      String product = ApplicationNamesInfo.getInstance().getFullProductName();

      Object[] callArgs = ReflectionHelper.args(textKey, decode(1039778310 - 20173, 1039778310 - (char) -20289, (int) key), new Object[0]);
      Method method = ReflectionHelper.resolve(-4330648863850650884L, key);
      String message;
      try {
        // The message, accept label and other label all use the same lookup method and textKey,
        // each with a different decoded string and an empty argument array.
        message = (String) method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(textKey, decode(1039778310 - 20172, -1039778310 - -(char) -31438, (int) key),
                                       new Object[]{product});
      method = ReflectionHelper.resolve(-4330648863850650884L, key);
      String title;
      try {
        title = (String) method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(textKey, decode(1039778310 - 20171, 1039778310 - 25447, (int) key), new Object[0]);
      method = ReflectionHelper.resolve(-4330648863850650884L, key);
      String acceptButton;
      try {
        acceptButton = (String) method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(textKey, decode(1039778310 - 20170, -1039778310 - -18800, (int) key), new Object[0]);
      method = ReflectionHelper.resolve(-4330648863850650884L, key);
      String otherButton;
      try {
        otherButton = (String) method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The buttons are ordered other first, then accept. show returns the chosen button's label,
      // so the method is true only when that label equals acceptButton; closing the dialog or
      // choosing the other button gives false.
      return acceptButton.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{otherButton, acceptButton})
                                   .show(null, parent));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Loads a LicenseRecord for the handler with a single static call whose lookup key combines key
   * and recordFormat.
   */
  static LicenseRecord getRecord(long key, ActivationHandler handler, byte recordFormat) {
    try {
      // Packs the byte into the lowest 8 bits below the shifted key; the top 8 bits of key are
      // dropped by the shift. For example, key 0x12 and format (byte) 0x9A give 0x129A. The << 56
      // >>> 56 pair stops the negative byte from filling the high bits.
      long fullKey = key << 8 | (long) recordFormat << 56 >>> 56;
      Object[] callArgs = ReflectionHelper.args(handler, fullKey ^ 0x4dbf9146eb33L);
      Method method = ReflectionHelper.resolve(7102957163293734044L, fullKey);
      try {
        return (LicenseRecord) method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same key packing as getRecord, but the derived key goes first and the handler second in the
   * arguments.
   */
  static void saveRecord(long key, byte format, ActivationHandler handler) {
    try {
      long fullKey = key << 8 | (long) format << 56 >>> 56;
      Object[] callArgs = ReflectionHelper.args(fullKey ^ 0x3667b0241573L, handler);
      Method method = ReflectionHelper.resolve(-5093727465689796437L, fullKey);
      try {
        method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * A single static call with the handler and a derived key; it returns nothing.
   */
  static void markSeen(long key, ActivationHandler handler) {
    try {
      Object[] callArgs = ReflectionHelper.args(handler, key ^ 0x718107910062L);
      Method method = ReflectionHelper.resolve(-8846181259758620213L, key);
      try {
        method.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always ends by throwing IllegalStateException, with a message formatted from a decoded
   * template and two decoded arguments.
   */
  private static void fail(int code) {
    long key = 102085637907728L;
    int[] flags = FlowState.flags();
    String format = decode(1439672880 + (char) -5602, 1439803950 - (char) -15386, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decode(1439672880 + (char) -5603, 1439803950 - (char) -9164, (int) key);
    // The second argument is filled only when FlowState.flags() returns null; code 1 picks one
    // decoded text and any other code picks another.
    if (flags == null) {
      switch (code) {
        case 1 -> formatArgs[1] = decode(1439672880 + (char) -5613, 1439803950 - (char) -18836, (int) key);
        default -> formatArgs[1] = decode(1439672880 + (char) -5604, 1439803950 - (char) -6657, (int) key);
      }
    }
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  // Decodes the string at the selected table slot and caches it.
  private static String decode(int reference, int value, int versionKey) {
    // Only the low 16 bits of reference ^ versionKey ^ 0xffffb15b form the index, and it must be
    // below 9 or the array access throws.
    int index = (reference ^ versionKey ^ 0xffffb15b) & 65535;
    if (decodedCache[index] == null) {
      char[] data = encodedTable[index].toCharArray();
      int key;
      // The low byte of the first encrypted char selects a step value from a fixed 256-entry
      // table. For example, a first char with low byte 8 selects 117.
      switch (data[0] & 255) {
        case 0:
          key = 192;
          break;
        case 1:
          key = 29;
          break;
        case 2:
          key = 96;
          break;
        case 3:
          key = 56;
          break;
        case 4:
          key = 239;
          break;
        case 5:
          key = 170;
          break;
        case 6:
          key = 84;
          break;
        case 7:
          key = 147;
          break;
        case 8:
          key = 117;
          break;
        case 9:
          key = 137;
          break;
        case 10:
          key = 25;
          break;
        case 11:
          key = 18;
          break;
        case 12:
          key = 218;
          break;
        case 13:
          key = 53;
          break;
        case 14:
          key = 0;
          break;
        case 15:
          key = 249;
          break;
        case 16:
          key = 229;
          break;
        case 17:
          key = 123;
          break;
        case 18:
          key = 145;
          break;
        case 19:
          key = 87;
          break;
        case 20:
          key = 92;
          break;
        case 21:
          key = 156;
          break;
        case 22:
          key = 164;
          break;
        case 23:
          key = 215;
          break;
        case 24:
          key = 16;
          break;
        case 25:
          key = 250;
          break;
        case 26:
          key = 119;
          break;
        case 27:
          key = 178;
          break;
        case 28:
          key = 128;
          break;
        case 29:
          key = 100;
          break;
        case 30:
          key = 236;
          break;
        case 31:
          key = 107;
          break;
        case 32:
          key = 160;
          break;
        case 33:
          key = 221;
          break;
        case 34:
          key = 20;
          break;
        case 35:
          key = 165;
          break;
        case 36:
          key = 159;
          break;
        case 37:
          key = 199;
          break;
        case 38:
          key = 41;
          break;
        case 39:
          key = 153;
          break;
        case 40:
          key = 66;
          break;
        case 41:
          key = 245;
          break;
        case 42:
          key = 223;
          break;
        case 43:
          key = 75;
          break;
        case 44:
          key = 226;
          break;
        case 45:
          key = 211;
          break;
        case 46:
          key = 181;
          break;
        case 47:
          key = 113;
          break;
        case 48:
          key = 183;
          break;
        case 49:
          key = 67;
          break;
        case 50:
          key = 74;
          break;
        case 51:
          key = 61;
          break;
        case 52:
          key = 76;
          break;
        case 53:
          key = 60;
          break;
        case 54:
          key = 134;
          break;
        case 55:
          key = 195;
          break;
        case 56:
          key = 149;
          break;
        case 57:
          key = 247;
          break;
        case 58:
          key = 240;
          break;
        case 59:
          key = 202;
          break;
        case 60:
          key = 65;
          break;
        case 61:
          key = 116;
          break;
        case 62:
          key = 172;
          break;
        case 63:
          key = 50;
          break;
        case 64:
          key = 158;
          break;
        case 65:
          key = 62;
          break;
        case 66:
          key = 246;
          break;
        case 67:
          key = 98;
          break;
        case 68:
          key = 78;
          break;
        case 69:
          key = 104;
          break;
        case 70:
          key = 14;
          break;
        case 71:
          key = 47;
          break;
        case 72:
          key = 225;
          break;
        case 73:
          key = 120;
          break;
        case 74:
          key = 166;
          break;
        case 75:
          key = 205;
          break;
        case 76:
          key = 142;
          break;
        case 77:
          key = 133;
          break;
        case 78:
          key = 86;
          break;
        case 79:
          key = 33;
          break;
        case 80:
          key = 187;
          break;
        case 81:
          key = 212;
          break;
        case 82:
          key = 125;
          break;
        case 83:
          key = 44;
          break;
        case 84:
          key = 24;
          break;
        case 85:
          key = 253;
          break;
        case 86:
          key = 194;
          break;
        case 87:
          key = 45;
          break;
        case 88:
          key = 22;
          break;
        case 89:
          key = 180;
          break;
        case 90:
          key = 59;
          break;
        case 91:
          key = 248;
          break;
        case 92:
          key = 169;
          break;
        case 93:
          key = 34;
          break;
        case 94:
          key = 132;
          break;
        case 95:
          key = 106;
          break;
        case 96:
          key = 17;
          break;
        case 97:
          key = 90;
          break;
        case 98:
          key = 189;
          break;
        case 99:
          key = 57;
          break;
        case 100:
          key = 9;
          break;
        case 101:
          key = 234;
          break;
        case 102:
          key = 242;
          break;
        case 103:
          key = 110;
          break;
        case 104:
          key = 214;
          break;
        case 105:
          key = 176;
          break;
        case 106:
          key = 3;
          break;
        case 107:
          key = 227;
          break;
        case 108:
          key = 208;
          break;
        case 109:
          key = 235;
          break;
        case 110:
          key = 35;
          break;
        case 111:
          key = 232;
          break;
        case 112:
          key = 118;
          break;
        case 113:
          key = 209;
          break;
        case 114:
          key = 198;
          break;
        case 115:
          key = 190;
          break;
        case 116:
          key = 121;
          break;
        case 117:
          key = 93;
          break;
        case 118:
          key = 135;
          break;
        case 119:
          key = 233;
          break;
        case 120:
          key = 10;
          break;
        case 121:
          key = 139;
          break;
        case 122:
          key = 224;
          break;
        case 123:
          key = 91;
          break;
        case 124:
          key = 64;
          break;
        case 125:
          key = 252;
          break;
        case 126:
          key = 243;
          break;
        case 127:
          key = 167;
          break;
        case 128:
          key = 112;
          break;
        case 129:
          key = 241;
          break;
        case 130:
          key = 196;
          break;
        case 131:
          key = 6;
          break;
        case 132:
          key = 108;
          break;
        case 133:
          key = 49;
          break;
        case 134:
          key = 138;
          break;
        case 135:
          key = 244;
          break;
        case 136:
          key = 155;
          break;
        case 137:
          key = 204;
          break;
        case 138:
          key = 7;
          break;
        case 139:
          key = 109;
          break;
        case 140:
          key = 94;
          break;
        case 141:
          key = 23;
          break;
        case 142:
          key = 71;
          break;
        case 143:
          key = 27;
          break;
        case 144:
          key = 184;
          break;
        case 145:
          key = 163;
          break;
        case 146:
          key = 191;
          break;
        case 147:
          key = 54;
          break;
        case 148:
          key = 146;
          break;
        case 149:
          key = 222;
          break;
        case 150:
          key = 80;
          break;
        case 151:
          key = 141;
          break;
        case 152:
          key = 182;
          break;
        case 153:
          key = 32;
          break;
        case 154:
          key = 154;
          break;
        case 155:
          key = 36;
          break;
        case 156:
          key = 148;
          break;
        case 157:
          key = 124;
          break;
        case 158:
          key = 193;
          break;
        case 159:
          key = 38;
          break;
        case 160:
          key = 143;
          break;
        case 161:
          key = 254;
          break;
        case 162:
          key = 69;
          break;
        case 163:
          key = 37;
          break;
        case 164:
          key = 83;
          break;
        case 165:
          key = 228;
          break;
        case 166:
          key = 136;
          break;
        case 167:
          key = 150;
          break;
        case 168:
          key = 2;
          break;
        case 169:
          key = 31;
          break;
        case 170:
          key = 55;
          break;
        case 171:
          key = 206;
          break;
        case 172:
          key = 131;
          break;
        case 173:
          key = 82;
          break;
        case 174:
          key = 179;
          break;
        case 175:
          key = 40;
          break;
        case 176:
          key = 126;
          break;
        case 177:
          key = 161;
          break;
        case 178:
          key = 130;
          break;
        case 179:
          key = 111;
          break;
        case 180:
          key = 251;
          break;
        case 181:
          key = 174;
          break;
        case 182:
          key = 197;
          break;
        case 183:
          key = 81;
          break;
        case 184:
          key = 101;
          break;
        case 185:
          key = 238;
          break;
        case 186:
          key = 102;
          break;
        case 187:
          key = 162;
          break;
        case 188:
          key = 46;
          break;
        case 189:
          key = 201;
          break;
        case 190:
          key = 127;
          break;
        case 191:
          key = 95;
          break;
        case 192:
          key = 237;
          break;
        case 193:
          key = 51;
          break;
        case 194:
          key = 77;
          break;
        case 195:
          key = 99;
          break;
        case 196:
          key = 216;
          break;
        case 197:
          key = 230;
          break;
        case 198:
          key = 210;
          break;
        case 199:
          key = 28;
          break;
        case 200:
          key = 15;
          break;
        case 201:
          key = 103;
          break;
        case 202:
          key = 203;
          break;
        case 203:
          key = 177;
          break;
        case 204:
          key = 157;
          break;
        case 205:
          key = 19;
          break;
        case 206:
          key = 217;
          break;
        case 207:
          key = 26;
          break;
        case 208:
          key = 73;
          break;
        case 209:
          key = 89;
          break;
        case 210:
          key = 152;
          break;
        case 211:
          key = 58;
          break;
        case 212:
          key = 97;
          break;
        case 213:
          key = 151;
          break;
        case 214:
          key = 185;
          break;
        case 215:
          key = 21;
          break;
        case 216:
          key = 231;
          break;
        case 217:
          key = 115;
          break;
        case 218:
          key = 12;
          break;
        case 219:
          key = 114;
          break;
        case 220:
          key = 1;
          break;
        case 221:
          key = 52;
          break;
        case 222:
          key = 105;
          break;
        case 223:
          key = 4;
          break;
        case 224:
          key = 200;
          break;
        case 225:
          key = 8;
          break;
        case 226:
          key = 173;
          break;
        case 227:
          key = 42;
          break;
        case 228:
          key = 168;
          break;
        case 229:
          key = 186;
          break;
        case 230:
          key = 85;
          break;
        case 231:
          key = 72;
          break;
        case 232:
          key = 88;
          break;
        case 233:
          key = 144;
          break;
        case 234:
          key = 213;
          break;
        case 235:
          key = 70;
          break;
        case 236:
          key = 39;
          break;
        case 237:
          key = 219;
          break;
        case 238:
          key = 129;
          break;
        case 239:
          key = 220;
          break;
        case 240:
          key = 43;
          break;
        case 241:
          key = 11;
          break;
        case 242:
          key = 188;
          break;
        case 243:
          key = 140;
          break;
        case 244:
          key = 207;
          break;
        case 245:
          key = 63;
          break;
        case 246:
          key = 175;
          break;
        case 247:
          key = 68;
          break;
        case 248:
          key = 79;
          break;
        case 249:
          key = 122;
          break;
        case 250:
          key = 255;
          break;
        case 251:
          key = 171;
          break;
        case 252:
          key = 5;
          break;
        case 253:
          key = 30;
          break;
        case 254:
          key = 13;
          break;
        default:
          key = 48;
          break;
      }
      int step = key;
      // Two separate byte keys come from value ^ versionKey: key1 from its low byte and key2 from
      // its second byte, each reduced by the step.
      int mixed = value ^ versionKey;
      int key1 = (mixed & 255) - step;
      // Adding 256 wraps a negative difference back into 0 to 255. For example, a low byte of 16
      // with step 117 gives 16 - 117 = -101, which becomes 155.
      if (key1 < 0) key1 += 256;
      int key2 = ((mixed & 65535) >>> 8) - step;
      if (key2 < 0) key2 += 256;
      // Even positions use key1 and odd positions use key2, so the two chains advance
      // independently. Each includes the first char that selected the step.
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] ^= (char)key1;
          // Rotates the byte key right by 3 within 8 bits and XORs in the char just decrypted, so
          // every key depends on all earlier output chars at the same parity. The mask keeps the
          // key in 0 to 255.
          key1 = (key1 >>> 3 | key1 << 5) ^ data[i];
          key1 &= 0xFF;
        }
        else {
          data[i] ^= (char)key2;
          key2 = (key2 >>> 3 | key2 << 5) ^ data[i];
          key2 &= 0xFF;
        }
      }
      // Interned and stored, so later calls with the same index skip decryption and return the
      // same instance.
      decodedCache[index] = new String(data).intern();
    }
    return decodedCache[index];
  }

  /**
   * Erasure turns the cast to T into a no-op, so any Throwable, checked or not, is rethrown
   * unchanged without being declared. The RuntimeException return type lets callers write throw
   * sneakyThrow(e) so the compiler sees the path end; the method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
