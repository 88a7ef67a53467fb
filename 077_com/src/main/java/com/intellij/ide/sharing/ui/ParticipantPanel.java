package com.intellij.ide.sharing.ui;

import com.intellij.ide.consent.CardId;
import com.intellij.ide.about.CollabSession;
import com.intellij.ide.about.MenuEntry;
import com.intellij.ide.about.SettingsFlag;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class ParticipantPanel extends PanelBase<MenuEntry> {

  private JButton actionButton;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the encrypted string table used by decryptString.
  static {
    String[] decoded = new String[16];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u000f';
    int position = -1;
    outer:
    while (true) {
      int key = 108;
      position++;
      String chunk = blob.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        boolean checkDone = chars.length > 1;
        while (true) {
          if (checkDone) {
            if (chars.length <= index) {
              String value = new String(chars).intern();
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(position);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[16];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(position);
                    continue outer;
                  }
                  blob = "";
                  blobLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              key = 73;
              position++;
              chunk = blob.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          int mask;
          switch (index % 7) {
            case 0:
              mask = 34;
              break;
            case 1:
              mask = 79;
              break;
            case 2:
              mask = 63;
              break;
            case 3:
              mask = 91;
              break;
            case 4:
              mask = 113;
              break;
            case 5:
              mask = 20;
              break;
            default:
              mask = 66;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
          checkDone = true;
        }
      }
    }
  }

  ParticipantPanel(@NotNull long l, @NotNull MenuEntry menuEntry) {
    super(l ^ 0x72a38fc0208dL, menuEntry);
  }

  // Members are reached through keyed reflective lookups; the keys are derived from l.
  @Override
  @NotNull
  JPanel createPanel(long l) {
    try {
      long panelKey = l ^ 0x72fc5a537be1L;
      long headerKey = l ^ 0x3a8bd1dbe857L;
      long messageKey = l ^ 0x44cab505100fL;
      long actionButtonKey = l ^ 0x4c64d23873a0L;
      long optionsKey = l ^ 0x451a4b7678a4L;
      int optionsKeyHigh = (int) (optionsKey >>> 48);
      int optionsKeyMiddle = (int) (optionsKey << 16 >>> 32);
      int optionsKeyLow = (int) (optionsKey << 48 >>> 48);
      long bindKey = l ^ 0xdfd71e384f2L;
      int bindKeyHigh = (int) (bindKey >>> 48);
      int bindKeyMiddle = (int) (bindKey << 16 >>> 32);
      int bindKeyLow = (int) (bindKey << 48 >>> 48);
      long listenerKey = l ^ 0x256eab3665c9L;
      long linkKey = l ^ 0x50392453b16aL;
      int linkKeyHigh = (int) (linkKey >>> 48);
      int linkKeyMiddle = (int) (linkKey << 16 >>> 32);
      int linkKeyLow = (int) (linkKey << 48 >>> 48);
      long buttonRowKey = l ^ 0x62c8359bcf5eL;
      long checkKey = l ^ 0x595a28be86e6L;
      long pageKey = l ^ 0x396c2d4875a5L;
      long descriptionKey = l ^ 0x79e7793fe3d8L;
      long layoutPageKey = l ^ 0xf9c4afb9498L;
      int layoutPageKeyHigh = (int) (layoutPageKey >>> 48);
      int layoutPageKeyMiddle = (int) (layoutPageKey << 16 >>> 32);
      int layoutPageKeyLow = (int) (layoutPageKey << 48 >>> 48);

      Object[] panelArguments = CodeWithMeReflection.packArguments(panelKey, new GridBagLayout());
      Method panelMethod = CodeWithMeReflection.resolveMethod(-7891550614618531559L, l);
      JBPanel p;
      try {
        p = (JBPanel) panelMethod.invoke(null, panelArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GridBag bag = new GridBag()
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);

      Object[] headerArguments = CodeWithMeReflection.packArguments(headerKey);
      Method headerMethod = CodeWithMeReflection.resolveMethod(-7791562253308618263L, l);
      JPanel header;
      try {
        header = (JPanel) headerMethod.invoke(this, headerArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonTextArguments = CodeWithMeReflection.packArguments(decryptString(1007272950 + (char) -4223, 1007404020 - (char) -8847, (int) l), messageKey, new Object[0]);
      Method buttonTextMethod = CodeWithMeReflection.resolveMethod(-7961917483498001800L, l);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonDescriptionArguments = CodeWithMeReflection.packArguments(decryptString(1007272950 + (char) -4224, 1007272950 + (char) -8411, (int) l), messageKey, new Object[0]);
      Method buttonDescriptionMethod = CodeWithMeReflection.resolveMethod(-7961917483498001800L, l);
      Object buttonDescription;
      try {
        buttonDescription = buttonDescriptionMethod.invoke(null, buttonDescriptionArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      MenuEntry menuEntry = (MenuEntry) CodeWithMeReflection.resolveField(-7891590592345531804L, l).get(this);
      Object[] entryArguments = CodeWithMeReflection.packArguments(menuEntry);
      Method entryMethod = CodeWithMeReflection.resolveMethod(-7898289302061877455L, l);
      try {
        entryMethod.invoke(null, entryArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] actionButtonArguments = CodeWithMeReflection.packArguments(buttonText, buttonDescription, actionButtonKey, (Supplier<CompletionStage>) () -> menuEntry.performAction());
      Method actionButtonMethod = CodeWithMeReflection.resolveMethod(-7849902944752307899L, l);
      Object actionButtonValue;
      try {
        actionButtonValue = actionButtonMethod.invoke(this, actionButtonArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CodeWithMeReflection.resolveField(-7791476811059455911L, l).set(this, actionButtonValue);

      ExpandableOptionsPanel optionsPanel = new ExpandableOptionsPanel(
        (char) optionsKeyHigh, this, optionsKeyMiddle, optionsKeyLow,
        (MenuEntry) CodeWithMeReflection.resolveField(-7891590592345531804L, l).get(this)
      );
      Object[] bindArguments = CodeWithMeReflection.packArguments((MenuEntry) CodeWithMeReflection.resolveField(-7891590592345531804L, l).get(this), (char) bindKeyHigh, CodeWithMeReflection.resolveField(-7791476811059455911L, l).get(this), bindKeyMiddle, bindKeyLow);
      Method bindMethod = CodeWithMeReflection.resolveMethod(-7719146162883086962L, l);
      try {
        bindMethod.invoke(null, bindArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] innerPanelArguments = CodeWithMeReflection.packArguments(panelKey, new BorderLayout());
      Method innerPanelMethod = CodeWithMeReflection.resolveMethod(-7891550614618531559L, l);
      JBPanel innerPanel;
      try {
        innerPanel = (JBPanel) innerPanelMethod.invoke(null, innerPanelArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      p.add(innerPanel, bag.nextLine());

      MenuEntry listenedEntry = (MenuEntry) CodeWithMeReflection.resolveField(-7891590592345531804L, l).get(this);
      Object[] listenerArguments = CodeWithMeReflection.packArguments(CodeWithMeReflection.resolveField(-7882201406201001265L, l).get(null), CodeWithMeReflection.resolveField(-7786388527390420197L, l).get(null), listenerKey, (Consumer<Pair>) expanded -> {
        try {
          long key = 69265628874543L;
          long cardKey = key ^ 0x362b5d1f3428L;
          int cardKeyHigh = (int) (cardKey >>> 48);
          int cardKeyMiddle = (int) (cardKey << 16 >>> 32);
          int cardKeyLow = (int) (cardKey << 48 >>> 48);
          innerPanel.removeAll();
          SettingsFlag sf = (SettingsFlag) expanded.first;
          Boolean singleAction = (Boolean) expanded.second;
          Object[] cardArguments = CodeWithMeReflection.packArguments((char) cardKeyHigh, cardKeyMiddle, cardKeyLow);
          Method cardMethod = CodeWithMeReflection.resolveMethod(4998929980136285566L, key);
          Object cardValue;
          try {
            cardValue = cardMethod.invoke(sf, cardArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          CardId cardId = (CardId) cardValue;
          if (cardId != null) {
            JPanel content;
            if (cardId == (CardId) CodeWithMeReflection.resolveField(5078083909490171394L, key).get(null)) {
              content = optionsPanel;
            }
            else {
              content = singleAction.booleanValue() ? header : null;
            }
            if (content != null) {
              innerPanel.add(content, decryptString(691263180 + (char) -29197, 691263180 + (char) -28196, (int) key));
            }
          }
          revalidate();
          repaint();
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method listenerMethod = CodeWithMeReflection.resolveMethod(-7892337502393291189L, l);
      try {
        listenerMethod.invoke(listenedEntry, listenerArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] buttons = new JComponent[2];
      buttons[0] = (JButton) CodeWithMeReflection.resolveField(-7791476811059455911L, l).get(this);
      Object[] linkArguments = CodeWithMeReflection.packArguments((char) linkKeyHigh, linkKeyMiddle, linkKeyLow);
      Method linkMethod = CodeWithMeReflection.resolveMethod(-7917883229343238764L, l);
      JButton linkButton;
      try {
        linkButton = (JButton) linkMethod.invoke(this, linkArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = linkButton;
      Object[] buttonRowArguments = CodeWithMeReflection.packArguments(buttonRowKey, buttons);
      Method buttonRowMethod = CodeWithMeReflection.resolveMethod(-7905304686696856576L, l);
      JComponent buttonRow;
      try {
        buttonRow = (JComponent) buttonRowMethod.invoke(null, buttonRowArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      p.add(buttonRow, bag.nextLine().insetTop(22));

      p.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());

      MenuEntry checkedEntry = (MenuEntry) CodeWithMeReflection.resolveField(-7891590592345531804L, l).get(this);
      Object[] checkArguments = CodeWithMeReflection.packArguments(checkKey);
      Method checkMethod = CodeWithMeReflection.resolveMethod(-7718088670781610859L, l);
      boolean checked;
      try {
        checked = (Boolean) checkMethod.invoke(checkedEntry, checkArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (checked) {
        CollabSession session = (CollabSession) CodeWithMeReflection.resolveField(-7891590592345531804L, l).get(this);
        Object[] titleArguments = CodeWithMeReflection.packArguments(decryptString(1007272950 + (char) -4225, 1007272950 + (char) -14182, (int) l), messageKey, new Object[0]);
        Method titleMethod = CodeWithMeReflection.resolveMethod(-7961917483498001800L, l);
        Object title;
        try {
          title = titleMethod.invoke(null, titleArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] descriptionArguments = CodeWithMeReflection.packArguments(decryptString(1007272950 + (char) -4226, -1007404020 - -(char) -1909, (int) l), messageKey, new Object[0]);
        Method descriptionMethod = CodeWithMeReflection.resolveMethod(-7961917483498001800L, l);
        Object desc;
        try {
          desc = descriptionMethod.invoke(null, descriptionArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] pageArguments = CodeWithMeReflection.packArguments(session, p, title, false, desc, false, null, pageKey, true);
        Method pageMethod = CodeWithMeReflection.resolveMethod(-7890773491943505275L, l);
        PagePanel page;
        try {
          page = (PagePanel) pageMethod.invoke(this, pageArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return page;
      }

      Object pageContext = CodeWithMeReflection.resolveField(-7892087125315698528L, l).get(this);
      CollabSession session = (CollabSession) CodeWithMeReflection.resolveField(-7891590592345531804L, l).get(this);
      Object[] descriptionArguments = CodeWithMeReflection.packArguments((MenuEntry) CodeWithMeReflection.resolveField(-7891590592345531804L, l).get(this), descriptionKey);
      Method descriptionMethod = CodeWithMeReflection.resolveMethod(-7719014499051978222L, l);
      Object desc;
      try {
        desc = descriptionMethod.invoke(null, descriptionArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] layoutPageArguments = CodeWithMeReflection.packArguments((char) layoutPageKeyHigh, pageContext, session, p, p, layoutPageKeyMiddle, desc, layoutPageKeyLow, null, false);
      Method layoutPageMethod = CodeWithMeReflection.resolveMethod(-7849458859885778772L, l);
      PagePanel page;
      try {
        page = (PagePanel) layoutPageMethod.invoke(null, layoutPageArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return page;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static @NotNull JComponent createLayoutPanel(@NotNull MenuEntry menuEntry, long l) {
    try {
      long panelKey = l ^ 0x22362e6f49a3L;
      long componentKey = l ^ 0x6ce3bdba9bfL;
      Object[] panelArguments = CodeWithMeReflection.packArguments(panelKey);
      Method panelMethod = CodeWithMeReflection.resolveMethod(8187926570010521007L, l);
      JBPanel p;
      try {
        p = (JBPanel) panelMethod.invoke(null, panelArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout menuEntryLayout = new GroupLayout(p);
      p.setLayout(menuEntryLayout);

      GroupLayout.SequentialGroup horizontalGroup = menuEntryLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = menuEntryLayout.createSequentialGroup();

      menuEntryLayout.setHorizontalGroup(horizontalGroup);
      menuEntryLayout.setVerticalGroup(verticalGroup);

      Object[] componentArguments = CodeWithMeReflection.packArguments(componentKey, menuEntry);
      Method componentMethod = CodeWithMeReflection.resolveMethod(8591021987123774390L, l);
      JComponent sa;
      try {
        sa = (JComponent) componentMethod.invoke(null, componentArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontalGroup
        .addComponent(sa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      verticalGroup
        .addComponent(sa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);

      return p;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private @NotNull JPanel createDescriptionPanel(long l) {
    try {
      long panelKey = l ^ 0x48778b8893b6L;
      long textKey = l ^ 0x4b533308e11aL;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 32);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      Object[] panelArguments = CodeWithMeReflection.packArguments(panelKey, new BorderLayout());
      Method panelMethod = CodeWithMeReflection.resolveMethod(8803602743156437326L, l);
      JPanel textPanel;
      try {
        textPanel = (JBPanel) panelMethod.invoke(null, panelArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane paneEditor = new SwingHelper.HtmlViewerBuilder().create();

      MenuEntry menuEntry = (MenuEntry) CodeWithMeReflection.resolveField(8803493428021555763L, l).get(this);

      Object[] textArguments = CodeWithMeReflection.packArguments((char) textKeyHigh, CodeWithMeReflection.resolveField(8804464372278051114L, l).get(null), textKeyMiddle, textKeyLow, (Consumer<String>) text -> {
        try {
          long key = 11157038482589L;
          long providerKey = key ^ 0x3f6564af5157L;
          long styleKey = key ^ 0x5b5566d84e4eL;
          long formatKey = key ^ 0x38cafd27050eL;
          int formatKeyHigh = (int) (formatKey >>> 48);
          int formatKeyMiddle = (int) (formatKey << 16 >>> 32);
          int formatKeyLow = (int) (formatKey << 48 >>> 48);
          Object[] providerArguments = CodeWithMeReflection.packArguments(providerKey);
          Method providerMethod = CodeWithMeReflection.resolveMethod(-4185564958637082649L, key);
          Object provider;
          try {
            provider = providerMethod.invoke(null, providerArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] styleArguments = CodeWithMeReflection.packArguments(styleKey);
          Method styleMethod = CodeWithMeReflection.resolveMethod(-4186064262514887114L, key);
          Object style;
          try {
            style = styleMethod.invoke(provider, styleArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArguments = CodeWithMeReflection.packArguments((char) formatKeyHigh, formatKeyMiddle, text, formatKeyLow);
          Method formatMethod = CodeWithMeReflection.resolveMethod(-4566707114274440776L, key);
          String html;
          try {
            html = (String) formatMethod.invoke(style, formatArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          paneEditor.setText(html);
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method textMethod = CodeWithMeReflection.resolveMethod(8853237411224078303L, l);
      try {
        textMethod.invoke(menuEntry, textArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      textPanel.add(paneEditor, decryptString(-304999890 + -(char) -18678, -304999890 + -(char) -6318, (int) l));
      return textPanel;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static String decryptString(int slotKey, int seedKey, int key) {
    int slot = (slotKey ^ key ^ 0x2395) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 44;
          break;
        case 1:
          offset = 189;
          break;
        case 2:
          offset = 48;
          break;
        case 3:
          offset = 91;
          break;
        case 4:
          offset = 11;
          break;
        case 5:
          offset = 13;
          break;
        case 6:
          offset = 146;
          break;
        case 7:
          offset = 108;
          break;
        case 8:
          offset = 61;
          break;
        case 9:
          offset = 132;
          break;
        case 10:
          offset = 187;
          break;
        case 11:
          offset = 109;
          break;
        case 12:
          offset = 181;
          break;
        case 13:
          offset = 244;
          break;
        case 14:
          offset = 224;
          break;
        case 15:
          offset = 113;
          break;
        case 16:
          offset = 26;
          break;
        case 17:
          offset = 65;
          break;
        case 18:
          offset = 124;
          break;
        case 19:
          offset = 120;
          break;
        case 20:
          offset = 180;
          break;
        case 21:
          offset = 251;
          break;
        case 22:
          offset = 45;
          break;
        case 23:
          offset = 255;
          break;
        case 24:
          offset = 176;
          break;
        case 25:
          offset = 231;
          break;
        case 26:
          offset = 171;
          break;
        case 27:
          offset = 197;
          break;
        case 28:
          offset = 250;
          break;
        case 29:
          offset = 170;
          break;
        case 30:
          offset = 0;
          break;
        case 31:
          offset = 12;
          break;
        case 32:
          offset = 35;
          break;
        case 33:
          offset = 201;
          break;
        case 34:
          offset = 227;
          break;
        case 35:
          offset = 39;
          break;
        case 36:
          offset = 38;
          break;
        case 37:
          offset = 219;
          break;
        case 38:
          offset = 6;
          break;
        case 39:
          offset = 253;
          break;
        case 40:
          offset = 103;
          break;
        case 41:
          offset = 122;
          break;
        case 42:
          offset = 1;
          break;
        case 43:
          offset = 141;
          break;
        case 44:
          offset = 41;
          break;
        case 45:
          offset = 123;
          break;
        case 46:
          offset = 80;
          break;
        case 47:
          offset = 212;
          break;
        case 48:
          offset = 191;
          break;
        case 49:
          offset = 151;
          break;
        case 50:
          offset = 218;
          break;
        case 51:
          offset = 114;
          break;
        case 52:
          offset = 101;
          break;
        case 53:
          offset = 111;
          break;
        case 54:
          offset = 10;
          break;
        case 55:
          offset = 79;
          break;
        case 56:
          offset = 102;
          break;
        case 57:
          offset = 138;
          break;
        case 58:
          offset = 67;
          break;
        case 59:
          offset = 96;
          break;
        case 60:
          offset = 166;
          break;
        case 61:
          offset = 104;
          break;
        case 62:
          offset = 249;
          break;
        case 63:
          offset = 154;
          break;
        case 64:
          offset = 198;
          break;
        case 65:
          offset = 22;
          break;
        case 66:
          offset = 145;
          break;
        case 67:
          offset = 169;
          break;
        case 68:
          offset = 239;
          break;
        case 69:
          offset = 112;
          break;
        case 70:
          offset = 130;
          break;
        case 71:
          offset = 223;
          break;
        case 72:
          offset = 245;
          break;
        case 73:
          offset = 78;
          break;
        case 74:
          offset = 228;
          break;
        case 75:
          offset = 85;
          break;
        case 76:
          offset = 248;
          break;
        case 77:
          offset = 238;
          break;
        case 78:
          offset = 9;
          break;
        case 79:
          offset = 179;
          break;
        case 80:
          offset = 196;
          break;
        case 81:
          offset = 184;
          break;
        case 82:
          offset = 204;
          break;
        case 83:
          offset = 115;
          break;
        case 84:
          offset = 46;
          break;
        case 85:
          offset = 190;
          break;
        case 86:
          offset = 106;
          break;
        case 87:
          offset = 53;
          break;
        case 88:
          offset = 49;
          break;
        case 89:
          offset = 21;
          break;
        case 90:
          offset = 16;
          break;
        case 91:
          offset = 52;
          break;
        case 92:
          offset = 186;
          break;
        case 93:
          offset = 199;
          break;
        case 94:
          offset = 17;
          break;
        case 95:
          offset = 235;
          break;
        case 96:
          offset = 183;
          break;
        case 97:
          offset = 214;
          break;
        case 98:
          offset = 116;
          break;
        case 99:
          offset = 125;
          break;
        case 100:
          offset = 43;
          break;
        case 101:
          offset = 252;
          break;
        case 102:
          offset = 51;
          break;
        case 103:
          offset = 100;
          break;
        case 104:
          offset = 74;
          break;
        case 105:
          offset = 128;
          break;
        case 106:
          offset = 137;
          break;
        case 107:
          offset = 70;
          break;
        case 108:
          offset = 246;
          break;
        case 109:
          offset = 40;
          break;
        case 110:
          offset = 33;
          break;
        case 111:
          offset = 7;
          break;
        case 112:
          offset = 243;
          break;
        case 113:
          offset = 205;
          break;
        case 114:
          offset = 242;
          break;
        case 115:
          offset = 30;
          break;
        case 116:
          offset = 126;
          break;
        case 117:
          offset = 117;
          break;
        case 118:
          offset = 97;
          break;
        case 119:
          offset = 206;
          break;
        case 120:
          offset = 158;
          break;
        case 121:
          offset = 18;
          break;
        case 122:
          offset = 76;
          break;
        case 123:
          offset = 148;
          break;
        case 124:
          offset = 236;
          break;
        case 125:
          offset = 182;
          break;
        case 126:
          offset = 8;
          break;
        case 127:
          offset = 174;
          break;
        case 128:
          offset = 164;
          break;
        case 129:
          offset = 75;
          break;
        case 130:
          offset = 200;
          break;
        case 131:
          offset = 87;
          break;
        case 132:
          offset = 209;
          break;
        case 133:
          offset = 134;
          break;
        case 134:
          offset = 226;
          break;
        case 135:
          offset = 135;
          break;
        case 136:
          offset = 5;
          break;
        case 137:
          offset = 216;
          break;
        case 138:
          offset = 89;
          break;
        case 139:
          offset = 131;
          break;
        case 140:
          offset = 47;
          break;
        case 141:
          offset = 71;
          break;
        case 142:
          offset = 225;
          break;
        case 143:
          offset = 215;
          break;
        case 144:
          offset = 57;
          break;
        case 145:
          offset = 195;
          break;
        case 146:
          offset = 20;
          break;
        case 147:
          offset = 210;
          break;
        case 148:
          offset = 129;
          break;
        case 149:
          offset = 150;
          break;
        case 150:
          offset = 185;
          break;
        case 151:
          offset = 220;
          break;
        case 152:
          offset = 95;
          break;
        case 153:
          offset = 66;
          break;
        case 154:
          offset = 77;
          break;
        case 155:
          offset = 167;
          break;
        case 156:
          offset = 84;
          break;
        case 157:
          offset = 86;
          break;
        case 158:
          offset = 23;
          break;
        case 159:
          offset = 36;
          break;
        case 160:
          offset = 213;
          break;
        case 161:
          offset = 192;
          break;
        case 162:
          offset = 3;
          break;
        case 163:
          offset = 88;
          break;
        case 164:
          offset = 155;
          break;
        case 165:
          offset = 247;
          break;
        case 166:
          offset = 149;
          break;
        case 167:
          offset = 211;
          break;
        case 168:
          offset = 153;
          break;
        case 169:
          offset = 222;
          break;
        case 170:
          offset = 240;
          break;
        case 171:
          offset = 203;
          break;
        case 172:
          offset = 165;
          break;
        case 173:
          offset = 50;
          break;
        case 174:
          offset = 42;
          break;
        case 175:
          offset = 15;
          break;
        case 176:
          offset = 118;
          break;
        case 177:
          offset = 110;
          break;
        case 178:
          offset = 160;
          break;
        case 179:
          offset = 175;
          break;
        case 180:
          offset = 83;
          break;
        case 181:
          offset = 140;
          break;
        case 182:
          offset = 121;
          break;
        case 183:
          offset = 161;
          break;
        case 184:
          offset = 92;
          break;
        case 185:
          offset = 147;
          break;
        case 186:
          offset = 25;
          break;
        case 187:
          offset = 62;
          break;
        case 188:
          offset = 68;
          break;
        case 189:
          offset = 177;
          break;
        case 190:
          offset = 105;
          break;
        case 191:
          offset = 142;
          break;
        case 192:
          offset = 27;
          break;
        case 193:
          offset = 172;
          break;
        case 194:
          offset = 133;
          break;
        case 195:
          offset = 254;
          break;
        case 196:
          offset = 208;
          break;
        case 197:
          offset = 202;
          break;
        case 198:
          offset = 233;
          break;
        case 199:
          offset = 152;
          break;
        case 200:
          offset = 207;
          break;
        case 201:
          offset = 237;
          break;
        case 202:
          offset = 28;
          break;
        case 203:
          offset = 127;
          break;
        case 204:
          offset = 14;
          break;
        case 205:
          offset = 63;
          break;
        case 206:
          offset = 162;
          break;
        case 207:
          offset = 56;
          break;
        case 208:
          offset = 234;
          break;
        case 209:
          offset = 2;
          break;
        case 210:
          offset = 73;
          break;
        case 211:
          offset = 241;
          break;
        case 212:
          offset = 69;
          break;
        case 213:
          offset = 31;
          break;
        case 214:
          offset = 194;
          break;
        case 215:
          offset = 136;
          break;
        case 216:
          offset = 34;
          break;
        case 217:
          offset = 168;
          break;
        case 218:
          offset = 173;
          break;
        case 219:
          offset = 99;
          break;
        case 220:
          offset = 230;
          break;
        case 221:
          offset = 32;
          break;
        case 222:
          offset = 178;
          break;
        case 223:
          offset = 64;
          break;
        case 224:
          offset = 90;
          break;
        case 225:
          offset = 72;
          break;
        case 226:
          offset = 24;
          break;
        case 227:
          offset = 229;
          break;
        case 228:
          offset = 188;
          break;
        case 229:
          offset = 221;
          break;
        case 230:
          offset = 157;
          break;
        case 231:
          offset = 54;
          break;
        case 232:
          offset = 139;
          break;
        case 233:
          offset = 60;
          break;
        case 234:
          offset = 119;
          break;
        case 235:
          offset = 55;
          break;
        case 236:
          offset = 93;
          break;
        case 237:
          offset = 59;
          break;
        case 238:
          offset = 37;
          break;
        case 239:
          offset = 29;
          break;
        case 240:
          offset = 159;
          break;
        case 241:
          offset = 156;
          break;
        case 242:
          offset = 143;
          break;
        case 243:
          offset = 4;
          break;
        case 244:
          offset = 232;
          break;
        case 245:
          offset = 19;
          break;
        case 246:
          offset = 163;
          break;
        case 247:
          offset = 144;
          break;
        case 248:
          offset = 81;
          break;
        case 249:
          offset = 94;
          break;
        case 250:
          offset = 98;
          break;
        case 251:
          offset = 193;
          break;
        case 252:
          offset = 217;
          break;
        case 253:
          offset = 107;
          break;
        case 254:
          offset = 58;
          break;
        default:
          offset = 82;
          break;
      }

      int mixed = seedKey ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate rolling keys.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }

      decryptedStrings[slot] = new String(chars).intern();
    }

    return decryptedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
