/*
 * Runs a chain of modal dialogs and notices for a host C, reaching most operations through
 * reflective calls: mj.d turns a constant and a long key into a Method, mj.a packs the arguments,
 * and each call's key is the caller's key XORed with a fixed constant. The instance method l(long,
 * C) fetches a settings object and an O dialog, may show an lJ frame and pass an exit target to
 * handlers, then may show a Y notice before a final call on the dialog. Static helpers build and
 * size the two dialog types, fold a chain of per-binding checks into one boolean, and show a
 * confirm/cancel message box. Keys also travel split into char, short and int parts and are
 * rebuilt bit by bit. Text comes from a small string table decoded once per slot into the b cache,
 * and lq supplies flags that switch branches.
 */
package com.intellij.ide.u.U;

import com.intellij.ide.licensing.mj;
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
 * Implements l4 through the instance method l(long, C); every other member and both fields are
 * static, so instances carry no state of their own.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class Z implements l4 {
  /**
   * Entry point: the caller's key k is the only secret input, and every reflective lookup below
   * depends on it, so a different k resolves different methods and takes different branches.
   */
  @Override
  public void l(long k, C host) {
    try {
      // One derived key per reflective call; a5, a9 and a11 are each reused by calls that repeat
      // later, so changing one constant changes every call that shares it.
      final long a1 = k ^ 0x601411f96b45L;
      final long a2 = k ^ 0x681de44165a5L;
      final long a3 = k ^ 0x1ca0e09a876dL;
      final long a5 = k ^ 0x15508c4ef79dL;
      final long a7 = k ^ 0x3de5c48c5044L;
      final long a8 = k ^ 0x7367622588e4L;
      final long a9 = k ^ 0x66234cee0a8L;
      final long a10 = k ^ 0x58ec45192de6L;
      final long a11 = k ^ 0x5a4ca73a7f6eL;
      final long a12 = k ^ 0x3459e7517152L;
      final long a13 = k ^ 0x7d06b8fd94aL;

      // flags is read once from lq.l() and steers every later branch; when it is nonzero most
      // early returns are skipped and control falls through to the notice section.
      int flags = lq.l();

      Object[] args = mj.a(a1);
      Method method = mj.d(-1191228095080360772L, k);
      com.intellij.ide.u.v settings;
      try {
        // Rethrowing getTargetException hands callers the exception the reflected method raised
        // rather than the reflection wrapper; every call site below repeats this pattern.
        settings = (com.intellij.ide.u.v) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = mj.a(host, a2);
      method = mj.d(-1334903658192902391L, k);
      O dialog;
      try {
        dialog = (O) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean confirm;
      try {
        args = mj.a(a3);
        method = mj.d(-1223245638092411422L, k);
        try {
          confirm = (Boolean) method.invoke(settings, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With flags zero and settings already answering true, one call on the dialog with a5 ends
        // the method; otherwise a no-argument static check replaces confirm and decides whether
        // the frame path runs.
        if (flags == 0) {
          if (confirm) {
            args = mj.a(a5);
            method = mj.d(-1334878062667479040L, k);
            try {
              method.invoke(dialog, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags == 0) {
              return;
            }
          }
          args = mj.d();
          method = mj.d(-1203866222426297389L, k);
          try {
            confirm = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        // a(e) returns its argument, so this rethrows the same exception object.
        throw a(e);
      }
      // The frame path builds an lJ for the host, makes one call on it with a8, then checks the
      // host again with a9.
      if (confirm) {
        args = mj.a(host, a7);
        method = mj.d(-1334791719188239912L, k);
        lJ frame;
        try {
          frame = (lJ) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object target;
        try {
          args = mj.a(a8);
          method = mj.d(-1335294996173087967L, k);
          try {
            method.invoke(frame, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = mj.a(host, a9);
          method = mj.d(-1335224009047508759L, k);
          int result;
          try {
            // The Boolean is turned into 1 or 0 so it can be compared with the int expected below.
            result = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          int expected = flags;
          // With k >= 0 and flags 0, a true check returns at once and a false one swaps result for
          // the frame's exit code, compared against 3: an exit code of 3 returns, any other goes
          // on. With k < 0, expected stays flags and result stays the 1 or 0 from the check.
          if (k >= 0L) {
            if (expected == 0) {
              if (result != 0) {
                return;
              }
              result = frame.getExitCode();
            }
            expected = 3;
          }
          if (result == expected) {
            return;
          }
          // Only a frame that did not cause a return above is carried on as the call target.
          target = frame;
        } catch (IllegalStateException e) {
          throw a(e);
        }
        args = mj.a(a10);
        method = mj.d(-1335114374284351973L, k);
        try {
          // The call on the frame yields the object used as exitTarget; a null result skips the
          // handler step but not the dialog call after it.
          target = method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        l6 exitTarget = (l6) target;
        // Handlers run only for positive k with flags 0, and in that case the dialog call with a5
        // follows whether or not exitTarget was null.
        if (k > 0L && flags == 0) {
          if (exitTarget != null) {
            try {
              args = mj.a(a11);
              method = mj.d(-1375467387359838117L, k);
              Object bindingValue;
              try {
                // Fetches a value from host with a11, wraps it through a static call, maps each T
                // item to an lU through the dialog, then passes every lU to a consumer that
                // receives exitTarget.
                bindingValue = method.invoke(host, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              args = mj.a(bindingValue);
              method = mj.d(-1434875759854761279L, k);
              Object wrapped;
              try {
                wrapped = method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              args = mj.a((Function<com.intellij.ide.u.T, lU>) item -> {
                try {
                  // The lambda builds its own fixed key instead of capturing k, and resolves the
                  // dialog method again on each item.
                  long key = 12392875762099L;
                  Object[] lambdaArgs = mj.a(item, key ^ 0xbe8bfa262a6L);
                  Method lambdaMethod = mj.d(2469424326853351803L, key);
                  try {
                    return (lU) lambdaMethod.invoke(dialog, lambdaArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
              method = mj.d(-1434802599024547112L, k);
              Object mapped;
              try {
                mapped = method.invoke(wrapped, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              args = mj.a((Consumer<lU>) handler -> {
                try {
                  long key = 77486466720378L;
                  // The fixed key is split into a char from the top 16 bits, a short from the next
                  // 16 and an int from the low 32, the layout the char/short/int methods in this
                  // class rebuild; exitTarget is the last argument.
                  long packed = key ^ 0x4f18d6cdba1cL;
                  Object[] lambdaArgs = mj.a((char) (int) (packed >>> 48), (short) (int) (packed << 16 >>> 48),
                                             (int) (packed << 32 >>> 32), exitTarget);
                  Method lambdaMethod = mj.d(-2193359370731536689L, key);
                  try {
                    lambdaMethod.invoke(handler, lambdaArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
              method = mj.d(-1434694981239941959L, k);
              try {
                method.invoke(mapped, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              throw a(e);
            }
          }
          args = mj.a(a5);
          method = mj.d(-1334878062667479040L, k);
          try {
            method.invoke(dialog, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With flags zero the frame path ends here; otherwise control falls through to the notice
        // section.
        if (flags == 0) {
          return;
        }
      }
      // Notice section: the binding fetched from host with a11 feeds both the notice check and the
      // notice text.
      args = mj.a(a11);
      method = mj.d(-1375467387359838117L, k);
      com.intellij.ide.u.T binding;
      try {
        binding = (com.intellij.ide.u.T) method.invoke(host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean shouldShowNotice;
      try {
        args = mj.a(host, a9);
        method = mj.d(-1335224009047508759L, k);
        boolean handled;
        try {
          handled = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With flags nonzero the check's value is used directly; with flags zero a true check
        // suppresses the notice and a false one defers to a static call given a12 and the binding.
        if (flags != 0) {
          shouldShowNotice = handled;
        } else if (handled) {
          shouldShowNotice = false;
        } else {
          args = mj.a(a12, binding);
          method = mj.d(-1338332223077938380L, k);
          try {
            shouldShowNotice = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      if (shouldShowNotice) {
        args = mj.a(binding);
        method = mj.d(-1372068320670994688L, k);
        String text;
        try {
          // host produces the notice text from the binding, and Y receives a13 as its key.
          text = (String) method.invoke(host, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        new Y(text, a13).show();
      }
      // Reached on every path that gets this far, whether or not the notice was shown.
      args = mj.a(a5);
      method = mj.d(-1334878062667479040L, k);
      try {
        method.invoke(dialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any throwable, checked ones included, leaves through sneakyThrow unwrapped, so l declares
      // no exceptions yet still propagates them.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Folds the host's bindings into one boolean: a collection fetched from host is wrapped by a
   * static call, then mapped three times, binding to g through host, g to N.r, and N.r to Boolean,
   * and finally given Boolean.FALSE in one more call whose result is returned. All three mapping
   * steps look up their method with the same key constant.
   */
  private static boolean l(C host, long k) {
    try {
      Object[] args = mj.a(k ^ 0x5c2e93f49fc6L);
      Method method = mj.d(883090153441501427L, k);
      Object bindings;
      try {
        bindings = method.invoke(host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = mj.a(bindings);
      method = mj.d(918253268080470633L, k);
      Object wrapped;
      try {
        wrapped = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = mj.a((Function<com.intellij.ide.u.T, com.intellij.ide.u.g>) binding -> {
        try {
          long key = 134567121675538L;
          Object[] lambdaArgs = mj.a(key ^ 0x23c5bef5fc73L, binding);
          Method lambdaMethod = mj.d(7455644867906923444L, key);
          try {
            return (com.intellij.ide.u.g) lambdaMethod.invoke(host, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = mj.d(918321738395896432L, k);
      Object groups;
      try {
        groups = method.invoke(wrapped, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = mj.a((Function<com.intellij.ide.u.g, com.intellij.licensing.N.r>) group -> {
        try {
          long key = 84507294175293L;
          Object[] lambdaArgs = mj.a(key ^ 0x63e4e8df9d95L);
          Method lambdaMethod = mj.d(1266265574986987495L, key);
          try {
            return (com.intellij.licensing.N.r) lambdaMethod.invoke(group, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = mj.d(918321738395896432L, k);
      Object assets;
      try {
        assets = method.invoke(groups, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = mj.a((Function<com.intellij.licensing.N.r, Boolean>) licenseAsset -> {
        try {
          long key = 133126903711236L;
          long packed = key ^ 0x34ea6b60c2e0L;
          // The fixed key is split into char, short and int parts, the same layout used throughout
          // this class.
          int arg1 = (int) (packed >>> 48);
          int arg2 = (int) (packed << 16 >>> 48);
          int arg3 = (int) (packed << 32 >>> 32);
          // lq.u() is read each time the lambda runs; a nonzero value flips that element's Boolean
          // before it is returned.
          int invert = lq.u();
          boolean flag;
          try {
            Object[] lambdaArgs = mj.a((char) arg1, (short) arg2, arg3);
            Method lambdaMethod = mj.d(5167035873610552051L, key);
            try {
              flag = (Boolean) lambdaMethod.invoke(licenseAsset, lambdaArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (invert != 0) {
              flag = !flag;
            }
          } catch (IllegalStateException e) {
            throw a(e);
          }
          return flag;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = mj.d(918321738395896432L, k);
      Object flags;
      try {
        flags = method.invoke(assets, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last call receives Boolean.FALSE as its argument and its result is unboxed as the
      // method's return value.
      args = mj.a(Boolean.valueOf(false));
      method = mj.d(936657379093627219L, k);
      Object result;
      try {
        result = method.invoke(flags, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the lJ frame for host, sized from its packed layout and made modal and fixed in size.
   */
  private static lJ l_3(C host, long k) {
    // The key is split into char, short and int parts that go straight to the lJ constructor.
    long packed = k ^ 0x4c910071a089L;
    lJ dialog = new lJ(host, (char) (int) (packed >>> 48), (short) (int) (packed << 16 >>> 48),
                       (int) (packed << 32 >>> 32));
    // pack runs first so getSize reports the laid-out size; the width is then raised to at least
    // 670, e.g. 540 becomes 670 while 720 stays, and the height is kept.
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  /**
   * Builds the modal O dialog for host with a title from the string table, then enforces a minimum
   * size whose handling depends on the sign of k and on flags.
   */
  @NotNull
  private static O l_4(C host, long k) {
    try {
      final long a1 = k ^ 0x3456ea5465adL;
      final long a2 = k ^ 0x65d71b3eab7fL;
      int flags = lq.l();
      O dialog = new O(host, a1);
      dialog.setModal(true);
      // The title comes from a static call given a2, a string-table entry and an empty parameter
      // array.
      Object[] args = mj.a(a2, a(585882900 + (char) -11105, 585882900 + (char) -2153, (int) k), new Object[0]);
      Method method = mj.d(-8454077885460559250L, k);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      dialog.pack();

      Dimension size = dialog.getPreferredSize();
      int width;
      try {
        // The minimums go through JBUI.scale, so the floor grows with UI scaling; e.g. a preferred
        // 600x700 becomes at least scale(800) wide and stays 700 high.
        size.width = Math.max(JBUI.scale(800), size.width);
        size.height = Math.max(JBUI.scale(540), size.height);
        // For k <= 0 the dialog is returned packed but without setSize or a minimum size.
        if (k <= 0L) {
          return dialog;
        }
        width = size.width;
        if (flags == 0) {
          dialog.setSize(width, size.height);
          // JBDimension scales its 800x540 the same way, so the window's minimum matches the floor
          // computed above.
          dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
          if (dialog != null) {
            return dialog;
          }
          width = 0;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // Reached only when flags is nonzero: the width goes to a static call and the dialog returns
      // without setSize.
      args = mj.a(width);
      method = mj.d(-8584866081104598604L, k);
      try {
        method.invoke(null, args);
        return dialog;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds a 64-bit key from char, short and int parts and returns the text a static call
   * produces for host.
   */
  @Nls
  @NotNull
  static String l(char aidx, short sui, int oid, C host) {
    try {
      // Each part is masked into its own 16 or 32 bits so a negative short or int cannot spill
      // into higher bits; e.g. aidx 1, sui -1, oid -2 give 0x0001FFFFFFFFFFFE.
      long k = (long) aidx << 48 | (long) sui << 48 >>> 16 | (long) oid << 32 >>> 32;
      long a1 = k ^ 0x6fdcc3033716L;
      try {
        Object[] args = mj.a(host, a1);
        Method method = mj.d(-8199991738602149002L, k);
        String lit;
        try {
          lit = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only a positive sui with a null text triggers an extra static call given 1; the text is
        // returned as obtained in every case.
        if (sui > 0 && lit == null) {
          args = mj.a(1);
          method = mj.d(-8115431989037044216L, k);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return lit;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a two-button message box over component and reports whether the user chose the confirm
   * button; the key is rebuilt from its char, short and int parts.
   */
  private static boolean l(char atx, short cnst, Component component, int sd) {
    try {
      long k = (long) atx << 48 | (long) cnst << 48 >>> 16 | (long) sd << 32 >>> 32;
      long x = k ^ 0x2745fb4b0f23L;
      // The product name only fills the title's parameter; the other three strings take an empty
      // parameter array.
      final String name = ApplicationNamesInfo.getInstance().getFullProductName();
      // All four texts go through the same static call given x, a string-table entry and a
      // parameter array.
      Object[] args = mj.a(x, a(-1030210200 - -(char) -10106, 1030079130 + (char) -12676, (int) k), new Object[0]);
      Method method = mj.d(3382579793598279218L, k);
      String message;
      try {
        message = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = mj.a(x, a(-1030210200 - -(char) -10107, 1030210200 - (char) -12114, (int) k),
                  new Object[]{name});
      method = mj.d(3382579793598279218L, k);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = mj.a(x, a(-1030210200 - -(char) -10108, 1030210200 - (char) -13387, (int) k), new Object[0]);
      method = mj.d(3382579793598279218L, k);
      String confirmText;
      try {
        confirmText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = mj.a(x, a(-1030210200 - -(char) -10109, -1030079130 + -(char) -6640, (int) k),
                  new Object[0]);
      method = mj.d(3382579793598279218L, k);
      String cancelText;
      try {
        cancelText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Buttons are listed cancel then confirm; show returns the text of the chosen button, and
      // calling equals on confirmText makes any other answer, null included, give false.
      return confirmText.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{cancelText, confirmText})
                                  .show(null, component));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards j XORed with a constant and ah to a static call and returns its result as eventlog.X.
   */
  static com.intellij.ide.eventlog.X l_5(long j, C ah) {
    try {
      Object[] args = mj.a(j ^ 0x137d390916baL, ah);
      Method method = mj.d(-5221699718929211867L, j);
      try {
        return (com.intellij.ide.eventlog.X) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards ah and a derived key to a static call; the argument order, host first, differs from
   * l_5 and r.
   */
  static void u(long j, C ah) {
    try {
      Object[] args = mj.a(ah, j ^ 0x6bc94d28b18fL);
      Method method = mj.d(-2981736316930524155L, j);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards a key derived from j and then hst to a static call, discarding any result.
   */
  static void r(C hst, long j) {
    try {
      Object[] args = mj.a(j ^ 0x53e92d13ae79L, hst);
      Method method = mj.d(3061953694256854469L, j);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never returns normally: it always ends by throwing an IllegalStateException whose message is a
   * string-table template formatted with two table entries.
   */
  private static void l(int ctype) {
    final long s = 133429170506660L;
    int flags = lq.l();
    String template;
    Object[] args;
    try {
      template = a(1716492720 + 6026, 1716492720 + 2085, (int) s);
      args = new Object[2];
      args[0] = a(1716492720 + 6025, 1716492720 + 6934, (int) s);
      // args[1] is set only when flags is zero, ctype 1 picking one entry and any other ctype
      // another; with flags nonzero it stays null and String.format renders it as null.
      if (flags == 0) {
        if (ctype == 1) {
          args[1] = a(1716492720 + 6023, -1716492720 - 4808, (int) s);
        } else {
          args[1] = a(1716492720 + 6024, 1716492720 + 1523, (int) s);
          if (flags != 0) {
            args[1] = a(1716492720 + 6023, -1716492720 - 4808, (int) s);
          }
        }
      }
    } catch (IllegalStateException e) {
      throw a(e);
    }
    throw new IllegalStateException(String.format(template, args));
  }

  /**
   * Erasure makes the cast to T unchecked, so a checked exception is thrown without being
   * declared; the RuntimeException return type only lets call sites write throw, and the method
   * never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
    throw (T)ex;
  }

  /**
   * Returns its argument unchanged, so callers rethrow the same exception object.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  /**
   * Encoded string table filled once by the static block; entries are decoded on demand into b.
   */
  private static final String[] a;
  /**
   * Decoded strings, one slot per entry of a; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] b;
  // Builds the encoded string table read by a(int, int, int)
  static {
    String[] strs = new String[9];
    int cnt = 0;
    String s = "";
    int ln = "".length();
    // The first chunk's length is given here; each later length is read from the character right
    // after the previous chunk.
    char chunkLength = '\u0015';
    int offset = -1;
    int salt = 124;
    boolean secondPart = false;
    while (true) {
      offset++;
      char dat[] = s.substring(offset, offset + chunkLength).toCharArray();
      int j = 0;
      do {
        final int mask;
        // Each character is XORed with salt ^ mask, the mask cycling through seven values by
        // position, so position 8 uses the same mask as position 1.
        switch (j % 7) {
          case 0:
            mask = 119;
            break;
          case 1:
            mask = 78;
            break;
          case 2:
            mask = 59;
            break;
          case 3:
            mask = 126;
            break;
          case 4:
            mask = 91;
            break;
          case 5:
            mask = 125;
            break;
          default:
            mask = 76;
            break;
        }
        dat[j] = (char)(dat[j] ^ (salt ^ mask));
        j++;
      } while (j < dat.length);
      strs[cnt++] = new String(dat).intern();
      if ((offset += chunkLength) < ln) {
        chunkLength = s.charAt(offset);
        continue;
      }
      // When the first source runs out, offset, length and salt are reset for a second source, and
      // the loop stops once that one is done too; cnt keeps counting across both, so together they
      // may yield at most nine chunks.
      if (secondPart) {
        break;
      }
      s = "";
      ln = "".length();
      chunkLength = '\u0013';
      offset = -1;
      salt = 75;
      secondPart = true;
    }
    a = strs;
    // b has the same nine slots as a and starts empty.
    b = new String[9];
  }
  // Decodes a table entry once and caches it
  private static String a(int index, int lineNumber, int key) {
    // The slot is index ^ key ^ 0x3A9B masked to 16 bits; callers must pass values that land in
    // 0..8, since a and b hold nine entries.
    int textPadNo = (index ^ key ^ 0x3A9B) & 0xFFFF;
    if (b[textPadNo] == null) {
      char textPadUse[] = a[textPadNo].toCharArray();
      final int padVal;
      // The first character's low byte selects padVal from a fixed 256-entry table; padVal only
      // shifts the two starting keys.
      switch (textPadUse[0] & 0xFF) {
        case 0: padVal = 163;break;
        case 1: padVal = 35;break;
        case 2: padVal = 199;break;
        case 3: padVal = 71;break;
        case 4: padVal = 248;break;
        case 5: padVal = 31;break;
        case 6: padVal = 153;break;
        case 7: padVal = 190;break;
        case 8: padVal = 81;break;
        case 9: padVal = 222;break;
        case 10: padVal = 40;break;
        case 11: padVal = 26;break;
        case 12: padVal = 175;break;
        case 13: padVal = 24;break;
        case 14: padVal = 9;break;
        case 15: padVal = 122;break;
        case 16: padVal = 159;break;
        case 17: padVal = 0;break;
        case 18: padVal = 60;break;
        case 19: padVal = 93;break;
        case 20: padVal = 233;break;
        case 21: padVal = 241;break;
        case 22: padVal = 98;break;
        case 23: padVal = 176;break;
        case 24: padVal = 205;break;
        case 25: padVal = 46;break;
        case 26: padVal = 148;break;
        case 27: padVal = 21;break;
        case 28: padVal = 131;break;
        case 29: padVal = 37;break;
        case 30: padVal = 243;break;
        case 31: padVal = 187;break;
        case 32: padVal = 48;break;
        case 33: padVal = 177;break;
        case 34: padVal = 100;break;
        case 35: padVal = 230;break;
        case 36: padVal = 87;break;
        case 37: padVal = 169;break;
        case 38: padVal = 63;break;
        case 39: padVal = 10;break;
        case 40: padVal = 130;break;
        case 41: padVal = 253;break;
        case 42: padVal = 43;break;
        case 43: padVal = 58;break;
        case 44: padVal = 174;break;
        case 45: padVal = 57;break;
        case 46: padVal = 133;break;
        case 47: padVal = 246;break;
        case 48: padVal = 3;break;
        case 49: padVal = 167;break;
        case 50: padVal = 195;break;
        case 51: padVal = 146;break;
        case 52: padVal = 139;break;
        case 53: padVal = 118;break;
        case 54: padVal = 157;break;
        case 55: padVal = 52;break;
        case 56: padVal = 36;break;
        case 57: padVal = 19;break;
        case 58: padVal = 51;break;
        case 59: padVal = 224;break;
        case 60: padVal = 1;break;
        case 61: padVal = 152;break;
        case 62: padVal = 212;break;
        case 63: padVal = 126;break;
        case 64: padVal = 166;break;
        case 65: padVal = 44;break;
        case 66: padVal = 23;break;
        case 67: padVal = 164;break;
        case 68: padVal = 198;break;
        case 69: padVal = 144;break;
        case 70: padVal = 158;break;
        case 71: padVal = 173;break;
        case 72: padVal = 239;break;
        case 73: padVal = 218;break;
        case 74: padVal = 155;break;
        case 75: padVal = 127;break;
        case 76: padVal = 121;break;
        case 77: padVal = 99;break;
        case 78: padVal = 165;break;
        case 79: padVal = 149;break;
        case 80: padVal = 210;break;
        case 81: padVal = 96;break;
        case 82: padVal = 147;break;
        case 83: padVal = 113;break;
        case 84: padVal = 171;break;
        case 85: padVal = 141;break;
        case 86: padVal = 136;break;
        case 87: padVal = 232;break;
        case 88: padVal = 7;break;
        case 89: padVal = 92;break;
        case 90: padVal = 115;break;
        case 91: padVal = 168;break;
        case 92: padVal = 85;break;
        case 93: padVal = 88;break;
        case 94: padVal = 193;break;
        case 95: padVal = 229;break;
        case 96: padVal = 254;break;
        case 97: padVal = 238;break;
        case 98: padVal = 138;break;
        case 99: padVal = 95;break;
        case 100: padVal = 191;break;
        case 101: padVal = 161;break;
        case 102: padVal = 6;break;
        case 103: padVal = 143;break;
        case 104: padVal = 235;break;
        case 105: padVal = 180;break;
        case 106: padVal = 156;break;
        case 107: padVal = 223;break;
        case 108: padVal = 82;break;
        case 109: padVal = 124;break;
        case 110: padVal = 77;break;
        case 111: padVal = 119;break;
        case 112: padVal = 110;break;
        case 113: padVal = 11;break;
        case 114: padVal = 197;break;
        case 115: padVal = 27;break;
        case 116: padVal = 109;break;
        case 117: padVal = 215;break;
        case 118: padVal = 221;break;
        case 119: padVal = 213;break;
        case 120: padVal = 103;break;
        case 121: padVal = 135;break;
        case 122: padVal = 170;break;
        case 123: padVal = 29;break;
        case 124: padVal = 38;break;
        case 125: padVal = 194;break;
        case 126: padVal = 128;break;
        case 127: padVal = 28;break;
        case 128: padVal = 20;break;
        case 129: padVal = 83;break;
        case 130: padVal = 231;break;
        case 131: padVal = 50;break;
        case 132: padVal = 108;break;
        case 133: padVal = 247;break;
        case 134: padVal = 18;break;
        case 135: padVal = 162;break;
        case 136: padVal = 105;break;
        case 137: padVal = 76;break;
        case 138: padVal = 219;break;
        case 139: padVal = 114;break;
        case 140: padVal = 216;break;
        case 141: padVal = 228;break;
        case 142: padVal = 240;break;
        case 143: padVal = 201;break;
        case 144: padVal = 13;break;
        case 145: padVal = 242;break;
        case 146: padVal = 117;break;
        case 147: padVal = 252;break;
        case 148: padVal = 54;break;
        case 149: padVal = 203;break;
        case 150: padVal = 227;break;
        case 151: padVal = 49;break;
        case 152: padVal = 12;break;
        case 153: padVal = 111;break;
        case 154: padVal = 74;break;
        case 155: padVal = 251;break;
        case 156: padVal = 112;break;
        case 157: padVal = 72;break;
        case 158: padVal = 65;break;
        case 159: padVal = 75;break;
        case 160: padVal = 172;break;
        case 161: padVal = 104;break;
        case 162: padVal = 70;break;
        case 163: padVal = 17;break;
        case 164: padVal = 179;break;
        case 165: padVal = 209;break;
        case 166: padVal = 160;break;
        case 167: padVal = 4;break;
        case 168: padVal = 61;break;
        case 169: padVal = 55;break;
        case 170: padVal = 101;break;
        case 171: padVal = 45;break;
        case 172: padVal = 107;break;
        case 173: padVal = 214;break;
        case 174: padVal = 67;break;
        case 175: padVal = 25;break;
        case 176: padVal = 181;break;
        case 177: padVal = 91;break;
        case 178: padVal = 97;break;
        case 179: padVal = 178;break;
        case 180: padVal = 94;break;
        case 181: padVal = 78;break;
        case 182: padVal = 186;break;
        case 183: padVal = 249;break;
        case 184: padVal = 16;break;
        case 185: padVal = 255;break;
        case 186: padVal = 68;break;
        case 187: padVal = 150;break;
        case 188: padVal = 90;break;
        case 189: padVal = 132;break;
        case 190: padVal = 69;break;
        case 191: padVal = 125;break;
        case 192: padVal = 151;break;
        case 193: padVal = 64;break;
        case 194: padVal = 226;break;
        case 195: padVal = 59;break;
        case 196: padVal = 53;break;
        case 197: padVal = 207;break;
        case 198: padVal = 56;break;
        case 199: padVal = 145;break;
        case 200: padVal = 192;break;
        case 201: padVal = 2;break;
        case 202: padVal = 86;break;
        case 203: padVal = 140;break;
        case 204: padVal = 211;break;
        case 205: padVal = 102;break;
        case 206: padVal = 106;break;
        case 207: padVal = 202;break;
        case 208: padVal = 220;break;
        case 209: padVal = 42;break;
        case 210: padVal = 134;break;
        case 211: padVal = 116;break;
        case 212: padVal = 47;break;
        case 213: padVal = 89;break;
        case 214: padVal = 196;break;
        case 215: padVal = 142;break;
        case 216: padVal = 217;break;
        case 217: padVal = 200;break;
        case 218: padVal = 234;break;
        case 219: padVal = 236;break;
        case 220: padVal = 208;break;
        case 221: padVal = 204;break;
        case 222: padVal = 154;break;
        case 223: padVal = 79;break;
        case 224: padVal = 137;break;
        case 225: padVal = 183;break;
        case 226: padVal = 120;break;
        case 227: padVal = 185;break;
        case 228: padVal = 5;break;
        case 229: padVal = 22;break;
        case 230: padVal = 33;break;
        case 231: padVal = 129;break;
        case 232: padVal = 30;break;
        case 233: padVal = 14;break;
        case 234: padVal = 8;break;
        case 235: padVal = 15;break;
        case 236: padVal = 237;break;
        case 237: padVal = 80;break;
        case 238: padVal = 84;break;
        case 239: padVal = 32;break;
        case 240: padVal = 225;break;
        case 241: padVal = 73;break;
        case 242: padVal = 123;break;
        case 243: padVal = 245;break;
        case 244: padVal = 66;break;
        case 245: padVal = 206;break;
        case 246: padVal = 62;break;
        case 247: padVal = 188;break;
        case 248: padVal = 184;break;
        case 249: padVal = 41;break;
        case 250: padVal = 34;break;
        case 251: padVal = 244;break;
        case 252: padVal = 39;break;
        case 253: padVal = 182;break;
        case 254: padVal = 250;break;
        default: padVal = 189;break;
      }
      int pad1 = padVal;
      int evenKey, oddKey;
      // Both starting keys are bytes of key ^ lineNumber minus padVal, pushed back into 0..255 by
      // adding 256; e.g. a low byte of 10 with padVal 35 gives -25, then 231. The low byte seeds
      // even positions, the second byte odd ones.
      for(evenKey = ((oddKey = key ^ lineNumber) & 0xFF) - pad1; evenKey < 0; evenKey += 256) {}
      for(oddKey = ((oddKey & 0xFFFF) >>> 8) - pad1; oddKey < 0; oddKey += 256) {}
      // Even and odd positions keep separate running keys; after a character is XORed, its key is
      // rotated right by three within eight bits and XORed with the decoded character, so each
      // character depends on every earlier one of the same parity.
      for(int position = 0; position < textPadUse.length; ++position) {
        if (position % 2 == 0) {
          textPadUse[position] ^= evenKey;
          evenKey = (evenKey >>> 3 | evenKey << 5) ^ textPadUse[position];
          evenKey &= 255;
        } else {
          textPadUse[position] ^= oddKey;
          oddKey = (oddKey >>> 3 | oddKey << 5) ^ textPadUse[position];
          oddKey &= 255;
        }
      }
      // The result is interned and cached, so later calls that reach the same slot return it
      // without decoding, whatever lineNumber and key they pass.
      b[textPadNo] = new String(textPadUse).intern();
    }
    return b[textPadNo];
  }
}
