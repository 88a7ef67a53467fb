package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.LicenseDetails;
import com.intellij.ide.cache.CacheEntry;
import com.intellij.ide.dialogs.BaseComponent;
import com.intellij.ide.dialogs.DialogState;
import com.intellij.ide.dialogs.LicenseSection;
import com.intellij.ide.bridge.reflect.ActionItem;
import com.intellij.ide.license.ui.actions.LicenseListState;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import com.jetbrains.codeWithMe.model.k;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseListPanel extends BasePanel<ActionItem> {
  @NotNull
  private final DialogState owner;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the table of encoded string constants; each chunk is prefixed by its length.
  static {
    String[] decoded = new String[38];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char chunkLength = '\u0006';
    int position = -1;
    int key = 3;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // every chunk is decoded at least once
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 89;
            break;
          case 1:
            mask = 94;
            break;
          case 2:
            mask = 101;
            break;
          case 3:
            mask = 83;
            break;
          case 4:
            mask = 3;
            break;
          case 5:
            mask = 51;
            break;
          default:
            mask = 13;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = '\n';
      position = -1;
      key = 16;
      lastBlob = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[38];
  }

  private static int getGap() {
    return 8;
  }

  LicenseListPanel(
    @NotNull BaseComponent parent,
    char c,
    @NotNull ActionItem actionItem,
    @NotNull DialogState state,
    long l
  ) {
    super((char) ((mergeKey(c, l) ^ 0x4cb3cad7ee87L) >>> 48), actionItem, (mergeKey(c, l) ^ 0x4cb3cad7ee87L) << 16 >>> 16);
    long constructorKey = mergeKey(c, l);
    long initialBorderKey = constructorKey ^ 0x6e852af1df9dL;
    long subscribeKey = constructorKey ^ 0x2329eb2505d5L;
    setLayout(new BorderLayout());
    this.owner = state;
    try {
      Object[] initialBorderArgs = k.a(initialBorderKey);
      Method initialBorderMethod = k.d(-1352383928935326020L, constructorKey);
      setBorder((Border) invoke(initialBorderMethod, this, initialBorderArgs));
      Object[] subscribeArgs = k.a(subscribeKey,
        k.c(-1367006472673517645L, constructorKey).get(null),
        k.c(-1365726737826517983L, constructorKey).get(null), (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 75980526989767L;
          long borderKey = lambdaKey ^ 0x237698a0119L;
          long checkKey = lambdaKey ^ 0x376baa34c26eL;
          int checkHigh = (int) (checkKey >>> 48);
          long checkLow = checkKey << 16 >>> 16;
          long statusKey = lambdaKey ^ 0x433117cf201dL;
          long showKey = lambdaKey ^ 0xfe2d6b2522dL;
          int showHigh = (int) (showKey >>> 48);
          long showLow = showKey << 16 >>> 16;
          long entriesKey = lambdaKey ^ 0x6391dfcaa462L;
          long emptyKey = lambdaKey ^ 0x331d36c70182L;
          long singleKey = lambdaKey ^ 0x1741e2820a5L;
          long groupKey = lambdaKey ^ 0x46dc54b23aecL;
          int groupHigh = (int) (groupKey >>> 48);
          long groupLow = groupKey << 16 >>> 16;
          String[] flags = PanelFlags.current();
          Object[] borderArgs = k.a(borderKey);
          Method borderMethod = k.d(3728753206502031416L, lambdaKey);
          setBorder((Border) invoke(borderMethod, this, borderArgs));
          LicenseListState listState = (LicenseListState) pair.getFirst();
          LicenseDetails details = (LicenseDetails) pair.getSecond();
          if (flags != null) {
            boolean showStatus = listState == null;
            if (!showStatus) {
              Object[] checkArgs = k.a((char) checkHigh, checkLow);
              Method checkMethod = k.d(3713193900989759444L, lambdaKey);
              showStatus = (Boolean) invoke(checkMethod, listState, checkArgs);
            }
            if (showStatus) {
              Object[] statusArgs = k.a(statusKey, listState);
              Method statusMethod = k.d(3728922214542458179L, lambdaKey);
              Object status = invoke(statusMethod, null, statusArgs);
              Object[] showArgs = k.a(status, (char) showHigh, showLow);
              Method showMethod = k.d(3728845653534219202L, lambdaKey);
              invoke(showMethod, this, showArgs);
              return;
            }
          }
          Object[] entriesArgs = k.a(entriesKey);
          Method entriesMethod = k.d(3744979250405586669L, lambdaKey);
          List entries = (List) invoke(entriesMethod, listState, entriesArgs);
          if (flags != null && entries == null) {
            return;
          }
          Object[] emptyArgs = k.d();
          Method emptyMethod = k.d(3477756732910838080L, lambdaKey);
          int count = ((Boolean) invoke(emptyMethod, entries, emptyArgs)) ? 1 : 0;
          if (flags != null) {
            if (count != 0) {
              Object[] statusArgs = k.a(emptyKey);
              Method statusMethod = k.d(3728548744652697426L, lambdaKey);
              Object status = invoke(statusMethod, this, statusArgs);
              Object[] showArgs = k.a(status, (char) showHigh, showLow);
              Method showMethod = k.d(3728845653534219202L, lambdaKey);
              invoke(showMethod, this, showArgs);
              return;
            }
            Object[] sizeArgs = k.d();
            Method sizeMethod = k.d(3472771354095475961L, lambdaKey);
            count = (Integer) invoke(sizeMethod, entries, sizeArgs);
          }
          if (count == 1) {
            Object[] getArgs = k.a(0);
            Method getMethod = k.d(3472619511271797713L, lambdaKey);
            Object entry = invoke(getMethod, entries, getArgs);
            Object[] rowArgs = k.a((CacheEntry) entry, details, singleKey);
            Method rowMethod = k.d(3728453680021965384L, lambdaKey);
            Object row = invoke(rowMethod, this, rowArgs);
            Object[] showArgs = k.a(row, (char) showHigh, showLow);
            Method showMethod = k.d(3728845653534219202L, lambdaKey);
            invoke(showMethod, this, showArgs);
            if (flags != null) {
              return;
            }
          }
          Object[] groupArgs = k.a((char) groupHigh, groupLow, entries, details);
          Method groupMethod = k.d(3728637549399754666L, lambdaKey);
          Object group = invoke(groupMethod, this, groupArgs);
          Object[] showArgs = k.a(group, (char) showHigh, showLow);
          Method showMethod = k.d(3728845653534219202L, lambdaKey);
          invoke(showMethod, this, showArgs);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeMethod = k.d(-1363423809801880688L, constructorKey);
      invoke(subscribeMethod, actionItem, subscribeArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private Border createTopBorder(long l) {
    try {
      long insetsKey = l ^ 0x53042c264604L;
      Object[] insetsArgs = k.a(insetsKey);
      Method insetsMethod = k.d(3648580226635684547L, l);
      JBInsets insets = (JBInsets) invoke(insetsMethod, this, insetsArgs);
      return JBUI.Borders.empty(insets);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JBInsets createContentInsets(long l) {
    try {
      long sideKey = l ^ 0x66baf213f665L;
      Object[] topArgs = k.d();
      Method topMethod = k.d(8395056036041817045L, l);
      int topValue = (Integer) invoke(topMethod, null, topArgs);
      int top = JBUI.scale(topValue);
      Object[] leftArgs = k.a(sideKey);
      Method leftMethod = k.d(8398130278352164253L, l);
      int left = (Integer) invoke(leftMethod, this, leftArgs);
      Object[] rightArgs = k.a(sideKey);
      Method rightMethod = k.d(8398130278352164253L, l);
      int right = (Integer) invoke(rightMethod, this, rightArgs);
      return new JBInsets(top, left, 0, right);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private Border createScrollBorder(char c, long l) {
    try {
      long key = mergeKey(c, l);
      Object[] widthArgs = k.a(key ^ 0x59e5200e768cL);
      Method widthMethod = k.d(-836233972756277900L, key);
      int width = (Integer) invoke(widthMethod, this, widthArgs);
      Object[] offsetArgs = k.d();
      Method offsetMethod = k.d(-844375962755081936L, key);
      int offset = (Integer) invoke(offsetMethod, null, offsetArgs);
      int side = width - offset;
      JBEmptyBorder border = JBUI.Borders.empty(4, side, 8, side);
      return border;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static int getLargeGap() {
    return 16;
  }

  @Override
  void refresh(long l) {
  }

  private void showContent(@NotNull JComponent content, char c, long l) {
    long key = mergeKey(c, l);
    this.removeAll();
    this.add(content, decodeString(1323282720 + (char) -13080, 1323282720 + (char) -22312, (int) key));
    this.revalidate();
    this.repaint();
  }

  @NotNull
  private static JComponent createHeaderPanel(long l, LicenseListState listState) {
    try {
      long panelKey = l ^ 0x4285eff37954L;
      long borderKey = l ^ 0x227b2e4c0392L;
      long textKey = l ^ 0x1f05a524c4e4L;
      long linkKey = l ^ 0x7acfeecafe35L;
      int linkHigh = (int) (linkKey >>> 48);
      long linkLow = linkKey << 16 >>> 16;
      Object[] panelArgs = k.a(panelKey);
      Method panelMethod = k.d(1406044277459459984L, l);
      JBPanel panel = (JBPanel) invoke(panelMethod, null, panelArgs);
      Object[] borderArgs = k.a(borderKey);
      Method borderMethod = k.d(1414156284336985208L, l);
      JBEmptyBorder border = (JBEmptyBorder) invoke(borderMethod, null, borderArgs);
      panel.setBorder(border);

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] titleArgs = k.a(decodeString(-1885573020 - -(char) -25643,
        -1885441950 + -(char) -3006, (int) l), textKey, new Object[0]);
      Method titleMethod = k.d(1191894524427592932L, l);
      String titleText = (String) invoke(titleMethod, null, titleArgs);
      JLabel title = new JLabel(titleText);
      title.setIcon(AnimatedIcon.Default.INSTANCE);

      Object[] linkTextArgs = k.a(decodeString(-1885573020 - -(char) -25642,
        1885573020 - (char) -12331, (int) l), textKey, new Object[0]);
      Method linkTextMethod = k.d(1191894524427592932L, l);
      Object linkText = invoke(linkTextMethod, null, linkTextArgs);
      Object[] linkArgs = k.a(linkText, (char) linkHigh, (ActionListener) event -> {
        try {
          long listenerKey = 14454086962400L;
          Object[] listenerArgs = k.a(listenerKey ^ 0x2e01f23a3099L);
          Method listenerMethod = k.d(1052805158618024384L, listenerKey);
          invoke(listenerMethod, listState, listenerArgs);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, linkLow);
      Method linkMethod = k.d(1407041087439773931L, l);
      ActionLink link = (ActionLink) invoke(linkMethod, null, linkArgs);

      horizontal.addComponent(title).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, Short.MAX_VALUE);
      vertical.addGroup(
        layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(title).addComponent(link)
      ).addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBEmptyBorder createPanelBorder(long l) {
    return JBUI.Borders.empty(15, 0, 18, 0);
  }

  @NotNull
  private JComponent createActionRow(long l) {
    try {
      long stateKey = l ^ 0x5053ccc03c43L;
      int stateHigh = (int) (stateKey >>> 48);
      long stateLow = stateKey << 16 >>> 16;
      long sectionKey = l ^ 0x508ce90da5e0L;
      long messageKey = l ^ 0x37125a51b4d1L;
      long textKey = l ^ 0x6f29842ce57bL;
      long buttonKey = l ^ 0x305a0b7ab760L;
      long buttonSetupKey = l ^ 0x3765eecb323eL;
      long buttonStyleKey = l ^ 0x5fcf67d4884aL;
      int buttonStyleHigh = (int) (buttonStyleKey >>> 48);
      long buttonStyleLow = buttonStyleKey << 16 >>> 16;
      long secondButtonKey = l ^ 0x336cc2ffc9b4L;
      long linkKey = l ^ 0x6ded6a329efeL;
      long actionsKey = l ^ 0x12b1e4797409L;
      long splitKey = l ^ 0x57456f97bddfL;
      String[] flags = PanelFlags.current();
      ActionItem actionItem = (ActionItem) k.c(3607581181149308882L, l).get(this);
      Object[] stateArgs = k.a((char) stateHigh, k.c(3637386540451791227L, l).get(null), stateLow);
      Method stateMethod = k.d(3634472354503254916L, l);
      LicenseListState listState = (LicenseListState) invoke(stateMethod, actionItem, stateArgs);

      LicenseSection section;
      if (flags == null) {
        section = (LicenseSection) (Object) listState;
      } else if (listState == null) {
        section = null;
      } else {
        Object[] sectionArgs = k.a(sectionKey);
        Method sectionMethod = k.d(3637472349384947567L, l);
        section = (LicenseSection) invoke(sectionMethod, listState, sectionArgs);
      }

      String message;
      if (l > 0L && flags != null && section == null) {
        message = null;
      } else {
        Object[] messageArgs = flags;
        if (l > 0L) {
          messageArgs = k.a(messageKey);
        }
        Method messageMethod = k.d(3577015245166691275L, l);
        message = (String) invoke(messageMethod, section, messageArgs);
      }

      Object[] labelArgs = k.a(decodeString(-1366011540 - -(char) -9160, 1365880470 + (char) -11272,
        (int) l), textKey, new Object[]{});
      Method labelMethod = k.d(3536739599633433979L, l);
      String labelText = (String) invoke(labelMethod, null, labelArgs);
      JLabel label = new JLabel(labelText);

      Object[] buttonTextArgs = k.a(decodeString(-1366011540 - -(char) -9161,
        -1365880470 + -(char) -3306, (int) l), textKey, new Object[0]);
      Method buttonTextMethod = k.d(3536739599633433979L, l);
      Object buttonText = invoke(buttonTextMethod, null, buttonTextArgs);
      Object[] buttonArgs = k.a(buttonKey, buttonText);
      Method buttonMethod = k.d(3610496312609117108L, l);
      JButton actionButton = (JButton) invoke(buttonMethod, null, buttonArgs);
      actionButton.setHorizontalTextPosition(SwingConstants.LEFT);
      actionButton.setIcon(AllIcons.Ide.External_link_arrow);
      actionButton.addActionListener(event -> {
        try {
          long listenerKey = 14223488069760L;
          long triggerKey = listenerKey ^ 0x57a68704cf6L;
          ActionItem listenerItem = (ActionItem) k.c(3663054944499984151L, listenerKey).get(this);
          Object[] triggerArgs = k.a(triggerKey);
          Method triggerMethod = k.d(3673407483412615780L, listenerKey);
          invoke(triggerMethod, listenerItem, triggerArgs);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Object[] setupArgs = k.a(actionButton, buttonSetupKey);
      Method setupMethod = k.d(3618323147917204176L, l);
      invoke(setupMethod, this, setupArgs);
      Object[] styleArgs = k.a(actionButton, (char) buttonStyleHigh, buttonStyleLow);
      Method styleMethod = k.d(3618611271455384324L, l);
      invoke(styleMethod, this, styleArgs);

      JComponent[] components = new JComponent[3];
      components[0] = actionButton;
      Object[] secondButtonArgs = k.a(secondButtonKey);
      Method secondButtonMethod = k.d(3616423360586121034L, l);
      JButton secondButton = (JButton) invoke(secondButtonMethod, this, secondButtonArgs);
      components[1] = secondButton;
      Object[] linkArgs = k.a(linkKey);
      Method linkMethod = k.d(3617463973986746019L, l);
      JComponent link = (JComponent) invoke(linkMethod, this, linkArgs);
      components[2] = link;
      Object[] actionsArgs = k.a(actionsKey, components);
      Method actionsMethod = k.d(3617358030593561451L, l);
      Object actions = invoke(actionsMethod, null, actionsArgs);
      Object[] splitArgs = k.a(label, splitKey, actions);
      Method splitMethod = k.d(3617433657248193991L, l);
      return (JComponent) invoke(splitMethod, null, splitArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createItemRow(
    @NotNull CacheEntry entry,
    @Nullable LicenseDetails details,
    long l
  ) {
    try {
      long builderKey = l ^ 0x436d898c2278L;
      long detailsKey = l ^ 0x4a07db6603ffL;
      long rowKey = l ^ 0x569269323979L;
      int rowHigh = (int) (rowKey >>> 48);
      long rowLow = rowKey << 16 >>> 16;
      long activateKey = l ^ 0x3716941ae91dL;
      long secondButtonKey = l ^ 0x105ea10e893L;
      long linkKey = l ^ 0x5f8442ddbfd9L;
      long actionsKey = l ^ 0x20d8cc96552eL;
      long splitKey = l ^ 0x652c47789cf8L;
      LicenseItemBuilder itemBuilder = new LicenseItemBuilder(
        (DialogState) k.c(1375088142737612027L, l).get(this), builderKey);
      Object[] detailsArgs = k.a(detailsKey, details);
      Method detailsMethod = k.d(1375724002533993440L, l);
      LicenseItemBuilder builder = (LicenseItemBuilder) invoke(detailsMethod, itemBuilder, detailsArgs);
      JBBox componentPanel = JBBox.createHorizontalBox();
      Object[] rowArgs = k.a((char) rowHigh, entry, rowLow);
      Method rowMethod = k.d(1376275440286114915L, l);
      JComponent row = (JComponent) invoke(rowMethod, builder, rowArgs);
      componentPanel.add(row);
      componentPanel.add(Box.createHorizontalGlue());

      JComponent[] components = new JComponent[3];
      Object[] activateArgs = k.a(activateKey, (Supplier<CacheEntry>) () -> entry);
      Method activateMethod = k.d(1375021551403314435L, l);
      JButton activateButton = (JButton) invoke(activateMethod, this, activateArgs);
      components[0] = activateButton;
      Object[] secondButtonArgs = k.a(secondButtonKey);
      Method secondButtonMethod = k.d(1375620489221234285L, l);
      JButton secondButton = (JButton) invoke(secondButtonMethod, this, secondButtonArgs);
      components[1] = secondButton;
      Object[] linkArgs = k.a(linkKey);
      Method linkMethod = k.d(1374972517972680580L, l);
      JComponent link = (JComponent) invoke(linkMethod, this, linkArgs);
      components[2] = link;
      Object[] actionsArgs = k.a(actionsKey, components);
      Method actionsMethod = k.d(1374826726923743820L, l);
      Object actions = invoke(actionsMethod, null, actionsArgs);
      Object[] splitArgs = k.a(componentPanel, splitKey, actions);
      Method splitMethod = k.d(1374872048026598624L, l);
      return (JComponent) invoke(splitMethod, null, splitArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createRadioGroup(
    char c,
    long l,
    @NotNull List<CacheEntry> entries,
    @Nullable LicenseDetails details
  ) {
    try {
      long key = mergeKey(c, l);
      long builderKey = key ^ 0x4c5c3163831L;
      long detailsKey = key ^ 0xdaf91fc19b6L;
      long modeKey = key ^ 0x59e856efb070L;
      long panelKey = key ^ 0x4768ac8e63a5L;
      long rowKey = key ^ 0x11fa34f5f58L;
      long activateKey = key ^ 0x70bede80f354L;
      long secondButtonKey = key ^ 0x46ada08af2daL;
      long linkKey = key ^ 0x182c0847a590L;
      long actionsKey = key ^ 0x6770860c4f67L;
      long scrollKey = key ^ 0x2d7aab60ff7eL;
      int scrollHigh = (int) (scrollKey >>> 48);
      long scrollLow = scrollKey << 16 >>> 16;
      long sectionKey = key ^ 0x2e631a425f83L;
      int sectionHigh = (int) (sectionKey >>> 48);
      long sectionLow = sectionKey << 16 >>> 16;
      long splitKey = key ^ 0x22840de286b1L;
      String[] flags = PanelFlags.current();
      LicenseItemBuilder itemBuilder = new LicenseItemBuilder(
        (DialogState) k.c(674428101897225906L, key).get(this), builderKey);
      Object[] detailsArgs = k.a(detailsKey, details);
      Method detailsMethod = k.d(675199204127044009L, key);
      Object withDetails = invoke(detailsMethod, itemBuilder, detailsArgs);
      Object[] modeArgs = k.a(modeKey);
      Method modeMethod = k.d(674593300810716159L, key);
      LicenseItemBuilder builder = (LicenseItemBuilder) invoke(modeMethod, withDetails, modeArgs);
      Object[] panelArgs = k.a(panelKey);
      Method panelMethod = k.d(680677134675215713L, key);
      JBPanel panel = (JBPanel) invoke(panelMethod, null, panelArgs);

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      ButtonGroup buttonGroup = new ButtonGroup();
      AtomicReference<CacheEntry> selectedItem = new AtomicReference<>();
      int index = 0;
      entriesLoop:
      while (true) {
        Object[] sizeArgs = k.d();
        Method sizeMethod = k.d(782929218881283605L, key);
        int size = (Integer) invoke(sizeMethod, entries, sizeArgs);
        boolean pending = index < size;
        while (true) {
          if (pending) {
            Object[] getArgs = k.a(index);
            Method getMethod = k.d(782922474542074173L, key);
            CacheEntry entry = (CacheEntry) invoke(getMethod, entries, getArgs);
            Object[] gapArgs = k.d();
            Method gapMethod = k.d(674672658700095017L, key);
            int gap = (Integer) invoke(gapMethod, null, gapArgs);
            vertical.addGap(JBUI.scale(gap));
            Object[] rowArgs = k.a(entry, layout, horizontal, vertical, rowKey);
            Method rowMethod = k.d(675156699939628162L, key);
            Object row = invoke(rowMethod, builder, rowArgs);
            Object[] buttonArgs = k.a(row);
            Method buttonMethod = k.d(682678433654372479L, key);
            JRadioButton button = (JRadioButton) invoke(buttonMethod, null, buttonArgs);
            buttonGroup.add(button);
            if (flags != null) {
              if (index == 0) {
                button.setSelected(true);
                Object[] selectArgs = k.a(entry);
                Method selectMethod = k.d(670172411963497183L, key);
                invoke(selectMethod, selectedItem, selectArgs);
              }
              button.addActionListener(event -> {
                try {
                  long listenerKey = 99330165034281L;
                  Object[] listenerArgs = k.a(entry);
                  Method listenerMethod = k.d(-3508664939075461923L, listenerKey);
                  invoke(listenerMethod, selectedItem, listenerArgs);
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
              Object[] trailingGapArgs = k.d();
              Method trailingGapMethod = k.d(674672658700095017L, key);
              int trailingGap = (Integer) invoke(trailingGapMethod, null, trailingGapArgs);
              vertical.addGap(JBUI.scale(trailingGap));
              index++;
              continue entriesLoop;
            }
            pending = false;
            continue;
          }
          if (l < 0L) {
            pending = true;
            continue;
          }
          break entriesLoop;
        }
      }

      JComponent[] components = new JComponent[3];
      Object[] syncArgs = k.a(selectedItem);
      Method syncMethod = k.d(682678433654372479L, key);
      invoke(syncMethod, null, syncArgs);
      Object[] activateArgs = k.a(activateKey, (Supplier<CacheEntry>) () -> selectedItem.get());
      Method activateMethod = k.d(674494826418059082L, key);
      JButton activateButton = (JButton) invoke(activateMethod, this, activateArgs);
      components[0] = activateButton;
      Object[] secondButtonArgs = k.a(secondButtonKey);
      Method secondButtonMethod = k.d(675091496493237284L, key);
      JButton secondButton = (JButton) invoke(secondButtonMethod, this, secondButtonArgs);
      components[1] = secondButton;
      Object[] linkArgs = k.a(linkKey);
      Method linkMethod = k.d(674877557458699725L, key);
      JComponent link = (JComponent) invoke(linkMethod, this, linkArgs);
      components[2] = link;
      Object[] actionsArgs = k.a(actionsKey, components);
      Method actionsMethod = k.d(674724346804742149L, key);
      JComponent actions = (JComponent) invoke(actionsMethod, null, actionsArgs);
      Object[] scrollArgs = k.a(panel, (char) scrollHigh, scrollLow);
      Method scrollMethod = k.d(675020259233350557L, key);
      Object scroll = invoke(scrollMethod, null, scrollArgs);
      Object[] sectionArgs = k.a((char) sectionHigh, scroll, sectionLow, actions);
      Method sectionMethod = k.d(671940433151623623L, key);
      Object section = invoke(sectionMethod, this, sectionArgs);
      Object[] splitArgs = k.a(section, splitKey, actions);
      Method splitMethod = k.d(674908273209976489L, key);
      return (JComponent) invoke(splitMethod, null, splitArgs);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createScrollSection(
    char c,
    @NotNull JScrollPane pane,
    long l,
    @NotNull JComponent component
  ) {
    try {
      long key = mergeKey(c, l);
      long panelKey = key ^ 0x690bb6cc3c26L;
      long separatorKey = key ^ 0x340cfafafe1dL;
      long scrollBorderKey = key ^ 0x6d3d941a29bL;
      int scrollBorderHigh = (int) (scrollBorderKey >>> 48);
      long scrollBorderLow = scrollBorderKey << 16 >>> 16;
      long topBorderKey = key ^ 0x6a88277a6476L;
      long viewportKey = key ^ 0x136bc0190e69L;
      String[] flags = PanelFlags.current();
      Object panelValue = flags == null ? pane : component;
      if (l > 0L) {
        Object[] panelArgs = k.a(panelKey);
        Method panelMethod = k.d(6264909900100295394L, key);
        panelValue = invoke(panelMethod, null, panelArgs);
      }
      JBPanel panel = (JBPanel) panelValue;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      JScrollBar bar = pane.getVerticalScrollBar();
      Object[] topSeparatorArgs = k.a(bar.isVisible(), separatorKey);
      Method topSeparatorMethod = k.d(6256309654764276287L, key);
      JSeparator topSeparator = (JSeparator) invoke(topSeparatorMethod, null, topSeparatorArgs);
      Object[] bottomSeparatorArgs = k.a(bar.isVisible(), separatorKey);
      Method bottomSeparatorMethod = k.d(6256309654764276287L, key);
      JSeparator bottomSeparator = (JSeparator) invoke(bottomSeparatorMethod, null, bottomSeparatorArgs);
      int size = JBUI.scale(1);
      Object[] scrollBarWidthArgs = k.d();
      Method scrollBarWidthMethod = k.d(6265355287962147239L, key);
      int scrollBarWidth = (Integer) invoke(scrollBarWidthMethod, null, scrollBarWidthArgs);
      Object[] scrollBarBorderArgs = k.d();
      Method scrollBarBorderMethod = k.d(6259938982293836202L, key);
      int scrollBarBorderWidth = (Integer) invoke(scrollBarBorderMethod, null, scrollBarBorderArgs);
      JBEmptyBorder separatorBorder = JBUI.Borders.emptyTop(scrollBarWidth - scrollBarBorderWidth);

      Border panelBorder;
      if (bar.isVisible()) {
        Object[] scrollBorderArgs = k.a((char) scrollBorderHigh, scrollBorderLow);
        Method scrollBorderMethod = k.d(6256433772890377848L, key);
        panelBorder = (Border) invoke(scrollBorderMethod, this, scrollBorderArgs);
      } else {
        Object[] topBorderArgs = k.a(topBorderKey);
        Method topBorderMethod = k.d(6255598796963013975L, key);
        panelBorder = (Border) invoke(topBorderMethod, this, topBorderArgs);
      }
      setBorder(panelBorder);
      JBEmptyBorder viewportBorder = bar.isVisible() ? separatorBorder : null;
      Object[] viewportArgs = k.a(pane, viewportBorder, viewportKey);
      Method viewportMethod = k.d(6256500658415198420L, key);
      invoke(viewportMethod, null, viewportArgs);

      JBEmptyBorder paneBorder;
      int paneTop = bar.isVisible() ? 1 : 0;
      if (flags != null && paneTop == 0) {
        paneBorder = null;
      } else {
        if (flags != null) {
          paneTop = 0;
        }
        Object[] paneSideArgs = k.d();
        Method paneSideMethod = k.d(6256390876643949483L, key);
        int paneSide = (Integer) invoke(paneSideMethod, null, paneSideArgs);
        paneBorder = JBUI.Borders.empty(paneTop, paneSide);
      }
      pane.setBorder(paneBorder);

      JBEmptyBorder componentBorder;
      int componentTop = bar.isVisible() ? 1 : 0;
      Object componentSideValue = flags;
      if (l > 0L && flags != null && componentTop == 0) {
        componentBorder = null;
      } else {
        if (l > 0L) {
          if (flags != null) {
            componentTop = 0;
          }
          Object[] componentSideArgs = k.d();
          Method componentSideMethod = k.d(6256390876643949483L, key);
          componentSideValue = invoke(componentSideMethod, null, componentSideArgs);
        }
        int componentSide = (Integer) componentSideValue;
        componentBorder = JBUI.Borders.empty(componentTop, componentSide);
      }
      component.setBorder(componentBorder);

      bar.addComponentListener(new ScrollSizeListener(
        this,
        topSeparator,
        bottomSeparator,
        pane,
        separatorBorder,
        component
      ));
      horizontal
        .addComponent(topSeparator)
        .addComponent(pane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(bottomSeparator);
      vertical
        .addComponent(topSeparator, size, size, size)
        .addComponent(pane).addComponent(bottomSeparator, size, size, size);

      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void applyViewportBorder(
    @NotNull JScrollPane scrollPane,
    @Nullable Border border,
    long l
  ) {
    String[] flags = PanelFlags.current();
    Component component = flags == null ? scrollPane : scrollPane.getViewport().getView();
    if (flags != null && !(component instanceof JComponent)) {
      return;
    }
    ((JComponent) component).setBorder(border);
  }

  @NotNull
  static JSeparator createSeparator(
    boolean isVisible,
    long l
  ) {
    try {
      String[] flags = PanelFlags.current();
      JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
      separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
      separator.setVisible(isVisible);
      if (l <= 0L) {
        return separator;
      }
      if (flags == null) {
        Object[] args = k.a(1);
        Method method = k.d(-6286075721980765786L, l);
        invoke(method, null, args);
        return separator;
      }
      separator.setOpaque(true);
      return separator;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createSplitPanel(
    @NotNull JComponent topComponent,
    long l,
    @NotNull JComponent bottomComponent
  ) {
    try {
      long panelKey = l ^ 0x65eca16ce514L;
      String[] flags = PanelFlags.current();
      Object panelValue = flags == null ? topComponent : bottomComponent;
      if (l >= 0L) {
        Object[] panelArgs = k.a(panelKey);
        Method panelMethod = k.d(-8087511948667747376L, l);
        panelValue = invoke(panelMethod, null, panelArgs);
      }
      JBPanel splitPanel = (JBPanel) panelValue;
      GroupLayout layout = new GroupLayout(splitPanel);
      splitPanel.setLayout(layout);

      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      horizontal.addComponent(topComponent).addComponent(bottomComponent);
      if (l > 0L) {
        vertical.addComponent(topComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(JBUI.scale(16))
          .addComponent(bottomComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
        if (flags == null) {
          return splitPanel;
        }
      }
      if (l > 0L && !(topComponent instanceof JScrollPane)) {
        vertical.addGap(0, 0, Short.MAX_VALUE);
      }
      return splitPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JButton createActionButton(
    long l,
    @NotNull Supplier<CacheEntry> supplier
  ) {
    try {
      long textKey = l ^ 0x6a5638d92d41L;
      long buttonKey = l ^ 0x71189118c021L;
      long styleKey = l ^ 0x5ab0db214070L;
      int styleHigh = (int) (styleKey >>> 48);
      long styleLow = styleKey << 16 >>> 16;
      Object[] textArgs = k.a(decodeString(308276640 + (char) -2056, -308276640 + -(char) -27169,
        (int) l), textKey, new Object[0]);
      Method textMethod = k.d(-491173203675148991L, l);
      Object text = invoke(textMethod, null, textArgs);
      Object[] buttonArgs = k.a(text, (Runnable) () -> {
        try {
          long actionKey = 42759060070866L;
          long triggerKey = actionKey ^ 0xa6b2a5d5b3bL;
          ActionItem actionItem = (ActionItem) k.c(2560264623669048901L, actionKey).get(this);
          Object[] supplierArgs = k.d();
          Method supplierMethod = k.d(2359041278862078519L, actionKey);
          Object entry = invoke(supplierMethod, supplier, supplierArgs);
          Object[] triggerArgs = k.a(triggerKey, (CacheEntry) entry);
          Method triggerMethod = k.d(2570401279794149508L, actionKey);
          invoke(triggerMethod, actionItem, triggerArgs);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, buttonKey);
      Method buttonMethod = k.d(-430922809701039781L, l);
      JButton button = (JButton) invoke(buttonMethod, this, buttonArgs);
      Object[] styleArgs = k.a(button, (char) styleHigh, styleLow);
      Method styleMethod = k.d(-428432708165211330L, l);
      invoke(styleMethod, this, styleArgs);
      return button;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createLinkButton(long l) {
    try {
      long textKey = l ^ 0x2c4ee1e7b85L;
      long linkKey = l ^ 0x670ea5f04154L;
      int linkHigh = (int) (linkKey >>> 48);
      long linkLow = linkKey << 16 >>> 16;
      Object[] textArgs = k.a(decodeString(-995607720 + -(char) -30727,
        995607720 + (char) -24009, (int) l), textKey, new Object[0]);
      Method textMethod = k.d(-5770404148318577787L, l);
      Object text = invoke(textMethod, null, textArgs);
      Object[] linkArgs = k.a(text, (char) linkHigh, (ActionListener) event -> {
        try {
          long listenerKey = 94106705407839L;
          long triggerKey = listenerKey ^ 0x74a6a8ef718fL;
          ActionItem actionItem = (ActionItem) k.c(3245565262973630664L, listenerKey).get(this);
          Object[] triggerArgs = k.a(triggerKey);
          Method triggerMethod = k.d(3246198142107004732L, listenerKey);
          invoke(triggerMethod, actionItem, triggerArgs);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, linkLow);
      Method linkMethod = k.d(-5987591044135346294L, l);
      ActionLink link = (ActionLink) invoke(linkMethod, null, linkArgs);
      return link;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Joins a key that was split into a char and a long.
  private static long mergeKey(char c, long l) {
    return (long) c << 48 | l << 16 >>> 16;
  }

  // Calls a method reflectively and rethrows the exception the target threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes one of the encoded string constants and caches the result.
  private static String decodeString(int preSalt, int sid, int salt) {
    final int i = (preSalt ^ salt ^ 0x00001DE2) & 0xffff;
    if (decodedStrings[i] == null) {
      final char[] cA = encodedStrings[i].toCharArray();
      final int k = (cA[0] & 0xff);
      final int keyBase;
      switch(k) {
        case 0:
          keyBase = 0x24;
          break;
        case 1:
          keyBase = 0x32;
          break;
        case 2:
          keyBase = 0xD0;
          break;
        case 3:
          keyBase = 0xB7;
          break;
        case 4:
          keyBase = 0x09;
          break;
        case 5:
          keyBase = 0xA6;
          break;
        case 6:
          keyBase = 0xCD;
          break;
        case 7:
          keyBase = 0xC5;
          break;
        case 8:
          keyBase = 0x67;
          break;
        case 9:
          keyBase = 0xE9;
          break;
        case 10:
          keyBase = 0x9D;
          break;
        case 11:
          keyBase = 0xAF;
          break;
        case 12:
          keyBase = 0xE6;
          break;
        case 13:
          keyBase = 0x63;
          break;
        case 14:
          keyBase = 0x14;
          break;
        case 15:
          keyBase = 0xCA;
          break;
        case 16:
          keyBase = 0xE0;
          break;
        case 17:
          keyBase = 0xB6;
          break;
        case 18:
          keyBase = 0xAD;
          break;
        case 19:
          keyBase = 0x92;
          break;
        case 20:
          keyBase = 0x9E;
          break;
        case 21:
          keyBase = 0xC6;
          break;
        case 22:
          keyBase = 0x1C;
          break;
        case 23:
          keyBase = 0x9F;
          break;
        case 24:
          keyBase = 0x40;
          break;
        case 25:
          keyBase = 0xB4;
          break;
        case 26:
          keyBase = 0xF5;
          break;
        case 27:
          keyBase = 0x8F;
          break;
        case 28:
          keyBase = 0x91;
          break;
        case 29:
          keyBase = 0xC4;
          break;
        case 30:
          keyBase = 0x1A;
          break;
        case 31:
          keyBase = 0x89;
          break;
        case 32:
          keyBase = 0xF2;
          break;
        case 33:
          keyBase = 0x27;
          break;
        case 34:
          keyBase = 0x77;
          break;
        case 35:
          keyBase = 0x81;
          break;
        case 36:
          keyBase = 0xC7;
          break;
        case 37:
          keyBase = 0x6D;
          break;
        case 38:
          keyBase = 0x17;
          break;
        case 39:
          keyBase = 0x3E;
          break;
        case 40:
          keyBase = 0xE3;
          break;
        case 41:
          keyBase = 0x4D;
          break;
        case 42:
          keyBase = 0x76;
          break;
        case 43:
          keyBase = 0x44;
          break;
        case 44:
          keyBase = 0x03;
          break;
        case 45:
          keyBase = 0x66;
          break;
        case 46:
          keyBase = 0x96;
          break;
        case 47:
          keyBase = 0xA2;
          break;
        case 48:
          keyBase = 0xD9;
          break;
        case 49:
          keyBase = 0xD1;
          break;
        case 50:
          keyBase = 0x6B;
          break;
        case 51:
          keyBase = 0x3B;
          break;
        case 52:
          keyBase = 0x05;
          break;
        case 53:
          keyBase = 0xC3;
          break;
        case 54:
          keyBase = 0xEE;
          break;
        case 55:
          keyBase = 0xDA;
          break;
        case 56:
          keyBase = 0x50;
          break;
        case 57:
          keyBase = 0x23;
          break;
        case 58:
          keyBase = 0xD6;
          break;
        case 59:
          keyBase = 0xB3;
          break;
        case 60:
          keyBase = 0x7B;
          break;
        case 61:
          keyBase = 0xF8;
          break;
        case 62:
          keyBase = 0xDE;
          break;
        case 63:
          keyBase = 0x72;
          break;
        case 64:
          keyBase = 0x46;
          break;
        case 65:
          keyBase = 0x6F;
          break;
        case 66:
          keyBase = 0xC9;
          break;
        case 67:
          keyBase = 0xB5;
          break;
        case 68:
          keyBase = 0xEC;
          break;
        case 69:
          keyBase = 0xE8;
          break;
        case 70:
          keyBase = 0x86;
          break;
        case 71:
          keyBase = 0x16;
          break;
        case 72:
          keyBase = 0x06;
          break;
        case 73:
          keyBase = 0x3F;
          break;
        case 74:
          keyBase = 0xF3;
          break;
        case 75:
          keyBase = 0x15;
          break;
        case 76:
          keyBase = 0xB1;
          break;
        case 77:
          keyBase = 0x5B;
          break;
        case 78:
          keyBase = 0xEF;
          break;
        case 79:
          keyBase = 0xAA;
          break;
        case 80:
          keyBase = 0xA4;
          break;
        case 81:
          keyBase = 0xBF;
          break;
        case 82:
          keyBase = 0x1F;
          break;
        case 83:
          keyBase = 0xBD;
          break;
        case 84:
          keyBase = 0x41;
          break;
        case 85:
          keyBase = 0x9B;
          break;
        case 86:
          keyBase = 0xF9;
          break;
        case 87:
          keyBase = 0x68;
          break;
        case 88:
          keyBase = 0xBA;
          break;
        case 89:
          keyBase = 0x90;
          break;
        case 90:
          keyBase = 0x65;
          break;
        case 91:
          keyBase = 0x53;
          break;
        case 92:
          keyBase = 0x58;
          break;
        case 93:
          keyBase = 0x78;
          break;
        case 94:
          keyBase = 0xBC;
          break;
        case 95:
          keyBase = 0xEB;
          break;
        case 96:
          keyBase = 0x57;
          break;
        case 97:
          keyBase = 0xD3;
          break;
        case 98:
          keyBase = 0x4A;
          break;
        case 99:
          keyBase = 0xE7;
          break;
        case 100:
          keyBase = 0xA3;
          break;
        case 101:
          keyBase = 0x95;
          break;
        case 102:
          keyBase = 0xE2;
          break;
        case 103:
          keyBase = 0x3A;
          break;
        case 104:
          keyBase = 0x12;
          break;
        case 105:
          keyBase = 0x36;
          break;
        case 106:
          keyBase = 0x2F;
          break;
        case 107:
          keyBase = 0xF0;
          break;
        case 108:
          keyBase = 0x38;
          break;
        case 109:
          keyBase = 0x61;
          break;
        case 110:
          keyBase = 0xA8;
          break;
        case 111:
          keyBase = 0x85;
          break;
        case 112:
          keyBase = 0xAE;
          break;
        case 113:
          keyBase = 0x42;
          break;
        case 114:
          keyBase = 0x6E;
          break;
        case 115:
          keyBase = 0x7C;
          break;
        case 116:
          keyBase = 0xAC;
          break;
        case 117:
          keyBase = 0x07;
          break;
        case 118:
          keyBase = 0x8B;
          break;
        case 119:
          keyBase = 0x8A;
          break;
        case 120:
          keyBase = 0x49;
          break;
        case 121:
          keyBase = 0xC2;
          break;
        case 122:
          keyBase = 0x25;
          break;
        case 123:
          keyBase = 0x34;
          break;
        case 124:
          keyBase = 0x80;
          break;
        case 125:
          keyBase = 0x18;
          break;
        case 126:
          keyBase = 0x0C;
          break;
        case 127:
          keyBase = 0xE4;
          break;
        case 128:
          keyBase = 0x9C;
          break;
        case 129:
          keyBase = 0xF7;
          break;
        case 130:
          keyBase = 0xFD;
          break;
        case 131:
          keyBase = 0xA7;
          break;
        case 132:
          keyBase = 0xC0;
          break;
        case 133:
          keyBase = 0x88;
          break;
        case 134:
          keyBase = 0xB9;
          break;
        case 135:
          keyBase = 0x79;
          break;
        case 136:
          keyBase = 0xD4;
          break;
        case 137:
          keyBase = 0xB8;
          break;
        case 138:
          keyBase = 0x10;
          break;
        case 139:
          keyBase = 0x47;
          break;
        case 140:
          keyBase = 0x13;
          break;
        case 141:
          keyBase = 0xDF;
          break;
        case 142:
          keyBase = 0x08;
          break;
        case 143:
          keyBase = 0xD5;
          break;
        case 144:
          keyBase = 0x33;
          break;
        case 145:
          keyBase = 0xC1;
          break;
        case 146:
          keyBase = 0x31;
          break;
        case 147:
          keyBase = 0xDC;
          break;
        case 148:
          keyBase = 0xC8;
          break;
        case 149:
          keyBase = 0x02;
          break;
        case 150:
          keyBase = 0x4E;
          break;
        case 151:
          keyBase = 0x0D;
          break;
        case 152:
          keyBase = 0x98;
          break;
        case 153:
          keyBase = 0x75;
          break;
        case 154:
          keyBase = 0x5F;
          break;
        case 155:
          keyBase = 0x30;
          break;
        case 156:
          keyBase = 0x7A;
          break;
        case 157:
          keyBase = 0x19;
          break;
        case 158:
          keyBase = 0x60;
          break;
        case 159:
          keyBase = 0xA5;
          break;
        case 160:
          keyBase = 0xFA;
          break;
        case 161:
          keyBase = 0x20;
          break;
        case 162:
          keyBase = 0x5D;
          break;
        case 163:
          keyBase = 0x55;
          break;
        case 164:
          keyBase = 0x01;
          break;
        case 165:
          keyBase = 0x54;
          break;
        case 166:
          keyBase = 0x04;
          break;
        case 167:
          keyBase = 0xCE;
          break;
        case 168:
          keyBase = 0x4C;
          break;
        case 169:
          keyBase = 0x3C;
          break;
        case 170:
          keyBase = 0x11;
          break;
        case 171:
          keyBase = 0xCB;
          break;
        case 172:
          keyBase = 0xA9;
          break;
        case 173:
          keyBase = 0x4F;
          break;
        case 174:
          keyBase = 0xE1;
          break;
        case 175:
          keyBase = 0x39;
          break;
        case 176:
          keyBase = 0x43;
          break;
        case 177:
          keyBase = 0x22;
          break;
        case 178:
          keyBase = 0x2D;
          break;
        case 179:
          keyBase = 0x6C;
          break;
        case 180:
          keyBase = 0x28;
          break;
        case 181:
          keyBase = 0x00;
          break;
        case 182:
          keyBase = 0xF4;
          break;
        case 183:
          keyBase = 0x2E;
          break;
        case 184:
          keyBase = 0xCC;
          break;
        case 185:
          keyBase = 0x69;
          break;
        case 186:
          keyBase = 0x87;
          break;
        case 187:
          keyBase = 0xF1;
          break;
        case 188:
          keyBase = 0x9A;
          break;
        case 189:
          keyBase = 0xD8;
          break;
        case 190:
          keyBase = 0x5E;
          break;
        case 191:
          keyBase = 0xB0;
          break;
        case 192:
          keyBase = 0x83;
          break;
        case 193:
          keyBase = 0x1E;
          break;
        case 194:
          keyBase = 0x70;
          break;
        case 195:
          keyBase = 0x51;
          break;
        case 196:
          keyBase = 0xAB;
          break;
        case 197:
          keyBase = 0xD2;
          break;
        case 198:
          keyBase = 0x93;
          break;
        case 199:
          keyBase = 0xDD;
          break;
        case 200:
          keyBase = 0xF6;
          break;
        case 201:
          keyBase = 0x26;
          break;
        case 202:
          keyBase = 0xFF;
          break;
        case 203:
          keyBase = 0x2B;
          break;
        case 204:
          keyBase = 0xDB;
          break;
        case 205:
          keyBase = 0x94;
          break;
        case 206:
          keyBase = 0x8C;
          break;
        case 207:
          keyBase = 0x62;
          break;
        case 208:
          keyBase = 0x7F;
          break;
        case 209:
          keyBase = 0x84;
          break;
        case 210:
          keyBase = 0x8E;
          break;
        case 211:
          keyBase = 0x0E;
          break;
        case 212:
          keyBase = 0x45;
          break;
        case 213:
          keyBase = 0x59;
          break;
        case 214:
          keyBase = 0x5A;
          break;
        case 215:
          keyBase = 0x56;
          break;
        case 216:
          keyBase = 0x37;
          break;
        case 217:
          keyBase = 0x82;
          break;
        case 218:
          keyBase = 0x99;
          break;
        case 219:
          keyBase = 0xA0;
          break;
        case 220:
          keyBase = 0x73;
          break;
        case 221:
          keyBase = 0x21;
          break;
        case 222:
          keyBase = 0x71;
          break;
        case 223:
          keyBase = 0x74;
          break;
        case 224:
          keyBase = 0x7E;
          break;
        case 225:
          keyBase = 0xD7;
          break;
        case 226:
          keyBase = 0x48;
          break;
        case 227:
          keyBase = 0x0A;
          break;
        case 228:
          keyBase = 0xFB;
          break;
        case 229:
          keyBase = 0xE5;
          break;
        case 230:
          keyBase = 0xEA;
          break;
        case 231:
          keyBase = 0x1B;
          break;
        case 232:
          keyBase = 0x0B;
          break;
        case 233:
          keyBase = 0x52;
          break;
        case 234:
          keyBase = 0x5C;
          break;
        case 235:
          keyBase = 0xFC;
          break;
        case 236:
          keyBase = 0xA1;
          break;
        case 237:
          keyBase = 0x64;
          break;
        case 238:
          keyBase = 0x6A;
          break;
        case 239:
          keyBase = 0xBE;
          break;
        case 240:
          keyBase = 0xED;
          break;
        case 241:
          keyBase = 0x0F;
          break;
        case 242:
          keyBase = 0x1D;
          break;
        case 243:
          keyBase = 0xCF;
          break;
        case 244:
          keyBase = 0x97;
          break;
        case 245:
          keyBase = 0x2C;
          break;
        case 246:
          keyBase = 0x8D;
          break;
        case 247:
          keyBase = 0x29;
          break;
        case 248:
          keyBase = 0x4B;
          break;
        case 249:
          keyBase = 0xB2;
          break;
        case 250:
          keyBase = 0x2A;
          break;
        case 251:
          keyBase = 0x7D;
          break;
        case 252:
          keyBase = 0x3D;
          break;
        case 253:
          keyBase = 0xBB;
          break;
        case 254:
          keyBase = 0x35;
          break;
        default:
          keyBase = 0xFE;
          break;
      }

      int key = sid ^ salt;
      int height = ((key & 0xff) - keyBase) & 0xff;
      int width = (((key & 0xffff) >>> 8) - keyBase) & 0xff;
      for(int j = 0; j < cA.length; j++) {
        if((j % 2) == 0) {
          cA[j] ^= height;
          height = (((height >>> 3) | (height << 5)) ^ cA[j]) & 0xff;
        } else {
          cA[j] ^= width;
          width = (((width >>> 3) | (width << 5)) ^ cA[j]) & 0xff;
        }
      }

      decodedStrings[i] = new String(cA).intern();
    }

    return decodedStrings[i];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
