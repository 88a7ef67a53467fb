package com.intellij.ide.g.W.W;

import com.intellij.icons.AllIcons;
import com.intellij.ide.g.W.g.gV;
import com.intellij.ide.licensing.an;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class u extends JBPanel<u> {
  @NotNull private final AtomicBoolean W = new AtomicBoolean(false);
  @Nullable private com.intellij.ide.g.W.v g;
  @Nullable private JEditorPane r;
  final N this$0;

  private static final String[] a;
  private static final String[] b;

  u(@NotNull N n, com.intellij.ide.g.W.g.A filter, long key) {
    super(new GridBagLayout());
    long panelKey = key ^ 0x374bb4a712eaL;
    int panelKeyHigh = (int) (panelKey >>> 56);
    int panelKeyMid = (int) (panelKey << 8 >>> 32);
    int panelKeyLow = (int) (panelKey << 40 >>> 40);
    long listenerKey = key ^ 0x2fd69a36fe26L;
    int listenerKeyHigh = (int) (listenerKey >>> 56);
    int listenerKeyMid = (int) (listenerKey << 8 >>> 32);
    int listenerKeyLow = (int) (listenerKey << 40 >>> 40);
    if (filter == null) {
      g(0);
    }
    this$0 = n;
    try {
      Object[] initArgs = an.a((byte) panelKeyHigh, panelKeyMid, panelKeyLow, this);
      Method init = an.d(1885321843428135574L, key);
      try {
        init.invoke(null, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // refresh the rows whenever the filter reports new content
      Object[] listenArgs = an.a(an.c(2005521508830438707L, key).get(null), an.c(2005755004424889188L, key).get(null),
          (byte) listenerKeyHigh, listenerKeyMid, listenerKeyLow, (Consumer<Pair>) result -> g(filter, result));
      Method listen = an.d(1886877151934113007L, key);
      try {
        listen.invoke(filter, listenArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void g(@NotNull com.intellij.ide.g.W.g.A filter, List list, long key, boolean flag) {
    try {
      long headerKey = key ^ 0x545e389126b4L;
      long rowKey = key ^ 0x6de3ecf31c5dL;
      int rowKeyHigh = (int) (rowKey >>> 56);
      int rowKeyMid = (int) (rowKey << 8 >>> 32);
      int rowKeyLow = (int) (rowKey << 40 >>> 40);
      long checkBoxKey = key ^ 0x598142f1f625L;
      long selectedKey = key ^ 0x1967afa037cdL;
      int selectedKeyHigh = (int) (selectedKey >>> 56);
      int selectedKeyMid = (int) (selectedKey << 8 >>> 32);
      int selectedKeyLow = (int) (selectedKey << 40 >>> 40);
      long messageKey = key ^ 0x51e4f6b4d1cbL;
      int messageKeyHigh = (int) (messageKey >>> 56);
      int messageKeyMid = (int) (messageKey << 8 >>> 32);
      int messageKeyLow = (int) (messageKey << 40 >>> 40);
      long paneKey = key ^ 0x70dac60ea3abL;
      long linkKey = key ^ 0x7e253682339eL;
      com.intellij.ide.g.I[] guard = Z.g();
      try {
        if (filter == null) {
          Object[] nullArgs = an.a(1);
          Method reportNull = an.d(-8580876086531280257L, key);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      build: {
        int check;
        com.intellij.ide.g.I[] guardCopy;
        emptyChecked: {
          guarded: {
            header: {
              IllegalArgumentException headerFailure;
              try {
                check = flag ? 1 : 0;
                guardCopy = guard;
                if (key < 0L) {
                  break emptyChecked;
                }
                if (guardCopy != null) {
                  break guarded;
                }
                if (check == 0) {
                  break header;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw a(e);
                } catch (IllegalArgumentException inner) {
                  headerFailure = inner;
                  throw a(headerFailure);
                }
              }
              try {
                Object owner = an.c(-8580645468757948024L, key).get(this);
                Object[] headerArgs = an.a(headerKey);
                Method createHeader = an.d(-8581040379722099541L, key);
                JPanel panel;
                try {
                  panel = (JPanel) createHeader.invoke(owner, headerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                add(panel, bag.nextLine().insetBottom(20));
                break header;
              } catch (IllegalArgumentException e) {
                headerFailure = e;
              }
              throw a(headerFailure);
            }
            Object[] emptyArgs = an.d();
            Method isEmptyMethod = an.d(-8502230018355052805L, key);
            try {
              check = ((Boolean) isEmptyMethod.invoke(list, emptyArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            guardCopy = guard;
          } catch (IllegalArgumentException e) {
            failure = e;
            break build;
          }
        }
        startIndex: {
          notEmpty: {
            try {
              if (guardCopy != null) {
                break startIndex;
              }
              if (check == 0) {
                break notEmpty;
              }
            } catch (IllegalArgumentException e) {
              failure = e;
              break build;
            }
            try {
              Object owner = an.c(-8580645468757948024L, key).get(this);
              Object ownerSource = an.c(-8580645468757948024L, key).get(this);
              Object[] emptyRowArgs = an.a((byte) rowKeyHigh, an.c(-8580802055242481075L, key).get(ownerSource), rowKeyMid, rowKeyLow);
              Method addEmptyRow = an.d(-8604080705828381997L, key);
              try {
                addEmptyRow.invoke(owner, emptyRowArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException e) {
              rethrown = e;
              throw a(rethrown);
            }
          }
          check = 0;
        }
        int index = check;
        while (true) {
          int current = index;
          Object[] sizeArgs = an.d();
          Method sizeMethod = an.d(-8446418981977356677L, key);
          int size;
          try {
            size = (Integer) sizeMethod.invoke(list, sizeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object item = null;
          int finished;
          if (current < size) {
            Object[] getArgs = an.a(index);
            Method getMethod = an.d(-8445378475649686793L, key);
            try {
              item = getMethod.invoke(list, getArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            finished = 0;
          } else {
            finished = 1;
          }
          while (true) {
            Object hintValue;
            hint: {
              hintCreated: {
                if (finished == 0) {
                  gV option = (gV) item;
                  Object[] labelArgs = an.d();
                  Method labelMethod = an.d(-8580735775327404207L, key);
                  Object labelText;
                  try {
                    labelText = labelMethod.invoke(option, labelArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] checkBoxArgs = an.a(checkBoxKey, labelText);
                  Method createCheckBox = an.d(-8552362635802963603L, key);
                  JCheckBox created;
                  try {
                    created = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  JCheckBox checkBox = created;
                  Object[] idArgs = an.d();
                  Method idMethod = an.d(-8594916619198819737L, key);
                  Object optionId;
                  try {
                    optionId = idMethod.invoke(option, idArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] selectedArgs = an.a((byte) selectedKeyHigh, optionId, selectedKeyMid, selectedKeyLow);
                  Method selectedMethod = an.d(-8580031342063652718L, key);
                  boolean selected;
                  try {
                    selected = (Boolean) selectedMethod.invoke(filter, selectedArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  checkBox.setSelected(selected);
                  checkBox.addActionListener(event -> g(filter, option, checkBox, event));
                  GridBag rowBag = bag.nextLine();
                  com.intellij.ide.g.I[] rowGuard;
                  rowDone: {
                    rowAdded: {
                      int rowIndex;
                      separator: {
                        IllegalArgumentException rowFailure;
                        try {
                          hintValue = guard;
                          if (key < 0L) {
                            break hint;
                          }
                          if (hintValue != null) {
                            break hintCreated;
                          }
                          rowIndex = index;
                          if (key <= 0L || guard != null) {
                            break separator;
                          }
                        } catch (IllegalArgumentException e) {
                          try {
                            throw a(e);
                          } catch (IllegalArgumentException inner) {
                            rowFailure = inner;
                            throw a(rowFailure);
                          }
                        }
                        lastRow: {
                          try {
                            Object[] rowSizeArgs = an.d();
                            Method rowSizeMethod = an.d(-8446418981977356677L, key);
                            int rowSize;
                            try {
                              rowSize = (Integer) rowSizeMethod.invoke(list, rowSizeArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (rowIndex == rowSize - 1) {
                              break lastRow;
                            }
                          } catch (IllegalArgumentException e) {
                            rowFailure = e;
                            throw a(rowFailure);
                          }
                          rowBag = rowBag.insetBottom(4);
                        }
                        try {
                          add(checkBox, rowBag);
                          rowGuard = guard;
                          if (key >= 0L) {
                            if (rowGuard == null) {
                              rowIndex = index;
                              break separator;
                            }
                            break rowAdded;
                          }
                          break rowDone;
                        } catch (IllegalArgumentException e) {
                          throw a(e);
                        }
                      }
                      try {
                        if (rowIndex == 0) {
                          Object owner = an.c(-8580645468757948024L, key).get(this);
                          Object[] rowArgs = an.a((byte) rowKeyHigh, checkBox, rowKeyMid, rowKeyLow);
                          Method addRow = an.d(-8604080705828381997L, key);
                          try {
                            addRow.invoke(owner, rowArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                      } catch (IllegalArgumentException e) {
                        throw a(e);
                      }
                      index++;
                    }
                    rowGuard = guard;
                  }
                  if (rowGuard != null) {
                    finished = 1;
                    continue;
                  }
                  break;
                }
                item = this;
                if (key <= 0L) {
                  finished = 0;
                  continue;
                }
                // collapsible details pane, hidden until the arrow link is clicked
                Object[] detailsTextArgs = an.a((byte) messageKeyHigh, messageKeyMid,
                    a(346418010 - (char) -13976, 346418010 - (char) -13912, (int) key), messageKeyLow,
                    new Object[0]);
                Method detailsMessage = an.d(-8492871533449084798L, key);
                Object detailsText;
                try {
                  detailsText = detailsMessage.invoke(null, detailsTextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] detailsPaneArgs = an.a(paneKey, detailsText, JBUI.Fonts.label());
                Method createDetailsPane = an.d(-8580936991746043901L, key);
                Object detailsPane;
                try {
                  detailsPane = createDetailsPane.invoke(null, detailsPaneArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                an.c(-8580532499455994830L, key).set(item, detailsPane);
                ((JEditorPane) an.c(-8580532499455994830L, key).get(this))
                    .addHyperlinkListener(new BrowserHyperlinkListener());
                ((JEditorPane) an.c(-8580532499455994830L, key).get(this)).setVisible(false);
                Object expandedState = an.c(-8580595644983202684L, key).get(this);
                Object[] resetArgs = an.a(false);
                Method setMethod = an.d(-8486034102993368838L, key);
                try {
                  setMethod.invoke(expandedState, resetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object[] hintArgs = an.a((byte) messageKeyHigh, messageKeyMid,
                  a(346418010 - (char) -13977, -346418010 - -(char) -15549, (int) key), messageKeyLow,
                  new Object[0]);
              Method hintMessage = an.d(-8492871533449084798L, key);
              try {
                hintValue = hintMessage.invoke(null, hintArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] hintPaneArgs = an.a(paneKey, hintValue, JBUI.Fonts.label());
            Method createHintPane = an.d(-8580936991746043901L, key);
            JEditorPane hintPane;
            try {
              hintPane = (JEditorPane) createHintPane.invoke(null, hintPaneArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            hintPane.addHyperlinkListener(new K(this));
            hintPane.setFont(JBUI.Fonts.smallFont());
            Object[] linkArgs = an.a(null, AllIcons.General.ArrowRight, (Runnable) this::g, linkKey);
            Method createLink = an.d(-8579925213537147506L, key);
            Object link;
            try {
              link = createLink.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            an.c(-8581508583573364253L, key).set(this, link);
            Box headerBox = JBBox.createHorizontalBox();
            headerBox.add((com.intellij.ide.g.W.v) an.c(-8581508583573364253L, key).get(this));
            headerBox.add(hintPane);
            add(headerBox, bag.nextLine().insetTop(15));
            add((JEditorPane) an.c(-8580532499455994830L, key).get(this), bag.nextLine().insetTop(10));
            return;
          }
        }
      }
      try {
        throw a(failure);
      } catch (IllegalArgumentException e) {
        rethrown = e;
      }
      throw a(rethrown);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void W(byte kind, int arg, int arg1) {
    try {
      long key = (long) kind << 56 | (long) arg << 32 >>> 8 | (long) arg1 << 40 >>> 40;
      com.intellij.ide.g.I[] guard = Z.g();
      AtomicBoolean expanded;
      boolean newState;
      try {
        expanded = (AtomicBoolean) an.c(982830191198513612L, key).get(this);
        Object current = an.c(982830191198513612L, key).get(this);
        Object[] getArgs = an.d();
        Method getMethod = an.d(1086456422589685288L, key);
        try {
          newState = (Boolean) getMethod.invoke(current, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (guard == null) {
          newState = !newState;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object target;
      done: {
        IllegalArgumentException failure;
        IllegalArgumentException rethrown;
        failed: {
          IllegalArgumentException guardFailure;
          guardFailed: {
            com.intellij.ide.g.I[] guardCopy;
            iconStep: {
              paneDone: {
                paneSkipped: {
                  IllegalArgumentException paneFailure;
                  try {
                    Object[] setArgs = an.a(newState);
                    Method setMethod = an.d(1113413383376555442L, key);
                    try {
                      setMethod.invoke(expanded, setArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    target = this;
                    guardCopy = guard;
                    if (arg <= 0) {
                      break iconStep;
                    }
                    if (guardCopy != null) {
                      break paneDone;
                    }
                    if ((JEditorPane) an.c(982906513982132602L, key).get(target) == null) {
                      break paneSkipped;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw a(e);
                    } catch (IllegalArgumentException inner) {
                      paneFailure = inner;
                      throw a(paneFailure);
                    }
                  }
                  try {
                    JEditorPane pane = (JEditorPane) an.c(982906513982132602L, key).get(this);
                    Object state = an.c(982830191198513612L, key).get(this);
                    Object[] getArgs = an.d();
                    Method getMethod = an.d(1086456422589685288L, key);
                    boolean visible;
                    try {
                      visible = (Boolean) getMethod.invoke(state, getArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    pane.setVisible(visible);
                    break paneSkipped;
                  } catch (IllegalArgumentException e) {
                    paneFailure = e;
                  }
                  throw a(paneFailure);
                }
                target = this;
              }
              try {
                if (arg <= 0) {
                  break done;
                }
                guardCopy = guard;
              } catch (IllegalArgumentException e) {
                guardFailure = e;
                break guardFailed;
              }
            }
            iconDone: {
              Object link;
              revalidated: {
                iconSet: {
                  try {
                    if (guardCopy != null) {
                      break iconDone;
                    }
                    link = (com.intellij.ide.g.W.v) an.c(981912313526052011L, key).get(target);
                    if (kind < 0) {
                      break revalidated;
                    }
                    if (link == null) {
                      break iconSet;
                    }
                  } catch (IllegalArgumentException e) {
                    guardFailure = e;
                    break guardFailed;
                  }
                  com.intellij.ide.g.W.v arrow;
                  Icon icon;
                  iconChosen: {
                    collapsed: {
                      try {
                        try {
                          arrow = (com.intellij.ide.g.W.v) an.c(981912313526052011L, key).get(this);
                          Object state = an.c(982830191198513612L, key).get(this);
                          Object[] getArgs = an.d();
                          Method getMethod = an.d(1086456422589685288L, key);
                          boolean isExpanded;
                          try {
                            isExpanded = (Boolean) getMethod.invoke(state, getArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (!isExpanded) {
                            break collapsed;
                          }
                        } catch (IllegalArgumentException e) {
                          failure = e;
                          break failed;
                        }
                        icon = AllIcons.General.ArrowDown;
                        break iconChosen;
                      } catch (IllegalArgumentException e) {
                        rethrown = e;
                        throw a(rethrown);
                      }
                    }
                    icon = AllIcons.General.ArrowRight;
                  }
                  arrow.setIcon(icon);
                }
                link = an.c(982702860443028672L, key).get(this);
              }
              ((N) link).revalidate();
              target = this;
            }
            target = an.c(982702860443028672L, key).get(target);
            break done;
          }
          try {
            throw a(guardFailure);
          } catch (IllegalArgumentException e) {
            failure = e;
          }
        }
        try {
          throw a(failure);
        } catch (IllegalArgumentException e) {
          rethrown = e;
        }
        throw a(rethrown);
      }
      ((N) target).repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void g() {
    try {
      long key = 5672541771382L;
      long toggleKey = key ^ 0x797a59e55898L;
      Object[] toggleArgs = an.a((byte) (int) (toggleKey >>> 56), (int) (toggleKey << 8 >>> 32), (int) (toggleKey << 40 >>> 40));
      Method toggle = an.d(6140915027596405525L, key);
      try {
        toggle.invoke(this, toggleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void g(com.intellij.ide.g.W.g.A filter, gV option, JCheckBox checkBox, ActionEvent event) {
    try {
      long key = 39770779998199L;
      long flag = key ^ 0x183d3020947L;
      Object[] idArgs = an.d();
      Method idMethod = an.d(-3104722021622100426L, key);
      Object optionId;
      try {
        optionId = idMethod.invoke(option, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = an.a(optionId, checkBox.isSelected(), flag);
      Method update = an.d(-3118333701023820747L, key);
      try {
        update.invoke(filter, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void g(com.intellij.ide.g.W.g.A filter, Pair data) {
    try {
      long key = 38657111758407L;
      long flag = key ^ 0x701964309de1L;
      List populatedList = (List) data.first;
      Boolean flagValue = (Boolean) data.second;
      removeAll();
      Object[] rowsArgs = an.a(filter, populatedList, flag, Boolean.TRUE.equals(flagValue));
      Method addRows = an.d(1515901633658552100L, key);
      try {
        addRows.invoke(this, rowsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((N) an.c(1516055500233282665L, key).get(this)).revalidate();
      ((N) an.c(1516055500233282665L, key).get(this)).repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void g(int i) {
    long key = 36696667231955L;
    com.intellij.ide.g.I[] guard = Z.g();
    String msgFormat = a(-466609200 + -(char) -8373, 466609200 + (char) -11194, (int) key);
    Object[] msgArgs = new Object[3];
    msgArgs[0] = a(-466609200 + -(char) -8372, 466740270 - (char) -1454, (int) key);
    msgArgs[1] = a(-466609200 + -(char) -8371, -466740270 - -(char) -3827, (int) key);
    if (guard == null) {
      switch (i) {
        case 1:
          msgArgs[2] = a(-466609200 + -(char) -8369, 466609200 + (char) -9759, (int) key);
          break;
        default:
          msgArgs[2] = a(-466609200 + -(char) -8370, -466740270 - -(char) -6572, (int) key);
          break;
      }
    }

    throw new IllegalArgumentException(String.format(msgFormat, msgArgs));
  }

  private static IllegalArgumentException a(IllegalArgumentException iae) {
    return iae;
  }

  // fills the encoded string table; entries are decoded lazily by a(int, int, int)
  static {
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '=';
    int offset = -1;
    outer:
    while (true) {
      int seed = 11;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int mode = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSeed = seed;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (limit <= position) {
              String value = new String(buffer).intern();
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  a = decoded;
                  b = new String[7];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 85;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorSeed = chunkSeed;
          char[] source = buffer;
          int sourceIndex = position;
          while (true) {
            char[] target = source;
            int targetIndex = sourceIndex;
            int seedValue = xorSeed;
            char ch = source[sourceIndex];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 16;
                break;
              case 1:
                mask = 50;
                break;
              case 2:
                mask = 9;
                break;
              case 3:
                mask = 52;
                break;
              case 4:
                mask = 112;
                break;
              case 5:
                mask = 3;
                break;
              default:
                mask = 94;
                break;
            }
            target[targetIndex] = (char) (ch ^ (seedValue ^ mask));
            position++;
            if (chunkSeed != 0) {
              checkEnd = 1;
              break;
            }
            xorSeed = chunkSeed;
            source = buffer;
            sourceIndex = chunkSeed;
          }
        }
      }
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  private static String a(int i, int i2, int seedBits) {
    int c = (i ^ seedBits ^ 0xffffaa54) & 0xffff;
    if (b[c] == null) {
      char[] chars = a[c].toCharArray();
      int keyBits;
      switch (chars[0] & 0xff) {
        case 0:
          keyBits = 41;
          break;
        case 1:
          keyBits = 111;
          break;
        case 2:
          keyBits = 93;
          break;
        case 3:
          keyBits = 227;
          break;
        case 4:
          keyBits = 35;
          break;
        case 5:
          keyBits = 12;
          break;
        case 6:
          keyBits = 136;
          break;
        case 7:
          keyBits = 70;
          break;
        case 8:
          keyBits = 169;
          break;
        case 9:
          keyBits = 57;
          break;
        case 10:
          keyBits = 159;
          break;
        case 11:
          keyBits = 51;
          break;
        case 12:
          keyBits = 187;
          break;
        case 13:
          keyBits = 87;
          break;
        case 14:
          keyBits = 8;
          break;
        case 15:
          keyBits = 101;
          break;
        case 16:
          keyBits = 160;
          break;
        case 17:
          keyBits = 90;
          break;
        case 18:
          keyBits = 195;
          break;
        case 19:
          keyBits = 84;
          break;
        case 20:
          keyBits = 82;
          break;
        case 21:
          keyBits = 72;
          break;
        case 22:
          keyBits = 3;
          break;
        case 23:
          keyBits = 33;
          break;
        case 24:
          keyBits = 217;
          break;
        case 25:
          keyBits = 202;
          break;
        case 26:
          keyBits = 145;
          break;
        case 27:
          keyBits = 241;
          break;
        case 28:
          keyBits = 14;
          break;
        case 29:
          keyBits = 73;
          break;
        case 30:
          keyBits = 67;
          break;
        case 31:
          keyBits = 69;
          break;
        case 32:
          keyBits = 244;
          break;
        case 33:
          keyBits = 121;
          break;
        case 34:
          keyBits = 59;
          break;
        case 35:
          keyBits = 38;
          break;
        case 36:
          keyBits = 20;
          break;
        case 37:
          keyBits = 236;
          break;
        case 38:
          keyBits = 165;
          break;
        case 39:
          keyBits = 42;
          break;
        case 40:
          keyBits = 238;
          break;
        case 41:
          keyBits = 0;
          break;
        case 42:
          keyBits = 128;
          break;
        case 43:
          keyBits = 155;
          break;
        case 44:
          keyBits = 183;
          break;
        case 45:
          keyBits = 64;
          break;
        case 46:
          keyBits = 209;
          break;
        case 47:
          keyBits = 109;
          break;
        case 48:
          keyBits = 81;
          break;
        case 49:
          keyBits = 119;
          break;
        case 50:
          keyBits = 229;
          break;
        case 51:
          keyBits = 95;
          break;
        case 52:
          keyBits = 88;
          break;
        case 53:
          keyBits = 149;
          break;
        case 54:
          keyBits = 77;
          break;
        case 55:
          keyBits = 112;
          break;
        case 56:
          keyBits = 198;
          break;
        case 57:
          keyBits = 167;
          break;
        case 58:
          keyBits = 78;
          break;
        case 59:
          keyBits = 252;
          break;
        case 60:
          keyBits = 251;
          break;
        case 61:
          keyBits = 116;
          break;
        case 62:
          keyBits = 86;
          break;
        case 63:
          keyBits = 110;
          break;
        case 64:
          keyBits = 103;
          break;
        case 65:
          keyBits = 240;
          break;
        case 66:
          keyBits = 225;
          break;
        case 67:
          keyBits = 175;
          break;
        case 68:
          keyBits = 231;
          break;
        case 69:
          keyBits = 181;
          break;
        case 70:
          keyBits = 25;
          break;
        case 71:
          keyBits = 54;
          break;
        case 72:
          keyBits = 213;
          break;
        case 73:
          keyBits = 203;
          break;
        case 74:
          keyBits = 114;
          break;
        case 75:
          keyBits = 117;
          break;
        case 76:
          keyBits = 118;
          break;
        case 77:
          keyBits = 246;
          break;
        case 78:
          keyBits = 53;
          break;
        case 79:
          keyBits = 174;
          break;
        case 80:
          keyBits = 123;
          break;
        case 81:
          keyBits = 230;
          break;
        case 82:
          keyBits = 102;
          break;
        case 83:
          keyBits = 49;
          break;
        case 84:
          keyBits = 178;
          break;
        case 85:
          keyBits = 204;
          break;
        case 86:
          keyBits = 226;
          break;
        case 87:
          keyBits = 138;
          break;
        case 88:
          keyBits = 29;
          break;
        case 89:
          keyBits = 205;
          break;
        case 90:
          keyBits = 139;
          break;
        case 91:
          keyBits = 71;
          break;
        case 92:
          keyBits = 192;
          break;
        case 93:
          keyBits = 113;
          break;
        case 94:
          keyBits = 222;
          break;
        case 95:
          keyBits = 194;
          break;
        case 96:
          keyBits = 30;
          break;
        case 97:
          keyBits = 96;
          break;
        case 98:
          keyBits = 2;
          break;
        case 99:
          keyBits = 158;
          break;
        case 100:
          keyBits = 173;
          break;
        case 101:
          keyBits = 220;
          break;
        case 102:
          keyBits = 191;
          break;
        case 103:
          keyBits = 188;
          break;
        case 104:
          keyBits = 56;
          break;
        case 105:
          keyBits = 247;
          break;
        case 106:
          keyBits = 190;
          break;
        case 107:
          keyBits = 248;
          break;
        case 108:
          keyBits = 43;
          break;
        case 109:
          keyBits = 108;
          break;
        case 110:
          keyBits = 58;
          break;
        case 111:
          keyBits = 189;
          break;
        case 112:
          keyBits = 163;
          break;
        case 113:
          keyBits = 208;
          break;
        case 114:
          keyBits = 24;
          break;
        case 115:
          keyBits = 210;
          break;
        case 116:
          keyBits = 207;
          break;
        case 117:
          keyBits = 215;
          break;
        case 118:
          keyBits = 22;
          break;
        case 119:
          keyBits = 172;
          break;
        case 120:
          keyBits = 211;
          break;
        case 121:
          keyBits = 250;
          break;
        case 122:
          keyBits = 37;
          break;
        case 123:
          keyBits = 137;
          break;
        case 124:
          keyBits = 170;
          break;
        case 125:
          keyBits = 91;
          break;
        case 126:
          keyBits = 179;
          break;
        case 127:
          keyBits = 152;
          break;
        case 128:
          keyBits = 156;
          break;
        case 129:
          keyBits = 132;
          break;
        case 130:
          keyBits = 28;
          break;
        case 131:
          keyBits = 89;
          break;
        case 132:
          keyBits = 122;
          break;
        case 133:
          keyBits = 242;
          break;
        case 134:
          keyBits = 36;
          break;
        case 135:
          keyBits = 127;
          break;
        case 136:
          keyBits = 130;
          break;
        case 137:
          keyBits = 34;
          break;
        case 138:
          keyBits = 74;
          break;
        case 139:
          keyBits = 162;
          break;
        case 140:
          keyBits = 5;
          break;
        case 141:
          keyBits = 168;
          break;
        case 142:
          keyBits = 186;
          break;
        case 143:
          keyBits = 32;
          break;
        case 144:
          keyBits = 98;
          break;
        case 145:
          keyBits = 140;
          break;
        case 146:
          keyBits = 115;
          break;
        case 147:
          keyBits = 134;
          break;
        case 148:
          keyBits = 68;
          break;
        case 149:
          keyBits = 104;
          break;
        case 150:
          keyBits = 62;
          break;
        case 151:
          keyBits = 255;
          break;
        case 152:
          keyBits = 144;
          break;
        case 153:
          keyBits = 1;
          break;
        case 154:
          keyBits = 44;
          break;
        case 155:
          keyBits = 196;
          break;
        case 156:
          keyBits = 200;
          break;
        case 157:
          keyBits = 94;
          break;
        case 158:
          keyBits = 239;
          break;
        case 159:
          keyBits = 106;
          break;
        case 160:
          keyBits = 237;
          break;
        case 161:
          keyBits = 161;
          break;
        case 162:
          keyBits = 223;
          break;
        case 163:
          keyBits = 154;
          break;
        case 164:
          keyBits = 254;
          break;
        case 165:
          keyBits = 99;
          break;
        case 166:
          keyBits = 92;
          break;
        case 167:
          keyBits = 235;
          break;
        case 168:
          keyBits = 52;
          break;
        case 169:
          keyBits = 9;
          break;
        case 170:
          keyBits = 6;
          break;
        case 171:
          keyBits = 7;
          break;
        case 172:
          keyBits = 185;
          break;
        case 173:
          keyBits = 17;
          break;
        case 174:
          keyBits = 153;
          break;
        case 175:
          keyBits = 83;
          break;
        case 176:
          keyBits = 135;
          break;
        case 177:
          keyBits = 233;
          break;
        case 178:
          keyBits = 214;
          break;
        case 179:
          keyBits = 76;
          break;
        case 180:
          keyBits = 146;
          break;
        case 181:
          keyBits = 97;
          break;
        case 182:
          keyBits = 107;
          break;
        case 183:
          keyBits = 143;
          break;
        case 184:
          keyBits = 176;
          break;
        case 185:
          keyBits = 79;
          break;
        case 186:
          keyBits = 157;
          break;
        case 187:
          keyBits = 148;
          break;
        case 188:
          keyBits = 40;
          break;
        case 189:
          keyBits = 120;
          break;
        case 190:
          keyBits = 55;
          break;
        case 191:
          keyBits = 19;
          break;
        case 192:
          keyBits = 150;
          break;
        case 193:
          keyBits = 18;
          break;
        case 194:
          keyBits = 219;
          break;
        case 195:
          keyBits = 212;
          break;
        case 196:
          keyBits = 100;
          break;
        case 197:
          keyBits = 147;
          break;
        case 198:
          keyBits = 228;
          break;
        case 199:
          keyBits = 249;
          break;
        case 200:
          keyBits = 131;
          break;
        case 201:
          keyBits = 60;
          break;
        case 202:
          keyBits = 243;
          break;
        case 203:
          keyBits = 234;
          break;
        case 204:
          keyBits = 216;
          break;
        case 205:
          keyBits = 21;
          break;
        case 206:
          keyBits = 224;
          break;
        case 207:
          keyBits = 193;
          break;
        case 208:
          keyBits = 46;
          break;
        case 209:
          keyBits = 151;
          break;
        case 210:
          keyBits = 48;
          break;
        case 211:
          keyBits = 142;
          break;
        case 212:
          keyBits = 105;
          break;
        case 213:
          keyBits = 16;
          break;
        case 214:
          keyBits = 232;
          break;
        case 215:
          keyBits = 50;
          break;
        case 216:
          keyBits = 164;
          break;
        case 217:
          keyBits = 221;
          break;
        case 218:
          keyBits = 61;
          break;
        case 219:
          keyBits = 23;
          break;
        case 220:
          keyBits = 166;
          break;
        case 221:
          keyBits = 126;
          break;
        case 222:
          keyBits = 11;
          break;
        case 223:
          keyBits = 182;
          break;
        case 224:
          keyBits = 206;
          break;
        case 225:
          keyBits = 31;
          break;
        case 226:
          keyBits = 47;
          break;
        case 227:
          keyBits = 253;
          break;
        case 228:
          keyBits = 45;
          break;
        case 229:
          keyBits = 75;
          break;
        case 230:
          keyBits = 39;
          break;
        case 231:
          keyBits = 133;
          break;
        case 232:
          keyBits = 129;
          break;
        case 233:
          keyBits = 199;
          break;
        case 234:
          keyBits = 63;
          break;
        case 235:
          keyBits = 80;
          break;
        case 236:
          keyBits = 4;
          break;
        case 237:
          keyBits = 13;
          break;
        case 238:
          keyBits = 245;
          break;
        case 239:
          keyBits = 184;
          break;
        case 240:
          keyBits = 65;
          break;
        case 241:
          keyBits = 125;
          break;
        case 242:
          keyBits = 26;
          break;
        case 243:
          keyBits = 124;
          break;
        case 244:
          keyBits = 15;
          break;
        case 245:
          keyBits = 218;
          break;
        case 246:
          keyBits = 177;
          break;
        case 247:
          keyBits = 141;
          break;
        case 248:
          keyBits = 180;
          break;
        case 249:
          keyBits = 85;
          break;
        case 250:
          keyBits = 66;
          break;
        case 251:
          keyBits = 197;
          break;
        case 252:
          keyBits = 27;
          break;
        case 253:
          keyBits = 201;
          break;
        case 254:
          keyBits = 10;
          break;
        default:
          keyBits = 171;
          break;
      }
      int kk1 = ((i2 ^ seedBits) & 0xff) - keyBits;
      if (kk1 < 0) {
        kk1 += 256;
      }
      int kk2 = (((i2 ^ seedBits) & 0xffff) >>> 8) - keyBits;
      if (kk2 < 0) {
        kk2 += 256;
      }
      for (int idx = 0; idx < chars.length; idx++) {
        if (idx % 2 == 0) {
          chars[idx] = (char) (chars[idx] ^ kk1);
          kk1 = ((kk1 >>> 3 | kk1 << 5) ^ chars[idx]) & 0xff;
        } else {
          chars[idx] = (char) (chars[idx] ^ kk2);
          kk2 = ((kk2 >>> 3 | kk2 << 5) ^ chars[idx]) & 0xff;
        }
      }
      String str = new String(chars);
      b[c] = str.intern();
    }
    return b[c];
  }
}
