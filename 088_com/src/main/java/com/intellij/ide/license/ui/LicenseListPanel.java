package com.intellij.ide.license.ui;

import com.intellij.ide.license.Binding;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.async.AiTermsStore;
import com.intellij.ide.async.LabelProvider;
import com.intellij.ide.license.ui.StepType;
import com.intellij.ide.survey.LicenseProvider;
import com.intellij.ide.license.ui.model.PromoItem;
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
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseListPanel extends BaseStepPanel<LicenseProvider> implements LicenseListener {
  @NotNull private final LicenseJList list;
  @NotNull private final LabelProvider owner;
  @NotNull private final JPanel rootPanel;
  @NotNull private final Disposable disposable;
  @NotNull
  private final DefaultListModel<Binding> listModel = new DefaultListModel<>();
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; chunks are length-prefixed and XOR-masked.
  static {
    String[] strings = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '"';
    int position = -1;
    int xorKey = 58;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 3;
            break;
          case 1:
            mask = 125;
            break;
          case 2:
            mask = 74;
            break;
          case 3:
            mask = 14;
            break;
          case 4:
            mask = 55;
            break;
          case 5:
            mask = 123;
            break;
          default:
            mask = 24;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0006';
      position = -1;
      xorKey = 112;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[9];
  }

  LicenseListPanel(
    long key,
    @NotNull LicenseProvider licenseProvider,
    @NotNull AiTermsStore policyChecker,
    @NotNull LabelProvider variantHost) throws IllegalAccessException {
    super(
      (StepType)ReflectionHelper.field(-5584970984225997621L, key).get(null),
      key ^ 0x664f98245548L,
      licenseProvider);
    long panelKey = key ^ 0x102b781dfe0aL;
    long listKey = key ^ 0x98cb47d023fL;
    long setupKey = key ^ 0x2a3b206db369L;
    long nameKey = key ^ 0x245766d901eL;
    long scrollKey = key ^ 0x21dff0b1d296L;
    long subscribeKey = key ^ 0x6e685b7e57dcL;
    try {
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(-5578806955104931172L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.rootPanel = panel;
      this.disposable = Disposer.newDisposable();
      this.owner = variantHost;
      this.list = new LicenseJList((DefaultListModel)ReflectionHelper.field(-5505358335164945195L, key).get(this), (char)(listKey >>> 48), (short)(listKey << 16 >>> 48), (int)(listKey << 32 >>> 32), policyChecker);

      Object[] setupArgs = ReflectionHelper.args(setupKey, ReflectionHelper.field(-5505262361836382381L, key).get(this));
      Method setupList = ReflectionHelper.method(-5578247567898076752L, key);
      try {
        setupList.invoke(null, setupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((LicenseJList)ReflectionHelper.field(-5505262361836382381L, key).get(this)).setSelectionMode(0 /* SINGLE SELECTION */);
      ((LicenseJList)ReflectionHelper.field(-5505262361836382381L, key).get(this)).setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = ((LicenseJList)ReflectionHelper.field(-5505262361836382381L, key).get(this)).getAccessibleContext();
      Object[] nameArgs = ReflectionHelper.args(nameKey, decode(1337962560 - 10210, 1337962560 + 11777, (int)key), new Object[0]);
      Method nameLookup = ReflectionHelper.method(-5635002151807717105L, key);
      String accessibleName;
      try {
        accessibleName = (String)nameLookup.invoke(null, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Object[] scrollArgs = ReflectionHelper.args(scrollKey, ReflectionHelper.field(-5505262361836382381L, key).get(this));
      Method createScrollPane = ReflectionHelper.method(-5544668499534176818L, key);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane)createScrollPane.invoke(null, scrollArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
      ((JPanel)ReflectionHelper.field(-5505605222984103088L, key).get(this)).setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
      {
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
        GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

        layout
          .setHorizontalGroup(horizontalGroup);
        layout.setVerticalGroup(verticalGroup);

        horizontalGroup
          .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent((JPanel)ReflectionHelper.field(-5505605222984103088L, key).get(this));

        verticalGroup
          .addComponent(scrollPane)
          .addComponent((JPanel)ReflectionHelper.field(-5505605222984103088L, key).get(this));
      }
      ((LicenseJList)ReflectionHelper.field(-5505262361836382381L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
        try {
          long lambdaKey = 55528949313250L;
          long callKey = lambdaKey ^ 0x6c8df047ff60L;
          Object[] callArgs = ReflectionHelper.args((char)(callKey >>> 48), (short)(callKey << 16 >>> 48),
                                                    ReflectionHelper.field(7915441636626733210L, lambdaKey).get(null),
                                                    (Binding)((LicenseJList)ReflectionHelper.field(7868439929521031672L, lambdaKey).get(this)).getSelectedValue(),
                                                    (int)(callKey << 32 >>> 32));
          Method callee = ReflectionHelper.method(7804676829629664929L, lambdaKey);
          try {
            callee.invoke(licenseProvider, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow$(t);
        }
      });

      Object[] itemsArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-5516090328559035390L, key).get(null), (Consumer<List>)items -> {
        try {
          long lambdaKey = 50986581406657L;
          long callKey = lambdaKey ^ 0x793b92c0552dL;
          List itemsToShow = items;
          // Falls back to a list from the provider when no items were passed.
          if (!LicenseAcceptanceUI.primaryCheck() && itemsToShow == null) {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyList = ReflectionHelper.method(-5596853022487159022L, lambdaKey);
            try {
              itemsToShow = (List)emptyList.invoke(null, emptyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] callArgs = ReflectionHelper.args(itemsToShow, callKey);
          Method callee = ReflectionHelper.method(-5759974873147712183L, lambdaKey);
          try {
            callee.invoke(this, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow$(t);
        }
      });
      Method subscribeItems = ReflectionHelper.method(-5555925788486000092L, key);
      try {
        subscribeItems.invoke(licenseProvider, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] bindingArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-5516208765532453327L, key).get(null), (Consumer<Binding>)binding -> {
        try {
          long lambdaKey = 95062472203506L;
          Object[] callArgs = ReflectionHelper.args(binding, lambdaKey ^ 0x1a71cde7d89bL);
          Method callee = ReflectionHelper.method(2243010883694662416L, lambdaKey);
          try {
            callee.invoke(this, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow$(t);
        }
      });
      Method subscribeBinding = ReflectionHelper.method(-5555925788486000092L, key);
      try {
        subscribeBinding.invoke(licenseProvider, bindingArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] promoArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-5516317306975655396L, key).get(null), (Consumer<PromoItem>)promoItem -> {
        try {
          long lambdaKey = 4731051519473L;
          Object[] callArgs = ReflectionHelper.args(promoItem, lambdaKey ^ 0x5016a21b22bdL);
          Method callee = ReflectionHelper.method(3324613103497975324L, lambdaKey);
          try {
            callee.invoke(this, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow$(t);
        }
      });
      Method subscribePromo = ReflectionHelper.method(-5555925788486000092L, key);
      try {
        subscribePromo.invoke(licenseProvider, promoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  @Override
  void update(char x, short y, int priority) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable)ReflectionHelper.field(-6187759724976607733L, 137341864290801L).get(this));
      super.removeNotify();
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  @Override
  public void onSelectionCallback(char x, short y, int priority) {
    try {
      long key = (long)x << 48 | (long)y << 48 >>> 16 | (long)priority << 32 >>> 32;
      long callKey = key ^ 0x183be9ce5b0aL;
      LicenseProvider provider = (LicenseProvider)ReflectionHelper.field(2062269527629579736L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(callKey);
      Method callee = ReflectionHelper.method(2131293959624809316L, key);
      try {
        callee.invoke(provider, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  private void setItems(@NotNull List<Binding> items, long key) {
    try {
      long activeKey = key ^ 0x25aea1f27723L;
      long refreshKey = key ^ 0x1e448eb10264L;
      boolean guard = LicenseAcceptanceUI.secondaryCheck();
      Object activeValue = items;
      if (guard) {
        LicenseProvider provider = (LicenseProvider)ReflectionHelper.field(-2003919139809936010L, key).get(this);
        Object[] activeArgs = ReflectionHelper.args((char)(activeKey >>> 48), (short)(activeKey << 16 >>> 48),
                                                    ReflectionHelper.field(-1884991879265152876L, key).get(null),
                                                    (int)(activeKey << 32 >>> 32));
        Method getActive = ReflectionHelper.method(-1998041586646335238L, key);
        try {
          activeValue = getActive.invoke(provider, activeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Binding activeElement = (Binding)activeValue;
      ((DefaultListModel<Binding>)ReflectionHelper.field(-1928563982387594640L, key).get(this)).clear();
      ((DefaultListModel<Binding>)ReflectionHelper.field(-1928563982387594640L, key).get(this)).addAll(items);

      Object listComponent = ReflectionHelper.field(-1928607677105618442L, key).get(this);
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Method refresh = ReflectionHelper.method(-1928506448792279126L, key);
      try {
        refresh.invoke(listComponent, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean skipDefaultSelection;
      if (key < 0L) {
        skipDefaultSelection = (Boolean)(Object)activeElement;
      }
      else {
        boolean checkEmpty = activeElement == null;
        skipDefaultSelection = false;
        if (!checkEmpty) {
          Object[] containsArgs = ReflectionHelper.args(activeElement);
          Method contains = ReflectionHelper.method(-1786385483762463961L, key);
          try {
            skipDefaultSelection = (Boolean)contains.invoke(items, containsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (guard && key > 0L) {
            if (skipDefaultSelection) {
              ((LicenseJList)ReflectionHelper.field(-1928607677105618442L, key).get(this)).setSelectedValue(activeElement, true);
              return;
            }
            checkEmpty = true;
          }
        }
        if (checkEmpty) {
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method isEmpty = ReflectionHelper.method(-1780914717520342976L, key);
          try {
            skipDefaultSelection = (Boolean)isEmpty.invoke(items, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (!skipDefaultSelection) {
        ((LicenseJList)ReflectionHelper.field(-1928607677105618442L, key).get(this)).setSelectedIndex(0);
      }
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  private void selectItem(@Nullable Binding item, long key) {
    try {
      Object target = item;
      if (key > 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionHelper.field(-4055158410238139533L, key).get(this);
      }
      ((LicenseJList)target).setSelectedValue(item, true);
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  private void showSection(@Nullable PromoItem promoItem, long key) {
    try {
      long sectionKey = key ^ 0x24dd95e5d534L;
      boolean guard = LicenseAcceptanceUI.primaryCheck();
      ((JPanel)ReflectionHelper.field(909021798211712085L, key).get(this)).removeAll();
      GroupLayout layout = new GroupLayout((JPanel)ReflectionHelper.field(909021798211712085L, key).get(this));
      ((JPanel)ReflectionHelper.field(909021798211712085L, key).get(this)).setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      horizontalGroup.addGap(JBUI.scale(20));
      verticalGroup.addGap(JBUI.scale(20));

      if (guard) {
        return;
      }

      Object repaintTarget = promoItem;
      if (key >= 0L) {
        if (promoItem != null) {
          Object[] sectionArgs = ReflectionHelper.args(promoItem, (char)(sectionKey >>> 48),
                                                       ReflectionHelper.field(909249145921169569L, key).get(this),
                                                       ReflectionHelper.field(909025508450781366L, key).get(this),
                                                       (short)(sectionKey << 16 >>> 48), (int)(sectionKey << 32 >>> 32));
          Method createSection = ReflectionHelper.method(869741420083378386L, key);
          LicenseAcceptanceUI section;
          try {
            section = (LicenseAcceptanceUI)createSection.invoke(null, sectionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          horizontalGroup.addComponent(section);
          verticalGroup.addComponent(section);
        }
        verticalGroup.addGap(JBUI.scale(8));
        ((JPanel)ReflectionHelper.field(909021798211712085L, key).get(this)).revalidate();
        repaintTarget = ReflectionHelper.field(909021798211712085L, key).get(this);
      }
      ((JPanel)repaintTarget).repaint();
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  // Decodes a string of the table once and caches it.
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x3817) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 123; break;
        case 1: offset = 174; break;
        case 2: offset = 101; break;
        case 3: offset = 189; break;
        case 4: offset = 106; break;
        case 5: offset = 35; break;
        case 6: offset = 130; break;
        case 7: offset = 99; break;
        case 8: offset = 164; break;
        case 9: offset = 237; break;
        case 10: offset = 167; break;
        case 11: offset = 192; break;
        case 12: offset = 18; break;
        case 13: offset = 33; break;
        case 14: offset = 64; break;
        case 15: offset = 83; break;
        case 16: offset = 50; break;
        case 17: offset = 32; break;
        case 18: offset = 184; break;
        case 19: offset = 160; break;
        case 20: offset = 159; break;
        case 21: offset = 46; break;
        case 22: offset = 20; break;
        case 23: offset = 92; break;
        case 24: offset = 121; break;
        case 25: offset = 22; break;
        case 26: offset = 181; break;
        case 27: offset = 199; break;
        case 28: offset = 185; break;
        case 29: offset = 180; break;
        case 30: offset = 195; break;
        case 31: offset = 89; break;
        case 32: offset = 178; break;
        case 33: offset = 131; break;
        case 34: offset = 247; break;
        case 35: offset = 62; break;
        case 36: offset = 9; break;
        case 37: offset = 23; break;
        case 38: offset = 244; break;
        case 39: offset = 230; break;
        case 40: offset = 128; break;
        case 41: offset = 3; break;
        case 42: offset = 38; break;
        case 43: offset = 73; break;
        case 44: offset = 117; break;
        case 45: offset = 47; break;
        case 46: offset = 232; break;
        case 47: offset = 127; break;
        case 48: offset = 204; break;
        case 49: offset = 59; break;
        case 50: offset = 84; break;
        case 51: offset = 82; break;
        case 52: offset = 126; break;
        case 53: offset = 56; break;
        case 54: offset = 71; break;
        case 55: offset = 14; break;
        case 56: offset = 100; break;
        case 57: offset = 81; break;
        case 58: offset = 26; break;
        case 59: offset = 36; break;
        case 60: offset = 25; break;
        case 61: offset = 13; break;
        case 62: offset = 225; break;
        case 63: offset = 171; break;
        case 64: offset = 177; break;
        case 65: offset = 251; break;
        case 66: offset = 70; break;
        case 67: offset = 115; break;
        case 68: offset = 157; break;
        case 69: offset = 80; break;
        case 70: offset = 194; break;
        case 71: offset = 254; break;
        case 72: offset = 94; break;
        case 73: offset = 190; break;
        case 74: offset = 55; break;
        case 75: offset = 129; break;
        case 76: offset = 93; break;
        case 77: offset = 213; break;
        case 78: offset = 108; break;
        case 79: offset = 111; break;
        case 80: offset = 183; break;
        case 81: offset = 156; break;
        case 82: offset = 69; break;
        case 83: offset = 200; break;
        case 84: offset = 58; break;
        case 85: offset = 31; break;
        case 86: offset = 136; break;
        case 87: offset = 135; break;
        case 88: offset = 211; break;
        case 89: offset = 43; break;
        case 90: offset = 186; break;
        case 91: offset = 110; break;
        case 92: offset = 54; break;
        case 93: offset = 114; break;
        case 94: offset = 218; break;
        case 95: offset = 215; break;
        case 96: offset = 249; break;
        case 97: offset = 210; break;
        case 98: offset = 196; break;
        case 99: offset = 60; break;
        case 100: offset = 98; break;
        case 101: offset = 151; break;
        case 102: offset = 42; break;
        case 103: offset = 158; break;
        case 104: offset = 116; break;
        case 105: offset = 72; break;
        case 106: offset = 78; break;
        case 107: offset = 45; break;
        case 108: offset = 175; break;
        case 109: offset = 15; break;
        case 110: offset = 97; break;
        case 111: offset = 205; break;
        case 112: offset = 2; break;
        case 113: offset = 152; break;
        case 114: offset = 198; break;
        case 115: offset = 133; break;
        case 116: offset = 146; break;
        case 117: offset = 40; break;
        case 118: offset = 206; break;
        case 119: offset = 145; break;
        case 120: offset = 149; break;
        case 121: offset = 147; break;
        case 122: offset = 222; break;
        case 123: offset = 65; break;
        case 124: offset = 34; break;
        case 125: offset = 11; break;
        case 126: offset = 29; break;
        case 127: offset = 245; break;
        case 128: offset = 169; break;
        case 129: offset = 173; break;
        case 130: offset = 162; break;
        case 131: offset = 229; break;
        case 132: offset = 134; break;
        case 133: offset = 227; break;
        case 134: offset = 57; break;
        case 135: offset = 118; break;
        case 136: offset = 91; break;
        case 137: offset = 61; break;
        case 138: offset = 231; break;
        case 139: offset = 51; break;
        case 140: offset = 182; break;
        case 141: offset = 242; break;
        case 142: offset = 220; break;
        case 143: offset = 154; break;
        case 144: offset = 246; break;
        case 145: offset = 105; break;
        case 146: offset = 214; break;
        case 147: offset = 41; break;
        case 148: offset = 161; break;
        case 149: offset = 208; break;
        case 150: offset = 0; break;
        case 151: offset = 17; break;
        case 152: offset = 1; break;
        case 153: offset = 216; break;
        case 154: offset = 24; break;
        case 155: offset = 75; break;
        case 156: offset = 217; break;
        case 157: offset = 255; break;
        case 158: offset = 176; break;
        case 159: offset = 109; break;
        case 160: offset = 228; break;
        case 161: offset = 87; break;
        case 162: offset = 6; break;
        case 163: offset = 223; break;
        case 164: offset = 238; break;
        case 165: offset = 39; break;
        case 166: offset = 163; break;
        case 167: offset = 142; break;
        case 168: offset = 48; break;
        case 169: offset = 95; break;
        case 170: offset = 143; break;
        case 171: offset = 207; break;
        case 172: offset = 132; break;
        case 173: offset = 170; break;
        case 174: offset = 52; break;
        case 175: offset = 125; break;
        case 176: offset = 241; break;
        case 177: offset = 7; break;
        case 178: offset = 137; break;
        case 179: offset = 165; break;
        case 180: offset = 88; break;
        case 181: offset = 172; break;
        case 182: offset = 138; break;
        case 183: offset = 250; break;
        case 184: offset = 63; break;
        case 185: offset = 122; break;
        case 186: offset = 44; break;
        case 187: offset = 193; break;
        case 188: offset = 166; break;
        case 189: offset = 103; break;
        case 190: offset = 96; break;
        case 191: offset = 4; break;
        case 192: offset = 201; break;
        case 193: offset = 16; break;
        case 194: offset = 74; break;
        case 195: offset = 221; break;
        case 196: offset = 150; break;
        case 197: offset = 209; break;
        case 198: offset = 239; break;
        case 199: offset = 179; break;
        case 200: offset = 240; break;
        case 201: offset = 104; break;
        case 202: offset = 12; break;
        case 203: offset = 191; break;
        case 204: offset = 124; break;
        case 205: offset = 19; break;
        case 206: offset = 28; break;
        case 207: offset = 141; break;
        case 208: offset = 53; break;
        case 209: offset = 30; break;
        case 210: offset = 107; break;
        case 211: offset = 85; break;
        case 212: offset = 144; break;
        case 213: offset = 212; break;
        case 214: offset = 153; break;
        case 215: offset = 202; break;
        case 216: offset = 148; break;
        case 217: offset = 224; break;
        case 218: offset = 67; break;
        case 219: offset = 155; break;
        case 220: offset = 139; break;
        case 221: offset = 8; break;
        case 222: offset = 197; break;
        case 223: offset = 243; break;
        case 224: offset = 236; break;
        case 225: offset = 21; break;
        case 226: offset = 235; break;
        case 227: offset = 76; break;
        case 228: offset = 10; break;
        case 229: offset = 203; break;
        case 230: offset = 140; break;
        case 231: offset = 49; break;
        case 232: offset = 113; break;
        case 233: offset = 112; break;
        case 234: offset = 119; break;
        case 235: offset = 79; break;
        case 236: offset = 187; break;
        case 237: offset = 77; break;
        case 238: offset = 252; break;
        case 239: offset = 102; break;
        case 240: offset = 66; break;
        case 241: offset = 226; break;
        case 242: offset = 253; break;
        case 243: offset = 37; break;
        case 244: offset = 90; break;
        case 245: offset = 234; break;
        case 246: offset = 168; break;
        case 247: offset = 27; break;
        case 248: offset = 248; break;
        case 249: offset = 68; break;
        case 250: offset = 120; break;
        case 251: offset = 5; break;
        case 252: offset = 233; break;
        case 253: offset = 188; break;
        case 254: offset = 86; break;
        default: offset = 219; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
