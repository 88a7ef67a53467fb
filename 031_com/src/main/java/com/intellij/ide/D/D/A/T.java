package com.intellij.ide.D.D.A;

import com.intellij.ide.D.C.Dt;
import com.intellij.ide.D.C.bo;
import com.intellij.ide.D.D.D.Dm;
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

class T extends I<com.intellij.ide.D.D.D.F> {
  @NotNull
  private final com.intellij.ide.D.D.Z model;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  // Builds the encoded string table read by decodeString.
  static {
    String[] table = new String[38];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u0006';
    int offset = -1;
    int seed = 18;
    boolean lastSource = false;
    while (true) {
      offset++;
      char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 5;
          case 1 -> 4;
          case 2 -> 44;
          case 3 -> 37;
          case 4 -> 7;
          case 5 -> 97;
          default -> 95;
        };
        chars[index] = (char)(chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((offset += chunkLength) < sourceLength) {
        chunkLength = source.charAt(offset);
        continue;
      }
      if (lastSource) {
        encodedStrings = table;
        decodedStrings = new String[38];
        break;
      }
      source = "";
      sourceLength = "".length();
      chunkLength = '\n';
      offset = -1;
      seed = 27;
      lastSource = true;
    }
  }

  private static int getSmallGap() {
    return 8;
  }

  T(@NotNull com.intellij.ide.D.D.S context, @NotNull com.intellij.ide.D.D.D.F tab, @NotNull com.intellij.ide.D.D.Z model,
    long key) {
    super(key ^ 0x67ed9e53c528L, tab);
    long borderKey = key ^ 0x77643e38b111L;
    long listenerKey = key ^ 0x2df797e2acb6L;
    try {
      setLayout(new BorderLayout());
      this.model = model;
      Object[] initialBorderArgs = bo.a(borderKey);
      Method initialBorderMethod = bo.d(-986778854302547980L, key);
      Border initialBorder;
      try {
        initialBorder = (Border)initialBorderMethod.invoke(this, initialBorderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBorder(initialBorder);
      Object[] subscribeArgs = bo.a(bo.c(-886666030301926690L, key).get(null), bo.c(-885389645059645407L, key).get(null),
        (Consumer<Pair>)pair -> {
          try {
            long lambdaKey = 68403828998782L;
            long refreshKey = lambdaKey ^ 0x5e2363fe8267L;
            long checkKey = lambdaKey ^ 0x7e0ea4f5f19aL;
            int checkKeyHigh = (int)(checkKey >>> 32);
            int checkKeyMid = (int)(checkKey << 32 >>> 40);
            int checkKeyLow = (int)(checkKey << 56 >>> 56);
            long statusKey = lambdaKey ^ 0x4c1748b71d77L;
            long contentKey = lambdaKey ^ 0x7cc6c159e282L;
            long listKey = lambdaKey ^ 0x6b680ad04df2L;
            long emptyKey = lambdaKey ^ 0x54c352fc09d5L;
            long singleKey = lambdaKey ^ 0x5d74840a2beaL;
            long multipleKey = lambdaKey ^ 0x7df31c084ed9L;
            com.intellij.ide.D.J[] guard = W.D();
            Object[] borderArgs = bo.a(refreshKey);
            Method borderMethod = bo.d(-4523750809008354174L, lambdaKey);
            Border border;
            try {
              border = (Border)borderMethod.invoke(this, borderArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            setBorder(border);
            Dm state = (Dm)pair.getFirst();
            com.intellij.ide.D.c scope = (com.intellij.ide.D.c)pair.getSecond();
            if (guard != null) {
              boolean showStatus = state == null;
              if (!showStatus) {
                Object[] checkArgs = bo.a(checkKeyHigh, checkKeyMid, (byte)checkKeyLow);
                Method checkMethod = bo.d(-4555323265703767616L, lambdaKey);
                try {
                  showStatus = (Boolean)checkMethod.invoke(state, checkArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (showStatus) {
                Object[] statusArgs = bo.a(state, statusKey);
                Method statusMethod = bo.d(-4523694385111400900L, lambdaKey);
                Object statusPanel;
                try {
                  statusPanel = statusMethod.invoke(null, statusArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] showArgs = bo.a(statusPanel, contentKey);
                Method showMethod = bo.d(-4523605436678464723L, lambdaKey);
                try {
                  showMethod.invoke(this, showArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return;
              }
            }
            Object[] listArgs = bo.a(listKey);
            Method listMethod = bo.d(-4554710480166339785L, lambdaKey);
            Object listValue;
            try {
              listValue = listMethod.invoke(state, listArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            List items = (List)listValue;
            if (guard != null && items == null) {
              return;
            }
            Object[] emptyArgs = bo.d();
            Method emptyMethod = bo.d(-4334027187457299022L, lambdaKey);
            boolean empty;
            try {
              empty = (Boolean)emptyMethod.invoke(items, emptyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            int itemCount = empty ? 1 : 0;
            if (guard != null) {
              if (empty) {
                Object[] emptyPanelArgs = bo.a(emptyKey);
                Method emptyPanelMethod = bo.d(-4523529965642544529L, lambdaKey);
                Object emptyPanel;
                try {
                  emptyPanel = emptyPanelMethod.invoke(this, emptyPanelArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] showArgs = bo.a(emptyPanel, contentKey);
                Method showMethod = bo.d(-4523605436678464723L, lambdaKey);
                try {
                  showMethod.invoke(this, showArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return;
              }
              Object[] sizeArgs = bo.d();
              Method sizeMethod = bo.d(-4390950737501548801L, lambdaKey);
              try {
                itemCount = (Integer)sizeMethod.invoke(items, sizeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (itemCount == 1) {
              Object[] firstArgs = bo.a(0);
              Method firstMethod = bo.d(-4390007631721305819L, lambdaKey);
              Object firstItem;
              try {
                firstItem = firstMethod.invoke(items, firstArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] singleArgs = bo.a(singleKey, (Dt)firstItem, scope);
              Method singleMethod = bo.d(-4523446743377734460L, lambdaKey);
              Object singlePanel;
              try {
                singlePanel = singleMethod.invoke(this, singleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showArgs = bo.a(singlePanel, contentKey);
              Method showMethod = bo.d(-4523605436678464723L, lambdaKey);
              try {
                showMethod.invoke(this, showArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (guard != null) {
                return;
              }
            }
            Object[] multipleArgs = bo.a(multipleKey, items, scope);
            Method multipleMethod = bo.d(-4523441212361961086L, lambdaKey);
            Object multiplePanel;
            try {
              multiplePanel = multipleMethod.invoke(this, multipleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] showArgs = bo.a(multiplePanel, contentKey);
            Method showMethod = bo.d(-4523605436678464723L, lambdaKey);
            try {
              showMethod.invoke(this, showArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, listenerKey);
      Method subscribeMethod = bo.d(-877111159763278149L, key);
      try {
        subscribeMethod.invoke(tab, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private Border createContentBorder(long key) {
    try {
      long insetsKey = key ^ 0x12f5e5d8d7c3L;
      Object[] insetsArgs = bo.a(insetsKey);
      Method insetsMethod = bo.d(4851025377892354124L, key);
      JBInsets insets;
      try {
        insets = (JBInsets)insetsMethod.invoke(this, insetsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return JBUI.Borders.empty(insets);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JBInsets createContentInsets(long key) {
    try {
      long sideKey = key ^ 0x7888171c8d66L;
      int sideKeyHigh = (int)(sideKey >>> 32);
      int sideKeyMid = (int)(sideKey << 32 >>> 40);
      int sideKeyLow = (int)(sideKey << 56 >>> 56);
      Object[] gapArgs = bo.d();
      Method gapMethod = bo.d(-7693497255108400241L, key);
      int gap;
      try {
        gap = (Integer)gapMethod.invoke(null, gapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int top = JBUI.scale(gap);
      Object[] leftArgs = bo.a(sideKeyHigh, sideKeyMid, (byte)sideKeyLow);
      Method leftMethod = bo.d(-7693819097950052183L, key);
      int left;
      try {
        left = (Integer)leftMethod.invoke(this, leftArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rightArgs = bo.a(sideKeyHigh, sideKeyMid, (byte)sideKeyLow);
      Method rightMethod = bo.d(-7693819097950052183L, key);
      int right;
      try {
        right = (Integer)rightMethod.invoke(this, rightArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBInsets(top, left, 0, right);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private Border createListBorder(long key) {
    try {
      long insetKey = key ^ 0x76ddec9e29eaL;
      Object[] insetArgs = bo.a((int)(insetKey >>> 32), (int)(insetKey << 32 >>> 40), (byte)(int)(insetKey << 56 >>> 56));
      Method insetMethod = bo.d(3582083671023191077L, key);
      int inset;
      try {
        inset = (Integer)insetMethod.invoke(this, insetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] offsetArgs = bo.d();
      Method offsetMethod = bo.d(3467590739477306819L, key);
      int horizontal;
      try {
        horizontal = inset - ((Integer)offsetMethod.invoke(null, offsetArgs)).intValue();
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return JBUI.Borders.empty(4, horizontal, 8, horizontal);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static int getLargeGap() {
    return 16;
  }

  @Override
  void C(long key) {
    // nothing to initialize
  }

  private void setContent(@NotNull JComponent content, long key) {
    if (key < 0L) {
      return;
    }
    removeAll();
    add(content, decodeString(-1085521740 - 16839, 1085521740 + 19677, (int)key));
    revalidate();
    repaint();
  }

  @NotNull
  private static JComponent header(Dm state, long key) {
    try {
      long panelKey = key ^ 0xd2fb132fad5L;
      long borderKey = key ^ 0x5ee6afbf392bL;
      long textKey = key ^ 0x1093a7990d68L;
      int textKeyHigh = (int)(textKey >>> 32);
      int textKeyMid = (int)(textKey << 32 >>> 40);
      int textKeyLow = (int)(textKey << 56 >>> 56);
      long linkKey = key ^ 0x6606f72efab1L;
      int linkKeyHigh = (int)(linkKey >>> 32);
      int linkKeyMid = (int)(linkKey << 32 >>> 40);
      int linkKeyLow = (int)(linkKey << 56 >>> 56);
      Object[] panelArgs = bo.a(panelKey);
      Method panelMethod = bo.d(-2462017593998779569L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] borderArgs = bo.a(borderKey);
      Method borderMethod = bo.d(-2571935557896061427L, key);
      JBEmptyBorder border;
      try {
        border = (JBEmptyBorder)borderMethod.invoke(null, borderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.setBorder(border);
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      Object[] labelTextArgs = bo.a(textKeyHigh, textKeyMid, (byte)textKeyLow,
                                    decodeString(916834650 - (char)-14271, 916834650 - (char)-15413, (int)key), new Object[0]);
      Method labelTextMethod = bo.d(-2410450837990792286L, key);
      String labelText;
      try {
        labelText = (String)labelTextMethod.invoke(null, labelTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(labelText);
      label.setIcon(AnimatedIcon.Default.INSTANCE);
      Object[] linkTextArgs = bo.a(textKeyHigh, textKeyMid, (byte)textKeyLow,
                                   decodeString(916834650 - (char)-14272, -916834650 - -28344, (int)key), new Object[0]);
      Method linkTextMethod = bo.d(-2410450837990792286L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = bo.a(linkKeyHigh, linkKeyMid, (byte)linkKeyLow, linkText, (ActionListener)event -> {
        try {
          long clickKey = 103457599119915L;
          long actionKey = clickKey ^ 0x2547ead64fb4L;
          Object[] actionArgs = bo.a((int)(actionKey >>> 32), (int)(actionKey << 32 >>> 40), (byte)(int)(actionKey << 56 >>> 56));
          Method actionMethod = bo.d(-2206717254103222589L, clickKey);
          try {
            actionMethod.invoke(state, actionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method linkMethod = bo.d(-2455991619088548460L, key);
      ActionLink link;
      try {
        link = (ActionLink)linkMethod.invoke(null, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontal.addComponent(label).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, 32767);
      vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label)
                          .addComponent(link)).addGap(0, 0, 32767);
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBEmptyBorder createFooterBorder(long key) {
    return JBUI.Borders.empty(15, 0, 18, 0);
  }

  @NotNull
  private JComponent createButtonBar(long key) {
    try {
      long stateKey = key ^ 0x45cff0e00507L;
      long detailsKey = key ^ 0x3fab582c4427L;
      long nameKey = key ^ 0x1d4f22509596L;
      long textKey = key ^ 0x847bdd219caL;
      int textKeyHigh = (int)(textKey >>> 32);
      int textKeyMid = (int)(textKey << 32 >>> 40);
      int textKeyLow = (int)(textKey << 56 >>> 56);
      long buttonKey = key ^ 0x6b3e18d1b6cfL;
      long setupKey = key ^ 0x1a126a73a6a1L;
      long registerKey = key ^ 0xb578d579a02L;
      long cancelKey = key ^ 0x403151de6a51L;
      long linkKey = key ^ 0x5167a002383fL;
      long barKey = key ^ 0x3039b0685d7bL;
      long rowKey = key ^ 0xbedfc835bfdL;
      int rowKeyHigh = (int)(rowKey >>> 32);
      int rowKeyMid = (int)(rowKey << 32 >>> 40);
      int rowKeyLow = (int)(rowKey << 56 >>> 56);
      com.intellij.ide.D.J[] guard = W.D();
      com.intellij.ide.D.D.D.F tab = (com.intellij.ide.D.D.D.F)bo.c(-3929563607071251688L, key).get(this);
      Object[] stateArgs = bo.a(stateKey, bo.c(-3954224630883796242L, key).get(null));
      Method stateMethod = bo.d(-3962493989839546724L, key);
      Object stateValue;
      try {
        stateValue = stateMethod.invoke(tab, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Dm state = (Dm)stateValue;
      com.intellij.ide.D.D.R details;
      if (guard != null && state == null) {
        details = null;
      }
      else {
        Object detailsValue = state;
        if (guard != null) {
          Object[] detailsArgs = bo.a(detailsKey);
          Method detailsMethod = bo.d(-3954373570115423518L, key);
          try {
            detailsValue = detailsMethod.invoke(state, detailsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        details = (com.intellij.ide.D.D.R)detailsValue;
      }
      String name;
      if (key >= 0L && guard != null && details == null) {
        name = null;
      }
      else {
        Object[] nameArgs = key < 0L ? guard : bo.a(nameKey);
        Method nameMethod = bo.d(-3909814865310512287L, key);
        try {
          name = (String)nameMethod.invoke(details, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] titleArgs = bo.a(textKeyHigh, textKeyMid, (byte)textKeyLow,
                                decodeString(753783570 + 17063, 753783570 + 14837, (int)key),
                                new Object[]{StringUtil.notNullize(name)});
      Method titleMethod = bo.d(-3878088080815606016L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(title);
      Object[] buttonTextArgs = bo.a(textKeyHigh, textKeyMid, (byte)textKeyLow,
                                     decodeString(753783570 + 17068, 753783570 + 25756, (int)key), new Object[0]);
      Method buttonTextMethod = bo.d(-3878088080815606016L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = bo.a(buttonKey, buttonText, bo.c(-3929854310898246013L, key).get(this));
      Method buttonMethod = bo.d(-3940845871248696148L, key);
      JButton button;
      try {
        button = (JButton)buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.addActionListener(event -> {
        try {
          long clickKey = 71273528919963L;
          long retryKey = clickKey ^ 0x1afb6404b03dL;
          com.intellij.ide.D.D.D.F currentTab = (com.intellij.ide.D.D.D.F)bo.c(-8843019493761781976L, clickKey).get(this);
          Object[] retryArgs = bo.a(retryKey);
          Method retryMethod = bo.d(-8875477579047789044L, clickKey);
          try {
            retryMethod.invoke(currentTab, retryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Object[] setupArgs = bo.a(button, setupKey);
      Method setupMethod = bo.d(-3944647249770052954L, key);
      try {
        setupMethod.invoke(this, setupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] registerArgs = bo.a(button, registerKey);
      Method registerMethod = bo.d(-3993248467840233901L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent[] buttons = new JComponent[3];
      buttons[0] = button;
      Object[] cancelArgs = bo.a(cancelKey);
      Method cancelMethod = bo.d(-3969721138028978983L, key);
      JButton cancelButton;
      try {
        cancelButton = (JButton)cancelMethod.invoke(this, cancelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = cancelButton;
      Object[] linkArgs = bo.a(linkKey);
      Method linkMethod = bo.d(-3967718995727062381L, key);
      JComponent link;
      try {
        link = (JComponent)linkMethod.invoke(this, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[2] = link;
      Object[] barArgs = bo.a(barKey, buttons);
      Method barMethod = bo.d(-3944686150864182289L, key);
      Object buttonBar;
      try {
        buttonBar = barMethod.invoke(null, barArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rowArgs = bo.a(rowKeyHigh, rowKeyMid, label, (byte)rowKeyLow, buttonBar);
      Method rowMethod = bo.d(-3967745327994686233L, key);
      try {
        return (JComponent)rowMethod.invoke(null, rowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createActionRow(long key, @NotNull Dt dt, @Nullable com.intellij.ide.D.c scope) {
    try {
      long itemKey = key ^ 0x1c334b4d5759L;
      long textKey = key ^ 0x41f4753bcd3dL;
      int textKeyHigh = (int)(textKey >>> 32);
      int textKeyMid = (int)(textKey << 32 >>> 40);
      int textKeyLow = (int)(textKey << 56 >>> 56);
      long acceptKey = key ^ 0x44fcb1148bc7L;
      long cancelKey = key ^ 0x49868728486eL;
      long linkKey = key ^ 0x58d076f41a00L;
      long barKey = key ^ 0x398e669e7f44L;
      long rowKey = key ^ 0x25a2a7579c2L;
      int rowKeyHigh = (int)(rowKey >>> 32);
      int rowKeyMid = (int)(rowKey << 32 >>> 40);
      int rowKeyLow = (int)(rowKey << 56 >>> 56);
      Object[] itemArgs = bo.a(itemKey, scope);
      Method itemMethod = bo.d(-1526301662317414261L, key);
      S item;
      try {
        item = (S)itemMethod.invoke(this, itemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBBox box = JBBox.createHorizontalBox();
      Object[] textArgs = bo.a(dt, false, textKeyHigh, textKeyMid, (byte)textKeyLow);
      Method textMethod = bo.d(-1522860487533045213L, key);
      JComponent text;
      try {
        text = (JComponent)textMethod.invoke(item, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(text);
      box.add(Box.createHorizontalGlue());
      JComponent[] buttons = new JComponent[3];
      Object[] acceptArgs = bo.a((Supplier<Dt>)() -> dt, acceptKey);
      Method acceptMethod = bo.d(-1526384059430609956L, key);
      JButton acceptButton;
      try {
        acceptButton = (JButton)acceptMethod.invoke(this, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[0] = acceptButton;
      Object[] cancelArgs = bo.a(cancelKey);
      Method cancelMethod = bo.d(-1524540905928098074L, key);
      JButton cancelButton;
      try {
        cancelButton = (JButton)cancelMethod.invoke(this, cancelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = cancelButton;
      Object[] linkArgs = bo.a(linkKey);
      Method linkMethod = bo.d(-1526477076693497684L, key);
      JComponent link;
      try {
        link = (JComponent)linkMethod.invoke(this, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[2] = link;
      Object[] barArgs = bo.a(barKey, buttons);
      Method barMethod = bo.d(-1477566126704541232L, key);
      Object buttonBar;
      try {
        buttonBar = barMethod.invoke(null, barArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rowArgs = bo.a(rowKeyHigh, rowKeyMid, box, (byte)rowKeyLow, buttonBar);
      Method rowMethod = bo.d(-1526521181620988200L, key);
      try {
        return (JComponent)rowMethod.invoke(null, rowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private S createItem(long key, @Nullable com.intellij.ide.D.c scope) {
    try {
      long itemKey = key ^ 0x5d55dc9a6a7dL;
      long scopeKey = key ^ 0x1509b0e0b986L;
      int scopeKeyHigh = (int)(scopeKey >>> 32);
      int scopeKeyMid = (int)(scopeKey << 32 >>> 40);
      int scopeKeyLow = (int)(scopeKey << 56 >>> 56);
      long textKey = key ^ 0x2e5d0d6f9a08L;
      long gapKey = key ^ 0x2765261c62bcL;
      int gapKeyHigh = (int)(gapKey >>> 32);
      int gapKeyMid = (int)(gapKey << 32 >>> 40);
      int gapKeyLow = (int)(gapKey << 56 >>> 56);
      S item = new S(itemKey, (com.intellij.ide.D.D.Z)bo.c(-4789842255563190448L, key).get(this));
      Object[] scopeArgs = bo.a(scopeKeyHigh, scope, scopeKeyMid, (byte)scopeKeyLow);
      Method scopeMethod = bo.d(-4789775257280817697L, key);
      Object scopedItem;
      try {
        scopedItem = scopeMethod.invoke(item, scopeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = bo.a(textKey);
      Method textMethod = bo.d(-4789640889141726624L, key);
      Object styledItem;
      try {
        styledItem = textMethod.invoke(scopedItem, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] gapArgs = bo.a(gapKeyHigh, gapKeyMid, (byte)gapKeyLow);
      Method gapMethod = bo.d(-4789694106815944872L, key);
      try {
        return (S)gapMethod.invoke(styledItem, gapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createRadioGroup(long key, @NotNull List list, @Nullable com.intellij.ide.D.c scope) {
    try {
      long itemKey = key ^ 0x3cb4d34f326aL;
      long gapKey = key ^ 0x1fec03f0ca3dL;
      long panelKey = key ^ 0x3ccbe58da97bL;
      long radioKey = key ^ 0x219b905d42a3L;
      long acceptKey = key ^ 0x647b2916eef4L;
      long cancelKey = key ^ 0x69011f2a2d5dL;
      long linkKey = key ^ 0x7857eef67f33L;
      long barKey = key ^ 0x1909fe9c1a77L;
      long scrollKey = key ^ 0x466988222956L;
      long sectionKey = key ^ 0x2daa91c6a356L;
      long rowKey = key ^ 0x22ddb2771cf1L;
      int rowKeyHigh = (int)(rowKey >>> 32);
      int rowKeyMid = (int)(rowKey << 32 >>> 40);
      int rowKeyLow = (int)(rowKey << 56 >>> 56);
      com.intellij.ide.D.J[] guard = W.D();
      Object[] itemArgs = bo.a(itemKey, scope);
      Method itemMethod = bo.d(-8078793359831261768L, key);
      Object item;
      try {
        item = itemMethod.invoke(this, itemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] gapArgs = bo.a(gapKey);
      Method gapMethod = bo.d(-8078636264514248298L, key);
      S content;
      try {
        content = (S)gapMethod.invoke(item, gapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = bo.a(panelKey);
      Method panelMethod = bo.d(-8179915785203906335L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      ButtonGroup buttonGroup = new ButtonGroup();
      AtomicReference<Dt> selected = new AtomicReference<>();
      int index = 0;
      rows:
      while (true) {
        Object[] sizeArgs = bo.d();
        Method sizeMethod = bo.d(-8229967255799906266L, key);
        int size;
        try {
          size = (Integer)sizeMethod.invoke(list, sizeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean pastEnd = index >= size;
        while (true) {
          if (!pastEnd) {
            Object[] getArgs = bo.a(index);
            Method getMethod = bo.d(-8229498589689731076L, key);
            Object element;
            try {
              element = getMethod.invoke(list, getArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Dt dt = (Dt)element;
            Object[] beforeGapArgs = bo.d();
            Method beforeGapMethod = bo.d(-8078752124233324045L, key);
            int beforeGap;
            try {
              beforeGap = (Integer)beforeGapMethod.invoke(null, beforeGapArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            vertical.addGap(JBUI.scale(beforeGap));
            Object[] radioArgs = bo.a(dt, layout, horizontal, radioKey, vertical, false);
            Method radioMethod = bo.d(-8078483063949290201L, key);
            Object radio;
            try {
              radio = radioMethod.invoke(content, radioArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] checkArgs = bo.a(radio);
            Method checkMethod = bo.d(-8175742649593115948L, key);
            Object checked;
            try {
              checked = checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JRadioButton button = (JRadioButton)checked;
            buttonGroup.add(button);
            if (key >= 0L && guard != null) {
              if (index == 0) {
                button.setSelected(true);
                Object[] selectArgs = bo.a(dt);
                Method selectMethod = bo.d(-8282091323135537944L, key);
                try {
                  selectMethod.invoke(selected, selectArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              button.addActionListener(event -> {
                try {
                  long listenerKey = 1520533950036L;
                  Object[] setArgs = bo.a(dt);
                  Method setMethod = bo.d(-3466826725979189733L, listenerKey);
                  try {
                    setMethod.invoke(selected, setArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
              Object[] afterGapArgs = bo.d();
              Method afterGapMethod = bo.d(-8078752124233324045L, key);
              int afterGap;
              try {
                afterGap = (Integer)afterGapMethod.invoke(null, afterGapArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              vertical.addGap(JBUI.scale(afterGap));
              index++;
            }
            if (guard == null) {
              pastEnd = true;
              continue;
            }
            continue rows;
          }
          if (key <= 0L) {
            pastEnd = false;
            continue;
          }
          break rows;
        }
      }
      JComponent[] buttons = new JComponent[3];
      Object[] requireArgs = bo.a(selected);
      Method requireMethod = bo.d(-8175742649593115948L, key);
      try {
        requireMethod.invoke(null, requireArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = bo.a((Supplier<Dt>)() -> selected.get(), acceptKey);
      Method acceptMethod = bo.d(-8078875748891115793L, key);
      JButton acceptButton;
      try {
        acceptButton = (JButton)acceptMethod.invoke(this, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[0] = acceptButton;
      Object[] cancelArgs = bo.a(cancelKey);
      Method cancelMethod = bo.d(-8078157455913641003L, key);
      JButton cancelButton;
      try {
        cancelButton = (JButton)cancelMethod.invoke(this, cancelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = cancelButton;
      Object[] linkArgs = bo.a(linkKey);
      Method linkMethod = bo.d(-8078334407805882977L, key);
      JComponent link;
      try {
        link = (JComponent)linkMethod.invoke(this, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[2] = link;
      Object[] barArgs = bo.a(barKey, buttons);
      Method barMethod = bo.d(-8192749312784849693L, key);
      JComponent buttonBar;
      try {
        buttonBar = (JComponent)barMethod.invoke(null, barArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scrollArgs = bo.a(panel, scrollKey);
      Method scrollMethod = bo.d(-8078084110974203306L, key);
      Object scrollPane;
      try {
        scrollPane = scrollMethod.invoke(null, scrollArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sectionArgs = bo.a(scrollPane, buttonBar, sectionKey);
      Method sectionMethod = bo.d(-8079041881247785381L, key);
      Object section;
      try {
        section = sectionMethod.invoke(this, sectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rowArgs = bo.a(rowKeyHigh, rowKeyMid, section, (byte)rowKeyLow, buttonBar);
      Method rowMethod = bo.d(-8078448838796545045L, key);
      try {
        return (JComponent)rowMethod.invoke(null, rowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createScrollSection(@NotNull JScrollPane pane, @NotNull JComponent component, long key) {
    try {
      long panelKey = key ^ 0x1161744b0a2dL;
      long separatorKey = key ^ 0x52099d3932dcL;
      int separatorKeyHigh = (int)(separatorKey >>> 32);
      int separatorKeyMid = (int)(separatorKey << 32 >>> 40);
      int separatorKeyLow = (int)(separatorKey << 56 >>> 56);
      long visibleBorderKey = key ^ 0x12daf06a1ca7L;
      long hiddenBorderKey = key ^ 0xe7aee306fe8L;
      long viewKey = key ^ 0x6e92c00a61b2L;
      com.intellij.ide.D.J[] guard = W.D();
      Object panelSource = guard == null ? pane : component;
      if (key >= 0L) {
        Object[] panelArgs = bo.a(panelKey);
        Method panelMethod = bo.d(3255315572917349303L, key);
        try {
          panelSource = panelMethod.invoke(null, panelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel)panelSource;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      JScrollBar verticalScrollBar = pane.getVerticalScrollBar();
      Object[] topSeparatorArgs = bo.a(separatorKeyHigh, separatorKeyMid, (byte)separatorKeyLow, verticalScrollBar.isVisible());
      Method topSeparatorMethod = bo.d(3222793861709020724L, key);
      JSeparator topSeparator;
      try {
        topSeparator = (JSeparator)topSeparatorMethod.invoke(null, topSeparatorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bottomSeparatorArgs = bo.a(separatorKeyHigh, separatorKeyMid, (byte)separatorKeyLow, verticalScrollBar.isVisible());
      Method bottomSeparatorMethod = bo.d(3222793861709020724L, key);
      JSeparator bottomSeparator;
      try {
        bottomSeparator = (JSeparator)bottomSeparatorMethod.invoke(null, bottomSeparatorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int thickness = JBUI.scale(1);
      Object[] topGapArgs = bo.d();
      Method topGapMethod = bo.d(3247141017693623204L, key);
      int topGap;
      try {
        topGap = (Integer)topGapMethod.invoke(null, topGapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] offsetArgs = bo.d();
      Method offsetMethod = bo.d(3221388837244979877L, key);
      int offset;
      try {
        offset = (Integer)offsetMethod.invoke(null, offsetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBEmptyBorder topBorder = JBUI.Borders.emptyTop(topGap - offset);
      Object borderSource = verticalScrollBar;
      if (key > 0L) {
        if (verticalScrollBar.isVisible()) {
          Object[] visibleArgs = bo.a(visibleBorderKey);
          Method visibleMethod = bo.d(3222366076972513263L, key);
          try {
            borderSource = (Border)visibleMethod.invoke(this, visibleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] hiddenArgs = bo.a(hiddenBorderKey);
          Method hiddenMethod = bo.d(3222106468130300173L, key);
          try {
            borderSource = hiddenMethod.invoke(this, hiddenArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      setBorder((Border)borderSource);
      JBEmptyBorder viewBorder = verticalScrollBar.isVisible() ? topBorder : null;
      Object[] viewArgs = bo.a(pane, viewKey, viewBorder);
      Method viewMethod = bo.d(3222595875274783704L, key);
      try {
        viewMethod.invoke(null, viewArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int paneTop = verticalScrollBar.isVisible() ? 1 : 0;
      Object paneSideSource = guard;
      JBEmptyBorder paneBorder;
      if (key > 0L && guard != null && paneTop == 0) {
        paneBorder = null;
      }
      else {
        if (key > 0L) {
          if (guard != null) {
            paneTop = 0;
          }
          Object[] sideArgs = bo.d();
          Method sideMethod = bo.d(3222406610497339748L, key);
          try {
            paneSideSource = sideMethod.invoke(null, sideArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        paneBorder = JBUI.Borders.empty(paneTop, (Integer)paneSideSource);
      }
      pane.setBorder(paneBorder);
      int componentTop = verticalScrollBar.isVisible() ? 1 : 0;
      Object componentSideSource = guard;
      JBEmptyBorder componentBorder;
      if (key > 0L && guard != null && componentTop == 0) {
        componentBorder = null;
      }
      else {
        if (key > 0L) {
          if (guard != null) {
            componentTop = 0;
          }
          Object[] sideArgs = bo.d();
          Method sideMethod = bo.d(3222406610497339748L, key);
          try {
            componentSideSource = sideMethod.invoke(null, sideArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        componentBorder = JBUI.Borders.empty(componentTop, (Integer)componentSideSource);
      }
      component.setBorder(componentBorder);
      verticalScrollBar.addComponentListener(new Dk(this, topSeparator, bottomSeparator, pane, topBorder, component));
      horizontal.addComponent(topSeparator).addComponent(pane, -1, -1, 32767).addComponent(bottomSeparator);
      vertical.addComponent(topSeparator, thickness, thickness, thickness).addComponent(pane)
        .addComponent(bottomSeparator, thickness, thickness, thickness);
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void applyViewBorder(@NotNull JScrollPane pane, long key, @Nullable Border border) {
    com.intellij.ide.D.J[] guard = W.D();
    Component view = guard == null ? pane : pane.getViewport().getView();
    if (guard != null && !(view instanceof JComponent)) {
      return;
    }
    ((JComponent)view).setBorder(border);
  }

  @NotNull
  static JSeparator createSeparator(int keyHigh, int keyMid, byte keyLow, boolean visible) {
    JSeparator separator = new JSeparator(0);
    com.intellij.ide.D.J[] guard = W.D();
    separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
    separator.setVisible(visible);
    if (guard != null) {
      separator.setOpaque(true);
    }
    return separator;
  }

  @NotNull
  private static JComponent createTwoColumnPanel(int keyHigh, int keyMid, @NotNull JComponent header, byte keyLow,
                                                 @NotNull JComponent content) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 40 >>> 32 | (long)keyLow << 56 >>> 56;
      long panelKey = key ^ 0x1e1657fab58aL;
      com.intellij.ide.D.J[] guard = W.D();
      Object panelSource = guard == null ? header : content;
      if (keyLow > 0) {
        Object[] panelArgs = bo.a(panelKey);
        Method panelMethod = bo.d(-7887426707152923632L, key);
        try {
          panelSource = panelMethod.invoke(null, panelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel)panelSource;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      horizontal.addComponent(header).addComponent(content);
      if (keyLow > 0) {
        vertical.addComponent(header, -1, -1, -2).addGap(JBUI.scale(16))
          .addComponent(content, -1, -1, -2);
      }
      boolean skipGap = keyLow > 0 && guard == null;
      if (!skipGap && keyMid > 0 && !(header instanceof JScrollPane)) {
        vertical.addGap(0, 0, 32767);
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JButton createButton(@NotNull Supplier supplier, long key) {
    try {
      long textKey = key ^ 0x450cda30b032L;
      int textKeyHigh = (int)(textKey >>> 32);
      int textKeyMid = (int)(textKey << 32 >>> 40);
      int textKeyLow = (int)(textKey << 56 >>> 56);
      long actionKey = key ^ 0x7a8c03491246L;
      long setupKey = key ^ 0x461ceab533faL;
      Object[] textArgs = bo.a(textKeyHigh, textKeyMid, (byte)textKeyLow,
                               decodeString(1259189490 - (char)-1877, -1259189490 - -(char)-11219, (int)key), new Object[0]);
      Method textMethod = bo.d(7193953005114072824L, key);
      Object text;
      try {
        text = textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = bo.a(text, (Runnable)() -> {
        try {
          long runKey = 5895761278487L;
          long acceptKey = runKey ^ 0x5ca02f0b55f7L;
          com.intellij.ide.D.D.D.F tab = (com.intellij.ide.D.D.D.F)bo.c(-5419223358000111964L, runKey).get(this);
          Object[] getArgs = bo.d();
          Method getMethod = bo.d(-5194773915168131236L, runKey);
          Object selectedItem;
          try {
            selectedItem = getMethod.invoke(supplier, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] acceptArgs = bo.a(acceptKey, (Dt)selectedItem);
          Method acceptMethod = bo.d(-5377461916420422073L, runKey);
          try {
            acceptMethod.invoke(tab, acceptArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, actionKey);
      Method buttonMethod = bo.d(6997236147204940978L, key);
      JButton button;
      try {
        button = (JButton)buttonMethod.invoke(this, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setupArgs = bo.a(button, setupKey);
      Method setupMethod = bo.d(7020387135972714411L, key);
      try {
        setupMethod.invoke(this, setupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return button;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createLinkRow(long key) {
    try {
      long textKey = key ^ 0x59201dd021f5L;
      int textKeyHigh = (int)(textKey >>> 32);
      int textKeyMid = (int)(textKey << 32 >>> 40);
      int textKeyLow = (int)(textKey << 56 >>> 56);
      long linkKey = key ^ 0x2fb54d67d62cL;
      int linkKeyHigh = (int)(linkKey >>> 32);
      int linkKeyMid = (int)(linkKey << 32 >>> 40);
      int linkKeyLow = (int)(linkKey << 56 >>> 56);
      Object[] textArgs = bo.a(textKeyHigh, textKeyMid, (byte)textKeyLow,
                               decodeString(-1930661100 - 17809, 1930661100 + 20415, (int)key), new Object[0]);
      Method textMethod = bo.d(-1004001414758985921L, key);
      Object text;
      try {
        text = textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = bo.a(linkKeyHigh, linkKeyMid, (byte)linkKeyLow, text, (ActionListener)event -> {
        try {
          long clickKey = 128234490550229L;
          long openKey = clickKey ^ 0x2f217560c8b8L;
          com.intellij.ide.D.D.D.F tab = (com.intellij.ide.D.D.D.F)bo.c(-3095805910712893594L, clickKey).get(this);
          Object[] openArgs = bo.a(openKey);
          Method openMethod = bo.d(-3090107668747199189L, clickKey);
          try {
            openMethod.invoke(tab, openArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method linkMethod = bo.d(-1047129720251297527L, key);
      ActionLink link;
      try {
        link = (ActionLink)linkMethod.invoke(null, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return link;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decodeString(int id, int salt, int key) {
    int slot = (id ^ key ^ 0xffffde11) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int base = switch (chars[0] & 0xff) {
        case 0 -> 61;
        case 1 -> 195;
        case 2 -> 29;
        case 3 -> 109;
        case 4 -> 94;
        case 5 -> 26;
        case 6 -> 19;
        case 7 -> 159;
        case 8 -> 188;
        case 9 -> 250;
        case 10 -> 11;
        case 11 -> 27;
        case 12 -> 162;
        case 13 -> 114;
        case 14 -> 242;
        case 15 -> 73;
        case 16 -> 130;
        case 17 -> 48;
        case 18 -> 76;
        case 19 -> 231;
        case 20 -> 141;
        case 21 -> 3;
        case 22 -> 108;
        case 23 -> 147;
        case 24 -> 53;
        case 25 -> 8;
        case 26 -> 252;
        case 27 -> 239;
        case 28 -> 89;
        case 29 -> 75;
        case 30 -> 98;
        case 31 -> 79;
        case 32 -> 58;
        case 33 -> 86;
        case 34 -> 45;
        case 35 -> 129;
        case 36 -> 121;
        case 37 -> 28;
        case 38 -> 224;
        case 39 -> 194;
        case 40 -> 193;
        case 41 -> 102;
        case 42 -> 160;
        case 43 -> 0;
        case 44 -> 166;
        case 45 -> 51;
        case 46 -> 133;
        case 47 -> 210;
        case 48 -> 232;
        case 49 -> 233;
        case 50 -> 101;
        case 51 -> 104;
        case 52 -> 249;
        case 53 -> 65;
        case 54 -> 126;
        case 55 -> 144;
        case 56 -> 176;
        case 57 -> 30;
        case 58 -> 216;
        case 59 -> 157;
        case 60 -> 124;
        case 61 -> 209;
        case 62 -> 85;
        case 63 -> 213;
        case 64 -> 158;
        case 65 -> 225;
        case 66 -> 152;
        case 67 -> 246;
        case 68 -> 139;
        case 69 -> 118;
        case 70 -> 15;
        case 71 -> 42;
        case 72 -> 253;
        case 73 -> 70;
        case 74 -> 248;
        case 75 -> 7;
        case 76 -> 184;
        case 77 -> 43;
        case 78 -> 88;
        case 79 -> 200;
        case 80 -> 243;
        case 81 -> 91;
        case 82 -> 81;
        case 83 -> 185;
        case 84 -> 32;
        case 85 -> 135;
        case 86 -> 103;
        case 87 -> 230;
        case 88 -> 218;
        case 89 -> 155;
        case 90 -> 116;
        case 91 -> 191;
        case 92 -> 113;
        case 93 -> 179;
        case 94 -> 148;
        case 95 -> 41;
        case 96 -> 189;
        case 97 -> 206;
        case 98 -> 72;
        case 99 -> 202;
        case 100 -> 4;
        case 101 -> 18;
        case 102 -> 92;
        case 103 -> 204;
        case 104 -> 235;
        case 105 -> 5;
        case 106 -> 142;
        case 107 -> 77;
        case 108 -> 82;
        case 109 -> 106;
        case 110 -> 14;
        case 111 -> 12;
        case 112 -> 38;
        case 113 -> 197;
        case 114 -> 122;
        case 115 -> 177;
        case 116 -> 187;
        case 117 -> 117;
        case 118 -> 24;
        case 119 -> 167;
        case 120 -> 170;
        case 121 -> 67;
        case 122 -> 112;
        case 123 -> 181;
        case 124 -> 97;
        case 125 -> 46;
        case 126 -> 49;
        case 127 -> 145;
        case 128 -> 237;
        case 129 -> 143;
        case 130 -> 212;
        case 131 -> 223;
        case 132 -> 55;
        case 133 -> 110;
        case 134 -> 64;
        case 135 -> 219;
        case 136 -> 227;
        case 137 -> 95;
        case 138 -> 100;
        case 139 -> 125;
        case 140 -> 35;
        case 141 -> 52;
        case 142 -> 211;
        case 143 -> 127;
        case 144 -> 25;
        case 145 -> 80;
        case 146 -> 186;
        case 147 -> 39;
        case 148 -> 255;
        case 149 -> 198;
        case 150 -> 69;
        case 151 -> 62;
        case 152 -> 115;
        case 153 -> 34;
        case 154 -> 190;
        case 155 -> 245;
        case 156 -> 247;
        case 157 -> 226;
        case 158 -> 156;
        case 159 -> 207;
        case 160 -> 13;
        case 161 -> 240;
        case 162 -> 199;
        case 163 -> 87;
        case 164 -> 172;
        case 165 -> 180;
        case 166 -> 183;
        case 167 -> 238;
        case 168 -> 33;
        case 169 -> 222;
        case 170 -> 54;
        case 171 -> 128;
        case 172 -> 175;
        case 173 -> 56;
        case 174 -> 169;
        case 175 -> 22;
        case 176 -> 9;
        case 177 -> 136;
        case 178 -> 50;
        case 179 -> 96;
        case 180 -> 134;
        case 181 -> 21;
        case 182 -> 132;
        case 183 -> 16;
        case 184 -> 60;
        case 185 -> 146;
        case 186 -> 214;
        case 187 -> 123;
        case 188 -> 221;
        case 189 -> 161;
        case 190 -> 66;
        case 191 -> 10;
        case 192 -> 196;
        case 193 -> 220;
        case 194 -> 93;
        case 195 -> 71;
        case 196 -> 107;
        case 197 -> 163;
        case 198 -> 153;
        case 199 -> 149;
        case 200 -> 119;
        case 201 -> 173;
        case 202 -> 254;
        case 203 -> 111;
        case 204 -> 228;
        case 205 -> 229;
        case 206 -> 182;
        case 207 -> 205;
        case 208 -> 6;
        case 209 -> 151;
        case 210 -> 138;
        case 211 -> 234;
        case 212 -> 150;
        case 213 -> 105;
        case 214 -> 164;
        case 215 -> 31;
        case 216 -> 174;
        case 217 -> 168;
        case 218 -> 59;
        case 219 -> 37;
        case 220 -> 83;
        case 221 -> 208;
        case 222 -> 63;
        case 223 -> 178;
        case 224 -> 201;
        case 225 -> 203;
        case 226 -> 192;
        case 227 -> 40;
        case 228 -> 244;
        case 229 -> 57;
        case 230 -> 131;
        case 231 -> 74;
        case 232 -> 78;
        case 233 -> 215;
        case 234 -> 236;
        case 235 -> 140;
        case 236 -> 171;
        case 237 -> 120;
        case 238 -> 154;
        case 239 -> 241;
        case 240 -> 47;
        case 241 -> 251;
        case 242 -> 20;
        case 243 -> 44;
        case 244 -> 165;
        case 245 -> 90;
        case 246 -> 1;
        case 247 -> 84;
        case 248 -> 2;
        case 249 -> 137;
        case 250 -> 68;
        case 251 -> 17;
        case 252 -> 99;
        case 253 -> 23;
        case 254 -> 217;
        default -> 36;
      };
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E)thrown;
  }
}
