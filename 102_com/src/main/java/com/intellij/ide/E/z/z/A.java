/*
 * Builds a Swing settings panel: a GridBag column holding an HTML description, a connection row, a
 * section, and a footer that carries two buttons above a hidden progress label. Nearly every step
 * takes a Method returned by n.d and runs it with Method.invoke. Each catch unwraps
 * InvocationTargetException so the invoked code's own exception surfaces, and rethrow$ lets
 * checked exceptions pass on undeclared. Helper keys are the caller's seed XORed with constants,
 * and some are split into an int high half and a zero-extended low half that the receiver joins
 * again. Literal strings come from decodeString, which decodes and caches entries of the table
 * built by the static initializer. Settings values flow both ways: consumers registered on the
 * settings object update check boxes, button enabling and the progress label, while action
 * listeners write check box state back.
 */
package com.intellij.ide.E.z.z;

import com.intellij.ide.E.z.E.X;
import com.intellij.ide.E.z.E.k;
import com.intellij.ide.E.z.E.o;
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

import com.jetbrains.codeWithMe.model.n;

import java.awt.GridBagConstraints;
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
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * The methods get their settings object of type k by reading an instance field through
 * n.c(...).get(this), not only from parameters; the same field id is cast to k in some places and
 * to o in others.
 */
class A extends a<k> {
  /**
   * Holds the encoded entries produced by the static initializer, in the order they were read;
   * decodeString indexes it and never changes it.
   */
  @NotNull private static final String[] stringTable2;
  /**
   * Cache parallel to stringTable2: a null slot means that entry has not been decoded yet, and a
   * filled slot is returned as is on every later call.
   */
  @NotNull private static final String[] internedStrings;

  // Decodes the packed string table; the key is 16 for the first part and 67 for the second.
  static {
    // Sized for 33 entries across both parts; count indexes it and must stay below that.
    String[] strings = new String[33];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // First chunk length is 27; after that, the char that follows each chunk gives the next
    // chunk's length.
    char chunkLength = '\u001b';
    // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk; on
    // later passes the same increment steps over the length char.
    int offset = -1;
    int key = 16;
    boolean secondPart = false;
    while (true) {
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over positions inside the chunk, so position 8 uses the
        // same mask as position 1 because 8 % 7 = 1.
        switch (index % 7) {
          case 0: mask = 78; break;
          case 1: mask = 109; break;
          case 2: mask = 23; break;
          case 3: mask = 12; break;
          case 4: mask = 23; break;
          case 5: mask = 35; break;
          default: mask = 115; break;
        }
        // Each char is XORed with key ^ mask, so the two parts, with their different keys, get
        // different masks at the same position.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves offset to the char just past the chunk. For example, a first chunk covering 0..26
      // leaves offset at 27; the char there becomes the next length, and the next chunk starts at
      // 28 after the loop's increment.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The loop ends only once the second part is exhausted; at the end of the first part it
      // resets offset, length and key and reads the second source.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0013';
      offset = -1;
      key = 67;
      secondPart = true;
    }
    stringTable2 = strings;
    // Same size as the table, so every index decodeString can produce has a cache slot.
    internedStrings = new String[33];
  }

  /**
   * Java needs super(...) first, so the settings null check is done inline through requireSettings
   * while the superclass arguments are built. The second argument is what com.intellij.ide.E.i.z
   * returns for a decoded string and one seed-derived key, and the third is another seed-derived
   * key.
   */
  A(@NotNull long seed, @NotNull k settings) {
    super(requireSettings(settings), com.intellij.ide.E.i.z(decodeString(-586800390 - 16393, 586800390 + 13439, (int) seed), seed ^ 0x5db4f4226cdbL), seed ^ 0x71eb4e563b24L);
  }

  /**
   * b ends in a throw on every path, so this method returns only non-null settings; a null
   * argument throws with error code 0.
   */
  private static k requireSettings(k settings) {
    if (settings == null) {
      b(0);
    }
    return settings;
  }

  /**
   * Builds and returns the top-level panel. Rows are added in a fixed order: description,
   * connection component, section, then footer. The footer holds the two-button row with the
   * progress label below it.
   */
  @Override
  @NotNull
  JPanel z_6(long seed) {
    try {
      // Each helper gets its own key, the seed XORed with a distinct constant; none of them gets
      // the raw seed.
      long panelKey = seed ^ 0x25b254cbc85aL;
      long messageKey = seed ^ 0x1eb6efa8537dL;
      long buttonKey = seed ^ 0x79dcfc6e04eL;
      // The high 32 bits go as an int and the low 32 bits as a zero-extended long; a receiver
      // rebuilds the key with (long) high << 32 | low << 32 >>> 32.
      int buttonKeyHigh = (int) (buttonKey >>> 32);
      long buttonKeyLow = buttonKey << 32 >>> 32;
      long listenerKey = seed ^ 0x14cd60650dd6L;
      long secondButtonKey = seed ^ 0x6bf982eab7a7L;
      long buttonRowKey = seed ^ 0x5bad2186510dL;
      long pairKey = seed ^ 0x325ac1ac93afL;
      int pairKeyHigh = (int) (pairKey >>> 32);
      long pairKeyLow = pairKey << 32 >>> 32;
      long securityKey = seed ^ 0x5e159be52015L;
      long sectionKey = seed ^ 0x790a29b1b689L;
      long connectionKey = seed ^ 0x17264c9968eeL;
      long footerKey = seed ^ 0x62573510a477L;
      int footerKeyHigh = (int) (footerKey >>> 32);
      long footerKeyLow = footerKey << 32 >>> 32;

      // The panel comes from an invoked factory that is given a GridBagLayout, so the GridBag
      // constraints added below apply to it.
      Object[] panelArgs = n.a(panelKey, new GridBagLayout());
      Method panelFactory = n.d(5694802525365626568L, seed);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Every cell added with these defaults fills both directions, anchors top-left and gets
      // horizontal weight 1, so each row stretches to the panel's width.
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);

      // The button label comes from an invoked method that takes a decoded key, the message key
      // and an empty argument array.
      Object[] buttonTextArgs = n.a(decodeString(-963626640 - 23578, -963626640 + -(char) -32181, (int) seed), messageKey, new Object[0]);
      Method buttonTextMessage = n.d(5535573312567107486L, seed);
      Object buttonText;
      try {
        buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads the settings field reflectively from this instance; the same field id is read again
      // further on.
      k settings = (k) n.c(5695076769182034564L, seed).get(this);
      Object[] settingsArgs = n.a(settings);
      Method prepareSettings = n.d(5760530802566897872L, seed);
      try {
        // Runs before the button is created, so whatever it sets up on the settings exists before
        // the button's action can fire.
        prepareSettings.invoke(null, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button's action calls settings.h() on the object read just above; the captured
      // variable is effectively final, so each click uses that same instance.
      Object[] buttonArgs = n.a(buttonText, buttonKeyHigh, (Runnable) () -> settings.h(), buttonKeyLow);
      Method buttonFactory = n.d(5719262382592726770L, seed);
      JButton button;
      try {
        button = (JButton) buttonFactory.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The editor kit must be set before setText, because replacing the kit replaces the document
      // and would drop text set earlier.
      JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      // Two more style sheets are added to the default one before the kit is built, so the pane
      // renders with the combined rules.
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(-963626640 - 23579, -963626640 - 30906, (int) seed)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(-963626640 - 23580, -963626640 - 24442, (int) seed)));
      description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      Object[] descriptionArgs = n.a(decodeString(-963626640 - 23581, 963626640 + (char) -32013, (int) seed), messageKey, new Object[0]);
      Method descriptionMessage = n.d(5535573312567107486L, seed);
      String descriptionText;
      try {
        descriptionText = (String) descriptionMessage.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      description.setText(descriptionText);

      // Same message call as for the button text, with a different decoded key.
      Object[] progressArgs = n.a(decodeString(-963626640 - 23582, -963626640 - 16481, (int) seed), messageKey, new Object[0]);
      Method progressMessage = n.d(5535573312567107486L, seed);
      String progressText;
      try {
        progressText = (String) progressMessage.invoke(null, progressArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Starts hidden with the default animated icon; only the status consumer registered below
      // makes it visible.
      JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      progressLabel.setBorder(JBUI.Borders.emptyTop(14));
      progressLabel.setVisible(false);

      k listenedSettings = (k) n.c(5695076769182034564L, seed).get(this);
      // Registers a consumer on the settings object, keyed by a value read from a static field;
      // each status it receives decides whether the progress label is shown.
      Object[] listenerArgs = n.a(listenerKey, n.c(5760084624640228847L, seed).get(null),
              (Consumer<com.intellij.ide.E.z.E.W>) status -> {
        try {
          // The lambda uses a fixed seed of its own rather than the seed passed to z_6.
          long lambdaSeed = 99461617573842L;
          long lambdaKey = lambdaSeed ^ 0x61d97cbc0b82L;
          boolean flag = W.E();
          boolean visible;
          // When W.E() is true and the status is null, the label is hidden; otherwise the Boolean
          // returned by the method invoked on the status decides.
          if (flag && status == null) {
            visible = false;
          } else {
            Object[] statusArgs = n.a(lambdaKey);
            Method statusMethod = n.d(6752045668538923283L, lambdaSeed);
            try {
              visible = (Boolean) statusMethod.invoke(status, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          progressLabel.setVisible(visible);
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method addListener = n.d(5753153176324103267L, seed);
      try {
        addListener.invoke(listenedSettings, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The primary button goes first and the second button after it, and the row keeps that
      // order.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = button;
      Object[] secondButtonArgs = n.a(secondButtonKey);
      Method secondButtonFactory = n.d(5718302887043694578L, seed);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonFactory.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;
      Object[] buttonRowArgs = n.a(buttonRowKey, buttons);
      Method buttonRowFactory = n.d(5718423560235203557L, seed);
      Object buttonRow;
      try {
        buttonRow = buttonRowFactory.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order matches the static z(JComponent, int, long, JComponent): the button row
      // on top, the progress label below, and the key split around them.
      Object[] pairArgs = n.a(buttonRow, pairKeyHigh, pairKeyLow, progressLabel);
      Method pairLayout = n.d(5647421070556812718L, seed);
      JPanel buttonPanel;
      try {
        buttonPanel = (JPanel) pairLayout.invoke(null, pairArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A separate instance field supplies the model for the section.
      Object model = n.c(5696539893866227482L, seed).get(this);
      o sectionSettings = (o) n.c(5695076769182034564L, seed).get(this);
      JBPanel sectionPanel = new JBPanel();
      // The arguments match z(k, JButton, long); passing the primary button lets that component
      // bind the button's enabled state to a settings value.
      Object[] securityArgs = n.a((k) n.c(5695076769182034564L, seed).get(this), button, securityKey);
      Method securityFactory = n.d(5647027439265329565L, seed);
      Object securityComponent;
      try {
        securityComponent = securityFactory.invoke(this, securityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The section gets the model, the settings cast to o, a fresh empty JBPanel and the security
      // component; the trailing null, null and false are passed as given.
      Object[] sectionArgs = n.a(model, sectionSettings, sectionPanel, sectionKey, securityComponent, null, null, false);
      Method sectionFactory = n.d(5642204759623974664L, seed);
      q section;
      try {
        section = (q) sectionFactory.invoke(null, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // coverLine makes the description span the whole row.
      panel.add(description, bag.nextLine().next().coverLine());
      // The arguments match the static z(k, long), which wraps one settings option in a row
      // component.
      Object[] connectionArgs = n.a((k) n.c(5695076769182034564L, seed).get(this), connectionKey);
      Method connectionFactory = n.d(5647005297697395677L, seed);
      JComponent connection;
      try {
        connection = (JComponent) connectionFactory.invoke(null, connectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each nextLine().next() starts a new grid row, so the connection row and the section stack
      // under the description.
      panel.add(connection, bag.nextLine().next());
      panel.add(section, bag.nextLine().next());

      o footerSettings = (o) n.c(5695076769182034564L, seed).get(this);
      Object[] footerTextArgs = n.a(decodeString(-963626640 - 23583, 963626640 + (char) -30790, (int) seed), messageKey, new Object[0]);
      Method footerTextMessage = n.d(5535573312567107486L, seed);
      Object footerText;
      try {
        footerText = footerTextMessage.invoke(null, footerTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The footer gets the button panel and the footer text, and the split key is interleaved
      // with the other arguments.
      Object[] footerArgs = n.a(footerSettings, buttonPanel, footerText, null, footerKeyHigh, false, footerKeyLow);
      Method footerFactory = n.d(5696305370387021780L, seed);
      q footer;
      try {
        footer = (q) footerFactory.invoke(this, footerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The 16-pixel top inset separates the footer, and weighty 1.0 gives it all the leftover
      // height so the rows above stay at their preferred sizes.
      panel.add(footer, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      if (seed >= 0L && panel == null) {
        Object[] errorArgs = n.a(1);
        Method error = n.d(5647178032564003645L, seed);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Stacks two components vertically in a panel with a group layout.
  @NotNull
  private static JPanel z(@NotNull JComponent top, @NotNull int keyHigh, long keyLow, @NotNull JComponent bottom) {
    try {
      // Joins the split key: for high 1 and low 2 the result is 1 << 32 | 2. The low half is
      // masked with << 32 >>> 32, so a low value of 0xFFFFFFFF stays 4294967295 instead of
      // becoming -1.
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      long panelKey = key ^ 0x2edf4f582bd9L;
      // The start value of created depends on W.X(): top when it is true, bottom when it is false.
      boolean flag = W.X();
      Object created = top;
      if (!flag) {
        if (created == null) {
          Object[] errorArgs = n.a(2);
          Method error = n.d(-2453902304815779694L, key);
          try {
            error.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        created = bottom;
      }
      // A low half produced by << 32 >>> 32 is never negative, so for such callers this branch
      // runs and created is replaced by a freshly made panel.
      if (keyLow >= 0L) {
        if (created == null) {
          Object[] errorArgs = n.a(3);
          Method error = n.d(-2453902304815779694L, key);
          try {
            error.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = n.a(panelKey);
        Method panelFactory = n.d(-2548084962832509864L, key);
        try {
          created = panelFactory.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) created;
      // A GroupLayout only lays out the container it was built for, so it is built for this panel
      // and then installed on it.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      // LEADING alignment puts both components at the same left edge, each at its own width.
      GroupLayout.ParallelGroup horizontalPart = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalPart = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalPart);
      layout.setVerticalGroup(verticalPart);
      horizontalPart.addComponent(top).addComponent(bottom);
      // The trailing gap, from 0 up to Short.MAX_VALUE, absorbs any extra height, so both
      // components stay at the top in their preferred heights.
      verticalPart.addComponent(top).addComponent(bottom).addGap(0, 0, Short.MAX_VALUE);
      if (keyLow > 0L && panel == null) {
        Object[] errorArgs = n.a(4);
        Method error = n.d(-2453902304815779694L, key);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Reads one option from the settings by invoking a getter with a static-field key and the split
   * key. Wraps the result, cast to X, in a new com.intellij.ide.E.z.a together with a derived row
   * key. Null settings are checked first with error code 5.
   */
  @NotNull
  private static JComponent z(@NotNull k settings, long seed) {
    try {
      long optionKey = seed ^ 0x1aa3a3d743b0L;
      int optionKeyHigh = (int) (optionKey >>> 32);
      long optionKeyLow = optionKey << 32 >>> 32;
      long rowKey = seed ^ 0x2b9f29bfad79L;
      if (settings == null) {
        Object[] errorArgs = n.a(5);
        Method error = n.d(2787967478121401299L, seed);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The option key comes from a static field, so n.c(...).get(null) reads it without an
      // instance.
      Object[] optionArgs = n.a(n.c(2799603766389393462L, seed).get(null), optionKeyHigh, optionKeyLow);
      Method optionGetter = n.d(2827282250925768300L, seed);
      Object option;
      try {
        option = optionGetter.invoke(settings, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new com.intellij.ide.E.z.a(rowKey, (X) option);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Builds the security panel. It binds the given button's enabled state to a settings value, adds
   * a check box row with a description, and adds a second option row when that option exists. It
   * checks settings and button for null first, with error codes 6 and 7.
   */
  @NotNull
  private JComponent z(@NotNull k settings, @NotNull JButton button, long seed) {
    try {
      long panelKey = seed ^ 0x429015119863L;
      long enabledKey = seed ^ 0x4ad8fb802dc3L;
      long checkBoxRowKey = seed ^ 0x543c2eb474c8L;
      int checkBoxRowKeyHigh = (int) (checkBoxRowKey >>> 32);
      long checkBoxRowKeyLow = checkBoxRowKey << 32 >>> 32;
      long optionKey = seed ^ 0x539074ab0b4bL;
      int optionKeyHigh = (int) (optionKey >>> 32);
      long optionKeyLow = optionKey << 32 >>> 32;
      long optionRowKey = seed ^ 0x6989f38aff69L;
      if (settings == null) {
        Object[] errorArgs = n.a(6);
        Method error = n.d(7947604940232901416L, seed);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // created starts as the button only so the null check has a value to test; it is replaced by
      // a new panel when the seed is non-negative.
      Object created = button;
      if (seed >= 0L) {
        if (created == null) {
          Object[] errorArgs = n.a(7);
          Method error = n.d(7947604940232901416L, seed);
          try {
            error.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = n.a(panelKey);
        Method panelFactory = n.d(8005445709888432098L, seed);
        try {
          created = panelFactory.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) created;
      // The groups are created and attached to the layout before it is installed on the panel;
      // this works because the layout was built for that panel.
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontalPart = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalPart = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalPart);
      layout.setVerticalGroup(verticalPart);
      panel.setLayout(layout);
      // The consumer sets the button's enabled flag to each Boolean the settings object reports
      // for this key, so the button follows that setting.
      Object[] enabledArgs = n.a(enabledKey, n.c(7935604958380220920L, seed).get(null),
              (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
      Method bindEnabled = n.d(8053016953151847542L, seed);
      try {
        bindEnabled.invoke(settings, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments match the instance method z(k, int, GroupLayout, ParallelGroup, long,
      // SequentialGroup), which appends the check box row to these groups.
      Object[] checkBoxRowArgs = n.a(settings, checkBoxRowKeyHigh, layout, horizontalPart, checkBoxRowKeyLow, verticalPart);
      Method checkBoxRow = n.d(7946647757487027247L, seed);
      try {
        checkBoxRow.invoke(this, checkBoxRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionArgs = n.a(n.c(7952833085241634545L, seed).get(null), optionKeyHigh, optionKeyLow);
      Method optionGetter = n.d(8054634098574898839L, seed);
      Object optionValue;
      try {
        optionValue = optionGetter.invoke(settings, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X option = (X) optionValue;
      // The second row is added only for a positive seed and a non-null option; otherwise the
      // panel holds just the check box row.
      if (seed > 0L && option != null) {
        Object[] optionRowArgs = n.a(settings, layout, horizontalPart, verticalPart, option, optionRowKey);
        Method optionRow = n.d(7946687508249624703L, seed);
        try {
          optionRow.invoke(null, optionRowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (seed >= 0L && panel == null) {
        Object[] errorArgs = n.a(8);
        Method error = n.d(7947604940232901416L, seed);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Adds a check box with its option row and an indented description below it.
  private void z(@NotNull k settings, @NotNull int keyHigh, @NotNull GroupLayout layout,
          @NotNull GroupLayout.ParallelGroup horizontalPart, long keyLow, @NotNull GroupLayout.SequentialGroup verticalPart) {
    try {
      // Rebuilds the full key from its halves the same way as the static z: the low half is masked
      // to 32 bits before it is ORed under the high half.
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      long messageKey = key ^ 0x149f5af907a0L;
      long checkBoxKey = key ^ 0x7dc3c46fc0bbL;
      long selectedKey = key ^ 0x1ee4d534590bL;
      long checkBoxSetupKey = key ^ 0x5a7efd8c06f0L;
      long descriptionKey = key ^ 0x5c3891087b09L;
      long optionKey = key ^ 0x7ac5a1f7f83L;
      int optionKeyHigh = (int) (optionKey >>> 32);
      long optionKeyLow = optionKey << 32 >>> 32;
      long rowKey = key ^ 0x3690d077914aL;
      long indentKey = key ^ 0x24ce9fcca333L;
      if (settings == null) {
        Object[] errorArgs = n.a(9);
        Method error = n.d(1910586899530823648L, key);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyLow > 0L && layout == null) {
        Object[] errorArgs = n.a(10);
        Method error = n.d(1910586899530823648L, key);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyHigh > 0 && horizontalPart == null) {
        Object[] errorArgs = n.a(11);
        Method error = n.d(1910586899530823648L, key);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // textValue reuses one variable for two roles: it holds verticalPart for the null check and
      // is then replaced by the message text when the low half is non-negative.
      Object textValue = verticalPart;
      if (keyLow >= 0L) {
        if (textValue == null) {
          Object[] errorArgs = n.a(12);
          Method error = n.d(1910586899530823648L, key);
          try {
            error.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] textArgs = n.a(decodeString(1943899170 + (char) -661, 1944030240 - (char) -22525, (int) key), messageKey, new Object[0]);
        Method textMessage = n.d(1733679908273556291L, key);
        try {
          textValue = textMessage.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) textValue;
      // Concatenating with an empty string makes a null text become the literal "null" instead of
      // failing.
      Object[] checkBoxArgs = n.a(checkBoxKey, text + "");
      Method checkBoxFactory = n.d(1895192301743935484L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Settings-to-UI direction: the settings object pushes each Boolean for this key into the
      // check box's selected state.
      Object[] selectedArgs = n.a(selectedKey, n.c(1939004793269818672L, key).get(null),
              (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
      Method bindSelected = n.d(1948445090848704702L, key);
      try {
        bindSelected.invoke(settings, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // UI-to-settings direction: each click stores the check box's current selection under a key
      // read from a static field. It uses a fixed seed, not the caller's key.
      checkBox.addActionListener(event -> {
        try {
          long lambdaSeed = 44662613934473L;
          Object[] storeArgs = n.a(lambdaSeed ^ 0xd0094fa84afL, n.c(159826931401657839L, lambdaSeed).get(null),
                  Boolean.valueOf(checkBox.isSelected()));
          Method store = n.d(276049486789627039L, lambdaSeed);
          try {
            store.invoke(settings, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      // Extra setup for the check box runs through an invoked instance method; it is done before
      // the check box is added to the layout.
      Object[] checkBoxSetupArgs = n.a(checkBoxSetupKey, checkBox);
      Method checkBoxSetup = n.d(1982294351339512660L, key);
      try {
        checkBoxSetup.invoke(this, checkBoxSetupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] descriptionTextArgs = n.a(decodeString(1943899170 + (char) -672, -1943899170 + -(char) -1048, (int) key), messageKey, new Object[0]);
      Method descriptionMessage = n.d(1733679908273556291L, key);
      Object descriptionText;
      try {
        descriptionText = descriptionMessage.invoke(null, descriptionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The description text is rendered in the medium JBFont; links in it open through
      // BrowserHyperlinkListener.
      Object[] descriptionArgs = n.a(descriptionKey, descriptionText, JBFont.medium());
      Method descriptionFactory = n.d(1895400396626692517L, key);
      JEditorPane description;
      try {
        description = (JEditorPane) descriptionFactory.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      description.addHyperlinkListener(new BrowserHyperlinkListener());
      Object[] optionArgs = n.a(n.c(1939296914003080538L, key).get(null), optionKeyHigh, optionKeyLow);
      Method optionGetter = n.d(1949947818831135327L, key);
      Object option;
      try {
        option = optionGetter.invoke(settings, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The option row sits beside the check box on the same baseline, as in the static option-row
      // method.
      com.intellij.ide.E.z.a row = new com.intellij.ide.E.z.a(rowKey, (X) option);
      // ParallelGroup.addGroup returns the same group, so rowGroup is horizontalPart itself, and
      // the description group becomes another sibling in it.
      GroupLayout.ParallelGroup rowGroup = horizontalPart.addGroup(layout.createSequentialGroup().addComponent(checkBox)
              .addComponent(row));
      GroupLayout.SequentialGroup descriptionGroup = layout.createSequentialGroup();
      // The arguments match the static z(long, JCheckBox) that returns the check box text offset.
      Object[] indentArgs = n.a(indentKey, checkBox);
      Method indentGetter = n.d(1910577665464847049L, key);
      int checkBoxTextIndent;
      try {
        checkBoxTextIndent = (Integer) indentGetter.invoke(null, indentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The gap lines the description text up under the check box text. For example, an offset of
      // 28 at scale 1 with a left inset of 2 gives a gap of 26.
      rowGroup.addGroup(descriptionGroup.addGap(JBUI.scale(checkBoxTextIndent) - description.getInsets().left).addComponent(description));
      // Vertically: a scaled 14-pixel gap, the check box and option row aligned on their baseline,
      // a 1-pixel gap, then the description.
      verticalPart.addGap(JBUI.scale(14))
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
              .addComponent(row)).addGap(JBUI.scale(1)).addComponent(description);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Returns the horizontal offset of the check box text.
  private static int z(@NotNull long seed, @NotNull JCheckBox checkBox) {
    try {
      // W.X() picks between two result rules; the null check on the check box is made only when it
      // is false.
      boolean flag = W.X();
      if (!flag && checkBox == null) {
        Object[] errorArgs = n.a(13);
        Method error = n.d(-5066302847591639853L, seed);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ButtonUI ui = checkBox.getUI();
      boolean darcula = (Object) ui instanceof DarculaCheckBoxUI;
      // When the flag is true, the result is 1 for a Darcula check box UI and 0 for any other.
      if (flag) {
        return darcula ? 1 : 0;
      }
      // A non-Darcula UI gets a fixed offset of 28, which the caller scales with JBUI.scale.
      if (!darcula) {
        return 28;
      }
      // For a Darcula UI, the offset is the x of the text rectangle the UI computes for this check
      // box.
      return ((DarculaCheckBoxUI) (Object) ui).getTextRect(checkBox).x;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Adds a check box with its option row.
  private static void z(@NotNull k settings, @NotNull GroupLayout layout,
          @NotNull GroupLayout.ParallelGroup horizontalPart, @NotNull GroupLayout.SequentialGroup verticalPart,
          @NotNull X option, long seed) {
    try {
      long messageKey = seed ^ 0x292a87c78c01L;
      long checkBoxKey = seed ^ 0x407619514b1aL;
      long selectedKey = seed ^ 0x2351080ad2aaL;
      long rowKey = seed ^ 0xb250d491aebL;
      if (settings == null) {
        Object[] errorArgs = n.a(14);
        Method error = n.d(-7988548889035523007L, seed);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (seed > 0L && layout == null) {
        Object[] errorArgs = n.a(15);
        Method error = n.d(-7988548889035523007L, seed);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (seed >= 0L && horizontalPart == null) {
        Object[] errorArgs = n.a(16);
        Method error = n.d(-7988548889035523007L, seed);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (seed > 0L && verticalPart == null) {
        Object[] errorArgs = n.a(17);
        Method error = n.d(-7988548889035523007L, seed);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // As in the check box row method, one variable first holds the option for its null check and
      // is then replaced by the message text.
      Object textValue = option;
      if (seed >= 0L) {
        if (textValue == null) {
          Object[] errorArgs = n.a(18);
          Method error = n.d(-7988548889035523007L, seed);
          try {
            error.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] textArgs = n.a(decodeString(-1361030880 - 20222, 1361030880 + 12122, (int) seed), messageKey, new Object[0]);
        Method textMessage = n.d(-7805168040934506270L, seed);
        try {
          textValue = textMessage.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) textValue;
      Object[] checkBoxArgs = n.a(checkBoxKey, text + "");
      Method checkBoxFactory = n.d(-7931913241087835043L, seed);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Keeps the check box in step with the settings value, as in the check box row method but
      // with its own keys.
      Object[] selectedArgs = n.a(selectedKey, n.c(-7977978767568645235L, seed).get(null),
              (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
      Method bindSelected = n.d(-8022184404931935457L, seed);
      try {
        bindSelected.invoke(settings, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Writes each click's selection back to the settings object with a fixed seed.
      checkBox.addActionListener(event -> {
        try {
          long lambdaSeed = 65245092624721L;
          Object[] storeArgs = n.a(lambdaSeed ^ 0x1ec949563c77L, n.c(-4976825303915005909L, lambdaSeed).get(null),
                  Boolean.valueOf(checkBox.isSelected()));
          Method store = n.d(-4968409086620404665L, lambdaSeed);
          try {
            store.invoke(settings, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      com.intellij.ide.E.z.a row = new com.intellij.ide.E.z.a(rowKey, option);
      horizontalPart.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(row));
      // Unlike the described check box row, this row is only 3 scaled pixels below the previous
      // one and has no description under it.
      verticalPart.addGap(JBUI.scale(3))
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
              .addComponent(row));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Throws the error for a failed argument or result check.
  private static void b(int code) {
    // A fixed seed is used, so the decoded strings here do not depend on any caller's key.
    long seed = 18854906469753L;
    boolean flag = W.E();
    // Codes 1, 4 and 8 make an IllegalStateException; every other code makes an
    // IllegalArgumentException, each with its own format string.
    boolean stateError = code == 1 || code == 4 || code == 8;
    String format = stateError
            ? decodeString(-(char) -3502, (char) -24713, (int) seed)
            : decodeString(-(char) -3503, (char) -24078, (int) seed);
    // When W.E() is true, state codes get 2 arguments and argument codes get 3, matching what
    // their formats are given.
    int argumentCount = flag ? (stateError ? 2 : 3) : code;
    Object[] arguments = new Object[argumentCount];
    // With the flag set, the first argument is chosen per code, and some codes share an entry: 10
    // and 15, 11 and 16, 12 and 17, and all state codes.
    if (flag) {
      switch (code) {
        case 1: case 4: case 8: arguments[0] = decodeString(-(char) -3496, -(char) -27407, (int) seed); break;
        case 2: arguments[0] = decodeString(-(char) -3499, -(char) -22295, (int) seed); break;
        case 3: arguments[0] = decodeString(-(char) -3498, -(char) -4476, (int) seed); break;
        case 7: arguments[0] = decodeString(-(char) -3509, (char) -2590, (int) seed); break;
        case 10: case 15: arguments[0] = decodeString(-(char) -3508, (char) -4019, (int) seed); break;
        case 11: case 16: arguments[0] = decodeString(-(char) -3511, (char) -1022, (int) seed); break;
        case 12: case 17: arguments[0] = decodeString(-(char) -3510, -(char) -8, (int) seed); break;
        case 13: arguments[0] = decodeString(-(char) -3505, (char) -1913, (int) seed); break;
        case 18: arguments[0] = decodeString(-(char) -3504, (char) -8374, (int) seed); break;
        default: arguments[0] = decodeString(-(char) -3497, -(char) -15531, (int) seed); break;
      }
    }
    // Without the flag, the assignments below fall through to the following cases.
    switch (code) {
      default:
        arguments[1] = decodeString(-(char) -3507, -(char) -5273, (int) seed);
        if (flag) break;
      case 1:
        arguments[1] = decodeString(-(char) -3506, (char) -6295, (int) seed);
        if (flag) break;
      case 4:
        arguments[1] = decodeString(-(char) -3517, (char) -14592, (int) seed);
        if (flag) break;
      case 8:
        arguments[1] = decodeString(-(char) -3516, -(char) -22628, (int) seed);
    }
    switch (code) {
      default:
        arguments[2] = decodeString(-(char) -3519, -(char) -20901, (int) seed);
        if (flag) break;
      // With the flag set, state codes break here without writing index 2, which their two-slot
      // array lacks.
      case 1: case 4: case 8:
        if (flag) break;
      case 2: case 3:
        arguments[2] = decodeString(-(char) -3518, (char) -11633, (int) seed);
        if (flag) break;
      case 5:
        arguments[2] = decodeString(-(char) -3513, (char) -20282, (int) seed);
        if (flag) break;
      case 6: case 7:
        arguments[2] = decodeString(-(char) -3512, (char) -620, (int) seed);
        if (flag) break;
      case 9: case 10: case 11: case 12:
        arguments[2] = decodeString(-(char) -3515, (char) -18934, (int) seed);
        if (flag) break;
      case 13:
        arguments[2] = decodeString(-(char) -3514, (char) -13758, (int) seed);
        if (flag) break;
      case 14: case 15: case 16: case 17: case 18:
        arguments[2] = decodeString(-(char) -3461, -(char) -27618, (int) seed);
    }
    // Formats the message from the chosen format and arguments, then throws; this method never
    // returns normally.
    String message = String.format(format, arguments);
    throw stateError ? new IllegalStateException(message) : new IllegalArgumentException(message);
  }

  // Decodes an entry of the string table on first use.
  private static String decodeString(int key0, int key2, int v0) {
    // Only the low 16 bits of key0 ^ v0 ^ 0xffff90dc select the slot; for example, key0 ^ v0 equal
    // to 0xffff90dd gives index 1.
    int index = (key0 ^ v0 ^ 0xffff90dc) & 0xffff;
    // Decoding happens once per slot; later calls return the cached string even if they pass a
    // different key2.
    if (internedStrings[index] == null) {
      char[] charArray = stringTable2[index].toCharArray();
      int shift;
      // The low byte of the entry's first char picks one of 256 shift values from the table below.
      switch (charArray[0] & 0xff) {
        case 0: shift = 130; break;
        case 1: shift = 203; break;
        case 2: shift = 222; break;
        case 3: shift = 8; break;
        case 4: shift = 215; break;
        case 5: shift = 14; break;
        case 6: shift = 208; break;
        case 7: shift = 245; break;
        case 8: shift = 144; break;
        case 9: shift = 137; break;
        case 10: shift = 73; break;
        case 11: shift = 133; break;
        case 12: shift = 7; break;
        case 13: shift = 95; break;
        case 14: shift = 183; break;
        case 15: shift = 177; break;
        case 16: shift = 124; break;
        case 17: shift = 175; break;
        case 18: shift = 237; break;
        case 19: shift = 216; break;
        case 20: shift = 20; break;
        case 21: shift = 192; break;
        case 22: shift = 160; break;
        case 23: shift = 168; break;
        case 24: shift = 218; break;
        case 25: shift = 51; break;
        case 26: shift = 37; break;
        case 27: shift = 148; break;
        case 28: shift = 86; break;
        case 29: shift = 213; break;
        case 30: shift = 229; break;
        case 31: shift = 56; break;
        case 32: shift = 25; break;
        case 33: shift = 93; break;
        case 34: shift = 197; break;
        case 35: shift = 30; break;
        case 36: shift = 189; break;
        case 37: shift = 147; break;
        case 38: shift = 85; break;
        case 39: shift = 92; break;
        case 40: shift = 21; break;
        case 41: shift = 198; break;
        case 42: shift = 246; break;
        case 43: shift = 136; break;
        case 44: shift = 33; break;
        case 45: shift = 143; break;
        case 46: shift = 241; break;
        case 47: shift = 117; break;
        case 48: shift = 109; break;
        case 49: shift = 17; break;
        case 50: shift = 250; break;
        case 51: shift = 201; break;
        case 52: shift = 238; break;
        case 53: shift = 127; break;
        case 54: shift = 243; break;
        case 55: shift = 132; break;
        case 56: shift = 89; break;
        case 57: shift = 212; break;
        case 58: shift = 82; break;
        case 59: shift = 97; break;
        case 60: shift = 84; break;
        case 61: shift = 230; break;
        case 62: shift = 108; break;
        case 63: shift = 122; break;
        case 64: shift = 228; break;
        case 65: shift = 178; break;
        case 66: shift = 156; break;
        case 67: shift = 55; break;
        case 68: shift = 204; break;
        case 69: shift = 135; break;
        case 70: shift = 74; break;
        case 71: shift = 199; break;
        case 72: shift = 64; break;
        case 73: shift = 172; break;
        case 74: shift = 72; break;
        case 75: shift = 176; break;
        case 76: shift = 76; break;
        case 77: shift = 39; break;
        case 78: shift = 227; break;
        case 79: shift = 58; break;
        case 80: shift = 140; break;
        case 81: shift = 239; break;
        case 82: shift = 61; break;
        case 83: shift = 167; break;
        case 84: shift = 31; break;
        case 85: shift = 52; break;
        case 86: shift = 116; break;
        case 87: shift = 66; break;
        case 88: shift = 161; break;
        case 89: shift = 79; break;
        case 90: shift = 149; break;
        case 91: shift = 253; break;
        case 92: shift = 152; break;
        case 93: shift = 91; break;
        case 94: shift = 44; break;
        case 95: shift = 236; break;
        case 96: shift = 42; break;
        case 97: shift = 6; break;
        case 98: shift = 173; break;
        case 99: shift = 113; break;
        case 100: shift = 194; break;
        case 101: shift = 38; break;
        case 102: shift = 80; break;
        case 103: shift = 210; break;
        case 104: shift = 129; break;
        case 105: shift = 22; break;
        case 106: shift = 235; break;
        case 107: shift = 78; break;
        case 108: shift = 202; break;
        case 109: shift = 169; break;
        case 110: shift = 60; break;
        case 111: shift = 153; break;
        case 112: shift = 220; break;
        case 113: shift = 59; break;
        case 114: shift = 36; break;
        case 115: shift = 174; break;
        case 116: shift = 87; break;
        case 117: shift = 111; break;
        case 118: shift = 29; break;
        case 119: shift = 67; break;
        case 120: shift = 170; break;
        case 121: shift = 77; break;
        case 122: shift = 100; break;
        case 123: shift = 187; break;
        case 124: shift = 126; break;
        case 125: shift = 75; break;
        case 126: shift = 16; break;
        case 127: shift = 223; break;
        case 128: shift = 233; break;
        case 129: shift = 225; break;
        case 130: shift = 226; break;
        case 131: shift = 214; break;
        case 132: shift = 35; break;
        case 133: shift = 195; break;
        case 134: shift = 164; break;
        case 135: shift = 71; break;
        case 136: shift = 114; break;
        case 137: shift = 196; break;
        case 138: shift = 252; break;
        case 139: shift = 62; break;
        case 140: shift = 123; break;
        case 141: shift = 105; break;
        case 142: shift = 181; break;
        case 143: shift = 94; break;
        case 144: shift = 99; break;
        case 145: shift = 0; break;
        case 146: shift = 40; break;
        case 147: shift = 121; break;
        case 148: shift = 1; break;
        case 149: shift = 120; break;
        case 150: shift = 151; break;
        case 151: shift = 165; break;
        case 152: shift = 81; break;
        case 153: shift = 70; break;
        case 154: shift = 19; break;
        case 155: shift = 119; break;
        case 156: shift = 45; break;
        case 157: shift = 224; break;
        case 158: shift = 34; break;
        case 159: shift = 54; break;
        case 160: shift = 57; break;
        case 161: shift = 103; break;
        case 162: shift = 217; break;
        case 163: shift = 231; break;
        case 164: shift = 49; break;
        case 165: shift = 27; break;
        case 166: shift = 163; break;
        case 167: shift = 240; break;
        case 168: shift = 139; break;
        case 169: shift = 28; break;
        case 170: shift = 50; break;
        case 171: shift = 247; break;
        case 172: shift = 13; break;
        case 173: shift = 150; break;
        case 174: shift = 171; break;
        case 175: shift = 46; break;
        case 176: shift = 145; break;
        case 177: shift = 182; break;
        case 178: shift = 63; break;
        case 179: shift = 138; break;
        case 180: shift = 249; break;
        case 181: shift = 83; break;
        case 182: shift = 157; break;
        case 183: shift = 166; break;
        case 184: shift = 255; break;
        case 185: shift = 234; break;
        case 186: shift = 107; break;
        case 187: shift = 53; break;
        case 188: shift = 211; break;
        case 189: shift = 23; break;
        case 190: shift = 48; break;
        case 191: shift = 115; break;
        case 192: shift = 162; break;
        case 193: shift = 41; break;
        case 194: shift = 90; break;
        case 195: shift = 12; break;
        case 196: shift = 154; break;
        case 197: shift = 193; break;
        case 198: shift = 106; break;
        case 199: shift = 128; break;
        case 200: shift = 5; break;
        case 201: shift = 191; break;
        case 202: shift = 4; break;
        case 203: shift = 142; break;
        case 204: shift = 209; break;
        case 205: shift = 146; break;
        case 206: shift = 11; break;
        case 207: shift = 221; break;
        case 208: shift = 69; break;
        case 209: shift = 18; break;
        case 210: shift = 88; break;
        case 211: shift = 141; break;
        case 212: shift = 179; break;
        case 213: shift = 155; break;
        case 214: shift = 43; break;
        case 215: shift = 32; break;
        case 216: shift = 65; break;
        case 217: shift = 242; break;
        case 218: shift = 180; break;
        case 219: shift = 68; break;
        case 220: shift = 15; break;
        case 221: shift = 248; break;
        case 222: shift = 125; break;
        case 223: shift = 185; break;
        case 224: shift = 254; break;
        case 225: shift = 2; break;
        case 226: shift = 200; break;
        case 227: shift = 26; break;
        case 228: shift = 118; break;
        case 229: shift = 232; break;
        case 230: shift = 219; break;
        case 231: shift = 10; break;
        case 232: shift = 96; break;
        case 233: shift = 186; break;
        case 234: shift = 110; break;
        case 235: shift = 101; break;
        case 236: shift = 206; break;
        case 237: shift = 159; break;
        case 238: shift = 207; break;
        case 239: shift = 134; break;
        case 240: shift = 131; break;
        case 241: shift = 184; break;
        case 242: shift = 205; break;
        case 243: shift = 9; break;
        case 244: shift = 104; break;
        case 245: shift = 112; break;
        case 246: shift = 244; break;
        case 247: shift = 188; break;
        case 248: shift = 98; break;
        case 249: shift = 190; break;
        case 250: shift = 24; break;
        case 251: shift = 251; break;
        case 252: shift = 102; break;
        case 253: shift = 47; break;
        case 254: shift = 158; break;
        default: shift = 3; break;
      }
      // v0 is mixed in again, so the result depends on the caller's seed as well as on key2.
      int keyBits = key2 ^ v0;
      // The low byte minus the shift, wrapped into 0..255; for example, a low byte of 16 and a
      // shift of 20 give -4, then 252.
      int evenKey = (keyBits & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte, taken as (keyBits & 0xffff) >>> 8 (so 0x1234 gives 0x12, which is 18),
      // minus the same shift, wrapped into 0..255.
      int oddKey = ((keyBits & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each position's key depends on the
      // chars already decoded at positions of the same parity.
      for (int i = 0; i < charArray.length; i++) {
        if (i % 2 == 0) {
          charArray[i] = (char) (charArray[i] ^ evenKey);
          // The key is rotated right by 3 within 8 bits (9 becomes 33), XORed with the char just
          // decoded and masked to a byte, so decoding has to go front to back.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xff;
        } else {
          charArray[i] = (char) (charArray[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xff;
        }
      }
      // Interned before caching, so equal decoded strings share one instance.
      internedStrings[index] = new String(charArray).intern();
    }
    return internedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so the unchecked cast lets any Throwable,
   * checked ones included, be thrown without a throws clause. The method never returns; callers
   * write throw rethrow$(...) so the compiler treats the statement as ending there.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
