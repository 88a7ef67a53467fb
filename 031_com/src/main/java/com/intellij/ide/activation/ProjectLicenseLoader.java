package com.intellij.ide.activation;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

import com.intellij.ide.licensing.BuildInfoProvider;
import com.intellij.ide.licensing.ComponentFactory;
import com.intellij.ide.licensing.ComponentInfo;
import com.intellij.ide.licensing.ContextInfo;
import com.intellij.ide.licensing.Node2;
import com.intellij.ide.licensing.consent.ApplicationAction;
import com.intellij.ide.consent.ErrorDialogReporter;
import com.intellij.ide.licensing.info.DescriptorEntry;
import com.intellij.ide.plugins.info.Environment;
import com.intellij.ide.plugins.info.PluginDescriptorInfo;

// Fields and methods are reached through MemberLookup, which resolves them from a key and a seed at runtime.
public class ProjectLicenseLoader extends ActivationRegistry
{
	private final ComponentInfo settingsInfo;
	private final BuildInfoProvider owner;
	private final ComponentFactory credentials;
	private final BiConsumer<? super Project, Boolean> onProjectResult;
	private final BiConsumer<? super Project, ? super LicensingFacade> onLicensingResult;
	private final Future<? extends Project> projectFuture;
	private final Node2 host;
	private final String name;
	private final File file;
	private final Collection<PluginDescriptorInfo> entries;
	private final String key;
	private volatile boolean ready;
	private static final String[] allStrings;
	private static final String[] cachedStrings;

	// Decodes the string table in chunks; each chunk starts with its length.
	static {
		String[] strings = new String[13];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0015';
		int offset = -1;
		int mask = 89;
		boolean lastPart = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int salt;
				switch (index % 7) {
					case 0:
						salt = 51;
						break;
					case 1:
						salt = 19;
						break;
					case 2:
						salt = 60;
						break;
					case 3:
						salt = 67;
						break;
					case 4:
						salt = 82;
						break;
					case 5:
						salt = 59;
						break;
					default:
						salt = 101;
						break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ salt));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastPart) {
				allStrings = strings;
				cachedStrings = new String[13];
				break;
			}
			data = "";
			dataLength = ""
					.length();
			chunkLength = '\u0006';
			offset = -1;
			mask = 86;
			lastPart = true;
		}
	}

	public ProjectLicenseLoader(final Node2 host, final int index, final String name, final Collection descriptors, final String key, final long seed, final Future projectFuture, final BiConsumer onProjectResult, @NotNull final BiConsumer onLicensingResult, @NotNull final File file) {
		super(new ProjectSupplier(() -> null), seed ^ 0x33D7E2A1FFF1L);
		final long ownerSeed = seed ^ 0x7D9169CA4471L;
		final long settingsSeed = seed ^ 0x39A349BE7CBEL;
		final long credentialsSeed = seed ^ 0x22C62C21A9E3L;
		final long environmentSeed = seed ^ 0x3046BCFF3111L;
		final long reporterSeed = seed ^ 0x714B5124F4CBL;
		try {
			MemberLookup.field(-3525858139293066332L, seed).setBoolean(this, true);
			this.host = host;
			this.key = key;
			this.entries = (Collection) invoke(MemberLookup.method(-3525662179064588409L, seed), null, MemberLookup.args(descriptors));
			this.projectFuture = projectFuture;
			this.name = name;
			this.file = file;
			this.owner = new ClassLoaderBridge(host, ownerSeed, name, index);
			this.settingsInfo = new ComponentInfo((int) (settingsSeed >>> 32), (int) (settingsSeed << 32 >>> 40), host, (byte) (int) (settingsSeed << 56 >>> 56));
			final String credentialsName = (String) invoke(MemberLookup.method(-3525822389791212650L, seed), host, MemberLookup.args(credentialsSeed));
			this.credentials = new ErrorDialogReporter(reporterSeed, new Environment((int) (environmentSeed >>> 32), credentialsName, (int) (environmentSeed << 32 >>> 40), (byte) (int) (environmentSeed << 56 >>> 56)));
			this.onProjectResult = onProjectResult;
			this.onLicensingResult = onLicensingResult;
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected boolean isReady(final long seed) {
		try {
			return MemberLookup.field(1253667882080306640L, seed).getBoolean(this);
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public ComponentFactory getCredentials(final long seed) {
		try {
			return (ComponentFactory) MemberLookup.field(679271647515540480L, seed).get(this);
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	@NotNull
	public ComponentInfo getSettingsInfo(final int high, final int middle, final byte low) {
		try {
			final long seed = (long) high << 32 | (long) middle << 40 >>> 32 | (long) low << 56 >>> 56;
			return (ComponentInfo) MemberLookup.field(-7146421051852279919L, seed).get(this);
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public String getName(final long seed) {
		try {
			final long formatSeed = seed ^ 0x2EDA1D1F11EEL;
			final Object[] args = MemberLookup.args((int) (formatSeed >>> 32), (int) (formatSeed << 32 >>> 40), (byte) (int) (formatSeed << 56 >>> 56),
					nameIgnoreCase(-1943899170 - -(char) -552, -1943899170 - -(char) -28828, (int) seed),
					new Object[]{(String) MemberLookup.field(-4464704495481579228L, seed).get(this)
					+ nameIgnoreCase(-1943899170 - -(char) -551, 1943899170 - (char) -6059, (int) seed)});
			return (String) invoke(MemberLookup.method(-4464643988925563100L, seed), null, args);
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	@NotNull
	public BuildInfoProvider getOwner(final long seed) {
		try {
			return (BuildInfoProvider) MemberLookup.field(851336946429273776L, seed).get(this);
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected final boolean isPrepared(final long seed) {
		return false;
	}

	@Override
	public void load(@NotNull int high, int middle, @NotNull ContextInfo contextInfo, final byte low) {
		try {
			final long seed = (long) high << 32 | (long) middle << 40 >>> 32 | (long) low << 56 >>> 56;
			final long prepareSeed = seed ^ 0x15A20459BD13L;
			final long taskSeed = seed ^ 0x438ED025DB5DL;
			final long collectSeed = seed ^ 0x78481FA02E48L;
			final long emptySeed = seed ^ 0x23E3F6C3C67CL;
			final long delaySeed = seed ^ 0x677BF7AA80DDL;
			final long scheduleSeed = seed ^ 0x1343CD286F3EL;
			final long resolveSeed = seed ^ 0x42BFDDB68C69L;
			final long listenSeed = seed ^ 0x273A808BC4DEL;
			final int[] flags = ActivationRegistry.getStateFlags();
			// The remaining steps run even if preparing the context fails; that failure is rethrown afterwards.
			Throwable failure = null;
			try {
				invoke(MemberLookup.method(1868364338066228397L, seed), contextInfo, MemberLookup.args(prepareSeed));
			}
			catch (Throwable t) {
				failure = t;
			}
			final Object[] taskArgs = MemberLookup.args((Iterable<Object>) () -> {
				try {
					final long streamSeed = 18152461924285L;
					final Object descriptors = invoke(MemberLookup.method(8517659297621186104L, streamSeed), null,
							MemberLookup.args(MemberLookup.field(8517589187036892929L, streamSeed).get(this), streamSeed ^ 0x366E9B2E3BF9L));
					final Object[] mapArgs = MemberLookup.args(descriptors, (Function<PluginDescriptorInfo, LicenseTask>) descriptor -> {
						try {
							final long licenseSeed = 28924999457710L;
							final long entrySeed = licenseSeed ^ 0x23B51451C11CL;
							final long constructorSeed = licenseSeed ^ 0x543D3EB82BB2L;
							return new LicenseTask((int) (constructorSeed >>> 32), this, descriptor, (int) (constructorSeed << 32 >>> 40),
									new DescriptorEntry(descriptor, (int) (entrySeed >>> 32),
									(String) MemberLookup.field(6495397724588507717L, licenseSeed).get(this), (int) (entrySeed << 32 >>> 40),
									(File) MemberLookup.field(6495472890377954516L, licenseSeed).get(this), (byte) (int) (entrySeed << 56 >>> 56)),
									(byte) (int) (constructorSeed << 56 >>> 56));
						}
						catch (Throwable t) {
							throw sneakyThrow(t);
						}
					});
					return (Iterator) invoke(MemberLookup.method(8518307320826573888L, streamSeed), null, mapArgs);
				}
				catch (Throwable t) {
					throw sneakyThrow(t);
				}
			}, (int) (taskSeed >>> 32), (int) (taskSeed << 32 >>> 40), (byte) (int) (taskSeed << 56 >>> 56));
			invoke(MemberLookup.method(1868295499936156088L, seed), this, taskArgs);
			final Collection collection = (Collection) invoke(MemberLookup.method(1867999548504876858L, seed), this, MemberLookup.args(collectSeed, true, null));
			MemberLookup.field(1868590448547438100L, seed).setBoolean(this, true);
			Object current = collection;
			if (failure == null ? middle > 0 : high >= 0) {
				if (flags == null) {
					final boolean empty = (Boolean) invoke(MemberLookup.method(1868690148238775575L, seed), collection, MemberLookup.noArgs());
					if (empty) {
						invoke(MemberLookup.method(1868080843497641513L, seed), this,
								MemberLookup.args(emptySeed, MemberLookup.field(1867911738005761436L, seed).get(null)));
						if (failure != null) {
							throw failure;
						}
						return;
					}
					final Object scheduler = MemberLookup.field(1868023950771500512L, seed).get(this);
					final long delay = (Long) invoke(MemberLookup.method(1867711360120209374L, seed), null, MemberLookup.args(delaySeed));
					invoke(MemberLookup.method(1867628444235569498L, seed), scheduler,
							MemberLookup.args(Math.min(Math.max(5000L, delay), 900000L), (int) (scheduleSeed >>> 32), this,
							(int) (scheduleSeed << 32 >>> 40), (byte) (int) (scheduleSeed << 56 >>> 56)));
					final Object iterator = invoke(MemberLookup.method(1868224465717898175L, seed), collection, MemberLookup.noArgs());
					current = invoke(MemberLookup.method(1802680914786454328L, seed), iterator, MemberLookup.noArgs());
				}
				final LicenseTask task = (LicenseTask) current;
				current = invoke(MemberLookup.method(1867823862010544062L, seed), task, MemberLookup.args(resolveSeed));
			}
			final Node2 resolved = (Node2) current;
			invoke(MemberLookup.method(1867774654757686880L, seed), null, MemberLookup.args(MemberLookup.field(1868867556110783799L, seed).get(this), (ApplicationAction) application -> {
				try {
					final long actionSeed = 38870599770710L;
					final long callSeed = actionSeed ^ 0x63E94E4D830DL;
					invoke(MemberLookup.method(-6638493682150323492L, actionSeed), this,
							MemberLookup.args(application, (int) (callSeed >>> 32), (int) (callSeed << 32 >>> 40), resolved, null,
							(byte) (int) (callSeed << 56 >>> 56)));
				}
				catch (Throwable t) {
					throw sneakyThrow(t);
				}
			}, listenSeed));
			if (failure != null) {
				throw failure;
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected final void resetState(final long seed) {
		try {
			final long callSeed = seed ^ 0x7A7B48842F5L;
			invoke(MemberLookup.method(-1330456736264481248L, seed), this,
					MemberLookup.args((int) (callSeed >>> 32), (int) (callSeed << 32 >>> 40), false, (byte) (int) (callSeed << 56 >>> 56)));
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected final void activate(final long seed) {
		try {
			final long callSeed = seed ^ 0x27FDCE52A2C0L;
			invoke(MemberLookup.method(989777067836241429L, seed), this,
					MemberLookup.args((int) (callSeed >>> 32), (int) (callSeed << 32 >>> 40), true, (byte) (int) (callSeed << 56 >>> 56)));
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private void notifyProjectResult(final int high, final int middle, final boolean result, final byte low) {
		final long seed = (long) high << 32 | (long) middle << 40 >>> 32 | (long) low << 56 >>> 56;
		final int[] flags = ActivationRegistry.getStateFlags();
		try {
			final Object future = MemberLookup.field(-5803527894284246099L, seed).get(this);
			final Project project = (Project) invoke(MemberLookup.method(-5803927374399904742L, seed), future, MemberLookup.args(10L, TimeUnit.MILLISECONDS));
			if (flags == null && project == null) {
				return;
			}
			if (!project.isDisposed()) {
				final Application application = ApplicationManager.getApplication();
				if (low > 0) {
					return;
				}
				if (flags == null && application == null) {
					return;
				}
				final Object[] runArgs = MemberLookup.args((Runnable) () -> {
					try {
						final long consumerSeed = 118456516962855L;
						if (!project.isDisposed()) {
							final Object consumer = MemberLookup.field(7755634399469841670L, consumerSeed).get(this);
							invoke(MemberLookup.method(7755543901074728424L, consumerSeed), consumer, MemberLookup.args(project, Boolean.valueOf(result)));
						}
					}
					catch (Throwable t) {
						throw sneakyThrow(t);
					}
				}, ModalityState.nonModal());
				invoke(MemberLookup.method(-5792496455419747491L, seed), application, runArgs);
			}
		}
		catch (Throwable ignored) {
		}
	}

	@Override
	@NotNull
	public Deferred loadLicense(final int high, final int middle, final byte low) {
		try {
			final long seed = (long) high << 32 | (long) middle << 40 >>> 32 | (long) low << 56 >>> 56;
			final long callbackSeed = seed ^ 0x424F9CA45513L;
			final int[] flags = ActivationRegistry.getStateFlags();
			final Deferred deferred = super.loadLicense((int) (seed >>> 32), (int) (seed << 32 >>> 40), (byte) (int) (seed << 56 >>> 56));
			final Object state = MemberLookup.field(8649914960372315346L, seed).get(this);
			boolean skip = (Boolean) invoke(MemberLookup.method(8650707445697494366L, seed), state, MemberLookup.noArgs());
			if (flags == null) {
				if (!skip) {
					return deferred;
				}
				skip = (Boolean) invoke(MemberLookup.method(8650601543662206512L, seed), state, MemberLookup.noArgs());
			}
			if (skip) {
				return deferred;
			}
			final Object[] args = MemberLookup.args(GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
				try {
					final long resultSeed = 129834144507786L;
					final int[] resultFlags = ActivationRegistry.getStateFlags();
					if (resultFlags != null) {
						return value;
					}
					if (value instanceof LicensingFacade) {
						try {
							final Object future = MemberLookup.field(2741185513649957586L, resultSeed).get(this);
							final Project project = (Project) invoke(MemberLookup.method(2741285093214148370L, resultSeed), future, MemberLookup.noArgs());
							final Application application = ApplicationManager.getApplication();
							final Object[] runArgs = MemberLookup.args((Runnable) () -> {
								try {
									final long consumerSeed = 25159646306426L;
									final Object consumer = MemberLookup.field(-2162706707262896896L, consumerSeed).get(this);
									invoke(MemberLookup.method(-2162775329320783947L, consumerSeed), consumer, MemberLookup.args(project, (LicensingFacade) value));
								}
								catch (Throwable t) {
									throw sneakyThrow(t);
								}
							}, ModalityState.any());
							invoke(MemberLookup.method(2802352475111139874L, resultSeed), application, runArgs);
						}
						catch (Throwable ignored) {
						}
					}
					return value;
				}
				catch (Throwable t) {
					throw sneakyThrow(t);
				}
			}, callbackSeed);
			return (Deferred) invoke(MemberLookup.method(8650810918625091570L, seed), null, args);
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected void dispose(final int high, final int middle, final byte low) {
		try {
			final long seed = (long) high << 32 | (long) middle << 40 >>> 32 | (long) low << 56 >>> 56;
			final long unregisterSeed = seed ^ 0x759B177D05E2L;
			try {
				MemberLookup.field(8117367379529491475L, seed).setBoolean(this, false);
				invoke(MemberLookup.method(8118718797938353297L, seed), null,
						MemberLookup.args(MemberLookup.field(8116799567037976336L, seed).get(this), unregisterSeed));
			}
			finally {
				super.dispose((int) (seed >>> 32), (int) (seed << 32 >>> 40), (byte) (int) (seed << 56 >>> 56));
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Calls the method and rethrows what the call itself threw.
	private static Object invoke(final Method method, final Object target, final Object[] arguments) throws Throwable {
		try {
			return method.invoke(target, arguments);
		}
		catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}

	private static String nameIgnoreCase(final int slot, final int mask, final int seed) {
		final int position = (slot ^ seed ^ 0xFFFFB239) & 0xFFFF;
		if (cachedStrings[position] == null) {
			final char[] chars = allStrings[position].toCharArray();
			int shift;
			switch (chars[0] & 0xFF) {
				case 0: shift = 222; break;
				case 1: shift = 148; break;
				case 2: shift = 89; break;
				case 3: shift = 2; break;
				case 4: shift = 208; break;
				case 5: shift = 135; break;
				case 6: shift = 232; break;
				case 7: shift = 97; break;
				case 8: shift = 39; break;
				case 9: shift = 141; break;
				case 10: shift = 108; break;
				case 11: shift = 7; break;
				case 12: shift = 3; break;
				case 13: shift = 244; break;
				case 14: shift = 91; break;
				case 15: shift = 191; break;
				case 16: shift = 181; break;
				case 17: shift = 50; break;
				case 18: shift = 100; break;
				case 19: shift = 250; break;
				case 20: shift = 86; break;
				case 21: shift = 92; break;
				case 22: shift = 184; break;
				case 23: shift = 149; break;
				case 24: shift = 164; break;
				case 25: shift = 43; break;
				case 26: shift = 35; break;
				case 27: shift = 197; break;
				case 28: shift = 67; break;
				case 29: shift = 101; break;
				case 30: shift = 160; break;
				case 31: shift = 80; break;
				case 32: shift = 236; break;
				case 33: shift = 234; break;
				case 34: shift = 168; break;
				case 35: shift = 211; break;
				case 36: shift = 94; break;
				case 37: shift = 224; break;
				case 38: shift = 57; break;
				case 39: shift = 225; break;
				case 40: shift = 178; break;
				case 41: shift = 52; break;
				case 42: shift = 189; break;
				case 43: shift = 246; break;
				case 44: shift = 147; break;
				case 45: shift = 230; break;
				case 46: shift = 19; break;
				case 47: shift = 157; break;
				case 48: shift = 115; break;
				case 49: shift = 180; break;
				case 50: shift = 104; break;
				case 51: shift = 41; break;
				case 52: shift = 31; break;
				case 53: shift = 46; break;
				case 54: shift = 188; break;
				case 55: shift = 137; break;
				case 56: shift = 47; break;
				case 57: shift = 127; break;
				case 58: shift = 66; break;
				case 59: shift = 16; break;
				case 60: shift = 139; break;
				case 61: shift = 29; break;
				case 62: shift = 210; break;
				case 63: shift = 143; break;
				case 64: shift = 215; break;
				case 65: shift = 204; break;
				case 66: shift = 126; break;
				case 67: shift = 0; break;
				case 68: shift = 78; break;
				case 69: shift = 205; break;
				case 70: shift = 216; break;
				case 71: shift = 73; break;
				case 72: shift = 76; break;
				case 73: shift = 24; break;
				case 74: shift = 65; break;
				case 75: shift = 138; break;
				case 76: shift = 240; break;
				case 77: shift = 116; break;
				case 78: shift = 144; break;
				case 79: shift = 22; break;
				case 80: shift = 172; break;
				case 81: shift = 32; break;
				case 82: shift = 235; break;
				case 83: shift = 4; break;
				case 84: shift = 192; break;
				case 85: shift = 20; break;
				case 86: shift = 140; break;
				case 87: shift = 254; break;
				case 88: shift = 51; break;
				case 89: shift = 182; break;
				case 90: shift = 133; break;
				case 91: shift = 233; break;
				case 92: shift = 247; break;
				case 93: shift = 223; break;
				case 94: shift = 249; break;
				case 95: shift = 218; break;
				case 96: shift = 87; break;
				case 97: shift = 194; break;
				case 98: shift = 248; break;
				case 99: shift = 9; break;
				case 100: shift = 158; break;
				case 101: shift = 113; break;
				case 102: shift = 146; break;
				case 103: shift = 239; break;
				case 104: shift = 33; break;
				case 105: shift = 132; break;
				case 106: shift = 105; break;
				case 107: shift = 251; break;
				case 108: shift = 195; break;
				case 109: shift = 176; break;
				case 110: shift = 185; break;
				case 111: shift = 207; break;
				case 112: shift = 123; break;
				case 113: shift = 85; break;
				case 114: shift = 171; break;
				case 115: shift = 98; break;
				case 116: shift = 8; break;
				case 117: shift = 62; break;
				case 118: shift = 18; break;
				case 119: shift = 175; break;
				case 120: shift = 90; break;
				case 121: shift = 72; break;
				case 122: shift = 166; break;
				case 123: shift = 196; break;
				case 124: shift = 17; break;
				case 125: shift = 174; break;
				case 126: shift = 214; break;
				case 127: shift = 163; break;
				case 128: shift = 118; break;
				case 129: shift = 64; break;
				case 130: shift = 177; break;
				case 131: shift = 79; break;
				case 132: shift = 114; break;
				case 133: shift = 201; break;
				case 134: shift = 106; break;
				case 135: shift = 26; break;
				case 136: shift = 40; break;
				case 137: shift = 154; break;
				case 138: shift = 99; break;
				case 139: shift = 173; break;
				case 140: shift = 37; break;
				case 141: shift = 134; break;
				case 142: shift = 128; break;
				case 143: shift = 110; break;
				case 144: shift = 71; break;
				case 145: shift = 162; break;
				case 146: shift = 38; break;
				case 147: shift = 70; break;
				case 148: shift = 231; break;
				case 149: shift = 58; break;
				case 150: shift = 242; break;
				case 151: shift = 61; break;
				case 152: shift = 14; break;
				case 153: shift = 220; break;
				case 154: shift = 136; break;
				case 155: shift = 63; break;
				case 156: shift = 48; break;
				case 157: shift = 219; break;
				case 158: shift = 199; break;
				case 159: shift = 1; break;
				case 160: shift = 10; break;
				case 161: shift = 183; break;
				case 162: shift = 44; break;
				case 163: shift = 60; break;
				case 164: shift = 253; break;
				case 165: shift = 228; break;
				case 166: shift = 56; break;
				case 167: shift = 45; break;
				case 168: shift = 129; break;
				case 169: shift = 77; break;
				case 170: shift = 109; break;
				case 171: shift = 21; break;
				case 172: shift = 75; break;
				case 173: shift = 227; break;
				case 174: shift = 30; break;
				case 175: shift = 212; break;
				case 176: shift = 198; break;
				case 177: shift = 187; break;
				case 178: shift = 107; break;
				case 179: shift = 152; break;
				case 180: shift = 167; break;
				case 181: shift = 179; break;
				case 182: shift = 124; break;
				case 183: shift = 59; break;
				case 184: shift = 186; break;
				case 185: shift = 68; break;
				case 186: shift = 237; break;
				case 187: shift = 153; break;
				case 188: shift = 226; break;
				case 189: shift = 11; break;
				case 190: shift = 125; break;
				case 191: shift = 12; break;
				case 192: shift = 49; break;
				case 193: shift = 202; break;
				case 194: shift = 81; break;
				case 195: shift = 82; break;
				case 196: shift = 241; break;
				case 197: shift = 36; break;
				case 198: shift = 206; break;
				case 199: shift = 28; break;
				case 200: shift = 142; break;
				case 201: shift = 193; break;
				case 202: shift = 93; break;
				case 203: shift = 119; break;
				case 204: shift = 5; break;
				case 205: shift = 243; break;
				case 206: shift = 170; break;
				case 207: shift = 145; break;
				case 208: shift = 69; break;
				case 209: shift = 117; break;
				case 210: shift = 229; break;
				case 211: shift = 121; break;
				case 212: shift = 102; break;
				case 213: shift = 83; break;
				case 214: shift = 122; break;
				case 215: shift = 130; break;
				case 216: shift = 209; break;
				case 217: shift = 190; break;
				case 218: shift = 103; break;
				case 219: shift = 217; break;
				case 220: shift = 15; break;
				case 221: shift = 74; break;
				case 222: shift = 255; break;
				case 223: shift = 252; break;
				case 224: shift = 131; break;
				case 225: shift = 245; break;
				case 226: shift = 27; break;
				case 227: shift = 161; break;
				case 228: shift = 169; break;
				case 229: shift = 13; break;
				case 230: shift = 53; break;
				case 231: shift = 203; break;
				case 232: shift = 6; break;
				case 233: shift = 221; break;
				case 234: shift = 111; break;
				case 235: shift = 200; break;
				case 236: shift = 150; break;
				case 237: shift = 151; break;
				case 238: shift = 88; break;
				case 239: shift = 155; break;
				case 240: shift = 120; break;
				case 241: shift = 42; break;
				case 242: shift = 55; break;
				case 243: shift = 84; break;
				case 244: shift = 54; break;
				case 245: shift = 165; break;
				case 246: shift = 95; break;
				case 247: shift = 159; break;
				case 248: shift = 34; break;
				case 249: shift = 96; break;
				case 250: shift = 25; break;
				case 251: shift = 238; break;
				case 252: shift = 23; break;
				case 253: shift = 112; break;
				case 254: shift = 156; break;
				default: shift = 213; break;
			}
			final int mixed = mask ^ seed;
			int evenKey = (mixed & 0xFF) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int index = 0; index < chars.length; index++) {
				if (index % 2 == 0) {
					chars[index] = (char) (chars[index] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xFF;
				}
				else {
					chars[index] = (char) (chars[index] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xFF;
				}
			}
			cachedStrings[position] = new String(chars).intern();
		}
		return cachedStrings[position];
	}

	// Rethrows a checked throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
