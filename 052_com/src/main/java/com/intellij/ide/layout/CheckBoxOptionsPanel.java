/*
 * Builds one consent banner panel whose body stacks, top to bottom, an HTML description, a labeled
 * row, a checkbox section with an action-button row, and an expanding details section. Most
 * collaborators are reached through methods and fields that ReflectionHelper resolves from a
 * numeric id plus a long argument, so each helper turns its long into the sub-keys it passes on.
 * Checkbox rows are bound to the OptionsModel both ways: a model callback sets the box, and the
 * box's action listener writes its selection back. Every reflective call unwraps
 * InvocationTargetException, and every method rethrows any Throwable unchecked through rethrow.
 * Literal strings are taken from a lazily decoded, cached table.
 */
package com.intellij.ide.layout;

import com.intellij.ide.consent.ConsentUtil;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.browser.ConsentComponent;
import com.intellij.ide.survey.ConsentState;
import com.intellij.ide.consent.ui.model.OptionsModel;
import com.intellij.ide.consent.ui.model.PanelModel;
import com.intellij.ide.consent.ui.model.ProgressState;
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
 * Banner panel for an OptionsModel; the base class gets the model, a key and a title, and calls
 * createContentPanel to build the body.
 */
class CheckBoxOptionsPanel extends BannerPanel<OptionsModel> {
  /**
   * The constructor makes no UI itself; everything it passes to super comes from n, either XORed
   * with a constant or given to decode as the key for the title lookup.
   */
  CheckBoxOptionsPanel(long n, @NotNull OptionsModel analytics) {
    // The title comes from ConsentUtil.message, called with a second key from n and a string that
    // decode takes from the table using (int) n as its key.
    super(analytics, n ^ 0x3446cd4bfbd4L,
          ConsentUtil.message(n ^ 0x59e32a63d68fL, decode(-556916430 - -5267, -556916430 - -327, (int) n)));
  }

  @Override
  @NotNull JPanel createContentPanel(long n) {
    try {
      // Keys derived from n select the targets of the reflective calls below.
      long panelKey = n ^ 0x57c69ceac37cL;
      long messageKey = n ^ 0x348bd1b5d5e4L;
      long primaryKey = n ^ 0x7ebaeaf64357L;
      long progressKey = n ^ 0x65497ac2d900L;
      long defaultsKey = n ^ 0x4c4470925ba2L;
      long buttonsKey = n ^ 0x121842614b00L;
      int buttonsLine = (int) (buttonsKey >>> 32);
      int buttonsColumn = (int) (buttonsKey << 32 >>> 48);
      int buttonsShift = (int) (buttonsKey << 48 >>> 48);
      long stackKey = n ^ 0x7d3f06b927a9L;
      long buttonRowKey = n ^ 0x3158b038ff16L;
      long sectionKey = n ^ 0x1b17bb2e5142L;
      int sectionLine = (int) (sectionKey >>> 32);
      int sectionColumn = (int) (sectionKey << 32 >>> 48);
      int sectionShift = (int) (sectionKey << 48 >>> 48);
      long rowKey = n ^ 0xa57487f669aL;
      int rowLine = (int) (rowKey >>> 32);
      int rowColumn = (int) (rowKey << 32 >>> 48);
      int rowShift = (int) (rowKey << 48 >>> 48);
      long detailsKey = n ^ 0x2ae5031862b1L;

      // The panel factory is called statically (null receiver) with the layout and panelKey.
      Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
      Method createPanel = ReflectionHelper.method(4744229292339117153L, n);
      JBPanel<?> panel;
      try {
        panel = (JBPanel<?>) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // These defaults make each cell fill its area, stick to the top-left corner and share
      // horizontal space; the details row later also gets weighty.
      GridBag gb = new GridBag().
        setDefaultFill(GridBagConstraints.BOTH).
        setDefaultAnchor(GridBagConstraints.NORTHWEST).
        setDefaultWeightX(1.0);

      // The text lookup takes messageKey, a string from the table and an empty Object[] as its
      // varargs. The same method id is used below for the description, error, title and hint
      // texts.
      Object[] primaryTextArgs = ReflectionHelper.args(messageKey, decode(622320360 + 23495, 622320360 + 13529, (int) n),
                                                       new Object[0]);
      Method primaryTextLookup = ReflectionHelper.method(4796184366428984383L, n);
      Object primaryText;
      try {
        primaryText = primaryTextLookup.invoke(null, primaryTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // One instance field is read reflectively; the same id is read again further down and cast
      // to OptionsModel or PanelModel, so all those casts apply to the same field.
      OptionsModel analytics = (OptionsModel) ReflectionHelper.field(4744080807810708412L, n).get(this);
      Object[] prepareArgs = ReflectionHelper.args(analytics);
      Method prepare = ReflectionHelper.method(4694146069687335523L, n);
      try {
        // The static prepare call gets the model before any component is bound to it; its result
        // is ignored.
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clicking the primary button runs analytics.apply() through the Runnable; the factory is
      // invoked on this, not statically.
      Object[] primaryArgs = ReflectionHelper.args(primaryText, (Runnable) () -> analytics.apply(), primaryKey);
      Method createPrimaryButton = ReflectionHelper.method(4630338495292279878L, n);
      JButton primaryBtn;
      try {
        primaryBtn = (JButton) createPrimaryButton.invoke(this, primaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The description pane uses the default style sheet plus two loaded sheets; they are added
      // in this order, so the later sheet can override rules from the earlier one.
      JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(622320360 + 23492,
                                                                    622320360 + (char) -30462, (int) n)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(622320360 + 23493, -622320360 - 9977,
                                                                    (int) n)));
      // The editor kit has to be set before setText, or the HTML text would be parsed without
      // these styles.
      description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      Object[] descriptionArgs = ReflectionHelper.args(messageKey, decode(622320360 + 23490, 622320360 + (char) -24527, (int) n),
                                                       new Object[0]);
      Method descriptionLookup = ReflectionHelper.method(4796184366428984383L, n);
      String descriptionText;
      try {
        descriptionText = (String) descriptionLookup.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      description.setText(descriptionText);

      Object[] errorTextArgs = ReflectionHelper.args(messageKey, decode(622320360 + 23491, 622320360 + (char) -24846, (int) n),
                                                     new Object[0]);
      Method errorTextLookup = ReflectionHelper.method(4796184366428984383L, n);
      String errorText;
      try {
        errorText = (String) errorTextLookup.invoke(null, errorTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The error label carries the default animated icon, leading alignment and a 14-pixel top
      // border, and it starts hidden; only the progress callback below changes its visibility.
      JLabel error = new JLabel(errorText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      error.setBorder(JBUI.Borders.emptyTop(14));
      error.setVisible(false);
      OptionsModel progressModel = (OptionsModel) ReflectionHelper.field(4744080807810708412L, n).get(this);
      // The progress listener gets progressKey, a static field value and a Consumer. The Consumer
      // holds the error label in a closure, so the label's visibility follows the model's progress
      // state for as long as the model keeps the listener.
      Object[] progressArgs = ReflectionHelper.args(progressKey, ReflectionHelper.field(4737337576298494233L, n).get(null),
        (Consumer<ProgressState>) state -> {
          try {
            // Inside the callback the key is a constant, not n, because the lambda runs later and
            // cannot rely on the caller's arguments.
            long stateKey = 97309333094423L;
            long activeKey = stateKey ^ 0x17692a1e8fc0L;
            boolean isError = false;
            // A null state leaves isError false, which hides the label; otherwise a boolean read
            // from the state object decides.
            if (state != null) {
              Object[] activeArgs = ReflectionHelper.args(activeKey);
              Method isActive = ReflectionHelper.method(-9033897442580102323L, stateKey);
              try {
                isError = (Boolean) isActive.invoke(state, activeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            error.setVisible(isError);
          } catch (Throwable t) {
            // rethrow lets checked exceptions leave a Consumer, whose accept method declares none.
            throw rethrow(t);
          }
        });
      Method addProgressListener = ReflectionHelper.method(4729341164000825032L, n);
      try {
        addProgressListener.invoke(progressModel, progressArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Exactly two slots: the primary button first, then the defaults button, in the order the
      // button bar receives them.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = primaryBtn;
      Object[] defaultsArgs = ReflectionHelper.args(defaultsKey);
      Method createDefaultsButton = ReflectionHelper.method(4633675345345370307L, n);
      JButton defaultsBtn;
      try {
        defaultsBtn = (JButton) createDefaultsButton.invoke(this, defaultsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = defaultsBtn;
      // The column part is cast to short so that the reflective target sees the same three-part
      // key layout that the split above produced.
      Object[] buttonBarArgs = ReflectionHelper.args(buttonsLine, (short) buttonsColumn, buttonsShift, buttons);
      Method createButtonBar = ReflectionHelper.method(4747097381495739379L, n);
      Object buttonBar;
      try {
        buttonBar = createButtonBar.invoke(null, buttonBarArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // layoutPair puts the button bar above the error label, aligned to the leading edge.
      JPanel buttonPanel = layoutPair((JComponent) buttonBar, stackKey, error);

      // The section factory gets another reflectively read field, the model, an empty JBPanel, the
      // button row and the key parts; the nulls and the false flag are passed positionally as
      // given.
      Object context = ReflectionHelper.field(4744341535415895059L, n).get(this);
      PanelModel sectionModel = (PanelModel) ReflectionHelper.field(4744080807810708412L, n).get(this);
      JBPanel<?> sectionContent = new JBPanel<>();
      // createButtonRow enables and disables primaryBtn through a model binding, so the button has
      // to exist before this call.
      JComponent buttonRow = createButtonRow((OptionsModel) ReflectionHelper.field(4744080807810708412L, n).get(this),
                                             buttonRowKey, primaryBtn);
      Object[] sectionArgs = ReflectionHelper.args(context, sectionModel, sectionContent, buttonRow, null, sectionLine, null, false,
                                                   (short) sectionColumn, sectionShift);
      Method createSection = ReflectionHelper.method(5123777427457157673L, n);
      SectionPanel checkboxPanel;
      try {
        checkboxPanel = (SectionPanel) createSection.invoke(null, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Each nextLine().next() starts a new grid row; coverLine makes the description and the
      // labeled row span the full width.
      panel.add(description, gb.nextLine().next().coverLine());
      panel.add(createLabeledRow(rowLine, (short) rowColumn, rowShift), gb.nextLine().next().coverLine());
      // The checkbox section has no coverLine, so it takes only the single default cell of its
      // row.
      panel.add(checkboxPanel, gb.nextLine().next());

      PanelModel detailsModel = (PanelModel) ReflectionHelper.field(4744080807810708412L, n).get(this);
      Object[] detailsTitleArgs = ReflectionHelper.args(messageKey, decode(622320360 + 23488, -622320360 - 19224, (int) n),
                                                        new Object[0]);
      Method detailsTitleLookup = ReflectionHelper.method(4796184366428984383L, n);
      Object detailsTitle;
      try {
        detailsTitle = detailsTitleLookup.invoke(null, detailsTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsHintArgs = ReflectionHelper.args(messageKey, decode(622320360 + 23489, -622320360 - 23837, (int) n),
                                                       new Object[0]);
      Method detailsHintLookup = ReflectionHelper.method(4796184366428984383L, n);
      Object detailsHint;
      try {
        detailsHint = detailsHintLookup.invoke(null, detailsHintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The details section wraps buttonPanel; it is built on this, with a title and a hint from
      // the text lookup plus positional flags.
      Object[] detailsArgs = ReflectionHelper.args(detailsModel, buttonPanel, detailsKey, detailsTitle, false, detailsHint, false,
                                                   null, false);
      Method createDetails = ReflectionHelper.method(4743423136411288284L, n);
      SectionPanel details;
      try {
        details = (SectionPanel) createDetails.invoke(this, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // weighty 1.0 lets the details section take all spare vertical space, and insetTop(16)
      // separates it from the section above.
      panel.add(details, gb.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      return panel;
    } catch (Throwable t) {
      // Any Throwable, checked or not, goes to the caller unchanged and undeclared.
      throw rethrow(t);
    }
  }

  /**
   * Stacks primary above secondary in a new panel, both aligned to the leading edge. The static
   * factory is given a key derived from m.
   */
  private static @NotNull JPanel layoutPair(@NotNull JComponent primary, long m, @NotNull JComponent secondary) {
    try {
      long panelKey = m ^ 0x593356db4e34L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(7385854289328265437L, m);
      JBPanel<?> panel;
      try {
        panel = (JBPanel<?>) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // GroupLayout must be built on the same container it is set on, or the layout throws when it
      // lays out.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.ParallelGroup hAxis = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vAxis = layout.createSequentialGroup();
      layout.setHorizontalGroup(hAxis);
      layout.setVerticalGroup(vAxis);

      hAxis.
        addComponent(primary).
        addComponent(secondary);
      // The final gap (min 0, preferred 0, max Short.MAX_VALUE) takes up extra height, so both
      // components keep their preferred heights at the top.
      vAxis.
        addComponent(primary).
        addComponent(secondary).
        addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a row with a text label followed by a ConsentComponent, both on one baseline. The three
   * parameters are the parts of a key that was split by the caller.
   */
  private @NotNull JPanel createLabeledRow(int line, short column, int shift) {
    try {
      long n = ((long)line << 32 | ((long)column << 48) >>> 32 | ((long)shift << 48) >>> 48);
      long panelKey = n ^ 0x2e5b181d0f07L;
      long messageKey = n ^ 0x3edc99cab37eL;
      long stateKey = n ^ 0x2d6ef53d501eL;
      int stateLine = (int) (stateKey >>> 32);
      int stateColumn = (int) (stateKey << 32 >>> 48);
      int stateShift = (int) (stateKey << 48 >>> 48);
      long componentKey = n ^ 0x6cb8c3225b72L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(2831818793132661230L, n);
      JBPanel<?> panel;
      try {
        panel = (JBPanel<?>) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.SequentialGroup hAxis = layout.createSequentialGroup();
      // A BASELINE parallel group lines up the text baselines of the label and the component, not
      // their top edges.
      GroupLayout.ParallelGroup vAxis = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      Object[] textArgs = ReflectionHelper.args(messageKey, decode(1835504280 - 16988, -1835504280 - -24649, (int) n),
                                                new Object[0]);
      Method textLookup = ReflectionHelper.method(2600109782957781669L, n);
      String personalInfoTxt;
      try {
        personalInfoTxt = (String) textLookup.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The trailing space keeps the label text from touching the component that follows it.
      JLabel label = new JLabel(personalInfoTxt + " ");
      OptionsModel analytics = (OptionsModel) ReflectionHelper.field(2831732872282461478L, n).get(this);
      // The state getter is called on the model with key parts and a static field value; its
      // result is cast to ConsentState without a null check before it goes to ConsentComponent.
      Object[] stateArgs = ReflectionHelper.args(stateLine, (short) stateColumn,
                                                 ReflectionHelper.field(2419108885747367991L, n).get(null), stateShift);
      Method getState = ReflectionHelper.method(2826396653522089904L, n);
      Object state;
      try {
        state = getState.invoke(analytics, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConsentComponent info = new ConsentComponent(componentKey, (ConsentState) state);
      // The trailing flexible gap takes up any extra width, so the label and component stay packed
      // on the leading side.
      hAxis.
        addComponent(label).
        addComponent(info).
        addGap(0, 0, Short.MAX_VALUE);
      vAxis.
        addComponent(label).
        addComponent(info);

      // Here the groups are attached and the layout set on the panel after the components are
      // added; the order works because GroupLayout reads its groups only at layout time.
      layout.setHorizontalGroup(hAxis);
      layout.setVerticalGroup(vAxis);
      panel.setLayout(layout);
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds the option rows under the primary button. It binds the button's enabled state to the
   * model, always adds one checkbox row and adds a help checkbox row only in some cases; the
   * returned panel holds them in one GroupLayout.
   */
  private @NotNull JComponent createButtonRow(@NotNull OptionsModel analytics, long m, @NotNull JButton primary) {
    try {
      long panelKey = m ^ 0x1554e05a968bL;
      long enabledKey = m ^ 0x5411cafa2616L;
      long rowKey = m ^ 0x45bcf584950bL;
      // rowKey is split the same way as in createContentPanel, and addCheckBoxRow rebuilds it.
      int rowLine = (int) (rowKey >>> 32);
      int rowColumn = (int) (rowKey << 32 >>> 48);
      int rowShift = (int) (rowKey << 48 >>> 48);
      long stateKey = m ^ 0x16610d7ac992L;
      int stateLine = (int) (stateKey >>> 32);
      int stateColumn = (int) (stateKey << 32 >>> 48);
      int stateShift = (int) (stateKey << 48 >>> 48);
      long helpKey = m ^ 0x5ddd01a903a2L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(-4701582915212607390L, m);
      JBPanel<?> result;
      try {
        result = (JBPanel<?>) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(result);
      GroupLayout.ParallelGroup hAxis = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vAxis = layout.createSequentialGroup();
      layout.setHorizontalGroup(hAxis);
      layout.setVerticalGroup(vAxis);
      result.setLayout(layout);
      // The model calls the Consumer with a boolean, and primaryBtn.setEnabled follows it; the
      // binding is registered on analytics, not on this panel.
      Object[] enabledArgs = ReflectionHelper.args(enabledKey, ReflectionHelper.field(-5179550306359183942L, m).get(null),
                                                   (Consumer<Boolean>) isVisible -> primary.setEnabled(isVisible));
      Method bindEnabled = ReflectionHelper.method(-4704062707775688226L, m);
      try {
        bindEnabled.invoke(analytics, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order differs from the parameter names in some places, but it matches
      // addCheckBoxRow's declared signature: model, line, layout, hAxis, column, shift, vAxis.
      addCheckBoxRow(analytics, rowLine, layout, hAxis, (short) rowColumn, rowShift, vAxis);
      Object[] stateArgs = ReflectionHelper.args(stateLine, (short) stateColumn,
                                                 ReflectionHelper.field(-5179311745713709102L, m).get(null), stateShift);
      Method getState = ReflectionHelper.method(-4704753321304461764L, m);
      Object stateValue;
      try {
        stateValue = getState.invoke(analytics, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConsentState state = (ConsentState) stateValue;
      // The help row is added only when m is positive and the looked-up state is not null;
      // otherwise the result holds only the first checkbox row.
      if (m > 0 && state != null) {
        addCheckBoxWithHelp(analytics, layout, helpKey, hAxis, vAxis, state);
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the x offset of the checkbox text inside the box. With DarculaCheckBoxUI it is
   * measured from getTextRect; with any other UI it falls back to 28.
   */
  private static int getCheckBoxTextInset(long m, @NotNull JCheckBox checkBox) {
    ButtonUI ui = checkBox.getUI();
    return ((ui instanceof DarculaCheckBoxUI) ?
            ((DarculaCheckBoxUI)ui).getTextRect(checkBox).x :
            28);
  }

  /**
   * Adds one checkbox and a ConsentComponent link, side by side in a sequential horizontal group
   * and on a common baseline vertically, placed 3 scaled pixels below what is already in vAxis.
   * The checkbox is two-way bound to the model.
   */
  private static void addCheckBoxWithHelp(@NotNull OptionsModel analytics,
                                          @NotNull GroupLayout layout,
                                          long m,
                                          @NotNull GroupLayout.ParallelGroup hAxis,
                                          @NotNull GroupLayout.SequentialGroup vAxis,
                                          @NotNull ConsentState state) {
    try {
      long messageKey = m ^ 0x580e60242950L;
      long checkBoxKey = m ^ 0x41b78b5f55ceL;
      int checkBoxLine = (int) (checkBoxKey >>> 32);
      int checkBoxColumn = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxShift = (int) (checkBoxKey << 48 >>> 48);
      long selectedKey = m ^ 0x9cccb5325b4L;
      long linkKey = m ^ 0xa6a3accc15cL;

      Object[] textArgs = ReflectionHelper.args(messageKey, decode(-1802867850 + -(char) -24219, 1802867850 + 32096, (int) m),
                                                new Object[0]);
      Method textLookup = ReflectionHelper.method(-4739171365060745077L, m);
      String text;
      try {
        text = (String) textLookup.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The checkbox factory is static and gets the label text with a trailing space plus the
      // split parts of checkBoxKey.
      Object[] checkBoxArgs = ReflectionHelper.args(text + " ", checkBoxLine, (short) checkBoxColumn, checkBoxShift);
      Method createCheckBox = ReflectionHelper.method(-4803226370297659650L, m);
      JCheckBox created;
      try {
        created = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JCheckBox checkbox = created;

      // Model to UI: the model pushes a boolean, and the Consumer sets the box's selection.
      Object[] selectedArgs = ReflectionHelper.args(selectedKey, ReflectionHelper.field(-4918675620136082111L, m).get(null),
                                                    (Consumer<Boolean>) isChecked -> checkbox.setSelected(isChecked));
      Method bindSelected = ReflectionHelper.method(-4821787026943167876L, m);
      try {
        bindSelected.invoke(analytics, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // UI to model: each action passes a constant-keyed argument, a static field value and the
      // current isSelected() to an update method on the model. Note that setSelected from the
      // binding does not fire ActionListeners, so the two directions do not loop.
      checkbox.addActionListener((event) -> {
        try {
          long listenerKey = 68804954282366L;
          Object[] updateArgs = ReflectionHelper.args(listenerKey ^ 0x50b55645d774L,
                                                      ReflectionHelper.field(-2486814634469211263L, listenerKey).get(null),
                                                      Boolean.valueOf(checkbox.isSelected()));
          Method update = ReflectionHelper.method(-2606635910396377050L, listenerKey);
          try {
            update.invoke(analytics, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // The link component gets the state that createButtonRow has already checked for null.
      ConsentComponent helpLink = new ConsentComponent(linkKey, state);

      hAxis.addGroup(layout.createSequentialGroup().
        addComponent(checkbox).
        addComponent(helpLink)
      );
      // The 3-pixel gap is scaled for HiDPI by JBUI.scale before it is added.
      vAxis.
        addGap(JBUI.scale(3)).
        addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
          addComponent(checkbox).
          addComponent(helpLink));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Adds a checkbox row with a ConsentComponent beside it and an HTML description indented to line
   * up with the checkbox text. The checkbox is two-way bound to the model and is also registered
   * on this panel.
   */
  private void addCheckBoxRow(@NotNull OptionsModel analytics,
                              int line,
                              @NotNull GroupLayout layout,
                              @NotNull GroupLayout.ParallelGroup hAxis,
                              short column,
                              int shift,
                              @NotNull GroupLayout.SequentialGroup vAxis) {
    try {
      // Same key rebuild as in createLabeledRow: line in bits 32 to 63, column in bits 16 to 31,
      // shift in bits 0 to 15.
      long n = ((long)line << 32 | ((long)column << 48) >>> 32 | ((long)shift << 48) >>> 48);
      long messageKey = n ^ 0x406f9409bff9L;
      long checkBoxKey = n ^ 0x59d67f72c367L;
      int checkBoxLine = (int) (checkBoxKey >>> 32);
      int checkBoxColumn = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxShift = (int) (checkBoxKey << 48 >>> 48);
      long selectedKey = n ^ 0x11ad3f7eb31dL;
      long registerKey = n ^ 0x7d2914aa1eb7L;
      int registerLine = (int) (registerKey >>> 32);
      int registerColumn = (int) (registerKey << 32 >>> 48);
      int registerShift = (int) (registerKey << 48 >>> 48);
      long descriptionKey = n ^ 0xdfb4bb5ac90L;
      int descriptionLine = (int) (descriptionKey >>> 32);
      int descriptionColumn = (int) (descriptionKey << 32 >>> 48);
      int descriptionShift = (int) (descriptionKey << 48 >>> 48);
      long stateKey = n ^ 0x53ddf8fe5c99L;
      int stateLine = (int) (stateKey >>> 32);
      int stateColumn = (int) (stateKey << 32 >>> 48);
      int stateShift = (int) (stateKey << 48 >>> 48);
      long componentKey = n ^ 0x120bcee157f5L;
      long insetKey = n ^ 0x59f4d2c2b522L;

      Object[] textArgs = ReflectionHelper.args(messageKey, decode(1621335900 + (char) -17058, -1621335900 + -(char) -13107, (int) n),
                                                new Object[0]);
      Method textLookup = ReflectionHelper.method(2923412995288890914L, n);
      String text;
      try {
        text = (String) textLookup.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkBoxArgs = ReflectionHelper.args(text + " ", checkBoxLine, (short) checkBoxColumn, checkBoxShift);
      Method createCheckBox = ReflectionHelper.method(3170142099004975191L, n);
      JCheckBox created;
      try {
        created = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JCheckBox checkBox = created;
      // The model sets the selection through this Consumer; the action listener below sends user
      // changes the other way.
      Object[] selectedArgs = ReflectionHelper.args(selectedKey, ReflectionHelper.field(3248731183994200241L, n).get(null),
                                                    (Consumer<Boolean>) isChecked -> checkBox.setSelected(isChecked));
      Method bindSelected = ReflectionHelper.method(3151545979884971221L, n);
      try {
        bindSelected.invoke(analytics, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // On each click, isSelected() is read at event time and passed to the model's update method,
      // together with a static field value and a constant-derived key.
      checkBox.addActionListener((event) -> {
        try {
          long listenerKey = 92393678047259L;
          Object[] updateArgs = ReflectionHelper.args(listenerKey ^ 0x3a2ea4c20611L,
                                                      ReflectionHelper.field(871984085269823933L, listenerKey).get(null),
                                                      Boolean.valueOf(checkBox.isSelected()));
          Method update = ReflectionHelper.method(771862560475175235L, listenerKey);
          try {
            update.invoke(analytics, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // The checkbox is handed to a method on this; the short cast keeps the key parts in the same
      // layout as elsewhere.
      Object[] registerArgs = ReflectionHelper.args(registerLine, checkBox, (short) registerColumn, registerShift);
      Method register = ReflectionHelper.method(3038181846679096578L, n);
      try {
        register.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] descriptionTextArgs = ReflectionHelper.args(messageKey,
                                                           decode(1621335900 + (char) -17059, -1621335900 + -(char) -10901, (int) n),
                                                           new Object[0]);
      Method descriptionTextLookup = ReflectionHelper.method(2923412995288890914L, n);
      Object descriptionText;
      try {
        descriptionText = descriptionTextLookup.invoke(null, descriptionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The text-area factory gets the description text and JBFont.medium(), plus the split key
      // parts in its own order.
      Object[] descriptionArgs = ReflectionHelper.args(descriptionLine, descriptionText, JBFont.medium(), (short) descriptionColumn,
                                                       descriptionShift);
      Method createTextArea = ReflectionHelper.method(3052039933194429661L, n);
      JEditorPane description;
      try {
        description = (JEditorPane) createTextArea.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // BrowserHyperlinkListener opens the links of the HTML description in a browser.
      description.addHyperlinkListener(new BrowserHyperlinkListener());

      Object[] stateArgs = ReflectionHelper.args(stateLine, (short) stateColumn,
                                                 ReflectionHelper.field(3248711950719286827L, n).get(null), stateShift);
      Method getState = ReflectionHelper.method(3151990302874172215L, n);
      Object state;
      try {
        state = getState.invoke(analytics, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConsentComponent price = new ConsentComponent(componentKey, (ConsentState) state);

      // ParallelGroup.addGroup returns the same group, so checkBoxRow is hAxis itself. The
      // description row below is therefore a sibling of the checkbox row in hAxis, not nested
      // inside it.
      GroupLayout.ParallelGroup checkBoxRow = hAxis
        .addGroup(layout.createSequentialGroup()
                    .addComponent(checkBox)
                    .addComponent(price));
      GroupLayout.SequentialGroup descriptionRow = layout.createSequentialGroup();
      // The inset is the x of the checkbox text, so the description starts under the label and not
      // under the box.
      int inset = getCheckBoxTextInset(insetKey, checkBox);
      // The gap is the scaled inset minus the description's own left inset. For example, an inset
      // of 28 at scale 1 with a left inset of 2 gives 26 pixels, which puts the visible text at x
      // = 28.
      checkBoxRow.addGroup(descriptionRow
                             .addGap(JBUI.scale(inset) - description.getInsets().left)
                             .addComponent(description));
      // Vertically the row is a 14-pixel gap, the checkbox and price on a shared baseline, a
      // 1-pixel gap, then the description; each gap is scaled by JBUI.
      vAxis
        .addGap(JBUI.scale(14))
        .addGroup(layout
                    .createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(checkBox)
                    .addComponent(price))
        .addGap(JBUI.scale(1))
        .addComponent(description);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decode(int n, int m, int b) {
    // The slot number is the low 16 bits of n ^ b ^ 30116; the caller's b, usually (int) n, has to
    // match the n and m it was paired with, or a different slot or key is used.
    int index = (n ^ b ^ 30116) & 65535;
    // Each slot is decoded at most once; later calls return the cached, interned string.
    if (decodedStrings[index] == null) {
      char[] result = encodedStrings[index].toCharArray();
      // A fixed substitution of the first char's low byte, with 255 going to default, gives k, the
      // offset for both rolling keys.
      int k = switch (result[0] & 255) {
        case 0 -> 200;
        case 1 -> 56;
        case 2 -> 234;
        case 3 -> 54;
        case 4 -> 132;
        case 5 -> 230;
        case 6 -> 142;
        case 7 -> 34;
        case 8 -> 172;
        case 9 -> 8;
        case 10 -> 181;
        case 11 -> 197;
        case 12 -> 5;
        case 13 -> 178;
        case 14 -> 7;
        case 15 -> 90;
        case 16 -> 250;
        case 17 -> 195;
        case 18 -> 64;
        case 19 -> 24;
        case 20 -> 124;
        case 21 -> 39;
        case 22 -> 189;
        case 23 -> 49;
        case 24 -> 140;
        case 25 -> 53;
        case 26 -> 198;
        case 27 -> 215;
        case 28 -> 77;
        case 29 -> 51;
        case 30 -> 238;
        case 31 -> 184;
        case 32 -> 137;
        case 33 -> 143;
        case 34 -> 182;
        case 35 -> 129;
        case 36 -> 147;
        case 37 -> 168;
        case 38 -> 101;
        case 39 -> 80;
        case 40 -> 158;
        case 41 -> 207;
        case 42 -> 153;
        case 43 -> 202;
        case 44 -> 74;
        case 45 -> 114;
        case 46 -> 116;
        case 47 -> 223;
        case 48 -> 61;
        case 49 -> 67;
        case 50 -> 82;
        case 51 -> 17;
        case 52 -> 254;
        case 53 -> 62;
        case 54 -> 68;
        case 55 -> 192;
        case 56 -> 204;
        case 57 -> 149;
        case 58 -> 10;
        case 59 -> 228;
        case 60 -> 145;
        case 61 -> 107;
        case 62 -> 208;
        case 63 -> 217;
        case 64 -> 96;
        case 65 -> 16;
        case 66 -> 176;
        case 67 -> 78;
        case 68 -> 148;
        case 69 -> 37;
        case 70 -> 205;
        case 71 -> 166;
        case 72 -> 186;
        case 73 -> 211;
        case 74 -> 12;
        case 75 -> 98;
        case 76 -> 221;
        case 77 -> 219;
        case 78 -> 55;
        case 79 -> 15;
        case 80 -> 209;
        case 81 -> 120;
        case 82 -> 59;
        case 83 -> 235;
        case 84 -> 206;
        case 85 -> 226;
        case 86 -> 9;
        case 87 -> 247;
        case 88 -> 157;
        case 89 -> 70;
        case 90 -> 175;
        case 91 -> 27;
        case 92 -> 81;
        case 93 -> 165;
        case 94 -> 1;
        case 95 -> 236;
        case 96 -> 163;
        case 97 -> 218;
        case 98 -> 72;
        case 99 -> 57;
        case 100 -> 45;
        case 101 -> 38;
        case 102 -> 151;
        case 103 -> 100;
        case 104 -> 97;
        case 105 -> 26;
        case 106 -> 43;
        case 107 -> 87;
        case 108 -> 174;
        case 109 -> 225;
        case 110 -> 29;
        case 111 -> 227;
        case 112 -> 113;
        case 113 -> 138;
        case 114 -> 21;
        case 115 -> 243;
        case 116 -> 95;
        case 117 -> 86;
        case 118 -> 0;
        case 119 -> 66;
        case 120 -> 115;
        case 121 -> 164;
        case 122 -> 188;
        case 123 -> 88;
        case 124 -> 105;
        case 125 -> 25;
        case 126 -> 104;
        case 127 -> 31;
        case 128 -> 239;
        case 129 -> 180;
        case 130 -> 183;
        case 131 -> 71;
        case 132 -> 139;
        case 133 -> 127;
        case 134 -> 237;
        case 135 -> 42;
        case 136 -> 63;
        case 137 -> 245;
        case 138 -> 233;
        case 139 -> 216;
        case 140 -> 193;
        case 141 -> 231;
        case 142 -> 249;
        case 143 -> 169;
        case 144 -> 123;
        case 145 -> 177;
        case 146 -> 126;
        case 147 -> 173;
        case 148 -> 47;
        case 149 -> 131;
        case 150 -> 23;
        case 151 -> 251;
        case 152 -> 253;
        case 153 -> 79;
        case 154 -> 210;
        case 155 -> 89;
        case 156 -> 83;
        case 157 -> 121;
        case 158 -> 35;
        case 159 -> 20;
        case 160 -> 41;
        case 161 -> 185;
        case 162 -> 179;
        case 163 -> 108;
        case 164 -> 154;
        case 165 -> 106;
        case 166 -> 92;
        case 167 -> 112;
        case 168 -> 212;
        case 169 -> 94;
        case 170 -> 40;
        case 171 -> 44;
        case 172 -> 246;
        case 173 -> 144;
        case 174 -> 222;
        case 175 -> 14;
        case 176 -> 135;
        case 177 -> 75;
        case 178 -> 69;
        case 179 -> 199;
        case 180 -> 73;
        case 181 -> 118;
        case 182 -> 109;
        case 183 -> 19;
        case 184 -> 141;
        case 185 -> 32;
        case 186 -> 244;
        case 187 -> 4;
        case 188 -> 117;
        case 189 -> 203;
        case 190 -> 171;
        case 191 -> 241;
        case 192 -> 170;
        case 193 -> 11;
        case 194 -> 13;
        case 195 -> 110;
        case 196 -> 134;
        case 197 -> 102;
        case 198 -> 255;
        case 199 -> 196;
        case 200 -> 232;
        case 201 -> 93;
        case 202 -> 224;
        case 203 -> 152;
        case 204 -> 161;
        case 205 -> 128;
        case 206 -> 46;
        case 207 -> 190;
        case 208 -> 33;
        case 209 -> 22;
        case 210 -> 91;
        case 211 -> 252;
        case 212 -> 159;
        case 213 -> 214;
        case 214 -> 136;
        case 215 -> 122;
        case 216 -> 167;
        case 217 -> 125;
        case 218 -> 2;
        case 219 -> 155;
        case 220 -> 76;
        case 221 -> 58;
        case 222 -> 85;
        case 223 -> 160;
        case 224 -> 28;
        case 225 -> 30;
        case 226 -> 84;
        case 227 -> 119;
        case 228 -> 150;
        case 229 -> 213;
        case 230 -> 133;
        case 231 -> 194;
        case 232 -> 220;
        case 233 -> 48;
        case 234 -> 36;
        case 235 -> 50;
        case 236 -> 130;
        case 237 -> 201;
        case 238 -> 103;
        case 239 -> 187;
        case 240 -> 6;
        case 241 -> 242;
        case 242 -> 191;
        case 243 -> 52;
        case 244 -> 3;
        case 245 -> 60;
        case 246 -> 248;
        case 247 -> 65;
        case 248 -> 229;
        case 249 -> 156;
        case 250 -> 240;
        case 251 -> 111;
        case 252 -> 18;
        case 253 -> 146;
        case 254 -> 162;
        default -> 99;
      };
      int index1 = k;
      // m ^ b supplies two starting bytes: the low byte is the key for even positions and bits 8
      // to 15 the key for odd positions.
      int m2 = (m ^ b);
      int index2 = m2 & 255;
      int index3 = (m2 & 65535) >>> 8;
      // Subtracting k mod 256 keeps each key in 0 to 255. With an example k of 60 and m2 of
      // 0x1234, index2 is 52 - 60 + 256 = 248 and index3 is 18 - 60 + 256 = 214.
      index2 -= index1;
      if (index2 < 0) {
        index2 += 256;
      }
      index3 -= index1;
      if (index3 < 0) {
        index3 += 256;
      }
      // Even and odd positions use separate keys, each updated only by its own chars.
      for (int i = 0; i < result.length; i++) {
        if (i % 2 == 0) {
          result[i] ^= index2;
          // The key is rotated right by 3 within 8 bits, then XORed with the char just decoded; &
          // 255 drops the bits above 8. Rotating 248 (0b11111000) gives 31 (0b00011111) before the
          // XOR.
          index2 = (((index2 >>> 3) | (index2 << 5)) ^ result[i]) & 255;
          continue;
        }
        result[i] ^= index3;
        index3 = (((index3 >>> 3) | (index3 << 5)) ^ result[i]) & 255;
      }
      // Interning lets equal strings from different slots share one instance.
      decodedStrings[index] = new String(result).intern();
    }
    return decodedStrings[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because T is inferred as RuntimeException at each call site, checked exceptions pass without
    // a throws clause. The RuntimeException return type lets callers write throw rethrow(t), so
    // the compiler sees that the path ends there.
    throw (T) thrown;
  }

  /**
   * Holds the unpacked but still encoded table, indexed by the slot number that decode computes.
   */
  private static final String[] encodedStrings;
  /**
   * A lazy cache parallel to encodedStrings; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] decodedStrings;
  // Unpacks the string table from two length-prefixed blobs.
  static {
    // The two parts together are expected to yield 35 entries; count is the next free slot.
    String[] decoded = new String[35];
    int count = 0;
    String s = "";
    int length = s.length();
    // c is the length of the chunk being read. The first chunk's length is fixed here, and each
    // later length is read from the char right after the previous chunk.
    char c = 27;
    int i = -1;
    int key = 41;
    boolean lastPart = false;
    while (true) {
      i++;
      // The pre-increment at the start of the loop skips the length char, so the substring starts
      // at the first payload char.
      String substring = s.substring(i, i + c);
      char[] chars = substring.toCharArray();
      int j = 0;
      do {
        // Each char is XORed with key and one of seven constants chosen by j % 7, so the pattern
        // repeats every seven chars within a chunk.
        chars[j] = (char)(chars[j] ^ (key ^ ((j % 7) == 0 ? 56 : ((j % 7) == 1 ? 43 : ((j % 7) == 2 ? 62 : ((j % 7) == 3 ? 107 : ((j % 7) == 4 ? 32 : ((j % 7) == 5 ? 28 : 75))))))));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      // Jumping past the chunk lands on the next length char; if that index is still inside the
      // part, another chunk follows.
      if ((i += c) < length) {
        c = s.charAt(i);
        continue;
      }
      // The second time a part runs out, every entry is unpacked and the loop ends.
      if (lastPart) {
        break;
      }
      // The second part is read with its own first-chunk length, key and restart index.
      s = "";
      length = s.length();
      c = 19;
      i = -1;
      key = 11;
      lastPart = true;
    }
    encodedStrings = decoded;
    // Sized like the encoded table, so each slot from decode has a cache slot.
    decodedStrings = new String[35];
  }
}
