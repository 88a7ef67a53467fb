package com.intellij.ide.settings.dialog.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.settings.dialog.ActionContext;
import com.intellij.ide.settings.dialog.PanelSize;
import com.intellij.ide.actions.focus.ActionConfig;
import com.intellij.ide.actions.focus.ActionTask;
import com.intellij.ide.actions.focus.BannerAction;
import com.intellij.ide.actions.focus.DetailsItem;
import com.intellij.ide.licensing.ReflectionHelper;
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

abstract class ApplicationCallback<T extends DetailsItem> extends SectionPanel<T> {
  private final @NlsContexts.DialogTitle @Nullable String title;
  private JLabel titleLabel;

  ApplicationCallback(@NotNull DetailsItem value, long value2) {
    this(value2 ^ 0x43abdb656bb5L, value, null);
  }

  ApplicationCallback(@NotNull long value, @NotNull DetailsItem value1, @NlsContexts.DialogTitle @Nullable String title) {
    super(value1, (int) ((value ^ 0x4db6c48e58bbL) >>> 32), (short) ((value ^ 0x4db6c48e58bbL) << 32 >>> 48), (int) ((value ^ 0x4db6c48e58bbL) << 48 >>> 48));
    this.title = title;
    setLayout(new BorderLayout());
  }

  static @NotNull JBFont createTitleFont(long a) {
    try {
      JBFont font = JBFont.regular().biggerOn(7f).asBold();
      if (a > 0 && font == null) {
        Object[] checkArgs = ReflectionHelper.args(2);
        Method checkMethod = ReflectionHelper.method(-2675720689357398612L, a);
        try {
          checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return font;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  void updateLabelVisibility(boolean b, long a) {
    try {
      JLabel label = (JLabel) ReflectionHelper.field(-2504140686338089265L, a).get(this);
      label.setVisible(b && ((JLabel) ReflectionHelper.field(-2504140686338089265L, a).get(this)).getText() != null);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  final void initComponents(long a) {
    try {
      long labelKey = a ^ 0x147dd0d4f7abL;
      long contentKey = a ^ 0x5b3c22bf128bL;
      long bannerKey = a ^ 0x656cc8f626baL;
      Object[] labelArgs = ReflectionHelper.args((int) (labelKey >>> 32), (short) (labelKey << 32 >>> 48), (int) (labelKey << 48 >>> 48));
      Method labelMethod = ReflectionHelper.method(-1809571396194721994L, a);
      Object label;
      try {
        label = labelMethod.invoke(this, labelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionHelper.field(-1809667957555911406L, a).set(this, label);
      add((JLabel) ReflectionHelper.field(-1809667957555911406L, a).get(this), decodeString(-1544397810 - 17810, 1544397810 + 2858, (int) a));
      Object[] contentArgs = ReflectionHelper.args(contentKey);
      Method contentMethod = ReflectionHelper.method(-1809498101285743776L, a);
      JPanel contentPanel;
      try {
        contentPanel = (JPanel) contentMethod.invoke(this, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(contentPanel, decodeString(-1544397810 - 17809, 1544397810 - 689, (int) a));
      Object[] bannerArgs = ReflectionHelper.args(contentPanel, bannerKey);
      Method bannerMethod = ReflectionHelper.method(-1809428292541673077L, a);
      JPanel bannerPanel;
      try {
        bannerPanel = (JPanel) bannerMethod.invoke(this, bannerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (a >= 0 && bannerPanel != null) {
        add(bannerPanel, decodeString(-1544397810 - 17808, -1544397810 - 17853, (int) a));
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull JLabel createLabel(int value, short value1, int value2) {
    try {
      long a = (long) value << 32 | (long) value1 << 48 >>> 32 | (long) value2 << 48 >>> 48;
      long fontKey = a ^ 0x690cf016cb96L;
      long insetKey = a ^ 0x1b531fbbb34aL;
      JLabel label = new JLabel((String) ReflectionHelper.field(1245714687002849964L, a).get(this));
      Object[] fontArgs = ReflectionHelper.args(fontKey);
      Method fontMethod = ReflectionHelper.method(1595255139553449254L, a);
      JBFont font;
      try {
        font = (JBFont) fontMethod.invoke(null, fontArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      label.setFont(font);
      int[] toReturn = Flags.get();
      Object[] insetArgs = ReflectionHelper.args(insetKey);
      Method insetMethod = ReflectionHelper.method(1701825647833383787L, a);
      int inset;
      try {
        inset = (Integer) insetMethod.invoke(this, insetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      label.setBorder(JBUI.Borders.empty(24, inset, 20, 0));

      if (value1 >= 0) {
        return label;
      }
      int code = 0;
      if (toReturn != null) {
        label.setVisible(false);
        if (label != null) {
          return label;
        }
        code = 3;
      }
      Object[] checkArgs = ReflectionHelper.args(code);
      Method checkMethod = ReflectionHelper.method(1246238402268272186L, a);
      try {
        checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return label;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  abstract @NotNull JPanel createContentPanel(long value);

  protected boolean isCloseable() { return false; }

  @Nullable JPanel createBannerPanel(final @Nullable JPanel contentPanel, long a) {
    try {
      long panelKey = a ^ 0x167e6c4a8ab4L;
      long listenerKey = a ^ 0x35becfb63ac2L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(-4128880628453833324L, a);
      JBPanel ret;
      try {
        ret = (JBPanel) panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object uiDataProvider = ReflectionHelper.field(-4129038116405056591L, a).get(this);
      Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(-4131320237918044894L, a).get(null), ReflectionHelper.field(-4117420285442567905L, a).get(null), listenerKey,
        (Consumer<Pair>) pair -> {
          try {
            long key = 135039665476572L;
            long updateKey = key ^ 0x58edf8971f92L;
            int[] toReturn = Flags.get();
            ActionConfig passFile = (ActionConfig) pair.first;
            ActionConfig favoritesFile = (ActionConfig) pair.second;
            ActionConfig current = passFile;
            if (toReturn != null) {
              if (passFile != null) {
                Object[] updateArgs = ReflectionHelper.args(passFile, ret, contentPanel, updateKey,
                                                            ReflectionHelper.field(-7991465288733136240L, key).get(null),
                                                            EditorNotificationPanel.Status.Error);
                Method updateMethod = ReflectionHelper.method(-7500686850352731777L, key);
                try {
                  updateMethod.invoke(this, updateArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return;
              }
              current = favoritesFile;
            }
            if (current != null) {
              Object[] updateArgs = ReflectionHelper.args(favoritesFile, ret, contentPanel, updateKey,
                                                          ReflectionHelper.field(-7968562532958599507L, key).get(null),
                                                          EditorNotificationPanel.Status.Info);
              Method updateMethod = ReflectionHelper.method(-7500686850352731777L, key);
              try {
                updateMethod.invoke(this, updateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (toReturn != null) {
                return;
              }
            }
            Object[] updateArgs = ReflectionHelper.args(null, ret, contentPanel, updateKey, null, null);
            Method updateMethod = ReflectionHelper.method(-7500686850352731777L, key);
            try {
              updateMethod.invoke(this, updateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
      Method listenMethod = ReflectionHelper.method(-4129006510058931587L, a);
      try {
        listenMethod.invoke(uiDataProvider, listenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ret.setBorder(JBUI.Borders.empty(1));
      return ret;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void updateBanner(@NlsSafe @Nullable ActionConfig config, @NotNull JPanel ret,
                            @Nullable JComponent contentPanel, @Nullable long a, @Nullable BannerAction banner, @Nullable EditorNotificationPanel.Status errorStatusInfo) {
    try {
      long insetKey = a ^ 0x342734bf2a7bL;
      long bannerKey = a ^ 0x16cd77caaa4bL;
      int[] toReturn = Flags.get();
      if (toReturn != null && ret == null) {
        Object[] checkArgs = ReflectionHelper.args(4);
        Method checkMethod = ReflectionHelper.method(-8612386286786703605L, a);
        try {
          checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ret.removeAll();
      GroupLayout groupLayout = new GroupLayout(ret);
      ret.setLayout(groupLayout);
      GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup sequentialGroup1 = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(sequentialGroup);
      groupLayout.setVerticalGroup(sequentialGroup1);
      int height;
      if (a <= 0) {
        height = (Integer) (Object) this;
      }
      else {
        boolean zeroInset = false;
        if (toReturn != null) {
          Object[] zeroInsetArgs = ReflectionHelper.noArgs();
          Method zeroInsetMethod = ReflectionHelper.method(-8612354314687650853L, a);
          try {
            zeroInset = (Boolean) zeroInsetMethod.invoke(this, zeroInsetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (zeroInset) {
          height = 0;
        }
        else {
          Object[] insetArgs = ReflectionHelper.args(insetKey);
          Method insetMethod = ReflectionHelper.method(-8165248101959427494L, a);
          try {
            height = (Integer) insetMethod.invoke(this, insetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (toReturn == null || contentPanel != null) {
        contentPanel.setBorder(JBUI.Borders.empty(0, height));
      }
      if (a <= 0) {
        return;
      }
      if (config != null && banner != null && errorStatusInfo != null) {
        int textWidth = switch (((int[]) ReflectionHelper.field(-8612257341526655169L, a).get(null))[((PanelSize) ReflectionHelper.field(-8172939514077190164L, a).get(this)).ordinal()]) {
          case 1 -> 450;
          case 2 -> 320;
          default -> throw asMatchException(new MatchException(null, null));
        };
        int width = switch (((int[]) ReflectionHelper.field(-8612257341526655169L, a).get(null))[((PanelSize) ReflectionHelper.field(-8172939514077190164L, a).get(this)).ordinal()]) {
          case 1 -> 660;
          case 2 -> 480;
          default -> throw asMatchException(new MatchException(null, null));
        };
        int scaledSize = JBUI.scale(width);

        Object[] messageArgs = ReflectionHelper.noArgs();
        Method messageMethod = ReflectionHelper.method(-8612187574254640739L, a);
        String formattedMessage;
        try {
          formattedMessage = (String) messageMethod.invoke(config, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        InlineBanner inlineBanner = new ActionBanner(this, HtmlChunk.raw(formattedMessage).wrapWith(HtmlChunk.div(decodeString(1478600670 + (char) -12025, 1478600670 + (char) -25190, (int) a) + textWidth + decodeString(1478600670 + (char) -12028, -1478600670 + -(char) -11105, (int) a))).wrapWith(HtmlChunk.html()).toString(), errorStatusInfo);

        Object[] actionsArgs = ReflectionHelper.noArgs();
        Method actionsMethod = ReflectionHelper.method(-8612130522453605267L, a);
        ActionTask[] actions;
        try {
          actions = (ActionTask[]) actionsMethod.invoke(config, actionsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        addActions:
        {
          for (ActionTask action : actions) {
            Object[] labelArgs = ReflectionHelper.noArgs();
            Method labelMethod = ReflectionHelper.method(-8612055651788536356L, a);
            String text;
            try {
              text = (String) labelMethod.invoke(action, labelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            inlineBanner.addAction(text, () -> {
              try {
                long key = 134623322818067L;
                long contextKey = key ^ 0xd1b7dc679f6L;
                Object[] handlerArgs = ReflectionHelper.noArgs();
                Method handlerMethod = ReflectionHelper.method(-4456492942174421037L, key);
                Object handler;
                try {
                  handler = handlerMethod.invoke(action, handlerArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object owner = ReflectionHelper.field(-4264992838090036788L, key).get(this);
                Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-4271537315898470461L, key).get(null),
                                                             (int) (contextKey >>> 32), (short) (contextKey << 32 >>> 48), (int) (contextKey << 48 >>> 48));
                Method contextMethod = ReflectionHelper.method(-4270919107153457484L, key);
                Object context;
                try {
                  context = contextMethod.invoke(owner, contextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] runArgs = ReflectionHelper.args((ActionContext) context);
                Method runMethod = ReflectionHelper.method(-4041689917981581958L, key);
                try {
                  runMethod.invoke(handler, runArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable e) {
                throw sneakyThrow(e);
              }
            });
            if (toReturn == null) {
              break addActions;
            }
          }

          Object[] registerArgs = ReflectionHelper.args(inlineBanner, (int) (bannerKey >>> 32), (short) (bannerKey << 32 >>> 48), (int) (bannerKey << 48 >>> 48));
          Method registerMethod = ReflectionHelper.method(-8173726419121178959L, a);
          try {
            registerMethod.invoke(null, registerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] closeableArgs = ReflectionHelper.noArgs();
        Method closeableMethod = ReflectionHelper.method(-8613104755756129522L, a);
        boolean closeable;
        try {
          closeable = (Boolean) closeableMethod.invoke(config, closeableArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (toReturn != null) {
          if (closeable) {
            inlineBanner.setCloseAction(() -> {
              try {
                long key = 28627754714888L;
                long dismissKey = key ^ 0x3dad3c0f89b8L;
                Object owner = ReflectionHelper.field(-8803178389751093033L, key).get(this);
                Object[] dismissArgs = ReflectionHelper.args(banner, dismissKey, null);
                Method dismissMethod = ReflectionHelper.method(-8816391334034430108L, key);
                try {
                  dismissMethod.invoke(owner, dismissArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable e) {
                throw sneakyThrow(e);
              }
            });
          }
          inlineBanner.showCloseButton(closeable);
          sequentialGroup.addComponent(inlineBanner, scaledSize, scaledSize, scaledSize);
          sequentialGroup1.addComponent(inlineBanner);
        }

        boolean announceBanner;
        if (contentPanel == null) {
          announceBanner = AccessibleAnnouncerUtil.isAnnouncingAvailable();
        }
        else {
          Object[] offsetArgs = ReflectionHelper.noArgs();
          Method offsetMethod = ReflectionHelper.method(-8613057224670235165L, a);
          boolean offsetContent;
          try {
            offsetContent = (Boolean) offsetMethod.invoke(this, offsetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (toReturn == null) {
            announceBanner = offsetContent;
          }
          else {
            if (offsetContent) {
              contentPanel.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(ret.getHeight(), height, 0, height), new Insets(0, 0, 0, 0))));
            }
            announceBanner = AccessibleAnnouncerUtil.isAnnouncingAvailable();
          }
        }

        if (announceBanner) {
          AccessibleAnnouncerUtil.announce(inlineBanner, IdeBundle.message(decodeString(1478600670 + (char) -12027, -1478600670 - 29146, (int) a), new Object[0]) + decodeString(1478600670 + (char) -12030, -1478600670 + -(char) -20691, (int) a) + formattedMessage, false);
        }
      }
      revalidate();
      repaint();
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static void throwFormattedException(int kind) {
    long _a = 16544225765796L;
    int[] toReturn = Flags.get();
    String messageFormat = switch (kind) {
      case 2, 3 -> decodeString(-11796300 - -(char) -9136, 11796300 - (char) -27811, (int) _a);
      default -> decodeString(-11796300 - -(char) -9129, 11796300 - (char) -6798, (int) _a);
    };

    int numArgs = toReturn == null ? kind : switch (kind) {
      case 2, 3 -> 2;
      default -> 3;
    };
    Object[] formatArgs = new Object[numArgs];

    if (toReturn != null) {
      formatArgs[0] = switch (kind) {
        case 2, 3 -> decodeString(-11796300 - -(char) -9134, 11796300 - (char) -10929, (int) _a);
        case 4 -> decodeString(-11796300 - -(char) -9133, 11796300 - (char) -30362, (int) _a);
        default -> decodeString(-11796300 - -(char) -9135, 11796300 - (char) -13714, (int) _a);
      };

      formatArgs[1] = switch (kind) {
        case 2 -> decodeString(-11796300 - -(char) -9139, -11796300 - -(char) -25159, (int) _a);
        case 3 -> decodeString(-11796300 - -(char) -9138, 11796300 - (char) -1893, (int) _a);
        default -> decodeString(-11796300 - -(char) -9140, 11796300 - (char) -32291, (int) _a);
      };

      switch (kind) {
        case 2, 3 -> {
        }
        case 4 -> formatArgs[2] = decodeString(-11796300 - -(char) -9112, -11796300 - -(char) -24358, (int) _a);
        default -> formatArgs[2] = decodeString(-11796300 - -(char) -9137, 11796300 - (char) -1572, (int) _a);
      }
    }
    else {
      formatArgs[1] = decodeString(-11796300 - -(char) -9138, 11796300 - (char) -1893, (int) _a);
      formatArgs[2] = decodeString(-11796300 - -(char) -9112, -11796300 - -(char) -24358, (int) _a);
    }

    final String formatted = String.format(messageFormat, formatArgs);
    throw switch (kind) {
      case 2, 3 -> new IllegalStateException(formatted);
      default -> new IllegalArgumentException(formatted);
    };
  }

  private static MatchException asMatchException(MatchException ex) {
    return ex;
  }

  // Decodes the table entry selected by the keys and caches the result.
  private static String decodeString(int k1, int k2, int k3) {
    int index = (k1 ^ k3 ^ 0xfffff4a8) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 23; break;
        case 1: seed = 52; break;
        case 2: seed = 59; break;
        case 3: seed = 108; break;
        case 4: seed = 227; break;
        case 5: seed = 252; break;
        case 6: seed = 124; break;
        case 7: seed = 14; break;
        case 8: seed = 216; break;
        case 9: seed = 189; break;
        case 10: seed = 248; break;
        case 11: seed = 66; break;
        case 12: seed = 245; break;
        case 13: seed = 41; break;
        case 14: seed = 156; break;
        case 15: seed = 115; break;
        case 16: seed = 58; break;
        case 17: seed = 219; break;
        case 18: seed = 62; break;
        case 19: seed = 92; break;
        case 20: seed = 144; break;
        case 21: seed = 225; break;
        case 22: seed = 46; break;
        case 23: seed = 118; break;
        case 24: seed = 199; break;
        case 25: seed = 20; break;
        case 26: seed = 36; break;
        case 27: seed = 65; break;
        case 28: seed = 110; break;
        case 29: seed = 10; break;
        case 30: seed = 56; break;
        case 31: seed = 70; break;
        case 32: seed = 131; break;
        case 33: seed = 106; break;
        case 34: seed = 6; break;
        case 35: seed = 87; break;
        case 36: seed = 209; break;
        case 37: seed = 50; break;
        case 38: seed = 27; break;
        case 39: seed = 157; break;
        case 40: seed = 103; break;
        case 41: seed = 231; break;
        case 42: seed = 72; break;
        case 43: seed = 220; break;
        case 44: seed = 136; break;
        case 45: seed = 175; break;
        case 46: seed = 187; break;
        case 47: seed = 228; break;
        case 48: seed = 30; break;
        case 49: seed = 244; break;
        case 50: seed = 32; break;
        case 51: seed = 190; break;
        case 52: seed = 68; break;
        case 53: seed = 57; break;
        case 54: seed = 203; break;
        case 55: seed = 63; break;
        case 56: seed = 145; break;
        case 57: seed = 125; break;
        case 58: seed = 7; break;
        case 59: seed = 143; break;
        case 60: seed = 214; break;
        case 61: seed = 141; break;
        case 62: seed = 146; break;
        case 63: seed = 109; break;
        case 64: seed = 26; break;
        case 65: seed = 142; break;
        case 66: seed = 165; break;
        case 67: seed = 43; break;
        case 68: seed = 139; break;
        case 69: seed = 0; break;
        case 70: seed = 73; break;
        case 71: seed = 122; break;
        case 72: seed = 151; break;
        case 73: seed = 177; break;
        case 74: seed = 207; break;
        case 75: seed = 83; break;
        case 76: seed = 89; break;
        case 77: seed = 114; break;
        case 78: seed = 71; break;
        case 79: seed = 93; break;
        case 80: seed = 160; break;
        case 81: seed = 21; break;
        case 82: seed = 111; break;
        case 83: seed = 102; break;
        case 84: seed = 61; break;
        case 85: seed = 168; break;
        case 86: seed = 101; break;
        case 87: seed = 148; break;
        case 88: seed = 254; break;
        case 89: seed = 238; break;
        case 90: seed = 188; break;
        case 91: seed = 112; break;
        case 92: seed = 201; break;
        case 93: seed = 105; break;
        case 94: seed = 247; break;
        case 95: seed = 35; break;
        case 96: seed = 104; break;
        case 97: seed = 129; break;
        case 98: seed = 191; break;
        case 99: seed = 166; break;
        case 100: seed = 196; break;
        case 101: seed = 161; break;
        case 102: seed = 130; break;
        case 103: seed = 198; break;
        case 104: seed = 194; break;
        case 105: seed = 135; break;
        case 106: seed = 197; break;
        case 107: seed = 200; break;
        case 108: seed = 186; break;
        case 109: seed = 223; break;
        case 110: seed = 164; break;
        case 111: seed = 64; break;
        case 112: seed = 255; break;
        case 113: seed = 51; break;
        case 114: seed = 67; break;
        case 115: seed = 24; break;
        case 116: seed = 60; break;
        case 117: seed = 75; break;
        case 118: seed = 19; break;
        case 119: seed = 53; break;
        case 120: seed = 8; break;
        case 121: seed = 211; break;
        case 122: seed = 11; break;
        case 123: seed = 42; break;
        case 124: seed = 218; break;
        case 125: seed = 229; break;
        case 126: seed = 76; break;
        case 127: seed = 158; break;
        case 128: seed = 98; break;
        case 129: seed = 119; break;
        case 130: seed = 22; break;
        case 131: seed = 128; break;
        case 132: seed = 215; break;
        case 133: seed = 242; break;
        case 134: seed = 86; break;
        case 135: seed = 13; break;
        case 136: seed = 170; break;
        case 137: seed = 15; break;
        case 138: seed = 150; break;
        case 139: seed = 45; break;
        case 140: seed = 34; break;
        case 141: seed = 100; break;
        case 142: seed = 91; break;
        case 143: seed = 37; break;
        case 144: seed = 212; break;
        case 145: seed = 47; break;
        case 146: seed = 193; break;
        case 147: seed = 180; break;
        case 148: seed = 127; break;
        case 149: seed = 224; break;
        case 150: seed = 9; break;
        case 151: seed = 205; break;
        case 152: seed = 44; break;
        case 153: seed = 208; break;
        case 154: seed = 5; break;
        case 155: seed = 169; break;
        case 156: seed = 38; break;
        case 157: seed = 184; break;
        case 158: seed = 49; break;
        case 159: seed = 25; break;
        case 160: seed = 195; break;
        case 161: seed = 178; break;
        case 162: seed = 33; break;
        case 163: seed = 250; break;
        case 164: seed = 117; break;
        case 165: seed = 243; break;
        case 166: seed = 185; break;
        case 167: seed = 29; break;
        case 168: seed = 90; break;
        case 169: seed = 123; break;
        case 170: seed = 182; break;
        case 171: seed = 54; break;
        case 172: seed = 132; break;
        case 173: seed = 94; break;
        case 174: seed = 235; break;
        case 175: seed = 121; break;
        case 176: seed = 154; break;
        case 177: seed = 162; break;
        case 178: seed = 85; break;
        case 179: seed = 134; break;
        case 180: seed = 206; break;
        case 181: seed = 222; break;
        case 182: seed = 237; break;
        case 183: seed = 226; break;
        case 184: seed = 1; break;
        case 185: seed = 217; break;
        case 186: seed = 133; break;
        case 187: seed = 179; break;
        case 188: seed = 48; break;
        case 189: seed = 155; break;
        case 190: seed = 210; break;
        case 191: seed = 28; break;
        case 192: seed = 137; break;
        case 193: seed = 97; break;
        case 194: seed = 233; break;
        case 195: seed = 181; break;
        case 196: seed = 174; break;
        case 197: seed = 221; break;
        case 198: seed = 120; break;
        case 199: seed = 116; break;
        case 200: seed = 159; break;
        case 201: seed = 12; break;
        case 202: seed = 4; break;
        case 203: seed = 152; break;
        case 204: seed = 213; break;
        case 205: seed = 69; break;
        case 206: seed = 77; break;
        case 207: seed = 39; break;
        case 208: seed = 126; break;
        case 209: seed = 96; break;
        case 210: seed = 172; break;
        case 211: seed = 31; break;
        case 212: seed = 81; break;
        case 213: seed = 163; break;
        case 214: seed = 3; break;
        case 215: seed = 167; break;
        case 216: seed = 82; break;
        case 217: seed = 240; break;
        case 218: seed = 202; break;
        case 219: seed = 74; break;
        case 220: seed = 147; break;
        case 221: seed = 253; break;
        case 222: seed = 171; break;
        case 223: seed = 192; break;
        case 224: seed = 176; break;
        case 225: seed = 107; break;
        case 226: seed = 16; break;
        case 227: seed = 149; break;
        case 228: seed = 17; break;
        case 229: seed = 95; break;
        case 230: seed = 80; break;
        case 231: seed = 249; break;
        case 232: seed = 99; break;
        case 233: seed = 18; break;
        case 234: seed = 173; break;
        case 235: seed = 246; break;
        case 236: seed = 234; break;
        case 237: seed = 236; break;
        case 238: seed = 251; break;
        case 239: seed = 140; break;
        case 240: seed = 239; break;
        case 241: seed = 153; break;
        case 242: seed = 88; break;
        case 243: seed = 204; break;
        case 244: seed = 113; break;
        case 245: seed = 138; break;
        case 246: seed = 2; break;
        case 247: seed = 232; break;
        case 248: seed = 78; break;
        case 249: seed = 55; break;
        case 250: seed = 84; break;
        case 251: seed = 183; break;
        case 252: seed = 230; break;
        case 253: seed = 79; break;
        case 254: seed = 241; break;
        default: seed = 40; break;
      }

      int mixed = k2 ^ k3;
      int loIndex = (mixed & 0xff) - seed;
      if (loIndex < 0) loIndex += 256;
      int hiIndex = ((mixed & 0xffff) >>> 8) - seed;
      if (hiIndex < 0) hiIndex += 256;

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ loIndex);
          loIndex = ((loIndex >>> 3 | loIndex << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ hiIndex);
          hiIndex = ((hiIndex >>> 3 | hiIndex << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static final String[] stringTable;

  private static final String[] stringCache;

  // Fills the encoded string table from two data blocks with different keys.
  static {
    String[] values = new String[17];
    int size = 0;
    String data = "";
    int dataLength = "".length();
    char size1 = '\u0005';
    int dataIndex = -1;
    int key = 22;
    boolean lastPart = false;
    while (true) {
      String s = data.substring(++dataIndex, dataIndex + size1);
      char[] chars = s.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 16; break;
          case 1: mask = 110; break;
          case 2: mask = 100; break;
          case 3: mask = 21; break;
          case 4: mask = 45; break;
          case 5: mask = 116; break;
          default: mask = 103; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);

      values[size++] = new String(chars).intern();
      if ((dataIndex += size1) < dataLength) {
        size1 = data.charAt(dataIndex);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      size1 = '\u0006';
      dataIndex = -1;
      key = 26;
      lastPart = true;
    }
    stringTable = values;
    stringCache = new String[17];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
