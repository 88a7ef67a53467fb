/*
 * Builds an Event whose optional argument runs a Runnable obtained through a reflective call, and
 * registers that event and the given ProductInfo with the EventSubscriptionRegistry superclass. It
 * then binds a function that turns a ProductInfo into text through the supplied Context. Static
 * helpers turn an action id into a Runnable that performs the registered AnAction, query or close
 * the dialog that owns focus, pick a project DataContext, and build IllegalArgumentException
 * messages. Most calls go through ReflectionHelper, which finds methods and fields by long
 * identifiers together with the key n. Most methods unwrap InvocationTargetException and pass each
 * failure on unchecked through rethrow. Strings come from a table unpacked once in the static
 * initializer and decoded lazily by lookupString.
 */
package com.intellij.ide.actionsupport;

import com.intellij.ide.DataManager;
import com.intellij.ide.licensing.ProductInfo;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.app.support.ConfirmationDialog;
import com.intellij.ide.app.support.Context;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PlatformUtils;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor takes a ProductInfo, a long key n and a Context. The superclass receives a key
 * derived from n and a BannerPlacement. This instance is then the receiver of the reflective
 * registration and binding calls.
 */
class ActionLauncher extends EventSubscriptionRegistry implements ActionHost {
  /**
   * Assigned last in the static initializer, after both string tables exist.
   */
  private static final Logger LOG;
  /**
   * Twelve entries filled by the static initializer and still masked. lookupString reads them by
   * index and never writes them.
   */
  private static final String[] encodedStrings3;
  /**
   * Runs index for index with encodedStrings3. A null slot means that entry has not been decoded
   * yet; after the first decode, lookupString returns the cached interned string.
   */
  private static final String[] decodedStrings3;

  // Unpacks the encoded string table: two length-prefixed blocks, each XOR-masked.
  static {
    // count advances once per chunk across both blocks, so the two blocks together must hold at
    // most twelve chunks, or the store below throws ArrayIndexOutOfBoundsException.
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk only. Each later chunk's length is the character stored right
    // after the previous chunk.
    char chunkLength = '\u001a';
    // Starts at -1 because the loop pre-increments. The same increment later steps over the length
    // character that comes before each further chunk.
    int position = -1;
    int mask = 33;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int keyByte;
        // The position j inside the chunk picks one of seven key bytes through j % 7. That byte is
        // XORed with the block's mask before it is applied to the character.
        switch (j % 7) {
          case 0:
            keyByte = 63;
            break;
          case 1:
            keyByte = 29;
            break;
          case 2:
            keyByte = 54;
            break;
          case 3:
            keyByte = 61;
            break;
          case 4:
            keyByte = 123;
            break;
          case 5:
            keyByte = 83;
            break;
          default:
            keyByte = 123;
            break;
        }
        chars[j] = (char) (chars[j] ^ (mask ^ keyByte));
        j++;
      } while (j < chars.length);
      // Interning makes equal strings in the table share one instance.
      strings[count++] = new String(chars).intern();
      // Now points at the character after the chunk. If more input remains, that character is read
      // as the next length, and the next pass's pre-increment moves past it.
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The end of the first block switches to the second. The end of the second block ends the
      // loop.
      if (secondBlock) {
        break;
      }
      // Resets the source, the first chunk length, the position and the mask for the second block,
      // and sets the flag so that its end stops the loop.
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0015';
      position = -1;
      mask = 35;
      secondBlock = true;
    }
    encodedStrings3 = strings;
    // Starts all null, so every entry is decoded on its first lookup.
    decodedStrings3 = new String[12];
    LOG = Logger.getInstance(ActionLauncher.class);
  }

  ActionLauncher(
    @NotNull ProductInfo pi,
    @NotNull long n,
    @NotNull Context context
  ) {
    // The placement comes from a static helper because Java allows no statements before
    // super(...). That helper also rejects null parameters before the superclass is constructed.
    super(
      n ^ 0xa7558548a2dL,
      defaultPlacement(pi, n, context)
    );
    // Each reflective call gets its own key, made by XORing n with a fixed constant, so a change
    // to n changes every derived key at once.
    long runnableKey = n ^ 0x18d15bcfa209L;
    long textKey = n ^ 0x6743dd2159ccL;
    // textKey is passed in three parts: the top 8 bits, the next 32 bits, and the low 24 bits. For
    // example, 0x0102030405060708 splits into 0x01, 0x02030405 and 0x060708.
    int textKeyHigh = (int) (textKey >>> 56);
    int textKeyMid = (int) (textKey << 8 >>> 32);
    int textKeyLow = (int) (textKey << 40 >>> 40);
    long eventKey = n ^ 0x1f8cab58a4caL;
    // Same three-way split as for textKey. Both registration calls below reuse these parts.
    int eventKeyHigh = (int) (eventKey >>> 56);
    int eventKeyMid = (int) (eventKey << 8 >>> 32);
    int eventKeyLow = (int) (eventKey << 40 >>> 40);
    long bindKey = n ^ 0xfc82816a97bL;
    try {
      // Fetches a Runnable from a static method. A null result leaves the event without an
      // argument.
      Object[] runnableArgs = ReflectionHelper.args(lookupString(1060094160 + (char) -11325, 1060094160 + (char) -8613, (int) n), runnableKey);
      Method runnableMethod = ReflectionHelper.findMethod(551266531750098766L, n);
      Runnable runnable;
      try {
        // The null receiver means the located method is invoked as a static method.
        runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping passes the invoked method's own throwable on to the outer catch, and from
        // there to the caller, instead of the reflection wrapper. The same pattern repeats after
        // every invoke in this file.
        throw e.getTargetException();
      }
      final Argument fAction;
      if (runnable != null) {
        // The high part is cast to byte and an empty Object array is appended. The same method
        // identifier is used again below to fetch the title.
        Object[] textArgs = ReflectionHelper.args((byte) textKeyHigh, textKeyMid,
          lookupString(1060094160 + (char) -11326, 1060094160 + (char) -11368, (int) n), textKeyLow, new Object[0]);
        Method textMethod = ReflectionHelper.findMethod(154376866984626309L, n);
        String text;
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback ignores its parameter. It first invokes another static method, then runs
        // the runnable, so a failure in that first call keeps the runnable from running.
        fAction = new Argument(text, ignored -> {
          try {
            // A fixed constant rather than n, so this call's key does not depend on the
            // constructor's key.
            long lambdaKey = 64099201375042L;
            Object[] hookArgs = ReflectionHelper.args(lambdaKey ^ 0x396cbe2608bbL);
            Method hookMethod = ReflectionHelper.findMethod(-2356833559199984897L, lambdaKey);
            try {
              hookMethod.invoke(null, hookArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            runnable.run();
          } catch (Throwable thrown) {
            // Passes the failure on unchecked, so the callback can fail with any throwable without
            // declaring it.
            throw rethrow(thrown);
          }
        });
      } else {
        fAction = null;
      }
      // The event gets either one argument or an empty array, never a null array.
      final Argument[] fArguments = (fAction != null)
        ? new Argument[]{fAction}
        : new Argument[0];
      Object[] titleArgs = ReflectionHelper.args((byte) textKeyHigh, textKeyMid,
        lookupString(1060094160 + (char) -11327, -1060094160 + -(char) -10959, (int) n), textKeyLow, new Object[0]);
      Method titleMethod = ReflectionHelper.findMethod(154376866984626309L, n);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Event event = new Event(title, false, fArguments);
      // The same registration method is invoked twice on this instance, first with the event and
      // then with the product info. Each call is keyed by a different static field value and
      // carries the eventKey parts.
      Object[] eventRegistration = ReflectionHelper.args(ReflectionHelper.findField(78154128008221984L, n).get(null),
        (byte) eventKeyHigh, eventKeyMid, eventKeyLow, event);
      Method registerEventMethod = ReflectionHelper.findMethod(113987967311149271L, n);
      try {
        registerEventMethod.invoke(this, eventRegistration);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productRegistration = ReflectionHelper.args(ReflectionHelper.findField(80799444585587351L, n).get(null),
        (byte) eventKeyHigh, eventKeyMid, eventKeyLow, pi);
      Method registerProductMethod = ReflectionHelper.findMethod(113987967311149271L, n);
      try {
        registerProductMethod.invoke(this, productRegistration);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // productSlot reads the same field that keyed the product registration above. Both values
      // are read before the Context call and the binding.
      Object sourceSlot = ReflectionHelper.findField(106609305693506852L, n).get(null);
      Object productSlot = ReflectionHelper.findField(80799444585587351L, n).get(null);
      Object[] contextArgs = ReflectionHelper.args(context);
      Method contextMethod = ReflectionHelper.findMethod(112570194861288749L, n);
      try {
        contextMethod.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The function calls context.getText each time it is applied, so the text is produced when
      // the binding uses it, not while this constructor runs.
      Object[] bindArgs = ReflectionHelper.args(bindKey, sourceSlot, productSlot,
        (Function<ProductInfo, String>) productInfo -> context.getText(productInfo));
      Method bindMethod = ReflectionHelper.findMethod(105568539987305884L, n);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Failures from the reflective lookups themselves, such as IllegalAccessException, also
      // leave the constructor unchecked.
      throw rethrow(thrown);
    }
  }

  // Checks the constructor parameters before the superclass is constructed.
  private static BannerPlacement defaultPlacement(ProductInfo pi, long n, Context context) {
    // reportBadArgument always throws, so a null pi stops construction with
    // IllegalArgumentException. Argument 0 selects the default message parts, and 1 selects the
    // parts for context.
    if (pi == null) {
      reportBadArgument(0);
    }
    if (context == null) {
      reportBadArgument(1);
    }
    try {
      // The placement is the value of a static field, read with a null target.
      return (BannerPlacement) ReflectionHelper.findField(114824810087106734L, n).get(null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * When nullStart is false and the focused DialogWrapper is not a ConfirmationDialog, returns
   * null. Otherwise it returns the Boolean answered by a reflective query invoked on that dialog.
   */
  @Nullable
  private static Boolean isFocusedDialogShowing(long n) {
    try {
      long queryKey = n ^ 0x48fe37dc5ae4L;
      // nullStart is true when Cache.get() returns non-null. The helpers below read it once at
      // entry and use it to choose branches.
      final boolean nullStart = Cache.get() != null;
      final DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (!nullStart && !(dialog instanceof ConfirmationDialog)) {
        return null;
      }
      ConfirmationDialog confirmationDialog = (ConfirmationDialog) dialog;
      Object[] queryArgs = ReflectionHelper.args(queryKey);
      Method queryMethod = ReflectionHelper.findMethod(3666532820603409296L, n);
      boolean showing;
      try {
        // This query is invoked on the dialog instance, unlike the static calls elsewhere, and
        // receives a key derived from n.
        showing = (Boolean) queryMethod.invoke(confirmationDialog, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return showing;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Closes the dialog that owns focus unless a reflective static query says no.
   */
  private static void closeFocusedDialog(long n) {
    try {
      long queryKey = n ^ 0x46e71997e51cL;
      final boolean nullStart = Cache.get() != null;
      Object[] queryArgs = ReflectionHelper.args(queryKey);
      Method queryMethod = ReflectionHelper.findMethod(-2882711502508263966L, n);
      Boolean showing;
      try {
        showing = (Boolean) queryMethod.invoke(null, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops here, so a null answer still goes on to the close.
      if (Boolean.FALSE.equals(showing)) {
        return;
      }
      final DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      // With nullStart false and no focused dialog, returns without closing anything.
      if (!nullStart && dialog == null) {
        return;
      }
      // Exit code 0 is DialogWrapper.OK_EXIT_CODE, and true marks the close as an OK close.
      dialog.close(0, true);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Maps an action id to a Runnable through a reflective static lookup. Returns null when that
   * lookup fails with an Exception.
   */
  @Nullable
  private static Runnable resolveActionRunnable(@NotNull String actionId, long n) {
    try {
      long lookupKey = n ^ 0x57e1c68af076L;
      final boolean nullStart = Cache.get() != null;
      // A null id is reported through a reflective static method with argument 2, and only when
      // nullStart is false.
      if (!nullStart && actionId == null) {
        Object[] reportArgs = ReflectionHelper.args(2);
        Method reportMethod = ReflectionHelper.findMethod(-6507783563513913726L, n);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // An Exception, including one thrown by the looked-up method and unwrapped above, is logged
      // at error level through a Logger read from a static field and yields null. Errors skip this
      // catch and reach the outer one.
      try {
        Object[] lookupArgs = ReflectionHelper.args(lookupKey, actionId);
        Method lookupMethod = ReflectionHelper.findMethod(-6512160239145549219L, n);
        try {
          return (Runnable) lookupMethod.invoke(null, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception exception) {
        ((Logger) ReflectionHelper.findField(-6511981100159499755L, n).get(null)).error(exception);
        return null;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Turns an action id into a Runnable that performs the registered AnAction with an event built
   * here. Returns null when any check fails; the sign of n and nullStart decide which checks run.
   */
  @Nullable
  private static Runnable createActionRunnable(@NotNull long n, @NotNull String actionId) {
    try {
      long menuKey = n ^ 0x6f61b81b673bL;
      long contextKey = n ^ 0x60d591a42324L;
      final boolean nullStart = Cache.get() != null;
      // A null id is reported through a reflective static method with argument 3, whatever
      // nullStart is.
      if (actionId == null) {
        Object[] reportArgs = ReflectionHelper.args(3);
        Method reportMethod = ReflectionHelper.findMethod(6186224833998253812L, n);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With n >= 0 and no Application, nothing can be resolved.
      if (n >= 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      // blocked starts as PlatformUtils.isJetBrainsClient(). With n >= 0 and nullStart false, a
      // true value returns null at once. Otherwise blocked becomes whether the reflective query
      // answered FALSE, so TRUE or null leaves the path open.
      boolean blocked = PlatformUtils.isJetBrainsClient();
      if (n >= 0L && !nullStart) {
        if (blocked) {
          return null;
        }
        Object[] menuArgs = ReflectionHelper.args(menuKey);
        Method menuMethod = ReflectionHelper.findMethod(6186156638026823621L, n);
        final Boolean closeMenuRequested;
        try {
          closeMenuRequested = (Boolean) menuMethod.invoke(null, menuArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        blocked = Boolean.FALSE.equals(closeMenuRequested);
      }
      if (blocked) {
        return null;
      }
      // getAction returns null for an unknown id. With n >= 0 that returns null just below.
      final AnAction action = ActionManager.getInstance().getAction(actionId);
      Object found = action;
      if (n >= 0L) {
        if (found == null) {
          return null;
        }
        // With n >= 0, the data context comes from a static method called with contextKey rather
        // than from the action.
        Object[] contextArgs = ReflectionHelper.args(contextKey);
        Method contextMethod = ReflectionHelper.findMethod(6185131422288905569L, n);
        try {
          found = contextMethod.invoke(null, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final DataContext dataContext = (DataContext) found;
      if (dataContext == null) {
        return null;
      }
      // The event has no presentation and no input event, uses ActionUiKind.NONE, and takes its
      // place string from the string table.
      final AnActionEvent event = AnActionEvent.createEvent(
        action,
        dataContext,
        null,
        lookupString(-1569301110 + -(char) -26981, 1569301110 + (char) -23907, (int) n),
        ActionUiKind.NONE,
        null
      );
      // The presentation check runs when n <= 0 or nullStart is false, and the update only when n
      // > 0 as well. For example, n = 5 with nullStart false updates, then checks; n = -5 checks
      // without an update; n = 5 with nullStart true skips both.
      if (n <= 0L || !nullStart) {
        if (n > 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      final AnAction action0 = action;
      final AnActionEvent event0 = event;
      // The Runnable captures the action and the event built now, so running it later uses this
      // data context and this presentation.
      return () -> {
        ActionUtil.performAction(action0, event0);
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the project DataContext of the most recently focused window. When nullStart is false
   * and n >= 0, it falls back to the first open project. Returns null when no project is open or
   * the chosen one is disposed.
   */
  @Nullable
  private static DataContext getProjectDataContext(long n) {
    final boolean nullStart = Cache.get() != null;
    Project project = null;
    final Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (nullStart) {
      project = (Project) focusedWindow;
    } else if (focusedWindow != null) {
      // Reads PROJECT from the focused window's own DataContext, which yields null when that
      // window has no project.
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focusedWindow));
    }
    if (n >= 0L && !nullStart && project == null) {
      final Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0) {
        return null;
      }
      // Takes the first array entry, which depends on the order getOpenProjects returns, not on
      // focus.
      project = openProjects[0];
    }
    // A disposed project yields null instead of a context built on it.
    if (!nullStart && project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Always throws IllegalArgumentException. n picks the message parts: data[0] has one text for 1,
   * one shared by 2 and 3, and a default; data[2] has one for 2, one for 3, and a default. For
   * example, n = 2 gives the shared data[0] text and the case-2 data[2] text, and n = 0 gives both
   * defaults.
   */
  private static void reportBadArgument(int n) {
    // A fixed key, so every string in this message is looked up independently of the callers' n.
    long key = 2920826631512L;
    final boolean nullStart = Cache.get() != null;
    final String format = lookupString(-248901930 - -(char) -11368, -248901930 - -(char) -26349, (int) key);
    final Object[] data = new Object[3];
    // When nullStart is true, data[0] and data[2] stay null and only data[1] is set.
    if (!nullStart) {
      switch (n) {
        case 1:
          data[0] = lookupString(-248901930 - -(char) -11370, 248901930 - (char) -28012, (int) key);
          break;
        case 2:
        case 3:
          data[0] = lookupString(-248901930 - -(char) -11369, -248901930 - -(char) -23747, (int) key);
          break;
        default:
          data[0] = lookupString(-248901930 - -(char) -11367, -248901930 - -(char) -29150, (int) key);
          break;
      }
    }
    data[1] = lookupString(-248901930 - -(char) -11380, -248901930 - -(char) -25023, (int) key);
    if (!nullStart) {
      switch (n) {
        case 2:
          data[2] = lookupString(-248901930 - -(char) -11382, 248901930 - 31619, (int) key);
          break;
        case 3:
          data[2] = lookupString(-248901930 - -(char) -11381, -248901930 - -(char) -17434, (int) key);
          break;
        default:
          data[2] = lookupString(-248901930 - -(char) -11379, 248901930 - (char) -17558, (int) key);
          break;
      }
    }
    throw new IllegalArgumentException(
      String.format(
        format,
        data
      )
    );
  }

  /**
   * Returns its argument unchanged.
   */
  private static Exception unwrapException(Exception exception) {
    return exception;
  }

  /**
   * Returns table entry idx, decoding it on first use. The key byte comes from the entry's first
   * character, and two running keys come from seed2 and index.
   */
  private static String lookupString(int seed1, int seed2, int index) {
    // Only the low 16 bits are kept, and the result must fall in 0..11 because both arrays hold
    // twelve entries; any other value throws ArrayIndexOutOfBoundsException.
    final int idx = (seed1 ^ index ^ 0xffff9732) & 65535;
    if (decodedStrings3[idx] == null) {
      char[] charArray = encodedStrings3[idx].toCharArray();
      int key = 0;
      // The low byte of the first character selects a key byte from a 256-way switch. Every byte
      // value has a case, with the default covering 255.
      int kind = charArray[0] & 255;
      switch (kind) {
        case 0:
          key= 222;
          break;
        case 1:
          key= 179;
          break;
        case 2:
          key= 65;
          break;
        case 3:
          key= 106;
          break;
        case 4:
          key= 15;
          break;
        case 5:
          key= 58;
          break;
        case 6:
          key= 77;
          break;
        case 7:
          key= 233;
          break;
        case 8:
          key= 225;
          break;
        case 9:
          key= 226;
          break;
        case 10:
          key= 38;
          break;
        case 11:
          key= 223;
          break;
        case 12:
          key= 39;
          break;
        case 13:
          key= 121;
          break;
        case 14:
          key= 176;
          break;
        case 15:
          key= 152;
          break;
        case 16:
          key= 50;
          break;
        case 17:
          key= 114;
          break;
        case 18:
          key= 170;
          break;
        case 19:
          key= 217;
          break;
        case 20:
          key= 149;
          break;
        case 21:
          key= 227;
          break;
        case 22:
          key= 109;
          break;
        case 23:
          key= 82;
          break;
        case 24:
          key= 147;
          break;
        case 25:
          key= 247;
          break;
        case 26:
          key= 158;
          break;
        case 27:
          key= 61;
          break;
        case 28:
          key= 45;
          break;
        case 29:
          key= 69;
          break;
        case 30:
          key= 34;
          break;
        case 31:
          key= 40;
          break;
        case 32:
          key= 47;
          break;
        case 33:
          key= 92;
          break;
        case 34:
          key= 213;
          break;
        case 35:
          key= 234;
          break;
        case 36:
          key= 139;
          break;
        case 37:
          key= 78;
          break;
        case 38:
          key= 240;
          break;
        case 39:
          key= 123;
          break;
        case 40:
          key= 167;
          break;
        case 41:
          key= 168;
          break;
        case 42:
          key= 127;
          break;
        case 43:
          key= 27;
          break;
        case 44:
          key= 29;
          break;
        case 45:
          key= 76;
          break;
        case 46:
          key= 177;
          break;
        case 47:
          key= 62;
          break;
        case 48:
          key= 202;
          break;
        case 49:
          key= 142;
          break;
        case 50:
          key= 201;
          break;
        case 51:
          key= 150;
          break;
        case 52:
          key= 116;
          break;
        case 53:
          key= 161;
          break;
        case 54:
          key= 75;
          break;
        case 55:
          key= 86;
          break;
        case 56:
          key= 115;
          break;
        case 57:
          key= 97;
          break;
        case 58:
          key= 12;
          break;
        case 59:
          key= 105;
          break;
        case 60:
          key= 137;
          break;
        case 61:
          key= 126;
          break;
        case 62:
          key= 196;
          break;
        case 63:
          key= 192;
          break;
        case 64:
          key= 1;
          break;
        case 65:
          key= 57;
          break;
        case 66:
          key= 187;
          break;
        case 67:
          key= 46;
          break;
        case 68:
          key= 159;
          break;
        case 69:
          key= 191;
          break;
        case 70:
          key= 52;
          break;
        case 71:
          key= 251;
          break;
        case 72:
          key= 104;
          break;
        case 73:
          key= 252;
          break;
        case 74:
          key= 238;
          break;
        case 75:
          key= 8;
          break;
        case 76:
          key= 9;
          break;
        case 77:
          key= 120;
          break;
        case 78:
          key= 200;
          break;
        case 79:
          key= 198;
          break;
        case 80:
          key= 19;
          break;
        case 81:
          key= 188;
          break;
        case 82:
          key= 244;
          break;
        case 83:
          key= 221;
          break;
        case 84:
          key= 229;
          break;
        case 85:
          key= 118;
          break;
        case 86:
          key= 239;
          break;
        case 87:
          key= 122;
          break;
        case 88:
          key= 0;
          break;
        case 89:
          key= 113;
          break;
        case 90:
          key= 6;
          break;
        case 91:
          key= 209;
          break;
        case 92:
          key= 18;
          break;
        case 93:
          key= 190;
          break;
        case 94:
          key= 143;
          break;
        case 95:
          key= 132;
          break;
        case 96:
          key= 218;
          break;
        case 97:
          key= 154;
          break;
        case 98:
          key= 125;
          break;
        case 99:
          key= 112;
          break;
        case 100:
          key= 208;
          break;
        case 101:
          key= 141;
          break;
        case 102:
          key= 80;
          break;
        case 103:
          key= 169;
          break;
        case 104:
          key= 17;
          break;
        case 105:
          key= 68;
          break;
        case 106:
          key= 111;
          break;
        case 107:
          key= 214;
          break;
        case 108:
          key= 254;
          break;
        case 109:
          key= 25;
          break;
        case 110:
          key= 164;
          break;
        case 111:
          key= 124;
          break;
        case 112:
          key= 250;
          break;
        case 113:
          key= 110;
          break;
        case 114:
          key= 33;
          break;
        case 115:
          key= 180;
          break;
        case 116:
          key= 205;
          break;
        case 117:
          key= 83;
          break;
        case 118:
          key= 64;
          break;
        case 119:
          key= 171;
          break;
        case 120:
          key= 157;
          break;
        case 121:
          key= 30;
          break;
        case 122:
          key= 117;
          break;
        case 123:
          key= 181;
          break;
        case 124:
          key= 144;
          break;
        case 125:
          key= 232;
          break;
        case 126:
          key= 2;
          break;
        case 127:
          key= 23;
          break;
        case 128:
          key= 20;
          break;
        case 129:
          key= 156;
          break;
        case 130:
          key= 199;
          break;
        case 131:
          key= 207;
          break;
        case 132:
          key= 131;
          break;
        case 133:
          key= 183;
          break;
        case 134:
          key= 36;
          break;
        case 135:
          key= 153;
          break;
        case 136:
          key= 145;
          break;
        case 137:
          key= 235;
          break;
        case 138:
          key= 37;
          break;
        case 139:
          key= 85;
          break;
        case 140:
          key= 4;
          break;
        case 141:
          key= 48;
          break;
        case 142:
          key= 237;
          break;
        case 143:
          key= 14;
          break;
        case 144:
          key= 166;
          break;
        case 145:
          key= 146;
          break;
        case 146:
          key= 172;
          break;
        case 147:
          key= 79;
          break;
        case 148:
          key= 253;
          break;
        case 149:
          key= 148;
          break;
        case 150:
          key= 242;
          break;
        case 151:
          key= 32;
          break;
        case 152:
          key= 99;
          break;
        case 153:
          key= 243;
          break;
        case 154:
          key= 228;
          break;
        case 155:
          key= 22;
          break;
        case 156:
          key= 59;
          break;
        case 157:
          key= 219;
          break;
        case 158:
          key= 210;
          break;
        case 159:
          key= 26;
          break;
        case 160:
          key= 44;
          break;
        case 161:
          key= 174;
          break;
        case 162:
          key= 73;
          break;
        case 163:
          key= 182;
          break;
        case 164:
          key= 160;
          break;
        case 165:
          key= 133;
          break;
        case 166:
          key= 138;
          break;
        case 167:
          key= 162;
          break;
        case 168:
          key= 90;
          break;
        case 169:
          key= 178;
          break;
        case 170:
          key= 165;
          break;
        case 171:
          key= 204;
          break;
        case 172:
          key= 84;
          break;
        case 173:
          key= 21;
          break;
        case 174:
          key= 56;
          break;
        case 175:
          key= 224;
          break;
        case 176:
          key= 67;
          break;
        case 177:
          key= 5;
          break;
        case 178:
          key= 11;
          break;
        case 179:
          key= 41;
          break;
        case 180:
          key= 245;
          break;
        case 181:
          key= 184;
          break;
        case 182:
          key= 129;
          break;
        case 183:
          key= 134;
          break;
        case 184:
          key= 16;
          break;
        case 185:
          key= 10;
          break;
        case 186:
          key= 248;
          break;
        case 187:
          key= 96;
          break;
        case 188:
          key= 53;
          break;
        case 189:
          key= 155;
          break;
        case 190:
          key= 255;
          break;
        case 191:
          key= 128;
          break;
        case 192:
          key= 43;
          break;
        case 193:
          key= 72;
          break;
        case 194:
          key= 28;
          break;
        case 195:
          key= 231;
          break;
        case 196:
          key= 195;
          break;
        case 197:
          key= 246;
          break;
        case 198:
          key= 101;
          break;
        case 199:
          key= 230;
          break;
        case 200:
          key= 236;
          break;
        case 201:
          key= 100;
          break;
        case 202:
          key= 241;
          break;
        case 203:
          key= 93;
          break;
        case 204:
          key= 102;
          break;
        case 205:
          key= 163;
          break;
        case 206:
          key= 66;
          break;
        case 207:
          key= 173;
          break;
        case 208:
          key= 151;
          break;
        case 209:
          key= 98;
          break;
        case 210:
          key= 103;
          break;
        case 211:
          key= 31;
          break;
        case 212:
          key= 95;
          break;
        case 213:
          key= 107;
          break;
        case 214:
          key= 35;
          break;
        case 215:
          key= 249;
          break;
        case 216:
          key= 175;
          break;
        case 217:
          key= 211;
          break;
        case 218:
          key= 203;
          break;
        case 219:
          key= 55;
          break;
        case 220:
          key= 88;
          break;
        case 221:
          key= 185;
          break;
        case 222:
          key= 89;
          break;
        case 223:
          key= 216;
          break;
        case 224:
          key= 193;
          break;
        case 225:
          key= 60;
          break;
        case 226:
          key= 108;
          break;
        case 227:
          key= 186;
          break;
        case 228:
          key= 212;
          break;
        case 229:
          key= 220;
          break;
        case 230:
          key= 189;
          break;
        case 231:
          key= 206;
          break;
        case 232:
          key= 63;
          break;
        case 233:
          key= 194;
          break;
        case 234:
          key= 135;
          break;
        case 235:
          key= 3;
          break;
        case 236:
          key= 140;
          break;
        case 237:
          key= 94;
          break;
        case 238:
          key= 130;
          break;
        case 239:
          key= 91;
          break;
        case 240:
          key= 87;
          break;
        case 241:
          key= 54;
          break;
        case 242:
          key= 70;
          break;
        case 243:
          key= 24;
          break;
        case 244:
          key= 51;
          break;
        case 245:
          key= 136;
          break;
        case 246:
          key= 7;
          break;
        case 247:
          key= 42;
          break;
        case 248:
          key= 81;
          break;
        case 249:
          key= 74;
          break;
        case 250:
          key= 197;
          break;
        case 251:
          key= 71;
          break;
        case 252:
          key= 215;
          break;
        case 253:
          key= 49;
          break;
        case 254:
          key= 13;
          break;
        default:
          key= 119;
          break;
      }
      // The low byte and the second byte of seed2 ^ index, each minus key and wrapped into 0..255,
      // give the starting keys. For example, a byte of 10 with key 30 gives -20, then 236.
      int offset = seed2 ^ index;
      int evenKey = ((offset & 255))-key;
      if (evenKey < 0) {
        evenKey+= 256;
      }
      int oddKey = (((offset & 65535) >>> 8))-key;
      if (oddKey < 0) {
        oddKey+= 256;
      }
      // Every character, including the first, is XORed with the key for its parity. That key then
      // rotates right by 3 within 8 bits and XORs with the resulting character, so each output
      // depends on all earlier characters of the same parity. For example, evenKey 18 gives 2 |
      // 576 = 578, XOR 65 = 515, and 515 & 255 = 3.
      for (int i = 0; i < charArray.length; ++i) {
        int off = i % 2 == 0 ? evenKey : oddKey;
        charArray[i] ^= off;
        off= (charArray[i]);
        if (i % 2 == 0) {
          evenKey= ((((evenKey >>> 3) | ((evenKey << 5)))^off) & 255);
        } else {
          oddKey= ((((oddKey >>> 3) | ((oddKey << 5)))^off) & 255);
        }
      }
      // Stored interned, so later lookups of this index return the same instance without repeating
      // the work.
      decodedStrings3[idx]= (new String(charArray).intern());
    }
    return decodedStrings3[idx];
  }

  /**
   * The unchecked cast lets a checked Throwable leave methods that do not declare it. The
   * RuntimeException return type lets callers write throw rethrow(t), which tells the compiler
   * that the statement ends the path.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
