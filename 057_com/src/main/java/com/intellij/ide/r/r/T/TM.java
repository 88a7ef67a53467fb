package com.intellij.ide.remote.T;

import com.intellij.ide.recent.H;
import com.intellij.ide.remote.T1;
import com.intellij.ide.remote.ui.TL;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.y;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class TM extends L<TL> implements T6 {
  @NotNull
  private final com.intellij.ide.remote.A F;
  @NotNull
  private final DefaultListModel<H> K = new DefaultListModel<>();
  @NotNull
  private final Q q;

  @NotNull
  private final JPanel S;

  @NotNull
  private final Disposable J;

  private static final String[] e;
  private static final String[] g;

  // Decodes the encrypted string table into e; g caches strings decoded by c.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '"';
    int offset = -1;
    chunks: while (true) {
      int seed = 89;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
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
            int savedLimit = limit;
            char[] savedBuffer = buffer;
            int savedSeed = currentSeed;
            limit = savedLimit;
            if (savedLimit <= position) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  e = decoded;
                  g = new String[9];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 127;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mask = currentSeed;
          char[] work = buffer;
          int index = position;
          while (true) {
            char[] out = work;
            int at = index;
            int salt = mask;
            char original = work[index];
            int keyByte;
            switch (position % 7) {
              case 0:
                keyByte = 101;
                break;
              case 1:
                keyByte = 38;
                break;
              case 2:
                keyByte = 100;
                break;
              case 3:
                keyByte = 52;
                break;
              case 4:
                keyByte = 102;
                break;
              case 5:
                keyByte = 47;
                break;
              default:
                keyByte = 100;
                break;
            }
            out[at] = (char) (original ^ (salt ^ keyByte));
            position++;
            if (currentSeed != 0) {
              pending = 1;
              break;
            }
            mask = currentSeed;
            work = buffer;
            index = currentSeed;
          }
        }
      }
    }
  }

  TM(@NotNull TL tl, @NotNull long key, @NotNull T1 listContext, @NotNull com.intellij.ide.remote.A host)
      throws IllegalAccessException {
    long superKey = key ^ 0x3a26912eb50aL;
    long panelKey = key ^ 0x67ad9ca73ac8L;
    long listKey = key ^ 0x5f08bedc035bL;
    long installKey = key ^ 0x7ce9ff720450L;
    long messageKey = key ^ 0x46282ca8cef2L;
    long scrollKey = key ^ 0x5b3db82bde0fL;
    long packedKey = key ^ 0x586a068779d2L;
    int keyHigh = (int) (packedKey >>> 48);
    int keyMid = (int) (packedKey << 16 >>> 32);
    int keyLow = (int) (packedKey << 48 >>> 48);
    if (tl == null) {
      f(0);
    }
    if (listContext == null) {
      f(1);
    }
    if (host == null) {
      f(2);
    }
    super((com.intellij.ide.remote.J) y.c(9072787540147631470L, key).get(null), tl, superKey);
    try {
      Object[] panelArgs = y.a(panelKey);
      Method createPanel = y.d(9076984963589070350L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      S = panel;
      J = Disposer.newDisposable();
      F = host;
      q = new Q(listKey, (DefaultListModel) y.c(8989840049261875640L, key).get(this), listContext);
      Object[] installArgs = y.a(installKey, y.c(8989812839249909167L, key).get(this));
      Method install = y.d(9076175458572996392L, key);
      try {
        install.invoke(null, installArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      ((Q) y.c(8989812839249909167L, key).get(this)).setSelectionMode(0);
      ((Q) y.c(8989812839249909167L, key).get(this)).setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = ((Q) y.c(8989812839249909167L, key).get(this)).getAccessibleContext();
      Object[] messageArgs = y.a(c(1696307940 + (char) -30082, -1696307940 - 27906, (int) key), messageKey, new Object[0]);
      Method message = y.d(9082185130427632948L, key);
      String accessibleName;
      try {
        accessibleName = (String) message.invoke(null, messageArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);
      Object[] scrollArgs = y.a(y.c(8989812839249909167L, key).get(this), scrollKey);
      Method createScrollPane = y.d(9048952416737822968L, key);
      JScrollPane pane;
      try {
        pane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      JScrollPane scrollPanel = pane;
      scrollPanel.setHorizontalScrollBarPolicy(31);
      scrollPanel.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
                                                  JBUI.Borders.emptyTop(4)));

      ((JPanel) y.c(8990126743568642801L, key).get(this))
          .setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
                                           JBUI.Borders.emptyRight(20)));
      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      hGroup.addComponent(scrollPanel, -2, -2, -2).addComponent((JPanel) y.c(8990126743568642801L, key).get(this));
      vGroup.addComponent(scrollPanel).addComponent((JPanel) y.c(8990126743568642801L, key).get(this));
      ((Q) y.c(8989812839249909167L, key).get(this)).getSelectionModel().addListSelectionListener((event) -> {
        try {
          long lambdaKey = 72122038307534L;
          long derivedKey = lambdaKey ^ 0x6215761e0586L;
          Object[] args = y.a((char) (int) (derivedKey >>> 48),
                              y.c(5330361836296098172L, lambdaKey).get(null),
                              (int) (derivedKey << 16 >>> 32), (int) (derivedKey << 48 >>> 48),
                              (H) ((Q) y.c(5287789079685603343L, lambdaKey).get(this)).getSelectedValue());
          Method target = y.d(5234966085302694755L, lambdaKey);
          try {
            target.invoke(tl, args);
            return;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });

      Object[] listArgs = y.a(y.c(8960389158318166139L, key).get(null), (char) keyHigh, (Consumer<List>) (items) -> {
        try {
          long lambdaKey = 124018427258601L;
          long derivedKey = lambdaKey ^ 0x2e038890ea4dL;
          int partHigh = (int) (derivedKey >>> 48);
          int partMid = (int) (derivedKey << 16 >>> 32);
          int partLow = (int) (derivedKey << 48 >>> 48);
          com.intellij.ide.r.e[] state = A.T();
          List current;
          resolved: {
            present: {
              try {
                current = items;
                if (state != null) {
                  break resolved;
                }
                if (current != null) {
                  break present;
                }
              } catch (IllegalArgumentException ex) {
                throw a(ex);
              }
              Object[] fallbackArgs = y.d();
              Method fallback = y.d(7456222602366585482L, lambdaKey);
              try {
                current = (List) fallback.invoke(null, fallbackArgs);
                break resolved;
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            current = items;
          }
          List resolvedItems = current;
          Object[] args = y.a((char) partHigh, resolvedItems, partMid, partLow);
          Method target = y.d(7297018665362428075L, lambdaKey);
          try {
            target.invoke(this, args);
            return;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, keyMid, keyLow);
      Method subscribeList = y.d(9009674233236575328L, key);
      try {
        subscribeList.invoke(tl, listArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] selectionArgs = y.a(y.c(8960198268480873692L, key).get(null), (char) keyHigh, (Consumer<H>) (item) -> {
        try {
          long lambdaKey = 135282977019730L;
          long derivedKey = lambdaKey ^ 0x42408f51652cL;
          Object[] args = y.a((char) (int) (derivedKey >>> 48), (int) (derivedKey << 16 >>> 32),
                              item, (int) (derivedKey << 48 >>> 48));
          Method target = y.d(1512311271392520371L, lambdaKey);
          try {
            target.invoke(this, args);
            return;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, keyMid, keyLow);
      Method subscribeSelection = y.d(9009674233236575328L, key);
      try {
        subscribeSelection.invoke(tl, selectionArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] detailsArgs = y.a(y.c(8960332690246333837L, key).get(null), (char) keyHigh, (Consumer<com.intellij.ide.remote.ui.TM>) (details) -> {
        try {
          long lambdaKey = 71497217302548L;
          long derivedKey = lambdaKey ^ 0x5ac35f5f202bL;
          Object[] args = y.a((char) (int) (derivedKey >>> 48), details,
                              (int) (derivedKey << 16 >>> 32), (int) (derivedKey << 48 >>> 48));
          Method target = y.d(7186115968445529180L, lambdaKey);
          try {
            target.invoke(this, args);
            return;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, keyMid, keyLow);
      Method subscribeDetails = y.d(9009674233236575328L, key);
      try {
        subscribeDetails.invoke(tl, detailsArgs);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  void r(char keyHigh, int keyMid, int keyLow) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) y.c(-8934690219407642778L, 135953238296492L).get(this));
      super.removeNotify();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void T(long key) {
    try {
      long derivedKey = key ^ 0x663283835808L;
      TL tl = (TL) y.c(5391647470760247328L, key).get(this);
      Object[] args = y.a(derivedKey);
      Method target = y.d(5469779271631098825L, key);
      try {
        target.invoke(tl, args);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void T(@NotNull char keyHigh, @NotNull List items, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long selectionKey = key ^ 0x4492b33089fbL;
      long packed = key ^ 0x35f3b4aa0f78L;
      int partHigh = (int) (packed >>> 48);
      int partMid = (int) (packed << 16 >>> 32);
      int partLow = (int) (packed << 48 >>> 48);
      com.intellij.ide.r.e[] state = A.T();
      Object selected;
      lookup: {
        query: {
          IllegalArgumentException failure;
          try {
            selected = items;
            if (state != null) {
              break lookup;
            }
            if (selected != null) {
              break query;
            }
          } catch (IllegalArgumentException cause) {
            try {
              throw a(cause);
            } catch (IllegalArgumentException problem) {
              failure = problem;
              throw a(failure);
            }
          }
          try {
            Object[] args = y.a(3);
            Method target = y.d(-8140005813836725074L, key);
            try {
              target.invoke(null, args);
              break query;
            } catch (InvocationTargetException cause) {
              throw cause.getTargetException();
            }
          } catch (IllegalArgumentException cause) {
            failure = cause;
          }
          throw a(failure);
        }
        TL tl = (TL) y.c(-8200064121579207487L, key).get(this);
        Object[] args = y.a(y.c(-8101095528804215018L, key).get(null), selectionKey);
        Method target = y.d(-8160396780088838730L, key);
        try {
          selected = target.invoke(tl, args);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      H previous = (H) selected;
      boolean found;
      decided: {
        InvocationTargetException failure;
        IllegalArgumentException cause;
        invokeFailed: {
          Object result;
          fromValue: {
            checkEmpty: {
              IllegalArgumentException problem;
              selectFailed: {
                IllegalArgumentException fault;
                containsFailed: {
                  try {
                    ((DefaultListModel) y.c(-8140124700151618958L, key).get(this)).clear();
                    ((DefaultListModel) y.c(-8140124700151618958L, key).get(this)).addAll(items);
                    Object listComponent = y.c(-8140221734411475355L, key).get(this);
                    Object[] args = y.a((char) partHigh, partMid, partLow);
                    Method target = y.d(-8140074871917152841L, key);
                    try {
                      target.invoke(listComponent, args);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    result = previous;
                    if (keyMid <= 0) {
                      break fromValue;
                    }
                    if (result == null) {
                      break checkEmpty;
                    }
                    Object[] containsArgs = y.a(previous);
                    Method contains = y.d(-8165553873867640535L, key);
                    try {
                      found = (Boolean) contains.invoke(items, containsArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    if (state != null || keyHigh < '\0') {
                      break decided;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw a(caught);
                    } catch (IllegalArgumentException rethrown) {
                      fault = rethrown;
                      break containsFailed;
                    }
                  }
                  try {
                    try {
                      if (!found) {
                        break checkEmpty;
                      }
                    } catch (IllegalArgumentException caught) {
                      fault = caught;
                      break containsFailed;
                    }
                    ((Q) y.c(-8140221734411475355L, key).get(this)).setSelectedValue(previous, true);
                    if (state != null) {
                      break checkEmpty;
                    }
                    return;
                  } catch (IllegalArgumentException caught) {
                    problem = caught;
                    break selectFailed;
                  }
                }
                try {
                  throw a(fault);
                } catch (IllegalArgumentException caught) {
                  problem = caught;
                }
              }
              try {
                throw a(problem);
              } catch (IllegalArgumentException fault) {
                cause = fault;
                throw a(cause);
              }
            }
            try {
              Object[] checkArgs = y.d();
              Method check = y.d(-8270641297199527216L, key);
              try {
                result = check.invoke(items, checkArgs);
              } catch (InvocationTargetException problem) {
                failure = problem;
                break invokeFailed;
              }
            } catch (IllegalArgumentException problem) {
              cause = problem;
              throw a(cause);
            }
          }
          try {
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              found = (Boolean) result;
              break decided;
            } catch (InvocationTargetException problem) {
              failure = problem;
            }
          } catch (IllegalArgumentException problem) {
            cause = problem;
            throw a(cause);
          }
        }
        try {
          throw failure.getTargetException();
        } catch (IllegalArgumentException problem) {
          cause = problem;
        }
        throw a(cause);
      }
      try {
        if (!found) {
          ((Q) y.c(-8140221734411475355L, key).get(this)).setSelectedIndex(0);
        }
        return;
      } catch (IllegalArgumentException failure) {
        throw a(failure);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void r(@Nullable char keyHigh, int keyMid, @Nullable H context, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      try {
        if (context != null) {
          ((Q) y.c(8201750862360189119L, key).get(this)).setSelectedValue(context, true);
        }
        return;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void T(@Nullable char keyHigh, @Nullable com.intellij.ide.remote.ui.TM details, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long viewKey = key ^ 0x44b044c0a346L;
      ((JPanel) y.c(4869017896138558880L, key).get(this)).removeAll();
      com.intellij.ide.r.e[] state = A.T();
      GroupLayout layout = new GroupLayout((JPanel) y.c(4869017896138558880L, key).get(this));
      com.intellij.ide.r.e[] currentState = state;
      ((JPanel) y.c(4869017896138558880L, key).get(this)).setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      Object target;
      refresh: {
        build: {
          try {
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            horizontalGroup.addGap(JBUI.scale(20));
            verticalGroup.addGap(JBUI.scale(20));
            if (currentState != null) {
              return;
            }
            target = details;
            if (keyHigh < '\0') {
              break refresh;
            }
            if (target == null) {
              break build;
            }
          } catch (IllegalArgumentException ex) {
            throw a(ex);
          }
          Object[] args = y.a(details,
                              y.c(4868712084518518915L, key).get(this),
                              y.c(4869230084480248053L, key).get(this), viewKey);
          Method create = y.d(4858841605310174314L, key);
          A view;
          try {
            view = (A) create.invoke(null, args);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          A component = view;
          horizontalGroup.addComponent(component);
          verticalGroup.addComponent(component);
        }
        verticalGroup.addGap(JBUI.scale(8));
        ((JPanel) y.c(4869017896138558880L, key).get(this)).revalidate();
        target = y.c(4869017896138558880L, key).get(this);
      }
      ((JPanel) target).repaint();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Throws the IllegalArgumentException reported for a null argument.
  private static void f(int parameter) {
    long key = 62260865505856L;
    com.intellij.ide.r.e[] state = A.T();
    String format;
    Object[] args;
    nameSet: {
      IllegalArgumentException failure;
      third: {
        IllegalArgumentException cause;
        thirdFailed: {
          second: {
            IllegalArgumentException problem;
            secondFailed: {
              first: {
                IllegalArgumentException fault;
                firstFailed: {
                  try {
                    format = c(1019593530 - 749, 1019593530 + 5936, (int) key);
                    args = new Object[3];
                    if (state != null) {
                      break nameSet;
                    }
                    switch (parameter) {
                      case 1:
                        break first;
                      case 2:
                        break second;
                      case 3:
                        break third;
                      default:
                        break;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw a(caught);
                    } catch (IllegalArgumentException rethrown) {
                      fault = rethrown;
                      break firstFailed;
                    }
                  }
                  try {
                    try {
                      args[0] = c(1019593530 - 748, 1019593530 + 12010, (int) key);
                      if (state != null) {
                        break first;
                      }
                      break nameSet;
                    } catch (IllegalArgumentException caught) {
                      fault = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    problem = caught;
                    break secondFailed;
                  }
                }
                try {
                  throw a(fault);
                } catch (IllegalArgumentException caught) {
                  problem = caught;
                  break secondFailed;
                }
              }
              try {
                try {
                  args[0] = c(1019593530 - 747, -1019593530 - -12452, (int) key);
                  if (state != null) {
                    break second;
                  }
                  break nameSet;
                } catch (IllegalArgumentException fault) {
                  problem = fault;
                }
              } catch (IllegalArgumentException fault) {
                cause = fault;
                break thirdFailed;
              }
            }
            try {
              throw a(problem);
            } catch (IllegalArgumentException fault) {
              cause = fault;
              break thirdFailed;
            }
          }
          try {
            try {
              args[0] = c(1019593530 - 754, 1019593530 - 14529, (int) key);
              if (state != null) {
                break third;
              }
              break nameSet;
            } catch (IllegalArgumentException problem) {
              cause = problem;
            }
          } catch (IllegalArgumentException problem) {
            failure = problem;
            throw a(failure);
          }
        }
        try {
          throw a(cause);
        } catch (IllegalArgumentException problem) {
          failure = problem;
          throw a(failure);
        }
      }
      try {
        args[0] = c(1019593530 - 753, 1019593530 + 4307, (int) key);
        break nameSet;
      } catch (IllegalArgumentException cause) {
        failure = cause;
      }
      throw a(failure);
    }
    argsSet: {
      IllegalArgumentException failure;
      thirdArg: {
        IllegalArgumentException cause;
        argFailed: {
          try {
            args[1] = c(1019593530 - 752, -1019593530 - 11311, (int) key);
            if (state != null) {
              break argsSet;
            }
            switch (parameter) {
              case 3:
                break thirdArg;
              default:
                break;
            }
          } catch (IllegalArgumentException problem) {
            try {
              throw a(problem);
            } catch (IllegalArgumentException fault) {
              cause = fault;
              break argFailed;
            }
          }
          try {
            try {
              args[2] = c(1019593530 - 751, -1019593530 - 6852, (int) key);
              if (state != null) {
                break thirdArg;
              }
              break argsSet;
            } catch (IllegalArgumentException problem) {
              cause = problem;
            }
          } catch (IllegalArgumentException problem) {
            failure = problem;
            throw a(failure);
          }
        }
        try {
          throw a(cause);
        } catch (IllegalArgumentException problem) {
          failure = problem;
          throw a(failure);
        }
      }
      try {
        args[2] = c(1019593530 - 758, -1019593530 - -311, (int) key);
        break argsSet;
      } catch (IllegalArgumentException cause) {
        failure = cause;
      }
      throw a(failure);
    }
    String formattedMessage = String.format(format, args);
    throw new IllegalArgumentException(formattedMessage);
  }

  private static IllegalArgumentException a(IllegalArgumentException ex) {
    return ex;
  }

  // Decodes the string at the given table slot once and caches it in g.
  private static String c(int id, int seed, int salt) {
    int index = (id ^ salt ^ 0x5a0c) & 0xffff;
    if (g[index] == null) {
      char[] chars = e[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 236;
          break;
        case 1:
          shift = 185;
          break;
        case 2:
          shift = 119;
          break;
        case 3:
          shift = 153;
          break;
        case 4:
          shift = 110;
          break;
        case 5:
          shift = 249;
          break;
        case 6:
          shift = 23;
          break;
        case 7:
          shift = 150;
          break;
        case 8:
          shift = 143;
          break;
        case 9:
          shift = 164;
          break;
        case 10:
          shift = 15;
          break;
        case 11:
          shift = 246;
          break;
        case 12:
          shift = 212;
          break;
        case 13:
          shift = 125;
          break;
        case 14:
          shift = 37;
          break;
        case 15:
          shift = 240;
          break;
        case 16:
          shift = 124;
          break;
        case 17:
          shift = 211;
          break;
        case 18:
          shift = 102;
          break;
        case 19:
          shift = 118;
          break;
        case 20:
          shift = 22;
          break;
        case 21:
          shift = 234;
          break;
        case 22:
          shift = 167;
          break;
        case 23:
          shift = 11;
          break;
        case 24:
          shift = 40;
          break;
        case 25:
          shift = 42;
          break;
        case 26:
          shift = 1;
          break;
        case 27:
          shift = 53;
          break;
        case 28:
          shift = 8;
          break;
        case 29:
          shift = 228;
          break;
        case 30:
          shift = 9;
          break;
        case 31:
          shift = 138;
          break;
        case 32:
          shift = 176;
          break;
        case 33:
          shift = 49;
          break;
        case 34:
          shift = 20;
          break;
        case 35:
          shift = 172;
          break;
        case 36:
          shift = 253;
          break;
        case 37:
          shift = 24;
          break;
        case 38:
          shift = 92;
          break;
        case 39:
          shift = 215;
          break;
        case 40:
          shift = 157;
          break;
        case 41:
          shift = 132;
          break;
        case 42:
          shift = 28;
          break;
        case 43:
          shift = 199;
          break;
        case 44:
          shift = 103;
          break;
        case 45:
          shift = 229;
          break;
        case 46:
          shift = 98;
          break;
        case 47:
          shift = 122;
          break;
        case 48:
          shift = 65;
          break;
        case 49:
          shift = 221;
          break;
        case 50:
          shift = 231;
          break;
        case 51:
          shift = 94;
          break;
        case 52:
          shift = 0;
          break;
        case 53:
          shift = 169;
          break;
        case 54:
          shift = 104;
          break;
        case 55:
          shift = 10;
          break;
        case 56:
          shift = 146;
          break;
        case 57:
          shift = 99;
          break;
        case 58:
          shift = 48;
          break;
        case 59:
          shift = 58;
          break;
        case 60:
          shift = 226;
          break;
        case 61:
          shift = 131;
          break;
        case 62:
          shift = 63;
          break;
        case 63:
          shift = 101;
          break;
        case 64:
          shift = 194;
          break;
        case 65:
          shift = 182;
          break;
        case 66:
          shift = 127;
          break;
        case 67:
          shift = 82;
          break;
        case 68:
          shift = 45;
          break;
        case 69:
          shift = 26;
          break;
        case 70:
          shift = 57;
          break;
        case 71:
          shift = 206;
          break;
        case 72:
          shift = 209;
          break;
        case 73:
          shift = 89;
          break;
        case 74:
          shift = 13;
          break;
        case 75:
          shift = 29;
          break;
        case 76:
          shift = 203;
          break;
        case 77:
          shift = 79;
          break;
        case 78:
          shift = 165;
          break;
        case 79:
          shift = 134;
          break;
        case 80:
          shift = 5;
          break;
        case 81:
          shift = 112;
          break;
        case 82:
          shift = 43;
          break;
        case 83:
          shift = 163;
          break;
        case 84:
          shift = 154;
          break;
        case 85:
          shift = 208;
          break;
        case 86:
          shift = 123;
          break;
        case 87:
          shift = 175;
          break;
        case 88:
          shift = 238;
          break;
        case 89:
          shift = 155;
          break;
        case 90:
          shift = 160;
          break;
        case 91:
          shift = 244;
          break;
        case 92:
          shift = 36;
          break;
        case 93:
          shift = 201;
          break;
        case 94:
          shift = 133;
          break;
        case 95:
          shift = 95;
          break;
        case 96:
          shift = 70;
          break;
        case 97:
          shift = 214;
          break;
        case 98:
          shift = 109;
          break;
        case 99:
          shift = 2;
          break;
        case 100:
          shift = 141;
          break;
        case 101:
          shift = 107;
          break;
        case 102:
          shift = 105;
          break;
        case 103:
          shift = 117;
          break;
        case 104:
          shift = 251;
          break;
        case 105:
          shift = 52;
          break;
        case 106:
          shift = 219;
          break;
        case 107:
          shift = 27;
          break;
        case 108:
          shift = 6;
          break;
        case 109:
          shift = 174;
          break;
        case 110:
          shift = 115;
          break;
        case 111:
          shift = 183;
          break;
        case 112:
          shift = 50;
          break;
        case 113:
          shift = 51;
          break;
        case 114:
          shift = 14;
          break;
        case 115:
          shift = 7;
          break;
        case 116:
          shift = 73;
          break;
        case 117:
          shift = 136;
          break;
        case 118:
          shift = 100;
          break;
        case 119:
          shift = 87;
          break;
        case 120:
          shift = 86;
          break;
        case 121:
          shift = 90;
          break;
        case 122:
          shift = 241;
          break;
        case 123:
          shift = 46;
          break;
        case 124:
          shift = 180;
          break;
        case 125:
          shift = 17;
          break;
        case 126:
          shift = 60;
          break;
        case 127:
          shift = 18;
          break;
        case 128:
          shift = 149;
          break;
        case 129:
          shift = 55;
          break;
        case 130:
          shift = 69;
          break;
        case 131:
          shift = 147;
          break;
        case 132:
          shift = 188;
          break;
        case 133:
          shift = 66;
          break;
        case 134:
          shift = 197;
          break;
        case 135:
          shift = 96;
          break;
        case 136:
          shift = 173;
          break;
        case 137:
          shift = 198;
          break;
        case 138:
          shift = 196;
          break;
        case 139:
          shift = 113;
          break;
        case 140:
          shift = 76;
          break;
        case 141:
          shift = 192;
          break;
        case 142:
          shift = 159;
          break;
        case 143:
          shift = 106;
          break;
        case 144:
          shift = 80;
          break;
        case 145:
          shift = 35;
          break;
        case 146:
          shift = 189;
          break;
        case 147:
          shift = 210;
          break;
        case 148:
          shift = 166;
          break;
        case 149:
          shift = 248;
          break;
        case 150:
          shift = 34;
          break;
        case 151:
          shift = 181;
          break;
        case 152:
          shift = 243;
          break;
        case 153:
          shift = 111;
          break;
        case 154:
          shift = 120;
          break;
        case 155:
          shift = 44;
          break;
        case 156:
          shift = 179;
          break;
        case 157:
          shift = 71;
          break;
        case 158:
          shift = 114;
          break;
        case 159:
          shift = 130;
          break;
        case 160:
          shift = 254;
          break;
        case 161:
          shift = 252;
          break;
        case 162:
          shift = 177;
          break;
        case 163:
          shift = 139;
          break;
        case 164:
          shift = 225;
          break;
        case 165:
          shift = 108;
          break;
        case 166:
          shift = 38;
          break;
        case 167:
          shift = 204;
          break;
        case 168:
          shift = 250;
          break;
        case 169:
          shift = 78;
          break;
        case 170:
          shift = 237;
          break;
        case 171:
          shift = 193;
          break;
        case 172:
          shift = 41;
          break;
        case 173:
          shift = 21;
          break;
        case 174:
          shift = 200;
          break;
        case 175:
          shift = 4;
          break;
        case 176:
          shift = 239;
          break;
        case 177:
          shift = 222;
          break;
        case 178:
          shift = 83;
          break;
        case 179:
          shift = 235;
          break;
        case 180:
          shift = 25;
          break;
        case 181:
          shift = 54;
          break;
        case 182:
          shift = 233;
          break;
        case 183:
          shift = 62;
          break;
        case 184:
          shift = 152;
          break;
        case 185:
          shift = 85;
          break;
        case 186:
          shift = 116;
          break;
        case 187:
          shift = 168;
          break;
        case 188:
          shift = 33;
          break;
        case 189:
          shift = 77;
          break;
        case 190:
          shift = 184;
          break;
        case 191:
          shift = 232;
          break;
        case 192:
          shift = 187;
          break;
        case 193:
          shift = 191;
          break;
        case 194:
          shift = 68;
          break;
        case 195:
          shift = 145;
          break;
        case 196:
          shift = 202;
          break;
        case 197:
          shift = 245;
          break;
        case 198:
          shift = 81;
          break;
        case 199:
          shift = 227;
          break;
        case 200:
          shift = 59;
          break;
        case 201:
          shift = 216;
          break;
        case 202:
          shift = 88;
          break;
        case 203:
          shift = 121;
          break;
        case 204:
          shift = 30;
          break;
        case 205:
          shift = 158;
          break;
        case 206:
          shift = 129;
          break;
        case 207:
          shift = 151;
          break;
        case 208:
          shift = 213;
          break;
        case 209:
          shift = 61;
          break;
        case 210:
          shift = 230;
          break;
        case 211:
          shift = 242;
          break;
        case 212:
          shift = 64;
          break;
        case 213:
          shift = 97;
          break;
        case 214:
          shift = 31;
          break;
        case 215:
          shift = 162;
          break;
        case 216:
          shift = 137;
          break;
        case 217:
          shift = 16;
          break;
        case 218:
          shift = 84;
          break;
        case 219:
          shift = 207;
          break;
        case 220:
          shift = 72;
          break;
        case 221:
          shift = 178;
          break;
        case 222:
          shift = 126;
          break;
        case 223:
          shift = 19;
          break;
        case 224:
          shift = 161;
          break;
        case 225:
          shift = 144;
          break;
        case 226:
          shift = 190;
          break;
        case 227:
          shift = 195;
          break;
        case 228:
          shift = 140;
          break;
        case 229:
          shift = 56;
          break;
        case 230:
          shift = 170;
          break;
        case 231:
          shift = 186;
          break;
        case 232:
          shift = 223;
          break;
        case 233:
          shift = 255;
          break;
        case 234:
          shift = 156;
          break;
        case 235:
          shift = 135;
          break;
        case 236:
          shift = 91;
          break;
        case 237:
          shift = 74;
          break;
        case 238:
          shift = 67;
          break;
        case 239:
          shift = 247;
          break;
        case 240:
          shift = 32;
          break;
        case 241:
          shift = 205;
          break;
        case 242:
          shift = 128;
          break;
        case 243:
          shift = 224;
          break;
        case 244:
          shift = 93;
          break;
        case 245:
          shift = 171;
          break;
        case 246:
          shift = 142;
          break;
        case 247:
          shift = 47;
          break;
        case 248:
          shift = 3;
          break;
        case 249:
          shift = 39;
          break;
        case 250:
          shift = 217;
          break;
        case 251:
          shift = 75;
          break;
        case 252:
          shift = 220;
          break;
        case 253:
          shift = 148;
          break;
        case 254:
          shift = 12;
          break;
        default:
          shift = 218;
          break;
      }
      int base = shift;
      int mixed;
      int evenKey = ((mixed = seed ^ salt) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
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

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
