package com.intellij.ide.dialogs2;

import com.intellij.ide.licensing.SelectionContext;
import com.intellij.ide.reflect.LicensedAsset;
import com.intellij.ide.licensing.core.ReflectionHelper;
import com.intellij.ide.dialogs.AccountSession;
import com.intellij.ide.dialogs.DetailsCallback;
import com.intellij.ide.licensing.dialogs.DialogHost;
import com.intellij.ide.licensing.dialogs.model.ActionTarget;
import com.intellij.ide.ai.license.SurveyNotice;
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

class LicenseAgreementPanel extends AbstractLicensePanel<SurveyNotice> {
  private final @NotNull DetailsCallback model;

  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  // Unpacks the encrypted string table read by decryptString
  static {
    String[] decoded = new String[38];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0006';
    int offset = -1;
    outer:
    while (true) {
      int seed = 108;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        boolean checkEnd = chars.length > 1;
        while (true) {
          if (checkEnd) {
            if (chars.length <= index) {
              String value = new String(chars).intern();
              decoded[count++] = value;
              if (mode == 0) {
                if ((offset += chunkLength) >= packedLength) {
                  break outer;
                }
                chunkLength = packed.charAt(offset);
              } else {
                if ((offset += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(offset);
                  continue outer;
                }
                packed = "";
                packedLength = "".length();
                chunkLength = '\n';
                offset = -1;
              }
              seed = 96;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int key = seed;
          int position = index;
          while (true) {
            int shift;
            switch (index % 7) {
              case 0:
                shift = 51;
                break;
              case 1:
                shift = 114;
                break;
              case 2:
                shift = 36;
                break;
              case 3:
                shift = 26;
                break;
              case 4:
                shift = 8;
                break;
              case 5:
                shift = 43;
                break;
              default:
                shift = 32;
                break;
            }
            chars[position] = (char) (chars[position] ^ (key ^ shift));
            index++;
            if (seed != 0) {
              checkEnd = true;
              break;
            }
            key = seed;
            position = seed;
          }
        }
      }
    }
    ENCODED_STRINGS = decoded;
    DECODED_STRINGS = new String[38];
  }

  private static int getSmallGap() {
    return 8;
  }

  LicenseAgreementPanel(@NotNull long key, @NotNull DialogHost host, @NotNull SurveyNotice surveyNotice, @NotNull DetailsCallback model) {
    super(surveyNotice, (char) ((key ^ 0x83f88823a82L) >>> 48), (int) ((key ^ 0x83f88823a82L) << 16 >>> 32), (short) ((key ^ 0x83f88823a82L) << 48 >>> 48));
    long borderKey = key ^ 0x24c8757819afL;
    long listenerKey = key ^ 0x56f34e59a98L;
    try {
      setLayout(new BorderLayout());
      this.model = model;
      Object[] borderArgs = ReflectionHelper.args(borderKey);
      Method borderMethod = ReflectionHelper.method(4165769340966900765L, key);
      Border border;
      try {
        border = (Border) borderMethod.invoke(this, borderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBorder(border);
      // Switches the panel content whenever a new (target, context) pair is published
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(4049693350481036229L, key).get(null), listenerKey,
          ReflectionHelper.field(4050959822256642648L, key).get(null), (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 10456801837080L;
          long contentBorderKey = lambdaKey ^ 0x79860f73a33eL;
          long checkKey = lambdaKey ^ 0x2b0b5a941fa7L;
          long headerKey = lambdaKey ^ 0x4df037133f86L;
          long contentKey = lambdaKey ^ 0xcb4c7c7cf1dL;
          long assetsKey = lambdaKey ^ 0x378c50d17d01L;
          long actionRowKey = lambdaKey ^ 0x62e19013754cL;
          long footerKey = lambdaKey ^ 0x2805ae2aa294L;
          int footerKeyHigh = (int) (footerKey >>> 48);
          int footerKeyMiddle = (int) (footerKey << 16 >>> 32);
          int footerKeyLow = (int) (footerKey << 48 >>> 48);
          long radioKey = lambdaKey ^ 0x144c7d0a70baL;
          int flags = BranchFlags.mode();
          Object[] contentBorderArgs = ReflectionHelper.args(contentBorderKey);
          Method contentBorderMethod = ReflectionHelper.method(-8980577421753307508L, lambdaKey);
          Border contentBorder;
          try {
            contentBorder = (Border) contentBorderMethod.invoke(this, contentBorderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          setBorder(contentBorder);
          ActionTarget first = (ActionTarget) pair.getFirst();
          SelectionContext second = (SelectionContext) pair.getSecond();
          if (flags == 0) {
            boolean showHeader = first == null;
            if (!showHeader) {
              Object[] checkArgs = ReflectionHelper.args(checkKey);
              Method checkMethod = ReflectionHelper.method(-9030194173644014224L, lambdaKey);
              try {
                showHeader = (Boolean) checkMethod.invoke(first, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (showHeader) {
              Object[] headerArgs = ReflectionHelper.args(first, headerKey);
              Method headerMethod = ReflectionHelper.method(-8980482433851556113L, lambdaKey);
              Object header;
              try {
                header = headerMethod.invoke(null, headerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showArgs = ReflectionHelper.args(header, contentKey);
              Method showMethod = ReflectionHelper.method(-8980417990247322102L, lambdaKey);
              try {
                showMethod.invoke(this, showArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
          }
          Object[] assetsArgs = ReflectionHelper.args(assetsKey);
          Method assetsMethod = ReflectionHelper.method(-9030681672309054418L, lambdaKey);
          Object assetsValue;
          try {
            assetsValue = assetsMethod.invoke(first, assetsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          List assets = (List) assetsValue;
          if (flags == 0 && assets == null) {
            return;
          }
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(-9098245076308379199L, lambdaKey);
          boolean empty;
          try {
            empty = (Boolean) emptyMethod.invoke(assets, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          int count;
          if (flags != 0) {
            count = empty ? 1 : 0;
          } else if (empty) {
            Object[] actionRowArgs = ReflectionHelper.args(actionRowKey);
            Method actionRowMethod = ReflectionHelper.method(-8980327079795162563L, lambdaKey);
            Object actionRow;
            try {
              actionRow = actionRowMethod.invoke(this, actionRowArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] showArgs = ReflectionHelper.args(actionRow, contentKey);
            Method showMethod = ReflectionHelper.method(-8980417990247322102L, lambdaKey);
            try {
              showMethod.invoke(this, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          } else {
            Object[] sizeArgs = ReflectionHelper.noArgs();
            Method sizeMethod = ReflectionHelper.method(-9118000509040596764L, lambdaKey);
            try {
              count = (Integer) sizeMethod.invoke(assets, sizeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (count == 1) {
            Object[] assetArgs = ReflectionHelper.args(0);
            Method assetMethod = ReflectionHelper.method(-9118126565685679472L, lambdaKey);
            Object asset;
            try {
              asset = assetMethod.invoke(assets, assetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] footerArgs = ReflectionHelper.args((char) footerKeyHigh, footerKeyMiddle, (short) footerKeyLow, (LicensedAsset) asset, second);
            Method footerMethod = ReflectionHelper.method(-8980309725261877343L, lambdaKey);
            Object footer;
            try {
              footer = footerMethod.invoke(this, footerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] showArgs = ReflectionHelper.args(footer, contentKey);
            Method showMethod = ReflectionHelper.method(-8980417990247322102L, lambdaKey);
            try {
              showMethod.invoke(this, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags == 0) {
              return;
            }
          }
          Object[] radioArgs = ReflectionHelper.args(assets, radioKey, second);
          Method radioMethod = ReflectionHelper.method(-8980217229238169979L, lambdaKey);
          Object radioPanel;
          try {
            radioPanel = radioMethod.invoke(this, radioArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] showArgs = ReflectionHelper.args(radioPanel, contentKey);
          Method showMethod = ReflectionHelper.method(-8980417990247322102L, lambdaKey);
          try {
            showMethod.invoke(this, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method subscribeMethod = ReflectionHelper.method(4059288912370951063L, key);
      try {
        subscribeMethod.invoke(surveyNotice, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private @NotNull Border createPanelBorder(long key) {
    try {
      long insetsKey = key ^ 0x75acc54683e0L;
      Object[] args = ReflectionHelper.args(insetsKey);
      Method method = ReflectionHelper.method(2336555289604266936L, key);
      JBInsets insets;
      try {
        insets = (JBInsets) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Border border = JBUI.Borders.empty(insets);
      return border;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private @NotNull JBInsets createPanelInsets(long key) {
    try {
      long sideKey = key ^ 0x9c22181ffdcL;
      Object[] topArgs = ReflectionHelper.noArgs();
      Method topMethod = ReflectionHelper.method(-6762263160005366782L, key);
      int topGap;
      try {
        topGap = (Integer) topMethod.invoke(null, topArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int top = JBUI.scale(topGap);
      Object[] leftArgs = ReflectionHelper.args(sideKey);
      Method leftMethod = ReflectionHelper.method(-6762557267386745449L, key);
      int left;
      try {
        left = (Integer) leftMethod.invoke(this, leftArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rightArgs = ReflectionHelper.args(sideKey);
      Method rightMethod = ReflectionHelper.method(-6762557267386745449L, key);
      int right;
      try {
        right = (Integer) rightMethod.invoke(this, rightArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBInsets(top, left, 0, right);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private @NotNull Border createIndentBorder(long key) {
    try {
      Object[] indentArgs = ReflectionHelper.args(key ^ 0x339adf04725dL);
      Method indentMethod = ReflectionHelper.method(3433901971665891350L, key);
      int indent;
      try {
        indent = (Integer) indentMethod.invoke(this, indentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] gapArgs = ReflectionHelper.noArgs();
      Method gapMethod = ReflectionHelper.method(3318695338185081713L, key);
      int inset;
      try {
        inset = indent - ((Integer) gapMethod.invoke(null, gapArgs)).intValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBEmptyBorder jBEmptyBorder = JBUI.Borders.empty(4, inset, 8, inset);
      return jBEmptyBorder;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static int getLargeGap() {
    return 16;
  }

  @Override
  void onSizeChanged(char keyHigh, int keyMiddle, short keyLow) {
  }

  private void setContentComponent(@NotNull JComponent jComponent, long key) {
    try {
      if (key < 0L) {
        return;
      }
    }
    catch (IllegalArgumentException illegalArgumentException) {
      throw wrapException(illegalArgumentException);
    }
    this.removeAll();
    this.add(jComponent, decryptString(-1848742350 + -(char) -15065, -1848742350 + -(char) -10451, (int) key));
    this.revalidate();
    this.repaint();
  }

  private static @NotNull JComponent createLicenseHeader(ActionTarget actionTarget, long key) {
    try {
      long panelKey = key ^ 0xbc5e2c42760L;
      long borderKey = key ^ 0x69838c09c527L;
      long messageKey = key ^ 0x67c7aba20448L;
      long linkKey = key ^ 0x6fb723ec5c5L;
      int linkKeyHigh = (int) (linkKey >>> 48);
      int linkKeyMiddle = (int) (linkKey << 16 >>> 32);
      int linkKeyLow = (int) (linkKey << 48 >>> 48);
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(-4809022951691606806L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] borderArgs = ReflectionHelper.args(borderKey);
      Method borderMethod = ReflectionHelper.method(-4839602860569254801L, key);
      JBEmptyBorder border;
      try {
        border = (JBEmptyBorder) borderMethod.invoke(null, borderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.setBorder(border);
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup sequentialGroup2 = layout.createSequentialGroup();
      layout.setHorizontalGroup(sequentialGroup);
      layout.setVerticalGroup(sequentialGroup2);
      Object[] titleArgs = ReflectionHelper.args(messageKey, decryptString(1629069030 - 17749, 1629069030 - 32435, (int) key), new Object[0]);
      Method titleMethod = ReflectionHelper.method(-4748199506244886302L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel jLabel = new JLabel(title);
      jLabel.setIcon(AnimatedIcon.Default.INSTANCE);
      Object[] linkTextArgs = ReflectionHelper.args(messageKey, decryptString(1629069030 - 17748, 1629069030 - 12314, (int) key), new Object[0]);
      Method linkTextMethod = ReflectionHelper.method(-4748199506244886302L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args(linkText, (ActionListener) event -> {
        try {
          long lambdaKey = 100729242383346L;
          long hideKey = lambdaKey ^ 0x293efa93453fL;
          Object[] hideArgs = ReflectionHelper.args((char) (int) (hideKey >>> 48), (int) (hideKey << 16 >>> 32),
              (short) (int) (hideKey << 48 >>> 48));
          Method hideMethod = ReflectionHelper.method(-1100619646786541867L, lambdaKey);
          try {
            hideMethod.invoke(actionTarget, hideArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (char) linkKeyHigh, linkKeyMiddle, (short) linkKeyLow);
      Method linkMethod = ReflectionHelper.method(-4793392845265165550L, key);
      ActionLink jComponent;
      try {
        jComponent = (ActionLink) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sequentialGroup.addComponent(jLabel).addGap(JBUI.scale(16)).addComponent(jComponent).addGap(0, 0, 32767);
      sequentialGroup2.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel).addComponent(jComponent)).addGap(0, 0, 32767);
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static @NotNull JBEmptyBorder createTitleBorder(long key) {
    JBEmptyBorder jBEmptyBorder = JBUI.Borders.empty(15, 0, 18, 0);
    return jBEmptyBorder;
  }

  private @NotNull JComponent createActionRow(long key) {
    try {
      long targetKey = key ^ 0x11cca9ac0ebeL;
      int targetKeyHigh = (int) (targetKey >>> 48);
      int targetKeyMiddle = (int) (targetKey << 16 >>> 32);
      int targetKeyLow = (int) (targetKey << 48 >>> 48);
      long sessionKey = key ^ 0x556dc0c2084dL;
      long nameKey = key ^ 0x134e2afd8cc6L;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long messageKey = key ^ 0x48d60ca24e82L;
      long dismissButtonKey = key ^ 0x2933a0b77106L;
      long registerKey = key ^ 0x28a610e9889dL;
      long styleKey = key ^ 0x57aada41f764L;
      int styleKeyHigh = (int) (styleKey >>> 48);
      int styleKeyMiddle = (int) (styleKey << 16 >>> 32);
      int styleKeyLow = (int) (styleKey << 48 >>> 48);
      long acceptKey = key ^ 0x71322c7dcd47L;
      long linkKey = key ^ 0x3de7523dd106L;
      long buttonsKey = key ^ 0x53d1986083e2L;
      long rowKey = key ^ 0x5e7a6f15bb09L;
      int rowKeyHigh = (int) (rowKey >>> 48);
      int rowKeyMiddle = (int) (rowKey << 16 >>> 32);
      int rowKeyLow = (int) (rowKey << 48 >>> 48);
      int state = BranchFlags.state();
      SurveyNotice surveyNotice = (SurveyNotice) ReflectionHelper.field(-610204737504713476L, key).get(this);
      Object[] targetArgs = ReflectionHelper.args((char) targetKeyHigh, targetKeyMiddle, ReflectionHelper.field(-585289993973758998L, key).get(null), (short) targetKeyLow);
      Method targetMethod = ReflectionHelper.method(-577263036235323345L, key);
      Object target;
      try {
        target = targetMethod.invoke(surveyNotice, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionTarget actionTarget = (ActionTarget) target;
      Object sessionValue = actionTarget;
      AccountSession accountSession;
      if (state != 0 && sessionValue == null) {
        accountSession = null;
      } else {
        if (state != 0) {
          Object[] sessionArgs = ReflectionHelper.args(sessionKey);
          Method sessionMethod = ReflectionHelper.method(-585203810894343838L, key);
          try {
            sessionValue = sessionMethod.invoke(actionTarget, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        accountSession = (AccountSession) sessionValue;
      }
      String string;
      if (key > 0L && state != 0 && accountSession == null) {
        string = null;
      } else {
        int nameSelector = key > 0L ? (char) nameKeyHigh : state;
        Object[] nameArgs = ReflectionHelper.args((char) nameSelector, nameKeyMiddle, (short) nameKeyLow);
        Method nameMethod = ReflectionHelper.method(-629583149779821391L, key);
        try {
          string = (String) nameMethod.invoke(accountSession, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] titleArgs = ReflectionHelper.args(messageKey, decryptString(-971490840 - -(char) -9871, 971359770 + (char) -17263, (int) key),
          new Object[]{StringUtil.notNullize(string)});
      Method titleMethod = ReflectionHelper.method(-805811570430514648L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(title);
      Object[] buttonTextArgs = ReflectionHelper.args(messageKey, decryptString(-971490840 - -(char) -9866, -971359770 + -(char) -3622, (int) key), new Object[0]);
      Method buttonTextMethod = ReflectionHelper.method(-805811570430514648L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args(buttonText, ReflectionHelper.field(-609940222259369820L, key).get(this), dismissButtonKey);
      Method buttonMethod = ReflectionHelper.method(-598964294341473279L, key);
      JButton jButton;
      try {
        jButton = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      jButton.addActionListener(event -> {
        try {
          long listenerKey = 4039112291028L;
          long dismissKey = listenerKey ^ 0x5b4549e962dfL;
          SurveyNotice currentNotice = (SurveyNotice) ReflectionHelper.field(8072832939349107580L, listenerKey).get(this);
          Object[] dismissArgs = ReflectionHelper.args(dismissKey);
          Method dismissMethod = ReflectionHelper.method(8186647696568498810L, listenerKey);
          try {
            dismissMethod.invoke(currentNotice, dismissArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Object[] registerArgs = ReflectionHelper.args(jButton, registerKey);
      Method registerMethod = ReflectionHelper.method(-594833184364588439L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] styleArgs = ReflectionHelper.args(jButton, (char) styleKeyHigh, styleKeyMiddle, (short) styleKeyLow);
      Method styleMethod = ReflectionHelper.method(-690497130154043340L, key);
      try {
        styleMethod.invoke(this, styleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent[] components = new JComponent[3];
      components[0] = jButton;
      Object[] acceptArgs = ReflectionHelper.args(acceptKey);
      Method acceptMethod = ReflectionHelper.method(-715956692256722462L, key);
      JButton acceptButton;
      try {
        acceptButton = (JButton) acceptMethod.invoke(this, acceptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = acceptButton;
      Object[] linkArgs = ReflectionHelper.args(linkKey);
      Method linkMethod = ReflectionHelper.method(-715866170688815964L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = link;
      Object[] buttonsArgs = ReflectionHelper.args(buttonsKey, components);
      Method buttonsMethod = ReflectionHelper.method(-594638978606776324L, key);
      Object buttons;
      try {
        buttons = buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rowArgs = ReflectionHelper.args(label, buttons, (char) rowKeyHigh, rowKeyMiddle, (short) rowKeyLow);
      Method rowMethod = ReflectionHelper.method(-715676428449446042L, key);
      try {
        return (JComponent) rowMethod.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private @NotNull JComponent createFooterPanel(@NotNull char keyHigh, @Nullable int keyMiddle, short keyLow, @NotNull LicensedAsset licensedAsset,
      @Nullable SelectionContext selectionContext) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long presenterKey = key ^ 0x50ebf59dc7f2L;
      int presenterKeyHigh = (int) (presenterKey >>> 48);
      int presenterKeyMiddle = (int) (presenterKey << 16 >>> 32);
      int presenterKeyLow = (int) (presenterKey << 48 >>> 48);
      long assetKey = key ^ 0x346d4e7ebf40L;
      long acceptKey = key ^ 0x45cc863353edL;
      long declineKey = key ^ 0x3bd612441a9fL;
      long linkKey = key ^ 0x77036c0406deL;
      long buttonsKey = key ^ 0x1935a659543aL;
      long pairKey = key ^ 0x149e512c6cd1L;
      int pairKeyHigh = (int) (pairKey >>> 48);
      int pairKeyMiddle = (int) (pairKey << 16 >>> 32);
      int pairKeyLow = (int) (pairKey << 48 >>> 48);
      Object[] presenterArgs = ReflectionHelper.args(selectionContext, (char) presenterKeyHigh, presenterKeyMiddle, (short) presenterKeyLow);
      Method presenterMethod = ReflectionHelper.method(2434563869880370943L, key);
      ButtonRow buttonRow;
      try {
        buttonRow = (ButtonRow) presenterMethod.invoke(this, presenterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBBox jBBox = JBBox.createHorizontalBox();
      Object[] assetArgs = ReflectionHelper.args(licensedAsset, assetKey, false);
      Method assetMethod = ReflectionHelper.method(2433667221093063671L, key);
      JComponent assetComponent;
      try {
        assetComponent = (JComponent) assetMethod.invoke(buttonRow, assetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      jBBox.add(assetComponent);
      jBBox.add(Box.createHorizontalGlue());
      JComponent[] components = new JComponent[3];
      Object[] acceptArgs = ReflectionHelper.args(acceptKey, (Supplier<LicensedAsset>) () -> licensedAsset);
      Method acceptMethod = ReflectionHelper.method(2434649182900444223L, key);
      JButton jComponent;
      try {
        jComponent = (JButton) acceptMethod.invoke(this, acceptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[0] = jComponent;
      Object[] declineArgs = ReflectionHelper.args(declineKey);
      Method declineMethod = ReflectionHelper.method(2434234952259249722L, key);
      JButton jComponent2;
      try {
        jComponent2 = (JButton) declineMethod.invoke(this, declineArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = jComponent2;
      Object[] linkArgs = ReflectionHelper.args(linkKey);
      Method linkMethod = ReflectionHelper.method(2434461021321456508L, key);
      JComponent jComponent3;
      try {
        jComponent3 = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = jComponent3;
      Object[] buttonsArgs = ReflectionHelper.args(buttonsKey, components);
      Method buttonsMethod = ReflectionHelper.method(2334870235920951332L, key);
      Object jComponent4;
      try {
        jComponent4 = buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pairArgs = ReflectionHelper.args(jBBox, jComponent4, (char) pairKeyHigh, pairKeyMiddle, (short) pairKeyLow);
      Method pairMethod = ReflectionHelper.method(2434515490880573630L, key);
      try {
        return (JComponent) pairMethod.invoke(null, pairArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private ButtonRow createPresenter(@Nullable SelectionContext selectionContext, char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long rowKey = key ^ 0x738f283e415aL;
      long contextKey = key ^ 0x26d9d3d811d1L;
      int contextKeyHigh = (int) (contextKey >>> 48);
      int contextKeyMiddle = (int) (contextKey << 16 >>> 32);
      int contextKeyLow = (int) (contextKey << 48 >>> 48);
      long loaderKey = key ^ 0x16526f5eb9ceL;
      long sizeKey = key ^ 0x3f0c27cab717L;
      int sizeKeyHigh = (int) (sizeKey >>> 48);
      int sizeKeyMiddle = (int) (sizeKey << 16 >>> 32);
      int sizeKeyLow = (int) (sizeKey << 48 >>> 48);
      ButtonRow buttonRow = new ButtonRow((DetailsCallback) ReflectionHelper.field(-1858640509185441682L, key).get(this), rowKey);
      Object[] contextArgs = ReflectionHelper.args((char) contextKeyHigh, contextKeyMiddle, selectionContext, (short) contextKeyLow);
      Method contextMethod = ReflectionHelper.method(-1858792620885939043L, key);
      Object withContext;
      try {
        withContext = contextMethod.invoke(buttonRow, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] loaderArgs = ReflectionHelper.args(loaderKey);
      Method loaderMethod = ReflectionHelper.method(-1858687091823962468L, key);
      Object withLoader;
      try {
        withLoader = loaderMethod.invoke(withContext, loaderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sizeArgs = ReflectionHelper.args((char) sizeKeyHigh, sizeKeyMiddle, (short) sizeKeyLow);
      Method sizeMethod = ReflectionHelper.method(-1858458657209149869L, key);
      try {
        return (ButtonRow) sizeMethod.invoke(withLoader, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private @NotNull JComponent createRadioGroupPanel(@NotNull List list, @Nullable long key, @Nullable SelectionContext selectionContext) {
    try {
      long presenterKey = key ^ 0x6ca226bd15dcL;
      int presenterKeyHigh = (int) (presenterKey >>> 48);
      int presenterKeyMiddle = (int) (presenterKey << 16 >>> 32);
      int presenterKeyLow = (int) (presenterKey << 48 >>> 48);
      long rowKey = key ^ 0x35a19ffcfa91L;
      int rowKeyHigh = (int) (rowKey >>> 48);
      int rowKeyMiddle = (int) (rowKey << 16 >>> 32);
      int rowKeyLow = (int) (rowKey << 48 >>> 48);
      long panelKey = key ^ 0x5279a8dd685cL;
      long radioKey = key ^ 0x6b5b0b01e03eL;
      long acceptKey = key ^ 0x7985551381c3L;
      long declineKey = key ^ 0x79fc164c8b1L;
      long linkKey = key ^ 0x4b4abf24d4f0L;
      long buttonsKey = key ^ 0x257c75798614L;
      long scrollKey = key ^ 0x2b8f80e9b1e7L;
      long layoutKey = key ^ 0x4fc2ffc47595L;
      long pairKey = key ^ 0x28d7820cbeffL;
      int pairKeyHigh = (int) (pairKey >>> 48);
      int pairKeyMiddle = (int) (pairKey << 16 >>> 32);
      int pairKeyLow = (int) (pairKey << 48 >>> 48);
      int mode = BranchFlags.mode();
      Object[] presenterArgs = ReflectionHelper.args(selectionContext, (char) presenterKeyHigh, presenterKeyMiddle, (short) presenterKeyLow);
      Method presenterMethod = ReflectionHelper.method(-871601863909665583L, key);
      Object presenter;
      try {
        presenter = presenterMethod.invoke(this, presenterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rowArgs = ReflectionHelper.args((char) rowKeyHigh, rowKeyMiddle, (short) rowKeyLow);
      Method rowMethod = ReflectionHelper.method(-871514383857663569L, key);
      ButtonRow buttonRow;
      try {
        buttonRow = (ButtonRow) rowMethod.invoke(presenter, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(-973144041189151786L, key);
      JBPanel jPanel;
      try {
        jPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(jPanel);
      jPanel.setLayout(layout);
      GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(parallelGroup);
      layout.setVerticalGroup(sequentialGroup);
      ButtonGroup buttonGroup = new ButtonGroup();
      AtomicReference<LicensedAsset> atomicReference = new AtomicReference<>();
      int index = 0;
      while (true) {
        Object[] sizeArgs = ReflectionHelper.noArgs();
        Method sizeMethod = ReflectionHelper.method(-1023356614104082338L, key);
        int size;
        try {
          size = (Integer) sizeMethod.invoke(list, sizeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean done = index >= size;
        while (true) {
          if (!done) {
            Object[] assetArgs = ReflectionHelper.args(index);
            Method assetMethod = ReflectionHelper.method(-1022320969235375574L, key);
            Object item;
            try {
              item = assetMethod.invoke(list, assetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            LicensedAsset licensedAsset = (LicensedAsset) item;
            Object[] beforeGapArgs = ReflectionHelper.noArgs();
            Method beforeGapMethod = ReflectionHelper.method(-872535876100319940L, key);
            int beforeGap;
            try {
              beforeGap = (Integer) beforeGapMethod.invoke(null, beforeGapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            sequentialGroup.addGap(JBUI.scale(beforeGap));
            Object[] radioArgs = ReflectionHelper.args(licensedAsset, radioKey, layout, parallelGroup, sequentialGroup, false);
            Method radioMethod = ReflectionHelper.method(-871938922932848092L, key);
            Object radio;
            try {
              radio = radioMethod.invoke(buttonRow, radioArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] checkedArgs = ReflectionHelper.args(radio);
            Method checkedMethod = ReflectionHelper.method(-969183414532537536L, key);
            Object object;
            try {
              object = checkedMethod.invoke(null, checkedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JRadioButton jRadioButton = (JRadioButton) object;
            buttonGroup.add(jRadioButton);
            if (key > 0L && mode == 0) {
              // the first entry starts out selected
              if (index == 0) {
                jRadioButton.setSelected(true);
                Object[] selectArgs = ReflectionHelper.args(licensedAsset);
                Method selectMethod = ReflectionHelper.method(-1074790545018417513L, key);
                try {
                  selectMethod.invoke(atomicReference, selectArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              jRadioButton.addActionListener(event -> {
                try {
                  long listenerKey = 88164364639429L;
                  Object[] chosenArgs = ReflectionHelper.args(licensedAsset);
                  Method chosenMethod = ReflectionHelper.method(-2489683208444599568L, listenerKey);
                  try {
                    chosenMethod.invoke(atomicReference, chosenArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              Object[] afterGapArgs = ReflectionHelper.noArgs();
              Method afterGapMethod = ReflectionHelper.method(-872535876100319940L, key);
              int afterGap;
              try {
                afterGap = (Integer) afterGapMethod.invoke(null, afterGapArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              sequentialGroup.addGap(JBUI.scale(afterGap));
              index++;
            }
            if (mode != 0) {
              done = true;
              continue;
            }
            break;
          }
          if (key < 0L) {
            done = false;
            continue;
          }
          JComponent[] components = new JComponent[3];
          Object[] referenceArgs = ReflectionHelper.args(atomicReference);
          Method referenceMethod = ReflectionHelper.method(-969183414532537536L, key);
          try {
            referenceMethod.invoke(null, referenceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] acceptArgs = ReflectionHelper.args(acceptKey, (Supplier<LicensedAsset>) () -> atomicReference.get());
          Method acceptMethod = ReflectionHelper.method(-871551249930449391L, key);
          JButton acceptButton;
          try {
            acceptButton = (JButton) acceptMethod.invoke(this, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          components[0] = acceptButton;
          Object[] declineArgs = ReflectionHelper.args(declineKey);
          Method declineMethod = ReflectionHelper.method(-871974828496620524L, key);
          JButton declineButton;
          try {
            declineButton = (JButton) declineMethod.invoke(this, declineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          components[1] = declineButton;
          Object[] linkArgs = ReflectionHelper.args(linkKey);
          Method linkMethod = ReflectionHelper.method(-871783874621425326L, key);
          JComponent link;
          try {
            link = (JComponent) linkMethod.invoke(this, linkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          components[2] = link;
          Object[] buttonsArgs = ReflectionHelper.args(buttonsKey, components);
          Method buttonsMethod = ReflectionHelper.method(-988227503852897782L, key);
          JComponent buttons;
          try {
            buttons = (JComponent) buttonsMethod.invoke(null, buttonsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] scrollArgs = ReflectionHelper.args(scrollKey, jPanel);
          Method scrollMethod = ReflectionHelper.method(-873137737411847330L, key);
          Object scrollPane;
          try {
            scrollPane = scrollMethod.invoke(null, scrollArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] layoutArgs = ReflectionHelper.args(scrollPane, layoutKey, buttons);
          Method layoutMethod = ReflectionHelper.method(-872450978583621945L, key);
          Object content;
          try {
            content = layoutMethod.invoke(this, layoutArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pairArgs = ReflectionHelper.args(content, buttons, (char) pairKeyHigh, pairKeyMiddle, (short) pairKeyLow);
          Method pairMethod = ReflectionHelper.method(-871694221189348720L, key);
          try {
            return (JComponent) pairMethod.invoke(null, pairArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private @NotNull JComponent createScrollLayout(@NotNull JScrollPane jScrollPane, @NotNull long key, @NotNull JComponent jComponent) {
    try {
      long panelKey = key ^ 0x1dbb57191dc9L;
      long separatorKey = key ^ 0x3717cbafe1eaL;
      long visibleBorderKey = key ^ 0x6dfcb67ea870L;
      long hiddenBorderKey = key ^ 0x22088dbda611L;
      long viewBorderKey = key ^ 0x6f876a4051eeL;
      int state = BranchFlags.state();
      Object value = state == 0 ? jScrollPane : jComponent;
      if (key > 0L) {
        Object[] panelArgs = ReflectionHelper.args(panelKey);
        Method panelMethod = ReflectionHelper.method(-8652543651070239165L, key);
        try {
          value = panelMethod.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel jPanel = (JBPanel) value;
      GroupLayout layout = new GroupLayout(jPanel);
      jPanel.setLayout(layout);
      GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(parallelGroup);
      layout.setVerticalGroup(sequentialGroup);
      JScrollBar jScrollBar = jScrollPane.getVerticalScrollBar();
      Object[] topArgs = ReflectionHelper.args(jScrollBar.isVisible(), separatorKey);
      Method topMethod = ReflectionHelper.method(-8755456616184317115L, key);
      JSeparator jSeparator;
      try {
        jSeparator = (JSeparator) topMethod.invoke(null, topArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bottomArgs = ReflectionHelper.args(jScrollBar.isVisible(), separatorKey);
      Method bottomMethod = ReflectionHelper.method(-8755456616184317115L, key);
      JSeparator jSeparator2;
      try {
        jSeparator2 = (JSeparator) bottomMethod.invoke(null, bottomArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int n = JBUI.scale(1);
      Object[] outerGapArgs = ReflectionHelper.noArgs();
      Method outerGapMethod = ReflectionHelper.method(-8658510171513796109L, key);
      int n2;
      try {
        n2 = (Integer) outerGapMethod.invoke(null, outerGapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] innerGapArgs = ReflectionHelper.noArgs();
      Method innerGapMethod = ReflectionHelper.method(-8759097768887852887L, key);
      int n3;
      try {
        n3 = (Integer) innerGapMethod.invoke(null, innerGapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBEmptyBorder emptyBorder = JBUI.Borders.emptyTop(n2 - n3);
      Object borderValue = jScrollBar;
      Border panelBorder;
      if (key > 0L && jScrollBar.isVisible()) {
        Object[] visibleArgs = ReflectionHelper.args(visibleBorderKey);
        Method visibleMethod = ReflectionHelper.method(-8755311223313024231L, key);
        try {
          panelBorder = (Border) visibleMethod.invoke(this, visibleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        if (key > 0L) {
          Object[] hiddenArgs = ReflectionHelper.args(hiddenBorderKey);
          Method hiddenMethod = ReflectionHelper.method(-8758991222094287965L, key);
          try {
            borderValue = hiddenMethod.invoke(this, hiddenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        panelBorder = (Border) borderValue;
      }
      setBorder(panelBorder);
      JBEmptyBorder border = jScrollBar.isVisible() ? emptyBorder : null;
      Object[] applyArgs = ReflectionHelper.args(viewBorderKey, jScrollPane, border);
      Method applyMethod = ReflectionHelper.method(-8755389419572386317L, key);
      try {
        applyMethod.invoke(null, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int paneTopBottom = jScrollBar.isVisible() ? 1 : 0;
      int paneLeftRight = state;
      JBEmptyBorder paneBorder;
      if (key > 0L && state != 0 && paneTopBottom == 0) {
        paneBorder = null;
      } else {
        if (key > 0L) {
          if (state != 0) {
            paneTopBottom = 0;
          }
          Object[] insetArgs = ReflectionHelper.noArgs();
          Method insetMethod = ReflectionHelper.method(-8755505447710299391L, key);
          try {
            paneLeftRight = (Integer) insetMethod.invoke(null, insetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        paneBorder = JBUI.Borders.empty(paneTopBottom, paneLeftRight);
      }
      jScrollPane.setBorder(paneBorder);
      int componentTopBottom = jScrollBar.isVisible() ? 1 : 0;
      int componentLeftRight = state;
      JBEmptyBorder componentBorder;
      if (key > 0L && state != 0 && componentTopBottom == 0) {
        componentBorder = null;
      } else {
        if (key > 0L) {
          if (state != 0) {
            componentTopBottom = 0;
          }
          Object[] insetArgs = ReflectionHelper.noArgs();
          Method insetMethod = ReflectionHelper.method(-8755505447710299391L, key);
          try {
            componentLeftRight = (Integer) insetMethod.invoke(null, insetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        componentBorder = JBUI.Borders.empty(componentTopBottom, componentLeftRight);
      }
      jComponent.setBorder(componentBorder);
      jScrollBar.addComponentListener(new ScrollBarVisibilityListener(this, jSeparator, jSeparator2, jScrollPane, emptyBorder, jComponent));
      parallelGroup.addComponent(jSeparator).addComponent(jScrollPane, -1, -1, 32767).addComponent(jSeparator2);
      sequentialGroup.addComponent(jSeparator, n, n, n).addComponent(jScrollPane).addComponent(jSeparator2, n, n, n);
      return jPanel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void applyScrollBorder(@NotNull long key, @NotNull @Nullable JScrollPane jScrollPane, @Nullable Border border) {
    int mode = BranchFlags.mode();
    Component view = jScrollPane;
    if (mode == 0) {
      view = jScrollPane.getViewport().getView();
      if (!(view instanceof JComponent)) {
        return;
      }
    }
    ((JComponent) view).setBorder(border);
  }

  static @NotNull JSeparator createSeparator(boolean bl, long key) {
    try {
      JSeparator jSeparator = new JSeparator(0);
      int state = BranchFlags.state();
      jSeparator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
      jSeparator.setVisible(bl);
      if (key <= 0L) {
        return jSeparator;
      }
      if (state != 0) {
        jSeparator.setOpaque(true);
        return jSeparator;
      }
      Object[] args = ReflectionHelper.args(1);
      Method method = ReflectionHelper.method(7465211417568886942L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return jSeparator;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static @NotNull JComponent createHorizontalPair(@NotNull JComponent upper, @NotNull JComponent lower, char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x7aae2ad1d6a3L;
      int mode = BranchFlags.mode();
      Object value = mode != 0 ? upper : lower;
      if (keyMiddle > 0) {
        Object[] args = ReflectionHelper.args(panelKey);
        Method method = ReflectionHelper.method(5512857229128979753L, key);
        try {
          value = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) value;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(parallelGroup);
      layout.setVerticalGroup(sequentialGroup);
      parallelGroup.addComponent(upper).addComponent(lower);
      boolean skipFiller = false;
      if (keyMiddle > 0) {
        sequentialGroup.addComponent(upper, -1, -1, -2).addGap(JBUI.scale(16)).addComponent(lower, -1, -1, -2);
        skipFiller = mode != 0;
      }
      // a scroll pane fills the height itself, anything else is pushed to the top
      if (!skipFiller && keyLow >= 0 && !(upper instanceof JScrollPane)) {
        sequentialGroup.addGap(0, 0, 32767);
      }
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private @NotNull JButton createButton(@NotNull long key, @NotNull Supplier supplier) {
    try {
      long textKey = key ^ 0x47feb4a8cab7L;
      long buttonKey = key ^ 0x502ef89ec2feL;
      long styleKey = key ^ 0x5882624b7351L;
      int styleKeyHigh = (int) (styleKey >>> 48);
      int styleKeyMiddle = (int) (styleKey << 16 >>> 32);
      int styleKeyLow = (int) (styleKey << 48 >>> 48);
      Object[] textArgs = ReflectionHelper.args(textKey, decryptString(2115207660 + 5502, -2115207660 - 7923, (int) key), new Object[0]);
      Method textMethod = ReflectionHelper.method(8134663720113303069L, key);
      Object text;
      try {
        text = textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args(text, buttonKey, (Runnable) () -> {
        try {
          long actionKey = 64063565658556L;
          long acceptKey = actionKey ^ 0x4d7e98d5069eL;
          int acceptKeyHigh = (int) (acceptKey >>> 48);
          int acceptKeyMiddle = (int) (acceptKey << 16 >>> 32);
          int acceptKeyLow = (int) (acceptKey << 48 >>> 48);
          SurveyNotice currentNotice = (SurveyNotice) ReflectionHelper.field(-333179343583746028L, actionKey).get(this);
          Object[] getArgs = ReflectionHelper.noArgs();
          Method getMethod = ReflectionHelper.method(-557429029570401433L, actionKey);
          Object asset;
          try {
            asset = getMethod.invoke(supplier, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] acceptArgs = ReflectionHelper.args((char) acceptKeyHigh, acceptKeyMiddle, (LicensedAsset) asset, (short) acceptKeyLow);
          Method acceptMethod = ReflectionHelper.method(-363488351635743497L, actionKey);
          try {
            acceptMethod.invoke(currentNotice, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method buttonMethod = ReflectionHelper.method(8226153993820784179L, key);
      JButton jButton;
      try {
        jButton = (JButton) buttonMethod.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] styleArgs = ReflectionHelper.args(jButton, (char) styleKeyHigh, styleKeyMiddle, (short) styleKeyLow);
      Method styleMethod = ReflectionHelper.method(8241538578911812609L, key);
      try {
        styleMethod.invoke(this, styleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return jButton;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private @NotNull JComponent createLinkComponent(long key) {
    try {
      long textKey = key ^ 0x75315e9f9f84L;
      long linkKey = key ^ 0x140d87035e09L;
      int linkKeyHigh = (int) (linkKey >>> 48);
      int linkKeyMiddle = (int) (linkKey << 16 >>> 32);
      int linkKeyLow = (int) (linkKey << 48 >>> 48);
      Object[] textArgs = ReflectionHelper.args(textKey, decryptString(-1809552420 - -22142, 1809552420 - 6545, (int) key), new Object[0]);
      Method textMethod = ReflectionHelper.method(2726669274502085422L, key);
      Object text;
      try {
        text = textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args(text, (ActionListener) event -> {
        try {
          long listenerKey = 65551078480612L;
          long actionKey = listenerKey ^ 0x1864a8d3a008L;
          int actionKeyHigh = (int) (actionKey >>> 48);
          int actionKeyMiddle = (int) (actionKey << 16 >>> 32);
          int actionKeyLow = (int) (actionKey << 48 >>> 48);
          SurveyNotice currentNotice = (SurveyNotice) ReflectionHelper.field(6356917715078007628L, listenerKey)
              .get(this);
          Object[] actionArgs = ReflectionHelper.args((char) actionKeyHigh, actionKeyMiddle, (short) actionKeyLow);
          Method actionMethod = ReflectionHelper.method(6353790483076902548L, listenerKey);
          try {
            actionMethod.invoke(currentNotice, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (char) linkKeyHigh, linkKeyMiddle, (short) linkKeyLow);
      Method linkMethod = ReflectionHelper.method(2789523038191728862L, key);
      ActionLink link;
      try {
        link = (ActionLink) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return link;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static IllegalArgumentException wrapException(IllegalArgumentException exception) {
    return exception;
  }

  // Decrypts an entry of the string table and caches the result
  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffe60e) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] cArray2 = ENCODED_STRINGS[slot].toCharArray();
      char c;
      switch (cArray2[0] & 0xFF) {
        case 0: {
          c = '\u00f2';
          break;
        }
        case 1: {
          c = '.';
          break;
        }
        case 2: {
          c = '\u008d';
          break;
        }
        case 3: {
          c = '\u000f';
          break;
        }
        case 4: {
          c = '\u00ba';
          break;
        }
        case 5: {
          c = '\u00c9';
          break;
        }
        case 6: {
          c = 'h';
          break;
        }
        case 7: {
          c = ':';
          break;
        }
        case 8: {
          c = '\u00f7';
          break;
        }
        case 9: {
          c = 'u';
          break;
        }
        case 10: {
          c = '\u00e9';
          break;
        }
        case 11: {
          c = '\u0002';
          break;
        }
        case 12: {
          c = 'M';
          break;
        }
        case 13: {
          c = '\u00a5';
          break;
        }
        case 14: {
          c = '\u00f9';
          break;
        }
        case 15: {
          c = '\u00d4';
          break;
        }
        case 16: {
          c = 'L';
          break;
        }
        case 17: {
          c = '\u00ed';
          break;
        }
        case 18: {
          c = '\u00d3';
          break;
        }
        case 19: {
          c = '\u001e';
          break;
        }
        case 20: {
          c = 'K';
          break;
        }
        case 21: {
          c = '\u00d9';
          break;
        }
        case 22: {
          c = '\u00c2';
          break;
        }
        case 23: {
          c = 'R';
          break;
        }
        case 24: {
          c = '\u00a1';
          break;
        }
        case 25: {
          c = 'v';
          break;
        }
        case 26: {
          c = '\u00a7';
          break;
        }
        case 27: {
          c = '\u009d';
          break;
        }
        case 28: {
          c = '\t';
          break;
        }
        case 29: {
          c = '0';
          break;
        }
        case 30: {
          c = '\u00dc';
          break;
        }
        case 31: {
          c = '\u0015';
          break;
        }
        case 32: {
          c = '\u00ea';
          break;
        }
        case 33: {
          c = '\u00ad';
          break;
        }
        case 34: {
          c = '!';
          break;
        }
        case 35: {
          c = '\u00ff';
          break;
        }
        case 36: {
          c = '\u00f0';
          break;
        }
        case 37: {
          c = '\u0089';
          break;
        }
        case 38: {
          c = 'D';
          break;
        }
        case 39: {
          c = '5';
          break;
        }
        case 40: {
          c = 'i';
          break;
        }
        case 41: {
          c = '1';
          break;
        }
        case 42: {
          c = '6';
          break;
        }
        case 43: {
          c = '\u00e6';
          break;
        }
        case 44: {
          c = '\u0010';
          break;
        }
        case 45: {
          c = 'U';
          break;
        }
        case 46: {
          c = '\u00da';
          break;
        }
        case 47: {
          c = '[';
          break;
        }
        case 48: {
          c = '\u00ae';
          break;
        }
        case 49: {
          c = '\u0007';
          break;
        }
        case 50: {
          c = '\u00e2';
          break;
        }
        case 51: {
          c = '\u001d';
          break;
        }
        case 52: {
          c = ')';
          break;
        }
        case 53: {
          c = '\u00b1';
          break;
        }
        case 54: {
          c = 'f';
          break;
        }
        case 55: {
          c = '\u00a9';
          break;
        }
        case 56: {
          c = 'y';
          break;
        }
        case 57: {
          c = '`';
          break;
        }
        case 58: {
          c = '7';
          break;
        }
        case 59: {
          c = '\u0092';
          break;
        }
        case 60: {
          c = '\u00a6';
          break;
        }
        case 61: {
          c = 'W';
          break;
        }
        case 62: {
          c = 'J';
          break;
        }
        case 63: {
          c = 'N';
          break;
        }
        case 64: {
          c = '\u0018';
          break;
        }
        case 65: {
          c = 'r';
          break;
        }
        case 66: {
          c = '\u00a8';
          break;
        }
        case 67: {
          c = 'Y';
          break;
        }
        case 68: {
          c = '\u0004';
          break;
        }
        case 69: {
          c = 'o';
          break;
        }
        case 70: {
          c = '4';
          break;
        }
        case 71: {
          c = '\u00e1';
          break;
        }
        case 72: {
          c = '\u00f3';
          break;
        }
        case 73: {
          c = '\u00bb';
          break;
        }
        case 74: {
          c = '\u00bd';
          break;
        }
        case 75: {
          c = '\u00ef';
          break;
        }
        case 76: {
          c = '\u00f6';
          break;
        }
        case 77: {
          c = 'n';
          break;
        }
        case 78: {
          c = '\u00ee';
          break;
        }
        case 79: {
          c = '\u00cc';
          break;
        }
        case 80: {
          c = '\u0097';
          break;
        }
        case 81: {
          c = 'I';
          break;
        }
        case 82: {
          c = '\u00c5';
          break;
        }
        case 83: {
          c = '\u0099';
          break;
        }
        case 84: {
          c = '\u0000';
          break;
        }
        case 85: {
          c = '\u0001';
          break;
        }
        case 86: {
          c = '\u0087';
          break;
        }
        case 87: {
          c = '\u00bc';
          break;
        }
        case 88: {
          c = '\u009f';
          break;
        }
        case 89: {
          c = '$';
          break;
        }
        case 90: {
          c = '^';
          break;
        }
        case 91: {
          c = '<';
          break;
        }
        case 92: {
          c = '?';
          break;
        }
        case 93: {
          c = '\u00cf';
          break;
        }
        case 94: {
          c = 'G';
          break;
        }
        case 95: {
          c = '\u00b6';
          break;
        }
        case 96: {
          c = 'm';
          break;
        }
        case 97: {
          c = '\u008c';
          break;
        }
        case 98: {
          c = '\u00d8';
          break;
        }
        case 99: {
          c = '+';
          break;
        }
        case 100: {
          c = '\u0014';
          break;
        }
        case 101: {
          c = '\r';
          break;
        }
        case 102: {
          c = '\u0096';
          break;
        }
        case 103: {
          c = 's';
          break;
        }
        case 104: {
          c = '\u0006';
          break;
        }
        case 105: {
          c = '\u0013';
          break;
        }
        case 106: {
          c = '\u001f';
          break;
        }
        case 107: {
          c = '\u00f8';
          break;
        }
        case 108: {
          c = '\u00f4';
          break;
        }
        case 109: {
          c = '\u00b0';
          break;
        }
        case 110: {
          c = '\u00b9';
          break;
        }
        case 111: {
          c = '\u00b4';
          break;
        }
        case 112: {
          c = '\u0088';
          break;
        }
        case 113: {
          c = '\u00eb';
          break;
        }
        case 114: {
          c = 'k';
          break;
        }
        case 115: {
          c = '\u00e7';
          break;
        }
        case 116: {
          c = '\u009b';
          break;
        }
        case 117: {
          c = ',';
          break;
        }
        case 118: {
          c = '\u0083';
          break;
        }
        case 119: {
          c = 'p';
          break;
        }
        case 120: {
          c = '%';
          break;
        }
        case 121: {
          c = '\u00d2';
          break;
        }
        case 122: {
          c = '=';
          break;
        }
        case 123: {
          c = '\u00a0';
          break;
        }
        case 124: {
          c = '\u00ec';
          break;
        }
        case 125: {
          c = '_';
          break;
        }
        case 126: {
          c = 't';
          break;
        }
        case 127: {
          c = '\u00be';
          break;
        }
        case 128: {
          c = 'S';
          break;
        }
        case 129: {
          c = '3';
          break;
        }
        case 130: {
          c = '\u000e';
          break;
        }
        case 131: {
          c = '\u001c';
          break;
        }
        case 132: {
          c = '\"';
          break;
        }
        case 133: {
          c = 'T';
          break;
        }
        case 134: {
          c = '\u00b3';
          break;
        }
        case 135: {
          c = '2';
          break;
        }
        case 136: {
          c = '\u00b2';
          break;
        }
        case 137: {
          c = '\u00db';
          break;
        }
        case 138: {
          c = '\u00df';
          break;
        }
        case 139: {
          c = '\u00fd';
          break;
        }
        case 140: {
          c = '\u008f';
          break;
        }
        case 141: {
          c = '\u0093';
          break;
        }
        case 142: {
          c = 'z';
          break;
        }
        case 143: {
          c = 'A';
          break;
        }
        case 144: {
          c = '\u00cb';
          break;
        }
        case 145: {
          c = '\u00a4';
          break;
        }
        case 146: {
          c = '\u008e';
          break;
        }
        case 147: {
          c = '-';
          break;
        }
        case 148: {
          c = '\u00b8';
          break;
        }
        case 149: {
          c = '\u0098';
          break;
        }
        case 150: {
          c = '\u001b';
          break;
        }
        case 151: {
          c = '|';
          break;
        }
        case 152: {
          c = '\u009e';
          break;
        }
        case 153: {
          c = 'q';
          break;
        }
        case 154: {
          c = '\u0090';
          break;
        }
        case 155: {
          c = '\u00d6';
          break;
        }
        case 156: {
          c = 'Q';
          break;
        }
        case 157: {
          c = '\u00c6';
          break;
        }
        case 158: {
          c = 'X';
          break;
        }
        case 159: {
          c = '\u0095';
          break;
        }
        case 160: {
          c = '}';
          break;
        }
        case 161: {
          c = '\u009c';
          break;
        }
        case 162: {
          c = '8';
          break;
        }
        case 163: {
          c = '\u00f1';
          break;
        }
        case 164: {
          c = '\u00b7';
          break;
        }
        case 165: {
          c = '\u00dd';
          break;
        }
        case 166: {
          c = '\u0005';
          break;
        }
        case 167: {
          c = '\u0080';
          break;
        }
        case 168: {
          c = 'E';
          break;
        }
        case 169: {
          c = '\u008b';
          break;
        }
        case 170: {
          c = 'P';
          break;
        }
        case 171: {
          c = '\u00d1';
          break;
        }
        case 172: {
          c = '\u00c3';
          break;
        }
        case 173: {
          c = 'j';
          break;
        }
        case 174: {
          c = '\u0011';
          break;
        }
        case 175: {
          c = 'C';
          break;
        }
        case 176: {
          c = 'w';
          break;
        }
        case 177: {
          c = '\b';
          break;
        }
        case 178: {
          c = '\u00e3';
          break;
        }
        case 179: {
          c = '\u0019';
          break;
        }
        case 180: {
          c = '#';
          break;
        }
        case 181: {
          c = 'c';
          break;
        }
        case 182: {
          c = '\u0081';
          break;
        }
        case 183: {
          c = ';';
          break;
        }
        case 184: {
          c = '\u00c7';
          break;
        }
        case 185: {
          c = ']';
          break;
        }
        case 186: {
          c = 'F';
          break;
        }
        case 187: {
          c = '\u00c0';
          break;
        }
        case 188: {
          c = '\u00b5';
          break;
        }
        case 189: {
          c = '\u00af';
          break;
        }
        case 190: {
          c = '\u00c1';
          break;
        }
        case 191: {
          c = 'l';
          break;
        }
        case 192: {
          c = '\u007f';
          break;
        }
        case 193: {
          c = '\u00ac';
          break;
        }
        case 194: {
          c = '~';
          break;
        }
        case 195: {
          c = '\u00d7';
          break;
        }
        case 196: {
          c = '\u0082';
          break;
        }
        case 197: {
          c = '\u00d0';
          break;
        }
        case 198: {
          c = '\u0012';
          break;
        }
        case 199: {
          c = '\u00fb';
          break;
        }
        case 200: {
          c = 'e';
          break;
        }
        case 201: {
          c = '\u0016';
          break;
        }
        case 202: {
          c = '*';
          break;
        }
        case 203: {
          c = '\u00f5';
          break;
        }
        case 204: {
          c = '>';
          break;
        }
        case 205: {
          c = '\u0094';
          break;
        }
        case 206: {
          c = '9';
          break;
        }
        case 207: {
          c = '\u0085';
          break;
        }
        case 208: {
          c = '{';
          break;
        }
        case 209: {
          c = '\u00fe';
          break;
        }
        case 210: {
          c = '\u00cd';
          break;
        }
        case 211: {
          c = '\u008a';
          break;
        }
        case 212: {
          c = '\u00fc';
          break;
        }
        case 213: {
          c = '@';
          break;
        }
        case 214: {
          c = '\u00de';
          break;
        }
        case 215: {
          c = '\u0003';
          break;
        }
        case 216: {
          c = '\'';
          break;
        }
        case 217: {
          c = '\u00c4';
          break;
        }
        case 218: {
          c = 'd';
          break;
        }
        case 219: {
          c = 'x';
          break;
        }
        case 220: {
          c = '\u00ce';
          break;
        }
        case 221: {
          c = '\\';
          break;
        }
        case 222: {
          c = '\u00ca';
          break;
        }
        case 223: {
          c = 'B';
          break;
        }
        case 224: {
          c = '\u00e8';
          break;
        }
        case 225: {
          c = '\u00e0';
          break;
        }
        case 226: {
          c = 'Z';
          break;
        }
        case 227: {
          c = '\u009a';
          break;
        }
        case 228: {
          c = '(';
          break;
        }
        case 229: {
          c = 'H';
          break;
        }
        case 230: {
          c = '\u00fa';
          break;
        }
        case 231: {
          c = '\u0086';
          break;
        }
        case 232: {
          c = '\n';
          break;
        }
        case 233: {
          c = 'a';
          break;
        }
        case 234: {
          c = '\u0091';
          break;
        }
        case 235: {
          c = 'g';
          break;
        }
        case 236: {
          c = '\u0084';
          break;
        }
        case 237: {
          c = '\u00aa';
          break;
        }
        case 238: {
          c = 'O';
          break;
        }
        case 239: {
          c = '\u00d5';
          break;
        }
        case 240: {
          c = '\u000b';
          break;
        }
        case 241: {
          c = 'b';
          break;
        }
        case 242: {
          c = '\u00bf';
          break;
        }
        case 243: {
          c = '\u001a';
          break;
        }
        case 244: {
          c = '&';
          break;
        }
        case 245: {
          c = '\u00c8';
          break;
        }
        case 246: {
          c = '\u00a2';
          break;
        }
        case 247: {
          c = '\u00e5';
          break;
        }
        case 248: {
          c = '\u00ab';
          break;
        }
        case 249: {
          c = ' ';
          break;
        }
        case 250: {
          c = '\u0017';
          break;
        }
        case 251: {
          c = '\u00e4';
          break;
        }
        case 252: {
          c = '\f';
          break;
        }
        case 253: {
          c = 'V';
          break;
        }
        case 254: {
          c = '/';
          break;
        }
        default: {
          c = '\u00a3';
        }
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - c;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - c;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < cArray2.length; i++) {
        if (i % 2 == 0) {
          cArray2[i] = (char) (cArray2[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cArray2[i]) & 0xff;
        } else {
          cArray2[i] = (char) (cArray2[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cArray2[i]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(cArray2).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
