package com.intellij.ide.license;

import com.intellij.ide.license.ActionEvent2;
import com.intellij.ide.license.ApplicationServices;
import com.intellij.ide.license.BuildInfoSource;
import com.intellij.ide.license.ClientContext;
import com.intellij.ide.license.LoadMessage;
import com.intellij.ide.license.ProviderFactory;
import com.intellij.ide.license.StatusEvent;
import com.intellij.ide.bootstrap.ApplicationRunnable;
import com.intellij.ide.bootstrap.ErrorDialogReporter;
import com.intellij.ide.license.impl.ChannelAddress;
import com.jetbrains.codeWithMe.model.CallDispatcher;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CodeWithMeProxy extends ApplicationServices {
	private ClientContext state;
	private BuildInfoSource transport;
	private ErrorDialogReporter channel;
	private final ConcurrentMap<String, NativeLoader> handlers;

	public static final Key<String> SESSION_KEY;

	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

    // Decodes the string table used by decryptString.
    static {
        long seed = 26813638294925L;
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0005';
        int position = -1;
        int xorKey = 111;
        int stage = -1;
        while (true) {
            position++;
            String chunk = data.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 126;
                        break;
                    case 3:
                        mask = 44;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 105;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (stage == 0) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0007';
            position = -1;
            xorKey = 90;
            stage = 0;
        }
        encodedStrings = decoded;
        decodedStrings = new String[13];
        SESSION_KEY = Key.create(decryptString(157415070 + (char) -26840, 157415070 + (char) -22587, (int) seed));
    }

    public CodeWithMeProxy() {
        super();
        long seed = 32449540237780L;
        long productKey = seed ^ 0x311e9b290b39L;
        long transportKey = seed ^ 0x588fa7e0211L;
        long stateKey = seed ^ 0x4678a3d191daL;
        long endpointKey = seed ^ 0x59681efa3c43L;
        long addressKey = seed ^ 0x102cff7af0beL;
        long channelKey = seed ^ 0x50b2b2d18abeL;
        try {
            String[] flow = NativeLoader.loadStrings();
            handlers = new ConcurrentHashMap<>();
            SharedState sharedState = new SharedState();
            CallDispatcher.field(-6323607489857473119L, seed).set(null, sharedState);
            Object[] serviceArgs = CallDispatcher.args(ApplicationNamesInfo.getInstance()
                    .getLowercaseProductName(), productKey);
            Method findService = CallDispatcher.method(-6067900662242957874L, seed);
            ActionEvent2 service;
            try {
                service = (ActionEvent2) findService.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                if (flow != null) {
                    return;
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            if (service == null) {
                service = (ActionEvent2) CallDispatcher.field(-6067846603674351798L, seed).get(null);
            }
            transport = new ClientMediator(service, transportKey);
            state = new ClientContext(service, stateKey);
            Object[] endpointArgs = CallDispatcher.args(endpointKey);
            Method getEndpoint = CallDispatcher.method(-6317797512663846600L, seed);
            String endpoint;
            try {
                endpoint = (String) getEndpoint.invoke(service, endpointArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            channel = new ErrorDialogReporter(new ChannelAddress(addressKey, endpoint), channelKey);
            CallDispatcher.field(-6337781672413595720L, seed).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

	public static synchronized CodeWithMeProxy getInstance(long seed) {
        try {
            long availableKey = seed ^ 0x5a9993a40c83L;
            long availableKeyHigh = availableKey >>> 32;
            int availableKeyLow = (int) (availableKey << 32 >>> 32);
            long existingKey = seed ^ 0x24032cb1c35fL;
            long existingKeyHigh = existingKey >>> 32;
            int existingKeyLow = (int) (existingKey << 32 >>> 32);
            long registerKey = seed ^ 0x60315fd4945fL;
            String[] flow = NativeLoader.loadStrings();
            ApplicationServices provider = null;
            boolean found = false;
            try {
                Object[] availableArgs = CallDispatcher.args(availableKeyHigh, availableKeyLow);
                Method isAvailable = CallDispatcher.method(-1325362476919143838L, seed);
                boolean available;
                try {
                    available = (Boolean) isAvailable.invoke(null, availableArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (available) {
                    Object[] existingArgs = CallDispatcher.args(existingKeyHigh, existingKeyLow);
                    Method getExisting = CallDispatcher.method(-1229320725797571775L, seed);
                    try {
                        provider = (ApplicationServices) getExisting.invoke(null, existingArgs);
                        found = true;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            if (!found) {
                Object[] registerArgs = CallDispatcher.args(registerKey, new CodeWithMeProxy());
                Method register = CallDispatcher.method(-1325560892093020561L, seed);
                try {
                    provider = (ApplicationServices) register.invoke(null, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (flow == null && !(provider instanceof CodeWithMeProxy)) {
                return null;
            }
            return (CodeWithMeProxy) provider;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
	}

    public NativeLoader computeHandler(final String key, final Function value, long seed) {
        try {
            Object handlerMap = CallDispatcher.field(-841794625703814505L, seed).get(this);
            Object[] computeArgs = CallDispatcher.args(key, value);
            Method compute = CallDispatcher.method(-841172739752631367L, seed);
            Object result;
            try {
                result = compute.invoke(handlerMap, computeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (NativeLoader) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public NativeLoader findHandler(long seedHigh, final String key, int seedLow) {
        try {
            long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
            Object handlerMap = CallDispatcher.field(-478715096941701219L, seed).get(this);
            Object[] getArgs = CallDispatcher.args(key);
            Method get = CallDispatcher.method(-475603790088775053L, seed);
            Object result;
            try {
                result = get.invoke(handlerMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (NativeLoader) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public NativeLoader removeHandler(final String key, long seed) {
        try {
            long resetKey = seed ^ 0x466e8e6ffdbdL;
            String[] flow = NativeLoader.loadStrings();
            Object handlerMap = CallDispatcher.field(-5794866572528778926L, seed).get(this);
            Object[] removeArgs = CallDispatcher.args(key);
            Method remove = CallDispatcher.method(-5789037075319934022L, seed);
            Object result;
            try {
                result = remove.invoke(handlerMap, removeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final NativeLoader val = (NativeLoader) result;
            try {
                if (flow != null || val == null) {
                    return val;
                }
                Object[] resetArgs = CallDispatcher.args(resetKey);
                Method reset = CallDispatcher.method(-5788862979588132555L, seed);
                try {
                    reset.invoke(val, resetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return val;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public Iterable getHandlers(long seed) {
        try {
            try {
                Object[] listArgs = CallDispatcher.noArgs();
                Method listHandlers = CallDispatcher.method(-2299026360270283615L, seed);
                List list;
                try {
                    list = (List) listHandlers.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (seed >= 0L && list == null) {
                    Object[] reportArgs = CallDispatcher.args(0);
                    Method report = CallDispatcher.method(-2051009555582310106L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return list;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isConnected(long seed) {
        try {
            String[] flow = NativeLoader.loadStrings();
            try {
                Object connectionState = CallDispatcher.field(-2804879124971227179L, seed).get(this);
                Object[] checkArgs = CallDispatcher.noArgs();
                Method check = CallDispatcher.method(-2797022703240272371L, seed);
                boolean guest;
                try {
                    guest = (Boolean) check.invoke(connectionState, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flow == null) {
                    guest = !guest;
                }
                return guest;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void handleStatus(@Nullable long seed, @Nullable String text, @Nullable String details, StatusEvent status) {}

    @Override
    public void setListener(@NotNull final LoadMessage listener, long seed) {
        try {
            try {
                if (seed >= 0L && listener == null) {
                    Object[] reportArgs = CallDispatcher.args(1);
                    Method report = CallDispatcher.method(7767119880008769893L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public ProviderFactory openSession(long seed) {
        try {
            Object[] wrapArgs = CallDispatcher.args(CallDispatcher.field(1620288125215065781L, seed)
                    .get(this));
            Method wrap = CallDispatcher.method(1620216485698859842L, seed);
            try {
                return (ProviderFactory) wrap.invoke(this, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private ProviderFactory wrapChannel(final ErrorDialogReporter channel) {
        return new RemoteHandler(this, channel);
    }

    @Override
    @NotNull
    public ClientContext getConnectionState(long seed) {
        try {
            long loaderKey = seed ^ 0L;
            String[] flow = NativeLoader.loadStrings();
            Object handlerMap = CallDispatcher.field(4657324487262989924L, seed).get(this);
            Object[] valuesArgs = CallDispatcher.noArgs();
            Method valuesMethod = CallDispatcher.method(4657442269671748862L, seed);
            Object values;
            try {
                values = valuesMethod.invoke(handlerMap, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = CallDispatcher.noArgs();
            Method iteratorMethod = CallDispatcher.method(4891594108682013116L, seed);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object first;
            try {
                Object[] hasNextArgs = flow;
                if (seed > 0L && hasNextArgs != null) {
                    first = iterator;
                } else {
                    if (seed > 0L) {
                        hasNextArgs = CallDispatcher.noArgs();
                    }
                    Method hasNextMethod = CallDispatcher.method(4891904760196140542L, seed);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!hasNext) {
                        // No handler registered: fall back to the own connection state.
                        ClientContext fallback = (ClientContext) CallDispatcher.field(4657561607111559346L,
                                seed).get(this);
                        if (seed >= 0L && fallback == null) {
                            Object[] reportArgs = CallDispatcher.args(3);
                            Method report = CallDispatcher.method(4657373913889245709L, seed);
                            try {
                                report.invoke(null, reportArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return fallback;
                    }
                    Object[] nextArgs = CallDispatcher.noArgs();
                    Method nextMethod = CallDispatcher.method(4892019748976853651L, seed);
                    try {
                        first = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            NativeLoader loader = (NativeLoader) first;
            try {
                Object[] stateArgs = CallDispatcher.args(loaderKey);
                Method stateMethod = CallDispatcher.method(4861751056118728131L, seed);
                ClientContext result;
                try {
                    result = (ClientContext) stateMethod.invoke(loader, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (seed >= 0L && result == null) {
                    Object[] reportArgs = CallDispatcher.args(2);
                    Method report = CallDispatcher.method(4657373913889245709L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String describe(long seedHigh, int seedLow) {
        try {
            long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
            long firstKey = seed ^ 0x246a834bdb67L;
            long secondKey = seed ^ 0x2cb94b9b57fbL;
            long textKey = seed ^ 0x42d87f3fb8dL;
            Object[] firstArgs = CallDispatcher.args(firstKey);
            Method firstMethod = CallDispatcher.method(7783888693390875404L, seed);
            Object firstResult;
            try {
                firstResult = firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = CallDispatcher.args(secondKey);
            Method secondMethod = CallDispatcher.method(8059216111874526451L, seed);
            Object secondResult;
            try {
                secondResult = secondMethod.invoke(firstResult, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] textArgs = CallDispatcher.args(textKey);
            Method textMethod = CallDispatcher.method(8042569010087917302L, seed);
            String text;
            try {
                text = (String) textMethod.invoke(secondResult, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return text + decryptString(-1504159320 - -1192, 1504159320 + 9022, (int) seed);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public BuildInfoSource getTransport(long seed) {
        try {
            long loaderKey = seed ^ 0L;
            String[] flow = NativeLoader.loadStrings();
            Object handlerMap = CallDispatcher.field(-5233091507777627738L, seed).get(this);
            Object[] valuesArgs = CallDispatcher.noArgs();
            Method valuesMethod = CallDispatcher.method(-5232903368385985732L, seed);
            Object values;
            try {
                values = valuesMethod.invoke(handlerMap, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = CallDispatcher.noArgs();
            Method iteratorMethod = CallDispatcher.method(-5467334895533130114L, seed);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object first;
            try {
                Object[] hasNextArgs = flow;
                if (seed >= 0L && hasNextArgs != null) {
                    first = iterator;
                } else {
                    if (seed >= 0L) {
                        hasNextArgs = CallDispatcher.noArgs();
                    }
                    Method hasNextMethod = CallDispatcher.method(-5466815261723297220L, seed);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!hasNext) {
                        // No handler registered: fall back to the own transport.
                        BuildInfoSource fallback = (BuildInfoSource) CallDispatcher.field(-5232213301131340997L,
                                seed).get(this);
                        if (seed >= 0L && fallback == null) {
                            Object[] reportArgs = CallDispatcher.args(5);
                            Method report = CallDispatcher.method(-5233145469620781617L, seed);
                            try {
                                report.invoke(null, reportArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return fallback;
                    }
                    Object[] nextArgs = CallDispatcher.noArgs();
                    Method nextMethod = CallDispatcher.method(-5466944406408727215L, seed);
                    try {
                        first = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            NativeLoader loader = (NativeLoader) first;
            try {
                Object[] transportArgs = CallDispatcher.args(loaderKey);
                Method transportMethod = CallDispatcher.method(-5422528916585079858L, seed);
                BuildInfoSource result;
                try {
                    result = (BuildInfoSource) transportMethod.invoke(loader, transportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (seed >= 0L && result == null) {
                    Object[] reportArgs = CallDispatcher.args(4);
                    Method report = CallDispatcher.method(-5233145469620781617L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    public Deferred collectResults(long seed) {
        try {
            long asyncKey = seed ^ 0x72ab115b201aL;
            try {
                Object[] asyncArgs = CallDispatcher.args(GlobalScope.INSTANCE, (Supplier<List>) () -> {
                    try {
                        long innerSeed = 126429957530581L;
                        long resultKey = innerSeed ^ 0x638b0b8022c6L;
                        long awaitKey = innerSeed ^ 0x7bdc415f9ff8L;
                        SmartList results = new SmartList();
                        String[] flow = NativeLoader.loadStrings();
                        Object handlerMap = CallDispatcher.field(2434271117279203086L, innerSeed).get(this);
                        Object[] valuesArgs = CallDispatcher.noArgs();
                        Method valuesMethod = CallDispatcher.method(2434451013567911316L, innerSeed);
                        Object values;
                        try {
                            values = valuesMethod.invoke(handlerMap, valuesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] iteratorArgs = CallDispatcher.noArgs();
                        Method iteratorMethod = CallDispatcher.method(2488249453459335382L, innerSeed);
                        Iterator iterator;
                        try {
                            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        while (true) {
                            Object[] hasNextArgs = CallDispatcher.noArgs();
                            Method hasNextMethod = CallDispatcher.method(2488782137582087316L, innerSeed);
                            boolean hasNext;
                            try {
                                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!hasNext) {
                                break;
                            }
                            Object[] nextArgs = CallDispatcher.noArgs();
                            Method nextMethod = CallDispatcher.method(2488684473895642105L, innerSeed);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            NativeLoader loader = (NativeLoader) next;
                            Object[] resultArgs = CallDispatcher.args(resultKey);
                            Method resultMethod = CallDispatcher.method(2466258937144922678L, innerSeed);
                            Deferred pending;
                            try {
                                pending = (Deferred) resultMethod.invoke(loader, resultArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            try {
                                Object[] awaitArgs = CallDispatcher.args(awaitKey, pending);
                                Method await = CallDispatcher.method(2437055691819919782L, innerSeed);
                                try {
                                    await.invoke(null, awaitArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flow != null) {
                                    return results;
                                }
                                Object[] addArgs = CallDispatcher.args(pending.getCompleted());
                                Method add = CallDispatcher.method(2502848498446020521L, innerSeed);
                                try {
                                    add.invoke(results, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flow == null) {
                                    continue;
                                }
                            } catch (IllegalStateException e) {
                                throw unwrap(e);
                            }
                            break;
                        }
                        return results;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, asyncKey);
                Method async = CallDispatcher.method(219645313156359695L, seed);
                Deferred deferred;
                try {
                    deferred = (Deferred) async.invoke(null, asyncArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (seed > 0L && deferred == null) {
                    Object[] reportArgs = CallDispatcher.args(6);
                    Method report = CallDispatcher.method(220205997248498081L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return deferred;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

	public static void scheduleOnEdt(Future future, @NotNull long seedHigh, int seedLow, @NotNull ApplicationRunnable callback) {
        try {
            long seed = seedHigh << 32 | (long) seedLow << 32 >>> 32;
            try {
                if (callback == null) {
                    Object[] reportArgs = CallDispatcher.args(7);
                    Method report = CallDispatcher.method(-5887859159468546843L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            SwingUtilities.invokeLater(new FutureCallbackTask(future, callback));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
	}

	// Throws the error for a null argument (1, 7) or a null result (other indices).
	private static void reportNull(int index) {
		long seed = 67145854667617L;
		String[] flow = NativeLoader.loadStrings();

		String format;
		switch (index) {
			case 1:
			case 7:
				format = decryptString(-1664064720 - -(char) -26632, 1664064720 - 29691, (int) seed);
				break;
			default:
				format = decryptString(-1664064720 - -(char) -26631, 1664064720 - 9341, (int) seed);
		}

		int length;
		if (flow != null) {
			length = index;
		} else {
			switch (index) {
				case 1:
				case 7:
					length = 3;
					break;
				default:
					length = 2;
			}
		}

		Object[] arr = new Object[length];
		if (flow == null) {
			switch (index) {
				case 1:
				case 7:
					arr[0] = decryptString(-1664064720 - -(char) -26626, -1664064720 - -12878, (int) seed);
					break;
				default:
					arr[0] = decryptString(-1664064720 - -(char) -26625, -1664064720 - -(char) -25972, (int) seed);
			}
		}

		int step;
		switch (index) {
			case 1:
			case 7:
				step = 1;
				break;
			case 2:
			case 3:
				step = 2;
				break;
			case 4:
			case 5:
				step = 3;
				break;
			case 6:
				step = 4;
				break;
			default:
				arr[1] = decryptString(-1664064720 - -(char) -26627, -1664064720 - -(char) -29493, (int) seed);
				step = flow != null ? 1 : 0;
		}
		if (step == 1) {
			arr[1] = decryptString(-1664064720 - -(char) -26628, 1664064720 - 27817, (int) seed);
			step = flow != null ? 2 : 0;
		}
		if (step == 2) {
			arr[1] = decryptString(-1664064720 - -(char) -26637, 1664064720 - 20049, (int) seed);
			step = flow != null ? 3 : 0;
		}
		if (step == 3) {
			arr[1] = decryptString(-1664064720 - -(char) -26638, 1664064720 - 23097, (int) seed);
			step = flow != null ? 4 : 0;
		}
		if (step == 4) {
			arr[1] = decryptString(-1664064720 - -(char) -26639, -1664064720 - -24293, (int) seed);
		}

		boolean third;
		boolean thirdOverride;
		switch (index) {
			case 1:
				third = true;
				thirdOverride = flow != null;
				break;
			case 7:
				third = false;
				thirdOverride = true;
				break;
			default:
				third = flow != null;
				thirdOverride = flow != null;
		}
		if (third) {
			arr[2] = decryptString(-1664064720 - -(char) -26640, -1664064720 - -31329, (int) seed);
		}
		if (thirdOverride) {
			arr[2] = decryptString(-1664064720 - -(char) -26633, 1664064720 - 10520, (int) seed);
		}

		String message = String.format(format, arr);

		RuntimeException exception;
		switch (index) {
			case 1:
			case 7:
				exception = new IllegalArgumentException(message);
				break;
			default:
				exception = new IllegalStateException(message);
		}

		throw exception;
	}

	static private IllegalStateException unwrap(IllegalStateException isx) {
		return isx;
	}

	static private String decryptString(int xKey, int mixChars, int args) {
		int index = (xKey ^ args ^ 0x304A) & 0xFFFF;

		if(decodedStrings[index] == null) {
			final char[] chars = encodedStrings[index].toCharArray();
			final int key;
			switch(chars[0] & 0xFF) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 138;
					break;
				case 2:
					key = 255;
					break;
				case 3:
					key = 59;
					break;
				case 4:
					key = 5;
					break;
				case 5:
					key = 239;
					break;
				case 6:
					key = 111;
					break;
				case 7:
					key = 32;
					break;
				case 8:
					key = 75;
					break;
				case 9:
					key = 169;
					break;
				case 10:
					key = 251;
					break;
				case 11:
					key = 55;
					break;
				case 12:
					key = 4;
					break;
				case 13:
					key = 216;
					break;
				case 14:
					key = 115;
					break;
				case 15:
					key = 148;
					break;
				case 16:
					key = 43;
					break;
				case 17:
					key = 157;
					break;
				case 18:
					key = 206;
					break;
				case 19:
					key = 41;
					break;
				case 20:
					key = 130;
					break;
				case 21:
					key = 246;
					break;
				case 22:
					key = 168;
					break;
				case 23:
					key = 126;
					break;
				case 24:
					key = 194;
					break;
				case 25:
					key = 204;
					break;
				case 26:
					key = 62;
					break;
				case 27:
					key = 215;
					break;
				case 28:
					key = 31;
					break;
				case 29:
					key = 136;
					break;
				case 30:
					key = 199;
					break;
				case 31:
					key = 10;
					break;
				case 32:
					key = 0;
					break;
				case 33:
					key = 197;
					break;
				case 34:
					key = 234;
					break;
				case 35:
					key = 127;
					break;
				case 36:
					key = 94;
					break;
				case 37:
					key = 103;
					break;
				case 38:
					key = 248;
					break;
				case 39:
					key = 116;
					break;
				case 40:
					key = 226;
					break;
				case 41:
					key = 129;
					break;
				case 42:
					key = 150;
					break;
				case 43:
					key = 19;
					break;
				case 44:
					key = 192;
					break;
				case 45:
					key = 96;
					break;
				case 46:
					key = 252;
					break;
				case 47:
					key = 119;
					break;
				case 48:
					key = 189;
					break;
				case 49:
					key = 209;
					break;
				case 50:
					key = 78;
					break;
				case 51:
					key = 42;
					break;
				case 52:
					key = 207;
					break;
				case 53:
					key = 133;
					break;
				case 54:
					key = 114;
					break;
				case 55:
					key = 90;
					break;
				case 56:
					key = 240;
					break;
				case 57:
					key = 214;
					break;
				case 58:
					key = 86;
					break;
				case 59:
					key = 98;
					break;
				case 60:
					key = 40;
					break;
				case 61:
					key = 253;
					break;
				case 62:
					key = 112;
					break;
				case 63:
					key = 37;
					break;
				case 64:
					key = 68;
					break;
				case 65:
					key = 221;
					break;
				case 66:
					key = 11;
					break;
				case 67:
					key = 125;
					break;
				case 68:
					key = 211;
					break;
				case 69:
					key = 56;
					break;
				case 70:
					key = 227;
					break;
				case 71:
					key = 91;
					break;
				case 72:
					key = 245;
					break;
				case 73:
					key = 181;
					break;
				case 74:
					key = 72;
					break;
				case 75:
					key = 101;
					break;
				case 76:
					key = 100;
					break;
				case 77:
					key = 230;
					break;
				case 78:
					key = 237;
					break;
				case 79:
					key = 12;
					break;
				case 80:
					key = 202;
					break;
				case 81:
					key = 241;
					break;
				case 82:
					key = 151;
					break;
				case 83:
					key = 61;
					break;
				case 84:
					key = 29;
					break;
				case 85:
					key = 229;
					break;
				case 86:
					key = 128;
					break;
				case 87:
					key = 179;
					break;
				case 88:
					key = 155;
					break;
				case 89:
					key = 18;
					break;
				case 90:
					key = 74;
					break;
				case 91:
					key = 140;
					break;
				case 92:
					key = 70;
					break;
				case 93:
					key = 26;
					break;
				case 94:
					key = 223;
					break;
				case 95:
					key = 142;
					break;
				case 96:
					key = 166;
					break;
				case 97:
					key = 187;
					break;
				case 98:
					key = 51;
					break;
				case 99:
					key = 219;
					break;
				case 100:
					key = 67;
					break;
				case 101:
					key = 17;
					break;
				case 102:
					key = 7;
					break;
				case 103:
					key = 233;
					break;
				case 104:
					key = 93;
					break;
				case 105:
					key = 6;
					break;
				case 106:
					key = 8;
					break;
				case 107:
					key = 57;
					break;
				case 108:
					key = 222;
					break;
				case 109:
					key = 188;
					break;
				case 110:
					key = 208;
					break;
				case 111:
					key = 158;
					break;
				case 112:
					key = 144;
					break;
				case 113:
					key = 228;
					break;
				case 114:
					key = 165;
					break;
				case 115:
					key = 80;
					break;
				case 116:
					key = 176;
					break;
				case 117:
					key = 89;
					break;
				case 118:
					key = 35;
					break;
				case 119:
					key = 244;
					break;
				case 120:
					key = 33;
					break;
				case 121:
					key = 132;
					break;
				case 122:
					key = 113;
					break;
				case 123:
					key = 81;
					break;
				case 124:
					key = 131;
					break;
				case 125:
					key = 243;
					break;
				case 126:
					key = 224;
					break;
				case 127:
					key = 164;
					break;
				case 128:
					key = 232;
					break;
				case 129:
					key = 163;
					break;
				case 130:
					key = 9;
					break;
				case 131:
					key = 213;
					break;
				case 132:
					key = 95;
					break;
				case 133:
					key = 39;
					break;
				case 134:
					key = 180;
					break;
				case 135:
					key = 236;
					break;
				case 136:
					key = 123;
					break;
				case 137:
					key = 85;
					break;
				case 138:
					key = 217;
					break;
				case 139:
					key = 2;
					break;
				case 140:
					key = 184;
					break;
				case 141:
					key = 48;
					break;
				case 142:
					key = 139;
					break;
				case 143:
					key = 46;
					break;
				case 144:
					key = 186;
					break;
				case 145:
					key = 198;
					break;
				case 146:
					key = 183;
					break;
				case 147:
					key = 105;
					break;
				case 148:
					key = 235;
					break;
				case 149:
					key = 73;
					break;
				case 150:
					key = 143;
					break;
				case 151:
					key = 84;
					break;
				case 152:
					key = 28;
					break;
				case 153:
					key = 63;
					break;
				case 154:
					key = 87;
					break;
				case 155:
					key = 205;
					break;
				case 156:
					key = 152;
					break;
				case 157:
					key = 25;
					break;
				case 158:
					key = 76;
					break;
				case 159:
					key = 201;
					break;
				case 160:
					key = 92;
					break;
				case 161:
					key = 36;
					break;
				case 162:
					key = 21;
					break;
				case 163:
					key = 247;
					break;
				case 164:
					key = 220;
					break;
				case 165:
					key = 134;
					break;
				case 166:
					key = 108;
					break;
				case 167:
					key = 146;
					break;
				case 168:
					key = 107;
					break;
				case 169:
					key = 65;
					break;
				case 170:
					key = 49;
					break;
				case 171:
					key = 254;
					break;
				case 172:
					key = 16;
					break;
				case 173:
					key = 177;
					break;
				case 174:
					key = 203;
					break;
				case 175:
					key = 14;
					break;
				case 176:
					key = 109;
					break;
				case 177:
					key = 97;
					break;
				case 178:
					key = 79;
					break;
				case 179:
					key = 249;
					break;
				case 180:
					key = 210;
					break;
				case 181:
					key = 161;
					break;
				case 182:
					key = 69;
					break;
				case 183:
					key = 231;
					break;
				case 184:
					key = 173;
					break;
				case 185:
					key = 171;
					break;
				case 186:
					key = 121;
					break;
				case 187:
					key = 64;
					break;
				case 188:
					key = 218;
					break;
				case 189:
					key = 135;
					break;
				case 190:
					key = 174;
					break;
				case 191:
					key = 102;
					break;
				case 192:
					key = 172;
					break;
				case 193:
					key = 225;
					break;
				case 194:
					key = 122;
					break;
				case 195:
					key = 50;
					break;
				case 196:
					key = 124;
					break;
				case 197:
					key = 60;
					break;
				case 198:
					key = 154;
					break;
				case 199:
					key = 212;
					break;
				case 200:
					key = 77;
					break;
				case 201:
					key = 141;
					break;
				case 202:
					key = 153;
					break;
				case 203:
					key = 160;
					break;
				case 204:
					key = 159;
					break;
				case 205:
					key = 83;
					break;
				case 206:
					key = 1;
					break;
				case 207:
					key = 23;
					break;
				case 208:
					key = 170;
					break;
				case 209:
					key = 53;
					break;
				case 210:
					key = 145;
					break;
				case 211:
					key = 110;
					break;
				case 212:
					key = 34;
					break;
				case 213:
					key = 190;
					break;
				case 214:
					key = 185;
					break;
				case 215:
					key = 147;
					break;
				case 216:
					key = 149;
					break;
				case 217:
					key = 15;
					break;
				case 218:
					key = 167;
					break;
				case 219:
					key = 118;
					break;
				case 220:
					key = 99;
					break;
				case 221:
					key = 20;
					break;
				case 222:
					key = 242;
					break;
				case 223:
					key = 38;
					break;
				case 224:
					key = 178;
					break;
				case 225:
					key = 47;
					break;
				case 226:
					key = 66;
					break;
				case 227:
					key = 196;
					break;
				case 228:
					key = 27;
					break;
				case 229:
					key = 120;
					break;
				case 230:
					key = 195;
					break;
				case 231:
					key = 250;
					break;
				case 232:
					key = 117;
					break;
				case 233:
					key = 162;
					break;
				case 234:
					key = 238;
					break;
				case 235:
					key = 52;
					break;
				case 236:
					key = 156;
					break;
				case 237:
					key = 88;
					break;
				case 238:
					key = 182;
					break;
				case 239:
					key = 22;
					break;
				case 240:
					key = 24;
					break;
				case 241:
					key = 54;
					break;
				case 242:
					key = 45;
					break;
				case 243:
					key = 30;
					break;
				case 244:
					key = 137;
					break;
				case 245:
					key = 13;
					break;
				case 246:
					key = 175;
					break;
				case 247:
					key = 44;
					break;
				case 248:
					key = 82;
					break;
				case 249:
					key = 193;
					break;
				case 250:
					key = 104;
					break;
				case 251:
					key = 3;
					break;
				case 252:
					key = 71;
					break;
				case 253:
					key = 58;
					break;
				case 254:
					key = 191;
					break;
				default:
					key = 200;
					break;
			}
			int mix = mixChars ^ args;
			int key1 = ((mix) & 0xFF) - key;
			if (key1 < 0)
				key1 += 256;
			int key2 = ((mix & 0xFFFF) >>> 8) - key;
			if (key2 < 0)
				key2 += 256;
			for (int i = 0; i < chars.length; i++) {
				int cipher = i % 2;
				char baseChar = chars[i];
				if (cipher == 0) {
					chars[i] = (char) (baseChar ^ key1);
					key1 = ((key1 >>> 3 | key1 << 5) ^ chars[i]) & 0xFF;
				} else {
					chars[i] = (char) (baseChar ^ key2);
					key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 0xFF;
				}
			}
			decodedStrings[index] = new String(chars).intern();
		}

		return decodedStrings[index];
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
