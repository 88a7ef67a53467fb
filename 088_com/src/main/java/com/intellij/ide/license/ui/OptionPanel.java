/*
 * Builds the content of a banner panel that offers AI terms for acceptance: an HTML offer text, a
 * policy row, an options section and a terms section holding an accept button, a second button and
 * a hidden progress label. Nearly every step goes through a method or field looked up with
 * ReflectionHelper from a long seed and called through invoke, and each builder derives its own
 * sub-keys by XOR-ing that seed with fixed constants. Text comes from a bundle lookup whose key
 * strings decodeString produces from a table filled when the class loads. Consumers registered on
 * the AiTermsAware action push state into the checkboxes and button, and action listeners push the
 * user's clicks back. Reflection failures leave every method unchecked through sneakyThrow.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.LicenseBundle;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.async.BoundComponent;
import com.intellij.ide.survey.AiTermsAware;
import com.intellij.ide.survey.ComponentBinder;
import com.intellij.ide.survey.LicenseGroup;
import com.intellij.ide.survey.OptionValue;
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
 * Specializes BannerPanel for an AiTermsAware action. The private builders below have no direct
 * callers here; their argument lists match the reflective calls made from createContentPanel.
 */
class OptionPanel extends BannerPanel<AiTermsAware> {

  OptionPanel(@NotNull AiTermsAware action, char keyHigh, short keyMid, int keyLow) {
    // The three key parts are joined back into one long three times; two fixed XOR masks derive
    // the super key and the bundle message key. The decoded string and the low 32 bits of the
    // joined key are passed alongside the message key.
    super(combineKey(keyHigh, keyMid, keyLow) ^ 0x47a03ef3d828L, action,
          LicenseBundle.message(combineKey(keyHigh, keyMid, keyLow) ^ 0x7d2bf0d9a031L,
                                decodeString(921946380 + (char) -32287, 921946380 + 31902,
                                             (int) combineKey(keyHigh, keyMid, keyLow))));
  }

  // Joins the three key parts passed in place of a single long key.
  private static long combineKey(char high, short mid, int low) {
    // Each part fills its own 16- or 32-bit band. The high char goes to bits 48-63. Shifting mid
    // left 48 and then right 16 without sign places its 16 bits at 32-47 and drops the sign
    // extension a negative short would otherwise spread. Shifting low left 32 and back unsigned
    // keeps just its 32 bits. For example high 0x1, mid 0x2 and low 0x3 give 0x0001000200000003.
    // Callers split a long the opposite way: char from >>> 48, short from << 16 >>> 48, int from
    // << 32 >>> 32.
    return (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32;
  }

  /**
   * Builds the grid of four stacked rows and returns it. Its reflective calls depend on the seed
   * passed in, so the same seed must reach every helper.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long seed) {
    try {
      // Each sub-key is the seed XOR a distinct constant. Each one is handed to exactly one
      // reflective call or builder as that callee's own seed.
      long panelKey = seed ^ 0x49315815e51eL;
      long textKey = seed ^ 0x2071f770d835L;
      long acceptButtonKey = seed ^ 0x18b6dbfbafa7L;
      long stateKey = seed ^ 0x4c5cda631ff7L;
      long secondButtonKey = seed ^ 0x6209927f4e9aL;
      long buttonRowKey = seed ^ 0x388bea64f918L;
      long stackKey = seed ^ 0x715454a76e5fL;
      long optionsKey = seed ^ 0x2ac1946ab561L;
      long sectionKey = seed ^ 0x5055ba32370bL;
      long policyKey = seed ^ 0x7bf5cfc8a2dfL;
      long termsSectionKey = seed ^ 0x4e3541630b98L;

      // A JBPanel with a GridBagLayout comes from a reflectively located factory. The call is
      // static, so the target is null.
      JBPanel panel = (JBPanel) invoke(ReflectionHelper.args(new GridBagLayout(), panelKey),
                                       ReflectionHelper.method(-378465703481779989L, seed), null);
      // The defaults make every cell fill its area, sit at the top-left and share extra width, so
      // each row stretches across the panel.
      GridBag bag = new GridBag()
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);

      // Bundle texts are fetched as (key, decoded string, empty parameter array). The empty
      // Object[] is the message's format arguments, so the text is used with nothing substituted.
      Object acceptText = invoke(ReflectionHelper.args(textKey, decodeString(828231330 - (char) -25670,
                                                                             828231330 - (char) -19865, (int) seed),
                                                       new Object[0]),
                                 ReflectionHelper.method(-439293023836358364L, seed), null);
      // The action is read from a field of this by reflection. It is the same object the lambda
      // below captures for accept.
      AiTermsAware action = (AiTermsAware) ReflectionHelper.field(-378635960009251848L, seed).get(this);
      invoke(ReflectionHelper.args(action), ReflectionHelper.method(-410656840801390664L, seed), null);
      // The accept button's key travels split into char, short and int parts, the inverse of
      // combineKey. Clicking runs action.accept() through the Runnable.
      JButton acceptButton = (JButton) invoke(
        ReflectionHelper.args((char) (acceptButtonKey >>> 48), (short) (acceptButtonKey << 16 >>> 48),
                              (int) (acceptButtonKey << 32 >>> 32), acceptText, (Runnable) () -> action.accept()),
        ReflectionHelper.method(-348232700090146515L, seed), this);

      var offerTip = new SwingHelper.HtmlViewerBuilder()
        .create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      // Two extra style sheets are layered onto the default sheet before the editor kit is built,
      // so the offer HTML is rendered with all three.
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(828231330 - (char) -25673,
                                                                          -828231330 - -28805, (int) seed)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(828231330 - (char) -25672,
                                                                          -828231330 - -(char) -26846, (int) seed)));
      // The kit is installed before setText. Text set earlier would belong to a document the new
      // kit replaces, and so would not be styled by the combined sheet.
      offerTip.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      String offerText = (String) invoke(ReflectionHelper.args(textKey, decodeString(828231330 - (char) -25675,
                                                                                     -828231330 - -(char) -31461,
                                                                                     (int) seed),
                                                               new Object[0]),
                                         ReflectionHelper.method(-439293023836358364L, seed), null);
      offerTip.setText(offerText);

      String waitText = (String) invoke(ReflectionHelper.args(textKey, decodeString(828231330 - (char) -25674,
                                                                                    -828231330 - -(char) -13479,
                                                                                    (int) seed),
                                                              new Object[0]),
                                        ReflectionHelper.method(-439293023836358364L, seed), null);
      // A label with the animated default icon starts hidden. Only the LicenseGroup consumer below
      // ever shows it.
      var waitLabel = new JLabel(waitText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      waitLabel.setBorder(JBUI.Borders.emptyTop(14));
      waitLabel.setVisible(false);
      AiTermsAware stateOwner = (AiTermsAware) ReflectionHelper.field(-378635960009251848L, seed).get(this);
      // Registers a Consumer<LicenseGroup> on the action, keyed by stateKey and a static field
      // value. Each group update sets the wait label's visibility.
      invoke(ReflectionHelper.args(stateKey, ReflectionHelper.field(-371858396949334833L, seed).get(null),
                                   (Consumer<LicenseGroup>) group -> {
                                     try {
                                       // The lambda uses its own fixed seed rather than the
                                       // enclosing one to find the check method on the group.
                                       long lambdaSeed = 73445583128360L;
                                       long checkKey = lambdaSeed ^ 0x304042533b8eL;
                                       // A null group hides the label without calling the check,
                                       // because && short-circuits. Otherwise the reflective
                                       // call's Boolean result decides, and it is unboxed with a
                                       // cast.
                                       boolean visible = group != null && (Boolean) invoke(
                                         ReflectionHelper.args(checkKey),
                                         ReflectionHelper.method(-8818420556518756434L, lambdaSeed), group);
                                       waitLabel.setVisible(visible);
                                     }
                                     catch (Throwable thrown) {
                                       // Consumer.accept declares no checked exceptions, so
                                       // reflection failures are rethrown unchecked from inside
                                       // the lambda.
                                       throw sneakyThrow(thrown);
                                     }
                                   }),
             ReflectionHelper.method(-374290413646681585L, seed), stateOwner);

      // The row holds exactly two buttons in this order: accept first, then the button made by the
      // reflective factory on this.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = acceptButton;
      buttons[1] = (JButton) invoke(ReflectionHelper.args((char) (secondButtonKey >>> 48),
                                                          (short) (secondButtonKey << 16 >>> 48),
                                                          (int) (secondButtonKey << 32 >>> 32)),
                                    ReflectionHelper.method(-349391575443020206L, seed), this);
      // The button row is built from the array, then stacked above the hidden wait label. The
      // argument order (top, bottom, seed) matches createStackedPanel.
      Object buttonRow = invoke(ReflectionHelper.args((char) (buttonRowKey >>> 48), (short) (buttonRowKey << 16 >>> 48),
                                                      (int) (buttonRowKey << 32 >>> 32), buttons),
                                ReflectionHelper.method(-393589076508377606L, seed), null);
      JPanel buttonsPanel = (JPanel) invoke(ReflectionHelper.args(buttonRow, waitLabel, stackKey),
                                            ReflectionHelper.method(-253052542487500594L, seed), null);

      // The section owner and binder are read from fields of this. The binder field has the same
      // lookup id as the action field, so both refer to the same field.
      Object sectionOwner = ReflectionHelper.field(-378348071643649263L, seed).get(this);
      ComponentBinder binder = (ComponentBinder) ReflectionHelper.field(-378635960009251848L, seed).get(this);
      JBPanel contentHolder = new JBPanel();
      // The accept button is passed into the options builder. That builder registers a consumer
      // that enables or disables the button from the action's state.
      JComponent optionsPanel = (JComponent) invoke(
        ReflectionHelper.args((AiTermsAware) ReflectionHelper.field(-378635960009251848L, seed).get(this), optionsKey,
                              acceptButton),
        ReflectionHelper.method(-253024037964530263L, seed), this);
      // The section is built statically around an empty content holder and the options panel. The
      // trailing null, null and false are passed through unchanged.
      SectionPanel section = (SectionPanel) invoke(
        ReflectionHelper.args(sectionOwner, binder, sectionKey, contentHolder, optionsPanel, null, null, false),
        ReflectionHelper.method(-255599847592137446L, seed), null);

      // Each row starts with nextLine().next(). coverLine lets the offer text, the policy row and
      // the terms section span the whole row, while the options section takes only its single
      // cell.
      panel.add(offerTip, bag.nextLine().next().coverLine());
      JPanel policyPanel = (JPanel) invoke(ReflectionHelper.args(policyKey),
                                           ReflectionHelper.method(-252935091223516688L, seed), this);
      panel.add(policyPanel, bag.nextLine().next().coverLine());
      panel.add(section, bag.nextLine().next());

      // Title and hint texts for the terms section are fetched the same way as the other bundle
      // texts before the section is built around the buttons panel.
      ComponentBinder termsBinder = (ComponentBinder) ReflectionHelper.field(-378635960009251848L, seed).get(this);
      Object termsTitle = invoke(ReflectionHelper.args(textKey, decodeString(828231330 - (char) -25677,
                                                                             828231330 - (char) -12996, (int) seed),
                                                       new Object[0]),
                                 ReflectionHelper.method(-439293023836358364L, seed), null);
      Object termsHint = invoke(ReflectionHelper.args(textKey, decodeString(828231330 - (char) -25676,
                                                                            -828231330 - -(char) -23436, (int) seed),
                                                      new Object[0]),
                                ReflectionHelper.method(-439293023836358364L, seed), null);
      SectionPanel termsSection = (SectionPanel) invoke(
        ReflectionHelper.args(termsSectionKey, termsBinder, buttonsPanel, termsTitle, false, termsHint, false, null, false),
        ReflectionHelper.method(-379234587354879442L, seed), this);
      // Only this last row gets weighty 1.0, so it absorbs all extra height and the rows above
      // keep their preferred sizes. It also sits 16 units below the section.
      panel.add(termsSection, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));

      return panel;
    }
    catch (Throwable thrown) {
      // sneakyThrow returns RuntimeException only as a type, so the throw statement ends the
      // method for the compiler and no return is needed here.
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JPanel createStackedPanel(@NotNull JComponent top, @NotNull JComponent bottom, long seed) {
    try {
      long panelKey = seed ^ 0x434bada7d87eL;
      JBPanel panel = (JBPanel) invoke(ReflectionHelper.args(panelKey),
                                       ReflectionHelper.method(-7719086468881722136L, seed), null);
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      // The horizontal group is parallel, so both components share one column. The vertical group
      // is sequential, so they follow one after another.
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addComponent(top).addComponent(bottom);
      verticalGroup.addComponent(top).addComponent(bottom).addGap(0, 0, Short.MAX_VALUE);
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JPanel createPolicyPanel(long seed) {
    try {
      long panelKey = seed ^ 0x49ea36c814feL;
      long textKey = seed ^ 0x5b8438b87aeaL;
      long optionKey = seed ^ 0x28ea0f4acb72L;
      long boundKey = seed ^ 0x4f021000ae0eL;
      JBPanel panel = (JBPanel) invoke(ReflectionHelper.args(panelKey),
                                       ReflectionHelper.method(6368161756302809192L, seed), null);
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.SequentialGroup horGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup verGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      // The text is looked up with a method id different from createContentPanel's, using this
      // method's own textKey derived from the seed.
      String text = (String) invoke(ReflectionHelper.args(textKey, decodeString(-23723670 - 28972, -23723670 - 5234,
                                                                                (int) seed),
                                                          new Object[0]),
                                    ReflectionHelper.method(6573050554206231547L, seed), null);
      // The trailing space separates the label text from the bound component placed directly after
      // it.
      JLabel label = new JLabel(text + " ");
      AiTermsAware action = (AiTermsAware) ReflectionHelper.field(6368559830432284967L, seed).get(this);
      // The option is fetched from the action with a split key and a static field value. It is
      // then treated as an OptionValue when wrapped in a BoundComponent.
      Object policyLink = invoke(ReflectionHelper.args((char) (optionKey >>> 48), (short) (optionKey << 16 >>> 48),
                                                       ReflectionHelper.field(6827358177152982674L, seed).get(null),
                                                       (int) (optionKey << 32 >>> 32)),
                                 ReflectionHelper.method(6346850091521047723L, seed), action);
      BoundComponent boundComponent = new BoundComponent((OptionValue) policyLink, boundKey);
      // The horizontal group is sequential with a gap from 0 to Short.MAX_VALUE, so extra width
      // goes after the link. The vertical group is parallel on the baseline, so the label text and
      // the link text line up.
      horGroup.addComponent(label).addComponent(boundComponent).addGap(0, 0, Short.MAX_VALUE);
      verGroup.addComponent(label).addComponent(boundComponent);
      layout.setHorizontalGroup(horGroup);
      layout.setVerticalGroup(verGroup);
      panel.setLayout(layout);
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createOptionsPanel(@NotNull AiTermsAware action, long seed, @NotNull JButton button) {
    try {
      long panelKey = seed ^ 0x18de6d6a0340L;
      long enabledKey = seed ^ 0x669d4e09aa96L;
      long termsRowKey = seed ^ 0x69283f56eacfL;
      long optionKey = seed ^ 0x79de54e8dcccL;
      long optionRowKey = seed ^ 0x6c952ac87fa8L;
      JBPanel panel = (JBPanel) invoke(ReflectionHelper.args(panelKey),
                                       ReflectionHelper.method(5755055330128695254L, seed), null);
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      // The groups are attached to the layout before any rows exist. Groups are live objects, so
      // the rows the helpers append later still take part in the layout.
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      panel.setLayout(layout);
      // The consumer is registered on the action under enabledKey and a static field value. Each
      // Boolean it receives is copied straight into the button's enabled state.
      invoke(ReflectionHelper.args(enabledKey, ReflectionHelper.field(5260220035518073149L, seed).get(null),
                                   (Consumer<Boolean>) enabled -> button.setEnabled(enabled)),
             ReflectionHelper.method(5741924716393521006L, seed), action);
      // Appends the terms row through an instance call. The argument order (action, key, layout,
      // horizontal, vertical) matches layoutTermsRow.
      invoke(ReflectionHelper.args(action, termsRowKey, layout, horizontalGroup, verticalGroup),
             ReflectionHelper.method(5270111552644242719L, seed), this);
      OptionValue option = (OptionValue) invoke(
        ReflectionHelper.args((char) (optionKey >>> 48), (short) (optionKey << 16 >>> 48),
                              ReflectionHelper.field(5260452819035329738L, seed).get(null),
                              (int) (optionKey << 32 >>> 32)),
        ReflectionHelper.method(5740642239573814037L, seed), action);
      // A null option means the second row is simply left out, and the panel then holds only the
      // terms row.
      if (option != null) {
        invoke(ReflectionHelper.args(optionRowKey, action, layout, horizontalGroup, verticalGroup, option),
               ReflectionHelper.method(5270181607655154797L, seed), null);
      }
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends a checkbox, its bound link and an indented terms text pane to the caller's groups. The
   * pane's left edge is aligned with the checkbox label text rather than with the box.
   */
  private void layoutTermsRow(@NotNull AiTermsAware action,
                              long seed,
                              @NotNull GroupLayout layout,
                              @NotNull GroupLayout.ParallelGroup horizontalGroup,
                              @NotNull GroupLayout.SequentialGroup verticalGroup) {
    try {
      long textKey = seed ^ 0x63985c4c879bL;
      long checkBoxKey = seed ^ 0x1441db03eef8L;
      long selectedKey = seed ^ 0xfb5715f4059L;
      long offsetKey = seed ^ 0x266d40876f9L;
      long viewerKey = seed ^ 0x51b528844d80L;
      long optionKey = seed ^ 0x10f66bbe3603L;
      long boundKey = seed ^ 0x771e74f4537fL;
      long indentKey = seed ^ 0x3bd1e89f4aceL;
      String text = (String) invoke(ReflectionHelper.args(textKey, decodeString(-1704827490 + -(char) -1968,
                                                                                -1704958560 - -(char) -19338,
                                                                                (int) seed),
                                                          new Object[0]),
                                    ReflectionHelper.method(-6464615195027085686L, seed), null);
      // The trailing space gives room between the checkbox text and the bound component placed
      // right after it.
      JCheckBox checkBox = (JCheckBox) invoke(ReflectionHelper.args(checkBoxKey, text + " "),
                                              ReflectionHelper.method(-6546527767516363975L, seed), null);
      // The state flows both ways. The action pushes the selection into the checkbox through this
      // consumer, and the listener below sends each user click back to the action.
      invoke(ReflectionHelper.args(selectedKey, ReflectionHelper.field(-6642977226320747534L, seed).get(null),
                                   (Consumer<Boolean>) selected -> checkBox.setSelected(selected)),
             ReflectionHelper.method(-6530215939005401695L, seed), action);
      checkBox.addActionListener(e -> {
        try {
          long listenerSeed = 132164971962730L;
          long updateKey = listenerSeed ^ 0x2639293f30e8L;
          // The listener rebuilds its own key from a fixed seed. It sends the current selection as
          // a boxed Boolean, placed between the short and int parts of the split key.
          invoke(ReflectionHelper.args((char) (updateKey >>> 48), (short) (updateKey << 16 >>> 48),
                                       ReflectionHelper.field(-6527548329506740908L, listenerSeed).get(null),
                                       Boolean.valueOf(checkBox.isSelected()), (int) (updateKey << 32 >>> 32)),
                 ReflectionHelper.method(-6645199182628617943L, listenerSeed), action);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // A further instance call receives the checkbox together with a split key.
      invoke(ReflectionHelper.args((char) (offsetKey >>> 48), checkBox, (short) (offsetKey << 16 >>> 48),
                                   (int) (offsetKey << 32 >>> 32)),
             ReflectionHelper.method(-6560771074882917015L, seed), this);

      Object termsText = invoke(ReflectionHelper.args(textKey, decodeString(-1704827490 + -(char) -1967,
                                                                            1704958560 - (char) -4030, (int) seed),
                                                      new Object[0]),
                                ReflectionHelper.method(-6464615195027085686L, seed), null);
      // The terms text is shown in a pane created with the medium font, and its hyperlinks are
      // opened in the browser by the listener added next.
      JEditorPane termsPane = (JEditorPane) invoke(ReflectionHelper.args(termsText, JBFont.medium(), viewerKey),
                                                   ReflectionHelper.method(-6593108796772518830L, seed), null);
      termsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      Object option = invoke(ReflectionHelper.args((char) (optionKey >>> 48), (short) (optionKey << 16 >>> 48),
                                                   ReflectionHelper.field(-6643083453251696843L, seed).get(null),
                                                   (int) (optionKey << 32 >>> 32)),
                             ReflectionHelper.method(-6528615703343234598L, seed), action);
      BoundComponent boundComponent = new BoundComponent((OptionValue) option, boundKey);

      // ParallelGroup.addGroup returns the same parallel group, so rowGroup is horizontalGroup
      // itself. The indented pane therefore joins the same left-aligned column as the checkbox row
      // instead of nesting inside it.
      GroupLayout.ParallelGroup rowGroup = horizontalGroup.addGroup(layout.createSequentialGroup()
                                                                      .addComponent(checkBox)
                                                                      .addComponent(boundComponent));
      GroupLayout.SequentialGroup indentGroup = layout.createSequentialGroup();
      // The offset comes from getCheckBoxTextOffset, whose (char, short, JCheckBox, int) arguments
      // match this call.
      int textOffset = (Integer) invoke(ReflectionHelper.args((char) (indentKey >>> 48), (short) (indentKey << 16 >>> 48),
                                                              checkBox, (int) (indentKey << 32 >>> 32)),
                                        ReflectionHelper.method(-6641767409915221114L, seed), null);
      // The gap equals the scaled text offset minus the pane's own left inset, so the pane's text
      // starts under the checkbox label. At scale 1.0, the fallback offset of 28 with a left inset
      // of 3 gives a gap of 25.
      rowGroup.addGroup(indentGroup.addGap(JBUI.scale(textOffset) - termsPane.getInsets().left).addComponent(termsPane));
      // Vertically the row is: a scaled 14-unit gap, then checkbox and link on a shared baseline,
      // then a 1-unit gap, then the terms pane.
      verticalGroup.addGap(JBUI.scale(14))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(checkBox)
                    .addComponent(boundComponent))
        .addGap(JBUI.scale(1))
        .addComponent(termsPane);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the x position at which the checkbox's label text begins, measured from the checkbox's
   * own left edge.
   */
  private static int getCheckBoxTextOffset(char keyHigh, short keyMid, @NotNull JCheckBox checkBox, int keyLow) {
    ButtonUI ui = checkBox.getUI();
    // Without the Darcula UI the text offset falls back to a fixed 28 pixels.
    return ui instanceof DarculaCheckBoxUI darculaUi ? darculaUi.getTextRect(checkBox).x
                                                     : 28;
  }

  /**
   * Static counterpart of layoutTermsRow for the optional second row. It adds just a checkbox and
   * its bound option, with no text pane, and a smaller 3-unit gap above.
   */
  private static void layoutOptionRow(long seed,
                                      @NotNull AiTermsAware action,
                                      @NotNull GroupLayout layout,
                                      @NotNull GroupLayout.ParallelGroup horizontalGroup,
                                      @NotNull GroupLayout.SequentialGroup verticalGroup,
                                      @NotNull OptionValue option) {
    try {
      long textKey = seed ^ 0x662549d212fcL;
      long checkBoxKey = seed ^ 0x11fcce9d7b9fL;
      long selectedKey = seed ^ 0xa0864c1d53eL;
      long boundKey = seed ^ 0x72a3616ac618L;
      // The checkbox text is looked up with this method's own textKey and method id, and gets a
      // trailing space before the bound component.
      String text = (String) invoke(ReflectionHelper.args(textKey, decodeString(-1879019520 - 30677,
                                                                                1879019520 + 29184, (int) seed),
                                                          new Object[0]),
                                    ReflectionHelper.method(3687910460462461933L, seed), null);
      JCheckBox checkBox = (JCheckBox) invoke(ReflectionHelper.args(checkBoxKey, text + " "),
                                              ReflectionHelper.method(3477071464655115870L, seed), null);
      // As in the terms row, the action sets the selection through the registered consumer, and
      // the listener below reports each click back with a fixed-seed key.
      invoke(ReflectionHelper.args(selectedKey, ReflectionHelper.field(3938658185039175983L, seed).get(null),
                                   (Consumer<Boolean>) selected -> checkBox.setSelected(selected)),
             ReflectionHelper.method(3460742048521625798L, seed), action);
      checkBox.addActionListener(e -> {
        try {
          long listenerSeed = 137128637425990L;
          long updateKey = listenerSeed ^ 0x22ba98b378c4L;
          invoke(ReflectionHelper.args((char) (updateKey >>> 48), (short) (updateKey << 16 >>> 48),
                                       ReflectionHelper.field(-1349399874888975678L, listenerSeed).get(null),
                                       Boolean.valueOf(checkBox.isSelected()), (int) (updateKey << 32 >>> 32)),
                 ReflectionHelper.method(-1446915457759524603L, listenerSeed), action);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      BoundComponent boundComponent = new BoundComponent(option, boundKey);
      // This sequential row is added to the shared parallel group, so its left edge lines up with
      // the terms row above.
      horizontalGroup.addGroup(layout.createSequentialGroup()
                                 .addComponent(checkBox)
                                 .addComponent(boundComponent));
      verticalGroup.addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(checkBox)
                    .addComponent(boundComponent));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Calls a method looked up through ReflectionHelper and rethrows what the target threw.
  private static Object invoke(Object[] args, Method method, Object target) throws Throwable {
    try {
      // The array is passed as the varargs array itself, so each element becomes one parameter. A
      // null target is used for static methods.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers and sneakyThrow see the exception the target method threw rather
      // than the reflection wrapper. IllegalAccessException and other reflection errors pass
      // through unchanged.
      throw e.getTargetException();
    }
  }

  /**
   * Holds the 35 entries produced by the static initializer, still in the form decodeString reads.
   */
  private static final String[] encodedStrings;
  /**
   * Per-index cache of decodeString results, the same length as encodedStrings. An entry stays
   * null until its index is first decoded.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table from two length-prefixed blobs.
  static {
    // The table has room for exactly 35 entries across both passes. An entry past that count would
    // overflow the array.
    String[] strings = new String[35];
    int count = 0;
    String input = "";
    int limit = input.length();
    // The first chunk's length is given here. Each later length is read from the character that
    // directly follows the previous chunk.
    char chunkLength = '\u001b';
    int position = -1;
    int mask = 78;
    boolean lastInput = false;
    while (true) {
      // Position starts one before the chunk so this increment lands on its first character.
      // Traced: position goes from -1 to 0, and the first chunk covers characters 0 to 26.
      // position += 27 then gives 27, the length character of the next chunk, and the next pass
      // starts its chunk at 28.
      position++;
      char[] chunk = input.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles through seven values by index within the chunk. Each character is XORed
        // with the pass's mask XOR that salt, so index 0 uses 78 ^ 54 in the first pass and 108 ^
        // 54 in the second.
        switch (index % 7) {
          case 0: salt = 54; break;
          case 1: salt = 40; break;
          case 2: salt = 80; break;
          case 3: salt = 90; break;
          case 4: salt = 98; break;
          case 5: salt = 61; break;
          default: salt = 71; break;
        }
        chunk[index] = (char) (chunk[index] ^ (mask ^ salt));
        index++;
      }
      while (index < chunk.length);
      // Each decoded chunk becomes one interned table entry, in input order.
      strings[count++] = new String(chunk).intern();
      // If characters remain, the next chunk length is read at the new position. Otherwise the
      // current input is finished.
      if ((position += chunkLength) < limit) {
        chunkLength = input.charAt(position);
        continue;
      }
      // The second input is processed once, with its own first chunk length and mask. After it is
      // finished the loop ends, so there are exactly two passes.
      if (lastInput) {
        break;
      }
      lastInput = true;
      input = "";
      limit = input.length();
      chunkLength = '\u0013';
      position = -1;
      mask = 108;
    }
    encodedStrings = strings;
    decodedStrings = new String[35];
  }

  // Decodes the table entry selected by seed and flag, caching the result.
  private static String decodeString(int seed, int delta, int flag) {
    // The index keeps just the low 16 bits of seed XOR flag XOR a fixed mask. It must land in 0 to
    // 34, or the array access throws.
    int offset = (seed ^ flag ^ 0xffffca8b) & 0xffff;
    String cached = decodedStrings[offset];
    if (cached != null) {
      return cached;
    }
    // The copy taken from the table is changed in place, so the entry in encodedStrings itself is
    // never altered.
    char[] decoded = encodedStrings[offset].toCharArray();
    int keyHigh = 103;
    // The low byte of the still-encoded first character picks a key byte from this table. A value
    // with no case, such as 255, keeps the default 103.
    switch (decoded[0] & 0xFF) {
      case 0: keyHigh = 191; break;
      case 1: keyHigh = 74; break;
      case 2: keyHigh = 169; break;
      case 3: keyHigh = 179; break;
      case 4: keyHigh = 129; break;
      case 5: keyHigh = 21; break;
      case 6: keyHigh = 3; break;
      case 7: keyHigh = 225; break;
      case 8: keyHigh = 12; break;
      case 9: keyHigh = 154; break;
      case 10: keyHigh = 223; break;
      case 11: keyHigh = 145; break;
      case 12: keyHigh = 148; break;
      case 13: keyHigh = 183; break;
      case 14: keyHigh = 189; break;
      case 15: keyHigh = 249; break;
      case 16: keyHigh = 163; break;
      case 17: keyHigh = 199; break;
      case 18: keyHigh = 233; break;
      case 19: keyHigh = 0; break;
      case 20: keyHigh = 211; break;
      case 21: keyHigh = 24; break;
      case 22: keyHigh = 212; break;
      case 23: keyHigh = 181; break;
      case 24: keyHigh = 121; break;
      case 25: keyHigh = 246; break;
      case 26: keyHigh = 222; break;
      case 27: keyHigh = 65; break;
      case 28: keyHigh = 219; break;
      case 29: keyHigh = 202; break;
      case 30: keyHigh = 91; break;
      case 31: keyHigh = 117; break;
      case 32: keyHigh = 231; break;
      case 33: keyHigh = 217; break;
      case 34: keyHigh = 59; break;
      case 35: keyHigh = 53; break;
      case 36: keyHigh = 10; break;
      case 37: keyHigh = 230; break;
      case 38: keyHigh = 62; break;
      case 39: keyHigh = 101; break;
      case 40: keyHigh = 228; break;
      case 41: keyHigh = 214; break;
      case 42: keyHigh = 128; break;
      case 43: keyHigh = 254; break;
      case 44: keyHigh = 205; break;
      case 45: keyHigh = 165; break;
      case 46: keyHigh = 162; break;
      case 47: keyHigh = 206; break;
      case 48: keyHigh = 95; break;
      case 49: keyHigh = 66; break;
      case 50: keyHigh = 35; break;
      case 51: keyHigh = 131; break;
      case 52: keyHigh = 97; break;
      case 53: keyHigh = 201; break;
      case 54: keyHigh = 90; break;
      case 55: keyHigh = 60; break;
      case 56: keyHigh = 243; break;
      case 57: keyHigh = 142; break;
      case 58: keyHigh = 253; break;
      case 59: keyHigh = 126; break;
      case 60: keyHigh = 194; break;
      case 61: keyHigh = 13; break;
      case 62: keyHigh = 36; break;
      case 63: keyHigh = 67; break;
      case 64: keyHigh = 16; break;
      case 65: keyHigh = 241; break;
      case 66: keyHigh = 110; break;
      case 67: keyHigh = 139; break;
      case 68: keyHigh = 50; break;
      case 69: keyHigh = 68; break;
      case 70: keyHigh = 168; break;
      case 71: keyHigh = 78; break;
      case 72: keyHigh = 197; break;
      case 73: keyHigh = 195; break;
      case 74: keyHigh = 4; break;
      case 75: keyHigh = 204; break;
      case 76: keyHigh = 227; break;
      case 77: keyHigh = 124; break;
      case 78: keyHigh = 172; break;
      case 79: keyHigh = 75; break;
      case 80: keyHigh = 215; break;
      case 81: keyHigh = 180; break;
      case 82: keyHigh = 40; break;
      case 83: keyHigh = 92; break;
      case 84: keyHigh = 138; break;
      case 85: keyHigh = 200; break;
      case 86: keyHigh = 171; break;
      case 87: keyHigh = 23; break;
      case 88: keyHigh = 208; break;
      case 89: keyHigh = 37; break;
      case 90: keyHigh = 34; break;
      case 91: keyHigh = 119; break;
      case 92: keyHigh = 248; break;
      case 93: keyHigh = 63; break;
      case 94: keyHigh = 39; break;
      case 95: keyHigh = 7; break;
      case 96: keyHigh = 84; break;
      case 97: keyHigh = 216; break;
      case 98: keyHigh = 224; break;
      case 99: keyHigh = 151; break;
      case 100: keyHigh = 47; break;
      case 101: keyHigh = 250; break;
      case 102: keyHigh = 93; break;
      case 103: keyHigh = 140; break;
      case 104: keyHigh = 49; break;
      case 105: keyHigh = 196; break;
      case 106: keyHigh = 185; break;
      case 107: keyHigh = 52; break;
      case 108: keyHigh = 239; break;
      case 109: keyHigh = 193; break;
      case 110: keyHigh = 73; break;
      case 111: keyHigh = 184; break;
      case 112: keyHigh = 141; break;
      case 113: keyHigh = 127; break;
      case 114: keyHigh = 229; break;
      case 115: keyHigh = 115; break;
      case 116: keyHigh = 251; break;
      case 117: keyHigh = 120; break;
      case 118: keyHigh = 235; break;
      case 119: keyHigh = 134; break;
      case 120: keyHigh = 98; break;
      case 121: keyHigh = 236; break;
      case 122: keyHigh = 17; break;
      case 123: keyHigh = 71; break;
      case 124: keyHigh = 116; break;
      case 125: keyHigh = 188; break;
      case 126: keyHigh = 99; break;
      case 127: keyHigh = 109; break;
      case 128: keyHigh = 175; break;
      case 129: keyHigh = 43; break;
      case 130: keyHigh = 210; break;
      case 131: keyHigh = 111; break;
      case 132: keyHigh = 108; break;
      case 133: keyHigh = 69; break;
      case 134: keyHigh = 149; break;
      case 135: keyHigh = 207; break;
      case 136: keyHigh = 80; break;
      case 137: keyHigh = 118; break;
      case 138: keyHigh = 146; break;
      case 139: keyHigh = 132; break;
      case 140: keyHigh = 42; break;
      case 141: keyHigh = 88; break;
      case 142: keyHigh = 198; break;
      case 143: keyHigh = 218; break;
      case 144: keyHigh = 203; break;
      case 145: keyHigh = 186; break;
      case 146: keyHigh = 255; break;
      case 147: keyHigh = 5; break;
      case 148: keyHigh = 153; break;
      case 149: keyHigh = 130; break;
      case 150: keyHigh = 64; break;
      case 151: keyHigh = 86; break;
      case 152: keyHigh = 94; break;
      case 153: keyHigh = 15; break;
      case 154: keyHigh = 48; break;
      case 155: keyHigh = 70; break;
      case 156: keyHigh = 83; break;
      case 157: keyHigh = 226; break;
      case 158: keyHigh = 41; break;
      case 159: keyHigh = 152; break;
      case 160: keyHigh = 252; break;
      case 161: keyHigh = 187; break;
      case 162: keyHigh = 147; break;
      case 163: keyHigh = 55; break;
      case 164: keyHigh = 176; break;
      case 165: keyHigh = 133; break;
      case 166: keyHigh = 32; break;
      case 167: keyHigh = 28; break;
      case 168: keyHigh = 44; break;
      case 169: keyHigh = 29; break;
      case 170: keyHigh = 14; break;
      case 171: keyHigh = 81; break;
      case 172: keyHigh = 213; break;
      case 173: keyHigh = 20; break;
      case 174: keyHigh = 160; break;
      case 175: keyHigh = 244; break;
      case 176: keyHigh = 106; break;
      case 177: keyHigh = 220; break;
      case 178: keyHigh = 57; break;
      case 179: keyHigh = 27; break;
      case 180: keyHigh = 125; break;
      case 181: keyHigh = 107; break;
      case 182: keyHigh = 45; break;
      case 183: keyHigh = 100; break;
      case 184: keyHigh = 31; break;
      case 185: keyHigh = 164; break;
      case 186: keyHigh = 167; break;
      case 187: keyHigh = 56; break;
      case 188: keyHigh = 237; break;
      case 189: keyHigh = 51; break;
      case 190: keyHigh = 9; break;
      case 191: keyHigh = 190; break;
      case 192: keyHigh = 18; break;
      case 193: keyHigh = 173; break;
      case 194: keyHigh = 30; break;
      case 195: keyHigh = 240; break;
      case 196: keyHigh = 2; break;
      case 197: keyHigh = 232; break;
      case 198: keyHigh = 221; break;
      case 199: keyHigh = 61; break;
      case 200: keyHigh = 87; break;
      case 201: keyHigh = 102; break;
      case 202: keyHigh = 85; break;
      case 203: keyHigh = 76; break;
      case 204: keyHigh = 144; break;
      case 205: keyHigh = 245; break;
      case 206: keyHigh = 72; break;
      case 207: keyHigh = 58; break;
      case 208: keyHigh = 161; break;
      case 209: keyHigh = 157; break;
      case 210: keyHigh = 238; break;
      case 211: keyHigh = 182; break;
      case 212: keyHigh = 170; break;
      case 213: keyHigh = 82; break;
      case 214: keyHigh = 113; break;
      case 215: keyHigh = 46; break;
      case 216: keyHigh = 159; break;
      case 217: keyHigh = 135; break;
      case 218: keyHigh = 166; break;
      case 219: keyHigh = 143; break;
      case 220: keyHigh = 192; break;
      case 221: keyHigh = 114; break;
      case 222: keyHigh = 6; break;
      case 223: keyHigh = 38; break;
      case 224: keyHigh = 209; break;
      case 225: keyHigh = 150; break;
      case 226: keyHigh = 22; break;
      case 227: keyHigh = 96; break;
      case 228: keyHigh = 1; break;
      case 229: keyHigh = 77; break;
      case 230: keyHigh = 178; break;
      case 231: keyHigh = 242; break;
      case 232: keyHigh = 158; break;
      case 233: keyHigh = 33; break;
      case 234: keyHigh = 19; break;
      case 235: keyHigh = 247; break;
      case 236: keyHigh = 123; break;
      case 237: keyHigh = 8; break;
      case 238: keyHigh = 136; break;
      case 239: keyHigh = 11; break;
      case 240: keyHigh = 79; break;
      case 241: keyHigh = 89; break;
      case 242: keyHigh = 112; break;
      case 243: keyHigh = 234; break;
      case 244: keyHigh = 122; break;
      case 245: keyHigh = 177; break;
      case 246: keyHigh = 174; break;
      case 247: keyHigh = 137; break;
      case 248: keyHigh = 156; break;
      case 249: keyHigh = 26; break;
      case 250: keyHigh = 104; break;
      case 251: keyHigh = 25; break;
      case 252: keyHigh = 105; break;
      case 253: keyHigh = 155; break;
      case 254: keyHigh = 54; break;
    }
    // Both running keys start from delta XOR flag: k2 from its low byte and k3 from its second
    // byte, each minus the table byte. A negative result is wrapped by adding 256, so a low byte
    // of 5 with a table byte of 103 gives -98 and then 158.
    int k1 = delta ^ flag;
    int k2 = (k1 & 0xff) - keyHigh;
    int k3 = ((k1 & 0xffff) >>> 8) - keyHigh;
    if (k2 < 0) k2 = k2 + 256;
    if (k3 < 0) k3 = k3 + 256;
    // Even positions use k2 and odd positions use k3. After each character, its key becomes the
    // new character XOR the key rotated right by 3 within 8 bits. For example a key of 1 rotates
    // to 32.
    for (int i = 0; i < decoded.length; i++) {
      if ((i % 2) == 0) {
        decoded[i] ^= k2;
        k2 = (decoded[i] ^ (k2 >>> 3 | k2 << 5)) & 0xff;
      }
      else {
        decoded[i] ^= k3;
        k3 = (decoded[i] ^ (k3 >>> 3 | k3 << 5)) & 0xff;
      }
    }
    // The decoded string is interned and cached at its index, so later calls with the same index
    // return the same instance without decoding again.
    cached = new String(decoded).intern();
    decodedStrings[offset] = cached;
    return cached;
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original throwable propagates as it is. At call
    // sites T is inferred as RuntimeException, so callers need no throws clause.
    throw (T) thrown;
  }
}
