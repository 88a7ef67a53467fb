package com.intellij.ide.banner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.auth.ToggleLabel;
import com.intellij.ide.actionlauncher.FolderItem;
import com.intellij.ide.actionlauncher.SubscriptionEntry;
import com.intellij.ide.plugin.licensing.ReflectionHelper;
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

class ExpandableSettingsPanel extends JBPanel<ExpandableSettingsPanel> {
  private final @NotNull AtomicBoolean expanded = new AtomicBoolean(false);
  private @Nullable ToggleLabel pageList;
  private @Nullable JEditorPane linkPane;
  final SettingsFormPanel owner;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the two blocks of the string table; each segment is prefixed by its length.
  static {
    String[] elems = new String[7];
    int elemIdx = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '=';
    int splitIdx = -1;
    int key = 94;
    boolean secondBlock = false;
    while (true) {
      splitIdx++;
      String segment = packed.substring(splitIdx, splitIdx + segmentLength);
      char[] chars = segment.toCharArray();
      int charIdx = 0;
      do {
        int mask;
        switch (charIdx % 7) {
          case 0:
            mask = 0x4c;
            break;
          case 1:
            mask = 0x11;
            break;
          case 2:
            mask = 0x2c;
            break;
          case 3:
            mask = 0x3a;
            break;
          case 4:
            mask = 0x12;
            break;
          case 5:
            mask = 0x2b;
            break;
          default:
            mask = 0x78;
        }
        chars[charIdx] = (char) (chars[charIdx] ^ (key ^ mask));
        charIdx++;
      }
      while (charIdx < chars.length);
      elems[elemIdx++] = new String(chars).intern();
      if ((splitIdx += segmentLength) < packedLength) {
        segmentLength = packed.charAt(splitIdx);
        continue;
      }
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0006';
      splitIdx = -1;
      key = 88;
      secondBlock = true;
    }
    encodedStrings = elems;
    decodedStrings = new String[7];
  }

  ExpandableSettingsPanel(@NotNull int seedHigh, @NotNull SettingsFormPanel owner,
                          char seedMiddle, short seedLow, FolderItem folderItem
  ) {
    super(new GridBagLayout());
    long key = (long)seedHigh << 32 | (long)seedMiddle << 48 >>> 32 | (long)seedLow << 48 >>> 48;
    long initKey = key ^ 0x480f22031770L;
    int initHigh = (int)(initKey >>> 32);
    int initMiddle = (int)(initKey << 32 >>> 48);
    int initLow = (int)(initKey << 48 >>> 48);
    long subscribeKey = key ^ 0x71a891c7dea3L;
    if (folderItem == null) {
      failWithMessage(0);
    }
    this.owner = owner;
    try {
      Object[] initArgs = ReflectionHelper.packArgs(initHigh, (char)initMiddle, (short)initLow, this);
      Method initMethod = ReflectionHelper.findMethod(3309121484666694678L, key);
      try {
        initMethod.invoke(null, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subscribeArgs = ReflectionHelper.packArgs(subscribeKey,
                                                         ReflectionHelper.findField(3175437510371370569L, key).get(null),
                                                         ReflectionHelper.findField(3175369077844318479L, key).get(null),
                                                         (Consumer<Pair>)(update) ->
                                                           this.rebuildPages(folderItem, update)
      );
      Method subscribeMethod = ReflectionHelper.findMethod(3310134059681388042L, key);
      try {
        subscribeMethod.invoke(folderItem, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void buildItems(@NotNull FolderItem folderItem, long key, List items, boolean showHeader) {
    try {
      long headerKey = key ^ 0x6a321810e553L;
      long registerKey = key ^ 0x4411951dc287L;
      long checkBoxKey = key ^ 0x5b94568a00ecL;
      long enabledKey = key ^ 0x74cbc9e7c924L;
      long messageKey = key ^ 0x92bf8706bc0L;
      int messageHigh = (int)(messageKey >>> 32);
      int messageMiddle = (int)(messageKey << 32 >>> 48);
      int messageLow = (int)(messageKey << 48 >>> 48);
      long paneKey = key ^ 0x4937e75ae119L;
      int paneHigh = (int)(paneKey >>> 32);
      int paneMiddle = (int)(paneKey << 32 >>> 48);
      int paneLow = (int)(paneKey << 48 >>> 48);
      long toggleKey = key ^ 0x13609970fa74L;
      int flag = Checks.flag();
      try {
        if (folderItem == null) {
          Object[] failArgs = ReflectionHelper.packArgs(1);
          Method failMethod = ReflectionHelper.findMethod(-1267305422855947116L, key);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      GridBag bag = new GridBag().setDefaultAnchor(18)
                                 .setDefaultWeightX(1.0)
                                 .setDefaultFill(2);
      int pending = showHeader ? 1 : 0;
      if (key > 0L && flag != 0) {
        if (pending != 0) {
          Object header = ReflectionHelper.findField(-1267211529129284027L, key).get(this);
          Object[] headerArgs = ReflectionHelper.packArgs(headerKey);
          Method headerMethod = ReflectionHelper.findMethod(-1267413854602643354L, key);
          JPanel headerPanel;
          try {
            headerPanel = (JPanel)headerMethod.invoke(header, headerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          add(headerPanel, bag.nextLine().insetBottom(20));
        }
        Object[] checkArgs = ReflectionHelper.emptyArgs();
        Method checkMethod = ReflectionHelper.findMethod(-1404952283736936304L, key);
        try {
          pending = ((Boolean)checkMethod.invoke(items, checkArgs)).booleanValue() ? 1 : 0;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag != 0) {
        if (pending != 0) {
          Object header = ReflectionHelper.findField(-1267211529129284027L, key).get(this);
          Object headerAgain = ReflectionHelper.findField(-1267211529129284027L, key).get(this);
          Object[] registerArgs = ReflectionHelper.packArgs(
            ReflectionHelper.findField(-1267407529404135718L, key).get(headerAgain), registerKey);
          Method registerMethod = ReflectionHelper.findMethod(-1289382344872514899L, key);
          try {
            registerMethod.invoke(header, registerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        pending = 0;
      }
      int index = pending;
      while (true) {
        Object[] sizeArgs = ReflectionHelper.emptyArgs();
        Method sizeMethod = ReflectionHelper.findMethod(-1420220292572924268L, key);
        int size;
        try {
          size = (Integer)sizeMethod.invoke(items, sizeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object current = null;
        boolean exhausted;
        if (index < size) {
          Object[] getArgs = ReflectionHelper.packArgs(index);
          Method getMethod = ReflectionHelper.findMethod(-1420381462955954839L, key);
          try {
            current = getMethod.invoke(items, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          exhausted = false;
        }
        else {
          exhausted = true;
        }
        while (true) {
          int messageSeed;
          addPanes:
          {
            setUpDetails:
            {
              if (!exhausted) {
                SubscriptionEntry entry = (SubscriptionEntry)current;
                Object[] nameArgs = ReflectionHelper.emptyArgs();
                Method nameMethod = ReflectionHelper.findMethod(-1267154178904802701L, key);
                Object name;
                try {
                  name = nameMethod.invoke(entry, nameArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkBoxArgs = ReflectionHelper.packArgs(name, checkBoxKey);
                Method checkBoxMethod = ReflectionHelper.findMethod(-1166879694990649041L, key);
                JCheckBox checkBox;
                try {
                  checkBox = (JCheckBox)checkBoxMethod.invoke(null, checkBoxArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] idArgs = ReflectionHelper.emptyArgs();
                Method idMethod = ReflectionHelper.findMethod(-1280240151736443257L, key);
                Object id;
                try {
                  id = idMethod.invoke(entry, idArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] enabledArgs = ReflectionHelper.packArgs(enabledKey, id);
                Method enabledMethod = ReflectionHelper.findMethod(-1267604148311854472L, key);
                boolean enabled;
                try {
                  enabled = (Boolean)enabledMethod.invoke(folderItem, enabledArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                checkBox.setSelected(enabled);
                checkBox.addActionListener(event -> onItemToggled(folderItem, entry, checkBox, event));
                GridBag constraints = bag.nextLine();
                int nextState;
                afterItem:
                {
                  afterIndex:
                  {
                    int position;
                    register:
                    {
                      messageSeed = flag;
                      if (key <= 0L) {
                        break addPanes;
                      }
                      if (messageSeed == 0) {
                        break setUpDetails;
                      }
                      position = index;
                      if (key <= 0L || flag == 0) {
                        break register;
                      }
                      Object[] countArgs = ReflectionHelper.emptyArgs();
                      Method countMethod = ReflectionHelper.findMethod(-1420220292572924268L, key);
                      int count;
                      try {
                        count = (Integer)countMethod.invoke(items, countArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // every row except the last one gets a small gap below it
                      if (position != count - 1) {
                        constraints = constraints.insetBottom(4);
                      }
                      add(checkBox, constraints);
                      nextState = flag;
                      if (key > 0L) {
                        if (nextState != 0) {
                          position = index;
                          break register;
                        }
                        break afterIndex;
                      }
                      break afterItem;
                    }
                    if (position == 0) {
                      Object header = ReflectionHelper.findField(-1267211529129284027L, key).get(this);
                      Object[] registerArgs = ReflectionHelper.packArgs(checkBox, registerKey);
                      Method registerMethod = ReflectionHelper.findMethod(-1289382344872514899L, key);
                      try {
                        registerMethod.invoke(header, registerArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    index++;
                  }
                  nextState = flag;
                }
                if (nextState == 0) {
                  exhausted = true;
                  continue;
                }
                break;
              }
              current = this;
              if (key <= 0L) {
                exhausted = false;
                continue;
              }
              Object[] detailsTextArgs = ReflectionHelper.packArgs(messageHigh, (char)messageMiddle,
                                                                   lookupString(19922640 + 19392, -19922640 - 7008, (int)key),
                                                                   (short)messageLow, new Object[0]);
              Method detailsTextMethod = ReflectionHelper.findMethod(-1395696115106889070L, key);
              Object detailsText;
              try {
                detailsText = detailsTextMethod.invoke(null, detailsTextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] detailsPaneArgs = ReflectionHelper.packArgs(detailsText, paneHigh, (char)paneMiddle,
                                                                   JBUI.Fonts.label(), (short)paneLow);
              Method detailsPaneMethod = ReflectionHelper.findMethod(-1267538389352245646L, key);
              Object detailsPane;
              try {
                detailsPane = detailsPaneMethod.invoke(null, detailsPaneArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ReflectionHelper.findField(-1267066484111932625L, key).set(current, detailsPane);
              ((JEditorPane)ReflectionHelper.findField(-1267066484111932625L, key).get(this))
                .addHyperlinkListener(new BrowserHyperlinkListener());
              ((JEditorPane)ReflectionHelper.findField(-1267066484111932625L, key).get(this)).setVisible(false);
              Object expandedState = ReflectionHelper.findField(-1267058345838429187L, key).get(this);
              Object[] resetArgs = ReflectionHelper.packArgs(false);
              Method resetMethod = ReflectionHelper.findMethod(-1388762080703109408L, key);
              try {
                resetMethod.invoke(expandedState, resetArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            messageSeed = messageHigh;
          }
          Object[] messageArgs = ReflectionHelper.packArgs(messageSeed, (char)messageMiddle,
                                                           lookupString(19922640 + 19393, 19922640 + 5553, (int)key),
                                                           (short)messageLow, new Object[0]);
          Method messageMethod = ReflectionHelper.findMethod(-1395696115106889070L, key);
          Object message;
          try {
            message = messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] paneArgs = ReflectionHelper.packArgs(message, paneHigh, (char)paneMiddle,
                                                        JBUI.Fonts.label(), (short)paneLow);
          Method paneMethod = ReflectionHelper.findMethod(-1267538389352245646L, key);
          JEditorPane expandPane;
          try {
            expandPane = (JEditorPane)paneMethod.invoke(null, paneArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          expandPane.addHyperlinkListener(new PanelLinkListener(this));
          expandPane.setFont(JBUI.Fonts.smallFont());
          Object[] toggleArgs = ReflectionHelper.packArgs(null, toggleKey, AllIcons.General.ArrowRight,
                                                          (Runnable)this::onExpandClicked);
          Method toggleMethod = ReflectionHelper.findMethod(-1267650632875744394L, key);
          Object toggle;
          try {
            toggle = toggleMethod.invoke(null, toggleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ReflectionHelper.findField(-1266988973556872121L, key).set(this, toggle);
          Box row = JBBox.createHorizontalBox();
          row.add((ToggleLabel)ReflectionHelper.findField(-1266988973556872121L, key).get(this));
          row.add(expandPane);
          add(row, bag.nextLine().insetTop(15));
          add((JEditorPane)ReflectionHelper.findField(-1267066484111932625L, key).get(this),
              bag.nextLine().insetTop(10));
          return;
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void refreshExpansion(long key) {
    try {
      int flag = Checks.flag();
      AtomicBoolean state;
      boolean expandedNow;
      try {
        state = (AtomicBoolean)ReflectionHelper.findField(-5481526561565350278L, key).get(this);
        Object stateAgain = ReflectionHelper.findField(-5481526561565350278L, key).get(this);
        Object[] getArgs = ReflectionHelper.emptyArgs();
        Method getMethod = ReflectionHelper.findMethod(-5666304960607882960L, key);
        try {
          expandedNow = (Boolean)getMethod.invoke(stateAgain, getArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag != 0) {
          expandedNow = !expandedNow;
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] setArgs = ReflectionHelper.packArgs(expandedNow);
      Method setMethod = ReflectionHelper.findMethod(-5675356069431018649L, key);
      try {
        setMethod.invoke(state, setArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object target = this;
      int check = flag;
      repaintTarget:
      {
        if (key > 0L) {
          if (check != 0) {
            if ((JEditorPane)ReflectionHelper.findField(-5481641362431877464L, key).get(target) != null) {
              JEditorPane pane = (JEditorPane)ReflectionHelper.findField(-5481641362431877464L, key).get(this);
              Object visibleState = ReflectionHelper.findField(-5481526561565350278L, key).get(this);
              Object[] visibleArgs = ReflectionHelper.emptyArgs();
              Method visibleMethod = ReflectionHelper.findMethod(-5666304960607882960L, key);
              boolean visible;
              try {
                visible = (Boolean)visibleMethod.invoke(visibleState, visibleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              pane.setVisible(visible);
            }
            target = this;
          }
          if (key <= 0L) {
            break repaintTarget;
          }
          check = flag;
        }
        if (check != 0) {
          Object revalidateTarget = (ToggleLabel)ReflectionHelper.findField(-5481454990258990656L, key).get(target);
          if (key > 0L) {
            if (revalidateTarget != null) {
              ToggleLabel toggle = (ToggleLabel)ReflectionHelper.findField(-5481454990258990656L, key).get(this);
              Object iconState = ReflectionHelper.findField(-5481526561565350278L, key).get(this);
              Object[] iconArgs = ReflectionHelper.emptyArgs();
              Method iconMethod = ReflectionHelper.findMethod(-5666304960607882960L, key);
              boolean open;
              try {
                open = (Boolean)iconMethod.invoke(iconState, iconArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Icon icon = open ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
              toggle.setIcon(icon);
            }
            revalidateTarget = ReflectionHelper.findField(-5481232230604573758L, key).get(this);
          }
          ((SettingsFormPanel)revalidateTarget).revalidate();
          target = this;
        }
        target = ReflectionHelper.findField(-5481232230604573758L, key).get(target);
      }
      ((SettingsFormPanel)target).repaint();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void onExpandClicked() {
    try {
      long key = 9141841846119L;
      Object[] refreshArgs = ReflectionHelper.packArgs(key ^ 0x2a44c36fefc4L);
      Method refreshMethod = ReflectionHelper.findMethod(6640705050294421991L, key);
      try {
        refreshMethod.invoke(this, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void onItemToggled(FolderItem item, SubscriptionEntry entry, JCheckBox checkBox, ActionEvent e
  ) {
    try {
      long key = 59758387548153L;
      long toggleKey = key ^ 0x182a709d11dbL;
      Object[] idArgs = ReflectionHelper.emptyArgs();
      Method idMethod = ReflectionHelper.findMethod(5541272071662156890L, key);
      Object id;
      try {
        id = idMethod.invoke(entry, idArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] enableArgs = ReflectionHelper.packArgs(id, toggleKey, checkBox.isSelected());
      Method enableMethod = ReflectionHelper.findMethod(5527668920408563098L, key);
      try {
        enableMethod.invoke(item, enableArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void rebuildPages(FolderItem folderItem, Pair update) {
    try {
      long key = 69628597332396L;
      long buildKey = key ^ 0x28c055008488L;
      List items = (List)update.first;
      Boolean showHeader = (Boolean)update.second;
      removeAll();
      Object[] buildArgs = ReflectionHelper.packArgs(folderItem, buildKey, items, Boolean.TRUE.equals(showHeader));
      Method buildMethod = ReflectionHelper.findMethod(7702120140039547392L, key);
      try {
        buildMethod.invoke(this, buildArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((SettingsFormPanel)ReflectionHelper.findField(7701679917158148813L, key).get(this)).revalidate();
      ((SettingsFormPanel)ReflectionHelper.findField(7701679917158148813L, key).get(this)).repaint();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void failWithMessage(int kind) {
    long key = 33487494733141L;
    int flag = Checks.flag();
    String format = lookupString(365292090 + 4265, 365292090 - 25489, (int)key);
    Object[] args = new Object[3];
    args[0] = lookupString(365292090 + 4264, -365292090 - -4875, (int)key);
    args[1] = lookupString(365292090 + 4267, 365292090 - 9602, (int)key);
    if (flag != 0) {
      switch (kind) {
        case 1:
          {
            args[2] = lookupString(365292090 + 4269, 365292090 - 25268, (int)key);
            break;
          }
        default:
          {
            args[2] = lookupString(365292090 + 4266, -365292090 - -6989, (int)key);
            if (flag == 0) {
              args[2] = lookupString(365292090 + 4269, 365292090 - 25268, (int)key);
            }
          }
      }
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException ex) {
    return ex;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String lookupString(int lookupStringSeed, int potentialStringOffset, int stringEncryptionKey) {
    int slot = (lookupStringSeed ^ stringEncryptionKey ^ 0xffffa7b4) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 134;
          break;
        case 1:
          shift = 49;
          break;
        case 2:
          shift = 194;
          break;
        case 3:
          shift = 250;
          break;
        case 4:
          shift = 71;
          break;
        case 5:
          shift = 32;
          break;
        case 6:
          shift = 115;
          break;
        case 7:
          shift = 179;
          break;
        case 8:
          shift = 251;
          break;
        case 9:
          shift = 239;
          break;
        case 10:
          shift = 252;
          break;
        case 11:
          shift = 84;
          break;
        case 12:
          shift = 86;
          break;
        case 13:
          shift = 106;
          break;
        case 14:
          shift = 173;
          break;
        case 15:
          shift = 178;
          break;
        case 16:
          shift = 218;
          break;
        case 17:
          shift = 66;
          break;
        case 18:
          shift = 27;
          break;
        case 19:
          shift = 214;
          break;
        case 20:
          shift = 26;
          break;
        case 21:
          shift = 217;
          break;
        case 22:
          shift = 147;
          break;
        case 23:
          shift = 5;
          break;
        case 24:
          shift = 202;
          break;
        case 25:
          shift = 188;
          break;
        case 26:
          shift = 249;
          break;
        case 27:
          shift = 37;
          break;
        case 28:
          shift = 59;
          break;
        case 29:
          shift = 1;
          break;
        case 30:
          shift = 133;
          break;
        case 31:
          shift = 90;
          break;
        case 32:
          shift = 35;
          break;
        case 33:
          shift = 96;
          break;
        case 34:
          shift = 165;
          break;
        case 35:
          shift = 76;
          break;
        case 36:
          shift = 85;
          break;
        case 37:
          shift = 111;
          break;
        case 38:
          shift = 33;
          break;
        case 39:
          shift = 38;
          break;
        case 40:
          shift = 183;
          break;
        case 41:
          shift = 18;
          break;
        case 42:
          shift = 186;
          break;
        case 43:
          shift = 36;
          break;
        case 44:
          shift = 46;
          break;
        case 45:
          shift = 39;
          break;
        case 46:
          shift = 3;
          break;
        case 47:
          shift = 51;
          break;
        case 48:
          shift = 184;
          break;
        case 49:
          shift = 157;
          break;
        case 50:
          shift = 216;
          break;
        case 51:
          shift = 21;
          break;
        case 52:
          shift = 116;
          break;
        case 53:
          shift = 175;
          break;
        case 54:
          shift = 31;
          break;
        case 55:
          shift = 156;
          break;
        case 56:
          shift = 187;
          break;
        case 57:
          shift = 110;
          break;
        case 58:
          shift = 24;
          break;
        case 59:
          shift = 65;
          break;
        case 60:
          shift = 89;
          break;
        case 61:
          shift = 170;
          break;
        case 62:
          shift = 114;
          break;
        case 63:
          shift = 14;
          break;
        case 64:
          shift = 211;
          break;
        case 65:
          shift = 140;
          break;
        case 66:
          shift = 236;
          break;
        case 67:
          shift = 149;
          break;
        case 68:
          shift = 50;
          break;
        case 69:
          shift = 13;
          break;
        case 70:
          shift = 103;
          break;
        case 71:
          shift = 75;
          break;
        case 72:
          shift = 136;
          break;
        case 73:
          shift = 88;
          break;
        case 74:
          shift = 174;
          break;
        case 75:
          shift = 171;
          break;
        case 76:
          shift = 177;
          break;
        case 77:
          shift = 67;
          break;
        case 78:
          shift = 124;
          break;
        case 79:
          shift = 7;
          break;
        case 80:
          shift = 195;
          break;
        case 81:
          shift = 131;
          break;
        case 82:
          shift = 11;
          break;
        case 83:
          shift = 167;
          break;
        case 84:
          shift = 148;
          break;
        case 85:
          shift = 161;
          break;
        case 86:
          shift = 162;
          break;
        case 87:
          shift = 122;
          break;
        case 88:
          shift = 112;
          break;
        case 89:
          shift = 125;
          break;
        case 90:
          shift = 94;
          break;
        case 91:
          shift = 244;
          break;
        case 92:
          shift = 25;
          break;
        case 93:
          shift = 22;
          break;
        case 94:
          shift = 224;
          break;
        case 95:
          shift = 138;
          break;
        case 96:
          shift = 119;
          break;
        case 97:
          shift = 182;
          break;
        case 98:
          shift = 83;
          break;
        case 99:
          shift = 9;
          break;
        case 100:
          shift = 69;
          break;
        case 101:
          shift = 248;
          break;
        case 102:
          shift = 191;
          break;
        case 103:
          shift = 137;
          break;
        case 104:
          shift = 126;
          break;
        case 105:
          shift = 206;
          break;
        case 106:
          shift = 172;
          break;
        case 107:
          shift = 241;
          break;
        case 108:
          shift = 242;
          break;
        case 109:
          shift = 247;
          break;
        case 110:
          shift = 196;
          break;
        case 111:
          shift = 130;
          break;
        case 112:
          shift = 193;
          break;
        case 113:
          shift = 55;
          break;
        case 114:
          shift = 53;
          break;
        case 115:
          shift = 29;
          break;
        case 116:
          shift = 152;
          break;
        case 117:
          shift = 220;
          break;
        case 118:
          shift = 12;
          break;
        case 119:
          shift = 48;
          break;
        case 120:
          shift = 129;
          break;
        case 121:
          shift = 40;
          break;
        case 122:
          shift = 101;
          break;
        case 123:
          shift = 102;
          break;
        case 124:
          shift = 135;
          break;
        case 125:
          shift = 81;
          break;
        case 126:
          shift = 30;
          break;
        case 127:
          shift = 20;
          break;
        case 128:
          shift = 221;
          break;
        case 129:
          shift = 185;
          break;
        case 130:
          shift = 253;
          break;
        case 131:
          shift = 227;
          break;
        case 132:
          shift = 80;
          break;
        case 133:
          shift = 118;
          break;
        case 134:
          shift = 139;
          break;
        case 135:
          shift = 164;
          break;
        case 136:
          shift = 10;
          break;
        case 137:
          shift = 109;
          break;
        case 138:
          shift = 62;
          break;
        case 139:
          shift = 203;
          break;
        case 140:
          shift = 61;
          break;
        case 141:
          shift = 222;
          break;
        case 142:
          shift = 121;
          break;
        case 143:
          shift = 228;
          break;
        case 144:
          shift = 104;
          break;
        case 145:
          shift = 163;
          break;
        case 146:
          shift = 146;
          break;
        case 147:
          shift = 142;
          break;
        case 148:
          shift = 97;
          break;
        case 149:
          shift = 54;
          break;
        case 150:
          shift = 42;
          break;
        case 151:
          shift = 213;
          break;
        case 152:
          shift = 68;
          break;
        case 153:
          shift = 99;
          break;
        case 154:
          shift = 128;
          break;
        case 155:
          shift = 232;
          break;
        case 156:
          shift = 215;
          break;
        case 157:
          shift = 34;
          break;
        case 158:
          shift = 207;
          break;
        case 159:
          shift = 56;
          break;
        case 160:
          shift = 226;
          break;
        case 161:
          shift = 246;
          break;
        case 162:
          shift = 93;
          break;
        case 163:
          shift = 145;
          break;
        case 164:
          shift = 141;
          break;
        case 165:
          shift = 17;
          break;
        case 166:
          shift = 105;
          break;
        case 167:
          shift = 150;
          break;
        case 168:
          shift = 240;
          break;
        case 169:
          shift = 123;
          break;
        case 170:
          shift = 181;
          break;
        case 171:
          shift = 229;
          break;
        case 172:
          shift = 73;
          break;
        case 173:
          shift = 57;
          break;
        case 174:
          shift = 153;
          break;
        case 175:
          shift = 237;
          break;
        case 176:
          shift = 6;
          break;
        case 177:
          shift = 15;
          break;
        case 178:
          shift = 154;
          break;
        case 179:
          shift = 108;
          break;
        case 180:
          shift = 190;
          break;
        case 181:
          shift = 231;
          break;
        case 182:
          shift = 98;
          break;
        case 183:
          shift = 132;
          break;
        case 184:
          shift = 2;
          break;
        case 185:
          shift = 200;
          break;
        case 186:
          shift = 189;
          break;
        case 187:
          shift = 79;
          break;
        case 188:
          shift = 192;
          break;
        case 189:
          shift = 117;
          break;
        case 190:
          shift = 60;
          break;
        case 191:
          shift = 205;
          break;
        case 192:
          shift = 160;
          break;
        case 193:
          shift = 169;
          break;
        case 194:
          shift = 243;
          break;
        case 195:
          shift = 219;
          break;
        case 196:
          shift = 41;
          break;
        case 197:
          shift = 201;
          break;
        case 198:
          shift = 72;
          break;
        case 199:
          shift = 91;
          break;
        case 200:
          shift = 158;
          break;
        case 201:
          shift = 180;
          break;
        case 202:
          shift = 199;
          break;
        case 203:
          shift = 74;
          break;
        case 204:
          shift = 64;
          break;
        case 205:
          shift = 0;
          break;
        case 206:
          shift = 44;
          break;
        case 207:
          shift = 225;
          break;
        case 208:
          shift = 159;
          break;
        case 209:
          shift = 230;
          break;
        case 210:
          shift = 166;
          break;
        case 211:
          shift = 43;
          break;
        case 212:
          shift = 208;
          break;
        case 213:
          shift = 77;
          break;
        case 214:
          shift = 87;
          break;
        case 215:
          shift = 235;
          break;
        case 216:
          shift = 151;
          break;
        case 217:
          shift = 78;
          break;
        case 218:
          shift = 100;
          break;
        case 219:
          shift = 238;
          break;
        case 220:
          shift = 82;
          break;
        case 221:
          shift = 176;
          break;
        case 222:
          shift = 95;
          break;
        case 223:
          shift = 19;
          break;
        case 224:
          shift = 197;
          break;
        case 225:
          shift = 58;
          break;
        case 226:
          shift = 107;
          break;
        case 227:
          shift = 47;
          break;
        case 228:
          shift = 168;
          break;
        case 229:
          shift = 113;
          break;
        case 230:
          shift = 127;
          break;
        case 231:
          shift = 204;
          break;
        case 232:
          shift = 245;
          break;
        case 233:
          shift = 155;
          break;
        case 234:
          shift = 8;
          break;
        case 235:
          shift = 234;
          break;
        case 236:
          shift = 144;
          break;
        case 237:
          shift = 120;
          break;
        case 238:
          shift = 210;
          break;
        case 239:
          shift = 198;
          break;
        case 240:
          shift = 4;
          break;
        case 241:
          shift = 45;
          break;
        case 242:
          shift = 143;
          break;
        case 243:
          shift = 92;
          break;
        case 244:
          shift = 209;
          break;
        case 245:
          shift = 28;
          break;
        case 246:
          shift = 212;
          break;
        case 247:
          shift = 52;
          break;
        case 248:
          shift = 23;
          break;
        case 249:
          shift = 233;
          break;
        case 250:
          shift = 255;
          break;
        case 251:
          shift = 70;
          break;
        case 252:
          shift = 63;
          break;
        case 253:
          shift = 223;
          break;
        case 254:
          shift = 254;
          break;
        default:
          shift = 16;
      }
      int mixed = potentialStringOffset ^ stringEncryptionKey;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int charIdx = 0; charIdx < chars.length; charIdx++) {
        if (charIdx % 2 == 0) {
          chars[charIdx] = (char)(chars[charIdx] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[charIdx]) & 0xff;
          continue;
        }
        chars[charIdx] = (char)(chars[charIdx] ^ oddKey);
        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[charIdx]) & 0xff;
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
    throw (T)ex;
  }
}
