package com.intellij.ide.codewithme.client.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.codewithme.Listener;
import com.intellij.ide.clientsession.actions.ActionHandler;
import com.intellij.ide.clientsession.actions.Model;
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

import com.jetbrains.codeWithMe.model.ReflectionAccess;
import org.jetbrains.annotations.NotNull;

/**
 * Node panel with a header row and a footer row stacked vertically.
 */
class ProxyFileNode<T extends ActionHandler> extends ProxyTextNode<T> implements Lifecycle {
  @NotNull
  private final Listener listener;
  @NotNull
  private final JComponent headerPanel;
  @NotNull
  private final  JComponent footerPanel;
  @NotNull
  private final Disposable disposable;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the XOR-encoded string table; the contents are decoded lazily by decodeString.
  static {
    String[] strings = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    char segmentLength = '\u000b';
    int position = -1;
    int key = 78;
    boolean lastBlob = false;
    while (true) {
      position++;
      String segment = blob.substring(position, position + segmentLength);
      char[] chars = segment.toCharArray();
      int charIndex = 0;
      do {
        int mask;
        switch (charIndex % 7) {
          case 0:
            mask = 90;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 23;
            break;
          case 3:
            mask = 16;
            break;
          case 4:
            mask = 20;
            break;
          case 5:
            mask = 84;
            break;
          default:
            mask = 119;
            break;
        }
        chars[charIndex] = (char)(chars[charIndex] ^ (key ^ mask));
        charIndex++;
      }
      while (charIndex < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = ""
        .length();
      segmentLength = '\u0012';
      position = -1;
      key = 20;
      lastBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[11];
  }

  ProxyFileNode(long key, @NotNull ActionHandler handler, @NotNull Listener listener) throws IllegalAccessException {
    super(key ^ 0x9cb8129de1dL, (ActionContext)ReflectionAccess.field(7738864403413328123L, key).get(null), handler);
    try {
      Object[] headerArgs = ReflectionAccess.args(key ^ 0x69c3d936440cL);
      Method headerFactory = ReflectionAccess.method(7704443461518403270L, key);
      JComponent header;
      try {
        header = (JComponent)headerFactory.invoke(null, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      headerPanel = header;
      Object[] footerArgs = ReflectionAccess.args(key ^ 0x350f86779abdL);
      Method footerFactory = ReflectionAccess.method(7704057540249650856L, key);
      JComponent footer;
      try {
        footer = (JComponent)footerFactory.invoke(null, footerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      footerPanel = footer;
      disposable = Disposer.newDisposable();
      this.listener = listener;

      ((JComponent)ReflectionAccess.field(7704501925374722837L, key).get(this))
        .setBorder(JBUI.Borders.empty(8, 40, 0 , 40));
      ((JComponent)ReflectionAccess.field(7703975770490365762L, key).get(this))
        .setBorder(JBUI.Borders.empty(0, 4));

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);

      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] firstUpdateArgs = ReflectionAccess.args(key ^ 0x228e706eb8c7L);
      Method firstUpdate = ReflectionAccess.method(7704211387485303325L, key);
      try {
        firstUpdate.invoke(this, firstUpdateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondUpdateArgs = ReflectionAccess.args(key ^ 0x4240c0a590d3L);
      Method secondUpdate = ReflectionAccess.method(7704111207393259293L, key);
      try {
        secondUpdate.invoke(this, secondUpdateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontal.addGap(JBUI.scale(4)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                  .addComponent((JComponent)ReflectionAccess.field(7704501925374722837L, key).get(this))
                                                  .addComponent((JComponent)ReflectionAccess.field(7703975770490365762L, key).get(this)))
        .addGap(JBUI.scale(4));

      vertical.addComponent((JComponent)ReflectionAccess.field(7704501925374722837L, key).get(this), GroupLayout.DEFAULT_SIZE,
                            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent((JComponent)ReflectionAccess.field(7703975770490365762L, key).get(this));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  void onBindingChanged(long key) {

  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable)ReflectionAccess.field(2004506381661586827L, 76944150632483L).get(this));
      super.removeNotify();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void runAction(long key) {
    try {
      // the key packs the arguments of the reflective call
      long mixedKey = key ^ 0x7a109a85f00bL;
      int keyHigh = (int)(mixedKey >>> 32);
      int keyByte = (int)(mixedKey << 32 >>> 56);
      int keyLow = (int)(mixedKey << 40 >>> 40);
      ActionHandler handler = (ActionHandler)ReflectionAccess.field(1829549530315546664L, key).get(this);
      Object[] args = ReflectionAccess.args(keyHigh, (byte)keyByte, keyLow);
      Method method = ReflectionAccess.method(1754805028615972235L, key);
      try {
        method.invoke(handler, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent createHeaderPanel(long key) {
    try {
      long mixedKey = key ^ 0x556cfb7fecb8L;
      int keyHigh = (int)(mixedKey >>> 32);
      int keyByte = (int)(mixedKey << 32 >>> 56);
      int keyLow = (int)(mixedKey << 40 >>> 40);
      int[] flags = LayoutHelper.getFlags();
      Object[] args = ReflectionAccess.args(keyHigh, (byte)keyByte, keyLow);
      Method factory = ReflectionAccess.method(3426818306072171892L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)factory.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int reportIndex;
      try {
        if (key < 0L) {
          return panel;
        }
        reportIndex = 0;
        if (flags == null) {
          panel.setVisible(false);
          if (panel != null) {
            return panel;
          }
          reportIndex = 2;
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] reportArgs = ReflectionAccess.args(reportIndex);
      Method reporter = ReflectionAccess.method(3379339353655442528L, key);
      try {
        reporter.invoke(null, reportArgs);
        return panel;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void updateHeader(long key) {
    try {
      long mixedKey = key ^ 0x75e3b03a3f2cL;
      int keyHigh = (int)(mixedKey >>> 32);
      int keyByte = (int)(mixedKey << 32 >>> 56);
      int keyLow = (int)(mixedKey << 40 >>> 40);
      ActionHandler handler = (ActionHandler)ReflectionAccess.field(-3221308549077915136L, key).get(this);
      Object[] args = ReflectionAccess.args(ReflectionAccess.field(-3217418794984387194L, key).get(null), keyHigh,
                                            (byte)keyByte, (Consumer<Runnable>)backAction -> {
        try {
          long lambdaKey = 130659003288987L;
          long textKey = lambdaKey ^ 0x201718115987L;
          long buttonKey = lambdaKey ^ 0x13e6a39c4702L;
          int[] flags = LayoutHelper.getFlags();

          ((JComponent)ReflectionAccess.field(5650832796410259349L, lambdaKey).get(this)).removeAll();

          GroupLayout layout = new GroupLayout((JComponent)ReflectionAccess.field(5650832796410259349L, lambdaKey).get(this));

          ((JComponent)ReflectionAccess.field(5650832796410259349L, lambdaKey).get(this)).setLayout(layout);

          GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);

          if (flags == null && backAction == null) {
            ((JComponent)ReflectionAccess.field(5650832796410259349L, lambdaKey).get(this)).setVisible(false);
          }
          else {
            if (flags == null) {
              ((JComponent)ReflectionAccess.field(5650832796410259349L, lambdaKey).get(this)).setVisible(true);
            }
            Object[] textArgs = ReflectionAccess.args(textKey,
                                                      decodeString(-1803129990 + -(char)-25926, -1803129990 - 32650, (int)lambdaKey),
                                                      new Object[0]);
            Method textMethod = ReflectionAccess.method(5548224840020465186L, lambdaKey);
            Object text;
            try {
              text = textMethod.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionAccess.args(text, buttonKey);
            Method buttonFactory = ReflectionAccess.method(5667321414430974669L, lambdaKey);
            JButton button;
            try {
              button = (JButton)buttonFactory.invoke(this, buttonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              button.putClientProperty(decodeString(-1803129990 + -(char)-25927, -1803129990 + -(char)-16908, (int)lambdaKey),
                                       new JBColor(0x28000000, 0x33FFFFFF));
              button.setIcon(AllIcons.Actions.Back);
              button.addActionListener(event -> backAction.run());

              horizontal.addComponent(button);
              vertical.addComponent(button);
            }
            catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            if (flags != null) {
              ((JComponent)ReflectionAccess.field(5650832796410259349L, lambdaKey).get(this)).setVisible(false);
            }
          }

          ((JComponent)ReflectionAccess.field(5650832796410259349L, lambdaKey).get(this)).revalidate();
          ((JComponent)ReflectionAccess.field(5650832796410259349L, lambdaKey).get(this)).repaint();
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, keyLow);
      Method method = ReflectionAccess.method(-3190017725388484496L, key);
      try {
        method.invoke(handler, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent createFooterPanel(long key) {
    try {
      long mixedKey = key ^ 0x9a0a43e3209L;
      int keyHigh = (int)(mixedKey >>> 32);
      int keyByte = (int)(mixedKey << 32 >>> 56);
      int keyLow = (int)(mixedKey << 40 >>> 40);
      try {
        Object[] args = ReflectionAccess.args(keyHigh, (byte)keyByte, keyLow);
        Method factory = ReflectionAccess.method(-1062887051206259771L, key);
        JBPanel panel;
        try {
          panel = (JBPanel)factory.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && panel == null) {
          Object[] reportArgs = ReflectionAccess.args(3);
          Method reporter = ReflectionAccess.method(-1129119343303417135L, key);
          try {
            reporter.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void updateFooter(long key) {
    try {
      long mixedKey = key ^ 0x152d00f11738L;
      int keyHigh = (int)(mixedKey >>> 32);
      int keyByte = (int)(mixedKey << 32 >>> 56);
      int keyLow = (int)(mixedKey << 40 >>> 40);
      ActionHandler handler = (ActionHandler)ReflectionAccess.field(-333270496994721260L, key).get(this);
      Object[] args = ReflectionAccess.args(ReflectionAccess.field(-339543182507709987L, key).get(null), keyHigh,
                                            (byte)keyByte, (Consumer<Model>)model -> {
        try {
          long lambdaKey = 22594897386853L;
          long panelKey = lambdaKey ^ 0x3e383e628aa6L;
          long bannerKey = lambdaKey ^ 0x616206bbb01fL;
          int bannerHigh = (int)(bannerKey >>> 32);
          int bannerByte = (int)(bannerKey << 32 >>> 56);
          int bannerLow = (int)(bannerKey << 40 >>> 40);

          ((JComponent)ReflectionAccess.field(2203472633625514812L, lambdaKey).get(this)).removeAll();

          int[] flags = LayoutHelper.getFlags();
          GroupLayout layout = new GroupLayout((JComponent)ReflectionAccess.field(2203472633625514812L, lambdaKey).get(this));

          ((JComponent)ReflectionAccess.field(2203472633625514812L, lambdaKey).get(this)).setLayout(layout);

          GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

          try {
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            if (flags != null) {
              return;
            }
          }
          catch (IllegalArgumentException e) {
            throw passThrough(e);
          }

          if (model != null) {
            Object[] panelArgs = ReflectionAccess.args(model, ReflectionAccess.field(2204369103866953239L, lambdaKey).get(this),
                                                       panelKey,
                                                       ReflectionAccess.field(2204299370292068557L, lambdaKey).get(this));
            Method panelFactory = ReflectionAccess.method(2176610841119830452L, lambdaKey);
            LayoutHelper panel;
            try {
              panel = (LayoutHelper)panelFactory.invoke(null, panelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (flags == null) {
              if (panel instanceof BaseNotificationPanel) {
                BaseNotificationPanel notificationPanel = (BaseNotificationPanel)panel;
                Object[] bannerArgs = ReflectionAccess.args(bannerHigh, (byte)bannerByte, true, bannerLow);
                Method bannerMethod = ReflectionAccess.method(2204394087546055416L, lambdaKey);
                try {
                  bannerMethod.invoke(notificationPanel, bannerArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              horizontal.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
            }
            vertical.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
          }

          ((JComponent)ReflectionAccess.field(2203472633625514812L, lambdaKey).get(this)).revalidate();
          ((JComponent)ReflectionAccess.field(2203472633625514812L, lambdaKey).get(this)).repaint();
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, keyLow);
      Method method = ReflectionAccess.method(-311127666947377052L, key);
      try {
        method.invoke(handler, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void reportNull(int index) {
    long key = 86742771448813L;
    int[] flags = LayoutHelper.getFlags();
    String format;
    Object[] args;
    try {
      switch (index) {
        case 2:
        case 3:
          format = decodeString(-1611898860 + -(char)-18081, -1611898860 - 25923, (int)key);
          break;
        default:
          format = decodeString(-1611898860 + -(char)-18080, -1611898860 + -(char)-10971, (int)key);
          break;
      }

      int size;
      if (flags != null) {
        size = index;
      }
      else {
        switch (index) {
          case 2:
          case 3:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }
      args = new Object[size];

      if (flags == null) {
        switch (index) {
          case 1:
            args[0] = decodeString(-1611898860 + -(char)-18079, -1611898860 + -(char)-32239, (int)key);
            break;
          case 2:
          case 3:
            args[0] = decodeString(-1611898860 + -(char)-18076, 1611898860 + (char)-27559, (int)key);
            break;
          default:
            args[0] = decodeString(-1611898860 + -(char)-18078, -1611898860 - 25100, (int)key);
            break;
        }
      }

      switch (index) {
        case 2:
          args[1] = decodeString(-1611898860 + -(char)-18090, -1611898860 - 32758, (int)key);
          if (flags != null) {
            args[1] = decodeString(-1611898860 + -(char)-18091, 1611898860 + 25319, (int)key);
          }
          break;
        case 3:
          args[1] = decodeString(-1611898860 + -(char)-18091, 1611898860 + 25319, (int)key);
          break;
        default:
          args[1] = decodeString(-1611898860 + -(char)-18077, -1611898860 + -(char)-21261, (int)key);
          if (flags != null) {
            args[1] = decodeString(-1611898860 + -(char)-18090, -1611898860 - 32758, (int)key);
            args[1] = decodeString(-1611898860 + -(char)-18091, 1611898860 + 25319, (int)key);
          }
          break;
      }

      switch (index) {
        case 2:
        case 3:
          break;
        default:
          args[2] = decodeString(-1611898860 + -(char)-18088, 1611898860 + (char)-12736, (int)key);
          break;
      }
    }
    catch (IllegalArgumentException e) {
      throw passThrough(e);
    }

    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 2:
      case 3:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  @SuppressWarnings("SameParameterValue")
  private static String decodeString(int base, int offset, int index) {
    final int slot = (base ^ index ^ 0xffff9d5b) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int keyBase;
      switch (chars[0] & 0xff) {
        case 0:
          keyBase = 142;
          break;
        case 1:
          keyBase = 148;
          break;
        case 2:
          keyBase = 180;
          break;
        case 3:
          keyBase = 61;
          break;
        case 4:
          keyBase = 239;
          break;
        case 5:
          keyBase = 134;
          break;
        case 6:
          keyBase = 76;
          break;
        case 7:
          keyBase = 104;
          break;
        case 8:
          keyBase = 38;
          break;
        case 9:
          keyBase = 34;
          break;
        case 10:
          keyBase = 63;
          break;
        case 11:
          keyBase = 238;
          break;
        case 12:
          keyBase = 72;
          break;
        case 13:
          keyBase = 90;
          break;
        case 14:
          keyBase = 14;
          break;
        case 15:
          keyBase = 245;
          break;
        case 16:
          keyBase = 163;
          break;
        case 17:
          keyBase = 29;
          break;
        case 18:
          keyBase = 171;
          break;
        case 19:
          keyBase = 115;
          break;
        case 20:
          keyBase = 248;
          break;
        case 21:
          keyBase = 137;
          break;
        case 22:
          keyBase = 190;
          break;
        case 23:
          keyBase = 81;
          break;
        case 24:
          keyBase = 49;
          break;
        case 25:
          keyBase = 89;
          break;
        case 26:
          keyBase = 20;
          break;
        case 27:
          keyBase = 83;
          break;
        case 28:
          keyBase = 201;
          break;
        case 29:
          keyBase = 213;
          break;
        case 30:
          keyBase = 55;
          break;
        case 31:
          keyBase = 244;
          break;
        case 32:
          keyBase = 179;
          break;
        case 33:
          keyBase = 82;
          break;
        case 34:
          keyBase = 87;
          break;
        case 35:
          keyBase = 143;
          break;
        case 36:
          keyBase = 1;
          break;
        case 37:
          keyBase = 105;
          break;
        case 38:
          keyBase = 133;
          break;
        case 39:
          keyBase = 230;
          break;
        case 40:
          keyBase = 116;
          break;
        case 41:
          keyBase = 220;
          break;
        case 42:
          keyBase = 39;
          break;
        case 43:
          keyBase = 194;
          break;
        case 44:
          keyBase = 102;
          break;
        case 45:
          keyBase = 177;
          break;
        case 46:
          keyBase = 28;
          break;
        case 47:
          keyBase = 128;
          break;
        case 48:
          keyBase = 5;
          break;
        case 49:
          keyBase = 17;
          break;
        case 50:
          keyBase = 236;
          break;
        case 51:
          keyBase = 251;
          break;
        case 52:
          keyBase = 136;
          break;
        case 53:
          keyBase = 58;
          break;
        case 54:
          keyBase = 33;
          break;
        case 55:
          keyBase = 191;
          break;
        case 56:
          keyBase = 176;
          break;
        case 57:
          keyBase = 158;
          break;
        case 58:
          keyBase = 210;
          break;
        case 59:
          keyBase = 172;
          break;
        case 60:
          keyBase = 140;
          break;
        case 61:
          keyBase = 84;
          break;
        case 62:
          keyBase = 232;
          break;
        case 63:
          keyBase = 235;
          break;
        case 64:
          keyBase = 19;
          break;
        case 65:
          keyBase = 43;
          break;
        case 66:
          keyBase = 74;
          break;
        case 67:
          keyBase = 118;
          break;
        case 68:
          keyBase = 23;
          break;
        case 69:
          keyBase = 54;
          break;
        case 70:
          keyBase = 40;
          break;
        case 71:
          keyBase = 113;
          break;
        case 72:
          keyBase = 146;
          break;
        case 73:
          keyBase = 8;
          break;
        case 74:
          keyBase = 154;
          break;
        case 75:
          keyBase = 237;
          break;
        case 76:
          keyBase = 155;
          break;
        case 77:
          keyBase = 92;
          break;
        case 78:
          keyBase = 214;
          break;
        case 79:
          keyBase = 147;
          break;
        case 80:
          keyBase = 212;
          break;
        case 81:
          keyBase = 52;
          break;
        case 82:
          keyBase = 141;
          break;
        case 83:
          keyBase = 66;
          break;
        case 84:
          keyBase = 114;
          break;
        case 85:
          keyBase = 67;
          break;
        case 86:
          keyBase = 27;
          break;
        case 87:
          keyBase = 227;
          break;
        case 88:
          keyBase = 100;
          break;
        case 89:
          keyBase = 224;
          break;
        case 90:
          keyBase = 249;
          break;
        case 91:
          keyBase = 48;
          break;
        case 92:
          keyBase = 167;
          break;
        case 93:
          keyBase = 185;
          break;
        case 94:
          keyBase = 45;
          break;
        case 95:
          keyBase = 170;
          break;
        case 96:
          keyBase = 51;
          break;
        case 97:
          keyBase = 124;
          break;
        case 98:
          keyBase = 9;
          break;
        case 99:
          keyBase = 68;
          break;
        case 100:
          keyBase = 162;
          break;
        case 101:
          keyBase = 253;
          break;
        case 102:
          keyBase = 186;
          break;
        case 103:
          keyBase = 129;
          break;
        case 104:
          keyBase = 13;
          break;
        case 105:
          keyBase = 151;
          break;
        case 106:
          keyBase = 99;
          break;
        case 107:
          keyBase = 200;
          break;
        case 108:
          keyBase = 175;
          break;
        case 109:
          keyBase = 15;
          break;
        case 110:
          keyBase = 229;
          break;
        case 111:
          keyBase = 16;
          break;
        case 112:
          keyBase = 247;
          break;
        case 113:
          keyBase = 94;
          break;
        case 114:
          keyBase = 156;
          break;
        case 115:
          keyBase = 218;
          break;
        case 116:
          keyBase = 160;
          break;
        case 117:
          keyBase = 216;
          break;
        case 118:
          keyBase = 60;
          break;
        case 119:
          keyBase = 70;
          break;
        case 120:
          keyBase = 166;
          break;
        case 121:
          keyBase = 126;
          break;
        case 122:
          keyBase = 168;
          break;
        case 123:
          keyBase = 79;
          break;
        case 124:
          keyBase = 85;
          break;
        case 125:
          keyBase = 121;
          break;
        case 126:
          keyBase = 26;
          break;
        case 127:
          keyBase = 178;
          break;
        case 128:
          keyBase = 169;
          break;
        case 129:
          keyBase = 228;
          break;
        case 130:
          keyBase = 153;
          break;
        case 131:
          keyBase = 125;
          break;
        case 132:
          keyBase = 12;
          break;
        case 133:
          keyBase = 149;
          break;
        case 134:
          keyBase = 165;
          break;
        case 135:
          keyBase = 123;
          break;
        case 136:
          keyBase = 132;
          break;
        case 137:
          keyBase = 53;
          break;
        case 138:
          keyBase = 144;
          break;
        case 139:
          keyBase = 64;
          break;
        case 140:
          keyBase = 209;
          break;
        case 141:
          keyBase = 219;
          break;
        case 142:
          keyBase = 204;
          break;
        case 143:
          keyBase = 243;
          break;
        case 144:
          keyBase = 46;
          break;
        case 145:
          keyBase = 241;
          break;
        case 146:
          keyBase = 35;
          break;
        case 147:
          keyBase = 11;
          break;
        case 148:
          keyBase = 182;
          break;
        case 149:
          keyBase = 24;
          break;
        case 150:
          keyBase = 183;
          break;
        case 151:
          keyBase = 164;
          break;
        case 152:
          keyBase = 119;
          break;
        case 153:
          keyBase = 199;
          break;
        case 154:
          keyBase = 6;
          break;
        case 155:
          keyBase = 187;
          break;
        case 156:
          keyBase = 252;
          break;
        case 157:
          keyBase = 195;
          break;
        case 158:
          keyBase = 254;
          break;
        case 159:
          keyBase = 205;
          break;
        case 160:
          keyBase = 221;
          break;
        case 161:
          keyBase = 71;
          break;
        case 162:
          keyBase = 22;
          break;
        case 163:
          keyBase = 198;
          break;
        case 164:
          keyBase = 36;
          break;
        case 165:
          keyBase = 161;
          break;
        case 166:
          keyBase = 139;
          break;
        case 167:
          keyBase = 174;
          break;
        case 168:
          keyBase = 122;
          break;
        case 169:
          keyBase = 2;
          break;
        case 170:
          keyBase = 32;
          break;
        case 171:
          keyBase = 145;
          break;
        case 172:
          keyBase = 107;
          break;
        case 173:
          keyBase = 135;
          break;
        case 174:
          keyBase = 202;
          break;
        case 175:
          keyBase = 157;
          break;
        case 176:
          keyBase = 97;
          break;
        case 177:
          keyBase = 117;
          break;
        case 178:
          keyBase = 80;
          break;
        case 179:
          keyBase = 225;
          break;
        case 180:
          keyBase = 181;
          break;
        case 181:
          keyBase = 112;
          break;
        case 182:
          keyBase = 211;
          break;
        case 183:
          keyBase = 37;
          break;
        case 184:
          keyBase = 57;
          break;
        case 185:
          keyBase = 95;
          break;
        case 186:
          keyBase = 101;
          break;
        case 187:
          keyBase = 50;
          break;
        case 188:
          keyBase = 197;
          break;
        case 189:
          keyBase = 231;
          break;
        case 190:
          keyBase = 131;
          break;
        case 191:
          keyBase = 42;
          break;
        case 192:
          keyBase = 189;
          break;
        case 193:
          keyBase = 44;
          break;
        case 194:
          keyBase = 4;
          break;
        case 195:
          keyBase = 75;
          break;
        case 196:
          keyBase = 3;
          break;
        case 197:
          keyBase = 255;
          break;
        case 198:
          keyBase = 127;
          break;
        case 199:
          keyBase = 196;
          break;
        case 200:
          keyBase = 10;
          break;
        case 201:
          keyBase = 193;
          break;
        case 202:
          keyBase = 59;
          break;
        case 203:
          keyBase = 246;
          break;
        case 204:
          keyBase = 31;
          break;
        case 205:
          keyBase = 192;
          break;
        case 206:
          keyBase = 207;
          break;
        case 207:
          keyBase = 206;
          break;
        case 208:
          keyBase = 62;
          break;
        case 209:
          keyBase = 21;
          break;
        case 210:
          keyBase = 108;
          break;
        case 211:
          keyBase = 73;
          break;
        case 212:
          keyBase = 41;
          break;
        case 213:
          keyBase = 110;
          break;
        case 214:
          keyBase = 65;
          break;
        case 215:
          keyBase = 233;
          break;
        case 216:
          keyBase = 30;
          break;
        case 217:
          keyBase = 223;
          break;
        case 218:
          keyBase = 69;
          break;
        case 219:
          keyBase = 93;
          break;
        case 220:
          keyBase = 159;
          break;
        case 221:
          keyBase = 215;
          break;
        case 222:
          keyBase = 0;
          break;
        case 223:
          keyBase = 25;
          break;
        case 224:
          keyBase = 7;
          break;
        case 225:
          keyBase = 152;
          break;
        case 226:
          keyBase = 222;
          break;
        case 227:
          keyBase = 47;
          break;
        case 228:
          keyBase = 226;
          break;
        case 229:
          keyBase = 188;
          break;
        case 230:
          keyBase = 106;
          break;
        case 231:
          keyBase = 217;
          break;
        case 232:
          keyBase = 96;
          break;
        case 233:
          keyBase = 109;
          break;
        case 234:
          keyBase = 98;
          break;
        case 235:
          keyBase = 130;
          break;
        case 236:
          keyBase = 111;
          break;
        case 237:
          keyBase = 150;
          break;
        case 238:
          keyBase = 120;
          break;
        case 239:
          keyBase = 234;
          break;
        case 240:
          keyBase = 240;
          break;
        case 241:
          keyBase = 242;
          break;
        case 242:
          keyBase = 138;
          break;
        case 243:
          keyBase = 77;
          break;
        case 244:
          keyBase = 203;
          break;
        case 245:
          keyBase = 18;
          break;
        case 246:
          keyBase = 184;
          break;
        case 247:
          keyBase = 88;
          break;
        case 248:
          keyBase = 86;
          break;
        case 249:
          keyBase = 103;
          break;
        case 250:
          keyBase = 173;
          break;
        case 251:
          keyBase = 250;
          break;
        case 252:
          keyBase = 56;
          break;
        case 253:
          keyBase = 208;
          break;
        case 254:
          keyBase = 78;
          break;
        default:
          keyBase = 91;
          break;
      }
      int key = keyBase;
      int mixed = offset ^ index;
      int lowKey1 = (mixed & 0xff) - key;
      if (lowKey1 < 0) {
        lowKey1 = lowKey1 + 256;
      }
      int lowKey2 = ((mixed & 0xffff) >>> 8) - key;
      if (lowKey2 < 0) {
        lowKey2 = lowKey2 + 256;
      }
      for (int i6 = 0; i6 < chars.length; ++i6) {
        if ((i6 % 2) == 0) {
          chars[i6] = (char)(chars[i6] ^ lowKey1);
          lowKey1 = ((lowKey1 >>> 3 | lowKey1 << 5) ^ chars[i6]) & 0xff;
        }
        else {
          chars[i6] = (char)(chars[i6] ^ lowKey2);
          lowKey2 = ((lowKey2 >>> 3 | lowKey2 << 5) ^ chars[i6]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
