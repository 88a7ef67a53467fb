package com.intellij.ide.licensing.ui.panels;

import com.intellij.ide.licensing.EventSink;
import com.intellij.ide.licensing.LicensedAssetBase;
import com.intellij.ide.licensing.core.ReflectionHelper;
import com.intellij.ide.licensing.ui.ConsentState;
import com.intellij.ide.licensing.ui.Context;
import com.intellij.ide.licensing.ui.LicenseContext;
import com.intellij.ide.consent.impl.ui.ExperimentListener;
import com.intellij.ide.consent.impl.ui.ItemSet;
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

class LicenseAgreementPanel extends ConfigurablePanel<ExperimentListener> {
  private final @NotNull Context settings;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the table of encrypted strings read by decrypt()
  static {
    String[] strings = new String[38];
    int count = 0;
    String data = "";
    int length = "".length();
    char partLength = '\u0006';
    int position = -1;
    int key = 110;
    boolean secondPass = false;
    while (true) {
      position++;
      String part = data.substring(position, position + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 45;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 90;
            break;
          case 3:
            mask = 115;
            break;
          case 4:
            mask = 30;
            break;
          case 5:
            mask = 60;
            break;
          default:
            mask = 42;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += partLength;
      if (position < length) {
        partLength = data.charAt(position);
        continue;
      }
      if (secondPass) {
        break;
      }
      data = "";
      length = "".length();
      partLength = '\n';
      position = -1;
      key = 9;
      secondPass = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[38];
  }

  private static int getSpacing() {
    return 8;
  }

  LicenseAgreementPanel(@NotNull LicenseContext licenseContext,
                        @NotNull ExperimentListener listener,
                        long key,
                        @NotNull Context settings) {
    super(listener, key ^ 0x7927ddf642e5L);
    long borderKey = key ^ 0x1d337961c64aL;
    long packedKey = key ^ 0x569aa6955d2aL;
    int keyHigh = (int) (packedKey >>> 32);
    int keyMiddle = (int) (packedKey << 32 >>> 48);
    int keyLow = (int) (packedKey << 48 >>> 48);

    setLayout(new BorderLayout());
    this.settings = settings;
    setBorder((Border) invoke(this, ReflectionHelper.args(borderKey),
                              ReflectionHelper.method(-4382426548379064876L, key)));

    Consumer<Pair> onLoaded = pair -> {
      long stateKey = 112535826136448L;
      long stateBorderKey = stateKey ^ 0x6677c922fba2L;
      long checkKey = stateKey ^ 0x487c36c5b64bL;
      long headerKey = stateKey ^ 0x55e001d6a9bbL;
      long contentKey = stateKey ^ 0x600220958a55L;
      long listKey = stateKey ^ 0x554163a9f475L;
      long emptyKey = stateKey ^ 0x3ee5e40897c0L;
      long rowKey = stateKey ^ 0xc86f188bacdL;
      int rowKeyHigh = (int) (rowKey >>> 32);
      int rowKeyMiddle = (int) (rowKey << 32 >>> 48);
      int rowKeyLow = (int) (rowKey << 48 >>> 48);
      long radioKey = stateKey ^ 0x2016aa2e8e6dL;

      setBorder((Border) invoke(this, ReflectionHelper.args(stateBorderKey),
                                ReflectionHelper.method(-88377639594829764L, stateKey)));
      ItemSet itemSet = (ItemSet) pair.getFirst();
      EventSink sink = (EventSink) pair.getSecond();

      if (itemSet == null
          || (Boolean) invoke(itemSet, ReflectionHelper.args(checkKey),
                              ReflectionHelper.method(-56725903819927445L, stateKey))) {
        Object header = invoke(null, ReflectionHelper.args(headerKey, itemSet),
                               ReflectionHelper.method(-88142534170096505L, stateKey));
        invoke(this, ReflectionHelper.args(header, contentKey), ReflectionHelper.method(-88174442644686811L, stateKey));
        return;
      }

      List list = (List) invoke(itemSet, ReflectionHelper.args(listKey),
                                ReflectionHelper.method(-57363213228467637L, stateKey));
      if (list == null) {
        return;
      }

      if ((Boolean) invoke(list, ReflectionHelper.noArgs(), ReflectionHelper.method(-278093900039132688L, stateKey))) {
        Object content = invoke(this, ReflectionHelper.args(emptyKey),
                                ReflectionHelper.method(-87975617277597531L, stateKey));
        invoke(this, ReflectionHelper.args(content, contentKey), ReflectionHelper.method(-88174442644686811L, stateKey));
        return;
      }

      if ((Integer) invoke(list, ReflectionHelper.noArgs(), ReflectionHelper.method(-221118228970534281L, stateKey)) == 1) {
        Object asset = invoke(list, ReflectionHelper.args(0), ReflectionHelper.method(-221241978658094774L, stateKey));
        Object row = invoke(this, ReflectionHelper.args((LicensedAssetBase) asset, rowKeyHigh, sink, rowKeyMiddle, rowKeyLow),
                            ReflectionHelper.method(-88092324137789952L, stateKey));
        invoke(this, ReflectionHelper.args(row, contentKey), ReflectionHelper.method(-88174442644686811L, stateKey));
        return;
      }

      Object radioList = invoke(this, ReflectionHelper.args(list, radioKey, sink),
                                ReflectionHelper.method(-87853517842586468L, stateKey));
      invoke(this, ReflectionHelper.args(radioList, contentKey), ReflectionHelper.method(-88174442644686811L, stateKey));
    };

    Object[] arguments = ReflectionHelper.args(getValue(ReflectionHelper.field(-4408521162336732516L, key), null), keyHigh,
                                               getValue(ReflectionHelper.field(-4407202275407011273L, key), null), keyMiddle,
                                               onLoaded, keyLow);
    invoke(listener, arguments, ReflectionHelper.method(-4416912514474182407L, key));
  }

  @NotNull
  private Border createInsetsBorder(long key) {
    long insetsKey = key ^ 0x71dfb7965405L;
    JBInsets insets = (JBInsets) invoke(this, ReflectionHelper.args(insetsKey),
                                        ReflectionHelper.method(389887437829417051L, key));
    return JBUI.Borders.empty(insets);
  }

  @NotNull
  private JBInsets createPaddingInsets(long key) {
    long sideKey = key ^ 0x594569043e9bL;
    int top = (Integer) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(5820340159135384132L, key));
    int scaledTop = JBUI.scale(top);
    int left = (Integer) invoke(this, ReflectionHelper.args(sideKey), ReflectionHelper.method(5820647637346144308L, key));
    int right = (Integer) invoke(this, ReflectionHelper.args(sideKey), ReflectionHelper.method(5820647637346144308L, key));
    return new JBInsets(scaledTop, left, 0, right);
  }

  @NotNull
  private Border createPaddingBorder(long key) {
    int side = (Integer) invoke(this, ReflectionHelper.args(key ^ 0x59419f8a9374L),
                                ReflectionHelper.method(-204887209743647269L, key));
    int inset = side - (Integer) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-251807619602836005L, key));
    JBEmptyBorder border = JBUI.Borders.empty(4, inset, 8, inset);
    return border;
  }

  private static int getLargeGap() {
    return 16;
  }

  @Override
  void updateState(long key) {
  }

  private void addContent(@NotNull JComponent component, long key) {
    removeAll();
    add(component, decrypt(-379185510 + -(char) -2182, 379185510 + (char) -6584, (int) key));
    revalidate();
    repaint();
  }

  @NotNull
  private static JComponent createHeaderPanel(long key, ItemSet itemSet) {
    long panelKey = key ^ 0x6d2405377d2dL;
    long borderKey = key ^ 0x18676953122fL;
    long messageKey = key ^ 0x7a43dc7d3078L;
    long linkKey = key ^ 0x1a7244eed121L;

    JBPanel container = (JBPanel) invoke(null, ReflectionHelper.args(panelKey),
                                         ReflectionHelper.method(6262111397416799194L, key));
    container.setBorder((JBEmptyBorder) invoke(null, ReflectionHelper.args(borderKey),
                                               ReflectionHelper.method(6304180805315987434L, key)));

    GroupLayout containerLayout = new GroupLayout(container);
    container.setLayout(containerLayout);

    GroupLayout.SequentialGroup horizontal = containerLayout.createSequentialGroup();
    GroupLayout.SequentialGroup vertical = containerLayout.createSequentialGroup();

    containerLayout.setHorizontalGroup(horizontal);
    containerLayout.setVerticalGroup(vertical);

    String text = (String) invoke(null, ReflectionHelper.args(decrypt(-937019430 - -1269, -937019430 - -4603, (int) key),
                                                              messageKey, new Object[0]),
                                  ReflectionHelper.method(6178406860035490358L, key));
    JLabel label = new JLabel(text);
    label.setIcon(AnimatedIcon.Default.INSTANCE);

    Object linkText = invoke(null, ReflectionHelper.args(decrypt(-937019430 - -1266, 937019430 - 16947, (int) key),
                                                         messageKey, new Object[0]),
                             ReflectionHelper.method(6178406860035490358L, key));
    ActionLink showFeatures = (ActionLink) invoke(null, ReflectionHelper.args(linkText, linkKey, (ActionListener) event -> {
      long listenerKey = 44124832187509L;
      invoke(itemSet, ReflectionHelper.args(listenerKey ^ 0x55224631f530L),
             ReflectionHelper.method(-4089706520873318577L, listenerKey));
    }), ReflectionHelper.method(6258014461382967204L, key));

    horizontal.addComponent(label)
      .addGap(JBUI.scale(16))
      .addComponent(showFeatures)
      .addGap(0, 0, 32767);

    vertical.addGroup(containerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(label)
                        .addComponent(showFeatures))
      .addGap(0, 0, 32767);

    return container;
  }

  @NotNull
  private static JBEmptyBorder createSectionBorder(long key) {
    return JBUI.Borders.empty(15, 0, 18, 0);
  }

  @NotNull
  private JComponent createButtonPanel(long key) {
    long itemSetKey = key ^ 0x3d29ca53f8c6L;
    long stateKey = key ^ 0x6ba487a163b5L;
    long warningKey = key ^ 0x13c2c8f43b4dL;
    long messageKey = key ^ 0x114639a30e03L;
    long buttonKey = key ^ 0x788e0011ae66L;
    long registerKey = key ^ 0x1e2b66e37732L;
    long defaultKey = key ^ 0x53c5f46e75bbL;
    long secondButtonKey = key ^ 0x491762cdbcb4L;
    long thirdComponentKey = key ^ 0x7cad25713f3eL;
    long buttonsKey = key ^ 0xa41b556e592L;
    long panelKey = key ^ 0x4a3183d93c3aL;

    ExperimentListener listener = (ExperimentListener) getValue(ReflectionHelper.field(7537982548444233035L, key), this);
    ItemSet actual = (ItemSet) invoke(listener,
                                      ReflectionHelper.args(getValue(ReflectionHelper.field(7562882023714030148L, key), null),
                                                            itemSetKey),
                                      ReflectionHelper.method(7559700824136457836L, key));
    ConsentState consentState = actual == null
                                ? null
                                : (ConsentState) invoke(actual, ReflectionHelper.args(stateKey),
                                                        ReflectionHelper.method(7562681303965830539L, key));
    String warningMessage = consentState == null
                            ? null
                            : (String) invoke(consentState, ReflectionHelper.args(warningKey),
                                              ReflectionHelper.method(7518387830713772884L, key));

    String title = (String) invoke(null, ReflectionHelper.args(decrypt(771215880 + 12462, 771215880 + 15169, (int) key),
                                                               messageKey,
                                                               new Object[]{StringUtil.notNullize(warningMessage)}),
                                   ReflectionHelper.method(7765744284122135629L, key));
    JLabel label = new JLabel(title);

    Object buttonText = invoke(null, ReflectionHelper.args(decrypt(771215880 + 12457, -771215880 - 13552, (int) key),
                                                           messageKey, new Object[0]),
                               ReflectionHelper.method(7765744284122135629L, key));
    JButton continueButton = (JButton) invoke(null,
                                              ReflectionHelper.args(buttonText, buttonKey,
                                                                    getValue(ReflectionHelper.field(7538275662606251145L, key), this)),
                                              ReflectionHelper.method(7540272424603314426L, key));
    continueButton.addActionListener(event -> {
      long listenerKey = 110683575312072L;
      ExperimentListener experimentListener =
        (ExperimentListener) getValue(ReflectionHelper.field(6635059156952058307L, listenerKey), this);
      invoke(experimentListener, ReflectionHelper.args(listenerKey ^ 0x47d2e5176c9L),
             ReflectionHelper.method(6737628709932578057L, listenerKey));
    });
    invoke(this, ReflectionHelper.args(continueButton, registerKey), ReflectionHelper.method(7542085469614451702L, key));
    invoke(this, ReflectionHelper.args(defaultKey, continueButton), ReflectionHelper.method(7601530273025385265L, key));

    JComponent[] components = new JComponent[3];
    components[0] = continueButton;
    components[1] = (JButton) invoke(this, ReflectionHelper.args(secondButtonKey),
                                     ReflectionHelper.method(7567041556766758550L, key));
    components[2] = (JComponent) invoke(this, ReflectionHelper.args(thirdComponentKey),
                                        ReflectionHelper.method(7567452763650631530L, key));
    Object buttonPanel = invoke(null, ReflectionHelper.args(buttonsKey, components),
                                ReflectionHelper.method(7542017686678907186L, key));
    return (JComponent) invoke(null, ReflectionHelper.args(label, panelKey, buttonPanel),
                               ReflectionHelper.method(7567357948999828595L, key));
  }

  @NotNull
  private JComponent createOptionRow(@NotNull LicensedAssetBase asset, int keyHigh, @Nullable EventSink sink, int keyMiddle,
                                     int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long containerKey = key ^ 0x40abbf841559L;
    long contentKey = key ^ 0x2ba92beb9fdcL;
    long selectKey = key ^ 0x6531737bf142L;
    int selectHigh = (int) (selectKey >>> 32);
    int selectMiddle = (int) (selectKey << 32 >>> 48);
    int selectLow = (int) (selectKey << 48 >>> 48);
    long secondButtonKey = key ^ 0x7b74774d91b9L;
    long thirdComponentKey = key ^ 0x4ece30f11233L;
    long buttonsKey = key ^ 0x3822a0d6c89fL;
    long panelKey = key ^ 0x785296591137L;

    BasePanel2 container = (BasePanel2) invoke(this, ReflectionHelper.args(containerKey, sink),
                                               ReflectionHelper.method(4902248857041493034L, key));
    JBBox box = JBBox.createHorizontalBox();
    JComponent content = (JComponent) invoke(container, ReflectionHelper.args(contentKey, asset, false),
                                             ReflectionHelper.method(4901192748308151484L, key));
    box.add(content);
    box.add(Box.createHorizontalGlue());

    JComponent[] components = new JComponent[3];
    components[0] = (JButton) invoke(this, ReflectionHelper.args(selectHigh, selectMiddle,
                                                                 (Supplier<LicensedAssetBase>) () -> asset, selectLow),
                                     ReflectionHelper.method(4902208310962179171L, key));
    components[1] = (JButton) invoke(this, ReflectionHelper.args(secondButtonKey),
                                     ReflectionHelper.method(4904061927651785627L, key));
    components[2] = (JComponent) invoke(this, ReflectionHelper.args(thirdComponentKey),
                                        ReflectionHelper.method(4902674325459536487L, key));
    Object buttonPanel = invoke(null, ReflectionHelper.args(buttonsKey, components),
                                ReflectionHelper.method(5019142227406193727L, key));
    return (JComponent) invoke(null, ReflectionHelper.args(box, panelKey, buttonPanel),
                               ReflectionHelper.method(4902614136885422462L, key));
  }

  private BasePanel2 createContainer(long key, @Nullable EventSink sink) {
    long panelKey = key ^ 0x160fbd0363cdL;
    int panelHigh = (int) (panelKey >>> 32);
    int panelMiddle = (int) (panelKey << 32 >>> 48);
    int panelLow = (int) (panelKey << 48 >>> 48);
    long sinkKey = key ^ 0x2118f99f5430L;
    int sinkHigh = (int) (sinkKey >>> 32);
    int sinkMiddle = (int) (sinkKey << 32 >>> 48);
    int sinkLow = (int) (sinkKey << 48 >>> 48);
    long activeKey = key ^ 0x5ef28982155aL;
    int activeHigh = (int) (activeKey >>> 32);
    int activeMiddle = (int) (activeKey << 32 >>> 48);
    int activeLow = (int) (activeKey << 48 >>> 48);
    long resultKey = key ^ 0x159f86f9cdc5L;

    BasePanel2 container = new BasePanel2(panelHigh,
                                          (Context) getValue(ReflectionHelper.field(5863195196254827947L, key), this),
                                          panelMiddle, panelLow);
    Object withSink = invoke(container, ReflectionHelper.args(sink, sinkHigh, sinkMiddle, sinkLow),
                             ReflectionHelper.method(5863136899314118947L, key));
    Object active = invoke(withSink, ReflectionHelper.args(activeHigh, activeMiddle, activeLow),
                           ReflectionHelper.method(5863315569802595755L, key));
    return (BasePanel2) invoke(active, ReflectionHelper.args(resultKey), ReflectionHelper.method(5863362035320661439L, key));
  }

  @NotNull
  private JComponent createRadioList(@NotNull List list, long key, @Nullable EventSink sink) {
    long containerKey = key ^ 0x6c3be42221f9L;
    long activeKey = key ^ 0x260a6db9a1dcL;
    int activeHigh = (int) (activeKey >>> 32);
    int activeMiddle = (int) (activeKey << 32 >>> 48);
    int activeLow = (int) (activeKey << 48 >>> 48);
    long panelKey = key ^ 0x18d2aecf5afbL;
    long optionKey = key ^ 0x24afee761302L;
    long selectKey = key ^ 0x49a128ddc5e2L;
    int selectHigh = (int) (selectKey >>> 32);
    int selectMiddle = (int) (selectKey << 32 >>> 48);
    int selectLow = (int) (selectKey << 48 >>> 48);
    long secondButtonKey = key ^ 0x57e42ceba519L;
    long thirdComponentKey = key ^ 0x625e6b572693L;
    long buttonsKey = key ^ 0x14b2fb70fc3fL;
    long scrollKey = key ^ 0x78f8d68717ffL;
    long sectionKey = key ^ 0x426ed16e6ba4L;
    int sectionHigh = (int) (sectionKey >>> 32);
    int sectionMiddle = (int) (sectionKey << 32 >>> 48);
    int sectionLow = (int) (sectionKey << 48 >>> 48);
    long resultKey = key ^ 0x54c2cdff2597L;

    Object created = invoke(this, ReflectionHelper.args(containerKey, sink), ReflectionHelper.method(8117850259060942986L, key));
    BasePanel2 container = (BasePanel2) invoke(created, ReflectionHelper.args(activeHigh, activeMiddle, activeLow),
                                               ReflectionHelper.method(8118010094850233954L, key));
    JBPanel options = (JBPanel) invoke(null, ReflectionHelper.args(panelKey), ReflectionHelper.method(8156310114841406476L, key));

    GroupLayout layout = new GroupLayout(options);
    options.setLayout(layout);

    GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

    layout.setHorizontalGroup(horizontal);
    layout.setVerticalGroup(vertical);

    ButtonGroup buttonGroup = new ButtonGroup();
    AtomicReference<LicensedAssetBase> current = new AtomicReference<>();

    for (int index = 0;
         index < (Integer) invoke(list, ReflectionHelper.noArgs(), ReflectionHelper.method(8251524922266321946L, key));
         index++) {
      LicensedAssetBase asset = (LicensedAssetBase) invoke(list, ReflectionHelper.args(index),
                                                           ReflectionHelper.method(8250838063975010087L, key));
      vertical.addGap(JBUI.scale((Integer) invoke(null, ReflectionHelper.noArgs(),
                                                  ReflectionHelper.method(8117931097518309456L, key))));
      Object row = invoke(container, ReflectionHelper.args(asset, layout, horizontal, optionKey, vertical, false),
                          ReflectionHelper.method(8118128856101365055L, key));
      JRadioButton option = (JRadioButton) invoke(null, ReflectionHelper.args(row),
                                                  ReflectionHelper.method(8197626554319249531L, key));
      buttonGroup.add(option);

      if (index == 0) {
        option.setSelected(true);
        invoke(current, ReflectionHelper.args(asset), ReflectionHelper.method(8239950731861590192L, key));
      }
      option.addActionListener(event -> {
        long listenerKey = 50249871477491L;
        invoke(current, ReflectionHelper.args(asset), ReflectionHelper.method(5423535117429094830L, listenerKey));
      });

      vertical.addGap(JBUI.scale((Integer) invoke(null, ReflectionHelper.noArgs(),
                                                  ReflectionHelper.method(8117931097518309456L, key))));
    }

    JComponent[] components = new JComponent[3];
    invoke(null, ReflectionHelper.args(current), ReflectionHelper.method(8197626554319249531L, key));
    components[0] = (JButton) invoke(this, ReflectionHelper.args(selectHigh, selectMiddle,
                                                                 (Supplier<LicensedAssetBase>) () -> current.get(), selectLow),
                                     ReflectionHelper.method(8117748138149181635L, key));
    components[1] = (JButton) invoke(this, ReflectionHelper.args(secondButtonKey),
                                     ReflectionHelper.method(8119592961678085947L, key));
    components[2] = (JComponent) invoke(this, ReflectionHelper.args(thirdComponentKey),
                                        ReflectionHelper.method(8118266929452924615L, key));
    JComponent buttonPanel = (JComponent) invoke(null, ReflectionHelper.args(buttonsKey, components),
                                                 ReflectionHelper.method(8144689365123313823L, key));
    Object scrollPane = invoke(null, ReflectionHelper.args(scrollKey, options),
                               ReflectionHelper.method(8119676214027715326L, key));
    Object section = invoke(this, ReflectionHelper.args(scrollPane, sectionHigh, sectionMiddle, sectionLow, buttonPanel),
                            ReflectionHelper.method(8118706996937008553L, key));
    return (JComponent) invoke(null, ReflectionHelper.args(section, resultKey, buttonPanel),
                               ReflectionHelper.method(8118223235654032862L, key));
  }

  @NotNull
  private JComponent createScrollSection(@NotNull JScrollPane scrollPane, int keyHigh, int keyMiddle, int keyLow,
                                         @NotNull JComponent footer) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long panelKey = key ^ 0x5abc7fa1315fL;
    long separatorKey = key ^ 0x225efa37788fL;
    long scrollBorderKey = key ^ 0x75d4f37ae781L;
    long plainBorderKey = key ^ 0x40fb2621e6bL;
    long viewportKey = key ^ 0x42c507ee56ccL;

    JBPanel container = (JBPanel) invoke(null, ReflectionHelper.args(panelKey),
                                         ReflectionHelper.method(1915519384347101096L, key));
    GroupLayout layout = new GroupLayout(container);
    container.setLayout(layout);

    GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

    layout.setHorizontalGroup(horizontal);
    layout.setVerticalGroup(vertical);

    JScrollBar bar = scrollPane.getVerticalScrollBar();
    JSeparator separatorTop = (JSeparator) invoke(null, ReflectionHelper.args(bar.isVisible(), separatorKey),
                                                  ReflectionHelper.method(1946093526716954195L, key));
    JSeparator separatorBottom = (JSeparator) invoke(null, ReflectionHelper.args(bar.isVisible(), separatorKey),
                                                     ReflectionHelper.method(1946093526716954195L, key));
    int gap = JBUI.scale(1);
    int outer = (Integer) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(1920914268547500074L, key));
    int inner = (Integer) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(1949193581835283444L, key));
    JBEmptyBorder viewBorder = JBUI.Borders.emptyTop(outer - inner);

    Border border = bar.isVisible()
                    ? (Border) invoke(this, ReflectionHelper.args(scrollBorderKey),
                                      ReflectionHelper.method(1945640897791107167L, key))
                    : (Border) invoke(this, ReflectionHelper.args(plainBorderKey),
                                      ReflectionHelper.method(1949890933912518133L, key));
    setBorder(border);
    JBEmptyBorder viewportBorder = bar.isVisible() ? viewBorder : null;
    invoke(null, ReflectionHelper.args(scrollPane, viewportBorder, viewportKey),
           ReflectionHelper.method(1945696635068948466L, key));

    scrollPane.setBorder(bar.isVisible()
                         ? JBUI.Borders.empty(0, (Integer) invoke(null, ReflectionHelper.noArgs(),
                                                                  ReflectionHelper.method(1945576587590955610L, key)))
                         : null);
    footer.setBorder(bar.isVisible()
                     ? JBUI.Borders.empty(0, (Integer) invoke(null, ReflectionHelper.noArgs(),
                                                              ReflectionHelper.method(1945576587590955610L, key)))
                     : null);

    bar.addComponentListener(new ScrollBarListener(this, separatorTop, separatorBottom, scrollPane, viewBorder, footer));

    horizontal.addComponent(separatorTop)
      .addComponent(scrollPane, -1, -1, 32767)
      .addComponent(separatorBottom);
    vertical.addComponent(separatorTop, gap, gap, gap)
      .addComponent(scrollPane)
      .addComponent(separatorBottom, gap, gap, gap);

    return container;
  }

  private static void applyViewportBorder(@NotNull JScrollPane pane, @Nullable Border border, long key) {
    final Component component = pane.getViewport().getView();

    if (!(component instanceof JComponent)) {
      return;
    }
    ((JComponent) component).setBorder(border);
  }

  @NotNull
  static JSeparator createSeparator(boolean visible, long key) {
    final JSeparator separator = new JSeparator(0);
    separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
    separator.setVisible(visible);
    separator.setOpaque(true);
    return separator;
  }

  @NotNull
  private static JComponent createPairPanel(@NotNull JComponent top, long key, @NotNull JComponent bottom) {
    long panelKey = key ^ 0x4c1063307f6cL;

    JBPanel container = (JBPanel) invoke(null, ReflectionHelper.args(panelKey),
                                         ReflectionHelper.method(6099663999928043931L, key));
    final GroupLayout layout = new GroupLayout(container);
    container.setLayout(layout);

    GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

    layout.setHorizontalGroup(horizontal);
    layout.setVerticalGroup(vertical);

    horizontal.addComponent(top).addComponent(bottom);
    vertical.addComponent(top, -1, -1, -2)
      .addGap(JBUI.scale(16))
      .addComponent(bottom, -1, -1, -2);

    // A scroll pane on top already takes the free space
    if (!(top instanceof JScrollPane)) {
      vertical.addGap(0, 0, 32767);
    }

    return container;
  }

  @NotNull
  private JButton createSelectButton(int keyHigh, int keyMiddle, @NotNull Supplier supplier, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long messageKey = key ^ 0x46145f58d24cL;
    long buttonKey = key ^ 0x7ccf30bf3dc2L;
    long registerKey = key ^ 0x4979295a9f4L;

    Object text = invoke(null, ReflectionHelper.args(decrypt(1258534140 + 10755, 1258534140 - 6105, (int) key),
                                                     messageKey, new Object[0]),
                         ReflectionHelper.method(-5221325519904743422L, key));
    JButton button = (JButton) invoke(this, ReflectionHelper.args(buttonKey, text, (Runnable) () -> {
      long actionKey = 54506747903266L;
      long selectKey = actionKey ^ 0x4649784cc46eL;
      ExperimentListener listener = (ExperimentListener) getValue(ReflectionHelper.field(-4612211454496708055L, actionKey), this);
      Object asset = invoke(supplier, ReflectionHelper.noArgs(), ReflectionHelper.method(-4837621845972364998L, actionKey));
      invoke(listener, ReflectionHelper.args((LicensedAssetBase) asset, selectKey),
             ReflectionHelper.method(-4725889642697231223L, actionKey));
    }), ReflectionHelper.method(-5384303799539051598L, key));
    invoke(this, ReflectionHelper.args(registerKey, button), ReflectionHelper.method(-5390429626999390338L, key));
    return button;
  }

  @NotNull
  private JComponent createLink(long key) {
    long messageKey = key ^ 0x6deb1cd2313dL;
    long linkKey = key ^ 0xdda8441d064L;

    Object text = invoke(null, ReflectionHelper.args(decrypt(143259510 - (char) -17943, 143259510 - (char) -12907, (int) key),
                                                     messageKey, new Object[0]),
                         ReflectionHelper.method(6123501197504512883L, key));
    ActionLink link = (ActionLink) invoke(null, ReflectionHelper.args(text, linkKey, (ActionListener) event -> {
      long listenerKey = 133413145045807L;
      long callKey = listenerKey ^ 0x13523d7a21d8L;
      int callHigh = (int) (callKey >>> 32);
      int callMiddle = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      ExperimentListener listener = (ExperimentListener) getValue(ReflectionHelper.field(7634563278361508900L, listenerKey), this);
      invoke(listener, ReflectionHelper.args(callHigh, callMiddle, callLow),
             ReflectionHelper.method(7631253290058615330L, listenerKey));
    }), ReflectionHelper.method(6313476408078384865L, key));
    return link;
  }

  // Calls a method found by the reflection helper and rethrows what the call threw
  private static Object invoke(Object target, Object[] arguments, Method method) {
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

  private static Object getValue(Field field, Object target) {
    try {
      return field.get(target);
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x68f5) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 44; break;
        case 1: shift = 163; break;
        case 2: shift = 113; break;
        case 3: shift = 72; break;
        case 4: shift = 57; break;
        case 5: shift = 206; break;
        case 6: shift = 62; break;
        case 7: shift = 174; break;
        case 8: shift = 252; break;
        case 9: shift = 64; break;
        case 10: shift = 88; break;
        case 11: shift = 89; break;
        case 12: shift = 216; break;
        case 13: shift = 28; break;
        case 14: shift = 195; break;
        case 15: shift = 23; break;
        case 16: shift = 144; break;
        case 17: shift = 77; break;
        case 18: shift = 14; break;
        case 19: shift = 17; break;
        case 20: shift = 97; break;
        case 21: shift = 60; break;
        case 22: shift = 190; break;
        case 23: shift = 189; break;
        case 24: shift = 76; break;
        case 25: shift = 212; break;
        case 26: shift = 121; break;
        case 27: shift = 67; break;
        case 28: shift = 251; break;
        case 29: shift = 16; break;
        case 30: shift = 234; break;
        case 31: shift = 170; break;
        case 32: shift = 230; break;
        case 33: shift = 242; break;
        case 34: shift = 245; break;
        case 35: shift = 207; break;
        case 36: shift = 61; break;
        case 37: shift = 92; break;
        case 38: shift = 180; break;
        case 39: shift = 43; break;
        case 40: shift = 211; break;
        case 41: shift = 181; break;
        case 42: shift = 48; break;
        case 43: shift = 98; break;
        case 44: shift = 138; break;
        case 45: shift = 217; break;
        case 46: shift = 82; break;
        case 47: shift = 236; break;
        case 48: shift = 73; break;
        case 49: shift = 158; break;
        case 50: shift = 19; break;
        case 51: shift = 105; break;
        case 52: shift = 196; break;
        case 53: shift = 239; break;
        case 54: shift = 220; break;
        case 55: shift = 112; break;
        case 56: shift = 30; break;
        case 57: shift = 56; break;
        case 58: shift = 96; break;
        case 59: shift = 25; break;
        case 60: shift = 80; break;
        case 61: shift = 117; break;
        case 62: shift = 18; break;
        case 63: shift = 151; break;
        case 64: shift = 240; break;
        case 65: shift = 0; break;
        case 66: shift = 8; break;
        case 67: shift = 34; break;
        case 68: shift = 160; break;
        case 69: shift = 38; break;
        case 70: shift = 244; break;
        case 71: shift = 177; break;
        case 72: shift = 111; break;
        case 73: shift = 122; break;
        case 74: shift = 93; break;
        case 75: shift = 137; break;
        case 76: shift = 246; break;
        case 77: shift = 130; break;
        case 78: shift = 101; break;
        case 79: shift = 140; break;
        case 80: shift = 136; break;
        case 81: shift = 27; break;
        case 82: shift = 7; break;
        case 83: shift = 233; break;
        case 84: shift = 39; break;
        case 85: shift = 107; break;
        case 86: shift = 4; break;
        case 87: shift = 167; break;
        case 88: shift = 46; break;
        case 89: shift = 188; break;
        case 90: shift = 10; break;
        case 91: shift = 235; break;
        case 92: shift = 185; break;
        case 93: shift = 146; break;
        case 94: shift = 15; break;
        case 95: shift = 194; break;
        case 96: shift = 169; break;
        case 97: shift = 1; break;
        case 98: shift = 75; break;
        case 99: shift = 54; break;
        case 100: shift = 125; break;
        case 101: shift = 253; break;
        case 102: shift = 126; break;
        case 103: shift = 175; break;
        case 104: shift = 154; break;
        case 105: shift = 91; break;
        case 106: shift = 127; break;
        case 107: shift = 35; break;
        case 108: shift = 87; break;
        case 109: shift = 86; break;
        case 110: shift = 104; break;
        case 111: shift = 9; break;
        case 112: shift = 210; break;
        case 113: shift = 74; break;
        case 114: shift = 231; break;
        case 115: shift = 202; break;
        case 116: shift = 164; break;
        case 117: shift = 81; break;
        case 118: shift = 53; break;
        case 119: shift = 178; break;
        case 120: shift = 150; break;
        case 121: shift = 214; break;
        case 122: shift = 165; break;
        case 123: shift = 108; break;
        case 124: shift = 232; break;
        case 125: shift = 218; break;
        case 126: shift = 11; break;
        case 127: shift = 215; break;
        case 128: shift = 12; break;
        case 129: shift = 3; break;
        case 130: shift = 229; break;
        case 131: shift = 66; break;
        case 132: shift = 100; break;
        case 133: shift = 42; break;
        case 134: shift = 68; break;
        case 135: shift = 186; break;
        case 136: shift = 241; break;
        case 137: shift = 200; break;
        case 138: shift = 162; break;
        case 139: shift = 134; break;
        case 140: shift = 148; break;
        case 141: shift = 222; break;
        case 142: shift = 37; break;
        case 143: shift = 226; break;
        case 144: shift = 90; break;
        case 145: shift = 193; break;
        case 146: shift = 168; break;
        case 147: shift = 139; break;
        case 148: shift = 109; break;
        case 149: shift = 22; break;
        case 150: shift = 70; break;
        case 151: shift = 155; break;
        case 152: shift = 199; break;
        case 153: shift = 184; break;
        case 154: shift = 114; break;
        case 155: shift = 205; break;
        case 156: shift = 173; break;
        case 157: shift = 159; break;
        case 158: shift = 171; break;
        case 159: shift = 116; break;
        case 160: shift = 55; break;
        case 161: shift = 129; break;
        case 162: shift = 213; break;
        case 163: shift = 102; break;
        case 164: shift = 141; break;
        case 165: shift = 47; break;
        case 166: shift = 31; break;
        case 167: shift = 183; break;
        case 168: shift = 152; break;
        case 169: shift = 95; break;
        case 170: shift = 83; break;
        case 171: shift = 20; break;
        case 172: shift = 219; break;
        case 173: shift = 250; break;
        case 174: shift = 147; break;
        case 175: shift = 223; break;
        case 176: shift = 153; break;
        case 177: shift = 65; break;
        case 178: shift = 176; break;
        case 179: shift = 119; break;
        case 180: shift = 123; break;
        case 181: shift = 128; break;
        case 182: shift = 132; break;
        case 183: shift = 5; break;
        case 184: shift = 182; break;
        case 185: shift = 13; break;
        case 186: shift = 2; break;
        case 187: shift = 249; break;
        case 188: shift = 69; break;
        case 189: shift = 33; break;
        case 190: shift = 208; break;
        case 191: shift = 191; break;
        case 192: shift = 6; break;
        case 193: shift = 118; break;
        case 194: shift = 78; break;
        case 195: shift = 221; break;
        case 196: shift = 166; break;
        case 197: shift = 120; break;
        case 198: shift = 198; break;
        case 199: shift = 50; break;
        case 200: shift = 161; break;
        case 201: shift = 29; break;
        case 202: shift = 24; break;
        case 203: shift = 85; break;
        case 204: shift = 58; break;
        case 205: shift = 99; break;
        case 206: shift = 49; break;
        case 207: shift = 52; break;
        case 208: shift = 145; break;
        case 209: shift = 71; break;
        case 210: shift = 41; break;
        case 211: shift = 106; break;
        case 212: shift = 40; break;
        case 213: shift = 135; break;
        case 214: shift = 94; break;
        case 215: shift = 79; break;
        case 216: shift = 179; break;
        case 217: shift = 84; break;
        case 218: shift = 243; break;
        case 219: shift = 204; break;
        case 220: shift = 248; break;
        case 221: shift = 131; break;
        case 222: shift = 133; break;
        case 223: shift = 247; break;
        case 224: shift = 201; break;
        case 225: shift = 228; break;
        case 226: shift = 59; break;
        case 227: shift = 238; break;
        case 228: shift = 255; break;
        case 229: shift = 203; break;
        case 230: shift = 156; break;
        case 231: shift = 172; break;
        case 232: shift = 115; break;
        case 233: shift = 32; break;
        case 234: shift = 225; break;
        case 235: shift = 110; break;
        case 236: shift = 237; break;
        case 237: shift = 209; break;
        case 238: shift = 103; break;
        case 239: shift = 36; break;
        case 240: shift = 157; break;
        case 241: shift = 63; break;
        case 242: shift = 192; break;
        case 243: shift = 187; break;
        case 244: shift = 26; break;
        case 245: shift = 197; break;
        case 246: shift = 142; break;
        case 247: shift = 254; break;
        case 248: shift = 124; break;
        case 249: shift = 143; break;
        case 250: shift = 51; break;
        case 251: shift = 227; break;
        case 252: shift = 45; break;
        case 253: shift = 224; break;
        case 254: shift = 21; break;
        default: shift = 149; break;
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
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
