/*
 * Builds a two-pane view: a single-selection list of ActionSession items in a fixed-width scroll
 * pane on the left, and a detail panel on the right that shows one LicenseSection as a
 * StringTable. Many fields, helpers and model calls are reached through ReflectionHelper lookups
 * keyed by a long, and several helpers receive a key split into an int, a byte and a 24-bit int.
 * Model data reaches the panel through three consumers handed to the model in the constructor
 * (item list, action to select, section to show). User selection goes back to the model through a
 * list selection listener. Failures are rethrown unchecked through sneakyThrow, and strings come
 * from decryptString, which decodes a static table and caches each entry.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.ActionSession;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.consent2.Formatter;
import com.intellij.ide.consent2.LicenseContext;
import com.intellij.ide.consent2.TipsSource;
import com.intellij.ide.about.LicenseModel2;
import com.intellij.ide.about.LicenseSection;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.Group;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements LicensePanelListener with an empty onStateChanged, so what the panel shows is driven
 * by the model consumers and the selection listener set up in the constructor.
 */
class LicenseListPanel extends BaseLicensePanel2<LicenseModel2>
  implements LicensePanelListener {
  @NotNull
  private final Formatter context;
  /**
   * Created once with the panel; updateItems empties and refills a DefaultListModel in place
   * instead of installing a new one.
   */
  @NotNull
  private final DefaultListModel<ActionSession> listModel =
    new DefaultListModel<>();
  /**
   * Single-selection list of ActionSession items; its selection is reported to the model by the
   * listener added in the constructor.
   */
  @NotNull
  private final SelectableList list;
  /**
   * Created per panel with Disposer.newDisposable; removeNotify disposes a Disposable read back by
   * reflection.
   */
  @NotNull
  private final Disposable disposable;
  /**
   * Right-hand detail area; showSection removes its children and rebuilds its layout on every
   * call.
   */
  @NotNull
  private final JPanel panel;

  /**
   * The whole body runs inside one try block, so a failure in any reflective lookup or call is
   * rethrown unchanged through sneakyThrow and no panel is built.
   */
  LicenseListPanel(
    @NotNull LicenseModel2 model,
    @NotNull TipsSource tipsSource,
    @NotNull long key,
    @NotNull Formatter context
  ) throws IllegalAccessException {
    // The superclass receives a LicenseContext read from a static field (get with a null target),
    // the model, and the key XORed with a constant; each call site XORs with its own constant, so
    // one key argument yields many derived keys.
    super((LicenseContext) ReflectionHelper.findField(7130303881310249447L, key)
      .get(null), model, key ^ 0x1b3f762b8b4fL);
    try {
      // The derived key is split three ways: bits 32-63 as an int, bits 24-31 as a byte, bits 0-23
      // as an int. For example 0x0000123456789ABC gives 0x1234, 0x56 and 0x789ABC.
      long panelKey = key ^ 0x5da8cb50770L;
      this.panel =
        (JBPanel) invokeUnwrapped(ReflectionHelper.findMethod(7068738412853651282L, key), null,
                                  new Object[]{(int) (panelKey >>> 32),
                                    (byte) (panelKey << 32 >>> 56),
                                    (int) (panelKey << 40 >>> 40)});
      // Fresh per panel, so disposing it in removeNotify affects no other panel.
      this.disposable = Disposer.newDisposable();
      this.context = context;
      // Same three-way split as panelKey, here passed around the list model and tipsSource to the
      // SelectableList constructor.
      long listKey = key ^ 0x6978c7babdfeL;
      this.list =
        new SelectableList((DefaultListModel) ReflectionHelper.findField(7136529043534615813L, key).get((Object) this),
                           (int) (listKey >>> 32),
                           (byte) (listKey << 32 >>> 56),
                           tipsSource,
                           (int) (listKey << 40 >>> 40));
      // Passes the list and another derived key to a static helper; the selection mode, expandable
      // items and accessible name are set on the list right after it.
      invokeUnwrapped(ReflectionHelper.findMethod(7069262291074556907L, key), null,
                      new Object[]{
                        ReflectionHelper.findField(7136731761279789357L, key)
                          .get((Object) this),
                        key ^ 0x45fd2a71e30fL
                      });
      ((SelectableList)ReflectionHelper.findField(7136731761279789357L, key).get((Object) this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ((SelectableList)ReflectionHelper.findField(7136731761279789357L, key).get((Object) this)).setExpandableItemsEnabled(true);
      ((SelectableList)ReflectionHelper.findField(7136731761279789357L, key).get((Object) this)).getAccessibleContext().setAccessibleName(
        (String) invokeUnwrapped(ReflectionHelper.findMethod(7007677920047701450L, key), null,
                                 new Object[]{key ^ 0x65d79a311bcdL,
                                   decryptString(-468182040 - -15492, 468182040 - 22942, (int)key),
                                   new Object[0]}));
      // The scroll pane comes from a static helper that receives the split key with the list as
      // its content.
      long scrollKey = key ^ 0xf0e080ae10dL;
      JScrollPane jScrollPane =
        (JScrollPane) invokeUnwrapped(ReflectionHelper.findMethod(7171642628596314402L, key), null,
                                      new Object[]{(int) (scrollKey >>> 32),
                                        (byte) (scrollKey << 32 >>> 56),
                                        ReflectionHelper.findField(7136731761279789357L, key)
                                          .get((Object) this),
                                        (int) (scrollKey << 40 >>> 40)});

      // Horizontal scrolling is turned off, so rows wider than the pane are not scrolled sideways.
      jScrollPane.setHorizontalScrollBarPolicy(
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

      // customLine takes top, left, bottom and right thicknesses, so (1, 0, 1, 1) draws separators
      // above, below and right of the list, none on the left, plus 4 px of empty space on top; the
      // detail panel next gets (1, 0, 1, 0), only top and bottom lines, plus 20 px of right
      // padding.
      jScrollPane.setBorder(
        JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                                                      1, 0, 1, 1),
                              JBUI.Borders.emptyTop(4)));

      ((JPanel)ReflectionHelper.findField(7139647108715825620L, key)
        .get((Object) this)).setBorder(
        JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(),
                                                      1, 0, 1, 0),
                              JBUI.Borders.emptyRight(20)));

      // The panel lays itself out with GroupLayout: horizontally the scroll pane and the detail
      // panel sit side by side, and vertically both share one parallel group.
      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);

      Group hGroup = layout.createSequentialGroup();
      Group vGroup = layout.createParallelGroup(Alignment.LEADING);

      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      // Giving PREFERRED_SIZE as minimum, preferred and maximum pins the scroll pane to its
      // preferred width, so any extra width goes to the detail panel.
      hGroup.addComponent(jScrollPane, GroupLayout.PREFERRED_SIZE,
                          GroupLayout.PREFERRED_SIZE,
                          GroupLayout.PREFERRED_SIZE)
        .addComponent((JPanel)ReflectionHelper.findField(7139647108715825620L, key)
          .get(
            (Object) this));
      // Both components are added with default sizes to a parallel group, so each can stretch to
      // the panel's full height.
      vGroup.addComponent(jScrollPane)
        .addComponent((JPanel)ReflectionHelper.findField(7139647108715825620L, key)
          .get(
            (Object) this));
      ((SelectableList)ReflectionHelper.findField(7136731761279789357L, key).get((Object) this)).getSelectionModel().addListSelectionListener(e -> {
        // On every selection change the list's current selected value is sent to a model method,
        // together with a static field value and a key derived from a fixed constant rather than
        // the constructor's key.
        try {
          long listenerKey = 16625526347325L;
          invokeUnwrapped(ReflectionHelper.findMethod(-7741645221401819814L, listenerKey), model,
                          new Object[]{listenerKey ^ 0x4847304c607cL,
                            ReflectionHelper.findField(-7708007261076660354L, listenerKey).get(null),
                            (ActionSession)((SelectableList)ReflectionHelper.findField(-7641894556801458219L, listenerKey).get(this)).getSelectedValue()});
        }
        catch (Throwable t) {
          // A ListSelectionListener cannot throw checked exceptions, so reflective failures leave
          // the callback unchecked through sneakyThrow.
          throw sneakyThrow(t);
        }
      });
      // Hands the model three consumers through the same reflective method, each paired with a
      // different static field value and the same derived key: item list, action to select,
      // section to show. They are set up after the list and detail panel are built and laid out,
      // so a callback finds both in place.
      invokeUnwrapped(ReflectionHelper.findMethod(7092873432662890578L, key), model,
         new Object[]{
           ReflectionHelper.findField(7205283768854851354L, key)
        .get(null),
      (Consumer<List>)items -> {
        // The key passed to updateItems is a fixed constant XOR, independent of the constructor's
        // key.
        try {
          // a missing list is replaced by a default one
          this.updateItems(16553946713709L ^ 0x7caa82437864L,
                           items != null
                           ? items
                           : (List) invokeUnwrapped(ReflectionHelper.findMethod(1152819703091777047L, 16553946713709L),
                                                    null, new Object[]{}));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      },
      key ^ 0x685142f4b9e3L});

      // Moves the list selection to an action pushed by the model; selectItem returns at once on
      // null.
      invokeUnwrapped(ReflectionHelper.findMethod(7092873432662890578L, key), model,
         new Object[]{
           ReflectionHelper.findField(7205727406687725958L, key)
        .get(null),
      (Consumer<ActionSession>)action -> this.selectItem(106718745216662L ^ 0x3a706265e6e4L,
                                                         action),
      key ^ 0x685142f4b9e3L});

      // Rebuilds the detail panel for a section; with a null section the panel keeps only its
      // padding gaps.
      invokeUnwrapped(ReflectionHelper.findMethod(7092873432662890578L, key), model,
         new Object[]{
           ReflectionHelper.findField(7205485550634751764L, key)
        .get(null),
      (Consumer<LicenseSection>)section -> this.showSection(78810614389860L ^ 0x146037f2ea6cL,
                                                            section),
      key ^ 0x685142f4b9e3L});
    }
    catch (Throwable t) {
      // IllegalAccessException in the throws clause is also routed here, since every step runs
      // inside this try.
      throw sneakyThrow(t);
    }
  }

  /**
   * Empty body: state-change notifications through LicensePanelListener leave this panel as it is.
   */
  @Override
  void onStateChanged(int index, byte b, int length) { }

  /**
   * Swing calls this when the component leaves a displayable hierarchy; the Disposable is disposed
   * first, then the superclass does its own removal work.
   */
  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable)ReflectionHelper.findField(-2795230925776850678L, 132584173394660L)
                                                                                           .get(this));
      super.removeNotify();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the model through reflection and calls one of its methods with param XORed with a
   * constant; no component of this panel is touched here.
   */
  @Override
  public void applyTheme(long param) {
    try {
      LicenseModel2 model = (LicenseModel2)ReflectionHelper.findField(2745043375117527253L, param)
        .get(this);

      invokeUnwrapped(ReflectionHelper.findMethod(2816022724043399395L, param), model,
                      new Object[]{param ^ 0xe135201cbfeL});
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Replaces the list contents with items and then restores a selection. The previously selected
   * item is fetched from the model before the list model is cleared, and is looked up again in the
   * new items afterwards.
   */
  private void updateItems(@NotNull long key, @NotNull List items) {
    try {
      // Two derived keys: cleanKey goes to the model query for the prior selection, selectionKey
      // is split for the call on the list after refilling.
      long cleanKey = key ^ 0x2ebd09c731daL;
      long selectionKey = key ^ 0x3cde4fe97bafL;

      LicenseModel2 model = (LicenseModel2)ReflectionHelper.findField(8418730698837998104L, key)
        .get(this);

      // The prior selection comes from the model, queried with a static field value and cleanKey,
      // not from the list itself.
      ActionSession selectedItem =
        (ActionSession) invokeUnwrapped(ReflectionHelper.findMethod(8403803879953261299L, key), model,
                                        new Object[]{
                                          ReflectionHelper.findField(8445327399141064522L, key)
                                            .get(null),
                                          cleanKey});

      ((DefaultListModel)ReflectionHelper.findField(8486537869482361801L, key).get((Object) this)).clear();
      ((DefaultListModel)ReflectionHelper.findField(8486537869482361801L, key).get((Object) this)).addAll(items);
      // Runs on the list with the split selection key after the model is refilled and before any
      // selection is restored; when neither restore branch below applies, no index is selected
      // here.
      invokeUnwrapped(ReflectionHelper.findMethod(8491951996687565426L, key),
                      ReflectionHelper.findField(8486740863170543585L, key).get((Object) this),
                      new Object[]{(int) (selectionKey >>> 32),
                        (byte) (selectionKey << 32 >>> 56),
                        (int) (selectionKey << 40 >>> 40)});

      // keep the previous selection if it is still listed, otherwise select the first item
      if (selectedItem != null &&
          (Boolean) invokeUnwrapped(ReflectionHelper.findMethod(8633921545740477714L, key), items,
                                    new Object[]{selectedItem})) {
        ((SelectableList)ReflectionHelper.findField(8486740863170543585L, key).get((Object) this)).setSelectedValue(selectedItem, true);
      }
      else if (!(Boolean) invokeUnwrapped(ReflectionHelper.findMethod(8623581566951070083L, key), items,
                                          new Object[]{})) {
        ((SelectableList)ReflectionHelper.findField(8486740863170543585L, key).get((Object) this)).setSelectedIndex(0);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * A null action returns early, so the current selection stays as it is.
   */
  private void selectItem(@Nullable long key, @Nullable ActionSession action) {
    try {
      if (action == null) {
        return;
      }
      ((SelectableList)ReflectionHelper.findField(-6647914472343098982L, key).get((Object) this)).setSelectedValue(action, true);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Replaces the detail panel's contents with a StringTable for section. The old children are
   * removed first, so repeated calls never stack tables.
   */
  private void showSection(@Nullable long key, @Nullable LicenseSection section) {
    try {
      // Split into an int, a byte and a 24-bit int for the StringTable factory below.
      long cleanKey = key ^ 0x52ca2fcabd6cL;
      ((JPanel)ReflectionHelper.findField(3879861243521048345L, key).get((Object) this)).removeAll();

      // A new GroupLayout is made on every call, since removeAll has dropped the components the
      // old one referred to.
      GroupLayout layout = new GroupLayout(
        (JPanel)ReflectionHelper.findField(3879861243521048345L, key).get((Object) this));

      ((JPanel)ReflectionHelper.findField(3879861243521048345L, key).get((Object) this)).setLayout(layout);

      // Both axes are sequential: horizontally a 20 px gap then the table, vertically a 20 px gap,
      // the table and an 8 px gap. JBUI.scale adapts these to the UI scale, e.g. at 150% the gaps
      // become 30 and 12 px.
      Group hGroup = layout.createSequentialGroup();
      Group vGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      hGroup.addGap(JBUI.scale(20));
      vGroup.addGap(JBUI.scale(20));

      // Without a section only the gaps are added, leaving the panel blank.
      if (section != null) {
        // The table factory receives the split cleanKey, the section and two fields of this panel
        // read by reflection.
        StringTable jComponent = (StringTable) invokeUnwrapped(ReflectionHelper.findMethod(3842878758344360089L, key), null,
                                                               new Object[]{(int) (cleanKey >>> 32),
                                                                 (byte) (cleanKey << 32 >>> 56),
                                                                 section,
                                                                 (int) (cleanKey << 40 >>> 40),
                                                                 ReflectionHelper.findField(3880163428352906062L, key)
                                                                   .get(
                                                                     (Object) this),
                                                                 ReflectionHelper.findField(3880259068563201510L, key)
                                                                   .get((Object) this)});

        // The table goes into both groups, as GroupLayout requires each component on both axes.
        hGroup.addComponent(jComponent);
        vGroup.addComponent(jComponent);
      }

      // The bottom gap is added whether or not a table was. The revalidate and repaint that follow
      // make an already shown panel lay out and draw its new children instead of keeping the old
      // ones on screen.
      vGroup.addGap(JBUI.scale(8));

      ((JPanel)ReflectionHelper.findField(3879861243521048345L, key).get((Object) this)).revalidate();
      ((JPanel)ReflectionHelper.findField(3879861243521048345L, key).get((Object) this)).repaint();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Invokes the method and rethrows the exception thrown by the method itself.
  private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
    // A null target calls a static method.
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Only InvocationTargetException is unwrapped; IllegalAccessException or
      // IllegalArgumentException from invoke itself pass through unchanged.
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At each call site T is inferred as RuntimeException, so the unchecked cast lets a checked
    // Throwable escape without a throws clause. The method never returns normally; its
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }

  /**
   * Returns the string for a table slot computed from its three int arguments, decoding it on
   * first request and returning the cached, interned result afterwards.
   */
  private static String decryptString(int ENC_VALUE_OFFSET,
                                      int ENC_VALUE_LEN,
                                      int ENC_INDEX) {
    // The slot is the index argument XOR the offset argument XOR a constant, masked to 16 bits; it
    // must fall in 0..8, the size of both tables.
    int strIndex = (ENC_INDEX ^ ENC_VALUE_OFFSET ^ 0x38a9) & 0xffff;
    // Decoding runs once per slot; later calls skip straight to the return.
    if (decodedStrings[strIndex] == null) {
      char[] data = encryptedStrings[strIndex].toCharArray();
      // The low byte of the first stored char picks a seed from the table below; since the byte is
      // 0..255, only 255 reaches default.
      int i = data[0] & 255, num = 0;
      switch (i) {
        case 0:
          num = 35;
          break;
        case 1:
          num = 180;
          break;
        case 2:
          num = 20;
          break;
        case 3:
          num = 73;
          break;
        case 4:
          num = 22;
          break;
        case 5:
          num = 213;
          break;
        case 6:
          num = 15;
          break;
        case 7:
          num = 120;
          break;
        case 8:
          num = 234;
          break;
        case 9:
          num = 162;
          break;
        case 10:
          num = 226;
          break;
        case 11:
          num = 87;
          break;
        case 12:
          num = 249;
          break;
        case 13:
          num = 156;
          break;
        case 14:
          num = 141;
          break;
        case 15:
          num = 13;
          break;
        case 16:
          num = 149;
          break;
        case 17:
          num = 77;
          break;
        case 18:
          num = 192;
          break;
        case 19:
          num = 33;
          break;
        case 20:
          num = 66;
          break;
        case 21:
          num = 82;
          break;
        case 22:
          num = 167;
          break;
        case 23:
          num = 154;
          break;
        case 24:
          num = 166;
          break;
        case 25:
          num = 228;
          break;
        case 26:
          num = 125;
          break;
        case 27:
          num = 34;
          break;
        case 28:
          num = 121;
          break;
        case 29:
          num = 176;
          break;
        case 30:
          num = 136;
          break;
        case 31:
          num = 45;
          break;
        case 32:
          num = 41;
          break;
        case 33:
          num = 133;
          break;
        case 34:
          num = 104;
          break;
        case 35:
          num = 159;
          break;
        case 36:
          num = 237;
          break;
        case 37:
          num = 92;
          break;
        case 38:
          num = 198;
          break;
        case 39:
          num = 86;
          break;
        case 40:
          num = 74;
          break;
        case 41:
          num = 193;
          break;
        case 42:
          num = 95;
          break;
        case 43:
          num = 215;
          break;
        case 44:
          num = 151;
          break;
        case 45:
          num = 117;
          break;
        case 46:
          num = 233;
          break;
        case 47:
          num = 101;
          break;
        case 48:
          num = 17;
          break;
        case 49:
          num = 40;
          break;
        case 50:
          num = 90;
          break;
        case 51:
          num = 72;
          break;
        case 52:
          num = 98;
          break;
        case 53:
          num = 248;
          break;
        case 54:
          num = 219;
          break;
        case 55:
          num = 67;
          break;
        case 56:
          num = 241;
          break;
        case 57:
          num = 244;
          break;
        case 58:
          num = 184;
          break;
        case 59:
          num = 14;
          break;
        case 60:
          num = 91;
          break;
        case 61:
          num = 150;
          break;
        case 62:
          num = 223;
          break;
        case 63:
          num = 214;
          break;
        case 64:
          num = 114;
          break;
        case 65:
          num = 212;
          break;
        case 66:
          num = 124;
          break;
        case 67:
          num = 183;
          break;
        case 68:
          num = 97;
          break;
        case 69:
          num = 201;
          break;
        case 70:
          num = 47;
          break;
        case 71:
          num = 56;
          break;
        case 72:
          num = 190;
          break;
        case 73:
          num = 37;
          break;
        case 74:
          num = 138;
          break;
        case 75:
          num = 111;
          break;
        case 76:
          num = 211;
          break;
        case 77:
          num = 71;
          break;
        case 78:
          num = 55;
          break;
        case 79:
          num = 24;
          break;
        case 80:
          num = 84;
          break;
        case 81:
          num = 7;
          break;
        case 82:
          num = 122;
          break;
        case 83:
          num = 63;
          break;
        case 84:
          num = 29;
          break;
        case 85:
          num = 243;
          break;
        case 86:
          num = 164;
          break;
        case 87:
          num = 230;
          break;
        case 88:
          num = 194;
          break;
        case 89:
          num = 126;
          break;
        case 90:
          num = 221;
          break;
        case 91:
          num = 238;
          break;
        case 92:
          num = 139;
          break;
        case 93:
          num = 26;
          break;
        case 94:
          num = 53;
          break;
        case 95:
          num = 75;
          break;
        case 96:
          num = 169;
          break;
        case 97:
          num = 250;
          break;
        case 98:
          num = 191;
          break;
        case 99:
          num = 62;
          break;
        case 100:
          num = 173;
          break;
        case 101:
          num = 118;
          break;
        case 102:
          num = 153;
          break;
        case 103:
          num = 81;
          break;
        case 104:
          num = 196;
          break;
        case 105:
          num = 123;
          break;
        case 106:
          num = 236;
          break;
        case 107:
          num = 54;
          break;
        case 108:
          num = 174;
          break;
        case 109:
          num = 110;
          break;
        case 110:
          num = 240;
          break;
        case 111:
          num = 107;
          break;
        case 112:
          num = 253;
          break;
        case 113:
          num = 52;
          break;
        case 114:
          num = 44;
          break;
        case 115:
          num = 225;
          break;
        case 116:
          num = 65;
          break;
        case 117:
          num = 64;
          break;
        case 118:
          num = 224;
          break;
        case 119:
          num = 115;
          break;
        case 120:
          num = 28;
          break;
        case 121:
          num = 203;
          break;
        case 122:
          num = 80;
          break;
        case 123:
          num = 254;
          break;
        case 124:
          num = 119;
          break;
        case 125:
          num = 189;
          break;
        case 126:
          num = 181;
          break;
        case 127:
          num = 88;
          break;
        case 128:
          num = 255;
          break;
        case 129:
          num = 235;
          break;
        case 130:
          num = 178;
          break;
        case 131:
          num = 60;
          break;
        case 132:
          num = 137;
          break;
        case 133:
          num = 57;
          break;
        case 134:
          num = 202;
          break;
        case 135:
          num = 207;
          break;
        case 136:
          num = 128;
          break;
        case 137:
          num = 1;
          break;
        case 138:
          num = 50;
          break;
        case 139:
          num = 99;
          break;
        case 140:
          num = 19;
          break;
        case 141:
          num = 143;
          break;
        case 142:
          num = 3;
          break;
        case 143:
          num = 157;
          break;
        case 144:
          num = 94;
          break;
        case 145:
          num = 140;
          break;
        case 146:
          num = 51;
          break;
        case 147:
          num = 21;
          break;
        case 148:
          num = 5;
          break;
        case 149:
          num = 8;
          break;
        case 150:
          num = 188;
          break;
        case 151:
          num = 204;
          break;
        case 152:
          num = 89;
          break;
        case 153:
          num = 251;
          break;
        case 154:
          num = 216;
          break;
        case 155:
          num = 229;
          break;
        case 156:
          num = 36;
          break;
        case 157:
          num = 130;
          break;
        case 158:
          num = 145;
          break;
        case 159:
          num = 152;
          break;
        case 160:
          num = 4;
          break;
        case 161:
          num = 70;
          break;
        case 162:
          num = 112;
          break;
        case 163:
          num = 148;
          break;
        case 164:
          num = 231;
          break;
        case 165:
          num = 100;
          break;
        case 166:
          num = 208;
          break;
        case 167:
          num = 23;
          break;
        case 168:
          num = 220;
          break;
        case 169:
          num = 79;
          break;
        case 170:
          num = 206;
          break;
        case 171:
          num = 18;
          break;
        case 172:
          num = 116;
          break;
        case 173:
          num = 58;
          break;
        case 174:
          num = 102;
          break;
        case 175:
          num = 217;
          break;
        case 176:
          num = 227;
          break;
        case 177:
          num = 146;
          break;
        case 178:
          num = 108;
          break;
        case 179:
          num = 175;
          break;
        case 180:
          num = 171;
          break;
        case 181:
          num = 187;
          break;
        case 182:
          num = 155;
          break;
        case 183:
          num = 11;
          break;
        case 184:
          num = 170;
          break;
        case 185:
          num = 252;
          break;
        case 186:
          num = 27;
          break;
        case 187:
          num = 10;
          break;
        case 188:
          num = 197;
          break;
        case 189:
          num = 147;
          break;
        case 190:
          num = 199;
          break;
        case 191:
          num = 39;
          break;
        case 192:
          num = 49;
          break;
        case 193:
          num = 61;
          break;
        case 194:
          num = 163;
          break;
        case 195:
          num = 232;
          break;
        case 196:
          num = 186;
          break;
        case 197:
          num = 43;
          break;
        case 198:
          num = 177;
          break;
        case 199:
          num = 142;
          break;
        case 200:
          num = 165;
          break;
        case 201:
          num = 239;
          break;
        case 202:
          num = 209;
          break;
        case 203:
          num = 134;
          break;
        case 204:
          num = 83;
          break;
        case 205:
          num = 85;
          break;
        case 206:
          num = 30;
          break;
        case 207:
          num = 127;
          break;
        case 208:
          num = 25;
          break;
        case 209:
          num = 38;
          break;
        case 210:
          num = 195;
          break;
        case 211:
          num = 48;
          break;
        case 212:
          num = 6;
          break;
        case 213:
          num = 168;
          break;
        case 214:
          num = 69;
          break;
        case 215:
          num = 158;
          break;
        case 216:
          num = 185;
          break;
        case 217:
          num = 245;
          break;
        case 218:
          num = 246;
          break;
        case 219:
          num = 9;
          break;
        case 220:
          num = 160;
          break;
        case 221:
          num = 46;
          break;
        case 222:
          num = 0;
          break;
        case 223:
          num = 161;
          break;
        case 224:
          num = 105;
          break;
        case 225:
          num = 222;
          break;
        case 226:
          num = 131;
          break;
        case 227:
          num = 210;
          break;
        case 228:
          num = 179;
          break;
        case 229:
          num = 78;
          break;
        case 230:
          num = 96;
          break;
        case 231:
          num = 109;
          break;
        case 232:
          num = 242;
          break;
        case 233:
          num = 135;
          break;
        case 234:
          num = 68;
          break;
        case 235:
          num = 59;
          break;
        case 236:
          num = 247;
          break;
        case 237:
          num = 205;
          break;
        case 238:
          num = 32;
          break;
        case 239:
          num = 93;
          break;
        case 240:
          num = 132;
          break;
        case 241:
          num = 12;
          break;
        case 242:
          num = 2;
          break;
        case 243:
          num = 106;
          break;
        case 244:
          num = 31;
          break;
        case 245:
          num = 42;
          break;
        case 246:
          num = 16;
          break;
        case 247:
          num = 218;
          break;
        case 248:
          num = 129;
          break;
        case 249:
          num = 103;
          break;
        case 250:
          num = 172;
          break;
        case 251:
          num = 76;
          break;
        case 252:
          num = 182;
          break;
        case 253:
          num = 113;
          break;
        case 254:
          num = 144;
          break;
        default:
          num = 200;
      }
      int loc = num;
      // ENC_VALUE_LEN XOR ENC_INDEX supplies two bytes: bits 0-7 start the even-position key and
      // bits 8-15 the odd-position key, each reduced by the seed modulo 256. For example a low
      // byte of 10 and a seed of 30 give 10 - 30 = -20, then 236.
      int hi = ENC_VALUE_LEN ^ ENC_INDEX;
      i = hi & 0xFF;
      int lo = i - loc;
      if (lo < 0) {
        lo += 256;
      }
      i = (hi & 0xFFFF) >>> 8;
      hi = i - loc;
      if (hi < 0) {
        hi += 256;
      }

      // Even and odd positions use separate running keys. After a char is XORed, its key is
      // rotated left 5 bits within a byte and mixed with the decoded char, so each char's mask
      // depends on the earlier decoded chars of the same parity; the first char, used above to
      // pick the seed, is decoded too.
      for (i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] ^= lo;
          lo = ((lo << 5 | lo >>> 3) ^ data[i]) & 0xFF;
        }
        else {
          data[i] ^= hi;
          hi = ((hi << 5 | hi >>> 3) ^ data[i]) & 0xFF;
        }
      }

      // Interning lets repeated lookups and equal strings share one instance.
      decodedStrings[strIndex] = new String(data).intern();
    }
    return decodedStrings[strIndex];
  }

  /**
   * Filled once by the static initializer and read only by decryptString.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache of decoded results; a null slot means not yet decoded.
   */
  private static final String[] decodedStrings;

  static {
    String str = "";
    // Nine slots, the same count as decodedStrings, so a slot number means the same entry in both
    // arrays.
    String[] stringArr = new String[9];
    int offset = str.length();
    int arrIndex = 0;
    int charNum = '"';
    int charOffset = -1;
    int xorKey = 40;
    boolean lastPart = false;

    // each entry is preceded by its length; the entries come from two tables with different keys
    while (true) {
      charOffset++;
      char[] chars =
        str.substring(charOffset, charOffset + charNum)
          .toCharArray();
      for (int i = 0; i < chars.length; i++) {
        // Each char is XORed with xorKey combined with one of seven constants picked by position
        // modulo 7; the second pass uses another xorKey, so the same position gets a different
        // mask.
        switch (i % 7) {
          case 0:
            chars[i] ^= xorKey ^ 24;
            break;
          case 1:
            chars[i] ^= xorKey ^ 86;
            break;
          case 2:
            chars[i] ^= xorKey ^ 65;
            break;
          case 3:
            chars[i] ^= xorKey ^ 44;
            break;
          case 4:
            chars[i] ^= xorKey ^ 24;
            break;
          case 5:
            chars[i] ^= xorKey ^ 87;
            break;
          default:
            chars[i] ^= xorKey ^ 8;
        }
      }
      stringArr[arrIndex++] = new String(chars).intern();
      // After an entry, the char at the new offset holds the next entry's length, and the loop's
      // increment of charOffset then steps past that length char.
      charOffset += charNum;
      if (charOffset < offset) {
        charNum = str.charAt(charOffset);
        continue;
      }
      // The loop ends only once the second pass has run out of text; the first pass falls through
      // and switches over.
      if (lastPart) {
        break;
      }

      // The second pass starts with its own text, a first entry length of 6 and xorKey 58 in place
      // of 40, and sets lastPart so the loop ends after it.
      str = "";
      offset = str.length();
      charNum = 6;
      charOffset = -1;
      xorKey = 58;
      lastPart = true;
    }

    encryptedStrings = stringArr;
    // Starts empty; decryptString fills slots on demand.
    decodedStrings = new String[9];
  }
}
