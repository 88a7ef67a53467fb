package com.intellij.ide.actions.panels;

import com.intellij.ide.license.Node2;
import com.intellij.ide.about.ComponentContext;
import com.intellij.ide.about.ConsentScope;
import com.intellij.ide.about.Controller;
import com.intellij.ide.action.dialog.ActionItem;
import com.intellij.ide.action.dialog.DialogModel;
import com.intellij.ide.license.cache.ReflectionHelper;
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

class LicenseListPanel extends ConsentRunnable<DialogModel> implements Decorated {

  @NotNull private final Controller                         store;
  @NotNull private final DefaultListModel<Node2> listModel = new DefaultListModel<>();
  @NotNull private final LicenseJList                       list;
  @NotNull private final JPanel                             detailPanel;
  @NotNull private final Disposable                         disposable;

  // Offset per first character of an encoded string
  private static final int[] CHAR_OFFSETS = {
    224, 139, 140, 154, 141, 238, 49, 50, 157, 47,
    149, 45, 102, 36, 252, 221, 199, 240, 188, 100,
    0, 99, 196, 110, 13, 69, 124, 73, 116, 56,
    237, 59, 85, 125, 14, 32, 212, 194, 112, 63,
    215, 10, 198, 66, 122, 175, 244, 27, 249, 82,
    98, 8, 103, 24, 42, 92, 76, 75, 58, 173,
    135, 78, 87, 167, 105, 57, 220, 170, 121, 207,
    35, 177, 97, 129, 74, 213, 165, 192, 226, 101,
    33, 19, 138, 158, 9, 223, 255, 231, 191, 61,
    96, 88, 176, 197, 146, 168, 70, 236, 43, 242,
    143, 12, 2, 155, 128, 86, 7, 209, 6, 34,
    181, 228, 171, 134, 65, 62, 11, 21, 182, 107,
    162, 26, 132, 208, 109, 214, 16, 119, 54, 126,
    147, 202, 233, 90, 40, 222, 246, 93, 241, 133,
    108, 5, 172, 201, 235, 30, 80, 64, 152, 163,
    250, 205, 91, 178, 253, 243, 37, 25, 217, 164,
    251, 151, 123, 245, 31, 3, 227, 68, 211, 239,
    53, 229, 156, 48, 195, 115, 23, 67, 218, 254,
    203, 89, 234, 127, 95, 28, 72, 118, 114, 81,
    52, 104, 160, 153, 204, 51, 161, 18, 71, 189,
    186, 247, 111, 193, 216, 106, 136, 200, 120, 184,
    166, 142, 117, 77, 248, 159, 79, 41, 39, 60,
    210, 29, 15, 94, 148, 230, 185, 150, 169, 144,
    113, 22, 219, 137, 232, 180, 130, 20, 38, 1,
    145, 187, 44, 179, 183, 190, 55, 4, 17, 84,
    225, 206, 131, 174, 83, 46
  };
  private static final String[] STRINGS;
  private static final String[] STRING_CACHE;

  // Unpacks the encoded string table
  static {
    String[] unpacked = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '"';
    int pos = -1;
    int key = 10;
    boolean lastBlock = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 46;
            break;
          case 1:
            mask = 8;
            break;
          case 2:
            mask = 61;
            break;
          case 3:
            mask = 52;
            break;
          case 4:
            mask = 12;
            break;
          case 5:
            mask = 45;
            break;
          default:
            mask = 6;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      unpacked[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0006';
      pos = -1;
      key = 58;
      lastBlock = true;
    }
    STRINGS = unpacked;
    STRING_CACHE = new String[9];
  }

  // Initialize
  LicenseListPanel(@NotNull DialogModel scopedStates, @NotNull ComponentContext callbackScope, @NotNull Controller context, final long valueA) throws IllegalAccessException {
    super((ConsentScope) ReflectionHelper.field(-4563232253158673773L, valueA).get(null), valueA ^ 0xdf078d78e3L, scopedStates);
    try {
      final long j = valueA ^ 0x19d1c00c9813L;
      final long r = valueA ^ 0x5b30cbad7ec2L;
      final long I = valueA ^ 0x7f791ec342cbL;
      final long X = valueA ^ 0xdf60363026aL;
      final long C = valueA ^ 0x304dd3491efL;
      final long other = valueA ^ 0x7716575d9b53L;
      final int N = (int) (other >>> 32);
      final short G = (short) (other << 32 >>> 48);
      final int c = (int) (other << 48 >>> 48);

      final Object[] panelArgs = ReflectionHelper.args(j);
      final Method panelFactory = ReflectionHelper.method(-4591917598863721616L, valueA);
      try {
        detailPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.disposable = Disposer.newDisposable();
      this.store = context;

      // Root panel elements
      list = new LicenseJList(listModel, r, callbackScope);
      final Object[] listArgs = ReflectionHelper.args(I, list);
      final Method listSetup = ReflectionHelper.method(-4592530033851949877L, valueA);
      try {
        listSetup.invoke(null, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.setExpandableItemsEnabled(true);
      final AccessibleContext accessibleContext = list.getAccessibleContext();
      final Object[] nameArgs = ReflectionHelper.args(X, decodeString(1712560620 + 16519, 1712560620 + 17131, (int) valueA), new Object[0]);
      final Method nameLookup = ReflectionHelper.method(-4386939832600885878L, valueA);
      final String accessibleName;
      try {
        accessibleName = (String) nameLookup.invoke(null, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);
      final Object[] paneArgs = ReflectionHelper.args(C, list);
      final Method paneFactory = ReflectionHelper.method(-4476726417717131556L, valueA);
      final JScrollPane rootPane;
      try {
        rootPane = (JScrollPane) paneFactory.invoke(null, paneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      rootPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      rootPane.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
        JBUI.Borders.emptyTop(4))
      );
      detailPanel.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
        JBUI.Borders.emptyRight(20))
      );

      // Layout
      final GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      final GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addComponent(rootPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(detailPanel);
      verticalGroup.addComponent(rootPane).addComponent(detailPanel);

      // Selection
      list
        .getSelectionModel()
        .addListSelectionListener(e -> {
          try {
            final long seed = 6136144974336L;
            final Object[] selectArgs = ReflectionHelper.args(ReflectionHelper.field(-3369961733367840865L, seed).get(null),
                                                              (Node2) list.getSelectedValue(),
                                                              seed ^ 0x55449a39d25bL);
            final Method select = ReflectionHelper.method(-3409796376130649600L, seed);
            try {
              select.invoke(scopedStates, selectArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });

      // Subscribe
      final Object[] itemsArgs = ReflectionHelper.args(N,
                                                       ReflectionHelper.field(-4494313401824126077L, valueA).get(null),
                                                       G,
                                                       c,
                                                       (Consumer<List>) nodes -> {
                                                         try {
                                                           final long seed = 34892746680443L;
                                                           final String token = ConsentBlock.token();
                                                           List items = nodes;
                                                           if (token == null && items == null) {
                                                             final Object[] emptyArgs = ReflectionHelper.noArgs();
                                                             final Method emptyList = ReflectionHelper.method(7631888345478563590L, seed);
                                                             try {
                                                               items = (List) emptyList.invoke(null, emptyArgs);
                                                             }
                                                             catch (InvocationTargetException ex) {
                                                               throw ex.getTargetException();
                                                             }
                                                           }
                                                           this.updateItems(seed ^ 0x753b14861e2L, items);
                                                         }
                                                         catch (Throwable t) {
                                                           throw rethrow(t);
                                                         }
                                                       });
      final Method subscribeItems = ReflectionHelper.method(-4596088542544225244L, valueA);
      try {
        subscribeItems.invoke(scopedStates, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] selectionArgs = ReflectionHelper.args(N,
                                                           ReflectionHelper.field(-4494463586355302652L, valueA).get(null),
                                                           G,
                                                           c,
                                                           (Consumer<Node2>) node -> {this.selectEntry(node, 34916609184029L ^ 0x5681eb223da2L);});
      final Method subscribeSelection = ReflectionHelper.method(-4596088542544225244L, valueA);
      try {
        subscribeSelection.invoke(scopedStates, selectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] detailsArgs = ReflectionHelper.args(N,
                                                         ReflectionHelper.field(-4494536498515526065L, valueA).get(null),
                                                         G,
                                                         c,
                                                         (Consumer<ActionItem>) item -> {this.showDetails(item, 7551488597322L ^ 0x7beeebe02b74L);});
      final Method subscribeDetails = ReflectionHelper.method(-4596088542544225244L, valueA);
      try {
        subscribeDetails.invoke(scopedStates, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  void onStateChanged(int v, short w, int y) {
  }

  @Override
  public void removeNotify() {
    Disposer.dispose(disposable);
    super.removeNotify();
  }

  @Override
  public void delegateAction(int value, short y, int pointer) {
    try {
      final long pointers = (long) value << 32 | (long) y << 48 >>> 32 | (long) pointer << 48 >>> 48;
      final DialogModel model = (DialogModel) ReflectionHelper.field(-2663980462175746802L, pointers).get(this);
      final Object[] actionArgs = ReflectionHelper.args(pointers ^ 0x7babdfa6a349L);
      final Method action = ReflectionHelper.method(-2735106414945123108L, pointers);
      try {
        action.invoke(model, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void updateItems(@NotNull final long changeCount, @NotNull List items) {
    try {
      final long j = changeCount ^ 0x673890912542L;
      final long g = changeCount ^ 0x49ec7d08c55fL;
      final String token = ConsentBlock.token();

      // Update the list and select
      Object current = items;
      if (token == null) {
        final DialogModel model = (DialogModel) ReflectionHelper.field(812289177263002956L, changeCount).get(this);
        final Object[] selectedArgs = ReflectionHelper.args(ReflectionHelper.field(766281348137870342L, changeCount).get(null), j);
        final Method selectedLookup = ReflectionHelper.method(806399174191487001L, changeCount);
        try {
          current = selectedLookup.invoke(model, selectedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final Node2 selectedBroker = (Node2) current;
      listModel.clear();
      listModel.addAll(items);
      final Object[] refreshArgs = ReflectionHelper.args(g);
      final Method refresh = ReflectionHelper.method(741344018237953194L, changeCount);
      try {
        refresh.invoke(list, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean matches;
      if (changeCount < 0L) {
        matches = (Boolean) (Object) selectedBroker;
      }
      else if (selectedBroker == null) {
        final Method check = ReflectionHelper.method(593804147993575635L, changeCount);
        try {
          matches = (Boolean) check.invoke(items, ReflectionHelper.noArgs());
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        final Object[] containsArgs = ReflectionHelper.args(selectedBroker);
        final Method contains = ReflectionHelper.method(594479468260460369L, changeCount);
        try {
          matches = (Boolean) contains.invoke(items, containsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (token == null) {
          if (matches) {
            list.setSelectedValue(selectedBroker, true);
            return;
          }
          final Method check = ReflectionHelper.method(593804147993575635L, changeCount);
          try {
            matches = (Boolean) check.invoke(items, ReflectionHelper.noArgs());
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (!matches) {
        list.setSelectedIndex(0);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void selectEntry(@Nullable Node2 brokerId, final long valueB) {
    Object target = brokerId;
    if (valueB >= 0L) {
      if (brokerId == null) {
        return;
      }
      target = list;
    }
    ((LicenseJList) target).setSelectedValue(brokerId, true);
  }

  private void showDetails(@Nullable ActionItem detailTitle, final long pointer) {
    try {
      final long g = pointer ^ 0x67a6b78fa6aeL;
      final int w = (int) (g >>> 32);
      final short s = (short) (g << 32 >>> 48);
      final int u = (int) (g << 48 >>> 48);

      detailPanel.removeAll();

      final GroupLayout layout = new GroupLayout(detailPanel);
      detailPanel.setLayout(layout);
      GroupLayout.SequentialGroup hg = layout.createSequentialGroup();
      final String token = ConsentBlock.token();
      final GroupLayout.SequentialGroup vg = layout.createSequentialGroup();
      layout.setHorizontalGroup(hg);
      layout.setVerticalGroup(vg);
      hg.addGap(JBUI.scale(20));
      vg.addGap(JBUI.scale(20));
      if (token != null) {
        return;
      }
      if (pointer < 0L) {
        ((JPanel) (Object) detailTitle).repaint();
        return;
      }
      if (detailTitle != null) {
        final Object[] blockArgs = ReflectionHelper.args(detailTitle,
                                                         w,
                                                         ReflectionHelper.field(-5337754832928319239L, pointer).get(this),
                                                         s,
                                                         u,
                                                         ReflectionHelper.field(-5336857385911776542L, pointer).get(this));
        final Method blockFactory = ReflectionHelper.method(-5376186681672673362L, pointer);
        final ConsentBlock detailTitlePanel;
        try {
          detailTitlePanel = (ConsentBlock) blockFactory.invoke(null, blockArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        hg.addComponent(detailTitlePanel);
        vg.addComponent(detailTitlePanel);
      }
      vg.addGap(JBUI.scale(8));
      detailPanel.revalidate();
      detailPanel.repaint();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static java.lang.String decodeString(int offset, int key, int hash) {
    int seed = key ^ hash;
    int tableLoc = (offset ^ hash ^ 0x18e8) & 0xffff;
    String decodedValue = STRING_CACHE[tableLoc];
    if (decodedValue == null) {
      char[] translatedChars = STRINGS[tableLoc].toCharArray();
      int r = CHAR_OFFSETS[translatedChars[0] & 0xff];
      int q1 = seed & 0xff;
      q1 -= r;
      if (q1 < 0) q1 += 0x100;
      int q2 = (seed & 0xffff) >>> 8;
      q2 -= r;
      if (q2 < 0) q2 += 0x100;
      for (int i = 0; i < translatedChars.length; i++) {
        if (i % 2 == 0) {
          translatedChars[i] = (char) (translatedChars[i] ^ (q1));
          q1 = (q1 >>> 3 | q1 << 5) & 0xff;
          q1 ^= translatedChars[i] & 0xff;
        }
        else {
          translatedChars[i] = (char) (translatedChars[i] ^ q2);
          q2 = (q2 >>> 3 | q2 << 5) & 0xff;
          q2 ^= translatedChars[i] & 0xff;
        }
      }
      STRING_CACHE[tableLoc] = decodedValue = new String(translatedChars).intern();
    }
    return decodedValue;
  }

  // Rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
