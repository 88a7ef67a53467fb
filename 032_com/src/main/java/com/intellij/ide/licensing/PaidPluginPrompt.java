package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ConsentInfo;
import com.intellij.ide.licensing.Handler;
import com.intellij.ide.licensing.LicenseEvent;
import com.intellij.ide.consent.ActionHandler;
import com.intellij.ide.consent.ConsentPanel;
import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.jbaaccount.model.AssetResource;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * Members of collaborating classes are reached through keyed reflective lookups;
 * the {@code key} arguments select the lookup targets.
 */
public class PaidPluginPrompt extends AbstractNodeRegistry implements ActionHandler {

	@NlsSafe
	private final String displayName;
	private final ActionContext descriptor;
	@NotNull
	private final ConsentPanel description;
	private final LicenseEvent details;
	private final ActionContext pluginRef;
	private final Map<ActionContext, ProjectCheck> pluginStates = new HashMap<>();
	private final boolean paidOnly;
	private final boolean eligible;
	private boolean promptShown;

	final PluginHost host;

	private static final String[] STRING_DATA;
	private static final String[] STRING_CACHE;

	private static final int[] DECODE_TABLE = {
			252, 60, 86, 130, 205, 214, 97, 123, 73, 83, 182, 76, 232, 80, 181, 61,
			11, 57, 200, 105, 142, 94, 195, 56, 15, 226, 174, 12, 68, 220, 208, 184,
			228, 254, 164, 62, 70, 17, 241, 150, 163, 148, 117, 54, 2, 95, 131, 198,
			238, 100, 178, 140, 161, 199, 65, 84, 227, 221, 166, 137, 190, 74, 1, 55,
			18, 31, 115, 26, 64, 87, 169, 22, 225, 156, 40, 180, 201, 147, 251, 189,
			43, 237, 104, 34, 143, 152, 49, 245, 82, 114, 158, 194, 202, 175, 50, 141,
			218, 255, 239, 207, 211, 118, 19, 93, 108, 160, 128, 10, 7, 48, 127, 45,
			229, 230, 219, 90, 29, 249, 236, 116, 157, 250, 5, 39, 122, 112, 25, 154,
			66, 36, 168, 153, 13, 113, 197, 47, 9, 0, 139, 172, 88, 77, 110, 203,
			37, 63, 244, 103, 204, 209, 132, 14, 21, 217, 144, 78, 134, 185, 240, 35,
			243, 210, 111, 3, 52, 79, 32, 23, 46, 176, 124, 119, 59, 138, 99, 33,
			215, 41, 149, 28, 126, 183, 38, 235, 242, 107, 91, 109, 6, 193, 106, 146,
			167, 231, 16, 191, 186, 81, 53, 212, 216, 72, 196, 96, 27, 133, 246, 188,
			8, 136, 151, 253, 162, 125, 213, 98, 224, 177, 71, 24, 179, 92, 171, 135,
			248, 51, 120, 222, 75, 67, 44, 58, 121, 102, 101, 155, 20, 223, 234, 187,
			233, 192, 247, 69, 42, 159, 85, 4, 165, 173, 30, 170, 129, 206, 145, 89
	};

	static {
		String[] decoded = new String[14];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		int chunkLength = ')';
		int position = -1;
		int mask = 22;
		boolean secondBlob = false;
		int[] salts = {4, 91, 2, 104, 50, 24, 21};

		while (true) {
			position++;
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int index = 0;

			do {
				chars[index] = (char) (chars[index] ^ (mask ^ salts[index % 7]));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < blobLength) {
				chunkLength = blob.charAt(position);
				continue;
			}

			if (secondBlob) {
				break;
			}

			blob = "";
			blobLength = "".length();
			chunkLength = '\u001a';
			position = -1;
			mask = 49;
			secondBlob = true;
		}

		STRING_DATA = decoded;
		STRING_CACHE = new String[14];
	}

	public PaidPluginPrompt(PluginHost host, long key, @NotNull String displayName, @NotNull ActionContext descriptor,
			@NotNull @NlsContexts.DetailedDescription ConsentPanel description,
			@NlsContexts.DetailedDescription LicenseEvent details, String id) {
		super(host, matchesName(id, key ^ 0x2e8348b06d26L) ? null : id);
		this.host = host;

		try {
			this.paidOnly = (Boolean) invoke(ReflectionHelper.method(648718796358026907L, key), null,
					ReflectionHelper.args(id, key ^ 0x281256683354L));
			this.eligible = (Boolean) invoke(ReflectionHelper.method(648764573109333572L, key), null,
					ReflectionHelper.args(key ^ 0x46a8759236cdL, id));

			this.displayName = displayName;
			this.descriptor = descriptor;
			this.description = description;
			this.details = details;

			Object settings = invoke(ReflectionHelper.method(648834018083823941L, key), host,
					ReflectionHelper.args(key ^ 0x7fba6645a68bL));
			pluginRef = (ActionContext) invoke(ReflectionHelper.method(681337602408113895L, key), settings,
					ReflectionHelper.args(key ^ 0x6407d97c905dL));

			long checkKey = key ^ 0x501c9734b092L;
			Object hostChecks = ReflectionHelper.field(672109169640118508L, key).get(host);
			Iterator iterator = (Iterator) invoke(ReflectionHelper.method(694477533017836780L, key), hostChecks,
					ReflectionHelper.noArgs());

			while ((Boolean) invoke(ReflectionHelper.method(702258810092462259L, key), iterator, ReflectionHelper.noArgs())) {
				ProjectCheck plugin = (ProjectCheck) invoke(ReflectionHelper.method(702346620548060485L, key), iterator,
						ReflectionHelper.noArgs());

				ActionContext module = (ActionContext) invoke(ReflectionHelper.method(671194133950188485L, key), plugin,
						ReflectionHelper.args((char) (checkKey >>> 48), (int) (checkKey << 16 >>> 32), (int) (checkKey << 48 >>> 48)));

				Object states = ReflectionHelper.field(648927307581239222L, key).get(this);
				invoke(ReflectionHelper.method(697265308816303103L, key), states, ReflectionHelper.args(module, plugin));
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	static private boolean matchesName(String name, long key) {
		try {
			if ((Boolean) invoke(ReflectionHelper.method(7216623461840087997L, key), null,
					ReflectionHelper.args(name, key ^ 0x6911ed85e72L))) {
				return true;
			}

			return (Boolean) invoke(ReflectionHelper.method(7216720926643733346L, key), null,
					ReflectionHelper.args(key ^ 0x682b3d225bebL, name));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	static private boolean isBundledPlugin(String name, long key) {
		try {
			return (Boolean) invoke(ReflectionHelper.method(4192008718386829709L, key), null,
					ReflectionHelper.args(decodeString(1158527730 + (char) -9149, 1158527730 + (char) -8630, (int) key), name));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	static private boolean checkFlag(long key, String name) {
		try {
			return (Boolean) invoke(ReflectionHelper.method(4590415975537679380L, key), null,
					ReflectionHelper.args(decodeString(1727240460 + (char) -1631, 1727371530 - (char) -7983, (int) key), name));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private boolean hasValidLicense(long key) {
		try {
			long handlerKey = key ^ 0x797864c48f3eL;
			Object checks = ReflectionHelper.field(8616722174808046404L, key).get(this);
			ProjectCheck check = (ProjectCheck) invoke(ReflectionHelper.method(8643417350335503192L, key), checks,
					ReflectionHelper.args(key ^ 0x3a2d96232d1cL));

			if (check == null) {
				return false;
			}

			Handler handler = (Handler) invoke(ReflectionHelper.method(8638060991254026314L, key), check,
					ReflectionHelper.args((char) (handlerKey >>> 48), (int) (handlerKey << 16 >>> 32), (int) (handlerKey << 48 >>> 48)));
			AssetResource license = handler == null ? null
					: (AssetResource) invoke(ReflectionHelper.method(8632306506200323138L, key), handler, ReflectionHelper.noArgs());
			CheckResult result;

			if (license != null) {
				Object registry = ReflectionHelper.field(8616722174808046404L, key).get(this);
				Object checkInfo = invoke(ReflectionHelper.method(8639765501683996926L, key), check,
						ReflectionHelper.args(key ^ 0xfec3fc6b67dL));
				result = (CheckResult) invoke(ReflectionHelper.method(8613701761596123446L, key), registry,
						ReflectionHelper.args(key ^ 0x3f3910578361L, checkInfo, handler));
			} else {
				result = (CheckResult) ReflectionHelper.field(8632992599289828081L, key).get(null);
			}

			if (!(Boolean) invoke(ReflectionHelper.method(8631866268971044352L, key), result,
					ReflectionHelper.args(key ^ 0x5b91ae06ac21L))) {
				return false;
			}

			return handler instanceof NodeRegistry;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public boolean confirmDisable(long key) {
		try {
			if (!(Boolean) invoke(ReflectionHelper.method(-8750815700484826774L, key), this,
					ReflectionHelper.args(key ^ 0x6133466af116L))) {
				ReflectionHelper.field(-8751293610142451616L, key).setBoolean(this, false);
				return true;
			}

			long messageKey = key ^ 0x2b3da63fd6e9L;
			String title = (String) invoke(ReflectionHelper.method(-8731856641474959384L, key), null,
					ReflectionHelper.args(decodeString(-782487900 - 708, 782487900 - 15786, (int) key), messageKey, new Object[0]));
			String message = (String) invoke(ReflectionHelper.method(-8731856641474959384L, key), null,
					ReflectionHelper.args(decodeString(-782487900 - 707, -782487900 - 66, (int) key), messageKey, new Object[0]));
			MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
			String yesText = (String) invoke(ReflectionHelper.method(-8731856641474959384L, key), null,
					ReflectionHelper.args(decodeString(-782487900 - 702, -782487900 - -12561, (int) key), messageKey, new Object[0]));
			dialog = dialog.yesText(yesText);
			String noText = (String) invoke(ReflectionHelper.method(-8731856641474959384L, key), null,
					ReflectionHelper.args(decodeString(-782487900 - 701, -782487900 - -17116, (int) key), messageKey, new Object[0]));
			boolean confirmed = dialog.noText(noText).guessWindowAndAsk();

			ReflectionHelper.field(-8751293610142451616L, key).setBoolean(this, confirmed);
			return confirmed;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void notifyChanged(char keyHigh, int keyMiddle, int keyLow) {
		try {
			long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;

			if (ReflectionHelper.field(2275522468454965625L, key).getBoolean(this)) {
				invoke(ReflectionHelper.method(2276679427192914109L, key), null, ReflectionHelper.args(key ^ 0x61a6f9048b9dL));
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public boolean isReady(char keyHigh, int keyMiddle, int keyLow) {
		try {
			long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;

			return (Boolean) invoke(ReflectionHelper.method(-7935073133944479127L, key), null,
					ReflectionHelper.args(key ^ 0x33f73be06474L));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public ActionContext getDescriptor(long key) {
		try {
			ActionContext value = (ActionContext) ReflectionHelper.field(7133716733921480077L, key).get(this);

			if (value != null) {
				return value;
			}

			return (ActionContext) invoke(ReflectionHelper.method(7137126683996798279L, key), this,
					ReflectionHelper.args(key ^ 0xb6b7e3e392aL));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	@NotNull
	public ConsentPanel getDescription(long key) {
		try {
			return (ConsentPanel) ReflectionHelper.field(3905122878525582039L, key).get(this);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public ActionContext getRootPlugin(long key) {
		try {
			return (ActionContext) ReflectionHelper.field(6497173290042461078L, key).get(this);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public Collection listStates(char keyHigh, int keyMiddle, int keyLow) {
		try {
			long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
			Object states = ReflectionHelper.field(-7949308887448242407L, key).get(this);
			Object values = invoke(ReflectionHelper.method(-7952650918811268009L, key), states, ReflectionHelper.noArgs());

			return (Collection) invoke(ReflectionHelper.method(-7927178670154288467L, key), null, ReflectionHelper.args(values));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public ConsentInfo getConsentInfo(long key, ActionContext descriptor) {
		try {
			ActionContext own = (ActionContext) invoke(ReflectionHelper.method(-6242701993270511850L, key), this,
					ReflectionHelper.args(key ^ 0x561016d5f37bL));

			if (descriptor.equals(own)) {
				Object registry = ReflectionHelper.field(-6242281850318166642L, key).get(this);

				return (ConsentInfo) invoke(ReflectionHelper.method(-6242539976374632166L, key), registry,
						ReflectionHelper.args(key ^ 0x6a572c5506d4L));
			}

			Object states = ReflectionHelper.field(-6242439745872424983L, key).get(this);
			ProjectCheck check = (ProjectCheck) invoke(ReflectionHelper.method(-6242949333023739744L, key), states,
					ReflectionHelper.args(descriptor));

			if (check == null) {
				return null;
			}

			long handlerKey = key ^ 0x33e8aa8451f4L;
			Handler handler = (Handler) invoke(ReflectionHelper.method(-6256973072078076288L, key), check,
					ReflectionHelper.args((char) (handlerKey >>> 48), (int) (handlerKey << 16 >>> 32), (int) (handlerKey << 48 >>> 48)));
			Object checkInfo = invoke(ReflectionHelper.method(-6258560436357704947L, key), check,
					ReflectionHelper.args(key ^ 0x4fe2ad8b7818L));
			boolean paidPlugin = (Boolean) invoke(ReflectionHelper.method(-6252349494824414902L, key), checkInfo,
					ReflectionHelper.args(key ^ 0x32fa53c42b4cL));

			return new ConsentInfo(descriptor, handler, true, paidPlugin, key ^ 0x474920c060b8L);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public boolean isDisabledFor(ActionContext target, long key) {
		try {
			ActionContext own = (ActionContext) invoke(ReflectionHelper.method(-270433071899041164L, key), this,
					ReflectionHelper.args(key ^ 0x1b011f59a619L));

			if (target.equals(own)) {
				return false;
			}

			Object states = ReflectionHelper.field(-271294534276425077L, key).get(this);
			ProjectCheck check = (ProjectCheck) invoke(ReflectionHelper.method(-270537337969580606L, key), states,
					ReflectionHelper.args(target));

			if (check == null) {
				return false;
			}

			long checkKey = key ^ 0x560dbc4ab4ccL;

			return (Boolean) invoke(ReflectionHelper.method(-264176703371907713L, key), check,
					ReflectionHelper.args((char) (checkKey >>> 48), (int) (checkKey << 16 >>> 32), (int) (checkKey << 48 >>> 48)));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	@NotNull
	public Collection getStatesFor(ActionContext target, long key) {
		try {
			ActionContext own = (ActionContext) invoke(ReflectionHelper.method(8540241018715449550L, key), this,
					ReflectionHelper.args(key ^ 0x26798a682ca3L));
			HandlerChain snapshot;

			if (target.equals(own)) {
				Object registry = ReflectionHelper.field(8540660886641523286L, key).get(this);
				snapshot = (HandlerChain) ReflectionHelper.field(8546099367850583997L, key).get(registry);
			} else {
				Object states = ReflectionHelper.field(8540538441090420785L, key).get(this);
				snapshot = (HandlerChain) invoke(ReflectionHelper.method(8540204513811132280L, key), states,
						ReflectionHelper.args(target));
			}

			Collection result;

			if (snapshot == null) {
				result = (List) invoke(ReflectionHelper.method(8570370333785003507L, key), null, ReflectionHelper.noArgs());
			} else {
				long snapshotKey = key ^ 0x24919b7d9b7cL;
				result = (Collection) invoke(ReflectionHelper.method(8557719065010811999L, key), snapshot,
						ReflectionHelper.args((char) (snapshotKey >>> 48), (int) (snapshotKey << 16 >>> 32), (int) (snapshotKey << 48 >>> 48)));
			}

			return result;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public ConsentInfo obtainSettings(long key, ActionContext descriptor, Handler handler) {
		try {
			ActionContext own = (ActionContext) invoke(ReflectionHelper.method(502778072813230257L, key), this,
					ReflectionHelper.args(key ^ 0x18729c4a5cdcL));
			boolean isOwn = descriptor.equals(own);
			Object states = ReflectionHelper.field(502477352742232142L, key).get(this);
			ProjectCheck check = (ProjectCheck) invoke(ReflectionHelper.method(503234149583429383L, key), states,
					ReflectionHelper.args(descriptor));
			HandlerChain chain;

			if (check != null || !isOwn) {
				chain = check;
			} else {
				Object registry = ReflectionHelper.field(502639371450927657L, key).get(this);
				chain = (HandlerChain) ReflectionHelper.field(497337780797364162L, key).get(registry);
			}

			if (chain != null) {
				if (handler instanceof QuaternaryHandler) {
					if ((Boolean) invoke(ReflectionHelper.method(479212074730445486L, key),
							ReflectionHelper.field(502639371450927657L, key).get(this), ReflectionHelper.args(key ^ 0x11d9b3ae0e54L))) {
						Object descriptorInfo = invoke(ReflectionHelper.method(477906327702206285L, key), descriptor,
								ReflectionHelper.args(key ^ 0x4a73494f010fL));

						if ((Boolean) invoke(ReflectionHelper.method(498715323827432731L, key),
								ReflectionHelper.field(502639371450927657L, key).get(this), ReflectionHelper.args(descriptorInfo))
								&& (Boolean) invoke(ReflectionHelper.method(496791651770678721L, key),
										ReflectionHelper.field(502639371450927657L, key).get(this),
										ReflectionHelper.args(chain,
												new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant().toEpochMilli()),
												key ^ 0x57af8068f657L))) {
							invoke(ReflectionHelper.method(476609234650928726L, key),
									ReflectionHelper.field(502639371450927657L, key).get(this), ReflectionHelper.args(key ^ 0x97789792df5L));
						}
					}
				} else {
					CheckResult result;

					if (isOwn) {
						Object registry = ReflectionHelper.field(502639371450927657L, key).get(this);
						Object chainInfo = invoke(ReflectionHelper.method(471637713944308115L, key), chain,
								ReflectionHelper.args(key ^ 0xb1e7b19c710L));
						result = (CheckResult) invoke(ReflectionHelper.method(497367310911707227L, key), registry,
								ReflectionHelper.args(key ^ 0x3bcb5488f20cL, chainInfo, handler));
					} else {
						long resultKey = key ^ 0x7a4112bf5c94L;
						Object registry = ReflectionHelper.field(502639371450927657L, key).get(this);
						result = (CheckResult) invoke(ReflectionHelper.method(476528204919085385L, key), registry,
								ReflectionHelper.args((char) (resultKey >>> 48), (int) (resultKey << 16 >>> 32), check,
										(int) (resultKey << 48 >>> 48), handler, null));
					}

					if ((Boolean) invoke(ReflectionHelper.method(479501767121141613L, key), result,
							ReflectionHelper.args(key ^ 0x5f63ead9dd4cL))) {
						AssetResource license = (AssetResource) invoke(ReflectionHelper.method(477691598260561199L, key), handler,
								ReflectionHelper.noArgs());

						if (isOwn && result == (CheckResult) ReflectionHelper.field(483817461617253584L, key).get(null)
								&& license != null) {
							Object registry = ReflectionHelper.field(502639371450927657L, key).get(this);
							Object store = ReflectionHelper.field(481788368449777033L, key).get(registry);
							Object descriptorInfo = invoke(ReflectionHelper.method(477906327702206285L, key), descriptor,
									ReflectionHelper.args(key ^ 0x4a73494f010fL));
							invoke(ReflectionHelper.method(483163490726027136L, key), store,
									ReflectionHelper.args(descriptorInfo, license, new Date(), key ^ 0x726e2b39d55cL));
						}

						invoke(ReflectionHelper.method(485624992906577156L, key), chain,
								ReflectionHelper.args(handler, key ^ 0x232abd5fa8c1L, true));
						invoke(ReflectionHelper.method(481680555906479251L, key),
								ReflectionHelper.field(502639371450927657L, key).get(this),
								ReflectionHelper.args(key ^ 0x3b24a61233f1L, true, null));
						invoke(ReflectionHelper.method(476609234650928726L, key),
								ReflectionHelper.field(502639371450927657L, key).get(this), ReflectionHelper.args(key ^ 0x97789792df5L));
					}
				}
			}

			return (ConsentInfo) invoke(ReflectionHelper.method(501097048150256746L, key), this,
					ReflectionHelper.args(key ^ 0x4e628a9fafa7L, descriptor));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public String getPluginName(ActionContext id) {
		try {
			long key = 81874977539004L;
			String name = null;
			ActionContext own = (ActionContext) invoke(ReflectionHelper.method(-4437674428942869471L, key), this,
					ReflectionHelper.args(key ^ 0x1712b0af984cL));

			if (id.equals(own)) {
				name = (String) ReflectionHelper.field(-4439369808067858201L, key).get(this);
			} else {
				Object states = ReflectionHelper.field(-4437972950795885346L, key).get(this);
				ProjectCheck check = (ProjectCheck) invoke(ReflectionHelper.method(-4437215879072982121L, key), states,
						ReflectionHelper.args(id));

				if (check != null) {
					Object checkInfo = invoke(ReflectionHelper.method(-4462397130330359750L, key), check,
							ReflectionHelper.args(key ^ 0xee00bf1132fL));
					name = (String) invoke(ReflectionHelper.method(-4465116232307270291L, key), checkInfo,
							ReflectionHelper.args(key ^ 0x2578c23ae6b2L));
				}
			}

			if (name != null) {
				return name;
			}

			return (String) invoke(ReflectionHelper.method(-4451273169436033135L, key), id,
					ReflectionHelper.args(key ^ 0x3b6f360383baL));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void disablePlugins(char keyHigh, ActionContext target, int keyMiddle, int keyLow) {
		try {
			long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
			ActionContext own = (ActionContext) invoke(ReflectionHelper.method(-2871277580028574100L, key), this,
					ReflectionHelper.args(key ^ 0xdcc3c738201L));
			boolean isOwn = target.equals(own);

			try {
				Collection handlers = (Collection) invoke(ReflectionHelper.method(-2871101977302455633L, key), this,
						ReflectionHelper.args(target, key ^ 0x2bb5b61baea2L));

				// First pass: every handler is notified, failures are ignored.
				Iterator iterator = (Iterator) invoke(ReflectionHelper.method(-2849827975326837643L, key), handlers,
						ReflectionHelper.noArgs());

				while ((Boolean) invoke(ReflectionHelper.method(-2838496350784065130L, key), iterator, ReflectionHelper.noArgs())) {
					Handler handler = (Handler) invoke(ReflectionHelper.method(-2838830485432417184L, key), iterator,
							ReflectionHelper.noArgs());

					try {
						invoke(ReflectionHelper.method(-2871953179114173778L, key), handler, ReflectionHelper.args(key ^ 0x6ff4f1653cb5L));
					} catch (Throwable ignored) {
					}
				}

				// Second pass stops at the first handler whose license check fails.
				iterator = (Iterator) invoke(ReflectionHelper.method(-2849827975326837643L, key), handlers,
						ReflectionHelper.noArgs());

				while ((Boolean) invoke(ReflectionHelper.method(-2838496350784065130L, key), iterator, ReflectionHelper.noArgs())) {
					Handler handler = (Handler) invoke(ReflectionHelper.method(-2838830485432417184L, key), iterator,
							ReflectionHelper.noArgs());

					invoke(ReflectionHelper.method(-2854728021149842971L, key), handler, ReflectionHelper.args(key ^ 0x6edc4838dd28L));
					AssetResource license = (AssetResource) invoke(ReflectionHelper.method(-2847387374269514766L, key), handler,
							ReflectionHelper.noArgs());

					if (license != null && !(Boolean) invoke(ReflectionHelper.method(-2863946954859163486L, key), license,
							ReflectionHelper.args(key ^ 0x41b2648648b0L))) {
						invoke(ReflectionHelper.method(-2871135990693079914L, key), this,
								ReflectionHelper.args(key ^ 0x15bea039deddL, target, handler));
						break;
					}
				}
			} finally {
				Object registry = ReflectionHelper.field(-2871978906002615052L, key).get(this);
				invoke(ReflectionHelper.method(-2864196813975205749L, key), registry, ReflectionHelper.args(key ^ 0x1cc92940f328L));

				if (isOwn) {
					invoke(ReflectionHelper.method(-2871188881028954366L, key), null, ReflectionHelper.args(key ^ 0x7eaa53754c22L));
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	static private void disablePaidPlugins(long key) {
		try {
			invoke(ReflectionHelper.method(-7780120334368778053L, key), null, ReflectionHelper.args(key ^ 0x284edf713df3L));
			PluginManagerCore.disablePlugin((PluginId) ReflectionHelper.field(-7754475928781294967L, key).get(null));

			Application application = ApplicationManager.getApplication();
			invoke(ReflectionHelper.method(-7729671774746628432L, key), application,
					ReflectionHelper.args((Runnable) () -> setupApplication(application), ModalityState.any()));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void scheduleCheck(boolean showDialog, long key) {
		try {
			if (ReflectionHelper.field(3185473718401195412L, key).getBoolean(this)
					|| ReflectionHelper.field(3185577370275773224L, key).getBoolean(this)) {
				boolean prompt = true;
				Object checks = ReflectionHelper.field(3186283853444047079L, key).get(this);
				ProjectCheck check = (ProjectCheck) invoke(ReflectionHelper.method(3193295314161254651L, key), checks,
						ReflectionHelper.args(key ^ 0x714fc59176bfL));

				if (check != null) {
					long handlerKey = key ^ 0x321a3776d49dL;
					Handler handler = (Handler) invoke(ReflectionHelper.method(3189610487518626793L, key), check,
							ReflectionHelper.args((char) (handlerKey >>> 48), (int) (handlerKey << 16 >>> 32), (int) (handlerKey << 48 >>> 48)));
					AssetResource license = handler == null ? null
							: (AssetResource) invoke(ReflectionHelper.method(3201872874926198753L, key), handler, ReflectionHelper.noArgs());
					CheckResult result;

					if (license != null) {
						Object registry = ReflectionHelper.field(3186283853444047079L, key).get(this);
						Object checkInfo = invoke(ReflectionHelper.method(3190192927041045341L, key), check,
								ReflectionHelper.args(key ^ 0x448e6c74eddeL));
						result = (CheckResult) invoke(ReflectionHelper.method(3182162019510235797L, key), registry,
								ReflectionHelper.args(key ^ 0x745b43e5d8c2L, checkInfo, handler));
					} else {
						result = (CheckResult) ReflectionHelper.field(3201433050958088530L, key).get(null);
					}

					prompt = !(Boolean) invoke(ReflectionHelper.method(3200308642049971619L, key), result,
							ReflectionHelper.args(key ^ 0x10f3fdb4f782L));
				}

				if (prompt) {
					Application application = ApplicationManager.getApplication();
					invoke(ReflectionHelper.method(3181028195369064728L, key), application,
							ReflectionHelper.args((Runnable) this::applyPendingState));
					return;
				}
			}

			CompletableDeferred isInitialStart = StartupUtil.isInitialStart;

			if (showDialog && isInitialStart != null && !isInitialStart.isCompleted()) {
				isInitialStart.complete(false);
			}

			ExecutorService executor = AppExecutorUtil.getAppExecutorService();
			invoke(ReflectionHelper.method(3211298696807559560L, key), executor,
					ReflectionHelper.args((Runnable) () -> performCheck(showDialog)));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private void performCheck(boolean showDialog) {
		try {
			long key = 124764887145203L;
			PluginHost pluginHost = (PluginHost) ReflectionHelper.field(6568095119950747638L, key).get(this);
			Object status = invoke(ReflectionHelper.method(6579226716091220699L, key), pluginHost,
					ReflectionHelper.args(key ^ 0x184c8fc71f53L));
			invoke(ReflectionHelper.method(6579463722452183618L, key), status, ReflectionHelper.args(key ^ 0x2b3051dcfdefL));

			try {
				if (showDialog && !(Boolean) invoke(ReflectionHelper.method(6569493576985192610L, key), null,
						ReflectionHelper.args(key ^ 0x416bf1f7aebfL))) {
					invoke(ReflectionHelper.method(6588430000468875411L, key),
							ReflectionHelper.field(6568095119950747638L, key).get(this), ReflectionHelper.args(key ^ 0x6df3adf10316L));
					return;
				}

				pluginHost = (PluginHost) ReflectionHelper.field(6568095119950747638L, key).get(this);
				ProjectCheck check = (ProjectCheck) invoke(ReflectionHelper.method(6575720366612428778L, key), pluginHost,
						ReflectionHelper.args(key ^ 0xab1e82d01aeL));
				Collection paidPlugins = (Collection) invoke(ReflectionHelper.method(6588891083316783436L, key),
						ReflectionHelper.field(6568095119950747638L, key).get(this),
						ReflectionHelper.args(key ^ 0xf4a9cc36e2eL, false, (Predicate<AssetResource>) PaidPluginPrompt::isPaidPlugin));
				ArrayList plugins = new ArrayList<>(paidPlugins);
				boolean changed = false;
				boolean contained = check != null && (Boolean) invoke(ReflectionHelper.method(6569612685681154344L, key), plugins,
						ReflectionHelper.args(check));

				boolean keepCheck = !contained && check != null
						&& (Boolean) invoke(ReflectionHelper.method(6567217861661799744L, key),
								invoke(ReflectionHelper.method(6583517727260615029L, key), check, ReflectionHelper.args(key ^ 0x35ee1dc58a60L)),
								ReflectionHelper.args(key ^ 0xf59afee70caL));

				if (!keepCheck && (Boolean) invoke(ReflectionHelper.method(6566452287281006360L, key), null,
						ReflectionHelper.args(key ^ 0x4ffefb72f92bL, false))) {
					changed = true;

					if (contained) {
						invoke(ReflectionHelper.method(6569191000921169877L, key), plugins, ReflectionHelper.args(check));
						Object checkInfo = invoke(ReflectionHelper.method(6583517727260615029L, key), check,
								ReflectionHelper.args(key ^ 0x35ee1dc58a60L));
						long idKey = key ^ 0x424258948a63L;
						PluginId id = (PluginId) invoke(ReflectionHelper.method(6583427094027664789L, key), checkInfo,
								ReflectionHelper.args((char) (idKey >>> 48), (int) (idKey << 16 >>> 32), (int) (idKey << 48 >>> 48)));

						PluginManagerCore.disablePlugin(id);
					}
				}

				long listKey = key ^ 0x7949aecbd8d4L;
				Object update = invoke(ReflectionHelper.method(6580737730263039341L, key),
						ReflectionHelper.field(6568095119950747638L, key).get(this),
						ReflectionHelper.args((char) (listKey >>> 48), plugins, (int) (listKey << 16 >>> 32), (int) (listKey << 48 >>> 48)));

				if (!(Boolean) invoke(ReflectionHelper.method(6575032663353044829L, key), update, ReflectionHelper.noArgs())) {
					changed = true;
				}

				if (changed && contained) {
					invoke(ReflectionHelper.method(6568265568782784411L, key), null, ReflectionHelper.args(key ^ 0x773416ecf2d3L));
					invoke(ReflectionHelper.method(6579186905253839782L, key),
							ReflectionHelper.field(6568095119950747638L, key).get(this),
							ReflectionHelper.args((Runnable) PaidPluginPrompt::runScheduledAction, key ^ 0x75098a83fe12L));
					return;
				}

				if (changed) {
					invoke(ReflectionHelper.method(6575192446930426566L, key),
							ReflectionHelper.field(6568095119950747638L, key).get(this), ReflectionHelper.args(key ^ 0x3a30a6e76231L));
					return;
				}

				Object registry = ReflectionHelper.field(6573516568240556573L, key).get(ReflectionHelper.field(6568095119950747638L, key).get(this));
				long handlerKey = key ^ 0x49e41acaa38cL;
				Handler handler = (Handler) invoke(ReflectionHelper.method(6580531088808277240L, key), registry,
						ReflectionHelper.args((char) (handlerKey >>> 48), (int) (handlerKey << 16 >>> 32), (int) (handlerKey << 48 >>> 48)));

				if (handler != null && invoke(ReflectionHelper.method(6592757020079896816L, key), handler, ReflectionHelper.noArgs()) != null) {
					invoke(ReflectionHelper.method(6574381527869410449L, key),
							ReflectionHelper.field(6568095119950747638L, key).get(this), ReflectionHelper.args(key ^ 0xb6709fe7588L));
					DynamicPaidPluginsService.getInstance().loadPaidPlugins();
					invoke(ReflectionHelper.method(6567128029747299152L, key), null, ReflectionHelper.args(key ^ 0x2f415fda43d5L));
				}
			} finally {
				Object hostValue = ReflectionHelper.field(6568095119950747638L, key).get(this);
				invoke(ReflectionHelper.method(6573649481462768173L, key), hostValue,
						ReflectionHelper.args(key ^ 0x1dbd7cdcb90L, ReflectionHelper.field(6569079220764007591L, key).get(this)));
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static void runScheduledAction() {
		try {
			long key = 73980417302559L;

			invoke(ReflectionHelper.method(7047871835628665276L, key), null, ReflectionHelper.args(key ^ 0x1d70a1637939L));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static boolean isPaidPlugin(AssetResource license) {
		try {
			long key = 50009257135521L;

			if (!(license instanceof ClassTypeB)) {
				return true;
			}

			return (Boolean) invoke(ReflectionHelper.method(-3732214654629551768L, key), (ClassTypeB) license,
					ReflectionHelper.args(key ^ 0xa66a77f4e81L));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private void applyPendingState() {
		try {
			long key = 138553071699309L;
			Object target = ReflectionHelper.field(340163386266110056L, key).get(this);

			invoke(ReflectionHelper.method(341410535458899151L, key), target,
					ReflectionHelper.args(ReflectionHelper.field(340590467851441063L, key).getBoolean(this), key ^ 0x1108aad95517L));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static void setupApplication(Application application) {
		try {
			long key = 73204191039831L;

			invoke(ReflectionHelper.method(-8004697728358449479L, key), application, ReflectionHelper.args(true, true, true, 7));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
		try {
			return method.invoke(target, arguments);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}

	private static String decodeString(int index, int seed, int key) {
		int slot = (index ^ key ^ 0xffffacb5) & 0xffff;

		if (STRING_CACHE[slot] == null) {
			char[] chars = STRING_DATA[slot].toCharArray();
			int shift = DECODE_TABLE[chars[0] & 0xff];
			int mixed = seed ^ key;
			int evenKey = (mixed & 0xff) - shift;

			if (evenKey < 0) {
				evenKey += 256;
			}

			int oddKey = ((mixed & 0xffff) >>> 8) - shift;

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

			STRING_CACHE[slot] = new String(chars).intern();
		}

		return STRING_CACHE[slot];
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
