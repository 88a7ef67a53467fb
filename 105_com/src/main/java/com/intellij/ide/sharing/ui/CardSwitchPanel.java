/*
 * Switches a panel between a main card, an optional second card and an optional initial card,
 * driven by card-state events from a shared context. rebuildCards installs a CardLayout, adds the
 * cards, and subscribes a listener; each event picks a card, passes it to showCard, then forwards
 * the event to the optional state listener. showCard either flips the CardLayout or replaces the
 * panel's only child. Card names for the initial card come from a string table unpacked once in
 * the static initializer and decoded lazily by decryptString.
 */
package com.intellij.ide.sharing.ui;

import com.intellij.ide.feedback.CardKind;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.clientsession.actions.CardEvent;
import com.intellij.ide.clientsession.actions.Context;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardSwitchPanel<T extends JBPanel<?>> extends LayoutHelper<Context> {
  @NotNull
  private final T cardPanel;
  @NotNull
  private final JComponent placeholder;
  private final @Nullable JComponent initialComponent;
  private @Nullable final Consumer<CardEvent<CardKind>> stateListener;
  private final boolean useCardLayout;

  // Lookup table for the first character of an encoded string.
  private static final int[] STRING_KEYS = {
    71, 70, 36, 3, 248, 217, 245, 122, 28, 68,
    126, 125, 32, 209, 58, 44, 183, 196, 97, 172,
    46, 141, 80, 106, 235, 147, 255, 51, 151, 124,
    249, 191, 208, 62, 0, 237, 102, 112, 26, 239,
    75, 109, 54, 198, 220, 230, 193, 213, 185, 229,
    149, 6, 200, 138, 204, 43, 45, 133, 85, 93,
    218, 40, 182, 60, 202, 167, 166, 84, 162, 83,
    201, 154, 211, 206, 148, 212, 170, 179, 57, 88,
    129, 87, 139, 96, 29, 52, 246, 140, 157, 95,
    34, 219, 207, 105, 195, 103, 156, 169, 35, 131,
    234, 65, 160, 61, 252, 1, 247, 178, 150, 38,
    30, 81, 25, 190, 100, 231, 33, 114, 188, 187,
    223, 15, 127, 89, 117, 16, 242, 74, 184, 72,
    250, 14, 224, 197, 142, 181, 146, 47, 77, 210,
    221, 99, 31, 199, 53, 163, 92, 152, 155, 214,
    215, 110, 111, 78, 107, 69, 254, 63, 175, 11,
    143, 104, 136, 98, 5, 7, 168, 12, 23, 164,
    180, 4, 49, 153, 86, 161, 243, 116, 203, 37,
    192, 228, 226, 27, 232, 186, 67, 225, 241, 222,
    2, 59, 174, 48, 66, 216, 251, 64, 159, 56,
    18, 17, 10, 101, 50, 171, 115, 120, 135, 128,
    233, 8, 165, 227, 121, 132, 144, 90, 55, 177,
    134, 113, 13, 24, 240, 73, 158, 244, 137, 238,
    42, 79, 20, 94, 205, 21, 253, 119, 41, 9,
    123, 91, 145, 76, 194, 236, 22, 39, 130, 189,
    108, 118, 19, 173, 176, 82
  };
  /**
   * Holds the unpacked but still masked entries; decryptString reads them by slot.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Cache of decoded entries, filled one slot at a time by decryptString.
   */
  private static final String[] DECRYPTED_STRINGS;

  // Unpacks the encoded string table: chunks prefixed by their length, each XOR-masked.
  static {
    // Entries are packed as chunks, each preceded by one char giving its length; the first chunk
    // has no prefix and uses length 10.
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int length = data.length();
    int chunkLength = 10;
    int position = -1;
    int xorKey = 28;
    boolean lastPart = false;
    int[] masks = {68, 92, 57, 74, 98, 7, 45};
    while (true) {
      // Starting at -1 lands on the first chunk; on later passes this step skips the length char
      // that position points at.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        // Each char is XORed with the part's key combined with a mask that cycles every seven
        // chars.
        chars[i] = (char)(chars[i] ^ (xorKey ^ masks[i % 7]));
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < length) {
        chunkLength = data.charAt(position);
      }
      else if (lastPart) {
        break;
      }
      else {
        // After the first part runs out, a second part is read with its own key and starting
        // length; running out again ends the loop.
        data = "";
        length = data.length();
        chunkLength = 6;
        position = -1;
        xorKey = 86;
        lastPart = true;
      }
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[17];
  }

  CardSwitchPanel(
    @NotNull ActionContext actionContext,
    @NotNull Context parent,
    @NotNull JBPanel cardPanel,
    @NotNull JComponent placeholder,
    @Nullable JComponent initialComponent,
    long key,
    @Nullable Consumer stateListener,
    boolean useCardLayout
  ) {
    // The caller's key is mixed with a constant before it goes to the superclass.
    super(parent, key ^ 0x5896c10a8d0L);
    this.cardPanel = (T)cardPanel;
    this.placeholder = placeholder;
    this.initialComponent = initialComponent;
    this.stateListener = stateListener;
    this.useCardLayout = useCardLayout;
  }

  /**
   * The key argument is ignored; the stored panel is always returned.
   */
  @NotNull JBPanel getCardPanel(long key) {
    return cardPanel;
  }

  @Override
  void rebuildCards(long key) {
    long mixedKey = key ^ 0x37463862b94dL;
    // Splits the mixed key for subscribe: for mixedKey 0x1AB123456, keyHigh is 1, keyByte is 0xAB
    // (bits 24 to 31) and keyLow is 0x123456 (the low 24 bits).
    int keyHigh = (int)(mixedKey >>> 32);
    int keyByte = (int)(mixedKey << 32 >>> 56);
    int keyLow = (int)(mixedKey << 40 >>> 40);
    CardLayout layout = new CardLayout();
    // A fresh layout is created on every rebuild, and the listener below keeps a reference to this
    // one.
    setLayout(layout);
    add(CardKind.MAIN.name(), cardPanel);
    if (useCardLayout) {
      // When the placeholder is the card panel itself, it is not added a second time under another
      // name.
      if (placeholder != cardPanel) {
        add(CardKind.WIZARD.name(), placeholder);
      }
      if (initialComponent != null) {
        add(decryptString(383571761, -383553098, (int)key), initialComponent);
      }
    }
    context.subscribe(Context.CARD_STATE_KEY, keyHigh, (byte)keyByte, (Consumer<CardEvent>)event -> {
      long eventKey = 46749213061314L;
      long stateKey = eventKey ^ 0x32b46923c62aL;
      // Transient events show the initial card when there is one, otherwise the main card.
      if (event.isTransient(eventKey ^ 0x216340206a0cL)) {
        if (initialComponent != null) {
          showCard(this, layout, decryptString(1505980495, 1505955025, (int)eventKey), initialComponent, useCardLayout);
        }
        else {
          showCard(this, layout, CardKind.MAIN.name(), cardPanel, useCardLayout);
        }
      }
      else {
        CardKind c = (CardKind)event.getState((int)(stateKey >>> 32), (byte)(stateKey << 32 >>> 56), (int)(stateKey << 40 >>> 40));
        if (c != null) {
          switch (c) {
            case MAIN:
              showCard(this, layout, CardKind.MAIN.name(), cardPanel, useCardLayout);
              break;
            case WIZARD:
              // No separate card was added in this case, so the main card is shown instead.
              if (placeholder == cardPanel) {
                showCard(this, layout, CardKind.MAIN.name(), cardPanel, useCardLayout);
              }
              else {
                showCard(this, layout, CardKind.WIZARD.name(), placeholder, useCardLayout);
              }
              break;
            // Other kinds, and a null state, leave the current card unchanged.
            default:
              break;
          }
        }
      }
      // The listener is called after every event, transient or not.
      Consumer<CardEvent<CardKind>> consumer = stateListener;
      if (consumer == null) {
        return;
      }
      consumer.accept(event);
    }, keyLow);
  }

  private static void showCard(
    @NotNull JComponent self,
    @NotNull CardLayout layout,
    @NotNull String cardKey,
    @NotNull JComponent cardComponent,
    boolean useCardLayout
  ) {
    // CardLayout switching only works for cards added in rebuildCards, so it is used only when
    // useCardLayout is set.
    if (useCardLayout) {
      layout.show(self, cardKey);
    }
    else {
      // Otherwise the panel keeps one child at a time; revalidate and repaint make Swing lay out
      // and redraw the changed hierarchy.
      self.removeAll();
      self.add(cardKey, cardComponent);
      self.revalidate();
      self.repaint();
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decryptString(int index, int seed, int key) {
    // The low 16 bits select the slot, which must fall within the 17-entry tables.
    int slot = (index ^ key ^ 0xffff808c) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      // The low byte of the first char picks a shift from the table, and the shift is subtracted
      // from both keys, wrapping into 0 to 255.
      int shift = STRING_KEYS[chars[0] & 0xff];
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys; after each char the key is rotated right
      // by 3 within a byte and XORed with the decoded char, so 0x01 becomes 0x20 before that XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stored so each slot is decoded only once.
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }
}
