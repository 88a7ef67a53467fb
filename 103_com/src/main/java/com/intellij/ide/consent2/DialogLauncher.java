/*
 * Launches a consent flow for a TipsSource and holds the helpers it needs, including a table of
 * nine encoded strings decoded on demand. In launch, each step resolves a method with
 * ReflectionHelper.method from a numeric id and the caller's key, builds its arguments with
 * ReflectionHelper.args, invokes it and unwraps InvocationTargetException. The flow first obtains
 * a ConsentSettings and a ConsentDialog window. Depending on ProductNotifications.checkPhase() and
 * boolean results, it may build and run a SetupDialog, apply a SetupResult to consent items, or
 * show a NoticeDialog, before a final call on the window. The static helpers size dialogs, build a
 * confirmation message box and forward keys to further reflective calls, and each rethrows
 * failures unchecked through sneakyThrow.
 */
package com.intellij.ide.consent2;

import com.intellij.agreement.data.AgreementStatus;
import com.intellij.ide.consent.ConsentEntry;
import com.intellij.ide.consent.ConsentKind;
import com.intellij.ide.consent.ConsentSettings;
import com.intellij.ide.consent.model.ConsentRecord;
import com.intellij.ide.consent.reflect.ReflectionHelper;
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
 * Marked for removal. Apart from the constructor, launch is the only instance member; everything
 * else is static, and instances share the two string tables below.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class DialogLauncher implements Keys {
  /**
   * Holds the nine table entries still in encoded form, filled once by the static initializer and
   * only read afterwards by decrypt.
   */
  private static final String[] encrypted;
  /**
   * Cache with the same nine slots; a slot stays null until decrypt first decodes the matching
   * entry in encrypted, then holds the interned plain string.
   */
  private static final String[] decrypted;

  // Decodes the encrypted string table in two parts, each chunk prefixed by its length.
  static {
    // The table has room for exactly nine entries, so the two parts together must yield no more
    // than nine chunks or the count index overruns the array.
    String[] table = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk of the first part; after each chunk, the char that follows it in
    // data gives the next chunk's length.
    char chunkLength = '\u0015';
    int xorKey = 74;
    boolean lastPart = false;
    // pos starts at -1 because the loop increments it before each substring, which skips the
    // length char that precedes every chunk after the first.
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles through seven values by position within the chunk, so chars 0 and 7 of a
        // chunk use the same salt, and each char is XORed with xorKey ^ salt.
        switch (index % 7) {
          case 0: salt = 50; break;
          case 1: salt = 59; break;
          case 2: salt = 47; break;
          case 3: salt = 59; break;
          case 4: salt = 92; break;
          case 5: salt = 104; break;
          default: salt = 63; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ salt));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      // Moving pos past the chunk lands on the next length char; if that is still inside data, the
      // loop reads the new length and decodes another chunk of the same part.
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // Once the second part is used up, the loop stops; until then, reaching the end of data
      // switches to the second part below.
      if (lastPart) {
        break;
      }
      // Resets the cursor and swaps in the second part's first chunk length and xorKey, with the
      // salt cycle unchanged, then marks this as the last part so the next end of data ends the
      // loop.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0013';
      pos = -1;
      xorKey = 99;
      lastPart = true;
    }
    encrypted = table;
    decrypted = new String[9];
  }

  /**
   * Does nothing; all setup is in the static initializer, so any instance can call launch.
   */
  public DialogLauncher() {
  }

  // Every call is resolved through ReflectionHelper with a key derived from the caller's key.
  @Override
  public void launch(long key, TipsSource source) {
    try {
      // Each key is the caller's key XORed with its own constant, so every reflective call gets a
      // distinct key and all of them change together when the caller's key changes.
      long settingsKey = key ^ 0x35f85785c9e0L;
      long windowKey = key ^ 0x5c021c6769deL;
      long enabledKey = key ^ 0x60f4fc5a194cL;
      long showWindowKey = key ^ 0x475d35b4ea0cL;
      long dialogKey = key ^ 0x5fb5d3ee505cL;
      long showDialogKey = key ^ 0x16e38899cdb6L;
      long shouldShowKey = key ^ 0x346b156d1cL;
      long resultKey = key ^ 0x14e3f5eec84aL;
      long kindKey = key ^ 0x13a41ed0d60bL;
      long recordKey = key ^ 0x1dc70d779489L;
      // Splits recordKey into its top 32 bits, the byte in bits 24 to 31 and the low 24 bits. For
      // 0x00000012AB345678 that gives 0x12, 0xAB (as byte -85) and 0x345678, the same shape
      // loadRecord reassembles.
      int recordHigh = (int) (recordKey >>> 32);
      int recordMiddle = (int) (recordKey << 32 >>> 56);
      int recordLow = (int) (recordKey << 40 >>> 40);
      long noticeKey = key ^ 0x37bc11d7e051L;
      // The phase value only matters as zero or nonzero below: nonzero makes the early return and
      // fallback paths live, zero lets the setup step fall through to the notice step.
      int phase = ProductNotifications.checkPhase();

      // Every reflective step in launch follows this shape: build arguments, resolve the Method
      // from an id and the caller's key, invoke it, and on InvocationTargetException rethrow the
      // target's own exception so callers never see the reflection wrapper.
      Object[] settingsArgs = ReflectionHelper.args(settingsKey);
      Method settingsMethod = ReflectionHelper.method(4976304290289933382L, key);
      ConsentSettings settings;
      try {
        settings = (ConsentSettings) settingsMethod.invoke(null, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The window is created before any branch, so each later call on it, including the final
      // one, works on this single ConsentDialog instance.
      Object[] windowArgs = ReflectionHelper.args(windowKey, source);
      Method windowMethod = ReflectionHelper.method(5117950650093795506L, key);
      ConsentDialog window;
      try {
        window = (ConsentDialog) windowMethod.invoke(null, windowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] enabledArgs = ReflectionHelper.args(enabledKey);
      Method enabledMethod = ReflectionHelper.method(5007951654840359137L, key);
      boolean showSetup;
      try {
        // The result is unboxed into a primitive, so a null return from the invoked method would
        // end launch with a NullPointerException through the outer catch.
        showSetup = (Boolean) enabledMethod.invoke(settings, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a nonzero phase and a true flag, launch makes only the single call on the window and
      // returns, skipping both the setup dialog and the notice.
      if (phase != 0) {
        if (showSetup) {
          Object[] showWindowArgs = ReflectionHelper.args(showWindowKey);
          Method showWindowMethod = ReflectionHelper.method(5117992803513699931L, key);
          try {
            showWindowMethod.invoke(window, showWindowArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // Reached only for a nonzero phase when the first flag was false; a static no-argument
        // call then decides whether the setup step runs.
        Object[] fallbackArgs = ReflectionHelper.emptyArgs();
        Method fallbackMethod = ReflectionHelper.method(4985688959912675012L, key);
        try {
          showSetup = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (showSetup) {
        // The returned object is cast to SetupDialog; the same instance receives the next call and
        // is later asked for its exit code and its result.
        Object[] dialogArgs = ReflectionHelper.args(dialogKey, source);
        Method dialogMethod = ReflectionHelper.method(5116393955226879762L, key);
        SetupDialog dialog;
        try {
          dialog = (SetupDialog) dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] showDialogArgs = ReflectionHelper.args(showDialogKey);
        Method showDialogMethod = ReflectionHelper.method(5116480068268292482L, key);
        try {
          showDialogMethod.invoke(dialog, showDialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] shouldShowArgs = ReflectionHelper.args(shouldShowKey, source);
        Method shouldShowMethod = ReflectionHelper.method(5116517995224541506L, key);
        int state;
        try {
          // The boolean is turned into 1 or 0 so that it can be compared against the int phase or
          // the exit code below.
          state = ((Boolean) shouldShowMethod.invoke(null, shouldShowArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Trace: with key >= 0 and phase 2, a state of 1 returns at once; otherwise state becomes
        // the dialog's exit code and launch returns if that equals 3. With a negative key, state
        // is compared against phase itself.
        int expected = phase;
        if (key >= 0L) {
          if (phase != 0) {
            if (state != 0) {
              return;
            }
            state = dialog.getExitCode();
          }
          expected = 3;
        }
        if (state == expected) {
          return;
        }

        Object[] resultArgs = ReflectionHelper.args(resultKey);
        Method resultMethod = ReflectionHelper.method(5116596730337610345L, key);
        Object result;
        try {
          result = resultMethod.invoke(dialog, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The cast accepts null; a null result skips the item loop below but still leads to the
        // window call when that block is entered.
        SetupResult setupResult = (SetupResult) result;

        // The item update and window call run only for a strictly positive key and a nonzero
        // phase; a key of zero passes the earlier >= 0 test but skips this block.
        if (key > 0L && phase != 0) {
          if (setupResult != null) {
            Object[] kindsArgs = ReflectionHelper.args(kindKey);
            Method kindsMethod = ReflectionHelper.method(5086454263242725955L, key);
            Object kinds;
            try {
              // The same id and kindKey are used at the notice step, where the result is cast to
              // ConsentKind; here it is kept as an Object and passed as the only argument to a
              // static call.
              kinds = kindsMethod.invoke(source, kindsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] streamArgs = ReflectionHelper.args(kinds);
            Method streamMethod = ReflectionHelper.method(5075432728658175392L, key);
            Object stream;
            try {
              stream = streamMethod.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // The lambda cannot throw checked exceptions through Function, so it catches
            // everything and rethrows via sneakyThrow. It uses its own fixed key, not the
            // caller's, and captures window so each ConsentKind is turned into a ConsentItem by a
            // call on that window.
            Object[] mapArgs = ReflectionHelper.args((Function<ConsentKind, ConsentItem>) consentKind -> {
              try {
                long itemKey = 125074036393039L;
                Object[] itemArgs = ReflectionHelper.args(consentKind, itemKey ^ 0x2a77ee4e4379L);
                Method itemMethod = ReflectionHelper.method(-8666569825222222176L, itemKey);
                try {
                  return (ConsentItem) itemMethod.invoke(window, itemArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            Method mapMethod = ReflectionHelper.method(5075550491874680550L, key);
            Object items;
            try {
              items = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Each ConsentItem receives the same captured setupResult; the lambda again uses a
            // fixed key and rethrows any failure unchecked.
            Object[] forEachArgs = ReflectionHelper.args((Consumer<ConsentItem>) item -> {
              try {
                long applyKey = 128099851801166L;
                Object[] applyArgs = ReflectionHelper.args(applyKey ^ 0x10fcf8628ecaL, setupResult);
                Method applyMethod = ReflectionHelper.method(-7945629489470858728L, applyKey);
                try {
                  applyMethod.invoke(item, applyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            Method forEachMethod = ReflectionHelper.method(5075058764390621266L, key);
            try {
              forEachMethod.invoke(items, forEachArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          // Reached whether or not setupResult was null, as long as the block's key and phase test
          // passed.
          Object[] showWindowArgs = ReflectionHelper.args(showWindowKey);
          Method showWindowMethod = ReflectionHelper.method(5117992803513699931L, key);
          try {
            showWindowMethod.invoke(window, showWindowArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With a nonzero phase the flow ends here after the setup step; with phase zero it
        // continues to the notice step even after the setup dialog ran.
        if (phase != 0) {
          return;
        }
      }

      Object[] kindArgs = ReflectionHelper.args(kindKey);
      Method kindMethod = ReflectionHelper.method(5086454263242725955L, key);
      ConsentKind kind;
      try {
        kind = (ConsentKind) kindMethod.invoke(source, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Repeats the call made at the setup step, with the same id, key and source, and reads the
      // result as a primitive boolean.
      Object[] noticeCheckArgs = ReflectionHelper.args(shouldShowKey, source);
      Method noticeCheckMethod = ReflectionHelper.method(5116517995224541506L, key);
      boolean showNotice;
      try {
        showNotice = (Boolean) noticeCheckMethod.invoke(null, noticeCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Trace: phase 0 shows the notice exactly when showNotice is true; a nonzero phase with
      // showNotice true skips this block; a nonzero phase with showNotice false lets the record
      // call's Boolean decide.
      if (phase == 0 || !showNotice) {
        if (phase != 0) {
          // Passes the three parts split from recordKey, with the middle part narrowed to a byte,
          // together with the resolved kind.
          Object[] recordArgs = ReflectionHelper.args(kind, recordHigh, (byte) recordMiddle, recordLow);
          Method recordMethod = ReflectionHelper.method(5128087958342280244L, key);
          Boolean recorded;
          try {
            recorded = (Boolean) recordMethod.invoke(null, recordArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Unboxing a null Boolean here would raise a NullPointerException that the outer catch
          // rethrows.
          showNotice = recorded;
        }
        if (showNotice) {
          Object[] textArgs = ReflectionHelper.args(kind);
          Method textMethod = ReflectionHelper.method(5080813117339487463L, key);
          String text;
          try {
            // The text comes from a call on source with the kind as its argument and is handed
            // straight to a new NoticeDialog built with noticeKey.
            text = (String) textMethod.invoke(source, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          new NoticeDialog(noticeKey, text).show();
        }
      }

      // Reached on every path that did not return earlier, so the flow ends with this call on the
      // window whether or not a notice was shown.
      Object[] showWindowArgs = ReflectionHelper.args(showWindowKey);
      Method showWindowMethod = ReflectionHelper.method(5117992803513699931L, key);
      try {
        showWindowMethod.invoke(window, showWindowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean shouldShow(long key, TipsSource source) {
    try {
      // Builds a pipeline of reflective steps over the source's kinds: a static call on the kinds,
      // then three successive calls with the same id, each given a Function, then a last call with
      // Boolean false; the last result is cast to Boolean.
      Object[] kindsArgs = ReflectionHelper.args(key ^ 0x139075c5bb17L);
      Method kindsMethod = ReflectionHelper.method(3137521302887200607L, key);
      Object kinds;
      try {
        kinds = kindsMethod.invoke(source, kindsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] streamArgs = ReflectionHelper.args(kinds);
      Method streamMethod = ReflectionHelper.method(3131003505135487164L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Each ConsentKind is looked up on source with a key split into an int, a byte and an int,
      // the same split as in launch, using a fixed key rather than the caller's.
      Object[] mapEntryArgs = ReflectionHelper.args((Function<ConsentKind, ConsentEntry>) consentKind -> {
        try {
          long entryKey = 75781161638801L;
          long entryParts = entryKey ^ 0x5842190f9a5aL;
          Object[] lookupArgs = ReflectionHelper.args(consentKind, (int) (entryParts >>> 32),
              (byte) (int) (entryParts << 32 >>> 56), (int) (entryParts << 40 >>> 40));
          Method lookupMethod = ReflectionHelper.method(6482267608094564517L, entryKey);
          try {
            return (ConsentEntry) lookupMethod.invoke(source, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The same id serves all three mapping steps, each invoked on the object returned by the
      // step before.
      Method mapEntryMethod = ReflectionHelper.method(3131121539939480570L, key);
      Object entries;
      try {
        entries = mapEntryMethod.invoke(stream, mapEntryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mapStatusArgs = ReflectionHelper.args((Function<ConsentEntry, AgreementStatus>) entry -> {
        try {
          long statusKey = 111982241038260L;
          Object[] statusArgs = ReflectionHelper.args(statusKey ^ 0x7970f071fce3L);
          Method statusMethod = ReflectionHelper.method(-4747977977030500079L, statusKey);
          try {
            return (AgreementStatus) statusMethod.invoke(entry, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapStatusMethod = ReflectionHelper.method(3131121539939480570L, key);
      Object statuses;
      try {
        statuses = mapStatusMethod.invoke(entries, mapStatusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // ProductNotifications.getState() is read for every element; when it returns 0, the Boolean
      // from the status call is inverted before being returned.
      Object[] mapResultArgs = ReflectionHelper.args((Function<AgreementStatus, Boolean>) status -> {
        try {
          long checkKey = 40987537565621L;
          long stateKey = checkKey ^ 0x763d7d318102L;
          int state = ProductNotifications.getState();
          boolean value;
          Object[] checkArgs = ReflectionHelper.args(stateKey);
          Method checkMethod = ReflectionHelper.method(-1871978044922100964L, checkKey);
          try {
            value = (Boolean) checkMethod.invoke(status, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (state == 0) {
            value = !value;
          }
          return value;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapResultMethod = ReflectionHelper.method(3131121539939480570L, key);
      Object results;
      try {
        results = mapResultMethod.invoke(statuses, mapResultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Boolean false is the argument of the last call in the chain, and that call's result is
      // what shouldShow returns.
      Object[] defaultArgs = ReflectionHelper.args(Boolean.valueOf(false));
      Method defaultMethod = ReflectionHelper.method(3112205390438612277L, key);
      Object shown;
      try {
        shown = defaultMethod.invoke(results, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) shown;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static SetupDialog createDialog(long key, TipsSource source) {
    long dialogKey = key ^ 0x5d0feaad708aL;
    // Splits dialogKey into its top 32 bits, its bits 24 to 31 as a byte and its low 24 bits; the
    // source sits between the int and the byte in the constructor call.
    SetupDialog dialog = new SetupDialog((int) (dialogKey >>> 32), source, (byte) (int) (dialogKey << 32 >>> 56),
        (int) (dialogKey << 40 >>> 40));
    // pack must run before getSize so the size reflects the laid-out content; the width is then
    // raised to at least 670 while the packed height is kept, so a packed 600 by 400 dialog
    // becomes 670 by 400.
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  private static @NotNull ConsentDialog createWindow(long key, TipsSource source) {
    try {
      long windowKey = key ^ 0x78ad02e93098L;
      long titleKey = key ^ 0x4379c5b85623L;
      // The window is constructed with its own derived key and the source, and made modal before
      // its title and size are set.
      ConsentDialog window = new ConsentDialog(windowKey, source);
      window.setModal(true);
      // The title comes from a static call given titleKey, a string decoded from the table with
      // the low 32 bits of key, and an empty argument array.
      Object[] titleArgs = ReflectionHelper.args(titleKey,
          decrypt(-1148042130 + -(char) -6776, 1148173200 - (char) -13098, (int) key), new Object[0]);
      Method titleMethod = ReflectionHelper.method(3219620043210084388L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      window.setTitle(title);
      // pack comes first so getPreferredSize reflects the laid-out content; JBUI.scale then raises
      // each dimension to at least 800 by 540 at the current UI scale.
      window.pack();
      int state = ProductNotifications.getState();
      Dimension preferredSize = window.getPreferredSize();
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      // A key of zero or less returns the packed window without applying the computed size or
      // minimum.
      if (key <= 0L) {
        return window;
      }
      int width = preferredSize.width;
      // When getState() returns 0, the window gets the computed size and a scaled minimum of 800
      // by 540 and is returned; any other state skips the resize and passes the computed width to
      // a static call instead.
      if (state == 0) {
        window.setSize(width, preferredSize.height);
        window.getWindow().setMinimumSize(new JBDimension(800, 540));
        if (window != null) {
          return window;
        }
        width = 0;
      }
      Object[] reportArgs = ReflectionHelper.args(width);
      Method reportMethod = ReflectionHelper.method(3375486529812145187L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return window;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nls
  @NotNull
  static String getProductString(TipsSource source, long key) {
    try {
      long productKey = key ^ 0x286ec8b6d9d8L;
      // The source and a derived key go to a static call whose String result is returned as is.
      Object[] productArgs = ReflectionHelper.args(source, productKey);
      Method productMethod = ReflectionHelper.method(-8022209606580812762L, key);
      String product;
      try {
        product = (String) productMethod.invoke(null, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For a positive key, a null product triggers one further static call with the value 1
      // before the null is returned.
      if (key > 0L && product == null) {
        Object[] reportArgs = ReflectionHelper.args(1);
        Method reportMethod = ReflectionHelper.method(-7926579428230030588L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return product;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean confirmDialog(Component component, long key) {
    try {
      long messageKey = key ^ 0x314325e1dc9eL;
      // The full product name is read first because it is passed as the only format argument for
      // the title string below.
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();

      // All four texts come from the same method id and messageKey, each with a different decoded
      // table entry; only the title gets a non-empty argument array.
      Object[] messageArgs = ReflectionHelper.args(messageKey,
          decrypt(1539941430 - (char) -12324, -1539941430 - -(char) -19897, (int) key), new Object[0]);
      Method messageMethod = ReflectionHelper.method(-6479816317206898023L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] titleArgs = ReflectionHelper.args(messageKey,
          decrypt(1539941430 - (char) -12323, -1539941430 - -(char) -22118, (int) key),
          new Object[]{fullProductName});
      Method titleMethod = ReflectionHelper.method(-6479816317206898023L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] confirmArgs = ReflectionHelper.args(messageKey,
          decrypt(1539941430 - (char) -12322, 1539810360 + (char) -5466, (int) key), new Object[0]);
      Method confirmMethod = ReflectionHelper.method(-6479816317206898023L, key);
      String confirmText;
      try {
        confirmText = (String) confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] cancelArgs = ReflectionHelper.args(messageKey,
          decrypt(1539941430 - (char) -12329, -1539810360 + -(char) -4245, (int) key), new Object[0]);
      Method cancelMethod = ReflectionHelper.method(-6479816317206898023L, key);
      String cancelText;
      try {
        cancelText = (String) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The buttons are listed as cancel then confirm; the result is true only when the text of
      // the chosen button equals the confirm text, so closing the box without choosing yields
      // false.
      return confirmText.equals(new MessageDialogBuilder.Message(title, message)
          .buttons(new String[]{cancelText, confirmText})
          .show(null, component));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static ConsentRecord loadRecord(int high, byte middle, TipsSource source, int low) {
    try {
      // Reassembles a long from the three parts split in launch: high fills the top 32 bits, the
      // byte goes into bits 24 to 31 after shifting away its sign extension, and low keeps its own
      // low 24 bits. For 0x12, -85 and 0x345678 that gives 0x00000012AB345678.
      long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
      Object[] recordArgs = ReflectionHelper.args(key ^ 0x509f0c914b8eL, source);
      Method recordMethod = ReflectionHelper.method(3522846510197134392L, key);
      try {
        return (ConsentRecord) recordMethod.invoke(null, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static void register(TipsSource source, long key) {
    try {
      // Forwards a derived key and the source to a single static call, with failures rethrown
      // unchecked.
      Object[] registerArgs = ReflectionHelper.args(key ^ 0x79ba637cc1d6L, source);
      Method registerMethod = ReflectionHelper.method(-5695038079742219602L, key);
      try {
        registerMethod.invoke(null, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static void process(TipsSource source, long key) {
    try {
      long processKey = key ^ 0x63f87d007ddaL;
      // Splits processKey into an int, a byte and an int in the same way as launch and passes them
      // before the source to one static call.
      Object[] processArgs = ReflectionHelper.args((int) (processKey >>> 32), (byte) (int) (processKey << 32 >>> 56),
          (int) (processKey << 40 >>> 40), source);
      Method processMethod = ReflectionHelper.method(7837701435235134395L, key);
      try {
        processMethod.invoke(null, processArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the failure for a @NotNull value that turned out to be null.
  private static void reportNull(int index) {
    // The key is a fixed constant, so the decoded format and arguments never depend on a caller.
    long key = 102648716568939L;
    int state = ProductNotifications.getState();
    String format = decrypt(-1001768010 - 24851, -1001768010 + -(char) -21644, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decrypt(-1001768010 - 24854, -1001768010 + -(char) -27808, (int) key);
    // The second format argument is chosen by index only when getState() returns 0, with index 1
    // picking one entry and any other index another; for other states it stays null.
    if (state == 0) {
      switch (index) {
        case 1:
          formatArgs[1] = decrypt(-1001768010 - 24840, -1001768010 + -(char) -30911, (int) key);
          break;
        default:
          formatArgs[1] = decrypt(-1001768010 - 24853, -1001768010 + -(char) -21203, (int) key);
          break;
      }
    }
    String text = String.format(format, formatArgs);
    throw new IllegalStateException(text);
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String decrypt(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0x73cd form the index, so the id and key arguments must
    // combine to one of the nine table slots.
    int index = (id ^ key ^ 0x73cd) & 0xffff;
    if (decrypted[index] == null) {
      char[] chars = encrypted[index].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a shift from a fixed table of 256 cases,
      // the last one being the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 152; break;
        case 1: shift = 116; break;
        case 2: shift = 103; break;
        case 3: shift = 65; break;
        case 4: shift = 148; break;
        case 5: shift = 98; break;
        case 6: shift = 205; break;
        case 7: shift = 29; break;
        case 8: shift = 56; break;
        case 9: shift = 234; break;
        case 10: shift = 57; break;
        case 11: shift = 21; break;
        case 12: shift = 93; break;
        case 13: shift = 26; break;
        case 14: shift = 157; break;
        case 15: shift = 173; break;
        case 16: shift = 169; break;
        case 17: shift = 197; break;
        case 18: shift = 27; break;
        case 19: shift = 44; break;
        case 20: shift = 18; break;
        case 21: shift = 73; break;
        case 22: shift = 9; break;
        case 23: shift = 223; break;
        case 24: shift = 121; break;
        case 25: shift = 58; break;
        case 26: shift = 17; break;
        case 27: shift = 224; break;
        case 28: shift = 217; break;
        case 29: shift = 106; break;
        case 30: shift = 202; break;
        case 31: shift = 167; break;
        case 32: shift = 163; break;
        case 33: shift = 15; break;
        case 34: shift = 115; break;
        case 35: shift = 176; break;
        case 36: shift = 233; break;
        case 37: shift = 220; break;
        case 38: shift = 182; break;
        case 39: shift = 66; break;
        case 40: shift = 254; break;
        case 41: shift = 92; break;
        case 42: shift = 200; break;
        case 43: shift = 175; break;
        case 44: shift = 195; break;
        case 45: shift = 251; break;
        case 46: shift = 240; break;
        case 47: shift = 45; break;
        case 48: shift = 225; break;
        case 49: shift = 119; break;
        case 50: shift = 42; break;
        case 51: shift = 142; break;
        case 52: shift = 100; break;
        case 53: shift = 126; break;
        case 54: shift = 36; break;
        case 55: shift = 75; break;
        case 56: shift = 1; break;
        case 57: shift = 164; break;
        case 58: shift = 41; break;
        case 59: shift = 140; break;
        case 60: shift = 244; break;
        case 61: shift = 162; break;
        case 62: shift = 60; break;
        case 63: shift = 110; break;
        case 64: shift = 87; break;
        case 65: shift = 166; break;
        case 66: shift = 85; break;
        case 67: shift = 89; break;
        case 68: shift = 51; break;
        case 69: shift = 189; break;
        case 70: shift = 71; break;
        case 71: shift = 133; break;
        case 72: shift = 125; break;
        case 73: shift = 203; break;
        case 74: shift = 237; break;
        case 75: shift = 177; break;
        case 76: shift = 48; break;
        case 77: shift = 239; break;
        case 78: shift = 192; break;
        case 79: shift = 20; break;
        case 80: shift = 198; break;
        case 81: shift = 179; break;
        case 82: shift = 23; break;
        case 83: shift = 171; break;
        case 84: shift = 159; break;
        case 85: shift = 109; break;
        case 86: shift = 247; break;
        case 87: shift = 128; break;
        case 88: shift = 13; break;
        case 89: shift = 190; break;
        case 90: shift = 138; break;
        case 91: shift = 33; break;
        case 92: shift = 0; break;
        case 93: shift = 215; break;
        case 94: shift = 49; break;
        case 95: shift = 16; break;
        case 96: shift = 91; break;
        case 97: shift = 5; break;
        case 98: shift = 108; break;
        case 99: shift = 150; break;
        case 100: shift = 187; break;
        case 101: shift = 134; break;
        case 102: shift = 70; break;
        case 103: shift = 132; break;
        case 104: shift = 196; break;
        case 105: shift = 218; break;
        case 106: shift = 46; break;
        case 107: shift = 141; break;
        case 108: shift = 120; break;
        case 109: shift = 104; break;
        case 110: shift = 130; break;
        case 111: shift = 61; break;
        case 112: shift = 81; break;
        case 113: shift = 80; break;
        case 114: shift = 97; break;
        case 115: shift = 72; break;
        case 116: shift = 74; break;
        case 117: shift = 118; break;
        case 118: shift = 68; break;
        case 119: shift = 248; break;
        case 120: shift = 219; break;
        case 121: shift = 165; break;
        case 122: shift = 168; break;
        case 123: shift = 178; break;
        case 124: shift = 88; break;
        case 125: shift = 113; break;
        case 126: shift = 193; break;
        case 127: shift = 158; break;
        case 128: shift = 208; break;
        case 129: shift = 229; break;
        case 130: shift = 143; break;
        case 131: shift = 161; break;
        case 132: shift = 249; break;
        case 133: shift = 160; break;
        case 134: shift = 95; break;
        case 135: shift = 53; break;
        case 136: shift = 204; break;
        case 137: shift = 101; break;
        case 138: shift = 30; break;
        case 139: shift = 102; break;
        case 140: shift = 107; break;
        case 141: shift = 35; break;
        case 142: shift = 129; break;
        case 143: shift = 235; break;
        case 144: shift = 146; break;
        case 145: shift = 174; break;
        case 146: shift = 253; break;
        case 147: shift = 24; break;
        case 148: shift = 64; break;
        case 149: shift = 59; break;
        case 150: shift = 183; break;
        case 151: shift = 77; break;
        case 152: shift = 245; break;
        case 153: shift = 43; break;
        case 154: shift = 149; break;
        case 155: shift = 181; break;
        case 156: shift = 230; break;
        case 157: shift = 228; break;
        case 158: shift = 90; break;
        case 159: shift = 67; break;
        case 160: shift = 172; break;
        case 161: shift = 226; break;
        case 162: shift = 62; break;
        case 163: shift = 151; break;
        case 164: shift = 86; break;
        case 165: shift = 82; break;
        case 166: shift = 227; break;
        case 167: shift = 137; break;
        case 168: shift = 47; break;
        case 169: shift = 207; break;
        case 170: shift = 144; break;
        case 171: shift = 135; break;
        case 172: shift = 252; break;
        case 173: shift = 214; break;
        case 174: shift = 136; break;
        case 175: shift = 105; break;
        case 176: shift = 117; break;
        case 177: shift = 124; break;
        case 178: shift = 78; break;
        case 179: shift = 19; break;
        case 180: shift = 209; break;
        case 181: shift = 54; break;
        case 182: shift = 4; break;
        case 183: shift = 145; break;
        case 184: shift = 236; break;
        case 185: shift = 34; break;
        case 186: shift = 76; break;
        case 187: shift = 186; break;
        case 188: shift = 3; break;
        case 189: shift = 40; break;
        case 190: shift = 210; break;
        case 191: shift = 184; break;
        case 192: shift = 99; break;
        case 193: shift = 37; break;
        case 194: shift = 114; break;
        case 195: shift = 123; break;
        case 196: shift = 232; break;
        case 197: shift = 32; break;
        case 198: shift = 246; break;
        case 199: shift = 221; break;
        case 200: shift = 12; break;
        case 201: shift = 69; break;
        case 202: shift = 112; break;
        case 203: shift = 216; break;
        case 204: shift = 255; break;
        case 205: shift = 250; break;
        case 206: shift = 154; break;
        case 207: shift = 2; break;
        case 208: shift = 153; break;
        case 209: shift = 211; break;
        case 210: shift = 191; break;
        case 211: shift = 11; break;
        case 212: shift = 222; break;
        case 213: shift = 38; break;
        case 214: shift = 170; break;
        case 215: shift = 22; break;
        case 216: shift = 84; break;
        case 217: shift = 242; break;
        case 218: shift = 155; break;
        case 219: shift = 8; break;
        case 220: shift = 122; break;
        case 221: shift = 55; break;
        case 222: shift = 147; break;
        case 223: shift = 25; break;
        case 224: shift = 131; break;
        case 225: shift = 212; break;
        case 226: shift = 201; break;
        case 227: shift = 185; break;
        case 228: shift = 96; break;
        case 229: shift = 213; break;
        case 230: shift = 79; break;
        case 231: shift = 6; break;
        case 232: shift = 243; break;
        case 233: shift = 127; break;
        case 234: shift = 188; break;
        case 235: shift = 231; break;
        case 236: shift = 206; break;
        case 237: shift = 39; break;
        case 238: shift = 31; break;
        case 239: shift = 94; break;
        case 240: shift = 238; break;
        case 241: shift = 194; break;
        case 242: shift = 63; break;
        case 243: shift = 139; break;
        case 244: shift = 180; break;
        case 245: shift = 83; break;
        case 246: shift = 28; break;
        case 247: shift = 241; break;
        case 248: shift = 7; break;
        case 249: shift = 50; break;
        case 250: shift = 199; break;
        case 251: shift = 14; break;
        case 252: shift = 10; break;
        case 253: shift = 156; break;
        case 254: shift = 52; break;
        default: shift = 111; break;
      }
      // Both keys come from seed ^ key: the even key from its low byte and the odd key from its
      // second byte, each less the shift and wrapped into 0 to 255. A low byte of 16 with shift
      // 152 gives 16 - 152 + 256 = 120.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys; after each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so every char depends on all
      // earlier chars of the same parity. A key of 1 rotates to 0x20 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded string is interned and cached, so later calls for the same slot skip decoding
      // and return this cached string.
      decrypted[index] = new String(chars).intern();
    }
    return decrypted[index];
  }

  /**
   * The type parameter is inferred as RuntimeException at each call site, so checked exceptions
   * leave without a throws clause. The cast is erased, so the original throwable is thrown
   * unchanged, and the return type lets callers write throw sneakyThrow(e) to end a branch.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
