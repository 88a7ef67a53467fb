package com.intellij.ide.X.k.k;

import com.intellij.icons.AllIcons;
import com.intellij.ide.X.V.gw;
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

class n<T extends com.intellij.ide.X.k.X.r> extends c<T> implements XZ {

  @NotNull
  private final com.intellij.ide.X.k.XA M;

  @NotNull
  private final JComponent z;

  @NotNull
  private final JComponent l;

  @NotNull
  private final Disposable v;

  private static final String[] f;
  private static final String[] g;

  // Decodes the string table used by c(int, int, int).
  static {

    final String[] strings = new String[11];
    int index = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char partLength = '\u000b';
    int pos = -1;

    decryptionLoop:
    while (true) {

      int key = 43;
      pos++;
      String part = encoded.substring(pos, pos + partLength);
      int stage = -1;

      while (true) {

        char[] chars = part.toCharArray();
        int i = 0;

        do {
          int mask;

          switch (i % 7) {
            case 0:
              mask = 0x78;
              break;

            case 1:
              mask = 0x7c;
              break;

            case 2:
              mask = 0x7f;
              break;

            case 3:
              mask = 0x2d;
              break;

            case 4:
              mask = 0x60;
              break;

            case 5:
              mask = 0x0b;
              break;

            default:
              mask = 0x3b;
          }

          chars[i] = (char) (chars[i] ^ (key ^ mask));
          i++;
        }
        while (i < chars.length);

        String value = new String(chars).intern();

        if (stage == 0) {
          strings[index++] = value;

          if ((pos += partLength) >= encodedLength) {
            break decryptionLoop;
          }

          partLength = encoded.charAt(pos);
        }
        else {
          strings[index++] = value;

          if ((pos += partLength) < encodedLength) {
            partLength = encoded.charAt(pos);
            continue decryptionLoop;
          }

          encoded = "";
          encodedLength = encoded.length();
          partLength = '\u0012';
          pos = -1;
        }

        key = 7;
        pos++;
        part = encoded.substring(pos, pos + partLength);
        stage = 0;
      }
    }

    f = strings;
    g = new String[11];
  }

  n(
    @NotNull byte _keyPart,
    @NotNull com.intellij.ide.X.k.X.r launcher,
    int _family,
    @NotNull com.intellij.ide.X.k.XA controller,
    int _familyType
  ) throws IllegalAccessException {

    super(
      (com.intellij.ide.X.k.J)gw.c(-781673263161216987L, ((long) _keyPart) << 56 | ((long) _family) << 32 >>> 8 | ((long) _familyType) << 40 >>> 40).get(null),
      launcher,
      (((long) _keyPart) << 56 | ((long) _family) << 32 >>> 8 | ((long) _familyType) << 40 >>> 40) ^ 0x593a7fe3a5ffL);

    long key = ((long) _keyPart) << 56 | ((long) _family) << 32 >>> 8 | ((long) _familyType) << 40 >>> 40;

    if (launcher == null) {
      L(0);
    }

    if (controller == null) {
      L(1);
    }

    try {
      // Members are reached reflectively through gw.
      Object[] headerArgs = gw.a(key ^ 0x104a198e2c14L);
      Method headerFactory = gw.d(-870291890739497188L, key);
      JComponent header;

      try {
        header = (JComponent)headerFactory.invoke(null, headerArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      z = header;

      Object[] footerArgs = gw.a(key ^ 0x2101aa2d96ebL);
      Method footerFactory = gw.d(-870090880036039318L, key);
      JComponent footer;

      try {
        footer = (JComponent)footerFactory.invoke(null, footerArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      this.l = footer;
      v = Disposer.newDisposable();
      M = controller;

      ((JComponent)gw.c(-870249644351120010L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent)gw.c(-870155106697532493L, key).get(this)).setBorder(JBUI.Borders.empty(0, 4));

      GroupLayout groupLayout = new GroupLayout(this);

      setLayout(groupLayout);

      GroupLayout.SequentialGroup mainHorizontalGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup mainVerticalGroup = groupLayout.createSequentialGroup();

      groupLayout.setHorizontalGroup(mainHorizontalGroup);
      groupLayout.setVerticalGroup(mainVerticalGroup);

      Object[] headerBuilderArgs = gw.a(key ^ 0x2dba2b2482e0L);
      Method headerBuilder = gw.d(-869343091596842069L, key);

      try {
        headerBuilder.invoke(this, headerBuilderArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] footerBuilderArgs = gw.a(key ^ 0x7750448388d7L);
      Method footerBuilder = gw.d(-869424169126384931L, key);

      try {
        footerBuilder.invoke(this, footerBuilderArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      mainHorizontalGroup.
        addGap(JBUI.scale(4)).
        addGroup(
          groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(((JComponent)gw.c(-870249644351120010L, key).get(this)))
            .addComponent(((JComponent)gw.c(-870155106697532493L, key).get(this)))).
        addGap(JBUI.scale(4));

      mainVerticalGroup.
        addComponent(((JComponent)gw.c(-870249644351120010L, key).get(this)), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(((JComponent)gw.c(-870155106697532493L, key).get(this)));
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  void d(long key) {

  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable)gw.c(-1528496752978294408L, 49769714085571L).get(this));

      super.removeNotify();
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void X(long key) {
    try {
      long mixedKey = key ^ 0x186edf60359fL;
      int keyPart = (int) (mixedKey >>> 56);
      int family = (int) (mixedKey << 8 >>> 32);
      int familyType = (int) (mixedKey << 40 >>> 40);
      com.intellij.ide.X.k.X.r launcher = (com.intellij.ide.X.k.X.r)gw.c(8152414401724106173L, key).get(this);
      Object[] args = gw.a((byte) keyPart, family, familyType);
      Method method = gw.d(8083901067989921426L, key);

      try {
        method.invoke(launcher, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private static JComponent X_4(long key) {
    try {
      long mixedKey = key ^ 0xb43e791584eL;
      com.intellij.ide.X.T[] flags = e.X();
      Object[] args = gw.a(mixedKey);
      Method method = gw.d(-2797569731890370212L, key);
      JBPanel panel;

      try {
        panel = (JBPanel)method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      if (key < 0L) {
        return panel;
      }

      int count = 0;

      if (flags == null) {
        panel.setVisible(false);

        if (panel != null) {
          return panel;
        }

        count = 2;
      }

      Object[] checkArgs = gw.a(count);
      Method check = gw.d(-2307483079376454465L, key);

      try {
        check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void V(long key) {
    try {
      long mixedKey = key ^ 0x76dabeafa05L;
      int keyPart = (int) (mixedKey >>> 56);
      int family = (int) (mixedKey << 8 >>> 32);
      int familyType = (int) (mixedKey << 40 >>> 40);
      com.intellij.ide.X.k.X.r launcher = (com.intellij.ide.X.k.X.r)gw.c(8636056789215494983L, key).get(this);
      Object[] args = gw.a(
        (byte) keyPart,
        family,
        familyType,
        gw.c(8632445152464632907L, key).get(null),
        (Consumer<Runnable>) (backAction) -> {
          try {
            long innerKey = 717372047783L;
            long textKey = innerKey ^ 0x2648575a6ef9L;
            int textKeyPart = (int) (textKey >>> 56);
            int textFamily = (int) (textKey << 8 >>> 32);
            int textFamilyType = (int) (textKey << 40 >>> 40);
            long buttonKey = innerKey ^ 0x5698500a4caeL;
            int buttonKeyPart = (int) (buttonKey >>> 56);
            int buttonFamily = (int) (buttonKey << 8 >>> 32);
            int buttonFamilyType = (int) (buttonKey << 40 >>> 40);
            com.intellij.ide.X.T[] flags = e.X();

            ((JComponent)gw.c(-4202352137013646540L, innerKey).get(this)).removeAll();
            GroupLayout groupLayout = new GroupLayout((JComponent)gw.c(-4202352137013646540L, innerKey).get(this));
            ((JComponent)gw.c(-4202352137013646540L, innerKey).get(this)).setLayout(groupLayout);
            GroupLayout.SequentialGroup mainHorizontalGroup = groupLayout.createSequentialGroup();
            GroupLayout.SequentialGroup mainVerticalGroup = groupLayout.createSequentialGroup();

            groupLayout.setHorizontalGroup(mainHorizontalGroup);
            groupLayout.setVerticalGroup(mainVerticalGroup);

            if ((flags == null) && (backAction == null)) {

              ((JComponent)gw.c(-4202352137013646540L, innerKey).get(this)).setVisible(false);
            }
            else {

              if (flags == null) {
                ((JComponent)gw.c(-4202352137013646540L, innerKey).get(this)).setVisible(true);
              }

              Object[] textArgs = gw.a(c(-112458060 + -(char) -29748, 112458060 + (char) -18726, (int) innerKey),
                                       (byte) textKeyPart, textFamily, textFamilyType, new Object[0]);
              Method textLookup = gw.d(-4602066258973949556L, innerKey);
              Object text;

              try {
                text = textLookup.invoke(null, textArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              Object[] buttonArgs = gw.a((byte) buttonKeyPart, text, buttonFamily, buttonFamilyType);
              Method buttonFactory = gw.d(-4424557896324174786L, innerKey);
              JButton button;

              try {
                button = (JButton)buttonFactory.invoke(this, buttonArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              button.putClientProperty(
                c(-112458060 + -(char) -29749, -112458060 + -(char) -13419, (int) innerKey),
                new JBColor(0x28000000, 0x33ffffff));
              button.setIcon(AllIcons.Actions.Back);
              button.addActionListener(event -> backAction.run());

              mainHorizontalGroup.addComponent(button);
              mainVerticalGroup.addComponent(button);

              if (flags != null) {
                ((JComponent)gw.c(-4202352137013646540L, innerKey).get(this)).setVisible(false);
              }
            }

            ((JComponent)gw.c(-4202352137013646540L, innerKey).get(this)).revalidate();
            ((JComponent)gw.c(-4202352137013646540L, innerKey).get(this)).repaint();
          }
          catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
      Method method = gw.d(8624042259071020153L, key);

      try {
        method.invoke(launcher, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private static JComponent k(long key) {
    try {
      long mixedKey = key ^ 0x3a085432e2b1L;
      Object[] args = gw.a(mixedKey);
      Method method = gw.d(7192873596134986659L, key);
      JBPanel panel;

      try {
        panel = (JBPanel)method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      if ((key > 0L) && (panel == null)) {

        Object[] checkArgs = gw.a(3);
        Method check = gw.d(7279256356717659712L, key);

        try {
          check.invoke(null, checkArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void Q(long key) {
    try {
      long mixedKey = key ^ 0x5d87c44df032L;
      int keyPart = (int) (mixedKey >>> 56);
      int family = (int) (mixedKey << 8 >>> 32);
      int familyType = (int) (mixedKey << 40 >>> 40);
      com.intellij.ide.X.k.X.r launcher = (com.intellij.ide.X.k.X.r)gw.c(9074248636445837680L, key).get(this);
      Object[] args = gw.a(
        (byte) keyPart,
        family,
        familyType,
        gw.c(9076014405589535288L, key).get(null),
        (Consumer<com.intellij.ide.X.k.X.G>) (model) -> {
          try {
            long innerKey = 37749461232839L;
            long contentKey = innerKey ^ 0x2564820ff025L;
            long activationKey = innerKey ^ 0x40a89b52b880L;

            ((JComponent)gw.c(2940509744290066577L, innerKey).get(this)).removeAll();

            com.intellij.ide.X.T[] flags = e.X();
            GroupLayout groupLayout = new GroupLayout((JComponent)gw.c(2940509744290066577L, innerKey).get(this));

            ((JComponent)gw.c(2940509744290066577L, innerKey).get(this)).setLayout(groupLayout);

            GroupLayout.SequentialGroup mainHorizontalGroup = groupLayout.createSequentialGroup();
            GroupLayout.SequentialGroup mainVerticalGroup = groupLayout.createSequentialGroup();

            groupLayout.setHorizontalGroup(mainHorizontalGroup);
            groupLayout.setVerticalGroup(mainVerticalGroup);

            if (flags != null) {
              return;
            }

            if (model != null) {

              Object[] contentArgs = gw.a(
                model,
                contentKey,
                gw.c(2940246531221973782L, innerKey).get(this),
                gw.c(2940216533592230780L, innerKey).get(this));
              Method contentFactory = gw.d(3430560769904134328L, innerKey);
              e content;

              try {
                content = (e)contentFactory.invoke(null, contentArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              if (content instanceof j) {

                j activatable = (j)content;
                Object[] activationArgs = gw.a(activationKey, true);
                Method activation = gw.d(2939791722101870605L, innerKey);

                try {
                  activation.invoke(activatable, activationArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }

              mainHorizontalGroup.addComponent(content, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
              mainVerticalGroup.addComponent(content, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
            }

            ((JComponent)gw.c(2940509744290066577L, innerKey).get(this)).revalidate();
            ((JComponent)gw.c(2940509744290066577L, innerKey).get(this)).repaint();
          }
          catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
      Method method = gw.d(9050434613830592078L, key);

      try {
        method.invoke(launcher, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Reports a null argument (codes 0 and 1) or a null return value (codes 2 and 3).
  private static void L(int code) {

    long key = 99709965583632L;
    com.intellij.ide.X.T[] flags = e.X();

    final String format;

    switch (code) {
    case 2:
    case 3:
      format = c(1995147540 + 30024, -1995147540 - 25757, (int) key);
      break;

    default:
      format = c(1995147540 + 30025, -1995147540 - 17555, (int) key);
      break;
    }

    final int count;

    if (flags != null) {
      count = code;
    }
    else {
      switch (code) {
      case 2:
      case 3:
        count = 2;
        break;

      default:
        count = 3;
        break;
      }
    }

    Object[] args = new Object[count];

    if (flags == null) {

      switch (code) {
      case 1:
        args[0] = c(1995147540 + 30022, 1995147540 + 28143, (int) key);
        break;

      case 2:
      case 3:
        args[0] = c(1995147540 + 30021, 1995147540 + 23627, (int) key);
        break;

      default:
        args[0] = c(1995147540 + 30023, 1995147540 + 14664, (int) key);
        break;
      }
    }

    switch (code) {
    case 2:
      args[1] = c(1995147540 + 30019, -1995147540 - 25651, (int) key);

      if (flags != null) {
        args[1] = c(1995147540 + 30018, -1995147540 - 1843, (int) key);
      }
      break;

    case 3:
      args[1] = c(1995147540 + 30018, -1995147540 - 1843, (int) key);
      break;

    default:
      args[1] = c(1995147540 + 30020, -1995147540 - 14193, (int) key);

      if (flags != null) {
        args[1] = c(1995147540 + 30019, -1995147540 - 25651, (int) key);
        args[1] = c(1995147540 + 30018, -1995147540 - 1843, (int) key);
      }
      break;
    }

    switch (code) {
    case 2:
    case 3:
      break;

    default:
      args[2] = c(1995147540 + 30017, -1995147540 - 23109, (int) key);
      break;
    }

    String message;
    RuntimeException exception;

    try {
      message = String.format(format, args);
    }
    catch (IllegalArgumentException ex) {
      throw a(ex);
    }

    switch (code) {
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

  private static IllegalArgumentException a(IllegalArgumentException ex) {
    return ex;
  }

  // Decodes and caches the string selected by the arguments.
  private static String c(int seed, int prefix, int index) {

    final int lookupIndex
      = (seed ^ index ^ 0xffffbb4f) & 0xffff;

    if (g[lookupIndex] == null) {

      final int decodingKey;
      final char[] chars = f[lookupIndex].toCharArray();

      switch (chars[0] & 0xff) {

        case 0:
          decodingKey = 34;
          break;

        case 1:
          decodingKey = 146;
          break;

        case 2:
          decodingKey = 118;
          break;

        case 3:
          decodingKey = 237;
          break;

        case 4:
          decodingKey = 177;
          break;

        case 5:
          decodingKey = 23;
          break;

        case 6:
          decodingKey = 15;
          break;

        case 7:
          decodingKey = 101;
          break;

        case 8:
          decodingKey = 92;
          break;

        case 9:
          decodingKey = 64;
          break;

        case 10:
          decodingKey = 145;
          break;

        case 11:
          decodingKey = 199;
          break;

        case 12:
          decodingKey = 58;
          break;

        case 13:
          decodingKey = 149;
          break;

        case 14:
          decodingKey = 11;
          break;

        case 15:
          decodingKey = 254;
          break;

        case 16:
          decodingKey = 113;
          break;

        case 17:
          decodingKey = 106;
          break;

        case 18:
          decodingKey = 197;
          break;

        case 19:
          decodingKey = 250;
          break;

        case 20:
          decodingKey = 140;
          break;

        case 21:
          decodingKey = 123;
          break;

        case 22:
          decodingKey = 230;
          break;

        case 23:
          decodingKey = 41;
          break;

        case 24:
          decodingKey = 165;
          break;

        case 25:
          decodingKey = 66;
          break;

        case 26:
          decodingKey = 105;
          break;

        case 27:
          decodingKey = 71;
          break;

        case 28:
          decodingKey = 153;
          break;

        case 29:
          decodingKey = 25;
          break;

        case 30:
          decodingKey = 18;
          break;

        case 31:
          decodingKey = 162;
          break;

        case 32:
          decodingKey = 143;
          break;

        case 33:
          decodingKey = 159;
          break;

        case 34:
          decodingKey = 212;
          break;

        case 35:
          decodingKey = 8;
          break;

        case 36:
          decodingKey = 137;
          break;

        case 37:
          decodingKey = 57;
          break;

        case 38:
          decodingKey = 3;
          break;

        case 39:
          decodingKey = 135;
          break;

        case 40:
          decodingKey = 37;
          break;

        case 41:
          decodingKey = 171;
          break;

        case 42:
          decodingKey = 73;
          break;

        case 43:
          decodingKey = 65;
          break;

        case 44:
          decodingKey = 63;
          break;

        case 45:
          decodingKey = 134;
          break;

        case 46:
          decodingKey = 188;
          break;

        case 47:
          decodingKey = 152;
          break;

        case 48:
          decodingKey = 205;
          break;

        case 49:
          decodingKey = 229;
          break;

        case 50:
          decodingKey = 126;
          break;

        case 51:
          decodingKey = 14;
          break;

        case 52:
          decodingKey = 160;
          break;

        case 53:
          decodingKey = 72;
          break;

        case 54:
          decodingKey = 234;
          break;

        case 55:
          decodingKey = 102;
          break;

        case 56:
          decodingKey = 241;
          break;

        case 57:
          decodingKey = 20;
          break;

        case 58:
          decodingKey = 95;
          break;

        case 59:
          decodingKey = 81;
          break;

        case 60:
          decodingKey = 206;
          break;

        case 61:
          decodingKey = 184;
          break;

        case 62:
          decodingKey = 103;
          break;

        case 63:
          decodingKey = 94;
          break;

        case 64:
          decodingKey = 84;
          break;

        case 65:
          decodingKey = 21;
          break;

        case 66:
          decodingKey = 208;
          break;

        case 67:
          decodingKey = 209;
          break;

        case 68:
          decodingKey = 225;
          break;

        case 69:
          decodingKey = 38;
          break;

        case 70:
          decodingKey = 222;
          break;

        case 71:
          decodingKey = 93;
          break;

        case 72:
          decodingKey = 173;
          break;

        case 73:
          decodingKey = 193;
          break;

        case 74:
          decodingKey = 53;
          break;

        case 75:
          decodingKey = 67;
          break;

        case 76:
          decodingKey = 85;
          break;

        case 77:
          decodingKey = 36;
          break;

        case 78:
          decodingKey = 243;
          break;

        case 79:
          decodingKey = 155;
          break;

        case 80:
          decodingKey = 30;
          break;

        case 81:
          decodingKey = 120;
          break;

        case 82:
          decodingKey = 139;
          break;

        case 83:
          decodingKey = 204;
          break;

        case 84:
          decodingKey = 29;
          break;

        case 85:
          decodingKey = 83;
          break;

        case 86:
          decodingKey = 2;
          break;

        case 87:
          decodingKey = 0;
          break;

        case 88:
          decodingKey = 239;
          break;

        case 89:
          decodingKey = 88;
          break;

        case 90:
          decodingKey = 213;
          break;

        case 91:
          decodingKey = 119;
          break;

        case 92:
          decodingKey = 86;
          break;

        case 93:
          decodingKey = 170;
          break;

        case 94:
          decodingKey = 138;
          break;

        case 95:
          decodingKey = 181;
          break;

        case 96:
          decodingKey = 187;
          break;

        case 97:
          decodingKey = 217;
          break;

        case 98:
          decodingKey = 136;
          break;

        case 99:
          decodingKey = 216;
          break;

        case 100:
          decodingKey = 164;
          break;

        case 101:
          decodingKey = 142;
          break;

        case 102:
          decodingKey = 248;
          break;

        case 103:
          decodingKey = 80;
          break;

        case 104:
          decodingKey = 68;
          break;

        case 105:
          decodingKey = 13;
          break;

        case 106:
          decodingKey = 19;
          break;

        case 107:
          decodingKey = 17;
          break;

        case 108:
          decodingKey = 70;
          break;

        case 109:
          decodingKey = 124;
          break;

        case 110:
          decodingKey = 82;
          break;

        case 111:
          decodingKey = 244;
          break;

        case 112:
          decodingKey = 69;
          break;

        case 113:
          decodingKey = 43;
          break;

        case 114:
          decodingKey = 190;
          break;

        case 115:
          decodingKey = 175;
          break;

        case 116:
          decodingKey = 111;
          break;

        case 117:
          decodingKey = 99;
          break;

        case 118:
          decodingKey = 238;
          break;

        case 119:
          decodingKey = 182;
          break;

        case 120:
          decodingKey = 246;
          break;

        case 121:
          decodingKey = 166;
          break;

        case 122:
          decodingKey = 115;
          break;

        case 123:
          decodingKey = 87;
          break;

        case 124:
          decodingKey = 220;
          break;

        case 125:
          decodingKey = 12;
          break;

        case 126:
          decodingKey = 240;
          break;

        case 127:
          decodingKey = 203;
          break;

        case 128:
          decodingKey = 108;
          break;

        case 129:
          decodingKey = 96;
          break;

        case 130:
          decodingKey = 202;
          break;

        case 131:
          decodingKey = 50;
          break;

        case 132:
          decodingKey = 176;
          break;

        case 133:
          decodingKey = 129;
          break;

        case 134:
          decodingKey = 245;
          break;

        case 135:
          decodingKey = 178;
          break;

        case 136:
          decodingKey = 9;
          break;

        case 137:
          decodingKey = 49;
          break;

        case 138:
          decodingKey = 183;
          break;

        case 139:
          decodingKey = 7;
          break;

        case 140:
          decodingKey = 46;
          break;

        case 141:
          decodingKey = 98;
          break;

        case 142:
          decodingKey = 194;
          break;

        case 143:
          decodingKey = 148;
          break;

        case 144:
          decodingKey = 117;
          break;

        case 145:
          decodingKey = 54;
          break;

        case 146:
          decodingKey = 249;
          break;

        case 147:
          decodingKey = 198;
          break;

        case 148:
          decodingKey = 236;
          break;

        case 149:
          decodingKey = 215;
          break;

        case 150:
          decodingKey = 44;
          break;

        case 151:
          decodingKey = 228;
          break;

        case 152:
          decodingKey = 180;
          break;

        case 153:
          decodingKey = 201;
          break;

        case 154:
          decodingKey = 161;
          break;

        case 155:
          decodingKey = 55;
          break;

        case 156:
          decodingKey = 151;
          break;

        case 157:
          decodingKey = 255;
          break;

        case 158:
          decodingKey = 214;
          break;

        case 159:
          decodingKey = 235;
          break;

        case 160:
          decodingKey = 35;
          break;

        case 161:
          decodingKey = 169;
          break;

        case 162:
          decodingKey = 31;
          break;

        case 163:
          decodingKey = 172;
          break;

        case 164:
          decodingKey = 200;
          break;

        case 165:
          decodingKey = 59;
          break;

        case 166:
          decodingKey = 219;
          break;

        case 167:
          decodingKey = 247;
          break;

        case 168:
          decodingKey = 61;
          break;

        case 169:
          decodingKey = 116;
          break;

        case 170:
          decodingKey = 62;
          break;

        case 171:
          decodingKey = 121;
          break;

        case 172:
          decodingKey = 1;
          break;

        case 173:
          decodingKey = 104;
          break;

        case 174:
          decodingKey = 226;
          break;

        case 175:
          decodingKey = 74;
          break;

        case 176:
          decodingKey = 47;
          break;

        case 177:
          decodingKey = 156;
          break;

        case 178:
          decodingKey = 89;
          break;

        case 179:
          decodingKey = 167;
          break;

        case 180:
          decodingKey = 157;
          break;

        case 181:
          decodingKey = 130;
          break;

        case 182:
          decodingKey = 48;
          break;

        case 183:
          decodingKey = 90;
          break;

        case 184:
          decodingKey = 42;
          break;

        case 185:
          decodingKey = 168;
          break;

        case 186:
          decodingKey = 186;
          break;

        case 187:
          decodingKey = 22;
          break;

        case 188:
          decodingKey = 16;
          break;

        case 189:
          decodingKey = 26;
          break;

        case 190:
          decodingKey = 24;
          break;

        case 191:
          decodingKey = 77;
          break;

        case 192:
          decodingKey = 223;
          break;

        case 193:
          decodingKey = 242;
          break;

        case 194:
          decodingKey = 141;
          break;

        case 195:
          decodingKey = 185;
          break;

        case 196:
          decodingKey = 27;
          break;

        case 197:
          decodingKey = 100;
          break;

        case 198:
          decodingKey = 133;
          break;

        case 199:
          decodingKey = 127;
          break;

        case 200:
          decodingKey = 5;
          break;

        case 201:
          decodingKey = 128;
          break;

        case 202:
          decodingKey = 210;
          break;

        case 203:
          decodingKey = 4;
          break;

        case 204:
          decodingKey = 218;
          break;

        case 205:
          decodingKey = 147;
          break;

        case 206:
          decodingKey = 79;
          break;

        case 207:
          decodingKey = 52;
          break;

        case 208:
          decodingKey = 33;
          break;

        case 209:
          decodingKey = 224;
          break;

        case 210:
          decodingKey = 253;
          break;

        case 211:
          decodingKey = 132;
          break;

        case 212:
          decodingKey = 6;
          break;

        case 213:
          decodingKey = 91;
          break;

        case 214:
          decodingKey = 196;
          break;

        case 215:
          decodingKey = 76;
          break;

        case 216:
          decodingKey = 114;
          break;

        case 217:
          decodingKey = 122;
          break;

        case 218:
          decodingKey = 131;
          break;

        case 219:
          decodingKey = 39;
          break;

        case 220:
          decodingKey = 251;
          break;

        case 221:
          decodingKey = 40;
          break;

        case 222:
          decodingKey = 97;
          break;

        case 223:
          decodingKey = 232;
          break;

        case 224:
          decodingKey = 231;
          break;

        case 225:
          decodingKey = 192;
          break;

        case 226:
          decodingKey = 107;
          break;

        case 227:
          decodingKey = 78;
          break;

        case 228:
          decodingKey = 60;
          break;

        case 229:
          decodingKey = 195;
          break;

        case 230:
          decodingKey = 189;
          break;

        case 231:
          decodingKey = 51;
          break;

        case 232:
          decodingKey = 112;
          break;

        case 233:
          decodingKey = 191;
          break;

        case 234:
          decodingKey = 174;
          break;

        case 235:
          decodingKey = 154;
          break;

        case 236:
          decodingKey = 10;
          break;

        case 237:
          decodingKey = 109;
          break;

        case 238:
          decodingKey = 163;
          break;

        case 239:
          decodingKey = 211;
          break;

        case 240:
          decodingKey = 45;
          break;

        case 241:
          decodingKey = 150;
          break;

        case 242:
          decodingKey = 75;
          break;

        case 243:
          decodingKey = 233;
          break;

        case 244:
          decodingKey = 221;
          break;

        case 245:
          decodingKey = 227;
          break;

        case 246:
          decodingKey = 179;
          break;

        case 247:
          decodingKey = 207;
          break;

        case 248:
          decodingKey = 144;
          break;

        case 249:
          decodingKey = 28;
          break;

        case 250:
          decodingKey = 125;
          break;

        case 251:
          decodingKey = 158;
          break;

        case 252:
          decodingKey = 56;
          break;

        case 253:
          decodingKey = 110;
          break;

        case 254:
          decodingKey = 32;
          break;

        default:
          decodingKey = 252;
      }

      int mixed = prefix ^ index;
      int k1 = (mixed & 0xff) - decodingKey;

      if (k1 < 0) {
        k1 += 256;
      }

      int k2 = ((mixed & 0xffff) >>> 8) - decodingKey;

      if (k2 < 0) {
        k2 += 256;
      }

      for (int i = 0; i < chars.length; i++) {

        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ k1);
          k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ k2);
          k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 0xff;
        }
      }

      g[lookupIndex] = new String(chars).intern();
    }

    return g[lookupIndex];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
