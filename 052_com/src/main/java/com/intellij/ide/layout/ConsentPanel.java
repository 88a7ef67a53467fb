/*
 * Builds a consent banner panel. It stacks, top to bottom in a GroupLayout, a block of HTML text,
 * a component showing the model's consent state, a bold header with one checkbox per consent
 * option, and a banner holding an action button. Nearly every call to another type goes through
 * Invoker: a numeric id and a long key give a Method or field, Invoker.args boxes the arguments,
 * and the call runs by reflection with InvocationTargetException unwrapped. Keys move between
 * methods either whole or split into an int high part, a short middle part and an int low part,
 * and each callee XORs in its own constants. Text comes from a table decoded once at class load
 * and decrypted per entry on first use by decodeString, while listeners pass model changes to the
 * banner and button and send user clicks back to the model.
 */
package com.intellij.ide.layout;

import com.intellij.ide.consent.ConsentUtil;
import com.intellij.ide.browser.ConsentComponent;
import com.intellij.ide.consent.browser.survey.BannerModel;
import com.intellij.ide.survey.ConsentModel;
import com.intellij.ide.survey.ConsentOption;
import com.intellij.ide.survey.ConsentState;
import com.intellij.ide.consent.reflect.Invoker;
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
 * The class declares no instance fields; each method reads the model through a reflective field
 * lookup on this and casts it to ConsentModel, so that field must hold a ConsentModel whenever
 * these methods run.
 */
class ConsentPanel extends BannerPanel<ConsentModel> {
  /**
   * Filled once by the static initializer with 18 entries, still in encoded form; decodeString
   * picks an entry by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache of decoded text with the same 18 slots; null means not decoded yet, and a
   * filled slot is returned as-is on every later call.
   */
  private static final String[] decryptedStrings;

  // Decodes the encrypted string table
  static {
    // The table is built in two passes over two data blocks. Each block is a run of chunks, and
    // the char just before each chunk gives that chunk's length; the first chunk's length comes
    // from the constant set before the pass.
    String[] decoded = new String[18];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u001f';
    int position = -1;
    // Each round of the outer loop takes the next chunk; the pre-increment of position steps past
    // the length char, or from -1 to 0 for the first chunk.
    decode: while (true) {
      // The first pass XORs with seed 98; the second, entered from the default branch below, uses
      // seed 93 and sets pass to 0.
      int seed = 98;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSeed = seed;
        int ready;
        // Chunks of two or more chars start at the length check, and a one-char chunk starts by
        // transforming its first char; either way each char is transformed once before the check
        // ends the chunk.
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = currentSeed;
            limit = limitCopy;
            // Once charIndex reaches the chunk length, the whole chunk has been transformed; it is
            // interned and appended to decoded.
            if (limitCopy <= charIndex) {
              String value = new String(buffer).intern();
              int limitAgain = limit;
              // pass -1 (default) walks the first block and pass 0 the second; in both, if chunks
              // remain, the next length char is read at the advanced position.
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // Reached only when the second block runs out: decoded becomes the shared table
                  // and an empty cache of the same size is made. Both static finals are assigned
                  // here and nowhere else.
                  encryptedStrings = decoded;
                  decryptedStrings = new String[18];
                  break decode;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue decode;
                  }
                  // First block exhausted: load the second block and its first chunk length, and
                  // reset position so the pre-increment below lands on index 0.
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0015';
                  position = -1;
                  break;
              }
              seed = 93;
              position++;
              chunk = data.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int seedCopy = currentSeed;
          char[] bufferCopy = buffer;
          int indexCopy = charIndex;
          while (true) {
            char[] target = bufferCopy;
            int targetIndex = indexCopy;
            int xorSeed = seedCopy;
            char original = bufferCopy[indexCopy];
            int mask;
            // The mask cycles through seven constants by charIndex % 7 and is XORed with the pass
            // seed; at index 9 in the first pass, 9 % 7 = 2 picks 89, so the char is XORed with 98
            // ^ 89 = 59.
            switch (charIndex % 7) {
              case 0:
                mask = 66;
                break;
              case 1:
                mask = 1;
                break;
              case 2:
                mask = 89;
                break;
              case 3:
                mask = 26;
                break;
              case 4:
                mask = 4;
                break;
              case 5:
                mask = 82;
                break;
              default:
                mask = 10;
                break;
            }
            target[targetIndex] = (char) (original ^ (xorSeed ^ mask));
            charIndex++;
            // The seed is 98 or 93, never zero, so after one char control always returns to the
            // length check.
            if (currentSeed != 0) {
              ready = 1;
              break;
            }
            seedCopy = currentSeed;
            bufferCopy = buffer;
            indexCopy = currentSeed;
          }
        }
      }
    }
  }

  /**
   * Rebuilds the key from its three parts and gives the superclass three things: the null-checked
   * model, a key derived by XOR, and a string from ConsentUtil.message built with another derived
   * key and a decoded table entry. pack gets the same arguments each time, so it yields the same
   * key in all three places.
   */
  ConsentPanel(@NotNull int keyHigh, @NotNull ConsentModel model, short keyMiddle, int keyLow) {
    super(checkModel(model), pack(keyHigh, keyMiddle, keyLow) ^ 0x13c427c0be49L,
          ConsentUtil.message(pack(keyHigh, keyMiddle, keyLow) ^ 0x7e61c0e89312L,
                              decodeString(876989370 - 25016, 876989370 - 30477, (int) pack(keyHigh, keyMiddle, keyLow))));
  }

  // Joins the split key parts back into one long
  private static long pack(int keyHigh, short keyMiddle, int keyLow) {
    // For key 0x123456789ABC the parts are high 0x1234, middle (short) 0x5678 and low 0x9ABC,
    // which OR back to 0x123456789ABC; the << 48 >>> 32 and << 48 >>> 48 pairs drop sign
    // extension, so a negative middle or low part adds only its 16 bits.
    return (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
  }

  /**
   * A non-null model is returned unchanged; a null one goes to formatError with reason 0, which
   * never returns normally, so construction cannot go on with null.
   */
  private static ConsentModel checkModel(ConsentModel model) {
    if (model == null) {
      formatError(0);
    }
    return model;
  }

  /**
   * Builds and returns the main content. Eight sub-keys are derived from key by XOR with fixed
   * constants, and some are split into three parts for callees that take the key in pieces.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x240c5062699dL;
      long messageKey = key ^ 0x348bd1b5d5e4L;
      long itemKey = key ^ 0x2bb9dc8d473L;
      // Splitting mirrors pack: bits 32 and up go to the high int, bits 16 to 31 to the middle
      // part (narrowed to short at the call), and bits 0 to 15 to the low part, so 0x123456789ABC
      // gives 0x1234, 0x5678 and 0x9ABC.
      int itemHigh = (int) (itemKey >>> 32);
      int itemMiddle = (int) (itemKey << 32 >>> 48);
      int itemLow = (int) (itemKey << 48 >>> 48);
      long checkBoxKey = key ^ 0x1eaa9289be7bL;
      int checkBoxHigh = (int) (checkBoxKey >>> 32);
      int checkBoxMiddle = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxLow = (int) (checkBoxKey << 48 >>> 48);
      long buttonKey = key ^ 0x34950b70460dL;
      long wrapKey = key ^ 0x121842614b00L;
      int wrapHigh = (int) (wrapKey >>> 32);
      int wrapMiddle = (int) (wrapKey << 32 >>> 48);
      int wrapLow = (int) (wrapKey << 48 >>> 48);
      long bannerKey = key ^ 0x2ae5031862b1L;
      long listenerKey = key ^ 0x65497ac2d900L;
      long registerKey = key ^ 0x7477b962f812L;
      int registerHigh = (int) (registerKey >>> 32);
      int registerMiddle = (int) (registerKey << 32 >>> 48);
      int registerLow = (int) (registerKey << 48 >>> 48);
      // The host panel comes from a static method resolved by id and called with the panel
      // sub-key.
      Object[] panelArgs = Invoker.args(panelKey);
      Method createPanel = Invoker.method(4744171015298219892L, key);
      JBPanel created;
      try {
        created = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Throwing the target exception passes on what the called method threw, so callers see the
        // same exception as with a direct call; every reflective call in this file follows this
        // pattern.
        throw e.getTargetException();
      }
      JBPanel p = created;
      // GroupLayout needs its host container, so the layout is built on p and installed by
      // setLayout only after both groups are complete.
      GroupLayout layout = new GroupLayout(p);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      // An HTML editor pane with the default style sheet shows the intro text, fetched by a static
      // message method from the message sub-key, a decoded entry and an empty varargs array.
      JEditorPane text = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet ss = StyleSheetUtil.getDefaultStyleSheet();
      text.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(ss).build());
      Object[] textArgs = Invoker.args(messageKey, decodeString(622320360 + 21005, 622320360 + (char) -30537, (int) key), new Object[0]);
      Method textMessage = Invoker.method(4796184366428984383L, key);
      String textValue;
      try {
        textValue = (String) textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      text.setText(textValue);
      // The consent-state component comes from a static method, given the model read off this and
      // the item key in three parts; the short cast makes the middle part match a short parameter.
      Object[] itemArgs = Invoker.args(itemHigh, (short) itemMiddle, (ConsentModel) Invoker.field(4744080807810708412L, key).get(this), itemLow);
      Method itemMethod = Invoker.method(4747166749122531329L, key);
      JComponent item;
      try {
        item = (JComponent) itemMethod.invoke(null, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent termsPanel = item;
      Object[] checkBoxArgs = Invoker.args(checkBoxHigh, (short) checkBoxMiddle, checkBoxLow);
      Method checkBoxMethod = Invoker.method(4747216580858328446L, key);
      JComponent checkBoxPanel;
      try {
        // Unlike the static calls around it, this one runs on this, with the checkbox key in three
        // parts.
        checkBoxPanel = (JComponent) checkBoxMethod.invoke(this, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent termsPanel2 = checkBoxPanel;
      // The same message method and message sub-key also fetch the action text, the title and the
      // details, each from its own decoded entry.
      Object[] actionTextArgs = Invoker.args(messageKey, decodeString(622320360 + 21006, 622320360 + 13683, (int) key), new Object[0]);
      Method actionMessage = Invoker.method(4796184366428984383L, key);
      Object actionText;
      try {
        actionText = actionMessage.invoke(null, actionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button is built statically from the action text and a value read from a field of this.
      Object[] buttonArgs = Invoker.args(buttonKey, actionText, Invoker.field(4744341535415895059L, key).get(this));
      Method createButton = Invoker.method(4750183017270297989L, key);
      JButton createdButton;
      try {
        createdButton = (JButton) createButton.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JButton button = createdButton;
      // The button is passed in a one-element JComponent array, and the returned wrapper gets an
      // empty top border of 18, scaled by JBUI.
      Object[] wrapArgs = Invoker.args(wrapHigh, (short) wrapMiddle, wrapLow, new JComponent[]{button});
      Method wrap = Invoker.method(4747097381495739379L, key);
      JComponent wrapped;
      try {
        wrapped = (JComponent) wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent buttonsPanel = wrapped;
      buttonsPanel.setBorder(JBUI.Borders.emptyTop(18));
      BannerModel bannerModel = (BannerModel) Invoker.field(4744080807810708412L, key).get(this);
      Object[] titleArgs = Invoker.args(messageKey, decodeString(622320360 + 21007, 622320360 + 14610, (int) key), new Object[0]);
      Method titleMessage = Invoker.method(4796184366428984383L, key);
      Object title;
      try {
        title = titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsArgs = Invoker.args(messageKey, decodeString(622320360 + 21000, -622320360 - 18015, (int) key), new Object[0]);
      Method detailsMessage = Invoker.method(4796184366428984383L, key);
      Object details;
      try {
        details = detailsMessage.invoke(null, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The banner comes from an instance method, given the model, the button wrapper, the banner
      // sub-key, the title and the details, plus fixed true, true, null and false arguments.
      Object[] bannerArgs = Invoker.args(bannerModel, buttonsPanel, bannerKey, title, true, details, true, null, false);
      Method createBanner = Invoker.method(4743423136411288284L, key);
      BannerComponent bannerComponent;
      try {
        bannerComponent = (BannerComponent) createBanner.invoke(this, bannerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This inner try hands IllegalArgumentException on unchanged; anything else reaches the
      // outer catch.
      try {
        ConsentModel selectionModel = (ConsentModel) Invoker.field(4744080807810708412L, key).get(this);
        // Registers a listener on the model under a value read from a static field. On each notice
        // it fetches the banner's control from bannerComponent and sets its selected state to the
        // Boolean received, so bannerComponent must exist before this lambda captures it.
        Object[] selectionArgs = Invoker.args(listenerKey, Invoker.field(4746981835836538310L, key).get(null), (Consumer<Boolean>) selected -> {
          try {
            // The key here is fixed, so the lookups inside the listener do not depend on the key
            // passed to createContentPanel.
            long lambdaKey = 115538952428824L;
            Object[] controlArgs = Invoker.args(lambdaKey ^ 0x26abd481f059L);
            Method getControl = Invoker.method(-6919700907029460419L, lambdaKey);
            Object controlValue;
            try {
              controlValue = getControl.invoke(bannerComponent, controlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BannerControl control = (BannerControl) controlValue;
            Object[] selectedArgs = Invoker.args(selected.booleanValue());
            Method setSelected = Invoker.method(-6920679928580654883L, lambdaKey);
            try {
              setSelected.invoke(control, selectedArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            // Consumer.accept cannot declare checked exceptions, so any failure in the listener
            // leaves unchecked through rethrow.
            throw rethrow(thrown);
          }
        });
        Method addSelectionListener = Invoker.method(4729341164000825032L, key);
        try {
          addSelectionListener.invoke(selectionModel, selectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A second listener goes in through the same registration method under another static
        // field's value; it copies the model's Boolean straight into button.setEnabled.
        ConsentModel enabledModel = (ConsentModel) Invoker.field(4744080807810708412L, key).get(this);
        Object[] enabledArgs = Invoker.args(listenerKey, Invoker.field(4746929481703098383L, key).get(null),
                                            (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
        Method addEnabledListener = Invoker.method(4729341164000825032L, key);
        try {
          addEnabledListener.invoke(enabledModel, enabledArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each click calls a method on the model, read from this at click time rather than
        // captured here, with a key derived from the lambda's own constant.
        button.addActionListener(event -> {
          try {
            long lambdaKey = 69318185277667L;
            long actionKey = lambdaKey ^ 0xa6f2743bfddL;
            ConsentModel actionModel = (ConsentModel) Invoker.field(6503026957785573461L, lambdaKey)
              .get(this);
            Object[] actionArgs = Invoker.args(actionKey);
            Method performAction = Invoker.method(6489511117205978381L, lambdaKey);
            try {
              performAction.invoke(actionModel, actionArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        // The finished button is handed, with the register key in three parts, to an instance
        // method on this.
        Object[] registerArgs = Invoker.args(registerHigh, button, (short) registerMiddle, registerLow);
        Method register = Invoker.method(4747048597335395251L, key);
        try {
          register.invoke(this, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // In the horizontal direction all four components share one leading-aligned column.
        horizontal
          .addComponent(text)
          .addComponent(termsPanel)
          .addComponent(termsPanel2)
          .addComponent(bannerComponent);
        // -1 and -2 are GroupLayout.DEFAULT_SIZE and PREFERRED_SIZE, so the text and banner never
        // grow taller than their preferred height; the gaps of 26 and 8 follow the UI scale.
        vertical
          .addComponent(text, -1, -1, -2)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(termsPanel)
          .addGap(JBUI.scale(26))
          .addComponent(termsPanel2)
          .addGap(JBUI.scale(8))
          .addComponent(bannerComponent, -1, -1, -2)
          .addGap(0, 0, Short.MAX_VALUE); // eat remaining space

        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);

        p.setLayout(layout);
        if (key >= 0L && p == null) {
          Object[] errorArgs = Invoker.args(1);
          Method reportError = Invoker.method(4747716449535005304L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return p;
      } catch (IllegalArgumentException e) {
        // passThrough returns its argument, so this rethrows the same IllegalArgumentException.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      // rethrow lets any Throwable, checked or not, leave this method unwrapped even though it
      // declares no throws clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the bold header with one checkbox per option below it. keyHigh, keyMiddle and keyLow
   * are the parts of one key, rebuilt on the next line just as pack does, and they also steer the
   * loops below.
   */
  @NotNull
  private JComponent createCheckBoxPanel(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x3aa6c2ebd7e6L;
      long messageKey = key ^ 0x2a21433c6b9fL;
      long optionsKey = key ^ 0x39932fcb88ffL;
      int optionsHigh = (int) (optionsKey >>> 32);
      int optionsMiddle = (int) (optionsKey << 32 >>> 48);
      int optionsLow = (int) (optionsKey << 48 >>> 48);
      Object[] panelArgs = Invoker.args(panelKey);
      Method createPanel = Invoker.method(-23168026236665585L, key);
      JBPanel created;
      try {
        created = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel p = created;
      // flags comes from ControlFlow and is only tested against null; the layout path described
      // below is the one taken when it is null.
      String[] flags = ControlFlow.flags();

      GroupLayout layout = new GroupLayout(p);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      Object[] headerArgs = Invoker.args(messageKey, decodeString(-1215149970 + -(char) -18972, 1215149970 + 18618, (int) key), new Object[0]);
      Method headerMessage = Invoker.method(-219437302789592508L, key);
      String header;
      try {
        header = (String) headerMessage.invoke(null, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel pre2 = new JLabel(header);
      String[] flagsCopy = flags;
      pre2.setFont(JBFont.regular().asBold());

      // Options are fetched from the model with the options key in parts and a static field value.
      // Each option is then turned into a checkbox by toCheckBox, in the iteration order of the
      // returned collection.
      ConsentModel model = (ConsentModel) Invoker.field(-23288796224713273L, key).get(this);
      Object[] optionsArgs = Invoker.args(optionsHigh, (short) optionsMiddle, Invoker.field(-29243735182645221L, key).get(null), optionsLow);
      Method getOptions = Invoker.method(-11131224504422575L, key);
      Object options;
      try {
        options = getOptions.invoke(model, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List checkBoxes = ContainerUtil.map((Collection) options, option -> toCheckBox((ConsentOption) option));

      // The header joins the shared leading column before any checkbox.
      horizontal.addComponent(pre2);
      Object[] iteratorArgs = Invoker.noArgs();
      Method iteratorMethod = Invoker.method(-286367508995508362L, key);
      Iterator it;
      try {
        it = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      InvocationTargetException failure;
      // With flags null and keyLow positive, this first loop adds every checkbox to the horizontal
      // group. Once the iterator is empty, it adds the header to the vertical group and takes a
      // fresh iterator over the same list for the second loop.
      while (true) {
        Object[] hasNextArgs = Invoker.noArgs();
        Method hasNext = Invoker.method(-280860707859603033L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) hasNext.invoke(it, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object next;
        nextReady: {
          labelAdded: {
            if (hasMore) {
              Object[] nextArgs = Invoker.noArgs();
              Method nextMethod = Invoker.method(-280838413086405548L, key);
              Object element;
              try {
                element = nextMethod.invoke(it, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JCheckBox checkBox = (JCheckBox) element;
              try {
                horizontal.addComponent(checkBox);
                next = flagsCopy;
                if (keyLow <= 0) {
                  break nextReady;
                }
                if (next != null) {
                  break labelAdded;
                }
                if (flagsCopy == null) {
                  continue;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              if (keyMiddle <= 0) {
                vertical.addComponent(pre2);
              }
            } else {
              vertical.addComponent(pre2);
            }
          }
          Object[] restartArgs = Invoker.noArgs();
          Method restartMethod = Invoker.method(-286367508995508362L, key);
          try {
            next = restartMethod.invoke(checkBoxes, restartArgs);
          } catch (InvocationTargetException e) {
            failure = e;
            break;
          }
        }
        Iterator it1;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          it1 = (Iterator) next;
        } catch (InvocationTargetException e) {
          failure = e;
          break;
        }
        // With flags null and keyMiddle not positive, each checkbox joins the vertical group after
        // a related gap, and when none are left both groups are installed. Each component thus
        // sits in both groups, as GroupLayout requires.
        while (true) {
          Object[] boxHasNextArgs = Invoker.noArgs();
          Method boxHasNext = Invoker.method(-280860707859603033L, key);
          boolean hasMoreBoxes;
          try {
            hasMoreBoxes = (Boolean) boxHasNext.invoke(it1, boxHasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (hasMoreBoxes) {
            Object[] boxNextArgs = Invoker.noArgs();
            Method boxNext = Invoker.method(-280838413086405548L, key);
            Object boxElement;
            try {
              boxElement = boxNext.invoke(it1, boxNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JCheckBox checkBox = (JCheckBox) boxElement;
            try {
              vertical.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
              vertical.addComponent(checkBox);
              if (keyMiddle > 0 || flagsCopy != null) {
                break;
              }
              if (flagsCopy == null) {
                continue;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            if (keyHigh < 0) {
              break;
            }
          }
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);

          p.setLayout(layout);
          break;
        }
        try {
          if (keyLow >= 0 && p == null) {
            Object[] errorArgs = Invoker.args(2);
            Method reportError = Invoker.method(-29176235647456253L, key);
            try {
              reportError.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return p;
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      // Reached only when taking the second iterator fails; its cause is thrown.
      throw failure.getTargetException();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Makes one checkbox for an option, ticked when the model's accepted set contains that option,
   * and sends clicks back to the model. key arrives whole and is split for the two callees that
   * take three parts.
   */
  @NotNull
  private JCheckBox createCheckBox(@NotNull ConsentOption option, long key) {
    try {
      long boxKey = key ^ 0x1c05a2a152e3L;
      int boxHigh = (int) (boxKey >>> 32);
      int boxMiddle = (int) (boxKey << 32 >>> 48);
      int boxLow = (int) (boxKey << 48 >>> 48);
      long acceptedKey = key ^ 0x160e252dcd1dL;
      int acceptedHigh = (int) (acceptedKey >>> 32);
      int acceptedMiddle = (int) (acceptedKey << 32 >>> 48);
      int acceptedLow = (int) (acceptedKey << 48 >>> 48);
      String[] flags = ControlFlow.flags();
      ConsentOption checked;
      resolved: {
        verified: {
          IllegalArgumentException error;
          try {
            checked = option;
            if (flags != null) {
              break resolved;
            }
            // With flags null, a non-null option goes straight on; a null option is first reported
            // with reason 3 to a static method resolved by id.
            if (checked != null) {
              break verified;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            Object[] errorArgs = Invoker.args(3);
            Method reportError = Invoker.method(-5009559954806281759L, key);
            try {
              reportError.invoke(null, errorArgs);
              break verified;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw passThrough(error);
        }
        checked = option;
      }
      // The checkbox label is whatever the option's title method returns.
      Object[] titleArgs = Invoker.noArgs();
      Method getTitle = Invoker.method(-5009958865687983785L, key);
      ConsentOption target = checked;
      Object title;
      try {
        title = getTitle.invoke(target, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] boxArgs = Invoker.args(title, boxHigh, (short) boxMiddle, boxLow);
      Method newCheckBox = Invoker.method(-5009446844919416365L, key);
      JCheckBox cb;
      try {
        cb = (JCheckBox) newCheckBox.invoke(null, boxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JCheckBox result;
      int selected;
      report: {
        IllegalArgumentException error;
        try {
          result = cb;
          ConsentModel model = (ConsentModel) Invoker.field(-5021674750496094171L, key).get(this);
          Object[] acceptedArgs = Invoker.args(acceptedHigh, (short) acceptedMiddle, Invoker.field(-5009488226603649593L, key).get(null), acceptedLow);
          Method getAccepted = Invoker.method(-5027605253141697869L, key);
          Object accepted;
          try {
            accepted = getAccepted.invoke(model, acceptedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Membership follows the Set contract, which is based on equals, so an equal but
          // distinct option instance also counts as accepted.
          Set allAccepted = (Set) accepted;
          Object[] containsArgs = Invoker.args(option);
          Method contains = Invoker.method(-5051589883191538765L, key);
          try {
            selected = ((Boolean) contains.invoke(allAccepted, containsArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags != null) {
            break report;
          }
          // setSelected fires no action event, so this initial state is not sent back to the
          // model; only user clicks are.
          result.setSelected(selected != 0);
          cb.addActionListener(event -> {
            try {
              long lambdaKey = 93302838715071L;
              long changeKey = lambdaKey ^ 0x11256a6bb265L;
              ConsentModel changeModel = (ConsentModel) Invoker.field(-2277960215194725879L, lambdaKey)
                .get(this);
              // cb.isSelected() is read when the event fires, after Swing has toggled the box, so
              // the model gets the new state together with the captured option.
              Object[] changeArgs = Invoker.args(option, cb.isSelected(), changeKey);
              Method onOptionChanged = Invoker.method(-2282361522389451289L, lambdaKey);
              try {
                onOptionChanged.invoke(changeModel, changeArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          result = cb;
          if (result != null) {
            return result;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw passThrough(e);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        try {
          selected = 4;
          break report;
        } catch (IllegalArgumentException e) {
          error = e;
        }
        throw passThrough(error);
      }
      Object[] errorArgs = Invoker.args(selected);
      Method reportError = Invoker.method(-5009559954806281759L, key);
      try {
        reportError.invoke(null, errorArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the component that shows the model's consent state from the key in three parts; a null
   * model is reported with reason 5 before the model is used.
   */
  @NotNull
  private static JComponent createItem(@NotNull int keyHigh, short keyMiddle, @NotNull ConsentModel model, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long stateKey = key ^ 0x2582208ae2f7L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMiddle = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long componentKey = key ^ 0x64541695e99bL;
      try {
        if (model == null) {
          Object[] errorArgs = Invoker.args(5);
          Method reportError = Invoker.method(-7669555058092489205L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The state is read from the model with the state key in parts and a static field value,
      // then wrapped in a ConsentComponent along with the component sub-key.
      Object[] stateArgs = Invoker.args(stateHigh, (short) stateMiddle, Invoker.field(-7668852446445055121L, key).get(null), stateLow);
      Method getState = Invoker.method(-7651501259412814503L, key);
      Object state;
      try {
        state = getState.invoke(model, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ConsentComponent(componentKey, (ConsentState) state);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adapter for ContainerUtil.map: calls an instance method resolved by id with the option and a
   * fixed key XOR a constant, then returns the checkbox it makes. Failures leave through rethrow,
   * because the map function cannot throw checked exceptions.
   */
  private JCheckBox toCheckBox(ConsentOption option) {
    try {
      long key = 5690317821244L;
      Object[] boxArgs = Invoker.args(option, key ^ 0x33dc5c28edafL);
      Method createBox = Invoker.method(6327777666667829081L, key);
      try {
        return (JCheckBox) createBox.invoke(this, boxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds and throws an exception whose message is a decoded format string filled with decoded
   * arguments chosen by reason. The method has no return statement, so every call ends in a throw.
   */
  private static void formatError(int reason) {
    long key = 45570311604483L;
    String[] flags = ControlFlow.flags();
    String format;
    // Reasons 1, 2 and 4 share one format string; every other reason uses the second.
    formatChosen: {
      try {
        switch (reason) {
          case 1:
          case 2:
          case 4:
            break;
          default:
            format = decodeString(708564420 + 20791, -708564420 - 21693, (int) key);
            break formatChosen;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      format = decodeString(708564420 + 20790, 708564420 + 31240, (int) key);
    }
    int size;
    // With flags null, reasons 1, 2 and 4 get two format arguments and all others three; with
    // flags non-null the array length is the reason itself.
    sizeChosen: {
      IllegalArgumentException error;
      try {
        size = reason;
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
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException rethrown) {
          error = rethrown;
          throw passThrough(error);
        }
      }
      try {
        size = 3;
        break sizeChosen;
      } catch (IllegalArgumentException e) {
        error = e;
      }
      throw passThrough(error);
    }
    Object[] formatArgs;
    // The three labeled blocks fill formatArgs[0], [1] and [2] in turn. For slot 0, reasons 1, 2
    // and 4 share one entry, reason 3 has its own, and the rest share another; so reason 2 takes
    // the shared entry here, its own entry in slot 1, and leaves slot 2 unset in its two-slot
    // array.
    first: {
      IllegalArgumentException error;
      firstCase3: {
        IllegalArgumentException inner;
        firstFailure: {
          firstCase124: {
            IllegalArgumentException cause;
            firstRethrow: {
              try {
                formatArgs = new Object[size];
                if (flags != null) {
                  break first;
                }
                switch (reason) {
                  case 1:
                  case 2:
                  case 4:
                    break firstCase124;
                  case 3:
                    break firstCase3;
                  default:
                    break;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalArgumentException rethrown) {
                  cause = rethrown;
                  break firstRethrow;
                }
              }
              try {
                try {
                  formatArgs[0] = decodeString(708564420 + 20785, 708564420 + 13893, (int) key);
                  if (flags != null) {
                    break firstCase124;
                  }
                  break first;
                } catch (IllegalArgumentException caught) {
                  cause = caught;
                }
              } catch (IllegalArgumentException caught) {
                inner = caught;
                break firstFailure;
              }
            }
            try {
              throw passThrough(cause);
            } catch (IllegalArgumentException caught) {
              inner = caught;
              break firstFailure;
            }
          }
          try {
            try {
              formatArgs[0] = decodeString(708564420 + 20784, 708564420 + (char) -28785, (int) key);
              if (flags != null) {
                break firstCase3;
              }
              break first;
            } catch (IllegalArgumentException caught) {
              inner = caught;
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw passThrough(error);
          }
        }
        try {
          throw passThrough(inner);
        } catch (IllegalArgumentException caught) {
          error = caught;
          throw passThrough(error);
        }
      }
      try {
        formatArgs[0] = decodeString(708564420 + 20787, 708564420 + (char) -22944, (int) key);
        break first;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw passThrough(error);
    }
    // For slot 1, reasons 1, 2 and 4 each have their own entry and every other reason shares one.
    second: {
      IllegalArgumentException error;
      secondCase4: {
        IllegalArgumentException inner;
        secondFailure: {
          secondCase2: {
            IllegalArgumentException cause;
            secondRethrow: {
              try {
                switch (reason) {
                  case 1:
                    break;
                  case 2:
                    break secondCase2;
                  case 4:
                    break secondCase4;
                  default:
                    formatArgs[1] = decodeString(708564420 + 20786, -708564420 + -(char) -32050, (int) key);
                    if (flags != null) {
                      break;
                    }
                    break second;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalArgumentException rethrown) {
                  cause = rethrown;
                  break secondRethrow;
                }
              }
              try {
                try {
                  formatArgs[1] = decodeString(708564420 + 20781, 708564420 + 16840, (int) key);
                  if (flags != null) {
                    break secondCase2;
                  }
                  break second;
                } catch (IllegalArgumentException caught) {
                  cause = caught;
                }
              } catch (IllegalArgumentException caught) {
                inner = caught;
                break secondFailure;
              }
            }
            try {
              throw passThrough(cause);
            } catch (IllegalArgumentException caught) {
              inner = caught;
              break secondFailure;
            }
          }
          try {
            try {
              formatArgs[1] = decodeString(708564420 + 20780, 708564420 + 31265, (int) key);
              if (flags != null) {
                break secondCase4;
              }
              break second;
            } catch (IllegalArgumentException caught) {
              inner = caught;
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw passThrough(error);
          }
        }
        try {
          throw passThrough(inner);
        } catch (IllegalArgumentException caught) {
          error = caught;
          throw passThrough(error);
        }
      }
      try {
        formatArgs[1] = decodeString(708564420 + 20783, -708564420 - 11557, (int) key);
        break second;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw passThrough(error);
    }
    // For slot 2, reasons 3 and 5 each have their own entry, the others share one, and reasons 1,
    // 2 and 4 leave the slot unset.
    third: {
      IllegalArgumentException error;
      thirdCase5: {
        IllegalArgumentException inner;
        thirdFailure: {
          thirdCase3: {
            IllegalArgumentException cause;
            thirdRethrow: {
              try {
                switch (reason) {
                  case 1:
                  case 2:
                  case 4:
                    break;
                  case 3:
                    break thirdCase3;
                  case 5:
                    break thirdCase5;
                  default:
                    formatArgs[2] = decodeString(708564420 + 20782, -708564420 + -(char) -23636, (int) key);
                    if (flags != null) {
                      break;
                    }
                    break third;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalArgumentException rethrown) {
                  cause = rethrown;
                  break thirdRethrow;
                }
              }
              try {
                try {
                  if (flags != null) {
                    break thirdCase3;
                  }
                  break third;
                } catch (IllegalArgumentException caught) {
                  cause = caught;
                }
              } catch (IllegalArgumentException caught) {
                inner = caught;
                break thirdFailure;
              }
            }
            try {
              throw passThrough(cause);
            } catch (IllegalArgumentException caught) {
              inner = caught;
              break thirdFailure;
            }
          }
          try {
            try {
              formatArgs[2] = decodeString(708564420 + 20777, -708564420 + -(char) -23161, (int) key);
              if (flags != null) {
                break thirdCase5;
              }
              break third;
            } catch (IllegalArgumentException caught) {
              inner = caught;
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw passThrough(error);
          }
        }
        try {
          throw passThrough(inner);
        } catch (IllegalArgumentException caught) {
          error = caught;
          throw passThrough(error);
        }
      }
      try {
        formatArgs[2] = decodeString(708564420 + 20776, -708564420 + -(char) -26273, (int) key);
        break third;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw passThrough(error);
    }
    RuntimeException exception;
    created: {
      String message;
      try {
        // String.format fills the placeholders from formatArgs; reasons 1, 2 and 4 then give an
        // IllegalStateException and all others an IllegalArgumentException.
        message = String.format(format, formatArgs);
        switch (reason) {
          case 1:
          case 2:
          case 4:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break created;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the very same exception
   * object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decrypts the table entry selected by the keys and caches the result
  private static String decodeString(int id, int salt, int key) {
    // The slot mixes id, key and a constant and keeps the low 16 bits. A slot is decoded only on
    // first use; every later call that maps to it gets the cached string, whatever salt it passes.
    int slot = (id ^ key ^ 0x6ffe) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char picks an offset from a fixed 256-case table; the
      // same offset is subtracted from both starting keys.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 129;
          break;
        case 1:
          shift = 190;
          break;
        case 2:
          shift = 239;
          break;
        case 3:
          shift = 87;
          break;
        case 4:
          shift = 49;
          break;
        case 5:
          shift = 67;
          break;
        case 6:
          shift = 127;
          break;
        case 7:
          shift = 150;
          break;
        case 8:
          shift = 251;
          break;
        case 9:
          shift = 140;
          break;
        case 10:
          shift = 147;
          break;
        case 11:
          shift = 180;
          break;
        case 12:
          shift = 131;
          break;
        case 13:
          shift = 223;
          break;
        case 14:
          shift = 54;
          break;
        case 15:
          shift = 253;
          break;
        case 16:
          shift = 38;
          break;
        case 17:
          shift = 164;
          break;
        case 18:
          shift = 244;
          break;
        case 19:
          shift = 124;
          break;
        case 20:
          shift = 245;
          break;
        case 21:
          shift = 144;
          break;
        case 22:
          shift = 16;
          break;
        case 23:
          shift = 91;
          break;
        case 24:
          shift = 139;
          break;
        case 25:
          shift = 113;
          break;
        case 26:
          shift = 53;
          break;
        case 27:
          shift = 60;
          break;
        case 28:
          shift = 57;
          break;
        case 29:
          shift = 4;
          break;
        case 30:
          shift = 167;
          break;
        case 31:
          shift = 183;
          break;
        case 32:
          shift = 41;
          break;
        case 33:
          shift = 199;
          break;
        case 34:
          shift = 170;
          break;
        case 35:
          shift = 83;
          break;
        case 36:
          shift = 156;
          break;
        case 37:
          shift = 221;
          break;
        case 38:
          shift = 94;
          break;
        case 39:
          shift = 104;
          break;
        case 40:
          shift = 163;
          break;
        case 41:
          shift = 50;
          break;
        case 42:
          shift = 215;
          break;
        case 43:
          shift = 81;
          break;
        case 44:
          shift = 9;
          break;
        case 45:
          shift = 5;
          break;
        case 46:
          shift = 100;
          break;
        case 47:
          shift = 188;
          break;
        case 48:
          shift = 236;
          break;
        case 49:
          shift = 208;
          break;
        case 50:
          shift = 70;
          break;
        case 51:
          shift = 174;
          break;
        case 52:
          shift = 141;
          break;
        case 53:
          shift = 61;
          break;
        case 54:
          shift = 73;
          break;
        case 55:
          shift = 159;
          break;
        case 56:
          shift = 34;
          break;
        case 57:
          shift = 68;
          break;
        case 58:
          shift = 93;
          break;
        case 59:
          shift = 47;
          break;
        case 60:
          shift = 82;
          break;
        case 61:
          shift = 177;
          break;
        case 62:
          shift = 210;
          break;
        case 63:
          shift = 138;
          break;
        case 64:
          shift = 86;
          break;
        case 65:
          shift = 219;
          break;
        case 66:
          shift = 149;
          break;
        case 67:
          shift = 27;
          break;
        case 68:
          shift = 173;
          break;
        case 69:
          shift = 55;
          break;
        case 70:
          shift = 171;
          break;
        case 71:
          shift = 153;
          break;
        case 72:
          shift = 197;
          break;
        case 73:
          shift = 175;
          break;
        case 74:
          shift = 222;
          break;
        case 75:
          shift = 1;
          break;
        case 76:
          shift = 217;
          break;
        case 77:
          shift = 130;
          break;
        case 78:
          shift = 194;
          break;
        case 79:
          shift = 206;
          break;
        case 80:
          shift = 88;
          break;
        case 81:
          shift = 247;
          break;
        case 82:
          shift = 254;
          break;
        case 83:
          shift = 146;
          break;
        case 84:
          shift = 42;
          break;
        case 85:
          shift = 59;
          break;
        case 86:
          shift = 169;
          break;
        case 87:
          shift = 7;
          break;
        case 88:
          shift = 182;
          break;
        case 89:
          shift = 18;
          break;
        case 90:
          shift = 132;
          break;
        case 91:
          shift = 198;
          break;
        case 92:
          shift = 101;
          break;
        case 93:
          shift = 96;
          break;
        case 94:
          shift = 78;
          break;
        case 95:
          shift = 195;
          break;
        case 96:
          shift = 29;
          break;
        case 97:
          shift = 218;
          break;
        case 98:
          shift = 111;
          break;
        case 99:
          shift = 227;
          break;
        case 100:
          shift = 56;
          break;
        case 101:
          shift = 145;
          break;
        case 102:
          shift = 28;
          break;
        case 103:
          shift = 166;
          break;
        case 104:
          shift = 203;
          break;
        case 105:
          shift = 123;
          break;
        case 106:
          shift = 21;
          break;
        case 107:
          shift = 11;
          break;
        case 108:
          shift = 207;
          break;
        case 109:
          shift = 65;
          break;
        case 110:
          shift = 109;
          break;
        case 111:
          shift = 152;
          break;
        case 112:
          shift = 118;
          break;
        case 113:
          shift = 191;
          break;
        case 114:
          shift = 24;
          break;
        case 115:
          shift = 240;
          break;
        case 116:
          shift = 75;
          break;
        case 117:
          shift = 255;
          break;
        case 118:
          shift = 112;
          break;
        case 119:
          shift = 85;
          break;
        case 120:
          shift = 106;
          break;
        case 121:
          shift = 161;
          break;
        case 122:
          shift = 48;
          break;
        case 123:
          shift = 128;
          break;
        case 124:
          shift = 241;
          break;
        case 125:
          shift = 148;
          break;
        case 126:
          shift = 122;
          break;
        case 127:
          shift = 233;
          break;
        case 128:
          shift = 107;
          break;
        case 129:
          shift = 72;
          break;
        case 130:
          shift = 10;
          break;
        case 131:
          shift = 176;
          break;
        case 132:
          shift = 45;
          break;
        case 133:
          shift = 74;
          break;
        case 134:
          shift = 115;
          break;
        case 135:
          shift = 69;
          break;
        case 136:
          shift = 185;
          break;
        case 137:
          shift = 192;
          break;
        case 138:
          shift = 238;
          break;
        case 139:
          shift = 160;
          break;
        case 140:
          shift = 44;
          break;
        case 141:
          shift = 40;
          break;
        case 142:
          shift = 37;
          break;
        case 143:
          shift = 205;
          break;
        case 144:
          shift = 179;
          break;
        case 145:
          shift = 235;
          break;
        case 146:
          shift = 200;
          break;
        case 147:
          shift = 26;
          break;
        case 148:
          shift = 22;
          break;
        case 149:
          shift = 226;
          break;
        case 150:
          shift = 220;
          break;
        case 151:
          shift = 80;
          break;
        case 152:
          shift = 105;
          break;
        case 153:
          shift = 92;
          break;
        case 154:
          shift = 237;
          break;
        case 155:
          shift = 20;
          break;
        case 156:
          shift = 17;
          break;
        case 157:
          shift = 120;
          break;
        case 158:
          shift = 8;
          break;
        case 159:
          shift = 117;
          break;
        case 160:
          shift = 135;
          break;
        case 161:
          shift = 13;
          break;
        case 162:
          shift = 158;
          break;
        case 163:
          shift = 212;
          break;
        case 164:
          shift = 84;
          break;
        case 165:
          shift = 46;
          break;
        case 166:
          shift = 2;
          break;
        case 167:
          shift = 52;
          break;
        case 168:
          shift = 89;
          break;
        case 169:
          shift = 99;
          break;
        case 170:
          shift = 66;
          break;
        case 171:
          shift = 214;
          break;
        case 172:
          shift = 230;
          break;
        case 173:
          shift = 110;
          break;
        case 174:
          shift = 172;
          break;
        case 175:
          shift = 155;
          break;
        case 176:
          shift = 23;
          break;
        case 177:
          shift = 62;
          break;
        case 178:
          shift = 193;
          break;
        case 179:
          shift = 248;
          break;
        case 180:
          shift = 35;
          break;
        case 181:
          shift = 121;
          break;
        case 182:
          shift = 126;
          break;
        case 183:
          shift = 181;
          break;
        case 184:
          shift = 231;
          break;
        case 185:
          shift = 125;
          break;
        case 186:
          shift = 12;
          break;
        case 187:
          shift = 39;
          break;
        case 188:
          shift = 243;
          break;
        case 189:
          shift = 143;
          break;
        case 190:
          shift = 157;
          break;
        case 191:
          shift = 133;
          break;
        case 192:
          shift = 162;
          break;
        case 193:
          shift = 58;
          break;
        case 194:
          shift = 77;
          break;
        case 195:
          shift = 202;
          break;
        case 196:
          shift = 224;
          break;
        case 197:
          shift = 6;
          break;
        case 198:
          shift = 178;
          break;
        case 199:
          shift = 25;
          break;
        case 200:
          shift = 229;
          break;
        case 201:
          shift = 79;
          break;
        case 202:
          shift = 31;
          break;
        case 203:
          shift = 216;
          break;
        case 204:
          shift = 71;
          break;
        case 205:
          shift = 95;
          break;
        case 206:
          shift = 14;
          break;
        case 207:
          shift = 201;
          break;
        case 208:
          shift = 30;
          break;
        case 209:
          shift = 102;
          break;
        case 210:
          shift = 108;
          break;
        case 211:
          shift = 43;
          break;
        case 212:
          shift = 36;
          break;
        case 213:
          shift = 225;
          break;
        case 214:
          shift = 228;
          break;
        case 215:
          shift = 119;
          break;
        case 216:
          shift = 136;
          break;
        case 217:
          shift = 213;
          break;
        case 218:
          shift = 90;
          break;
        case 219:
          shift = 97;
          break;
        case 220:
          shift = 184;
          break;
        case 221:
          shift = 32;
          break;
        case 222:
          shift = 116;
          break;
        case 223:
          shift = 189;
          break;
        case 224:
          shift = 137;
          break;
        case 225:
          shift = 250;
          break;
        case 226:
          shift = 242;
          break;
        case 227:
          shift = 252;
          break;
        case 228:
          shift = 204;
          break;
        case 229:
          shift = 142;
          break;
        case 230:
          shift = 165;
          break;
        case 231:
          shift = 3;
          break;
        case 232:
          shift = 196;
          break;
        case 233:
          shift = 246;
          break;
        case 234:
          shift = 63;
          break;
        case 235:
          shift = 187;
          break;
        case 236:
          shift = 168;
          break;
        case 237:
          shift = 114;
          break;
        case 238:
          shift = 209;
          break;
        case 239:
          shift = 249;
          break;
        case 240:
          shift = 103;
          break;
        case 241:
          shift = 51;
          break;
        case 242:
          shift = 19;
          break;
        case 243:
          shift = 33;
          break;
        case 244:
          shift = 232;
          break;
        case 245:
          shift = 186;
          break;
        case 246:
          shift = 0;
          break;
        case 247:
          shift = 98;
          break;
        case 248:
          shift = 64;
          break;
        case 249:
          shift = 134;
          break;
        case 250:
          shift = 151;
          break;
        case 251:
          shift = 234;
          break;
        case 252:
          shift = 76;
          break;
        case 253:
          shift = 154;
          break;
        case 254:
          shift = 15;
          break;
        default:
          shift = 211;
          break;
      }
      int offset = shift;
      int mixed;
      // salt ^ key supplies two starting bytes, bits 0 to 7 for even positions and bits 8 to 15
      // for odd ones. Subtracting the offset can go negative, and adding 256 brings the value back
      // into 0 to 255.
      int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own running key. After a char is XORed, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so each output char
      // depends on all earlier chars of the same parity; key 200 (11001000) rotates to 25
      // (00011001).
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char original = chars[position];
        if (parity == 0) {
          chars[position] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At each call site T is inferred as RuntimeException and the unchecked cast is erased, so any
    // Throwable is thrown as is. The RuntimeException return type only lets callers write throw
    // rethrow(x); the method never returns normally.
    throw (T) thrown;
  }
}
