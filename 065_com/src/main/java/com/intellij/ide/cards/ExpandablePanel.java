package com.intellij.ide.cards;

import com.intellij.icons.AllIcons;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.cards.ToggleLabel;
import com.intellij.ide.action.runner.Keyed;
import com.intellij.ide.action.runner.OptionItem;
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
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ExpandablePanel extends JBPanel<ExpandablePanel> {
  @NotNull
  private final AtomicBoolean expanded = new AtomicBoolean(false);

  @Nullable
  private ToggleLabel toggleLabel;
  @Nullable
  private JEditorPane description;
  final DetailPage detailPage;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  ExpandablePanel(char keyHigh, DetailPage dp, char keyMid, @NotNull Keyed keyed, int keyLow) {
    super(new GridBagLayout());
    detailPage = dp;
    // the three parts form the 48-bit key used to resolve members
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    long setupKey = key ^ 0x3b0e0c7d588dL;
    int setupHigh = (int) (setupKey >>> 48);
    int setupMid = (int) (setupKey << 16 >>> 48);
    int setupLow = (int) (setupKey << 32 >>> 32);
    long listenKey = key ^ 0x46a110db871fL;
    try {
      Object[] setupArgs = ReflectionHelper.args(this, (char) setupHigh, (char) setupMid, setupLow);
      Method setupMethod = ReflectionHelper.method(2963092104974131908L, key);
      try {
        setupMethod.invoke(null, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(2945387993437900332L, key).get(null),
        ReflectionHelper.field(2945581625231533621L, key).get(null),
        (Consumer<Pair>) pair -> updateContent(keyed, pair), listenKey);
      Method listenMethod = ReflectionHelper.method(2961855563843218268L, key);
      try {
        listenMethod.invoke(keyed, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void buildOptions(@NotNull Keyed keyed, List list, long key, boolean isReopen) {
    try {
      long headerKey = key ^ 0x1c31b4dedf33L;
      long registerKey = key ^ 0x3c58c6969a19L;
      int registerHigh = (int) (registerKey >>> 48);
      int registerMid = (int) (registerKey << 16 >>> 48);
      int registerLow = (int) (registerKey << 32 >>> 32);
      long checkboxKey = key ^ 0x4376b410138eL;
      long selectionKey = key ^ 0x29d3669f5970L;
      long messageKey = key ^ 0x7a14412fcad7L;
      long paneKey = key ^ 0x4bc19563a6d6L;
      long toggleKey = key ^ 0x64d0a954db92L;
      final GridBag bag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0D)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);

      if (isReopen) {
        Object[] headerArgs = ReflectionHelper.args(headerKey);
        Method headerMethod = ReflectionHelper.method(-4073416527592625113L, key);
        JPanel header;
        try {
          header = (JPanel) headerMethod.invoke(detailPage, headerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        add(header, bag.nextLine().insetBottom(20));
      }

      if (list.isEmpty()) {
        Object[] registerArgs = ReflectionHelper.args((char) registerHigh, (char) registerMid,
          ReflectionHelper.field(-4073331969355431911L, key).get(detailPage), registerLow);
        Method registerMethod = ReflectionHelper.method(-4104385547279213103L, key);
        try {
          registerMethod.invoke(detailPage, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }

      for (int i = 0; i < list.size(); ++i) {
        final OptionItem opt = (OptionItem) list.get(i);

        Object[] nameArgs = ReflectionHelper.noArgs();
        Method nameMethod = ReflectionHelper.method(-4073101735748850052L, key);
        Object name;
        try {
          name = nameMethod.invoke(opt, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkboxArgs = ReflectionHelper.args(name, checkboxKey);
        Method checkboxMethod = ReflectionHelper.method(-4116974432482723380L, key);
        JCheckBox checkbox;
        try {
          checkbox = (JCheckBox) checkboxMethod.invoke(null, checkboxArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox originalCheckbox = checkbox;
        Object[] idArgs = ReflectionHelper.noArgs();
        Method idMethod = ReflectionHelper.method(-4095204129958031502L, key);
        Object id;
        try {
          id = idMethod.invoke(opt, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] selectedArgs = ReflectionHelper.args(selectionKey, id);
        Method selectedMethod = ReflectionHelper.method(-4071254789658597467L, key);
        boolean selected;
        try {
          selected = (Boolean) selectedMethod.invoke(keyed, selectedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        originalCheckbox.setSelected(selected);
        originalCheckbox.addActionListener(e -> onOptionToggled(keyed, opt, originalCheckbox, e));

        GridBag newGrid = bag.nextLine();
        newGrid = i == list.size() - 1 ? newGrid : newGrid.insetBottom(4);

        add(originalCheckbox, newGrid);

        // the first checkbox is handed to the page
        if (i == 0) {
          Object[] registerArgs = ReflectionHelper.args((char) registerHigh, (char) registerMid, originalCheckbox, registerLow);
          Method registerMethod = ReflectionHelper.method(-4104385547279213103L, key);
          try {
            registerMethod.invoke(detailPage, registerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object[] descriptionTextArgs = ReflectionHelper.args(messageKey,
        decodeString(-1297330860 - -22506, 1297330860 - (char) -31501, (int) key), new Object[0]);
      Method descriptionTextMethod = ReflectionHelper.method(-4201517768701516423L, key);
      Object descriptionText;
      try {
        descriptionText = descriptionTextMethod.invoke(null, descriptionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] descriptionArgs = ReflectionHelper.args(paneKey, descriptionText, JBUI.Fonts.label());
      Method descriptionMethod = ReflectionHelper.method(-4073437338376440559L, key);
      try {
        description = (JEditorPane) descriptionMethod.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      description.addHyperlinkListener(new BrowserHyperlinkListener());
      description.setVisible(false);
      expanded.set(false);

      Object[] linkTextArgs = ReflectionHelper.args(messageKey,
        decodeString(-1297330860 - -22507, 1297330860 - (char) -25446, (int) key), new Object[0]);
      Method linkTextMethod = ReflectionHelper.method(-4201517768701516423L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args(paneKey, linkText, JBUI.Fonts.label());
      Method linkMethod = ReflectionHelper.method(-4073437338376440559L, key);
      JEditorPane linkPane;
      try {
        linkPane = (JEditorPane) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      linkPane.addHyperlinkListener(new ToggleLinkListener(this));
      linkPane.setFont(JBUI.Fonts.smallFont());

      Object[] toggleArgs = ReflectionHelper.args(null, toggleKey, AllIcons.General.ArrowRight, (Runnable) this::initComponents);
      Method toggleMethod = ReflectionHelper.method(-4071389539736636188L, key);
      try {
        toggleLabel = (ToggleLabel) toggleMethod.invoke(null, toggleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Box box = JBBox.createHorizontalBox();
      box.add(toggleLabel);
      box.add(linkPane);
      add(box, bag.nextLine().insetTop(15));
      add(description, bag.nextLine().insetTop(10));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void toggleExpanded(long key) {
    expanded.set(!expanded.get());
    if (description != null) {
      description.setVisible(expanded.get());
    }
    if (toggleLabel != null) {
      toggleLabel.setIcon(expanded.get() ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight);
    }
    detailPage.revalidate();
    detailPage.repaint();
  }

  private void initComponents() {
    long key = 103887316884444L;
    toggleExpanded(key ^ 0x281d6b6654abL);
  }

  private static void onOptionToggled(Keyed keyed, OptionItem optItem, JCheckBox source, ActionEvent e) {
    try {
      long key = 60289131562632L;
      long updateKey = key ^ 0x37a34924a956L;
      Object[] idArgs = ReflectionHelper.noArgs();
      Method idMethod = ReflectionHelper.method(5014452413970124238L, key);
      Object id;
      try {
        id = idMethod.invoke(optItem, idArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(id, updateKey, source.isSelected());
      Method updateMethod = ReflectionHelper.method(5027831623405112704L, key);
      try {
        updateMethod.invoke(keyed, updateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateContent(Keyed keyed, Pair opts) {
    long key = 14506228644734L;
    long buildKey = key ^ 0x3b89cc363f4aL;
    List options = (List) opts.first;
    Boolean isReopen = (Boolean) opts.second;
    removeAll();
    buildOptions(keyed, options, buildKey, Boolean.TRUE.equals(isReopen));
    detailPage.revalidate();
    detailPage.repaint();
  }

  static {
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '=';
    int offset = -1;
    chunks:
    while (true) {
      int mask = 106;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int index = 0;
        int limit = chars.length;
        int currentMask = mask;
        int finished;
        if (chars.length <= 1) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            if (limit <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[7];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              mask = 118;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            finished = 0;
            continue;
          }
          int xorMask = currentMask;
          char[] target = chars;
          int position = index;
          while (true) {
            char original = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 2;
                break;
              case 1:
                salt = 90;
                break;
              case 2:
                salt = 29;
                break;
              case 3:
                salt = 16;
                break;
              case 4:
                salt = 88;
                break;
              case 5:
                salt = 126;
                break;
              default:
                salt = 119;
                break;
            }
            target[position] = (char) (original ^ (xorMask ^ salt));
            index++;
            if (currentMask != 0) {
              finished = 1;
              break;
            }
            xorMask = currentMask;
            target = chars;
            position = currentMask;
          }
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static String decodeString(int id, int salt, int key) {
    int slot = (id ^ key ^ 0x610a) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] arrc = encodedStrings[slot].toCharArray();
      int seed;
      switch (arrc[0] & 255) {
        default: {
          seed = 35;
          break;
        }
        case 0: {
          seed = 34;
          break;
        }
        case 1: {
          seed = 193;
          break;
        }
        case 2: {
          seed = 64;
          break;
        }
        case 3: {
          seed = 232;
          break;
        }
        case 4: {
          seed = 186;
          break;
        }
        case 5: {
          seed = 134;
          break;
        }
        case 6: {
          seed = 89;
          break;
        }
        case 7: {
          seed = 168;
          break;
        }
        case 8: {
          seed = 172;
          break;
        }
        case 9: {
          seed = 251;
          break;
        }
        case 10: {
          seed = 22;
          break;
        }
        case 11: {
          seed = 77;
          break;
        }
        case 12: {
          seed = 70;
          break;
        }
        case 13: {
          seed = 158;
          break;
        }
        case 14: {
          seed = 6;
          break;
        }
        case 15: {
          seed = 97;
          break;
        }
        case 16: {
          seed = 50;
          break;
        }
        case 17: {
          seed = 151;
          break;
        }
        case 18: {
          seed = 234;
          break;
        }
        case 19: {
          seed = 115;
          break;
        }
        case 20: {
          seed = 73;
          break;
        }
        case 21: {
          seed = 136;
          break;
        }
        case 22: {
          seed = 165;
          break;
        }
        case 23: {
          seed = 211;
          break;
        }
        case 24: {
          seed = 33;
          break;
        }
        case 25: {
          seed = 223;
          break;
        }
        case 26: {
          seed = 61;
          break;
        }
        case 27: {
          seed = 230;
          break;
        }
        case 28: {
          seed = 82;
          break;
        }
        case 29: {
          seed = 12;
          break;
        }
        case 30: {
          seed = 205;
          break;
        }
        case 31: {
          seed = 192;
          break;
        }
        case 32: {
          seed = 111;
          break;
        }
        case 33: {
          seed = 154;
          break;
        }
        case 34: {
          seed = 84;
          break;
        }
        case 35: {
          seed = 235;
          break;
        }
        case 36: {
          seed = 74;
          break;
        }
        case 37: {
          seed = 213;
          break;
        }
        case 38: {
          seed = 96;
          break;
        }
        case 39: {
          seed = 149;
          break;
        }
        case 40: {
          seed = 178;
          break;
        }
        case 41: {
          seed = 31;
          break;
        }
        case 42: {
          seed = 0;
          break;
        }
        case 43: {
          seed = 75;
          break;
        }
        case 44: {
          seed = 140;
          break;
        }
        case 45: {
          seed = 142;
          break;
        }
        case 46: {
          seed = 185;
          break;
        }
        case 47: {
          seed = 47;
          break;
        }
        case 48: {
          seed = 98;
          break;
        }
        case 49: {
          seed = 252;
          break;
        }
        case 50: {
          seed = 67;
          break;
        }
        case 51: {
          seed = 94;
          break;
        }
        case 52: {
          seed = 254;
          break;
        }
        case 53: {
          seed = 71;
          break;
        }
        case 54: {
          seed = 104;
          break;
        }
        case 55: {
          seed = 60;
          break;
        }
        case 56: {
          seed = 143;
          break;
        }
        case 57: {
          seed = 95;
          break;
        }
        case 58: {
          seed = 78;
          break;
        }
        case 59: {
          seed = 247;
          break;
        }
        case 60: {
          seed = 51;
          break;
        }
        case 61: {
          seed = 141;
          break;
        }
        case 62: {
          seed = 183;
          break;
        }
        case 63: {
          seed = 52;
          break;
        }
        case 64: {
          seed = 179;
          break;
        }
        case 65: {
          seed = 128;
          break;
        }
        case 66: {
          seed = 4;
          break;
        }
        case 67: {
          seed = 125;
          break;
        }
        case 68: {
          seed = 59;
          break;
        }
        case 69: {
          seed = 161;
          break;
        }
        case 70: {
          seed = 20;
          break;
        }
        case 71: {
          seed = 27;
          break;
        }
        case 72: {
          seed = 5;
          break;
        }
        case 73: {
          seed = 81;
          break;
        }
        case 74: {
          seed = 222;
          break;
        }
        case 75: {
          seed = 160;
          break;
        }
        case 76: {
          seed = 116;
          break;
        }
        case 77: {
          seed = 42;
          break;
        }
        case 78: {
          seed = 195;
          break;
        }
        case 79: {
          seed = 25;
          break;
        }
        case 80: {
          seed = 253;
          break;
        }
        case 81: {
          seed = 245;
          break;
        }
        case 82: {
          seed = 181;
          break;
        }
        case 83: {
          seed = 174;
          break;
        }
        case 84: {
          seed = 188;
          break;
        }
        case 85: {
          seed = 99;
          break;
        }
        case 86: {
          seed = 155;
          break;
        }
        case 87: {
          seed = 88;
          break;
        }
        case 88: {
          seed = 153;
          break;
        }
        case 89: {
          seed = 15;
          break;
        }
        case 90: {
          seed = 162;
          break;
        }
        case 91: {
          seed = 187;
          break;
        }
        case 92: {
          seed = 198;
          break;
        }
        case 93: {
          seed = 9;
          break;
        }
        case 94: {
          seed = 209;
          break;
        }
        case 95: {
          seed = 145;
          break;
        }
        case 96: {
          seed = 206;
          break;
        }
        case 97: {
          seed = 173;
          break;
        }
        case 98: {
          seed = 241;
          break;
        }
        case 99: {
          seed = 210;
          break;
        }
        case 100: {
          seed = 63;
          break;
        }
        case 101: {
          seed = 24;
          break;
        }
        case 102: {
          seed = 218;
          break;
        }
        case 103: {
          seed = 49;
          break;
        }
        case 104: {
          seed = 106;
          break;
        }
        case 105: {
          seed = 180;
          break;
        }
        case 106: {
          seed = 191;
          break;
        }
        case 107: {
          seed = 216;
          break;
        }
        case 108: {
          seed = 117;
          break;
        }
        case 109: {
          seed = 38;
          break;
        }
        case 110: {
          seed = 250;
          break;
        }
        case 111: {
          seed = 127;
          break;
        }
        case 112: {
          seed = 40;
          break;
        }
        case 113: {
          seed = 182;
          break;
        }
        case 114: {
          seed = 228;
          break;
        }
        case 115: {
          seed = 107;
          break;
        }
        case 116: {
          seed = 57;
          break;
        }
        case 117: {
          seed = 135;
          break;
        }
        case 118: {
          seed = 130;
          break;
        }
        case 119: {
          seed = 110;
          break;
        }
        case 120: {
          seed = 176;
          break;
        }
        case 121: {
          seed = 194;
          break;
        }
        case 122: {
          seed = 131;
          break;
        }
        case 123: {
          seed = 164;
          break;
        }
        case 124: {
          seed = 159;
          break;
        }
        case 125: {
          seed = 90;
          break;
        }
        case 126: {
          seed = 118;
          break;
        }
        case 127: {
          seed = 36;
          break;
        }
        case 128: {
          seed = 87;
          break;
        }
        case 129: {
          seed = 137;
          break;
        }
        case 130: {
          seed = 244;
          break;
        }
        case 131: {
          seed = 200;
          break;
        }
        case 132: {
          seed = 119;
          break;
        }
        case 133: {
          seed = 93;
          break;
        }
        case 134: {
          seed = 150;
          break;
        }
        case 135: {
          seed = 76;
          break;
        }
        case 136: {
          seed = 146;
          break;
        }
        case 137: {
          seed = 103;
          break;
        }
        case 138: {
          seed = 243;
          break;
        }
        case 139: {
          seed = 62;
          break;
        }
        case 140: {
          seed = 48;
          break;
        }
        case 141: {
          seed = 68;
          break;
        }
        case 142: {
          seed = 3;
          break;
        }
        case 143: {
          seed = 138;
          break;
        }
        case 144: {
          seed = 175;
          break;
        }
        case 145: {
          seed = 208;
          break;
        }
        case 146: {
          seed = 44;
          break;
        }
        case 147: {
          seed = 156;
          break;
        }
        case 148: {
          seed = 37;
          break;
        }
        case 149: {
          seed = 109;
          break;
        }
        case 150: {
          seed = 19;
          break;
        }
        case 151: {
          seed = 86;
          break;
        }
        case 152: {
          seed = 221;
          break;
        }
        case 153: {
          seed = 41;
          break;
        }
        case 154: {
          seed = 202;
          break;
        }
        case 155: {
          seed = 10;
          break;
        }
        case 156: {
          seed = 29;
          break;
        }
        case 157: {
          seed = 91;
          break;
        }
        case 158: {
          seed = 226;
          break;
        }
        case 159: {
          seed = 236;
          break;
        }
        case 160: {
          seed = 58;
          break;
        }
        case 161: {
          seed = 102;
          break;
        }
        case 162: {
          seed = 167;
          break;
        }
        case 163: {
          seed = 69;
          break;
        }
        case 164: {
          seed = 163;
          break;
        }
        case 165: {
          seed = 166;
          break;
        }
        case 166: {
          seed = 201;
          break;
        }
        case 167: {
          seed = 39;
          break;
        }
        case 168: {
          seed = 123;
          break;
        }
        case 169: {
          seed = 242;
          break;
        }
        case 170: {
          seed = 65;
          break;
        }
        case 171: {
          seed = 184;
          break;
        }
        case 172: {
          seed = 2;
          break;
        }
        case 173: {
          seed = 225;
          break;
        }
        case 174: {
          seed = 133;
          break;
        }
        case 175: {
          seed = 214;
          break;
        }
        case 176: {
          seed = 215;
          break;
        }
        case 177: {
          seed = 1;
          break;
        }
        case 178: {
          seed = 238;
          break;
        }
        case 179: {
          seed = 171;
          break;
        }
        case 180: {
          seed = 23;
          break;
        }
        case 181: {
          seed = 53;
          break;
        }
        case 182: {
          seed = 144;
          break;
        }
        case 183: {
          seed = 28;
          break;
        }
        case 184: {
          seed = 79;
          break;
        }
        case 185: {
          seed = 219;
          break;
        }
        case 186: {
          seed = 92;
          break;
        }
        case 187: {
          seed = 114;
          break;
        }
        case 188: {
          seed = 105;
          break;
        }
        case 189: {
          seed = 126;
          break;
        }
        case 190: {
          seed = 148;
          break;
        }
        case 191: {
          seed = 14;
          break;
        }
        case 192: {
          seed = 169;
          break;
        }
        case 193: {
          seed = 207;
          break;
        }
        case 194: {
          seed = 30;
          break;
        }
        case 195: {
          seed = 85;
          break;
        }
        case 196: {
          seed = 7;
          break;
        }
        case 197: {
          seed = 233;
          break;
        }
        case 198: {
          seed = 255;
          break;
        }
        case 199: {
          seed = 80;
          break;
        }
        case 200: {
          seed = 249;
          break;
        }
        case 201: {
          seed = 120;
          break;
        }
        case 202: {
          seed = 17;
          break;
        }
        case 203: {
          seed = 212;
          break;
        }
        case 204: {
          seed = 139;
          break;
        }
        case 205: {
          seed = 203;
          break;
        }
        case 206: {
          seed = 45;
          break;
        }
        case 207: {
          seed = 11;
          break;
        }
        case 208: {
          seed = 229;
          break;
        }
        case 209: {
          seed = 217;
          break;
        }
        case 210: {
          seed = 26;
          break;
        }
        case 211: {
          seed = 83;
          break;
        }
        case 212: {
          seed = 152;
          break;
        }
        case 213: {
          seed = 224;
          break;
        }
        case 214: {
          seed = 121;
          break;
        }
        case 215: {
          seed = 220;
          break;
        }
        case 216: {
          seed = 21;
          break;
        }
        case 217: {
          seed = 132;
          break;
        }
        case 218: {
          seed = 147;
          break;
        }
        case 219: {
          seed = 124;
          break;
        }
        case 220: {
          seed = 190;
          break;
        }
        case 221: {
          seed = 227;
          break;
        }
        case 222: {
          seed = 55;
          break;
        }
        case 223: {
          seed = 204;
          break;
        }
        case 224: {
          seed = 237;
          break;
        }
        case 225: {
          seed = 16;
          break;
        }
        case 226: {
          seed = 248;
          break;
        }
        case 227: {
          seed = 66;
          break;
        }
        case 228: {
          seed = 122;
          break;
        }
        case 229: {
          seed = 13;
          break;
        }
        case 230: {
          seed = 108;
          break;
        }
        case 231: {
          seed = 18;
          break;
        }
        case 232: {
          seed = 231;
          break;
        }
        case 233: {
          seed = 170;
          break;
        }
        case 234: {
          seed = 100;
          break;
        }
        case 235: {
          seed = 46;
          break;
        }
        case 236: {
          seed = 113;
          break;
        }
        case 237: {
          seed = 189;
          break;
        }
        case 238: {
          seed = 112;
          break;
        }
        case 239: {
          seed = 246;
          break;
        }
        case 240: {
          seed = 101;
          break;
        }
        case 241: {
          seed = 129;
          break;
        }
        case 242: {
          seed = 72;
          break;
        }
        case 243: {
          seed = 8;
          break;
        }
        case 244: {
          seed = 177;
          break;
        }
        case 245: {
          seed = 32;
          break;
        }
        case 246: {
          seed = 157;
          break;
        }
        case 247: {
          seed = 239;
          break;
        }
        case 248: {
          seed = 199;
          break;
        }
        case 249: {
          seed = 43;
          break;
        }
        case 250: {
          seed = 54;
          break;
        }
        case 251: {
          seed = 197;
          break;
        }
        case 252: {
          seed = 196;
          break;
        }
        case 253: {
          seed = 56;
          break;
        }
        case 254: {
          seed = 240;
        }
      }
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < arrc.length; position++) {
        char current = arrc[position];
        if (position % 2 == 0) {
          arrc[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ arrc[position]) & 0xff;
        } else {
          arrc[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ arrc[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(arrc).intern();
    }
    return decodedStrings[slot];
  }
}
