package com.intellij.ide.T.R;

import com.intellij.icons.AllIcons;
import com.intellij.ide.T.e.om;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.accessibility.AccessibleContextUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class Tw implements ListCellRenderer {
  private final Map<String, Icon> R;
  private final Tp T;
  private boolean n;
  private static final String[] stringTable;
  private static final String[] stringCache;

  static {
    // Unpacks the encoded string table; single entries are decoded on demand by decode(int, int, int).
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0004';
    int offset = -1;
    l1: while (true) {
      int key = 38;
      offset++;
      String part = data.substring(offset, offset + partLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        int savedPhase = phase;
        char[] chars = part.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyValue = key;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = keyValue;
            limit = limitCopy;
            if (limitCopy <= pos) {
              String decoded = new String(buffer).intern();
              int limitValue = limit;
              switch (currentPhase) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += partLength) < dataLength) {
                    partLength = data.charAt(offset);
                    break;
                  }
                  stringTable = strings;
                  stringCache = new String[18];
                  break l1;
                default:
                  strings[count++] = decoded;
                  if ((offset += partLength) < dataLength) {
                    partLength = data.charAt(offset);
                    continue l1;
                  }
                  data = "";
                  dataLength = "".length();
                  partLength = '\u0011';
                  offset = -1;
                  break;
              }
              key = 33;
              offset++;
              part = data.substring(offset, offset + partLength);
              phase = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int mixKey = keyValue;
          char[] target = buffer;
          int targetIndex = pos;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int outKey = mixKey;
            char ch = target[targetIndex];
            int mask;
            switch (pos % 7) {
              case 0:
                mask = 80;
                break;
              case 1:
                mask = 69;
                break;
              case 2:
                mask = 5;
                break;
              case 3:
                mask = 25;
                break;
              case 4:
                mask = 61;
                break;
              case 5:
                mask = 27;
                break;
              default:
                mask = 112;
                break;
            }
            out[outIndex] = (char) (ch ^ (outKey ^ mask));
            pos++;
            if (keyValue != 0) {
              checkEnd = 1;
              break;
            }
            mixKey = keyValue;
            target = buffer;
            targetIndex = keyValue;
          }
        }
      }
    }
  }

  private static void T(Consumer consumer, long key) {
    try {
      String state = Tq.T();
      IllegalStateException failure;
      l1: {
        String stateCopy;
        l2: {
          l3: {
            IllegalStateException secondary;
            try {
              stateCopy = state;
              if (key <= 0L) {
                break l2;
              }
              if (stateCopy != null) {
                break l3;
              }
              if (!PluginManagerCore.arePluginsInitialized()) {
                break l1;
              }
            } catch (IllegalStateException caught) {
              try {
                throw passThrough(caught);
              } catch (IllegalStateException rethrown) {
                secondary = rethrown;
                throw passThrough(secondary);
              }
            }
            try {
              Object[] pluginArgs = om.a(PluginManagerCore.getPlugins());
              Method toListMethod = om.d(-647643285705846705L, key);
              Object plugins;
              try {
                plugins = toListMethod.invoke(null, pluginArgs);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
              Object[] acceptArgs = om.a(plugins);
              Method acceptMethod = om.d(-818573129728978594L, key);
              try {
                acceptMethod.invoke(consumer, acceptArgs);
                break l3;
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
            } catch (IllegalStateException caught) {
              secondary = caught;
            }
            throw passThrough(secondary);
          }
          try {
            stateCopy = state;
          } catch (IllegalStateException secondary) {
            failure = secondary;
            throw passThrough(failure);
          }
        }
        try {
          if (key <= 0L || stateCopy == null) {
            return;
          }
        } catch (IllegalStateException secondary) {
          failure = secondary;
          throw passThrough(failure);
        }
      }
      try {
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] callbackArgs = om.a(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
        Method method = om.d(-582490772047358788L, key);
        try {
          method.invoke(enabledPluginRawList, callbackArgs);
          return;
        } catch (InvocationTargetException secondary) {
          throw secondary.getTargetException();
        }
      } catch (IllegalStateException secondary) {
        failure = secondary;
      }
      throw passThrough(failure);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public Tw(long key, Tp model) {
    try {
      long loaderKey = key ^ 0x33352665f36cL;
      R = new HashMap<>();
      om.c(331160759816684704L, key).setBoolean(this, true);
      // Collects the logos of the loaded plugins by product code.
      Object[] args = om.a((Consumer<List>) plugins -> {
        try {
          long lambdaKey = 97658513578997L;
          String state = Tq.T();
          Object[] noArgs = om.d();
          Method iteratorMethod = om.d(-2701557116356398771L, lambdaKey);
          Iterator iterator;
          String stateCopy;
          try {
            iterator = (Iterator) iteratorMethod.invoke(plugins, noArgs);
            stateCopy = state;
          } catch (InvocationTargetException secondary) {
            throw secondary.getTargetException();
          }
          do {
            Object[] hasNextArgs = om.d();
            Method hasNextMethod = om.d(-2693293192065648937L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException secondary) {
              throw secondary.getTargetException();
            }
            if (!hasNext) {
              return;
            }
            Object[] nextArgs = om.d();
            Method nextMethod = om.d(-2693594303399045173L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException secondary) {
              throw secondary.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            IdeaPluginDescriptor logoSource;
            l2: {
              IllegalStateException secondary;
              try {
                logoSource = descriptor;
                if (stateCopy != null) {
                  break l2;
                }
                if (logoSource.getProductCode() == null) {
                  continue;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalStateException rethrown) {
                  secondary = rethrown;
                  throw passThrough(secondary);
                }
              }
              try {
                logoSource = descriptor;
                break l2;
              } catch (IllegalStateException caught) {
                secondary = caught;
              }
              throw passThrough(secondary);
            }
            Icon icon = PluginLogoApi.getIcon(logoSource, 40, 40, null);
            Object icons = om.c(-2784503028036016592L, lambdaKey).get(this);
            Object[] putArgs = om.a(descriptor.getProductCode(), icon);
            Method putMethod = om.d(-2698707560972502912L, lambdaKey);
            try {
              putMethod.invoke(icons, putArgs);
            } catch (InvocationTargetException secondary) {
              throw secondary.getTargetException();
            }
          } while (stateCopy == null);
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, loaderKey);
      Method method = om.d(326170158647380652L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      T = model;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public void T(int keyHigh, int keyMid, int keyLow, boolean opaque) {
    try {
      om.c(-7904417174399708555L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
          .setBoolean(this, opaque);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public Component T(JList list, com.intellij.ide.T.L item, int index, long key, boolean selected, boolean focused) {
    try {
      long entryKey = key ^ 0x4c6af18b888L;
      long detailsKey = key ^ 0x2d648f94d26cL;
      long checkKey = key ^ 0xcdff99c4c24L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long flagKey = key ^ 0x22a80f76d752L;
      int flagHigh = (int) (flagKey >>> 32);
      int flagMid = (int) (flagKey << 32 >>> 48);
      int flagLow = (int) (flagKey << 48 >>> 48);
      long iconKey = key ^ 0x157fa36b542dL;
      int iconHigh = (int) (iconKey >>> 32);
      int iconMid = (int) (iconKey << 32 >>> 48);
      int iconLow = (int) (iconKey << 48 >>> 48);
      long nameKey = key ^ 0x765b077d5ea4L;
      long descriptionKey = key ^ 0x7ca470e21ac9L;
      long colorKey = key ^ 0x15a3b5da11cbL;
      long matchKey = key ^ 0x4b8eca5b0719L;
      long messageKey = key ^ 0x54c07cda583fL;
      long headerKey = key ^ 0x5d185ef4a6f7L;
      int headerHigh = (int) (headerKey >>> 32);
      int headerMid = (int) (headerKey << 32 >>> 48);
      int headerLow = (int) (headerKey << 48 >>> 48);
      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);
      Color listForeground = UIUtil.getListForeground(selected, true);
      String state = Tq.T();
      Object model = om.c(4526941621206704872L, key).get(this);
      Object[] args = om.a(entryKey, item);
      Method method = om.d(4474604883935794268L, key);
      com.intellij.ide.T.O entry;
      String stateCopy;
      try {
        entry = (com.intellij.ide.T.O) method.invoke(model, args);
        stateCopy = state;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      com.intellij.T.n.G details;
      l1: {
        Object value;
        InvocationTargetException failure;
        l2: {
          l3: {
            l4: {
              IllegalStateException secondary;
              try {
                value = entry;
                if (key <= 0L) {
                  break l2;
                }
                if (stateCopy != null) {
                  break l3;
                }
                if (value != null) {
                  break l4;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalStateException rethrown) {
                  secondary = rethrown;
                  throw passThrough(secondary);
                }
              }
              try {
                details = null;
                break l1;
              } catch (IllegalStateException caught) {
                secondary = caught;
              }
              throw passThrough(secondary);
            }
            value = entry;
          }
          Object[] detailsArgs = om.a(detailsKey);
          Method detailsMethod = om.d(4455056097311651929L, key);
          Object receiver = value;
          try {
            value = detailsMethod.invoke(receiver, detailsArgs);
          } catch (InvocationTargetException secondary) {
            failure = secondary;
            throw failure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          details = (com.intellij.T.n.G) value;
          break l1;
        } catch (InvocationTargetException secondary) {
          failure = secondary;
        }
        throw failure.getTargetException();
      }
      com.intellij.T.n.G entryDetails = details;
      boolean disabled;
      l5: {
        l6: {
          InvocationTargetException failure;
          IllegalStateException secondary;
          l7: {
            Object value;
            l8: {
              l9: {
                IllegalStateException caught;
                try {
                  Object[] checkArgs = om.a(checkHigh, checkMid, item, checkLow);
                  Method checkMethod = om.d(4481400158930173635L, key);
                  boolean hidden;
                  try {
                    hidden = (Boolean) checkMethod.invoke(null, checkArgs);
                  } catch (InvocationTargetException rethrown) {
                    throw rethrown.getTargetException();
                  }
                  if (hidden) {
                    break l6;
                  }
                  value = entryDetails;
                  if (key < 0L) {
                    break l8;
                  }
                  if (stateCopy != null) {
                    break l9;
                  }
                } catch (IllegalStateException rethrown) {
                  try {
                    throw passThrough(rethrown);
                  } catch (IllegalStateException nested) {
                    caught = nested;
                    throw passThrough(caught);
                  }
                }
                try {
                  if (value == null) {
                    disabled = true;
                    break l5;
                  }
                  value = entryDetails;
                  break l9;
                } catch (IllegalStateException rethrown) {
                  caught = rethrown;
                }
                throw passThrough(caught);
              }
              try {
                Object[] flagArgs = om.a(flagHigh, flagMid, flagLow);
                Method flagMethod = om.d(4453063844718679170L, key);
                Object receiver = value;
                try {
                  value = flagMethod.invoke(receiver, flagArgs);
                } catch (InvocationTargetException caught) {
                  failure = caught;
                  break l7;
                }
              } catch (IllegalStateException caught) {
                secondary = caught;
                throw passThrough(secondary);
              }
            }
            try {
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                disabled = (Boolean) value;
              } catch (InvocationTargetException caught) {
                failure = caught;
                break l7;
              }
              if (stateCopy == null) {
                if (!disabled) {
                  break l6;
                }
                disabled = true;
              }
              break l5;
            } catch (IllegalStateException caught) {
              secondary = caught;
              throw passThrough(secondary);
            }
          }
          try {
            throw failure.getTargetException();
          } catch (IllegalStateException caught) {
            secondary = caught;
          }
          throw passThrough(secondary);
        }
        disabled = false;
      }
      boolean disabledIcon = disabled;
      Object[] iconArgs = om.a(iconHigh, item, iconMid, iconLow, disabledIcon);
      Method iconMethod = om.d(4527032295825003177L, key);
      Icon icon;
      try {
        icon = (Icon) iconMethod.invoke(this, iconArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      panel.add(iconLabel, decode(-1753323390 - -6074, 1753323390 - 15776, (int) key));
      Box textBox = new JBBox(1);
      textBox.add(Box.createVerticalGlue());
      textBox.setBorder(JBUI.Borders.emptyRight(10));
      Object[] nameArgs = om.a(nameKey, item);
      Method nameMethod = om.d(4527061682346669060L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      JLabel nameLabel = new JLabel(name);
      nameLabel.setFont(nameLabel.getFont().deriveFont(13.0F).deriveFont(1));
      nameLabel.setForeground(listForeground);
      textBox.add(nameLabel);
      textBox.add(Box.createVerticalStrut(JBUI.scale(3)));
      Object[] descriptionArgs = om.a(item, descriptionKey);
      Method descriptionMethod = om.d(4527172808702240382L, key);
      String description;
      try {
        description = (String) descriptionMethod.invoke(this, descriptionArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      JLabel descriptionLabel = new JLabel(description);
      Color color;
      l10: {
        l11: {
          InvocationTargetException failure;
          IllegalStateException secondary;
          l12: {
            Object value;
            l13: {
              try {
                value = entryDetails;
                if (key <= 0L) {
                  break l13;
                }
                if (stateCopy == null) {
                  if (value == null) {
                    break l11;
                  }
                  value = entryDetails;
                }
              } catch (IllegalStateException caught) {
                throw passThrough(caught);
              }
              try {
                Object[] flagArgs = om.a(flagHigh, flagMid, flagLow);
                Method flagMethod = om.d(4453063844718679170L, key);
                Object receiver = value;
                try {
                  value = flagMethod.invoke(receiver, flagArgs);
                } catch (InvocationTargetException caught) {
                  failure = caught;
                  break l12;
                }
              } catch (IllegalStateException caught) {
                secondary = caught;
                throw passThrough(secondary);
              }
            }
            int flagged;
            try {
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                flagged = ((Boolean) value).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException caught) {
                failure = caught;
                break l12;
              }
              if (stateCopy == null) {
                if (flagged == 0) {
                  break l11;
                }
                flagged = selected ? 1 : 0;
              }
            } catch (IllegalStateException caught) {
              secondary = caught;
              throw passThrough(secondary);
            }
            try {
              if (flagged != 0) {
                Object[] colorArgs = om.d();
                Method colorMethod = om.d(4527214705352143450L, key);
                try {
                  color = (JBColor) colorMethod.invoke(null, colorArgs);
                  break l10;
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              }
            } catch (IllegalStateException caught) {
              throw passThrough(caught);
            }
            Object[] colorArgs = om.a(colorKey);
            Method colorMethod = om.d(4525037361457035024L, key);
            try {
              color = (JBColor) colorMethod.invoke(null, colorArgs);
              break l10;
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          }
          try {
            throw failure.getTargetException();
          } catch (IllegalStateException caught) {
            secondary = caught;
          }
          throw passThrough(secondary);
        }
        color = listForeground;
      }
      Color descriptionColor = color;
      l14: {
        l15: {
          try {
            descriptionLabel.setForeground(descriptionColor);
            if (stateCopy != null) {
              break l14;
            }
            if (SystemInfo.isWindows) {
              break l15;
            }
          } catch (IllegalStateException failure) {
            throw passThrough(failure);
          }
          Font font = descriptionLabel.getFont();
          descriptionLabel.setFont(font.deriveFont(font.getSize() - 1.0F));
        }
        textBox.add(descriptionLabel);
        textBox.add(Box.createVerticalGlue());
        panel.add(textBox, decode(-1753323390 - -6075, -1753323390 - -(char) -27249, (int) key));
      }
      SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
      IllegalStateException failure;
      IllegalStateException secondary;
      l16: {
        int selectionFlag;
        String stateCheck;
        l17: {
          l18: {
            l19: {
              IllegalStateException caught;
              try {
                selectionFlag = om.c(4526862705867636458L, key).getBoolean(this) ? 1 : 0;
                stateCheck = stateCopy;
                if (key < 0L) {
                  break l17;
                }
                if (stateCheck != null) {
                  break l18;
                }
                if (selectionFlag != 0) {
                  break l19;
                }
              } catch (IllegalStateException rethrown) {
                try {
                  throw passThrough(rethrown);
                } catch (IllegalStateException nested) {
                  caught = nested;
                  throw passThrough(caught);
                }
              }
              try {
                selectablePanel.setOpaque(false);
                break l19;
              } catch (IllegalStateException rethrown) {
                caught = rethrown;
              }
              throw passThrough(caught);
            }
            selectionFlag = selected ? 1 : 0;
          }
          try {
            stateCheck = stateCopy;
          } catch (IllegalStateException caught) {
            failure = caught;
            break l16;
          }
        }
        l20: {
          l21: {
            try {
              if (stateCheck != null) {
                break l20;
              }
              if (selectionFlag == 0) {
                break l21;
              }
            } catch (IllegalStateException caught) {
              failure = caught;
              break l16;
            }
            try {
              selectablePanel.setSelectionColor(UIUtil.getListBackground(selected, true));
            } catch (IllegalStateException caught) {
              secondary = caught;
              throw passThrough(secondary);
            }
          }
          selectablePanel.setBackground(UIUtil.getListBackground());
          selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
          selectionFlag = 0;
        }
        JBInsets insets = JBUI.insets(selectionFlag, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
        selectablePanel.setSelectionInsets(insets);
        selectablePanel.setBorder(JBUI.Borders.empty(insets));
        Component rendered = selectablePanel;
        Component result;
        l22: {
          int matching;
          l23: {
            l24: {
              IllegalStateException caught;
              IllegalStateException rethrown;
              l25: {
                IllegalStateException nested;
                l26: {
                  String stateValue;
                  l27: {
                    l28: {
                      l29: {
                        IllegalStateException inner;
                        IllegalStateException deferred;
                        l30: {
                          IllegalStateException pending;
                          l31: {
                            try {
                              Object[] matchArgs = om.a(item, matchKey);
                              Method matchMethod = om.d(4526794621227482496L, key);
                              try {
                                matching = ((Boolean) matchMethod.invoke(this, matchArgs))
                                    .booleanValue() ? 1 : 0;
                              } catch (InvocationTargetException carried) {
                                throw carried.getTargetException();
                              }
                              if (stateCopy != null) {
                                break l28;
                              }
                              if (matching == 0) {
                                break l29;
                              }
                            } catch (IllegalStateException carried) {
                              try {
                                throw passThrough(carried);
                              } catch (IllegalStateException thrown) {
                                pending = thrown;
                                break l31;
                              }
                            }
                            l32: {
                              IllegalStateException carried;
                              l33: {
                                l34: {
                                  try {
                                    try {
                                      matching = index;
                                      stateValue = stateCopy;
                                      if (key < 0L) {
                                        break l33;
                                      }
                                      if (stateValue != null) {
                                        break l34;
                                      }
                                    } catch (IllegalStateException thrown) {
                                      pending = thrown;
                                      break l31;
                                    }
                                    if (matching == 0) {
                                      break l32;
                                    }
                                  } catch (IllegalStateException thrown) {
                                    inner = thrown;
                                    break l30;
                                  }
                                  try {
                                    Object[] matchArgs = om.a((com.intellij.ide.T.L) list.getModel()
                                        .getElementAt(index - 1), matchKey);
                                    Method matchMethod = om.d(4526794621227482496L, key);
                                    try {
                                      matching = ((Boolean) matchMethod.invoke(this,
                                          matchArgs)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException thrown) {
                                      throw thrown.getTargetException();
                                    }
                                  } catch (IllegalStateException thrown) {
                                    deferred = thrown;
                                    throw passThrough(deferred);
                                  }
                                }
                                try {
                                  stateValue = stateCopy;
                                } catch (IllegalStateException thrown) {
                                  carried = thrown;
                                  throw passThrough(carried);
                                }
                              }
                              try {
                                if (key > 0L) {
                                  if (stateValue == null) {
                                    if (matching == 0) {
                                      break l32;
                                    }
                                    break l29;
                                  }
                                  break l28;
                                }
                                break l27;
                              } catch (IllegalStateException thrown) {
                                carried = thrown;
                              }
                              throw passThrough(carried);
                            }
                            Object[] captionArgs = om.a(decode(-1753323390 - -6076,
                                -1753323390 - -(char) -30511, (int) key), messageKey,
                                new Object[0]);
                            Method captionMethod = om.d(4465656367384357489L, key);
                            Object caption;
                            try {
                              caption = captionMethod.invoke(null, captionArgs);
                            } catch (InvocationTargetException carried) {
                              throw carried.getTargetException();
                            }
                            Object[] headerArgs = om.a(headerHigh, list, selectablePanel, caption, headerMid, headerLow, false);
                            Method headerMethod = om.d(4525076026403472045L, key);
                            try {
                              rendered = (JPanel) headerMethod.invoke(this, headerArgs);
                              break l24;
                            } catch (InvocationTargetException carried) {
                              throw carried.getTargetException();
                            }
                          }
                          try {
                            throw passThrough(pending);
                          } catch (IllegalStateException carried) {
                            inner = carried;
                          }
                        }
                        try {
                          throw passThrough(inner);
                        } catch (IllegalStateException pending) {
                          deferred = pending;
                        }
                        throw passThrough(deferred);
                      }
                      Object[] matchArgs = om.a(item, matchKey);
                      Method matchMethod = om.d(4526794621227482496L, key);
                      try {
                        matching = ((Boolean) matchMethod.invoke(this, matchArgs)).booleanValue() ? 1
                            : 0;
                      } catch (InvocationTargetException inner) {
                        throw inner.getTargetException();
                      }
                    }
                    try {
                      stateValue = stateCopy;
                    } catch (IllegalStateException inner) {
                      nested = inner;
                      break l26;
                    }
                  }
                  try {
                    if (stateValue != null) {
                      break l23;
                    }
                    if (matching != 0) {
                      break l24;
                    }
                  } catch (IllegalStateException inner) {
                    nested = inner;
                    break l26;
                  }
                  try {
                    try {
                      matching = index;
                      if (key <= 0L || stateCopy != null) {
                        break l23;
                      }
                    } catch (IllegalStateException inner) {
                      caught = inner;
                      break l25;
                    }
                    if (matching != 0) {
                      break l24;
                    }
                  } catch (IllegalStateException inner) {
                    rethrown = inner;
                    throw passThrough(rethrown);
                  }
                  Object[] captionArgs = om.a(decode(-1753323390 - -6077, 1753323390 - 16990, (int) key), messageKey,
                      new Object[0]);
                  Method captionMethod = om.d(4465656367384357489L, key);
                  Object caption;
                  try {
                    caption = captionMethod.invoke(null, captionArgs);
                  } catch (InvocationTargetException inner) {
                    throw inner.getTargetException();
                  }
                  Object[] headerArgs = om.a(headerHigh, list, selectablePanel, caption, headerMid, headerLow, true);
                  Method headerMethod = om.d(4525076026403472045L, key);
                  try {
                    rendered = (JPanel) headerMethod.invoke(this, headerArgs);
                    break l24;
                  } catch (InvocationTargetException inner) {
                    throw inner.getTargetException();
                  }
                }
                try {
                  throw passThrough(nested);
                } catch (IllegalStateException inner) {
                  caught = inner;
                }
              }
              try {
                throw passThrough(caught);
              } catch (IllegalStateException nested) {
                rethrown = nested;
              }
              throw passThrough(rethrown);
            }
            try {
              result = rendered;
              if (key <= 0L || stateCopy != null) {
                break l22;
              }
              ((JPanel) result).getAccessibleContext()
                  .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(nameLabel.getText(),
                  decode(-1753323390 - -6070, 1753323390 - (char) -30244, (int) key), descriptionLabel.getText()));
              matching = om.c(4526862705867636458L, key).getBoolean(this) ? 1 : 0;
            } catch (IllegalStateException caught) {
              throw passThrough(caught);
            }
          }
          try {
            if (matching == 0) {
              ((JPanel) rendered).setOpaque(false);
            }
          } catch (IllegalStateException caught) {
            throw passThrough(caught);
          }
          result = rendered;
        }
        try {
          if (key > 0L && com.intellij.ide.T.l.T() != 0) {
            Tq.T("");
          }
          return result;
        } catch (IllegalStateException caught) {
          throw passThrough(caught);
        }
      }
      try {
        throw passThrough(failure);
      } catch (IllegalStateException caught) {
        secondary = caught;
      }
      throw passThrough(secondary);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Nls
  private String R(long key, com.intellij.ide.T.L item) {
    try {
      long messageKey = key ^ 0x229b7ba7069bL;
      try {
        if (item == (com.intellij.ide.T.L) om.c(6967302845922425317L, key).get(null)) {
          Object[] args = om.a(decode(-1878757380 + -(char) -28321, -1878757380 + -(char) -18062, (int) key), messageKey,
              new Object[0]);
          Method method = om.d(7159954390900192469L, key);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
      } catch (IllegalStateException failure) {
        throw passThrough(failure);
      }
      Object model = om.c(6950913707325635660L, key).get(this);
      Object[] args = om.a(item);
      Method method = om.d(6967031453307717026L, key);
      try {
        return (String) method.invoke(model, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  private JPanel T(int keyHigh, JList list, @Nls SelectablePanel content, @Nls String caption, int keyMid, int keyLow, boolean hideLine) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Box header = new JBBox(0);
      header.setOpaque(om.c(-7483301711604312035L, key).getBoolean(this));
      header.setBackground(list.getBackground());
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(caption);
      separator.setHideLine(hideLine);
      separator.setCaptionCentered(false);
      header.add(separator);
      JPanel wrapper = new Tl(this, new BorderLayout());
      try {
        wrapper.add(content, decode(-913688970 - 4009, -913688970 - -17612, (int) key));
        wrapper.add(header, decode(-913688970 - 4010, 913688970 - 10079, (int) key));
        if (wrapper == null) {
          Object[] args = om.a(0);
          Method method = om.d(-7477585094810585757L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        return wrapper;
      } catch (IllegalStateException failure) {
        throw passThrough(failure);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private boolean T(com.intellij.ide.T.L item, long key) {
    try {
      long currentKey = key ^ 0x696a3260dbdfL;
      int currentHigh = (int) (currentKey >>> 32);
      int currentMid = (int) (currentKey << 32 >>> 48);
      int currentLow = (int) (currentKey << 48 >>> 48);
      String state = Tq.T();
      try {
        Object model = om.c(4164605786010412529L, key).get(this);
        Object[] args = om.a(currentHigh, currentMid, currentLow);
        Method method = om.d(4109242763137791171L, key);
        com.intellij.ide.T.L current;
        try {
          current = (com.intellij.ide.T.L) method.invoke(model, args);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        boolean equals = item.equals(current);
        if (state == null) {
          equals = !equals;
        }
        return equals;
      } catch (IllegalStateException failure) {
        throw passThrough(failure);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NlsContexts.Label
  private String T_3(com.intellij.ide.T.L item, long key) {
    try {
      long checkKey = key ^ 0x707b897e56edL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long entryKey = key ^ 0x7862dffaa241L;
      long detailsKey = key ^ 0x51c0ff76c8a5L;
      long matchKey = key ^ 0x372abab91dd0L;
      long messageKey = key ^ 0x28640c3842f6L;
      long flagKey = key ^ 0x5e0c7f94cd9bL;
      int flagHigh = (int) (flagKey >>> 32);
      int flagMid = (int) (flagKey << 32 >>> 48);
      int flagLow = (int) (flagKey << 48 >>> 48);
      long dateKey = key ^ 0xe1b78a74507L;
      String state = Tq.T();
      com.intellij.ide.T.L candidate;
      l1: {
        l2: {
          IllegalStateException failure;
          try {
            candidate = item;
            if (state != null) {
              break l1;
            }
            if (candidate != (com.intellij.ide.T.L) om.c(2656525617139907976L, key).get(null)) {
              break l2;
            }
          } catch (IllegalStateException secondary) {
            try {
              throw passThrough(secondary);
            } catch (IllegalStateException caught) {
              failure = caught;
              throw passThrough(failure);
            }
          }
          try {
            return " ";
          } catch (IllegalStateException secondary) {
            failure = secondary;
          }
          throw passThrough(failure);
        }
        candidate = item;
      }
      com.intellij.ide.T.L subject = candidate;
      try {
        Object[] args = om.a(checkHigh, checkMid, subject, checkLow);
        Method method = om.d(2663981533115409418L, key);
        boolean hidden;
        try {
          hidden = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        if (hidden) {
          return " ";
        }
      } catch (IllegalStateException failure) {
        throw passThrough(failure);
      }
      Object model = om.c(2601833528015910945L, key).get(this);
      Object[] args = om.a(entryKey, item);
      Method method = om.d(2653044365615337109L, key);
      com.intellij.ide.T.O entry;
      try {
        entry = (com.intellij.ide.T.O) method.invoke(model, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      com.intellij.T.n.G details;
      l3: {
        Object value;
        InvocationTargetException failure;
        l4: {
          l5: {
            l6: {
              IllegalStateException secondary;
              try {
                value = entry;
                if (key < 0L) {
                  break l4;
                }
                if (state != null) {
                  break l5;
                }
                if (value != null) {
                  break l6;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalStateException rethrown) {
                  secondary = rethrown;
                  throw passThrough(secondary);
                }
              }
              try {
                details = null;
                break l3;
              } catch (IllegalStateException caught) {
                secondary = caught;
              }
              throw passThrough(secondary);
            }
            value = entry;
          }
          Object[] detailsArgs = om.a(detailsKey);
          Method detailsMethod = om.d(2817834235825545872L, key);
          Object receiver = value;
          try {
            value = detailsMethod.invoke(receiver, detailsArgs);
          } catch (InvocationTargetException secondary) {
            failure = secondary;
            throw failure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          details = (com.intellij.T.n.G) value;
          break l3;
        } catch (InvocationTargetException secondary) {
          failure = secondary;
        }
        throw failure.getTargetException();
      }
      com.intellij.T.n.G entryDetails = details;
      Object value;
      InvocationTargetException failure;
      l7: {
        IllegalStateException secondary;
        IllegalStateException caught;
        l8: {
          String stateCopy;
          l9: {
            l10: {
              l11: {
                IllegalStateException rethrown;
                IllegalStateException nested;
                l12: {
                  try {
                    value = entryDetails;
                    stateCopy = state;
                    if (key <= 0L) {
                      break l9;
                    }
                    if (stateCopy != null) {
                      break l10;
                    }
                    if (value != null) {
                      break l11;
                    }
                  } catch (IllegalStateException inner) {
                    try {
                      throw passThrough(inner);
                    } catch (IllegalStateException deferred) {
                      rethrown = deferred;
                      break l12;
                    }
                  }
                  l13: {
                    try {
                      try {
                        Object[] matchArgs = om.a(item, matchKey);
                        Method matchMethod = om.d(2601703021801613129L, key);
                        boolean matches;
                        try {
                          matches = (Boolean) matchMethod.invoke(this, matchArgs);
                        } catch (InvocationTargetException inner) {
                          throw inner.getTargetException();
                        }
                        if (!matches) {
                          break l13;
                        }
                      } catch (IllegalStateException inner) {
                        rethrown = inner;
                        break l12;
                      }
                      Object[] messageArgs = om.a(decode(-409200540 - -(char) -32103,
                          409200540 - (char) -20666, (int) key), messageKey, new Object[0]);
                      Method messageMethod = om.d(2823843184239833272L, key);
                      try {
                        return (String) messageMethod.invoke(null, messageArgs);
                      } catch (InvocationTargetException inner) {
                        throw inner.getTargetException();
                      }
                    } catch (IllegalStateException inner) {
                      nested = inner;
                      throw passThrough(nested);
                    }
                  }
                  Object[] messageArgs = om.a(decode(-409200540 - -(char) -32104, -409200540 - -32009, (int) key),
                      messageKey, new Object[0]);
                  Method messageMethod = om.d(2823843184239833272L, key);
                  try {
                    return (String) messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException inner) {
                    throw inner.getTargetException();
                  }
                }
                try {
                  throw passThrough(rethrown);
                } catch (IllegalStateException inner) {
                  nested = inner;
                }
                throw passThrough(nested);
              }
              value = entryDetails;
            }
            try {
              if (key < 0L) {
                break l7;
              }
              stateCopy = state;
            } catch (IllegalStateException rethrown) {
              secondary = rethrown;
              break l8;
            }
          }
          l14: {
            l15: {
              try {
                if (stateCopy != null) {
                  break l14;
                }
                Object[] flagArgs = om.a(flagHigh, flagMid, flagLow);
                Method flagMethod = om.d(2811663838514351691L, key);
                Object receiver = value;
                boolean flagged;
                try {
                  flagged = (Boolean) flagMethod.invoke(receiver, flagArgs);
                } catch (InvocationTargetException rethrown) {
                  throw rethrown.getTargetException();
                }
                if (!flagged) {
                  break l15;
                }
              } catch (IllegalStateException rethrown) {
                secondary = rethrown;
                break l8;
              }
              try {
                Object[] messageArgs = om.a(decode(-409200540 - -(char) -32101, -409200540 - -28665, (int) key), messageKey,
                    new Object[0]);
                Method messageMethod = om.d(2823843184239833272L, key);
                try {
                  return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException rethrown) {
                  throw rethrown.getTargetException();
                }
              } catch (IllegalStateException rethrown) {
                caught = rethrown;
                throw passThrough(caught);
              }
            }
            value = entryDetails;
          }
          Object[] dateArgs = om.a(dateKey);
          Method dateMethod = om.d(2661048697407042235L, key);
          Object receiver = value;
          try {
            value = dateMethod.invoke(receiver, dateArgs);
            break l7;
          } catch (InvocationTargetException rethrown) {
            failure = rethrown;
            throw failure.getTargetException();
          }
        }
        try {
          throw passThrough(secondary);
        } catch (IllegalStateException rethrown) {
          caught = rethrown;
        }
        throw passThrough(caught);
      }
      Date date;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        date = (Date) value;
      } catch (InvocationTargetException secondary) {
        failure = secondary;
        throw failure.getTargetException();
      }
      InvocationTargetException secondary;
      IllegalStateException caught;
      l16: {
        Object result;
        l17: {
          l18: {
            int stringId;
            try {
              result = date;
              if (key < 0L) {
                break l17;
              }
              if (result == null) {
                break l18;
              }
              stringId = entryDetails instanceof com.intellij.ide.T.e.s ? 1 : 0;
              if (key >= 0L) {
                if (stringId != 0) {
                  break l18;
                }
                stringId = -409200540 - -(char) -32107;
              }
            } catch (IllegalStateException rethrown) {
              try {
                throw passThrough(rethrown);
              } catch (IllegalStateException nested) {
                caught = nested;
                throw passThrough(caught);
              }
            }
            Object[] messageArgs = om.a(decode(stringId, -409200540 - -(char) -11747, (int) key), messageKey,
                new Object[]{NlsMessages.formatDateLong(date)});
            Method messageMethod = om.d(2823843184239833272L, key);
            try {
              return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException rethrown) {
              throw rethrown.getTargetException();
            }
          }
          try {
            Object[] messageArgs = om.a(decode(-409200540 - -(char) -32102, 409200540 - (char) -10096, (int) key), messageKey,
                new Object[0]);
            Method messageMethod = om.d(2823843184239833272L, key);
            try {
              result = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException rethrown) {
              secondary = rethrown;
              break l16;
            }
          } catch (IllegalStateException rethrown) {
            caught = rethrown;
            throw passThrough(caught);
          }
        }
        try {
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            return (String) result;
          } catch (InvocationTargetException rethrown) {
            secondary = rethrown;
          }
        } catch (IllegalStateException rethrown) {
          caught = rethrown;
          throw passThrough(caught);
        }
      }
      try {
        throw secondary.getTargetException();
      } catch (IllegalStateException rethrown) {
        caught = rethrown;
      }
      throw passThrough(caught);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private Icon T(int keyHigh, com.intellij.ide.T.L item, int keyMid, int keyLow, boolean disabled) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long matchKey = key ^ 0x5ef169305334L;
      long codeKey = key ^ 0x4a672f43629eL;
      int codeHigh = (int) (codeKey >>> 32);
      int codeMid = (int) (codeKey << 32 >>> 48);
      int codeLow = (int) (codeKey << 48 >>> 48);
      String state = Tq.T();
      Icon icon;
      l1: {
        Object candidate;
        l2: {
          l3: {
            IllegalStateException failure;
            try {
              candidate = this;
              if (state != null) {
                break l2;
              }
              Object[] matchArgs = om.a(item, matchKey);
              Method matchMethod = om.d(7710007286005164461L, key);
              Object receiver = candidate;
              boolean matches;
              try {
                matches = (Boolean) matchMethod.invoke(receiver, matchArgs);
              } catch (InvocationTargetException secondary) {
                throw secondary.getTargetException();
              }
              if (!matches) {
                break l3;
              }
            } catch (IllegalStateException secondary) {
              try {
                throw passThrough(secondary);
              } catch (IllegalStateException caught) {
                failure = caught;
                throw passThrough(failure);
              }
            }
            try {
              Object icons = om.c(7709922505984660884L, key).get(this);
              Object[] codeArgs = om.a(codeHigh, codeMid, codeLow);
              Method codeMethod = om.d(7628153512974916709L, key);
              Object productCode;
              try {
                productCode = codeMethod.invoke(item, codeArgs);
              } catch (InvocationTargetException secondary) {
                throw secondary.getTargetException();
              }
              Object[] getArgs = om.a(productCode);
              Method getMethod = om.d(7603968698408917766L, key);
              try {
                candidate = getMethod.invoke(icons, getArgs);
                break l2;
              } catch (InvocationTargetException secondary) {
                throw secondary.getTargetException();
              }
            } catch (IllegalStateException secondary) {
              failure = secondary;
            }
            throw passThrough(failure);
          }
          icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
          break l1;
        }
        icon = (Icon) candidate;
      }
      Object result = icon;
      if (keyMid >= 0 && item == (com.intellij.ide.T.L) om.c(7654349301015917420L, key).get(null)) {
        result = AllIcons.Plugins.PluginLogo;
      }
      l4: {
        Object fallback;
        l5: {
          try {
            fallback = result;
            if (state != null) {
              break l5;
            }
            if (fallback != null) {
              break l4;
            }
          } catch (IllegalStateException failure) {
            throw passThrough(failure);
          }
          fallback = AllIcons.Plugins.PluginLogo;
        }
        result = fallback;
      }
      if (disabled) {
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon((Icon) result, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        result = layeredIcon;
      }
      return (Icon) result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  private static JBColor R(long key) {
    try {
      try {
        JBColor color = JBColor.namedColor(decode(581164380 + (char) -19298, -581164380 + -(char) -18222, (int) key),
            new JBColor(new Color(13050413), DarculaColors.RED));
        if (key > 0L && color == null) {
          Object[] args = om.a(1);
          Method method = om.d(3388412548152918623L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        return color;
      } catch (IllegalStateException failure) {
        throw passThrough(failure);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static JBColor T() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    try {
      long key = 72144351123581L;
      Object[] args = om.a(list, (com.intellij.ide.T.L) value, index, key ^ 0x5ca702eae401L, isSelected, cellHasFocus);
      Method method = om.d(-2732162850667455042L, key);
      try {
        return (Component) method.invoke(this, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Reports a null value where a non-null one was required.
  private static void T(int argumentIndex) {
    long key = 128514559483185L;
    String state = Tq.T();
    String format;
    Object[] formatArgs;
    l1: {
      IllegalStateException failure;
      l2: {
        IllegalStateException secondary;
        l3: {
          try {
            format = decode(-548003670 + -(char) -213, -548003670 + -(char) -20943, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = decode(-548003670 + -(char) -212, -548134740 - -(char) -4980, (int) key);
            if (state != null) {
              break l1;
            }
            switch (argumentIndex) {
              case 1:
                break l2;
              default:
                break;
            }
          } catch (IllegalStateException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalStateException rethrown) {
              secondary = rethrown;
              break l3;
            }
          }
          try {
            try {
              formatArgs[1] = decode(-548003670 + -(char) -183, -548003670 + -(char) -16267, (int) key);
              if (state != null) {
                break l2;
              }
              break l1;
            } catch (IllegalStateException caught) {
              secondary = caught;
            }
          } catch (IllegalStateException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(secondary);
        } catch (IllegalStateException caught) {
          failure = caught;
          throw passThrough(failure);
        }
      }
      try {
        formatArgs[1] = decode(-548003670 + -(char) -182, -548003670 + -(char) -2166, (int) key);
        break l1;
      } catch (IllegalStateException secondary) {
        failure = secondary;
      }
      throw passThrough(failure);
    }
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  private static IllegalStateException passThrough(IllegalStateException exception) {
    return exception;
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decode(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xffffbc40) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 108; break;
        case 1: shift = 33; break;
        case 2: shift = 56; break;
        case 3: shift = 161; break;
        case 4: shift = 48; break;
        case 5: shift = 1; break;
        case 6: shift = 149; break;
        case 7: shift = 34; break;
        case 8: shift = 53; break;
        case 9: shift = 222; break;
        case 10: shift = 96; break;
        case 11: shift = 209; break;
        case 12: shift = 168; break;
        case 13: shift = 75; break;
        case 14: shift = 125; break;
        case 15: shift = 72; break;
        case 16: shift = 55; break;
        case 17: shift = 155; break;
        case 18: shift = 148; break;
        case 19: shift = 184; break;
        case 20: shift = 105; break;
        case 21: shift = 201; break;
        case 22: shift = 170; break;
        case 23: shift = 208; break;
        case 24: shift = 67; break;
        case 25: shift = 111; break;
        case 26: shift = 80; break;
        case 27: shift = 29; break;
        case 28: shift = 83; break;
        case 29: shift = 87; break;
        case 30: shift = 98; break;
        case 31: shift = 46; break;
        case 32: shift = 188; break;
        case 33: shift = 27; break;
        case 34: shift = 17; break;
        case 35: shift = 181; break;
        case 36: shift = 253; break;
        case 37: shift = 178; break;
        case 38: shift = 43; break;
        case 39: shift = 157; break;
        case 40: shift = 205; break;
        case 41: shift = 41; break;
        case 42: shift = 112; break;
        case 43: shift = 49; break;
        case 44: shift = 2; break;
        case 45: shift = 26; break;
        case 46: shift = 113; break;
        case 47: shift = 247; break;
        case 48: shift = 216; break;
        case 49: shift = 163; break;
        case 50: shift = 227; break;
        case 51: shift = 185; break;
        case 52: shift = 51; break;
        case 53: shift = 213; break;
        case 54: shift = 142; break;
        case 55: shift = 214; break;
        case 56: shift = 225; break;
        case 57: shift = 18; break;
        case 58: shift = 99; break;
        case 59: shift = 194; break;
        case 60: shift = 146; break;
        case 61: shift = 92; break;
        case 62: shift = 89; break;
        case 63: shift = 207; break;
        case 64: shift = 137; break;
        case 65: shift = 3; break;
        case 66: shift = 202; break;
        case 67: shift = 193; break;
        case 68: shift = 110; break;
        case 69: shift = 176; break;
        case 70: shift = 21; break;
        case 71: shift = 121; break;
        case 72: shift = 162; break;
        case 73: shift = 58; break;
        case 74: shift = 95; break;
        case 75: shift = 192; break;
        case 76: shift = 69; break;
        case 77: shift = 10; break;
        case 78: shift = 31; break;
        case 79: shift = 77; break;
        case 80: shift = 200; break;
        case 81: shift = 25; break;
        case 82: shift = 233; break;
        case 83: shift = 179; break;
        case 84: shift = 88; break;
        case 85: shift = 45; break;
        case 86: shift = 129; break;
        case 87: shift = 249; break;
        case 88: shift = 106; break;
        case 89: shift = 12; break;
        case 90: shift = 104; break;
        case 91: shift = 223; break;
        case 92: shift = 94; break;
        case 93: shift = 60; break;
        case 94: shift = 232; break;
        case 95: shift = 221; break;
        case 96: shift = 28; break;
        case 97: shift = 74; break;
        case 98: shift = 177; break;
        case 99: shift = 204; break;
        case 100: shift = 252; break;
        case 101: shift = 109; break;
        case 102: shift = 145; break;
        case 103: shift = 123; break;
        case 104: shift = 206; break;
        case 105: shift = 101; break;
        case 106: shift = 236; break;
        case 107: shift = 187; break;
        case 108: shift = 130; break;
        case 109: shift = 84; break;
        case 110: shift = 38; break;
        case 111: shift = 39; break;
        case 112: shift = 32; break;
        case 113: shift = 251; break;
        case 114: shift = 14; break;
        case 115: shift = 19; break;
        case 116: shift = 61; break;
        case 117: shift = 103; break;
        case 118: shift = 203; break;
        case 119: shift = 114; break;
        case 120: shift = 115; break;
        case 121: shift = 86; break;
        case 122: shift = 242; break;
        case 123: shift = 47; break;
        case 124: shift = 219; break;
        case 125: shift = 152; break;
        case 126: shift = 141; break;
        case 127: shift = 63; break;
        case 128: shift = 156; break;
        case 129: shift = 79; break;
        case 130: shift = 215; break;
        case 131: shift = 66; break;
        case 132: shift = 139; break;
        case 133: shift = 189; break;
        case 134: shift = 226; break;
        case 135: shift = 238; break;
        case 136: shift = 90; break;
        case 137: shift = 93; break;
        case 138: shift = 244; break;
        case 139: shift = 50; break;
        case 140: shift = 147; break;
        case 141: shift = 220; break;
        case 142: shift = 116; break;
        case 143: shift = 143; break;
        case 144: shift = 22; break;
        case 145: shift = 15; break;
        case 146: shift = 171; break;
        case 147: shift = 230; break;
        case 148: shift = 7; break;
        case 149: shift = 138; break;
        case 150: shift = 183; break;
        case 151: shift = 153; break;
        case 152: shift = 73; break;
        case 153: shift = 250; break;
        case 154: shift = 199; break;
        case 155: shift = 107; break;
        case 156: shift = 255; break;
        case 157: shift = 76; break;
        case 158: shift = 78; break;
        case 159: shift = 173; break;
        case 160: shift = 212; break;
        case 161: shift = 64; break;
        case 162: shift = 71; break;
        case 163: shift = 160; break;
        case 164: shift = 118; break;
        case 165: shift = 165; break;
        case 166: shift = 151; break;
        case 167: shift = 231; break;
        case 168: shift = 9; break;
        case 169: shift = 237; break;
        case 170: shift = 132; break;
        case 171: shift = 82; break;
        case 172: shift = 127; break;
        case 173: shift = 190; break;
        case 174: shift = 228; break;
        case 175: shift = 211; break;
        case 176: shift = 36; break;
        case 177: shift = 23; break;
        case 178: shift = 135; break;
        case 179: shift = 246; break;
        case 180: shift = 122; break;
        case 181: shift = 240; break;
        case 182: shift = 133; break;
        case 183: shift = 241; break;
        case 184: shift = 30; break;
        case 185: shift = 169; break;
        case 186: shift = 70; break;
        case 187: shift = 42; break;
        case 188: shift = 117; break;
        case 189: shift = 57; break;
        case 190: shift = 196; break;
        case 191: shift = 167; break;
        case 192: shift = 234; break;
        case 193: shift = 134; break;
        case 194: shift = 8; break;
        case 195: shift = 35; break;
        case 196: shift = 52; break;
        case 197: shift = 16; break;
        case 198: shift = 24; break;
        case 199: shift = 13; break;
        case 200: shift = 136; break;
        case 201: shift = 4; break;
        case 202: shift = 243; break;
        case 203: shift = 150; break;
        case 204: shift = 154; break;
        case 205: shift = 54; break;
        case 206: shift = 59; break;
        case 207: shift = 120; break;
        case 208: shift = 44; break;
        case 209: shift = 172; break;
        case 210: shift = 229; break;
        case 211: shift = 217; break;
        case 212: shift = 85; break;
        case 213: shift = 144; break;
        case 214: shift = 128; break;
        case 215: shift = 40; break;
        case 216: shift = 186; break;
        case 217: shift = 97; break;
        case 218: shift = 140; break;
        case 219: shift = 254; break;
        case 220: shift = 195; break;
        case 221: shift = 164; break;
        case 222: shift = 224; break;
        case 223: shift = 198; break;
        case 224: shift = 166; break;
        case 225: shift = 248; break;
        case 226: shift = 81; break;
        case 227: shift = 180; break;
        case 228: shift = 100; break;
        case 229: shift = 91; break;
        case 230: shift = 11; break;
        case 231: shift = 20; break;
        case 232: shift = 5; break;
        case 233: shift = 159; break;
        case 234: shift = 175; break;
        case 235: shift = 191; break;
        case 236: shift = 158; break;
        case 237: shift = 37; break;
        case 238: shift = 102; break;
        case 239: shift = 65; break;
        case 240: shift = 126; break;
        case 241: shift = 239; break;
        case 242: shift = 197; break;
        case 243: shift = 182; break;
        case 244: shift = 174; break;
        case 245: shift = 210; break;
        case 246: shift = 62; break;
        case 247: shift = 235; break;
        case 248: shift = 0; break;
        case 249: shift = 124; break;
        case 250: shift = 245; break;
        case 251: shift = 6; break;
        case 252: shift = 68; break;
        case 253: shift = 218; break;
        case 254: shift = 131; break;
        default: shift = 119; break;
      }
      int offset = shift;
      int mixed;
      int lowMask = ((mixed = seed ^ key) & 0xff) - offset;
      if (lowMask < 0) {
        lowMask += 256;
      }
      int highMask = ((mixed & 0xffff) >>> 8) - offset;
      if (highMask < 0) {
        highMask += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int current = pos;
        char ch = chars[current];
        if (parity == 0) {
          chars[current] = (char) (ch ^ lowMask);
          lowMask = ((lowMask >>> 3 | lowMask << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[current] = (char) (ch ^ highMask);
          highMask = ((highMask >>> 3 | highMask << 5) ^ chars[pos]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
