/*
 * Shows one of several dialogs for a ComponentContext: a list dialog (RemoteSessionDialog), a
 * built wrapper (OnboardingDialog) or an InfoDialog followed by the list dialog, chosen from a
 * remote service's availability, a pending-state check and a prompt check. Almost every call goes
 * through ReflectionAccessor, which supplies a Method or Field for a long id plus the caller's key
 * and builds argument arrays; each method XORs its key with constants to derive the keys it passes
 * on. The sign of the key and FeatureFlags.isActive() together pick which branches run. Text comes
 * from a static table filled once at class load and expanded on demand by decodeString. Reflective
 * failures are unwrapped to their cause and passed out unchanged through rethrow.
 */
package com.intellij.ide.dialogs;

import com.intellij.common.callback.ActionCallback2;
import com.intellij.ide.remote.AbstractRemoteService;
import com.intellij.ide.remote.ComponentModel;
import com.intellij.ide.consent.storage.EventContext;
import com.intellij.ide.about.ActionTarget;
import com.intellij.ide.about.DialogContent;
import com.intellij.ide.about.DialogFactory;
import com.intellij.ide.about.ReflectiveCallFactory;
import com.intellij.ide.proxy.reflect.ReflectiveProxy;
import com.intellij.ide.about.TreeNode;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Its only instance state is model; showDialog is the entry point, and the private helpers are
 * reached reflectively or directly from it.
 */
public class DialogLauncher implements ActionHandler {
  /**
   * 800 by 540 in unscaled pixels; unlike the sizes in createWrapper, it is not passed through
   * JBUI.scale here.
   */
  private static final Dimension DEFAULT_SIZE = new Dimension(800, 540);
  /**
   * Posts each command to the Swing event dispatch thread with invokeLater, so the command runs
   * later, after pending events, and never on the calling thread.
   */
  private static final Executor EDT_EXECUTOR = command -> SwingUtilities.invokeLater(command);

  /**
   * Built once in the constructor around an Executor read reflectively from a static field, and
   * read back reflectively by createWrapper and createListDialog.
   */
  private final ReflectiveCallFactory model;

  /**
   * Twelve packed entries produced by the static initializer, indexed by the slot that
   * decodeString computes.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; each slot stays null until decodeString first expands that
   * entry, and later calls reuse the stored string.
   */
  private static final String[] decodedStrings;

  // Unpacks the obfuscated string table.
  static {
    // The array holds at most twelve entries; count is the next free slot and grows by one per
    // segment across both packed blocks.
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // '!' is char 33, so the first segment is 33 chars long; each later length is read from the
    // char that follows the previous segment.
    int segmentLength = '!';
    int position = -1;
    int mask = 81;
    boolean lastBlock = false;
    while (true) {
      // Trace of the layout: position goes from -1 to 0, chars 0..32 are taken, position becomes
      // 33, the char at 33 gives the next length, and the next pass starts at 34.
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        // The salt cycles with a period of seven, so index 7 reuses the salt of index 0, index 8
        // that of index 1, and so on.
        int salt = switch (index % 7) {
          case 0 -> 107;
          case 1 -> 70;
          case 2 -> 19;
          case 3 -> 5;
          case 4 -> 68;
          case 5 -> 53;
          default -> 13;
        };
        // Each char is XORed with the current block's mask combined with the salt for its
        // position; XOR is its own inverse, so the same step both packs and unpacks.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // When the current block runs out, the first pass loads the second block; the pass after
      // that, with lastBlock set, leaves the loop.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u0017';
      position = -1;
      mask = 60;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[12];
  }

  /**
   * The final field model must be set or the constructor must throw; any failure in the reflective
   * read or in ReflectiveCallFactory's constructor goes out unchanged through rethrow.
   */
  public DialogLauncher() {
    try {
      long key = 96841156225480L;
      // get(null) reads a static field, so no instance is needed to obtain the Executor.
      this.model = new ReflectiveCallFactory((Executor) ReflectionAccessor.field(7734813563717974808L, key).get(null));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void showDialog(long key, ComponentContext context) {
    try {
      // Each step uses its own derived key, made by XORing the caller's key with a fixed constant;
      // the reflective lookups themselves take the unmodified key.
      long serviceKey = key ^ 0x73b295b1d621L;
      long availabilityKey = key ^ 0x5ae04c5cb854L;
      long listDialogKey = key ^ 0x282460119b2bL;
      long promptKey = key ^ 0x4d4f80124562L;
      long stateKey = key ^ 0x399db8281760L;
      long fallbackKey = key ^ 0x4e635aee7d05L;
      // A 64-bit key is split into its top 16 bits (char), middle 32 bits and low 16 bits; for
      // 0x0001_00000002_0003 this yields 1, 2 and 3, the same layout asTreeNode reassembles.
      int fallbackChar = (int) (fallbackKey >>> 48);
      int fallbackHigh = (int) (fallbackKey << 16 >>> 32);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      long pendingKey = key ^ 0x31aba0002270L;
      long wrapperKey = key ^ 0x76ca4b973358L;
      long entryKey = key ^ 0x2c88ed5d0c39L;
      int entryChar = (int) (entryKey >>> 48);
      int entryHigh = (int) (entryKey << 16 >>> 32);
      int entryLow = (int) (entryKey << 48 >>> 48);
      long confirmKey = key ^ 0x33db73717a43L;
      long messageKey = key ^ 0x3e52d157a644L;
      int messageChar = (int) (messageKey >>> 48);
      int messageHigh = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long infoKey = key ^ 0xbfb1c6ba470L;
      boolean flag = FeatureFlags.isActive();

      // Looks up the service through a static call, then asks that service whether it is
      // available; the availability result steers every branch below.
      Object[] args = ReflectionAccessor.arguments(serviceKey);
      Method method = ReflectionAccessor.method(-683076854549910437L, key);
      AbstractRemoteService service;
      try {
        service = (AbstractRemoteService) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // A reflective call wraps anything the target throws in InvocationTargetException;
        // rethrowing the target makes callers see the original exception, and the outer catch
        // passes it on without wrapping.
        throw e.getTargetException();
      }

      // Set only on the key < 0 path, so the finally block writes true without making the prompt
      // check again.
      boolean resetWithoutCheck = false;
      try {
        args = ReflectionAccessor.arguments(availabilityKey);
        method = ReflectionAccessor.method(-675862760412149839L, key);
        boolean available;
        try {
          available = (Boolean) method.invoke(service, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a positive key and the flag off, an available service goes straight to the list
        // dialog (a method on this taking key then context, the parameter order of
        // createListDialog); otherwise availability is recomputed by a static call.
        if (key > 0L && !flag) {
          if (available) {
            args = ReflectionAccessor.arguments(listDialogKey, context);
            method = ReflectionAccessor.method(-757913222947755985L, key);
            DialogWrapper wrapper;
            try {
              wrapper = (DialogWrapper) method.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            wrapper.show();
            return;
          }
          args = ReflectionAccessor.arguments((char) fallbackChar, fallbackHigh, fallbackLow);
          method = ReflectionAccessor.method(-758711474804099130L, key);
          try {
            available = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // The entry selector defaults to the top 16 bits of entryKey and is overridden with 0 only
        // when the key is not positive on the available path.
        int entrySelector = (char) entryChar;
        if (!flag) {
          if (available) {
            if (key <= 0L) {
              entrySelector = 0;
            } else {
              // Static check taking key then context, the shape of hasPendingState; when it
              // reports false, the wrapper dialog (context then key, the shape of createWrapper)
              // is shown and the method returns.
              args = ReflectionAccessor.arguments(pendingKey, context);
              method = ReflectionAccessor.method(-757793484077181821L, key);
              try {
                available = (Boolean) method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!available) {
                args = ReflectionAccessor.arguments(context, wrapperKey);
                method = ReflectionAccessor.method(-758234916586881005L, key);
                DialogWrapper wrapper;
                try {
                  wrapper = (DialogWrapper) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                wrapper.show();
                return;
              }
            }
          }
        } else if (!available) {
          args = ReflectionAccessor.arguments(context, wrapperKey);
          method = ReflectionAccessor.method(-758234916586881005L, key);
          DialogWrapper wrapper;
          try {
            wrapper = (DialogWrapper) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          wrapper.show();
          return;
        }

        // Every path that reaches this line fetches the entry from context before the prompt
        // logic, which needs it for the confirm step.
        args = ReflectionAccessor.arguments((char) entrySelector, entryHigh, entryLow);
        method = ReflectionAccessor.method(-716948373682513020L, key);
        EventContext entry;
        try {
          entry = (EventContext) method.invoke(context, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A negative key stops here; the return still runs the finally block, which then writes
        // true.
        if (key < 0L) {
          resetWithoutCheck = true;
          return;
        }
        if (!flag) {
          // Static check taking context then key, the shape of needsPrompt; only when it is false
          // are the confirm step and the optional InfoDialog reached.
          args = ReflectionAccessor.arguments(context, promptKey);
          method = ReflectionAccessor.method(-757833826566494026L, key);
          boolean prompted;
          try {
            prompted = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!prompted) {
            // The confirm result is a Boolean that is unboxed in the if; only a true result
            // fetches the message and shows the InfoDialog.
            args = ReflectionAccessor.arguments(entry, confirmKey);
            method = ReflectionAccessor.method(-758604580037996124L, key);
            Boolean confirmed;
            try {
              confirmed = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (confirmed) {
              args = ReflectionAccessor.arguments((char) messageChar, entry, messageHigh, messageLow);
              method = ReflectionAccessor.method(-727636447424829695L, key);
              String message;
              try {
                message = (String) method.invoke(context, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The InfoDialog is shown before the list dialog below, so with a blocking show the
              // user sees the message first.
              new InfoDialog(message, infoKey).show();
            }
          }
          // On the flag-off path the list dialog is shown whether or not the prompt branch ran.
          args = ReflectionAccessor.arguments(listDialogKey, context);
          method = ReflectionAccessor.method(-757913222947755985L, key);
          DialogWrapper wrapper;
          try {
            wrapper = (DialogWrapper) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          wrapper.show();
        }
      } finally {
        // The prompt state is written back even when showing a dialog fails.
        boolean value;
        // The finally block runs after each early return as well, so the state is written after
        // any dialog's show() returns or throws; an exception thrown here replaces one already in
        // flight.
        if (resetWithoutCheck) {
          value = true;
        } else {
          args = ReflectionAccessor.arguments(context, promptKey);
          method = ReflectionAccessor.method(-757833826566494026L, key);
          try {
            value = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!flag) {
            // With the flag off, the stored value is the negation of the prompt check; for
            // example, a check returning false stores true.
            value = !value;
          }
        }
        // The value and stateKey go to a method on context, so the written state belongs to that
        // context.
        args = ReflectionAccessor.arguments(value, stateKey);
        method = ReflectionAccessor.method(-757994665985471775L, key);
        try {
          method.invoke(context, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      // Passes any Throwable, checked ones included, to the caller without wrapping.
      throw rethrow(t);
    }
  }

  /**
   * Builds an OnboardingDialog from a factory that model-side code returns for a selection read
   * from context; the key sign and the flag decide whether and how it is sized.
   */
  @NotNull
  private DialogWrapper createWrapper(ComponentContext context, long key) {
    try {
      long selectorKey = key ^ 0x5a42a6ca3f61L;
      int selectorChar = (int) (selectorKey >>> 48);
      int selectorHigh = (int) (selectorKey << 16 >>> 32);
      int selectorLow = (int) (selectorKey << 48 >>> 48);
      long factoryKey = key ^ 0x348b781a1655L;
      long dialogKey = key ^ 0x4dbdf20f485cL;
      boolean flag = FeatureFlags.isActive();
      // The field is read from this, so it is an instance field; the result is the receiver of the
      // factory call below.
      Object callFactory = ReflectionAccessor.field(-4169798674820476886L, key).get(this);
      Object[] args = ReflectionAccessor.arguments((char) selectorChar, selectorHigh, selectorLow);
      Method method = ReflectionAccessor.method(-4227589726031632164L, key);
      Object selection;
      try {
        // The selection comes from a call on context with the split selector key and is passed,
        // together with context, to the factory call.
        selection = method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionAccessor.arguments(factoryKey, context, selection);
      method = ReflectionAccessor.method(-4169734613189685223L, key);
      DialogFactory dialogContentFactory;
      try {
        dialogContentFactory = (DialogFactory) method.invoke(callFactory, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OnboardingDialog dialog = new OnboardingDialog(dialogKey, dialogContentFactory, context);
      // A key that is zero or negative returns the dialog at its default size, before any scaling.
      if (key <= 0L) {
        return dialog;
      }
      // JBUI.scale applies the IDE's UI scale factor, so at a scale of 2 this gives 1440.
      int dialogSize = JBUI.scale(720);
      if (!flag) {
        // With the flag off the dialog gets a scaled 720 by 562 size and is returned here.
        dialog.setSize(dialogSize, JBUI.scale(562));
        if (dialog != null) {
          return dialog;
        }
        dialogSize = 0;
      }
      // With the flag on, the scaled width is passed to a static call instead of to setSize, and
      // the dialog keeps the size it was built with.
      args = ReflectionAccessor.arguments(dialogSize);
      method = ReflectionAccessor.method(-4169850537753880766L, key);
      try {
        method.invoke(null, args);
        return dialog;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Collects up to two values from context into a list, builds dialog content from that list, and
   * returns a RemoteSessionDialog that is at least as large as a static Dimension.
   */
  @NotNull
  private DialogWrapper createListDialog(long key, ComponentContext context) {
    try {
      long entryKey = key ^ 0x4ac8d4c9712L;
      int entryChar = (int) (entryKey >>> 48);
      int entryHigh = (int) (entryKey << 16 >>> 32);
      int entryLow = (int) (entryKey << 48 >>> 48);
      long responseKey = key ^ 0x729a924a56a0L;
      long contentKey = key ^ 0x43faec6f932cL;
      long dialogKey = key ^ 0x432943f640a8L;
      // isEnabled is a different flag from the isActive used elsewhere; it alone decides whether
      // the list is filled and whether the dialog is made modal.
      boolean enabled = FeatureFlags.isEnabled();
      // Starts empty; with the flag off it reaches the content factory empty.
      ArrayList committedResponsesSnapshotList = new ArrayList<>();
      Object[] args = ReflectionAccessor.arguments((char) entryChar, entryHigh, entryLow);
      Method method = ReflectionAccessor.method(7865478908077768879L, key);
      EventContext availableVersion;
      try {
        availableVersion = (EventContext) method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (enabled) {
        // A null entry is skipped, so the list then holds only the response fetched below.
        if (availableVersion != null) {
          args = ReflectionAccessor.arguments(availableVersion);
          method = ReflectionAccessor.method(7902473173110453341L, key);
          try {
            method.invoke(committedResponsesSnapshotList, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The response is fetched and added even when the entry above was null.
        args = ReflectionAccessor.arguments(responseKey);
        method = ReflectionAccessor.method(7871830840914858471L, key);
        Object response;
        try {
          response = method.invoke(context, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionAccessor.arguments(response);
        method = ReflectionAccessor.method(7854909836265269762L, key);
        try {
          method.invoke(committedResponsesSnapshotList, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Read from this, like the field in createWrapper; receiver of the content factory call.
      Object callFactory = ReflectionAccessor.field(7949619549608409177L, key).get(this);
      args = ReflectionAccessor.arguments(contentKey, context, committedResponsesSnapshotList);
      method = ReflectionAccessor.method(7949740182213074442L, key);
      DialogContent dialogContent;
      try {
        dialogContent = (DialogContent) method.invoke(callFactory, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      RemoteSessionDialog dialog = new RemoteSessionDialog(dialogKey, dialogContent, context);

      // pack() first sizes the dialog to its content, then each dimension is raised to at least
      // the static Dimension's; for example, packed 600 by 700 against 800 by 540 gives 800 by
      // 700.
      dialog.pack();
      Dimension currentSize = dialog.getSize();
      dialog.setSize(
        Math.max(currentSize.width, ((Dimension) ReflectionAccessor.field(7949805871917622609L, key).get(null)).width),
        Math.max(currentSize.height, ((Dimension) ReflectionAccessor.field(7949805871917622609L, key).get(null)).height));

      // A negative key returns the dialog without the modal setting or the static call.
      if (key < 0L) {
        return dialog;
      }
      if (enabled) {
        // Modal is set only when isEnabled is on; that path returns here.
        dialog.setModal(true);
        if (dialog != null) {
          return dialog;
        }
      }
      // Reached only with isEnabled off and a non-negative key; a static call with the int 1 runs
      // before the dialog is returned.
      args = ReflectionAccessor.arguments(1);
      method = ReflectionAccessor.method(7949673481098231601L, key);
      try {
        method.invoke(null, args);
        return dialog;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Walks context to an entry, then a ComponentModel, then an ActionCallback2, then a Boolean;
   * missing links end the walk early, and the key sign decides which lookups run.
   */
  private static boolean needsPrompt(ComponentContext context, long key) {
    try {
      long entryKey = key ^ 0x61c76d4f495bL;
      int entryChar = (int) (entryKey >>> 48);
      int entryHigh = (int) (entryKey << 16 >>> 32);
      int entryLow = (int) (entryKey << 48 >>> 48);
      long modelKey = key ^ 0x7a510cd839e4L;
      long callbackKey = key ^ 0x4a2a47329281L;
      int callbackChar = (int) (callbackKey >>> 48);
      int callbackHigh = (int) (callbackKey << 16 >>> 32);
      int callbackLow = (int) (callbackKey << 48 >>> 48);
      long resultKey = key ^ 0xac166e08b52L;
      boolean flag = FeatureFlags.isActive();
      Object[] args = ReflectionAccessor.arguments((char) entryChar, entryHigh, entryLow);
      Method method = ReflectionAccessor.method(-5517281113224093978L, key);
      EventContext availableVersion;
      try {
        availableVersion = (EventContext) method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object found = availableVersion;
      // For a non-negative key, a missing entry returns true at once; otherwise the entry is
      // replaced by the model looked up through context.
      if (key >= 0L) {
        if (availableVersion == null) {
          return true;
        }
        args = ReflectionAccessor.arguments(availableVersion, modelKey);
        method = ReflectionAccessor.method(-5517958042411609587L, key);
        try {
          found = method.invoke(context, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ComponentModel componentModel = (ComponentModel) found;

      // The callback selector is 1 or 0 from the flag only for a negative key; for a non-negative
      // key it is the top 16 bits of callbackKey.
      int selector = flag ? 1 : 0;
      if (key >= 0L) {
        // With the flag off, a missing model counts as needing a prompt and returns true.
        if (!flag && componentModel == null) {
          return true;
        }
        selector = (char) callbackChar;
      }
      args = ReflectionAccessor.arguments((char) selector, callbackHigh, callbackLow);
      method = ReflectionAccessor.method(-5479414687354730869L, key);
      ActionCallback2 callbackVersion;
      try {
        callbackVersion = (ActionCallback2) method.invoke(componentModel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object result = callbackVersion;
      // For a positive key, a missing callback returns false (flag off), and otherwise its Boolean
      // result is fetched with resultKey.
      if (key > 0L) {
        if (!flag && callbackVersion == null) {
          return false;
        }
        args = ReflectionAccessor.arguments(resultKey);
        method = ReflectionAccessor.method(-5479676861017314057L, key);
        try {
          result = method.invoke(callbackVersion, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean value = (Boolean) result;
      // With the flag on the result is returned as is; with it off it is inverted, so a
      // Boolean.TRUE result returns false.
      if (flag) {
        return value;
      }
      return !value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns true exactly when the final lookup yields a non-null ActionCallback2; the key sign
   * decides whether the static callback lookup runs.
   */
  private static boolean hasPendingState(@NotNull long key, @NotNull ComponentContext context) {
    try {
      long entryKey = key ^ 0x1d234d5d2e49L;
      int entryChar = (int) (entryKey >>> 48);
      int entryHigh = (int) (entryKey << 16 >>> 32);
      int entryLow = (int) (entryKey << 48 >>> 48);
      long callbackKey = key ^ 0x6335f2023c45L;
      boolean flag = FeatureFlags.isActive();
      Object[] args;
      Method method;
      // With the flag off and a null context, a static method runs with the int 2 before any call
      // on context; throwFormatted treats kind 2 as its IllegalArgumentException case.
      if (!flag && context == null) {
        args = ReflectionAccessor.arguments(2);
        method = ReflectionAccessor.method(-2951563756915505558L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      args = ReflectionAccessor.arguments((char) entryChar, entryHigh, entryLow);
      method = ReflectionAccessor.method(-3135399333523080716L, key);
      EventContext availableVersion;
      try {
        availableVersion = (EventContext) method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object found = availableVersion;
      // For a positive key, a missing entry returns false (flag off); otherwise a static lookup
      // taking the entry, callbackKey and context replaces it.
      if (key > 0L) {
        if (!flag && availableVersion == null) {
          return false;
        }
        args = ReflectionAccessor.arguments(found, callbackKey, context);
        method = ReflectionAccessor.method(-2951380156610551797L, key);
        try {
          found = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ActionCallback2 actionCallback2 = (ActionCallback2) found;

      // Only non-nullness matters here; the callback object is not otherwise used.
      if (actionCallback2 != null) return true;

      return false;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shows a two-button message with text built from four table strings and returns true only if
   * the user picks the first button.
   */
  private static boolean confirmExit(Component parent, long key) {
    try {
      long formatKey = key ^ 0x3b02da52d25L;
      // The full product name is the one format argument for the message body; title and button
      // labels get an empty argument array.
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();

      // The same static method formats each of the four strings, taking a table entry, formatKey
      // and the argument array; the table entries come from constant expressions combined with the
      // low 32 bits of key.
      Object[] args = ReflectionAccessor.arguments(decodeString(-1634049690 - 14479, 1634049690 + 8820, (int) key), formatKey,
                                                   new Object[]{fullProductName});
      Method method = ReflectionAccessor.method(4399255294775581583L, key);
      String responseText;
      try {
        responseText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionAccessor.arguments(decodeString(-1634049690 - 14480, -1634049690 - 20947, (int) key), formatKey,
                                          new Object[0]);
      method = ReflectionAccessor.method(4399255294775581583L, key);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionAccessor.arguments(decodeString(-1634049690 - 14481, -1634049690 - 3193, (int) key), formatKey,
                                          new Object[0]);
      method = ReflectionAccessor.method(4399255294775581583L, key);
      String yes;
      try {
        yes = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionAccessor.arguments(decodeString(-1634049690 - 14482, 1634049690 + 22506, (int) key), formatKey,
                                          new Object[0]);
      method = ReflectionAccessor.method(4399255294775581583L, key);
      String no;
      try {
        no = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // No is the default button, so pressing Enter chooses it; any result other than the yes
      // label, including a closed dialog, yields false.
      return yes.equals(new MessageDialogBuilder.Message(title, responseText).buttons(new String[]{yes, no}).defaultButton(no)
                          .show(null, parent));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reassembles a 64-bit key from its three parts, then asks a ReflectiveProxy event for a
   * TreeNode using a derived key split the same way.
   */
  @Nullable
  private static TreeNode asTreeNode(char keyChar, ActionTarget event, int keyHigh, int keyLow) {
    try {
      // The casts to long sign-extend, but the shifts clear those bits: the high part ends up in
      // bits 47..16 and only the low 16 bits of keyLow remain, giving back the value that the
      // split form produced.
      long key = (long) keyChar << 48 | (long) keyHigh << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long nodeKey = key ^ 0x2b2e6fd86806L;
      int nodeChar = (int) (nodeKey >>> 48);
      int nodeHigh = (int) (nodeKey << 16 >>> 32);
      int nodeLow = (int) (nodeKey << 48 >>> 48);
      boolean flag = FeatureFlags.isActive();
      // With the flag off, a non-proxy event (null included, since instanceof is false for null)
      // returns null without a reflective call.
      if (!flag && !(event instanceof ReflectiveProxy)) {
        return null;
      }
      ReflectiveProxy proxy = (ReflectiveProxy) event;
      Object[] args = ReflectionAccessor.arguments((char) nodeChar, nodeHigh, nodeLow);
      Method method = ReflectionAccessor.method(-3409399424284200141L, key);
      try {
        return (TreeNode) method.invoke(proxy, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a message from table strings with String.format and throws it; every path ends in a
   * throw, so it never returns normally.
   */
  private static void throwFormatted(int kind) {
    long seed = 101013884112661L;
    boolean flag = FeatureFlags.isActive();
    String errorMsg;
    if (kind == 2) {
      errorMsg = decodeString(548265810 + 15432, 548265810 + (char) -26678, (int) seed);
    } else {
      errorMsg = decodeString(548265810 + 15433, 548265810 + (char) -30297, (int) seed);
    }
    // The array size is kind when the flag is on; with it off, kind 2 gets three slots and any
    // other kind gets two.
    int size;
    if (flag) {
      size = kind;
    } else if (kind == 2) {
      size = 3;
    } else {
      size = 2;
    }
    Object[] args = new Object[size];
    // With the flag off, slot 0 is filled, with a different table entry for kind 2 than for other
    // kinds.
    if (!flag) {
      if (kind == 2) {
        args[0] = decodeString(548265810 + 15430, -548265810 - 15222, (int) seed);
      } else {
        args[0] = decodeString(548265810 + 15431, 548265810 + 27001, (int) seed);
      }
    }
    // Slot 1 depends on kind; when the flag is on, later assignments overwrite earlier ones, so
    // the last assignment in each case wins.
    switch (kind) {
      case 1:
        args[1] = decodeString(548265810 + 15428, 548265810 + 21265, (int) seed);
        if (flag) {
          args[1] = decodeString(548265810 + 15427, 548265810 + (char) -31585, (int) seed);
        }
        break;
      case 2:
        args[1] = decodeString(548265810 + 15427, 548265810 + (char) -31585, (int) seed);
        break;
      default:
        args[1] = decodeString(548265810 + 15429, 548265810 + (char) -27539, (int) seed);
        if (flag) {
          args[1] = decodeString(548265810 + 15428, 548265810 + 21265, (int) seed);
          args[1] = decodeString(548265810 + 15427, 548265810 + (char) -31585, (int) seed);
        }
        break;
    }
    // Slot 2 is filled only for kind 2 or with the flag on; with the flag off and kind 1, the
    // message is formatted from two arguments.
    if (kind == 2 || flag) {
      args[2] = decodeString(548265810 + 15426, 548265810 + 19953, (int) seed);
    }
    errorMsg = String.format(errorMsg, args);
    // Kind 2 raises IllegalArgumentException; every other kind raises IllegalStateException.
    if (kind == 2) {
      throw new IllegalArgumentException(errorMsg);
    }
    throw new IllegalStateException(errorMsg);
  }

  /**
   * Returns its argument as is, with no wrapping or inspection.
   */
  private static IllegalStateException unwrap(IllegalStateException e) {
    return e;
  }

  // Decodes an entry of the string table and caches it.
  private static String decodeString(int index, int key, int seed) {
    // Only the low 16 bits of index ^ seed ^ 0x148a form the slot, and the slot must fall within
    // the twelve table entries.
    int slot = (index ^ seed ^ 0x148a) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] charHolder = encodedStrings[slot].toCharArray();

      // The low 8 bits of the entry's first char select an offset from a fixed table of 256 cases,
      // with 255 handled by default; the first char is read before the loop below changes it.
      int offset = switch (charHolder[0] & 0xff) {
        case 0 -> 135;
        case 1 -> 175;
        case 2 -> 130;
        case 3 -> 80;
        case 4 -> 242;
        case 5 -> 4;
        case 6 -> 153;
        case 7 -> 69;
        case 8 -> 89;
        case 9 -> 224;
        case 10 -> 28;
        case 11 -> 143;
        case 12 -> 87;
        case 13 -> 66;
        case 14 -> 210;
        case 15 -> 141;
        case 16 -> 191;
        case 17 -> 227;
        case 18 -> 196;
        case 19 -> 193;
        case 20 -> 208;
        case 21 -> 229;
        case 22 -> 236;
        case 23 -> 165;
        case 24 -> 182;
        case 25 -> 146;
        case 26 -> 44;
        case 27 -> 217;
        case 28 -> 101;
        case 29 -> 206;
        case 30 -> 249;
        case 31 -> 255;
        case 32 -> 35;
        case 33 -> 239;
        case 34 -> 86;
        case 35 -> 150;
        case 36 -> 61;
        case 37 -> 240;
        case 38 -> 231;
        case 39 -> 113;
        case 40 -> 29;
        case 41 -> 205;
        case 42 -> 149;
        case 43 -> 16;
        case 44 -> 254;
        case 45 -> 144;
        case 46 -> 112;
        case 47 -> 99;
        case 48 -> 22;
        case 49 -> 90;
        case 50 -> 56;
        case 51 -> 189;
        case 52 -> 95;
        case 53 -> 190;
        case 54 -> 57;
        case 55 -> 40;
        case 56 -> 70;
        case 57 -> 34;
        case 58 -> 243;
        case 59 -> 55;
        case 60 -> 51;
        case 61 -> 47;
        case 62 -> 225;
        case 63 -> 136;
        case 64 -> 46;
        case 65 -> 26;
        case 66 -> 230;
        case 67 -> 45;
        case 68 -> 192;
        case 69 -> 84;
        case 70 -> 140;
        case 71 -> 20;
        case 72 -> 124;
        case 73 -> 128;
        case 74 -> 200;
        case 75 -> 187;
        case 76 -> 0;
        case 77 -> 223;
        case 78 -> 59;
        case 79 -> 126;
        case 80 -> 65;
        case 81 -> 125;
        case 82 -> 167;
        case 83 -> 237;
        case 84 -> 58;
        case 85 -> 170;
        case 86 -> 107;
        case 87 -> 53;
        case 88 -> 12;
        case 89 -> 72;
        case 90 -> 218;
        case 91 -> 137;
        case 92 -> 17;
        case 93 -> 96;
        case 94 -> 119;
        case 95 -> 147;
        case 96 -> 228;
        case 97 -> 39;
        case 98 -> 88;
        case 99 -> 32;
        case 100 -> 50;
        case 101 -> 171;
        case 102 -> 105;
        case 103 -> 219;
        case 104 -> 103;
        case 105 -> 31;
        case 106 -> 60;
        case 107 -> 13;
        case 108 -> 184;
        case 109 -> 252;
        case 110 -> 71;
        case 111 -> 21;
        case 112 -> 163;
        case 113 -> 198;
        case 114 -> 127;
        case 115 -> 68;
        case 116 -> 158;
        case 117 -> 247;
        case 118 -> 100;
        case 119 -> 8;
        case 120 -> 129;
        case 121 -> 24;
        case 122 -> 93;
        case 123 -> 148;
        case 124 -> 234;
        case 125 -> 183;
        case 126 -> 246;
        case 127 -> 166;
        case 128 -> 226;
        case 129 -> 209;
        case 130 -> 102;
        case 131 -> 250;
        case 132 -> 15;
        case 133 -> 27;
        case 134 -> 36;
        case 135 -> 5;
        case 136 -> 177;
        case 137 -> 138;
        case 138 -> 62;
        case 139 -> 23;
        case 140 -> 214;
        case 141 -> 233;
        case 142 -> 197;
        case 143 -> 176;
        case 144 -> 98;
        case 145 -> 244;
        case 146 -> 201;
        case 147 -> 220;
        case 148 -> 238;
        case 149 -> 186;
        case 150 -> 199;
        case 151 -> 37;
        case 152 -> 221;
        case 153 -> 117;
        case 154 -> 241;
        case 155 -> 64;
        case 156 -> 164;
        case 157 -> 155;
        case 158 -> 169;
        case 159 -> 161;
        case 160 -> 109;
        case 161 -> 120;
        case 162 -> 48;
        case 163 -> 43;
        case 164 -> 131;
        case 165 -> 49;
        case 166 -> 202;
        case 167 -> 81;
        case 168 -> 115;
        case 169 -> 173;
        case 170 -> 42;
        case 171 -> 111;
        case 172 -> 85;
        case 173 -> 212;
        case 174 -> 76;
        case 175 -> 168;
        case 176 -> 9;
        case 177 -> 79;
        case 178 -> 6;
        case 179 -> 14;
        case 180 -> 235;
        case 181 -> 38;
        case 182 -> 33;
        case 183 -> 203;
        case 184 -> 25;
        case 185 -> 157;
        case 186 -> 30;
        case 187 -> 156;
        case 188 -> 222;
        case 189 -> 232;
        case 190 -> 94;
        case 191 -> 10;
        case 192 -> 108;
        case 193 -> 133;
        case 194 -> 154;
        case 195 -> 253;
        case 196 -> 132;
        case 197 -> 104;
        case 198 -> 97;
        case 199 -> 1;
        case 200 -> 248;
        case 201 -> 118;
        case 202 -> 7;
        case 203 -> 145;
        case 204 -> 82;
        case 205 -> 2;
        case 206 -> 67;
        case 207 -> 207;
        case 208 -> 63;
        case 209 -> 188;
        case 210 -> 11;
        case 211 -> 213;
        case 212 -> 83;
        case 213 -> 110;
        case 214 -> 54;
        case 215 -> 152;
        case 216 -> 179;
        case 217 -> 251;
        case 218 -> 215;
        case 219 -> 75;
        case 220 -> 216;
        case 221 -> 139;
        case 222 -> 195;
        case 223 -> 41;
        case 224 -> 18;
        case 225 -> 74;
        case 226 -> 162;
        case 227 -> 3;
        case 228 -> 245;
        case 229 -> 91;
        case 230 -> 194;
        case 231 -> 178;
        case 232 -> 78;
        case 233 -> 114;
        case 234 -> 204;
        case 235 -> 73;
        case 236 -> 123;
        case 237 -> 116;
        case 238 -> 180;
        case 239 -> 122;
        case 240 -> 19;
        case 241 -> 121;
        case 242 -> 142;
        case 243 -> 172;
        case 244 -> 185;
        case 245 -> 151;
        case 246 -> 159;
        case 247 -> 174;
        case 248 -> 106;
        case 249 -> 134;
        case 250 -> 181;
        case 251 -> 211;
        case 252 -> 92;
        case 253 -> 160;
        case 254 -> 52;
        default -> 77;
      };
      // i1 and i2 come from the low and second bytes of key ^ seed, each reduced by the offset and
      // wrapped into 0..255; for example, a byte of 10 with offset 20 gives -10 + 256 = 246.
      int mixed = key ^ seed;
      int i1 = (mixed & 0xff) - offset;
      if (i1 < 0) {
        i1 += 256;
      }
      int i2 = ((mixed & 0xffff) >>> 8) - offset;
      if (i2 < 0) {
        i2 += 256;
      }
      // Even positions use i1 and odd positions use i2, so the two streams advance independently,
      // and the whole entry, first char included, is rewritten.
      for (int i3 = 0; i3 < charHolder.length; i3++) {
        if (i3 % 2 == 0) {
          charHolder[i3] = (char) (charHolder[i3] ^ i1);
          // Each key byte is rotated right by 3 within 8 bits and mixed with the char just
          // produced, so every step depends on the previous output and the chars must be processed
          // in order; for example, 6 rotates to 192.
          i1 = ((i1 >>> 3 | i1 << 5) ^ charHolder[i3]) & 0xff;
        } else {
          charHolder[i3] = (char) (charHolder[i3] ^ i2);
          i2 = ((i2 >>> 3 | i2 << 5) ^ charHolder[i3]) & 0xff;
        }
      }
      // The stored string is interned, and every later call for this slot returns the same
      // instance without expanding the entry again.
      decodedStrings[slot] = new String(charHolder).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The cast to T is erased at run time, so any Throwable, checked ones included, is thrown
   * unwrapped and undeclared; the RuntimeException return type lets callers write throw
   * rethrow(t), which satisfies the compiler's return and final-field checks, though no value is
   * ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
