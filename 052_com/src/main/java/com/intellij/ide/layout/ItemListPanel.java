/*
 * Builds a two-column Swing panel: a scrollable single-selection list of Item values on the left
 * and a detail area on the right, both placed by GroupLayout. The constructor links the panel to
 * its owning ActionContext through reflectively resolved calls. List selection changes are pushed
 * to the owner, and the owner's item list, selected item and Detail values are subscribed so that
 * setItems, selectItem and updateContent rebuild the list, move the selection and redraw the
 * detail area. Each reflective call unwraps InvocationTargetException to its cause, and any
 * Throwable is rethrown unchecked through sneakyThrow; strings come from a static table decoded
 * lazily by decryptString.
 */
package com.intellij.ide.layout;

import com.intellij.ide.licensing.Item;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.browser.ActionSource;
import com.intellij.ide.browser.ComponentContext;
import com.intellij.ide.licensing.ui.PanelType;
import com.intellij.ide.survey.ActionContext;
import com.intellij.ide.survey.Detail;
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

class ItemListPanel extends AbstractPanel<ActionContext> implements Refreshable {
  @NotNull
  private final ComponentContext context;
  /**
   * Backing model of the list; setItems clears and refills it, so the list always shows the most
   * recently received items and nothing older.
   */
  @NotNull
  private final DefaultListModel<Item> listModel = new DefaultListModel<>();
  @NotNull
  private final ItemList list;
  /**
   * Right-hand detail area, created by a reflective factory in the constructor; updateContent
   * discards its children and layout and rebuilds both each time a Detail arrives.
   */
  @NotNull
  private final JPanel panel;
  /**
   * Created once in the constructor and disposed in removeNotify, so its lifetime ends the first
   * time the panel leaves the component hierarchy; re-adding the panel later does not create a new
   * one.
   */
  @NotNull
  private final Disposable disposable;

  /**
   * Does no work; all wiring for this panel happens in the constructor.
   */
  @Override
  void onSetup(long key) {
  }

  // Members of other classes are reached through ReflectionHelper by their numeric ids.
  ItemListPanel(@NotNull ActionContext owner, long key, @NotNull ActionSource actionSource, @NotNull ComponentContext context) throws IllegalAccessException {
    // The PanelType comes from a static field looked up by numeric id, and the superclass receives
    // the incoming key XORed with its own constant rather than the raw key.
    super((PanelType) ReflectionHelper.field(-6411543151699083209L, key).get(null), key ^ 0x3059ac9ff806L, owner);
    try {
      // Each sub-key is the incoming key XORed with its own constant and is handed only to the
      // matching call below, so every call depends on the caller passing the right key.
      long panelKey = key ^ 0x5086d3e78fa4L;
      long listKey = key ^ 0x3820f9d17742L;
      // A 48-bit sub-key is split into three parts: bits 32 and up, bits 16 to 31, and bits 0 to
      // 15; for listKey 0x123456789ABC this gives high 0x1234, middle 0x5678 and low 0x9ABC.
      int listHigh = (int) (listKey >>> 32);
      int listMiddle = (int) (listKey << 32 >>> 48);
      int listLow = (int) (listKey << 48 >>> 48);
      long installKey = key ^ 0x342bc631c0b2L;
      long messageKey = key ^ 0x4001523033ddL;
      long scrollKey = key ^ 0x64d23d55bf9L;
      int scrollHigh = (int) (scrollKey >>> 32);
      int scrollMiddle = (int) (scrollKey << 32 >>> 48);
      int scrollLow = (int) (scrollKey << 48 >>> 48);
      long subscribeKey = key ^ 0x11c3f9473f39L;

      // The detail panel is produced by a static factory that takes only the derived argument
      // array; its result is cast to JBPanel.
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(-6345612635898635955L, key);
      JBPanel detailPanel;
      try {
        detailPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Rethrows the exception raised inside the invoked method instead of the reflection
        // wrapper, so the outer catch passes the real cause to the caller.
        throw e.getTargetException();
      }
      this.panel = detailPanel;
      this.disposable = Disposer.newDisposable();
      this.context = context;
      // The list is built over listModel, so the model changes made later in setItems appear in it
      // directly.
      this.list = new ItemList(listHigh, (short) listMiddle, this.listModel, actionSource, listLow);
      // A static helper receives the freshly built list before any selection or accessibility
      // settings are applied.
      Object[] installArgs = ReflectionHelper.args(this.list, installKey);
      Method install = ReflectionHelper.method(-6346145933746002845L, key);
      try {
        install.invoke(null, installArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedValue in the selection
      // listener below refers to at most one item.
      this.list.setSelectionMode(0);
      this.list.setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = this.list.getAccessibleContext();
      // The accessible name comes from a message lookup keyed by a string returned by
      // decryptString; which table slot is read depends on the low 32 bits of the constructor key.
      Object[] messageArgs = ReflectionHelper.args(messageKey, decryptString(-1499603493, -1499616299, (int) key), new Object[0]);
      Method message = ReflectionHelper.method(-6578056119882747386L, key);
      String accessibleName;
      try {
        accessibleName = (String) message.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);
      // The scroll pane is created by a static factory that wraps the list; its key parts are
      // split the same way as the list's.
      Object[] scrollArgs = ReflectionHelper.args(scrollHigh, (short) scrollMiddle, scrollLow, this.list);
      Method createScrollPane = ReflectionHelper.method(-6453486338601153344L, key);
      JScrollPane jScrollPane;
      try {
        jScrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // 31 is ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, so long entries never widen the list
      // column with a horizontal scroll bar.
      jScrollPane.setHorizontalScrollBarPolicy(31);
      // customLine takes top, left, bottom and right thicknesses, so the list column gets
      // one-pixel separator lines on top, bottom and right, plus 4 pixels of empty space at the
      // top.
      jScrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
      // The detail panel gets separator lines only on top and bottom, so the shared vertical edge
      // is drawn once by the scroll pane's right line; 20 pixels of empty space are added on its
      // right.
      this.panel.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
      // The horizontal group is sequential and the vertical group is parallel, so the two
      // components sit side by side in the same vertical span.
      final GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      final GroupLayout.SequentialGroup addComponent = layout.createSequentialGroup();
      final GroupLayout.ParallelGroup addGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(addComponent);
      layout.setVerticalGroup(addGroup);
      // -2 is GroupLayout.PREFERRED_SIZE for minimum, preferred and maximum, which fixes the list
      // column at its preferred width and leaves the remaining width to the detail panel.
      addComponent.addComponent(jScrollPane, -2, -2, -2).addComponent(this.panel);
      addGroup.addComponent(jScrollPane).addComponent(this.panel);
      // Sends every selection change to the owner together with a value read from a static field;
      // when the selection becomes empty, for example while setItems clears the model, the value
      // sent is null.
      this.list.getSelectionModel().addListSelectionListener(event -> {
        try {
          // This key is a fixed constant, not derived from the constructor key, because the
          // listener runs later, outside the constructor.
          long listenerKey = 11246812935787L;
          Object[] selectionArgs = ReflectionHelper.args(listenerKey ^ 0x641c2ad43861L, ReflectionHelper.field(3842105023310088932L, listenerKey).get(null),
              this.list.getSelectedValue());
          Method storeSelection = ReflectionHelper.method(3802844421148239667L, listenerKey);
          try {
            storeSelection.invoke(owner, selectionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // Subscribes to the owner's item list; a null list is replaced by an empty list obtained
      // reflectively, so setItems always receives a non-null list.
      Object[] itemsArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-6482894606729658796L, key).get(null), (Consumer<List<Item>>) items -> {
        try {
          long itemsKey = 1916817367392L;
          List<Item> newItems = items;
          if (newItems == null) {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyList = ReflectionHelper.method(-2237498720057408876L, itemsKey);
            try {
              newItems = (List<Item>) emptyList.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          setItems(newItems, itemsKey ^ 0x308af4733ee3L);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The same subscription method id is used three times; only the static field passed as the
      // second argument differs, and it selects which of the owner's values the consumer follows.
      Method subscribeItems = ReflectionHelper.method(-6370189726529148687L, key);
      try {
        subscribeItems.invoke(owner, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Selected items pushed by the owner move the list selection; selectItem ignores null, so a
      // cleared value on the owner's side leaves the current selection in place.
      Object[] selectionArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-6482474959645713988L, key).get(null),
          (Consumer<Item>) item -> selectItem(item, 4788132111051L ^ 0x237d399a5f75L));
      Method subscribeSelection = ReflectionHelper.method(-6370189726529148687L, key);
      try {
        subscribeSelection.invoke(owner, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each Detail pushed by the owner rebuilds the right-hand panel; a null Detail leaves it
      // empty apart from spacing.
      Object[] detailArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-6482394995080739046L, key).get(null),
          (Consumer<Detail>) detail -> updateContent(72592277314391L ^ 0x795e8804e84cL, detail));
      Method subscribeDetail = ReflectionHelper.method(-6370189726529148687L, key);
      try {
        subscribeDetail.invoke(owner, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Disposal runs before the superclass removeNotify, while the panel is still attached to its
   * parent.
   */
  @Override
  public void removeNotify() {
    Disposer.dispose(this.disposable);
    super.removeNotify();
  }

  /**
   * Reads the owner from a field of this panel looked up by id, then calls a refresh method on it
   * with arguments derived from the key.
   */
  @Override
  public void refresh(long key) {
    try {
      long refreshKey = key ^ 0xa72b5ccb268L;
      ActionContext owner = (ActionContext) ReflectionHelper.field(-8021090616986443067L, key).get(this);
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Method refresh = ReflectionHelper.method(-7952736721610322212L, key);
      try {
        refresh.invoke(owner, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Replaces the list contents while keeping the previous selection where possible. For example,
   * with B selected, a new list [C, B] reselects B and scrolls to it, while [A, C] selects A at
   * index 0.
   */
  private void setItems(@NotNull final List<Item> list, final long limit) {
    try {
      long lookupKey = limit ^ 0x11ca271eaa0dL;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMiddle = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long updateKey = limit ^ 0x372316c99cdcL;
      int updateHigh = (int) (updateKey >>> 32);
      int updateMiddle = (int) (updateKey << 32 >>> 48);
      int updateLow = (int) (updateKey << 48 >>> 48);
      // Reads the owner reflectively from this panel instead of using the constructor parameter,
      // which is not stored in a field of this class.
      ActionContext owner = (ActionContext) ReflectionHelper.field(-2495158366052896971L, limit).get(this);
      // The lookup returns the item the owner holds as selected; it runs before clear(), because
      // emptying the model empties the selection, which fires the selection listener registered in
      // the constructor.
      Object[] lookupArgs = ReflectionHelper.args(lookupHigh, (short) lookupMiddle, ReflectionHelper.field(-2541757352061000948L, limit).get(null), lookupLow);
      Method lookup = ReflectionHelper.method(-2510092219660464733L, limit);
      Item selected;
      try {
        selected = (Item) lookup.invoke(owner, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.listModel.clear();
      this.listModel.addAll(list);
      Object[] updateArgs = ReflectionHelper.args(updateHigh, (short) updateMiddle, updateLow);
      // Called on the list after its model has been refilled and before any selection is restored.
      Method update = ReflectionHelper.method(-2570638064408517531L, limit);
      try {
        update.invoke(this.list, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // keep the previous selection when it is still present, otherwise select the first item
      if (selected != null && list.contains(selected)) {
        this.list.setSelectedValue(selected, true);
        return;
      }
      // For an empty list nothing is selected, and the list stays without a selection.
      if (!list.isEmpty()) {
        this.list.setSelectedIndex(0);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * A null item is ignored; otherwise the item is selected and the list scrolls it into view.
   */
  private void selectItem(@Nullable final Item item, final long limit) {
    if (item == null) {
      return;
    }
    this.list.setSelectedValue(item, true);
  }

  /**
   * Rebuilds the detail panel from scratch: all children and the old layout are discarded, then a
   * new GroupLayout adds a 20-unit left margin and top gap, the optional view, and an 8-unit
   * bottom gap.
   */
  private void updateContent(final long limit, @Nullable final Detail detail) {
    try {
      long viewKey = limit ^ 0x4e52abd710b4L;
      this.panel.removeAll();
      final GroupLayout layout = new GroupLayout(this.panel);
      this.panel.setLayout(layout);
      final GroupLayout.SequentialGroup addComponent = layout.createSequentialGroup();
      final GroupLayout.SequentialGroup addGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(addComponent);
      layout.setVerticalGroup(addGroup);
      // JBUI.scale adjusts the gap to the UI scale, so at a scale factor of 2 the 20-unit gap
      // becomes 40 pixels.
      addComponent.addGap(JBUI.scale(20));
      addGroup.addGap(JBUI.scale(20));
      if (detail != null) {
        // The view is built by a static factory from the Detail plus two values read reflectively
        // from fields of this panel.
        Object[] viewArgs = ReflectionHelper.args(detail, ReflectionHelper.field(-1095889207996152728L, limit).get(this),
            ReflectionHelper.field(-1095965072265013965L, limit).get(this), viewKey);
        Method createView = ReflectionHelper.method(-1133193049019089549L, limit);
        DetailView r;
        try {
          r = (DetailView) createView.invoke(null, viewArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The view is added to both groups; GroupLayout needs each component in a horizontal and a
        // vertical group.
        addComponent.addComponent(r);
        addGroup.addComponent(r);
      }
      addGroup.addGap(JBUI.scale(8));
      // Revalidate and repaint are needed because children were replaced after the panel was
      // already laid out; without them the old content can stay on screen.
      this.panel.revalidate();
      this.panel.repaint();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Nine encoded entries filled by the static initializer; decodedCache has the same size and
   * holds each entry once decryptString has decoded it.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  // Unpacks the encoded string table read by decryptString.
  static {
    String[] encStrings = new String[9];
    int item = 0;
    String s = "";
    int end = s.length();
    int len = 34;
    int offset = -1;
    int key = 127;
    boolean secondPart = false;
    // Reads consecutive segments: the first segment's length comes from len, and the character
    // right after each segment gives the length of the next one.
    while (true) {
      offset++;
      char[] arr = s.substring(offset, offset + len).toCharArray();
      int j = 0;
      do {
        // Each character is XORed with the current key and a mask chosen by j % 7, so the mask
        // pattern repeats every seven characters.
        arr[j] ^= key ^ (j % 7 == 0 ? 0x34 : j % 7 == 1 ? 's' : j % 7 == 2 ? 'U' : j % 7 == 3 ? 'l' : j % 7 == 4 ? 'f' : j % 7 == 5 ? 'B' : 'C');
        j++;
      } while (j < arr.length);
      encStrings[item++] = new String(arr).intern();
      offset += len;
      if (offset < end) {
        len = s.charAt(offset);
        continue;
      }
      // The loop ends after the second source has been read; after the first source it switches
      // sources instead of stopping.
      if (secondPart) {
        break;
      }
      // The second source starts with its own first-segment length of 6 and key 60, and its
      // segments continue filling the same array.
      s = "";
      end = s.length();
      len = 6;
      offset = -1;
      key = 60;
      secondPart = true;
    }
    encodedStrings = encStrings;
    decodedCache = new String[9];
  }

  /**
   * Decodes table entry slot once and caches it; slot is the low 16 bits of index ^ seed ^ 0x78E8
   * and must fall in 0 to 8, or the array access throws.
   */
  private static String decryptString(final int index, final int pos, final int seed) {
    final int slot = (index ^ seed ^ 0x78E8) & 0xFFFF;
    if (decodedCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      final int lst;
      // The low byte of the entry's first character selects a starting value lst from the table
      // below; every byte from 0 to 254 has its own case, and 255 falls to the default.
      switch (chars[0] & 0xFF) {
        case 0:
          lst = 186;
          break;
        case 1:
          lst = 29;
          break;
        case 2:
          lst = 175;
          break;
        case 3:
          lst = 203;
          break;
        case 4:
          lst = 192;
          break;
        case 5:
          lst = 236;
          break;
        case 6:
          lst = 210;
          break;
        case 7:
          lst = 45;
          break;
        case 8:
          lst = 39;
          break;
        case 9:
          lst = 191;
          break;
        case 10:
          lst = 180;
          break;
        case 11:
          lst = 109;
          break;
        case 12:
          lst = 133;
          break;
        case 13:
          lst = 215;
          break;
        case 14:
          lst = 165;
          break;
        case 15:
          lst = 176;
          break;
        case 16:
          lst = 211;
          break;
        case 17:
          lst = 153;
          break;
        case 18:
          lst = 100;
          break;
        case 19:
          lst = 112;
          break;
        case 20:
          lst = 214;
          break;
        case 21:
          lst = 137;
          break;
        case 22:
          lst = 204;
          break;
        case 23:
          lst = 37;
          break;
        case 24:
          lst = 123;
          break;
        case 25:
          lst = 223;
          break;
        case 26:
          lst = 11;
          break;
        case 27:
          lst = 155;
          break;
        case 28:
          lst = 34;
          break;
        case 29:
          lst = 119;
          break;
        case 30:
          lst = 220;
          break;
        case 31:
          lst = 24;
          break;
        case 32:
          lst = 130;
          break;
        case 33:
          lst = 63;
          break;
        case 34:
          lst = 145;
          break;
        case 35:
          lst = 80;
          break;
        case 36:
          lst = 48;
          break;
        case 37:
          lst = 183;
          break;
        case 38:
          lst = 17;
          break;
        case 39:
          lst = 102;
          break;
        case 40:
          lst = 225;
          break;
        case 41:
          lst = 111;
          break;
        case 42:
          lst = 56;
          break;
        case 43:
          lst = 140;
          break;
        case 44:
          lst = 79;
          break;
        case 45:
          lst = 54;
          break;
        case 46:
          lst = 184;
          break;
        case 47:
          lst = 10;
          break;
        case 48:
          lst = 135;
          break;
        case 49:
          lst = 147;
          break;
        case 50:
          lst = 85;
          break;
        case 51:
          lst = 178;
          break;
        case 52:
          lst = 57;
          break;
        case 53:
          lst = 95;
          break;
        case 54:
          lst = 21;
          break;
        case 55:
          lst = 136;
          break;
        case 56:
          lst = 107;
          break;
        case 57:
          lst = 229;
          break;
        case 58:
          lst = 193;
          break;
        case 59:
          lst = 194;
          break;
        case 60:
          lst = 227;
          break;
        case 61:
          lst = 161;
          break;
        case 62:
          lst = 132;
          break;
        case 63:
          lst = 138;
          break;
        case 64:
          lst = 40;
          break;
        case 65:
          lst = 65;
          break;
        case 66:
          lst = 113;
          break;
        case 67:
          lst = 114;
          break;
        case 68:
          lst = 122;
          break;
        case 69:
          lst = 195;
          break;
        case 70:
          lst = 170;
          break;
        case 71:
          lst = 233;
          break;
        case 72:
          lst = 72;
          break;
        case 73:
          lst = 90;
          break;
        case 74:
          lst = 252;
          break;
        case 75:
          lst = 3;
          break;
        case 76:
          lst = 221;
          break;
        case 77:
          lst = 164;
          break;
        case 78:
          lst = 166;
          break;
        case 79:
          lst = 190;
          break;
        case 80:
          lst = 248;
          break;
        case 81:
          lst = 96;
          break;
        case 82:
          lst = 150;
          break;
        case 83:
          lst = 209;
          break;
        case 84:
          lst = 31;
          break;
        case 85:
          lst = 66;
          break;
        case 86:
          lst = 163;
          break;
        case 87:
          lst = 134;
          break;
        case 88:
          lst = 254;
          break;
        case 89:
          lst = 200;
          break;
        case 90:
          lst = 241;
          break;
        case 91:
          lst = 5;
          break;
        case 92:
          lst = 242;
          break;
        case 93:
          lst = 98;
          break;
        case 94:
          lst = 1;
          break;
        case 95:
          lst = 42;
          break;
        case 96:
          lst = 148;
          break;
        case 97:
          lst = 199;
          break;
        case 98:
          lst = 35;
          break;
        case 99:
          lst = 152;
          break;
        case 100:
          lst = 167;
          break;
        case 101:
          lst = 218;
          break;
        case 102:
          lst = 87;
          break;
        case 103:
          lst = 205;
          break;
        case 104:
          lst = 168;
          break;
        case 105:
          lst = 94;
          break;
        case 106:
          lst = 43;
          break;
        case 107:
          lst = 47;
          break;
        case 108:
          lst = 156;
          break;
        case 109:
          lst = 230;
          break;
        case 110:
          lst = 77;
          break;
        case 111:
          lst = 26;
          break;
        case 112:
          lst = 89;
          break;
        case 113:
          lst = 129;
          break;
        case 114:
          lst = 92;
          break;
        case 115:
          lst = 197;
          break;
        case 116:
          lst = 0;
          break;
        case 117:
          lst = 243;
          break;
        case 118:
          lst = 117;
          break;
        case 119:
          lst = 198;
          break;
        case 120:
          lst = 93;
          break;
        case 121:
          lst = 12;
          break;
        case 122:
          lst = 81;
          break;
        case 123:
          lst = 99;
          break;
        case 124:
          lst = 160;
          break;
        case 125:
          lst = 158;
          break;
        case 126:
          lst = 228;
          break;
        case 127:
          lst = 154;
          break;
        case 128:
          lst = 110;
          break;
        case 129:
          lst = 91;
          break;
        case 130:
          lst = 232;
          break;
        case 131:
          lst = 101;
          break;
        case 132:
          lst = 116;
          break;
        case 133:
          lst = 2;
          break;
        case 134:
          lst = 237;
          break;
        case 135:
          lst = 234;
          break;
        case 136:
          lst = 174;
          break;
        case 137:
          lst = 97;
          break;
        case 138:
          lst = 144;
          break;
        case 139:
          lst = 9;
          break;
        case 140:
          lst = 246;
          break;
        case 141:
          lst = 201;
          break;
        case 142:
          lst = 73;
          break;
        case 143:
          lst = 207;
          break;
        case 144:
          lst = 181;
          break;
        case 145:
          lst = 196;
          break;
        case 146:
          lst = 59;
          break;
        case 147:
          lst = 71;
          break;
        case 148:
          lst = 104;
          break;
        case 149:
          lst = 187;
          break;
        case 150:
          lst = 74;
          break;
        case 151:
          lst = 151;
          break;
        case 152:
          lst = 118;
          break;
        case 153:
          lst = 120;
          break;
        case 154:
          lst = 240;
          break;
        case 155:
          lst = 15;
          break;
        case 156:
          lst = 235;
          break;
        case 157:
          lst = 239;
          break;
        case 158:
          lst = 212;
          break;
        case 159:
          lst = 219;
          break;
        case 160:
          lst = 70;
          break;
        case 161:
          lst = 226;
          break;
        case 162:
          lst = 185;
          break;
        case 163:
          lst = 217;
          break;
        case 164:
          lst = 124;
          break;
        case 165:
          lst = 249;
          break;
        case 166:
          lst = 231;
          break;
        case 167:
          lst = 20;
          break;
        case 168:
          lst = 52;
          break;
        case 169:
          lst = 82;
          break;
        case 170:
          lst = 169;
          break;
        case 171:
          lst = 103;
          break;
        case 172:
          lst = 13;
          break;
        case 173:
          lst = 173;
          break;
        case 174:
          lst = 44;
          break;
        case 175:
          lst = 50;
          break;
        case 176:
          lst = 253;
          break;
        case 177:
          lst = 22;
          break;
        case 178:
          lst = 105;
          break;
        case 179:
          lst = 127;
          break;
        case 180:
          lst = 33;
          break;
        case 181:
          lst = 250;
          break;
        case 182:
          lst = 128;
          break;
        case 183:
          lst = 16;
          break;
        case 184:
          lst = 143;
          break;
        case 185:
          lst = 162;
          break;
        case 186:
          lst = 179;
          break;
        case 187:
          lst = 188;
          break;
        case 188:
          lst = 53;
          break;
        case 189:
          lst = 222;
          break;
        case 190:
          lst = 67;
          break;
        case 191:
          lst = 78;
          break;
        case 192:
          lst = 121;
          break;
        case 193:
          lst = 177;
          break;
        case 194:
          lst = 202;
          break;
        case 195:
          lst = 213;
          break;
        case 196:
          lst = 182;
          break;
        case 197:
          lst = 208;
          break;
        case 198:
          lst = 64;
          break;
        case 199:
          lst = 86;
          break;
        case 200:
          lst = 60;
          break;
        case 201:
          lst = 19;
          break;
        case 202:
          lst = 216;
          break;
        case 203:
          lst = 25;
          break;
        case 204:
          lst = 76;
          break;
        case 205:
          lst = 58;
          break;
        case 206:
          lst = 141;
          break;
        case 207:
          lst = 139;
          break;
        case 208:
          lst = 75;
          break;
        case 209:
          lst = 171;
          break;
        case 210:
          lst = 244;
          break;
        case 211:
          lst = 206;
          break;
        case 212:
          lst = 88;
          break;
        case 213:
          lst = 238;
          break;
        case 214:
          lst = 32;
          break;
        case 215:
          lst = 14;
          break;
        case 216:
          lst = 126;
          break;
        case 217:
          lst = 38;
          break;
        case 218:
          lst = 23;
          break;
        case 219:
          lst = 251;
          break;
        case 220:
          lst = 46;
          break;
        case 221:
          lst = 84;
          break;
        case 222:
          lst = 224;
          break;
        case 223:
          lst = 69;
          break;
        case 224:
          lst = 125;
          break;
        case 225:
          lst = 6;
          break;
        case 226:
          lst = 108;
          break;
        case 227:
          lst = 255;
          break;
        case 228:
          lst = 245;
          break;
        case 229:
          lst = 30;
          break;
        case 230:
          lst = 83;
          break;
        case 231:
          lst = 146;
          break;
        case 232:
          lst = 62;
          break;
        case 233:
          lst = 41;
          break;
        case 234:
          lst = 49;
          break;
        case 235:
          lst = 28;
          break;
        case 236:
          lst = 68;
          break;
        case 237:
          lst = 61;
          break;
        case 238:
          lst = 8;
          break;
        case 239:
          lst = 115;
          break;
        case 240:
          lst = 55;
          break;
        case 241:
          lst = 51;
          break;
        case 242:
          lst = 189;
          break;
        case 243:
          lst = 18;
          break;
        case 244:
          lst = 7;
          break;
        case 245:
          lst = 157;
          break;
        case 246:
          lst = 131;
          break;
        case 247:
          lst = 149;
          break;
        case 248:
          lst = 142;
          break;
        case 249:
          lst = 27;
          break;
        case 250:
          lst = 172;
          break;
        case 251:
          lst = 159;
          break;
        case 252:
          lst = 106;
          break;
        case 253:
          lst = 36;
          break;
        case 254:
          lst = 247;
          break;
        default:
          lst = 4;
          break;
      }
      // pos ^ seed supplies two starting masks: its low byte for even positions and its second
      // byte for odd positions, each reduced by lst and wrapped into 0 to 255; for example, a low
      // byte of 16 with lst 29 gives -13, which becomes 243.
      int mixed = pos ^ seed;
      int c_e = (mixed & 0xFF) - lst;
      if (c_e < 0) {
        c_e += 256;
      }
      int odd_off = ((mixed & 0xFFFF) >>> 8) - lst;
      if (odd_off < 0) {
        odd_off += 256;
      }
      // Even and odd positions use separate running masks, so each decoded character depends on
      // every earlier character at the same parity.
      for (int i = 0; i < chars.length; i++) {
        switch (i % 2) {
          case 0:
            chars[i] ^= c_e;
            // After the XOR, the mask is rotated right by 3 bits within one byte and mixed with
            // the character just decoded; for example, a mask of 0x01 rotates to 0x20 before that
            // mix.
            c_e = ((c_e >>> 3 | c_e << 5) ^ chars[i]) & 0xFF;
            break;
          default:
            chars[i] ^= odd_off;
            odd_off = ((odd_off >>> 3 | odd_off << 5) ^ chars[i]) & 0xFF;
            break;
        }
      }
      // The result is interned and stored, so later calls for the same slot return the cached
      // string without decoding again.
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  /**
   * Because the type parameter is erased, the cast does not check the throwable, so any exception,
   * checked or not, leaves without being declared. The method never returns, and callers write
   * throw sneakyThrow(t) only so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
