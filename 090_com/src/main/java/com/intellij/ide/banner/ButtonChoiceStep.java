/*
 * Builds a closable banner step whose content is a centered welcome area placed above a column of
 * action buttons. createContentPanel lays out the two sub-panels that createWelcomePanel and
 * createItemButtons return. Each of those hands the WizardModel a callback that clears its panel,
 * installs a fresh GroupLayout and fills it from a pushed string or item list. Members, fields and
 * helpers are reached through ReflectionHelper by numeric key. Long keys are split into int, char
 * and short pieces and reassembled by the callee. Message strings come from a cache that decrypt()
 * fills, on demand, from a table the static initializer unpacks once.
 */
package com.intellij.ide.banner;

import com.intellij.ide.actionlauncher.ItemModel;
import com.intellij.ide.actionlauncher.WizardModel;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Overrides the base banner's hooks for the content panel, closability and default index. The
 * constructor forwards its long key to the base constructor in three pieces.
 */
class ButtonChoiceStep extends AbstractBannerPanel<WizardModel> {
  /**
   * Packed source strings, one per slot. The static initializer fills them, and only decrypt()
   * reads them.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache of decoded strings that runs parallel to encryptedStrings. A null slot means that entry
   * has not been decoded yet, so each slot is decoded at most once.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encoded string table that decrypt() reads from.
  static {
    // Ten slots, to match decryptedStrings; count advances by one for each decoded chunk.
    String[] strings = new String[10];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // This gives the first chunk's length. Each later chunk's length is read from the character
    // that follows the previous chunk.
    char chunkLength = '\u0015';
    // Starts at -1 because the loop pre-increments, so the first chunk starts at offset 0 and each
    // later chunk starts just after its length character.
    int position = -1;
    // The key differs between the two passes, 63 and then 85. Each character is XORed with key XOR
    // a mask chosen by its index modulo 7.
    int key = 63;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // a chunk of at most one character is decoded before its length is checked
      boolean checkLength = chars.length > 1;
      while (!checkLength || index < chars.length) {
        checkLength = true;
        int mask;
        // The masks repeat every 7 characters; index 8 uses the same mask as index 1, 89, because
        // 8 % 7 is 1.
        switch (index % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 89;
            break;
          case 2:
            mask = 79;
            break;
          case 3:
            mask = 72;
            break;
          case 4:
            mask = 115;
            break;
          case 5:
            mask = 59;
            break;
          default:
            mask = 58;
            break;
        }
        // With key 63 at index 0, the character is XORed with 63 ^ 29 = 34. XOR is its own
        // inverse, so applying the same step again would restore the input.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      // Interning makes equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // More data remains in this pass, so the next chunk's length is read and the loop continues.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The end of the second pass ends the loop. The end of the first pass switches the data,
      // starting length and key for the second pass.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0012';
      position = -1;
      key = 85;
      secondPart = true;
    }
    // decryptedStrings starts with every slot null, and decrypt() fills it on demand.
    encryptedStrings = strings;
    decryptedStrings = new String[10];
  }

  /**
   * Splits j ^ 0x92324052273L into three parts: its high 32 bits, bits 16 to 31 as a char, and the
   * low 16 bits as a short. For example, 0x0000_0001_0002_0003 gives 1, 2 and 3. checkModel runs
   * as an argument, before the base constructor, so a null model is rejected first.
   */
  ButtonChoiceStep(@NotNull WizardModel model, long j) {
    super((int) ((j ^ 0x92324052273L) >>> 32), (char) (int) ((j ^ 0x92324052273L) << 32 >>> 48), checkModel(model),
        (short) (int) ((j ^ 0x92324052273L) << 48 >>> 48));
  }

  /**
   * Calls reportNull(0) for a null model. reportNull does not return normally, so a null model
   * never reaches the base constructor. A non-null model is returned unchanged.
   */
  private static WizardModel checkModel(WizardModel wizardModel) {
    if (wizardModel == null) {
      reportNull(0);
    }
    return wizardModel;
  }

  @Override
  protected boolean isClosable() {
    return true;
  }

  /**
   * Derives one key for creating the panel and two more keys. Those two are split into
   * int/char/short triples for the reflected calls on this instance that build the welcome area
   * and the buttons.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long j) {
    try {
      // Each derived key is j XORed with its own constant, so one incoming j fixes all three
      // downstream keys.
      long j2 = j ^ 0x4475ea12913aL;
      long j3 = j ^ 0x6a41790e61dbL;
      // Takes the high 32 bits, bits 16 to 31, and the low 16 bits; for example,
      // 0x0000_0005_0006_0007 gives 5, 6 and 7.
      int welcomeHigh = (int) (j3 >>> 32);
      int welcomeMiddle = (int) (j3 << 32 >>> 48);
      int welcomeLow = (int) (j3 << 48 >>> 48);
      long j4 = j ^ 0x436b211ae49L;
      int buttonsHigh = (int) (j4 >>> 32);
      int buttonsMiddle = (int) (j4 << 32 >>> 48);
      int buttonsLow = (int) (j4 << 48 >>> 48);
      // members are resolved through ReflectionHelper by numeric key
      Object[] panelArgs = ReflectionHelper.args(j2);
      Method createPanel = ReflectionHelper.method(3769362496055034206L, j);
      JBPanel jBPanel;
      try {
        // A static call (null receiver) returns the container that both children go into.
        jBPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping rethrows the reflected method's own exception rather than the reflection
        // wrapper, so callers see the original failure. The same pattern guards every reflected
        // call below.
        throw e.getTargetException();
      }
      // The layout is created for this panel and installed on it; GroupLayout is tied to the host
      // container it was built with.
      GroupLayout groupLayout = new GroupLayout(jBPanel);
      jBPanel.setLayout(groupLayout);
      GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup sequentialGroup2 = groupLayout.createSequentialGroup();
      // Both groups start empty and are filled once the children exist. GroupLayout adds a
      // component to the host when it is added to a group.
      groupLayout.setHorizontalGroup(sequentialGroup);
      groupLayout.setVerticalGroup(sequentialGroup2);
      Object[] welcomeArgs = ReflectionHelper.args(welcomeHigh, (char) welcomeMiddle, (short) welcomeLow);
      Method welcomeMethod = ReflectionHelper.method(3878078838751612804L, j);
      JComponent createWelcomePanel;
      try {
        // Invoked on this, so the instance method receives the triple and rebuilds its own long
        // key from it.
        createWelcomePanel = (JComponent) welcomeMethod.invoke(this, welcomeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonsArgs = ReflectionHelper.args(buttonsHigh, (char) buttonsMiddle, (short) buttonsLow);
      Method buttonsMethod = ReflectionHelper.method(3879387862219945724L, j);
      JComponent createItemButtons;
      try {
        createItemButtons = (JComponent) buttonsMethod.invoke(this, buttonsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Flexible gaps of 0 to 32767 on both sides push the column into the horizontal middle.
        // The two children share one CENTER-aligned parallel group, so they line up on a common
        // center.
        sequentialGroup.addGap(0, 0, 32767).addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(createWelcomePanel).addComponent(createItemButtons)).addGap(0, 0, 32767);
        // Vertically, the welcome area sits 40 scaled pixels above the buttons, followed by a
        // 14-pixel gap. Flexible gaps above and below center the stack, and JBUI.scale adapts each
        // gap to the display scale.
        sequentialGroup2.addGap(0, 0, 32767).addComponent(createWelcomePanel).addGap(JBUI.scale(40)).addComponent(createItemButtons).addGap(JBUI.scale(14)).addGap(0, 0, 32767);
        // Passes code 1 to a reflected static call when the key is positive and the panel is null;
        // the panel is returned afterwards.
        if (j > 0 && jBPanel == null) {
          Object[] reportArgs = ReflectionHelper.args(1);
          Method reportMethod = ReflectionHelper.method(3878148465913362673L, j);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return jBPanel;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable th) {
      // Any Throwable, checked ones included, leaves unwrapped, because rethrow hides it from the
      // compiler's checked-exception analysis.
      throw rethrow(th);
    }
  }

  @Override
  int getDefaultIndex(long j) {
    return 0;
  }

  /**
   * Reassembles the long key, creates the panel and gives the model a string callback. The
   * callback rebuilds this panel's contents each time it runs.
   */
  @NotNull
  private JComponent createWelcomePanel(int i, char c, short s) {
    try {
      // Reverses the split in createContentPanel: i fills bits 32 to 63, c bits 16 to 31 and s
      // bits 0 to 15. The <<48>>>48 on s drops its sign extension, so s = -1 adds only 0xFFFF. For
      // example, i=1, c=2, s=-1 gives 0x1_0002_FFFF.
      long j = (long) i << 32 | (long) c << 48 >>> 32 | (long) s << 48 >>> 48;
      long j2 = j ^ 0x2e34931cf0e1L;
      long j3 = j ^ 0x568cc634454aL;
      Object[] panelArgs = ReflectionHelper.args(j2);
      Method createPanel = ReflectionHelper.method(6166586197016846469L, j);
      JBPanel jBPanel;
      try {
        jBPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // The model is read from a reflected instance field of this object. A second reflected
        // static field supplies the callback registration's middle argument.
        WizardModel model = (WizardModel) ReflectionHelper.field(6167067273041851784L, j).get(this);
        // The callback captures jBPanel, so every run rebuilds the same panel instance rather than
        // creating a new one.
        Object[] listenerArgs = ReflectionHelper.args(j3, ReflectionHelper.field(6166966617959299743L, j).get(null), (Consumer<String>) str -> {
          try {
            // A fixed key replaces the outer one inside the callback. It drives both the decrypt
            // call and the reflected message lookup.
            long j4 = 34444227130008L;
            long j5 = j4 ^ 0x1ebad53b47cL;
            int messageHigh = (int) (j5 >>> 32);
            int messageMiddle = (int) (j5 << 32 >>> 48);
            int messageLow = (int) (j5 << 48 >>> 48);
            int f = CardPanelBase.controlFlag();
            // The old labels and layout are discarded on every run, so repeated pushes replace the
            // content instead of stacking it.
            jBPanel.removeAll();
            GroupLayout groupLayout2 = new GroupLayout(jBPanel);
            jBPanel.setLayout(groupLayout2);
            GroupLayout.ParallelGroup createParallelGroup2 = groupLayout2.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup sequentialGroup2 = groupLayout2.createSequentialGroup();
            groupLayout2.setHorizontalGroup(createParallelGroup2);
            groupLayout2.setVerticalGroup(sequentialGroup2);
            // A nonzero flag stops the run here. The panel is left cleared with an empty layout
            // and is not revalidated or repainted.
            if (f != 0) {
              return;
            }
            // A null string leaves the panel with no labels, but the panel is still revalidated
            // and repainted, which clears whatever was shown before.
            if (str != null) {
              // Loads the application icon at 48 pixels, scaled for the panel's own graphics
              // context.
              JLabel jLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(jBPanel), 48));
              JLabel jLabel2 = new JLabel(str);
              // A reflected static call produces the third line of text. It receives a split key,
              // a decrypted string and an empty Object array.
              Object[] messageArgs = ReflectionHelper.args(messageHigh, (char) messageMiddle, decrypt(1410575340 + 20229, 1410575340 + 16989, (int) j4),
                  (short) messageLow, new Object[0]);
              Method messageMethod = ReflectionHelper.method(3683228745223281966L, j4);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JLabel jLabel3 = new JLabel(message);
              // Only the pushed string is bold and enlarged; the icon label and the third label
              // keep their default fonts.
              jLabel2.setFont(JBFont.regular().biggerOn(17.0f).asBold());
              // All three labels share one centered column. Vertically they are stacked with
              // scaled gaps of 8 above the icon, 14 below it and 6 between the two text lines.
              createParallelGroup2.addComponent(jLabel).addComponent(jLabel2).addComponent(jLabel3);
              sequentialGroup2.addGap(JBUI.scale(8)).addComponent(jLabel).addGap(JBUI.scale(14)).addComponent(jLabel2).addGap(JBUI.scale(6)).addComponent(jLabel3);
            }
            // The components change after the panel may already be on screen, so without
            // revalidate and repaint the new labels would not be laid out or drawn.
            jBPanel.revalidate();
            jBPanel.repaint();
          }
          catch (Throwable th) {
            throw rethrow(th);
          }
        });
        Method listenMethod = ReflectionHelper.method(6189432471822353872L, j);
        try {
          // Registers the callback through a reflected instance call on the model; the labels
          // appear only when the model runs it.
          listenMethod.invoke(model, listenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Passes code 2 to a reflected static call when i is non-negative and the panel is null;
        // the panel is returned afterwards.
        if (i >= 0 && jBPanel == null) {
          Object[] reportArgs = ReflectionHelper.args(2);
          Method reportMethod = ReflectionHelper.method(6055821127533697322L, j);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return jBPanel;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Has the same shape as createWelcomePanel, but its callback takes a list of items. It turns
   * each item into a button in one centered column and adds one more button at the bottom.
   */
  @NotNull
  private JComponent createItemButtons(int i, char c, short s) {
    try {
      // Reassembles the long key from the triple, exactly as createWelcomePanel does.
      long j = (long) i << 32 | (long) c << 48 >>> 32 | (long) s << 48 >>> 48;
      long j2 = j ^ 0x404358033f73L;
      long j3 = j ^ 0x38fb0d2b8ad8L;
      Object[] panelArgs = ReflectionHelper.args(j2);
      Method createPanel = ReflectionHelper.method(-7348059235137360105L, j);
      JBPanel jBPanel;
      try {
        jBPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        WizardModel model = (WizardModel) ReflectionHelper.field(-7347695955069142502L, j).get(this);
        // Each run clears jBPanel and rebuilds it from the pushed list. j4 and the keys derived
        // from it are constants, so they are the same on every run.
        Object[] listenerArgs = ReflectionHelper.args(j3, ReflectionHelper.field(-7345626412393451212L, j).get(null), (Consumer<List>) list -> {
          try {
            long j4 = 5091995962537L;
            long j5 = j4 ^ 0x7a246754309dL;
            long j6 = j4 ^ 0x3dd9eff5b59dL;
            long j7 = j4 ^ 0x2ad14b8685beL;
            long j8 = j4 ^ 0x34445963d165L;
            int firstHigh = (int) (j8 >>> 32);
            int firstMiddle = (int) (j8 << 32 >>> 48);
            int firstLow = (int) (j8 << 48 >>> 48);
            long j9 = j4 ^ 0x5723f94e630aL;
            long j10 = j4 ^ 0x7c4210751477L;
            jBPanel.removeAll();
            GroupLayout groupLayout2 = new GroupLayout(jBPanel);
            // Read after the clear but before the early return, so a nonzero flag still leaves the
            // panel cleared with an empty layout.
            int f = CardPanelBase.controlFlag();
            jBPanel.setLayout(groupLayout2);
            GroupLayout.ParallelGroup createParallelGroup2 = groupLayout2.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup sequentialGroup2 = groupLayout2.createSequentialGroup();
            groupLayout2.setHorizontalGroup(createParallelGroup2);
            groupLayout2.setVerticalGroup(sequentialGroup2);
            // Collects the item buttons so their widths can be linked after the loop; the bottom
            // button is never put in it.
            ArrayList arrayList = new ArrayList();
            if (f != 0) {
              return;
            }
            // For a null list no buttons are built, and the width-link step below receives an
            // empty array.
            if (list != null) {
              int i2 = 0;
              // The loop bound comes from a reflected call on the list and is re-read before every
              // item, so it reflects the list at the moment each item is reached.
              while (true) {
                Object[] sizeArgs = ReflectionHelper.noArgs();
                Method sizeMethod = ReflectionHelper.method(5604534131811686169L, j4);
                int size;
                try {
                  size = (Integer) sizeMethod.invoke(list, sizeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (i2 >= size) {
                  break;
                }
                Object[] getArgs = ReflectionHelper.args(i2);
                Method getMethod = ReflectionHelper.method(5603843151172619492L, j4);
                Object item;
                try {
                  item = getMethod.invoke(list, getArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Each element must be an ItemModel. Any other type fails this cast with
                // ClassCastException, which leaves through rethrow.
                ItemModel itemModel = (ItemModel) item;
                // Two reflected calls on the item supply the button's two strings, each with its
                // own derived key.
                Object[] textArgs = ReflectionHelper.args(j5);
                Method textMethod = ReflectionHelper.method(5758426695768911142L, j4);
                String str;
                try {
                  str = (String) textMethod.invoke(itemModel, textArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondTextArgs = ReflectionHelper.args(j6);
                Method secondTextMethod = ReflectionHelper.method(5758507715008677995L, j4);
                String str2;
                try {
                  str2 = (String) secondTextMethod.invoke(itemModel, secondTextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A reflected static call receives the item before its button is built.
                Object[] itemArgs = ReflectionHelper.args(itemModel);
                Method itemMethod = ReflectionHelper.method(5658247295550500065L, j4);
                try {
                  itemMethod.invoke(null, itemArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // perform() is wrapped in a Supplier, so it runs only when the button code calls
                // it, not while the panel is built. itemModel is a fresh variable on each
                // iteration, so each button keeps its own item.
                Object[] buttonArgs = ReflectionHelper.args(str, str2, (Supplier<CompletionStage>) () -> itemModel.perform(), j7);
                Method buttonMethod = ReflectionHelper.method(5758022134258411012L, j4);
                JButton button;
                try {
                  button = (JButton) buttonMethod.invoke(this, buttonArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // the first button gets extra setup
                if (i2 == 0) {
                  // Two setup calls run on this instance: the first gets the button and a split
                  // key, the second gets the button and j9.
                  Object[] firstArgs = ReflectionHelper.args(button, firstHigh, (char) firstMiddle, (short) firstLow);
                  Method firstMethod = ReflectionHelper.method(5639156903843490638L, j4);
                  try {
                    firstMethod.invoke(this, firstArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] secondArgs = ReflectionHelper.args(button, j9);
                  Method secondMethod = ReflectionHelper.method(5734809266869832480L, j4);
                  try {
                    secondMethod.invoke(this, secondArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                // The button is passed to a reflected call on arrayList before layout, so it is
                // included in the later width link.
                Object[] addArgs = ReflectionHelper.args(button);
                Method addMethod = ReflectionHelper.method(5675710034564040664L, j4);
                try {
                  addMethod.invoke(arrayList, addArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Preferred and maximum sizes are pinned to 286 by 46 scaled pixels, while the
                // minimum stays at the default (-1). Item buttons therefore never grow past that
                // size.
                int width = JBUI.scale(286);
                int height = JBUI.scale(46);
                createParallelGroup2.addComponent(button, -1, width, width);
                sequentialGroup2.addComponent(button, -1, height, height);
                Object[] sizeArgs2 = ReflectionHelper.noArgs();
                Method sizeMethod2 = ReflectionHelper.method(5604534131811686169L, j4);
                int size2;
                try {
                  size2 = (Integer) sizeMethod2.invoke(list, sizeArgs2);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A 6-pixel scaled gap follows every button except the last; with three items,
                // gaps follow items 0 and 1 only.
                if (i2 < size2 - 1) {
                  sequentialGroup2.addGap(JBUI.scale(6));
                }
                i2++;
              }
              // After the items come a 24-pixel gap, the bottom button from a reflected static
              // call, and an 8-pixel gap. This also runs for an empty list, so any non-null list
              // shows the bottom button.
              sequentialGroup2.addGap(JBUI.scale(24));
              Object[] bottomArgs = ReflectionHelper.args(j10);
              Method bottomMethod = ReflectionHelper.method(5734936856867414303L, j4);
              JButton bottomButton;
              try {
                bottomButton = (JButton) bottomMethod.invoke(null, bottomArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              createParallelGroup2.addComponent(bottomButton);
              sequentialGroup2.addComponent(bottomButton);
              sequentialGroup2.addGap(JBUI.scale(8));
            }
            // The zero-length JButton array gives the reflected call on arrayList its element
            // type; the result is cast to Component[] for linkSize.
            Object[] arrayArgs = ReflectionHelper.args(new JButton[0]);
            Method toArrayMethod = ReflectionHelper.method(5734982510552138631L, j4);
            Object buttons;
            try {
              buttons = toArrayMethod.invoke(arrayList, arrayArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Axis 0 is SwingConstants.HORIZONTAL, so all item buttons take the width of the
            // widest one. The bottom button is outside the link and keeps its own width.
            groupLayout2.linkSize(0, (Component[]) buttons);
            // Revalidate and repaint make the replaced buttons show after the rebuild.
            jBPanel.revalidate();
            jBPanel.repaint();
          }
          catch (Throwable th) {
            throw rethrow(th);
          }
        });
        Method listenMethod = ReflectionHelper.method(-7316336748925908414L, j);
        try {
          listenMethod.invoke(model, listenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Passes code 3 to a reflected static call when i is non-negative and the panel is null;
        // the panel is returned afterwards.
        if (i >= 0 && jBPanel == null) {
          Object[] reportArgs = ReflectionHelper.args(3);
          Method reportMethod = ReflectionHelper.method(-7234760890431809864L, j);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return jBPanel;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Builds a message from decrypt() results and throws, never returning normally. With a zero
   * flag, codes 1 to 3 give a two-argument message and IllegalStateException. Any other code gives
   * a three-argument message and IllegalArgumentException; checkModel uses code 0.
   */
  private static void reportNull(int i) {
    // Every decrypt call here uses this fixed key, so each slot and seed pair always yields the
    // same cached string.
    long j = 82339245297469L;
    int f = CardPanelBase.controlFlag();
    // Codes 1, 2 and 3 select the state-error branch. That one choice sets the format string, the
    // argument count and the exception type together.
    boolean stateError = i == 1 || i == 2 || i == 3;
    String str = stateError ? decrypt(-427288200 - -11742, -427288200 - -17422, (int) j)
        : decrypt(-427288200 - -11741, -427288200 - -18116, (int) j);
    // With a zero flag, the array holds 2 entries for a state error and 3 otherwise, matching the
    // format string chosen above.
    Object[] objArr = new Object[f != 0 ? i : stateError ? 2 : 3];
    if (f == 0) {
      objArr[0] = stateError ? decrypt(-427288200 - -11736, -427288200 - -7202, (int) j)
          : decrypt(-427288200 - -11743, -427288200 - -11413, (int) j);
    }
    // later cases are reached by fall-through only when the flag is set
    switch (i) {
      default:
        objArr[1] = decrypt(-427288200 - -11737, -427288200 - -24803, (int) j);
        if (f == 0) {
          break;
        }
      case 1:
        objArr[1] = decrypt(-427288200 - -11738, -427288200 - 5197, (int) j);
        if (f == 0) {
          break;
        }
      case 2:
        objArr[1] = decrypt(-427288200 - -11739, -427288200 - -22795, (int) j);
        if (f == 0) {
          break;
        }
      case 3:
        objArr[1] = decrypt(-427288200 - -11748, -427288200 - -1642, (int) j);
    }
    // Only the argument-error form has a third argument.
    if (!stateError) {
      objArr[2] = decrypt(-427288200 - -11749, -427288200 - -13963, (int) j);
    }
    // With a zero flag, the format string and its arguments come from the same branch, so their
    // counts agree.
    String format = String.format(str, objArr);
    throw stateError ? new IllegalStateException(format) : new IllegalArgumentException(format);
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the same
   * IllegalArgumentException object with its original stack trace.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  /**
   * Maps slot and key to a cache index and decodes that entry of encryptedStrings on first use.
   * Later calls that land on the same index return the cached string without decoding.
   */
  private static String decrypt(int slot, int seed, int key) {
    // The mask keeps only the low 16 bits, so the computed index lies between 0 and 65535.
    int index = (slot ^ key ^ 0xffffc869) & 0xffff;
    // A filled slot is reused as is, so seed only matters for the first decode of an index.
    if (decryptedStrings[index] == null) {
      char[] charArray = encryptedStrings[index].toCharArray();
      int offset = 0;
      // The low byte of the entry's first character picks an offset from a fixed 256-value table;
      // a low byte of 255 takes the default branch.
      switch (charArray[0] & 255) {
        case 0:
          offset = 43;
          break;
        case 1:
          offset = 168;
          break;
        case 2:
          offset = 189;
          break;
        case 3:
          offset = 122;
          break;
        case 4:
          offset = 116;
          break;
        case 5:
          offset = 146;
          break;
        case 6:
          offset = 241;
          break;
        case 7:
          offset = 162;
          break;
        case 8:
          offset = 208;
          break;
        case 9:
          offset = 166;
          break;
        case 10:
          offset = 62;
          break;
        case 11:
          offset = 235;
          break;
        case 12:
          offset = 74;
          break;
        case 13:
          offset = 197;
          break;
        case 14:
          offset = 100;
          break;
        case 15:
          offset = 202;
          break;
        case 16:
          offset = 180;
          break;
        case 17:
          offset = 237;
          break;
        case 18:
          offset = 229;
          break;
        case 19:
          offset = 53;
          break;
        case 20:
          offset = 181;
          break;
        case 21:
          offset = 120;
          break;
        case 22:
          offset = 191;
          break;
        case 23:
          offset = 107;
          break;
        case 24:
          offset = 206;
          break;
        case 25:
          offset = 22;
          break;
        case 26:
          offset = 147;
          break;
        case 27:
          offset = 226;
          break;
        case 28:
          offset = 30;
          break;
        case 29:
          offset = 179;
          break;
        case 30:
          offset = 255;
          break;
        case 31:
          offset = 170;
          break;
        case 32:
          offset = 19;
          break;
        case 33:
          offset = 212;
          break;
        case 34:
          offset = 90;
          break;
        case 35:
          offset = 244;
          break;
        case 36:
          offset = 63;
          break;
        case 37:
          offset = 137;
          break;
        case 38:
          offset = 151;
          break;
        case 39:
          offset = 198;
          break;
        case 40:
          offset = 7;
          break;
        case 41:
          offset = 68;
          break;
        case 42:
          offset = 152;
          break;
        case 43:
          offset = 40;
          break;
        case 44:
          offset = 145;
          break;
        case 45:
          offset = 159;
          break;
        case 46:
          offset = 128;
          break;
        case 47:
          offset = 142;
          break;
        case 48:
          offset = 209;
          break;
        case 49:
          offset = 173;
          break;
        case 50:
          offset = 182;
          break;
        case 51:
          offset = 67;
          break;
        case 52:
          offset = 211;
          break;
        case 53:
          offset = 239;
          break;
        case 54:
          offset = 184;
          break;
        case 55:
          offset = 136;
          break;
        case 56:
          offset = 210;
          break;
        case 57:
          offset = 223;
          break;
        case 58:
          offset = 127;
          break;
        case 59:
          offset = 34;
          break;
        case 60:
          offset = 133;
          break;
        case 61:
          offset = 85;
          break;
        case 62:
          offset = 175;
          break;
        case 63:
          offset = 135;
          break;
        case 64:
          offset = 106;
          break;
        case 65:
          offset = 254;
          break;
        case 66:
          offset = 88;
          break;
        case 67:
          offset = 205;
          break;
        case 68:
          offset = 52;
          break;
        case 69:
          offset = 109;
          break;
        case 70:
          offset = 221;
          break;
        case 71:
          offset = 83;
          break;
        case 72:
          offset = 186;
          break;
        case 73:
          offset = 238;
          break;
        case 74:
          offset = 225;
          break;
        case 75:
          offset = 177;
          break;
        case 76:
          offset = 39;
          break;
        case 77:
          offset = 140;
          break;
        case 78:
          offset = 14;
          break;
        case 79:
          offset = 196;
          break;
        case 80:
          offset = 138;
          break;
        case 81:
          offset = 129;
          break;
        case 82:
          offset = 117;
          break;
        case 83:
          offset = 134;
          break;
        case 84:
          offset = 0;
          break;
        case 85:
          offset = 54;
          break;
        case 86:
          offset = 112;
          break;
        case 87:
          offset = 242;
          break;
        case 88:
          offset = 141;
          break;
        case 89:
          offset = 125;
          break;
        case 90:
          offset = 253;
          break;
        case 91:
          offset = 31;
          break;
        case 92:
          offset = 92;
          break;
        case 93:
          offset = 55;
          break;
        case 94:
          offset = 203;
          break;
        case 95:
          offset = 93;
          break;
        case 96:
          offset = 148;
          break;
        case 97:
          offset = 228;
          break;
        case 98:
          offset = 123;
          break;
        case 99:
          offset = 110;
          break;
        case 100:
          offset = 80;
          break;
        case 101:
          offset = 105;
          break;
        case 102:
          offset = 87;
          break;
        case 103:
          offset = 217;
          break;
        case 104:
          offset = 72;
          break;
        case 105:
          offset = 21;
          break;
        case 106:
          offset = 153;
          break;
        case 107:
          offset = 215;
          break;
        case 108:
          offset = 101;
          break;
        case 109:
          offset = 36;
          break;
        case 110:
          offset = 4;
          break;
        case 111:
          offset = 247;
          break;
        case 112:
          offset = 204;
          break;
        case 113:
          offset = 185;
          break;
        case 114:
          offset = 94;
          break;
        case 115:
          offset = 201;
          break;
        case 116:
          offset = 193;
          break;
        case 117:
          offset = 207;
          break;
        case 118:
          offset = 35;
          break;
        case 119:
          offset = 70;
          break;
        case 120:
          offset = 6;
          break;
        case 121:
          offset = 149;
          break;
        case 122:
          offset = 42;
          break;
        case 123:
          offset = 232;
          break;
        case 124:
          offset = 234;
          break;
        case 125:
          offset = 91;
          break;
        case 126:
          offset = 252;
          break;
        case 127:
          offset = 194;
          break;
        case 128:
          offset = 16;
          break;
        case 129:
          offset = 17;
          break;
        case 130:
          offset = 59;
          break;
        case 131:
          offset = 118;
          break;
        case 132:
          offset = 61;
          break;
        case 133:
          offset = 108;
          break;
        case 134:
          offset = 78;
          break;
        case 135:
          offset = 8;
          break;
        case 136:
          offset = 155;
          break;
        case 137:
          offset = 1;
          break;
        case 138:
          offset = 243;
          break;
        case 139:
          offset = 51;
          break;
        case 140:
          offset = 192;
          break;
        case 141:
          offset = 150;
          break;
        case 142:
          offset = 24;
          break;
        case 143:
          offset = 13;
          break;
        case 144:
          offset = 172;
          break;
        case 145:
          offset = 95;
          break;
        case 146:
          offset = 160;
          break;
        case 147:
          offset = 49;
          break;
        case 148:
          offset = 114;
          break;
        case 149:
          offset = 41;
          break;
        case 150:
          offset = 131;
          break;
        case 151:
          offset = 29;
          break;
        case 152:
          offset = 178;
          break;
        case 153:
          offset = 12;
          break;
        case 154:
          offset = 65;
          break;
        case 155:
          offset = 199;
          break;
        case 156:
          offset = 3;
          break;
        case 157:
          offset = 32;
          break;
        case 158:
          offset = 251;
          break;
        case 159:
          offset = 213;
          break;
        case 160:
          offset = 240;
          break;
        case 161:
          offset = 50;
          break;
        case 162:
          offset = 23;
          break;
        case 163:
          offset = 144;
          break;
        case 164:
          offset = 249;
          break;
        case 165:
          offset = 164;
          break;
        case 166:
          offset = 214;
          break;
        case 167:
          offset = 46;
          break;
        case 168:
          offset = 157;
          break;
        case 169:
          offset = 89;
          break;
        case 170:
          offset = 20;
          break;
        case 171:
          offset = 11;
          break;
        case 172:
          offset = 124;
          break;
        case 173:
          offset = 224;
          break;
        case 174:
          offset = 248;
          break;
        case 175:
          offset = 167;
          break;
        case 176:
          offset = 115;
          break;
        case 177:
          offset = 130;
          break;
        case 178:
          offset = 233;
          break;
        case 179:
          offset = 236;
          break;
        case 180:
          offset = 220;
          break;
        case 181:
          offset = 165;
          break;
        case 182:
          offset = 66;
          break;
        case 183:
          offset = 98;
          break;
        case 184:
          offset = 132;
          break;
        case 185:
          offset = 9;
          break;
        case 186:
          offset = 33;
          break;
        case 187:
          offset = 174;
          break;
        case 188:
          offset = 56;
          break;
        case 189:
          offset = 96;
          break;
        case 190:
          offset = 25;
          break;
        case 191:
          offset = 58;
          break;
        case 192:
          offset = 154;
          break;
        case 193:
          offset = 28;
          break;
        case 194:
          offset = 190;
          break;
        case 195:
          offset = 71;
          break;
        case 196:
          offset = 26;
          break;
        case 197:
          offset = 64;
          break;
        case 198:
          offset = 246;
          break;
        case 199:
          offset = 121;
          break;
        case 200:
          offset = 187;
          break;
        case 201:
          offset = 44;
          break;
        case 202:
          offset = 60;
          break;
        case 203:
          offset = 216;
          break;
        case 204:
          offset = 82;
          break;
        case 205:
          offset = 111;
          break;
        case 206:
          offset = 250;
          break;
        case 207:
          offset = 75;
          break;
        case 208:
          offset = 143;
          break;
        case 209:
          offset = 222;
          break;
        case 210:
          offset = 84;
          break;
        case 211:
          offset = 69;
          break;
        case 212:
          offset = 38;
          break;
        case 213:
          offset = 161;
          break;
        case 214:
          offset = 171;
          break;
        case 215:
          offset = 169;
          break;
        case 216:
          offset = 79;
          break;
        case 217:
          offset = 73;
          break;
        case 218:
          offset = 113;
          break;
        case 219:
          offset = 188;
          break;
        case 220:
          offset = 86;
          break;
        case 221:
          offset = 139;
          break;
        case 222:
          offset = 2;
          break;
        case 223:
          offset = 219;
          break;
        case 224:
          offset = 230;
          break;
        case 225:
          offset = 102;
          break;
        case 226:
          offset = 119;
          break;
        case 227:
          offset = 218;
          break;
        case 228:
          offset = 97;
          break;
        case 229:
          offset = 48;
          break;
        case 230:
          offset = 156;
          break;
        case 231:
          offset = 99;
          break;
        case 232:
          offset = 57;
          break;
        case 233:
          offset = 245;
          break;
        case 234:
          offset = 18;
          break;
        case 235:
          offset = 183;
          break;
        case 236:
          offset = 176;
          break;
        case 237:
          offset = 76;
          break;
        case 238:
          offset = 45;
          break;
        case 239:
          offset = 103;
          break;
        case 240:
          offset = 15;
          break;
        case 241:
          offset = 10;
          break;
        case 242:
          offset = 81;
          break;
        case 243:
          offset = 77;
          break;
        case 244:
          offset = 104;
          break;
        case 245:
          offset = 126;
          break;
        case 246:
          offset = 27;
          break;
        case 247:
          offset = 158;
          break;
        case 248:
          offset = 200;
          break;
        case 249:
          offset = 227;
          break;
        case 250:
          offset = 47;
          break;
        case 251:
          offset = 163;
          break;
        case 252:
          offset = 5;
          break;
        case 253:
          offset = 37;
          break;
        case 254:
          offset = 195;
          break;
        default:
          offset = 231;
          break;
      }
      // seed XOR key supplies two starting bytes: bits 0 to 7 for even positions and bits 8 to 15
      // for odd ones, each reduced by the offset modulo 256. For example, mixed 0x1234 with offset
      // 43 gives an even key of 0x34 - 43 = 9 and an odd key of 0x12 - 43 = -25, which wraps to
      // 231.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      // Adding 256 once is enough, because both terms lie in 0 to 255 and the difference is never
      // below -255.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys, so each half of the characters is
      // decoded with its own running key.
      for (int position = 0; position < charArray.length; position++) {
        if (position % 2 == 0) {
          charArray[position] = (char) (charArray[position] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then mixed with the character just
          // decoded, so each output depends on everything earlier in the same half. For example,
          // key 9 (00001001) rotates to 33 (00100001) before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[position]) & 0xff;
        }
        else {
          charArray[position] = (char) (charArray[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[position]) & 0xff;
        }
      }
      // The decoded string is interned and stored, so every later call for this index returns the
      // same instance.
      decryptedStrings[index] = new String(charArray).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * Throws any Throwable, checked ones included, without wrapping. The cast to T is erased at
   * runtime, and T is inferred as an unchecked type at call sites, so the compiler demands no
   * throws clause. The RuntimeException return type lets callers write throw rethrow(th), so the
   * compiler sees that branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
