package com.intellij.ide.core.view.model.proxy;

import com.intellij.ide.statistics.eventlog.EventNode;
import com.intellij.ide.statistics.eventlog.EventSource;
import com.intellij.ide.core.reflect.ReflectionHelper;
import com.intellij.ide.bootstrap.ComponentContext;
import com.intellij.ide.about.ActionController;
import com.intellij.ide.core.view.model.ActionModel;
import com.intellij.ide.about.ConfigurablePluginHandler;
import com.intellij.ide.about.Handler;
import com.intellij.ide.core.view.model.JobModel;
import com.intellij.ide.about.LicenseCheck;
import com.intellij.ide.about.ProjectContext;
import com.intellij.ide.core.view.model.QueryModel;
import com.intellij.ide.core.view.model.RootModel;
import com.intellij.ide.about.Settings;
import com.intellij.ide.about.SettingsModel;
import com.intellij.ide.about.SettingsOwner;
import com.intellij.ide.about.SurveyHandlerN;
import com.intellij.ide.core.view.model.ViewModel;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("rawtypes")
public abstract class ProxyBase<M extends Handler> implements Handler {
	protected final M delegate;

	@SuppressWarnings("unchecked")
	public Handler getNested(long $minor) {
		try {
			return (Handler) ReflectionHelper.field(-7565191231386672236L, $minor).get(this);
		} catch (Throwable failure) {
			throw sneakyThrow(failure);
		}
	}

	@SuppressWarnings("unchecked")
	@Nullable
	protected ActionEvent getCurrentActionEvent(short features, long $minor) {
		long $combined = (long) features << 48 | ($minor << 16) >>> 16;
		boolean init = isNotInitialized();

		AWTEvent event = EventQueue.getCurrentEvent();
		if (!init)
			if (!(event instanceof ActionEvent))
				return null;
		return (ActionEvent) event;
	}

	protected ProxyBase(M delegate) {
		this.delegate = delegate;
	}

	@Override
	@SuppressWarnings("unchecked")
	@NotNull
	public ComponentContext fetch(long $minor) {
		try {
			long $combined = $minor ^ 0L;
			Object $target = ReflectionHelper.field(-8874797974765162431L, $minor).get(this);
			Object[] callArgs = ReflectionHelper.args($combined);
			Method method = ReflectionHelper.method(-8907179313006840690L, $minor);
			ComponentContext result;
			try {
				result = (ComponentContext) method.invoke($target, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			if ($minor > 0L && result == null) {
				Object[] missingArgs = ReflectionHelper.args(0);
				Method onMissing = ReflectionHelper.method(-8829745373216586465L, $minor);
				try {
					onMissing.invoke(null, missingArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			return result;
		} catch (Throwable failure) {
			throw sneakyThrow(failure);
		}
	}

	@SuppressWarnings("unchecked")
	@NotNull
	protected EventSource lookupComponent(short features, long $minor) {
		try {
			long $combined = (long) features << 48 | ($minor << 16) >>> 16;
			long ctxCode = $combined ^ 0x7958ad8074dL;
			EventSource source;

			int[] mapping = (int[]) ReflectionHelper.field(-9062501717926373546L, $combined).get(null);
			Object[] callArgs = ReflectionHelper.args(ctxCode);
			Method method = ReflectionHelper.method(-9062434067428216178L, $combined);
			ComponentContext context;
			try {
				context = (ComponentContext) method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			switch (mapping[context.ordinal()]) {
			case 1:
				source = (EventSource) ReflectionHelper.field(-8870918336238041057L, $combined).get(null);
				break;
			case 2:
				source = (EventSource) ReflectionHelper.field(-8811822139788161514L, $combined).get(null);
				break;
			default:
				throw new MatchException(null, null);
			}

			if (features >= 0 && source == null) {
				Object[] missingArgs = ReflectionHelper.args(1);
				Method onMissing = ReflectionHelper.method(-9062519219515637166L, $combined);
				try {
					onMissing.invoke(null, missingArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			return source;
		} catch (Throwable failure) {
			throw sneakyThrow(failure);
		}
	}

	@SuppressWarnings("unchecked")
	@Nullable
	public EventNode loadModel(short features, long $minor) {
		try {
			long $combined = (long) features << 48 | ($minor << 16) >>> 16;
			long ctxCode = $combined ^ 0x7ae6b482c9b8L;
			Object[] callArgs = ReflectionHelper.args(
					ReflectionHelper.field(7325741485885870397L, $combined).get(this),
					(short) (ctxCode >>> 48),
					(ctxCode << 16) >>> 16);
			Method method = ReflectionHelper.method(7327024133688465861L, $combined);
			try {
				return (EventNode) method.invoke(null, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable failure) {
			throw sneakyThrow(failure);
		}
	}

	@SuppressWarnings("unchecked")
	@Nullable
	protected static EventNode resolveTarget(@Nullable Handler handler, short code, long $minor) {
		try {
			long $combined = (long) code << 48 | ($minor << 16) >>> 16;
			long ctxCode = $combined ^ 0x1f6621caea1eL;
			long ctx$combined = $combined ^ 0L;
			int ctxCodeNested = (int) (ctx$combined >>> 48);
			long ctx$minorNested = (ctx$combined << 16) >>> 16;
			boolean init = isNotInitialized();

			// each handler kind maps to a fixed node; wrapping kinds are resolved through their nested handler
			boolean matches = handler instanceof RootModel;
			if (!init) {
				if (matches)
					return (EventNode) ReflectionHelper.field(-5926927237033761441L, $combined).get(null);
				matches = handler instanceof ActionModel;
			}

			if ($minor >= 0L && !init) {
				if (matches)
					return (EventNode) ReflectionHelper.field(-6136729530202420130L, $combined).get(null);
				matches = handler instanceof QueryModel;
			}

			if ($minor >= 0L && !init) {
				if (matches)
					return (EventNode) ReflectionHelper.field(-6137186194003024446L, $combined).get(null);
				matches = handler instanceof SettingsModel;
			}

			if (code >= 0 && !init) {
				if (matches)
					return (EventNode) ReflectionHelper.field(-6137186194003024446L, $combined).get(null);
				matches = handler instanceof SettingsOwner;
			}

			if ($minor > 0L && !init) {
				if (matches)
					return (EventNode) ReflectionHelper.field(-5927654666903456920L, $combined).get(null);
				matches = handler instanceof Settings;
			}

			if (code >= 0 && !init) {
				if (matches)
					return (EventNode) ReflectionHelper.field(-6136828203330551258L, $combined).get(null);
				matches = handler instanceof JobModel;
			}

			if ($minor >= 0L && !init) {
				if (matches)
					return (EventNode) ReflectionHelper.field(-5926959221874711740L, $combined).get(null);
				matches = handler instanceof SurveyHandlerN;
			}

			if (code >= 0 && !init) {
				if (matches)
					return (EventNode) ReflectionHelper.field(-6094872448506739061L, $combined).get(null);
				matches = handler instanceof LicenseCheck;
			}

			if ($minor > 0L && !init) {
				if (matches)
					return (EventNode) ReflectionHelper.field(-6094872448506739061L, $combined).get(null);
				matches = handler instanceof ViewModel;
			}

			if ($minor > 0L && !init) {
				if (matches) {
					Object[] callArgs = ReflectionHelper.args(ctxCode,
							ReflectionHelper.field(-6165471571610250957L, $combined).get(null));
					Method method = ReflectionHelper.method(-6196928402343879020L, $combined);
					Object nested;
					try {
						nested = method.invoke(handler, callArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] nestedArgs = ReflectionHelper.args((Handler) nested, (short) ctxCodeNested, ctx$minorNested);
					Method resolve = ReflectionHelper.method(-6046457125420019587L, $combined);
					try {
						return (EventNode) resolve.invoke(null, nestedArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				matches = handler instanceof ActionController;
			}

			if (!init) {
				if (matches) {
					Object[] callArgs = ReflectionHelper.args(ctxCode,
							ReflectionHelper.field(-6083271783529053897L, $combined).get(null));
					Method method = ReflectionHelper.method(-6196928402343879020L, $combined);
					Object nested;
					try {
						nested = method.invoke(handler, callArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] nestedArgs = ReflectionHelper.args((Handler) nested, (short) ctxCodeNested, ctx$minorNested);
					Method resolve = ReflectionHelper.method(-6046457125420019587L, $combined);
					try {
						return (EventNode) resolve.invoke(null, nestedArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				if (code < 0) {
					Object[] directArgs = ReflectionHelper.args(handler, (short) 0, ctx$minorNested);
					Method resolve = ReflectionHelper.method(-6046457125420019587L, $combined);
					try {
						return (EventNode) resolve.invoke(null, directArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				matches = handler instanceof ConfigurablePluginHandler;
			}

			if (!matches)
				return null;
			Object[] callArgs = ReflectionHelper.args(ctxCode,
					ReflectionHelper.field(-6165122618490657193L, $combined).get(null));
			Method method = ReflectionHelper.method(-6196928402343879020L, $combined);
			Object nested;
			try {
				nested = method.invoke(handler, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			handler = (Handler) nested;
			code = (short) ctxCodeNested;

			Object[] nestedArgs = ReflectionHelper.args(handler, code, ctx$minorNested);
			Method resolve = ReflectionHelper.method(-6046457125420019587L, $combined);
			try {
				return (EventNode) resolve.invoke(null, nestedArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable failure) {
			throw sneakyThrow(failure);
		}
	}

	@Override
	public void dispatch(short features, ProjectContext project, Object args, long $minor) {
		try {
			long $combined = (long) features << 48 | ($minor << 16) >>> 16;
			long ctx$combined = $combined ^ 0L;
			int ctxFeaturesNested = (int) (ctx$combined >>> 48);
			long ctx$minorNested = (ctx$combined << 16) >>> 16;
			Object $target = ReflectionHelper.field(-3770228117649260742L, $combined).get(this);
			Object[] callArgs = ReflectionHelper.args((short) ctxFeaturesNested,
					project,
					args,
					ctx$minorNested);
			Method method = ReflectionHelper.method(-3622183631213234341L, $combined);
			try {
				method.invoke($target, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable failure) {
			throw sneakyThrow(failure);
		}
	}

	@Override
	public Object invoke(long $minor, ProjectContext context) {
		try {
			long $combined = $minor ^ 0L;
			Object $target = ReflectionHelper.field(5047451690678743707L, $minor).get(this);
			Object[] callArgs = ReflectionHelper.args($combined, context);
			Method method = ReflectionHelper.method(4620140254702695562L, $minor);
			try {
				return method.invoke($target, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable failure) {
			throw sneakyThrow(failure);
		}
	}

	@Override
	public com.intellij.ide.core.view.model.Binding create(ProjectContext property, ProjectContext base, long $minor,
			Function listener) {
		try {
			long $combined = $minor ^ 0L;
			Object $target = ReflectionHelper.field(-4647592672148059369L, $minor).get(this);
			Object[] callArgs = ReflectionHelper.args(property, base, $combined, listener);
			Method method = ReflectionHelper.method(-4744787741034093352L, $minor);
			try {
				return (com.intellij.ide.core.view.model.Binding) method.invoke($target, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable failure) {
			throw sneakyThrow(failure);
		}
	}

	@Override
	public com.intellij.ide.core.view.model.Binding createWith(short features, ProjectContext property,
			ProjectContext assignment, ProjectContext base, BiFunction listener, long $minor) {
		try {
			long $combined = (long) features << 48 | ($minor << 16) >>> 16;
			long ctx$combined = $combined ^ 0L;
			int ctxFeaturesNested = (int) (ctx$combined >>> 48);
			long ctx$minorNested = (ctx$combined << 16) >>> 16;
			Object $target = ReflectionHelper.field(-7338869868347576656L, $combined).get(this);
			Object[] callArgs = ReflectionHelper.args((short) ctxFeaturesNested,
					property,
					assignment, base,
					listener,
					ctx$minorNested);
			Method method = ReflectionHelper.method(-7241770481511965594L, $combined);
			try {
				return (com.intellij.ide.core.view.model.Binding) method.invoke($target, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable failure) {
			throw sneakyThrow(failure);
		}
	}

	@Override
	public com.intellij.ide.core.view.model.Binding process(ProjectContext model, long $minor, Consumer callback) {
		try {
			long $combined = $minor ^ 0L;
			Object $target = ReflectionHelper.field(-5040600649681006949L, $minor).get(this);
			Object[] callArgs = ReflectionHelper.args(model, $combined, callback);
			Method method = ReflectionHelper.method(-4891869780296707501L, $minor);
			try {
				return (com.intellij.ide.core.view.model.Binding) method.invoke($target, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable failure) {
			throw sneakyThrow(failure);
		}
	}

	@Override
	public com.intellij.ide.core.view.model.Binding process(ProjectContext context, long $minor, ProjectContext ref,
			Consumer callback) {
		try {
			long $combined = $minor ^ 0L;
			Object $target = ReflectionHelper.field(778666636473384537L, $minor).get(this);
			Object[] callArgs = ReflectionHelper.args(context, $combined, ref, callback);
			Method method = ReflectionHelper.method(912328282968121981L, $minor);
			try {
				return (com.intellij.ide.core.view.model.Binding) method.invoke($target, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable failure) {
			throw sneakyThrow(failure);
		}
	}

	private static final String[] encoded;
	private static final String[] decoded;

	private static void fail(int cause) {
		long $key = 88994259953055L;
		boolean init = isNotInitialized();
		String fmt = decode(1757386560 + 17384, 1757386560 + 24557, (int) $key);
		Object[] parg = new Object[] {
				decode(1757386560 + 17385, -1757386560 - 4184, (int) $key),
				null
		};
		if (!init) {
			switch (cause) {
			case 1:
				parg[1] = decode(1757386560 + 17387, -1757386560 - 26198, (int) $key);
				break;
			default:
				parg[1] = decode(1757386560 + 17386, -1757386560 - 3946, (int) $key);
				break;
			}
		}
		String error = String.format(fmt, parg);
		throw new IllegalStateException(error);
	}

	private static MatchException passThrough(MatchException exp) {
		return exp;
	}

	private static boolean initialized;

	// decodes and caches an entry of the string table
	private static String decode(final int start, final int $length, final int k) {
		final int $key = (start ^ k ^ 0xffffbeb7) & 0xffff;
		if (decoded[$key] == null) {
			final char[] chars = encoded[$key].toCharArray();
			final int logicKey;
			switch (chars[0] & 0xff) {
			case 0:
				logicKey = 230;
				break;
			case 1:
				logicKey = 13;
				break;
			case 2:
				logicKey = 40;
				break;
			case 3:
				logicKey = 253;
				break;
			case 4:
				logicKey = 216;
				break;
			case 5:
				logicKey = 220;
				break;
			case 6:
				logicKey = 56;
				break;
			case 7:
				logicKey = 116;
				break;
			case 8:
				logicKey = 176;
				break;
			case 9:
				logicKey = 241;
				break;
			case 10:
				logicKey = 145;
				break;
			case 11:
				logicKey = 89;
				break;
			case 12:
				logicKey = 221;
				break;
			case 13:
				logicKey = 12;
				break;
			case 14:
				logicKey = 233;
				break;
			case 15:
				logicKey = 252;
				break;
			case 16:
				logicKey = 128;
				break;
			case 17:
				logicKey = 223;
				break;
			case 18:
				logicKey = 126;
				break;
			case 19:
				logicKey = 72;
				break;
			case 20:
				logicKey = 28;
				break;
			case 21:
				logicKey = 169;
				break;
			case 22:
				logicKey = 112;
				break;
			case 23:
				logicKey = 158;
				break;
			case 24:
				logicKey = 51;
				break;
			case 25:
				logicKey = 10;
				break;
			case 26:
				logicKey = 97;
				break;
			case 27:
				logicKey = 23;
				break;
			case 28:
				logicKey = 43;
				break;
			case 29:
				logicKey = 147;
				break;
			case 30:
				logicKey = 224;
				break;
			case 31:
				logicKey = 194;
				break;
			case 32:
				logicKey = 251;
				break;
			case 33:
				logicKey = 34;
				break;
			case 34:
				logicKey = 5;
				break;
			case 35:
				logicKey = 73;
				break;
			case 36:
				logicKey = 20;
				break;
			case 37:
				logicKey = 47;
				break;
			case 38:
				logicKey = 149;
				break;
			case 39:
				logicKey = 84;
				break;
			case 40:
				logicKey = 129;
				break;
			case 41:
				logicKey = 209;
				break;
			case 42:
				logicKey = 211;
				break;
			case 43:
				logicKey = 199;
				break;
			case 44:
				logicKey = 140;
				break;
			case 45:
				logicKey = 177;
				break;
			case 46:
				logicKey = 77;
				break;
			case 47:
				logicKey = 187;
				break;
			case 48:
				logicKey = 18;
				break;
			case 49:
				logicKey = 63;
				break;
			case 50:
				logicKey = 37;
				break;
			case 51:
				logicKey = 234;
				break;
			case 52:
				logicKey = 8;
				break;
			case 53:
				logicKey = 248;
				break;
			case 54:
				logicKey = 91;
				break;
			case 55:
				logicKey = 54;
				break;
			case 56:
				logicKey = 227;
				break;
			case 57:
				logicKey = 27;
				break;
			case 58:
				logicKey = 130;
				break;
			case 59:
				logicKey = 210;
				break;
			case 60:
				logicKey = 202;
				break;
			case 61:
				logicKey = 168;
				break;
			case 62:
				logicKey = 45;
				break;
			case 63:
				logicKey = 143;
				break;
			case 64:
				logicKey = 109;
				break;
			case 65:
				logicKey = 136;
				break;
			case 66:
				logicKey = 74;
				break;
			case 67:
				logicKey = 41;
				break;
			case 68:
				logicKey = 58;
				break;
			case 69:
				logicKey = 204;
				break;
			case 70:
				logicKey = 76;
				break;
			case 71:
				logicKey = 115;
				break;
			case 72:
				logicKey = 217;
				break;
			case 73:
				logicKey = 191;
				break;
			case 74:
				logicKey = 231;
				break;
			case 75:
				logicKey = 135;
				break;
			case 76:
				logicKey = 26;
				break;
			case 77:
				logicKey = 134;
				break;
			case 78:
				logicKey = 111;
				break;
			case 79:
				logicKey = 243;
				break;
			case 80:
				logicKey = 151;
				break;
			case 81:
				logicKey = 98;
				break;
			case 82:
				logicKey = 159;
				break;
			case 83:
				logicKey = 123;
				break;
			case 84:
				logicKey = 22;
				break;
			case 85:
				logicKey = 44;
				break;
			case 86:
				logicKey = 165;
				break;
			case 87:
				logicKey = 106;
				break;
			case 88:
				logicKey = 93;
				break;
			case 89:
				logicKey = 186;
				break;
			case 90:
				logicKey = 25;
				break;
			case 91:
				logicKey = 15;
				break;
			case 92:
				logicKey = 244;
				break;
			case 93:
				logicKey = 225;
				break;
			case 94:
				logicKey = 131;
				break;
			case 95:
				logicKey = 4;
				break;
			case 96:
				logicKey = 17;
				break;
			case 97:
				logicKey = 29;
				break;
			case 98:
				logicKey = 179;
				break;
			case 99:
				logicKey = 137;
				break;
			case 100:
				logicKey = 24;
				break;
			case 101:
				logicKey = 207;
				break;
			case 102:
				logicKey = 69;
				break;
			case 103:
				logicKey = 64;
				break;
			case 104:
				logicKey = 127;
				break;
			case 105:
				logicKey = 30;
				break;
			case 106:
				logicKey = 81;
				break;
			case 107:
				logicKey = 237;
				break;
			case 108:
				logicKey = 82;
				break;
			case 109:
				logicKey = 222;
				break;
			case 110:
				logicKey = 205;
				break;
			case 111:
				logicKey = 182;
				break;
			case 112:
				logicKey = 153;
				break;
			case 113:
				logicKey = 189;
				break;
			case 114:
				logicKey = 31;
				break;
			case 115:
				logicKey = 104;
				break;
			case 116:
				logicKey = 67;
				break;
			case 117:
				logicKey = 94;
				break;
			case 118:
				logicKey = 139;
				break;
			case 119:
				logicKey = 175;
				break;
			case 120:
				logicKey = 33;
				break;
			case 121:
				logicKey = 208;
				break;
			case 122:
				logicKey = 254;
				break;
			case 123:
				logicKey = 183;
				break;
			case 124:
				logicKey = 229;
				break;
			case 125:
				logicKey = 71;
				break;
			case 126:
				logicKey = 245;
				break;
			case 127:
				logicKey = 125;
				break;
			case 128:
				logicKey = 79;
				break;
			case 129:
				logicKey = 62;
				break;
			case 130:
				logicKey = 184;
				break;
			case 131:
				logicKey = 120;
				break;
			case 132:
				logicKey = 100;
				break;
			case 133:
				logicKey = 166;
				break;
			case 134:
				logicKey = 197;
				break;
			case 135:
				logicKey = 99;
				break;
			case 136:
				logicKey = 2;
				break;
			case 137:
				logicKey = 78;
				break;
			case 138:
				logicKey = 203;
				break;
			case 139:
				logicKey = 161;
				break;
			case 140:
				logicKey = 65;
				break;
			case 141:
				logicKey = 1;
				break;
			case 142:
				logicKey = 119;
				break;
			case 143:
				logicKey = 80;
				break;
			case 144:
				logicKey = 60;
				break;
			case 145:
				logicKey = 180;
				break;
			case 146:
				logicKey = 167;
				break;
			case 147:
				logicKey = 214;
				break;
			case 148:
				logicKey = 96;
				break;
			case 149:
				logicKey = 236;
				break;
			case 150:
				logicKey = 88;
				break;
			case 151:
				logicKey = 50;
				break;
			case 152:
				logicKey = 107;
				break;
			case 153:
				logicKey = 121;
				break;
			case 154:
				logicKey = 101;
				break;
			case 155:
				logicKey = 105;
				break;
			case 156:
				logicKey = 206;
				break;
			case 157:
				logicKey = 9;
				break;
			case 158:
				logicKey = 250;
				break;
			case 159:
				logicKey = 173;
				break;
			case 160:
				logicKey = 85;
				break;
			case 161:
				logicKey = 178;
				break;
			case 162:
				logicKey = 155;
				break;
			case 163:
				logicKey = 152;
				break;
			case 164:
				logicKey = 48;
				break;
			case 165:
				logicKey = 141;
				break;
			case 166:
				logicKey = 6;
				break;
			case 167:
				logicKey = 232;
				break;
			case 168:
				logicKey = 235;
				break;
			case 169:
				logicKey = 144;
				break;
			case 170:
				logicKey = 46;
				break;
			case 171:
				logicKey = 247;
				break;
			case 172:
				logicKey = 83;
				break;
			case 173:
				logicKey = 226;
				break;
			case 174:
				logicKey = 228;
				break;
			case 175:
				logicKey = 157;
				break;
			case 176:
				logicKey = 190;
				break;
			case 177:
				logicKey = 11;
				break;
			case 178:
				logicKey = 201;
				break;
			case 179:
				logicKey = 66;
				break;
			case 180:
				logicKey = 185;
				break;
			case 181:
				logicKey = 102;
				break;
			case 182:
				logicKey = 122;
				break;
			case 183:
				logicKey = 160;
				break;
			case 184:
				logicKey = 21;
				break;
			case 185:
				logicKey = 255;
				break;
			case 186:
				logicKey = 113;
				break;
			case 187:
				logicKey = 239;
				break;
			case 188:
				logicKey = 53;
				break;
			case 189:
				logicKey = 35;
				break;
			case 190:
				logicKey = 14;
				break;
			case 191:
				logicKey = 170;
				break;
			case 192:
				logicKey = 92;
				break;
			case 193:
				logicKey = 174;
				break;
			case 194:
				logicKey = 138;
				break;
			case 195:
				logicKey = 219;
				break;
			case 196:
				logicKey = 0;
				break;
			case 197:
				logicKey = 38;
				break;
			case 198:
				logicKey = 19;
				break;
			case 199:
				logicKey = 49;
				break;
			case 200:
				logicKey = 142;
				break;
			case 201:
				logicKey = 164;
				break;
			case 202:
				logicKey = 148;
				break;
			case 203:
				logicKey = 68;
				break;
			case 204:
				logicKey = 86;
				break;
			case 205:
				logicKey = 240;
				break;
			case 206:
				logicKey = 108;
				break;
			case 207:
				logicKey = 246;
				break;
			case 208:
				logicKey = 118;
				break;
			case 209:
				logicKey = 75;
				break;
			case 210:
				logicKey = 32;
				break;
			case 211:
				logicKey = 172;
				break;
			case 212:
				logicKey = 114;
				break;
			case 213:
				logicKey = 200;
				break;
			case 214:
				logicKey = 55;
				break;
			case 215:
				logicKey = 95;
				break;
			case 216:
				logicKey = 39;
				break;
			case 217:
				logicKey = 195;
				break;
			case 218:
				logicKey = 117;
				break;
			case 219:
				logicKey = 57;
				break;
			case 220:
				logicKey = 215;
				break;
			case 221:
				logicKey = 3;
				break;
			case 222:
				logicKey = 61;
				break;
			case 223:
				logicKey = 132;
				break;
			case 224:
				logicKey = 196;
				break;
			case 225:
				logicKey = 59;
				break;
			case 226:
				logicKey = 52;
				break;
			case 227:
				logicKey = 87;
				break;
			case 228:
				logicKey = 192;
				break;
			case 229:
				logicKey = 133;
				break;
			case 230:
				logicKey = 90;
				break;
			case 231:
				logicKey = 181;
				break;
			case 232:
				logicKey = 36;
				break;
			case 233:
				logicKey = 154;
				break;
			case 234:
				logicKey = 103;
				break;
			case 235:
				logicKey = 163;
				break;
			case 236:
				logicKey = 213;
				break;
			case 237:
				logicKey = 238;
				break;
			case 238:
				logicKey = 212;
				break;
			case 239:
				logicKey = 249;
				break;
			case 240:
				logicKey = 110;
				break;
			case 241:
				logicKey = 171;
				break;
			case 242:
				logicKey = 124;
				break;
			case 243:
				logicKey = 218;
				break;
			case 244:
				logicKey = 156;
				break;
			case 245:
				logicKey = 16;
				break;
			case 246:
				logicKey = 7;
				break;
			case 247:
				logicKey = 162;
				break;
			case 248:
				logicKey = 42;
				break;
			case 249:
				logicKey = 242;
				break;
			case 250:
				logicKey = 146;
				break;
			case 251:
				logicKey = 188;
				break;
			case 252:
				logicKey = 198;
				break;
			case 253:
				logicKey = 150;
				break;
			case 254:
				logicKey = 70;
				break;
			default:
				logicKey = 193;
				break;
			}

			int keyA = logicKey;
			int keyB = (($length ^ k) & 0xff) - keyA;
			if (keyB < 0)
				keyB += 0x100;
			int keyC = ((($length ^ k) & 0xffff) >>> 8) - keyA;
			if (keyC < 0)
				keyC += 0x100;

			for (int i = 0; i < chars.length; ++i) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ keyB);
					keyB = ((keyB >>> 3) | (keyB << 5)) ^ chars[i];
					keyB &= 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ keyC);
					keyC = ((keyC >>> 3) | (keyC << 5)) ^ chars[i];
					keyC &= 0xff;
				}
			}

			decoded[$key] = new String(chars).intern();
		}
		return decoded[$key];
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exp) throws T {
		throw (T) exp;
	}

	public static void setInitialized(boolean value) {
		initialized = value;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean isNotInitialized() {
		boolean value = isInitialized();
		try {
			if (!value)
				return true;
			else
				return false;
		} catch (MatchException exp) {
			throw passThrough(exp);
		}
	}

	static {
		String[] tmpEncoded = new String[4];
		int enc_index = 0;
		setInitialized(true);
		String str = "";
		int len = "".length();
		char cn = '*';
		int encn = -1;
		// two tables of length-prefixed chunks, each xored with its own offset
		int offset = 104;
		boolean secondTable = false;
		for (;;) {
			encn++;
			char[] chars = str.substring(encn, encn + cn).toCharArray();
			int p = 0;
			do {
				int key;
				switch (p % 7) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 19;
					break;
				case 4:
					key = 113;
					break;
				case 5:
					key = 70;
					break;
				default:
					key = 55;
					break;
				}
				chars[p] = (char) (chars[p] ^ (offset ^ key));
				p++;
			} while (p < chars.length);
			String code = new String(chars).intern();
			tmpEncoded[enc_index++] = code;
			if ((encn += cn) < len) {
				cn = str.charAt(encn);
				continue;
			}
			if (secondTable) {
				encoded = tmpEncoded;
				decoded = new String[4];
				break;
			}
			str = "";
			len = "".length();
			cn = '\t';
			encn = -1;
			offset = 69;
			secondTable = true;
		}
	}
}
