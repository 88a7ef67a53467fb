/*
 * Builds a dismissible welcome panel whose header and column of action buttons are filled in later
 * by Consumer callbacks passed to a SurveyHandler. createContentPanel obtains a base panel and two
 * child components through reflective calls, then centers them with GroupLayout using stretchable
 * gaps on every side. Each child hands the handler a Consumer; when that Consumer runs, it clears
 * its panel, installs a new layout, adds fresh components and revalidates. Every reflective call
 * goes through invoke, which unwraps InvocationTargetException, and every failure is rethrown
 * unchecked through sneakyThrow. A string table is unpacked once at class load and decoded slot by
 * slot on first use by decodeString.
 */
package com.intellij.ide.settings.panels;

import com.intellij.ide.settings.reflect.ReflectionHelper;
import com.intellij.ide.about.ActionItem;
import com.intellij.ide.settings.ui.model.SurveyHandler;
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
 * Panel at index 0 whose methods all take a serialNumberDigits value and XOR it with fixed
 * constants to form the keys and arguments for reflective lookups and calls.
 */
class WelcomePanel extends NotificationPanelBase<SurveyHandler> {
  WelcomePanel(long serialNumberDigits, @NotNull SurveyHandler handler) {
    // The superclass gets serialNumberDigits XORed with a constant, not the raw value, along with
    // the handler; the two create methods later read a SurveyHandler back from a field of this
    // through reflection.
    super(serialNumberDigits ^ 0x743b07a737a3L, handler);
  }

  @Override
  protected boolean isDismissible() {
    // Always true, so the superclass treats this panel as one the user can dismiss.
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long serialNumberDigits) {
    // One try covers the whole build, so any Throwable from reflection or layout leaves through
    // sneakyThrow and the method needs no throws clause.
    try {
      // The base panel comes from a static method (null target) resolved by ReflectionHelper from
      // a constant and serialNumberDigits; its one argument is serialNumberDigits XORed with
      // another constant.
      JBPanel panel = (JBPanel) invoke(null, ReflectionHelper.args(serialNumberDigits ^ 0x56a6e289b832L),
                                       ReflectionHelper.method(-1393965264575610324L, serialNumberDigits));
      // GroupLayout must be built with the same container it lays out; installing it on another
      // panel fails when layout runs.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      // Both groups are set before components are added; GroupLayout requires every component to
      // appear in both the horizontal and the vertical group.
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      // Header and items come from instance methods on this, found reflectively, each given its
      // own key derived from serialNumberDigits.
      JComponent header = (JComponent) invoke(this, ReflectionHelper.args(serialNumberDigits ^ 0x4cb7a9624c4bL),
                                              ReflectionHelper.method(-1353203065507867931L, serialNumberDigits));
      JComponent items = (JComponent) invoke(this, ReflectionHelper.args(serialNumberDigits ^ 0x36dd8ecfc260L),
                                             ReflectionHelper.method(-1353147278523801887L, serialNumberDigits));

      // Gaps of 0 minimum, 0 preferred and Short.MAX_VALUE maximum on both sides take up any spare
      // width, so the CENTER-aligned column stays in the middle.
      horizontal
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(header)
                    .addComponent(items)
        )
        .addGap(0, 0, Short.MAX_VALUE);
      // The same stretchable gaps top and bottom center the stack vertically; between them sit
      // fixed gaps of 40 after the header and 14 after the items, scaled by JBUI.scale, e.g. 80
      // and 28 pixels at 200% scale.
      vertical
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(header)
        .addGap(JBUI.scale(40))
        .addComponent(items)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      return panel;
    } catch (Throwable t) {
      // sneakyThrow never returns; declaring a RuntimeException result only lets this line be
      // written as a throw statement so the compiler accepts the method end.
      throw sneakyThrow(t);
    }
  }

  @Override
  int getIndex(long serialNumberDigits) {
    // The index is fixed at 0 and does not depend on the argument.
    return 0;
  }

  /**
   * Returns the panel at once; its content is replaced each time the Consumer handed to the
   * handler runs, and stays empty for a null text.
   */
  private @NotNull JComponent createHeaderPanel(long serialNumberDigits) {
    try {
      // Both keys are serialNumberDigits XORed with distinct constants: one for the panel factory,
      // one passed along to the handler call.
      long panelKey = serialNumberDigits ^ 0x1a114bebf479L;
      long listenerKey = serialNumberDigits ^ 0x245ea7351c87L;
      JBPanel panel = (JBPanel) invoke(null, ReflectionHelper.args(panelKey),
                                       ReflectionHelper.method(-6850837816480461209L, serialNumberDigits));
      SurveyHandler handler = (SurveyHandler) ReflectionHelper.field(-6851035581358145498L, serialNumberDigits).get(this);
      // Arguments for the handler call: a value read from a static field, the listener key, and
      // the Consumer that rebuilds the header from a text value.
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-6851184987008277921L, serialNumberDigits).get(null), listenerKey, (Consumer<String>) text -> {
        try {
          // Inside the callback, keys derive from this fixed constant, not from
          // serialNumberDigits.
          long callbackKey = 55904033409397L;
          long messageKey = callbackKey ^ 0x195e45f084d6L;
          // Clearing first makes each run a full rebuild, so repeated calls do not stack duplicate
          // labels.
          panel.removeAll();
          String guard = Messages2.guard();
          // A new GroupLayout replaces the previous one on every run so its groups start empty.
          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);
          GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);
          // A non-null guard returns here, after the panel was cleared and given empty groups, so
          // no header content is added.
          if (guard != null) {
            return;
          }
          // A null text leaves the header empty; the panel is still revalidated and repainted
          // below.
          if (text != null) {
            // The application icon is loaded at size 48 with the panel's own scale context so it
            // matches the display the panel is on.
            JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
            JLabel textLabel = new JLabel(text);
            // The second line is a String returned by a static call resolved reflectively; its
            // first argument is a string from the table via decodeString, then messageKey and an
            // empty argument array.
            String message = (String) invoke(null, ReflectionHelper.args(decodeString(739103730 + 18, 739103730 - 18344, (int) callbackKey), messageKey, new Object[0]),
                                             ReflectionHelper.method(-8579285735238601966L, callbackKey));
            JLabel messageLabel = new JLabel(message);
            // Only the main text label gets a bold font enlarged with biggerOn(17.0F).
            textLabel.setFont(JBFont.regular().biggerOn(17.0F).asBold());
            // The three labels share one centered column; each is also placed in the vertical
            // group below, as GroupLayout requires.
            horizontal
              .addComponent(icon)
              .addComponent(textLabel)
              .addComponent(messageLabel);
            // Top to bottom: gap 8, icon, gap 14, text, gap 6, message, every gap scaled.
            vertical
              .addGap(JBUI.scale(8))
              .addComponent(icon)
              .addGap(JBUI.scale(14))
              .addComponent(textLabel)
              .addGap(JBUI.scale(6))
              .addComponent(messageLabel);
          }
          // revalidate re-runs layout after the component change and repaint clears pixels left by
          // the removed components.
          panel.revalidate();
          panel.repaint();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // Passes the Consumer to the handler through a reflective instance call; header content
      // appears only once the Consumer is run.
      invoke(handler, listenerArgs, ReflectionHelper.method(-6873704672666366252L, serialNumberDigits));
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same pattern as the header: returns the panel at once and, when its Consumer receives a List,
   * builds one fixed-size button per ActionItem followed by a footer button.
   */
  private @NotNull JComponent createItemButtonsPanel(long serialNumberDigits) {
    try {
      long panelKey = serialNumberDigits ^ 0x607b6c467a52L;
      long listenerKey = serialNumberDigits ^ 0x5e34809892acL;
      JBPanel panel = (JBPanel) invoke(null, ReflectionHelper.args(panelKey),
                                       ReflectionHelper.method(3370826843957690444L, serialNumberDigits));
      SurveyHandler handler = (SurveyHandler) ReflectionHelper.field(3370734339099430413L, serialNumberDigits).get(this);
      // The Consumer takes a raw List; its size and elements are read reflectively and each
      // element is cast to ActionItem.
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(3371184073439812363L, serialNumberDigits).get(null), listenerKey, (Consumer<List>) items -> {
        try {
          long callbackKey = 46230127321404L;
          long titleKey = callbackKey ^ 0x9b552b5cf7bL;
          // Some calls take a key split into a short and a long: high holds the top 16 bits and
          // low the bottom 48, e.g. 0x00010000000000FF gives high 1 and low 0xFF.
          int titleKeyHigh = (int) (titleKey >>> 48);
          long titleKeyLow = titleKey << 16 >>> 16;
          long subtitleKey = callbackKey ^ 0x27ade061464aL;
          long buttonKey = callbackKey ^ 0x30a1e50e92ddL;
          long firstButtonKey = callbackKey ^ 0x1ec9e83dc2afL;
          int firstButtonKeyHigh = (int) (firstButtonKey >>> 48);
          long firstButtonKeyLow = firstButtonKey << 16 >>> 16;
          long firstButtonKey2 = callbackKey ^ 0x219ce22afd30L;
          long footerKey = callbackKey ^ 0x7d10e633fd91L;
          int footerKeyHigh = (int) (footerKey >>> 48);
          long footerKeyLow = footerKey << 16 >>> 16;

          // Each run discards the previous buttons before laying out the new list.
          panel.removeAll();
          String guard = Messages2.guard();
          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);
          GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);

          // Collects every created button so their widths can be linked after the loop.
          ArrayList<JButton> buttonList = new ArrayList<>();
          // A non-null guard stops before any button is added, leaving the cleared panel.
          if (guard != null) {
            return;
          }
          // A null list skips both buttons and footer; linkSize below then receives an empty
          // array.
          if (items != null) {
            int i = 0;
            // The list size is fetched reflectively on every loop test rather than cached before
            // the loop.
            while (i < (Integer) invoke(items, ReflectionHelper.noArgs(), ReflectionHelper.method(2329027471479445696L, callbackKey))) {
              // Element i is fetched reflectively and cast to ActionItem; any other element type
              // throws ClassCastException, which the catch rethrows.
              ActionItem actionItem = (ActionItem) invoke(items, ReflectionHelper.args(i),
                                                          ReflectionHelper.method(2328903263778800173L, callbackKey));
              // Title and subtitle are read from the ActionItem through reflective instance calls,
              // the title call taking the split key.
              String title = (String) invoke(actionItem, ReflectionHelper.args((short) titleKeyHigh, titleKeyLow),
                                             ReflectionHelper.method(2485584968157679217L, callbackKey));
              String subtitle = (String) invoke(actionItem, ReflectionHelper.args(subtitleKey),
                                                ReflectionHelper.method(2485685804031140563L, callbackKey));
              // A static call receives each ActionItem before its button is built.
              invoke(null, ReflectionHelper.args(actionItem), ReflectionHelper.method(2527359562754049762L, callbackKey));
              // The button comes from an instance method on this; the Supplier defers
              // actionItem.perform() until it is invoked, and each lambda captures its own
              // actionItem.
              JButton button = (JButton) invoke(this, ReflectionHelper.args(buttonKey, title, subtitle, (Supplier<CompletionStage>) () -> actionItem.perform()),
                                                ReflectionHelper.method(2485193535498159216L, callbackKey));
              // Only the first button gets these two extra reflective calls on this, each given
              // the button and its own key.
              if (i == 0) {
                invoke(this, ReflectionHelper.args((short) firstButtonKeyHigh, firstButtonKeyLow, button),
                       ReflectionHelper.method(2582468527837360899L, callbackKey));
                invoke(this, ReflectionHelper.args(firstButtonKey2, button),
                       ReflectionHelper.method(2450725931337482352L, callbackKey));
              }
              // Adds the button to buttonList through a reflective call.
              invoke(buttonList, ReflectionHelper.args(button), ReflectionHelper.method(2544735730621279036L, callbackKey));
              // Each button gets DEFAULT_SIZE as minimum and a preferred and maximum size of 286
              // by 46, scaled.
              int width = JBUI.scale(286);
              int height = JBUI.scale(46);
              horizontal.addComponent(button, GroupLayout.DEFAULT_SIZE, width, width);
              vertical.addComponent(button, GroupLayout.DEFAULT_SIZE, height, height);
              // A 6-unit gap goes only between buttons: with 3 items, gaps follow i = 0 and 1 but
              // not 2.
              if (i < (Integer) invoke(items, ReflectionHelper.noArgs(), ReflectionHelper.method(2329027471479445696L, callbackKey)) - 1) {
                vertical.addGap(JBUI.scale(6));
              }
              i++;
            }

            // 24 units separate the last button from the footer; this gap and the footer are added
            // even for an empty list.
            vertical.addGap(JBUI.scale(24));

            // The footer button comes from a static call keyed by the split footer key and joins
            // the same centered column.
            JButton footer = (JButton) invoke(null, ReflectionHelper.args((short) footerKeyHigh, footerKeyLow),
                                              ReflectionHelper.method(2450849476793076129L, callbackKey));
            horizontal.addComponent(footer);
            vertical.addComponent(footer);
            vertical.addGap(JBUI.scale(8));
          }

          // buttonList becomes an array through a reflective call given an empty JButton array;
          // linkSize then makes every listed button as wide as the widest preferred width among
          // them.
          Object linked = invoke(buttonList, ReflectionHelper.args(new JButton[0]),
                                 ReflectionHelper.method(2450896921039473267L, callbackKey));
          layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) linked);

          panel.revalidate();
          panel.repaint();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // Passes the Consumer to the handler; buttons appear only once it runs.
      invoke(handler, listenerArgs, ReflectionHelper.method(3364409300199588095L, serialNumberDigits));
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Calls the method and rethrows what the invoked code threw instead of the reflection wrapper.
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    // After unwrapping, callers' catch blocks see the exception the called code threw; other
    // reflection errors such as IllegalAccessException pass through unchanged.
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes the string in the given table slot once and caches the result.
  private static String decodeString(int indexPart, int keyPart, int salt) {
    // The slot is indexPart XOR salt XOR 0x5d71, cut to 16 bits; it must fall inside the 10-entry
    // table or the array access throws.
    int index = (indexPart ^ salt ^ 0x5d71) & 0xffff;
    // Decoding happens only on the first request for a slot; later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] array = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the first encoded char selects a seed from a fixed table of 256 values,
      // with default covering 255.
      switch (array[0] & 0xff) {
        case 0: seed = 135; break;
        case 1: seed = 217; break;
        case 2: seed = 150; break;
        case 3: seed = 226; break;
        case 4: seed = 159; break;
        case 5: seed = 72; break;
        case 6: seed = 237; break;
        case 7: seed = 23; break;
        case 8: seed = 66; break;
        case 9: seed = 213; break;
        case 10: seed = 127; break;
        case 11: seed = 22; break;
        case 12: seed = 44; break;
        case 13: seed = 1; break;
        case 14: seed = 125; break;
        case 15: seed = 210; break;
        case 16: seed = 90; break;
        case 17: seed = 100; break;
        case 18: seed = 4; break;
        case 19: seed = 166; break;
        case 20: seed = 105; break;
        case 21: seed = 29; break;
        case 22: seed = 177; break;
        case 23: seed = 64; break;
        case 24: seed = 75; break;
        case 25: seed = 113; break;
        case 26: seed = 82; break;
        case 27: seed = 152; break;
        case 28: seed = 174; break;
        case 29: seed = 114; break;
        case 30: seed = 173; break;
        case 31: seed = 21; break;
        case 32: seed = 194; break;
        case 33: seed = 120; break;
        case 34: seed = 78; break;
        case 35: seed = 169; break;
        case 36: seed = 231; break;
        case 37: seed = 175; break;
        case 38: seed = 204; break;
        case 39: seed = 149; break;
        case 40: seed = 247; break;
        case 41: seed = 136; break;
        case 42: seed = 167; break;
        case 43: seed = 132; break;
        case 44: seed = 49; break;
        case 45: seed = 207; break;
        case 46: seed = 11; break;
        case 47: seed = 91; break;
        case 48: seed = 118; break;
        case 49: seed = 122; break;
        case 50: seed = 46; break;
        case 51: seed = 88; break;
        case 52: seed = 68; break;
        case 53: seed = 123; break;
        case 54: seed = 160; break;
        case 55: seed = 15; break;
        case 56: seed = 221; break;
        case 57: seed = 189; break;
        case 58: seed = 8; break;
        case 59: seed = 37; break;
        case 60: seed = 5; break;
        case 61: seed = 99; break;
        case 62: seed = 70; break;
        case 63: seed = 76; break;
        case 64: seed = 121; break;
        case 65: seed = 19; break;
        case 66: seed = 192; break;
        case 67: seed = 34; break;
        case 68: seed = 41; break;
        case 69: seed = 12; break;
        case 70: seed = 61; break;
        case 71: seed = 26; break;
        case 72: seed = 97; break;
        case 73: seed = 39; break;
        case 74: seed = 205; break;
        case 75: seed = 80; break;
        case 76: seed = 144; break;
        case 77: seed = 62; break;
        case 78: seed = 138; break;
        case 79: seed = 69; break;
        case 80: seed = 197; break;
        case 81: seed = 94; break;
        case 82: seed = 252; break;
        case 83: seed = 38; break;
        case 84: seed = 254; break;
        case 85: seed = 185; break;
        case 86: seed = 161; break;
        case 87: seed = 65; break;
        case 88: seed = 28; break;
        case 89: seed = 95; break;
        case 90: seed = 57; break;
        case 91: seed = 102; break;
        case 92: seed = 190; break;
        case 93: seed = 33; break;
        case 94: seed = 244; break;
        case 95: seed = 250; break;
        case 96: seed = 50; break;
        case 97: seed = 55; break;
        case 98: seed = 133; break;
        case 99: seed = 215; break;
        case 100: seed = 232; break;
        case 101: seed = 134; break;
        case 102: seed = 103; break;
        case 103: seed = 92; break;
        case 104: seed = 147; break;
        case 105: seed = 240; break;
        case 106: seed = 233; break;
        case 107: seed = 31; break;
        case 108: seed = 184; break;
        case 109: seed = 60; break;
        case 110: seed = 168; break;
        case 111: seed = 93; break;
        case 112: seed = 148; break;
        case 113: seed = 164; break;
        case 114: seed = 206; break;
        case 115: seed = 208; break;
        case 116: seed = 45; break;
        case 117: seed = 171; break;
        case 118: seed = 203; break;
        case 119: seed = 115; break;
        case 120: seed = 165; break;
        case 121: seed = 16; break;
        case 122: seed = 170; break;
        case 123: seed = 30; break;
        case 124: seed = 196; break;
        case 125: seed = 130; break;
        case 126: seed = 32; break;
        case 127: seed = 43; break;
        case 128: seed = 9; break;
        case 129: seed = 200; break;
        case 130: seed = 145; break;
        case 131: seed = 40; break;
        case 132: seed = 13; break;
        case 133: seed = 6; break;
        case 134: seed = 20; break;
        case 135: seed = 108; break;
        case 136: seed = 153; break;
        case 137: seed = 212; break;
        case 138: seed = 104; break;
        case 139: seed = 119; break;
        case 140: seed = 239; break;
        case 141: seed = 59; break;
        case 142: seed = 52; break;
        case 143: seed = 81; break;
        case 144: seed = 107; break;
        case 145: seed = 249; break;
        case 146: seed = 230; break;
        case 147: seed = 158; break;
        case 148: seed = 172; break;
        case 149: seed = 219; break;
        case 150: seed = 58; break;
        case 151: seed = 151; break;
        case 152: seed = 10; break;
        case 153: seed = 235; break;
        case 154: seed = 117; break;
        case 155: seed = 109; break;
        case 156: seed = 54; break;
        case 157: seed = 63; break;
        case 158: seed = 89; break;
        case 159: seed = 179; break;
        case 160: seed = 202; break;
        case 161: seed = 126; break;
        case 162: seed = 156; break;
        case 163: seed = 128; break;
        case 164: seed = 47; break;
        case 165: seed = 234; break;
        case 166: seed = 191; break;
        case 167: seed = 178; break;
        case 168: seed = 84; break;
        case 169: seed = 241; break;
        case 170: seed = 106; break;
        case 171: seed = 27; break;
        case 172: seed = 222; break;
        case 173: seed = 163; break;
        case 174: seed = 7; break;
        case 175: seed = 180; break;
        case 176: seed = 48; break;
        case 177: seed = 116; break;
        case 178: seed = 228; break;
        case 179: seed = 155; break;
        case 180: seed = 142; break;
        case 181: seed = 186; break;
        case 182: seed = 181; break;
        case 183: seed = 35; break;
        case 184: seed = 211; break;
        case 185: seed = 3; break;
        case 186: seed = 214; break;
        case 187: seed = 146; break;
        case 188: seed = 56; break;
        case 189: seed = 199; break;
        case 190: seed = 198; break;
        case 191: seed = 216; break;
        case 192: seed = 139; break;
        case 193: seed = 14; break;
        case 194: seed = 236; break;
        case 195: seed = 220; break;
        case 196: seed = 129; break;
        case 197: seed = 36; break;
        case 198: seed = 229; break;
        case 199: seed = 187; break;
        case 200: seed = 0; break;
        case 201: seed = 101; break;
        case 202: seed = 182; break;
        case 203: seed = 137; break;
        case 204: seed = 74; break;
        case 205: seed = 124; break;
        case 206: seed = 225; break;
        case 207: seed = 143; break;
        case 208: seed = 248; break;
        case 209: seed = 242; break;
        case 210: seed = 87; break;
        case 211: seed = 24; break;
        case 212: seed = 77; break;
        case 213: seed = 223; break;
        case 214: seed = 67; break;
        case 215: seed = 251; break;
        case 216: seed = 218; break;
        case 217: seed = 96; break;
        case 218: seed = 2; break;
        case 219: seed = 111; break;
        case 220: seed = 85; break;
        case 221: seed = 238; break;
        case 222: seed = 112; break;
        case 223: seed = 140; break;
        case 224: seed = 253; break;
        case 225: seed = 86; break;
        case 226: seed = 53; break;
        case 227: seed = 243; break;
        case 228: seed = 246; break;
        case 229: seed = 193; break;
        case 230: seed = 51; break;
        case 231: seed = 42; break;
        case 232: seed = 162; break;
        case 233: seed = 17; break;
        case 234: seed = 154; break;
        case 235: seed = 227; break;
        case 236: seed = 201; break;
        case 237: seed = 245; break;
        case 238: seed = 255; break;
        case 239: seed = 176; break;
        case 240: seed = 71; break;
        case 241: seed = 195; break;
        case 242: seed = 79; break;
        case 243: seed = 141; break;
        case 244: seed = 83; break;
        case 245: seed = 73; break;
        case 246: seed = 224; break;
        case 247: seed = 209; break;
        case 248: seed = 131; break;
        case 249: seed = 98; break;
        case 250: seed = 183; break;
        case 251: seed = 18; break;
        case 252: seed = 110; break;
        case 253: seed = 157; break;
        case 254: seed = 25; break;
        default: seed = 188; break;
      }
      // Two running keys come from keyPart XOR salt: evenKey from its low byte, oddKey from its
      // second byte, each minus seed modulo 256, e.g. byte 10 with seed 20 gives -10, corrected to
      // 246.
      int mixed = keyPart ^ salt;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys; after each char is XORed, its key is rotated
      // right by 3 within 8 bits and mixed with the decoded char, so each output depends on all
      // earlier chars of the same parity.
      for (int j = 0; j < array.length; j++) {
        if (j % 2 == 0) {
          array[j] = (char) (array[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[j]) & 0xff;
        } else {
          array[j] = (char) (array[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[j]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance.
      decodedStrings[index] = new String(array).intern();
    }
    return decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the Throwable is thrown as is, checked or not,
    // without the caller declaring it.
    throw (T) thrown;
  }

  /**
   * Encoded table filled once by the static initializer; decodedStrings keeps the decoded form of
   * each slot, null until first requested.
   */
  private static final String encodedStrings[];
  private static final String decodedStrings[];

  // Unpacks the length-prefixed string table into encodedStrings.
  static {
    // Splits its sources into chunks and XORs each into one slot of a 10-entry table; each chunk's
    // length is fixed for the first chunk and otherwise read from the char right after the
    // previous chunk.
    String[] strings = new String[10];
    int index0 = 0;
    String s = "";
    int length = "".length();
    char byte0 = '\u0015';
    int i = -1;
    label0:
    while (true) {
      // Chunks from the first source use key 115; after the switch to the second source, key 62 is
      // used.
      int key = 115;
      i++;
      String s1 = s.substring(i, i + byte0);
      int stage = -1;
      while (true) {
        char[] ac = s1.toCharArray();
        int j = 0;
        do {
          int mask;
          // Each char is XORed with key XOR one of seven masks chosen by its position modulo 7.
          switch (j % 7) {
            case 0: mask = 105; break;
            case 1: mask = 44; break;
            case 2: mask = 63; break;
            case 3: mask = 28; break;
            case 4: mask = 101; break;
            case 5: mask = 98; break;
            default: mask = 41; break;
          }
          ac[j] = (char) (ac[j] ^ (key ^ mask));
          j++;
        } while (j < ac.length);
        String s2 = new String(ac).intern();
        strings[index0++] = s2;
        i += byte0;
        // stage 0 means the second source is being read, and running past its end ends the whole
        // loop.
        if (stage == 0) {
          if (i >= length) {
            break label0;
          }
          byte0 = s.charAt(i);
        } else {
          // While the first source has data, continue label0 restarts with key 115 for its next
          // chunk; once it is exhausted, the second source is loaded with a first chunk length of
          // 18.
          if (i < length) {
            byte0 = s.charAt(i);
            continue label0;
          }
          s = "";
          length = "".length();
          byte0 = '\u0012';
          i = -1;
        }
        key = 62;
        i++;
        s1 = s.substring(i, i + byte0);
        stage = 0;
      }
    }
    encodedStrings = strings;
    // decodedStrings gets the same 10 slots, all null until decodeString fills them.
    decodedStrings = new String[10];
  }
}
