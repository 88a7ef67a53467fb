package com.intellij.ide.confirm;

import com.intellij.ide.aiterms.ActionHandler;
import com.intellij.ide.settings.ui.ToolbarPanel;
import com.intellij.ide.license.model.OptionValue;
import com.intellij.ide.license.ReflectionHelper;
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

public class ConfirmDialog extends DialogWrapper {

  private final ActionHandler context;
  private final ActionHost2 settings;
  private final Peer peer;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks two length-prefixed string tables; every chunk is XOR-decoded with its table's key.
  static {
    final String[] strings = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '!';
    int pos = -1;
    int tableKey = 68;
    boolean lastTable = false;
    while (true) {
      String chunk = packed.substring(++pos, pos + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 122;
            break;
          case 1:
            mask = 120;
            break;
          case 2:
            mask = 70;
            break;
          case 3:
            mask = 24;
            break;
          case 4:
            mask = 41;
            break;
          case 5:
            mask = 109;
            break;
          default:
            mask = 95;
            break;
        }
        chars[index] = (char) (chars[index] ^ (tableKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastTable) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0010';
      pos = -1;
      tableKey = 5;
      lastTable = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[13];
  }

  ConfirmDialog(ActionHandler handler, long context, ActionHost2 settings) {
    this(handler, (byte) ((context ^ 0x21dd581b38a3L) >>> 56), settings,
        new PeerHandler((byte) ((context ^ 0x382a1869efeaL) >>> 56), settings,
            (context ^ 0x382a1869efeaL) << 8 >>> 8),
        (context ^ 0x21dd581b38a3L) << 8 >>> 8);
  }

  ConfirmDialog(ActionHandler handler, byte contextHigh, ActionHost2 settings, Peer peerFactory, long id) {
    super(true);
    long context = (long) contextHigh << 56 | id << 8 >>> 8;
    long id2 = context ^ 0x25ea0afba4e0L;
    long id3 = context ^ 0x4b1e04cec94dL;
    try {
      Object[] sourceArgs = ReflectionHelper.args(id2);
      Method sourceMethod = ReflectionHelper.method(-8020305531616907251L, context);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] checkArgs = ReflectionHelper.noArgs();
      Method checkMethod = ReflectionHelper.method(-7787020488573253244L, context);
      boolean w;
      try {
        w = (Boolean) checkMethod.invoke(source, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String text2;
      if (w) {
        Object[] titleArgs = ReflectionHelper.args(decodeString(247198020 + 29776, 247198020 + 20152, (int) context), id3, new Object[0]);
        Method md = ReflectionHelper.method(-8012648331120300715L, context);
        try {
          text2 = (String) md.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = ReflectionHelper.args(decodeString(247198020 + 29777, -247198020 - 23330, (int) context), id3, new Object[0]);
        Method md = ReflectionHelper.method(-8012648331120300715L, context);
        try {
          text2 = (String) md.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      this.setTitle(text2);
      this.context = handler;
      this.settings = settings;
      this.peer = peerFactory;
      this.getCancelAction().setEnabled(false);

      Object[] initArgs = ReflectionHelper.noArgs();
      Method md = ReflectionHelper.method(-7787081852026341712L, context);
      try {
        md.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void init() {
    try {
      long context = 123505157740161L;
      long id = context ^ 0x79d6474cc170L;
      super.init();
      Object target = ReflectionHelper.field(1451471760347637773L, context).get(this);
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(1452665262696237672L, context).get(null), id,
          (Consumer<Boolean>) this::applyOkButtonText);
      Method md = ReflectionHelper.method(1453225226909459450L, context);
      try {
        md.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.getButton(this.getCancelAction()).setVisible(false);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void show() {
    try {
      long context = 113308900268759L;
      long id = context ^ 0x36b31832257aL;
      Object[] args = ReflectionHelper.args(id, ReflectionHelper.field(1761187697637180013L, context).get(this));
      Method md = ReflectionHelper.method(1764658151049285231L, context);
      try {
        md.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isApplicable(long context) {
    try {
      long id = context ^ 0x3443d775184dL;
      Object target = ReflectionHelper.field(-2454744649887391289L, context).get(this);
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-2458208918641523806L, context).get(null), id);
      Method md = ReflectionHelper.method(-2458352074400918392L, context);
      Object returnValue;
      try {
        returnValue = md.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return ((Boolean) returnValue).booleanValue();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long context = 99727264623872L;
      long id = context ^ 0x9d8cfbff59dL;
      Object[] args = ReflectionHelper.args((byte) (id >>> 56), id << 8 >>> 8, 1);
      Method md = ReflectionHelper.method(-5788189280543664592L, context);
      try {
        md.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long context = 66675418510801L;
      long id = context ^ 0x6fcf4b33ed4cL;
      Object[] args = ReflectionHelper.args((byte) (id >>> 56), id << 8 >>> 8, 0);
      Method md = ReflectionHelper.method(-5224916004056559903L, context);
      try {
        md.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons,
                                    @NotNull List<? extends JButton> rightButtons,
                                    boolean showHelpButton) {
    try {
      long context = 44636021336768L;
      long id = context ^ 0x695e4ebbc256L;
      long id2 = context ^ 0x7a0f039215fL;
      String key = InProductNotifications.getKey();
      List<? extends JButton> buttons = leftButtons;
      if (key != null) {
        if (buttons == null) {
          Object[] args = ReflectionHelper.args(0);
          Method md = ReflectionHelper.method(2911023839867208984L, context);
          try {
            md.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        buttons = rightButtons;
      }
      if (buttons == null) {
        Object[] args = ReflectionHelper.args(1);
        Method md = ReflectionHelper.method(2911023839867208984L, context);
        try {
          md.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JPanel southPanel = super.createSouthPanel(leftButtons, rightButtons, showHelpButton);
      JBBox box = JBBox.createHorizontalBox();
      Object[] componentArgs = ReflectionHelper.args(id);
      Method md2 = ReflectionHelper.method(2911111410290127330L, context);
      JComponent component;
      try {
        component = (JComponent) md2.invoke(this, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(component);
      box.add(Box.createHorizontalStrut(20));

      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method md3 = ReflectionHelper.method(3150118040641237354L, context);
      Iterator<?> iterator;
      try {
        iterator = (Iterator<?>) md3.invoke(rightButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method md4 = ReflectionHelper.method(3146590677300048195L, context);
        boolean hasNext;
        try {
          hasNext = (Boolean) md4.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method md5 = ReflectionHelper.method(3146652075886686789L, context);
          Object next;
          try {
            next = md5.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          box.add(button);
          if (key == null) {
            break;
          }
          continue;
        }
        southPanel.removeAll();
        southPanel.add(new PanelBuilder((ActionHandler) ReflectionHelper.field(2910997902731252812L, context).get(this), id2),
            decodeString(1573757490 + 15340, 1573757490 + 9970, (int) context));
        southPanel.add(box, decodeString(1573757490 + 15341, -1573757490 - 14174, (int) context));
        southPanel.setBorder(this.createDefaultBorder());
        break;
      }
      if (southPanel == null) {
        Object[] args = ReflectionHelper.args(2);
        Method md = ReflectionHelper.method(2911023839867208984L, context);
        try {
          md.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return southPanel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long context = 6794805457880L;
      Object first = ReflectionHelper.field(3566252349476375892L, context).get(this);
      Object second = ReflectionHelper.field(3566745089722346338L, context).get(this);
      long id = context ^ 0x75851b06323eL;
      Object third = ReflectionHelper.field(3563425353266765067L, context).get(this);
      Object[] args = ReflectionHelper.args(first, second, id, third);
      Method md = ReflectionHelper.method(3563530897689831759L, context);
      try {
        return (JPanel) md.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createInnerPanel(long context) {
    try {
      long id2 = context ^ 0x5289eed12f90L;
      long id = context ^ 0xebb233814cbL;
      long id3 = context ^ 0x1b8b82bc21d5L;
      long id4 = context ^ 0x64d081a4d0ceL;
      Object source = ReflectionHelper.field(-1570744216465713638L, context).get(this);
      Object[] holderArgs = ReflectionHelper.args(ReflectionHelper.field(-1568345189521449223L, context).get(null), id2);
      Method md2 = ReflectionHelper.method(-1567451570095185067L, context);
      ComponentHolder holder;
      try {
        holder = (ComponentHolder) md2.invoke(source, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] refreshArgs = ReflectionHelper.args(ReflectionHelper.field(-1568104549072520187L, context).get(null), id,
          (Supplier<Runnable>) this::refreshAction);
      Method md3 = ReflectionHelper.method(-1568222157077965451L, context);
      try {
        md3.invoke(holder, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] toolbarArgs = ReflectionHelper.args(id3, holder);
      Method md = ReflectionHelper.method(-1568013959707598308L, context);
      ToolbarPanel toolbar;
      try {
        toolbar = (ToolbarPanel) md.invoke(null, toolbarArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] listenerArgs = ReflectionHelper.args((Runnable) this::bindListeners, id4);
      Method md4 = ReflectionHelper.method(-1568053481986377866L, context);
      try {
        md4.invoke(toolbar, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return toolbar;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void setupLayout(byte context, long id2, int actionEventTransmute) {
    try {
      long context2 = (long) context << 56 | id2 << 8 >>> 8;
      long context3 = context2 ^ 0x40245dc99f9bL;
      long id = context2 ^ 0x151686a37792L;
      long context1 = context2 ^ 0x64b4f8aacc18L;
      long notifyKey = context2 ^ 0x351ba473031aL;
      int notifyHigh = (int) (notifyKey >>> 56);
      long notifyLow = notifyKey << 8 >>> 8;
      long context5 = context2 ^ 0x6ede2d17229bL;
      long finishKey = context2 ^ 0x347fc7551399L;
      int finishHigh = (int) (finishKey >>> 56);
      long finishLow = finishKey << 8 >>> 8;
      String key = InProductNotifications.getKey();
      closing: {
        finishing: {
          confirm:
          if (key != null) {
            Object options = ReflectionHelper.field(6501098725171488273L, context2).get(this);
            Object[] skipArgs = ReflectionHelper.args(ReflectionHelper.field(6500036099032761460L, context2).get(null), context3);
            Method md3 = ReflectionHelper.method(6499918807849603934L, context2);
            Object skip;
            try {
              skip = md3.invoke(options, skipArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if ((Boolean) skip) {
              break confirm;
            }

            Object[] confirmArgs = ReflectionHelper.args(id, ReflectionHelper.field(6501731696103292967L, context2).get(this),
                this.getRootPane());
            Method md4 = ReflectionHelper.method(6499869730862634030L, context2);
            boolean executeAgainForThisState;
            try {
              executeAgainForThisState = (Boolean) md4.invoke(null, confirmArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!executeAgainForThisState) {
              return;
            }

            ActionHost2 host = (ActionHost2) ReflectionHelper.field(6501731696103292967L, context2).get(this);
            Object value = key;
            if (context >= 0) {
              Object[] stateArgs = ReflectionHelper.args(context1);
              Method md5 = ReflectionHelper.method(6501565189287584958L, context2);
              try {
                executeAgainForThisState = (Boolean) md5.invoke(host, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (executeAgainForThisState) {
                break confirm;
              }
              host = (ActionHost2) ReflectionHelper.field(6501731696103292967L, context2).get(this);
              value = ReflectionHelper.field(6487576468552176647L, context2).get(null);
            }
            Object[] updateArgs = ReflectionHelper.args(host, value, context5);
            Method md8 = ReflectionHelper.method(6500255042825626137L, context2);
            try {
              md8.invoke(null, updateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (context >= 0) {
              break finishing;
            }
            break closing;
          }

          Object host = ReflectionHelper.field(6501731696103292967L, context2).get(this);
          byte high = (byte) notifyHigh;
          Object defaults = ReflectionHelper.field(6487576468552176647L, context2).get(null);
          Object options = ReflectionHelper.field(6501098725171488273L, context2).get(this);
          Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(6500008806711643735L, context2).get(null), context3);
          Method md = ReflectionHelper.method(6499918807849603934L, context2);
          Object value;
          try {
            value = md.invoke(options, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = ReflectionHelper.args(high, notifyLow, host, defaults, (OptionValue) value);
          Method md2 = ReflectionHelper.method(6500354087467247275L, context2);
          try {
            md2.invoke(null, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] finishArgs = ReflectionHelper.args((byte) finishHigh, finishLow,
            ReflectionHelper.field(6501731696103292967L, context2).get(this));
        Method md0 = ReflectionHelper.method(6500168535007530291L, context2);
        try {
          md0.invoke(null, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      this.close(actionEventTransmute);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void bindListeners() {
    try {
      long context = 48241436353430L;
      long context2 = context ^ 0x6906666576aL;
      int id = (int) (context2 >>> 56);
      long mask = context2 << 8 >>> 8;
      long context4 = context ^ 0x40005cf7139bL;
      int id2 = (int) (context4 >>> 56);
      long mask2 = context4 << 8 >>> 8;
      long context5 = context ^ 0x4f1a8d8ac774L;
      Object[] targetArgs = ReflectionHelper.args((byte) id, mask);
      Method md4 = ReflectionHelper.method(7079356464364673460L, context);
      Object target;
      try {
        target = md4.invoke(null, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object topic = ReflectionHelper.field(6990704720432099084L, context).get(null);
      Object[] listenerArgs = ReflectionHelper.args((byte) id2, mask2,
          ReflectionHelper.field(7004208287707782426L, context).get(this));
      Method md5 = ReflectionHelper.method(7003596910210221638L, context);
      Object listener;
      try {
        listener = md5.invoke(null, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] bindArgs = ReflectionHelper.args(context5, topic, listener);
      Method md13 = ReflectionHelper.method(7007097411558417101L, context);
      try {
        md13.invoke(target, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private Runnable refreshAction() {
    return this::runRefresh;
  }

  private void runRefresh() {
    try {
      long context = 127283721859619L;
      long id = context ^ 0x20a8d297aabeL;
      Object[] args = ReflectionHelper.args((byte) (id >>> 56), id << 8 >>> 8, 0);
      Method md = ReflectionHelper.method(-1112650842641479405L, context);
      try {
        md.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void applyOkButtonText(Boolean htmlVersionAvailable) {
    try {
      long context = 133350403167388L;
      long id2 = context ^ 0x4e97a852c019L;
      long id = context ^ 0x4647fae40c99L;
      long id3 = context ^ 0x5ed51f360cb8L;
      String key = InProductNotifications.getKey();
      boolean w2 = htmlVersionAvailable;
      if (key != null && !w2) {
        ActionHost2 settings = (ActionHost2) ReflectionHelper.field(6213807110092393510L, context).get(this);
        Object[] checkArgs = ReflectionHelper.args(id2);
        Method md0 = ReflectionHelper.method(6213587824557435071L, context);
        try {
          w2 = (Boolean) md0.invoke(settings, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      if (w2) {
        Object[] textArgs = ReflectionHelper.args(decodeString(-258601110 - -(char) -28454, -258601110 - -(char) -7847, (int) context),
            id, new Object[0]);
        Method md1 = ReflectionHelper.method(6132028653549676673L, context);
        try {
          text = (String) md1.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        ActionHost2 settings = (ActionHost2) ReflectionHelper.field(6213807110092393510L, context).get(this);
        Object[] textArgs = ReflectionHelper.args(settings, id3);
        Method md = ReflectionHelper.method(6213690435273773670L, context);
        try {
          text = (String) md.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      this.setOKButtonText(text);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Formats a message from the string table and throws it; kind 2 throws IllegalStateException.
  private static void throwFormatted(int helper) {
    long context = 64863091726582L;
    String key = InProductNotifications.getKey();
    String message;
    switch (helper) {
      case 2:
        message = decodeString(-495575670 + -(char) -20130, 495575670 + (char) -1485, (int) context);
        break;
      default:
        message = decodeString(-495575670 + -(char) -20133, 495575670 + (char) -13917, (int) context);
        break;
    }
    int argsCount;
    if (key == null) {
      argsCount = helper;
    } else {
      switch (helper) {
        case 2:
          argsCount = 2;
          break;
        default:
          argsCount = 3;
          break;
      }
    }
    Object[] args = new Object[argsCount];
    if (key != null) {
      switch (helper) {
        case 1:
          args[0] = decodeString(-495575670 + -(char) -20120, 495575670 + (char) -5787, (int) context);
          break;
        case 2:
          args[0] = decodeString(-495575670 + -(char) -20121, -495706740 - -(char) -6869, (int) context);
          break;
        default:
          args[0] = decodeString(-495575670 + -(char) -20131, 495575670 + (char) -18845, (int) context);
          break;
      }
    }
    switch (helper) {
      case 2:
        args[1] = decodeString(-495575670 + -(char) -20119, 495575670 + (char) -9769, (int) context);
        break;
      default:
        args[1] = decodeString(-495575670 + -(char) -20118, -495575670 + -(char) -5447, (int) context);
        if (key == null) {
          args[1] = decodeString(-495575670 + -(char) -20119, 495575670 + (char) -9769, (int) context);
        }
        break;
    }
    switch (helper) {
      case 2:
        break;
      default:
        args[2] = decodeString(-495575670 + -(char) -20124, -495575670 + -(char) -10796, (int) context);
        break;
    }
    message = String.format(message, args);
    switch (helper) {
      case 2:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException ae) { return ae; }

  private static String decodeString(int index, int seed, int salt) {
    int idx = (index ^ salt ^ 0xfffff4dc) & 0xffff;
    if (decodedStrings[idx] != null) return decodedStrings[idx];
    char[] chars = encodedStrings[idx].toCharArray();
    int helper;
    switch (chars[0] & 0xff) {
      case 0:
        helper = 0x30;
        break;
      case 1:
        helper = 0x3e;
        break;
      case 2:
        helper = 0xf4;
        break;
      case 3:
        helper = 0xc0;
        break;
      case 4:
        helper = 0xc7;
        break;
      case 5:
        helper = 0x71;
        break;
      case 6:
        helper = 0xb3;
        break;
      case 7:
        helper = 0x08;
        break;
      case 8:
        helper = 0xb1;
        break;
      case 9:
        helper = 0x9d;
        break;
      case 10:
        helper = 0x55;
        break;
      case 11:
        helper = 0x44;
        break;
      case 12:
        helper = 0x1c;
        break;
      case 13:
        helper = 0x64;
        break;
      case 14:
        helper = 0xda;
        break;
      case 15:
        helper = 0x86;
        break;
      case 16:
        helper = 0xd5;
        break;
      case 17:
        helper = 0x34;
        break;
      case 18:
        helper = 0x6a;
        break;
      case 19:
        helper = 0x31;
        break;
      case 20:
        helper = 0x91;
        break;
      case 21:
        helper = 0x24;
        break;
      case 22:
        helper = 0xc1;
        break;
      case 23:
        helper = 0x58;
        break;
      case 24:
        helper = 0x9f;
        break;
      case 25:
        helper = 0xd8;
        break;
      case 26:
        helper = 0xe7;
        break;
      case 27:
        helper = 0xca;
        break;
      case 28:
        helper = 0x0e;
        break;
      case 29:
        helper = 0x73;
        break;
      case 30:
        helper = 0xb6;
        break;
      case 31:
        helper = 0x22;
        break;
      case 32:
        helper = 0x53;
        break;
      case 33:
        helper = 0x28;
        break;
      case 34:
        helper = 0x4d;
        break;
      case 35:
        helper = 0x1b;
        break;
      case 36:
        helper = 0x8d;
        break;
      case 37:
        helper = 0xfa;
        break;
      case 38:
        helper = 0x0f;
        break;
      case 39:
        helper = 0xe2;
        break;
      case 40:
        helper = 0xf7;
        break;
      case 41:
        helper = 0xd4;
        break;
      case 42:
        helper = 0xa1;
        break;
      case 43:
        helper = 0x87;
        break;
      case 44:
        helper = 0x01;
        break;
      case 45:
        helper = 0xfe;
        break;
      case 46:
        helper = 0x79;
        break;
      case 47:
        helper = 0xa6;
        break;
      case 48:
        helper = 0x49;
        break;
      case 49:
        helper = 0x7e;
        break;
      case 50:
        helper = 0x5c;
        break;
      case 51:
        helper = 0xe1;
        break;
      case 52:
        helper = 0x2e;
        break;
      case 53:
        helper = 0x59;
        break;
      case 54:
        helper = 0xe4;
        break;
      case 55:
        helper = 0x13;
        break;
      case 56:
        helper = 0x57;
        break;
      case 57:
        helper = 0x78;
        break;
      case 58:
        helper = 0x17;
        break;
      case 59:
        helper = 0x48;
        break;
      case 60:
        helper = 0x80;
        break;
      case 61:
        helper = 0xab;
        break;
      case 62:
        helper = 0x7b;
        break;
      case 63:
        helper = 0x99;
        break;
      case 64:
        helper = 0x77;
        break;
      case 65:
        helper = 0x07;
        break;
      case 66:
        helper = 0xa4;
        break;
      case 67:
        helper = 0x25;
        break;
      case 68:
        helper = 0xd6;
        break;
      case 69:
        helper = 0xc8;
        break;
      case 70:
        helper = 0xa0;
        break;
      case 71:
        helper = 0x60;
        break;
      case 72:
        helper = 0xe8;
        break;
      case 73:
        helper = 0xf2;
        break;
      case 74:
        helper = 0x09;
        break;
      case 75:
        helper = 0xa3;
        break;
      case 76:
        helper = 0x47;
        break;
      case 77:
        helper = 0xc9;
        break;
      case 78:
        helper = 0x97;
        break;
      case 79:
        helper = 0x15;
        break;
      case 80:
        helper = 0x8e;
        break;
      case 81:
        helper = 0x50;
        break;
      case 82:
        helper = 0xeb;
        break;
      case 83:
        helper = 0xff;
        break;
      case 84:
        helper = 0xaa;
        break;
      case 85:
        helper = 0xe9;
        break;
      case 86:
        helper = 0x7f;
        break;
      case 87:
        helper = 0x23;
        break;
      case 88:
        helper = 0x06;
        break;
      case 89:
        helper = 0x61;
        break;
      case 90:
        helper = 0xd1;
        break;
      case 91:
        helper = 0xae;
        break;
      case 92:
        helper = 0x7c;
        break;
      case 93:
        helper = 0x6b;
        break;
      case 94:
        helper = 0x40;
        break;
      case 95:
        helper = 0x96;
        break;
      case 96:
        helper = 0x2b;
        break;
      case 97:
        helper = 0x32;
        break;
      case 98:
        helper = 0xba;
        break;
      case 99:
        helper = 0xdc;
        break;
      case 100:
        helper = 0x3c;
        break;
      case 101:
        helper = 0x4e;
        break;
      case 102:
        helper = 0xf8;
        break;
      case 103:
        helper = 0x75;
        break;
      case 104:
        helper = 0x2a;
        break;
      case 105:
        helper = 0x3b;
        break;
      case 106:
        helper = 0x69;
        break;
      case 107:
        helper = 0x27;
        break;
      case 108:
        helper = 0x4b;
        break;
      case 109:
        helper = 0xf5;
        break;
      case 110:
        helper = 0x21;
        break;
      case 111:
        helper = 0x74;
        break;
      case 112:
        helper = 0x45;
        break;
      case 113:
        helper = 0xcc;
        break;
      case 114:
        helper = 0x92;
        break;
      case 115:
        helper = 0xb8;
        break;
      case 116:
        helper = 0x26;
        break;
      case 117:
        helper = 0xa9;
        break;
      case 118:
        helper = 0xf3;
        break;
      case 119:
        helper = 0x52;
        break;
      case 120:
        helper = 0x84;
        break;
      case 121:
        helper = 0xde;
        break;
      case 122:
        helper = 0xb5;
        break;
      case 123:
        helper = 0xa7;
        break;
      case 124:
        helper = 0x3f;
        break;
      case 125:
        helper = 0x6d;
        break;
      case 126:
        helper = 0xbd;
        break;
      case 127:
        helper = 0x0b;
        break;
      case 128:
        helper = 0xcd;
        break;
      case 129:
        helper = 0xa2;
        break;
      case 130:
        helper = 0x56;
        break;
      case 131:
        helper = 0xd0;
        break;
      case 132:
        helper = 0x14;
        break;
      case 133:
        helper = 0x54;
        break;
      case 134:
        helper = 0x11;
        break;
      case 135:
        helper = 0x68;
        break;
      case 136:
        helper = 0x62;
        break;
      case 137:
        helper = 0x88;
        break;
      case 138:
        helper = 0xbb;
        break;
      case 139:
        helper = 0xec;
        break;
      case 140:
        helper = 0x8a;
        break;
      case 141:
        helper = 0x6e;
        break;
      case 142:
        helper = 0x29;
        break;
      case 143:
        helper = 0x04;
        break;
      case 144:
        helper = 0x82;
        break;
      case 145:
        helper = 0x6c;
        break;
      case 146:
        helper = 0x6f;
        break;
      case 147:
        helper = 0xbc;
        break;
      case 148:
        helper = 0x39;
        break;
      case 149:
        helper = 0xce;
        break;
      case 150:
        helper = 0x42;
        break;
      case 151:
        helper = 0xfb;
        break;
      case 152:
        helper = 0xd3;
        break;
      case 153:
        helper = 0x83;
        break;
      case 154:
        helper = 0x5d;
        break;
      case 155:
        helper = 0x85;
        break;
      case 156:
        helper = 0x9b;
        break;
      case 157:
        helper = 0xdb;
        break;
      case 158:
        helper = 0x12;
        break;
      case 159:
        helper = 0xb0;
        break;
      case 160:
        helper = 0x35;
        break;
      case 161:
        helper = 0x33;
        break;
      case 162:
        helper = 0x65;
        break;
      case 163:
        helper = 0xad;
        break;
      case 164:
        helper = 0x1d;
        break;
      case 165:
        helper = 0x8c;
        break;
      case 166:
        helper = 0x94;
        break;
      case 167:
        helper = 0xf0;
        break;
      case 168:
        helper = 0x5a;
        break;
      case 169:
        helper = 0xf6;
        break;
      case 170:
        helper = 0x05;
        break;
      case 171:
        helper = 0xb4;
        break;
      case 172:
        helper = 0x9e;
        break;
      case 173:
        helper = 0x5e;
        break;
      case 174:
        helper = 0x72;
        break;
      case 175:
        helper = 0xee;
        break;
      case 176:
        helper = 0x2d;
        break;
      case 177:
        helper = 0x38;
        break;
      case 178:
        helper = 0x9c;
        break;
      case 179:
        helper = 0x03;
        break;
      case 180:
        helper = 0xc3;
        break;
      case 181:
        helper = 0x37;
        break;
      case 182:
        helper = 0xb7;
        break;
      case 183:
        helper = 0x7d;
        break;
      case 184:
        helper = 0x41;
        break;
      case 185:
        helper = 0xc6;
        break;
      case 186:
        helper = 0x70;
        break;
      case 187:
        helper = 0xdd;
        break;
      case 188:
        helper = 0x36;
        break;
      case 189:
        helper = 0xfd;
        break;
      case 190:
        helper = 0xb9;
        break;
      case 191:
        helper = 0xc4;
        break;
      case 192:
        helper = 0x2c;
        break;
      case 193:
        helper = 0x43;
        break;
      case 194:
        helper = 0xc2;
        break;
      case 195:
        helper = 0xd2;
        break;
      case 196:
        helper = 0xd9;
        break;
      case 197:
        helper = 0x19;
        break;
      case 198:
        helper = 0x93;
        break;
      case 199:
        helper = 0x0a;
        break;
      case 200:
        helper = 0x76;
        break;
      case 201:
        helper = 0x67;
        break;
      case 202:
        helper = 0x1e;
        break;
      case 203:
        helper = 0x00;
        break;
      case 204:
        helper = 0xcb;
        break;
      case 205:
        helper = 0x1f;
        break;
      case 206:
        helper = 0x7a;
        break;
      case 207:
        helper = 0x95;
        break;
      case 208:
        helper = 0x16;
        break;
      case 209:
        helper = 0xa5;
        break;
      case 210:
        helper = 0x2f;
        break;
      case 211:
        helper = 0x8f;
        break;
      case 212:
        helper = 0x10;
        break;
      case 213:
        helper = 0x89;
        break;
      case 214:
        helper = 0x63;
        break;
      case 215:
        helper = 0xb2;
        break;
      case 216:
        helper = 0xa8;
        break;
      case 217:
        helper = 0xcf;
        break;
      case 218:
        helper = 0xd7;
        break;
      case 219:
        helper = 0x3a;
        break;
      case 220:
        helper = 0xc5;
        break;
      case 221:
        helper = 0xe5;
        break;
      case 222:
        helper = 0xed;
        break;
      case 223:
        helper = 0x90;
        break;
      case 224:
        helper = 0xf9;
        break;
      case 225:
        helper = 0x5b;
        break;
      case 226:
        helper = 0x98;
        break;
      case 227:
        helper = 0x4a;
        break;
      case 228:
        helper = 0xe3;
        break;
      case 229:
        helper = 0x66;
        break;
      case 230:
        helper = 0x1a;
        break;
      case 231:
        helper = 0xdf;
        break;
      case 232:
        helper = 0xbe;
        break;
      case 233:
        helper = 0x02;
        break;
      case 234:
        helper = 0x51;
        break;
      case 235:
        helper = 0x9a;
        break;
      case 236:
        helper = 0x4f;
        break;
      case 237:
        helper = 0xef;
        break;
      case 238:
        helper = 0xe6;
        break;
      case 239:
        helper = 0xbf;
        break;
      case 240:
        helper = 0xac;
        break;
      case 241:
        helper = 0x0c;
        break;
      case 242:
        helper = 0x0d;
        break;
      case 243:
        helper = 0x4c;
        break;
      case 244:
        helper = 0xea;
        break;
      case 245:
        helper = 0xfc;
        break;
      case 246:
        helper = 0xaf;
        break;
      case 247:
        helper = 0x46;
        break;
      case 248:
        helper = 0x20;
        break;
      case 249:
        helper = 0xf1;
        break;
      case 250:
        helper = 0x81;
        break;
      case 251:
        helper = 0xe0;
        break;
      case 252:
        helper = 0x5f;
        break;
      case 253:
        helper = 0x18;
        break;
      case 254:
        helper = 0x3d;
        break;
      default:
        helper = 0x8b;
        break;
    }
    int mixed = seed ^ salt;
    int decryptKey = (mixed & 0xff) - helper;
    if (decryptKey < 0) decryptKey += 256;
    int oddDecryptKey = ((mixed & 0xffff) >>> 8) - helper;
    if (oddDecryptKey < 0) oddDecryptKey += 256;
    for (int i = 0; i < chars.length; i++) {
      if (i % 2 == 0) {
        chars[i] = (char) (chars[i] ^ decryptKey);
        decryptKey = ((decryptKey >>> 3 | decryptKey << 5) ^ chars[i]) & 0xff;
      } else {
        chars[i] = (char) (chars[i] ^ oddDecryptKey);
        oddDecryptKey = ((oddDecryptKey >>> 3 | oddDecryptKey << 5) ^ chars[i]) & 0xff;
      }
    }
    decodedStrings[idx] = new String(chars).intern();
    return decodedStrings[idx];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
