package com.intellij.ide.settings.ui;

import com.intellij.ide.licensing.LicenseOptions;
import com.intellij.ide.licensing.LicensedAsset;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.async.ConsentText;
import com.intellij.ide.async.Context;
import com.intellij.ide.licensing.dialog.LicenseContext;
import com.intellij.ide.actions.focus.Account;
import com.intellij.ide.actions.focus.LicenseDialog;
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

class LicenseListPanel2 extends AbstractItemPanel<LicenseDialog> {

  @NotNull
  private final Context model;
  private static final String[] encryptedStrings;
  private static final String[] stringCache;

  // Decrypts the packed string table, first block with key 80, second block with key 30.
  static {
    String[] table = new String[38];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0006';
    int position = -1;
    int key = 80;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 71;
            break;
          case 1:
            mask = 6;
            break;
          case 2:
            mask = 16;
            break;
          case 3:
            mask = 47;
            break;
          case 4:
            mask = 91;
            break;
          case 5:
            mask = 118;
            break;
          default:
            mask = 9;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\n';
      position = -1;
      key = 30;
      lastBlock = true;
    }
    encryptedStrings = table;
    stringCache = new String[38];
  }

  private static int getGap() {
    return 8;
  }

  LicenseListPanel2(@NotNull long key, @NotNull LicenseContext context, @NotNull LicenseDialog parent, @NotNull Context model) {
    long superKey = key ^ 0x28d6d1c0d18cL;
    int superKeyHigh = (int) (superKey >>> 32);
    int superKeyMid = (int) (superKey << 32 >>> 48);
    int superKeyLow = (int) (superKey << 48 >>> 48);
    long borderKey = key ^ 0x278f15e89e25L;
    long listenerKey = key ^ 0x398683b9b2c1L;
    if (context == null) {
      fail(0);
    }

    if (parent == null) {
      fail(1);
    }

    if (model == null) {
      fail(2);
    }

    super(parent, superKeyHigh, (short) superKeyMid, superKeyLow);
    try {
      setLayout(new BorderLayout());
      this.model = model;
      Object[] borderArgs = ReflectionHelper.args(borderKey);
      Method borderMethod = ReflectionHelper.method(5704477774741278159L, key);
      Border border;
      try {
        border = (Border) borderMethod.invoke(this, borderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBorder(border);
      Object[] subscribeArgs = ReflectionHelper.args(ReflectionHelper.field(5681253823250719813L, key).get(null),
          ReflectionHelper.field(5679707540193137154L, key).get(null), listenerKey,
          (Consumer<Pair>) pair -> {
            try {
              long handlerKey = 126132970832367L;
              long contentBorderKey = handlerKey ^ 0x255953f713a7L;
              long checkKey = handlerKey ^ 0x6b1fb6526a25L;
              long linkPanelKey = handlerKey ^ 0x49d05813b103L;
              int linkPanelKeyHigh = (int) (linkPanelKey >>> 32);
              int linkPanelKeyMid = (int) (linkPanelKey << 32 >>> 48);
              int linkPanelKeyLow = (int) (linkPanelKey << 48 >>> 48);
              long contentKey = handlerKey ^ 0x530df3da678aL;
              long assetsKey = handlerKey ^ 0x55a69ff6fa86L;
              long actionRowKey = handlerKey ^ 0x2e200b7e790bL;
              long buttonRowKey = handlerKey ^ 0x5441bbd4b9c1L;
              long radioPanelKey = handlerKey ^ 0x7f787d5c77eL;
              Object[] contentBorderArgs = ReflectionHelper.args(contentBorderKey);
              Method contentBorderMethod = ReflectionHelper.method(-4420174705415225267L, handlerKey);
              Border contentBorder;
              try {
                contentBorder = (Border) contentBorderMethod.invoke(this, contentBorderArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              setBorder(contentBorder);
              int[] flags = StateHolder.flags();
              Account account = (Account) pair.getFirst();
              LicenseOptions options = (LicenseOptions) pair.getSecond();
              if (flags != null) {
                boolean showLinkPanel = account == null;
                if (!showLinkPanel) {
                  Object[] checkArgs = ReflectionHelper.args(checkKey);
                  Method checkMethod = ReflectionHelper.method(-4370319876940615234L, handlerKey);
                  try {
                    showLinkPanel = (Boolean) checkMethod.invoke(account, checkArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                if (showLinkPanel) {
                  Object[] linkPanelArgs = ReflectionHelper.args(linkPanelKeyHigh, (short) linkPanelKeyMid, linkPanelKeyLow, account);
                  Method linkPanelMethod = ReflectionHelper.method(-4420238895444849694L, handlerKey);
                  Object linkPanel;
                  try {
                    linkPanel = linkPanelMethod.invoke(null, linkPanelArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] showLinkArgs = ReflectionHelper.args(linkPanel, contentKey);
                  Method showLinkMethod = ReflectionHelper.method(-4420014940674656597L, handlerKey);
                  try {
                    showLinkMethod.invoke(this, showLinkArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }

              Object[] assetsArgs = ReflectionHelper.args(assetsKey);
              Method assetsMethod = ReflectionHelper.method(-4370071907019766396L, handlerKey);
              Object assetsValue;
              try {
                assetsValue = assetsMethod.invoke(account, assetsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              List assets = (List) assetsValue;
              if (flags != null && assets == null) {
                return;
              }

              // Holds the emptiness flag first and the list size once it has been read.
              Object[] isEmptyArgs = ReflectionHelper.noArgs();
              Method isEmptyMethod = ReflectionHelper.method(-4590318040316845584L, handlerKey);
              int assetCount;
              try {
                assetCount = ((Boolean) isEmptyMethod.invoke(assets, isEmptyArgs)).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flags != null) {
                if (assetCount != 0) {
                  Object[] actionRowArgs = ReflectionHelper.args(actionRowKey);
                  Method actionRowMethod = ReflectionHelper.method(-4420072797365595741L, handlerKey);
                  Object actionRow;
                  try {
                    actionRow = actionRowMethod.invoke(this, actionRowArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] showActionArgs = ReflectionHelper.args(actionRow, contentKey);
                  Method showActionMethod = ReflectionHelper.method(-4420014940674656597L, handlerKey);
                  try {
                    showActionMethod.invoke(this, showActionArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  return;
                }
                Object[] sizeArgs = ReflectionHelper.noArgs();
                Method sizeMethod = ReflectionHelper.method(-4575307209662691495L, handlerKey);
                try {
                  assetCount = (Integer) sizeMethod.invoke(assets, sizeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              if (assetCount == 1) {
                Object[] firstArgs = ReflectionHelper.args(0);
                Method firstMethod = ReflectionHelper.method(-4574921641267771179L, handlerKey);
                Object firstAsset;
                try {
                  firstAsset = firstMethod.invoke(assets, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] buttonRowArgs = ReflectionHelper.args((LicensedAsset) firstAsset, buttonRowKey, options);
                Method buttonRowMethod = ReflectionHelper.method(-4420428768789501186L, handlerKey);
                Object buttonRow;
                try {
                  buttonRow = buttonRowMethod.invoke(this, buttonRowArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] showRowArgs = ReflectionHelper.args(buttonRow, contentKey);
                Method showRowMethod = ReflectionHelper.method(-4420014940674656597L, handlerKey);
                try {
                  showRowMethod.invoke(this, showRowArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags != null) {
                  return;
                }
              }

              Object[] radioPanelArgs = ReflectionHelper.args(radioPanelKey, assets, options);
              Method radioPanelMethod = ReflectionHelper.method(-4420498399225211279L, handlerKey);
              Object radioPanel;
              try {
                radioPanel = radioPanelMethod.invoke(this, radioPanelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showRadioArgs = ReflectionHelper.args(radioPanel, contentKey);
              Method showRadioMethod = ReflectionHelper.method(-4420014940674656597L, handlerKey);
              try {
                showRadioMethod.invoke(this, showRadioArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      Method subscribeMethod = ReflectionHelper.method(5670557827335647870L, key);
      try {
        subscribeMethod.invoke(parent, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private Border createInsetsBorder(long key) {
    try {
      long insetsKey = key ^ 0x6fab34d3de20L;
      Object[] insetsArgs = ReflectionHelper.args(insetsKey);
      Method insetsMethod = ReflectionHelper.method(-3385687336174161952L, key);
      JBInsets insets;
      try {
        insets = (JBInsets) insetsMethod.invoke(this, insetsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Border result = JBUI.Borders.empty(insets);
      if (key > 0L && result == null) {
        Object[] failArgs = ReflectionHelper.args(3);
        Method failMethod = ReflectionHelper.method(-3382945982645679348L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JBInsets createInsets(long key) {
    try {
      long sideKey = key ^ 0x2e5e6aadaa5dL;
      Object[] topArgs = ReflectionHelper.noArgs();
      Method topMethod = ReflectionHelper.method(1047692902466471305L, key);
      int topValue;
      try {
        topValue = (Integer) topMethod.invoke(null, topArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int top = JBUI.scale(topValue);
      Object[] leftArgs = ReflectionHelper.args(sideKey);
      Method leftMethod = ReflectionHelper.method(1047417203023157884L, key);
      int left;
      try {
        left = (Integer) leftMethod.invoke(this, leftArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rightArgs = ReflectionHelper.args(sideKey);
      Method rightMethod = ReflectionHelper.method(1047417203023157884L, key);
      int right;
      try {
        right = (Integer) rightMethod.invoke(this, rightArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBInsets(top, left, 0, right);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private Border createContentBorder(long key) {
    try {
      Object[] widthArgs = ReflectionHelper.args(key ^ 0x2c4e3fff6b74L);
      Method widthMethod = ReflectionHelper.method(-3485735027905995947L, key);
      int width;
      try {
        width = (Integer) widthMethod.invoke(this, widthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] offsetArgs = ReflectionHelper.noArgs();
      Method offsetMethod = ReflectionHelper.method(-3600349282003103719L, key);
      int side;
      try {
        side = width - ((Integer) offsetMethod.invoke(null, offsetArgs)).intValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBEmptyBorder excluded = JBUI.Borders.empty(4, side, 8, side);
      if (key >= 0L && excluded == null) {
        Object[] failArgs = ReflectionHelper.args(4);
        Method failMethod = ReflectionHelper.method(-3601699693797518331L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return excluded;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static int getWideGap() {
    return 16;
  }

  @Override
  void onSetup(long key) {
  }

  private void setContent(@NotNull JComponent content, long key) {
    try {
      if (key <= 0L) {
        return;
      }
      if (content == null) {
        Object[] failArgs = ReflectionHelper.args(5);
        Method failMethod = ReflectionHelper.method(-6548186743307452639L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      this.removeAll();
      this.add(content, decodeString(-1831965390 - 20678, 1831965390 + 1094, (int) key));
      this.revalidate();
      this.repaint();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createLinkPanel(int keyHigh, short keyMid, int keyLow, Account account) {
    try {
      long key = (long) keyHigh << 32
          | (long) keyMid << 48 >>> 32
          | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x51403e493e36L;
      long borderKey = key ^ 0x47b6ec0355d5L;
      long textKey = key ^ 0x57c3f072b120L;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMid = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long linkKey = key ^ 0x1726bfcddb89L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(8228362185651728662L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] borderArgs = ReflectionHelper.args(borderKey);
      Method borderMethod = ReflectionHelper.method(8332941021857213372L, key);
      JBEmptyBorder border;
      try {
        border = (JBEmptyBorder) borderMethod.invoke(null, borderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.setBorder(border);
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      Object[] labelArgs = ReflectionHelper.args(textKeyHigh, (short) textKeyMid, textKeyLow,
          decodeString(956811000 + 1004, 956811000 + 6667, (int) key), new Object[0]);
      Method labelMethod = ReflectionHelper.method(8172133380447881520L, key);
      String labelText;
      try {
        labelText = (String) labelMethod.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel comp = new JLabel(labelText);
      comp.setIcon(AnimatedIcon.Default.INSTANCE);
      Object[] linkTextArgs = ReflectionHelper.args(textKeyHigh, (short) textKeyMid, textKeyLow,
          decodeString(956811000 + 1007, 956811000 - 3128, (int) key), new Object[0]);
      Method linkTextMethod = ReflectionHelper.method(8172133380447881520L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args(linkText, linkKey, (ActionListener) event -> {
        try {
          long listenerKey = 81859527382929L;
          Object[] consentArgs = ReflectionHelper.args(listenerKey ^ 0x1e63732d7499L);
          Method consentMethod = ReflectionHelper.method(1503485090121329031L, listenerKey);
          try {
            consentMethod.invoke(account, consentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method linkMethod = ReflectionHelper.method(8217008817617712785L, key);
      ActionLink link;
      try {
        link = (ActionLink) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontalGroup
          .addComponent(comp)
          .addGap(JBUI.scale(16))
          .addComponent(link)
          .addGap(0, 0, 32767);
      verticalGroup
          .addGroup(
              layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(comp)
                  .addComponent(link)
          )
          .addGap(0, 0, 32767);
      if (keyHigh > 0 && panel == null) {
        Object[] failArgs = ReflectionHelper.args(6);
        Method failMethod = ReflectionHelper.method(8334245380807289256L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBEmptyBorder createSectionBorder(long key) {
    try {
      JBEmptyBorder excluded = JBUI.Borders.empty(15, 0, 18, 0);
      if (key >= 0L && excluded == null) {
        Object[] failArgs = ReflectionHelper.args(7);
        Method failMethod = ReflectionHelper.method(2773223079322991741L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return excluded;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent createActionRow(long key) {
    try {
      long dialogKey = key ^ 0x2bfc87060701L;
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      int dialogKeyMid = (int) (dialogKey << 32 >>> 48);
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      long consentKey = key ^ 0x7b869488838dL;
      long consentTextKey = key ^ 0x7d07ae03655bL;
      long textKey = key ^ 0x3033a31f7928L;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMid = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long buttonKey = key ^ 0x4c674a7204f7L;
      long registerKey = key ^ 0x53c3db3acb1aL;
      long styleKey = key ^ 0x5e671383afc2L;
      long secondButtonKey = key ^ 0x6c0ec055161fL;
      long linkKey = key ^ 0x45f19ec5b728L;
      long buttonsKey = key ^ 0x414f96cc83bL;
      int buttonsKeyHigh = (int) (buttonsKey >>> 32);
      int buttonsKeyMid = (int) (buttonsKey << 32 >>> 48);
      int buttonsKeyLow = (int) (buttonsKey << 48 >>> 48);
      long rowKey = key ^ 0x22db9afefa87L;
      int[] flags = StateHolder.flags();
      LicenseDialog dialog = (LicenseDialog) ReflectionHelper.field(-5028104625512868037L, key).get(this);
      Object[] accountArgs = ReflectionHelper.args(ReflectionHelper.field(-5021208900018255890L, key).get(null),
          dialogKeyHigh, (short) dialogKeyMid, dialogKeyLow);
      Method accountMethod = ReflectionHelper.method(-5022213609637220285L, key);
      Object accountValue;
      try {
        accountValue = accountMethod.invoke(dialog, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Account account = (Account) accountValue;
      ConsentText consent;
      if (flags == null) {
        // without state flags the account object itself is taken
        consent = (ConsentText) (Object) account;
      } else if (account == null) {
        consent = null;
      } else {
        Object[] consentArgs = ReflectionHelper.args(consentKey);
        Method consentMethod = ReflectionHelper.method(-5021147579881997169L, key);
        Object consentValue;
        try {
          consentValue = consentMethod.invoke(account, consentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        consent = (ConsentText) consentValue;
      }
      String consentText;
      if (key <= 0L) {
        consentText = (String) (Object) consent;
      } else if (flags != null && consent == null) {
        consentText = null;
      } else {
        Object[] textArgs = ReflectionHelper.args(consentTextKey);
        Method textMethod = ReflectionHelper.method(-4975594849525973904L, key);
        Object textValue;
        try {
          textValue = textMethod.invoke(consent, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        consentText = (String) textValue;
      }
      Object[] labelArgs = ReflectionHelper.args(textKeyHigh, (short) textKeyMid, textKeyLow,
          decodeString(1785304470 + 27992, 1785304470 + (char) -24795, (int) key),
          new Object[]{StringUtil.notNullize(consentText)});
      Method labelMethod = ReflectionHelper.method(-5088742180699733704L, key);
      String labelText;
      try {
        labelText = (String) labelMethod.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel text1 = new JLabel(labelText);
      Object[] buttonTextArgs = ReflectionHelper.args(textKeyHigh, (short) textKeyMid, textKeyLow,
          decodeString(1785304470 + 27987, 1785304470 + (char) -8348, (int) key), new Object[0]);
      Method buttonTextMethod = ReflectionHelper.method(-5088742180699733704L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args(buttonKey, buttonText,
          ReflectionHelper.field(-5027815455429700794L, key).get(this));
      Method buttonMethod = ReflectionHelper.method(-5043855489383921570L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.addActionListener(event -> {
        try {
          long clickKey = 54000611058347L;
          long actionKey = clickKey ^ 0x2005ffae61a5L;
          int actionKeyHigh = (int) (actionKey >>> 32);
          int actionKeyMid = (int) (actionKey << 32 >>> 48);
          int actionKeyLow = (int) (actionKey << 48 >>> 48);
          LicenseDialog clickDialog = (LicenseDialog) ReflectionHelper.field(6951298262840528244L, clickKey).get(this);
          Object[] clickArgs = ReflectionHelper.args(actionKeyHigh, (short) actionKeyMid, actionKeyLow);
          Method clickMethod = ReflectionHelper.method(7053306529670920527L, clickKey);
          try {
            clickMethod.invoke(clickDialog, clickArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Object[] registerArgs = ReflectionHelper.args(registerKey, button);
      Method registerMethod = ReflectionHelper.method(-5039781950190073654L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] styleArgs = ReflectionHelper.args(button, styleKey);
      Method styleMethod = ReflectionHelper.method(-4910259407665918041L, key);
      try {
        styleMethod.invoke(this, styleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent[] components = new JComponent[3];
      components[0] = button;
      Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
      Method secondButtonMethod = ReflectionHelper.method(-4926699951075852267L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      Object[] linkArgs = ReflectionHelper.args(linkKey);
      Method linkMethod = ReflectionHelper.method(-4926602780195966654L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = link;
      Object[] buttonsArgs = ReflectionHelper.args(buttonsKeyHigh, (short) buttonsKeyMid, buttonsKeyLow, components);
      Method buttonsMethod = ReflectionHelper.method(-5039564550892194805L, key);
      Object buttons;
      try {
        buttons = buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rowArgs = ReflectionHelper.args(text1, buttons, rowKey);
      Method rowMethod = ReflectionHelper.method(-4926432567266399384L, key);
      try {
        return (JComponent) rowMethod.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent createButtonRow(
      @NotNull LicensedAsset asset, @Nullable long key, @Nullable LicenseOptions options
  ) {
    try {
      long uiKey = key ^ 0xe4500725b1eL;
      long assetKey = key ^ 0x732ff47598cbL;
      long selectKey = key ^ 0x36afdd24db2cL;
      long secondButtonKey = key ^ 0x166f70ffd6d5L;
      long linkKey = key ^ 0x3f902e6f77e2L;
      long buttonsKey = key ^ 0x7e7549c608f1L;
      int buttonsKeyHigh = (int) (buttonsKey >>> 32);
      int buttonsKeyMid = (int) (buttonsKey << 32 >>> 48);
      int buttonsKeyLow = (int) (buttonsKey << 48 >>> 48);
      long rowKey = key ^ 0x58ba2a543a4dL;
      if (asset == null) {
        Object[] failArgs = ReflectionHelper.args(8);
        Method failMethod = ReflectionHelper.method(8893252009330893162L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] uiArgs = ReflectionHelper.args(options, uiKey);
      Method uiMethod = ReflectionHelper.method(8893421689092493428L, key);
      ActionButtonFactory ui;
      try {
        ui = (ActionButtonFactory) uiMethod.invoke(this, uiArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBBox container = JBBox.createHorizontalBox();
      Object[] assetArgs = ReflectionHelper.args(asset, false, assetKey);
      Method assetMethod = ReflectionHelper.method(8891400242156446490L, key);
      JComponent assetComponent;
      try {
        assetComponent = (JComponent) assetMethod.invoke(ui, assetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      container.add(assetComponent);
      container.add(Box.createHorizontalGlue());
      JComponent[] components = new JComponent[3];
      Object[] selectArgs = ReflectionHelper.args(selectKey, (Supplier<LicensedAsset>) () -> asset);
      Method selectMethod = ReflectionHelper.method(8892364484245953879L, key);
      JButton selectButton;
      try {
        selectButton = (JButton) selectMethod.invoke(this, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[0] = selectButton;
      Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
      Method secondButtonMethod = ReflectionHelper.method(8893098668183929055L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      Object[] linkArgs = ReflectionHelper.args(linkKey);
      Method linkMethod = ReflectionHelper.method(8893284069486195080L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = link;
      Object[] buttonsArgs = ReflectionHelper.args(buttonsKeyHigh, (short) buttonsKeyMid, buttonsKeyLow, components);
      Method buttonsMethod = ReflectionHelper.method(8846658309210617025L, key);
      Object buttons;
      try {
        buttons = buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rowArgs = ReflectionHelper.args(container, buttons, rowKey);
      Method rowMethod = ReflectionHelper.method(8893397395052784546L, key);
      try {
        return (JComponent) rowMethod.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private ActionButtonFactory createLicenseUi(@Nullable LicenseOptions options, long key) {
    try {
      long uiKey = key ^ 0x2007188ee9e4L;
      long optionsKey = key ^ 0x2f178fb9d263L;
      long firstStepKey = key ^ 0x662cbb4df87dL;
      long secondStepKey = key ^ 0x4c55fca51baaL;
      ActionButtonFactory factory = new ActionButtonFactory(uiKey,
          (Context) ReflectionHelper.field(2340504876537686447L, key).get(this));
      Object[] optionsArgs = ReflectionHelper.args(optionsKey, options);
      Method optionsMethod = ReflectionHelper.method(2340442801748289168L, key);
      Object withOptions;
      try {
        withOptions = optionsMethod.invoke(factory, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstStepArgs = ReflectionHelper.args(firstStepKey);
      Method firstStepMethod = ReflectionHelper.method(2340565120033077257L, key);
      Object afterFirstStep;
      try {
        afterFirstStep = firstStepMethod.invoke(withOptions, firstStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondStepArgs = ReflectionHelper.args(secondStepKey);
      Method secondStepMethod = ReflectionHelper.method(2340673445914857285L, key);
      try {
        return (ActionButtonFactory) secondStepMethod.invoke(afterFirstStep, secondStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent createRadioPanel(@NotNull long key, @NotNull @Nullable List assets, @Nullable LicenseOptions options) {
    try {
      long uiKey = key ^ 0x5df33c7325a1L;
      long radioUiKey = key ^ 0x168f279ec76fL;
      long panelKey = key ^ 0x1f67e18f484bL;
      long entryKey = key ^ 0x3a020d724731L;
      long selectKey = key ^ 0x6519e125a593L;
      long secondButtonKey = key ^ 0x45d94cfea86aL;
      long linkKey = key ^ 0x6c26126e095dL;
      long buttonsKey = key ^ 0x2dc375c7764eL;
      int buttonsKeyHigh = (int) (buttonsKey >>> 32);
      int buttonsKeyMid = (int) (buttonsKey << 32 >>> 48);
      int buttonsKeyLow = (int) (buttonsKey << 48 >>> 48);
      long scrollKey = key ^ 0x225ff92db91bL;
      long scrollPanelKey = key ^ 0xbdd573d05abL;
      long splitKey = key ^ 0xb0c165544f2L;
      int[] flags = StateHolder.flags();
      if (assets == null) {
        Object[] failArgs = ReflectionHelper.args(9);
        Method failMethod = ReflectionHelper.method(420099357232275413L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] uiArgs = ReflectionHelper.args(options, uiKey);
      Method uiMethod = ReflectionHelper.method(420123797037625035L, key);
      Object licenseUi;
      try {
        licenseUi = uiMethod.invoke(this, uiArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] radioUiArgs = ReflectionHelper.args(radioUiKey);
      Method radioUiMethod = ReflectionHelper.method(420860642136240229L, key);
      ActionButtonFactory buttonFactory;
      try {
        buttonFactory = (ActionButtonFactory) radioUiMethod.invoke(licenseUi, radioUiArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(309708134161663851L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      ButtonGroup group = new ButtonGroup();
      AtomicReference<LicensedAsset> activeAsset = new AtomicReference<>();
      int index = 0;
      entries:
      while (true) {
        Object[] sizeArgs = ReflectionHelper.noArgs();
        Method sizeMethod = ReflectionHelper.method(576242649335349287L, key);
        int size;
        try {
          size = (Integer) sizeMethod.invoke(assets, sizeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean done = index >= size;
        while (true) {
          if (!done) {
            Object[] getArgs = ReflectionHelper.args(index);
            Method getMethod = ReflectionHelper.method(575505234271997867L, key);
            Object assetValue;
            try {
              assetValue = getMethod.invoke(assets, getArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            LicensedAsset asset = (LicensedAsset) assetValue;
            Object[] gapArgs = ReflectionHelper.noArgs();
            Method gapMethod = ReflectionHelper.method(421069757026670040L, key);
            int gap;
            try {
              gap = (Integer) gapMethod.invoke(null, gapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            verticalGroup.addGap(JBUI.scale(gap));
            Object[] entryArgs = ReflectionHelper.args(asset, layout, horizontalGroup, verticalGroup, false, entryKey);
            Method entryMethod = ReflectionHelper.method(420390620076331190L, key);
            Object entry;
            try {
              entry = entryMethod.invoke(buttonFactory, entryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] radioArgs = ReflectionHelper.args(entry);
            Method radioMethod = ReflectionHelper.method(341835608870254669L, key);
            Object radioValue;
            try {
              radioValue = radioMethod.invoke(null, radioArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JRadioButton radio = (JRadioButton) radioValue;
            group.add(radio);
            if (key >= 0L && flags != null) {
              if (index == 0) {
                radio.setSelected(true);
                Object[] selectArgs = ReflectionHelper.args(asset);
                Method selectMethod = ReflectionHelper.method(515341733457654629L, key);
                try {
                  selectMethod.invoke(activeAsset, selectArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              radio.addActionListener(event -> {
                try {
                  long listenerKey = 64770826783704L;
                  Object[] chooseArgs = ReflectionHelper.args(asset);
                  Method chooseMethod = ReflectionHelper.method(5363667563832950316L, listenerKey);
                  try {
                    chooseMethod.invoke(activeAsset, chooseArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              Object[] gapAfterArgs = ReflectionHelper.noArgs();
              Method gapAfterMethod = ReflectionHelper.method(421069757026670040L, key);
              int gapAfter;
              try {
                gapAfter = (Integer) gapAfterMethod.invoke(null, gapAfterArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              verticalGroup.addGap(JBUI.scale(gapAfter));
              index++;
            }
            if (flags == null) {
              done = true;
              continue;
            }
            continue entries;
          }
          if (key < 0L) {
            done = false;
            continue;
          }
          break entries;
        }
      }

      JComponent[] components = new JComponent[3];
      Object[] checkArgs = ReflectionHelper.args(activeAsset);
      Method checkMethod = ReflectionHelper.method(341835608870254669L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectButtonArgs = ReflectionHelper.args(selectKey, (Supplier<LicensedAsset>) () -> activeAsset.get());
      Method selectButtonMethod = ReflectionHelper.method(420899460357743592L, key);
      JButton selectButton;
      try {
        selectButton = (JButton) selectButtonMethod.invoke(this, selectButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[0] = selectButton;
      Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
      Method secondButtonMethod = ReflectionHelper.method(420507847333985888L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      Object[] linkArgs = ReflectionHelper.args(linkKey);
      Method linkMethod = ReflectionHelper.method(419988188012744503L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = link;
      Object[] buttonsArgs = ReflectionHelper.args(buttonsKeyHigh, (short) buttonsKeyMid, buttonsKeyLow, components);
      Method buttonsMethod = ReflectionHelper.method(322842359790357118L, key);
      JComponent buttons;
      try {
        buttons = (JComponent) buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scrollArgs = ReflectionHelper.args(scrollKey, panel);
      Method scrollMethod = ReflectionHelper.method(420298319910200517L, key);
      Object scrollPane;
      try {
        scrollPane = scrollMethod.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scrollPanelArgs = ReflectionHelper.args(scrollPane, scrollPanelKey, buttons);
      Method scrollPanelMethod = ReflectionHelper.method(420991567858789429L, key);
      Object scrollPanel;
      try {
        scrollPanel = scrollPanelMethod.invoke(this, scrollPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] splitArgs = ReflectionHelper.args(scrollPanel, buttons, splitKey);
      Method splitMethod = ReflectionHelper.method(420209678841025821L, key);
      try {
        return (JComponent) splitMethod.invoke(null, splitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent createScrollPanel(@NotNull JScrollPane pane, @NotNull long key, @NotNull JComponent component) {
    try {
      long panelKey = key ^ 0x14bab6b24de0L;
      long separatorKey = key ^ 0x2e64504f14c8L;
      int separatorKeyHigh = (int) (separatorKey >>> 32);
      int separatorKeyMid = (int) (separatorKey << 32 >>> 48);
      int separatorKeyLow = (int) (separatorKey << 48 >>> 48);
      long visibleBorderKey = key ^ 0x44c8e29ece7bL;
      long hiddenBorderKey = key ^ 0x2973831fd172L;
      long viewBorderKey = key ^ 0x14578cfa93e6L;
      int[] flags = StateHolder.flags();
      Object current = pane;
      if (flags != null) {
        if (pane == null) {
          Object[] failArgs = ReflectionHelper.args(10);
          Method failMethod = ReflectionHelper.method(35877059734411902L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        current = component;
      }
      if (key > 0L) {
        if (current == null) {
          Object[] failArgs = ReflectionHelper.args(11);
          Method failMethod = ReflectionHelper.method(35877059734411902L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionHelper.args(panelKey);
        Method panelMethod = ReflectionHelper.method(137155508984103616L, key);
        try {
          current = panelMethod.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) current;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      JScrollBar scrollBar = pane.getVerticalScrollBar();
      Object[] topSeparatorArgs = ReflectionHelper.args(separatorKeyHigh, (short) separatorKeyMid, separatorKeyLow, scrollBar.isVisible());
      Method topSeparatorMethod = ReflectionHelper.method(32602082492428069L, key);
      JSeparator topSeparator;
      try {
        topSeparator = (JSeparator) topSeparatorMethod.invoke(null, topSeparatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bottomSeparatorArgs = ReflectionHelper.args(separatorKeyHigh, (short) separatorKeyMid, separatorKeyLow, scrollBar.isVisible());
      Method bottomSeparatorMethod = ReflectionHelper.method(32602082492428069L, key);
      JSeparator bottomSeparator;
      try {
        bottomSeparator = (JSeparator) bottomSeparatorMethod.invoke(null, bottomSeparatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int separatorGap = JBUI.scale(1);
      Object[] outerGapArgs = ReflectionHelper.noArgs();
      Method outerGapMethod = ReflectionHelper.method(132963925627652827L, key);
      int outerGap;
      try {
        outerGap = (Integer) outerGapMethod.invoke(null, outerGapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] innerGapArgs = ReflectionHelper.noArgs();
      Method innerGapMethod = ReflectionHelper.method(35179337749696627L, key);
      int innerGap;
      try {
        innerGap = (Integer) innerGapMethod.invoke(null, innerGapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBEmptyBorder topBorder = JBUI.Borders.emptyTop(outerGap - innerGap);
      Border ownBorder;
      if (key < 0L) {
        ownBorder = (Border) scrollBar;
      } else if (scrollBar.isVisible()) {
        Object[] visibleBorderArgs = ReflectionHelper.args(visibleBorderKey);
        Method visibleBorderMethod = ReflectionHelper.method(31662149122105893L, key);
        try {
          ownBorder = (Border) visibleBorderMethod.invoke(this, visibleBorderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] hiddenBorderArgs = ReflectionHelper.args(hiddenBorderKey);
        Method hiddenBorderMethod = ReflectionHelper.method(35306059625644696L, key);
        Object hiddenBorder;
        try {
          hiddenBorder = hiddenBorderMethod.invoke(this, hiddenBorderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ownBorder = (Border) hiddenBorder;
      }
      this.setBorder(ownBorder);
      JBEmptyBorder viewBorder = scrollBar.isVisible() ? topBorder : null;
      Object[] viewBorderArgs = ReflectionHelper.args(viewBorderKey, pane, viewBorder);
      Method viewBorderMethod = ReflectionHelper.method(31530718479241115L, key);
      try {
        viewBorderMethod.invoke(null, viewBorderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int paneVertical = scrollBar.isVisible() ? 1 : 0;
      Object paneGap = flags;
      JBEmptyBorder paneBorder;
      if (key > 0L && flags != null && paneVertical == 0) {
        paneBorder = null;
      } else {
        if (key > 0L) {
          if (flags != null) {
            paneVertical = 0;
          }
          Object[] paneGapArgs = ReflectionHelper.noArgs();
          Method paneGapMethod = ReflectionHelper.method(32573786415013474L, key);
          try {
            paneGap = paneGapMethod.invoke(null, paneGapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        int paneHorizontal = (Integer) paneGap;
        paneBorder = JBUI.Borders.empty(paneVertical, paneHorizontal);
      }
      pane.setBorder(paneBorder);
      int componentVertical = scrollBar.isVisible() ? 1 : 0;
      Object componentGap = flags;
      JBEmptyBorder componentBorder;
      if (key >= 0L && flags != null && componentVertical == 0) {
        componentBorder = null;
      } else {
        if (key >= 0L) {
          if (flags != null) {
            componentVertical = 0;
          }
          Object[] componentGapArgs = ReflectionHelper.noArgs();
          Method componentGapMethod = ReflectionHelper.method(32573786415013474L, key);
          try {
            componentGap = componentGapMethod.invoke(null, componentGapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        int componentHorizontal = (Integer) componentGap;
        componentBorder = JBUI.Borders.empty(componentVertical, componentHorizontal);
      }
      component.setBorder(componentBorder);
      scrollBar.addComponentListener(new ScrollBarListener(this, topSeparator, bottomSeparator, pane, topBorder, component));
      horizontalGroup.addComponent(topSeparator).addComponent(pane, -1, -1, 32767).addComponent(bottomSeparator);
      verticalGroup.addComponent(topSeparator, separatorGap, separatorGap, separatorGap).addComponent(pane)
          .addComponent(bottomSeparator, separatorGap, separatorGap, separatorGap);
      if (key > 0L && panel == null) {
        Object[] failArgs = ReflectionHelper.args(12);
        Method failMethod = ReflectionHelper.method(35877059734411902L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void setViewBorder(@NotNull long key, @NotNull @Nullable JScrollPane pane, @Nullable Border border) {
    try {
      int[] flags = StateHolder.flags();
      Component view = pane;
      if (flags != null) {
        if (pane == null) {
          Object[] failArgs = ReflectionHelper.args(13);
          Method failMethod = ReflectionHelper.method(-7811104698509522536L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        view = pane.getViewport().getView();
        if (!(view instanceof JComponent)) {
          return;
        }
      }
      ((JComponent) view).setBorder(border);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  static JSeparator createSeparator(int keyHigh, short keyMid, int keyLow, boolean visible) {
    try {
      long key = (long) keyHigh << 32
          | (long) keyMid << 48 >>> 32
          | (long) keyLow << 48 >>> 48;
      JSeparator separator = new JSeparator(0);
      separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
      int[] flags = StateHolder.flags();
      separator.setVisible(visible);
      int code = 1;
      if (flags != null) {
        separator.setOpaque(true);
        if (separator != null) {
          return separator;
        }
        code = 14;
      }
      Object[] failArgs = ReflectionHelper.args(code);
      Method failMethod = ReflectionHelper.method(1492762521587748534L, key);
      try {
        failMethod.invoke(null, failArgs);
        return separator;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createSplitPanel(
      @NotNull JComponent top, @NotNull JComponent bottom, long key
  ) {
    try {
      long panelKey = key ^ 0x146bf7da0cb9L;
      int[] flags = StateHolder.flags();
      Object current = top;
      if (flags != null) {
        if (top == null) {
          Object[] failArgs = ReflectionHelper.args(15);
          Method failMethod = ReflectionHelper.method(4694568509129513767L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        current = bottom;
      }
      if (key >= 0L) {
        if (current == null) {
          Object[] failArgs = ReflectionHelper.args(16);
          Method failMethod = ReflectionHelper.method(4694568509129513767L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionHelper.args(panelKey);
        Method panelMethod = ReflectionHelper.method(4665244209850352537L, key);
        try {
          current = panelMethod.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) current;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addComponent(top).addComponent(bottom);
      if (key >= 0L) {
        verticalGroup.addComponent(top, -1, -1, -2).addGap(JBUI.scale(16)).addComponent(bottom, -1, -1, -2);
        if (flags != null && key > 0L && !(top instanceof JScrollPane)) {
          verticalGroup.addGap(0, 0, 32767);
        }
      }
      if (key >= 0L && panel == null) {
        Object[] failArgs = ReflectionHelper.args(17);
        Method failMethod = ReflectionHelper.method(4694568509129513767L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JButton createButton(@NotNull long key, @NotNull Supplier supplier) {
    try {
      long textKey = key ^ 0x7cfdce9162ceL;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMid = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long buttonKey = key ^ 0x4077427f149L;
      long styleKey = key ^ 0x12a97e0db424L;
      if (supplier == null) {
        Object[] failArgs = ReflectionHelper.args(18);
        Method failMethod = ReflectionHelper.method(-6897514366777247162L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] textArgs = ReflectionHelper.args(textKeyHigh, (short) textKeyMid, textKeyLow,
          decodeString(132380700 + 8434, -132380700 - 10249, (int) key), new Object[0]);
      Method textMethod = ReflectionHelper.method(-6735296809040176418L, key);
      Object text;
      try {
        text = textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args(text, buttonKey, (Runnable) () -> {
        try {
          long actionKey = 41450404300219L;
          long selectKey = actionKey ^ 0x13145efacfa3L;
          LicenseDialog parent = (LicenseDialog) ReflectionHelper.field(-4078031045469607324L, actionKey).get(this);
          Object[] getArgs = ReflectionHelper.noArgs();
          Method getMethod = ReflectionHelper.method(-4304087263249897004L, actionKey);
          Object asset;
          try {
            asset = getMethod.invoke(supplier, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] selectArgs = ReflectionHelper.args(selectKey, (LicensedAsset) asset);
          Method selectMethod = ReflectionHelper.method(-4111187343349132957L, actionKey);
          try {
            selectMethod.invoke(parent, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method buttonMethod = ReflectionHelper.method(-6896483247427739180L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] styleArgs = ReflectionHelper.args(button, styleKey);
      Method styleMethod = ReflectionHelper.method(-6900343815676914623L, key);
      try {
        styleMethod.invoke(this, styleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && button == null) {
        Object[] failArgs = ReflectionHelper.args(19);
        Method failMethod = ReflectionHelper.method(-6897514366777247162L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return button;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent createLink(long key) {
    try {
      long textKey = key ^ 0x75c23ddace00L;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMid = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long linkKey = key ^ 0x35277265a4a9L;
      Object[] textArgs = ReflectionHelper.args(textKeyHigh, (short) textKeyMid, textKeyLow,
          decodeString(-189789360 - 21901, -189789360 - 19211, (int) key), new Object[0]);
      Method textMethod = ReflectionHelper.method(1029461755712845328L, key);
      Object text;
      try {
        text = textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args(text, linkKey, (ActionListener) event -> {
        try {
          long actionKey = 63583774023810L;
          long openKey = actionKey ^ 0x7411f8b5f617L;
          LicenseDialog parent = (LicenseDialog) ReflectionHelper.field(-6746691066380382371L, actionKey).get(this);
          Object[] openArgs = ReflectionHelper.args(openKey);
          Method openMethod = ReflectionHelper.method(-6752133571870264472L, actionKey);
          try {
            openMethod.invoke(parent, openArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method linkMethod = ReflectionHelper.method(948166026136340913L, key);
      ActionLink link;
      try {
        link = (ActionLink) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && link == null) {
        Object[] failArgs = ReflectionHelper.args(20);
        Method failMethod = ReflectionHelper.method(903273015840413320L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return link;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void fail(int code) {
    long key = 97691248411362L;
    int[] flags = StateHolder.flags();
    String format;
    switch (code) {
      case 3:
      case 4:
      case 6:
      case 7:
      case 12:
      case 14:
      case 17:
      case 19:
      case 20:
        format = decodeString(2077721640 - 2885, 2077721640 - 13804, (int) key);
        break;
      default:
        format = decodeString(2077721640 - 2876, 2077721640 - 11171, (int) key);
        break;
    }

    int size;
    if (flags == null) {
      size = code;
    } else {
      switch (code) {
        case 3:
        case 4:
        case 6:
        case 7:
        case 12:
        case 14:
        case 17:
        case 19:
        case 20:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }

    Object[] formatArgs = new Object[size];
    if (flags != null) {
      switch (code) {
        case 1:
          formatArgs[0] = decodeString(2077721640 - 2887, 2077721640 - 23651, (int) key);
          break;
        case 2:
          formatArgs[0] = decodeString(2077721640 - 2888, -2077721640 - -26743, (int) key);
          break;
        case 3:
        case 4:
        case 6:
        case 7:
        case 12:
        case 14:
        case 17:
        case 19:
        case 20:
          formatArgs[0] = decodeString(2077721640 - 2881, 2077721640 - 30990, (int) key);
          break;
        case 5:
        case 15:
          formatArgs[0] = decodeString(2077721640 - 2882, 2077721640 - 13462, (int) key);
          break;
        case 8:
          formatArgs[0] = decodeString(2077721640 - 2883, -2077721640 - -12631, (int) key);
          break;
        case 9:
          formatArgs[0] = decodeString(2077721640 - 2884, -2077721640 - -9364, (int) key);
          break;
        case 10:
          formatArgs[0] = decodeString(2077721640 - 2861, -2077721640 - -29233, (int) key);
          break;
        case 11:
        case 16:
          formatArgs[0] = decodeString(2077721640 - 2862, -2077721640 - -20943, (int) key);
          break;
        case 13:
          formatArgs[0] = decodeString(2077721640 - 2863, -2077721640 - -(char) -32222, (int) key);
          break;
        case 18:
          formatArgs[0] = decodeString(2077721640 - 2864, 2077721640 - 29556, (int) key);
          break;
        default:
          formatArgs[0] = decodeString(2077721640 - 2886, -2077721640 - -15126, (int) key);
          break;
      }
    }

    // Without state flags every case falls through to the following ones.
    switch (code) {
      default:
        formatArgs[1] = decodeString(2077721640 - 2857, -2077721640 - -9622, (int) key);
        if (flags != null) {
          break;
        }
      case 3:
        formatArgs[1] = decodeString(2077721640 - 2858, -2077721640 - -21546, (int) key);
        if (flags != null) {
          break;
        }
      case 4:
        formatArgs[1] = decodeString(2077721640 - 2859, 2077721640 - 13529, (int) key);
        if (flags != null) {
          break;
        }
      case 6:
        formatArgs[1] = decodeString(2077721640 - 2860, 2077721640 - 7917, (int) key);
        if (flags != null) {
          break;
        }
      case 7:
        formatArgs[1] = decodeString(2077721640 - 2869, 2077721640 - 3617, (int) key);
        if (flags != null) {
          break;
        }
      case 12:
        formatArgs[1] = decodeString(2077721640 - 2870, 2077721640 - 31557, (int) key);
        if (flags != null) {
          break;
        }
      case 14:
        formatArgs[1] = decodeString(2077721640 - 2871, 2077721640 - 7764, (int) key);
        if (flags != null) {
          break;
        }
      case 17:
        formatArgs[1] = decodeString(2077721640 - 2872, 2077721640 - 15441, (int) key);
        if (flags != null) {
          break;
        }
      case 19:
        formatArgs[1] = decodeString(2077721640 - 2865, -2077721640 - -14500, (int) key);
        if (flags != null) {
          break;
        }
      case 20:
        formatArgs[1] = decodeString(2077721640 - 2866, -2077721640 - -1700, (int) key);
        break;
    }

    switch (code) {
      default:
        formatArgs[2] = decodeString(2077721640 - 2867, 2077721640 - 32372, (int) key);
        if (flags != null) {
          break;
        }
      case 3:
      case 4:
      case 6:
      case 7:
      case 12:
      case 14:
      case 17:
      case 19:
      case 20:
        if (flags != null) {
          break;
        }
      case 5:
        formatArgs[2] = decodeString(2077721640 - 2868, -2077721640 - -3854, (int) key);
        if (flags != null) {
          break;
        }
      case 8:
        formatArgs[2] = decodeString(2077721640 - 2909, -2077721640 - -10291, (int) key);
        if (flags != null) {
          break;
        }
      case 9:
        formatArgs[2] = decodeString(2077721640 - 2910, -2077721640 - -23235, (int) key);
        if (flags != null) {
          break;
        }
      case 10:
      case 11:
        formatArgs[2] = decodeString(2077721640 - 2911, -2077721640 - -27735, (int) key);
        if (flags != null) {
          break;
        }
      case 13:
        formatArgs[2] = decodeString(2077721640 - 2912, -2077721640 - -5753, (int) key);
        if (flags != null) {
          break;
        }
      case 15:
      case 16:
        formatArgs[2] = decodeString(2077721640 - 2905, -2077721640 - -23406, (int) key);
        if (flags != null) {
          break;
        }
      case 18:
        formatArgs[2] = decodeString(2077721640 - 2906, -2077721640 - -22711, (int) key);
        break;
    }

    String message = String.format(format, formatArgs);
    RuntimeException exception;
    switch (code) {
      case 3:
      case 4:
      case 6:
      case 7:
      case 12:
      case 14:
      case 17:
      case 19:
      case 20:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  private static String decodeString(int selector, int seedBits, int key) {
    int index = (selector ^ key ^ 0xffffba09) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 151; break;
        case 1: seed = 143; break;
        case 2: seed = 65; break;
        case 3: seed = 36; break;
        case 4: seed = 17; break;
        case 5: seed = 89; break;
        case 6: seed = 85; break;
        case 7: seed = 226; break;
        case 8: seed = 215; break;
        case 9: seed = 182; break;
        case 10: seed = 229; break;
        case 11: seed = 207; break;
        case 12: seed = 250; break;
        case 13: seed = 31; break;
        case 14: seed = 235; break;
        case 15: seed = 119; break;
        case 16: seed = 10; break;
        case 17: seed = 158; break;
        case 18: seed = 107; break;
        case 19: seed = 122; break;
        case 20: seed = 231; break;
        case 21: seed = 232; break;
        case 22: seed = 93; break;
        case 23: seed = 218; break;
        case 24: seed = 32; break;
        case 25: seed = 153; break;
        case 26: seed = 211; break;
        case 27: seed = 171; break;
        case 28: seed = 148; break;
        case 29: seed = 166; break;
        case 30: seed = 52; break;
        case 31: seed = 116; break;
        case 32: seed = 243; break;
        case 33: seed = 9; break;
        case 34: seed = 128; break;
        case 35: seed = 118; break;
        case 36: seed = 131; break;
        case 37: seed = 77; break;
        case 38: seed = 147; break;
        case 39: seed = 84; break;
        case 40: seed = 154; break;
        case 41: seed = 86; break;
        case 42: seed = 195; break;
        case 43: seed = 152; break;
        case 44: seed = 108; break;
        case 45: seed = 68; break;
        case 46: seed = 161; break;
        case 47: seed = 18; break;
        case 48: seed = 41; break;
        case 49: seed = 197; break;
        case 50: seed = 44; break;
        case 51: seed = 239; break;
        case 52: seed = 71; break;
        case 53: seed = 112; break;
        case 54: seed = 252; break;
        case 55: seed = 159; break;
        case 56: seed = 212; break;
        case 57: seed = 125; break;
        case 58: seed = 168; break;
        case 59: seed = 176; break;
        case 60: seed = 109; break;
        case 61: seed = 249; break;
        case 62: seed = 130; break;
        case 63: seed = 37; break;
        case 64: seed = 255; break;
        case 65: seed = 160; break;
        case 66: seed = 214; break;
        case 67: seed = 216; break;
        case 68: seed = 78; break;
        case 69: seed = 169; break;
        case 70: seed = 228; break;
        case 71: seed = 48; break;
        case 72: seed = 247; break;
        case 73: seed = 236; break;
        case 74: seed = 149; break;
        case 75: seed = 97; break;
        case 76: seed = 140; break;
        case 77: seed = 53; break;
        case 78: seed = 205; break;
        case 79: seed = 5; break;
        case 80: seed = 28; break;
        case 81: seed = 111; break;
        case 82: seed = 133; break;
        case 83: seed = 185; break;
        case 84: seed = 155; break;
        case 85: seed = 201; break;
        case 86: seed = 49; break;
        case 87: seed = 76; break;
        case 88: seed = 177; break;
        case 89: seed = 120; break;
        case 90: seed = 253; break;
        case 91: seed = 220; break;
        case 92: seed = 51; break;
        case 93: seed = 62; break;
        case 94: seed = 170; break;
        case 95: seed = 121; break;
        case 96: seed = 106; break;
        case 97: seed = 192; break;
        case 98: seed = 43; break;
        case 99: seed = 15; break;
        case 100: seed = 114; break;
        case 101: seed = 25; break;
        case 102: seed = 184; break;
        case 103: seed = 251; break;
        case 104: seed = 248; break;
        case 105: seed = 50; break;
        case 106: seed = 23; break;
        case 107: seed = 59; break;
        case 108: seed = 70; break;
        case 109: seed = 79; break;
        case 110: seed = 7; break;
        case 111: seed = 209; break;
        case 112: seed = 150; break;
        case 113: seed = 234; break;
        case 114: seed = 146; break;
        case 115: seed = 61; break;
        case 116: seed = 194; break;
        case 117: seed = 227; break;
        case 118: seed = 203; break;
        case 119: seed = 96; break;
        case 120: seed = 110; break;
        case 121: seed = 81; break;
        case 122: seed = 193; break;
        case 123: seed = 54; break;
        case 124: seed = 210; break;
        case 125: seed = 13; break;
        case 126: seed = 74; break;
        case 127: seed = 196; break;
        case 128: seed = 12; break;
        case 129: seed = 230; break;
        case 130: seed = 29; break;
        case 131: seed = 88; break;
        case 132: seed = 165; break;
        case 133: seed = 64; break;
        case 134: seed = 126; break;
        case 135: seed = 19; break;
        case 136: seed = 87; break;
        case 137: seed = 242; break;
        case 138: seed = 66; break;
        case 139: seed = 1; break;
        case 140: seed = 206; break;
        case 141: seed = 189; break;
        case 142: seed = 82; break;
        case 143: seed = 2; break;
        case 144: seed = 180; break;
        case 145: seed = 42; break;
        case 146: seed = 40; break;
        case 147: seed = 30; break;
        case 148: seed = 4; break;
        case 149: seed = 47; break;
        case 150: seed = 132; break;
        case 151: seed = 145; break;
        case 152: seed = 186; break;
        case 153: seed = 225; break;
        case 154: seed = 202; break;
        case 155: seed = 129; break;
        case 156: seed = 11; break;
        case 157: seed = 181; break;
        case 158: seed = 173; break;
        case 159: seed = 190; break;
        case 160: seed = 219; break;
        case 161: seed = 200; break;
        case 162: seed = 56; break;
        case 163: seed = 99; break;
        case 164: seed = 222; break;
        case 165: seed = 223; break;
        case 166: seed = 113; break;
        case 167: seed = 224; break;
        case 168: seed = 22; break;
        case 169: seed = 221; break;
        case 170: seed = 244; break;
        case 171: seed = 63; break;
        case 172: seed = 183; break;
        case 173: seed = 0; break;
        case 174: seed = 33; break;
        case 175: seed = 20; break;
        case 176: seed = 73; break;
        case 177: seed = 191; break;
        case 178: seed = 27; break;
        case 179: seed = 188; break;
        case 180: seed = 127; break;
        case 181: seed = 233; break;
        case 182: seed = 123; break;
        case 183: seed = 83; break;
        case 184: seed = 237; break;
        case 185: seed = 208; break;
        case 186: seed = 3; break;
        case 187: seed = 26; break;
        case 188: seed = 174; break;
        case 189: seed = 94; break;
        case 190: seed = 199; break;
        case 191: seed = 57; break;
        case 192: seed = 92; break;
        case 193: seed = 156; break;
        case 194: seed = 21; break;
        case 195: seed = 240; break;
        case 196: seed = 55; break;
        case 197: seed = 135; break;
        case 198: seed = 104; break;
        case 199: seed = 115; break;
        case 200: seed = 157; break;
        case 201: seed = 14; break;
        case 202: seed = 178; break;
        case 203: seed = 246; break;
        case 204: seed = 124; break;
        case 205: seed = 179; break;
        case 206: seed = 139; break;
        case 207: seed = 24; break;
        case 208: seed = 141; break;
        case 209: seed = 241; break;
        case 210: seed = 136; break;
        case 211: seed = 35; break;
        case 212: seed = 8; break;
        case 213: seed = 101; break;
        case 214: seed = 213; break;
        case 215: seed = 238; break;
        case 216: seed = 69; break;
        case 217: seed = 117; break;
        case 218: seed = 80; break;
        case 219: seed = 138; break;
        case 220: seed = 217; break;
        case 221: seed = 60; break;
        case 222: seed = 137; break;
        case 223: seed = 39; break;
        case 224: seed = 95; break;
        case 225: seed = 91; break;
        case 226: seed = 162; break;
        case 227: seed = 103; break;
        case 228: seed = 72; break;
        case 229: seed = 67; break;
        case 230: seed = 164; break;
        case 231: seed = 90; break;
        case 232: seed = 134; break;
        case 233: seed = 45; break;
        case 234: seed = 105; break;
        case 235: seed = 175; break;
        case 236: seed = 58; break;
        case 237: seed = 172; break;
        case 238: seed = 187; break;
        case 239: seed = 75; break;
        case 240: seed = 144; break;
        case 241: seed = 38; break;
        case 242: seed = 34; break;
        case 243: seed = 163; break;
        case 244: seed = 254; break;
        case 245: seed = 198; break;
        case 246: seed = 167; break;
        case 247: seed = 245; break;
        case 248: seed = 46; break;
        case 249: seed = 204; break;
        case 250: seed = 142; break;
        case 251: seed = 98; break;
        case 252: seed = 102; break;
        case 253: seed = 6; break;
        case 254: seed = 100; break;
        default: seed = 16; break;
      }
      int mask = seedBits ^ key;
      int evenKey = (mask & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mask & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
