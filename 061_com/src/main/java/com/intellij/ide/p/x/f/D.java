/*
 * Builds a Swing panel whose HTML text, buttons, progress label and check-box rows are bound to a
 * model of type e. It also throws descriptive exceptions for null arguments. The constructor
 * rejects a null model and hands the model, a split key and a derived title to W. f_7 then
 * assembles the top-level GridBag panel from a description pane, a labeled row, a header and a
 * details block, which holds a button column with a hidden animated progress label. Most
 * collaborators are reached through vi: vi.d yields a Method that is invoked, vi.c yields a field
 * that is read, and each call gets a long key made by XORing the caller's key with a constant.
 * Visible text comes from d, which decodes entries of the static tables j and k on demand.
 */
package com.intellij.ide.p.x.f;

import com.intellij.ide.model.vi;
import com.intellij.ide.dialog.fn;
import com.intellij.ide.actionrunner.fS;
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
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Each key parameter in this class is a long that methods XOR or split to get keys for their
 * callees. d builds its table index from the low 32 bits of the key, and the same key is handed to
 * vi.c and vi.d, so a key must be forwarded exactly as it was derived.
 */
class D extends W<com.intellij.ide.p.x.p.e> {
  /**
   * Holds one string per packed chunk after the static block has removed its first XOR layer. d
   * reads these entries and applies a second, key-dependent layer before caching the result in k.
   */
  private static final String[] j;
  /**
   * Decoded-string cache with the same length as j, 32 entries. A null entry means d has not yet
   * decoded that index; once an entry is set, it is returned as is on every later call.
   */
  private static final String[] k;

  // Unpacks the encrypted string table
  static {
    // decoded receives one string per chunk across both passes, and count keeps running from the
    // first pass into the second. More than 32 chunks in total would overflow the array.
    String[] decoded = new String[32];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // The first chunk's length is given here rather than read from data. Every later length is the
    // char that directly follows the previous chunk.
    char chunkLength = '\u001f';
    int offset = -1;
    unpack: while (true) {
      // Each turn of the labeled loop starts a first-pass chunk with seed 30. The first pass moves
      // to its next chunk through continue unpack, which resets the seed to this value.
      int seed = 30;
      // offset points at the length char, or one before the start on the first chunk. Incrementing
      // it moves to the first character of the chunk, so the length char itself is never decoded.
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // Stage -1 marks the first pass. The switch below treats any stage other than 0 as the first
      // pass and stage 0 as the second.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSeed = seed;
        int checkPending;
        // When checkPending is 0, the loop transforms a character before it makes the first
        // end-of-chunk check. A one-character chunk is therefore still processed once.
        if (charCount <= 1) {
          checkPending = 0;
        } else {
          checkPending = 1;
        }
        while (true) {
          if (checkPending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = chunkSeed;
            limit = limitCopy;
            // Once position reaches the chunk length, the transformed buffer becomes the stored
            // string. It is interned, so equal entries in the table share one instance.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int remaining = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Second pass: the char right after the chunk gives the next length. When data
                  // runs out, j is published and k is sized to the same 32 slots before the
                  // labeled loop is left.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // k is created only after j is complete. This order lets d index both arrays
                  // with the same index.
                  j = decoded;
                  k = new String[32];
                  break unpack;
                default:
                  decoded[count++] = value;
                  // First pass with more data: the next length is read and the outer loop
                  // restarts, which resets the seed to 30.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue unpack;
                  }
                  // First pass exhausted: the state switches to the second data string, with an
                  // initial length of 0x1a and offset -1. Control then falls through to begin the
                  // second pass.
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u001a';
                  offset = -1;
                  break;
              }
              // Second-pass chunks use seed 86 and stage 0. Breaking out of the transform loop
              // makes the enclosing loop read the new stage into currentStage before the next
              // chunk is processed.
              seed = 86;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkPending = 0;
            continue;
          }
          int xorSeed = chunkSeed;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetChars = target;
            int targetIndex = index;
            int keyValue = xorSeed;
            char original = target[index];
            int salt;
            // The salt cycles every seven characters by position. For example, at position 9 the
            // case is 9 % 7 = 2, so the salt is 50, and with seed 30 that character is XORed with
            // 30 ^ 50 = 44.
            switch (position % 7) {
              case 0:
                salt = 121;
                break;
              case 1:
                salt = 34;
                break;
              case 2:
                salt = 50;
                break;
              case 3:
                salt = 9;
                break;
              case 4:
                salt = 41;
                break;
              case 5:
                salt = 24;
                break;
              default:
                salt = 95;
                break;
            }
            // Each character is XORed with the seed and the salt for its position. Applying the
            // same XOR twice restores the input, so the operation is its own inverse.
            targetChars[targetIndex] = (char) (original ^ (keyValue ^ salt));
            position++;
            // Both seeds used are non-zero, so this inner loop always transforms exactly one
            // character and then returns to the end-of-chunk check.
            if (chunkSeed != 0) {
              checkPending = 1;
              break;
            }
            xorSeed = chunkSeed;
            target = buffer;
            index = chunkSeed;
          }
        }
      }
    }
  }

  D(@NotNull long key, @NotNull com.intellij.ide.p.x.p.e model) {
    // The keys for the title and for the superclass call both come from the caller's key by XOR
    // with fixed constants. The caller therefore only ever passes one key.
    long titleKey = key ^ 0x67179e82b046L;
    long superKey = key ^ 0x3eb0ebd99b01L;
    // W receives its key in three parts: bits 48-63 as a char, bits 16-47 as an int and bits 0-15
    // as a short. The same split is used below for callees that take a key this way.
    int superKeyHigh = (int) (superKey >>> 48);
    int superKeyMiddle = (int) (superKey << 16 >>> 32);
    int superKeyLow = (int) (superKey << 48 >>> 48);
    // A null model is rejected with token 0 before it reaches W. b never returns normally; for
    // token 0 it throws an IllegalArgumentException, so the super call never runs with a null
    // model.
    if (model == null) {
      b(0);
    }
    // The title comes from r.f, called with a decoded string and titleKey. d receives only the low
    // 32 bits of key, through the int cast.
    super((char) superKeyHigh, model, superKeyMiddle, (short) superKeyLow,
        com.intellij.ide.p.r.f(d(-667146300 - -(char) -174, -667015230 + -(char) -13956, (int) key), titleKey));
  }

  /**
   * Builds the top-level panel in a fixed order. The options block, the button column and the
   * details block each use components made earlier, so reordering these steps would pass
   * uninitialized locals or change the row order in the GridBag.
   */
  @Override
  @NotNull
  JPanel f_7(long key) {
    try {
      // Each callee gets its own key, derived by XOR from the method key. listenerKey and
      // secondButtonKey are also split into char, int and short parts for callees that take a key
      // in three pieces.
      long panelKey = key ^ 0x4da4a0d60cf7L;
      long messageKey = key ^ 0x756f1d4725aaL;
      long buttonKey = key ^ 0x6d3e36e7877L;
      long rowKey = key ^ 0x5e8965638784L;
      long listenerKey = key ^ 0x1c560afe2311L;
      int listenerKeyHigh = (int) (listenerKey >>> 48);
      int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long secondButtonKey = key ^ 0x67ffb2944b2cL;
      int secondButtonKeyHigh = (int) (secondButtonKey >>> 48);
      int secondButtonKeyMiddle = (int) (secondButtonKey << 16 >>> 32);
      int secondButtonKeyLow = (int) (secondButtonKey << 48 >>> 48);
      long buttonRowKey = key ^ 0x18b0cebc155eL;
      long columnKey = key ^ 0x62f61b3732b7L;
      long optionsKey = key ^ 0x6688c11974bbL;
      long headerKey = key ^ 0x343a4f5ad359L;
      long detailsKey = key ^ 0x580e3c2b2e61L;
      // The Object[] returned by vi.a is passed to invoke. The factory is static (null receiver)
      // and gets a new GridBagLayout, so every component below must be added with GridBag
      // constraints.
      Object[] panelArgs = vi.a(panelKey, new GridBagLayout());
      Method panelFactory = vi.d(3013671653395154035L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException exception) {
        // Unwraps InvocationTargetException so that the exception raised by the reflective callee
        // propagates itself. The outer catch then passes it to rethrow$, which lets checked
        // exceptions escape without a throws clause. Every reflective call below repeats this
        // pattern.
        throw exception.getTargetException();
      }
      JBPanel panel = createdPanel;
      // These defaults apply to each constraint gb produces. Components fill their cell in both
      // directions, stick to the top-left corner and share extra width equally through weightx
      // 1.0. Only the details block, which sets weighty 1.0, takes spare height.
      GridBag gb = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
      // The button label is looked up with a decoded id, messageKey and an empty format-argument
      // array. The same lookup method id is reused below for the HTML, progress, title and comment
      // texts.
      Object[] buttonTextArgs = vi.a(d(1543087110 - (char) -3829, 1543087110 - (char) -16010, (int) key), messageKey, new Object[0]);
      Method buttonTextLookup = vi.d(3065602174860861064L, key);
      Object buttonText;
      try {
        buttonText = buttonTextLookup.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // The model is read from a field through vi.c wherever it is needed, not kept in one local
      // for the whole method. Later reads use the same field id and key.
      com.intellij.ide.p.x.p.e model = (com.intellij.ide.p.x.p.e) vi.c(3013507166536268041L, key).get(this);
      Object[] modelArgs = vi.a(model);
      Method modelSetup = vi.d(2963564423869198571L, key);
      try {
        // This static call receives only the model. It runs before the button and the listeners
        // below are created.
        modelSetup.invoke(null, modelArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // The button's action calls model.V() directly, not through reflection. The button factory
      // is an instance method invoked on this, and it receives the label text looked up above.
      Object[] buttonArgs = vi.a(buttonText, (Runnable) () -> model.V(), buttonKey);
      Method buttonFactory = vi.d(2902020945892624867L, key);
      JButton createdButton;
      try {
        createdButton = (JButton) buttonFactory.invoke(this, buttonArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      JButton primaryButton = createdButton;
      JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
      // Starts from the platform default style sheet and adds two more, loaded from paths produced
      // by d. In Swing, rules from a sheet added later take precedence over those added earlier,
      // so the order of these two calls matters.
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(1543087110 - (char) -3826,
          1543087110 - (char) -20110, (int) key)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(1543087110 - (char) -3827,
          1543087110 - (char) -10920, (int) key)));
      // The kit must be installed before setText. JEditorPane parses the text with whatever kit is
      // current at that moment, so reversing these steps would read the HTML with the pane's
      // previous kit.
      HTMLEditorKit htmlEditorKit = new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build();
      htmlPane.setEditorKit(htmlEditorKit);
      Object[] htmlArgs = vi.a(d(1543087110 - (char) -3832, 1542956040 + (char) -4879, (int) key), messageKey, new Object[0]);
      Method htmlLookup = vi.d(3065602174860861064L, key);
      String html;
      try {
        html = (String) htmlLookup.invoke(null, htmlArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      htmlPane.setText(html);
      // BrowserHyperlinkListener opens activated links in the browser, which makes links in the
      // HTML text clickable.
      htmlPane.addHyperlinkListener(new BrowserHyperlinkListener());
      // rowArgs holds only a key, which matches the single long parameter of p_3.
      Object[] rowArgs = vi.a(rowKey);
      Method rowFactory = vi.d(3391978679605205268L, key);
      JPanel createdRow;
      try {
        createdRow = (JPanel) rowFactory.invoke(this, rowArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      JPanel labeledRow = createdRow;
      Object[] progressTextArgs = vi.a(d(1543087110 - (char) -3833, -1543087110 - -(char) -23501, (int) key), messageKey, new Object[0]);
      Method progressTextLookup = vi.d(3065602174860861064L, key);
      String progressText;
      try {
        progressText = (String) progressTextLookup.invoke(null, progressTextArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // With LEADING alignment, the text follows the animated spinner icon in reading order.
      // JBUI.Borders scales the 14-unit top gap for the screen.
      JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      progressLabel.setBorder(JBUI.Borders.emptyTop(14));
      // The label starts hidden. Only the state consumer registered next changes its visibility.
      progressLabel.setVisible(false);
      // The model is fetched again through the same field. The consumer below captures
      // progressLabel, so the label must exist before registration.
      com.intellij.ide.p.x.p.e listenerModel = (com.intellij.ide.p.x.p.e) vi.c(3013507166536268041L, key).get(this);
      // The progress label follows the flag of each new state; a missing state hides it
      Object[] listenerArgs = vi.a((char) listenerKeyHigh, listenerKeyMiddle, vi.c(3006781152701642391L, key).get(null),
          (Consumer<com.intellij.ide.p.x.p.x>) state -> {
            try {
              long lambdaKey = 13598320228043L;
              long flagKey = lambdaKey ^ 0x40199a041663L;
              // The lambda uses a fixed key of its own, independent of the key passed to f_7,
              // because it runs later, on each state change.
              String[] flags = q.f();
              boolean visible;
              resolved: {
                missing: {
                  com.intellij.ide.p.x.p.x current;
                  try {
                    current = state;
                    // When q.f() returns non-null, a null state jumps to the block that sets
                    // visible to false. When q.f() returns null, this check is skipped and the
                    // getter is invoked on the state directly.
                    if (flags != null) {
                      if (current == null) {
                        break missing;
                      }
                      current = state;
                    }
                  } catch (IllegalArgumentException exception) {
                    throw a(exception);
                  }
                  try {
                    Object[] flagArgs = vi.a(flagKey);
                    Method flagGetter = vi.d(-829431665812386825L, lambdaKey);
                    com.intellij.ide.p.x.p.x target = current;
                    try {
                      // The state's boolean getter decides visibility. It is invoked reflectively
                      // on the state object with flagKey as its only argument.
                      visible = (Boolean) flagGetter.invoke(target, flagArgs);
                    } catch (InvocationTargetException exception) {
                      throw exception.getTargetException();
                    }
                    if (flags == null) {
                      break resolved;
                    }
                    // Both results of the getter end the same way: true leaves the block with
                    // true, and false falls through to the assignment below, which also sets
                    // false.
                    if (visible) {
                      visible = true;
                      break resolved;
                    }
                  } catch (IllegalArgumentException exception) {
                    throw a(exception);
                  }
                }
                // Reached for a null state, or for a false flag, when q.f() returned non-null. In
                // both cases the label is hidden.
                visible = false;
              }
              // The label's visibility follows each state the model delivers, so the spinner
              // appears and disappears with the flag, not with any button click.
              progressLabel.setVisible(visible);
            } catch (Throwable throwable) {
              throw rethrow$(throwable);
            }
          }, (short) listenerKeyLow);
      Method listenerRegistration = vi.d(3000975856580431068L, key);
      try {
        listenerRegistration.invoke(listenerModel, listenerArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // The two buttons are passed together as a JComponent array, primary first. The row factory
      // therefore receives them in that order.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = primaryButton;
      // The secondary button factory takes only a key, split into three parts. Unlike the primary
      // button, no action is passed to it here.
      Object[] secondButtonArgs = vi.a((char) secondButtonKeyHigh, secondButtonKeyMiddle, (short) secondButtonKeyLow);
      Method secondButtonFactory = vi.d(2903226741680330400L, key);
      JButton secondaryButton;
      try {
        secondaryButton = (JButton) secondButtonFactory.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      buttons[1] = secondaryButton;
      Object[] buttonRowArgs = vi.a(buttonRowKey, buttons);
      Method buttonRowFactory = vi.d(3018952005058867178L, key);
      Object buttonRow;
      try {
        buttonRow = buttonRowFactory.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // The column pairs the button row with the progress label. Its argument shape (key,
      // component, component) matches the static f below, which stacks two rows vertically.
      Object[] columnArgs = vi.a(columnKey, buttonRow, progressLabel);
      Method columnFactory = vi.d(3392132331002081153L, key);
      JPanel createdColumn;
      try {
        createdColumn = (JPanel) columnFactory.invoke(null, columnArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      JPanel buttonColumn = createdColumn;
      Object headerOwner = vi.c(3013820510457957600L, key).get(this);
      // The field read as the model in other places is cast here to fc. The stored object must
      // therefore be both an e and an fc, or one of these casts fails with ClassCastException.
      com.intellij.ide.p.x.p.fc headerSettings = (com.intellij.ide.p.x.p.fc) vi.c(3013507166536268041L, key).get(this);
      JBPanel emptyPanel = new JBPanel();
      // The options block receives the model and the primary button. Its argument shape (key, e,
      // JButton) matches the instance f below, which keeps a button's enabled state in step with
      // the model.
      Object[] optionsArgs = vi.a(optionsKey, (com.intellij.ide.p.x.p.e) vi.c(3013507166536268041L, key).get(this), primaryButton);
      Method optionsFactory = vi.d(3392090235569458979L, key);
      Object options;
      try {
        options = optionsFactory.invoke(this, optionsArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // The header is built from a value read off this, the model read as fc, an empty JBPanel and
      // the options block. Its remaining parameters are two nulls and false.
      Object[] headerArgs = vi.a(headerOwner, headerKey, headerSettings, emptyPanel, options, null, null, false);
      Method headerFactory = vi.d(3395459081023179065L, key);
      I header;
      try {
        header = (I) headerFactory.invoke(null, headerArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      try {
        // The add calls set the row order. Each nextLine starts a new GridBag row, next moves to
        // its first cell, and coverLine stretches the component across the rest of the row. The
        // header is the one component not stretched.
        panel.add(htmlPane, gb.nextLine().next().coverLine());
        panel.add(labeledRow, gb.nextLine().next().coverLine());
        panel.add(header, gb.nextLine().next());
        // The details block gets the model again as fc, the button column, a title, a comment and
        // flags. Its title and comment come from the same lookup as the other texts.
        com.intellij.ide.p.x.p.fc detailsSettings = (com.intellij.ide.p.x.p.fc) vi.c(3013507166536268041L, key).get(this);
        Object[] titleArgs = vi.a(d(1543087110 - (char) -3830, -1542956040 + -(char) -3587, (int) key), messageKey,
            new Object[0]);
        Method titleLookup = vi.d(3065602174860861064L, key);
        Object title;
        try {
          title = titleLookup.invoke(null, titleArgs);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        Object[] commentArgs = vi.a(d(1543087110 - (char) -3831, -1543087110 - -(char) -10409, (int) key), messageKey,
            new Object[0]);
        Method commentLookup = vi.d(3065602174860861064L, key);
        Object comment;
        try {
          comment = commentLookup.invoke(null, commentArgs);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        Object[] detailsArgs = vi.a(detailsSettings, buttonColumn, title, true, detailsKey, comment, true, null, false);
        Method detailsFactory = vi.d(3013038063035992953L, key);
        I details;
        try {
          details = (I) detailsFactory.invoke(this, detailsArgs);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        // insetTop(16) separates the details block from the header. weighty 1.0 gives it all spare
        // vertical space, since no earlier row sets a vertical weight.
        panel.add(details, gb.nextLine().next().coverLine().insetTop(16).weighty(1.0));
        if (key >= 0L && panel == null) {
          Object[] reportArgs = vi.a(1);
          Method nullReport = vi.d(3392280997173658299L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Builds a one-line panel with a label and an fn field bound to a model property. With the
   * argument shape of rowArgs in f_7, it serves as a labeled row.
   */
  @NotNull
  private JPanel p_3(long key) {
    try {
      long panelKey = key ^ 0x42ae5e93691bL;
      long messageKey = key ^ 0x2be67824a22eL;
      long propertyKey = key ^ 0xe5c85bde3b7L;
      long fieldKey = key ^ 0x699f002146f7L;
      Object[] panelArgs = vi.a(panelKey);
      Method panelFactory = vi.d(-5884319835951779383L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      JBPanel panel = createdPanel;
      // GroupLayout can only lay out the container it was created for. It is therefore built from
      // panel and installed once both axes are defined.
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      // BASELINE alignment lines the label text and the field up on their text baseline, not their
      // top edges.
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      Object[] labelArgs = vi.a(d(1050394980 - (char) -29714, 1050394980 - (char) -25051, (int) key), messageKey, new Object[0]);
      Method labelLookup = vi.d(-5976441190246213364L, key);
      String labelText;
      try {
        labelText = (String) labelLookup.invoke(null, labelArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // The trailing space keeps the label text off the field, because the groups add the two with
      // no gap between them.
      JLabel label = new JLabel(labelText + " ");
      com.intellij.ide.p.x.p.e model = (com.intellij.ide.p.x.p.e) vi.c(-5884377031111639411L, key).get(this);
      // The property is fetched from the model with a value read from a static field. The result
      // must be an fS, because that is the type fn's constructor takes.
      Object[] propertyArgs = vi.a(vi.c(-5803646080125093816L, key).get(null), propertyKey);
      Method propertyGetter = vi.d(-5898780538372467244L, key);
      Object property;
      try {
        property = propertyGetter.invoke(model, propertyArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      fn field = new fn((fS) property, fieldKey);
      try {
        // The trailing gap has 0 preferred size and Short.MAX_VALUE maximum, so it absorbs extra
        // width. The label and field keep their preferred sizes and stay at the left edge.
        horizontalGroup.addComponent(label).addComponent(field).addGap(0, 0, Short.MAX_VALUE);
        verticalGroup.addComponent(label).addComponent(field);
        layout.setHorizontalGroup(horizontalGroup);
        layout.setVerticalGroup(verticalGroup);
        panel.setLayout(layout);
        if (key >= 0L && panel == null) {
          Object[] reportArgs = vi.a(2);
          Method nullReport = vi.d(-6298403850957388481L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Stacks two components vertically in a new panel, both aligned to the left and pushed to the
   * top. Null rows are reported with tokens 3 and 4 before the panel is built.
   */
  @NotNull
  private static JPanel f(@NotNull long key, @NotNull JComponent topRow, @NotNull JComponent bottomRow) {
    try {
      long panelKey = key ^ 0x7ed120c7dc28L;
      // The result of q.f() decides which checks run. When it is null, the topRow check is skipped
      // and value stays topRow.
      String[] flags = q.f();
      Object value;
      checked: {
        checkBottom: {
          IllegalArgumentException failure;
          try {
            value = topRow;
            if (flags == null) {
              break checked;
            }
            // A non-null topRow moves on to check bottomRow. A null topRow is first reported with
            // token 3 and then also continues to the bottomRow step.
            if (value != null) {
              break checkBottom;
            }
          } catch (IllegalArgumentException exception) {
            try {
              throw a(exception);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] reportArgs = vi.a(3);
            Method nullReport = vi.d(2136025010763935756L, key);
            try {
              nullReport.invoke(null, reportArgs);
              break checkBottom;
            } catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          } catch (IllegalArgumentException exception) {
            failure = exception;
          }
          throw a(failure);
        }
        value = bottomRow;
      }
      InvocationTargetException invocationFailure;
      created: {
        try {
          if (key < 0L) {
            break created;
          }
          // With a non-negative key, a null value here is reported with token 4. On the normal
          // path value was set to bottomRow just before, so this checks the second row.
          if (value == null) {
            Object[] reportArgs = vi.a(4);
            Method nullReport = vi.d(2136025010763935756L, key);
            try {
              nullReport.invoke(null, reportArgs);
            } catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          }
        } catch (IllegalArgumentException exception) {
          throw a(exception);
        }
        Object[] panelArgs = vi.a(panelKey);
        // The static panel factory receives only panelKey. Its result replaces value, which is
        // then cast to JBPanel.
        Method panelFactory = vi.d(1974140375846847738L, key);
        try {
          value = panelFactory.invoke(null, panelArgs);
        } catch (InvocationTargetException exception) {
          invocationFailure = exception;
          throw invocationFailure.getTargetException();
        }
      }
      JBPanel createdPanel;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        createdPanel = (JBPanel) value;
      } catch (InvocationTargetException exception) {
        invocationFailure = exception;
        throw invocationFailure.getTargetException();
      }
      JBPanel panel = createdPanel;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      // A LEADING parallel group left-aligns both rows horizontally. The sequential vertical group
      // stacks topRow above bottomRow in the order they are added.
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      try {
        // Groups are installed before components are added to them. GroupLayout keeps a reference
        // to each group, so the addComponent calls that follow still take effect.
        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);
        hGroup.addComponent(topRow).addComponent(bottomRow);
        // A final flexible gap from 0 up to Short.MAX_VALUE takes spare height below bottomRow, so
        // both rows stay at the top of the panel.
        vGroup.addComponent(topRow).addComponent(bottomRow).addGap(0, 0, Short.MAX_VALUE);
        if (key > 0L && panel == null) {
          Object[] reportArgs = vi.a(5);
          Method nullReport = vi.d(2136025010763935756L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Builds the options block for a button: it binds the button's enabled state to the model, then
   * adds one check-box row and, when the model has one, a second. A null model is reported with
   * token 6 and a null button with token 7.
   */
  @NotNull
  private JComponent f(@NotNull long key, @NotNull com.intellij.ide.p.x.p.e model, @NotNull JButton button) {
    try {
      long panelKey = key ^ 0x7aaffae99a24L;
      long enabledKey = key ^ 0x7adecbe757aaL;
      // The key is split into three parts: high holds bits 48-63, middle bits 16-47 and low bits
      // 0-15. For example, 0x0001000200030004 gives high 1, middle 0x00020003 and low 4. A
      // receiver rebuilds the long from the three parts.
      int enabledKeyHigh = (int) (enabledKey >>> 48);
      int enabledKeyMiddle = (int) (enabledKey << 16 >>> 32);
      int enabledKeyLow = (int) (enabledKey << 48 >>> 48);
      long rowKey = key ^ 0xa48cc7137aeL;
      int rowKeyHigh = (int) (rowKey >>> 48);
      int rowKeyMiddle = (int) (rowKey << 16 >>> 32);
      int rowKeyLow = (int) (rowKey << 48 >>> 48);
      long propertyKey = key ^ 0x365d21c71088L;
      long optionKey = key ^ 0x4fe3a23253cfL;
      try {
        // The model check runs for any key. The button check below runs only when key is positive.
        if (model == null) {
          Object[] reportArgs = vi.a(6);
          Method nullReport = vi.d(6604716942098003456L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
      Object value;
      InvocationTargetException invocationFailure;
      created: {
        try {
          value = button;
          // When key is not positive, the button check and the panel factory are skipped, and
          // value stays the button.
          if (key <= 0L) {
            break created;
          }
          if (value == null) {
            Object[] reportArgs = vi.a(7);
            Method nullReport = vi.d(6604716942098003456L, key);
            try {
              nullReport.invoke(null, reportArgs);
            } catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          }
        } catch (IllegalArgumentException exception) {
          throw a(exception);
        }
        Object[] panelArgs = vi.a(panelKey);
        Method panelFactory = vi.d(6731063162159088374L, key);
        try {
          value = panelFactory.invoke(null, panelArgs);
        } catch (InvocationTargetException exception) {
          invocationFailure = exception;
          throw invocationFailure.getTargetException();
        }
      }
      JBPanel createdPanel;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        createdPanel = (JBPanel) value;
      } catch (InvocationTargetException exception) {
        invocationFailure = exception;
        throw invocationFailure.getTargetException();
      }
      JBPanel panel = createdPanel;
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      // The layout is installed with both groups still empty. The rows added later through the
      // reflective builders fill these same group objects.
      panel.setLayout(layout);
      // Model-to-view binding: a boolean property of the model is pushed into button.setEnabled
      // through this consumer. The button passed in, the primary button in f_7, therefore enables
      // and disables with the model.
      Object[] enabledArgs = vi.a((char) enabledKeyHigh, enabledKeyMiddle, vi.c(6650283445292821864L, key).get(null),
          (Consumer<Boolean>) enabled -> button.setEnabled(enabled), (short) enabledKeyLow);
      Method enabledListener = vi.d(6710078862498822247L, key);
      try {
        enabledListener.invoke(model, enabledArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // The row key is split into char, int and short parts. The argument order (model, high,
      // layout, hGroup, vGroup, middle, low) matches the instance f below, which rebuilds the key
      // from those parts.
      Object[] rowArgs = vi.a(model, (char) rowKeyHigh, layout, hGroup, vGroup, rowKeyMiddle, (short) rowKeyLow);
      Method rowBuilder = vi.d(6604746968539743553L, key);
      try {
        rowBuilder.invoke(this, rowArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // Same property lookup as in p_3, with another static field id. The result, cast to fS,
      // decides whether the second row is built.
      Object[] propertyArgs = vi.a(vi.c(6608383328714830448L, key).get(null), propertyKey);
      Method propertyGetter = vi.d(6709354487676970731L, key);
      Object property;
      try {
        property = propertyGetter.invoke(model, propertyArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      fS option = (fS) property;
      try {
        // The second row is only added when the model provides a value for it
        if (key >= 0L && option != null) {
          // The argument order (model, layout, hGroup, key, vGroup, option) matches the static f
          // below, which adds the second check-box row with a 3-unit gap.
          Object[] optionArgs = vi.a(model, layout, hGroup, optionKey, vGroup, option);
          Method optionRowBuilder = vi.d(6605432960758165878L, key);
          try {
            optionRowBuilder.invoke(null, optionArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
      try {
        if (key >= 0L && panel == null) {
          Object[] reportArgs = vi.a(8);
          Method nullReport = vi.d(6604716942098003456L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Adds one row to a caller's GroupLayout: a check box, two-way bound to a boolean of the model,
   * beside an fn field for a model property. Tokens 9 to 12 report null model, layout, hGroup and
   * vGroup.
   */
  private void f(@NotNull com.intellij.ide.p.x.p.e model, @NotNull char keyHigh, @NotNull GroupLayout layout,
                 @NotNull GroupLayout.ParallelGroup hGroup, @NotNull GroupLayout.SequentialGroup vGroup, int keyMiddle, short keyLow) {
    try {
      // Rebuilds the long from its three parts. For example, keyHigh 1, keyMiddle 0x00020003 and
      // keyLow -1 give 0x0001000000000000 | 0x0000000200030000 | 0xFFFF = 0x000100020003FFFF. The
      // shifts left and then right by 48 clear the sign extension of the negative short.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x19af102f66bfL;
      long checkBoxKey = key ^ 0x29855f628da2L;
      int checkBoxKeyHigh = (int) (checkBoxKey >>> 48);
      int checkBoxKeyMiddle = (int) (checkBoxKey << 16 >>> 32);
      int checkBoxKeyLow = (int) (checkBoxKey << 48 >>> 48);
      long selectionKey = key ^ 0x709607966004L;
      int selectionKeyHigh = (int) (selectionKey >>> 48);
      int selectionKeyMiddle = (int) (selectionKey << 16 >>> 32);
      int selectionKeyLow = (int) (selectionKey << 48 >>> 48);
      long registrationKey = key ^ 0x69fa50431ef0L;
      long propertyKey = key ^ 0x3c15edb62726L;
      long fieldKey = key ^ 0x5bd6682a8266L;
      try {
        // The model is always checked. The layout and hGroup checks below depend on the key parts:
        // layout is reported only when keyMiddle is positive, and hGroup only when keyLow is
        // positive.
        if (model == null) {
          Object[] reportArgs = vi.a(9);
          Method nullReport = vi.d(7784086405481775534L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
      try {
        if (keyMiddle > 0 && layout == null) {
          Object[] reportArgs = vi.a(10);
          Method nullReport = vi.d(7784086405481775534L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
      try {
        if (keyLow > 0 && hGroup == null) {
          Object[] reportArgs = vi.a(11);
          Method nullReport = vi.d(7784086405481775534L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
      Object value;
      InvocationTargetException invocationFailure;
      resolved: {
        try {
          value = vGroup;
          if (keyHigh < '\0') {
            break resolved;
          }
          if (value == null) {
            Object[] reportArgs = vi.a(12);
            Method nullReport = vi.d(7784086405481775534L, key);
            try {
              nullReport.invoke(null, reportArgs);
            } catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          }
        } catch (IllegalArgumentException exception) {
          throw a(exception);
        }
        // The check-box label is looked up with a decoded id and messageKey. It becomes value and
        // is then cast to String.
        Object[] labelArgs = vi.a(d(1452386670 - (char) -18552, 1452386670 - (char) -6344, (int) key), messageKey, new Object[0]);
        Method labelLookup = vi.d(7610617381376187805L, key);
        try {
          value = labelLookup.invoke(null, labelArgs);
        } catch (InvocationTargetException exception) {
          invocationFailure = exception;
          throw invocationFailure.getTargetException();
        }
      }
      String labelText;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        labelText = (String) value;
      } catch (InvocationTargetException exception) {
        invocationFailure = exception;
        throw invocationFailure.getTargetException();
      }
      // The label gets a trailing space, as in p_3, because the sequential group places the check
      // box and the field with no gap.
      Object[] checkBoxArgs = vi.a((char) checkBoxKeyHigh, labelText + " ", checkBoxKeyMiddle, (short) checkBoxKeyLow);
      Method checkBoxFactory = vi.d(7706440068253519938L, key);
      JCheckBox createdCheckBox;
      try {
        createdCheckBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      JCheckBox checkBox = createdCheckBox;
      // Model-to-view binding: the model pushes boolean values into the check box through this
      // consumer.
      Object[] selectionArgs = vi.a((char) selectionKeyHigh, selectionKeyMiddle, vi.c(7774488148740397766L, key).get(null),
          (Consumer<Boolean>) selected -> checkBox.setSelected(selected), (short) selectionKeyLow);
      Method selectionListener = vi.d(7687916574038577097L, key);
      try {
        selectionListener.invoke(model, selectionArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // Writes the check box state back to the model
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 138825955965401L;
          // The write-back builds its own fixed key, reads the property id through vi.c, and calls
          // the model's update with the id, the current selection and a derived key. setSelected
          // from the model binding fires no ActionEvent, so the two bindings do not loop.
          Object[] updateArgs = vi.a(vi.c(8801990791951207172L, lambdaKey).get(null), Boolean.valueOf(checkBox.isSelected()),
              lambdaKey ^ 0x3d340264d351L);
          Method update = vi.d(8895774373603665982L, lambdaKey);
          try {
            update.invoke(model, updateArgs);
            return;
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        } catch (Throwable throwable) {
          throw rethrow$(throwable);
        }
      });
      // Registers the check box through an instance method on this, after both bindings are in
      // place.
      Object[] registrationArgs = vi.a(registrationKey, checkBox);
      Method registration = vi.d(7720762161025363482L, key);
      try {
        registration.invoke(this, registrationArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object[] propertyArgs = vi.a(vi.c(7789854311075231929L, key).get(null), propertyKey);
      Method propertyGetter = vi.d(7688313148903362885L, key);
      Object property;
      try {
        property = propertyGetter.invoke(model, propertyArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // The field is bound to a model property fetched by a static field id. Its value must be an
      // fS.
      fn field = new fn((fS) property, fieldKey);
      // Horizontally, the check box and field sit side by side in a sequential group nested in the
      // leading parallel group, so each row starts at the left edge.
      hGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(field));
      // Vertically, the row is preceded by a gap of 14 scaled units. The nested BASELINE group
      // aligns the check box text with the field text.
      vGroup.addGap(JBUI.scale(14))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
        .addComponent(field));
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Adds a second check-box row for an option value supplied by the caller. Its vertical spacing
   * is tighter than the first row's, and tokens 13 to 17 cover its null checks.
   */
  private static void f(@NotNull com.intellij.ide.p.x.p.e model, @NotNull GroupLayout layout,
                        @NotNull GroupLayout.ParallelGroup hGroup, @NotNull long key, @NotNull GroupLayout.SequentialGroup vGroup,
                        @NotNull fS option) {
    try {
      long messageKey = key ^ 0x5c047e6c02deL;
      long checkBoxKey = key ^ 0x6c2e3121e9c3L;
      int checkBoxKeyHigh = (int) (checkBoxKey >>> 48);
      int checkBoxKeyMiddle = (int) (checkBoxKey << 16 >>> 32);
      int checkBoxKeyLow = (int) (checkBoxKey << 48 >>> 48);
      long selectionKey = key ^ 0x353d69d50465L;
      int selectionKeyHigh = (int) (selectionKey >>> 48);
      int selectionKeyMiddle = (int) (selectionKey << 16 >>> 32);
      int selectionKeyLow = (int) (selectionKey << 48 >>> 48);
      long fieldKey = key ^ 0x1e7d0669e607L;
      try {
        // The model is checked with token 13 for any key. The layout, hGroup and vGroup checks
        // that follow (tokens 14, 15, 16) run only when key is positive.
        if (model == null) {
          Object[] reportArgs = vi.a(13);
          Method nullReport = vi.d(605704408943240655L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
      try {
        if (key > 0L && layout == null) {
          Object[] reportArgs = vi.a(14);
          Method nullReport = vi.d(605704408943240655L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
      try {
        if (key > 0L && hGroup == null) {
          Object[] reportArgs = vi.a(15);
          Method nullReport = vi.d(605704408943240655L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
      try {
        if (key > 0L && vGroup == null) {
          Object[] reportArgs = vi.a(16);
          Method nullReport = vi.d(605704408943240655L, key);
          try {
            nullReport.invoke(null, reportArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
      Object value;
      InvocationTargetException invocationFailure;
      resolved: {
        try {
          value = option;
          // When key is not positive, the option check and the label lookup are skipped, and value
          // stays the option.
          if (key <= 0L) {
            break resolved;
          }
          if (value == null) {
            Object[] reportArgs = vi.a(17);
            Method nullReport = vi.d(605704408943240655L, key);
            try {
              nullReport.invoke(null, reportArgs);
            } catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          }
        } catch (IllegalArgumentException exception) {
          throw a(exception);
        }
        // The label lookup uses plain integer arithmetic for the id, not char casts. d masks the
        // result with the key's low 32 bits, as elsewhere.
        Object[] labelArgs = vi.a(d(953403180 - 12712, 953403180 - 10082, (int) key), messageKey, new Object[0]);
        Method labelLookup = vi.d(1008557298287917564L, key);
        try {
          value = labelLookup.invoke(null, labelArgs);
        } catch (InvocationTargetException exception) {
          invocationFailure = exception;
          throw invocationFailure.getTargetException();
        }
      }
      String labelText;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        labelText = (String) value;
      } catch (InvocationTargetException exception) {
        invocationFailure = exception;
        throw invocationFailure.getTargetException();
      }
      Object[] checkBoxArgs = vi.a((char) checkBoxKeyHigh, labelText + " ", checkBoxKeyMiddle, (short) checkBoxKeyLow);
      Method checkBoxFactory = vi.d(1050328008182068259L, key);
      JCheckBox createdCheckBox;
      try {
        createdCheckBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      JCheckBox checkBox = createdCheckBox;
      // Same model-to-view binding as the first check-box row, with a different static property
      // id.
      Object[] selectionArgs = vi.a((char) selectionKeyHigh, selectionKeyMiddle, vi.c(610820741149487666L, key).get(null),
          (Consumer<Boolean>) selected -> checkBox.setSelected(selected), (short) selectionKeyLow);
      Method selectionListener = vi.d(1067831189398301608L, key);
      try {
        selectionListener.invoke(model, selectionArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // Writes the check box state back to the model
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 72598494124268L;
          // Write-back to the model, like the first row's, but with its own fixed key and property
          // id. Each row therefore updates its own model value.
          Object[] updateArgs = vi.a(vi.c(2084075837614712484L, lambdaKey).get(null), Boolean.valueOf(checkBox.isSelected()),
              lambdaKey ^ 0x171cadab264L);
          Method update = vi.d(1891828421174298891L, lambdaKey);
          try {
            update.invoke(model, updateArgs);
            return;
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        } catch (Throwable throwable) {
          throw rethrow$(throwable);
        }
      });
      // Unlike the first row, the field uses the option passed in rather than fetching a property.
      // The caller thus decides whether this row exists.
      fn field = new fn(option, fieldKey);
      hGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(field));
      // A 3-unit gap keeps this row close to the one above, compared with the 14-unit gap before
      // the first check-box row.
      vGroup.addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
        .addComponent(field));
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  // Builds the message for a null argument or result and throws it
  private static void b(int token) {
    // A fixed key is used for every decoded message string, so the strings do not depend on any
    // caller's key.
    long key = 108149912043686L;
    String[] flags = q.f();
    String message;
    messageChosen: {
      try {
        // Tokens 1, 2, 5 and 8 choose one format string and every other token the second. The same
        // split later chooses IllegalStateException over IllegalArgumentException.
        switch (token) {
          case 1: case 2: case 5: case 8:
            break;
          default:
            message = d(1659346200 + (char) -959, -1659477270 - -(char) -3764, (int) key);
            break messageChosen;
        }
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
      message = d(1659346200 + (char) -954, 1659477270 - (char) -17741, (int) key);
    }
    int argumentCount;
    countChosen: {
      IllegalArgumentException failure;
      try {
        argumentCount = token;
        if (flags == null) {
          break countChosen;
        }
        // When q.f() returns non-null, tokens 1, 2, 5 and 8 get two placeholders and every other
        // token three. When it returns null, the count is the token itself.
        switch (argumentCount) {
          case 1: case 2: case 5: case 8:
            argumentCount = 2;
            break countChosen;
          default:
            break;
        }
      } catch (IllegalArgumentException exception) {
        try {
          throw a(exception);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw a(failure);
        }
      }
      try {
        argumentCount = 3;
        break countChosen;
      } catch (IllegalArgumentException exception) {
        failure = exception;
      }
      throw a(failure);
    }
    Object[] arguments;
    firstArgument: {
      IllegalArgumentException seventeenFailure;
      caseSeventeen: {
        IllegalArgumentException twelveFailure;
        twelveFailed: {
          caseTwelve: {
            IllegalArgumentException elevenFailure;
            elevenFailed: {
              caseEleven: {
                IllegalArgumentException tenFailure;
                tenFailed: {
                  caseTen: {
                    IllegalArgumentException sevenFailure;
                    sevenFailed: {
                      caseSeven: {
                        IllegalArgumentException fourFailure;
                        fourFailed: {
                          caseFour: {
                            IllegalArgumentException threeFailure;
                            threeFailed: {
                              caseThree: {
                                IllegalArgumentException stateFailure;
                                stateFailed: {
                                  caseState: {
                                    IllegalArgumentException defaultFailure;
                                    defaultFailed: {
                                      try {
                                        // The array length equals the number of placeholders the
                                        // chosen format string is filled with. The three blocks
                                        // below each write one slot.
                                        arguments = new Object[argumentCount];
                                        if (flags == null) {
                                          break firstArgument;
                                        }
                                        // First placeholder. Tokens 1, 2, 5 and 8 share one
                                        // string, and so do the pairs 10 and 14, 11 and 15, and 12
                                        // and 16. Tokens 3, 4, 7 and 17 each have their own
                                        // string. Any other token, such as 0, 6, 9 or 13, falls
                                        // through the switch to the string assigned just below.
                                        switch (token) {
                                          case 1: case 2: case 5: case 8:
                                            break caseState;
                                          case 3:
                                            break caseThree;
                                          case 4:
                                            break caseFour;
                                          case 7:
                                            break caseSeven;
                                          case 10: case 14:
                                            break caseTen;
                                          case 11: case 15:
                                            break caseEleven;
                                          case 12: case 16:
                                            break caseTwelve;
                                          case 17:
                                            break caseSeventeen;
                                          default:
                                            break;
                                        }
                                      } catch (IllegalArgumentException exception) {
                                        try {
                                          throw a(exception);
                                        } catch (IllegalArgumentException rethrown) {
                                          defaultFailure = rethrown;
                                          break defaultFailed;
                                        }
                                      }
                                      try {
                                        try {
                                          arguments[0] = d(1659346200 + (char) -953,
                                              1659477270 - (char) -15958, (int) key);
                                          if (flags == null) {
                                            break caseState;
                                          }
                                          break firstArgument;
                                        } catch (IllegalArgumentException exception) {
                                          defaultFailure = exception;
                                        }
                                      } catch (IllegalArgumentException exception) {
                                        stateFailure = exception;
                                        break stateFailed;
                                      }
                                    }
                                    try {
                                      throw a(defaultFailure);
                                    } catch (IllegalArgumentException exception) {
                                      stateFailure = exception;
                                      break stateFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      // String for the tokens 1, 2, 5 and 8 in the first slot. The
                                      // nested labeled blocks are a chain: each case writes
                                      // arguments[0] and leaves through firstArgument.
                                      arguments[0] = d(1659346200 + (char) -956,
                                          1659477270 - (char) -856, (int) key);
                                      if (flags == null) {
                                        break caseThree;
                                      }
                                      break firstArgument;
                                    } catch (IllegalArgumentException exception) {
                                      stateFailure = exception;
                                    }
                                  } catch (IllegalArgumentException exception) {
                                    threeFailure = exception;
                                    break threeFailed;
                                  }
                                }
                                try {
                                  throw a(stateFailure);
                                } catch (IllegalArgumentException exception) {
                                  threeFailure = exception;
                                  break threeFailed;
                                }
                              }
                              try {
                                try {
                                  arguments[0] = d(1659346200 + (char) -955,
                                      1659477270 - (char) -9594, (int) key);
                                  if (flags == null) {
                                    break caseFour;
                                  }
                                  break firstArgument;
                                } catch (IllegalArgumentException exception) {
                                  threeFailure = exception;
                                }
                              } catch (IllegalArgumentException exception) {
                                fourFailure = exception;
                                break fourFailed;
                              }
                            }
                            try {
                              throw a(threeFailure);
                            } catch (IllegalArgumentException exception) {
                              fourFailure = exception;
                              break fourFailed;
                            }
                          }
                          try {
                            try {
                              arguments[0] = d(1659346200 + (char) -982,
                                  1659477270 - (char) -5563, (int) key);
                              if (flags == null) {
                                break caseSeven;
                              }
                              break firstArgument;
                            } catch (IllegalArgumentException exception) {
                              fourFailure = exception;
                            }
                          } catch (IllegalArgumentException exception) {
                            sevenFailure = exception;
                            break sevenFailed;
                          }
                        }
                        try {
                          throw a(fourFailure);
                        } catch (IllegalArgumentException exception) {
                          sevenFailure = exception;
                          break sevenFailed;
                        }
                      }
                      try {
                        try {
                          arguments[0] = d(1659346200 + (char) -981, 1659477270 - (char) -3621,
                              (int) key);
                          if (flags == null) {
                            break caseTen;
                          }
                          break firstArgument;
                        } catch (IllegalArgumentException exception) {
                          sevenFailure = exception;
                        }
                      } catch (IllegalArgumentException exception) {
                        tenFailure = exception;
                        break tenFailed;
                      }
                    }
                    try {
                      throw a(sevenFailure);
                    } catch (IllegalArgumentException exception) {
                      tenFailure = exception;
                      break tenFailed;
                    }
                  }
                  try {
                    try {
                      arguments[0] = d(1659346200 + (char) -984, -1659477270 - -(char) -21797, (int) key);
                      if (flags == null) {
                        break caseEleven;
                      }
                      break firstArgument;
                    } catch (IllegalArgumentException exception) {
                      tenFailure = exception;
                    }
                  } catch (IllegalArgumentException exception) {
                    elevenFailure = exception;
                    break elevenFailed;
                  }
                }
                try {
                  throw a(tenFailure);
                } catch (IllegalArgumentException exception) {
                  elevenFailure = exception;
                  break elevenFailed;
                }
              }
              try {
                try {
                  arguments[0] = d(1659346200 + (char) -983, 1659477270 - (char) -17461, (int) key);
                  if (flags == null) {
                    break caseTwelve;
                  }
                  break firstArgument;
                } catch (IllegalArgumentException exception) {
                  elevenFailure = exception;
                }
              } catch (IllegalArgumentException exception) {
                twelveFailure = exception;
                break twelveFailed;
              }
            }
            try {
              throw a(elevenFailure);
            } catch (IllegalArgumentException exception) {
              twelveFailure = exception;
              break twelveFailed;
            }
          }
          try {
            try {
              arguments[0] = d(1659346200 + (char) -978, -1659477270 - -(char) -4583, (int) key);
              if (flags == null) {
                break caseSeventeen;
              }
              break firstArgument;
            } catch (IllegalArgumentException exception) {
              twelveFailure = exception;
            }
          } catch (IllegalArgumentException exception) {
            seventeenFailure = exception;
            throw a(seventeenFailure);
          }
        }
        try {
          throw a(twelveFailure);
        } catch (IllegalArgumentException exception) {
          seventeenFailure = exception;
          throw a(seventeenFailure);
        }
      }
      try {
        arguments[0] = d(1659346200 + (char) -977, 1659477270 - (char) -1893, (int) key);
        break firstArgument;
      } catch (IllegalArgumentException exception) {
        seventeenFailure = exception;
      }
      throw a(seventeenFailure);
    }
    secondArgument: {
      IllegalArgumentException eightFailure;
      caseEight: {
        IllegalArgumentException fiveFailure;
        fiveFailed: {
          caseFive: {
            IllegalArgumentException twoFailure;
            twoFailed: {
              caseTwo: {
                IllegalArgumentException oneFailure;
                oneFailed: {
                  try {
                    // Second placeholder. Tokens 1, 2, 5 and 8 each select their own string, and
                    // every other token takes the default assigned inside the switch.
                    switch (token) {
                      case 1:
                        break;
                      case 2:
                        break caseTwo;
                      case 5:
                        break caseFive;
                      case 8:
                        break caseEight;
                      default:
                        arguments[1] = d(1659346200 + (char) -980, 1659346200 + (char) -1366, (int) key);
                        if (flags == null) {
                          break;
                        }
                        break secondArgument;
                    }
                  } catch (IllegalArgumentException exception) {
                    try {
                      throw a(exception);
                    } catch (IllegalArgumentException rethrown) {
                      oneFailure = rethrown;
                      break oneFailed;
                    }
                  }
                  try {
                    try {
                      arguments[1] = d(1659346200 + (char) -979, -1659477270 - -(char) -16293, (int) key);
                      if (flags == null) {
                        break caseTwo;
                      }
                      break secondArgument;
                    } catch (IllegalArgumentException exception) {
                      oneFailure = exception;
                    }
                  } catch (IllegalArgumentException exception) {
                    twoFailure = exception;
                    break twoFailed;
                  }
                }
                try {
                  throw a(oneFailure);
                } catch (IllegalArgumentException exception) {
                  twoFailure = exception;
                  break twoFailed;
                }
              }
              try {
                try {
                  arguments[1] = d(1659346200 + (char) -974, -1659477270 - -(char) -19157, (int) key);
                  if (flags == null) {
                    break caseFive;
                  }
                  break secondArgument;
                } catch (IllegalArgumentException exception) {
                  twoFailure = exception;
                }
              } catch (IllegalArgumentException exception) {
                fiveFailure = exception;
                break fiveFailed;
              }
            }
            try {
              throw a(twoFailure);
            } catch (IllegalArgumentException exception) {
              fiveFailure = exception;
              break fiveFailed;
            }
          }
          try {
            try {
              arguments[1] = d(1659346200 + (char) -973, -1659477270 - -(char) -24008, (int) key);
              if (flags == null) {
                break caseEight;
              }
              break secondArgument;
            } catch (IllegalArgumentException exception) {
              fiveFailure = exception;
            }
          } catch (IllegalArgumentException exception) {
            eightFailure = exception;
            throw a(eightFailure);
          }
        }
        try {
          throw a(fiveFailure);
        } catch (IllegalArgumentException exception) {
          eightFailure = exception;
          throw a(eightFailure);
        }
      }
      try {
        arguments[1] = d(1659346200 + (char) -976, 1659477270 - (char) -22240, (int) key);
        break secondArgument;
      } catch (IllegalArgumentException exception) {
        eightFailure = exception;
      }
      throw a(eightFailure);
    }
    thirdArgument: {
      IllegalArgumentException lastFailure;
      caseThirteenToSeventeen: {
        IllegalArgumentException nineToTwelveFailure;
        nineToTwelveFailed: {
          caseNineToTwelve: {
            IllegalArgumentException sixOrSevenFailure;
            sixOrSevenFailed: {
              caseSixOrSeven: {
                IllegalArgumentException threeOrFourFailure;
                threeOrFourFailed: {
                  caseThreeOrFour: {
                    IllegalArgumentException stateCaseFailure;
                    stateCaseFailed: {
                      try {
                        // Third placeholder. The array has no third slot for tokens 1, 2, 5 and 8,
                        // so those tokens leave it as is. The groups 3-4, 6-7, 9-12 and 13-17 each
                        // share a string, and only other tokens, such as 0, use the default.
                        switch (token) {
                          case 1: case 2: case 5: case 8:
                            break;
                          case 3: case 4:
                            break caseThreeOrFour;
                          case 6: case 7:
                            break caseSixOrSeven;
                          case 9: case 10: case 11: case 12:
                            break caseNineToTwelve;
                          case 13: case 14: case 15: case 16: case 17:
                            break caseThirteenToSeventeen;
                          default:
                            arguments[2] = d(1659346200 + (char) -975, -1659477270 - -(char) -2288,
                                (int) key);
                            if (flags == null) {
                              break;
                            }
                            break thirdArgument;
                        }
                      } catch (IllegalArgumentException exception) {
                        try {
                          throw a(exception);
                        } catch (IllegalArgumentException rethrown) {
                          stateCaseFailure = rethrown;
                          break stateCaseFailed;
                        }
                      }
                      try {
                        try {
                          if (flags == null) {
                            break caseThreeOrFour;
                          }
                          break thirdArgument;
                        } catch (IllegalArgumentException exception) {
                          stateCaseFailure = exception;
                        }
                      } catch (IllegalArgumentException exception) {
                        threeOrFourFailure = exception;
                        break threeOrFourFailed;
                      }
                    }
                    try {
                      throw a(stateCaseFailure);
                    } catch (IllegalArgumentException exception) {
                      threeOrFourFailure = exception;
                      break threeOrFourFailed;
                    }
                  }
                  try {
                    try {
                      arguments[2] = d(1659346200 + (char) -970, -1659346200 + -(char) -662, (int) key);
                      if (flags == null) {
                        break caseSixOrSeven;
                      }
                      break thirdArgument;
                    } catch (IllegalArgumentException exception) {
                      threeOrFourFailure = exception;
                    }
                  } catch (IllegalArgumentException exception) {
                    sixOrSevenFailure = exception;
                    break sixOrSevenFailed;
                  }
                }
                try {
                  throw a(threeOrFourFailure);
                } catch (IllegalArgumentException exception) {
                  sixOrSevenFailure = exception;
                  break sixOrSevenFailed;
                }
              }
              try {
                try {
                  arguments[2] = d(1659346200 + (char) -969, 1659477270 - (char) -17184, (int) key);
                  if (flags == null) {
                    break caseNineToTwelve;
                  }
                  break thirdArgument;
                } catch (IllegalArgumentException exception) {
                  sixOrSevenFailure = exception;
                }
              } catch (IllegalArgumentException exception) {
                nineToTwelveFailure = exception;
                break nineToTwelveFailed;
              }
            }
            try {
              throw a(sixOrSevenFailure);
            } catch (IllegalArgumentException exception) {
              nineToTwelveFailure = exception;
              break nineToTwelveFailed;
            }
          }
          try {
            try {
              arguments[2] = d(1659346200 + (char) -972, -1659477270 - -(char) -4352, (int) key);
              if (flags == null) {
                break caseThirteenToSeventeen;
              }
              break thirdArgument;
            } catch (IllegalArgumentException exception) {
              nineToTwelveFailure = exception;
            }
          } catch (IllegalArgumentException exception) {
            lastFailure = exception;
            throw a(lastFailure);
          }
        }
        try {
          throw a(nineToTwelveFailure);
        } catch (IllegalArgumentException exception) {
          lastFailure = exception;
          throw a(lastFailure);
        }
      }
      try {
        arguments[2] = d(1659346200 + (char) -971, 1659477270 - (char) -17310, (int) key);
        break thirdArgument;
      } catch (IllegalArgumentException exception) {
        lastFailure = exception;
      }
      throw a(lastFailure);
    }
    RuntimeException error;
    errorChosen: {
      String formatted;
      try {
        // String.format fills the placeholders from arguments in order. For token 9: the second
        // message, three slots, the first two from the default branches and the third from the
        // 9-12 group, then an IllegalArgumentException. Token 5 gives two slots and an
        // IllegalStateException.
        formatted = String.format(message, arguments);
        switch (token) {
          case 1: case 2: case 5: case 8:
            break;
          default:
            error = new IllegalArgumentException(formatted);
            break errorChosen;
        }
      } catch (IllegalArgumentException exception) {
        throw a(exception);
      }
      // Tokens 1, 2, 5 and 8 end here with IllegalStateException. Every other token was given
      // IllegalArgumentException above.
      error = new IllegalStateException(formatted);
    }
    // The exception is thrown on every path, so b never returns normally. This is why the
    // constructor's null check can come right before the super call.
    throw error;
  }

  /**
   * Returns its argument unchanged. throw a(e) therefore rethrows the same exception object, with
   * its original stack trace.
   */
  private static IllegalArgumentException a(IllegalArgumentException exception) {
    return exception;
  }

  // Decrypts a string of the table on first use and caches it
  private static String d(int id, int seed, int key) {
    // Keeps the low 16 bits of id ^ key ^ 0xffff99f4. The result must fall within the 32 table
    // slots, or the array access throws ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0xffff99f4) & 0xffff;
    // Decodes an index only on its first use. Later calls with the same index return the cached
    // string, whatever their seed.
    if (k[index] == null) {
      char[] chars = j[index].toCharArray();
      int shift;
      // The low byte of the first character picks a salt from a fixed table with one case per byte
      // value. The default branch covers byte 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 121; break;
        case 1: shift = 70; break;
        case 2: shift = 1; break;
        case 3: shift = 197; break;
        case 4: shift = 15; break;
        case 5: shift = 55; break;
        case 6: shift = 34; break;
        case 7: shift = 112; break;
        case 8: shift = 129; break;
        case 9: shift = 156; break;
        case 10: shift = 138; break;
        case 11: shift = 53; break;
        case 12: shift = 114; break;
        case 13: shift = 67; break;
        case 14: shift = 43; break;
        case 15: shift = 240; break;
        case 16: shift = 176; break;
        case 17: shift = 52; break;
        case 18: shift = 245; break;
        case 19: shift = 89; break;
        case 20: shift = 30; break;
        case 21: shift = 193; break;
        case 22: shift = 130; break;
        case 23: shift = 94; break;
        case 24: shift = 7; break;
        case 25: shift = 32; break;
        case 26: shift = 211; break;
        case 27: shift = 136; break;
        case 28: shift = 113; break;
        case 29: shift = 99; break;
        case 30: shift = 249; break;
        case 31: shift = 85; break;
        case 32: shift = 126; break;
        case 33: shift = 50; break;
        case 34: shift = 224; break;
        case 35: shift = 101; break;
        case 36: shift = 51; break;
        case 37: shift = 133; break;
        case 38: shift = 139; break;
        case 39: shift = 228; break;
        case 40: shift = 147; break;
        case 41: shift = 154; break;
        case 42: shift = 127; break;
        case 43: shift = 31; break;
        case 44: shift = 61; break;
        case 45: shift = 87; break;
        case 46: shift = 204; break;
        case 47: shift = 254; break;
        case 48: shift = 84; break;
        case 49: shift = 132; break;
        case 50: shift = 125; break;
        case 51: shift = 5; break;
        case 52: shift = 227; break;
        case 53: shift = 143; break;
        case 54: shift = 202; break;
        case 55: shift = 218; break;
        case 56: shift = 163; break;
        case 57: shift = 247; break;
        case 58: shift = 48; break;
        case 59: shift = 28; break;
        case 60: shift = 19; break;
        case 61: shift = 6; break;
        case 62: shift = 142; break;
        case 63: shift = 135; break;
        case 64: shift = 214; break;
        case 65: shift = 226; break;
        case 66: shift = 179; break;
        case 67: shift = 195; break;
        case 68: shift = 44; break;
        case 69: shift = 146; break;
        case 70: shift = 95; break;
        case 71: shift = 21; break;
        case 72: shift = 25; break;
        case 73: shift = 64; break;
        case 74: shift = 150; break;
        case 75: shift = 196; break;
        case 76: shift = 100; break;
        case 77: shift = 137; break;
        case 78: shift = 246; break;
        case 79: shift = 27; break;
        case 80: shift = 222; break;
        case 81: shift = 187; break;
        case 82: shift = 124; break;
        case 83: shift = 79; break;
        case 84: shift = 122; break;
        case 85: shift = 60; break;
        case 86: shift = 223; break;
        case 87: shift = 45; break;
        case 88: shift = 242; break;
        case 89: shift = 225; break;
        case 90: shift = 103; break;
        case 91: shift = 170; break;
        case 92: shift = 116; break;
        case 93: shift = 235; break;
        case 94: shift = 220; break;
        case 95: shift = 152; break;
        case 96: shift = 118; break;
        case 97: shift = 91; break;
        case 98: shift = 80; break;
        case 99: shift = 134; break;
        case 100: shift = 221; break;
        case 101: shift = 107; break;
        case 102: shift = 62; break;
        case 103: shift = 69; break;
        case 104: shift = 96; break;
        case 105: shift = 239; break;
        case 106: shift = 233; break;
        case 107: shift = 171; break;
        case 108: shift = 123; break;
        case 109: shift = 65; break;
        case 110: shift = 36; break;
        case 111: shift = 86; break;
        case 112: shift = 128; break;
        case 113: shift = 119; break;
        case 114: shift = 22; break;
        case 115: shift = 198; break;
        case 116: shift = 145; break;
        case 117: shift = 68; break;
        case 118: shift = 9; break;
        case 119: shift = 165; break;
        case 120: shift = 97; break;
        case 121: shift = 16; break;
        case 122: shift = 203; break;
        case 123: shift = 209; break;
        case 124: shift = 115; break;
        case 125: shift = 153; break;
        case 126: shift = 175; break;
        case 127: shift = 41; break;
        case 128: shift = 184; break;
        case 129: shift = 110; break;
        case 130: shift = 93; break;
        case 131: shift = 194; break;
        case 132: shift = 180; break;
        case 133: shift = 104; break;
        case 134: shift = 108; break;
        case 135: shift = 173; break;
        case 136: shift = 90; break;
        case 137: shift = 255; break;
        case 138: shift = 167; break;
        case 139: shift = 243; break;
        case 140: shift = 206; break;
        case 141: shift = 248; break;
        case 142: shift = 131; break;
        case 143: shift = 11; break;
        case 144: shift = 111; break;
        case 145: shift = 20; break;
        case 146: shift = 219; break;
        case 147: shift = 192; break;
        case 148: shift = 120; break;
        case 149: shift = 237; break;
        case 150: shift = 191; break;
        case 151: shift = 58; break;
        case 152: shift = 39; break;
        case 153: shift = 149; break;
        case 154: shift = 251; break;
        case 155: shift = 49; break;
        case 156: shift = 177; break;
        case 157: shift = 76; break;
        case 158: shift = 215; break;
        case 159: shift = 47; break;
        case 160: shift = 207; break;
        case 161: shift = 174; break;
        case 162: shift = 229; break;
        case 163: shift = 40; break;
        case 164: shift = 77; break;
        case 165: shift = 3; break;
        case 166: shift = 189; break;
        case 167: shift = 57; break;
        case 168: shift = 169; break;
        case 169: shift = 186; break;
        case 170: shift = 12; break;
        case 171: shift = 63; break;
        case 172: shift = 158; break;
        case 173: shift = 159; break;
        case 174: shift = 244; break;
        case 175: shift = 37; break;
        case 176: shift = 232; break;
        case 177: shift = 33; break;
        case 178: shift = 231; break;
        case 179: shift = 238; break;
        case 180: shift = 98; break;
        case 181: shift = 35; break;
        case 182: shift = 26; break;
        case 183: shift = 117; break;
        case 184: shift = 205; break;
        case 185: shift = 66; break;
        case 186: shift = 24; break;
        case 187: shift = 250; break;
        case 188: shift = 213; break;
        case 189: shift = 181; break;
        case 190: shift = 212; break;
        case 191: shift = 59; break;
        case 192: shift = 190; break;
        case 193: shift = 230; break;
        case 194: shift = 166; break;
        case 195: shift = 164; break;
        case 196: shift = 54; break;
        case 197: shift = 157; break;
        case 198: shift = 38; break;
        case 199: shift = 13; break;
        case 200: shift = 2; break;
        case 201: shift = 185; break;
        case 202: shift = 210; break;
        case 203: shift = 23; break;
        case 204: shift = 8; break;
        case 205: shift = 56; break;
        case 206: shift = 140; break;
        case 207: shift = 234; break;
        case 208: shift = 216; break;
        case 209: shift = 73; break;
        case 210: shift = 168; break;
        case 211: shift = 46; break;
        case 212: shift = 151; break;
        case 213: shift = 178; break;
        case 214: shift = 82; break;
        case 215: shift = 217; break;
        case 216: shift = 200; break;
        case 217: shift = 81; break;
        case 218: shift = 92; break;
        case 219: shift = 88; break;
        case 220: shift = 201; break;
        case 221: shift = 144; break;
        case 222: shift = 172; break;
        case 223: shift = 199; break;
        case 224: shift = 182; break;
        case 225: shift = 105; break;
        case 226: shift = 74; break;
        case 227: shift = 72; break;
        case 228: shift = 162; break;
        case 229: shift = 4; break;
        case 230: shift = 188; break;
        case 231: shift = 160; break;
        case 232: shift = 252; break;
        case 233: shift = 241; break;
        case 234: shift = 17; break;
        case 235: shift = 161; break;
        case 236: shift = 102; break;
        case 237: shift = 29; break;
        case 238: shift = 83; break;
        case 239: shift = 253; break;
        case 240: shift = 109; break;
        case 241: shift = 75; break;
        case 242: shift = 141; break;
        case 243: shift = 10; break;
        case 244: shift = 236; break;
        case 245: shift = 18; break;
        case 246: shift = 42; break;
        case 247: shift = 106; break;
        case 248: shift = 148; break;
        case 249: shift = 183; break;
        case 250: shift = 71; break;
        case 251: shift = 78; break;
        case 252: shift = 0; break;
        case 253: shift = 155; break;
        case 254: shift = 14; break;
        default: shift = 208; break;
      }
      int salt = shift;
      int mixed;
      // The even-position mask starts as the low byte of seed ^ key minus the salt, wrapped into
      // 0..255. For example, a low byte of 16 with salt 20 gives -4, then 252.
      int evenMask = ((mixed = seed ^ key) & 0xff) - salt;
      if (evenMask < 0) {
        evenMask += 256;
      }
      // The odd-position mask starts the same way, but from the second byte of seed ^ key. Both
      // masks therefore depend on seed and key as well as on the stored string.
      int oddMask = ((mixed & 0xffff) >>> 8) - salt;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Characters alternate between the two masks by position parity: positions 0, 2, 4 use the
      // even mask, and 1, 3, 5 the odd one.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int charIndex = position;
        char original = chars[charIndex];
        if (parity == 0) {
          chars[charIndex] = (char) (original ^ evenMask);
          // After each character, its mask is rotated right by 3 within 8 bits and XORed with the
          // decoded character. For example, mask 0x01 rotates to 0x20. A wrong character therefore
          // changes every later character at the same parity.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[charIndex] = (char) (original ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded string is interned and stored in k, so later calls share one instance and skip
      // decoding.
      k[index] = new String(chars).intern();
    }
    return k[index];
  }

  // Throws a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast lets a checked throwable pass as T, which call sites infer as
    // RuntimeException. The RuntimeException return type lets callers write throw rethrow$(t), so
    // the compiler sees that branch end.
    throw (T) thrown;
  }
}
