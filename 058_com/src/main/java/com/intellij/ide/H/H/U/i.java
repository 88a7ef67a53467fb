package com.intellij.ide.H.H.U;

import com.intellij.icons.AllIcons;
import com.intellij.ide.H.d.f6;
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

class i extends JBPanel<i> {
  // whether the hint below the list is expanded
  @NotNull private final AtomicBoolean W = new AtomicBoolean(false);
  // arrow label that toggles the hint
  @Nullable private com.intellij.ide.H.H.L H;
  // hint text shown while expanded
  @Nullable private JEditorPane U;
  final F this$0;

  // encoded string table and its decoded cache
  private static final String[] a;
  private static final String[] b;

  static {
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '=';
    int position = -1;
    int salt = 70;
    boolean secondPart = false;
    while (true) {
      String chunk = packed.substring(++position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int charIndex = 0;
      do {
        int mask;
        switch (charIndex % 7) {
          case 0: mask = 86; break;
          case 1: mask = 88; break;
          case 2: mask = 118; break;
          case 3: mask = 36; break;
          case 4: mask = 71; break;
          case 5: mask = 2; break;
          default: mask = 41; break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (salt ^ mask));
        charIndex++;
      } while (charIndex < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      salt = 110;
      secondPart = true;
    }
    a = decoded;
    b = new String[7];
  }

  i(@NotNull F owner, @NotNull com.intellij.ide.H.H.H.K model, long key) {
    super(new GridBagLayout());
    this$0 = owner;
    long initKey = key ^ 0x933c34e2eecL;
    int initKey1 = (int) (initKey >>> 32);
    int initKey2 = (int) (initKey << 32 >>> 48);
    int initKey3 = (int) (initKey << 48 >>> 48);
    long listenerKey = key ^ 0x74254814f645L;
    try {
      Object[] initArgs = f6.a(this, initKey1, (short) initKey2, initKey3);
      Method initMethod = f6.d(735785340803674646L, key);
      try {
        initMethod.invoke(null, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // rebuilds the panel with each list received from the model
      Object[] listenerArgs = f6.a(f6.c(849783559420309745L, key).get(null), f6.c(849911586930251941L, key).get(null),
                                   listenerKey, (Consumer<Pair>) pair -> U(model, pair));
      Method listenerMethod = f6.d(735656769305163514L, key);
      try {
        listenerMethod.invoke(model, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void U(@NotNull com.intellij.ide.H.H.H.K model, List items, boolean showHeader, long key) {
    try {
      long panelKey = key ^ 0x21566691a498L;
      int panelKey1 = (int) (panelKey >>> 32);
      int panelKey2 = (int) (panelKey << 32 >>> 48);
      int panelKey3 = (int) (panelKey << 48 >>> 48);
      long registerKey = key ^ 0x3ea5f10942f8L;
      long checkBoxKey = key ^ 0x20bcbea02cd9L;
      long selectedKey = key ^ 0xc36c3a3bb8bL;
      int selectedKey1 = (int) (selectedKey >>> 32);
      int selectedKey2 = (int) (selectedKey << 32 >>> 48);
      int selectedKey3 = (int) (selectedKey << 48 >>> 48);
      long messageKey = key ^ 0x50f141959412L;
      int messageKey1 = (int) (messageKey >>> 32);
      int messageKey2 = (int) (messageKey << 32 >>> 48);
      int messageKey3 = (int) (messageKey << 48 >>> 48);
      long paneKey = key ^ 0x2d8b4365f7fcL;
      int paneKey1 = (int) (paneKey >>> 32);
      int paneKey2 = (int) (paneKey << 32 >>> 48);
      int paneKey3 = (int) (paneKey << 48 >>> 48);
      long labelKey = key ^ 0x5633df5e1496L;
      int[] flags = t.U();
      GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
      int state = showHeader ? 1 : 0;
      if (key > 0L && flags != null) {
        if (state != 0) {
          Object headerOwner = f6.c(6238561384199554789L, key).get(this);
          Object[] headerArgs = f6.a(panelKey1, (short) panelKey2, panelKey3);
          Method headerMethod = f6.d(6238353992113338344L, key);
          JPanel panel;
          try {
            panel = (JPanel) headerMethod.invoke(headerOwner, headerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          add(panel, bag.nextLine().insetBottom(20));
        }
        Object[] checkArgs = f6.d();
        Method checkMethod = f6.d(6087359209679910337L, key);
        try {
          state = ((Boolean) checkMethod.invoke(items, checkArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags != null) {
        if (state != 0) {
          Object targetOwner = f6.c(6238561384199554789L, key).get(this);
          Object sourceOwner = f6.c(6238561384199554789L, key).get(this);
          Object[] targetArgs = f6.a(f6.c(6238427023049108746L, key).get(sourceOwner), registerKey);
          Method targetMethod = f6.d(6260322166362301085L, key);
          try {
            targetMethod.invoke(targetOwner, targetArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        state = 0;
      }
      int index = state;
      // one check box per item, then the link with its expandable hint
      while (true) {
        int current = index;
        Object[] sizeArgs = f6.d();
        Method sizeMethod = f6.d(6102501428988810088L, key);
        int size;
        try {
          size = (Integer) sizeMethod.invoke(items, sizeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object element = null;
        int finished;
        if (current < size) {
          Object[] getArgs = f6.a(index);
          Method getMethod = f6.d(6103454893824564452L, key);
          try {
            element = getMethod.invoke(items, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          finished = 0;
        }
        else {
          finished = 1;
        }
        while (true) {
          Object text;
          createPane:
          {
            loadText:
            {
              if (finished == 0) {
                com.intellij.ide.H.H.H.L item = (com.intellij.ide.H.H.H.L) element;
                Object[] nameArgs = f6.d();
                Method nameMethod = f6.d(6237532501955244443L, key);
                Object name;
                try {
                  name = nameMethod.invoke(item, nameArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] boxArgs = f6.a(checkBoxKey, name);
                Method boxMethod = f6.d(6283773895449464867L, key);
                JCheckBox created;
                try {
                  created = (JCheckBox) boxMethod.invoke(null, boxArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                JCheckBox checkBox = created;
                Object[] idArgs = f6.d();
                Method idMethod = f6.d(6251481152435341079L, key);
                Object id;
                try {
                  id = idMethod.invoke(item, idArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] selectedArgs = f6.a(selectedKey1, (short) selectedKey2, selectedKey3, id);
                Method selectedMethod = f6.d(6238226801962881724L, key);
                boolean selected;
                try {
                  selected = (Boolean) selectedMethod.invoke(model, selectedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                checkBox.setSelected(selected);
                checkBox.addActionListener(event -> U(model, item, checkBox, event));
                GridBag constraints = bag.nextLine();
                int[] flags2;
                afterItem:
                {
                  nextItem:
                  {
                    int position;
                    register:
                    {
                      text = flags;
                      if (key < 0L) {
                        break createPane;
                      }
                      if (text == null) {
                        break loadText;
                      }
                      position = index;
                      if (key < 0L || flags == null) {
                        break register;
                      }
                      Object[] lastArgs = f6.d();
                      Method lastMethod = f6.d(6102501428988810088L, key);
                      int lastSize;
                      try {
                        lastSize = (Integer) lastMethod.invoke(items, lastArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // every check box but the last keeps a small gap below
                      if (position != lastSize - 1) {
                        constraints = constraints.insetBottom(4);
                      }
                      add(checkBox, constraints);
                      flags2 = flags;
                      if (key > 0L) {
                        if (flags2 != null) {
                          position = index;
                          break register;
                        }
                        break nextItem;
                      }
                      break afterItem;
                    }
                    if (position == 0) {
                      Object registerOwner = f6.c(6238561384199554789L, key).get(this);
                      Object[] registerArgs = f6.a(checkBox, registerKey);
                      Method registerMethod = f6.d(6260322166362301085L, key);
                      try {
                        registerMethod.invoke(registerOwner, registerArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    index++;
                  }
                  flags2 = flags;
                }
                if (flags2 == null) {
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
              Object[] hintTextArgs = f6.a(messageKey1, (short) messageKey2, messageKey3,
                                           a(1998555360 - 4526, 1998555360 - 18736, (int) key), new Object[0]);
              Method hintTextMethod = f6.d(6078530394881420290L, key);
              Object hintText;
              try {
                hintText = hintTextMethod.invoke(null, hintTextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] hintArgs = f6.a(hintText, paneKey1, (short) paneKey2, JBUI.Fonts.label(), paneKey3);
              Method hintMethod = f6.d(6238294703856493396L, key);
              Object hint;
              try {
                hint = hintMethod.invoke(null, hintArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              f6.c(6237563026775487437L, key).set(element, hint);
              ((JEditorPane) f6.c(6237563026775487437L, key).get(this))
                .addHyperlinkListener(new BrowserHyperlinkListener());
              ((JEditorPane) f6.c(6237563026775487437L, key).get(this)).setVisible(false);
              Object expandedState = f6.c(6237627180464087153L, key).get(this);
              Object[] collapseArgs = f6.a(false);
              Method collapseMethod = f6.d(6070910161404340007L, key);
              try {
                collapseMethod.invoke(expandedState, collapseArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] linkTextArgs = f6.a(messageKey1, (short) messageKey2, messageKey3,
                                         a(1998555360 - 4525, -1998555360 - -(char) -30666, (int) key), new Object[0]);
            Method linkTextMethod = f6.d(6078530394881420290L, key);
            try {
              text = linkTextMethod.invoke(null, linkTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] paneArgs = f6.a(text, paneKey1, (short) paneKey2, JBUI.Fonts.label(), paneKey3);
          Method paneMethod = f6.d(6238294703856493396L, key);
          JEditorPane created;
          try {
            created = (JEditorPane) paneMethod.invoke(null, paneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JEditorPane editorPane = created;
          editorPane.addHyperlinkListener(new p(this));
          editorPane.setFont(JBUI.Fonts.smallFont());
          Object[] toggleArgs = f6.a(null, AllIcons.General.ArrowRight, labelKey, (Runnable) this::U);
          Method toggleMethod = f6.d(6238184668668628416L, key);
          Object toggle;
          try {
            toggle = toggleMethod.invoke(null, toggleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          f6.c(6237747897393501626L, key).set(this, toggle);
          Box box = JBBox.createHorizontalBox();
          box.add((com.intellij.ide.H.H.L) f6.c(6237747897393501626L, key).get(this));
          box.add(editorPane);
          add(box, bag.nextLine().insetTop(15));
          add((JEditorPane) f6.c(6237563026775487437L, key).get(this), bag.nextLine().insetTop(10));
          return;
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // toggles the hint and updates the arrow icon
  private void H(long key) {
    try {
      int[] flags = t.U();
      AtomicBoolean expanded = (AtomicBoolean) f6.c(5820617290871285287L, key).get(this);
      Object expandedState = f6.c(5820617290871285287L, key).get(this);
      Object[] getArgs = f6.d();
      Method getMethod = f6.d(5942051513664040394L, key);
      boolean value;
      try {
        value = (Boolean) getMethod.invoke(expandedState, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        value = !value;
      }
      Object target;
      repaint:
      {
        int[] flags1;
        icon:
        {
          checkKey:
          {
            hint:
            {
              Object[] setArgs = f6.a(value);
              Method setMethod = f6.d(5914995328155885937L, key);
              try {
                setMethod.invoke(expanded, setArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              target = this;
              flags1 = flags;
              if (key < 0L) {
                break icon;
              }
              if (flags1 == null) {
                break checkKey;
              }
              if ((JEditorPane) f6.c(5820404230700348827L, key).get(target) == null) {
                break hint;
              }
              JEditorPane hintPane = (JEditorPane) f6.c(5820404230700348827L, key).get(this);
              Object hintState = f6.c(5820617290871285287L, key).get(this);
              Object[] visibleArgs = f6.d();
              Method visibleMethod = f6.d(5942051513664040394L, key);
              boolean visible;
              try {
                visible = (Boolean) visibleMethod.invoke(hintState, visibleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              hintPane.setVisible(visible);
            }
            target = this;
          }
          if (key <= 0L) {
            break repaint;
          }
          flags1 = flags;
        }
        refresh:
        {
          Object component;
          revalidate:
          {
            noIcon:
            {
              if (flags1 == null) {
                break refresh;
              }
              component = (com.intellij.ide.H.H.L) f6.c(5820501062978065388L, key).get(target);
              if (key < 0L) {
                break revalidate;
              }
              if (component == null) {
                break noIcon;
              }
              com.intellij.ide.H.H.L toggle = (com.intellij.ide.H.H.L) f6.c(5820501062978065388L, key).get(this);
              Object iconState = f6.c(5820617290871285287L, key).get(this);
              Object[] iconArgs = f6.d();
              Method iconMethod = f6.d(5942051513664040394L, key);
              boolean isExpanded;
              try {
                isExpanded = (Boolean) iconMethod.invoke(iconState, iconArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Icon arrow = isExpanded ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
              toggle.setIcon(arrow);
            }
            component = f6.c(5820250299837448371L, key).get(this);
          }
          ((F) component).revalidate();
          target = this;
        }
        target = f6.c(5820250299837448371L, key).get(target);
      }
      ((F) target).repaint();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void U() {
    try {
      long key = 60952850976979L;
      Object[] args = f6.a(key ^ 0x7773c11b835bL);
      Method toggleMethod = f6.d(-3198519732963928749L, key);
      try {
        toggleMethod.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static void U(com.intellij.ide.H.H.H.K model, com.intellij.ide.H.H.H.L item, JCheckBox checkBox, ActionEvent event) {
    try {
      long key = 128137961105552L;
      long selectKey = key ^ 0x9a63f7d30fbL;
      Object[] idArgs = f6.d();
      Method idMethod = f6.d(7750677519062104665L, key);
      Object id;
      try {
        id = idMethod.invoke(item, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectArgs = f6.a(selectKey, id, checkBox.isSelected());
      Method selectMethod = f6.d(7773013043909607163L, key);
      try {
        selectMethod.invoke(model, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void U(com.intellij.ide.H.H.H.K model, Pair pair) {
    try {
      long key = 97440461053006L;
      long itemsKey = key ^ 0x64ca570e0990L;
      List items = (List) pair.first;
      Boolean showHeader = (Boolean) pair.second;
      removeAll();
      Object[] args = f6.a(model, items, Boolean.TRUE.equals(showHeader), itemsKey);
      Method fillMethod = f6.d(6845808288273639920L, key);
      try {
        fillMethod.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((F) f6.c(6846516299718266741L, key).get(this)).revalidate();
      ((F) f6.c(6846516299718266741L, key).get(this)).repaint();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // decodes the table entry selected by id and key, caching the result
  private static String a(int id, int salt, int key) {
    int index = (id ^ key ^ 0x22ec) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 142; break;
        case 1: seed = 188; break;
        case 2: seed = 91; break;
        case 3: seed = 255; break;
        case 4: seed = 120; break;
        case 5: seed = 189; break;
        case 6: seed = 25; break;
        case 7: seed = 100; break;
        case 8: seed = 112; break;
        case 9: seed = 38; break;
        case 10: seed = 12; break;
        case 11: seed = 119; break;
        case 12: seed = 52; break;
        case 13: seed = 116; break;
        case 14: seed = 203; break;
        case 15: seed = 207; break;
        case 16: seed = 173; break;
        case 17: seed = 226; break;
        case 18: seed = 184; break;
        case 19: seed = 234; break;
        case 20: seed = 36; break;
        case 21: seed = 122; break;
        case 22: seed = 79; break;
        case 23: seed = 39; break;
        case 24: seed = 27; break;
        case 25: seed = 139; break;
        case 26: seed = 131; break;
        case 27: seed = 169; break;
        case 28: seed = 57; break;
        case 29: seed = 137; break;
        case 30: seed = 121; break;
        case 31: seed = 123; break;
        case 32: seed = 149; break;
        case 33: seed = 241; break;
        case 34: seed = 26; break;
        case 35: seed = 110; break;
        case 36: seed = 75; break;
        case 37: seed = 60; break;
        case 38: seed = 238; break;
        case 39: seed = 90; break;
        case 40: seed = 210; break;
        case 41: seed = 35; break;
        case 42: seed = 168; break;
        case 43: seed = 56; break;
        case 44: seed = 64; break;
        case 45: seed = 252; break;
        case 46: seed = 77; break;
        case 47: seed = 214; break;
        case 48: seed = 146; break;
        case 49: seed = 97; break;
        case 50: seed = 233; break;
        case 51: seed = 95; break;
        case 52: seed = 62; break;
        case 53: seed = 163; break;
        case 54: seed = 208; break;
        case 55: seed = 113; break;
        case 56: seed = 201; break;
        case 57: seed = 167; break;
        case 58: seed = 177; break;
        case 59: seed = 183; break;
        case 60: seed = 14; break;
        case 61: seed = 225; break;
        case 62: seed = 66; break;
        case 63: seed = 86; break;
        case 64: seed = 180; break;
        case 65: seed = 18; break;
        case 66: seed = 215; break;
        case 67: seed = 244; break;
        case 68: seed = 69; break;
        case 69: seed = 220; break;
        case 70: seed = 51; break;
        case 71: seed = 150; break;
        case 72: seed = 29; break;
        case 73: seed = 31; break;
        case 74: seed = 76; break;
        case 75: seed = 130; break;
        case 76: seed = 103; break;
        case 77: seed = 3; break;
        case 78: seed = 153; break;
        case 79: seed = 129; break;
        case 80: seed = 37; break;
        case 81: seed = 213; break;
        case 82: seed = 111; break;
        case 83: seed = 254; break;
        case 84: seed = 219; break;
        case 85: seed = 125; break;
        case 86: seed = 48; break;
        case 87: seed = 115; break;
        case 88: seed = 49; break;
        case 89: seed = 124; break;
        case 90: seed = 162; break;
        case 91: seed = 24; break;
        case 92: seed = 65; break;
        case 93: seed = 138; break;
        case 94: seed = 197; break;
        case 95: seed = 108; break;
        case 96: seed = 172; break;
        case 97: seed = 228; break;
        case 98: seed = 204; break;
        case 99: seed = 151; break;
        case 100: seed = 16; break;
        case 101: seed = 133; break;
        case 102: seed = 78; break;
        case 103: seed = 47; break;
        case 104: seed = 93; break;
        case 105: seed = 82; break;
        case 106: seed = 224; break;
        case 107: seed = 170; break;
        case 108: seed = 239; break;
        case 109: seed = 242; break;
        case 110: seed = 190; break;
        case 111: seed = 140; break;
        case 112: seed = 132; break;
        case 113: seed = 109; break;
        case 114: seed = 5; break;
        case 115: seed = 236; break;
        case 116: seed = 104; break;
        case 117: seed = 175; break;
        case 118: seed = 19; break;
        case 119: seed = 114; break;
        case 120: seed = 223; break;
        case 121: seed = 211; break;
        case 122: seed = 28; break;
        case 123: seed = 243; break;
        case 124: seed = 199; break;
        case 125: seed = 61; break;
        case 126: seed = 154; break;
        case 127: seed = 70; break;
        case 128: seed = 217; break;
        case 129: seed = 195; break;
        case 130: seed = 235; break;
        case 131: seed = 53; break;
        case 132: seed = 9; break;
        case 133: seed = 73; break;
        case 134: seed = 80; break;
        case 135: seed = 248; break;
        case 136: seed = 166; break;
        case 137: seed = 160; break;
        case 138: seed = 127; break;
        case 139: seed = 155; break;
        case 140: seed = 128; break;
        case 141: seed = 96; break;
        case 142: seed = 45; break;
        case 143: seed = 85; break;
        case 144: seed = 33; break;
        case 145: seed = 67; break;
        case 146: seed = 200; break;
        case 147: seed = 68; break;
        case 148: seed = 54; break;
        case 149: seed = 206; break;
        case 150: seed = 118; break;
        case 151: seed = 117; break;
        case 152: seed = 106; break;
        case 153: seed = 81; break;
        case 154: seed = 143; break;
        case 155: seed = 179; break;
        case 156: seed = 164; break;
        case 157: seed = 187; break;
        case 158: seed = 2; break;
        case 159: seed = 98; break;
        case 160: seed = 7; break;
        case 161: seed = 1; break;
        case 162: seed = 159; break;
        case 163: seed = 229; break;
        case 164: seed = 231; break;
        case 165: seed = 221; break;
        case 166: seed = 13; break;
        case 167: seed = 205; break;
        case 168: seed = 222; break;
        case 169: seed = 212; break;
        case 170: seed = 94; break;
        case 171: seed = 145; break;
        case 172: seed = 251; break;
        case 173: seed = 63; break;
        case 174: seed = 136; break;
        case 175: seed = 156; break;
        case 176: seed = 89; break;
        case 177: seed = 102; break;
        case 178: seed = 161; break;
        case 179: seed = 0; break;
        case 180: seed = 134; break;
        case 181: seed = 43; break;
        case 182: seed = 135; break;
        case 183: seed = 158; break;
        case 184: seed = 72; break;
        case 185: seed = 59; break;
        case 186: seed = 194; break;
        case 187: seed = 42; break;
        case 188: seed = 46; break;
        case 189: seed = 237; break;
        case 190: seed = 22; break;
        case 191: seed = 209; break;
        case 192: seed = 181; break;
        case 193: seed = 192; break;
        case 194: seed = 105; break;
        case 195: seed = 11; break;
        case 196: seed = 247; break;
        case 197: seed = 191; break;
        case 198: seed = 216; break;
        case 199: seed = 157; break;
        case 200: seed = 4; break;
        case 201: seed = 10; break;
        case 202: seed = 232; break;
        case 203: seed = 87; break;
        case 204: seed = 15; break;
        case 205: seed = 174; break;
        case 206: seed = 185; break;
        case 207: seed = 107; break;
        case 208: seed = 6; break;
        case 209: seed = 8; break;
        case 210: seed = 55; break;
        case 211: seed = 196; break;
        case 212: seed = 84; break;
        case 213: seed = 246; break;
        case 214: seed = 198; break;
        case 215: seed = 186; break;
        case 216: seed = 92; break;
        case 217: seed = 40; break;
        case 218: seed = 41; break;
        case 219: seed = 176; break;
        case 220: seed = 148; break;
        case 221: seed = 50; break;
        case 222: seed = 20; break;
        case 223: seed = 44; break;
        case 224: seed = 171; break;
        case 225: seed = 249; break;
        case 226: seed = 58; break;
        case 227: seed = 17; break;
        case 228: seed = 202; break;
        case 229: seed = 152; break;
        case 230: seed = 182; break;
        case 231: seed = 147; break;
        case 232: seed = 245; break;
        case 233: seed = 250; break;
        case 234: seed = 99; break;
        case 235: seed = 227; break;
        case 236: seed = 178; break;
        case 237: seed = 32; break;
        case 238: seed = 193; break;
        case 239: seed = 30; break;
        case 240: seed = 240; break;
        case 241: seed = 126; break;
        case 242: seed = 101; break;
        case 243: seed = 34; break;
        case 244: seed = 165; break;
        case 245: seed = 74; break;
        case 246: seed = 230; break;
        case 247: seed = 21; break;
        case 248: seed = 23; break;
        case 249: seed = 88; break;
        case 250: seed = 83; break;
        case 251: seed = 253; break;
        case 252: seed = 141; break;
        case 253: seed = 218; break;
        case 254: seed = 71; break;
        default: seed = 144; break;
      }
      int mixed = salt ^ key;
      int even = (mixed & 0xff) - seed;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - seed;
      if (odd < 0) {
        odd += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
        }
      }
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
