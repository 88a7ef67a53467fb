/*
 * Builds a notification panel for an extension model: a GridBag body with a swappable card area, a
 * row of buttons and trailing glue, all wrapped in a card-switch panel. Nearly every call goes
 * through Method and accessor handles obtained from m.d and m.c with a numeric id and a long key.
 * Each callee gets its own key, made by XORing the incoming key with a constant and sometimes
 * split into int, byte and int parts. Text keys come from decrypt, which resolves and caches
 * entries of a string table filled once in the static initializer. Listeners registered on the
 * model later rebuild the card area and the html text, so the panel keeps following model state
 * after it is created.
 */
package com.intellij.ide.sharing.ui;

import com.intellij.ide.feedback.CardKind;
import com.intellij.ide.clientsession.actions.CardEvent;
import com.intellij.ide.clientsession.actions.Context;
import com.intellij.ide.clientsession.actions.ExtensionModel;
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

import com.jetbrains.codeWithMe.model.m;

import org.jetbrains.annotations.NotNull;

/**
 * Notification panel bound to an ExtensionModel; its methods read the model back through an
 * accessor keyed by id rather than through a local field.
 */
class SharingSettingsPanel extends BaseNotificationPanel<ExtensionModel> {
  private JButton actionButton;

  /**
   * Takes the 64-bit key in three pieces: keyHigh becomes bits 32–63, the low byte of keyMid
   * becomes bits 24–31 and the low 24 bits of keyLow become bits 0–23. The joined value is XORed
   * with a constant and passed to the superclass with the model. For example, keyHigh 1, keyMid 2
   * and keyLow 3 join to 0x102000003.
   */
  SharingSettingsPanel(@NotNull int keyHigh,
                       byte keyMid,
                       @NotNull ExtensionModel model,
                       int keyLow) {
    // The shift pairs strip sign extension; without them a negative keyMid or keyLow would fill
    // the upper bits with ones and overwrite keyHigh.
    super(((long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40) ^ 0x6ac7469ab5a3L, model);
  }

  /**
   * Returns a CardSwitchPanel that wraps the root panel. Which of the two wrappers is built
   * depends on the key's sign, the layout state and whether the model is enabled.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x56c69101fc0dL;
      long htmlKey = key ^ 0x3aeabec9ea28L;
      long messageKey = key ^ 0x772df23a6c32L;
      long actionKey = key ^ 0x33b6506112b5L;
      // Splits a key into the (int, byte, int) form that some callees take: bits 32–63, bits 24–31
      // and bits 0–23, the inverse of how the constructor joins them. For example, 0x102000003
      // splits into 1, 2 and 3.
      int actionKeyHigh = (int) (actionKey >>> 32);
      int actionKeyMid = (int) (actionKey << 32 >>> 56);
      int actionKeyLow = (int) (actionKey << 40 >>> 40);
      long sectionKey = key ^ 0x30df8edf54L;
      long bindKey = key ^ 0x69a676134ff5L;
      long listenerKey = key ^ 0x5ab87c30d37L;
      long linkKey = key ^ 0x4a547d665b79L;
      int linkKeyHigh = (int) (linkKey >>> 32);
      int linkKeyMid = (int) (linkKey << 32 >>> 56);
      int linkKeyLow = (int) (linkKey << 40 >>> 40);
      long rowKey = key ^ 0x551667b94497L;
      int rowKeyHigh = (int) (rowKey >>> 32);
      int rowKeyMid = (int) (rowKey << 32 >>> 56);
      int rowKeyLow = (int) (rowKey << 40 >>> 40);
      long enabledKey = key ^ 0x56035c1a20f3L;
      int enabledKeyHigh = (int) (enabledKey >>> 32);
      int enabledKeyMid = (int) (enabledKey << 32 >>> 56);
      int enabledKeyLow = (int) (enabledKey << 40 >>> 40);
      long switchKey = key ^ 0x39b6bde31077L;
      long statusKey = key ^ 0x71c00760a683L;
      long cardKey = key ^ 0x1d77839e178aL;
      int cardKeyHigh = (int) (cardKey >>> 32);
      int cardKeyMid = (int) (cardKey << 32 >>> 56);
      int cardKeyLow = (int) (cardKey << 40 >>> 40);
      // Kept for the end of the method: the enabled-card branch runs only while this state is
      // null.
      int[] state = LayoutHelper.getState();
      // Root panel with GridBagLayout. Each bag.nextLine() starts a new row, so the card host, the
      // button row and the glue stack vertically in that order.
      final JBPanel panel = (JBPanel) m.d(8842292442260149917L, key).invoke(null, m.a(new GridBagLayout(), panelKey));
      // Defaults for every row: fill both ways, anchor top-left, and horizontal weight 1 so each
      // row spans the full width.
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
      JPanel panel1 = (JPanel) m.d(8894472380464376951L, key).invoke(this, m.a(htmlKey));
      JPanel head = panel1;
      Method bundleMessage = m.d(8739822363379508119L, key);
      // The two text keys differ only in their seeds, so they select different slots of the string
      // table. Both resolved texts go to the button call below, together with the action key and
      // the action.
      String firstMessageKey = decrypt(-2125431120 - -(char) -14712, -2125431120 - -(char) -26123, (int) key);
      Object o = bundleMessage.invoke(null, m.a(messageKey, firstMessageKey, new Object[0]));
      Method bundleMessage1 = m.d(8739822363379508119L, key);
      String secondMessageKey = decrypt(-2125431120 - -(char) -14711, 2125431120 - (char) -26513, (int) key);
      Object o1 = bundleMessage1.invoke(null, m.a(messageKey, secondMessageKey, new Object[0]));
      // Reads the model back through the accessor; the model captured here is the one whose
      // performAction the Supplier calls.
      ExtensionModel extensionModel = (ExtensionModel) m.c(8843311098030621682L, key).get(this);
      Method modelInit = m.d(8840031037803273928L, key);
      modelInit.invoke(null, m.a(extensionModel));
      // The Supplier defers the action: performAction runs only when the Supplier is called, and
      // its CompletionStage is returned to that caller.
      Object button = m.d(8925333390681545224L, key).invoke(this, m.a(actionKeyHigh, o, (byte) actionKeyMid, o1, actionKeyLow, (Supplier<CompletionStage>) () -> {
        return extensionModel.performAction();
      }));
      // Stores the created button on this instance, so the bind call and the button row below read
      // the same object through the same accessor.
      m.c(8894576868927397496L, key).set(this, button);
      int[] currentState = state;
      // Built once here and reused by the card listener whenever the matching card kind is shown.
      ExpandableSection expandableSection = new ExpandableSection(this, (ExtensionModel) m.c(8843311098030621682L, key).get(this), sectionKey);
      Method bind = m.d(8946828953150842941L, key);
      bind.invoke(null, m.a((ExtensionModel) m.c(8843311098030621682L, key).get(this), m.c(8894576868927397496L, key).get(this), bindKey));
      // Card host with BorderLayout; the listener clears and refills it, so it holds at most one
      // card. It takes the first GridBag row.
      JBPanel panel3 = (JBPanel) m.d(8842292442260149917L, key).invoke(null, m.a(new BorderLayout(), panelKey));
      JBPanel jPanel2 = panel3;
      panel.add(jPanel2, bag.nextLine());
      Method method = m.d(8842670372767425596L, key);
      Object obj = (ExtensionModel) m.c(8843311098030621682L, key).get(this);
      Object o2 = m.c(8814515461401603028L, key).get(null);
      Object o3 = m.c(8879324364659954673L, key).get(null);
      // Shows the card matching the selected event: the expandable section, the html head or nothing
      Consumer<Pair> cardListener = pair -> {
        // Runs for each pair the model sends: first is the CardEvent, and second is a Boolean that
        // decides whether the head panel may show.
        try {
          long cardEventKey = 109293119307595L;
          long kindKey = cardEventKey ^ 0x7b56069249a3L;
          int kindKeyHigh = (int) (kindKey >>> 32);
          int kindKeyMid = (int) (kindKey << 32 >>> 56);
          int kindKeyLow = (int) (kindKey << 40 >>> 40);
          int[] cardState = LayoutHelper.getState();
          // Clearing comes first so that a new event replaces the previous card instead of
          // stacking next to it.
          jPanel2.removeAll();
          CardEvent first = (CardEvent) pair.first;
          Boolean second1 = (Boolean) pair.second;
          CardKind kind = (CardKind) m.d(9017355385599474123L, cardEventKey).invoke(first, m.a(kindKeyHigh, (byte) kindKeyMid, kindKeyLow));
          // When LayoutHelper reports a non-null state, the listener stops right after the clear,
          // with no revalidate or repaint.
          if (cardState != null) {
            return;
          }
          if (kind != null) {
            JPanel panel4;
            // The kind that matches the constant shows the expandable section. Any other kind
            // shows the head when second is true and nothing when it is false. A null kind adds
            // nothing but still reaches the relayout below.
            if (kind == (CardKind) m.c(9011701768711269996L, cardEventKey).get(null) && cardState == null)
              panel4 = expandableSection;
            else panel4 = second1.booleanValue() ? head : null;
            JPanel target = panel4;
            if (cardState == null) {
              // The target is the card host only when there is a panel to add, so a null card
              // never reaches add.
              target = panel4 != null ? jPanel2 : null;
            }
            if (target != null) {
              target.add(panel4, decrypt(-913426830 + -(char) -3046, 913557900 - (char) -9511, (int) cardEventKey));
            }
          }
          // Swing does not lay out again on its own after removeAll or add, so revalidate and
          // repaint are needed for the swap to show.
          this.revalidate();
          this.repaint();
        } catch (InvocationTargetException e) {
          // Unwraps reflective failures so that callers see the exception thrown by the invoked
          // method rather than the InvocationTargetException wrapper.
          throw sneakyThrow(e.getTargetException());
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      };
      // Registers the listener on the model together with two values read from static accessors.
      // From then on, card changes arrive only through cardListener.
      method.invoke(obj, m.a(o2, o3, listenerKey, cardListener));
      JComponent jComponent0 = (JButton) m.c(8894576868927397496L, key).get(this);
      // Second button of the row; it and the stored action button go to a row call that returns a
      // single component.
      JButton button1 = (JButton) m.d(8850943491376582873L, key).invoke(this, m.a(linkKeyHigh, (byte) linkKeyMid, linkKeyLow));
      JComponent jComponent1 = button1;
      JComponent[] it1 = new JComponent[]{jComponent0, jComponent1};
      Method method1 = m.d(8829648028165627540L, key);
      JComponent jComponent = (JComponent) method1.invoke(null, m.a(rowKeyHigh, (byte) rowKeyMid, rowKeyLow, it1));
      // The 22-pixel top inset separates the button row from the card host above it.
      panel.add(jComponent, bag.nextLine().insetTop(22));
      // Glue with vertical weight 1 takes all spare height, which keeps the rows above pinned to
      // the top.
      panel.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());
      Object owner = this;
      // A non-negative key, a null state and an enabled model return the panel with a title and
      // description from the string table. On any other non-negative path, owner is replaced
      // through an accessor; with a negative key it stays this. Both cases then go on to the
      // status-based wrapper below.
      if (key >= 0L) {
        if (currentState == null) {
          ExtensionModel currentModel = (ExtensionModel) m.c(8843311098030621682L, key).get(owner);
          boolean enabled = (Boolean) m.d(8946762624202610866L, key).invoke(currentModel, m.a(enabledKeyHigh, (byte) enabledKeyMid, enabledKeyLow));
          if (enabled) {
            Context context = (Context) m.c(8843311098030621682L, key).get(this);
            Object title = m.d(8739822363379508119L, key).invoke(null, m.a(messageKey, decrypt(-2125431120 - -(char) -14710, 2125431120 - (char) -20381, (int) key), new Object[0]));
            Object description = m.d(8739822363379508119L, key).invoke(null, m.a(messageKey, decrypt(-2125431120 - -(char) -14709, -2125431120 - -(char) -15704, (int) key), new Object[0]));
            return (CardSwitchPanel) m.d(8841952999941505543L, key).invoke(this, m.a(context, panel, title, false, description, false, switchKey, null, true));
          }
        }
        owner = m.c(8841740597376115384L, key).get(owner);
      }
      Context context = (Context) m.c(8843311098030621682L, key).get(this);
      Object status = m.d(8945882172698652466L, key).invoke(null, m.a((ExtensionModel) m.c(8843311098030621682L, key).get(this), statusKey));
      Method d1 = m.d(8923473289653233017L, key);
      // This wrapper gets owner, the model read as a Context, the root panel twice and the status
      // computed from the model, with the card key passed as its three parts.
      return (CardSwitchPanel) d1.invoke(null, m.a(cardKeyHigh, owner, context, (byte) cardKeyMid, panel, cardKeyLow, panel, status, null, false));
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Places the component built from the model in a GroupLayout panel at its preferred size, pinned
   * to the top-left corner.
   */
  @NotNull
  private static JComponent wrapComponent(@NotNull ExtensionModel extensionModel, long key) {
    try {
      long panelKey = key ^ 0x3386b56d1f02L;
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMid = (int) (panelKey << 32 >>> 56);
      int panelKeyLow = (int) (panelKey << 40 >>> 40);
      long componentKey = key ^ 0x3f5c469cad92L;
      JBPanel jbPanel = (JBPanel) m.d(-2579181609858226482L, key).invoke(null, m.a(panelKeyHigh, (byte) panelKeyMid, panelKeyLow));
      JBPanel threePanel = jbPanel;
      GroupLayout groupLayout = new GroupLayout(threePanel);
      threePanel.setLayout(groupLayout);
      GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      JComponent jComponent = (JComponent) m.d(-2691467700800955376L, key).invoke(null, m.a(extensionModel, componentKey));
      // A maximum of PREFERRED_SIZE stops the component from growing past its preferred width, and
      // the trailing gap from 0 to Short.MAX_VALUE takes all spare room. The vertical group does
      // the same for height.
      horizontalGroup.addComponent(jComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      verticalGroup.addComponent(jComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      return threePanel;
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds the head panel: an html viewer whose text follows a model property through a listener.
   */
  @NotNull
  private JPanel createHtmlPanel(long key) {
    try {
      long panelKey = key ^ 0x6c2c2fc81625L;
      long listenerKey = key ^ 0x136eeed97cf6L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMid = (int) (listenerKey << 32 >>> 56);
      int listenerKeyLow = (int) (listenerKey << 40 >>> 40);
      JBPanel jbPanel = (JBPanel) m.d(-8025950229868020555L, key).invoke(null, m.a(new BorderLayout(), panelKey));
      JPanel onePanel = jbPanel;
      // The pane's text is set only by the listener below, each time a new value arrives.
      JEditorPane jEditorPane1 = new SwingHelper.HtmlViewerBuilder().create();
      ExtensionModel extensionModel = (ExtensionModel) m.c(-8029361249023464998L, key).get(this);
      Object property = m.c(-8025678202613605900L, key).get(null);
      // Renders each new value as html text in the editor pane
      Consumer<String> textListener = s -> {
        try {
          long formatKey = 112578746197835L;
          long factoryKey = formatKey ^ 0x73b1c1e1b86eL;
          long builderKey = formatKey ^ 0x19e093a9be0L;
          long textKey = formatKey ^ 0x1128ba9751c6L;
          // Three chained calls turn the raw value into the displayed text: the first result is
          // the receiver of the second, and the second's result formats s.
          Object factory = m.d(2756065138315685824L, formatKey).invoke(null, m.a(factoryKey));
          Object builder = m.d(2796580740916214121L, formatKey).invoke(factory, m.a(builderKey));
          String text = (String) m.d(2540933488871154663L, formatKey).invoke(builder, m.a(s, textKey));
          jEditorPane1.setText(text);
        } catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      };
      // Binds the listener to the property read from a static accessor, with the listener key's
      // three parts placed between the other arguments.
      m.d(-8043251591426976854L, key).invoke(extensionModel, m.a(property, listenerKeyHigh, (byte) listenerKeyMid, textListener, listenerKeyLow));
      // The pane is added under a layout constraint taken from the string table.
      onePanel.add(jEditorPane1, decrypt(1066909800 + (char) -4436, -1066909800 + -(char) -2292, (int) key));
      return onePanel;
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Indexed by the low byte of a table entry's first character; the value found is subtracted from
   * both of decrypt's starting seeds.
   */
  private static final int[] KEY_OFFSETS = {
    233, 160, 154, 95, 118, 87, 86, 25, 251, 133, 33, 169, 59, 107, 101, 48,
    110, 102, 240, 200, 12, 167, 108, 170, 38, 60, 63, 208, 243, 163, 145, 21,
    92, 176, 2, 53, 153, 188, 245, 218, 120, 222, 166, 158, 65, 123, 96, 196,
    217, 215, 54, 112, 40, 80, 173, 138, 204, 225, 105, 88, 140, 5, 250, 207,
    85, 220, 190, 231, 4, 70, 237, 223, 197, 134, 141, 171, 82, 9, 58, 137,
    214, 84, 6, 126, 211, 182, 64, 79, 146, 198, 99, 252, 8, 130, 109, 152,
    229, 83, 116, 75, 19, 149, 150, 3, 183, 77, 76, 119, 100, 193, 179, 221,
    254, 247, 210, 187, 31, 41, 66, 13, 32, 139, 11, 202, 189, 165, 164, 129,
    147, 15, 78, 148, 0, 203, 62, 172, 201, 157, 52, 168, 35, 36, 125, 159,
    236, 18, 29, 7, 34, 50, 244, 128, 199, 121, 43, 255, 230, 241, 27, 111,
    89, 213, 142, 194, 253, 161, 23, 24, 113, 192, 81, 16, 28, 67, 127, 136,
    155, 238, 212, 248, 44, 151, 37, 69, 1, 51, 235, 91, 184, 73, 42, 104,
    56, 186, 30, 26, 97, 246, 57, 68, 216, 226, 74, 122, 39, 71, 90, 191,
    228, 175, 143, 106, 14, 174, 135, 103, 20, 72, 47, 162, 209, 117, 45, 93,
    98, 219, 132, 178, 234, 115, 124, 181, 131, 55, 17, 156, 195, 239, 249, 242,
    46, 144, 114, 177, 185, 10, 205, 180, 227, 232, 61, 49, 224, 94, 22, 206
  };

  /**
   * Resolves a table entry once and caches it: the slot comes from xorSeed and type, and the two
   * starting seeds from codeSeed and type. Later calls that hit the same slot return the cached
   * interned string.
   */
  private static String decrypt(int xorSeed, int codeSeed, int type) {
    // Only the low 16 bits of the mix pick the slot, and the slot must fall inside both strings
    // and cache.
    int hash = (xorSeed ^ type ^ 15638) & 65535;
    if (cache[hash] == null) {
      char[] chars = strings[hash].toCharArray();
      int offset = KEY_OFFSETS[chars[0] & 255];
      // Low byte of codeSeed ^ type minus the offset, wrapped into 0–255. For example, a byte of
      // 10 with an offset of 30 gives −20, which wraps to 236.
      int keySeed = ((codeSeed ^ type) & 255) - offset;
      if (keySeed < 0) {
        keySeed += (256);
      }
      // The same steps for bits 8–15 of codeSeed ^ type, giving the seed for odd positions.
      int middleSeed = (((((codeSeed ^ type) & 65535) >>> 8) & 255) - offset);
      if (middleSeed < 0) {
        middleSeed += (256);
      }
      // Even and odd positions use separate running seeds, so each half of the characters forms
      // its own chain.
      for (int codeIndex = 0; codeIndex < (chars.length); codeIndex++) {
        char c = chars[codeIndex];
        if ((codeIndex % 2) == 0) {
          chars[codeIndex] = ((char) (c ^ keySeed));
          // After each character, its seed is rotated left by 5 within 8 bits and XORed with the
          // decoded character, so every output depends on all earlier ones in its chain. For
          // example, rotating 1 gives 32.
          keySeed = ((((((keySeed << 5) | (keySeed >>> 3)) & 255) ^ ((int) (chars[codeIndex]))) & 255));
        } else {
          chars[codeIndex] = ((char) (c ^ middleSeed));
          middleSeed = ((((((middleSeed << 5) | (middleSeed >>> 3)) & 255) ^ ((int) (chars[codeIndex]))) & 255));
        }
      }
      // Interned and stored, so later lookups of this slot skip the loop.
      cache[hash] = (new String(chars).intern());
    }
    return cache[hash];
  }

  /**
   * Rethrows any Throwable without declaring it: T is inferred as RuntimeException at each call
   * site, so checked exceptions pass the compiler. The return type lets callers write throw
   * sneakyThrow(e) to end the block, although the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Entries in unpacked order, indexed by the slot that decrypt computes.
   */
  private static final String[] strings;

  /**
   * Same length as strings; a null slot means that entry has not been resolved yet.
   */
  private static final String[] cache;

  // Unpacks the string table: chunks of the first block use key 76, those of the second block key 58
  static {
    String[] decoded = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = 15;
    int position = -1;
    int chunkKey = 76;
    boolean secondBlock = false;
    while (true) {
      // The pre-increment skips the length marker, so each chunk starts one character past it.
      String chunk = packed.substring(++position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        // Each character is XORed with chunkKey combined with one of seven constants chosen by its
        // index modulo 7, so the mask repeats every seven characters.
        int tableIndex = index % 7;
        char c = chars[index];
        chars[index] = ((char)
            (c ^ (chunkKey ^ (tableIndex == 0 ? 21 : tableIndex == 1 ? 123 : tableIndex == 2 ? 103 : tableIndex == 3 ? 79 : tableIndex == 4 ? 67 : tableIndex == 5 ? 76 : 27))));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // After a chunk, the character at position gives the next chunk's length. When no characters
      // remain the block ends, and the end of the second block ends the loop.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      // Resets for the second block, whose entries follow the first block's in decoded.
      packed = "";
      packedLength = packed.length();
      chunkLength = 6;
      position = -1;
      chunkKey = 58;
      secondBlock = true;
    }
    strings = decoded;
    cache = new String[16];
  }
}
