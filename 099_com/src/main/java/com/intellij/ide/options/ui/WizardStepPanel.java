package com.intellij.ide.options.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialog.ActionContext;
import com.intellij.ide.dialog.PanelContext;
import com.intellij.ide.license.ai.ContentBlock;
import com.intellij.ide.license.ai.StreamNode;
import com.intellij.ide.assistant.util.ReflectionHelper;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class WizardStepPanel<T extends StreamNode> extends BaseListPanel<T> implements ListSink {
  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  // Builds the encoded string table from the packed source strings.
  static {
    String[] strings = new String[11];
    int idx = 0;
    String src = "";
    int srcLength = "".length();
    char width = '\u000b';
    int pos = -1;
    outer:
    while (true) {
      int mask = 34;
      pos++;
      String piece = src.substring(pos, pos + width);
      int stage = -1;
      while (true) {
        char[] buf = piece.toCharArray();
        int k = 0;
        do {
          int shift;
          switch (k % 7) {
            case 0: shift = 78; break;
            case 1: shift = 6; break;
            case 2: shift = 17; break;
            case 3: shift = 68; break;
            case 4: shift = 106; break;
            case 5: shift = 47; break;
            default: shift = 102; break;
          }
          buf[k] = (char) (buf[k] ^ (mask ^ shift));
          k++;
        } while (k < buf.length);
        String decoded = new String(buf).intern();
        switch (stage) {
          case 0:
            strings[idx++] = decoded;
            if ((pos += width) < srcLength) {
              width = src.charAt(pos);
              break;
            }
            encodedStrings = strings;
            decodedCache = new String[11];
            break outer;
          default:
            strings[idx++] = decoded;
            if ((pos += width) < srcLength) {
              width = src.charAt(pos);
              continue outer;
            }
            src = "";
            srcLength = "".length();
            width = '\u0012';
            pos = -1;
            break;
        }
        mask = 75;
        pos++;
        piece = src.substring(pos, pos + width);
        stage = 0;
      }
    }
  }
  @NotNull 
  private final PanelContext host;

  @NotNull 
  private final JComponent header;
  @NotNull 
  private final JComponent body;

  @NotNull 
  private final Disposable disposable;

  WizardStepPanel(@NotNull StreamNode node, @NotNull PanelContext host, long key) throws IllegalAccessException{
    super((int)((key ^ 0x7c2eecf3e7d4L) >>> 32), (short) (int) ((key ^ 0x7c2eecf3e7d4L) << 32 >>> 48), (int) ((key ^ 0x7c2eecf3e7d4L) << 48 >>> 48), (ActionContext) ReflectionHelper.findField(2630794549874842903L, key).get(null),
          node);

    if (node == null) {
      throwFormattedError(0);
    }
    if (host == null) {
      throwFormattedError(1);
    }
    try {
      long key2 = key ^ 0xfb45a27edc1L;
      Object[] headerArgs = ReflectionHelper.packArgs((int)(key2 >>> 32), (short) (int) (key2 << 32 >>> 48), (int) (key2 << 48 >>> 48));
      Method headerFactory = ReflectionHelper.findMethod(2471364229995706011L, key);
      JComponent headerComponent;
      try {
        headerComponent = (JComponent) headerFactory.invoke(null, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.header = headerComponent;
      key2 = key ^ 0x2d93f025e1a8L;
      Object[] bodyArgs = ReflectionHelper.packArgs((int)(key2 >>> 32), (short) (int) (key2 << 32 >>> 48), (int) (key2 << 48 >>> 48));
      Method bodyFactory = ReflectionHelper.findMethod(2471464026082991724L, key);
      JComponent bodyComponent;
      try {
        bodyComponent = (JComponent) bodyFactory.invoke(null, bodyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.body = bodyComponent;

      long key3 = key ^ 0x53cb339dcb02L;

      this.disposable = Disposer.newDisposable();
      this.host = host;

      ((JComponent) ReflectionHelper.findField(2472437936416978491L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent) ReflectionHelper.findField(2471545993658248422L, key).get(this)).setBorder(
        JBUI.Borders.empty(0, 4));

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      key2 = key ^ 0x46ea5f94285eL;
      Object[] backArgs = ReflectionHelper.packArgs(key3);
      Method backInstaller = ReflectionHelper.findMethod(2471611683375288805L, key);
      try {
        backInstaller.invoke(this, backArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.packArgs((int)(key2 >>> 32), (short) (int) (key2 << 32 >>> 48), (int) (key2 << 48 >>> 48));
      Method contentInstaller = ReflectionHelper.findMethod(2471681273874644557L, key);
      try {
        contentInstaller.invoke(this, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      hGroup.addGap(JBUI.scale(4))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JComponent) ReflectionHelper.findField(2472437936416978491L, key).get(this))
                    .addComponent((JComponent) ReflectionHelper.findField(2471545993658248422L, key).get(this))
        )
        .addGap(JBUI.scale(4));
      vGroup.addComponent((JComponent) ReflectionHelper.findField(2472437936416978491L, key).get(this), -1, -1, -2)
        .addComponent((JComponent) ReflectionHelper.findField(2471545993658248422L, key).get(this));
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  void onLoad(long key) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) ReflectionHelper.findField(-3157003977773422992L, 84098477576251L).get(this));
      super.removeNotify();
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public void applyState(int hi, short mid, int lo) {
    try {
      long key = ((long) hi << 32) | ((long) mid << 48 >>> 32) | ((long) lo << 48 >>> 48);
      long key2 = key ^ 0x4c3aafb32bc9L;
      StreamNode node = (StreamNode) ReflectionHelper.findField(-1820079300319665177L, key).get(this);
      Object[] args = ReflectionHelper.packArgs(key2);
      Method target = ReflectionHelper.findMethod(-1751723080306130561L, key);
      try {
        target.invoke(node, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @NotNull
  private static JComponent createContentPanel(int hi, short mid, int lo) {
    try {
      long key = ((long) hi << 32) | ((long) mid << 48 >>> 32) | ((long) lo << 48 >>> 48);
      long key2 = key ^ 0x76797dd4561eL;
      boolean test = Environment.isActive();
      Object[] factoryArgs = ReflectionHelper.packArgs((int)(key2 >>> 32), (short) (int) (key2 << 32 >>> 48), (int) (key2 << 48 >>> 48));
      Method factory = ReflectionHelper.findMethod(-3937803241112889283L, key);
      JBPanel item;
      try {
        item = (JBPanel) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (lo <= 0) {
        return item;
      }
      int errorCode = 0;
      if (test) {
        item.setVisible(false);
        if (item != null) {
          return item;
        }
        errorCode = 2;
      }
      // Reports a null result through the error reporter.
      Object[] errorArgs = ReflectionHelper.packArgs(errorCode);
      Method reporter = ReflectionHelper.findMethod(-3491686746360521121L, key);
      try {
        reporter.invoke(null, errorArgs);
        return item;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  private void addBackButton(long key) {
    try {
      long key2 = key ^ 0x12894af4a727L;
      StreamNode node = (StreamNode) ReflectionHelper.findField(-1182025137386902846L, key).get(this);
      Object[] args = ReflectionHelper.packArgs(key2, ReflectionHelper.findField(-1184769345961305938L, key).get(null), (Consumer<Runnable>) backAction -> {
        try {
          long lambdaKey = 55980975535061L;
          long key3 = lambdaKey ^ 0x2c469f5c5446L;
          long key4 = lambdaKey ^ 0x756e673cafe0L;
          boolean test = Environment.isActive();
          ((JComponent) ReflectionHelper.findField(4025311813411824552L, lambdaKey).get(this)).removeAll();
          GroupLayout panelLayout =
            new GroupLayout((JComponent) ReflectionHelper.findField(4025311813411824552L, lambdaKey).get(this));
          ((JComponent) ReflectionHelper.findField(4025311813411824552L, lambdaKey).get(this)).setLayout(panelLayout);

          GroupLayout.SequentialGroup hGroup = panelLayout.createSequentialGroup();
          GroupLayout.SequentialGroup vGroup = panelLayout.createSequentialGroup();

          panelLayout.setHorizontalGroup(hGroup);
          panelLayout.setVerticalGroup(vGroup);

          if (test && backAction == null) {
            ((JComponent) ReflectionHelper.findField(4025311813411824552L, lambdaKey).get(this)).setVisible(false);
          } else {
            if (test) {
              ((JComponent) ReflectionHelper.findField(4025311813411824552L, lambdaKey).get(this)).setVisible(true);
            }

            Object[] textArgs = ReflectionHelper.packArgs(decryptString(371845590 - 27771, 371845590 - (char) -10625, (int) lambdaKey), key3,
              new Object[0]);
            Method textLookup = ReflectionHelper.findMethod(3625533674802648808L, lambdaKey);
            Object text;
            try {
              text = textLookup.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionHelper.packArgs(text, (int)(key4 >>> 32), (short) (int) (key4 << 32 >>> 48), (int) (key4 << 48 >>> 48));
            Method buttonFactory = ReflectionHelper.findMethod(3500879000298854421L, lambdaKey);
            JButton button;
            try {
              button = (JButton) buttonFactory.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            button.putClientProperty(
              decryptString(371845590 - 27772, 371845590 - (char) -8062, (int) lambdaKey),
              new JBColor(671088640, 872415231));

            button.setIcon(AllIcons.Actions.Back);
            button.addActionListener(event -> backAction.run());

            hGroup.addComponent(button);
            vGroup.addComponent(button);

            if (!test) {
              ((JComponent) ReflectionHelper.findField(4025311813411824552L, lambdaKey).get(this)).setVisible(false);
            }
          }

          ((JComponent) ReflectionHelper.findField(4025311813411824552L, lambdaKey).get(this)).revalidate();
          ((JComponent) ReflectionHelper.findField(4025311813411824552L, lambdaKey).get(this)).repaint();
        } catch (Throwable ex) {
          throw sneakyThrow(ex);
        }
      });
      Method target = ReflectionHelper.findMethod(-1159652074226895521L, key);
      try {
        target.invoke(node, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @NotNull
  private static JComponent createPanel(int hi, short mid, int lo) {
    try {
      long key = ((long) hi << 32) | ((long) mid << 48 >>> 32) | ((long) lo << 48 >>> 48);
      long key2 = key ^ 0x545ed7d65a77L;
      try {
        Object[] factoryArgs = ReflectionHelper.packArgs((int)(key2 >>> 32), (short) (int) (key2 << 32 >>> 48), (int) (key2 << 48 >>> 48));
        Method factory = ReflectionHelper.findMethod(-4236973592235502508L, key);
        JBPanel item;
        try {
          item = (JBPanel) factory.invoke(null, factoryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (hi > 0 && item == null) {
          Object[] errorArgs = ReflectionHelper.packArgs(3);
          Method reporter = ReflectionHelper.findMethod(-4331852334440132042L, key);
          try {
            reporter.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return item;
      } catch (IllegalArgumentException ex) {
        throw wrapIllegalArgument(ex);
      }
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  private void addContentComponent(int hi, short mid, int lo) {
    try {
      long key = ((long) hi << 32) | ((long) mid << 48 >>> 32) | ((long) lo << 48 >>> 48);
      long key2 = key ^ 0x7a826fd447bL;
      StreamNode node = (StreamNode) ReflectionHelper.findField(920017759506614686L, key).get(this);
      Object[] args = ReflectionHelper.packArgs(key2,
        ReflectionHelper.findField(927586699344853863L, key).get(null), (Consumer<ContentBlock>) block -> {
        try {
          long lambdaKey = 83375934510648L;
          long key3 = lambdaKey ^ 0x58c41a0e6b59L;
          long key4 = lambdaKey ^ 0x30087bb5903eL;
          ((JComponent) ReflectionHelper.findField(-7912030480376292200L, lambdaKey).get(this)).removeAll();
          GroupLayout panelLayout =
            new GroupLayout((JComponent) ReflectionHelper.findField(-7912030480376292200L, lambdaKey).get(this));
          boolean test = Environment.isSuspended();
          ((JComponent) ReflectionHelper.findField(-7912030480376292200L, lambdaKey).get(this)).setLayout(panelLayout);

          GroupLayout.SequentialGroup hGroup = panelLayout.createSequentialGroup();
          GroupLayout.SequentialGroup vGroup = panelLayout.createSequentialGroup();

          panelLayout.setHorizontalGroup(hGroup);
          panelLayout.setVerticalGroup(vGroup);

          if (test) {
            return;
          }
          if (block != null) {
            Object[] itemArgs = ReflectionHelper.packArgs((int)(key3 >>> 32), block,
              ReflectionHelper.findField(-7911768633972396137L, lambdaKey).get(this), (short) (int) (key3 << 32 >>> 48), (int) (key3 << 48 >>> 48),
              ReflectionHelper.findField(-7911955711569584013L, lambdaKey).get(this));
            Method itemFactory = ReflectionHelper.findMethod(-7681488043832332783L, lambdaKey);
            Environment item;
            try {
              item = (Environment) itemFactory.invoke(null, itemArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!test) {
              if (item instanceof ChatComponent) {
                ChatComponent chat = (ChatComponent) item;
                Object[] chatArgs = ReflectionHelper.packArgs(true, (int)(key4 >>> 32), (short) (int) (key4 << 32 >>> 48), (int) (key4 << 48 >>> 48));
                Method chatSetup = ReflectionHelper.findMethod(-7911789112221886203L, lambdaKey);
                try {
                  chatSetup.invoke(chat, chatArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              hGroup.addComponent(item, -1, -1, 32767);
            }
            vGroup.addComponent(item, -1, -1, 32767);
          }

          ((JComponent) ReflectionHelper.findField(-7912030480376292200L, lambdaKey).get(this)).revalidate();
          ((JComponent) ReflectionHelper.findField(-7912030480376292200L, lambdaKey).get(this)).repaint();
        } catch (Throwable ex) {
          throw sneakyThrow(ex);
        }
      });
      Method target = ReflectionHelper.findMethod(915360697110550019L, key);
      try {
        target.invoke(node, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  private static void throwFormattedError(int code) {
    long key = 52979133328993L;
    boolean test = Environment.isActive();

    String message;
    switch (code) {
      case 2:
      case 3:
        message = decryptString(711710100 + (char) -29864, -711710100 - 27593, (int)key);
        break;
      default:
        message = decryptString(711710100 + (char) -29863, -711710100 + -(char) -29905, (int)key);
        break;
    }

    int size = code;
    if (test) {
      switch (code) {
        case 2:
        case 3:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }

    Object[] args = new Object[size];
    if (test) {
      switch (code) {
        case 1:
          args[0] = decryptString(711710100 + (char) -29866, -711710100 + -(char) -30201, (int)key);
          break;
        case 2:
        case 3:
          args[0] = decryptString(711710100 + (char) -29867, 711710100 + 29786, (int)key);
          break;
        default:
          args[0] = decryptString(711710100 + (char) -29865, -711710100 + -(char) -22999, (int)key);
          break;
      }
    }

    switch (code) {
      case 2:
        args[1] = decryptString(711710100 + (char) -29869, 711710100 + 25182, (int)key);
        if (!test) {
          args[1] = decryptString(711710100 + (char) -29870, 711710100 + 23886, (int)key);
        }
        break;
      case 3:
        args[1] = decryptString(711710100 + (char) -29870, 711710100 + 23886, (int)key);
        break;
      default:
        args[1] = decryptString(711710100 + (char) -29868, -711710100 - 28022, (int)key);
        if (!test) {
          args[1] = decryptString(711710100 + (char) -29869, 711710100 + 25182, (int)key);
          args[1] = decryptString(711710100 + (char) -29870, 711710100 + 23886, (int)key);
        }
        break;
    }

    switch (code) {
      case 2:
      case 3:
        break;
      default:
        args[2] = decryptString(711710100 + (char) -29871, 711710100 + 14186, (int)key);
        break;
    }

    RuntimeException result;
    String formatted = String.format(message, args);
    switch (code) {
      case 2:
      case 3:
        result = new IllegalStateException(formatted);
        break;
      default:
        result = new IllegalArgumentException(formatted);
        break;
    }

    throw result;
  }

  private static IllegalArgumentException wrapIllegalArgument(IllegalArgumentException ex) {
    return ex;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decryptString(int first, int second, int key) {
    int index = (first ^ key ^ 20110) & 0xFFFF;
    if (decodedCache[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int state = chars[0] & 0xFF;

      int baseOffset;
      switch (state) {
        case 0x00: baseOffset = 85; break;
        case 0x01: baseOffset = 102; break;
        case 0x02: baseOffset = 220; break;
        case 0x03: baseOffset = 238; break;
        case 0x04: baseOffset = 144; break;
        case 0x05: baseOffset = 115; break;
        case 0x06: baseOffset = 197; break;
        case 0x07: baseOffset = 0; break;
        case 0x08: baseOffset = 94; break;
        case 0x09: baseOffset = 150; break;
        case 0x0A: baseOffset = 126; break;
        case 0x0B: baseOffset = 83; break;
        case 0x0C: baseOffset = 181; break;
        case 0x0D: baseOffset = 216; break;
        case 0x0E: baseOffset = 8; break;
        case 0x0F: baseOffset = 49; break;
        case 0x10: baseOffset = 162; break;
        case 0x11: baseOffset = 146; break;
        case 0x12: baseOffset = 79; break;
        case 0x13: baseOffset = 117; break;
        case 0x14: baseOffset = 38; break;
        case 0x15: baseOffset = 57; break;
        case 0x16: baseOffset = 240; break;
        case 0x17: baseOffset = 10; break;
        case 0x18: baseOffset = 9; break;
        case 0x19: baseOffset = 192; break;
        case 0x1A: baseOffset = 235; break;
        case 0x1B: baseOffset = 44; break;
        case 0x1C: baseOffset = 84; break;
        case 0x1D: baseOffset = 5; break;
        case 0x1E: baseOffset = 14; break;
        case 0x1F: baseOffset = 215; break;
        case 0x20: baseOffset = 250; break;
        case 0x21: baseOffset = 105; break;
        case 0x22: baseOffset = 56; break;
        case 0x23: baseOffset = 141; break;
        case 0x24: baseOffset = 73; break;
        case 0x25: baseOffset = 214; break;
        case 0x26: baseOffset = 41; break;
        case 0x27: baseOffset = 90; break;
        case 0x28: baseOffset = 65; break;
        case 0x29: baseOffset = 30; break;
        case 0x2A: baseOffset = 249; break;
        case 0x2B: baseOffset = 190; break;
        case 0x2C: baseOffset = 206; break;
        case 0x2D: baseOffset = 225; break;
        case 0x2E: baseOffset = 86; break;
        case 0x2F: baseOffset = 68; break;
        case 0x30: baseOffset = 210; break;
        case 0x31: baseOffset = 199; break;
        case 0x32: baseOffset = 34; break;
        case 0x33: baseOffset = 123; break;
        case 0x34: baseOffset = 35; break;
        case 0x35: baseOffset = 82; break;
        case 0x36: baseOffset = 230; break;
        case 0x37: baseOffset = 165; break;
        case 0x38: baseOffset = 130; break;
        case 0x39: baseOffset = 125; break;
        case 0x3A: baseOffset = 157; break;
        case 0x3B: baseOffset = 179; break;
        case 0x3C: baseOffset = 218; break;
        case 0x3D: baseOffset = 145; break;
        case 0x3E: baseOffset = 50; break;
        case 0x3F: baseOffset = 22; break;
        case 0x40: baseOffset = 21; break;
        case 0x41: baseOffset = 231; break;
        case 0x42: baseOffset = 133; break;
        case 0x43: baseOffset = 207; break;
        case 0x44: baseOffset = 87; break;
        case 0x45: baseOffset = 129; break;
        case 0x46: baseOffset = 160; break;
        case 0x47: baseOffset = 66; break;
        case 0x48: baseOffset = 234; break;
        case 0x49: baseOffset = 204; break;
        case 0x4A: baseOffset = 98; break;
        case 0x4B: baseOffset = 209; break;
        case 0x4C: baseOffset = 58; break;
        case 0x4D: baseOffset = 242; break;
        case 0x4E: baseOffset = 201; break;
        case 0x4F: baseOffset = 37; break;
        case 0x50: baseOffset = 51; break;
        case 0x51: baseOffset = 177; break;
        case 0x52: baseOffset = 52; break;
        case 0x53: baseOffset = 26; break;
        case 0x54: baseOffset = 189; break;
        case 0x55: baseOffset = 122; break;
        case 0x56: baseOffset = 108; break;
        case 0x57: baseOffset = 95; break;
        case 0x58: baseOffset = 71; break;
        case 0x59: baseOffset = 169; break;
        case 0x5A: baseOffset = 136; break;
        case 0x5B: baseOffset = 74; break;
        case 0x5C: baseOffset = 89; break;
        case 0x5D: baseOffset = 93; break;
        case 0x5E: baseOffset = 54; break;
        case 0x5F: baseOffset = 16; break;
        case 0x60: baseOffset = 153; break;
        case 0x61: baseOffset = 6; break;
        case 0x62: baseOffset = 119; break;
        case 0x63: baseOffset = 96; break;
        case 0x64: baseOffset = 106; break;
        case 0x65: baseOffset = 139; break;
        case 0x66: baseOffset = 4; break;
        case 0x67: baseOffset = 55; break;
        case 0x68: baseOffset = 67; break;
        case 0x69: baseOffset = 154; break;
        case 0x6A: baseOffset = 80; break;
        case 0x6B: baseOffset = 25; break;
        case 0x6C: baseOffset = 77; break;
        case 0x6D: baseOffset = 255; break;
        case 0x6E: baseOffset = 70; break;
        case 0x6F: baseOffset = 17; break;
        case 0x70: baseOffset = 81; break;
        case 0x71: baseOffset = 219; break;
        case 0x72: baseOffset = 110; break;
        case 0x73: baseOffset = 221; break;
        case 0x74: baseOffset = 176; break;
        case 0x75: baseOffset = 248; break;
        case 0x76: baseOffset = 53; break;
        case 0x77: baseOffset = 137; break;
        case 0x78: baseOffset = 116; break;
        case 0x79: baseOffset = 99; break;
        case 0x7A: baseOffset = 212; break;
        case 0x7B: baseOffset = 198; break;
        case 0x7C: baseOffset = 100; break;
        case 0x7D: baseOffset = 244; break;
        case 0x7E: baseOffset = 142; break;
        case 0x7F: baseOffset = 205; break;
        case 0x80: baseOffset = 161; break;
        case 0x81: baseOffset = 39; break;
        case 0x82: baseOffset = 33; break;
        case 0x83: baseOffset = 183; break;
        case 0x84: baseOffset = 151; break;
        case 0x85: baseOffset = 180; break;
        case 0x86: baseOffset = 164; break;
        case 0x87: baseOffset = 124; break;
        case 0x88: baseOffset = 168; break;
        case 0x89: baseOffset = 107; break;
        case 0x8A: baseOffset = 172; break;
        case 0x8B: baseOffset = 88; break;
        case 0x8C: baseOffset = 29; break;
        case 0x8D: baseOffset = 156; break;
        case 0x8E: baseOffset = 32; break;
        case 0x8F: baseOffset = 232; break;
        case 0x90: baseOffset = 103; break;
        case 0x91: baseOffset = 138; break;
        case 0x92: baseOffset = 60; break;
        case 0x93: baseOffset = 62; break;
        case 0x94: baseOffset = 15; break;
        case 0x95: baseOffset = 158; break;
        case 0x96: baseOffset = 247; break;
        case 0x97: baseOffset = 167; break;
        case 0x98: baseOffset = 1; break;
        case 0x99: baseOffset = 239; break;
        case 0x9A: baseOffset = 211; break;
        case 0x9B: baseOffset = 91; break;
        case 0x9C: baseOffset = 152; break;
        case 0x9D: baseOffset = 121; break;
        case 0x9E: baseOffset = 42; break;
        case 0x9F: baseOffset = 111; break;
        case 0xA0: baseOffset = 24; break;
        case 0xA1: baseOffset = 69; break;
        case 0xA2: baseOffset = 208; break;
        case 0xA3: baseOffset = 163; break;
        case 0xA4: baseOffset = 171; break;
        case 0xA5: baseOffset = 97; break;
        case 0xA6: baseOffset = 46; break;
        case 0xA7: baseOffset = 187; break;
        case 0xA8: baseOffset = 159; break;
        case 0xA9: baseOffset = 127; break;
        case 0xAA: baseOffset = 45; break;
        case 0xAB: baseOffset = 12; break;
        case 0xAC: baseOffset = 104; break;
        case 0xAD: baseOffset = 185; break;
        case 0xAE: baseOffset = 61; break;
        case 0xAF: baseOffset = 222; break;
        case 0xB0: baseOffset = 48; break;
        case 0xB1: baseOffset = 252; break;
        case 0xB2: baseOffset = 7; break;
        case 0xB3: baseOffset = 178; break;
        case 0xB4: baseOffset = 186; break;
        case 0xB5: baseOffset = 20; break;
        case 0xB6: baseOffset = 155; break;
        case 0xB7: baseOffset = 195; break;
        case 0xB8: baseOffset = 226; break;
        case 0xB9: baseOffset = 202; break;
        case 0xBA: baseOffset = 213; break;
        case 0xBB: baseOffset = 76; break;
        case 0xBC: baseOffset = 166; break;
        case 0xBD: baseOffset = 19; break;
        case 0xBE: baseOffset = 170; break;
        case 0xBF: baseOffset = 184; break;
        case 0xC0: baseOffset = 28; break;
        case 0xC1: baseOffset = 233; break;
        case 0xC2: baseOffset = 143; break;
        case 0xC3: baseOffset = 237; break;
        case 0xC4: baseOffset = 113; break;
        case 0xC5: baseOffset = 188; break;
        case 0xC6: baseOffset = 196; break;
        case 0xC7: baseOffset = 217; break;
        case 0xC8: baseOffset = 227; break;
        case 0xC9: baseOffset = 173; break;
        case 0xCA: baseOffset = 109; break;
        case 0xCB: baseOffset = 101; break;
        case 0xCC: baseOffset = 241; break;
        case 0xCD: baseOffset = 134; break;
        case 0xCE: baseOffset = 149; break;
        case 0xCF: baseOffset = 36; break;
        case 0xD0: baseOffset = 92; break;
        case 0xD1: baseOffset = 135; break;
        case 0xD2: baseOffset = 31; break;
        case 0xD3: baseOffset = 131; break;
        case 0xD4: baseOffset = 228; break;
        case 0xD5: baseOffset = 193; break;
        case 0xD6: baseOffset = 23; break;
        case 0xD7: baseOffset = 229; break;
        case 0xD8: baseOffset = 203; break;
        case 0xD9: baseOffset = 251; break;
        case 0xDA: baseOffset = 245; break;
        case 0xDB: baseOffset = 200; break;
        case 0xDC: baseOffset = 118; break;
        case 0xDD: baseOffset = 2; break;
        case 0xDE: baseOffset = 13; break;
        case 0xDF: baseOffset = 194; break;
        case 0xE0: baseOffset = 224; break;
        case 0xE1: baseOffset = 148; break;
        case 0xE2: baseOffset = 40; break;
        case 0xE3: baseOffset = 63; break;
        case 0xE4: baseOffset = 191; break;
        case 0xE5: baseOffset = 253; break;
        case 0xE6: baseOffset = 147; break;
        case 0xE7: baseOffset = 47; break;
        case 0xE8: baseOffset = 254; break;
        case 0xE9: baseOffset = 114; break;
        case 0xEA: baseOffset = 120; break;
        case 0xEB: baseOffset = 11; break;
        case 0xEC: baseOffset = 223; break;
        case 0xED: baseOffset = 78; break;
        case 0xEE: baseOffset = 132; break;
        case 0xEF: baseOffset = 3; break;
        case 0xF0: baseOffset = 43; break;
        case 0xF1: baseOffset = 246; break;
        case 0xF2: baseOffset = 174; break;
        case 0xF3: baseOffset = 243; break;
        case 0xF4: baseOffset = 27; break;
        case 0xF5: baseOffset = 175; break;
        case 0xF6: baseOffset = 112; break;
        case 0xF7: baseOffset = 128; break;
        case 0xF8: baseOffset = 72; break;
        case 0xF9: baseOffset = 18; break;
        case 0xFA: baseOffset = 59; break;
        case 0xFB: baseOffset = 140; break;
        case 0xFC: baseOffset = 236; break;
        case 0xFD: baseOffset = 182; break;
        case 0xFE: baseOffset = 64; break;
        default: baseOffset = 75; break;
      }

      int lowMask = (second ^ key) & 0xFF;
      int lowKey = (lowMask - baseOffset + 256) & 0xFF;
      int highMask = ((second ^ key) & 0xFFFF) >>> 8;
      int highKey = (highMask - baseOffset + 256) & 0xFF;

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= lowKey;
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] ^= highKey;
          highKey = ((highKey >>> 3 | highKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
