package com.intellij.ide.banner;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.licensing.runtime.ReflectionHelper;
import com.intellij.ide.auth.BannerKind;
import com.intellij.ide.actionlauncher.BuildGuard;
import com.intellij.ide.actionlauncher.Element2;
import com.intellij.ide.actionlauncher.Handler;
import com.intellij.ide.actionlauncher.Item;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractBannerPanel<T extends Item> extends BaseLicensePanel<T> {
  private final @Nullable @NlsContexts.DialogTitle String title;
  private JLabel titleLabel;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Per-string key offsets used by decrypt(int, int, int), indexed by the first encoded character.
  private static final int[] KEY_TABLE = {
    105, 92, 112, 116, 222, 120, 126, 203, 78, 200,
    218, 76, 149, 122, 106, 59, 1, 134, 248, 193,
    107, 171, 158, 19, 61, 250, 114, 242, 143, 65,
    234, 6, 99, 137, 138, 2, 96, 141, 42, 56,
    151, 88, 22, 73, 44, 140, 7, 205, 155, 249,
    183, 181, 188, 245, 252, 165, 94, 223, 11, 38,
    226, 194, 180, 111, 204, 8, 5, 79, 152, 48,
    93, 177, 87, 144, 199, 253, 145, 86, 169, 55,
    62, 100, 162, 74, 9, 235, 124, 217, 113, 182,
    161, 4, 57, 243, 230, 255, 70, 77, 179, 3,
    156, 103, 54, 80, 84, 238, 14, 142, 51, 50,
    254, 127, 168, 207, 136, 29, 232, 17, 67, 191,
    163, 208, 23, 46, 157, 31, 117, 197, 215, 196,
    224, 229, 98, 18, 172, 198, 213, 241, 192, 247,
    109, 227, 174, 63, 170, 45, 47, 160, 128, 21,
    154, 167, 32, 244, 25, 201, 28, 225, 130, 231,
    110, 221, 68, 90, 176, 159, 34, 131, 85, 12,
    135, 210, 184, 30, 147, 166, 49, 153, 33, 251,
    202, 209, 173, 53, 10, 212, 41, 121, 240, 26,
    119, 89, 139, 148, 118, 69, 20, 24, 178, 164,
    60, 16, 52, 115, 15, 123, 219, 187, 214, 43,
    0, 35, 190, 125, 36, 228, 40, 27, 189, 58,
    220, 101, 129, 39, 185, 72, 104, 75, 91, 81,
    95, 71, 246, 236, 146, 132, 239, 83, 233, 216,
    97, 175, 237, 133, 13, 211, 186, 82, 150, 102,
    37, 206, 64, 108, 195, 66
  };

  static {
    // Unpacks the two length-prefixed blocks of the encoded string table.
    int[] masks = {54, 41, 78, 3, 96, 127, 99};
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '\u0005';
    int position = -1;
    int key = 11;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
      }
      else if (lastBlock) {
        break;
      }
      else {
        data = "";
        dataLength = data.length();
        partLength = '\u0006';
        position = -1;
        key = 98;
        lastBlock = true;
      }
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  AbstractBannerPanel(int keyHigh, char keyMiddle, @NotNull Item item, short keyLow) {
    this(((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x61233990604bL, item, null);
  }

  AbstractBannerPanel(long key, @NotNull Item item, @Nullable @NlsContexts.DialogTitle String title) {
    super(key ^ 0x464a2c3dd1a4L, item);
    this.title = title;
    setLayout(new BorderLayout());
  }

  static @NotNull JBFont createTitleFont(long key) {
    return JBFont.regular().biggerOn(7.0F).asBold();
  }

  void updateLabelVisibility(long key, boolean visible) {
    titleLabel.setVisible(visible && titleLabel.getText() != null);
  }

  @Override
  final void buildUi(long key) {
    titleLabel = createTitleLabel(key ^ 0x1105e92927a8L);
    add(titleLabel, decrypt(1608491040 + (char) -4489, -1608622110 - -(char) -8445, (int) key));

    JPanel contentPanel = createContentPanel(key ^ 0x77de202be0cfL);
    add(contentPanel, decrypt(1608491040 + (char) -4490, -1608622110 - -(char) -1311, (int) key));

    JPanel section = createSection(key ^ 0x69f93a473067L, contentPanel);
    if (section != null) {
      add(section, decrypt(1608491040 + (char) -4491, -1608622110 - -(char) -24010, (int) key));
    }
  }

  @NotNull JLabel createTitleLabel(long key) {
    JLabel result = new JLabel(title);
    result.setFont(createTitleFont(key ^ 0x7e77602dd16eL));
    int left = (Integer) invoke(this, ReflectionHelper.args(key ^ 0x3fb5f7ace944L),
                                ReflectionHelper.findMethod(-931081369011082333L, key));
    result.setBorder(JBUI.Borders.empty(24, left, 20, 0));
    result.setVisible(false);
    return result;
  }

  /**
   * @return create and initialize content panel
   */
  abstract @NotNull JPanel createContentPanel(long key);

  protected boolean isClosable() {
    return false;
  }

  /**
   * Creates the panel for {@link HtmlBanner}s.
   */
  @Nullable JPanel createSection(long key, @Nullable JPanel parent) {
    JBPanel result = (JBPanel) invoke(null, ReflectionHelper.args(key ^ 0x5a52f07e4192L),
                                      ReflectionHelper.findMethod(-1952476331486309898L, key));
    Object source = read(ReflectionHelper.findField(-1952689337242352389L, key), this);
    Object[] arguments = ReflectionHelper.args(key ^ 0x59efc3d617aaL,
                                               read(ReflectionHelper.findField(-1945922883049111053L, key), null),
                                               read(ReflectionHelper.findField(-1977096218945643177L, key), null),
                                               (Consumer<Pair>) pair -> {
      long lambdaKey = 122244298418703L;
      long bannerKey = lambdaKey ^ 0x6b01fe851ef1L;
      Element2 first = (Element2) pair.first;
      Element2 second = (Element2) pair.second;
      if (first != null) {
        addBanner(first, result, parent,
                  (BuildGuard) read(ReflectionHelper.findField(-6283740254699418170L, lambdaKey), null),
                  EditorNotificationPanel.Status.Error, bannerKey);
        return;
      }
      if (second != null) {
        addBanner(second, result, parent,
                  (BuildGuard) read(ReflectionHelper.findField(-6288454979302305438L, lambdaKey), null),
                  EditorNotificationPanel.Status.Info, bannerKey);
        return;
      }
      addBanner(null, result, parent, null, null, bannerKey);
    });
    invoke(source, arguments, ReflectionHelper.findMethod(-1952630237969064189L, key));
    result.setBorder(JBUI.Borders.empty(1));
    return result;
  }

  /**
   * Replaces the content of {@code parent} with a banner for {@code banner}, or leaves it empty.
   */
  private void addBanner(@NlsSafe @Nullable Element2 banner,
                         @NotNull JPanel parent,
                         @Nullable JComponent anchor,
                         @Nullable BuildGuard buildGuard,
                         @Nullable EditorNotificationPanel.Status status,
                         long id) {
    long insetKey = id ^ 0x36bd881bac4fL;
    long styleKey = id ^ 0x11bcdccb8cbdL;
    int styleKeyHigh = (int) (styleKey >>> 32);
    int styleKeyMiddle = (int) (styleKey << 32 >>> 48);
    int styleKeyLow = (int) (styleKey << 48 >>> 48);

    parent.removeAll();

    GroupLayout layout = new GroupLayout(parent);
    parent.setLayout(layout);

    GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontal);
    layout.setVerticalGroup(vertical);

    int inset;
    if ((Boolean) invoke(this, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(-5707506272854756043L, id))) {
      inset = 0;
    }
    else {
      inset = (Integer) invoke(this, ReflectionHelper.args(insetKey), ReflectionHelper.findMethod(-5323488517699178840L, id));
    }

    if (anchor != null) {
      anchor.setBorder(JBUI.Borders.empty(0, inset));
    }

    if (banner != null && buildGuard != null && status != null) {
      int textInset = switch (((int[]) read(ReflectionHelper.findField(-5707409809271231820L, id), null))
        [((BannerKind) read(ReflectionHelper.findField(-5322129157899356971L, id), this)).ordinal()]) {
        case 1 -> 450;
        case 2 -> 320;
        default -> throw new MatchException(null, null);
      };

      int scale = JBUI.scale(switch (((int[]) read(ReflectionHelper.findField(-5707409809271231820L, id), null))
        [((BannerKind) read(ReflectionHelper.findField(-5322129157899356971L, id), this)).ordinal()]) {
        case 1 -> 660;
        case 2 -> 480;
        default -> throw new MatchException(null, null);
      });

      String message = (String) invoke(banner, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(-5707361453731908830L, id));

      InlineBanner inlineBanner = new HtmlBanner(this,
                                                 HtmlChunk.raw(message)
                                                   .wrapWith(HtmlChunk.div(
                                                     decrypt(-914475390 - -(char) -19019, -914475390 - -(char) -26930, (int) id)
                                                     + textInset
                                                     + decrypt(-914475390 - -(char) -19026, -914475390 - -20111, (int) id)))
                                                   .wrapWith(HtmlChunk.html())
                                                   .toString(),
                                                 status);

      Handler[] actions = (Handler[]) invoke(banner, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(-5707309121180580625L, id));
      for (Handler action : actions) {
        String actionText = (String) invoke(action, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(-5707254624689210514L, id));
        inlineBanner.addAction(actionText, () -> {
          long lambdaKey = 88470661932748L;
          long targetKey = lambdaKey ^ 0x69cba91d0b8aL;
          Object handler = invoke(action, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(-6703503201854999906L, lambdaKey));
          Object owner = read(ReflectionHelper.findField(-6624651251873397747L, lambdaKey), this);
          Object target = invoke(owner,
                                 ReflectionHelper.args(targetKey, read(ReflectionHelper.findField(-6600217217406419815L, lambdaKey), null)),
                                 ReflectionHelper.findMethod(-6600686288315253135L, lambdaKey));
          invoke(handler, ReflectionHelper.args(target), ReflectionHelper.findMethod(-6397907941175717427L, lambdaKey));
        });
      }
      invoke(null, ReflectionHelper.args(styleKeyHigh, (char) styleKeyMiddle, (short) styleKeyLow, inlineBanner),
             ReflectionHelper.findMethod(-5322966933209647141L, id));

      boolean closable = (Boolean) invoke(banner, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(-5708298453766301772L, id));
      if (closable) {
        inlineBanner.setCloseAction(() -> {
          long lambdaKey = 139005020330438L;
          long closeKey = lambdaKey ^ 0x3f052707a179L;
          int closeKeyHigh = (int) (closeKey >>> 32);
          int closeKeyMiddle = (int) (closeKey << 32 >>> 48);
          int closeKeyLow = (int) (closeKey << 48 >>> 48);
          Object owner = read(ReflectionHelper.findField(-2658622607678096633L, lambdaKey), this);
          invoke(owner,
                 ReflectionHelper.args(closeKeyHigh, buildGuard, (char) closeKeyMiddle, (short) closeKeyLow, null),
                 ReflectionHelper.findMethod(-2635856636328826940L, lambdaKey));
        });
      }
      inlineBanner.showCloseButton(closable);

      horizontal.addComponent(inlineBanner, scale, scale, scale);
      vertical.addComponent(inlineBanner);

      if (anchor != null && (Boolean) invoke(this, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(-5708210332844794125L, id))) {
        anchor.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(parent.getHeight(), inset, 0, inset),
                                                            new Insets(0, 0, 0, 0))));
      }

      if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
        String message2 = IdeBundle.message(decrypt(-914475390 - -(char) -19025, -914475390 - -(char) -27751, (int) id));
        AccessibleAnnouncerUtil.announce(inlineBanner,
                                         message2 + decrypt(-914475390 - -(char) -19024, -914475390 - -(char) -19646, (int) id) + message,
                                         false);
      }
    }

    revalidate();
    repaint();
  }

  /**
   * Calls a method resolved by {@link ReflectionHelper} and rethrows whatever the method throws.
   */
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

  /**
   * Reads a field resolved by {@link ReflectionHelper}.
   */
  private static Object read(Field field, Object target) {
    try {
      return field.get(target);
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Resolves a string constant from the encoded table, caching the result.
   */
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0x58ca) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset = KEY_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
