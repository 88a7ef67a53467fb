package com.intellij.ide.options.panel;

import com.intellij.ide.background.CardKind;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.actionlaunch.CardEvent;
import com.intellij.ide.actionlaunch.CardModel;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends Resources<CardModel> {

	private final @NotNull T panel;
	private final @NotNull JComponent component;
	private final @Nullable JComponent fallback;

	private final @Nullable Consumer<CardEvent<CardKind>> listener;
	private final boolean animated;

	@SuppressWarnings("unchecked")
	CardPanel(final @NotNull ActionContext context, final @NotNull CardModel cards, final @NotNull JBPanel panel, final @NotNull JComponent component,
	          final @Nullable long seed, final @Nullable JComponent fallback, final @Nullable Consumer listener, final boolean animated) {
		super(cards, seed ^ 0x3229ff6da6b8L);
		if (context == null)
			CardPanel.fail(0);
		if (cards == null)
			CardPanel.fail(1);
		if (panel == null)
			CardPanel.fail(2);
		if (component == null)
			CardPanel.fail(3);

		this.panel = (T)panel;
		this.component = component;
		this.fallback = fallback;

		this.listener = listener;
		this.animated = animated;
	}

	@NotNull JBPanel getPanel(long seed) {
		try {
			JBPanel result = (JBPanel)ReflectionHelper.field(-315355083508818259L, seed).get(this);

			if (seed > 0L && result == null) {
				final Object[] args = ReflectionHelper.args(4);

				try {
					ReflectionHelper.method(-319215890354506764L, seed).invoke(null, args);
				} catch (InvocationTargetException ex) {
					throw ex.getTargetException();
				}
			}

			return result;
		} catch (Throwable throwable) {
			throw CardPanel.rethrowUnchecked(throwable);
		}
	}

	@Override
	void attach(char userId, short moduleId, int resourceId) {
		try {
			final long unique = (long)userId << 48 | (long)moduleId << 48 >>> 16 | (long)resourceId << 32 >>> 32;
			final long mixed = unique ^ 0x6c9794be86c9L;
			final int high = (int)(mixed >>> 48);
			final int middle = (int)(mixed << 16 >>> 48);
			final int low = (int)(mixed << 32 >>> 32);
			final String[] flags = Resources.flags();
			final CardLayout layout = new CardLayout();

			setLayout(layout);

			add(((CardKind)ReflectionHelper.field(-3595860470582765923L, unique).get(null)).name(), (JBPanel)ReflectionHelper.field(-3987767175613649510L, unique).get(this));

			if (flags == null && ReflectionHelper.field(-3988107897842133770L, unique).getBoolean(this)) {
				JComponent node = (JComponent)ReflectionHelper.field(-3988178290568237427L, unique).get(this);

				if (resourceId > 0) {
					if (node != (JBPanel)ReflectionHelper.field(-3987767175613649510L, unique).get(this))
						add(((CardKind)ReflectionHelper.field(-3595953804016391090L, unique).get(null)).name(), (JComponent)ReflectionHelper.field(-3988178290568237427L, unique).get(this));

					if (resourceId < 0)
						return;

					node = (JComponent)ReflectionHelper.field(-3987992342384772880L, unique).get(this);
				}

				if (moduleId >= 0 && node != null)
					add(CardPanel.decrypt(1212659640 - (char) -7265, 1212659640 - (char) -13509, (int)unique), (JComponent)ReflectionHelper.field(-3987992342384772880L, unique).get(this));
			}

			final CardModel model = (CardModel)ReflectionHelper.field(-3583823068463758149L, unique).get(this);
			final Object[] args = ReflectionHelper.args((char)high, (short)middle, ReflectionHelper.field(-3576883761901601017L, unique).get(null), low, (Consumer<CardEvent>)event -> {
				try {
					final long seed = 1059255149538L;
					final long checkKey = seed ^ 0x63e08e905cc3L;
					final long showKey = seed ^ 0x368b5202787fL;
					final long kindKey = seed ^ 0x28adc9c5c421L;
					final String[] eventFlags = Resources.flags();

					update: {
						Object kindValue;

						if (eventFlags != null) {
							kindValue = event;
						} else {
							final Object[] checkArgs = ReflectionHelper.args(checkKey);
							boolean matched;

							try {
								matched = (Boolean)ReflectionHelper.method(-2209896008022937907L, seed).invoke(event, checkArgs);
							} catch (InvocationTargetException ex) {
								throw ex.getTargetException();
							}

							if (matched) {
								if ((JComponent)ReflectionHelper.field(-1739867217477150835L, seed).get(this) != null) {
									CardPanel.showCard(this, layout, CardPanel.decrypt(-1601806470 - -(char) -25621, 1601806470 - 28543, (int)seed), (JComponent)ReflectionHelper.field(-1739867217477150835L, seed).get(this), ReflectionHelper.field(-1740055092667565173L, seed).getBoolean(this), showKey);
								} else {
									CardPanel.showCard(this, layout, ((CardKind)ReflectionHelper.field(-2205182617453872672L, seed).get(null)).name(), (JComponent)ReflectionHelper.field(-1741227286376103193L, seed).get(this), ReflectionHelper.field(-1740055092667565173L, seed).getBoolean(this), showKey);
								}

								break update;
							}

							final Object[] kindArgs = ReflectionHelper.args(kindKey);

							try {
								kindValue = ReflectionHelper.method(-2209235720840371173L, seed).invoke(event, kindArgs);
							} catch (InvocationTargetException ex) {
								throw ex.getTargetException();
							}
						}

						final CardKind kind = (CardKind)kindValue;

						switch (kind == null ? 0 : ((int[])ReflectionHelper.field(-1739740791515780423L, seed).get(null))[kind.ordinal()]) {
							case 1:
								CardPanel.showCard(this, layout, ((CardKind)ReflectionHelper.field(-2205182617453872672L, seed).get(null)).name(), (JComponent)ReflectionHelper.field(-1741227286376103193L, seed).get(this), ReflectionHelper.field(-1740055092667565173L, seed).getBoolean(this), showKey);

								if (eventFlags == null)
									break;
							case 2: {
								if (eventFlags == null && (JComponent)ReflectionHelper.field(-1739984733971856912L, seed).get(this) != (JBPanel)ReflectionHelper.field(-1741227286376103193L, seed).get(this)) {
									CardPanel.showCard(this, layout, ((CardKind)ReflectionHelper.field(-2205098114570566861L, seed).get(null)).name(), (JComponent)ReflectionHelper.field(-1739984733971856912L, seed).get(this), ReflectionHelper.field(-1740055092667565173L, seed).getBoolean(this), showKey);
									break;
								}
							}
								final String name = ((CardKind)ReflectionHelper.field(-2205182617453872672L, seed).get(null)).name();

								CardPanel.showCard(this, layout, name, (JComponent)ReflectionHelper.field(-1741227286376103193L, seed).get(this), ReflectionHelper.field(-1740055092667565173L, seed).getBoolean(this), showKey);
								break;
							default: {
							}
						}
					}

					Consumer consumer = (Consumer)ReflectionHelper.field(-1739657118913180919L, seed).get(this);

					if (eventFlags == null) {
						if (consumer == null)
							return;

						consumer = (Consumer)ReflectionHelper.field(-1739657118913180919L, seed).get(this);
					}

					consumer.accept(event);
				} catch (Throwable throwable) {
					throw CardPanel.rethrowUnchecked(throwable);
				}
			});

			try {
				ReflectionHelper.method(-3588513227990920186L, unique).invoke(model, args);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
		} catch (Throwable throwable) {
			throw CardPanel.rethrowUnchecked(throwable);
		}
	}

	private static void showCard(@NotNull JComponent container, @NotNull CardLayout layout, @NotNull String name, @NotNull JComponent panel, boolean animated, long seed) {
		try {
			final String[] flags = Resources.flags();

			if (seed >= 0L && container == null) {
				final Object[] args = ReflectionHelper.args(5);

				try {
					ReflectionHelper.method(-6943260454311290943L, seed).invoke(null, args);
				} catch (InvocationTargetException ex) {
					throw ex.getTargetException();
				}
			}
			if (seed > 0L && layout == null) {
				final Object[] args = ReflectionHelper.args(6);

				try {
					ReflectionHelper.method(-6943260454311290943L, seed).invoke(null, args);
				} catch (InvocationTargetException ex) {
					throw ex.getTargetException();
				}
			}
			if (seed > 0L && name == null) {
				final Object[] args = ReflectionHelper.args(7);

				try {
					ReflectionHelper.method(-6943260454311290943L, seed).invoke(null, args);
				} catch (InvocationTargetException ex) {
					throw ex.getTargetException();
				}
			}
			if (seed > 0L && panel == null) {
				final Object[] args = ReflectionHelper.args(8);

				try {
					ReflectionHelper.method(-6943260454311290943L, seed).invoke(null, args);
				} catch (InvocationTargetException ex) {
					throw ex.getTargetException();
				}
			}
			if (seed < 0L)
				return;
			if (animated) {
				layout.show(container, name);

				if (flags == null)
					return;
			}

			container.removeAll();
			container.add(name, panel);
			container.revalidate();
			container.repaint();
		} catch (Throwable throwable) {
			throw CardPanel.rethrowUnchecked(throwable);
		}
	}

	// Throws for a null argument; code 4 reports a null result with IllegalStateException instead.
	private static void fail(int ID) {
		final long unique = 18089128620221L;
		final String[] flags = Resources.flags();
		final String m;

		switch (ID) {
			case 4:
				m = CardPanel.decrypt(-1273607190 - 25522, -1273607190 + -(char) -32710, (int)unique);
				break;
			default:
				m = CardPanel.decrypt(-1273607190 - 25521, 1273607190 + 32718, (int)unique);
		}

		final int size;

		if (flags != null)
			size = ID;
		else
			size = ID == 4 ? 2 : 3;

		final Object[] p = new Object[size];

		if (flags == null) {
			switch (ID) {
				case 1:
					p[0] = CardPanel.decrypt(-1273607190 - 25516, 1273607190 + 25941, (int)unique);
					break;
				case 2:
					p[0] = CardPanel.decrypt(-1273607190 - 25517, 1273607190 + 30829, (int)unique);
					break;
				case 3:
					p[0] = CardPanel.decrypt(-1273607190 - 25518, 1273607190 + (char) -25417, (int)unique);
					break;
				case 4:
					p[0] = CardPanel.decrypt(-1273607190 - 25527, -1273607190 + -(char) -23261, (int)unique);
					break;
				case 5:
					p[0] = CardPanel.decrypt(-1273607190 - 25528, -1273607190 + -(char) -13489, (int)unique);
					break;
				case 6:
					p[0] = CardPanel.decrypt(-1273607190 - 25529, -1273607190 + -(char) -20453, (int)unique);
					break;
				case 7:
					p[0] = CardPanel.decrypt(-1273607190 - 25530, -1273607190 - 26273, (int)unique);
					break;
				case 8:
					p[0] = CardPanel.decrypt(-1273607190 - 25523, 1273607190 + (char) -32578, (int)unique);
					break;
				default:
					p[0] = CardPanel.decrypt(-1273607190 - 25515, 1273607190 + (char) -30798, (int)unique);
			}
		}

		if (ID != 4)
			p[1] = CardPanel.decrypt(-1273607190 - 25524, 1273607190 + (char) -28113, (int)unique);
		if (ID == 4 || flags != null)
			p[1] = CardPanel.decrypt(-1273607190 - 25525, 1273607190 + 29964, (int)unique);

		if (ID != 4 && (ID < 5 || ID > 8))
			p[2] = CardPanel.decrypt(-1273607190 - 25526, -1273607190 + -(char) -20323, (int)unique);
		if (flags != null || ID >= 5 && ID <= 8)
			p[2] = CardPanel.decrypt(-1273607190 - 25535, 1273607190 + (char) -29410, (int)unique);

		final String x = String.format(m, p);

		switch (ID) {
			case 4:
				throw new IllegalStateException(x);
			default:
				throw new IllegalArgumentException(x);
		}
	}

	private static IllegalArgumentException unwrap(final IllegalArgumentException ex) {
		return ex;
	}

	// Unmasks a stored string on first use and caches it.
	private static String decrypt(int culture, int country, int platform) {
		int state = (culture ^ platform ^ 0x1886) & 0xFFFF;
		if (CardPanel.decodedStrings[state] == null) {
			final char[] source = CardPanel.encodedStrings[state].toCharArray();
			int bottom;

			switch (source[0] & 0xFF) {
				case 0: {
					bottom = 48;

					break;
				}
				case 1: {
					bottom = 146;

					break;
				}
				case 2: {
					bottom = 199;

					break;
				}
				case 3: {
					bottom = 230;

					break;
				}
				case 4: {
					bottom = 20;

					break;
				}
				case 5: {
					bottom = 221;

					break;
				}
				case 6: {
					bottom = 141;

					break;
				}
				case 7: {
					bottom = 145;

					break;
				}
				case 8: {
					bottom = 4;

					break;
				}
				case 9: {
					bottom = 95;

					break;
				}
				case 10: {
					bottom = 15;

					break;
				}
				case 11: {
					bottom = 155;

					break;
				}
				case 12: {
					bottom = 147;

					break;
				}
				case 13: {
					bottom = 226;

					break;
				}
				case 14: {
					bottom = 186;

					break;
				}
				case 15: {
					bottom = 19;

					break;
				}
				case 16: {
					bottom = 164;

					break;
				}
				case 17: {
					bottom = 132;

					break;
				}
				case 18: {
					bottom = 224;

					break;
				}
				case 19: {
					bottom = 138;

					break;
				}
				case 20: {
					bottom = 133;

					break;
				}
				case 21: {
					bottom = 45;

					break;
				}
				case 22: {
					bottom = 10;

					break;
				}
				case 23: {
					bottom = 162;

					break;
				}
				case 24: {
					bottom = 114;

					break;
				}
				case 25: {
					bottom = 163;

					break;
				}
				case 26: {
					bottom = 118;

					break;
				}
				case 27: {
					bottom = 178;

					break;
				}
				case 28: {
					bottom = 245;

					break;
				}
				case 29: {
					bottom = 208;

					break;
				}
				case 30: {
					bottom = 185;

					break;
				}
				case 31: {
					bottom = 59;

					break;
				}
				case 32: {
					bottom = 158;

					break;
				}
				case 33: {
					bottom = 200;

					break;
				}
				case 34: {
					bottom = 39;

					break;
				}
				case 35: {
					bottom = 204;

					break;
				}
				case 36: {
					bottom = 253;

					break;
				}
				case 37: {
					bottom = 44;

					break;
				}
				case 38: {
					bottom = 12;

					break;
				}
				case 39: {
					bottom = 130;

					break;
				}
				case 40: {
					bottom = 24;

					break;
				}
				case 41: {
					bottom = 127;

					break;
				}
				case 42: {
					bottom = 40;

					break;
				}
				case 43: {
					bottom = 174;

					break;
				}
				case 44: {
					bottom = 3;

					break;
				}
				case 45: {
					bottom = 188;

					break;
				}
				case 46: {
					bottom = 159;

					break;
				}
				case 47: {
					bottom = 60;

					break;
				}
				case 48: {
					bottom = 220;

					break;
				}
				case 49: {
					bottom = 128;

					break;
				}
				case 50: {
					bottom = 66;

					break;
				}
				case 51: {
					bottom = 241;

					break;
				}
				case 52: {
					bottom = 175;

					break;
				}
				case 53: {
					bottom = 179;

					break;
				}
				case 54: {
					bottom = 57;

					break;
				}
				case 55: {
					bottom = 61;

					break;
				}
				case 56: {
					bottom = 193;

					break;
				}
				case 57: {
					bottom = 27;

					break;
				}
				case 58: {
					bottom = 234;

					break;
				}
				case 59: {
					bottom = 222;

					break;
				}
				case 60: {
					bottom = 38;

					break;
				}
				case 61: {
					bottom = 1;

					break;
				}
				case 62: {
					bottom = 71;

					break;
				}
				case 63: {
					bottom = 64;

					break;
				}
				case 64: {
					bottom = 218;

					break;
				}
				case 65: {
					bottom = 121;

					break;
				}
				case 66: {
					bottom = 103;

					break;
				}
				case 67: {
					bottom = 166;

					break;
				}
				case 68: {
					bottom = 50;

					break;
				}
				case 69: {
					bottom = 96;

					break;
				}
				case 70: {
					bottom = 5;

					break;
				}
				case 71: {
					bottom = 102;

					break;
				}
				case 72: {
					bottom = 182;

					break;
				}
				case 73: {
					bottom = 214;

					break;
				}
				case 74: {
					bottom = 244;

					break;
				}
				case 75: {
					bottom = 247;

					break;
				}
				case 76: {
					bottom = 51;

					break;
				}
				case 77: {
					bottom = 219;

					break;
				}
				case 78: {
					bottom = 73;

					break;
				}
				case 79: {
					bottom = 86;

					break;
				}
				case 80: {
					bottom = 101;

					break;
				}
				case 81: {
					bottom = 223;

					break;
				}
				case 82: {
					bottom = 18;

					break;
				}
				case 83: {
					bottom = 161;

					break;
				}
				case 84: {
					bottom = 21;

					break;
				}
				case 85: {
					bottom = 216;

					break;
				}
				case 86: {
					bottom = 239;

					break;
				}
				case 87: {
					bottom = 69;

					break;
				}
				case 88: {
					bottom = 172;

					break;
				}
				case 89: {
					bottom = 167;

					break;
				}
				case 90: {
					bottom = 173;

					break;
				}
				case 91: {
					bottom = 92;

					break;
				}
				case 92: {
					bottom = 126;

					break;
				}
				case 93: {
					bottom = 43;

					break;
				}
				case 94: {
					bottom = 77;

					break;
				}
				case 95: {
					bottom = 144;

					break;
				}
				case 96: {
					bottom = 23;

					break;
				}
				case 97: {
					bottom = 136;

					break;
				}
				case 98: {
					bottom = 187;

					break;
				}
				case 99: {
					bottom = 197;

					break;
				}
				case 100: {
					bottom = 105;

					break;
				}
				case 101: {
					bottom = 209;

					break;
				}
				case 102: {
					bottom = 65;

					break;
				}
				case 103: {
					bottom = 149;

					break;
				}
				case 104: {
					bottom = 17;

					break;
				}
				case 105: {
					bottom = 36;

					break;
				}
				case 106: {
					bottom = 113;

					break;
				}
				case 107: {
					bottom = 140;

					break;
				}
				case 108: {
					bottom = 255;

					break;
				}
				case 109: {
					bottom = 42;

					break;
				}
				case 110: {
					bottom = 28;

					break;
				}
				case 111: {
					bottom = 143;

					break;
				}
				case 112: {
					bottom = 49;

					break;
				}
				case 113: {
					bottom = 68;

					break;
				}
				case 114: {
					bottom = 47;

					break;
				}
				case 115: {
					bottom = 112;

					break;
				}
				case 116: {
					bottom = 6;

					break;
				}
				case 117: {
					bottom = 80;

					break;
				}
				case 118: {
					bottom = 142;

					break;
				}
				case 119: {
					bottom = 246;

					break;
				}
				case 120: {
					bottom = 152;

					break;
				}
				case 121: {
					bottom = 205;

					break;
				}
				case 122: {
					bottom = 217;

					break;
				}
				case 123: {
					bottom = 106;

					break;
				}
				case 124: {
					bottom = 91;

					break;
				}
				case 125: {
					bottom = 97;

					break;
				}
				case 126: {
					bottom = 110;

					break;
				}
				case 127: {
					bottom = 111;

					break;
				}
				case 128: {
					bottom = 13;

					break;
				}
				case 129: {
					bottom = 135;

					break;
				}
				case 130: {
					bottom = 231;

					break;
				}
				case 131: {
					bottom = 70;

					break;
				}
				case 132: {
					bottom = 100;

					break;
				}
				case 133: {
					bottom = 26;

					break;
				}
				case 134: {
					bottom = 8;

					break;
				}
				case 135: {
					bottom = 238;

					break;
				}
				case 136: {
					bottom = 117;

					break;
				}
				case 137: {
					bottom = 165;

					break;
				}
				case 138: {
					bottom = 84;

					break;
				}
				case 139: {
					bottom = 75;

					break;
				}
				case 140: {
					bottom = 33;

					break;
				}
				case 141: {
					bottom = 93;

					break;
				}
				case 142: {
					bottom = 180;

					break;
				}
				case 143: {
					bottom = 168;

					break;
				}
				case 144: {
					bottom = 192;

					break;
				}
				case 145: {
					bottom = 195;

					break;
				}
				case 146: {
					bottom = 237;

					break;
				}
				case 147: {
					bottom = 115;

					break;
				}
				case 148: {
					bottom = 67;

					break;
				}
				case 149: {
					bottom = 37;

					break;
				}
				case 150: {
					bottom = 210;

					break;
				}
				case 151: {
					bottom = 54;

					break;
				}
				case 152: {
					bottom = 29;

					break;
				}
				case 153: {
					bottom = 148;

					break;
				}
				case 154: {
					bottom = 194;

					break;
				}
				case 155: {
					bottom = 99;

					break;
				}
				case 156: {
					bottom = 76;

					break;
				}
				case 157: {
					bottom = 107;

					break;
				}
				case 158: {
					bottom = 83;

					break;
				}
				case 159: {
					bottom = 232;

					break;
				}
				case 160: {
					bottom = 242;

					break;
				}
				case 161: {
					bottom = 16;

					break;
				}
				case 162: {
					bottom = 108;

					break;
				}
				case 163: {
					bottom = 212;

					break;
				}
				case 164: {
					bottom = 53;

					break;
				}
				case 165: {
					bottom = 233;

					break;
				}
				case 166: {
					bottom = 63;

					break;
				}
				case 167: {
					bottom = 72;

					break;
				}
				case 168: {
					bottom = 189;

					break;
				}
				case 169: {
					bottom = 201;

					break;
				}
				case 170: {
					bottom = 181;

					break;
				}
				case 171: {
					bottom = 225;

					break;
				}
				case 172: {
					bottom = 104;

					break;
				}
				case 173: {
					bottom = 170;

					break;
				}
				case 174: {
					bottom = 156;

					break;
				}
				case 175: {
					bottom = 52;

					break;
				}
				case 176: {
					bottom = 90;

					break;
				}
				case 177: {
					bottom = 184;

					break;
				}
				case 178: {
					bottom = 151;

					break;
				}
				case 179: {
					bottom = 248;

					break;
				}
				case 180: {
					bottom = 202;

					break;
				}
				case 181: {
					bottom = 30;

					break;
				}
				case 182: {
					bottom = 35;

					break;
				}
				case 183: {
					bottom = 171;

					break;
				}
				case 184: {
					bottom = 2;

					break;
				}
				case 185: {
					bottom = 120;

					break;
				}
				case 186: {
					bottom = 176;

					break;
				}
				case 187: {
					bottom = 206;

					break;
				}
				case 188: {
					bottom = 235;

					break;
				}
				case 189: {
					bottom = 227;

					break;
				}
				case 190: {
					bottom = 196;

					break;
				}
				case 191: {
					bottom = 131;

					break;
				}
				case 192: {
					bottom = 150;

					break;
				}
				case 193: {
					bottom = 46;

					break;
				}
				case 194: {
					bottom = 32;

					break;
				}
				case 195: {
					bottom = 125;

					break;
				}
				case 196: {
					bottom = 157;

					break;
				}
				case 197: {
					bottom = 177;

					break;
				}
				case 198: {
					bottom = 81;

					break;
				}
				case 199: {
					bottom = 94;

					break;
				}
				case 200: {
					bottom = 169;

					break;
				}
				case 201: {
					bottom = 249;

					break;
				}
				case 202: {
					bottom = 137;

					break;
				}
				case 203: {
					bottom = 203;

					break;
				}
				case 204: {
					bottom = 153;

					break;
				}
				case 205: {
					bottom = 129;

					break;
				}
				case 206: {
					bottom = 89;

					break;
				}
				case 207: {
					bottom = 228;

					break;
				}
				case 208: {
					bottom = 124;

					break;
				}
				case 209: {
					bottom = 254;

					break;
				}
				case 210: {
					bottom = 123;

					break;
				}
				case 211: {
					bottom = 7;

					break;
				}
				case 212: {
					bottom = 211;

					break;
				}
				case 213: {
					bottom = 183;

					break;
				}
				case 214: {
					bottom = 56;

					break;
				}
				case 215: {
					bottom = 74;

					break;
				}
				case 216: {
					bottom = 213;

					break;
				}
				case 217: {
					bottom = 14;

					break;
				}
				case 218: {
					bottom = 160;

					break;
				}
				case 219: {
					bottom = 190;

					break;
				}
				case 220: {
					bottom = 31;

					break;
				}
				case 221: {
					bottom = 78;

					break;
				}
				case 222: {
					bottom = 250;

					break;
				}
				case 223: {
					bottom = 243;

					break;
				}
				case 224: {
					bottom = 116;

					break;
				}
				case 225: {
					bottom = 85;

					break;
				}
				case 226: {
					bottom = 79;

					break;
				}
				case 227: {
					bottom = 109;

					break;
				}
				case 228: {
					bottom = 207;

					break;
				}
				case 229: {
					bottom = 139;

					break;
				}
				case 230: {
					bottom = 229;

					break;
				}
				case 231: {
					bottom = 22;

					break;
				}
				case 232: {
					bottom = 236;

					break;
				}
				case 233: {
					bottom = 215;

					break;
				}
				case 234: {
					bottom = 191;

					break;
				}
				case 235: {
					bottom = 82;

					break;
				}
				case 236: {
					bottom = 34;

					break;
				}
				case 237: {
					bottom = 134;

					break;
				}
				case 238: {
					bottom = 62;

					break;
				}
				case 239: {
					bottom = 58;

					break;
				}
				case 240: {
					bottom = 119;

					break;
				}
				case 241: {
					bottom = 87;

					break;
				}
				case 242: {
					bottom = 9;

					break;
				}
				case 243: {
					bottom = 240;

					break;
				}
				case 244: {
					bottom = 98;

					break;
				}
				case 245: {
					bottom = 198;

					break;
				}
				case 246: {
					bottom = 88;

					break;
				}
				case 247: {
					bottom = 0;

					break;
				}
				case 248: {
					bottom = 25;

					break;
				}
				case 249: {
					bottom = 55;

					break;
				}
				case 250: {
					bottom = 41;

					break;
				}
				case 251: {
					bottom = 122;

					break;
				}
				case 252: {
					bottom = 251;

					break;
				}
				case 253: {
					bottom = 11;

					break;
				}
				case 254: {
					bottom = 252;

					break;
				}
				default: {
					bottom = 154;

					break;
				}
			}

			int hash = country ^ platform;
			int min1 = (hash & 0xFF) - bottom;

			if (min1 < 0)
				min1 += 256;

			int min2 = ((hash & 0xFFFF) >>> 8) - bottom;

			if (min2 < 0)
				min2 += 256;

			// even and odd positions each run their own rolling key
			for (int i = 0; i < source.length; i++) {
				if (i % 2 == 0) {
					source[i] ^= min1;
					min1 = ((min1 >>> 3 | min1 << 5) ^ source[i]) & 0xFF;
				} else {
					source[i] ^= min2;
					min2 = ((min2 >>> 3 | min2 << 5) ^ source[i]) & 0xFF;
				}
			}

			CardPanel.decodedStrings[state] = new String(source).intern();
		}
		return CardPanel.decodedStrings[state];
	}

	private static <T extends Throwable>
	RuntimeException rethrowUnchecked(Throwable throwable) throws T {
		throw (T)throwable;
	}

	private static final String[] encodedStrings;

	private static final String[] decodedStrings;

	static {
		String[] temp = new String[17];
		int n = 0;
		String p = "";
		int m = "".length();
		char c = '\n';
		int i = -1;
		int key = 116;
		boolean last = false;

		// two packed groups of length-prefixed entries, each masked with its own key
		for (;;) {
			char[] value = p.substring(++i, i + c).toCharArray();
			int k = 0;

			do {
				int mask;

				switch (k % 7) {
					case 0:
						mask = 44;
						break;
					case 1:
						mask = 96;
						break;
					case 2:
						mask = 28;
						break;
					case 3:
						mask = 122;
						break;
					case 4:
						mask = 23;
						break;
					case 5:
						mask = 99;
						break;
					default:
						mask = 27;
						break;
				}

				value[k] ^= key ^ mask;
			} while (++k < value.length);

			temp[n++] = new String(value).intern();

			if ((i += c) < m) {
				c = p.charAt(i);
				continue;
			}

			if (last)
				break;

			p = "";
			m = "".length();
			c = '\u0006';
			i = -1;
			key = 59;
			last = true;
		}

		encodedStrings = temp;
		decodedStrings = new String[17];
	}
}
