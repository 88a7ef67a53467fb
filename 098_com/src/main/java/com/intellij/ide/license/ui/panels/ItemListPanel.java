package com.intellij.ide.license.ui.panels;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialogs.ToggleIcon;
import com.intellij.ide.about.Delegate;
import com.intellij.ide.about.SubscriptionTip;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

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

class ItemListPanel extends JBPanel<ItemListPanel> {
  private final @NotNull AtomicBoolean expanded = new AtomicBoolean(false);
  private @Nullable ToggleIcon expandArrow;
  private @Nullable JEditorPane descriptionPane;

  final SettingsPanel owner;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  static {
    String[] strings = new String[7];
    int count = 0;
    String part = "";
    int partLength = "".length();
    char delim = '=';
    int position = -1;
    int mask = 20;
    boolean lastPart = false;

    // Each chunk is prefixed by its length; two blobs are read in turn with different masks.
    while (true) {
      position++;
      char[] chars = part.substring(position, position + delim).toCharArray();
      int k = 0;
      do {
        int salt;
        switch (k % 7) {
          case 0: salt = 44; break;
          case 1: salt = 37; break;
          case 2: salt = 47; break;
          case 3: salt = 74; break;
          case 4: salt = 108; break;
          case 5: salt = 96; break;
          default: salt = 83; break;
        }
        chars[k] = (char) (chars[k] ^ (mask ^ salt));
        k++;
      } while (k < chars.length);

      strings[count++] = new String(chars).intern();

      position += delim;
      if (position < partLength) {
        delim = part.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      part = "";
      partLength = "".length();
      delim = '\u0006';
      position = -1;
      mask = 28;
    }

    encodedStrings = strings;
    decodedStrings = new String[7];
  }

  ItemListPanel(@NotNull SettingsPanel owner, Delegate delegate, long key) {
    super(new GridBagLayout());
    long mixedKey = key ^ 0x51239246af71L;
    int keyHigh = (int) (mixedKey >>> 48);
    int keyMiddle = (int) (mixedKey << 16 >>> 32);
    int keyLow = (int) (mixedKey << 48 >>> 48);
    long listenerKey = key ^ 0x248795c2acddL;
    if (delegate == null) {
      throwFormatError(0);
    }
    this.owner = owner;
    try {
      Object[] os = ReflectionAccessor.args(this, (char) keyHigh, keyMiddle, keyLow);
      Method method = ReflectionAccessor.method(-3148676958826937638L, key);
      try {
        method.invoke(null, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      os = ReflectionAccessor.args(ReflectionAccessor.field(-3140547153650831424L, key).get(null),
                                   ReflectionAccessor.field(-3128507913133736262L, key).get(null),
                                   (Consumer<Pair>) pair -> reloadContent(delegate, pair), listenerKey);
      method = ReflectionAccessor.method(-3151826511621906334L, key);
      try {
        method.invoke(delegate, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void addSection(
    @NotNull Delegate delegate,
    char keyHigh,
    int keyMiddle,
    List items,
    boolean skipComingSoonItems,
    int keyLow
  ) {
    try {
      long key = (long) keyHigh << 48 |
                 (long) keyMiddle << 32 >>> 16 |
                 (long) keyLow << 48 >>> 48;

      long headerKey = key ^ 0x46a5b140f983L;
      long ownerCallKey = key ^ 0x25b6d3c973c8L;
      long checkBoxKey = key ^ 0x2f4c12c5a6faL;
      long selectionKey = key ^ 0x54a409c4d39cL;
      long messageKey = key ^ 0x2cec4abc3b87L;
      long htmlKey = key ^ 0x57a42c94cb46L;
      long arrowKey = key ^ 0x7632ca184357L;

      // The token decides which of the branches below run.
      String description = AbstractLicensePanel.token();

      if (delegate == null) {
        Object[] os = ReflectionAccessor.args(1);
        Method method = ReflectionAccessor.method(2918725929626086505L, key);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      GridBag constraints0 = new GridBag()
        .setDefaultAnchor(GridBag.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBag.HORIZONTAL);

      int index = skipComingSoonItems ? 1 : 0;

      if (description != null) {
        if (skipComingSoonItems) {
          Object target = ReflectionAccessor.field(2918791281014136553L, key).get(this);
          Object[] os = ReflectionAccessor.args(headerKey);
          Method method = ReflectionAccessor.method(2919137844070905620L, key);
          JPanel header;
          try {
            header = (JPanel) method.invoke(target, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          add(header, constraints0.nextLine().insetBottom(20));
        }

        Object[] os = ReflectionAccessor.noArgs();
        Method method = ReflectionAccessor.method(3133165876523871854L, key);
        boolean empty;
        try {
          empty = ((Boolean) method.invoke(items, os)).booleanValue();
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (empty) {
          Object target = ReflectionAccessor.field(2918791281014136553L, key).get(this);
          Object source = ReflectionAccessor.field(2918791281014136553L, key).get(this);
          os = ReflectionAccessor.args(ownerCallKey, ReflectionAccessor.field(2918654793386264237L, key).get(source));
          method = ReflectionAccessor.method(2922201975736245267L, key);
          try {
            method.invoke(target, os);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index = 0;
      }

      boolean flagAsLinkText = false;
      while (true) {
        Object[] os = ReflectionAccessor.noArgs();
        Method method = ReflectionAccessor.method(3101193894145051047L, key);
        int size;
        try {
          size = (Integer) method.invoke(items, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object current;
        if (index < size) {
          os = ReflectionAccessor.args(index);
          method = ReflectionAccessor.method(3101097951000812913L, key);
          try {
            current = method.invoke(items, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (keyLow >= 0) {
          os = ReflectionAccessor.args(
            decodeString(-108788100 + -(char) -23474, -108788100 + -(char) -28818, (int) key),
            messageKey, new Object[0]);
          method = ReflectionAccessor.method(3147844879963639085L, key);
          Object text;
          try {
            text = method.invoke(null, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          os = ReflectionAccessor.args(text, htmlKey, JBUI.Fonts.label());
          method = ReflectionAccessor.method(2919050247840241693L, key);
          Object pane;
          try {
            pane = method.invoke(null, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ReflectionAccessor.field(2918351774251123637L, key).set(this, pane);
          ((JEditorPane) ReflectionAccessor.field(2918351774251123637L, key).get(this))
            .addHyperlinkListener(new BrowserHyperlinkListener());
          ((JEditorPane) ReflectionAccessor.field(2918351774251123637L, key).get(this)).setVisible(false);
          Object state = ReflectionAccessor.field(2918470479910463659L, key).get(this);
          os = ReflectionAccessor.args(false);
          method = ReflectionAccessor.method(3136658636168449972L, key);
          try {
            method.invoke(state, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break;
        }
        else {
          current = this;
        }

        SubscriptionTip item = (SubscriptionTip) current;

        os = ReflectionAccessor.noArgs();
        method = ReflectionAccessor.method(2918871947159500118L, key);
        Object title;
        try {
          title = method.invoke(item, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        os = ReflectionAccessor.args(title, checkBoxKey);
        method = ReflectionAccessor.method(2919013615951064487L, key);
        JCheckBox box;
        try {
          box = (JCheckBox) method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox selector = box;

        os = ReflectionAccessor.noArgs();
        method = ReflectionAccessor.method(2919390821787100647L, key);
        Object code;
        try {
          code = method.invoke(item, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        os = ReflectionAccessor.args(selectionKey, code);
        method = ReflectionAccessor.method(2918940802091969978L, key);
        boolean selected;
        try {
          selected = (Boolean) method.invoke(delegate, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        selector.setSelected(selected);

        selector.addActionListener(evt -> onCheckBoxToggled(delegate, item, selector, evt));

        GridBag constraints = constraints0.nextLine();

        if (keyLow < 0) {
          flagAsLinkText = true;
          break;
        }
        if (description == null) {
          break;
        }

        if (keyLow > 0) {
          os = ReflectionAccessor.noArgs();
          method = ReflectionAccessor.method(3101193894145051047L, key);
          int lastSize;
          try {
            lastSize = (Integer) method.invoke(items, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (index != lastSize - 1) {
            constraints = constraints.insetBottom(4);
          }
          add(selector, constraints);
          if (keyMiddle <= 0) {
            continue;
          }
        }

        if (index == 0) {
          Object target = ReflectionAccessor.field(2918791281014136553L, key).get(this);
          os = ReflectionAccessor.args(ownerCallKey, selector);
          method = ReflectionAccessor.method(2922201975736245267L, key);
          try {
            method.invoke(target, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index++;
      }

      Object linkText;
      if (flagAsLinkText) {
        linkText = description;
      }
      else {
        Object[] os = ReflectionAccessor.args(
          decodeString(-108788100 + -(char) -23475, 108788100 + (char) -4726, (int) key),
          messageKey, new Object[0]);
        Method method = ReflectionAccessor.method(3147844879963639085L, key);
        try {
          linkText = method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] os = ReflectionAccessor.args(linkText, htmlKey, JBUI.Fonts.label());
      Method method = ReflectionAccessor.method(2919050247840241693L, key);
      JEditorPane linkPane;
      try {
        linkPane = (JEditorPane) method.invoke(null, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      linkPane.addHyperlinkListener(new PanelLinkListener(this));
      linkPane.setFont(JBUI.Fonts.smallFont());

      os = ReflectionAccessor.args(null, AllIcons.General.ArrowRight, (Runnable) this::toggle, arrowKey);
      method = ReflectionAccessor.method(2919377956614230451L, key);
      Object arrow;
      try {
        arrow = method.invoke(null, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionAccessor.field(2918491232947972074L, key).set(this, arrow);

      Box row = JBBox.createHorizontalBox();
      row.add((ToggleIcon) ReflectionAccessor.field(2918491232947972074L, key).get(this));
      row.add(linkPane);

      add(row, constraints0.nextLine().insetTop(15));
      add((JEditorPane) ReflectionAccessor.field(2918351774251123637L, key).get(this),
          constraints0.nextLine().insetTop(10));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateExpansion(long key) {
    try {
      String description = AbstractLicensePanel.token();

      AtomicBoolean state = (AtomicBoolean) ReflectionAccessor.field(-2103695599027084571L, key).get(this);
      Object current = ReflectionAccessor.field(-2103695599027084571L, key).get(this);
      Object[] os = ReflectionAccessor.noArgs();
      Method method = ReflectionAccessor.method(-2174487034206830571L, key);
      boolean expansionState;
      try {
        expansionState = (Boolean) method.invoke(current, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (description != null) {
        expansionState = !expansionState;
      }

      os = ReflectionAccessor.args(expansionState);
      method = ReflectionAccessor.method(-2176944070523517446L, key);
      try {
        method.invoke(state, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (description != null) {
        if (key > 0L && (JEditorPane) ReflectionAccessor.field(-2103664854263379461L, key).get(this) != null) {
          JEditorPane pane = (JEditorPane) ReflectionAccessor.field(-2103664854263379461L, key).get(this);
          Object stateHolder = ReflectionAccessor.field(-2103695599027084571L, key).get(this);
          os = ReflectionAccessor.noArgs();
          method = ReflectionAccessor.method(-2174487034206830571L, key);
          boolean visible;
          try {
            visible = (Boolean) method.invoke(stateHolder, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          pane.setVisible(visible);
        }

        Object target = (ToggleIcon) ReflectionAccessor.field(-2103525311885709916L, key).get(this);
        if (key >= 0L) {
          if (target != null) {
            ToggleIcon arrow = (ToggleIcon) ReflectionAccessor.field(-2103525311885709916L, key).get(this);
            Object stateHolder = ReflectionAccessor.field(-2103695599027084571L, key).get(this);
            os = ReflectionAccessor.noArgs();
            method = ReflectionAccessor.method(-2174487034206830571L, key);
            boolean isExpanded;
            try {
              isExpanded = (Boolean) method.invoke(stateHolder, os);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Icon icon = isExpanded ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
            arrow.setIcon(icon);
          }
          target = ReflectionAccessor.field(-2103190117007223641L, key).get(this);
        }
        ((SettingsPanel) target).revalidate();
      }

      ((SettingsPanel) ReflectionAccessor.field(-2103190117007223641L, key).get(this)).repaint();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void toggle() {
    try {
      long key = 32776811524129L;
      Object[] os = ReflectionAccessor.args(key ^ 0x78167940d090L);
      Method method = ReflectionAccessor.method(3648462250953840616L, key);
      try {
        method.invoke(this, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void onCheckBoxToggled(
      Delegate delegate,
      SubscriptionTip item,
      JCheckBox selector,
      ActionEvent evt
  ) {
    try {
      long key = 40145495966773L;
      long selectionKey = key ^ 0x181af470414L;
      Object[] os = ReflectionAccessor.noArgs();
      Method method = ReflectionAccessor.method(-4158557854801720531L, key);
      Object code;
      try {
        code = method.invoke(item, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      os = ReflectionAccessor.args(code, selector.isSelected(), selectionKey);
      method = ReflectionAccessor.method(-4128268141700803679L, key);
      try {
        method.invoke(delegate, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void reloadContent(Delegate delegate, Pair pair) {
    try {
      long key = 96969078506443L;
      long sectionKey = key ^ 0x6b67a6f9a934L;
      int keyHigh = (int) (sectionKey >>> 48);
      int keyMiddle = (int) (sectionKey << 16 >>> 32);
      int keyLow = (int) (sectionKey << 48 >>> 48);

      List items = (List) pair.first;
      Boolean skipComingSoonItems = (Boolean) pair.second;
      removeAll();

      Object[] os = ReflectionAccessor.args(delegate, (char) keyHigh, keyMiddle, items,
                                            Boolean.TRUE.equals(skipComingSoonItems), keyLow);
      Method method = ReflectionAccessor.method(-9129927931937124630L, key);
      try {
        method.invoke(this, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((SettingsPanel) ReflectionAccessor.field(-9100145014190409763L, key).get(this)).revalidate();
      ((SettingsPanel) ReflectionAccessor.field(-9100145014190409763L, key).get(this)).repaint();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwFormatError(int argumentIndex) {
    long key = 135355337990870L;
    String description = AbstractLicensePanel.token();

    String format = decodeString(-556392150 - -(char) -30501, -556392150 - -(char) -22472, (int) key);

    Object[] args = new Object[3];

    args[0] = decodeString(-556392150 - -(char) -30502, 556392150 - 25416, (int) key);

    args[1] = decodeString(-556392150 - -(char) -30503, -556392150 - -(char) -20914, (int) key);

    if (description != null) {
      switch (argumentIndex) {
        case 1:
          args[2] = decodeString(-556392150 - -(char) -30505, 556392150 - (char) -28015, (int) key);
          break;

        default:
          args[2] = decodeString(-556392150 - -(char) -30504, 556392150 - (char) -8919, (int) key);
          break;
      }
    }

    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  private static String decodeString(int indexKey, int cipherKey, int salt) {
    int keyIndex = (indexKey ^ salt ^ 0x48d1) & 0xffff;

    if (decodedStrings[keyIndex] == null) {
      char[] part = encodedStrings[keyIndex].toCharArray();

      int sc0 = 0;
      int seed = part[0] & 0xff;
      switch (seed) {
        case 0: sc0 = 45; break;
        case 1: sc0 = 82; break;
        case 2: sc0 = 72; break;
        case 3: sc0 = 233; break;
        case 4: sc0 = 197; break;
        case 5: sc0 = 131; break;
        case 6: sc0 = 202; break;
        case 7: sc0 = 232; break;
        case 8: sc0 = 127; break;
        case 9: sc0 = 201; break;
        case 10: sc0 = 212; break;
        case 11: sc0 = 39; break;
        case 12: sc0 = 51; break;
        case 13: sc0 = 182; break;
        case 14: sc0 = 214; break;
        case 15: sc0 = 126; break;
        case 16: sc0 = 193; break;
        case 17: sc0 = 208; break;
        case 18: sc0 = 49; break;
        case 19: sc0 = 58; break;
        case 20: sc0 = 117; break;
        case 21: sc0 = 165; break;
        case 22: sc0 = 125; break;
        case 23: sc0 = 186; break;
        case 24: sc0 = 236; break;
        case 25: sc0 = 104; break;
        case 26: sc0 = 243; break;
        case 27: sc0 = 4; break;
        case 28: sc0 = 187; break;
        case 29: sc0 = 69; break;
        case 30: sc0 = 244; break;
        case 31: sc0 = 235; break;
        case 32: sc0 = 195; break;
        case 33: sc0 = 115; break;
        case 34: sc0 = 247; break;
        case 35: sc0 = 238; break;
        case 36: sc0 = 63; break;
        case 37: sc0 = 95; break;
        case 38: sc0 = 226; break;
        case 39: sc0 = 89; break;
        case 40: sc0 = 71; break;
        case 41: sc0 = 149; break;
        case 42: sc0 = 231; break;
        case 43: sc0 = 30; break;
        case 44: sc0 = 145; break;
        case 45: sc0 = 43; break;
        case 46: sc0 = 100; break;
        case 47: sc0 = 210; break;
        case 48: sc0 = 105; break;
        case 49: sc0 = 172; break;
        case 50: sc0 = 35; break;
        case 51: sc0 = 151; break;
        case 52: sc0 = 253; break;
        case 53: sc0 = 93; break;
        case 54: sc0 = 114; break;
        case 55: sc0 = 28; break;
        case 56: sc0 = 64; break;
        case 57: sc0 = 143; break;
        case 58: sc0 = 108; break;
        case 59: sc0 = 223; break;
        case 60: sc0 = 133; break;
        case 61: sc0 = 152; break;
        case 62: sc0 = 237; break;
        case 63: sc0 = 184; break;
        case 64: sc0 = 41; break;
        case 65: sc0 = 29; break;
        case 66: sc0 = 157; break;
        case 67: sc0 = 73; break;
        case 68: sc0 = 19; break;
        case 69: sc0 = 204; break;
        case 70: sc0 = 142; break;
        case 71: sc0 = 191; break;
        case 72: sc0 = 40; break;
        case 73: sc0 = 160; break;
        case 74: sc0 = 68; break;
        case 75: sc0 = 146; break;
        case 76: sc0 = 203; break;
        case 77: sc0 = 91; break;
        case 78: sc0 = 156; break;
        case 79: sc0 = 138; break;
        case 80: sc0 = 48; break;
        case 81: sc0 = 70; break;
        case 82: sc0 = 99; break;
        case 83: sc0 = 15; break;
        case 84: sc0 = 10; break;
        case 85: sc0 = 66; break;
        case 86: sc0 = 154; break;
        case 87: sc0 = 16; break;
        case 88: sc0 = 85; break;
        case 89: sc0 = 47; break;
        case 90: sc0 = 225; break;
        case 91: sc0 = 180; break;
        case 92: sc0 = 101; break;
        case 93: sc0 = 248; break;
        case 94: sc0 = 221; break;
        case 95: sc0 = 75; break;
        case 96: sc0 = 122; break;
        case 97: sc0 = 220; break;
        case 98: sc0 = 168; break;
        case 99: sc0 = 9; break;
        case 100: sc0 = 2; break;
        case 101: sc0 = 76; break;
        case 102: sc0 = 229; break;
        case 103: sc0 = 111; break;
        case 104: sc0 = 206; break;
        case 105: sc0 = 92; break;
        case 106: sc0 = 183; break;
        case 107: sc0 = 74; break;
        case 108: sc0 = 136; break;
        case 109: sc0 = 134; break;
        case 110: sc0 = 192; break;
        case 111: sc0 = 44; break;
        case 112: sc0 = 222; break;
        case 113: sc0 = 106; break;
        case 114: sc0 = 199; break;
        case 115: sc0 = 24; break;
        case 116: sc0 = 161; break;
        case 117: sc0 = 97; break;
        case 118: sc0 = 242; break;
        case 119: sc0 = 164; break;
        case 120: sc0 = 198; break;
        case 121: sc0 = 36; break;
        case 122: sc0 = 144; break;
        case 123: sc0 = 179; break;
        case 124: sc0 = 79; break;
        case 125: sc0 = 113; break;
        case 126: sc0 = 139; break;
        case 127: sc0 = 170; break;
        case 128: sc0 = 215; break;
        case 129: sc0 = 185; break;
        case 130: sc0 = 169; break;
        case 131: sc0 = 109; break;
        case 132: sc0 = 61; break;
        case 133: sc0 = 52; break;
        case 134: sc0 = 227; break;
        case 135: sc0 = 110; break;
        case 136: sc0 = 13; break;
        case 137: sc0 = 26; break;
        case 138: sc0 = 60; break;
        case 139: sc0 = 162; break;
        case 140: sc0 = 124; break;
        case 141: sc0 = 7; break;
        case 142: sc0 = 129; break;
        case 143: sc0 = 175; break;
        case 144: sc0 = 241; break;
        case 145: sc0 = 34; break;
        case 146: sc0 = 6; break;
        case 147: sc0 = 252; break;
        case 148: sc0 = 148; break;
        case 149: sc0 = 219; break;
        case 150: sc0 = 67; break;
        case 151: sc0 = 118; break;
        case 152: sc0 = 37; break;
        case 153: sc0 = 174; break;
        case 154: sc0 = 5; break;
        case 155: sc0 = 55; break;
        case 156: sc0 = 31; break;
        case 157: sc0 = 102; break;
        case 158: sc0 = 21; break;
        case 159: sc0 = 166; break;
        case 160: sc0 = 120; break;
        case 161: sc0 = 65; break;
        case 162: sc0 = 141; break;
        case 163: sc0 = 217; break;
        case 164: sc0 = 132; break;
        case 165: sc0 = 216; break;
        case 166: sc0 = 218; break;
        case 167: sc0 = 59; break;
        case 168: sc0 = 189; break;
        case 169: sc0 = 200; break;
        case 170: sc0 = 96; break;
        case 171: sc0 = 12; break;
        case 172: sc0 = 173; break;
        case 173: sc0 = 53; break;
        case 174: sc0 = 194; break;
        case 175: sc0 = 22; break;
        case 176: sc0 = 23; break;
        case 177: sc0 = 130; break;
        case 178: sc0 = 46; break;
        case 179: sc0 = 18; break;
        case 180: sc0 = 234; break;
        case 181: sc0 = 14; break;
        case 182: sc0 = 20; break;
        case 183: sc0 = 207; break;
        case 184: sc0 = 245; break;
        case 185: sc0 = 177; break;
        case 186: sc0 = 158; break;
        case 187: sc0 = 107; break;
        case 188: sc0 = 167; break;
        case 189: sc0 = 255; break;
        case 190: sc0 = 171; break;
        case 191: sc0 = 135; break;
        case 192: sc0 = 50; break;
        case 193: sc0 = 94; break;
        case 194: sc0 = 77; break;
        case 195: sc0 = 224; break;
        case 196: sc0 = 178; break;
        case 197: sc0 = 176; break;
        case 198: sc0 = 251; break;
        case 199: sc0 = 62; break;
        case 200: sc0 = 116; break;
        case 201: sc0 = 128; break;
        case 202: sc0 = 240; break;
        case 203: sc0 = 33; break;
        case 204: sc0 = 159; break;
        case 205: sc0 = 205; break;
        case 206: sc0 = 196; break;
        case 207: sc0 = 25; break;
        case 208: sc0 = 78; break;
        case 209: sc0 = 137; break;
        case 210: sc0 = 56; break;
        case 211: sc0 = 17; break;
        case 212: sc0 = 27; break;
        case 213: sc0 = 84; break;
        case 214: sc0 = 150; break;
        case 215: sc0 = 0; break;
        case 216: sc0 = 32; break;
        case 217: sc0 = 246; break;
        case 218: sc0 = 123; break;
        case 219: sc0 = 209; break;
        case 220: sc0 = 239; break;
        case 221: sc0 = 57; break;
        case 222: sc0 = 119; break;
        case 223: sc0 = 90; break;
        case 224: sc0 = 98; break;
        case 225: sc0 = 42; break;
        case 226: sc0 = 112; break;
        case 227: sc0 = 83; break;
        case 228: sc0 = 155; break;
        case 229: sc0 = 228; break;
        case 230: sc0 = 103; break;
        case 231: sc0 = 250; break;
        case 232: sc0 = 11; break;
        case 233: sc0 = 81; break;
        case 234: sc0 = 188; break;
        case 235: sc0 = 211; break;
        case 236: sc0 = 80; break;
        case 237: sc0 = 249; break;
        case 238: sc0 = 190; break;
        case 239: sc0 = 121; break;
        case 240: sc0 = 86; break;
        case 241: sc0 = 88; break;
        case 242: sc0 = 147; break;
        case 243: sc0 = 163; break;
        case 244: sc0 = 140; break;
        case 245: sc0 = 181; break;
        case 246: sc0 = 87; break;
        case 247: sc0 = 254; break;
        case 248: sc0 = 153; break;
        case 249: sc0 = 230; break;
        case 250: sc0 = 213; break;
        case 251: sc0 = 38; break;
        case 252: sc0 = 3; break;
        case 253: sc0 = 54; break;
        case 254: sc0 = 1; break;
        default: sc0 = 8; break;
      }

      int mixed = cipherKey ^ salt;

      int d0 = (mixed & 0xff) - sc0;
      if (d0 < 0) d0 += 256;

      int d1 = ((mixed & 0xffff) >>> 8) - sc0;
      if (d1 < 0) d1 += 256;

      // Even and odd positions use separate rolling keys.
      for (int i = 0; i < part.length; ++i) {
        if (i % 2 == 0) {
          part[i] ^= d0;

          d0 = (part[i] ^ ((d0 >>> 3) | (d0 << 5)))
              & 0xff;
        }
        else {
          part[i] ^= d1;
          d1 = (part[i] ^ ((d1 >>> 3) | (d1 << 5)))
              & 0xff;
        }
      }

      decodedStrings[keyIndex] =
          new String(part).intern();
    }
    return decodedStrings[keyIndex];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
