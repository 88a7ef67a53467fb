/*
 * Builds a Swing panel that uses a CardLayout to switch between a content panel, a title component
 * and an optional footer component, and keeps the visible card in step with items delivered to a
 * consumer. The constructor checks its required arguments, splits a 64-bit key into byte, int and
 * int parts for the superclass, and stores the components. d(long) fills in the cards and hands a
 * consumer to a method invoked reflectively on the settings object. Each item that consumer
 * receives picks a card through X and is then forwarded to a listener. k builds and throws the
 * exceptions for null arguments, and decodeString supplies their message parts from a string table
 * that the static initializer prepares.
 */
package com.intellij.ide.X.k.k;

import com.intellij.ide.X.V.gw;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T fixes the static type of the stored content panel, while the superclass is parameterized by
 * the settings type passed to the constructor.
 */
class W<T extends JBPanel<?>> extends e<com.intellij.ide.X.k.X.V> {

  @NotNull private final T Q;

  /**
   * Title component; the constructor rejects null here through k(3).
   */
  @NotNull private final JComponent M;

  /**
   * Footer component; unlike the title component it is not null-checked and may be absent.
   */
  @Nullable private final JComponent v;

  /**
   * Change listener as passed to the constructor; it may be null.
   */
  @Nullable private final Consumer<com.intellij.ide.X.k.X.N<com.intellij.ide.X.X.u>> l;

  /**
   * Boolean passed to the constructor, stored unchanged.
   */
  private final boolean q;

  /**
   * Filled by the static initializer in chunk order; decodeString reads an entry only while its
   * decoded slot is still empty.
   */
  private static final String[] encodedStrings;

  /**
   * Decode cache with the same 17 slots as encodedStrings; an entry stays null until decodeString
   * first asks for that index.
   */
  private static final String[] decodedStrings;

  // Decodes the string table: two sources, each split into chunks whose length follows the previous chunk.
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first chunk; the length of each later chunk is read from the source itself.
    int chunkLength = 10;
    // Starts at -1 because the loop increments before reading, so the first chunk begins at 0 and
    // later increments step over each length character.
    int offset = -1;
    int seed = 49;
    boolean lastSource = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The XOR mask cycles with period 7 over the position within the chunk and is combined
        // with the per-source seed, so the same character decodes differently at different
        // positions.
        switch (position % 7) {
          case 0:
            mask = 117;
            break;
          case 1:
            mask = 96;
            break;
          case 2:
            mask = 85;
            break;
          case 3:
            mask = 123;
            break;
          case 4:
            mask = 88;
            break;
          case 5:
            mask = 119;
            break;
          default:
            mask = 115;
            break;
        }
        chars[position] = (char) (chars[position] ^ (seed ^ mask));
        position++;
      } while (position < chars.length);
      // Interning lets equal decoded strings share one instance; count only advances, so chunks
      // fill the table in source order.
      strings[count++] = new String(chars).intern();
      // After a 10-character first chunk the offset becomes 10, the character at 10 gives the next
      // chunk length, and the next pass's increment starts that chunk at 11.
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // Reached when a source is used up; the second source ends the loop, and the first switches
      // to the second with its own starting length and seed.
      if (lastSource) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      chunkLength = 6;
      offset = -1;
      seed = 46;
      lastSource = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  W(
    @NotNull long key,
    @NotNull com.intellij.ide.X.k.J actionHolder,
    @NotNull com.intellij.ide.X.k.X.V settings,
    @NotNull JBPanel contentPanel,
    @NotNull @Nullable JComponent titleComponent,
    @Nullable JComponent footerComponent,
    @Nullable Consumer changeListener,
    boolean visibleFlag
  ) {
    // The key check runs inside the super call so invalid arguments fail before the superclass
    // runs; the masked key is then split into its top 8 bits, bits 24 to 55, and bits 0 to 23,
    // which getContentPanel reassembles.
    super(
      (byte) (checkArguments(key, actionHolder, settings, contentPanel, titleComponent) >>> 56),
      settings,
      (int) ((key ^ 0x22d5766d0c22L) << 8 >>> 32),
      (int) ((key ^ 0x22d5766d0c22L) << 40 >>> 40)
    );
    // Unchecked cast of the raw JBPanel to the type parameter; a mismatch would surface only where
    // the field is used as T.
    this.Q = (T) contentPanel;
    this.M = titleComponent;
    this.v = footerComponent;
    this.l = changeListener;
    this.q = visibleFlag;
  }

  // Null checks that have to run before the super constructor; returns the unmasked key.
  private static long checkArguments(
    long key,
    com.intellij.ide.X.k.J actionHolder,
    com.intellij.ide.X.k.X.V settings,
    JBPanel contentPanel,
    JComponent titleComponent
  ) {
    // k's indices follow parameter order: 0 for actionHolder, 1 for settings, 2 for contentPanel
    // and 3 for titleComponent; a failing check throws, so the return only happens when all four
    // are present.
    long mixedKey = key ^ 0x22d5766d0c22L;
    if (actionHolder == null) k(0);
    if (settings == null) k(1);
    if (contentPanel == null) k(2);
    if (titleComponent == null) k(3);
    return mixedKey;
  }

  @NotNull
  JBPanel getContentPanel(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      // Inverse of the constructor's split: for parts 0x01, 0x02030405 and 0x060708 the result is
      // 0x0102030405060708, and the shifts discard the sign extension from widening the byte and
      // ints.
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      JBPanel panel = (JBPanel) gw.c(2366148416669612519L, key).get(this);
      // A null value triggers a reflective call with 4, the index k reserves for a null result;
      // the panel is returned only when it is non-null.
      if (panel == null) {
        Object[] args = gw.a(4);
        Method method = gw.d(2367155958058479702L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          // Reflection wraps exceptions from the called method, so the cause is unwrapped and
          // rethrown to keep the original exception type visible to callers.
          throw ex.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void d(long key) {
    try {
      // The incoming key is remasked with a different constant and split with the same bit layout
      // as in the constructor, and the parts travel with the consumer into the settings call.
      long mixedKey = key ^ 0x51361afc9563L;
      int keyHigh = (int) (mixedKey >>> 56);
      int keyMiddle = (int) (mixedKey << 8 >>> 32);
      int keyLow = (int) (mixedKey << 40 >>> 40);
      // One layout instance is created here and captured by the consumer below, so card switches
      // act on the same layout this panel installs.
      CardLayout cardLayout = new CardLayout();
      com.intellij.ide.X.T[] flags = e.X();
      setLayout(cardLayout);
      // The first card is always added, under the name() of a value read statically through a
      // handle.
      add(((com.intellij.ide.X.X.u) gw.c(1794098234768780089L, key).get(null)).name(),
        (JBPanel) gw.c(2185396795504183141L, key).get(this));
      // Extra cards are added only when e.X() returns null and a boolean read from this instance
      // is true.
      if (flags == null && gw.c(2185450925472285524L, key).getBoolean(this)) {
        JComponent component = (JComponent) gw.c(2185576605133748475L, key).get(this);
        if (key >= 0L) {
          // The second card is skipped when the component read is the same object as the first
          // card's panel, so one component is not added twice.
          if (component != (JBPanel) gw.c(2185396795504183141L, key).get(this)) {
            add(((com.intellij.ide.X.X.u) gw.c(1793610166745216052L, key).get(null)).name(),
              (JComponent) gw.c(2185576605133748475L, key).get(this));
          }
          // For key 0 this returns before the third card and before the consumer is registered;
          // positive keys go on.
          if (key <= 0L) {
            return;
          }
          component = (JComponent) gw.c(2185639240632853795L, key).get(this);
        }
        // The third card uses a name from the string table rather than a name() value and is added
        // only when its component is non-null.
        if (key > 0L && component != null) {
          add(decodeString(-1572971070 - -6362, 1572971070 + 12192, (int) key),
            (JComponent) gw.c(2185639240632853795L, key).get(this));
        }
      }
      // The settings object is the target of the reflective call at the end of this method; the
      // consumer built next is one of its arguments.
      com.intellij.ide.X.k.X.V settings = (com.intellij.ide.X.k.X.V) gw.c(1783207471781522465L, key).get(this);
      Object[] arguments = gw.a((byte) keyHigh, keyMiddle, keyLow, gw.c(1774809080940886998L, key).get(null),
        (Consumer<com.intellij.ide.X.k.X.N>) item -> {
          try {
            // The item keys are fixed constants, so handle lookups inside the consumer do not
            // depend on the key passed to d.
            long itemKey = 130125283685103L;
            long checkKey = itemKey ^ 0x11b96852dfe9L;
            long showKey = itemKey ^ 0x3585b340e36fL;
            long stateKey = itemKey ^ 0x11b27e7d790dL;
            com.intellij.ide.X.T[] itemFlags = e.X();
            boolean shown = false;
            // The state starts as the item itself and is replaced only when the check below
            // returns false.
            Object state = item;
            if (itemFlags == null) {
              Object[] checkArgs = gw.a(checkKey);
              Method checkMethod = gw.d(8095622188157831838L, itemKey);
              boolean checked;
              try {
                checked = (Boolean) checkMethod.invoke(item, checkArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // A true check shows a card directly and marks the item shown, so the ordinal switch
              // below is skipped.
              if (checked) {
                // With no component in that handle the first card's name and panel are shown;
                // otherwise the string-table name is shown with that component.
                if ((JComponent) gw.c(8563735569398631855L, itemKey).get(this) == null) {
                  Object[] showArgs = gw.a(this, cardLayout,
                    ((com.intellij.ide.X.X.u) gw.c(8100174425774425013L, itemKey).get(null)).name(), showKey,
                    gw.c(8563706433814441961L, itemKey).get(this),
                    gw.c(8563660001315548120L, itemKey).getBoolean(this));
                  Method showMethod = gw.d(8563404646161284858L, itemKey);
                  try {
                    showMethod.invoke(null, showArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } else {
                  Object[] showArgs = gw.a(this, cardLayout,
                    decodeString(659544240 - (char) -17761, 659544240 - 29702, (int) itemKey), showKey,
                    gw.c(8563735569398631855L, itemKey).get(this),
                    gw.c(8563660001315548120L, itemKey).getBoolean(this));
                  Method showMethod = gw.d(8563404646161284858L, itemKey);
                  try {
                    showMethod.invoke(null, showArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                }
                shown = true;
              } else {
                // A false check asks the item for its state, which the ordinal switch below then
                // reads.
                Object[] stateArgs = gw.a(stateKey);
                Method stateMethod = gw.d(8096109279818950668L, itemKey);
                try {
                  state = stateMethod.invoke(item, stateArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            }
            if (!shown) {
              com.intellij.ide.X.X.u current = (com.intellij.ide.X.X.u) state;
              if (current != null) {
                // The static int table maps the state's ordinal to a case; states mapped to any
                // value other than 1 or 2 leave the card unchanged.
                switch (((int[]) gw.c(8563354408152282005L, itemKey).get(null))[current.ordinal()]) {
                  case 1: {
                    Object[] showArgs = gw.a(this, cardLayout,
                      ((com.intellij.ide.X.X.u) gw.c(8100174425774425013L, itemKey).get(null)).name(), showKey,
                      gw.c(8563706433814441961L, itemKey).get(this),
                      gw.c(8563660001315548120L, itemKey).getBoolean(this));
                    Method showMethod = gw.d(8563404646161284858L, itemKey);
                    try {
                      showMethod.invoke(null, showArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    // When e.X() returns non-null, case 1 does not stop here and falls through
                    // into case 2 after showing the first card.
                    if (itemFlags == null) {
                      break;
                    }
                  }
                  // falls through
                  case 2: {
                    // Case 2 shows the second card only if its component differs from the first
                    // card's panel; otherwise it falls back to the first card.
                    if (itemFlags == null
                      && (JComponent) gw.c(8563815934858874999L, itemKey).get(this)
                      != (JBPanel) gw.c(8563706433814441961L, itemKey).get(this)) {
                      Object[] showArgs = gw.a(this, cardLayout,
                        ((com.intellij.ide.X.X.u) gw.c(8099826863331990712L, itemKey).get(null)).name(), showKey,
                        gw.c(8563815934858874999L, itemKey).get(this),
                        gw.c(8563660001315548120L, itemKey).getBoolean(this));
                      Method showMethod = gw.d(8563404646161284858L, itemKey);
                      try {
                        showMethod.invoke(null, showArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      break;
                    }
                    Object[] showArgs = gw.a(this, cardLayout,
                      ((com.intellij.ide.X.X.u) gw.c(8100174425774425013L, itemKey).get(null)).name(), showKey,
                      gw.c(8563706433814441961L, itemKey).get(this),
                      gw.c(8563660001315548120L, itemKey).getBoolean(this));
                    Method showMethod = gw.d(8563404646161284858L, itemKey);
                    try {
                      showMethod.invoke(null, showArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    break;
                  }
                  default:
                    break;
                }
              }
            }
            // hand the item on to the change listener, if any
            Consumer listener = (Consumer) gw.c(8563528052860179246L, itemKey).get(this);
            // When e.X() returns null, a null listener ends the consumer with no forwarding, but
            // only after the card switch above has run.
            if (itemFlags == null) {
              if (listener == null) {
                return;
              }
              listener = (Consumer) gw.c(8563528052860179246L, itemKey).get(this);
            }
            Object[] listenerArgs = gw.a(item);
            Method acceptMethod = gw.d(8293003666238935915L, itemKey);
            try {
              // The listener receives the same item object the consumer was given.
              acceptMethod.invoke(listener, listenerArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      // Invoking this method with the settings object as receiver is how the consumer gets
      // registered; exceptions from it are unwrapped and rethrown without declaration.
      Method method = gw.d(1785843165278028575L, key);
      try {
        method.invoke(settings, arguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Shows a card for the given code: with the flag set it switches the card layout, otherwise it
   * replaces the panel's children with the footer component under that code.
   */
  private static void X(@NotNull JComponent contentPanel, @NotNull CardLayout cardLayout, @NotNull String code, @NotNull long key, @NotNull JComponent footerPanel, boolean visibleFlag) {
    try {
      com.intellij.ide.X.T[] flags = e.X();
      // Each null check invokes the method from gw.d with 5 to 8, the indices k uses for these
      // four parameters; the first three checks run for key 0, the footer check only for positive
      // keys.
      if (key >= 0L && contentPanel == null) {
        Object[] args = gw.a(5);
        Method method = gw.d(-7658163791597943497L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      if (key >= 0L && cardLayout == null) {
        Object[] args = gw.a(6);
        Method method = gw.d(-7658163791597943497L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      if (key >= 0L && code == null) {
        Object[] args = gw.a(7);
        Method method = gw.d(-7658163791597943497L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      if (key > 0L && footerPanel == null) {
        Object[] args = gw.a(8);
        Method method = gw.d(-7658163791597943497L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // A negative key skips the checks above and returns before touching the panel.
      if (key < 0L) {
        return;
      }
      if (visibleFlag) {
        // Only switches between cards that already exist; when e.X() is non-null the method goes
        // on to rebuild the panel anyway.
        cardLayout.show(contentPanel, code);
        if (flags == null) {
          return;
        }
      }
      // After removing children and adding one, Swing needs revalidate to lay the panel out again
      // and repaint to clear what the removed children drew.
      contentPanel.removeAll();
      contentPanel.add(code, footerPanel);
      contentPanel.revalidate();
      contentPanel.repaint();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the message for a null argument (or a null result for index 4) and throws it.
  private static void k(int index) {
    long key = 3044545721760L;
    com.intellij.ide.X.T[] flags = e.X();
    String format;
    // Index 4 gets its own format string, separate from the one shared by the argument indices.
    switch (index) {
      case 4:
        format = decodeString(-586145040 - -30316, 586145040 - 27774, (int) key);
        break;
      default:
        format = decodeString(-586145040 - -30317, -586145040 - -(char) -9932, (int) key);
        break;
    }
    // When e.X() returns null the array holds two entries for index 4 and three for every other
    // index.
    int size = index;
    if (flags == null) {
      switch (index) {
        case 4:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    // args[0] is the name part chosen by index; indices outside 1 to 8, such as 0, take the
    // default entry.
    if (flags == null) {
      switch (index) {
        case 1:
          args[0] = decodeString(-586145040 - -30314, 586145040 - (char) -29777, (int) key);
          break;
        case 2:
          args[0] = decodeString(-586145040 - -30313, -586145040 - -(char) -19833, (int) key);
          break;
        case 3:
          args[0] = decodeString(-586145040 - -30312, 586145040 - 27700, (int) key);
          break;
        case 4:
          args[0] = decodeString(-586145040 - -30311, -586145040 - -(char) -9438, (int) key);
          break;
        case 5:
          args[0] = decodeString(-586145040 - -30310, -586145040 - -26452, (int) key);
          break;
        case 6:
          args[0] = decodeString(-586145040 - -30309, 586145040 - (char) -27677, (int) key);
          break;
        case 7:
          args[0] = decodeString(-586145040 - -30308, 586145040 - (char) -14887, (int) key);
          break;
        case 8:
          args[0] = decodeString(-586145040 - -30307, 586145040 - (char) -31962, (int) key);
          break;
        default:
          args[0] = decodeString(-586145040 - -30315, 586145040 - (char) -11488, (int) key);
          break;
      }
    }
    // args[1] and args[2] fill the remaining format slots and differ between index 4 and the other
    // indices; a non-null e.X() changes which entries are used.
    switch (index) {
      case 4:
        args[1] = decodeString(-586145040 - -30305, -586145040 - -(char) -32222, (int) key);
        break;
      default:
        args[1] = decodeString(-586145040 - -30306, 586145040 - 25742, (int) key);
        if (flags != null) {
          args[1] = decodeString(-586145040 - -30305, -586145040 - -(char) -32222, (int) key);
        }
        break;
    }
    switch (index) {
      case 4:
        if (flags != null) {
          args[2] = decodeString(-586145040 - -30303, -586145040 - -(char) -27238, (int) key);
        }
        break;
      case 5:
      case 6:
      case 7:
      case 8:
        args[2] = decodeString(-586145040 - -30303, -586145040 - -(char) -27238, (int) key);
        break;
      default:
        args[2] = decodeString(-586145040 - -30304, 586145040 - (char) -10914, (int) key);
        if (flags != null) {
          args[2] = decodeString(-586145040 - -30303, -586145040 - -(char) -27238, (int) key);
        }
        break;
    }
    // The entries fill the chosen format in order, so the format must have a slot for each entry
    // in args.
    String message = String.format(format, args);
    RuntimeException exception;
    // Index 4 reports a bad state, and every other index reports a bad argument.
    switch (index) {
      case 4:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Decodes a table entry on first use and caches it.
  private static String decodeString(int id, int seedKey, int key) {
    // Two 16-bit-masked XORs pick the slot, so each caller passes an id and key whose combination
    // lands inside the 17-entry table.
    int index = (id ^ key ^ 0x6cff) & 0xffff;
    // Each slot is decoded once; later calls with the same index return the cached string whatever
    // seedKey they pass.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first character selects an offset, which is subtracted from both key
      // bytes below.
      switch (chars[0] & 0xff) {
        case 0: shift = 11; break;
        case 1: shift = 9; break;
        case 2: shift = 122; break;
        case 3: shift = 86; break;
        case 4: shift = 121; break;
        case 5: shift = 136; break;
        case 6: shift = 19; break;
        case 7: shift = 231; break;
        case 8: shift = 202; break;
        case 9: shift = 61; break;
        case 10: shift = 23; break;
        case 11: shift = 139; break;
        case 12: shift = 184; break;
        case 13: shift = 229; break;
        case 14: shift = 213; break;
        case 15: shift = 150; break;
        case 16: shift = 165; break;
        case 17: shift = 113; break;
        case 18: shift = 12; break;
        case 19: shift = 53; break;
        case 20: shift = 29; break;
        case 21: shift = 218; break;
        case 22: shift = 55; break;
        case 23: shift = 91; break;
        case 24: shift = 174; break;
        case 25: shift = 56; break;
        case 26: shift = 133; break;
        case 27: shift = 151; break;
        case 28: shift = 4; break;
        case 29: shift = 226; break;
        case 30: shift = 101; break;
        case 31: shift = 137; break;
        case 32: shift = 188; break;
        case 33: shift = 114; break;
        case 34: shift = 168; break;
        case 35: shift = 62; break;
        case 36: shift = 85; break;
        case 37: shift = 233; break;
        case 38: shift = 50; break;
        case 39: shift = 142; break;
        case 40: shift = 250; break;
        case 41: shift = 16; break;
        case 42: shift = 157; break;
        case 43: shift = 190; break;
        case 44: shift = 75; break;
        case 45: shift = 43; break;
        case 46: shift = 31; break;
        case 47: shift = 180; break;
        case 48: shift = 196; break;
        case 49: shift = 69; break;
        case 50: shift = 71; break;
        case 51: shift = 187; break;
        case 52: shift = 203; break;
        case 53: shift = 20; break;
        case 54: shift = 30; break;
        case 55: shift = 15; break;
        case 56: shift = 28; break;
        case 57: shift = 74; break;
        case 58: shift = 249; break;
        case 59: shift = 124; break;
        case 60: shift = 204; break;
        case 61: shift = 248; break;
        case 62: shift = 105; break;
        case 63: shift = 6; break;
        case 64: shift = 112; break;
        case 65: shift = 63; break;
        case 66: shift = 44; break;
        case 67: shift = 36; break;
        case 68: shift = 17; break;
        case 69: shift = 38; break;
        case 70: shift = 102; break;
        case 71: shift = 103; break;
        case 72: shift = 135; break;
        case 73: shift = 148; break;
        case 74: shift = 225; break;
        case 75: shift = 132; break;
        case 76: shift = 59; break;
        case 77: shift = 68; break;
        case 78: shift = 127; break;
        case 79: shift = 223; break;
        case 80: shift = 176; break;
        case 81: shift = 212; break;
        case 82: shift = 76; break;
        case 83: shift = 175; break;
        case 84: shift = 210; break;
        case 85: shift = 149; break;
        case 86: shift = 98; break;
        case 87: shift = 241; break;
        case 88: shift = 87; break;
        case 89: shift = 73; break;
        case 90: shift = 253; break;
        case 91: shift = 181; break;
        case 92: shift = 64; break;
        case 93: shift = 129; break;
        case 94: shift = 93; break;
        case 95: shift = 119; break;
        case 96: shift = 111; break;
        case 97: shift = 41; break;
        case 98: shift = 25; break;
        case 99: shift = 2; break;
        case 100: shift = 18; break;
        case 101: shift = 107; break;
        case 102: shift = 54; break;
        case 103: shift = 216; break;
        case 104: shift = 242; break;
        case 105: shift = 183; break;
        case 106: shift = 106; break;
        case 107: shift = 0; break;
        case 108: shift = 247; break;
        case 109: shift = 236; break;
        case 110: shift = 10; break;
        case 111: shift = 146; break;
        case 112: shift = 66; break;
        case 113: shift = 163; break;
        case 114: shift = 245; break;
        case 115: shift = 185; break;
        case 116: shift = 58; break;
        case 117: shift = 200; break;
        case 118: shift = 214; break;
        case 119: shift = 197; break;
        case 120: shift = 246; break;
        case 121: shift = 99; break;
        case 122: shift = 83; break;
        case 123: shift = 205; break;
        case 124: shift = 95; break;
        case 125: shift = 169; break;
        case 126: shift = 244; break;
        case 127: shift = 221; break;
        case 128: shift = 94; break;
        case 129: shift = 254; break;
        case 130: shift = 13; break;
        case 131: shift = 211; break;
        case 132: shift = 178; break;
        case 133: shift = 70; break;
        case 134: shift = 227; break;
        case 135: shift = 243; break;
        case 136: shift = 240; break;
        case 137: shift = 230; break;
        case 138: shift = 172; break;
        case 139: shift = 166; break;
        case 140: shift = 130; break;
        case 141: shift = 251; break;
        case 142: shift = 219; break;
        case 143: shift = 92; break;
        case 144: shift = 3; break;
        case 145: shift = 108; break;
        case 146: shift = 80; break;
        case 147: shift = 232; break;
        case 148: shift = 96; break;
        case 149: shift = 156; break;
        case 150: shift = 198; break;
        case 151: shift = 194; break;
        case 152: shift = 37; break;
        case 153: shift = 235; break;
        case 154: shift = 152; break;
        case 155: shift = 21; break;
        case 156: shift = 7; break;
        case 157: shift = 88; break;
        case 158: shift = 40; break;
        case 159: shift = 195; break;
        case 160: shift = 237; break;
        case 161: shift = 72; break;
        case 162: shift = 42; break;
        case 163: shift = 126; break;
        case 164: shift = 192; break;
        case 165: shift = 97; break;
        case 166: shift = 67; break;
        case 167: shift = 144; break;
        case 168: shift = 5; break;
        case 169: shift = 109; break;
        case 170: shift = 24; break;
        case 171: shift = 27; break;
        case 172: shift = 255; break;
        case 173: shift = 52; break;
        case 174: shift = 77; break;
        case 175: shift = 123; break;
        case 176: shift = 191; break;
        case 177: shift = 39; break;
        case 178: shift = 48; break;
        case 179: shift = 179; break;
        case 180: shift = 118; break;
        case 181: shift = 116; break;
        case 182: shift = 104; break;
        case 183: shift = 79; break;
        case 184: shift = 143; break;
        case 185: shift = 158; break;
        case 186: shift = 238; break;
        case 187: shift = 65; break;
        case 188: shift = 215; break;
        case 189: shift = 171; break;
        case 190: shift = 82; break;
        case 191: shift = 49; break;
        case 192: shift = 14; break;
        case 193: shift = 8; break;
        case 194: shift = 125; break;
        case 195: shift = 173; break;
        case 196: shift = 182; break;
        case 197: shift = 90; break;
        case 198: shift = 32; break;
        case 199: shift = 207; break;
        case 200: shift = 110; break;
        case 201: shift = 47; break;
        case 202: shift = 161; break;
        case 203: shift = 134; break;
        case 204: shift = 34; break;
        case 205: shift = 81; break;
        case 206: shift = 189; break;
        case 207: shift = 220; break;
        case 208: shift = 147; break;
        case 209: shift = 33; break;
        case 210: shift = 45; break;
        case 211: shift = 26; break;
        case 212: shift = 120; break;
        case 213: shift = 234; break;
        case 214: shift = 155; break;
        case 215: shift = 35; break;
        case 216: shift = 177; break;
        case 217: shift = 128; break;
        case 218: shift = 164; break;
        case 219: shift = 153; break;
        case 220: shift = 154; break;
        case 221: shift = 208; break;
        case 222: shift = 140; break;
        case 223: shift = 239; break;
        case 224: shift = 209; break;
        case 225: shift = 224; break;
        case 226: shift = 222; break;
        case 227: shift = 51; break;
        case 228: shift = 141; break;
        case 229: shift = 22; break;
        case 230: shift = 252; break;
        case 231: shift = 100; break;
        case 232: shift = 145; break;
        case 233: shift = 60; break;
        case 234: shift = 131; break;
        case 235: shift = 170; break;
        case 236: shift = 167; break;
        case 237: shift = 199; break;
        case 238: shift = 1; break;
        case 239: shift = 84; break;
        case 240: shift = 228; break;
        case 241: shift = 186; break;
        case 242: shift = 160; break;
        case 243: shift = 138; break;
        case 244: shift = 89; break;
        case 245: shift = 78; break;
        case 246: shift = 201; break;
        case 247: shift = 206; break;
        case 248: shift = 46; break;
        case 249: shift = 193; break;
        case 250: shift = 57; break;
        case 251: shift = 162; break;
        case 252: shift = 217; break;
        case 253: shift = 117; break;
        case 254: shift = 159; break;
        default: shift = 115; break;
      }
      // Each 8-bit key is one byte of seedKey ^ key minus the offset, wrapped into 0 to 255: a
      // byte of 0x10 with offset 0x20 gives -16, which becomes 240.
      int mixed = seedKey ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters at even and odd positions use separate keys, and each key rotates right by 3
      // bits and absorbs the character just decoded: a key of 0x01 rotates to 0x20 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded text is interned before caching, so repeated requests return one shared
      // instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    // The unchecked cast lets a checked Throwable leave a method that does not declare it; callers
    // write throw rethrow(t) so the compiler knows the statement never completes normally.
    throw (E) thrown;
  }
}
