/*
 * Builds a dismissible banner whose content is a centered column holding two components, each
 * obtained by a reflective call on this panel. The private builders each create a panel, then
 * register a Consumer on the shared PanelModel that clears and rebuilds that panel's GroupLayout
 * whenever it is called. Every reflective call goes through ReflectionHelper-resolved Methods and
 * invokeUnwrapped, and sneakyThrow lets any Throwable leave methods that declare none. Text comes
 * from decode, which lazily decodes and caches entries of a table that the static initializer
 * fills once.
 */
package com.intellij.ide.layout;

import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.survey.ListItem;
import com.intellij.ide.survey.PanelModel;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

/**
 * Banner over a PanelModel whose every call into helpers and the model passes a long key, each
 * step XORing its own constant into that key.
 */
class ActionPanel extends BannerPanel<PanelModel> {
  /**
   * The model is checked inside the super(...) argument because nothing can run before the
   * superclass constructor. The key is XORed with a fixed constant before being passed on.
   */
  ActionPanel(@NotNull long key, @NotNull PanelModel panelModel) {
    super(requireModel(panelModel), key ^ 0x29795f4601f8L);
  }

  /**
   * Passes a non-null model straight through. A null goes to throwError(0), and problem 0 takes
   * every default branch there, so it ends in an IllegalArgumentException and the return is never
   * reached.
   */
  private static PanelModel requireModel(PanelModel panelModel) {
    if (panelModel == null) {
      throwError(0);
    }
    return panelModel;
  }

  @Override
  protected boolean isDismissible() {
    return true;
  }

  @NotNull
  @Override
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x240c5062699dL;
      long counterKey = key ^ 0x26a8164b3b96L;
      long listKey = key ^ 0x216d3be3b5ebL;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(4744171015298219892L, key);
      JBPanel playPanel = (JBPanel) invokeUnwrapped(panelFactory, null, panelArgs);
      // GroupLayout is bound to the container passed to its constructor, so it must be built for
      // playPanel itself before being set on it.
      GroupLayout layout = new GroupLayout(playPanel);
      playPanel.setLayout(layout);

      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      // The groups are installed while still empty. GroupLayout reads them at layout time, so the
      // components added below still take effect.
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      Object[] counterArgs = ReflectionHelper.args(counterKey);
      Method counterFactory = ReflectionHelper.method(4632367778635435115L, key);
      // Unlike the panel factory, these two factories are invoked with this as target, so they run
      // as instance methods of this banner.
      JComponent counterComponent = (JComponent) invokeUnwrapped(counterFactory, this, counterArgs);
      Object[] listArgs = ReflectionHelper.args(listKey);
      Method listFactory = ReflectionHelper.method(4632434558443148902L, key);
      JComponent listComponent = (JComponent) invokeUnwrapped(listFactory, this, listArgs);

      // Zero-minimum, unbounded gaps on both sides share the spare width equally. For example, in
      // a 600-pixel-wide panel with a 286-pixel-wide column, each gap gets 157 pixels.
      hGroup.addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(counterComponent)
                    .addComponent(listComponent))
        .addGap(0, 0, Short.MAX_VALUE);

      // Vertically the two components sit 40 scaled pixels apart, with 14 scaled pixels below the
      // second one. The outer flexible gaps center the block.
      vGroup.addGap(0, 0, Short.MAX_VALUE)
        .addComponent(counterComponent)
        .addGap(JBUI.scale(40))
        .addComponent(listComponent)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      // reports a null result of this @NotNull method
      if (key >= 0L && playPanel == null) {
        // The check runs only for non-negative keys and passes the int 1 to a static handler. The
        // create methods below use 2 and 3 in the same way.
        Object[] errorArgs = ReflectionHelper.args(1);
        Method errorHandler = ReflectionHelper.method(4632275791883309846L, key);
        invokeUnwrapped(errorHandler, null, errorArgs);
      }

      return playPanel;
    }
    catch (Throwable thrown) {
      // sneakyThrow never returns. Writing throw here only tells the compiler that the method
      // ends, and the caught Throwable propagates unchanged.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  int getIndex(long key) {
    return 0;
  }

  @NotNull
  private JComponent createInfoPanel(long key) {
    try {
      long panelKey = key ^ 0x2a44629520bL;
      long listenerKey = key ^ 0x43e16c89e296L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(8809191294024205538L, key);
      JBPanel playPanel = (JBPanel) invokeUnwrapped(panelFactory, null, panelArgs);
      PanelModel model = (PanelModel) ReflectionHelper.field(8809176059812841514L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(8811244796893505127L, key).get(null), (Consumer<String>) text -> {
        try {
          // The lambda works from its own fixed key rather than the key of the call that created
          // it.
          long lambdaKey = 114935975328665L;
          long messageKey = lambdaKey ^ 0x5bc46956ad77L;
          // Old children are removed first, so a repeated callback replaces the previous content
          // instead of adding to it.
          playPanel.removeAll();
          String[] flags = RuntimeFlags.current();
          GroupLayout layout = new GroupLayout(playPanel);
          playPanel.setLayout(layout);

          GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(hGroup);
          layout.setVerticalGroup(vGroup);

          // When RuntimeFlags.current() returns non-null, the panel keeps only the empty new
          // layout, and revalidate and repaint are skipped.
          if (flags != null) {
            return;
          }

          // A null text leaves the panel empty but still revalidated and repainted, which clears
          // what an earlier callback showed.
          if (text != null) {
            // The application icon is loaded at 48 for the panel's own ScaleContext, so it follows
            // that panel's scale.
            JLabel iconComponent = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(playPanel), 48));
            JLabel counterComponent = new JLabel(text);
            Object[] messageArgs = ReflectionHelper.args(messageKey,
              decode(-1644404220 + -(char) -626, -1644535290 - -(char) -1497, (int) lambdaKey), new Object[0]);
            Method messageMethod = ReflectionHelper.method(4187247088061082796L, lambdaKey);
            String message = (String) invokeUnwrapped(messageMethod, null, messageArgs);
            JLabel descriptionComponent = new JLabel(message);

            // Only the line built from text gets a regular font enlarged by 17 and made bold.
            counterComponent.setFont(JBFont.regular().biggerOn(17).asBold());

            hGroup.addComponent(iconComponent).addComponent(counterComponent).addComponent(descriptionComponent);

            // Vertical spacing is 8 above the icon, 14 below it and 6 before the description, all
            // run through JBUI.scale so it follows the UI scale.
            vGroup.addGap(JBUI.scale(8))
              .addComponent(iconComponent)
              .addGap(JBUI.scale(14))
              .addComponent(counterComponent)
              .addGap(JBUI.scale(6))
              .addComponent(descriptionComponent);
          }

          playPanel.revalidate();
          playPanel.repaint();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method addListener = ReflectionHelper.method(8806745173866181982L, key);
      // The listener is added by a reflective call on the model instance. When and how often it
      // fires is up to that method.
      invokeUnwrapped(addListener, model, listenerArgs);

      // reports a null result of this @NotNull method
      if (key >= 0L && playPanel == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method errorHandler = ReflectionHelper.method(8925853957714323584L, key);
        invokeUnwrapped(errorHandler, null, errorArgs);
      }

      return playPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createButtonList(long key) {
    try {
      long panelKey = key ^ 0x5616b81dc76L;
      long listenerKey = key ^ 0x442441216cebL;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(-847363881168909665L, key);
      JBPanel playPanel = (JBPanel) invokeUnwrapped(panelFactory, null, panelArgs);
      PanelModel model = (PanelModel) ReflectionHelper.field(-847383504450910633L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-850381276785985125L, key).get(null), (Consumer<List>) list -> {
        try {
          long lambdaKey = 64544285870109L;
          long titleKey = lambdaKey ^ 0x17431a9a9393L;
          long descriptionKey = lambdaKey ^ 0x755018b61fL;
          long buttonKey = lambdaKey ^ 0x2238d680fd5cL;
          // Splits the 48-bit key into three 16-bit fields: the high field from bits 32 to 47, the
          // middle from bits 16 to 31 and the low from bits 0 to 15. For example, 0x000100020003
          // gives 1, 2 and 3. The two style keys below are split the same way.
          int buttonKeyHigh = (int) (buttonKey >>> 32);
          int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
          int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
          long firstStyleKey = lambdaKey ^ 0x49037f41f305L;
          int firstStyleHigh = (int) (firstStyleKey >>> 32);
          int firstStyleMid = (int) (firstStyleKey << 32 >>> 48);
          int firstStyleLow = (int) (firstStyleKey << 48 >>> 48);
          long secondStyleKey = lambdaKey ^ 0x34b997357fbdL;
          int secondStyleHigh = (int) (secondStyleKey >>> 32);
          int secondStyleMid = (int) (secondStyleKey << 32 >>> 48);
          int secondStyleLow = (int) (secondStyleKey << 48 >>> 48);
          long exitButtonKey = lambdaKey ^ 0x57b8ebfa8d9eL;
          playPanel.removeAll();
          // As in the info panel, a non-null result here stops the rebuild after the layout is
          // replaced, which leaves the panel empty.
          String[] flags = RuntimeFlags.current();

          GroupLayout layout = new GroupLayout(playPanel);
          playPanel.setLayout(layout);

          GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(hGroup);
          layout.setVerticalGroup(vGroup);

          // Collects only the item buttons, so the closing button added later is left out of the
          // width linking.
          ArrayList<JButton> buttonArrayList = new ArrayList<>();

          if (flags != null) {
            return;
          }

          if (list != null) {
            int i = 0;
            // The list size is fetched by reflection on every pass, so the loop bound is reread
            // rather than cached.
            while (true) {
              Object[] sizeArgs = ReflectionHelper.noArgs();
              Method sizeMethod = ReflectionHelper.method(5292683911971621133L, lambdaKey);
              if (i >= (Integer) invokeUnwrapped(sizeMethod, list, sizeArgs)) {
                break;
              }
              Object[] getArgs = ReflectionHelper.args(i);
              Method getMethod = ReflectionHelper.method(5291987446570735189L, lambdaKey);
              // Each item is read by index and asked reflectively for its title and description.
              ListItem item = (ListItem) invokeUnwrapped(getMethod, list, getArgs);
              Object[] titleArgs = ReflectionHelper.args(titleKey);
              Method titleGetter = ReflectionHelper.method(5431201185011684186L, lambdaKey);
              String title = (String) invokeUnwrapped(titleGetter, item, titleArgs);
              Object[] descriptionArgs = ReflectionHelper.args(descriptionKey);
              Method descriptionGetter = ReflectionHelper.method(5431315416983018143L, lambdaKey);
              String description = (String) invokeUnwrapped(descriptionGetter, item, descriptionArgs);
              Object[] itemArgs = ReflectionHelper.args(item);
              Method itemHandler = ReflectionHelper.method(5346838794503025012L, lambdaKey);
              // Each item is handed to a static method before its button is built.
              invokeUnwrapped(itemHandler, null, itemArgs);
              // The button's action is passed as a Supplier, so item.performAction() runs only
              // when that Supplier is called, not while the panel is being built.
              Object[] buttonArgs = ReflectionHelper.args(title, description, buttonKeyHigh,
                (Supplier<CompletionStage>) () -> item.performAction(), (short) buttonKeyMid, buttonKeyLow);
              Method buttonFactory = ReflectionHelper.method(5430251066209183286L, lambdaKey);
              JButton button = (JButton) invokeUnwrapped(buttonFactory, this, buttonArgs);

              // the first button gets extra styling
              if (i == 0) {
                // Two styling calls run in order on the first button only, each with the fields of
                // its own split key.
                Object[] firstStyleArgs = ReflectionHelper.args(firstStyleHigh, button, (short) firstStyleMid, firstStyleLow);
                Method firstStyleMethod = ReflectionHelper.method(5402027039317442724L, lambdaKey);
                invokeUnwrapped(firstStyleMethod, this, firstStyleArgs);
                Object[] secondStyleArgs = ReflectionHelper.args(secondStyleHigh, button, (short) secondStyleMid, secondStyleLow);
                Method secondStyleMethod = ReflectionHelper.method(5414316151063079944L, lambdaKey);
                invokeUnwrapped(secondStyleMethod, this, secondStyleArgs);
              }

              Object[] addArgs = ReflectionHelper.args(button);
              Method addMethod = ReflectionHelper.method(5364259211964623298L, lambdaKey);
              // Adds the button to the local list through a reflective call.
              invokeUnwrapped(addMethod, buttonArrayList, addArgs);

              // Preferred and maximum size are both fixed at 286 by 46 scaled pixels, while the
              // minimum stays at the default. Buttons therefore never grow past that size.
              int buttonWidth = JBUI.scale(286);
              int buttonHeight = JBUI.scale(46);
              hGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, buttonWidth, buttonWidth);
              vGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, buttonHeight, buttonHeight);

              Object[] lastSizeArgs = ReflectionHelper.noArgs();
              Method lastSizeMethod = ReflectionHelper.method(5292683911971621133L, lambdaKey);
              // Adds a 6-pixel gap only between buttons. With three items, gaps follow the buttons
              // at indexes 0 and 1, but not the one at index 2.
              if (i < (Integer) invokeUnwrapped(lastSizeMethod, list, lastSizeArgs) - 1) {
                vGroup.addGap(JBUI.scale(6));
              }
              i++;
            }
            // After the last item come 24 scaled pixels, then the closing button from a static
            // factory, then 8 scaled pixels. All of this happens only when the list is non-null.
            vGroup.addGap(JBUI.scale(24));

            Object[] exitArgs = ReflectionHelper.args(exitButtonKey);
            Method exitFactory = ReflectionHelper.method(5413925865155735980L, lambdaKey);
            JButton button = (JButton) invokeUnwrapped(exitFactory, null, exitArgs);

            hGroup.addComponent(button);
            vGroup.addComponent(button);
            vGroup.addGap(JBUI.scale(8));
          }
          Object[] toArrayArgs = ReflectionHelper.args(new JButton[0]);
          Method toArrayMethod = ReflectionHelper.method(5413973337148617041L, lambdaKey);
          // toArray with a zero-length JButton array returns a JButton array sized to the list,
          // which the cast to Component[] needs.
          Object buttons = invokeUnwrapped(toArrayMethod, buttonArrayList, toArrayArgs);
          // linkSize gives every item button the same horizontal size.
          layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttons);
          playPanel.revalidate();
          playPanel.repaint();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method addListener = ReflectionHelper.method(-843615867848262877L, key);
      invokeUnwrapped(addListener, model, listenerArgs);

      // reports a null result of this @NotNull method
      if (key >= 0L && playPanel == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method errorHandler = ReflectionHelper.method(-747026723849427203L, key);
        invokeUnwrapped(errorHandler, null, errorArgs);
      }

      return playPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a formatted message and throws it. Problems 1 to 3 give an IllegalStateException, and
   * any other value gives an IllegalArgumentException. With no flags set, problems 1 to 3 fill 2
   * format arguments and the rest fill 3.
   */
  private static void throwError(int problem) {
    long seed = 92097424184415L;
    String[] flags = RuntimeFlags.current();
    String format;

    int formatLength;

    switch (problem) {
      case 1:
      case 2:
      case 3:
        format = decode(440395200 + (char) -23054, 440395200 + (char) -13919, (int) seed);
        break;
      default:
        format = decode(440395200 + (char) -23055, -440395200 + -(char) -5781, (int) seed);
        break;
    }
    // With no flags set, the argument count depends only on problem. With flags set, it is the
    // problem value itself.
    if (flags != null) {
      formatLength = problem;
    }
    else {
      switch (problem) {
        case 1:
        case 2:
        case 3:
          formatLength = 2;
          break;

        default:
          formatLength = 3;
      }
    }
    Object[] params = new Object[formatLength];
    if (flags == null) {
      switch (problem) {
        case 1:
        case 2:
        case 3:
          params[0] = decode(440395200 + (char) -23052, 440395200 + (char) -10230, (int) seed);
          break;
        default:
          params[0] = decode(440395200 + (char) -23053, 440395200 + (char) -8208, (int) seed);
      }
    }
    // with flags set, each message falls through to the following one
    switch (problem) {
      default:
        // Each case overwrites params[1], so after a fall-through only the last decoded value
        // assigned there is kept.
        params[1] = decode(440395200 + (char) -23051, -440395200 + -(char) -5736, (int) seed);
        if (flags == null) {
          break;
        }
      case 1:
        params[1] = decode(440395200 + (char) -23050, 440395200 + (char) -15499, (int) seed);
        if (flags == null) {
          break;
        }
      case 2:
        params[1] = decode(440395200 + (char) -23049, -440395200 + -(char) -17220, (int) seed);
        if (flags == null) {
          break;
        }
      case 3:
        params[1] = decode(440395200 + (char) -23048, -440395200 + -(char) -22290, (int) seed);
    }
    switch (problem) {
      case 1:
      case 2:
      case 3:
        break;
      default:
        params[2] = decode(440395200 + (char) -23047, -440395200 + -(char) -20702, (int) seed);
        break;
    }
    // String.format ignores arguments that the format does not reference, so extra arguments are
    // harmless.
    String problemText = String.format(format, params);
    switch (problem) {
      case 1:
      case 2:
      case 3:
        throw new IllegalStateException(problemText);
      default:
        throw new IllegalArgumentException(problemText);
    }
  }

  /**
   * Method.invoke wraps any exception thrown by the target in an InvocationTargetException.
   * Rethrowing getTargetException() lets callers see the target's own exception, while errors from
   * invoke itself, such as an IllegalAccessException, propagate as thrown.
   */
  private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer. Each entry is decoded at most once, on its first
   * request to decode.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings. An entry is null until decode first fills it, and both
   * arrays hold 10 entries.
   */
  private static final String[] decodedStrings;

  /**
   * Selects an entry by the low 16 bits of k1 ^ scramble_seed ^ 0x5fef, which must fall within 0
   * to 9. On a first request it decodes the entry with two running byte keys, one for even and one
   * for odd positions, both taken from k2 ^ scramble_seed less a base that the table derives from
   * the entry's first char.
   */
  private static String decode(int k1, int k2, int scramble_seed) {
    int index = (k1 ^ scramble_seed ^ 0x5fef) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int base = normalized_keys6(chars[0]);
      int mixed = k2 ^ scramble_seed;
      int k = (mixed & 0xFF) - base;
      // Wraps the difference into 0 to 255. For example, 10 - 200 = -190, which becomes 66.
      if (k < 0) k += 256;
      int k6 = ((mixed & 0xFFFF) >>> 8) - base;
      if (k6 < 0) k6 += 256;
      for (int i = 0; i < chars.length; i++) {
        int k7; if (i % 2 == 0) k7 = k; else k7 = k6;
        chars[i] = (char)(chars[i] ^ k7);
        // Rotates the 8-bit key right by 3 and then XORs in the char just decoded. For example,
        // key 0x01 rotates to 0x20, and a decoded 'A' (0x41) makes the next key 0x61.
        k7 = (((k7 >>> 3) | (k7 << 5)) ^ chars[i]) & 0xFF;
        if (i % 2 == 0) k = k7; else k6 = k7;
      }
      // The decoded text is interned and cached, so later calls with the same index return the
      // same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Maps the low 8 bits of a to an int through a fixed table of 255 cases plus a default. decode
   * uses it only to turn an entry's first char into its starting base.
   */
  private static int normalized_keys6(int a) {
    switch (a & 255) {
      case 0: return 148;
      case 1: return 111;
      case 2: return 227;
      case 3: return 160;
      case 4: return 114;
      case 5: return 68;
      case 6: return 181;
      case 7: return 98;
      case 8: return 164;
      case 9: return 198;
      case 10: return 129;
      case 11: return 59;
      case 12: return 233;
      case 13: return 193;
      case 14: return 67;
      case 15: return 93;
      case 16: return 112;
      case 17: return 27;
      case 18: return 210;
      case 19: return 141;
      case 20: return 241;
      case 21: return 44;
      case 22: return 126;
      case 23: return 17;
      case 24: return 145;
      case 25: return 29;
      case 26: return 212;
      case 27: return 124;
      case 28: return 10;
      case 29: return 163;
      case 30: return 53;
      case 31: return 34;
      case 32: return 19;
      case 33: return 50;
      case 34: return 57;
      case 35: return 183;
      case 36: return 191;
      case 37: return 132;
      case 38: return 178;
      case 39: return 79;
      case 40: return 200;
      case 41: return 156;
      case 42: return 248;
      case 43: return 42;
      case 44: return 92;
      case 45: return 40;
      case 46: return 218;
      case 47: return 25;
      case 48: return 250;
      case 49: return 91;
      case 50: return 66;
      case 51: return 169;
      case 52: return 12;
      case 53: return 186;
      case 54: return 240;
      case 55: return 78;
      case 56: return 4;
      case 57: return 231;
      case 58: return 130;
      case 59: return 211;
      case 60: return 96;
      case 61: return 182;
      case 62: return 162;
      case 63: return 140;
      case 64: return 106;
      case 65: return 61;
      case 66: return 99;
      case 67: return 165;
      case 68: return 172;
      case 69: return 38;
      case 70: return 26;
      case 71: return 187;
      case 72: return 3;
      case 73: return 5;
      case 74: return 118;
      case 75: return 202;
      case 76: return 206;
      case 77: return 69;
      case 78: return 95;
      case 79: return 77;
      case 80: return 144;
      case 81: return 142;
      case 82: return 215;
      case 83: return 120;
      case 84: return 221;
      case 85: return 14;
      case 86: return 224;
      case 87: return 39;
      case 88: return 184;
      case 89: return 20;
      case 90: return 109;
      case 91: return 41;
      case 92: return 63;
      case 93: return 119;
      case 94: return 171;
      case 95: return 15;
      case 96: return 170;
      case 97: return 90;
      case 98: return 192;
      case 99: return 252;
      case 100: return 85;
      case 101: return 135;
      case 102: return 253;
      case 103: return 113;
      case 104: return 122;
      case 105: return 214;
      case 106: return 7;
      case 107: return 74;
      case 108: return 137;
      case 109: return 33;
      case 110: return 21;
      case 111: return 36;
      case 112: return 246 ;
      case 113: return 245;
      case 114: return 194;
      case 115: return 209;
      case 116: return 117;
      case 117: return 201;
      case 118: return 104;
      case 119: return 125;
      case 120: return 80;
      case 121: return 196;
      case 122: return 84;
      case 123: return 228;
      case 124: return 0;
      case 125: return 30;
      case 126: return 243;
      case 127: return 102;
      case 128: return 32;
      case 129: return 185;
      case 130: return 6;
      case 131: return 64;
      case 132: return 22;
      case 133: return 239;
      case 134: return 71;
      case 135: return 213;
      case 136: return 179;
      case 137: return 230;
      case 138: return 37;
      case 139: return 101;
      case 140: return 11;
      case 141: return 195;
      case 142: return 255;
      case 143: return 75;
      case 144: return 149;
      case 145: return 180;
      case 146: return 43;
      case 147: return 236;
      case 148: return 176;
      case 149: return 232;
      case 150: return 116;
      case 151: return 173;
      case 152: return 242;
      case 153: return 238;
      case 154: return 82;
      case 155: return 1;
      case 156: return 31;
      case 157: return 157;
      case 158: return 55;
      case 159: return 103;
      case 160: return 81;
      case 161: return 155;
      case 162: return 83;
      case 163: return 52;
      case 164: return 153;
      case 165: return 16;
      case 166: return 199;
      case 167: return 167;
      case 168: return 177;
      case 169: return 225;
      case 170: return 138;
      case 171: return 65;
      case 172: return 88;
      case 173: return 158;
      case 174: return 205;
      case 175: return 108;
      case 176: return 189;
      case 177: return 159;
      case 178: return 73;
      case 179: return 204;
      case 180: return 87;
      case 181: return 166;
      case 182: return 222;
      case 183: return 143;
      case 184: return 223;
      case 185: return 190;
      case 186: return 220;
      case 187: return 229;
      case 188: return 13;
      case 189: return 49;
      case 190: return 150;
      case 191: return 237;
      case 192: return 197;
      case 193: return 115;
      case 194: return 251;
      case 195: return 2;
      case 196: return 152;
      case 197: return 48;
      case 198: return 234;
      case 199: return 131;
      case 200: return 54;
      case 201: return 72;
      case 202: return 244;
      case 203: return 100;
      case 204: return 254;
      case 205: return 28;
      case 206: return 121;
      case 207: return 134;
      case 208: return 35;
      case 209: return 58;
      case 210: return 94;
      case 211: return 18;
      case 212: return 203;
      case 213: return 24;
      case 214: return 188;
      case 215: return 89;
      case 216: return 146;
      case 217: return 151;
      case 218: return 46;
      case 219: return 105;
      case 220: return 107;
      case 221: return 8;
      case 222: return 76;
      case 223: return 133;
      case 224: return 56;
      case 225: return 208;
      case 226: return 207;
      case 227: return 136;
      case 228: return 51;
      case 229: return 175;
      case 230: return 139;
      case 231: return 70;
      case 232: return 60;
      case 233: return 174;
      case 234: return 249;
      case 235: return 128;
      case 236: return 219;
      case 237: return 127;
      case 238: return 45;
      case 239: return 226;
      case 240: return 110;
      case 241: return 23;
      case 242: return 147;
      case 243: return 235;
      case 244: return 9;
      case 245: return 154;
      case 246: return 86;
      case 247: return 97;
      case 248: return 47;
      case 249: return 62;
      case 250: return 216;
      case 251: return 123;
      case 252: return 217;
      case 253: return 247;
      case 254: return 161;
      default: return 168;
    }
  }

  // unmasks one chunk, the mask cycling through seven values
  private static String unmaskChunk(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      // The mask depends only on the position modulo 7. For example, with key 91, position 8 uses
      // mask 19 and is XORed with 91 ^ 19 = 72.
      switch (index % 7) {
        case 0:
          mask = 98;
          break;
        case 1:
          mask = 19;
          break;
        case 2:
          mask = 20;
          break;
        case 3:
          mask = 29;
          break;
        case 4:
          mask = 70;
          break;
        case 5:
          mask = 118;
          break;
        default:
          mask = 81;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  static {
    // Fills the 10-entry table from two data segments. The first begins with a chunk of 21 chars
    // unmasked with key 91, and the second with a chunk of 18 chars unmasked with key 21.
    String[] decoded = new String[10];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 21;
    // Starting at -1 lets the increment at the top of the loop land on index 0 for the first
    // chunk. On later passes the same increment steps over the length char.
    int offset = -1;
    // each following chunk is preceded by a char holding its length
    while (true) {
      offset++;
      decoded[count++] = unmaskChunk(data.substring(offset, offset + chunkLength), 91);
      offset += chunkLength;
      // For example, a first chunk at 0 to 20 leaves offset at 21, the char there sets the next
      // length n, and the next chunk spans 22 to 21+n. The loop stops once offset reaches the end
      // of the data.
      if (offset >= dataLength) {
        break;
      }
      chunkLength = data.charAt(offset);
    }

    data = "";
    dataLength = data.length();
    chunkLength = 18;
    offset = -1;
    while (true) {
      offset++;
      decoded[count++] = unmaskChunk(data.substring(offset, offset + chunkLength), 21);
      offset += chunkLength;
      if (offset >= dataLength) {
        break;
      }
      chunkLength = data.charAt(offset);
    }

    // Both arrays hold 10 entries, so every index computed in decode must stay within 0 to 9.
    encodedStrings = decoded;
    decodedStrings = new String[10];
  }
}
