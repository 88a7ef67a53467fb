package com.intellij.ide.agreement.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.agreement.reflect.ReflectionHelper;
import com.intellij.ide.agreement.ui.ToggleIconLabel;
import com.intellij.ide.agreement.ui.model.Option;
import com.intellij.ide.settings.model.Source;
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

class SettingsPanel extends JBPanel<SettingsPanel> {

  private final @NotNull AtomicBoolean initialized = new AtomicBoolean(false);
  private @Nullable ToggleIconLabel header;
  private @Nullable JEditorPane descriptionPane;

  final ConfigPanel2 configPanel;

  SettingsPanel(final char keyHigh, final ConfigPanel2 configPanel, final int keyMiddle, final char keyLow, final @NotNull Source source) {
    super(new GridBagLayout());

    this.configPanel = configPanel;

    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long setupKey = key ^ 0x65f8b44afd47L;
      long listenerKey = key ^ 0x164168a194cdL;
      int listenerHigh = (int)(listenerKey >>> 48);
      int listenerMiddle = (int)(listenerKey << 16 >>> 32);
      int listenerLow = (int)(listenerKey << 48 >>> 48);
      Object[] setupArgs = ReflectionHelper.args(setupKey, this);
      Method setupMethod = ReflectionHelper.method(7277001490881451335L, key);
      try {
        setupMethod.invoke(null, setupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(7278423942034106173L, key).get(null),
                                                    ReflectionHelper.field(7278660761860711112L, key).get(null),
                                                    (char)listenerHigh, listenerMiddle, (char)listenerLow,
                                                    (Consumer<Pair<List<Option>, Boolean>>)pair -> refreshOptions(source, pair));
      Method listenerMethod = ReflectionHelper.method(7275709080509170598L, key);
      try {
        listenerMethod.invoke(source, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void buildOptions(
    final @NotNull Source source,
    List<Option> options,
    boolean isApproved,
    long key) {
    try {
      long panelKey = key ^ 0x1df099f838b9L;
      long registerKey = key ^ 0x7bc451ffa302L;
      long checkBoxKey = key ^ 0x658a0d48f60aL;
      long selectionKey = key ^ 0x1895773e3c83L;
      int selectionHigh = (int)(selectionKey >>> 48);
      int selectionMiddle = (int)(selectionKey << 16 >>> 32);
      int selectionLow = (int)(selectionKey << 48 >>> 48);
      long messageKey = key ^ 0x6ca5e5f0c762L;
      long paneKey = key ^ 0x20d9d91232b5L;
      long labelKey = key ^ 0x53dc8f9e647fL;
      boolean loaded = FeatureFlags.isLoaded();
      final var fg = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);
      int index = isApproved ? 1 : 0;
      if (key >= 0L && loaded) {
        if (index != 0) {
          Object outer = ReflectionHelper.field(-6945843436406138926L, key).get(this);
          Object[] panelArgs = ReflectionHelper.args(panelKey);
          Method panelMethod = ReflectionHelper.method(-6946191393924760494L, key);
          final JPanel panel;
          try {
            panel = (JPanel)panelMethod.invoke(outer, panelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          add(panel, fg.nextLine().insetBottom(20));
        }
        Object[] isEmptyArgs = ReflectionHelper.noArgs();
        Method isEmptyMethod = ReflectionHelper.method(-7101564189076608178L, key);
        try {
          index = ((Boolean)isEmptyMethod.invoke(options, isEmptyArgs)).booleanValue() ? 1 : 0;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (loaded && index != 0) {
        Object outer = ReflectionHelper.field(-6945843436406138926L, key).get(this);
        Object outerForField = ReflectionHelper.field(-6945843436406138926L, key).get(this);
        Object[] registerArgs =
          ReflectionHelper.args(ReflectionHelper.field(-6946006234925514408L, key).get(outerForField), registerKey);
        Method registerMethod = ReflectionHelper.method(-6924239848600029105L, key);
        try {
          registerMethod.invoke(outer, registerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }

      int position = index;
      while (true) {
        Object[] sizeArgs = ReflectionHelper.noArgs();
        Method sizeMethod = ReflectionHelper.method(-7081808501427688277L, key);
        int size;
        try {
          size = (Integer)sizeMethod.invoke(options, sizeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object item = null;
        boolean finished;
        if (position < size) {
          Object[] getArgs = ReflectionHelper.args(position);
          Method getMethod = ReflectionHelper.method(-7080795089992842753L, key);
          try {
            item = getMethod.invoke(options, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          finished = false;
        }
        else {
          finished = true;
        }
        while (true) {
          Object text;
          paneText:
          {
            descriptionSetup:
            {
              if (!finished) {
                final Option option = (Option)item;
                Object[] optionTextArgs = ReflectionHelper.noArgs();
                Method optionTextMethod = ReflectionHelper.method(-6945947418654680945L, key);
                Object optionText;
                try {
                  optionText = optionTextMethod.invoke(option, optionTextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkBoxArgs = ReflectionHelper.args(optionText, checkBoxKey);
                Method checkBoxMethod = ReflectionHelper.method(-7043632005445802340L, key);
                JCheckBox created;
                try {
                  created = (JCheckBox)checkBoxMethod.invoke(null, checkBoxArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                final JCheckBox checkBox = created;
                Object[] optionIdArgs = ReflectionHelper.noArgs();
                Method optionIdMethod = ReflectionHelper.method(-6933145824121501875L, key);
                Object optionId;
                try {
                  optionId = optionIdMethod.invoke(option, optionIdArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] selectedArgs = ReflectionHelper.args((char)selectionHigh, selectionMiddle, optionId, (char)selectionLow);
                Method selectedMethod = ReflectionHelper.method(-6945225795572453962L, key);
                boolean isChecked;
                try {
                  isChecked = (Boolean)selectedMethod.invoke(source, selectedArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                checkBox.setSelected(isChecked);
                checkBox.addActionListener(event -> onCheckBoxToggled(source, option, checkBox, event));
                GridBag usedFg = fg.nextLine();
                if (key > 0L) {
                  if (!loaded) {
                    break descriptionSetup;
                  }
                  Object[] lastSizeArgs = ReflectionHelper.noArgs();
                  Method lastSizeMethod = ReflectionHelper.method(-7081808501427688277L, key);
                  int lastSize;
                  try {
                    lastSize = (Integer)lastSizeMethod.invoke(options, lastSizeArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (position != lastSize - 1) {
                    usedFg = usedFg.insetBottom(4);
                  }
                  add(checkBox, usedFg);
                  if (position == 0) {
                    Object outer = ReflectionHelper.field(-6945843436406138926L, key).get(this);
                    Object[] registerArgs = ReflectionHelper.args(checkBox, registerKey);
                    Method registerMethod = ReflectionHelper.method(-6924239848600029105L, key);
                    try {
                      registerMethod.invoke(outer, registerArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  position++;
                  break;
                }
                text = usedFg;
                break paneText;
              }
              if (key < 0L) {
                item = this;
                finished = false;
                continue;
              }
              Object[] descriptionTextArgs = ReflectionHelper.args(messageKey,
                                                                   decodeString(-857459940 + -(char)-2217, -857459940 + -(char)-876, (int)key),
                                                                   new Object[0]);
              Method descriptionTextMethod = ReflectionHelper.method(-7110212466445588508L, key);
              Object descriptionText;
              try {
                descriptionText = descriptionTextMethod.invoke(null, descriptionTextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] descriptionPaneArgs = ReflectionHelper.args(descriptionText, paneKey, JBUI.Fonts.label());
              Method descriptionPaneMethod = ReflectionHelper.method(-6946150912696169134L, key);
              Object createdPane;
              try {
                createdPane = descriptionPaneMethod.invoke(null, descriptionPaneArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ReflectionHelper.field(-6945711888405065791L, key).set(this, createdPane);
              ((JEditorPane)ReflectionHelper.field(-6945711888405065791L, key).get(this)).addHyperlinkListener(new BrowserHyperlinkListener());
              ((JEditorPane)ReflectionHelper.field(-6945711888405065791L, key).get(this)).setVisible(false);
              Object expandedState = ReflectionHelper.field(-6945775957566855018L, key).get(this);
              Object[] resetArgs = ReflectionHelper.args(false);
              Method resetMethod = ReflectionHelper.method(-7112388127080956285L, key);
              try {
                resetMethod.invoke(expandedState, resetArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] linkTextArgs = ReflectionHelper.args(messageKey,
                                                          decodeString(-857459940 + -(char)-2216, -857591010 - -(char)-12761, (int)key),
                                                          new Object[0]);
            Method linkTextMethod = ReflectionHelper.method(-7110212466445588508L, key);
            try {
              text = linkTextMethod.invoke(null, linkTextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] linkPaneArgs = ReflectionHelper.args(text, paneKey, JBUI.Fonts.label());
          Method linkPaneMethod = ReflectionHelper.method(-6946150912696169134L, key);
          JEditorPane linkPane;
          try {
            linkPane = (JEditorPane)linkPaneMethod.invoke(null, linkPaneArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          linkPane.addHyperlinkListener(new DetailsLinkListener(this));
          linkPane.setFont(JBUI.Fonts.smallFont());
          Object[] labelArgs = ReflectionHelper.args(null, AllIcons.General.ArrowRight, (Runnable)this::invokeAction, labelKey);
          Method labelMethod = ReflectionHelper.method(-6945158220273959673L, key);
          Object label;
          try {
            label = labelMethod.invoke(null, labelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ReflectionHelper.field(-6946694189687440134L, key).set(this, label);
          Box box = JBBox.createHorizontalBox();
          box.add((ToggleIconLabel)ReflectionHelper.field(-6946694189687440134L, key).get(this));
          box.add(linkPane);
          add(box, fg.nextLine().insetTop(15));
          add((JEditorPane)ReflectionHelper.field(-6945711888405065791L, key).get(this), fg.nextLine().insetTop(10));
          return;
        }
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void toggleDetails(final char keyHigh, final int keyMiddle, final char keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      boolean suspended = FeatureFlags.isSuspended();
      AtomicBoolean state = (AtomicBoolean)ReflectionHelper.field(-8114754118418859921L, key).get(this);
      Object currentState = ReflectionHelper.field(-8114754118418859921L, key).get(this);
      Object[] getArgs = ReflectionHelper.noArgs();
      Method getMethod = ReflectionHelper.method(-8227272825296943772L, key);
      boolean isOpened;
      try {
        isOpened = (Boolean)getMethod.invoke(currentState, getArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!suspended) {
        isOpened = !isOpened;
      }
      Object[] setArgs = ReflectionHelper.args(isOpened);
      Method setMethod = ReflectionHelper.method(-8236372192982192518L, key);
      try {
        setMethod.invoke(state, setArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object repainted = this;
      update:
      {
        if (keyHigh >= '\0') {
          if (!suspended && (JEditorPane)ReflectionHelper.field(-8114676905834275016L, key).get(this) != null) {
            JEditorPane pane = (JEditorPane)ReflectionHelper.field(-8114676905834275016L, key).get(this);
            Object visibleState = ReflectionHelper.field(-8114754118418859921L, key).get(this);
            Object[] visibleArgs = ReflectionHelper.noArgs();
            Method visibleMethod = ReflectionHelper.method(-8227272825296943772L, key);
            boolean visible;
            try {
              visible = (Boolean)visibleMethod.invoke(visibleState, visibleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            pane.setVisible(visible);
          }
          if (keyLow <= '\0') {
            break update;
          }
        }
        if (!suspended) {
          Object revalidated = (ToggleIconLabel)ReflectionHelper.field(-8115101707644507133L, key).get(this);
          if (keyHigh >= '\0') {
            if (revalidated != null) {
              ToggleIconLabel toggleIconLabel = (ToggleIconLabel)ReflectionHelper.field(-8115101707644507133L, key).get(this);
              Object iconState = ReflectionHelper.field(-8114754118418859921L, key).get(this);
              Object[] iconArgs = ReflectionHelper.noArgs();
              Method iconMethod = ReflectionHelper.method(-8227272825296943772L, key);
              boolean expanded;
              try {
                expanded = (Boolean)iconMethod.invoke(iconState, iconArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Icon icon = expanded ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
              toggleIconLabel.setIcon(icon);
            }
            revalidated = ReflectionHelper.field(-8114827099102083285L, key).get(this);
          }
          ((ConfigPanel2)revalidated).revalidate();
        }
        repainted = ReflectionHelper.field(-8114827099102083285L, key).get(this);
      }
      ((ConfigPanel2)repainted).repaint();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void invokeAction() {
    try {
      long key = 87734012975395L;
      long toggleKey = key ^ 0x1ec38277150cL;
      Object[] toggleArgs = ReflectionHelper.args((char)(int)(toggleKey >>> 48), (int)(toggleKey << 16 >>> 32),
                                                  (char)(int)(toggleKey << 48 >>> 48));
      Method toggleMethod = ReflectionHelper.method(-7319030902311198333L, key);
      try {
        toggleMethod.invoke(this, toggleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void onCheckBoxToggled(final Source source, final Option option, final JCheckBox checkBox, final ActionEvent
    event) {
    try {
      long key = 75532908308770L;
      long setKey = key ^ 0x53d52f60032fL;
      Object[] optionIdArgs = ReflectionHelper.noArgs();
      Method optionIdMethod = ReflectionHelper.method(3043499516624302777L, key);
      Object optionId;
      try {
        optionId = optionIdMethod.invoke(option, optionIdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setArgs = ReflectionHelper.args(optionId, checkBox.isSelected(), setKey);
      Method setMethod = ReflectionHelper.method(3056838451566884272L, key);
      try {
        setMethod.invoke(source, setArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void refreshOptions(final Source source, final Pair<List<Option>, Boolean> p) {
    try {
      long key = 6928288232917L;
      long buildKey = key ^ 0x68cb2d342903L;
      final var option = p.first;
      final var skipped = p.second;

      removeAll();
      Object[] buildArgs = ReflectionHelper.args(source, option, Boolean.TRUE.equals(skipped), buildKey);
      Method buildMethod = ReflectionHelper.method(-5288440437734797933L, key);
      try {
        buildMethod.invoke(this, buildArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((ConfigPanel2)ReflectionHelper.field(-5289476685002129711L, key).get(this)).revalidate();
      ((ConfigPanel2)ReflectionHelper.field(-5289476685002129711L, key).get(this)).repaint();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decodeString(int index, int key, int callKey) {
      int pos = (index ^ callKey ^ 0xffffa713) & 0xffff;
      if (decodedStrings[pos] == null) {
          char[] value = encodedStrings[pos].toCharArray();
          int seed;
          switch (value[0] & 0xff) {
          case 0:
              seed = 170;
              break;
          case 1:
              seed = 66;
              break;
          case 2:
              seed = 97;
              break;
          case 3:
              seed = 239;
              break;
          case 4:
              seed = 81;
              break;
          case 5:
              seed = 209;
              break;
          case 6:
              seed = 12;
              break;
          case 7:
              seed = 116;
              break;
          case 8:
              seed = 112;
              break;
          case 9:
              seed = 56;
              break;
          case 10:
              seed = 191;
              break;
          case 11:
              seed = 33;
              break;
          case 12:
              seed = 134;
              break;
          case 13:
              seed = 194;
              break;
          case 14:
              seed = 244;
              break;
          case 15:
              seed = 200;
              break;
          case 16:
              seed = 184;
              break;
          case 17:
              seed = 11;
              break;
          case 18:
              seed = 240;
              break;
          case 19:
              seed = 54;
              break;
          case 20:
              seed = 144;
              break;
          case 21:
              seed = 155;
              break;
          case 22:
              seed = 222;
              break;
          case 23:
              seed = 113;
              break;
          case 24:
              seed = 198;
              break;
          case 25:
              seed = 111;
              break;
          case 26:
              seed = 2;
              break;
          case 27:
              seed = 227;
              break;
          case 28:
              seed = 19;
              break;
          case 29:
              seed = 253;
              break;
          case 30:
              seed = 117;
              break;
          case 31:
              seed = 55;
              break;
          case 32:
              seed = 173;
              break;
          case 33:
              seed = 100;
              break;
          case 34:
              seed = 13;
              break;
          case 35:
              seed = 217;
              break;
          case 36:
              seed = 115;
              break;
          case 37:
              seed = 137;
              break;
          case 38:
              seed = 80;
              break;
          case 39:
              seed = 69;
              break;
          case 40:
              seed = 148;
              break;
          case 41:
              seed = 247;
              break;
          case 42:
              seed = 122;
              break;
          case 43:
              seed = 58;
              break;
          case 44:
              seed = 94;
              break;
          case 45:
              seed = 27;
              break;
          case 46:
              seed = 226;
              break;
          case 47:
              seed = 20;
              break;
          case 48:
              seed = 213;
              break;
          case 49:
              seed = 3;
              break;
          case 50:
              seed = 197;
              break;
          case 51:
              seed = 16;
              break;
          case 52:
              seed = 78;
              break;
          case 53:
              seed = 218;
              break;
          case 54:
              seed = 190;
              break;
          case 55:
              seed = 165;
              break;
          case 56:
              seed = 141;
              break;
          case 57:
              seed = 125;
              break;
          case 58:
              seed = 96;
              break;
          case 59:
              seed = 228;
              break;
          case 60:
              seed = 70;
              break;
          case 61:
              seed = 162;
              break;
          case 62:
              seed = 186;
              break;
          case 63:
              seed = 242;
              break;
          case 64:
              seed = 180;
              break;
          case 65:
              seed = 175;
              break;
          case 66:
              seed = 103;
              break;
          case 67:
              seed = 255;
              break;
          case 68:
              seed = 43;
              break;
          case 69:
              seed = 210;
              break;
          case 70:
              seed = 0;
              break;
          case 71:
              seed = 150;
              break;
          case 72:
              seed = 219;
              break;
          case 73:
              seed = 1;
              break;
          case 74:
              seed = 32;
              break;
          case 75:
              seed = 14;
              break;
          case 76:
              seed = 50;
              break;
          case 77:
              seed = 126;
              break;
          case 78:
              seed = 206;
              break;
          case 79:
              seed = 138;
              break;
          case 80:
              seed = 178;
              break;
          case 81:
              seed = 195;
              break;
          case 82:
              seed = 77;
              break;
          case 83:
              seed = 75;
              break;
          case 84:
              seed = 187;
              break;
          case 85:
              seed = 42;
              break;
          case 86:
              seed = 135;
              break;
          case 87:
              seed = 235;
              break;
          case 88:
              seed = 168;
              break;
          case 89:
              seed = 205;
              break;
          case 90:
              seed = 231;
              break;
          case 91:
              seed = 202;
              break;
          case 92:
              seed = 171;
              break;
          case 93:
              seed = 120;
              break;
          case 94:
              seed = 124;
              break;
          case 95:
              seed = 7;
              break;
          case 96:
              seed = 99;
              break;
          case 97:
              seed = 149;
              break;
          case 98:
              seed = 101;
              break;
          case 99:
              seed = 158;
              break;
          case 100:
              seed = 6;
              break;
          case 101:
              seed = 109;
              break;
          case 102:
              seed = 189;
              break;
          case 103:
              seed = 104;
              break;
          case 104:
              seed = 232;
              break;
          case 105:
              seed = 71;
              break;
          case 106:
              seed = 23;
              break;
          case 107:
              seed = 166;
              break;
          case 108:
              seed = 46;
              break;
          case 109:
              seed = 114;
              break;
          case 110:
              seed = 9;
              break;
          case 111:
              seed = 65;
              break;
          case 112:
              seed = 238;
              break;
          case 113:
              seed = 130;
              break;
          case 114:
              seed = 207;
              break;
          case 115:
              seed = 41;
              break;
          case 116:
              seed = 127;
              break;
          case 117:
              seed = 246;
              break;
          case 118:
              seed = 237;
              break;
          case 119:
              seed = 233;
              break;
          case 120:
              seed = 215;
              break;
          case 121:
              seed = 106;
              break;
          case 122:
              seed = 179;
              break;
          case 123:
              seed = 229;
              break;
          case 124:
              seed = 199;
              break;
          case 125:
              seed = 60;
              break;
          case 126:
              seed = 92;
              break;
          case 127:
              seed = 73;
              break;
          case 128:
              seed = 181;
              break;
          case 129:
              seed = 216;
              break;
          case 130:
              seed = 204;
              break;
          case 131:
              seed = 176;
              break;
          case 132:
              seed = 160;
              break;
          case 133:
              seed = 53;
              break;
          case 134:
              seed = 152;
              break;
          case 135:
              seed = 17;
              break;
          case 136:
              seed = 147;
              break;
          case 137:
              seed = 76;
              break;
          case 138:
              seed = 72;
              break;
          case 139:
              seed = 196;
              break;
          case 140:
              seed = 87;
              break;
          case 141:
              seed = 57;
              break;
          case 142:
              seed = 230;
              break;
          case 143:
              seed = 45;
              break;
          case 144:
              seed = 136;
              break;
          case 145:
              seed = 151;
              break;
          case 146:
              seed = 129;
              break;
          case 147:
              seed = 172;
              break;
          case 148:
              seed = 128;
              break;
          case 149:
              seed = 38;
              break;
          case 150:
              seed = 252;
              break;
          case 151:
              seed = 67;
              break;
          case 152:
              seed = 163;
              break;
          case 153:
              seed = 154;
              break;
          case 154:
              seed = 108;
              break;
          case 155:
              seed = 185;
              break;
          case 156:
              seed = 88;
              break;
          case 157:
              seed = 21;
              break;
          case 158:
              seed = 169;
              break;
          case 159:
              seed = 153;
              break;
          case 160:
              seed = 183;
              break;
          case 161:
              seed = 62;
              break;
          case 162:
              seed = 83;
              break;
          case 163:
              seed = 157;
              break;
          case 164:
              seed = 61;
              break;
          case 165:
              seed = 24;
              break;
          case 166:
              seed = 86;
              break;
          case 167:
              seed = 132;
              break;
          case 168:
              seed = 4;
              break;
          case 169:
              seed = 98;
              break;
          case 170:
              seed = 143;
              break;
          case 171:
              seed = 140;
              break;
          case 172:
              seed = 241;
              break;
          case 173:
              seed = 220;
              break;
          case 174:
              seed = 74;
              break;
          case 175:
              seed = 201;
              break;
          case 176:
              seed = 37;
              break;
          case 177:
              seed = 34;
              break;
          case 178:
              seed = 26;
              break;
          case 179:
              seed = 44;
              break;
          case 180:
              seed = 39;
              break;
          case 181:
              seed = 211;
              break;
          case 182:
              seed = 49;
              break;
          case 183:
              seed = 177;
              break;
          case 184:
              seed = 234;
              break;
          case 185:
              seed = 52;
              break;
          case 186:
              seed = 105;
              break;
          case 187:
              seed = 193;
              break;
          case 188:
              seed = 121;
              break;
          case 189:
              seed = 64;
              break;
          case 190:
              seed = 254;
              break;
          case 191:
              seed = 82;
              break;
          case 192:
              seed = 118;
              break;
          case 193:
              seed = 48;
              break;
          case 194:
              seed = 63;
              break;
          case 195:
              seed = 203;
              break;
          case 196:
              seed = 236;
              break;
          case 197:
              seed = 36;
              break;
          case 198:
              seed = 110;
              break;
          case 199:
              seed = 119;
              break;
          case 200:
              seed = 139;
              break;
          case 201:
              seed = 102;
              break;
          case 202:
              seed = 93;
              break;
          case 203:
              seed = 174;
              break;
          case 204:
              seed = 243;
              break;
          case 205:
              seed = 182;
              break;
          case 206:
              seed = 214;
              break;
          case 207:
              seed = 10;
              break;
          case 208:
              seed = 89;
              break;
          case 209:
              seed = 248;
              break;
          case 210:
              seed = 95;
              break;
          case 211:
              seed = 145;
              break;
          case 212:
              seed = 68;
              break;
          case 213:
              seed = 30;
              break;
          case 214:
              seed = 51;
              break;
          case 215:
              seed = 225;
              break;
          case 216:
              seed = 208;
              break;
          case 217:
              seed = 90;
              break;
          case 218:
              seed = 224;
              break;
          case 219:
              seed = 159;
              break;
          case 220:
              seed = 167;
              break;
          case 221:
              seed = 22;
              break;
          case 222:
              seed = 18;
              break;
          case 223:
              seed = 123;
              break;
          case 224:
              seed = 8;
              break;
          case 225:
              seed = 28;
              break;
          case 226:
              seed = 142;
              break;
          case 227:
              seed = 25;
              break;
          case 228:
              seed = 47;
              break;
          case 229:
              seed = 251;
              break;
          case 230:
              seed = 5;
              break;
          case 231:
              seed = 29;
              break;
          case 232:
              seed = 192;
              break;
          case 233:
              seed = 249;
              break;
          case 234:
              seed = 164;
              break;
          case 235:
              seed = 250;
              break;
          case 236:
              seed = 91;
              break;
          case 237:
              seed = 40;
              break;
          case 238:
              seed = 212;
              break;
          case 239:
              seed = 131;
              break;
          case 240:
              seed = 146;
              break;
          case 241:
              seed = 31;
              break;
          case 242:
              seed = 221;
              break;
          case 243:
              seed = 85;
              break;
          case 244:
              seed = 156;
              break;
          case 245:
              seed = 188;
              break;
          case 246:
              seed = 133;
              break;
          case 247:
              seed = 15;
              break;
          case 248:
              seed = 59;
              break;
          case 249:
              seed = 79;
              break;
          case 250:
              seed = 245;
              break;
          case 251:
              seed = 35;
              break;
          case 252:
              seed = 161;
              break;
          case 253:
              seed = 223;
              break;
          case 254:
              seed = 84;
              break;
          default:
              seed = 107;
              break;
          }
          int mixed = key ^ callKey;
          int evenKey = (mixed & 0xff) - seed;
          if (evenKey < 0) {
            evenKey += 256;
          }
          int oddKey = ((mixed & 0xffff) >>> 8) - seed;
          if (oddKey < 0) {
            oddKey += 256;
          }
          for (int idx = 0; idx < value.length; ++idx) {
            if (idx % 2 == 0) {
              value[idx] = (char)(value[idx] ^ evenKey);
              evenKey = ((evenKey >>> 3 | evenKey << 5) ^ value[idx]) & 0xff;
            }
            else {
              value[idx] = (char)(value[idx] ^ oddKey);
              oddKey = ((oddKey >>> 3 | oddKey << 5) ^ value[idx]) & 0xff;
            }
          }
          decodedStrings[pos] = new String(value).intern();
      }
      return decodedStrings[pos];
  }

  // Throws the given throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T)thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table read by decodeString from two length-prefixed blocks.
  static {
    String[] strings = new String[7];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '=';
    int position = -1;
    int key = 28;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 76;
            break;
          case 1:
            mask = 35;
            break;
          case 2:
            mask = 3;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 43;
            break;
          case 5:
            mask = 65;
            break;
          default:
            mask = 75;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += partLength;
      if (position < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0006';
      position = -1;
      key = 1;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[7];
  }
}
