/*
 * Builds a panel whose CardLayout switches between a main panel, a content component and an
 * optional sidebar according to the state of a LicenseGroup that a BlockLoader reports. The
 * constructor checks and stores its collaborators, and setupLayout adds the first cards and then
 * registers a callback with the loader. Each time that callback runs it picks a card from the
 * group's state, shows it through showCard, and then passes the group on to a stored consumer.
 * Field reads and helper calls go through ReflectionHelper, chosen by numeric ids plus a 64-bit
 * key packed from a (char, short, int) parameter triple. Error messages and one card name come
 * from a string table that is decoded lazily and cached.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.consent.DefaultState;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.async.AiTermsPolicy;
import com.intellij.ide.license.ui.survey.BlockLoader;
import com.intellij.ide.survey.LicenseGroup;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A FeatureFlags subclass over BlockLoader. The constructor passes its key on to FeatureFlags, and
 * the FeatureFlags isReady and isEnabled flags decide which branches the layout code and the state
 * callback take.
 */
@SuppressWarnings("ALL")
class CardPanel<T extends JBPanel<?>> extends FeatureFlags<BlockLoader> {
   /**
    * Required main panel; the constructor rejects null through throwError(2).
    */
   private @NotNull final T panel;
   /**
    * Required content component; the constructor rejects null through throwError(3).
    */
   private @NotNull final JComponent content;
   /**
    * Optional component that the constructor stores without checking it, so it may be null.
    */
   private @Nullable final JComponent sidebar;
   /**
    * Optional listener for group changes; stored as given and may be null.
    */
   private @Nullable final Consumer<LicenseGroup<DefaultState>> onChange;
   /**
    * Stored as given by the constructor.
    */
   private final boolean animated;
   /**
    * Table of 17 entries that the static initializer fills, read by decode at the slot it
    * computes.
    */
   private static final String[] encodedStrings;
   /**
    * Cache with the same 17 slots as encodedStrings, empty until decode fills a slot on first use.
    */
   private static final String[] decodedStrings;

   // Decrypts the string table that decode() reads from.
   static {
      // Holds 17 slots, so the two blocks together must produce no more than 17 chunks, or
      // strings[count++] goes out of bounds.
      String[] strings = new String[17];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      int chunkLength = 10;
      // Starts at -1 because the pos++ at the top of the loop runs before every chunk, including
      // the first.
      int pos = -1;
      int seed = 95;
      boolean secondBlock = false;
      while (true) {
         pos++;
         // Takes chunkLength chars from pos; for the first chunk of a block this is positions 0 to
         // 9.
         char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            // The XOR value cycles through seven entries by character index and is combined with
            // the block's seed, so the same char decodes differently at positions 0 and 7.
            int mask = switch (index % 7) {
               case 0 -> 73;
               case 1 -> 29;
               case 2 -> 88;
               case 3 -> 2;
               case 4 -> 2;
               case 5 -> 20;
               default -> 77;
            };
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
         } while (index < chars.length);
         // Interning makes equal table entries share one String instance.
         strings[count++] = new String(chars).intern();
         // After a chunk, pos points at a char that holds the next chunk's length; the next pos++
         // then skips it, so after a first chunk at 0..9 the length char sits at 10 and the next
         // chunk starts at 11.
         pos += chunkLength;
         if (pos < dataLength) {
            chunkLength = data.charAt(pos);
            continue;
         }
         // A block ends when pos reaches its length; the first block's end loads the second block
         // with its own seed and first chunk length, and the second block's end leaves the loop.
         if (secondBlock) {
            break;
         }
         data = "";
         dataLength = data.length();
         chunkLength = 6;
         pos = -1;
         seed = 116;
         secondBlock = true;
      }
      encodedStrings = strings;
      // The decoded forms are not built here; decode fills each slot on its first request.
      decodedStrings = new String[17];
   }

   /**
    * Checks its four required arguments in order, so the first null found decides which of indexes
    * 0 to 3 goes to throwError.
    */
   CardPanel(@NotNull AiTermsPolicy policy, @NotNull BlockLoader loader, @NotNull T panel, @NotNull JComponent content, @Nullable long key, @Nullable JComponent sidebar, @Nullable Consumer<LicenseGroup<DefaultState>> onChange, boolean animated) {
      // The key is XORed with a constant before it reaches FeatureFlags, so the superclass gets a
      // derived key and not the caller's value.
      long superKey = key ^ 0xba5fbfae57fL;
      if (policy == null) {
         throwError(0);
      }

      if (loader == null) {
         throwError(1);
      }

      if (panel == null) {
         throwError(2);
      }

      if (content == null) {
         throwError(3);
      }

      // Statements come before the super call here, so the null checks run and throw before
      // FeatureFlags is built.
      super(superKey, loader);
      this.panel = panel;
      this.content = content;
      this.sidebar = sidebar;
      this.onChange = onChange;
      this.animated = animated;
   }

   /**
    * Returns a panel value read from this object through a field lookup keyed by the packed (c, s,
    * i) triple, and on a null read calls a static helper with the argument 4, which throwError
    * treats as its null-result case that throws IllegalStateException.
    */
   @NotNull
   JBPanel getPanel(char c, short s, int i) {
      try {
         // Packs the triple into one long: c in bits 48 to 63, s in bits 32 to 47, and i
         // zero-extended into bits 0 to 31; for example c=1, s=2, i=3 gives 0x0001000200000003,
         // and s=-1 fills bits 32 to 47 with 0xFFFF without touching the other bits.
         long key = (long) c << 48
               | ((long) s << 48) >>> 16
               | ((long) i << 32) >>> 32;

         JBPanel panel = (JBPanel) ReflectionHelper.field(-5117302248529296435L, key).get(this);
         if (panel == null) {
            Object[] os = ReflectionHelper.args(4);
            Method wrapCall = ReflectionHelper.method(-5118963668328737050L, key);
            try {
               // Exceptions that come out of the reflected call are unwrapped so the caller sees
               // the helper's own throwable and not InvocationTargetException.
               wrapCall.invoke(null, os);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // Returns the value it read, so a null read only gets past this point if the helper call
         // returns normally.
         return panel;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   void setupLayout(char c, short s, int i) {
      try {
         long key = (long) c << 48
               | ((long) s << 48) >>> 16
               | ((long) i << 32) >>> 32;
         // Derived from the packed key and passed as the first argument of the registration call
         // further down.
         long bindKey = key ^ 0x3180c66d7c41L;
         CardLayout layout = new CardLayout();

         // Read before the layout is changed, and used to decide whether the extra cards below are
         // added.
         boolean ready = FeatureFlags.isReady();
         // The layout must be set before any add call, so that each name given to add becomes a
         // CardLayout card name.
         setLayout(layout);
         // The first card is always added, named after a DefaultState constant, with a panel read
         // from this object as its component.
         add(((DefaultState) ReflectionHelper.field(-7398317740741120854L, key).get(null)).name(),
               (JBPanel) ReflectionHelper.field(-6925550147165903659L, key).get(this));
         if (!ready && ReflectionHelper.field(-6923059030648883019L, key).getBoolean(this)) {
            JComponent component = (JComponent) ReflectionHelper.field(-6923112653396246764L, key).get(this);
            // The second and third cards are only added when the packed int part is negative.
            if (i < 0) {
               // Adds the component under a second state name only when it is a different object
               // from the first card, so the same component is never added twice.
               if (component != (JBPanel) ReflectionHelper.field(-6925550147165903659L, key).get(this)) {
                  add(((DefaultState) ReflectionHelper.field(-7398365651881065317L, key).get(null)).name(),
                        (JComponent) ReflectionHelper.field(-6923112653396246764L, key).get(this));
               }

               // Returning here skips both the extra card below and the listener registration at
               // the end of the method, so no state callback is installed on this path.
               if (s <= 0) {
                  return;
               }

               JComponent sidebarComponent = (JComponent) ReflectionHelper.field(-6922945500254822845L, key).get(this);
               if (sidebarComponent != null) {
                  // This card's name comes from the decoded string table and not from a
                  // DefaultState constant.
                  add(decode(760468140 - (char) -12346, 760468140 - (char) -29568, (int) key),
                        (JComponent) ReflectionHelper.field(-6922945500254822845L, key).get(this));
               }
            }
         }

         BlockLoader blockLoader = (BlockLoader) ReflectionHelper.field(-7419489871468969906L, key).get(this);
         // The callback gets a LicenseGroup, updates the visible card, and then forwards the group
         // to a consumer.
         Object[] os = ReflectionHelper.args(bindKey, ReflectionHelper.field(-7415383335097319542L, key).get(null), (Consumer<LicenseGroup>) group -> {
            try {
               long lambdaKey = 1238081802289L;
               long checkKey = lambdaKey ^ 0x73ac60daac97L;
               long cardKey = lambdaKey ^ 0x7c40b206e07cL;
               // These lines undo the packing used elsewhere: bits 48 to 63 become the char, bits
               // 32 to 47 the short, and bits 0 to 31 the int, so showCard rebuilds the same key
               // from the three parts.
               int cardChar = (int) (cardKey >>> 48);
               int cardShort = (int) (cardKey << 16 >>> 48);
               int cardInt = (int) (cardKey << 32 >>> 32);
               long stateKey = lambdaKey ^ 0x17aa0a8c33aeL;
               boolean enabled = FeatureFlags.isEnabled();
               Object[] callArgs;
               Method call;

               // Shows the card that belongs to the group's current state.
               showCards:
               {
                  // When the enabled flag is off, the group itself is treated as the state and
                  // cast to DefaultState below.
                  Object state = group;
                  if (enabled) {
                     callArgs = ReflectionHelper.args(checkKey);
                     call = ReflectionHelper.method(1335298417198102711L, lambdaKey);
                     boolean matches;
                     try {
                        // A boolean result from a method on the group; when it is true, the state
                        // switch below is bypassed completely.
                        matches = (Boolean) call.invoke(group, callArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     if (matches) {
                        // Prefers a component read from this object under a decoded card name, and
                        // uses the default state's card only when that component is null.
                        if ((JComponent) ReflectionHelper.field(1443857326295324070L, lambdaKey).get(this) != null) {
                           callArgs = ReflectionHelper.args(this, layout, (char) cardChar, decode(-1131265170 - -17812, 1131265170 - 17823, (int) lambdaKey), (short) cardShort, ReflectionHelper.field(1443857326295324070L, lambdaKey).get(this), cardInt, ReflectionHelper.field(1443693214096520016L, lambdaKey).getBoolean(this));
                        } else {
                           callArgs = ReflectionHelper.args(this, layout, (char) cardChar, ((DefaultState) ReflectionHelper.field(1348467585592993615L, lambdaKey).get(null)).name(), (short) cardShort, ReflectionHelper.field(1443084805117062960L, lambdaKey).get(this), cardInt, ReflectionHelper.field(1443693214096520016L, lambdaKey).getBoolean(this));
                        }
                        call = ReflectionHelper.method(1443940873438405164L, lambdaKey);
                        try {
                           call.invoke(null, callArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        // Leaves the labelled block, which skips the state switch but still
                        // reaches the consumer call after it.
                        break showCards;
                     }

                     callArgs = ReflectionHelper.args(stateKey);
                     call = ReflectionHelper.method(1334216842928551230L, lambdaKey);
                     try {
                        // Replaces the group with a state value obtained from a method on the
                        // group, and the switch below acts on that value.
                        state = call.invoke(group, callArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }

                  DefaultState defaultState = (DefaultState) state;
                  // A null state changes no card, but control still reaches the consumer call.
                  if (defaultState == null) {
                     break showCards;
                  }

                  // The state's ordinal is mapped through a static int table to a case number; any
                  // ordinal that maps to a value other than 1 or 2 changes nothing.
                  switch (((int[]) ReflectionHelper.field(1443412065014836359L, lambdaKey).get(null))[defaultState.ordinal()]) {
                     case 1:
                        callArgs = ReflectionHelper.args(this, layout, (char) cardChar, ((DefaultState) ReflectionHelper.field(1348467585592993615L, lambdaKey).get(null)).name(), (short) cardShort, ReflectionHelper.field(1443084805117062960L, lambdaKey).get(this), cardInt, ReflectionHelper.field(1443693214096520016L, lambdaKey).getBoolean(this));
                        call = ReflectionHelper.method(1443940873438405164L, lambdaKey);
                        try {
                           call.invoke(null, callArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        // With the enabled flag off, case 1 has no break, so it falls through into
                        // case 2 and the default card is shown a second time.
                        if (enabled) {
                           break showCards;
                        }
                     case 2:
                        // Case 2 shows the second state's card only when that component is not the
                        // first card's panel, which matches the check used when the cards were
                        // added; otherwise it shows the default card.
                        if (enabled && (JComponent) ReflectionHelper.field(1443813322801313009L, lambdaKey).get(this) != (JBPanel) ReflectionHelper.field(1443084805117062960L, lambdaKey).get(this)) {
                           callArgs = ReflectionHelper.args(this, layout, (char) cardChar, ((DefaultState) ReflectionHelper.field(1348516423440011134L, lambdaKey).get(null)).name(), (short) cardShort, ReflectionHelper.field(1443813322801313009L, lambdaKey).get(this), cardInt, ReflectionHelper.field(1443693214096520016L, lambdaKey).getBoolean(this));
                           call = ReflectionHelper.method(1443940873438405164L, lambdaKey);
                           try {
                              call.invoke(null, callArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           break showCards;
                        }

                        callArgs = ReflectionHelper.args(
                              this,
                              layout,
                              (char) cardChar,
                              ((DefaultState) ReflectionHelper.field(1348467585592993615L, lambdaKey).get(null)).name(),
                              (short) cardShort,
                              ReflectionHelper.field(1443084805117062960L, lambdaKey).get(this),
                              cardInt,
                              ReflectionHelper.field(1443693214096520016L, lambdaKey).getBoolean(this)
                        );
                        call = ReflectionHelper.method(1443940873438405164L, lambdaKey);
                        try {
                           call.invoke(null, callArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        break;
                     default:
                        break;
                  }
               }

               // The consumer is read before the enabled check, and reading it again inside the
               // branch returns the same field value.
               Consumer consumer = (Consumer) ReflectionHelper.field(1443506845790209526L, lambdaKey).get(this);
               if (enabled) {
                  if (consumer == null) {
                     // With the enabled flag on, a null consumer ends the callback after the card
                     // update.
                     return;
                  }
                  consumer = (Consumer) ReflectionHelper.field(1443506845790209526L, lambdaKey).get(this);
               }

               callArgs = ReflectionHelper.args(group);
               call = ReflectionHelper.method(1282228158917378371L, lambdaKey);
               try {
                  // The group, not the derived state, is what gets passed to the consumer.
                  call.invoke(consumer, callArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
         // Passes the bind key, a static value and the callback to a method on the BlockLoader,
         // which registers the listener; the cards added above exist before it can first run.
         Method method = ReflectionHelper.method(-7388088092456973895L, key);
         try {
            method.invoke(blockLoader, os);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Rebuilds the caller's key from c, keyPart and i the same way setupLayout packs it, checks its
    * arguments through a reflected static helper with indexes 5 to 8, and then shows the named
    * card only when i is zero or negative.
    */
   private static void showCard(@NotNull JComponent nextPanel, @NotNull CardLayout layout, @NotNull char c, @NotNull String name, short keyPart, @NotNull JComponent component, int i, boolean useLayout) {
      try {
         long key = (long) c << 48
               | ((long) keyPart << 48) >>> 16
               | ((long) i << 32) >>> 32;
         boolean enabled = FeatureFlags.isEnabled();
         // A null target is passed to the helper with index 5; the helper throws through its
         // exception unwrapping, since no fallback is taken on this path.
         if (nextPanel == null) {
            Object[] os = ReflectionHelper.args(5);
            Method handle = ReflectionHelper.method(-831801844065183129L, key);
            try {
               handle.invoke(null, os);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // The layout and component checks only run when keyPart is positive.
         if (keyPart > 0 && layout == null) {
            Object[] os = ReflectionHelper.args(6);
            Method handle = ReflectionHelper.method(-831801844065183129L, key);
            try {
               handle.invoke(null, os);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // A char is never negative, so c >= 0 always holds and the name is checked on every call.
         if (c >= 0 && name == null) {
            Object[] os = ReflectionHelper.args(7);
            Method handle = ReflectionHelper.method(-831801844065183129L, key);
            try {
               handle.invoke(null, os);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         if (keyPart > 0 && component == null) {
            Object[] os = ReflectionHelper.args(8);
            Method handle = ReflectionHelper.method(-831801844065183129L, key);
            try {
               handle.invoke(null, os);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // A positive i leaves the panel as it is.
         if (i <= 0) {
            if (useLayout) {
               // On the CardLayout path the card must already have been added under this name;
               // with the enabled flag on, the method returns here, and otherwise it also rebuilds
               // the children below.
               layout.show(nextPanel, name);
               if (enabled) {
                  return;
               }
            }

            // Replaces all children with the single named component; revalidate and repaint are
            // needed after removeAll and add so Swing lays out and redraws the changed tree.
            nextPanel.removeAll();
            nextPanel.add(name, component);
            nextPanel.revalidate();
            nextPanel.repaint();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Reports a null argument, or for index 4 a null return value.
   private static void throwError(int index) {
      long key = 40110692927049L;
      boolean enabled = FeatureFlags.isEnabled();

      String fmt = index == 4
            ? decode(6684570 - (char) -8158, -6684570 - -(char) -7271, (int) key)
            : decode(6684570 - (char) -8159, 6684570 - (char) -18166, (int) key);

      // With the enabled flag on, index 4 gets two format arguments and every other index gets
      // three.
      int n = !enabled ? index : switch (index) {
         case 4 -> 2;
         default -> 3;
      };

      Object[] args = new Object[n];

      if (enabled) {
         // The first argument depends on the index, with one table entry per index from 1 to 8 and
         // a shared entry for 0 and any other value.
         args[0] = switch (index) {
            case 1 -> decode(6684570 - (char) -8164, 6684570 - (char) -2049, (int) key);
            case 2 -> decode(6684570 - (char) -8163, 6684570 - (char) -25146, (int) key);
            case 3 -> decode(6684570 - (char) -8162, 6684570 - (char) -13676, (int) key);
            case 4 -> decode(6684570 - (char) -8153, 6684570 - (char) -11242, (int) key);
            case 5 -> decode(6684570 - (char) -8152, -6684570 - -(char) -16171, (int) key);
            case 6 -> decode(6684570 - (char) -8151, -6684570 - -(char) -32636, (int) key);
            case 7 -> decode(6684570 - (char) -8150, 6684570 - (char) -23087, (int) key);
            case 8 -> decode(6684570 - (char) -8157, -6684570 - -(char) -11572, (int) key);
            default -> decode(6684570 - (char) -8165, -6684570 - -(char) -19632, (int) key);
         };
      }

      // The second argument is one entry for index 4 and another for the rest, unless the enabled
      // flag is off, in which case the index 4 entry is used for all.
      if (index == 4) {
         args[1] = decode(6684570 - (char) -8155, -6684570 - -(char) -25863, (int) key);
      } else {
         args[1] = decode(6684570 - (char) -8156, 6684570 - (char) -2012, (int) key);
         if (!enabled) {
            args[1] = decode(6684570 - (char) -8155, -6684570 - -(char) -25863, (int) key);
         }
      }

      // The third argument is skipped for index 4 when the flag is on, is the same entry for
      // indexes 5 to 8, and for any other index depends on the flag.
      switch (index) {
         case 4:
            if (!enabled) {
               args[2] = decode(6684570 - (char) -8145, 6684570 - (char) -6000, (int) key);
            }
            break;
         case 5:
         case 6:
         case 7:
         case 8:
            args[2] = decode(6684570 - (char) -8145, 6684570 - (char) -6000, (int) key);
            break;
         default:
            args[2] = decode(6684570 - (char) -8154, -6684570 - -(char) -5697, (int) key);
            if (!enabled) {
               args[2] = decode(6684570 - (char) -8145, 6684570 - (char) -6000, (int) key);
            }
            break;
      }

      String msg = String.format(fmt, args);

      RuntimeException exceptionToThrow = index == 4
            ? new IllegalStateException(msg)
            : new IllegalArgumentException(msg);

      throw exceptionToThrow;
   }

   // Decrypts and caches one entry of the string table.
   private static String decode(int indexKey, int cipherKey, int mask) {
      // Only the low 16 bits are kept, so indexKey values 0x10005 and 0x5 pick the same slot when
      // everything else is equal; the slot must be below 17 to fit the tables.
      int key = (indexKey ^ mask ^ 0xffff9932) & 0xffff;
      if (decodedStrings[key] == null) {
         char[] chars = encodedStrings[key].toCharArray();
         // The first char's low byte selects a byte offset from a 256-entry table, and that offset
         // is subtracted from both key bytes.
         int offset = switch (chars[0] & 0xFF) {
            case 0 -> 40;
            case 1 -> 239;
            case 2 -> 212;
            case 3 -> 255;
            case 4 -> 134;
            case 5 -> 116;
            case 6 -> 183;
            case 7 -> 185;
            case 8 -> 101;
            case 9 -> 36;
            case 10 -> 213;
            case 11 -> 95;
            case 12 -> 186;
            case 13 -> 166;
            case 14 -> 57;
            case 15 -> 47;
            case 16 -> 165;
            case 17 -> 252;
            case 18 -> 207;
            case 19 -> 19;
            case 20 -> 53;
            case 21 -> 156;
            case 22 -> 119;
            case 23 -> 218;
            case 24 -> 170;
            case 25 -> 246;
            case 26 -> 1;
            case 27 -> 32;
            case 28 -> 129;
            case 29 -> 43;
            case 30 -> 137;
            case 31 -> 182;
            case 32 -> 232;
            case 33 -> 110;
            case 34 -> 18;
            case 35 -> 225;
            case 36 -> 131;
            case 37 -> 44;
            case 38 -> 178;
            case 39 -> 160;
            case 40 -> 242;
            case 41 -> 79;
            case 42 -> 104;
            case 43 -> 82;
            case 44 -> 45;
            case 45 -> 94;
            case 46 -> 35;
            case 47 -> 56;
            case 48 -> 99;
            case 49 -> 46;
            case 50 -> 68;
            case 51 -> 103;
            case 52 -> 233;
            case 53 -> 62;
            case 54 -> 69;
            case 55 -> 241;
            case 56 -> 23;
            case 57 -> 120;
            case 58 -> 98;
            case 59 -> 92;
            case 60 -> 133;
            case 61 -> 224;
            case 62 -> 67;
            case 63 -> 228;
            case 64 -> 108;
            case 65 -> 33;
            case 66 -> 211;
            case 67 -> 96;
            case 68 -> 234;
            case 69 -> 219;
            case 70 -> 155;
            case 71 -> 164;
            case 72 -> 230;
            case 73 -> 84;
            case 74 -> 198;
            case 75 -> 63;
            case 76 -> 34;
            case 77 -> 243;
            case 78 -> 52;
            case 79 -> 76;
            case 80 -> 251;
            case 81 -> 86;
            case 82 -> 14;
            case 83 -> 70;
            case 84 -> 202;
            case 85 -> 125;
            case 86 -> 112;
            case 87 -> 59;
            case 88 -> 209;
            case 89 -> 4;
            case 90 -> 250;
            case 91 -> 39;
            case 92 -> 50;
            case 93 -> 196;
            case 94 -> 205;
            case 95 -> 204;
            case 96 -> 197;
            case 97 -> 93;
            case 98 -> 89;
            case 99 -> 7;
            case 100 -> 171;
            case 101 -> 0;
            case 102 -> 145;
            case 103 -> 61;
            case 104 -> 77;
            case 105 -> 10;
            case 106 -> 31;
            case 107 -> 121;
            case 108 -> 136;
            case 109 -> 217;
            case 110 -> 245;
            case 111 -> 87;
            case 112 -> 238;
            case 113 -> 100;
            case 114 -> 249;
            case 115 -> 48;
            case 116 -> 72;
            case 117 -> 42;
            case 118 -> 149;
            case 119 -> 21;
            case 120 -> 247;
            case 121 -> 154;
            case 122 -> 194;
            case 123 -> 51;
            case 124 -> 150;
            case 125 -> 97;
            case 126 -> 22;
            case 127 -> 210;
            case 128 -> 191;
            case 129 -> 187;
            case 130 -> 81;
            case 131 -> 38;
            case 132 -> 8;
            case 133 -> 75;
            case 134 -> 248;
            case 135 -> 147;
            case 136 -> 215;
            case 137 -> 20;
            case 138 -> 28;
            case 139 -> 118;
            case 140 -> 25;
            case 141 -> 26;
            case 142 -> 73;
            case 143 -> 83;
            case 144 -> 221;
            case 145 -> 58;
            case 146 -> 85;
            case 147 -> 208;
            case 148 -> 132;
            case 149 -> 158;
            case 150 -> 17;
            case 151 -> 231;
            case 152 -> 142;
            case 153 -> 220;
            case 154 -> 90;
            case 155 -> 122;
            case 156 -> 190;
            case 157 -> 192;
            case 158 -> 15;
            case 159 -> 102;
            case 160 -> 174;
            case 161 -> 193;
            case 162 -> 126;
            case 163 -> 253;
            case 164 -> 12;
            case 165 -> 88;
            case 166 -> 184;
            case 167 -> 153;
            case 168 -> 227;
            case 169 -> 139;
            case 170 -> 146;
            case 171 -> 195;
            case 172 -> 109;
            case 173 -> 181;
            case 174 -> 54;
            case 175 -> 60;
            case 176 -> 74;
            case 177 -> 127;
            case 178 -> 203;
            case 179 -> 200;
            case 180 -> 188;
            case 181 -> 107;
            case 182 -> 254;
            case 183 -> 167;
            case 184 -> 5;
            case 185 -> 161;
            case 186 -> 106;
            case 187 -> 9;
            case 188 -> 177;
            case 189 -> 115;
            case 190 -> 201;
            case 191 -> 206;
            case 192 -> 78;
            case 193 -> 49;
            case 194 -> 114;
            case 195 -> 244;
            case 196 -> 117;
            case 197 -> 6;
            case 198 -> 2;
            case 199 -> 140;
            case 200 -> 151;
            case 201 -> 214;
            case 202 -> 199;
            case 203 -> 143;
            case 204 -> 24;
            case 205 -> 138;
            case 206 -> 16;
            case 207 -> 30;
            case 208 -> 128;
            case 209 -> 236;
            case 210 -> 66;
            case 211 -> 237;
            case 212 -> 152;
            case 213 -> 180;
            case 214 -> 3;
            case 215 -> 13;
            case 216 -> 173;
            case 217 -> 179;
            case 218 -> 162;
            case 219 -> 124;
            case 220 -> 141;
            case 221 -> 223;
            case 222 -> 176;
            case 223 -> 65;
            case 224 -> 216;
            case 225 -> 123;
            case 226 -> 27;
            case 227 -> 135;
            case 228 -> 71;
            case 229 -> 80;
            case 230 -> 11;
            case 231 -> 229;
            case 232 -> 157;
            case 233 -> 91;
            case 234 -> 29;
            case 235 -> 148;
            case 236 -> 168;
            case 237 -> 163;
            case 238 -> 222;
            case 239 -> 37;
            case 240 -> 169;
            case 241 -> 175;
            case 242 -> 240;
            case 243 -> 172;
            case 244 -> 64;
            case 245 -> 55;
            case 246 -> 41;
            case 247 -> 144;
            case 248 -> 226;
            case 249 -> 113;
            case 250 -> 159;
            case 251 -> 130;
            case 252 -> 111;
            case 253 -> 235;
            case 254 -> 105;
            default -> 189;
         };
         cipherKey = cipherKey ^ mask;
         // Each key byte has the offset subtracted modulo 256; for example, a low byte of 10 with
         // an offset of 40 gives -30, which is corrected to 226.
         int evenKey = (cipherKey & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         // The odd key is taken from bits 8 to 15 of the masked cipher key, so the even and odd
         // positions start from different bytes.
         int oddKey = ((cipherKey & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ evenKey);
               // The key is rotated right by 3 within 8 bits (1 becomes 32) and XORed with the
               // decoded char, so each char at a given parity depends on the chars before it at
               // that parity.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         decodedStrings[key] = new String(chars).intern();
      }
      return decodedStrings[key];
   }

   // Rethrows any throwable without declaring it.
   private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
      throw (E) thrown;
   }
}
