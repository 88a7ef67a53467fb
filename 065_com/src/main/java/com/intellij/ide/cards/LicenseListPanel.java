package com.intellij.ide.cards;

import com.intellij.ide.licensing.AiTermsSettings;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.ApplicationContext;
import com.intellij.ide.dialogs.DialogOptions;
import com.intellij.ide.action.runner.DialogSettings;
import com.intellij.ide.action.runner.EditorHost;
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

class LicenseListPanel extends BaseListPanel<DialogSettings> implements Actionable {
  private final @NotNull ApplicationContext context;

  private final @NotNull DefaultListModel<AiTermsSettings> listModel = new DefaultListModel<>();
  private final @NotNull LicenseList list;
  private final @NotNull JPanel panel;
  private final @NotNull Disposable disposable;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the packed string table.
  static {
    String[] strings = new String[9];
    int writeIndex = 0;
    String source = "";
    int length = "".length();
    char blockLength = '"';
    int readIndex = -1;
    int key = 80;
    boolean lastSource = false;
    while (true) {
      readIndex++;
      char[] chars = source.substring(readIndex, readIndex + blockLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 15;
            break;
          case 1:
            mask = 8;
            break;
          case 2:
            mask = 48;
            break;
          case 3:
            mask = 19;
            break;
          case 4:
            mask = 46;
            break;
          case 5:
            mask = 96;
            break;
          default:
            mask = 89;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      strings[writeIndex++] = new String(chars).intern();
      if ((readIndex += blockLength) < length) {
        blockLength = source.charAt(readIndex);
        continue;
      }
      if (lastSource) {
        break;
      }
      source = "";
      length = "".length();
      blockLength = '\u0006';
      readIndex = -1;
      key = 15;
      lastSource = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[9];
  }

  LicenseListPanel(@NotNull char keyHigh, @NotNull DialogSettings settings, @NotNull char keyMiddle,
                   @NotNull DialogOptions options, @NotNull ApplicationContext context, int keyLow)
    throws IllegalAccessException {
    // Call keys are packed into the first, third and last parameters.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    long superKey = key ^ 0x55aba3bf4616L;
    long panelKey = key ^ 0x4c33802bb629L;
    long listKey = key ^ 0x5eb4cb39d16L;
    long installKey = key ^ 0x2fb35450c39dL;
    long nameKey = key ^ 0x3594995cbe32L;
    long scrollKey = key ^ 0xceb274366f6L;
    long subscribeKey = key ^ 0x19e607218f7cL;
    super((char) (int) (superKey >>> 48), (char) (int) (superKey << 16 >>> 48),
          (ActionContext) ReflectionHelper.field(-5555226252169595586L, key).get(null),
          (int) (superKey << 32 >>> 32), settings);
    try {
      // Members are resolved reflectively by key.
      Object[] panelArgs = ReflectionHelper.args((char) (int) (panelKey >>> 48), (char) (int) (panelKey << 16 >>> 48),
                                                 (int) (panelKey << 32 >>> 32));
      Method createPanel = ReflectionHelper.method(-5616822292556467134L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.panel = createdPanel;
      this.disposable = Disposer.newDisposable();
      this.context = context;

      this.list = new LicenseList((DefaultListModel) ReflectionHelper.field(-5539983416483652336L, key).get(this),
                                  (char) (int) (listKey >>> 48), (char) (int) (listKey << 16 >>> 48),
                                  (int) (listKey << 32 >>> 32), options);
      Object[] installArgs = ReflectionHelper.args(ReflectionHelper.field(-5539715407895115901L, key).get(this),
                                                   (char) (int) (installKey >>> 48), (char) (int) (installKey << 16 >>> 48),
                                                   (int) (installKey << 32 >>> 32));
      Method install = ReflectionHelper.method(-5616252414755407404L, key);
      try {
        install.invoke(null, installArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((LicenseList) ReflectionHelper.field(-5539715407895115901L, key).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ((LicenseList) ReflectionHelper.field(-5539715407895115901L, key).get(this)).setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = ((LicenseList) ReflectionHelper.field(-5539715407895115901L, key).get(this)).getAccessibleContext();
      Object[] nameArgs = ReflectionHelper.args(nameKey, decryptString(1793037600 + 27131, -1793037600 - -1497, (int) key),
                                                new Object[0]);
      Method message = ReflectionHelper.method(-5668771506948238948L, key);
      String accessibleName;
      try {
        accessibleName = (String) message.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Object[] scrollArgs = ReflectionHelper.args(ReflectionHelper.field(-5539715407895115901L, key).get(this), scrollKey);
      Method createScrollPane = ReflectionHelper.method(-5507086192197332193L, key);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
        JBUI.Borders.emptyTop(4)
      ));
      ((JPanel) ReflectionHelper.field(-5548135022011997767L, key).get(this)).setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
        JBUI.Borders.emptyRight(20)
      ));

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);

      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      hGroup.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent((JPanel) ReflectionHelper.field(-5548135022011997767L, key).get(this));
      vGroup.addComponent(scrollPane)
            .addComponent((JPanel) ReflectionHelper.field(-5548135022011997767L, key).get(this));

      ((LicenseList) ReflectionHelper.field(-5539715407895115901L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
        try {
          long listenerKey = 47331852550697L;
          long selectKey = listenerKey ^ 0x2558f8c27041L;
          Object[] selectArgs = ReflectionHelper.args((char) (int) (selectKey >>> 48),
                                                      ReflectionHelper.field(77549591249359191L, listenerKey).get(null),
                                                      (AiTermsSettings) ((LicenseList) ReflectionHelper.field(136981676075709819L, listenerKey).get(this)).getSelectedValue(),
                                                      (char) (int) (selectKey << 16 >>> 48), (int) (selectKey << 32 >>> 32));
          Method select = ReflectionHelper.method(37209369010947487L, listenerKey);
          try {
            select.invoke(settings, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      Object[] licensesArgs = ReflectionHelper.args(ReflectionHelper.field(-5482443189088878181L, key).get(null), subscribeKey,
                                                    (Consumer<List>) licenses -> {
        try {
          long lambdaKey = 63054648937214L;
          long setKey = lambdaKey ^ 0x2ac587004a36L;
          int flag = Flags.flag();
          List items = licenses;
          if (flag != 0 && items == null) {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyList = ReflectionHelper.method(-8400193099437756491L, lambdaKey);
            try {
              items = (List) emptyList.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] setArgs = ReflectionHelper.args(setKey, items);
          Method setLicenses = ReflectionHelper.method(-8561735274766115668L, lambdaKey);
          try {
            setLicenses.invoke(this, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeLicenses = ReflectionHelper.method(-5585896495424212647L, key);
      try {
        subscribeLicenses.invoke(settings, licensesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(-5482058576422198353L, key).get(null), subscribeKey,
                                                     (Consumer<AiTermsSettings>) value -> {
        try {
          long lambdaKey = 53871183042736L;
          Object[] selectArgs = ReflectionHelper.args(lambdaKey ^ 0x7791dc9a3965L, value);
          Method selectItem = ReflectionHelper.method(-7250254910586633524L, lambdaKey);
          try {
            selectItem.invoke(this, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeSelection = ReflectionHelper.method(-5585896495424212647L, key);
      try {
        subscribeSelection.invoke(settings, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] hostArgs = ReflectionHelper.args(ReflectionHelper.field(-5482225700323105663L, key).get(null), subscribeKey,
                                                (Consumer<EditorHost>) host -> {
        try {
          long lambdaKey = 95449553560676L;
          Object[] rebuildArgs = ReflectionHelper.args(lambdaKey ^ 0x50c0ff9a0007L, host);
          Method rebuildLayout = ReflectionHelper.method(-1750235100933811418L, lambdaKey);
          try {
            rebuildLayout.invoke(this, rebuildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeHost = ReflectionHelper.method(-5585896495424212647L, key);
      try {
        subscribeHost.invoke(settings, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void onActivate(long key) {
    // Nothing to do for this panel.
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) ReflectionHelper.field(-6346905405930162852L, 138489039201338L).get(this));
      super.removeNotify();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void loadData(long key) {
    try {
      long callKey = key ^ 0x27497b7fc620L;
      DialogSettings settings = (DialogSettings) ReflectionHelper.field(-725207183654765L, key).get(this);
      Object[] loadArgs = ReflectionHelper.args(callKey);
      Method load = ReflectionHelper.method(-76102191842142518L, key);
      try {
        load.invoke(settings, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void setLicenses(@NotNull long key, @NotNull List licenses) {
    try {
      long lookupKey = key ^ 0x2775e62f8ae0L;
      long refreshKey = key ^ 0x424c702cdf83L;
      int flag = Flags.flag();
      Object current = licenses;
      if (flag != 0) {
        DialogSettings settings = (DialogSettings) ReflectionHelper.field(-4461921402480607878L, key).get(this);
        Object[] lookupArgs = ReflectionHelper.args((char) (int) (lookupKey >>> 48),
                                                    ReflectionHelper.field(-4327191361975168074L, key).get(null),
                                                    (char) (int) (lookupKey << 16 >>> 48), (int) (lookupKey << 32 >>> 32));
        Method lookup = ReflectionHelper.method(-4440248828130209267L, key);
        try {
          current = lookup.invoke(settings, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      AiTermsSettings selected = (AiTermsSettings) current;

      ((DefaultListModel) ReflectionHelper.field(-4393423289410409207L, key).get(this)).clear();
      ((DefaultListModel) ReflectionHelper.field(-4393423289410409207L, key).get(this)).addAll(licenses);
      Object licenseList = ReflectionHelper.field(-4393383984608102502L, key).get(this);
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Method refresh = ReflectionHelper.method(-4388710602921534729L, key);
      try {
        refresh.invoke(licenseList, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean found;
      Object result = selected;
      if (key > 0L) {
        if (selected != null) {
          Object[] containsArgs = ReflectionHelper.args(selected);
          Method contains = ReflectionHelper.method(-4534982634362973027L, key);
          try {
            found = (Boolean) contains.invoke(licenses, containsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag == 0 || key <= 0L) {
            if (!found) {
              ((LicenseList) ReflectionHelper.field(-4393383984608102502L, key).get(this)).setSelectedIndex(0);
            }
            return;
          }
          if (found) {
            ((LicenseList) ReflectionHelper.field(-4393383984608102502L, key).get(this)).setSelectedValue(selected, true);
            return;
          }
        }
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method isEmpty = ReflectionHelper.method(-4509136196705036140L, key);
        try {
          result = isEmpty.invoke(licenses, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      found = (Boolean) result;
      if (!found) {
        ((LicenseList) ReflectionHelper.field(-4393383984608102502L, key).get(this)).setSelectedIndex(0);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void selectItem(@Nullable long key, @Nullable AiTermsSettings value) {
    try {
      Object target = value;
      if (key > 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionHelper.field(-6765879468325579129L, key).get(this);
      }
      ((LicenseList) target).setSelectedValue(value, true);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void rebuildLayout(@Nullable long key, @Nullable EditorHost host) {
    try {
      long createKey = key ^ 0x1f5f8456632dL;
      int flag = Flags.flag();
      ((JPanel) ReflectionHelper.field(-1750933093928372981L, key).get(this)).removeAll();
      GroupLayout groupLayout = new GroupLayout((JPanel) ReflectionHelper.field(-1750933093928372981L, key).get(this));
      ((JPanel) ReflectionHelper.field(-1750933093928372981L, key).get(this)).setLayout(groupLayout);
      GroupLayout.SequentialGroup horizontal = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontal);
      groupLayout.setVerticalGroup(vertical);

      horizontal.addGap(JBUI.scale(20));
      vertical.addGap(JBUI.scale(20));
      if (flag == 0) {
        return;
      }
      Object target = host;
      if (key > 0L) {
        if (host != null) {
          Object[] createArgs = ReflectionHelper.args(host, ReflectionHelper.field(-1751249120103316344L, key).get(this), createKey,
                                                      ReflectionHelper.field(-1751274829587417851L, key).get(this));
          Method create = ReflectionHelper.method(-1783484286618428998L, key);
          Flags flags;
          try {
            flags = (Flags) create.invoke(null, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          horizontal.addComponent(flags);
          vertical.addComponent(flags);
        }
        vertical.addGap(JBUI.scale(8));
        ((JPanel) ReflectionHelper.field(-1750933093928372981L, key).get(this)).revalidate();
        target = ReflectionHelper.field(-1750933093928372981L, key).get(this);
      }
      ((JPanel) target).repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /*
   * Decrypts and caches the string selected by the given keys.
   */
  private static String decryptString(int id, int key, int id2) {
    id ^= id2;

    int index = id & 0xffff ^ 20426;

    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int j, additive;

      switch (chars[0] & 0xff) {
        case 0: additive = 121; break;
        case 1: additive = 224; break;
        case 2: additive = 25; break;
        case 3: additive = 112; break;
        case 4: additive = 252; break;
        case 5: additive = 94; break;
        case 6: additive = 76; break;
        case 7: additive = 107; break;
        case 8: additive = 15; break;
        case 9: additive = 41; break;
        case 10: additive = 193; break;
        case 11: additive = 171; break;
        case 12: additive = 8; break;
        case 13: additive = 6; break;
        case 14: additive = 127; break;
        case 15: additive = 162; break;
        case 16: additive = 44; break;
        case 17: additive = 206; break;
        case 18: additive = 248; break;
        case 19: additive = 169; break;
        case 20: additive = 196; break;
        case 21: additive = 0; break;
        case 22: additive = 150; break;
        case 23: additive = 199; break;
        case 24: additive = 232; break;
        case 25: additive = 1; break;
        case 26: additive = 81; break;
        case 27: additive = 114; break;
        case 28: additive = 167; break;
        case 29: additive = 118; break;
        case 30: additive = 9; break;
        case 31: additive = 31; break;
        case 32: additive = 175; break;
        case 33: additive = 161; break;
        case 34: additive = 212; break;
        case 35: additive = 66; break;
        case 36: additive = 126; break;
        case 37: additive = 239; break;
        case 38: additive = 159; break;
        case 39: additive = 109; break;
        case 40: additive = 61; break;
        case 41: additive = 189; break;
        case 42: additive = 148; break;
        case 43: additive = 221; break;
        case 44: additive = 83; break;
        case 45: additive = 200; break;
        case 46: additive = 115; break;
        case 47: additive = 154; break;
        case 48: additive = 183; break;
        case 49: additive = 237; break;
        case 50: additive = 53; break;
        case 51: additive = 5; break;
        case 52: additive = 96; break;
        case 53: additive = 99; break;
        case 54: additive = 223; break;
        case 55: additive = 227; break;
        case 56: additive = 197; break;
        case 57: additive = 106; break;
        case 58: additive = 125; break;
        case 59: additive = 98; break;
        case 60: additive = 120; break;
        case 61: additive = 84; break;
        case 62: additive = 210; break;
        case 63: additive = 142; break;
        case 64: additive = 235; break;
        case 65: additive = 228; break;
        case 66: additive = 30; break;
        case 67: additive = 233; break;
        case 68: additive = 139; break;
        case 69: additive = 132; break;
        case 70: additive = 250; break;
        case 71: additive = 160; break;
        case 72: additive = 249; break;
        case 73: additive = 88; break;
        case 74: additive = 145; break;
        case 75: additive = 255; break;
        case 76: additive = 123; break;
        case 77: additive = 52; break;
        case 78: additive = 177; break;
        case 79: additive = 23; break;
        case 80: additive = 185; break;
        case 81: additive = 133; break;
        case 82: additive = 26; break;
        case 83: additive = 56; break;
        case 84: additive = 17; break;
        case 85: additive = 138; break;
        case 86: additive = 73; break;
        case 87: additive = 85; break;
        case 88: additive = 178; break;
        case 89: additive = 168; break;
        case 90: additive = 82; break;
        case 91: additive = 151; break;
        case 92: additive = 157; break;
        case 93: additive = 192; break;
        case 94: additive = 135; break;
        case 95: additive = 244; break;
        case 96: additive = 47; break;
        case 97: additive = 122; break;
        case 98: additive = 28; break;
        case 99: additive = 74; break;
        case 100: additive = 51; break;
        case 101: additive = 247; break;
        case 102: additive = 24; break;
        case 103: additive = 165; break;
        case 104: additive = 241; break;
        case 105: additive = 124; break;
        case 106: additive = 147; break;
        case 107: additive = 149; break;
        case 108: additive = 63; break;
        case 109: additive = 49; break;
        case 110: additive = 174; break;
        case 111: additive = 155; break;
        case 112: additive = 119; break;
        case 113: additive = 91; break;
        case 114: additive = 10; break;
        case 115: additive = 22; break;
        case 116: additive = 108; break;
        case 117: additive = 86; break;
        case 118: additive = 236; break;
        case 119: additive = 156; break;
        case 120: additive = 184; break;
        case 121: additive = 164; break;
        case 122: additive = 80; break;
        case 123: additive = 131; break;
        case 124: additive = 57; break;
        case 125: additive = 72; break;
        case 126: additive = 32; break;
        case 127: additive = 222; break;
        case 128: additive = 172; break;
        case 129: additive = 129; break;
        case 130: additive = 194; break;
        case 131: additive = 77; break;
        case 132: additive = 55; break;
        case 133: additive = 103; break;
        case 134: additive = 104; break;
        case 135: additive = 117; break;
        case 136: additive = 176; break;
        case 137: additive = 181; break;
        case 138: additive = 38; break;
        case 139: additive = 11; break;
        case 140: additive = 213; break;
        case 141: additive = 42; break;
        case 142: additive = 188; break;
        case 143: additive = 33; break;
        case 144: additive = 136; break;
        case 145: additive = 87; break;
        case 146: additive = 251; break;
        case 147: additive = 204; break;
        case 148: additive = 128; break;
        case 149: additive = 158; break;
        case 150: additive = 67; break;
        case 151: additive = 65; break;
        case 152: additive = 245; break;
        case 153: additive = 144; break;
        case 154: additive = 191; break;
        case 155: additive = 166; break;
        case 156: additive = 71; break;
        case 157: additive = 170; break;
        case 158: additive = 116; break;
        case 159: additive = 253; break;
        case 160: additive = 34; break;
        case 161: additive = 59; break;
        case 162: additive = 16; break;
        case 163: additive = 246; break;
        case 164: additive = 4; break;
        case 165: additive = 27; break;
        case 166: additive = 182; break;
        case 167: additive = 37; break;
        case 168: additive = 226; break;
        case 169: additive = 173; break;
        case 170: additive = 202; break;
        case 171: additive = 201; break;
        case 172: additive = 29; break;
        case 173: additive = 68; break;
        case 174: additive = 218; break;
        case 175: additive = 35; break;
        case 176: additive = 130; break;
        case 177: additive = 18; break;
        case 178: additive = 143; break;
        case 179: additive = 208; break;
        case 180: additive = 220; break;
        case 181: additive = 50; break;
        case 182: additive = 179; break;
        case 183: additive = 70; break;
        case 184: additive = 89; break;
        case 185: additive = 69; break;
        case 186: additive = 14; break;
        case 187: additive = 2; break;
        case 188: additive = 19; break;
        case 189: additive = 231; break;
        case 190: additive = 21; break;
        case 191: additive = 225; break;
        case 192: additive = 219; break;
        case 193: additive = 64; break;
        case 194: additive = 101; break;
        case 195: additive = 97; break;
        case 196: additive = 214; break;
        case 197: additive = 146; break;
        case 198: additive = 13; break;
        case 199: additive = 211; break;
        case 200: additive = 43; break;
        case 201: additive = 140; break;
        case 202: additive = 39; break;
        case 203: additive = 90; break;
        case 204: additive = 113; break;
        case 205: additive = 195; break;
        case 206: additive = 36; break;
        case 207: additive = 93; break;
        case 208: additive = 180; break;
        case 209: additive = 141; break;
        case 210: additive = 163; break;
        case 211: additive = 7; break;
        case 212: additive = 238; break;
        case 213: additive = 102; break;
        case 214: additive = 254; break;
        case 215: additive = 203; break;
        case 216: additive = 20; break;
        case 217: additive = 137; break;
        case 218: additive = 100; break;
        case 219: additive = 215; break;
        case 220: additive = 92; break;
        case 221: additive = 78; break;
        case 222: additive = 58; break;
        case 223: additive = 186; break;
        case 224: additive = 152; break;
        case 225: additive = 205; break;
        case 226: additive = 207; break;
        case 227: additive = 111; break;
        case 228: additive = 3; break;
        case 229: additive = 187; break;
        case 230: additive = 153; break;
        case 231: additive = 54; break;
        case 232: additive = 216; break;
        case 233: additive = 234; break;
        case 234: additive = 198; break;
        case 235: additive = 105; break;
        case 236: additive = 240; break;
        case 237: additive = 242; break;
        case 238: additive = 230; break;
        case 239: additive = 60; break;
        case 240: additive = 190; break;
        case 241: additive = 217; break;
        case 242: additive = 79; break;
        case 243: additive = 229; break;
        case 244: additive = 45; break;
        case 245: additive = 40; break;
        case 246: additive = 110; break;
        case 247: additive = 243; break;
        case 248: additive = 209; break;
        case 249: additive = 134; break;
        case 250: additive = 46; break;
        case 251: additive = 75; break;
        case 252: additive = 48; break;
        case 253: additive = 95; break;
        case 254: additive = 62; break;
        default: additive = 12; break;
      }

      int keyA, keyB;

      keyA = (key ^= id2) & 0xff;
      keyA = (keyA - additive) < 0 ? (keyA - additive) + 256 : (keyA - additive);
      keyB = (key & 0xffff) >>> 8;
      keyB = (keyB - additive) < 0 ? (keyB - additive) + 256 : (keyB - additive);

      for (j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] ^= (char) keyA;
          keyA = (chars[j]) ^ ((keyA << 5) | (keyA >>> 3));
          keyA &= 0xff;
        } else {
          chars[j] ^= (char) keyB;
          keyB = (chars[j]) ^ ((keyB << 5) | (keyB >>> 3));
          keyB &= 0xff;
        }
      }

      decryptedStrings[index] = new String(chars).intern();
    }

    return decryptedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
