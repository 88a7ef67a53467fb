package com.intellij.ide.U.E.u;

import com.intellij.ide.U.E.U0;
import com.intellij.ide.U.E.UZ;
import com.intellij.ide.U.E.Uk;
import com.intellij.ide.U.U.w6;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class U9 extends p<com.intellij.ide.U.E.U.r> implements D {
  @NotNull
  private final UZ Q;
  @NotNull
  private final DefaultListModel<com.intellij.ide.U.T> m = new DefaultListModel<>();
  @NotNull
  private final UG L;
  @NotNull
  private final JPanel j;
  @NotNull
  private final Disposable J;
  private static final String[] e;
  private static final String[] f;

  // Unpacks the encoded string table into e; f caches the decrypted strings.
  static {
    String[] table = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '"';
    int offset = -1;
    outer:
    while (true) {
      int seed = 47;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int chunkSeed = seed;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (charCount <= position) {
              String value = new String(chars).intern();
              switch (currentPass) {
                case 0:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  e = table;
                  f = new String[9];
                  break outer;
                default:
                  table[count++] = value;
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
              seed = 103;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int xorSeed = chunkSeed;
          int index = position;
          while (true) {
            char current = chars[index];
            int mask;
            switch (position % 7) {
              case 0: mask = 51; break;
              case 1: mask = 64; break;
              case 2: mask = 107; break;
              case 3: mask = 18; break;
              case 4: mask = 58; break;
              case 5: mask = 89; break;
              default: mask = 36; break;
            }
            chars[index] = (char) (current ^ (xorSeed ^ mask));
            position++;
            if (chunkSeed != 0) {
              ready = 1;
              break;
            }
            xorSeed = chunkSeed;
            index = chunkSeed;
          }
        }
      }
    }
  }

  U9(@NotNull com.intellij.ide.U.E.U.r context,
     @NotNull U0 dialogController,
     @NotNull long key,
     @NotNull UZ controller) throws IllegalAccessException {
    super((Uk) w6.c(-3295159503028745521L, key).get(null), key ^ 0x2459e536f832L, context);
    long panelKey = key ^ 0x5446cf8380d6L;
    long listKey = key ^ 0x63aabff8ae02L;
    // Keys are split into the short/short/int triples passed through w6.a
    long setupKey = key ^ 0x6a8d63d16472L;
    int setupHigh = (int) (setupKey >>> 48);
    int setupMid = (int) (setupKey << 16 >>> 48);
    int setupLow = (int) (setupKey << 32 >>> 32);
    long nameKey = key ^ 0x2783b57353dcL;
    long scrollKey = key ^ 0xaee13d92b7dL;
    int scrollHigh = (int) (scrollKey >>> 48);
    int scrollMid = (int) (scrollKey << 16 >>> 48);
    int scrollLow = (int) (scrollKey << 32 >>> 32);
    long subscribeKey = key ^ 0x4d109d61a887L;
    int subscribeHigh = (int) (subscribeKey >>> 48);
    int subscribeMid = (int) (subscribeKey << 16 >>> 48);
    int subscribeLow = (int) (subscribeKey << 32 >>> 32);
    try {
      // Fields and methods are reached through w6 lookups keyed by the long constants
      Object[] panelArgs = w6.a(panelKey);
      Method panelFactory = w6.d(-3265361478347267709L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      j = panel;
      J = Disposer.newDisposable();
      Q = controller;
      L = new UG((DefaultListModel) w6.c(-3196977303601441363L, key).get(this), listKey, dialogController);
      Object[] setupArgs = w6.a(w6.c(-3196898343747199322L, key).get(this), (short) setupHigh, (short) setupMid, setupLow);
      Method setupMethod = w6.d(-3265884605762735585L, key);
      try {
        setupMethod.invoke(null, setupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ((UG) w6.c(-3196898343747199322L, key).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ((UG) w6.c(-3196898343747199322L, key).get(this)).setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = ((UG) w6.c(-3196898343747199322L, key).get(this)).getAccessibleContext();
      Object[] nameArgs = w6.a(c(543678360 - (char) -4921, -543678360 - -(char) -7727, (int) key), nameKey, new Object[0]);
      Method nameMethod = w6.d(-3317084979305851097L, key);
      String accessibleName;
      try {
        accessibleName = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);
      Object[] scrollArgs = w6.a(w6.c(-3196898343747199322L, key).get(this), (short) scrollHigh, (short) scrollMid, scrollLow);
      Method scrollFactory = w6.d(-3227312605726583408L, key);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) scrollFactory.invoke(null, scrollArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
        JBUI.Borders.emptyTop(4)
      ));
      ((JPanel) w6.c(-3196667703378793705L, key).get(this)).setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
        JBUI.Borders.emptyRight(20)
      ));
      final GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      final GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      final GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                     .addComponent((JPanel) w6.c(-3196667703378793705L, key).get(this));
      verticalGroup.addComponent(scrollPane)
                   .addComponent((JPanel) w6.c(-3196667703378793705L, key).get(this));
      ((UG) w6.c(-3196898343747199322L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
        try {
          long selectionKey = 102772701501840L;
          Object[] selectionArgs = w6.a(selectionKey ^ 0x4bcb7953dc9L, w6.c(-7301707921628953038L, selectionKey).get(null),
              (com.intellij.ide.U.T) ((UG) w6.c(-7331841680174049468L, selectionKey).get(this)).getSelectedValue());
          Method selectionMethod = w6.d(-7260463126507798594L, selectionKey);
          try {
            selectionMethod.invoke(context, selectionArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Object[] listSubscriptionArgs = w6.a((short) subscribeHigh, (short) subscribeMid, w6.c(-3221807549412017725L, key).get(null),
          (Consumer<List>) list -> {
            try {
              long updateKey = 27778663994615L;
              long updateListKey = updateKey ^ 0xdea3b668d4fL;
              String[] flags = y.U();
              List items = list;
              if (flags == null && items == null) {
                Object[] fallbackArgs = w6.d();
                Method fallbackMethod = w6.d(6153585827349906737L, updateKey);
                try {
                  items = (List) fallbackMethod.invoke(null, fallbackArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              Object[] updateArgs = w6.a(items, updateListKey);
              Method updateMethod = w6.d(6279820216955459958L, updateKey);
              try {
                updateMethod.invoke(this, updateArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          }, subscribeLow);
      Method listSubscribe = w6.d(-3252028417827180865L, key);
      try {
        listSubscribe.invoke(context, listSubscriptionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] itemSubscriptionArgs = w6.a((short) subscribeHigh, (short) subscribeMid, w6.c(-3221944662803755056L, key).get(null),
          (Consumer<com.intellij.ide.U.T>) item -> {
            try {
              long itemKey = 110349657703886L;
              Object[] itemArgs = w6.a(itemKey ^ 0x67db10c45c3fL, item);
              Method itemMethod = w6.d(440471243022977843L, itemKey);
              try {
                itemMethod.invoke(this, itemArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          }, subscribeLow);
      Method itemSubscribe = w6.d(-3252028417827180865L, key);
      try {
        itemSubscribe.invoke(context, itemSubscriptionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contentSubscriptionArgs = w6.a((short) subscribeHigh, (short) subscribeMid, w6.c(-3222042720178456830L, key).get(null),
          (Consumer<com.intellij.ide.U.E.U.Ud>) content -> {
            try {
              long contentKey = 95364416315193L;
              Object[] contentArgs = w6.a(contentKey ^ 0x757bb4aaa74dL, content);
              Method contentMethod = w6.d(-7139598521858674796L, contentKey);
              try {
                contentMethod.invoke(this, contentArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          }, subscribeLow);
      Method contentSubscribe = w6.d(-3252028417827180865L, key);
      try {
        contentSubscribe.invoke(context, contentSubscriptionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  void u(final short id, final short previous, final int stringTableFlags) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) w6.c(-3373773353635812608L, 40685919916796L).get(this));
      super.removeNotify();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void U_5(long key) {
    try {
      long refreshKey = key ^ 0x3549b63f69b3L;
      com.intellij.ide.U.E.U.r context = (com.intellij.ide.U.E.U.r) w6.c(-8969815750266372725L, key).get(this);
      Object[] refreshArgs = w6.a(refreshKey);
      Method refreshMethod = w6.d(-9040522246226551620L, key);
      try {
        refreshMethod.invoke(context, refreshArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void U(@NotNull List contexts, long key) {
    try {
      long selectionKey = key ^ 0x668a788d789bL;
      long refreshKey = key ^ 0x78baeafdc082L;
      String[] flags = y.U();
      Object current = contexts;
      if (flags == null) {
        com.intellij.ide.U.E.U.r context = (com.intellij.ide.U.E.U.r) w6.c(-2637709777471773333L, key).get(this);
        Object[] currentArgs = w6.a(selectionKey, w6.c(-2701220218134608358L, key).get(null));
        Method currentMethod = w6.d(-2661115356192596439L, key);
        try {
          current = currentMethod.invoke(context, currentArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      com.intellij.ide.U.T item = (com.intellij.ide.U.T) current;
      ((DefaultListModel) w6.c(-2708911915886732185L, key).get(this)).clear();
      ((DefaultListModel) w6.c(-2708911915886732185L, key).get(this)).addAll(contexts);
      Object listComponent = w6.c(-2708817287928883348L, key).get(this);
      Object[] refreshArgs = w6.a(refreshKey);
      Method refreshMethod = w6.d(-2708659724489335787L, key);
      try {
        refreshMethod.invoke(listComponent, refreshArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // When this stays false the first entry gets selected
      boolean resolved;
      Object result = item;
      resolve:
      {
        if (key > 0L) {
          if (item != null) {
            Object[] containsArgs = w6.a(item);
            Method containsMethod = w6.d(-2854982970185929490L, key);
            boolean contained;
            try {
              contained = (Boolean) containsMethod.invoke(contexts, containsArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (flags != null || key < 0L) {
              resolved = contained;
              break resolve;
            }
            if (contained) {
              ((UG) w6.c(-2708817287928883348L, key).get(this)).setSelectedValue(item, true);
              if (flags == null) {
                return;
              }
            }
          }
          Object[] emptyArgs = w6.d();
          Method emptyMethod = w6.d(-2874216744753505382L, key);
          try {
            result = emptyMethod.invoke(contexts, emptyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        resolved = (Boolean) result;
      }
      if (!resolved) {
        ((UG) w6.c(-2708817287928883348L, key).get(this)).setSelectedIndex(0);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void u(@Nullable long key, @Nullable com.intellij.ide.U.T item) {
    try {
      Object target = item;
      if (key > 0L) {
        if (target == null) {
          return;
        }
        target = w6.c(6494558076005078821L, key).get(this);
      }
      ((UG) target).setSelectedValue(item, true);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void U(@Nullable long key, @Nullable com.intellij.ide.U.E.U.Ud content) {
    try {
      long contentKey = key ^ 0x781e32c5ce2fL;
      int contentHigh = (int) (contentKey >>> 48);
      int contentMid = (int) (contentKey << 16 >>> 48);
      int contentLow = (int) (contentKey << 32 >>> 32);
      ((JPanel) w6.c(4297872357214667537L, key).get(this)).removeAll();
      final GroupLayout panelLayout = new GroupLayout((JPanel) w6.c(4297872357214667537L, key).get(this));
      String[] flags = y.U();
      ((JPanel) w6.c(4297872357214667537L, key).get(this)).setLayout(panelLayout);
      final GroupLayout.SequentialGroup panelHorizontalGroup = panelLayout.createSequentialGroup();
      final GroupLayout.SequentialGroup panelVerticalGroup = panelLayout.createSequentialGroup();
      panelLayout.setHorizontalGroup(panelHorizontalGroup);
      panelLayout.setVerticalGroup(panelVerticalGroup);
      panelHorizontalGroup.addGap(JBUI.scale(20));
      panelVerticalGroup.addGap(JBUI.scale(20));
      if (flags != null) {
        return;
      }
      Object target = content;
      if (key > 0L) {
        if (target != null) {
          Object[] componentArgs = w6.a((short) contentHigh, content, w6.c(4298146429914195096L, key).get(this),
              w6.c(4298111633446928776L, key).get(this), (short) contentMid, contentLow);
          Method componentFactory = w6.d(4263118610820789789L, key);
          y component;
          try {
            component = (y) componentFactory.invoke(null, componentArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          panelHorizontalGroup.addComponent(component);
          panelVerticalGroup.addComponent(component);
        }
        panelVerticalGroup.addGap(JBUI.scale(8));
        ((JPanel) w6.c(4297872357214667537L, key).get(this)).revalidate();
        target = w6.c(4297872357214667537L, key).get(this);
      }
      ((JPanel) target).repaint();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Decrypts the table entry selected by the arguments and caches it in f.
  private static String c(int id, int salt, int key) {
    int index = (id ^ key ^ 0x22a3) & 0xffff;
    if (f[index] == null) {
      char[] chars = e[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 219; break;
        case 1: shift = 22; break;
        case 2: shift = 50; break;
        case 3: shift = 153; break;
        case 4: shift = 211; break;
        case 5: shift = 188; break;
        case 6: shift = 214; break;
        case 7: shift = 102; break;
        case 8: shift = 230; break;
        case 9: shift = 133; break;
        case 10: shift = 235; break;
        case 11: shift = 237; break;
        case 12: shift = 95; break;
        case 13: shift = 68; break;
        case 14: shift = 134; break;
        case 15: shift = 21; break;
        case 16: shift = 200; break;
        case 17: shift = 161; break;
        case 18: shift = 16; break;
        case 19: shift = 108; break;
        case 20: shift = 158; break;
        case 21: shift = 254; break;
        case 22: shift = 99; break;
        case 23: shift = 78; break;
        case 24: shift = 93; break;
        case 25: shift = 221; break;
        case 26: shift = 120; break;
        case 27: shift = 26; break;
        case 28: shift = 189; break;
        case 29: shift = 70; break;
        case 30: shift = 121; break;
        case 31: shift = 46; break;
        case 32: shift = 28; break;
        case 33: shift = 185; break;
        case 34: shift = 114; break;
        case 35: shift = 116; break;
        case 36: shift = 61; break;
        case 37: shift = 75; break;
        case 38: shift = 80; break;
        case 39: shift = 122; break;
        case 40: shift = 15; break;
        case 41: shift = 168; break;
        case 42: shift = 58; break;
        case 43: shift = 65; break;
        case 44: shift = 140; break;
        case 45: shift = 97; break;
        case 46: shift = 63; break;
        case 47: shift = 251; break;
        case 48: shift = 238; break;
        case 49: shift = 216; break;
        case 50: shift = 169; break;
        case 51: shift = 203; break;
        case 52: shift = 217; break;
        case 53: shift = 249; break;
        case 54: shift = 201; break;
        case 55: shift = 244; break;
        case 56: shift = 6; break;
        case 57: shift = 92; break;
        case 58: shift = 138; break;
        case 59: shift = 111; break;
        case 60: shift = 204; break;
        case 61: shift = 173; break;
        case 62: shift = 87; break;
        case 63: shift = 106; break;
        case 64: shift = 242; break;
        case 65: shift = 148; break;
        case 66: shift = 182; break;
        case 67: shift = 183; break;
        case 68: shift = 43; break;
        case 69: shift = 179; break;
        case 70: shift = 247; break;
        case 71: shift = 69; break;
        case 72: shift = 7; break;
        case 73: shift = 35; break;
        case 74: shift = 79; break;
        case 75: shift = 181; break;
        case 76: shift = 186; break;
        case 77: shift = 137; break;
        case 78: shift = 174; break;
        case 79: shift = 160; break;
        case 80: shift = 84; break;
        case 81: shift = 243; break;
        case 82: shift = 196; break;
        case 83: shift = 67; break;
        case 84: shift = 236; break;
        case 85: shift = 36; break;
        case 86: shift = 149; break;
        case 87: shift = 210; break;
        case 88: shift = 222; break;
        case 89: shift = 91; break;
        case 90: shift = 206; break;
        case 91: shift = 71; break;
        case 92: shift = 104; break;
        case 93: shift = 233; break;
        case 94: shift = 10; break;
        case 95: shift = 255; break;
        case 96: shift = 17; break;
        case 97: shift = 184; break;
        case 98: shift = 4; break;
        case 99: shift = 252; break;
        case 100: shift = 49; break;
        case 101: shift = 25; break;
        case 102: shift = 229; break;
        case 103: shift = 213; break;
        case 104: shift = 86; break;
        case 105: shift = 0; break;
        case 106: shift = 119; break;
        case 107: shift = 13; break;
        case 108: shift = 31; break;
        case 109: shift = 220; break;
        case 110: shift = 18; break;
        case 111: shift = 197; break;
        case 112: shift = 195; break;
        case 113: shift = 253; break;
        case 114: shift = 144; break;
        case 115: shift = 250; break;
        case 116: shift = 234; break;
        case 117: shift = 143; break;
        case 118: shift = 135; break;
        case 119: shift = 23; break;
        case 120: shift = 209; break;
        case 121: shift = 41; break;
        case 122: shift = 239; break;
        case 123: shift = 54; break;
        case 124: shift = 165; break;
        case 125: shift = 171; break;
        case 126: shift = 96; break;
        case 127: shift = 199; break;
        case 128: shift = 90; break;
        case 129: shift = 167; break;
        case 130: shift = 81; break;
        case 131: shift = 215; break;
        case 132: shift = 9; break;
        case 133: shift = 128; break;
        case 134: shift = 162; break;
        case 135: shift = 32; break;
        case 136: shift = 59; break;
        case 137: shift = 40; break;
        case 138: shift = 48; break;
        case 139: shift = 60; break;
        case 140: shift = 226; break;
        case 141: shift = 205; break;
        case 142: shift = 53; break;
        case 143: shift = 109; break;
        case 144: shift = 112; break;
        case 145: shift = 1; break;
        case 146: shift = 172; break;
        case 147: shift = 20; break;
        case 148: shift = 34; break;
        case 149: shift = 100; break;
        case 150: shift = 139; break;
        case 151: shift = 113; break;
        case 152: shift = 170; break;
        case 153: shift = 240; break;
        case 154: shift = 241; break;
        case 155: shift = 45; break;
        case 156: shift = 103; break;
        case 157: shift = 207; break;
        case 158: shift = 212; break;
        case 159: shift = 131; break;
        case 160: shift = 5; break;
        case 161: shift = 8; break;
        case 162: shift = 118; break;
        case 163: shift = 224; break;
        case 164: shift = 33; break;
        case 165: shift = 245; break;
        case 166: shift = 101; break;
        case 167: shift = 19; break;
        case 168: shift = 136; break;
        case 169: shift = 177; break;
        case 170: shift = 12; break;
        case 171: shift = 176; break;
        case 172: shift = 89; break;
        case 173: shift = 228; break;
        case 174: shift = 248; break;
        case 175: shift = 154; break;
        case 176: shift = 14; break;
        case 177: shift = 110; break;
        case 178: shift = 208; break;
        case 179: shift = 130; break;
        case 180: shift = 223; break;
        case 181: shift = 88; break;
        case 182: shift = 146; break;
        case 183: shift = 126; break;
        case 184: shift = 11; break;
        case 185: shift = 76; break;
        case 186: shift = 57; break;
        case 187: shift = 152; break;
        case 188: shift = 105; break;
        case 189: shift = 141; break;
        case 190: shift = 52; break;
        case 191: shift = 44; break;
        case 192: shift = 64; break;
        case 193: shift = 77; break;
        case 194: shift = 142; break;
        case 195: shift = 83; break;
        case 196: shift = 202; break;
        case 197: shift = 47; break;
        case 198: shift = 124; break;
        case 199: shift = 232; break;
        case 200: shift = 163; break;
        case 201: shift = 132; break;
        case 202: shift = 156; break;
        case 203: shift = 117; break;
        case 204: shift = 37; break;
        case 205: shift = 175; break;
        case 206: shift = 98; break;
        case 207: shift = 225; break;
        case 208: shift = 27; break;
        case 209: shift = 151; break;
        case 210: shift = 74; break;
        case 211: shift = 56; break;
        case 212: shift = 192; break;
        case 213: shift = 178; break;
        case 214: shift = 24; break;
        case 215: shift = 73; break;
        case 216: shift = 159; break;
        case 217: shift = 164; break;
        case 218: shift = 29; break;
        case 219: shift = 150; break;
        case 220: shift = 72; break;
        case 221: shift = 107; break;
        case 222: shift = 62; break;
        case 223: shift = 38; break;
        case 224: shift = 147; break;
        case 225: shift = 66; break;
        case 226: shift = 155; break;
        case 227: shift = 227; break;
        case 228: shift = 123; break;
        case 229: shift = 157; break;
        case 230: shift = 94; break;
        case 231: shift = 115; break;
        case 232: shift = 85; break;
        case 233: shift = 218; break;
        case 234: shift = 3; break;
        case 235: shift = 2; break;
        case 236: shift = 42; break;
        case 237: shift = 129; break;
        case 238: shift = 198; break;
        case 239: shift = 82; break;
        case 240: shift = 127; break;
        case 241: shift = 180; break;
        case 242: shift = 231; break;
        case 243: shift = 55; break;
        case 244: shift = 193; break;
        case 245: shift = 125; break;
        case 246: shift = 166; break;
        case 247: shift = 30; break;
        case 248: shift = 187; break;
        case 249: shift = 39; break;
        case 250: shift = 51; break;
        case 251: shift = 145; break;
        case 252: shift = 246; break;
        case 253: shift = 194; break;
        case 254: shift = 191; break;
        default: shift = 190; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      f[index] = new String(chars).intern();
    }
    return f[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
