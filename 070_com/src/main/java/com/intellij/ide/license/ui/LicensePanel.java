package com.intellij.ide.license.ui;

import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.LicensedAsset;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.dialogs.ActionCommon;
import com.intellij.ide.dialogs.ActionModel;
import com.intellij.ide.dialogs.Item;
import com.intellij.ide.action.launch.CardEvent;
import com.intellij.ide.action.launch.LicenseModel;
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

class LicensePanel extends AbstractLicensePanel<LicenseModel> {
  // xor masks applied by position to the chunks of the string table
  private static final int[] CHUNK_MASKS = {8, 53, 88, 25, 55, 59, 41};

  // start values for decrypt(), chosen by the first character of an entry
  private static final int[] SUBSTITUTION = {
    197, 46, 110, 223, 240, 48, 30, 7, 114, 209,
    194, 117, 155, 207, 176, 191, 192, 66, 196, 245,
    140, 87, 165, 160, 154, 189, 25, 129, 106, 13,
    83, 24, 206, 229, 33, 11, 99, 65, 148, 175,
    126, 125, 80, 103, 136, 147, 58, 84, 76, 131,
    88, 81, 21, 61, 169, 180, 234, 15, 205, 222,
    71, 29, 96, 52, 118, 75, 28, 172, 82, 1,
    104, 184, 159, 166, 63, 130, 204, 219, 35, 156,
    231, 218, 177, 224, 208, 89, 153, 19, 168, 179,
    161, 193, 55, 31, 40, 64, 8, 79, 113, 251,
    49, 178, 233, 213, 111, 216, 200, 92, 20, 235,
    236, 212, 18, 182, 85, 38, 2, 14, 73, 162,
    132, 16, 74, 70, 51, 50, 23, 95, 69, 157,
    109, 227, 97, 183, 68, 158, 17, 56, 45, 123,
    37, 253, 107, 134, 105, 150, 203, 186, 27, 116,
    12, 242, 226, 247, 250, 243, 22, 72, 238, 10,
    144, 244, 36, 93, 0, 47, 120, 127, 171, 39,
    59, 246, 139, 215, 239, 188, 128, 122, 62, 42,
    164, 249, 101, 98, 174, 34, 195, 119, 248, 138,
    41, 112, 167, 6, 43, 241, 135, 187, 102, 9,
    254, 90, 115, 199, 77, 67, 221, 211, 198, 237,
    202, 149, 185, 60, 230, 78, 142, 53, 214, 232,
    255, 181, 91, 220, 133, 121, 44, 163, 210, 190,
    225, 108, 3, 201, 137, 152, 145, 86, 57, 151,
    173, 100, 143, 94, 5, 170, 32, 26, 141, 54,
    146, 4, 124, 217, 252, 228
  };

  @NotNull
  private final ActionModel controller;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Splits the two length-prefixed sections into the encoded string table.
  static {
    String[] strings = new String[38];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0006';
    int position = -1;
    while (true) {
      position++;
      strings[count++] = unmask(data.substring(position, position + chunkLength), 119);
      position += chunkLength;
      if (position >= dataLength) {
        break;
      }
      chunkLength = data.charAt(position);
    }
    data = "";
    dataLength = "".length();
    chunkLength = '\n';
    position = -1;
    while (true) {
      position++;
      strings[count++] = unmask(data.substring(position, position + chunkLength), 110);
      position += chunkLength;
      if (position >= dataLength) {
        break;
      }
      chunkLength = data.charAt(position);
    }
    encodedStrings = strings;
    decodedStrings = new String[38];
  }

  private static String unmask(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      chars[index] = (char)(chars[index] ^ (key ^ CHUNK_MASKS[index % 7]));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  private static int getRowGap() {
    return 8;
  }

  LicensePanel(@NotNull ActionCommon panelAction,
               @NotNull LicenseModel model,
               long key,
               @NotNull ActionModel actionModel) {
    super(model, key ^ 0x26094b3543aL);
    setLayout(new BorderLayout());
    controller = actionModel;
    try {
      setBorder((Border)invoke(this, ReflectionHelper.args(key ^ 0x494d296255c7L), 2145511158602278188L, key));
      // the content is rebuilt from each (card, context) pair handed to this consumer
      Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(2034474020302448129L, key).get(null),
                                                  ReflectionHelper.field(2035144983482117208L, key).get(null),
                                                  key ^ 0x206cbd2625cbL,
                                                  (Consumer<Pair>)pair -> {
        try {
          long lambdaKey = 64759670677891L;
          long setContentKey = lambdaKey ^ 0x7ee624e0a423L;
          setBorder((Border)invoke(this, ReflectionHelper.args(lambdaKey ^ 0x66fba55eac5L), -6718196182728336850L, lambdaKey));
          CardEvent card = (CardEvent)pair.getFirst();
          ActionContext step = (ActionContext)pair.getSecond();
          if (card == null ||
              (Boolean)invoke(card, ReflectionHelper.args(lambdaKey ^ 0x30b065c20ae7L), -6686197429289690576L, lambdaKey)) {
            Object titlePanel = invoke(null, ReflectionHelper.args(card, lambdaKey ^ 0x2b214ec9bcaaL), -6718169769844463128L, lambdaKey);
            invoke(this, ReflectionHelper.args(titlePanel, setContentKey), -6718085581148167082L, lambdaKey);
            return;
          }

          List assetsList = (List)invoke(card, ReflectionHelper.args(lambdaKey ^ 0x1db233d314f5L), -6686097247805379439L, lambdaKey);
          if (assetsList == null) return;

          if ((Boolean)invoke(assetsList, ReflectionHelper.noArgs(), -6906387303286529119L, lambdaKey)) {
            Object textRow = invoke(this, ReflectionHelper.args(lambdaKey ^ 0x3fe2892dce6bL), -6717998551372667285L, lambdaKey);
            invoke(this, ReflectionHelper.args(textRow, setContentKey), -6718085581148167082L, lambdaKey);
            return;
          }

          int size = (Integer)invoke(assetsList, ReflectionHelper.noArgs(), -6850680832232567709L, lambdaKey);
          if (size == 1) {
            Object asset = invoke(assetsList, ReflectionHelper.args(0), -6850268138475683413L, lambdaKey);
            Object header = invoke(this, ReflectionHelper.args((LicensedAsset)asset, step, lambdaKey ^ 0x401429ce5e7cL),
                                   -6716221069542941432L, lambdaKey);
            invoke(this, ReflectionHelper.args(header, setContentKey), -6718085581148167082L, lambdaKey);
            return;
          }

          Object radioGroup = invoke(this, ReflectionHelper.args(lambdaKey ^ 0x553ed34942d9L, assetsList, step),
                                     -6716167115547854138L, lambdaKey);
          invoke(this, ReflectionHelper.args(radioGroup, setContentKey), -6718085581148167082L, lambdaKey);
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      invoke(model, listenArgs, 2044019795087048043L, key);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private Border createPaddedBorder(long key) {
    try {
      JBInsets insets = (JBInsets)invoke(this, ReflectionHelper.args(key ^ 0x6795c6572546L), 5192053175244094176L, key);
      return JBUI.Borders.empty(insets);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JBInsets createInsets(long key) {
    try {
      long packed = key ^ 0x6c26c458d2bbL;
      short keyHigh = (short)(packed >>> 48);
      short keyMiddle = (short)(packed << 16 >>> 48);
      int keyLow = (int)(packed << 32 >>> 32);
      int top = JBUI.scale((Integer)invoke(null, ReflectionHelper.noArgs(), 7845936340178338050L, key));
      int left = (Integer)invoke(this, ReflectionHelper.args(keyHigh, keyMiddle, keyLow), 7845640032081687138L, key);
      int right = (Integer)invoke(this, ReflectionHelper.args(keyHigh, keyMiddle, keyLow), 7845640032081687138L, key);
      return new JBInsets(top, left, 0, right);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private Border createRowBorder(long key) {
    try {
      long packed = key ^ 0x445aeee71d49L;
      int width = (Integer)invoke(this, ReflectionHelper.args((short)(packed >>> 48), (short)(packed << 16 >>> 48),
                                                              (int)(packed << 32 >>> 32)), -6695875770059850352L, key);
      int horizontal = width - (Integer)invoke(null, ReflectionHelper.noArgs(), -6720618085547283827L, key);
      return JBUI.Borders.empty(4, horizontal, 8, horizontal);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static int getSectionGap() {
    return 16;
  }

  @Override
  void addSpacing(short left, short right, int top) {}

  private void setContent(@NotNull JComponent component, long key) {
    removeAll();
    add(component, decrypt(-768201270 - 19315, 768201270 + 16345, (int)key));

    revalidate();
    repaint();
  }

  // label with a busy icon next to an action link
  @NotNull
  private static JComponent createTitlePanel(CardEvent card, long key) {
    try {
      long messageKey = key ^ 0x2e0ed2f69e87L;
      JBPanel titlePanel = (JBPanel)invoke(null, ReflectionHelper.args(key ^ 0x5dcba8064d8dL), 2302485669187431640L, key);
      titlePanel.setBorder((JBEmptyBorder)invoke(null, ReflectionHelper.args(key ^ 0x41d0d31d9b9dL), 2189222618144771495L, key));
      GroupLayout titleLayout = new GroupLayout(titlePanel);
      titlePanel.setLayout(titleLayout);
      GroupLayout.SequentialGroup hor = titleLayout.createSequentialGroup();
      GroupLayout.SequentialGroup vert = titleLayout.createSequentialGroup();
      titleLayout.setHorizontalGroup(hor);
      titleLayout.setVerticalGroup(vert);

      JLabel titleLabel = new JLabel((String)invoke(null, ReflectionHelper.args(
        decrypt(-1206106140 - -(char)-19717, -1206106140 - -(char)-18952, (int)key), messageKey, new Object[0]),
                                                    2066115682918275708L, key));
      titleLabel.setIcon(AnimatedIcon.Default.INSTANCE);
      Object linkText = invoke(null, ReflectionHelper.args(
        decrypt(-1206106140 - -(char)-19720, -1206106140 - -23531, (int)key), messageKey, new Object[0]), 2066115682918275708L, key);
      final ActionLink changeLicenseLink = (ActionLink)invoke(null, ReflectionHelper.args(linkText, (ActionListener)event -> {
        try {
          long listenerKey = 29219426487059L;
          long packed = listenerKey ^ 0x2b0b206c391dL;
          invoke(card, ReflectionHelper.args((short)(packed >>> 48), (short)(packed << 16 >>> 48), (int)(packed << 32 >>> 32)),
                 5214900342402142307L, listenerKey);
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, key ^ 0x1e2c9e4b2d23L), 2291677328735883534L, key);

      hor
        .addComponent(titleLabel)
        .addGap(JBUI.scale(16))
        .addComponent(changeLicenseLink)
        .addGap(0, 0, Short.MAX_VALUE);

      vert
        .addGroup(titleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(titleLabel)
                    .addComponent(changeLicenseLink))
        .addGap(0, 0, Short.MAX_VALUE);

      return titlePanel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private static JBEmptyBorder createPanelBorder(long key) {
    return JBUI.Borders.empty(15, 0, 18, 0);
  }

  @NotNull
  private JComponent createTextRow(long key) {
    try {
      long messageKey = key ^ 0x3acd1512ec46L;
      final LicenseModel licensePanelModel = (LicenseModel)ReflectionHelper.field(7869170926103810875L, key).get(this);
      CardEvent card = (CardEvent)invoke(licensePanelModel, ReflectionHelper.args(
        key ^ 0x77277a8acecbL, ReflectionHelper.field(7880569084602978662L, key).get(null)), 7872784746056132729L, key);
      Item sub = (card != null) ? (Item)invoke(card, ReflectionHelper.args(key ^ 0x2250bafeda9eL), 7880466024585896698L, key) : null;
      String subId = (sub != null) ? (String)invoke(sub, ReflectionHelper.args(key ^ 0x6a9bb30f1552L), 7926163409154542012L, key) : null;
      JLabel label = new JLabel((String)invoke(null, ReflectionHelper.args(
        decrypt(2147057670 - (char)-2070, 2147057670 - (char)-29077, (int)key), messageKey,
        new Object[]{StringUtil.notNullize(subId)}), 7957092565286742205L, key));

      Object buttonText = invoke(null, ReflectionHelper.args(
        decrypt(2147057670 - (char)-2069, 2147057670 - (char)-5037, (int)key), messageKey, new Object[0]), 7957092565286742205L, key);
      JButton button = (JButton)invoke(null, ReflectionHelper.args(
        buttonText, ReflectionHelper.field(7869458689891692126L, key).get(this), key ^ 0x3cd2d2d23435L), 7857913096943752503L, key);

      button.addActionListener(e -> {
        try {
          long listenerKey = 63949233349266L;
          final LicenseModel model = (LicenseModel)ReflectionHelper.field(6939719845511355969L, listenerKey).get(this);
          invoke(model, ReflectionHelper.args(listenerKey ^ 0x2a5e12f62a0eL), 7051342503019610211L, listenerKey);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      long packed = key ^ 0x79bed38653c8L;
      invoke(this, ReflectionHelper.args((short)(packed >>> 48), (short)(packed << 16 >>> 48), (int)(packed << 32 >>> 32), button),
             7855254644705152804L, key);
      invoke(this, ReflectionHelper.args(button, key ^ 0xf8e51c21cd7L), 7842795107319553024L, key);

      long layoutPacked = key ^ 0x31654ba1cd04L;
      short left = (short)(layoutPacked >>> 48);
      short right = (short)(layoutPacked << 16 >>> 48);
      JComponent[] components = new JComponent[3];
      components[0] = button;
      components[1] = (JButton)invoke(this, ReflectionHelper.args(key ^ 0x78d046147186L), 7830839685470886782L, key);
      components[2] = (JComponent)invoke(this, ReflectionHelper.args(key ^ 0x7f59af3faed6L), 7831044605935927448L, key);
      Object list = invoke(null, ReflectionHelper.args(key ^ 0x776884c86701L, components), 7855297155639668312L, key);
      return (JComponent)invoke(null, ReflectionHelper.args(left, right, label, list, (int)(layoutPacked << 32 >>> 32)),
                                7831077693332499955L, key);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JComponent createHeader(@NotNull final LicensedAsset asset, @Nullable ActionContext context, long key) {
    try {
      ComponentWrapper putWrapper = (ComponentWrapper)invoke(this, ReflectionHelper.args(key ^ 0x54c23d2a8e0bL, context),
                                                             -235680661584416178L, key);

      JBBox mainBox = JBBox.createHorizontalBox();

      long rowPacked = key ^ 0x52fade51a866L;
      JComponent titlePane = (JComponent)invoke(putWrapper, ReflectionHelper.args(
        asset, (short)(rowPacked >>> 48), (short)(rowPacked << 16 >>> 48), false, (int)(rowPacked << 32 >>> 32)),
                                                -237032556579674889L, key);

      mainBox.add(titlePane);
      mainBox.add(Box.createHorizontalGlue());

      long layoutPacked = key ^ 0x4e93eb425d13L;
      short left = (short)(layoutPacked >>> 48);
      short right = (short)(layoutPacked << 16 >>> 48);
      JComponent[] components = new JComponent[3];
      components[0] = (JButton)invoke(this, ReflectionHelper.args((Supplier<LicensedAsset>)() -> asset, key ^ 0x6d10fe95e4b4L),
                                      -236077994206803336L, key);
      components[1] = (JButton)invoke(this, ReflectionHelper.args(key ^ 0x726e6f7e191L), -235378213954155671L, key);
      components[2] = (JComponent)invoke(this, ReflectionHelper.args(key ^ 0xaf0fdc3ec1L), -235864611408097137L, key);
      Object buttons = invoke(null, ReflectionHelper.args(key ^ 0x89e242bf716L, components), -210296088019960241L, key);
      return (JComponent)invoke(null, ReflectionHelper.args(left, right, mainBox, buttons, (int)(layoutPacked << 32 >>> 32)),
                                -235616144303440412L, key);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private ComponentWrapper createLayoutWrapper(long key, @Nullable ActionContext context) {
    try {
      ComponentWrapper wrapper = new ComponentWrapper(key ^ 0x2e35f12d109L,
                                                      (ActionModel)ReflectionHelper.field(8268366961887804401L, key).get(this));

      Object applied = invoke(wrapper, ReflectionHelper.args(key ^ 0x691f7e3891eeL, context), 8268307904365972653L, key);
      long firstPacked = key ^ 0x3ee06c02833aL;
      Object content = invoke(applied, ReflectionHelper.args(
        (short)(firstPacked >>> 48), (short)(firstPacked << 16 >>> 48), (int)(firstPacked << 32 >>> 32)), 8268462695231135848L, key);
      long secondPacked = key ^ 0x1711367cfcddL;
      return (ComponentWrapper)invoke(content, ReflectionHelper.args(
        (short)(secondPacked >>> 48), (short)(secondPacked << 16 >>> 48), (int)(secondPacked << 32 >>> 32)), 8268495968066305874L, key);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JComponent createRadioGroup(long key, @NotNull final List assets, @Nullable ActionContext context) {
    try {
      Object layoutWrapper = invoke(this, ReflectionHelper.args(key ^ 0x41e8c7ad92aeL, context), -2296936393138245909L, key);
      long wrapperPacked = key ^ 0x43a31e1aaecfL;
      final ComponentWrapper wrapper = (ComponentWrapper)invoke(layoutWrapper, ReflectionHelper.args(
        (short)(wrapperPacked >>> 48), (short)(wrapperPacked << 16 >>> 48), (int)(wrapperPacked << 32 >>> 32)),
                                                                -2297906287066320823L, key);
      JBPanel assetsList = (JBPanel)invoke(null, ReflectionHelper.args(key ^ 0x23d43586b3feL), -2195666877091884373L, key);

      GroupLayout listLayout = new GroupLayout(assetsList);
      assetsList.setLayout(listLayout);

      GroupLayout.ParallelGroup hor = listLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vert = listLayout.createSequentialGroup();
      listLayout.setHorizontalGroup(hor);
      listLayout.setVerticalGroup(vert);

      final ButtonGroup group = new ButtonGroup();
      final AtomicReference<LicensedAsset> assetValue = new AtomicReference<>();
      for (int i = 0; i < (Integer)invoke(assets, ReflectionHelper.noArgs(), -2147043660569899334L, key); i++) {
        final LicensedAsset asset = (LicensedAsset)invoke(assets, ReflectionHelper.args(i), -2146070419903200398L, key);
        vert.addGap(JBUI.scale((Integer)invoke(null, ReflectionHelper.noArgs(), -2297731819886668686L, key)));
        Object assetRow = invoke(wrapper, ReflectionHelper.args(asset, listLayout, hor, key ^ 0x62e2d036f667L, vert, false),
                                 -2297193728593862778L, key);
        final JRadioButton assetRadioButton = (JRadioButton)invoke(null, ReflectionHelper.args(assetRow), -2200730078307999001L, key);
        group.add(assetRadioButton);
        // the first asset starts selected
        if (i == 0) {
          assetRadioButton.setSelected(true);
          invoke(assetValue, ReflectionHelper.args(asset), -2094785849029137311L, key);
        }
        assetRadioButton.addActionListener(e -> {
          try {
            long listenerKey = 52534254412413L;
            invoke(assetValue, ReflectionHelper.args(asset), -6644336391844319930L, listenerKey);
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        vert.addGap(JBUI.scale((Integer)invoke(null, ReflectionHelper.noArgs(), -2297731819886668686L, key)));
      }

      JComponent[] components = new JComponent[3];
      invoke(null, ReflectionHelper.args(assetValue), -2200730078307999001L, key);
      components[0] = (JButton)invoke(this, ReflectionHelper.args((Supplier<LicensedAsset>)() -> assetValue.get(), key ^ 0x783a0412f811L),
                                      -2297858929914063139L, key);
      components[1] = (JButton)invoke(this, ReflectionHelper.args(key ^ 0x120c1c70fd34L), -2297167965350357044L, key);
      components[2] = (JComponent)invoke(this, ReflectionHelper.args(key ^ 0x1585f55b2264L), -2297082889505321942L, key);
      final JComponent row = (JComponent)invoke(null, ReflectionHelper.args(key ^ 0x1db4deacebb3L, components),
                                                -2183693896424529174L, key);

      long scrollPacked = key ^ 0x7d7ce9dc1855L;
      Object scrollPane = invoke(null, ReflectionHelper.args(
        assetsList, (short)(scrollPacked >>> 48), (short)(scrollPacked << 16 >>> 48), (int)(scrollPacked << 32 >>> 32)),
                                 -2297328553193904456L, key);
      Object scrollPanel = invoke(this, ReflectionHelper.args(key ^ 0x4c122b7fb78aL, scrollPane, row), -2297759165927372483L, key);
      long layoutPacked = key ^ 0x5bb911c541b6L;
      return (JComponent)invoke(null, ReflectionHelper.args(
        (short)(layoutPacked >>> 48), (short)(layoutPacked << 16 >>> 48), scrollPanel, row, (int)(layoutPacked << 32 >>> 32)),
                                -2296842993057586879L, key);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JComponent createScrollPanel(long key, @NotNull final JScrollPane pane, @NotNull final JComponent component) {
    try {
      final JBPanel mainPanel = (JBPanel)invoke(null, ReflectionHelper.args(key ^ 0x6fc61ef90474L), 6200648038678488353L, key);

      final GroupLayout mainLayout = new GroupLayout(mainPanel);
      mainPanel.setLayout(mainLayout);

      final GroupLayout.ParallelGroup hor = mainLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
      final GroupLayout.SequentialGroup vert = mainLayout.createSequentialGroup();
      mainLayout.setHorizontalGroup(hor);
      mainLayout.setVerticalGroup(vert);
      final JScrollBar verticalScrollBar = pane.getVerticalScrollBar();
      long separatorPacked = key ^ 0x5b957b3b4fbbL;
      short keyHigh = (short)(separatorPacked >>> 48);
      short keyMiddle = (short)(separatorPacked << 16 >>> 48);
      int keyLow = (int)(separatorPacked << 32 >>> 32);
      JSeparator separatorTop = (JSeparator)invoke(null, ReflectionHelper.args(keyHigh, verticalScrollBar.isVisible(), keyMiddle, keyLow),
                                                   6312257075632799806L, key);
      JSeparator separatorBot = (JSeparator)invoke(null, ReflectionHelper.args(keyHigh, verticalScrollBar.isVisible(), keyMiddle, keyLow),
                                                   6312257075632799806L, key);
      int th = JBUI.scale(1);
      int topGap = (Integer)invoke(null, ReflectionHelper.noArgs(), 6211067924482669522L, key);
      int borderSize = (Integer)invoke(null, ReflectionHelper.noArgs(), 6311404582370321400L, key);
      JBEmptyBorder empty = JBUI.Borders.emptyTop(topGap - borderSize);
      final Border re = verticalScrollBar.isVisible()
                        ? (Border)invoke(this, ReflectionHelper.args(key ^ 0x50aaae8bf522L), 6312393280950338521L, key)
                        : (Border)invoke(this, ReflectionHelper.args(key ^ 0x1f4342631f96L), 6311571704500023165L, key);
      setBorder(re);

      JBEmptyBorder contentBorder = verticalScrollBar.isVisible() ? empty : null;

      invoke(null, ReflectionHelper.args(key ^ 0x99bd8b664f6L, pane, contentBorder), 6312461509051550335L, key);
      pane.setBorder(verticalScrollBar.isVisible()
                     ? JBUI.Borders.empty(0, (Integer)invoke(null, ReflectionHelper.noArgs(), 6312289519704514479L, key))
                     : null);
      component.setBorder(verticalScrollBar.isVisible()
                          ? JBUI.Borders.empty(0, (Integer)invoke(null, ReflectionHelper.noArgs(), 6312289519704514479L, key))
                          : null);

      verticalScrollBar.addComponentListener(new SizeListener(this, separatorTop, separatorBot, pane, empty, component));

      hor
        .addComponent(separatorTop)
        .addComponent(pane, -1, -1, Short.MAX_VALUE)
        .addComponent(separatorBot);

      vert
        .addComponent(separatorTop, th, th, th)
        .addComponent(pane)
        .addComponent(separatorBot, th, th, th);

      return mainPanel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static void applyScrollBorder(long key, @NotNull JScrollPane scroll, @Nullable Border border) {
    Component current = scroll.getViewport().getView();
    if (current instanceof JComponent) {
      ((JComponent)current).setBorder(border);
    }
  }

  @NotNull
  static JSeparator createSeparator(short keyHigh, boolean visible, short keyMiddle, int keyLow) {
    final JSeparator separatorTop = new JSeparator(0);
    separatorTop.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
    separatorTop.setVisible(visible);
    separatorTop.setOpaque(true);
    return separatorTop;
  }

  @NotNull
  private static JComponent createPairPanel(short keyHigh, short keyMiddle, @NotNull JComponent top, @NotNull JComponent bot,
                                            int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      JBPanel mainPanel = (JBPanel)invoke(null, ReflectionHelper.args(key ^ 0x786d2443f248L), -6903676131122244835L, key);

      GroupLayout mainLayout = new GroupLayout(mainPanel);
      mainPanel.setLayout(mainLayout);
      GroupLayout.ParallelGroup hor = mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vert = mainLayout.createSequentialGroup();
      mainLayout.setHorizontalGroup(hor);
      mainLayout.setVerticalGroup(vert);
      hor
        .addComponent(top)
        .addComponent(bot);
      vert
        .addComponent(top, -1, -1, -2)
        .addGap(JBUI.scale(16))
        .addComponent(bot, -1, -1, -2);
      if (!(top instanceof JScrollPane)) {
        vert
          .addGap(0, 0, Short.MAX_VALUE);
      }
      return mainPanel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JButton createButton(@NotNull Supplier supplier, long key) {
    try {
      Object text = invoke(null, ReflectionHelper.args(
        decrypt(563076720 - (char)-7753, 562945650 + (char)-21277, (int)key), key ^ 0x282b4b6498e5L, new Object[0]),
                           1931577367678360606L, key);
      JButton button = (JButton)invoke(this, ReflectionHelper.args(key ^ 0xc722240613aL, text, (Runnable)() -> {
        try {
          long actionKey = 39999539004076L;
          long packed = actionKey ^ 0x16688e0d926cL;
          LicenseModel model = (LicenseModel)ReflectionHelper.field(4643431281913822847L, actionKey).get(this);
          Object asset = invoke(supplier, ReflectionHelper.noArgs(), 4851441948729168893L, actionKey);
          invoke(model, ReflectionHelper.args((short)(packed >>> 48), (short)(packed << 16 >>> 48), (LicensedAsset)asset,
                                              (int)(packed << 32 >>> 32)), 4748238953565564701L, actionKey);
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }), 1730489336376818796L, key);

      invoke(this, ReflectionHelper.args(button, key ^ 0x1d680fb46874L), 1762075680029436067L, key);
      return button;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JComponent createLink(long key) {
    try {
      Object text = invoke(null, ReflectionHelper.args(
        decrypt(-792318150 - -(char)-2155, -792187080 + -(char)-14599, (int)key), key ^ 0x4594ba2d4290L, new Object[0]),
                           -4558985471653394837L, key);
      final ActionLink link = (ActionLink)invoke(null, ReflectionHelper.args(text, (ActionListener)e -> {
        try {
          long listenerKey = 30421318661136L;
          long packed = listenerKey ^ 0x191f3ee74e1L;
          final LicenseModel model = (LicenseModel)ReflectionHelper.field(8560489585729915075L, listenerKey).get(this);
          invoke(model, ReflectionHelper.args((short)(packed >>> 48), (short)(packed << 16 >>> 48), (int)(packed << 32 >>> 32)),
                 8564027243225595673L, listenerKey);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, key ^ 0x75b6f690f134L), -4333931818731074279L, key);
      return link;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Resolves the method by id after the arguments are built and rethrows the callee's own exception.
  private static Object invoke(Object target, Object[] arguments, long methodId, long key) throws Throwable {
    Method method = ReflectionHelper.method(methodId, key);
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decrypt(int slotKey, int seed, int key) {
    int slot = (slotKey ^ key ^ 0xffffe7f7) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift = SUBSTITUTION[chars[0] & 0xff];
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char)(chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char)(chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
