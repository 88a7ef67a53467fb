/*
 * Builds a settings panel that stacks an HTML header, a descriptor component, a spacing component
 * and a card panel, the card holding a banner with one action button, and a second panel with a
 * bold title over one check box per option. Almost every call to a collaborator goes through
 * ReflectionHelper: a long key picks a Method or Field, ReflectionHelper.args packs the arguments,
 * and an InvocationTargetException is unwrapped so its cause propagates. Labels come from
 * decodeString, which decodes entries of the table filled by the static initializer once and
 * caches them. Each method receives a long l and XORs it with fixed constants to derive the extra
 * long arguments its callees take. Listeners let the model drive the button's enabled state and
 * the card's progress flag, while button clicks and check box toggles push changes back to the
 * model.
 */
package com.intellij.ide.settings.ui;

import com.intellij.ide.plugin.Texts;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.confirm.ItemPanel;
import com.intellij.ide.aiterms.ConfigContext;
import com.intellij.ide.aiterms.ItemModel;
import com.intellij.ide.plugin.settings.model.ItemOption;
import com.intellij.ide.aiterms.Reader;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Panel over a Reader model handed to BannerPanelBase; the model and other state are read back
 * through ReflectionHelper.field lookups rather than direct field access, so the field keys used
 * below must stay in step with the superclass.
 */
class AgreementPanel extends BannerPanelBase<Reader> {
   /**
    * Still-encoded strings, 18 slots, filled in order by the static initializer; decodeString
    * reads a slot and never writes this array.
    */
   private static final String[] decodedStrings6;
   /**
    * Decoded, interned strings by slot, same size as the encoded table; a slot is null until
    * decodeString first decodes it and keeps that value afterwards.
    */
   private static final String[] internCache;

   // Unpacks the packed string table in chunks; each chunk is length-prefixed.
   static {
      // Table size must match the number of chunks in both packed segments together, since count
      // is incremented once per chunk with no bounds check of its own.
      String[] table = new String[18];
      int count = 0;
      // Current encoded segment; it is replaced once by the second segment when the first runs
      // out, and packedLength bounds the scan over it.
      String packed = "";
      int packedLength = ""
            .length();
      // Length of the first chunk of the first segment is 31; every later chunk length is read
      // from the character that follows the previous chunk.
      char chunkLength = '\u001f';
      int position = -1;
      // Each pass of this outer loop decodes one chunk of the first segment with salt 36; chunks
      // of the second segment are advanced at the bottom of the inner loops with salt 89 instead.
      tableFilled: while (true) {
         int salt = 36;
         // Moves from the -1 start, or from a length character, onto the first character of the
         // chunk.
         position++;
         String chunk = packed.substring(position, position + chunkLength);
         // pass -1 marks the first segment and sends finished chunks to the default case below;
         // pass 0 marks the second segment and sends them to case 0.
         int pass = -1;
         while (true) {
            int stage = pass;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            // The key is the salt, which is never zero, so the inner per-character loop below
            // always handles exactly one character before returning to the check.
            int key = salt;
            int pending;
            // With more than one character the end check runs first; a one-character chunk goes
            // straight to decoding, and either way each character is XORed exactly once before the
            // chunk is finished.
            if (charCount <= 1) {
               pending = 0;
            } else {
               pending = 1;
            }
            while (true) {
               if (pending != 0) {
                  // index reaching limit means every character of the chunk has been XORed, so the
                  // buffer is turned into an interned string and stored.
                  if (limit <= index) {
                     String decoded = new String(buffer).intern();
                     switch (stage) {
                        case 0:
                           table[count++] = decoded;
                           // Case 0 covers the second segment: after storing, it skips past this
                           // chunk, reads the next length and falls through to the salt-89 advance
                           // below; once the segment is exhausted it publishes the table and
                           // allocates the cache.
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              break;
                           }
                           decodedStrings6 = table;
                           internCache = new String[18];
                           break tableFilled;
                        default:
                           // Default covers the first segment: with chunks left it restarts the
                           // outer loop with salt 36; otherwise it loads the second segment, whose
                           // first chunk is 21 characters long, and falls through to the salt-89
                           // advance.
                           table[count++] = decoded;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              continue tableFilled;
                           }
                           packed = "";
                           packedLength = ""
                                 .length();
                           chunkLength = '\u0015';
                           position = -1;
                           break;
                     }
                     // Shared advance for the second segment: the salt switches to 89, position
                     // steps over the length character, the next chunk is cut, and pass 0 routes
                     // it to case 0 when finished.
                     salt = 89;
                     position++;
                     chunk = packed.substring(position, position + chunkLength);
                     pass = 0;
                     break;
                  }
                  pending = 0;
                  continue;
               }
               int currentKey = key;
               char[] target = buffer;
               int at = index;
               while (true) {
                  char current = target[at];
                  int mask;
                  // Mask cycles with period 7 over the character index; for example index 8 gives
                  // 8 % 7 = 1, mask 34, so with salt 36 that character is XORed with 36 ^ 34 = 6.
                  switch (index % 7) {
                     case 0:
                        mask = 122;
                        break;
                     case 1:
                        mask = 34;
                        break;
                     case 2:
                        mask = 83;
                        break;
                     case 3:
                        mask = 117;
                        break;
                     case 4:
                        mask = 54;
                        break;
                     case 5:
                        mask = 40;
                        break;
                     default:
                        mask = 48;
                        break;
                  }
                  // Applying the XOR twice restores the input, so the same salt and mask sequence
                  // both encodes and decodes a chunk.
                  target[at] = (char) (current ^ (currentKey ^ mask));
                  index++;
                  if (key != 0) {
                     pending = 1;
                     break;
                  }
                  currentKey = key;
                  target = buffer;
                  at = key;
               }
            }
         }
      }
   }

   /**
    * l carries two derived values: q is passed to Texts.resolve, and q1 is split into a type byte
    * and a 56-bit remainder for the superclass constructor.
    */
   AgreementPanel(@NotNull Reader model, long l) {
      long q = l ^ 0xfa00910f4eL;
      long q1 = l ^ 0x58ec380010fcL;
      // Top byte of q1 becomes the type; for example q1 = 0x0300000000000007 yields type 3 and,
      // after the mask on the next line, q1 = 7.
      byte type = (byte)((int)(q1 >>> 56));
      // The mask is 2^56 - 1, which keeps the low 56 bits and clears the byte already taken as
      // type.
      q1 &= 72057594037927935L;
      // Reports a null model as argument index 0 through throwNotNullViolation, which always
      // throws, so super never receives null.
      if (model == null) {
         throwNotNullViolation(0);
      }
      // The title text is resolved from a decoded key; the decoded slot depends on (int) l, so the
      // same constructor argument must be passed every time for the right string to be found.
      super(type, q1, model, Texts.resolve(decodeString(-182711580 - -17609, 182711580 - 2321, (int) l), q));
   }

   @NotNull
   @Override
   JPanel createContentPanel(long l) {
      // Any Throwable from the body, checked or not, is rethrown unchanged by sneakyThrow in the
      // outer catch, so reflective failures surface as their original exception types.
      try {
         long q = l ^ 0x376d1a4764dfL;
         long q1 = l ^ 0x207ea78cb70eL;
         long q2 = l ^ 0x474a00ab43L;
         long q3 = l ^ 0x1c0e8300cf46L;
         long q4 = l ^ 0x719b3080c9b8L;
         long q5 = l ^ 0x281197a25963L;
         // Top byte of q5 is the banner's byte argument w and its low 56 bits the long argument,
         // the same split the constructor applies to q1; q6 is split the same way for the card
         // panel.
         int w = (int)(q5 >>> 56);
         q5 &= 72057594037927935L;
         long q6 = l ^ 0x7bee654e25b4L;
         int v = (int)(q6 >>> 56);
         q6 &= 72057594037927935L;
         long q7 = l ^ 0x16f4dc4338faL;
         long q8 = l ^ 0x61d2ae442aeL;
         Object[] panelArgs = ReflectionHelper.args(q);
         // Static factory for the outer panel; the invoke target is null because the method is
         // static, and an exception it throws is unwrapped from InvocationTargetException so
         // callers see the original.
         Method panelFactory = ReflectionHelper.method(-1308449874966010680L, l);
         JBPanel panel;
         try {
            panel = (JBPanel) panelFactory.invoke(null, panelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         GroupLayout layout = new GroupLayout(panel);
         GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
         GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
         // The header is an HTML viewer that uses the default style sheet, so header text may
         // carry markup.
         JEditorPane head = new SwingHelper.HtmlViewerBuilder().create();
         StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
         head.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
         // The header, button and both card texts all use the same getter key with q1 and an empty
         // extra-argument array; only the decoded message key differs between them.
         Object[] headTextArgs = ReflectionHelper.args(decodeString(1375841790 + 18926, 1375841790 + 13728, (int) l), q1, new Object[0]);
         Method headTextGetter = ReflectionHelper.method(-1257012635175431402L, l);
         String headText;
         try {
            headText = (String) headTextGetter.invoke(null, headTextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         head.setText(headText);
         // The model field of this is passed with q2 to a static factory that returns the
         // descriptor component shown under the header.
         Object[] descriptorArgs = ReflectionHelper.args((Reader) ReflectionHelper.field(-1308539987180823833L, l).get(this), q2);
         Method descriptorFactory = ReflectionHelper.method(-1305998926330843322L, l);
         JComponent descriptor;
         try {
            descriptor = (JComponent) descriptorFactory.invoke(null, descriptorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] spacingArgs = ReflectionHelper.args(q3);
         Method spacingFactory = ReflectionHelper.method(-1305971128308145897L, l);
         JComponent spacing;
         try {
            // Unlike the static factories, this spacing factory is invoked on this, so it is an
            // instance method of this class or a superclass.
            spacing = (JComponent) spacingFactory.invoke(this, spacingArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] buttonTextArgs = ReflectionHelper.args(decodeString(1375841790 + 18929, 1375841790 - 4444, (int) l), q1, new Object[0]);
         Method buttonTextGetter = ReflectionHelper.method(-1257012635175431402L, l);
         Object buttonText;
         try {
            buttonText = buttonTextGetter.invoke(null, buttonTextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The button is built from its text plus another field of this and q4; the same button
         // later receives the enabled listener, the click action and registration.
         Object[] buttonArgs = ReflectionHelper.args(buttonText, ReflectionHelper.field(-1308823660082463674L, l).get(this), q4);
         Method buttonFactory = ReflectionHelper.method(-1301865876116346968L, l);
         JButton button;
         try {
            button = (JButton) buttonFactory.invoke(null, buttonArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The banner wraps the single button; its 18-pixel top border on the following lines
         // separates it from the card content above.
         Object[] bannerArgs = ReflectionHelper.args((byte) w, q5, new JComponent[]{button});
         Method bannerFactory = ReflectionHelper.method(-1305530705566906326L, l);
         JComponent editorPanelBanner;
         try {
            editorPanelBanner = (JComponent) bannerFactory.invoke(null, bannerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         editorPanelBanner.setBorder(JBUI.Borders.emptyTop(18));
         // The same field read earlier as a Reader is cast here to ConfigContext, so that object
         // must be both types or a ClassCastException escapes through the outer catch.
         ConfigContext context = (ConfigContext) ReflectionHelper.field(-1308539987180823833L, l).get(this);
         Object[] firstTextArgs = ReflectionHelper.args(decodeString(1375841790 + 18928, -1375841790 - 16713, (int) l), q1, new Object[0]);
         Method firstTextGetter = ReflectionHelper.method(-1257012635175431402L, l);
         Object firstText;
         try {
            firstText = firstTextGetter.invoke(null, firstTextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] secondTextArgs = ReflectionHelper.args(decodeString(1375841790 + 18923, -1375841790 - -10296, (int) l), q1, new Object[0]);
         Method secondTextGetter = ReflectionHelper.method(-1257012635175431402L, l);
         Object secondText;
         try {
            secondText = secondTextGetter.invoke(null, secondTextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Card panel arguments: the context, the banner, two texts each followed by true, a null,
         // the type byte v with q6, and false; they are invoked on this, so the card factory is an
         // instance method.
         Object[] cardArgs = ReflectionHelper.args(context, editorPanelBanner, firstText, true, secondText, true, null, (byte) v, q6, false);
         Method cardFactory = ReflectionHelper.method(-1308619716593546536L, l);
         CardPanel cardPanel;
         try {
            cardPanel = (CardPanel) cardFactory.invoke(this, cardArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         try {
            Reader progressModel = (Reader) ReflectionHelper.field(-1308539987180823833L, l).get(this);
            // First model listener: for each Boolean the model reports, the lambda fetches the
            // card model from cardPanel and sets that Boolean on it. The lambda uses its own fixed
            // key, so it does not depend on l.
            Object[] progressListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-1305630952129420170L, l).get(null), q7, (Consumer<Boolean>) b -> {
               try {
                  long key = 136179404109160L;
                  Object[] cardModelArgs = ReflectionHelper.args(key ^ 0x68b44e014522L);
                  Method cardModelGetter = ReflectionHelper.method(-596861208735791507L, key);
                  Object cardModelObject;
                  try {
                     cardModelObject = cardModelGetter.invoke(cardPanel, cardModelArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  CardModel cardModel = (CardModel) cardModelObject;
                  Object[] progressArgs = ReflectionHelper.args(b.booleanValue());
                  Method progressSetter = ReflectionHelper.method(-611297975041063223L, key);
                  try {
                     progressSetter.invoke(cardModel, progressArgs);
                     return;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            });
            Method addProgressListener = ReflectionHelper.method(-1323904880932496784L, l);
            try {
               // Registration happens after the card panel exists because the listener captures
               // cardPanel; moving it earlier would leave the lambda without a card to update.
               addProgressListener.invoke(progressModel, progressListenerArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Reader enabledModel = (Reader) ReflectionHelper.field(-1308539987180823833L, l).get(this);
            // Second listener, under a different static field key with the same q7, mirrors a
            // model Boolean onto the button's enabled state.
            Object[] enabledListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-1305696157953017574L, l).get(null), q7,
                  (Consumer<Boolean>) b -> button.setEnabled(b));
            Method addEnabledListener = ReflectionHelper.method(-1323904880932496784L, l);
            try {
               addEnabledListener.invoke(enabledModel, enabledListenerArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // A button click invokes one model action with a fixed derived key; any failure,
            // checked or not, is rethrown from inside the Swing listener by sneakyThrow.
            button.addActionListener(event -> {
               try {
                  long key = 63869680124483L;
                  long derived = key ^ 0x39336a034f62L;
                  Reader target = (Reader) ReflectionHelper.field(-9178612331361847377L, key)
                        .get(this);
                  Object[] actionArgs = ReflectionHelper.args(derived);
                  Method action = ReflectionHelper.method(-9174090743221219057L, key);
                  try {
                     action.invoke(target, actionArgs);
                     return;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            });
            // Hands the button and q8 to an instance method of this; it runs after the listeners
            // are attached, so the button it receives is fully wired.
            Object[] registerArgs = ReflectionHelper.args(button, q8);
            Method register = ReflectionHelper.method(-1305558230797308958L, l);
            try {
               register.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // All four components share one leading-aligned parallel group, so they start at the
            // same left edge and each takes the panel's width as its own sizes allow.
            hGroup.addComponent(head).addComponent(descriptor).addComponent(spacing).addComponent(cardPanel);
            // Vertical order is header, related gap, descriptor, 26 scaled pixels, spacing, 8
            // scaled pixels, card. In GroupLayout -1 is DEFAULT_SIZE and -2 is PREFERRED_SIZE, so
            // header and card stay at preferred height, and the final 0 to 32767 gap takes extra
            // height so the content stays at the top.
            vGroup.addComponent(head, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(descriptor).addGap(JBUI.scale(26)).addComponent(spacing).addGap(JBUI.scale(8))
                  .addComponent(cardPanel, -1, -1, -2).addGap(0, 0, 32767);
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            panel.setLayout(layout);
            // Return-value check for the @NotNull result, reporting index 1 through a reflected
            // static call; it runs only when l is not negative.
            if (l >= 0L && panel == null) {
               Object[] violationArgs = ReflectionHelper.args(1);
               Method violation = ReflectionHelper.method(-1305438117558226899L, l);
               try {
                  violation.invoke(null, violationArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return panel;
         } catch (IllegalArgumentException e) {
            throw identity(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   private JComponent createOptionsPanel(long l) {
      try {
         long q = l ^ 0x2b639947ab99L;
         long q1 = l ^ 0x3c70248c7848L;
         long q2 = l ^ 0x1030d359e74bL;
         // The control flow below branches on whether flags is null and on the sign of l; the
         // layout described in the following comments is the path taken when flags is null and l
         // is positive.
         int[] flags = ReflectionFlags.flags();
         Object[] panelArgs = ReflectionHelper.args(q);
         Method panelFactory = ReflectionHelper.method(2490894990595582862L, l);
         JBPanel panel;
         try {
            panel = (JBPanel) panelFactory.invoke(null, panelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         GroupLayout layout = new GroupLayout(panel);
         GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
         GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
         // The title text comes from a different getter key than the header and button texts in
         // createContentPanel, with q1 and an empty extra-argument array.
         Object[] titleArgs = ReflectionHelper.args(decodeString(-788386050 + -(char) -2480, -788386050 + -(char) -14202, (int) l), q1, new Object[0]);
         Method titleGetter = ReflectionHelper.method(2434245787722456144L, l);
         String s;
         try {
            s = (String) titleGetter.invoke(null, titleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         JLabel content = new JLabel(s);
         content.setFont(JBFont.regular().asBold());
         Reader model = (Reader) ReflectionHelper.field(2490840092784039329L, l).get(this);
         // Options are fetched from the model with a static field value and q2; the result is used
         // as a Collection, so its iteration order decides the order of the check boxes.
         Object[] optionsArgs = ReflectionHelper.args(ReflectionHelper.field(2496623482144176758L, l).get(null), q2);
         Method optionsGetter = ReflectionHelper.method(2514145088541682574L, l);
         Object options;
         try {
            options = optionsGetter.invoke(model, optionsArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Each option becomes a check box via toCheckBox, in the collection's order; an empty
         // collection gives an empty list, so the panel holds only the title.
         List checkBoxes = ContainerUtil.map((Collection) options, option -> toCheckBox((ItemOption) option));
         // The title goes into the horizontal group first, then each check box as the first loop
         // reaches it.
         hGroup.addComponent(content);
         Object[] iteratorArgs = ReflectionHelper.noArgs();
         Method iteratorGetter = ReflectionHelper.method(2394327640095554535L, l);
         Iterator iterator;
         try {
            iterator = (Iterator) iteratorGetter.invoke(checkBoxes, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         InvocationTargetException failure;
         while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(2389094094492498894L, l);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            Object nextIterator;
            iteratorReady: {
               needsIterator: {
                  // When flags is null this first loop only adds boxes horizontally and continues;
                  // once the iterator is exhausted, the else branch puts the title first in the
                  // vertical group.
                  if (hasNext) {
                     Object[] nextArgs = ReflectionHelper.noArgs();
                     Method nextMethod = ReflectionHelper.method(2388610410720508104L, l);
                     Object next;
                     try {
                        next = nextMethod.invoke(iterator, nextArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     JCheckBox box = (JCheckBox) next;
                     try {
                        hGroup.addComponent(box);
                        nextIterator = flags;
                        if (l < 0L) {
                           break iteratorReady;
                        }
                        if (nextIterator != null) {
                           break needsIterator;
                        }
                        if (flags == null) {
                           continue;
                        }
                     } catch (IllegalArgumentException ex) {
                        throw identity(ex);
                     }
                     if (l > 0L) {
                        vGroup.addComponent(content);
                     }
                  } else {
                     vGroup.addComponent(content);
                  }
               }
               // A fresh iterator over the same list is needed because the first one is used up;
               // the vertical pass walks the boxes in the same order.
               Object[] secondIteratorArgs = ReflectionHelper.noArgs();
               Method secondIteratorGetter = ReflectionHelper.method(2394327640095554535L, l);
               try {
                  nextIterator = secondIteratorGetter.invoke(checkBoxes, secondIteratorArgs);
               } catch (InvocationTargetException ex) {
                  failure = ex;
                  break;
               }
            }
            Iterator rowIterator;
            try {
               if (false) {
                  throw (InvocationTargetException) null;
               }
               rowIterator = (Iterator) nextIterator;
            } catch (InvocationTargetException ex) {
               failure = ex;
               break;
            }
            while (true) {
               Object[] hasNextArgs2 = ReflectionHelper.noArgs();
               Method rowHasNextMethod = ReflectionHelper.method(2389094094492498894L, l);
               boolean rowHasNext;
               try {
                  rowHasNext = (Boolean) rowHasNextMethod.invoke(rowIterator, hasNextArgs2);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               if (rowHasNext) {
                  Object[] rowNextArgs = ReflectionHelper.noArgs();
                  Method rowNextMethod = ReflectionHelper.method(2388610410720508104L, l);
                  Object rowNext;
                  try {
                     rowNext = rowNextMethod.invoke(rowIterator, rowNextArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  JCheckBox box = (JCheckBox) rowNext;
                  try {
                     // Each check box is preceded by a related gap, so the column reads title,
                     // gap, box, gap, box and so on.
                     vGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
                     vGroup.addComponent(box);
                     if (l < 0L || flags != null) {
                        break;
                     }
                     if (flags == null) {
                        continue;
                     }
                  } catch (IllegalArgumentException ex) {
                     throw identity(ex);
                  }
                  if (l < 0L) {
                     break;
                  }
               }
               // Both groups are set only after every box has been added to them, and the layout
               // is installed last.
               layout.setHorizontalGroup(hGroup);
               layout.setVerticalGroup(vGroup);
               panel.setLayout(layout);
               break;
            }
            try {
               // Return-value check for the @NotNull result, reporting index 2; it runs only when
               // l is positive.
               if (l > 0L && panel == null) {
                  Object[] violationArgs = ReflectionHelper.args(2);
                  Method violation = ReflectionHelper.method(2496184948913815403L, l);
                  try {
                     violation.invoke(null, violationArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               }
               return panel;
            } catch (IllegalArgumentException ex) {
               throw identity(ex);
            }
         }
         throw failure.getTargetException();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   private JCheckBox createCheckBox(@NotNull ItemOption o, byte q1, long l) {
      try {
         // Rejoins the value toCheckBox split apart: q1 becomes the top byte and the low 56 bits
         // come from l. For example q1 = 0x12 with l = 0x0000000000000034 gives l1 =
         // 0x1200000000000034; sign extension of a negative byte is shifted out of the 64 bits.
         long l1 = (long) q1 << 56 | l << 8 >>> 8;
         long l2 = l1 ^ 0x14bcc6851657L;
         long q2 = l1 ^ 0x4a4f8a65c2b6L;
         int[] flags = ReflectionFlags.flags();
         ItemOption option;
         argumentChecked: {
            argumentPresent: {
               IllegalArgumentException failure;
               try {
                  option = o;
                  if (flags != null) {
                     break argumentChecked;
                  }
                  // When flags is null, a null option is reported as argument index 3 through the
                  // reflected violation call before any use.
                  if (option != null) {
                     break argumentPresent;
                  }
               } catch (IllegalArgumentException inner) {
                  try {
                     throw identity(inner);
                  } catch (IllegalArgumentException caught) {
                     failure = caught;
                     throw identity(failure);
                  }
               }
               try {
                  Object[] violationArgs = ReflectionHelper.args(3);
                  Method violation = ReflectionHelper.method(529560547160693398L, l1);
                  try {
                     violation.invoke(null, violationArgs);
                     break argumentPresent;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (IllegalArgumentException inner) {
                  failure = inner;
               }
               throw identity(failure);
            }
            option = o;
         }
         Object[] textArgs = ReflectionHelper.noArgs();
         Method textGetter = ReflectionHelper.method(529663538420199919L, l1);
         Object text;
         try {
            // The label is read from the option by a reflected instance getter with no arguments,
            // then a static factory builds the box from it with l2.
            text = textGetter.invoke(option, textArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] boxArgs = ReflectionHelper.args(text, l2);
         Method boxFactory = ReflectionHelper.method(529702476530379517L, l1);
         JCheckBox box;
         try {
            box = (JCheckBox) boxFactory.invoke(null, boxArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         JCheckBox content;
         int selectedFlag;
         selectionApplied: {
            IllegalArgumentException failure;
            try {
               content = box;
               Reader model = (Reader) ReflectionHelper.field(534916398339436636L, l1).get(this);
               // The model's selected options are fetched with a static field value and q2 and
               // treated as a Set; membership of this exact option sets the initial checked state.
               Object[] selectedArgs = ReflectionHelper.args(ReflectionHelper.field(529465155361423233L, l1).get(null), q2);
               Method selectedGetter = ReflectionHelper.method(511532238877085299L, l1);
               Object selectedOptions;
               try {
                  selectedOptions = selectedGetter.invoke(model, selectedArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               Set set = (Set) selectedOptions;
               Object[] containsArgs = ReflectionHelper.args(o);
               Method contains = ReflectionHelper.method(343872420243755039L, l1);
               try {
                  // contains relies on the option's equals and hashCode, so an option that is
                  // equal but not the same object still counts as selected.
                  selectedFlag = ((Boolean) contains.invoke(set, containsArgs)).booleanValue() ? 1 : 0;
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               if (flags != null) {
                  break selectionApplied;
               }
               content.setSelected(selectedFlag != 0);
               // On each click the lambda reads the model field again and passes the option, a
               // fixed derived key and the box's current selection to a model setter.
               box.addActionListener(event -> {
                  try {
                     long key = 3778331701554L;
                     long derived = key ^ 0x5409573aa3cdL;
                     Reader target = (Reader) ReflectionHelper.field(8353682315631576286L, key)
                           .get(this);
                     Object[] selectionArgs = ReflectionHelper.args(o, derived, box.isSelected());
                     Method selectionSetter = ReflectionHelper.method(8347956474500064993L, key);
                     try {
                        selectionSetter.invoke(target, selectionArgs);
                        return;
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  } catch (Throwable thrown) {
                     throw sneakyThrow(thrown);
                  }
               });
               content = box;
               // This returns the box; the index-4 violation path after the block is reached only
               // if the box is null or flags is set.
               if (content != null) {
                  return content;
               }
            } catch (IllegalArgumentException inner) {
               try {
                  throw identity(inner);
               } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw identity(failure);
               }
            }
            try {
               selectedFlag = 4;
               break selectionApplied;
            } catch (IllegalArgumentException inner) {
               failure = inner;
            }
            throw identity(failure);
         }
         Object[] violationArgs = ReflectionHelper.args(selectedFlag);
         Method violation = ReflectionHelper.method(529560547160693398L, l1);
         try {
            violation.invoke(null, violationArgs);
            return content;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   private static JComponent createWrapperComponent(@NotNull Reader p, long l) {
      try {
         long l1 = l ^ 0xc791a59834eL;
         long q1 = l ^ 0x4a9a0c11bfa7L;
         try {
            if (p == null) {
               Object[] violationArgs = ReflectionHelper.args(5);
               Method violation = ReflectionHelper.method(5089391615365045102L, l);
               try {
                  violation.invoke(null, violationArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw identity(e);
         }
         Object[] itemArgs = ReflectionHelper.args(ReflectionHelper.field(5090071125046294262L, l).get(null), l1);
         Method itemGetter = ReflectionHelper.method(5107387551431364491L, l);
         Object item;
         try {
            item = itemGetter.invoke(p, itemArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return new ItemPanel(q1, (ItemModel) item);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Splits one fixed derived key into a top byte and a 56-bit rest and passes them to
    * createCheckBox via a reflected instance call, which joins them back into the same value;
    * ContainerUtil.map calls this once per option.
    */
   private JCheckBox toCheckBox(ItemOption option) {
      try {
         long key = 122848175612441L;
         long derived = key ^ 0x36ba59e367a9L;
         // (byte) of the top eight bits and derived << 8 >>> 8 for the low 56 are the inverse of
         // the join at the start of createCheckBox, so changing either side alone would corrupt
         // the keys derived there.
         Object[] checkBoxArgs = ReflectionHelper.args(option, (byte) (int) (derived >>> 56), derived << 8 >>> 8);
         Method checkBoxFactory = ReflectionHelper.method(6986762957404361803L, key);
         try {
            return (JCheckBox) checkBoxFactory.invoke(this, checkBoxArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Builds and throws the error for a null argument or null result identified by index.
   private static void throwNotNullViolation(int index) {
      // Fixed key; all message parts below are decoded with it, so the strings chosen depend only
      // on index.
      long key = 84929835654468L;
      int[] flags = ReflectionFlags.flags();
      String format;
      formatChosen: {
         try {
            // When flags is null, indices 1, 2 and 4, the return-value checks, share one format
            // string; every other index, the argument checks, uses another.
            switch (index) {
               case 1:
               case 2:
               case 4:
                  break;
               default:
                  format = decodeString(1152367440 - 30124, 1152367440 - 20330, (int) key);
                  break formatChosen;
            }
         } catch (IllegalArgumentException failure) {
            throw identity(failure);
         }
         format = decodeString(1152367440 - 30123, -1152367440 - -24416, (int) key);
      }
      int size;
      sizeChosen: {
         IllegalArgumentException failure;
         try {
            // Return-value checks get two format arguments and argument checks get three; for
            // example index 2 gives size 2, index 5 gives size 3.
            size = index;
            if (flags != null) {
               break sizeChosen;
            }
            switch (size) {
               case 1:
               case 2:
               case 4:
                  size = 2;
                  break sizeChosen;
               default:
                  break;
            }
         } catch (IllegalArgumentException inner) {
            try {
               throw identity(inner);
            } catch (IllegalArgumentException caught) {
               failure = caught;
               throw identity(failure);
            }
         }
         try {
            size = 3;
            break sizeChosen;
         } catch (IllegalArgumentException inner) {
            failure = inner;
         }
         throw identity(failure);
      }
      Object[] details;
      firstSet: {
         IllegalArgumentException failure;
         firstOther: {
            IllegalArgumentException inner;
            firstFailed: {
               firstState: {
                  IllegalArgumentException caught;
                  firstCaught: {
                     try {
                        // The first detail is one decoded string for indices 1, 2 and 4, another
                        // for index 3, and a third for the rest, including 0 and 5.
                        details = new Object[size];
                        if (flags != null) {
                           break firstSet;
                        }
                        switch (index) {
                           case 1:
                           case 2:
                           case 4:
                              break firstState;
                           case 3:
                              break firstOther;
                           default:
                              break;
                        }
                     } catch (IllegalArgumentException ex) {
                        try {
                           throw identity(ex);
                        } catch (IllegalArgumentException rethrown) {
                           caught = rethrown;
                           break firstCaught;
                        }
                     }
                     try {
                        try {
                           details[0] = decodeString(1152367440 - 30118, -1152367440 - -31800, (int) key);
                           if (flags != null) {
                              break firstState;
                           }
                           break firstSet;
                        } catch (IllegalArgumentException ex) {
                           caught = ex;
                        }
                     } catch (IllegalArgumentException ex) {
                        inner = ex;
                        break firstFailed;
                     }
                  }
                  try {
                     throw identity(caught);
                  } catch (IllegalArgumentException ex) {
                     inner = ex;
                     break firstFailed;
                  }
               }
               try {
                  try {
                     details[0] = decodeString(1152367440 - 30117, 1152367440 - 20734, (int) key);
                     if (flags != null) {
                        break firstOther;
                     }
                     break firstSet;
                  } catch (IllegalArgumentException caught) {
                     inner = caught;
                  }
               } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw identity(failure);
               }
            }
            try {
               throw identity(inner);
            } catch (IllegalArgumentException caught) {
               failure = caught;
               throw identity(failure);
            }
         }
         try {
            details[0] = decodeString(1152367440 - 30120, 1152367440 - (char) -29628, (int) key);
            break firstSet;
         } catch (IllegalArgumentException inner) {
            failure = inner;
         }
         throw identity(failure);
      }
      secondSet: {
         IllegalArgumentException failure;
         secondOther: {
            IllegalArgumentException inner;
            secondFailed: {
               secondState: {
                  IllegalArgumentException caught;
                  secondCaught: {
                     try {
                        // The second detail differs by index: 1 and 2 share one string, 4 has its
                        // own, and other indices pick by the path in the default arm and the
                        // branches below.
                        switch (index) {
                           case 1:
                              break;
                           case 2:
                              break secondState;
                           case 4:
                              break secondOther;
                           default:
                              details[1] = decodeString(1152367440 - 30119, 1152367440 - 22309, (int) key);
                              if (flags != null) {
                                 break;
                              }
                              break secondSet;
                        }
                     } catch (IllegalArgumentException ex) {
                        try {
                           throw identity(ex);
                        } catch (IllegalArgumentException rethrown) {
                           caught = rethrown;
                           break secondCaught;
                        }
                     }
                     try {
                        try {
                           details[1] = decodeString(1152367440 - 30114, -1152367440 - -18707, (int) key);
                           if (flags != null) {
                              break secondState;
                           }
                           break secondSet;
                        } catch (IllegalArgumentException ex) {
                           caught = ex;
                        }
                     } catch (IllegalArgumentException ex) {
                        inner = ex;
                        break secondFailed;
                     }
                  }
                  try {
                     throw identity(caught);
                  } catch (IllegalArgumentException ex) {
                     inner = ex;
                     break secondFailed;
                  }
               }
               try {
                  try {
                     details[1] = decodeString(1152367440 - 30113, -1152367440 - -(char) -32087, (int) key);
                     if (flags != null) {
                        break secondOther;
                     }
                     break secondSet;
                  } catch (IllegalArgumentException caught) {
                     inner = caught;
                  }
               } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw identity(failure);
               }
            }
            try {
               throw identity(inner);
            } catch (IllegalArgumentException caught) {
               failure = caught;
               throw identity(failure);
            }
         }
         try {
            details[1] = decodeString(1152367440 - 30116, -1152367440 - -(char) -29499, (int) key);
            break secondSet;
         } catch (IllegalArgumentException inner) {
            failure = inner;
         }
         throw identity(failure);
      }
      thirdSet: {
         IllegalArgumentException failure;
         thirdOther: {
            IllegalArgumentException inner;
            thirdFailed: {
               thirdState: {
                  IllegalArgumentException caught;
                  thirdCaught: {
                     try {
                        // Indices 1, 2 and 4 stop here without a third detail, matching their
                        // two-element array; 3, 5 and the rest each store a different third
                        // string.
                        switch (index) {
                           case 1:
                           case 2:
                           case 4:
                              break;
                           case 3:
                              break thirdState;
                           case 5:
                              break thirdOther;
                           default:
                              details[2] = decodeString(1152367440 - 30115, 1152367440 - (char) -26322, (int) key);
                              if (flags != null) {
                                 break;
                              }
                              break thirdSet;
                        }
                     } catch (IllegalArgumentException ex) {
                        try {
                           throw identity(ex);
                        } catch (IllegalArgumentException rethrown) {
                           caught = rethrown;
                           break thirdCaught;
                        }
                     }
                     try {
                        try {
                           if (flags != null) {
                              break thirdState;
                           }
                           break thirdSet;
                        } catch (IllegalArgumentException ex) {
                           caught = ex;
                        }
                     } catch (IllegalArgumentException ex) {
                        inner = ex;
                        break thirdFailed;
                     }
                  }
                  try {
                     throw identity(caught);
                  } catch (IllegalArgumentException ex) {
                     inner = ex;
                     break thirdFailed;
                  }
               }
               try {
                  try {
                     details[2] = decodeString(1152367440 - 30110, -1152367440 - -(char) -21927, (int) key);
                     if (flags != null) {
                        break thirdOther;
                     }
                     break thirdSet;
                  } catch (IllegalArgumentException caught) {
                     inner = caught;
                  }
               } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw identity(failure);
               }
            }
            try {
               throw identity(inner);
            } catch (IllegalArgumentException caught) {
               failure = caught;
               throw identity(failure);
            }
         }
         try {
            details[2] = decodeString(1152367440 - 30109, -1152367440 - -19525, (int) key);
            break thirdSet;
         } catch (IllegalArgumentException inner) {
            failure = inner;
         }
         throw identity(failure);
      }
      RuntimeException error;
      errorBuilt: {
         String message;
         try {
            // String.format fills the chosen format from the two or three details.
            message = String.format(format, details);
            // Indices 1, 2 and 4 become IllegalStateException, since a method returned null; all
            // others become IllegalArgumentException, since a caller passed null.
            switch (index) {
               case 1:
               case 2:
               case 4:
                  break;
               default:
                  error = new IllegalArgumentException(message);
                  break errorBuilt;
            }
         } catch (IllegalArgumentException inner) {
            throw identity(inner);
         }
         error = new IllegalStateException(message);
      }
      throw error;
   }

   /**
    * Returns its argument unchanged, so throw identity(e) rethrows the same exception object with
    * its original stack trace.
    */
   private static IllegalArgumentException identity(IllegalArgumentException e) {
      return e;
   }

   /**
    * Returns the decoded string for a slot chosen by slotKey and callerKey, decoding and caching
    * it on the first request; mixKey and callerKey supply the two starting keys for that decoding.
    */
   private static String decodeString(int slotKey, int mixKey, int callerKey) {
      // Only the low 16 bits pick the slot, and the result must fall below 18 or the array access
      // throws; for example if slotKey ^ callerKey equals 0x18e6 ^ 5, slot 5 is read.
      int slot = (slotKey ^ callerKey ^ 0x18e6) & 0xffff;
      // Decoding happens once per slot; later calls return the interned string already cached.
      if (internCache[slot] == null) {
         char[] chars = decodedStrings6[slot].toCharArray();
         int seed;
         // The low byte of the first encoded character selects the seed; since the value is masked
         // to 0 to 255, the default arm serves only 255.
         switch (chars[0] & 0xff) {
         case 0:
            seed = 131;
            break;
         case 1:
            seed = 95;
            break;
         case 2:
            seed = 254;
            break;
         case 3:
            seed = 139;
            break;
         case 4:
            seed = 132;
            break;
         case 5:
            seed = 76;
            break;
         case 6:
            seed = 121;
            break;
         case 7:
            seed = 106;
            break;
         case 8:
            seed = 56;
            break;
         case 9:
            seed = 108;
            break;
         case 10:
            seed = 246;
            break;
         case 11:
            seed = 89;
            break;
         case 12:
            seed = 200;
            break;
         case 13:
            seed = 196;
            break;
         case 14:
            seed = 213;
            break;
         case 15:
            seed = 93;
            break;
         case 16:
            seed = 163;
            break;
         case 17:
            seed = 10;
            break;
         case 18:
            seed = 102;
            break;
         case 19:
            seed = 169;
            break;
         case 20:
            seed = 62;
            break;
         case 21:
            seed = 157;
            break;
         case 22:
            seed = 220;
            break;
         case 23:
            seed = 158;
            break;
         case 24:
            seed = 146;
            break;
         case 25:
            seed = 80;
            break;
         case 26:
            seed = 159;
            break;
         case 27:
            seed = 33;
            break;
         case 28:
            seed = 12;
            break;
         case 29:
            seed = 160;
            break;
         case 30:
            seed = 235;
            break;
         case 31:
            seed = 101;
            break;
         case 32:
            seed = 228;
            break;
         case 33:
            seed = 114;
            break;
         case 34:
            seed = 179;
            break;
         case 35:
            seed = 194;
            break;
         case 36:
            seed = 7;
            break;
         case 37:
            seed = 123;
            break;
         case 38:
            seed = 19;
            break;
         case 39:
            seed = 233;
            break;
         case 40:
            seed = 204;
            break;
         case 41:
            seed = 125;
            break;
         case 42:
            seed = 156;
            break;
         case 43:
            seed = 154;
            break;
         case 44:
            seed = 60;
            break;
         case 45:
            seed = 67;
            break;
         case 46:
            seed = 37;
            break;
         case 47:
            seed = 66;
            break;
         case 48:
            seed = 44;
            break;
         case 49:
            seed = 120;
            break;
         case 50:
            seed = 6;
            break;
         case 51:
            seed = 24;
            break;
         case 52:
            seed = 203;
            break;
         case 53:
            seed = 224;
            break;
         case 54:
            seed = 167;
            break;
         case 55:
            seed = 143;
            break;
         case 56:
            seed = 152;
            break;
         case 57:
            seed = 61;
            break;
         case 58:
            seed = 218;
            break;
         case 59:
            seed = 9;
            break;
         case 60:
            seed = 25;
            break;
         case 61:
            seed = 72;
            break;
         case 62:
            seed = 192;
            break;
         case 63:
            seed = 149;
            break;
         case 64:
            seed = 181;
            break;
         case 65:
            seed = 239;
            break;
         case 66:
            seed = 91;
            break;
         case 67:
            seed = 206;
            break;
         case 68:
            seed = 107;
            break;
         case 69:
            seed = 180;
            break;
         case 70:
            seed = 98;
            break;
         case 71:
            seed = 18;
            break;
         case 72:
            seed = 188;
            break;
         case 73:
            seed = 207;
            break;
         case 74:
            seed = 150;
            break;
         case 75:
            seed = 195;
            break;
         case 76:
            seed = 88;
            break;
         case 77:
            seed = 39;
            break;
         case 78:
            seed = 127;
            break;
         case 79:
            seed = 15;
            break;
         case 80:
            seed = 8;
            break;
         case 81:
            seed = 100;
            break;
         case 82:
            seed = 210;
            break;
         case 83:
            seed = 201;
            break;
         case 84:
            seed = 63;
            break;
         case 85:
            seed = 50;
            break;
         case 86:
            seed = 183;
            break;
         case 87:
            seed = 242;
            break;
         case 88:
            seed = 47;
            break;
         case 89:
            seed = 23;
            break;
         case 90:
            seed = 110;
            break;
         case 91:
            seed = 245;
            break;
         case 92:
            seed = 134;
            break;
         case 93:
            seed = 81;
            break;
         case 94:
            seed = 68;
            break;
         case 95:
            seed = 104;
            break;
         case 96:
            seed = 36;
            break;
         case 97:
            seed = 59;
            break;
         case 98:
            seed = 193;
            break;
         case 99:
            seed = 20;
            break;
         case 100:
            seed = 229;
            break;
         case 101:
            seed = 241;
            break;
         case 102:
            seed = 243;
            break;
         case 103:
            seed = 182;
            break;
         case 104:
            seed = 184;
            break;
         case 105:
            seed = 126;
            break;
         case 106:
            seed = 26;
            break;
         case 107:
            seed = 103;
            break;
         case 108:
            seed = 29;
            break;
         case 109:
            seed = 16;
            break;
         case 110:
            seed = 138;
            break;
         case 111:
            seed = 172;
            break;
         case 112:
            seed = 227;
            break;
         case 113:
            seed = 198;
            break;
         case 114:
            seed = 71;
            break;
         case 115:
            seed = 45;
            break;
         case 116:
            seed = 69;
            break;
         case 117:
            seed = 234;
            break;
         case 118:
            seed = 232;
            break;
         case 119:
            seed = 46;
            break;
         case 120:
            seed = 211;
            break;
         case 121:
            seed = 109;
            break;
         case 122:
            seed = 30;
            break;
         case 123:
            seed = 176;
            break;
         case 124:
            seed = 119;
            break;
         case 125:
            seed = 231;
            break;
         case 126:
            seed = 78;
            break;
         case 127:
            seed = 161;
            break;
         case 128:
            seed = 85;
            break;
         case 129:
            seed = 230;
            break;
         case 130:
            seed = 221;
            break;
         case 131:
            seed = 84;
            break;
         case 132:
            seed = 151;
            break;
         case 133:
            seed = 48;
            break;
         case 134:
            seed = 217;
            break;
         case 135:
            seed = 115;
            break;
         case 136:
            seed = 35;
            break;
         case 137:
            seed = 11;
            break;
         case 138:
            seed = 219;
            break;
         case 139:
            seed = 142;
            break;
         case 140:
            seed = 187;
            break;
         case 141:
            seed = 92;
            break;
         case 142:
            seed = 34;
            break;
         case 143:
            seed = 170;
            break;
         case 144:
            seed = 116;
            break;
         case 145:
            seed = 236;
            break;
         case 146:
            seed = 52;
            break;
         case 147:
            seed = 27;
            break;
         case 148:
            seed = 118;
            break;
         case 149:
            seed = 174;
            break;
         case 150:
            seed = 53;
            break;
         case 151:
            seed = 5;
            break;
         case 152:
            seed = 4;
            break;
         case 153:
            seed = 164;
            break;
         case 154:
            seed = 58;
            break;
         case 155:
            seed = 147;
            break;
         case 156:
            seed = 70;
            break;
         case 157:
            seed = 112;
            break;
         case 158:
            seed = 130;
            break;
         case 159:
            seed = 237;
            break;
         case 160:
            seed = 57;
            break;
         case 161:
            seed = 21;
            break;
         case 162:
            seed = 197;
            break;
         case 163:
            seed = 135;
            break;
         case 164:
            seed = 32;
            break;
         case 165:
            seed = 136;
            break;
         case 166:
            seed = 250;
            break;
         case 167:
            seed = 111;
            break;
         case 168:
            seed = 14;
            break;
         case 169:
            seed = 244;
            break;
         case 170:
            seed = 166;
            break;
         case 171:
            seed = 49;
            break;
         case 172:
            seed = 75;
            break;
         case 173:
            seed = 73;
            break;
         case 174:
            seed = 41;
            break;
         case 175:
            seed = 214;
            break;
         case 176:
            seed = 190;
            break;
         case 177:
            seed = 178;
            break;
         case 178:
            seed = 96;
            break;
         case 179:
            seed = 31;
            break;
         case 180:
            seed = 74;
            break;
         case 181:
            seed = 145;
            break;
         case 182:
            seed = 99;
            break;
         case 183:
            seed = 141;
            break;
         case 184:
            seed = 140;
            break;
         case 185:
            seed = 215;
            break;
         case 186:
            seed = 65;
            break;
         case 187:
            seed = 117;
            break;
         case 188:
            seed = 51;
            break;
         case 189:
            seed = 40;
            break;
         case 190:
            seed = 97;
            break;
         case 191:
            seed = 2;
            break;
         case 192:
            seed = 144;
            break;
         case 193:
            seed = 137;
            break;
         case 194:
            seed = 199;
            break;
         case 195:
            seed = 54;
            break;
         case 196:
            seed = 17;
            break;
         case 197:
            seed = 209;
            break;
         case 198:
            seed = 226;
            break;
         case 199:
            seed = 122;
            break;
         case 200:
            seed = 189;
            break;
         case 201:
            seed = 128;
            break;
         case 202:
            seed = 1;
            break;
         case 203:
            seed = 155;
            break;
         case 204:
            seed = 162;
            break;
         case 205:
            seed = 253;
            break;
         case 206:
            seed = 205;
            break;
         case 207:
            seed = 251;
            break;
         case 208:
            seed = 148;
            break;
         case 209:
            seed = 153;
            break;
         case 210:
            seed = 87;
            break;
         case 211:
            seed = 133;
            break;
         case 212:
            seed = 225;
            break;
         case 213:
            seed = 238;
            break;
         case 214:
            seed = 43;
            break;
         case 215:
            seed = 42;
            break;
         case 216:
            seed = 202;
            break;
         case 217:
            seed = 38;
            break;
         case 218:
            seed = 94;
            break;
         case 219:
            seed = 255;
            break;
         case 220:
            seed = 79;
            break;
         case 221:
            seed = 175;
            break;
         case 222:
            seed = 247;
            break;
         case 223:
            seed = 171;
            break;
         case 224:
            seed = 240;
            break;
         case 225:
            seed = 113;
            break;
         case 226:
            seed = 248;
            break;
         case 227:
            seed = 222;
            break;
         case 228:
            seed = 186;
            break;
         case 229:
            seed = 55;
            break;
         case 230:
            seed = 216;
            break;
         case 231:
            seed = 129;
            break;
         case 232:
            seed = 252;
            break;
         case 233:
            seed = 82;
            break;
         case 234:
            seed = 223;
            break;
         case 235:
            seed = 208;
            break;
         case 236:
            seed = 83;
            break;
         case 237:
            seed = 77;
            break;
         case 238:
            seed = 212;
            break;
         case 239:
            seed = 165;
            break;
         case 240:
            seed = 191;
            break;
         case 241:
            seed = 249;
            break;
         case 242:
            seed = 13;
            break;
         case 243:
            seed = 173;
            break;
         case 244:
            seed = 0;
            break;
         case 245:
            seed = 64;
            break;
         case 246:
            seed = 3;
            break;
         case 247:
            seed = 90;
            break;
         case 248:
            seed = 28;
            break;
         case 249:
            seed = 124;
            break;
         case 250:
            seed = 86;
            break;
         case 251:
            seed = 22;
            break;
         case 252:
            seed = 168;
            break;
         case 253:
            seed = 105;
            break;
         case 254:
            seed = 177;
            break;
         default:
            seed = 185;
         }

         // callerKey is XORed out of mixKey, so a caller must pass the same callerKey it used for
         // slotKey for both the slot and the keys to come out right.
         int mix = mixKey ^ callerKey;
         // Low byte of mix minus the seed, wrapped into 0 to 255; for example a low byte of 16
         // with seed 131 gives 16 - 131 = -115, plus 256 = 141.
         int evenKey = (mix & 255) - seed;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // Same wrap applied to the second byte of mix, which becomes the starting key for
         // characters at odd positions.
         int oddKey = ((mix & 0xffff) >>> 8) - seed;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions keep separate rolling keys, so each character depends only on
         // earlier characters of the same parity.
         for(int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] ^= evenKey;
               // After the XOR, the key is rotated right by 3 within 8 bits and mixed with the
               // decoded character; for example 141 rotates to 177, then is XORed with that
               // character and masked back to 8 bits.
               evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[i];
               evenKey &= 255;
            } else {
               chars[i] ^= oddKey;
               oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[i];
               oddKey &= 255;
            }
         }

         // Interning makes repeated decodes of the same text share one String instance.
         internCache[slot] = (new String(chars)).intern();
      }

      return internCache[slot];
   }

   /**
    * Casts to T, which is inferred as RuntimeException at call sites, so a checked exception
    * leaves without a throws clause; it never returns, and callers write throw sneakyThrow(...)
    * only so the compiler sees the path end.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
