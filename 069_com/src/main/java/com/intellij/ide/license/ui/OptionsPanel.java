/*
 * Lays out a panel of option check boxes for a BrowserTask and keeps it in step with what the task
 * reports. The constructor invokes reflectively resolved methods: one static call registers the
 * panel, and one call on the task passes a callback that hands rebuild a pair holding an option
 * list and a request flag. rebuild clears the panel and lays it out again through buildOptions;
 * each check box writes its state back to the task through onOptionToggled. An arrow label runs
 * onArrowClicked, which reaches updateDetails to flip a shared expanded flag that shows or hides a
 * details pane. Every reflective call unwraps InvocationTargetException and passes the cause on
 * unchecked through rethrow.
 */
package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent2.IconLabel;
import com.intellij.ide.license.BrowserTask;
import com.intellij.ide.license.OptionItem;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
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

class OptionsPanel extends JBPanel<OptionsPanel> {
  /**
   * Starts false; updateDetails reads and flips an AtomicBoolean field of this panel through
   * reflection, and buildOptions resets it to false at the end of each layout so a fresh layout
   * starts collapsed.
   */
  @NotNull
  private final AtomicBoolean running = new AtomicBoolean(false);
  /**
   * Null until buildOptions stores the arrow label, so updateDetails checks for null before
   * changing its icon.
   */
  @Nullable
  private IconLabel arrowLabel;
  /**
   * Null until buildOptions creates the details pane; the pane is stored hidden and only
   * updateDetails makes it visible.
   */
  @Nullable
  private JEditorPane hintPane;
  /**
   * Target of revalidate and repaint after each rebuild or toggle, because this panel's size
   * changes inside the owner's layout.
   */
  final SettingsPanel owner;

  /**
   * The task captured here is the one every later rebuild uses, since the callback handed to the
   * task closes over it. The key is never used directly as an argument; each call gets its own
   * value derived from it.
   */
  OptionsPanel(@NotNull SettingsPanel owner, long key, @NotNull BrowserTask task) {
    super(new GridBagLayout());
    this.owner = owner;
    // Each derived key is key XORed with its own constant, so a different key changes every value
    // passed on.
    long registerKey = key ^ 0x31180d428501L;
    long listenerKey = key ^ 0x73c6110a974bL;
    try {
      // members are resolved through keyed reflection
      Object[] registerArgs = ReflectionHelper.args(registerKey, this);
      Method register = ReflectionHelper.method(-4067193835681586084L, key);
      try {
        // A null receiver means the resolved method is static. Its own exceptions arrive wrapped
        // in InvocationTargetException, so the cause is thrown again to surface the real failure.
        register.invoke(null, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments are two static field values, listenerKey and a callback; whenever the task
      // invokes the callback, the panel is rebuilt from the pair it supplies.
      Object[] loadArgs = ReflectionHelper.args(ReflectionHelper.field(-4146880599853562344L, key).get(null),
                                                ReflectionHelper.field(-4146930416200089390L, key).get(null),
                                                listenerKey, (Consumer<Pair>) pair -> rebuild(task, pair));
      Method load = ReflectionHelper.method(-4067326411363673847L, key);
      try {
        // Invoked on the task itself, so the callback can run as soon as the task has options, and
        // again on later updates.
        load.invoke(task, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // rethrow throws t itself, so checked exceptions leave the constructor unchanged even
      // without a throws clause; the outer throw is never reached.
      throw rethrow(t);
    }
  }

  /**
   * Builds the rows top to bottom on a shared GridBag. When the flag is on, an optional header
   * panel comes first. The method then returns early if the option list is empty; otherwise it
   * adds one check box per option, then the arrow-and-link row, then the hidden details pane. The
   * caller must clear the panel first, which rebuild does.
   */
  private void buildOptions(@NotNull BrowserTask task, List options, long key, boolean isConsentOptionsRequest) {
    try {
      long panelKey = key ^ 0x3b5f0b5c2a99L;
      long componentKey = key ^ 0x66e46ded48fcL;
      long checkBoxKey = key ^ 0xbca37139f3aL;
      long optionKey = key ^ 0x71ef6884bb88L;
      long messageKey = key ^ 0x3409e591f1b2L;
      // The derived key is split into three parts passed as separate arguments: the top 16 bits as
      // a char, the next 16 as a short and the low 32 as an int. For a messageKey of
      // 0x0001000200000003 that gives 1, 2 and 3.
      int messageHigh = (int) (messageKey >>> 48);
      int messageMid = (int) (messageKey << 16 >>> 48);
      int messageLow = (int) (messageKey << 32 >>> 32);
      long paneKey = key ^ 0x6baba6dbc28eL;
      long labelKey = key ^ 0x6e3146d7d697L;
      boolean enabled = FeatureFlags.isEnabled();
      // Every row is anchored top-left and stretched to full width with weight 1, so check boxes
      // and panes line up at the left edge.
      GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
      int index;
      if (enabled) {
        // Only consent requests get the extra header panel, placed on its own line with a 20-pixel
        // gap below it.
        if (isConsentOptionsRequest) {
          Object ownerPanel = ReflectionHelper.field(747215338238544204L, key).get(this);
          Object[] panelArgs = ReflectionHelper.args(panelKey);
          Method createPanel = ReflectionHelper.method(747117538310648372L, key);
          JPanel panel;
          try {
            panel = (JPanel) createPanel.invoke(ownerPanel, panelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          add(panel, bag.nextLine().insetBottom(20));
        }
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method isEmpty = ReflectionHelper.method(628236876458210082L, key);
        boolean empty;
        try {
          // isEmpty is called on the list through a resolved method, so the result is unboxed from
          // Boolean.
          empty = (Boolean) isEmpty.invoke(options, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With no options, a value read from the owner panel field is handed back to that same
        // panel together with componentKey, and the method returns before any check box, link row
        // or details pane is added.
        if (empty) {
          Object ownerPanel = ReflectionHelper.field(747215338238544204L, key).get(this);
          Object ownerForField = ReflectionHelper.field(747215338238544204L, key).get(this);
          Object[] componentArgs = ReflectionHelper.args(ReflectionHelper.field(747092210131626063L, key).get(ownerForField), componentKey);
          Method setComponent = ReflectionHelper.method(733044121227186619L, key);
          try {
            setComponent.invoke(ownerPanel, componentArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index = 0;
      } else {
        // With the flag off, a consent request starts at index 1, so the first list entry gets no
        // check box.
        index = isConsentOptionsRequest ? 1 : 0;
      }

      while (true) {
        Object[] sizeArgs = ReflectionHelper.noArgs();
        Method sizeMethod = ReflectionHelper.method(611689272259833155L, key);
        int size;
        try {
          // The size is read again on each pass, so the end test follows the list's length at that
          // moment.
          size = (Integer) sizeMethod.invoke(options, sizeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Reaching the end of the list creates the details pane once, after every check box has
        // been handled.
        if (index >= size) {
          // collapsed details pane below the options
          Object[] textArgs = ReflectionHelper.args((char) messageHigh, (short) messageMid,
                                                    decode(-1959234360 - -25193, 1959234360 - 25985, (int) key), messageLow, new Object[0]);
          Method message = ReflectionHelper.method(618732280611098051L, key);
          Object text;
          try {
            text = message.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The pane is created from the resolved message text in the standard label font, and
          // paneKey is passed along as the final argument.
          Object[] paneArgs = ReflectionHelper.args(text, JBUI.Fonts.label(), paneKey);
          Method createPane = ReflectionHelper.method(747517743020023619L, key);
          Object pane;
          try {
            pane = createPane.invoke(null, paneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The pane goes into a field and is then read back, because updateDetails and the final
          // add both reach it through that field rather than a local.
          ReflectionHelper.field(746804426083276661L, key).set(this, pane);
          ((JEditorPane) ReflectionHelper.field(746804426083276661L, key).get(this))
            .addHyperlinkListener(new BrowserHyperlinkListener());
          ((JEditorPane) ReflectionHelper.field(746804426083276661L, key).get(this)).setVisible(false);
          Object expanded = ReflectionHelper.field(746996183600624839L, key).get(this);
          Object[] setArgs = ReflectionHelper.args(false);
          Method set = ReflectionHelper.method(616237612479177925L, key);
          try {
            // Resetting the shared flag to false keeps it in step with the hidden pane, so the
            // first arrow click expands rather than collapses.
            set.invoke(expanded, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break;
        }
        Object[] getArgs = ReflectionHelper.args(index);
        Method getMethod = ReflectionHelper.method(612100051434537965L, key);
        Object element;
        try {
          element = getMethod.invoke(options, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A list entry that is not an OptionItem causes a ClassCastException here, which reaches
        // the caller through rethrow.
        OptionItem item = (OptionItem) element;
        Object[] htmlArgs = ReflectionHelper.noArgs();
        Method htmlMethod = ReflectionHelper.method(746862164046172496L, key);
        Object html;
        try {
          html = htmlMethod.invoke(item, htmlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] boxArgs = ReflectionHelper.args(html, checkBoxKey);
        Method createBox = ReflectionHelper.method(862776218602335560L, key);
        JCheckBox box;
        try {
          // The check box label is the HTML text taken from the item, and checkBoxKey goes along
          // as the last argument.
          box = (JCheckBox) createBox.invoke(null, boxArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox checkBox = box;
        Object[] idArgs = ReflectionHelper.noArgs();
        Method idMethod = ReflectionHelper.method(724183957386266772L, key);
        Object id;
        try {
          id = idMethod.invoke(item, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] enabledArgs = ReflectionHelper.args(optionKey, id);
        Method isOptionEnabled = ReflectionHelper.method(747568347847778042L, key);
        boolean selected;
        try {
          // The initial tick comes from the task, looked up by the item's id, so a rebuild shows
          // the state the task already holds.
          selected = (Boolean) isOptionEnabled.invoke(task, enabledArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        checkBox.setSelected(selected);
        // The listener captures this item and check box, so each toggle reports the right id even
        // after other rows are added.
        checkBox.addActionListener(event -> onOptionToggled(task, item, checkBox, event));
        GridBag constraints = bag.nextLine();
        // With the flag off, the loop stops after preparing its first check box, before it is
        // added.
        if (!enabled) break;
        Object[] countArgs = ReflectionHelper.noArgs();
        Method countMethod = ReflectionHelper.method(611689272259833155L, key);
        int count;
        try {
          count = (Integer) countMethod.invoke(options, countArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Every row except the last gets a 4-pixel gap below it. With three options, rows 0 and 1
        // get the gap and row 2 does not.
        if (index != count - 1) {
          constraints = constraints.insetBottom(4);
        }
        add(checkBox, constraints);
        // The first check box is handed to the owner panel with componentKey, as the empty case
        // does with its own component.
        if (index == 0) {
          Object ownerPanel = ReflectionHelper.field(747215338238544204L, key).get(this);
          Object[] componentArgs = ReflectionHelper.args(checkBox, componentKey);
          Method setComponent = ReflectionHelper.method(733044121227186619L, key);
          try {
            setComponent.invoke(ownerPanel, componentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index++;
      }

      // link with an expand arrow in front of it
      Object[] linkTextArgs = ReflectionHelper.args((char) messageHigh, (short) messageMid,
                                                    decode(-1959234360 - -25192, 1959234360 - 3709, (int) key), messageLow, new Object[0]);
      // Same static message method as for the details pane, but a different decoded id selects
      // other text for the link.
      Method message = ReflectionHelper.method(618732280611098051L, key);
      Object linkText;
      try {
        linkText = message.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkPaneArgs = ReflectionHelper.args(linkText, JBUI.Fonts.label(), paneKey);
      Method createPane = ReflectionHelper.method(747517743020023619L, key);
      JEditorPane linkPane;
      try {
        linkPane = (JEditorPane) createPane.invoke(null, linkPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hyperlink events on the link go to a listener that holds this panel, while links inside
      // the details pane open through BrowserHyperlinkListener.
      linkPane.addHyperlinkListener(new OptionsLinkListener(this));
      linkPane.setFont(JBUI.Fonts.smallFont());
      // The label starts with the right arrow to match the collapsed pane, and a click runs
      // onArrowClicked on this panel.
      Object[] labelArgs = ReflectionHelper.args(null, AllIcons.General.ArrowRight, (Runnable) this::onArrowClicked, labelKey);
      Method createLabel = ReflectionHelper.method(747347146226081266L, key);
      Object label;
      try {
        label = createLabel.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stored in a field so updateDetails can switch the icon later; it is read back from there
      // to build the row.
      ReflectionHelper.field(746925661414838897L, key).set(this, label);
      Box textPaneWithIcon = JBBox.createHorizontalBox();
      textPaneWithIcon.add((IconLabel) ReflectionHelper.field(746925661414838897L, key).get(this));
      textPaneWithIcon.add(linkPane);
      // The arrow and link sit side by side in one horizontal box, 15 pixels below the options.
      add(textPaneWithIcon, bag.nextLine().insetTop(15));
      // The details pane goes directly below the link row with a 10-pixel gap and stays hidden
      // until the arrow is clicked.
      add((JEditorPane) ReflectionHelper.field(746804426083276661L, key).get(this), bag.nextLine().insetTop(10));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads the shared flag and writes it back, inverted only when the feature flag allows. When
   * inverted, the pane's visibility and the arrow icon are set from the new value and the owner is
   * revalidated. The owner is repainted in both cases. For example, a false flag becomes true, the
   * pane shows and the arrow points down.
   */
  private void updateDetails(long key) {
    try {
      boolean disabled = FeatureFlags.isDisabled();
      AtomicBoolean expanded = (AtomicBoolean) ReflectionHelper.field(-4981932739373579194L, key).get(this);
      Object current = ReflectionHelper.field(-4981932739373579194L, key).get(this);
      Object[] getArgs = ReflectionHelper.noArgs();
      Method get = ReflectionHelper.method(-5157720507945098158L, key);
      boolean expand;
      try {
        expand = (Boolean) get.invoke(current, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the feature is disabled, the old value is written back unchanged, so the click only
      // triggers a repaint.
      if (!disabled) {
        expand = !expand;
      }
      Object[] setArgs = ReflectionHelper.args(expand);
      Method set = ReflectionHelper.method(-5184747817638833084L, key);
      try {
        set.invoke(expanded, setArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!disabled) {
        // The pane may still be null if no layout has finished, so it is only touched after a null
        // check.
        if ((JEditorPane) ReflectionHelper.field(-4981987066263132172L, key).get(this) != null) {
          JEditorPane pane = (JEditorPane) ReflectionHelper.field(-4981987066263132172L, key).get(this);
          Object state = ReflectionHelper.field(-4981932739373579194L, key).get(this);
          Object[] stateArgs = ReflectionHelper.noArgs();
          Method stateGet = ReflectionHelper.method(-5157720507945098158L, key);
          boolean visible;
          try {
            // Visibility is read back from the flag after the write rather than from the local, so
            // pane and flag cannot disagree.
            visible = (Boolean) stateGet.invoke(state, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          pane.setVisible(visible);
        }
        IconLabel label = (IconLabel) ReflectionHelper.field(-4981861428116266256L, key).get(this);
        if (label != null) {
          IconLabel arrow = (IconLabel) ReflectionHelper.field(-4981861428116266256L, key).get(this);
          Object state = ReflectionHelper.field(-4981932739373579194L, key).get(this);
          Object[] stateArgs = ReflectionHelper.noArgs();
          Method stateGet = ReflectionHelper.method(-5157720507945098158L, key);
          boolean isExpanded;
          try {
            isExpanded = (Boolean) stateGet.invoke(state, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A down arrow marks the expanded state and a right arrow the collapsed one, matching
          // the icon buildOptions starts with.
          Icon icon = isExpanded ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
          arrow.setIcon(icon);
        }
        ((SettingsPanel) ReflectionHelper.field(-4981007680357844531L, key).get(this)).revalidate();
      }
      ((SettingsPanel) ReflectionHelper.field(-4981007680357844531L, key).get(this)).repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs on each arrow click. It uses a fixed key to resolve a method on this panel that takes one
   * long, and passes a value derived from that key.
   */
  private void onArrowClicked() {
    try {
      long key = 94497375398057L;
      Object[] args = ReflectionHelper.args(key ^ 0x57d80c10913bL);
      Method update = ReflectionHelper.method(3163428908851020381L, key);
      try {
        update.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Static, so it keeps no reference to the panel. It reads the item's id and sends the id, the
   * check box's current selection and the three parts of a derived key to the task. The parts are
   * split as in buildOptions: high 16 bits as a char, middle 16 as a short, low 32 as an int.
   */
  private static void onOptionToggled(BrowserTask task, OptionItem item, JCheckBox box, ActionEvent event) {
    try {
      long key = 135179968533583L;
      long toggleKey = key ^ 0x7046add677cfL;
      int toggleHigh = (int) (toggleKey >>> 48);
      int toggleMid = (int) (toggleKey << 16 >>> 48);
      int toggleLow = (int) (toggleKey << 32 >>> 32);
      Object[] idArgs = ReflectionHelper.noArgs();
      Method idMethod = ReflectionHelper.method(6291786105059399112L, key);
      Object id;
      try {
        id = idMethod.invoke(item, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setArgs = ReflectionHelper.args(id, box.isSelected(), (char) toggleHigh, (short) toggleMid, toggleLow);
      Method setOptionEnabled = ReflectionHelper.method(6269099270931040214L, key);
      try {
        setOptionEnabled.invoke(task, setArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Callback target of the task. The pair's first value must be the option list and its second the
   * request flag. A null flag counts as false, because Boolean.TRUE.equals returns false for null.
   */
  private void rebuild(BrowserTask task, Pair pair) {
    try {
      long key = 41985957642793L;
      long buildKey = key ^ 0x6785ead04b3aL;
      List options = (List) pair.first;
      Boolean isConsentOptionsRequest = (Boolean) pair.second;
      // Clearing first keeps repeated callbacks from stacking a second set of rows under the
      // first.
      removeAll();
      Object[] args = ReflectionHelper.args(task, options, buildKey, Boolean.TRUE.equals(isConsentOptionsRequest));
      Method build = ReflectionHelper.method(4712567885856948046L, key);
      try {
        build.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((SettingsPanel) ReflectionHelper.field(4712106484706493046L, key).get(this)).revalidate();
      ((SettingsPanel) ReflectionHelper.field(4712106484706493046L, key).get(this)).repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a cached string for a slot chosen by id and key. The slot index is (id ^ key ^
   * constant) masked to 16 bits, and it must be below the table length of 7. On first use, the
   * first char's low byte picks a seed k from the table below. Two running offsets then come from
   * salt ^ key, one for even positions and one for odd.
   */
  private static String decode(int id, int salt, int key) {
    int index = ((id ^ key ^ 0xffffde22) & 65535);
    // Each slot is built only once; later calls with the same index return the cached, interned
    // string.
    if (decodedStrings[index] == null) {
      char[] chars_arr = encodedStrings[index].toCharArray();
      int k = 133;
      switch (chars_arr[0] & 255) {
        case 0:
          k = 133;
          break;
        case 1:
          k = 202;
          break;
        case 2:
          k = 62;
          break;
        case 3:
          k = 245;
          break;
        case 4:
          k = 126;
          break;
        case 5:
          k = 191;
          break;
        case 6:
          k = 55;
          break;
        case 7:
          k = 182;
          break;
        case 8:
          k = 59;
          break;
        case 9:
          k = 223;
          break;
        case 10:
          k = 185;
          break;
        case 11:
          k = 214;
          break;
        case 12:
          k = 142;
          break;
        case 13:
          k = 229;
          break;
        case 14:
          k = 181;
          break;
        case 15:
          k = 82;
          break;
        case 16:
          k = 169;
          break;
        case 17:
          k = 248;
          break;
        case 18:
          k = 85;
          break;
        case 19:
          k = 155;
          break;
        case 20:
          k = 115;
          break;
        case 21:
          k = 236;
          break;
        case 22:
          k = 97;
          break;
        case 23:
          k = 230;
          break;
        case 24:
          k = 238;
          break;
        case 25:
          k = 87;
          break;
        case 26:
          k = 91;
          break;
        case 27:
          k = 112;
          break;
        case 28:
          k = 24;
          break;
        case 29:
          k = 170;
          break;
        case 30:
          k = 206;
          break;
        case 31:
          k = 228;
          break;
        case 32:
          k = 254;
          break;
        case 33:
          k = 89;
          break;
        case 34:
          k = 195;
          break;
        case 35:
          k = 101;
          break;
        case 36:
          k = 183;
          break;
        case 37:
          k = 83;
          break;
        case 38:
          k = 116;
          break;
        case 39:
          k = 162;
          break;
        case 40:
          k = 124;
          break;
        case 41:
          k = 33;
          break;
        case 42:
          k = 7;
          break;
        case 43:
          k = 74;
          break;
        case 44:
          k = 35;
          break;
        case 45:
          k = 53;
          break;
        case 46:
          k = 102;
          break;
        case 47:
          k = 127;
          break;
        case 48:
          k = 210;
          break;
        case 49:
          k = 226;
          break;
        case 50:
          k = 167;
          break;
        case 51:
          k = 250;
          break;
        case 52:
          k = 32;
          break;
        case 53:
          k = 63;
          break;
        case 54:
          k = 189;
          break;
        case 55:
          k = 44;
          break;
        case 56:
          k = 37;
          break;
        case 57:
          k = 34;
          break;
        case 58:
          k = 251;
          break;
        case 59:
          k = 66;
          break;
        case 60:
          k = 204;
          break;
        case 61:
          k = 123;
          break;
        case 62:
          k = 175;
          break;
        case 63:
          k = 69;
          break;
        case 64:
          k = 29;
          break;
        case 65:
          k = 145;
          break;
        case 66:
          k = 224;
          break;
        case 67:
          k = 219;
          break;
        case 68:
          k = 166;
          break;
        case 69:
          k = 45;
          break;
        case 70:
          k = 222;
          break;
        case 71:
          k = 207;
          break;
        case 72:
          k = 255;
          break;
        case 73:
          k = 190;
          break;
        case 74:
          k = 108;
          break;
        case 75:
          k = 129;
          break;
        case 76:
          k = 200;
          break;
        case 77:
          k = 249;
          break;
        case 78:
          k = 143;
          break;
        case 79:
          k = 128;
          break;
        case 80:
          k = 20;
          break;
        case 81:
          k = 60;
          break;
        case 82:
          k = 73;
          break;
        case 83:
          k = 146;
          break;
        case 84:
          k = 242;
          break;
        case 85:
          k = 72;
          break;
        case 86:
          k = 199;
          break;
        case 87:
          k = 111;
          break;
        case 88:
          k = 50;
          break;
        case 89:
          k = 14;
          break;
        case 90:
          k = 105;
          break;
        case 91:
          k = 209;
          break;
        case 92:
          k = 205;
          break;
        case 93:
          k = 252;
          break;
        case 94:
          k = 139;
          break;
        case 95:
          k = 239;
          break;
        case 96:
          k = 77;
          break;
        case 97:
          k = 68;
          break;
        case 98:
          k = 150;
          break;
        case 99:
          k = 221;
          break;
        case 100:
          k = 186;
          break;
        case 101:
          k = 153;
          break;
        case 102:
          k = 144;
          break;
        case 103:
          k = 197;
          break;
        case 104:
          k = 120;
          break;
        case 105:
          k = 31;
          break;
        case 106:
          k = 15;
          break;
        case 107:
          k = 161;
          break;
        case 108:
          k = 54;
          break;
        case 109:
          k = 122;
          break;
        case 110:
          k = 98;
          break;
        case 111:
          k = 140;
          break;
        case 112:
          k = 171;
          break;
        case 113:
          k = 177;
          break;
        case 114:
          k = 213;
          break;
        case 115:
          k = 51;
          break;
        case 116:
          k = 178;
          break;
        case 117:
          k = 137;
          break;
        case 118:
          k = 158;
          break;
        case 119:
          k = 125;
          break;
        case 120:
          k = 8;
          break;
        case 121:
          k = 9;
          break;
        case 122:
          k = 237;
          break;
        case 123:
          k = 118;
          break;
        case 124:
          k = 18;
          break;
        case 125:
          k = 151;
          break;
        case 126:
          k = 135;
          break;
        case 127:
          k = 42;
          break;
        case 128:
          k = 10;
          break;
        case 129:
          k = 96;
          break;
        case 130:
          k = 88;
          break;
        case 131:
          k = 179;
          break;
        case 132:
          k = 159;
          break;
        case 133:
          k = 240;
          break;
        case 134:
          k = 13;
          break;
        case 135:
          k = 196;
          break;
        case 136:
          k = 4;
          break;
        case 137:
          k = 23;
          break;
        case 138:
          k = 180;
          break;
        case 139:
          k = 107;
          break;
        case 140:
          k = 76;
          break;
        case 141:
          k = 176;
          break;
        case 142:
          k = 148;
          break;
        case 143:
          k = 244;
          break;
        case 144:
          k = 234;
          break;
        case 145:
          k = 233;
          break;
        case 146:
          k = 57;
          break;
        case 147:
          k = 160;
          break;
        case 148:
          k = 99;
          break;
        case 149:
          k = 28;
          break;
        case 150:
          k = 81;
          break;
        case 151:
          k = 141;
          break;
        case 152:
          k = 75;
          break;
        case 153:
          k = 132;
          break;
        case 154:
          k = 90;
          break;
        case 155:
          k = 194;
          break;
        case 156:
          k = 40;
          break;
        case 157:
          k = 243;
          break;
        case 158:
          k = 27;
          break;
        case 159:
          k = 217;
          break;
        case 160:
          k = 225;
          break;
        case 161:
          k = 58;
          break;
        case 162:
          k = 67;
          break;
        case 163:
          k = 95;
          break;
        case 164:
          k = 30;
          break;
        case 165:
          k = 218;
          break;
        case 166:
          k = 6;
          break;
        case 167:
          k = 114;
          break;
        case 168:
          k = 121;
          break;
        case 169:
          k = 164;
          break;
        case 170:
          k = 113;
          break;
        case 171:
          k = 149;
          break;
        case 172:
          k = 109;
          break;
        case 173:
          k = 106;
          break;
        case 174:
          k = 52;
          break;
        case 175:
          k = 165;
          break;
        case 176:
          k = 220;
          break;
        case 177:
          k = 70;
          break;
        case 178:
          k = 198;
          break;
        case 179:
          k = 138;
          break;
        case 180:
          k = 39;
          break;
        case 181:
          k = 47;
          break;
        case 182:
          k = 3;
          break;
        case 183:
          k = 79;
          break;
        case 184:
          k = 211;
          break;
        case 185:
          k = 168;
          break;
        case 186:
          k = 136;
          break;
        case 187:
          k = 152;
          break;
        case 188:
          k = 64;
          break;
        case 189:
          k = 131;
          break;
        case 190:
          k = 163;
          break;
        case 191:
          k = 25;
          break;
        case 192:
          k = 2;
          break;
        case 193:
          k = 11;
          break;
        case 194:
          k = 174;
          break;
        case 195:
          k = 192;
          break;
        case 196:
          k = 16;
          break;
        case 197:
          k = 235;
          break;
        case 198:
          k = 0;
          break;
        case 199:
          k = 46;
          break;
        case 200:
          k = 41;
          break;
        case 201:
          k = 61;
          break;
        case 202:
          k = 154;
          break;
        case 203:
          k = 71;
          break;
        case 204:
          k = 78;
          break;
        case 205:
          k = 104;
          break;
        case 206:
          k = 147;
          break;
        case 207:
          k = 100;
          break;
        case 208:
          k = 86;
          break;
        case 209:
          k = 227;
          break;
        case 210:
          k = 93;
          break;
        case 211:
          k = 110;
          break;
        case 212:
          k = 241;
          break;
        case 213:
          k = 56;
          break;
        case 214:
          k = 247;
          break;
        case 215:
          k = 49;
          break;
        case 216:
          k = 172;
          break;
        case 217:
          k = 208;
          break;
        case 218:
          k = 36;
          break;
        case 219:
          k = 232;
          break;
        case 220:
          k = 212;
          break;
        case 221:
          k = 92;
          break;
        case 222:
          k = 43;
          break;
        case 223:
          k = 215;
          break;
        case 224:
          k = 119;
          break;
        case 225:
          k = 201;
          break;
        case 226:
          k = 130;
          break;
        case 227:
          k = 22;
          break;
        case 228:
          k = 253;
          break;
        case 229:
          k = 103;
          break;
        case 230:
          k = 26;
          break;
        case 231:
          k = 193;
          break;
        case 232:
          k = 19;
          break;
        case 233:
          k = 117;
          break;
        case 234:
          k = 65;
          break;
        case 235:
          k = 157;
          break;
        case 236:
          k = 12;
          break;
        case 237:
          k = 38;
          break;
        case 238:
          k = 21;
          break;
        case 239:
          k = 84;
          break;
        case 240:
          k = 1;
          break;
        case 241:
          k = 156;
          break;
        case 242:
          k = 80;
          break;
        case 243:
          k = 5;
          break;
        case 244:
          k = 187;
          break;
        case 245:
          k = 246;
          break;
        case 246:
          k = 216;
          break;
        case 247:
          k = 48;
          break;
        case 248:
          k = 203;
          break;
        case 249:
          k = 184;
          break;
        case 250:
          k = 17;
          break;
        case 251:
          k = 188;
          break;
        case 252:
          k = 94;
          break;
        case 253:
          k = 173;
          break;
        case 254:
          k = 134;
          break;
        case 255:
          k = 231;
          break;
      }
      // Both offsets are a byte of salt ^ key minus the seed, kept in 0 to 255. For example, a low
      // byte of 10 and a seed of 20 give -10, which becomes 246.
      int k_plus_off_k = k;
      int off_k = (salt ^ key) & 255;
      int off_k2 = off_k - k_plus_off_k;
      if (off_k2 < 0) {
        off_k2 = off_k2 + 256;
      }
      // The second offset comes from bits 8 to 15 of salt ^ key and serves the odd positions.
      int off_k3 = ((salt ^ key) & 65535) >>> 8;
      int off_k4 = off_k3 - k_plus_off_k;
      if (off_k4 < 0) {
        off_k4 = off_k4 + 256;
      }
      for (int i = 0; i < chars_arr.length; i++) {
        if (i % 2 == 0) {
          chars_arr[i] = (char)(chars_arr[i] ^ off_k2);
          // After each char, its offset is replaced by the new char XORed with the offset rotated
          // right by three bits, masked to one byte. Each output char therefore depends on the
          // chars before it in the same even or odd stream.
          off_k2 = ((chars_arr[i] ^ (off_k2 >>> 3 | off_k2 << 5)) & 255);
        } else {
          chars_arr[i] = (char)(chars_arr[i] ^ off_k4);
          off_k4 = ((chars_arr[i] ^ (off_k4 >>> 3 | off_k4 << 5)) & 255);
        }
      }
      // Interning means that repeated lookups of the same slot return one shared String instance.
      decodedStrings[index] = new String(chars_arr).intern();
    }
    return decodedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so a checked Throwable is thrown without
   * a throws clause. The declared return type only lets callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds the 7 entries filled by the static initializer; decode reads them by slot index.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; each entry stays null until decode fills that slot.
   */
  private static final String[] decodedStrings;

  static {
    // unpack the length-prefixed chunks of the two packed string tables
    String[] arr = new String[7];
    // Chunks are read as a length char followed by that many chars. i1 walks the input, c is the
    // current chunk length and mode tells the first table from the second.
    int i = 0;
    String in = "";
    int in_l = in.length();
    char c = 61;
    int i1 = -1;
    int xor = 99;
    int mode = -1;
    i1++;
    String out = in.substring(i1, i1 + c);
    while (true) {
      char[] out_chars = out.toCharArray();
      int j = 0;
      do {
        int step = j % 7;
        // Each char is XORed with the current xor value combined with a seven-step repeating
        // pattern chosen by position.
        out_chars[j] = (char)(out_chars[j] ^ (xor ^ (step == 0 ? 83 : step == 1 ? 68 : step == 2 ? 42 : step == 3 ? 100 : step == 4 ? 23 : step == 5 ? 108 : 20)));
        j++;
      } while (j < out_chars.length);
      arr[i++] = new String(out_chars).intern();
      i1 += c;
      // In mode 0 the loop ends once the input is used up; otherwise it reads the next length char
      // and slices the next chunk.
      if (mode == 0) {
        if (i1 >= in_l) {
          break;
        }
        c = in.charAt(i1);
      } else if (i1 < in_l) {
        c = in.charAt(i1);
        i1++;
        out = in.substring(i1, i1 + c);
        continue;
      } else {
        in = "";
        in_l = in.length();
        c = 6;
        i1 = -1;
      }
      // From here on the second table is read with xor 25 and mode 0.
      xor = 25;
      mode = 0;
      i1++;
      out = in.substring(i1, i1 + c);
    }
    encodedStrings = arr;
    decodedStrings = new String[7];
  }
}
