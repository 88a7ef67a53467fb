package com.intellij.ide.sharing.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.errors.AccessModel;
import com.intellij.ide.errors.ClientConfig;
import com.intellij.ide.sharing.ui.pages.Entry;
import com.intellij.ide.about.Page;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class NavigationPanel<T extends Page> extends BasePanel<T> implements ActionHandler {
  private final @NotNull AccessModel session;
  private final @NotNull JComponent headerPanel;
  private final @NotNull JComponent bodyPanel;
  private final @NotNull Disposable disposable;
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  // Per-string key table used by decryptString, indexed by the first character of the encrypted string
  private static final int[] KEY_TABLE = {
    133, 68, 193, 160, 95, 61, 105, 79, 27, 230, 232, 41, 245, 149, 200, 81,
    204, 140, 117, 20, 122, 206, 109, 179, 218, 116, 57, 80, 167, 52, 114, 151,
    19, 86, 99, 210, 255, 136, 42, 144, 217, 191, 78, 240, 192, 5, 154, 89,
    48, 183, 9, 184, 244, 76, 112, 13, 177, 134, 104, 166, 55, 125, 139, 174,
    247, 137, 155, 170, 108, 30, 152, 190, 34, 186, 1, 162, 207, 234, 77, 209,
    4, 97, 143, 88, 188, 113, 115, 150, 131, 110, 229, 236, 74, 253, 84, 25,
    44, 165, 59, 124, 199, 201, 243, 51, 203, 208, 178, 46, 6, 75, 142, 138,
    10, 158, 251, 63, 70, 91, 47, 196, 100, 227, 7, 98, 66, 32, 130, 213,
    60, 181, 135, 224, 16, 202, 21, 194, 147, 241, 92, 235, 153, 182, 171, 237,
    22, 18, 185, 0, 168, 40, 249, 246, 187, 221, 83, 156, 225, 69, 146, 164,
    8, 24, 120, 211, 127, 180, 15, 195, 242, 215, 198, 222, 219, 189, 64, 17,
    56, 228, 87, 49, 173, 132, 2, 26, 128, 50, 82, 93, 14, 220, 172, 85,
    3, 214, 226, 118, 29, 223, 176, 250, 43, 238, 11, 216, 148, 159, 35, 96,
    37, 119, 254, 205, 65, 161, 45, 252, 72, 101, 169, 90, 71, 233, 129, 231,
    239, 38, 33, 67, 141, 126, 36, 103, 12, 28, 121, 39, 53, 58, 54, 145,
    31, 94, 23, 106, 123, 212, 248, 62, 157, 107, 111, 175, 73, 102, 197, 163
  };

  // Splits the packed string data into chunks and XOR-decodes each one into the string table
  static {
    String[] table = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    int key = 43;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 54;
            break;
          case 1:
            mask = 7;
            break;
          case 2:
            mask = 33;
            break;
          case 3:
            mask = 111;
            break;
          case 4:
            mask = 99;
            break;
          case 5:
            mask = 47;
            break;
          default:
            mask = 59;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      table[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
      }
      else if (!secondBlock) {
        data = "";
        dataLength = "".length();
        chunkLength = '\u0012';
        position = -1;
        key = 85;
        secondBlock = true;
      }
      else {
        break;
      }
    }
    ENCRYPTED_STRINGS = table;
    DECRYPTED_STRINGS = new String[11];
  }

  NavigationPanel(@NotNull Page rootPage,
                  @NotNull AccessModel session,
                  long key) throws IllegalAccessException {
    super((ClientConfig) CodeWithMeReflection.field(7717828079704570719L, key).get(null),
          rootPage,
          key ^ 0x377df7674c9cL);
    try {
      long headerKey = key ^ 0x532d98e2a92L;
      // The body panel key is passed split into its high, middle and low parts
      long bodyKey = key ^ 0x6426cf0ab002L;
      int bodyKeyHigh = (int) (bodyKey >>> 48);
      int bodyKeyMiddle = (int) (bodyKey << 16 >>> 32);
      int bodyKeyLow = (int) (bodyKey << 48 >>> 48);
      long backButtonKey = key ^ 0xfb107d0d0ffL;
      long itemListKey = key ^ 0x4835f9c5211L;

      Object[] headerArgs = CodeWithMeReflection.args(headerKey);
      Method headerFactory = CodeWithMeReflection.method(7669713537327481400L, key);
      JComponent header;
      try {
        header = (JComponent) headerFactory.invoke(null, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.headerPanel = header;

      Object[] bodyArgs = CodeWithMeReflection.args((char) bodyKeyHigh, bodyKeyMiddle, bodyKeyLow);
      Method bodyFactory = CodeWithMeReflection.method(7669797350666771766L, key);
      JComponent body;
      try {
        body = (JComponent) bodyFactory.invoke(null, bodyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.bodyPanel = body;

      this.disposable = Disposer.newDisposable();
      this.session = session;

      ((JComponent) CodeWithMeReflection.field(7669646156266384700L, key).get(this))
        .setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent) CodeWithMeReflection.field(7669903871973908429L, key).get(this))
        .setBorder(JBUI.Borders.empty(0, 4));

      var layout = new GroupLayout(this);
      setLayout(layout);

      var horizontalGroup = layout.createSequentialGroup();
      var verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] backButtonArgs = CodeWithMeReflection.args(backButtonKey);
      Method backButtonUpdate = CodeWithMeReflection.method(7671663126593546554L, key);
      try {
        backButtonUpdate.invoke(this, backButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] itemListArgs = CodeWithMeReflection.args(itemListKey);
      Method itemListUpdate = CodeWithMeReflection.method(7671689067991750333L, key);
      try {
        itemListUpdate.invoke(this, itemListArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontalGroup
        .addGap(JBUI.scale(4))
        .addGroup(layout
                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JComponent) CodeWithMeReflection.field(7669646156266384700L, key).get(this))
                    .addComponent((JComponent) CodeWithMeReflection.field(7669903871973908429L, key).get(this)))
        .addGap(JBUI.scale(4));
      verticalGroup
        .addComponent((JComponent) CodeWithMeReflection.field(7669646156266384700L, key).get(this), -1, -1, -2)
        .addComponent((JComponent) CodeWithMeReflection.field(7669903871973908429L, key).get(this));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  void onReset(long key) {}

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) CodeWithMeReflection.field(-443733575945146064L, 22455592811067L)
        .get(this));
      super.removeNotify();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void onEvent(char keyHigh, int keyMiddle, int keyLow) {
    try {
      // Reassemble the key from its high, middle and low parts
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long pageKey = key ^ 0x70b49257cdd3L;
      int pageKeyHigh = (int) (pageKey >>> 48);
      int pageKeyMiddle = (int) (pageKey << 16 >>> 32);
      int pageKeyLow = (int) (pageKey << 48 >>> 48);
      Page page = (Page) CodeWithMeReflection.field(4809655325431679648L, key).get(this);
      Object[] args = CodeWithMeReflection.args((char) pageKeyHigh, pageKeyMiddle, pageKeyLow);
      Method method = CodeWithMeReflection.method(4864992104988866822L, key);
      try {
        method.invoke(page, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // ------------------------------------------------------------------------------------------------------------------
  //
  // Create a panel, hidden until it gets content
  //
  // ------------------------------------------------------------------------------------------------------------------

  private static @NotNull JComponent createPanel(long key) {
    try {
      long panelKey = key ^ 0x68640c827990L;
      int level = Flags.level();
      Object[] args = CodeWithMeReflection.args(panelKey);
      Method method = CodeWithMeReflection.method(4724858232170388892L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && level == 0) {
        panel.setVisible(false);
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // ------------------------------------------------------------------------------------------------------------------
  //
  // Create styled panel
  //
  // ------------------------------------------------------------------------------------------------------------------

  private static @NotNull JComponent createStyledPanel(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x9701a06e300L;
      Object[] args = CodeWithMeReflection.args(panelKey);
      Method method = CodeWithMeReflection.method(-2665444251577612532L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // ------------------------------------------------------------------------------------------------------------------
  //
  // Rebuild back button
  //
  // ------------------------------------------------------------------------------------------------------------------

  private void rebuildBackButton(long key) {
    try {
      long pageKey = key ^ 0x48ee675f20cbL;
      int pageKeyHigh = (int) (pageKey >>> 48);
      int pageKeyMiddle = (int) (pageKey << 16 >>> 32);
      int pageKeyLow = (int) (pageKey << 48 >>> 48);
      Page page = (Page) CodeWithMeReflection.field(-4900680433091333150L, key).get(this);
      Object[] args = CodeWithMeReflection.args(
        (char) pageKeyHigh,
        CodeWithMeReflection.field(-4908201789304652931L, key).get(null),
        pageKeyMiddle,
        pageKeyLow,
        (Consumer<Runnable>) runnable -> {
          try {
            long lambdaKey = 134324092348815L;
            long textKey = lambdaKey ^ 0x25a24ac0a962L;
            long buttonKey = lambdaKey ^ 0x7175ff9107e1L;
            int mode = Flags.mode();
            ((JComponent) CodeWithMeReflection.field(3054664734716194088L, lambdaKey).get(this)).removeAll();

            var layout = new GroupLayout((JComponent) CodeWithMeReflection.field(3054664734716194088L, lambdaKey)
              .get(this));
            ((JComponent) CodeWithMeReflection.field(3054664734716194088L, lambdaKey).get(this))
              .setLayout(layout);

            var horizontalGroup = layout.createSequentialGroup();
            var verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            if (mode != 0 && runnable == null) {
              ((JComponent) CodeWithMeReflection.field(3054664734716194088L, lambdaKey).get(this))
                .setVisible(false);
            }
            else {
              if (mode != 0) {
                ((JComponent) CodeWithMeReflection.field(3054664734716194088L, lambdaKey).get(this))
                  .setVisible(true);
              }

              Object[] textArgs = CodeWithMeReflection.args(
                decryptString(-1009894350 - -(char) -9951, 1009763280 + (char) -5202, (int) lambdaKey),
                textKey,
                new Object[0]);
              Method textMethod = CodeWithMeReflection.method(2949003793601434389L, lambdaKey);
              Object text;
              try {
                text = textMethod.invoke(null, textArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] buttonArgs = CodeWithMeReflection.args(buttonKey, text);
              Method buttonFactory = CodeWithMeReflection.method(3077938605678628160L, lambdaKey);
              JButton button;
              try {
                button = (JButton) buttonFactory.invoke(this, buttonArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              button.putClientProperty(
                decryptString(-1009894350 - -(char) -9952, -1009894350 - -(char) -809, (int) lambdaKey),
                new JBColor(0x28000000, 0x33FFFFFF));
              button.setIcon(AllIcons.Actions.Back);
              button.addActionListener(e -> runnable.run());

              horizontalGroup.addComponent(button);
              verticalGroup.addComponent(button);

              if (mode == 0) {
                ((JComponent) CodeWithMeReflection.field(3054664734716194088L, lambdaKey).get(this))
                  .setVisible(false);
              }
            }

            ((JComponent) CodeWithMeReflection.field(3054664734716194088L, lambdaKey).get(this)).revalidate();
            ((JComponent) CodeWithMeReflection.field(3054664734716194088L, lambdaKey).get(this)).repaint();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method method = CodeWithMeReflection.method(-4968588344475646450L, key);
      try {
        method.invoke(page, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // ------------------------------------------------------------------------------------------------------------------
  //
  // Rebuild body
  //
  // ------------------------------------------------------------------------------------------------------------------

  private void rebuildItemList(long key) {
    try {
      long pageKey = key ^ 0x43dc3f13a225L;
      int pageKeyHigh = (int) (pageKey >>> 48);
      int pageKeyMiddle = (int) (pageKey << 16 >>> 32);
      int pageKeyLow = (int) (pageKey << 48 >>> 48);
      Page page = (Page) CodeWithMeReflection.field(4112703650922410252L, key).get(this);
      Object[] args = CodeWithMeReflection.args(
        (char) pageKeyHigh,
        CodeWithMeReflection.field(4109828802347096454L, key).get(null),
        pageKeyMiddle,
        pageKeyLow,
        (Consumer<Entry>) entry -> {
          try {
            long lambdaKey = 25641954019527L;
            long viewKey = lambdaKey ^ 0x3f6b141d2b3L;
            int viewKeyHigh = (int) (viewKey >>> 48);
            int viewKeyMiddle = (int) (viewKey << 16 >>> 32);
            int viewKeyLow = (int) (viewKey << 48 >>> 48);
            long grabKey = lambdaKey ^ 0x45edb898f9c0L;
            ((JComponent) CodeWithMeReflection.field(-8418139779526541679L, lambdaKey).get(this)).removeAll();
            int mode = Flags.mode();

            var layout = new GroupLayout((JComponent) CodeWithMeReflection.field(-8418139779526541679L, lambdaKey)
              .get(this));
            ((JComponent) CodeWithMeReflection.field(-8418139779526541679L, lambdaKey).get(this))
              .setLayout(layout);

            var horizontalGroup = layout.createSequentialGroup();
            var verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            if (mode == 0) {
              return;
            }

            if (entry != null) {
              Object[] viewArgs = CodeWithMeReflection.args(
                (char) viewKeyHigh,
                entry,
                viewKeyMiddle,
                viewKeyLow,
                CodeWithMeReflection.field(-8418405486807546981L, lambdaKey).get(this),
                CodeWithMeReflection.field(-8418483794577833012L, lambdaKey).get(this));
              Method viewFactory = CodeWithMeReflection.method(-8391885025961406266L, lambdaKey);
              Flags panel;
              try {
                panel = (Flags) viewFactory.invoke(null, viewArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (panel instanceof PanelBase) {
                Object[] grabArgs = CodeWithMeReflection.args(true, grabKey);
                Method grabMethod = CodeWithMeReflection.method(-8418903340063209180L, lambdaKey);
                try {
                  grabMethod.invoke((PanelBase) panel, grabArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              horizontalGroup.addComponent(panel,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           Short.MAX_VALUE);
              verticalGroup.addComponent(panel,
                                         GroupLayout.DEFAULT_SIZE,
                                         GroupLayout.DEFAULT_SIZE,
                                         Short.MAX_VALUE);
            }

            ((JComponent) CodeWithMeReflection.field(-8418139779526541679L, lambdaKey).get(this)).revalidate();
            ((JComponent) CodeWithMeReflection.field(-8418139779526541679L, lambdaKey).get(this)).repaint();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method method = CodeWithMeReflection.method(4170909450245145824L, key);
      try {
        method.invoke(page, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes a string of the table once and caches the result
  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x3cdc) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift = KEY_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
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
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  // Rethrows any throwable without declaring it
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
