package com.intellij.ide.ui.panels;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.ComponentWrapper;
import com.intellij.ide.ui.dialog.core;
import com.intellij.ide.aiconsent.ActionGroupEntry;
import com.intellij.ide.aiconsent.ActionItem;
import com.intellij.ide.aiconsent.Context;
import com.intellij.ide.aiconsent.Dispatchable;
import com.intellij.ide.ui.reflect.MethodLookup;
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
 * Base panel with a title label, a buttons panel, a content panel and an inline banner.
 * Members are resolved through {@link MethodLookup} with keys derived from the key arguments.
 */
abstract class AbstractBannerPanel<T extends Dispatchable> extends BasePanel2<T> {
  @NlsContexts.DialogTitle
  @Nullable
  private final String myTitle;

  private JLabel myLabel;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table read by decode().
  static {
    String[] strings = new String[17];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char chunkLength = '\u0005';
    int position = -1;
    int salt = 6;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 91;
          case 1 -> 58;
          case 2 -> 40;
          case 3 -> 32;
          case 4 -> 103;
          case 5 -> 108;
          default -> 13;
        };
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      lastBlob = true;
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0006';
      position = -1;
      salt = 23;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  AbstractBannerPanel(@NotNull long key, @NotNull Dispatchable dispatcher) {
    if (dispatcher == null) {
      throwFormattedError(0);
    }
    this((char)((key ^ 0x74d6d1d6b64fL) >>> 48), (int)((key ^ 0x74d6d1d6b64fL) << 16 >>> 32), dispatcher, (int)((key ^ 0x74d6d1d6b64fL) << 48 >>> 48),
         null);
  }

  AbstractBannerPanel(@NotNull char ui, @NlsContexts.DialogTitle @Nullable int action, @NotNull Dispatchable dispatcher, int source,
                      @NlsContexts.DialogTitle @Nullable String title) {
    if (dispatcher == null) {
      throwFormattedError(1);
    }
    super(dispatcher, ((long) ui << 48 | (long) action << 32 >>> 16 | (long) source << 48 >>> 48) ^ 0x7badf4e64709L);

    myTitle = title;
    setLayout(new BorderLayout());
  }

  static @NotNull JBFont createTitleFont(long key) {
    try {
      JBFont jbFont = JBFont.regular().biggerOn(7).asBold();
      if (key >= 0 && jbFont == null) {
        Object[] args = MethodLookup.args(2);
        Method m = MethodLookup.method(1219307744150931809L, key);

        try {
          m.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return jbFont;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void setLabelVisible(long key, boolean visible) {
    try {
      JLabel label = (JLabel) MethodLookup.field(8262508386047949949L, key).get(this);
      label.setVisible(visible && ((JLabel) MethodLookup.field(8262508386047949949L, key).get(this)).getText() != null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  final void initComponents(long key) {
    try {
      long labelKey = key ^ 0x157f21c1f32dL;
      long buttonsKey = key ^ 0x63f8e2ca29c3L;
      long contentKey = key ^ 0x434a6a6e3114L;
      int contentHigh = (int) (contentKey >>> 48);
      int contentMiddle = (int) (contentKey << 16 >>> 32);
      int contentLow = (int) (contentKey << 48 >>> 48);
      Object[] args = MethodLookup.args(labelKey);
      Method m = MethodLookup.method(3385670434060622836L, key);

      Object aLabel;
      try {
        aLabel = m.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      MethodLookup.field(3385622653200867371L, key).set(this, aLabel);
      this.add((JLabel) MethodLookup.field(3385622653200867371L, key).get(this), decode(-1766954670 - -9282, 1766954670 - 9895, (int) key));
      args = MethodLookup.args(buttonsKey);
      m = MethodLookup.method(3385756878792912248L, key);

      JPanel buttonsPanel;
      try {
        buttonsPanel = (JPanel) m.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      this.add(buttonsPanel, decode(-1766954670 - -9283, -1766954670 - -(char) -28007, (int) key));
      args = MethodLookup.args((char) contentHigh, buttonsPanel, contentMiddle, contentLow);
      m = MethodLookup.method(3385838602230791275L, key);

      JPanel contentPanel;
      try {
        contentPanel = (JPanel) m.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (key >= 0 && contentPanel != null) {
        this.add(contentPanel, decode(-1766954670 - -9284, -1766954670 - -(char) -32468, (int) key));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull JLabel createLabel(long key) {
    try {
      long fontKey = key ^ 0x2ad6adcbcd3fL;
      long insetKey = key ^ 0x13b7291c6330L;
      JLabel label = new JLabel((String) MethodLookup.field(-2462678442682734160L, key).get(this));
      boolean primary = FeatureFlags.isPrimary();
      Object[] args = MethodLookup.args(fontKey);
      Method m = MethodLookup.method(-2685111630589622673L, key);

      JBFont font;
      try {
        font = (JBFont) m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      label.setFont(font);
      args = MethodLookup.args(insetKey);
      m = MethodLookup.method(-2664034216372277675L, key);

      int inset;
      try {
        inset = (Integer) m.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      label.setBorder(JBUI.Borders.empty(24, inset, 20, 0));
      if (key <= 0) {
        return label;
      }

      int nullIndex = 0;
      if (primary) {
        label.setVisible(false);
        if (label != null) {
          return label;
        }
        nullIndex = 3;
      }

      args = MethodLookup.args(nullIndex);
      m = MethodLookup.method(-2462075673142623138L, key);

      try {
        m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return label;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  abstract @NotNull JPanel createContentPanel(long key);

  protected boolean shouldShowBanner() {
    return false;
  }

  @Nullable JPanel createPanel(@Nullable char uix, @Nullable JPanel panel, int action, int source) {
    try {
      long key = (long) uix << 48 | (long) action << 32 >>> 16 | (long) source << 48 >>> 48;
      long panelKey = key ^ 0x4930c289bdL;
      int panelHigh = (int) (panelKey >>> 48);
      int panelMiddle = (int) (panelKey << 16 >>> 32);
      int panelLow = (int) (panelKey << 48 >>> 48);
      long listenerKey = key ^ 0x4497ebea5c5cL;
      Object[] args = MethodLookup.args((char) panelHigh, panelMiddle, panelLow);
      Method m = MethodLookup.method(1802044998048523725L, key);

      JBPanel created;
      try {
        created = (JBPanel) m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBPanel result = created;
      Object sourceUi = MethodLookup.field(1802119426507814980L, key).get(this);
      args = MethodLookup.args(
        listenerKey,
        MethodLookup.field(1808884903517809814L, key).get(null),
        MethodLookup.field(1831436691677807366L, key).get(null),
        (Consumer<Pair>) pair -> {
          try {
            long entryKey = 50021637869317L;
            long updateKey = entryKey ^ 0x63649041adaeL;
            boolean secondary = FeatureFlags.isSecondary();
            ActionGroupEntry first = (ActionGroupEntry) pair.first;
            ActionGroupEntry second = (ActionGroupEntry) pair.second;
            ActionGroupEntry entry = first;
            if (!secondary) {
              if (entry != null) {
                Object[] updateArgs = MethodLookup.args(
                  first, result, panel, updateKey, MethodLookup.field(-3620551774542940083L, entryKey).get(null), EditorNotificationPanel.Status.Error
                );
                Method updateMethod = MethodLookup.method(-3803674932362915859L, entryKey);

                try {
                  updateMethod.invoke(this, updateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return;
              }
              entry = second;
            }

            if (entry != null) {
              Object[] updateArgs = MethodLookup.args(
                second, result, panel, updateKey, MethodLookup.field(-3624881358278928419L, entryKey).get(null), EditorNotificationPanel.Status.Info
              );
              Method updateMethod = MethodLookup.method(-3803674932362915859L, entryKey);

              try {
                updateMethod.invoke(this, updateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (!secondary) {
                return;
              }
            }

            Object[] updateArgs = MethodLookup.args(null, result, panel, updateKey, null, null);
            Method updateMethod = MethodLookup.method(-3803674932362915859L, entryKey);

            try {
              updateMethod.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      m = MethodLookup.method(1802988207365563413L, key);

      try {
        m.invoke(sourceUi, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      result.setBorder(JBUI.Borders.empty(1));
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void updateBanner(
    @NlsSafe @Nullable ActionGroupEntry source, @NotNull JPanel panel, @Nullable JComponent header, @Nullable long key, @Nullable Context context,
    @Nullable EditorNotificationPanel.Status status
  ) {
    try {
      long insetKey = key ^ 0x628d6039d87cL;
      long styleKey = key ^ 0x50db48da5052L;
      int styleHigh = (int) (styleKey >>> 48);
      int styleMiddle = (int) (styleKey << 16 >>> 32);
      int styleLow = (int) (styleKey << 48 >>> 48);
      boolean primary = FeatureFlags.isPrimary();
      if (primary && panel == null) {
        Object[] args = MethodLookup.args(4);
        Method m = MethodLookup.method(7392801733515263762L, key);

        try {
          m.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      panel.removeAll();
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      int computedInset;
      computeInset:
      {
        Object value = this;
        if (key > 0) {
          if (primary) {
            Object[] args = MethodLookup.noArgs();
            Method m = MethodLookup.method(7394701467799292508L, key);

            boolean skip;
            try {
              skip = (Boolean) m.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (skip) {
              computedInset = 0;
              break computeInset;
            }
          }

          Object[] args = MethodLookup.args(insetKey);
          Method m = MethodLookup.method(6938643795110090009L, key);

          try {
            value = m.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        computedInset = (Integer) value;
      }
      int inset = computedInset;

      if (key < 0) {
        header.setBorder(JBUI.Borders.empty(primary ? 1 : 0, inset));
      } else if (!primary || header != null) {
        header.setBorder(JBUI.Borders.empty(0, inset));
      }

      if (key < 0) {
        return;
      }

      if (source != null && context != null) {
        if (key < 0) {
          return;
        }

        if (status != null) {
          int maxWidth;
          switch (((int[]) MethodLookup.field(7394697557414459122L, key).get(null))[((core) MethodLookup.field(6950880181395417229L, key).get(this)).ordinal()]) {
            case 1:
              maxWidth = 450;
              break;
            case 2:
              maxWidth = 320;
              break;
            default:
              throw new MatchException(null, null);
          }

          int bannerWidth;
          switch (((int[]) MethodLookup.field(7394697557414459122L, key).get(null))[((core) MethodLookup.field(6950880181395417229L, key).get(this)).ordinal()]) {
            case 1:
              bannerWidth = 660;
              break;
            case 2:
              bannerWidth = 480;
              break;
            default:
              throw new MatchException(null, null);
          }

          int width = JBUI.scale(bannerWidth);
          Object[] args = MethodLookup.noArgs();
          Method m = MethodLookup.method(7394887576379453928L, key);

          String message;
          try {
            message = (String) m.invoke(source, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          String html = HtmlChunk.raw(message)
            .wrapWith(HtmlChunk.div(decode(-28704330 - -(char) -15296, 28704330 - (char) -14210, (int) key) + maxWidth
                                    + decode(-28704330 - -(char) -15301, 28704330 - (char) -8261, (int) key)))
            .wrapWith(HtmlChunk.html())
            .toString();
          InlineBanner banner = new BaseBanner(this, html, status);
          args = MethodLookup.noArgs();
          m = MethodLookup.method(7394809747042409257L, key);

          ActionItem[] items;
          try {
            items = (ActionItem[]) m.invoke(source, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          int count = items.length;
          int index = 0;
          boolean closeable;
          actions:
          while (true) {
            addActions:
            {
              if (index < count) {
                ActionItem item = items[index];
                args = MethodLookup.noArgs();
                m = MethodLookup.method(7394455362540497323L, key);

                String text;
                try {
                  text = (String) m.invoke(item, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                banner.addAction(text, () -> {
                  try {
                    long actionKey = 26393517544979L;
                    long dispatchKey = actionKey ^ 0x55c03162d1ceL;
                    Object[] handlerArgs = MethodLookup.noArgs();
                    Method handlerMethod = MethodLookup.method(-3305568616569433136L, actionKey);

                    Object handler;
                    try {
                      handler = handlerMethod.invoke(item, handlerArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }

                    Object owner = MethodLookup.field(-3112239103952292471L, actionKey).get(this);
                    Object[] wrapperArgs = MethodLookup.args(dispatchKey, MethodLookup.field(-3118368057592196318L, actionKey).get(null));
                    Method wrapperMethod = MethodLookup.method(-3118120305406002053L, actionKey);

                    Object wrapper;
                    try {
                      wrapper = wrapperMethod.invoke(owner, wrapperArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }

                    Object[] runArgs = MethodLookup.args((ComponentWrapper) wrapper);
                    Method runMethod = MethodLookup.method(-2888276745804329912L, actionKey);

                    try {
                      runMethod.invoke(handler, runArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable t) {
                    throw rethrow(t);
                  }
                });
                index++;
                if (key < 0) {
                  closeable = primary;
                  break actions;
                }

                if (!primary) {
                  break addActions;
                }
                continue;
              }

              args = MethodLookup.args(banner, (char) styleHigh, styleMiddle, styleLow);
              m = MethodLookup.method(6950492645524394808L, key);

              try {
                m.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            args = MethodLookup.noArgs();
            m = MethodLookup.method(7394383604652745281L, key);

            try {
              closeable = (Boolean) m.invoke(source, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break;
          }

          if (key >= 0 && primary) {
            if (closeable) {
              banner.setCloseAction(() -> {
                try {
                  long closeKey = 39756642260398L;
                  long packedKey = closeKey ^ 0x713369926e2aL;
                  int closeHigh = (int) (packedKey >>> 48);
                  int closeMiddle = (int) (packedKey << 16 >>> 32);
                  int closeLow = (int) (packedKey << 48 >>> 48);
                  Object target = MethodLookup.field(1689455895456593460L, closeKey).get(this);
                  Object[] closeArgs = MethodLookup.args((char) closeHigh, closeMiddle, closeLow, context, null);
                  Method closeMethod = MethodLookup.method(1658207495277834915L, closeKey);

                  try {
                    closeMethod.invoke(target, closeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              });
            }

            banner.showCloseButton(closeable);
            hGroup.addComponent(banner, width, width, width);
            vGroup.addComponent(banner);
          }

          boolean announce;
          checkAnnouncing:
          {
            adjustHeader:
            {
              Object value = header;
              if (key > 0) {
                if (value == null) {
                  break adjustHeader;
                }

                args = MethodLookup.noArgs();
                m = MethodLookup.method(7394618401796027013L, key);

                try {
                  value = m.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              announce = (Boolean) value;
              if (!primary) {
                break checkAnnouncing;
              }

              if (announce) {
                header.setBorder(
                  JBUI.Borders.empty(JBInsets.create(() -> new Insets(panel.getHeight(), inset, 0, inset), new Insets(0, 0, 0, 0)))
                );
              }
            }
            announce = AccessibleAnnouncerUtil.isAnnouncingAvailable();
          }

          if (announce) {
            AccessibleAnnouncerUtil.announce(banner,
                                             IdeBundle.message(decode(-28704330 - -(char) -15302, -28704330 - -(char) -32064, (int) key), new Object[0])
                                             + decode(-28704330 - -(char) -15299, 28704330 - (char) -22178, (int) key) + message, false);
          }
        }
      }

      revalidate();
      repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Throws for a null argument or, for indexes 2 and 3, a null result.
   */
  private static void throwFormattedError(int index) {
    long formatKey = 18143413034889L;
    boolean primary = FeatureFlags.isPrimary();
    String format;
    switch (index) {
      case 2:
      case 3:
        format = decode(-1471129680 - 24273, 1471129680 + (char) -24685, (int) formatKey);
        break;
      default:
        format = decode(-1471129680 - 24288, -1471129680 + -(char) -10832, (int) formatKey);
        break;
    }

    int size = index;
    if (primary) {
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

    Object[] args = new Object[size];
    if (primary) {
      switch (index) {
        case 2:
        case 3:
          args[0] = decode(-1471129680 - 24275, -1471129680 - 23120, (int) formatKey);
          break;
        case 4:
          args[0] = decode(-1471129680 - 24276, 1471129680 + (char) -28506, (int) formatKey);
          break;
        default:
          args[0] = decode(-1471129680 - 24274, 1471129680 + (char) -12333, (int) formatKey);
          break;
      }

      switch (index) {
        case 2:
          args[1] = decode(-1471129680 - 24278, -1471129680 + -(char) -21769, (int) formatKey);
          break;
        case 3:
          args[1] = decode(-1471129680 - 24279, -1471129680 + -(char) -17310, (int) formatKey);
          break;
        default:
          args[1] = decode(-1471129680 - 24277, -1471129680 + -(char) -12729, (int) formatKey);
          break;
      }

      switch (index) {
        case 2:
        case 3:
          break;
        case 4:
          args[2] = decode(-1471129680 - 24297, -1471129680 - 23605, (int) formatKey);
          break;
        default:
          args[2] = decode(-1471129680 - 24280, 1471129680 + 29086, (int) formatKey);
          break;
      }
    } else {
      args[1] = decode(-1471129680 - 24279, -1471129680 + -(char) -17310, (int) formatKey);
      args[2] = decode(-1471129680 - 24297, -1471129680 - 23605, (int) formatKey);
    }

    String message = String.format(format, args);
    RuntimeException error;
    switch (index) {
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

  /**
   * Decodes an entry of the string table and caches the result.
   */
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffa75e) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 232;
        case 1 -> 113;
        case 2 -> 57;
        case 3 -> 134;
        case 4 -> 60;
        case 5 -> 212;
        case 6 -> 54;
        case 7 -> 147;
        case 8 -> 240;
        case 9 -> 183;
        case 10 -> 150;
        case 11 -> 171;
        case 12 -> 253;
        case 13 -> 227;
        case 14 -> 224;
        case 15 -> 246;
        case 16 -> 42;
        case 17 -> 23;
        case 18 -> 12;
        case 19 -> 141;
        case 20 -> 239;
        case 21 -> 160;
        case 22 -> 9;
        case 23 -> 213;
        case 24 -> 41;
        case 25 -> 5;
        case 26 -> 125;
        case 27 -> 116;
        case 28 -> 47;
        case 29 -> 16;
        case 30 -> 151;
        case 31 -> 133;
        case 32 -> 203;
        case 33 -> 127;
        case 34 -> 158;
        case 35 -> 81;
        case 36 -> 173;
        case 37 -> 169;
        case 38 -> 220;
        case 39 -> 193;
        case 40 -> 235;
        case 41 -> 48;
        case 42 -> 198;
        case 43 -> 18;
        case 44 -> 177;
        case 45 -> 168;
        case 46 -> 251;
        case 47 -> 4;
        case 48 -> 126;
        case 49 -> 216;
        case 50 -> 109;
        case 51 -> 128;
        case 52 -> 3;
        case 53 -> 244;
        case 54 -> 84;
        case 55 -> 122;
        case 56 -> 192;
        case 57 -> 35;
        case 58 -> 68;
        case 59 -> 194;
        case 60 -> 96;
        case 61 -> 82;
        case 62 -> 19;
        case 63 -> 211;
        case 64 -> 252;
        case 65 -> 0;
        case 66 -> 197;
        case 67 -> 185;
        case 68 -> 64;
        case 69 -> 234;
        case 70 -> 162;
        case 71 -> 145;
        case 72 -> 182;
        case 73 -> 88;
        case 74 -> 181;
        case 75 -> 40;
        case 76 -> 62;
        case 77 -> 120;
        case 78 -> 67;
        case 79 -> 105;
        case 80 -> 112;
        case 81 -> 93;
        case 82 -> 50;
        case 83 -> 123;
        case 84 -> 30;
        case 85 -> 204;
        case 86 -> 11;
        case 87 -> 139;
        case 88 -> 221;
        case 89 -> 208;
        case 90 -> 237;
        case 91 -> 199;
        case 92 -> 31;
        case 93 -> 146;
        case 94 -> 124;
        case 95 -> 104;
        case 96 -> 254;
        case 97 -> 80;
        case 98 -> 209;
        case 99 -> 223;
        case 100 -> 250;
        case 101 -> 37;
        case 102 -> 170;
        case 103 -> 248;
        case 104 -> 161;
        case 105 -> 159;
        case 106 -> 225;
        case 107 -> 137;
        case 108 -> 155;
        case 109 -> 44;
        case 110 -> 108;
        case 111 -> 75;
        case 112 -> 121;
        case 113 -> 92;
        case 114 -> 178;
        case 115 -> 255;
        case 116 -> 201;
        case 117 -> 231;
        case 118 -> 230;
        case 119 -> 66;
        case 120 -> 210;
        case 121 -> 87;
        case 122 -> 136;
        case 123 -> 98;
        case 124 -> 29;
        case 125 -> 65;
        case 126 -> 22;
        case 127 -> 103;
        case 128 -> 187;
        case 129 -> 190;
        case 130 -> 114;
        case 131 -> 166;
        case 132 -> 174;
        case 133 -> 51;
        case 134 -> 164;
        case 135 -> 97;
        case 136 -> 78;
        case 137 -> 1;
        case 138 -> 76;
        case 139 -> 24;
        case 140 -> 167;
        case 141 -> 6;
        case 142 -> 17;
        case 143 -> 215;
        case 144 -> 218;
        case 145 -> 90;
        case 146 -> 238;
        case 147 -> 2;
        case 148 -> 10;
        case 149 -> 25;
        case 150 -> 111;
        case 151 -> 77;
        case 152 -> 59;
        case 153 -> 61;
        case 154 -> 179;
        case 155 -> 226;
        case 156 -> 56;
        case 157 -> 94;
        case 158 -> 157;
        case 159 -> 180;
        case 160 -> 53;
        case 161 -> 202;
        case 162 -> 32;
        case 163 -> 129;
        case 164 -> 55;
        case 165 -> 49;
        case 166 -> 39;
        case 167 -> 7;
        case 168 -> 156;
        case 169 -> 27;
        case 170 -> 233;
        case 171 -> 149;
        case 172 -> 117;
        case 173 -> 130;
        case 174 -> 154;
        case 175 -> 153;
        case 176 -> 132;
        case 177 -> 206;
        case 178 -> 21;
        case 179 -> 243;
        case 180 -> 219;
        case 181 -> 195;
        case 182 -> 242;
        case 183 -> 217;
        case 184 -> 72;
        case 185 -> 85;
        case 186 -> 100;
        case 187 -> 46;
        case 188 -> 79;
        case 189 -> 115;
        case 190 -> 34;
        case 191 -> 8;
        case 192 -> 247;
        case 193 -> 241;
        case 194 -> 142;
        case 195 -> 191;
        case 196 -> 131;
        case 197 -> 189;
        case 198 -> 89;
        case 199 -> 63;
        case 200 -> 172;
        case 201 -> 99;
        case 202 -> 119;
        case 203 -> 214;
        case 204 -> 163;
        case 205 -> 207;
        case 206 -> 45;
        case 207 -> 36;
        case 208 -> 107;
        case 209 -> 110;
        case 210 -> 245;
        case 211 -> 73;
        case 212 -> 33;
        case 213 -> 205;
        case 214 -> 52;
        case 215 -> 188;
        case 216 -> 138;
        case 217 -> 186;
        case 218 -> 26;
        case 219 -> 165;
        case 220 -> 222;
        case 221 -> 43;
        case 222 -> 38;
        case 223 -> 143;
        case 224 -> 101;
        case 225 -> 71;
        case 226 -> 229;
        case 227 -> 236;
        case 228 -> 102;
        case 229 -> 28;
        case 230 -> 200;
        case 231 -> 118;
        case 232 -> 249;
        case 233 -> 13;
        case 234 -> 86;
        case 235 -> 184;
        case 236 -> 196;
        case 237 -> 14;
        case 238 -> 175;
        case 239 -> 140;
        case 240 -> 148;
        case 241 -> 70;
        case 242 -> 20;
        case 243 -> 83;
        case 244 -> 74;
        case 245 -> 228;
        case 246 -> 135;
        case 247 -> 152;
        case 248 -> 144;
        case 249 -> 91;
        case 250 -> 58;
        case 251 -> 15;
        case 252 -> 69;
        case 253 -> 106;
        case 254 -> 95;
        default -> 176;
      };
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
