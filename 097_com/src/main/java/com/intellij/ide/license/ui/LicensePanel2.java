package com.intellij.ide.license.ui;

import com.intellij.ide.license.ProductContext;
import com.intellij.ide.access.cache.LicensedAssetResponse;
import com.intellij.ide.license.cache.ReflectionHelper;
import com.intellij.ide.consent2.ActionBuilder;
import com.intellij.ide.consent2.ConfirmContext;
import com.intellij.ide.consent2.LicenseSettings;
import com.intellij.ide.aiLicense.ConfirmOption;
import com.intellij.ide.aiLicense.LicenseContext;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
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
import java.lang.reflect.Field;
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
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicensePanel2 extends BasePanel<LicenseContext> {
  @NotNull
  private final ConfirmContext viewModel;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[38];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '\u0006';
    int position = -1;
    int key = 41;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 43;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 99;
            break;
          case 3:
            mask = 31;
            break;
          case 4:
            mask = 70;
            break;
          case 5:
            mask = 30;
            break;
          default:
            mask = 126;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < dataLength) {
        // Each segment is preceded by its length.
        segmentLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // The second block uses its own first segment length and key.
      data = "";
      dataLength = "".length();
      segmentLength = '\n';
      position = -1;
      key = 99;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[38];
  }

  private static int gap() {
    return 8;
  }

  LicensePanel2(@NotNull LicenseSettings settings,
                @NotNull LicenseContext context,
                @NotNull long key,
                @NotNull ConfirmContext viewModel) {
    super(context, key ^ 0x4027f01c158aL);
    long paddingKey = key ^ 0x3844109649c9L;
    long contentKey = key ^ 0x2439fe890fa2L;
    setLayout(new BorderLayout());
    this.viewModel = viewModel;
    setBorder((Border) call(this,
      ReflectionHelper.args(paddingKey >>> 16, (short) (paddingKey << 48 >>> 48)),
      ReflectionHelper.method(53207570297855625L, key)));
    Object[] listenerArgs = ReflectionHelper.args(
      fieldValue(ReflectionHelper.field(90233847472062949L, key), null),
      fieldValue(ReflectionHelper.field(91523223450507568L, key), null),
      contentKey,
      (Consumer<Pair>) pair -> {
        long innerKey = 37980216762220L;
        long borderKey = innerKey ^ 0x312620c7555fL;
        long checkKey = innerKey ^ 0x27fef57ccbc6L;
        long staticKey = innerKey ^ 0x32e13a2ab6c0L;
        long setKey = innerKey ^ 0x6e0b57e3a3a0L;
        long listKey = innerKey ^ 0x32f7725853a2L;
        long failureKey = innerKey ^ 0x5887edc14bcL;
        long singleKey = innerKey ^ 0x70794cda74acL;
        long multiKey = innerKey ^ 0x6f5d7febb36fL;
        int[] flags = ControlFlags.current();
        setBorder((Border) call(this,
          ReflectionHelper.args(borderKey >>> 16, (short) (borderKey << 48 >>> 48)),
          ReflectionHelper.method(2029717581348602399L, innerKey)));
        ConfirmOption option = (ConfirmOption) pair.getFirst();
        ProductContext product = (ProductContext) pair.getSecond();

        if (flags == null && (option == null
                              || (Boolean) call(option, ReflectionHelper.args(checkKey),
                                                ReflectionHelper.method(2151267532186654226L, innerKey)))) {
          Object content = call(null, ReflectionHelper.args(staticKey, option),
                                ReflectionHelper.method(2029817930014609515L, innerKey));
          call(this, ReflectionHelper.args(content, setKey), ReflectionHelper.method(2029896452512062050L, innerKey));
          return;
        }
        Object items = call(option,
          ReflectionHelper.args(listKey >>> 16, (short) (listKey << 48 >>> 48)),
          ReflectionHelper.method(2150761179097755459L, innerKey));

        List list = (List) items;
        if (flags == null && list == null) {
          return;
        }
        int count;
        boolean empty = (Boolean) call(list, ReflectionHelper.noArgs(),
                                       ReflectionHelper.method(2218184582020916797L, innerKey));
        if (flags != null) {
          count = empty ? 1 : 0;
        }
        else if (empty) {
          Object failure = call(this, ReflectionHelper.args(failureKey),
                                ReflectionHelper.method(2029980409721120736L, innerKey));
          call(this, ReflectionHelper.args(failure, setKey), ReflectionHelper.method(2029896452512062050L, innerKey));
          return;
        }
        else {
          count = (Integer) call(list, ReflectionHelper.noArgs(),
                                 ReflectionHelper.method(2162400237721824895L, innerKey));
        }

        if (count == 1) {
          Object single = call(list, ReflectionHelper.args(0), ReflectionHelper.method(2162273146154047240L, innerKey));
          Object singleContent = call(this, ReflectionHelper.args((LicensedAssetResponse) single, product, singleKey),
                                      ReflectionHelper.method(2027804495838408270L, innerKey));
          call(this, ReflectionHelper.args(singleContent, setKey),
               ReflectionHelper.method(2029896452512062050L, innerKey));
          if (flags == null) {
            return;
          }
        }
        Object listContent = call(this, ReflectionHelper.args(list, product, multiKey),
                                  ReflectionHelper.method(2027877916856247302L, innerKey));
        call(this, ReflectionHelper.args(listContent, setKey), ReflectionHelper.method(2029896452512062050L, innerKey));
      });
    call(context, listenerArgs, ReflectionHelper.method(82933548710576498L, key));
  }

  @NotNull
  private Border createPaddingBorder(long key, short keyPart) {
    long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
    long insetsKey = combinedKey ^ 0x37a6f919808L;
    JBInsets insets = (JBInsets) call(this, ReflectionHelper.args(insetsKey),
                                      ReflectionHelper.method(5294210424671511416L, combinedKey));
    return JBUI.Borders.empty(insets);
  }

  @NotNull
  private JBInsets createInsets(long key) {
    long sideKey = key ^ 0x2da16b8371d1L;
    int top = (Integer) call(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-3397679189282162341L, key));
    int scaledTop = JBUI.scale(top);
    int left = (Integer) call(this, ReflectionHelper.args(sideKey), ReflectionHelper.method(-3397388249091272304L, key));
    int right = (Integer) call(this, ReflectionHelper.args(sideKey), ReflectionHelper.method(-3397388249091272304L, key));
    return new JBInsets(scaledTop, left, 0, right);
  }

  @NotNull
  private Border createCenteredBorder(long key) {
    int width = (Integer) call(this, ReflectionHelper.args(key ^ 0x6f0c7f4a7a75L),
                               ReflectionHelper.method(-2630577385415828940L, key));
    int side = width - (Integer) call(null, ReflectionHelper.noArgs(),
                                      ReflectionHelper.method(-2677793256368787747L, key));
    return JBUI.Borders.empty(4, side, 8, side);
  }

  private static int getPanelGap() {
    return 16;
  }

  @Override
  void refresh(long key) {}

  private void setContent(@NotNull JComponent content, long key) {
    if (key <= 0L) {
      return;
    }
    removeAll();
    add(content, decodeString(1564975800 + (char) -17230, 1564975800 + (char) -15874, (int) key));
    revalidate();
    repaint();
  }

  @NotNull
  private static JComponent getHeader(long key, ConfirmOption option) {
    long panelKey = key ^ 0x75ee3fdf34bcL;
    long borderKey = key ^ 0x40370cb1f78aL;
    long messageKey = key ^ 0x3aba1efd039fL;
    long linkKey = key ^ 0x6e65b2c3cac2L;
    JBPanel panel = (JBPanel) call(null,
      ReflectionHelper.args(panelKey >>> 16, (short) (panelKey << 48 >>> 48)),
      ReflectionHelper.method(-6093046161974638172L, key));
    panel.setBorder((JBEmptyBorder) call(null, ReflectionHelper.args(borderKey),
                                         ReflectionHelper.method(-6132565789441636569L, key)));
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(hGroup);
    layout.setVerticalGroup(vGroup);

    String text = (String) call(null,
      ReflectionHelper.args(messageKey, decodeString(813813630 - (char) -31373, -813813630 - -(char) -28809, (int) key),
                            new Object[0]),
      ReflectionHelper.method(-6329454066516780278L, key));
    JLabel label = new JLabel(text);
    label.setIcon(AnimatedIcon.Default.INSTANCE);

    Object linkText = call(null,
      ReflectionHelper.args(messageKey, decodeString(813813630 - (char) -31370, 813813630 - (char) -14457, (int) key),
                            new Object[0]),
      ReflectionHelper.method(-6329454066516780278L, key));
    ActionLink actionLink = (ActionLink) call(null,
      ReflectionHelper.args(linkKey, linkText, (ActionListener) event -> {
        long listenerKey = 71903239382789L;
        call(option, ReflectionHelper.args(listenerKey ^ 0x42497de35495L),
             ReflectionHelper.method(-6608614430188255836L, listenerKey));
      }),
      ReflectionHelper.method(-6104443030524139272L, key));

    hGroup.addComponent(label)
      .addGap(JBUI.scale(16))
      .addComponent(actionLink)
      .addGap(0, 0, 32767);

    vGroup
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(label)
        .addComponent(actionLink))
      .addGap(0, 0, 32767);

    return panel;
  }

  @NotNull
  private static JBEmptyBorder createDefaultBorder(long key) {
    return JBUI.Borders.empty(15, 0, 18, 0);
  }

  @NotNull
  private JComponent getFooterPanel(long key) {
    long optionKey = key ^ 0x505138692258L;
    long builderKey = key ^ 0x377f0c84471eL;
    long labelKey = key ^ 0x7e839798c0feL;
    long messageKey = key ^ 0xdd35a0ba1e3L;
    long startKey = key ^ 0x1dd0c0ce1c4dL;
    long styleKey = key ^ 0x344416a98311L;
    long fontKey = key ^ 0x60fba68b13d4L;
    long secondButtonKey = key ^ 0x20313e8b19e7L;
    long linkKey = key ^ 0x4c96e2a2ed3L;
    long rowKey = key ^ 0x7a16e460ae3bL;
    long splitKey = key ^ 0x3c2affd2020dL;
    int[] flags = ControlFlags.current();

    LicenseContext context = (LicenseContext) fieldValue(ReflectionHelper.field(652113289215215822L, key), this);
    ConfirmOption option = (ConfirmOption) call(context,
      ReflectionHelper.args(optionKey, fieldValue(ReflectionHelper.field(677085460059761350L, key), null)),
      ReflectionHelper.method(682811909929637419L, key));

    ActionBuilder builder;
    if (flags != null) {
      builder = (ActionBuilder) (Object) option;
    }
    else if (option == null) {
      builder = null;
    }
    else {
      builder = (ActionBuilder) call(option,
        ReflectionHelper.args(builderKey >>> 16, (short) (builderKey << 48 >>> 48)),
        ReflectionHelper.method(676960984804260863L, key));
    }

    String label;
    if (key < 0L) {
      label = (String) (Object) builder;
    }
    else if (flags != null || builder != null) {
      label = (String) call(builder,
        ReflectionHelper.args(labelKey >>> 16, (short) (labelKey << 48 >>> 48)),
        ReflectionHelper.method(704605054555085768L, key));
    }
    else {
      label = null;
    }

    // Footer
    String footerMessage = (String) call(null,
      ReflectionHelper.args(messageKey, decodeString(1953991560 + 23789, 1953991560 + 15323, (int) key),
                            new Object[]{StringUtil.notNullize(label)}),
      ReflectionHelper.method(744629298927450486L, key));
    JLabel footerText = new JLabel(footerMessage);
    // Footer and buttons
    Object startText = call(null,
      ReflectionHelper.args(messageKey, decodeString(1953991560 + 23786, -1953991560 - 8651, (int) key), new Object[0]),
      ReflectionHelper.method(744629298927450486L, key));
    JButton startButton = (JButton) call(null,
      ReflectionHelper.args(startText, fieldValue(ReflectionHelper.field(652412331296298138L, key), this), startKey),
      ReflectionHelper.method(663432953304818006L, key));
    startButton.addActionListener(event -> {
      long listenerKey = 96355121115518L;
      long actionKey = listenerKey ^ 0x6d310c4163fL;
      LicenseContext listenerContext =
        (LicenseContext) fieldValue(ReflectionHelper.field(3720735478105780832L, listenerKey), this);
      call(listenerContext, ReflectionHelper.args(actionKey), ReflectionHelper.method(3618429736821211528L, listenerKey));
    });
    call(this, ReflectionHelper.args(startButton, styleKey >>> 16, (short) (styleKey << 48 >>> 48)),
         ReflectionHelper.method(665259555956731054L, key));
    call(this, ReflectionHelper.args(startButton, fontKey), ReflectionHelper.method(643802544836425142L, key));

    JComponent[] buttons = new JComponent[3];
    buttons[0] = startButton;
    buttons[1] = (JButton) call(this, ReflectionHelper.args(secondButtonKey),
                                ReflectionHelper.method(618272216296406395L, key));
    buttons[2] = (JComponent) call(this, ReflectionHelper.args(linkKey >>> 16, (short) (linkKey << 48 >>> 48)),
                                   ReflectionHelper.method(618491577607228956L, key));
    Object buttonRow = call(null, ReflectionHelper.args(rowKey, buttons), ReflectionHelper.method(665325032449367198L, key));
    return (JComponent) call(null, ReflectionHelper.args(footerText, splitKey, buttonRow),
                             ReflectionHelper.method(618602125819781568L, key));
  }

  @NotNull
  private JComponent createItemRow(@NotNull LicensedAssetResponse item,
                                   @Nullable ProductContext context,
                                   long key) {
    long rowModelKey = key ^ 0x70b1c18a8783L;
    long rowKey = key ^ 0x546031209b2aL;
    long downloadKey = key ^ 0x38bf18126bfaL;
    long secondButtonKey = key ^ 0x55c00c8d79f7L;
    long linkKey = key ^ 0x71385c2c4ec3L;
    long buttonRowKey = key ^ 0xfe7d666ce2bL;
    long splitKey = key ^ 0x49dbcdd4621dL;

    ButtonRow rowModel = (ButtonRow) call(this, ReflectionHelper.args(context, rowModelKey),
                                          ReflectionHelper.method(7531600558429354334L, key));
    JBBox box = JBBox.createHorizontalBox();
    JComponent row = (JComponent) call(rowModel,
      ReflectionHelper.args(item, false, rowKey >>> 16, (short) (rowKey << 48 >>> 48)),
      ReflectionHelper.method(7533081961347294755L, key));
    box.add(row);
    box.add(Box.createHorizontalGlue());

    JComponent[] buttons = new JComponent[3];
    buttons[0] = (JButton) call(this,
      ReflectionHelper.args(downloadKey, (Supplier<LicensedAssetResponse>) () -> item),
      ReflectionHelper.method(7531795375122277098L, key));
    buttons[1] = (JButton) call(this, ReflectionHelper.args(secondButtonKey),
                                ReflectionHelper.method(7531424573713112427L, key));
    buttons[2] = (JComponent) call(this, ReflectionHelper.args(linkKey >>> 16, (short) (linkKey << 48 >>> 48)),
                                   ReflectionHelper.method(7531468975236967948L, key));
    Object buttonRow = call(null, ReflectionHelper.args(buttonRowKey, buttons),
                            ReflectionHelper.method(7578362345409723534L, key));
    return (JComponent) call(null, ReflectionHelper.args(box, splitKey, buttonRow),
                             ReflectionHelper.method(7531639987998835152L, key));
  }

  private ButtonRow createRowModel(@Nullable ProductContext context, long key) {
    long rowKey = key ^ 0x38804deabae6L;
    long contextKey = key ^ 0x3566587383a2L;
    long expandKey = key ^ 0x27a1df13bab7L;
    long enableKey = key ^ 0x696e473286dbL;
    ButtonRow rowModel = new ButtonRow(rowKey >>> 16,
      (ConfirmContext) fieldValue(ReflectionHelper.field(-1222702743319988164L, key), this),
      (short) (rowKey << 48 >>> 48));
    Object withContext = call(rowModel, ReflectionHelper.args(context, contextKey),
                              ReflectionHelper.method(-1222205508181862552L, key));
    Object expanded = call(withContext, ReflectionHelper.args(expandKey >>> 16, (short) (expandKey << 48 >>> 48)),
                           ReflectionHelper.method(-1222652367921031371L, key));
    return (ButtonRow) call(expanded, ReflectionHelper.args(enableKey), ReflectionHelper.method(-1222586350318966436L, key));
  }

  @NotNull
  private JComponent createListPanel(@NotNull List list,
                                     @Nullable ProductContext context,
                                     long key) {
    long rowModelKey = key ^ 0x6f95f2bb4040L;
    long configureKey = key ^ 0x1e4cde3f3819L;
    long panelKey = key ^ 0x28527a1e3113L;
    long itemKey = key ^ 0x484fc04e03a3L;
    long downloadKey = key ^ 0x279b2b23ac39L;
    long secondButtonKey = key ^ 0x4ae43fbcbe34L;
    long linkKey = key ^ 0x6e1c6f1d8900L;
    long buttonRowKey = key ^ 0x10c3e55709e8L;
    long scrollKey = key ^ 0x263689abcd4eL;
    long wrapKey = key ^ 0x68fc324a5be0L;
    long splitKey = key ^ 0x56fffee5a5deL;
    int[] flags = ControlFlags.current();

    Object baseRowModel = call(this, ReflectionHelper.args(context, rowModelKey),
                               ReflectionHelper.method(-5816819026942132579L, key));
    ButtonRow rowModel = (ButtonRow) call(baseRowModel,
      ReflectionHelper.args(configureKey >>> 16, (short) (configureKey << 48 >>> 48)),
      ReflectionHelper.method(-5817242205791682619L, key));
    JBPanel panel = (JBPanel) call(null, ReflectionHelper.args(panelKey >>> 16, (short) (panelKey << 48 >>> 48)),
                                   ReflectionHelper.method(-5846099545067303925L, key));
    GroupLayout groupLayout = new GroupLayout(panel);
    panel.setLayout(groupLayout);
    GroupLayout.ParallelGroup hGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
    GroupLayout.SequentialGroup vGroup = groupLayout.createSequentialGroup();
    groupLayout.setHorizontalGroup(hGroup);
    groupLayout.setVerticalGroup(vGroup);

    ButtonGroup buttonGroup = new ButtonGroup();
    AtomicReference<LicensedAssetResponse> selectedOption = new AtomicReference<>();
    int index = 0;
    rows:
    while (true) {
      boolean pastEnd = index >= (Integer) call(list, ReflectionHelper.noArgs(),
                                                ReflectionHelper.method(-5950085435256824560L, key));
      while (true) {
        if (!pastEnd) {
          LicensedAssetResponse licenseResponse = (LicensedAssetResponse) call(list, ReflectionHelper.args(index),
            ReflectionHelper.method(-5949676611014269849L, key));
          int gapBefore = (Integer) call(null, ReflectionHelper.noArgs(),
                                         ReflectionHelper.method(-5817014041388631857L, key));
          vGroup.addGap(JBUI.scale(gapBefore));
          Object row = call(rowModel, ReflectionHelper.args(itemKey, licenseResponse, groupLayout, hGroup, vGroup, false),
                            ReflectionHelper.method(-5816527723275094370L, key));
          JRadioButton radioButton = (JRadioButton) call(null, ReflectionHelper.args(row),
                                                         ReflectionHelper.method(-5896266784768580968L, key));
          buttonGroup.add(radioButton);
          if (key >= 0L && flags == null) {
            // The first license starts selected.
            if (index == 0) {
              radioButton.setSelected(true);
              call(selectedOption, ReflectionHelper.args(licenseResponse),
                   ReflectionHelper.method(-5929886075508580604L, key));
            }
            radioButton.addActionListener(event -> {
              long listenerKey = 95514047371109L;
              call(selectedOption, ReflectionHelper.args(licenseResponse),
                   ReflectionHelper.method(6256286038275417186L, listenerKey));
            });
            int gapAfter = (Integer) call(null, ReflectionHelper.noArgs(),
                                          ReflectionHelper.method(-5817014041388631857L, key));
            vGroup.addGap(JBUI.scale(gapAfter));
            index++;
          }
          if (flags != null) {
            pastEnd = true;
            continue;
          }
          continue rows;
        }
        if (key <= 0L) {
          pastEnd = false;
          continue;
        }
        break rows;
      }
    }

    JComponent[] wrappedComponent = new JComponent[3];
    call(null, ReflectionHelper.args(selectedOption), ReflectionHelper.method(-5896266784768580968L, key));
    wrappedComponent[0] = (JButton) call(this,
      ReflectionHelper.args(downloadKey, (Supplier<LicensedAssetResponse>) () -> selectedOption.get()),
      ReflectionHelper.method(-5817154449731869399L, key));
    wrappedComponent[1] = (JButton) call(this, ReflectionHelper.args(secondButtonKey),
                                         ReflectionHelper.method(-5816432337556039000L, key));
    wrappedComponent[2] = (JComponent) call(this,
      ReflectionHelper.args(linkKey >>> 16, (short) (linkKey << 48 >>> 48)),
      ReflectionHelper.method(-5816900274124609073L, key));
    JComponent buttonRow = (JComponent) call(null, ReflectionHelper.args(buttonRowKey, wrappedComponent),
                                             ReflectionHelper.method(-5843175039630410931L, key));
    Object scrollPane = call(null, ReflectionHelper.args(scrollKey, panel),
                             ReflectionHelper.method(-5816658153429913242L, key));
    Object horizontalContainer = call(this, ReflectionHelper.args(scrollPane, wrapKey, buttonRow),
                                      ReflectionHelper.method(-5817044664748846294L, key));
    return (JComponent) call(null, ReflectionHelper.args(horizontalContainer, splitKey, buttonRow),
                             ReflectionHelper.method(-5816718266210613741L, key));
  }

  @NotNull
  private JComponent wrapScrollPane(@NotNull JScrollPane pane,
                                    @NotNull long key,
                                    @NotNull JComponent component) {
    long panelKey = key ^ 0x40ae48546af3L;
    long separatorKey = key ^ 0x14dc63d4cf78L;
    long visibleBorderKey = key ^ 0x7750163e2e7cL;
    long hiddenBorderKey = key ^ 0x36876d66bdd0L;
    long viewportKey = key ^ 0x230605ca311cL;
    int[] flags = ControlFlags.current();

    Object panelSource;
    if (key < 0L) {
      panelSource = flags != null ? pane : component;
    }
    else {
      panelSource = call(null, ReflectionHelper.args(panelKey >>> 16, (short) (panelKey << 48 >>> 48)),
                         ReflectionHelper.method(-775160592821741589L, key));
    }
    JBPanel panel = (JBPanel) panelSource;
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
    GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(hGroup);
    layout.setVerticalGroup(vGroup);

    JScrollBar verticalScrollBar = pane.getVerticalScrollBar();
    JSeparator topSeparator = (JSeparator) call(null, ReflectionHelper.args(verticalScrollBar.isVisible(), separatorKey),
                                                ReflectionHelper.method(-816665972727292549L, key));
    JSeparator bottomSeparator = (JSeparator) call(null, ReflectionHelper.args(verticalScrollBar.isVisible(), separatorKey),
                                                   ReflectionHelper.method(-816665972727292549L, key));
    int separatorHeight = JBUI.scale(1);
    int outerGap = (Integer) call(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-792297932435071869L, key));
    int innerGap = (Integer) call(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-818044963238943953L, key));
    JBEmptyBorder scrollBorder = JBUI.Borders.emptyTop(outerGap - innerGap);

    Border ownBorder;
    if (key <= 0L) {
      ownBorder = (Border) (Object) verticalScrollBar;
    }
    else if (verticalScrollBar.isVisible()) {
      ownBorder = (Border) call(this, ReflectionHelper.args(visibleBorderKey),
                                ReflectionHelper.method(-817064896261882182L, key));
    }
    else {
      ownBorder = (Border) call(this,
        ReflectionHelper.args(hiddenBorderKey >>> 16, (short) (hiddenBorderKey << 48 >>> 48)),
        ReflectionHelper.method(-818521794816775536L, key));
    }
    setBorder(ownBorder);
    JBEmptyBorder viewBorder = verticalScrollBar.isVisible() ? scrollBorder : null;
    call(null, ReflectionHelper.args(pane, viewBorder, viewportKey), ReflectionHelper.method(-816988985089266661L, key));

    JBEmptyBorder paneBorder;
    int paneTop = verticalScrollBar.isVisible() ? 1 : 0;
    if (key <= 0L) {
      paneBorder = JBUI.Borders.empty(paneTop, (Integer) (Object) flags);
    }
    else if (flags == null && paneTop == 0) {
      paneBorder = null;
    }
    else {
      if (flags == null) {
        paneTop = 0;
      }
      paneBorder = JBUI.Borders.empty(paneTop, (Integer) call(null, ReflectionHelper.noArgs(),
                                                              ReflectionHelper.method(-816587045478760287L, key)));
    }
    pane.setBorder(paneBorder);

    JBEmptyBorder componentBorder;
    int componentTop = verticalScrollBar.isVisible() ? 1 : 0;
    if (key <= 0L) {
      componentBorder = JBUI.Borders.empty(componentTop, (Integer) (Object) flags);
    }
    else if (flags == null && componentTop == 0) {
      componentBorder = null;
    }
    else {
      if (flags == null) {
        componentTop = 0;
      }
      componentBorder = JBUI.Borders.empty(componentTop, (Integer) call(null, ReflectionHelper.noArgs(),
                                                                        ReflectionHelper.method(-816587045478760287L, key)));
    }
    component.setBorder(componentBorder);

    verticalScrollBar.addComponentListener(
      new ScrollBarVisibilityListener(this, topSeparator, bottomSeparator, pane, scrollBorder, component));
    hGroup.addComponent(topSeparator).addComponent(pane, -1, -1, 32767).addComponent(bottomSeparator);
    vGroup.addComponent(topSeparator, separatorHeight, separatorHeight, separatorHeight).addComponent(pane)
      .addComponent(bottomSeparator, separatorHeight, separatorHeight, separatorHeight);
    return panel;
  }

  private static void applyViewportBorder(@NotNull JScrollPane pane,
                                          @Nullable Border border,
                                          long key) {
    int[] flags = ControlFlags.current();
    Component view;
    if (flags != null) {
      view = pane;
    }
    else {
      view = pane.getViewport().getView();
    }
    if (flags == null && !(view instanceof JComponent)) {
      return;
    }
    ((JComponent) view).setBorder(border);
  }

  @NotNull
  static JSeparator createSeparator(boolean visible,
                                    long key) {
    JSeparator separator = new JSeparator(0);
    int[] flags = ControlFlags.current();
    separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
    separator.setVisible(visible);
    if (key <= 0L) {
      return separator;
    }
    if (flags == null) {
      separator.setOpaque(true);
      return separator;
    }
    call(null, ReflectionHelper.args(1), ReflectionHelper.method(4313926843775107782L, key));
    return separator;
  }

  @NotNull
  private static JComponent createSplitPanel(@NotNull JComponent top,
                                             @NotNull long key,
                                             @NotNull JComponent bottom) {
    long panelKey = key ^ 0x7ead84fb94cdL;
    int[] flags = ControlFlags.current();
    Object panelSource;
    if (key <= 0L) {
      panelSource = flags != null ? top : bottom;
    }
    else {
      panelSource = call(null, ReflectionHelper.args(panelKey >>> 16, (short) (panelKey << 48 >>> 48)),
                         ReflectionHelper.method(792683630652910037L, key));
    }
    JBPanel panel = (JBPanel) panelSource;
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(hGroup);
    layout.setVerticalGroup(vGroup);
    hGroup.addComponent(top).addComponent(bottom);
    if (key > 0L) {
      vGroup.addComponent(top, -1, -1, -2).addGap(JBUI.scale(16))
        .addComponent(bottom, -1, -1, -2);
      // A scroll pane takes the spare height itself.
      if (flags == null && !(top instanceof JScrollPane)) {
        vGroup.addGap(0, 0, 32767);
      }
    }
    return panel;
  }

  @NotNull
  private JButton createButton(@NotNull long key,
                               @NotNull Supplier supplier) {
    long textKey = key ^ 0x409d701faa09L;
    long buttonKey = key ^ 0x21409fe456f6L;
    long styleKey = key ^ 0x2db58c9f183eL;
    Object text = call(null,
      ReflectionHelper.args(textKey, decodeString(1583587740 + 16893, 1583587740 + 18217, (int) key), new Object[0]),
      ReflectionHelper.method(125882162208518812L, key));
    JButton button = (JButton) call(this,
      ReflectionHelper.args(buttonKey, text, (Runnable) () -> {
        long listenerKey = 22797314181698L;
        long actionKey = listenerKey ^ 0x3f89035f2d47L;
        LicenseContext context =
          (LicenseContext) fieldValue(ReflectionHelper.field(5232890493383493980L, listenerKey), this);
        Object item = call(supplier, ReflectionHelper.noArgs(), ReflectionHelper.method(5457741550386421027L, listenerKey));
        call(context, ReflectionHelper.args((LicensedAssetResponse) item, actionKey),
             ReflectionHelper.method(5263339665246358953L, listenerKey));
      }),
      ReflectionHelper.method(248420182714732175L, key));
    call(this, ReflectionHelper.args(button, styleKey), ReflectionHelper.method(217705839759441500L, key));
    return button;
  }

  @NotNull
  private JComponent createLink(long key,
                                short keyPart) {
    long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
    long textKey = combinedKey ^ 0x91a34218f30L;
    long linkKey = combinedKey ^ 0x5dc5981f466dL;
    Object text = call(null,
      ReflectionHelper.args(textKey, decodeString(442361250 - 7935, 442361250 - 10865, (int) combinedKey), new Object[0]),
      ReflectionHelper.method(2631914931812898725L, combinedKey));
    return (ActionLink) call(null,
      ReflectionHelper.args(linkKey, text, (ActionListener) event -> {
        long listenerKey = 92909285930786L;
        long actionKey = listenerKey ^ 0xacfb914deeL;
        LicenseContext context =
          (LicenseContext) fieldValue(ReflectionHelper.field(-720938682721242052L, listenerKey), this);
        call(context, ReflectionHelper.args(actionKey >>> 16, (short) (actionKey << 48 >>> 48)),
             ReflectionHelper.method(-726270547498671748L, listenerKey));
      }),
      ReflectionHelper.method(2875437071540118615L, combinedKey));
  }

  /**
   * Invokes a member resolved through {@link ReflectionHelper}, rethrowing whatever the member throws.
   */
  private static Object call(Object target, Object[] arguments, Method method) {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static Object fieldValue(Field field, Object target) {
    try {
      return field.get(target);
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static String decodeString(int index,
                                     int seed,
                                     int key) {
    int slot = (index ^ key ^ 0xffffe3a6) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 198; break;
        case 1: shift = 133; break;
        case 2: shift = 104; break;
        case 3: shift = 155; break;
        case 4: shift = 57; break;
        case 5: shift = 147; break;
        case 6: shift = 127; break;
        case 7: shift = 244; break;
        case 8: shift = 227; break;
        case 9: shift = 114; break;
        case 10: shift = 112; break;
        case 11: shift = 107; break;
        case 12: shift = 186; break;
        case 13: shift = 199; break;
        case 14: shift = 221; break;
        case 15: shift = 234; break;
        case 16: shift = 56; break;
        case 17: shift = 81; break;
        case 18: shift = 157; break;
        case 19: shift = 85; break;
        case 20: shift = 45; break;
        case 21: shift = 215; break;
        case 22: shift = 134; break;
        case 23: shift = 149; break;
        case 24: shift = 193; break;
        case 25: shift = 103; break;
        case 26: shift = 121; break;
        case 27: shift = 101; break;
        case 28: shift = 177; break;
        case 29: shift = 18; break;
        case 30: shift = 148; break;
        case 31: shift = 233; break;
        case 32: shift = 230; break;
        case 33: shift = 146; break;
        case 34: shift = 125; break;
        case 35: shift = 78; break;
        case 36: shift = 253; break;
        case 37: shift = 231; break;
        case 38: shift = 76; break;
        case 39: shift = 15; break;
        case 40: shift = 200; break;
        case 41: shift = 40; break;
        case 42: shift = 17; break;
        case 43: shift = 141; break;
        case 44: shift = 151; break;
        case 45: shift = 152; break;
        case 46: shift = 120; break;
        case 47: shift = 143; break;
        case 48: shift = 181; break;
        case 49: shift = 53; break;
        case 50: shift = 212; break;
        case 51: shift = 243; break;
        case 52: shift = 235; break;
        case 53: shift = 97; break;
        case 54: shift = 168; break;
        case 55: shift = 115; break;
        case 56: shift = 52; break;
        case 57: shift = 84; break;
        case 58: shift = 246; break;
        case 59: shift = 189; break;
        case 60: shift = 208; break;
        case 61: shift = 31; break;
        case 62: shift = 175; break;
        case 63: shift = 87; break;
        case 64: shift = 214; break;
        case 65: shift = 192; break;
        case 66: shift = 70; break;
        case 67: shift = 255; break;
        case 68: shift = 207; break;
        case 69: shift = 184; break;
        case 70: shift = 79; break;
        case 71: shift = 195; break;
        case 72: shift = 250; break;
        case 73: shift = 142; break;
        case 74: shift = 64; break;
        case 75: shift = 109; break;
        case 76: shift = 66; break;
        case 77: shift = 158; break;
        case 78: shift = 68; break;
        case 79: shift = 247; break;
        case 80: shift = 30; break;
        case 81: shift = 131; break;
        case 82: shift = 80; break;
        case 83: shift = 62; break;
        case 84: shift = 182; break;
        case 85: shift = 118; break;
        case 86: shift = 136; break;
        case 87: shift = 173; break;
        case 88: shift = 229; break;
        case 89: shift = 220; break;
        case 90: shift = 46; break;
        case 91: shift = 166; break;
        case 92: shift = 153; break;
        case 93: shift = 252; break;
        case 94: shift = 194; break;
        case 95: shift = 24; break;
        case 96: shift = 54; break;
        case 97: shift = 88; break;
        case 98: shift = 201; break;
        case 99: shift = 206; break;
        case 100: shift = 187; break;
        case 101: shift = 27; break;
        case 102: shift = 203; break;
        case 103: shift = 178; break;
        case 104: shift = 90; break;
        case 105: shift = 5; break;
        case 106: shift = 47; break;
        case 107: shift = 58; break;
        case 108: shift = 165; break;
        case 109: shift = 38; break;
        case 110: shift = 161; break;
        case 111: shift = 176; break;
        case 112: shift = 138; break;
        case 113: shift = 116; break;
        case 114: shift = 213; break;
        case 115: shift = 236; break;
        case 116: shift = 59; break;
        case 117: shift = 25; break;
        case 118: shift = 67; break;
        case 119: shift = 123; break;
        case 120: shift = 55; break;
        case 121: shift = 94; break;
        case 122: shift = 196; break;
        case 123: shift = 128; break;
        case 124: shift = 4; break;
        case 125: shift = 224; break;
        case 126: shift = 37; break;
        case 127: shift = 245; break;
        case 128: shift = 73; break;
        case 129: shift = 106; break;
        case 130: shift = 238; break;
        case 131: shift = 159; break;
        case 132: shift = 179; break;
        case 133: shift = 237; break;
        case 134: shift = 39; break;
        case 135: shift = 32; break;
        case 136: shift = 74; break;
        case 137: shift = 26; break;
        case 138: shift = 185; break;
        case 139: shift = 71; break;
        case 140: shift = 98; break;
        case 141: shift = 164; break;
        case 142: shift = 117; break;
        case 143: shift = 232; break;
        case 144: shift = 144; break;
        case 145: shift = 122; break;
        case 146: shift = 202; break;
        case 147: shift = 92; break;
        case 148: shift = 60; break;
        case 149: shift = 119; break;
        case 150: shift = 8; break;
        case 151: shift = 110; break;
        case 152: shift = 43; break;
        case 153: shift = 210; break;
        case 154: shift = 91; break;
        case 155: shift = 41; break;
        case 156: shift = 86; break;
        case 157: shift = 150; break;
        case 158: shift = 222; break;
        case 159: shift = 223; break;
        case 160: shift = 49; break;
        case 161: shift = 14; break;
        case 162: shift = 211; break;
        case 163: shift = 219; break;
        case 164: shift = 23; break;
        case 165: shift = 61; break;
        case 166: shift = 36; break;
        case 167: shift = 1; break;
        case 168: shift = 28; break;
        case 169: shift = 93; break;
        case 170: shift = 83; break;
        case 171: shift = 10; break;
        case 172: shift = 160; break;
        case 173: shift = 239; break;
        case 174: shift = 3; break;
        case 175: shift = 72; break;
        case 176: shift = 241; break;
        case 177: shift = 154; break;
        case 178: shift = 89; break;
        case 179: shift = 139; break;
        case 180: shift = 209; break;
        case 181: shift = 63; break;
        case 182: shift = 19; break;
        case 183: shift = 42; break;
        case 184: shift = 108; break;
        case 185: shift = 11; break;
        case 186: shift = 216; break;
        case 187: shift = 9; break;
        case 188: shift = 33; break;
        case 189: shift = 34; break;
        case 190: shift = 35; break;
        case 191: shift = 29; break;
        case 192: shift = 180; break;
        case 193: shift = 21; break;
        case 194: shift = 105; break;
        case 195: shift = 132; break;
        case 196: shift = 248; break;
        case 197: shift = 126; break;
        case 198: shift = 65; break;
        case 199: shift = 16; break;
        case 200: shift = 217; break;
        case 201: shift = 254; break;
        case 202: shift = 2; break;
        case 203: shift = 82; break;
        case 204: shift = 129; break;
        case 205: shift = 13; break;
        case 206: shift = 135; break;
        case 207: shift = 163; break;
        case 208: shift = 130; break;
        case 209: shift = 190; break;
        case 210: shift = 183; break;
        case 211: shift = 167; break;
        case 212: shift = 218; break;
        case 213: shift = 226; break;
        case 214: shift = 96; break;
        case 215: shift = 50; break;
        case 216: shift = 75; break;
        case 217: shift = 197; break;
        case 218: shift = 20; break;
        case 219: shift = 242; break;
        case 220: shift = 171; break;
        case 221: shift = 77; break;
        case 222: shift = 225; break;
        case 223: shift = 170; break;
        case 224: shift = 191; break;
        case 225: shift = 124; break;
        case 226: shift = 100; break;
        case 227: shift = 22; break;
        case 228: shift = 137; break;
        case 229: shift = 140; break;
        case 230: shift = 169; break;
        case 231: shift = 113; break;
        case 232: shift = 188; break;
        case 233: shift = 145; break;
        case 234: shift = 240; break;
        case 235: shift = 111; break;
        case 236: shift = 69; break;
        case 237: shift = 156; break;
        case 238: shift = 44; break;
        case 239: shift = 48; break;
        case 240: shift = 174; break;
        case 241: shift = 51; break;
        case 242: shift = 12; break;
        case 243: shift = 249; break;
        case 244: shift = 0; break;
        case 245: shift = 228; break;
        case 246: shift = 204; break;
        case 247: shift = 251; break;
        case 248: shift = 7; break;
        case 249: shift = 95; break;
        case 250: shift = 6; break;
        case 251: shift = 162; break;
        case 252: shift = 172; break;
        case 253: shift = 205; break;
        case 254: shift = 99; break;
        default: shift = 102; break;
      }

      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions each run their own rolling key.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
