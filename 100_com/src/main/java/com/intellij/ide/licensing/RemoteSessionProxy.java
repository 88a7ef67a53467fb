package com.intellij.ide.licensing;

import com.intellij.account.result.ActionResult;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.BuildInfoProvider;
import com.intellij.ide.licensing.ChannelHandler;
import com.intellij.ide.licensing.MessageHandler;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps a set of message handlers and tracks the current one. Members are reached through
 * {@link CodeWithMeReflection} by numeric ids that are combined with the caller's key.
 */
public class RemoteSessionProxy {
	private final @NotNull BuildInfoProvider client;
	private final @NotNull Collection<MessageHandler<?>> handlers;
	private volatile @Nullable MessageHandler<?> currentHandler;
	final StringTable stringTable;
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// Loads the encoded string table in two segments.
	static {
		String[] table = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0003';
		int offset = -1;
		int salt = 85;
		boolean lastSegment = false;
		while (true) {
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			char[] chars = chunk.toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 29;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 45;
						break;
					case 3:
						mask = 10;
						break;
					case 4:
						mask = 15;
						break;
					case 5:
						mask = 58;
						break;
					default:
						mask = 49;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				salt = lastSegment ? 100 : 85;
				continue;
			}
			if (lastSegment) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\n';
			offset = -1;
			salt = 100;
			lastSegment = true;
		}
		encodedStrings = table;
		decodedStrings = new String[15];
	}

	RemoteSessionProxy(@NotNull long key, @NotNull StringTable outer, BuildInfoProvider client) {
		this(outer, client, key ^ 0x3538456f5d21L, List.of(
				new TicketClient((char) (int) ((key ^ 0x7a547c605442L) >>> 48), client,
						(int) ((key ^ 0x7a547c605442L) << 16 >>> 32),
						(short) (int) ((key ^ 0x7a547c605442L) << 48 >>> 48), outer),
				new RequestHandler(key ^ 0x12536276902aL, outer, client),
				new ClientBoundHandler(client, outer, key ^ 0x6d2a7510b0c7L),
				new DefaultHandler(key ^ 0x3a2bfee8fd0dL, client)));
	}

	protected RemoteSessionProxy(@NotNull StringTable outer, @NotNull BuildInfoProvider client, long key,
	                             Collection candidates) {
		try {
			long stateKey = key ^ 0x71a87af8cbdeL;
			long firstCheckKey = key ^ 0x73113109e2a7L;
			long secondCheckKey = key ^ 0x6a068eaf075eL;
			long overrideKey = key ^ 0x3655a3b8ae3fL;
			String[] flags = StringTable.getStrings();
			stringTable = outer;
			this.client = client;
			Object[] stateArgs = CodeWithMeReflection.args(stateKey);
			Method stateMethod = CodeWithMeReflection.method(-9115773400916782909L, key);
			Object state;
			try {
				state = stateMethod.invoke(client, stateArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] checkArgs = CodeWithMeReflection.args(firstCheckKey);
			Method checkMethod = CodeWithMeReflection.method(-9021273217741731059L, key);
			boolean enabled;
			try {
				enabled = (Boolean) checkMethod.invoke(state, checkArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (flags == null) {
				if (!enabled) {
					Collection source = candidates;
					Object[] viewArgs = CodeWithMeReflection.noArgs();
					Method viewMethod = CodeWithMeReflection.method(-9022372747212557696L, key);
					Object view;
					try {
						view = viewMethod.invoke(source, viewArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] filterArgs = CodeWithMeReflection
							.args((Predicate<MessageHandler>) RemoteSessionProxy::filterTicketClient);
					Method filterMethod = CodeWithMeReflection.method(-9021353914341440805L, key);
					Object filtered;
					try {
						filtered = filterMethod.invoke(view, filterArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] listArgs = CodeWithMeReflection.noArgs();
					Method listMethod = CodeWithMeReflection.method(-9022294803024989473L, key);
					try {
						candidates = (List) listMethod.invoke(filtered, listArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] refreshArgs = CodeWithMeReflection.args(stateKey);
				Method refreshMethod = CodeWithMeReflection.method(-9115773400916782909L, key);
				Object refreshedState;
				try {
					refreshedState = refreshMethod.invoke(client, refreshArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] recheckArgs = CodeWithMeReflection.args(secondCheckKey);
				Method recheckMethod = CodeWithMeReflection.method(-9022214610643110719L, key);
				try {
					enabled = (Boolean) recheckMethod.invoke(refreshedState, recheckArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			if (!enabled) {
				Collection source = candidates;
				Object[] viewArgs = CodeWithMeReflection.noArgs();
				Method viewMethod = CodeWithMeReflection.method(-9022372747212557696L, key);
				Object view;
				try {
					view = viewMethod.invoke(source, viewArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] filterArgs = CodeWithMeReflection
						.args((Predicate<MessageHandler>) RemoteSessionProxy::filterRequestHandler);
				Method filterMethod = CodeWithMeReflection.method(-9021353914341440805L, key);
				Object filtered;
				try {
					filtered = filterMethod.invoke(view, filterArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] listArgs = CodeWithMeReflection.noArgs();
				Method listMethod = CodeWithMeReflection.method(-9022294803024989473L, key);
				try {
					candidates = (List) listMethod.invoke(filtered, listArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Collection selected;
			try {
				Object[] latestArgs = CodeWithMeReflection.args(stateKey);
				Method latestMethod = CodeWithMeReflection.method(-9115773400916782909L, key);
				Object latestState;
				try {
					latestState = latestMethod.invoke(client, latestArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] overrideArgs = CodeWithMeReflection.args(overrideKey, latestState);
				Method overrideMethod = CodeWithMeReflection.method(-9022179706226311464L, key);
				boolean useOverride;
				try {
					useOverride = (Boolean) overrideMethod.invoke(null, overrideArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (useOverride) {
					Object[] emptyArgs = CodeWithMeReflection.noArgs();
					Method overrideListMethod = CodeWithMeReflection.method(-9131055409295944739L, key);
					try {
						selected = (List) overrideListMethod.invoke(null, emptyArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} else {
					selected = candidates;
				}
			} catch (IllegalArgumentException e) {
				throw wrapException(e);
			}
			this.handlers = selected;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public @NotNull ActionContext getState(long key) {
		try {
			long stateKey = key ^ 0x2962c0015bb6L;
			try {
				Object target = CodeWithMeReflection.field(1342351635745171861L, key).get(this);
				Object[] args = CodeWithMeReflection.args(stateKey);
				Method method = CodeWithMeReflection.method(1231203060636647595L, key);
				ActionContext result;
				try {
					result = (ActionContext) method.invoke(target, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (key > 0L && result == null) {
					Object[] reportArgs = CodeWithMeReflection.args(3);
					Method reportMethod = CodeWithMeReflection.method(1342961288302909432L, key);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return result;
			} catch (IllegalArgumentException e) {
				throw wrapException(e);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public @NotNull String getName(long key) {
		try {
			long stateKey = key ^ 0x2ac93803268L;
			long nameKey = key ^ 0x119160e39255L;
			int nameKeyHigh = (int) (nameKey >>> 48);
			int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
			int nameKeyLow = (int) (nameKey << 48 >>> 48);
			try {
				Object[] args = CodeWithMeReflection.args(stateKey);
				Method method = CodeWithMeReflection.method(2528290200089243273L, key);
				Object target;
				try {
					target = method.invoke(this, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] nameArgs = CodeWithMeReflection.args((char) nameKeyHigh, nameKeyMiddle, (short) nameKeyLow);
				Method nameMethod = CodeWithMeReflection.method(2574409200082143574L, key);
				String result;
				try {
					result = (String) nameMethod.invoke(target, nameArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (key >= 0L && result == null) {
					Object[] reportArgs = CodeWithMeReflection.args(4);
					Method reportMethod = CodeWithMeReflection.method(2363029166177478032L, key);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return result;
			} catch (IllegalArgumentException e) {
				throw wrapException(e);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public @NotNull String getLabel() {
		try {
			long key = 22907916910558L;
			long stateKey = key ^ 0x5351d0e4ef70L;
			long labelKey = key ^ 0x4b2aca9869bbL;
			try {
				Object[] args = CodeWithMeReflection.args(stateKey);
				Method method = CodeWithMeReflection.method(-140144336694185071L, key);
				Object target;
				try {
					target = method.invoke(this, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] labelArgs = CodeWithMeReflection.args(labelKey);
				Method labelMethod = CodeWithMeReflection.method(-118510967843755964L, key);
				String result;
				try {
					result = (String) labelMethod.invoke(target, labelArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (result == null) {
					Object[] reportArgs = CodeWithMeReflection.args(5);
					Method reportMethod = CodeWithMeReflection.method(-156645785352423288L, key);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return result;
			} catch (IllegalArgumentException e) {
				throw wrapException(e);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public @NotNull Date getTimestamp(char keyHigh, int keyMiddle, short keyLow) {
		try {
			long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
			long stateKey = key ^ 0x5124f29ff65dL;
			long timestampKey = key ^ 0x711e70c898beL;
			try {
				Object[] args = CodeWithMeReflection.args(stateKey);
				Method method = CodeWithMeReflection.method(-2672895835756866495L, key);
				Object target;
				try {
					target = method.invoke(this, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] timestampArgs = CodeWithMeReflection.args(timestampKey);
				Method timestampMethod = CodeWithMeReflection.method(-2795524823521439192L, key);
				Date result;
				try {
					result = (Date) timestampMethod.invoke(target, timestampArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (keyMiddle > 0 && result == null) {
					Object[] reportArgs = CodeWithMeReflection.args(6);
					Method reportMethod = CodeWithMeReflection.method(-2795604439061324689L, key);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return result;
			} catch (IllegalArgumentException e) {
				throw wrapException(e);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public @NotNull BuildInfoProvider getClient(long key) {
		try {
			try {
				BuildInfoProvider result = (BuildInfoProvider) CodeWithMeReflection
						.field(3416684183236727903L, key)
						.get(this);
				if (key > 0L && result == null) {
					Object[] reportArgs = CodeWithMeReflection.args(7);
					Method reportMethod = CodeWithMeReflection.method(3416356041093376562L, key);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return result;
			} catch (IllegalArgumentException e) {
				throw wrapException(e);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public @Nullable ActionResult convertHandler(long key) {
		try {
			long handlerKey = key ^ 0x51f192810d60L;
			String[] flags = StringTable.getStrings();
			Object[] args = CodeWithMeReflection.args(handlerKey);
			Method method = CodeWithMeReflection.method(7497132476530365160L, key);
			MessageHandler handler;
			try {
				handler = (MessageHandler) method.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] callArgs = flags;
			if (key > 0L) {
				if (flags == null && handler == null) {
					return null;
				}
				callArgs = CodeWithMeReflection.noArgs();
			}
			Method convertMethod = CodeWithMeReflection.method(7531157975508265418L, key);
			try {
				return (ActionResult) convertMethod.invoke(handler, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public @Nullable MessageHandler getCurrentHandler(long key) {
		try {
			return (MessageHandler) CodeWithMeReflection.field(7402434323083458119L, key).get(this);
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public void setCurrentHandler(@Nullable char keyHigh, @Nullable MessageHandler handler, int keyMiddle,
	                              short keyLow, boolean start) {
		try {
			long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
			long startKey = key ^ 0x3701d14ef02dL;
			long reporterKey = key ^ 0x38da1eff0ab6L;
			long describeKey = key ^ 0x7d4d638a1ccL;
			long reportKey = key ^ 0x6274bd867cb6L;
			long rpcStopKey = key ^ 0x5a205227bcceL;
			long clientStopKey = key ^ 0xb438f90cec1L;
			long stopKey = key ^ 0xb438f90cec1L;
			MessageHandler previous = (MessageHandler) CodeWithMeReflection
					.field(-5516936089668377710L, key)
					.get(this);
			String[] flags = StringTable.getStrings();
			CodeWithMeReflection.field(-5516936089668377710L, key).set(this, handler);

			boolean activate = start;
			if (flags == null && start) {
				if (keyLow >= 0) {
					return;
				}
				activate = handler instanceof ChannelHandler;
			}
			if (activate) {
				Object[] resultArgs = CodeWithMeReflection.noArgs();
				Method resultMethod = CodeWithMeReflection.method(-5750814560818761345L, key);
				ActionResult result;
				try {
					result = (ActionResult) resultMethod.invoke(handler, resultArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				try {
					ChannelHandler channel = (ChannelHandler) handler;
					Object[] startArgs = CodeWithMeReflection.args(startKey, result);
					Method startMethod = CodeWithMeReflection.method(-5517028370512593997L, key);
					try {
						startMethod.invoke(channel, startArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (ErrorWrapper e) {
					Logger logger = (Logger) CodeWithMeReflection.field(-5715938869479004845L, key).get(null);
					String message = e.getMessage();
					if (flags == null) {
						if (message == null) {
							message = decodeString(-1394322660 + -(char) -17405, -1394322660 + -(char) -20490,
									(int) key);
						} else {
							message = e.getMessage();
						}
					}
					logger.error(decodeString(-1394322660 + -(char) -17404, -1394322660 + -(char) -24767,
							(int) key) + message, e);
					Object reporterSource = CodeWithMeReflection.field(-5517931592915097445L, key).get(this);
					Object[] reporterArgs = CodeWithMeReflection.args(reporterKey);
					Method reporterMethod = CodeWithMeReflection.method(-5762170901694854953L, key);
					Object reporter;
					try {
						reporter = reporterMethod.invoke(reporterSource, reporterArgs);
					} catch (InvocationTargetException e1) {
						throw e1.getTargetException();
					}
					Object[] describeArgs = CodeWithMeReflection.args(describeKey);
					Method describeMethod = CodeWithMeReflection.method(-5714417072540009171L, key);
					Object description;
					try {
						description = describeMethod.invoke(this, describeArgs);
					} catch (InvocationTargetException e1) {
						throw e1.getTargetException();
					}
					Object[] reportArgs = CodeWithMeReflection.args(description, e, reportKey);
					Method reportMethod = CodeWithMeReflection.method(-5517992144550402703L, key);
					try {
						reportMethod.invoke(reporter, reportArgs);
					} catch (InvocationTargetException e1) {
						throw e1.getTargetException();
					}
				}
			}
			if (keyLow < 0 && flags == null && previous == handler) {
				return;
			}

			// Stops the handler that was current before.
			if (flags != null) {
				if (previous instanceof AbstractRpcClient) {
					DefaultHandler stale = (DefaultHandler) previous;
					Object[] stopArgs = CodeWithMeReflection.args(stopKey, null);
					Method stopMethod = CodeWithMeReflection.method(-5700718292195434448L, key);
					try {
						stopMethod.invoke(stale, stopArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return;
			}
			if (previous instanceof AbstractRpcClient) {
				AbstractRpcClient rpcClient = (AbstractRpcClient) previous;
				Object[] stopArgs = CodeWithMeReflection.args(rpcStopKey);
				Method stopMethod = CodeWithMeReflection.method(-5697314552687808978L, key);
				try {
					stopMethod.invoke(rpcClient, stopArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				return;
			}
			if (previous instanceof ClientBoundHandler) {
				ClientBoundHandler clientHandler = (ClientBoundHandler) previous;
				Object[] stopArgs = CodeWithMeReflection.args(clientStopKey, null);
				Method stopMethod = CodeWithMeReflection.method(-5748324273148947713L, key);
				try {
					stopMethod.invoke(clientHandler, stopArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				return;
			}
			if (previous instanceof RequestHandler) {
				RequestHandler requestHandler = (RequestHandler) previous;
				Object[] stopArgs = CodeWithMeReflection.args(stopKey, null);
				Method stopMethod = CodeWithMeReflection.method(-5700718292195434448L, key);
				try {
					stopMethod.invoke(requestHandler, stopArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				return;
			}
			if (keyMiddle < 0) {
				return;
			}
			if (previous instanceof DefaultHandler) {
				DefaultHandler defaultHandler = (DefaultHandler) previous;
				Object[] stopArgs = CodeWithMeReflection.args(stopKey, null);
				Method stopMethod = CodeWithMeReflection.method(-5700718292195434448L, key);
				try {
					stopMethod.invoke(defaultHandler, stopArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public @NotNull Collection getHandlers(long key) {
		try {
			try {
				Collection result = (Collection) CodeWithMeReflection
						.field(3903384523957074846L, key)
						.get(this);
				if (key >= 0L && result == null) {
					Object[] reportArgs = CodeWithMeReflection.args(8);
					Method reportMethod = CodeWithMeReflection.method(3902406166203429747L, key);
					try {
						reportMethod.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return result;
			} catch (IllegalArgumentException e) {
				throw wrapException(e);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public MessageHandler findHandlerOfType(long key, Class type) {
		try {
			long handlersKey = key ^ 0x61b9ac186938L;
			String[] flags = StringTable.getStrings();
			Object[] args = CodeWithMeReflection.args(handlersKey);
			Method method = CodeWithMeReflection.method(6689807167790201538L, key);
			Object all;
			try {
				all = method.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] iteratorArgs = CodeWithMeReflection.noArgs();
			Method iteratorMethod = CodeWithMeReflection.method(6651270834364327959L, key);
			Iterator iterator;
			try {
				iterator = (Iterator) iteratorMethod.invoke(all, iteratorArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object found;
			while (true) {
				Object[] hasNextArgs = CodeWithMeReflection.noArgs();
				Method hasNextMethod = CodeWithMeReflection.method(6651668641324170802L, key);
				boolean hasNext;
				try {
					hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (!hasNext) {
					return null;
				}
				Object[] nextArgs = CodeWithMeReflection.noArgs();
				Method nextMethod = CodeWithMeReflection.method(6651701917375708227L, key);
				Object next;
				try {
					next = nextMethod.invoke(iterator, nextArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				MessageHandler candidate = (MessageHandler) next;
				found = type;
				if (key < 0L) {
					break;
				}
				if (flags != null || type.isAssignableFrom(candidate.getClass())) {
					found = type.cast(candidate);
					break;
				}
				if (flags != null) {
					return null;
				}
			}
			return (MessageHandler) found;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static boolean filterRequestHandler(MessageHandler handler) {
		try {
			long key = 66830443664606L;
			String[] flags = StringTable.getStrings();
			try {
				boolean result = handler instanceof RequestHandler;
				if (flags == null) {
					result = !result;
				}
				return result;
			} catch (IllegalArgumentException e) {
				throw wrapException(e);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static boolean filterTicketClient(MessageHandler handler) {
		try {
			long key = 109449188059179L;
			String[] flags = StringTable.getStrings();
			try {
				boolean result = handler instanceof TicketClient;
				if (flags == null) {
					result = !result;
				}
				return result;
			} catch (IllegalArgumentException e) {
				throw wrapException(e);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static void validateKind(int kind) {
		try {
			long key = 10717904285646L;
			String[] flags = StringTable.getStrings();

			String format;
			switch (kind) {
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					format = decodeString(1960807200 + (char) -362, -1960938270 - -(char) -4243, (int) key);
					break;
				default:
					format = decodeString(1960807200 + (char) -361, -1960938270 - -(char) -24061, (int) key);
					break;
			}

			int length = kind;
			if (flags == null) {
				switch (kind) {
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
						length = 2;
						break;
					default:
						length = 3;
						break;
				}
			}

			Object[] args = new Object[length];
			if (flags == null) {
				switch (kind) {
					case 2:
						args[0] = decodeString(1960807200 + (char) -368, -1960938270 - -(char) -21547, (int) key);
						break;
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
						args[0] = decodeString(1960807200 + (char) -365, 1960938270 - (char) -26327, (int) key);
						break;
					default:
						args[0] = decodeString(1960807200 + (char) -367, 1960938270 - (char) -9412, (int) key);
						break;
				}
			}

			// Without flags only the matching entry is written, otherwise later entries follow through.
			switch (kind) {
				default:
					args[1] = decodeString(1960807200 + (char) -366, -1960938270 - -(char) -12014, (int) key);
					if (flags == null) {
						break;
					}
				case 3:
					args[1] = decodeString(1960807200 + (char) -355, 1960938270 - (char) -15963, (int) key);
					if (flags == null) {
						break;
					}
				case 4:
					args[1] = decodeString(1960807200 + (char) -356, 1960807200 + (char) -1484, (int) key);
					if (flags == null) {
						break;
					}
				case 5:
					args[1] = decodeString(1960807200 + (char) -353, 1960938270 - (char) -13358, (int) key);
					if (flags == null) {
						break;
					}
				case 6:
					args[1] = decodeString(1960807200 + (char) -354, 1960938270 - (char) -26139, (int) key);
					if (flags == null) {
						break;
					}
				case 7:
					args[1] = decodeString(1960807200 + (char) -359, 1960938270 - (char) -25602, (int) key);
					if (flags == null) {
						break;
					}
				case 8:
					args[1] = decodeString(1960807200 + (char) -360, -1960938270 - -(char) -10829, (int) key);
					break;
			}

			switch (kind) {
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					break;
				default:
					args[2] = decodeString(1960807200 + (char) -357, -1960807200 + -(char) -2119, (int) key);
					break;
			}

			String message = String.format(format, args);
			RuntimeException error;
			switch (kind) {
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					error = new IllegalStateException(message);
					break;
				default:
					error = new IllegalArgumentException(message);
					break;
			}
			throw error;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static Exception wrapException(Exception e) {
		return e;
	}

	// Decodes an entry of the string table once and caches it.
	private static String decodeString(int id, int seed, int key) {
		int index = (id ^ key ^ 0x267b) & 0xffff;
		if (decodedStrings[index] == null) {
			char[] input = encodedStrings[index].toCharArray();

			int multiplier;
			switch (input[0] & 0xff) {
				case 0:
					multiplier = 37;
					break;
				case 1:
					multiplier = 41;
					break;
				case 2:
					multiplier = 82;
					break;
				case 3:
					multiplier = 247;
					break;
				case 4:
					multiplier = 69;
					break;
				case 5:
					multiplier = 223;
					break;
				case 6:
					multiplier = 131;
					break;
				case 7:
					multiplier = 93;
					break;
				case 8:
					multiplier = 12;
					break;
				case 9:
					multiplier = 26;
					break;
				case 10:
					multiplier = 42;
					break;
				case 11:
					multiplier = 67;
					break;
				case 12:
					multiplier = 53;
					break;
				case 13:
					multiplier = 178;
					break;
				case 14:
					multiplier = 133;
					break;
				case 15:
					multiplier = 177;
					break;
				case 16:
					multiplier = 200;
					break;
				case 17:
					multiplier = 146;
					break;
				case 18:
					multiplier = 109;
					break;
				case 19:
					multiplier = 9;
					break;
				case 20:
					multiplier = 184;
					break;
				case 21:
					multiplier = 85;
					break;
				case 22:
					multiplier = 48;
					break;
				case 23:
					multiplier = 143;
					break;
				case 24:
					multiplier = 142;
					break;
				case 25:
					multiplier = 108;
					break;
				case 26:
					multiplier = 244;
					break;
				case 27:
					multiplier = 74;
					break;
				case 28:
					multiplier = 175;
					break;
				case 29:
					multiplier = 8;
					break;
				case 30:
					multiplier = 231;
					break;
				case 31:
					multiplier = 58;
					break;
				case 32:
					multiplier = 148;
					break;
				case 33:
					multiplier = 32;
					break;
				case 34:
					multiplier = 216;
					break;
				case 35:
					multiplier = 253;
					break;
				case 36:
					multiplier = 24;
					break;
				case 37:
					multiplier = 169;
					break;
				case 38:
					multiplier = 159;
					break;
				case 39:
					multiplier = 90;
					break;
				case 40:
					multiplier = 174;
					break;
				case 41:
					multiplier = 83;
					break;
				case 42:
					multiplier = 55;
					break;
				case 43:
					multiplier = 30;
					break;
				case 44:
					multiplier = 201;
					break;
				case 45:
					multiplier = 219;
					break;
				case 46:
					multiplier = 209;
					break;
				case 47:
					multiplier = 154;
					break;
				case 48:
					multiplier = 239;
					break;
				case 49:
					multiplier = 255;
					break;
				case 50:
					multiplier = 52;
					break;
				case 51:
					multiplier = 15;
					break;
				case 52:
					multiplier = 18;
					break;
				case 53:
					multiplier = 245;
					break;
				case 54:
					multiplier = 222;
					break;
				case 55:
					multiplier = 249;
					break;
				case 56:
					multiplier = 183;
					break;
				case 57:
					multiplier = 72;
					break;
				case 58:
					multiplier = 171;
					break;
				case 59:
					multiplier = 6;
					break;
				case 60:
					multiplier = 117;
					break;
				case 61:
					multiplier = 225;
					break;
				case 62:
					multiplier = 192;
					break;
				case 63:
					multiplier = 40;
					break;
				case 64:
					multiplier = 145;
					break;
				case 65:
					multiplier = 202;
					break;
				case 66:
					multiplier = 118;
					break;
				case 67:
					multiplier = 76;
					break;
				case 68:
					multiplier = 50;
					break;
				case 69:
					multiplier = 35;
					break;
				case 70:
					multiplier = 243;
					break;
				case 71:
					multiplier = 155;
					break;
				case 72:
					multiplier = 167;
					break;
				case 73:
					multiplier = 160;
					break;
				case 74:
					multiplier = 46;
					break;
				case 75:
					multiplier = 75;
					break;
				case 76:
					multiplier = 63;
					break;
				case 77:
					multiplier = 187;
					break;
				case 78:
					multiplier = 65;
					break;
				case 79:
					multiplier = 127;
					break;
				case 80:
					multiplier = 215;
					break;
				case 81:
					multiplier = 190;
					break;
				case 82:
					multiplier = 195;
					break;
				case 83:
					multiplier = 205;
					break;
				case 84:
					multiplier = 49;
					break;
				case 85:
					multiplier = 119;
					break;
				case 86:
					multiplier = 207;
					break;
				case 87:
					multiplier = 43;
					break;
				case 88:
					multiplier = 25;
					break;
				case 89:
					multiplier = 199;
					break;
				case 90:
					multiplier = 14;
					break;
				case 91:
					multiplier = 220;
					break;
				case 92:
					multiplier = 51;
					break;
				case 93:
					multiplier = 241;
					break;
				case 94:
					multiplier = 124;
					break;
				case 95:
					multiplier = 91;
					break;
				case 96:
					multiplier = 176;
					break;
				case 97:
					multiplier = 212;
					break;
				case 98:
					multiplier = 139;
					break;
				case 99:
					multiplier = 232;
					break;
				case 100:
					multiplier = 213;
					break;
				case 101:
					multiplier = 141;
					break;
				case 102:
					multiplier = 235;
					break;
				case 103:
					multiplier = 233;
					break;
				case 104:
					multiplier = 99;
					break;
				case 105:
					multiplier = 252;
					break;
				case 106:
					multiplier = 73;
					break;
				case 107:
					multiplier = 132;
					break;
				case 108:
					multiplier = 194;
					break;
				case 109:
					multiplier = 228;
					break;
				case 110:
					multiplier = 150;
					break;
				case 111:
					multiplier = 144;
					break;
				case 112:
					multiplier = 240;
					break;
				case 113:
					multiplier = 16;
					break;
				case 114:
					multiplier = 96;
					break;
				case 115:
					multiplier = 78;
					break;
				case 116:
					multiplier = 28;
					break;
				case 117:
					multiplier = 2;
					break;
				case 118:
					multiplier = 71;
					break;
				case 119:
					multiplier = 19;
					break;
				case 120:
					multiplier = 110;
					break;
				case 121:
					multiplier = 156;
					break;
				case 122:
					multiplier = 165;
					break;
				case 123:
					multiplier = 254;
					break;
				case 124:
					multiplier = 44;
					break;
				case 125:
					multiplier = 128;
					break;
				case 126:
					multiplier = 214;
					break;
				case 127:
					multiplier = 7;
					break;
				case 128:
					multiplier = 102;
					break;
				case 129:
					multiplier = 94;
					break;
				case 130:
					multiplier = 77;
					break;
				case 131:
					multiplier = 135;
					break;
				case 132:
					multiplier = 64;
					break;
				case 133:
					multiplier = 129;
					break;
				case 134:
					multiplier = 21;
					break;
				case 135:
					multiplier = 186;
					break;
				case 136:
					multiplier = 168;
					break;
				case 137:
					multiplier = 120;
					break;
				case 138:
					multiplier = 246;
					break;
				case 139:
					multiplier = 189;
					break;
				case 140:
					multiplier = 125;
					break;
				case 141:
					multiplier = 98;
					break;
				case 142:
					multiplier = 226;
					break;
				case 143:
					multiplier = 153;
					break;
				case 144:
					multiplier = 0;
					break;
				case 145:
					multiplier = 234;
					break;
				case 146:
					multiplier = 92;
					break;
				case 147:
					multiplier = 123;
					break;
				case 148:
					multiplier = 137;
					break;
				case 149:
					multiplier = 33;
					break;
				case 150:
					multiplier = 180;
					break;
				case 151:
					multiplier = 95;
					break;
				case 152:
					multiplier = 113;
					break;
				case 153:
					multiplier = 185;
					break;
				case 154:
					multiplier = 204;
					break;
				case 155:
					multiplier = 115;
					break;
				case 156:
					multiplier = 198;
					break;
				case 157:
					multiplier = 211;
					break;
				case 158:
					multiplier = 208;
					break;
				case 159:
					multiplier = 36;
					break;
				case 160:
					multiplier = 210;
					break;
				case 161:
					multiplier = 86;
					break;
				case 162:
					multiplier = 230;
					break;
				case 163:
					multiplier = 100;
					break;
				case 164:
					multiplier = 193;
					break;
				case 165:
					multiplier = 101;
					break;
				case 166:
					multiplier = 188;
					break;
				case 167:
					multiplier = 60;
					break;
				case 168:
					multiplier = 218;
					break;
				case 169:
					multiplier = 237;
					break;
				case 170:
					multiplier = 62;
					break;
				case 171:
					multiplier = 191;
					break;
				case 172:
					multiplier = 206;
					break;
				case 173:
					multiplier = 68;
					break;
				case 174:
					multiplier = 181;
					break;
				case 175:
					multiplier = 224;
					break;
				case 176:
					multiplier = 70;
					break;
				case 177:
					multiplier = 238;
					break;
				case 178:
					multiplier = 34;
					break;
				case 179:
					multiplier = 56;
					break;
				case 180:
					multiplier = 147;
					break;
				case 181:
					multiplier = 248;
					break;
				case 182:
					multiplier = 87;
					break;
				case 183:
					multiplier = 121;
					break;
				case 184:
					multiplier = 163;
					break;
				case 185:
					multiplier = 61;
					break;
				case 186:
					multiplier = 152;
					break;
				case 187:
					multiplier = 196;
					break;
				case 188:
					multiplier = 126;
					break;
				case 189:
					multiplier = 29;
					break;
				case 190:
					multiplier = 10;
					break;
				case 191:
					multiplier = 104;
					break;
				case 192:
					multiplier = 170;
					break;
				case 193:
					multiplier = 107;
					break;
				case 194:
					multiplier = 4;
					break;
				case 195:
					multiplier = 38;
					break;
				case 196:
					multiplier = 179;
					break;
				case 197:
					multiplier = 217;
					break;
				case 198:
					multiplier = 45;
					break;
				case 199:
					multiplier = 149;
					break;
				case 200:
					multiplier = 80;
					break;
				case 201:
					multiplier = 11;
					break;
				case 202:
					multiplier = 57;
					break;
				case 203:
					multiplier = 39;
					break;
				case 204:
					multiplier = 84;
					break;
				case 205:
					multiplier = 103;
					break;
				case 206:
					multiplier = 81;
					break;
				case 207:
					multiplier = 116;
					break;
				case 208:
					multiplier = 105;
					break;
				case 209:
					multiplier = 17;
					break;
				case 210:
					multiplier = 66;
					break;
				case 211:
					multiplier = 89;
					break;
				case 212:
					multiplier = 1;
					break;
				case 213:
					multiplier = 97;
					break;
				case 214:
					multiplier = 227;
					break;
				case 215:
					multiplier = 151;
					break;
				case 216:
					multiplier = 242;
					break;
				case 217:
					multiplier = 182;
					break;
				case 218:
					multiplier = 112;
					break;
				case 219:
					multiplier = 157;
					break;
				case 220:
					multiplier = 172;
					break;
				case 221:
					multiplier = 13;
					break;
				case 222:
					multiplier = 79;
					break;
				case 223:
					multiplier = 250;
					break;
				case 224:
					multiplier = 122;
					break;
				case 225:
					multiplier = 88;
					break;
				case 226:
					multiplier = 136;
					break;
				case 227:
					multiplier = 5;
					break;
				case 228:
					multiplier = 236;
					break;
				case 229:
					multiplier = 3;
					break;
				case 230:
					multiplier = 229;
					break;
				case 231:
					multiplier = 111;
					break;
				case 232:
					multiplier = 140;
					break;
				case 233:
					multiplier = 161;
					break;
				case 234:
					multiplier = 130;
					break;
				case 235:
					multiplier = 59;
					break;
				case 236:
					multiplier = 203;
					break;
				case 237:
					multiplier = 54;
					break;
				case 238:
					multiplier = 164;
					break;
				case 239:
					multiplier = 22;
					break;
				case 240:
					multiplier = 47;
					break;
				case 241:
					multiplier = 27;
					break;
				case 242:
					multiplier = 221;
					break;
				case 243:
					multiplier = 251;
					break;
				case 244:
					multiplier = 158;
					break;
				case 245:
					multiplier = 166;
					break;
				case 246:
					multiplier = 106;
					break;
				case 247:
					multiplier = 197;
					break;
				case 248:
					multiplier = 114;
					break;
				case 249:
					multiplier = 138;
					break;
				case 250:
					multiplier = 134;
					break;
				case 251:
					multiplier = 162;
					break;
				case 252:
					multiplier = 173;
					break;
				case 253:
					multiplier = 20;
					break;
				case 254:
					multiplier = 31;
					break;
				default:
					multiplier = 23;
					break;
			}
			int mixed = seed ^ key;
			int evenMult = (mixed & 0xff) - multiplier;
			if (evenMult < 0)
				evenMult += 256;

			int mult = ((mixed & 0xffff) >>> 8) - multiplier;
			if (mult < 0)
				mult += 256;

			for (int i = 0; i < input.length; i++) {
				if (i % 2 == 0) {
					input[i] = (char) (input[i] ^ evenMult);
					evenMult = ((evenMult >>> 3 | evenMult << 5) ^ input[i]) & 0xff;
				} else {
					input[i] = (char) (input[i] ^ mult);
					mult = ((mult >>> 3 | mult << 5) ^ input[i]) & 0xff;
				}
			}

			decodedStrings[index] = new String(input).intern();
		}

		return decodedStrings[index];
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
