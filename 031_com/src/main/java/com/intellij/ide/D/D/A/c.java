/*
 * Builds a Swing panel that centres two child components, and two child panels that lay themselves
 * out again each time a registered Consumer is called. D_7 creates the outer panel and gets both
 * children from reflective calls on this. A and D each create a panel, read a step object from a
 * field of this, and register a Consumer on it. On each call, that Consumer clears the panel,
 * builds a fresh GroupLayout and revalidates. Every reflective call unwraps
 * InvocationTargetException to its cause, and every method hands anything it catches to rethrow$
 * unchanged.
 */
package com.intellij.ide.D.D.A;

import com.intellij.ide.D.C.bo;
import com.intellij.ide.D.D.D.DV;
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
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class c extends P<com.intellij.ide.D.D.D.f> {
	/**
	 * Filled once by the static block, one entry per chunk of the packed string, and never written
	 * again; holds at most 10 entries.
	 */
	private static final String[] d;
	/**
	 * Per-index cache for d(int, int, int), sized to match d; a slot stays null until that index
	 * is first requested, then keeps its interned result.
	 */
	private static final String[] h;

	// Decodes the packed string table; entries are decoded further on demand by d(int, int, int).
	static {
		String[] decoded = new String[10];
		int count = 0;
		// Chunk lengths are stored inline: after each chunk, the char at the next position gives
		// the length of the chunk that follows it.
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0015';
		// Starting at -1 and incrementing before the first substring makes the first chunk begin
		// at 0, skipping nothing.
		int position = -1;
		outer:
		while (true) {
			int key = 76;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int salt;
					// Each char is XORed with key ^ salt, and the salt cycles through seven values
					// by index % 7, so equal chars at different positions are changed differently.
					switch (index % 7) {
						case 0:
							salt = 112;
							break;
						case 1:
							salt = 29;
							break;
						case 2:
							salt = 115;
							break;
						case 3:
							salt = 76;
							break;
						case 4:
							salt = 36;
							break;
						case 5:
							salt = 50;
							break;
						default:
							salt = 120;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ salt));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				// Mode -1 is the first pass with key 76; when that string runs out, the second
				// string is loaded with chunk length 18, key 13 and mode 0, and running out in
				// mode 0 leaves the outer loop.
				switch (mode) {
					case 0:
						decoded[count++] = value;
						if ((position += chunkLength) < packedLength) {
							chunkLength = packed.charAt(position);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((position += chunkLength) < packedLength) {
							chunkLength = packed.charAt(position);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0012';
						position = -1;
						break;
				}
				key = 13;
				position++;
				chunk = packed.substring(position, position + chunkLength);
				mode = 0;
			}
		}
		d = decoded;
		h = new String[10];
	}

	/**
	 * Packs the three arguments into one long before passing it on: unch fills bits 32 to 63, the
	 * low 24 bits of obf fill bits 8 to 31, and the low byte of bytex fills bits 0 to 7. For
	 * example, 1, 2, 3 gives 0x100000203, which is then XORed with a constant.
	 */
	c(@NotNull int unch, int obf, byte bytex, @NotNull com.intellij.ide.D.D.D.f step) {
		super(
				step,
				((long) unch << 32 | (long) obf << 40 >>> 32 | (long) bytex << 56 >>> 56) ^ 0x17bca5e23237L
		);
	}

	@Override
	protected boolean K() {
		return true;
	}

	@Override
	@NotNull
	JPanel D_7(int unch, int obf, byte bytex) {
		try {
			// Same packing as the constructor; a negative bytex still adds only its low byte,
			// since the shift pair drops the sign-extended bits, so -1 becomes 255.
			long code = (long) unch << 32 | (long) obf << 40 >>> 32 | (long) bytex << 56 >>> 56;
			long panelKey = code ^ 0x64fbb4a5dd30L;
			long titleKey = code ^ 0x30601f20222aL;
			// Splits the derived key back into the int, 24-bit and byte parts that three-argument
			// calls expect. For 0x100000203 these are 1, 2 and 3.
			int titleHigh = (int) (titleKey >>> 32);
			int titleMiddle = (int) (titleKey << 32 >>> 40);
			int titleLow = (int) (titleKey << 56 >>> 56);
			long buttonKey = code ^ 0xf76de7ef89cL;
			int buttonHigh = (int) (buttonKey >>> 32);
			int buttonMiddle = (int) (buttonKey << 32 >>> 40);
			int buttonLow = (int) (buttonKey << 56 >>> 56);
			// Members are resolved reflectively from hashed keys.
			Object[] panelArgs = bo.a(panelKey);
			Method panelMethod = bo.d(-418762339791668054L, code);
			JBPanel panel;

			try {
				// A null receiver means the resolved method is invoked as a static method.
				panel = (JBPanel) panelMethod.invoke(null, panelArgs);
			} catch (InvocationTargetException e) {
				// Rethrowing the cause rather than the wrapper lets the outer catch pass the real
				// exception to rethrow$.
				throw e.getTargetException();
			}

			// GroupLayout is bound to the panel it manages, so a new layout is built for this
			// panel and installed before its groups are filled.
			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);
			GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
			GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
			layout.setHorizontalGroup(horizontalGroup);
			layout.setVerticalGroup(verticalGroup);
			Object[] titleArgs = bo.a(titleHigh, titleMiddle, (byte) titleLow);
			Method titleMethod = bo.d(-311026748981622011L, code);
			JComponent titlePanel;

			try {
				// Invoked on this, so the resolved method runs as an instance method of this
				// object.
				titlePanel = (JComponent) titleMethod.invoke(this, titleArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Object[] buttonArgs = bo.a(buttonHigh, buttonMiddle, (byte) buttonLow);
			Method buttonMethod = bo.d(-310899880352738263L, code);
			JComponent buttonPanel;

			try {
				buttonPanel = (JComponent) buttonMethod.invoke(this, buttonArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Flexible gaps of 0 to 32767 on both sides absorb all spare width, keeping the
			// CENTER-aligned group in the middle. Each component is added to both the horizontal
			// and the vertical group, as GroupLayout requires.
			horizontalGroup.addGap(0, 0, 32767)
					.addGroup(
							layout.createParallelGroup(GroupLayout.Alignment.CENTER)
									.addComponent(titlePanel)
									.addComponent(buttonPanel)
					)
					.addGap(0, 0, 32767);
			// Flexible gaps above and below centre the stack vertically. In between come a scaled
			// 40-pixel gap between the two children and a scaled 14-pixel gap after the lower one.
			verticalGroup.addGap(0, 0, 32767)
					.addComponent(titlePanel)
					.addGap(JBUI.scale(40))
					.addComponent(buttonPanel)
					.addGap(JBUI.scale(14))
					.addGap(0, 0, 32767);
			return panel;
		} catch (Throwable thrown) {
			// rethrow$ throws the caught object itself, so checked exceptions leave this method
			// unwrapped.
			throw rethrow$(thrown);
		}
	}

	@Override
	int D_3(int unch, int obf, byte bytex) {
		return 0;
	}

	@NotNull
	private JComponent A(int unch, int obf, byte bytex) {
		try {
			long code = (long) unch << 32 | (long) obf << 40 >>> 32 | (long) bytex << 56 >>> 56;
			// Two keys are derived from the packed code with different constants: one for the
			// panel call and one for the registration call.
			long panelKey = code ^ 0x549bab85ff1aL;
			long listenerKey = code ^ 0x23391971f01eL;
			Object[] panelArgs = bo.a(panelKey);
			Method panelMethod = bo.d(-2874860347032347008L, code);
			JBPanel panel;

			try {
				panel = (JBPanel) panelMethod.invoke(null, panelArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// The step object is read reflectively from a field of this; the Consumer is
			// registered on it, not on this.
			com.intellij.ide.D.D.D.f step = (com.intellij.ide.D.D.D.f) bo.c(-2874946001120316811L, code).get(this);
			Object[] listenerArgs = bo.a(listenerKey, bo.c(-2873967259545334441L, code).get(null), (Consumer<String>) title -> {
				try {
					// The lambda uses its own fixed key rather than A's packed code, so the keys
					// derived inside it do not depend on A's arguments.
					long key = 10935422671969L;
					long subtitleKey = key ^ 0x6b4077380e00L;
					int subtitleHigh = (int) (subtitleKey >>> 32);
					int subtitleMiddle = (int) (subtitleKey << 32 >>> 40);
					int subtitleLow = (int) (subtitleKey << 56 >>> 56);
					com.intellij.ide.D.J[] flags = W.D();
					// Clearing the panel and installing a new layout on every call keeps repeated
					// calls from stacking old labels on top of new ones.
					panel.removeAll();
					GroupLayout layout = new GroupLayout(panel);
					panel.setLayout(layout);
					GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
					GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
					layout.setHorizontalGroup(horizontalGroup);
					layout.setVerticalGroup(verticalGroup);
					// When W.D() returns null, the panel is left cleared, and the method returns
					// before revalidate and repaint.
					if (flags == null) {
						return;
					}

					// A null title leaves an empty layout, but the panel is still revalidated and
					// repainted, so earlier labels disappear.
					if (title != null) {
						// The icon is requested at size 48 in the panel's own scale context, so it
						// follows the panel's display scaling.
						JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
						JLabel titleLabel = new JLabel(title);
						// The subtitle comes from a static reflective call; its arguments include
						// an entry from the string table.
						Object[] subtitleArgs = bo.a(subtitleHigh, subtitleMiddle, (byte) subtitleLow,
								d(435938820 - 14721, 435938820 - 24985, (int) key), new Object[0]);
						Method subtitleMethod = bo.d(-2457803864688746294L, key);
						String subtitle;

						try {
							subtitle = (String) subtitleMethod.invoke(null, subtitleArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}

						JLabel subtitleLabel = new JLabel(subtitle);
						// The title is set bold, with regular font size enlarged via biggerOn(17),
						// so it stands out over the subtitle.
						titleLabel.setFont(JBFont.regular().biggerOn(17.0F).asBold());
						horizontalGroup.addComponent(iconLabel).addComponent(titleLabel).addComponent(subtitleLabel);
						// Scaled gaps of 8, 14 and 6 pixels separate the top edge, icon, title and
						// subtitle; all three labels share one CENTER parallel group horizontally.
						verticalGroup.addGap(JBUI.scale(8))
								.addComponent(iconLabel)
								.addGap(JBUI.scale(14))
								.addComponent(titleLabel)
								.addGap(JBUI.scale(6))
								.addComponent(subtitleLabel);
					}

					panel.revalidate();
					panel.repaint();
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			});
			Method listenerMethod = bo.d(-2851481769248234302L, code);

			try {
				// Registration happens last, after the panel and Consumer are complete, so the
				// Consumer always has a panel to fill.
				listenerMethod.invoke(step, listenerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// The panel is returned empty; it only gets content when the registered Consumer is
			// called.
			return panel;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	@NotNull
	private JComponent D(int unch, int obf, byte bytex) {
		try {
			long code = (long) unch << 32 | (long) obf << 40 >>> 32 | (long) bytex << 56 >>> 56;
			long panelKey = code ^ 0x6b8d6adb25acL;
			long listenerKey = code ^ 0x1c2fd82f2aa8L;
			Object[] panelArgs = bo.a(panelKey);
			Method panelMethod = bo.d(192615368556610614L, code);
			JBPanel panel;

			try {
				panel = (JBPanel) panelMethod.invoke(null, panelArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			com.intellij.ide.D.D.D.f step = (com.intellij.ide.D.D.D.f) bo.c(192560558775855299L, code).get(this);
			Object[] listenerArgs = bo.a(listenerKey, bo.c(190184135352826617L, code).get(null), (Consumer<List>) options -> {
				try {
					// As in A's Consumer, the keys here come from a fixed constant, not from D's
					// packed code.
					long key = 82138035331383L;
					long textKey = key ^ 0x14a8e03299ebL;
					long detailKey = key ^ 0x5182e5c020e5L;
					int detailHigh = (int) (detailKey >>> 32);
					int detailMiddle = (int) (detailKey << 32 >>> 40);
					int detailLow = (int) (detailKey << 56 >>> 56);
					long buttonKey = key ^ 0x6eece7e5af88L;
					int buttonHigh = (int) (buttonKey >>> 32);
					int buttonMiddle = (int) (buttonKey << 32 >>> 40);
					int buttonLow = (int) (buttonKey << 56 >>> 56);
					long firstButtonKey = key ^ 0x3a53f9094c3dL;
					long firstButtonExtraKey = key ^ 0x2b161e2d709eL;
					long extraButtonKey = key ^ 0x331f452c8755L;
					panel.removeAll();
					GroupLayout layout = new GroupLayout(panel);
					com.intellij.ide.D.J[] flags = W.D();
					panel.setLayout(layout);
					GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
					GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
					layout.setHorizontalGroup(horizontalGroup);
					layout.setVerticalGroup(verticalGroup);
					// Collects only the per-option buttons, for the size linking at the end; the
					// extra button added after the loop is not put in this list.
					ArrayList buttons = new ArrayList<>();
					if (flags == null) {
						return;
					}

					if (options != null) {
						int index = 0;
						// The loop bound is fetched again on every pass, so the loop ends as soon
						// as index reaches the current count.
						while (true) {
							Object[] sizeArgs = bo.d();
							Method sizeMethod = bo.d(2330965833234116022L, key);
							int size;

							try {
								size = (Integer) sizeMethod.invoke(options, sizeArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							if (index >= size) {
								break;
							}

							Object[] getArgs = bo.a(index);
							Method getMethod = bo.d(2331452643802188396L, key);
							Object option;

							try {
								option = getMethod.invoke(options, getArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							// Each element is cast to DV; an element of another type throws
							// ClassCastException, which reaches rethrow$.
							DV dv = (DV) option;
							Object[] textArgs = bo.a(textKey);
							Method textMethod = bo.d(2482951963839398395L, key);
							String text;

							try {
								text = (String) textMethod.invoke(dv, textArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							Object[] detailArgs = bo.a(detailHigh, detailMiddle, (byte) detailLow);
							Method detailMethod = bo.d(2483125687954964960L, key);
							String detail;

							try {
								detail = (String) detailMethod.invoke(dv, detailArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							// This static call receives the option before its button is created.
							Object[] prepareArgs = bo.a(dv);
							Method prepareMethod = bo.d(2529303428861224772L, key);

							try {
								prepareMethod.invoke(null, prepareArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							Object[] buttonArgs = bo.a(text, buttonHigh, buttonMiddle, detail,
									(Supplier<CompletionStage>) () -> dv.D(), (byte) buttonLow);
							Method buttonMethod = bo.d(2483610304875303676L, key);
							JButton button;

							try {
								button = (JButton) buttonMethod.invoke(this, buttonArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							// The first option's button gets extra setup.
							if (index == 0) {
								Object[] firstArgs = bo.a(button, firstButtonKey);
								Method firstMethod = bo.d(2584481762566924346L, key);

								try {
									firstMethod.invoke(this, firstArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}

								Object[] firstExtraArgs = bo.a(button, firstButtonExtraKey);
								Method firstExtraMethod = bo.d(2452493591209600207L, key);

								try {
									firstExtraMethod.invoke(this, firstExtraArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							}

							// The button is added to the buttons list by a reflective call with
							// buttons as receiver.
							Object[] addArgs = bo.a(button);
							Method addMethod = bo.d(2547676711112725342L, key);

							try {
								addMethod.invoke(buttons, addArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							// A minimum of -1 is GroupLayout.DEFAULT_SIZE, and preferred and
							// maximum are equal, so each option button stays at a scaled 286 by 46
							// and does not stretch.
							int width = JBUI.scale(286);
							int height = JBUI.scale(46);
							horizontalGroup.addComponent(button, -1, width, width);
							verticalGroup.addComponent(button, -1, height, height);
							Object[] countArgs = bo.d();
							Method countMethod = bo.d(2330965833234116022L, key);
							int count;

							try {
								count = (Integer) countMethod.invoke(options, countArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}

							// A 6-pixel gap goes only between buttons, not after the last. With
							// three options, count - 1 is 2, so gaps follow indexes 0 and 1 only.
							if (index < count - 1) {
								verticalGroup.addGap(JBUI.scale(6));
							}

							index++;
						}

						// This block runs whenever options is non-null, even when it is empty, so
						// the extra button appears below a 24-pixel gap even with no option
						// buttons.
						verticalGroup.addGap(JBUI.scale(24));
						Object[] extraArgs = bo.a(extraButtonKey);
						Method extraMethod = bo.d(2452660902584737755L, key);
						JButton extraButton;

						try {
							extraButton = (JButton) extraMethod.invoke(null, extraArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}

						horizontalGroup.addComponent(extraButton);
						verticalGroup.addComponent(extraButton);
						verticalGroup.addGap(JBUI.scale(8));
					}

					// A zero-length JButton array is passed as the argument of a reflective call
					// on buttons.
					Object[] arrayArgs = bo.a(new JButton[0]);
					Method arrayMethod = bo.d(2452315248610540776L, key);
					Object linked;

					try {
						linked = arrayMethod.invoke(buttons, arrayArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}

					// Axis 0 is SwingConstants.HORIZONTAL, so every component in the resulting
					// array is given the same width.
					layout.linkSize(0, (Component[]) linked);
					panel.revalidate();
					panel.repaint();
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			});
			// The step receives this Consumer through the reflective call below; until the
			// Consumer is called, the panel stays empty.
			Method listenerMethod = bo.d(205968655151414900L, code);

			try {
				listenerMethod.invoke(step, listenerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			return panel;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	// Decodes and caches one entry of the string table.
	private static String d(int first, int second, int seed) {
		// Only the low 16 bits of first ^ seed ^ 0x70e2 count. Callers must choose values that
		// land within the 10 slots of d and h.
		int index = (first ^ seed ^ 0x70e2) & 0xffff;
		if (h[index] == null) {
			char[] chars = d[index].toCharArray();
			int shift;
			// The low byte of the entry's first char picks a shift from a 256-way table; the
			// default branch covers only 255.
			switch (chars[0] & 0xff) {
				case 0: shift = 14; break;
				case 1: shift = 105; break;
				case 2: shift = 68; break;
				case 3: shift = 53; break;
				case 4: shift = 16; break;
				case 5: shift = 72; break;
				case 6: shift = 127; break;
				case 7: shift = 9; break;
				case 8: shift = 234; break;
				case 9: shift = 124; break;
				case 10: shift = 36; break;
				case 11: shift = 1; break;
				case 12: shift = 38; break;
				case 13: shift = 229; break;
				case 14: shift = 189; break;
				case 15: shift = 10; break;
				case 16: shift = 210; break;
				case 17: shift = 95; break;
				case 18: shift = 175; break;
				case 19: shift = 99; break;
				case 20: shift = 109; break;
				case 21: shift = 227; break;
				case 22: shift = 148; break;
				case 23: shift = 65; break;
				case 24: shift = 7; break;
				case 25: shift = 93; break;
				case 26: shift = 85; break;
				case 27: shift = 232; break;
				case 28: shift = 5; break;
				case 29: shift = 83; break;
				case 30: shift = 174; break;
				case 31: shift = 247; break;
				case 32: shift = 54; break;
				case 33: shift = 81; break;
				case 34: shift = 26; break;
				case 35: shift = 181; break;
				case 36: shift = 176; break;
				case 37: shift = 107; break;
				case 38: shift = 226; break;
				case 39: shift = 115; break;
				case 40: shift = 132; break;
				case 41: shift = 185; break;
				case 42: shift = 190; break;
				case 43: shift = 201; break;
				case 44: shift = 70; break;
				case 45: shift = 86; break;
				case 46: shift = 88; break;
				case 47: shift = 243; break;
				case 48: shift = 50; break;
				case 49: shift = 165; break;
				case 50: shift = 204; break;
				case 51: shift = 163; break;
				case 52: shift = 122; break;
				case 53: shift = 94; break;
				case 54: shift = 186; break;
				case 55: shift = 192; break;
				case 56: shift = 128; break;
				case 57: shift = 230; break;
				case 58: shift = 118; break;
				case 59: shift = 108; break;
				case 60: shift = 182; break;
				case 61: shift = 233; break;
				case 62: shift = 145; break;
				case 63: shift = 12; break;
				case 64: shift = 27; break;
				case 65: shift = 240; break;
				case 66: shift = 116; break;
				case 67: shift = 218; break;
				case 68: shift = 63; break;
				case 69: shift = 125; break;
				case 70: shift = 84; break;
				case 71: shift = 198; break;
				case 72: shift = 138; break;
				case 73: shift = 235; break;
				case 74: shift = 249; break;
				case 75: shift = 24; break;
				case 76: shift = 40; break;
				case 77: shift = 87; break;
				case 78: shift = 29; break;
				case 79: shift = 23; break;
				case 80: shift = 144; break;
				case 81: shift = 67; break;
				case 82: shift = 8; break;
				case 83: shift = 239; break;
				case 84: shift = 113; break;
				case 85: shift = 223; break;
				case 86: shift = 52; break;
				case 87: shift = 195; break;
				case 88: shift = 44; break;
				case 89: shift = 131; break;
				case 90: shift = 91; break;
				case 91: shift = 37; break;
				case 92: shift = 160; break;
				case 93: shift = 208; break;
				case 94: shift = 82; break;
				case 95: shift = 241; break;
				case 96: shift = 119; break;
				case 97: shift = 219; break;
				case 98: shift = 215; break;
				case 99: shift = 238; break;
				case 100: shift = 45; break;
				case 101: shift = 152; break;
				case 102: shift = 141; break;
				case 103: shift = 134; break;
				case 104: shift = 110; break;
				case 105: shift = 47; break;
				case 106: shift = 169; break;
				case 107: shift = 101; break;
				case 108: shift = 90; break;
				case 109: shift = 159; break;
				case 110: shift = 236; break;
				case 111: shift = 147; break;
				case 112: shift = 51; break;
				case 113: shift = 59; break;
				case 114: shift = 207; break;
				case 115: shift = 146; break;
				case 116: shift = 42; break;
				case 117: shift = 216; break;
				case 118: shift = 158; break;
				case 119: shift = 76; break;
				case 120: shift = 242; break;
				case 121: shift = 162; break;
				case 122: shift = 205; break;
				case 123: shift = 167; break;
				case 124: shift = 180; break;
				case 125: shift = 202; break;
				case 126: shift = 4; break;
				case 127: shift = 203; break;
				case 128: shift = 98; break;
				case 129: shift = 123; break;
				case 130: shift = 170; break;
				case 131: shift = 213; break;
				case 132: shift = 31; break;
				case 133: shift = 171; break;
				case 134: shift = 75; break;
				case 135: shift = 154; break;
				case 136: shift = 130; break;
				case 137: shift = 246; break;
				case 138: shift = 199; break;
				case 139: shift = 41; break;
				case 140: shift = 211; break;
				case 141: shift = 177; break;
				case 142: shift = 173; break;
				case 143: shift = 196; break;
				case 144: shift = 13; break;
				case 145: shift = 103; break;
				case 146: shift = 221; break;
				case 147: shift = 6; break;
				case 148: shift = 79; break;
				case 149: shift = 153; break;
				case 150: shift = 135; break;
				case 151: shift = 184; break;
				case 152: shift = 139; break;
				case 153: shift = 250; break;
				case 154: shift = 60; break;
				case 155: shift = 255; break;
				case 156: shift = 111; break;
				case 157: shift = 248; break;
				case 158: shift = 194; break;
				case 159: shift = 71; break;
				case 160: shift = 224; break;
				case 161: shift = 34; break;
				case 162: shift = 18; break;
				case 163: shift = 151; break;
				case 164: shift = 237; break;
				case 165: shift = 55; break;
				case 166: shift = 39; break;
				case 167: shift = 136; break;
				case 168: shift = 11; break;
				case 169: shift = 32; break;
				case 170: shift = 187; break;
				case 171: shift = 126; break;
				case 172: shift = 97; break;
				case 173: shift = 157; break;
				case 174: shift = 222; break;
				case 175: shift = 114; break;
				case 176: shift = 49; break;
				case 177: shift = 188; break;
				case 178: shift = 179; break;
				case 179: shift = 166; break;
				case 180: shift = 251; break;
				case 181: shift = 117; break;
				case 182: shift = 142; break;
				case 183: shift = 104; break;
				case 184: shift = 21; break;
				case 185: shift = 143; break;
				case 186: shift = 193; break;
				case 187: shift = 253; break;
				case 188: shift = 155; break;
				case 189: shift = 172; break;
				case 190: shift = 206; break;
				case 191: shift = 121; break;
				case 192: shift = 48; break;
				case 193: shift = 244; break;
				case 194: shift = 17; break;
				case 195: shift = 25; break;
				case 196: shift = 217; break;
				case 197: shift = 46; break;
				case 198: shift = 214; break;
				case 199: shift = 197; break;
				case 200: shift = 43; break;
				case 201: shift = 73; break;
				case 202: shift = 61; break;
				case 203: shift = 140; break;
				case 204: shift = 69; break;
				case 205: shift = 66; break;
				case 206: shift = 62; break;
				case 207: shift = 231; break;
				case 208: shift = 80; break;
				case 209: shift = 19; break;
				case 210: shift = 149; break;
				case 211: shift = 22; break;
				case 212: shift = 56; break;
				case 213: shift = 209; break;
				case 214: shift = 129; break;
				case 215: shift = 137; break;
				case 216: shift = 120; break;
				case 217: shift = 64; break;
				case 218: shift = 252; break;
				case 219: shift = 106; break;
				case 220: shift = 161; break;
				case 221: shift = 212; break;
				case 222: shift = 57; break;
				case 223: shift = 100; break;
				case 224: shift = 15; break;
				case 225: shift = 78; break;
				case 226: shift = 77; break;
				case 227: shift = 133; break;
				case 228: shift = 164; break;
				case 229: shift = 28; break;
				case 230: shift = 2; break;
				case 231: shift = 102; break;
				case 232: shift = 225; break;
				case 233: shift = 92; break;
				case 234: shift = 183; break;
				case 235: shift = 20; break;
				case 236: shift = 89; break;
				case 237: shift = 156; break;
				case 238: shift = 112; break;
				case 239: shift = 74; break;
				case 240: shift = 228; break;
				case 241: shift = 254; break;
				case 242: shift = 58; break;
				case 243: shift = 178; break;
				case 244: shift = 3; break;
				case 245: shift = 191; break;
				case 246: shift = 150; break;
				case 247: shift = 245; break;
				case 248: shift = 96; break;
				case 249: shift = 30; break;
				case 250: shift = 35; break;
				case 251: shift = 200; break;
				case 252: shift = 33; break;
				case 253: shift = 168; break;
				case 254: shift = 0; break;
				default: shift = 220; break;
			}
			// Each key is a byte of second ^ seed minus shift, wrapped into 0 to 255. For example,
			// a low byte of 10 with shift 14 gives -4, and adding 256 makes 252.
			int mixed = second ^ seed;
			int evenKey = (mixed & 0xff) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			// The odd key uses bits 8 to 15 of the mixed value, so even and odd positions start
			// from independent keys.
			int oddKey = ((mixed & 0xffff) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions alternate keys. After each char, its key is rotated right by
			// 3 within 8 bits and XORed with the decoded char, so every output depends on the
			// chars before it. Rotating 1 gives 32.
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			// Once cached, later calls with the same index return this string whatever second and
			// seed they pass.
			h[index] = new String(chars).intern();
		}
		return h[index];
	}

	/**
	 * T is inferred as RuntimeException at each call site, so checked exceptions escape without
	 * being declared or wrapped. The RuntimeException return type only lets callers write throw;
	 * the method never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
