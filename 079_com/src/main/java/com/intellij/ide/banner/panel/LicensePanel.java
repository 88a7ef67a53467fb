package com.intellij.ide.banner.panel;

import com.intellij.ide.license.AssetContext;
import com.intellij.ide.license.ServiceContainer;
import com.intellij.ide.reflect.AssetResponse;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.ai.BannerSeverity;
import com.intellij.ide.ai.ConfigModel;
import com.intellij.ide.ai.Item;
import com.intellij.ide.actions.reflect.CardEvent;
import com.intellij.ide.actions.reflect.LicenseController;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Most members are reached through ReflectionHelper, which resolves methods and fields by key.
class LicensePanel extends BasePanel<LicenseController> {
  private static int getOuterGap() {
    return 16;
  }

  private static int getInnerGap() {
    return 8;
  }

  @NotNull
  private final ConfigModel context;

  LicensePanel(@NotNull long key, @NotNull BannerSeverity severity, @NotNull LicenseController controller, @NotNull ConfigModel context) {
    super(controller, key ^ 0x478fc4d81cd5L);
    long borderKey = key ^ 0x306f8f07e2a8L;
    long borderKeyHigh = borderKey >>> 16;
    int borderKeyLow = (int) (borderKey << 48 >>> 48);
    long subscribeKey = key ^ 0x5a8699cc66cL;

    if (severity == null) {
      throwFormatted(0);
    }

    if (controller == null) {
      throwFormatted(1);
    }

    if (context == null) {
      throwFormatted(2);
    }

    try {
      setLayout(new BorderLayout());

      this.context = context;

      Object[] borderArgs = ReflectionHelper.args(borderKeyHigh, (short) borderKeyLow);
      Method borderMethod = ReflectionHelper.method(-5094120099842294321L, key);
      Border border;
      try {
        border = (Border) borderMethod.invoke(this, borderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBorder(border);
      Object[] subscribeArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-5131653087869177362L, key).get(null),
          ReflectionHelper.field(-5132641544017162453L, key).get(null), (Consumer<Pair>) pair -> {
        try {
          long innerKey = 102975161489061L;
          long resetKey = innerKey ^ 0x434085898e61L;
          long resetKeyHigh = resetKey >>> 16;
          int resetKeyLow = (int) (resetKey << 48 >>> 48);
          long checkKey = innerKey ^ 0x7725266f915dL;
          long headerKey = innerKey ^ 0x2a6bdf9d5ed1L;
          long contentKey = innerKey ^ 0x67cb0dd7eaf8L;
          long contentKeyHigh = contentKey >>> 16;
          int contentKeyLow = (int) (contentKey << 48 >>> 48);
          long listKey = innerKey ^ 0x7468c0f7b908L;
          long loadingKey = innerKey ^ 0x62503b31e9f2L;
          long loadingKeyHigh = loadingKey >>> 16;
          int loadingKeyLow = (int) (loadingKey << 48 >>> 48);
          long rowKey = innerKey ^ 0x18c981073cabL;
          long radioKey = innerKey ^ 0x13ab1a24d110L;
          ServiceContainer[] containers = Registry.containers();
          Object[] resetArgs = ReflectionHelper.args(resetKeyHigh, (short) resetKeyLow);
          Method resetMethod = ReflectionHelper.method(-3060336764696227578L, innerKey);
          Border resetBorder;
          try {
            resetBorder = (Border) resetMethod.invoke(this, resetArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          setBorder(resetBorder);
          CardEvent card = (CardEvent) pair.getFirst();
          ServiceContainer[] flags = containers;
          AssetContext assetContext = (AssetContext) pair.getSecond();
          Object result;
          l1: {
            IllegalArgumentException e1;
            l2: {
              l3: {
                IllegalArgumentException e2;
                l4: {
                  IllegalArgumentException e3;
                  l5: {
                    IllegalArgumentException e4;
                    l6: {
                      try {
                        if (flags == null) {
                          break l3;
                        }
                        if (card == null) {
                          break l4;
                        }
                      } catch (IllegalArgumentException e5) {
                        try {
                          throw propagate(e5);
                        } catch (IllegalArgumentException e6) {
                          e4 = e6;
                          break l6;
                        }
                      }
                      try {
                        try {
                          result = card;
                          if (flags == null) {
                            break l1;
                          }
                        } catch (IllegalArgumentException e5) {
                          e4 = e5;
                          break l6;
                        }
                        Object[] checkArgs = ReflectionHelper.args(checkKey);
                        Method checkMethod = ReflectionHelper.method(-3168984895254235675L, innerKey);
                        Object target = result;
                        boolean available;
                        try {
                          available = (Boolean) checkMethod.invoke(target, checkArgs);
                        } catch (InvocationTargetException e5) {
                          throw e5.getTargetException();
                        }
                        if (available) {
                          break l4;
                        }
                        break l2;
                      } catch (IllegalArgumentException e5) {
                        e3 = e5;
                        break l5;
                      }
                    }
                    try {
                      throw propagate(e4);
                    } catch (IllegalArgumentException e5) {
                      e3 = e5;
                    }
                  }
                  try {
                    throw propagate(e3);
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    throw propagate(e2);
                  }
                }
                try {
                  Object[] headerArgs = ReflectionHelper.args(headerKey, card);
                  Method headerMethod = ReflectionHelper.method(-3060472257028026620L, innerKey);
                  Object header;
                  try {
                    header = headerMethod.invoke(null, headerArgs);
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                  Object[] contentArgs = ReflectionHelper.args(contentKeyHigh, header, (short) contentKeyLow);
                  Method contentMethod = ReflectionHelper.method(-3060263525032772917L, innerKey);
                  try {
                    contentMethod.invoke(this, contentArgs);
                    break l3;
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
                throw propagate(e2);
              }
              try {
                if (flags != null) {
                  return;
                }
              } catch (IllegalArgumentException e2) {
                e1 = e2;
                throw propagate(e1);
              }
            }
            try {
              Object[] listArgs = ReflectionHelper.args(listKey);
              Method listMethod = ReflectionHelper.method(-3154101831001479022L, innerKey);
              try {
                result = (Object) listMethod.invoke(card, listArgs);
                break l1;
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
            throw propagate(e1);
          }
          List list = (List) result;
          List items;
          try {
            items = list;
            if (flags != null) {
              if (items == null) {
                return;
              }
              items = list;
            }
          } catch (IllegalArgumentException e1) {
            throw propagate(e1);
          }
          int state;
          l7: {
            IllegalArgumentException e1;
            l8: {
              IllegalArgumentException e2;
              l9: {
                try {
                  Object[] emptyArgs = ReflectionHelper.noArgs();
                  Method emptyMethod = ReflectionHelper.method(-2943069744488511946L, innerKey);
                  List view = items;
                  try {
                    state = ((Boolean) emptyMethod.invoke(view, emptyArgs)).booleanValue() ? 1 : 0;
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                  if (flags == null) {
                    break l7;
                  }
                  if (state == 0) {
                    break l8;
                  }
                } catch (IllegalArgumentException e3) {
                  try {
                    throw propagate(e3);
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break l9;
                  }
                }
                try {
                  try {
                    Object[] loadingArgs = ReflectionHelper.args(loadingKeyHigh, (short) loadingKeyLow);
                    Method loadingMethod = ReflectionHelper.method(-3060293725363751585L, innerKey);
                    Object loading;
                    try {
                      loading = loadingMethod.invoke(this, loadingArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    Object[] contentArgs = ReflectionHelper.args(contentKeyHigh, loading, (short) contentKeyLow);
                    Method contentMethod = ReflectionHelper.method(-3060263525032772917L, innerKey);
                    try {
                      contentMethod.invoke(this, contentArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    if (flags == null) {
                      break l8;
                    }
                    return;
                  } catch (IllegalArgumentException e3) {
                    e2 = e3;
                  }
                } catch (IllegalArgumentException e3) {
                  e1 = e3;
                  throw propagate(e1);
                }
              }
              try {
                throw propagate(e2);
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                throw propagate(e1);
              }
            }
            try {
              Object[] sizeArgs = ReflectionHelper.noArgs();
              Method sizeMethod = ReflectionHelper.method(-2886170421478660296L, innerKey);
              try {
                state = (Integer) sizeMethod.invoke(list, sizeArgs);
                break l7;
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
            throw propagate(e1);
          }
          IllegalArgumentException e1;
          try {
            if (state == 1) {
              Object[] firstArgs = ReflectionHelper.args(0);
              Method firstMethod = ReflectionHelper.method(-2885708002827289207L, innerKey);
              Object first;
              try {
                first = firstMethod.invoke(list, firstArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              Object[] rowArgs = ReflectionHelper.args(rowKey, (AssetResponse) first, assetContext);
              Method rowMethod = ReflectionHelper.method(-3060684441903302198L, innerKey);
              Object row;
              try {
                row = rowMethod.invoke(this, rowArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              Object[] contentArgs = ReflectionHelper.args(contentKeyHigh, row, (short) contentKeyLow);
              Method contentMethod = ReflectionHelper.method(-3060263525032772917L, innerKey);
              try {
                contentMethod.invoke(this, contentArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              if (flags != null) {
                return;
              }
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw propagate(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              throw propagate(e1);
            }
          }
          try {
            Object[] radioArgs = ReflectionHelper.args(list, assetContext, radioKey);
            Method radioMethod = ReflectionHelper.method(-3060747961106124987L, innerKey);
            Object radio;
            try {
              radio = radioMethod.invoke(this, radioArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            Object[] contentArgs = ReflectionHelper.args(contentKeyHigh, radio, (short) contentKeyLow);
            Method contentMethod = ReflectionHelper.method(-3060263525032772917L, innerKey);
            try {
              contentMethod.invoke(this, contentArgs);
              return;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw propagate(e1);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeMethod = ReflectionHelper.method(-5140092683534338316L, key);
      try {
        subscribeMethod.invoke(controller, subscribeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JBInsets createInsets(long key) {
    try {
      long gapKey = key ^ 0x3c4c17a89cc1L;
      Object[] topArgs = ReflectionHelper.noArgs();
      Method topMethod = ReflectionHelper.method(-5256252501739505178L, key);
      int top;
      try {
        top = (Integer) topMethod.invoke(null, topArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int gap = JBUI.scale(top);
      Object[] leftArgs = ReflectionHelper.args(gapKey);
      Method leftMethod = ReflectionHelper.method(-5257603120097044664L, key);
      int left;
      try {
        left = (Integer) leftMethod.invoke(this, leftArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rightArgs = ReflectionHelper.args(gapKey);
      Method rightMethod = ReflectionHelper.method(-5257603120097044664L, key);
      int right;
      try {
        right = (Integer) rightMethod.invoke(this, rightArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBInsets(gap, left, 0, right);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private Border createInsetsBorder(long key, short salt) {
    try {
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      long insetsKey = fullKey ^ 0x2df2bcc1ed06L;
      try {
        Object[] insetsArgs = ReflectionHelper.args(insetsKey);
        Method insetsMethod = ReflectionHelper.method(6621100843429660256L, fullKey);
        JBInsets insets;
        try {
          insets = (JBInsets) insetsMethod.invoke(this, insetsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Border res = JBUI.Borders.empty(insets);
        if (salt >= 0 && res == null) {
          Object[] errorArgs = ReflectionHelper.args(3);
          Method errorMethod = ReflectionHelper.method(6621481656241336368L, fullKey);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return res;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private Border createButtonBorder(long key) {
    try {
      Object[] outerArgs = ReflectionHelper.args(key ^ 0x3fb4357b5df8L);
      Method outerMethod = ReflectionHelper.method(8516375242689648241L, key);
      int outer;
      try {
        outer = (Integer) outerMethod.invoke(this, outerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] innerArgs = ReflectionHelper.noArgs();
      Method innerMethod = ReflectionHelper.method(8637871240591209033L, key);
      int side;
      try {
        side = outer - ((Integer) innerMethod.invoke(null, innerArgs)).intValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        JBEmptyBorder res = JBUI.Borders.empty(4, side, 8, side);
        if (key > 0L && res == null) {
          Object[] errorArgs = ReflectionHelper.args(4);
          Method errorMethod = ReflectionHelper.method(8636519187739941903L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return res;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void setContent(@NotNull long key, @NotNull JComponent content, short salt) {
    try {
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      try {
        if (content == null) {
          Object[] errorArgs = ReflectionHelper.args(5);
          Method errorMethod = ReflectionHelper.method(4574846814755869865L, fullKey);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }

      removeAll();
      add(content, lookupString(-935577660 - -16060, 935577660 + 3326, (int) fullKey));

      revalidate();
      repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createHeaderPanel(long key, CardEvent card) {
    try {
      long panelKey = key ^ 0x4eaf98a1d46dL;
      long borderKey = key ^ 0x5ba88ffd00e4L;
      long messageKey = key ^ 0x220696c638aL;
      long linkKey = key ^ 0x65f12d220b87L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(-8452338729789429879L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel header = panel;
      Object[] borderArgs = ReflectionHelper.args(borderKey);
      Method borderMethod = ReflectionHelper.method(-8406024110359048677L, key);
      JBEmptyBorder border;
      try {
        border = (JBEmptyBorder) borderMethod.invoke(null, borderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      header.setBorder(border);

      GroupLayout layout = new GroupLayout(header);
      header.setLayout(layout);

      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] labelArgs = ReflectionHelper.args(lookupString(443934090 + (char) -8930, -444065160 - -(char) -5940, (int) key), messageKey, new Object[0]);
      Method labelMethod = ReflectionHelper.method(-8567458986329497675L, key);
      String text;
      try {
        text = (String) labelMethod.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(text);
      label.setIcon(AnimatedIcon.Default.INSTANCE);

      Object[] linkTextArgs = ReflectionHelper.args(lookupString(443934090 + (char) -8927, -443934090 + -(char) -9741, (int) key), messageKey, new Object[0]);
      Method linkTextMethod = ReflectionHelper.method(-8567458986329497675L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args(linkText, (ActionListener) event -> {
        try {
          long innerKey = 40658217682939L;
          long hideKey = innerKey ^ 0x711498f7a871L;
          Object[] hideArgs = ReflectionHelper.args(hideKey >>> 16, (short) (int) (hideKey << 48 >>> 48));
          Method hideMethod = ReflectionHelper.method(4961880746182821572L, innerKey);
          try {
            hideMethod.invoke(card, hideArgs);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, linkKey);
      Method linkMethod = ReflectionHelper.method(-8450186401050987688L, key);
      ActionLink action;
      try {
        action = (ActionLink) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        horizontal
          .addComponent(label)
          .addGap(JBUI.scale(16))
          .addComponent(action)
          .addGap(0, 0, Short.MAX_VALUE);

        vertical
          .addGroup(
            layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(label)
              .addComponent(action)
          )
          .addGap(0, 0, Short.MAX_VALUE);

        if (key > 0L && header == null) {
          Object[] errorArgs = ReflectionHelper.args(6);
          Method errorMethod = ReflectionHelper.method(-8407002998427656064L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return header;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBEmptyBorder createSectionBorder(long key) {
    try {
      try {
        JBEmptyBorder res = JBUI.Borders.empty(15, 0, 18, 0);
        if (key > 0L && res == null) {
          Object[] errorArgs = ReflectionHelper.args(7);
          Method errorMethod = ReflectionHelper.method(-8381189044705533852L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return res;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createActionRow(long key, short salt) {
    try {
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      long cardKey = fullKey ^ 0x640033cc42fL;
      long itemKey = fullKey ^ 0x1638fbc650faL;
      long nameKey = fullKey ^ 0x2e46366c7554L;
      long messageKey = fullKey ^ 0x4a1b8dc0d4a9L;
      long buttonKey = fullKey ^ 0x66bce9a462c6L;
      long setupKey = fullKey ^ 0x37303d662427L;
      long setupKeyHigh = setupKey >>> 16;
      int setupKeyLow = (int) (setupKey << 48 >>> 48);
      long finishKey = fullKey ^ 0x64aa15628cf2L;
      long finishKeyHigh = finishKey >>> 16;
      int finishKeyLow = (int) (finishKey << 48 >>> 48);
      long secondKey = fullKey ^ 0x7ba6d93e2d90L;
      long secondKeyHigh = secondKey >>> 16;
      int secondKeyLow = (int) (secondKey << 48 >>> 48);
      long linkKey = fullKey ^ 0x1d6b2ce4c7f7L;
      long buttonsKey = fullKey ^ 0x108cda925fcaL;
      long buttonsKeyHigh = buttonsKey >>> 16;
      int buttonsKeyLow = (int) (buttonsKey << 48 >>> 48);
      long rowKey = fullKey ^ 0x76897028160dL;
      long rowKeyHigh = rowKey >>> 16;
      int rowKeyLow = (int) (rowKey << 48 >>> 48);
      ServiceContainer[] containers = Registry.containers();
      LicenseController controller = (LicenseController) ReflectionHelper.field(4436578479787680944L, fullKey).get(this);
      Object[] cardArgs = ReflectionHelper.args(cardKey, ReflectionHelper.field(4451905577138956852L, fullKey).get(null));
      Method cardMethod = ReflectionHelper.method(4450909645575628357L, fullKey);
      Object value;
      try {
        value = cardMethod.invoke(controller, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CardEvent card = (CardEvent) value;
      ServiceContainer[] flags = containers;
      Item item;
      l1: {
        Object found;
        l2: {
          l3: {
            IllegalArgumentException e;
            try {
              found = card;
              if (flags == null) {
                break l2;
              }
              if (found != null) {
                break l3;
              }
            } catch (IllegalArgumentException e1) {
              try {
                throw propagate(e1);
              } catch (IllegalArgumentException e2) {
                e = e2;
                throw propagate(e);
              }
            }
            try {
              item = null;
              break l1;
            } catch (IllegalArgumentException e1) {
              e = e1;
            }
            throw propagate(e);
          }
          Object[] itemArgs = ReflectionHelper.args(itemKey);
          Method itemMethod = ReflectionHelper.method(4451811842423947616L, fullKey);
          try {
            found = (Object) itemMethod.invoke(card, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        item = (Item) found;
      }
      Item currentItem = item;
      String name;
      l4: {
        Item target;
        Object[] nameArgs;
        l5: {
          l6: {
            l7: {
              IllegalArgumentException e;
              try {
                target = currentItem;
                nameArgs = flags;
                if (key <= 0L) {
                  break l5;
                }
                if (nameArgs == null) {
                  break l6;
                }
                if (target != null) {
                  break l7;
                }
              } catch (IllegalArgumentException e1) {
                try {
                  throw propagate(e1);
                } catch (IllegalArgumentException e2) {
                  e = e2;
                  throw propagate(e);
                }
              }
              try {
                name = null;
                break l4;
              } catch (IllegalArgumentException e1) {
                e = e1;
              }
              throw propagate(e);
            }
            target = currentItem;
          }
          nameArgs = ReflectionHelper.args(nameKey);
        }
        Method nameMethod = ReflectionHelper.method(4419833298010442849L, fullKey);
        Item receiver = target;
        Object[] callArgs = nameArgs;
        try {
          name = (String) nameMethod.invoke(receiver, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String itemName = name;
      Object[] labelArgs = ReflectionHelper.args(lookupString(-19267290 - -29795, -19267290 - -15393, (int) fullKey), messageKey,
          new Object[]{StringUtil.notNullize(itemName)});
      Method labelMethod = ReflectionHelper.method(4483629516991146134L, fullKey);
      String text;
      try {
        text = (String) labelMethod.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(text);
      Object[] buttonTextArgs = ReflectionHelper.args(lookupString(-19267290 - -29800, 19267290 - 19431, (int) fullKey), messageKey, new Object[0]);
      Method buttonTextMethod = ReflectionHelper.method(4483629516991146134L, fullKey);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args(buttonText, ReflectionHelper.field(4436318622715422214L, fullKey).get(this), buttonKey);
      Method buttonMethod = ReflectionHelper.method(4438803709998079806L, fullKey);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JButton actionButton = button;
      actionButton.addActionListener(event -> {
        try {
          long innerKey = 98009677549379L;
          long actionKey = innerKey ^ 0xde468dd7abaL;
          long actionKeyHigh = actionKey >>> 16;
          int actionKeyLow = (int) (actionKey << 48 >>> 48);
          LicenseController activeController = (LicenseController) ReflectionHelper.field(-3637357864202611548L, innerKey).get(this);
          Object[] actionArgs = ReflectionHelper.args(actionKeyHigh, (short) actionKeyLow);
          Method actionMethod = ReflectionHelper.method(-3717947361745705845L, innerKey);
          try {
            actionMethod.invoke(activeController, actionArgs);
            return;
          } catch (InvocationTargetException e3) {
            throw e3.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Object[] setupArgs = ReflectionHelper.args(setupKeyHigh, actionButton, (short) setupKeyLow);
      Method setupMethod = ReflectionHelper.method(4432222657348508575L, fullKey);
      try {
        setupMethod.invoke(this, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] finishArgs = ReflectionHelper.args(finishKeyHigh, actionButton, (short) finishKeyLow);
      Method finishMethod = ReflectionHelper.method(4345132089356184830L, fullKey);
      try {
        finishMethod.invoke(this, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent[] components = new JComponent[3];
      components[0] = actionButton;
      Object[] secondArgs = ReflectionHelper.args(secondKeyHigh, (short) secondKeyLow);
      Method secondMethod = ReflectionHelper.method(4343896807213699199L, fullKey);
      JButton secondButton;
      try {
        secondButton = (JButton) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      Object[] linkArgs = ReflectionHelper.args(linkKey);
      Method linkMethod = ReflectionHelper.method(4357087105521917691L, fullKey);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = link;
      Object[] buttonsArgs = ReflectionHelper.args(buttonsKeyHigh, (short) buttonsKeyLow, components);
      Method buttonsMethod = ReflectionHelper.method(4432261701964338061L, fullKey);
      Object buttons;
      try {
        buttons = buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rowArgs = ReflectionHelper.args(label, rowKeyHigh, buttons, (short) rowKeyLow);
      Method rowMethod = ReflectionHelper.method(4357115252853054857L, fullKey);
      try {
        return (JComponent) rowMethod.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createPairPanel(@NotNull JComponent upper, @NotNull long key, @NotNull JComponent lower, short salt) {
    try {
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      long panelKey = fullKey ^ 0x701d0c257543L;
      ServiceContainer[] containers = Registry.containers();
      Object value;
      l1: {
        l2: {
          IllegalArgumentException e;
          try {
            value = upper;
            if (containers == null) {
              break l1;
            }
            if (value != null) {
              break l2;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw propagate(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw propagate(e);
            }
          }
          try {
            Object[] errorArgs = ReflectionHelper.args(15);
            Method errorMethod = ReflectionHelper.method(3060879715147956654L, fullKey);
            try {
              errorMethod.invoke(null, errorArgs);
              break l2;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw propagate(e);
        }
        value = lower;
      }
      InvocationTargetException e;
      l3: {
        try {
          if (salt <= 0) {
            break l3;
          }
          if (value == null) {
            Object[] errorArgs = ReflectionHelper.args(16);
            Method errorMethod = ReflectionHelper.method(3060879715147956654L, fullKey);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
        } catch (IllegalArgumentException e1) {
          throw propagate(e1);
        }
        Object[] panelArgs = ReflectionHelper.args(panelKey);
        Method panelMethod = ReflectionHelper.method(3142804487653770919L, fullKey);
        try {
          value = panelMethod.invoke(null, panelArgs);
        } catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
      }
      JBPanel panel;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        panel = (JBPanel) value;
      } catch (InvocationTargetException e1) {
        e = e1;
        throw e.getTargetException();
      }
      JBPanel res = panel;

      GroupLayout layout = new GroupLayout(res);
      res.setLayout(layout);

      GroupLayout.ParallelGroup horGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verGroup = layout.createSequentialGroup();
      l4: {
        IllegalArgumentException e1;
        try {
          layout.setHorizontalGroup(horGroup);
          layout.setVerticalGroup(verGroup);
          horGroup.addComponent(upper).addComponent(lower);
          if (key >= 0L) {
            verGroup.addComponent(upper, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addGap(JBUI.scale(16))
              .addComponent(lower, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            if (containers == null) {
              break l4;
            }
          }
          if (key < 0L || upper instanceof JScrollPane) {
            break l4;
          }
        } catch (IllegalArgumentException e2) {
          try {
            throw propagate(e2);
          } catch (IllegalArgumentException e3) {
            e1 = e3;
            throw propagate(e1);
          }
        }
        try {
          verGroup.addGap(0, 0, Short.MAX_VALUE);
          break l4;
        } catch (IllegalArgumentException e2) {
          e1 = e2;
        }
        throw propagate(e1);
      }
      try {
        if (key > 0L && res == null) {
          Object[] errorArgs = ReflectionHelper.args(17);
          Method errorMethod = ReflectionHelper.method(3060879715147956654L, fullKey);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        return res;
      } catch (IllegalArgumentException e1) {
        throw propagate(e1);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createScrollPanel(@NotNull JScrollPane pane, @NotNull long key, @NotNull JComponent component) {
    try {
      long panelKey = key ^ 0x714f298efd8cL;
      long separatorKey = key ^ 0x7069ad8ced38L;
      long visibleBorderKey = key ^ 0x78c17529d56eL;
      long hiddenBorderKey = key ^ 0x56cbeb3bf951L;
      long hiddenBorderKeyHigh = hiddenBorderKey >>> 16;
      int hiddenBorderKeyLow = (int) (hiddenBorderKey << 48 >>> 48);
      long viewKey = key ^ 0x73abd1b9dd8bL;
      ServiceContainer[] containers = Registry.containers();
      Object value;
      l1: {
        l2: {
          IllegalArgumentException e;
          try {
            value = pane;
            if (containers == null) {
              break l1;
            }
            if (value != null) {
              break l2;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw propagate(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw propagate(e);
            }
          }
          try {
            Object[] errorArgs = ReflectionHelper.args(10);
            Method errorMethod = ReflectionHelper.method(-6722347365136840351L, key);
            try {
              errorMethod.invoke(null, errorArgs);
              break l2;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw propagate(e);
        }
        value = component;
      }
      InvocationTargetException e;
      l3: {
        try {
          if (key < 0L) {
            break l3;
          }
          if (value == null) {
            Object[] errorArgs = ReflectionHelper.args(11);
            Method errorMethod = ReflectionHelper.method(-6722347365136840351L, key);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
        } catch (IllegalArgumentException e1) {
          throw propagate(e1);
        }
        Object[] panelArgs = ReflectionHelper.args(panelKey);
        Method panelMethod = ReflectionHelper.method(-6678137490849608088L, key);
        try {
          value = panelMethod.invoke(null, panelArgs);
        } catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
      }
      JBPanel jbPanel;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        jbPanel = (JBPanel) value;
      } catch (InvocationTargetException e1) {
        e = e1;
        throw e.getTargetException();
      }
      JBPanel panel = jbPanel;

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.ParallelGroup horGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup verGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horGroup);
      layout.setVerticalGroup(verGroup);

      JScrollBar vsb = pane.getVerticalScrollBar();

      Object[] topArgs = ReflectionHelper.args(vsb.isVisible(), separatorKey);
      Method topMethod = ReflectionHelper.method(-6723322188527844985L, key);
      JSeparator createdTop;
      try {
        createdTop = (JSeparator) topMethod.invoke(null, topArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      JSeparator hProxy = createdTop;
      Object[] bottomArgs = ReflectionHelper.args(vsb.isVisible(), separatorKey);
      Method bottomMethod = ReflectionHelper.method(-6723322188527844985L, key);
      JSeparator createdBottom;
      try {
        createdBottom = (JSeparator) bottomMethod.invoke(null, bottomArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      JSeparator vProxy = createdBottom;

      int contScrollOffset = JBUI.scale(1);
      Object[] horizontalInsetArgs = ReflectionHelper.noArgs();
      Method horizontalInsetMethod = ReflectionHelper.method(-6676180678260494927L, key);
      int horizontalInset;
      try {
        horizontalInset = (Integer) horizontalInsetMethod.invoke(null, horizontalInsetArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] verticalInsetArgs = ReflectionHelper.noArgs();
      Method verticalInsetMethod = ReflectionHelper.method(-6722488924503378084L, key);
      int verticalInset;
      try {
        verticalInset = (Integer) verticalInsetMethod.invoke(null, verticalInsetArgs);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      JBEmptyBorder needHLineInset = JBUI.Borders.emptyTop(horizontalInset - verticalInset);
      Border panelBorder;
      l4: {
        Object candidate;
        InvocationTargetException e1;
        l5: {
          try {
            candidate = vsb;
            if (key <= 0L) {
              break l5;
            }
            if (((JScrollBar) candidate).isVisible()) {
              Object[] visibleArgs = ReflectionHelper.args(visibleBorderKey);
              Method visibleMethod = ReflectionHelper.method(-6723770453808824476L, key);
              try {
                panelBorder = (Border) visibleMethod.invoke(this, visibleArgs);
                break l4;
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            }
          } catch (IllegalArgumentException e2) {
            throw propagate(e2);
          }
          Object[] hiddenArgs = ReflectionHelper.args(hiddenBorderKeyHigh, (short) hiddenBorderKeyLow);
          Method hiddenMethod = ReflectionHelper.method(-6721786931811391946L, key);
          try {
            candidate = hiddenMethod.invoke(this, hiddenArgs);
          } catch (InvocationTargetException e2) {
            e1 = e2;
            throw e1.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          panelBorder = (Border) candidate;
          break l4;
        } catch (InvocationTargetException e2) {
          e1 = e2;
        }
        throw e1.getTargetException();
      }
      JBEmptyBorder viewBorder;
      try {
        setBorder(panelBorder);
        viewBorder = vsb.isVisible() ? needHLineInset : null;
      } catch (IllegalArgumentException e1) {
        throw propagate(e1);
      }
      JBEmptyBorder paneBorder;
      l6: {
        int visible;
        Object candidate;
        InvocationTargetException e1;
        l7: {
          try {
            Object[] viewArgs = ReflectionHelper.args(pane, viewBorder, viewKey);
            Method viewMethod = ReflectionHelper.method(-6723871172466722028L, key);
            try {
              viewMethod.invoke(null, viewArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            visible = vsb.isVisible() ? 1 : 0;
            candidate = containers;
            if (key <= 0L) {
              break l7;
            }
            if (candidate != null) {
              if (visible == 0) {
                paneBorder = null;
                break l6;
              }
              visible = 0;
            }
          } catch (IllegalArgumentException e2) {
            throw propagate(e2);
          }
          Object[] insetArgs = ReflectionHelper.noArgs();
          Method insetMethod = ReflectionHelper.method(-6723422474137393369L, key);
          try {
            candidate = insetMethod.invoke(null, insetArgs);
          } catch (InvocationTargetException e2) {
            e1 = e2;
            throw e1.getTargetException();
          }
        }
        int inset;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          inset = (Integer) candidate;
        } catch (InvocationTargetException e2) {
          e1 = e2;
          throw e1.getTargetException();
        }
        paneBorder = JBUI.Borders.empty(visible, inset);
      }
      JBEmptyBorder componentBorder;
      l8: {
        int visible;
        Object candidate;
        InvocationTargetException e1;
        l9: {
          try {
            pane.setBorder(paneBorder);
            visible = vsb.isVisible() ? 1 : 0;
            candidate = containers;
            if (key < 0L) {
              break l9;
            }
            if (candidate != null) {
              if (visible == 0) {
                componentBorder = null;
                break l8;
              }
              visible = 0;
            }
          } catch (IllegalArgumentException e2) {
            throw propagate(e2);
          }
          Object[] insetArgs = ReflectionHelper.noArgs();
          Method insetMethod = ReflectionHelper.method(-6723422474137393369L, key);
          try {
            candidate = insetMethod.invoke(null, insetArgs);
          } catch (InvocationTargetException e2) {
            e1 = e2;
            throw e1.getTargetException();
          }
        }
        int inset;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          inset = (Integer) candidate;
        } catch (InvocationTargetException e2) {
          e1 = e2;
          throw e1.getTargetException();
        }
        componentBorder = JBUI.Borders.empty(visible, inset);
      }
      try {
        component.setBorder(componentBorder);
        vsb.addComponentListener(new ScrollBarListener(this, hProxy, vProxy, pane, needHLineInset, component));

        horGroup
          .addComponent(hProxy)
          .addComponent(pane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(vProxy);
        verGroup
          .addComponent(hProxy, contScrollOffset, contScrollOffset, contScrollOffset)
          .addComponent(pane)
          .addComponent(vProxy, contScrollOffset, contScrollOffset, contScrollOffset);

        if (key >= 0L && panel == null) {
          Object[] errorArgs = ReflectionHelper.args(12);
          Method errorMethod = ReflectionHelper.method(-6722347365136840351L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e1) {
        throw propagate(e1);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createRadioPanel(@NotNull List list, @Nullable AssetContext ctx, long key) {
    try {
      long itemKey = key ^ 0x1d744f13556dL;
      long itemKeyHigh = itemKey >>> 16;
      int itemKeyLow = (int) (itemKey << 48 >>> 48);
      long optionKey = key ^ 0x86201d8914fL;
      long optionKeyHigh = optionKey >>> 16;
      int optionKeyLow = (int) (optionKey << 48 >>> 48);
      long panelKey = key ^ 0x776f5d185bacL;
      long radioKey = key ^ 0x3eafb2ec3184L;
      long selectKey = key ^ 0x7020d7d98008L;
      long selectKeyHigh = selectKey >>> 16;
      int selectKeyLow = (int) (selectKey << 48 >>> 48);
      long secondKey = key ^ 0xa5df82b1572L;
      long secondKeyHigh = secondKey >>> 16;
      int secondKeyLow = (int) (secondKey << 48 >>> 48);
      long linkKey = key ^ 0x6c900df1ff15L;
      long buttonsKey = key ^ 0x6177fb876728L;
      long buttonsKeyHigh = buttonsKey >>> 16;
      int buttonsKeyLow = (int) (buttonsKey << 48 >>> 48);
      long scrollKey = key ^ 0x169a31f806e5L;
      long scrollKeyHigh = scrollKey >>> 16;
      int scrollKeyLow = (int) (scrollKey << 48 >>> 48);
      long scrollPanelKey = key ^ 0x6207496a620L;
      long pairKey = key ^ 0x772513d2eefL;
      long pairKeyHigh = pairKey >>> 16;
      int pairKeyLow = (int) (pairKey << 48 >>> 48);
      ServiceContainer[] containers = Registry.containers();
      try {
        if (list == null) {
          Object[] errorArgs = ReflectionHelper.args(9);
          Method errorMethod = ReflectionHelper.method(330287316145467201L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      Object[] itemArgs = ReflectionHelper.args(itemKeyHigh, (short) itemKeyLow, ctx);
      Method itemMethod = ReflectionHelper.method(330378542316681278L, key);
      Object item;
      try {
        item = itemMethod.invoke(this, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionArgs = ReflectionHelper.args(optionKeyHigh, (short) optionKeyLow);
      Method optionMethod = ReflectionHelper.method(329923292945957490L, key);
      OptionPanel created;
      try {
        created = (OptionPanel) optionMethod.invoke(item, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionPanel option = created;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(392511863937984584L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel res = panel;

      GroupLayout layout = new GroupLayout(res);
      res.setLayout(layout);

      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      ButtonGroup group = new ButtonGroup();
      AtomicReference<AssetResponse> maybeOrg = new AtomicReference<>();
      int index = 0;
      while (true) {
        int current = index;
        Object[] sizeArgs = ReflectionHelper.noArgs();
        Method sizeMethod = ReflectionHelper.method(496047832111953448L, key);
        int size;
        try {
          size = (Integer) sizeMethod.invoke(list, sizeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int done;
        if (current < size) {
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          int slots;
          l2: {
            if (done == 0) {
              Object[] elementArgs = ReflectionHelper.args(index);
              Method elementMethod = ReflectionHelper.method(496509177353399449L, key);
              Object element;
              try {
                element = elementMethod.invoke(list, elementArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              AssetResponse asset = (AssetResponse) element;
              Object[] gapArgs = ReflectionHelper.noArgs();
              Method gapMethod = ReflectionHelper.method(330150153349288316L, key);
              int gap;
              try {
                gap = (Integer) gapMethod.invoke(null, gapArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              vertical.addGap(JBUI.scale(gap));
              Object[] radioArgs = ReflectionHelper.args(asset, radioKey, layout, horizontal, vertical, false);
              Method radioMethod = ReflectionHelper.method(336278337392801024L, key);
              Object radio;
              try {
                radio = radioMethod.invoke(option, radioArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] checkArgs = ReflectionHelper.args(radio);
              Method checkMethod = ReflectionHelper.method(408842269208446814L, key);
              Object checked;
              try {
                checked = checkMethod.invoke(null, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JRadioButton radioButton = (JRadioButton) checked;
              ServiceContainer[] flags;
              l3: {
                l4: {
                  IllegalArgumentException e;
                  IllegalArgumentException e1;
                  l5: {
                    try {
                      group.add(radioButton);
                      flags = containers;
                      if (key < 0L) {
                        break l3;
                      }
                      if (flags == null) {
                        break l4;
                      }
                      slots = index;
                      if (containers == null) {
                        break l2;
                      }
                    } catch (IllegalArgumentException e2) {
                      try {
                        throw propagate(e2);
                      } catch (IllegalArgumentException e3) {
                        e = e3;
                        break l5;
                      }
                    }
                    l6: {
                      try {
                        try {
                          if (slots != 0) {
                            break l6;
                          }
                        } catch (IllegalArgumentException e2) {
                          e = e2;
                          break l5;
                        }
                        radioButton.setSelected(true);
                        Object[] selectArgs = ReflectionHelper.args(asset);
                        Method selectMethod = ReflectionHelper.method(438276021496877589L, key);
                        try {
                          selectMethod.invoke(maybeOrg, selectArgs);
                        } catch (InvocationTargetException e2) {
                          throw e2.getTargetException();
                        }
                      } catch (IllegalArgumentException e2) {
                        e1 = e2;
                        throw propagate(e1);
                      }
                    }
                    radioButton.addActionListener(event -> {
                      try {
                        long innerKey = 133127803623001L;
                        Object[] pickArgs = ReflectionHelper.args(asset);
                        Method pickMethod = ReflectionHelper.method(-2884231614322555911L, innerKey);
                        try {
                          pickMethod.invoke(maybeOrg, pickArgs);
                          return;
                        } catch (InvocationTargetException e4) {
                          throw e4.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                      }
                    });
                    Object[] endGapArgs = ReflectionHelper.noArgs();
                    Method endGapMethod = ReflectionHelper.method(330150153349288316L, key);
                    int endGap;
                    try {
                      endGap = (Integer) endGapMethod.invoke(null, endGapArgs);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    vertical.addGap(JBUI.scale(endGap));
                    index++;
                    break l4;
                  }
                  try {
                    throw propagate(e);
                  } catch (IllegalArgumentException e2) {
                    e1 = e2;
                  }
                  throw propagate(e1);
                }
                flags = containers;
              }
              if (flags == null) {
                done = 1;
                continue;
              }
              break;
            }
            if (key <= 0L) {
              done = 0;
              continue;
            }
            slots = 3;
          }
          JComponent[] components = new JComponent[slots];
          Object[] checkArgs = ReflectionHelper.args(maybeOrg);
          Method checkMethod = ReflectionHelper.method(408842269208446814L, key);
          try {
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] selectButtonArgs = ReflectionHelper.args(selectKeyHigh, (short) selectKeyLow, (Supplier<AssetResponse>) () -> maybeOrg.get());
          Method selectButtonMethod = ReflectionHelper.method(330003375290074221L, key);
          JButton selectButton;
          try {
            selectButton = (JButton) selectButtonMethod.invoke(this, selectButtonArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          components[0] = selectButton;
          Object[] secondArgs = ReflectionHelper.args(secondKeyHigh, (short) secondKeyLow);
          Method secondMethod = ReflectionHelper.method(336343745349298333L, key);
          JButton secondButton;
          try {
            secondButton = (JButton) secondMethod.invoke(this, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          components[1] = secondButton;
          Object[] linkArgs = ReflectionHelper.args(linkKey);
          Method linkMethod = ReflectionHelper.method(330181521241843225L, key);
          JComponent link;
          try {
            link = (JComponent) linkMethod.invoke(this, linkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          components[2] = link;
          Object[] buttonsArgs = ReflectionHelper.args(buttonsKeyHigh, (short) buttonsKeyLow, components);
          Method buttonsMethod = ReflectionHelper.method(387590440698915695L, key);
          JComponent buttons;
          try {
            buttons = (JComponent) buttonsMethod.invoke(null, buttonsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JComponent buttonRow = buttons;
          Object[] scrollArgs = ReflectionHelper.args(res, scrollKeyHigh, (short) scrollKeyLow);
          Method scrollMethod = ReflectionHelper.method(336143446147418900L, key);
          Object scroll;
          try {
            scroll = scrollMethod.invoke(null, scrollArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] scrollPanelArgs = ReflectionHelper.args(scroll, scrollPanelKey, buttonRow);
          Method scrollPanelMethod = ReflectionHelper.method(330076877697447824L, key);
          Object scrollPanel;
          try {
            scrollPanel = scrollPanelMethod.invoke(this, scrollPanelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pairArgs = ReflectionHelper.args(scrollPanel, pairKeyHigh, buttonRow, (short) pairKeyLow);
          Method pairMethod = ReflectionHelper.method(330421694968309099L, key);
          try {
            return (JComponent) pairMethod.invoke(null, pairArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void setViewBorder(@NotNull JScrollPane pane, @Nullable Border border, long key) {
    try {
      ServiceContainer[] containers = Registry.containers();
      Component view;
      l1: {
        l2: {
          IllegalArgumentException e;
          try {
            view = pane;
            if (containers == null) {
              break l1;
            }
            if (view != null) {
              break l2;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw propagate(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw propagate(e);
            }
          }
          try {
            Object[] errorArgs = ReflectionHelper.args(13);
            Method errorMethod = ReflectionHelper.method(9168800095645570282L, key);
            try {
              errorMethod.invoke(null, errorArgs);
              break l2;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw propagate(e);
        }
        view = pane.getViewport().getView();
      }
      Component found = view;
      Component target;
      l3: {
        IllegalArgumentException e;
        try {
          target = found;
          if (containers == null) {
            break l3;
          }
          if (!(target instanceof JComponent)) {
            return;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw propagate(e1);
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw propagate(e);
          }
        }
        try {
          target = found;
          break l3;
        } catch (IllegalArgumentException e1) {
          e = e1;
        }
        throw propagate(e);
      }
      ((JComponent) target).setBorder(border);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  static JSeparator createSeparator(boolean visible, long key) {
    try {
      ServiceContainer[] containers = Registry.containers();
      JSeparator separator = new JSeparator(0);
      ServiceContainer[] flags = containers;
      JSeparator res;
      int code;
      l1: {
        IllegalArgumentException e;
        try {
          separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
          separator.setVisible(visible);
          res = separator;
          if (key <= 0L) {
            return res;
          }
          code = 1;
          if (flags == null) {
            break l1;
          }
          res.setOpaque(code != 0);
          res = separator;
          if (res != null) {
            return res;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw propagate(e1);
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw propagate(e);
          }
        }
        try {
          code = 14;
          break l1;
        } catch (IllegalArgumentException e1) {
          e = e1;
        }
        throw propagate(e);
      }
      Object[] errorArgs = ReflectionHelper.args(code);
      Method errorMethod = ReflectionHelper.method(5732269622027134041L, key);
      try {
        errorMethod.invoke(null, errorArgs);
        return res;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private OptionPanel createItem(@Nullable long key, short salt, @Nullable AssetContext assetContext) {
    try {
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      long panelKey = fullKey ^ 0x3c67f6dfb41L;
      long contextKey = fullKey ^ 0x346fc891322cL;
      long contextKeyHigh = contextKey >>> 16;
      int contextKeyLow = (int) (contextKey << 48 >>> 48);
      long stepKey = fullKey ^ 0x617e0d0d6ffdL;
      long finishKey = fullKey ^ 0x2c868532b183L;
      long finishKeyHigh = finishKey >>> 16;
      int finishKeyLow = (int) (finishKey << 48 >>> 48);
      OptionPanel option = new OptionPanel(panelKey, (ConfigModel) ReflectionHelper.field(5908257824360477536L, fullKey).get(this));
      Object[] contextArgs = ReflectionHelper.args(contextKeyHigh, (short) contextKeyLow, assetContext);
      Method contextMethod = ReflectionHelper.method(5908081975003394113L, fullKey);
      Object withContext;
      try {
        withContext = contextMethod.invoke(option, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stepArgs = ReflectionHelper.args(stepKey);
      Method stepMethod = ReflectionHelper.method(5908203691284320832L, fullKey);
      Object configured;
      try {
        configured = stepMethod.invoke(withContext, stepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] finishArgs = ReflectionHelper.args(finishKeyHigh, (short) finishKeyLow);
      Method finishMethod = ReflectionHelper.method(5908382327457457806L, fullKey);
      try {
        return (OptionPanel) finishMethod.invoke(configured, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void reset(long key) {
  }

  @NotNull
  private JComponent createRowPanel(@NotNull long key, @NotNull @Nullable AssetResponse asset, @Nullable AssetContext assetContext) {
    try {
      long itemKey = key ^ 0x1616d430b8d6L;
      long itemKeyHigh = itemKey >>> 16;
      int itemKeyLow = (int) (itemKey << 48 >>> 48);
      long viewKey = key ^ 0x7ece6bb49c0dL;
      long selectKey = key ^ 0x7b424cfa6db3L;
      long selectKeyHigh = selectKey >>> 16;
      int selectKeyLow = (int) (selectKey << 48 >>> 48);
      long secondKey = key ^ 0x13f6308f8c9L;
      long secondKeyHigh = secondKey >>> 16;
      int secondKeyLow = (int) (secondKey << 48 >>> 48);
      long linkKey = key ^ 0x67f296d212aeL;
      long buttonsKey = key ^ 0x6a1560a48a93L;
      long buttonsKeyHigh = buttonsKey >>> 16;
      int buttonsKeyLow = (int) (buttonsKey << 48 >>> 48);
      long rowKey = key ^ 0xc10ca1ec354L;
      long rowKeyHigh = rowKey >>> 16;
      int rowKeyLow = (int) (rowKey << 48 >>> 48);
      try {
        if (asset == null) {
          Object[] errorArgs = ReflectionHelper.args(8);
          Method errorMethod = ReflectionHelper.method(-1644269117847829766L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      Object[] itemArgs = ReflectionHelper.args(itemKeyHigh, (short) itemKeyLow, assetContext);
      Method itemMethod = ReflectionHelper.method(-1644175696948259451L, key);
      OptionPanel created;
      try {
        created = (OptionPanel) itemMethod.invoke(this, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionPanel option = created;

      JBBox hGlue = JBBox.createHorizontalBox();
      Object[] viewArgs = ReflectionHelper.args(viewKey, asset, false);
      Method viewMethod = ReflectionHelper.method(-1645009544595602555L, key);
      JComponent view;
      try {
        view = (JComponent) viewMethod.invoke(option, viewArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      hGlue.add(view);
      hGlue.add(Box.createHorizontalGlue());

      JComponent[] components = new JComponent[3];
      Object[] selectArgs = ReflectionHelper.args(selectKeyHigh, (short) selectKeyLow, (Supplier<AssetResponse>) () -> asset);
      Method selectMethod = ReflectionHelper.method(-1643986277433103914L, key);
      JButton activateButton;
      try {
        activateButton = (JButton) selectMethod.invoke(this, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[0] = activateButton;
      Object[] secondArgs = ReflectionHelper.args(secondKeyHigh, (short) secondKeyLow);
      Method secondMethod = ReflectionHelper.method(-1652287009078917850L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      Object[] linkArgs = ReflectionHelper.args(linkKey);
      Method linkMethod = ReflectionHelper.method(-1644375463073199198L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = link;
      Object[] buttonsArgs = ReflectionHelper.args(buttonsKeyHigh, (short) buttonsKeyLow, components);
      Method buttonsMethod = ReflectionHelper.method(-1667470881765341484L, key);
      Object actionPanel;
      try {
        actionPanel = buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rowArgs = ReflectionHelper.args(hGlue, rowKeyHigh, actionPanel, (short) rowKeyLow);
      Method rowMethod = ReflectionHelper.method(-1644113320090220336L, key);
      try {
        return (JComponent) rowMethod.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createLink(long key) {
    try {
      long messageKey = key ^ 0x5770a124135eL;
      long linkKey = key ^ 0x30a1e56a7b53L;
      try {
        Object[] textArgs = ReflectionHelper.args(lookupString(-767676990 - -(char) -31559, 767676990 - (char) -24039, (int) key), messageKey,
            new Object[0]);
        Method textMethod = ReflectionHelper.method(-446401577191575711L, key);
        Object text;
        try {
          text = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] linkArgs = ReflectionHelper.args(text, (ActionListener) event -> {
          try {
            long innerKey = 80345392806181L;
            long actionKey = innerKey ^ 0x5227bf12303cL;
            LicenseController u = (LicenseController) ReflectionHelper.field(-296232096959962430L, innerKey).get(this);
            Object[] actionArgs = ReflectionHelper.args(actionKey);
            Method actionMethod = ReflectionHelper.method(-317789364125630619L, innerKey);
            try {
              actionMethod.invoke(u, actionArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, linkKey);
        Method linkMethod = ReflectionHelper.method(-401175036782935156L, key);
        ActionLink link;
        try {
          link = (ActionLink) linkMethod.invoke(null, linkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && link == null) {
          Object[] errorArgs = ReflectionHelper.args(20);
          Method errorMethod = ReflectionHelper.method(-324252574400442284L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return link;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JButton createButton(@NotNull long key, short salt, @NotNull Supplier supplier) {
    try {
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      long messageKey = fullKey ^ 0x4bc07b0c6c43L;
      long buttonKey = fullKey ^ 0x49bc45b7a85aL;
      long setupKey = fullKey ^ 0x6571e3ae3418L;
      long setupKeyHigh = setupKey >>> 16;
      int setupKeyLow = (int) (setupKey << 48 >>> 48);
      try {
        if (supplier == null) {
          Object[] errorArgs = ReflectionHelper.args(18);
          Method errorMethod = ReflectionHelper.method(-8890920742930911415L, fullKey);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      Object[] textArgs = ReflectionHelper.args(lookupString(135657450 + (char) -10885, 135788520 - (char) -1735, (int) fullKey), messageKey, new Object[0]);
      Method textMethod = ReflectionHelper.method(-8731621432704233348L, fullKey);
      Object text;
      try {
        text = textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args(text, buttonKey, (Runnable) () -> {
        try {
          long innerKey = 129782781593638L;
          long actionKey = innerKey ^ 0x2ecfc5eb9c0aL;
          long actionKeyHigh = actionKey >>> 16;
          int actionKeyLow = (int) (actionKey << 48 >>> 48);
          LicenseController u = (LicenseController) ReflectionHelper.field(5395502987988784065L, innerKey).get(this);
          Object[] getArgs = ReflectionHelper.noArgs();
          Method getMethod = ReflectionHelper.method(5318646482017135741L, innerKey);
          Object selected;
          try {
            selected = getMethod.invoke(supplier, getArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] actionArgs = ReflectionHelper.args(actionKeyHigh, (AssetResponse) selected, (short) actionKeyLow);
          Method actionMethod = ReflectionHelper.method(5404988962543658823L, innerKey);
          try {
            actionMethod.invoke(u, actionArgs);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method buttonMethod = ReflectionHelper.method(-8890408855506110134L, fullKey);
      JButton res;
      try {
        res = (JButton) buttonMethod.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] setupArgs = ReflectionHelper.args(setupKeyHigh, res, (short) setupKeyLow);
        Method setupMethod = ReflectionHelper.method(-8888131736803388396L, fullKey);
        try {
          setupMethod.invoke(this, setupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && res == null) {
          Object[] errorArgs = ReflectionHelper.args(19);
          Method errorMethod = ReflectionHelper.method(-8890920742930911415L, fullKey);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return res;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds the message for a failed argument or result check and throws it.
  private static void throwFormatted(int code) {
    long key = 42225285842135L;
    ServiceContainer[] containers = Registry.containers();
    String message;
    l1: {
      try {
        switch (code) {
          case 3:
          case 4:
          case 6:
          case 7:
          case 12:
          case 14:
          case 17:
          case 19:
          case 20:
            break;
          default:
            message = lookupString(1462347990 - 6857, -1462347990 - 11124, (int) key);
            break l1;
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      message = lookupString(1462347990 - 6868, 1462347990 + 12614, (int) key);
    }
    int argCount;
    l3: {
      IllegalArgumentException e;
      try {
        argCount = code;
        if (containers == null) {
          break l3;
        }
        switch (argCount) {
          case 3:
          case 4:
          case 6:
          case 7:
          case 12:
          case 14:
          case 17:
          case 19:
          case 20:
            argCount = 2;
            break l3;
          default:
            break;
        }
      } catch (IllegalArgumentException e1) {
        try {
          throw propagate(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw propagate(e);
        }
      }
      try {
        argCount = 3;
        break l3;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw propagate(e);
    }
    Object[] args;
    l5: {
      IllegalArgumentException e;
      l6: {
        IllegalArgumentException e1;
        l7: {
          l8: {
            IllegalArgumentException e2;
            l9: {
              l10: {
                IllegalArgumentException e3;
                l11: {
                  l12: {
                    IllegalArgumentException e4;
                    l13: {
                      l14: {
                        IllegalArgumentException e5;
                        l15: {
                          l16: {
                            IllegalArgumentException e6;
                            l17: {
                              l18: {
                                IllegalArgumentException e7;
                                l19: {
                                  l20: {
                                    IllegalArgumentException e8;
                                    l21: {
                                      l22: {
                                        IllegalArgumentException e9;
                                        l23: {
                                          l24: {
                                            IllegalArgumentException e10;
                                            l25: {
                                              try {
                                                args = new Object[argCount];
                                                if (containers == null) {
                                                  break l5;
                                                }
                                                switch (code) {
                                                  case 1:
                                                    break l24;
                                                  case 2:
                                                    break l22;
                                                  case 3:
                                                  case 4:
                                                  case 6:
                                                  case 7:
                                                  case 12:
                                                  case 14:
                                                  case 17:
                                                  case 19:
                                                  case 20:
                                                    break l20;
                                                  case 5:
                                                  case 15:
                                                    break l18;
                                                  case 8:
                                                    break l16;
                                                  case 9:
                                                    break l14;
                                                  case 10:
                                                    break l12;
                                                  case 11:
                                                  case 16:
                                                    break l10;
                                                  case 13:
                                                    break l8;
                                                  case 18:
                                                    break l6;
                                                  default:
                                                    break;
                                                }
                                              } catch (IllegalArgumentException e11) {
                                                try {
                                                  throw propagate(e11);
                                                } catch (IllegalArgumentException e12) {
                                                  e10 = e12;
                                                  break l25;
                                                }
                                              }
                                              try {
                                                try {
                                                  args[0] = lookupString(1462347990 - 6867, 1462347990 + 18898, (int) key);
                                                  if (containers == null) {
                                                    break l24;
                                                  }
                                                  break l5;
                                                } catch (IllegalArgumentException e11) {
                                                  e10 = e11;
                                                }
                                              } catch (IllegalArgumentException e11) {
                                                e9 = e11;
                                                break l23;
                                              }
                                            }
                                            try {
                                              throw propagate(e10);
                                            } catch (IllegalArgumentException e11) {
                                              e9 = e11;
                                              break l23;
                                            }
                                          }
                                          try {
                                            try {
                                              args[0] = lookupString(1462347990 - 6870, -1462347990 - 12495, (int) key);
                                              if (containers == null) {
                                                break l22;
                                              }
                                              break l5;
                                            } catch (IllegalArgumentException e10) {
                                              e9 = e10;
                                            }
                                          } catch (IllegalArgumentException e10) {
                                            e8 = e10;
                                            break l21;
                                          }
                                        }
                                        try {
                                          throw propagate(e9);
                                        } catch (IllegalArgumentException e10) {
                                          e8 = e10;
                                          break l21;
                                        }
                                      }
                                      try {
                                        try {
                                          args[0] = lookupString(1462347990 - 6869, 1462347990 - 9503, (int) key);
                                          if (containers == null) {
                                            break l20;
                                          }
                                          break l5;
                                        } catch (IllegalArgumentException e9) {
                                          e8 = e9;
                                        }
                                      } catch (IllegalArgumentException e9) {
                                        e7 = e9;
                                        break l19;
                                      }
                                    }
                                    try {
                                      throw propagate(e8);
                                    } catch (IllegalArgumentException e9) {
                                      e7 = e9;
                                      break l19;
                                    }
                                  }
                                  try {
                                    try {
                                      args[0] = lookupString(1462347990 - 6864, 1462347990 + 11606, (int) key);
                                      if (containers == null) {
                                        break l18;
                                      }
                                      break l5;
                                    } catch (IllegalArgumentException e8) {
                                      e7 = e8;
                                    }
                                  } catch (IllegalArgumentException e8) {
                                    e6 = e8;
                                    break l17;
                                  }
                                }
                                try {
                                  throw propagate(e7);
                                } catch (IllegalArgumentException e8) {
                                  e6 = e8;
                                  break l17;
                                }
                              }
                              try {
                                try {
                                  args[0] = lookupString(1462347990 - 6863, 1462347990 + 8964, (int) key);
                                  if (containers == null) {
                                    break l16;
                                  }
                                  break l5;
                                } catch (IllegalArgumentException e7) {
                                  e6 = e7;
                                }
                              } catch (IllegalArgumentException e7) {
                                e5 = e7;
                                break l15;
                              }
                            }
                            try {
                              throw propagate(e6);
                            } catch (IllegalArgumentException e7) {
                              e5 = e7;
                              break l15;
                            }
                          }
                          try {
                            try {
                              args[0] = lookupString(1462347990 - 6866, 1462347990 + 7292, (int) key);
                              if (containers == null) {
                                break l14;
                              }
                              break l5;
                            } catch (IllegalArgumentException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalArgumentException e6) {
                            e4 = e6;
                            break l13;
                          }
                        }
                        try {
                          throw propagate(e5);
                        } catch (IllegalArgumentException e6) {
                          e4 = e6;
                          break l13;
                        }
                      }
                      try {
                        try {
                          args[0] = lookupString(1462347990 - 6865, 1462347990 - 5875, (int) key);
                          if (containers == null) {
                            break l12;
                          }
                          break l5;
                        } catch (IllegalArgumentException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalArgumentException e5) {
                        e3 = e5;
                        break l11;
                      }
                    }
                    try {
                      throw propagate(e4);
                    } catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break l11;
                    }
                  }
                  try {
                    try {
                      args[0] = lookupString(1462347990 - 6844, 1462347990 + 9556, (int) key);
                      if (containers == null) {
                        break l10;
                      }
                      break l5;
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break l9;
                  }
                }
                try {
                  throw propagate(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break l9;
                }
              }
              try {
                try {
                  args[0] = lookupString(1462347990 - 6843, -1462347990 - -8747, (int) key);
                  if (containers == null) {
                    break l8;
                  }
                  break l5;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break l7;
              }
            }
            try {
              throw propagate(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break l7;
            }
          }
          try {
            try {
              args[0] = lookupString(1462347990 - 6846, -1462347990 - -3466, (int) key);
              if (containers == null) {
                break l6;
              }
              break l5;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw propagate(e);
          }
        }
        try {
          throw propagate(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw propagate(e);
        }
      }
      try {
        args[0] = lookupString(1462347990 - 6845, -1462347990 - 17107, (int) key);
        break l5;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw propagate(e);
    }
    l27: {
      IllegalArgumentException e;
      l28: {
        IllegalArgumentException e1;
        l29: {
          l30: {
            IllegalArgumentException e2;
            l31: {
              l32: {
                IllegalArgumentException e3;
                l33: {
                  l34: {
                    IllegalArgumentException e4;
                    l35: {
                      l36: {
                        IllegalArgumentException e5;
                        l37: {
                          l38: {
                            IllegalArgumentException e6;
                            l39: {
                              l40: {
                                IllegalArgumentException e7;
                                l41: {
                                  l42: {
                                    IllegalArgumentException e8;
                                    l43: {
                                      try {
                                        switch (code) {
                                          case 3:
                                            break;
                                          case 4:
                                            break l42;
                                          case 6:
                                            break l40;
                                          case 7:
                                            break l38;
                                          case 12:
                                            break l36;
                                          case 14:
                                            break l34;
                                          case 17:
                                            break l32;
                                          case 19:
                                            break l30;
                                          case 20:
                                            break l28;
                                          default:
                                            args[1] = lookupString(1462347990 - 6840, -1462347990 - 3156, (int) key);
                                            if (containers == null) {
                                              break;
                                            }
                                            break l27;
                                        }
                                      } catch (IllegalArgumentException e9) {
                                        try {
                                          throw propagate(e9);
                                        } catch (IllegalArgumentException e10) {
                                          e8 = e10;
                                          break l43;
                                        }
                                      }
                                      try {
                                        try {
                                          args[1] = lookupString(1462347990 - 6839, 1462347990 + 19498, (int) key);
                                          if (containers == null) {
                                            break l42;
                                          }
                                          break l27;
                                        } catch (IllegalArgumentException e9) {
                                          e8 = e9;
                                        }
                                      } catch (IllegalArgumentException e9) {
                                        e7 = e9;
                                        break l41;
                                      }
                                    }
                                    try {
                                      throw propagate(e8);
                                    } catch (IllegalArgumentException e9) {
                                      e7 = e9;
                                      break l41;
                                    }
                                  }
                                  try {
                                    try {
                                      args[1] = lookupString(1462347990 - 6842, -1462347990 - 15265, (int) key);
                                      if (containers == null) {
                                        break l40;
                                      }
                                      break l27;
                                    } catch (IllegalArgumentException e8) {
                                      e7 = e8;
                                    }
                                  } catch (IllegalArgumentException e8) {
                                    e6 = e8;
                                    break l39;
                                  }
                                }
                                try {
                                  throw propagate(e7);
                                } catch (IllegalArgumentException e8) {
                                  e6 = e8;
                                  break l39;
                                }
                              }
                              try {
                                try {
                                  args[1] = lookupString(1462347990 - 6841, 1462347990 + 5669, (int) key);
                                  if (containers == null) {
                                    break l38;
                                  }
                                  break l27;
                                } catch (IllegalArgumentException e7) {
                                  e6 = e7;
                                }
                              } catch (IllegalArgumentException e7) {
                                e5 = e7;
                                break l37;
                              }
                            }
                            try {
                              throw propagate(e6);
                            } catch (IllegalArgumentException e7) {
                              e5 = e7;
                              break l37;
                            }
                          }
                          try {
                            try {
                              args[1] = lookupString(1462347990 - 6852, -1462347990 - -6944, (int) key);
                              if (containers == null) {
                                break l36;
                              }
                              break l27;
                            } catch (IllegalArgumentException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalArgumentException e6) {
                            e4 = e6;
                            break l35;
                          }
                        }
                        try {
                          throw propagate(e5);
                        } catch (IllegalArgumentException e6) {
                          e4 = e6;
                          break l35;
                        }
                      }
                      try {
                        try {
                          args[1] = lookupString(1462347990 - 6851, 1462347990 + 15085, (int) key);
                          if (containers == null) {
                            break l34;
                          }
                          break l27;
                        } catch (IllegalArgumentException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalArgumentException e5) {
                        e3 = e5;
                        break l33;
                      }
                    }
                    try {
                      throw propagate(e4);
                    } catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break l33;
                    }
                  }
                  try {
                    try {
                      args[1] = lookupString(1462347990 - 6854, 1462347990 + 16541, (int) key);
                      if (containers == null) {
                        break l32;
                      }
                      break l27;
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break l31;
                  }
                }
                try {
                  throw propagate(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break l31;
                }
              }
              try {
                try {
                  args[1] = lookupString(1462347990 - 6853, -1462347990 - 18027, (int) key);
                  if (containers == null) {
                    break l30;
                  }
                  break l27;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break l29;
              }
            }
            try {
              throw propagate(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break l29;
            }
          }
          try {
            try {
              args[1] = lookupString(1462347990 - 6848, -1462347990 - 2923, (int) key);
              if (containers == null) {
                break l28;
              }
              break l27;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw propagate(e);
          }
        }
        try {
          throw propagate(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw propagate(e);
        }
      }
      try {
        args[1] = lookupString(1462347990 - 6847, -1462347990 - 2464, (int) key);
        break l27;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw propagate(e);
    }
    l45: {
      IllegalArgumentException e;
      l46: {
        IllegalArgumentException e1;
        l47: {
          l48: {
            IllegalArgumentException e2;
            l49: {
              l50: {
                IllegalArgumentException e3;
                l51: {
                  l52: {
                    IllegalArgumentException e4;
                    l53: {
                      l54: {
                        IllegalArgumentException e5;
                        l55: {
                          l56: {
                            IllegalArgumentException e6;
                            l57: {
                              l58: {
                                IllegalArgumentException e7;
                                l59: {
                                  try {
                                    switch (code) {
                                      case 3:
                                      case 4:
                                      case 6:
                                      case 7:
                                      case 12:
                                      case 14:
                                      case 17:
                                      case 19:
                                      case 20:
                                        break;
                                      case 5:
                                        break l58;
                                      case 8:
                                        break l56;
                                      case 9:
                                        break l54;
                                      case 10:
                                      case 11:
                                        break l52;
                                      case 13:
                                        break l50;
                                      case 15:
                                      case 16:
                                        break l48;
                                      case 18:
                                        break l46;
                                      default:
                                        args[2] = lookupString(1462347990 - 6850, -1462347990 - 15745, (int) key);
                                        if (containers == null) {
                                          break;
                                        }
                                        break l45;
                                    }
                                  } catch (IllegalArgumentException e8) {
                                    try {
                                      throw propagate(e8);
                                    } catch (IllegalArgumentException e9) {
                                      e7 = e9;
                                      break l59;
                                    }
                                  }
                                  try {
                                    try {
                                      if (containers == null) {
                                        break l58;
                                      }
                                      break l45;
                                    } catch (IllegalArgumentException e8) {
                                      e7 = e8;
                                    }
                                  } catch (IllegalArgumentException e8) {
                                    e6 = e8;
                                    break l57;
                                  }
                                }
                                try {
                                  throw propagate(e7);
                                } catch (IllegalArgumentException e8) {
                                  e6 = e8;
                                  break l57;
                                }
                              }
                              try {
                                try {
                                  args[2] = lookupString(1462347990 - 6849, 1462347990 + 15757, (int) key);
                                  if (containers == null) {
                                    break l56;
                                  }
                                  break l45;
                                } catch (IllegalArgumentException e7) {
                                  e6 = e7;
                                }
                              } catch (IllegalArgumentException e7) {
                                e5 = e7;
                                break l55;
                              }
                            }
                            try {
                              throw propagate(e6);
                            } catch (IllegalArgumentException e7) {
                              e5 = e7;
                              break l55;
                            }
                          }
                          try {
                            try {
                              args[2] = lookupString(1462347990 - 6828, -1462347990 - -4477, (int) key);
                              if (containers == null) {
                                break l54;
                              }
                              break l45;
                            } catch (IllegalArgumentException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalArgumentException e6) {
                            e4 = e6;
                            break l53;
                          }
                        }
                        try {
                          throw propagate(e5);
                        } catch (IllegalArgumentException e6) {
                          e4 = e6;
                          break l53;
                        }
                      }
                      try {
                        try {
                          args[2] = lookupString(1462347990 - 6827, 1462347990 - 2029, (int) key);
                          if (containers == null) {
                            break l52;
                          }
                          break l45;
                        } catch (IllegalArgumentException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalArgumentException e5) {
                        e3 = e5;
                        break l51;
                      }
                    }
                    try {
                      throw propagate(e4);
                    } catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break l51;
                    }
                  }
                  try {
                    try {
                      args[2] = lookupString(1462347990 - 6830, -1462347990 - 19892, (int) key);
                      if (containers == null) {
                        break l50;
                      }
                      break l45;
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break l49;
                  }
                }
                try {
                  throw propagate(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break l49;
                }
              }
              try {
                try {
                  args[2] = lookupString(1462347990 - 6829, 1462347990 - 4729, (int) key);
                  if (containers == null) {
                    break l48;
                  }
                  break l45;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break l47;
              }
            }
            try {
              throw propagate(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break l47;
            }
          }
          try {
            try {
              args[2] = lookupString(1462347990 - 6824, 1462347990 + 18686, (int) key);
              if (containers == null) {
                break l46;
              }
              break l45;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw propagate(e);
          }
        }
        try {
          throw propagate(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw propagate(e);
        }
      }
      try {
        args[2] = lookupString(1462347990 - 6823, -1462347990 - 3798, (int) key);
        break l45;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw propagate(e);
    }
    RuntimeException exception;
    l61: {
      String formatted;
      try {
        formatted = String.format(message, args);
        switch (code) {
          case 3:
          case 4:
          case 6:
          case 7:
          case 12:
          case 14:
          case 17:
          case 19:
          case 20:
            break;
          default:
            exception = new IllegalArgumentException(formatted);
            break l61;
        }
      } catch (IllegalArgumentException e1) {
        throw propagate(e1);
      }
      exception = new IllegalStateException(formatted);
    }
    throw exception;
  }

  private static IllegalArgumentException propagate(IllegalArgumentException e) {
    return e;
  }

  // Decodes the string at the computed table slot once and caches it.
  private static String lookupString(int i, int l, int cache) {
    int index = (i ^ cache ^ 0x4add) & 0xffff;
    if (stringCache[index] == null) {
      char[] charArray = stringTable[index].toCharArray();
      int magic;
      switch(charArray[0]&0xff) {
        case 0:
          magic = 234;
          break;
        case 1:
          magic = 114;
          break;
        case 2:
          magic = 23;
          break;
        case 3:
          magic = 74;
          break;
        case 4:
          magic = 68;
          break;
        case 5:
          magic = 107;
          break;
        case 6:
          magic = 184;
          break;
        case 7:
          magic = 29;
          break;
        case 8:
          magic = 28;
          break;
        case 9:
          magic = 56;
          break;
        case 10:
          magic = 145;
          break;
        case 11:
          magic = 30;
          break;
        case 12:
          magic = 53;
          break;
        case 13:
          magic = 135;
          break;
        case 14:
          magic = 213;
          break;
        case 15:
          magic = 211;
          break;
        case 16:
          magic = 236;
          break;
        case 17:
          magic = 164;
          break;
        case 18:
          magic = 19;
          break;
        case 19:
          magic = 57;
          break;
        case 20:
          magic = 10;
          break;
        case 21:
          magic = 60;
          break;
        case 22:
          magic = 143;
          break;
        case 23:
          magic = 174;
          break;
        case 24:
          magic = 203;
          break;
        case 25:
          magic = 21;
          break;
        case 26:
          magic = 241;
          break;
        case 27:
          magic = 146;
          break;
        case 28:
          magic = 235;
          break;
        case 29:
          magic = 37;
          break;
        case 30:
          magic = 193;
          break;
        case 31:
          magic = 212;
          break;
        case 32:
          magic = 42;
          break;
        case 33:
          magic = 160;
          break;
        case 34:
          magic = 99;
          break;
        case 35:
          magic = 233;
          break;
        case 36:
          magic = 108;
          break;
        case 37:
          magic = 15;
          break;
        case 38:
          magic = 112;
          break;
        case 39:
          magic = 180;
          break;
        case 40:
          magic = 129;
          break;
        case 41:
          magic = 79;
          break;
        case 42:
          magic = 113;
          break;
        case 43:
          magic = 208;
          break;
        case 44:
          magic = 70;
          break;
        case 45:
          magic = 225;
          break;
        case 46:
          magic = 66;
          break;
        case 47:
          magic = 214;
          break;
        case 48:
          magic = 6;
          break;
        case 49:
          magic = 69;
          break;
        case 50:
          magic = 206;
          break;
        case 51:
          magic = 249;
          break;
        case 52:
          magic = 16;
          break;
        case 53:
          magic = 240;
          break;
        case 54:
          magic = 118;
          break;
        case 55:
          magic = 199;
          break;
        case 56:
          magic = 86;
          break;
        case 57:
          magic = 251;
          break;
        case 58:
          magic = 167;
          break;
        case 59:
          magic = 209;
          break;
        case 60:
          magic = 187;
          break;
        case 61:
          magic = 34;
          break;
        case 62:
          magic = 140;
          break;
        case 63:
          magic = 25;
          break;
        case 64:
          magic = 47;
          break;
        case 65:
          magic = 202;
          break;
        case 66:
          magic = 177;
          break;
        case 67:
          magic = 40;
          break;
        case 68:
          magic = 243;
          break;
        case 69:
          magic = 182;
          break;
        case 70:
          magic = 4;
          break;
        case 71:
          magic = 111;
          break;
        case 72:
          magic = 77;
          break;
        case 73:
          magic = 63;
          break;
        case 74:
          magic = 82;
          break;
        case 75:
          magic = 139;
          break;
        case 76:
          magic = 84;
          break;
        case 77:
          magic = 120;
          break;
        case 78:
          magic = 11;
          break;
        case 79:
          magic = 205;
          break;
        case 80:
          magic = 188;
          break;
        case 81:
          magic = 45;
          break;
        case 82:
          magic = 121;
          break;
        case 83:
          magic = 170;
          break;
        case 84:
          magic = 157;
          break;
        case 85:
          magic = 116;
          break;
        case 86:
          magic = 224;
          break;
        case 87:
          magic = 166;
          break;
        case 88:
          magic = 51;
          break;
        case 89:
          magic = 110;
          break;
        case 90:
          magic = 87;
          break;
        case 91:
          magic = 141;
          break;
        case 92:
          magic = 100;
          break;
        case 93:
          magic = 78;
          break;
        case 94:
          magic = 215;
          break;
        case 95:
          magic = 49;
          break;
        case 96:
          magic = 197;
          break;
        case 97:
          magic = 39;
          break;
        case 98:
          magic = 97;
          break;
        case 99:
          magic = 38;
          break;
        case 100:
          magic = 144;
          break;
        case 101:
          magic = 165;
          break;
        case 102:
          magic = 102;
          break;
        case 103:
          magic = 163;
          break;
        case 104:
          magic = 133;
          break;
        case 105:
          magic = 238;
          break;
        case 106:
          magic = 229;
          break;
        case 107:
          magic = 9;
          break;
        case 108:
          magic = 219;
          break;
        case 109:
          magic = 230;
          break;
        case 110:
          magic = 223;
          break;
        case 111:
          magic = 222;
          break;
        case 112:
          magic = 156;
          break;
        case 113:
          magic = 200;
          break;
        case 114:
          magic = 194;
          break;
        case 115:
          magic = 2;
          break;
        case 116:
          magic = 190;
          break;
        case 117:
          magic = 92;
          break;
        case 118:
          magic = 96;
          break;
        case 119:
          magic = 36;
          break;
        case 120:
          magic = 173;
          break;
        case 121:
          magic = 13;
          break;
        case 122:
          magic = 31;
          break;
        case 123:
          magic = 18;
          break;
        case 124:
          magic = 62;
          break;
        case 125:
          magic = 104;
          break;
        case 126:
          magic = 46;
          break;
        case 127:
          magic = 126;
          break;
        case 128:
          magic = 73;
          break;
        case 129:
          magic = 152;
          break;
        case 130:
          magic = 153;
          break;
        case 131:
          magic = 117;
          break;
        case 132:
          magic = 154;
          break;
        case 133:
          magic = 17;
          break;
        case 134:
          magic = 32;
          break;
        case 135:
          magic = 48;
          break;
        case 136:
          magic = 186;
          break;
        case 137:
          magic = 76;
          break;
        case 138:
          magic = 159;
          break;
        case 139:
          magic = 161;
          break;
        case 140:
          magic = 67;
          break;
        case 141:
          magic = 59;
          break;
        case 142:
          magic = 50;
          break;
        case 143:
          magic = 168;
          break;
        case 144:
          magic = 221;
          break;
        case 145:
          magic = 64;
          break;
        case 146:
          magic = 201;
          break;
        case 147:
          magic = 216;
          break;
        case 148:
          magic = 158;
          break;
        case 149:
          magic = 220;
          break;
        case 150:
          magic = 88;
          break;
        case 151:
          magic = 7;
          break;
        case 152:
          magic = 95;
          break;
        case 153:
          magic = 227;
          break;
        case 154:
          magic = 162;
          break;
        case 155:
          magic = 245;
          break;
        case 156:
          magic = 149;
          break;
        case 157:
          magic = 24;
          break;
        case 158:
          magic = 61;
          break;
        case 159:
          magic = 26;
          break;
        case 160:
          magic = 122;
          break;
        case 161:
          magic = 169;
          break;
        case 162:
          magic = 22;
          break;
        case 163:
          magic = 43;
          break;
        case 164:
          magic = 255;
          break;
        case 165:
          magic = 90;
          break;
        case 166:
          magic = 237;
          break;
        case 167:
          magic = 228;
          break;
        case 168:
          magic = 217;
          break;
        case 169:
          magic = 94;
          break;
        case 170:
          magic = 27;
          break;
        case 171:
          magic = 226;
          break;
        case 172:
          magic = 142;
          break;
        case 173:
          magic = 204;
          break;
        case 174:
          magic = 151;
          break;
        case 175:
          magic = 150;
          break;
        case 176:
          magic = 218;
          break;
        case 177:
          magic = 101;
          break;
        case 178:
          magic = 178;
          break;
        case 179:
          magic = 196;
          break;
        case 180:
          magic = 239;
          break;
        case 181:
          magic = 134;
          break;
        case 182:
          magic = 71;
          break;
        case 183:
          magic = 119;
          break;
        case 184:
          magic = 35;
          break;
        case 185:
          magic = 123;
          break;
        case 186:
          magic = 172;
          break;
        case 187:
          magic = 41;
          break;
        case 188:
          magic = 0;
          break;
        case 189:
          magic = 52;
          break;
        case 190:
          magic = 148;
          break;
        case 191:
          magic = 54;
          break;
        case 192:
          magic = 138;
          break;
        case 193:
          magic = 254;
          break;
        case 194:
          magic = 12;
          break;
        case 195:
          magic = 115;
          break;
        case 196:
          magic = 246;
          break;
        case 197:
          magic = 106;
          break;
        case 198:
          magic = 1;
          break;
        case 199:
          magic = 155;
          break;
        case 200:
          magic = 136;
          break;
        case 201:
          magic = 55;
          break;
        case 202:
          magic = 3;
          break;
        case 203:
          magic = 8;
          break;
        case 204:
          magic = 247;
          break;
        case 205:
          magic = 33;
          break;
        case 206:
          magic = 132;
          break;
        case 207:
          magic = 58;
          break;
        case 208:
          magic = 103;
          break;
        case 209:
          magic = 231;
          break;
        case 210:
          magic = 14;
          break;
        case 211:
          magic = 192;
          break;
        case 212:
          magic = 244;
          break;
        case 213:
          magic = 195;
          break;
        case 214:
          magic = 181;
          break;
        case 215:
          magic = 89;
          break;
        case 216:
          magic = 137;
          break;
        case 217:
          magic = 80;
          break;
        case 218:
          magic = 175;
          break;
        case 219:
          magic = 125;
          break;
        case 220:
          magic = 127;
          break;
        case 221:
          magic = 210;
          break;
        case 222:
          magic = 93;
          break;
        case 223:
          magic = 198;
          break;
        case 224:
          magic = 75;
          break;
        case 225:
          magic = 232;
          break;
        case 226:
          magic = 179;
          break;
        case 227:
          magic = 85;
          break;
        case 228:
          magic = 131;
          break;
        case 229:
          magic = 65;
          break;
        case 230:
          magic = 191;
          break;
        case 231:
          magic = 98;
          break;
        case 232:
          magic = 81;
          break;
        case 233:
          magic = 171;
          break;
        case 234:
          magic = 248;
          break;
        case 235:
          magic = 44;
          break;
        case 236:
          magic = 130;
          break;
        case 237:
          magic = 189;
          break;
        case 238:
          magic = 91;
          break;
        case 239:
          magic = 185;
          break;
        case 240:
          magic = 83;
          break;
        case 241:
          magic = 109;
          break;
        case 242:
          magic = 242;
          break;
        case 243:
          magic = 147;
          break;
        case 244:
          magic = 176;
          break;
        case 245:
          magic = 124;
          break;
        case 246:
          magic = 72;
          break;
        case 247:
          magic = 128;
          break;
        case 248:
          magic = 207;
          break;
        case 249:
          magic = 20;
          break;
        case 250:
          magic = 183;
          break;
        case 251:
          magic = 5;
          break;
        case 252:
          magic = 250;
          break;
        case 253:
          magic = 252;
          break;
        case 254:
          magic = 253;
          break;
        default:
          magic = 105;
      }
      int mixed = l ^ cache;
      int hMagic = (mixed & 0xff) - magic;
      if(hMagic < 0) {
        hMagic += 256;
      }
      int lMagic = ((mixed & 0xffff) >>> 8) - magic;
      if(lMagic < 0) {
        lMagic += 256;
      }
      for(int j = 0; j < charArray.length; j++) {
        if(j % 2 == 0) {
          charArray[j] = (char)(charArray[j] ^ hMagic);
          int shiftedHMagic = (hMagic >>> 3 | hMagic << 5) & 0xff;
          hMagic = (shiftedHMagic ^ (int)charArray[j]) & 0xff;
        } else {
          charArray[j] = (char)(charArray[j] ^ lMagic);
          int shiftedLMagic = (lMagic >>> 3 | lMagic << 5) & 0xff;
          lMagic = (shiftedLMagic ^ (int)charArray[j]) & 0xff;
        }
      }
      stringCache[index] = new String(charArray).intern();
    }
    return stringCache[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] stringTable;
  private static final String[] stringCache;

  // Splits the packed data into chunks and decodes each chunk into the string table.
  static {
    String[] table = new String[38];
    int index = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0006';
    int position = -1;
    l1: while (true) {
      int seed = 113;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int unusedMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int cursor = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSeed = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int remaining = limit;
            char[] bufferAlias = buffer;
            int seedAlias = currentSeed;
            limit = remaining;
            if (remaining <= cursor) {
              String decoded = new String(buffer).intern();
              int limitAlias = limit;
              switch (currentMode) {
                case 0:
                  table[index++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  stringTable = table;
                  stringCache = new String[38];
                  break l1;
                default:
                  table[index++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue l1;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\n';
                  position = -1;
                  break;
              }
              seed = 91;
              position++;
              chunk = data.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mask = currentSeed;
          char[] target = buffer;
          int offset = cursor;
          while (true) {
            char[] targetAlias = target;
            int slot = offset;
            int maskValue = mask;
            char original = target[offset];
            int shift;
            switch (cursor % 7) {
              case 0:
                shift = 114;
                break;
              case 1:
                shift = 20;
                break;
              case 2:
                shift = 2;
                break;
              case 3:
                shift = 76;
                break;
              case 4:
                shift = 2;
                break;
              case 5:
                shift = 101;
                break;
              default:
                shift = 125;
                break;
            }
            targetAlias[slot] = (char) (original ^ (maskValue ^ shift));
            cursor++;
            if (currentSeed != 0) {
              pending = 1;
              break;
            }
            mask = currentSeed;
            target = buffer;
            offset = currentSeed;
          }
        }
      }
    }
  }
}
