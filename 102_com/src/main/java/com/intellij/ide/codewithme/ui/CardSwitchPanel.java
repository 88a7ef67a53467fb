package com.intellij.ide.codewithme.ui;

import com.intellij.ide.consent.CardKind;
import com.intellij.ide.bindings.BannerMode;
import com.intellij.ide.proxy.CardController;
import com.intellij.ide.proxy.CardListener;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Shows the default panel and switches to the alternative cards on controller events.
class CardSwitchPanel<T extends JBPanel<?>> extends FeatureFlags<CardController> {
	@NotNull
	private final T cards;
	@NotNull
	private final JComponent defaultCard;
	@Nullable
	private final JComponent activeCard;
	@Nullable
	private final Consumer<CardListener<CardKind>> switchListener;
	private final boolean animated;

	CardSwitchPanel(@NotNull BannerMode bannerMode, @NotNull CardController modifiedCards,
		@NotNull JBPanel tweakedCards, @NotNull JComponent connectedCard, @Nullable JComponent myCard,
		@Nullable Consumer switchCards, long key, boolean dataKeys) {
		super(modifiedCards, key ^ 0X37a2627693e7L);
		this.cards = (T) tweakedCards;
		this.defaultCard = connectedCard;
		this.activeCard = myCard;
		this.switchListener = switchCards;
		this.animated = dataKeys;
	}

	@NotNull
	T getPanel(long key) {
		return this.cards;
	}

	@Override
	void initLayout(long key) {
		long listenerKey = key ^ 0x11714e5651b5L;
		boolean strict = FeatureFlags.isStrict();
		CardLayout layout = new CardLayout();
		this.setLayout(layout);
		this.add(CardKind.Default.name(), cards);

		if (!strict && this.animated && key >= 0) {
			if (this.defaultCard != this.cards) {
				this.add(CardKind.Prompter.name(), this.defaultCard);
			}
			if (key > 0 && this.activeCard != null) {
				this.add(decryptString(390326460 - 28390, -390326460 - -(char) -11393, (int) key), this.activeCard);
			}
		}
		// subscribe to switch events, then pass them on to the optional listener
		this.controller.addMessageListener(listenerKey, CardController.SWITCH_TOPIC, (Consumer<CardListener>) v -> {
			long eventKey = 55661333489167L;
			long showKey = eventKey ^ 0x517dfb9cff26L;
			long valueKey = eventKey ^ 0x6eecb914068cL;
			boolean enabled = FeatureFlags.isEnabled();
			if (enabled && v.isEmpty(eventKey ^ 0x93360dcf25fL)) {
				if (this.activeCard != null) {
					showCard(this, showKey, layout,
						decryptString(-1442687490 - -30770, 1442687490 - 27720, (int) eventKey),
						this.activeCard, this.animated);
				}
				else {
					showCard(this, showKey, layout, CardKind.Default.name(),
						this.cards, this.animated);
				}
			}
			else {
				Object value = enabled ? v.getValue((int) (valueKey >>> 32), valueKey << 32 >>> 32) : v;
				CardKind kind = (CardKind) value;
				if (kind != null) {
					switch (kind) {
						case Default:
							showCard(this, showKey, layout, CardKind.Default.name(),
								this.cards, this.animated);
							if (enabled) {
								break;
							}
						case Prompter:
							if (enabled && this.defaultCard != this.cards) {
								showCard(this, showKey, layout, CardKind.Prompter.name(),
									this.defaultCard, this.animated);
							}
							else {
								showCard(this, showKey, layout, CardKind.Default.name(),
									this.cards, this.animated);
							}
							break;
						default:
							break;
					}
				}
			}
			if (enabled && this.switchListener == null) {
				return;
			}
			this.switchListener.accept(v);
		});
	}

	// Shows the card through the card layout, or replaces the whole content when the layout is not used.
	private static void showCard(@NotNull JComponent belowCards, @NotNull long key, @NotNull CardLayout toShow,
		@NotNull String regionCards, @NotNull JComponent activeCard, boolean managerLayout) {
		boolean strict = FeatureFlags.isStrict();
		if (key <= 0) {
			return;
		}
		if (managerLayout) {
			toShow.show(belowCards, regionCards);
			if (!strict) {
				return;
			}
		}
		belowCards.removeAll();
		belowCards.add(regionCards, activeCard);
		belowCards.revalidate();
		belowCards.repaint();
	}

	// Decodes an entry of the string table once and caches it.
	private static String decryptString(int idx, int seed0, int seed1) {
		int xor = idx ^ seed1 ^ 26686;
		if (decodeCache[xor & 65535] == null) {
			char[] plain = strings[xor & 65535].toCharArray();
			int key0 = seed0 ^ seed1;
			int i;

			switch (plain[0] & 255) {
				case 0:
					i = 161;
					break;
				case 1:
					i = 252;
					break;
				case 2:
					i = 177;
					break;
				case 3:
					i = 254;
					break;
				case 4:
					i = 150;
					break;
				case 5:
					i = 211;
					break;
				case 6:
					i = 144;
					break;
				case 7:
					i = 245;
					break;
				case 8:
					i = 194;
					break;
				case 9:
					i = 48;
					break;
				case 10:
					i = 41;
					break;
				case 11:
					i = 70;
					break;
				case 12:
					i = 133;
					break;
				case 13:
					i = 156;
					break;
				case 14:
					i = 197;
					break;
				case 15:
					i = 54;
					break;
				case 16:
					i = 195;
					break;
				case 17:
					i = 106;
					break;
				case 18:
					i = 61;
					break;
				case 19:
					i = 96;
					break;
				case 20:
					i = 109;
					break;
				case 21:
					i = 222;
					break;
				case 22:
					i = 18;
					break;
				case 23:
					i = 157;
					break;
				case 24:
					i = 164;
					break;
				case 25:
					i = 67;
					break;
				case 26:
					i = 143;
					break;
				case 27:
					i = 118;
					break;
				case 28:
					i = 131;
					break;
				case 29:
					i = 45;
					break;
				case 30:
					i = 207;
					break;
				case 31:
					i = 201;
					break;
				case 32:
					i = 225;
					break;
				case 33:
					i = 148;
					break;
				case 34:
					i = 121;
					break;
				case 35:
					i = 14;
					break;
				case 36:
					i = 214;
					break;
				case 37:
					i = 37;
					break;
				case 38:
					i = 206;
					break;
				case 39:
					i = 127;
					break;
				case 40:
					i = 154;
					break;
				case 41:
					i = 84;
					break;
				case 42:
					i = 203;
					break;
				case 43:
					i = 186;
					break;
				case 44:
					i = 76;
					break;
				case 45:
					i = 216;
					break;
				case 46:
					i = 64;
					break;
				case 47:
					i = 44;
					break;
				case 48:
					i = 103;
					break;
				case 49:
					i = 16;
					break;
				case 50:
					i = 105;
					break;
				case 51:
					i = 65;
					break;
				case 52:
					i = 111;
					break;
				case 53:
					i = 155;
					break;
				case 54:
					i = 71;
					break;
				case 55:
					i = 53;
					break;
				case 56:
					i = 255;
					break;
				case 57:
					i = 193;
					break;
				case 58:
					i = 135;
					break;
				case 59:
					i = 213;
					break;
				case 60:
					i = 88;
					break;
				case 61:
					i = 202;
					break;
				case 62:
					i = 50;
					break;
				case 63:
					i = 205;
					break;
				case 64:
					i = 49;
					break;
				case 65:
					i = 170;
					break;
				case 66:
					i = 129;
					break;
				case 67:
					i = 116;
					break;
				case 68:
					i = 60;
					break;
				case 69:
					i = 183;
					break;
				case 70:
					i = 10;
					break;
				case 71:
					i = 5;
					break;
				case 72:
					i = 185;
					break;
				case 73:
					i = 55;
					break;
				case 74:
					i = 198;
					break;
				case 75:
					i = 92;
					break;
				case 76:
					i = 4;
					break;
				case 77:
					i = 212;
					break;
				case 78:
					i = 250;
					break;
				case 79:
					i = 210;
					break;
				case 80:
					i = 224;
					break;
				case 81:
					i = 191;
					break;
				case 82:
					i = 231;
					break;
				case 83:
					i = 73;
					break;
				case 84:
					i = 219;
					break;
				case 85:
					i = 3;
					break;
				case 86:
					i = 141;
					break;
				case 87:
					i = 237;
					break;
				case 88:
					i = 22;
					break;
				case 89:
					i = 107;
					break;
				case 90:
					i = 209;
					break;
				case 91:
					i = 36;
					break;
				case 92:
					i = 146;
					break;
				case 93:
					i = 134;
					break;
				case 94:
					i = 217;
					break;
				case 95:
					i = 33;
					break;
				case 96:
					i = 142;
					break;
				case 97:
					i = 68;
					break;
				case 98:
					i = 145;
					break;
				case 99:
					i = 58;
					break;
				case 100:
					i = 138;
					break;
				case 101:
					i = 151;
					break;
				case 102:
					i = 77;
					break;
				case 103:
					i = 99;
					break;
				case 104:
					i = 253;
					break;
				case 105:
					i = 200;
					break;
				case 106:
					i = 190;
					break;
				case 107:
					i = 230;
					break;
				case 108:
					i = 47;
					break;
				case 109:
					i = 125;
					break;
				case 110:
					i = 115;
					break;
				case 111:
					i = 124;
					break;
				case 112:
					i = 169;
					break;
				case 113:
					i = 120;
					break;
				case 114:
					i = 218;
					break;
				case 115:
					i = 196;
					break;
				case 116:
					i = 74;
					break;
				case 117:
					i = 248;
					break;
				case 118:
					i = 246;
					break;
				case 119:
					i = 20;
					break;
				case 120:
					i = 247;
					break;
				case 121:
					i = 130;
					break;
				case 122:
					i = 167;
					break;
				case 123:
					i = 7;
					break;
				case 124:
					i = 72;
					break;
				case 125:
					i = 243;
					break;
				case 126:
					i = 38;
					break;
				case 127:
					i = 94;
					break;
				case 128:
					i = 140;
					break;
				case 129:
					i = 13;
					break;
				case 130:
					i = 39;
					break;
				case 131:
					i = 19;
					break;
				case 132:
					i = 153;
					break;
				case 133:
					i = 165;
					break;
				case 134:
					i = 179;
					break;
				case 135:
					i = 239;
					break;
				case 136:
					i = 100;
					break;
				case 137:
					i = 139;
					break;
				case 138:
					i = 241;
					break;
				case 139:
					i = 66;
					break;
				case 140:
					i = 23;
					break;
				case 141:
					i = 176;
					break;
				case 142:
					i = 42;
					break;
				case 143:
					i = 79;
					break;
				case 144:
					i = 34;
					break;
				case 145:
					i = 51;
					break;
				case 146:
					i = 136;
					break;
				case 147:
					i = 114;
					break;
				case 148:
					i = 119;
					break;
				case 149:
					i = 87;
					break;
				case 150:
					i = 95;
					break;
				case 151:
					i = 26;
					break;
				case 152:
					i = 234;
					break;
				case 153:
					i = 11;
					break;
				case 154:
					i = 80;
					break;
				case 155:
					i = 21;
					break;
				case 156:
					i = 8;
					break;
				case 157:
					i = 192;
					break;
				case 158:
					i = 29;
					break;
				case 159:
					i = 2;
					break;
				case 160:
					i = 62;
					break;
				case 161:
					i = 158;
					break;
				case 162:
					i = 173;
					break;
				case 163:
					i = 166;
					break;
				case 164:
					i = 238;
					break;
				case 165:
					i = 229;
					break;
				case 166:
					i = 113;
					break;
				case 167:
					i = 25;
					break;
				case 168:
					i = 180;
					break;
				case 169:
					i = 251;
					break;
				case 170:
					i = 221;
					break;
				case 171:
					i = 86;
					break;
				case 172:
					i = 147;
					break;
				case 173:
					i = 91;
					break;
				case 174:
					i = 30;
					break;
				case 175:
					i = 108;
					break;
				case 176:
					i = 9;
					break;
				case 177:
					i = 244;
					break;
				case 178:
					i = 32;
					break;
				case 179:
					i = 123;
					break;
				case 180:
					i = 182;
					break;
				case 181:
					i = 208;
					break;
				case 182:
					i = 160;
					break;
				case 183:
					i = 168;
					break;
				case 184:
					i = 98;
					break;
				case 185:
					i = 12;
					break;
				case 186:
					i = 184;
					break;
				case 187:
					i = 162;
					break;
				case 188:
					i = 59;
					break;
				case 189:
					i = 171;
					break;
				case 190:
					i = 163;
					break;
				case 191:
					i = 102;
					break;
				case 192:
					i = 85;
					break;
				case 193:
					i = 132;
					break;
				case 194:
					i = 81;
					break;
				case 195:
					i = 93;
					break;
				case 196:
					i = 175;
					break;
				case 197:
					i = 242;
					break;
				case 198:
					i = 112;
					break;
				case 199:
					i = 0;
					break;
				case 200:
					i = 101;
					break;
				case 201:
					i = 236;
					break;
				case 202:
					i = 189;
					break;
				case 203:
					i = 126;
					break;
				case 204:
					i = 159;
					break;
				case 205:
					i = 249;
					break;
				case 206:
					i = 46;
					break;
				case 207:
					i = 27;
					break;
				case 208:
					i = 152;
					break;
				case 209:
					i = 28;
					break;
				case 210:
					i = 104;
					break;
				case 211:
					i = 137;
					break;
				case 212:
					i = 174;
					break;
				case 213:
					i = 24;
					break;
				case 214:
					i = 223;
					break;
				case 215:
					i = 188;
					break;
				case 216:
					i = 78;
					break;
				case 217:
					i = 204;
					break;
				case 218:
					i = 90;
					break;
				case 219:
					i = 220;
					break;
				case 220:
					i = 17;
					break;
				case 221:
					i = 235;
					break;
				case 222:
					i = 43;
					break;
				case 223:
					i = 83;
					break;
				case 224:
					i = 15;
					break;
				case 225:
					i = 89;
					break;
				case 226:
					i = 228;
					break;
				case 227:
					i = 233;
					break;
				case 228:
					i = 40;
					break;
				case 229:
					i = 1;
					break;
				case 230:
					i = 149;
					break;
				case 231:
					i = 187;
					break;
				case 232:
					i = 57;
					break;
				case 233:
					i = 215;
					break;
				case 234:
					i = 75;
					break;
				case 235:
					i = 35;
					break;
				case 236:
					i = 97;
					break;
				case 237:
					i = 52;
					break;
				case 238:
					i = 69;
					break;
				case 239:
					i = 232;
					break;
				case 240:
					i = 240;
					break;
				case 241:
					i = 122;
					break;
				case 242:
					i = 56;
					break;
				case 243:
					i = 226;
					break;
				case 244:
					i = 178;
					break;
				case 245:
					i = 63;
					break;
				case 246:
					i = 117;
					break;
				case 247:
					i = 128;
					break;
				case 248:
					i = 6;
					break;
				case 249:
					i = 199;
					break;
				case 250:
					i = 82;
					break;
				case 251:
					i = 110;
					break;
				case 252:
					i = 31;
					break;
				case 253:
					i = 227;
					break;
				case 254:
					i = 172;
					break;
				default:
					i = 181;
					break;
			}

			int xb = key0 & 255;
			int len = plain.length;
			int key = xb - i & 255;
			int key1 = ((key0 & '\uffff') >>> 8) - i & 255;

			for (int j = 0; j < len; j++) {
				if (j % 2 == 0) {
					plain[j] = (char) (plain[j] ^ key);
					key = ((key >>> 3 | key << 5) ^ plain[j]) & 255;
				}
				else {
					plain[j] = (char) (plain[j] ^ key1);
					key1 = ((key1 >>> 3 | key1 << 5) ^ plain[j]) & 255;
				}
			}
			decodeCache[xor & 65535] = (new String(plain)).intern();
		}

		return decodeCache[xor & 65535];
	}

	// CHECKSTYLE OFF
	static {
		String[] tmp = new String[17];
		int len = 0;
		String object = "";
		int dataLen = object.length();
		int key = '\n';
		int i = -1;
		int mask = 118;
		boolean lastBlock = false;

		while (true) {
			i++;
			char[] data = object.substring(i, i + key).toCharArray();
			int pos = 0;
			do {
				int salt;
				switch (pos % 7) {
					case 0:
						salt = 43;
						break;
					case 1:
						salt = 77;
						break;
					case 2:
						salt = 43;
						break;
					case 3:
						salt = 82;
						break;
					case 4:
						salt = 44;
						break;
					case 5:
						salt = 33;
						break;
					default:
						salt = 80;
						break;
				}
				data[pos] = (char) (data[pos] ^ (mask ^ salt));
				pos++;
			} while (pos < data.length);

			tmp[len++] = new String(data).intern();
			if ((i += key) < dataLen) {
				key = object.charAt(i);
				continue;
			}
			if (lastBlock) {
				break;
			}
			object = "";
			dataLen = object.length();
			key = '\u0006';
			i = -1;
			mask = 109;
			lastBlock = true;
		}
		strings = tmp;
		decodeCache = new String[17];
	}

	private static final String strings[];

	private static final String decodeCache[];
	// CHECKSTYLE ON
}
