package com.intellij.ide.sharing.ui;

import com.intellij.ide.errors.LicenseText;
import com.intellij.ide.license.LicensedAsset;
import com.intellij.ide.errors.AccessModel;
import com.intellij.ide.errors.ClientConfig;
import com.intellij.ide.licensing.sharing.LicenseDetails;
import com.intellij.ide.about.ActionContext;
import com.intellij.ide.about.SettingsFlag;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.codeWithMe.model.CodeWithMeReflection.arguments;
import static com.jetbrains.codeWithMe.model.CodeWithMeReflection.noArguments;
import static com.jetbrains.codeWithMe.model.CodeWithMeReflection.reflectionField;
import static com.jetbrains.codeWithMe.model.CodeWithMeReflection.reflectionMethod;

/**
 * Panel of the license dialog. Depending on the state reported by the context it shows
 * a status panel, a details panel when no license is listed, a single license,
 * or a selectable list of licenses.
 */
class LicensePanel extends LicensePanelBase<ActionContext> {
  private final @NotNull AccessModel model;

  /**
   * @param config client configuration
   * @param context action context the panel listens to
   * @param seed key from which the lookup keys of this panel are derived
   * @param model access model handed to the license item models
   */
  LicensePanel(@NotNull ClientConfig config, @NotNull ActionContext context, long seed, @NotNull AccessModel model) {
    super(context, seed ^ 0x76628b447069L);
    setLayout(new BorderLayout());
    this.model = model;
    try {
      setBorder((Border) invoke(reflectionMethod(-3259024864460716037L, seed), this, arguments(seed ^ 0x141cbdc74bceL)));

      // Rebuilds the content whenever the context reports a new state
      Object[] subscription = arguments(reflectionField(-3292892603335753554L, seed).get(null),
              reflectionField(-3296135254564070578L, seed).get(null), seed ^ 0x3df383e82510L,
              (Consumer<Pair>) pair -> {
                try {
                  long stateSeed = 51476832177329L;
                  long borderKey = stateSeed ^ 0x3912cb585744L;
                  long loadingKey = stateSeed ^ 0x3df98724ea4L;
                  long statusKey = stateSeed ^ 0x13bd60a12088L;
                  long contentKey = stateSeed ^ 0x2cd5b997f103L;
                  long listKey = stateSeed ^ 0x26051660bfb6L;
                  int listKeyHigh = (int) (listKey >>> 48);
                  int listKeyMiddle = (int) (listKey << 16 >>> 32);
                  int listKeyLow = (int) (listKey << 48 >>> 48);
                  long emptyKey = stateSeed ^ 0x1ae568cf1887L;
                  long singleKey = stateSeed ^ 0x29d5b5c63607L;
                  int singleKeyHigh = (int) (singleKey >>> 48);
                  int singleKeyMiddle = (int) (singleKey << 16 >>> 32);
                  int singleKeyLow = (int) (singleKey << 48 >>> 48);
                  long multipleKey = stateSeed ^ 0x6fb5db375d6dL;

                  setBorder((Border) invoke(reflectionMethod(-3580446188295922831L, stateSeed), this, arguments(borderKey)));
                  int flag = Flags.state();
                  SettingsFlag first = (SettingsFlag) pair.getFirst();
                  LicenseText second = (LicenseText) pair.getSecond();

                  List list;
                  if (flag != 0 || first != null
                          && !(Boolean) invoke(reflectionMethod(-3547812412526417043L, stateSeed), first, arguments(loadingKey))) {
                    list = (List) invoke(reflectionMethod(-3548321408517050656L, stateSeed), first,
                            arguments((char) listKeyHigh, listKeyMiddle, listKeyLow));
                  } else {
                    Object statusPanel = invoke(reflectionMethod(-3580417976798844870L, stateSeed), null, arguments(statusKey, first));
                    invoke(reflectionMethod(-3580923297377259037L, stateSeed), this, arguments(statusPanel, contentKey));
                    return;
                  }
                  if (flag == 0 && list == null) {
                    return;
                  }

                  int count = (Boolean) invoke(reflectionMethod(-3608447368682969323L, stateSeed), list, noArguments()) ? 1 : 0;
                  if (flag == 0) {
                    if (count != 0) {
                      Object panel = invoke(reflectionMethod(-3580811050004440303L, stateSeed), this, arguments(emptyKey));
                      invoke(reflectionMethod(-3580923297377259037L, stateSeed), this, arguments(panel, contentKey));
                      return;
                    }
                    count = (Integer) invoke(reflectionMethod(-3615720884970896371L, stateSeed), list, noArguments());
                  }
                  if (count == 1) {
                    Object asset = invoke(reflectionMethod(-3615206570172957690L, stateSeed), list, arguments(0));
                    Object panel = invoke(reflectionMethod(-3580744353139765856L, stateSeed), this,
                            arguments((char) singleKeyHigh, (LicensedAsset) asset, second, singleKeyMiddle, singleKeyLow));
                    invoke(reflectionMethod(-3580923297377259037L, stateSeed), this, arguments(panel, contentKey));
                    if (flag == 0) {
                      return;
                    }
                  }
                  Object panel = invoke(reflectionMethod(-3580649365625809278L, stateSeed), this, arguments(list, multipleKey, second));
                  invoke(reflectionMethod(-3580923297377259037L, stateSeed), this, arguments(panel, contentKey));
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
      invoke(reflectionMethod(-3269102854177755502L, seed), context, subscription);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull Border createInsetBorder(long seed) {
    try {
      long insetsKey = seed ^ 0x3359d2e904ddL;
      JBInsets jbInsets = (JBInsets) invoke(reflectionMethod(-7424545673821501575L, seed), this, arguments(insetsKey));
      Border result = JBUI.Borders.empty(jbInsets);
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JBInsets getScaledInsets(long seed) {
    try {
      long insetKey = seed ^ 0x5d4c528761aeL;
      int top = JBUI.scale((Integer) invoke(reflectionMethod(-7082153443672116623L, seed), null, noArguments()));
      int left = (Integer) invoke(reflectionMethod(-7083631620467823911L, seed), this, arguments(insetKey));
      int right = (Integer) invoke(reflectionMethod(-7083631620467823911L, seed), this, arguments(insetKey));
      return new JBInsets(top, left, 0, right);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull Border createPaddingBorder(long seed) {
    try {
      int width = (Integer) invoke(reflectionMethod(-3069848497093074419L, seed), this, arguments(seed ^ 0xad0b44d297aL));
      int leftRightPadding = width - (Integer) invoke(reflectionMethod(-3099076845553500196L, seed), null, noArguments());
      JBEmptyBorder result = JBUI.Borders.empty(4, leftRightPadding, 8, leftRightPadding);
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void initialize(long seed) { }

  private void setContent(@NotNull JComponent content, long seed) {
    if (seed <= 0L) {
      return;
    }
    removeAll();
    add(content, decode(606329820 - 9764, -606329820 - -6348, (int) seed));

    revalidate();
    repaint();
  }

  private static @NotNull JComponent createStatusPanel(long seed, SettingsFlag settingsFlag) {
    try {
      long panelKey = seed ^ 0x7dff69b0d6a0L;
      long borderKey = seed ^ 0x117e756519ffL;
      long messageKey = seed ^ 0x62e48be56cd4L;
      long linkKey = seed ^ 0x57964ce6a2f6L;

      JBPanel panel = (JBPanel) invoke(reflectionMethod(-1251433227148971348L, seed), null, arguments(panelKey));
      panel.setBorder((JBEmptyBorder) invoke(reflectionMethod(-1208844788823728428L, seed), null, arguments(borderKey)));

      GroupLayout groupLayout = new GroupLayout(panel);
      panel.setLayout(groupLayout);

      GroupLayout.SequentialGroup hGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = groupLayout.createSequentialGroup();

      groupLayout.setHorizontalGroup(hGroup);
      groupLayout.setVerticalGroup(vGroup);

      String status = (String) invoke(reflectionMethod(-1343567931761404253L, seed), null,
              arguments(decode(-48889110 + -(char) -24904, -48889110 + -(char) -23442, (int) seed), messageKey, new Object[0]));
      JLabel statusLabel = new JLabel(status);
      statusLabel.setIcon(AnimatedIcon.Default.INSTANCE);

      Object linkText = invoke(reflectionMethod(-1343567931761404253L, seed), null,
              arguments(decode(-48889110 + -(char) -24903, -48889110 + -(char) -27493, (int) seed), messageKey, new Object[0]));
      ActionLink termsLink = (ActionLink) invoke(reflectionMethod(-1254046211211230241L, seed), null,
              arguments(linkText, (ActionListener) event -> {
                try {
                  long linkSeed = 64134590463275L;
                  invoke(reflectionMethod(9090764215516113164L, linkSeed), settingsFlag, arguments(linkSeed ^ 0x7f26a24abd37L));
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, linkKey));

      hGroup.addComponent(statusLabel)
              .addGap(JBUI.scale(16))
              .addComponent(termsLink)
              .addGap(0, 0, Short.MAX_VALUE);

      vGroup.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                              .addComponent(statusLabel)
                              .addComponent(termsLink))
              .addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static @NotNull JBEmptyBorder createPanelBorder(long seed) {
    int topPadding = 15;
    int bottomPadding = 18;
    JBEmptyBorder result = JBUI.Borders.empty(topPadding, 0, bottomPadding, 0);
    return result;
  }

  private @NotNull JComponent createButtonPanel(long seed) {
    try {
      long itemKey = seed ^ 0x55f0891d071fL;
      long detailsKey = seed ^ 0x3ce07eafa731L;
      int detailsKeyHigh = (int) (detailsKey >>> 48);
      int detailsKeyMiddle = (int) (detailsKey << 16 >>> 32);
      int detailsKeyLow = (int) (detailsKey << 48 >>> 48);
      long textKey = seed ^ 0x63472832d34eL;
      long messageKey = seed ^ 0x6bbc838b54dbL;
      long buttonKey = seed ^ 0x60af9f8c9a63L;
      long firstButtonKey = seed ^ 0x706eb4240bc8L;
      long secondButtonKey = seed ^ 0x6b2fa7c312c2L;
      long secondaryKey = seed ^ 0x7f4f12ddf5beL;
      int secondaryKeyHigh = (int) (secondaryKey >>> 48);
      int secondaryKeyMiddle = (int) (secondaryKey << 16 >>> 32);
      int secondaryKeyLow = (int) (secondaryKey << 48 >>> 48);
      long linkKey = seed ^ 0x5a1fcf203e00L;
      long rowKey = seed ^ 0x4dbe03158b8aL;
      long columnsKey = seed ^ 0x35ea70b5dbfaL;

      int flag = Flags.mode();
      ActionContext context = (ActionContext) reflectionField(-2977055976288395600L, seed).get(this);
      SettingsFlag settingsFlag = (SettingsFlag) invoke(reflectionMethod(-3002869698799015603L, seed), context,
              arguments(itemKey, reflectionField(-3006413431904934775L, seed).get(null)));

      LicenseDetails details;
      Object detailsValue = settingsFlag;
      if (flag != 0 && detailsValue == null) {
        details = null;
      } else {
        if (flag != 0) {
          detailsValue = invoke(reflectionMethod(-3006488514756708761L, seed), settingsFlag,
                  arguments((char) detailsKeyHigh, detailsKeyMiddle, detailsKeyLow));
        }
        details = (LicenseDetails) detailsValue;
      }

      String description;
      Object descriptionValue = details;
      if (seed >= 0L && flag != 0 && descriptionValue == null) {
        description = null;
      } else {
        if (seed >= 0L) {
          descriptionValue = invoke(reflectionMethod(-2991505656648995905L, seed), details, arguments(textKey));
        }
        description = (String) descriptionValue;
      }

      String title = (String) invoke(reflectionMethod(-3074347427299365204L, seed), null,
              arguments(decode(-176420220 + -(char) -20923, -176420220 + -(char) -20898, (int) seed), messageKey, new Object[]{}));
      JLabel titleLabel = new JLabel(title);

      Object buttonText = invoke(reflectionMethod(-3074347427299365204L, seed), null,
              arguments(decode(-176420220 + -(char) -20916, 176420220 + (char) -16097, (int) seed), messageKey, new Object[0]));
      JButton changeButton = (JButton) invoke(reflectionMethod(-2983676589684002652L, seed), null,
              arguments(buttonKey, buttonText, reflectionField(-2977578759561837452L, seed).get(this)));
      changeButton.addActionListener(event -> {
        try {
          long actionSeed = 117193623398947L;
          long actionKey = actionSeed ^ 0x1fe830bf648fL;
          ActionContext actionContext = (ActionContext) reflectionField(-1677025718289145691L, actionSeed).get(this);
          invoke(reflectionMethod(-1647641566901333980L, actionSeed), actionContext, arguments(actionKey));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      invoke(reflectionMethod(-2981855003659779310L, seed), this, arguments(changeButton, firstButtonKey));
      invoke(reflectionMethod(-2938974001578873758L, seed), this, arguments(secondButtonKey, changeButton));

      JComponent[] components = new JComponent[3];
      components[0] = changeButton;
      components[1] = (JButton) invoke(reflectionMethod(-2969516674271186624L, seed), this,
              arguments((char) secondaryKeyHigh, secondaryKeyMiddle, secondaryKeyLow));
      components[2] = (JComponent) invoke(reflectionMethod(-2969313471002408351L, seed), this, arguments(linkKey));
      Object buttonRow = invoke(reflectionMethod(-2981778555463384876L, seed), null, arguments(rowKey, components));
      return (JComponent) invoke(reflectionMethod(-2969272385027115773L, seed), null, arguments(titleLabel, buttonRow, columnsKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JComponent createDatePanel(char seedHigh, @NotNull LicensedAsset license, @Nullable LicenseText text,
                                              int seedMiddle, int seedLow) {
    try {
      long seed = (long) seedHigh << 48 | (long) seedMiddle << 32 >>> 16 | (long) seedLow << 48 >>> 48;
      long modelKey = seed ^ 0x100eded86201L;
      long labelKey = seed ^ 0x66f3c38624ffL;
      long actionKey = seed ^ 0x1ea90eb65d9eL;
      long secondaryKey = seed ^ 0x4c7fcfd4db3eL;
      int secondaryKeyHigh = (int) (secondaryKey >>> 48);
      int secondaryKeyMiddle = (int) (secondaryKey << 16 >>> 32);
      int secondaryKeyLow = (int) (secondaryKey << 48 >>> 48);
      long linkKey = seed ^ 0x692f12291080L;
      long rowKey = seed ^ 0x7e8ede1ca50aL;
      long columnsKey = seed ^ 0x6daadbcf57aL;

      LicenseItemModel itemModel = (LicenseItemModel) invoke(reflectionMethod(-555261749588300731L, seed), this, arguments(text, modelKey));

      JBBox panel = JBBox.createHorizontalBox();
      panel.add((JComponent) invoke(reflectionMethod(-453651740184920623L, seed), itemModel, arguments(license, false, labelKey)));
      panel.add(Box.createHorizontalGlue());

      JComponent[] components = new JComponent[3];
      components[0] = (JButton) invoke(reflectionMethod(-555174422902967963L, seed), this,
              arguments(actionKey, (Supplier<LicensedAsset>) () -> license));
      components[1] = (JButton) invoke(reflectionMethod(-555601497405104192L, seed), this,
              arguments((char) secondaryKeyHigh, secondaryKeyMiddle, secondaryKeyLow));
      components[2] = (JComponent) invoke(reflectionMethod(-555400631236975391L, seed), this, arguments(linkKey));
      Object buttonRow = invoke(reflectionMethod(-567828471754822060L, seed), null, arguments(rowKey, components));
      return (JComponent) invoke(reflectionMethod(-555291512609580157L, seed), null, arguments(panel, buttonRow, columnsKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private LicenseItemModel createItemModel(@Nullable LicenseText text, long seed) {
    try {
      long modelKey = seed ^ 0xd208e859a5bL;
      long textKey = seed ^ 0x5df149f58b73L;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 32);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long selectionKey = seed ^ 0x1bb2afeaec38L;
      long statusKey = seed ^ 0x3c16d177c8a5L;

      LicenseItemModel result = new LicenseItemModel(modelKey,
              (AccessModel) reflectionField(-7226648768641162827L, seed).get(this));
      Object withText = invoke(reflectionMethod(-7226718016987985313L, seed), result,
              arguments((char) textKeyHigh, textKeyMiddle, text, textKeyLow));
      Object selected = invoke(reflectionMethod(-7227081317475055464L, seed), withText, arguments(selectionKey));
      return (LicenseItemModel) invoke(reflectionMethod(-7227055985136051941L, seed), selected, arguments(statusKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JComponent createRadioPanel(@NotNull List licenses, long seed, @Nullable LicenseText text) {
    try {
      long itemKey = seed ^ 0x566eb029096bL;
      long modelKey = seed ^ 0x7706275ef0a2L;
      long panelKey = seed ^ 0x1f7d226ab45L;
      long rowKey = seed ^ 0x3003430d2f7aL;
      int rowKeyHigh = (int) (rowKey >>> 48);
      int rowKeyMiddle = (int) (rowKey << 16 >>> 32);
      int rowKeyLow = (int) (rowKey << 48 >>> 48);
      long actionKey = seed ^ 0x58c9604736f4L;
      long secondaryKey = seed ^ 0xa1fa125b054L;
      int secondaryKeyHigh = (int) (secondaryKey >>> 48);
      int secondaryKeyMiddle = (int) (secondaryKey << 16 >>> 32);
      int secondaryKeyLow = (int) (secondaryKey << 48 >>> 48);
      long linkKey = seed ^ 0x2f4f7cd87beaL;
      long buttonsKey = seed ^ 0x38eeb0edce60L;
      long scrollKey = seed ^ 0x4043e2a2e6a8L;
      long separatorsKey = seed ^ 0x5185e5dd5c72L;
      long columnsKey = seed ^ 0x40bac34d9e10L;

      int flag = Flags.mode();
      Object builder = invoke(reflectionMethod(-7844964881871927505L, seed), this, arguments(text, itemKey));
      LicenseItemModel itemModel = (LicenseItemModel) invoke(reflectionMethod(-7844840650282444289L, seed), builder, arguments(modelKey));
      JBPanel panel = (JBPanel) invoke(reflectionMethod(-7834160997341573303L, seed), null, arguments(panelKey));
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(parallelGroup);
      layout.setVerticalGroup(sequentialGroup);

      ButtonGroup buttonGroup = new ButtonGroup();
      AtomicReference<LicensedAsset> selectedLicense = new AtomicReference<>();

      int index = 0;
      rows:
      while (true) {
        boolean done = index >= (Integer) invoke(reflectionMethod(-8016672633369257632L, seed), licenses, noArguments());
        while (true) {
          if (!done) {
            LicensedAsset license = (LicensedAsset) invoke(reflectionMethod(-8018277114088660629L, seed), licenses, arguments(index));
            sequentialGroup.addGap(JBUI.scale((Integer) invoke(reflectionMethod(-7844584919421188518L, seed), null, noArguments())));

            Object licenseRow = invoke(reflectionMethod(-7845226914517018335L, seed), itemModel,
                    arguments(license, layout, (char) rowKeyHigh, parallelGroup, sequentialGroup, rowKeyMiddle, rowKeyLow, false));
            JRadioButton radioButton = (JRadioButton) invoke(reflectionMethod(-7827826126538705393L, seed), null, arguments(licenseRow));
            buttonGroup.add(radioButton);

            if (seed >= 0L && flag != 0) {
              // The first license is selected initially
              if (index == 0) {
                radioButton.setSelected(true);
                invoke(reflectionMethod(-7795543608312462260L, seed), selectedLicense, arguments(license));
              }

              radioButton.addActionListener(event -> {
                try {
                  long selectionSeed = 105597092901000L;
                  invoke(reflectionMethod(3640187276290598168L, selectionSeed), selectedLicense, arguments(license));
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });

              sequentialGroup.addGap(JBUI.scale((Integer) invoke(reflectionMethod(-7844584919421188518L, seed), null, noArguments())));
              index++;
            }
            if (flag == 0) {
              done = true;
              continue;
            }
            continue rows;
          }
          if (seed < 0L) {
            done = false;
            continue;
          }
          break rows;
        }
      }

      JComponent[] components = new JComponent[3];
      invoke(reflectionMethod(-7827826126538705393L, seed), null, arguments(selectedLicense));
      components[0] = (JButton) invoke(reflectionMethod(-7844749736022304241L, seed), this,
              arguments(actionKey, (Supplier<LicensedAsset>) () -> selectedLicense.get()));
      components[1] = (JButton) invoke(reflectionMethod(-7845168288504007510L, seed), this,
              arguments((char) secondaryKeyHigh, secondaryKeyMiddle, secondaryKeyLow));
      components[2] = (JComponent) invoke(reflectionMethod(-7845107333970079861L, seed), this, arguments(linkKey));
      JComponent buttonRow = (JComponent) invoke(reflectionMethod(-7821365643357059778L, seed), null, arguments(buttonsKey, components));

      Object scrollPane = invoke(reflectionMethod(-7843131115014968218L, seed), null, arguments(scrollKey, panel));
      Object scrollPanel = invoke(reflectionMethod(-7844643833197512117L, seed), this, arguments(scrollPane, buttonRow, separatorsKey));
      return (JComponent) invoke(reflectionMethod(-7844862426529091351L, seed), null, arguments(scrollPanel, buttonRow, columnsKey));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JComponent createScrollPane(@NotNull JScrollPane pane, @NotNull JComponent content, long seed) {
    try {
      long panelKey = seed ^ 0x507237fbf737L;
      long separatorKey = seed ^ 0x4b1db5c8d911L;
      long insetKey = seed ^ 0x63e7c1911a52L;
      long paddingKey = seed ^ 0x722f5b2565bL;
      long viewKey = seed ^ 0x59e76c3e29b1L;
      int flag = Flags.state();

      Object panelValue = pane;
      if (flag == 0) {
        panelValue = content;
      }
      if (seed >= 0L) {
        panelValue = invoke(reflectionMethod(-3515858229636558021L, seed), null, arguments(panelKey));
      }
      JBPanel scrollPanel = (JBPanel) panelValue;
      GroupLayout layout = new GroupLayout(scrollPanel);
      scrollPanel.setLayout(layout);

      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      JScrollBar vScrollBar = pane.getVerticalScrollBar();
      JSeparator topSeparator = (JSeparator) invoke(reflectionMethod(-3553491581779756402L, seed), null,
              arguments(separatorKey, vScrollBar.isVisible()));
      JSeparator bottomSeparator = (JSeparator) invoke(reflectionMethod(-3553491581779756402L, seed), null,
              arguments(separatorKey, vScrollBar.isVisible()));

      int separatorHeight = JBUI.scale(1);
      int outerGap = (Integer) invoke(reflectionMethod(-3517005041732525833L, seed), null, noArguments());
      int innerGap = (Integer) invoke(reflectionMethod(-3508235863121274328L, seed), null, noArguments());
      JBEmptyBorder topBorder = JBUI.Borders.emptyTop(outerGap - innerGap);

      Object borderValue = vScrollBar;
      if (seed >= 0L) {
        if (vScrollBar.isVisible()) {
          borderValue = invoke(reflectionMethod(-3553401928699041221L, seed), this, arguments(insetKey));
        } else {
          borderValue = invoke(reflectionMethod(-3508148969734514066L, seed), this, arguments(paddingKey));
        }
      }
      setBorder((Border) borderValue);

      JBEmptyBorder viewBorder = vScrollBar.isVisible() ? topBorder : null;
      invoke(reflectionMethod(-3554457419332167384L, seed), null, arguments(pane, viewKey, viewBorder));

      JBEmptyBorder paneBorder;
      int paneTop = vScrollBar.isVisible() ? 1 : 0;
      int paneSide = flag;
      if (seed > 0L && paneSide == 0 && paneTop == 0) {
        paneBorder = null;
      } else {
        if (seed > 0L) {
          if (paneSide == 0) {
            paneTop = 0;
          }
          paneSide = (Integer) invoke(reflectionMethod(-3553412808773982834L, seed), null, noArguments());
        }
        paneBorder = JBUI.Borders.empty(paneTop, paneSide);
      }
      pane.setBorder(paneBorder);

      JBEmptyBorder contentBorder;
      int contentTop = vScrollBar.isVisible() ? 1 : 0;
      int contentSide = flag;
      if (seed >= 0L && contentSide == 0 && contentTop == 0) {
        contentBorder = null;
      } else {
        if (seed >= 0L) {
          if (contentSide == 0) {
            contentTop = 0;
          }
          contentSide = (Integer) invoke(reflectionMethod(-3553412808773982834L, seed), null, noArguments());
        }
        contentBorder = JBUI.Borders.empty(contentTop, contentSide);
      }
      content.setBorder(contentBorder);

      vScrollBar.addComponentListener(new SeparatorSync(this, topSeparator, bottomSeparator, pane, topBorder, content));
      hGroup.addComponent(topSeparator).addComponent(pane, -1, -1, Short.MAX_VALUE).addComponent(bottomSeparator);
      vGroup.addComponent(topSeparator, separatorHeight, separatorHeight, separatorHeight).addComponent(pane)
              .addComponent(bottomSeparator, separatorHeight, separatorHeight, separatorHeight);
      return scrollPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void applyScrollBorder(@NotNull JScrollPane scrollPane, long seed, @Nullable Border border) {
    int flag = Flags.mode();
    Component view = scrollPane;
    if (flag != 0) {
      view = scrollPane.getViewport().getView();
    }
    if (flag != 0 && !(view instanceof JComponent)) {
      return;
    }
    ((JComponent) view).setBorder(border);
  }

  static @NotNull JSeparator createSeparator(long seed, boolean visible) {
    try {
      JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
      int flag = Flags.state();
      separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
      separator.setVisible(visible);
      if (seed < 0L) {
        return separator;
      }
      if (flag != 0) {
        invoke(reflectionMethod(1604389865937838426L, seed), null, arguments(1));
        return separator;
      }
      separator.setOpaque(true);
      return separator;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static @NotNull JComponent createColumns(@NotNull JComponent first, @NotNull JComponent second, long seed) {
    try {
      long panelKey = seed ^ 0x414d116b3555L;
      int flag = Flags.mode();

      Object panelValue = first;
      if (flag != 0) {
        panelValue = second;
      }
      if (seed > 0L) {
        panelValue = invoke(reflectionMethod(961299366573887833L, seed), null, arguments(panelKey));
      }
      JBPanel panel = (JBPanel) panelValue;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      hGroup.addComponent(first).addComponent(second);
      if (seed > 0L) {
        vGroup.addComponent(first, -1, -1, -2)
                .addGap(JBUI.scale(16))
                .addComponent(second, -1, -1, -2);
        if (flag == 0) {
          return panel;
        }
      }
      // A scroll pane takes the remaining height itself
      if (seed >= 0L && !(first instanceof JScrollPane)) {
        vGroup.addGap(0, 0, Short.MAX_VALUE);
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JButton createActionButton(long seed, @NotNull Supplier supplier) {
    try {
      long textKey = seed ^ 0x4625503427c5L;
      long buttonKey = seed ^ 0x1ffadf94b21L;
      long registerKey = seed ^ 0x46b6747c61dcL;

      Object text = invoke(reflectionMethod(-6463909199824806478L, seed), null,
              arguments(decode(650369340 + 21995, -650369340 - 27760, (int) seed), textKey, new Object[0]));
      JButton button = (JButton) invoke(reflectionMethod(-6617771827929347664L, seed), this, arguments(text, (Runnable) () -> {
        try {
          long actionSeed = 77189168302768L;
          long actionKey = actionSeed ^ 0x7bc29a2fef29L;
          int actionKeyHigh = (int) (actionKey >>> 48);
          int actionKeyMiddle = (int) (actionKey << 16 >>> 32);
          int actionKeyLow = (int) (actionKey << 48 >>> 48);
          ActionContext context = (ActionContext) reflectionField(588051103041552438L, actionSeed).get(this);
          Object license = invoke(reflectionMethod(826241682664140890L, actionSeed), supplier, noArguments());
          invoke(reflectionMethod(698181507108306239L, actionSeed), context,
                  arguments((char) actionKeyHigh, actionKeyMiddle, (LicensedAsset) license, actionKeyLow));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, buttonKey));
      invoke(reflectionMethod(-6617891019365605508L, seed), this, arguments(registerKey, button));
      return button;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JComponent createLink(long seed) {
    try {
      long textKey = seed ^ 0x31a34cab6adbL;
      long linkKey = seed ^ 0x4d18ba8a4f9L;
      Object text = invoke(reflectionMethod(-1489034158829252436L, seed), null,
              arguments(decode(979092900 - 25450, -979092900 - -30834, (int) seed), textKey, new Object[0]));
      ActionLink link = (ActionLink) invoke(reflectionMethod(-1686623509211871792L, seed), null,
              arguments(text, (ActionListener) event -> {
                try {
                  long linkSeed = 80720706007749L;
                  long actionKey = linkSeed ^ 0x5acb1e3b0e27L;
                  ActionContext context = (ActionContext) reflectionField(-1126988412291286973L, linkSeed).get(this);
                  invoke(reflectionMethod(-1134692697974019274L, linkSeed), context, arguments(actionKey));
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, linkKey));
      return link;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Object invoke(Method method, Object target, Object[] values) throws Throwable {
    try {
      return method.invoke(target, values);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final @NotNull String[] encodedStrings;
  private static final @NotNull String[] decodedStrings;

  private static int getBorderWidth() {
    return 8;
  }

  private static int getGapWidth() {
    return 16;
  }

  static {
    String[] strings = new String[38];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    char chunkLength = '\u0006';
    int position = -1;
    int key = 82;
    boolean secondPart = false;
    while (true) {
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 20;
            break;
          case 1:
            mask = 104;
            break;
          case 2:
            mask = 124;
            break;
          case 3:
            mask = 27;
            break;
          case 4:
            mask = 5;
            break;
          case 5:
            mask = 85;
            break;
          default:
            mask = 88;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Each further chunk is prefixed with its length
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = ""
              .length();
      chunkLength = '\n';
      position = -1;
      key = 36;
    }
    encodedStrings = strings;
    decodedStrings = new String[38];
  }

  private static @NotNull String decode(int index, int key, int seed) {
    int n = (index ^ seed ^ 0XFFFF880A) & 0XFFFF;

    if (decodedStrings[n] == null) {
      char[] data = encodedStrings[n].toCharArray();
      int c;
      switch (data[0] & 0xFF) {
        case 0: c = 61; break;
        case 1: c = 73; break;
        case 2: c = 0; break;
        case 3: c = 124; break;
        case 4: c = 12; break;
        case 5: c = 21; break;
        case 6: c = 58; break;
        case 7: c = 59; break;
        case 8: c = 224; break;
        case 9: c = 161; break;
        case 10: c = 167; break;
        case 11: c = 110; break;
        case 12: c = 87; break;
        case 13: c = 89; break;
        case 14: c = 229; break;
        case 15: c = 180; break;
        case 16: c = 134; break;
        case 17: c = 128; break;
        case 18: c = 133; break;
        case 19: c = 19; break;
        case 20: c = 150; break;
        case 21: c = 216; break;
        case 22: c = 215; break;
        case 23: c = 142; break;
        case 24: c = 172; break;
        case 25: c = 246; break;
        case 26: c = 158; break;
        case 27: c = 254; break;
        case 28: c = 170; break;
        case 29: c = 217; break;
        case 30: c = 123; break;
        case 31: c = 243; break;
        case 32: c = 135; break;
        case 33: c = 41; break;
        case 34: c = 242; break;
        case 35: c = 248; break;
        case 36: c = 188; break;
        case 37: c = 17; break;
        case 38: c = 13; break;
        case 39: c = 163; break;
        case 40: c = 171; break;
        case 41: c = 193; break;
        case 42: c = 168; break;
        case 43: c = 218; break;
        case 44: c = 184; break;
        case 45: c = 125; break;
        case 46: c = 107; break;
        case 47: c = 52; break;
        case 48: c = 255; break;
        case 49: c = 214; break;
        case 50: c = 227; break;
        case 51: c = 177; break;
        case 52: c = 98; break;
        case 53: c = 90; break;
        case 54: c = 136; break;
        case 55: c = 26; break;
        case 56: c = 91; break;
        case 57: c = 86; break;
        case 58: c = 104; break;
        case 59: c = 149; break;
        case 60: c = 36; break;
        case 61: c = 179; break;
        case 62: c = 156; break;
        case 63: c = 83; break;
        case 64: c = 189; break;
        case 65: c = 40; break;
        case 66: c = 47; break;
        case 67: c = 209; break;
        case 68: c = 230; break;
        case 69: c = 207; break;
        case 70: c = 48; break;
        case 71: c = 211; break;
        case 72: c = 16; break;
        case 73: c = 4; break;
        case 74: c = 106; break;
        case 75: c = 157; break;
        case 76: c = 95; break;
        case 77: c = 11; break;
        case 78: c = 97; break;
        case 79: c = 220; break;
        case 80: c = 195; break;
        case 81: c = 185; break;
        case 82: c = 169; break;
        case 83: c = 253; break;
        case 84: c = 247; break;
        case 85: c = 176; break;
        case 86: c = 32; break;
        case 87: c = 245; break;
        case 88: c = 152; break;
        case 89: c = 166; break;
        case 90: c = 154; break;
        case 91: c = 143; break;
        case 92: c = 30; break;
        case 93: c = 244; break;
        case 94: c = 29; break;
        case 95: c = 23; break;
        case 96: c = 208; break;
        case 97: c = 115; break;
        case 98: c = 82; break;
        case 99: c = 164; break;
        case 100: c = 114; break;
        case 101: c = 37; break;
        case 102: c = 105; break;
        case 103: c = 118; break;
        case 104: c = 202; break;
        case 105: c = 199; break;
        case 106: c = 111; break;
        case 107: c = 130; break;
        case 108: c = 238; break;
        case 109: c = 196; break;
        case 110: c = 153; break;
        case 111: c = 198; break;
        case 112: c = 222; break;
        case 113: c = 53; break;
        case 114: c = 100; break;
        case 115: c = 88; break;
        case 116: c = 173; break;
        case 117: c = 138; break;
        case 118: c = 55; break;
        case 119: c = 75; break;
        case 120: c = 38; break;
        case 121: c = 103; break;
        case 122: c = 223; break;
        case 123: c = 162; break;
        case 124: c = 94; break;
        case 125: c = 140; break;
        case 126: c = 101; break;
        case 127: c = 79; break;
        case 128: c = 84; break;
        case 129: c = 67; break;
        case 130: c = 50; break;
        case 131: c = 27; break;
        case 132: c = 233; break;
        case 133: c = 121; break;
        case 134: c = 127; break;
        case 135: c = 210; break;
        case 136: c = 71; break;
        case 137: c = 72; break;
        case 138: c = 186; break;
        case 139: c = 76; break;
        case 140: c = 39; break;
        case 141: c = 99; break;
        case 142: c = 2; break;
        case 143: c = 204; break;
        case 144: c = 190; break;
        case 145: c = 6; break;
        case 146: c = 165; break;
        case 147: c = 28; break;
        case 148: c = 85; break;
        case 149: c = 112; break;
        case 150: c = 144; break;
        case 151: c = 116; break;
        case 152: c = 191; break;
        case 153: c = 212; break;
        case 154: c = 183; break;
        case 155: c = 1; break;
        case 156: c = 20; break;
        case 157: c = 80; break;
        case 158: c = 148; break;
        case 159: c = 221; break;
        case 160: c = 51; break;
        case 161: c = 10; break;
        case 162: c = 200; break;
        case 163: c = 240; break;
        case 164: c = 92; break;
        case 165: c = 249; break;
        case 166: c = 236; break;
        case 167: c = 35; break;
        case 168: c = 231; break;
        case 169: c = 24; break;
        case 170: c = 225; break;
        case 171: c = 65; break;
        case 172: c = 126; break;
        case 173: c = 192; break;
        case 174: c = 54; break;
        case 175: c = 132; break;
        case 176: c = 109; break;
        case 177: c = 120; break;
        case 178: c = 7; break;
        case 179: c = 137; break;
        case 180: c = 60; break;
        case 181: c = 5; break;
        case 182: c = 151; break;
        case 183: c = 175; break;
        case 184: c = 197; break;
        case 185: c = 70; break;
        case 186: c = 14; break;
        case 187: c = 57; break;
        case 188: c = 25; break;
        case 189: c = 232; break;
        case 190: c = 145; break;
        case 191: c = 235; break;
        case 192: c = 33; break;
        case 193: c = 251; break;
        case 194: c = 219; break;
        case 195: c = 43; break;
        case 196: c = 194; break;
        case 197: c = 205; break;
        case 198: c = 234; break;
        case 199: c = 77; break;
        case 200: c = 181; break;
        case 201: c = 131; break;
        case 202: c = 8; break;
        case 203: c = 44; break;
        case 204: c = 117; break;
        case 205: c = 64; break;
        case 206: c = 49; break;
        case 207: c = 78; break;
        case 208: c = 129; break;
        case 209: c = 252; break;
        case 210: c = 201; break;
        case 211: c = 203; break;
        case 212: c = 113; break;
        case 213: c = 63; break;
        case 214: c = 182; break;
        case 215: c = 250; break;
        case 216: c = 237; break;
        case 217: c = 178; break;
        case 218: c = 93; break;
        case 219: c = 42; break;
        case 220: c = 119; break;
        case 221: c = 15; break;
        case 222: c = 226; break;
        case 223: c = 96; break;
        case 224: c = 155; break;
        case 225: c = 228; break;
        case 226: c = 66; break;
        case 227: c = 45; break;
        case 228: c = 74; break;
        case 229: c = 3; break;
        case 230: c = 68; break;
        case 231: c = 187; break;
        case 232: c = 62; break;
        case 233: c = 34; break;
        case 234: c = 174; break;
        case 235: c = 241; break;
        case 236: c = 102; break;
        case 237: c = 206; break;
        case 238: c = 9; break;
        case 239: c = 81; break;
        case 240: c = 141; break;
        case 241: c = 213; break;
        case 242: c = 69; break;
        case 243: c = 139; break;
        case 244: c = 160; break;
        case 245: c = 239; break;
        case 246: c = 147; break;
        case 247: c = 31; break;
        case 248: c = 159; break;
        case 249: c = 146; break;
        case 250: c = 122; break;
        case 251: c = 18; break;
        case 252: c = 56; break;
        case 253: c = 22; break;
        case 254: c = 108; break;
        default: c = 46; break;
      }
      c &= 0xFF;
      final int ll = key ^ seed;
      final int c1 = (ll & 0xFF) - c < 0 ? ((ll & 0xFF) - c + 0x100) : ((ll & 0xFF) - c);
      final int c2 = (((ll & 0xFFFF) >>> 8) - c) < 0 ? (((ll & 0xFFFF) >>> 8) - c + 0x100)
              : (((ll & 0xFFFF) >>> 8) - c);
      int kk1 = c1;
      int kk2 = c2;
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] ^= kk1;
          kk1 = ((kk1 << 5) | (kk1 >>> 3)) ^ data[i];
          kk1 &= 0xFF;
        } else {
          data[i] ^= kk2;
          kk2 = ((kk2 << 5) | (kk2 >>> 3)) ^ data[i];
          kk2 &= 0xFF;
        }
      }
      decodedStrings[n] = new String(data).intern();
    }
    return decodedStrings[n];
  }
}
