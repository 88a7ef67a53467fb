package com.intellij.ide.X.k.k;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.X.V.gw;
import com.intellij.ide.X.k.X.XF;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel with a title label, a content panel and an optional panel with notification banners.
 * Most members are reached reflectively through {@link gw}.
 */
abstract class j<T extends com.intellij.ide.X.k.X.G> extends O<T> {
  @NlsContexts.DialogTitle
  @Nullable
  private final String q;
  private JLabel Q;
  private static final String[] f;
  private static final String[] g;

  // Builds the encrypted string table.
  static {
    String[] decoded = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int offset = -1;
    outer:
    while (true) {
      int seed = 31;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int currentSeed = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            if (charCount <= pos) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  f = decoded;
                  g = new String[17];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 24;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorSeed = currentSeed;
          char[] target = chars;
          int index = pos;
          while (true) {
            char current = target[index];
            int mask;
            switch (pos % 7) {
              case 0:
                mask = 79;
                break;
              case 1:
                mask = 54;
                break;
              case 2:
                mask = 29;
                break;
              case 3:
                mask = 92;
                break;
              case 4:
                mask = 102;
                break;
              case 5:
                mask = 73;
                break;
              default:
                mask = 101;
                break;
            }
            target[index] = (char) (current ^ (xorSeed ^ mask));
            pos++;
            if (currentSeed != 0) {
              pending = 1;
              break;
            }
            xorSeed = currentSeed;
            target = chars;
            index = currentSeed;
          }
        }
      }
    }
  }

  j(@NotNull com.intellij.ide.X.k.X.G dispatcher, long key) {
    long derivedKey = key ^ 0x56404194ea73L;
    if (dispatcher == null) {
      L(0);
    }
    this(dispatcher, derivedKey, null);
  }

  /**
   * @param dispatcher Actions dispatcher.
   * @param dialogTitle Dialog title.
   */
  j(
      @NotNull com.intellij.ide.X.k.X.G dispatcher,
      @NlsContexts.DialogTitle @Nullable long key,
      @NlsContexts.DialogTitle @Nullable String dialogTitle) {
    long derivedKey = key ^ 0x17e978b5b052L;
    if (dispatcher == null) {
      L(1);
    }
    super(dispatcher, derivedKey);

    this.q = dialogTitle;
    setLayout(new BorderLayout());
  }

  @NotNull
  static JBFont X(long key) {
    try {
      JBFont font = JBFont.regular().biggerOn(7.0F).asBold();
      if (key > 0L && font == null) {
        Object[] errorArgs = gw.a(2);
        Method errorMethod = gw.d(-3639482114645433193L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return font;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void X(long key, boolean show) {
    try {
      JLabel label = (JLabel) gw.c(-8038566420157572413L, key).get(this);
      boolean visible = show && ((JLabel) gw.c(-8038566420157572413L, key).get(this)).getText() != null;
      label.setVisible(visible);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds the title label, the content panel and, if one is created, the banner panel.
   */
  @Override
  final void d(long key) {
    try {
      long titleKey = key ^ 0x9dfce50dcd0L;
      int titleKeyByte = (int) (titleKey >>> 56);
      int titleKeyInt = (int) (titleKey << 8 >>> 32);
      int titleKeyShort = (int) (titleKey << 40 >>> 40);
      long contentKey = key ^ 0x6b093321b29bL;
      int contentKeyByte = (int) (contentKey >>> 56);
      int contentKeyInt = (int) (contentKey << 8 >>> 32);
      int contentKeyShort = (int) (contentKey << 40 >>> 40);
      long buttonKey = key ^ 0x7743c36517b7L;

      Object[] titleArgs = gw.a((byte) titleKeyByte, titleKeyInt, titleKeyShort);
      Method createTitle = gw.d(2185756955291633871L, key);
      Object titleLabel;
      try {
        titleLabel = createTitle.invoke(this, titleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      gw.c(2185690188142433511L, key).set(this, titleLabel);
      this.add((JLabel) gw.c(2185690188142433511L, key).get(this),
          c(-1572971070 - 10570, -1572971070 - -4557, (int) key));

      Object[] contentArgs = gw.a((byte) contentKeyByte, contentKeyInt, contentKeyShort);
      Method createContent = gw.d(2185861150358739166L, key);
      JPanel centralPanel;
      try {
        centralPanel = (JPanel) createContent.invoke(this, contentArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.add(centralPanel, c(-1572971070 - 10569, 1572971070 - 6820, (int) key));

      // Add a panel with buttons (if any), if creator provided one.
      Object[] buttonArgs = gw.a(buttonKey, centralPanel);
      Method createButtons = gw.d(2185875334889944270L, key);
      JPanel buttonPanel;
      try {
        buttonPanel = (JPanel) createButtons.invoke(this, buttonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (key > 0L && buttonPanel != null) {
        this.add(buttonPanel, c(-1572971070 - 10568, -1572971070 - 20801, (int) key));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates the title label.
   */
  @NotNull
  JLabel X_5(byte keyByte, int keyLong, int keyShort) {
    try {
      long key = ((long) keyByte) << 56 | ((((long) keyLong) << 32) >>> 8) | ((((long) keyShort) << 40) >>> 40);
      long fontKey = key ^ 0x2bc99f1b0ffdL;
      long offsetKey = key ^ 0x470e78e2e35L;

      JLabel res = new JLabel((String) gw.c(-4429572638568585298L, key).get(this));
      com.intellij.ide.X.T[] flags = e.X();

      Object[] fontArgs = gw.a(fontKey);
      Method fontMethod = gw.d(-4185923382887858028L, key);
      JBFont font;
      try {
        font = (JBFont) fontMethod.invoke(null, fontArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      res.setFont(font);

      Object[] offsetArgs = gw.a(offsetKey);
      Method offsetMethod = gw.d(-4300016894757774316L, key);
      int leftOffset;
      try {
        leftOffset = (Integer) offsetMethod.invoke(this, offsetArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      res.setBorder(JBUI.Borders.empty(24, leftOffset, 20, 0));

      if (keyShort < 0) {
        return res;
      }
      int errorCode = 0;
      if (flags == null) {
        res.setVisible(errorCode != 0);
        if (res != null) {
          return res;
        }
        errorCode = 3;
      }
      Object[] errorArgs = gw.a(errorCode);
      Method errorMethod = gw.d(-4431298469206889622L, key);
      try {
        errorMethod.invoke(null, errorArgs);
        return res;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  abstract JPanel X_6(byte keyByte, int keyLong, int keyShort);

  protected boolean L() {
    return false;
  }

  /**
   * Creates the panel that shows the current notification banner.
   */
  @Nullable
  JPanel X(@Nullable long key, @Nullable JPanel centralPanel) {
    try {
      long panelKey = key ^ 0x17aba7488e6bL;
      long listenerKey = key ^ 0x145f22b74f49L;
      Object[] panelArgs = gw.a(panelKey);
      Method createPanel = gw.d(1083139688792063865L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JBPanel buttonPanel = createdPanel;
      Object dispatcher = gw.c(1083202557561093014L, key).get(this);
      Object[] populateArgs = gw.a(gw.c(1085471688573829135L, key).get(null), gw.c(1108081329369722546L, key).get(null),
          listenerKey,
          (Consumer<Pair>) repPair -> {
            try {
              long innerKey = 132299215134836L;
              long notifyKey = innerKey ^ 0x102f8071814aL;
              com.intellij.ide.X.k.X.R first = (com.intellij.ide.X.k.X.R) repPair.first;
              com.intellij.ide.X.T[] flags = e.X();
              com.intellij.ide.X.k.X.R second = (com.intellij.ide.X.k.X.R) repPair.second;
              com.intellij.ide.X.k.X.R current = first;
              if (flags == null) {
                if (current != null) {
                  Object[] errorArgs = gw.a(first, buttonPanel, centralPanel,
                      gw.c(-2112095205811540561L, innerKey).get(null),
                      EditorNotificationPanel.Status.Error, notifyKey);
                  Method populateError = gw.d(-1997375564375339776L, innerKey);
                  try {
                    populateError.invoke(this, errorArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (flags == null) {
                    return;
                  }
                }
                current = second;
              }
              if (current != null) {
                Object[] infoArgs = gw.a(second, buttonPanel, centralPanel,
                    gw.c(-2107482044657253614L, innerKey).get(null),
                    EditorNotificationPanel.Status.Info, notifyKey);
                Method populateInfo = gw.d(-1997375564375339776L, innerKey);
                try {
                  populateInfo.invoke(this, infoArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (flags == null) {
                  return;
                }
              }
              Object[] emptyArgs = gw.a(null, buttonPanel, centralPanel, null, null, notifyKey);
              Method populateEmpty = gw.d(-1997375564375339776L, innerKey);
              try {
                populateEmpty.invoke(this, emptyArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method populate = gw.d(1085269579584227817L, key);
      try {
        populate.invoke(dispatcher, populateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      buttonPanel.setBorder(JBUI.Borders.empty(1));
      return buttonPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void X(
      @NlsSafe @Nullable com.intellij.ide.X.k.X.R notification,
      @NotNull JPanel buttonPanel,
      @Nullable JComponent centralPanel,
      @Nullable com.intellij.ide.X.k.X.T errorReporter,
      @Nullable EditorNotificationPanel.Status status,
      long key) {
    try {
      long offsetKey = key ^ 0x60e5442989b8L;
      long registerKey = key ^ 0x7e84bf77feb2L;
      com.intellij.ide.X.T[] flags = e.X();
      if (flags == null && buttonPanel == null) {
        Object[] errorArgs = gw.a(4);
        Method errorMethod = gw.d(7281679653357964519L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Start populating the notification.
      buttonPanel.removeAll();

      GroupLayout grl = new GroupLayout(buttonPanel);
      buttonPanel.setLayout(grl);

      GroupLayout.SequentialGroup cntH = grl.createSequentialGroup();
      GroupLayout.SequentialGroup cntV = grl.createSequentialGroup();

      grl.setHorizontalGroup(cntH);
      grl.setVerticalGroup(cntV);

      boolean useEmptyBorder = false;
      if (key > 0L && flags == null) {
        Object[] checkArgs = gw.d();
        Method checkMethod = gw.d(7280722121056004113L, key);
        try {
          useEmptyBorder = (Boolean) checkMethod.invoke(this, checkArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      int indent;
      if (useEmptyBorder) {
        indent = 0;
      } else {
        Object[] offsetArgs = key > 0L ? gw.a(offsetKey) : flags;
        Method offsetMethod = gw.d(7196226633826532249L, key);
        try {
          indent = (Integer) offsetMethod.invoke(this, offsetArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      if (flags != null || centralPanel != null) {
        centralPanel.setBorder(JBUI.Borders.empty(0, indent));
      }

      if (key <= 0L) {
        return;
      }
      if (notification != null && errorReporter != null) {
        if (key < 0L) {
          return;
        }
        if (status != null) {
          int maxWidth;
          switch (((int[]) gw.c(7280668814482249890L, key).get(null))[((com.intellij.ide.X.k.J) gw.c(
              7197689601105396365L, key).get(this)).ordinal()]) {
            case 1:
              maxWidth = 450;
              break;
            case 2:
              maxWidth = 320;
              break;
            default:
              throw new MatchException(null, null);
          }

          int desiredWidth;
          switch (((int[]) gw.c(7280668814482249890L, key).get(null))[((com.intellij.ide.X.k.J) gw.c(
              7197689601105396365L, key).get(this)).ordinal()]) {
            case 1:
              desiredWidth = 660;
              break;
            case 2:
              desiredWidth = 480;
              break;
            default:
              throw new MatchException(null, null);
          }
          var minWidth = JBUI.scale(desiredWidth);

          Object[] htmlArgs = gw.d();
          Method htmlMethod = gw.d(7280886692350688174L, key);
          String html;
          try {
            html = (String) htmlMethod.invoke(notification, htmlArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          var content =
              HtmlChunk.raw(html)
                  .wrapWith(
                      HtmlChunk.div(
                          c(-808832970 + -(char) -7920, -808832970 + -(char) -15492, (int) key)
                              + maxWidth
                              + c(-808832970 + -(char) -7915, -808964040 - -(char) -7906, (int) key)))
                  .wrapWith(HtmlChunk.html())
                  .toString();
          InlineBanner banner = new d(this, content, status);

          // Add notification actions to the banner.
          Object[] actionsArgs = gw.d();
          Method actionsMethod = gw.d(7280780204569155773L, key);
          XF[] actions;
          try {
            actions = (XF[]) actionsMethod.invoke(notification, actionsArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          int actionCount = actions.length;
          int actionIndex = 0;
          boolean registerBanner = true;
          while (actionIndex < actionCount) {
            XF action = actions[actionIndex];
            Object[] textArgs = gw.d();
            Method textMethod = gw.d(7280994969766952619L, key);
            String text;
            try {
              text = (String) textMethod.invoke(action, textArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            banner.addAction(
                text,
                () -> {
                  try {
                    long innerKey = 8857308861125L;
                    long processKey = innerKey ^ 0x3736a1b1b922L;
                    int processKeyByte = (int) (processKey >>> 56);
                    int processKeyInt = (int) (processKey << 8 >>> 32);
                    int processKeyShort = (int) (processKey << 40 >>> 40);
                    Object[] handlerArgs = gw.d();
                    Method handlerMethod = gw.d(-7568790262148479238L, innerKey);
                    Object handler;
                    try {
                      handler = handlerMethod.invoke(action, handlerArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object actionDispatcher = gw.c(-8063355901008042873L, innerKey).get(this);
                    Object[] processArgs = gw.a((byte) processKeyByte, processKeyInt, processKeyShort,
                        gw.c(-8039111499983675935L, innerKey).get(null));
                    Method processMethod = gw.d(-8039996595589114046L, innerKey);
                    Object res;
                    try {
                      res = processMethod.invoke(actionDispatcher, processArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] executeArgs = gw.a((com.intellij.ide.X.k.p) res);
                    Method executeMethod = gw.d(-7837155390413343935L, innerKey);
                    try {
                      executeMethod.invoke(handler, executeArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
            actionIndex++;
            if (flags != null) {
              registerBanner = false;
              break;
            }
          }
          if (registerBanner) {
            Object[] registerArgs = gw.a(registerKey, banner);
            Method registerMethod = gw.d(7196768704973807304L, key);
            try {
              registerMethod.invoke(null, registerArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }

          Object[] dismissArgs = gw.d();
          Method dismissMethod = gw.d(7280934371569954806L, key);
          boolean isDismissible;
          try {
            isDismissible = (Boolean) dismissMethod.invoke(notification, dismissArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          // Add banner to the panel.
          if (key > 0L && flags == null) {
            if (isDismissible) {
              // Add dismiss action to the notification banner.
              banner.setCloseAction(
                  () -> {
                    try {
                      long innerKey = 35022998098653L;
                      long reportKey = innerKey ^ 0x3864bdac0d45L;
                      Object reporterHolder = gw.c(5764927840138978463L, innerKey).get(this);
                      Object[] reportArgs = gw.a(errorReporter, null, reportKey);
                      Method reportMethod = gw.d(5796149023955350483L, innerKey);
                      try {
                        reportMethod.invoke(reporterHolder, reportArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    } catch (Throwable thrown) {
                      throw sneakyThrow(thrown);
                    }
                  });
            }
            banner.showCloseButton(isDismissible);
            cntH.addComponent(banner, minWidth, minWidth, minWidth);
            cntV.addComponent(banner);
          }

          boolean announce;
          if (centralPanel != null) {
            Object[] borderArgs = gw.d();
            Method borderMethod = gw.d(7281190046908979545L, key);
            boolean extendBorder;
            try {
              extendBorder = (Boolean) borderMethod.invoke(this, borderArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (flags != null) {
              announce = extendBorder;
            } else {
              if (extendBorder) {
                // Top inset follows the current height of the banner panel.
                centralPanel.setBorder(
                    JBUI.Borders.empty(
                        JBInsets.create(
                            () -> new Insets(buttonPanel.getHeight(), indent, 0, indent),
                            new Insets(0, 0, 0, 0))));
              }
              announce = AccessibleAnnouncerUtil.isAnnouncingAvailable();
            }
          } else {
            announce = AccessibleAnnouncerUtil.isAnnouncingAvailable();
          }
          if (announce) {
            AccessibleAnnouncerUtil.announce(
                banner,
                IdeBundle.message(
                        c(-808832970 + -(char) -7914, 808832970 + (char) -13126, (int) key), new Object[0])
                    + c(-808832970 + -(char) -7917, 808832970 + (char) -2103, (int) key)
                    + html,
                false);
          }
        }
      }
      this.revalidate();
      this.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws for a null value where none is allowed.
  private static void L(int frame) {
    long key = 121749496975730L;
    com.intellij.ide.X.T[] flags = e.X();
    String defaultMsg;
    switch (frame) {
      case 2:
      case 3:
        defaultMsg = c(59112570 - (char) -743, -58981500 + -(char) -13212, (int) key);
        break;
      default:
        defaultMsg = c(59112570 - (char) -756, -58981500 + -(char) -9497, (int) key);
        break;
    }

    int arrayDim;
    if (flags != null) {
      arrayDim = frame;
    } else {
      switch (frame) {
        case 2:
        case 3:
          arrayDim = 2;
          break;
        default:
          arrayDim = 3;
          break;
      }
    }

    Object[] params = new Object[arrayDim];

    if (flags == null) {
      switch (frame) {
        case 2:
        case 3:
          params[0] = c(59112570 - (char) -745, 58981500 + (char) -1196, (int) key);
          break;
        case 4:
          params[0] = c(59112570 - (char) -744, -58981500 + -(char) -20652, (int) key);
          break;
        default:
          params[0] = c(59112570 - (char) -742, 58981500 + (char) -29958, (int) key);
          break;
      }
    }

    switch (frame) {
      case 2:
        params[1] = c(59112570 - (char) -746, 58981500 + (char) -22636, (int) key);
        if (flags != null) {
          params[1] = c(59112570 - (char) -749, -58981500 + -(char) -11300, (int) key);
        }
        break;
      case 3:
        params[1] = c(59112570 - (char) -749, -58981500 + -(char) -11300, (int) key);
        break;
      default:
        params[1] = c(59112570 - (char) -747, 58981500 + (char) -16323, (int) key);
        if (flags != null) {
          params[1] = c(59112570 - (char) -746, 58981500 + (char) -22636, (int) key);
          params[1] = c(59112570 - (char) -749, -58981500 + -(char) -11300, (int) key);
        }
        break;
    }

    switch (frame) {
      case 2:
      case 3:
        if (flags != null) {
          params[2] = c(59112570 - (char) -767, -58981500 + -(char) -26427, (int) key);
        }
        break;
      case 4:
        params[2] = c(59112570 - (char) -767, -58981500 + -(char) -26427, (int) key);
        break;
      default:
        params[2] = c(59112570 - (char) -748, 58981500 + (char) -10016, (int) key);
        if (flags != null) {
          params[2] = c(59112570 - (char) -767, -58981500 + -(char) -26427, (int) key);
        }
        break;
    }

    String message = String.format(defaultMsg, params);

    RuntimeException error;
    switch (frame) {
      case 2:
      case 3:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
        break;
    }
    throw error;
  }

  // Decodes and caches an entry of the string table.
  private static String c(int keyLong, int masker, int keyShort) {
    int posHash = (keyLong ^ keyShort ^ 11803) & 0xffff;
    if (g[posHash] == null) {
      char[] charArray = f[posHash].toCharArray();
      int hash1;
      switch (charArray[0] & 255) {
        case 0:
          hash1 = 204;
          break;
        case 1:
          hash1 = 12;
          break;
        case 2:
          hash1 = 203;
          break;
        case 3:
          hash1 = 63;
          break;
        case 4:
          hash1 = 248;
          break;
        case 5:
          hash1 = 170;
          break;
        case 6:
          hash1 = 180;
          break;
        case 7:
          hash1 = 84;
          break;
        case 8:
          hash1 = 118;
          break;
        case 9:
          hash1 = 83;
          break;
        case 10:
          hash1 = 131;
          break;
        case 11:
          hash1 = 232;
          break;
        case 12:
          hash1 = 202;
          break;
        case 13:
          hash1 = 22;
          break;
        case 14:
          hash1 = 75;
          break;
        case 15:
          hash1 = 54;
          break;
        case 16:
          hash1 = 19;
          break;
        case 17:
          hash1 = 116;
          break;
        case 18:
          hash1 = 164;
          break;
        case 19:
          hash1 = 255;
          break;
        case 20:
          hash1 = 217;
          break;
        case 21:
          hash1 = 225;
          break;
        case 22:
          hash1 = 87;
          break;
        case 23:
          hash1 = 215;
          break;
        case 24:
          hash1 = 195;
          break;
        case 25:
          hash1 = 28;
          break;
        case 26:
          hash1 = 150;
          break;
        case 27:
          hash1 = 222;
          break;
        case 28:
          hash1 = 152;
          break;
        case 29:
          hash1 = 64;
          break;
        case 30:
          hash1 = 140;
          break;
        case 31:
          hash1 = 81;
          break;
        case 32:
          hash1 = 5;
          break;
        case 33:
          hash1 = 10;
          break;
        case 34:
          hash1 = 125;
          break;
        case 35:
          hash1 = 137;
          break;
        case 36:
          hash1 = 252;
          break;
        case 37:
          hash1 = 128;
          break;
        case 38:
          hash1 = 74;
          break;
        case 39:
          hash1 = 43;
          break;
        case 40:
          hash1 = 142;
          break;
        case 41:
          hash1 = 174;
          break;
        case 42:
          hash1 = 58;
          break;
        case 43:
          hash1 = 45;
          break;
        case 44:
          hash1 = 141;
          break;
        case 45:
          hash1 = 245;
          break;
        case 46:
          hash1 = 191;
          break;
        case 47:
          hash1 = 4;
          break;
        case 48:
          hash1 = 159;
          break;
        case 49:
          hash1 = 201;
          break;
        case 50:
          hash1 = 26;
          break;
        case 51:
          hash1 = 186;
          break;
        case 52:
          hash1 = 24;
          break;
        case 53:
          hash1 = 223;
          break;
        case 54:
          hash1 = 251;
          break;
        case 55:
          hash1 = 86;
          break;
        case 56:
          hash1 = 219;
          break;
        case 57:
          hash1 = 235;
          break;
        case 58:
          hash1 = 97;
          break;
        case 59:
          hash1 = 91;
          break;
        case 60:
          hash1 = 121;
          break;
        case 61:
          hash1 = 9;
          break;
        case 62:
          hash1 = 111;
          break;
        case 63:
          hash1 = 79;
          break;
        case 64:
          hash1 = 46;
          break;
        case 65:
          hash1 = 16;
          break;
        case 66:
          hash1 = 34;
          break;
        case 67:
          hash1 = 76;
          break;
        case 68:
          hash1 = 15;
          break;
        case 69:
          hash1 = 192;
          break;
        case 70:
          hash1 = 23;
          break;
        case 71:
          hash1 = 124;
          break;
        case 72:
          hash1 = 199;
          break;
        case 73:
          hash1 = 198;
          break;
        case 74:
          hash1 = 162;
          break;
        case 75:
          hash1 = 144;
          break;
        case 76:
          hash1 = 42;
          break;
        case 77:
          hash1 = 21;
          break;
        case 78:
          hash1 = 122;
          break;
        case 79:
          hash1 = 132;
          break;
        case 80:
          hash1 = 113;
          break;
        case 81:
          hash1 = 200;
          break;
        case 82:
          hash1 = 242;
          break;
        case 83:
          hash1 = 154;
          break;
        case 84:
          hash1 = 238;
          break;
        case 85:
          hash1 = 236;
          break;
        case 86:
          hash1 = 53;
          break;
        case 87:
          hash1 = 165;
          break;
        case 88:
          hash1 = 182;
          break;
        case 89:
          hash1 = 136;
          break;
        case 90:
          hash1 = 127;
          break;
        case 91:
          hash1 = 6;
          break;
        case 92:
          hash1 = 185;
          break;
        case 93:
          hash1 = 193;
          break;
        case 94:
          hash1 = 35;
          break;
        case 95:
          hash1 = 55;
          break;
        case 96:
          hash1 = 173;
          break;
        case 97:
          hash1 = 14;
          break;
        case 98:
          hash1 = 100;
          break;
        case 99:
          hash1 = 176;
          break;
        case 100:
          hash1 = 188;
          break;
        case 101:
          hash1 = 239;
          break;
        case 102:
          hash1 = 68;
          break;
        case 103:
          hash1 = 96;
          break;
        case 104:
          hash1 = 120;
          break;
        case 105:
          hash1 = 246;
          break;
        case 106:
          hash1 = 213;
          break;
        case 107:
          hash1 = 77;
          break;
        case 108:
          hash1 = 119;
          break;
        case 109:
          hash1 = 69;
          break;
        case 110:
          hash1 = 36;
          break;
        case 111:
          hash1 = 153;
          break;
        case 112:
          hash1 = 163;
          break;
        case 113:
          hash1 = 129;
          break;
        case 114:
          hash1 = 211;
          break;
        case 115:
          hash1 = 228;
          break;
        case 116:
          hash1 = 11;
          break;
        case 117:
          hash1 = 175;
          break;
        case 118:
          hash1 = 197;
          break;
        case 119:
          hash1 = 110;
          break;
        case 120:
          hash1 = 106;
          break;
        case 121:
          hash1 = 29;
          break;
        case 122:
          hash1 = 107;
          break;
        case 123:
          hash1 = 179;
          break;
        case 124:
          hash1 = 172;
          break;
        case 125:
          hash1 = 66;
          break;
        case 126:
          hash1 = 94;
          break;
        case 127:
          hash1 = 109;
          break;
        case 128:
          hash1 = 85;
          break;
        case 129:
          hash1 = 39;
          break;
        case 130:
          hash1 = 229;
          break;
        case 131:
          hash1 = 241;
          break;
        case 132:
          hash1 = 71;
          break;
        case 133:
          hash1 = 115;
          break;
        case 134:
          hash1 = 254;
          break;
        case 135:
          hash1 = 161;
          break;
        case 136:
          hash1 = 169;
          break;
        case 137:
          hash1 = 157;
          break;
        case 138:
          hash1 = 220;
          break;
        case 139:
          hash1 = 61;
          break;
        case 140:
          hash1 = 156;
          break;
        case 141:
          hash1 = 160;
          break;
        case 142:
          hash1 = 226;
          break;
        case 143:
          hash1 = 134;
          break;
        case 144:
          hash1 = 31;
          break;
        case 145:
          hash1 = 67;
          break;
        case 146:
          hash1 = 253;
          break;
        case 147:
          hash1 = 78;
          break;
        case 148:
          hash1 = 40;
          break;
        case 149:
          hash1 = 147;
          break;
        case 150:
          hash1 = 99;
          break;
        case 151:
          hash1 = 102;
          break;
        case 152:
          hash1 = 30;
          break;
        case 153:
          hash1 = 57;
          break;
        case 154:
          hash1 = 233;
          break;
        case 155:
          hash1 = 1;
          break;
        case 156:
          hash1 = 207;
          break;
        case 157:
          hash1 = 25;
          break;
        case 158:
          hash1 = 130;
          break;
        case 159:
          hash1 = 37;
          break;
        case 160:
          hash1 = 243;
          break;
        case 161:
          hash1 = 88;
          break;
        case 162:
          hash1 = 70;
          break;
        case 163:
          hash1 = 218;
          break;
        case 164:
          hash1 = 2;
          break;
        case 165:
          hash1 = 60;
          break;
        case 166:
          hash1 = 249;
          break;
        case 167:
          hash1 = 3;
          break;
        case 168:
          hash1 = 146;
          break;
        case 169:
          hash1 = 181;
          break;
        case 170:
          hash1 = 41;
          break;
        case 171:
          hash1 = 171;
          break;
        case 172:
          hash1 = 17;
          break;
        case 173:
          hash1 = 133;
          break;
        case 174:
          hash1 = 151;
          break;
        case 175:
          hash1 = 123;
          break;
        case 176:
          hash1 = 212;
          break;
        case 177:
          hash1 = 117;
          break;
        case 178:
          hash1 = 13;
          break;
        case 179:
          hash1 = 38;
          break;
        case 180:
          hash1 = 82;
          break;
        case 181:
          hash1 = 205;
          break;
        case 182:
          hash1 = 44;
          break;
        case 183:
          hash1 = 0;
          break;
        case 184:
          hash1 = 214;
          break;
        case 185:
          hash1 = 32;
          break;
        case 186:
          hash1 = 101;
          break;
        case 187:
          hash1 = 230;
          break;
        case 188:
          hash1 = 196;
          break;
        case 189:
          hash1 = 104;
          break;
        case 190:
          hash1 = 158;
          break;
        case 191:
          hash1 = 177;
          break;
        case 192:
          hash1 = 8;
          break;
        case 193:
          hash1 = 166;
          break;
        case 194:
          hash1 = 208;
          break;
        case 195:
          hash1 = 89;
          break;
        case 196:
          hash1 = 93;
          break;
        case 197:
          hash1 = 210;
          break;
        case 198:
          hash1 = 47;
          break;
        case 199:
          hash1 = 95;
          break;
        case 200:
          hash1 = 189;
          break;
        case 201:
          hash1 = 65;
          break;
        case 202:
          hash1 = 48;
          break;
        case 203:
          hash1 = 237;
          break;
        case 204:
          hash1 = 216;
          break;
        case 205:
          hash1 = 234;
          break;
        case 206:
          hash1 = 145;
          break;
        case 207:
          hash1 = 18;
          break;
        case 208:
          hash1 = 194;
          break;
        case 209:
          hash1 = 49;
          break;
        case 210:
          hash1 = 206;
          break;
        case 211:
          hash1 = 27;
          break;
        case 212:
          hash1 = 240;
          break;
        case 213:
          hash1 = 98;
          break;
        case 214:
          hash1 = 231;
          break;
        case 215:
          hash1 = 56;
          break;
        case 216:
          hash1 = 183;
          break;
        case 217:
          hash1 = 108;
          break;
        case 218:
          hash1 = 139;
          break;
        case 219:
          hash1 = 103;
          break;
        case 220:
          hash1 = 247;
          break;
        case 221:
          hash1 = 149;
          break;
        case 222:
          hash1 = 138;
          break;
        case 223:
          hash1 = 167;
          break;
        case 224:
          hash1 = 244;
          break;
        case 225:
          hash1 = 92;
          break;
        case 226:
          hash1 = 143;
          break;
        case 227:
          hash1 = 7;
          break;
        case 228:
          hash1 = 62;
          break;
        case 229:
          hash1 = 209;
          break;
        case 230:
          hash1 = 184;
          break;
        case 231:
          hash1 = 126;
          break;
        case 232:
          hash1 = 52;
          break;
        case 233:
          hash1 = 80;
          break;
        case 234:
          hash1 = 224;
          break;
        case 235:
          hash1 = 72;
          break;
        case 236:
          hash1 = 51;
          break;
        case 237:
          hash1 = 250;
          break;
        case 238:
          hash1 = 73;
          break;
        case 239:
          hash1 = 105;
          break;
        case 240:
          hash1 = 155;
          break;
        case 241:
          hash1 = 114;
          break;
        case 242:
          hash1 = 221;
          break;
        case 243:
          hash1 = 168;
          break;
        case 244:
          hash1 = 148;
          break;
        case 245:
          hash1 = 59;
          break;
        case 246:
          hash1 = 50;
          break;
        case 247:
          hash1 = 187;
          break;
        case 248:
          hash1 = 112;
          break;
        case 249:
          hash1 = 178;
          break;
        case 250:
          hash1 = 135;
          break;
        case 251:
          hash1 = 190;
          break;
        case 252:
          hash1 = 90;
          break;
        case 253:
          hash1 = 33;
          break;
        case 254:
          hash1 = 227;
          break;
        default:
          hash1 = 20;
          break;
      }

      int seed = hash1;

      int maskedWord = masker ^ keyShort;
      int byte1 = (maskedWord & 0xFF) - seed;
      if (byte1 < 0) {
        byte1 += 256;
      }
      int byte2 = ((maskedWord & 0xFFFF) >>> 8) - seed;
      if (byte2 < 0) {
        byte2 += 256;
      }
      for (int i = 0; i < charArray.length; i++) {
        if (i % 2 == 0) {
          charArray[i] = (char) (charArray[i] ^ byte1);
          byte1 = ((byte1 >>> 3 | byte1 << 5) ^ charArray[i]) & 0xFF;
        } else {
          charArray[i] = (char) (charArray[i] ^ byte2);
          byte2 = ((byte2 >>> 3 | byte2 << 5) ^ charArray[i]) & 0xFF;
        }
      }
      g[posHash] = new String(charArray).intern();
    }
    return g[posHash];
  }

  // Rethrows any throwable without declaring it.
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
