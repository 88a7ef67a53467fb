package com.intellij.ide.p.x.f;

import com.intellij.ide.p.I;
import com.intellij.ide.p.M;
import com.intellij.ide.model.vi;
import com.intellij.ide.dialog.J;
import com.intellij.ide.actionrunner.fi;
import com.intellij.ide.actionrunner.x;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class N extends W<fi> {
  @NotNull
  private final J W;

  @NotNull
  @SuppressWarnings("unused")
  private final I z;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Per-entry offsets, selected by the first character of an encoded string.
  private static final int[] DECODE_OFFSETS = {
      43, 209, 81, 46, 121, 60, 40, 18, 198, 244,
      245, 184, 58, 55, 86, 200, 207, 233, 239, 53,
      155, 163, 70, 176, 90, 157, 213, 101, 125, 227,
      63, 236, 31, 216, 151, 42, 171, 9, 35, 112,
      50, 91, 246, 160, 21, 144, 189, 129, 177, 228,
      41, 14, 165, 27, 194, 1, 159, 78, 132, 20,
      204, 38, 69, 203, 83, 6, 192, 232, 240, 178,
      214, 56, 136, 114, 229, 170, 39, 195, 181, 13,
      197, 202, 234, 140, 139, 190, 94, 61, 230, 15,
      23, 138, 173, 66, 4, 208, 5, 183, 95, 253,
      98, 191, 76, 17, 168, 166, 65, 235, 87, 120,
      71, 142, 49, 106, 249, 215, 172, 152, 143, 10,
      68, 193, 72, 206, 131, 62, 187, 123, 109, 59,
      11, 141, 219, 107, 100, 80, 162, 226, 217, 85,
      89, 188, 96, 158, 34, 104, 167, 25, 164, 156,
      118, 92, 133, 145, 37, 196, 211, 251, 137, 201,
      238, 32, 108, 7, 30, 242, 150, 75, 47, 161,
      205, 103, 52, 174, 64, 148, 88, 247, 127, 54,
      231, 122, 126, 182, 153, 212, 175, 77, 149, 51,
      147, 199, 241, 218, 2, 57, 220, 102, 248, 28,
      111, 130, 117, 24, 134, 8, 179, 250, 224, 93,
      135, 222, 210, 223, 124, 45, 186, 67, 84, 97,
      74, 128, 221, 255, 82, 48, 79, 19, 119, 73,
      185, 243, 154, 99, 225, 26, 3, 115, 105, 110,
      254, 169, 44, 16, 33, 116, 252, 29, 36, 180,
      12, 22, 0, 237, 113, 146
  };

  // Unpacks the encoded string table in length-prefixed chunks.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String source = "";
    int sourceLength = source.length();
    char partLength = '\r';
    int position = -1;
    outer:
    while (true) {
      int key = 7;
      position++;
      String part = source.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 41;
              break;
            case 1:
              mask = 95;
              break;
            case 2:
              mask = 115;
              break;
            case 3:
              mask = 88;
              break;
            case 4:
              mask = 13;
              break;
            case 5:
              mask = 8;
              break;
            default:
              mask = 52;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((position += partLength) < sourceLength) {
              partLength = source.charAt(position);
              break;
            }
            encodedStrings = decoded;
            decodedStrings = new String[11];
            break outer;
          default:
            decoded[count++] = value;
            if ((position += partLength) < sourceLength) {
              partLength = source.charAt(position);
              continue outer;
            }
            source = "";
            sourceLength = source.length();
            partLength = '\u0006';
            position = -1;
            break;
        }
        key = 22;
        position++;
        part = source.substring(position, position + partLength);
        stage = 0;
      }
    }
  }

  N(@NotNull long key, @NotNull fi holder, @NotNull J settings) {
    super(key ^ 0x3b149da9721fL, holder);
    try {
      long sectionKey = key ^ 0x2a1be5bf5198L;
      int sectionChar = (int) (sectionKey >>> 48);
      int sectionInt = (int) (sectionKey << 16 >>> 32);
      int sectionShort = (int) (sectionKey << 48 >>> 48);
      long serviceKey = key ^ 0x55b3eacdf61eL;
      int serviceChar = (int) (serviceKey >>> 48);
      int serviceInt = (int) (serviceKey << 16 >>> 32);
      int serviceShort = (int) (serviceKey << 48 >>> 48);
      W = settings;
      Object[] sectionArgs = vi.a((char) sectionChar, sectionInt, (short) sectionShort);
      Method sectionGetter = vi.d(3496448288221840460L, key);
      Object section;
      try {
        section = sectionGetter.invoke(null, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = vi.a((char) serviceChar, serviceInt, (short) serviceShort);
      Method serviceGetter = vi.d(3523100997084072215L, key);
      I service;
      try {
        service = (I) serviceGetter.invoke(section, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      z = service;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  @Override
  JPanel f_7(long key) {
    try {
      long panelKey = key ^ 0x1c273bf0ee9fL;
      long listenerKey = key ^ 0x1c560afe2311L;
      int listenerChar = (int) (listenerKey >>> 48);
      int listenerInt = (int) (listenerKey << 16 >>> 32);
      int listenerShort = (int) (listenerKey << 48 >>> 48);
      Object[] panelArgs = vi.a(panelKey);
      Method createPanel = vi.d(3013731411185940045L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Each subscription rebuilds the panel when its value changes.
      fi itemHolder = (fi) vi.c(3013507166536268041L, key).get(this);
      Object[] itemArgs = vi.a((char) listenerChar, listenerInt, vi.c(3006781152701642391L, key).get(null),
          (Consumer<x>) item -> {
            try {
              long lambdaKey = 68831043141615L;
              long refreshKey = lambdaKey ^ 0x5816433bc369L;
              Object[] refreshArgs = vi.a((char) (int) (refreshKey >>> 48), (int) (refreshKey << 16 >>> 32),
                  (short) (int) (refreshKey << 48 >>> 48), panel);
              Method refresh = vi.d(4321556908119647788L, lambdaKey);
              try {
                refresh.invoke(this, refreshArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          }, (short) listenerShort);
      Method subscribeItem = vi.d(3000975856580431068L, key);
      try {
        subscribeItem.invoke(itemHolder, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      fi selectionHolder = (fi) vi.c(3013507166536268041L, key).get(this);
      Object[] selectionArgs = vi.a((char) listenerChar, listenerInt, vi.c(3004140476118787959L, key).get(null),
          (Consumer<M>) selected -> {
            try {
              long lambdaKey = 68548963477902L;
              long refreshKey = lambdaKey ^ 0x58d7f645d508L;
              Object[] refreshArgs = vi.a((char) (int) (refreshKey >>> 48), (int) (refreshKey << 16 >>> 32),
                  (short) (int) (refreshKey << 48 >>> 48), panel);
              Method refresh = vi.d(3285448346489417805L, lambdaKey);
              try {
                refresh.invoke(this, refreshArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          }, (short) listenerShort);
      Method subscribeSelection = vi.d(3000975856580431068L, key);
      try {
        subscribeSelection.invoke(selectionHolder, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      fi flagHolder = (fi) vi.c(3013507166536268041L, key).get(this);
      Object[] flagArgs = vi.a((char) listenerChar, listenerInt, vi.c(2950900431338754934L, key).get(null),
          (Consumer<Boolean>) flag -> {
            try {
              long lambdaKey = 4222271603678L;
              long refreshKey = lambdaKey ^ 0x6558a8243f58L;
              Object[] refreshArgs = vi.a((char) (int) (refreshKey >>> 48), (int) (refreshKey << 16 >>> 32),
                  (short) (int) (refreshKey << 48 >>> 48), panel);
              Method refresh = vi.d(-4050851171411912163L, lambdaKey);
              try {
                refresh.invoke(this, refreshArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          }, (short) listenerShort);
      Method subscribeFlag = vi.d(3000975856580431068L, key);
      try {
        subscribeFlag.invoke(flagHolder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void f(@NotNull char c, int i, short s, @NotNull JPanel panel) {
    try {
      // The call key arrives split into three parts.
      long key = (long) c << 48 | (long) i << 32 >>> 16 | (long) s << 48 >>> 48;
      long fieldKey = key ^ 0x50e2fe02b3bbL;
      long contentKey = key ^ 0x4e00c21887d3L;
      long rendererKey = key ^ 0x5167e9278aadL;
      long infoKey = key ^ 0x7c3ba9e4821fL;
      long fontKey = key ^ 0x5fc42396d640L;
      long styleKey = key ^ 0x1d01a702685cL;
      long packedKey = key ^ 0x22768092257eL;
      int packedChar = (int) (packedKey >>> 48);
      int packedInt = (int) (packedKey << 16 >>> 32);
      int packedShort = (int) (packedKey << 48 >>> 48);
      long buildKey = key ^ 0x6ac1f0cc1621L;
      long firstTextKey = key ^ 0x6c2068a2d667L;
      long buttonKey = key ^ 0x5c3311cdcb40L;
      long secondTextKey = key ^ 0x3d4488811111L;
      String[] flow = q.f();

      Object itemValue = panel;
      if (flow != null) {
        fi itemHolder = (fi) vi.c(-118746181460283775L, key).get(this);
        Object[] itemArgs = vi.a(vi.c(-129975812093763297L, key).get(null), fieldKey);
        Method itemGetter = vi.d(-130871690746067496L, key);
        try {
          itemValue = itemGetter.invoke(itemHolder, itemArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      x item = (x) itemValue;

      fi infoHolder = (fi) vi.c(-118746181460283775L, key).get(this);
      Object[] infoArgs = vi.a(vi.c(-128112965895180033L, key).get(null), fieldKey);
      Method infoGetter = vi.d(-130871690746067496L, key);
      Object infoValue;
      try {
        infoValue = infoGetter.invoke(infoHolder, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      M info = (M) infoValue;

      fi flagHolder = (fi) vi.c(-118746181460283775L, key).get(this);
      Object[] flagArgs = vi.a(vi.c(-37237736500722434L, key).get(null), fieldKey);
      Method flagGetter = vi.d(-130871690746067496L, key);
      Object flagValue;
      try {
        flagValue = flagGetter.invoke(flagHolder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean showActions = (Boolean) flagValue;

      Object[] contentArgs = vi.a(contentKey);
      Method contentGetter = vi.d(-129826241885183696L, key);
      Object contentValue;
      try {
        contentValue = contentGetter.invoke(item, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.f.x.q content = (com.intellij.f.x.q) contentValue;
      if (flow != null) {
        if (content == null) {
          return;
        }
        panel.removeAll();
      }

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      fz renderer = new fz((J) vi.c(-535221091531628802L, key).get(this), rendererKey);
      Object[] withInfoArgs = vi.a(info, infoKey);
      Method withInfo = vi.d(-14621798614775124L, key);
      Object infoStep;
      try {
        infoStep = withInfo.invoke(renderer, withInfoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] withFontArgs = vi.a(fontKey, JBFont.regular().biggerOn(7.0F));
      Method withFont = vi.d(-535011362302014521L, key);
      Object fontStep;
      try {
        fontStep = withFont.invoke(infoStep, withFontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] withStyleArgs = vi.a(styleKey);
      Method withStyle = vi.d(-535044958313087066L, key);
      Object styleStep;
      try {
        styleStep = withStyle.invoke(fontStep, withStyleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] packedArgs = vi.a((char) packedChar, packedInt, (short) packedShort);
      Method packedStepMethod = vi.d(-534834352160832586L, key);
      Object packedStep;
      try {
        packedStep = packedStepMethod.invoke(styleStep, packedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = vi.a(buildKey, content, true);
      Method build = vi.d(-14533704806612323L, key);
      JComponent component;
      try {
        component = (JComponent) build.invoke(packedStep, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontal.addComponent(component);
      vertical.addComponent(component).addGap(JBUI.scale(18));
      if (flow == null) {
        return;
      }
      if (showActions) {
        Object firstTexts = vi.c(-534286124737786433L, key).get(this);
        Object[] firstTextArgs = vi.a(info, firstTextKey);
        Method firstTextGetter = vi.d(-85298387282124396L, key);
        Object firstText;
        try {
          firstText = firstTextGetter.invoke(firstTexts, firstTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] firstButtonArgs = vi.a(firstText, buttonKey);
        Method createFirstButton = vi.d(-16217907511067970L, key);
        JButton firstButton;
        try {
          firstButton = (JButton) createFirstButton.invoke(this, firstButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        firstButton.addActionListener(event -> {
          try {
            long lambdaKey = 48893260513678L;
            long actionKey = lambdaKey ^ 0x79a1dbfd9287L;
            fi actionHolder = (fi) vi.c(-4372315730325597303L, lambdaKey).get(this);
            Object[] actionArgs = vi.a(actionKey);
            Method action = vi.d(-4207523054041861855L, lambdaKey);
            try {
              action.invoke(actionHolder, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });

        Object secondTexts = vi.c(-534286124737786433L, key).get(this);
        Object[] secondTextArgs = vi.a(secondTextKey, info);
        Method secondTextGetter = vi.d(-85184922365531574L, key);
        Object secondText;
        try {
          secondText = secondTextGetter.invoke(secondTexts, secondTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondButtonArgs = vi.a(secondText, buttonKey);
        Method createSecondButton = vi.d(-16217907511067970L, key);
        JButton secondButton;
        try {
          secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        secondButton.addActionListener(event -> {
          try {
            long lambdaKey = 1010849134658L;
            Object[] confirmArgs = vi.a(info, lambdaKey ^ 0x372f1e21217aL);
            Method confirm = vi.d(-4876218830572158465L, lambdaKey);
            try {
              confirm.invoke(this, confirmArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });

        horizontal.addGroup(layout.createSequentialGroup().addComponent(firstButton).addGap(JBUI.scale(16))
            .addComponent(secondButton));
        vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(firstButton)
            .addComponent(secondButton));
      }

      panel.revalidate();
      panel.repaint();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void f(@Nullable M info, long key) {
    try {
      long nameKey = key ^ 0x1a901b5d605L;
      long yesKey = key ^ 0x4f947966e4caL;
      long noKey = key ^ 0x7f6fedb10360L;
      long titleKey = key ^ 0x74bdaf4f66c8L;
      long messageKey = key ^ 0x1dee902d0beL;
      long defaultYesKey = key ^ 0x6c0f773674afL;
      long defaultNoKey = key ^ 0x2413fc2c979cL;
      long confirmKey = key ^ 0x1f57d01246c8L;
      String[] flow = q.f();

      fi nameHolder = (fi) vi.c(-7213515694425027777L, key).get(this);
      Object[] nameArgs = vi.a(vi.c(-7213647866862095083L, key).get(null), nameKey);
      Method nameGetter = vi.d(-7236900115739680666L, key);
      Object nameValue;
      try {
        nameValue = nameGetter.invoke(nameHolder, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String name = (String) nameValue;

      Object yesTexts = vi.c(-7121452346917066751L, key).get(this);
      Object[] yesArgs = vi.a(yesKey, info);
      Method yesGetter = vi.d(-7121344832768937948L, key);
      String yesLabel;
      try {
        yesLabel = (String) yesGetter.invoke(yesTexts, yesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object noTexts = vi.c(-7121452346917066751L, key).get(this);
      Object[] noArgs = vi.a(info, noKey);
      Method noGetter = vi.d(-7121314370769323755L, key);
      String noLabel;
      try {
        noLabel = (String) noGetter.invoke(noTexts, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object titleTexts = vi.c(-7121452346917066751L, key).get(this);
      Object[] titleArgs = vi.a(titleKey, info);
      Method titleGetter = vi.d(-7246479601354191787L, key);
      String title;
      try {
        title = (String) titleGetter.invoke(titleTexts, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object messageTexts = vi.c(-7121452346917066751L, key).get(this);
      Object[] messageArgs = vi.a(info, name, messageKey);
      Method messageGetter = vi.d(-7246390154527040486L, key);
      String message;
      try {
        message = (String) messageGetter.invoke(messageTexts, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
      String yesText = yesLabel;
      if (flow != null && yesText == null) {
        Object defaultYesTexts = vi.c(-7121452346917066751L, key).get(this);
        Object[] defaultYesArgs = vi.a(defaultYesKey, info);
        Method defaultYesGetter = vi.d(-7246558396347215884L, key);
        try {
          yesText = (String) defaultYesGetter.invoke(defaultYesTexts, defaultYesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withYes = dialog.yesText(yesText);

      String noText = noLabel;
      if (flow != null && noText == null) {
        Object[] defaultNoArgs = vi.a(decodeString4(-1164819090 - -(char) -520, -1164819090 - -(char) -3107, (int) key),
            defaultNoKey, new Object[0]);
        Method defaultNoGetter = vi.d(-7440679325460550466L, key);
        try {
          noText = (String) defaultNoGetter.invoke(null, defaultNoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withNo = withYes.noText(noText);

      if (key > 0L && withNo.ask(this)) {
        fi confirmHolder = (fi) vi.c(-7213515694425027777L, key).get(this);
        Object[] confirmArgs = vi.a(confirmKey);
        Method confirm = vi.d(-7121228616782438094L, key);
        try {
          confirm.invoke(confirmHolder, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Decodes the table entry selected by id once and caches the result.
  private static String decodeString4(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffda5e) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] data = encodedStrings[index].toCharArray();
      int offset = DECODE_OFFSETS[data[0] & 0xff];
      int mixed = seed ^ key;
      int mask = (mixed & 0xff) - offset;
      if (mask < 0) {
        mask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < data.length; position++) {
        if (position % 2 == 0) {
          data[position] = (char) (data[position] ^ mask);
          mask = ((mask >>> 3 | mask << 5) ^ data[position]) & 0xff;
        } else {
          data[position] = (char) (data[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ data[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(data).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
