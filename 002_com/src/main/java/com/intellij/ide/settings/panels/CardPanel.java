package com.intellij.ide.settings.panels;

import com.intellij.ide.consent.ConsentUtil;
import com.intellij.ide.bootstrap.ComponentContext;
import com.intellij.ide.about.Descriptor;
import com.intellij.ide.about.Event2;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends Messages2<Descriptor> {
    @NotNull
    private final T panel;
    @NotNull
    private final JComponent component;
    @Nullable
    private final JComponent extraComponent;
    @Nullable
    private final Consumer<Event2<ConsentUtil>> listener;
    private final boolean showOnAdd;

    // encoded strings and their decoded cache
    private static final String[] encodedStrings;
    private static final String[] decodedCache;

    // per-string key offsets, selected by the first char of an encoded string
    private static final int[] KEY_OFFSETS = {
            244, 225, 70, 34, 158, 233, 111, 135, 206, 57,
            128, 123, 170, 12, 87, 172, 241, 200, 179, 119,
            228, 220, 221, 247, 166, 191, 201, 47, 19, 195,
            66, 198, 157, 99, 211, 178, 230, 28, 184, 189,
            193, 38, 32, 6, 161, 204, 27, 8, 94, 33,
            69, 231, 56, 117, 22, 141, 209, 197, 83, 116,
            240, 188, 108, 173, 156, 183, 10, 229, 212, 107,
            127, 186, 114, 62, 250, 223, 160, 85, 140, 74,
            121, 55, 100, 71, 92, 109, 126, 58, 93, 182,
            144, 45, 133, 169, 239, 202, 252, 25, 63, 242,
            54, 164, 190, 253, 237, 31, 234, 219, 0, 77,
            98, 205, 174, 115, 13, 227, 91, 51, 165, 216,
            17, 130, 80, 255, 106, 60, 104, 120, 41, 90,
            24, 167, 86, 26, 243, 154, 68, 149, 84, 36,
            105, 235, 214, 245, 129, 226, 159, 181, 64, 79,
            137, 208, 249, 50, 46, 145, 59, 29, 73, 134,
            23, 132, 148, 199, 232, 97, 171, 3, 75, 236,
            175, 67, 14, 112, 44, 7, 217, 2, 215, 16,
            155, 18, 40, 113, 88, 39, 192, 176, 96, 72,
            20, 131, 162, 15, 37, 35, 207, 118, 196, 203,
            177, 254, 150, 5, 1, 163, 82, 21, 53, 194,
            222, 224, 110, 185, 78, 81, 152, 49, 9, 30,
            122, 138, 103, 218, 11, 251, 124, 146, 143, 168,
            187, 42, 4, 142, 210, 147, 213, 101, 238, 61,
            48, 89, 43, 139, 52, 102, 125, 65, 95, 180,
            246, 248, 153, 76, 136, 151
    };

    // splits the two length-prefixed data blocks into the encoded string table
    static {
        String[] strings = new String[17];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\n';
        int position = -1;
        boolean lastPart = false;
        while (true) {
            int key = lastPart ? 65 : 125;
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 116;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedCache = new String[17];
    }

    CardPanel(@NotNull ComponentContext context,
              @NotNull Descriptor consentForm,
              @NotNull T panel,
              @NotNull JComponent component,
              @Nullable JComponent extraComponent,
              @Nullable Consumer<Event2<ConsentUtil>> listener,
              boolean showOnAdd) {
        super(consentForm);
        this.panel = panel;
        this.component = component;
        this.extraComponent = extraComponent;
        this.listener = listener;
        this.showOnAdd = showOnAdd;
    }

    @NotNull
    JBPanel getPanel() {
        return panel;
    }

    @Override
    void setupCards() {
        CardLayout cardsLayout = new CardLayout();
        setLayout(cardsLayout);
        add(ConsentUtil.GENERAL.name(), panel);
        if (showOnAdd) {
            if (component != panel) {
                add(ConsentUtil.TELEMETRY.name(), component);
            }
            if (extraComponent != null) {
                add(decodeString(-1472047170 - -7994, 1472047170 + 21580, (int) 111550362666940L), extraComponent);
            }
        }
        consentForm.setConsentListener(LISTENER_KEY, consentTypeEvent -> {
            if (consentTypeEvent.isGlobal()) {
                if (extraComponent != null) {
                    showCard(this, cardsLayout,
                            decodeString(-1472047170 - -7994, 1472047170 + 21580, (int) 111550362666940L),
                            extraComponent, showOnAdd);
                } else {
                    showCard(this, cardsLayout, ConsentUtil.GENERAL.name(), panel, showOnAdd);
                }
            } else {
                ConsentUtil type = consentTypeEvent.getType();
                if (type != null) {
                    switch (type) {
                        case GENERAL:
                            showCard(this, cardsLayout, ConsentUtil.GENERAL.name(), panel, showOnAdd);
                            break;
                        case TELEMETRY:
                            if (component != panel) {
                                showCard(this, cardsLayout, ConsentUtil.TELEMETRY.name(), component, showOnAdd);
                            } else {
                                showCard(this, cardsLayout, ConsentUtil.GENERAL.name(), panel, showOnAdd);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            if (listener != null) {
                listener.accept(consentTypeEvent);
            }
        });
    }

    // either flips to an already added card or replaces the container's content with the given component
    private static void showCard(@NotNull JComponent container, @NotNull CardLayout cardsLayout, @NotNull String cardName, @NotNull JComponent component, boolean add) {
        if (add) {
            cardsLayout.show(container, cardName);
            return;
        }

        container.removeAll();
        container.add(cardName, component);
        container.revalidate();
        container.repaint();
    }

    // decodes the string at the slot derived from the arguments and caches it
    private static String decodeString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffb145) & 0xffff;
        if (decodedCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset = KEY_OFFSETS[chars[0] & 0xff];
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }
}
