/*
 * Builds a Swing settings panel that stacks four rows in a GridBag: a styled HTML text pane, a
 * second panel, an action section, and a footer section. The action section holds a button row and
 * checkbox options bound to a ConfigState. Nearly every helper call goes through ReflectionBridge,
 * which resolves a Method or Field from a numeric id plus a long key, and callUnwrapped, which
 * invokes it and rethrows whatever the invoked code threw. Each method receives a long option
 * value, sometimes split into an int, a byte and an int, and XORs it with constants to get the
 * keys it passes on. Visible text comes from decodeString, which decodes and caches entries of a
 * table filled in the static initializer, and null arguments or results are reported through
 * numbered codes.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.ComponentFactory;
import com.intellij.ide.license.Marker;
import com.intellij.ide.connection.LinkLabelPanel;
import com.intellij.ide.links.ActionHandler;
import com.intellij.ide.links.ComponentModel;
import com.intellij.ide.links.ConfigState;
import com.intellij.ide.license.ui.links.StateModel;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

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
 * A panel whose content is built by the createContentPanel override; the content methods read a
 * ConfigState back from a reflected field of this object rather than from a constructor parameter.
 */
class CodeWithMeSettingsPanel extends BannerPanel<ConfigState> {
  /**
   * Java evaluates the super arguments left to right: first the XOR key for the parent, then the
   * null check on state, then the message lookup. The message lookup takes a second XOR key split
   * into its high 32 bits, the byte at bits 24 to 31, and the low 24 bits.
   */
  CodeWithMeSettingsPanel(@NotNull ConfigState state, long cwmOptions) {
    super(cwmOptions ^ 0x49685ac43c3dL,
          requireState(state),
          ComponentFactory.message((int) ((cwmOptions ^ 0x61b35bc019c7L) >>> 32),
                                   (byte) (int) ((cwmOptions ^ 0x61b35bc019c7L) << 32 >>> 56),
                                   (int) ((cwmOptions ^ 0x61b35bc019c7L) << 40 >>> 40),
                                   decodeString(-1743099930 - -(char) -29740, -1743099930 - -24737, (int) cwmOptions),
                                   new Object[0]));
  }

  private static ConfigState requireState(ConfigState stateHolder) {
    // throwFormattedError never returns normally, so the return below runs only for a non-null
    // state.
    if (stateHolder == null) throwFormattedError(0);
    return stateHolder;
  }

  /**
   * Reassembles the option value, derives one key per step by XOR, and builds the panel in a fixed
   * order: root, text pane, second panel, hidden label, buttons, stacked panel, action section,
   * footer. The label must exist before the subscription lambda captures it. The stacked panel
   * needs both the button panel and that label, so these steps cannot be freely reordered.
   */
  @Override
  @NotNull
  JPanel createContentPanel(int optionsHigh, byte optionsMid, int optionsLow) {
    try {
      // Undoes the caller's split: optionsHigh fills bits 32 to 63, the byte goes to bits 24 to
      // 31, and the low 24 bits of optionsLow go below it. For parts 0x1234, 0x56 and 0x789ABC the
      // result is 0x123456789ABC. The shift pairs discard the sign extension of the byte and of
      // optionsLow.
      long cwmOptions = (long) optionsHigh << 32 | (long) optionsMid << 56 >>> 32 | (long) optionsLow << 40 >>> 40;
      // Each XOR with its own constant gives a separate key per call site. Keys that are later
      // split use the same high, byte and low layout as the incoming value.
      long rootKey = cwmOptions ^ 0x3ec25f975e4bL;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMid = (int) (rootKey << 32 >>> 56);
      int rootKeyLow = (int) (rootKey << 40 >>> 40);
      long messageKey = cwmOptions ^ 0x4251d0308664L;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyMid = (int) (messageKey << 32 >>> 56);
      int messageKeyLow = (int) (messageKey << 40 >>> 40);
      long buttonKey = cwmOptions ^ 0x5875d131ba0eL;
      long layoutKey = cwmOptions ^ 0x2b0148e51c70L;
      int layoutKeyHigh = (int) (layoutKey >>> 32);
      int layoutKeyMid = (int) (layoutKey << 32 >>> 56);
      int layoutKeyLow = (int) (layoutKey << 40 >>> 40);
      long subscribeKey = cwmOptions ^ 0x119c1e6f5607L;
      int subscribeKeyHigh = (int) (subscribeKey >>> 32);
      int subscribeKeyMid = (int) (subscribeKey << 32 >>> 56);
      int subscribeKeyLow = (int) (subscribeKey << 40 >>> 40);
      long moreButtonKey = cwmOptions ^ 0x1fbec2b1dd0L;
      int moreButtonKeyHigh = (int) (moreButtonKey >>> 32);
      int moreButtonKeyMid = (int) (moreButtonKey << 32 >>> 56);
      int moreButtonKeyLow = (int) (moreButtonKey << 40 >>> 40);
      long buttonPanelKey = cwmOptions ^ 0x4332a7aaf4d6L;
      int buttonPanelKeyHigh = (int) (buttonPanelKey >>> 32);
      int buttonPanelKeyMid = (int) (buttonPanelKey << 32 >>> 56);
      int buttonPanelKeyLow = (int) (buttonPanelKey << 40 >>> 40);
      long stackKey = cwmOptions ^ 0x4854e9545ff4L;
      long buttonRowKey = cwmOptions ^ 0x2135485556f3L;
      long actionsKey = cwmOptions ^ 0x28b25d69ff4L;
      int actionsKeyHigh = (int) (actionsKey >>> 32);
      int actionsKeyMid = (int) (actionsKey << 32 >>> 56);
      int actionsKeyLow = (int) (actionsKey << 40 >>> 40);
      long footerKey = cwmOptions ^ 0x6fde363ec640L;

      // The fresh GridBagLayout is packed between the split key parts. The resolved method
      // receives arguments by position, so this packing order must not change.
      Object[] rootArgs = ReflectionBridge.pack(rootKeyHigh, (byte) rootKeyMid, new GridBagLayout(), rootKeyLow);
      JBPanel root = (JBPanel) callUnwrapped(ReflectionBridge.method(-8543704410428661301L, cwmOptions), null, rootArgs);

      // The defaults make every cell fill in both directions, hug the top-left corner and take an
      // equal share of extra width. The rows below only add what differs, such as the footer's
      // inset and vertical weight.
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
      // The message lookup takes the split message key, a decoded string and an empty varargs
      // array. The same lookup method and key parts serve every text on this panel; only the
      // decoded string changes.
      Object[] buttonTextArgs = ReflectionBridge.pack(messageKeyHigh, (byte) messageKeyMid, messageKeyLow,
                                                      decodeString(334097430 + (char) -32766, 334097430 + 16732, (int) cwmOptions),
                                                      new Object[0]);
      Object buttonText = callUnwrapped(ReflectionBridge.method(-8461638924621219955L, cwmOptions), null, buttonTextArgs);
      // The state comes from a reflected field of this object. It is handed as the only argument
      // to a static call before the action button is built.
      ConfigState state = (ConfigState) ReflectionBridge.field(-8543764472422440340L, cwmOptions).get(this);
      Object[] stateArgs = ReflectionBridge.pack(state);
      callUnwrapped(ReflectionBridge.method(-8541488531188148016L, cwmOptions), null, stateArgs);
      // The button's Runnable calls performAction on the captured state at each press, so the
      // button acts on the state read just above.
      Object[] buttonArgs = ReflectionBridge.pack(buttonText, (Runnable) () -> state.performAction(), buttonKey);
      JButton title = (JButton) callUnwrapped(ReflectionBridge.method(-8572058940836915502L, cwmOptions), this, buttonArgs);
      // The editor kit must be set before setText. Setting a new kit replaces the pane's document,
      // so text set earlier would be lost and would not be parsed with the combined style sheet.
      JEditorPane jTextPane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      // Two loaded style sheets are linked into the default sheet, and the kit built from it
      // renders the message text with all three.
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(334097430 + (char) -32763, -334097430 - 13571, (int) cwmOptions)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(334097430 + (char) -32764, 334097430 + 13945, (int) cwmOptions)));
      HTMLEditorKit kit = new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build();
      jTextPane.setEditorKit(kit);

      Object[] paneTextArgs = ReflectionBridge.pack(messageKeyHigh, (byte) messageKeyMid, messageKeyLow,
                                                    decodeString(334097430 + (char) -32761, 334097430 + 14924, (int) cwmOptions),
                                                    new Object[0]);
      // The pane's HTML body comes from the same message lookup as the button text.
      String paneText = (String) callUnwrapped(ReflectionBridge.method(-8461638924621219955L, cwmOptions), null, paneTextArgs);
      jTextPane.setText(paneText);
      // BrowserHyperlinkListener hands activated hyperlinks in the message text to the browser
      // instead of navigating inside the pane.
      jTextPane.addHyperlinkListener(new BrowserHyperlinkListener());

      // The argument shape (int, byte, int) called on this matches createLayoutPanel's parameters.
      // The panel returned here becomes the second GridBag row.
      Object[] layoutArgs = ReflectionBridge.pack(layoutKeyHigh, (byte) layoutKeyMid, layoutKeyLow);
      JPanel imagePanel = (JPanel) callUnwrapped(ReflectionBridge.method(-8074164166744000179L, cwmOptions), this, layoutArgs);
      Object[] labelTextArgs = ReflectionBridge.pack(messageKeyHigh, (byte) messageKeyMid, messageKeyLow,
                                                     decodeString(334097430 + (char) -32762, -334097430 - 28278, (int) cwmOptions),
                                                     new Object[0]);
      String labelText = (String) callUnwrapped(ReflectionBridge.method(-8461638924621219955L, cwmOptions), null, labelTextArgs);
      // The label combines a message text with the platform's default animated icon and sits below
      // a 14-unit empty top border. It starts hidden, and only the subscription callback below
      // changes its visibility.
      final JLabel cwmImage = new JLabel(labelText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      cwmImage.setBorder(JBUI.Borders.emptyTop(14));
      cwmImage.setVisible(false);

      // subscribe for the model changes
      ConfigState model = (ConfigState) ReflectionBridge.field(-8543764472422440340L, cwmOptions).get(this);
      // Subscribes a Consumer on the model, keyed by a static field value read with a null target.
      // On each notification the callback queries the passed object for a Boolean and shows or
      // hides the label.
      Object[] subscribeArgs = ReflectionBridge.pack(subscribeKeyHigh, (byte) subscribeKeyMid,
                                                     ReflectionBridge.field(-8531585585870392536L, cwmOptions).get(null),
                                                     (Consumer<ActionHandler>) config -> {
        try {
          // The callback uses a fixed key rather than the enclosing option value, so its reflected
          // lookup does not depend on the value passed to createContentPanel.
          long lambdaKey = 137020458926247L;
          long visibleKey = lambdaKey ^ 0x27686f0eb5eL;
          int visibleKeyHigh = (int) (visibleKey >>> 32);
          int visibleKeyMid = (int) (visibleKey << 32 >>> 56);
          int visibleKeyLow = (int) (visibleKey << 40 >>> 40);
          Marker[] markers = FlowGuard.markers();
          boolean visible = false;
          // When markers and config are both null, the query is skipped and the label is hidden.
          // Otherwise the reflected call decides, and a null result would fail when unboxed to
          // boolean.
          if (markers != null || config != null) {
            Object[] visibleArgs = ReflectionBridge.pack(visibleKeyHigh, (byte) visibleKeyMid, visibleKeyLow);
            visible = (Boolean) callUnwrapped(ReflectionBridge.method(204572179142561433L, lambdaKey), config, visibleArgs);
          }
          cwmImage.setVisible(visible);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, subscribeKeyLow);
      callUnwrapped(ReflectionBridge.method(-8533986118264504432L, cwmOptions), model, subscribeArgs);

      // buttons
      JComponent[] buttons = new JComponent[2];
      buttons[0] = title;
      Object[] moreButtonArgs = ReflectionBridge.pack(moreButtonKeyHigh, (byte) moreButtonKeyMid, moreButtonKeyLow);
      buttons[1] = (JButton) callUnwrapped(ReflectionBridge.method(-8571064494767254512L, cwmOptions), this, moreButtonArgs);
      Object[] buttonPanelArgs = ReflectionBridge.pack(buttonPanelKeyHigh, (byte) buttonPanelKeyMid, buttonPanelKeyLow, buttons);
      Object buttonPanel = callUnwrapped(ReflectionBridge.method(-8551890468602810757L, cwmOptions), null, buttonPanelArgs);

      // The shape (component, long, component) with a null target matches the static
      // createStackedPanel. It places the button panel above the hidden label.
      Object[] stackArgs = ReflectionBridge.pack(buttonPanel, stackKey, cwmImage);
      JPanel superStack = (JPanel) callUnwrapped(ReflectionBridge.method(-8074109032165828579L, cwmOptions), null, stackArgs);

      // The model field read here uses the same id and key as the ConfigState read earlier, so
      // both casts apply to the same field value.
      Object presenter = ReflectionBridge.field(-8544248059629351345L, cwmOptions).get(this);
      StateModel stateModel = (StateModel) ReflectionBridge.field(-8543764472422440340L, cwmOptions).get(this);
      // actionsHolder starts as an empty panel and is passed to the section factory together with
      // the button row. The two nulls, the split key parts and the trailing false are positional
      // and must keep their places.
      JBPanel actionsHolder = new JBPanel();
      Object[] buttonRowArgs = ReflectionBridge.pack((ConfigState) ReflectionBridge.field(-8543764472422440340L, cwmOptions).get(this),
                                                     title, buttonRowKey);
      // The shape (ConfigState, JButton, long) called on this matches createButtonRow. That method
      // builds the checkbox rows and ties the button's enabled state to the model.
      JComponent buttonRow = (JComponent) callUnwrapped(ReflectionBridge.method(-8074009767210200287L, cwmOptions), this, buttonRowArgs);
      Object[] actionsArgs = ReflectionBridge.pack(presenter, stateModel, actionsKeyHigh,
                                                   actionsHolder,
                                                   (byte) actionsKeyMid, buttonRow, null,
                                                   null, actionsKeyLow, false);
      SectionPanel actionsPanel = (SectionPanel) callUnwrapped(ReflectionBridge.method(-8642557922821713563L, cwmOptions), null, actionsArgs);

      // putting stuff together
      bag.nextLine().next().coverLine();
      root.add(jTextPane, bag);
      bag.nextLine().next().coverLine();
      root.add(imagePanel, bag);
      bag.nextLine().next();
      root.add(actionsPanel, bag);

      // The footer title and footer text come from the same lookup as the other texts. The footer
      // section wraps the stacked button-and-label panel.
      StateModel footerModel = (StateModel) ReflectionBridge.field(-8543764472422440340L, cwmOptions).get(this);
      Object[] footerTitleArgs = ReflectionBridge.pack(messageKeyHigh, (byte) messageKeyMid, messageKeyLow,
                                                       decodeString(334097430 + (char) -32759, -334097430 - 17518, (int) cwmOptions),
                                                       new Object[0]);
      Object footerTitle = callUnwrapped(ReflectionBridge.method(-8461638924621219955L, cwmOptions), null, footerTitleArgs);
      Object[] footerTextArgs = ReflectionBridge.pack(messageKeyHigh, (byte) messageKeyMid, messageKeyLow,
                                                      decodeString(334097430 + (char) -32760, 334097430 + 8798, (int) cwmOptions),
                                                      new Object[0]);
      Object footerText = callUnwrapped(ReflectionBridge.method(-8461638924621219955L, cwmOptions), null, footerTextArgs);
      // The footer factory is called on this with the model, the stacked panel, the title, a key,
      // fixed flags and the text, in positional order.
      Object[] footerArgs = ReflectionBridge.pack(footerModel, superStack, footerTitle, footerKey, true, footerText, true, null, false);
      SectionPanel footer = (SectionPanel) callUnwrapped(ReflectionBridge.method(-8544060614149333307L, cwmOptions), this, footerArgs);
      // The footer is the only row with vertical weight, so it takes all extra height. The top
      // inset of 16 separates it from the action section above.
      bag.nextLine().next().coverLine().insetTop(16).weighty(1.0);
      root.add(footer, bag);

      // Passes code 1 to a reflected static call when root is null and optionsHigh is positive.
      // throwFormattedError groups code 1 with codes 2, 5 and 8, the checks on null results.
      if (optionsHigh > 0 && root == null) {
        Object[] errorArgs = ReflectionBridge.pack(1);
        callUnwrapped(ReflectionBridge.method(-8073951771309059813L, cwmOptions), null, errorArgs);
      }

      return root;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates a panel reflectively and gives it a GroupLayout. The horizontal group is an empty
   * sequential group and the vertical group an empty baseline-aligned parallel group, so any
   * components added later sit side by side on a shared baseline. The groups are not returned; a
   * caller can reach them only through the panel's layout.
   */
  @NotNull
  private JPanel createLayoutPanel(int optionsHigh, byte optionsMid, int optionsLow) {
    try {
      // Same reassembly as in createContentPanel: int to the high 32 bits, byte to bits 24 to 31,
      // the low 24 bits of optionsLow below.
      long cwmOptions = (long) optionsHigh << 32 | (long) optionsMid << 56 >>> 32 | (long) optionsLow << 40 >>> 40;
      Object[] rootArgs = ReflectionBridge.pack(cwmOptions ^ 0x1cccafdca4cfL);
      JBPanel root = (JBPanel) callUnwrapped(ReflectionBridge.method(-7702256810372917327L, cwmOptions), null, rootArgs);

      GroupLayout gl = new GroupLayout(root);
      GroupLayout.SequentialGroup horizontalGroup = gl.createSequentialGroup();
      GroupLayout.ParallelGroup verticalGroup = gl.createParallelGroup(GroupLayout.Alignment.BASELINE);
      gl.setHorizontalGroup(horizontalGroup);
      gl.setVerticalGroup(verticalGroup);
      // The layout is bound to root in its constructor and installed here, and both groups are set
      // before the panel is returned.
      root.setLayout(gl);
      // Code 2 is passed on only when the panel is null and optionsLow is positive.
      if (optionsLow > 0 && root == null) {
        Object[] errorArgs = ReflectionBridge.pack(2);
        callUnwrapped(ReflectionBridge.method(-7817223499447415445L, cwmOptions), null, errorArgs);
      }
      return root;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Puts top above bottom in one panel. Both share a single left-aligned column, and a trailing
   * gap that can grow to Short.MAX_VALUE takes any extra height, so the pair stays at the top.
   * With markers null, a null top is reported as code 3. With cwmOptions positive, a null
   * candidate is reported as code 4 before a new panel is created from a derived key, and code 5
   * covers a null panel at the end.
   */
  @NotNull
  private static JPanel createStackedPanel(@NotNull JComponent top,
                                           @NotNull long cwmOptions,
                                           @NotNull JComponent bottom) {
    try {
      long stack = cwmOptions ^ 0x7f990e6de74bL;
      Marker[] markers = FlowGuard.markers();
      Object created = top;
      // With no markers, the candidate switches from top to bottom, and the code 4 check below
      // inspects that candidate.
      if (markers == null) {
        if (top == null) {
          Object[] errorArgs = ReflectionBridge.pack(3);
          callUnwrapped(ReflectionBridge.method(-3456574352556257553L, cwmOptions), null, errorArgs);
        }
        created = bottom;
      }
      // A new panel is created only for a positive cwmOptions; otherwise the candidate itself is
      // cast to JBPanel and receives the layout.
      if (cwmOptions > 0L) {
        if (created == null) {
          Object[] errorArgs = ReflectionBridge.pack(4);
          callUnwrapped(ReflectionBridge.method(-3456574352556257553L, cwmOptions), null, errorArgs);
        }
        Object[] panelArgs = ReflectionBridge.pack(stack);
        created = callUnwrapped(ReflectionBridge.method(-2983505659815603147L, cwmOptions), null, panelArgs);
      }

      JBPanel stackingPanel = (JBPanel) created;
      GroupLayout groupLayout = new GroupLayout(stackingPanel);
      stackingPanel.setLayout(groupLayout);
      GroupLayout.ParallelGroup layout = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
      // The horizontal group is parallel and the vertical group sequential, which stacks the two
      // components instead of placing them side by side.
      groupLayout.setHorizontalGroup(layout);    groupLayout.setVerticalGroup(sequentialGroup);
      layout.addComponent(top).addComponent(bottom);
      // The gap has zero minimum and preferred size, so it takes only the height the panel has
      // beyond its children's preferred heights.
      sequentialGroup.addComponent(top).addComponent(bottom).addGap(0, 0, Short.MAX_VALUE);

      if (cwmOptions > 0L && stackingPanel == null) {
        Object[] errorArgs = ReflectionBridge.pack(5);
        callUnwrapped(ReflectionBridge.method(-3456574352556257553L, cwmOptions), null, errorArgs);
      }

      return stackingPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a vertical stack of option rows tied to newModel and keeps the title button's enabled
   * state in step with the model. A null model is code 6, a null title with a non-negative key is
   * code 7, and a null result is code 8. The checkbox row is always added. A second row follows
   * only when a reflected query on the model returns a non-null ComponentModel.
   */
  @NotNull
  private JComponent createButtonRow(@NotNull ConfigState newModel, @NotNull JButton title, long setEnabledOptions) {
    try {
      long pli = setEnabledOptions ^ 0x16f8af6cee4cL;
      long ck = setEnabledOptions ^ 0x30a9563a00f4L;
      int ckHigh = (int) (ck >>> 32);
      int ckMid = (int) (ck << 32 >>> 56);
      int ckLow = (int) (ck << 40 >>> 40);
      long pi = setEnabledOptions ^ 0x5d5e3300c178L;
      long ks = setEnabledOptions ^ 0x27d20984b69eL;
      long ki = setEnabledOptions ^ 0xa73ffc86c9aL;

      if (newModel == null) {
        Object[] errorArgs = ReflectionBridge.pack(6);
        callUnwrapped(ReflectionBridge.method(-2810054229531981848L, setEnabledOptions), null, errorArgs);
      }
      Object created = title;
      // Unlike the other builders, this method tests setEnabledOptions >= 0, so a zero value also
      // creates a fresh panel here.
      if (setEnabledOptions >= 0L) {
        if (created == null) {
          Object[] errorArgs = ReflectionBridge.pack(7);
          callUnwrapped(ReflectionBridge.method(-2810054229531981848L, setEnabledOptions), null, errorArgs);
        }
        Object[] panelArgs = ReflectionBridge.pack(pli);
        created = callUnwrapped(ReflectionBridge.method(-2333115255895106254L, setEnabledOptions), null, panelArgs);
      }
      JBPanel stackRoot = (JBPanel) created;
      GroupLayout gl = new GroupLayout(stackRoot);
      // A leading parallel group horizontally with a sequential group vertically makes each added
      // row start at the left edge, one below another.
      GroupLayout.ParallelGroup horizontalGroup = gl.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = gl.createSequentialGroup();
      gl.setHorizontalGroup(horizontalGroup);
      gl.setVerticalGroup(verticalGroup);
      stackRoot.setLayout(gl);
      // Forwards every Boolean the model publishes under the static field key to title.setEnabled.
      // The model, not this panel, decides when the action button can be pressed.
      Object[] enabledArgs = ReflectionBridge.pack(ckHigh, (byte) ckMid,
                                                   ReflectionBridge.field(-2386201725842385093L, setEnabledOptions).get(null),
                                                   (Consumer<Boolean>) (enabled) -> { title.setEnabled(enabled); }, ckLow);
      callUnwrapped(ReflectionBridge.method(-2350296391312479901L, setEnabledOptions), newModel, enabledArgs);

      // The arguments follow addCheckBoxRow's parameter order: model, layout, key, horizontal
      // group, vertical group. Each row builder appends to these same two groups, so rows appear
      // in call order.
      Object[] checkBoxRowArgs = ReflectionBridge.pack(newModel, gl, pi, horizontalGroup, verticalGroup);
      callUnwrapped(ReflectionBridge.method(-2810016845267131818L, setEnabledOptions), this, checkBoxRowArgs);
      // The model is asked, with a key and a static field value, for a ComponentModel. A null
      // answer means no second row is added.
      Object[] darkImageArgs = ReflectionBridge.pack(ks, ReflectionBridge.field(-2383093489257774031L, setEnabledOptions).get(null));
      ComponentModel darkImage = (ComponentModel) callUnwrapped(ReflectionBridge.method(-2350438195944306409L, setEnabledOptions),
                                                                newModel, darkImageArgs);

      // The arguments follow addOptionRow's parameter order, with the ComponentModel last. It
      // becomes the link beside that row's checkbox.
      if (setEnabledOptions >= 0L && darkImage != null) {
        Object[] optionRowArgs = ReflectionBridge.pack(newModel, gl, horizontalGroup, verticalGroup, ki, darkImage);
        callUnwrapped(ReflectionBridge.method(-2809337184252979775L, setEnabledOptions), null, optionRowArgs);
      }

      if (setEnabledOptions >= 0L && stackRoot == null) {
        Object[] errorArgs = ReflectionBridge.pack(8);
        callUnwrapped(ReflectionBridge.method(-2810054229531981848L, setEnabledOptions), null, errorArgs);
      }

      return stackRoot;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds one row, a checkbox followed by a link panel, to the given layout groups, and binds the
   * checkbox both ways to model. A subscription copies the model's value into the box, and an
   * action listener writes the box's state back. setSelected does not fire ActionEvents, so a
   * model update does not echo back into the model. Codes 9 to 12 cover null arguments, and 10 to
   * 12 are checked only for a positive key.
   */
  private void addCheckBoxRow(@NotNull ConfigState model,
                              @NotNull GroupLayout gl,
                              @NotNull long setEnabledOptions,
                              @NotNull GroupLayout.ParallelGroup horizontalGroup,
                              @NotNull GroupLayout.SequentialGroup verticalGroup) {
    try {
      long sn = setEnabledOptions ^ 0x3e3aab6511efL;
      int snHigh = (int) (sn >>> 32);
      int snMid = (int) (sn << 32 >>> 56);
      int snLow = (int) (sn << 40 >>> 40);
      long dia = setEnabledOptions ^ 0x446db04a76faL;
      int diaHigh = (int) (dia >>> 32);
      int diaMid = (int) (dia << 32 >>> 56);
      int diaLow = (int) (dia << 40 >>> 40);
      long selectKey = setEnabledOptions ^ 0x6df7653ac18cL;
      int selectKeyHigh = (int) (selectKey >>> 32);
      int selectKeyMid = (int) (selectKey << 32 >>> 56);
      int selectKeyLow = (int) (selectKey << 40 >>> 40);
      long thirty = setEnabledOptions ^ 0xaba166c3a7fL;
      long gi = setEnabledOptions ^ 0x7a8c3a8477e6L;
      long linkKey = setEnabledOptions ^ 0xa7f45768526L;

      if (model == null) {
        Object[] errorArgs = ReflectionBridge.pack(9);
        callUnwrapped(ReflectionBridge.method(1763427325475112592L, setEnabledOptions), null, errorArgs);
      }
      if (setEnabledOptions > 0L && gl == null) {
        Object[] errorArgs = ReflectionBridge.pack(10);
        callUnwrapped(ReflectionBridge.method(1763427325475112592L, setEnabledOptions), null, errorArgs);
      }
      if (setEnabledOptions > 0L && horizontalGroup == null) {
        Object[] errorArgs = ReflectionBridge.pack(11);
        callUnwrapped(ReflectionBridge.method(1763427325475112592L, setEnabledOptions), null, errorArgs);
      }
      // The variable first holds verticalGroup so that one null check (code 12) can be shared. For
      // a positive key it is then replaced by the message text used as the checkbox label.
      Object text = verticalGroup;
      if (setEnabledOptions > 0L) {
        if (text == null) {
          Object[] errorArgs = ReflectionBridge.pack(12);
          callUnwrapped(ReflectionBridge.method(1763427325475112592L, setEnabledOptions), null, errorArgs);
        }
        Object[] textArgs = ReflectionBridge.pack(snHigh, (byte) snMid, snLow,
                                                  decodeString(1757386560 + 25690, -1757386560 - 16483, (int) setEnabledOptions),
                                                  new Object[0]);
        text = callUnwrapped(ReflectionBridge.method(2096782219069677574L, setEnabledOptions), null, textArgs);
      }

      // String concatenation turns a null text into the label "null" instead of failing.
      Object[] checkBoxArgs = ReflectionBridge.pack((String) text + "", diaHigh, (byte) diaMid, diaLow);
      JCheckBox title = (JCheckBox) callUnwrapped(ReflectionBridge.method(2223398758275638960L, setEnabledOptions), null, checkBoxArgs);
      // Model to checkbox: each value the model publishes under the static field key is applied
      // with setSelected.
      Object[] selectArgs = ReflectionBridge.pack(selectKeyHigh, (byte) selectKeyMid,
                                                  ReflectionBridge.field(2277378244384478787L, setEnabledOptions).get(null),
                                                  (Consumer<Boolean>) (enabled) -> {
                                                    title.setSelected(enabled); }, selectKeyLow);
      callUnwrapped(ReflectionBridge.method(2169130542445832219L, setEnabledOptions), model, selectArgs);
      // Checkbox to model: on each user click the listener sends a static field value and the new
      // selected state to the model through a reflected call. The call uses a fixed key split into
      // high, byte and low parts.
      title.addActionListener(e -> {
        try {
          long listenerKey = 122314084068733L;
          long partKey = listenerKey ^ 0x2363d5701c2L;
          Object[] updateArgs = ReflectionBridge.pack((int) (partKey >>> 32),
                                                      ReflectionBridge.field(3358275995532879683L, listenerKey).get(null),
                                                      Boolean.valueOf(title.isSelected()), (byte) (int) (partKey << 32 >>> 56),
                                                      (int) (partKey << 40 >>> 40));
          callUnwrapped(ReflectionBridge.method(3392884227592217710L, listenerKey), model, updateArgs);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The checkbox is handed, with a derived key, to a reflected method on this after its
      // listener is installed.
      Object[] registerArgs = ReflectionBridge.pack(title, thirty);
      callUnwrapped(ReflectionBridge.method(2198536702769220853L, setEnabledOptions), this, registerArgs);
      // The link panel's ComponentModel is fetched from the model itself with a key and a static
      // field value.
      Object[] linkModelArgs = ReflectionBridge.pack(gi, ReflectionBridge.field(2275837165009450814L, setEnabledOptions).get(null));
      Object linkModel = callUnwrapped(ReflectionBridge.method(2168990884827891823L, setEnabledOptions), model, linkModelArgs);
      LinkLabelPanel da = new LinkLabelPanel(linkKey, (ComponentModel) linkModel);

      // Horizontally the checkbox and link form one sequence inside the shared parallel group.
      // Vertically the row follows a 14-unit scaled gap and is baseline-aligned, so the checkbox
      // text and the link line up.
      horizontalGroup.addGroup(gl.createSequentialGroup().addComponent(title).addComponent(da));
      verticalGroup.addGap(JBUI.scale(14)).addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(title).addComponent(da));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the same kind of row as addCheckBoxRow, but statically, after a 3-unit scaled gap, and
   * the link panel uses the supplied ComponentModel directly. Codes 13 to 17 cover null arguments,
   * and all but 13 are checked only for a positive key.
   */
  private static void addOptionRow(@NotNull ConfigState state,
                                   @NotNull GroupLayout gl,
                                   @NotNull GroupLayout.ParallelGroup horizontalGroup,
                                   @NotNull GroupLayout.SequentialGroup verticalGroup,
                                   @NotNull long setEnabledOptions,
                                   @NotNull ComponentModel enableJoinCheckBox) {
    try {
      long messageKey = setEnabledOptions ^ 0x691767adbc0dL;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyMid = (int) (messageKey << 32 >>> 56);
      int messageKeyLow = (int) (messageKey << 40 >>> 40);
      long boxKey = setEnabledOptions ^ 0x13407c82db18L;
      int boxKeyHigh = (int) (boxKey >>> 32);
      int boxKeyMid = (int) (boxKey << 32 >>> 56);
      int boxKeyLow = (int) (boxKey << 40 >>> 40);
      long up = setEnabledOptions ^ 0x3adaa9f26c6eL;
      int upHigh = (int) (up >>> 32);
      int upMid = (int) (up << 32 >>> 56);
      int upLow = (int) (up << 40 >>> 40);
      long second = setEnabledOptions ^ 0x5d5289be28c4L;

      if (state == null) {
        Object[] errorArgs = ReflectionBridge.pack(13);
        callUnwrapped(ReflectionBridge.method(-5360791111719589006L, setEnabledOptions), null, errorArgs);
      }
      if (setEnabledOptions > 0L && gl == null) {
        Object[] errorArgs = ReflectionBridge.pack(14);
        callUnwrapped(ReflectionBridge.method(-5360791111719589006L, setEnabledOptions), null, errorArgs);
      }
      if (setEnabledOptions > 0L && horizontalGroup == null) {
        Object[] errorArgs = ReflectionBridge.pack(15);
        callUnwrapped(ReflectionBridge.method(-5360791111719589006L, setEnabledOptions), null, errorArgs);
      }
      if (setEnabledOptions > 0L && verticalGroup == null) {
        Object[] errorArgs = ReflectionBridge.pack(16);
        callUnwrapped(ReflectionBridge.method(-5360791111719589006L, setEnabledOptions), null, errorArgs);
      }
      // The ComponentModel is held here only for its null check (code 17). A positive key then
      // replaces it with the message text for the checkbox label.
      Object text = enableJoinCheckBox;
      if (setEnabledOptions > 0L) {
        if (text == null) {
          Object[] errorArgs = ReflectionBridge.pack(17);
          callUnwrapped(ReflectionBridge.method(-5360791111719589006L, setEnabledOptions), null, errorArgs);
        }
        Object[] textArgs = ReflectionBridge.pack(messageKeyHigh, (byte) messageKeyMid, messageKeyLow,
                                                  decodeString(-1535747190 - -(char) -1297, 1535747190 - (char) -4276, (int) setEnabledOptions),
                                                  new Object[0]);
        text = callUnwrapped(ReflectionBridge.method(-5693935878841807388L, setEnabledOptions), null, textArgs);
      }

      Object[] checkBoxArgs = ReflectionBridge.pack((String) text + "", boxKeyHigh, (byte) boxKeyMid, boxKeyLow);
      JCheckBox da = (JCheckBox) callUnwrapped(ReflectionBridge.method(-5532304569497236654L, setEnabledOptions), null, checkBoxArgs);

      // Model to checkbox: each value the state publishes under the static field key sets the
      // checkbox selection.
      Object[] joinArgs = ReflectionBridge.pack(upHigh, (byte) upMid,
                                                ReflectionBridge.field(-5586911258350970488L, setEnabledOptions).get(null),
                                                (Consumer<Boolean>) (join) -> { da.setSelected(join); }, upLow);
      callUnwrapped(ReflectionBridge.method(-5478598634676713991L, setEnabledOptions), state, joinArgs);

      // Checkbox to state through a reflected call with a fixed key. The programmatic setSelected
      // above never reaches this listener, so updates do not loop.
      da.addActionListener(e -> {
        try {
          long listenerKey = 24225959930124L;
          long partKey = listenerKey ^ 0x7b00c16345b3L;
          Object[] updateArgs = ReflectionBridge.pack((int) (partKey >>> 32),
                                                      ReflectionBridge.field(7702354515498418459L, listenerKey).get(null),
                                                      Boolean.valueOf(da.isSelected()), (byte) (int) (partKey << 32 >>> 56),
                                                      (int) (partKey << 40 >>> 40));
          callUnwrapped(ReflectionBridge.method(7738462945291313183L, listenerKey), state, updateArgs);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      LinkLabelPanel second1 = new LinkLabelPanel(second, enableJoinCheckBox);

      horizontalGroup.addGroup(gl.createSequentialGroup().addComponent(da).addComponent(second1));
      // The 3-unit gap keeps this row closer to the row above than the 14-unit gap used by
      // addCheckBoxRow.
      verticalGroup.addGap(JBUI.scale(3)).addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(da).addComponent(second1));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Formats a message for a numeric code and always throws. Codes 1, 2, 5 and 8, used for null
   * results, become IllegalStateException; every other code becomes IllegalArgumentException. With
   * markers null, the argument array has two slots for those four codes and three otherwise. Its
   * first slot depends on the code, its second on whether the code is one of the four, and its
   * third on which builder reports the code.
   */
  private static void throwFormattedError(int code) {
    long key = 17486035099329L;
    Marker[] markers = FlowGuard.markers();
    String template;
    // One template serves the four result codes and another serves all argument codes; both are
    // decoded with the same fixed key.
    switch (code) {
      case 1: case 2: case 5: case 8:
      template =
        decodeString(-1223276310 - -(char)-20421, -1223276310 - -24760, (int)key);
      break;
      default:
      template =
        decodeString(-1223276310 - -(char)-20422, 1223276310 - (char)-21682, (int) key);
    }
    // The initial length equal to code applies only when markers is present; with markers null it
    // is replaced by 2 or 3.
    int length = code;
    if (markers == null) {
      length = 3;
      switch (code) {
        case 1: case 2: case 5: case 8:
        length = 2;
      }
    }
    Object[] arguments = new Object[length];
    // Codes share first arguments by what they check. The default covers 0, 6, 9 and 13, each a
    // null ConfigState. Pairs 10 and 14, 11 and 15, and 12 and 16 match the same check in
    // addCheckBoxRow and addOptionRow.
    if (markers == null) {
      switch (code) {
        case 1: case 2: case 5: case 8:
        arguments[0] = decodeString(-1223276310 - -(char)-20423, -1223276310 - -16701, (int)key);
        break;
        case 3:
        arguments[0] = decodeString(-1223276310 - -(char)-20426, 1223276310 - 14402, (int)key);
        break;
        case 4:
        arguments[0] = decodeString(-1223276310 - -(char)-20425, -1223276310 - -(char)-24071, (int)key);
        break;
        case 7:
        arguments[0] = decodeString(-1223276310 - -(char)-20396, 1223276310 - (char)-18925, (int)key);
        break;
        case 10: case 14:
        arguments[0] = decodeString(-1223276310 - -(char)-20395, 1223276310 - (char)-22004, (int)key);
        break;
        case 11: case 15:
        arguments[0] = decodeString(-1223276310 - -(char)-20398, -1223276310 - -(char)-27747, (int)key);
        break;
        case 12: case 16:
        arguments[0] = decodeString(-1223276310 - -(char)-20397, -1223276310 - -15505, (int)key);
        break;
        case 17:
        arguments[0] = decodeString(-1223276310 - -(char)-20400, -1223276310 - -25071, (int)key);
        break;
        default:
        arguments[0] = decodeString(-1223276310 - -(char)-20424, 1223276310 - 30524, (int)key);
      }
    }
    // with markers present every later entry overwrites the previous one
    switch (code) {
      // With markers null, each case writes the second slot once and breaks. The four result codes
      // each have their own entry, and every other code takes the default.
      default:
      arguments[1] = decodeString(-1223276310 - -(char)-20399, -1223276310 - -(char)-27628, (int)key);
      if (markers == null) break;
      case 1:
      arguments[1] = decodeString(-1223276310 - -(char)-20402, -1223276310 - -28170, (int)key);
      if (markers == null) break;
      case 2:
      arguments[1] = decodeString(-1223276310 - -(char)-20401, 1223276310 - (char)-30133, (int)key);
      if (markers == null) break;
      case 5:
      arguments[1] = decodeString(-1223276310 - -(char)-20404, 1223276310 - 26436, (int)key);
      if (markers == null) break;
      case 8:
      arguments[1] = decodeString(-1223276310 - -(char)-20403, 1223276310 - (char)-32418, (int)key);
    }
    // The third slot groups codes by their reporter: 3 and 4 from createStackedPanel, 6 and 7 from
    // createButtonRow, 9 to 12 from addCheckBoxRow, 13 to 17 from addOptionRow, and the default
    // for code 0. With markers null, the four result codes break without writing, since their
    // array has only two slots.
    switch (code) {
      default:
      arguments[2] = decodeString(-1223276310 - -(char)-20406, -1223276310 - -19701, (int)key);
      if (markers == null) break;
      case 1: case 2: case 5: case 8:
      if (markers == null) break;
      case 3: case 4:
      arguments[2] = decodeString(-1223276310 - -(char)-20405, 1223276310 - (char)-26644, (int)key);
      if (markers == null) break;
      case 6: case 7:
      arguments[2] = decodeString(-1223276310 - -(char)-20408, -1223276310 - -24790, (int)key);
      if (markers == null) break;
      case 9: case 10: case 11: case 12:
      arguments[2] = decodeString(-1223276310 - -(char)-20407, -1223276310 - -27161, (int)key);
      if (markers == null) break;
      case 13: case 14: case 15: case 16: case 17:
      arguments[2] = decodeString(-1223276310 - -(char)-20410, 1223276310 - (char)-19760, (int)key);
    }
    // String.format ignores arguments the template does not reference, so a template may use fewer
    // slots than the array holds.
    String message = String.format(template, arguments);
    throw (code == 1 || code == 2 || code == 5 || code == 8) ? new IllegalStateException(message) : new IllegalArgumentException(message);
  }

  // Invokes the method and rethrows whatever the invoked code itself threw.
  private static Object callUnwrapped(Method method, Object target, Object[] args) throws Throwable {
    // A null target is used for static methods. Exceptions raised by invoke itself, such as
    // IllegalAccessException or an argument mismatch, propagate as they are.
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * The cast to T is unchecked and erased, so the original Throwable, checked or not, is thrown
   * unchanged. The RuntimeException return type only lets callers write throw sneakyThrow(t) so
   * the compiler sees that path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes the table entry selected by the keys and caches the result.
  private static String decodeString(int s, int i, int temp) {
    // The low 16 bits of s, temp and the mask XORed together choose the entry. The result must
    // fall inside the 31-entry table, or the array access fails.
    int index = (s ^ temp ^ 0xffffe7ef) & 0xFFFF;
    // Each entry is decoded once, and later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] temp_array;
      temp_array = encodedStrings[index].toCharArray();
      int temp_int = 0;
      // The low byte of the entry's first character selects a seed from a fixed mapping. Cases
      // cover 0 to 254, and the default takes 255.
      switch (temp_array[0] & 0xFF)
      {
        case 0:
          temp_int = 213;
          break;
        case 1:
          temp_int = 176;
          break;
        case 2:
          temp_int = 13;
          break;
        case 3:
          temp_int = 134;
          break;
        case 4:
          temp_int = 220;
          break;
        case 5:
          temp_int = 110;
          break;
        case 6:
          temp_int = 76;
          break;
        case 7:
          temp_int = 51;
          break;
        case 8:
          temp_int = 95;
          break;
        case 9:
          temp_int = 77;
          break;
        case 10:
          temp_int = 228;
          break;
        case 11:
          temp_int = 157;
          break;
        case 12:
          temp_int = 198;
          break;
        case 13:
          temp_int = 102;
          break;
        case 14:
          temp_int = 195;
          break;
        case 15:
          temp_int = 174;
          break;
        case 16:
          temp_int = 196;
          break;
        case 17:
          temp_int = 47;
          break;
        case 18:
          temp_int = 219;
          break;
        case 19:
          temp_int = 55;
          break;
        case 20:
          temp_int = 7;
          break;
        case 21:
          temp_int = 144;
          break;
        case 22:
          temp_int = 237;
          break;
        case 23:
          temp_int = 179;
          break;
        case 24:
          temp_int = 246;
          break;
        case 25:
          temp_int = 185;
          break;
        case 26:
          temp_int = 52;
          break;
        case 27:
          temp_int = 239;
          break;
        case 28:
          temp_int = 178;
          break;
        case 29:
          temp_int = 166;
          break;
        case 30:
          temp_int = 214;
          break;
        case 31:
          temp_int = 153;
          break;
        case 32:
          temp_int = 147;
          break;
        case 33:
          temp_int = 69;
          break;
        case 34:
          temp_int = 39;
          break;
        case 35:
          temp_int = 192;
          break;
        case 36:
          temp_int = 240;
          break;
        case 37:
          temp_int = 5;
          break;
        case 38:
          temp_int = 165;
          break;
        case 39:
          temp_int = 223;
          break;
        case 40:
          temp_int = 215;
          break;
        case 41:
          temp_int = 25;
          break;
        case 42:
          temp_int = 171;
          break;
        case 43:
          temp_int = 120;
          break;
        case 44:
          temp_int = 108;
          break;
        case 45:
          temp_int = 44;
          break;
        case 46:
          temp_int = 114;
          break;
        case 47:
          temp_int = 250;
          break;
        case 48:
          temp_int = 193;
          break;
        case 49:
          temp_int = 100;
          break;
        case 50:
          temp_int = 22;
          break;
        case 51:
          temp_int = 203;
          break;
        case 52:
          temp_int = 194;
          break;
        case 53:
          temp_int = 141;
          break;
        case 54:
          temp_int = 206;
          break;
        case 55:
          temp_int = 232;
          break;
        case 56:
          temp_int = 235;
          break;
        case 57:
          temp_int = 36;
          break;
        case 58:
          temp_int = 74;
          break;
        case 59:
          temp_int = 98;
          break;
        case 60:
          temp_int = 251;
          break;
        case 61:
          temp_int = 12;
          break;
        case 62:
          temp_int = 133;
          break;
        case 63:
          temp_int = 11;
          break;
        case 64:
          temp_int = 86;
          break;
        case 65:
          temp_int = 155;
          break;
        case 66:
          temp_int = 224;
          break;
        case 67:
          temp_int = 226;
          break;
        case 68:
          temp_int = 145;
          break;
        case 69:
          temp_int = 254;
          break;
        case 70:
          temp_int = 159;
          break;
        case 71:
          temp_int = 122;
          break;
        case 72:
          temp_int = 31;
          break;
        case 73:
          temp_int = 89;
          break;
        case 74:
          temp_int = 85;
          break;
        case 75:
          temp_int = 209;
          break;
        case 76:
          temp_int = 10;
          break;
        case 77:
          temp_int = 205;
          break;
        case 78:
          temp_int = 26;
          break;
        case 79:
          temp_int = 109;
          break;
        case 80:
          temp_int = 253;
          break;
        case 81:
          temp_int = 78;
          break;
        case 82:
          temp_int = 91;
          break;
        case 83:
          temp_int = 16;
          break;
        case 84:
          temp_int = 140;
          break;
        case 85:
          temp_int = 210;
          break;
        case 86:
          temp_int = 46;
          break;
        case 87:
          temp_int = 136;
          break;
        case 88:
          temp_int = 201;
          break;
        case 89:
          temp_int = 222;
          break;
        case 90:
          temp_int = 255;
          break;
        case 91:
          temp_int = 0;
          break;
        case 92:
          temp_int = 161;
          break;
        case 93:
          temp_int = 148;
          break;
        case 94:
          temp_int = 35;
          break;
        case 95:
          temp_int = 4;
          break;
        case 96:
          temp_int = 252;
          break;
        case 97:
          temp_int = 190;
          break;
        case 98:
          temp_int = 242;
          break;
        case 99:
          temp_int = 130;
          break;
        case 100:
          temp_int = 187;
          break;
        case 101:
          temp_int = 118;
          break;
        case 102:
          temp_int = 97;
          break;
        case 103:
          temp_int = 9;
          break;
        case 104:
          temp_int = 123;
          break;
        case 105:
          temp_int = 156;
          break;
        case 106:
          temp_int = 111;
          break;
        case 107:
          temp_int = 96;
          break;
        case 108:
          temp_int = 129;
          break;
        case 109:
          temp_int = 41;
          break;
        case 110:
          temp_int = 204;
          break;
        case 111:
          temp_int = 32;
          break;
        case 112:
          temp_int = 236;
          break;
        case 113:
          temp_int = 188;
          break;
        case 114:
          temp_int = 103;
          break;
        case 115:
          temp_int = 231;
          break;
        case 116:
          temp_int = 154;
          break;
        case 117:
          temp_int = 119;
          break;
        case 118:
          temp_int = 229;
          break;
        case 119:
          temp_int = 90;
          break;
        case 120:
          temp_int = 113;
          break;
        case 121:
          temp_int = 241;
          break;
        case 122:
          temp_int = 189;
          break;
        case 123:
          temp_int = 8;
          break;
        case 124:
          temp_int = 1;
          break;
        case 125:
          temp_int = 18;
          break;
        case 126:
          temp_int = 164;
          break;
        case 127:
          temp_int = 160;
          break;
        case 128:
          temp_int = 173;
          break;
        case 129:
          temp_int = 92;
          break;
        case 130:
          temp_int = 17;
          break;
        case 131:
          temp_int = 49;
          break;
        case 132:
          temp_int = 2;
          break;
        case 133:
          temp_int = 57;
          break;
        case 134:
          temp_int = 106;
          break;
        case 135:
          temp_int = 19;
          break;
        case 136:
          temp_int = 93;
          break;
        case 137:
          temp_int = 162;
          break;
        case 138:
          temp_int = 217;
          break;
        case 139:
          temp_int = 131;
          break;
        case 140:
          temp_int = 117;
          break;
        case 141:
          temp_int = 234;
          break;
        case 142:
          temp_int = 200;
          break;
        case 143:
          temp_int = 28;
          break;
        case 144:
          temp_int = 149;
          break;
        case 145:
          temp_int = 211;
          break;
        case 146:
          temp_int = 94;
          break;
        case 147:
          temp_int = 112;
          break;
        case 148:
          temp_int = 146;
          break;
        case 149:
          temp_int = 75;
          break;
        case 150:
          temp_int = 101;
          break;
        case 151:
          temp_int = 53;
          break;
        case 152:
          temp_int = 58;
          break;
        case 153:
          temp_int = 48;
          break;
        case 154:
          temp_int = 66;
          break;
        case 155:
          temp_int = 139;
          break;
        case 156:
          temp_int = 64;
          break;
        case 157:
          temp_int = 72;
          break;
        case 158:
          temp_int = 27;
          break;
        case 159:
          temp_int = 50;
          break;
        case 160:
          temp_int = 127;
          break;
        case 161:
          temp_int = 73;
          break;
        case 162:
          temp_int = 115;
          break;
        case 163:
          temp_int = 79;
          break;
        case 164:
          temp_int = 104;
          break;
        case 165:
          temp_int = 138;
          break;
        case 166:
          temp_int = 80;
          break;
        case 167:
          temp_int = 70;
          break;
        case 168:
          temp_int = 244;
          break;
        case 169:
          temp_int = 168;
          break;
        case 170:
          temp_int = 65;
          break;
        case 171:
          temp_int = 230;
          break;
        case 172:
          temp_int = 107;
          break;
        case 173:
          temp_int = 248;
          break;
        case 174:
          temp_int = 63;
          break;
        case 175:
          temp_int = 180;
          break;
        case 176:
          temp_int = 34;
          break;
        case 177:
          temp_int = 3;
          break;
        case 178:
          temp_int = 24;
          break;
        case 179:
          temp_int = 30;
          break;
        case 180:
          temp_int = 167;
          break;
        case 181:
          temp_int = 183;
          break;
        case 182:
          temp_int = 137;
          break;
        case 183:
          temp_int = 202;
          break;
        case 184:
          temp_int = 56;
          break;
        case 185:
          temp_int = 175;
          break;
        case 186:
          temp_int = 14;
          break;
        case 187:
          temp_int = 61;
          break;
        case 188:
          temp_int = 29;
          break;
        case 189:
          temp_int = 143;
          break;
        case 190:
          temp_int = 81;
          break;
        case 191:
          temp_int = 88;
          break;
        case 192:
          temp_int = 227;
          break;
        case 193:
          temp_int = 172;
          break;
        case 194:
          temp_int = 116;
          break;
        case 195:
          temp_int = 59;
          break;
        case 196:
          temp_int = 158;
          break;
        case 197:
          temp_int = 163;
          break;
        case 198:
          temp_int = 126;
          break;
        case 199:
          temp_int = 216;
          break;
        case 200:
          temp_int = 132;
          break;
        case 201:
          temp_int = 191;
          break;
        case 202:
          temp_int = 23;
          break;
        case 203:
          temp_int = 21;
          break;
        case 204:
          temp_int = 151;
          break;
        case 205:
          temp_int = 60;
          break;
        case 206:
          temp_int = 67;
          break;
        case 207:
          temp_int = 218;
          break;
        case 208:
          temp_int = 181;
          break;
        case 209:
          temp_int = 54;
          break;
        case 210:
          temp_int = 83;
          break;
        case 211:
          temp_int = 43;
          break;
        case 212:
          temp_int = 20;
          break;
        case 213:
          temp_int = 105;
          break;
        case 214:
          temp_int = 33;
          break;
        case 215:
          temp_int = 68;
          break;
        case 216:
          temp_int = 45;
          break;
        case 217:
          temp_int = 6;
          break;
        case 218:
          temp_int = 207;
          break;
        case 219:
          temp_int = 169;
          break;
        case 220:
          temp_int = 99;
          break;
        case 221:
          temp_int = 186;
          break;
        case 222:
          temp_int = 38;
          break;
        case 223:
          temp_int = 184;
          break;
        case 224:
          temp_int = 233;
          break;
        case 225:
          temp_int = 87;
          break;
        case 226:
          temp_int = 37;
          break;
        case 227:
          temp_int = 212;
          break;
        case 228:
          temp_int = 40;
          break;
        case 229:
          temp_int = 249;
          break;
        case 230:
          temp_int = 42;
          break;
        case 231:
          temp_int = 142;
          break;
        case 232:
          temp_int = 182;
          break;
        case 233:
          temp_int = 243;
          break;
        case 234:
          temp_int = 225;
          break;
        case 235:
          temp_int = 121;
          break;
        case 236:
          temp_int = 15;
          break;
        case 237:
          temp_int = 150;
          break;
        case 238:
          temp_int = 238;
          break;
        case 239:
          temp_int = 62;
          break;
        case 240:
          temp_int = 221;
          break;
        case 241:
          temp_int = 82;
          break;
        case 242:
          temp_int = 124;
          break;
        case 243:
          temp_int = 245;
          break;
        case 244:
          temp_int = 199;
          break;
        case 245:
          temp_int = 71;
          break;
        case 246:
          temp_int = 125;
          break;
        case 247:
          temp_int = 208;
          break;
        case 248:
          temp_int = 84;
          break;
        case 249:
          temp_int = 177;
          break;
        case 250:
          temp_int = 197;
          break;
        case 251:
          temp_int = 152;
          break;
        case 252:
          temp_int = 247;
          break;
        case 253:
          temp_int = 128;
          break;
        case 254:
          temp_int = 170;
          break;
        default:
          temp_int = 135;
          break;
      }
      int temp2 = temp_int;
      int temp4 = 0;
      // Two running keys start from the lowest and second-lowest bytes of i ^ temp, each reduced
      // by the seed and wrapped into 0 to 255. For a byte of 10 and a seed of 30, 10 - 30 = -20
      // becomes 236.
      int temp3 = ((i ^ temp) & 0xFF) - temp2;
      if (temp3 < 0) temp3 += 256;
      temp4 = (i ^ temp) & 0x0000FFFF;
      temp4 = (temp4 >>> 8) - temp2;
      if (temp4 < 0) temp4 += 256;
      // Even positions use the first key and odd positions the second. After each character its
      // key is rotated left by 5 within 8 bits (0x81 becomes 0x30), XORed with the decoded
      // character and masked to a byte. Each character therefore depends on every earlier
      // character of the same parity.
      for (int pos = 0; pos < temp_array.length; pos++)
      {
        if (pos % 2 == 0)
        {
          temp_array[pos] = (char)(temp_array[pos] ^ temp3);
          temp3 = ((temp3 << 5) | (temp3 >>> 3));
          temp3 = (temp3 ^ ((int)temp_array[pos]));
          temp3 &= 0xFF;
        }
        else
        {
          temp_array[pos] = (char)(temp_array[pos] ^ temp4);
          temp4 = ((temp4 << 5) | (temp4 >>> 3));
          temp4 = (temp4 ^ ((int)temp_array[pos]));
          temp4 &= 0xFF;
        }
      }
      // Interning makes equal decoded texts share one String instance. Storing it before returning
      // fills the cache for the next call.
      String str = new String(temp_array).intern();
      decodedStrings[index] = str;
      return str;
    }
    return decodedStrings[index];
  }
  /**
   * The 31 encoded entries come from the static initializer, and decodeString reads one only on
   * the first request for its index.
   */
  private static final String[] encodedStrings;

  /**
   * Same length as encodedStrings; a null slot means that entry has not yet been decoded.
   */
  private static final String[] decodedStrings;

  static
  {
    // Reads packed data as segments. The first segment's length is given up front, and each later
    // length is the character right after the previous segment. Every character is XORed with the
    // block key combined with a mask that repeats every seven positions. Segments fill the 31
    // slots in order, and when the first block runs out the loop continues with a second block and
    // key, then stops.
    String[] strings = new String[31];
    int index = 0;
    String data = "";
    int dataLength = data.length();
    char segmentLength = '\u001f';
    int offset = -1;
    int key = 98;
    boolean lastBlock = false;
    while (true)
    {
      // Starting offset at -1 and incrementing first makes the first read begin at 0. Each later
      // read skips the length character that follows the previous segment.
      offset++;
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      int pos = 0;
      do
      {
        int mask;
        // The mask depends only on the position within the segment, so position 8 uses the same
        // mask as position 1. The key stays fixed for the whole block.
        switch (pos % 7)
        {
          case 0:
            mask = 52;
            break;
          case 1:
            mask = 115;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 99;
            break;
          case 4:
            mask = 89;
            break;
          case 5:
            mask = 44;
            break;
          default:
            mask = 88;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      }
      while (pos < chars.length);
      // Slots are filled in reading order, so the total number of segments in both blocks must not
      // exceed 31.
      strings[index++] = new String(chars).intern();
      offset += segmentLength;
      // More data means the character at offset holds the next segment's length.
      if (offset < dataLength)
      {
        segmentLength = data.charAt(offset);
        continue;
      }
      // The loop ends once the second block is exhausted.
      if (lastBlock)
      {
        break;
      }
      // the second block uses its own first segment length and key
      data = "";
      dataLength = data.length();
      segmentLength = '\u001a';
      offset = -1;
      key = 67;
      lastBlock = true;
    }
    encodedStrings = strings;
    // The cache starts with every slot null and is filled lazily by decodeString.
    decodedStrings = new String[31];
  }

}
