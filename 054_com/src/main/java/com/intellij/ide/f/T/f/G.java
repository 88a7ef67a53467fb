package com.intellij.ide.f.T.f;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.f.T.f7;
import com.intellij.ide.f.T.fT;
import com.intellij.ide.f.T.fn;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.r;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class G extends S implements h {
    private static final Logger R;
    private final Map<com.intellij.ide.f.J, Y> e;
    private final f7 x;
    private final com.intellij.ide.f.t.w X;
    private final Executor J = AppExecutorUtil.getAppExecutorService();
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table read by decodeString.
    static {
        String[] strings = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '+';
        int position = -1;
        int seed = 34;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 21;
                        break;
                    case 5:
                        mask = 36;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the table is stored in two parts, the second one with its own seed
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0006';
            position = -1;
            seed = 47;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[9];
        R = Logger.getInstance(G.class);
    }

    G(long key, @NotNull com.intellij.ide.f.t.w clientContext, @NotNull f7 session,
      @NotNull Map<com.intellij.ide.f.J, Y> itemCache) throws IllegalAccessException {
        super(key ^ 0x358808b44da3L, (fT) r.c(5216773119736230240L, key).get(null));
        try {
            this.e = itemCache;
            this.x = session;
            X = clientContext;
            // the remaining set-up runs through reflectively resolved methods
            Object[] firstStepArgs = r.a(key ^ 0x424b47d2df40L);
            Method firstStep = r.d(5243053885518391179L, key);
            try {
                firstStep.invoke(this, firstStepArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] secondStepArgs = r.a(key ^ 0x4eee754e430dL);
            Method secondStep = r.d(5243165915681322856L, key);
            try {
                secondStep.invoke(this, secondStepArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void R(long key) {
        try {
            long argumentKey = key ^ 0x145f87f736a9L;
            Object target = r.c(-3173598741145151357L, key).get(this);
            Object[] args = r.a(argumentKey, null);
            Method method = r.d(-3407346912196179311L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void e(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] args = r.a(r.c(9213905291424052392L, key).get(this), true, null, key ^ 0x18b74507f561L);
            Method method = r.d(8978808534157386606L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void x(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long argumentKey = key ^ 0x5fe46239bf2fL;
            Object target = r.c(-2506411266686151103L, key).get(this);
            Object[] args = r.a(argumentKey);
            Method method = r.d(-2416377879542853937L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void X(long key) {
        try {
            Object executor = r.c(5679026299429763269L, key).get(this);
            Object[] args = r.a((Runnable) () -> {
                try {
                    long linkKey = 121351343830656L;
                    long argumentKey = linkKey ^ 0x39e9911d918fL;
                    try {
                        Object[] linkArgs = r.a(argumentKey);
                        Method linkMethod = r.d(-644127471598235354L, linkKey);
                        String link;
                        try {
                            link = (String) linkMethod.invoke(null, linkArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        BrowserUtil.browse(link);
                    } catch (Exception ex) {
                        ((Logger) r.c(-843326920677496111L, linkKey).get(null)).error(ex);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method method = r.d(5650413071691533476L, key);
            try {
                method.invoke(executor, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void g(long key) {
        try {
            long argumentKey = key ^ 0x4fbc3bc9f4b2L;
            Object source = r.c(-7528322572169098068L, key).get(this);
            Object[] args = r.a(argumentKey);
            Method method = r.d(-7772121000926580130L, key);
            com.intellij.ide.f.J current;
            try {
                current = (com.intellij.ide.f.J) method.invoke(source, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object result = current;
            if (key >= 0L) {
                if (current == null) {
                    return;
                }
                Object checker = r.c(-7528105373396688922L, key).get(this);
                Object[] checkArgs = r.a(current);
                Method check = r.d(-7742989823501706550L, key);
                try {
                    result = check.invoke(checker, checkArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if ((Boolean) result) {
                return;
            }
            throw new IllegalStateException(decodeString(1290777360 + 28945, -1290777360 + -(char) -31187, (int) key));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void S(long key) {
        try {
            long firstValueKey = key ^ 0x14828b7f9e47L;
            long setKey = key ^ 0x2f1229b90feaL;
            long secondValueKey = key ^ 0x5df080244a59L;
            long factoryKey = key ^ 0x6d023ecb8ec8L;
            long currentKey = key ^ 0x4319095568ffL;
            long pairListenerKey = key ^ 0x5bcf8d6306aL;
            long listenerKey = key ^ 0x6bfb8411003aL;
            long selectedKey = key ^ 0xfcdd905362aL;
            long optionsKey = key ^ 0x1fa0b885428aL;
            long packedItemKey = key ^ 0x734141835901L;
            int itemKeyHigh = (int) (packedItemKey >>> 32);
            int itemKeyMiddle = (int) (packedItemKey << 32 >>> 48);
            int itemKeyLow = (int) (packedItemKey << 48 >>> 48);
            long panelSetKey = key ^ 0x2f1229b90feaL;
            long subscribeKey = key ^ 0x6bfb8411003aL;
            long registerKey = key ^ 0x6bd9ba12f721L;

            Object firstProperty = r.c(822532641799225674L, key).get(null);
            Object firstValueSource = r.c(849848427007000765L, key).get(this);
            Object[] firstValueArgs = r.a(firstValueKey);
            Method firstValueMethod = r.d(614260248837581393L, key);
            Object firstRawValue;
            try {
                firstRawValue = firstValueMethod.invoke(firstValueSource, firstValueArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstConvertArgs = r.a(firstRawValue);
            Method firstConvert = r.d(819118870362303086L, key);
            Object firstValue;
            try {
                firstValue = firstConvert.invoke(null, firstConvertArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstSetArgs = r.a(setKey, firstProperty, firstValue);
            Method firstSet = r.d(602723498194183306L, key);
            try {
                firstSet.invoke(this, firstSetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            int[] flow = fF.f();
            Object secondProperty = r.c(817949670102851604L, key).get(null);
            Object secondValueSource = r.c(849848427007000765L, key).get(this);
            Object[] secondValueArgs = r.a(secondValueKey);
            Method secondValueMethod = r.d(602418160681306392L, key);
            Object secondRawValue;
            try {
                secondRawValue = secondValueMethod.invoke(secondValueSource, secondValueArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] secondConvertArgs = r.a(secondRawValue);
            Method secondConvert = r.d(819118870362303086L, key);
            Object secondValue;
            try {
                secondValue = secondConvert.invoke(null, secondConvertArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] secondSetArgs = r.a(setKey, secondProperty, secondValue);
            Method secondSet = r.d(602723498194183306L, key);
            try {
                secondSet.invoke(this, secondSetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object[] factoryArgs = r.a(r.c(849937664149861534L, key).get(null), r.c(849032655463136529L, key).get(null),
                    (Function<com.intellij.ide.f.J, Y>) clientId -> {
                try {
                    long lambdaKey = 93875426050229L;
                    long packedKey = lambdaKey ^ 0x7bbbe128c742L;
                    int keyHigh = (int) (packedKey >>> 32);
                    int keyMiddle = (int) (packedKey << 32 >>> 48);
                    int keyLow = (int) (packedKey << 48 >>> 48);
                    int[] itemFlow = fF.f();
                    Object itemSource = r.c(4790958506517252636L, lambdaKey).get(this);
                    Object[] itemArgs = r.a(clientId);
                    Method itemMethod = r.d(4692025284637949579L, lambdaKey);
                    Object created;
                    try {
                        created = itemMethod.invoke(itemSource, itemArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Y item = (Y) created;
                    if (itemFlow == null) {
                        return item;
                    }
                    if (item instanceof P) {
                        P itemPanel = (P) item;
                        Object[] panelArgs = r.a(keyHigh, (short) keyMiddle, keyLow);
                        Method panelMethod = r.d(4791370866330460187L, lambdaKey);
                        try {
                            panelMethod.invoke(itemPanel, panelArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    return item;
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, factoryKey);
            Method factoryMethod = r.d(825932832611487259L, key);
            try {
                factoryMethod.invoke(this, factoryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object currentSource = r.c(849784107944825057L, key).get(this);
            Object[] currentArgs = r.a(currentKey);
            Method currentMethod = r.d(607684159505591827L, key);
            com.intellij.ide.f.J current;
            try {
                current = (com.intellij.ide.f.J) currentMethod.invoke(currentSource, currentArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object listSource = flow;
            boolean loadList = true;
            boolean markEmpty = flow != null && current == null;
            if (!markEmpty) {
                Object panelSource = current;
                if (flow != null) {
                    Object panelHolder = r.c(849984788254655403L, key).get(this);
                    Object[] panelArgs = r.a(current);
                    Method panelMethod = r.d(624394969372800828L, key);
                    try {
                        panelSource = panelMethod.invoke(panelHolder, panelArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                P panel = (P) panelSource;
                Object[] pairListenerArgs = r.a(r.c(817786327980348679L, key).get(null),
                        r.c(821412641986481284L, key).get(null),
                        (Consumer<Pair>) pair -> {
                    try {
                        long pairKey = 102090659490749L;
                        long checkKey = pairKey ^ 0x1bcf3217fde9L;
                        long valueKey = pairKey ^ 0x6ad21ab7ba7cL;
                        long updateKey = pairKey ^ 0x1637d546d55L;
                        int[] pairFlow = fF.f();
                        fM first = (fM) pair.first;
                        com.intellij.account.U.t second = (com.intellij.account.U.t) pair.second;
                        fF state = (fF) r.c(7634330505784281272L, pairKey).get(null);
                        boolean present;
                        if (pairFlow == null) {
                            present = first != null || second != null;
                        } else {
                            Object[] checkArgs = r.a(checkKey);
                            Method checkMethod = r.d(7629616395047458302L, pairKey);
                            boolean checked;
                            try {
                                checked = (Boolean) checkMethod.invoke(first, checkArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            if (checked) {
                                present = second != null;
                            } else {
                                Object[] valueArgs = r.a(valueKey);
                                Method valueMethod = r.d(7630848163546300890L, pairKey);
                                Object value;
                                try {
                                    value = valueMethod.invoke(first, valueArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                present = value != null || second != null;
                            }
                        }
                        Object[] updateArgs = r.a(updateKey, state, Boolean.valueOf(present));
                        Method updateMethod = r.d(7701827874474968629L, pairKey);
                        try {
                            updateMethod.invoke(this, updateArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                }, pairListenerKey);
                Method pairListenerMethod = r.d(826554080448988977L, key);
                try {
                    pairListenerMethod.invoke(panel, pairListenerArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] listenerArgs = r.a(r.c(815950474772034182L, key).get(null), listenerKey,
                        (Consumer<com.intellij.ide.f.L.t>) event -> {
                    try {
                        long eventKey = 79259254512661L;
                        Object[] eventArgs = r.a(eventKey ^ 0x15af539fdafdL,
                                r.c(-2430276804913666159L, eventKey).get(null), event);
                        Method eventMethod = r.d(-2501055348089818723L, eventKey);
                        try {
                            eventMethod.invoke(this, eventArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Method listenerMethod = r.d(815217789070234067L, key);
                try {
                    listenerMethod.invoke(panel, listenerArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (key < 0L) {
                    loadList = false;
                } else {
                    markEmpty = flow == null;
                }
            }
            if (loadList) {
                if (markEmpty) {
                    Object[] emptyArgs = r.a(setKey, r.c(814510881606871559L, key).get(null), Boolean.valueOf(true));
                    Method emptySet = r.d(602723498194183306L, key);
                    try {
                        emptySet.invoke(this, emptyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object listHolder = r.c(849984788254655403L, key).get(this);
                Object[] listHolderArgs = r.d();
                Method listHolderMethod = r.d(641438853730292310L, key);
                try {
                    listSource = listHolderMethod.invoke(listHolder, listHolderArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }

            Object[] listArgs = r.a(listSource);
            Method listMethod = r.d(848956293602922657L, key);
            List items;
            try {
                items = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] itemsSetArgs = r.a(setKey, r.c(849145150399514148L, key).get(null), items);
            Method itemsSet = r.d(602723498194183306L, key);
            try {
                itemsSet.invoke(this, itemsSetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object selectedSource = r.c(849784107944825057L, key).get(this);
            Object[] selectedArgs = r.a(selectedKey);
            Method selectedMethod = r.d(810848418857662407L, key);
            com.intellij.ide.f.J selected;
            try {
                selected = (com.intellij.ide.f.J) selectedMethod.invoke(selectedSource, selectedArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (key >= 0L && flow != null && selected == null) {
                selected = current;
            }
            if (key > 0L) {
                if (selected == null) {
                    if (flow == null) {
                        selected = (com.intellij.ide.f.J) (Object) items;
                    } else {
                        Object[] emptyCheckArgs = r.d();
                        Method emptyCheck = r.d(599189513826546504L, key);
                        boolean empty;
                        try {
                            empty = (Boolean) emptyCheck.invoke(items, emptyCheckArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (!empty) {
                            Object[] firstItemArgs = r.a(0);
                            Method firstItemMethod = r.d(602920588696631475L, key);
                            try {
                                selected = (com.intellij.ide.f.J) firstItemMethod.invoke(items, firstItemArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                    }
                }
                Object[] selectedSetArgs = r.a(setKey, r.c(849032655463136529L, key).get(null), selected);
                Method selectedSet = r.d(602723498194183306L, key);
                try {
                    selectedSet.invoke(this, selectedSetArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }

            Object optionsSource = r.c(849784107944825057L, key).get(this);
            Object[] optionsArgs = r.a(optionsKey);
            Method optionsMethod = r.d(849137351863923252L, key);
            fn options;
            try {
                options = (fn) optionsMethod.invoke(optionsSource, optionsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] createArgs = r.a(itemKeyHigh, (short) itemKeyMiddle, itemKeyLow,
                    r.c(849937664149861534L, key).get(null));
            Method createMethod = r.d(612897877469054244L, key);
            Object createdItem;
            try {
                createdItem = createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Y newItem = (Y) createdItem;
            if (flow == null) {
                return;
            }
            if (key >= 0L) {
                if (newItem instanceof P) {
                    P itemPanel = (P) newItem;
                    Object[] optionsSetArgs = r.a(panelSetKey, r.c(825684559328545237L, key).get(null), options);
                    Method optionsSet = r.d(815599219778568192L, key);
                    try {
                        optionsSet.invoke(itemPanel, optionsSetArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] subscribeArgs = r.a(r.c(816102084916129250L, key).get(null), subscribeKey,
                        (Consumer<com.intellij.ide.f.T.N>) update -> {
                    try {
                        long refreshKey = 110636575723267L;
                        Object[] supplierArgs = r.a(refreshKey ^ 0x393c472ead58L,
                                r.c(-8252904090308386171L, refreshKey).get(null),
                                (Supplier<fT>) () -> {
                            try {
                                return (fT) r.c(1472284597541236075L, 22882709870084L).get(null);
                            } catch (Throwable thrown) {
                                throw rethrow$(thrown);
                            }
                        });
                        Method supplierMethod = r.d(-8263322182442638933L, refreshKey);
                        try {
                            supplierMethod.invoke(update, supplierArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object allItemsSource = r.c(-8229529393693784662L, refreshKey).get(this);
                        Object[] allItemsArgs = r.d();
                        Method allItemsMethod = r.d(-8171540845421260071L, refreshKey);
                        Collection allItems;
                        try {
                            allItems = (Collection) allItemsMethod.invoke(allItemsSource, allItemsArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        allItems.forEach((Consumer<Y>) listed -> {
                            try {
                                long listedKey = 101195621716742L;
                                Object[] listedArgs = r.a(listedKey ^ 0x1b3d93fd5eeL,
                                        r.c(-3362132679085033498L, listedKey).get(null), update);
                                Method listedMethod = r.d(-3362577541226685948L, listedKey);
                                try {
                                    listedMethod.invoke(listed, listedArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow$(thrown);
                            }
                        });
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
                Method subscribeMethod = r.d(611275051533301956L, key);
                try {
                    subscribeMethod.invoke(this, subscribeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Object[] registerArgs = r.a(this, registerKey, r.c(849848427007000765L, key).get(this));
            Method registerMethod = r.d(849653976466904709L, key);
            try {
                registerMethod.invoke(null, registerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void z(long key) {
        try {
            long factoryKey = key ^ 0x562835be3721L;
            long builderKey = key ^ 0x638ac37f173aL;
            long packedItemKey = key ^ 0x72f497fd70c8L;
            int itemKeyHigh = (int) (packedItemKey >>> 32);
            int itemKeyMiddle = (int) (packedItemKey << 32 >>> 48);
            int itemKeyLow = (int) (packedItemKey << 48 >>> 48);
            long matchKey = key ^ 0x226e3896415aL;
            long linkKey = key ^ 0x7604e9cca473L;
            int[] flow = fF.f();
            Object[] factoryArgs = r.a(factoryKey);
            Method factoryMethod = r.d(2423480922920301981L, key);
            Object factory;
            try {
                factory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] builderArgs = r.a(builderKey);
            Method builderMethod = r.d(2423392922694611118L, key);
            com.intellij.ide.f.Z builder;
            try {
                builder = (com.intellij.ide.f.Z) builderMethod.invoke(factory, builderArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] itemArgs = r.a(itemKeyHigh, (short) itemKeyMiddle, itemKeyLow,
                    r.c(2450344153551738072L, key).get(null));
            Method itemMethod = r.d(2398293153478896877L, key);
            Object item;
            try {
                item = itemMethod.invoke(this, itemArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            com.intellij.ide.f.J clientId = (com.intellij.ide.f.J) item;
            Object[] matchArgs = r.a(matchKey, clientId);
            Method matchMethod = r.d(2450019327207015992L, key);
            boolean matches;
            try {
                matches = (Boolean) matchMethod.invoke(this, matchArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (flow != null) {
                matches = !matches;
            }
            Object[] linkArgs = r.a(clientId, linkKey, matches);
            Method linkMethod = r.d(2423075253158250278L, key);
            String link;
            try {
                link = (String) linkMethod.invoke(builder, linkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BrowserUtil.browse(link);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private boolean f(long key, @NotNull com.intellij.ide.f.J clientId) {
        try {
            long argumentKey = key ^ 0x60c2e7bd006cL;
            Object source = r.c(7158517783959615602L, key).get(this);
            Object[] args = r.a(argumentKey);
            Method method = r.d(6988969100141528704L, key);
            com.intellij.ide.f.J current;
            try {
                current = (com.intellij.ide.f.J) method.invoke(source, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return clientId.equals(current);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int first, int second, int key) {
        int slot = (first ^ key ^ 0xffffb16e) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 7; break;
                case 1: offset = 18; break;
                case 2: offset = 211; break;
                case 3: offset = 40; break;
                case 4: offset = 29; break;
                case 5: offset = 194; break;
                case 6: offset = 112; break;
                case 7: offset = 172; break;
                case 8: offset = 128; break;
                case 9: offset = 245; break;
                case 10: offset = 121; break;
                case 11: offset = 122; break;
                case 12: offset = 198; break;
                case 13: offset = 140; break;
                case 14: offset = 104; break;
                case 15: offset = 220; break;
                case 16: offset = 38; break;
                case 17: offset = 177; break;
                case 18: offset = 65; break;
                case 19: offset = 137; break;
                case 20: offset = 69; break;
                case 21: offset = 60; break;
                case 22: offset = 254; break;
                case 23: offset = 189; break;
                case 24: offset = 223; break;
                case 25: offset = 39; break;
                case 26: offset = 186; break;
                case 27: offset = 251; break;
                case 28: offset = 35; break;
                case 29: offset = 4; break;
                case 30: offset = 98; break;
                case 31: offset = 30; break;
                case 32: offset = 70; break;
                case 33: offset = 78; break;
                case 34: offset = 221; break;
                case 35: offset = 200; break;
                case 36: offset = 242; break;
                case 37: offset = 15; break;
                case 38: offset = 127; break;
                case 39: offset = 133; break;
                case 40: offset = 61; break;
                case 41: offset = 153; break;
                case 42: offset = 111; break;
                case 43: offset = 138; break;
                case 44: offset = 106; break;
                case 45: offset = 118; break;
                case 46: offset = 80; break;
                case 47: offset = 105; break;
                case 48: offset = 193; break;
                case 49: offset = 147; break;
                case 50: offset = 152; break;
                case 51: offset = 231; break;
                case 52: offset = 207; break;
                case 53: offset = 96; break;
                case 54: offset = 238; break;
                case 55: offset = 68; break;
                case 56: offset = 26; break;
                case 57: offset = 167; break;
                case 58: offset = 125; break;
                case 59: offset = 27; break;
                case 60: offset = 82; break;
                case 61: offset = 99; break;
                case 62: offset = 209; break;
                case 63: offset = 73; break;
                case 64: offset = 87; break;
                case 65: offset = 2; break;
                case 66: offset = 16; break;
                case 67: offset = 184; break;
                case 68: offset = 47; break;
                case 69: offset = 215; break;
                case 70: offset = 187; break;
                case 71: offset = 175; break;
                case 72: offset = 51; break;
                case 73: offset = 117; break;
                case 74: offset = 45; break;
                case 75: offset = 162; break;
                case 76: offset = 55; break;
                case 77: offset = 237; break;
                case 78: offset = 252; break;
                case 79: offset = 246; break;
                case 80: offset = 222; break;
                case 81: offset = 102; break;
                case 82: offset = 123; break;
                case 83: offset = 119; break;
                case 84: offset = 90; break;
                case 85: offset = 50; break;
                case 86: offset = 227; break;
                case 87: offset = 8; break;
                case 88: offset = 66; break;
                case 89: offset = 115; break;
                case 90: offset = 21; break;
                case 91: offset = 63; break;
                case 92: offset = 141; break;
                case 93: offset = 28; break;
                case 94: offset = 49; break;
                case 95: offset = 135; break;
                case 96: offset = 17; break;
                case 97: offset = 214; break;
                case 98: offset = 192; break;
                case 99: offset = 48; break;
                case 100: offset = 97; break;
                case 101: offset = 52; break;
                case 102: offset = 206; break;
                case 103: offset = 85; break;
                case 104: offset = 11; break;
                case 105: offset = 199; break;
                case 106: offset = 157; break;
                case 107: offset = 77; break;
                case 108: offset = 41; break;
                case 109: offset = 109; break;
                case 110: offset = 173; break;
                case 111: offset = 240; break;
                case 112: offset = 243; break;
                case 113: offset = 212; break;
                case 114: offset = 95; break;
                case 115: offset = 181; break;
                case 116: offset = 145; break;
                case 117: offset = 182; break;
                case 118: offset = 191; break;
                case 119: offset = 113; break;
                case 120: offset = 54; break;
                case 121: offset = 236; break;
                case 122: offset = 202; break;
                case 123: offset = 110; break;
                case 124: offset = 42; break;
                case 125: offset = 232; break;
                case 126: offset = 32; break;
                case 127: offset = 171; break;
                case 128: offset = 43; break;
                case 129: offset = 84; break;
                case 130: offset = 136; break;
                case 131: offset = 160; break;
                case 132: offset = 83; break;
                case 133: offset = 10; break;
                case 134: offset = 36; break;
                case 135: offset = 75; break;
                case 136: offset = 64; break;
                case 137: offset = 190; break;
                case 138: offset = 185; break;
                case 139: offset = 23; break;
                case 140: offset = 204; break;
                case 141: offset = 159; break;
                case 142: offset = 33; break;
                case 143: offset = 154; break;
                case 144: offset = 94; break;
                case 145: offset = 57; break;
                case 146: offset = 219; break;
                case 147: offset = 168; break;
                case 148: offset = 217; break;
                case 149: offset = 210; break;
                case 150: offset = 126; break;
                case 151: offset = 249; break;
                case 152: offset = 93; break;
                case 153: offset = 81; break;
                case 154: offset = 67; break;
                case 155: offset = 59; break;
                case 156: offset = 6; break;
                case 157: offset = 158; break;
                case 158: offset = 196; break;
                case 159: offset = 89; break;
                case 160: offset = 56; break;
                case 161: offset = 72; break;
                case 162: offset = 218; break;
                case 163: offset = 180; break;
                case 164: offset = 44; break;
                case 165: offset = 124; break;
                case 166: offset = 120; break;
                case 167: offset = 76; break;
                case 168: offset = 155; break;
                case 169: offset = 13; break;
                case 170: offset = 250; break;
                case 171: offset = 248; break;
                case 172: offset = 101; break;
                case 173: offset = 91; break;
                case 174: offset = 226; break;
                case 175: offset = 14; break;
                case 176: offset = 151; break;
                case 177: offset = 150; break;
                case 178: offset = 25; break;
                case 179: offset = 235; break;
                case 180: offset = 129; break;
                case 181: offset = 203; break;
                case 182: offset = 46; break;
                case 183: offset = 165; break;
                case 184: offset = 37; break;
                case 185: offset = 9; break;
                case 186: offset = 166; break;
                case 187: offset = 170; break;
                case 188: offset = 169; break;
                case 189: offset = 19; break;
                case 190: offset = 224; break;
                case 191: offset = 131; break;
                case 192: offset = 216; break;
                case 193: offset = 62; break;
                case 194: offset = 134; break;
                case 195: offset = 201; break;
                case 196: offset = 241; break;
                case 197: offset = 229; break;
                case 198: offset = 164; break;
                case 199: offset = 3; break;
                case 200: offset = 144; break;
                case 201: offset = 79; break;
                case 202: offset = 0; break;
                case 203: offset = 156; break;
                case 204: offset = 197; break;
                case 205: offset = 149; break;
                case 206: offset = 179; break;
                case 207: offset = 230; break;
                case 208: offset = 176; break;
                case 209: offset = 244; break;
                case 210: offset = 247; break;
                case 211: offset = 130; break;
                case 212: offset = 20; break;
                case 213: offset = 12; break;
                case 214: offset = 253; break;
                case 215: offset = 88; break;
                case 216: offset = 205; break;
                case 217: offset = 188; break;
                case 218: offset = 114; break;
                case 219: offset = 183; break;
                case 220: offset = 58; break;
                case 221: offset = 178; break;
                case 222: offset = 142; break;
                case 223: offset = 213; break;
                case 224: offset = 174; break;
                case 225: offset = 148; break;
                case 226: offset = 108; break;
                case 227: offset = 195; break;
                case 228: offset = 233; break;
                case 229: offset = 24; break;
                case 230: offset = 107; break;
                case 231: offset = 5; break;
                case 232: offset = 103; break;
                case 233: offset = 146; break;
                case 234: offset = 239; break;
                case 235: offset = 71; break;
                case 236: offset = 208; break;
                case 237: offset = 163; break;
                case 238: offset = 100; break;
                case 239: offset = 53; break;
                case 240: offset = 225; break;
                case 241: offset = 143; break;
                case 242: offset = 132; break;
                case 243: offset = 161; break;
                case 244: offset = 116; break;
                case 245: offset = 22; break;
                case 246: offset = 1; break;
                case 247: offset = 92; break;
                case 248: offset = 86; break;
                case 249: offset = 31; break;
                case 250: offset = 139; break;
                case 251: offset = 234; break;
                case 252: offset = 255; break;
                case 253: offset = 228; break;
                case 254: offset = 74; break;
                default: offset = 34; break;
            }
            int mixed = second ^ key;
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
