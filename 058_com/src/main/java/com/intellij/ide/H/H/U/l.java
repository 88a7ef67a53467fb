package com.intellij.ide.H.H.U;

import com.intellij.ide.H.H.H.UM;
import com.intellij.ide.H.H.H.UU;
import com.intellij.ide.H.H.H.Ud;
import com.intellij.ide.H.H.H.Uf;
import com.intellij.ide.H.H.H.Ug;
import com.intellij.ide.H.H.H.Uo;
import com.intellij.ide.H.d.f6;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Panel with a choice of actions for the user.
 */
class l extends N<com.intellij.ide.H.H.H.V> {
  private static final String[] h;
  private static final String[] i;

  // decodes the string table used by d()
  static {
    String[] decoded = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u001f';
    int offset = -1;
    outer: while (true) {
      int seed = 111;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedValue = seed;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = seedValue;
            limit = limitCopy;
            if (limitCopy <= charIndex) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  h = decoded;
                  i = new String[17];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 40;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int keyPart = seedValue;
          char[] target = buffer;
          int position = charIndex;
          while (true) {
            char[] targetChars = target;
            int targetIndex = position;
            int keyValue = keyPart;
            char original = target[position];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 30;
                break;
              case 1:
                mask = 41;
                break;
              case 2:
                mask = 106;
                break;
              case 3:
                mask = 69;
                break;
              case 4:
                mask = 17;
                break;
              case 5:
                mask = 127;
                break;
              default:
                mask = 13;
                break;
            }
            targetChars[targetIndex] = (char)(original ^ (keyValue ^ mask));
            charIndex++;
            if (seedValue != 0) {
              decoding = 1;
              break;
            }
            keyPart = seedValue;
            target = buffer;
            position = seedValue;
          }
        }
      }
    }
  }

  /**
   * @param model view model to populate the choice panel
   */
  l(@NotNull com.intellij.ide.H.H.H.V model, long key) {
    super(checkModel(model), key ^ 0x10a9b019ed66L);
  }

  // reports a missing model before the super constructor runs
  private static com.intellij.ide.H.H.H.V checkModel(com.intellij.ide.H.H.H.V model) {
    if (model == null) {
      r(0);
    }
    return model;
  }

  @Override
  protected boolean W() {
    return true;
  }

  @Override
  @NotNull
  JPanel U_7(long key) {
    try {
      long panelKey = key ^ 0x282e8603be85L;
      long descriptionKey = key ^ 0xc40dd6f34e1L;
      int descriptionHigh = (int)(descriptionKey >>> 32);
      int descriptionMid = (int)(descriptionKey << 32 >>> 48);
      int descriptionLow = (int)(descriptionKey << 48 >>> 48);
      long buttonsKey = key ^ 0xe8b3c7bb9dcL;
      Object[] panelArgs = f6.a(panelKey);
      Method createPanel = f6.d(-972079736051355227L, key);
      JBPanel created;
      try {
        created = (JBPanel)createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel panel = created;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      Object[] descriptionArgs = f6.a(descriptionHigh, (short)descriptionMid, descriptionLow);
      Method createDescription = f6.d(-928474422687997741L, key);
      JComponent description;
      try {
        description = (JComponent)createDescription.invoke(this, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent descriptionPanel = description;
      Object[] buttonsArgs = f6.a(buttonsKey);
      Method createButtons = f6.d(-928565492654623150L, key);
      JComponent buttonsPanel;
      try {
        buttonsPanel = (JComponent)createButtons.invoke(this, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        horizontal.addGap(0, 0, 32767)
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(descriptionPanel)
          .addComponent(buttonsPanel)).addGap(0, 0, 32767);
        vertical.addGap(0, 0, 32767).addComponent(descriptionPanel).addGap(JBUI.scale(40)).addComponent(buttonsPanel)
          .addGap(JBUI.scale(14)).addGap(0, 0, 32767);
        if (key >= 0L && panel == null) {
          Object[] reportArgs = f6.a(1);
          Method report = f6.d(-927814955099130472L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  int U_4(long key) {
    return 0;
  }

  // header with the application icon, the entry title and, for a header entry, a subtitle
  @NotNull
  private JComponent H(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long panelKey = key ^ 0x246e5b6c8a64L;
      long bindKey = key ^ 0x7aef8903a12L;
      Object[] panelArgs = f6.a(panelKey);
      Method createPanel = f6.d(-4151343720582445756L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        com.intellij.ide.H.H.H.V model = (com.intellij.ide.H.H.H.V)f6.c(-4151606761183843487L, key).get(this);
        Object[] bindArgs = f6.a(f6.c(-4151700641799782020L, key).get(null),
          f6.c(-4035305042547004306L, key).get(null), bindKey, (Consumer<Pair>)pair -> {
          try {
            long lambdaKey = 52946040029338L;
            long titleKey = lambdaKey ^ 0x270d26b11c73L;
            long subtitleKey = lambdaKey ^ 0x5c8343624156L;
            int subtitleHigh = (int)(subtitleKey >>> 32);
            int subtitleMid = (int)(subtitleKey << 32 >>> 48);
            int subtitleLow = (int)(subtitleKey << 48 >>> 48);
            int[] states = t.U();
            panel.removeAll();
            int[] stateCopy = states;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            String title = (String)pair.first;
            Ud entry = (Ud)pair.second;
            content: {
              try {
                if (stateCopy == null) {
                  return;
                }
                if (title == null || entry == null) {
                  break content;
                }
              } catch (IllegalArgumentException e1) {
                try {
                  throw a(e1);
                } catch (IllegalArgumentException e2) {
                  throw a(e2);
                }
              }
              JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
              boolean isHeader = entry instanceof Uf;
              String titleText;
              resolveTitle: {
                try {
                  if (isHeader) {
                    titleText = title;
                    break resolveTitle;
                  }
                } catch (IllegalArgumentException e1) {
                  throw a(e1);
                }
                Object[] titleArgs = f6.a(titleKey, entry);
                Method describe = f6.d(-8945756133912368348L, lambdaKey);
                try {
                  titleText = (String)describe.invoke(null, titleArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              JLabel titleLabel = new JLabel(titleText);
              JLabel subtitle;
              try {
                if (isHeader) {
                  Object[] subtitleArgs = f6.a(subtitleHigh, (short)subtitleMid, subtitleLow,
                    d(-1978239510 - -(char) -622, -1978239510 - -(char) -6538, (int)lambdaKey),
                    new Object[0]);
                  Method message = f6.d(-9142505970396186298L, lambdaKey);
                  String subtitleText;
                  try {
                    subtitleText = (String)message.invoke(null, subtitleArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  subtitle = new JLabel(subtitleText);
                } else {
                  subtitle = null;
                }
              } catch (IllegalArgumentException e1) {
                throw a(e1);
              }
              JLabel subtitleLabel = subtitle;
              JBFont font;
              float factor;
              try {
                font = JBFont.regular();
                factor = isHeader ? 17.0F : 11.0F;
              } catch (IllegalArgumentException e1) {
                throw a(e1);
              }
              JLabel pendingSubtitle;
              verticalPart: {
                horizontalSubtitle: {
                  IllegalArgumentException e1;
                  try {
                    titleLabel.setFont(font.biggerOn(factor).asBold());
                    horizontal.addComponent(icon).addComponent(titleLabel);
                    pendingSubtitle = subtitleLabel;
                    if (stateCopy == null) {
                      break verticalPart;
                    }
                    if (pendingSubtitle == null) {
                      break horizontalSubtitle;
                    }
                  } catch (IllegalArgumentException e2) {
                    try {
                      throw a(e2);
                    } catch (IllegalArgumentException e3) {
                      e1 = e3;
                      throw a(e1);
                    }
                  }
                  try {
                    horizontal.addComponent(subtitleLabel);
                    break horizontalSubtitle;
                  } catch (IllegalArgumentException e2) {
                    e1 = e2;
                  }
                  throw a(e1);
                }
                try {
                  vertical.addGap(JBUI.scale(8)).addComponent(icon).addGap(JBUI.scale(14))
                    .addComponent(titleLabel);
                  if (stateCopy == null) {
                    return;
                  }
                  pendingSubtitle = subtitleLabel;
                } catch (IllegalArgumentException e1) {
                  throw a(e1);
                }
              }
              try {
                if (pendingSubtitle != null) {
                  vertical.addGap(JBUI.scale(6)).addComponent(subtitleLabel);
                }
              } catch (IllegalArgumentException e1) {
                throw a(e1);
              }
            }
            panel.revalidate();
            panel.repaint();
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        Method bind = f6.d(-4151509183502517587L, key);
        try {
          bind.invoke(model, bindArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyLow > 0 && panel == null) {
          Object[] reportArgs = f6.a(2);
          Method report = f6.d(-4035593095488061063L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // title text for an entry that is not a header
  @NlsSafe
  private static String U(long key, Ud item) {
    try {
      long formatKey = key ^ 0x7b8e65d35d25L;
      int formatHigh = (int)(formatKey >>> 32);
      int formatMid = (int)(formatKey << 32 >>> 48);
      int formatLow = (int)(formatKey << 48 >>> 48);
      long countKey = key ^ 0x62c40012dccdL;
      int[] states = t.U();
      Ud counted;
      countedItem: {
        boolean matches;
        checkCounted: {
          checkError: {
            IllegalArgumentException e;
            try {
              matches = item instanceof Ug;
              if (states == null) {
                break checkCounted;
              }
              if (!matches) {
                break checkError;
              }
            } catch (IllegalArgumentException e1) {
              try {
                throw a(e1);
              } catch (IllegalArgumentException e2) {
                e = e2;
                throw a(e);
              }
            }
            try {
              Object[] args = f6.a(formatHigh, (short)formatMid, formatLow, d(-1398385830 - -7089, 1398385830 + 9913, (int)key),
                new Object[0]);
              Method message = f6.d(-7103183423915383499L, key);
              try {
                return (String)message.invoke(null, args);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (IllegalArgumentException e1) {
              e = e1;
            }
            throw a(e);
          }
          try {
            counted = item;
            if (states == null) {
              break countedItem;
            }
            matches = counted instanceof UU;
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
        }
        if (!matches) {
          return d(-1398385830 - -7087, 1398385830 + 2921, (int)key);
        }
        counted = item;
      }
      UU countedEntry = (UU)counted;
      short mid = (short)formatMid;
      String format = d(-1398385830 - -7088, -1398385830 - 15637, (int)key);
      Object[] formatArgs = new Object[1];
      Object[] countArgs = f6.a(countKey);
      Method getCount = f6.d(-6941972217522087600L, key);
      int itemCount;
      try {
        itemCount = (Integer)getCount.invoke(countedEntry, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatArgs[0] = itemCount;
      Object[] messageArgs = f6.a(formatHigh, mid, formatLow, format, formatArgs);
      Method message = f6.d(-7103183423915383499L, key);
      try {
        return (String)message.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // column of item buttons followed by a trailing button
  @NotNull
  private JComponent U_8(long key) {
    try {
      long panelKey = key ^ 0x26a5ba780759L;
      long bindKey = key ^ 0x4721f6183aafL;
      Object[] panelArgs = f6.a(panelKey);
      Method createPanel = f6.d(5430905926057330809L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        com.intellij.ide.H.H.H.V model = (com.intellij.ide.H.H.H.V)f6.c(5431206385164641884L, key).get(this);
        Object[] bindArgs = f6.a(f6.c(5426140985337159020L, key).get(null), bindKey, (Consumer<List>)list -> {
          try {
            long lambdaKey = 121436211219576L;
            long buttonKey = lambdaKey ^ 0x96f0558e7beL;
            int buttonHigh = (int)(buttonKey >>> 32);
            int buttonMid = (int)(buttonKey << 32 >>> 48);
            int buttonLow = (int)(buttonKey << 48 >>> 48);
            long firstButtonKey = lambdaKey ^ 0x61265c94ff86L;
            long defaultButtonKey = lambdaKey ^ 0x6c82942d9b5eL;
            long trailingKey = lambdaKey ^ 0x4f9100323c69L;
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            int[] states = t.U();
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            int[] stateCopy = states;
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            ArrayList horizontalLinked = new ArrayList<>();
            buttons: {
              try {
                if (stateCopy == null) {
                  return;
                }
                if (list == null) {
                  break buttons;
                }
              } catch (IllegalArgumentException e1) {
                throw a(e1);
              }
              int index = 0;
              while (true) {
                int current = index;
                Object[] sizeArgs = f6.d();
                Method sizeMethod = f6.d(-8280392858824488242L, lambdaKey);
                int size;
                try {
                  size = (Integer)sizeMethod.invoke(list, sizeArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                if (current < size) {
                  Object[] getArgs = f6.a(index);
                  Method getMethod = f6.d(-8280569660698753726L, lambdaKey);
                  Object element;
                  try {
                    element = getMethod.invoke(list, getArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  Object[] createArgs = f6.a(buttonHigh, (short)buttonMid, (UM)element, buttonLow);
                  Method createButton = f6.d(-8122473799219285383L, lambdaKey);
                  JButton button;
                  try {
                    button = (JButton)createButton.invoke(this, createArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  int width;
                  measure: {
                    IllegalArgumentException e1;
                    IllegalArgumentException e2;
                    failure: {
                      try {
                        if (stateCopy == null) {
                          break;
                        }
                        width = index;
                        if (stateCopy == null) {
                          break measure;
                        }
                      } catch (IllegalArgumentException e3) {
                        try {
                          throw a(e3);
                        } catch (IllegalArgumentException e4) {
                          e1 = e4;
                          break failure;
                        }
                      }
                      first: {
                        try {
                          try {
                            if (width != 0) {
                              break first;
                            }
                          } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break failure;
                          }
                          Object[] firstArgs = f6.a(firstButtonKey, button);
                          Method firstMethod = f6.d(-8173140652594234282L, lambdaKey);
                          try {
                            firstMethod.invoke(this, firstArgs);
                          } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                          }
                          Object[] defaultArgs = f6.a(button, defaultButtonKey);
                          Method defaultMethod = f6.d(-8122395927829562565L, lambdaKey);
                          try {
                            defaultMethod.invoke(this, defaultArgs);
                          } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                          }
                        } catch (IllegalArgumentException e3) {
                          e2 = e3;
                          throw a(e2);
                        }
                      }
                      Object[] addArgs = f6.a(button);
                      Method addMethod = f6.d(-8208567100478648136L, lambdaKey);
                      try {
                        addMethod.invoke(horizontalLinked, addArgs);
                      } catch (InvocationTargetException e3) {
                        throw e3.getTargetException();
                      }
                      width = JBUI.scale(286);
                      break measure;
                    }
                    try {
                      throw a(e1);
                    } catch (IllegalArgumentException e3) {
                      e2 = e3;
                    }
                    throw a(e2);
                  }
                  int buttonWidth = width;
                  int buttonHeight = JBUI.scale(46);
                  next: {
                    gap: {
                      IllegalArgumentException e1;
                      try {
                        horizontal.addComponent(button, -1, buttonWidth, buttonWidth);
                        vertical.addComponent(button, -1, buttonHeight, buttonHeight);
                        if (stateCopy == null) {
                          break next;
                        }
                        int position = index;
                        Object[] countArgs = f6.d();
                        Method countMethod = f6.d(-8280392858824488242L, lambdaKey);
                        int itemCount;
                        try {
                          itemCount = (Integer)countMethod.invoke(list, countArgs);
                        } catch (InvocationTargetException e2) {
                          throw e2.getTargetException();
                        }
                        if (position >= itemCount - 1) {
                          break gap;
                        }
                      } catch (IllegalArgumentException e2) {
                        try {
                          throw a(e2);
                        } catch (IllegalArgumentException e3) {
                          e1 = e3;
                          throw a(e1);
                        }
                      }
                      try {
                        vertical.addGap(JBUI.scale(6));
                        break gap;
                      } catch (IllegalArgumentException e2) {
                        e1 = e2;
                      }
                      throw a(e1);
                    }
                    index++;
                  }
                  if (stateCopy != null) {
                    continue;
                  }
                }
                vertical.addGap(JBUI.scale(24));
                break;
              }
              Object[] trailingArgs = f6.a(trailingKey);
              Method createTrailing = f6.d(-8122260299662654876L, lambdaKey);
              JButton trailingButton;
              try {
                trailingButton = (JButton)createTrailing.invoke(null, trailingArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              JButton trailing = trailingButton;
              horizontal.addComponent(trailing);
              vertical.addComponent(trailing);
              vertical.addGap(JBUI.scale(8));
            }
            Object[] arrayArgs = f6.a(new JButton[0]);
            Method toArray = f6.d(-8122321199040343838L, lambdaKey);
            Object linked;
            try {
              linked = toArray.invoke(horizontalLinked, arrayArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            layout.linkSize(0, (Component[])linked);
            panel.revalidate();
            panel.repaint();
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        Method bind = f6.d(5417577816528153755L, key);
        try {
          bind.invoke(model, bindArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && panel == null) {
          Object[] reportArgs = f6.a(3);
          Method report = f6.d(5387347207563168836L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Converts an item to a button.
   *
   * @param item view model of button behavior
   * @return UI button
   */
  @NotNull
  private JButton U(@NotNull int keyHigh, short keyMid, @NotNull UM item, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long titleKey = key ^ 0x6efe3c4497d1L;
      long linkKey = key ^ 0x778392b4c858L;
      int linkHigh = (int)(linkKey >>> 32);
      int linkMid = (int)(linkKey << 32 >>> 48);
      int linkLow = (int)(linkKey << 48 >>> 48);
      long tooltipKey = key ^ 0xc06ce974fe8L;
      int tooltipHigh = (int)(tooltipKey >>> 32);
      int tooltipMid = (int)(tooltipKey << 32 >>> 48);
      int tooltipLow = (int)(tooltipKey << 48 >>> 48);
      long actionKey = key ^ 0x431cdd115be2L;
      long toggleKey = key ^ 0x77edc884d7d5L;
      int[] states = t.U();
      UM checked;
      nullCheck: {
        reportNull: {
          IllegalArgumentException e;
          try {
            checked = item;
            if (states == null) {
              break nullCheck;
            }
            if (checked != null) {
              break reportNull;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw a(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] reportArgs = f6.a(4);
            Method report = f6.d(7531874701737782785L, key);
            try {
              report.invoke(null, reportArgs);
              break reportNull;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw a(e);
        }
        checked = item;
      }
      Object[] titleArgs = f6.a(titleKey);
      Method getTitle = f6.d(7532112435713136864L, key);
      UM source = checked;
      String title;
      try {
        title = (String)getTitle.invoke(source, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches;
      int[] stateCopy;
      IllegalArgumentException e;
      pickKind: {
        refreshStates: {
          asLink: {
            try {
              matches = item instanceof com.intellij.ide.H.H.H.C;
              stateCopy = states;
              if (keyLow <= 0) {
                break pickKind;
              }
              if (stateCopy == null) {
                break refreshStates;
              }
              if (!matches) {
                break asLink;
              }
            } catch (IllegalArgumentException e1) {
              throw a(e1);
            }
            com.intellij.ide.H.H.H.C link = (com.intellij.ide.H.H.H.C)item;
            Object[] linkArgs = f6.a(linkHigh, (short)linkMid, title, linkLow);
            Method createLink = f6.d(7531953448651219801L, key);
            JButton button;
            try {
              button = (JButton)createLink.invoke(this, linkArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            try {
              button.addActionListener(event -> {
                try {
                  long lambdaKey = 2587941759782L;
                  Object[] openArgs = f6.a(lambdaKey ^ 0x5a58f7173c81L);
                  Method open = f6.d(7522371412493367770L, lambdaKey);
                  try {
                    open.invoke(link, openArgs);
                    return;
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              if (keyMid >= 0 && button == null) {
                Object[] reportArgs = f6.a(5);
                Method report = f6.d(7531874701737782785L, key);
                try {
                  report.invoke(null, reportArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              return button;
            } catch (IllegalArgumentException e1) {
              throw a(e1);
            }
          }
          matches = item instanceof Uo;
        }
        try {
          stateCopy = states;
        } catch (IllegalArgumentException e1) {
          e = e1;
          throw a(e);
        }
      }
      UM toggled;
      asToggle: {
        checkToggle: {
          asButton: {
            try {
              if (stateCopy == null) {
                break checkToggle;
              }
              if (!matches) {
                break asButton;
              }
            } catch (IllegalArgumentException e1) {
              e = e1;
              throw a(e);
            }
            Uo buttonItem = (Uo)item;
            Object[] tooltipArgs = f6.a(tooltipHigh, (short)tooltipMid, tooltipLow);
            Method getTooltip = f6.d(7532052743056598363L, key);
            String tooltip;
            try {
              tooltip = (String)getTooltip.invoke(buttonItem, tooltipArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            try {
              Object[] prepareArgs = f6.a(buttonItem);
              Method prepare = f6.d(7631740933919675674L, key);
              try {
                prepare.invoke(null, prepareArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              Object[] createArgs = f6.a(title, tooltip, (Supplier<CompletionStage>)() -> buttonItem.U(), actionKey);
              Method createAction = f6.d(7532200397823251595L, key);
              JButton button;
              try {
                button = (JButton)createAction.invoke(this, createArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              if (keyLow > 0 && button == null) {
                Object[] reportArgs = f6.a(6);
                Method report = f6.d(7531874701737782785L, key);
                try {
                  report.invoke(null, reportArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              return button;
            } catch (IllegalArgumentException e1) {
              throw a(e1);
            }
          }
          try {
            toggled = item;
            if (states == null) {
              break asToggle;
            }
            matches = toggled instanceof com.intellij.ide.H.H.H.H;
          } catch (IllegalArgumentException e1) {
            throw a(e1);
          }
        }
        if (!matches) {
          String description = String.valueOf(item);
          throw new IllegalArgumentException(d(-392423580 - -(char) -32573, 392423580 - (char) -32428,
            (int)key) + description);
        }
        toggled = item;
      }
      com.intellij.ide.H.H.H.H toggle = (com.intellij.ide.H.H.H.H)toggled;
      Object[] toggleArgs = f6.a(toggleKey, title, f6.c(7573831855440527460L, key).get(this));
      Method createToggle = f6.d(7575788692303305596L, key);
      JButton button;
      try {
        button = (JButton)createToggle.invoke(null, toggleArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      try {
        button.addActionListener(event -> {
          try {
            long lambdaKey = 24823760637599L;
            long switchKey = lambdaKey ^ 0x62850ef0b497L;
            Object[] switchArgs = f6.a((int)(switchKey >>> 32), (short)(int)(switchKey << 32 >>> 48), (int)(switchKey << 48 >>> 48));
            Method switchMethod = f6.d(5610832757629600654L, lambdaKey);
            try {
              switchMethod.invoke(toggle, switchArgs);
              return;
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        if (keyHigh >= 0 && button == null) {
          Object[] reportArgs = f6.a(7);
          Method report = f6.d(7531874701737782785L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        return button;
      } catch (IllegalArgumentException e1) {
        throw a(e1);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // reports a null argument or a null result by its index
  private static void r(int index) {
    long key = 133362650381722L;
    int[] states = t.U();
    String format;
    pickFormat: {
      try {
        switch (index) {
          case 1:
          case 2:
          case 3:
          case 5:
          case 6:
          case 7:
            break;
          default:
            format = d(379185510 - (char) -9495, -379185510 - -(char) -9787, (int)key);
            break pickFormat;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      format = d(379185510 - (char) -9496, -379185510 - -(char) -18015, (int)key);
    }
    int argCount;
    countArgs: {
      IllegalArgumentException e;
      try {
        argCount = index;
        if (states == null) {
          break countArgs;
        }
        switch (argCount) {
          case 1:
          case 2:
          case 3:
          case 5:
          case 6:
          case 7:
            argCount = 2;
            break countArgs;
          default:
            break;
        }
      } catch (IllegalArgumentException e1) {
        try {
          throw a(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        argCount = 3;
        break countArgs;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw a(e);
    }
    Object[] args;
    firstArg: {
      IllegalArgumentException e;
      firstArgItem: {
        IllegalArgumentException e1;
        firstArgFailure: {
          firstArgState: {
            IllegalArgumentException e2;
            firstArgDefaultFailure: {
              try {
                args = new Object[argCount];
                if (states == null) {
                  break firstArg;
                }
                switch (index) {
                  case 1:
                  case 2:
                  case 3:
                  case 5:
                  case 6:
                  case 7:
                    break firstArgState;
                  case 4:
                    break firstArgItem;
                  default:
                    break;
                }
              } catch (IllegalArgumentException e3) {
                try {
                  throw a(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break firstArgDefaultFailure;
                }
              }
              try {
                try {
                  args[0] = d(379185510 - (char) -9497, 379185510 - (char) -28580, (int)key);
                  if (states == null) {
                    break firstArgState;
                  }
                  break firstArg;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break firstArgFailure;
              }
            }
            try {
              throw a(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break firstArgFailure;
            }
          }
          try {
            try {
              args[0] = d(379185510 - (char) -9482, -379185510 - -(char) -23093, (int)key);
              if (states == null) {
                break firstArgItem;
              }
              break firstArg;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[0] = d(379185510 - (char) -9483, 379185510 - (char) -13032, (int)key);
        break firstArg;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw a(e);
    }
    secondArg: {
      IllegalArgumentException e;
      secondArgRest: {
        IllegalArgumentException e1;
        secondArgFailure: {
          secondArgThree: {
            IllegalArgumentException e2;
            secondArgTwoFailure: {
              secondArgTwo: {
                IllegalArgumentException e3;
                secondArgOneFailure: {
                  try {
                    switch (index) {
                      case 1:
                        break;
                      case 2:
                        break secondArgTwo;
                      case 3:
                        break secondArgThree;
                      case 5:
                      case 6:
                      case 7:
                        break secondArgRest;
                      default:
                        args[1] = d(379185510 - (char) -9484, -379185510 - -(char) -13524,
                          (int)key);
                        if (states == null) {
                          break;
                        }
                        break secondArg;
                    }
                  } catch (IllegalArgumentException e4) {
                    try {
                      throw a(e4);
                    } catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break secondArgOneFailure;
                    }
                  }
                  try {
                    try {
                      args[1] = d(379185510 - (char) -9485, 379185510 - 31267, (int)key);
                      if (states == null) {
                        break secondArgTwo;
                      }
                      break secondArg;
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break secondArgTwoFailure;
                  }
                }
                try {
                  throw a(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break secondArgTwoFailure;
                }
              }
              try {
                try {
                  args[1] = d(379185510 - (char) -9486, -379185510 - -(char) -13384, (int)key);
                  if (states == null) {
                    break secondArgThree;
                  }
                  break secondArg;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break secondArgFailure;
              }
            }
            try {
              throw a(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break secondArgFailure;
            }
          }
          try {
            try {
              args[1] = d(379185510 - (char) -9487, 379185510 - (char) -27605, (int)key);
              if (states == null) {
                break secondArgRest;
              }
              break secondArg;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[1] = d(379185510 - (char) -9488, 379185510 - (char) -18918, (int)key);
        break secondArg;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw a(e);
    }
    thirdArg: {
      IllegalArgumentException e;
      thirdArgItem: {
        IllegalArgumentException e1;
        thirdArgFailure: {
          try {
            switch (index) {
              case 1:
              case 2:
              case 3:
              case 5:
              case 6:
              case 7:
                break;
              case 4:
                break thirdArgItem;
              default:
                args[2] = d(379185510 - (char) -9489, -379185510 - -(char) -21589, (int)key);
                if (states == null) {
                  break;
                }
                break thirdArg;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw a(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break thirdArgFailure;
            }
          }
          try {
            try {
              if (states == null) {
                break thirdArgItem;
              }
              break thirdArg;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[2] = d(379185510 - (char) -9474, -379185510 - -(char) -17697, (int)key);
        break thirdArg;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw a(e);
    }
    RuntimeException error;
    pickError: {
      String message;
      try {
        message = String.format(format, args);
        switch (index) {
          case 1:
          case 2:
          case 3:
          case 5:
          case 6:
          case 7:
            break;
          default:
            error = new IllegalArgumentException(message);
            break pickError;
        }
      } catch (IllegalArgumentException e1) {
        throw a(e1);
      }
      error = new IllegalStateException(message);
    }
    throw error;
  }

  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // decodes a string from the table once and caches it
  private static String d(int id, int key, int seed) {
    int slot = (id ^ seed ^ 0xfffff3e2) & 0xffff;
    if (l.i[slot] == null) {
      char[] chars = h[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 9; break;
        case 1: shift = 116; break;
        case 2: shift = 82; break;
        case 3: shift = 21; break;
        case 4: shift = 87; break;
        case 5: shift = 84; break;
        case 6: shift = 10; break;
        case 7: shift = 3; break;
        case 8: shift = 52; break;
        case 9: shift = 186; break;
        case 10: shift = 211; break;
        case 11: shift = 166; break;
        case 12: shift = 7; break;
        case 13: shift = 170; break;
        case 14: shift = 18; break;
        case 15: shift = 146; break;
        case 16: shift = 242; break;
        case 17: shift = 92; break;
        case 18: shift = 192; break;
        case 19: shift = 124; break;
        case 20: shift = 86; break;
        case 21: shift = 181; break;
        case 22: shift = 28; break;
        case 23: shift = 57; break;
        case 24: shift = 16; break;
        case 25: shift = 220; break;
        case 26: shift = 202; break;
        case 27: shift = 29; break;
        case 28: shift = 85; break;
        case 29: shift = 137; break;
        case 30: shift = 165; break;
        case 31: shift = 245; break;
        case 32: shift = 33; break;
        case 33: shift = 189; break;
        case 34: shift = 193; break;
        case 35: shift = 140; break;
        case 36: shift = 27; break;
        case 37: shift = 109; break;
        case 38: shift = 227; break;
        case 39: shift = 250; break;
        case 40: shift = 148; break;
        case 41: shift = 174; break;
        case 42: shift = 108; break;
        case 43: shift = 151; break;
        case 44: shift = 4; break;
        case 45: shift = 71; break;
        case 46: shift = 36; break;
        case 47: shift = 106; break;
        case 48: shift = 243; break;
        case 49: shift = 175; break;
        case 50: shift = 88; break;
        case 51: shift = 53; break;
        case 52: shift = 206; break;
        case 53: shift = 214; break;
        case 54: shift = 103; break;
        case 55: shift = 156; break;
        case 56: shift = 215; break;
        case 57: shift = 128; break;
        case 58: shift = 50; break;
        case 59: shift = 0; break;
        case 60: shift = 136; break;
        case 61: shift = 183; break;
        case 62: shift = 150; break;
        case 63: shift = 120; break;
        case 64: shift = 113; break;
        case 65: shift = 129; break;
        case 66: shift = 115; break;
        case 67: shift = 177; break;
        case 68: shift = 143; break;
        case 69: shift = 153; break;
        case 70: shift = 13; break;
        case 71: shift = 41; break;
        case 72: shift = 171; break;
        case 73: shift = 125; break;
        case 74: shift = 159; break;
        case 75: shift = 142; break;
        case 76: shift = 134; break;
        case 77: shift = 232; break;
        case 78: shift = 79; break;
        case 79: shift = 147; break;
        case 80: shift = 176; break;
        case 81: shift = 60; break;
        case 82: shift = 38; break;
        case 83: shift = 249; break;
        case 84: shift = 123; break;
        case 85: shift = 185; break;
        case 86: shift = 2; break;
        case 87: shift = 43; break;
        case 88: shift = 11; break;
        case 89: shift = 107; break;
        case 90: shift = 152; break;
        case 91: shift = 180; break;
        case 92: shift = 204; break;
        case 93: shift = 197; break;
        case 94: shift = 184; break;
        case 95: shift = 64; break;
        case 96: shift = 40; break;
        case 97: shift = 246; break;
        case 98: shift = 164; break;
        case 99: shift = 122; break;
        case 100: shift = 5; break;
        case 101: shift = 118; break;
        case 102: shift = 241; break;
        case 103: shift = 72; break;
        case 104: shift = 76; break;
        case 105: shift = 110; break;
        case 106: shift = 203; break;
        case 107: shift = 44; break;
        case 108: shift = 138; break;
        case 109: shift = 69; break;
        case 110: shift = 163; break;
        case 111: shift = 90; break;
        case 112: shift = 23; break;
        case 113: shift = 100; break;
        case 114: shift = 111; break;
        case 115: shift = 218; break;
        case 116: shift = 127; break;
        case 117: shift = 131; break;
        case 118: shift = 63; break;
        case 119: shift = 26; break;
        case 120: shift = 34; break;
        case 121: shift = 22; break;
        case 122: shift = 70; break;
        case 123: shift = 96; break;
        case 124: shift = 8; break;
        case 125: shift = 158; break;
        case 126: shift = 98; break;
        case 127: shift = 209; break;
        case 128: shift = 228; break;
        case 129: shift = 169; break;
        case 130: shift = 83; break;
        case 131: shift = 149; break;
        case 132: shift = 119; break;
        case 133: shift = 225; break;
        case 134: shift = 223; break;
        case 135: shift = 221; break;
        case 136: shift = 252; break;
        case 137: shift = 212; break;
        case 138: shift = 155; break;
        case 139: shift = 238; break;
        case 140: shift = 104; break;
        case 141: shift = 48; break;
        case 142: shift = 42; break;
        case 143: shift = 67; break;
        case 144: shift = 31; break;
        case 145: shift = 216; break;
        case 146: shift = 12; break;
        case 147: shift = 105; break;
        case 148: shift = 168; break;
        case 149: shift = 154; break;
        case 150: shift = 55; break;
        case 151: shift = 207; break;
        case 152: shift = 234; break;
        case 153: shift = 229; break;
        case 154: shift = 231; break;
        case 155: shift = 126; break;
        case 156: shift = 78; break;
        case 157: shift = 160; break;
        case 158: shift = 222; break;
        case 159: shift = 68; break;
        case 160: shift = 235; break;
        case 161: shift = 81; break;
        case 162: shift = 251; break;
        case 163: shift = 132; break;
        case 164: shift = 217; break;
        case 165: shift = 6; break;
        case 166: shift = 54; break;
        case 167: shift = 24; break;
        case 168: shift = 179; break;
        case 169: shift = 112; break;
        case 170: shift = 135; break;
        case 171: shift = 1; break;
        case 172: shift = 210; break;
        case 173: shift = 205; break;
        case 174: shift = 253; break;
        case 175: shift = 144; break;
        case 176: shift = 254; break;
        case 177: shift = 230; break;
        case 178: shift = 97; break;
        case 179: shift = 114; break;
        case 180: shift = 61; break;
        case 181: shift = 62; break;
        case 182: shift = 95; break;
        case 183: shift = 102; break;
        case 184: shift = 236; break;
        case 185: shift = 190; break;
        case 186: shift = 19; break;
        case 187: shift = 199; break;
        case 188: shift = 161; break;
        case 189: shift = 94; break;
        case 190: shift = 240; break;
        case 191: shift = 191; break;
        case 192: shift = 25; break;
        case 193: shift = 226; break;
        case 194: shift = 101; break;
        case 195: shift = 233; break;
        case 196: shift = 145; break;
        case 197: shift = 133; break;
        case 198: shift = 35; break;
        case 199: shift = 178; break;
        case 200: shift = 130; break;
        case 201: shift = 173; break;
        case 202: shift = 198; break;
        case 203: shift = 91; break;
        case 204: shift = 15; break;
        case 205: shift = 59; break;
        case 206: shift = 30; break;
        case 207: shift = 141; break;
        case 208: shift = 51; break;
        case 209: shift = 56; break;
        case 210: shift = 89; break;
        case 211: shift = 248; break;
        case 212: shift = 188; break;
        case 213: shift = 213; break;
        case 214: shift = 200; break;
        case 215: shift = 195; break;
        case 216: shift = 201; break;
        case 217: shift = 157; break;
        case 218: shift = 45; break;
        case 219: shift = 194; break;
        case 220: shift = 172; break;
        case 221: shift = 255; break;
        case 222: shift = 121; break;
        case 223: shift = 49; break;
        case 224: shift = 65; break;
        case 225: shift = 66; break;
        case 226: shift = 244; break;
        case 227: shift = 17; break;
        case 228: shift = 247; break;
        case 229: shift = 32; break;
        case 230: shift = 196; break;
        case 231: shift = 237; break;
        case 232: shift = 219; break;
        case 233: shift = 75; break;
        case 234: shift = 80; break;
        case 235: shift = 208; break;
        case 236: shift = 74; break;
        case 237: shift = 77; break;
        case 238: shift = 187; break;
        case 239: shift = 182; break;
        case 240: shift = 58; break;
        case 241: shift = 239; break;
        case 242: shift = 14; break;
        case 243: shift = 73; break;
        case 244: shift = 117; break;
        case 245: shift = 167; break;
        case 246: shift = 93; break;
        case 247: shift = 47; break;
        case 248: shift = 37; break;
        case 249: shift = 162; break;
        case 250: shift = 20; break;
        case 251: shift = 39; break;
        case 252: shift = 46; break;
        case 253: shift = 224; break;
        case 254: shift = 139; break;
        default: shift = 99; break;
      }
      int offset = shift;
      int mixed;
      int evenKey = ((mixed = key ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char ch = chars[position];
        if (parity == 0) {
          chars[position] = (char)(ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      l.i[slot] = new String(chars).intern();
    }
    return l.i[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
