package com.intellij.ide.remote.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.remote.Guard;
import com.intellij.ide.remote.ui.ClickableIconLabel;
import com.intellij.ide.codeWithMe.action.Marker;
import com.intellij.ide.codeWithMe.action.SubscriptionTip;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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

// Fields and methods are reached through ReflectionBridge by encoded ids.
class CollapsibleSectionPanel extends JBPanel<CollapsibleSectionPanel> {
  @NotNull
  private final AtomicBoolean expanded = new AtomicBoolean(false);
  @Nullable
  private ClickableIconLabel arrowLabel;
  @Nullable
  private JEditorPane descriptionPane;
  final CodeWithMeSettingsPanel settingsPanel;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[7];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '=';
    int offset = -1;
    nextChunk:
    while (true) {
      int key = 124;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkKey = key;
        int finished;
        if (charCount <= 1) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            if (limit <= position) {
              String value = new String(buffer).intern();
              switch (currentMode) {
                case 0:
                  strings[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[7];
                  break nextChunk;
                default:
                  strings[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue nextChunk;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              key = 88;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            finished = 0;
            continue;
          }
          int charKey = chunkKey;
          char[] target = buffer;
          int index = position;
          while (true) {
            char ch = target[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 20;
                break;
              case 1:
                mask = 66;
                break;
              case 2:
                mask = 78;
                break;
              case 3:
                mask = 60;
                break;
              case 4:
                mask = 50;
                break;
              case 5:
                mask = 15;
                break;
              default:
                mask = 27;
                break;
            }
            target[index] = (char) (ch ^ (charKey ^ mask));
            position++;
            if (chunkKey != 0) {
              finished = 1;
              break;
            }
            charKey = chunkKey;
            target = buffer;
            index = chunkKey;
          }
        }
      }
    }
  }

  CollapsibleSectionPanel(@NotNull long seed, @NotNull CodeWithMeSettingsPanel settingsPanel, Marker marker) {
    super(new GridBagLayout());
    long initKey = seed ^ 0x4881808acd1fL;
    int initKeyHigh = (int) (initKey >>> 48);
    int initKeyMiddle = (int) (initKey << 16 >>> 32);
    int initKeyLow = (int) (initKey << 48 >>> 48);
    long listenerKey = seed ^ 0x34880b8006b6L;
    int listenerKeyHigh = (int) (listenerKey >>> 48);
    int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
    int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
    if (marker == null) {
      fail(0);
    }
    this.settingsPanel = settingsPanel;
    try {
      Object[] initArgs = ReflectionBridge.args(this, (char) initKeyHigh, initKeyMiddle, (short) initKeyLow);
      Method initMethod = ReflectionBridge.method(-5019396637361831276L, seed);
      try {
        initMethod.invoke(null, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listenerArgs = ReflectionBridge.args(ReflectionBridge.field(-4910130245723715203L,
          seed).get(null), (char) listenerKeyHigh, ReflectionBridge.field(-4912176899817738252L, seed).get(null),
          (Consumer<Pair>) pair -> rebuild(marker, pair), listenerKeyMiddle, (short) listenerKeyLow);
      Method listenerMethod = ReflectionBridge.method(-5019920355355371997L, seed);
      try {
        listenerMethod.invoke(marker, listenerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void addItems(@NotNull Marker marker, long seed, List list, boolean includeHeader) {
    try {
      long headerKey = seed ^ 0x115a89316ac1L;
      long addKey = seed ^ 0x3c46fcf05c86L;
      long checkBoxKey = seed ^ 0x7aa96f94e856L;
      long optionKey = seed ^ 0x79347a0a7fb3L;
      long messageKey = seed ^ 0x5f9eed86470L;
      long paneKey = seed ^ 0x49631933cfebL;
      int paneKeyHigh = (int) (paneKey >>> 48);
      int paneKeyMiddle = (int) (paneKey << 16 >>> 32);
      int paneKeyLow = (int) (paneKey << 48 >>> 48);
      long iconKey = seed ^ 0x6cb45392eb8eL;
      int iconKeyHigh = (int) (iconKey >>> 48);
      int iconKeyMiddle = (int) (iconKey << 16 >>> 32);
      int iconKeyLow = (int) (iconKey << 48 >>> 48);
      Guard[] guards = GuardState.guards();
      try {
        if (marker == null) {
          Object[] args = ReflectionBridge.args(1);
          Method method = ReflectionBridge.method(-4705152973255468114L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      failed:
      {
        int flag;
        Guard[] guardsCopy;
        emptyChecked:
        {
          sizeChecked:
          {
            headerAdded:
            {
              IllegalArgumentException error;
              try {
                flag = includeHeader ? 1 : 0;
                guardsCopy = guards;
                if (seed < 0L) {
                  break emptyChecked;
                }
                if (guardsCopy != null) {
                  break sizeChecked;
                }
                if (flag == 0) {
                  break headerAdded;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalArgumentException e2) {
                  error = e2;
                  throw passThrough(error);
                }
              }
              try {
                Object owner = ReflectionBridge.field(-4705243251246592010L, seed).get(this);
                Object[] args = ReflectionBridge.args(headerKey);
                Method method = ReflectionBridge.method(-4705337118455094983L, seed);
                JPanel panel;
                try {
                  panel = (JPanel) method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                add(panel, bag.nextLine().insetBottom(20));
                break headerAdded;
              } catch (IllegalArgumentException e) {
                error = e;
              }
              throw passThrough(error);
            }
            Object[] emptyArgs = ReflectionBridge.noArgs();
            Method emptyMethod = ReflectionBridge.method(-4869072138525571934L, seed);
            try {
              flag = ((Boolean) emptyMethod.invoke(list, emptyArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            guardsCopy = guards;
          } catch (IllegalArgumentException e) {
            failure = e;
            break failed;
          }
        }
        indexReady:
        {
          listNotEmpty:
          {
            try {
              if (guardsCopy != null) {
                break indexReady;
              }
              if (flag == 0) {
                break listNotEmpty;
              }
            } catch (IllegalArgumentException e) {
              failure = e;
              break failed;
            }
            try {
              Object owner = ReflectionBridge.field(-4705243251246592010L, seed).get(this);
              Object textOwner = ReflectionBridge.field(-4705243251246592010L, seed).get(this);
              Object[] args = ReflectionBridge.args(ReflectionBridge.field(-4705405690279239717L,
                  seed).get(textOwner), addKey);
              Method method = ReflectionBridge.method(-4679561004595986174L, seed);
              try {
                method.invoke(owner, args);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException e) {
              rethrown = e;
              throw passThrough(rethrown);
            }
          }
          flag = 0;
        }
        int index = flag;
        Object text;
        int textKey;
        while (true) {
          int current = index;
          Object[] sizeArgs = ReflectionBridge.noArgs();
          Method sizeMethod = ReflectionBridge.method(-4623222099038957608L, seed);
          int size;
          try {
            size = (Integer) sizeMethod.invoke(list, sizeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          textReady:
          {
            itemsDone:
            {
              if (current < size) {
                Object[] getArgs = ReflectionBridge.args(index);
                Method getMethod = ReflectionBridge.method(-4623117321117884338L, seed);
                Object element;
                try {
                  element = getMethod.invoke(list, getArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                SubscriptionTip tip = (SubscriptionTip) element;
                Object[] labelArgs = ReflectionBridge.noArgs();
                Method labelMethod = ReflectionBridge.method(-4705580348422838761L, seed);
                Object label;
                try {
                  label = labelMethod.invoke(tip, labelArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkBoxArgs = ReflectionBridge.args(label, checkBoxKey);
                Method checkBoxMethod = ReflectionBridge.method(-4659189013865057600L, seed);
                JCheckBox createdBox;
                try {
                  createdBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                JCheckBox checkBox = createdBox;
                Object[] idArgs = ReflectionBridge.noArgs();
                Method idMethod = ReflectionBridge.method(-4691613605958438420L, seed);
                Object optionId;
                try {
                  optionId = idMethod.invoke(tip, idArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] stateArgs = ReflectionBridge.args(optionKey, optionId);
                Method stateMethod = ReflectionBridge.method(-4706022748090375902L, seed);
                boolean selected;
                try {
                  selected = (Boolean) stateMethod.invoke(marker, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                checkBox.setSelected(selected);
                checkBox.addActionListener(event -> onCheckBoxChanged(marker, tip, checkBox, event));
                GridBag constraints = bag.nextLine();
                Guard[] guardsAfterAdd;
                itemAdded:
                {
                  indexAdvanced:
                  {
                    int itemIndex;
                    firstItemCheck:
                    {
                      IllegalArgumentException error;
                      try {
                        text = guards;
                        if (seed <= 0L) {
                          break textReady;
                        }
                        if (text != null) {
                          break itemsDone;
                        }
                        itemIndex = index;
                        if (seed <= 0L || guards != null) {
                          break firstItemCheck;
                        }
                      } catch (IllegalArgumentException e) {
                        try {
                          throw passThrough(e);
                        } catch (IllegalArgumentException e2) {
                          error = e2;
                          throw passThrough(error);
                        }
                      }
                      lastItem:
                      {
                        try {
                          Object[] lastArgs = ReflectionBridge.noArgs();
                          Method lastMethod = ReflectionBridge.method(-4623222099038957608L,
                              seed);
                          int lastSize;
                          try {
                            lastSize = (Integer) lastMethod.invoke(list, lastArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (itemIndex == lastSize - 1) {
                            break lastItem;
                          }
                        } catch (IllegalArgumentException e) {
                          error = e;
                          throw passThrough(error);
                        }
                        constraints = constraints.insetBottom(4);
                      }
                      try {
                        add(checkBox, constraints);
                        guardsAfterAdd = guards;
                        if (seed > 0L) {
                          if (guardsAfterAdd == null) {
                            itemIndex = index;
                            break firstItemCheck;
                          }
                          break indexAdvanced;
                        }
                        break itemAdded;
                      } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                      }
                    }
                    try {
                      if (itemIndex == 0) {
                        Object owner = ReflectionBridge.field(-4705243251246592010L, seed)
                            .get(this);
                        Object[] addArgs = ReflectionBridge.args(checkBox, addKey);
                        Method addMethod = ReflectionBridge.method(-4679561004595986174L,
                            seed);
                        try {
                          addMethod.invoke(owner, addArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                    } catch (IllegalArgumentException e) {
                      throw passThrough(e);
                    }
                    index++;
                  }
                  guardsAfterAdd = guards;
                }
                if (guardsAfterAdd == null) {
                  continue;
                }
              }
              text = this;
              textKey = 2035386030 - (char) -2966;
              if (seed < 0L) {
                break;
              }
              Object[] messageArgs = ReflectionBridge.args(decodeString(textKey, 2035386030 - (char) -18931, (int) seed),
                  messageKey, new Object[0]);
              Method messageMethod = ReflectionBridge.method(-4857933288447682687L, seed);
              Object message;
              try {
                message = messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] paneArgs = ReflectionBridge.args((char) paneKeyHigh, message, JBUI.Fonts.label(), paneKeyMiddle,
                  (short) paneKeyLow);
              Method paneMethod = ReflectionBridge.method(-4706115769776109440L, seed);
              Object pane;
              try {
                pane = paneMethod.invoke(null, paneArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ReflectionBridge.field(-4705643638651937101L, seed).set(text, pane);
              ((JEditorPane) ReflectionBridge.field(-4705643638651937101L, seed).get(this))
                  .addHyperlinkListener(new BrowserHyperlinkListener());
              ((JEditorPane) ReflectionBridge.field(-4705643638651937101L, seed).get(this))
                  .setVisible(false);
              Object expandedState = ReflectionBridge.field(-4705426363873093181L, seed).get(this);
              Object[] resetArgs = ReflectionBridge.args(false);
              Method resetMethod = ReflectionBridge.method(-4867333299261808360L, seed);
              try {
                resetMethod.invoke(expandedState, resetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] linkArgs = ReflectionBridge.args(decodeString(2035386030 - (char) -2967,
                -2035386030 - -(char) -17706, (int) seed), messageKey, new Object[0]);
            Method linkMethod = ReflectionBridge.method(-4857933288447682687L, seed);
            try {
              text = linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          textKey = (char) paneKeyHigh;
          break;
        }
        Object[] linkPaneArgs = ReflectionBridge.args((char) textKey, text, JBUI.Fonts.label(), paneKeyMiddle, (short) paneKeyLow);
        Method linkPaneMethod = ReflectionBridge.method(-4706115769776109440L, seed);
        JEditorPane createdPane;
        try {
          createdPane = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JEditorPane linkPane = createdPane;
        linkPane.addHyperlinkListener(new SectionLinkListener(this));
        linkPane.setFont(JBUI.Fonts.smallFont());
        Object[] arrowArgs = ReflectionBridge.args(null, AllIcons.General.ArrowRight, (char) iconKeyHigh,
            (Runnable) this::initialize, iconKeyMiddle, (short) iconKeyLow);
        Method arrowMethod = ReflectionBridge.method(-4706233561580557312L, seed);
        Object arrow;
        try {
          arrow = arrowMethod.invoke(null, arrowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ReflectionBridge.field(-4705519535666345197L, seed).set(this, arrow);
        Box box = JBBox.createHorizontalBox();
        box.add((ClickableIconLabel) ReflectionBridge.field(-4705519535666345197L, seed).get(this));
        box.add(linkPane);
        add(box, bag.nextLine().insetTop(15));
        add((JEditorPane) ReflectionBridge.field(-4705643638651937101L, seed).get(this),
            bag.nextLine().insetTop(10));
        return;
      }
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException e) {
        rethrown = e;
      }
      throw passThrough(rethrown);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void refresh(long seed) {
    try {
      Guard[] guards = GuardState.guards();
      AtomicBoolean state;
      boolean newValue;
      try {
        state = (AtomicBoolean) ReflectionBridge.field(282027764603200664L, seed).get(this);
        Object current = ReflectionBridge.field(282027764603200664L, seed).get(this);
        Object[] args = ReflectionBridge.noArgs();
        Method method = ReflectionBridge.method(131194932405195152L, seed);
        try {
          newValue = (Boolean) method.invoke(current, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (guards == null) {
          newValue = !newValue;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object target;
      repaintTarget:
      {
        IllegalArgumentException failure;
        IllegalArgumentException rethrown;
        failed:
        {
          IllegalArgumentException error;
          guardFailed:
          {
            Guard[] guardsCopy;
            visibilityDone:
            {
              paneHandled:
              {
                paneUpdated:
                {
                  IllegalArgumentException paneError;
                  try {
                    Object[] args = ReflectionBridge.args(newValue);
                    Method method = ReflectionBridge.method(83531281131854915L, seed);
                    try {
                      method.invoke(state, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    target = this;
                    guardsCopy = guards;
                    if (seed <= 0L) {
                      break visibilityDone;
                    }
                    if (guardsCopy != null) {
                      break paneHandled;
                    }
                    if ((JEditorPane) ReflectionBridge.field(281812991509111784L, seed)
                        .get(target) == null) {
                      break paneUpdated;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw passThrough(e);
                    } catch (IllegalArgumentException e2) {
                      paneError = e2;
                      throw passThrough(paneError);
                    }
                  }
                  try {
                    JEditorPane pane = (JEditorPane) ReflectionBridge.field(281812991509111784L,
                        seed).get(this);
                    Object current = ReflectionBridge.field(282027764603200664L, seed).get(this);
                    Object[] args = ReflectionBridge.noArgs();
                    Method method = ReflectionBridge.method(131194932405195152L, seed);
                    boolean isExpanded;
                    try {
                      isExpanded = (Boolean) method.invoke(current, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    pane.setVisible(isExpanded);
                    break paneUpdated;
                  } catch (IllegalArgumentException e) {
                    paneError = e;
                  }
                  throw passThrough(paneError);
                }
                target = this;
              }
              try {
                if (seed <= 0L) {
                  break repaintTarget;
                }
                guardsCopy = guards;
              } catch (IllegalArgumentException e) {
                error = e;
                break guardFailed;
              }
            }
            iconDone:
            {
              Object panel;
              revalidatePanel:
              {
                iconUpdated:
                {
                  try {
                    if (guardsCopy != null) {
                      break iconDone;
                    }
                    panel = (ClickableIconLabel) ReflectionBridge.field(281936287162496584L, seed).get(target);
                    if (seed < 0L) {
                      break revalidatePanel;
                    }
                    if (panel == null) {
                      break iconUpdated;
                    }
                  } catch (IllegalArgumentException e) {
                    error = e;
                    break guardFailed;
                  }
                  ClickableIconLabel arrow;
                  Icon icon;
                  iconChosen:
                  {
                    collapsed:
                    {
                      try {
                        try {
                          arrow = (ClickableIconLabel) ReflectionBridge.field(281936287162496584L, seed)
                              .get(this);
                          Object current = ReflectionBridge.field(282027764603200664L,
                              seed).get(this);
                          Object[] args = ReflectionBridge.noArgs();
                          Method method = ReflectionBridge.method(131194932405195152L,
                              seed);
                          boolean isExpanded;
                          try {
                            isExpanded = (Boolean) method.invoke(current, args);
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
                        throw passThrough(rethrown);
                      }
                    }
                    icon = AllIcons.General.ArrowRight;
                  }
                  arrow.setIcon(icon);
                }
                panel = ReflectionBridge.field(281650175922549421L, seed).get(this);
              }
              ((CodeWithMeSettingsPanel) panel).revalidate();
              target = this;
            }
            target = ReflectionBridge.field(281650175922549421L, seed).get(target);
            break repaintTarget;
          }
          try {
            throw passThrough(error);
          } catch (IllegalArgumentException e) {
            failure = e;
          }
        }
        try {
          throw passThrough(failure);
        } catch (IllegalArgumentException e) {
          rethrown = e;
        }
        throw passThrough(rethrown);
      }
      ((CodeWithMeSettingsPanel) target).repaint();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void initialize() {
    try {
      long seed = 120007059951755L;
      Object[] args = ReflectionBridge.args(seed ^ 0x59bd613d021L);
      Method method = ReflectionBridge.method(-3184098072872624360L, seed);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static void onCheckBoxChanged(Marker marker, SubscriptionTip tip, JCheckBox checkBox, ActionEvent event) {
    try {
      long seed = 110479050049202L;
      long updateKey = seed ^ 0x727f701e378fL;
      Object[] idArgs = ReflectionBridge.noArgs();
      Method idMethod = ReflectionBridge.method(-8816069040583931217L, seed);
      Object optionId;
      try {
        optionId = idMethod.invoke(tip, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionBridge.args(optionId, checkBox.isSelected(), updateKey);
      Method updateMethod = ReflectionBridge.method(-8793716072888107463L, seed);
      try {
        updateMethod.invoke(marker, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void rebuild(Marker marker, Pair pair) {
    try {
      long seed = 50285502943637L;
      long itemsKey = seed ^ 0x446478daec64L;
      List items = (List) pair.first;
      Boolean host = (Boolean) pair.second;
      removeAll();
      Object[] args = ReflectionBridge.args(marker, itemsKey, items, Boolean.TRUE.equals(host));
      Method method = ReflectionBridge.method(5967667407224811359L, seed);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((CodeWithMeSettingsPanel) ReflectionBridge.field(5969479890708095890L, seed).get(this)).revalidate();
      ((CodeWithMeSettingsPanel) ReflectionBridge.field(5969479890708095890L, seed).get(this)).repaint();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static void fail(int argumentIndex) {
    long seed = 67227399855336L;
    Guard[] guards = GuardState.guards();
    String format;
    Object[] formatArgs;
    formatReady:
    {
      IllegalArgumentException failure;
      alternativeArgument:
      {
        IllegalArgumentException error;
        failed:
        {
          try {
            format = decodeString(-1723177290 + -(char) -19625, -1723177290 + -(char) -28176, (int) seed);
            formatArgs = new Object[3];
            formatArgs[0] = decodeString(-1723177290 + -(char) -19624, -1723177290 - 29777, (int) seed);
            formatArgs[1] = decodeString(-1723177290 + -(char) -19619, 1723177290 + (char) -18711, (int) seed);
            if (guards != null) {
              break formatReady;
            }
            switch (argumentIndex) {
              case 1:
                break alternativeArgument;
              default:
                break;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException e2) {
              error = e2;
              break failed;
            }
          }
          try {
            try {
              formatArgs[2] = decodeString(-1723177290 + -(char) -19618, -1723177290 + -(char) -21365, (int) seed);
              if (guards != null) {
                break alternativeArgument;
              }
              break formatReady;
            } catch (IllegalArgumentException e) {
              error = e;
            }
          } catch (IllegalArgumentException e) {
            failure = e;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(error);
        } catch (IllegalArgumentException e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      try {
        formatArgs[2] = decodeString(-1723177290 + -(char) -19621, -1723177290 + -(char) -22640, (int) seed);
        break formatReady;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of encodedStrings once and caches it in decodedStrings.
  private static String decodeString(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0x2fb5) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 12;
          break;
        case 1:
          shift = 29;
          break;
        case 2:
          shift = 27;
          break;
        case 3:
          shift = 89;
          break;
        case 4:
          shift = 199;
          break;
        case 5:
          shift = 25;
          break;
        case 6:
          shift = 200;
          break;
        case 7:
          shift = 117;
          break;
        case 8:
          shift = 37;
          break;
        case 9:
          shift = 205;
          break;
        case 10:
          shift = 156;
          break;
        case 11:
          shift = 11;
          break;
        case 12:
          shift = 44;
          break;
        case 13:
          shift = 231;
          break;
        case 14:
          shift = 218;
          break;
        case 15:
          shift = 172;
          break;
        case 16:
          shift = 139;
          break;
        case 17:
          shift = 230;
          break;
        case 18:
          shift = 206;
          break;
        case 19:
          shift = 34;
          break;
        case 20:
          shift = 6;
          break;
        case 21:
          shift = 66;
          break;
        case 22:
          shift = 129;
          break;
        case 23:
          shift = 52;
          break;
        case 24:
          shift = 7;
          break;
        case 25:
          shift = 20;
          break;
        case 26:
          shift = 3;
          break;
        case 27:
          shift = 152;
          break;
        case 28:
          shift = 170;
          break;
        case 29:
          shift = 251;
          break;
        case 30:
          shift = 180;
          break;
        case 31:
          shift = 155;
          break;
        case 32:
          shift = 96;
          break;
        case 33:
          shift = 176;
          break;
        case 34:
          shift = 69;
          break;
        case 35:
          shift = 15;
          break;
        case 36:
          shift = 171;
          break;
        case 37:
          shift = 112;
          break;
        case 38:
          shift = 28;
          break;
        case 39:
          shift = 79;
          break;
        case 40:
          shift = 254;
          break;
        case 41:
          shift = 225;
          break;
        case 42:
          shift = 88;
          break;
        case 43:
          shift = 226;
          break;
        case 44:
          shift = 95;
          break;
        case 45:
          shift = 212;
          break;
        case 46:
          shift = 33;
          break;
        case 47:
          shift = 203;
          break;
        case 48:
          shift = 78;
          break;
        case 49:
          shift = 240;
          break;
        case 50:
          shift = 46;
          break;
        case 51:
          shift = 67;
          break;
        case 52:
          shift = 99;
          break;
        case 53:
          shift = 202;
          break;
        case 54:
          shift = 100;
          break;
        case 55:
          shift = 183;
          break;
        case 56:
          shift = 221;
          break;
        case 57:
          shift = 188;
          break;
        case 58:
          shift = 48;
          break;
        case 59:
          shift = 62;
          break;
        case 60:
          shift = 207;
          break;
        case 61:
          shift = 142;
          break;
        case 62:
          shift = 80;
          break;
        case 63:
          shift = 55;
          break;
        case 64:
          shift = 116;
          break;
        case 65:
          shift = 167;
          break;
        case 66:
          shift = 141;
          break;
        case 67:
          shift = 103;
          break;
        case 68:
          shift = 194;
          break;
        case 69:
          shift = 118;
          break;
        case 70:
          shift = 197;
          break;
        case 71:
          shift = 77;
          break;
        case 72:
          shift = 97;
          break;
        case 73:
          shift = 174;
          break;
        case 74:
          shift = 91;
          break;
        case 75:
          shift = 220;
          break;
        case 76:
          shift = 57;
          break;
        case 77:
          shift = 243;
          break;
        case 78:
          shift = 0;
          break;
        case 79:
          shift = 222;
          break;
        case 80:
          shift = 61;
          break;
        case 81:
          shift = 181;
          break;
        case 82:
          shift = 134;
          break;
        case 83:
          shift = 127;
          break;
        case 84:
          shift = 145;
          break;
        case 85:
          shift = 114;
          break;
        case 86:
          shift = 102;
          break;
        case 87:
          shift = 63;
          break;
        case 88:
          shift = 198;
          break;
        case 89:
          shift = 31;
          break;
        case 90:
          shift = 164;
          break;
        case 91:
          shift = 94;
          break;
        case 92:
          shift = 26;
          break;
        case 93:
          shift = 41;
          break;
        case 94:
          shift = 150;
          break;
        case 95:
          shift = 241;
          break;
        case 96:
          shift = 157;
          break;
        case 97:
          shift = 38;
          break;
        case 98:
          shift = 98;
          break;
        case 99:
          shift = 201;
          break;
        case 100:
          shift = 83;
          break;
        case 101:
          shift = 224;
          break;
        case 102:
          shift = 73;
          break;
        case 103:
          shift = 229;
          break;
        case 104:
          shift = 161;
          break;
        case 105:
          shift = 144;
          break;
        case 106:
          shift = 248;
          break;
        case 107:
          shift = 115;
          break;
        case 108:
          shift = 137;
          break;
        case 109:
          shift = 246;
          break;
        case 110:
          shift = 68;
          break;
        case 111:
          shift = 108;
          break;
        case 112:
          shift = 177;
          break;
        case 113:
          shift = 60;
          break;
        case 114:
          shift = 217;
          break;
        case 115:
          shift = 126;
          break;
        case 116:
          shift = 239;
          break;
        case 117:
          shift = 50;
          break;
        case 118:
          shift = 53;
          break;
        case 119:
          shift = 72;
          break;
        case 120:
          shift = 179;
          break;
        case 121:
          shift = 122;
          break;
        case 122:
          shift = 101;
          break;
        case 123:
          shift = 143;
          break;
        case 124:
          shift = 169;
          break;
        case 125:
          shift = 175;
          break;
        case 126:
          shift = 43;
          break;
        case 127:
          shift = 22;
          break;
        case 128:
          shift = 158;
          break;
        case 129:
          shift = 30;
          break;
        case 130:
          shift = 119;
          break;
        case 131:
          shift = 187;
          break;
        case 132:
          shift = 10;
          break;
        case 133:
          shift = 58;
          break;
        case 134:
          shift = 195;
          break;
        case 135:
          shift = 131;
          break;
        case 136:
          shift = 87;
          break;
        case 137:
          shift = 154;
          break;
        case 138:
          shift = 70;
          break;
        case 139:
          shift = 245;
          break;
        case 140:
          shift = 252;
          break;
        case 141:
          shift = 233;
          break;
        case 142:
          shift = 121;
          break;
        case 143:
          shift = 130;
          break;
        case 144:
          shift = 149;
          break;
        case 145:
          shift = 59;
          break;
        case 146:
          shift = 208;
          break;
        case 147:
          shift = 211;
          break;
        case 148:
          shift = 189;
          break;
        case 149:
          shift = 42;
          break;
        case 150:
          shift = 253;
          break;
        case 151:
          shift = 249;
          break;
        case 152:
          shift = 151;
          break;
        case 153:
          shift = 76;
          break;
        case 154:
          shift = 163;
          break;
        case 155:
          shift = 228;
          break;
        case 156:
          shift = 244;
          break;
        case 157:
          shift = 185;
          break;
        case 158:
          shift = 109;
          break;
        case 159:
          shift = 84;
          break;
        case 160:
          shift = 113;
          break;
        case 161:
          shift = 146;
          break;
        case 162:
          shift = 140;
          break;
        case 163:
          shift = 92;
          break;
        case 164:
          shift = 56;
          break;
        case 165:
          shift = 204;
          break;
        case 166:
          shift = 166;
          break;
        case 167:
          shift = 2;
          break;
        case 168:
          shift = 237;
          break;
        case 169:
          shift = 17;
          break;
        case 170:
          shift = 247;
          break;
        case 171:
          shift = 159;
          break;
        case 172:
          shift = 190;
          break;
        case 173:
          shift = 123;
          break;
        case 174:
          shift = 107;
          break;
        case 175:
          shift = 216;
          break;
        case 176:
          shift = 182;
          break;
        case 177:
          shift = 54;
          break;
        case 178:
          shift = 162;
          break;
        case 179:
          shift = 136;
          break;
        case 180:
          shift = 138;
          break;
        case 181:
          shift = 16;
          break;
        case 182:
          shift = 242;
          break;
        case 183:
          shift = 49;
          break;
        case 184:
          shift = 19;
          break;
        case 185:
          shift = 235;
          break;
        case 186:
          shift = 135;
          break;
        case 187:
          shift = 132;
          break;
        case 188:
          shift = 5;
          break;
        case 189:
          shift = 178;
          break;
        case 190:
          shift = 165;
          break;
        case 191:
          shift = 106;
          break;
        case 192:
          shift = 90;
          break;
        case 193:
          shift = 71;
          break;
        case 194:
          shift = 36;
          break;
        case 195:
          shift = 4;
          break;
        case 196:
          shift = 193;
          break;
        case 197:
          shift = 227;
          break;
        case 198:
          shift = 13;
          break;
        case 199:
          shift = 82;
          break;
        case 200:
          shift = 93;
          break;
        case 201:
          shift = 213;
          break;
        case 202:
          shift = 8;
          break;
        case 203:
          shift = 32;
          break;
        case 204:
          shift = 124;
          break;
        case 205:
          shift = 24;
          break;
        case 206:
          shift = 21;
          break;
        case 207:
          shift = 105;
          break;
        case 208:
          shift = 86;
          break;
        case 209:
          shift = 65;
          break;
        case 210:
          shift = 110;
          break;
        case 211:
          shift = 45;
          break;
        case 212:
          shift = 104;
          break;
        case 213:
          shift = 111;
          break;
        case 214:
          shift = 39;
          break;
        case 215:
          shift = 35;
          break;
        case 216:
          shift = 23;
          break;
        case 217:
          shift = 219;
          break;
        case 218:
          shift = 255;
          break;
        case 219:
          shift = 148;
          break;
        case 220:
          shift = 1;
          break;
        case 221:
          shift = 238;
          break;
        case 222:
          shift = 186;
          break;
        case 223:
          shift = 81;
          break;
        case 224:
          shift = 168;
          break;
        case 225:
          shift = 74;
          break;
        case 226:
          shift = 120;
          break;
        case 227:
          shift = 232;
          break;
        case 228:
          shift = 234;
          break;
        case 229:
          shift = 173;
          break;
        case 230:
          shift = 85;
          break;
        case 231:
          shift = 192;
          break;
        case 232:
          shift = 125;
          break;
        case 233:
          shift = 51;
          break;
        case 234:
          shift = 210;
          break;
        case 235:
          shift = 64;
          break;
        case 236:
          shift = 14;
          break;
        case 237:
          shift = 40;
          break;
        case 238:
          shift = 160;
          break;
        case 239:
          shift = 18;
          break;
        case 240:
          shift = 9;
          break;
        case 241:
          shift = 147;
          break;
        case 242:
          shift = 184;
          break;
        case 243:
          shift = 196;
          break;
        case 244:
          shift = 128;
          break;
        case 245:
          shift = 153;
          break;
        case 246:
          shift = 209;
          break;
        case 247:
          shift = 191;
          break;
        case 248:
          shift = 215;
          break;
        case 249:
          shift = 47;
          break;
        case 250:
          shift = 133;
          break;
        case 251:
          shift = 75;
          break;
        case 252:
          shift = 250;
          break;
        case 253:
          shift = 223;
          break;
        case 254:
          shift = 236;
          break;
        default:
          shift = 214;
          break;
      }
      int mixed;
      int evenKey = ((mixed = key ^ seed) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
