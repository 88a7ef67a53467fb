/*
 * Builds a Swing settings panel around a Notifier: an HTML description, a label row, a content
 * card, and a section holding the action buttons above a hidden progress label, plus check boxes
 * kept in step with notifier state in both directions. Most calls go through CodeWithMeReflection,
 * which takes a long key. Each builder derives its sub-keys by XORing its own key with constants
 * and passes a long to a callee either whole or split into int, int and char parts that the callee
 * joins again. Texts come from decodeString, which lazily decodes entries prepared by the static
 * initializer and caches them. Null checks report through reportNull, and the builders route
 * failures through sneakyThrow so the original exception escapes unchanged.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.CodeWithMeTexts;
import com.intellij.ide.codewithme.ItemComponentFactory;
import com.intellij.ide.remote.ActionHandler;
import com.intellij.ide.remote.Candidate;
import com.intellij.ide.remote.ItemRenderer;
import com.intellij.ide.remote.Notifier;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

// Methods and fields are reached through CodeWithMeReflection, which resolves them by numeric key.
class SettingsPanel extends BasePanel2<Notifier> {
  /**
   * Holds up to 35 interned parts produced by the static initializer, still encoded. decodeString
   * indexes into this array by a computed slot and never changes it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with the same slots as encodedStrings. A slot stays null until decodeString first
   * decodes that entry, and later calls return the cached string.
   */
  private static final String[] decodedStrings;

  // Splits the packed data into length-prefixed parts; the first block is masked with 72, the second with 73
  static {
    // The part count must stay within 35, or the store into strings throws
    // ArrayIndexOutOfBoundsException.
    String[] strings = new String[35];
    int count = 0;
    String data = "";
    int length = data.length();
    // Length of the first part of the first block. Each later length is read from the character
    // just after the previous part.
    char partLength = '\u001b';
    // Starts at -1 because the substring call pre-increments index, so the first part begins at
    // position 0 and each later part begins just past its length character.
    int index = -1;
    // The block mask is combined with a per-position salt, so the same input character decodes
    // differently in each block and at each position modulo 7.
    int mask = 72;
    boolean secondBlock = false;
    while (true) {
      // The pre-increment runs before index + partLength is evaluated, so the end bound is
      // measured from the new start.
      String part = data.substring(++index, index + partLength);
      char[] chars = part.toCharArray();
      int position = 0;
      do {
        int salt;
        // Picks the salt from a fixed cycle of seven values by position. For example, position 9
        // gives 9 % 7 = 2, salt 115, and with mask 72 the character is XORed with 72 ^ 115 = 59.
        switch (position % 7) {
          case 0:
            salt = 105;
            break;
          case 1:
            salt = 111;
            break;
          case 2:
            salt = 115;
            break;
          case 3:
            salt = 112;
            break;
          case 4:
            salt = 19;
            break;
          case 5:
            salt = 95;
            break;
          default:
            salt = 58;
            break;
        }
        // XOR is its own inverse, so this step only makes sense when applied to data built with
        // the same mask and salt cycle.
        chars[position] = (char) (chars[position] ^ (mask ^ salt));
        position++;
      } while (position < chars.length);
      // Interning lets decodeString's later intern of the decoded text share storage with other
      // equal strings in the VM.
      strings[count++] = new String(chars).intern();
      // Moves past the part just read. If data remains, the next character is taken as the next
      // part's length and the loop continues.
      if ((index += partLength) < length) {
        partLength = data.charAt(index);
        continue;
      }
      // Ends only after the second block is consumed. The first time the data runs out, control
      // falls through to load the second block.
      if (secondBlock) {
        break;
      }
      // Switches to the second block with mask 73 and a first-part length of 19. With mask 73 the
      // position-9 example XORs with 73 ^ 115 = 58 instead of 59.
      secondBlock = true;
      mask = 73;
      data = "";
      length = data.length();
      partLength = '\u0013';
      index = -1;
    }
    // Publishes the parts only after both blocks are done, so static readers never see a partly
    // filled array.
    encodedStrings = strings;
    // The cache has the same size as encodedStrings, so any slot valid for one is valid for the
    // other.
    decodedStrings = new String[35];
  }

  /**
   * Splits key ^ constant into three parts for the base constructor. The upper 32 bits go as an
   * int, bits 16 to 31 as an int, and bits 0 to 15 as a char. For key ^ constant = 0x123456789ABC
   * these are 0x1234, 0x5678 and 0x9ABC.
   */
  SettingsPanel(@NotNull long key, @NotNull Notifier notifier) {
    // The arguments are evaluated before the base constructor runs, so checkNotifier rejects a
    // null notifier before any base state exists. The last argument is a text looked up through
    // CodeWithMeTexts. Its decodeString id is paired with (int) key, and the lookup key is key ^
    // constant.
    super((int) ((key ^ 0x48a733ae639aL) >>> 32), (int) ((key ^ 0x48a733ae639aL) << 32 >>> 48),
        (char) ((key ^ 0x48a733ae639aL) << 48 >>> 48), checkNotifier(notifier),
        CodeWithMeTexts.text(decodeString(380627280 - (char) -10707, 380627280 - 28366, (int) key), key ^ 0x698294677656L));
  }

  // Rejects a missing notifier before the base class is initialized
  private static Notifier checkNotifier(Notifier notifier) {
    // reportNull always throws, so the return below is reached only with a non-null notifier.
    if (notifier == null) {
      reportNull(0);
    }
    return notifier;
  }

  /**
   * Assembles the whole panel in four GridBag rows: description, label row, content card and
   * buttons section. Each row is built through reflective calls whose keys all derive from key.
   * Changing key or any XOR constant changes every sub-key and the slots that decodeString reads.
   */
  @Override
  @NotNull
  JPanel createPanel(long key) {
    try {
      // Each sub-key is key XORed with its own constant, so every callee gets a distinct key from
      // the single key passed in.
      long panelKey = key ^ 0xf755763f36eL;
      long messageKey = key ^ 0x3df238d9e2e3L;
      long actionButtonKey = key ^ 0x772e527401ebL;
      long listenerKey = key ^ 0xb50626745ccL;
      long secondButtonKey = key ^ 0x557caf45f506L;
      long buttonsKey = key ^ 0x2c91dd14009aL;
      long stackKey = key ^ 0x62da8e29cc36L;
      // Splits stackKey into upper 32 bits, bits 16 to 31, and bits 0 to 15, matching the int,
      // int, char parameters that buildTwoComponentPanel joins back together.
      int stackHigh = (int) (stackKey >>> 32);
      int stackMiddle = (int) (stackKey << 32 >>> 48);
      int stackLow = (int) (stackKey << 48 >>> 48);
      long buttonRowKey = key ^ 0x4b8bf1581c4eL;
      long contentKey = key ^ 0x54cdecbe96d5L;
      long labelRowKey = key ^ 0x1415857b35e0L;
      int labelRowHigh = (int) (labelRowKey >>> 32);
      int labelRowMiddle = (int) (labelRowKey << 32 >>> 48);
      int labelRowLow = (int) (labelRowKey << 48 >>> 48);
      long sectionKey = key ^ 0x185374f7f595L;
      int sectionHigh = (int) (sectionKey >>> 32);
      int sectionMiddle = (int) (sectionKey << 32 >>> 48);
      int sectionLow = (int) (sectionKey << 48 >>> 48);
      // The top-level panel is created with a GridBagLayout, which the GridBag constraints added
      // at the end rely on.
      Object[] panelArgs = CodeWithMeReflection.args(new GridBagLayout(), panelKey);
      Method createPanelMethod = CodeWithMeReflection.method(-6463060403512657486L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Method.invoke wraps anything the target throws in InvocationTargetException. Rethrowing
        // the target lets callers see the real exception. The outer catch passes it through
        // sneakyThrow unchanged.
        throw e.getTargetException();
      }
      // Uses the GridBagConstraints values BOTH for fill and NORTHWEST for anchor, with full
      // horizontal weight, so each row stretches across the panel and sticks to the top-left.
      GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
      // Text lookups share one resolved method, called with the decoded id, messageKey and an
      // empty Object array as the last argument. The description, progress text and section texts
      // below use the same pattern with other ids.
      Object[] buttonTextArgs = CodeWithMeReflection.args(decodeString(-1173207570 + -(char) -16809, 1173207570 + 24003,
          (int) key), messageKey, new Object[0]);
      Method buttonTextMethod = CodeWithMeReflection.method(-6507082095001423536L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads an instance field of this through reflection. The same field id is read again later
      // and cast to Notifier and to ActionHandler, so its value must be assignable to both or
      // those casts fail.
      Notifier notifier = (Notifier) CodeWithMeReflection.field(-6463141109643823335L, key).get(this);
      Object[] prepareArgs = CodeWithMeReflection.args(notifier);
      Method prepareMethod = CodeWithMeReflection.method(-6460803569340445083L, key);
      try {
        // Runs a static call on the notifier before any buttons or listeners are created here.
        // Moving it after the listener registration would change what that call sees.
        prepareMethod.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Runnable calls performPrimaryAction only when the button fires, not while the panel is
      // built. It captures the notifier read above.
      Object[] actionButtonArgs = CodeWithMeReflection.args(buttonText, (Runnable) () -> notifier.performPrimaryAction(),
          actionButtonKey);
      Method actionButtonMethod = CodeWithMeReflection.method(-6473366368670998216L, key);
      JButton actionButton;
      try {
        actionButton = (JButton) actionButtonMethod.invoke(this, actionButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The HTML viewer gets a style sheet made of the default sheet plus two loaded sheets. They
      // are added in order, so rules from the later sheets are consulted after the earlier ones.
      JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
      defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(-1173207570 + -(char) -16806,
          1173207570 + 23653, (int) key)));
      defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(-1173207570 + -(char) -16807,
          -1173207570 - 24736, (int) key)));
      // The editor kit must be set before setText. JEditorPane.setEditorKit installs a fresh
      // document, so text set earlier would be discarded.
      description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
      Object[] descriptionArgs = CodeWithMeReflection.args(decodeString(-1173207570 + -(char) -16804, -1173207570 - 23017,
          (int) key), messageKey, new Object[0]);
      Method descriptionMethod = CodeWithMeReflection.method(-6507082095001423536L, key);
      String descriptionText;
      try {
        descriptionText = (String) descriptionMethod.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      description.setText(descriptionText);
      Object[] progressArgs = CodeWithMeReflection.args(decodeString(-1173207570 + -(char) -16805,
          1173207570 + (char) -28795, (int) key), messageKey, new Object[0]);
      Method progressMethod = CodeWithMeReflection.method(-6507082095001423536L, key);
      String progressText;
      try {
        progressText = (String) progressMethod.invoke(null, progressArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses SwingConstants.LEADING alignment and the standard animated busy icon. The top border
      // keeps the label 14 pixels below the buttons it sits under.
      JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, 10);
      progressLabel.setBorder(JBUI.Borders.emptyTop(14));
      // Starts hidden. Only the candidate listener below makes it visible.
      progressLabel.setVisible(false);
      Notifier listenerOwner = (Notifier) CodeWithMeReflection.field(-6463141109643823335L, key).get(this);
      // Registers a Consumer<Candidate> on the notifier. The first argument is a static field read
      // with get(null), and the listener key travels last.
      Object[] listenerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-6432930778505714403L, key).get(null),
          (Consumer<Candidate>) candidate -> {
            try {
              // This key is a fixed constant, not derived from key, because the lambda may run
              // long after createPanel returns.
              long candidateKey = 15617237821446L;
              long stateKey = candidateKey ^ 0x517068821a2L;
              int flag = FeatureFlags.state();
              boolean visible;
              // When the flag is set, a null candidate hides the label without any reflective
              // call. Otherwise a Boolean read from the candidate decides visibility.
              if (flag != 0 && candidate == null) {
                visible = false;
              } else {
                Object[] stateArgs = CodeWithMeReflection.args(stateKey);
                Method stateMethod = CodeWithMeReflection.method(-6163303659912363550L, candidateKey);
                try {
                  visible = (Boolean) stateMethod.invoke(candidate, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // Visibility is updated on every callback, so the label follows the latest candidate
              // state rather than the first one.
              progressLabel.setVisible(visible);
            } catch (Throwable e) {
              // Consumer.accept cannot declare checked exceptions, so any failure inside the
              // lambda escapes through sneakyThrow.
              throw sneakyThrow(e);
            }
          }, listenerKey);
      Method addListenerMethod = CodeWithMeReflection.method(-6435307470251314142L, key);
      try {
        addListenerMethod.invoke(listenerOwner, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The action button goes first and the second button last, so the buttons row is built in
      // that order.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = actionButton;
      Object[] secondButtonArgs = CodeWithMeReflection.args(secondButtonKey);
      Method secondButtonMethod = CodeWithMeReflection.method(-6472378417227430276L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;
      Object[] buttonsArgs = CodeWithMeReflection.args(buttonsKey, buttons);
      Method buttonsMethod = CodeWithMeReflection.method(-6453224046901915370L, key);
      Object buttonsRow;
      try {
        buttonsRow = buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Its argument list (int, component, int, char, component) matches buildTwoComponentPanel.
      // The buttons row goes on top and the progress label underneath.
      Object[] stackArgs = CodeWithMeReflection.args(stackHigh, buttonsRow, stackMiddle, (char) stackLow, progressLabel);
      Method stackMethod = CodeWithMeReflection.method(-6858848120295654306L, key);
      JPanel buttonsPanel;
      try {
        buttonsPanel = (JPanel) stackMethod.invoke(null, stackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object settingsOwner = CodeWithMeReflection.field(-6463644857280226325L, key).get(this);
      // Reads the same field as the notifier, cast to ActionHandler this time.
      ActionHandler handler = (ActionHandler) CodeWithMeReflection.field(-6463141109643823335L, key).get(this);
      JBPanel optionsPanel = new JBPanel();
      // Its argument list matches createButtonRow. Passing actionButton ties that button's enabled
      // state to the notifier, although the button itself sits in the buttons row above.
      Object[] buttonRowArgs = CodeWithMeReflection.args((Notifier) CodeWithMeReflection.field(-6463141109643823335L,
          key).get(this), actionButton, buttonRowKey);
      Method buttonRowMethod = CodeWithMeReflection.method(-6858802351206212819L, key);
      Object buttonRow;
      try {
        buttonRow = buttonRowMethod.invoke(this, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both null arguments and the false flag are passed as given to the static content builder,
      // which returns a CardPanel.
      Object[] contentArgs = CodeWithMeReflection.args(settingsOwner, handler, optionsPanel, contentKey, buttonRow, null, null,
          false);
      Method contentMethod = CodeWithMeReflection.method(-6399757839635982238L, key);
      CardPanel content;
      try {
        content = (CardPanel) contentMethod.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Each nextLine().next() starts a new row. coverLine makes the cell span the full width.
        panel.add(description, bag.nextLine().next().coverLine());
        // Its argument list (int, int, char) matches createLabelLinkRow, so the three parts are
        // split from labelRowKey.
        Object[] labelRowArgs = CodeWithMeReflection.args(labelRowHigh, labelRowMiddle, (char) labelRowLow);
        Method labelRowMethod = CodeWithMeReflection.method(-6858754029721233505L, key);
        JPanel labelRow;
        try {
          labelRow = (JPanel) labelRowMethod.invoke(this, labelRowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        panel.add(labelRow, bag.nextLine().next().coverLine());
        // The content row is added without coverLine, so it occupies one cell instead of the full
        // line.
        panel.add(content, bag.nextLine().next());
        ActionHandler sectionHandler = (ActionHandler) CodeWithMeReflection.field(-6463141109643823335L, key).get(this);
        Object[] sectionTitleArgs = CodeWithMeReflection.args(decodeString(-1173207570 + -(char) -16802,
            1173207570 + (char) -31763, (int) key), messageKey, new Object[0]);
        Method sectionTitleMethod = CodeWithMeReflection.method(-6507082095001423536L, key);
        Object sectionTitle;
        try {
          sectionTitle = sectionTitleMethod.invoke(null, sectionTitleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] sectionHintArgs = CodeWithMeReflection.args(decodeString(-1173207570 + -(char) -16803, 1173207570 + 17966,
            (int) key), messageKey, new Object[0]);
        Method sectionHintMethod = CodeWithMeReflection.method(-6507082095001423536L, key);
        Object sectionHint;
        try {
          sectionHint = sectionHintMethod.invoke(null, sectionHintArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The section receives the buttons panel built above with the progress label, together
        // with the title and hint. It gets the split parts of sectionKey at the first, fifth and
        // last positions.
        Object[] sectionArgs = CodeWithMeReflection.args(sectionHigh, sectionHandler, buttonsPanel, sectionTitle, sectionMiddle,
            false, sectionHint, false, null, false, (char) sectionLow);
        Method sectionMethod = CodeWithMeReflection.method(-6463373050755658474L, key);
        CardPanel section;
        try {
          section = (CardPanel) sectionMethod.invoke(this, sectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // weighty 1.0 on the last row lets the section absorb all extra height, keeping the rows
        // above it packed at the top. The top inset of 16 separates it from the content.
        panel.add(section, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
        // Return-value check. The number 1 is one of the codes that reportNull turns into
        // IllegalStateException.
        if (key > 0L && panel == null) {
          Object[] reportArgs = CodeWithMeReflection.args(1);
          Method reportMethod = CodeWithMeReflection.method(-6858664290156778907L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        // wrapException returns its argument, so this rethrows the same IllegalArgumentException,
        // which the outer catch then passes on unchanged.
        throw wrapException(e);
      }
    } catch (Throwable e) {
      // sneakyThrow returns nothing normally, so this throw exists only to satisfy the compiler's
      // flow analysis.
      throw sneakyThrow(e);
    }
  }

  /**
   * Stacks top above bottom in a GroupLayout panel and pushes both to the top with a flexible
   * trailing gap. The three key parts are joined into one long before use.
   */
  @NotNull
  private static JPanel buildTwoComponentPanel(@NotNull int keyHigh, @NotNull JComponent top, int keyMiddle, char keyLow,
      @NotNull JComponent bottom) {
    try {
      // Reverses the split done by callers. high << 32 restores bits 32 and up, middle << 48 >>>
      // 32 places its low 16 bits at bits 16 to 31, and low fills bits 0 to 15. For parts 0x1234,
      // 0x5678 and 0x9ABC the result is 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x12de8c136316L;
      // When the flag is non-zero, top is null-checked (code 2) and value moves to bottom, so the
      // following check tests bottom (code 3).
      int flag = FeatureFlags.state();
      Object value = top;
      if (flag != 0) {
        if (value == null) {
          Object[] reportArgs = CodeWithMeReflection.args(2);
          Method reportMethod = CodeWithMeReflection.method(7847315574754747987L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        value = bottom;
      }
      // A middle part from the split is 0 to 65535, so this branch is skipped only when bits 16 to
      // 31 of the key are all zero. Inside it, value becomes a newly created panel.
      if (keyMiddle > 0) {
        if (value == null) {
          Object[] reportArgs = CodeWithMeReflection.args(3);
          Method reportMethod = CodeWithMeReflection.method(7847315574754747987L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = CodeWithMeReflection.args(panelKey);
        Method createPanelMethod = CodeWithMeReflection.method(7672536052309413897L, key);
        try {
          value = createPanelMethod.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) value;
      // GroupLayout is bound to the panel it lays out, so it is created for this panel and
      // installed on it before the groups are filled.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      try {
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
        // A leading parallel group aligns both components at the left edge and sizes them across
        // the width.
        horizontal.addComponent(top).addComponent(bottom);
        // The gap has minimum 0, preferred 0 and maximum 32767 (Short.MAX_VALUE). It takes all
        // extra height, so top and bottom stay together at the top instead of spreading out.
        vertical.addComponent(top).addComponent(bottom).addGap(0, 0, 32767);
        // Return-value check reporting code 4 when the panel is null.
        if (keyHigh > 0 && panel == null) {
          Object[] reportArgs = CodeWithMeReflection.args(4);
          Method reportMethod = CodeWithMeReflection.method(7847315574754747987L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Lays a text label and a renderer-backed component side by side on one text baseline, with a
   * flexible gap after them so both stay left-aligned.
   */
  @NotNull
  private JPanel createLabelLinkRow(int keyHigh, int keyMiddle, char keyLow) {
    try {
      // Joins the three parts back into the long key the same way buildTwoComponentPanel does.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x641187419ac0L;
      long messageKey = key ^ 0x29e7bda2d703L;
      long rendererKey = key ^ 0x18da40a24df4L;
      long componentKey = key ^ 0x6344be7e094aL;
      Object[] panelArgs = CodeWithMeReflection.args(panelKey);
      Method createPanelMethod = CodeWithMeReflection.method(-7805824280342222369L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      // BASELINE alignment lines up the label's text with the text baseline of the component next
      // to it.
      GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      Object[] labelArgs = CodeWithMeReflection.args(decodeString(1063895190 + (char) -3608, 1063895190 + (char) -14312,
          (int) key), messageKey, new Object[0]);
      Method labelMethod = CodeWithMeReflection.method(-8047326316550585168L, key);
      String labelText;
      try {
        labelText = (String) labelMethod.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space keeps the label text from touching the component that follows.
      JLabel label = new JLabel(labelText + " ");
      Notifier notifier = (Notifier) CodeWithMeReflection.field(-7805200554991320327L, key).get(this);
      // Asks the notifier for a renderer, passing rendererKey and a static field value. The result
      // is cast to ItemRenderer at the factory call.
      Object[] rendererArgs = CodeWithMeReflection.args(rendererKey,
          CodeWithMeReflection.field(-7864277616942143454L, key).get(null));
      Method rendererMethod = CodeWithMeReflection.method(-7830994700312051396L, key);
      Object renderer;
      try {
        renderer = rendererMethod.invoke(notifier, rendererArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemComponentFactory component = new ItemComponentFactory(componentKey, (ItemRenderer) renderer);
      try {
        // The final gap with maximum 32767 absorbs extra width, so the label and component keep
        // their preferred sizes at the left.
        horizontal.addComponent(label).addComponent(component).addGap(0, 0, 32767);
        vertical.addComponent(label).addComponent(component);
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
        panel.setLayout(layout);
        // Return-value check reporting code 5, reached only when keyMiddle is positive and the
        // panel is null.
        if (keyMiddle > 0 && panel == null) {
          Object[] reportArgs = CodeWithMeReflection.args(5);
          Method reportMethod = CodeWithMeReflection.method(-7696311742645182587L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a GroupLayout panel holding the option check box and, when the notifier supplies a
   * renderer, a second check box. It also keeps button enabled in step with the notifier. The
   * button is not added to this panel.
   */
  @NotNull
  private JComponent createButtonRow(@NotNull Notifier notifier, @NotNull JButton button, long key) {
    try {
      long panelKey = key ^ 0x3b8ff362b36eL;
      long enabledKey = key ^ 0x40db933f5982L;
      long checkBoxKey = key ^ 0x386c728f67e5L;
      long rendererKey = key ^ 0x47443481645aL;
      long rendererCheckBoxKey = key ^ 0x5b207454b5bbL;
      try {
        // Argument check reporting code 6 for a null notifier. Its IllegalArgumentException passes
        // through wrapException unchanged.
        if (notifier == null) {
          Object[] reportArgs = CodeWithMeReflection.args(6);
          Method reportMethod = CodeWithMeReflection.method(-4855044632371497429L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
      Object value = button;
      // The button null check (code 7) and the panel creation happen only for a non-negative key.
      if (key >= 0L) {
        if (value == null) {
          Object[] reportArgs = CodeWithMeReflection.args(7);
          Method reportMethod = CodeWithMeReflection.method(-4855044632371497429L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = CodeWithMeReflection.args(panelKey);
        Method createPanelMethod = CodeWithMeReflection.method(-5043332624052518799L, key);
        try {
          value = createPanelMethod.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) value;
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      // The groups are installed empty and filled afterwards by addOptionCheckBox and the renderer
      // call. A GroupLayout reads its groups at layout time, so adding to them later still takes
      // effect.
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      panel.setLayout(layout);
      // Registers a Consumer<Boolean> on the notifier that forwards each value to
      // button.setEnabled, so the button follows the notifier's state.
      Object[] enabledArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-4939644006212024654L, key).get(null),
          (Consumer<Boolean>) enabled -> button.setEnabled(enabled), enabledKey);
      Method enabledMethod = CodeWithMeReflection.method(-4972120806066182036L, key);
      try {
        enabledMethod.invoke(notifier, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Its argument list (long, Notifier, layout, horizontal, vertical) matches
      // addOptionCheckBox. It adds the first check box rows to the shared groups.
      Object[] checkBoxArgs = CodeWithMeReflection.args(checkBoxKey, notifier, layout, horizontal, vertical);
      Method checkBoxMethod = CodeWithMeReflection.method(-4854949096754855903L, key);
      try {
        checkBoxMethod.invoke(this, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rendererArgs = CodeWithMeReflection.args(rendererKey,
          CodeWithMeReflection.field(-4939566165875531339L, key).get(null));
      Method rendererMethod = CodeWithMeReflection.method(-4972844453702391662L, key);
      Object rendererValue;
      try {
        rendererValue = rendererMethod.invoke(notifier, rendererArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemRenderer renderer = (ItemRenderer) rendererValue;
      try {
        // A second check box row is added only when the key is positive and the notifier returned
        // a renderer. With a null renderer, the panel holds just the option check box and its
        // hint.
        if (key > 0L && renderer != null) {
          // Its argument list matches addRendererCheckBox, which appends to the same layout groups
          // after the option rows.
          Object[] rendererCheckBoxArgs = CodeWithMeReflection.args(notifier, rendererCheckBoxKey, layout, horizontal, vertical,
              renderer);
          Method rendererCheckBoxMethod = CodeWithMeReflection.method(-4855003320802720825L, key);
          try {
            rendererCheckBoxMethod.invoke(null, rendererCheckBoxArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
      try {
        // Return-value check reporting code 8 before the panel is returned.
        if (key >= 0L && panel == null) {
          Object[] reportArgs = CodeWithMeReflection.args(8);
          Method reportMethod = CodeWithMeReflection.method(-4855044632371497429L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Adds to the caller's groups a check box kept in step with the notifier both ways, a renderer
   * component beside it, and an HTML hint below it aligned with the check box text. It returns
   * nothing, so the caller must pass groups already installed on the same layout.
   */
  private void addOptionCheckBox(@NotNull long key, @NotNull Notifier notifier, @NotNull GroupLayout layout,
      @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical) {
    try {
      long messageKey = key ^ 0x4e15bb0e9948L;
      long checkBoxKey = key ^ 0x534110237b73L;
      long selectionKey = key ^ 0x78b7e1b03e67L;
      long registerKey = key ^ 0x7a997bfc1099L;
      long hintKey = key ^ 0x1fb0502ac956L;
      long rendererKey = key ^ 0x7f28460e03bfL;
      long componentKey = key ^ 0x4b6b8d24701L;
      long offsetKey = key ^ 0x58ed57ca324fL;
      int offsetHigh = (int) (offsetKey >>> 32);
      int offsetMiddle = (int) (offsetKey << 32 >>> 48);
      int offsetLow = (int) (offsetKey << 48 >>> 48);
      // Argument checks report codes 9 to 12 for notifier, layout, horizontal and vertical. The
      // last three are checked only for a non-negative or positive key.
      if (notifier == null) {
        Object[] reportArgs = CodeWithMeReflection.args(9);
        Method reportMethod = CodeWithMeReflection.method(-2631699990944476722L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && layout == null) {
        Object[] reportArgs = CodeWithMeReflection.args(10);
        Method reportMethod = CodeWithMeReflection.method(-2631699990944476722L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && horizontal == null) {
        Object[] reportArgs = CodeWithMeReflection.args(11);
        Method reportMethod = CodeWithMeReflection.method(-2631699990944476722L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = vertical;
      // For a positive key, value is replaced by the looked-up check box text. Otherwise the
      // vertical group itself stays in value and the String cast below applies to it.
      if (key > 0L) {
        if (value == null) {
          Object[] reportArgs = CodeWithMeReflection.args(12);
          Method reportMethod = CodeWithMeReflection.method(-2631699990944476722L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] textArgs = CodeWithMeReflection.args(decodeString(969393720 - (char) -13820,
            -969393720 - -(char) -1950, (int) key), messageKey, new Object[0]);
        Method textMethod = CodeWithMeReflection.method(-2442850232556991749L, key);
        try {
          value = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String checkBoxText = (String) value;
      // String concatenation turns a null text into the literal "null" instead of failing.
      Object[] checkBoxArgs = CodeWithMeReflection.args(checkBoxKey, checkBoxText + "");
      Method checkBoxMethod = CodeWithMeReflection.method(-2460307418733128960L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This id is computed before the lambdas and used later with hintSeed and hintMask to decode
      // the hint text.
      int hintId = 969393720 - (char) -13823;
      // Notifier-to-check-box direction: the notifier pushes Boolean values into setSelected
      // through this consumer.
      Object[] selectionArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-2551320392139071145L, key).get(null),
          (Consumer<Boolean>) selected -> checkBox.setSelected(selected), selectionKey);
      Method selectionMethod = CodeWithMeReflection.method(-2514624787920728183L, key);
      try {
        selectionMethod.invoke(notifier, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int hintSeed = -969262650 + -(char) -7853;
      int hintMask = (int) key;
      // Check-box-to-notifier direction. JCheckBox.setSelected does not fire ActionListeners, so
      // values pushed in by the consumer above do not echo back to the notifier.
      checkBox.addActionListener(event -> {
        try {
          // Fixed key for the deferred call, independent of the outer key. The current selection
          // is sent boxed as a Boolean.
          long eventKey = 859800817932L;
          Object[] updateArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5973659042802741030L,
              eventKey).get(null), eventKey ^ 0x528a3db059b1L, Boolean.valueOf(checkBox.isSelected()));
          Method updateMethod = CodeWithMeReflection.method(6009115269996996574L, eventKey);
          try {
            updateMethod.invoke(notifier, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      // Hands the check box to an instance method of this panel, with registerKey, before its hint
      // is built.
      Object[] registerArgs = CodeWithMeReflection.args(checkBox, registerKey);
      Method registerMethod = CodeWithMeReflection.method(-2485180210910800888L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hintTextArgs = CodeWithMeReflection.args(decodeString(hintId, hintSeed, hintMask), messageKey, new Object[0]);
      Method hintTextMethod = CodeWithMeReflection.method(-2442850232556991749L, key);
      Object hintText;
      try {
        hintText = hintTextMethod.invoke(null, hintTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The hint pane is created from the hint text, its key and the medium JBFont, so it renders
      // smaller than the check box label.
      Object[] hintPaneArgs = CodeWithMeReflection.args(hintText, hintKey, JBFont.medium());
      Method hintPaneMethod = CodeWithMeReflection.method(-2577012494465602012L, key);
      JEditorPane hintPane;
      try {
        hintPane = (JEditorPane) hintPaneMethod.invoke(null, hintPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // BrowserHyperlinkListener opens activated links in the browser, so links in the hint text
      // are clickable.
      hintPane.addHyperlinkListener(new BrowserHyperlinkListener());
      Object[] rendererArgs = CodeWithMeReflection.args(rendererKey,
          CodeWithMeReflection.field(-2551367680984121508L, key).get(null));
      Method rendererMethod = CodeWithMeReflection.method(-2514749954363011209L, key);
      Object renderer;
      try {
        renderer = rendererMethod.invoke(notifier, rendererArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemComponentFactory component = new ItemComponentFactory(componentKey, (ItemRenderer) renderer);
      // ParallelGroup.addGroup returns the same group, so row is horizontal itself, and the hint
      // row below is added to the caller's horizontal group.
      GroupLayout.ParallelGroup row = horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox)
          .addComponent(component));
      GroupLayout.SequentialGroup hintRow = layout.createSequentialGroup();
      // Its argument list (JCheckBox, int, int, char) matches checkBoxTextOffset, which supplies
      // the unscaled x offset of the check box text.
      Object[] offsetArgs = CodeWithMeReflection.args(checkBox, offsetHigh, offsetMiddle, (char) offsetLow);
      Method offsetMethod = CodeWithMeReflection.method(-2631787801582920364L, key);
      int offset;
      try {
        offset = (Integer) offsetMethod.invoke(null, offsetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The hint is aligned with the check box text, not with the box itself
      row.addGroup(hintRow.addGap(JBUI.scale(offset) - hintPane.getInsets().left).addComponent(hintPane));
      // Vertically: a scaled 14-pixel gap, then the check box and component on one baseline, a
      // 1-pixel gap, then the hint. Each call therefore adds one block below whatever the caller's
      // vertical group already holds.
      vertical.addGap(JBUI.scale(14))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
              .addComponent(component)).addGap(JBUI.scale(1)).addComponent(hintPane);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns the unscaled x position where the check box text starts. With the flag set, a Darcula
   * UI reports its text rectangle and any other UI gives 28. With the flag clear, the result is 1
   * for a Darcula UI and 0 otherwise.
   */
  private static int checkBoxTextOffset(@NotNull JCheckBox checkBox, int keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int flag = FeatureFlags.state();
      // Argument check reporting code 13, performed only when the flag is non-zero.
      if (flag != 0 && checkBox == null) {
        Object[] reportArgs = CodeWithMeReflection.args(13);
        Method reportMethod = CodeWithMeReflection.method(-1642395354880990335L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ButtonUI ui = checkBox.getUI();
      try {
        // Caches whether the UI is DarculaCheckBoxUI, so the cast at the end is reached only for
        // that UI.
        int darcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
        if (flag == 0) {
          return darcula;
        }
        if (darcula == 0) {
          return 28;
        }
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
      // getTextRect reports where that UI paints the text, so the hint gap follows the real
      // painted position rather than a fixed value.
      return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Appends one more check box row to the caller's groups, built like the option check box but
   * without a hint. The check box is kept in step with the notifier both ways, and the caller's
   * renderer is shown beside it.
   */
  private static void addRendererCheckBox(@NotNull Notifier notifier, @NotNull long key, @NotNull GroupLayout layout,
      @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical,
      @NotNull ItemRenderer renderer) {
    try {
      long messageKey = key ^ 0x2d59bdd54b16L;
      long checkBoxKey = key ^ 0x300d16f8a92dL;
      long selectionKey = key ^ 0x1bfbe76bec39L;
      long componentKey = key ^ 0x67fabe09955fL;
      // Argument checks report codes 14 to 18. The layout, group and renderer checks apply only
      // for a non-negative key.
      if (notifier == null) {
        Object[] reportArgs = CodeWithMeReflection.args(14);
        Method reportMethod = CodeWithMeReflection.method(658705876470776720L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && layout == null) {
        Object[] reportArgs = CodeWithMeReflection.args(15);
        Method reportMethod = CodeWithMeReflection.method(658705876470776720L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && horizontal == null) {
        Object[] reportArgs = CodeWithMeReflection.args(16);
        Method reportMethod = CodeWithMeReflection.method(658705876470776720L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && vertical == null) {
        Object[] reportArgs = CodeWithMeReflection.args(17);
        Method reportMethod = CodeWithMeReflection.method(658705876470776720L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = renderer;
      // For a non-negative key, value becomes the looked-up check box text. The renderer was only
      // null-checked through value.
      if (key >= 0L) {
        if (value == null) {
          Object[] reportArgs = CodeWithMeReflection.args(18);
          Method reportMethod = CodeWithMeReflection.method(658705876470776720L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] textArgs = CodeWithMeReflection.args(decodeString(1058914530 - (char) -28038,
            -1058914530 - -(char) -28145, (int) key), messageKey, new Object[0]);
        Method textMethod = CodeWithMeReflection.method(884715314064791717L, key);
        try {
          value = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String checkBoxText = (String) value;
      // As in addOptionCheckBox, the appended empty string turns a null text into "null".
      Object[] checkBoxArgs = CodeWithMeReflection.args(checkBoxKey, checkBoxText + "");
      Method checkBoxMethod = CodeWithMeReflection.method(1118397097645474142L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Pushes notifier values into the check box. As before, setSelected does not trigger the
      // action listener added next.
      Object[] selectionArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(1065112891899271029L, key).get(null),
          (Consumer<Boolean>) selected -> checkBox.setSelected(selected), selectionKey);
      Method selectionMethod = CodeWithMeReflection.method(1100040871133060567L, key);
      try {
        selectionMethod.invoke(notifier, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Sends each user toggle back to the notifier with a fixed key and the new selection as a
      // Boolean.
      checkBox.addActionListener(event -> {
        try {
          long eventKey = 1569701296103L;
          Object[] updateArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-861251029684343375L,
              eventKey).get(null), eventKey ^ 0x532f74d3ff5aL, Boolean.valueOf(checkBox.isSelected()));
          Method updateMethod = CodeWithMeReflection.method(-752194435937713867L, eventKey);
          try {
            updateMethod.invoke(notifier, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      ItemComponentFactory component = new ItemComponentFactory(componentKey, renderer);
      // The horizontal row places the check box then the component. Vertically only a scaled
      // 3-pixel gap separates this row from the block above.
      horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(component));
      vertical.addGap(JBUI.scale(3))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
              .addComponent(component));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Builds the message for a null @NotNull argument or return value and throws it
  private static void reportNull(int argument) {
    // Fixed key, because reportNull is static and called without a caller key. It is passed as
    // (int) key to every decodeString call here.
    long key = 60629173070614L;
    // The layout of params below depends on this mode. The rest of these notes describe mode 0.
    int mode = FeatureFlags.mode();
    String format;
    // Codes 1, 4, 5 and 8 are the checks placed just before a return and get one format. All other
    // codes come from argument checks and get the other.
    switch (argument) {
      case 1:
      case 4:
      case 5:
      case 8:
        format = decodeString(1414769580 - (char) -7343, 1414769580 - (char) -11119, (int) key);
        break;
      default:
        format = decodeString(1414769580 - (char) -7342, -1414638510 + -(char) -4858, (int) key);
        break;
    }
    int size;
    // In mode 0, the return-value codes get two format parameters and the argument codes get
    // three.
    if (mode != 0) {
      size = argument;
    } else {
      switch (argument) {
        case 1:
        case 4:
        case 5:
        case 8:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] params = new Object[size];
    // params[0] is chosen by code. Codes with no case of their own, such as 0, 6, 9 and 14, fall
    // to the default entry.
    if (mode == 0) {
      switch (argument) {
        case 1:
        case 4:
        case 5:
        case 8:
          params[0] = decodeString(1414769580 - (char) -7341, 1414769580 - (char) -6219, (int) key);
          break;
        case 2:
          params[0] = decodeString(1414769580 - (char) -7322, 1414769580 - (char) -19945, (int) key);
          break;
        case 3:
          params[0] = decodeString(1414769580 - (char) -7323, -1414638510 + -(char) -6388, (int) key);
          break;
        case 7:
          params[0] = decodeString(1414769580 - (char) -7320, 1414769580 - (char) -6697, (int) key);
          break;
        case 10:
        case 15:
          params[0] = decodeString(1414769580 - (char) -7321, -1414638510 + -(char) -5438, (int) key);
          break;
        case 11:
        case 16:
          params[0] = decodeString(1414769580 - (char) -7318, -1414769580 - -(char) -15255, (int) key);
          break;
        case 12:
        case 17:
          params[0] = decodeString(1414769580 - (char) -7319, 1414638510 + (char) -8344, (int) key);
          break;
        case 13:
          params[0] = decodeString(1414769580 - (char) -7316, 1414769580 - (char) -8735, (int) key);
          break;
        case 18:
          params[0] = decodeString(1414769580 - (char) -7317, 1414769580 - (char) -4096, (int) key);
          break;
        default:
          params[0] = decodeString(1414769580 - (char) -7340, -1414769580 - -(char) -16910, (int) key);
          break;
      }
    }
    // Cases fall through. In mode 0, each case breaks right after its own assignment, so exactly
    // one params[1] value is stored. Code 0 and the other argument codes take the default entry.
    switch (argument) {
      default:
        params[1] = decodeString(1414769580 - (char) -7330, 1414769580 - (char) -12203, (int) key);
        if (mode == 0) {
          break;
        }
      case 1:
        params[1] = decodeString(1414769580 - (char) -7331, 1414638510 + (char) -765, (int) key);
        if (mode == 0) {
          break;
        }
      case 4:
        params[1] = decodeString(1414769580 - (char) -7328, -1414769580 - -(char) -8356, (int) key);
        if (mode == 0) {
          break;
        }
      case 5:
        params[1] = decodeString(1414769580 - (char) -7329, 1414638510 + (char) -2395, (int) key);
        if (mode == 0) {
          break;
        }
      case 8:
        params[1] = decodeString(1414769580 - (char) -7326, -1414769580 - -(char) -7854, (int) key);
    }
    // In mode 0, the return-value codes break without setting params[2], which matches their
    // two-slot array. Each argument code group sets its own third entry.
    switch (argument) {
      default:
        params[2] = decodeString(1414769580 - (char) -7327, -1414769580 - -(char) -6132, (int) key);
        if (mode == 0) {
          break;
        }
      case 1:
      case 4:
      case 5:
      case 8:
        if (mode == 0) {
          break;
        }
      case 2:
      case 3:
        params[2] = decodeString(1414769580 - (char) -7324, -1414769580 - -(char) -21444, (int) key);
        if (mode == 0) {
          break;
        }
      case 6:
      case 7:
        params[2] = decodeString(1414769580 - (char) -7325, 1414638510 + (char) -6018, (int) key);
        if (mode == 0) {
          break;
        }
      case 9:
      case 10:
      case 11:
      case 12:
        params[2] = decodeString(1414769580 - (char) -7370, -1414769580 - -(char) -11447, (int) key);
        if (mode == 0) {
          break;
        }
      case 13:
        params[2] = decodeString(1414769580 - (char) -7371, -1414638510 + -(char) -10275, (int) key);
        if (mode == 0) {
          break;
        }
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
        params[2] = decodeString(1414769580 - (char) -7368, -1414769580 - -(char) -82, (int) key);
    }
    // String.format fills the chosen format with the parameter array as varargs.
    String message = String.format(format, params);
    RuntimeException exception;
    // Return-value codes throw IllegalStateException and argument codes throw
    // IllegalArgumentException, matching the split in the format choice above.
    switch (argument) {
      case 1:
      case 4:
      case 5:
      case 8:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  /**
   * Returns its argument unchanged, so `throw wrapException(e)` rethrows the same exception
   * object.
   */
  private static IllegalArgumentException wrapException(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decodes and caches an entry of encodedStrings; the first character picks the starting offset
  private static String decodeString(int id, int seed, int mask) {
    // The caller's id is XORed with the mask and a constant, then reduced to 16 bits to give the
    // slot. For example, if id ^ mask were 0x2345 the slot would be 5. Ids are paired with the
    // (int) key their callers pass, and any slot of 35 or more throws
    // ArrayIndexOutOfBoundsException.
    int index = (id ^ mask ^ 0x2340) & 0xffff;
    // Decoding happens once per slot. Later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the still-encoded first character selects a starting offset from this
      // 256-entry table. Byte 255 is served by the default branch.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 93;
          break;
        case 1:
          offset = 118;
          break;
        case 2:
          offset = 246;
          break;
        case 3:
          offset = 23;
          break;
        case 4:
          offset = 121;
          break;
        case 5:
          offset = 76;
          break;
        case 6:
          offset = 113;
          break;
        case 7:
          offset = 132;
          break;
        case 8:
          offset = 39;
          break;
        case 9:
          offset = 63;
          break;
        case 10:
          offset = 234;
          break;
        case 11:
          offset = 52;
          break;
        case 12:
          offset = 28;
          break;
        case 13:
          offset = 146;
          break;
        case 14:
          offset = 213;
          break;
        case 15:
          offset = 95;
          break;
        case 16:
          offset = 41;
          break;
        case 17:
          offset = 14;
          break;
        case 18:
          offset = 91;
          break;
        case 19:
          offset = 218;
          break;
        case 20:
          offset = 165;
          break;
        case 21:
          offset = 66;
          break;
        case 22:
          offset = 238;
          break;
        case 23:
          offset = 97;
          break;
        case 24:
          offset = 26;
          break;
        case 25:
          offset = 33;
          break;
        case 26:
          offset = 223;
          break;
        case 27:
          offset = 226;
          break;
        case 28:
          offset = 247;
          break;
        case 29:
          offset = 71;
          break;
        case 30:
          offset = 80;
          break;
        case 31:
          offset = 170;
          break;
        case 32:
          offset = 173;
          break;
        case 33:
          offset = 202;
          break;
        case 34:
          offset = 107;
          break;
        case 35:
          offset = 25;
          break;
        case 36:
          offset = 124;
          break;
        case 37:
          offset = 29;
          break;
        case 38:
          offset = 128;
          break;
        case 39:
          offset = 58;
          break;
        case 40:
          offset = 84;
          break;
        case 41:
          offset = 88;
          break;
        case 42:
          offset = 142;
          break;
        case 43:
          offset = 148;
          break;
        case 44:
          offset = 40;
          break;
        case 45:
          offset = 98;
          break;
        case 46:
          offset = 47;
          break;
        case 47:
          offset = 61;
          break;
        case 48:
          offset = 54;
          break;
        case 49:
          offset = 70;
          break;
        case 50:
          offset = 81;
          break;
        case 51:
          offset = 7;
          break;
        case 52:
          offset = 144;
          break;
        case 53:
          offset = 73;
          break;
        case 54:
          offset = 137;
          break;
        case 55:
          offset = 150;
          break;
        case 56:
          offset = 224;
          break;
        case 57:
          offset = 126;
          break;
        case 58:
          offset = 225;
          break;
        case 59:
          offset = 211;
          break;
        case 60:
          offset = 114;
          break;
        case 61:
          offset = 13;
          break;
        case 62:
          offset = 46;
          break;
        case 63:
          offset = 56;
          break;
        case 64:
          offset = 207;
          break;
        case 65:
          offset = 72;
          break;
        case 66:
          offset = 219;
          break;
        case 67:
          offset = 242;
          break;
        case 68:
          offset = 186;
          break;
        case 69:
          offset = 201;
          break;
        case 70:
          offset = 185;
          break;
        case 71:
          offset = 140;
          break;
        case 72:
          offset = 3;
          break;
        case 73:
          offset = 199;
          break;
        case 74:
          offset = 152;
          break;
        case 75:
          offset = 127;
          break;
        case 76:
          offset = 112;
          break;
        case 77:
          offset = 249;
          break;
        case 78:
          offset = 38;
          break;
        case 79:
          offset = 37;
          break;
        case 80:
          offset = 179;
          break;
        case 81:
          offset = 30;
          break;
        case 82:
          offset = 67;
          break;
        case 83:
          offset = 157;
          break;
        case 84:
          offset = 248;
          break;
        case 85:
          offset = 24;
          break;
        case 86:
          offset = 22;
          break;
        case 87:
          offset = 101;
          break;
        case 88:
          offset = 136;
          break;
        case 89:
          offset = 34;
          break;
        case 90:
          offset = 181;
          break;
        case 91:
          offset = 104;
          break;
        case 92:
          offset = 68;
          break;
        case 93:
          offset = 0;
          break;
        case 94:
          offset = 62;
          break;
        case 95:
          offset = 237;
          break;
        case 96:
          offset = 135;
          break;
        case 97:
          offset = 17;
          break;
        case 98:
          offset = 203;
          break;
        case 99:
          offset = 161;
          break;
        case 100:
          offset = 255;
          break;
        case 101:
          offset = 10;
          break;
        case 102:
          offset = 254;
          break;
        case 103:
          offset = 141;
          break;
        case 104:
          offset = 160;
          break;
        case 105:
          offset = 193;
          break;
        case 106:
          offset = 21;
          break;
        case 107:
          offset = 57;
          break;
        case 108:
          offset = 2;
          break;
        case 109:
          offset = 43;
          break;
        case 110:
          offset = 169;
          break;
        case 111:
          offset = 183;
          break;
        case 112:
          offset = 241;
          break;
        case 113:
          offset = 109;
          break;
        case 114:
          offset = 239;
          break;
        case 115:
          offset = 229;
          break;
        case 116:
          offset = 222;
          break;
        case 117:
          offset = 163;
          break;
        case 118:
          offset = 240;
          break;
        case 119:
          offset = 175;
          break;
        case 120:
          offset = 51;
          break;
        case 121:
          offset = 27;
          break;
        case 122:
          offset = 232;
          break;
        case 123:
          offset = 50;
          break;
        case 124:
          offset = 108;
          break;
        case 125:
          offset = 195;
          break;
        case 126:
          offset = 102;
          break;
        case 127:
          offset = 99;
          break;
        case 128:
          offset = 164;
          break;
        case 129:
          offset = 227;
          break;
        case 130:
          offset = 116;
          break;
        case 131:
          offset = 134;
          break;
        case 132:
          offset = 210;
          break;
        case 133:
          offset = 167;
          break;
        case 134:
          offset = 16;
          break;
        case 135:
          offset = 1;
          break;
        case 136:
          offset = 145;
          break;
        case 137:
          offset = 92;
          break;
        case 138:
          offset = 4;
          break;
        case 139:
          offset = 115;
          break;
        case 140:
          offset = 245;
          break;
        case 141:
          offset = 244;
          break;
        case 142:
          offset = 196;
          break;
        case 143:
          offset = 253;
          break;
        case 144:
          offset = 48;
          break;
        case 145:
          offset = 90;
          break;
        case 146:
          offset = 32;
          break;
        case 147:
          offset = 55;
          break;
        case 148:
          offset = 120;
          break;
        case 149:
          offset = 231;
          break;
        case 150:
          offset = 111;
          break;
        case 151:
          offset = 31;
          break;
        case 152:
          offset = 162;
          break;
        case 153:
          offset = 250;
          break;
        case 154:
          offset = 216;
          break;
        case 155:
          offset = 65;
          break;
        case 156:
          offset = 15;
          break;
        case 157:
          offset = 149;
          break;
        case 158:
          offset = 221;
          break;
        case 159:
          offset = 188;
          break;
        case 160:
          offset = 117;
          break;
        case 161:
          offset = 154;
          break;
        case 162:
          offset = 151;
          break;
        case 163:
          offset = 190;
          break;
        case 164:
          offset = 204;
          break;
        case 165:
          offset = 53;
          break;
        case 166:
          offset = 94;
          break;
        case 167:
          offset = 103;
          break;
        case 168:
          offset = 236;
          break;
        case 169:
          offset = 42;
          break;
        case 170:
          offset = 176;
          break;
        case 171:
          offset = 100;
          break;
        case 172:
          offset = 74;
          break;
        case 173:
          offset = 36;
          break;
        case 174:
          offset = 133;
          break;
        case 175:
          offset = 192;
          break;
        case 176:
          offset = 138;
          break;
        case 177:
          offset = 156;
          break;
        case 178:
          offset = 197;
          break;
        case 179:
          offset = 206;
          break;
        case 180:
          offset = 106;
          break;
        case 181:
          offset = 209;
          break;
        case 182:
          offset = 212;
          break;
        case 183:
          offset = 82;
          break;
        case 184:
          offset = 18;
          break;
        case 185:
          offset = 191;
          break;
        case 186:
          offset = 251;
          break;
        case 187:
          offset = 182;
          break;
        case 188:
          offset = 79;
          break;
        case 189:
          offset = 85;
          break;
        case 190:
          offset = 78;
          break;
        case 191:
          offset = 217;
          break;
        case 192:
          offset = 125;
          break;
        case 193:
          offset = 20;
          break;
        case 194:
          offset = 215;
          break;
        case 195:
          offset = 8;
          break;
        case 196:
          offset = 233;
          break;
        case 197:
          offset = 96;
          break;
        case 198:
          offset = 5;
          break;
        case 199:
          offset = 87;
          break;
        case 200:
          offset = 220;
          break;
        case 201:
          offset = 143;
          break;
        case 202:
          offset = 158;
          break;
        case 203:
          offset = 131;
          break;
        case 204:
          offset = 198;
          break;
        case 205:
          offset = 153;
          break;
        case 206:
          offset = 6;
          break;
        case 207:
          offset = 35;
          break;
        case 208:
          offset = 252;
          break;
        case 209:
          offset = 174;
          break;
        case 210:
          offset = 83;
          break;
        case 211:
          offset = 77;
          break;
        case 212:
          offset = 75;
          break;
        case 213:
          offset = 45;
          break;
        case 214:
          offset = 69;
          break;
        case 215:
          offset = 166;
          break;
        case 216:
          offset = 214;
          break;
        case 217:
          offset = 228;
          break;
        case 218:
          offset = 86;
          break;
        case 219:
          offset = 243;
          break;
        case 220:
          offset = 205;
          break;
        case 221:
          offset = 235;
          break;
        case 222:
          offset = 187;
          break;
        case 223:
          offset = 59;
          break;
        case 224:
          offset = 155;
          break;
        case 225:
          offset = 184;
          break;
        case 226:
          offset = 11;
          break;
        case 227:
          offset = 49;
          break;
        case 228:
          offset = 89;
          break;
        case 229:
          offset = 172;
          break;
        case 230:
          offset = 230;
          break;
        case 231:
          offset = 110;
          break;
        case 232:
          offset = 171;
          break;
        case 233:
          offset = 12;
          break;
        case 234:
          offset = 189;
          break;
        case 235:
          offset = 200;
          break;
        case 236:
          offset = 147;
          break;
        case 237:
          offset = 19;
          break;
        case 238:
          offset = 123;
          break;
        case 239:
          offset = 159;
          break;
        case 240:
          offset = 178;
          break;
        case 241:
          offset = 129;
          break;
        case 242:
          offset = 9;
          break;
        case 243:
          offset = 122;
          break;
        case 244:
          offset = 130;
          break;
        case 245:
          offset = 177;
          break;
        case 246:
          offset = 44;
          break;
        case 247:
          offset = 119;
          break;
        case 248:
          offset = 180;
          break;
        case 249:
          offset = 168;
          break;
        case 250:
          offset = 194;
          break;
        case 251:
          offset = 139;
          break;
        case 252:
          offset = 60;
          break;
        case 253:
          offset = 64;
          break;
        case 254:
          offset = 208;
          break;
        default:
          offset = 105;
          break;
      }
      // The low byte of seed ^ mask minus the offset gives the even-position key, and the next
      // byte minus the offset gives the odd-position key, both wrapped into 0 to 255. For example,
      // low byte 16 with offset 93 gives 16 - 93 + 256 = 179.
      int mixed = seed ^ mask;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          // After each XOR the key is rotated right by 3 within 8 bits and mixed with the decoded
          // character. Key 179 (0xB3) rotates to 0x76 before that mix. Each output character
          // therefore depends on every earlier character at the same parity.
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Stores the interned result, so callers receive the same String instance for a slot every
      // time.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the compiler accepts throwing any Throwable without a
    // throws clause. The RuntimeException return type lets callers write `throw sneakyThrow(e)` to
    // end a branch, although the method never returns normally.
    throw (T) thrown;
  }
}
