/*
 * Builds and refreshes a Swing panel that shows a component made from the model's current entry
 * and, in some cases, two buttons, and it can ask a yes/no question before running a model call.
 * The constructor keeps the listener and gets a V object from two chained reflective calls. J_6
 * creates the panel and registers three listeners on the model, and each listener invokes a method
 * of this class with that panel. The layout method J(long, JPanel) reads the entry, the action and
 * a Boolean from the model, then rebuilds a GroupLayout and wires the buttons. Nearly every step
 * is a reflective Method invocation keyed by long constants, and each method sends failures
 * through rethrow$.
 */
package com.intellij.ide.J.w.H;

import com.intellij.ide.J.f.y7;
import com.intellij.ide.J.w.J.J5;
import com.intellij.ide.J.w.JM;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The superclass gets the model and a key derived from the constructor key, and J_6 overrides one
 * of its methods to supply the panel.
 */
class g extends P<com.intellij.ide.J.w.J.R> {
  /**
   * Listener passed to the constructor; it is final, so it is assigned once.
   */
  @NotNull
  private final JM r;
  /**
   * Result of two chained reflective calls in the constructor. The first call is static and
   * returns the object on which the second is invoked, and the second call's result is cast to V.
   */
  @NotNull
  private final com.intellij.ide.J.V V;
  /**
   * Holds the strings filled in by the static initializer, which d(int, int, int) decodes a second
   * time by index.
   */
  private static final String[] i;
  /**
   * Cache that runs parallel to i. A slot stays null until d(int, int, int) first decodes that
   * index, and later calls return the cached interned string.
   */
  private static final String[] m;

  // Decrypts the string table read by d(int, int, int); decrypted values are cached in m.
  static {
    // Eleven slots, the same length as the cache m created at the end of the block.
    String[] decrypted = new String[11];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    // Length of the first part. After each part, the length of the next part is read from the
    // character stored in front of it.
    int partLength = 13;
    // Starts at -1 because the loop increments position before each substring, so the first part
    // begins at index 0.
    int position = -1;
    int seed = 122;
    boolean secondSource = false;
    while (true) {
      position++;
      String part = source.substring(position, position + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters, so index 7 uses the same mask as index 0. Each
        // character is XORed with seed ^ mask.
        switch (index % 7) {
          case 0: mask = 126; break;
          case 1: mask = 56; break;
          case 2: mask = 35; break;
          case 3: mask = 33; break;
          case 4: mask = 114; break;
          case 5: mask = 116; break;
          default: mask = 115;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so that equal decoded strings share one instance.
      decrypted[count++] = new String(chars).intern();
      // Moves past the part just decoded, so position now points at the next part's length
      // character; the increment at the top of the loop then skips that character.
      position += partLength;
      if (position < sourceLength) {
        // the next part's length is stored in front of it
        partLength = source.charAt(position);
        continue;
      }
      // When the first source runs out, the loop switches once to a second source with its own
      // first length and seed. This flag ends the loop after that second pass.
      if (secondSource) {
        break;
      }
      source = "";
      sourceLength = "".length();
      partLength = 6;
      position = -1;
      seed = 105;
      secondSource = true;
    }
    i = decrypted;
    m = new String[11];
  }

  /**
   * XOR-derives three keys from key: one for the superclass and one for each of the two reflective
   * calls. Failures from those calls, checked or not, are rethrown unchanged through rethrow$.
   */
  g(@NotNull long key, @NotNull com.intellij.ide.J.w.J.R source, @NotNull JM listener) {
    super(source, key ^ 0x28514942deccL);
    long providerKey = key ^ 0x6c519d31b014L;
    long serviceKey = key ^ 0x5718668b8e4fL;
    this.r = listener;
    try {
      Object[] providerArguments = y7.a(providerKey);
      Method readProvider = y7.d(5015861089179520762L, key);
      Object provider;
      try {
        // A null target makes this a static invocation. Unwrapping InvocationTargetException lets
        // callers see the exception the invoked method threw instead of the reflective wrapper;
        // the same pattern follows every invoke in this class.
        provider = readProvider.invoke(null, providerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArguments = y7.a(serviceKey);
      Method readService = y7.d(5042577523289326548L, key);
      com.intellij.ide.J.V service;
      try {
        service = (com.intellij.ide.J.V) readService.invoke(provider, serviceArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      V = service;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Creates the panel, registers three value listeners that each refresh it, and returns it. The
   * 64-bit key arrives split across three parameters.
   */
  @Override
  @NotNull
  JPanel J_6(char keyHigh, int keyMiddle, char keyLow) {
    try {
      // Reassembles a 64-bit key: keyHigh fills bits 48–63, keyMiddle fills bits 16–47 (the left
      // shift then unsigned right shift drops sign extension), and keyLow fills bits 0–15. For
      // example, keyHigh 1, keyMiddle 2 and keyLow 3 give 0x0001000000020003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x61ae0c0a7703L;
      long listenerKey = key ^ 0x551b4245bafeL;
      // Splits listenerKey back into the same three fields, the inverse of the assembly above, so
      // it can be passed as the trailing char, int, char arguments of each registration.
      int listenerKeyHigh = (int) (listenerKey >>> 48);
      int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      Object[] panelArguments = y7.a(panelKey);
      Method createPanel = y7.d(1445242532506284891L, key);
      JBPanel panel;
      try {
        // Static reflective call that produces the panel. All three callbacks below capture this
        // same instance, so every refresh works on the panel this method returns.
        panel = (JBPanel) createPanel.invoke(null, panelArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // each registered listener lays the panel out again when its value changes
      com.intellij.ide.J.w.J.R entryModel = (com.intellij.ide.J.w.J.R) y7.c(1445373599717369988L, key).get(this);
      // The first argument is a static field value that selects which model value the listener
      // follows. The three registrations differ only in that field, the Consumer's type (J5, T,
      // Boolean) and the constants inside the callback.
      Object[] entryArguments = y7.a(y7.c(1470075264603374815L, key).get(null), (Consumer<J5>) entry -> {
        try {
          // The callback ignores its argument and uses constants fixed in the lambda rather than
          // the outer key, so its reflective lookup does not depend on the key J_6 received.
          long refreshKey = 9118682098560L;
          Object[] refreshArguments = y7.a(refreshKey ^ 0x5f20c88b5d8eL, panel);
          Method refresh = y7.d(-5794266286182719670L, refreshKey);
          try {
            refresh.invoke(this, refreshArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, (char) listenerKeyHigh, listenerKeyMiddle, (char) listenerKeyLow);
      Method addEntryListener = y7.d(1476690627916162786L, key);
      try {
        addEntryListener.invoke(entryModel, entryArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The model field is read again before each registration rather than reused; all three reads
      // use the same field id and the same registration method id.
      com.intellij.ide.J.w.J.R actionModel = (com.intellij.ide.J.w.J.R) y7.c(1445373599717369988L, key).get(this);
      Object[] actionArguments = y7.a(y7.c(1471729528086500207L, key).get(null), (Consumer<com.intellij.ide.J.T>) context -> {
        try {
          long refreshKey = 17923720687298L;
          Object[] refreshArguments = y7.a(refreshKey ^ 0x4726e244d8ccL, panel);
          Method refresh = y7.d(3086295626556709384L, refreshKey);
          try {
            refresh.invoke(this, refreshArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, (char) listenerKeyHigh, listenerKeyMiddle, (char) listenerKeyLow);
      Method addActionListener = y7.d(1476690627916162786L, key);
      try {
        addActionListener.invoke(actionModel, actionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.J.w.J.R flagModel = (com.intellij.ide.J.w.J.R) y7.c(1445373599717369988L, key).get(this);
      Object[] flagArguments = y7.a(y7.c(1525700302328924477L, key).get(null), (Consumer<Boolean>) multiline -> {
        try {
          long refreshKey = 50627731970215L;
          Object[] refreshArguments = y7.a(refreshKey ^ 0x79607cbf2ea9L, panel);
          Method refresh = y7.d(-2544103040177476499L, refreshKey);
          try {
            refresh.invoke(this, refreshArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, (char) listenerKeyHigh, listenerKeyMiddle, (char) listenerKeyLow);
      Method addFlagListener = y7.d(1476690627916162786L, key);
      try {
        addFlagListener.invoke(flagModel, flagArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The listeners stay registered on the model after this returns; nothing in this method
      // removes them.
      return panel;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Rebuilds the panel contents from the model's current entry, action and Boolean. One
   * XOR-derived key is prepared per reflective call up front, and the sign of key also affects
   * whether buttons are added.
   */
  private void J(@NotNull long key, @NotNull JPanel panel) {
    try {
      long readKey = key ^ 0xa421744bee9L;
      long assetKey = key ^ 0x24a3e0e56d21L;
      long builderKey = key ^ 0xf146348d9d5L;
      long actionKey = key ^ 0x6b1ab6851d7fL;
      long fontKey = key ^ 0x21012e718566L;
      long firstStepKey = key ^ 0x540986e08d37L;
      long secondStepKey = key ^ 0x9f5c257b5bfL;
      long componentKey = key ^ 0x7910999274ddL;
      long firstLabelKey = key ^ 0x4e46a63253fL;
      long buttonKey = key ^ 0x3fa35e68c6dfL;
      long secondLabelKey = key ^ 0x190bd1bdc51cL;
      // flag comes from Y.k() and changes three things: whether the entry is read from the model,
      // whether a null asset stops the rebuild, and whether buttons are shown.
      boolean flag = Y.k();
      Object entryValue = panel;
      if (!flag) {
        com.intellij.ide.J.w.J.R entryModel = (com.intellij.ide.J.w.J.R) y7.c(-805336996791367592L, key).get(this);
        Object[] entryArguments = y7.a(y7.c(-812090151992744957L, key).get(null), readKey);
        Method readEntry = y7.d(-817460724168897679L, key);
        try {
          entryValue = readEntry.invoke(entryModel, entryArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      J5 entry = (J5) entryValue;
      com.intellij.ide.J.w.J.R actionModel = (com.intellij.ide.J.w.J.R) y7.c(-805336996791367592L, key).get(this);
      // The entry, action and Boolean are read with the same reflective method and the same
      // readKey. Only the static field passed first differs, and it selects which value comes
      // back.
      Object[] actionArguments = y7.a(y7.c(-815006601430142029L, key).get(null), readKey);
      Method readAction = y7.d(-817460724168897679L, key);
      Object actionValue;
      try {
        actionValue = readAction.invoke(actionModel, actionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.J.T action = (com.intellij.ide.J.T) actionValue;
      com.intellij.ide.J.w.J.R flagModel = (com.intellij.ide.J.w.J.R) y7.c(-805336996791367592L, key).get(this);
      Object[] flagArguments = y7.a(y7.c(-725007305952630303L, key).get(null), readKey);
      Method readFlag = y7.d(-817460724168897679L, key);
      Object flagValue;
      try {
        flagValue = readFlag.invoke(flagModel, flagArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxed later only on the path where key is non-negative and flag is false.
      Boolean actionsEnabled = (Boolean) flagValue;
      Object[] assetArguments = y7.a(assetKey);
      Method readAsset = y7.d(-812192345725497133L, key);
      Object assetValue;
      try {
        assetValue = readAsset.invoke(entry, assetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.J.k.w asset = (com.intellij.J.k.w) assetValue;
      // Without flag, a null asset returns before anything is removed, so the panel keeps its
      // previous contents. Otherwise the old children are removed before the new layout is
      // installed.
      if (!flag) {
        if (asset == null) {
          return;
        }
        panel.removeAll();
      }
      // A fresh GroupLayout replaces any earlier layout. Horizontally every row sits in one
      // leading-aligned parallel group, and vertically the rows stack in one sequential group, so
      // children appear top to bottom and left-aligned.
      GroupLayout groupLayout = new GroupLayout(panel);
      panel.setLayout(groupLayout);
      GroupLayout.ParallelGroup parallelGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(parallelGroup);
      groupLayout.setVerticalGroup(sequentialGroup);
      // Each builder call returns the object the next call is invoked on. The chain applies the
      // action, then a font, then two steps built only from keys, and finally produces the
      // component for the asset.
      com.intellij.ide.J.w.H.T builder = new com.intellij.ide.J.w.H.T((JM) y7.c(-1001134711421404541L, key).get(this),
          builderKey);
      Object[] withActionArguments = y7.a(actionKey, action);
      Method withAction = y7.d(-773231428651609239L, key);
      Object builderWithAction;
      try {
        builderWithAction = withAction.invoke(builder, withActionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // JBFont.regular().biggerOn(7f) is the default UI font enlarged by seven points, scaled for
      // the current display.
      Object[] fontArguments = y7.a(fontKey, JBFont.regular().biggerOn(7.0F));
      Method withFont = y7.d(-1001176358694292561L, key);
      Object builderWithFont;
      try {
        builderWithFont = withFont.invoke(builderWithAction, fontArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstStepArguments = y7.a(firstStepKey);
      Method firstStep = y7.d(-1000928394568148123L, key);
      Object afterFirstStep;
      try {
        afterFirstStep = firstStep.invoke(builderWithFont, firstStepArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondStepArguments = y7.a(secondStepKey);
      Method secondStep = y7.d(-1001001170595958917L, key);
      Object afterSecondStep;
      try {
        afterSecondStep = secondStep.invoke(afterFirstStep, secondStepArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing true is passed unchanged to the final builder call, together with the asset
      // and componentKey.
      Object[] componentArguments = y7.a(asset, componentKey, true);
      Method createComponent = y7.d(-773453624968374207L, key);
      JComponent assetComponent;
      try {
        assetComponent = (JComponent) createComponent.invoke(afterSecondStep, componentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      parallelGroup.addComponent(assetComponent);
      // JBUI.scale(18) keeps the gap under the asset at 18 pixels at 100% scaling and makes it
      // larger on scaled displays.
      sequentialGroup.addComponent(assetComponent).addGap(JBUI.scale(18));
      // How the button decision traces out: key >= 0 with flag true returns at the next check,
      // before revalidate and repaint; key >= 0 with flag false uses actionsEnabled; key < 0 uses
      // flag directly. For example, key 5, flag false and actionsEnabled true add both buttons.
      boolean showButtons = flag;
      if (key >= 0L) {
        if (showButtons) {
          return;
        }
        showButtons = actionsEnabled;
      }
      if (showButtons) {
        // The label text is computed from the action by a method on a field of this. The button
        // itself is made by a method of this class from buttonKey and that text.
        Object firstLabels = y7.c(-1000476343948930197L, key).get(this);
        Object[] firstLabelArguments = y7.a(action, firstLabelKey);
        Method firstLabel = y7.d(-839664605268618689L, key);
        Object firstText;
        try {
          firstText = firstLabel.invoke(firstLabels, firstLabelArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] firstButtonArguments = y7.a(buttonKey, firstText);
        Method createFirstButton = y7.d(-770621486354066490L, key);
        JButton firstButton;
        try {
          firstButton = (JButton) createFirstButton.invoke(this, firstButtonArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handler takes no data from the event. It invokes a method on a model field with
        // arguments built from a key fixed inside the lambda.
        firstButton.addActionListener(event -> {
          try {
            long listenerKey = 97452204388991L;
            long callKey = listenerKey ^ 0x713e6fc31ff8L;
            com.intellij.ide.J.w.J.R listenerModel = (com.intellij.ide.J.w.J.R) y7.c(8116561363994070057L, listenerKey)
                .get(this);
            Object[] listenerArguments = y7.a(callKey);
            Method listenerAction = y7.d(8532464726007530908L, listenerKey);
            try {
              listenerAction.invoke(listenerModel, listenerArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        Object secondLabels = y7.c(-1000476343948930197L, key).get(this);
        // The argument order differs from the first label call: here the key comes first, then the
        // action.
        Object[] secondLabelArguments = y7.a(secondLabelKey, action);
        Method secondLabel = y7.d(-839538268555683990L, key);
        Object secondText;
        try {
          secondText = secondLabel.invoke(secondLabels, secondLabelArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondButtonArguments = y7.a(buttonKey, secondText);
        // Both buttons are created through the same method id and buttonKey; only their text
        // differs.
        Method createSecondButton = y7.d(-770621486354066490L, key);
        JButton secondButton;
        try {
          secondButton = (JButton) createSecondButton.invoke(this, secondButtonArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Uses the action read during this layout pass, captured when the lambda was created.
        secondButton.addActionListener(event -> {
          try {
            long listenerKey = 126483760350002L;
            // The arguments are the action followed by a long, the same shape as the parameters of
            // J(T, long).
            Object[] listenerArguments = y7.a(action, listenerKey ^ 0x1dd12068b426L);
            Method listenerAction = y7.d(514578611199436337L, listenerKey);
            try {
              listenerAction.invoke(this, listenerArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        // Horizontally the buttons form one row 16 scaled pixels apart, nested in the leading
        // group so the row starts at the asset's left edge. Vertically they share one
        // baseline-aligned row below the 18-pixel gap.
        parallelGroup.addGroup(groupLayout.createSequentialGroup().addComponent(firstButton).addGap(JBUI.scale(16))
            .addComponent(secondButton));
        sequentialGroup.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(firstButton)
            .addComponent(secondButton));
      }
      // revalidate makes Swing lay out the new children, and repaint clears what the removed
      // children drew. Without them the change may not appear until some other event triggers
      // layout.
      panel.revalidate();
      panel.repaint();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Collects the texts for a yes/no dialog and, when flag is set and a button text is null,
   * replaces it with a fallback. It then shows the dialog and runs a model call only if the user
   * confirms.
   */
  private void J(@Nullable com.intellij.ide.J.T target, long key) {
    try {
      long titleKey = key ^ 0x33f1aff2fff3L;
      long yesLabelKey = key ^ 0x4d8d072d8f02L;
      long noLabelKey = key ^ 0x272cd51c3c3dL;
      long dialogTitleKey = key ^ 0x3fe3ba29eafeL;
      long dialogMessageKey = key ^ 0xf3c19571e84L;
      long defaultYesKey = key ^ 0x20b8690b8406L;
      long defaultNoKey = key ^ 0x5e850430e1d8L;
      long confirmKey = key ^ 0x346845a62ecdL;
      // flag from Y.J() only controls whether null button texts are replaced by fallback values.
      boolean flag = Y.J();
      com.intellij.ide.J.w.J.R titleModel = (com.intellij.ide.J.w.J.R) y7.c(-5347769509099665086L, key).get(this);
      Object[] titleArguments = y7.a(y7.c(-5347937929776578590L, key).get(null), titleKey);
      Method readTitle = y7.d(-5350854155665536405L, key);
      Object titleValue;
      try {
        titleValue = readTitle.invoke(titleModel, titleArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // title is not shown directly; it feeds the dialog message lookup below.
      String title = (String) titleValue;
      Object yesTexts = y7.c(-5546286693154794895L, key).get(this);
      Object[] yesLabelArguments = y7.a(yesLabelKey, target);
      Method readYesLabel = y7.d(-5548303023530665536L, key);
      String yesLabel;
      try {
        yesLabel = (String) readYesLabel.invoke(yesTexts, yesLabelArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This result, stored as message, becomes the no-button text through displayMessage. The
      // dialog body comes from dialogMessage.
      Object noTexts = y7.c(-5546286693154794895L, key).get(this);
      Object[] noLabelArguments = y7.a(target, noLabelKey);
      Method readNoLabel = y7.d(-5548399242016199838L, key);
      String message;
      try {
        message = (String) readNoLabel.invoke(noTexts, noLabelArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialogTitleTexts = y7.c(-5546286693154794895L, key).get(this);
      Object[] dialogTitleArguments = y7.a(target, dialogTitleKey);
      Method readDialogTitle = y7.d(-5385393434624245815L, key);
      String dialogTitle;
      try {
        dialogTitle = (String) readDialogTitle.invoke(dialogTitleTexts, dialogTitleArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialogMessageTexts = y7.c(-5546286693154794895L, key).get(this);
      // The body text is built from the target and the title read above.
      Object[] dialogMessageArguments = y7.a(target, title, dialogMessageKey);
      Method readDialogMessage = y7.d(-5385197603296172237L, key);
      String dialogMessage;
      try {
        dialogMessage = (String) readDialogMessage.invoke(dialogMessageTexts, dialogMessageArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // MessageDialogBuilder.yesNo takes the dialog title first and the message second.
      MessageDialogBuilder.YesNo yesNo = MessageDialogBuilder.yesNo(dialogTitle, dialogMessage);
      String label = yesLabel;
      // Without flag, a null yes label is passed on to yesText unchanged.
      if (flag && label == null) {
        Object defaultYesTexts = y7.c(-5546286693154794895L, key).get(this);
        Object[] defaultYesArguments = y7.a(defaultYesKey, target);
        Method readDefaultYes = y7.d(-5385348754376092048L, key);
        try {
          label = (String) readDefaultYes.invoke(defaultYesTexts, defaultYesArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withYesText = yesNo.yesText(label);
      String displayMessage = message;
      if (flag && displayMessage == null) {
        // The fallback no-button text comes from a static reflective call. Its arguments are a
        // key, a string decoded by d from two constants and the low 32 bits of key, and an empty
        // Object array.
        Object[] defaultNoArguments = y7.a(defaultNoKey, d(1811125260 + 10467, -1811125260 - 27423, (int) key), new Object[0]);
        Method readDefaultNo = y7.d(-5291327386048814400L, key);
        try {
          displayMessage = (String) readDefaultNo.invoke(null, defaultNoArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withNoText = withYesText.noText(displayMessage);
      // The && short-circuits: when key is zero or negative, the dialog is never shown and the
      // confirm call never runs. Otherwise ask blocks until the user answers and returns true only
      // for the yes button.
      if (key > 0L && withNoText.ask(this)) {
        // The model field is read afresh after the dialog closes.
        com.intellij.ide.J.w.J.R confirmModel = (com.intellij.ide.J.w.J.R) y7.c(-5347769509099665086L, key).get(this);
        Object[] confirmArguments = y7.a(confirmKey);
        Method confirm = y7.d(-5548163016415143716L, key);
        try {
          confirm.invoke(confirmModel, confirmArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Returns the decrypted table entry selected by the keys and caches it.
  private static String d(int indexKey, int cipherKey, int sharedKey) {
    // Only indexKey ^ sharedKey selects the entry. cipherKey affects just the decoding keys below.
    int index = (indexKey ^ sharedKey ^ 0xbfb) & 0xffff;
    if (m[index] == null) {
      char[] chars = i[index].toCharArray();
      int seed;
      // The seed is taken from a fixed mapping keyed by the low byte of the first stored
      // character; the value 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0: seed = 221; break;
        case 1: seed = 27; break;
        case 2: seed = 132; break;
        case 3: seed = 45; break;
        case 4: seed = 124; break;
        case 5: seed = 175; break;
        case 6: seed = 251; break;
        case 7: seed = 115; break;
        case 8: seed = 82; break;
        case 9: seed = 244; break;
        case 10: seed = 22; break;
        case 11: seed = 33; break;
        case 12: seed = 168; break;
        case 13: seed = 118; break;
        case 14: seed = 140; break;
        case 15: seed = 223; break;
        case 16: seed = 30; break;
        case 17: seed = 98; break;
        case 18: seed = 18; break;
        case 19: seed = 17; break;
        case 20: seed = 123; break;
        case 21: seed = 10; break;
        case 22: seed = 88; break;
        case 23: seed = 242; break;
        case 24: seed = 15; break;
        case 25: seed = 99; break;
        case 26: seed = 246; break;
        case 27: seed = 108; break;
        case 28: seed = 131; break;
        case 29: seed = 213; break;
        case 30: seed = 184; break;
        case 31: seed = 14; break;
        case 32: seed = 83; break;
        case 33: seed = 60; break;
        case 34: seed = 151; break;
        case 35: seed = 114; break;
        case 36: seed = 180; break;
        case 37: seed = 38; break;
        case 38: seed = 252; break;
        case 39: seed = 136; break;
        case 40: seed = 247; break;
        case 41: seed = 102; break;
        case 42: seed = 55; break;
        case 43: seed = 1; break;
        case 44: seed = 146; break;
        case 45: seed = 32; break;
        case 46: seed = 153; break;
        case 47: seed = 166; break;
        case 48: seed = 183; break;
        case 49: seed = 66; break;
        case 50: seed = 78; break;
        case 51: seed = 229; break;
        case 52: seed = 107; break;
        case 53: seed = 106; break;
        case 54: seed = 91; break;
        case 55: seed = 194; break;
        case 56: seed = 202; break;
        case 57: seed = 35; break;
        case 58: seed = 84; break;
        case 59: seed = 79; break;
        case 60: seed = 154; break;
        case 61: seed = 49; break;
        case 62: seed = 139; break;
        case 63: seed = 80; break;
        case 64: seed = 13; break;
        case 65: seed = 207; break;
        case 66: seed = 227; break;
        case 67: seed = 142; break;
        case 68: seed = 255; break;
        case 69: seed = 67; break;
        case 70: seed = 157; break;
        case 71: seed = 76; break;
        case 72: seed = 159; break;
        case 73: seed = 19; break;
        case 74: seed = 62; break;
        case 75: seed = 187; break;
        case 76: seed = 53; break;
        case 77: seed = 240; break;
        case 78: seed = 137; break;
        case 79: seed = 143; break;
        case 80: seed = 73; break;
        case 81: seed = 16; break;
        case 82: seed = 128; break;
        case 83: seed = 74; break;
        case 84: seed = 21; break;
        case 85: seed = 20; break;
        case 86: seed = 237; break;
        case 87: seed = 216; break;
        case 88: seed = 93; break;
        case 89: seed = 219; break;
        case 90: seed = 152; break;
        case 91: seed = 2; break;
        case 92: seed = 217; break;
        case 93: seed = 196; break;
        case 94: seed = 195; break;
        case 95: seed = 228; break;
        case 96: seed = 120; break;
        case 97: seed = 100; break;
        case 98: seed = 6; break;
        case 99: seed = 94; break;
        case 100: seed = 46; break;
        case 101: seed = 52; break;
        case 102: seed = 121; break;
        case 103: seed = 26; break;
        case 104: seed = 36; break;
        case 105: seed = 119; break;
        case 106: seed = 155; break;
        case 107: seed = 75; break;
        case 108: seed = 188; break;
        case 109: seed = 215; break;
        case 110: seed = 58; break;
        case 111: seed = 0; break;
        case 112: seed = 28; break;
        case 113: seed = 44; break;
        case 114: seed = 104; break;
        case 115: seed = 254; break;
        case 116: seed = 234; break;
        case 117: seed = 249; break;
        case 118: seed = 122; break;
        case 119: seed = 37; break;
        case 120: seed = 81; break;
        case 121: seed = 190; break;
        case 122: seed = 70; break;
        case 123: seed = 205; break;
        case 124: seed = 250; break;
        case 125: seed = 178; break;
        case 126: seed = 110; break;
        case 127: seed = 86; break;
        case 128: seed = 224; break;
        case 129: seed = 222; break;
        case 130: seed = 191; break;
        case 131: seed = 116; break;
        case 132: seed = 245; break;
        case 133: seed = 172; break;
        case 134: seed = 199; break;
        case 135: seed = 185; break;
        case 136: seed = 47; break;
        case 137: seed = 31; break;
        case 138: seed = 89; break;
        case 139: seed = 189; break;
        case 140: seed = 71; break;
        case 141: seed = 150; break;
        case 142: seed = 239; break;
        case 143: seed = 87; break;
        case 144: seed = 177; break;
        case 145: seed = 163; break;
        case 146: seed = 148; break;
        case 147: seed = 130; break;
        case 148: seed = 133; break;
        case 149: seed = 43; break;
        case 150: seed = 232; break;
        case 151: seed = 39; break;
        case 152: seed = 77; break;
        case 153: seed = 179; break;
        case 154: seed = 218; break;
        case 155: seed = 9; break;
        case 156: seed = 161; break;
        case 157: seed = 103; break;
        case 158: seed = 160; break;
        case 159: seed = 210; break;
        case 160: seed = 212; break;
        case 161: seed = 167; break;
        case 162: seed = 64; break;
        case 163: seed = 165; break;
        case 164: seed = 72; break;
        case 165: seed = 225; break;
        case 166: seed = 65; break;
        case 167: seed = 211; break;
        case 168: seed = 181; break;
        case 169: seed = 113; break;
        case 170: seed = 90; break;
        case 171: seed = 68; break;
        case 172: seed = 69; break;
        case 173: seed = 23; break;
        case 174: seed = 96; break;
        case 175: seed = 127; break;
        case 176: seed = 112; break;
        case 177: seed = 63; break;
        case 178: seed = 29; break;
        case 179: seed = 117; break;
        case 180: seed = 156; break;
        case 181: seed = 141; break;
        case 182: seed = 200; break;
        case 183: seed = 169; break;
        case 184: seed = 7; break;
        case 185: seed = 51; break;
        case 186: seed = 230; break;
        case 187: seed = 164; break;
        case 188: seed = 92; break;
        case 189: seed = 135; break;
        case 190: seed = 149; break;
        case 191: seed = 111; break;
        case 192: seed = 238; break;
        case 193: seed = 206; break;
        case 194: seed = 56; break;
        case 195: seed = 5; break;
        case 196: seed = 174; break;
        case 197: seed = 158; break;
        case 198: seed = 97; break;
        case 199: seed = 197; break;
        case 200: seed = 192; break;
        case 201: seed = 54; break;
        case 202: seed = 162; break;
        case 203: seed = 85; break;
        case 204: seed = 134; break;
        case 205: seed = 171; break;
        case 206: seed = 176; break;
        case 207: seed = 243; break;
        case 208: seed = 201; break;
        case 209: seed = 170; break;
        case 210: seed = 203; break;
        case 211: seed = 208; break;
        case 212: seed = 253; break;
        case 213: seed = 50; break;
        case 214: seed = 4; break;
        case 215: seed = 173; break;
        case 216: seed = 209; break;
        case 217: seed = 25; break;
        case 218: seed = 220; break;
        case 219: seed = 235; break;
        case 220: seed = 204; break;
        case 221: seed = 109; break;
        case 222: seed = 12; break;
        case 223: seed = 241; break;
        case 224: seed = 41; break;
        case 225: seed = 236; break;
        case 226: seed = 48; break;
        case 227: seed = 144; break;
        case 228: seed = 226; break;
        case 229: seed = 198; break;
        case 230: seed = 40; break;
        case 231: seed = 214; break;
        case 232: seed = 138; break;
        case 233: seed = 11; break;
        case 234: seed = 8; break;
        case 235: seed = 231; break;
        case 236: seed = 24; break;
        case 237: seed = 129; break;
        case 238: seed = 3; break;
        case 239: seed = 61; break;
        case 240: seed = 126; break;
        case 241: seed = 147; break;
        case 242: seed = 193; break;
        case 243: seed = 248; break;
        case 244: seed = 95; break;
        case 245: seed = 182; break;
        case 246: seed = 233; break;
        case 247: seed = 57; break;
        case 248: seed = 34; break;
        case 249: seed = 125; break;
        case 250: seed = 105; break;
        case 251: seed = 59; break;
        case 252: seed = 145; break;
        case 253: seed = 101; break;
        case 254: seed = 42; break;
        default: seed = 186;
      }
      // Worked example: mixedKey 0x1234 with seed 0x10 gives evenKey 0x34 - 0x10 = 0x24 and oddKey
      // 0x12 - 0x10 = 0x02. With seed 0x40, the even key 0x34 - 0x40 = -12 wraps to 244.
      int mixedKey = cipherKey ^ sharedKey;
      int evenKey = (mixedKey & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by three bits within one byte and mixed with the decoded character, so each output
      // character depends on all earlier characters of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning and storing the string in m means later calls with the same index skip decoding
      // and return the same instance.
      m[index] = new String(chars).intern();
    }
    return m[index];
  }

  /**
   * Throws any Throwable without declaring it: the cast to the type variable T is erased, so
   * checked exceptions pass the compiler. It never returns normally; the RuntimeException return
   * type only lets callers write throw rethrow$(...).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
