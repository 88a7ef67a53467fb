package com.intellij.ide.P.S.S;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.P.S.P.ST;
import com.intellij.ide.P.d.ii;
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
 * Base class for banner panels
 */
abstract class V<T extends com.intellij.ide.P.S.P.t> extends p<T> {
  @NlsContexts.DialogTitle
  @Nullable
  private final String R;
  private JLabel z;
  private static final String[] f;
  private static final String[] g;

  // Decodes the encoded string table
  static {
    String[] decoded = new String[17];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char partLength = '\u0005';
    int offset = -1;
    decode: while (true) {
      int mask = 8;
      offset++;
      String part = data.substring(offset, offset + partLength);
      int pass = -1;
      while (true) {
        int mode = pass;
        int modeCopy = pass;
        char[] chars = part.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int maskValue = mask;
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
            int maskCopy = maskValue;
            limit = limitCopy;
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += partLength) < dataLength) {
                    partLength = data.charAt(offset);
                    break;
                  }
                  f = decoded;
                  g = new String[17];
                  break decode;
                default:
                  decoded[count++] = value;
                  if ((offset += partLength) < dataLength) {
                    partLength = data.charAt(offset);
                    continue decode;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  partLength = '\u0006';
                  offset = -1;
                  break;
              }
              mask = 15;
              offset++;
              part = data.substring(offset, offset + partLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int currentMask = maskValue;
          char[] source = buffer;
          int sourceIndex = position;
          while (true) {
            char[] out = source;
            int index = sourceIndex;
            int xorMask = currentMask;
            char original = source[sourceIndex];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 50;
                break;
              case 1:
                salt = 70;
                break;
              case 2:
                salt = 115;
                break;
              case 3:
                salt = 63;
                break;
              case 4:
                salt = 97;
                break;
              case 5:
                salt = 31;
                break;
              default:
                salt = 1;
                break;
            }
            out[index] = (char) (original ^ (xorMask ^ salt));
            position++;
            if (maskValue != 0) {
              decoding = 1;
              break;
            }
            currentMask = maskValue;
            source = buffer;
            sourceIndex = maskValue;
          }
        }
      }
    }
  }

  V(@NotNull long key, @NotNull com.intellij.ide.P.S.P.t component) {
    long mixed = key ^ 0x660add73515eL;
    int high = (int) (mixed >>> 32);
    int middle = (int) (mixed << 32 >>> 48);
    int low = (int) (mixed << 48 >>> 48);
    if (component == null) {
      u(0);
    }
    this(component, null, high, (short) middle, low);
  }

  /**
   * Constructor
   *
   * @param title title
   */
  V(@NotNull com.intellij.ide.P.S.P.t component, @NlsContexts.DialogTitle @Nullable String title, int keyHigh, short keyMiddle, int keyLow) {
    long key = ((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x65f7da2d8a08L;
    int high = (int) (key >>> 32);
    int middle = (int) (key << 32 >>> 48);
    int low = (int) (key << 48 >>> 48);
    if (component == null) {
      u(1);
    }
    super(high, (short) middle, component, low);
    R = title;
    setLayout(new BorderLayout());
  }

  /**
   * Create font
   *
   * @return font
   */
  @NotNull
  static JBFont S_3(long key) {
    try {
      try {
        JBFont result = JBFont.regular().biggerOn(7.0F).asBold();
        if (key > 0L && result == null) {
          Object[] args = ii.a(2);
          Method method = ii.d(-2265537033305616848L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (MatchException e) {
        throw b(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Update label visibility
   *
   * @param extended extended information flag
   */
  void S(boolean extended, long key) {
    try {
      JLabel label;
      boolean visible;
      decided: {
        hide: {
          MatchException e;
          try {
            label = (JLabel) ii.c(-722502139980520849L, key).get(this);
            if (!extended) {
              break hide;
            }
            if (((JLabel) ii.c(-722502139980520849L, key).get(this)).getText() == null) {
              break hide;
            }
          } catch (MatchException e1) {
            try {
              throw b(e1);
            } catch (MatchException e2) {
              e = e2;
              throw b(e);
            }
          }
          try {
            visible = true;
            break decided;
          } catch (MatchException e1) {
            e = e1;
          }
          throw b(e);
        }
        visible = false;
      }
      label.setVisible(visible);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  final void u(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long labelKey = key ^ 0x61b65faad7b7L;
      long panelKey = key ^ 0x426239982e70L;
      long commentKey = key ^ 0x2814ec3aa0dcL;
      Object[] labelArgs = ii.a(labelKey);
      Method labelMethod = ii.d(7287869830213403290L, key);
      Object createdLabel;
      try {
        createdLabel = labelMethod.invoke(this, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ii.c(7287762184279421621L, key).set(this, createdLabel);
      add((JLabel) ii.c(7287762184279421621L, key).get(this), c(2059109700 - 29890, -2059109700 - -27722, (int) key));
      Object[] panelArgs = ii.a(panelKey);
      Method panelMethod = ii.d(7287927032607146364L, key);
      JPanel panel;
      try {
        panel = (JPanel) panelMethod.invoke(this, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel jpCompositeButtonPanel = panel;
      add(jpCompositeButtonPanel, c(2059109700 - 29889, -2059109700 - -20015, (int) key));
      Object[] commentArgs = ii.a(commentKey, jpCompositeButtonPanel);
      Method commentMethod = ii.d(7287388586731408470L, key);
      JPanel secondaryComment;
      try {
        secondaryComment = (JPanel) commentMethod.invoke(this, commentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (keyHigh >= 0 && secondaryComment != null) {
          add(secondaryComment, c(2059109700 - 29892, 2059109700 - 31994, (int) key));
        }
        return;
      } catch (MatchException e) {
        throw b(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Create label
   *
   * @return a label
   */
  @NotNull
  JLabel S_6(long key) {
    try {
      long fontKey = key ^ 0x776125295219L;
      long insetKey = key ^ 0x55f554b45388L;
      String[] flags = F.S();
      JLabel label = new JLabel((String) ii.c(-5578724200199268037L, key).get(this));
      String[] flagsCopy = flags;
      JLabel result;
      int visibility;
      report: {
        MatchException e;
        try {
          Object[] fontArgs = ii.a(fontKey);
          Method fontMethod = ii.d(-5334045741872218575L, key);
          JBFont font;
          try {
            font = (JBFont) fontMethod.invoke(null, fontArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          label.setFont(font);
          Object[] insetArgs = ii.a(insetKey);
          Method insetMethod = ii.d(-5457580335910332555L, key);
          int jbuiscale;
          try {
            jbuiscale = (Integer) insetMethod.invoke(this, insetArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          label.setBorder(JBUI.Borders.empty(24, jbuiscale, 20, 0));
          result = label;
          if (key <= 0L) {
            return result;
          }
          visibility = 0;
          if (flagsCopy != null) {
            break report;
          }
          result.setVisible(visibility != 0);
          result = label;
          if (result != null) {
            return result;
          }
        } catch (MatchException e1) {
          try {
            throw b(e1);
          } catch (MatchException e2) {
            e = e2;
            throw b(e);
          }
        }
        try {
          visibility = 3;
          break report;
        } catch (MatchException e1) {
          e = e1;
        }
        throw b(e);
      }
      Object[] reportArgs = ii.a(visibility);
      Method reportMethod = ii.d(-5578194726257238999L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Create content panel
   *
   * @return content panel
   */
  @NotNull
  abstract JPanel S_7(long key);

  /**
   * Returns false by default; subclasses may override.
   */
  protected boolean u() {
    return false;
  }

  /**
   * Create banner panel
   *
   * @return banner panel
   */
  @Nullable
  JPanel S(@Nullable long key, @Nullable JPanel secondaryComment) {
    try {
      long panelKey = key ^ 0x1b7adfc587c8L;
      int keyHigh = (int) (panelKey >>> 32);
      int keyMiddle = (int) (panelKey << 32 >>> 48);
      int keyLow = (int) (panelKey << 48 >>> 48);
      long listenerKey = key ^ 0x259cdc568dbaL;
      Object[] createArgs = ii.a(keyHigh, (short) keyMiddle, keyLow);
      Method createMethod = ii.d(-4389428475568304428L, key);
      JBPanel created;
      try {
        created = (JBPanel) createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel holder = created;
      Object source = ii.c(-4389479349628005898L, key).get(this);
      Object[] subscribeArgs = ii.a(ii.c(-4391763964568004283L, key).get(null), ii.c(-4360582984010089132L, key).get(null),
          (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 80000976404277L;
          long mixed = lambdaKey ^ 0x79e38ed54c6dL;
          int high = (int) (mixed >>> 32);
          int middle = (int) (mixed << 32 >>> 48);
          int low = (int) (mixed << 48 >>> 48);
          String[] flags = F.S();
          com.intellij.ide.P.S.P.P first = (com.intellij.ide.P.S.P.P) pair.first;
          String[] flagsCopy = flags;
          com.intellij.ide.P.S.P.P second = (com.intellij.ide.P.S.P.P) pair.second;
          com.intellij.ide.P.S.P.P current;
          checkSecond: {
            MatchException e1;
            useSecond: {
              MatchException e2;
              firstFailed: {
                try {
                  current = first;
                  if (flagsCopy != null) {
                    break checkSecond;
                  }
                  if (current == null) {
                    break useSecond;
                  }
                } catch (MatchException e3) {
                  try {
                    throw b(e3);
                  } catch (MatchException e4) {
                    e2 = e4;
                    break firstFailed;
                  }
                }
                try {
                  try {
                    Object[] showArgs = ii.a(first, high, holder, secondaryComment, (short) middle,
                        ii.c(-4760004358641915975L, lambdaKey).get(null),
                        EditorNotificationPanel.Status.Error, low);
                    Method showMethod = ii.d(-4970111544828046322L, lambdaKey);
                    try {
                      showMethod.invoke(this, showArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    if (flagsCopy != null) {
                      break useSecond;
                    }
                    return;
                  } catch (MatchException e3) {
                    e2 = e3;
                  }
                } catch (MatchException e3) {
                  e1 = e3;
                  throw b(e1);
                }
              }
              try {
                throw b(e2);
              } catch (MatchException e3) {
                e1 = e3;
                throw b(e1);
              }
            }
            try {
              current = second;
              break checkSecond;
            } catch (MatchException e2) {
              e1 = e2;
            }
            throw b(e1);
          }
          MatchException e1;
          try {
            if (current != null) {
              Object[] showArgs = ii.a(second, high, holder, secondaryComment, (short) middle,
                  ii.c(-4791732898150399064L, lambdaKey).get(null), EditorNotificationPanel.Status.Info, low);
              Method showMethod = ii.d(-4970111544828046322L, lambdaKey);
              try {
                showMethod.invoke(this, showArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              if (flagsCopy == null) {
                return;
              }
            }
          } catch (MatchException e2) {
            try {
              throw b(e2);
            } catch (MatchException e3) {
              e1 = e3;
              throw b(e1);
            }
          }
          try {
            Object[] showArgs = ii.a(null, high, holder, secondaryComment, (short) middle, null, null, low);
            Method showMethod = ii.d(-4970111544828046322L, lambdaKey);
            try {
              showMethod.invoke(this, showArgs);
              return;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (MatchException e2) {
            e1 = e2;
          }
          throw b(e1);
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, listenerKey);
      Method subscribeMethod = ii.d(-4389574286575657739L, key);
      try {
        subscribeMethod.invoke(source, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      holder.setBorder(JBUI.Borders.empty(1));
      return holder;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void S(@NlsSafe @Nullable com.intellij.ide.P.S.P.P actionTask, @NotNull int keyHigh, @NotNull @Nullable JPanel container,
      @Nullable JComponent secondaryComment, @Nullable short keyMiddle, @Nullable com.intellij.ide.P.S.P.H closeTarget,
      @Nullable EditorNotificationPanel.Status status, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long insetKey = key ^ 0x250452b71672L;
      long registerKey = key ^ 0x11f4680d9454L;
      String[] flags = F.S();
      JPanel target;
      containerReady: {
        containerChecked: {
          MatchException e;
          try {
            target = container;
            if (flags != null) {
              break containerReady;
            }
            if (target != null) {
              break containerChecked;
            }
          } catch (MatchException e1) {
            try {
              throw b(e1);
            } catch (MatchException e2) {
              e = e2;
              throw b(e);
            }
          }
          try {
            Object[] errorArgs = ii.a(4);
            Method errorMethod = ii.d(-618060214457230893L, key);
            try {
              errorMethod.invoke(null, errorArgs);
              break containerChecked;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (MatchException e1) {
            e = e1;
          }
          throw b(e);
        }
        target = container;
      }
      target.removeAll();
      GroupLayout layout = new GroupLayout(container);
      container.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      int inset;
      insetDone: {
        V owner;
        Object[] insetArgs;
        queryInset: {
          withFlags: {
            notCompact: {
              MatchException e;
              try {
                layout.setHorizontalGroup(horizontalGroup);
                layout.setVerticalGroup(verticalGroup);
                owner = this;
                insetArgs = flags;
                if (keyHigh <= 0) {
                  break queryInset;
                }
                if (insetArgs != null) {
                  break withFlags;
                }
                Object[] checkArgs = ii.d();
                Method checkMethod = ii.d(-618007687037177147L, key);
                V checkReceiver = owner;
                boolean compact;
                try {
                  compact = (Boolean) checkMethod.invoke(checkReceiver, checkArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                if (!compact) {
                  break notCompact;
                }
              } catch (MatchException e1) {
                try {
                  throw b(e1);
                } catch (MatchException e2) {
                  e = e2;
                  throw b(e);
                }
              }
              try {
                inset = 0;
                break insetDone;
              } catch (MatchException e1) {
                e = e1;
              }
              throw b(e);
            }
            owner = this;
          }
          insetArgs = ii.a(insetKey);
        }
        Method insetMethod = ii.d(-1028870854883470705L, key);
        V receiver = owner;
        Object[] args = insetArgs;
        try {
          inset = (Integer) insetMethod.invoke(receiver, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int horizontalInset = inset;
      borderSet: {
        JComponent bordered;
        try {
          bordered = secondaryComment;
          if (flags == null) {
            if (bordered == null) {
              break borderSet;
            }
            bordered = secondaryComment;
          }
        } catch (MatchException e) {
          throw b(e);
        }
        bordered.setBorder(JBUI.Borders.empty(0, horizontalInset));
      }
      content: {
        MatchException e;
        MatchException e1;
        switchFailed: {
          MatchException e2;
          checkFailed: {
            try {
              if (keyLow < 0) {
                return;
              }
              if (actionTask == null || closeTarget == null) {
                break content;
              }
            } catch (MatchException e3) {
              try {
                throw b(e3);
              } catch (MatchException e4) {
                e2 = e4;
                break checkFailed;
              }
            }
            int textWidth;
            widthChosen: {
              wideLayout: {
                try {
                  try {
                    if (keyHigh <= 0) {
                      return;
                    }
                    if (status == null) {
                      break content;
                    }
                  } catch (MatchException e3) {
                    e2 = e3;
                    break checkFailed;
                  }
                  switch (((int[]) ii.c(-617952036412374308L, key).get(null))[((com.intellij.ide.P.S.Q) ii.c(-1043338112721823554L,
                      key).get(this)).ordinal()]) {
                    case 1:
                      break wideLayout;
                    case 2:
                      textWidth = 320;
                      break widthChosen;
                    default:
                      break;
                  }
                } catch (MatchException e3) {
                  e = e3;
                  break switchFailed;
                }
                try {
                  throw new MatchException(null, null);
                } catch (MatchException e3) {
                  e1 = e3;
                  throw b(e1);
                }
              }
              textWidth = 450;
            }
            int maxTextWidth = textWidth;
            int bannerWidth;
            try {
              switch (((int[]) ii.c(-617952036412374308L, key).get(null))[((com.intellij.ide.P.S.Q) ii.c(-1043338112721823554L,
                  key).get(this)).ordinal()]) {
                case 1:
                  bannerWidth = 660;
                  break;
                case 2:
                  bannerWidth = 480;
                  break;
                default:
                  throw new MatchException(null, null);
              }
            } catch (MatchException e3) {
              throw b(e3);
            }
            int scaledWidth = JBUI.scale(bannerWidth);
            Object[] textArgs = ii.d();
            Method textMethod = ii.d(-617843456848635675L, key);
            String textValue;
            try {
              textValue = (String) textMethod.invoke(actionTask, textArgs);
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
            String text = textValue;
            String heading = HtmlChunk.raw(text)
                .wrapWith(HtmlChunk.div(c(588373230 + (char) -23074, -588373230 + -(char) -17536,
                (int) key) + maxTextWidth + c(588373230 + (char) -23075, -588373230 + -(char) -20443, (int) key)))
                .wrapWith(HtmlChunk.html()).toString();
            InlineBanner banner = new h(this, heading, status);
            Object[] actionArgs = ii.d();
            Method actionsMethod = ii.d(-617824399605592965L, key);
            ST[] actions;
            try {
              actions = (ST[]) actionsMethod.invoke(actionTask, actionArgs);
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
            ST[] actionList = actions;
            int actionCount = actionList.length;
            int actionIndex = 0;
            InvocationTargetException failure;
            actionLoop: while (true) {
              Object closeable;
              closeFlag: {
                actionsAdded: {
                  if (actionIndex < actionCount) {
                    ST action = actionList[actionIndex];
                    do {
                      try {
                        Object[] nameArgs = ii.d();
                        Method nameMethod = ii.d(-617731248431456480L, key);
                        String actionName;
                        try {
                          actionName = (String) nameMethod.invoke(action, nameArgs);
                        } catch (InvocationTargetException e4) {
                          throw e4.getTargetException();
                        }
                        banner.addAction(actionName, () -> {
                          try {
                            long lambdaKey = 8985879327435L;
                            long listenerKey = lambdaKey ^ 0x51e9d65118f9L;
                            Object[] runArgs = ii.d();
                            Method runnableMethod = ii.d(3961080708239546517L, lambdaKey);
                            Object runnable;
                            try {
                              runnable = runnableMethod.invoke(action, runArgs);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            Object registry = ii.c(3465361133121463028L, lambdaKey).get(this);
                            Object[] lookupArgs = ii.a(ii.c(3486218785549135815L, lambdaKey).get(null),
                                listenerKey);
                            Method lookupMethod = ii.d(3486420617716492652L, lambdaKey);
                            Object listener;
                            try {
                              listener = lookupMethod.invoke(registry, lookupArgs);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            Object[] invokeArgs = ii.a((com.intellij.ide.P.S.I) listener);
                            Method invokeMethod = ii.d(3688753210684267564L, lambdaKey);
                            try {
                              invokeMethod.invoke(runnable, invokeArgs);
                              return;
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                          } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                          }
                        });
                        actionIndex++;
                        closeable = flags;
                        if (keyHigh < 0) {
                          break closeFlag;
                        }
                        if (closeable != null) {
                          break actionsAdded;
                        }
                        if (flags == null) {
                          continue actionLoop;
                        }
                      } catch (MatchException e4) {
                        throw b(e4);
                      }
                    } while (keyMiddle < 0);
                  }
                  Object[] registerArgs = ii.a(registerKey, banner);
                  Method registerMethod = ii.d(-1042941131940140890L, key);
                  try {
                    registerMethod.invoke(null, registerArgs);
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                }
                Object[] closeArgs = ii.d();
                Method closeMethod = ii.d(-617672944772256357L, key);
                try {
                  closeable = closeMethod.invoke(actionTask, closeArgs);
                } catch (InvocationTargetException e4) {
                  failure = e4;
                  break;
                }
              }
              boolean showClose;
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                showClose = (Boolean) closeable;
              } catch (InvocationTargetException e4) {
                failure = e4;
                break;
              }
              placed: {
                closeHandled: {
                  MatchException e4;
                  try {
                    if (keyLow <= 0 || flags != null) {
                      break placed;
                    }
                    if (!showClose) {
                      break closeHandled;
                    }
                  } catch (MatchException e5) {
                    try {
                      throw b(e5);
                    } catch (MatchException e6) {
                      e4 = e6;
                      throw b(e4);
                    }
                  }
                  try {
                    banner.setCloseAction(() -> {
                      try {
                        long lambdaKey = 70083077785836L;
                        long dismissKey = lambdaKey ^ 0x724262dd1112L;
                        Object registry = ii.c(-3877502494980990765L, lambdaKey).get(this);
                        Object[] dismissArgs = ii.a(dismissKey, closeTarget, null);
                        Method dismissMethod = ii.d(-3872676467014370221L, lambdaKey);
                        try {
                          dismissMethod.invoke(registry, dismissArgs);
                          return;
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                      }
                    });
                    break closeHandled;
                  } catch (MatchException e5) {
                    e4 = e5;
                  }
                  throw b(e4);
                }
                banner.showCloseButton(showClose);
                horizontalGroup.addComponent(banner, scaledWidth, scaledWidth, scaledWidth);
                verticalGroup.addComponent(banner);
              }
              boolean announce;
              announceChecked: {
                queryAnnounce: {
                  MatchException e4;
                  MatchException e5;
                  borderFailed: {
                    try {
                      Object borderSource = secondaryComment;
                      InvocationTargetException invocationError;
                      if (keyMiddle > 0) {
                        if (borderSource == null) {
                          break queryAnnounce;
                        }
                        Object[] checkArgs = ii.d();
                        Method checkMethod = ii.d(-617618599380968612L, key);
                        try {
                          borderSource = checkMethod.invoke(this, checkArgs);
                        } catch (InvocationTargetException e7) {
                          invocationError = e7;
                          throw invocationError.getTargetException();
                        }
                      }
                      try {
                        if (false) {
                          throw (InvocationTargetException) null;
                        }
                        announce = (Boolean) borderSource;
                      } catch (InvocationTargetException e7) {
                        invocationError = e7;
                        throw invocationError.getTargetException();
                      }
                      if (flags != null) {
                        break announceChecked;
                      }
                    } catch (MatchException e6) {
                      try {
                        throw b(e6);
                      } catch (MatchException e7) {
                        e4 = e7;
                        break borderFailed;
                      }
                    }
                    try {
                      try {
                        if (!announce) {
                          break queryAnnounce;
                        }
                      } catch (MatchException e6) {
                        e4 = e6;
                        break borderFailed;
                      }
                      secondaryComment.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(container.getHeight(),
                          horizontalInset, 0, horizontalInset), new Insets(0, 0, 0, 0))));
                      break queryAnnounce;
                    } catch (MatchException e6) {
                      e5 = e6;
                      throw b(e5);
                    }
                  }
                  try {
                    throw b(e4);
                  } catch (MatchException e6) {
                    e5 = e6;
                  }
                  throw b(e5);
                }
                announce = AccessibleAnnouncerUtil.isAnnouncingAvailable();
              }
              try {
                if (announce) {
                  AccessibleAnnouncerUtil.announce(banner,
                      IdeBundle.message(c(588373230 + (char) -23076, 588504300 - (char) -3980,
                      (int) key), new Object[0])
                      + c(588373230 + (char) -23077, 588373230 + (char) -2065, (int) key) + text,
                      false);
                }
                break content;
              } catch (MatchException e4) {
                throw b(e4);
              }
            }
            throw failure.getTargetException();
          }
          try {
            throw b(e2);
          } catch (MatchException e3) {
            e = e3;
          }
        }
        try {
          throw b(e);
        } catch (MatchException e2) {
          e1 = e2;
        }
        throw b(e1);
      }
      revalidate();
      repaint();
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Builds the error message for the given argument check and throws it
  private static void u(int check) {
    long key = 91303985209891L;
    String[] flags = F.S();
    String format;
    formatChosen: {
      try {
        switch (check) {
          case 2:
          case 3:
            break;
          default:
            format = c(1570349670 + (char) -3763, -1570480740 - -(char) -11469, (int) key);
            break formatChosen;
        }
      } catch (MatchException e) {
        throw b(e);
      }
      format = c(1570349670 + (char) -3754, -1570480740 - -(char) -7101, (int) key);
    }
    int argCount;
    sized: {
      MatchException e;
      try {
        argCount = check;
        if (flags != null) {
          break sized;
        }
        switch (argCount) {
          case 2:
          case 3:
            argCount = 2;
            break sized;
          default:
            break;
        }
      } catch (MatchException e1) {
        try {
          throw b(e1);
        } catch (MatchException e2) {
          e = e2;
          throw b(e);
        }
      }
      try {
        argCount = 3;
        break sized;
      } catch (MatchException e1) {
        e = e1;
      }
      throw b(e);
    }
    Object[] args;
    firstArg: {
      MatchException e;
      typeArg: {
        MatchException e1;
        firstFailed: {
          stateArg: {
            MatchException e2;
            selectFailed: {
              try {
                args = new Object[argCount];
                if (flags != null) {
                  break firstArg;
                }
                switch (check) {
                  case 2:
                  case 3:
                    break stateArg;
                  case 4:
                    break typeArg;
                  default:
                    break;
                }
              } catch (MatchException e3) {
                try {
                  throw b(e3);
                } catch (MatchException e4) {
                  e2 = e4;
                  break selectFailed;
                }
              }
              try {
                try {
                  args[0] = c(1570349670 + (char) -3753, -1570480740 - -(char) -7693, (int) key);
                  if (flags != null) {
                    break stateArg;
                  }
                  break firstArg;
                } catch (MatchException e3) {
                  e2 = e3;
                }
              } catch (MatchException e3) {
                e1 = e3;
                break firstFailed;
              }
            }
            try {
              throw b(e2);
            } catch (MatchException e3) {
              e1 = e3;
              break firstFailed;
            }
          }
          try {
            try {
              args[0] = c(1570349670 + (char) -3752, -1570480740 - -(char) -10453, (int) key);
              if (flags != null) {
                break typeArg;
              }
              break firstArg;
            } catch (MatchException e2) {
              e1 = e2;
            }
          } catch (MatchException e2) {
            e = e2;
            throw b(e);
          }
        }
        try {
          throw b(e1);
        } catch (MatchException e2) {
          e = e2;
          throw b(e);
        }
      }
      try {
        args[0] = c(1570349670 + (char) -3751, 1570349670 + (char) -104, (int) key);
        break firstArg;
      } catch (MatchException e1) {
        e = e1;
      }
      throw b(e);
    }
    secondArg: {
      MatchException e;
      stateSecond: {
        MatchException e1;
        secondFailed: {
          try {
            switch (check) {
              case 2:
                break;
              case 3:
                break stateSecond;
              default:
                args[1] = c(1570349670 + (char) -3758, -1570480740 - -(char) -11310, (int) key);
                if (flags != null) {
                  break;
                }
                break secondArg;
            }
          } catch (MatchException e2) {
            try {
              throw b(e2);
            } catch (MatchException e3) {
              e1 = e3;
              break secondFailed;
            }
          }
          try {
            try {
              args[1] = c(1570349670 + (char) -3757, -1570480740 - -(char) -13422, (int) key);
              if (flags != null) {
                break stateSecond;
              }
              break secondArg;
            } catch (MatchException e2) {
              e1 = e2;
            }
          } catch (MatchException e2) {
            e = e2;
            throw b(e);
          }
        }
        try {
          throw b(e1);
        } catch (MatchException e2) {
          e = e2;
          throw b(e);
        }
      }
      try {
        args[1] = c(1570349670 + (char) -3756, 1570480740 - (char) -5817, (int) key);
        break secondArg;
      } catch (MatchException e1) {
        e = e1;
      }
      throw b(e);
    }
    thirdArg: {
      MatchException e;
      typeThird: {
        MatchException e1;
        thirdFailed: {
          try {
            switch (check) {
              case 2:
              case 3:
                break;
              case 4:
                break typeThird;
              default:
                args[2] = c(1570349670 + (char) -3755, 1570480740 - (char) -13095, (int) key);
                if (flags != null) {
                  break;
                }
                break thirdArg;
            }
          } catch (MatchException e2) {
            try {
              throw b(e2);
            } catch (MatchException e3) {
              e1 = e3;
              break thirdFailed;
            }
          }
          try {
            try {
              if (flags != null) {
                break typeThird;
              }
              break thirdArg;
            } catch (MatchException e2) {
              e1 = e2;
            }
          } catch (MatchException e2) {
            e = e2;
            throw b(e);
          }
        }
        try {
          throw b(e1);
        } catch (MatchException e2) {
          e = e2;
          throw b(e);
        }
      }
      try {
        args[2] = c(1570349670 + (char) -3778, -1570349670 + -(char) -4773, (int) key);
        break thirdArg;
      } catch (MatchException e1) {
        e = e1;
      }
      throw b(e);
    }
    RuntimeException e;
    created: {
      String message;
      try {
        message = String.format(format, args);
        switch (check) {
          case 2:
          case 3:
            break;
          default:
            e = new IllegalArgumentException(message);
            break created;
        }
      } catch (MatchException e1) {
        throw b(e1);
      }
      e = new IllegalStateException(message);
    }
    throw e;
  }

  private static MatchException b(MatchException e) {
    return e;
  }

  // Decodes a string table entry on first use and caches it
  private static String c(int slot, int keyPart, int salt) {
    int index = (slot ^ salt ^ 0x7197) & 0xffff;
    if (g[index] == null) {
      char[] chars = f[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 4;
          break;
        case 1:
          seed = 112;
          break;
        case 2:
          seed = 60;
          break;
        case 3:
          seed = 88;
          break;
        case 4:
          seed = 232;
          break;
        case 5:
          seed = 151;
          break;
        case 6:
          seed = 111;
          break;
        case 7:
          seed = 166;
          break;
        case 8:
          seed = 139;
          break;
        case 9:
          seed = 42;
          break;
        case 10:
          seed = 226;
          break;
        case 11:
          seed = 187;
          break;
        case 12:
          seed = 231;
          break;
        case 13:
          seed = 115;
          break;
        case 14:
          seed = 230;
          break;
        case 15:
          seed = 71;
          break;
        case 16:
          seed = 53;
          break;
        case 17:
          seed = 116;
          break;
        case 18:
          seed = 31;
          break;
        case 19:
          seed = 126;
          break;
        case 20:
          seed = 65;
          break;
        case 21:
          seed = 11;
          break;
        case 22:
          seed = 252;
          break;
        case 23:
          seed = 176;
          break;
        case 24:
          seed = 153;
          break;
        case 25:
          seed = 225;
          break;
        case 26:
          seed = 191;
          break;
        case 27:
          seed = 162;
          break;
        case 28:
          seed = 154;
          break;
        case 29:
          seed = 177;
          break;
        case 30:
          seed = 222;
          break;
        case 31:
          seed = 47;
          break;
        case 32:
          seed = 227;
          break;
        case 33:
          seed = 193;
          break;
        case 34:
          seed = 147;
          break;
        case 35:
          seed = 114;
          break;
        case 36:
          seed = 228;
          break;
        case 37:
          seed = 183;
          break;
        case 38:
          seed = 38;
          break;
        case 39:
          seed = 180;
          break;
        case 40:
          seed = 120;
          break;
        case 41:
          seed = 61;
          break;
        case 42:
          seed = 57;
          break;
        case 43:
          seed = 23;
          break;
        case 44:
          seed = 127;
          break;
        case 45:
          seed = 8;
          break;
        case 46:
          seed = 224;
          break;
        case 47:
          seed = 67;
          break;
        case 48:
          seed = 34;
          break;
        case 49:
          seed = 215;
          break;
        case 50:
          seed = 138;
          break;
        case 51:
          seed = 188;
          break;
        case 52:
          seed = 76;
          break;
        case 53:
          seed = 218;
          break;
        case 54:
          seed = 123;
          break;
        case 55:
          seed = 251;
          break;
        case 56:
          seed = 110;
          break;
        case 57:
          seed = 41;
          break;
        case 58:
          seed = 90;
          break;
        case 59:
          seed = 15;
          break;
        case 60:
          seed = 238;
          break;
        case 61:
          seed = 39;
          break;
        case 62:
          seed = 129;
          break;
        case 63:
          seed = 135;
          break;
        case 64:
          seed = 201;
          break;
        case 65:
          seed = 28;
          break;
        case 66:
          seed = 78;
          break;
        case 67:
          seed = 208;
          break;
        case 68:
          seed = 17;
          break;
        case 69:
          seed = 149;
          break;
        case 70:
          seed = 91;
          break;
        case 71:
          seed = 19;
          break;
        case 72:
          seed = 37;
          break;
        case 73:
          seed = 27;
          break;
        case 74:
          seed = 192;
          break;
        case 75:
          seed = 119;
          break;
        case 76:
          seed = 81;
          break;
        case 77:
          seed = 211;
          break;
        case 78:
          seed = 214;
          break;
        case 79:
          seed = 184;
          break;
        case 80:
          seed = 146;
          break;
        case 81:
          seed = 74;
          break;
        case 82:
          seed = 240;
          break;
        case 83:
          seed = 56;
          break;
        case 84:
          seed = 237;
          break;
        case 85:
          seed = 163;
          break;
        case 86:
          seed = 199;
          break;
        case 87:
          seed = 125;
          break;
        case 88:
          seed = 137;
          break;
        case 89:
          seed = 235;
          break;
        case 90:
          seed = 14;
          break;
        case 91:
          seed = 77;
          break;
        case 92:
          seed = 255;
          break;
        case 93:
          seed = 59;
          break;
        case 94:
          seed = 173;
          break;
        case 95:
          seed = 7;
          break;
        case 96:
          seed = 216;
          break;
        case 97:
          seed = 200;
          break;
        case 98:
          seed = 33;
          break;
        case 99:
          seed = 204;
          break;
        case 100:
          seed = 118;
          break;
        case 101:
          seed = 198;
          break;
        case 102:
          seed = 86;
          break;
        case 103:
          seed = 203;
          break;
        case 104:
          seed = 84;
          break;
        case 105:
          seed = 150;
          break;
        case 106:
          seed = 10;
          break;
        case 107:
          seed = 155;
          break;
        case 108:
          seed = 179;
          break;
        case 109:
          seed = 167;
          break;
        case 110:
          seed = 174;
          break;
        case 111:
          seed = 1;
          break;
        case 112:
          seed = 254;
          break;
        case 113:
          seed = 104;
          break;
        case 114:
          seed = 170;
          break;
        case 115:
          seed = 20;
          break;
        case 116:
          seed = 51;
          break;
        case 117:
          seed = 182;
          break;
        case 118:
          seed = 122;
          break;
        case 119:
          seed = 194;
          break;
        case 120:
          seed = 239;
          break;
        case 121:
          seed = 124;
          break;
        case 122:
          seed = 32;
          break;
        case 123:
          seed = 221;
          break;
        case 124:
          seed = 157;
          break;
        case 125:
          seed = 178;
          break;
        case 126:
          seed = 234;
          break;
        case 127:
          seed = 85;
          break;
        case 128:
          seed = 243;
          break;
        case 129:
          seed = 248;
          break;
        case 130:
          seed = 172;
          break;
        case 131:
          seed = 159;
          break;
        case 132:
          seed = 209;
          break;
        case 133:
          seed = 22;
          break;
        case 134:
          seed = 206;
          break;
        case 135:
          seed = 95;
          break;
        case 136:
          seed = 250;
          break;
        case 137:
          seed = 202;
          break;
        case 138:
          seed = 36;
          break;
        case 139:
          seed = 186;
          break;
        case 140:
          seed = 62;
          break;
        case 141:
          seed = 148;
          break;
        case 142:
          seed = 70;
          break;
        case 143:
          seed = 253;
          break;
        case 144:
          seed = 108;
          break;
        case 145:
          seed = 83;
          break;
        case 146:
          seed = 29;
          break;
        case 147:
          seed = 205;
          break;
        case 148:
          seed = 69;
          break;
        case 149:
          seed = 132;
          break;
        case 150:
          seed = 223;
          break;
        case 151:
          seed = 156;
          break;
        case 152:
          seed = 121;
          break;
        case 153:
          seed = 131;
          break;
        case 154:
          seed = 75;
          break;
        case 155:
          seed = 46;
          break;
        case 156:
          seed = 245;
          break;
        case 157:
          seed = 130;
          break;
        case 158:
          seed = 55;
          break;
        case 159:
          seed = 5;
          break;
        case 160:
          seed = 92;
          break;
        case 161:
          seed = 6;
          break;
        case 162:
          seed = 246;
          break;
        case 163:
          seed = 2;
          break;
        case 164:
          seed = 168;
          break;
        case 165:
          seed = 24;
          break;
        case 166:
          seed = 145;
          break;
        case 167:
          seed = 109;
          break;
        case 168:
          seed = 189;
          break;
        case 169:
          seed = 161;
          break;
        case 170:
          seed = 136;
          break;
        case 171:
          seed = 73;
          break;
        case 172:
          seed = 103;
          break;
        case 173:
          seed = 207;
          break;
        case 174:
          seed = 12;
          break;
        case 175:
          seed = 99;
          break;
        case 176:
          seed = 64;
          break;
        case 177:
          seed = 13;
          break;
        case 178:
          seed = 26;
          break;
        case 179:
          seed = 16;
          break;
        case 180:
          seed = 220;
          break;
        case 181:
          seed = 213;
          break;
        case 182:
          seed = 212;
          break;
        case 183:
          seed = 101;
          break;
        case 184:
          seed = 140;
          break;
        case 185:
          seed = 219;
          break;
        case 186:
          seed = 43;
          break;
        case 187:
          seed = 190;
          break;
        case 188:
          seed = 0;
          break;
        case 189:
          seed = 102;
          break;
        case 190:
          seed = 181;
          break;
        case 191:
          seed = 185;
          break;
        case 192:
          seed = 18;
          break;
        case 193:
          seed = 48;
          break;
        case 194:
          seed = 152;
          break;
        case 195:
          seed = 217;
          break;
        case 196:
          seed = 113;
          break;
        case 197:
          seed = 244;
          break;
        case 198:
          seed = 236;
          break;
        case 199:
          seed = 82;
          break;
        case 200:
          seed = 79;
          break;
        case 201:
          seed = 229;
          break;
        case 202:
          seed = 133;
          break;
        case 203:
          seed = 241;
          break;
        case 204:
          seed = 164;
          break;
        case 205:
          seed = 144;
          break;
        case 206:
          seed = 165;
          break;
        case 207:
          seed = 106;
          break;
        case 208:
          seed = 87;
          break;
        case 209:
          seed = 50;
          break;
        case 210:
          seed = 171;
          break;
        case 211:
          seed = 247;
          break;
        case 212:
          seed = 175;
          break;
        case 213:
          seed = 44;
          break;
        case 214:
          seed = 3;
          break;
        case 215:
          seed = 142;
          break;
        case 216:
          seed = 141;
          break;
        case 217:
          seed = 45;
          break;
        case 218:
          seed = 52;
          break;
        case 219:
          seed = 160;
          break;
        case 220:
          seed = 117;
          break;
        case 221:
          seed = 66;
          break;
        case 222:
          seed = 89;
          break;
        case 223:
          seed = 54;
          break;
        case 224:
          seed = 210;
          break;
        case 225:
          seed = 100;
          break;
        case 226:
          seed = 97;
          break;
        case 227:
          seed = 30;
          break;
        case 228:
          seed = 249;
          break;
        case 229:
          seed = 72;
          break;
        case 230:
          seed = 196;
          break;
        case 231:
          seed = 58;
          break;
        case 232:
          seed = 96;
          break;
        case 233:
          seed = 35;
          break;
        case 234:
          seed = 98;
          break;
        case 235:
          seed = 49;
          break;
        case 236:
          seed = 94;
          break;
        case 237:
          seed = 233;
          break;
        case 238:
          seed = 158;
          break;
        case 239:
          seed = 242;
          break;
        case 240:
          seed = 21;
          break;
        case 241:
          seed = 128;
          break;
        case 242:
          seed = 63;
          break;
        case 243:
          seed = 105;
          break;
        case 244:
          seed = 40;
          break;
        case 245:
          seed = 25;
          break;
        case 246:
          seed = 195;
          break;
        case 247:
          seed = 169;
          break;
        case 248:
          seed = 80;
          break;
        case 249:
          seed = 107;
          break;
        case 250:
          seed = 134;
          break;
        case 251:
          seed = 197;
          break;
        case 252:
          seed = 93;
          break;
        case 253:
          seed = 143;
          break;
        case 254:
          seed = 9;
          break;
        default:
          seed = 68;
          break;
      }
      int base = seed;
      int mixedKey;
      int evenKey = ((mixedKey = keyPart ^ salt) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      g[index] = new String(chars).intern();
    }
    return g[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
