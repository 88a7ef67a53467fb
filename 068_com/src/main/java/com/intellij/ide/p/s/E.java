/*
 * Runs a chain of modal dialogs for a p2 host. E.p combines a byte and a 56-bit long into one key,
 * derives more keys from it by XOR with constants, and passes them to Method objects obtained from
 * st.d and invoked by reflection. Depending on the results, it either runs a window call at once,
 * or shows a prompt and applies its selection to values taken from the host, or shows a po notice
 * built from host text; several of these paths end with the same window call. The static helpers
 * build the prompt and the window, ask a two-button question through MessageDialogBuilder, and
 * test the host's current value through chained functions. Text comes from a nine-entry table
 * decoded on demand by a(int,int,int) and cached in b.
 */
package com.intellij.ide.p.s;

import com.intellij.ide.p.K.st;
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
 * Deprecated for removal. Its one instance method p implements pM, and every other member is
 * static; the fields a and b are shared by each method that needs decoded text.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class E implements pM {
  /**
   * Encoded entries, nine in all, filled once by the static initializer and afterwards only read
   * by a(int,int,int), which picks one by slot index.
   */
  private static final String[] a;
  /**
   * Decoded copies indexed like a. A slot stays null until its first decode; after that the
   * interned result is returned without decoding again.
   */
  private static final String[] b;

  // Builds the encoded string table from length-prefixed chunks.
  static {
    // Sized to nine, so the two data parts together must yield at most nine chunks; a tenth chunk
    // would index past the end.
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Initial chunk length for the first part; each later length is read from the data itself.
    char chunkLength = '\u0015';
    int position = -1;
    // A character's effective XOR key is chunkKey ^ mask. With chunkKey 8 and mask 22 at index 0,
    // the character is XORed with 30.
    int chunkKey = 8;
    boolean lastPart = false;
    while (true) {
      // Steps past the length character read at the end of the previous chunk; on the first pass
      // it moves position from -1 to 0.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters within a chunk, so index 7 uses the same mask as
        // index 0.
        switch (index % 7) {
          case 0:
            mask = 22;
            break;
          case 1:
            mask = 6;
            break;
          case 2:
            mask = 42;
            break;
          case 3:
            mask = 86;
            break;
          case 4:
            mask = 62;
            break;
          case 5:
            mask = 105;
            break;
          default:
            mask = 106;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      // Each decoded chunk becomes one table entry, stored in the order it appears.
      strings[count++] = new String(chars).intern();
      // After the chunk, position points at the next character, which holds the length of the
      // following chunk. The loop switches parts or stops only when the data runs out.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The second part is read only once; when it runs out, the loop ends.
      if (lastPart) {
        break;
      }
      // Switches to the second part with its own starting length of 19 and chunk key of 86.
      // Position restarts at -1, so the next pass begins at 0.
      lastPart = true;
      data = "";
      dataLength = "".length();
      chunkLength = '\u0013';
      position = -1;
      chunkKey = 86;
    }
    a = strings;
    // The cache starts empty and has the same size as the table.
    b = new String[9];
  }

  /**
   * Combines keyHigh as the top byte with the low 56 bits of keyLow: keyHigh 1 and keyLow 5 give
   * 0x0100000000000005, and keyHigh -1 gives top byte 0xFF. It then creates the checker and the
   * window and picks a path from the checker result, a fallback result, the prompt state and the
   * marker.
   */
  @Override
  public void p(final byte keyHigh, final long keyLow, final p2 host) {
    try {
      // All reflective calls are keyed by values derived from the combined key.
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      // Each derived key is key XOR a constant. Every constant here fits in 48 bits, so the top 16
      // bits of each derived key equal those of key.
      long checkerKey = key ^ 0x4c6ade8b71e3L;
      long windowKey = key ^ 0x1862dc8b4d92L;
      long enabledKey = key ^ 0x52494ee2f0afL;
      // Splits a derived key back into a byte and a 56-bit value, the same shape this method takes
      // as input. Because the constants stay below bit 48, enabledFlag always equals keyHigh.
      byte enabledFlag = (byte) (enabledKey >>> 56);
      // Shifting left and then logically right by 8 clears the top byte: 0xFF00000000000005
      // becomes 0x5.
      long enabledBits = enabledKey << 8 >>> 8;
      long windowCallKey = key ^ 0x1b0762a845c2L;
      byte windowCallFlag = (byte) (windowCallKey >>> 56);
      long windowCallBits = windowCallKey << 8 >>> 8;
      long fallbackKey = key ^ 0x75c14ca1c8afL;
      byte fallbackFlag = (byte) (fallbackKey >>> 56);
      long fallbackBits = fallbackKey << 8 >>> 8;
      long promptKey = key ^ 0x6c6518994800L;
      long promptShowKey = key ^ 0x1b74fa8de747L;
      long stateKey = key ^ 0x7a5bef9fca92L;
      long selectionKey = key ^ 0x6d1d746ad473L;
      long itemKey = key ^ 0x14d514100724L;
      byte itemFlag = (byte) (itemKey >>> 56);
      long itemBits = itemKey << 8 >>> 8;
      long itemCheckKey = key ^ 0xf847de87b3eL;
      long noticeKey = key ^ 0x44bb98e6032cL;
      // Only ever compared with null. Several branches run only when it is non-null, and the later
      // checks repeat that test on the same unchanged value.
      String marker = X.p();
      Object[] args = st.a(checkerKey);
      // Each step uses the Method that st.d returns for a constant and key, invoked with the
      // argument array built just before it; invoke(null, ...) targets a static method.
      Method method = st.d(5021882041469199630L, key);
      com.intellij.ide.p.E checker;
      try {
        // Unwrapping InvocationTargetException lets the callee's own exception reach the outer
        // catch instead of the reflection wrapper. Every reflective call below repeats this
        // pattern.
        checker = (com.intellij.ide.p.E) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The window is built from the host and windowKey. It is kept for the window call that ends
      // several paths, and the lambda passed later also calls into it.
      args = st.a(host, windowKey);
      method = st.d(5168022222715381277L, key);
      pg window;
      try {
        window = (pg) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = st.a(enabledFlag, enabledBits);
      method = st.d(5026520950820349602L, key);
      boolean proceed;
      try {
        // Instance call on checker; its Boolean result decides whether the window call can run
        // straight away.
        proceed = (Boolean) method.invoke(checker, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (marker != null) {
        // With marker non-null and proceed true, the window call runs and the method returns at
        // once, skipping the prompt and the notice.
        if (proceed) {
          args = st.a(windowCallFlag, windowCallBits);
          method = st.d(5168102654059040110L, key);
          try {
            method.invoke(window, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (marker != null) {
            return;
          }
        }
        // Reached when proceed is false and marker is non-null. proceed is replaced by a static
        // call's result, which now chooses between the prompt path and the item lookup.
        args = st.a(fallbackFlag, fallbackBits);
        method = st.d(5012132675531472222L, key);
        try {
          proceed = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // target starts as marker and is replaced by the host value at the end of the lookup block.
      // If the block is left through break lookup, target keeps this starting value.
      Object target = marker;
      lookup:
      {
        if (proceed) {
          // The prompt comes from a static call given promptKey and the host. That argument order
          // (long, p2) and the result type e match p_3. The prompt is then shown at once.
          args = st.a(promptKey, host);
          method = st.d(5169893324972978506L, key);
          e prompt;
          try {
            prompt = (e) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object selection = prompt;
          choice:
          {
            args = st.a(promptShowKey);
            method = st.d(5169931872913770694L, key);
            try {
              method.invoke(prompt, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // The state call returns a Boolean, turned into 1 or 0 so that the same int can later
            // hold the prompt's exit code.
            args = st.a(stateKey, host);
            method = st.d(5170029501166940339L, key);
            int state;
            try {
              state = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (marker != null) {
              // A true state ends the method with no window call.
              if (state != 0) {
                return;
              }
              // When keyLow is zero or negative, the exit code is not read and selection keeps the
              // prompt object itself.
              if (keyLow <= 0L) {
                break choice;
              }
              if (marker != null) {
                // From here on, state holds the prompt's exit code rather than the 0 left by the
                // state check.
                state = prompt.getExitCode();
              }
            }
            // An exit code of 3 ends the method without reading a selection or running the window
            // call.
            if (state == 3) {
              return;
            }
            args = st.a(selectionKey);
            method = st.d(5170091361164003875L, key);
            try {
              // Instance call on the prompt; its result replaces the prompt object as the
              // selection.
              selection = method.invoke(prompt, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          S selected = (S) selection;
          // A negative keyHigh leaves the lookup block, skipping both the value update and the
          // host lookup at the end of the block.
          if (keyHigh < 0) {
            break lookup;
          }
          // Values are updated only when marker is non-null, keyLow is not negative and the
          // selection is non-null. The window call after this block still runs when the selection
          // is null.
          if (marker != null && keyLow >= 0L) {
            if (selected != null) {
              args = st.a(itemFlag, itemBits);
              method = st.d(5055440306122599007L, key);
              Object current;
              try {
                // Fetches the host's current value with the item pair. A static call then wraps it
                // into a holder, which receives the two functions below.
                current = method.invoke(host, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              args = st.a(current);
              method = st.d(5103042556482824705L, key);
              Object holder;
              try {
                holder = method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // Each source is passed to a window method together with a byte and a 56-bit value
              // split from a key fixed inside the lambda, so the conversion does not depend on the
              // caller's key. The result is cast to y.
              args = st.a((Function<com.intellij.ide.p.A, y>) source -> {
                try {
                  long lambdaKey = 12355335279651L;
                  long convertKey = lambdaKey ^ 0x5ae1b02875dbL;
                  Object[] callArgs = st.a((byte) (convertKey >>> 56), source, convertKey << 8 >>> 8);
                  Method call = st.d(-2894050596203507819L, lambdaKey);
                  try {
                    return (y) call.invoke(window, callArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              method = st.d(5103112788919911832L, key);
              Object mapped;
              try {
                mapped = method.invoke(holder, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // For each converted entry, the selected value is handed to one of the entry's
              // methods. selected is effectively final, which lets the lambda capture it.
              args = st.a((Consumer<y>) entry -> {
                try {
                  long lambdaKey = 56411412681955L;
                  Object[] callArgs = st.a(selected, lambdaKey ^ 0x50274cb2ee7dL);
                  Method call = st.d(-2948126253389598505L, lambdaKey);
                  try {
                    call.invoke(entry, callArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              method = st.d(5102618882870789905L, key);
              try {
                // Invoked on the mapped result rather than on the holder, so it sees entries after
                // the conversion above.
                method.invoke(mapped, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            args = st.a(windowCallFlag, windowCallBits);
            method = st.d(5168102654059040110L, key);
            try {
              method.invoke(window, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          // With marker non-null, the prompt path ends here whether or not any values were
          // updated.
          if (marker != null) {
            return;
          }
        }
        // Reached when proceed is false, or after the prompt path when marker is null and keyHigh
        // is not negative. The host value fetched here feeds the state and notice steps.
        args = st.a(itemFlag, itemBits);
        method = st.d(5055440306122599007L, key);
        try {
          target = method.invoke(host, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Cast to A, the same type that the first function in p(long, p2) takes as input.
      com.intellij.ide.p.A item = (com.intellij.ide.p.A) target;
      args = st.a(stateKey, host);
      method = st.d(5170029501166940339L, key);
      boolean result;
      try {
        // The same state call as in the prompt path, here keeping the raw Boolean.
        result = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      notice:
      {
        if (marker != null) {
          // With marker non-null, a true state skips the notice and a false state lets the item
          // check decide. With marker null, the state result alone decides.
          if (result) {
            break notice;
          }
          args = st.a(itemCheckKey, item);
          method = st.d(5157930554717558477L, key);
          try {
            result = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (result) {
          args = st.a(item);
          method = st.d(5061117664996682978L, key);
          String text;
          try {
            // The notice text comes from a host method given the item; po is then built from that
            // text and noticeKey and shown.
            text = (String) method.invoke(host, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          new po(text, noticeKey).show();
        }
      }
      args = st.a(windowCallFlag, windowCallBits);
      method = st.d(5168102654059040110L, key);
      try {
        // Uses the same pair and method constant as the early-return path, so every path that
        // reaches the end finishes with the same window call.
        method.invoke(window, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (IllegalStateException ex) {
      // IllegalStateException is caught first and passed through a(), which returns it unchanged,
      // so the same object is thrown again. All other throwables go through rethrow.
      throw a(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Answers a yes/no question about the host's current value. It fetches the value, wraps it in a
   * holder, then applies three function steps (A to P through the host, P to N, N to Boolean), and
   * returns the result of a final call made with Boolean false.
   */
  private static boolean p(final long key, final p2 host) {
    try {
      // Split into a byte and a 56-bit value, the form that the host method here is given.
      long lookupKey = key ^ 0x6e8efb8fcdb6L;
      Object[] args = st.a((byte) (lookupKey >>> 56), lookupKey << 8 >>> 8);
      Method method = st.d(-8306059967631269683L, key);
      Object current;
      try {
        current = method.invoke(host, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = st.a(current);
      method = st.d(-8339579707418484589L, key);
      Object holder;
      try {
        holder = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = st.a((Function<com.intellij.ide.p.A, com.intellij.ide.p.P>) source -> {
        try {
          long lambdaKey = 102801721001005L;
          Object[] callArgs = st.a(source, lambdaKey ^ 0x726358d2d8e6L);
          Method call = st.d(453059225913824823L, lambdaKey);
          try {
            // Each A is resolved through a host method, using a key fixed inside the lambda.
            return (com.intellij.ide.p.P) call.invoke(host, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // All three function steps use the same method constant, each applied to the result of the
      // step before it.
      method = st.d(-8339650214733492470L, key);
      Object resolved;
      try {
        resolved = method.invoke(holder, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = st.a((Function<com.intellij.ide.p.P, com.intellij.p.s.N>) entry -> {
        try {
          long lambdaKey = 73569155808516L;
          Object[] callArgs = st.a(lambdaKey ^ 0x2acb122a7abfL);
          Method call = st.d(-239852610724132916L, lambdaKey);
          try {
            return (com.intellij.p.s.N) call.invoke(entry, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = st.d(-8339650214733492470L, key);
      Object converted;
      try {
        converted = method.invoke(resolved, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = st.a((Function<com.intellij.p.s.N, Boolean>) node -> {
        try {
          long lambdaKey = 84171736066608L;
          long testKey = lambdaKey ^ 0x4062dde3dff4L;
          byte testFlag = (byte) (testKey >>> 56);
          long testBits = testKey << 8 >>> 8;
          // Read inside the lambda for every node, independently of any value read outside it.
          String marker = X.p();
          boolean matches;
          try {
            Object[] callArgs = st.a(testFlag, testBits);
            Method call = st.d(-6088831267090920774L, lambdaKey);
            try {
              matches = (Boolean) call.invoke(node, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (marker != null) {
              // With marker non-null, the node's answer is inverted, so a node reporting true
              // makes this step yield false.
              matches = !matches;
            }
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
          return matches;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = st.d(-8339650214733492470L, key);
      Object tested;
      try {
        tested = method.invoke(converted, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The final call receives Boolean false as its argument. Its result, cast to Boolean, is the
      // method's answer; a null result would throw NullPointerException on unboxing.
      args = st.a(Boolean.valueOf(false));
      method = st.d(-8358528529009621726L, key);
      Object outcome;
      try {
        outcome = method.invoke(tested, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (Boolean) outcome;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the prompt from a derived key and the host. Packing first gives the natural size; the
   * width is then raised to at least 670 while the packed height stays, so a packed 500 by 300
   * becomes 670 by 300, and a width of 800 stays 800. The prompt is also made modal and not
   * resizable.
   */
  private static e p_3(final long key, final p2 host) {
    final e prompt = new e(key ^ 0x217acd57ed04L, host);
    prompt.pack();
    final Dimension size = prompt.getSize();
    prompt.setSize(Math.max(size.width, 670), size.height);
    prompt.setModal(true);
    prompt.setResizable(false);
    return prompt;
  }

  /**
   * Creates the modal window for a host, titles it from a decoded table entry formatted with no
   * arguments, and enforces minimums of 800 by 540 scaled pixels on its preferred size.
   */
  @NotNull
  private static pg p(final p2 host, final long key) {
    try {
      final long windowKey = key ^ 0x7ad82a584d61L;
      final long titleKey = key ^ 0x3afc0c3551dcL;
      final pg window = new pg(host, windowKey);
      window.setModal(true);
      // The selector and key bits come from constants, while the salt is the low 32 bits of key,
      // so a different key selects and decodes a different slot.
      Object[] args = st.a(a(105380280 - 25356, -105380280 - -23059, (int) key), titleKey, new Object[0]);
      Method method = st.d(602403908367234500L, key);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      window.setTitle(title);
      window.pack();
      String marker = X.p();
      final Dimension preferredSize = window.getPreferredSize();
      // JBUI.scale adapts the 800 and 540 minimums to the UI scale, and a larger preferred size is
      // kept: at scale 1, a preferred 700 by 600 becomes 800 by 600.
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      // A negative key returns before any size is applied, leaving the packed size in place.
      if (key < 0L) {
        return window;
      }
      int width = preferredSize.width;
      // With marker non-null, the window gets the adjusted size and, through JBDimension, which
      // scales as well, a minimum size of 800 by 540.
      if (marker != null) {
        window.setSize(width, preferredSize.height);
        window.getWindow().setMinimumSize(new JBDimension(800, 540));
        return window;
      }
      // Runs only when marker is null: the width is passed to a static method instead, and the
      // window's size is not set.
      args = st.a(width);
      method = st.d(732469424447837442L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return window;
    } catch (IllegalStateException ex) {
      throw a(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Fetches text for the host from a static call. When key is not negative and the text is null,
   * another static call receives 1 first; the text is then returned as obtained.
   */
  @Nls
  @NotNull
  static String p_4(final p2 host, final long key) {
    try {
      long textKey = key ^ 0x502b69dfd773L;
      Object[] args = st.a(host, textKey);
      Method method = st.d(-8218936854765532755L, key);
      String text;
      try {
        text = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (key >= 0L && text == null) {
        args = st.a(1);
        method = st.d(-8312462619076930676L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return text;
    } catch (IllegalStateException ex) {
      throw a(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks a two-button question. The message, the title (formatted with the full product name from
   * ApplicationNamesInfo) and both button labels come from decoded table entries passed to the
   * same static call. The result is true only when the returned button text equals the accept
   * label; any other result, including null, compares unequal.
   */
  private static boolean p(final long key, final Component component) {
    try {
      final long bundleKey = key ^ 0x76c70b73b715L;
      final String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      // Each string uses its own selector and key bits, with the same salt, the low 32 bits of
      // key.
      Object[] args = st.a(a(16908030 - (char) -29030, 16908030 - (char) -14722, (int) key), bundleKey, new Object[0]);
      Method method = st.d(-1254983590944451827L, key);
      String message;
      try {
        message = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Only the title gets a format argument; the other three pass an empty array.
      args = st.a(a(16908030 - (char) -29033, 16908030 - (char) -23378, (int) key), bundleKey,
          new Object[]{fullProductName});
      method = st.d(-1254983590944451827L, key);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = st.a(a(16908030 - (char) -29032, -16908030 - -(char) -4007, (int) key), bundleKey, new Object[0]);
      method = st.d(-1254983590944451827L, key);
      String acceptText;
      try {
        acceptText = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      args = st.a(a(16908030 - (char) -29027, 16908030 - (char) -30603, (int) key), bundleKey, new Object[0]);
      method = st.d(-1254983590944451827L, key);
      String declineText;
      try {
        declineText = (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The decline label is listed before the accept label. show is given no project and uses
      // component as the parent.
      return acceptText.equals(new MessageDialogBuilder.Message(title, message)
          .buttons(new String[]{declineText, acceptText}).show(null, component));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Combines the byte and the 56-bit value into one key the same way p does, then returns the
   * result of a single static call, given a derived key and the host, cast to s.
   */
  static com.intellij.ide.p.p.s p(final p2 host, final byte keyHigh, final long keyLow) {
    try {
      final long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      Object[] args = st.a(key ^ 0x1c54d057c5d9L, host);
      Method method = st.d(-2924585402244229816L, key);
      try {
        return (com.intellij.ide.p.p.s) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Uses the same key combination and forwards a derived key and the host to one static call,
   * returning nothing.
   */
  static void N(final byte keyHigh, final long keyLow, final p2 host) {
    try {
      final long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      Object[] args = st.a(key ^ 0x6a748c5eb77dL, host);
      Method method = st.d(-8468438579827778456L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes an already combined key and splits a derived key into a byte and a 56-bit value for one
   * static call, along with the host. The byte equals the top byte of key, because the constant
   * stays below bit 48.
   */
  static void b(final p2 host, final long key) {
    try {
      final long callKey = key ^ 0x506526b0887eL;
      Object[] args = st.a((byte) (callKey >>> 56), callKey << 8 >>> 8, host);
      Method method = st.d(-4480421040770640172L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always ends by throwing IllegalStateException. Its message formats one table entry with two
   * others as arguments: index 1 picks one second argument, and any other index picks another.
   * That choice is made only when marker is non-null; otherwise the second argument stays null.
   */
  private static void p(final int index) {
    // A fixed key, so the salt, and with it the slots used here, do not depend on any caller.
    final long key = 65926797722443L;
    String marker = X.p();
    String format;
    Object[] formatArgs;
    try {
      format = a(950257500 - 11041, 950257500 + 5450, (int) key);
      formatArgs = new Object[2];
      formatArgs[0] = a(950257500 - 11044, -950257500 - -7326, (int) key);
      if (marker != null) {
        switch (index) {
          case 1:
            formatArgs[1] = a(950257500 - 11046, -950257500 - -2512, (int) key);
            break;
          default:
            formatArgs[1] = a(950257500 - 11043, 950257500 - 5440, (int) key);
            break;
        }
      }
    } catch (IllegalStateException ex) {
      throw a(ex);
    }
    // Formatting happens after the decode block, so any decode failure surfaces before the message
    // is built.
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged. Callers write throw a(ex), so the caught exception is thrown
   * again as the same object.
   */
  private static IllegalStateException a(final IllegalStateException exception) {
    return exception;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String a(final int selector, final int keyBits, final int salt) {
    // Keeps 16 bits of selector ^ salt ^ 0xFFFF9F75. The result must fall in 0..8, the table size;
    // any other value throws ArrayIndexOutOfBoundsException.
    final int slot = (selector ^ salt ^ 0xFFFF9F75) & 0xFFFF;
    // Decoding runs once per slot; later calls return the cached string.
    if (b[slot] == null) {
      final char[] chars = a[slot].toCharArray();
      int offset;
      // The low byte of the first encoded character picks a per-string offset from a fixed 256-way
      // table. Every byte value has a case, with 255 falling to the default.
      switch (chars[0] & 0xFF) {
        case 0: {
          offset = 196;
          break;
        }
        case 1: {
          offset = 7;
          break;
        }
        case 2: {
          offset = 28;
          break;
        }
        case 3: {
          offset = 13;
          break;
        }
        case 4: {
          offset = 117;
          break;
        }
        case 5: {
          offset = 90;
          break;
        }
        case 6: {
          offset = 52;
          break;
        }
        case 7: {
          offset = 138;
          break;
        }
        case 8: {
          offset = 240;
          break;
        }
        case 9: {
          offset = 206;
          break;
        }
        case 10: {
          offset = 73;
          break;
        }
        case 11: {
          offset = 241;
          break;
        }
        case 12: {
          offset = 118;
          break;
        }
        case 13: {
          offset = 25;
          break;
        }
        case 14: {
          offset = 62;
          break;
        }
        case 15: {
          offset = 204;
          break;
        }
        case 16: {
          offset = 212;
          break;
        }
        case 17: {
          offset = 201;
          break;
        }
        case 18: {
          offset = 217;
          break;
        }
        case 19: {
          offset = 50;
          break;
        }
        case 20: {
          offset = 243;
          break;
        }
        case 21: {
          offset = 123;
          break;
        }
        case 22: {
          offset = 207;
          break;
        }
        case 23: {
          offset = 158;
          break;
        }
        case 24: {
          offset = 136;
          break;
        }
        case 25: {
          offset = 200;
          break;
        }
        case 26: {
          offset = 137;
          break;
        }
        case 27: {
          offset = 134;
          break;
        }
        case 28: {
          offset = 209;
          break;
        }
        case 29: {
          offset = 113;
          break;
        }
        case 30: {
          offset = 191;
          break;
        }
        case 31: {
          offset = 166;
          break;
        }
        case 32: {
          offset = 234;
          break;
        }
        case 33: {
          offset = 58;
          break;
        }
        case 34: {
          offset = 153;
          break;
        }
        case 35: {
          offset = 147;
          break;
        }
        case 36: {
          offset = 101;
          break;
        }
        case 37: {
          offset = 98;
          break;
        }
        case 38: {
          offset = 83;
          break;
        }
        case 39: {
          offset = 177;
          break;
        }
        case 40: {
          offset = 143;
          break;
        }
        case 41: {
          offset = 69;
          break;
        }
        case 42: {
          offset = 156;
          break;
        }
        case 43: {
          offset = 180;
          break;
        }
        case 44: {
          offset = 255;
          break;
        }
        case 45: {
          offset = 175;
          break;
        }
        case 46: {
          offset = 94;
          break;
        }
        case 47: {
          offset = 89;
          break;
        }
        case 48: {
          offset = 125;
          break;
        }
        case 49: {
          offset = 112;
          break;
        }
        case 50: {
          offset = 70;
          break;
        }
        case 51: {
          offset = 208;
          break;
        }
        case 52: {
          offset = 202;
          break;
        }
        case 53: {
          offset = 250;
          break;
        }
        case 54: {
          offset = 66;
          break;
        }
        case 55: {
          offset = 47;
          break;
        }
        case 56: {
          offset = 215;
          break;
        }
        case 57: {
          offset = 20;
          break;
        }
        case 58: {
          offset = 161;
          break;
        }
        case 59: {
          offset = 76;
          break;
        }
        case 60: {
          offset = 164;
          break;
        }
        case 61: {
          offset = 19;
          break;
        }
        case 62: {
          offset = 115;
          break;
        }
        case 63: {
          offset = 197;
          break;
        }
        case 64: {
          offset = 142;
          break;
        }
        case 65: {
          offset = 109;
          break;
        }
        case 66: {
          offset = 119;
          break;
        }
        case 67: {
          offset = 86;
          break;
        }
        case 68: {
          offset = 88;
          break;
        }
        case 69: {
          offset = 5;
          break;
        }
        case 70: {
          offset = 55;
          break;
        }
        case 71: {
          offset = 45;
          break;
        }
        case 72: {
          offset = 229;
          break;
        }
        case 73: {
          offset = 95;
          break;
        }
        case 74: {
          offset = 194;
          break;
        }
        case 75: {
          offset = 72;
          break;
        }
        case 76: {
          offset = 122;
          break;
        }
        case 77: {
          offset = 222;
          break;
        }
        case 78: {
          offset = 71;
          break;
        }
        case 79: {
          offset = 220;
          break;
        }
        case 80: {
          offset = 35;
          break;
        }
        case 81: {
          offset = 149;
          break;
        }
        case 82: {
          offset = 174;
          break;
        }
        case 83: {
          offset = 68;
          break;
        }
        case 84: {
          offset = 133;
          break;
        }
        case 85: {
          offset = 65;
          break;
        }
        case 86: {
          offset = 27;
          break;
        }
        case 87: {
          offset = 120;
          break;
        }
        case 88: {
          offset = 57;
          break;
        }
        case 89: {
          offset = 75;
          break;
        }
        case 90: {
          offset = 37;
          break;
        }
        case 91: {
          offset = 152;
          break;
        }
        case 92: {
          offset = 74;
          break;
        }
        case 93: {
          offset = 23;
          break;
        }
        case 94: {
          offset = 2;
          break;
        }
        case 95: {
          offset = 231;
          break;
        }
        case 96: {
          offset = 39;
          break;
        }
        case 97: {
          offset = 140;
          break;
        }
        case 98: {
          offset = 232;
          break;
        }
        case 99: {
          offset = 226;
          break;
        }
        case 100: {
          offset = 104;
          break;
        }
        case 101: {
          offset = 244;
          break;
        }
        case 102: {
          offset = 186;
          break;
        }
        case 103: {
          offset = 11;
          break;
        }
        case 104: {
          offset = 18;
          break;
        }
        case 105: {
          offset = 223;
          break;
        }
        case 106: {
          offset = 107;
          break;
        }
        case 107: {
          offset = 14;
          break;
        }
        case 108: {
          offset = 56;
          break;
        }
        case 109: {
          offset = 21;
          break;
        }
        case 110: {
          offset = 31;
          break;
        }
        case 111: {
          offset = 235;
          break;
        }
        case 112: {
          offset = 151;
          break;
        }
        case 113: {
          offset = 106;
          break;
        }
        case 114: {
          offset = 54;
          break;
        }
        case 115: {
          offset = 38;
          break;
        }
        case 116: {
          offset = 81;
          break;
        }
        case 117: {
          offset = 230;
          break;
        }
        case 118: {
          offset = 102;
          break;
        }
        case 119: {
          offset = 184;
          break;
        }
        case 120: {
          offset = 9;
          break;
        }
        case 121: {
          offset = 33;
          break;
        }
        case 122: {
          offset = 60;
          break;
        }
        case 123: {
          offset = 211;
          break;
        }
        case 124: {
          offset = 29;
          break;
        }
        case 125: {
          offset = 162;
          break;
        }
        case 126: {
          offset = 61;
          break;
        }
        case 127: {
          offset = 105;
          break;
        }
        case 128: {
          offset = 181;
          break;
        }
        case 129: {
          offset = 252;
          break;
        }
        case 130: {
          offset = 251;
          break;
        }
        case 131: {
          offset = 17;
          break;
        }
        case 132: {
          offset = 16;
          break;
        }
        case 133: {
          offset = 132;
          break;
        }
        case 134: {
          offset = 91;
          break;
        }
        case 135: {
          offset = 203;
          break;
        }
        case 136: {
          offset = 44;
          break;
        }
        case 137: {
          offset = 79;
          break;
        }
        case 138: {
          offset = 145;
          break;
        }
        case 139: {
          offset = 53;
          break;
        }
        case 140: {
          offset = 15;
          break;
        }
        case 141: {
          offset = 146;
          break;
        }
        case 142: {
          offset = 198;
          break;
        }
        case 143: {
          offset = 171;
          break;
        }
        case 144: {
          offset = 24;
          break;
        }
        case 145: {
          offset = 3;
          break;
        }
        case 146: {
          offset = 48;
          break;
        }
        case 147: {
          offset = 148;
          break;
        }
        case 148: {
          offset = 12;
          break;
        }
        case 149: {
          offset = 168;
          break;
        }
        case 150: {
          offset = 111;
          break;
        }
        case 151: {
          offset = 172;
          break;
        }
        case 152: {
          offset = 43;
          break;
        }
        case 153: {
          offset = 254;
          break;
        }
        case 154: {
          offset = 169;
          break;
        }
        case 155: {
          offset = 189;
          break;
        }
        case 156: {
          offset = 4;
          break;
        }
        case 157: {
          offset = 77;
          break;
        }
        case 158: {
          offset = 236;
          break;
        }
        case 159: {
          offset = 40;
          break;
        }
        case 160: {
          offset = 141;
          break;
        }
        case 161: {
          offset = 49;
          break;
        }
        case 162: {
          offset = 99;
          break;
        }
        case 163: {
          offset = 188;
          break;
        }
        case 164: {
          offset = 173;
          break;
        }
        case 165: {
          offset = 32;
          break;
        }
        case 166: {
          offset = 93;
          break;
        }
        case 167: {
          offset = 224;
          break;
        }
        case 168: {
          offset = 1;
          break;
        }
        case 169: {
          offset = 155;
          break;
        }
        case 170: {
          offset = 242;
          break;
        }
        case 171: {
          offset = 114;
          break;
        }
        case 172: {
          offset = 245;
          break;
        }
        case 173: {
          offset = 139;
          break;
        }
        case 174: {
          offset = 110;
          break;
        }
        case 175: {
          offset = 192;
          break;
        }
        case 176: {
          offset = 128;
          break;
        }
        case 177: {
          offset = 30;
          break;
        }
        case 178: {
          offset = 221;
          break;
        }
        case 179: {
          offset = 51;
          break;
        }
        case 180: {
          offset = 36;
          break;
        }
        case 181: {
          offset = 63;
          break;
        }
        case 182: {
          offset = 233;
          break;
        }
        case 183: {
          offset = 163;
          break;
        }
        case 184: {
          offset = 8;
          break;
        }
        case 185: {
          offset = 246;
          break;
        }
        case 186: {
          offset = 126;
          break;
        }
        case 187: {
          offset = 46;
          break;
        }
        case 188: {
          offset = 157;
          break;
        }
        case 189: {
          offset = 121;
          break;
        }
        case 190: {
          offset = 195;
          break;
        }
        case 191: {
          offset = 84;
          break;
        }
        case 192: {
          offset = 96;
          break;
        }
        case 193: {
          offset = 187;
          break;
        }
        case 194: {
          offset = 124;
          break;
        }
        case 195: {
          offset = 253;
          break;
        }
        case 196: {
          offset = 193;
          break;
        }
        case 197: {
          offset = 6;
          break;
        }
        case 198: {
          offset = 100;
          break;
        }
        case 199: {
          offset = 0;
          break;
        }
        case 200: {
          offset = 238;
          break;
        }
        case 201: {
          offset = 227;
          break;
        }
        case 202: {
          offset = 179;
          break;
        }
        case 203: {
          offset = 130;
          break;
        }
        case 204: {
          offset = 154;
          break;
        }
        case 205: {
          offset = 67;
          break;
        }
        case 206: {
          offset = 249;
          break;
        }
        case 207: {
          offset = 213;
          break;
        }
        case 208: {
          offset = 210;
          break;
        }
        case 209: {
          offset = 228;
          break;
        }
        case 210: {
          offset = 103;
          break;
        }
        case 211: {
          offset = 167;
          break;
        }
        case 212: {
          offset = 237;
          break;
        }
        case 213: {
          offset = 41;
          break;
        }
        case 214: {
          offset = 78;
          break;
        }
        case 215: {
          offset = 216;
          break;
        }
        case 216: {
          offset = 159;
          break;
        }
        case 217: {
          offset = 127;
          break;
        }
        case 218: {
          offset = 87;
          break;
        }
        case 219: {
          offset = 239;
          break;
        }
        case 220: {
          offset = 150;
          break;
        }
        case 221: {
          offset = 64;
          break;
        }
        case 222: {
          offset = 185;
          break;
        }
        case 223: {
          offset = 135;
          break;
        }
        case 224: {
          offset = 160;
          break;
        }
        case 225: {
          offset = 26;
          break;
        }
        case 226: {
          offset = 97;
          break;
        }
        case 227: {
          offset = 116;
          break;
        }
        case 228: {
          offset = 92;
          break;
        }
        case 229: {
          offset = 85;
          break;
        }
        case 230: {
          offset = 108;
          break;
        }
        case 231: {
          offset = 22;
          break;
        }
        case 232: {
          offset = 190;
          break;
        }
        case 233: {
          offset = 42;
          break;
        }
        case 234: {
          offset = 131;
          break;
        }
        case 235: {
          offset = 247;
          break;
        }
        case 236: {
          offset = 129;
          break;
        }
        case 237: {
          offset = 10;
          break;
        }
        case 238: {
          offset = 225;
          break;
        }
        case 239: {
          offset = 182;
          break;
        }
        case 240: {
          offset = 205;
          break;
        }
        case 241: {
          offset = 59;
          break;
        }
        case 242: {
          offset = 178;
          break;
        }
        case 243: {
          offset = 176;
          break;
        }
        case 244: {
          offset = 34;
          break;
        }
        case 245: {
          offset = 165;
          break;
        }
        case 246: {
          offset = 82;
          break;
        }
        case 247: {
          offset = 199;
          break;
        }
        case 248: {
          offset = 144;
          break;
        }
        case 249: {
          offset = 183;
          break;
        }
        case 250: {
          offset = 214;
          break;
        }
        case 251: {
          offset = 170;
          break;
        }
        case 252: {
          offset = 80;
          break;
        }
        case 253: {
          offset = 218;
          break;
        }
        case 254: {
          offset = 248;
          break;
        }
        default: {
          offset = 219;
          break;
        }
      }
      // Two byte keys come from keyBits ^ salt: its low byte for even positions and its second
      // byte for odd positions, each reduced by the offset modulo 256. For example, a low byte of
      // 10 with an offset of 20 gives 246.
      final int mixed = keyBits ^ salt;
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each character is XORed with its key, which changes only its low 8 bits. That key then
      // becomes itself rotated right by three within 8 bits, XORed with the just-decoded character
      // and masked to 8 bits: key 0x81 rotates to 0x30, and after decoded character 0x41 it
      // becomes 0x71.
      for (int k = 0; k < chars.length; ++k) {
        if (k % 2 == 0) {
          chars[k] ^= (char) evenKey;
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xFF;
        }
        else {
          chars[k] ^= (char) oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xFF;
        }
      }
      // Interned, so every use of the same decoded text shares one String instance.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  /**
   * Throws any Throwable without declaring it: the cast to the type variable T is unchecked and
   * erased, so checked exceptions get past the compiler. It never returns normally; callers write
   * throw rethrow(x) so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
