/*
 * Builds a Swing panel that shows one of up to three components through a CardLayout and switches
 * between them when the session model reports a new state. buildLayout adds the cards and then
 * hands the model a callback. The callback asks the state whether the extra card applies,
 * otherwise maps the state's ConsentChoice to the panel or the consent content, and then passes
 * the state to the optional listener. Card names come from ConsentChoice constants read through
 * CodeWithMeReflection, or from strings that the static initializer unpacks and decodeString
 * decodes.
 */
package com.intellij.ide.cardpanels;

import com.intellij.ide.consent.ConsentChoice;
import com.intellij.ide.dialogs.ClientFactory;
import com.intellij.ide.codewithme.session.Deferred2;
import com.intellij.ide.codewithme.session.Model;
import com.intellij.ui.components.JBPanel;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends Flags<Model> {
    @NotNull
    private final T panel;
    @NotNull
    private final JComponent content;
    @Nullable
    private final JComponent extra;
    @Nullable
    private final Consumer<Deferred2<ConsentChoice>> listener;
    /**
     * When true, every card is added up front and switched by name with CardLayout.show. When
     * false, only the card being shown is a child of the container.
     */
    private final boolean autoSelect;

    // XOR keys applied per character position when the string table is unpacked
    private static final int[] CHUNK_KEYS = {36, 48, 13, 47, 8, 94, 114};

    // key offset chosen by the first character of an encoded string
    private static final int[] KEY_OFFSETS = {
        18, 57, 175, 19, 248, 250, 53, 106, 73, 178,
        135, 226, 119, 184, 59, 78, 166, 26, 188, 20,
        91, 161, 249, 222, 55, 235, 170, 245, 210, 22,
        136, 99, 182, 164, 231, 255, 81, 100, 202, 167,
        144, 95, 172, 72, 191, 132, 11, 60, 214, 251,
        186, 196, 221, 94, 233, 195, 69, 12, 4, 54,
        237, 16, 150, 234, 117, 159, 193, 104, 209, 107,
        74, 227, 201, 56, 109, 82, 112, 236, 204, 192,
        194, 198, 189, 125, 151, 187, 207, 223, 37, 183,
        147, 66, 80, 127, 142, 211, 176, 32, 230, 61,
        87, 224, 155, 205, 213, 52, 241, 239, 10, 133,
        42, 139, 5, 70, 208, 47, 244, 203, 152, 118,
        154, 143, 34, 246, 145, 36, 121, 174, 242, 126,
        101, 206, 115, 1, 171, 48, 43, 179, 58, 148,
        243, 153, 137, 228, 31, 180, 65, 97, 79, 85,
        128, 39, 49, 217, 88, 254, 33, 63, 98, 9,
        68, 240, 35, 25, 130, 8, 253, 169, 177, 229,
        129, 13, 27, 225, 185, 3, 0, 90, 51, 76,
        105, 138, 197, 247, 220, 67, 7, 124, 30, 215,
        116, 62, 86, 50, 83, 252, 41, 113, 96, 17,
        40, 2, 216, 64, 111, 44, 114, 14, 93, 131,
        21, 71, 146, 75, 218, 219, 238, 120, 84, 140,
        181, 162, 92, 165, 45, 190, 29, 46, 141, 102,
        134, 77, 157, 123, 38, 108, 200, 160, 6, 89,
        23, 232, 156, 158, 28, 212, 199, 168, 122, 15,
        149, 163, 110, 24, 103, 173
    };

    /**
     * Filled once by the static initializer. decodeString decodes entries from here into
     * decodedCache, which has the same 17 slots, so any index it computes must be below 17.
     */
    private static final String[] decodedStrings;
    private static final String[] decodedCache;

    static {
        // The two passes below must yield at most 17 strings in total, or the store into this
        // array goes out of bounds.
        String[] strings = new String[17];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 10;
        // Starting at -1 lets the increment at the top of the loop land the first chunk at offset
        // 0.
        int position = -1;
        int xorKey = 43;
        boolean lastPart = false;
        while (true) {
            // After each chunk, position points at the next chunk's length character, so this
            // increment steps past it to the chunk's first character.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // Each character is XORed with the pass key combined with a position key. For
                // example, index 8 in the first pass uses CHUNK_KEYS[1] = 48, and 43 ^ 48 gives
                // 27.
                chars[index] = (char) (chars[index] ^ (xorKey ^ CHUNK_KEYS[index % 7]));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                // the next chunk's length is stored right before it
                chunkLength = data.charAt(position);
                continue;
            }
            // There are exactly two passes: the first ends here with lastPart false and resets the
            // state for the second, and the second ends the loop.
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            // The second pass uses its own first chunk length and XOR key, and position goes back
            // to -1 for the same reason as the first pass.
            chunkLength = 6;
            position = -1;
            xorKey = 60;
            lastPart = true;
        }
        decodedStrings = strings;
        decodedCache = new String[17];
    }

    CardPanel(
        @NotNull ClientFactory factory,
        @NotNull Model session,
        @NotNull T panel,
        @NotNull JComponent consentContent,
        @Nullable JComponent extra,
        @Nullable Consumer<Deferred2<ConsentChoice>> listener,
        long key,
        boolean autoSelect
    ) {
        super(session, key ^ 0x4891351b4cfdL);
        this.panel = panel;
        this.content = consentContent;
        this.extra = extra;
        this.listener = listener;
        this.autoSelect = autoSelect;
    }

    // the arguments are the caller's split lookup key
    @NotNull
    T getPanel(char keyHigh, int keyMiddle, short keyLow) {
        return panel;
    }

    @Override
    void buildLayout(long key) {
        try {
            long registrationKey = key ^ 0x534a6cf2e8c9L;
            CardLayout layout = new CardLayout();
            setLayout(layout);

            // The panel card is added in every mode, named after a ConsentChoice constant read
            // from a static field.
            add(((ConsentChoice) CodeWithMeReflection.getField(-5948096863030424594L, key).get(null)).name(), panel);

            // the other cards are only needed when switching through the card layout
            if (autoSelect) {
                // This is a reference comparison. Adding the same component a second time would
                // move it under the content card's name, and the panel's own card name would be
                // lost.
                if (content != panel) {
                    add(((ConsentChoice) CodeWithMeReflection.getField(-5947894822931834073L, key).get(null)).name(),
                            content);
                }
                if (extra != null) {
                    add(decodeString(-1106492940 - -(char) -26245, 1106492940 - 27049, (int) key), extra);
                }
            }

            // Reads the session model from a field of this object, then packs a static value,
            // registrationKey and the callback as arguments for a method invoked on that model.
            Model model = (Model) CodeWithMeReflection.getField(-5856226323418683377L, key).get(this);
            Object[] args = CodeWithMeReflection.pack(CodeWithMeReflection.getField(-5887387691984386922L, key).get(null),
                    registrationKey, (Consumer<Deferred2>) state -> {
                        try {
                            long lambdaKey = 102315442291443L;
                            long stateKey = lambdaKey ^ 0x7ecb60484013L;
                            long showKey = lambdaKey ^ 0x4c94d5e0f6d1L;
                            long choiceKey = lambdaKey ^ 0x56702c340261L;
                            // The first method invoked on the state decides whether the extra card
                            // takes priority over the ConsentChoice mapping.
                            boolean showExtra = (Boolean) CodeWithMeReflection.getMethod(-4569522281282532981L, lambdaKey)
                                    .invoke(state, CodeWithMeReflection.pack(stateKey));
                            if (showExtra) {
                                if (extra != null) {
                                    showCard(this, layout, decodeString(731370600 - 7876, -731370600 - -17046, (int) lambdaKey),
                                            extra, showKey, autoSelect);
                                } else {
                                    // When there is no extra component, the panel card is shown
                                    // instead, so a state with the extra flag never leaves the
                                    // previous card in view.
                                    showCard(this, layout,
                                            ((ConsentChoice) CodeWithMeReflection.getField(-4342005042162719452L, lambdaKey)
                                                    .get(null)).name(),
                                            panel, showKey, autoSelect);
                                }
                            } else {
                                ConsentChoice choice = (ConsentChoice) CodeWithMeReflection
                                        .getMethod(-4569331295312924114L, lambdaKey)
                                        .invoke(state, CodeWithMeReflection.pack((char) (int) (choiceKey >>> 48),
                                                (int) (choiceKey << 16 >>> 32), (short) (int) (choiceKey << 48 >>> 48)));
                                if (choice != null) {
                                    // The int array read from a static field maps the choice's
                                    // ordinal to a case number. Only 1 (panel) and 2 (content)
                                    // switch cards.
                                    switch (((int[]) CodeWithMeReflection.getField(-4532664802434673832L, lambdaKey)
                                            .get(null))[choice.ordinal()]) {
                                        case 1:
                                            showCard(this, layout,
                                                    ((ConsentChoice) CodeWithMeReflection.getField(-4342005042162719452L,
                                                            lambdaKey).get(null)).name(),
                                                    panel, showKey, autoSelect);
                                            break;
                                        case 2:
                                            if (content != panel) {
                                                showCard(this, layout,
                                                        ((ConsentChoice) CodeWithMeReflection.getField(-4341803010669136403L,
                                                                lambdaKey).get(null)).name(),
                                                        content, showKey, autoSelect);
                                            } else {
                                                showCard(this, layout,
                                                        ((ConsentChoice) CodeWithMeReflection.getField(-4342005042162719452L,
                                                                lambdaKey).get(null)).name(),
                                                        panel, showKey, autoSelect);
                                            }
                                            break;
                                        // Other case numbers, like a null choice, leave the
                                        // current card unchanged but still reach the listener.
                                        default:
                                            break;
                                    }
                                }
                            }

                            // The listener runs after the card switch, so it sees the updated
                            // layout.
                            if (listener != null) {
                                listener.accept(state);
                            }
                        } catch (InvocationTargetException e) {
                            // Unwrapping the target exception makes the caller see the exception
                            // thrown inside the reflected method, not the reflection wrapper.
                            throw rethrow(e.getTargetException());
                        } catch (Throwable e) {
                            throw rethrow(e);
                        }
                    });
            CodeWithMeReflection.getMethod(-5880288599151144373L, key).invoke(model, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * In autoSelect mode, buildLayout already added every card, so only a name lookup is needed
     * here.
     */
    private static void showCard(
        @NotNull JComponent container,
        @NotNull CardLayout layout,
        @NotNull String name,
        @NotNull JComponent card,
        long key,
        boolean autoSelect
    ) {
        if (autoSelect) {
            layout.show(container, name);
        } else {
            // In single-card mode, the container holds just the new card, which CardLayout shows
            // because it is the first component. revalidate and repaint are needed so Swing lays
            // out and draws the replaced child.
            container.removeAll();
            container.add(name, card);
            container.revalidate();
            container.repaint();
        }
    }

    private static String decodeString(int init, int prefixKey, int id) {
        // Only the low 16 bits of the combined arguments form the index. The result must fall
        // inside the 17 entries of decodedStrings.
        final int index = (init ^ id ^ 0x7756) & 0xffff;
        if (decodedCache[index] == null) {
            final char[] chars = decodedStrings[index].toCharArray();
            // KEY_OFFSETS has 256 entries, so the low byte of the first character always indexes
            // it.
            final int offset = KEY_OFFSETS[chars[0] & 0xff];
            final int seed = prefixKey ^ id;
            // Characters at even positions use a key from the seed's low byte, and those at odd
            // positions use a key from its second byte. Each key is reduced by the offset and
            // wrapped into 0 to 255. For example, a low byte of 16 and an offset of 32 give -16,
            // which wraps to 240.
            int evenKey = (seed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // This rotates the 8-bit key right by 3 and then mixes in the just-decoded
                    // character. For example, a key of 1 becomes 32 before the XOR, so each
                    // character depends on the ones before it at the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Caching means each index is decoded only once, and later calls return the same
            // interned string.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
