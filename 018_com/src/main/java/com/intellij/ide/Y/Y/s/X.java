/*
 * Builds a Swing panel that stacks an HTML message, two components from factories, a titled list
 * of check boxes and a card with a start button, laid out top to bottom with GroupLayout. Most
 * collaborators are reached through a Method looked up by a long id plus a key and invoked
 * reflectively; InvocationTargetException is unwrapped to its cause, and any Throwable is rethrown
 * unchecked through sneakyThrow. Each method derives sub-keys by XOR-ing its incoming key with
 * constants, and passes some of them split into three parts that the callee rebuilds. Text comes
 * from decodeString, which decodes entries of the pool unpacked by the static initializer on first
 * use and caches them. Listeners subscribed to the model keep the card's toggle and the start
 * button's enabled state in step with it.
 */
package com.intellij.ide.Y.Y.s;

import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

class X extends v<com.intellij.ide.Y.Y.Y.v> {
  /**
   * Holds the pool unpacked once by the static block; decodeString reads entries from it by index
   * but never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, with the same 18 slots; a slot stays null until decodeString
   * first decodes that index, and after that it holds the interned result.
   */
  private static final String[] decodedStrings;

  // Unpacks the two string pools; every chunk is XOR-ed with a per-pool seed and a 7-step mask
  static {
    // The two pools together must yield at most 18 chunks, because each chunk takes the next slot
    // and count is never reset between pools.
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001f';
    int position = -1;
    int seed = 122;
    boolean lastPool = false;
    while (true) {
      position++;
      // position starts at -1 and is incremented first, so the first chunk begins at 0 and each
      // later chunk begins just past the length character that precedes it.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 7; break;
          case 1: mask = 115; break;
          case 2: mask = 6; break;
          case 3: mask = 21; break;
          case 4: mask = 74; break;
          case 5: mask = 122; break;
          default: mask = 113; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // The character directly after a chunk gives the next chunk's length; for example, a 5-char
      // chunk at 0 leaves position at 5, the char at 5 is read as the length, and the loop's
      // increment moves the start to 6.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Once the first pool is used up, the second pool is loaded with its own first chunk length
      // and seed; lastPool makes the loop stop when the second pool ends, rather than loading it
      // again.
      if (lastPool) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      seed = 118;
      lastPool = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[18];
  }

  /**
   * The incoming key is XOR-ed with a constant and split into its top 32 bits, bits 16 to 31, and
   * bits 0 to 15 for the superclass. requireModel rejects a null model before the superclass
   * constructor runs. The last argument is built by E.s from a decoded string and a second derived
   * key.
   */
  X(@NotNull com.intellij.ide.Y.Y.Y.v model, long key) {
    super((int) ((key ^ 0x4a51d9b8fd5dL) >>> 32), (int) ((key ^ 0x4a51d9b8fd5dL) << 32 >>> 48),
          (char) (int) ((key ^ 0x4a51d9b8fd5dL) << 48 >>> 48), requireModel(model),
          com.intellij.ide.Y.E.s(decodeString(-54918330 - 1839, -54918330 - 17023, (int) key), key ^ 0x6b747e71e891L));
  }

  /**
   * Builds the top-level panel: it creates the panel and its components through reflective
   * factories, wires model subscriptions and the button action, then lays everything out in one
   * left-aligned column.
   */
  @Override
  @NotNull
  JPanel s_6(long key) {
    try {
      // Each sub-key is the method key XOR a fixed constant, so each callee gets a distinct value.
      // The keys passed to (int, int, char) signatures are split as high = key >>> 32, middle =
      // bits 16 to 31 and low = bits 0 to 15; for example, 0x123456789ABC gives 0x1234, 0x5678 and
      // 0x9ABC.
      long panelKey = key ^ 0x7004023aaf20L;
      long messageKey = key ^ 0x3df238d9e2e3L;
      long linksKey = key ^ 0x181274da3600L;
      int linksKeyHigh = (int) (linksKey >>> 32);
      int linksKeyMiddle = (int) (linksKey << 32 >>> 48);
      int linksKeyLow = (int) (linksKey << 48 >>> 48);
      long usersKey = key ^ 0x5e93274bea7aL;
      int usersKeyHigh = (int) (usersKey >>> 32);
      int usersKeyMiddle = (int) (usersKey << 32 >>> 48);
      int usersKeyLow = (int) (usersKey << 48 >>> 48);
      long buttonKey = key ^ 0x5ac633b2fd7fL;
      long spacerKey = key ^ 0x2c91dd14009aL;
      long cardKey = key ^ 0x185374f7f595L;
      int cardKeyHigh = (int) (cardKey >>> 32);
      int cardKeyMiddle = (int) (cardKey << 32 >>> 48);
      int cardKeyLow = (int) (cardKey << 48 >>> 48);
      long listenerKey = key ^ 0xb50626745ccL;
      long buttonSetupKey = key ^ 0x4d7e3c6dfa78L;
      int buttonSetupKeyHigh = (int) (buttonSetupKey >>> 32);
      int buttonSetupKeyMiddle = (int) (buttonSetupKey << 32 >>> 48);
      int buttonSetupKeyLow = (int) (buttonSetupKey << 48 >>> 48);

      Object[] panelArgs = com.jetbrains.codeWithMe.model.s.a(panelKey);
      Method panelFactory = com.jetbrains.codeWithMe.model.s.d(-6463738343637246913L, key);
      JBPanel panel;
      // The target's own exception is rethrown instead of the reflection wrapper, so callers see
      // the same failure a direct call would raise; every reflective invoke below uses this
      // pattern.
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // All components go into one leading-aligned parallel group horizontally, so they share the
      // left edge, and into one sequential group vertically, so they stack in the order added.
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup hg = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vg = layout.createSequentialGroup();

      // The viewer gets an HTML kit that uses the platform's default style sheet, so the message
      // text set below is rendered with the IDE's standard HTML styles.
      JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      htmlPane.setEditorKit(new HTMLEditorKitBuilder()
                                .withStyleSheet(styleSheet)
                                .build());
      // The message is resolved by passing a decoded string, messageKey and an empty argument
      // array; the same lookup id is reused below for the button text, the card title and the card
      // hint.
      Object[] textArgs = com.jetbrains.codeWithMe.model.s.a(decodeString(-1173207570 - 20362, 1173207570 + 20049, (int) key),
          messageKey, new Object[0]);
      Method textMessage = com.jetbrains.codeWithMe.model.s.d(-6507082095001423536L, key);
      String text;
      try {
        text = (String) textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      htmlPane.setText(text);

      // The object read here from this through s.c with this id is read again for the card
      // handler, the toggle subscription and the enable subscription.
      Object[] linksArgs = com.jetbrains.codeWithMe.model.s.a(
          (com.intellij.ide.Y.Y.Y.v) com.jetbrains.codeWithMe.model.s.c(-6463141109643823335L, key).get(this),
          linksKeyHigh, linksKeyMiddle, (char) linksKeyLow);
      Method linksFactory = com.jetbrains.codeWithMe.model.s.d(-6453114369105738176L, key);
      JComponent links;
      try {
        // A null receiver means the looked-up method is static; the arguments are the model and
        // linksKey split into three parts.
        links = (JComponent) linksFactory.invoke(null, linksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] usersArgs = com.jetbrains.codeWithMe.model.s.a(usersKeyHigh, usersKeyMiddle, (char) usersKeyLow);
      Method usersFactory = com.jetbrains.codeWithMe.model.s.d(-6449696579929237168L, key);
      JComponent users;
      try {
        // Unlike the factory above, this one is invoked on this, with usersKey passed in its split
        // form.
        users = (JComponent) usersFactory.invoke(this, usersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonTextArgs = com.jetbrains.codeWithMe.model.s.a(decodeString(-1173207570 - 20359, 1173207570 + 25606, (int) key),
          messageKey, new Object[0]);
      Method buttonTextMessage = com.jetbrains.codeWithMe.model.s.d(-6507082095001423536L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button is built from the resolved text, another value read from this, and buttonKey.
      Object[] buttonArgs = com.jetbrains.codeWithMe.model.s.a(buttonText,
          com.jetbrains.codeWithMe.model.s.c(-6463644857280226325L, key).get(this), buttonKey);
      Method buttonFactory = com.jetbrains.codeWithMe.model.s.d(-6452334699173273270L, key);
      JButton startButton;
      try {
        startButton = (JButton) buttonFactory.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] spacerArgs = com.jetbrains.codeWithMe.model.s.a(spacerKey, new JComponent[]{});
      Method spacerFactory = com.jetbrains.codeWithMe.model.s.d(-6453224046901915370L, key);
      JComponent spacer;
      try {
        spacer = (JComponent) spacerFactory.invoke(null, spacerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The empty top border is scaled by JBUI, so the gap keeps its size relative to the UI on
      // high-DPI screens.
      spacer.setBorder(JBUI.Borders.emptyTop(18));

      // The same object read as the model elsewhere is cast here to h and handed to the card
      // factory.
      com.intellij.ide.Y.Y.Y.h handler = (com.intellij.ide.Y.Y.Y.h) com.jetbrains.codeWithMe.model.s.c(-6463141109643823335L,
          key).get(this);
      Object[] cardTitleArgs = com.jetbrains.codeWithMe.model.s.a(decodeString(-1173207570 - 20360, 1173207570 + 20267, (int) key),
          messageKey, new Object[0]);
      Method cardTitleMessage = com.jetbrains.codeWithMe.model.s.d(-6507082095001423536L, key);
      Object cardTitle;
      try {
        cardTitle = cardTitleMessage.invoke(null, cardTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cardHintArgs = com.jetbrains.codeWithMe.model.s.a(decodeString(-1173207570 - 20365, -1173207570 + -(char) -17790,
          (int) key), messageKey, new Object[0]);
      Method cardHintMessage = com.jetbrains.codeWithMe.model.s.d(-6507082095001423536L, key);
      Object cardHint;
      try {
        cardHint = cardHintMessage.invoke(null, cardHintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The card factory receives the split cardKey spread across the first, fifth and last
      // positions, with the handler, spacer, title and hint between them.
      Object[] cardArgs = com.jetbrains.codeWithMe.model.s.a(cardKeyHigh, handler, spacer, cardTitle, cardKeyMiddle, true,
          cardHint, true, null, false, (char) cardKeyLow);
      Method cardFactory = com.jetbrains.codeWithMe.model.s.d(-6463373050755658474L, key);
      Z cardPanel;
      try {
        cardPanel = (Z) cardFactory.invoke(this, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Forward model state changes to the card panel and the start button
      com.intellij.ide.Y.Y.Y.v model = (com.intellij.ide.Y.Y.Y.v) com.jetbrains.codeWithMe.model.s.c(-6463141109643823335L,
          key).get(this);
      // The first argument is a static value read with a null receiver; the Consumer receives a
      // Boolean each time the model reports a change for it.
      Object[] toggleArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(-6453307155015227274L,
          key).get(null), (Consumer<Boolean>) selected -> {
        try {
          // The lambda captures no key, so it uses its own fixed key to derive the accessor key
          // and look up both methods.
          long lambdaKey = 33868313467160L;
          Object[] accessorArgs = com.jetbrains.codeWithMe.model.s.a(lambdaKey ^ 0x755a1c1cc690L);
          Method accessor = com.jetbrains.codeWithMe.model.s.d(1983092749236375783L, lambdaKey);
          Object target;
          try {
            // The object read from the card panel is cast to F, and the reported Boolean is passed
            // to it as a primitive.
            target = accessor.invoke(cardPanel, accessorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          F toggle = (F) target;
          Object[] selectArgs = com.jetbrains.codeWithMe.model.s.a(selected.booleanValue());
          Method select = com.jetbrains.codeWithMe.model.s.d(1995410977329780063L, lambdaKey);
          try {
            select.invoke(toggle, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // Consumer.accept cannot declare checked exceptions, so any failure in the reflective
          // calls leaves the lambda unchecked.
          throw sneakyThrow(thrown);
        }
      }, listenerKey);
      Method toggleSubscribe = com.jetbrains.codeWithMe.model.s.d(-6435307470251314142L, key);
      try {
        toggleSubscribe.invoke(model, toggleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // This subscription uses the same subscribe method and listenerKey as the one above but a
      // different static value, and it drives only the start button's enabled flag.
      com.intellij.ide.Y.Y.Y.v enableModel = (com.intellij.ide.Y.Y.Y.v) com.jetbrains.codeWithMe.model.s.c(-6463141109643823335L,
          key).get(this);
      Object[] enableArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(-6453385608584999065L,
          key).get(null), (Consumer<Boolean>) enable -> startButton.setEnabled(enable), listenerKey);
      Method enableSubscribe = com.jetbrains.codeWithMe.model.s.d(-6435307470251314142L, key);
      try {
        enableSubscribe.invoke(enableModel, enableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The action listener also uses a fixed key of its own; on each click it reads the model
      // from this and invokes a method on it with startKey.
      startButton.addActionListener(event -> {
        try {
          long actionKey = 16373673216875L;
          long startKey = actionKey ^ 0x5d86b974b25dL;
          com.intellij.ide.Y.Y.Y.v actionModel = (com.intellij.ide.Y.Y.Y.v) com.jetbrains.codeWithMe.model.s.c(-3894661442177279836L,
              actionKey).get(this);
          Object[] startArgs = com.jetbrains.codeWithMe.model.s.a(startKey);
          Method start = com.jetbrains.codeWithMe.model.s.d(-3907999492664859158L, actionKey);
          try {
            start.invoke(actionModel, startArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // The button is handed to a method on this together with the split buttonSetupKey, after its
      // listener has been attached.
      Object[] buttonSetupArgs = com.jetbrains.codeWithMe.model.s.a(startButton, buttonSetupKeyHigh, buttonSetupKeyMiddle,
          (char) buttonSetupKeyLow);
      Method buttonSetup = com.jetbrains.codeWithMe.model.s.d(-6453279413644736353L, key);
      try {
        buttonSetup.invoke(this, buttonSetupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The start button is not added to either group here; only the HTML pane, the two factory
      // components and the card are placed.
      hg.addComponent(htmlPane).addComponent(links).addComponent(users).addComponent(cardPanel);
      // In GroupLayout, -1 is DEFAULT_SIZE and -2 is PREFERRED_SIZE, so the HTML pane and the card
      // never grow past their preferred height. The final gap, from 0 to Short.MAX_VALUE, takes up
      // all extra height, which keeps the stack pinned to the top.
      vg.addComponent(htmlPane, -1, -1, -2)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(links)
          .addGap(JBUI.scale(26)).addComponent(users)
          .addGap(JBUI.scale(8)).addComponent(cardPanel, -1, -1, -2)
          .addGap(0, 0, Short.MAX_VALUE);

      layout.setHorizontalGroup(hg);
      layout.setVerticalGroup(vg);
      // Both groups must be set on the layout before it is installed; a GroupLayout without both
      // groups cannot lay out its container.
      panel.setLayout(layout);
      if (key > 0L && panel == null) {
        Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(1);
        Method report = com.jetbrains.codeWithMe.model.s.d(-6452553456565348946L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the 64-bit key from its three parts. For example, 0x1234, 0x5678 and 0x9ABC give
   * 0x123456789ABC, because the middle part is shifted into bits 16 to 31 and the low part is
   * masked to 16 bits. The method then builds a panel with a bold title above one check box per
   * model item.
   */
  @NotNull
  private JComponent s(int bits, int n, char low) {
    try {
      long key = (long) bits << 32 | (long) n << 48 >>> 32 | (long) low << 48 >>> 48;
      long panelKey = key ^ 0x2e972571455aL;
      long titleKey = key ^ 0x63611f920899L;
      long itemsKey = key ^ 0x525ce292926eL;
      Object[] panelArgs = com.jetbrains.codeWithMe.model.s.a(panelKey);
      Method panelFactory = com.jetbrains.codeWithMe.model.s.d(5491698472805856837L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup hg = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vg = layout.createSequentialGroup();

      Object[] titleArgs = com.jetbrains.codeWithMe.model.s.a(decodeString(-1655020890 - 18060, -1655020890 - 16126, (int) key),
          titleKey, new Object[0]);
      Method titleMessage = com.jetbrains.codeWithMe.model.s.d(5748965718757038890L, key);
      String title;
      try {
        title = (String) titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(title);
      int flag = q.s();
      // The title uses the regular IDE font in bold, so it keeps the platform's size and scaling.
      label.setFont(JBFont.regular().asBold());

      com.intellij.ide.Y.Y.Y.v model = (com.intellij.ide.Y.Y.Y.v) com.jetbrains.codeWithMe.model.s.c(5491033586637167971L,
          key).get(this);
      // The items are read from the model by passing itemsKey and a static value. The result is
      // treated as a Collection, and each element is mapped to a check box through toCheckBox in
      // collection order.
      Object[] itemsArgs = com.jetbrains.codeWithMe.model.s.a(itemsKey,
          com.jetbrains.codeWithMe.model.s.c(5479179404551921237L, key).get(null));
      Method itemsGetter = com.jetbrains.codeWithMe.model.s.d(5532950635887976102L, key);
      Object items;
      try {
        items = itemsGetter.invoke(model, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List checkBoxes = ContainerUtil.map((Collection) items, item -> toCheckBox((com.intellij.ide.Y.Y.Y.D) item));
      // The label goes into the horizontal group before any check box, so every box shares its
      // leading edge.
      hg.addComponent(label);

      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.s.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.s.d(5762968958874777246L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // First pass fills the horizontal group; the second pass source is normally a fresh iterator
      Object secondPass = null;
      while (true) {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.s.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.s.d(5762918268183474624L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The label is added to the vertical group only after the horizontal pass ends, yet before
        // any box, so it sits at the top. With no items, the label is the only component the panel
        // gets.
        if (!hasNext) {
          vg.addComponent(label);
          break;
        }
        Object[] nextArgs = com.jetbrains.codeWithMe.model.s.d();
        Method nextMethod = com.jetbrains.codeWithMe.model.s.d(5762812477585036299L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox checkBox = (JCheckBox) next;
        Object added = hg.addComponent(checkBox);
        if (bits < 0) {
          secondPass = added;
          break;
        }
        if (flag != 0) {
          break;
        }
      }
      if (secondPass == null) {
        Object[] secondIteratorArgs = com.jetbrains.codeWithMe.model.s.d();
        Method secondIteratorMethod = com.jetbrains.codeWithMe.model.s.d(5762968958874777246L, key);
        try {
          secondPass = secondIteratorMethod.invoke(checkBoxes, secondIteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Iterator boxes = (Iterator) secondPass;
      while (true) {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.s.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.s.d(5762918268183474624L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(boxes, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          // The groups are set and the layout installed only after the last box has been added.
          layout.setHorizontalGroup(hg);
          layout.setVerticalGroup(vg);
          panel.setLayout(layout);
          break;
        }
        Object[] nextArgs = com.jetbrains.codeWithMe.model.s.d();
        Method nextMethod = com.jetbrains.codeWithMe.model.s.d(5762812477585036299L, key);
        Object next;
        try {
          next = nextMethod.invoke(boxes, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JCheckBox checkBox = (JCheckBox) next;
        // Each box is preceded by a related-component gap, so consecutive boxes and the label keep
        // the look-and-feel's standard spacing.
        vg.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        vg.addComponent(checkBox);
        if (n <= 0 || flag != 0) {
          break;
        }
      }

      if (n > 0 && panel == null) {
        Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(2);
        Method report = com.jetbrains.codeWithMe.model.s.d(5479106419695288276L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates one check box for a model item: its text is read from the item, and its initial state
   * is whether the model's selection set contains the item.
   */
  @NotNull
  private JCheckBox s(@NotNull com.intellij.ide.Y.Y.Y.D bit, long key) {
    try {
      long checkBoxKey = key ^ 0x505c9d33daeaL;
      long selectionKey = key ^ 0x7c35cb1ea226L;
      int flag = q.s();
      if (flag == 0 && bit == null) {
        Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(3);
        Method report = com.jetbrains.codeWithMe.model.s.d(8953609244598587292L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] textArgs = com.jetbrains.codeWithMe.model.s.d();
      Method textGetter = com.jetbrains.codeWithMe.model.s.d(8953943795889638255L, key);
      Object text;
      try {
        // The item's text is read through a method invoked on the item itself and passed straight
        // to a static check box factory with checkBoxKey.
        text = textGetter.invoke(bit, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkBoxArgs = com.jetbrains.codeWithMe.model.s.a(checkBoxKey, text);
      Method checkBoxFactory = com.jetbrains.codeWithMe.model.s.d(8953781052404920985L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      com.intellij.ide.Y.Y.Y.v model = (com.intellij.ide.Y.Y.Y.v) com.jetbrains.codeWithMe.model.s.c(8970114503047081259L,
          key).get(this);
      Object[] selectionArgs = com.jetbrains.codeWithMe.model.s.a(selectionKey,
          com.jetbrains.codeWithMe.model.s.c(8953794923178859693L, key).get(null));
      Method selectionGetter = com.jetbrains.codeWithMe.model.s.d(8971402596180029166L, key);
      Object selection;
      try {
        // The selection is read from the model with selectionKey and a static value, then used as
        // a Set. Membership of this item becomes 1 or 0.
        selection = selectionGetter.invoke(model, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set selected = (Set) selection;
      Object[] containsArgs = com.jetbrains.codeWithMe.model.s.a(bit);
      Method contains = com.jetbrains.codeWithMe.model.s.d(9162174511402816383L, key);
      int isSelected;
      try {
        isSelected = ((Boolean) contains.invoke(selected, containsArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int reportIndex;
      if (flag != 0) {
        reportIndex = isSelected;
      } else {
        // When q.s() returns zero, the box starts in the state the model holds and reports later
        // clicks back to the model.
        checkBox.setSelected(isSelected != 0);
        // The listener runs after Swing has already flipped the box, so isSelected() gives the new
        // state, which is passed to the model with the item and toggleKey.
        checkBox.addActionListener(event -> {
          try {
            long listenerKey = 76890864862254L;
            long toggleKey = listenerKey ^ 0x268307793c00L;
            com.intellij.ide.Y.Y.Y.v listenerModel = (com.intellij.ide.Y.Y.Y.v) com.jetbrains.codeWithMe.model.s.c(-4128066896840173599L,
                listenerKey).get(this);
            Object[] toggleArgs = com.jetbrains.codeWithMe.model.s.a(bit, toggleKey, checkBox.isSelected());
            Method toggle = com.jetbrains.codeWithMe.model.s.d(-4141361145681041394L, listenerKey);
            try {
              toggle.invoke(listenerModel, toggleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        if (checkBox != null) {
          return checkBox;
        }
        reportIndex = 4;
      }
      Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(reportIndex);
      Method report = com.jetbrains.codeWithMe.model.s.d(8953609244598587292L, key);
      try {
        report.invoke(null, reportArgs);
        return checkBox;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from its three parts the same way as the instance overload. It reads one
   * value from the model with itemKey and a static value, and wraps it in a new J together with
   * componentKey.
   */
  @NotNull
  private static JComponent s(@NotNull com.intellij.ide.Y.Y.Y.v model, int high, int middle, char low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long itemKey = key ^ 0x14ddb1034e14L;
      long componentKey = key ^ 0x6f434fdf0aaaL;
      if (model == null) {
        Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(5);
        Method report = com.jetbrains.codeWithMe.model.s.d(-8037811791370247250L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] itemArgs = com.jetbrains.codeWithMe.model.s.a(itemKey,
          com.jetbrains.codeWithMe.model.s.c(-8034865328071093818L, key).get(null));
      Method itemGetter = com.jetbrains.codeWithMe.model.s.d(-8020141516438764836L, key);
      Object item;
      try {
        item = itemGetter.invoke(model, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new com.intellij.ide.Y.Y.J(componentKey, (com.intellij.ide.Y.Y.Y.I) item);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Serves as the mapping function for ContainerUtil.map, which passes only the item, so it
   * supplies a fixed key and forwards to an instance method with the derived key.
   */
  private JCheckBox toCheckBox(com.intellij.ide.Y.Y.Y.D bit) {
    try {
      long key = 13684865184482L;
      Object[] args = com.jetbrains.codeWithMe.model.s.a(bit, key ^ 0x5f06f5514c06L);
      Method factory = com.jetbrains.codeWithMe.model.s.d(3480003353980825492L, key);
      try {
        return (JCheckBox) factory.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always ends by throwing. Codes 1, 2 and 4 raise IllegalStateException; every other code raises
   * IllegalArgumentException. The message comes from formatting a decoded pattern with decoded
   * arguments.
   */
  private static void x(int hashcode) {
    long key = 101872836628773L;
    int flag = q.s();
    String f;
    switch (hashcode) {
      case 1: case 2: case 4: {
        f = decodeString(507371970 - (char) -8655, -507371970 - -(char) -29789, (int) key);
        break;
      }
      default: {
        f = decodeString(507371970 - (char) -8654, 507371970 - (char) -7795, (int) key);
        break;
      }
    }
    int size;
    // When q.s() returns zero, the array holds two arguments for codes 1, 2 and 4 and three
    // otherwise. This matches the switches below, whose last switch breaks for 1, 2 and 4 without
    // writing o[2].
    if (flag != 0) {
      size = hashcode;
    } else {
      switch (hashcode) {
        case 1: case 2: case 4: {
          size = 2;
          break;
        }
        default: {
          size = 3;
          break;
        }
      }
    }
    Object[] o = new Object[size];
    if (flag == 0) {
      // Tracing code 0 from requireModel with q.s() returning zero: o[0], o[1] and o[2] each take
      // their default entry, and the size-3 array is filled.
      switch (hashcode) {
        case 1: case 2: case 4: {
          o[0] = decodeString(507371970 - (char) -8669, -507371970 - -(char) -18746, (int) key);
          break;
        }
        case 3: {
          o[0] = decodeString(507371970 - (char) -8666, -507371970 - -(char) -8014, (int) key);
          break;
        }
        default: {
          o[0] = decodeString(507371970 - (char) -8668, -507371970 - -32689, (int) key);
          break;
        }
      }
    }
    // A non-zero flag lets each case fall through into the next one
    switch (hashcode) {
      default:
        o[1] = decodeString(507371970 - (char) -8667, 507371970 - (char) -31458, (int) key);
        if (flag == 0) {
          break;
        }
      case 1:
        o[1] = decodeString(507371970 - (char) -8664, -507371970 - -31806, (int) key);
        if (flag == 0) {
          break;
        }
      case 2:
        o[1] = decodeString(507371970 - (char) -8665, -507371970 - -(char) -17585, (int) key);
        if (flag == 0) {
          break;
        }
      case 4:
        o[1] = decodeString(507371970 - (char) -8662, -507371970 - -(char) -19698, (int) key);
    }
    switch (hashcode) {
      default:
        o[2] = decodeString(507371970 - (char) -8663, -507371970 - -32037, (int) key);
        if (flag == 0) {
          break;
        }
      case 1: case 2: case 4:
        if (flag == 0) {
          break;
        }
      case 3:
        o[2] = decodeString(507371970 - (char) -8644, -507371970 - -(char) -20414, (int) key);
        if (flag == 0) {
          break;
        }
      case 5:
        o[2] = decodeString(507371970 - (char) -8645, -507371970 - -(char) -17674, (int) key);
    }
    // Arguments past the pattern's placeholders are ignored by String.format, whereas too few
    // arguments would make it throw.
    String message = String.format(f, o);
    RuntimeException re;
    switch (hashcode) {
      case 1: case 2: case 4: {
        re = new IllegalStateException(message);
        break;
      }
      default: {
        re = new IllegalArgumentException(message);
      }
    }
    throw re;
  }

  /**
   * Because x always throws, this only returns a non-null model; it runs inside the constructor's
   * super argument list, so the check happens before the superclass constructor receives the
   * model.
   */
  private static com.intellij.ide.Y.Y.Y.v requireModel(com.intellij.ide.Y.Y.Y.v model) {
    if (model == null) {
      x(0);
    }
    return model;
  }

  /**
   * Gives back the cached text for an index, decoding it on first use. The index is (offset ^
   * seedA ^ 21171) masked to 16 bits, and offset is the caller's key, so the entry chosen at each
   * call site depends on that runtime key. The result must fall within the 18 pool slots.
   */
  private static String decodeString(int seedA, int seedB, int offset) {
    int index = (offset ^ seedA ^ 21171) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] data = encodedStrings[index].toCharArray();
      int fa;
      // Only the low byte of the first character selects fa; cases 0 to 254 are listed and default
      // covers 255, so every character selects exactly one value.
      switch (data[0] & 0xff) {
        case 0: fa = 198; break;
        case 1: fa = 250; break;
        case 2: fa = 48; break;
        case 3: fa = 247; break;
        case 4: fa = 136; break;
        case 5: fa = 175; break;
        case 6: fa = 2; break;
        case 7: fa = 50; break;
        case 8: fa = 177; break;
        case 9: fa = 255; break;
        case 10: fa = 215; break;
        case 11: fa = 207; break;
        case 12: fa = 187; break;
        case 13: fa = 63; break;
        case 14: fa = 124; break;
        case 15: fa = 165; break;
        case 16: fa = 93; break;
        case 17: fa = 209; break;
        case 18: fa = 144; break;
        case 19: fa = 22; break;
        case 20: fa = 26; break;
        case 21: fa = 244; break;
        case 22: fa = 145; break;
        case 23: fa = 127; break;
        case 24: fa = 141; break;
        case 25: fa = 210; break;
        case 26: fa = 176; break;
        case 27: fa = 130; break;
        case 28: fa = 239; break;
        case 29: fa = 197; break;
        case 30: fa = 25; break;
        case 31: fa = 36; break;
        case 32: fa = 11; break;
        case 33: fa = 91; break;
        case 34: fa = 29; break;
        case 35: fa = 115; break;
        case 36: fa = 108; break;
        case 37: fa = 138; break;
        case 38: fa = 122; break;
        case 39: fa = 33; break;
        case 40: fa = 5; break;
        case 41: fa = 113; break;
        case 42: fa = 172; break;
        case 43: fa = 166; break;
        case 44: fa = 155; break;
        case 45: fa = 253; break;
        case 46: fa = 229; break;
        case 47: fa = 217; break;
        case 48: fa = 18; break;
        case 49: fa = 79; break;
        case 50: fa = 129; break;
        case 51: fa = 81; break;
        case 52: fa = 213; break;
        case 53: fa = 181; break;
        case 54: fa = 105; break;
        case 55: fa = 230; break;
        case 56: fa = 34; break;
        case 57: fa = 72; break;
        case 58: fa = 196; break;
        case 59: fa = 112; break;
        case 60: fa = 142; break;
        case 61: fa = 121; break;
        case 62: fa = 226; break;
        case 63: fa = 62; break;
        case 64: fa = 97; break;
        case 65: fa = 131; break;
        case 66: fa = 223; break;
        case 67: fa = 67; break;
        case 68: fa = 114; break;
        case 69: fa = 149; break;
        case 70: fa = 9; break;
        case 71: fa = 237; break;
        case 72: fa = 27; break;
        case 73: fa = 69; break;
        case 74: fa = 201; break;
        case 75: fa = 148; break;
        case 76: fa = 193; break;
        case 77: fa = 101; break;
        case 78: fa = 80; break;
        case 79: fa = 140; break;
        case 80: fa = 96; break;
        case 81: fa = 190; break;
        case 82: fa = 238; break;
        case 83: fa = 242; break;
        case 84: fa = 45; break;
        case 85: fa = 52; break;
        case 86: fa = 102; break;
        case 87: fa = 132; break;
        case 88: fa = 254; break;
        case 89: fa = 3; break;
        case 90: fa = 151; break;
        case 91: fa = 74; break;
        case 92: fa = 159; break;
        case 93: fa = 40; break;
        case 94: fa = 76; break;
        case 95: fa = 85; break;
        case 96: fa = 246; break;
        case 97: fa = 150; break;
        case 98: fa = 224; break;
        case 99: fa = 147; break;
        case 100: fa = 84; break;
        case 101: fa = 194; break;
        case 102: fa = 126; break;
        case 103: fa = 143; break;
        case 104: fa = 167; break;
        case 105: fa = 7; break;
        case 106: fa = 191; break;
        case 107: fa = 153; break;
        case 108: fa = 116; break;
        case 109: fa = 57; break;
        case 110: fa = 171; break;
        case 111: fa = 241; break;
        case 112: fa = 0; break;
        case 113: fa = 195; break;
        case 114: fa = 119; break;
        case 115: fa = 35; break;
        case 116: fa = 30; break;
        case 117: fa = 186; break;
        case 118: fa = 95; break;
        case 119: fa = 146; break;
        case 120: fa = 222; break;
        case 121: fa = 123; break;
        case 122: fa = 120; break;
        case 123: fa = 32; break;
        case 124: fa = 152; break;
        case 125: fa = 20; break;
        case 126: fa = 240; break;
        case 127: fa = 66; break;
        case 128: fa = 234; break;
        case 129: fa = 1; break;
        case 130: fa = 134; break;
        case 131: fa = 231; break;
        case 132: fa = 17; break;
        case 133: fa = 19; break;
        case 134: fa = 243; break;
        case 135: fa = 163; break;
        case 136: fa = 125; break;
        case 137: fa = 78; break;
        case 138: fa = 98; break;
        case 139: fa = 46; break;
        case 140: fa = 139; break;
        case 141: fa = 21; break;
        case 142: fa = 59; break;
        case 143: fa = 174; break;
        case 144: fa = 103; break;
        case 145: fa = 156; break;
        case 146: fa = 251; break;
        case 147: fa = 161; break;
        case 148: fa = 86; break;
        case 149: fa = 232; break;
        case 150: fa = 83; break;
        case 151: fa = 28; break;
        case 152: fa = 106; break;
        case 153: fa = 13; break;
        case 154: fa = 214; break;
        case 155: fa = 199; break;
        case 156: fa = 189; break;
        case 157: fa = 100; break;
        case 158: fa = 111; break;
        case 159: fa = 157; break;
        case 160: fa = 109; break;
        case 161: fa = 65; break;
        case 162: fa = 51; break;
        case 163: fa = 227; break;
        case 164: fa = 218; break;
        case 165: fa = 183; break;
        case 166: fa = 90; break;
        case 167: fa = 160; break;
        case 168: fa = 206; break;
        case 169: fa = 178; break;
        case 170: fa = 204; break;
        case 171: fa = 211; break;
        case 172: fa = 236; break;
        case 173: fa = 154; break;
        case 174: fa = 164; break;
        case 175: fa = 104; break;
        case 176: fa = 202; break;
        case 177: fa = 77; break;
        case 178: fa = 39; break;
        case 179: fa = 208; break;
        case 180: fa = 56; break;
        case 181: fa = 170; break;
        case 182: fa = 110; break;
        case 183: fa = 245; break;
        case 184: fa = 54; break;
        case 185: fa = 87; break;
        case 186: fa = 41; break;
        case 187: fa = 61; break;
        case 188: fa = 15; break;
        case 189: fa = 225; break;
        case 190: fa = 192; break;
        case 191: fa = 107; break;
        case 192: fa = 64; break;
        case 193: fa = 53; break;
        case 194: fa = 73; break;
        case 195: fa = 6; break;
        case 196: fa = 248; break;
        case 197: fa = 38; break;
        case 198: fa = 252; break;
        case 199: fa = 47; break;
        case 200: fa = 205; break;
        case 201: fa = 14; break;
        case 202: fa = 12; break;
        case 203: fa = 92; break;
        case 204: fa = 249; break;
        case 205: fa = 31; break;
        case 206: fa = 212; break;
        case 207: fa = 8; break;
        case 208: fa = 228; break;
        case 209: fa = 10; break;
        case 210: fa = 42; break;
        case 211: fa = 23; break;
        case 212: fa = 94; break;
        case 213: fa = 179; break;
        case 214: fa = 68; break;
        case 215: fa = 235; break;
        case 216: fa = 219; break;
        case 217: fa = 37; break;
        case 218: fa = 75; break;
        case 219: fa = 49; break;
        case 220: fa = 70; break;
        case 221: fa = 99; break;
        case 222: fa = 137; break;
        case 223: fa = 220; break;
        case 224: fa = 180; break;
        case 225: fa = 58; break;
        case 226: fa = 216; break;
        case 227: fa = 117; break;
        case 228: fa = 118; break;
        case 229: fa = 44; break;
        case 230: fa = 133; break;
        case 231: fa = 24; break;
        case 232: fa = 221; break;
        case 233: fa = 60; break;
        case 234: fa = 184; break;
        case 235: fa = 82; break;
        case 236: fa = 71; break;
        case 237: fa = 128; break;
        case 238: fa = 173; break;
        case 239: fa = 200; break;
        case 240: fa = 203; break;
        case 241: fa = 169; break;
        case 242: fa = 16; break;
        case 243: fa = 55; break;
        case 244: fa = 162; break;
        case 245: fa = 89; break;
        case 246: fa = 43; break;
        case 247: fa = 233; break;
        case 248: fa = 4; break;
        case 249: fa = 188; break;
        case 250: fa = 168; break;
        case 251: fa = 135; break;
        case 252: fa = 158; break;
        case 253: fa = 185; break;
        case 254: fa = 88; break;
        default: fa = 182; break;
      }
      // Both starting keys are bytes of seedB ^ offset reduced by fa modulo 256; for example, a
      // low byte of 10 with fa 200 gives 10 - 200 + 256 = 66.
      int mixed = seedB ^ offset;
      int fb = (mixed & 0xff) - fa;
      if (fb < 0) {
        fb += 256;
      }
      int result0 = ((mixed & 0xffff) >>> 8) - fa;
      if (result0 < 0) {
        result0 += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters
      for (int position = 0; position < data.length; position++) {
        if (position % 2 == 0) {
          data[position] = (char) (data[position] ^ fb);
          // (fb >>> 3 | fb << 5) & 0xff rotates the byte right by 3, so 9 (00001001) becomes 33
          // (00100001). It is then XOR-ed with the character just decoded, and the mask drops any
          // bits above 8.
          fb = ((fb >>> 3 | fb << 5) ^ data[position]) & 0xff;
        } else {
          data[position] = (char) (data[position] ^ result0);
          result0 = ((result0 >>> 3 | result0 << 5) ^ data[position]) & 0xff;
        }
      }
      // Interning and caching mean later calls with the same index return the same instance
      // without decoding again.
      decodedStrings[index] = new String(data).intern();
    }
    return decodedStrings[index];
  }

  /**
   * T is inferred as an unchecked type at each call site, and the cast is erased, so any
   * Throwable, checked or not, propagates unchanged and unwrapped. The declared return type lets
   * callers write throw sneakyThrow(t), which ends the branch even though the method never
   * returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
