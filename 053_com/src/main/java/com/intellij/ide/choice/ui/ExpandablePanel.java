package com.intellij.ide.choice.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.ide.dialogs.ExpandButton;
import com.intellij.ide.ai.license.ExtensionKind;
import com.intellij.ide.ai.license.OptionItem;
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

class ExpandablePanel extends JBPanel<ExpandablePanel> {
  private final @NotNull AtomicBoolean expanded = new AtomicBoolean(false);

  private @Nullable ExpandButton toggleLabel;
  private @Nullable JEditorPane descriptionPane;
  final CardPanelBase outer;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Fills the encoded string table chunk by chunk.
  static {
    String[] table = new String[7];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '=';
    int offset = -1;
    nextChunk: while (true) {
      int seed = 24;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int mode = stage;
        int modeCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            if (limitCopy <= index) {
              String decoded = new String(buffer).intern();
              int decodedLimit = limit;
              switch (mode) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decryptedStrings = new String[7];
                  break nextChunk;
                default:
                  table[count++] = decoded;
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
              seed = 118;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int currentMask = mask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] destination = target;
            int slot = position;
            int xorMask = currentMask;
            char original = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 50;
                break;
              case 1:
                salt = 126;
                break;
              case 2:
                salt = 5;
                break;
              case 3:
                salt = 118;
                break;
              case 4:
                salt = 87;
                break;
              case 5:
                salt = 43;
                break;
              default:
                salt = 73;
                break;
            }
            destination[slot] = (char) (original ^ (xorMask ^ salt));
            index++;
            if (mask != 0) {
              checkDone = 1;
              break;
            }
            currentMask = mask;
            target = buffer;
            position = mask;
          }
        }
      }
    }
  }

  ExpandablePanel(@NotNull int keyPart1, @NotNull CardPanelBase cardPanel, short keyPart2, ExtensionKind kind, int keyPart3) {
    long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
    long registerKey = key ^ 0x1CE29B697C59L;
    long listenerKey = key ^ 0x11D99AA15726L;
    if (kind == null) {
      throwBadArgument(0);
    }
    this.outer = cardPanel;
    super(new GridBagLayout());
    try {
      Object[] registerArgs = ReflectionHelper.args(registerKey, this);
      Method registerMethod = ReflectionHelper.method(1840766658972778667L, key);
      try {
        registerMethod.invoke(null, registerArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(1762233591560288565L, key).get(null),
          ReflectionHelper.field(1762247902258308411L, key).get(null),
          (Consumer<Pair>) pair -> onItemsChanged(kind, pair), listenerKey);
      Method listenerMethod = ReflectionHelper.method(1840051625118385769L, key);
      try {
        listenerMethod.invoke(kind, listenerArgs);
        return;
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void buildItems(@NotNull long key, @NotNull ExtensionKind kind, List options, boolean withHeader) {
    try {
      long headerKey = key ^ 0x630CFECC556EL;
      int headerKeyHigh = (int) (headerKey >>> 32);
      int headerKeyMid = (int) (headerKey << 32 >>> 48);
      int headerKeyLow = (int) (headerKey << 48 >>> 48);
      long addKey = key ^ 0x67EAB4F7996FL;
      long checkBoxKey = key ^ 0x596F08199106L;
      long stateKey = key ^ 0x450E98A0612L;
      long messageKey = key ^ 0x8344C739283L;
      long paneKey = key ^ 0x1826ECC33954L;
      int paneKeyHigh = (int) (paneKey >>> 32);
      int paneKeyMid = (int) (paneKey << 32 >>> 48);
      int paneKeyLow = (int) (paneKey << 48 >>> 48);
      long buttonKey = key ^ 0xA4B32A55EC7L;
      String[] flags = FlowState.current();
      try {
        if (kind == null) {
          Object[] args = ReflectionHelper.args(1);
          Method method = ReflectionHelper.method(-4961517649613178742L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw passThrough(illegalArgumentException);
      }
      GridBag gridBag = (new GridBag()).setDefaultAnchor(18).setDefaultWeightX(1.0D).setDefaultFill(2);
      IllegalArgumentException pending;
      IllegalArgumentException rethrown;
      failed: {
        int flag;
        String[] flagsCopy;
        listChecked: {
          emptyChecked: {
            headerAdded: {
              IllegalArgumentException error;
              try {
                flag = withHeader ? 1 : 0;
                flagsCopy = flags;
                if (key <= 0L) {
                  break listChecked;
                }
                if (flagsCopy != null) {
                  break emptyChecked;
                }
                if (flag == 0) {
                  break headerAdded;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalArgumentException passed) {
                  error = passed;
                  throw passThrough(error);
                }
              }
              try {
                Object target = ReflectionHelper.field(-4961440264877980783L, key).get(this);
                Object[] args = ReflectionHelper.args(headerKeyHigh, (short) headerKeyMid, headerKeyLow);
                Method method = ReflectionHelper.method(-4961665289214567288L, key);
                JPanel header;
                try {
                  header = (JPanel) method.invoke(target, args);
                } catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                add(header, gridBag.nextLine().insetBottom(20));
                break headerAdded;
              } catch (IllegalArgumentException caught) {
                error = caught;
              }
              throw passThrough(error);
            }
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-5058507038386149897L, key);
            try {
              flag = ((Boolean) method.invoke(options, args)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
          try {
            flagsCopy = flags;
          } catch (IllegalArgumentException caught) {
            pending = caught;
            break failed;
          }
        }
        indexReady: {
          notEmpty: {
            try {
              if (flagsCopy != null) {
                break indexReady;
              }
              if (flag == 0) {
                break notEmpty;
              }
            } catch (IllegalArgumentException caught) {
              pending = caught;
              break failed;
            }
            try {
              Object target = ReflectionHelper.field(-4961440264877980783L, key).get(this);
              Object owner = ReflectionHelper.field(-4961440264877980783L, key).get(this);
              Object[] args = ReflectionHelper.args(ReflectionHelper.field(-4961629054511487120L, key).get(owner), addKey);
              Method method = ReflectionHelper.method(-4947607478167928261L, key);
              try {
                method.invoke(target, args);
                return;
              } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              rethrown = caught;
              throw passThrough(rethrown);
            }
          }
          flag = 0;
        }
        int index = flag;
        while (true) {
          int current = index;
          Object[] sizeArgs = ReflectionHelper.noArgs();
          Method sizeMethod = ReflectionHelper.method(-5114295452554468282L, key);
          int size;
          try {
            size = (Integer) sizeMethod.invoke(options, sizeArgs);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          Object element = null;
          int finished;
          if (current < size) {
            Object[] getArgs = ReflectionHelper.args(index);
            Method getMethod = ReflectionHelper.method(-5114415934019829273L, key);
            try {
              element = getMethod.invoke(options, getArgs);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            finished = 0;
          } else {
            finished = 1;
          }
          while (true) {
            Object linkText;
            linkTextReady: {
              detailsAdded: {
                if (finished == 0) {
                  OptionItem option = (OptionItem) element;
                  Object[] textArgs = ReflectionHelper.noArgs();
                  Method textMethod = ReflectionHelper.method(-4961406198945828091L, key);
                  Object text;
                  try {
                    text = textMethod.invoke(option, textArgs);
                  } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                  }
                  Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKey, text);
                  Method checkBoxMethod = ReflectionHelper.method(-5007485076418306683L, key);
                  JCheckBox created;
                  try {
                    created = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
                  } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                  }
                  JCheckBox checkBox = created;
                  Object[] idArgs = ReflectionHelper.noArgs();
                  Method idMethod = ReflectionHelper.method(-4938440393029784752L, key);
                  Object optionId;
                  try {
                    optionId = idMethod.invoke(option, idArgs);
                  } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                  }
                  Object[] stateArgs = ReflectionHelper.args(stateKey, optionId);
                  Method stateMethod = ReflectionHelper.method(-4961809967525910387L, key);
                  boolean enabled;
                  try {
                    enabled = (Boolean) stateMethod.invoke(kind, stateArgs);
                  } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                  }
                  checkBox.setSelected(enabled);
                  checkBox.addActionListener(event -> onOptionToggled(kind, option, checkBox, event));
                  GridBag constraints = gridBag.nextLine();
                  String[] flagsAfter;
                  advanced: {
                    skipFirst: {
                      int position;
                      added: {
                        IllegalArgumentException error;
                        try {
                          linkText = flags;
                          if (key <= 0L) {
                            break linkTextReady;
                          }
                          if (linkText != null) {
                            break detailsAdded;
                          }
                          position = index;
                          if (key < 0L || flags != null) {
                            break added;
                          }
                        } catch (IllegalArgumentException caught) {
                          try {
                            throw passThrough(caught);
                          } catch (IllegalArgumentException passed) {
                            error = passed;
                            throw passThrough(error);
                          }
                        }
                        last: {
                          try {
                            Object[] countArgs = ReflectionHelper.noArgs();
                            Method countMethod = ReflectionHelper.method(-5114295452554468282L, key);
                            int count;
                            try {
                              count = (Integer) countMethod.invoke(options, countArgs);
                            } catch (InvocationTargetException invocationTargetException) {
                              throw invocationTargetException.getTargetException();
                            }
                            if (position == count - 1) {
                              break last;
                            }
                          } catch (IllegalArgumentException caught) {
                            error = caught;
                            throw passThrough(error);
                          }
                          constraints = constraints.insetBottom(4);
                        }
                        try {
                          add(checkBox, constraints);
                          flagsAfter = flags;
                          if (key >= 0L) {
                            if (flagsAfter == null) {
                              position = index;
                              break added;
                            }
                            break skipFirst;
                          }
                          break advanced;
                        } catch (IllegalArgumentException caught) {
                          throw passThrough(caught);
                        }
                      }
                      try {
                        if (position == 0) {
                          Object target = ReflectionHelper.field(-4961440264877980783L, key).get(this);
                          Object[] addArgs = ReflectionHelper.args(checkBox, addKey);
                          Method addMethod = ReflectionHelper.method(-4947607478167928261L, key);
                          try {
                            addMethod.invoke(target, addArgs);
                          } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                          }
                        }
                      } catch (IllegalArgumentException caught) {
                        throw passThrough(caught);
                      }
                      index++;
                    }
                    flagsAfter = flags;
                  }
                  if (flagsAfter != null) {
                    finished = 1;
                    continue;
                  }
                  break;
                }
                element = this;
                if (key <= 0L) {
                  finished = 0;
                  continue;
                }
                Object[] messageArgs = ReflectionHelper.args(decrypt(-753783570 - -(char) -5103, -753783570 - -(char) -6969, (int) key),
                    messageKey, new Object[0]);
                Method messageMethod = ReflectionHelper.method(-5049303414045294709L, key);
                Object message;
                try {
                  message = messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                Object[] paneArgs = ReflectionHelper.args(message, paneKeyHigh, (short) paneKeyMid, paneKeyLow, JBUI.Fonts.label());
                Method paneMethod = ReflectionHelper.method(-4961732660961876271L, key);
                Object pane;
                try {
                  pane = paneMethod.invoke(null, paneArgs);
                } catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                ReflectionHelper.field(-4961310041212503396L, key).set(element, pane);
                ((JEditorPane) ReflectionHelper.field(-4961310041212503396L, key).get(this))
                    .addHyperlinkListener(new BrowserHyperlinkListener());
                ((JEditorPane) ReflectionHelper.field(-4961310041212503396L, key).get(this)).setVisible(false);
                Object state = ReflectionHelper.field(-4961239215911986535L, key).get(this);
                Object[] resetArgs = ReflectionHelper.args(false);
                Method resetMethod = ReflectionHelper.method(-5046813031544398845L, key);
                try {
                  resetMethod.invoke(state, resetArgs);
                } catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
              }
              Object[] linkArgs = ReflectionHelper.args(decrypt(-753783570 - -(char) -5104, -753652500 + -(char) -10908, (int) key), messageKey,
                  new Object[0]);
              Method linkMethod = ReflectionHelper.method(-5049303414045294709L, key);
              try {
                linkText = linkMethod.invoke(null, linkArgs);
              } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
            }
            Object[] linkPaneArgs = ReflectionHelper.args(linkText, paneKeyHigh, (short) paneKeyMid, paneKeyLow, JBUI.Fonts.label());
            Method linkPaneMethod = ReflectionHelper.method(-4961732660961876271L, key);
            JEditorPane createdPane;
            try {
              createdPane = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArgs);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            JEditorPane linkPane = createdPane;
            linkPane.addHyperlinkListener(new DescriptionLinkListener(this));
            linkPane.setFont(JBUI.Fonts.smallFont());
            Object[] buttonArgs = ReflectionHelper.args(null, AllIcons.General.ArrowRight, buttonKey, (Runnable) this::toggle);
            Method buttonMethod = ReflectionHelper.method(-4961845983813851857L, key);
            Object button;
            try {
              button = buttonMethod.invoke(null, buttonArgs);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            ReflectionHelper.field(-4961204879017891199L, key).set(this, button);
            Box row = JBBox.createHorizontalBox();
            row.add((ExpandButton) ReflectionHelper.field(-4961204879017891199L, key).get(this));
            row.add(linkPane);
            add(row, gridBag.nextLine().insetTop(15));
            add((JEditorPane) ReflectionHelper.field(-4961310041212503396L, key).get(this), gridBag.nextLine().insetTop(10));
            return;
          }
        }
      }
      try {
        throw passThrough(pending);
      } catch (IllegalArgumentException caught) {
        rethrown = caught;
      }
      throw passThrough(rethrown);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void updateDescription(int keyPart1, short keyPart2, int keyPart3) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      String[] flags = FlowState.current();
      AtomicBoolean state;
      boolean value;
      try {
        state = (AtomicBoolean) ReflectionHelper.field(-8276371413978305381L, key).get(this);
        Object current = ReflectionHelper.field(-8276371413978305381L, key).get(this);
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-8099825639187283287L, key);
        try {
          value = (Boolean) method.invoke(current, args);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        if (flags == null) {
          value = !value;
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw passThrough(illegalArgumentException);
      }
      Object target;
      done: {
        IllegalArgumentException pending;
        IllegalArgumentException rethrown;
        failedLate: {
          IllegalArgumentException failure;
          failed: {
            String[] flagsCopy;
            paneChecked: {
              paneSkipped: {
                paneUpdated: {
                  IllegalArgumentException error;
                  try {
                    Object[] args = ReflectionHelper.args(value);
                    Method method = ReflectionHelper.method(-8073738630636508671L, key);
                    try {
                      method.invoke(state, args);
                    } catch (InvocationTargetException invocationTargetException) {
                      throw invocationTargetException.getTargetException();
                    }
                    target = this;
                    flagsCopy = flags;
                    if (keyPart1 < 0) {
                      break paneChecked;
                    }
                    if (flagsCopy != null) {
                      break paneSkipped;
                    }
                    if ((JEditorPane) ReflectionHelper.field(-8275454504681927522L, key).get(target) == null) {
                      break paneUpdated;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalArgumentException passed) {
                      error = passed;
                      throw passThrough(error);
                    }
                  }
                  try {
                    JEditorPane pane = (JEditorPane) ReflectionHelper.field(-8275454504681927522L, key).get(this);
                    Object current = ReflectionHelper.field(-8276371413978305381L, key).get(this);
                    Object[] args = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(-8099825639187283287L, key);
                    boolean visible;
                    try {
                      visible = (Boolean) method.invoke(current, args);
                    } catch (InvocationTargetException invocationTargetException) {
                      throw invocationTargetException.getTargetException();
                    }
                    pane.setVisible(visible);
                    break paneUpdated;
                  } catch (IllegalArgumentException caught) {
                    error = caught;
                  }
                  throw passThrough(error);
                }
                target = this;
              }
              try {
                if (keyPart2 > 0) {
                  break done;
                }
                flagsCopy = flags;
              } catch (IllegalArgumentException caught) {
                failure = caught;
                break failed;
              }
            }
            iconUpdated: {
              Object component;
              haveComponent: {
                iconSet: {
                  try {
                    if (flagsCopy != null) {
                      break iconUpdated;
                    }
                    component = (ExpandButton) ReflectionHelper.field(-8276475620343407485L, key).get(target);
                    if (keyPart2 > 0) {
                      break haveComponent;
                    }
                    if (component == null) {
                      break iconSet;
                    }
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                    break failed;
                  }
                  ExpandButton button;
                  Icon icon;
                  iconChosen: {
                    collapsed: {
                      try {
                        try {
                          button = (ExpandButton) ReflectionHelper.field(-8276475620343407485L, key).get(this);
                          Object current = ReflectionHelper.field(-8276371413978305381L, key).get(this);
                          Object[] args = ReflectionHelper.noArgs();
                          Method method = ReflectionHelper.method(-8099825639187283287L, key);
                          boolean isExpanded;
                          try {
                            isExpanded = (Boolean) method.invoke(current, args);
                          } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                          }
                          if (!isExpanded) {
                            break collapsed;
                          }
                        } catch (IllegalArgumentException caught) {
                          pending = caught;
                          break failedLate;
                        }
                        icon = AllIcons.General.ArrowDown;
                        break iconChosen;
                      } catch (IllegalArgumentException caught) {
                        rethrown = caught;
                        throw passThrough(rethrown);
                      }
                    }
                    icon = AllIcons.General.ArrowRight;
                  }
                  button.setIcon(icon);
                }
                component = ReflectionHelper.field(-8275606855505087085L, key).get(this);
              }
              ((CardPanelBase) component).revalidate();
              target = this;
            }
            target = ReflectionHelper.field(-8275606855505087085L, key).get(target);
            break done;
          }
          try {
            throw passThrough(failure);
          } catch (IllegalArgumentException caught) {
            pending = caught;
          }
        }
        try {
          throw passThrough(pending);
        } catch (IllegalArgumentException caught) {
          rethrown = caught;
        }
        throw passThrough(rethrown);
      }
      ((CardPanelBase) target).repaint();
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void toggle() {
    try {
      long key = 22634893691842L;
      long argumentKey = key ^ 0x65D1AD54C5A8L;
      Object[] args = ReflectionHelper.args((int) (argumentKey >>> 32), (short) (int) (argumentKey << 32 >>> 48), (int) (argumentKey << 48 >>> 48));
      Method method = ReflectionHelper.method(5227904484596061331L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static void onOptionToggled(ExtensionKind kind, OptionItem option, JCheckBox checkBox, ActionEvent event) {
    try {
      long key = 69894941102355L;
      long stateKey = key ^ 0x2F0D3C96E073L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-3311232858998537685L, key);
      Object optionId;
      try {
        optionId = method.invoke(option, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] stateArgs = ReflectionHelper.args(optionId, checkBox.isSelected(), stateKey);
      Method stateMethod = ReflectionHelper.method(-3288261426451608023L, key);
      try {
        stateMethod.invoke(kind, stateArgs);
        return;
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void onItemsChanged(ExtensionKind kind, Pair pair) {
    try {
      long key = 110472473637629L;
      long buildKey = key ^ 0x5A0A4C60CA95L;
      List first = (List) pair.first;
      Boolean second = (Boolean) pair.second;
      removeAll();
      Object[] args = ReflectionHelper.args(buildKey, kind, first, Boolean.TRUE.equals(second));
      Method method = ReflectionHelper.method(8193097483281268172L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      ((CardPanelBase) ReflectionHelper.field(8192107473264445700L, key).get(this)).revalidate();
      ((CardPanelBase) ReflectionHelper.field(8192107473264445700L, key).get(this)).repaint();
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static void throwBadArgument(int argumentIndex) {
    long key = 5147602454337L;
    String[] flags = FlowState.current();
    String format;
    Object[] arguments;
    built: {
      IllegalArgumentException failure;
      secondChosen: {
        IllegalArgumentException error;
        failed: {
          try {
            format = decrypt(2063303940 + 8912, 2063303940 + 21838, (int) key);
            arguments = new Object[3];
            arguments[0] = decrypt(2063303940 + 8913, 2063303940 + 2533, (int) key);
            arguments[1] = decrypt(2063303940 + 8910, -2063303940 - 13174, (int) key);
            if (flags != null) {
              break built;
            }
            switch (argumentIndex) {
              case 1:
                break secondChosen;
              default:
                break;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException passed) {
              error = passed;
              break failed;
            }
          }
          try {
            try {
              arguments[2] = decrypt(2063303940 + 8911, 2063303940 + 28766, (int) key);
              if (flags != null) {
                break secondChosen;
              }
              break built;
            } catch (IllegalArgumentException caught) {
              error = caught;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(error);
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw passThrough(failure);
        }
      }
      try {
        arguments[2] = decrypt(2063303940 + 8908, -2063303940 - 14882, (int) key);
        break built;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    }
    String message = String.format(format, arguments);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes the table entry selected by the arguments once and caches the result.
  private static String decrypt(int id, int seed, int salt) {
    int slot = (id ^ salt ^ 0xFFFFA097) & 0xFFFF;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xFF) {
        case 0:
          shift = 253;
          break;
        case 1:
          shift = 112;
          break;
        case 2:
          shift = 252;
          break;
        case 3:
          shift = 46;
          break;
        case 4:
          shift = 75;
          break;
        case 5:
          shift = 237;
          break;
        case 6:
          shift = 98;
          break;
        case 7:
          shift = 131;
          break;
        case 8:
          shift = 128;
          break;
        case 9:
          shift = 19;
          break;
        case 10:
          shift = 72;
          break;
        case 11:
          shift = 208;
          break;
        case 12:
          shift = 199;
          break;
        case 13:
          shift = 13;
          break;
        case 14:
          shift = 70;
          break;
        case 15:
          shift = 91;
          break;
        case 16:
          shift = 54;
          break;
        case 17:
          shift = 39;
          break;
        case 18:
          shift = 165;
          break;
        case 19:
          shift = 51;
          break;
        case 20:
          shift = 161;
          break;
        case 21:
          shift = 240;
          break;
        case 22:
          shift = 29;
          break;
        case 23:
          shift = 9;
          break;
        case 24:
          shift = 109;
          break;
        case 25:
          shift = 231;
          break;
        case 26:
          shift = 228;
          break;
        case 27:
          shift = 90;
          break;
        case 28:
          shift = 159;
          break;
        case 29:
          shift = 214;
          break;
        case 30:
          shift = 235;
          break;
        case 31:
          shift = 243;
          break;
        case 32:
          shift = 76;
          break;
        case 33:
          shift = 198;
          break;
        case 34:
          shift = 58;
          break;
        case 35:
          shift = 150;
          break;
        case 36:
          shift = 156;
          break;
        case 37:
          shift = 10;
          break;
        case 38:
          shift = 101;
          break;
        case 39:
          shift = 213;
          break;
        case 40:
          shift = 194;
          break;
        case 41:
          shift = 217;
          break;
        case 42:
          shift = 31;
          break;
        case 43:
          shift = 116;
          break;
        case 44:
          shift = 167;
          break;
        case 45:
          shift = 164;
          break;
        case 46:
          shift = 61;
          break;
        case 47:
          shift = 6;
          break;
        case 48:
          shift = 16;
          break;
        case 49:
          shift = 71;
          break;
        case 50:
          shift = 139;
          break;
        case 51:
          shift = 221;
          break;
        case 52:
          shift = 224;
          break;
        case 53:
          shift = 114;
          break;
        case 54:
          shift = 174;
          break;
        case 55:
          shift = 186;
          break;
        case 56:
          shift = 79;
          break;
        case 57:
          shift = 20;
          break;
        case 58:
          shift = 122;
          break;
        case 59:
          shift = 222;
          break;
        case 60:
          shift = 57;
          break;
        case 61:
          shift = 107;
          break;
        case 62:
          shift = 232;
          break;
        case 63:
          shift = 105;
          break;
        case 64:
          shift = 49;
          break;
        case 65:
          shift = 151;
          break;
        case 66:
          shift = 216;
          break;
        case 67:
          shift = 136;
          break;
        case 68:
          shift = 34;
          break;
        case 69:
          shift = 176;
          break;
        case 70:
          shift = 3;
          break;
        case 71:
          shift = 157;
          break;
        case 72:
          shift = 166;
          break;
        case 73:
          shift = 168;
          break;
        case 74:
          shift = 95;
          break;
        case 75:
          shift = 184;
          break;
        case 76:
          shift = 77;
          break;
        case 77:
          shift = 40;
          break;
        case 78:
          shift = 14;
          break;
        case 79:
          shift = 134;
          break;
        case 80:
          shift = 171;
          break;
        case 81:
          shift = 192;
          break;
        case 82:
          shift = 142;
          break;
        case 83:
          shift = 65;
          break;
        case 84:
          shift = 127;
          break;
        case 85:
          shift = 219;
          break;
        case 86:
          shift = 206;
          break;
        case 87:
          shift = 67;
          break;
        case 88:
          shift = 118;
          break;
        case 89:
          shift = 201;
          break;
        case 90:
          shift = 133;
          break;
        case 91:
          shift = 172;
          break;
        case 92:
          shift = 248;
          break;
        case 93:
          shift = 242;
          break;
        case 94:
          shift = 189;
          break;
        case 95:
          shift = 169;
          break;
        case 96:
          shift = 200;
          break;
        case 97:
          shift = 92;
          break;
        case 98:
          shift = 42;
          break;
        case 99:
          shift = 15;
          break;
        case 100:
          shift = 204;
          break;
        case 101:
          shift = 1;
          break;
        case 102:
          shift = 111;
          break;
        case 103:
          shift = 64;
          break;
        case 104:
          shift = 183;
          break;
        case 105:
          shift = 74;
          break;
        case 106:
          shift = 85;
          break;
        case 107:
          shift = 178;
          break;
        case 108:
          shift = 27;
          break;
        case 109:
          shift = 244;
          break;
        case 110:
          shift = 154;
          break;
        case 111:
          shift = 103;
          break;
        case 112:
          shift = 26;
          break;
        case 113:
          shift = 53;
          break;
        case 114:
          shift = 246;
          break;
        case 115:
          shift = 203;
          break;
        case 116:
          shift = 210;
          break;
        case 117:
          shift = 185;
          break;
        case 118:
          shift = 25;
          break;
        case 119:
          shift = 229;
          break;
        case 120:
          shift = 180;
          break;
        case 121:
          shift = 62;
          break;
        case 122:
          shift = 144;
          break;
        case 123:
          shift = 220;
          break;
        case 124:
          shift = 212;
          break;
        case 125:
          shift = 69;
          break;
        case 126:
          shift = 193;
          break;
        case 127:
          shift = 187;
          break;
        case 128:
          shift = 125;
          break;
        case 129:
          shift = 173;
          break;
        case 130:
          shift = 123;
          break;
        case 131:
          shift = 115;
          break;
        case 132:
          shift = 100;
          break;
        case 133:
          shift = 119;
          break;
        case 134:
          shift = 158;
          break;
        case 135:
          shift = 33;
          break;
        case 136:
          shift = 250;
          break;
        case 137:
          shift = 45;
          break;
        case 138:
          shift = 37;
          break;
        case 139:
          shift = 22;
          break;
        case 140:
          shift = 223;
          break;
        case 141:
          shift = 196;
          break;
        case 142:
          shift = 88;
          break;
        case 143:
          shift = 197;
          break;
        case 144:
          shift = 138;
          break;
        case 145:
          shift = 233;
          break;
        case 146:
          shift = 102;
          break;
        case 147:
          shift = 97;
          break;
        case 148:
          shift = 179;
          break;
        case 149:
          shift = 17;
          break;
        case 150:
          shift = 218;
          break;
        case 151:
          shift = 48;
          break;
        case 152:
          shift = 155;
          break;
        case 153:
          shift = 234;
          break;
        case 154:
          shift = 163;
          break;
        case 155:
          shift = 225;
          break;
        case 156:
          shift = 18;
          break;
        case 157:
          shift = 152;
          break;
        case 158:
          shift = 96;
          break;
        case 159:
          shift = 181;
          break;
        case 160:
          shift = 84;
          break;
        case 161:
          shift = 162;
          break;
        case 162:
          shift = 108;
          break;
        case 163:
          shift = 106;
          break;
        case 164:
          shift = 255;
          break;
        case 165:
          shift = 135;
          break;
        case 166:
          shift = 238;
          break;
        case 167:
          shift = 170;
          break;
        case 168:
          shift = 148;
          break;
        case 169:
          shift = 113;
          break;
        case 170:
          shift = 254;
          break;
        case 171:
          shift = 124;
          break;
        case 172:
          shift = 195;
          break;
        case 173:
          shift = 130;
          break;
        case 174:
          shift = 93;
          break;
        case 175:
          shift = 23;
          break;
        case 176:
          shift = 141;
          break;
        case 177:
          shift = 83;
          break;
        case 178:
          shift = 2;
          break;
        case 179:
          shift = 30;
          break;
        case 180:
          shift = 191;
          break;
        case 181:
          shift = 207;
          break;
        case 182:
          shift = 121;
          break;
        case 183:
          shift = 147;
          break;
        case 184:
          shift = 81;
          break;
        case 185:
          shift = 8;
          break;
        case 186:
          shift = 143;
          break;
        case 187:
          shift = 38;
          break;
        case 188:
          shift = 50;
          break;
        case 189:
          shift = 160;
          break;
        case 190:
          shift = 153;
          break;
        case 191:
          shift = 60;
          break;
        case 192:
          shift = 146;
          break;
        case 193:
          shift = 190;
          break;
        case 194:
          shift = 12;
          break;
        case 195:
          shift = 239;
          break;
        case 196:
          shift = 140;
          break;
        case 197:
          shift = 227;
          break;
        case 198:
          shift = 182;
          break;
        case 199:
          shift = 73;
          break;
        case 200:
          shift = 205;
          break;
        case 201:
          shift = 43;
          break;
        case 202:
          shift = 86;
          break;
        case 203:
          shift = 104;
          break;
        case 204:
          shift = 80;
          break;
        case 205:
          shift = 5;
          break;
        case 206:
          shift = 94;
          break;
        case 207:
          shift = 28;
          break;
        case 208:
          shift = 132;
          break;
        case 209:
          shift = 21;
          break;
        case 210:
          shift = 120;
          break;
        case 211:
          shift = 41;
          break;
        case 212:
          shift = 78;
          break;
        case 213:
          shift = 177;
          break;
        case 214:
          shift = 32;
          break;
        case 215:
          shift = 24;
          break;
        case 216:
          shift = 99;
          break;
        case 217:
          shift = 215;
          break;
        case 218:
          shift = 55;
          break;
        case 219:
          shift = 188;
          break;
        case 220:
          shift = 47;
          break;
        case 221:
          shift = 129;
          break;
        case 222:
          shift = 36;
          break;
        case 223:
          shift = 251;
          break;
        case 224:
          shift = 66;
          break;
        case 225:
          shift = 4;
          break;
        case 226:
          shift = 117;
          break;
        case 227:
          shift = 211;
          break;
        case 228:
          shift = 230;
          break;
        case 229:
          shift = 247;
          break;
        case 230:
          shift = 44;
          break;
        case 231:
          shift = 0;
          break;
        case 232:
          shift = 59;
          break;
        case 233:
          shift = 137;
          break;
        case 234:
          shift = 63;
          break;
        case 235:
          shift = 82;
          break;
        case 236:
          shift = 236;
          break;
        case 237:
          shift = 56;
          break;
        case 238:
          shift = 226;
          break;
        case 239:
          shift = 149;
          break;
        case 240:
          shift = 175;
          break;
        case 241:
          shift = 35;
          break;
        case 242:
          shift = 145;
          break;
        case 243:
          shift = 209;
          break;
        case 244:
          shift = 11;
          break;
        case 245:
          shift = 110;
          break;
        case 246:
          shift = 7;
          break;
        case 247:
          shift = 52;
          break;
        case 248:
          shift = 68;
          break;
        case 249:
          shift = 87;
          break;
        case 250:
          shift = 245;
          break;
        case 251:
          shift = 202;
          break;
        case 252:
          shift = 249;
          break;
        case 253:
          shift = 126;
          break;
        case 254:
          shift = 241;
          break;
        default:
          shift = 89;
          break;
      }
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        char c = chars[index];
        if (parity == 0) {
          chars[index] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xFF;
        } else {
          chars[index] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xFF;
        }
      }
      decryptedStrings[slot] = (new String(chars)).intern();
    }
    return decryptedStrings[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
