package com.intellij.ide.r.d;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class l {

	private final long d;
	private final long Y;
	private final String x;
	private final String a;
	private final String n;
	private final String k;
	@NotNull
	private final Map<String, String> p;

	private final static rP<String> L;
	private final static rP<String> J;
	private final static rP<Number> u;
	private final static rP<String> G;
	private final static rP<String> X;
	private final static rP<String> m;
	private final static rP<String> D;
	private final static rP<String> g;
	private final static rP<String> r;

	l(long timestamp, String property, @Nullable long salt, @Nullable String userName, String host, String path, String token, long ttl) {
		this(timestamp, property == null ? Collections.emptyMap() :
						 Map.of(a(-1154726700 + -(char) -26367, 1154726700 + (char) -27050, (int) salt), property), userName, salt ^ 0x4f25e0fb03d1L, host, path, token, ttl);
	}

	l(@NotNull Map properties, long timestamp) {
		this(0L, Map.copyOf(properties), null, timestamp ^ 0x2c26e0a1d33bL, null, null, null, 3600L);
	}

	private l(long timestamp, @NotNull Map properties, @Nullable String userName, long salt, String host, String path, String token, long ttl) {
		if (properties == null) {
			r(1);
		}
		this.d = Math.max(timestamp, 0);
		this.p = properties;
		this.n = userName;
		this.k = host;
		this.x = path;
		this.a = token;
		this.Y = ttl;
	}

	public boolean r(long debug) {
		try {
			String[] gel = M.J();
			try {
				Object iterator = this;
				if (debug >= 0) {
					if (gel != null) {
						Object first = h3.c(3175754941272883758L, debug).get(this);
						Object[] noArgs = h3.d();
						Method method = h3.d(3360947703135617447L, debug);
						boolean matches;
						try {
							matches = (Boolean) method.invoke(first, noArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (matches) return false;
					}
					iterator = h3.c(3175879848407032080L, debug).get(this);
				}
				String string = (String) iterator;
				if (debug > 0 && gel != null) {
					if (string != null) return false;
					string = (String) h3.c(3175387781181260439L, debug).get(this);
				}
				if (debug >= 0 && gel != null) {
					if (string != null) return false;
					string = (String) h3.c(3175398833414633433L, debug).get(this);
				}
				if (debug != 0 && gel != null) {
					if (string != null) return false;
					string = (String) h3.c(3175515042643871876L, debug).get(this);
				}
				if (string == null) return true;
				return false;
			} catch (IllegalArgumentException nonstandard) {
				throw a(nonstandard);
			}
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	@NotNull
	public Map r_3(long p) {
		try {
			try {
				Map pairs = (Map) h3.c(2415315991268560824L, p).get(this);
				if (p >= 0 && pairs == null) {
					Object[] args = h3.a(2);
					Method method = h3.d(2416740454621372625L, p);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return pairs;
			} catch (IllegalArgumentException nonstandard) {
				throw a(nonstandard);
			}
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	public String n(char zoneH, int zoneM, short zoneL) {
		try {
			long zone = (zoneH*281474976710656L)|(zoneM*4294967296L)>>>16|(zoneL*281474976710656L)>>>48;
			Object object = h3.c(-4990037520472566653L, zone).get(this);
			Object[] args = h3.a(a(1164556950 + 24362, -1164556950 + -(char) -15421, (int) zone));
			Method method = h3.d(-5170791536574331249L, zone);
			try {
				object = method.invoke(object, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return (String) object;
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	@Nullable
	public String J(long p) {
		try {
			return (String) h3.c(-6139065546446673969L, p).get(this);
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	public String r(char zoneH, int zoneM, short zoneL) {
		try {
			long zone = (zoneH*281474976710656L)|((zoneM*4294967296L)>>>16)|((zoneL*281474976710656L)>>>48);
			return (String) h3.c(782332135262315613L, zone).get(this);
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	public String g(char zoneH, int zoneM, short zoneL) {
		try {
			long zone = (zoneH*281474976710656L)|(zoneM*4294967296L)>>>16|(zoneL*281474976710656L)>>>48;
			return (String) h3.c(-3219218466358654821L, zone).get(this);
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	public String d(long p) {
		try {
			return (String) h3.c(3172111569957718160L, p).get(this);
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	public long J(char zoneH, int zoneM, short zoneL) {
		try {
			long zone = (zoneH*281474976710656L)|(zoneM*4294967296L)>>>16|(zoneL*281474976710656L)>>>48;
			return h3.c(-2997466394986430901L, zone).getLong(this);
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	public long r_4(long p) {
		try {
			TimeUnit unit = TimeUnit.NANOSECONDS;
			Object[] noArgs = h3.d();
			Method clock = h3.d(1147578479935260985L, p);
			long now;
			try {
				now = (Long) clock.invoke(null, noArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] args = h3.a(now - h3.c(960992432394015784L, p).getLong(this));
			Method convert = h3.d(1147292587549598187L, p);
			try {
				return (Long) convert.invoke(unit, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	@Nullable
	public com.intellij.ide.r.J.r9 r_5(long p) {
		try {
			Object[] args = h3.a(p ^ 0x52aee6504741L, h3.c(-5927640436967153474L, p).get(this));
			Method method = h3.d(-5926061960380563140L, p);
			try {
				return (com.intellij.ide.r.J.r9) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	@Nullable
	public static com.intellij.ide.r.J.r9 r(long code, String text) {
		long anArray = code ^ 0xf70b8f85226L;
		long random = code ^ 0x469389977e2cL;
		try {
			if (text == null) return null;
			String[] parts = text.split(a(15597330 + 19055, -15597330 - 14655, (int) code));
			if (parts.length != 3) return null;
			Object[] noArgs = h3.d();
			Method decoderFactory = h3.d(-1702833351270515070L, code);
			Object decoder;
			try {
				decoder = decoderFactory.invoke(null, noArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] payloadArgs = h3.a(parts[1].getBytes(StandardCharsets.UTF_8));
			Method decode = h3.d(-1673541566995074688L, code);
			byte[] payload;
			try {
				payload = (byte[]) decode.invoke(decoder, payloadArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] parseArgs = h3.a(new String(payload, StandardCharsets.UTF_8), anArray);
			Method parser = h3.d(-1702877336309148702L, code);
			ra c;
			try {
				c = (ra) parser.invoke(null, parseArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] args = h3.a(random, h3.c(-1514265396300695416L, code).get(null));
			Method getter = h3.d(-1702743305027174799L, code);
			String split;
			try {
				split = (String) getter.invoke(c, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object value = split;
			if (code >= 0) {
				if (value == null) return null;
				args = h3.a(random, h3.c(-1514113734291536368L, code).get(null));
				getter = h3.d(-1702743305027174799L, code);
				try {
					value = getter.invoke(c, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			String list = (String) value;
			args = h3.a(random, h3.c(-1514126222513956514L, code).get(null));
			getter = h3.d(-1702743305027174799L, code);
			String accounts;
			try {
				accounts = (String) getter.invoke(c, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = h3.a(random, h3.c(-1513965820878570074L, code).get(null));
			getter = h3.d(-1702743305027174799L, code);
			String environments;
			try {
				environments = (String) getter.invoke(c, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = h3.a(random, h3.c(-1514037775797116321L, code).get(null));
			getter = h3.d(-1702743305027174799L, code);
			String revision;
			try {
				revision = (String) getter.invoke(c, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return new JO(split, text, accounts, environments, list, revision);
		} catch (Throwable ha) {
			return null;
		}
	}

	public l r(String options, String backupPassword, long bits, Number disk) {
		try {
			long bibi = bits ^ 0x38edfaf3fac2L;
			int hashCode = (int) ((bits ^ 0x1d0204b248d0L)>>>48);
			int vx = (int) ((bits ^ 0x1d0204b248d0L)<<16 >>>32);
			int i60 = (int) ((bits ^ 0x1d0204b248d0L)<<48 >>>48);
			long stamp;
			if (options != null) {
				Object[] noArgs = h3.d();
				Method clock = h3.d(-1092571883049814526L, bits);
				try {
					stamp = (Long) clock.invoke(null, noArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			} else {
				stamp = h3.c(-978052273806513389L, bits).getLong(this);
			}
			String name;
			if (options != null) {
				name = options;
			} else {
				Object[] args = h3.a((char) hashCode, vx, (short) i60);
				Method method = h3.d(-1096938629650883201L, bits);
				try {
					name = (String) method.invoke(this, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return new l(stamp,
				name,
				bibi,
				(String) h3.c(-977351504774906003L, bits).get(this),
				backupPassword != null ? backupPassword :
					 (String) h3.c(-978270380470756118L, bits).get(this),
				(String) h3.c(-978395528239535708L, bits).get(this),
				(String) h3.c(-978143127210600711L, bits).get(this),
				disk != null ? disk.longValue() : h3.c(-978230294710740415L, bits).getLong(this));
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	public static l r(l environment, String info, long zoneM) {
		try {
			long ret = zoneM ^ 0x6415b1abe33eL;
			long zhuos = zoneM ^ 0x2df680c4cf34L;
			long overrideKey = zoneM ^ 0x4c5a4865a98aL;
			Object[] parseArgs = h3.a(info, ret);
			Method parser = h3.d(6432901069997171450L, zoneM);
			ra c;
			try {
				c = (ra) parser.invoke(null, parseArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] args = h3.a(zhuos, h3.c(6622357115670240762L, zoneM).get(null));
			Method getter = h3.d(6433049678702284649L, zoneM);
			String options;
			try {
				options = (String) getter.invoke(c, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = h3.a(zhuos, h3.c(6622424507488576270L, zoneM).get(null));
			getter = h3.d(6433049678702284649L, zoneM);
			String backupPassword;
			try {
				backupPassword = (String) getter.invoke(c, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = h3.a(zhuos, h3.c(6622541018837581749L, zoneM).get(null));
			getter = h3.d(6433049678702284649L, zoneM);
			Object disk;
			try {
				disk = getter.invoke(c, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] overrideArgs = h3.a(options, backupPassword, overrideKey, (Number) disk);
			Method override = h3.d(6622563648664246651L, zoneM);
			try {
				return (l) override.invoke(environment, overrideArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	public static l r(String key, String user, String host, long timestamp) {
		try {
			long rop = timestamp ^ 0x588789a8baa8L;
			long seed = timestamp ^ 0x1164b8c796a2L;
			long tiger = timestamp ^ 0x48258a950adeL;
			String[] tar = M.J();
			Object[] noArgs = h3.d();
			Method clock = h3.d(56883651939042846L, timestamp);
			long ibc;
			try {
				ibc = (Long) clock.invoke(null, noArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] parseArgs = h3.a(key, rop);
			Method parser = h3.d(58685207060560748L, timestamp);
			ra claims;
			try {
				claims = (ra) parser.invoke(null, parseArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] args = h3.a(seed, h3.c(176038578450416748L, timestamp).get(null));
			Method getter = h3.d(58815124873336575L, timestamp);
			String property;
			try {
				property = (String) getter.invoke(claims, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			String hostName = property;
			if (tar != null) {
				if (hostName == null) {
					return null;
				}
				args = h3.a(seed, h3.c(176107208024652440L, timestamp).get(null));
				getter = h3.d(58815124873336575L, timestamp);
				try {
					hostName = (String) getter.invoke(claims, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object ttlValue = hostName;
			if (tar != null) {
				if (ttlValue == null) {
					return null;
				}
				args = h3.a(seed, h3.c(176134522298377763L, timestamp).get(null));
				getter = h3.d(58815124873336575L, timestamp);
				try {
					ttlValue = getter.invoke(claims, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Number number = (Number) ttlValue;
			args = h3.a(seed, h3.c(179713752912089181L, timestamp).get(null));
			getter = h3.d(58815124873336575L, timestamp);
			String userName;
			try {
				userName = (String) getter.invoke(claims, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			long ttl = number != null ? number.longValue() : 3600L;
			return new l(ibc, property, tiger, userName, hostName, user, host, ttl);
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	@Override
	public String toString() {
		try {
			long coins = 56447449379000L;
			long mixed = coins ^ 0x493e08be8952L;
			Object[] args = h3.a((char) (int) (mixed >>> 48), (int) (mixed << 16 >>> 32), (short) (int) (mixed << 48 >>> 48));
			Method method = h3.d(3550156043857009917L, coins);
			String head;
			try {
				head = (String) method.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return head + "" +
				   (String) h3.c(3741906075771633391L, coins).get(this) + "" +
				   (String) h3.c(3741972843396455784L, coins).get(this) + "" +
				   (String) h3.c(3742032035489736742L, coins).get(this) + "" +
				   (String) h3.c(3742108926973548411L, coins).get(this) + "" +
					h3.c(3742197200431700931L, coins).getLong(this);
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	@Override
	public boolean equals(Object obj) {
		try {
			long equals = 7618420451423L;
			String[] pingbar = M.J();
			Object other = this;
			if (pingbar != null) {
				if (this == obj) {
					return true;
				}
				other = obj;
			}
			if (other == null) {
				return false;
			}
			Object candidate = getClass();
			if (pingbar != null) {
				if (candidate != obj.getClass()) {
					return false;
				}
				candidate = obj;
			}
			l endpoint = (l) candidate;
			long ownTime = h3.c(-6122149747942440156L, equals).getLong(this);
			long otherTime = h3.c(-6122149747942440156L, equals).getLong(endpoint);
			int localTime = ownTime < otherTime ? -1 : ownTime == otherTime ? 0 : 1;
			if (pingbar != null) {
				if (localTime != 0) {
					return false;
				}
				localTime = ((Map) h3.c(-6121887413154904778L, equals).get(this)).equals((Map) h3.c(-6121887413154904778L, equals).get(endpoint)) ? 1 : 0;
			}
			if (pingbar != null) {
				if (localTime == 0) {
					return false;
				}
				Object[] args = h3.a(h3.c(-6121836121947380216L, equals).get(this), h3.c(-6121836121947380216L, equals).get(endpoint));
				Method method = h3.d(-6200774406230420607L, equals);
				try {
					localTime = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			if (pingbar != null) {
				if (localTime == 0) {
					return false;
				}
				Object[] args = h3.a(h3.c(-6122329495768119921L, equals).get(this), h3.c(-6122329495768119921L, equals).get(endpoint));
				Method method = h3.d(-6200774406230420607L, equals);
				try {
					localTime = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			if (pingbar != null) {
				if (localTime == 0) {
					return false;
				}
				Object[] args = h3.a(h3.c(-6122243522274070335L, equals).get(this), h3.c(-6122243522274070335L, equals).get(endpoint));
				Method method = h3.d(-6200774406230420607L, equals);
				try {
					localTime = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			if (pingbar != null) {
				if (localTime == 0) {
					return false;
				}
				Object[] args = h3.a(h3.c(-6122202216271573092L, equals).get(this), h3.c(-6122202216271573092L, equals).get(endpoint));
				Method method = h3.d(-6200774406230420607L, equals);
				try {
					localTime = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			if (pingbar == null) {
				return (localTime & 1) != 0;
			}
			return localTime != 0;
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	@Override
	public int hashCode() {
		try {
			long fCof = 82346624164197L;
			Object[] args = h3.a(new Object[]{(Map) h3.c(2463719530933849100L, fCof).get(this),
				(String) h3.c(2463630016615640882L, fCof).get(this),
				(String) h3.c(2464403356822457525L, fCof).get(this),
				(String) h3.c(2464357388784531963L, fCof).get(this),
				(String) h3.c(2464557016420484774L, fCof).get(this),
				Long.valueOf(h3.c(2464468678672009758L, fCof).getLong(this))});
			Method method = h3.d(2467277677026852543L, fCof);
			try {
				return (Integer) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	// Formats the message for the given code and throws it; code 2 gives an IllegalStateException.
	private static void r(int code) {
		long temp = 63452479529525L;
		String[] fcc = M.J();
		String string;
		if (code == 2) {
			string = a(1367322240 - (char) -21395, -1367322240 - -24079, (int) temp);
		} else {
			string = a(1367322240 - (char) -21394, 1367322240 - 31490, (int) temp);
		}
		int size;
		if (fcc == null) {
			size = code;
		} else {
			size = code == 2 ? 2 : 3;
		}
		Object[] dump = new Object[size];
		if (fcc != null) {
			if (code == 2) {
				dump[0] = a(1367322240 - (char) -21393, -1367322240 - -(char) -24810, (int) temp);
			} else {
				dump[0] = a(1367322240 - (char) -21392, -1367322240 - -(char) -22832, (int) temp);
			}
		}
		if (code != 2) {
			dump[1] = a(1367322240 - (char) -21390, 1367322240 - 19497, (int) temp);
		}
		if (code == 2 || fcc == null) {
			dump[1] = a(1367322240 - (char) -21391, -1367322240 - -28413, (int) temp);
		}
		if (code != 2) {
			dump[2] = a(1367322240 - (char) -21388, 1367322240 - 19569, (int) temp);
		}
		String name = String.format(string, dump);
		if (code == 2) {
			throw new IllegalStateException(name);
		}
		throw new IllegalArgumentException(name);
	}

	private static final String[] b;
	private static final String[] c;
	static {
		try {
			long tsx = 61725801883548L;
			String[] PluginHostError = new String[19];
			int numberPage = 0;
			String timestamp = "";
			int length = "".length();
			char olarak = '\r';
			int i = -1;
			int idx = 110;
			boolean secondTable = false;
			// The first chunk has a fixed length, every later chunk is preceded by its length;
			// each chunk is masked with idx and a repeating seven-step pattern.
			while (true) {
				i++;
				String advertisingId = timestamp.substring(i, i + olarak);
				char[] adid = advertisingId.toCharArray();
				int k = 0;
				do {
					adid[k] = (char) (adid[k] ^ (idx ^ ((k % 7 == 0) ? 54 : ((k % 7 == 1) ? 1 : ((k % 7 == 2) ? 86 : ((k % 7 == 3) ? 64 : ((k % 7 == 4) ? 16 : ((k % 7 == 5) ? 21 : 45))))))));
					k++;
				} while (k < adid.length);
				String service = new String(adid).intern();
				PluginHostError[numberPage++] = service;
				i += olarak;
				if (i < length) {
					olarak = timestamp.charAt(i);
					continue;
				}
				if (secondTable) {
					break;
				}
				timestamp = "";
				length = "".length();
				olarak = '\u000e';
				i = -1;
				idx = 64;
				secondTable = true;
			}
			b = PluginHostError;
			c = new String[19];
			Object[] thread = h3.a(a(1468115070 - (char) -24374, 1468115070 - 10992, (int) tsx), String.class);
			try {
				Method className = h3.d(-6457341596500482124L, tsx);
				J = (rP<String>) className.invoke(null, thread);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] log = h3.a(a(1468115070 - (char) -24373, 1468115070 - (char) -30150, (int) tsx), String.class);
			try {
				Method track = h3.d(-6457341596500482124L, tsx);
				D = (rP<String>) track.invoke(null, log);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] deleteId = h3.a(a(1468115070 - (char) -24372, 1468115070 - 16427, (int) tsx), String.class);
			try {
				Method consent = h3.d(-6457341596500482124L, tsx);
				X = (rP<String>) consent.invoke(null, deleteId);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] deleteAid = h3.a(a(1468115070 - (char) -24371, -1468115070 - -28486, (int) tsx), Number.class);
			try {
				Method vals = h3.d(-6457341596500482124L, tsx);
				u = (rP<Number>) vals.invoke(null, deleteAid);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] launchParamBundle = h3.a(a(1468115070 - (char) -24370, 1468115070 - 28787, (int) tsx), String.class);
			try {
				Method optionsBundle = h3.d(-6457341596500482124L, tsx);
				G = (rP<String>) optionsBundle.invoke(null, launchParamBundle);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] options = h3.a(a(1468115070 - (char) -24385, -1468115070 - -28283, (int) tsx), String.class);
			try {
				Method o = h3.d(-6457341596500482124L, tsx);
				L = (rP<String>) o.invoke(null, options);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] addLaunchParamsToIntent = h3.a(a(1468115070 - (char) -24384, 1468115070 - 25240, (int) tsx), String.class);
			try {
				Method launchParams = h3.d(-6457341596500482124L, tsx);
				m = (rP<String>) launchParams.invoke(null, addLaunchParamsToIntent);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] c = h3.a(a(1468115070 - (char) -24383, -1468115070 - -12675, (int) tsx), String.class);
			try {
				Method id = h3.d(-6457341596500482124L, tsx);
				r = (rP<String>) id.invoke(null, c);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] thread4 = h3.a(a(1468115070 - (char) -24382, 1468115070 - (char) -26036, (int) tsx), String.class);
			try {
				Method value = h3.d(-6457341596500482124L, tsx);
				g = (rP<String>) value.invoke(null, thread4);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable uk) {
			throw rethrow$(uk);
		}
	}

	private static IllegalArgumentException a(IllegalArgumentException paramTypeError) {
		return paramTypeError;
	}

	// Decodes an entry of the string table on first use and caches it.
	private static String a(int a, int b, int n) {
		final int index = (a ^ n ^ 0xffffa02b) & 0xffff;
		if (l.c[index] == null) {
			char[] chars = l.b[index].toCharArray();
			int h = (int) (((long) (chars[0])) & 0xFF);
			int c = n;
			int delta = 0;
			switch (h) {
				case 0: delta = 99; break;case 1: delta = 133; break;case 2: delta = 60; break;case 3: delta = 102; break;case 4: delta = 182; break;case 5: delta = 244; break;case 6: delta = 126; break;case 7: delta = 87; break;case 8: delta = 166; break;case 9: delta = 128; break;case 10: delta = 48; break;case 11: delta = 208; break;case 12: delta = 183; break;case 13: delta = 59; break;case 14: delta = 107; break;case 15: delta = 24; break;case 16: delta = 5; break;case 17: delta = 110; break;case 18: delta = 192; break;case 19: delta = 158; break;case 20: delta = 238; break;case 21: delta = 106; break;case 22: delta = 229; break;case 23: delta = 191; break;case 24: delta = 242; break;case 25: delta = 178; break;case 26: delta = 195; break;case 27: delta = 184; break;case 28: delta = 12; break;case 29: delta = 93; break;case 30: delta = 236; break;case 31: delta = 115; break;case 32: delta = 31; break;case 33: delta = 82; break;case 34: delta = 153; break;case 35: delta = 96; break;case 36: delta = 160; break;case 37: delta = 27; break;case 38: delta = 219; break;case 39: delta = 91; break;case 40: delta = 202; break;case 41: delta = 26; break;case 42: delta = 44; break;case 43: delta = 92; break;case 44: delta = 181; break;case 45: delta = 80; break;case 46: delta = 206; break;case 47: delta = 129; break;case 48: delta = 200; break;case 49: delta = 90; break;case 50: delta = 147; break;case 51: delta = 0; break;case 52: delta = 165; break;case 53: delta = 63; break;case 54: delta = 156; break;case 55: delta = 114; break;case 56: delta = 170; break;case 57: delta = 214; break;case 58: delta = 86; break;case 59: delta = 251; break;case 60: delta = 36; break;case 61: delta = 69; break;case 62: delta = 241; break;case 63: delta = 201; break;case 64: delta = 120; break;case 65: delta = 234; break;case 66: delta = 249; break;case 67: delta = 231; break;case 68: delta = 171; break;case 69: delta = 118; break;case 70: delta = 204; break;case 71: delta = 145; break;case 72: delta = 116; break;case 73: delta = 14; break;case 74: delta = 154; break;case 75: delta = 32; break;case 76: delta = 74; break;case 77: delta = 246; break;case 78: delta = 35; break;case 79: delta = 199; break;case 80: delta = 78; break;case 81: delta = 37; break;case 82: delta = 152; break;case 83: delta = 142; break;case 84: delta = 111; break;case 85: delta = 49; break;case 86: delta = 100; break;case 87: delta = 64; break;case 88: delta = 212; break;case 89: delta = 123; break;case 90: delta = 76; break;case 91: delta = 162; break;case 92: delta = 215; break;case 93: delta = 233; break;case 94: delta = 22; break;case 95: delta = 187; break;case 96: delta = 220; break;case 97: delta = 119; break;case 98: delta = 68; break;case 99: delta = 198; break;case 100: delta = 161; break;case 101: delta = 10; break;case 102: delta = 239; break;case 103: delta = 2; break;case 104: delta = 89; break;case 105: delta = 196; break;case 106: delta = 25; break;case 107: delta = 174; break;case 108: delta = 248; break;case 109: delta = 172; break;case 110: delta = 180; break;case 111: delta = 185; break;case 112: delta = 28; break;case 113: delta = 104; break;case 114: delta = 38; break;case 115: delta = 136; break;case 116: delta = 45; break;case 117: delta = 9; break;case 118: delta = 75; break;case 119: delta = 135; break;case 120: delta = 176; break;case 121: delta = 130; break;case 122: delta = 79; break;case 123: delta = 29; break;case 124: delta = 101; break;case 125: delta = 224; break;case 126: delta = 47; break;case 127: delta = 11; break;case 128: delta = 209; break;case 129: delta = 56; break;case 130: delta = 1; break;case 131: delta = 51; break;case 132: delta = 77; break;case 133: delta = 73; break;case 134: delta = 4; break;case 135: delta = 134; break;case 136: delta = 98; break;case 137: delta = 210; break;case 138: delta = 17; break;case 139: delta = 151; break;case 140: delta = 247; break;case 141: delta = 189; break;case 142: delta = 83; break;case 143: delta = 137; break;case 144: delta = 108; break;case 145: delta = 46; break;case 146: delta = 21; break;case 147: delta = 216; break;case 148: delta = 175; break;case 149: delta = 211; break;case 150: delta = 203; break;case 151: delta = 254; break;case 152: delta = 34; break;case 153: delta = 252; break;case 154: delta = 121; break;case 155: delta = 230; break;case 156: delta = 112; break;case 157: delta = 57; break;case 158: delta = 54; break;case 159: delta = 62; break;case 160: delta = 124; break;case 161: delta = 50; break;case 162: delta = 193; break;case 163: delta = 188; break;case 164: delta = 16; break;case 165: delta = 94; break;case 166: delta = 131; break;case 167: delta = 228; break;case 168: delta = 18; break;case 169: delta = 117; break;case 170: delta = 146; break;case 171: delta = 163; break;case 172: delta = 250; break;case 173: delta = 164; break;case 174: delta = 122; break;case 175: delta = 173; break;case 176: delta = 255; break;case 177: delta = 88; break;case 178: delta = 205; break;case 179: delta = 157; break;case 180: delta = 13; break;case 181: delta = 33; break;case 182: delta = 159; break;case 183: delta = 141; break;case 184: delta = 223; break;case 185: delta = 226; break;case 186: delta = 7; break;case 187: delta = 218; break;case 188: delta = 53; break;case 189: delta = 155; break;case 190: delta = 58; break;case 191: delta = 150; break;case 192: delta = 19; break;case 193: delta = 95; break;case 194: delta = 70; break;case 195: delta = 140; break;case 196: delta = 40; break;case 197: delta = 143; break;case 198: delta = 243; break;case 199: delta = 41; break;case 200: delta = 132; break;case 201: delta = 177; break;case 202: delta = 222; break;case 203: delta = 67; break;case 204: delta = 65; break;case 205: delta = 168; break;case 206: delta = 213; break;case 207: delta = 232; break;case 208: delta = 103; break;case 209: delta = 225; break;case 210: delta = 81; break;case 211: delta = 186; break;case 212: delta = 66; break;case 213: delta = 84; break;case 214: delta = 235; break;case 215: delta = 138; break;case 216: delta = 72; break;case 217: delta = 139; break;case 218: delta = 15; break;case 219: delta = 148; break;case 220: delta = 245; break;case 221: delta = 6; break;case 222: delta = 125; break;case 223: delta = 237; break;case 224: delta = 149; break;case 225: delta = 207; break;case 226: delta = 167; break;case 227: delta = 109; break;case 228: delta = 197; break;case 229: delta = 30; break;case 230: delta = 169; break;case 231: delta = 127; break;case 232: delta = 8; break;case 233: delta = 85; break;case 234: delta = 97; break;case 235: delta = 43; break;case 236: delta = 194; break;case 237: delta = 52; break;case 238: delta = 227; break;case 239: delta = 55; break;case 240: delta = 39; break;case 241: delta = 144; break;case 242: delta = 105; break;case 243: delta = 190; break;case 244: delta = 42; break;case 245: delta = 20; break;case 246: delta = 113; break;case 247: delta = 217; break;case 248: delta = 179; break;case 249: delta = 61; break;case 250: delta = 221; break;case 251: delta = 253; break;case 252: delta = 23; break;case 253: delta = 3; break;case 254: delta = 71; break;
				default: delta = 240;
			}
			c ^= b;
			int plus = (c & 0xFF) - delta;
			if (plus < 0) {
				plus += 256;
			}
			int minus = ((c & 0xFFFF) >>> 8) - delta;
			if (minus < 0) {
				minus += 256;
			}
			int i = 0;
			while (i < chars.length) {
				switch (i % 2) {
					case 0:
						chars[i] ^= plus;
						plus = ((plus >>> 3 | plus << 5) ^ chars[i]) & 0xFF;
						break;
					default:
						chars[i] ^= minus;
						minus = ((minus >>> 3 | minus << 5) ^ chars[i]) & 0xFF;
						break;
				}
				i++;
			}
			l.c[index] = new String(chars).intern();
		}
		return l.c[index];
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
		throw (T) t;
	}

}
