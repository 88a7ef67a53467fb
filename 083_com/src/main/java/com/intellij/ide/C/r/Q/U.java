/*
 * Builds a Swing page from four parts stacked on a GridBag panel: an HTML pane with clickable
 * links, a row made by a helper, a toggleCard built around a bar of checkbox rows, and a final G
 * that receives a button row placed above a busy label. Most steps go through reflection: an
 * argument array is packed, a Method is resolved and invoked, and an InvocationTargetException is
 * unwrapped so the original cause propagates. Keys passed to helpers come from XORing the incoming
 * key with fixed constants. Checkbox rows stay in sync with the view both ways. All text comes
 * from d, which decodes entries unpacked once by the static initializer.
 */
package com.intellij.ide.C.r.Q;

import com.intellij.ide.C.K.oy;
import com.intellij.ide.C.r.CP;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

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
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Extends j parameterised with the view type N; the constructor hands the view to the superclass,
 * and C_6 assembles the page from the helpers further down.
 */
class U extends j<com.intellij.ide.C.r.C.N> {
  /**
   * Holds the entries produced by the static initializer, still carrying their second encoded
   * layer; d reads them by index and never writes here.
   */
  private static final String[] g;
  /**
   * Cache of fully decoded strings, parallel to g by index; a null slot means d has not decoded
   * that entry yet. Its 32 slots cap the indexes d may derive.
   */
  private static final String[] j;

  // Unpacks the encoded string table; entries are decoded lazily by d(int, int, int).
  static {
    // Room for 32 entries; the packed data must not yield more chunks than this, or the store
    // below runs past the end of the array.
    String[] decoded = new String[32];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is preset here; every later chunk's length is read from the char
    // that comes right before it in the packed string.
    char chunkLength = '\u001f';
    // Starts at -1 so the increment before each substring lands on index 0 for the first chunk
    // and, later, on the char just after a length char.
    int position = -1;
    outer:
    while (true) {
      // Chunks taken on this outer path are unmasked with key 59; the second packed string,
      // handled in the inner loop, uses key 4.
      int key = 59;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles with period 7 over the char position, and each char is XORed with key
          // ^ mask; for key 59 at position 2 the XOR value is 59 ^ 115 = 72.
          switch (index % 7) {
            case 0: mask = 48; break;
            case 1: mask = 52; break;
            case 2: mask = 115; break;
            case 3: mask = 45; break;
            case 4: mask = 106; break;
            case 5: mask = 41; break;
            default: mask = 22; break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        // Values are stored in the order they appear, so the chunk order fixes the indexes that d
        // later derives; interning shares each value with equal pooled strings.
        String value = new String(chars).intern();
        decoded[count++] = value;
        // stage is 0 only after the switch to the second packed string, so this branch handles its
        // chunks and, once that string is used up, publishes g and allocates the empty cache j
        // before leaving both loops.
        if (stage == 0) {
          if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
          } else {
            g = decoded;
            j = new String[32];
            break outer;
          }
        } else {
          // Still in the first packed string: skip past this chunk, and if a length char follows,
          // read it and restart the outer loop for the next chunk.
          if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            continue outer;
          }
          // The first packed string is used up, so the state resets for the second one, whose
          // first chunk has the preset length 26 and whose later chunks carry a length prefix as
          // before.
          packed = "";
          packedLength = "".length();
          chunkLength = '\u001a';
          position = -1;
        }
        // Key 4 applies to every chunk from the second packed string; control stays in this inner
        // loop until the stage-0 branch breaks out.
        key = 4;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        stage = 0;
      }
    }
  }

  /**
   * Takes a 64-bit key split across three parameters, plus the view; the view must not be null,
   * and the superclass receives a derived key, the view and a title built from a decoded string.
   */
  U(@NotNull int keyHigh, short keyMiddle, int keyLow, @NotNull com.intellij.ide.C.r.C.N view) {
    // Rebuilds the key: keyHigh fills bits 32 to 63, the 16 bits of keyMiddle fill bits 16 to 31
    // and the low 16 bits of keyLow fill bits 0 to 15; shifting up to bit 48 and back drops sign
    // extension. With keyHigh 1, keyMiddle 2 and keyLow 3 the key is 0x100020003.
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // The title key and the superclass key are each the rebuilt key XORed with its own constant,
    // so both change whenever any part of the key changes.
    long titleKey = key ^ 0x56123ef1c814L;
    long superKey = key ^ 0x47728b2d5a42L;
    // When c.C() returns null, B(0) follows its default cases, builds a three-part message and
    // throws IllegalArgumentException before the superclass call is reached.
    if (view == null) {
      B(0);
    }
    // The title is the result of com.intellij.ide.C.v.C called with the title key, a string
    // decoded from the rebuilt key and an empty argument array.
    super(superKey, view,
          com.intellij.ide.C.v.C(titleKey, d(-1535222910 - -(char) -23491, -1535222910 - -13445, (int) key),
                                 new Object[0]));
  }

  // Builds the page: intro text, switcher row, toggle section and option section.
  @Override
  @NotNull
  JPanel C_6(long key) {
    // The outer try routes every Throwable, including checked exceptions from the reflective
    // calls, through sneakyThrow, so the method needs no throws clause.
    try {
      // Each helper gets its own key, the incoming key XORed with a fixed constant, so all of them
      // follow from the single key passed in.
      long panelKey = key ^ 0x143053de2fd0L;
      long messageKey = key ^ 0x41847d084837L;
      long buttonKey = key ^ 0x217632dbb0feL;
      long rowKey = key ^ 0x65df0f2595adL;
      long listenerKey = key ^ 0x3b642936d10eL;
      // The listener key is split the way the constructor joins one: the top 32 bits, then bits 16
      // to 31, then bits 0 to 15. The middle part is later cast to short, which keeps exactly
      // those 16 bits.
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMiddle = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long secondButtonKey = key ^ 0x115dd476882fL;
      long buttonRowKey = key ^ 0x309884bfd6cbL;
      long pairKey = key ^ 0x7d63b385f254L;
      long toggleBarKey = key ^ 0x19aff927a8e1L;
      long sectionKey = key ^ 0x21fb1a542457L;
      long optionsKey = key ^ 0x7b170bf4efa5L;
      // The panel comes from a reflective call whose arguments include a fresh GridBagLayout, and
      // the cast requires that call to return a JBPanel.
      Object[] panelArguments = oy.a(new GridBagLayout(), panelKey);
      Method createPanel = oy.d(-8495143942458475047L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArguments);
      } catch (InvocationTargetException e) {
        // Every reflective call in this class unwraps InvocationTargetException like this, so
        // callers see the exception the invoked method threw rather than the reflection wrapper.
        throw e.getTargetException();
      }
      // Defaults shared by every row added below: fill both ways, anchor at the top left, and take
      // all extra width.
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
      Object[] buttonTextArguments = oy.a(messageKey, d(-410511240 + -(char) -26405, 410511240 + (char) -11895, (int) key),
                                          new Object[0]);
      Method buttonMessage = oy.d(-8555932171746193449L, key);
      Object buttonText;
      try {
        buttonText = buttonMessage.invoke(null, buttonTextArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The view is read reflectively from this instance and then handed, alone, to a static
      // reflective call before any component uses it.
      com.intellij.ide.C.r.C.N view = (com.intellij.ide.C.r.C.N) oy.c(-8495322457013332973L, key).get(this);
      Object[] viewArguments = oy.a(view);
      Method checkView = oy.d(-8437132532867125460L, key);
      try {
        checkView.invoke(null, viewArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button's action runs view.Z() on the view captured just above; the same button object
      // is later passed to the toggle helper as well.
      Object[] buttonArguments = oy.a(buttonKey, buttonText, (Runnable) () -> view.Z());
      Method createButton = oy.d(-8390625686956191447L, key);
      JButton button;
      try {
        button = (JButton) createButton.invoke(this, buttonArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The pane's style sheet layers two loaded sheets over the default one. The editor kit has
      // to be set before setText, because setting a kit replaces the document and the text would
      // then be lost.
      JEditorPane warningPane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet css = StyleSheetUtil.getDefaultStyleSheet();
      css.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-410511240 + -(char) -26406,
                                                        -410511240 + -(char) -3719, (int) key)));
      css.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-410511240 + -(char) -26407,
                                                        -410511240 + -(char) -22904, (int) key)));
      warningPane.setEditorKit(new HTMLEditorKitBuilder()
                                 .withStyleSheet(css)
                                 .build());
      Object[] introArguments = oy.a(messageKey, d(-410511240 + -(char) -26400, 410511240 + (char) -4614, (int) key),
                                     new Object[0]);
      Method introMessage = oy.d(-8555932171746193449L, key);
      String introText;
      try {
        introText = (String) introMessage.invoke(null, introArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      warningPane.setText(introText);
      // BrowserHyperlinkListener handles activated links in the pane's HTML by opening them in a
      // browser.
      warningPane.addHyperlinkListener(new BrowserHyperlinkListener());

      // The row comes from an instance method invoked reflectively with only its key, matching the
      // parameter list of Q(long) below; it becomes the page's second line.
      Object[] rowArguments = oy.a(rowKey);
      Method createRow = oy.d(-8296987337766443160L, key);
      JPanel contentText;
      try {
        contentText = (JPanel) createRow.invoke(this, rowArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] busyArguments = oy.a(messageKey, d(-410511240 + -(char) -26401, 410511240 + (char) -4379, (int) key),
                                    new Object[0]);
      Method busyMessage = oy.d(-8555932171746193449L, key);
      String busyText;
      try {
        busyText = (String) busyMessage.invoke(null, busyArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Shows the platform's animated busy icon before the text, sits 14 scaled pixels below what
      // is above it, and starts hidden until the listener below reports a state that makes it
      // visible.
      JLabel busyLabel = new JLabel(busyText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      busyLabel.setBorder(JBUI.Borders.emptyTop(14));
      busyLabel.setVisible(false);

      // The view is read again from the same field; the listener below is registered on this
      // object.
      com.intellij.ide.C.r.C.N listenedView = (com.intellij.ide.C.r.C.N) oy.c(-8495322457013332973L, key).get(this);
      // The listener arguments carry the split listener key and a value read from a static field,
      // together with the Consumer that drives the busy label.
      Object[] listenerArguments = oy.a(listenerKeyHigh, oy.c(-8470551455793219150L, key).get(null),
                                        (short) listenerKeyMiddle, listenerKeyLow,
                                        (Consumer<com.intellij.ide.C.r.C.A>) state -> {
        try {
          long lambdaKey = 951550293500L;
          long stateKey = lambdaKey ^ 0x6befaeeb784dL;
          int stateKeyHigh = (int) (stateKey >>> 32);
          int stateKeyMiddle = (int) (stateKey << 32 >>> 48);
          int stateKeyLow = (int) (stateKey << 48 >>> 48);
          // c.C() is read once per callback; whether it returns null decides which branch of the
          // visibility logic runs.
          String flag = c.C();
          boolean visible;
          done:
          {
            hidden:
            {
              com.intellij.ide.C.r.C.A current;
              try {
                current = state;
                // With c.C() null and a null state the labelled block is left early and the label
                // ends up hidden; a non-null state goes on to be queried.
                if (flag == null) {
                  if (current == null) {
                    break hidden;
                  }
                  current = state;
                }
              } catch (IllegalArgumentException e1) {
                throw a(e1);
              }
              try {
                Object[] stateArguments = oy.a(stateKeyHigh, (short) stateKeyMiddle, stateKeyLow);
                Method readState = oy.d(3984257130355867701L, lambdaKey);
                try {
                  // The answer comes from a reflective instance call on the state, so it must be a
                  // Boolean; it is unboxed here.
                  visible = (Boolean) readState.invoke(current, stateArguments);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                // When c.C() is non-null the queried value is used as it is; when it is null, true
                // shows the label and false drops out to the hiding assignment. Either way, a
                // non-null state's answer becomes the label's visibility.
                if (flag != null) {
                  break done;
                }
                if (visible) {
                  visible = true;
                  break done;
                }
              } catch (IllegalArgumentException e1) {
                throw a(e1);
              }
            }
            visible = false;
          }
          // The Consumer captures the busy label, so every callback updates the same label that is
          // stacked under the button row.
          busyLabel.setVisible(visible);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method addListener = oy.d(-8472918379164608903L, key);
      try {
        addListener.invoke(listenedView, listenerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Exactly two components go into the button row: the button made above, then one returned by
      // another instance helper.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = button;
      Object[] secondButtonArguments = oy.a(secondButtonKey);
      Method createSecondButton = oy.d(-8393884841192481272L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;
      Object[] buttonRowArguments = oy.a(buttonRowKey, buttons);
      Method createButtonRow = oy.d(-8489918160090914905L, key);
      Object buttonRow;
      try {
        buttonRow = createButtonRow.invoke(null, buttonRowArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order, upper component, key, lower component, matches the static
      // C(JComponent, long, JComponent) below, which stacks the first above the second; here the
      // button row comes first and the busy label second.
      Object[] pairArguments = oy.a(buttonRow, pairKey, busyLabel);
      Method createPair = oy.d(-8296792815153953965L, key);
      JPanel toggleBar;
      try {
        toggleBar = (JPanel) createPair.invoke(null, pairArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object sectionOwner = oy.c(-8495007509907510587L, key).get(this);
      com.intellij.ide.C.r.C.Z sectionView = (com.intellij.ide.C.r.C.Z) oy.c(-8495322457013332973L, key).get(this);
      JBPanel emptyPanel = new JBPanel();
      // The toggle component takes the view field and the same button whose action calls view.Z(),
      // in the order of the instance C(long, N, JButton) below.
      Object[] toggleArguments = oy.a(toggleBarKey,
                                      (com.intellij.ide.C.r.C.N) oy.c(-8495322457013332973L, key).get(this), button);
      Method createToggles = oy.d(-8296854981962090075L, key);
      JComponent toggles;
      try {
        toggles = (JComponent) createToggles.invoke(this, toggleArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Eight positional arguments in a fixed order; the result must be a G, since it is cast and
      // then added to the panel.
      Object[] sectionArguments = oy.a(sectionOwner, sectionView, sectionKey, emptyPanel, toggles, null, null, false);
      Method createSection = oy.d(-8297980579765007162L, key);
      G toggleCard;
      try {
        toggleCard = (G) createSection.invoke(null, sectionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // nextLine() starts a new grid row on each add, so the order of these calls is the
      // top-to-bottom order on screen.
      try {
        // coverLine() spans the intro pane and the content row across the full width; the
        // toggleCard row leaves it out.
        panel.add(warningPane, bag.nextLine().next().coverLine());
        panel.add(contentText, bag.nextLine().next().coverLine());
        panel.add(toggleCard, bag.nextLine().next());
        // The final row reuses the view field, cast to Z, together with two decoded texts, each
        // paired with true, then null and false.
        com.intellij.ide.C.r.C.Z optionsView = (com.intellij.ide.C.r.C.Z) oy.c(-8495322457013332973L, key).get(this);
        Object[] primaryArguments = oy.a(messageKey, d(-410511240 + -(char) -26402, 410642310 - (char) -5064, (int) key),
                                         new Object[0]);
        Method primaryMessage = oy.d(-8555932171746193449L, key);
        Object primaryText;
        try {
          primaryText = primaryMessage.invoke(null, primaryArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondaryArguments = oy.a(messageKey, d(-410511240 + -(char) -26403, 410511240 + (char) -6538, (int) key),
                                           new Object[0]);
        Method secondaryMessage = oy.d(-8555932171746193449L, key);
        Object secondaryText;
        try {
          secondaryText = secondaryMessage.invoke(null, secondaryArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The bar that stacks the button row over the busy label becomes the content handed to
        // this helper.
        Object[] optionsArguments = oy.a(optionsView, toggleBar, optionsKey, primaryText, true, secondaryText, true, null, false);
        Method createOptions = oy.d(-8495771809596482297L, key);
        G options;
        try {
          options = (G) createOptions.invoke(this, optionsArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only this row gets weighty 1.0, so it takes all spare height and leaves the rows above
        // at their preferred heights; it also gets 16 pixels of top inset.
        panel.add(options, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
        if (key >= 0L && panel == null) {
          Object[] failArguments = oy.a(1);
          Method fail = oy.d(-8297757102779688777L, key);
          try {
            fail.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a one-line row: a label with decoded text followed by a CP made from an option the view
   * looks up. Both share a baseline, and a stretchable gap at the end keeps them at the left edge.
   */
  @NotNull
  private JPanel Q(long key) {
    try {
      long panelKey = key ^ 0x307cb14247e3L;
      long messageKey = key ^ 0x245b722ddd9aL;
      long optionKey = key ^ 0x5b682f4131b0L;
      long collapseKey = key ^ 0x6ab7f1ceaed7L;
      // Only the derived panel key goes to the reflective panel call; the GroupLayout is attached
      // afterwards.
      Object[] panelArguments = oy.a(panelKey);
      Method createPanel = oy.d(2285034651406967936L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      // Horizontal axis: label, then CP, then a gap from 0 to Short.MAX_VALUE that absorbs any
      // extra width.
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      // Vertical axis: one parallel group aligned on baselines, so the two components line up on
      // their baselines.
      GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      Object[] labelArguments = oy.a(messageKey, d(-392030370 - -(char) -11557, -392030370 - -(char) -20751, (int) key),
                                     new Object[0]);
      Method labelMessage = oy.d(2084705770697316986L, key);
      String text;
      try {
        text = (String) labelMessage.invoke(null, labelArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space separates the label text from the CP that follows it.
      JLabel label = new JLabel(text + " ");

      // The option comes from a reflective instance call on the view with a static field value and
      // the option key; the result must be a com.intellij.ide.C.r.C.v for the CP constructor.
      com.intellij.ide.C.r.C.N view = (com.intellij.ide.C.r.C.N) oy.c(2285551398751289790L, key).get(this);
      Object[] optionArguments = oy.a(oy.c(2203627513775826007L, key).get(null), optionKey);
      Method findOption = oy.d(2288633000013466859L, key);
      Object option;
      try {
        option = findOption.invoke(view, optionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CP collapse = new CP(collapseKey, (com.intellij.ide.C.r.C.v) option);
      try {
        // Each component joins one group on each axis; GroupLayout needs every component placed on
        // both axes.
        horizontal.addComponent(label).addComponent(collapse).addGap(0, 0, Short.MAX_VALUE);
        vertical.addComponent(label).addComponent(collapse);
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);

        // Both groups are already set, so the layout is complete when the panel receives it.
        panel.setLayout(layout);
        if (key > 0L && panel == null) {
          Object[] failArguments = oy.a(2);
          Method fail = oy.d(1834394688056069402L, key);
          try {
            fail.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stacks upper above lower on a new panel: both left-aligned in one column, with a stretchable
   * gap beneath them so they stay at the top. Both components must be non-null.
   */
  @NotNull
  private static JPanel C(@NotNull JComponent upper, @NotNull long key, @NotNull JComponent lower) {
    try {
      long panelKey = key ^ 0x28c00de2201aL;
      // When c.C() returns null, upper is checked first (reason 3) and lower becomes the value
      // checked next; otherwise the block is left with upper as that value.
      String flag = c.C();
      Object panelSource;
      checked:
      {
        try {
          panelSource = upper;
          if (flag != null) {
            break checked;
          }
          if (panelSource == null) {
            Object[] failArguments = oy.a(3);
            Method fail = oy.d(9118677103704959715L, key);
            try {
              fail.invoke(null, failArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        panelSource = lower;
      }
      // With a positive key the remaining value is checked (reason 4) and then replaced by a newly
      // created panel, which becomes the container.
      if (key > 0L) {
        try {
          if (panelSource == null) {
            Object[] failArguments = oy.a(4);
            Method fail = oy.d(9118677103704959715L, key);
            try {
              fail.invoke(null, failArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        Object[] panelArguments = oy.a(panelKey);
        Method createPanel = oy.d(8669159163943863161L, key);
        try {
          panelSource = createPanel.invoke(null, panelArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) panelSource;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      try {
        // The groups are installed before their components are added; GroupLayout keeps these
        // group objects, so later additions still take effect.
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
        horizontal.addComponent(upper).addComponent(lower);
        // The trailing gap grows from 0 to Short.MAX_VALUE and takes all extra height below lower.
        vertical.addComponent(upper).addComponent(lower).addGap(0, 0, Short.MAX_VALUE);
        if (key >= 0L && panel == null) {
          Object[] failArguments = oy.a(5);
          Method fail = oy.d(9118677103704959715L, key);
          try {
            fail.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the bar of checkbox rows for the view and ties proceedAction's enabled state to a
   * Boolean the view reports. Rows go into one shared pair of groups: first the row from the
   * instance helper, then, when the view yields an option, the row from the static helper.
   */
  @NotNull
  private JComponent C(@NotNull long key, @NotNull com.intellij.ide.C.r.C.N view, @NotNull JButton proceedAction) {
    try {
      long panelKey = key ^ 0x4c0c47407aafL;
      long listenerKey = key ^ 0x22cbd01179efL;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMiddle = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long rowKey = key ^ 0x1cb30aced98L;
      long optionKey = key ^ 0x2718d9430cfcL;
      long optionRowKey = key ^ 0x1e75c99008c5L;
      try {
        // A null view is reported with reason 6; the proceedAction check that follows, reason 7,
        // runs only for a non-negative key.
        if (view == null) {
          Object[] failArguments = oy.a(6);
          Method fail = oy.d(2610232147976400982L, key);
          try {
            fail.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object barSource = proceedAction;
      if (key >= 0L) {
        try {
          if (barSource == null) {
            Object[] failArguments = oy.a(7);
            Method fail = oy.d(2610232147976400982L, key);
            try {
              fail.invoke(null, failArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        Object[] panelArguments = oy.a(panelKey);
        Method createPanel = oy.d(2520448542167800268L, key);
        try {
          barSource = createPanel.invoke(null, panelArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel bar = (JBPanel) barSource;
      GroupLayout layout = new GroupLayout(bar);
      GroupLayout.ParallelGroup hp = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vp = layout.createSequentialGroup();
      // hp is a single leading-aligned column and vp stacks rows from top to bottom; the row
      // helpers add groups to both, so they must share this one layout.
      layout.setHorizontalGroup(hp);
      layout.setVerticalGroup(vp);
      bar.setLayout(layout);

      // The Consumer enables or disables proceedAction with each Boolean the view delivers; the
      // view receives it through a reflective registration call.
      Object[] enabledArguments = oy.a(listenerKeyHigh, oy.c(2605132253565350617L, key).get(null), (short) listenerKeyMiddle,
                                       listenerKeyLow, (Consumer<Boolean>) enabled -> proceedAction.setEnabled(enabled));
      Method addListener = oy.d(2489149257901440664L, key);
      try {
        addListener.invoke(view, enabledArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments (view, layout, hp, key, vp) follow the parameter order of the instance C(N,
      // GroupLayout, ParallelGroup, long, SequentialGroup) below, so the first checkbox row is
      // appended before any other.
      Object[] rowArguments = oy.a(view, layout, hp, rowKey, vp);
      Method layoutRow = oy.d(2610177721559173379L, key);
      try {
        layoutRow.invoke(this, rowArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] optionArguments = oy.a(oy.c(2604863826687562444L, key).get(null), optionKey);
      Method findOption = oy.d(2490112252632904103L, key);
      Object option;
      try {
        option = findOption.invoke(view, optionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.C.r.C.v providers = (com.intellij.ide.C.r.C.v) option;
      try {
        // The second row is added only for a positive key and a non-null option; its arguments
        // follow the parameter order of the static C(N, long, GroupLayout, ParallelGroup,
        // SequentialGroup, v) below.
        if (key > 0L && providers != null) {
          Object[] optionRowArguments = oy.a(view, optionRowKey, layout, hp, vp, providers);
          Method layoutOptionRow = oy.d(2610380042319588123L, key);
          try {
            layoutOptionRow.invoke(null, optionRowArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      try {
        if (key > 0L && bar == null) {
          Object[] failArguments = oy.a(8);
          Method fail = oy.d(2610232147976400982L, key);
          try {
            fail.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return bar;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends one checkbox row to the caller's layout: a checkbox with decoded text, kept in sync
   * with the parent both ways, and a CP built from an option the parent looks up. The row sits 14
   * scaled pixels below whatever vp already holds.
   */
  private void C(@NotNull com.intellij.ide.C.r.C.N parent,
                 @NotNull GroupLayout layout,
                 @NotNull GroupLayout.ParallelGroup hp,
                 @NotNull long key,
                 @NotNull GroupLayout.SequentialGroup vp) {
    try {
      long messageKey = key ^ 0x59e0b4830d4eL;
      long checkBoxKey = key ^ 0x16a146a2ada3L;
      long bindKey = key ^ 0x2300e0bd9477L;
      int bindKeyHigh = (int) (bindKey >>> 32);
      int bindKeyMiddle = (int) (bindKey << 32 >>> 48);
      int bindKeyLow = (int) (bindKey << 48 >>> 48);
      long registerKey = key ^ 0x225e4d6db660L;
      int registerKeyHigh = (int) (registerKey >>> 32);
      int registerKeyMiddle = (int) (registerKey << 32 >>> 48);
      int registerKeyLow = (int) (registerKey << 48 >>> 48);
      long optionKey = key ^ 0x26d3e9efe164L;
      long collapseKey = key ^ 0x170c37607e03L;
      try {
        // Null checks use reasons 9 to 12 for parent, layout, hp and vp; every check except the
        // parent check is skipped for a negative key.
        if (parent == null) {
          Object[] failArguments = oy.a(9);
          Method fail = oy.d(-3917734184476680754L, key);
          try {
            fail.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      try {
        if (key >= 0L && layout == null) {
          Object[] failArguments = oy.a(10);
          Method fail = oy.d(-3917734184476680754L, key);
          try {
            fail.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      try {
        if (key >= 0L && hp == null) {
          Object[] failArguments = oy.a(11);
          Method fail = oy.d(-3917734184476680754L, key);
          try {
            fail.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object titleSource = vp;
      if (key >= 0L) {
        try {
          if (titleSource == null) {
            Object[] failArguments = oy.a(12);
            Method fail = oy.d(-3917734184476680754L, key);
            try {
              fail.invoke(null, failArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        Object[] titleArguments = oy.a(messageKey, d(772526580 + 26872, -772526580 - 17575, (int) key), new Object[0]);
        Method titleMessage = oy.d(-3730632637921883474L, key);
        try {
          titleSource = titleMessage.invoke(null, titleArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The title comes from a decoded message when the key is non-negative; a space is appended
      // for the checkbox text.
      String keyTitle = (String) titleSource;
      Object[] checkBoxArguments = oy.a(checkBoxKey, keyTitle + " ");
      Method createCheckBox = oy.d(-3506864671331342768L, key);
      JCheckBox createdBox;
      try {
        createdBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JCheckBox box = createdBox;
      // The Consumer lets the parent push a selection into the box; setSelected on a JCheckBox
      // fires no ActionEvent, so these updates never reach the listener added below.
      Object[] bindArguments = oy.a(bindKeyHigh, oy.c(-3909326579095822527L, key).get(null), (short) bindKeyMiddle,
                                    bindKeyLow, (Consumer<Boolean>) selected -> box.setSelected(selected));
      Method bind = oy.d(-3525406167276154112L, key);
      try {
        bind.invoke(parent, bindArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // User clicks send the box's new state back to the parent, together with a static field
      // value and a key derived from a fixed constant inside the lambda.
      box.addActionListener((event) -> {
        try {
          long lambdaKey = 140582549281022L;
          Object[] valueArguments = oy.a(oy.c(6700915270147017216L, lambdaKey).get(null),
                                         Boolean.valueOf(box.isSelected()), lambdaKey ^ 0x2f0bd86d58a5L);
          Method bindValue = oy.d(6508688875706452222L, lambdaKey);
          try {
            bindValue.invoke(parent, valueArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // The box is handed, with the split register key, to a reflective instance call on this
      // page.
      Object[] registerArguments = oy.a(registerKeyHigh, box, (short) registerKeyMiddle, registerKeyLow);
      Method register = oy.d(-3566727543967961894L, key);
      try {
        register.invoke(this, registerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionArguments = oy.a(oy.c(-3909177898280008518L, key).get(null), optionKey);
      Method findOption = oy.d(-3524446942985397185L, key);
      Object option;
      try {
        option = findOption.invoke(parent, optionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The CP sits to the right of the box in the same row, both horizontally and on the shared
      // baseline.
      CP collapse = new CP(collapseKey, (com.intellij.ide.C.r.C.v) option);
      hp.addGroup(layout.createSequentialGroup().addComponent(box).addComponent(collapse));
      // JBUI.scale adjusts the 14-pixel gap for the current UI scale; the baseline group keeps box
      // and CP on one text line.
      vp.addGap(JBUI.scale(14)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                           .addComponent(box)
                                           .addComponent(collapse));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends another checkbox row, built like the instance version but with the CP made straight
   * from item and no registration call on this page. Its gap above is 3 scaled pixels, so it sits
   * close under the previous row.
   */
  private static void C(@NotNull com.intellij.ide.C.r.C.N parent,
                        @NotNull long key,
                        @NotNull GroupLayout layout,
                        @NotNull GroupLayout.ParallelGroup hp,
                        @NotNull GroupLayout.SequentialGroup vp,
                        @NotNull com.intellij.ide.C.r.C.v item) {
    try {
      long messageKey = key ^ 0x465e4dbfe813L;
      long checkBoxKey = key ^ 0x91fbf9e48feL;
      long bindKey = key ^ 0x3cbe1981712aL;
      int bindKeyHigh = (int) (bindKey >>> 32);
      int bindKeyMiddle = (int) (bindKey << 32 >>> 48);
      int bindKeyLow = (int) (bindKey << 48 >>> 48);
      long collapseKey = key ^ 0x8b2ce5c9b5eL;
      try {
        // Reasons 13 to 17 cover parent, layout, hp, vp and item; the layout and item checks need
        // a positive key, the hp and vp checks a non-negative one.
        if (parent == null) {
          Object[] failArguments = oy.a(13);
          Method fail = oy.d(3241595826784450707L, key);
          try {
            fail.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      try {
        if (key > 0L && layout == null) {
          Object[] failArguments = oy.a(14);
          Method fail = oy.d(3241595826784450707L, key);
          try {
            fail.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      try {
        if (key >= 0L && hp == null) {
          Object[] failArguments = oy.a(15);
          Method fail = oy.d(3241595826784450707L, key);
          try {
            fail.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      try {
        if (key >= 0L && vp == null) {
          Object[] failArguments = oy.a(16);
          Method fail = oy.d(3241595826784450707L, key);
          try {
            fail.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object titleSource = item;
      if (key > 0L) {
        try {
          if (titleSource == null) {
            Object[] failArguments = oy.a(17);
            Method fail = oy.d(3241595826784450707L, key);
            try {
              fail.invoke(null, failArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        Object[] titleArguments = oy.a(messageKey, d(-684709680 - -(char) -18718, -684709680 - -24221, (int) key),
                                       new Object[0]);
        Method titleMessage = oy.d(2983422407065006067L, key);
        try {
          titleSource = titleMessage.invoke(null, titleArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String keyTitle = (String) titleSource;
      Object[] checkBoxArguments = oy.a(checkBoxKey, keyTitle + " ");
      Method createCheckBox = oy.d(3028673599735153421L, key);
      JCheckBox createdBox;
      try {
        createdBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JCheckBox box = createdBox;
      Object[] bindArguments = oy.a(bindKeyHigh, oy.c(3234300670989929453L, key).get(null), (short) bindKeyMiddle,
                                    bindKeyLow, (Consumer<Boolean>) selected -> box.setSelected(selected));
      Method bind = oy.d(3048411905555461725L, key);
      try {
        bind.invoke(parent, bindArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // As in the instance version, clicks push box.isSelected() back to the parent, while the
      // Consumer above pushes the parent's value into the box.
      box.addActionListener((event) -> {
        try {
          long lambdaKey = 28566294893849L;
          Object[] valueArguments = oy.a(oy.c(1232249154558408214L, lambdaKey).get(null),
                                         Boolean.valueOf(box.isSelected()), lambdaKey ^ 0x492b2f581542L);
          Method bindValue = oy.d(1708241039282685209L, lambdaKey);
          try {
            bindValue.invoke(parent, valueArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      CP collapse = new CP(collapseKey, item);
      hp.addGroup(layout.createSequentialGroup().addComponent(box).addComponent(collapse));
      vp.addGap(JBUI.scale(3)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(box)
                                          .addComponent(collapse));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the exception for a failed not-null check; the reason selects the message parts.
  private static void B(int reason) {
    // The decoding key is fixed, so each message part here decodes the same way whatever the
    // caller.
    long key = 50641955124436L;
    String flag = c.C();
    String format;
    // Reasons 1, 2, 5 and 8 use one format with two arguments and end in IllegalStateException;
    // every other reason uses a three-argument format and ends in IllegalArgumentException.
    switch (reason) {
      case 1:
      case 2:
      case 5:
      case 8:
        format = d(4325310 - (char) -964, 4325310 - (char) -12363, (int) key);
        break;
      default:
        format = d(4325310 - (char) -967, -4325310 - -(char) -25334, (int) key);
        break;
    }
    int size;
    // With c.C() non-null the array is sized by the reason value itself instead.
    if (flag != null) {
      size = reason;
    } else {
      switch (reason) {
        case 1:
        case 2:
        case 5:
        case 8:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] arguments = new Object[size];
    // arguments[0] depends on the reason, with the pairs 10 and 14, 11 and 15, and 12 and 16
    // sharing a value; reasons 0, 6, 9 and 13 take the default.
    if (flag == null) {
      switch (reason) {
        case 1:
        case 2:
        case 5:
        case 8:
          arguments[0] = d(4325310 - (char) -962, 4325310 - (char) -28851, (int) key);
          break;
        case 3:
          arguments[0] = d(4325310 - (char) -963, 4325310 - (char) -28591, (int) key);
          break;
        case 4:
          arguments[0] = d(4325310 - (char) -992, -4325310 - -(char) -26443, (int) key);
          break;
        case 7:
          arguments[0] = d(4325310 - (char) -993, 4325310 - (char) -22047, (int) key);
          break;
        case 10:
        case 14:
          arguments[0] = d(4325310 - (char) -990, -4325310 - -(char) -917, (int) key);
          break;
        case 11:
        case 15:
          arguments[0] = d(4325310 - (char) -991, 4325310 - (char) -11349, (int) key);
          break;
        case 12:
        case 16:
          arguments[0] = d(4325310 - (char) -988, -4325310 - -(char) -24082, (int) key);
          break;
        case 17:
          arguments[0] = d(4325310 - (char) -989, 4325310 - (char) -12303, (int) key);
          break;
        default:
          arguments[0] = d(4325310 - (char) -965, 4325310 - (char) -13490, (int) key);
          break;
      }
    }
    // With a non-null flag the cases fall through to the last one.
    switch (reason) {
      // When c.C() is null each case breaks at once: reasons 1, 2, 5 and 8 each get their own
      // arguments[1], and every other reason gets the default.
      default:
        arguments[1] = d(4325310 - (char) -986, 4325310 - (char) -24071, (int) key);
        if (flag == null) {
          break;
        }
      case 1:
        arguments[1] = d(4325310 - (char) -987, 4325310 - (char) -24869, (int) key);
        if (flag == null) {
          break;
        }
      case 2:
        arguments[1] = d(4325310 - (char) -984, 4325310 - (char) -23765, (int) key);
        if (flag == null) {
          break;
        }
      case 5:
        arguments[1] = d(4325310 - (char) -985, 4325310 - (char) -28963, (int) key);
        if (flag == null) {
          break;
        }
      case 8:
        arguments[1] = d(4325310 - (char) -982, 4325310 - (char) -21537, (int) key);
    }
    // With c.C() null, arguments[2] is grouped by reason: 3 and 4, 6 and 7, 9 to 12, 13 to 17, and
    // the default for the rest, while 1, 2, 5 and 8 set nothing because their array has two slots.
    switch (reason) {
      default:
        arguments[2] = d(4325310 - (char) -983, -4325310 - -(char) -9290, (int) key);
        if (flag == null) {
          break;
        }
      case 1:
      case 2:
      case 5:
      case 8:
        if (flag == null) {
          break;
        }
      case 3:
      case 4:
        arguments[2] = d(4325310 - (char) -980, -4325310 - -(char) -22229, (int) key);
        if (flag == null) {
          break;
        }
      case 6:
      case 7:
        arguments[2] = d(4325310 - (char) -981, -4325310 - -(char) -16147, (int) key);
        if (flag == null) {
          break;
        }
      case 9:
      case 10:
      case 11:
      case 12:
        arguments[2] = d(4325310 - (char) -978, -4325310 - -(char) -14255, (int) key);
        if (flag == null) {
          break;
        }
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        arguments[2] = d(4325310 - (char) -979, 4325310 - (char) -28343, (int) key);
    }
    // Example: reason 14 with c.C() null gets the three-argument format, the arguments[0] shared
    // with 10, the default arguments[1] and the arguments[2] shared by 13 to 17, and then
    // IllegalArgumentException.
    String message = String.format(format, arguments);
    switch (reason) {
      case 1:
      case 2:
      case 5:
      case 8:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  /**
   * Returns its argument unchanged, so throw a(e) rethrows the same IllegalArgumentException
   * object.
   */
  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decodes the string at the index derived from the arguments and caches it.
  private static String d(int first, int second, int key) {
    // The index is the low 16 bits of first ^ key ^ 0xfffff75a; it must land in 0 to 31, the size
    // of g and j, or the array access throws.
    int index = (first ^ key ^ 0xfffff75a) & 0xffff;
    // Only the first request for an index decodes; later requests return the cached value even
    // when they pass a different second or key.
    if (j[index] == null) {
      char[] chars = g[index].toCharArray();
      int seed;
      // The seed comes from a fixed 256-way table indexed by the low byte of the entry's first
      // char; the default covers byte value 255.
      switch (chars[0] & 0xff) {
        case 0: seed = 183; break;
        case 1: seed = 52; break;
        case 2: seed = 154; break;
        case 3: seed = 193; break;
        case 4: seed = 132; break;
        case 5: seed = 243; break;
        case 6: seed = 34; break;
        case 7: seed = 220; break;
        case 8: seed = 110; break;
        case 9: seed = 106; break;
        case 10: seed = 84; break;
        case 11: seed = 67; break;
        case 12: seed = 188; break;
        case 13: seed = 24; break;
        case 14: seed = 135; break;
        case 15: seed = 144; break;
        case 16: seed = 232; break;
        case 17: seed = 43; break;
        case 18: seed = 134; break;
        case 19: seed = 41; break;
        case 20: seed = 1; break;
        case 21: seed = 102; break;
        case 22: seed = 19; break;
        case 23: seed = 109; break;
        case 24: seed = 92; break;
        case 25: seed = 218; break;
        case 26: seed = 213; break;
        case 27: seed = 11; break;
        case 28: seed = 74; break;
        case 29: seed = 140; break;
        case 30: seed = 58; break;
        case 31: seed = 175; break;
        case 32: seed = 120; break;
        case 33: seed = 48; break;
        case 34: seed = 128; break;
        case 35: seed = 90; break;
        case 36: seed = 201; break;
        case 37: seed = 189; break;
        case 38: seed = 83; break;
        case 39: seed = 153; break;
        case 40: seed = 96; break;
        case 41: seed = 64; break;
        case 42: seed = 116; break;
        case 43: seed = 178; break;
        case 44: seed = 44; break;
        case 45: seed = 165; break;
        case 46: seed = 88; break;
        case 47: seed = 108; break;
        case 48: seed = 15; break;
        case 49: seed = 91; break;
        case 50: seed = 200; break;
        case 51: seed = 156; break;
        case 52: seed = 186; break;
        case 53: seed = 66; break;
        case 54: seed = 202; break;
        case 55: seed = 32; break;
        case 56: seed = 104; break;
        case 57: seed = 255; break;
        case 58: seed = 36; break;
        case 59: seed = 29; break;
        case 60: seed = 219; break;
        case 61: seed = 121; break;
        case 62: seed = 167; break;
        case 63: seed = 122; break;
        case 64: seed = 62; break;
        case 65: seed = 119; break;
        case 66: seed = 164; break;
        case 67: seed = 60; break;
        case 68: seed = 31; break;
        case 69: seed = 77; break;
        case 70: seed = 174; break;
        case 71: seed = 137; break;
        case 72: seed = 14; break;
        case 73: seed = 252; break;
        case 74: seed = 129; break;
        case 75: seed = 127; break;
        case 76: seed = 173; break;
        case 77: seed = 197; break;
        case 78: seed = 87; break;
        case 79: seed = 131; break;
        case 80: seed = 3; break;
        case 81: seed = 70; break;
        case 82: seed = 20; break;
        case 83: seed = 142; break;
        case 84: seed = 107; break;
        case 85: seed = 254; break;
        case 86: seed = 63; break;
        case 87: seed = 151; break;
        case 88: seed = 2; break;
        case 89: seed = 242; break;
        case 90: seed = 196; break;
        case 91: seed = 55; break;
        case 92: seed = 147; break;
        case 93: seed = 195; break;
        case 94: seed = 206; break;
        case 95: seed = 233; break;
        case 96: seed = 82; break;
        case 97: seed = 124; break;
        case 98: seed = 239; break;
        case 99: seed = 231; break;
        case 100: seed = 199; break;
        case 101: seed = 170; break;
        case 102: seed = 23; break;
        case 103: seed = 113; break;
        case 104: seed = 157; break;
        case 105: seed = 0; break;
        case 106: seed = 215; break;
        case 107: seed = 7; break;
        case 108: seed = 176; break;
        case 109: seed = 210; break;
        case 110: seed = 161; break;
        case 111: seed = 216; break;
        case 112: seed = 248; break;
        case 113: seed = 78; break;
        case 114: seed = 230; break;
        case 115: seed = 171; break;
        case 116: seed = 30; break;
        case 117: seed = 184; break;
        case 118: seed = 46; break;
        case 119: seed = 217; break;
        case 120: seed = 12; break;
        case 121: seed = 125; break;
        case 122: seed = 50; break;
        case 123: seed = 185; break;
        case 124: seed = 101; break;
        case 125: seed = 118; break;
        case 126: seed = 97; break;
        case 127: seed = 47; break;
        case 128: seed = 25; break;
        case 129: seed = 141; break;
        case 130: seed = 152; break;
        case 131: seed = 57; break;
        case 132: seed = 114; break;
        case 133: seed = 22; break;
        case 134: seed = 71; break;
        case 135: seed = 181; break;
        case 136: seed = 10; break;
        case 137: seed = 65; break;
        case 138: seed = 6; break;
        case 139: seed = 179; break;
        case 140: seed = 54; break;
        case 141: seed = 79; break;
        case 142: seed = 253; break;
        case 143: seed = 8; break;
        case 144: seed = 5; break;
        case 145: seed = 150; break;
        case 146: seed = 229; break;
        case 147: seed = 95; break;
        case 148: seed = 4; break;
        case 149: seed = 81; break;
        case 150: seed = 166; break;
        case 151: seed = 207; break;
        case 152: seed = 169; break;
        case 153: seed = 244; break;
        case 154: seed = 212; break;
        case 155: seed = 111; break;
        case 156: seed = 251; break;
        case 157: seed = 126; break;
        case 158: seed = 139; break;
        case 159: seed = 85; break;
        case 160: seed = 112; break;
        case 161: seed = 80; break;
        case 162: seed = 250; break;
        case 163: seed = 45; break;
        case 164: seed = 115; break;
        case 165: seed = 38; break;
        case 166: seed = 93; break;
        case 167: seed = 208; break;
        case 168: seed = 76; break;
        case 169: seed = 205; break;
        case 170: seed = 99; break;
        case 171: seed = 26; break;
        case 172: seed = 172; break;
        case 173: seed = 17; break;
        case 174: seed = 240; break;
        case 175: seed = 227; break;
        case 176: seed = 226; break;
        case 177: seed = 211; break;
        case 178: seed = 133; break;
        case 179: seed = 21; break;
        case 180: seed = 187; break;
        case 181: seed = 33; break;
        case 182: seed = 247; break;
        case 183: seed = 203; break;
        case 184: seed = 89; break;
        case 185: seed = 75; break;
        case 186: seed = 238; break;
        case 187: seed = 191; break;
        case 188: seed = 51; break;
        case 189: seed = 180; break;
        case 190: seed = 9; break;
        case 191: seed = 235; break;
        case 192: seed = 177; break;
        case 193: seed = 237; break;
        case 194: seed = 245; break;
        case 195: seed = 69; break;
        case 196: seed = 204; break;
        case 197: seed = 94; break;
        case 198: seed = 234; break;
        case 199: seed = 249; break;
        case 200: seed = 236; break;
        case 201: seed = 143; break;
        case 202: seed = 13; break;
        case 203: seed = 49; break;
        case 204: seed = 209; break;
        case 205: seed = 145; break;
        case 206: seed = 98; break;
        case 207: seed = 56; break;
        case 208: seed = 61; break;
        case 209: seed = 162; break;
        case 210: seed = 68; break;
        case 211: seed = 105; break;
        case 212: seed = 72; break;
        case 213: seed = 222; break;
        case 214: seed = 59; break;
        case 215: seed = 149; break;
        case 216: seed = 221; break;
        case 217: seed = 225; break;
        case 218: seed = 130; break;
        case 219: seed = 192; break;
        case 220: seed = 163; break;
        case 221: seed = 28; break;
        case 222: seed = 241; break;
        case 223: seed = 136; break;
        case 224: seed = 194; break;
        case 225: seed = 138; break;
        case 226: seed = 182; break;
        case 227: seed = 40; break;
        case 228: seed = 198; break;
        case 229: seed = 159; break;
        case 230: seed = 73; break;
        case 231: seed = 160; break;
        case 232: seed = 148; break;
        case 233: seed = 223; break;
        case 234: seed = 103; break;
        case 235: seed = 155; break;
        case 236: seed = 158; break;
        case 237: seed = 117; break;
        case 238: seed = 16; break;
        case 239: seed = 228; break;
        case 240: seed = 224; break;
        case 241: seed = 214; break;
        case 242: seed = 42; break;
        case 243: seed = 27; break;
        case 244: seed = 37; break;
        case 245: seed = 18; break;
        case 246: seed = 53; break;
        case 247: seed = 168; break;
        case 248: seed = 246; break;
        case 249: seed = 190; break;
        case 250: seed = 35; break;
        case 251: seed = 146; break;
        case 252: seed = 39; break;
        case 253: seed = 123; break;
        case 254: seed = 86; break;
        default: seed = 100; break;
      }
      // Two 8-bit starting keys come from second ^ key: the low byte for even positions and the
      // next byte for odd ones, each minus the seed and wrapped into 0 to 255. For a low byte of
      // 16 and seed 183, 16 - 183 = -167, plus 256 gives 89.
      int mix = second ^ key;
      int evenKey = (mix & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each char is XORed, its key is rotated right by 3 bits within 8 bits and XORed with
      // the char just produced, so each stream depends on all earlier outputs and the chars must
      // be processed in order. Rotating 89 gives 11 | 32 = 43.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Storing the interned result in j lets every later call for this index return without
      // decoding.
      j[index] = new String(chars).intern();
    }
    return j[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original object is thrown whatever its type;
    // the declared RuntimeException return lets callers write throw sneakyThrow(e), so the
    // compiler sees that path end.
    throw (T) thrown;
  }
}
