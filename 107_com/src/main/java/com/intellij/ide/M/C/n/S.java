package com.intellij.ide.M.c.n;

import com.intellij.ide.M.C.nO;
import com.intellij.ide.M.C.vp;
import com.intellij.ide.M.c.M.n3;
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

class S extends z<n3> {
  @NotNull
  private final com.intellij.ide.M.c.h B;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table read by decode().
  static {
    String[] strings = new String[38];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '\u0006';
    int position = -1;
    int partKey = 39;
    boolean lastBlock = false;
    while (true) {
      position++;
      String part = data.substring(position, position + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 118;
            break;
          case 1:
            mask = 8;
            break;
          case 2:
            mask = 40;
            break;
          case 3:
            mask = 103;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 33;
            break;
          default:
            mask = 76;
            break;
        }
        chars[index] = (char) (chars[index] ^ (partKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      partLength = '\n';
      position = -1;
      partKey = 12;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[38];
  }

  private static int C() {
    return 8;
  }

  S(@NotNull com.intellij.ide.M.c.G context, @NotNull n3 controller, @NotNull com.intellij.ide.M.c.h model, long key) {
    long superKey = key ^ 0x208a61b22470L;
    long borderKey = key ^ 0x38040817b71eL;
    long listenerKey = key ^ 0x660a5b14dd57L;
    if (context == null) {
      C(0);
    }
    if (controller == null) {
      C(1);
    }
    if (model == null) {
      C(2);
    }
    super(controller, superKey);
    try {
      setLayout(new BorderLayout());
      B = model;
      Object[] borderArgs = vp.a(borderKey);
      Method borderMethod = vp.d(-2382684831187783235L, key);
      Border border;
      try {
        border = (Border) borderMethod.invoke(this, borderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBorder(border);
      Object[] listenerArgs = vp.a(vp.c(-2372677797850945199L, key).get(null), vp.c(-2371405678196514727L, key).get(null),
        (Consumer<Pair>) pair -> {
          try {
            long handlerKey = 47904769702530L;
            long handlerBorderKey = handlerKey ^ 0x20969bad9034L;
            long stateCheckKey = handlerKey ^ 0xe2d1c77b217L;
            int stateCheckKeyHigh = (int) (stateCheckKey >>> 48);
            int stateCheckKeyMiddle = (int) (stateCheckKey << 16 >>> 32);
            int stateCheckKeyLow = (int) (stateCheckKey << 48 >>> 48);
            long headerKey = handlerKey ^ 0x400e83af0bcdL;
            long contentKey = handlerKey ^ 0x7e42102e1621L;
            long licensesKey = handlerKey ^ 0x2797d6240c6dL;
            int licensesKeyHigh = (int) (licensesKey >>> 48);
            int licensesKeyMiddle = (int) (licensesKey << 16 >>> 32);
            int licensesKeyLow = (int) (licensesKey << 48 >>> 48);
            long emptyPanelKey = handlerKey ^ 0x56dc1d6ff895L;
            long singleRowKey = handlerKey ^ 0x38199aca0a63L;
            int singleRowKeyHigh = (int) (singleRowKey >>> 48);
            int singleRowKeyMiddle = (int) (singleRowKey << 16 >>> 32);
            int singleRowKeyLow = (int) (singleRowKey << 48 >>> 48);
            long optionsKey = handlerKey ^ 0x5c5322e6a854L;
            int optionsKeyHigh = (int) (optionsKey >>> 48);
            int optionsKeyMiddle = (int) (optionsKey << 16 >>> 32);
            int optionsKeyLow = (int) (optionsKey << 48 >>> 48);
            Object[] handlerBorderArgs = vp.a(handlerBorderKey);
            Method handlerBorderMethod = vp.d(-448925822910392681L, handlerKey);
            Border handlerBorder;
            try {
              handlerBorder = (Border) handlerBorderMethod.invoke(this, handlerBorderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            setBorder(handlerBorder);
            com.intellij.ide.M.c.M.d state = (com.intellij.ide.M.c.M.d) pair.getFirst();
            com.intellij.ide.M.X source = (com.intellij.ide.M.X) pair.getSecond();
            boolean showHeader = state == null;
            if (!showHeader) {
              Object[] checkArgs = vp.a((short) stateCheckKeyHigh, stateCheckKeyMiddle, (short) stateCheckKeyLow);
              Method checkMethod = vp.d(-561550972374884836L, handlerKey);
              try {
                showHeader = (Boolean) checkMethod.invoke(state, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (showHeader) {
              Object[] headerArgs = vp.a(state, headerKey);
              Method headerMethod = vp.d(-448857803488801381L, handlerKey);
              Object header;
              try {
                header = headerMethod.invoke(null, headerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showArgs = vp.a(contentKey, header);
              Method showMethod = vp.d(-448808310692012936L, handlerKey);
              try {
                showMethod.invoke(this, showArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            Object[] licensesArgs = vp.a((short) licensesKeyHigh, licensesKeyMiddle, (short) licensesKeyLow);
            Method licensesMethod = vp.d(-560950167630082261L, handlerKey);
            List licenses;
            try {
              licenses = (List) licensesMethod.invoke(state, licensesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (licenses == null) {
              return;
            }
            Object[] emptyArgs = vp.d();
            Method emptyMethod = vp.d(-349428620178241909L, handlerKey);
            boolean empty;
            try {
              empty = (Boolean) emptyMethod.invoke(licenses, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (empty) {
              Object[] emptyPanelArgs = vp.a(emptyPanelKey);
              Method emptyPanelMethod = vp.d(-448717986314902008L, handlerKey);
              Object emptyPanel;
              try {
                emptyPanel = emptyPanelMethod.invoke(this, emptyPanelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showArgs = vp.a(contentKey, emptyPanel);
              Method showMethod = vp.d(-448808310692012936L, handlerKey);
              try {
                showMethod.invoke(this, showArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            Object[] sizeArgs = vp.d();
            Method sizeMethod = vp.d(-293724941093475459L, handlerKey);
            int size;
            try {
              size = (Integer) sizeMethod.invoke(licenses, sizeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (size == 1) {
              Object[] itemArgs = vp.a(0);
              Method itemMethod = vp.d(-292767393151450468L, handlerKey);
              Object item;
              try {
                item = itemMethod.invoke(licenses, itemArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] rowArgs = vp.a((nO) item, (short) singleRowKeyHigh, source, singleRowKeyMiddle, (short) singleRowKeyLow);
              Method rowMethod = vp.d(-447501045029458340L, handlerKey);
              Object row;
              try {
                row = rowMethod.invoke(this, rowArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showArgs = vp.a(contentKey, row);
              Method showMethod = vp.d(-448808310692012936L, handlerKey);
              try {
                showMethod.invoke(this, showArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            Object[] optionsArgs = vp.a((short) optionsKeyHigh, licenses, optionsKeyMiddle, source, (short) optionsKeyLow);
            Method optionsMethod = vp.d(-447440471875606624L, handlerKey);
            Object options;
            try {
              options = optionsMethod.invoke(this, optionsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] showArgs = vp.a(contentKey, options);
            Method showMethod = vp.d(-448808310692012936L, handlerKey);
            try {
              showMethod.invoke(this, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, listenerKey);
      Method listenerMethod = vp.d(-2345084701442318495L, key);
      try {
        listenerMethod.invoke(controller, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private Border n_3(long key) {
    try {
      long insetsKey = key ^ 0x1525a32d261eL;
      Object[] insetsArgs = vp.a(insetsKey);
      Method insetsMethod = vp.d(7637492042187495629L, key);
      JBInsets insets;
      try {
        insets = (JBInsets) insetsMethod.invoke(this, insetsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Border border = JBUI.Borders.empty(insets);
      if (key > 0L && border == null) {
        Object[] errorArgs = vp.a(3);
        Method errorMethod = vp.d(7634461276202036046L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return border;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JBInsets n_5(long key) {
    try {
      long sideKey = key ^ 0x573908ef5659L;
      int sideKeyHigh = (int) (sideKey >>> 48);
      int sideKeyMiddle = (int) (sideKey << 16 >>> 32);
      int sideKeyLow = (int) (sideKey << 48 >>> 48);
      Object[] topArgs = vp.d();
      Method topMethod = vp.d(5641386530939473765L, key);
      int top;
      try {
        top = (Integer) topMethod.invoke(null, topArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int scaledTop = JBUI.scale(top);
      Object[] leftArgs = vp.a((short) sideKeyHigh, sideKeyMiddle, (short) sideKeyLow);
      Method leftMethod = vp.d(5641072411157036643L, key);
      int left;
      try {
        left = (Integer) leftMethod.invoke(this, leftArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rightArgs = vp.a((short) sideKeyHigh, sideKeyMiddle, (short) sideKeyLow);
      Method rightMethod = vp.d(5641072411157036643L, key);
      int right;
      try {
        right = (Integer) rightMethod.invoke(this, rightArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBInsets(scaledTop, left, 0, right);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private Border M(long key) {
    try {
      long sideKey = key ^ 0x376033b5d148L;
      Object[] sideArgs = vp.a((short) (int) (sideKey >>> 48), (int) (sideKey << 16 >>> 32), (short) (int) (sideKey << 48 >>> 48));
      Method sideMethod = vp.d(-3938260291969615502L, key);
      int side;
      try {
        side = (Integer) sideMethod.invoke(this, sideArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] offsetArgs = vp.d();
      Method offsetMethod = vp.d(-3967511266566861022L, key);
      int horizontal;
      try {
        horizontal = side - ((Integer) offsetMethod.invoke(null, offsetArgs)).intValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBEmptyBorder border = JBUI.Borders.empty(4, horizontal, 8, horizontal);
      if (key >= 0L && border == null) {
        Object[] errorArgs = vp.a(4);
        Method errorMethod = vp.d(-3964157883321890239L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return border;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static int M_3() {
    return 16;
  }

  @Override
  void c(short keyHigh, int keyMiddle, short keyLow) {
  }

  private void n(@NotNull long key, @NotNull JComponent content) {
    try {
      if (key <= 0L) {
        return;
      }
      if (content == null) {
        Object[] errorArgs = vp.a(5);
        Method errorMethod = vp.d(-1160151066675974821L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      removeAll();
      add(content, decode(1561699050 + (char) -26095, -1561699050 - 30146, (int) key));
      revalidate();
      repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent n(com.intellij.ide.M.c.M.d state, long key) {
    try {
      long panelKey = key ^ 0x4dce01a9e878L;
      long borderKey = key ^ 0x69c8a8811f33L;
      int borderKeyHigh = (int) (borderKey >>> 48);
      int borderKeyMiddle = (int) (borderKey << 16 >>> 32);
      int borderKeyLow = (int) (borderKey << 48 >>> 48);
      long messageKey = key ^ 0x17821faa9360L;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long linkKey = key ^ 0x465756aaf74fL;
      Object[] panelArgs = vp.a(panelKey);
      Method panelMethod = vp.d(-895568771257459800L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] borderArgs = vp.a((short) borderKeyHigh, borderKeyMiddle, (short) borderKeyLow);
      Method borderMethod = vp.d(-1006575520453314564L, key);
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
      Object[] titleArgs = vp.a((short) messageKeyHigh, decode(-829017750 - -(char) -4180, -828886680 + -(char) -455, (int) key),
        messageKeyMiddle, (short) messageKeyLow, new Object[0]);
      Method titleMethod = vp.d(-1096027285927055519L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel titleLabel = new JLabel(title);
      titleLabel.setIcon(AnimatedIcon.Default.INSTANCE);
      Object[] linkTextArgs = vp.a((short) messageKeyHigh, decode(-829017750 - -(char) -4181, 828886680 + (char) -472, (int) key),
        messageKeyMiddle, (short) messageKeyLow, new Object[0]);
      Method linkTextMethod = vp.d(-1096027285927055519L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = vp.a(linkText, linkKey, (ActionListener) event -> {
        try {
          long actionKey = 124814482389312L;
          Object[] actionArgs = vp.a(actionKey ^ 0x4d059e01868aL);
          Method actionMethod = vp.d(-5040568757692403439L, actionKey);
          try {
            actionMethod.invoke(state, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method linkMethod = vp.d(-888405063649078989L, key);
      ActionLink actionLink;
      try {
        actionLink = (ActionLink) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontalGroup.addComponent(titleLabel)
        .addGap(JBUI.scale(16))
        .addComponent(actionLink)
        .addGap(0, 0, 32767);
      verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                               .addComponent(titleLabel)
                               .addComponent(actionLink))
        .addGap(0, 0, 32767);
      if (key > 0L && panel == null) {
        Object[] errorArgs = vp.a(6);
        Method errorMethod = vp.d(-1005870014970072905L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBEmptyBorder n_7(short keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      JBEmptyBorder border = JBUI.Borders.empty(15, 0, 18, 0);
      if (border == null) {
        Object[] errorArgs = vp.a(7);
        Method errorMethod = vp.d(-1353042222999867516L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return border;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent n_8(long key) {
    try {
      long stateKey = key ^ 0x1dbcf843b9c9L;
      long groupKey = key ^ 0x714bcb4bf4f8L;
      int groupKeyHigh = (int) (groupKey >>> 48);
      int groupKeyMiddle = (int) (groupKey << 16 >>> 32);
      int groupKeyLow = (int) (groupKey << 48 >>> 48);
      long descriptionKey = key ^ 0x12ede5a367b6L;
      long messageKey = key ^ 0x150816a6038L;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long buttonKey = key ^ 0x5a5df81a81cL;
      long firstSetupKey = key ^ 0x679c9c303acfL;
      long secondSetupKey = key ^ 0x4361d7fdd1e5L;
      long secondButtonKey = key ^ 0xf64f3f6be44L;
      long linkKey = key ^ 0x5b3d39cee2b4L;
      int linkKeyHigh = (int) (linkKey >>> 48);
      int linkKeyMiddle = (int) (linkKey << 16 >>> 32);
      int linkKeyLow = (int) (linkKey << 48 >>> 48);
      long buttonRowKey = key ^ 0x4ea5feb72494L;
      long resultKey = key ^ 0xfa6e7507d25L;
      n3 controller = (n3) vp.c(57339668878274239L, key).get(this);
      Object[] stateArgs = vp.a(stateKey, vp.c(45637224107277769L, key).get(null));
      Method stateMethod = vp.d(53629941025589728L, key);
      Object stateValue;
      try {
        stateValue = stateMethod.invoke(controller, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.M.c.M.d state = (com.intellij.ide.M.c.M.d) stateValue;
      com.intellij.ide.M.c.S group;
      if (state == null) {
        group = null;
      } else {
        Object[] groupArgs = vp.a((short) groupKeyHigh, groupKeyMiddle, (short) groupKeyLow);
        Method groupMethod = vp.d(45682609855494078L, key);
        try {
          group = (com.intellij.ide.M.c.S) groupMethod.invoke(state, groupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String description;
      if (group == null) {
        description = null;
      } else {
        Object[] descriptionArgs = vp.a(descriptionKey);
        Method descriptionMethod = vp.d(16056470672728L, key);
        try {
          description = (String) descriptionMethod.invoke(group, descriptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] titleArgs = vp.a((short) messageKeyHigh, decode(1347923880 + 8868, -1347923880 - 4305, (int) key), messageKeyMiddle,
        (short) messageKeyLow, new Object[]{StringUtil.notNullize(description)});
      Method titleMethod = vp.d(257327704488959033L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel titleLabel = new JLabel(title);
      Object[] buttonTextArgs = vp.a((short) messageKeyHigh, decode(1347923880 + 8867, 1347923880 + 8901, (int) key), messageKeyMiddle,
        (short) messageKeyLow, new Object[0]);
      Method buttonTextMethod = vp.d(257327704488959033L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = vp.a(buttonText, buttonKey, vp.c(57045197553317373L, key).get(this));
      Method buttonMethod = vp.d(68571977698539766L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.addActionListener(event -> {
        try {
          long lambdaKey = 89656770751383L;
          long actionKey = lambdaKey ^ 0xdd34e02cf05L;
          n3 currentController = (n3) vp.c(-1636043720621570241L, lambdaKey).get(this);
          Object[] actionArgs = vp.a(actionKey);
          Method actionMethod = vp.d(-1666832600892729312L, lambdaKey);
          try {
            actionMethod.invoke(currentController, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Object[] firstSetupArgs = vp.a(firstSetupKey, button);
      Method firstSetupMethod = vp.d(70955249511882196L, key);
      try {
        firstSetupMethod.invoke(this, firstSetupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondSetupArgs = vp.a(secondSetupKey, button);
      Method secondSetupMethod = vp.d(83437244883670864L, key);
      try {
        secondSetupMethod.invoke(this, secondSetupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent[] components = new JComponent[3];
      components[0] = button;
      Object[] secondButtonArgs = vp.a(secondButtonKey);
      Method secondButtonMethod = vp.d(95643992212874165L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      Object[] linkArgs = vp.a((short) linkKeyHigh, linkKeyMiddle, (short) linkKeyLow);
      Method linkMethod = vp.d(95193711569387080L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = link;
      Object[] buttonRowArgs = vp.a(buttonRowKey, components);
      Method buttonRowMethod = vp.d(71199250660453644L, key);
      Object buttonRow;
      try {
        buttonRow = buttonRowMethod.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = vp.a(titleLabel, buttonRow, resultKey);
      Method resultMethod = vp.d(95371624152020872L, key);
      try {
        return (JComponent) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent n(@NotNull nO asset, @Nullable short keyHigh, @Nullable com.intellij.ide.M.X source, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long presenterKey = key ^ 0xb78a58d1debL;
      long componentKey = key ^ 0x10fde730c2f5L;
      long selectButtonKey = key ^ 0x178457c0bb47L;
      long secondButtonKey = key ^ 0x61a174534cb2L;
      long linkKey = key ^ 0x35f8be6b1042L;
      int linkKeyHigh = (int) (linkKey >>> 48);
      int linkKeyMiddle = (int) (linkKey << 16 >>> 32);
      int linkKeyLow = (int) (linkKey << 48 >>> 48);
      long buttonRowKey = key ^ 0x20607912d662L;
      long resultKey = key ^ 0x616360f58fd3L;
      if (asset == null) {
        Object[] errorArgs = vp.a(8);
        Method errorMethod = vp.d(-890561967543488231L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] presenterArgs = vp.a(presenterKey, source);
      Method presenterMethod = vp.d(-890321452969868127L, key);
      I presenter;
      try {
        presenter = (I) presenterMethod.invoke(this, presenterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBBox box = JBBox.createHorizontalBox();
      Object[] componentArgs = vp.a(componentKey, asset, false);
      Method componentMethod = vp.d(-888469688260189088L, key);
      JComponent assetComponent;
      try {
        assetComponent = (JComponent) componentMethod.invoke(presenter, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(assetComponent);
      box.add(Box.createHorizontalGlue());
      JComponent[] components = new JComponent[3];
      Object[] selectButtonArgs = vp.a(selectButtonKey, (Supplier<nO>) () -> asset);
      Method selectButtonMethod = vp.d(-889742077004294359L, key);
      JButton selectButton;
      try {
        selectButton = (JButton) selectButtonMethod.invoke(this, selectButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[0] = selectButton;
      Object[] secondButtonArgs = vp.a(secondButtonKey);
      Method secondButtonMethod = vp.d(-890123443312635581L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      Object[] linkArgs = vp.a((short) linkKeyHigh, linkKeyMiddle, (short) linkKeyLow);
      Method linkMethod = vp.d(-890484672036582210L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = link;
      Object[] buttonRowArgs = vp.a(buttonRowKey, components);
      Method buttonRowMethod = vp.d(-1005818312677515270L, key);
      Object buttonRow;
      try {
        buttonRow = buttonRowMethod.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = vp.a(box, buttonRow, resultKey);
      Method resultMethod = vp.d(-890378773187377794L, key);
      try {
        return (JComponent) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private I n(@Nullable long key, @Nullable com.intellij.ide.M.X source) {
    try {
      long presenterKey = key ^ 0x75c61c57e682L;
      long sourceKey = key ^ 0xb3275d1a18fL;
      long setupKey = key ^ 0x18a4a867a286L;
      long finishKey = key ^ 0x2615091d5bd5L;
      int finishKeyHigh = (int) (finishKey >>> 48);
      int finishKeyMiddle = (int) (finishKey << 16 >>> 32);
      int finishKeyLow = (int) (finishKey << 48 >>> 48);
      I presenter = new I(presenterKey, (com.intellij.ide.M.c.h) vp.c(-1278688270000658332L, key).get(this));
      Object[] sourceArgs = vp.a(sourceKey, source);
      Method sourceMethod = vp.d(-1278758051265984646L, key);
      Object withSource;
      try {
        withSource = sourceMethod.invoke(presenter, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setupArgs = vp.a(setupKey);
      Method setupMethod = vp.d(-1278603831190704932L, key);
      Object configured;
      try {
        configured = setupMethod.invoke(withSource, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] finishArgs = vp.a((short) finishKeyHigh, finishKeyMiddle, (short) finishKeyLow);
      Method finishMethod = vp.d(-1278560947363971623L, key);
      try {
        return (I) finishMethod.invoke(configured, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent n(@NotNull short keyHigh, @NotNull @Nullable List list, int keyMiddle, @Nullable com.intellij.ide.M.X source,
                       short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long presenterKey = key ^ 0x6f321da1bfdcL;
      long prepareKey = key ^ 0x67b8528dfae5L;
      long panelKey = key ^ 0x5193a0e04be1L;
      long rowKey = key ^ 0x7d99ddf0b61eL;
      long selectButtonKey = key ^ 0x73ceefec1970L;
      long secondButtonKey = key ^ 0x5ebcc7fee85L;
      long linkKey = key ^ 0x51b20647b275L;
      int linkKeyHigh = (int) (linkKey >>> 48);
      int linkKeyMiddle = (int) (linkKey << 16 >>> 32);
      int linkKeyLow = (int) (linkKey << 48 >>> 48);
      long buttonRowKey = key ^ 0x442ac13e7455L;
      long scrollKey = key ^ 0x44ac5f6cb59bL;
      long scrollContentKey = key ^ 0x44510998ab3fL;
      long resultKey = key ^ 0x529d8d92de4L;
      if (list == null) {
        Object[] errorArgs = vp.a(9);
        Method errorMethod = vp.d(5878168182135739182L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] presenterArgs = vp.a(presenterKey, source);
      Method presenterMethod = vp.d(5878205841915438742L, key);
      Object presenterValue;
      try {
        presenterValue = presenterMethod.invoke(this, presenterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] prepareArgs = vp.a(prepareKey);
      Method prepareMethod = vp.d(5877259760376815856L, key);
      I presenter;
      try {
        presenter = (I) prepareMethod.invoke(presenterValue, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = vp.a(panelKey);
      Method panelMethod = vp.d(5767792461066647601L, key);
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
      ButtonGroup buttonGroup = new ButtonGroup();
      AtomicReference<nO> selected = new AtomicReference<>();
      int index = 0;
      while (true) {
        Object[] sizeArgs = vp.d();
        Method sizeMethod = vp.d(6032614495020761897L, key);
        int size;
        try {
          size = (Integer) sizeMethod.invoke(list, sizeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (index >= size) {
          break;
        }
        Object[] itemArgs = vp.a(index);
        Method itemMethod = vp.d(6033624793750874824L, key);
        Object item;
        try {
          item = itemMethod.invoke(list, itemArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        nO asset = (nO) item;
        Object[] gapArgs = vp.d();
        Method gapMethod = vp.d(5877446631996107934L, key);
        int gap;
        try {
          gap = (Integer) gapMethod.invoke(null, gapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        verticalGroup.addGap(JBUI.scale(gap));
        Object[] rowArgs = vp.a(asset, layout, horizontalGroup, verticalGroup, false, rowKey);
        Method rowMethod = vp.d(5877926195198144194L, key);
        Object row;
        try {
          row = rowMethod.invoke(presenter, rowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] radioArgs = vp.a(row);
        Method radioMethod = vp.d(5834784798028465901L, key);
        Object radio;
        try {
          radio = radioMethod.invoke(null, radioArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JRadioButton radioButton = (JRadioButton) radio;
        buttonGroup.add(radioButton);
        if (index == 0) {
          radioButton.setSelected(true);
          Object[] selectArgs = vp.a(asset);
          Method selectMethod = vp.d(6008350794923911214L, key);
          try {
            selectMethod.invoke(selected, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        radioButton.addActionListener(event -> {
          try {
            long clickKey = 51596710388201L;
            Object[] clickArgs = vp.a(asset);
            Method clickMethod = vp.d(2332488682362723089L, clickKey);
            try {
              clickMethod.invoke(selected, clickArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Object[] afterGapArgs = vp.d();
        Method afterGapMethod = vp.d(5877446631996107934L, key);
        int afterGap;
        try {
          afterGap = (Integer) afterGapMethod.invoke(null, afterGapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        verticalGroup.addGap(JBUI.scale(afterGap));
        index++;
      }
      JComponent[] components = new JComponent[3];
      Object[] checkArgs = vp.a(selected);
      Method checkMethod = vp.d(5834784798028465901L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectButtonArgs = vp.a(selectButtonKey, (Supplier<nO>) () -> selected.get());
      Method selectButtonMethod = vp.d(5877307470222488862L, key);
      JButton selectButton;
      try {
        selectButton = (JButton) selectButtonMethod.invoke(this, selectButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[0] = selectButton;
      Object[] secondButtonArgs = vp.a(secondButtonKey);
      Method secondButtonMethod = vp.d(5877972924886348660L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      Object[] linkArgs = vp.a((short) linkKeyHigh, linkKeyMiddle, (short) linkKeyLow);
      Method linkMethod = vp.d(5878104207578951305L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = link;
      Object[] buttonRowArgs = vp.a(buttonRowKey, components);
      Method buttonRowMethod = vp.d(5782052204406554061L, key);
      JComponent buttonRow;
      try {
        buttonRow = (JComponent) buttonRowMethod.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scrollArgs = vp.a(panel, scrollKey);
      Method scrollMethod = vp.d(5877795787034720678L, key);
      Object scrollPane;
      try {
        scrollPane = scrollMethod.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scrollContentArgs = vp.a(scrollPane, scrollContentKey, buttonRow);
      Method scrollContentMethod = vp.d(5877368644435490625L, key);
      Object scrollContent;
      try {
        scrollContent = scrollContentMethod.invoke(this, scrollContentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = vp.a(scrollContent, buttonRow, resultKey);
      Method resultMethod = vp.d(5878281029222065993L, key);
      try {
        return (JComponent) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent n(@NotNull JScrollPane pane, @NotNull long key, @NotNull JComponent component) {
    try {
      long panelKey = key ^ 0x15c2a978e0deL;
      long separatorKey = key ^ 0x7e451d3359f9L;
      int separatorKeyHigh = (int) (separatorKey >>> 48);
      int separatorKeyMiddle = (int) (separatorKey << 16 >>> 32);
      int separatorKeyLow = (int) (separatorKey << 48 >>> 48);
      long visibleBorderKey = key ^ 0x4de828a43250L;
      long hiddenBorderKey = key ^ 0x3894b0d3935fL;
      long viewBorderKey = key ^ 0x3e3fe75effdaL;
      if (pane == null) {
        Object[] errorArgs = vp.a(10);
        Method errorMethod = vp.d(-383871943445776367L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (component == null) {
        Object[] errorArgs = vp.a(11);
        Method errorMethod = vp.d(-383871943445776367L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] panelArgs = vp.a(panelKey);
      Method panelMethod = vp.d(-345628189615910130L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      JScrollBar scrollBar = pane.getVerticalScrollBar();
      Object[] topSeparatorArgs = vp.a((short) separatorKeyHigh, separatorKeyMiddle, scrollBar.isVisible(), (short) separatorKeyLow);
      Method topSeparatorMethod = vp.d(-387112219337393177L, key);
      JSeparator topSeparator;
      try {
        topSeparator = (JSeparator) topSeparatorMethod.invoke(null, topSeparatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bottomSeparatorArgs = vp.a((short) separatorKeyHigh, separatorKeyMiddle, scrollBar.isVisible(), (short) separatorKeyLow);
      Method bottomSeparatorMethod = vp.d(-387112219337393177L, key);
      JSeparator bottomSeparator;
      try {
        bottomSeparator = (JSeparator) bottomSeparatorMethod.invoke(null, bottomSeparatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int separatorHeight = JBUI.scale(1);
      Object[] outerGapArgs = vp.d();
      Method outerGapMethod = vp.d(-357166903175890396L, key);
      int outerGap;
      try {
        outerGap = (Integer) outerGapMethod.invoke(null, outerGapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] innerGapArgs = vp.d();
      Method innerGapMethod = vp.d(-382904085379479647L, key);
      int innerGap;
      try {
        innerGap = (Integer) innerGapMethod.invoke(null, innerGapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBEmptyBorder viewBorder = JBUI.Borders.emptyTop(outerGap - innerGap);
      Border panelBorder;
      if (scrollBar.isVisible()) {
        Object[] borderArgs = vp.a(visibleBorderKey);
        Method borderMethod = vp.d(-386419187860365372L, key);
        try {
          panelBorder = (Border) borderMethod.invoke(this, borderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] borderArgs = vp.a(hiddenBorderKey);
        Method borderMethod = vp.d(-383368550631139844L, key);
        try {
          panelBorder = (Border) borderMethod.invoke(this, borderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setBorder(panelBorder);
      JBEmptyBorder shownViewBorder = scrollBar.isVisible() ? viewBorder : null;
      Object[] viewBorderArgs = vp.a(viewBorderKey, pane, shownViewBorder);
      Method viewBorderMethod = vp.d(-386365643868647034L, key);
      try {
        viewBorderMethod.invoke(null, viewBorderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBEmptyBorder paneBorder;
      if (scrollBar.isVisible()) {
        Object[] insetArgs = vp.d();
        Method insetMethod = vp.d(-387067202122531470L, key);
        int inset;
        try {
          inset = (Integer) insetMethod.invoke(null, insetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        paneBorder = JBUI.Borders.empty(0, inset);
      } else {
        paneBorder = null;
      }
      pane.setBorder(paneBorder);
      JBEmptyBorder componentBorder;
      if (scrollBar.isVisible()) {
        Object[] insetArgs = vp.d();
        Method insetMethod = vp.d(-387067202122531470L, key);
        int inset;
        try {
          inset = (Integer) insetMethod.invoke(null, insetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        componentBorder = JBUI.Borders.empty(0, inset);
      } else {
        componentBorder = null;
      }
      component.setBorder(componentBorder);
      scrollBar.addComponentListener(new H(this, topSeparator, bottomSeparator, pane, viewBorder, component));
      horizontalGroup.addComponent(topSeparator)
        .addComponent(pane, -1, -1, 32767)
        .addComponent(bottomSeparator);
      verticalGroup.addComponent(topSeparator, separatorHeight, separatorHeight, separatorHeight)
        .addComponent(pane)
        .addComponent(bottomSeparator, separatorHeight, separatorHeight, separatorHeight);
      if (key >= 0L && panel == null) {
        Object[] errorArgs = vp.a(12);
        Method errorMethod = vp.d(-383871943445776367L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void n(@NotNull long key, @NotNull @Nullable JScrollPane pane, @Nullable Border border) {
    try {
      if (pane == null) {
        Object[] errorArgs = vp.a(13);
        Method errorMethod = vp.d(393511636909033419L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Component view = pane.getViewport().getView();
      if (!(view instanceof JComponent)) {
        return;
      }
      ((JComponent) view).setBorder(border);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  static JSeparator n(short keyHigh, int keyMiddle, boolean visible, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      JSeparator separator = new JSeparator(0);
      separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
      separator.setVisible(visible);
      separator.setOpaque(true);
      if (separator == null) {
        Object[] errorArgs = vp.a(14);
        Method errorMethod = vp.d(-6677350860242050584L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return separator;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent n(@NotNull JComponent upper, @NotNull JComponent lower, long key) {
    try {
      long panelKey = key ^ 0x54ba78396605L;
      if (upper == null) {
        Object[] errorArgs = vp.a(15);
        Method errorMethod = vp.d(8968769092163829450L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (lower == null) {
        Object[] errorArgs = vp.a(16);
        Method errorMethod = vp.d(8968769092163829450L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] panelArgs = vp.a(panelKey);
      Method panelMethod = vp.d(9074565812296390101L, key);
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
      horizontalGroup.addComponent(upper).addComponent(lower);
      verticalGroup.addComponent(upper, -1, -1, -2)
        .addGap(JBUI.scale(16))
        .addComponent(lower, -1, -1, -2);
      // a scroll pane takes the free height itself
      if (!(upper instanceof JScrollPane)) {
        verticalGroup.addGap(0, 0, 32767);
      }
      if (key >= 0L && panel == null) {
        Object[] errorArgs = vp.a(17);
        Method errorMethod = vp.d(8968769092163829450L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JButton n(@NotNull long key, @NotNull Supplier supplier) {
    try {
      long textKey = key ^ 0x7811510f2989L;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 32);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long buttonKey = key ^ 0x21410afd5c15L;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMiddle = (int) (buttonKey << 16 >>> 32);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long setupKey = key ^ 0x3a2007989854L;
      if (supplier == null) {
        Object[] errorArgs = vp.a(18);
        Method errorMethod = vp.d(5252042826150595166L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] textArgs = vp.a((short) textKeyHigh, decode(-2144174130 - -7213, 2144174130 - 24841, (int) key), textKeyMiddle,
        (short) textKeyLow, new Object[0]);
      Method textMethod = vp.d(5342200920086877576L, key);
      Object text;
      try {
        text = textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = vp.a(text, (Runnable) () -> {
        try {
          long lambdaKey = 25717080615939L;
          long actionKey = lambdaKey ^ 0x683f78bc61e6L;
          n3 controller = (n3) vp.c(7989346217032892587L, lambdaKey).get(this);
          Object[] supplyArgs = vp.d();
          Method supplyMethod = vp.d(7925466027637032456L, lambdaKey);
          Object license;
          try {
            license = supplyMethod.invoke(supplier, supplyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] actionArgs = vp.a((nO) license, actionKey);
          Method actionMethod = vp.d(8019247928708167907L, lambdaKey);
          try {
            actionMethod.invoke(controller, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, (short) buttonKeyHigh, buttonKeyMiddle, (short) buttonKeyLow);
      Method buttonMethod = vp.d(5255386456821873641L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setupArgs = vp.a(setupKey, button);
      Method setupMethod = vp.d(5231235509332827873L, key);
      try {
        setupMethod.invoke(this, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && button == null) {
        Object[] errorArgs = vp.a(19);
        Method errorMethod = vp.d(5252042826150595166L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return button;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent M(short keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long textKey = key ^ 0x5a6db8a4828cL;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 32);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long linkKey = key ^ 0xbb8f1a4e6a3L;
      Object[] textArgs = vp.a((short) textKeyHigh, decode(1771673190 - 25961, -1771673190 - -24303, (int) key), textKeyMiddle,
        (short) textKeyLow, new Object[0]);
      Method textMethod = vp.d(-2222969441293910387L, key);
      Object text;
      try {
        text = textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = vp.a(text, linkKey, (ActionListener) event -> {
        try {
          long lambdaKey = 129665709707511L;
          long actionKey = lambdaKey ^ 0x483e1423c49eL;
          n3 controller = (n3) vp.c(1309349588850588767L, lambdaKey).get(this);
          Object[] actionArgs = vp.a(actionKey);
          Method actionMethod = vp.d(1314760143324306207L, lambdaKey);
          try {
            actionMethod.invoke(controller, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method linkMethod = vp.d(-2141587368392015649L, key);
      ActionLink actionLink;
      try {
        actionLink = (ActionLink) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyLow < 0 && actionLink == null) {
        Object[] errorArgs = vp.a(20);
        Method errorMethod = vp.d(-2024892072796626597L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return actionLink;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Builds and throws the exception for a violated @NotNull contract; the code selects the message parts.
  private static void C(int code) {
    long key = 100451559296266L;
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
        format = decode(-864144510 + -(char) -27096, -864144510 + -(char) -28495, (int) key);
        break;
      default:
        format = decode(-864144510 + -(char) -27091, -864144510 + -(char) -32203, (int) key);
        break;
    }

    int argumentCount;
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
        argumentCount = 2;
        break;
      default:
        argumentCount = 3;
        break;
    }

    Object[] arguments = new Object[argumentCount];
    switch (code) {
      case 1:
        arguments[0] = decode(-864144510 + -(char) -27094, 864144510 + 13514, (int) key);
        break;
      case 2:
        arguments[0] = decode(-864144510 + -(char) -27095, -864144510 + -(char) -23304, (int) key);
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
        arguments[0] = decode(-864144510 + -(char) -27100, -864144510 - 26757, (int) key);
        break;
      case 5:
      case 15:
        arguments[0] = decode(-864144510 + -(char) -27101, 864144510 + 28858, (int) key);
        break;
      case 8:
        arguments[0] = decode(-864144510 + -(char) -27098, 864144510 + 25823, (int) key);
        break;
      case 9:
        arguments[0] = decode(-864144510 + -(char) -27099, 864144510 + 14495, (int) key);
        break;
      case 10:
        arguments[0] = decode(-864144510 + -(char) -27072, 864144510 + (char) -19667, (int) key);
        break;
      case 11:
      case 16:
        arguments[0] = decode(-864144510 + -(char) -27073, -864144510 - 20827, (int) key);
        break;
      case 13:
        arguments[0] = decode(-864144510 + -(char) -27070, 864144510 + 13209, (int) key);
        break;
      case 18:
        arguments[0] = decode(-864144510 + -(char) -27071, -864144510 - 26878, (int) key);
        break;
      default:
        arguments[0] = decode(-864144510 + -(char) -27097, 864144510 + 25248, (int) key);
        break;
    }

    switch (code) {
      case 3:
        arguments[1] = decode(-864144510 + -(char) -27077, 864144510 + 29071, (int) key);
        break;
      case 4:
        arguments[1] = decode(-864144510 + -(char) -27074, 864144510 + (char) -20273, (int) key);
        break;
      case 6:
        arguments[1] = decode(-864144510 + -(char) -27075, 864144510 + 20971, (int) key);
        break;
      case 7:
        arguments[1] = decode(-864144510 + -(char) -27080, -864144510 - 20343, (int) key);
        break;
      case 12:
        arguments[1] = decode(-864144510 + -(char) -27081, 864144510 + (char) -24669, (int) key);
        break;
      case 14:
        arguments[1] = decode(-864144510 + -(char) -27078, 864144510 + 26077, (int) key);
        break;
      case 17:
        arguments[1] = decode(-864144510 + -(char) -27079, -864144510 + -(char) -29604, (int) key);
        break;
      case 19:
        arguments[1] = decode(-864144510 + -(char) -27084, 864144510 + 23508, (int) key);
        break;
      case 20:
        arguments[1] = decode(-864144510 + -(char) -27085, 864144510 + (char) -19990, (int) key);
        break;
      default:
        arguments[1] = decode(-864144510 + -(char) -27076, 864144510 + 23384, (int) key);
        break;
    }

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
        break;
      case 5:
        arguments[2] = decode(-864144510 + -(char) -27083, 864144510 + (char) -24895, (int) key);
        break;
      case 8:
        arguments[2] = decode(-864144510 + -(char) -27120, 864144510 + 18918, (int) key);
        break;
      case 9:
        arguments[2] = decode(-864144510 + -(char) -27121, 864144510 + 17730, (int) key);
        break;
      case 10:
      case 11:
        arguments[2] = decode(-864144510 + -(char) -27118, 864144510 + 20249, (int) key);
        break;
      case 13:
        arguments[2] = decode(-864144510 + -(char) -27119, -864144510 + -(char) -26972, (int) key);
        break;
      case 15:
      case 16:
        arguments[2] = decode(-864144510 + -(char) -27124, -864144510 - 14378, (int) key);
        break;
      case 18:
        arguments[2] = decode(-864144510 + -(char) -27125, -864144510 - 17180, (int) key);
        break;
      default:
        arguments[2] = decode(-864144510 + -(char) -27082, -864144510 - 20067, (int) key);
        break;
    }

    String message = String.format(format, arguments);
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

  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffd058) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 245; break;
        case 1: offset = 88; break;
        case 2: offset = 218; break;
        case 3: offset = 110; break;
        case 4: offset = 73; break;
        case 5: offset = 250; break;
        case 6: offset = 241; break;
        case 7: offset = 54; break;
        case 8: offset = 102; break;
        case 9: offset = 127; break;
        case 10: offset = 108; break;
        case 11: offset = 101; break;
        case 12: offset = 31; break;
        case 13: offset = 147; break;
        case 14: offset = 74; break;
        case 15: offset = 72; break;
        case 16: offset = 237; break;
        case 17: offset = 18; break;
        case 18: offset = 161; break;
        case 19: offset = 155; break;
        case 20: offset = 3; break;
        case 21: offset = 184; break;
        case 22: offset = 203; break;
        case 23: offset = 94; break;
        case 24: offset = 171; break;
        case 25: offset = 157; break;
        case 26: offset = 148; break;
        case 27: offset = 40; break;
        case 28: offset = 198; break;
        case 29: offset = 113; break;
        case 30: offset = 35; break;
        case 31: offset = 247; break;
        case 32: offset = 30; break;
        case 33: offset = 36; break;
        case 34: offset = 15; break;
        case 35: offset = 170; break;
        case 36: offset = 216; break;
        case 37: offset = 43; break;
        case 38: offset = 240; break;
        case 39: offset = 177; break;
        case 40: offset = 206; break;
        case 41: offset = 90; break;
        case 42: offset = 83; break;
        case 43: offset = 70; break;
        case 44: offset = 78; break;
        case 45: offset = 2; break;
        case 46: offset = 199; break;
        case 47: offset = 254; break;
        case 48: offset = 0; break;
        case 49: offset = 164; break;
        case 50: offset = 192; break;
        case 51: offset = 134; break;
        case 52: offset = 60; break;
        case 53: offset = 119; break;
        case 54: offset = 62; break;
        case 55: offset = 197; break;
        case 56: offset = 195; break;
        case 57: offset = 191; break;
        case 58: offset = 232; break;
        case 59: offset = 190; break;
        case 60: offset = 174; break;
        case 61: offset = 217; break;
        case 62: offset = 187; break;
        case 63: offset = 23; break;
        case 64: offset = 215; break;
        case 65: offset = 122; break;
        case 66: offset = 55; break;
        case 67: offset = 24; break;
        case 68: offset = 32; break;
        case 69: offset = 107; break;
        case 70: offset = 124; break;
        case 71: offset = 167; break;
        case 72: offset = 114; break;
        case 73: offset = 86; break;
        case 74: offset = 129; break;
        case 75: offset = 207; break;
        case 76: offset = 87; break;
        case 77: offset = 105; break;
        case 78: offset = 229; break;
        case 79: offset = 64; break;
        case 80: offset = 93; break;
        case 81: offset = 111; break;
        case 82: offset = 67; break;
        case 83: offset = 213; break;
        case 84: offset = 226; break;
        case 85: offset = 220; break;
        case 86: offset = 89; break;
        case 87: offset = 82; break;
        case 88: offset = 136; break;
        case 89: offset = 255; break;
        case 90: offset = 77; break;
        case 91: offset = 4; break;
        case 92: offset = 39; break;
        case 93: offset = 253; break;
        case 94: offset = 189; break;
        case 95: offset = 57; break;
        case 96: offset = 130; break;
        case 97: offset = 29; break;
        case 98: offset = 183; break;
        case 99: offset = 80; break;
        case 100: offset = 222; break;
        case 101: offset = 34; break;
        case 102: offset = 112; break;
        case 103: offset = 219; break;
        case 104: offset = 20; break;
        case 105: offset = 63; break;
        case 106: offset = 76; break;
        case 107: offset = 196; break;
        case 108: offset = 22; break;
        case 109: offset = 47; break;
        case 110: offset = 230; break;
        case 111: offset = 244; break;
        case 112: offset = 249; break;
        case 113: offset = 156; break;
        case 114: offset = 210; break;
        case 115: offset = 145; break;
        case 116: offset = 37; break;
        case 117: offset = 45; break;
        case 118: offset = 56; break;
        case 119: offset = 53; break;
        case 120: offset = 85; break;
        case 121: offset = 193; break;
        case 122: offset = 103; break;
        case 123: offset = 118; break;
        case 124: offset = 33; break;
        case 125: offset = 7; break;
        case 126: offset = 51; break;
        case 127: offset = 13; break;
        case 128: offset = 227; break;
        case 129: offset = 234; break;
        case 130: offset = 168; break;
        case 131: offset = 49; break;
        case 132: offset = 154; break;
        case 133: offset = 212; break;
        case 134: offset = 14; break;
        case 135: offset = 152; break;
        case 136: offset = 172; break;
        case 137: offset = 132; break;
        case 138: offset = 91; break;
        case 139: offset = 251; break;
        case 140: offset = 100; break;
        case 141: offset = 125; break;
        case 142: offset = 179; break;
        case 143: offset = 126; break;
        case 144: offset = 28; break;
        case 145: offset = 151; break;
        case 146: offset = 116; break;
        case 147: offset = 236; break;
        case 148: offset = 223; break;
        case 149: offset = 135; break;
        case 150: offset = 71; break;
        case 151: offset = 48; break;
        case 152: offset = 224; break;
        case 153: offset = 27; break;
        case 154: offset = 150; break;
        case 155: offset = 42; break;
        case 156: offset = 246; break;
        case 157: offset = 117; break;
        case 158: offset = 178; break;
        case 159: offset = 104; break;
        case 160: offset = 138; break;
        case 161: offset = 200; break;
        case 162: offset = 25; break;
        case 163: offset = 99; break;
        case 164: offset = 201; break;
        case 165: offset = 173; break;
        case 166: offset = 50; break;
        case 167: offset = 8; break;
        case 168: offset = 61; break;
        case 169: offset = 9; break;
        case 170: offset = 165; break;
        case 171: offset = 194; break;
        case 172: offset = 186; break;
        case 173: offset = 46; break;
        case 174: offset = 44; break;
        case 175: offset = 235; break;
        case 176: offset = 66; break;
        case 177: offset = 242; break;
        case 178: offset = 176; break;
        case 179: offset = 163; break;
        case 180: offset = 146; break;
        case 181: offset = 1; break;
        case 182: offset = 202; break;
        case 183: offset = 16; break;
        case 184: offset = 166; break;
        case 185: offset = 137; break;
        case 186: offset = 84; break;
        case 187: offset = 109; break;
        case 188: offset = 180; break;
        case 189: offset = 115; break;
        case 190: offset = 133; break;
        case 191: offset = 144; break;
        case 192: offset = 95; break;
        case 193: offset = 128; break;
        case 194: offset = 233; break;
        case 195: offset = 106; break;
        case 196: offset = 17; break;
        case 197: offset = 252; break;
        case 198: offset = 59; break;
        case 199: offset = 10; break;
        case 200: offset = 131; break;
        case 201: offset = 204; break;
        case 202: offset = 92; break;
        case 203: offset = 21; break;
        case 204: offset = 139; break;
        case 205: offset = 140; break;
        case 206: offset = 96; break;
        case 207: offset = 162; break;
        case 208: offset = 214; break;
        case 209: offset = 182; break;
        case 210: offset = 65; break;
        case 211: offset = 209; break;
        case 212: offset = 243; break;
        case 213: offset = 19; break;
        case 214: offset = 58; break;
        case 215: offset = 208; break;
        case 216: offset = 211; break;
        case 217: offset = 228; break;
        case 218: offset = 79; break;
        case 219: offset = 6; break;
        case 220: offset = 38; break;
        case 221: offset = 52; break;
        case 222: offset = 205; break;
        case 223: offset = 181; break;
        case 224: offset = 159; break;
        case 225: offset = 81; break;
        case 226: offset = 26; break;
        case 227: offset = 98; break;
        case 228: offset = 169; break;
        case 229: offset = 68; break;
        case 230: offset = 5; break;
        case 231: offset = 123; break;
        case 232: offset = 11; break;
        case 233: offset = 41; break;
        case 234: offset = 121; break;
        case 235: offset = 141; break;
        case 236: offset = 221; break;
        case 237: offset = 158; break;
        case 238: offset = 143; break;
        case 239: offset = 153; break;
        case 240: offset = 120; break;
        case 241: offset = 12; break;
        case 242: offset = 185; break;
        case 243: offset = 238; break;
        case 244: offset = 248; break;
        case 245: offset = 175; break;
        case 246: offset = 97; break;
        case 247: offset = 149; break;
        case 248: offset = 231; break;
        case 249: offset = 160; break;
        case 250: offset = 239; break;
        case 251: offset = 225; break;
        case 252: offset = 142; break;
        case 253: offset = 188; break;
        case 254: offset = 75; break;
        default: offset = 69; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
