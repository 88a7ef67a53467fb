package com.intellij.ide.licensing.ui.panels;

import com.intellij.ide.licensing.EventSink;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.licensing.ui.ConsentContext;
import com.intellij.ide.licensing.ui.Context;
import com.intellij.ide.licensing.ui.LicenseContext;
import com.intellij.ide.consent.impl.ui.Bus;
import com.intellij.ide.licensing.ui.model.LicenseDialogModel;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseListPanel
  extends ModelPanel<LicenseDialogModel>
  implements Refreshable
{
  private final @NotNull Context context;
  private final @NotNull DefaultListModel<EventSink> listModel;
  private final @NotNull LicenseList licenseList;
  private final @NotNull JPanel panel;
  private final @NotNull Disposable disposable;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table used by decodeString.
  static
  {
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '"';
    int position = -1;
    outer:
    while (true) {
      int mask = 70;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int mode = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int xorBase = mask;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            if (charCount <= index) {
              String decoded = new String(chars).intern();
              switch (mode) {
                case 0:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[9];
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              mask = 78;
              position++;
              chunk = data.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int currentMask = xorBase;
          char[] target = chars;
          int targetIndex = index;
          while (true) {
            char current = target[targetIndex];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 34;
                break;
              case 1:
                salt = 83;
                break;
              case 2:
                salt = 89;
                break;
              case 3:
                salt = 100;
                break;
              case 4:
                salt = 39;
                break;
              case 5:
                salt = 120;
                break;
              default:
                salt = 14;
                break;
            }
            target[targetIndex] = (char) (current ^ (currentMask ^ salt));
            index++;
            if (xorBase != 0) {
              checkDone = 1;
              break;
            }
            currentMask = xorBase;
            target = chars;
            targetIndex = xorBase;
          }
        }
      }
    }
  }

  LicenseListPanel(@NotNull LicenseDialogModel model, @NotNull long propObject, @NotNull ConsentContext consentContext, @NotNull Context context)
    throws IllegalAccessException
  {
    super((LicenseContext)ReflectionHelper.field(-763418117407023651L, propObject).get(null), propObject ^ 0x3CADD9FEFDBCL, model);

    this.listModel = new DefaultListModel<>();
    try
    {
      long panelKey = propObject ^ 0x1E282D7CDE47L;

      long listKey = propObject ^ 0x578072EE08B5L;

      long listSetupKey = propObject ^ 0x19CE8FB78D1EL;

      long nameKey = propObject ^ 0x94FF4369312L;

      long scrollKey = propObject ^ 0x7E0255349343L;

      long listenerKey = propObject ^ 0x65C4EFA0CC83L;

      // Members are resolved through keyed reflective lookups.
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(-752929966018025296L, propObject);
      JBPanel createdPanel;
      try
      {
        createdPanel = (JBPanel)panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      this.panel = createdPanel;
      this.disposable = Disposer.newDisposable();
      this.context = context;

      this.licenseList = new LicenseList((DefaultListModel)ReflectionHelper.field(-820195677969767641L, propObject).get(this), consentContext, listKey);

      Object[] setupArgs = ReflectionHelper.args(listSetupKey, ReflectionHelper.field(-819955778854724997L, propObject).get(this));
      Method setupMethod = ReflectionHelper.method(-752367762638573492L, propObject);
      try
      {
        setupMethod.invoke(null, setupArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      ((LicenseList)ReflectionHelper.field(-819955778854724997L, propObject).get(this)).setSelectionMode(0);

      ((LicenseList)ReflectionHelper.field(-819955778854724997L, propObject).get(this)).setExpandableItemsEnabled(true);

      AccessibleContext accessibleContext = ((LicenseList)ReflectionHelper.field(-819955778854724997L, propObject).get(this)).getAccessibleContext();

      Object[] nameArgs = ReflectionHelper.args(decodeString(529653870 + 11854, -529653870 - 21312, (int)propObject), nameKey, new Object[0]);
      Method nameMethod = ReflectionHelper.method(-660780916829118116L, propObject);
      String accessibleName;
      try
      {
        accessibleName = (String)nameMethod.invoke(null, nameArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Object[] scrollArgs = ReflectionHelper.args(scrollKey, ReflectionHelper.field(-819955778854724997L, propObject).get(this));
      Method scrollFactory = ReflectionHelper.method(-859373316040030654L, propObject);
      JScrollPane scrollPane;
      try
      {
        scrollPane = (JScrollPane)scrollFactory.invoke(null, scrollArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(31);

      scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));

      ((JPanel)ReflectionHelper.field(-828361754431549375L, propObject).get(this)).setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      horizontalGroup.addComponent(scrollPane, -2, -2, -2).addComponent((JPanel)ReflectionHelper.field(-828361754431549375L, propObject).get(this));
      verticalGroup.addComponent(scrollPane).addComponent((JPanel)ReflectionHelper.field(-828361754431549375L, propObject).get(this));

      ((LicenseList)ReflectionHelper.field(-819955778854724997L, propObject).get(this)).getSelectionModel().addListSelectionListener(event -> {
        try
        {
          long callKey = 91835207367143L;
          long packedKey = callKey ^ 0x59AB48810A63L;
          Object[] callArgs = ReflectionHelper.args((int)(packedKey >>> 32), (int)(packedKey << 32 >>> 48),
            ReflectionHelper.field(-4981590708053858751L, callKey).get(null),
            (EventSink)((LicenseList)ReflectionHelper.field(-5032493703553248051L, callKey).get(this)).getSelectedValue(),
            (int)(packedKey << 48 >>> 48));
          Method callMethod = ReflectionHelper.method(-4951033852039615816L, callKey);
          try
          {
            callMethod.invoke(model, callArgs);
          }
          catch (InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch (Throwable t)
        {
          throw rethrow(t);
        }
      });

      Object[] itemsArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-834735593172765549L, propObject).get(null), (Consumer<List>)list -> {
        try
        {
          long callKey = 66894798238849L;
          long itemsKey = callKey ^ 0x70406F55A7A9L;
          List items = list;
          if (items == null)
          {
            Object[] fallbackArgs = ReflectionHelper.noArgs();
            Method fallbackMethod = ReflectionHelper.method(-5398765755706965216L, callKey);
            try
            {
              items = (List)fallbackMethod.invoke(null, fallbackArgs);
            }
            catch (InvocationTargetException e)
            {
              throw e.getTargetException();
            }
          }
          Object[] callArgs = ReflectionHelper.args(itemsKey, items);
          Method callMethod = ReflectionHelper.method(-5237229028016355367L, callKey);
          try
          {
            callMethod.invoke(this, callArgs);
          }
          catch (InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch (Throwable t)
        {
          throw rethrow(t);
        }
      });
      Method itemsRegistration = ReflectionHelper.method(-722000089475990847L, propObject);
      try
      {
        itemsRegistration.invoke(model, itemsArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }

      Object[] selectionArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-834354954464106249L, propObject).get(null), (Consumer<EventSink>)item -> {
        try
        {
          long callKey = 58383875559102L;
          long packedKey = callKey ^ 0x59C9749255D9L;
          Object[] callArgs = ReflectionHelper.args((int)(packedKey >>> 32), (int)(packedKey << 32 >>> 48), item, (int)(packedKey << 48 >>> 48));
          Method callMethod = ReflectionHelper.method(-3643423590749044767L, callKey);
          try
          {
            callMethod.invoke(this, callArgs);
          }
          catch (InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch (Throwable t)
        {
          throw rethrow(t);
        }
      });
      Method selectionRegistration = ReflectionHelper.method(-722000089475990847L, propObject);
      try
      {
        selectionRegistration.invoke(model, selectionArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }

      Object[] detailsArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-834557246362209508L, propObject).get(null), (Consumer<Bus>)bus -> {
        try
        {
          long callKey = 2239118549493L;
          Object[] callArgs = ReflectionHelper.args(callKey ^ 0x59BA9E5752B0L, bus);
          Method callMethod = ReflectionHelper.method(-6763084631675006314L, callKey);
          try
          {
            callMethod.invoke(this, callArgs);
          }
          catch (InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch (Throwable t)
        {
          throw rethrow(t);
        }
      });
      Method detailsRegistration = ReflectionHelper.method(-722000089475990847L, propObject);
      try
      {
        detailsRegistration.invoke(model, detailsArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  @Override
  void apply(long key) {}

  @Override
  public void removeNotify()
  {
    try
    {
      Disposer.dispose((Disposable)ReflectionHelper.field(3786520977482519720L, 130639166650205L).get(this));

      super.removeNotify();
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  @Override
  public void updateState(long key)
  {
    try
    {
      long packedKey = key ^ 0x2D616F24CC5DL;

      int high = (int)(packedKey >>> 32);
      int middle = (int)(packedKey << 32 >>> 48);
      int low = (int)(packedKey << 48 >>> 48);

      LicenseDialogModel model = (LicenseDialogModel)ReflectionHelper.field(6678354545145252217L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(high, middle, low);

      Method callMethod = ReflectionHelper.method(6747119174488899192L, key);
      try
      {
        callMethod.invoke(model, callArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  private void setItems(@NotNull long key, @NotNull List items)
  {
    try
    {
      long selectionKey = key ^ 0x2902A05181AEL;

      long refreshKey = key ^ 0x4B36E3CF1C0L;

      LicenseDialogModel model = (LicenseDialogModel)ReflectionHelper.field(1293763566576256035L, key).get(this);
      Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(1158210929922641038L, key).get(null), selectionKey);
      Method selectionMethod = ReflectionHelper.method(1261403667721086724L, key);
      Object selectionResult;
      try
      {
        selectionResult = selectionMethod.invoke(model, selectionArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      EventSink selected = (EventSink)selectionResult;

      ((DefaultListModel)ReflectionHelper.field(1217968899326920542L, key).get(this)).clear();

      ((DefaultListModel)ReflectionHelper.field(1217968899326920542L, key).get(this)).addAll(items);

      Object list = ReflectionHelper.field(1218191480947097090L, key).get(this);
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Method refreshMethod = ReflectionHelper.method(1222827704110475988L, key);
      try
      {
        refreshMethod.invoke(list, refreshArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }

      if (selected != null)
      {
        Object[] containsArgs = ReflectionHelper.args(selected);
        Method containsMethod = ReflectionHelper.method(1364830856190061436L, key);
        boolean contained;
        try
        {
          contained = (Boolean)containsMethod.invoke(items, containsArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        if (contained)
        {
          ((LicenseList)ReflectionHelper.field(1218191480947097090L, key).get(this)).setSelectedValue(selected, true);
          return;
        }
      }

      Object[] emptyArgs = ReflectionHelper.noArgs();
      Method emptyMethod = ReflectionHelper.method(1336489217781139288L, key);
      boolean empty;
      try
      {
        empty = (Boolean)emptyMethod.invoke(items, emptyArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      if (!empty) {
        ((LicenseList)ReflectionHelper.field(1218191480947097090L, key).get(this)).setSelectedIndex(0);
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  private void selectLicense(@Nullable int keyHigh, int keyMiddle, @Nullable EventSink item, int keyLow)
  {
    try
    {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      try
      {
        if (item != null) {
          ((LicenseList)ReflectionHelper.field(-7446487625679784371L, key).get(this)).setSelectedValue(item, true);
        }
      }
      catch (IllegalArgumentException e)
      {
        throw unwrap(e);
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  private void rebuildDetails(@Nullable long key, @Nullable Bus bus)
  {
    try
    {
      long detailsKey = key ^ 0x7FFAEA2119DDL;

      ((JPanel)ReflectionHelper.field(-1110970352983239595L, key).get(this)).removeAll();

      GroupLayout layout = new GroupLayout((JPanel)ReflectionHelper.field(-1110970352983239595L, key).get(this));

      ((JPanel)ReflectionHelper.field(-1110970352983239595L, key).get(this)).setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      try
      {
        layout.setVerticalGroup(verticalGroup);

        horizontalGroup.addGap(JBUI.scale(20));
        verticalGroup.addGap(JBUI.scale(20));
      }
      catch (IllegalArgumentException e)
      {
        throw unwrap(e);
      }

      if (bus != null)
      {
        Object[] detailsArgs = ReflectionHelper.args(bus, detailsKey, ReflectionHelper.field(-1111193336301882701L, key).get(this), ReflectionHelper.field(-1111191020860813136L, key).get(this));

        Method detailsFactory = ReflectionHelper.method(-1145712072291442963L, key);
        BasePanel2 details;
        try
        {
          details = (BasePanel2)detailsFactory.invoke(null, detailsArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        horizontalGroup.addComponent(details);
        verticalGroup.addComponent(details);
      }
      verticalGroup.addGap(JBUI.scale(8));

      ((JPanel)ReflectionHelper.field(-1110970352983239595L, key).get(this)).revalidate();

      ((JPanel)ReflectionHelper.field(-1110970352983239595L, key).get(this)).repaint();
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException exception)
  {
    return exception;
  }

  // Decodes an entry of the encoded string table and caches the result.
  private static String decodeString(int id, int salt, int key)
  {
    int index = (id ^ key ^ 0xFFFFF9ED) & 0xFFFF;
    if (decodedStrings[index] == null)
    {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xFF)
      {
        case 0:
          seed = 127;
          break;
        case 1:
          seed = 87;
          break;
        case 2:
          seed = 158;
          break;
        case 3:
          seed = 230;
          break;
        case 4:
          seed = 56;
          break;
        case 5:
          seed = 78;
          break;
        case 6:
          seed = 128;
          break;
        case 7:
          seed = 54;
          break;
        case 8:
          seed = 77;
          break;
        case 9:
          seed = 36;
          break;
        case 10:
          seed = 47;
          break;
        case 11:
          seed = 51;
          break;
        case 12:
          seed = 50;
          break;
        case 13:
          seed = 31;
          break;
        case 14:
          seed = 91;
          break;
        case 15:
          seed = 165;
          break;
        case 16:
          seed = 123;
          break;
        case 17:
          seed = 152;
          break;
        case 18:
          seed = 181;
          break;
        case 19:
          seed = 89;
          break;
        case 20:
          seed = 225;
          break;
        case 21:
          seed = 41;
          break;
        case 22:
          seed = 191;
          break;
        case 23:
          seed = 163;
          break;
        case 24:
          seed = 85;
          break;
        case 25:
          seed = 245;
          break;
        case 26:
          seed = 95;
          break;
        case 27:
          seed = 189;
          break;
        case 28:
          seed = 223;
          break;
        case 29:
          seed = 228;
          break;
        case 30:
          seed = 167;
          break;
        case 31:
          seed = 59;
          break;
        case 32:
          seed = 58;
          break;
        case 33:
          seed = 251;
          break;
        case 34:
          seed = 88;
          break;
        case 35:
          seed = 90;
          break;
        case 36:
          seed = 111;
          break;
        case 37:
          seed = 70;
          break;
        case 38:
          seed = 83;
          break;
        case 39:
          seed = 100;
          break;
        case 40:
          seed = 196;
          break;
        case 41:
          seed = 65;
          break;
        case 42:
          seed = 38;
          break;
        case 43:
          seed = 104;
          break;
        case 44:
          seed = 243;
          break;
        case 45:
          seed = 150;
          break;
        case 46:
          seed = 221;
          break;
        case 47:
          seed = 13;
          break;
        case 48:
          seed = 185;
          break;
        case 49:
          seed = 198;
          break;
        case 50:
          seed = 16;
          break;
        case 51:
          seed = 178;
          break;
        case 52:
          seed = 48;
          break;
        case 53:
          seed = 204;
          break;
        case 54:
          seed = 143;
          break;
        case 55:
          seed = 215;
          break;
        case 56:
          seed = 49;
          break;
        case 57:
          seed = 248;
          break;
        case 58:
          seed = 144;
          break;
        case 59:
          seed = 134;
          break;
        case 60:
          seed = 250;
          break;
        case 61:
          seed = 110;
          break;
        case 62:
          seed = 145;
          break;
        case 63:
          seed = 186;
          break;
        case 64:
          seed = 226;
          break;
        case 65:
          seed = 219;
          break;
        case 66:
          seed = 5;
          break;
        case 67:
          seed = 233;
          break;
        case 68:
          seed = 105;
          break;
        case 69:
          seed = 115;
          break;
        case 70:
          seed = 86;
          break;
        case 71:
          seed = 7;
          break;
        case 72:
          seed = 139;
          break;
        case 73:
          seed = 222;
          break;
        case 74:
          seed = 117;
          break;
        case 75:
          seed = 213;
          break;
        case 76:
          seed = 75;
          break;
        case 77:
          seed = 229;
          break;
        case 78:
          seed = 224;
          break;
        case 79:
          seed = 234;
          break;
        case 80:
          seed = 33;
          break;
        case 81:
          seed = 141;
          break;
        case 82:
          seed = 200;
          break;
        case 83:
          seed = 92;
          break;
        case 84:
          seed = 8;
          break;
        case 85:
          seed = 255;
          break;
        case 86:
          seed = 14;
          break;
        case 87:
          seed = 29;
          break;
        case 88:
          seed = 182;
          break;
        case 89:
          seed = 107;
          break;
        case 90:
          seed = 0;
          break;
        case 91:
          seed = 252;
          break;
        case 92:
          seed = 184;
          break;
        case 93:
          seed = 201;
          break;
        case 94:
          seed = 197;
          break;
        case 95:
          seed = 43;
          break;
        case 96:
          seed = 253;
          break;
        case 97:
          seed = 142;
          break;
        case 98:
          seed = 173;
          break;
        case 99:
          seed = 199;
          break;
        case 100:
          seed = 106;
          break;
        case 101:
          seed = 208;
          break;
        case 102:
          seed = 118;
          break;
        case 103:
          seed = 19;
          break;
        case 104:
          seed = 71;
          break;
        case 105:
          seed = 23;
          break;
        case 106:
          seed = 37;
          break;
        case 107:
          seed = 235;
          break;
        case 108:
          seed = 46;
          break;
        case 109:
          seed = 169;
          break;
        case 110:
          seed = 217;
          break;
        case 111:
          seed = 247;
          break;
        case 112:
          seed = 61;
          break;
        case 113:
          seed = 27;
          break;
        case 114:
          seed = 132;
          break;
        case 115:
          seed = 136;
          break;
        case 116:
          seed = 202;
          break;
        case 117:
          seed = 231;
          break;
        case 118:
          seed = 177;
          break;
        case 119:
          seed = 42;
          break;
        case 120:
          seed = 157;
          break;
        case 121:
          seed = 214;
          break;
        case 122:
          seed = 55;
          break;
        case 123:
          seed = 66;
          break;
        case 124:
          seed = 232;
          break;
        case 125:
          seed = 166;
          break;
        case 126:
          seed = 53;
          break;
        case 127:
          seed = 176;
          break;
        case 128:
          seed = 26;
          break;
        case 129:
          seed = 11;
          break;
        case 130:
          seed = 57;
          break;
        case 131:
          seed = 153;
          break;
        case 132:
          seed = 69;
          break;
        case 133:
          seed = 155;
          break;
        case 134:
          seed = 52;
          break;
        case 135:
          seed = 131;
          break;
        case 136:
          seed = 30;
          break;
        case 137:
          seed = 147;
          break;
        case 138:
          seed = 9;
          break;
        case 139:
          seed = 195;
          break;
        case 140:
          seed = 94;
          break;
        case 141:
          seed = 79;
          break;
        case 142:
          seed = 2;
          break;
        case 143:
          seed = 126;
          break;
        case 144:
          seed = 162;
          break;
        case 145:
          seed = 148;
          break;
        case 146:
          seed = 15;
          break;
        case 147:
          seed = 137;
          break;
        case 148:
          seed = 1;
          break;
        case 149:
          seed = 34;
          break;
        case 150:
          seed = 81;
          break;
        case 151:
          seed = 227;
          break;
        case 152:
          seed = 67;
          break;
        case 153:
          seed = 44;
          break;
        case 154:
          seed = 187;
          break;
        case 155:
          seed = 244;
          break;
        case 156:
          seed = 206;
          break;
        case 157:
          seed = 22;
          break;
        case 158:
          seed = 203;
          break;
        case 159:
          seed = 82;
          break;
        case 160:
          seed = 35;
          break;
        case 161:
          seed = 210;
          break;
        case 162:
          seed = 172;
          break;
        case 163:
          seed = 171;
          break;
        case 164:
          seed = 18;
          break;
        case 165:
          seed = 180;
          break;
        case 166:
          seed = 119;
          break;
        case 167:
          seed = 93;
          break;
        case 168:
          seed = 73;
          break;
        case 169:
          seed = 28;
          break;
        case 170:
          seed = 99;
          break;
        case 171:
          seed = 218;
          break;
        case 172:
          seed = 193;
          break;
        case 173:
          seed = 237;
          break;
        case 174:
          seed = 113;
          break;
        case 175:
          seed = 60;
          break;
        case 176:
          seed = 74;
          break;
        case 177:
          seed = 183;
          break;
        case 178:
          seed = 170;
          break;
        case 179:
          seed = 149;
          break;
        case 180:
          seed = 4;
          break;
        case 181:
          seed = 112;
          break;
        case 182:
          seed = 80;
          break;
        case 183:
          seed = 246;
          break;
        case 184:
          seed = 168;
          break;
        case 185:
          seed = 64;
          break;
        case 186:
          seed = 160;
          break;
        case 187:
          seed = 194;
          break;
        case 188:
          seed = 17;
          break;
        case 189:
          seed = 190;
          break;
        case 190:
          seed = 241;
          break;
        case 191:
          seed = 6;
          break;
        case 192:
          seed = 146;
          break;
        case 193:
          seed = 45;
          break;
        case 194:
          seed = 192;
          break;
        case 195:
          seed = 249;
          break;
        case 196:
          seed = 76;
          break;
        case 197:
          seed = 96;
          break;
        case 198:
          seed = 205;
          break;
        case 199:
          seed = 164;
          break;
        case 200:
          seed = 220;
          break;
        case 201:
          seed = 121;
          break;
        case 202:
          seed = 84;
          break;
        case 203:
          seed = 175;
          break;
        case 204:
          seed = 154;
          break;
        case 205:
          seed = 156;
          break;
        case 206:
          seed = 212;
          break;
        case 207:
          seed = 10;
          break;
        case 208:
          seed = 12;
          break;
        case 209:
          seed = 236;
          break;
        case 210:
          seed = 24;
          break;
        case 211:
          seed = 135;
          break;
        case 212:
          seed = 114;
          break;
        case 213:
          seed = 133;
          break;
        case 214:
          seed = 174;
          break;
        case 215:
          seed = 98;
          break;
        case 216:
          seed = 3;
          break;
        case 217:
          seed = 129;
          break;
        case 218:
          seed = 102;
          break;
        case 219:
          seed = 122;
          break;
        case 220:
          seed = 21;
          break;
        case 221:
          seed = 179;
          break;
        case 222:
          seed = 159;
          break;
        case 223:
          seed = 242;
          break;
        case 224:
          seed = 209;
          break;
        case 225:
          seed = 72;
          break;
        case 226:
          seed = 62;
          break;
        case 227:
          seed = 97;
          break;
        case 228:
          seed = 140;
          break;
        case 229:
          seed = 25;
          break;
        case 230:
          seed = 151;
          break;
        case 231:
          seed = 240;
          break;
        case 232:
          seed = 125;
          break;
        case 233:
          seed = 39;
          break;
        case 234:
          seed = 254;
          break;
        case 235:
          seed = 63;
          break;
        case 236:
          seed = 238;
          break;
        case 237:
          seed = 130;
          break;
        case 238:
          seed = 108;
          break;
        case 239:
          seed = 116;
          break;
        case 240:
          seed = 124;
          break;
        case 241:
          seed = 239;
          break;
        case 242:
          seed = 161;
          break;
        case 243:
          seed = 207;
          break;
        case 244:
          seed = 120;
          break;
        case 245:
          seed = 101;
          break;
        case 246:
          seed = 40;
          break;
        case 247:
          seed = 68;
          break;
        case 248:
          seed = 32;
          break;
        case 249:
          seed = 103;
          break;
        case 250:
          seed = 109;
          break;
        case 251:
          seed = 138;
          break;
        case 252:
          seed = 188;
          break;
        case 253:
          seed = 20;
          break;
        case 254:
          seed = 216;
          break;
        default:
          seed = 211;
          break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xFF) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++)
      {
        char current = chars[i];
        if (i % 2 == 0)
        {
          chars[i] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        }
        else
        {
          chars[i] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
