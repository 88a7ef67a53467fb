package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.consent2.ActionLink2;
import com.intellij.ide.aiLicense.Factory;
import com.intellij.ide.aiLicense.OptionItem;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class OptionsPanel extends JBPanel<OptionsPanel> {

  // The fields below are read and written through ReflectionHelper.
  @NotNull
  private final AtomicBoolean loading = new AtomicBoolean(false);
  @Nullable
  private ActionLink2 arrowLabel;
  @Nullable
  private JEditorPane linkPane;
  final DetailPanel detailPanel;

  private static final String[] encryptedStrings;
  private static final String[] decodedStrings; // lazily decrypted strings

  // Decodes the string table in two parts, each part with its own key.
  static {
      String[] strings = new String[7];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char partLength = '=';
      int position = -1;
      int key = 2;
      boolean secondPart = false;
      int[] masks = {112, 21, 91, 3, 33, 114, 76};
      while (true) {
          position++;
          char[] chars = data.substring(position, position + partLength).toCharArray();
          int j = 0;
          do {
              chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
              j++;
          } while (j < chars.length);
          strings[count++] = new String(chars).intern();
          position += partLength;
          if (position < dataLength) {
              partLength = data.charAt(position);
              continue;
          }
          if (secondPart) {
              break;
          }
          data = "";
          dataLength = "".length();
          partLength = '\u0006';
          position = -1;
          key = 74;
          secondPart = true;
      }
      encryptedStrings = strings;
      decodedStrings = new String[7];
  }

  OptionsPanel(@NotNull long seed, @NotNull DetailPanel detailPanel, Factory factory) {
    super(new GridBagLayout());
      if (factory == null) {
          throwFormattedError(0);
      }
      this.detailPanel = detailPanel;
      try {
          long registerKey = seed ^ 0x3999b8f65a2eL;
          long listenerKey = seed ^ 0x7a7c8bd3ccd0L;
          invoke(null, ReflectionHelper.args(this, registerKey), -4442996378498631921L, seed);
          Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-4347565502789590285L, seed).get(null),
                  ReflectionHelper.field(-4347638859273711063L, seed).get(null), listenerKey,
                  (Consumer<Pair>) pair -> rebuild(factory, pair));
          invoke(factory, listenerArgs, -4443647815477788160L, seed);
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
  }

  private void buildPanel(@NotNull Factory factory, List options, long seed, boolean loading) {
      try {
          long loadingKey = seed ^ 0x3a62c5759b16L;
          long focusKey = seed ^ 0x2322d53c6a21L;
          long checkBoxKey = seed ^ 0x39a3867ccdadL;
          long selectionKey = seed ^ 0x5cb0d589c71cL;
          long selectionSeed = selectionKey >>> 16;
          int selectionSalt = (int) (selectionKey << 48 >>> 48);
          long messageKey = seed ^ 0x4e0a29bcd816L;
          long paneKey = seed ^ 0x3bdbad520b6cL;
          long arrowKey = seed ^ 0x39f56f7bf43cL;
          long arrowSeed = arrowKey >>> 16;
          int arrowSalt = (int) (arrowKey << 48 >>> 48);
          int[] flags = ArrayFlags.getFlags();
          if (factory == null) {
              invoke(null, ReflectionHelper.args(1), 8172011260473176596L, seed);
          }

          GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);

          boolean noItems = loading;
          if (seed > 0L && flags == null) {
              if (loading) {
                  JPanel loadingPanel = (JPanel) invoke(ReflectionHelper.field(8171952704728947261L, seed).get(this),
                          ReflectionHelper.args(loadingKey), 8171902486039952289L, seed);
                  add(loadingPanel, bag.nextLine().insetBottom(20));
              }
              noItems = (Boolean) invoke(options, ReflectionHelper.noArgs(), 8323168121451023220L, seed);
          }
          if (flags == null) {
              if (noItems) {
                  Object owner = ReflectionHelper.field(8171952704728947261L, seed).get(this);
                  Object focusArgs = ReflectionHelper.field(8171810819960466629L, seed)
                          .get(ReflectionHelper.field(8171952704728947261L, seed).get(this));
                  invoke(owner, ReflectionHelper.args(focusArgs, focusKey), 8149963749642521667L, seed);
                  return;
              }
              noItems = false;
          }
          int index = noItems ? 1 : 0;

          Object linkText;
          long linkPaneKey;
          while (true) {
              if (index < (Integer) invoke(options, ReflectionHelper.noArgs(), 8307775573611660086L, seed)) {
                  OptionItem optionItem = (OptionItem) invoke(options, ReflectionHelper.args(index), 8307076057384335937L, seed);
                  Object title = invoke(optionItem, ReflectionHelper.noArgs(), 8172707252565409848L, seed);
                  JCheckBox checkBox = (JCheckBox) invoke(null, ReflectionHelper.args(checkBoxKey, title), 8128760091541081767L, seed);
                  Object id = invoke(optionItem, ReflectionHelper.noArgs(), 8159100621642453932L, seed);
                  boolean selected = (Boolean) invoke(factory,
                          ReflectionHelper.args(id, selectionSeed, (short) selectionSalt), 8172299662026410555L, seed);
                  checkBox.setSelected(selected);
                  checkBox.addActionListener(e -> onCheckBoxChanged(factory, optionItem, checkBox, e));
                  GridBag constraints = bag.nextLine();
                  if (seed <= 0L) {
                      linkText = flags;
                      linkPaneKey = paneKey;
                      break;
                  }
                  if (flags == null) {
                      int position = index;
                      if (position != (Integer) invoke(options, ReflectionHelper.noArgs(), 8307775573611660086L, seed) - 1) {
                          constraints = constraints.insetBottom(4);
                      }
                      add(checkBox, constraints);
                      if (position == 0) {
                          invoke(ReflectionHelper.field(8171952704728947261L, seed).get(this),
                                  ReflectionHelper.args(checkBox, focusKey), 8149963749642521667L, seed);
                      }
                      index++;
                      continue;
                  }
              }
              else {
                  if (seed <= 0L) {
                      linkText = this;
                      linkPaneKey = messageKey;
                      break;
                  }
                  Object detailText = invoke(null, ReflectionHelper.args(messageKey,
                          decodeString(-130021440 + -(char) -27882, -130021440 + -(char) -25766, (int) seed), new Object[0]),
                          8331720606267228291L, seed);
                  Object detailPane = invoke(null, ReflectionHelper.args(paneKey, detailText, JBUI.Fonts.label()),
                          8172238750980259504L, seed);
                  ReflectionHelper.field(8172656930729289871L, seed).set(this, detailPane);
                  ((JEditorPane) ReflectionHelper.field(8172656930729289871L, seed).get(this))
                          .addHyperlinkListener(new BrowserHyperlinkListener());
                  ((JEditorPane) ReflectionHelper.field(8172656930729289871L, seed).get(this)).setVisible(false);
                  Object state = ReflectionHelper.field(8172841507719454898L, seed).get(this);
                  invoke(state, ReflectionHelper.args(false), 8339398347069275202L, seed);
              }
              linkText = invoke(null, ReflectionHelper.args(messageKey,
                      decodeString(-130021440 + -(char) -27883, 130021440 + (char) -2932, (int) seed), new Object[0]),
                      8331720606267228291L, seed);
              linkPaneKey = paneKey;
              break;
          }

          JEditorPane headerPane = (JEditorPane) invoke(null,
                  ReflectionHelper.args(linkPaneKey, linkText, JBUI.Fonts.label()), 8172238750980259504L, seed);
          headerPane.addHyperlinkListener(new LinkHandler(this));
          headerPane.setFont(JBUI.Fonts.smallFont());
          Object arrow = invoke(null, ReflectionHelper.args(null, arrowSeed, (short) arrowSalt, AllIcons.General.ArrowRight,
                  (Runnable) this::onToggle), 8172094469842521096L, seed);
          ReflectionHelper.field(8172784344971579221L, seed).set(this, arrow);
          Box box = JBBox.createHorizontalBox();
          box.add((ActionLink2) ReflectionHelper.field(8172784344971579221L, seed).get(this));
          box.add(headerPane);
          add(box, bag.nextLine().insetTop(15));
          add((JEditorPane) ReflectionHelper.field(8172656930729289871L, seed).get(this), bag.nextLine().insetTop(10));
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
  }

  private void toggleContent(long seed) {
      try {
          int[] flags = ArrayFlags.getFlags();
          AtomicBoolean state = (AtomicBoolean) ReflectionHelper.field(1501070470167840013L, seed).get(this);
          boolean value = (Boolean) invoke(ReflectionHelper.field(1501070470167840013L, seed).get(this),
                  ReflectionHelper.noArgs(), 1613502639081032604L, seed);
          if (flags == null) {
              value = !value;
          }
          invoke(state, ReflectionHelper.args(value), 1586504241974499837L, seed);

          if (seed >= 0L && flags == null
                  && (JEditorPane) ReflectionHelper.field(1500832833151798576L, seed).get(this) != null) {
              JEditorPane pane = (JEditorPane) ReflectionHelper.field(1500832833151798576L, seed).get(this);
              boolean visible = (Boolean) invoke(ReflectionHelper.field(1501070470167840013L, seed).get(this),
                      ReflectionHelper.noArgs(), 1613502639081032604L, seed);
              pane.setVisible(visible);
          }

          if (flags == null) {
              Object target = (ActionLink2) ReflectionHelper.field(1500978097278085866L, seed).get(this);
              if (seed > 0L) {
                  if (target != null) {
                      ActionLink2 arrow = (ActionLink2) ReflectionHelper.field(1500978097278085866L, seed).get(this);
                      boolean expanded = (Boolean) invoke(ReflectionHelper.field(1501070470167840013L, seed).get(this),
                              ReflectionHelper.noArgs(), 1613502639081032604L, seed);
                      Icon icon = expanded ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
                      arrow.setIcon(icon);
                  }
                  target = ReflectionHelper.field(1501809871965142914L, seed).get(this);
              }
              ((DetailPanel) target).revalidate();
          }
          ((DetailPanel) ReflectionHelper.field(1501809871965142914L, seed).get(this)).repaint();
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
  }

  private void onToggle() {
      try {
          long seed = 3056019448846L;
          invoke(this, ReflectionHelper.args(seed ^ 0x7db374ca3394L), 2828749017822051217L, seed);
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
  }

  private static void onCheckBoxChanged(Factory step, OptionItem optionItem, JCheckBox select, ActionEvent e) {
      try {
          long seed = 134246277690368L;
          long selectionKey = seed ^ 0x40833e3bc0caL;
          long selectionSeed = selectionKey >>> 16;
          int selectionSalt = (int) (selectionKey << 48 >>> 48);
          Object id = invoke(optionItem, ReflectionHelper.noArgs(), -5251219112760961655L, seed);
          invoke(step, ReflectionHelper.args(selectionSeed, id, select.isSelected(), (short) selectionSalt),
                  -5237836261433552865L, seed);
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
  }

  private void rebuild(Factory step, Pair t) {
      try {
          long seed = 99858023443977L;
          long buildKey = seed ^ 0x3e09fa3c9c2cL;
          List list = (List) t.first;
          Boolean isLoading = (Boolean) t.second;
          removeAll();
          invoke(this, ReflectionHelper.args(step, list, buildKey, Boolean.TRUE.equals(isLoading)), -1349346090293787432L, seed);
          ((DetailPanel) ReflectionHelper.field(-1349771770615970287L, seed).get(this)).revalidate();
          ((DetailPanel) ReflectionHelper.field(-1349771770615970287L, seed).get(this)).repaint();
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
  }

  // Reports a null argument; kind selects the last part of the message.
  private static void throwFormattedError(int kind) {
      long key = 8041433217132L;
      int[] flags = ArrayFlags.getFlags();
      String fmt = decodeString(1254470970 - 30297, -1254470970 - -(char) -26049, (int) key);
      Object[] arr = new Object[3];
      arr[0] = decodeString(1254470970 - 30298, 1254470970 - (char) -27627, (int) key);
      arr[1] = decodeString(1254470970 - 30291, 1254470970 - (char) -28045, (int) key);
      if (flags == null) {
          if (kind == 1) {
              arr[2] = decodeString(1254470970 - 30293, 1254470970 - (char) -21286, (int) key);
          }
          else {
              arr[2] = decodeString(1254470970 - 30292, 1254470970 - 15326, (int) key);
          }
      }
      String error = String.format(fmt, arr);
      throw new IllegalArgumentException(error);
  }

  // Calls the method that ReflectionHelper resolves for the key and rethrows what the callee threw.
  private static Object invoke(Object target, Object[] arguments, long methodKey, long seed) throws Throwable {
      Method method = ReflectionHelper.method(methodKey, seed);
      try {
          return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
          throw e.getTargetException();
      }
  }

  private static String decodeString(final int index, final int code, final int seed) {
      int slot = (index ^ seed ^ 0x68f) & 0xffff;
      if (decodedStrings[slot] == null) {
          char[] result = encryptedStrings[slot].toCharArray();
          final int[] table = new int[] {
                  130, 62, 119, 159, 141, 235, 216, 17, 74, 140, 72, 250, 183, 1, 102, 65,
                  232, 24, 9, 25, 143, 11, 184, 224, 223, 147, 247, 75, 174, 176, 42, 47,
                  164, 73, 208, 57, 53, 34, 67, 194, 108, 209, 97, 90, 180, 48, 154, 82,
                  203, 211, 46, 55, 222, 59, 253, 81, 178, 241, 217, 205, 89, 243, 54, 150,
                  254, 173, 185, 61, 193, 5, 167, 169, 166, 39, 22, 104, 31, 175, 16, 2,
                  238, 198, 91, 218, 201, 129, 3, 182, 123, 45, 134, 248, 96, 160, 171, 92,
                  27, 94, 98, 252, 139, 38, 100, 106, 221, 158, 138, 181, 103, 219, 127, 49,
                  179, 251, 80, 115, 36, 0, 212, 136, 210, 63, 60, 51, 131, 6, 240, 19,
                  15, 202, 237, 44, 228, 151, 101, 165, 71, 23, 161, 13, 121, 107, 4, 30,
                  95, 239, 109, 144, 137, 78, 110, 79, 187, 227, 126, 189, 255, 29, 249, 85,
                  148, 70, 50, 28, 41, 88, 37, 206, 124, 10, 87, 114, 155, 199, 230, 69,
                  245, 142, 213, 83, 113, 21, 196, 242, 135, 220, 186, 214, 172, 18, 163, 111,
                  153, 157, 188, 112, 190, 58, 231, 32, 195, 145, 52, 207, 125, 133, 204, 66,
                  146, 170, 12, 226, 86, 197, 117, 149, 168, 56, 236, 234, 76, 152, 64, 77,
                  122, 116, 99, 215, 43, 33, 229, 191, 156, 128, 200, 192, 120, 14, 105, 225,
                  118, 35, 233, 68, 132, 93, 244, 20, 177, 40, 84, 8, 7, 162, 26, 246 };
          int base = table[result[0] & 0xff];
          int mixed = code ^ seed;
          int evenKey = (mixed & 0xff) - base;
          if (evenKey < 0) {
              evenKey += 256;
          }
          int oddKey = ((mixed & 0xffff) >>> 8) - base;
          if (oddKey < 0) {
              oddKey += 256;
          }
          for (int i = 0; i < result.length; i++) {
              if (i % 2 == 0) {
                  result[i] = (char) (result[i] ^ evenKey);
                  evenKey = ((evenKey >>> 3 | evenKey << 5) ^ result[i]) & 0xff;
              }
              else {
                  result[i] = (char) (result[i] ^ oddKey);
                  oddKey = ((oddKey >>> 3 | oddKey << 5) ^ result[i]) & 0xff;
              }
          }
          decodedStrings[slot] = new String(result).intern();
      }
      return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
  }

}
