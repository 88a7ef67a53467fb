/*
 * Builds the content of a banner panel around a TermsListener: an HTML text pane, a caption row,
 * an options section built from checkbox rows, and a footer section that stacks a button row over
 * a hidden progress label. Almost every step looks up a method or field through ReflectionHelper
 * by a long id together with the long l the method receives, invokes it, and unwraps
 * InvocationTargetException so the callee's own exception escapes. Each method derives its
 * callees' keys by XOR-ing l with constants, and keys handed to int-taking methods are split into
 * three ints and rebuilt there. Listeners registered on the TermsListener drive the progress
 * label, the action button's enabled state and the checkbox selections, and checkbox clicks send
 * values back. Text keys come from decrypt over a lazily filled table, and null arguments or
 * results end in throwFormattedError.
 */
package com.intellij.ide.license.view;

import com.intellij.ide.license.LicenseBundle;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.async.ComponentWrapper;
import com.intellij.ide.actionwrap.BindingSource;
import com.intellij.ide.actionwrap.ConfigData;
import com.intellij.ide.license.ui.model.StatusEvent;
import com.intellij.ide.actionwrap.TermsListener;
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

class OptionsPanel2 extends BannerPanel<TermsListener> {

  /**
   * Table of the 35 encoded strings, filled once by the static initializer; decrypt reads an entry
   * by slot through a char-array copy and never writes here.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Cache parallel to ENCRYPTED_STRINGS with the same length of 35; an entry stays null until
   * decrypt first asks for that slot, and later calls return the cached interned string.
   */
  private static final String[] DECRYPTED_STRINGS;

  // Per-string offset table, selected by the first character of an encoded string.
  private static final int[] KEY_TABLE = {
    87, 147, 167, 211, 104, 33, 145, 109, 73, 27,
    192, 240, 116, 89, 159, 170, 187, 124, 246, 190,
    131, 103, 163, 82, 17, 15, 74, 36, 213, 216,
    64, 60, 220, 248, 44, 120, 164, 175, 52, 197,
    0, 239, 72, 215, 5, 253, 250, 157, 106, 146,
    3, 21, 31, 91, 158, 229, 126, 221, 176, 62,
    24, 84, 181, 161, 2, 182, 128, 11, 165, 217,
    92, 243, 231, 247, 101, 119, 251, 234, 136, 66,
    121, 194, 227, 242, 156, 255, 224, 1, 184, 95,
    185, 140, 198, 205, 179, 153, 118, 85, 150, 225,
    226, 80, 108, 174, 42, 45, 132, 96, 32, 196,
    51, 7, 254, 77, 102, 26, 171, 244, 105, 129,
    93, 222, 71, 6, 137, 127, 9, 142, 37, 23,
    39, 152, 115, 46, 14, 143, 48, 68, 162, 183,
    154, 117, 130, 65, 8, 149, 94, 233, 210, 138,
    76, 43, 69, 199, 19, 166, 28, 189, 235, 139,
    18, 200, 70, 12, 25, 212, 22, 54, 219, 29,
    230, 123, 113, 56, 50, 59, 90, 218, 88, 83,
    110, 135, 214, 100, 58, 223, 63, 20, 40, 38,
    30, 99, 178, 125, 236, 111, 35, 209, 228, 237,
    16, 79, 57, 201, 78, 148, 67, 114, 10, 61,
    203, 169, 47, 86, 112, 180, 55, 191, 4, 202,
    252, 249, 98, 188, 193, 208, 151, 107, 168, 186,
    245, 97, 144, 238, 207, 155, 232, 53, 173, 34,
    75, 49, 122, 177, 206, 13, 41, 160, 195, 81,
    172, 141, 241, 134, 133, 204
  };

  // Unpacks the two length-prefixed string blobs into the encoded string table.
  static {
    // Every part taken from both blobs lands in the next free element, so the two blobs together
    // may hold at most 35 parts, the same length given to DECRYPTED_STRINGS.
    String[] decoded = new String[35];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    // Length of the first part, which is not stored in the blob; every later part is preceded by
    // one char holding its length.
    char partLength = '\u001b';
    // Starts at -1 so the pre-increment in the substring call reads the first part from index 0;
    // for later parts the same increment steps over the length char.
    int offset = -1;
    // XOR key for the first blob; the second blob switches to 109. The key is combined with a
    // position mask, so the same plain char encodes differently at different positions.
    int key = 62;
    boolean secondBlob = false;
    while (true) {
      // Example: with a first length of 27 the first part is chars 0..26, offset then becomes 27,
      // the char at 27 gives the next length n, and the next part is chars 28..27+n.
      String part = blob.substring(++offset, offset + partLength);
      char[] chars = part.toCharArray();
      int pos = 0;
      // The do-while runs its body before testing, so every part is expected to hold at least one
      // char.
      do {
        int mask;
        // Masks repeat every seven positions: position 0 uses 85, position 7 uses 85 again, and
        // position 9 uses 113.
        switch (pos % 7) {
          case 0:
            mask = 85;
            break;
          case 1:
            mask = 125;
            break;
          case 2:
            mask = 113;
            break;
          case 3:
            mask = 24;
            break;
          case 4:
            mask = 16;
            break;
          case 5:
            mask = 62;
            break;
          default:
            mask = 21;
            break;
        }
        // Each char is XOR-ed with key ^ mask; XOR is its own inverse, so applying the same key
        // and mask again restores the input. Example: with key 62 at position 3 the mask is 24 and
        // the char is XOR-ed with 62 ^ 24 = 38.
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      }
      while (pos < chars.length);
      // Interning lets equal decoded parts share one String instance.
      decoded[count++] = new String(chars).intern();
      // Moves past the part just read; if the blob has more chars, the char at the new offset is
      // the next part's length and the loop repeats.
      if ((offset += partLength) < blobLength) {
        partLength = blob.charAt(offset);
        continue;
      }
      // The current blob is done once offset reaches its length. The second pass ends the loop,
      // while the first resets every cursor and loads the second blob with its own first length of
      // 19 and key 109.
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = ""
        .length();
      partLength = '\u0013';
      offset = -1;
      key = 109;
      secondBlob = true;
    }
    // Both tables have 35 entries, so a slot below 35 computed by decrypt is valid in both.
    ENCRYPTED_STRINGS = decoded;
    DECRYPTED_STRINGS = new String[35];
  }

  /**
   * Takes the listener the panel reacts to and a long l from which every key used below is derived
   * by XOR.
   */
  OptionsPanel2(@NotNull TermsListener terms, long l) {

    // checkTerms runs inside the super call because no statement may precede super(...). The base
    // receives the checked listener, a key derived from l, and the text LicenseBundle.message
    // returns for a key produced by decrypt with l's low 32 bits.
    super(checkTerms(terms), l ^ 0x7810f20d2320L,
      LicenseBundle.message(decrypt(974898660 + 25151, 974898660 + 31601, (int) l), l ^ 0x493dd27f137bL));
  }

  /**
   * Returns terms unchanged when non-null; for null it calls throwFormattedError with code 0,
   * which ends by throwing, so the return is not reached.
   */
  private static TermsListener checkTerms(TermsListener terms) {

    if (terms == null)
      throwFormattedError(0);

    return terms;
  }

  /**
   * Assembles the content panel: a GridBagLayout JBPanel receives four rows in order, the HTML
   * text pane, the label row, the options section and the footer section. Helper components are
   * built first because the options section needs the action button and the footer needs the
   * stacked button panel, and all are added at the end.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long l) {

    try {
      // Each key below is l XOR-ed with its own constant and handed to one callee or lookup.
      long panelKey = l ^ 0x39d9f9692c0dL;
      long messageKey = l ^ 0x7dce2849d7f3L;
      long buttonKey = l ^ 0x6a364771a0eL;
      long listenerKey = l ^ 0x25b4193632ecL;
      long secondButtonKey = l ^ 0x4bcfe85c86b4L;
      long rowKey = l ^ 0x79d833f6aae6L;
      long stackKey = l ^ 0x4cb19f67c6c5L;
      long optionsKey = l ^ 0x493999e88aa5L;
      // optionsKey is split into three ints for an int-taking callee: high holds bits 32 and up,
      // mid bits 16 to 31, low bits 0 to 15. Example: 0x123456789ABC gives high 0x1234, mid 0x5678
      // and low 0x9ABC.
      int optionsKeyHigh = (int) (optionsKey >>> 32);
      int optionsKeyMid = (int) (optionsKey << 32 >>> 48);
      int optionsKeyLow = (int) (optionsKey << 48 >>> 48);
      long sectionKey = l ^ 0x11f5a3b6126aL;
      long labelRowKey = l ^ 0x2a02e778f4b2L;
      long footerKey = l ^ 0x7e4ca1ef0779L;

      // Static reflective call (null receiver) whose result is cast to JBPanel; the GridBagLayout
      // in its arguments is the layout the rows added through gb rely on.
      Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
      Method panelMethod = ReflectionHelper.method(721857902214747165L, l);
      JBPanel result;
      try {
        result = (JBPanel) panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        // InvocationTargetException only wraps what the invoked method threw; rethrowing its
        // target lets that original exception reach the outer catch, which passes it on through
        // sneakyThrow. The same unwrap follows every reflective invoke in this class.
        throw e.getTargetException();
      }

      // Defaults for every cell: fill 1 is GridBagConstraints.BOTH, anchor 18 is NORTHWEST, and
      // weightx 1.0 lets each row take the full width.
      GridBag gb = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);

      // Text for the action button, fetched through the method id that every text lookup in this
      // method uses, with messageKey and an empty argument array.
      Object[] buttonTextArgs = ReflectionHelper.args(
        decrypt(-1070972970 - -(char) -21292, -1070972970 - -(char) -18679, (int) l), messageKey, new Object[0]);
      Method buttonTextMethod = ReflectionHelper.method(674709730696237197L, l);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads a field of this by id; the same id is read again below and its value is cast both to
      // TermsListener and to BindingSource, so that object must implement both types.
      TermsListener terms = (TermsListener) ReflectionHelper.field(721764751803719081L, l).get(this);
      Object[] prepareArgs = ReflectionHelper.args(terms);
      Method prepareMethod = ReflectionHelper.method(790000636015951674L, l);
      try {
        // Static reflective call taking only terms; its result is discarded, and it runs before
        // the action button is created.
        prepareMethod.invoke(null, prepareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The button's Runnable calls terms.performAction(); terms is a captured final local, so the
      // handler keeps the listener read at this point.
      Object[] buttonArgs = ReflectionHelper.args(buttonText, buttonKey, (Runnable) () -> terms.performAction());
      Method buttonMethod = ReflectionHelper.method(833216141917287686L, l);
      JButton actionButton;
      try {
        actionButton = (JButton) buttonMethod.invoke(this, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The editor kit is replaced before setText below, since JEditorPane parses text with the
      // kit it holds at that moment; the default style sheet is extended with two loaded sheets so
      // the HTML renders with their rules.
      JEditorPane textPane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decrypt(-1070972970 - -(char) -21293,
        -1070972970 - -(char) -16353, (int) l)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decrypt(-1070972970 - -(char) -21294,
        1070972970 - 26681, (int) l)));
      textPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());

      Object[] textArgs = ReflectionHelper.args(
        decrypt(-1070972970 - -(char) -21287, 1070972970 - 29839, (int) l), messageKey, new Object[0]);
      Method textMethod = ReflectionHelper.method(674709730696237197L, l);
      String text;
      try {
        text = (String) textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textPane.setText(text);

      Object[] progressTextArgs = ReflectionHelper.args(
        decrypt(-1070972970 - -(char) -21288, 1070972970 - 28588, (int) l), messageKey, new Object[0]);
      Method progressTextMethod = ReflectionHelper.method(674709730696237197L, l);
      String progressText;
      try {
        progressText = (String) progressTextMethod.invoke(null, progressTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Alignment 10 is SwingConstants.LEADING; the label shows AnimatedIcon's default spinner,
      // gets an empty top border of 14 and starts hidden until the status listener shows it.
      JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, 10);
      progressLabel.setBorder(JBUI.Borders.emptyTop(14));
      progressLabel.setVisible(false);

      TermsListener listenerTerms = (TermsListener) ReflectionHelper.field(721764751803719081L, l).get(this);
      // Registers a Consumer<StatusEvent> on the listener read just above, together with a static
      // field value and listenerKey; each event sets the progress label's visibility.
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(751002671195950156L, l).get(null),
        (Consumer<StatusEvent>) status -> {
          try {
            // The lambda uses a fixed key of its own for its lookups rather than l.
            long key = 57303458479799L;
            long queryKey = key ^ 0x78e2aaf17902L;
            String[] flags = ViewGuard.flags();
            boolean visible;
            // Visibility is false without any call only when flags and status are both null;
            // otherwise the Boolean comes from a reflective call on status, and a null Boolean
            // would fail on unboxing.
            if (flags == null && status == null) {
              visible = false;
            }
            else {
              Object[] queryArgs = ReflectionHelper.args(queryKey);
              Method queryMethod = ReflectionHelper.method(8935458474466840143L, key);
              try {
                visible = (Boolean) queryMethod.invoke(status, queryArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            progressLabel.setVisible(visible);
          }
          catch (Throwable thrown) {
            // Consumer.accept declares no checked exceptions, so any Throwable from the lookup
            // leaves through sneakyThrow unchanged.
            throw sneakyThrow(thrown);
          }
        }, listenerKey);
      Method listenerMethod = ReflectionHelper.method(753121151669332679L, l);
      try {
        listenerMethod.invoke(listenerTerms, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The action button goes first and the second button second; this array order is the order
      // handed to the row builder.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = actionButton;
      // Instance reflective call on this with secondButtonKey; its result is cast to JButton.
      Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
      Method secondButtonMethod = ReflectionHelper.method(836496176358168353L, l);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;

      Object[] rowArgs = ReflectionHelper.args(rowKey, buttons);
      Method rowMethod = ReflectionHelper.method(734891872810532476L, l);
      Object buttonRow;
      try {
        buttonRow = rowMethod.invoke(null, rowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The arguments have the shape of stackComponents(top, key, bottom): the button row goes
      // above the progress label, and the result is cast to JPanel.
      Object[] stackArgs = ReflectionHelper.args(buttonRow, stackKey, progressLabel);
      Method stackMethod = ReflectionHelper.method(920450933017894211L, l);
      JPanel buttonPanel;
      try {
        buttonPanel = (JPanel) stackMethod.invoke(null, stackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads another field of this, then the shared listener field as a BindingSource; the empty
      // JBPanel is passed to the section builder as its placeholder component.
      Object section = ReflectionHelper.field(722010684659423728L, l).get(this);
      BindingSource source = (BindingSource) ReflectionHelper.field(721764751803719081L, l).get(this);
      JBPanel placeholder = new JBPanel();
      // The arguments have the shape of createButtonRow's parameters, which rebuild optionsKey
      // from the first, second and last int; the action button travels with them.
      Object[] optionsArgs = ReflectionHelper.args(optionsKeyHigh, optionsKeyMid,
        (TermsListener) ReflectionHelper.field(721764751803719081L, l).get(this), actionButton, optionsKeyLow);
      Method optionsMethod = ReflectionHelper.method(920539030836290475L, l);
      Object options;
      try {
        options = optionsMethod.invoke(this, optionsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Static call with the section field, sectionKey, the binding source, the placeholder, the
      // options component, two nulls and false; the result is cast to SectionPanel.
      Object[] sectionArgs = ReflectionHelper.args(section, sectionKey, source, placeholder, options, null, null, false);
      Method sectionMethod = ReflectionHelper.method(921269017406561869L, l);
      SectionPanel optionsSection;
      try {
        optionsSection = (SectionPanel) sectionMethod.invoke(null, sectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        // nextLine().next() moves to the first cell of a new row, and coverLine makes the text
        // pane span that whole row.
        result.add(textPane, gb.nextLine().next().coverLine());

        // Instance call with labelRowKey, a shape that matches createLabelRow; the returned panel
        // takes the second row.
        Object[] labelRowArgs = ReflectionHelper.args(labelRowKey);
        Method labelRowMethod = ReflectionHelper.method(920575167598304975L, l);
        JPanel labelRow;
        try {
          labelRow = (JPanel) labelRowMethod.invoke(this, labelRowArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        result.add(labelRow, gb.nextLine().next().coverLine());

        // The options section is added without coverLine, so it takes one cell with the defaults
        // set on gb.
        result.add(optionsSection, gb.nextLine().next());

        BindingSource footerSource = (BindingSource) ReflectionHelper.field(721764751803719081L, l).get(this);
        Object[] titleArgs = ReflectionHelper.args(
          decrypt(-1070972970 - -(char) -21289, -1070972970 - -(char) -24687, (int) l), messageKey, new Object[0]);
        Method titleMethod = ReflectionHelper.method(674709730696237197L, l);
        Object title;
        try {
          title = titleMethod.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] descriptionArgs = ReflectionHelper.args(
          decrypt(-1070972970 - -(char) -21290, -1070972970 - -19963, (int) l), messageKey, new Object[0]);
        Method descriptionMethod = ReflectionHelper.method(674709730696237197L, l);
        Object description;
        try {
          description = descriptionMethod.invoke(null, descriptionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Footer argument list: the binding source, the stacked button panel, the title, footerKey
        // and the description, with false and null values between them; invoked on this and cast
        // to SectionPanel.
        Object[] footerArgs = ReflectionHelper.args(footerSource, buttonPanel, title, false, footerKey, description,
          false, null, false);
        Method footerMethod = ReflectionHelper.method(722239310742432775L, l);
        SectionPanel footer;
        try {
          footer = (SectionPanel) footerMethod.invoke(this, footerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The footer row gets 16 extra top inset and is the only row given weighty 1.0, so it
        // absorbs spare vertical space and the rows above keep their preferred height.
        result.add(footer, gb.nextLine().next().coverLine().insetTop(16).weighty(1.0));

        // Code 1 is one of the codes throwFormattedError reports as IllegalStateException; here it
        // is raised only when l is positive and result is null.
        if (l > 0L && result == null) {
          Object[] errorArgs = ReflectionHelper.args(1);
          Method errorMethod = ReflectionHelper.method(920656131842391872L, l);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return result;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      // Checked exceptions from reflection and from unwrapped targets leave this method undeclared
      // through sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stacks top above bottom in a fresh panel with a GroupLayout; both are left-aligned, and a
   * flexible gap below them keeps them at the top when the panel is taller than needed. The local
   * value is reused: it holds top, then bottom, for the null checks and finally the created panel.
   */
  @NotNull
  private static JPanel stackComponents(@NotNull JComponent top, @NotNull long l, @NotNull JComponent bottom) {

    try {
      long panelKey = l ^ 0x285507210b0cL;
      String[] flags = ViewGuard.flags();

      Object value = top;
      // When flags is null, a null top raises code 2 and value then moves on to bottom.
      if (flags == null) {
        try {
          if (value == null) {
            Object[] errorArgs = ReflectionHelper.args(2);
            Method errorMethod = ReflectionHelper.method(-3890090356751468155L, l);
            try {
              errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        value = bottom;
      }

      // For non-negative l a null bottom raises code 3, then value is replaced by a static
      // reflective call with panelKey whose result is cast to JBPanel below.
      if (l >= 0L) {
        try {
          if (value == null) {
            Object[] errorArgs = ReflectionHelper.args(3);
            Method errorMethod = ReflectionHelper.method(-3890090356751468155L, l);
            try {
              errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object[] panelArgs = ReflectionHelper.args(panelKey);
        Method panelMethod = ReflectionHelper.method(-3692612585503088670L, l);
        try {
          value = panelMethod.invoke(null, panelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      JBPanel result = (JBPanel) value;

      // The GroupLayout is bound to result and installed on it; groups are held by reference, so
      // components added after setHorizontalGroup and setVerticalGroup still take part in layout.
      GroupLayout layout = new GroupLayout(result);

      result.setLayout(layout);

      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      try {
        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);

        // GroupLayout needs each component in both a horizontal and a vertical group, so top and
        // bottom are added to both; the trailing gap from 0 to 32767 (Short.MAX_VALUE) takes any
        // extra height.
        hGroup.addComponent(top).addComponent(bottom);
        vGroup.addComponent(top).addComponent(bottom).addGap(0, 0, 32767);

        if (l >= 0L && result == null) {
          Object[] errorArgs = ReflectionHelper.args(4);
          Method errorMethod = ReflectionHelper.method(-3890090356751468155L, l);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return result;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds one row holding a caption label followed by a ComponentWrapper built from ConfigData
   * fetched from the listener, with a flexible gap after them that keeps both at the leading edge.
   */
  @NotNull
  private JPanel createLabelRow(long l) {

    try {
      long panelKey = l ^ 0x4ee67f3e397bL;
      long messageKey = l ^ 0x57cccf312341L;
      long dataKey = l ^ 0x68e6d3176adL;
      // dataKey is split into three ints in the same high, mid and low pattern createContentPanel
      // uses for optionsKey.
      int dataKeyHigh = (int) (dataKey >>> 32);
      int dataKeyMid = (int) (dataKey << 32 >>> 48);
      int dataKeyLow = (int) (dataKey << 48 >>> 48);
      long wrapperKey = l ^ 0x59236a4a2702L;

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(-92795648005591659L, l);
      JBPanel result;
      try {
        result = (JBPanel) panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      GroupLayout layout = new GroupLayout(result);

      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      // BASELINE alignment lines the label's text up with the wrapper's baseline in the single
      // vertical group.
      GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      Object[] captionArgs = ReflectionHelper.args(
        decrypt(659675310 + 16227, 659675310 + (char) -23745, (int) l), messageKey, new Object[0]);
      Method captionMethod = ReflectionHelper.method(-148857458903817153L, l);
      String caption;
      try {
        caption = (String) captionMethod.invoke(null, captionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The trailing space keeps the caption apart from the component placed right after it.
      JLabel confirmationLabel = new JLabel(caption + " ");

      // Reads the listener field of this by a different id than createContentPanel uses, then asks
      // it, through an instance call with the split dataKey and a static field value, for the
      // object cast to ConfigData below.
      TermsListener terms = (TermsListener) ReflectionHelper.field(-92865622386382565L, l).get(this);
      Object[] dataArgs = ReflectionHelper.args(dataKeyHigh, dataKeyMid,
        ReflectionHelper.field(-547184440065494446L, l).get(null), dataKeyLow);
      Method dataMethod = ReflectionHelper.method(-89197944297299254L, l);
      Object data;
      try {
        data = dataMethod.invoke(terms, dataArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ComponentWrapper checkBox = new ComponentWrapper(wrapperKey, (ConfigData) data);

      try {
        // Both components go into the horizontal and the vertical group, as GroupLayout requires;
        // the groups are set on layout, and layout on result, only after they are filled.
        hGroup.addComponent(confirmationLabel).addComponent(checkBox).addGap(0, 0, 32767);
        vGroup.addComponent(confirmationLabel).addComponent(checkBox);

        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);

        result.setLayout(layout);

        // Code 5, a state code in throwFormattedError, is raised only for positive l and a null
        // result.
        if (l > 0L && result == null) {
          Object[] errorArgs = ReflectionHelper.args(5);
          Method errorMethod = ReflectionHelper.method(-543534926789030926L, l);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return result;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the options column: a left-aligned vertical stack that the row call and, when agreement
   * data exists, the link call below fill. The action button is not added to this panel; it is
   * only enabled or disabled from the listener.
   */
  @NotNull
  private JComponent createButtonRow(@NotNull int keyHigh, @NotNull int keyMid, @NotNull TermsListener terms,
                                     @NotNull JButton button, int keyLow) {

    try {
      // Rebuilds the caller's key from the three ints; the shifts keep only the low 16 bits of
      // keyMid and keyLow, so values split as in createContentPanel come back exactly. Example:
      // high 0x1234, mid 0x5678 and low 0x9ABC give 0x123456789ABC.
      long l = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = l ^ 0x2ddd01ae476cL;
      long listenerKey = l ^ 0x6c8d80deb849L;
      long rowKey = l ^ 0x3390c16656dfL;
      int rowKeyHigh = (int) (rowKey >>> 32);
      int rowKeyMid = (int) (rowKey << 32 >>> 48);
      int rowKeyLow = (int) (rowKey << 48 >>> 48);
      long dataKey = l ^ 0x65b513a108baL;
      int dataKeyHigh = (int) (dataKey >>> 32);
      int dataKeyMid = (int) (dataKey << 32 >>> 48);
      int dataKeyLow = (int) (dataKey << 48 >>> 48);
      long linkKey = l ^ 0x53dc3766390bL;

      try {
        // A null listener raises code 6 before any component is built.
        if (terms == null) {
          Object[] errorArgs = ReflectionHelper.args(6);
          Method errorMethod = ReflectionHelper.method(-8762990135770303003L, l);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      Object value = button;
      // For positive keyLow a null button raises code 7, and value is then replaced by a static
      // call with panelKey whose result becomes the panel.
      if (keyLow > 0) {
        try {
          if (value == null) {
            Object[] errorArgs = ReflectionHelper.args(7);
            Method errorMethod = ReflectionHelper.method(-8762990135770303003L, l);
            try {
              errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object[] panelArgs = ReflectionHelper.args(panelKey);
        Method panelMethod = ReflectionHelper.method(-9177999714753391742L, l);
        try {
          value = panelMethod.invoke(null, panelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      JBPanel result = (JBPanel) value;

      GroupLayout layout = new GroupLayout(result);

      // LEADING parallel horizontal group plus sequential vertical group: each row the helper
      // calls add lines up at the left edge and stacks below the previous one.
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      result.setLayout(layout);

      // The listener pushes Boolean values for the static field key, and each one sets the action
      // button's enabled state.
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-8755246994295534450L, l).get(null),
        (Consumer<Boolean>) enabled -> button.setEnabled(enabled), listenerKey);
      Method listenerMethod = ReflectionHelper.method(-9162900495457722270L, l);
      try {
        listenerMethod.invoke(terms, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // These arguments have the shape of layoutCheckBoxRow's parameters, with rowKey split the
      // same way; that row is appended to hGroup and vGroup before the link row.
      Object[] rowArgs = ReflectionHelper.args(rowKeyHigh, rowKeyMid, terms, layout, hGroup, vGroup, rowKeyLow);
      Method rowMethod = ReflectionHelper.method(-8763433818699720307L, l);
      try {
        rowMethod.invoke(this, rowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] dataArgs = ReflectionHelper.args(dataKeyHigh, dataKeyMid,
        ReflectionHelper.field(-8755465632160714513L, l).get(null), dataKeyLow);
      Method dataMethod = ReflectionHelper.method(-9163565432061911843L, l);
      Object dataValue;
      try {
        dataValue = dataMethod.invoke(terms, dataArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The ConfigData fetched from the listener decides whether the second row exists.
      ConfigData agreementData = (ConfigData) dataValue;

      try {
        // The second row is added only when keyHigh is not negative and the data is non-null; its
        // arguments have the shape of layoutLinkCheckBox's parameters, which take the key as one
        // long rather than split.
        if (keyHigh >= 0 && agreementData != null) {
          Object[] linkArgs = ReflectionHelper.args(terms, layout, linkKey, hGroup, vGroup, agreementData);
          Method linkMethod = ReflectionHelper.method(-8763175162216384656L, l);
          try {
            linkMethod.invoke(null, linkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      try {
        // Code 8 is raised only for positive keyHigh and a null result.
        if (keyHigh > 0 && result == null) {
          Object[] errorArgs = ReflectionHelper.args(8);
          Method errorMethod = ReflectionHelper.method(-8762990135770303003L, l);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return result;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends one checkbox row to the given groups: the checkbox with its ConfigData wrapper on one
   * line, and under it an HTML description pane indented to line up with the checkbox text. The
   * checkbox selection is kept in step with the listener in both directions.
   */
  private void layoutCheckBoxRow(@NotNull int keyHigh, @NotNull int keyMid, @NotNull TermsListener terms,
                                 @NotNull GroupLayout layout,
                                 @NotNull GroupLayout.ParallelGroup hGroup,
                                 @NotNull GroupLayout.SequentialGroup vGroup, int keyLow) {

    try {
      // Rebuilds l from the three ints the caller split it into, as createButtonRow does.
      long l = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = l ^ 0x76770c70b89L;
      long checkBoxKey = l ^ 0x6d949e9b0d7aL;
      int checkBoxKeyHigh = (int) (checkBoxKey >>> 32);
      int checkBoxKeyMid = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxKeyLow = (int) (checkBoxKey << 48 >>> 48);
      long listenerKey = l ^ 0x5f1d41b8ee96L;
      long bindingKey = l ^ 0x41a9f4c8186bL;
      long paneKey = l ^ 0x613c1f1d7d20L;
      int paneKeyHigh = (int) (paneKey >>> 32);
      int paneKeyMid = (int) (paneKey << 32 >>> 48);
      int paneKeyLow = (int) (paneKey << 48 >>> 48);
      long dataKey = l ^ 0x5625d2c75e65L;
      int dataKeyHigh = (int) (dataKey >>> 32);
      int dataKeyMid = (int) (dataKey << 32 >>> 48);
      int dataKeyLow = (int) (dataKey << 48 >>> 48);
      long wrapperKey = l ^ 0x988d5bc0fcaL;
      long offsetKey = l ^ 0x51578bfb0927L;

      try {
        // Codes 9 to 12 cover a null terms, layout, hGroup and vGroup; every check except the
        // first is gated by the sign of one key part.
        if (terms == null) {
          Object[] errorArgs = ReflectionHelper.args(9);
          Method errorMethod = ReflectionHelper.method(-3405660891338841286L, l);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      try {
        if (keyLow >= 0 && layout == null) {
          Object[] errorArgs = ReflectionHelper.args(10);
          Method errorMethod = ReflectionHelper.method(-3405660891338841286L, l);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      try {
        if (keyHigh > 0 && hGroup == null) {
          Object[] errorArgs = ReflectionHelper.args(11);
          Method errorMethod = ReflectionHelper.method(-3405660891338841286L, l);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      Object value = vGroup;
      // For positive keyMid the vGroup is null-checked with code 12 and value is replaced by the
      // caption text from a static lookup with messageKey.
      if (keyMid > 0) {
        try {
          if (value == null) {
            Object[] errorArgs = ReflectionHelper.args(12);
            Method errorMethod = ReflectionHelper.method(-3405660891338841286L, l);
            try {
              errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object[] captionArgs = ReflectionHelper.args(
          decrypt(-1734056100 - 13956, 1734056100 + 22741, (int) l), messageKey, new Object[0]);
        Method captionMethod = ReflectionHelper.method(-3087368977724683017L, l);
        try {
          value = captionMethod.invoke(null, captionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String caption = (String) value;

      // The checkbox comes from a static call with checkBoxKey split around its caption, which
      // gets a trailing space; the result is cast to JCheckBox.
      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKeyHigh, caption + " ", checkBoxKeyMid, checkBoxKeyLow);
      Method checkBoxMethod = ReflectionHelper.method(-3005078445942344427L, l);
      JCheckBox created;
      try {
        created = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Copied into a final local so the lambdas below can capture it.
      final JCheckBox checkBox = created;

      // descriptionIndex and descriptionSeed are the decrypt arguments for the description text
      // fetched further down, with l's low 32 bits as the key.
      int descriptionIndex = -1734056100 - 13953;

      // Values pushed by the listener set the checkbox selection. setSelected fires no
      // ActionEvent, so such an update does not reach the action listener below and is not sent
      // back.
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-3413677191725901231L, l).get(null),
        (Consumer<Boolean>) selected -> checkBox.setSelected(selected), listenerKey);
      Method listenerMethod = ReflectionHelper.method(-3023633770027960643L, l);
      try {
        listenerMethod.invoke(terms, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int descriptionSeed = 1734056100 + 23673;
      int descriptionKey = (int) l;

      // A user click sends the checkbox's new selection to the listener through an instance call
      // with a static field value and a fixed key that does not depend on l.
      checkBox.addActionListener(
        event -> {
          try {
            long key = 86610935222216L;
            Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(849517867724423483L, key).get(null),
              Boolean.valueOf(checkBox.isSelected()), key ^ 0x3b53db843b59L);
            Method valueMethod = ReflectionHelper.method(965274042188301683L, key);
            try {
              valueMethod.invoke(terms, valueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }
      );

      // Instance call on this with the checkbox and bindingKey; its result is ignored.
      Object[] bindingArgs = ReflectionHelper.args(checkBox, bindingKey);
      Method bindingMethod = ReflectionHelper.method(-2910416148632332535L, l);
      try {
        bindingMethod.invoke(this, bindingArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] descriptionArgs = ReflectionHelper.args(decrypt(descriptionIndex, descriptionSeed, descriptionKey),
        messageKey, new Object[0]);
      Method descriptionMethod = ReflectionHelper.method(-3087368977724683017L, l);
      Object description;
      try {
        description = descriptionMethod.invoke(null, descriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The description pane comes from a static call with paneKey split around the text and a
      // medium font; BrowserHyperlinkListener then opens activated links in the browser.
      Object[] paneArgs = ReflectionHelper.args(paneKeyHigh, paneKeyMid, description, paneKeyLow, JBFont.medium());
      Method paneMethod = ReflectionHelper.method(-2887244577437793749L, l);
      JEditorPane textPane;
      try {
        textPane = (JEditorPane) paneMethod.invoke(null, paneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      textPane.addHyperlinkListener(new BrowserHyperlinkListener());

      Object[] dataArgs = ReflectionHelper.args(dataKeyHigh, dataKeyMid,
        ReflectionHelper.field(-3413510484913033317L, l).get(null), dataKeyLow);
      Method dataMethod = ReflectionHelper.method(-3023240972151502334L, l);
      Object data;
      try {
        data = dataMethod.invoke(terms, dataArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Wraps the ConfigData fetched just above for display next to the checkbox.
      ComponentWrapper checkBoxWrapper = new ComponentWrapper(wrapperKey, (ConfigData) data);

      // ParallelGroup.addGroup returns the group itself, so rowGroup is hGroup; the text group
      // added to it below becomes a second horizontal line starting at the same left edge as the
      // checkbox.
      GroupLayout.ParallelGroup rowGroup = hGroup.addGroup(
        layout.createSequentialGroup().addComponent(checkBox).addComponent(checkBoxWrapper)
      );
      GroupLayout.SequentialGroup textGroup = layout.createSequentialGroup();

      Object[] offsetArgs = ReflectionHelper.args(checkBox, offsetKey);
      Method offsetMethod = ReflectionHelper.method(-3405471001391024233L, l);
      int textOffset;
      try {
        textOffset = (Integer) offsetMethod.invoke(null, offsetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The leading gap indents the pane so its text starts where the checkbox text does: the
      // offset is scaled and the pane's own left inset is subtracted. Example: with the fallback
      // offset 28 at scale 1 and a left inset of 3, the gap is 25.
      rowGroup.addGroup(textGroup.addGap(JBUI.scale(textOffset) - textPane.getInsets().left).addComponent(textPane));

      // Vertically: a scaled gap of 14, then the checkbox and wrapper aligned on their baselines,
      // a gap of 1, and the description pane.
      vGroup.addGap(JBUI.scale(14))
        .addGroup(
          layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(checkBox)
            .addComponent(checkBoxWrapper)
        )
        .addGap(JBUI.scale(1))
        .addComponent(textPane);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the x at which the checkbox text starts, which the caller passes through JBUI.scale.
   * Under DarculaCheckBoxUI it asks the UI for the text rectangle; for any other UI it returns 28.
   */
  private static int getCheckBoxTextOffset(@NotNull JCheckBox checkBox, long l) {

    try {
      String[] flags = ViewGuard.flags();

      // Only when flags is null is the checkbox null-checked, with code 13.
      if (flags == null) {
        try {
          if (checkBox == null) {
            Object[] errorArgs = ReflectionHelper.args(13);
            Method errorMethod = ReflectionHelper.method(-2766344725174293987L, l);
            try {
              errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }

      ButtonUI ui = checkBox.getUI();

      try {
        int darcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
        // When flags is non-null the method returns 1 for a Darcula UI and 0 otherwise instead of
        // an offset.
        if (flags != null)
          return darcula;

        // Fallback offset for look-and-feels other than Darcula.
        if (darcula == 0)
          return 28;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      // Reached only when ui is a DarculaCheckBoxUI, so the cast holds.
      return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends a second checkbox row with its ConfigData wrapper and no description under it; the row
   * sits 3 scaled pixels below the previous one, and the selection is synced with the listener
   * both ways, as in layoutCheckBoxRow.
   */
  private static void layoutLinkCheckBox(@NotNull TermsListener terms, @NotNull GroupLayout layout, @NotNull long l,
                                         @NotNull GroupLayout.ParallelGroup hGroup,
                                         @NotNull GroupLayout.SequentialGroup vGroup,
                                         @NotNull ConfigData data) {

    try {
      long messageKey = l ^ 0x672b86c7645dL;
      long checkBoxKey = l ^ 0xdd8689b62aeL;
      int checkBoxKeyHigh = (int) (checkBoxKey >>> 32);
      int checkBoxKeyMid = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxKeyLow = (int) (checkBoxKey << 48 >>> 48);
      long listenerKey = l ^ 0x3f51b7b88142L;
      long wrapperKey = l ^ 0x69c423bc601eL;

      try {
        // Codes 14 to 18 report a null terms, layout, hGroup, vGroup and data; only the first
        // check is unconditional, the rest depend on the sign of l.
        if (terms == null) {
          Object[] errorArgs = ReflectionHelper.args(14);
          Method errorMethod = ReflectionHelper.method(-4654248962125034258L, l);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      try {
        if (l >= 0L && layout == null) {
          Object[] errorArgs = ReflectionHelper.args(15);
          Method errorMethod = ReflectionHelper.method(-4654248962125034258L, l);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      try {
        if (l > 0L && hGroup == null) {
          Object[] errorArgs = ReflectionHelper.args(16);
          Method errorMethod = ReflectionHelper.method(-4654248962125034258L, l);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      try {
        if (l > 0L && vGroup == null) {
          Object[] errorArgs = ReflectionHelper.args(17);
          Method errorMethod = ReflectionHelper.method(-4654248962125034258L, l);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      Object value = data;
      // For non-negative l the data is null-checked with code 18 and value becomes the caption
      // text, which gets a trailing space when the checkbox is built.
      if (l >= 0L) {
        try {
          if (value == null) {
            Object[] errorArgs = ReflectionHelper.args(18);
            Method errorMethod = ReflectionHelper.method(-4654248962125034258L, l);
            try {
              errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object[] captionArgs = ReflectionHelper.args(
          decrypt(1856213340 + (char) -12878, 1856213340 + 30499, (int) l), messageKey, new Object[0]);
        Method captionMethod = ReflectionHelper.method(-4975608934092463325L, l);
        try {
          value = captionMethod.invoke(null, captionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String caption = (String) value;

      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKeyHigh, caption + " ", checkBoxKeyMid, checkBoxKeyLow);
      Method checkBoxMethod = ReflectionHelper.method(-5071139630503683391L, l);
      JCheckBox created;
      try {
        created = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final JCheckBox checkBox = created;

      // Listener values set the checkbox selection; since setSelected fires no ActionEvent, they
      // are not echoed back through the action listener.
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-4650823501029446002L, l).get(null),
        (Consumer<Boolean>) selected -> checkBox.setSelected(selected), listenerKey);
      Method listenerMethod = ReflectionHelper.method(-5053736594631304855L, l);
      try {
        listenerMethod.invoke(terms, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // User clicks send the new selection to the listener with a fixed key of this lambda's own.
      checkBox.addActionListener(
        event -> {
          try {
            long key = 112354998130928L;
            Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(-7137495822760751864L, key).get(null),
              Boolean.valueOf(checkBox.isSelected()), key ^ 0x13b9da43ac61L);
            Method valueMethod = ReflectionHelper.method(-7323557460909911477L, key);
            try {
              valueMethod.invoke(terms, valueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }
      );

      // Unlike layoutCheckBoxRow, this wrapper reuses the data argument instead of fetching new
      // data.
      ComponentWrapper checkBoxWrapper = new ComponentWrapper(wrapperKey, data);

      // Added to hGroup as a separate line aligned at the group's left edge.
      hGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(checkBoxWrapper));

      vGroup
        .addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(checkBox)
          .addComponent(checkBoxWrapper)
        );
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // region [Error Handling]

  private static void throwFormattedError(int errorCode) {

    // Builds and throws the exception for a numbered failure. Codes 1, 4, 5 and 8 come from a null
    // result and end in IllegalStateException; every other code comes from a null argument and
    // ends in IllegalArgumentException.
    long key = 130880847927426L;
    String[] flags = ViewGuard.flags();

    String format;
    switch (errorCode) {
      case 1:
      case 4:
      case 5:
      case 8:
        // State codes and argument codes use different format strings.
        format = decrypt(-309456270 + -(char) -10890, 309456270 + (char) -16506, (int) key);
        break;
      default:
        format = decrypt(-309456270 + -(char) -10891, -309456270 + -(char) -21885, (int) key);
        break;
    }

    // Without flags the array has room for exactly the arguments the chosen format gets: 2 for
    // state codes, 3 otherwise.
    int argCount;
    if (flags != null) {
      argCount = errorCode;
    }
    else {
      switch (errorCode) {
        case 1:
        case 4:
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

    if (flags == null) {
      // The first argument is picked so that codes raised for the same kind of null parameter
      // share one text: 10 and 15 both come from a null layout, 11 and 16 from hGroup, 12 and 17
      // from vGroup, and 0, 6, 9 and 14, all null-listener checks, fall to the default.
      switch (errorCode) {
        case 1:
        case 4:
        case 5:
        case 8:
          args[0] = decrypt(-309456270 + -(char) -10892, -309456270 + -(char) -20099, (int) key);
          break;
        case 2:
          args[0] = decrypt(-309456270 + -(char) -10863, 309456270 + (char) -14626, (int) key);
          break;
        case 3:
          args[0] = decrypt(-309456270 + -(char) -10862, 309456270 + (char) -10484, (int) key);
          break;
        case 7:
          args[0] = decrypt(-309456270 + -(char) -10865, -309456270 + -(char) -14645, (int) key);
          break;
        case 10:
        case 15:
          args[0] = decrypt(-309456270 + -(char) -10864, 309456270 + (char) -20655, (int) key);
          break;
        case 11:
        case 16:
          args[0] = decrypt(-309456270 + -(char) -10867, -309456270 + -(char) -5432, (int) key);
          break;
        case 12:
        case 17:
          args[0] = decrypt(-309456270 + -(char) -10866, 309456270 + (char) -20287, (int) key);
          break;
        case 13:
          args[0] = decrypt(-309456270 + -(char) -10869, 309587340 - (char) -2894, (int) key);
          break;
        case 18:
          args[0] = decrypt(-309456270 + -(char) -10868, 309456270 + (char) -1920, (int) key);
          break;
        default:
          args[0] = decrypt(-309456270 + -(char) -10893, -309456270 + -(char) -15939, (int) key);
          break;
      }
    }

    // With guard flags set, each branch falls through into the following ones.
    switch (errorCode) {
      // Second argument: each of the four state codes gets its own text, while all argument codes
      // share the default.
      default:
        args[1] = decrypt(-309456270 + -(char) -10871, 309456270 + (char) -27129, (int) key);
        if (flags == null)
          break;
      case 1:
        args[1] = decrypt(-309456270 + -(char) -10870, 309456270 + (char) -14715, (int) key);
        if (flags == null)
          break;
      case 4:
        args[1] = decrypt(-309456270 + -(char) -10873, -309456270 + -(char) -27618, (int) key);
        if (flags == null)
          break;
      case 5:
        args[1] = decrypt(-309456270 + -(char) -10872, -309456270 + -(char) -15498, (int) key);
        if (flags == null)
          break;
      case 8:
        args[1] = decrypt(-309456270 + -(char) -10875, 309456270 + (char) -17023, (int) key);
        break;
    }

    // Third argument, skipped for state codes: codes raised by the same method share a text, so 2
    // and 3, 6 and 7, 9 to 12, 13 alone, and 14 to 18 form the groups, with 0 in the default.
    switch (errorCode) {
      default:
        args[2] = decrypt(-309456270 + -(char) -10874, 309456270 + (char) -13671, (int) key);
        if (flags == null)
          break;
      case 1:
      case 4:
      case 5:
      case 8:
        if (flags == null)
          break;
      case 2:
      case 3:
        args[2] = decrypt(-309456270 + -(char) -10877, 309456270 + (char) -20085, (int) key);
        if (flags == null)
          break;
      case 6:
      case 7:
        args[2] = decrypt(-309456270 + -(char) -10876, 309456270 + (char) -6789, (int) key);
        if (flags == null)
          break;
      case 9:
      case 10:
      case 11:
      case 12:
        args[2] = decrypt(-309456270 + -(char) -10847, 309587340 - (char) -738, (int) key);
        if (flags == null)
          break;
      case 13:
        args[2] = decrypt(-309456270 + -(char) -10846, -309456270 + -(char) -23496, (int) key);
        if (flags == null)
          break;
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
        args[2] = decrypt(-309456270 + -(char) -10849, -309456270 + -(char) -192, (int) key);
        break;
    }

    // args fills the format's placeholders in order.
    String message = String.format(format, args);

    // The exception type follows the same state and argument split as the format choice.
    switch (errorCode) {
      case 1:
      case 4:
      case 5:
      case 8:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  /**
   * Identity helper: returns its argument so call sites can write throw passThrough(e) and keep
   * the original IllegalArgumentException.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {

    return e;
  }

  // endregion [Error Handling]

  // Decodes and caches an entry of the encoded string table.
  private static String decrypt(int index, int seed, int key) {

    // Only the low 16 bits of index ^ key ^ 0xffffe473 pick the slot, which has to fall below 35
    // to index the tables. Example: when index ^ key ends in 0xe476, the slot is 0xe476 ^ 0xe473 =
    // 5.
    int slot = (index ^ key ^ 0xffffe473) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      // The low byte of the first encoded char picks an entry of KEY_TABLE, which has 256 entries,
      // so any char gives a valid index.
      int shift = KEY_TABLE[chars[0] & 0xff];
      // seed ^ key supplies two starting keys, its low byte for even positions and its second byte
      // for odd ones, each lowered by shift and wrapped into 0..255. Example: a low byte of 16
      // with shift 87 gives 16 - 87 + 256 = 185.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0)
        evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0)
        oddKey += 256;
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          // After each char the key for that parity is rotated right by 3 within 8 bits and XOR-ed
          // with the char just decoded, so every char depends on the earlier ones of the same
          // parity. Example: 185 (10111001) rotates to 55 (00110111) before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Stored interned, so later calls for the same slot return the cached instance without
      // decoding again.
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  /**
   * Rethrows any Throwable without declaring it: T is inferred as RuntimeException at call sites
   * and the cast to T is erased, so checked exceptions pass unchecked. The method never returns;
   * its RuntimeException return type only lets callers write throw sneakyThrow(t).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {

    throw (T) thrown;
  }
}
