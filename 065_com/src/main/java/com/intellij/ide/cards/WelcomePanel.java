/*
 * Builds a centered page: a content panel stacks a header row over a button column.
 * createInfoPanel and createButtonPanel each return a panel that a listener later rebuilds from
 * scratch, when a caption string or a list of action items arrives through a wrapper. Nearly every
 * call goes through a member looked up at run time from a numeric id plus a long key. Each step
 * derives its own key by XORing the incoming one with a constant, then splits it into char, char
 * and int arguments. Exceptions from these reflective targets are unwrapped and rethrown
 * unchecked, and a static string table is unpacked at class load and decoded lazily.
 */
package com.intellij.ide.cards;

import com.intellij.ide.account.reflect.ReflectionAccess;
import com.intellij.ide.account.ui.runner.ActionItem;
import com.intellij.ide.action.runner.Wrapper;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * A selectable page whose base key is built from three parts, with every content-building step
 * going through reflective lookups.
 */
class WelcomePanel
extends BasePage<Wrapper>
{
    /**
     * keyOf is static because nothing tied to the instance may run before super; z goes to the
     * base page as given.
     */
    WelcomePanel( char p, char q, int r, @NotNull Wrapper z ) {
        super(keyOf(p, q, r), z);
    }
    // packs the three parts into the 48-bit key handed to the base page
    private static long keyOf(char p, char q, int r) {
        // p fills bits 48-63, q fills bits 32-47 and r fills bits 0-31. The double shift on r
        // zero-extends a negative int instead of sign-extending it. For p=1, q=2, r=3 the packed
        // value is 0x0001000200000003 before the XOR.
        long k = (long) p << 48 | ((long) q << 48) >>> 16 | ((long) r << 32) >>> 32;
        // XOR with a fixed constant is reversible: applying the same constant again restores the
        // packed value.
        k = k ^ 0x2807edef342bl;
        return k;
    }
    @Override
    protected boolean isSelectable() {
        // Always true, whatever the state.
        return true;
    }
    // every call below goes through members resolved by key at run time
    @Override
    @NotNull JPanel createContentPanel( long key ) {
        try {
            // Each callee gets its own key, the incoming key XORed with a distinct constant, so
            // the three derived values differ from each other and from key.
            long panelKey = key ^ 0x2abfd402e25fl;
            long headerKey = key ^ 0x1b18cf4414acl;
            long buttonKey = key ^ 0x506fd278b0e9L;
            // Splits panelKey back into the layout keyOf builds (top 16 bits, next 16 bits, low 32
            // bits), the exact inverse of the packing.
            Object[] panelArgs = ReflectionAccess.args((char) (panelKey >>> 48), (char) ((panelKey << 16) >>> 48), (int) ((panelKey << 32) >>> 32));
            // resolveMethod takes a numeric id and the current key and returns a Method. It is
            // invoked with a null receiver, so the target must be static.
            Method newPanel = ReflectionAccess.resolveMethod(-1838753504588177356L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) newPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps whatever the target throws. Unwrapping lets the original
                // throwable reach the outer catch and leave through rethrow unchanged.
                throw e.getTargetException();
            }
            // The layout is installed and both axis groups are set before any component is added,
            // so everything added to hg and vg below belongs to this layout.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            SequentialGroup hg = layout.createSequentialGroup();
            SequentialGroup vg = layout.createSequentialGroup();
            layout.setHorizontalGroup(hg);
            layout.setVerticalGroup(vg);
            Object[] headerArgs = ReflectionAccess.args((char) (headerKey >>> 48), (char) ((headerKey << 16) >>> 48), (int) ((headerKey << 32) >>> 32));
            Method createHeader = ReflectionAccess.resolveMethod(-1737225929951267571L, key);
            JComponent headerComponent;
            try {
                // Invoked on this with the three unpacked parts; the result becomes the upper row.
                headerComponent = (JComponent) createHeader.invoke(this, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionAccess.args(buttonKey);
            Method createButtons = ReflectionAccess.resolveMethod(-1737148261056321818L, key);
            JComponent buttonComponent;
            try {
                // Invoked on this with buttonKey passed whole rather than split into parts.
                buttonComponent = (JComponent) createButtons.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Horizontally, two gaps of preferred size 0 that may grow to Short.MAX_VALUE absorb
            // spare width equally, so the centered column of header and buttons stays in the
            // middle.
            hg.addGap(0,0,Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(Alignment.CENTER)
                            .addComponent(headerComponent)
                            .addComponent(buttonComponent))
                    .addGap(0,0,Short.MAX_VALUE);
            // The same stretchable gaps center the stack vertically. Between header and buttons
            // sits a fixed gap of 40, scaled for the display, and 14 below the buttons.
            vg.addGap(0,0,Short.MAX_VALUE)
                    .addComponent(headerComponent)
                    .addGap(JBUI.scale(40))
                    .addComponent(buttonComponent)
                    .addGap(JBUI.scale(14))
                    .addGap(0,0,Short.MAX_VALUE);
            return panel;
        } catch (Throwable thrown) {
            // rethrow's return type lets this line read as a throw, so the compiler accepts that
            // the method ends here; checked throwables leave without being declared.
            throw rethrow(thrown);
        }
    }
    @Override
     int getRowCount( long key ) {
        // Reports zero rows for every key.
        return 0;
    }
    /**
     * Returns a panel that is empty at first and rebuilt by a listener each time a caption arrives
     * through the wrapper. The three parameters pack into k as in keyOf, but without the extra
     * XOR.
     */
    private @NotNull JComponent createInfoPanel( char p, char q, int r ) {
        try {
            long k = (long) p << 48 | ((long) q << 48) >>> 16 | ((long) r << 32) >>> 32;
            long panelKey = k ^ 0x31a71b46f6f3l;
            long listenerKey = k ^ 0x64729c4ccfa6L;
            Object[] panelArgs = ReflectionAccess.args((char) (panelKey >>> 48), (char) ((panelKey << 16) >>> 48), (int) ((panelKey << 32) >>> 32));
            Method newPanel = ReflectionAccess.resolveMethod(-948161142914517864L, k);
            final JBPanel panel;
            try {
                panel = (JBPanel) newPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The wrapper is read reflectively from a field of this.
            Wrapper wrapper = (Wrapper) ReflectionAccess.resolveField(-948283494596932167L, k).get(this);
            // The subscription arguments are a value read from a static field, listenerKey and the
            // Consumer. The Consumer captures panel, which is why panel is final.
            Object[] subscribeArgs = ReflectionAccess.args(ReflectionAccess.resolveField(-950090570652757618L, k).get(null), listenerKey, (Consumer<String>) caption -> {
                try {
                    // The lambda uses a fixed local key, independent of k, for its own lookups.
                    long lambdaKey = 106138117955221L;
                    long descriptionKey = lambdaKey ^ 0x2c24c7525076l;

                    // Each delivery discards the previous components and layout, so repeated
                    // values never stack duplicate rows.
                    panel.removeAll();
                    GroupLayout layout = new GroupLayout(panel);
                    // FlowGuard.primary() is read between the layout steps. If it returns 0, the
                    // listener stops after installing the empty layout, leaving the panel blank
                    // and not revalidated.
                    int flag = FlowGuard.primary();
                    panel.setLayout(layout);
                    ParallelGroup hg = layout.createParallelGroup(Alignment.CENTER);
                    SequentialGroup vg = layout.createSequentialGroup();
                    layout.setHorizontalGroup(hg);
                    layout.setVerticalGroup(vg);

                    if (flag == 0) return;

                    // A null caption also leaves the panel empty, but it still revalidates and
                    // repaints, so a previous header disappears.
                    if (caption != null) {
                        // The application icon is loaded at size 48 in the panel's own scale
                        // context.
                        JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
                        JLabel name = new JLabel(caption);
                        // The description text comes from a static method resolved by id. It is
                        // called with descriptionKey, a string from decodeString and an empty
                        // argument array.
                        Object[] descriptionArgs = ReflectionAccess.args(descriptionKey, decodeString(886164270 - 29236, -886164270 - -(char) -14151, (int) lambdaKey), new Object[0]);
                        Method message = ReflectionAccess.resolveMethod(6850084885901639640L, lambdaKey);
                        String text;
                        try {
                            text = (String) message.invoke(null, descriptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        JLabel description = new JLabel(text);

                        // Only the name label gets the larger bold font; the description keeps the
                        // default.
                        name.setFont(JBFont.regular().biggerOn(17.0f).asBold());

                        // Icon, name and description share one centered column, stacked with
                        // scaled gaps of 8 above, then 14 and 6 between them.
                        hg.addComponent(icon)
                                .addComponent(name)
                                .addComponent(description);
                        vg.addGap(JBUI.scale(8))
                                .addComponent(icon)
                                .addGap(JBUI.scale(14))
                                .addComponent(name)
                                .addGap(JBUI.scale(6))
                                .addComponent(description);
                    }

                    // Components were replaced after the panel may already be showing, so Swing
                    // must lay it out and paint it again or the old view stays.
                    panel.revalidate();
                    panel.repaint();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method subscribe = ReflectionAccess.resolveMethod(-963606290938023549L, k);
            try {
                // The panel is returned right after subscribing, without waiting for a value, so
                // its contents depend on when the Consumer runs.
                subscribe.invoke(wrapper, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    /**
     * Shaped like createInfoPanel, but its listener receives a List of action items and rebuilds a
     * column of fixed-size buttons.
     */
    private @NotNull JComponent createButtonPanel( long key ) {
        try {
            long panelKey = key ^ 0x7ad0067a52b6l;
            long listenerKey = key ^ 0x2f0581706be3L;
            Object[] panelArgs = ReflectionAccess.args((char) (panelKey >>> 48), (char) ((panelKey << 16) >>> 48), (int) ((panelKey << 32) >>> 32));
            Method newPanel = ReflectionAccess.resolveMethod(6238117710945636573L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) newPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Wrapper wrapper = (Wrapper) ReflectionAccess.resolveField(6238134576058968572L, key).get(this);
            // The Consumer receives a raw List; each element is cast to ActionItem inside the
            // loop.
            Object[] subscribeArgs = ReflectionAccess.args(ReflectionAccess.resolveField(6241369598843740132L, key).get(null), listenerKey, (Consumer<List>) buttons -> {
                try {
                    long lambdaKey = 87625557625298L;
                    long textKey = lambdaKey ^ 0x41b4038f1965l;
                    long descriptionKey = lambdaKey ^ 0x1a8a8604d044l;
                    long buttonKey = lambdaKey ^ 0x28db7c55a1ccl;
                    long defaultKey = lambdaKey ^ 0x2ff5b83f4a3dl;
                    long styleKey = lambdaKey ^ 0x45519e0617ffl;
                    long extraKey = lambdaKey ^ 0x688c5d0760a0l;

                    panel.removeAll();
                    GroupLayout layout = new GroupLayout(panel);
                    // FlowGuard.secondary() gates this listener the opposite way from primary in
                    // createInfoPanel: any nonzero value ends it with an empty panel.
                    int flag = FlowGuard.secondary();
                    panel.setLayout(layout);
                    ParallelGroup hg = layout.createParallelGroup(Alignment.CENTER);
                    SequentialGroup vg = layout.createSequentialGroup();
                    layout.setHorizontalGroup(hg);
                    layout.setVerticalGroup(vg);

                    // Collects the item buttons so their widths can be linked after the loop; the
                    // extra button is never added here.
                    List<JButton> list = new ArrayList<>();

                    if (flag != 0) return;

                    // A null list skips both the item buttons and the extra button, but still
                    // reaches the link step, with an empty list, and the repaint.
                    if (buttons != null) {
                        int i = 0;
                        while (true) {
                            Object[] sizeArgs = ReflectionAccess.noArgs();
                            Method size = ReflectionAccess.resolveMethod(5241167815475903037L, lambdaKey);
                            int count;
                            try {
                                // The size is asked for on every pass rather than cached, so the
                                // loop ends once i reaches the count current at that moment.
                                count = (Integer) size.invoke(buttons, sizeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (i >= count) break;

                            Object[] getArgs = ReflectionAccess.args(i);
                            Method get = ReflectionAccess.resolveMethod(5242124303309184930L, lambdaKey);
                            Object element;
                            try {
                                element = get.invoke(buttons, getArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // An element that is not an ActionItem fails this cast with
                            // ClassCastException, which the outer catch rethrows.
                            ActionItem item = (ActionItem) element;
                            Object[] textArgs = ReflectionAccess.args(textKey);
                            Method getText = ReflectionAccess.resolveMethod(5372817130784738386L, lambdaKey);
                            String text;
                            try {
                                text = (String) getText.invoke(item, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] descriptionArgs = ReflectionAccess.args(descriptionKey);
                            Method getDescription = ReflectionAccess.resolveMethod(5373024631747468659L, lambdaKey);
                            String description;
                            try {
                                description = (String) getDescription.invoke(item, descriptionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] prepareArgs = ReflectionAccess.args(item);
                            Method prepare = ReflectionAccess.resolveMethod(5475499498312018288L, lambdaKey);
                            try {
                                // A static call on the item, made before its button is built.
                                prepare.invoke(null, prepareArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The Supplier defers item.perform() until the button is used. Each
                            // lambda captures its own item, so every button runs its own action.
                            Object[] buttonArgs = ReflectionAccess.args(text, buttonKey, description, (Supplier<CompletionStage>) () -> item.perform());
                            Method createButton = ReflectionAccess.resolveMethod(5373547792730323817L, lambdaKey);
                            JButton button;
                            try {
                                button = (JButton) createButton.invoke(this, buttonArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // only the first button gets the extra setup
                            if (i == 0) {
                                // The first button goes through two more calls on this: one with
                                // defaultKey, and one with styleKey's parts placed around the
                                // button.
                                Object[] defaultArgs = ReflectionAccess.args(defaultKey, button);
                                Method makeDefault = ReflectionAccess.resolveMethod(5420356584486268697L, lambdaKey);
                                try {
                                    makeDefault.invoke(this, defaultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] styleArgs = ReflectionAccess.args((char) (styleKey >>> 48), (char) ((styleKey << 16) >>> 48), button, (int) ((styleKey << 32) >>> 32));
                                Method style = ReflectionAccess.resolveMethod(5398745159380521015L, lambdaKey);
                                try {
                                    style.invoke(this, styleArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Object[] addArgs = ReflectionAccess.args(button);
                            Method add = ReflectionAccess.resolveMethod(5457842441227505442L, lambdaKey);
                            try {
                                add.invoke(list, addArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Width 286 and height 46, scaled for the display, serve as both
                            // preferred and maximum size, so buttons never stretch. The -1 minimum
                            // is GroupLayout.DEFAULT_SIZE.
                            int buttonWidth = JBUI.scale(286);
                            int buttonHeight = JBUI.scale(46);

                            hg.addComponent(button, -1, buttonWidth, buttonWidth);
                            vg.addComponent(button, -1, buttonHeight, buttonHeight);
                            Object[] countArgs = ReflectionAccess.noArgs();
                            Method countMethod = ReflectionAccess.resolveMethod(5241167815475903037L, lambdaKey);
                            int total;
                            try {
                                total = (Integer) countMethod.invoke(buttons, countArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Adds a gap of 6 only between buttons. With three items, gaps follow
                            // i=0 and i=1 but not i=2.
                            if (i < total - 1) {
                                vg.addGap(JBUI.scale(6));
                            }
                            i++;
                        }
                        // After the item buttons come a gap of 24, one more button from a static
                        // factory, and a gap of 8 at the bottom. This also happens for an empty,
                        // non-null list.
                        vg.addGap(JBUI.scale(24));

                        Object[] extraArgs = ReflectionAccess.args(extraKey);
                        Method createExtra = ReflectionAccess.resolveMethod(5398838972179317039L, lambdaKey);
                        JButton extraButton;
                        try {
                            extraButton = (JButton) createExtra.invoke(null, extraArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        hg.addComponent(extraButton);
                        vg.addComponent(extraButton);
                        vg.addGap(JBUI.scale(8));
                    }

                    // Copies the collected buttons into a JButton array through a reflective call
                    // on the list; the zero-length array supplies the element type.
                    Object[] arrayArgs = ReflectionAccess.args(new JButton[0]);
                    Method toArray = ReflectionAccess.resolveMethod(5399090727477473250L, lambdaKey);
                    Object array;
                    try {
                        array = toArray.invoke(list, arrayArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // linkSize with 0, SwingConstants.HORIZONTAL, gives all item buttons the width
                    // of the widest one. It is skipped when no item buttons were made, and the
                    // extra button is not linked.
                    if (((Component[]) array).length > 0) {
                        layout.linkSize(0, (Component[]) array);
                    }

                    panel.revalidate();
                    panel.repaint();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method subscribe = ReflectionAccess.resolveMethod(6261655326742943174L, key);
            try {
                subscribe.invoke(wrapper, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

	/**
	 * Filled once by the static initializer and read only through decodeString.
	 */
	private static final String[] encodedStrings;
	/**
	 * Parallel to encodedStrings by index; an entry stays null until its first decoding.
	 */
	private static final String[] decodedCache = new String[10];
	// unpacks two blocks of length-prefixed chunks, each with its own key
	static {
		// Room for ten entries; an eleventh chunk would throw ArrayIndexOutOfBoundsException.
		String[] strings = new String[10];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// The first chunk's length is given here; each later length is the data char that follows
		// the previous chunk.
		char chunkLength = '\u0015';
		int key = 71;
		boolean lastBlock = false;
		int position = -1;
		while (true) {
			// position starts at -1 and is bumped before every read, which steps past the length
			// char in front of each later chunk.
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// mask cycles through seven values by index modulo 7. For j=8, 8 % 7 = 1 gives
				// mask 121, so that char is XORed with key ^ 121.
				switch (j % 7) {
				case 0:
					mask = 113;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 111;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 122;
					break;
				case 5:
					mask = 77;
					break;
				default:
					mask = 63;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// Interned so equal strings share one instance.
			strings[count++] = new String(chars).intern();
			// If data remains, the char at the new position is the next chunk's length and the
			// same block goes on.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// After the second block the loop ends. After the first, the state resets to read the
			// second block with its own starting length and key.
			if (lastBlock)
				break;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0012';
			key = 32;
			lastBlock = true;
			position = -1;
		}
		encodedStrings = strings;
	}
    // decodes one entry of the string table and caches it
    private static String decodeString(int i, int k, int a) {
        // The index is i ^ a ^ 0x66f cut to 16 bits, and it must fall in 0-9 or the array access
        // throws. Each index is decoded once; later calls return the cached string.
        int h = (i^a^0x66f)&0xffff;
        if (decodedCache[h] == null) {
            char[] chars = encodedStrings[h].toCharArray();
            // The first char's low byte selects a value from a fixed 256-entry table, and that
            // value is subtracted from both stream seeds.
            int b = switch (chars[0]&0xff) {
                case 0   -> 0; case 1   -> 237; case 2   -> 52; case 3   -> 143; case 4   -> 139;
                case 5   -> 217; case 6   -> 219; case 7   -> 150; case 8   -> 120; case 9   -> 56;
                case 10  -> 183; case 11  -> 98; case 12  -> 168; case 13  -> 73; case 14  -> 44;
                case 15  -> 242; case 16  -> 55; case 17  -> 212; case 18  -> 218; case 19  -> 149;
                case 20  -> 101; case 21  -> 163; case 22  -> 63; case 23  -> 198; case 24  -> 205;
                case 25  -> 38; case 26  -> 103; case 27  -> 40; case 28  -> 178; case 29  -> 29;
                case 30  -> 65; case 31  -> 112; case 32  -> 80; case 33  -> 153; case 34  -> 10;
                case 35  -> 36; case 36  -> 100; case 37  -> 148; case 38  -> 90; case 39  -> 117;
                case 40  -> 234; case 41  -> 9; case 42  -> 11; case 43  -> 127; case 44  -> 115;
                case 45  -> 82; case 46  -> 69; case 47  -> 134; case 48  -> 114; case 49  -> 132;
                case 50  -> 39; case 51  -> 13; case 52  -> 206; case 53  -> 53; case 54  -> 126;
                case 55  -> 14; case 56  -> 208; case 57  -> 31; case 58  -> 8; case 59  -> 137;
                case 60  -> 110; case 61  -> 179; case 62  -> 171; case 63  -> 169; case 64  -> 5;
                case 65  -> 189; case 66  -> 250; case 67  -> 89; case 68  -> 243; case 69  -> 20;
                case 70  -> 147; case 71  -> 225; case 72  -> 192; case 73  -> 224; case 74  -> 184;
                case 75  -> 249; case 76  -> 46; case 77  -> 72; case 78  -> 248; case 79  -> 160;
                case 80  -> 93; case 81  -> 245; case 82  -> 48; case 83  -> 105; case 84  -> 238;
                case 85  -> 158; case 86  -> 45; case 87  -> 78; case 88  -> 172; case 89  -> 7;
                case 90  -> 228; case 91  -> 67; case 92  -> 24; case 93  -> 17; case 94  -> 37;
                case 95  -> 247; case 96  -> 165; case 97  -> 124; case 98  -> 32; case 99  -> 59;
                case 100 -> 215; case 101 -> 187; case 102 -> 102; case 103 -> 41; case 104 -> 86;
                case 105 -> 252; case 106 -> 58; case 107 -> 3; case 108 -> 207; case 109 -> 125;
                case 110 -> 30; case 111 -> 246; case 112 -> 79; case 113 -> 21; case 114 -> 209;
                case 115 -> 70; case 116 -> 236; case 117 -> 1; case 118 -> 186; case 119 -> 83;
                case 120 -> 146; case 121 -> 141; case 122 -> 241; case 123 -> 23; case 124 -> 109;
                case 125 -> 196; case 126 -> 133; case 127 -> 188; case 128 -> 28; case 129 -> 221;
                case 130 -> 6; case 131 -> 173; case 132 -> 111; case 133 -> 16; case 134 -> 201;
                case 135 -> 239; case 136 -> 142; case 137 -> 157; case 138 -> 140; case 139 -> 251;
                case 140 -> 123; case 141 -> 254; case 142 -> 176; case 143 -> 203; case 144 -> 167;
                case 145 -> 227; case 146 -> 164; case 147 -> 194; case 148 -> 162; case 149 -> 144;
                case 150 -> 15; case 151 -> 151; case 152 -> 57; case 153 -> 51; case 154 -> 222;
                case 155 -> 130; case 156 -> 107; case 157 -> 42; case 158 -> 135; case 159 -> 119;
                case 160 -> 94; case 161 -> 199; case 162 -> 128; case 163 -> 193; case 164 -> 64;
                case 165 -> 54; case 166 -> 177; case 167 -> 181; case 168 -> 197; case 169 -> 244;
                case 170 -> 200; case 171 -> 61; case 172 -> 87; case 173 -> 116; case 174 -> 26;
                case 175 -> 77; case 176 -> 106; case 177 -> 66; case 178 -> 75; case 179 -> 84;
                case 180 -> 121; case 181 -> 25; case 182 -> 175; case 183 -> 210; case 184 -> 233;
                case 185 -> 33; case 186 -> 195; case 187 -> 129; case 188 -> 71; case 189 -> 214;
                case 190 -> 213; case 191 -> 76; case 192 -> 4; case 193 -> 155; case 194 -> 113;
                case 195 -> 85; case 196 -> 191; case 197 -> 229; case 198 -> 185; case 199 -> 81;
                case 200 -> 232; case 201 -> 12; case 202 -> 50; case 203 -> 138; case 204 -> 145;
                case 205 -> 22; case 206 -> 74; case 207 -> 240; case 208 -> 122; case 209 -> 19;
                case 210 -> 95; case 211 -> 99; case 212 -> 136; case 213 -> 108; case 214 -> 255;
                case 215 -> 230; case 216 -> 156; case 217 -> 170; case 218 -> 88; case 219 -> 131;
                case 220 -> 34; case 221 -> 220; case 222 -> 118; case 223 -> 223; case 224 -> 152;
                case 225 -> 174; case 226 -> 49; case 227 -> 202; case 228 -> 92; case 229 -> 216;
                case 230 -> 159; case 231 -> 104; case 232 -> 2; case 233 -> 204; case 234 -> 62;
                case 235 -> 96; case 236 -> 60; case 237 -> 231; case 238 -> 68; case 239 -> 18;
                case 240 -> 97; case 241 -> 35; case 242 -> 27; case 243 -> 47; case 244 -> 154;
                case 245 -> 235; case 246 -> 43; case 247 -> 253; case 248 -> 226; case 249 -> 161;
                case 250 -> 190; case 251 -> 180; case 252 -> 211; case 253 -> 91; case 254 -> 182;
                default -> 166; };
            int rand    = b;
            // r and m are seeded from the low and second bytes of k ^ a, minus b, wrapped into
            // 0-255. With a low byte of 5 and b of 16, 5 - 16 = -11 wraps to 245.
            int hashNum = k^a;
            int  r = (hashNum&0xff)-rand;
                 r = (r<0?r+256:r);
            int  m = ((hashNum&0xffff)>>>8)-rand;
                 m = (m<0?m+256:m);
            // Even positions use stream r and odd positions use m. After each char, its stream is
            // rotated right by 3 within 8 bits and XORed with the char just produced, so r = 1
            // becomes 0x20 before that XOR.
            for (int j = 0; j < chars.length; j++)
                if (j%2==0) {
                    chars[j]^=(char)r;
                    r=((r>>>3|r<<5)^chars[j])&0xff;
                } else {
                    chars[j]^=m;
                    m=((m>>>3|m<<5)^chars[j])&0xff;
                }
            // Interned before caching, so later calls return the same instance.
            decodedCache[h] = new String(chars).intern();
        }
        return decodedCache[h];
    }
    // throws any exception, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked because T is erased. At call sites T is inferred as
        // RuntimeException, so no throws clause is needed, and the declared return value is never
        // produced.
        throw (T) thrown;
    }
}
