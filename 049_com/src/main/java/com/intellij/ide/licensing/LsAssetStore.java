package com.intellij.ide.licensing;

import com.intellij.ide.impl.FLSConfigurationProvider;
import com.intellij.ide.licensing.AssetException;
import com.intellij.ide.licensing.ClientProject;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteDevAccount.assets.Asset;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LsAssetStore implements AssetSource {
	private static final Logger LOG;
	@NotNull private final ClientProject context;
	private final Date createdAt;
	private final Date updatedAt;
	private final String baseUrl;
	private final String path;
	private final String label;
	private static final String[] strings;
	private static final String[] stringCache;

	static {
		long seed = 3299981268323L;
		String[] decoded = new String[20];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0004';
		int position = -1;
		outer:
		while (true) {
			int xorKey = 85;
			String chunk = packed.substring(++position, position + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int index = 0;
				// each character is XORed with the chunk key and a mask chosen by its position
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 67;
							break;
						case 1:
							mask = 94;
							break;
						case 2:
							mask = 9;
							break;
						case 3:
							mask = 98;
							break;
						case 4:
							mask = 112;
							break;
						case 5:
							mask = 77;
							break;
						default:
							mask = 115;
							break;
					}
					chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
					index++;
				} while (index < length);
				String value = new String(chars).intern();
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((position += chunkLength) < packedLength) {
							chunkLength = packed.charAt(position);
							break;
						}
						strings = decoded;
						stringCache = new String[20];
						LOG = Logger.getInstance(decodeString(-1446357450 + -(char) -12654, -1446357450 + -(char) -20597,
								(int) seed));
						break outer;
					default:
						decoded[count++] = value;
						if ((position += chunkLength) < packedLength) {
							chunkLength = packed.charAt(position);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0016';
						position = -1;
						break;
				}
				xorKey = 18;
				chunk = packed.substring(++position, position + chunkLength);
				stage = 0;
			}
		}
	}

	public LsAssetStore(@NotNull ClientProject context, Date createdAt, char c, @Nullable char c2, @NonNls Date updatedAt, @NonNls int l, @Nullable String baseUrl, @NonNls String path, @NonNls String label) {
		long l2 = (long)c << 48 | (long)c2 << 48 >>> 16 | (long)l << 32 >>> 32;
		if (context == null) {
			fail(0);
		}

		this.context = context;
		this.path = path;
		this.label = label;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
		this.baseUrl = baseUrl;
	}

	@Override
	public boolean fileExists(char c, char c2, int l) {
		try {
			long l2 = (long)c << 48 | (long)c2 << 48 >>> 16 | (long)l << 32 >>> 32;
			String filePath = (String)MemberLookup.field(-7512508795665250414L, l2).get(this);
			File file = new File(filePath);
			return file.exists();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Override
	public boolean deleteFile(long l) {
		try {
			String filePath = (String)MemberLookup.field(8861214158208428757L, l).get(this);
			File file = new File(filePath);
			return FileUtil.delete(file);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Override
	public void writeAsset(Asset asset, long o) throws AssetIOException {
		try {
			long l = o ^ 0x136a0181ee81L;
			int l1 = (int)(l >>> 48);
			int l2 = (int)(l << 16 >>> 48);
			int l3 = (int)(l << 32 >>> 32);
			long writeKey = o ^ 0x437d438f5a4eL;
			int l4 = (int)(writeKey >>> 48);
			int l5 = (int)(writeKey << 16 >>> 48);
			int l6 = (int)(writeKey << 32 >>> 32);
			long l7 = o ^ 0x2c8db7daafcaL;
			long l8 = o ^ 0x4c8ead9cb1L;
			String ok = CheckException.flowMarker();

			try {
				try (OutputStream os = new BufferedOutputStream(new FileOutputStream((String)MemberLookup.field(3613083312092652040L, o).get(this)))) {
					// two-byte header
					os.write(255);
					os.write(255);
					int matches = asset instanceof BuildRecord ? 1 : 0;
					if (ok == null) {
						if (matches != 0) {
							char c = (char)l4;
							BuildRecord record = (BuildRecord)asset;
							Object[] args = MemberLookup.args((char)l1, (char)l2, l3);
							Method method = MemberLookup.method(3613165446910340019L, o);
							String name;
							try {
								name = (String)method.invoke(record, args);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Object[] writeArgs = MemberLookup.args(c, os,
									decodeString(1285403490 + (char) -4614, -1285534560 - -(char) -15691, (int)o) + name,
									(char)l5, l6);
							Method writeMethod = MemberLookup.method(3613282290859021483L, o);
							try {
								writeMethod.invoke(null, writeArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							return;
						}
						matches = asset instanceof ManifestAsset ? 1 : 0;
					}

					if (o >= 0L && ok == null) {
						if (matches != 0) {
							Object[] args = MemberLookup.args((char)l4, os,
									decodeString(1285403490 + (char) -4613, -1285403490 + -(char) -6733, (int)o), (char)l5, l6);
							Method method = MemberLookup.method(3613282290859021483L, o);
							try {
								method.invoke(null, args);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							char c = (char)l4;
							Object[] encoderArgs = MemberLookup.noArgs();
							Method encoderMethod = MemberLookup.method(3613042065715081360L, o);
							Object encoder;
							try {
								encoder = encoderMethod.invoke(null, encoderArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Object[] serializeArgs = MemberLookup.args(l7, (ManifestAsset)asset);
							Method serializeMethod = MemberLookup.method(3613337137269706340L, o);
							byte[] bytes;
							try {
								bytes = (byte[])serializeMethod.invoke(null, serializeArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Object[] encodeArgs = MemberLookup.args(bytes);
							Method encodeMethod = MemberLookup.method(3619656744209913062L, o);
							Object encoded;
							try {
								encoded = encodeMethod.invoke(encoder, encodeArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Object[] writeArgs = MemberLookup.args(c, os, encoded, (char)l5, l6);
							Method writeMethod = MemberLookup.method(3613282290859021483L, o);
							try {
								writeMethod.invoke(null, writeArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							return;
						}
						matches = asset instanceof FileAsset ? 1 : 0;
					}

					if (o > 0L) {
						if (matches == 0) {
							return;
						}
						matches = (char)l4;
					}

					Object[] args = MemberLookup.args((char)matches, os,
							decodeString(1285403490 + (char) -4612, -1285403490 + -(char) -10498, (int)o), (char)l5, l6);
					Method method = MemberLookup.method(3613282290859021483L, o);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					char c = (char)l4;
					Object[] pathArgs = MemberLookup.args(l8);
					Method pathMethod = MemberLookup.method(3619725171701139525L, o);
					Object filePath;
					try {
						filePath = pathMethod.invoke(asset, pathArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] writeArgs = MemberLookup.args(c, os, filePath, (char)l5, l6);
					Method writeMethod = MemberLookup.method(3613282290859021483L, o);
					try {
						writeMethod.invoke(null, writeArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (Throwable failure) {
				Logger logger = (Logger)MemberLookup.field(3619508713932827179L, o).get(null);
				String message = failure.getMessage();
				logger.info(decodeString(1285403490 + (char) -4611, -1285403490 + -(char) -2740, (int)o) + message);
				throw new AssetWriteException(this, failure);
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	private static byte[] serializeAsset(long o, ManifestAsset asset) throws IOException {
		try {
			long l1 = o ^ 0x144a41ad748dL;
			long l2 = o ^ 0x2922a03c70ccL;
			long l3 = o ^ 0x56741ec546d1L;
			int l4 = (int)(l3 >>> 48);
			int l5 = (int)(l3 << 16 >>> 48);
			int l6 = (int)(l3 << 32 >>> 32);
			String ok = CheckException.flowMarker();

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (DataOutputStream os = new DataOutputStream(bytes)) {
				Object[] args = MemberLookup.args(l1);
				Method method = MemberLookup.method(-7101232175832602421L, o);
				String recipeId;
				try {
					recipeId = (String)method.invoke(asset, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				os.writeUTF(recipeId);

				Object[] versionArgs = MemberLookup.args(l2);
				Method versionMethod = MemberLookup.method(-7126913988432743024L, o);
				String version;
				try {
					version = (String)versionMethod.invoke(asset, versionArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (ok == null && version == null) {
					version = "";
				}
				os.writeUTF(version);

				Object[] packageArgs = MemberLookup.args((char)l4, (char)l5, l6);
				Method packageMethod = MemberLookup.method(-7126842195236707526L, o);
				Object assetPackage;
				try {
					assetPackage = packageMethod.invoke(asset, packageArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] nameArgs = MemberLookup.noArgs();
				Method nameMethod = MemberLookup.method(-7066260270768438569L, o);
				String packageName;
				try {
					packageName = (String)nameMethod.invoke(assetPackage, nameArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (ok == null && packageName == null) {
					packageName = "";
				}
				os.writeUTF(packageName);
			}

			return bytes.toByteArray();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Nullable
	private Asset resolveAsset(long l, String value) {
		try {
			long l1 = l ^ 0x418ccb2e7ecL;
			long l2 = l ^ 0x12565b49ac0fL;
			int l3 = (int)(l2 >>> 48);
			int l4 = (int)(l2 << 16 >>> 48);
			int l5 = (int)(l2 << 32 >>> 32);
			String ok = CheckException.flowMarker();

			boolean startsWith = value.startsWith(decodeString(-1235859030 - 7161, -1235859030 - -13734, (int)l));
			if (ok == null) {
				if (startsWith) {
					Object[] args = MemberLookup.args(l1,
							value.substring(decodeString(-1235859030 - 7161, -1235859030 - -13734, (int)l).length()),
							MemberLookup.field(-4697436749185249920L, l).get(this),
							MemberLookup.field(-4697505570911825638L, l).get(this));
					Method method = MemberLookup.method(-4697279450027941046L, l);
					try {
						return (ManifestAsset)method.invoke(this, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				startsWith = value.startsWith(decodeString(-1235859030 - 7162, -1235859030 - -12432, (int)l));
			}

			if (startsWith) {
				Object[] args = MemberLookup.args(
						value.substring(decodeString(-1235859030 - 7162, -1235859030 - -12432, (int)l).length()), (char)l3,
						MemberLookup.field(-4697436749185249920L, l).get(this),
						MemberLookup.field(-4697505570911825638L, l).get(this), (char)l4, l5);
				Method method = MemberLookup.method(-4697392634719740022L, l);
				try {
					return (LicenseInfo)method.invoke(this, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			return null;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	private static void writeString(char c, OutputStream os, String value, char c2, int l5) throws IOException {
		long l6 = (long)c << 48 | (long)c2 << 48 >>> 16 | (long)l5 << 32 >>> 32;
		String ok = CheckException.flowMarker();
		int i = 0;

		// each character is written as two bytes, low byte first
		while(i < value.length()) {
			char data = value.charAt(i);
			byte lower = (byte)(data & 255);
			byte upper = (byte)(data >> 8 & 255);
			os.write(lower);
			os.write(upper);
			++i;
			if (ok != null) {
				break;
			}
		}
	}

	@Override
	@Nullable
	public Asset loadAsset(long o) {
		try {
			long l8 = o ^ 0x336176d518c6L;
			long l9 = o ^ 0x30cadc05e03fL;

			try {
				Object[] args = MemberLookup.args(l8);
				Method method = MemberLookup.method(6839973809334432392L, o);
				Object text;
				try {
					text = method.invoke(this, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] resolveArgs = MemberLookup.args(l9, text);
				Method resolveMethod = MemberLookup.method(6841971142108440642L, o);
				try {
					return (Asset)resolveMethod.invoke(this, resolveArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			} catch (FileNotFoundException e) {
				// a missing file is not logged
			} catch (Throwable e) {
				((Logger)MemberLookup.field(6840215766775154429L, o).get(null)).info(e.getMessage());
			}
			return null;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Override
	@Nullable
	public BuildRecord findServerConfig(long o) {
		try {
			long l1 = o ^ 0x5bca90b45136L;
			long l2 = o ^ 0x7e78531db28cL;
			long l3 = o ^ 0x53ef1580d2c1L;
			int l4 = (int)(l3 >>> 48);
			int l5 = (int)(l3 << 16 >>> 48);
			int l6 = (int)(l3 << 32 >>> 32);
			String ok = CheckException.flowMarker();
			String config = null;

			try {
				List extensionList = FLSConfigurationProvider.EP_NAME.getExtensionList();
				Object[] args = MemberLookup.noArgs();
				Method method = MemberLookup.method(1705326954716620077L, o);
				Iterator iterator;
				try {
					iterator = (Iterator)method.invoke(extensionList, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}

				while (true) {
					Object[] hasNextArgs = MemberLookup.noArgs();
					Method hasNextMethod = MemberLookup.method(1702653112682349569L, o);
					boolean hasNext;
					try {
						hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (!hasNext) {
						break;
					}
					Object[] nextArgs = MemberLookup.noArgs();
					Method nextMethod = MemberLookup.method(1702754442495754651L, o);
					Object provider;
					try {
						provider = nextMethod.invoke(iterator, nextArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					String url = ((FLSConfigurationProvider)provider).getUrl();
					if (ok == null && url == null) {
						continue;
					}
					config = url;
					break;
				}

				// a provider URL falls through to the checks below
				if (o <= 0L || ok != null || config == null) {
					Object result = config;
					if (o > 0L) {
						if (ok == null) {
							Object[] readArgs = MemberLookup.args(l1);
							Method readMethod = MemberLookup.method(1665240440007031672L, o);
							try {
								result = (String)readMethod.invoke(this, readArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
						Object[] parseArgs = MemberLookup.args(result, l2);
						Method parseMethod = MemberLookup.method(1665298497038633789L, o);
						try {
							result = parseMethod.invoke(null, parseArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					return (BuildRecord)result;
				}
			} catch (IOException e) {
				// continue with the remaining sources
			} catch (Throwable e) {
				return null;
			}

			if (ok == null && (config == null || o > 0L && config.isEmpty())) {
				config = (String)MemberLookup.field(1665369648837770101L, o).get(this);
			}

			if (ok == null && (config == null || o >= 0L && config.isEmpty())) {
				config = EnvironmentUtil.getValue(decodeString(-1942850610 - -4270, 1942850610 - 18754, (int)o));
			}

			if (ok == null && (config == null || o > 0L && config.isEmpty())) {
				Object[] args = MemberLookup.args(decodeString(-1942850610 - -4271, -1942850610 - -9374, (int)o), null);
				Method method = MemberLookup.method(1726498927545704553L, o);
				try {
					config = (String)method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			String normalized = config;
			if (o > 0L && ok == null) {
				if (normalized == null) {
					return null;
				}
				config = config.trim();
				normalized = config;
			}

			if (ok == null) {
				if (normalized.isEmpty()) {
					return null;
				}
				normalized = StringUtil.toLowerCase(config);
			}

			String target = normalized;
			if (o <= 0L || ok == null) {
				String prefix = ok;
				if (o > 0L) {
					prefix = decodeString(-1942850610 - -4260, 1942850610 - 32347, (int)o);
				}
				if (normalized.startsWith(prefix)) {
					target = config;
				} else if (ok == null) {
					if (!normalized.startsWith(decodeString(-1942850610 - -4261, 1942850610 - 11585, (int)o))) {
						return null;
					}
					target = config;
				}
			}

			Object[] args = MemberLookup.args((char)l4, (char)l5, l6, target);
			Method method = MemberLookup.method(1665459047520357129L, o);
			try {
				return (BuildRecord)method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Nullable
	private static BuildRecord parseServerConfig(String configStr, long l) {
		try {
			long l3 = l ^ 0x2d97469d604dL;
			int l4 = (int)(l3 >>> 48);
			int l5 = (int)(l3 << 16 >>> 48);
			int l6 = (int)(l3 << 32 >>> 32);
			String ok = CheckException.flowMarker();

			StringTokenizer st = new StringTokenizer(configStr,
					decodeString(-550494000 + -(char) -5676, -550625070 - -(char) -2766, (int)l));
			if (ok == null) {
				Object[] args = MemberLookup.noArgs();
				Method method = MemberLookup.method(-6517475803951977933L, l);
				boolean hasMoreTokens;
				try {
					hasMoreTokens = (Boolean)method.invoke(st, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (!hasMoreTokens) {
					return null;
				}
			}

			Object[] args = MemberLookup.noArgs();
			Method method = MemberLookup.method(-6517520624550308933L, l);
			String basePackage;
			try {
				basePackage = (String)method.invoke(st, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			String prefix = ok;
			if (l > 0L) {
				if (ok == null && basePackage == null) {
					return null;
				}
				prefix = decodeString(-550494000 + -(char) -5677, -550494000 + -(char) -9232, (int)l);
			}

			if (ok == null) {
				if (!basePackage.startsWith(prefix)) {
					return null;
				}
				prefix = decodeString(-550494000 + -(char) -5677, -550494000 + -(char) -9232, (int)l);
			}

			basePackage = basePackage.substring(prefix.length());
			Object[] createArgs = MemberLookup.args((char)l4, (char)l5, l6, basePackage);
			Method createMethod = MemberLookup.method(-6516541164320654971L, l);
			try {
				return (BuildRecord)createMethod.invoke(null, createArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	private String readFileText(long l) throws IOException {
		try {
			String ok = CheckException.flowMarker();

			try (InputStream is = new BufferedInputStream(new FileInputStream((String)MemberLookup.field(5059753385600255922L, l).get(this)))) {
				// skip the two-byte header
				is.read();
				is.read();
				StringBuilder sb = new StringBuilder();

				// characters are stored as two bytes, low byte first
				while (true) {
					int lower = is.read();
					if (lower != -1) {
						int upper = is.read();
						if (l >= 0L && ok == null) {
							if (upper == -1) {
								break;
							}
							sb.append((char)((upper << 8) + lower));
						}
						if (ok == null) {
							continue;
						}
					}
					break;
				}

				return sb.toString();
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	private LicenseInfo createRecord(String versionPrefix, char c, Date createdAt, Date updatedAt, char c2, int l) {
		try {
			long l2 = (long)c << 48 | (long)c2 << 48 >>> 16 | (long)l << 32 >>> 32;
			long l9 = l2 ^ 0x42fa59ccea47L;
			long l10 = l2 ^ 0x3331c944835aL;
			long l11 = l2 ^ 0x232d5b33e5c9L;
			String ok = CheckException.flowMarker();

			try {
				Object source = MemberLookup.field(1359256500648624517L, l2).get(this);
				Object[] args = MemberLookup.args(l9);
				Method method = MemberLookup.method(1324206721659682980L, l2);
				String displayName;
				try {
					displayName = (String)method.invoke(source, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				return new LicenseInfo(l10, versionPrefix, displayName, createdAt, updatedAt);
			} catch (AssetException failure) {
				Object[] args = MemberLookup.args(l11);
				Method method = MemberLookup.method(1319609628294032737L, l2);
				String detail;
				try {
					detail = (String)method.invoke(failure, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}

				StringBuilder sb = new StringBuilder(failure.getMessage());
				Object logger = ok;
				if (l >= 0) {
					if (logger != null) {
						return null;
					}
					logger = detail;
					if (logger != null) {
						sb.append(decodeString(-316665120 + -(char) -28374, 316665120 + 28827, (int)l2)).append(detail);
					}
					logger = MemberLookup.field(1359367333405297357L, l2).get(null);
				}

				((Logger)logger).info(sb.toString());
				return null;
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	private ManifestAsset decodeAsset(long l2, String text, Date createdAt, Date updatedAt) {
		try {
			long l5 = l2 ^ 0x3cce8e5cbdbaL;
			long l6 = l2 ^ 0x3563ccc8ae2aL;
			String ok = CheckException.flowMarker();

			try {
				Object[] decoderArgs = MemberLookup.noArgs();
				Method decoderMethod = MemberLookup.method(6478402077986723908L, l2);
				Object decoder;
				try {
					decoder = decoderMethod.invoke(null, decoderArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] decodeArgs = MemberLookup.args(text);
				Method decodeMethod = MemberLookup.method(6422160494055899790L, l2);
				byte[] bytes;
				try {
					bytes = (byte[])decodeMethod.invoke(decoder, decodeArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}

				ManifestAsset asset;
				try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
					String str1 = in.readUTF();
					String str2 = in.readUTF();
					String str3 = in.readUTF();
					Object[] createArgs = MemberLookup.args(str2, str1, MemberLookup.field(6430606847848614502L, l2).get(this),
							createdAt, updatedAt, new EncodedAsset(str3), l5);
					Method createMethod = MemberLookup.method(6463283579030512114L, l2);
					try {
						asset = (ManifestAsset)createMethod.invoke(null, createArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return asset;
			} catch (AssetException failure) {
				Object[] args = MemberLookup.args(l6);
				Method method = MemberLookup.method(6463553568805611138L, l2);
				String detail;
				try {
					detail = (String)method.invoke(failure, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}

				StringBuilder sb = new StringBuilder(failure.getMessage());
				Object logger = ok;
				if (l2 > 0L) {
					if (logger != null) {
						return null;
					}
					logger = detail;
				}

				if (l2 >= 0L) {
					if (logger != null) {
						sb.append(decodeString(2061862170 - (char) -17722, -2061862170 - -(char) -22870, (int)l2)).append(detail);
					}
					logger = MemberLookup.field(6430690763673157934L, l2).get(null);
				}

				((Logger)logger).info(sb.toString());
			} catch (Throwable failure) {
				((Logger)MemberLookup.field(6430690763673157934L, l2).get(null))
						.info(decodeString(2061862170 - (char) -17725, 2061862170 - (char) -15407, (int)l2));
			}

			return null;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	private static void fail(int index) {
		long l4 = 101954273848232L;
		String message = String.format(decodeString(-340126650 + -(char) -9514, 340257720 - (char) -5135, (int)l4),
				decodeString(-340126650 + -(char) -9515, 340257720 - (char) -3951, (int)l4),
				decodeString(-340126650 + -(char) -9516, 340126650 + (char) -2934, (int)l4),
				decodeString(-340126650 + -(char) -9517, 340126650 + (char) -18853, (int)l4));
		throw new IllegalArgumentException(message);
	}

	private static String decodeString(int i, int key, int l) {
		int index = (i ^ l ^ 0xffff92c8) & 0xffff;
		if (stringCache[index] == null) {
			char[] chars = strings[index].toCharArray();
			int base;
			switch (chars[0] & 255) {
				case 0:
					base = 75;
					break;
				case 1:
					base = 224;
					break;
				case 2:
					base = 1;
					break;
				case 3:
					base = 216;
					break;
				case 4:
					base = 231;
					break;
				case 5:
					base = 121;
					break;
				case 6:
					base = 68;
					break;
				case 7:
					base = 242;
					break;
				case 8:
					base = 202;
					break;
				case 9:
					base = 23;
					break;
				case 10:
					base = 228;
					break;
				case 11:
					base = 153;
					break;
				case 12:
					base = 141;
					break;
				case 13:
					base = 78;
					break;
				case 14:
					base = 164;
					break;
				case 15:
					base = 156;
					break;
				case 16:
					base = 232;
					break;
				case 17:
					base = 26;
					break;
				case 18:
					base = 168;
					break;
				case 19:
					base = 179;
					break;
				case 20:
					base = 158;
					break;
				case 21:
					base = 167;
					break;
				case 22:
					base = 190;
					break;
				case 23:
					base = 112;
					break;
				case 24:
					base = 10;
					break;
				case 25:
					base = 240;
					break;
				case 26:
					base = 27;
					break;
				case 27:
					base = 116;
					break;
				case 28:
					base = 173;
					break;
				case 29:
					base = 77;
					break;
				case 30:
					base = 188;
					break;
				case 31:
					base = 236;
					break;
				case 32:
					base = 135;
					break;
				case 33:
					base = 247;
					break;
				case 34:
					base = 248;
					break;
				case 35:
					base = 200;
					break;
				case 36:
					base = 119;
					break;
				case 37:
					base = 82;
					break;
				case 38:
					base = 142;
					break;
				case 39:
					base = 51;
					break;
				case 40:
					base = 160;
					break;
				case 41:
					base = 55;
					break;
				case 42:
					base = 99;
					break;
				case 43:
					base = 12;
					break;
				case 44:
					base = 203;
					break;
				case 45:
					base = 74;
					break;
				case 46:
					base = 83;
					break;
				case 47:
					base = 182;
					break;
				case 48:
					base = 166;
					break;
				case 49:
					base = 189;
					break;
				case 50:
					base = 86;
					break;
				case 51:
					base = 175;
					break;
				case 52:
					base = 221;
					break;
				case 53:
					base = 15;
					break;
				case 54:
					base = 191;
					break;
				case 55:
					base = 95;
					break;
				case 56:
					base = 215;
					break;
				case 57:
					base = 35;
					break;
				case 58:
					base = 71;
					break;
				case 59:
					base = 115;
					break;
				case 60:
					base = 98;
					break;
				case 61:
					base = 130;
					break;
				case 62:
					base = 199;
					break;
				case 63:
					base = 114;
					break;
				case 64:
					base = 88;
					break;
				case 65:
					base = 211;
					break;
				case 66:
					base = 11;
					break;
				case 67:
					base = 125;
					break;
				case 68:
					base = 244;
					break;
				case 69:
					base = 31;
					break;
				case 70:
					base = 154;
					break;
				case 71:
					base = 47;
					break;
				case 72:
					base = 245;
					break;
				case 73:
					base = 76;
					break;
				case 74:
					base = 100;
					break;
				case 75:
					base = 60;
					break;
				case 76:
					base = 227;
					break;
				case 77:
					base = 174;
					break;
				case 78:
					base = 124;
					break;
				case 79:
					base = 251;
					break;
				case 80:
					base = 126;
					break;
				case 81:
					base = 145;
					break;
				case 82:
					base = 198;
					break;
				case 83:
					base = 24;
					break;
				case 84:
					base = 235;
					break;
				case 85:
					base = 169;
					break;
				case 86:
					base = 147;
					break;
				case 87:
					base = 104;
					break;
				case 88:
					base = 214;
					break;
				case 89:
					base = 89;
					break;
				case 90:
					base = 69;
					break;
				case 91:
					base = 67;
					break;
				case 92:
					base = 94;
					break;
				case 93:
					base = 137;
					break;
				case 94:
					base = 194;
					break;
				case 95:
					base = 197;
					break;
				case 96:
					base = 63;
					break;
				case 97:
					base = 16;
					break;
				case 98:
					base = 157;
					break;
				case 99:
					base = 187;
					break;
				case 100:
					base = 253;
					break;
				case 101:
					base = 21;
					break;
				case 102:
					base = 249;
					break;
				case 103:
					base = 0;
					break;
				case 104:
					base = 134;
					break;
				case 105:
					base = 48;
					break;
				case 106:
					base = 207;
					break;
				case 107:
					base = 131;
					break;
				case 108:
					base = 234;
					break;
				case 109:
					base = 180;
					break;
				case 110:
					base = 148;
					break;
				case 111:
					base = 103;
					break;
				case 112:
					base = 58;
					break;
				case 113:
					base = 213;
					break;
				case 114:
					base = 73;
					break;
				case 115:
					base = 255;
					break;
				case 116:
					base = 193;
					break;
				case 117:
					base = 254;
					break;
				case 118:
					base = 50;
					break;
				case 119:
					base = 66;
					break;
				case 120:
					base = 250;
					break;
				case 121:
					base = 226;
					break;
				case 122:
					base = 70;
					break;
				case 123:
					base = 149;
					break;
				case 124:
					base = 123;
					break;
				case 125:
					base = 122;
					break;
				case 126:
					base = 111;
					break;
				case 127:
					base = 34;
					break;
				case 128:
					base = 8;
					break;
				case 129:
					base = 52;
					break;
				case 130:
					base = 252;
					break;
				case 131:
					base = 239;
					break;
				case 132:
					base = 140;
					break;
				case 133:
					base = 59;
					break;
				case 134:
					base = 90;
					break;
				case 135:
					base = 162;
					break;
				case 136:
					base = 128;
					break;
				case 137:
					base = 217;
					break;
				case 138:
					base = 20;
					break;
				case 139:
					base = 241;
					break;
				case 140:
					base = 33;
					break;
				case 141:
					base = 39;
					break;
				case 142:
					base = 133;
					break;
				case 143:
					base = 28;
					break;
				case 144:
					base = 87;
					break;
				case 145:
					base = 176;
					break;
				case 146:
					base = 14;
					break;
				case 147:
					base = 143;
					break;
				case 148:
					base = 195;
					break;
				case 149:
					base = 209;
					break;
				case 150:
					base = 208;
					break;
				case 151:
					base = 161;
					break;
				case 152:
					base = 138;
					break;
				case 153:
					base = 183;
					break;
				case 154:
					base = 3;
					break;
				case 155:
					base = 96;
					break;
				case 156:
					base = 225;
					break;
				case 157:
					base = 61;
					break;
				case 158:
					base = 120;
					break;
				case 159:
					base = 170;
					break;
				case 160:
					base = 81;
					break;
				case 161:
					base = 72;
					break;
				case 162:
					base = 152;
					break;
				case 163:
					base = 56;
					break;
				case 164:
					base = 97;
					break;
				case 165:
					base = 110;
					break;
				case 166:
					base = 65;
					break;
				case 167:
					base = 159;
					break;
				case 168:
					base = 106;
					break;
				case 169:
					base = 192;
					break;
				case 170:
					base = 233;
					break;
				case 171:
					base = 155;
					break;
				case 172:
					base = 19;
					break;
				case 173:
					base = 17;
					break;
				case 174:
					base = 54;
					break;
				case 175:
					base = 42;
					break;
				case 176:
					base = 113;
					break;
				case 177:
					base = 181;
					break;
				case 178:
					base = 57;
					break;
				case 179:
					base = 7;
					break;
				case 180:
					base = 41;
					break;
				case 181:
					base = 218;
					break;
				case 182:
					base = 43;
					break;
				case 183:
					base = 91;
					break;
				case 184:
					base = 38;
					break;
				case 185:
					base = 139;
					break;
				case 186:
					base = 46;
					break;
				case 187:
					base = 36;
					break;
				case 188:
					base = 219;
					break;
				case 189:
					base = 53;
					break;
				case 190:
					base = 243;
					break;
				case 191:
					base = 107;
					break;
				case 192:
					base = 229;
					break;
				case 193:
					base = 49;
					break;
				case 194:
					base = 18;
					break;
				case 195:
					base = 64;
					break;
				case 196:
					base = 146;
					break;
				case 197:
					base = 205;
					break;
				case 198:
					base = 25;
					break;
				case 199:
					base = 85;
					break;
				case 200:
					base = 84;
					break;
				case 201:
					base = 151;
					break;
				case 202:
					base = 37;
					break;
				case 203:
					base = 136;
					break;
				case 204:
					base = 150;
					break;
				case 205:
					base = 171;
					break;
				case 206:
					base = 2;
					break;
				case 207:
					base = 206;
					break;
				case 208:
					base = 204;
					break;
				case 209:
					base = 172;
					break;
				case 210:
					base = 80;
					break;
				case 211:
					base = 178;
					break;
				case 212:
					base = 109;
					break;
				case 213:
					base = 5;
					break;
				case 214:
					base = 4;
					break;
				case 215:
					base = 62;
					break;
				case 216:
					base = 9;
					break;
				case 217:
					base = 163;
					break;
				case 218:
					base = 22;
					break;
				case 219:
					base = 222;
					break;
				case 220:
					base = 237;
					break;
				case 221:
					base = 210;
					break;
				case 222:
					base = 201;
					break;
				case 223:
					base = 118;
					break;
				case 224:
					base = 40;
					break;
				case 225:
					base = 238;
					break;
				case 226:
					base = 223;
					break;
				case 227:
					base = 129;
					break;
				case 228:
					base = 105;
					break;
				case 229:
					base = 79;
					break;
				case 230:
					base = 13;
					break;
				case 231:
					base = 177;
					break;
				case 232:
					base = 45;
					break;
				case 233:
					base = 220;
					break;
				case 234:
					base = 117;
					break;
				case 235:
					base = 93;
					break;
				case 236:
					base = 30;
					break;
				case 237:
					base = 185;
					break;
				case 238:
					base = 230;
					break;
				case 239:
					base = 132;
					break;
				case 240:
					base = 101;
					break;
				case 241:
					base = 184;
					break;
				case 242:
					base = 29;
					break;
				case 243:
					base = 212;
					break;
				case 244:
					base = 108;
					break;
				case 245:
					base = 127;
					break;
				case 246:
					base = 144;
					break;
				case 247:
					base = 246;
					break;
				case 248:
					base = 44;
					break;
				case 249:
					base = 92;
					break;
				case 250:
					base = 102;
					break;
				case 251:
					base = 165;
					break;
				case 252:
					base = 6;
					break;
				case 253:
					base = 32;
					break;
				case 254:
					base = 186;
					break;
				default:
					base = 196;
					break;
			}

			// even and odd positions use separate rolling keys
			int seed = key ^ l;
			int evenKey = (seed & 255) - base;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 0xffff) >>> 8) - base;
			if (oddKey < 0) {
				oddKey += 256;
			}

			for (int j = 0; j < chars.length; j++) {
				if (j % 2 == 0) {
					chars[j] = (char)(chars[j] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 255;
				} else {
					chars[j] = (char)(chars[j] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 255;
				}
			}

			stringCache[index] = new String(chars).intern();
		}

		return stringCache[index];
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable r) throws T {
		throw (T) r;
	}
}
