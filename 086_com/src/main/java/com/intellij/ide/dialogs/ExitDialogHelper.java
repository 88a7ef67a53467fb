/*
 * Runs the license-agreement and exit-dialog sequence behind a DialogAction, and supplies the
 * static helpers that build, size and close those dialogs. Almost every step looks up a Method
 * through ReflectionHelper from a numeric identifier and a key, then invokes it. Each key is the
 * caller's key XORed with a fixed constant, or that value split into char, short and int parts.
 * Control flow turns on the sign of the caller's key and on whether ControlFlags.get() returns
 * null. A static table of nine strings is unpacked once and then decoded and cached one slot at a
 * time by decryptString.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.data.Context;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.LicenseState;
import com.intellij.ide.license.ProductLicense;
import com.intellij.ide.eventlog.ConsentState;
import com.intellij.ide.license.ReflectionHelper;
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

/**
 * show2 is the entry point that drives the agreement and exit dialogs. The static helpers build
 * dialogs, read bundle strings and forward calls, and every one of them rethrows any failure
 * unchecked through sneakyThrow.
 */
@Deprecated(forRemoval = true, since = "2024.3")
public class ExitDialogHelper implements DialogAction {
  /**
   * Holds the nine unpacked but still encoded strings. Slots are chosen by decryptString's index
   * and never change after static initialization.
   */
  private static final String[] encryptedStrings;

  /**
   * Lazy cache that runs parallel to encryptedStrings. A slot stays null until decryptString first
   * decodes it, and later calls return the interned string stored here.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table that decryptString reads from.
  static {
    // The two data segments together must produce at most nine chunks, or strings[count++] runs
    // past the end of the array.
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk of each segment has a fixed length. Each later chunk's length is read from
    // the character just before it.
    int chunkLength = 21;
    // Starts at -1 so the pos++ at the top of the loop lands on index 0 for the first chunk, which
    // has no length prefix.
    int pos = -1;
    int key = 15;
    boolean lastPart = false;
    while (true) {
      pos++;
      // Copies the current chunk out so it can be XORed in place without touching the source
      // string.
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int salt;
        // The salt cycles through seven values by position, so characters 0 and 7 use the same
        // salt.
        switch (j % 7) {
          case 0:
            salt = 108;
            break;
          case 1:
            salt = 7;
            break;
          case 2:
            salt = 123;
            break;
          case 3:
            salt = 24;
            break;
          case 4:
            salt = 56;
            break;
          case 5:
            salt = 123;
            break;
          default:
            salt = 1;
            break;
        }
        // Each character is XORed with key ^ salt; for example, in the first segment position 0
        // uses 15 ^ 108 = 99.
        chars[j] = (char) (chars[j] ^ (key ^ salt));
        j++;
      } while (j < chars.length);
      // Chunks are stored in the order they are read, so slot numbers follow chunk order across
      // both segments.
      strings[count++] = new String(chars).intern();
      // After a chunk, pos points at the next length character; the loop's pos++ then skips past
      // it to the chunk body.
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // Ends the loop only after the second segment is used up. The first segment's end instead
      // falls through and switches to the second.
      if (lastPart) {
        break;
      }
      // Resets the state for the second segment, which uses its own first-chunk length of 19 and
      // key 121.
      data = "";
      dataLength = data.length();
      chunkLength = 19;
      pos = -1;
      key = 121;
      lastPart = true;
    }
    // Only the encoded table is filled here. The decoded cache starts empty and is filled on
    // demand.
    encryptedStrings = strings;
    decodedStrings = new String[9];
  }

  /**
   * Runs the full sequence. It reads a LicenseState and builds an AgreementDialog, then branches
   * on a boolean read from that state. On the accepted path it shows an ExitDialog, may pass its
   * result on to agreement items, and may stop early. Otherwise it looks up a ProductLicense from
   * the context and may show a NoticeDialog before the agreement dialog is closed. Any failure,
   * checked or not, leaves through sneakyThrow.
   */
  @Override
  public void show2(FirstRunContext context, long key) {
    try {
      // Each derived key is the caller's key XORed with its own constant, so all of them change
      // together whenever the caller's key changes.
      long stateArgKey = key ^ 0x26327cc80257L;
      long agreementDialogKey = key ^ 0x18da3fc090e5L;
      long acceptedArgKey = key ^ 0x1024ccae541cL;
      long closeArgKey = key ^ 0x4a99be206298L;
      long exitDialogKey = key ^ 0x2220e7c0250bL;
      long showArgKey = key ^ 0x5bf199b60b14L;
      long confirmKey = key ^ 0x5f17e44567a6L;
      long resultKey = key ^ 0x2604afb2de5eL;
      long licenseArgKey = key ^ 0x6dafc42221fcL;
      long checkKey = key ^ 0x73b31798ea92L;
      long noticeKey = key ^ 0x3ed9a18b2323L;
      // The alternate paths below are taken only while control flags are set.
      int[] flags = ControlFlags.get();

      // The first reflective call is static (null receiver) and yields the LicenseState that the
      // rest of the method consults.
      Object[] args = ReflectionHelper.args(stateArgKey);
      Method method = ReflectionHelper.method(-8562750950055569687L, key);
      LicenseState state;
      try {
        // Unwrapping InvocationTargetException lets the invoked method's own exception propagate
        // rather than the reflection wrapper; every call below repeats this pattern.
        state = (LicenseState) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The key is passed as three parts: bits 48–63 as a char, bits 32–47 as a short and bits
      // 0–31 as an int. For example, 0x0001_0002_0000_0003 splits into 1, 2 and 3.
      args = ReflectionHelper.args((char) (agreementDialogKey >>> 48), context,
          (short) (agreementDialogKey << 16 >>> 48), (int) (agreementDialogKey << 32 >>> 32));
      method = ReflectionHelper.method(-8420487404620487125L, key);
      AgreementDialog agreementDialog;
      try {
        agreementDialog = (AgreementDialog) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(acceptedArgKey);
      method = ReflectionHelper.method(-8549227829607209618L, key);
      boolean accepted;
      try {
        // The Boolean is unboxed directly, so a null return would fail here with a
        // NullPointerException.
        accepted = (Boolean) method.invoke(state, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Without control flags, a true answer from the state ends the method at once after the
      // agreement-dialog call. A false answer is replaced by a second static check.
      if (flags == null) {
        if (accepted) {
          // This same call on agreementDialog, with closeArgKey, also ends the other completed
          // paths below.
          args = ReflectionHelper.args(closeArgKey);
          method = ReflectionHelper.method(-8420423618348823448L, key);
          try {
            method.invoke(agreementDialog, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // This check takes no arguments, and its result decides whether the exit dialog is shown.
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-8568601487886497269L, key);
        try {
          accepted = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object target;
      // Either the state or the second check said yes. The exit dialog is built, shown and
      // confirmed, and its result may be forwarded.
      if (accepted) {
        // The ExitDialog comes from a static call with the context and a derived key, matching the
        // parameter shape of createModalDialog.
        args = ReflectionHelper.args(context, exitDialogKey);
        method = ReflectionHelper.method(-8420330938860891637L, key);
        ExitDialog exitDialog;
        try {
          exitDialog = (ExitDialog) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        args = ReflectionHelper.args(showArgKey);
        method = ReflectionHelper.method(-8420276769395539747L, key);
        try {
          method.invoke(exitDialog, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The argument order (char, short, context, int) matches confirmAction; its boolean
        // becomes exitCode 1 for true and 0 for false.
        args = ReflectionHelper.args((char) (confirmKey >>> 48), (short) (confirmKey << 16 >>> 48), context,
            (int) (confirmKey << 32 >>> 32));
        method = ReflectionHelper.method(-8420196887781208606L, key);
        int exitCode;
        try {
          exitCode = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Without control flags, a confirmed answer (1) ends the method here. A positive key then
        // replaces the 0 with the dialog's own exit code.
        if (flags == null) {
          if (exitCode != 0) {
            return;
          }
          if (key > 0L) {
            exitCode = exitDialog.getExitCode();
          }
        }
        Object result = exitDialog;
        if (flags != null || key > 0L) {
          // Exit code 3 ends the method without reading a result or closing the agreement dialog.
          if (exitCode == 3) {
            return;
          }
          args = ReflectionHelper.args((char) (resultKey >>> 48), (short) (resultKey << 16 >>> 48),
              (int) (resultKey << 32 >>> 32));
          // The result object is fetched from the exit dialog only when control flags are set or
          // the key is positive. Otherwise the dialog itself is cast below.
          method = ReflectionHelper.method(-8420134881262636469L, key);
          try {
            result = method.invoke(exitDialog, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ExitDialogResult exitResult = (ExitDialogResult) result;

        // With a positive key and no control flags, a non-null result is pushed into agreement
        // items derived from the context's license value. The agreement dialog is closed in either
        // case.
        if (key > 0L && flags == null) {
          if (exitResult != null) {
            args = ReflectionHelper.args(licenseArgKey);
            method = ReflectionHelper.method(-8452029930577411322L, key);
            Object licenseValue;
            try {
              licenseValue = method.invoke(context, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            args = ReflectionHelper.args(licenseValue);
            method = ReflectionHelper.method(-8481546931959701075L, key);
            Object optional;
            try {
              optional = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Maps each ProductLicense to an AgreementItem through a call on agreementDialog,
            // which the lambda captures from the enclosing scope.
            args = ReflectionHelper.args((Function<ProductLicense, AgreementItem>) product -> {
              try {
                // Lambdas use a fixed local key rather than the caller's, so their lookups do not
                // depend on the key passed to show2.
                long lambdaKey = 2988498215393L;
                Object[] lambdaArgs = ReflectionHelper.args(product, lambdaKey ^ 0x3f15667bfd27L);
                Method lambdaMethod = ReflectionHelper.method(-2155227380520457684L, lambdaKey);
                try {
                  return (AgreementItem) lambdaMethod.invoke(agreementDialog, lambdaArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            method = ReflectionHelper.method(-8481489329918131480L, key);
            Object mapped;
            try {
              mapped = method.invoke(optional, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Hands exitResult to each AgreementItem produced by the previous mapping step.
            args = ReflectionHelper.args((Consumer<AgreementItem>) item -> {
              try {
                long lambdaKey = 39664415082521L;
                Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0xdc2c60721f5L, exitResult);
                Method lambdaMethod = ReflectionHelper.method(859331914900296172L, lambdaKey);
                try {
                  lambdaMethod.invoke(item, lambdaArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            method = ReflectionHelper.method(-8481440937839966866L, key);
            try {
              method.invoke(mapped, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          args = ReflectionHelper.args(closeArgKey);
          method = ReflectionHelper.method(-8420423618348823448L, key);
          try {
            method.invoke(agreementDialog, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // A negative key uses the flags array as the target. A positive key without flags returns
        // here, and one with flags reads the license from the context.
        if (key < 0L) {
          target = flags;
        } else {
          if (flags == null) {
            return;
          }
          args = ReflectionHelper.args(licenseArgKey);
          method = ReflectionHelper.method(-8452029930577411322L, key);
          try {
            target = method.invoke(context, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } else {
        // When nothing accepted, the target is the license value taken from the context, the same
        // call the other branches use.
        args = ReflectionHelper.args(licenseArgKey);
        method = ReflectionHelper.method(-8452029930577411322L, key);
        try {
          target = method.invoke(context, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Every branch that reaches this point has assigned target, and it is used as the
      // ProductLicense for the notice check and message.
      ProductLicense license = (ProductLicense) target;

      // The same static confirmation as on the accepted path is asked again here, with the same
      // key parts.
      args = ReflectionHelper.args((char) (confirmKey >>> 48), (short) (confirmKey << 16 >>> 48), context,
          (int) (confirmKey << 32 >>> 32));
      method = ReflectionHelper.method(-8420196887781208606L, key);
      boolean confirmed;
      try {
        confirmed = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean showNotice;
      // With flags, the notice follows the confirmation. Without flags, a confirmed answer
      // suppresses it and an unconfirmed one defers to a static check on the license.
      if (flags != null) {
        showNotice = confirmed;
      } else if (confirmed) {
        showNotice = false;
      } else {
        args = ReflectionHelper.args((char) (checkKey >>> 48), (short) (checkKey << 16 >>> 48),
            (int) (checkKey << 32 >>> 32), license);
        method = ReflectionHelper.method(-8417091812502122337L, key);
        try {
          showNotice = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (showNotice) {
        // The notice text comes from the context for this license and is shown in a NoticeDialog
        // built from the split noticeKey.
        args = ReflectionHelper.args(license);
        method = ReflectionHelper.method(-8455386754567869051L, key);
        String message;
        try {
          message = (String) method.invoke(context, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        new NoticeDialog((char) (noticeKey >>> 48), message, (short) (noticeKey << 16 >>> 48),
            (int) (noticeKey << 32 >>> 32)).show();
      }

      // Every path that reaches the end closes the agreement dialog last.
      args = ReflectionHelper.args(closeArgKey);
      method = ReflectionHelper.method(-8420423618348823448L, key);
      try {
        method.invoke(agreementDialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // sneakyThrow lets checked Throwables leave show2 without a throws clause; throw on its
      // return value marks the end of the catch for the compiler.
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Reassembles a key from its three parts. It reads a license from the context and chains it
   * through three mapping calls (ProductLicense to LicenseInfo to Context to Boolean). It returns
   * the final value, with false passed to the last call as a fallback argument.
   */
  private static boolean confirmAction(char keyHigh, short keyMid, FirstRunContext ctx, int keyLow) {
    try {
      // Inverse of the split in show2. The short is moved to bits 32–47 with its sign bits shifted
      // out, and the int is zero-extended, so (1, 2, 3) becomes 0x0001_0002_0000_0003.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;

      Object[] args = ReflectionHelper.args(key ^ 0x32b82067465aL);
      Method method = ReflectionHelper.method(-1364022682219993952L, key);
      Object license;
      try {
        license = method.invoke(ctx, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(license);
      // A static call wraps the license value in the object that the following mapping calls are
      // applied to.
      method = ReflectionHelper.method(-1302348333448591861L, key);
      Object optional;
      try {
        optional = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The first mapping turns a ProductLicense into a LicenseInfo via a call on ctx, passing
      // product between the key's char/short and int parts.
      args = ReflectionHelper.args((Function<ProductLicense, LicenseInfo>) product -> {
        try {
          long lambdaKey = 34816109911451L;
          long partsKey = lambdaKey ^ 0x1fdb9103620eL;
          Object[] lambdaArgs = ReflectionHelper.args((char) (partsKey >>> 48), (short) (partsKey << 16 >>> 48),
              product, (int) (partsKey << 32 >>> 32));
          Method lambdaMethod = ReflectionHelper.method(2305428149014308686L, lambdaKey);
          try {
            return (LicenseInfo) lambdaMethod.invoke(ctx, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The same method identifier is looked up for all three mapping steps, each applied to the
      // previous step's output.
      method = ReflectionHelper.method(-1302123635578526386L, key);
      Object mappedInfo;
      try {
        mappedInfo = method.invoke(optional, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The second mapping reads an account Context from each LicenseInfo.
      args = ReflectionHelper.args((Function<LicenseInfo, Context>) info -> {
        try {
          long lambdaKey = 139305752409486L;
          Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x2b12c6d2689cL);
          Method lambdaMethod = ReflectionHelper.method(3756456891073313104L, lambdaKey);
          try {
            return (Context) lambdaMethod.invoke(info, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      method = ReflectionHelper.method(-1302123635578526386L, key);
      Object mappedContext;
      try {
        mappedContext = method.invoke(mappedInfo, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The third mapping reads a boolean from the account context. Without control flags, that
      // value is inverted before it is returned.
      args = ReflectionHelper.args((Function<Context, Boolean>) accountContext -> {
        try {
          long lambdaKey = 6354849892078L;
          long argKey = lambdaKey ^ 0x555434282555L;
          int[] flags = ControlFlags.get();
          boolean value;
          try {
            Object[] lambdaArgs = ReflectionHelper.args(argKey);
            Method lambdaMethod = ReflectionHelper.method(531064757540707108L, lambdaKey);
            try {
              value = (Boolean) lambdaMethod.invoke(accountContext, lambdaArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags == null) {
              value = !value;
            }
          } catch (IllegalStateException e) {
            // passThrough returns its argument unchanged, so this rethrows the same
            // IllegalStateException before the outer handler sees it.
            throw passThrough(e);
          }
          return value;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      method = ReflectionHelper.method(-1302123635578526386L, key);
      Object mappedValue;
      try {
        mappedValue = method.invoke(mappedContext, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // false is passed to the last call, and its result is returned as this method's answer.
      args = ReflectionHelper.args(Boolean.valueOf(false));
      method = ReflectionHelper.method(-1320439217894290167L, key);
      Object result;
      try {
        result = method.invoke(mappedValue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Builds the exit dialog with a derived key. It packs the dialog to its natural size, then
   * widens it and makes it modal and fixed-size.
   */
  private static ExitDialog createModalDialog(FirstRunContext ctx, long key) {
  var dialog = new ExitDialog(ctx, key ^ 0x18710ef546fdL);
  dialog.pack();
  var d = dialog.getSize();
  // The width is raised to at least 670 unscaled pixels and the height is kept; for example, a
  // packed 500×300 becomes 670×300.
  int adjustedW = Math.max(d.width, 670);
  dialog.setSize(adjustedW, d.height);
  // Modal so the caller's show call blocks until the dialog closes; non-resizable so the enforced
  // width stays.
  dialog.setModal(true);
  dialog.setResizable(false);
  return dialog;
  }
  
  /**
   * Builds a modal AgreementDialog with a bundle-derived title. It grows the preferred size to at
   * least 800×540 scaled, and applies that size only when keyMid is positive and no control flags
   * are set.
   */
  @NotNull
  private static AgreementDialog createConfigDialog(char keyHigh, FirstRunContext ctx2, short keyMid, int keyLow) {
    try {
      // Same three-part key reassembly as confirmAction.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long dialogKey = key ^ 0x20897916ea27L;
      long bundleKey = key ^ 0x36cc9a9bf273L;

      var dialog = new AgreementDialog(ctx2, dialogKey);
      dialog.setModal(true);
      // The title is read from a static bundle lookup using a decoded key string, bundleKey and no
      // format arguments.
      Object[] args = ReflectionHelper.args(decryptString(-1682938800 - 9362, -1682938800 - 8757, (int) key),
          bundleKey, new Object[0]);
      Method method = ReflectionHelper.method(1851113981285338853L, key);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      int[] flags = ControlFlags.get();
      dialog.pack();
      Dimension d = dialog.getPreferredSize();
      // Preferred size is raised to at least 800×540 in scaled pixels; for example, at scale 1 a
      // preferred 700×600 becomes 800×600.
      var w = Math.max(JBUI.scale(800), d.width);
      d.width = w;
      var h = Math.max(JBUI.scale(540), d.height);
      d.height = h;
      // A zero or negative middle key part returns the dialog packed but not resized.
      if (keyMid <= 0) {
        return dialog;
      }

      var w2 = d.width;
      // With control flags, the computed width goes to a static call and the dialog keeps its
      // packed size.
      if (flags != null) {
        args = ReflectionHelper.args(w2);
        method = ReflectionHelper.method(1999912516392249082L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return dialog;
      }
      // Only the normal path applies the computed size. It also sets a scaled minimum window size
      // so the user cannot shrink the dialog below 800×540.
      dialog.setSize(w2, d.height);

      var window = dialog.getWindow();
      window.setMinimumSize(new JBDimension(800, 540));

      return dialog;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Gets a message for the context from a static call. When the key is positive and that call
   * yields null, it invokes a second static call with 1 before returning the same value.
   */
  @Nls
  @NotNull
  static String getMessage(FirstRunContext ctx, long key) {
    try {
      long argKey = key ^ 0x29c4b25cf14eL;
      try {
        Object[] args = ReflectionHelper.args(ctx, argKey);
        Method method = ReflectionHelper.method(-8041195047239466454L, key);
        String msg;
        try {
          msg = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The second call runs only for a positive key and a null message, and the message is
        // returned unchanged either way.
        if (key > 0L && msg == null) {
          args = ReflectionHelper.args(1);
          method = ReflectionHelper.method(-7983748713630897137L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return msg;
      } catch (IllegalStateException e) {
        // IllegalStateException is rethrown as is through passThrough; anything else reaches the
        // outer sneakyThrow.
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Shows a two-button message dialog whose message, title and button labels come from four bundle
   * lookups. It returns true only when the user picks the second label.
   */
  private static boolean confirmProductDialog(char keyHigh, short keyMid, Component parent, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long bundleKey = key ^ 0x3f91eba884ceL;

      // The full product name is the one format argument, and it is used only by the title lookup
      // below.
      String product = ApplicationNamesInfo.getInstance().getFullProductName();

      // All four lookups share one method identifier and bundleKey, and differ only in the decoded
      // key string and the format arguments.
      Object[] args = ReflectionHelper.args(decryptString(-360442500 + -(char) -13190, 360442500 + (char) -26115, (int) key),
          bundleKey, new Object[0]);
      Method method = ReflectionHelper.method(8002178585944586328L, key);
      String message;
      try {
        message = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(decryptString(-360442500 + -(char) -13189, 360442500 + (char) -17578, (int) key),
          bundleKey, new Object[] { product });
      method = ReflectionHelper.method(8002178585944586328L, key);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(decryptString(-360442500 + -(char) -13188, -360442500 + -(char) -6853, (int) key),
          bundleKey, new Object[0]);
      method = ReflectionHelper.method(8002178585944586328L, key);
      String secondButton;
      try {
        secondButton = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(decryptString(-360442500 + -(char) -13195, -360442500 + -(char) -26643, (int) key),
          bundleKey, new Object[0]);
      method = ReflectionHelper.method(8002178585944586328L, key);
      String firstButton;
      try {
        firstButton = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The message dialog is built from the title and message fetched above.
      final MessageDialogBuilder.Message dialogMsg = new MessageDialogBuilder.Message(title, message);

      // show returns the text of the chosen button; comparing it with secondButton turns the
      // choice into a boolean, and any other outcome gives false.
      return secondButton.equals(dialogMsg.buttons(firstButton, secondButton).show(null, parent));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Forwards the context, with a derived key split into char, short and int parts, to a static
   * call and returns the ConsentState it yields.
   */
  static ConsentState getSettingsPanel(FirstRunContext ctx2, long key) {
    try {
      long partsKey = key ^ 0x4eec9d9f6b0bL;
      Object[] args = ReflectionHelper.args((char) (partsKey >>> 48), (short) (partsKey << 16 >>> 48),
          (int) (partsKey << 32 >>> 32), ctx2);
      Method method = ReflectionHelper.method(6210681367002859065L, key);
      try {
        return (ConsentState) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Forwards the context and a derived key to a static call; any exception from that call
   * propagates unchecked.
   */
  static void closeDialog(FirstRunContext ctx, long key) {
    try {
      Object[] args = ReflectionHelper.args(ctx, key ^ 0x542d4a1e0164L);
      Method method = ReflectionHelper.method(365319759002116508L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Same forwarding shape as closeDialog, but with its own constant and method identifier.
   */
  static void hideWindow(FirstRunContext ctx2, long key) {
    try {
      Object[] args = ReflectionHelper.args(ctx2, key ^ 0x65c0f7bb8824L);
      Method method = ReflectionHelper.method(-5030694232369749777L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Identity helper, so that throw passThrough(e) rethrows the caught exception unchanged.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  /**
   * Never returns normally; it always throws an IllegalStateException whose message is a decoded
   * format string filled with two arguments.
   */
  private static void throwFormatError(int i) {
    long key = 36191122676235L;
    int[] flags = ControlFlags.get();
    // The format string and the first argument are decoded with a fixed local key, so they do not
    // depend on any caller's key.
    String format = decryptString(1728289020 - (char) -25737, -1728289020 - -(char) -1096, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decryptString(1728289020 - (char) -25738, -1728157950 + -(char) -4854, (int) key);

    // The second argument is filled only when no control flags are set, picking one string for i
    // == 1 and another for every other value.
    if (flags == null) {
      switch (i) {
        case 1:
          formatArgs[1] = decryptString(1728289020 - (char) -25740, -1728289020 - -(char) -4052, (int) key);
          break;
        default:
          formatArgs[1] = decryptString(1728289020 - (char) -25739, -1728289020 - -(char) -16605, (int) key);
          break;
      }
    }

    throw new IllegalStateException(String.format(format, formatArgs));
  }

  /**
   * Returns the decoded string for one table slot and caches it. The slot is filter ^ macro ^
   * 0x278b, cut to 16 bits, and must land in 0–8. The first decode of a slot also depends on fs
   * and macro; later calls return the cached value whatever fs is.
   */
  private static String decryptString(int filter, int fs, int macro) {
    int  offset = filter ^ macro ^ 0x278b;
    offset &= 0xFFFF;
    // Decoding happens once per slot. Later calls skip straight to the cached, interned string.
    if (decodedStrings[offset] == null) {
      char[] encryptedChars = encryptedStrings[offset].toCharArray();
      int mask1;
      // The low byte of the first encoded character selects mask1 from a 256-entry table, and the
      // default case covers 255.
      switch (encryptedChars[0] & 0xFF) {
        case 0:
          mask1 = 76;
          break;
        case 1:
          mask1 = 57;
          break;
        case 2:
          mask1 = 245;
          break;
        case 3:
          mask1 = 128;
          break;
        case 4:
          mask1 = 149;
          break;
        case 5:
          mask1 = 246;
          break;
        case 6:
          mask1 = 193;
          break;
        case 7:
          mask1 = 160;
          break;
        case 8:
          mask1 = 24;
          break;
        case 9:
          mask1 = 71;
          break;
        case 10:
          mask1 = 213;
          break;
        case 11:
          mask1 = 3;
          break;
        case 12:
          mask1 = 203;
          break;
        case 13:
          mask1 = 225;
          break;
        case 14:
          mask1 = 72;
          break;
        case 15:
          mask1 = 86;
          break;
        case 16:
          mask1 = 134;
          break;
        case 17:
          mask1 = 104;
          break;
        case 18:
          mask1 = 101;
          break;
        case 19:
          mask1 = 35;
          break;
        case 20:
          mask1 = 151;
          break;
        case 21:
          mask1 = 39;
          break;
        case 22:
          mask1 = 212;
          break;
        case 23:
          mask1 = 201;
          break;
        case 24:
          mask1 = 63;
          break;
        case 25:
          mask1 = 77;
          break;
        case 26:
          mask1 = 215;
          break;
        case 27:
          mask1 = 129;
          break;
        case 28:
          mask1 = 230;
          break;
        case 29:
          mask1 = 96;
          break;
        case 30:
          mask1 = 84;
          break;
        case 31:
          mask1 = 11;
          break;
        case 32:
          mask1 = 143;
          break;
        case 33:
          mask1 = 83;
          break;
        case 34:
          mask1 = 88;
          break;
        case 35:
          mask1 = 183;
          break;
        case 36:
          mask1 = 172;
          break;
        case 37:
          mask1 = 13;
          break;
        case 38:
          mask1 = 161;
          break;
        case 39:
          mask1 = 148;
          break;
        case 40:
          mask1 = 17;
          break;
        case 41:
          mask1 = 44;
          break;
        case 42:
          mask1 = 69;
          break;
        case 43:
          mask1 = 237;
          break;
        case 44:
          mask1 = 221;
          break;
        case 45:
          mask1 = 135;
          break;
        case 46:
          mask1 = 108;
          break;
        case 47:
          mask1 = 243;
          break;
        case 48:
          mask1 = 127;
          break;
        case 49:
          mask1 = 34;
          break;
        case 50:
          mask1 = 30;
          break;
        case 51:
          mask1 = 144;
          break;
        case 52:
          mask1 = 150;
          break;
        case 53:
          mask1 = 249;
          break;
        case 54:
          mask1 = 80;
          break;
        case 55:
          mask1 = 255;
          break;
        case 56:
          mask1 = 222;
          break;
        case 57:
          mask1 = 91;
          break;
        case 58:
          mask1 = 52;
          break;
        case 59:
          mask1 = 58;
          break;
        case 60:
          mask1 = 118;
          break;
        case 61:
          mask1 = 173;
          break;
        case 62:
          mask1 = 26;
          break;
        case 63:
          mask1 = 49;
          break;
        case 64:
          mask1 = 152;
          break;
        case 65:
          mask1 = 110;
          break;
        case 66:
          mask1 = 131;
          break;
        case 67:
          mask1 = 197;
          break;
        case 68:
          mask1 = 92;
          break;
        case 69:
          mask1 = 40;
          break;
        case 70:
          mask1 = 123;
          break;
        case 71:
          mask1 = 200;
          break;
        case 72:
          mask1 = 207;
          break;
        case 73:
          mask1 = 113;
          break;
        case 74:
          mask1 = 130;
          break;
        case 75:
          mask1 = 106;
          break;
        case 76:
          mask1 = 220;
          break;
        case 77:
          mask1 = 254;
          break;
        case 78:
          mask1 = 90;
          break;
        case 79:
          mask1 = 61;
          break;
        case 80:
          mask1 = 224;
          break;
        case 81:
          mask1 = 32;
          break;
        case 82:
          mask1 = 19;
          break;
        case 83:
          mask1 = 94;
          break;
        case 84:
          mask1 = 153;
          break;
        case 85:
          mask1 = 4;
          break;
        case 86:
          mask1 = 124;
          break;
        case 87:
          mask1 = 133;
          break;
        case 88:
          mask1 = 103;
          break;
        case 89:
          mask1 = 47;
          break;
        case 90:
          mask1 = 139;
          break;
        case 91:
          mask1 = 105;
          break;
        case 92:
          mask1 = 196;
          break;
        case 93:
          mask1 = 250;
          break;
        case 94:
          mask1 = 244;
          break;
        case 95:
          mask1 = 146;
          break;
        case 96:
          mask1 = 199;
          break;
        case 97:
          mask1 = 78;
          break;
        case 98:
          mask1 = 194;
          break;
        case 99:
          mask1 = 18;
          break;
        case 100:
          mask1 = 55;
          break;
        case 101:
          mask1 = 208;
          break;
        case 102:
          mask1 = 170;
          break;
        case 103:
          mask1 = 64;
          break;
        case 104:
          mask1 = 168;
          break;
        case 105:
          mask1 = 210;
          break;
        case 106:
          mask1 = 43;
          break;
        case 107:
          mask1 = 102;
          break;
        case 108:
          mask1 = 12;
          break;
        case 109:
          mask1 = 48;
          break;
        case 110:
          mask1 = 180;
          break;
        case 111:
          mask1 = 178;
          break;
        case 112:
          mask1 = 204;
          break;
        case 113:
          mask1 = 140;
          break;
        case 114:
          mask1 = 188;
          break;
        case 115:
          mask1 = 107;
          break;
        case 116:
          mask1 = 157;
          break;
        case 117:
          mask1 = 179;
          break;
        case 118:
          mask1 = 27;
          break;
        case 119:
          mask1 = 54;
          break;
        case 120:
          mask1 = 137;
          break;
        case 121:
          mask1 = 60;
          break;
        case 122:
          mask1 = 120;
          break;
        case 123:
          mask1 = 165;
          break;
        case 124:
          mask1 = 216;
          break;
        case 125:
          mask1 = 33;
          break;
        case 126:
          mask1 = 175;
          break;
        case 127:
          mask1 = 136;
          break;
        case 128:
          mask1 = 247;
          break;
        case 129:
          mask1 = 50;
          break;
        case 130:
          mask1 = 9;
          break;
        case 131:
          mask1 = 20;
          break;
        case 132:
          mask1 = 219;
          break;
        case 133:
          mask1 = 132;
          break;
        case 134:
          mask1 = 112;
          break;
        case 135:
          mask1 = 154;
          break;
        case 136:
          mask1 = 145;
          break;
        case 137:
          mask1 = 28;
          break;
        case 138:
          mask1 = 167;
          break;
        case 139:
          mask1 = 187;
          break;
        case 140:
          mask1 = 158;
          break;
        case 141:
          mask1 = 16;
          break;
        case 142:
          mask1 = 147;
          break;
        case 143:
          mask1 = 0;
          break;
        case 144:
          mask1 = 38;
          break;
        case 145:
          mask1 = 70;
          break;
        case 146:
          mask1 = 163;
          break;
        case 147:
          mask1 = 232;
          break;
        case 148:
          mask1 = 119;
          break;
        case 149:
          mask1 = 114;
          break;
        case 150:
          mask1 = 15;
          break;
        case 151:
          mask1 = 176;
          break;
        case 152:
          mask1 = 56;
          break;
        case 153:
          mask1 = 66;
          break;
        case 154:
          mask1 = 253;
          break;
        case 155:
          mask1 = 223;
          break;
        case 156:
          mask1 = 42;
          break;
        case 157:
          mask1 = 109;
          break;
        case 158:
          mask1 = 228;
          break;
        case 159:
          mask1 = 122;
          break;
        case 160:
          mask1 = 164;
          break;
        case 161:
          mask1 = 98;
          break;
        case 162:
          mask1 = 206;
          break;
        case 163:
          mask1 = 73;
          break;
        case 164:
          mask1 = 205;
          break;
        case 165:
          mask1 = 226;
          break;
        case 166:
          mask1 = 22;
          break;
        case 167:
          mask1 = 1;
          break;
        case 168:
          mask1 = 14;
          break;
        case 169:
          mask1 = 97;
          break;
        case 170:
          mask1 = 7;
          break;
        case 171:
          mask1 = 195;
          break;
        case 172:
          mask1 = 252;
          break;
        case 173:
          mask1 = 182;
          break;
        case 174:
          mask1 = 155;
          break;
        case 175:
          mask1 = 209;
          break;
        case 176:
          mask1 = 236;
          break;
        case 177:
          mask1 = 185;
          break;
        case 178:
          mask1 = 29;
          break;
        case 179:
          mask1 = 181;
          break;
        case 180:
          mask1 = 211;
          break;
        case 181:
          mask1 = 8;
          break;
        case 182:
          mask1 = 218;
          break;
        case 183:
          mask1 = 6;
          break;
        case 184:
          mask1 = 198;
          break;
        case 185:
          mask1 = 125;
          break;
        case 186:
          mask1 = 189;
          break;
        case 187:
          mask1 = 159;
          break;
        case 188:
          mask1 = 231;
          break;
        case 189:
          mask1 = 142;
          break;
        case 190:
          mask1 = 169;
          break;
        case 191:
          mask1 = 45;
          break;
        case 192:
          mask1 = 217;
          break;
        case 193:
          mask1 = 242;
          break;
        case 194:
          mask1 = 21;
          break;
        case 195:
          mask1 = 89;
          break;
        case 196:
          mask1 = 202;
          break;
        case 197:
          mask1 = 229;
          break;
        case 198:
          mask1 = 239;
          break;
        case 199:
          mask1 = 116;
          break;
        case 200:
          mask1 = 126;
          break;
        case 201:
          mask1 = 121;
          break;
        case 202:
          mask1 = 141;
          break;
        case 203:
          mask1 = 10;
          break;
        case 204:
          mask1 = 99;
          break;
        case 205:
          mask1 = 115;
          break;
        case 206:
          mask1 = 37;
          break;
        case 207:
          mask1 = 235;
          break;
        case 208:
          mask1 = 62;
          break;
        case 209:
          mask1 = 82;
          break;
        case 210:
          mask1 = 111;
          break;
        case 211:
          mask1 = 156;
          break;
        case 212:
          mask1 = 85;
          break;
        case 213:
          mask1 = 174;
          break;
        case 214:
          mask1 = 23;
          break;
        case 215:
          mask1 = 177;
          break;
        case 216:
          mask1 = 93;
          break;
        case 217:
          mask1 = 214;
          break;
        case 218:
          mask1 = 75;
          break;
        case 219:
          mask1 = 81;
          break;
        case 220:
          mask1 = 79;
          break;
        case 221:
          mask1 = 138;
          break;
        case 222:
          mask1 = 240;
          break;
        case 223:
          mask1 = 65;
          break;
        case 224:
          mask1 = 186;
          break;
        case 225:
          mask1 = 74;
          break;
        case 226:
          mask1 = 67;
          break;
        case 227:
          mask1 = 68;
          break;
        case 228:
          mask1 = 162;
          break;
        case 229:
          mask1 = 2;
          break;
        case 230:
          mask1 = 53;
          break;
        case 231:
          mask1 = 227;
          break;
        case 232:
          mask1 = 25;
          break;
        case 233:
          mask1 = 117;
          break;
        case 234:
          mask1 = 59;
          break;
        case 235:
          mask1 = 192;
          break;
        case 236:
          mask1 = 190;
          break;
        case 237:
          mask1 = 51;
          break;
        case 238:
          mask1 = 100;
          break;
        case 239:
          mask1 = 166;
          break;
        case 240:
          mask1 = 41;
          break;
        case 241:
          mask1 = 31;
          break;
        case 242:
          mask1 = 248;
          break;
        case 243:
          mask1 = 5;
          break;
        case 244:
          mask1 = 184;
          break;
        case 245:
          mask1 = 46;
          break;
        case 246:
          mask1 = 171;
          break;
        case 247:
          mask1 = 251;
          break;
        case 248:
          mask1 = 234;
          break;
        case 249:
          mask1 = 191;
          break;
        case 250:
          mask1 = 36;
          break;
        case 251:
          mask1 = 87;
          break;
        case 252:
          mask1 = 233;
          break;
        case 253:
          mask1 = 241;
          break;
        case 254:
          mask1 = 95;
          break;
        default:
          mask1 = 238;
          break;
      } 
      int mask2 = mask1;
      // The two starting masks are the low and high bytes of the low 16 bits of fs ^ macro, each
      // reduced by mask1 modulo 256; with 0x1234 and a mask1 of 0x40, they become 0x34−0x40+256 =
      // 244 and 0x12−0x40+256 = 210.
      int timeMask = (fs ^ macro) & 0xFF;
      int dateMask = ((fs ^ macro) & 0xFFFF) >>> 8;
      timeMask -= mask2;
      if (timeMask < 0)
        timeMask += 256; 
      dateMask -= mask2;
      if (dateMask < 0)
        dateMask += 256; 
      // Even positions use timeMask and odd positions use dateMask, so each half of the characters
      // forms its own chain.
      for (int i = 0; i < encryptedChars.length; i++) {
        if (i % 2 == 0) {
          encryptedChars[i] = (char)(encryptedChars[i] ^ timeMask);
          // After each character the mask becomes that decoded character XORed with the old mask
          // rotated left by 5 bits within a byte, for example 0x80 becomes 0x10. Each position
          // therefore depends on every earlier position of the same parity.
          timeMask = (encryptedChars[i] ^ (timeMask << 5 |
              timeMask >>> 3)) & 0xFF;
        } else {
          encryptedChars[i] = (char)(encryptedChars[i] ^ dateMask);
          dateMask = (encryptedChars[i] ^ (dateMask << 5 |
              dateMask >>> 3)) & 0xFF;
        } 
      } 
      // Interning gives callers the canonical instance, so identical decoded text shares one
      // String object.
      decodedStrings[offset] = (new String(encryptedChars)).intern();
    } 
    return decodedStrings[offset];
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked exceptions pass through
   * without being declared. The RuntimeException return type lets callers write throw
   * sneakyThrow(t), although the method never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
