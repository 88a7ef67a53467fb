package com.intellij.ide.auth;

import com.intellij.ide.banner.StatusPanel;
import com.intellij.ide.actionlauncher.Session;
import com.intellij.ide.licensing.model.CheckResult;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActionDialog extends DialogWrapper {
  private final Session wizard;
  private final Provider model;
  private final Formatter state;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Builds the encoded string table from two packed segments
  static {
    String[] strings = new String[13];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 33;
    int position = -1;
    int key = 113;
    boolean secondSegment = false;
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int j = 0;
      do {
        int mask = switch (j % 7) {
          case 0 -> 55;
          case 1 -> 75;
          case 2 -> 77;
          case 3 -> 42;
          case 4 -> 104;
          case 5 -> 17;
          default -> 24;
        };
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondSegment) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = 16;
      position = -1;
      key = 13;
      secondSegment = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[13];
  }

  ActionDialog(Session session, int keyHigh, char keyMiddle, short keyLow, Provider model) {
    this(packKey(keyHigh, keyMiddle, keyLow) ^ 0x6a568a069cd4L, session, model,
      createFormatter(packKey(keyHigh, keyMiddle, keyLow) ^ 0x62f705599cdbL, model));
  }

  ActionDialog(long key, Session session, Provider model, Formatter state) {
    super(true);
    long argKey = key ^ 0x1af54ad5410dL;
    long parts = key ^ 0xbdde9c8f7e5L;
    int partHigh = (int) (parts >>> 32);
    int partMiddle = (int) (parts << 32 >>> 48);
    int partLow = (int) (parts << 48 >>> 48);
    try {
      Object[] sourceArgs = ReflectionHelper.args(argKey);
      Method sourceMethod = ReflectionHelper.method(8141331939130832368L, key);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ReflectionHelper.noArgs();
      Method checkMethod = ReflectionHelper.method(8333420294451259888L, key);
      boolean available;
      try {
        available = (Boolean) checkMethod.invoke(source, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      if (available) {
        Object[] titleArgs = ReflectionHelper.args(partHigh, (char) partMiddle,
          decrypt(-277344120 + -(char) -21432, 277475190 - (char) -2853, (int) key),
          (short) partLow, new Object[0]);
        Method titleMethod = ReflectionHelper.method(8107745078628441783L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = ReflectionHelper.args(partHigh, (char) partMiddle,
          decrypt(-277344120 + -(char) -21433, -277344120 + -(char) -14610, (int) key),
          (short) partLow, new Object[0]);
        Method titleMethod = ReflectionHelper.method(8107745078628441783L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setTitle(title);

      wizard = session;
      this.model = model;
      this.state = state;

      getCancelAction().setEnabled(false);
      Object[] initArgs = ReflectionHelper.noArgs();
      Method initMethod = ReflectionHelper.method(8333541424300502038L, key);
      try {
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Combines the three key parts into one long key
  private static long packKey(int high, char middle, short low) {
    return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  private static Formatter createFormatter(long key, Provider model) {
    return new DefaultFormatter((int) (key >>> 32), model, (char) (int) (key << 32 >>> 48),
      (short) (int) (key << 48 >>> 48));
  }

  @Override
  protected void init() {
    try {
      long key = 52624371769220L;
      long argKey = key ^ 0x78ed500d4d87L;
      super.init();
      Object target = ReflectionHelper.field(6711068996837581909L, key).get(this);
      Object[] args = ReflectionHelper.args(argKey, ReflectionHelper.field(6714420885717930757L, key).get(null),
        (Consumer<Boolean>) this::updateOkText);
      Method method = ReflectionHelper.method(6712727857866755357L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 17701921706025L;
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(5945144762219796316L, key).get(this),
        key ^ 0x1077323b574aL);
      Method method = ReflectionHelper.method(5945848036305109877L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean canClose(long key) {
    try {
      long argKey = key ^ 0x1f431e28cdc4L;
      Object target = ReflectionHelper.field(7071927469788175187L, key).get(this);
      Object[] args = ReflectionHelper.args(argKey, ReflectionHelper.field(7073012178575911939L, key).get(null));
      Method method = ReflectionHelper.method(7073976623079929919L, key);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 16366113109586L;
      Object[] args = ReflectionHelper.args(1, key ^ 0x7a8ea3dc2090L);
      Method method = ReflectionHelper.method(-5404568333183031027L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 5506188625325L;
      Object[] args = ReflectionHelper.args(0, key ^ 0x716e29ed536fL);
      Method method = ReflectionHelper.method(-4107258272103425294L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected @NotNull
  JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons, @NotNull List<? extends JButton> rightButtons,
                          boolean hasHelpButton) {
    try {
      long key = 79321075033165L;
      long bodyKey = key ^ 0x3fa8c0cffb6fL;
      long parts = key ^ 0x256ef800f956L;
      int partHigh = (int) (parts >>> 32);
      int partMiddle = (int) (parts << 32 >>> 48);
      int partLow = (int) (parts << 48 >>> 48);
      // Status flag that selects the code path below
      int s = NotificationHelper.getStatusCode();
      JPanel panel = super.createSouthPanel(leftButtons, rightButtons, hasHelpButton);
      JBBox buttons = JBBox.createHorizontalBox();
      Object[] bodyArgs = ReflectionHelper.args(bodyKey);
      Method bodyMethod = ReflectionHelper.method(2804167793389459537L, key);
      JComponent body;
      try {
        body = (JComponent) bodyMethod.invoke(this, bodyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons.add(body);
      buttons.add(Box.createHorizontalStrut(20));

      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(2682706692681935012L, key);
      Iterator<?> iterator;
      try {
        iterator = (Iterator<?>) iteratorMethod.invoke(rightButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(2676955879776366735L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          panel.removeAll();
          panel.add(new ButtonPanel(partHigh, (char) partMiddle, (short) partLow,
              (Session) ReflectionHelper.field(2804588402024406940L, key).get(this)),
            decrypt(1618976640 + (char) -28274, -1618976640 + -(char) -12960, (int) key));
          panel.add(buttons, decrypt(1618976640 + (char) -28273, 1618976640 + (char) -10787, (int) key));
          panel.setBorder(createDefaultBorder());
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(2676828582295698248L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JButton button = (JButton) next;
        buttons.add(button);
        if (s == 0) {
          break;
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long key = 135005065662458L;
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(5574564256321582123L, key).get(this),
        ReflectionHelper.field(5571532702556391567L, key).get(this), key ^ 0xc17e5a8fdd8L,
        ReflectionHelper.field(5572870851241821699L, key).get(this));
      Method method = ReflectionHelper.method(5572794850605931664L, key);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createBody(long key) {
    try {
      long checksKey = key ^ 0x4e31a7327264L;
      long cancelKey = key ^ 0xb9f6283188L;
      long panelKey = key ^ 0x68307b24a2a7L;
      long listenerKey = key ^ 0xe0c5af8be62L;
      Object provider = ReflectionHelper.field(-2484621529395518221L, key).get(this);
      Object[] checksArgs = ReflectionHelper.args(checksKey,
        ReflectionHelper.field(-2483323345614027401L, key).get(null));
      Method checksMethod = ReflectionHelper.method(-2482748722631276641L, key);
      Object result;
      try {
        result = checksMethod.invoke(provider, checksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Checks node = (Checks) result;
      Object[] cancelArgs = ReflectionHelper.args(ReflectionHelper.field(-2483419231597998187L, key).get(null),
        cancelKey, (Supplier<Runnable>) this::createCancelTask);
      Method cancelMethod = ReflectionHelper.method(-2483190765235334727L, key);
      try {
        cancelMethod.invoke(node, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = ReflectionHelper.args(node, panelKey);
      Method panelMethod = ReflectionHelper.method(-2483288782387736618L, key);
      StatusPanel checkPanel;
      try {
        checkPanel = (StatusPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, (Runnable) this::setUpListeners);
      Method listenerMethod = ReflectionHelper.method(-2481932709939224424L, key);
      try {
        listenerMethod.invoke(checkPanel, listenerArgs);
        return checkPanel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void close(int exitCode, long key) {
    try {
      long checkKey = key ^ 0x4dd12cfa3b84L;
      long rootPaneKey = key ^ 0x29d6cb17326eL;
      long providerKey = key ^ 0x1696e4ea8e85L;
      long reportKey = key ^ 0x32b38e6e7c2fL;
      long fallbackKey = key ^ 0x46ee9050bffL;
      long finishKey = key ^ 0x89b15c5ea39L;
      int status = NotificationHelper.getStatusCode();
      boolean report;
      if (status == 0) {
        report = true;
      } else {
        Object target = ReflectionHelper.field(-7753832953735549677L, key).get(this);
        Object[] checkArgs = ReflectionHelper.args(checkKey,
          ReflectionHelper.field(-7752892297547244989L, key).get(null));
        Method checkMethod = ReflectionHelper.method(-7751958501931725185L, key);
        Object checked;
        try {
          checked = checkMethod.invoke(target, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if ((Boolean) checked) {
          report = true;
        } else {
          report = false;
          Object[] confirmArgs = ReflectionHelper.args(ReflectionHelper.field(-7752381763134664265L, key).get(this),
            rootPaneKey, getRootPane());
          Method confirmMethod = ReflectionHelper.method(-7752844100078096476L, key);
          boolean confirmed;
          try {
            confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!confirmed) {
            return;
          }
          Provider provider = (Provider) ReflectionHelper.field(-7752381763134664265L, key).get(this);
          if (key > 0L) {
            Object[] providerArgs = ReflectionHelper.args(providerKey);
            Method providerMethod = ReflectionHelper.method(-7752289415856838094L, key);
            boolean handled;
            try {
              handled = (Boolean) providerMethod.invoke(provider, providerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (handled) {
              report = true;
            } else {
              provider = (Provider) ReflectionHelper.field(-7752381763134664265L, key).get(this);
              Object[] fallbackArgs = ReflectionHelper.args(fallbackKey, provider,
                ReflectionHelper.field(-7758323770326526221L, key).get(null));
              Method fallbackMethod = ReflectionHelper.method(-7751867528329368736L, key);
              try {
                fallbackMethod.invoke(null, fallbackArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
      }
      if (report) {
        Object provider = ReflectionHelper.field(-7752381763134664265L, key).get(this);
        Object reason = ReflectionHelper.field(-7758323770326526221L, key).get(null);
        Object target = ReflectionHelper.field(-7753832953735549677L, key).get(this);
        Object[] resultArgs = ReflectionHelper.args(checkKey,
          ReflectionHelper.field(-7752698921007736153L, key).get(null));
        Method resultMethod = ReflectionHelper.method(-7751958501931725185L, key);
        Object result;
        try {
          result = resultMethod.invoke(target, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArgs = ReflectionHelper.args(provider, reason, reportKey, (CheckResult) result);
        Method reportMethod = ReflectionHelper.method(-7752099577065414680L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] finishArgs = ReflectionHelper.args(ReflectionHelper.field(-7752381763134664265L, key).get(this),
        finishKey);
      Method finishMethod = ReflectionHelper.method(-7751982468130880840L, key);
      try {
        finishMethod.invoke(null, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      close(exitCode);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void setUpListeners() {
    try {
      long key = 20729270065235L;
      long windowKey = key ^ 0x6b88d65a83c4L;
      long parts = key ^ 0x3c54c9fc81beL;
      int partHigh = (int) (parts >>> 32);
      int partMiddle = (int) (parts << 32 >>> 48);
      int partLow = (int) (parts << 48 >>> 48);
      long listenerKey = key ^ 0x55cd0a885b05L;
      Object[] windowArgs = ReflectionHelper.args(windowKey);
      Method windowMethod = ReflectionHelper.method(6483512827016965013L, key);
      Object window;
      try {
        window = windowMethod.invoke(null, windowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object topic = ReflectionHelper.field(6540778158473812066L, key).get(null);
      Object[] notifierArgs = ReflectionHelper.args(ReflectionHelper.field(6554352317672399746L, key).get(this),
        partHigh, (char) partMiddle, (short) partLow);
      Method notifierMethod = ReflectionHelper.method(6556032466407857131L, key);
      Object notifier;
      try {
        notifier = notifierMethod.invoke(null, notifierArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subscribeArgs = ReflectionHelper.args(listenerKey, topic, notifier);
      Method subscribeMethod = ReflectionHelper.method(6556096856467963239L, key);
      try {
        subscribeMethod.invoke(window, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private Runnable createCancelTask() {
    return this::onCancelRequested;
  }

  private void onCancelRequested() {
    try {
      long key = 53253143773495L;
      Object[] args = ReflectionHelper.args(0, key ^ 0x4402dd3057f5L);
      Method method = ReflectionHelper.method(-4352127400052482456L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateOkText(Boolean visible) {
    try {
      long key = 84750144704123L;
      long checkKey = key ^ 0x2feea128163cL;
      long parts = key ^ 0x53ac68fa889fL;
      int partHigh = (int) (parts >>> 32);
      int partMiddle = (int) (parts << 32 >>> 48);
      int partLow = (int) (parts << 48 >>> 48);
      long textKey = key ^ 0x36cdaffd6392L;
      int flag = NotificationHelper.getState();
      boolean useDefault = visible;
      if (!useDefault && flag == 0) {
        Provider provider = (Provider) ReflectionHelper.field(924144627595266318L, key).get(this);
        Object[] checkArgs = ReflectionHelper.args(checkKey);
        Method checkMethod = ReflectionHelper.method(924201790610059915L, key);
        try {
          useDefault = (Boolean) checkMethod.invoke(provider, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      if (useDefault) {
        Object[] textArgs = ReflectionHelper.args(partHigh, (char) partMiddle,
          decrypt(1850053050 - 30332, 1850053050 - (char) -30048, (int) key), (short) partLow, new Object[0]);
        Method textMethod = ReflectionHelper.method(1152401713641267661L, key);
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Provider provider = (Provider) ReflectionHelper.field(924144627595266318L, key).get(this);
        Object[] textArgs = ReflectionHelper.args(provider, textKey);
        Method textMethod = ReflectionHelper.method(926787617901997362L, key);
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table once and caches it
  private static String decrypt(int index, int seed1, int seed2) {
    int finalIndex = (index ^ seed2 ^ 0x1541) & 0xFFFF;
    if (decryptedStrings[finalIndex] == null) {
      char[] chars = encryptedStrings[finalIndex].toCharArray();

      int offset =
        switch (chars[0] & 0xFF) {
          case 0 -> 124;
          case 1 -> 205;
          case 2 -> 250;
          case 3 -> 145;
          case 4 -> 38;
          case 5 -> 135;
          case 6 -> 51;
          case 7 -> 48;
          case 8 -> 165;
          case 9 -> 137;
          case 10 -> 116;
          case 11 -> 4;
          case 12 -> 212;
          case 13 -> 94;
          case 14 -> 228;
          case 15 -> 2;
          case 16 -> 229;
          case 17 -> 204;
          case 18 -> 109;
          case 19 -> 133;
          case 20 -> 231;
          case 21 -> 119;
          case 22 -> 129;
          case 23 -> 175;
          case 24 -> 210;
          case 25 -> 29;
          case 26 -> 177;
          case 27 -> 216;
          case 28 -> 24;
          case 29 -> 136;
          case 30 -> 180;
          case 31 -> 243;
          case 32 -> 104;
          case 33 -> 75;
          case 34 -> 199;
          case 35 -> 146;
          case 36 -> 17;
          case 37 -> 25;
          case 38 -> 198;
          case 39 -> 178;
          case 40 -> 11;
          case 41 -> 105;
          case 42 -> 21;
          case 43 -> 13;
          case 44 -> 189;
          case 45 -> 154;
          case 46 -> 255;
          case 47 -> 245;
          case 48 -> 66;
          case 49 -> 126;
          case 50 -> 196;
          case 51 -> 169;
          case 52 -> 49;
          case 53 -> 93;
          case 54 -> 224;
          case 55 -> 192;
          case 56 -> 74;
          case 57 -> 0;
          case 58 -> 85;
          case 59 -> 92;
          case 60 -> 155;
          case 61 -> 118;
          case 62 -> 67;
          case 63 -> 219;
          case 64 -> 121;
          case 65 -> 239;
          case 66 -> 120;
          case 67 -> 115;
          case 68 -> 56;
          case 69 -> 114;
          case 70 -> 46;
          case 71 -> 15;
          case 72 -> 96;
          case 73 -> 73;
          case 74 -> 172;
          case 75 -> 181;
          case 76 -> 19;
          case 77 -> 113;
          case 78 -> 97;
          case 79 -> 170;
          case 80 -> 241;
          case 81 -> 1;
          case 82 -> 6;
          case 83 -> 79;
          case 84 -> 188;
          case 85 -> 232;
          case 86 -> 161;
          case 87 -> 84;
          case 88 -> 27;
          case 89 -> 131;
          case 90 -> 159;
          case 91 -> 222;
          case 92 -> 148;
          case 93 -> 184;
          case 94 -> 236;
          case 95 -> 179;
          case 96 -> 127;
          case 97 -> 68;
          case 98 -> 65;
          case 99 -> 208;
          case 100 -> 103;
          case 101 -> 22;
          case 102 -> 248;
          case 103 -> 76;
          case 104 -> 158;
          case 105 -> 98;
          case 106 -> 203;
          case 107 -> 59;
          case 108 -> 182;
          case 109 -> 223;
          case 110 -> 35;
          case 111 -> 144;
          case 112 -> 215;
          case 113 -> 43;
          case 114 -> 206;
          case 115 -> 202;
          case 116 -> 235;
          case 117 -> 227;
          case 118 -> 9;
          case 119 -> 44;
          case 120 -> 41;
          case 121 -> 195;
          case 122 -> 8;
          case 123 -> 193;
          case 124 -> 197;
          case 125 -> 237;
          case 126 -> 207;
          case 127 -> 157;
          case 128 -> 151;
          case 129 -> 58;
          case 130 -> 82;
          case 131 -> 91;
          case 132 -> 218;
          case 133 -> 234;
          case 134 -> 90;
          case 135 -> 107;
          case 136 -> 108;
          case 137 -> 244;
          case 138 -> 88;
          case 139 -> 160;
          case 140 -> 63;
          case 141 -> 26;
          case 142 -> 128;
          case 143 -> 141;
          case 144 -> 225;
          case 145 -> 110;
          case 146 -> 149;
          case 147 -> 156;
          case 148 -> 173;
          case 149 -> 132;
          case 150 -> 117;
          case 151 -> 190;
          case 152 -> 251;
          case 153 -> 213;
          case 154 -> 18;
          case 155 -> 246;
          case 156 -> 167;
          case 157 -> 87;
          case 158 -> 123;
          case 159 -> 240;
          case 160 -> 233;
          case 161 -> 252;
          case 162 -> 201;
          case 163 -> 111;
          case 164 -> 211;
          case 165 -> 102;
          case 166 -> 42;
          case 167 -> 47;
          case 168 -> 30;
          case 169 -> 174;
          case 170 -> 130;
          case 171 -> 140;
          case 172 -> 16;
          case 173 -> 138;
          case 174 -> 187;
          case 175 -> 226;
          case 176 -> 95;
          case 177 -> 101;
          case 178 -> 23;
          case 179 -> 122;
          case 180 -> 77;
          case 181 -> 72;
          case 182 -> 150;
          case 183 -> 242;
          case 184 -> 186;
          case 185 -> 34;
          case 186 -> 99;
          case 187 -> 83;
          case 188 -> 10;
          case 189 -> 52;
          case 190 -> 12;
          case 191 -> 230;
          case 192 -> 71;
          case 193 -> 163;
          case 194 -> 5;
          case 195 -> 238;
          case 196 -> 70;
          case 197 -> 185;
          case 198 -> 100;
          case 199 -> 164;
          case 200 -> 106;
          case 201 -> 249;
          case 202 -> 54;
          case 203 -> 214;
          case 204 -> 78;
          case 205 -> 247;
          case 206 -> 153;
          case 207 -> 221;
          case 208 -> 209;
          case 209 -> 86;
          case 210 -> 176;
          case 211 -> 31;
          case 212 -> 200;
          case 213 -> 20;
          case 214 -> 217;
          case 215 -> 253;
          case 216 -> 60;
          case 217 -> 171;
          case 218 -> 147;
          case 219 -> 112;
          case 220 -> 40;
          case 221 -> 166;
          case 222 -> 33;
          case 223 -> 254;
          case 224 -> 57;
          case 225 -> 36;
          case 226 -> 32;
          case 227 -> 168;
          case 228 -> 143;
          case 229 -> 80;
          case 230 -> 142;
          case 231 -> 39;
          case 232 -> 81;
          case 233 -> 28;
          case 234 -> 14;
          case 235 -> 50;
          case 236 -> 125;
          case 237 -> 220;
          case 238 -> 152;
          case 239 -> 45;
          case 240 -> 7;
          case 241 -> 62;
          case 242 -> 183;
          case 243 -> 53;
          case 244 -> 89;
          case 245 -> 61;
          case 246 -> 55;
          case 247 -> 64;
          case 248 -> 139;
          case 249 -> 162;
          case 250 -> 37;
          case 251 -> 134;
          case 252 -> 69;
          case 253 -> 194;
          case 254 -> 191;
          default -> 3;
        };

      int seed = seed1 ^ seed2;
      int k1 = (seed & 0xFF) - offset;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((seed & 0xFFFF) >>> 8) - offset;
      if (k2 < 0) {
        k2 += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ k1);
          k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ k2);
          k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 0xFF;
        }
      }

      decryptedStrings[finalIndex] = new String(chars).intern();
    }
    return decryptedStrings[finalIndex];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
