/*
 * Builds a Swing panel that shows option check boxes from a list supplied by an observer, then an
 * arrow button and a link row above a details pane that starts hidden. Nearly every call to a
 * collaborator goes through ReflectionHelper, which resolves a Method or Field from a numeric id
 * together with the running key. Each invoke unwraps InvocationTargetException so the callee's own
 * exception propagates, and rethrowUnchecked lets checked exceptions escape undeclared. The
 * constructor registers refresh with the observer, and each refresh clears the panel and runs
 * buildContent again with the new list and flag. Check box clicks report back through
 * onCheckBoxChanged, arrow clicks flip the shared expanded flag in toggleExpanded, and display
 * strings come from decryptString, which decodes entries of the table built in the static
 * initializer and caches them.
 */
package com.intellij.ide.ui.panels;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.TipsToggleButton;
import com.intellij.ide.aiconsent.Observer;
import com.intellij.ide.aiconsent.OptionItem;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The whole content is removed and rebuilt on every refresh, so arrowLabel and detailsPane always
 * refer to the components of the latest build.
 */
class ExpandableOptionsPanel extends JBPanel<ExpandableOptionsPanel> {

  /**
   * Written by buildContent, which resets it to false whenever it creates a new details pane, and
   * by toggleExpanded, which flips it. Only get and set are used on it.
   */
  @NotNull
  private final AtomicBoolean expanded = new AtomicBoolean(false);

  /**
   * Stays null until buildContent reaches the button step. toggleExpanded checks for null before
   * changing the icon on its positive-key path.
   */
  @Nullable
  private TipsToggleButton arrowLabel;

  /**
   * Created hidden and added on its own row under the link row. toggleExpanded checks for null
   * before changing its visibility.
   */
  @Nullable
  private JEditorPane detailsPane;

  /**
   * The owning panel. It is revalidated and repainted after each rebuild and toggle, and it is the
   * target of the reflective header and register calls.
   */
  final SettingsPanel settingsPanel;

  ExpandableOptionsPanel(@NotNull SettingsPanel settingsPanel,
                         @NotNull Observer observer,
                         long key) {
    // GridBagLayout is required because buildContent adds every row with GridBag constraints.
    super(new GridBagLayout());
    // values derived from the key are passed on to the reflectively resolved members
    long setupKey = key ^ 0x9cce57aebadL;
    // Keeps the top 16 bits. For example, setupKey 0x0001_00000002_0003 gives high 1, mid 2 and
    // low 3.
    int setupKeyHigh = (int) (setupKey >>> 48);
    // Shifting left by 16 and then unsigned right by 32 keeps bits 16 to 47 as one int.
    int setupKeyMid = (int) (setupKey << 16 >>> 32);
    // Shifting left by 48 and then unsigned right by 48 keeps only the low 16 bits.
    int setupKeyLow = (int) (setupKey << 48 >>> 48);
    long listenerKey = key ^ 0x3a8f44c09ed6L;
    // Assigned before any reflective call receives this, so those calls see the field already set.
    this.settingsPanel = settingsPanel;
    try {
      // The char cast keeps exactly the 16 bits taken from the top of setupKey.
      Object[] setupArgs = ReflectionHelper.args(this, (char) setupKeyHigh, setupKeyMid, setupKeyLow);
      Method setupMethod = ReflectionHelper.method(-2627211377540667193L, key);
      try {
        // The null target means the resolved method is static.
        setupMethod.invoke(null, setupArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception sends the callee's own exception to the outer catch
        // instead of the reflective wrapper.
        throw e.getTargetException();
      }
      // The last argument is a Consumer that rebuilds the panel from each Pair it receives. This
      // is how later refreshes reach buildContent.
      Object[] listenerArgs = ReflectionHelper.args(listenerKey,
                                                    ReflectionHelper.field(-2705185559928238648L, key).get(null),
                                                    ReflectionHelper.field(-2705059231124293923L, key).get(null),
                                                    (Consumer<Pair>) pair -> refresh(observer, pair));
      Method listenerMethod = ReflectionHelper.method(-2625600642242779489L, key);
      try {
        listenerMethod.invoke(observer, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      // Placed after throw, the call lets the constructor end without the compiler asking for a
      // declared exception.
      throw rethrowUnchecked(throwable);
    }
  }

  /**
   * Fills the panel from groups, a list of OptionItem. The section flag decides whether a header
   * is added before the items. The sign of key and the alternate-layout flag choose between
   * several paths through the code.
   */
  private void buildContent(@NotNull Observer observer,
                            List groups,
                            long key,
                            boolean section) {
    try {
      long headerKey = key ^ 0x242a40cca449L;
      long registerKey = key ^ 0x14d41cbcccb2L;
      long checkBoxKey = key ^ 0x280712b63f40L;
      long stateKey = key ^ 0x793beaf2d515L;
      long messageKey = key ^ 0x762fb48ad385L;
      long paneKey = key ^ 0x74f1bb6008e7L;
      // Split the same way as in the constructor: the top 16 bits, bits 16 to 47, and the low 16
      // bits. The link pane and the details pane both reuse these parts.
      int paneKeyHigh = (int) (paneKey >>> 48);
      int paneKeyMid = (int) (paneKey << 16 >>> 32);
      int paneKeyLow = (int) (paneKey << 48 >>> 48);
      long buttonKey = key ^ 0x3aa786f0b0e7L;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMid = (int) (buttonKey << 16 >>> 32);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      boolean alternateLayout = FeatureFlags.isAlternateLayout();
      // With these defaults, each nextLine starts a new row that is anchored top-left and fills
      // the full width.
      GridBag bag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);

      // noGroups starts as section. With a non-negative key and the normal layout it is replaced
      // by groups.isEmpty() once the optional header has been added.
      boolean noGroups = section;
      if (key >= 0L && !alternateLayout) {
        if (section) {
          // The header panel comes from settingsPanel through a reflective call and is given a
          // 20-pixel bottom inset.
          Object[] headerArgs = ReflectionHelper.args(headerKey);
          Method headerMethod = ReflectionHelper.method(-9117774427411753452L, key);
          JPanel header;
          try {
            header = (JPanel) headerMethod.invoke(settingsPanel, headerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          add(header, bag.nextLine()
                         .insetBottom(20));
        }
        noGroups = groups.isEmpty();
      }

      int index;
      if (alternateLayout) {
        // Under the alternate layout, index starts at 1 when noGroups is set and at 0 otherwise.
        index = noGroups ? 1 : 0;
      } else {
        if (noGroups) {
          // For an empty list, a field value read from settingsPanel is registered back with it,
          // and the method returns before any check box or link row is added.
          Object[] registerArgs = ReflectionHelper.args(registerKey,
                                                        ReflectionHelper.field(-9117591821193661629L, key).get(settingsPanel));
          Method registerMethod = ReflectionHelper.method(-9149873824151889798L, key);
          try {
            registerMethod.invoke(settingsPanel, registerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        index = 0;
      }

      // Chooses which table entry decryptString returns for the link text. Every break out of
      // nextItem assigns it.
      int linkIndex;
      // The outer loop fetches the item at index or marks the list as exhausted. The inner loop
      // either handles that item or takes the end-of-list path.
      nextItem:
      while (true) {
        Object item = null;
        boolean exhausted = index >= groups.size();
        if (!exhausted) {
          item = groups.get(index);
        }
        while (true) {
          if (!exhausted) {
            // For each item, the check box text and the option key come from the item, and the
            // initial selection comes from the observer.
            OptionItem presentation = (OptionItem) item;
            Object[] textArgs = ReflectionHelper.noArgs();
            Method textMethod = ReflectionHelper.method(-9118045036919303766L, key);
            Object checkBoxText;
            try {
              checkBoxText = textMethod.invoke(presentation, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] createArgs = ReflectionHelper.args(checkBoxText, checkBoxKey);
            Method createMethod = ReflectionHelper.method(-9164013200325230010L, key);
            JCheckBox checkBox;
            try {
              checkBox = (JCheckBox) createMethod.invoke(null, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] optionKeyArgs = ReflectionHelper.noArgs();
            Method optionKeyMethod = ReflectionHelper.method(-9140695702187722484L, key);
            Object optionKey;
            try {
              optionKey = optionKeyMethod.invoke(presentation, optionKeyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] stateArgs = ReflectionHelper.args(stateKey, optionKey);
            Method stateMethod = ReflectionHelper.method(-9119619421172875709L, key);
            boolean selected;
            try {
              // The Boolean result is unboxed, so a null result would throw NullPointerException.
              selected = (Boolean) stateMethod.invoke(observer, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            checkBox.setSelected(selected);
            // The lambda captures this item and this check box, so each click reports that item's
            // key together with that box's current state.
            checkBox.addActionListener(event -> onCheckBoxChanged(observer, presentation, checkBox, event));
            GridBag gridBag = bag.nextLine();
            // With a negative key, the loop exits before the check box is added, and the link
            // index becomes 1 or 0 depending on the layout.
            if (key < 0L) {
              linkIndex = alternateLayout ? 1 : 0;
              break nextItem;
            }
            // Under the alternate layout, the loop exits before the check box is added.
            if (alternateLayout) {
              linkIndex = -1008108674;
              break nextItem;
            }
            // Every row except the last gets a 4-pixel bottom inset. With three items, indices 0
            // and 1 get the inset and index 2 does not.
            if (index != groups.size() - 1) {
              gridBag = gridBag.insetBottom(4);
            }
            add(checkBox, gridBag);
            // index moves forward only when key is positive.
            if (key > 0L) {
              // the first check box is handed to the settings panel
              if (index == 0) {
                Object[] registerArgs = ReflectionHelper.args(registerKey, checkBox);
                Method registerMethod = ReflectionHelper.method(-9149873824151889798L, key);
                try {
                  registerMethod.invoke(settingsPanel, registerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              index++;
            }
            // Jumps back to the outer loop, which reads groups at the updated index or detects the
            // end of the list.
            continue nextItem;
          }
          item = this;
          if (key < 0L) {
            exhausted = false;
            continue;
          }
          // The details text is the decoded table entry, formatted through a reflective static
          // call with messageKey and an empty argument array.
          Object[] detailsTextArgs = ReflectionHelper.args(decryptString(-1008108673, 1008129313, (int) key),
                                                           messageKey, new Object[0]);
          Method detailsTextMethod = ReflectionHelper.method(-8953600571994348924L, key);
          Object detailsText;
          try {
            detailsText = detailsTextMethod.invoke(null, detailsTextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] detailsPaneArgs = ReflectionHelper.args(detailsText, (char) paneKeyHigh, JBUI.Fonts.label(),
                                                           paneKeyMid, paneKeyLow);
          // Builds the details pane from that text, the three pane key parts and the label font.
          Method detailsPaneMethod = ReflectionHelper.method(-9117682059594612444L, key);
          try {
            detailsPane = (JEditorPane) detailsPaneMethod.invoke(null, detailsPaneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Hyperlinks inside the details text are handled by BrowserHyperlinkListener.
          detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
          // The pane starts hidden and expanded is reset to false, so the flag and the visibility
          // agree after every rebuild.
          detailsPane.setVisible(false);
          expanded.set(false);
          linkIndex = -1008108674;
          break nextItem;
        }
      }

      // The link text is the table entry that linkIndex selects, formatted the same way as the
      // details text.
      Object[] linkTextArgs = ReflectionHelper.args(decryptString(linkIndex, -1008108427, (int) key),
                                                    messageKey, new Object[0]);
      Method linkTextMethod = ReflectionHelper.method(-8953600571994348924L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkPaneArgs = ReflectionHelper.args(linkText, (char) paneKeyHigh, JBUI.Fonts.label(),
                                                    paneKeyMid, paneKeyLow);
      Method linkPaneMethod = ReflectionHelper.method(-9117682059594612444L, key);
      JEditorPane linkPane;
      try {
        linkPane = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The link pane gets a listener built with this panel.
      linkPane.addHyperlinkListener(new OwnerLinkListener(this));
      // The link uses a smaller font than the label font used to build it.
      linkPane.setFont(JBUI.Fonts.smallFont());
      // ArrowRight matches the collapsed state set above. Clicking the button runs onArrowClick.
      Object[] buttonArgs = ReflectionHelper.args(null, (char) buttonKeyHigh, buttonKeyMid,
                                                  AllIcons.General.ArrowRight,
                                                  (Runnable) this::onArrowClick,
                                                  buttonKeyLow);
      Method buttonMethod = ReflectionHelper.method(-9119525178266924689L, key);
      Object button;
      try {
        button = buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Kept in a field so toggleExpanded can swap its icon later.
      arrowLabel = (TipsToggleButton) button;
      // The arrow and the link share one horizontal row with a 15-pixel top gap. The details pane
      // sits on the next row with a 10-pixel gap.
      Box box = JBBox.createHorizontalBox();
      box.add(arrowLabel);
      box.add(linkPane);
      add(box, bag.nextLine().insetTop(15));
      add(detailsPane, bag.nextLine().insetTop(10));
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  /**
   * Flips expanded only when the toggle feature flag is on. When the flag is off, the current
   * value is stored again and the method only repaints.
   */
  private void toggleExpanded(long keyIv) {
    boolean toggleEnabled = FeatureFlags.isToggleEnabled();
    boolean isExpanded = expanded.get();
    if (toggleEnabled) {
      isExpanded = !isExpanded;
    }
    expanded.set(isExpanded);
    // A non-positive key skips the visibility and icon updates and returns after the repaint.
    if (keyIv <= 0L) {
      if (toggleEnabled) {
        // reached only with a non-positive key: the arrow label is used as the settings panel
        ((SettingsPanel) (Object) arrowLabel).revalidate();
      }
      settingsPanel.repaint();
      return;
    }
    // On the positive path, the details pane is shown when expanded, the icon becomes ArrowDown
    // when expanded and ArrowRight when collapsed, and revalidate lets the layout account for the
    // pane's change in height.
    if (toggleEnabled) {
      if (detailsPane != null) {
        detailsPane.setVisible(expanded.get());
      }
      if (arrowLabel != null) {
        TipsToggleButton button = arrowLabel;
        Icon newIcon;
        if (expanded.get()) {
          newIcon = AllIcons.General.ArrowDown;
        } else {
          newIcon = AllIcons.General.ArrowRight;
        }
        button.setIcon(newIcon);
      }
      settingsPanel.revalidate();
    }
    // The repaint runs on every path, including when the toggle flag is off.
    settingsPanel.repaint();
  }

  /**
   * Both constants are non-negative and differ, so their XOR is positive and toggleExpanded takes
   * the branch that updates the details pane and the icon.
   */
  private void onArrowClick() {
    long key = 49344372381639L;
    toggleExpanded(key ^ 0x580c8392fd46L);
  }

  /**
   * Reads the option key from the item and sends it to the observer with the box's selection. The
   * event argument is not used.
   */
  private static void onCheckBoxChanged(Observer observer,
                                        OptionItem presentation,
                                        JCheckBox checkBox,
                                        ActionEvent ignored) {
    try {
      long key = 14211217505565L;
      long updateKey = key ^ 0x27bed547d0acL;
      Object[] optionKeyArgs = ReflectionHelper.noArgs();
      Method optionKeyMethod = ReflectionHelper.method(4468635813758731818L, key);
      Object optionKey;
      try {
        optionKey = optionKeyMethod.invoke(presentation, optionKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // isSelected is read while the event is handled, so it already holds the value after the
      // click.
      Object[] updateArgs = ReflectionHelper.args(optionKey, checkBox.isSelected(), updateKey);
      Method updateMethod = ReflectionHelper.method(4491066257481633667L, key);
      try {
        updateMethod.invoke(observer, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }

  /**
   * Both constants are non-negative and differ, so buildKey is positive and buildContent takes its
   * positive-key path.
   */
  private void refresh(Observer observer, Pair pair) {
    long key = 7422392683913L;
    long buildKey = key ^ 0x7b041502cfb2L;
    List groups = (List) pair.first;
    // pair.first holds the new option list and pair.second holds the flag that is passed on as
    // section.
    Boolean wasExpanded = (Boolean) pair.second;
    // Removing all components first keeps rebuilt rows from piling up on the old ones.
    removeAll();
    // Boolean.TRUE.equals treats a null flag as false.
    buildContent(observer, groups, buildKey, Boolean.TRUE.equals(wasExpanded));
    // The owner is revalidated because this panel's preferred size changes with its new content.
    settingsPanel.revalidate();
    settingsPanel.repaint();
  }

  /**
   * Seven encoded entries, filled once by the static initializer.
   */
  private static final String[] encryptedStrings;

  /**
   * A cache parallel to encryptedStrings. Each slot stays null until its entry is first decoded.
   */
  private static final String[] decryptedStrings;

  // Decodes the requested entry of the string table on first use and caches it.
  private static String decryptString(int idx, int key1, int key2) {
    // The table index is the low 16 bits of the XOR. Any value outside 0 to 6 throws
    // ArrayIndexOutOfBoundsException.
    int index = (idx ^ key2 ^ 0xFFFFF944) & 0xFFFF;
    // Each entry is decoded once. Later calls return the cached interned string.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      // The low 8 bits of the first char select a seed from the switch. Cases cover 0 to 254, and
      // 255 falls to the default.
      long seed = chars[0] & 255;
      switch ((int) seed) {
        case 0:
          seed = 123;
          break;
        case 1:
          seed = 249;
          break;
        case 2:
          seed = 214;
          break;
        case 3:
          seed = 70;
          break;
        case 4:
          seed = 8;
          break;
        case 5:
          seed = 50;
          break;
        case 6:
          seed = 234;
          break;
        case 7:
          seed = 120;
          break;
        case 8:
          seed = 244;
          break;
        case 9:
          seed = 207;
          break;
        case 10:
          seed = 85;
          break;
        case 11:
          seed = 125;
          break;
        case 12:
          seed = 51;
          break;
        case 13:
          seed = 253;
          break;
        case 14:
          seed = 71;
          break;
        case 15:
          seed = 55;
          break;
        case 16:
          seed = 145;
          break;
        case 17:
          seed = 26;
          break;
        case 18:
          seed = 228;
          break;
        case 19:
          seed = 254;
          break;
        case 20:
          seed = 98;
          break;
        case 21:
          seed = 190;
          break;
        case 22:
          seed = 178;
          break;
        case 23:
          seed = 33;
          break;
        case 24:
          seed = 45;
          break;
        case 25:
          seed = 157;
          break;
        case 26:
          seed = 160;
          break;
        case 27:
          seed = 64;
          break;
        case 28:
          seed = 159;
          break;
        case 29:
          seed = 82;
          break;
        case 30:
          seed = 31;
          break;
        case 31:
          seed = 196;
          break;
        case 32:
          seed = 16;
          break;
        case 33:
          seed = 174;
          break;
        case 34:
          seed = 152;
          break;
        case 35:
          seed = 58;
          break;
        case 36:
          seed = 107;
          break;
        case 37:
          seed = 179;
          break;
        case 38:
          seed = 162;
          break;
        case 39:
          seed = 38;
          break;
        case 40:
          seed = 113;
          break;
        case 41:
          seed = 77;
          break;
        case 42:
          seed = 112;
          break;
        case 43:
          seed = 139;
          break;
        case 44:
          seed = 219;
          break;
        case 45:
          seed = 66;
          break;
        case 46:
          seed = 177;
          break;
        case 47:
          seed = 5;
          break;
        case 48:
          seed = 224;
          break;
        case 49:
          seed = 102;
          break;
        case 50:
          seed = 170;
          break;
        case 51:
          seed = 117;
          break;
        case 52:
          seed = 175;
          break;
        case 53:
          seed = 100;
          break;
        case 54:
          seed = 232;
          break;
        case 55:
          seed = 131;
          break;
        case 56:
          seed = 194;
          break;
        case 57:
          seed = 128;
          break;
        case 58:
          seed = 57;
          break;
        case 59:
          seed = 122;
          break;
        case 60:
          seed = 250;
          break;
        case 61:
          seed = 188;
          break;
        case 62:
          seed = 184;
          break;
        case 63:
          seed = 89;
          break;
        case 64:
          seed = 32;
          break;
        case 65:
          seed = 212;
          break;
        case 66:
          seed = 193;
          break;
        case 67:
          seed = 4;
          break;
        case 68:
          seed = 215;
          break;
        case 69:
          seed = 97;
          break;
        case 70:
          seed = 173;
          break;
        case 71:
          seed = 220;
          break;
        case 72:
          seed = 229;
          break;
        case 73:
          seed = 255;
          break;
        case 74:
          seed = 141;
          break;
        case 75:
          seed = 247;
          break;
        case 76:
          seed = 21;
          break;
        case 77:
          seed = 150;
          break;
        case 78:
          seed = 252;
          break;
        case 79:
          seed = 37;
          break;
        case 80:
          seed = 195;
          break;
        case 81:
          seed = 165;
          break;
        case 82:
          seed = 35;
          break;
        case 83:
          seed = 209;
          break;
        case 84:
          seed = 246;
          break;
        case 85:
          seed = 183;
          break;
        case 86:
          seed = 11;
          break;
        case 87:
          seed = 81;
          break;
        case 88:
          seed = 149;
          break;
        case 89:
          seed = 135;
          break;
        case 90:
          seed = 27;
          break;
        case 91:
          seed = 56;
          break;
        case 92:
          seed = 7;
          break;
        case 93:
          seed = 74;
          break;
        case 94:
          seed = 144;
          break;
        case 95:
          seed = 28;
          break;
        case 96:
          seed = 84;
          break;
        case 97:
          seed = 134;
          break;
        case 98:
          seed = 40;
          break;
        case 99:
          seed = 168;
          break;
        case 100:
          seed = 236;
          break;
        case 101:
          seed = 25;
          break;
        case 102:
          seed = 0;
          break;
        case 103:
          seed = 105;
          break;
        case 104:
          seed = 72;
          break;
        case 105:
          seed = 230;
          break;
        case 106:
          seed = 36;
          break;
        case 107:
          seed = 99;
          break;
        case 108:
          seed = 103;
          break;
        case 109:
          seed = 137;
          break;
        case 110:
          seed = 15;
          break;
        case 111:
          seed = 83;
          break;
        case 112:
          seed = 1;
          break;
        case 113:
          seed = 108;
          break;
        case 114:
          seed = 248;
          break;
        case 115:
          seed = 206;
          break;
        case 116:
          seed = 116;
          break;
        case 117:
          seed = 24;
          break;
        case 118:
          seed = 53;
          break;
        case 119:
          seed = 91;
          break;
        case 120:
          seed = 140;
          break;
        case 121:
          seed = 187;
          break;
        case 122:
          seed = 243;
          break;
        case 123:
          seed = 86;
          break;
        case 124:
          seed = 201;
          break;
        case 125:
          seed = 217;
          break;
        case 126:
          seed = 191;
          break;
        case 127:
          seed = 189;
          break;
        case 128:
          seed = 147;
          break;
        case 129:
          seed = 225;
          break;
        case 130:
          seed = 208;
          break;
        case 131:
          seed = 222;
          break;
        case 132:
          seed = 76;
          break;
        case 133:
          seed = 13;
          break;
        case 134:
          seed = 109;
          break;
        case 135:
          seed = 95;
          break;
        case 136:
          seed = 211;
          break;
        case 137:
          seed = 29;
          break;
        case 138:
          seed = 10;
          break;
        case 139:
          seed = 90;
          break;
        case 140:
          seed = 186;
          break;
        case 141:
          seed = 237;
          break;
        case 142:
          seed = 48;
          break;
        case 143:
          seed = 92;
          break;
        case 144:
          seed = 106;
          break;
        case 145:
          seed = 203;
          break;
        case 146:
          seed = 235;
          break;
        case 147:
          seed = 101;
          break;
        case 148:
          seed = 210;
          break;
        case 149:
          seed = 126;
          break;
        case 150:
          seed = 80;
          break;
        case 151:
          seed = 167;
          break;
        case 152:
          seed = 133;
          break;
        case 153:
          seed = 158;
          break;
        case 154:
          seed = 96;
          break;
        case 155:
          seed = 176;
          break;
        case 156:
          seed = 88;
          break;
        case 157:
          seed = 240;
          break;
        case 158:
          seed = 79;
          break;
        case 159:
          seed = 54;
          break;
        case 160:
          seed = 22;
          break;
        case 161:
          seed = 60;
          break;
        case 162:
          seed = 67;
          break;
        case 163:
          seed = 110;
          break;
        case 164:
          seed = 202;
          break;
        case 165:
          seed = 138;
          break;
        case 166:
          seed = 9;
          break;
        case 167:
          seed = 151;
          break;
        case 168:
          seed = 154;
          break;
        case 169:
          seed = 226;
          break;
        case 170:
          seed = 181;
          break;
        case 171:
          seed = 104;
          break;
        case 172:
          seed = 62;
          break;
        case 173:
          seed = 216;
          break;
        case 174:
          seed = 43;
          break;
        case 175:
          seed = 124;
          break;
        case 176:
          seed = 171;
          break;
        case 177:
          seed = 87;
          break;
        case 178:
          seed = 169;
          break;
        case 179:
          seed = 39;
          break;
        case 180:
          seed = 20;
          break;
        case 181:
          seed = 155;
          break;
        case 182:
          seed = 130;
          break;
        case 183:
          seed = 198;
          break;
        case 184:
          seed = 148;
          break;
        case 185:
          seed = 65;
          break;
        case 186:
          seed = 143;
          break;
        case 187:
          seed = 231;
          break;
        case 188:
          seed = 238;
          break;
        case 189:
          seed = 221;
          break;
        case 190:
          seed = 46;
          break;
        case 191:
          seed = 3;
          break;
        case 192:
          seed = 115;
          break;
        case 193:
          seed = 166;
          break;
        case 194:
          seed = 200;
          break;
        case 195:
          seed = 14;
          break;
        case 196:
          seed = 172;
          break;
        case 197:
          seed = 127;
          break;
        case 198:
          seed = 251;
          break;
        case 199:
          seed = 185;
          break;
        case 200:
          seed = 94;
          break;
        case 201:
          seed = 182;
          break;
        case 202:
          seed = 205;
          break;
        case 203:
          seed = 121;
          break;
        case 204:
          seed = 2;
          break;
        case 205:
          seed = 61;
          break;
        case 206:
          seed = 199;
          break;
        case 207:
          seed = 78;
          break;
        case 208:
          seed = 41;
          break;
        case 209:
          seed = 111;
          break;
        case 210:
          seed = 17;
          break;
        case 211:
          seed = 75;
          break;
        case 212:
          seed = 146;
          break;
        case 213:
          seed = 69;
          break;
        case 214:
          seed = 118;
          break;
        case 215:
          seed = 218;
          break;
        case 216:
          seed = 192;
          break;
        case 217:
          seed = 180;
          break;
        case 218:
          seed = 204;
          break;
        case 219:
          seed = 227;
          break;
        case 220:
          seed = 59;
          break;
        case 221:
          seed = 19;
          break;
        case 222:
          seed = 119;
          break;
        case 223:
          seed = 129;
          break;
        case 224:
          seed = 153;
          break;
        case 225:
          seed = 241;
          break;
        case 226:
          seed = 156;
          break;
        case 227:
          seed = 213;
          break;
        case 228:
          seed = 142;
          break;
        case 229:
          seed = 197;
          break;
        case 230:
          seed = 47;
          break;
        case 231:
          seed = 44;
          break;
        case 232:
          seed = 242;
          break;
        case 233:
          seed = 163;
          break;
        case 234:
          seed = 164;
          break;
        case 235:
          seed = 136;
          break;
        case 236:
          seed = 42;
          break;
        case 237:
          seed = 63;
          break;
        case 238:
          seed = 49;
          break;
        case 239:
          seed = 239;
          break;
        case 240:
          seed = 12;
          break;
        case 241:
          seed = 34;
          break;
        case 242:
          seed = 52;
          break;
        case 243:
          seed = 233;
          break;
        case 244:
          seed = 73;
          break;
        case 245:
          seed = 114;
          break;
        case 246:
          seed = 6;
          break;
        case 247:
          seed = 245;
          break;
        case 248:
          seed = 161;
          break;
        case 249:
          seed = 30;
          break;
        case 250:
          seed = 93;
          break;
        case 251:
          seed = 223;
          break;
        case 252:
          seed = 23;
          break;
        case 253:
          seed = 18;
          break;
        case 254:
          seed = 68;
          break;
        default:
          seed = 132;
          break;
      }

      // The first running key is the low byte of key1 XOR key2 minus the seed, wrapped into 0 to
      // 255. For example, 10 minus 50 gives -40, which becomes 216.
      int one = (int)(key2 ^ key1) & 255;
      int unde = (int) seed;
      int two = one - unde;
      if (two < 0) {
        two = 256 + two;
      }
      // The second running key is built the same way from the second byte of key1 XOR key2.
      int three = (key2 ^ key1) & 65535;
      int four = three >>> 8;
      int five = four - unde;
      if (five < 0) {
        five = 256 + five;
      }
      int i = 0;
      // Even positions are XORed with the first running key and odd positions with the second.
      // After each step, that key is rotated right by 3 bits within a byte and XORed with the
      // decoded char, so 0x81 rotates to 0x30. Each key therefore depends on every earlier decoded
      // char of the same parity.
      for (;i < chars.length;i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ (char)two);
          two =  ((two >>> 3 | two << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char)(chars[i] ^ (char)five);
          five =  ((five >>> 3 | five << 5) ^ (int)chars[i]) & 255;
        }
      }
      // Interning returns the canonical String instance for equal contents.
      decryptedStrings[index] =  (new String((char[])chars)).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * At each call site T is inferred as RuntimeException, and the unchecked cast is erased, so the
   * original throwable is thrown unchanged. The RuntimeException return type only lets callers
   * write throw in front of the call.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
    throw (T) throwable;
  }

  // Builds the encoded string table from two packed key strings.
  static {
    String[] strings = new String[7];
    int idx = 0;
    String key = "";
    int chunk = "".length();
    int mul = 61;
    int pos = -1;
    boolean secondTable = false;
    while (true) {
      // Each pass uses its own value (38 on the first pass, 71 on the second), so the same chunk
      // would decode differently on each pass.
      int keyLen = secondTable ? 71 : 38;
      pos++;
      // Takes a chunk of mul chars that starts at pos. The pos++ above skips the length char that
      // comes before each chunk.
      String s = key.substring(pos, pos + mul);
      char[] chars = s.toCharArray();
      int count = 0;
      do {
        int step;
        // The step cycles through seven values by position, and each char is XORed with keyLen XOR
        // step.
        switch (count % 7) {
          case 0:
            step = 127;
            break;
          case 1:
            step = 124;
            break;
          case 2:
            step = 86;
            break;
          case 3:
            step = 101;
            break;
          case 4:
            step = 3;
            break;
          case 5:
            step = 28;
            break;
          default:
            step = 26;
        }
        chars[count] = (char) (chars[count] ^ (keyLen ^ step));
        count++;
      } while (count < chars.length);

      String result = (new String((char[])chars)).intern();
      // Both passes write into the same array through idx, which is not reset between them.
      strings[idx++] = result;
      // After a chunk, the char at the next position gives the length of the following chunk.
      pos += mul;
      if (pos < chunk) {
        mul = key.charAt(pos);
        continue;
      }
      // The end of the second pass publishes the table and allocates an empty cache of the same
      // size, 7.
      if (secondTable) {
        encryptedStrings = strings;
        decryptedStrings = new String[7];
        break;
      }
      // Resets the source, length, chunk size and position for the second pass, while strings and
      // idx keep their contents.
      key = "";
      chunk = "".length();
      mul = 6;
      pos = -1;
      secondTable = true;
    }
  }

}
