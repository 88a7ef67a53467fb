package com.intellij.ide.agreement;

import com.intellij.account.model.Condition;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.recent.Callback;
import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.remote.proxy.AbstractRemoteProxy;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codec.reflect.DecodeException;
import com.jetbrains.codeWithMe.model.MethodAccessor;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EulaUpdater {
	@NotNull
	private final String productCode;
	@NotNull
	private final String productName;

	private final long buildDate;
	private final boolean eap;

	public EulaUpdater(@NotNull String productCode, @NotNull String productName) {
		long key = 71836916044051L;
		this.productCode = productCode;
		this.productName = productName;

		ApplicationInfoEx applicationInfo = ApplicationInfoImpl.getShadowInstance();
		SimpleDateFormat format =
			new SimpleDateFormat(decrypt(-706991580 - -30557, -706991580 - -(char) -14861, (int) key), Locale.US);
		String buildDate =
			format.format(applicationInfo.getMajorReleaseBuildDate().getTime());
		this.buildDate = Long.parseLong(buildDate);
		this.eap = applicationInfo.isEAP();
	}

	private static final String stringKey;
	private static final Logger logger;

	@NotNull
	private Version getAcceptedVersion() {
		Version version = EndUserAgreement.getAcceptedVersion(productName);
		return version;
	}

	public void checkAgreement() {
		long key = 40214493855983L;
		long handlerKey = key ^ 0x38a05c03975dL;
		int handlerKeyHigh = (int) (handlerKey >>> 48);
		int handlerKeyMiddle = (int) (handlerKey << 16 >>> 32);
		int handlerKeyLow = (int) (handlerKey << 48 >>> 48);
		long callbackKey = key ^ 0x4039f35ff96fL;
		long conditionKey = key ^ 0x28568d39a965L;
		long sourceKey = key ^ 0x6f757d8fbdb0L;
		long holderKey = key ^ 0x6922689468dfL;
		long tokenKey = key ^ 0x59e844e96b6eL;
		long etagKey = key ^ 0x167f8bd81a06L;
		Version acceptedVersion = getAcceptedVersion();
		if (acceptedVersion.isUnknown()) {
			return;
		}
		logger.info(decrypt(715117920 - 25828, 715117920 - (char) -13760, (int) key) + productName
			+ decrypt(715117920 - 25825, -715117920 - -(char) -29519, (int) key));

		try {
			String etag = null;
			// The calls below are resolved reflectively by hash.
			Object[] handlerArgs = MethodAccessor.args((char) handlerKeyHigh, handlerKeyMiddle, handlerKeyLow);
			Method handlerMethod = MethodAccessor.find(115914386668545233L, key);
			RemoteHandler remoteHandler;
			try {
				remoteHandler = (RemoteHandler) handlerMethod.invoke(null, handlerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] callbackArgs = MethodAccessor.args(callbackKey);
			Method callbackMethod = MethodAccessor.find(103345521279281114L, key);
			Callback accountCallback;
			try {
				accountCallback = (Callback) callbackMethod.invoke(remoteHandler, callbackArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] conditionArgs = MethodAccessor.args(conditionKey);
			Method conditionMethod = MethodAccessor.find(114555579199774860L, key);
			Condition accountCondition;
			try {
				accountCondition = (Condition) conditionMethod.invoke(accountCallback, conditionArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] sourceArgs = MethodAccessor.args(sourceKey);
			Method sourceMethod = MethodAccessor.find(90064859861543939L, key);
			Object tokenSource;
			try {
				tokenSource = sourceMethod.invoke(null, sourceArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] holderArgs = MethodAccessor.args(holderKey);
			Method holderMethod = MethodAccessor.find(99243584738322800L, key);
			Object tokenHolder;
			try {
				tokenHolder = holderMethod.invoke(tokenSource, holderArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] tokenArgs = MethodAccessor.noArgs();
			Method tokenMethod = MethodAccessor.find(99307404729275051L, key);
			String aesEulaToken;
			try {
				aesEulaToken = (String) tokenMethod.invoke(tokenHolder, tokenArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (accountCondition instanceof AbstractRemoteProxy) {
				AbstractRemoteProxy accountProxy = (AbstractRemoteProxy) accountCondition;
				if (aesEulaToken == null) {
					Object[] proxyTokenArgs = MethodAccessor.args(tokenKey);
					Method proxyTokenMethod = MethodAccessor.find(81176186997922986L, key);
					try {
						aesEulaToken = (String) proxyTokenMethod.invoke(accountProxy, proxyTokenArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] etagArgs = MethodAccessor.args(etagKey);
				Method etagMethod = MethodAccessor.find(196968653914951942L, key);
				try {
					etag = (String) etagMethod.invoke(accountProxy, etagArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			try {
				requestAgreement(acceptedVersion, etag, aesEulaToken);
			} catch (Throwable ignore) {
			}
		} catch (Throwable ignore) {
		}
	}

	private void requestAgreement(@NotNull Version acceptedVersion, @Nullable String etag, @Nullable String aesEulaToken)
		throws IOException, DecodeException {
		try {
			long key = 66815494566811L;
			long requestKey = key ^ 0x9b2e7cd76aL;
			String errorMessage = null;
			try {
				try {
					Object[] requestArgs = MethodAccessor.args(productCode, productName, requestKey,
						acceptedVersion.toString(), etag, aesEulaToken, null, buildDate, eap);
					Method requestMethod = MethodAccessor.find(-5607318094897599806L, key);
					ObtainAgreementResponse response;
					try {
						response = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] codeArgs = MethodAccessor.noArgs();
					Method codeMethod = MethodAccessor.find(-5212663528978573066L, key);
					ResponseCode code;
					try {
						code = (ResponseCode) codeMethod.invoke(response, codeArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}

					if (code == ResponseCode.OK) {
						Object[] contentArgs = MethodAccessor.noArgs();
						Method contentMethod = MethodAccessor.find(-5210808433822966615L, key);
						String content;
						try {
							content = (String) contentMethod.invoke(response, contentArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (content != null && !content.isEmpty()) {
							logger.info(decrypt(-1311617490 + -(char) -29916, 1311617490 + (char) -24182, (int) key)
								+ productName
								+ decrypt(-1311617490 + -(char) -29919, -1311617490 - 27559, (int) key));
							EndUserAgreement.updateContent(productName, content);
						} else {
							logger.info(decrypt(-1311617490 + -(char) -29918, -1311617490 + -(char) -32086, (int) key)
								+ productName
								+ decrypt(-1311617490 + -(char) -29921, -1311617490 - 28519, (int) key));
						}
					} else {
						Object[] errorArgs = MethodAccessor.noArgs();
						Method errorMethod = MethodAccessor.find(-5210883825105760967L, key);
						try {
							errorMessage = (String) errorMethod.invoke(response, errorArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				} catch (IOException | DecodeException e) {
					errorMessage = e.getMessage();
					throw e;
				}
			} catch (Throwable e) {
				if (errorMessage != null) {
					logger.info(decrypt(-1311617490 + -(char) -29906, 1311617490 + (char) -18505, (int) key)
						+ productName
						+ decrypt(-1311617490 + -(char) -29909, -1311617490 + -(char) -18646, (int) key)
						+ errorMessage);
				}
				throw e;
			}
			if (errorMessage != null) {
				logger.info(decrypt(-1311617490 + -(char) -29920, 1311617490 + (char) -27461, (int) key)
					+ productName
					+ decrypt(-1311617490 + -(char) -29907, 1311617490 + 28925, (int) key)
					+ errorMessage);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Unpacks the encrypted string table.
	static {
		long key = 34694846693788L;
		String[] encrypted = new String[23];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\b';
		int offset = -1;
		int segmentKey = 122;
		boolean secondBlock = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 7) {
					case 0:
						mask = 63;
						break;
					case 1:
						mask = 79;
						break;
					case 2:
						mask = 99;
						break;
					case 3:
						mask = 73;
						break;
					case 4:
						mask = 100;
						break;
					case 5:
						mask = 51;
						break;
					default:
						mask = 106;
						break;
				}
				chars[position] = (char) (chars[position] ^ (segmentKey ^ mask));
				position++;
			} while (position < chars.length);
			encrypted[count++] = new String(chars).intern();
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u000f';
			offset = -1;
			segmentKey = 58;
			secondBlock = true;
		}
		stringCharCache = encrypted;
		stringTable = new String[23];
		stringKey = decrypt(100872472, 100873720, (int) key);
		logger = Logger.getInstance(decrypt(100923900 - (char) -14089, -100923900 - -(char) -20342, (int) key));
	}

	// Decrypts an entry of the string table and caches the result.
	private static String decrypt(int indexKey, int seed, int classKey) {
		int index = (indexKey ^ classKey ^ 0x7092) & 0xffff;
		if (stringTable[index] == null) {
			char[] chars = stringCharCache[index].toCharArray();
			int shift;
			switch (chars[0] & 0xff) {
				case 0:
					shift = 173;
					break;
				case 1:
					shift = 153;
					break;
				case 2:
					shift = 130;
					break;
				case 3:
					shift = 199;
					break;
				case 4:
					shift = 188;
					break;
				case 5:
					shift = 30;
					break;
				case 6:
					shift = 13;
					break;
				case 7:
					shift = 253;
					break;
				case 8:
					shift = 127;
					break;
				case 9:
					shift = 205;
					break;
				case 10:
					shift = 76;
					break;
				case 11:
					shift = 126;
					break;
				case 12:
					shift = 231;
					break;
				case 13:
					shift = 224;
					break;
				case 14:
					shift = 97;
					break;
				case 15:
					shift = 37;
					break;
				case 16:
					shift = 163;
					break;
				case 17:
					shift = 111;
					break;
				case 18:
					shift = 98;
					break;
				case 19:
					shift = 252;
					break;
				case 20:
					shift = 181;
					break;
				case 21:
					shift = 9;
					break;
				case 22:
					shift = 45;
					break;
				case 23:
					shift = 150;
					break;
				case 24:
					shift = 122;
					break;
				case 25:
					shift = 83;
					break;
				case 26:
					shift = 132;
					break;
				case 27:
					shift = 157;
					break;
				case 28:
					shift = 174;
					break;
				case 29:
					shift = 73;
					break;
				case 30:
					shift = 38;
					break;
				case 31:
					shift = 10;
					break;
				case 32:
					shift = 117;
					break;
				case 33:
					shift = 167;
					break;
				case 34:
					shift = 211;
					break;
				case 35:
					shift = 217;
					break;
				case 36:
					shift = 51;
					break;
				case 37:
					shift = 154;
					break;
				case 38:
					shift = 203;
					break;
				case 39:
					shift = 14;
					break;
				case 40:
					shift = 185;
					break;
				case 41:
					shift = 52;
					break;
				case 42:
					shift = 39;
					break;
				case 43:
					shift = 25;
					break;
				case 44:
					shift = 48;
					break;
				case 45:
					shift = 226;
					break;
				case 46:
					shift = 233;
					break;
				case 47:
					shift = 27;
					break;
				case 48:
					shift = 28;
					break;
				case 49:
					shift = 212;
					break;
				case 50:
					shift = 158;
					break;
				case 51:
					shift = 166;
					break;
				case 52:
					shift = 247;
					break;
				case 53:
					shift = 121;
					break;
				case 54:
					shift = 57;
					break;
				case 55:
					shift = 50;
					break;
				case 56:
					shift = 148;
					break;
				case 57:
					shift = 93;
					break;
				case 58:
					shift = 106;
					break;
				case 59:
					shift = 230;
					break;
				case 60:
					shift = 147;
					break;
				case 61:
					shift = 149;
					break;
				case 62:
					shift = 22;
					break;
				case 63:
					shift = 26;
					break;
				case 64:
					shift = 21;
					break;
				case 65:
					shift = 118;
					break;
				case 66:
					shift = 187;
					break;
				case 67:
					shift = 68;
					break;
				case 68:
					shift = 43;
					break;
				case 69:
					shift = 146;
					break;
				case 70:
					shift = 221;
					break;
				case 71:
					shift = 142;
					break;
				case 72:
					shift = 65;
					break;
				case 73:
					shift = 31;
					break;
				case 74:
					shift = 59;
					break;
				case 75:
					shift = 248;
					break;
				case 76:
					shift = 46;
					break;
				case 77:
					shift = 36;
					break;
				case 78:
					shift = 225;
					break;
				case 79:
					shift = 53;
					break;
				case 80:
					shift = 249;
					break;
				case 81:
					shift = 77;
					break;
				case 82:
					shift = 244;
					break;
				case 83:
					shift = 55;
					break;
				case 84:
					shift = 228;
					break;
				case 85:
					shift = 90;
					break;
				case 86:
					shift = 246;
					break;
				case 87:
					shift = 178;
					break;
				case 88:
					shift = 210;
					break;
				case 89:
					shift = 80;
					break;
				case 90:
					shift = 1;
					break;
				case 91:
					shift = 60;
					break;
				case 92:
					shift = 32;
					break;
				case 93:
					shift = 223;
					break;
				case 94:
					shift = 123;
					break;
				case 95:
					shift = 110;
					break;
				case 96:
					shift = 16;
					break;
				case 97:
					shift = 195;
					break;
				case 98:
					shift = 81;
					break;
				case 99:
					shift = 63;
					break;
				case 100:
					shift = 242;
					break;
				case 101:
					shift = 44;
					break;
				case 102:
					shift = 15;
					break;
				case 103:
					shift = 159;
					break;
				case 104:
					shift = 56;
					break;
				case 105:
					shift = 85;
					break;
				case 106:
					shift = 12;
					break;
				case 107:
					shift = 186;
					break;
				case 108:
					shift = 140;
					break;
				case 109:
					shift = 238;
					break;
				case 110:
					shift = 42;
					break;
				case 111:
					shift = 120;
					break;
				case 112:
					shift = 182;
					break;
				case 113:
					shift = 192;
					break;
				case 114:
					shift = 99;
					break;
				case 115:
					shift = 101;
					break;
				case 116:
					shift = 169;
					break;
				case 117:
					shift = 209;
					break;
				case 118:
					shift = 82;
					break;
				case 119:
					shift = 125;
					break;
				case 120:
					shift = 151;
					break;
				case 121:
					shift = 24;
					break;
				case 122:
					shift = 143;
					break;
				case 123:
					shift = 92;
					break;
				case 124:
					shift = 135;
					break;
				case 125:
					shift = 160;
					break;
				case 126:
					shift = 240;
					break;
				case 127:
					shift = 250;
					break;
				case 128:
					shift = 190;
					break;
				case 129:
					shift = 103;
					break;
				case 130:
					shift = 33;
					break;
				case 131:
					shift = 136;
					break;
				case 132:
					shift = 100;
					break;
				case 133:
					shift = 176;
					break;
				case 134:
					shift = 237;
					break;
				case 135:
					shift = 41;
					break;
				case 136:
					shift = 196;
					break;
				case 137:
					shift = 2;
					break;
				case 138:
					shift = 3;
					break;
				case 139:
					shift = 251;
					break;
				case 140:
					shift = 47;
					break;
				case 141:
					shift = 113;
					break;
				case 142:
					shift = 201;
					break;
				case 143:
					shift = 172;
					break;
				case 144:
					shift = 61;
					break;
				case 145:
					shift = 179;
					break;
				case 146:
					shift = 170;
					break;
				case 147:
					shift = 129;
					break;
				case 148:
					shift = 95;
					break;
				case 149:
					shift = 208;
					break;
				case 150:
					shift = 115;
					break;
				case 151:
					shift = 161;
					break;
				case 152:
					shift = 236;
					break;
				case 153:
					shift = 213;
					break;
				case 154:
					shift = 6;
					break;
				case 155:
					shift = 243;
					break;
				case 156:
					shift = 18;
					break;
				case 157:
					shift = 255;
					break;
				case 158:
					shift = 155;
					break;
				case 159:
					shift = 234;
					break;
				case 160:
					shift = 175;
					break;
				case 161:
					shift = 84;
					break;
				case 162:
					shift = 78;
					break;
				case 163:
					shift = 218;
					break;
				case 164:
					shift = 194;
					break;
				case 165:
					shift = 206;
					break;
				case 166:
					shift = 91;
					break;
				case 167:
					shift = 156;
					break;
				case 168:
					shift = 191;
					break;
				case 169:
					shift = 109;
					break;
				case 170:
					shift = 239;
					break;
				case 171:
					shift = 79;
					break;
				case 172:
					shift = 220;
					break;
				case 173:
					shift = 69;
					break;
				case 174:
					shift = 88;
					break;
				case 175:
					shift = 104;
					break;
				case 176:
					shift = 67;
					break;
				case 177:
					shift = 137;
					break;
				case 178:
					shift = 7;
					break;
				case 179:
					shift = 8;
					break;
				case 180:
					shift = 168;
					break;
				case 181:
					shift = 124;
					break;
				case 182:
					shift = 235;
					break;
				case 183:
					shift = 29;
					break;
				case 184:
					shift = 4;
					break;
				case 185:
					shift = 66;
					break;
				case 186:
					shift = 177;
					break;
				case 187:
					shift = 184;
					break;
				case 188:
					shift = 87;
					break;
				case 189:
					shift = 89;
					break;
				case 190:
					shift = 171;
					break;
				case 191:
					shift = 64;
					break;
				case 192:
					shift = 180;
					break;
				case 193:
					shift = 222;
					break;
				case 194:
					shift = 204;
					break;
				case 195:
					shift = 70;
					break;
				case 196:
					shift = 114;
					break;
				case 197:
					shift = 108;
					break;
				case 198:
					shift = 216;
					break;
				case 199:
					shift = 74;
					break;
				case 200:
					shift = 94;
					break;
				case 201:
					shift = 139;
					break;
				case 202:
					shift = 144;
					break;
				case 203:
					shift = 54;
					break;
				case 204:
					shift = 19;
					break;
				case 205:
					shift = 214;
					break;
				case 206:
					shift = 200;
					break;
				case 207:
					shift = 131;
					break;
				case 208:
					shift = 207;
					break;
				case 209:
					shift = 197;
					break;
				case 210:
					shift = 75;
					break;
				case 211:
					shift = 164;
					break;
				case 212:
					shift = 40;
					break;
				case 213:
					shift = 183;
					break;
				case 214:
					shift = 227;
					break;
				case 215:
					shift = 215;
					break;
				case 216:
					shift = 105;
					break;
				case 217:
					shift = 189;
					break;
				case 218:
					shift = 193;
					break;
				case 219:
					shift = 35;
					break;
				case 220:
					shift = 23;
					break;
				case 221:
					shift = 49;
					break;
				case 222:
					shift = 58;
					break;
				case 223:
					shift = 20;
					break;
				case 224:
					shift = 202;
					break;
				case 225:
					shift = 0;
					break;
				case 226:
					shift = 145;
					break;
				case 227:
					shift = 165;
					break;
				case 228:
					shift = 112;
					break;
				case 229:
					shift = 152;
					break;
				case 230:
					shift = 141;
					break;
				case 231:
					shift = 72;
					break;
				case 232:
					shift = 245;
					break;
				case 233:
					shift = 107;
					break;
				case 234:
					shift = 86;
					break;
				case 235:
					shift = 128;
					break;
				case 236:
					shift = 241;
					break;
				case 237:
					shift = 11;
					break;
				case 238:
					shift = 116;
					break;
				case 239:
					shift = 229;
					break;
				case 240:
					shift = 34;
					break;
				case 241:
					shift = 17;
					break;
				case 242:
					shift = 133;
					break;
				case 243:
					shift = 138;
					break;
				case 244:
					shift = 254;
					break;
				case 245:
					shift = 232;
					break;
				case 246:
					shift = 102;
					break;
				case 247:
					shift = 119;
					break;
				case 248:
					shift = 162;
					break;
				case 249:
					shift = 134;
					break;
				case 250:
					shift = 219;
					break;
				case 251:
					shift = 71;
					break;
				case 252:
					shift = 198;
					break;
				case 253:
					shift = 62;
					break;
				case 254:
					shift = 5;
					break;
				default:
					shift = 96;
					break;
			}

			int mixed = seed ^ classKey;
			int evenKey = (mixed & 255) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}

			int oddKey = ((mixed & '\uffff') >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}

			for (int i = 0; i < chars.length; ++i) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey << 5 | evenKey >>> 3) ^ chars[i]) & 255;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[i]) & 255;
				}
			}

			stringTable[index] = (new String(chars)).intern();
		}

		return stringTable[index];
	}

	private static final String[] stringTable;
	private static final String[] stringCharCache;

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
