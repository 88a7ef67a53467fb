/*
 * Builds a settings panel whose button and checkboxes are bound to a model object that this class
 * reads back through reflected fields. r_6 assembles the whole panel top to bottom on a GridBag:
 * an HTML text pane, a title row, a section, and a group that holds a row of buttons above a
 * hidden progress label. u_3 and the r overloads build the sub-panels with GroupLayout, and most
 * calls between them and to other classes go through Method and Field handles obtained from xd by
 * numeric id and key. Every constant string comes from d, which decrypts entries of the table
 * filled in the static initializer. Each method derives its sub-keys by XORing its long key with
 * constants, so the key a caller passes decides which table entries and handles are reached.
 */
package com.intellij.ide.u.c.r;

import com.intellij.ide.u.P.xd;
import com.intellij.ide.consent.rb;
import com.intellij.ide.aiconsent.rW;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Extends L with the model type c as its type argument. The model passed to the constructor goes
 * to the superclass, and several methods read a model of that type from this through a reflected
 * field.
 */
class t extends L<com.intellij.ide.u.c.u.c> {
  /**
   * Holds the still-encrypted entries, filled once by the static initializer; d reads it by slot
   * and never writes to it.
   */
  private static final String[] g;
  /**
   * Cache with the same 32 slots as g. A null entry means d has not yet decrypted that slot; once
   * an entry is filled, every later call reuses it.
   */
  private static final String[] j;

  // Decodes the packed string table; the entries are decrypted lazily by d(int, int, int).
  static {
    // Has room for 32 entries, matching the size of j. count is the next free index, so the two
    // segments together can store at most 32 chunks before an ArrayIndexOutOfBoundsException.
    String[] decoded = new String[32];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Only the first chunk's length is fixed here. Each later length is read from the char
    // directly after the previous chunk, so the packed text alternates between a length char and a
    // chunk.
    char chunkLength = '\u001f';
    int position = -1;
    outer:
    while (true) {
      // Each chunk of the first segment is unscrambled with key 67, which is reset at the top of
      // every pass of the outer loop.
      int key = 67;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // Stage -1 marks the first segment and stage 0 the second; the switch below uses it to
      // decide where control goes after a chunk is stored.
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles through seven values by position and is combined with the segment key.
          // For example, position 8 uses mask 125, so with key 67 that char is XORed with 67 ^ 125
          // = 62.
          switch (index % 7) {
            case 0:
              mask = 90;
              break;
            case 1:
              mask = 125;
              break;
            case 2:
              mask = 89;
              break;
            case 3:
              mask = 119;
              break;
            case 4:
              mask = 38;
              break;
            case 5:
              mask = 115;
              break;
            default:
              mask = 94;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        // Interning lets equal decoded strings share one instance.
        String value = new String(chars).intern();
        switch (stage) {
          case 0:
            // Second segment: chunks keep being stored inside the inner loop until the text runs
            // out. The table is then published to g and the empty cache j is created, which ends
            // the initializer.
            decoded[count++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              break;
            }
            g = decoded;
            j = new String[32];
            break outer;
          default:
            // First segment: after storing, control jumps back to the outer loop for the next
            // chunk, or, once the segment is used up, falls through to set up the second segment.
            decoded[count++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              continue outer;
            }
            // The second segment starts with a fixed chunk length of 26 and position -1, so the
            // increment below begins reading at index 0.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001a';
            position = -1;
            break;
        }
        // Key 86 applies to every chunk of the second segment; from here on stage stays 0.
        key = 86;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        stage = 0;
      }
    }
  }

  /**
   * Splits key ^ 0x5a298b5160a4 into its top 16 bits as a char, its middle 32 bits and its low 16
   * bits, the same three-part form the other methods pass around. For example, a masked value of
   * 0x0001000000020003 gives 1, 2 and 3. The last superclass argument is the result of W.r on a
   * table string and another derived key.
   */
  t(@NotNull long key, @NotNull com.intellij.ide.u.c.u.c model) {
    super((char) ((key ^ 0x5a298b5160a4L) >>> 48), (int) ((key ^ 0x5a298b5160a4L) << 16 >>> 32),
        ((Supplier<com.intellij.ide.u.c.u.c>) () -> {
          // The argument check has to run before the title lookup below.
          if (model == null) {
            // Code 0 falls into every default branch of c, so a null model ends in an
            // IllegalArgumentException.
            c(0);
          }
          return model;
        }).get(), (int) ((key ^ 0x5a298b5160a4L) << 48 >>> 48),
        com.intellij.ide.u.W.r(d(-2110489140 - -(char) -15082, 2110489140 - (char) -10287, (int) key),
            key ^ 0x62600aa95554L, new Object[0]));
  }

  /**
   * Builds and returns the complete panel. It reads the model from this, creates a button that
   * calls model.n(), an HTML pane, a title row, a progress label toggled by a model listener, and
   * a row of two buttons, then adds four grid lines. Each reflected call unwraps
   * InvocationTargetException so the callee's own exception propagates, and any Throwable leaves
   * through rethrow$ without being wrapped.
   */
  @Override
  @NotNull
  JPanel r_6(long key) {
    try {
      // Each sub-key is the method key XORed with its own constant. Keys that are passed on in
      // three parts are split the same way as in the constructor.
      long panelKey = key ^ 0x54fab76c42f8L;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 32);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long messageKey = key ^ 0x424c030752b7L;
      long buttonKey = key ^ 0x3256e46d818bL;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMid = (int) (buttonKey << 16 >>> 32);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long titleKey = key ^ 0x60786f3a2c4bL;
      long listenerKey = key ^ 0x7751b65f3ffbL;
      long secondButtonKey = key ^ 0x44b78d3f96bcL;
      long rowKey = key ^ 0x6ec476061056L;
      long statusKey = key ^ 0x5b2f7fec4192L;
      long optionsKey = key ^ 0x341c2b082a1aL;
      int optionsKeyHigh = (int) (optionsKey >>> 48);
      int optionsKeyMid = (int) (optionsKey << 16 >>> 32);
      int optionsKeyLow = (int) (optionsKey << 48 >>> 48);
      long sectionKey = key ^ 0x67aad7614a73L;
      long groupKey = key ^ 0x362db71f9007L;
      // The panel comes from a reflected static factory that receives the three parts of panelKey
      // together with a new GridBagLayout.
      Object[] panelArgs = xd.a((char) panelKeyHigh, panelKeyMid, panelKeyLow, new GridBagLayout());
      Method createPanel = xd.d(132264573781140794L, key);
      JBPanel created;
      // Unwrapping InvocationTargetException rethrows the factory's own exception instead of the
      // reflection wrapper. The same pattern follows every reflected call in this class.
      try {
        created = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel panel = created;
      // Fill 1 and anchor 18 are GridBagConstraints.BOTH and NORTHWEST, and weightx 1.0 lets every
      // cell take spare width. These defaults apply to each constraint that bag hands out.
      GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
      // Texts come from a reflected static method that takes a table string, messageKey and an
      // empty argument array. All four texts in this method use the same method id.
      Object[] buttonTextArgs = xd.a(d(-1952811930 - -(char) -12134, -1952811930 - -(char) -10587, (int) key),
          messageKey, new Object[0]);
      Method buttonTextMessage = xd.d(183627051000357814L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char buttonKeyChar = (char) buttonKeyHigh;
      // The model is read from a field of this through a reflected Field handle. The button's
      // Runnable captures this local, so the button acts on the model that was present when the
      // panel was built.
      com.intellij.ide.u.c.u.c model = (com.intellij.ide.u.c.u.c) xd.c(132093817471901843L, key).get(this);
      Object[] modelArgs = xd.a(model);
      // A static method resolved by id runs on the model before the button is created; its result
      // is ignored.
      Method prepareModel = xd.d(83265911711575563L, key);
      try {
        prepareModel.invoke(null, modelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button gets its text, a Runnable that calls model.n() on each press, and the three
      // parts of buttonKey. It is created by a method invoked on this.
      Object[] buttonArgs = xd.a(buttonKeyChar, buttonKeyMid, buttonText, (Runnable) () -> model.n(), buttonKeyLow);
      Method createButton = xd.d(18397608116014120L, key);
      JButton createdButton;
      try {
        createdButton = (JButton) createButton.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JButton button = createdButton;
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
      // Two stylesheets loaded from table paths are layered onto the default stylesheet, and the
      // HTML editor kit is built from the result, so the pane renders its text with those extra
      // rules.
      defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1952811930 - -(char) -12131,
          1952811930 - (char) -9744, (int) key)));
      defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1952811930 - -(char) -12132,
          1952680860 + (char) -76, (int) key)));
      pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
      Object[] textArgs = xd.a(d(-1952811930 - -(char) -12129, -1952811930 - -(char) -25230, (int) key), messageKey,
          new Object[0]);
      Method textMessage = xd.d(183627051000357814L, key);
      String text;
      try {
        text = (String) textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The text is set only after the kit is installed, because JEditorPane parses HTML with
      // whatever kit is current. BrowserHyperlinkListener opens activated links in the browser.
      pane.setText(text);
      pane.addHyperlinkListener(new BrowserHyperlinkListener());
      // The single long argument fits the signature of u_3, and the method is invoked on this.
      Object[] titleArgs = xd.a(titleKey);
      Method createTitle = xd.d(510581859326079221L, key);
      JPanel createdTitle;
      try {
        createdTitle = (JPanel) createTitle.invoke(this, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel titlePanel = createdTitle;
      Object[] progressTextArgs = xd.a(d(-1952811930 - -(char) -12130, 1952680860 + (char) -1858, (int) key),
          messageKey, new Object[0]);
      Method progressTextMessage = xd.d(183627051000357814L, key);
      String progressText;
      try {
        progressText = (String) progressTextMessage.invoke(null, progressTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // 10 is SwingConstants.LEADING, used as the horizontal alignment. The label starts hidden,
      // gets 14 pixels of empty space above it, and is shown only by the model listener below.
      JLabel label = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, 10);
      label.setBorder(JBUI.Borders.emptyTop(14));
      label.setVisible(false);
      com.intellij.ide.u.c.u.c listenerModel = (com.intellij.ide.u.c.u.c) xd.c(132093817471901843L, key).get(this);
      // Subscribes to the model with a static key object and a Consumer that receives each new
      // state. The label's visibility follows a boolean method called on that state.
      Object[] listenArgs = xd.a(xd.c(125378230452677624L, key).get(null), (Consumer<rW>) state -> {
        try {
          // The key here is a fixed constant, so the check method is resolved the same way
          // whatever key r_6 received.
          long lambdaKey = 123735840910102L;
          long checkKey = lambdaKey ^ 0x161cf181e0a5L;
          boolean predicate = q.u();
          boolean visible;
          resolved: {
            absent: {
              rW current;
              try {
                current = state;
                // When q.u() is true, a null state hides the label without calling the check.
                // Otherwise the check's result decides visibility either way: for example, a
                // non-null state whose check returns false ends up at the visible = false
                // assignment, and one returning true keeps the label shown.
                if (predicate) {
                  if (current == null) {
                    break absent;
                  }
                  current = state;
                }
              } catch (IllegalArgumentException e1) {
                throw a(e1);
              }
              try {
                Object[] checkArgs = xd.a(checkKey);
                Method check = xd.d(-1612200901429165617L, lambdaKey);
                rW target = current;
                try {
                  visible = (Boolean) check.invoke(target, checkArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                if (!predicate) {
                  break resolved;
                }
                if (visible) {
                  visible = true;
                  break resolved;
                }
              } catch (IllegalArgumentException e1) {
                throw a(e1);
              }
            }
            visible = false;
          }
          label.setVisible(visible);
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, listenerKey);
      Method listen = xd.d(117878685659226872L, key);
      try {
        listen.invoke(listenerModel, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The buttons are collected in order: the model-driven button first, then the one created
      // from secondButtonKey.
      JComponent[] components = new JComponent[2];
      components[0] = button;
      Object[] secondButtonArgs = xd.a(secondButtonKey);
      Method createSecondButton = xd.d(20981242270691105L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      // The row factory is static and takes the key before the component array.
      Object[] rowArgs = xd.a(rowKey, components);
      Method createRow = xd.d(136104775877041749L, key);
      Object row;
      try {
        row = createRow.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // row, statusKey and label follow the parameter order of the static r(JComponent, long,
      // JComponent) in this class, which stacks its first argument above its second.
      Object[] statusArgs = xd.a(row, statusKey, label);
      Method createStatus = xd.d(510483741739830185L, key);
      JPanel createdStatus;
      try {
        createdStatus = (JPanel) createStatus.invoke(null, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel statusPanel = createdStatus;
      Object owner = xd.c(131865593762416943L, key).get(this);
      // The same reflected field that supplies the model is cast to U here. The cast succeeds only
      // if that object is also a U, and fails with ClassCastException otherwise.
      com.intellij.ide.aiconsent.U settings = (com.intellij.ide.aiconsent.U) xd.c(132093817471901843L, key).get(this);
      JBPanel placeholder = new JBPanel();
      // The arguments (model, button, three key parts) match the instance r(model, button, char,
      // int, int) below, which ties the button's enabled state to the model.
      Object[] optionsArgs = xd.a((com.intellij.ide.u.c.u.c) xd.c(132093817471901843L, key).get(this), button,
          (char) optionsKeyHigh, optionsKeyMid, optionsKeyLow);
      Method createOptions = xd.d(510142545192810588L, key);
      Object options;
      try {
        options = createOptions.invoke(this, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The section factory receives the owner object, the settings, an empty JBPanel, the options
      // component, two nulls and false, and its result is cast to y.
      Object[] sectionArgs = xd.a(owner, sectionKey, settings, placeholder, options, null, null, false);
      Method createSection = xd.d(511299085300182193L, key);
      y section;
      try {
        section = (y) createSection.invoke(null, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Rows are added in the order pane, title, section, group. nextLine().next() starts a
        // fresh row, and coverLine lets a cell span the whole row; the section cell is added
        // without it.
        panel.add(pane, bag.nextLine().next().coverLine());
        panel.add(titlePanel, bag.nextLine().next().coverLine());
        panel.add(section, bag.nextLine().next());
        com.intellij.ide.aiconsent.U groupSettings = (com.intellij.ide.aiconsent.U) xd.c(132093817471901843L, key).get(this);
        Object[] groupTitleArgs = xd.a(d(-1952811930 - -(char) -12127, -1952811930 - -(char) -25200, (int) key),
            messageKey, new Object[0]);
        Method groupTitleMessage = xd.d(183627051000357814L, key);
        Object groupTitle;
        try {
          groupTitle = groupTitleMessage.invoke(null, groupTitleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] groupCommentArgs = xd.a(d(-1952811930 - -(char) -12128, 1952811930 - (char) -28876, (int) key),
            messageKey, new Object[0]);
        Method groupCommentMessage = xd.d(183627051000357814L, key);
        Object groupComment;
        try {
          groupComment = groupCommentMessage.invoke(null, groupCommentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The group wraps statusPanel, so the button row and progress label appear inside it with
        // the title and comment texts fetched just above.
        Object[] groupArgs = xd.a(groupSettings, statusPanel, groupTitle, true, groupComment, groupKey, true, null,
            false);
        Method createGroup = xd.d(131895598004655609L, key);
        y group;
        try {
          group = (y) createGroup.invoke(this, groupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // insetTop(16) separates the group from the section. weighty 1.0 gives this row all spare
        // height, because no earlier row sets a vertical weight.
        panel.add(group, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
        // Code 1 is one of the four result codes that c turns into IllegalStateException; this
        // check runs only for a positive key.
        if (key > 0L && panel == null) {
          Object[] failArgs = xd.a(1);
          Method fail = xd.d(510064219938017644L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds the title row: the title text with a trailing space, then a badge made from a value the
   * model reports. GroupLayout places them left to right and aligns them on their baseline.
   */
  @NotNull
  private JPanel u_3(long key) {
    try {
      long panelKey = key ^ 0x4083d75cbd21L;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 32);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long messageKey = key ^ 0x22346c3d7efcL;
      long valueKey = key ^ 0x641eedff289fL;
      long badgeKey = key ^ 0x53e24c086b96L;
      // Unlike the factory in r_6, this one receives only the three parts of panelKey; the
      // GroupLayout is attached further down.
      Object[] panelArgs = xd.a((char) panelKeyHigh, panelKeyMid, panelKeyLow);
      Method createPanel = xd.d(3287177659136446801L, key);
      JBPanel created;
      try {
        created = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel panel = created;
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      Object[] titleArgs = xd.a(d(-459138210 + -(char) -19940, -459138210 + -(char) -5900, (int) key), messageKey,
          new Object[0]);
      Method titleMessage = xd.d(3370732854433370109L, key);
      String title;
      try {
        title = (String) titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space keeps a gap between the text and the badge, because the sequential
      // group below adds no explicit gap between them.
      JLabel label = new JLabel(title + " ");
      com.intellij.ide.u.c.u.c model = (com.intellij.ide.u.c.u.c) xd.c(3287111889058401496L, key).get(this);
      // The value is read by a reflected method called on the model with valueKey and a static
      // field value, then cast to P for the badge.
      Object[] valueArgs = xd.a(valueKey, xd.c(3223759983327168215L, key).get(null));
      Method readValue = xd.d(3308746892074698026L, key);
      Object value;
      try {
        value = readValue.invoke(model, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      rb badge = new rb(badgeKey, (com.intellij.ide.aiconsent.P) value);
      try {
        // The trailing 0..32767 gap absorbs extra width, so label and badge stay packed at the
        // left edge. BASELINE aligns their text lines vertically.
        horizontal.addComponent(label).addComponent(badge).addGap(0, 0, 32767);
        vertical.addComponent(label).addComponent(badge);
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
        panel.setLayout(layout);
        // Code 2 is a result code, so c would throw IllegalStateException; the check is skipped
        // for a negative key.
        if (key >= 0L && panel == null) {
          Object[] failArgs = xd.a(2);
          Method fail = xd.d(3125353885476125991L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Stacks first above second in a new panel. Both share one LEADING column, and a 0..32767 gap at
   * the bottom pushes them to the top. Arguments are null-checked with codes 3 and 4 before the
   * panel is created, and the result with code 5.
   */
  @NotNull
  private static JPanel r(@NotNull JComponent first, @NotNull long key, @NotNull JComponent second) {
    try {
      long panelKey = key ^ 0x7bd4c78ad0f8L;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 32);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      // When q.Z() is false, a null first reports code 3 and second then goes through the code 4
      // check. When it is true, first itself goes through the code 4 check instead.
      boolean predicate = q.Z();
      Object current;
      resolved: {
        firstChecked: {
          IllegalArgumentException e;
          try {
            current = first;
            if (predicate) {
              break resolved;
            }
            if (current != null) {
              break firstChecked;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw a(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] failArgs = xd.a(3);
            Method fail = xd.d(5081827964302561534L, key);
            try {
              fail.invoke(null, failArgs);
              break firstChecked;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw a(e);
        }
        current = second;
      }
      InvocationTargetException e;
      created: {
        try {
          if (key < 0L) {
            break created;
          }
          // The code 4 null check runs only for a non-negative key.
          if (current == null) {
            Object[] failArgs = xd.a(4);
            Method fail = xd.d(5081827964302561534L, key);
            try {
              fail.invoke(null, failArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
        } catch (IllegalArgumentException e1) {
          throw a(e1);
        }
        Object[] panelArgs = xd.a((char) panelKeyHigh, panelKeyMid, panelKeyLow);
        Method createPanel = xd.d(4631774084034460808L, key);
        try {
          current = createPanel.invoke(null, panelArgs);
        } catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
      }
      JBPanel panel;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        panel = (JBPanel) current;
      } catch (InvocationTargetException e1) {
        e = e1;
        throw e.getTargetException();
      }
      JBPanel result = panel;
      GroupLayout layout = new GroupLayout(result);
      result.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      try {
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
        // Horizontally both components sit in one LEADING parallel group, so they share a left
        // edge; vertically they follow each other in sequence.
        horizontal.addComponent(first).addComponent(second);
        vertical.addComponent(first).addComponent(second).addGap(0, 0, 32767);
        // Code 5 is a result code, so c would throw IllegalStateException; this check runs only
        // for a positive key.
        if (key > 0L && result == null) {
          Object[] failArgs = xd.a(5);
          Method fail = xd.d(5081827964302561534L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e1) {
        throw a(e1);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds the options column. A model listener keeps the button's enabled state in step with the
   * model, then one checkbox row is appended, and a second row is appended too when the model
   * reports a value.
   */
  @NotNull
  private JComponent r(@NotNull com.intellij.ide.u.c.u.c model, @NotNull JButton button, char keyHigh, int keyMid,
      int keyLow) {
    try {
      // Reassembles the 48-bit key from the three parts the caller split off. (long) keyMid << 32
      // >>> 16 drops the sign extension of a negative int, and keyLow keeps only its low 16 bits.
      // For example, parts 1, 2 and 3 give 0x0001000000020003.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x14e7936ebb70L;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 32);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long enabledKey = key ^ 0x434d9d5715e1L;
      long checkBoxKey = key ^ 0x371fc7e6897aL;
      long valueKey = key ^ 0x307aa9cd2eceL;
      long optionKey = key ^ 0x18bcdb342ca7L;
      try {
        // A null model reports code 6, which c turns into IllegalArgumentException with three
        // format arguments.
        if (model == null) {
          Object[] failArgs = xd.a(6);
          Method fail = xd.d(3246577085698997110L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object current;
      InvocationTargetException e;
      created: {
        try {
          current = button;
          if (keyMid <= 0) {
            break created;
          }
          // A null button reports code 7, but only when keyMid is positive.
          if (current == null) {
            Object[] failArgs = xd.a(7);
            Method fail = xd.d(3246577085698997110L, key);
            try {
              fail.invoke(null, failArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
        } catch (IllegalArgumentException e1) {
          throw a(e1);
        }
        Object[] panelArgs = xd.a((char) panelKeyHigh, panelKeyMid, panelKeyLow);
        Method createPanel = xd.d(3156797725939308288L, key);
        try {
          current = createPanel.invoke(null, panelArgs);
        } catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
      }
      JBPanel panel;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        panel = (JBPanel) current;
      } catch (InvocationTargetException e1) {
        e = e1;
        throw e.getTargetException();
      }
      JBPanel result = panel;
      GroupLayout layout = new GroupLayout(result);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      result.setLayout(layout);
      // The model calls this Consumer with each new enabled value, so the button built in r_6 is
      // enabled and disabled by the model rather than by this panel.
      Object[] enabledArgs = xd.a(xd.c(3092885057349389915L, key).get(null),
          (Consumer<Boolean>) enabled -> button.setEnabled(enabled), enabledKey);
      Method listenEnabled = xd.d(3150547311571421410L, key);
      try {
        listenEnabled.invoke(model, enabledArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      // The arguments match the instance r(model, layout, horizontal, long, vertical) below, which
      // appends a checkbox and badge row to the groups already attached to layout.
      Object[] checkBoxArgs = xd.a(model, layout, horizontal, checkBoxKey, vertical);
      Method addCheckBox = xd.d(3246775805839201417L, key);
      try {
        addCheckBox.invoke(this, checkBoxArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] valueArgs = xd.a(valueKey, xd.c(3247979989378254589L, key).get(null));
      Method readValue = xd.d(3150922839548773243L, key);
      Object value;
      try {
        value = readValue.invoke(model, valueArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      com.intellij.ide.aiconsent.P option = (com.intellij.ide.aiconsent.P) value;
      try {
        // The second row is added only when keyLow is non-negative and the read value is not null.
        // Otherwise the column holds just the first checkbox row.
        if (keyLow >= 0 && option != null) {
          // These arguments match the static r(model, layout, long, horizontal, vertical, option)
          // below, invoked with a null target as a static method.
          Object[] optionArgs = xd.a(model, layout, optionKey, horizontal, vertical, option);
          Method addOption = xd.d(3246722104437397355L, key);
          try {
            addOption.invoke(null, optionArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
      } catch (IllegalArgumentException e1) {
        throw a(e1);
      }
      try {
        // Code 8 is a result code, so c would throw IllegalStateException.
        if (keyLow >= 0 && result == null) {
          Object[] failArgs = xd.a(8);
          Method fail = xd.d(3246577085698997110L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e1) {
        throw a(e1);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Appends one checkbox row to the caller's groups. The checkbox is labelled from a table text
   * and kept in sync with the model in both directions, and it is followed by a badge built from a
   * value read from the model. Horizontally the row is checkbox then badge; vertically it follows
   * a 14-pixel scaled gap, with both aligned on the baseline.
   */
  private void r(@NotNull com.intellij.ide.u.c.u.c model, @NotNull GroupLayout layout,
      @NotNull GroupLayout.ParallelGroup horizontal, @NotNull long key, @NotNull GroupLayout.SequentialGroup vertical) {
    try {
      long messageKey = key ^ 0x414fefe9f1d7L;
      long checkBoxKey = key ^ 0x1f6749d51d12L;
      long selectedKey = key ^ 0x74525ab19c9bL;
      long registerKey = key ^ 0x23b447dfeee0L;
      long valueKey = key ^ 0x7656e2ba7b4L;
      long badgeKey = key ^ 0x3099cfdce4bdL;
      try {
        // Codes 9 to 12 cover model, layout, horizontal and vertical in turn. Layout and
        // horizontal are checked only for a non-negative key, and vertical only for a positive
        // key.
        if (model == null) {
          Object[] failArgs = xd.a(9);
          Method fail = xd.d(-6596612682027863540L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      try {
        if (key >= 0L && layout == null) {
          Object[] failArgs = xd.a(10);
          Method fail = xd.d(-6596612682027863540L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      try {
        if (key >= 0L && horizontal == null) {
          Object[] failArgs = xd.a(11);
          Method fail = xd.d(-6596612682027863540L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object current;
      InvocationTargetException e;
      textResolved: {
        try {
          current = vertical;
          if (key <= 0L) {
            break textResolved;
          }
          if (current == null) {
            Object[] failArgs = xd.a(12);
            Method fail = xd.d(-6596612682027863540L, key);
            try {
              fail.invoke(null, failArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
        } catch (IllegalArgumentException e1) {
          throw a(e1);
        }
        Object[] textArgs = xd.a(d(1735760010 + 19934, 1735760010 - 6070, (int) key), messageKey, new Object[0]);
        Method textMessage = xd.d(-6778941258079813418L, key);
        try {
          current = textMessage.invoke(null, textArgs);
        } catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
      }
      String text;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        text = (String) current;
      } catch (InvocationTargetException e1) {
        e = e1;
        throw e.getTargetException();
      }
      // The trailing space separates the checkbox text from the badge that follows it in the same
      // sequential group.
      Object[] checkBoxArgs = xd.a(text + " ", checkBoxKey);
      Method createCheckBox = xd.d(-6737149831766286316L, key);
      JCheckBox created;
      try {
        created = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      JCheckBox checkBox = created;
      // Model to UI: the model calls this Consumer with each new selection, and the checkbox
      // follows it.
      Object[] selectedArgs = xd.a(xd.c(-6659111302049691871L, key).get(null),
          (Consumer<Boolean>) selected -> checkBox.setSelected(selected), selectedKey);
      Method listenSelected = xd.d(-6718586650678509160L, key);
      try {
        listenSelected.invoke(model, selectedArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      // UI to model: each user click sends isSelected back through a reflected update on the
      // model. setSelected in the listener above does not fire an ActionEvent, so a change coming
      // from the model does not loop back into another update.
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 103563119890840L;
          long updateKey = lambdaKey ^ 0xb2b53e16a1cL;
          // The fixed lambda key is XORed and split into a high char, a middle int and a low int.
          // These are passed first, followed by a static field value and the boxed selection.
          Object[] updateArgs = xd.a((char) (int) (updateKey >>> 48), (int) (updateKey << 16 >>> 32),
              (int) (updateKey << 48 >>> 48), xd.c(1326029825055831760L, lambdaKey).get(null),
              Boolean.valueOf(checkBox.isSelected()));
          Method update = xd.d(1384110275508041365L, lambdaKey);
          try {
            update.invoke(model, updateArgs);
            return;
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      // The checkbox is handed to a reflected instance method on this, after both of its listeners
      // are attached.
      Object[] registerArgs = xd.a(registerKey, checkBox);
      Method register = xd.d(-6676822445549471192L, key);
      try {
        register.invoke(this, registerArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] valueArgs = xd.a(valueKey, xd.c(-6658955389525716180L, key).get(null));
      Method readValue = xd.d(-6719259872231241215L, key);
      Object value;
      try {
        value = readValue.invoke(model, valueArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      rb badge = new rb(badgeKey, (com.intellij.ide.aiconsent.P) value);
      horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(badge));
      // JBUI.scale(14) converts 14 to the current UI scale, so the gap grows with HiDPI settings.
      // Because vertical is sequential, each call appends its gap and row below the earlier ones.
      vertical.addGap(JBUI.scale(14))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
          .addComponent(badge));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Appends another checkbox row with the same two-way binding. Here the badge shows the option
   * passed in rather than a value read from the model, and the gap above the row is only 3 scaled
   * pixels, so it sits close to the row before it.
   */
  private static void r(@NotNull com.intellij.ide.u.c.u.c model, @NotNull GroupLayout layout, @NotNull long key,
      @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical,
      @NotNull com.intellij.ide.aiconsent.P option) {
    try {
      long messageKey = key ^ 0x6eecf33b540aL;
      long checkBoxKey = key ^ 0x30c45507b8cfL;
      long selectedKey = key ^ 0x5bf146633946L;
      long badgeKey = key ^ 0x1f3ad30e4160L;
      try {
        // Codes 13 to 17 check model, layout, horizontal, vertical and option. The middle three
        // are checked only for a non-negative key, and option only for a positive key.
        if (model == null) {
          Object[] failArgs = xd.a(13);
          Method fail = xd.d(119679728938833873L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      try {
        if (key >= 0L && layout == null) {
          Object[] failArgs = xd.a(14);
          Method fail = xd.d(119679728938833873L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      try {
        if (key >= 0L && horizontal == null) {
          Object[] failArgs = xd.a(15);
          Method fail = xd.d(119679728938833873L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      try {
        if (key >= 0L && vertical == null) {
          Object[] failArgs = xd.a(16);
          Method fail = xd.d(119679728938833873L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object current;
      InvocationTargetException e;
      textResolved: {
        try {
          current = option;
          if (key <= 0L) {
            break textResolved;
          }
          if (current == null) {
            Object[] failArgs = xd.a(17);
            Method fail = xd.d(119679728938833873L, key);
            try {
              fail.invoke(null, failArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
        } catch (IllegalArgumentException e1) {
          throw a(e1);
        }
        Object[] textArgs = xd.a(d(2074575960 - 16546, 2074575960 - 25606, (int) key), messageKey, new Object[0]);
        Method textMessage = xd.d(302149594383082763L, key);
        try {
          current = textMessage.invoke(null, textArgs);
        } catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
      }
      String text;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        text = (String) current;
      } catch (InvocationTargetException e1) {
        e = e1;
        throw e.getTargetException();
      }
      Object[] checkBoxArgs = xd.a(text + " ", checkBoxKey);
      Method createCheckBox = xd.d(530855549821928905L, key);
      JCheckBox created;
      try {
        created = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      JCheckBox checkBox = created;
      Object[] selectedArgs = xd.a(xd.c(122801472430475585L, key).get(null),
          (Consumer<Boolean>) selected -> checkBox.setSelected(selected), selectedKey);
      Method listenSelected = xd.d(513382503339451461L, key);
      try {
        listenSelected.invoke(model, selectedArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      // As in the row above, a click pushes isSelected to the model with a fixed lambda key, while
      // the model listener sets the checkbox without raising a click.
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 132741781680047L;
          long updateKey = lambdaKey ^ 0x2da1a3a6142bL;
          Object[] updateArgs = xd.a((char) (int) (updateKey >>> 48), (int) (updateKey << 16 >>> 32),
              (int) (updateKey << 48 >>> 48), xd.c(7759520691279651674L, lambdaKey).get(null),
              Boolean.valueOf(checkBox.isSelected()));
          Method update = xd.d(7854979773911042210L, lambdaKey);
          try {
            update.invoke(model, updateArgs);
            return;
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      rb badge = new rb(badgeKey, option);
      horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(badge));
      vertical.addGap(JBUI.scale(3))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
          .addComponent(badge));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Builds the message for a failed argument or result check and throws it.
  private static void c(int code) {
    // Codes 1, 2, 5 and 8 come from the null checks on returned panels and raise
    // IllegalStateException. Every other code, including 0 from the constructor, raises
    // IllegalArgumentException.
    long key = 76862619789421L;
    boolean predicate = q.Z();
    String format;
    switch (code) {
      case 1:
      case 2:
      case 5:
      case 8:
        format = d(-114948390 - -26511, 114948390 - 7898, (int) key);
        break;
      default:
        format = d(-114948390 - -26516, -114948390 - -24308, (int) key);
        break;
    }
    int argCount;
    // When q.Z() is false, result codes format two arguments and all other codes three; the format
    // string is chosen by the same split.
    if (predicate) {
      argCount = code;
    } else {
      switch (code) {
        case 1:
        case 2:
        case 5:
        case 8:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
    }
    Object[] args = new Object[argCount];
    if (!predicate) {
      // Slot 0 depends on the code. Result codes share one entry, and codes in pairs such as 10
      // and 14 share another. Codes without their own case, such as 0, 6, 9 and 13, use the
      // default entry.
      switch (code) {
        case 1:
        case 2:
        case 5:
        case 8:
          args[0] = d(-114948390 - -26513, -114948390 - -30286, (int) key);
          break;
        case 3:
          args[0] = d(-114948390 - -26512, -114948390 - -6363, (int) key);
          break;
        case 4:
          args[0] = d(-114948390 - -26523, -114948390 - -25862, (int) key);
          break;
        case 7:
          args[0] = d(-114948390 - -26522, -114948390 - -8190, (int) key);
          break;
        case 10:
        case 14:
          args[0] = d(-114948390 - -26525, 114948390 - 25706, (int) key);
          break;
        case 11:
        case 15:
          args[0] = d(-114948390 - -26524, 114948390 - 23441, (int) key);
          break;
        case 12:
        case 16:
          args[0] = d(-114948390 - -26519, -114948390 - -14274, (int) key);
          break;
        case 17:
          args[0] = d(-114948390 - -26518, -114948390 - -23420, (int) key);
          break;
        default:
          args[0] = d(-114948390 - -26510, -114948390 - -11448, (int) key);
          break;
      }
    }
    // With q.Z() false, each case breaks after its own assignment. So each of codes 1, 2, 5 and 8
    // gets its own slot 1 entry, and all other codes share the default one.
    switch (code) {
      default:
        args[1] = d(-114948390 - -26521, 114948390 - 17989, (int) key);
        if (!predicate) {
          break;
        }
      case 1:
        args[1] = d(-114948390 - -26520, 114948390 - 4259, (int) key);
        if (!predicate) {
          break;
        }
      case 2:
        args[1] = d(-114948390 - -26531, -114948390 - -22813, (int) key);
        if (!predicate) {
          break;
        }
      case 5:
        args[1] = d(-114948390 - -26530, 114948390 - 459, (int) key);
        if (!predicate) {
          break;
        }
      case 8:
        args[1] = d(-114948390 - -26533, 114948390 - 5476, (int) key);
        break;
    }
    // Slot 2 is filled only for the three-argument codes, grouped as 3–4, 6–7, 9–12 and 13–17,
    // with the default entry for the rest, such as 0. For example, code 14 gets the 10/14 slot 0
    // entry, the default slot 1, the 13–17 slot 2 and an IllegalArgumentException.
    switch (code) {
      default:
        args[2] = d(-114948390 - -26532, 114948390 - 7063, (int) key);
        if (!predicate) {
          break;
        }
      case 1:
      case 2:
      case 5:
      case 8:
        if (!predicate) {
          break;
        }
      case 3:
      case 4:
        args[2] = d(-114948390 - -26527, -114948390 - -2915, (int) key);
        if (!predicate) {
          break;
        }
      case 6:
      case 7:
        args[2] = d(-114948390 - -26526, 114948390 - 13779, (int) key);
        if (!predicate) {
          break;
        }
      case 9:
      case 10:
      case 11:
      case 12:
        args[2] = d(-114948390 - -26529, -114948390 - -10317, (int) key);
        if (!predicate) {
          break;
        }
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        args[2] = d(-114948390 - -26528, 114948390 - 7805, (int) key);
        break;
    }
    // For two-argument codes the array has no slot 2, so only their two entries reach
    // String.format.
    String message = String.format(format, args);
    RuntimeException error;
    switch (code) {
      case 1:
      case 2:
      case 5:
      case 8:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
        break;
    }
    throw error;
  }

  /**
   * Returns its argument unchanged. Callers write throw a(e), so the original exception object,
   * with its stack trace, is what propagates.
   */
  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decrypts the table entry selected by the arguments and caches the result.
  private static String d(int index, int seed, int key) {
    // The slot mixes the caller's index with the caller's key, so the key a method receives
    // decides which of the 32 entries it reads. The result must land in 0..31, or the array access
    // throws.
    int slot = (index ^ key ^ 0x4608) & 0xffff;
    // Decryption runs once per slot; later calls return the cached j entry.
    if (j[slot] == null) {
      char[] chars = g[slot].toCharArray();
      int offset;
      // The low byte of the entry's first char selects one of 256 offsets; the default branch
      // covers the value 255.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 62;
          break;
        case 1:
          offset = 58;
          break;
        case 2:
          offset = 252;
          break;
        case 3:
          offset = 9;
          break;
        case 4:
          offset = 160;
          break;
        case 5:
          offset = 227;
          break;
        case 6:
          offset = 240;
          break;
        case 7:
          offset = 11;
          break;
        case 8:
          offset = 139;
          break;
        case 9:
          offset = 134;
          break;
        case 10:
          offset = 88;
          break;
        case 11:
          offset = 225;
          break;
        case 12:
          offset = 167;
          break;
        case 13:
          offset = 83;
          break;
        case 14:
          offset = 255;
          break;
        case 15:
          offset = 175;
          break;
        case 16:
          offset = 169;
          break;
        case 17:
          offset = 116;
          break;
        case 18:
          offset = 54;
          break;
        case 19:
          offset = 50;
          break;
        case 20:
          offset = 12;
          break;
        case 21:
          offset = 216;
          break;
        case 22:
          offset = 42;
          break;
        case 23:
          offset = 138;
          break;
        case 24:
          offset = 131;
          break;
        case 25:
          offset = 77;
          break;
        case 26:
          offset = 40;
          break;
        case 27:
          offset = 51;
          break;
        case 28:
          offset = 67;
          break;
        case 29:
          offset = 98;
          break;
        case 30:
          offset = 5;
          break;
        case 31:
          offset = 111;
          break;
        case 32:
          offset = 241;
          break;
        case 33:
          offset = 73;
          break;
        case 34:
          offset = 238;
          break;
        case 35:
          offset = 185;
          break;
        case 36:
          offset = 95;
          break;
        case 37:
          offset = 30;
          break;
        case 38:
          offset = 146;
          break;
        case 39:
          offset = 181;
          break;
        case 40:
          offset = 141;
          break;
        case 41:
          offset = 75;
          break;
        case 42:
          offset = 180;
          break;
        case 43:
          offset = 47;
          break;
        case 44:
          offset = 44;
          break;
        case 45:
          offset = 65;
          break;
        case 46:
          offset = 52;
          break;
        case 47:
          offset = 127;
          break;
        case 48:
          offset = 46;
          break;
        case 49:
          offset = 200;
          break;
        case 50:
          offset = 8;
          break;
        case 51:
          offset = 198;
          break;
        case 52:
          offset = 18;
          break;
        case 53:
          offset = 114;
          break;
        case 54:
          offset = 78;
          break;
        case 55:
          offset = 171;
          break;
        case 56:
          offset = 61;
          break;
        case 57:
          offset = 34;
          break;
        case 58:
          offset = 38;
          break;
        case 59:
          offset = 107;
          break;
        case 60:
          offset = 45;
          break;
        case 61:
          offset = 31;
          break;
        case 62:
          offset = 152;
          break;
        case 63:
          offset = 150;
          break;
        case 64:
          offset = 29;
          break;
        case 65:
          offset = 106;
          break;
        case 66:
          offset = 124;
          break;
        case 67:
          offset = 122;
          break;
        case 68:
          offset = 101;
          break;
        case 69:
          offset = 48;
          break;
        case 70:
          offset = 188;
          break;
        case 71:
          offset = 93;
          break;
        case 72:
          offset = 132;
          break;
        case 73:
          offset = 96;
          break;
        case 74:
          offset = 25;
          break;
        case 75:
          offset = 154;
          break;
        case 76:
          offset = 3;
          break;
        case 77:
          offset = 23;
          break;
        case 78:
          offset = 17;
          break;
        case 79:
          offset = 6;
          break;
        case 80:
          offset = 184;
          break;
        case 81:
          offset = 174;
          break;
        case 82:
          offset = 135;
          break;
        case 83:
          offset = 237;
          break;
        case 84:
          offset = 115;
          break;
        case 85:
          offset = 63;
          break;
        case 86:
          offset = 85;
          break;
        case 87:
          offset = 123;
          break;
        case 88:
          offset = 118;
          break;
        case 89:
          offset = 249;
          break;
        case 90:
          offset = 71;
          break;
        case 91:
          offset = 246;
          break;
        case 92:
          offset = 231;
          break;
        case 93:
          offset = 24;
          break;
        case 94:
          offset = 22;
          break;
        case 95:
          offset = 100;
          break;
        case 96:
          offset = 105;
          break;
        case 97:
          offset = 148;
          break;
        case 98:
          offset = 26;
          break;
        case 99:
          offset = 27;
          break;
        case 100:
          offset = 112;
          break;
        case 101:
          offset = 232;
          break;
        case 102:
          offset = 182;
          break;
        case 103:
          offset = 220;
          break;
        case 104:
          offset = 205;
          break;
        case 105:
          offset = 137;
          break;
        case 106:
          offset = 72;
          break;
        case 107:
          offset = 1;
          break;
        case 108:
          offset = 104;
          break;
        case 109:
          offset = 130;
          break;
        case 110:
          offset = 159;
          break;
        case 111:
          offset = 59;
          break;
        case 112:
          offset = 250;
          break;
        case 113:
          offset = 234;
          break;
        case 114:
          offset = 251;
          break;
        case 115:
          offset = 80;
          break;
        case 116:
          offset = 239;
          break;
        case 117:
          offset = 210;
          break;
        case 118:
          offset = 223;
          break;
        case 119:
          offset = 66;
          break;
        case 120:
          offset = 20;
          break;
        case 121:
          offset = 89;
          break;
        case 122:
          offset = 219;
          break;
        case 123:
          offset = 233;
          break;
        case 124:
          offset = 192;
          break;
        case 125:
          offset = 149;
          break;
        case 126:
          offset = 143;
          break;
        case 127:
          offset = 245;
          break;
        case 128:
          offset = 211;
          break;
        case 129:
          offset = 53;
          break;
        case 130:
          offset = 69;
          break;
        case 131:
          offset = 19;
          break;
        case 132:
          offset = 33;
          break;
        case 133:
          offset = 179;
          break;
        case 134:
          offset = 0;
          break;
        case 135:
          offset = 108;
          break;
        case 136:
          offset = 102;
          break;
        case 137:
          offset = 166;
          break;
        case 138:
          offset = 90;
          break;
        case 139:
          offset = 86;
          break;
        case 140:
          offset = 41;
          break;
        case 141:
          offset = 113;
          break;
        case 142:
          offset = 56;
          break;
        case 143:
          offset = 206;
          break;
        case 144:
          offset = 16;
          break;
        case 145:
          offset = 147;
          break;
        case 146:
          offset = 244;
          break;
        case 147:
          offset = 207;
          break;
        case 148:
          offset = 191;
          break;
        case 149:
          offset = 2;
          break;
        case 150:
          offset = 157;
          break;
        case 151:
          offset = 15;
          break;
        case 152:
          offset = 201;
          break;
        case 153:
          offset = 55;
          break;
        case 154:
          offset = 197;
          break;
        case 155:
          offset = 4;
          break;
        case 156:
          offset = 218;
          break;
        case 157:
          offset = 161;
          break;
        case 158:
          offset = 103;
          break;
        case 159:
          offset = 183;
          break;
        case 160:
          offset = 193;
          break;
        case 161:
          offset = 208;
          break;
        case 162:
          offset = 243;
          break;
        case 163:
          offset = 21;
          break;
        case 164:
          offset = 222;
          break;
        case 165:
          offset = 117;
          break;
        case 166:
          offset = 144;
          break;
        case 167:
          offset = 158;
          break;
        case 168:
          offset = 253;
          break;
        case 169:
          offset = 129;
          break;
        case 170:
          offset = 92;
          break;
        case 171:
          offset = 186;
          break;
        case 172:
          offset = 178;
          break;
        case 173:
          offset = 163;
          break;
        case 174:
          offset = 194;
          break;
        case 175:
          offset = 35;
          break;
        case 176:
          offset = 235;
          break;
        case 177:
          offset = 99;
          break;
        case 178:
          offset = 14;
          break;
        case 179:
          offset = 87;
          break;
        case 180:
          offset = 177;
          break;
        case 181:
          offset = 202;
          break;
        case 182:
          offset = 81;
          break;
        case 183:
          offset = 215;
          break;
        case 184:
          offset = 195;
          break;
        case 185:
          offset = 10;
          break;
        case 186:
          offset = 217;
          break;
        case 187:
          offset = 204;
          break;
        case 188:
          offset = 36;
          break;
        case 189:
          offset = 224;
          break;
        case 190:
          offset = 254;
          break;
        case 191:
          offset = 247;
          break;
        case 192:
          offset = 164;
          break;
        case 193:
          offset = 173;
          break;
        case 194:
          offset = 214;
          break;
        case 195:
          offset = 57;
          break;
        case 196:
          offset = 43;
          break;
        case 197:
          offset = 79;
          break;
        case 198:
          offset = 151;
          break;
        case 199:
          offset = 37;
          break;
        case 200:
          offset = 209;
          break;
        case 201:
          offset = 28;
          break;
        case 202:
          offset = 94;
          break;
        case 203:
          offset = 242;
          break;
        case 204:
          offset = 76;
          break;
        case 205:
          offset = 91;
          break;
        case 206:
          offset = 196;
          break;
        case 207:
          offset = 176;
          break;
        case 208:
          offset = 190;
          break;
        case 209:
          offset = 199;
          break;
        case 210:
          offset = 7;
          break;
        case 211:
          offset = 119;
          break;
        case 212:
          offset = 13;
          break;
        case 213:
          offset = 155;
          break;
        case 214:
          offset = 170;
          break;
        case 215:
          offset = 156;
          break;
        case 216:
          offset = 153;
          break;
        case 217:
          offset = 110;
          break;
        case 218:
          offset = 229;
          break;
        case 219:
          offset = 70;
          break;
        case 220:
          offset = 68;
          break;
        case 221:
          offset = 142;
          break;
        case 222:
          offset = 212;
          break;
        case 223:
          offset = 140;
          break;
        case 224:
          offset = 126;
          break;
        case 225:
          offset = 168;
          break;
        case 226:
          offset = 145;
          break;
        case 227:
          offset = 74;
          break;
        case 228:
          offset = 97;
          break;
        case 229:
          offset = 120;
          break;
        case 230:
          offset = 121;
          break;
        case 231:
          offset = 213;
          break;
        case 232:
          offset = 189;
          break;
        case 233:
          offset = 39;
          break;
        case 234:
          offset = 228;
          break;
        case 235:
          offset = 49;
          break;
        case 236:
          offset = 60;
          break;
        case 237:
          offset = 226;
          break;
        case 238:
          offset = 128;
          break;
        case 239:
          offset = 172;
          break;
        case 240:
          offset = 64;
          break;
        case 241:
          offset = 133;
          break;
        case 242:
          offset = 236;
          break;
        case 243:
          offset = 84;
          break;
        case 244:
          offset = 203;
          break;
        case 245:
          offset = 125;
          break;
        case 246:
          offset = 230;
          break;
        case 247:
          offset = 187;
          break;
        case 248:
          offset = 162;
          break;
        case 249:
          offset = 221;
          break;
        case 250:
          offset = 109;
          break;
        case 251:
          offset = 82;
          break;
        case 252:
          offset = 248;
          break;
        case 253:
          offset = 136;
          break;
        case 254:
          offset = 32;
          break;
        default:
          offset = 165;
          break;
      }
      // seed ^ key supplies two 8-bit starting keys: its low byte for even positions and its
      // second byte for odd positions, each reduced by offset modulo 256. For example, a low byte
      // of 16 with offset 40 gives 16 - 40 + 256 = 232.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each char, the key for that parity is rotated right by 3 within 8 bits and mixed
      // with the decrypted char, so every char depends on all earlier chars of the same parity.
      // For example, key 9 rotates to 33 before that XOR.
      for (int position = 0; position < chars.length; position++) {
        char original = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The result is interned, so repeated lookups of equal text share one String.
      j[slot] = new String(chars).intern();
    }
    return j[slot];
  }

  /**
   * The cast to the type parameter T is unchecked and erased, so any Throwable, checked or not,
   * leaves the method unchanged. The declared RuntimeException return type only lets callers write
   * throw rethrow$(...).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
