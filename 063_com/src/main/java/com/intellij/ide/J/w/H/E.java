/*
 * Builds a Swing panel from an HTML news viewer, an options row, a banner and a bottom section.
 * The bottom section holds two buttons stacked above a warning label that starts hidden, and J_6
 * lays these out and returns the panel. Most steps go through Method objects obtained from y7.d
 * and values read through y7.c. Each such call gets a key made by XORing the caller's key with a
 * constant for that step. The private builders below take arguments in the same shapes those
 * reflective calls pass, with keys carried either as one long or split into char, int and char
 * parts. Checkboxes are bound both ways to the object held by the instance, string constants are
 * decoded on demand and cached by d(int, int, int), and d(int) turns a numbered null check into a
 * thrown exception.
 */
package com.intellij.ide.J.w.H;

import com.intellij.ide.J.f.y7;
import com.intellij.ide.J.w.J.J5;
import com.intellij.ide.J.w.J.J8;
import com.intellij.ide.J.w.J.Jy;
import com.intellij.ide.J.w.JY;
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
 * Every method body is wrapped in a catch of Throwable that rethrows through sneakyThrow, and
 * every reflective call unwraps InvocationTargetException. Because of this, the exception a caller
 * sees is the one the invoked target threw, not a reflection wrapper.
 */
class E extends P<J8> {
  // seed per first character of an encoded string
  private static final int[] DECODE_SEEDS = {
      154, 161, 180, 68, 181, 46, 138, 196, 227, 240,
      72, 137, 90, 125, 225, 219, 82, 106, 61, 158,
      130, 156, 212, 12, 133, 2, 238, 73, 93, 184,
      107, 4, 188, 135, 108, 39, 116, 253, 21, 54,
      76, 105, 122, 195, 47, 56, 53, 140, 250, 190,
      29, 183, 32, 223, 124, 232, 113, 234, 100, 38,
      95, 37, 14, 164, 162, 148, 84, 186, 85, 66,
      172, 167, 115, 74, 132, 231, 92, 30, 64, 235,
      60, 18, 200, 141, 226, 201, 178, 103, 209, 144,
      24, 245, 35, 88, 244, 120, 97, 207, 13, 185,
      177, 34, 220, 71, 143, 42, 51, 179, 170, 41,
      31, 165, 153, 157, 45, 174, 224, 121, 5, 87,
      236, 6, 58, 43, 79, 96, 211, 128, 36, 131,
      83, 176, 52, 91, 182, 146, 102, 175, 215, 202,
      189, 1, 237, 147, 62, 166, 11, 197, 40, 191,
      142, 168, 86, 248, 217, 117, 193, 123, 173, 243,
      254, 222, 127, 233, 94, 150, 246, 44, 159, 80,
      104, 252, 49, 229, 118, 0, 205, 10, 77, 112,
      160, 101, 134, 206, 221, 139, 63, 239, 242, 230,
      247, 17, 114, 199, 3, 48, 69, 214, 75, 111,
      218, 27, 50, 26, 65, 98, 145, 151, 7, 169,
      149, 171, 192, 155, 228, 194, 152, 210, 241, 136,
      204, 81, 57, 203, 15, 67, 187, 255, 89, 251,
      119, 78, 99, 20, 23, 59, 109, 213, 208, 25,
      9, 8, 163, 70, 33, 19, 28, 249, 55, 126,
      22, 198, 110, 216, 16, 129
  };

  /**
   * Holds the strings produced by the static initializer, indexed by slot; d(int, int, int) reads
   * entries from here and never changes them.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a slot stays null until d(int, int, int) first decodes it,
   * and after that the stored value is returned as is.
   */
  private static final String[] decodedStrings;

  static {
    // Both passes write into this one 32-slot array, so the two passes together must produce at
    // most 32 chunks or count runs past its end.
    String[] strings = new String[32];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk of the first pass; each later length is read from the data itself.
    char chunkLength = '\u001f';
    int key = 2;
    boolean lastPart = false;
    // Seven masks are cycled by character position (index % 7), so characters 0 and 7 of a chunk
    // use the same mask.
    int[] masks = {74, 43, 124, 121, 48, 122, 37};
    // Starts at -1 because pos is incremented before each substring, which also steps over the
    // length character that precedes every chunk after the first.
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      // the first character is always decoded, so an empty chunk fails here
      int index = 0;
      do {
        // Each character is XORed with key ^ mask. For example, with key 2 and mask 74 the
        // character is XORed with 72.
        chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // After this step pos points at the character right after the chunk, which holds the next
      // chunk's length when more data remains.
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // The first time the data runs out, the loop switches to the second pass; the second time,
      // it stops.
      if (lastPart) {
        break;
      }
      lastPart = true;
      data = "";
      dataLength = ""
          .length();
      // The second pass restarts from its own first chunk length and key, with pos reset so the
      // same skip-then-read logic applies.
      chunkLength = '\u001a';
      key = 91;
      pos = -1;
    }
    encodedStrings = strings;
    decodedStrings = new String[32];
  }

  /**
   * The incoming key is XORed with a constant and split into three parts for the superclass. The
   * superclass gets the top 16 bits as a char, bits 16 to 47 as an int and the low 16 bits as a
   * char. checkSource is evaluated as an argument, so it runs before the superclass constructor.
   */
  E(@NotNull J8 source, long key) {
    // The shifts split a long into high, middle and low fields. For 0x0001000000020003 they give
    // the char 0x0001, the int 0x00000002 and the char 0x0003.
    super((char) ((key ^ 0x2287ac8eda25L) >>> 48), checkSource(source),
        com.intellij.ide.J.C.J(key ^ 0x4a582c1e3c4fL, d(-1138605090 - -17793, 1138605090 - (char) -24091, (int) key)),
        (int) ((key ^ 0x2287ac8eda25L) << 16 >>> 32), (char) ((key ^ 0x2287ac8eda25L) << 48 >>> 48));
  }

  // reports a null source before the superclass is built
  private static J8 checkSource(J8 source) {
    if (source == null) {
      d(0);
    }
    // d(int) always ends by throwing, so this return is reached only with a non-null source.
    return source;
  }

  /**
   * Builds the root panel on a GridBagLayout, one full-width row per part. The rows are, in order:
   * the HTML news viewer, the options panel, the banner, and a section that takes all remaining
   * height. The section wraps the button stack and the warning label. The three key parts are
   * joined back into one long, and each build step derives its own key from it.
   */
  @Override
  @NotNull
  JPanel J_6(char keyHigh, int keyMiddle, char keyLow) {
    try {
      // Reverses the split made in the constructor: the char 0x0001, the int 0x00000002 and the
      // char 0x0003 rebuild 0x0001000000020003. The middle int is shifted left 32 and then right
      // 16 unsigned, so its sign bits cannot spill into the top field.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // One derived key per build step below, each the joined key XORed with its own constant.
      long panelKey = key ^ 0x24f5e292c083L;
      long messageKey = key ^ 0x46d39ba2401eL;
      long reenterKey = key ^ 0x18f013fe60b3L;
      long optionsKey = key ^ 0x9bff5081a71L;
      long observerKey = key ^ 0x551b4245bafeL;
      long secondButtonKey = key ^ 0x17f5e790a4c4L;
      long buttonsKey = key ^ 0x5ef37114956bL;
      long stackKey = key ^ 0x5024e75a00eaL;
      long buttonRowKey = key ^ 0x98ac8a6dfc9L;
      long bannerKey = key ^ 0x4e4981bcd62dL;
      long sectionKey = key ^ 0x7dfb63649a60L;

      Object[] panelArgs = y7.a((char) (panelKey >>> 48), (int) (panelKey << 16 >>> 32), new GridBagLayout(),
          (char) (panelKey << 48 >>> 48));
      Method createPanel = y7.d(1445501029600311796L, key);
      JBPanel root;
      try {
        root = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The defaults make every cell fill both directions, anchor at the top-left and share extra
      // width. Only the last row also sets weighty, so all extra height goes there.
      GridBag bag = new GridBag()
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);

      Object[] reenterTextArgs = y7.a(messageKey, d(195032160 - (char) -175, -194901090 + -(char) -9367, (int) key),
          new Object[0]);
      Method message = y7.d(1681942249124987654L, key);
      Object reenterText;
      try {
        reenterText = message.invoke(null, reenterTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The same value is read from the instance several times below: for preparation, the button
      // action, the observer and the button row.
      J8 source = (J8) y7.c(1445373599717369988L, key).get(this);
      Object[] sourceArgs = y7.a(source);
      Method prepareSource = y7.d(1512250820488662112L, key);
      try {
        prepareSource.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The button's action is a lambda that calls M on the source read above, so clicking it acts
      // on that same object.
      Object[] reenterArgs = y7.a(reenterText, (char) (reenterKey >>> 48), (int) (reenterKey << 16 >>> 32),
          (Runnable) () -> source.M(), (char) (reenterKey << 48 >>> 48));
      Method createReenterButton = y7.d(1556820199732704995L, key);
      JButton reenterButton;
      try {
        reenterButton = (JButton) createReenterButton.invoke(this, reenterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The viewer gets the default style sheet plus two more loaded sheets, built into an HTML
      // kit.
      JEditorPane newsViewer = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styles = StyleSheetUtil.getDefaultStyleSheet();
      styles.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(195032160 - (char) -172,
          194901090 + (char) -28658, (int) key)));
      styles.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(195032160 - (char) -173,
          -195032160 - -(char) -2447, (int) key)));
      // The kit must be set before setText, because JEditorPane parses the text with whichever kit
      // is installed at that moment.
      newsViewer.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styles).build());

      Object[] newsTextArgs = y7.a(messageKey, d(195032160 - (char) -170, -194901090 + -(char) -18862, (int) key),
          new Object[0]);
      Method newsMessage = y7.d(1681942249124987654L, key);
      String newsText;
      try {
        newsText = (String) newsMessage.invoke(null, newsTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      newsViewer.setText(newsText);
      // Links in the news text are handed to BrowserHyperlinkListener instead of being followed
      // inside the pane.
      newsViewer.addHyperlinkListener(new BrowserHyperlinkListener());

      // Invoked on this with a single long, the same shape H_4 takes.
      Object[] optionsArgs = y7.a(optionsKey);
      Method createOptionsPanel = y7.d(1355402686089376774L, key);
      JPanel optionsPanel;
      try {
        optionsPanel = (JPanel) createOptionsPanel.invoke(this, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] warningTextArgs = y7.a(messageKey, d(195032160 - (char) -171, 194901090 + (char) -27064, (int) key),
          new Object[0]);
      Method warningMessage = y7.d(1681942249124987654L, key);
      String warningText;
      try {
        warningText = (String) warningMessage.invoke(null, warningTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The label starts hidden; only the observer registered below switches it on.
      JLabel warningLabel = new JLabel(warningText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      warningLabel.setBorder(JBUI.Borders.emptyTop(14));
      warningLabel.setVisible(false);

      J8 observed = (J8) y7.c(1445373599717369988L, key).get(this);
      // The consumer recomputes visibility on every state it receives, so the label follows the
      // latest state rather than latching. When Y.J() returns true, a null state hides the label
      // without calling into it. Any other state decides visibility through the Boolean returned
      // by the flag method invoked on it.
      Object[] observerArgs = y7.a(y7.c(1470075264603374815L, key).get(null), (Consumer<J5>) state -> {
        try {
          long lambdaKey = 52268516718770L;
          long flagKey = lambdaKey ^ 0x627bcaa71323L;
          boolean checked = Y.J();
          boolean visible = false;
          if (!checked || state != null) {
            Object[] flagArgs = y7.a((char) (flagKey >>> 48), (int) (flagKey << 16 >>> 32),
                (char) (flagKey << 48 >>> 48));
            Method flag = y7.d(4180652162598402844L, lambdaKey);
            try {
              visible = (Boolean) flag.invoke(state, flagArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          warningLabel.setVisible(visible);
        } catch (Throwable thrown) {
          // Lambdas for Consumer cannot declare checked exceptions, so anything thrown inside is
          // passed on through sneakyThrow.
          throw sneakyThrow(thrown);
        }
      }, (char) (observerKey >>> 48), (int) (observerKey << 16 >>> 32), (char) (observerKey << 48 >>> 48));
      Method addObserver = y7.d(1476690627916162786L, key);
      try {
        addObserver.invoke(observed, observerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Array order fixes the on-screen order of the two buttons: the reenter button first, the
      // second button after it.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = reenterButton;
      Object[] secondButtonArgs = y7.a((char) (secondButtonKey >>> 48), (int) (secondButtonKey << 16 >>> 32),
          (char) (secondButtonKey << 48 >>> 48));
      Method createSecondButton = y7.d(1555431385256724846L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;

      Object[] buttonsArgs = y7.a(buttonsKey, buttons);
      Method createButtons = y7.d(1457232719361834817L, key);
      Object buttonsPanel;
      try {
        buttonsPanel = createButtons.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Arguments are a component, a long and a component, the shape of the static J below, which
      // stacks its first component above its second.
      Object[] stackArgs = y7.a(buttonsPanel, stackKey, warningLabel);
      Method createStack = y7.d(1355315200969389489L, key);
      JPanel stackedPanel;
      try {
        stackedPanel = (JPanel) createStack.invoke(null, stackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object description = y7.c(1445592045187077883L, key).get(this);
      Jy bannerSource = (Jy) y7.c(1445373599717369988L, key).get(this);
      JBPanel emptyPanel = new JBPanel();
      // The reenter button is passed again here, so the same button instance takes part in both
      // the stack and the button row.
      Object[] buttonRowArgs = y7.a(buttonRowKey, (J8) y7.c(1445373599717369988L, key).get(this), reenterButton);
      Method createButtonRow = y7.d(1355546859608278690L, key);
      Object buttonRow;
      try {
        buttonRow = createButtonRow.invoke(this, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] bannerArgs = y7.a(description, bannerSource, emptyPanel, buttonRow, null, (char) (bannerKey >>> 48),
          (int) (bannerKey << 16 >>> 32), null, false, (char) (bannerKey << 48 >>> 48));
      Method createBanner = y7.d(1352182713375484332L, key);
      I banner;
      try {
        banner = (I) createBanner.invoke(null, bannerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The news viewer and options panel span the full row. The banner is added without
      // coverLine, so it stays in its own cell at the default width share.
      root.add(newsViewer, bag.nextLine().next().coverLine());
      root.add(optionsPanel, bag.nextLine().next().coverLine());
      root.add(banner, bag.nextLine().next());

      Jy sectionSource = (Jy) y7.c(1445373599717369988L, key).get(this);
      Object[] titleArgs = y7.a(messageKey, d(195032160 - (char) -168, -194901090 + -(char) -16961, (int) key),
          new Object[0]);
      Method titleMessage = y7.d(1681942249124987654L, key);
      Object title;
      try {
        title = titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char sectionKeyHigh = (char) (sectionKey >>> 48);
      Object[] hintArgs = y7.a(messageKey, d(195032160 - (char) -169, 194901090 + (char) -3026, (int) key),
          new Object[0]);
      Method hintMessage = y7.d(1681942249124987654L, key);
      Object hint;
      try {
        hint = hintMessage.invoke(null, hintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sectionArgs = y7.a(sectionSource, stackedPanel, sectionKeyHigh, (int) (sectionKey << 16 >>> 32), title,
          true, hint, true, (char) (sectionKey << 48 >>> 48), null, false);
      Method createSection = y7.d(1444531823082028098L, key);
      I section;
      try {
        section = (I) createSection.invoke(this, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // insetTop(16) separates the section from the banner. weighty(1.0) gives it all spare
      // height, so the rows above keep their preferred heights when the panel grows.
      root.add(section, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));

      if (keyHigh >= '\0' && root == null) {
        Object[] reportArgs = y7.a(1);
        Method report = y7.d(1355444214288317129L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return root;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a single line that holds a title label followed by a link made from an option looked up
   * on the source held by the instance. The line is left-aligned, and free width collects at its
   * right end.
   */
  @NotNull
  private JPanel H_4(long key) {
    try {
      long panelKey = key ^ 0x6811f9026d72L;
      long messageKey = key ^ 0x4f6c6eaa5a6fL;
      long optionKey = key ^ 0x2218c5684444L;
      long linkKey = key ^ 0x3a785a832f4cL;

      Object[] panelArgs = y7.a(panelKey);
      Method createPanel = y7.d(1044696381297174826L, key);
      JBPanel root;
      try {
        root = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(root);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      Object[] titleArgs = y7.a(messageKey, d(-23723670 - -(char) -4595, 23723670 - (char) -13235, (int) key),
          new Object[0]);
      Method message = y7.d(947581315175750007L, key);
      String title;
      try {
        title = (String) message.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space keeps the title text from touching the link that follows it.
      JLabel titleLabel = new JLabel(title + " ");

      // The option comes from a method invoked on the source, given a static value and a derived
      // key, and is cast before being wrapped in JY.
      J8 source = (J8) y7.c(1044824249428718325L, key).get(this);
      Object[] optionArgs = y7.a(y7.c(1107039032490014615L, key).get(null), optionKey);
      Method getOption = y7.d(1011871307135496668L, key);
      Object option;
      try {
        option = getOption.invoke(source, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JY link = new JY((com.intellij.ide.J.w.J.h) option, linkKey);

      // The gap can grow from 0 up to Short.MAX_VALUE, so extra width collects after the link and
      // both components keep their preferred widths.
      horizontal.addComponent(titleLabel).addComponent(link).addGap(0, 0, Short.MAX_VALUE);
      vertical.addComponent(titleLabel).addComponent(link);
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      // Both groups are set before the layout is installed on the panel, so the panel never lays
      // out with empty groups.
      root.setLayout(layout);

      if (key > 0L && root == null) {
        Object[] reportArgs = y7.a(2);
        Method report = y7.d(630091541524471992L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return root;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stacks first above second in one left-aligned column, with a stretchable gap underneath. Extra
   * height collects below the pair instead of enlarging either component.
   */
  @NotNull
  private static JPanel J(@NotNull JComponent first, @NotNull long key, @NotNull JComponent second) {
    try {
      long panelKey = key ^ 0x318aeb5077e9L;
      // When Y.J() returns true, first is null-checked (report 3) and the working value moves on
      // to second, which is then null-checked (report 4) when key is positive.
      boolean checked = Y.J();
      Object current = first;
      if (checked) {
        if (current == null) {
          Object[] reportArgs = y7.a(3);
          Method report = y7.d(1307681546841979427L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        current = second;
      }
      if (key > 0L) {
        if (current == null) {
          Object[] reportArgs = y7.a(4);
          Method report = y7.d(1307681546841979427L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The panel that is returned is created here; first and second become its children and are
        // not returned themselves.
        Object[] panelArgs = y7.a(panelKey);
        Method createPanel = y7.d(1505565987570234289L, key);
        try {
          current = createPanel.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel root = (JBPanel) current;
      GroupLayout layout = new GroupLayout(root);
      root.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      // A single parallel group means both components share one column and start at the same left
      // edge.
      horizontal
        .addComponent(first)
        .addComponent(second)
        ;
      vertical
        .addComponent(first)
        .addComponent(second)
        .addGap(0, 0, Short.MAX_VALUE)
        ;
      if (key > 0L && root == null) {
        Object[] reportArgs = y7.a(5);
        Method report = y7.d(1307681546841979427L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return root;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a column of checkbox rows and keeps the given button's enabled state in step with the
   * source. The first row always comes from the instance J row builder. A second row is added only
   * when the option looked up on the source is non-null and key is not negative.
   */
  @NotNull
  private JComponent J(@NotNull long key, @NotNull J8 source, @NotNull JButton button) {
    try {
      long panelKey = key ^ 0x6824c4aca8caL;
      long enabledKey = key ^ 0x5c918ae36537L;
      long checkBoxRowKey = key ^ 0x3c8633dbe366L;
      long optionKey = key ^ 0x222df8c681fcL;
      long optionRowKey = key ^ 0x4066869f893fL;
      if (source == null) {
        Object[] reportArgs = y7.a(6);
        Method report = y7.d(-3673097958722263808L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object current = button;
      if (key > 0L) {
        if (current == null) {
          Object[] reportArgs = y7.a(7);
          Method report = y7.d(-3673097958722263808L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = y7.a(panelKey);
        Method createPanel = y7.d(-3762896130800325486L, key);
        try {
          current = createPanel.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel root = (JBPanel) current;
      GroupLayout layout = new GroupLayout(root);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      root.setLayout(layout);

      // The registered consumer calls setEnabled on the button for each Boolean the source
      // delivers, so the button's enabled state follows the source.
      Object[] enabledArgs = y7.a(y7.c(-3826727813288545504L, key).get(null),
          (Consumer<Boolean>) enabled -> button.setEnabled(enabled),
          (char) (enabledKey >>> 48), (int) (enabledKey << 16 >>> 32), (char) (enabledKey << 48 >>> 48));
      Method register = y7.d(-3767459242371335893L, key);
      try {
        register.invoke(source, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The arguments match the instance J(long, J8, GroupLayout, ParallelGroup, SequentialGroup),
      // which appends one checkbox row to the groups created above.
      Object[] checkBoxRowArgs = y7.a(checkBoxRowKey, source, layout, horizontal, vertical);
      Method addCheckBoxRow = y7.d(-3673390222102277563L, key);
      try {
        addCheckBoxRow.invoke(this, checkBoxRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] optionArgs = y7.a(y7.c(-3667126847595786436L, key).get(null), optionKey);
      Method getOption = y7.d(-3768699651057355676L, key);
      Object optionValue;
      try {
        optionValue = getOption.invoke(source, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.J.w.J.h option = (com.intellij.ide.J.w.J.h) optionValue;
      // A null option skips the second row entirely, so the column then holds only the first row.
      if (key >= 0L && option != null) {
        Object[] optionRowArgs = y7.a(source, (char) (optionRowKey >>> 48), (int) (optionRowKey << 16 >>> 32),
            (char) (optionRowKey << 48 >>> 48), layout, horizontal, vertical, option);
        Method addOptionRow = y7.d(-3673492099235692540L, key);
        try {
          addOptionRow.invoke(null, optionRowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (key >= 0L && root == null) {
        Object[] reportArgs = y7.a(8);
        Method report = y7.d(-3673097958722263808L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return root;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends one checkbox-and-link row to the caller's layout groups and binds the checkbox to the
   * source in both directions. Values the source pushes set the box. Each click writes the box's
   * new state back through a method invoked on the source. The row sits 14 scaled pixels below
   * whatever is already in the vertical group.
   */
  private void J(@NotNull long key, @NotNull J8 source, @NotNull GroupLayout layout,
    @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical) {
    try {
      long messageKey = key ^ 0x73df60df7cb1L;
      long checkBoxKey = key ^ 0x644bb27f8d12L;
      long selectedKey = key ^ 0x6017b9388651L;
      long attachKey = key ^ 0x6b1a66ed3633L;
      long optionKey = key ^ 0x1eabcb1d629aL;
      long linkKey = key ^ 0x6cb54f60992L;
      if (source == null) {
        Object[] reportArgs = y7.a(9);
        Method report = y7.d(3341869214146119270L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && layout == null) {
        Object[] reportArgs = y7.a(10);
        Method report = y7.d(3341869214146119270L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && horizontal == null) {
        Object[] reportArgs = y7.a(11);
        Method report = y7.d(3341869214146119270L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object current = vertical;
      if (key > 0L) {
        if (current == null) {
          Object[] reportArgs = y7.a(12);
          Method report = y7.d(3341869214146119270L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] textArgs = y7.a(messageKey, d(-253489380 - 17780, -253489380 - 18300, (int) key), new Object[0]);
        Method message = y7.d(3168353378907209641L, key);
        try {
          current = message.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The text shown next to the box comes from the message lookup above; a space is appended
      // next so it does not touch the box's link.
      String text = (String) current;

      Object[] checkBoxArgs = y7.a(text + " ", checkBoxKey);
      Method createCheckBox = y7.d(2924923080407086504L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a consumer on the source, so later value changes there call setSelected on this
      // checkbox.
      Object[] selectedArgs = y7.a(y7.c(2991102438927224902L, key).get(null),
          (Consumer<Boolean>) selected -> checkBox.setSelected(selected),
          (char) (selectedKey >>> 48), (int) (selectedKey << 16 >>> 32), (char) (selectedKey << 48 >>> 48));
      Method register = y7.d(2941263155313662541L, key);
      try {
        register.invoke(source, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // By the time an action listener runs, Swing has already toggled the box, so isSelected()
      // gives the new value written back to the source.
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 115637276353101L;
          Object[] setArgs = y7.a(y7.c(-6795178139680745354L, lambdaKey).get(null), lambdaKey ^ 0x38cf8bb6d059L,
              Boolean.valueOf(checkBox.isSelected()));
          Method set = y7.d(-6854255850025444893L, lambdaKey);
          try {
            set.invoke(source, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // Invoked on this with the checkbox between the key parts, so the new box is handed to
      // instance-level handling as well as placed in the layout.
      Object[] attachArgs = y7.a((char) (attachKey >>> 48), (int) (attachKey << 16 >>> 32), checkBox,
          (char) (attachKey << 48 >>> 48));
      Method attach = y7.d(2973370195186203952L, key);
      try {
        attach.invoke(this, attachArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] optionArgs = y7.a(y7.c(3349833944188729191L, key).get(null), optionKey);
      Method getOption = y7.d(2942221805283022594L, key);
      Object option;
      try {
        option = getOption.invoke(source, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JY link = new JY((com.intellij.ide.J.w.J.h) option, linkKey);

      // The checkbox and link sit side by side in one sequential group, which is added as a single
      // entry to the caller's parallel column.
      horizontal.addGroup(
                layout.createSequentialGroup().addComponent(checkBox).addComponent(link));
      // JBUI.scale keeps the 14-pixel gap proportional on high-density screens. Baseline alignment
      // puts the checkbox text and the link text on one line.
      vertical.addGap(JBUI.scale(14)).addGroup(
               layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                   .addComponent(checkBox)
                   .addComponent(link));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same row construction as the instance builder above, but for a known non-null option. It takes
   * its key as char, int and char parts, and leaves a smaller 3-pixel scaled gap above the row.
   * The link is built from the option argument itself rather than from a lookup.
   */
  private static void J(@NotNull J8 source, @NotNull char keyHigh, @NotNull int keyMiddle, @NotNull char keyLow,
    @NotNull GroupLayout layout, @NotNull GroupLayout.ParallelGroup horizontal,
    @NotNull GroupLayout.SequentialGroup vertical, @NotNull com.intellij.ide.J.w.J.h option) {
    try {
      // Joins the three parts into one long in the same way J_6 does, so the derived keys below
      // use the full value.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0xf3fd59b16e8L;
      long checkBoxKey = key ^ 0x18ab073be74bL;
      long selectedKey = key ^ 0x1cf70c7cec08L;
      long linkKey = key ^ 0x7a2be1b263cbL;
      if (source == null) {
        Object[] reportArgs = y7.a(13);
        Method report = y7.d(4916181163396705343L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyMiddle >= 0 && layout == null) {
        Object[] reportArgs = y7.a(14);
        Method report = y7.d(4916181163396705343L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyLow > '\0' && horizontal == null) {
        Object[] reportArgs = y7.a(15);
        Method report = y7.d(4916181163396705343L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyMiddle >= 0 && vertical == null) {
        Object[] reportArgs = y7.a(16);
        Method report = y7.d(4916181163396705343L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object current = option;
      // A char is never below zero, so this branch always runs and the row text always comes from
      // the message lookup.
      if (keyLow >= '\0') {
        if (current == null) {
          Object[] reportArgs = y7.a(17);
          Method report = y7.d(4916181163396705343L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] textArgs = y7.a(messageKey, d(1168620120 - 5734, 1168620120 - 3636, (int) key), new Object[0]);
        Method message = y7.d(4729127588027979248L, key);
        try {
          current = message.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) current;

      Object[] checkBoxArgs = y7.a(text + " ", checkBoxKey);
      Method createCheckBox = y7.d(4813810253605183473L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] selectedArgs = y7.a(y7.c(4910206908242597070L, key).get(null),
          (Consumer<Boolean>) selected -> checkBox.setSelected(selected),
          (char) (selectedKey >>> 48), (int) (selectedKey << 16 >>> 32), (char) (selectedKey << 48 >>> 48));
      Method register = y7.d(4794094590228312084L, key);
      try {
        register.invoke(source, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Writes the box's new state back to the source on each click, so the binding works in both
      // directions.
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 87778011328662L;
          Object[] setArgs = y7.a(y7.c(3789497187194332284L, lambdaKey).get(null), lambdaKey ^ 0x1e31045e4282L,
              Boolean.valueOf(checkBox.isSelected()));
          Method set = y7.d(3619746623195679544L, lambdaKey);
          try {
            set.invoke(source, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      JY link = new JY(option, linkKey);
      horizontal.addGroup(
                layout.createSequentialGroup().addComponent(checkBox).addComponent(link));
      // The gap is 3 scaled pixels instead of 14, so this row sits closer to the row above it.
      vertical.addGap(JBUI.scale(3)).addGroup(
               layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                   .addComponent(checkBox)
                   .addComponent(link));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // builds and throws the error for a null argument or result
  private static void d(int index) {
    // The key is fixed here, so the format and argument strings for a given index are always the
    // same.
    long key = 131641807851984L;
    boolean checked = Y.J();
    // Indices 1, 2, 5 and 8 raise IllegalStateException with a two-argument message; every other
    // index raises IllegalArgumentException with three arguments.
    boolean stateError = index == 1 || index == 2 || index == 5 || index == 8;
    String format;
    if (stateError) {
      format = d(-1060225230 - 3378, 1060225230 + 2192, (int) key);
    } else {
      format = d(-1060225230 - 3371, 1060225230 + 15130, (int) key);
    }

    // When Y.J() returns true, the array size matches the argument count the format needs: 2 for
    // state errors and 3 otherwise.
    Object[] args = new Object[checked ? (stateError ? 2 : 3) : index];
    if (checked) {
      // args[0] depends on the index group; several indices share a string, for example 10 and 14,
      // or 11 and 15.
      switch (index) {
        case 1:
        case 2:
        case 5:
        case 8:
          args[0] = d(-1060225230 - 3376, 1060225230 + 15868, (int) key);
          break;
        case 3:
          args[0] = d(-1060225230 - 3375, -1060225230 - -5727, (int) key);
          break;
        case 4:
          args[0] = d(-1060225230 - 3350, -1060225230 - -7773, (int) key);
          break;
        case 7:
          args[0] = d(-1060225230 - 3349, 1060225230 + 6690, (int) key);
          break;
        case 10:
        case 14:
          args[0] = d(-1060225230 - 3348, -1060225230 - 15648, (int) key);
          break;
        case 11:
        case 15:
          args[0] = d(-1060225230 - 3347, -1060225230 - -4401, (int) key);
          break;
        case 12:
        case 16:
          args[0] = d(-1060225230 - 3354, 1060225230 + 14552, (int) key);
          break;
        case 17:
          args[0] = d(-1060225230 - 3353, -1060225230 - -10614, (int) key);
          break;
        default:
          args[0] = d(-1060225230 - 3377, -1060225230 - 13269, (int) key);
          break;
      }
    }

    // without the check flag every following entry is written as well
    switch (index) {
      default:
        args[1] = d(-1060225230 - 3352, 1060225230 + 4767, (int) key);
        if (checked) {
          break;
        }
      case 1:
        args[1] = d(-1060225230 - 3351, -1060225230 - -15439, (int) key);
        if (checked) {
          break;
        }
      case 2:
        args[1] = d(-1060225230 - 3358, -1060225230 - -12073, (int) key);
        if (checked) {
          break;
        }
      case 5:
        args[1] = d(-1060225230 - 3357, 1060225230 + 846, (int) key);
        if (checked) {
          break;
        }
      case 8:
        args[1] = d(-1060225230 - 3356, -1060225230 - -14330, (int) key);
    }

    // State-error indices break here without writing args[2], which matches their two-slot array.
    // Index 7, for example, gets args[0] from its own case, args[1] from the default of the switch
    // above and args[2] from the 6 and 7 group.
    switch (index) {
      default:
        args[2] = d(-1060225230 - 3355, -1060225230 - -8879, (int) key);
        if (checked) {
          break;
        }
      case 1:
      case 2:
      case 5:
      case 8:
        if (checked) {
          break;
        }
      case 3:
      case 4:
        args[2] = d(-1060225230 - 3362, -1060225230 - 5061, (int) key);
        if (checked) {
          break;
        }
      case 6:
      case 7:
        args[2] = d(-1060225230 - 3361, 1060225230 - 8889, (int) key);
        if (checked) {
          break;
        }
      case 9:
      case 10:
      case 11:
      case 12:
        args[2] = d(-1060225230 - 3360, 1060225230 + 13209, (int) key);
        if (checked) {
          break;
        }
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        args[2] = d(-1060225230 - 3359, -1060225230 - 6696, (int) key);
    }

    // String.format fills the chosen format with args in order.
    String message = String.format(format, args);
    RuntimeException error;
    if (stateError) {
      error = new IllegalStateException(message);
    } else {
      error = new IllegalArgumentException(message);
    }
    // This method never returns normally; every path ends in this throw.
    throw error;
  }

  // decodes and caches a string constant
  private static String d(int slotPart, int seedPart, int key) {
    // Only the low 16 bits are kept, and both arrays have 32 entries, so callers must pass parts
    // whose result falls between 0 and 31.
    int slot = (slotPart ^ key ^ 0xffffe3dc) & 0xffff;
    // The cache is checked before seedPart is used, so once a slot is filled, later calls get the
    // stored string whatever seedPart they pass.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The first character's low byte picks the seed, so strings whose first characters differ
      // start from different seeds.
      int seed = DECODE_SEEDS[chars[0] & 0xff];
      int mixed = seedPart ^ key;
      // Negative differences are wrapped into 0 to 255. For example, a low byte of 16 with a seed
      // of 40 gives -24, which becomes 232.
      int evenMask = (mixed & 0xff) - seed;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - seed;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions each keep their own mask, and each mask is updated from the
      // character just decoded, so every character depends on the ones before it at the same
      // parity.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenMask);
          // Shifting right 3, ORing with a left shift of 5 and masking to 8 bits rotates the mask
          // right by 3 within one byte; 1 becomes 32. The decoded character is then XORed in.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        }
      }
      // The string is interned, so equal decoded values share one instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked, and T is inferred as RuntimeException at each call site, so
    // checked exceptions pass without being declared. The declared RuntimeException return type
    // lets callers write throw sneakyThrow(...), so the compiler treats that path as ending.
    throw (T) thrown;
  }
}
