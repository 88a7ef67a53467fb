package com.intellij.ide.codewithme.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.bindings.IconLabel;
import com.intellij.ide.proxy.ClientSession2;
import com.intellij.ide.proxy.TipEntry;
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

import com.jetbrains.codeWithMe.model.ReflectionSupport;

class AccessPanel extends JBPanel<AccessPanel> {
  private final @NotNull AtomicBoolean updating = new AtomicBoolean(false);
  private @Nullable IconLabel toggleLabel;
  private @Nullable JEditorPane descriptionPane;
  final ContentPanel contentPanel;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table that decode(...) reads from.
  static {
    String[] decoded = new String[7];
    int index = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '=';
    int offset = -1;
    outer:
    while (true) {
      int key = 65;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyCopy = key;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (limit <= position) {
              String value = new String(buffer).intern();
              switch (currentPass) {
                case 0:
                  decoded[index++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[7];
                  break outer;
                default:
                  decoded[index++] = value;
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
              key = 3;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int xorKey = keyCopy;
          char[] target = buffer;
          int at = position;
          while (true) {
            char current = target[at];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 77;
                break;
              case 1:
                mask = 79;
                break;
              case 2:
                mask = 62;
                break;
              case 3:
                mask = 82;
                break;
              case 4:
                mask = 79;
                break;
              case 5:
                mask = 32;
                break;
              default:
                mask = 5;
                break;
            }
            target[at] = (char) (current ^ (xorKey ^ mask));
            position++;
            if (keyCopy != 0) {
              decoding = 1;
              break;
            }
            xorKey = keyCopy;
            target = buffer;
            at = keyCopy;
          }
        }
      }
    }
  }

  AccessPanel(@NotNull long key, @NotNull ContentPanel contentPanel, ClientSession2 session) {
    super(new GridBagLayout());
    long argsKey = key ^ 0x201bc3c8206fL;
    int handle = (int) (argsKey >>> 32);
    long handleKey = argsKey << 32 >>> 32;
    long listenerKey = key ^ 0x1b41c7a065d3L;
    if (session == null) {
      fail(0);
    }
    this.contentPanel = contentPanel;
    try {
      Object[] args = ReflectionSupport.args(handle, this, handleKey);
      Method method = ReflectionSupport.method(9204706541550280298L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subscribeArgs = ReflectionSupport.args(ReflectionSupport.field(9209838854834096868L,
          key).get(null), ReflectionSupport.field(9209341038335935642L, key).get(null),
          (Consumer<Pair>) pair -> rebuild(session, pair), listenerKey);
      Method subscribe = ReflectionSupport.method(9205307063020254341L, key);
      try {
        subscribe.invoke(session, subscribeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void buildOptions(@NotNull ClientSession2 session, long key, List options, boolean showHeader) {
    try {
      long panelKey = key ^ 0x12efa3c718ccL;
      long componentKey = key ^ 0x201ec8778dddL;
      long checkBoxKey = key ^ 0x7a3f1944b96L;
      long stateMix = key ^ 0x788bdf8db85bL;
      int stateHandle = (int) (stateMix >>> 32);
      long stateKey = stateMix << 32 >>> 32;
      long messageKey = key ^ 0x6eff6f028c8dL;
      long paneKey = key ^ 0x2658a4f3f024L;
      long labelMix = key ^ 0x85308c7b987L;
      int labelHandle = (int) (labelMix >>> 32);
      long labelKey = labelMix << 32 >>> 32;
      int flag = ControlFlags.isBypassed() ? 1 : 0;
      try {
        if (session == null) {
          Object[] args = ReflectionSupport.args(1);
          Method method = ReflectionSupport.method(-7969279343151573688L, key);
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
      IllegalArgumentException error;
      IllegalArgumentException rethrown;
      failed:
      {
        int state;
        int flagCopy;
        checked:
        {
          counted:
          {
            headerDone:
            {
              IllegalArgumentException headerError;
              try {
                state = showHeader ? 1 : 0;
                flagCopy = flag;
                if (key < 0L) {
                  break checked;
                }
                if (flagCopy != 0) {
                  break counted;
                }
                if (state == 0) {
                  break headerDone;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalArgumentException e2) {
                  headerError = e2;
                  throw passThrough(headerError);
                }
              }
              try {
                Object target = ReflectionSupport.field(-7969197467013870690L, key).get(this);
                Object[] args = ReflectionSupport.args(panelKey);
                Method method = ReflectionSupport.method(-7971146535359697037L, key);
                JPanel panel;
                try {
                  panel = (JPanel) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                add(panel, bag.nextLine().insetBottom(20));
                break headerDone;
              } catch (IllegalArgumentException e) {
                headerError = e;
              }
              throw passThrough(headerError);
            }
            Object[] args = ReflectionSupport.noArgs();
            Method method = ReflectionSupport.method(-7842533973446280720L, key);
            try {
              state = ((Boolean) method.invoke(options, args)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            flagCopy = flag;
          } catch (IllegalArgumentException e) {
            error = e;
            break failed;
          }
        }
        start:
        {
          reset:
          {
            try {
              if (flagCopy != 0) {
                break start;
              }
              if (state == 0) {
                break reset;
              }
            } catch (IllegalArgumentException e) {
              error = e;
              break failed;
            }
            try {
              Object target = ReflectionSupport.field(-7969197467013870690L, key).get(this);
              Object source = ReflectionSupport.field(-7969197467013870690L, key).get(this);
              Object[] args = ReflectionSupport.args(componentKey,
                  ReflectionSupport.field(-7969348295359264160L, key).get(source));
              Method method = ReflectionSupport.method(-8020914966936590215L, key);
              try {
                method.invoke(target, args);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException e) {
              rethrown = e;
              throw passThrough(rethrown);
            }
          }
          state = 0;
        }
        int index = state;
        while (true) {
          int current = index;
          Object[] sizeArgs = ReflectionSupport.noArgs();
          Method sizeMethod = ReflectionSupport.method(-7844204305416835549L, key);
          int size;
          try {
            size = (Integer) sizeMethod.invoke(options, sizeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object item = null;
          int finished;
          if (current < size) {
            Object[] getArgs = ReflectionSupport.args(index);
            Method getMethod = ReflectionSupport.method(-7844804960039448946L, key);
            try {
              item = getMethod.invoke(options, getArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            finished = 0;
          } else {
            finished = 1;
          }
          while (true) {
            int footerFlag;
            footer:
            {
              built:
              {
                if (finished == 0) {
                  TipEntry entry = (TipEntry) item;
                  Object[] titleArgs = ReflectionSupport.noArgs();
                  Method titleMethod = ReflectionSupport.method(-7969172746118739779L, key);
                  Object title;
                  try {
                    title = titleMethod.invoke(entry, titleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] boxArgs = ReflectionSupport.args(checkBoxKey, title);
                  Method boxMethod = ReflectionSupport.method(-7971255637189655343L, key);
                  JCheckBox created;
                  try {
                    created = (JCheckBox) boxMethod.invoke(null, boxArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  JCheckBox checkBox = created;
                  Object[] idArgs = ReflectionSupport.noArgs();
                  Method idMethod = ReflectionSupport.method(-8031786098314824411L, key);
                  Object id;
                  try {
                    id = idMethod.invoke(entry, idArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] stateArgs = ReflectionSupport.args(stateHandle, id, stateKey);
                  Method stateMethod = ReflectionSupport.method(-7971328769098400592L, key);
                  boolean selected;
                  try {
                    selected = (Boolean) stateMethod.invoke(session, stateArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  checkBox.setSelected(selected);
                  checkBox.addActionListener(event -> onOptionToggled(session, entry, checkBox, event));
                  GridBag constraints = bag.nextLine();
                  int flagAfter;
                  next:
                  {
                    advanced:
                    {
                      int position;
                      separator:
                      {
                        IllegalArgumentException checkError;
                        try {
                          footerFlag = flag;
                          if (key < 0L) {
                            break footer;
                          }
                          if (footerFlag != 0) {
                            break built;
                          }
                          position = index;
                          if (key < 0L || flag != 0) {
                            break separator;
                          }
                        } catch (IllegalArgumentException e) {
                          try {
                            throw passThrough(e);
                          } catch (IllegalArgumentException e2) {
                            checkError = e2;
                            throw passThrough(checkError);
                          }
                        }
                        lastItem:
                        {
                          try {
                            Object[] countArgs = ReflectionSupport.noArgs();
                            Method countMethod = ReflectionSupport.method(-7844204305416835549L,
                                key);
                            int count;
                            try {
                              count = (Integer) countMethod.invoke(options, countArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (position == count - 1) {
                              break lastItem;
                            }
                          } catch (IllegalArgumentException e) {
                            checkError = e;
                            throw passThrough(checkError);
                          }
                          constraints = constraints.insetBottom(4);
                        }
                        try {
                          add(checkBox, constraints);
                          flagAfter = flag;
                          if (key > 0L) {
                            if (flagAfter == 0) {
                              position = index;
                              break separator;
                            }
                            break advanced;
                          }
                          break next;
                        } catch (IllegalArgumentException e) {
                          throw passThrough(e);
                        }
                      }
                      try {
                        if (position == 0) {
                          Object target = ReflectionSupport.field(-7969197467013870690L,
                              key).get(this);
                          Object[] addArgs = ReflectionSupport.args(componentKey, checkBox);
                          Method addMethod = ReflectionSupport.method(-8020914966936590215L,
                              key);
                          try {
                            addMethod.invoke(target, addArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                      } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                      }
                      index++;
                    }
                    flagAfter = flag;
                  }
                  if (flagAfter != 0) {
                    finished = 1;
                    continue;
                  }
                  break;
                }
                item = this;
                if (key < 0L) {
                  finished = 0;
                  continue;
                }
                Object[] textArgs = ReflectionSupport.args(decode(-1176877530 - -20186,
                    1176877530 - 21736, (int) key), messageKey, new Object[0]);
                Method textMethod = ReflectionSupport.method(-7844638534175883154L, key);
                Object text;
                try {
                  text = textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] paneArgs = ReflectionSupport.args(paneKey, text, JBUI.Fonts.label());
                Method paneMethod = ReflectionSupport.method(-7971183330904636792L, key);
                Object pane;
                try {
                  pane = paneMethod.invoke(null, paneArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                ReflectionSupport.field(-7969641810967870512L, key).set(item, pane);
                ((JEditorPane) ReflectionSupport.field(-7969641810967870512L, key).get(this))
                    .addHyperlinkListener(new BrowserHyperlinkListener());
                ((JEditorPane) ReflectionSupport.field(-7969641810967870512L, key).get(this))
                    .setVisible(false);
                Object expandedState = ReflectionSupport.field(-7969564896858228264L, key).get(this);
                Object[] setArgs = ReflectionSupport.args(false);
                Method setMethod = ReflectionSupport.method(-7853134682608353605L, key);
                try {
                  setMethod.invoke(expandedState, setArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              footerFlag = -1176877530 - -20187;
            }
            Object[] linkTextArgs = ReflectionSupport.args(decode(footerFlag, 1176877530 - (char) -18572, (int) key),
                messageKey, new Object[0]);
            Method linkTextMethod = ReflectionSupport.method(-7844638534175883154L, key);
            Object linkText;
            try {
              linkText = linkTextMethod.invoke(null, linkTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] linkArgs = ReflectionSupport.args(paneKey, linkText, JBUI.Fonts.label());
            Method linkMethod = ReflectionSupport.method(-7971183330904636792L, key);
            JEditorPane linkPane;
            try {
              linkPane = (JEditorPane) linkMethod.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JEditorPane link = linkPane;
            link.addHyperlinkListener(new ToggleLinkListener(this));
            link.setFont(JBUI.Fonts.smallFont());
            Object[] labelArgs = ReflectionSupport.args(null, AllIcons.General.ArrowRight, labelHandle,
                (Runnable) this::setup, labelKey);
            Method labelMethod = ReflectionSupport.method(-7970817918018614098L, key);
            Object label;
            try {
              label = labelMethod.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ReflectionSupport.field(-7969513455270985005L, key).set(this, label);
            Box box = JBBox.createHorizontalBox();
            box.add((IconLabel) ReflectionSupport.field(-7969513455270985005L, key)
                .get(this));
            box.add(link);
            add(box, bag.nextLine().insetTop(15));
            add((JEditorPane) ReflectionSupport.field(-7969641810967870512L, key).get(this),
                bag.nextLine().insetTop(10));
            return;
          }
        }
      }
      try {
        throw passThrough(error);
      } catch (IllegalArgumentException e) {
        rethrown = e;
      }
      throw passThrough(rethrown);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void refreshState(long key) {
    try {
      boolean bypassed = ControlFlags.isBypassed();
      AtomicBoolean expanded;
      boolean value;
      try {
        expanded = (AtomicBoolean) ReflectionSupport.field(7140260375993600937L, key).get(this);
        Object current = ReflectionSupport.field(7140260375993600937L, key).get(this);
        Object[] args = ReflectionSupport.noArgs();
        Method method = ReflectionSupport.method(7039567798093717148L, key);
        try {
          value = (Boolean) method.invoke(current, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!bypassed) {
          value = !value;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object target;
      repaint:
      {
        IllegalArgumentException error;
        IllegalArgumentException rethrown;
        failedLate:
        {
          IllegalArgumentException failure;
          failedEarly:
          {
            boolean flag;
            revalidate:
            {
              afterPane:
              {
                paneDone:
                {
                  IllegalArgumentException paneError;
                  try {
                    Object[] args = ReflectionSupport.args(value);
                    Method method = ReflectionSupport.method(7022564915951357130L, key);
                    try {
                      method.invoke(expanded, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    target = this;
                    flag = bypassed;
                    if (key < 0L) {
                      break revalidate;
                    }
                    if (flag) {
                      break afterPane;
                    }
                    if ((JEditorPane) ReflectionSupport.field(7140178994780582305L, key)
                        .get(target) == null) {
                      break paneDone;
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
                    JEditorPane pane = (JEditorPane) ReflectionSupport.field(7140178994780582305L,
                        key).get(this);
                    Object state = ReflectionSupport.field(7140260375993600937L, key)
                        .get(this);
                    Object[] args = ReflectionSupport.noArgs();
                    Method method = ReflectionSupport.method(7039567798093717148L, key);
                    boolean visible;
                    try {
                      visible = (Boolean) method.invoke(state, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    pane.setVisible(visible);
                    break paneDone;
                  } catch (IllegalArgumentException e) {
                    paneError = e;
                  }
                  throw passThrough(paneError);
                }
                target = this;
              }
              try {
                if (key <= 0L) {
                  break repaint;
                }
                flag = bypassed;
              } catch (IllegalArgumentException e) {
                failure = e;
                break failedEarly;
              }
            }
            layout:
            {
              Object component;
              revalidated:
              {
                iconDone:
                {
                  try {
                    if (flag) {
                      break layout;
                    }
                    component = (IconLabel) ReflectionSupport.field(7140386517378298018L,
                        key).get(target);
                    if (key <= 0L) {
                      break revalidated;
                    }
                    if (component == null) {
                      break iconDone;
                    }
                  } catch (IllegalArgumentException e) {
                    failure = e;
                    break failedEarly;
                  }
                  IconLabel label;
                  Icon icon;
                  chosen:
                  {
                    right:
                    {
                      try {
                        try {
                          label = (IconLabel) ReflectionSupport.field(7140386517378298018L,
                              key).get(this);
                          Object state = ReflectionSupport.field(7140260375993600937L,
                              key).get(this);
                          Object[] args = ReflectionSupport.noArgs();
                          Method method = ReflectionSupport.method(7039567798093717148L,
                              key);
                          boolean isExpanded;
                          try {
                            isExpanded = (Boolean) method.invoke(state, args);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (!isExpanded) {
                            break right;
                          }
                        } catch (IllegalArgumentException e) {
                          error = e;
                          break failedLate;
                        }
                        icon = AllIcons.General.ArrowDown;
                        break chosen;
                      } catch (IllegalArgumentException e) {
                        rethrown = e;
                        throw passThrough(rethrown);
                      }
                    }
                    icon = AllIcons.General.ArrowRight;
                  }
                  label.setIcon(icon);
                }
                component = ReflectionSupport.field(7140069253507512815L, key).get(this);
              }
              ((ContentPanel) component).revalidate();
              target = this;
            }
            target = ReflectionSupport.field(7140069253507512815L, key).get(target);
            break repaint;
          }
          try {
            throw passThrough(failure);
          } catch (IllegalArgumentException e) {
            error = e;
          }
        }
        try {
          throw passThrough(error);
        } catch (IllegalArgumentException e) {
          rethrown = e;
        }
        throw passThrough(rethrown);
      }
      ((ContentPanel) target).repaint();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void setup() {
    try {
      long key = 44900322629149L;
      Object[] args = ReflectionSupport.args(key ^ 0x3709ccafb617L);
      Method method = ReflectionSupport.method(-3097561607468443470L, key);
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

  private static void onOptionToggled(ClientSession2 session, TipEntry entry, JCheckBox checkBox, ActionEvent event) {
    try {
      long key = 7393928905867L;
      long toggleKey = key ^ 0x57c8310ba421L;
      Object[] args = ReflectionSupport.noArgs();
      Method method = ReflectionSupport.method(-8756859736208628779L, key);
      Object id;
      try {
        id = method.invoke(entry, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionSupport.args(id, toggleKey, checkBox.isSelected());
      Method update = ReflectionSupport.method(-8676534366955986258L, key);
      try {
        update.invoke(session, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void rebuild(ClientSession2 session, Pair pair) {
    try {
      long key = 59228245543970L;
      long buildKey = key ^ 0xc099f53de59L;
      List options = (List) pair.first;
      Boolean showHeader = (Boolean) pair.second;
      removeAll();
      Object[] args = ReflectionSupport.args(session, buildKey, options, Boolean.TRUE.equals(showHeader));
      Method method = ReflectionSupport.method(5709454577326243885L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((ContentPanel) ReflectionSupport.field(5710200568587343303L, key).get(this)).revalidate();
      ((ContentPanel) ReflectionSupport.field(5710200568587343303L, key).get(this)).repaint();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Reports an illegal null argument.
  private static void fail(int index) {
    long key = 30629699485100L;
    boolean verbose = ControlFlags.isVerbose();
    String format;
    Object[] args;
    formatted:
    {
      IllegalArgumentException error;
      second:
      {
        IllegalArgumentException caught;
        rethrow:
        {
          try {
            format = decode(-2007205980 + -(char) -817, -2007337050 - -(char) -24076, (int) key);
            args = new Object[3];
            args[0] = decode(-2007205980 + -(char) -816, -2007337050 - -(char) -8595, (int) key);
            args[1] = decode(-2007205980 + -(char) -815, -2007337050 - -(char) -1240, (int) key);
            if (!verbose) {
              break formatted;
            }
            switch (index) {
              case 1:
                break second;
              default:
                break;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException e2) {
              caught = e2;
              break rethrow;
            }
          }
          try {
            try {
              args[2] = decode(-2007205980 + -(char) -814, 2007337050 - (char) -877, (int) key);
              if (!verbose) {
                break second;
              }
              break formatted;
            } catch (IllegalArgumentException e) {
              caught = e;
            }
          } catch (IllegalArgumentException e) {
            error = e;
            throw passThrough(error);
          }
        }
        try {
          throw passThrough(caught);
        } catch (IllegalArgumentException e) {
          error = e;
          throw passThrough(error);
        }
      }
      try {
        args[2] = decode(-2007205980 + -(char) -813, -2007337050 - -(char) -5790, (int) key);
        break formatted;
      } catch (IllegalArgumentException e) {
        error = e;
      }
      throw passThrough(error);
    }
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table and caches the result.
  private static String decode(int id, int salt, int key) {
    int slot = (id ^ key ^ 0x77b) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 208; break;
        case 1: shift = 173; break;
        case 2: shift = 15; break;
        case 3: shift = 191; break;
        case 4: shift = 145; break;
        case 5: shift = 118; break;
        case 6: shift = 24; break;
        case 7: shift = 50; break;
        case 8: shift = 252; break;
        case 9: shift = 54; break;
        case 10: shift = 6; break;
        case 11: shift = 170; break;
        case 12: shift = 161; break;
        case 13: shift = 220; break;
        case 14: shift = 201; break;
        case 15: shift = 109; break;
        case 16: shift = 2; break;
        case 17: shift = 51; break;
        case 18: shift = 177; break;
        case 19: shift = 48; break;
        case 20: shift = 12; break;
        case 21: shift = 160; break;
        case 22: shift = 107; break;
        case 23: shift = 176; break;
        case 24: shift = 214; break;
        case 25: shift = 60; break;
        case 26: shift = 95; break;
        case 27: shift = 199; break;
        case 28: shift = 34; break;
        case 29: shift = 37; break;
        case 30: shift = 19; break;
        case 31: shift = 100; break;
        case 32: shift = 78; break;
        case 33: shift = 233; break;
        case 34: shift = 207; break;
        case 35: shift = 165; break;
        case 36: shift = 163; break;
        case 37: shift = 218; break;
        case 38: shift = 186; break;
        case 39: shift = 62; break;
        case 40: shift = 243; break;
        case 41: shift = 28; break;
        case 42: shift = 75; break;
        case 43: shift = 64; break;
        case 44: shift = 115; break;
        case 45: shift = 52; break;
        case 46: shift = 94; break;
        case 47: shift = 166; break;
        case 48: shift = 93; break;
        case 49: shift = 219; break;
        case 50: shift = 153; break;
        case 51: shift = 174; break;
        case 52: shift = 203; break;
        case 53: shift = 8; break;
        case 54: shift = 105; break;
        case 55: shift = 29; break;
        case 56: shift = 253; break;
        case 57: shift = 232; break;
        case 58: shift = 111; break;
        case 59: shift = 121; break;
        case 60: shift = 200; break;
        case 61: shift = 104; break;
        case 62: shift = 242; break;
        case 63: shift = 122; break;
        case 64: shift = 195; break;
        case 65: shift = 31; break;
        case 66: shift = 162; break;
        case 67: shift = 141; break;
        case 68: shift = 38; break;
        case 69: shift = 129; break;
        case 70: shift = 151; break;
        case 71: shift = 236; break;
        case 72: shift = 25; break;
        case 73: shift = 80; break;
        case 74: shift = 3; break;
        case 75: shift = 67; break;
        case 76: shift = 250; break;
        case 77: shift = 239; break;
        case 78: shift = 58; break;
        case 79: shift = 215; break;
        case 80: shift = 138; break;
        case 81: shift = 192; break;
        case 82: shift = 32; break;
        case 83: shift = 147; break;
        case 84: shift = 255; break;
        case 85: shift = 234; break;
        case 86: shift = 169; break;
        case 87: shift = 81; break;
        case 88: shift = 164; break;
        case 89: shift = 89; break;
        case 90: shift = 112; break;
        case 91: shift = 16; break;
        case 92: shift = 10; break;
        case 93: shift = 79; break;
        case 94: shift = 39; break;
        case 95: shift = 206; break;
        case 96: shift = 204; break;
        case 97: shift = 124; break;
        case 98: shift = 123; break;
        case 99: shift = 26; break;
        case 100: shift = 155; break;
        case 101: shift = 251; break;
        case 102: shift = 142; break;
        case 103: shift = 198; break;
        case 104: shift = 131; break;
        case 105: shift = 97; break;
        case 106: shift = 41; break;
        case 107: shift = 87; break;
        case 108: shift = 9; break;
        case 109: shift = 102; break;
        case 110: shift = 43; break;
        case 111: shift = 84; break;
        case 112: shift = 71; break;
        case 113: shift = 130; break;
        case 114: shift = 157; break;
        case 115: shift = 249; break;
        case 116: shift = 152; break;
        case 117: shift = 108; break;
        case 118: shift = 42; break;
        case 119: shift = 181; break;
        case 120: shift = 47; break;
        case 121: shift = 167; break;
        case 122: shift = 194; break;
        case 123: shift = 106; break;
        case 124: shift = 96; break;
        case 125: shift = 20; break;
        case 126: shift = 136; break;
        case 127: shift = 209; break;
        case 128: shift = 241; break;
        case 129: shift = 213; break;
        case 130: shift = 103; break;
        case 131: shift = 202; break;
        case 132: shift = 227; break;
        case 133: shift = 148; break;
        case 134: shift = 69; break;
        case 135: shift = 11; break;
        case 136: shift = 178; break;
        case 137: shift = 135; break;
        case 138: shift = 183; break;
        case 139: shift = 56; break;
        case 140: shift = 114; break;
        case 141: shift = 66; break;
        case 142: shift = 0; break;
        case 143: shift = 224; break;
        case 144: shift = 150; break;
        case 145: shift = 125; break;
        case 146: shift = 137; break;
        case 147: shift = 193; break;
        case 148: shift = 146; break;
        case 149: shift = 139; break;
        case 150: shift = 134; break;
        case 151: shift = 216; break;
        case 152: shift = 18; break;
        case 153: shift = 65; break;
        case 154: shift = 133; break;
        case 155: shift = 180; break;
        case 156: shift = 99; break;
        case 157: shift = 44; break;
        case 158: shift = 91; break;
        case 159: shift = 254; break;
        case 160: shift = 190; break;
        case 161: shift = 4; break;
        case 162: shift = 61; break;
        case 163: shift = 63; break;
        case 164: shift = 238; break;
        case 165: shift = 175; break;
        case 166: shift = 226; break;
        case 167: shift = 30; break;
        case 168: shift = 117; break;
        case 169: shift = 184; break;
        case 170: shift = 59; break;
        case 171: shift = 223; break;
        case 172: shift = 222; break;
        case 173: shift = 72; break;
        case 174: shift = 120; break;
        case 175: shift = 86; break;
        case 176: shift = 17; break;
        case 177: shift = 212; break;
        case 178: shift = 126; break;
        case 179: shift = 228; break;
        case 180: shift = 77; break;
        case 181: shift = 27; break;
        case 182: shift = 76; break;
        case 183: shift = 205; break;
        case 184: shift = 35; break;
        case 185: shift = 1; break;
        case 186: shift = 90; break;
        case 187: shift = 179; break;
        case 188: shift = 132; break;
        case 189: shift = 210; break;
        case 190: shift = 101; break;
        case 191: shift = 23; break;
        case 192: shift = 171; break;
        case 193: shift = 245; break;
        case 194: shift = 5; break;
        case 195: shift = 119; break;
        case 196: shift = 149; break;
        case 197: shift = 188; break;
        case 198: shift = 221; break;
        case 199: shift = 68; break;
        case 200: shift = 82; break;
        case 201: shift = 172; break;
        case 202: shift = 88; break;
        case 203: shift = 7; break;
        case 204: shift = 70; break;
        case 205: shift = 156; break;
        case 206: shift = 33; break;
        case 207: shift = 229; break;
        case 208: shift = 196; break;
        case 209: shift = 14; break;
        case 210: shift = 159; break;
        case 211: shift = 235; break;
        case 212: shift = 57; break;
        case 213: shift = 144; break;
        case 214: shift = 55; break;
        case 215: shift = 116; break;
        case 216: shift = 53; break;
        case 217: shift = 128; break;
        case 218: shift = 168; break;
        case 219: shift = 143; break;
        case 220: shift = 85; break;
        case 221: shift = 113; break;
        case 222: shift = 185; break;
        case 223: shift = 22; break;
        case 224: shift = 189; break;
        case 225: shift = 40; break;
        case 226: shift = 92; break;
        case 227: shift = 49; break;
        case 228: shift = 248; break;
        case 229: shift = 211; break;
        case 230: shift = 240; break;
        case 231: shift = 74; break;
        case 232: shift = 217; break;
        case 233: shift = 237; break;
        case 234: shift = 182; break;
        case 235: shift = 13; break;
        case 236: shift = 21; break;
        case 237: shift = 36; break;
        case 238: shift = 45; break;
        case 239: shift = 244; break;
        case 240: shift = 247; break;
        case 241: shift = 246; break;
        case 242: shift = 231; break;
        case 243: shift = 46; break;
        case 244: shift = 127; break;
        case 245: shift = 154; break;
        case 246: shift = 230; break;
        case 247: shift = 225; break;
        case 248: shift = 83; break;
        case 249: shift = 98; break;
        case 250: shift = 73; break;
        case 251: shift = 110; break;
        case 252: shift = 187; break;
        case 253: shift = 158; break;
        case 254: shift = 140; break;
        default: shift = 197; break;
      }
      int base = shift;
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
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
