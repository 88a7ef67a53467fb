package com.intellij.ide.settings.ui;

import com.intellij.ide.license.Context;
import com.intellij.ide.confirm.ActionHost2;
import com.intellij.ide.confirm.ComponentRegistry;
import com.intellij.ide.license.dialog.DialogOwner;
import com.intellij.ide.aiterms.ActionHandler;
import com.intellij.ide.aiterms.Element2;
import com.intellij.ide.license.ReflectionHelper;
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
import javax.swing.event.ListSelectionEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ItemListPanel extends ModelPanel2<ActionHandler> implements LicenseView {
  @NotNull
  private final DialogOwner owner;
  @NotNull
  private final DefaultListModel<Context> listModel = new DefaultListModel<>();
  @NotNull
  private final SelectableList list;
  @NotNull
  private final JPanel panel;
  @NotNull
  private final Disposable disposable;
  private static final String[] strings;
  private static final String[] stringCache;

  // Decodes the packed string table; each block uses its own xor key.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '"';
    int pos = -1;
    int key = 57;
    boolean secondBlock = false;
    while (true) {
      pos++;
      String part = data.substring(pos, pos + partLength);
      char[] chars = part.toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0: mask = 2; break;
          case 1: mask = 114; break;
          case 2: mask = 9; break;
          case 3: mask = 53; break;
          case 4: mask = 97; break;
          case 5: mask = 103; break;
          default: mask = 63; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0006';
      pos = -1;
      key = 44;
      secondBlock = true;
    }
    strings = decoded;
    stringCache = new String[9];
  }

  // Member access goes through keyed lookups in ReflectionHelper.
  ItemListPanel(@NotNull ActionHandler model, @NotNull ActionHost2 host, @NotNull DialogOwner owner, long l)
      throws IllegalAccessException {
    super(checkedRegistry(model, host, owner, l), (byte) ((l ^ 0x1f8153a9238fL) >>> 56),
        (l ^ 0x1f8153a9238fL) << 8 >>> 8, model);
    long panelKey = l ^ 0x47fb5aeb7e92L;
    long listKey = l ^ 0x4d623089d567L;
    long installKey = l ^ 0x29a1a872ef30L;
    long nameKey = l ^ 0x50e8e720ad43L;
    long scrollKey = l ^ 0x4489d592779bL;
    long subscribeKey = l ^ 0x66629cef22b7L;
    try {
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(-605167544162894203L, l);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel = createdPanel;
      disposable = Disposer.newDisposable();
      this.owner = owner;
      list = new SelectableList(listKey, (DefaultListModel) ReflectionHelper.field(-682007282247937324L, l).get(this), host);
      Object[] installArgs = ReflectionHelper.args(installKey, ReflectionHelper.field(-681802286375756252L, l).get(this));
      Method install = ReflectionHelper.method(-605663935626186525L, l);
      try {
        install.invoke(null, installArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((SelectableList) ReflectionHelper.field(-681802286375756252L, l).get(this)).setSelectionMode(0);
      ((SelectableList) ReflectionHelper.field(-681802286375756252L, l).get(this)).setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = ((SelectableList) ReflectionHelper.field(-681802286375756252L, l).get(this)).getAccessibleContext();
      Object[] nameArgs = ReflectionHelper.args(lookupString(-313386172, 313374249, (int) l), nameKey, new Object[0]);
      Method message = ReflectionHelper.method(-809731776361739941L, l);
      String accessibleName;
      try {
        accessibleName = (String) message.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);
      Object[] scrollArgs = ReflectionHelper.args(ReflectionHelper.field(-681802286375756252L, l).get(this), scrollKey);
      Method createScrollPane = ReflectionHelper.method(-718946425078383631L, l);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(31);
      scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
          1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
      ((JPanel) ReflectionHelper.field(-678352463767933519L, l).get(this))
          .setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
              1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      horizontal.addComponent(scrollPane, -2, -2, -2).addComponent((JPanel) ReflectionHelper.field(-678352463767933519L, l).get(this));
      vertical.addComponent(scrollPane).addComponent((JPanel) ReflectionHelper.field(-678352463767933519L, l).get(this));
      ((SelectableList) ReflectionHelper.field(-681802286375756252L, l).get(this)).getSelectionModel().addListSelectionListener((ListSelectionEvent event) -> {
        try {
          long lambdaKey = 116374620485490L;
          long callKey = lambdaKey ^ 0x1040169551ffL;
          Object[] args = ReflectionHelper.args((byte) (int) (callKey >>> 56), ReflectionHelper.field(3767508413867356819L, lambdaKey).get(null),
              callKey << 8 >>> 8,
              (Context) ((SelectableList) ReflectionHelper.field(3800411768954674192L, lambdaKey).get(this)).getSelectedValue());
          Method method = ReflectionHelper.method(3881953268552266807L, lambdaKey);
          try {
            method.invoke(model, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Object[] itemsArgs = ReflectionHelper.args(ReflectionHelper.field(-685295297883371102L, l).get(null), subscribeKey, (Consumer<List>) items -> {
        try {
          long lambdaKey = 16134644639007L;
          long callKey = lambdaKey ^ 0x3a8833280e91L;
          int[] flow = Flags.flowState();
          List current = items;
          if (flow == null && current == null) {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyList = ReflectionHelper.method(2633970539868220095L, lambdaKey);
            try {
              current = (List) emptyList.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] args = ReflectionHelper.args(callKey, current);
          Method method = ReflectionHelper.method(2796659620447866714L, lambdaKey);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeItems = ReflectionHelper.method(-581532729931153347L, l);
      try {
        subscribeItems.invoke(model, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(-685419328918769497L, l).get(null), subscribeKey, (Consumer<Context>) selected -> {
        try {
          long lambdaKey = 123273443395083L;
          Object[] args = ReflectionHelper.args(lambdaKey ^ 0x6a29c8aee4feL, selected);
          Method method = ReflectionHelper.method(-4189886122267391316L, lambdaKey);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeSelection = ReflectionHelper.method(-581532729931153347L, l);
      try {
        subscribeSelection.invoke(model, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] elementArgs = ReflectionHelper.args(ReflectionHelper.field(-685615371635962606L, l).get(null), subscribeKey,
          (Consumer<Element2>) element -> {
        try {
          long lambdaKey = 114473807584997L;
          Object[] args = ReflectionHelper.args(element, lambdaKey ^ 0x7ad007f0f3beL);
          Method method = ReflectionHelper.method(2104564735877259334L, lambdaKey);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeElement = ReflectionHelper.method(-581532729931153347L, l);
      try {
        subscribeElement.invoke(model, elementArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports null arguments before the superclass constructor runs.
  private static ComponentRegistry checkedRegistry(ActionHandler model, ActionHost2 host, DialogOwner owner, long l)
      throws IllegalAccessException {
    if (model == null) {
      checkArguments(0);
    }
    if (host == null) {
      checkArguments(1);
    }
    if (owner == null) {
      checkArguments(2);
    }
    return (ComponentRegistry) ReflectionHelper.field(-616730499549285759L, l).get(null);
  }

  @Override
  void onShown(long l) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) ReflectionHelper.field(-4779142942072542204L, 65018845511292L).get(this));
      super.removeNotify();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refresh(long l) {
    try {
      long callKey = l ^ 0x75af94175158L;
      ActionHandler model = (ActionHandler) ReflectionHelper.field(-5380056178891488666L, l).get(this);
      Object[] args = ReflectionHelper.args(callKey);
      Method method = ReflectionHelper.method(-5450781656611197717L, l);
      try {
        method.invoke(model, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateItems(@NotNull long l, @NotNull List items) {
    try {
      long selectionKey = l ^ 0x276b92b3ec88L;
      long updateKey = l ^ 0x7216ca4bdaa6L;
      int updateTag = (int) (updateKey >>> 56);
      long updateValue = updateKey << 8 >>> 8;
      int[] flow = Flags.flowState();
      Object value;
      if (flow != null) {
        value = items;
      } else {
        if (items == null) {
          Object[] reportArgs = ReflectionHelper.args(3);
          Method report = ReflectionHelper.method(2900837779132062863L, l);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ActionHandler model = (ActionHandler) ReflectionHelper.field(2977453871256542818L, l).get(this);
        Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(2933177082133016175L, l).get(null), selectionKey);
        Method getSelection = ReflectionHelper.method(2965408116494819405L, l);
        try {
          value = getSelection.invoke(model, selectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Context selected = (Context) value;
      ((DefaultListModel) ReflectionHelper.field(2900703259631488028L, l).get(this)).clear();
      ((DefaultListModel) ReflectionHelper.field(2900703259631488028L, l).get(this)).addAll(items);
      Object listObject = ReflectionHelper.field(2900770803740098796L, l).get(this);
      Object[] updateArgs = ReflectionHelper.args((byte) updateTag, updateValue);
      Method update = ReflectionHelper.method(2908795255325188318L, l);
      try {
        update.invoke(listObject, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean found;
      Object current = selected;
      check:
      {
        if (l > 0L) {
          if (current != null) {
            Object[] containsArgs = ReflectionHelper.args(selected);
            Method contains = ReflectionHelper.method(3050810151352461032L, l);
            try {
              found = (Boolean) contains.invoke(items, containsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flow != null || l < 0L) {
              break check;
            }
            if (found) {
              ((SelectableList) ReflectionHelper.field(2900770803740098796L, l).get(this)).setSelectedValue(selected, true);
              if (flow == null) {
                return;
              }
            }
          }
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method isEmpty = ReflectionHelper.method(3038320943313622351L, l);
          try {
            current = isEmpty.invoke(items, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        found = (Boolean) current;
      }
      if (!found) {
        ((SelectableList) ReflectionHelper.field(2900770803740098796L, l).get(this)).setSelectedIndex(0);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void selectItem(@Nullable long l, @Nullable Context selected) {
    try {
      Object target = selected;
      if (l >= 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionHelper.field(2394425978983598487L, l).get(this);
      }
      ((SelectableList) target).setSelectedValue(selected, true);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void rebuildLayout(@Nullable Element2 element2, long l) {
    try {
      long createKey = l ^ 0x4090975475d1L;
      ((JPanel) ReflectionHelper.field(-1257771838941432404L, l).get(this)).removeAll();
      GroupLayout groupLayout = new GroupLayout((JPanel) ReflectionHelper.field(-1257771838941432404L, l).get(this));
      int[] flow = Flags.flowState();
      ((JPanel) ReflectionHelper.field(-1257771838941432404L, l).get(this)).setLayout(groupLayout);
      GroupLayout.SequentialGroup group = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup group2 = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(group);
      groupLayout.setVerticalGroup(group2);
      group.addGap(JBUI.scale(20));
      group2.addGap(JBUI.scale(20));
      if (flow != null) {
        return;
      }
      Object target = element2;
      if (l >= 0L) {
        if (target != null) {
          Object[] args = ReflectionHelper.args(element2, ReflectionHelper.field(-1258067794452889926L, l).get(this), createKey,
              ReflectionHelper.field(-1258128000729202909L, l).get(this));
          Method create = ReflectionHelper.method(-1294853724836750627L, l);
          Flags flags;
          try {
            flags = (Flags) create.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          group.addComponent(flags);
          group2.addComponent(flags);
        }
        group2.addGap(JBUI.scale(8));
        ((JPanel) ReflectionHelper.field(-1257771838941432404L, l).get(this)).revalidate();
        target = ReflectionHelper.field(-1257771838941432404L, l).get(this);
      }
      ((JPanel) target).repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the exception for a null @NotNull argument at the given position.
  private static void checkArguments(int n) {
    long seed = 26237960728690L;
    int[] flow = Flags.flowState();
    String format = lookupString(-5513615, 5518270, (int) seed);
    Object[] args = new Object[3];
    if (flow == null) {
      switch (n) {
        case 1:
          args[0] = lookupString(-5513613, -5512070, (int) seed);
          break;
        case 2:
          args[0] = lookupString(-5513612, 5530230, (int) seed);
          break;
        case 3:
          args[0] = lookupString(-5513611, -5534808, (int) seed);
          break;
        default:
          args[0] = lookupString(-5513614, 5511156, (int) seed);
          break;
      }
    }
    args[1] = lookupString(-5513610, 5507880, (int) seed);
    if (flow == null) {
      switch (n) {
        case 3:
          args[2] = lookupString(-5513608, -5518623, (int) seed);
          break;
        default:
          args[2] = lookupString(-5513609, -5513878, (int) seed);
          break;
      }
    }
    String string = String.format(format, args);
    throw new IllegalArgumentException(string);
  }

  // Decodes and caches an entry of the string table.
  private static String lookupString(int slotKey, int cipherKey, int salt) {
    int slot = (slotKey ^ salt ^ 0xffffee02) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 76; break;
        case 1: shift = 25; break;
        case 2: shift = 235; break;
        case 3: shift = 226; break;
        case 4: shift = 167; break;
        case 5: shift = 133; break;
        case 6: shift = 44; break;
        case 7: shift = 142; break;
        case 8: shift = 22; break;
        case 9: shift = 161; break;
        case 10: shift = 17; break;
        case 11: shift = 1; break;
        case 12: shift = 110; break;
        case 13: shift = 128; break;
        case 14: shift = 205; break;
        case 15: shift = 52; break;
        case 16: shift = 194; break;
        case 17: shift = 37; break;
        case 18: shift = 7; break;
        case 19: shift = 218; break;
        case 20: shift = 233; break;
        case 21: shift = 47; break;
        case 22: shift = 6; break;
        case 23: shift = 225; break;
        case 24: shift = 192; break;
        case 25: shift = 193; break;
        case 26: shift = 248; break;
        case 27: shift = 132; break;
        case 28: shift = 164; break;
        case 29: shift = 160; break;
        case 30: shift = 67; break;
        case 31: shift = 182; break;
        case 32: shift = 206; break;
        case 33: shift = 184; break;
        case 34: shift = 165; break;
        case 35: shift = 255; break;
        case 36: shift = 8; break;
        case 37: shift = 45; break;
        case 38: shift = 130; break;
        case 39: shift = 237; break;
        case 40: shift = 41; break;
        case 41: shift = 175; break;
        case 42: shift = 93; break;
        case 43: shift = 168; break;
        case 44: shift = 12; break;
        case 45: shift = 204; break;
        case 46: shift = 170; break;
        case 47: shift = 151; break;
        case 48: shift = 152; break;
        case 49: shift = 240; break;
        case 50: shift = 27; break;
        case 51: shift = 196; break;
        case 52: shift = 87; break;
        case 53: shift = 80; break;
        case 54: shift = 135; break;
        case 55: shift = 244; break;
        case 56: shift = 14; break;
        case 57: shift = 144; break;
        case 58: shift = 241; break;
        case 59: shift = 21; break;
        case 60: shift = 96; break;
        case 61: shift = 79; break;
        case 62: shift = 149; break;
        case 63: shift = 185; break;
        case 64: shift = 178; break;
        case 65: shift = 72; break;
        case 66: shift = 106; break;
        case 67: shift = 246; break;
        case 68: shift = 172; break;
        case 69: shift = 163; break;
        case 70: shift = 54; break;
        case 71: shift = 11; break;
        case 72: shift = 90; break;
        case 73: shift = 208; break;
        case 74: shift = 177; break;
        case 75: shift = 124; break;
        case 76: shift = 104; break;
        case 77: shift = 147; break;
        case 78: shift = 28; break;
        case 79: shift = 201; break;
        case 80: shift = 231; break;
        case 81: shift = 139; break;
        case 82: shift = 211; break;
        case 83: shift = 162; break;
        case 84: shift = 243; break;
        case 85: shift = 245; break;
        case 86: shift = 136; break;
        case 87: shift = 212; break;
        case 88: shift = 158; break;
        case 89: shift = 150; break;
        case 90: shift = 82; break;
        case 91: shift = 68; break;
        case 92: shift = 173; break;
        case 93: shift = 202; break;
        case 94: shift = 183; break;
        case 95: shift = 169; break;
        case 96: shift = 123; break;
        case 97: shift = 228; break;
        case 98: shift = 223; break;
        case 99: shift = 247; break;
        case 100: shift = 70; break;
        case 101: shift = 23; break;
        case 102: shift = 181; break;
        case 103: shift = 13; break;
        case 104: shift = 60; break;
        case 105: shift = 26; break;
        case 106: shift = 31; break;
        case 107: shift = 64; break;
        case 108: shift = 249; break;
        case 109: shift = 148; break;
        case 110: shift = 221; break;
        case 111: shift = 42; break;
        case 112: shift = 134; break;
        case 113: shift = 156; break;
        case 114: shift = 159; break;
        case 115: shift = 71; break;
        case 116: shift = 99; break;
        case 117: shift = 155; break;
        case 118: shift = 210; break;
        case 119: shift = 36; break;
        case 120: shift = 63; break;
        case 121: shift = 117; break;
        case 122: shift = 89; break;
        case 123: shift = 209; break;
        case 124: shift = 154; break;
        case 125: shift = 86; break;
        case 126: shift = 111; break;
        case 127: shift = 101; break;
        case 128: shift = 58; break;
        case 129: shift = 53; break;
        case 130: shift = 141; break;
        case 131: shift = 115; break;
        case 132: shift = 107; break;
        case 133: shift = 174; break;
        case 134: shift = 220; break;
        case 135: shift = 234; break;
        case 136: shift = 15; break;
        case 137: shift = 62; break;
        case 138: shift = 84; break;
        case 139: shift = 137; break;
        case 140: shift = 179; break;
        case 141: shift = 143; break;
        case 142: shift = 180; break;
        case 143: shift = 113; break;
        case 144: shift = 18; break;
        case 145: shift = 108; break;
        case 146: shift = 97; break;
        case 147: shift = 48; break;
        case 148: shift = 20; break;
        case 149: shift = 33; break;
        case 150: shift = 157; break;
        case 151: shift = 215; break;
        case 152: shift = 77; break;
        case 153: shift = 146; break;
        case 154: shift = 57; break;
        case 155: shift = 40; break;
        case 156: shift = 4; break;
        case 157: shift = 171; break;
        case 158: shift = 73; break;
        case 159: shift = 145; break;
        case 160: shift = 229; break;
        case 161: shift = 191; break;
        case 162: shift = 10; break;
        case 163: shift = 38; break;
        case 164: shift = 217; break;
        case 165: shift = 65; break;
        case 166: shift = 189; break;
        case 167: shift = 131; break;
        case 168: shift = 219; break;
        case 169: shift = 83; break;
        case 170: shift = 35; break;
        case 171: shift = 190; break;
        case 172: shift = 250; break;
        case 173: shift = 24; break;
        case 174: shift = 3; break;
        case 175: shift = 252; break;
        case 176: shift = 116; break;
        case 177: shift = 186; break;
        case 178: shift = 207; break;
        case 179: shift = 59; break;
        case 180: shift = 153; break;
        case 181: shift = 43; break;
        case 182: shift = 109; break;
        case 183: shift = 213; break;
        case 184: shift = 66; break;
        case 185: shift = 85; break;
        case 186: shift = 239; break;
        case 187: shift = 188; break;
        case 188: shift = 50; break;
        case 189: shift = 81; break;
        case 190: shift = 216; break;
        case 191: shift = 16; break;
        case 192: shift = 112; break;
        case 193: shift = 49; break;
        case 194: shift = 222; break;
        case 195: shift = 187; break;
        case 196: shift = 126; break;
        case 197: shift = 122; break;
        case 198: shift = 9; break;
        case 199: shift = 227; break;
        case 200: shift = 100; break;
        case 201: shift = 75; break;
        case 202: shift = 138; break;
        case 203: shift = 0; break;
        case 204: shift = 195; break;
        case 205: shift = 230; break;
        case 206: shift = 197; break;
        case 207: shift = 61; break;
        case 208: shift = 200; break;
        case 209: shift = 114; break;
        case 210: shift = 102; break;
        case 211: shift = 236; break;
        case 212: shift = 103; break;
        case 213: shift = 199; break;
        case 214: shift = 94; break;
        case 215: shift = 51; break;
        case 216: shift = 232; break;
        case 217: shift = 127; break;
        case 218: shift = 125; break;
        case 219: shift = 32; break;
        case 220: shift = 88; break;
        case 221: shift = 69; break;
        case 222: shift = 166; break;
        case 223: shift = 254; break;
        case 224: shift = 203; break;
        case 225: shift = 129; break;
        case 226: shift = 2; break;
        case 227: shift = 238; break;
        case 228: shift = 5; break;
        case 229: shift = 253; break;
        case 230: shift = 176; break;
        case 231: shift = 121; break;
        case 232: shift = 91; break;
        case 233: shift = 119; break;
        case 234: shift = 198; break;
        case 235: shift = 74; break;
        case 236: shift = 214; break;
        case 237: shift = 92; break;
        case 238: shift = 95; break;
        case 239: shift = 56; break;
        case 240: shift = 39; break;
        case 241: shift = 224; break;
        case 242: shift = 105; break;
        case 243: shift = 46; break;
        case 244: shift = 34; break;
        case 245: shift = 118; break;
        case 246: shift = 140; break;
        case 247: shift = 19; break;
        case 248: shift = 242; break;
        case 249: shift = 30; break;
        case 250: shift = 98; break;
        case 251: shift = 29; break;
        case 252: shift = 78; break;
        case 253: shift = 55; break;
        case 254: shift = 251; break;
        default: shift = 120; break;
      }
      int mixed = cipherKey ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
