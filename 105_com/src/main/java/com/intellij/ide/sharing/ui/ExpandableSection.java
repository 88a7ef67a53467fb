package com.intellij.ide.sharing.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.ExpandButton;
import com.intellij.ide.clientsession.actions.ExtensionModel;
import com.intellij.ide.clientsession.actions.OptionItem;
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

import com.jetbrains.codeWithMe.model.ReflectionAccess;

class ExpandableSection extends JBPanel<ExpandableSection> {

  @NotNull
  private final AtomicBoolean busy = new AtomicBoolean(false);
  private @Nullable ExpandButton expandButton;
  private @Nullable JEditorPane descriptionPane;
  final SharingSettingsPanel owner;

  ExpandableSection(@NotNull SharingSettingsPanel owner, ExtensionModel settings, long key) {
    super(new GridBagLayout());
    this.owner = owner;
    long registerKey = key ^ 0xbd771647666L;
    long listenerKey = key ^ 0x59b584dd263L;

    if (settings == null) {
      throwFormatError(0);
    }
    try {
      invoke(null, ReflectionAccess.arguments(this, registerKey), ReflectionAccess.method(-6493808723593298827L, key));

      invoke(settings, ReflectionAccess.arguments(ReflectionAccess.field(-6598520491391160634L, key).get(null), ReflectionAccess.field(-6598421857416131419L, key).get(null), listenerKey, (Consumer<Pair>) pair -> reloadContent(settings, pair)), ReflectionAccess.method(-6493212190246257816L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void buildContent(@NotNull ExtensionModel settings, long key, List items, boolean showHeader) {
    try {
      long headerKey = key ^ 0x568fbd0c19f3L;
      long labelKey = key ^ 0x694a1826b8a9L;
      long checkBoxKey = key ^ 0x772869d2fa8eL;
      long stateKey = key ^ 0x75365311755fL;
      long messageKey = key ^ 0x1b48f1ff9fe9L;
      long paneKey = key ^ 0x6177a7f256c3L;
      long buttonKey = key ^ 0x2d55616491e4L;
      int[] flags = ControlFlags.current();

      if (settings == null) {
        invoke(null, ReflectionAccess.arguments(1), ReflectionAccess.method(-8595288011560043645L, key));
      }

      GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
      int state = showHeader ? 1 : 0;
      int[] currentFlags = flags;
      if (key >= 0L) {
        if (currentFlags == null) {
          if (state != 0) {
            Object header = ReflectionAccess.field(-8595365792458512772L, key).get(this);
            JPanel panel = (JPanel) invoke(header, ReflectionAccess.arguments(headerKey), ReflectionAccess.method(-8595982024905334868L, key));
            add(panel, bag.nextLine().insetBottom(20));
          }
          state = ((Boolean) invoke(items, ReflectionAccess.noArguments(), ReflectionAccess.method(-8472963661522086683L, key))).booleanValue() ? 1 : 0;
        }
        currentFlags = flags;
      }
      if (currentFlags == null) {
        if (state != 0) {
          Object header = ReflectionAccess.field(-8595365792458512772L, key).get(this);
          Object source = ReflectionAccess.field(-8595365792458512772L, key).get(this);
          invoke(header, ReflectionAccess.arguments(labelKey, ReflectionAccess.field(-8596088642733658717L, key).get(source)), ReflectionAccess.method(-8571954998947600532L, key));
          return;
        }
        state = 0;
      }

      int index = state;
      while (true) {
        Object item = null;
        boolean finished;
        if (index < (Integer) invoke(items, ReflectionAccess.noArguments(), ReflectionAccess.method(-8516143503696202359L, key))) {
          item = invoke(items, ReflectionAccess.arguments(index), ReflectionAccess.method(-8516076303568830025L, key));
          finished = false;
        } else {
          finished = true;
        }
        while (true) {
          Object title;
          createTitle: {
            loadTitle: {
              if (!finished) {
                OptionItem option = (OptionItem) item;
                Object name = invoke(option, ReflectionAccess.noArguments(), ReflectionAccess.method(-8595138082952204801L, key));
                JCheckBox checkBox = (JCheckBox) invoke(null, ReflectionAccess.arguments(checkBoxKey, name), ReflectionAccess.method(-8552151925431942776L, key));
                Object optionId = invoke(option, ReflectionAccess.noArguments(), ReflectionAccess.method(-8583422890860172214L, key));
                checkBox.setSelected((Boolean) invoke(settings, ReflectionAccess.arguments(stateKey, optionId), ReflectionAccess.method(-8596167490535974844L, key)));
                checkBox.addActionListener(event -> onOptionToggled(settings, option, checkBox, event));
                GridBag constraints = bag.nextLine();
                title = flags;
                if (key <= 0L) {
                  break createTitle;
                }
                if (title != null) {
                  break loadTitle;
                }
                int[] nextFlags;
                placed: {
                  counted: {
                    int current = index;
                    added: {
                      if (key < 0L || flags != null) {
                        break added;
                      }
                      int size = (Integer) invoke(items, ReflectionAccess.noArguments(), ReflectionAccess.method(-8516143503696202359L, key));
                      // the last option gets no bottom gap
                      if (current != size - 1) {
                        constraints = constraints.insetBottom(4);
                      }
                      add(checkBox, constraints);
                      nextFlags = flags;
                      if (key <= 0L) {
                        break placed;
                      }
                      if (nextFlags != null) {
                        break counted;
                      }
                      current = index;
                    }
                    if (current == 0) {
                      Object header = ReflectionAccess.field(-8595365792458512772L, key).get(this);
                      invoke(header, ReflectionAccess.arguments(labelKey, checkBox), ReflectionAccess.method(-8571954998947600532L, key));
                    }
                    index++;
                  }
                  nextFlags = flags;
                }
                if (nextFlags != null) {
                  finished = true;
                  continue;
                }
                break;
              }
              item = this;
              if (key <= 0L) {
                finished = false;
                continue;
              }
              Object descriptionText = invoke(null, ReflectionAccess.arguments(messageKey, decodeString(-2104197780 - -7033, 2104197780 - 4356, (int) key), new Object[0]), ReflectionAccess.method(-8461847778240901044L, key));
              Object description = invoke(null, ReflectionAccess.arguments(descriptionText, JBUI.Fonts.label(), paneKey), ReflectionAccess.method(-8596223454521000393L, key));
              ReflectionAccess.field(-8595227319025572833L, key).set(item, description);
              ((JEditorPane) ReflectionAccess.field(-8595227319025572833L, key).get(this)).addHyperlinkListener(new BrowserHyperlinkListener());
              ((JEditorPane) ReflectionAccess.field(-8595227319025572833L, key).get(this)).setVisible(false);
              Object toggle = ReflectionAccess.field(-8595593953456663071L, key).get(this);
              invoke(toggle, ReflectionAccess.arguments(false), ReflectionAccess.method(-8469284011122661134L, key));
            }
            title = invoke(null, ReflectionAccess.arguments(messageKey, decodeString(-2104197780 - -7032, -2104197780 - -16455, (int) key), new Object[0]), ReflectionAccess.method(-8461847778240901044L, key));
          }
          JEditorPane titlePane = (JEditorPane) invoke(null, ReflectionAccess.arguments(title, JBUI.Fonts.label(), paneKey), ReflectionAccess.method(-8596223454521000393L, key));
          titlePane.addHyperlinkListener(new LinkHandler(this));
          titlePane.setFont(JBUI.Fonts.smallFont());
          Object button = invoke(null, ReflectionAccess.arguments(buttonKey, null, AllIcons.General.ArrowRight, (Runnable) this::applyConfiguration), ReflectionAccess.method(-8595753800336001112L, key));
          ReflectionAccess.field(-8595625793659888993L, key).set(this, button);
          Box titleBox = JBBox.createHorizontalBox();
          titleBox.add((ExpandButton) ReflectionAccess.field(-8595625793659888993L, key).get(this));
          titleBox.add(titlePane);
          add(titleBox, bag.nextLine().insetTop(15));
          add((JEditorPane) ReflectionAccess.field(-8595227319025572833L, key).get(this), bag.nextLine().insetTop(10));
          return;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateExpandState(int length, byte state, int offset) {
    try {
      long key = ((long) length << 32) | ((long) state << 56 >>> 32) | ((long) offset << 40 >>> 40);
      int[] param = ControlFlags.current();

      AtomicBoolean toggle = (AtomicBoolean) ReflectionAccess.field(-4442167653169094899L, key).get(this);
      Object current = ReflectionAccess.field(-4442167653169094899L, key).get(this);
      boolean value = (Boolean) invoke(current, ReflectionAccess.noArguments(), ReflectionAccess.method(-4584256359389489899L, key));
      if (param == null) {
        value = !value;
      }
      invoke(toggle, ReflectionAccess.arguments(value), ReflectionAccess.method(-4568022447718456802L, key));

      Object target = this;
      int[] currentParam = param;
      if (state <= 0) {
        if (currentParam == null) {
          if ((JEditorPane) ReflectionAccess.field(-4441799841849856269L, key).get(target) != null) {
            JEditorPane pane = (JEditorPane) ReflectionAccess.field(-4441799841849856269L, key).get(this);
            Object expanded = ReflectionAccess.field(-4442167653169094899L, key).get(this);
            pane.setVisible((Boolean) invoke(expanded, ReflectionAccess.noArguments(), ReflectionAccess.method(-4584256359389489899L, key)));
          }
          target = this;
        }
        if (state >= 0) {
          ((SharingSettingsPanel) target).repaint();
          return;
        }
        currentParam = param;
      }
      if (currentParam == null) {
        Object component = (ExpandButton) ReflectionAccess.field(-4442199354858549133L, key).get(target);
        if (length > 0) {
          if (component != null) {
            ExpandButton button = (ExpandButton) ReflectionAccess.field(-4442199354858549133L, key).get(this);
            Object expanded = ReflectionAccess.field(-4442167653169094899L, key).get(this);
            Icon icon = (Boolean) invoke(expanded, ReflectionAccess.noArguments(), ReflectionAccess.method(-4584256359389489899L, key)) ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
            button.setIcon(icon);
          }
          component = ReflectionAccess.field(-4441903267274871664L, key).get(this);
        }
        ((SharingSettingsPanel) component).revalidate();
        target = this;
      }
      target = ReflectionAccess.field(-4441903267274871664L, key).get(target);
      ((SharingSettingsPanel) target).repaint();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void applyConfiguration() {
    try {
      long key = 44014419825417L;
      long stateKey = key ^ 0x755447d71210L;
      invoke(this, ReflectionAccess.arguments((int) (stateKey >>> 32), (byte) (int) (stateKey << 32 >>> 56), (int) (stateKey << 40 >>> 40)), ReflectionAccess.method(-3437090092887778830L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void onOptionToggled(ExtensionModel settings, OptionItem item, JCheckBox checkBox, ActionEvent event) {
    try {
      long key = 112055108036346L;
      long toggleKey = key ^ 0x1e9b29de1cd4L;
      Object optionId = invoke(item, ReflectionAccess.noArguments(), ReflectionAccess.method(-1878381231642590907L, key));
      invoke(settings, ReflectionAccess.arguments(optionId, checkBox.isSelected(), toggleKey), ReflectionAccess.method(-1893228070856883702L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void reloadContent(ExtensionModel settings, Pair updateState) {
    try {
      long key = 11973137760622L;
      long contentKey = key ^ 0x4769340b0a9bL;
      List items = (List) updateState.first;
      Boolean showHeader = (Boolean) updateState.second;
      removeAll();
      invoke(this, ReflectionAccess.arguments(settings, contentKey, items, Boolean.TRUE.equals(showHeader)), ReflectionAccess.method(-9066348001305989963L, key));
      ((SharingSettingsPanel) ReflectionAccess.field(-9066758480291140377L, key).get(this)).revalidate();
      ((SharingSettingsPanel) ReflectionAccess.field(-9066758480291140377L, key).get(this)).repaint();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void throwFormatError(int type) {
    long codeWithMeGuest = 120403791966689L;
    int[] param = ControlFlags.current();

    String formatString = decodeString(-1321185600 - 27597, -1321185600 - 26125, (int) codeWithMeGuest);
    Object[] formatArgs = new Object[3];
    formatArgs[0] = decodeString(-1321185600 - 27598, -1321185600 + -(char) -32756, (int) codeWithMeGuest);
    formatArgs[1] = decodeString(-1321185600 - 27595, 1321185600 + 21078, (int) codeWithMeGuest);
    if (param == null) {
      switch (type) {
        case 1:
          formatArgs[2] = decodeString(-1321185600 - 27593, 1321185600 + (char) -29187, (int) codeWithMeGuest);
          break;
        default:
          formatArgs[2] = decodeString(-1321185600 - 27596, -1321185600 + -(char) -21973, (int) codeWithMeGuest);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(formatString, formatArgs));
  }

  // Calls the method and rethrows whatever the called code threw
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static String decodeString(int key, int buzburgerStayInside, int mspace) {
    int index = (key ^ mspace ^ 0x1310) & ((1 << 16) - 1);
    if (decodedStrings[index] != null) {
      return decodedStrings[index];
    }

    char[] chars = encodedStrings[index].toCharArray();

    int xor1234;
    switch (chars[0] & 255) {
      case 0:
        xor1234 = 110;
        break;
      case 1:
        xor1234 = 17;
        break;
      case 2:
        xor1234 = 102;
        break;
      case 3:
        xor1234 = 24;
        break;
      case 4:
        xor1234 = 149;
        break;
      case 5:
        xor1234 = 12;
        break;
      case 6:
        xor1234 = 81;
        break;
      case 7:
        xor1234 = 147;
        break;
      case 8:
        xor1234 = 70;
        break;
      case 9:
        xor1234 = 112;
        break;
      case 10:
        xor1234 = 151;
        break;
      case 11:
        xor1234 = 84;
        break;
      case 12:
        xor1234 = 108;
        break;
      case 13:
        xor1234 = 231;
        break;
      case 14:
        xor1234 = 3;
        break;
      case 15:
        xor1234 = 190;
        break;
      case 16:
        xor1234 = 103;
        break;
      case 17:
        xor1234 = 40;
        break;
      case 18:
        xor1234 = 4;
        break;
      case 19:
        xor1234 = 120;
        break;
      case 20:
        xor1234 = 228;
        break;
      case 21:
        xor1234 = 118;
        break;
      case 22:
        xor1234 = 250;
        break;
      case 23:
        xor1234 = 29;
        break;
      case 24:
        xor1234 = 80;
        break;
      case 25:
        xor1234 = 26;
        break;
      case 26:
        xor1234 = 175;
        break;
      case 27:
        xor1234 = 88;
        break;
      case 28:
        xor1234 = 158;
        break;
      case 29:
        xor1234 = 227;
        break;
      case 30:
        xor1234 = 170;
        break;
      case 31:
        xor1234 = 234;
        break;
      case 32:
        xor1234 = 168;
        break;
      case 33:
        xor1234 = 85;
        break;
      case 34:
        xor1234 = 97;
        break;
      case 35:
        xor1234 = 66;
        break;
      case 36:
        xor1234 = 253;
        break;
      case 37:
        xor1234 = 160;
        break;
      case 38:
        xor1234 = 137;
        break;
      case 39:
        xor1234 = 162;
        break;
      case 40:
        xor1234 = 67;
        break;
      case 41:
        xor1234 = 211;
        break;
      case 42:
        xor1234 = 213;
        break;
      case 43:
        xor1234 = 49;
        break;
      case 44:
        xor1234 = 192;
        break;
      case 45:
        xor1234 = 16;
        break;
      case 46:
        xor1234 = 77;
        break;
      case 47:
        xor1234 = 252;
        break;
      case 48:
        xor1234 = 123;
        break;
      case 49:
        xor1234 = 180;
        break;
      case 50:
        xor1234 = 186;
        break;
      case 51:
        xor1234 = 142;
        break;
      case 52:
        xor1234 = 182;
        break;
      case 53:
        xor1234 = 131;
        break;
      case 54:
        xor1234 = 100;
        break;
      case 55:
        xor1234 = 91;
        break;
      case 56:
        xor1234 = 46;
        break;
      case 57:
        xor1234 = 129;
        break;
      case 58:
        xor1234 = 45;
        break;
      case 59:
        xor1234 = 222;
        break;
      case 60:
        xor1234 = 201;
        break;
      case 61:
        xor1234 = 14;
        break;
      case 62:
        xor1234 = 206;
        break;
      case 63:
        xor1234 = 104;
        break;
      case 64:
        xor1234 = 245;
        break;
      case 65:
        xor1234 = 183;
        break;
      case 66:
        xor1234 = 240;
        break;
      case 67:
        xor1234 = 185;
        break;
      case 68:
        xor1234 = 7;
        break;
      case 69:
        xor1234 = 232;
        break;
      case 70:
        xor1234 = 161;
        break;
      case 71:
        xor1234 = 94;
        break;
      case 72:
        xor1234 = 210;
        break;
      case 73:
        xor1234 = 176;
        break;
      case 74:
        xor1234 = 101;
        break;
      case 75:
        xor1234 = 153;
        break;
      case 76:
        xor1234 = 96;
        break;
      case 77:
        xor1234 = 255;
        break;
      case 78:
        xor1234 = 21;
        break;
      case 79:
        xor1234 = 44;
        break;
      case 80:
        xor1234 = 69;
        break;
      case 81:
        xor1234 = 20;
        break;
      case 82:
        xor1234 = 37;
        break;
      case 83:
        xor1234 = 55;
        break;
      case 84:
        xor1234 = 74;
        break;
      case 85:
        xor1234 = 136;
        break;
      case 86:
        xor1234 = 130;
        break;
      case 87:
        xor1234 = 225;
        break;
      case 88:
        xor1234 = 126;
        break;
      case 89:
        xor1234 = 238;
        break;
      case 90:
        xor1234 = 117;
        break;
      case 91:
        xor1234 = 239;
        break;
      case 92:
        xor1234 = 86;
        break;
      case 93:
        xor1234 = 95;
        break;
      case 94:
        xor1234 = 1;
        break;
      case 95:
        xor1234 = 226;
        break;
      case 96:
        xor1234 = 10;
        break;
      case 97:
        xor1234 = 106;
        break;
      case 98:
        xor1234 = 31;
        break;
      case 99:
        xor1234 = 43;
        break;
      case 100:
        xor1234 = 122;
        break;
      case 101:
        xor1234 = 191;
        break;
      case 102:
        xor1234 = 105;
        break;
      case 103:
        xor1234 = 254;
        break;
      case 104:
        xor1234 = 73;
        break;
      case 105:
        xor1234 = 56;
        break;
      case 106:
        xor1234 = 198;
        break;
      case 107:
        xor1234 = 146;
        break;
      case 108:
        xor1234 = 219;
        break;
      case 109:
        xor1234 = 35;
        break;
      case 110:
        xor1234 = 127;
        break;
      case 111:
        xor1234 = 216;
        break;
      case 112:
        xor1234 = 72;
        break;
      case 113:
        xor1234 = 32;
        break;
      case 114:
        xor1234 = 18;
        break;
      case 115:
        xor1234 = 155;
        break;
      case 116:
        xor1234 = 15;
        break;
      case 117:
        xor1234 = 233;
        break;
      case 118:
        xor1234 = 58;
        break;
      case 119:
        xor1234 = 200;
        break;
      case 120:
        xor1234 = 13;
        break;
      case 121:
        xor1234 = 177;
        break;
      case 122:
        xor1234 = 164;
        break;
      case 123:
        xor1234 = 78;
        break;
      case 124:
        xor1234 = 159;
        break;
      case 125:
        xor1234 = 6;
        break;
      case 126:
        xor1234 = 93;
        break;
      case 127:
        xor1234 = 60;
        break;
      case 128:
        xor1234 = 148;
        break;
      case 129:
        xor1234 = 128;
        break;
      case 130:
        xor1234 = 171;
        break;
      case 131:
        xor1234 = 209;
        break;
      case 132:
        xor1234 = 156;
        break;
      case 133:
        xor1234 = 42;
        break;
      case 134:
        xor1234 = 221;
        break;
      case 135:
        xor1234 = 64;
        break;
      case 136:
        xor1234 = 2;
        break;
      case 137:
        xor1234 = 181;
        break;
      case 138:
        xor1234 = 242;
        break;
      case 139:
        xor1234 = 179;
        break;
      case 140:
        xor1234 = 241;
        break;
      case 141:
        xor1234 = 71;
        break;
      case 142:
        xor1234 = 251;
        break;
      case 143:
        xor1234 = 19;
        break;
      case 144:
        xor1234 = 119;
        break;
      case 145:
        xor1234 = 237;
        break;
      case 146:
        xor1234 = 202;
        break;
      case 147:
        xor1234 = 197;
        break;
      case 148:
        xor1234 = 163;
        break;
      case 149:
        xor1234 = 27;
        break;
      case 150:
        xor1234 = 79;
        break;
      case 151:
        xor1234 = 246;
        break;
      case 152:
        xor1234 = 5;
        break;
      case 153:
        xor1234 = 134;
        break;
      case 154:
        xor1234 = 48;
        break;
      case 155:
        xor1234 = 135;
        break;
      case 156:
        xor1234 = 92;
        break;
      case 157:
        xor1234 = 33;
        break;
      case 158:
        xor1234 = 50;
        break;
      case 159:
        xor1234 = 141;
        break;
      case 160:
        xor1234 = 113;
        break;
      case 161:
        xor1234 = 199;
        break;
      case 162:
        xor1234 = 187;
        break;
      case 163:
        xor1234 = 51;
        break;
      case 164:
        xor1234 = 47;
        break;
      case 165:
        xor1234 = 140;
        break;
      case 166:
        xor1234 = 125;
        break;
      case 167:
        xor1234 = 89;
        break;
      case 168:
        xor1234 = 208;
        break;
      case 169:
        xor1234 = 236;
        break;
      case 170:
        xor1234 = 25;
        break;
      case 171:
        xor1234 = 157;
        break;
      case 172:
        xor1234 = 57;
        break;
      case 173:
        xor1234 = 53;
        break;
      case 174:
        xor1234 = 174;
        break;
      case 175:
        xor1234 = 203;
        break;
      case 176:
        xor1234 = 41;
        break;
      case 177:
        xor1234 = 99;
        break;
      case 178:
        xor1234 = 133;
        break;
      case 179:
        xor1234 = 230;
        break;
      case 180:
        xor1234 = 143;
        break;
      case 181:
        xor1234 = 111;
        break;
      case 182:
        xor1234 = 193;
        break;
      case 183:
        xor1234 = 138;
        break;
      case 184:
        xor1234 = 205;
        break;
      case 185:
        xor1234 = 195;
        break;
      case 186:
        xor1234 = 75;
        break;
      case 187:
        xor1234 = 115;
        break;
      case 188:
        xor1234 = 109;
        break;
      case 189:
        xor1234 = 54;
        break;
      case 190:
        xor1234 = 145;
        break;
      case 191:
        xor1234 = 224;
        break;
      case 192:
        xor1234 = 223;
        break;
      case 193:
        xor1234 = 243;
        break;
      case 194:
        xor1234 = 30;
        break;
      case 195:
        xor1234 = 62;
        break;
      case 196:
        xor1234 = 90;
        break;
      case 197:
        xor1234 = 9;
        break;
      case 198:
        xor1234 = 204;
        break;
      case 199:
        xor1234 = 52;
        break;
      case 200:
        xor1234 = 172;
        break;
      case 201:
        xor1234 = 189;
        break;
      case 202:
        xor1234 = 144;
        break;
      case 203:
        xor1234 = 220;
        break;
      case 204:
        xor1234 = 63;
        break;
      case 205:
        xor1234 = 196;
        break;
      case 206:
        xor1234 = 22;
        break;
      case 207:
        xor1234 = 217;
        break;
      case 208:
        xor1234 = 116;
        break;
      case 209:
        xor1234 = 38;
        break;
      case 210:
        xor1234 = 166;
        break;
      case 211:
        xor1234 = 165;
        break;
      case 212:
        xor1234 = 39;
        break;
      case 213:
        xor1234 = 124;
        break;
      case 214:
        xor1234 = 0;
        break;
      case 215:
        xor1234 = 212;
        break;
      case 216:
        xor1234 = 83;
        break;
      case 217:
        xor1234 = 139;
        break;
      case 218:
        xor1234 = 23;
        break;
      case 219:
        xor1234 = 247;
        break;
      case 220:
        xor1234 = 87;
        break;
      case 221:
        xor1234 = 178;
        break;
      case 222:
        xor1234 = 152;
        break;
      case 223:
        xor1234 = 132;
        break;
      case 224:
        xor1234 = 169;
        break;
      case 225:
        xor1234 = 184;
        break;
      case 226:
        xor1234 = 194;
        break;
      case 227:
        xor1234 = 218;
        break;
      case 228:
        xor1234 = 167;
        break;
      case 229:
        xor1234 = 11;
        break;
      case 230:
        xor1234 = 235;
        break;
      case 231:
        xor1234 = 59;
        break;
      case 232:
        xor1234 = 207;
        break;
      case 233:
        xor1234 = 107;
        break;
      case 234:
        xor1234 = 98;
        break;
      case 235:
        xor1234 = 65;
        break;
      case 236:
        xor1234 = 36;
        break;
      case 237:
        xor1234 = 150;
        break;
      case 238:
        xor1234 = 244;
        break;
      case 239:
        xor1234 = 249;
        break;
      case 240:
        xor1234 = 114;
        break;
      case 241:
        xor1234 = 215;
        break;
      case 242:
        xor1234 = 188;
        break;
      case 243:
        xor1234 = 61;
        break;
      case 244:
        xor1234 = 82;
        break;
      case 245:
        xor1234 = 229;
        break;
      case 246:
        xor1234 = 8;
        break;
      case 247:
        xor1234 = 121;
        break;
      case 248:
        xor1234 = 154;
        break;
      case 249:
        xor1234 = 28;
        break;
      case 250:
        xor1234 = 68;
        break;
      case 251:
        xor1234 = 34;
        break;
      case 252:
        xor1234 = 214;
        break;
      case 253:
        xor1234 = 248;
        break;
      case 254:
        xor1234 = 76;
        break;
      default:
        xor1234 = 173;
    }

    int xorI = xor1234;
    int mixed = buzburgerStayInside ^ mspace;
    int xorLow = (mixed & 255) - xorI;
    if (xorLow < 0) {
      xorLow += 256;
    }
    int xorHigh = ((mixed & 0xFFFF) >>> 8) - xorI;
    if (xorHigh < 0) {
      xorHigh += 256;
    }
    for (int i = 0; i < chars.length; i++) {
      if (i % 2 == 0) {
        chars[i] ^= xorLow;
        xorLow = (((xorLow >>> 3) | (xorLow << 5)) ^ chars[i]) & 255;
      } else {
        chars[i] ^= xorHigh;
        xorHigh = (((xorHigh >>> 3) | (xorHigh << 5)) ^ chars[i]) & 255;
      }
    }

    decodedStrings[index] = new String(chars).intern();
    return decodedStrings[index];
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Splits the packed data into length-prefixed parts and unmasks each of them
  static
  {
    String[] strings = new String[7];
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    char partLength = '=';
    int offset = -1;
    int mask = 50;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + partLength).toCharArray();
      int pos = 0;
      do {
        int salt;
        switch (pos % 7) {
          case 0:
            salt = 93;
            break;
          case 1:
            salt = 43;
            break;
          case 2:
            salt = 22;
            break;
          case 3:
            salt = 98;
            break;
          case 4:
            salt = 58;
            break;
          case 5:
            salt = 107;
            break;
          default:
            salt = 92;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      offset += partLength;
      if (offset < dataLength) {
        partLength = data.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = ""
              .length();
      partLength = '\u0006';
      offset = -1;
      mask = 87;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[7];
  }
}
