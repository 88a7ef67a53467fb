/*
 * Builds the Swing content of a consent banner. A GridBagLayout panel stacks an HTML description,
 * a row holding a label and a value editor, a main card, and a details card that takes the spare
 * height. Texts are read from a string table that the static initializer fills and decode unpacks
 * and caches, and most are then resolved as messages through ReflectionHelper lookups. Most
 * components come from methods found by key, and each reflective call unwraps
 * InvocationTargetException so the underlying exception propagates. The model read from this
 * instance drives the loading label, the cancel button's enabled state and the check box
 * selections, while user clicks flow back to it.
 */
package com.intellij.ide.cards;

import com.intellij.ide.consent.ResourceLoader;
import com.intellij.ide.consent.asset.ReflectionHelper;
import com.intellij.ide.consent.ValueEditor;
import com.intellij.ide.about.CardEvent;
import com.intellij.ide.consent.ui.about.ConsentDetails;
import com.intellij.ide.about.ConsentModel;
import com.intellij.ide.about.ValueProvider;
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

// Most calls go through methods and fields looked up by ReflectionHelper with the given keys.
class ConsentPanel extends NotificationBannerPanel<ConsentModel> {
  /**
   * Packed string table, filled once by the static initializer. In the code shown, decode only
   * reads entries from it by index and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings with the same 32 slots. A slot stays null until decode first
   * unpacks that index, and after that the interned result is returned directly without unpacking
   * again.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the string table from two packed sources of length-prefixed chunks.
    String[] strings = new String[32];
    // Next free slot in strings. Each finished chunk is stored there and the count then advances
    // by one, so entries keep the order of their chunks across both sources.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk only. Later lengths are read from the char that immediately
    // follows each chunk in the packed source.
    char chunkLength = '\u001f';
    // Starts at -1 because the loop increments before reading. The first chunk therefore begins at
    // index 0, and later increments step over each length char.
    int position = -1;
    // Combined with the per-position salt to form the value each char is XORed with. For example,
    // index 0 uses 86 ^ 33 = 119.
    int mask = 86;
    // False while the first source is being read. When that source runs out, the loop switches to
    // the second source and sets this flag, so running out again ends the loop.
    boolean lastSource = false;
    while (true) {
      position++;
      // Copies exactly chunkLength chars starting at position. The preceding increment has already
      // stepped past the length char that announced this chunk.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles through seven values by position within the chunk, so chars 0 and 7 of a
        // chunk share a salt, as do chars 1 and 8.
        switch (index % 7) {
          case 0:
            salt = 33;
            break;
          case 1:
            salt = 88;
            break;
          case 2:
            salt = 87;
            break;
          case 3:
            salt = 9;
            break;
          case 4:
            salt = 113;
            break;
          case 5:
            salt = 23;
            break;
          default:
            salt = 12;
            break;
        }
        // XOR is its own inverse, so flipping a char with the same mask and salt that packed it
        // restores the char.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interned so that equal table entries share one String instance, which the identical
      // interning in decode keeps consistent.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // Chars remain in this source. The char at position gives the next chunk's length, and the
      // loop's increment then steps past it to the chunk's first char.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Both sources are consumed, so the loop stops and the table is published below.
      if (lastSource) {
        break;
      }
      // Switches to the second source with its own first-chunk length and mask. Resetting position
      // to -1 makes reading start at that source's first char, just as for the first source.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u001a';
      position = -1;
      mask = 30;
      lastSource = true;
    }
    // Publishes the unpacked table. The cache array starts empty and is filled lazily by decode on
    // first use of each index.
    encodedStrings = strings;
    decodedStrings = new String[32];
  }

  /**
   * Each of the three superclass arguments derives from the caller's key. The model is validated,
   * the banner text is resolved from a table entry and a message key, and a third key is passed
   * through, each key being the caller's key XORed with its own constant.
   */
  ConsentPanel(@NotNull ConsentModel model, long key) {
    // checkModel runs inside the super call because Java allows no statement before super. A null
    // model therefore fails before the superclass ever receives it.
    super(checkModel(model),
          ResourceLoader.message(key ^ 0x53f7d3495e03L,
                                 decode(-1799722170 - -(char) -30062, -1799722170 - -27286, (int) key)),
          key ^ 0x4ddae63014b7L);
  }

  /**
   * Returns the model unchanged when it is non-null. A null model goes to throwInvalidArgument
   * with index 0, which cannot return normally, so the return is reached only with a non-null
   * model.
   */
  private static ConsentModel checkModel(ConsentModel model) {
    if (model == null) {
      throwInvalidArgument(0);
    }
    return model;
  }

  /**
   * Builds the banner body from top to bottom. Every sub-key is the incoming key XORed with its
   * own constant, and keys that are passed in two parts are split into the high 32 bits and the
   * low 32 bits. The order of steps matters: the cancel button, the loading label and the button
   * panel must exist before the cards that take them as arguments are built.
   */
  @Override
  @NotNull
  JPanel createMainPanel(long key) {
    try {
      long panelKey = key ^ 0x50caa2144ff1L;
      // Splits the key into its upper 32 bits here and its low 32 bits on the next line. For
      // 0x1_0000_0005 this gives 1 and 5. The same split is used for every paired key in this
      // method.
      long panelKeyHigh = panelKey >>> 32;
      int panelKeyLow = (int) (panelKey << 32 >>> 32);
      long messageKey = key ^ 0x524e61afd1ccL;
      long cancelKey = key ^ 0x4ebe41f8b04eL;
      long cancelKeyHigh = cancelKey >>> 32;
      int cancelKeyLow = (int) (cancelKey << 32 >>> 32);
      long labelPanelKey = key ^ 0x70805f93cdc6L;
      long handlerKey = key ^ 0x4cbcd4f7291bL;
      long extraButtonKey = key ^ 0x312fffba6a7fL;
      long extraButtonKeyHigh = extraButtonKey >>> 32;
      int extraButtonKeyLow = (int) (extraButtonKey << 32 >>> 32);
      long buttonsKey = key ^ 0x5d18941fbafeL;
      long stackKey = key ^ 0x4829eade7531L;
      long buttonRowKey = key ^ 0x5c6e871386b1L;
      long buttonRowKeyHigh = buttonRowKey >>> 32;
      int buttonRowKeyLow = (int) (buttonRowKey << 32 >>> 32);
      long mainCardKey = key ^ 0x45493c205d7cL;
      long detailsCardKey = key ^ 0x18f6e8f8e85fL;
      long detailsCardKeyHigh = detailsCardKey >>> 32;
      int detailsCardKeyLow = (int) (detailsCardKey << 32 >>> 32);

      // The main panel comes from a static method looked up by key. That method is given a fresh
      // GridBagLayout together with both halves of the panel key.
      Object[] panelArgs = ReflectionHelper.pack(new GridBagLayout(), panelKeyHigh, panelKeyLow);
      Method panelMethod = ReflectionHelper.method(-7940270735085810646L, key);
      final JBPanel mainPanel;
      try {
        // The null receiver means the looked-up method is invoked as a static method.
        mainPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Rethrows the cause instead of the reflection wrapper, so the outer catch and any caller
        // see the original exception. Every reflective call below follows this same pattern.
        throw e.getTargetException();
      }
      // Cell defaults: fill both directions, anchor at the top-left, and weight 1.0 across, so
      // each row stretches to the full width of the panel.
      final GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);

      // Resolves the cancel button's text as a message from the derived message key and a table
      // entry, with an empty array of format arguments.
      Object[] cancelTextArgs = ReflectionHelper.pack(messageKey,
                                                      decode(643553700 + (char) -24462, -643553700 - 14978, (int) key),
                                                      new Object[0]);
      Method cancelTextMethod = ReflectionHelper.method(-7883981942608337676L, key);
      Object cancelText;
      try {
        cancelText = cancelTextMethod.invoke(null, cancelTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The model is read back from a field of this instance rather than kept from the
      // constructor. The same field is read again for the handler, the button row, the main card
      // and the details card.
      final ConsentModel model = (ConsentModel) ReflectionHelper.field(-7939847736335208392L, key).get(this);
      Object[] verifyArgs = ReflectionHelper.pack(model);
      Method verifyMethod = ReflectionHelper.method(-7981013233083705079L, key);
      try {
        // A static check on the model runs before the cancel button is built. Its return value is
        // discarded, so only a thrown exception can change the flow here.
        verifyMethod.invoke(null, verifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cancel button's action is a Runnable that calls model.performAction(), so clicking the
      // button hands the work to the model captured above.
      Object[] cancelArgs = ReflectionHelper.pack(cancelText, cancelKeyHigh, cancelKeyLow,
                                                  (Runnable) () -> model.performAction());
      Method cancelMethod = ReflectionHelper.method(-8044604284922797500L, key);
      final JButton cancel;
      try {
        cancel = (JButton) cancelMethod.invoke(this, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // HTML viewer for the description. Its style sheet is the default one extended with two
      // loaded sheets, and both are added before the editor kit is built with that sheet.
      JEditorPane descriptionPane = new SwingHelper.HtmlViewerBuilder().create();
      final StyleSheet defaultStyle = StyleSheetUtil.getDefaultStyleSheet();
      defaultStyle.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(643553700 + (char) -24463,
                                                                      643553700 + 19336, (int) key)));
      defaultStyle.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(643553700 + (char) -24464,
                                                                      643553700 + 25048, (int) key)));
      descriptionPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyle).build());
      Object[] descriptionArgs = ReflectionHelper.pack(messageKey,
                                                       decode(643553700 + (char) -24465, -643553700 + -(char) -30100, (int) key),
                                                       new Object[0]);
      Method descriptionMethod = ReflectionHelper.method(-7883981942608337676L, key);
      String description;
      try {
        description = (String) descriptionMethod.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // setText comes after setEditorKit because installing a kit replaces the document, which
      // would drop any text that was set earlier.
      descriptionPane.setText(description);
      // Clicks on hyperlinks in the description are passed to BrowserHyperlinkListener.
      descriptionPane.addHyperlinkListener(new BrowserHyperlinkListener());

      Object[] labelPanelArgs = ReflectionHelper.pack(labelPanelKey);
      Method labelPanelMethod = ReflectionHelper.method(-7562029758304048955L, key);
      final JPanel labelPanel;
      try {
        // Invoked on this instance, so the label row is built by an instance method and can use
        // this panel's fields.
        labelPanel = (JPanel) labelPanelMethod.invoke(this, labelPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] loadingTextArgs = ReflectionHelper.pack(messageKey,
                                                       decode(643553700 + (char) -24466, -643553700 - 18594, (int) key),
                                                       new Object[0]);
      Method loadingTextMethod = ReflectionHelper.method(-7883981942608337676L, key);
      String loadingText;
      try {
        loadingText = (String) loadingTextMethod.invoke(null, loadingTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Loading indicator showing the default animated icon before its text. It starts hidden and
      // becomes visible only when the handler below says so.
      final JLabel loadingLabel = new JLabel(loadingText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      // A 14-pixel scaled gap above the label keeps it apart from whatever component sits above
      // it.
      loadingLabel.setBorder(JBUI.Borders.emptyTop(14));
      loadingLabel.setVisible(false);
      ConsentModel session = (ConsentModel) ReflectionHelper.field(-7939847736335208392L, key).get(this);
      // Registers a Consumer<CardEvent> on the session model, keyed by a static field value and
      // the handler key. Each event it receives sets the loading label's visibility.
      Object[] handlerArgs = ReflectionHelper.pack(ReflectionHelper.field(-7951165144211070230L, key).get(null),
                                                   (Consumer<CardEvent>) event -> {
        try {
          // The lambda uses its own fixed key because it runs later, outside this method, where
          // the incoming key is not in scope.
          long eventKey = 131656712355815L;
          long stateKey = eventKey ^ 0x17f085ceeb6dL;
          String[] flags = FlowGuard.state();
          boolean visible;
          // When FlowGuard state is present and the event is null, the label is hidden. Otherwise
          // the visibility is the Boolean returned by a method invoked on the event.
          if (flags != null && event == null) {
            visible = false;
          } else {
            Object[] stateArgs = ReflectionHelper.pack(stateKey);
            Method stateMethod = ReflectionHelper.method(9030226889447068058L, eventKey);
            try {
              // Unboxes the result, so a null return here would throw NullPointerException, which
              // the outer catch then rethrows.
              visible = (Boolean) stateMethod.invoke(event, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          loadingLabel.setVisible(visible);
        } catch (Throwable thrown) {
          // Consumer.accept declares no checked exceptions, so any Throwable leaves the lambda
          // through sneakyThrow.
          throw sneakyThrow(thrown);
        }
      }, handlerKey);
      Method handlerMethod = ReflectionHelper.method(-7944556986157870958L, key);
      try {
        handlerMethod.invoke(session, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Exactly two buttons, in order: the cancel button first, then the extra button that is
      // built next.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = cancel;
      Object[] extraButtonArgs = ReflectionHelper.pack(extraButtonKeyHigh, extraButtonKeyLow);
      Method extraButtonMethod = ReflectionHelper.method(-8045937060015880185L, key);
      JButton extraButton;
      try {
        extraButton = (JButton) extraButtonMethod.invoke(this, extraButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = extraButton;
      // A static method merges the two buttons into one component, which is then stacked together
      // with the loading label.
      Object[] buttonsArgs = ReflectionHelper.pack(buttonsKey, buttons);
      Method buttonsMethod = ReflectionHelper.method(-7928531374776345448L, key);
      Object buttonsComponent;
      try {
        buttonsComponent = buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stackArgs = ReflectionHelper.pack(buttonsComponent, stackKey, loadingLabel);
      Method stackMethod = ReflectionHelper.method(-7562068068926608419L, key);
      final JPanel buttonPanel;
      try {
        buttonPanel = (JPanel) stackMethod.invoke(null, stackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Value for the main card, read from a different field of this instance than the model.
      Object mainValue = ReflectionHelper.field(-7940166114790734705L, key).get(this);
      // The model field is cast to ConsentDetails here. The stored object must therefore be both a
      // ConsentModel and a ConsentDetails, or this cast throws ClassCastException.
      ConsentDetails details = (ConsentDetails) ReflectionHelper.field(-7939847736335208392L, key).get(this);
      // A fresh empty panel handed to the main card builder.
      JBPanel cardPanel = new JBPanel();
      // The button row receives the model, the same cancel button already placed in buttons, and
      // both halves of its key.
      Object[] buttonRowArgs = ReflectionHelper.pack(
        (ConsentModel) ReflectionHelper.field(-7939847736335208392L, key).get(this), cancel,
        buttonRowKeyHigh, buttonRowKeyLow);
      Method buttonRowMethod = ReflectionHelper.method(-7561859210211912228L, key);
      Object buttonRow;
      try {
        buttonRow = buttonRowMethod.invoke(this, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mainCardArgs = ReflectionHelper.pack(mainValue, details, cardPanel, buttonRow, mainCardKey,
                                                    null, null, false);
      Method mainCardMethod = ReflectionHelper.method(-7565222398268714201L, key);
      final Card mainCard;
      try {
        mainCard = (Card) mainCardMethod.invoke(null, mainCardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Rows are added in display order. Each nextLine starts a new row, and coverLine makes the
      // cell span the whole row.
      mainPanel.add(descriptionPane,
                    bag.nextLine().next().coverLine());
      mainPanel.add(labelPanel,
                    bag.nextLine().next().coverLine());
      // Unlike the rows around it, the main card's cell is not set to cover the line.
      mainPanel.add(mainCard, bag.nextLine().next());

      ConsentDetails detailsSource = (ConsentDetails) ReflectionHelper.field(-7939847736335208392L, key).get(this);
      // The title and subtitle for the details card are resolved from the message key and table
      // entries, in the same way as the other texts.
      Object[] titleArgs = ReflectionHelper.pack(messageKey,
                                                 decode(643553700 + (char) -24467, 643553700 + 17267, (int) key),
                                                 new Object[0]);
      Method titleMethod = ReflectionHelper.method(-7883981942608337676L, key);
      Object title;
      try {
        title = titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subtitleArgs = ReflectionHelper.pack(messageKey,
                                                    decode(643553700 + (char) -24468, 643553700 + 18699, (int) key),
                                                    new Object[0]);
      Method subtitleMethod = ReflectionHelper.method(-7883981942608337676L, key);
      Object subtitle;
      try {
        subtitle = subtitleMethod.invoke(null, subtitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The details card gets the split key, the details object, the stacked button panel, and the
      // title and subtitle. It is built by a method invoked on this instance.
      Object[] detailsCardArgs = ReflectionHelper.pack(detailsCardKeyHigh, detailsSource, detailsCardKeyLow,
                                                       buttonPanel, title, true, subtitle, true, null, false);
      Method detailsCardMethod = ReflectionHelper.method(-7940665865804040773L, key);
      final Card detailsCard;
      try {
        detailsCard = (Card) detailsCardMethod.invoke(this, detailsCardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Last row: a 16-pixel inset on top and a vertical weight of 1.0, so this card receives the
      // panel's extra height.
      mainPanel.add(detailsCard, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      if (key >= 0L && mainPanel == null) {
        Object[] reportArgs = ReflectionHelper.pack(1);
        Method report = ReflectionHelper.method(-7561916385709230615L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return mainPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a one-line row: a message label followed by a ValueEditor, aligned on their text
   * baselines and pushed to the left by a stretchable gap. The editor's provider comes from a call
   * on the model field.
   */
  @NotNull
  private JPanel createLabelPanel(long key) {
    try {
      long panelKey = key ^ 0x1cc95230078fL;
      long messageKey = key ^ 0x22ce3e3c1c0aL;
      long providerKey = key ^ 0x574db1979e04L;
      long editorKey = key ^ 0x58f960a21b02L;
      long editorKeyHigh = editorKey >>> 32;
      int editorKeyLow = (int) (editorKey << 32 >>> 32);
      Object[] panelArgs = ReflectionHelper.pack(panelKey);
      Method panelMethod = ReflectionHelper.method(6632075485590171883L, key);
      final JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The layout is bound to this panel but installed only at the end, after both of its groups
      // have been set.
      final GroupLayout layout = new GroupLayout(panel);
      final GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      final GroupLayout.ParallelGroup baseline = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      Object[] dateTextArgs = ReflectionHelper.pack(messageKey,
                                                    decode(2043643440 + 12713, 2043643440 + 14956, (int) key),
                                                    new Object[0]);
      Method dateTextMethod = ReflectionHelper.method(6867998991811848498L, key);
      String dateText;
      try {
        dateText = (String) dateTextMethod.invoke(null, dateTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space keeps the label text from touching the editor beside it.
      final JLabel date = new JLabel(dateText + " ");
      ConsentModel model = (ConsentModel) ReflectionHelper.field(6631988114218761726L, key).get(this);
      // The provider lookup is invoked on the model with a static field value and the derived key.
      // Its result is cast to ValueProvider, so it must be one or be null.
      Object[] providerArgs = ReflectionHelper.pack(ReflectionHelper.field(6713321367771855028L, key).get(null),
                                                    providerKey);
      Method providerMethod = ReflectionHelper.method(6664396421760880710L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(model, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The editor takes its key in two halves, placed on either side of the provider.
      final ValueEditor value = new ValueEditor(editorKeyHigh, (ValueProvider) provider, editorKeyLow);

      // The final gap has a minimum and preferred size of 0 but a maximum of Short.MAX_VALUE. It
      // absorbs extra width, so the label and editor stay at the left edge.
      horizontal.addComponent(date)
        .addComponent(value)
        .addGap(0, 0, Short.MAX_VALUE);

      // Baseline alignment lines up the label's text with the editor's text.
      baseline.addComponent(date)
        .addComponent(value);

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(baseline);
      panel.setLayout(layout);
      if (key > 0L && panel == null) {
        Object[] reportArgs = ReflectionHelper.pack(2);
        Method report = ReflectionHelper.method(6541722124985022511L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Places top above bottom, both left-aligned, with any spare height left below them. With a
   * positive key the container comes from a static method looked up by key. FlowGuard state
   * decides which of the two arguments is checked for null first.
   */
  @NotNull
  private static JPanel createStackedPanel(@NotNull JComponent top, @NotNull long key, @NotNull JComponent bottom) {
    try {
      long panelKey = key ^ 0x2460e77dbf78L;
      String[] flags = FlowGuard.state();
      Object target;
      if (flags == null) {
        target = top;
      } else {
        if (top == null) {
          Object[] reportArgs = ReflectionHelper.pack(3);
          Method report = ReflectionHelper.method(-2143742880697155368L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        target = bottom;
      }
      // With a positive key, a null target is reported with index 4, and then the target is
      // replaced by the panel returned from the looked-up method.
      if (key > 0L) {
        if (target == null) {
          Object[] reportArgs = ReflectionHelper.pack(4);
          Method report = ReflectionHelper.method(-2143742880697155368L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionHelper.pack(panelKey);
        Method panelMethod = ReflectionHelper.method(-1945866004733097956L, key);
        try {
          target = panelMethod.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final JBPanel panel = (JBPanel) target;
      final GroupLayout layout = new GroupLayout(panel);

      // The layout is installed before its groups are filled. GroupLayout reads the groups when it
      // lays out, so components added to them afterwards still take effect.
      panel.setLayout(layout);
      // LEADING aligns both components on their left edges.
      final GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      final GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      horizontal.addComponent(top)
        .addComponent(bottom);
      // Stacks top then bottom vertically, followed by a stretchable gap so that extra height
      // collects below both.
      vertical.addComponent(top)
        .addComponent(bottom)
        .addGap(0, 0, Short.MAX_VALUE);
      if (key >= 0L && panel == null) {
        Object[] reportArgs = ReflectionHelper.pack(5);
        Method report = ReflectionHelper.method(-2143742880697155368L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the panel of check box rows that accompanies the cancel button. The model drives that
   * button's enabled state, one check box row is added through a method looked up by key, and an
   * info row follows only when the model supplies a provider. The key arrives as high and low
   * halves and is rebuilt first.
   */
  @NotNull
  private JComponent createButtonRow(@NotNull ConsentModel model, @NotNull JButton commonButton, long keyHigh,
                                     int keyLow) {
    try {
      // Rebuilds the 64-bit key. The low int is widened, then shifted left and unsigned right by
      // 32 to clear its sign bits. For keyHigh 1 and keyLow -1 this gives 0x1_FFFFFFFF, whereas a
      // plain (long) keyLow would be -1 and wipe out the high half.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long panelKey = key ^ 0x30278ab04cf8L;
      long enableKey = key ^ 0x10d253e4afaaL;
      long checkBoxKey = key ^ 0x4f71bddc8b20L;
      long providerKey = key ^ 0x7ba36917d573L;
      long infoCheckBoxKey = key ^ 0x3a4639a4765bL;
      if (model == null) {
        Object[] reportArgs = ReflectionHelper.pack(6);
        Method report = ReflectionHelper.method(1279006291922776920L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object target = commonButton;
      if (keyHigh >= 0L) {
        if (target == null) {
          Object[] reportArgs = ReflectionHelper.pack(7);
          Method report = ReflectionHelper.method(1279006291922776920L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionHelper.pack(panelKey);
        Method panelMethod = ReflectionHelper.method(1693055950907112348L, key);
        try {
          target = panelMethod.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final JBPanel panel = (JBPanel) target;
      final GroupLayout layout = new GroupLayout(panel);
      // The group named baseline serves as the horizontal group and the one named horizontal
      // serves as the vertical group, as the two set calls that follow show.
      final GroupLayout.ParallelGroup baseline = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      final GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();

      layout.setHorizontalGroup(baseline);
      layout.setVerticalGroup(horizontal);
      panel.setLayout(layout);

      // The model calls this consumer with a Boolean that enables or disables the cancel button,
      // so the button's state follows the model.
      Object[] enableArgs = ReflectionHelper.pack(ReflectionHelper.field(1611663513064588418L, key).get(null),
                                                  (Consumer<Boolean>) enabled -> commonButton.setEnabled(enabled),
                                                  enableKey);
      Method enableMethod = ReflectionHelper.method(1661300418957137443L, key);
      try {
        enableMethod.invoke(model, enableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Invoked on this instance with the model, the layout, both groups and a derived key, so
      // that rows can be added into this panel's layout.
      Object[] checkBoxArgs = ReflectionHelper.pack(model, layout, baseline, horizontal, checkBoxKey);
      Method checkBoxMethod = ReflectionHelper.method(1277948446785918106L, key);
      try {
        checkBoxMethod.invoke(this, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Asks the model for a second provider. A null result skips the info row below.
      Object[] providerArgs = ReflectionHelper.pack(ReflectionHelper.field(1270804051451692888L, key).get(null),
                                                    providerKey);
      Method providerMethod = ReflectionHelper.method(1660594415736019761L, key);
      Object providerValue;
      try {
        providerValue = providerMethod.invoke(model, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ValueProvider provider = (ValueProvider) providerValue;
      // The info row is added only when keyHigh is non-negative and a provider exists.
      if (keyHigh >= 0L && provider != null) {
        Object[] infoArgs = ReflectionHelper.pack(model, layout, baseline, infoCheckBoxKey, horizontal, provider);
        Method infoMethod = ReflectionHelper.method(1277983229516331550L, key);
        try {
          infoMethod.invoke(null, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyHigh >= 0L && panel == null) {
        Object[] reportArgs = ReflectionHelper.pack(8);
        Method report = ReflectionHelper.method(1279006291922776920L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds one row: a check box bound both ways to the model, with a ValueEditor beside it. Both go
   * into the caller's horizontal group and, after a scaled 14-pixel gap, into the vertical group
   * on a shared baseline. The groups passed in must belong to the given layout.
   */
  private void addCheckBox(@NotNull ConsentModel model, @NotNull GroupLayout layout,
                           @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical,
                           long key) {
    try {
      long messageKey = key ^ 0x41515b60dc5dL;
      long checkBoxKey = key ^ 0x6ec3bd96ba85L;
      long selectionKey = key ^ 0x5fa3ee38248aL;
      long infoKey = key ^ 0x134ead4a73c9L;
      long providerKey = key ^ 0x34d2d4cb5e53L;
      long editorKey = key ^ 0x3b6605fedb55L;
      long editorKeyHigh = editorKey >>> 32;
      int editorKeyLow = (int) (editorKey << 32 >>> 32);
      if (model == null) {
        Object[] reportArgs = ReflectionHelper.pack(9);
        Method report = ReflectionHelper.method(-7304911148022269832L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && layout == null) {
        Object[] reportArgs = ReflectionHelper.pack(10);
        Method report = ReflectionHelper.method(-7304911148022269832L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && horizontal == null) {
        Object[] reportArgs = ReflectionHelper.pack(11);
        Method report = ReflectionHelper.method(-7304911148022269832L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object text = vertical;
      if (key >= 0L) {
        if (text == null) {
          Object[] reportArgs = ReflectionHelper.pack(12);
          Method report = ReflectionHelper.method(-7304911148022269832L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The check box label is resolved from the message key and a table entry, and only when
        // the key is non-negative.
        Object[] textArgs = ReflectionHelper.pack(messageKey,
                                                  decode(479454060 - 27613, 479454060 - (char) -10762, (int) key),
                                                  new Object[0]);
        Method textMethod = ReflectionHelper.method(-6987498449282045595L, key);
        try {
          text = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String label = (String) text;

      // The trailing space separates the check box text from the editor next to it.
      Object[] checkArgs = ReflectionHelper.pack(checkBoxKey, label + " ");
      Method checkMethod = ReflectionHelper.method(-7176345709460787693L, key);
      final JCheckBox check;
      try {
        check = (JCheckBox) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Model-to-view direction: the model pushes a Boolean that sets the check box selection.
      // JCheckBox.setSelected fires no ActionEvent, so this update does not loop back through the
      // listener below.
      Object[] selectionArgs = ReflectionHelper.pack(ReflectionHelper.field(-7098367781066715230L, key).get(null),
                                                     (Consumer<Boolean>) selected -> check.setSelected(selected),
                                                     selectionKey);
      Method selectionMethod = ReflectionHelper.method(-7192722922224919293L, key);
      try {
        selectionMethod.invoke(model, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // View-to-model direction: each click sends the new selected state to the model. The
      // listener has its own fixed key because it runs after this method has returned.
      check.addActionListener(event -> {
        try {
          long listenerKey = 17844037213250L;
          Object[] fireArgs = ReflectionHelper.pack(ReflectionHelper.field(-2324451999163904670L, listenerKey).get(null),
                                                    Boolean.valueOf(check.isSelected()),
                                                    listenerKey ^ 0x569309019cd7L);
          Method fireMethod = ReflectionHelper.method(-2382482621698826851L, listenerKey);
          try {
            fireMethod.invoke(model, fireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // Further setup of the check box by an instance method looked up by key, before the editor
      // is created.
      Object[] infoArgs = ReflectionHelper.pack(check, infoKey);
      Method infoMethod = ReflectionHelper.method(-7080603859197891259L, key);
      try {
        infoMethod.invoke(this, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = ReflectionHelper.pack(ReflectionHelper.field(-7313218115326426051L, key).get(null),
                                                    providerKey);
      Method providerMethod = ReflectionHelper.method(-7193424381934186479L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(model, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The provider obtained from the model may be null; the editor takes it together with both
      // halves of its key.
      final ValueEditor value = new ValueEditor(editorKeyHigh, (ValueProvider) provider, editorKeyLow);
      horizontal.addGroup(layout.createSequentialGroup()
                            .addComponent(check)
                            .addComponent(value)
      );
      // JBUI.scale makes the 14-pixel gap follow the UI scale factor, and BASELINE alignment lines
      // up the check box text with the editor.
      vertical.addGap(JBUI.scale(14)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                 .addComponent(check)
                                                 .addComponent(value)
      );
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same row shape as addCheckBox, but static. It uses the provider given by the caller, skips the
   * extra instance setup of the check box, and uses a scaled 3-pixel gap so the row sits close
   * under the one before it.
   */
  private static void addCheckBoxWithInfo(@NotNull ConsentModel model, @NotNull GroupLayout layout,
                                          @NotNull GroupLayout.ParallelGroup horizontal, @NotNull long key,
                                          @NotNull GroupLayout.SequentialGroup vertical,
                                          @NotNull ValueProvider provider) {
    try {
      long messageKey = key ^ 0x3466df182126L;
      long checkBoxKey = key ^ 0x1bf439ee47feL;
      long selectionKey = key ^ 0x2a946a40d9f1L;
      long editorKey = key ^ 0x4e518186262eL;
      long editorKeyHigh = editorKey >>> 32;
      int editorKeyLow = (int) (editorKey << 32 >>> 32);
      if (model == null) {
        Object[] reportArgs = ReflectionHelper.pack(13);
        Method report = ReflectionHelper.method(7486331905167557891L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && layout == null) {
        Object[] reportArgs = ReflectionHelper.pack(14);
        Method report = ReflectionHelper.method(7486331905167557891L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && horizontal == null) {
        Object[] reportArgs = ReflectionHelper.pack(15);
        Method report = ReflectionHelper.method(7486331905167557891L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && vertical == null) {
        Object[] reportArgs = ReflectionHelper.pack(16);
        Method report = ReflectionHelper.method(7486331905167557891L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object text = provider;
      if (key > 0L) {
        if (text == null) {
          Object[] reportArgs = ReflectionHelper.pack(17);
          Method report = ReflectionHelper.method(7486331905167557891L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The label is resolved from the table and the message key only when the key is positive.
        Object[] textArgs = ReflectionHelper.pack(messageKey,
                                                  decode(-1729337580 + -(char) -9187, -1729337580 + -(char) -25174,
                                                         (int) key),
                                                  new Object[0]);
        Method textMethod = ReflectionHelper.method(7096580205577999390L, key);
        try {
          text = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String label = (String) text;

      Object[] checkArgs = ReflectionHelper.pack(checkBoxKey, label + " ");
      Method checkMethod = ReflectionHelper.method(6994946392540582760L, key);
      final JCheckBox check;
      try {
        check = (JCheckBox) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same two-way binding as in addCheckBox: the model sets the selection, and user clicks
      // report the new state back to the model.
      Object[] selectionArgs = ReflectionHelper.pack(ReflectionHelper.field(7492225985873916908L, key).get(null),
                                                     (Consumer<Boolean>) selected -> check.setSelected(selected),
                                                     selectionKey);
      Method selectionMethod = ReflectionHelper.method(7013553414835642488L, key);
      try {
        selectionMethod.invoke(model, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      check.addActionListener(event -> {
        try {
          long listenerKey = 38872633698530L;
          Object[] fireArgs = ReflectionHelper.pack(ReflectionHelper.field(-1377372898823063305L, listenerKey).get(null),
                                                    Boolean.valueOf(check.isSelected()),
                                                    listenerKey ^ 0x65f317fba877L);
          Method fireMethod = ReflectionHelper.method(-1562876830189115075L, listenerKey);
          try {
            fireMethod.invoke(model, fireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // Uses the caller's provider directly instead of asking the model for one.
      final ValueEditor value = new ValueEditor(editorKeyHigh, provider, editorKeyLow);
      horizontal.addGroup(layout.createSequentialGroup()
                            .addComponent(check)
                            .addComponent(value)
      );
      vertical.addGap(JBUI.scale(3)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(check)
                                                .addComponent(value)
      );
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the exception for a failed null check, identified by its index.
  private static void throwInvalidArgument(int value) {
    // A fixed key is used for every table lookup in this method, independent of the caller's key.
    long key = 71494001125464L;
    String[] flags = FlowGuard.state();
    final String message;
    // Indices 1, 2, 5 and 8 use one message pattern and end in IllegalStateException. All other
    // indices use a second pattern and end in IllegalArgumentException.
    switch (value) {
      case 1:
      case 2:
      case 5:
      case 8:
        message = decode(24510090 - 32058, -24510090 - 362, (int) key);
        break;
      default:
        message = decode(24510090 - 32051, -24510090 - -18045, (int) key);
        break;
    }
    int size;
    if (flags == null) {
      size = value;
    } else {
      // With FlowGuard state, the argument array holds 2 entries for indices 1, 2, 5 and 8, and 3
      // entries for all other indices.
      switch (value) {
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
    final Object[] args = new Object[size];
    // The first argument is chosen by index. Indices that share a case, such as 10 and 14, get the
    // same text.
    if (flags != null) {
      switch (value) {
        case 1:
        case 2:
        case 5:
        case 8:
          args[0] = decode(24510090 - 32056, -24510090 - -11964, (int) key);
          break;
        case 3:
          args[0] = decode(24510090 - 32055, -24510090 - -28261, (int) key);
          break;
        case 4:
          args[0] = decode(24510090 - 32062, 24510090 - 32168, (int) key);
          break;
        case 7:
          args[0] = decode(24510090 - 32061, -24510090 - -1623, (int) key);
          break;
        case 10:
        case 14:
          args[0] = decode(24510090 - 32060, 24510090 - 7452, (int) key);
          break;
        case 11:
        case 15:
          args[0] = decode(24510090 - 32059, -24510090 - -9554, (int) key);
          break;
        case 12:
        case 16:
          args[0] = decode(24510090 - 32066, -24510090 - -20562, (int) key);
          break;
        case 17:
          args[0] = decode(24510090 - 32065, -24510090 - -21921, (int) key);
          break;
        default:
          args[0] = decode(24510090 - 32057, 24510090 - 8046, (int) key);
          break;
      }
    }
    // Without flags each case falls through to the following ones.
    switch (value) {
      default:
        args[1] = decode(24510090 - 32064, -24510090 - -30456, (int) key);
        if (flags != null) {
          break;
        }
      case 1:
        args[1] = decode(24510090 - 32063, 24510090 - 25567, (int) key);
        if (flags != null) {
          break;
        }
      case 2:
        args[1] = decode(24510090 - 32070, -24510090 - -31759, (int) key);
        if (flags != null) {
          break;
        }
      case 5:
        args[1] = decode(24510090 - 32069, -24510090 - -22895, (int) key);
        if (flags != null) {
          break;
        }
      case 8:
        args[1] = decode(24510090 - 32068, -24510090 - -8505, (int) key);
        break;
    }
    // With FlowGuard state, each group sets args[2] once and then breaks. Indices 1, 2, 5 and 8
    // leave it unset, since their array has only two slots.
    switch (value) {
      default:
        args[2] = decode(24510090 - 32067, -24510090 - -1331, (int) key);
        if (flags != null) {
          break;
        }
      case 1:
      case 2:
      case 5:
      case 8:
        if (flags != null) {
          break;
        }
      case 3:
      case 4:
        args[2] = decode(24510090 - 32074, -24510090 - -12298, (int) key);
        if (flags != null) {
          break;
        }
      case 6:
      case 7:
        args[2] = decode(24510090 - 32073, -24510090 - -7582, (int) key);
        if (flags != null) {
          break;
        }
      case 9:
      case 10:
      case 11:
      case 12:
        args[2] = decode(24510090 - 32072, -24510090 - -7119, (int) key);
        if (flags != null) {
          break;
        }
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        args[2] = decode(24510090 - 32071, 24510090 - 31742, (int) key);
        break;
    }
    // String.format fills the chosen pattern from args and ignores any arguments beyond those the
    // pattern uses.
    String formatted = String.format(message, args);
    final RuntimeException exception;
    switch (value) {
      case 1:
      case 2:
      case 5:
      case 8:
        exception = new IllegalStateException(formatted);
        break;
      default:
        exception = new IllegalArgumentException(formatted);
        break;
    }
    // Every path through this method ends in a throw, so it never returns to its caller.
    throw exception;
  }

  // Decodes and caches an entry of the string table.
  private static String decode(int first, int second, int key)
  {
    // The table index is the low 16 bits of first ^ key ^ 0xffffe904. The result must fall between
    // 0 and 31, or the array access throws ArrayIndexOutOfBoundsException.
    int index = (first ^ key ^ 0xffffe904) & 0xffff;
    // An entry is unpacked only on first use. Later calls that map to the same index return the
    // cached string.
    if (decodedStrings[index] == null)
    {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the entry's first char selects a seed from a fixed 256-way switch. The
      // default case covers the only remaining value, 255.
      switch (chars[0] & 0xff)
      {
      case 0: 
        seed = 211;
        break;
      case 1: 
        seed = 145;
        break;
      case 2: 
        seed = 178;
        break;
      case 3: 
        seed = 134;
        break;
      case 4: 
        seed = 37;
        break;
      case 5: 
        seed = 19;
        break;
      case 6: 
        seed = 158;
        break;
      case 7: 
        seed = 229;
        break;
      case 8: 
        seed = 67;
        break;
      case 9: 
        seed = 48;
        break;
      case 10: 
        seed = 184;
        break;
      case 11: 
        seed = 203;
        break;
      case 12: 
        seed = 115;
        break;
      case 13: 
        seed = 38;
        break;
      case 14: 
        seed = 120;
        break;
      case 15: 
        seed = 253;
        break;
      case 16: 
        seed = 84;
        break;
      case 17: 
        seed = 200;
        break;
      case 18: 
        seed = 234;
        break;
      case 19: 
        seed = 127;
        break;
      case 20: 
        seed = 40;
        break;
      case 21: 
        seed = 42;
        break;
      case 22: 
        seed = 167;
        break;
      case 23: 
        seed = 144;
        break;
      case 24: 
        seed = 44;
        break;
      case 25: 
        seed = 231;
        break;
      case 26: 
        seed = 92;
        break;
      case 27: 
        seed = 123;
        break;
      case 28: 
        seed = 216;
        break;
      case 29: 
        seed = 26;
        break;
      case 30: 
        seed = 189;
        break;
      case 31: 
        seed = 245;
        break;
      case 32: 
        seed = 131;
        break;
      case 33: 
        seed = 208;
        break;
      case 34: 
        seed = 135;
        break;
      case 35: 
        seed = 166;
        break;
      case 36: 
        seed = 20;
        break;
      case 37: 
        seed = 106;
        break;
      case 38: 
        seed = 196;
        break;
      case 39: 
        seed = 112;
        break;
      case 40: 
        seed = 74;
        break;
      case 41: 
        seed = 13;
        break;
      case 42: 
        seed = 73;
        break;
      case 43: 
        seed = 240;
        break;
      case 44: 
        seed = 155;
        break;
      case 45: 
        seed = 121;
        break;
      case 46: 
        seed = 180;
        break;
      case 47: 
        seed = 2;
        break;
      case 48: 
        seed = 81;
        break;
      case 49: 
        seed = 140;
        break;
      case 50: 
        seed = 148;
        break;
      case 51: 
        seed = 237;
        break;
      case 52: 
        seed = 233;
        break;
      case 53: 
        seed = 248;
        break;
      case 54: 
        seed = 185;
        break;
      case 55: 
        seed = 95;
        break;
      case 56: 
        seed = 55;
        break;
      case 57: 
        seed = 32;
        break;
      case 58: 
        seed = 161;
        break;
      case 59: 
        seed = 34;
        break;
      case 60: 
        seed = 9;
        break;
      case 61: 
        seed = 174;
        break;
      case 62: 
        seed = 136;
        break;
      case 63: 
        seed = 58;
        break;
      case 64: 
        seed = 116;
        break;
      case 65: 
        seed = 160;
        break;
      case 66: 
        seed = 49;
        break;
      case 67: 
        seed = 80;
        break;
      case 68: 
        seed = 128;
        break;
      case 69: 
        seed = 133;
        break;
      case 70: 
        seed = 54;
        break;
      case 71: 
        seed = 35;
        break;
      case 72: 
        seed = 159;
        break;
      case 73: 
        seed = 11;
        break;
      case 74: 
        seed = 228;
        break;
      case 75: 
        seed = 223;
        break;
      case 76: 
        seed = 23;
        break;
      case 77: 
        seed = 52;
        break;
      case 78: 
        seed = 197;
        break;
      case 79: 
        seed = 62;
        break;
      case 80: 
        seed = 151;
        break;
      case 81: 
        seed = 171;
        break;
      case 82: 
        seed = 118;
        break;
      case 83: 
        seed = 126;
        break;
      case 84: 
        seed = 207;
        break;
      case 85: 
        seed = 4;
        break;
      case 86: 
        seed = 176;
        break;
      case 87: 
        seed = 77;
        break;
      case 88: 
        seed = 45;
        break;
      case 89: 
        seed = 163;
        break;
      case 90: 
        seed = 61;
        break;
      case 91: 
        seed = 122;
        break;
      case 92: 
        seed = 86;
        break;
      case 93: 
        seed = 104;
        break;
      case 94: 
        seed = 31;
        break;
      case 95: 
        seed = 177;
        break;
      case 96: 
        seed = 190;
        break;
      case 97: 
        seed = 194;
        break;
      case 98: 
        seed = 247;
        break;
      case 99: 
        seed = 41;
        break;
      case 100: 
        seed = 99;
        break;
      case 101: 
        seed = 25;
        break;
      case 102: 
        seed = 36;
        break;
      case 103: 
        seed = 111;
        break;
      case 104: 
        seed = 33;
        break;
      case 105: 
        seed = 220;
        break;
      case 106: 
        seed = 164;
        break;
      case 107: 
        seed = 113;
        break;
      case 108: 
        seed = 181;
        break;
      case 109: 
        seed = 103;
        break;
      case 110: 
        seed = 102;
        break;
      case 111: 
        seed = 125;
        break;
      case 112: 
        seed = 30;
        break;
      case 113: 
        seed = 75;
        break;
      case 114: 
        seed = 254;
        break;
      case 115: 
        seed = 22;
        break;
      case 116: 
        seed = 91;
        break;
      case 117: 
        seed = 98;
        break;
      case 118: 
        seed = 69;
        break;
      case 119: 
        seed = 193;
        break;
      case 120: 
        seed = 224;
        break;
      case 121: 
        seed = 63;
        break;
      case 122: 
        seed = 195;
        break;
      case 123: 
        seed = 243;
        break;
      case 124: 
        seed = 66;
        break;
      case 125: 
        seed = 76;
        break;
      case 126: 
        seed = 235;
        break;
      case 127: 
        seed = 108;
        break;
      case 128: 
        seed = 206;
        break;
      case 129: 
        seed = 222;
        break;
      case 130: 
        seed = 83;
        break;
      case 131: 
        seed = 165;
        break;
      case 132: 
        seed = 186;
        break;
      case 133: 
        seed = 17;
        break;
      case 134: 
        seed = 16;
        break;
      case 135: 
        seed = 14;
        break;
      case 136: 
        seed = 225;
        break;
      case 137: 
        seed = 198;
        break;
      case 138: 
        seed = 146;
        break;
      case 139: 
        seed = 205;
        break;
      case 140: 
        seed = 0;
        break;
      case 141: 
        seed = 27;
        break;
      case 142: 
        seed = 152;
        break;
      case 143: 
        seed = 138;
        break;
      case 144: 
        seed = 214;
        break;
      case 145: 
        seed = 183;
        break;
      case 146: 
        seed = 78;
        break;
      case 147: 
        seed = 221;
        break;
      case 148: 
        seed = 137;
        break;
      case 149: 
        seed = 199;
        break;
      case 150: 
        seed = 117;
        break;
      case 151: 
        seed = 110;
        break;
      case 152: 
        seed = 202;
        break;
      case 153: 
        seed = 60;
        break;
      case 154: 
        seed = 241;
        break;
      case 155: 
        seed = 213;
        break;
      case 156: 
        seed = 170;
        break;
      case 157: 
        seed = 153;
        break;
      case 158: 
        seed = 226;
        break;
      case 159: 
        seed = 169;
        break;
      case 160: 
        seed = 90;
        break;
      case 161: 
        seed = 143;
        break;
      case 162: 
        seed = 46;
        break;
      case 163: 
        seed = 105;
        break;
      case 164: 
        seed = 53;
        break;
      case 165: 
        seed = 3;
        break;
      case 166: 
        seed = 85;
        break;
      case 167: 
        seed = 219;
        break;
      case 168: 
        seed = 65;
        break;
      case 169: 
        seed = 238;
        break;
      case 170: 
        seed = 251;
        break;
      case 171: 
        seed = 43;
        break;
      case 172: 
        seed = 209;
        break;
      case 173: 
        seed = 94;
        break;
      case 174: 
        seed = 244;
        break;
      case 175: 
        seed = 230;
        break;
      case 176: 
        seed = 96;
        break;
      case 177: 
        seed = 252;
        break;
      case 178: 
        seed = 18;
        break;
      case 179: 
        seed = 101;
        break;
      case 180: 
        seed = 119;
        break;
      case 181: 
        seed = 150;
        break;
      case 182: 
        seed = 57;
        break;
      case 183: 
        seed = 191;
        break;
      case 184: 
        seed = 68;
        break;
      case 185: 
        seed = 6;
        break;
      case 186: 
        seed = 107;
        break;
      case 187: 
        seed = 250;
        break;
      case 188: 
        seed = 109;
        break;
      case 189: 
        seed = 88;
        break;
      case 190: 
        seed = 97;
        break;
      case 191: 
        seed = 210;
        break;
      case 192: 
        seed = 215;
        break;
      case 193: 
        seed = 173;
        break;
      case 194: 
        seed = 87;
        break;
      case 195: 
        seed = 147;
        break;
      case 196: 
        seed = 93;
        break;
      case 197: 
        seed = 7;
        break;
      case 198: 
        seed = 179;
        break;
      case 199: 
        seed = 168;
        break;
      case 200: 
        seed = 156;
        break;
      case 201: 
        seed = 24;
        break;
      case 202: 
        seed = 29;
        break;
      case 203: 
        seed = 172;
        break;
      case 204: 
        seed = 232;
        break;
      case 205: 
        seed = 188;
        break;
      case 206: 
        seed = 28;
        break;
      case 207: 
        seed = 162;
        break;
      case 208: 
        seed = 192;
        break;
      case 209: 
        seed = 10;
        break;
      case 210: 
        seed = 175;
        break;
      case 211: 
        seed = 139;
        break;
      case 212: 
        seed = 71;
        break;
      case 213: 
        seed = 82;
        break;
      case 214: 
        seed = 212;
        break;
      case 215: 
        seed = 79;
        break;
      case 216: 
        seed = 141;
        break;
      case 217: 
        seed = 187;
        break;
      case 218: 
        seed = 227;
        break;
      case 219: 
        seed = 51;
        break;
      case 220: 
        seed = 255;
        break;
      case 221: 
        seed = 130;
        break;
      case 222: 
        seed = 15;
        break;
      case 223: 
        seed = 5;
        break;
      case 224: 
        seed = 236;
        break;
      case 225: 
        seed = 70;
        break;
      case 226: 
        seed = 149;
        break;
      case 227: 
        seed = 142;
        break;
      case 228: 
        seed = 12;
        break;
      case 229: 
        seed = 64;
        break;
      case 230: 
        seed = 50;
        break;
      case 231: 
        seed = 1;
        break;
      case 232: 
        seed = 201;
        break;
      case 233: 
        seed = 154;
        break;
      case 234: 
        seed = 129;
        break;
      case 235: 
        seed = 89;
        break;
      case 236: 
        seed = 182;
        break;
      case 237: 
        seed = 249;
        break;
      case 238: 
        seed = 47;
        break;
      case 239: 
        seed = 242;
        break;
      case 240: 
        seed = 72;
        break;
      case 241: 
        seed = 56;
        break;
      case 242: 
        seed = 132;
        break;
      case 243: 
        seed = 114;
        break;
      case 244: 
        seed = 204;
        break;
      case 245: 
        seed = 39;
        break;
      case 246: 
        seed = 246;
        break;
      case 247: 
        seed = 217;
        break;
      case 248: 
        seed = 239;
        break;
      case 249: 
        seed = 21;
        break;
      case 250: 
        seed = 8;
        break;
      case 251: 
        seed = 124;
        break;
      case 252: 
        seed = 218;
        break;
      case 253: 
        seed = 100;
        break;
      case 254: 
        seed = 59;
        break;
      default: 
        seed = 157;
        break;
      }
      // Mixing second with the caller's key yields two starting bytes: the low byte for even
      // positions and the next byte for odd positions.
      int mixed = second ^ key;
      // The low byte minus the seed, wrapped into the range 0 to 255. For example, a low byte of
      // 0x05 with seed 16 gives -11, which becomes 245.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte minus the seed, wrapped the same way. For example, mixed 0x1234 with seed
      // 16 gives 0x12 - 16 = 2.
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, and each key is updated from the char it
      // has just produced.
      for (int position = 0; position < chars.length; position++)
      {
        if (position % 2 == 0)
        {
          chars[position] = (char) (chars[position] ^ evenKey);
          // Rotates the 8-bit key right by 3 and XORs in the unpacked char. For example, key 0x24
          // rotates to 0x84, so each output depends on every earlier char of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else
        {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and stored, so any later call that maps to this index returns the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the throwable leaves unchanged. Callers write throw
    // sneakyThrow(...) so the compiler treats that path as ending.
    throw (T) thrown;
  }
}
