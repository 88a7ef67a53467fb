package com.C.help.ui;

import com.product.ide.core.AssetContext;
import com.product.ide.core.BrowserSession;
import com.product.ide.core.Session;
import com.elrora.events.session.Change;
import com.login.ui.AuthSession;
import com.login.ui.EapFeedbackDialogs;
import com.app.vfs.core.ReflectionHelper;
import com.C.z.C.remote.AccountState;
import com.product.ide.core.remote.ContextConfigurator;
import com.C.z.C.remote.Descriptor;
import com.product.ide.core.remote.DialogMode;
import com.product.license.assets.Asset;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class HelpLinkDialog extends AbstractDialogBase implements HelpDialogContract {

    private static final Logger LOG = Logger.getInstance(HelpLinkDialog.class);

    @NotNull
    private final Session context;
    private final Map<AssetContext, PageView> pagesByKey;
    private final AccountState pageModel;
    private final AuthSession settings;

    private final java.util.concurrent.Executor executor = AppExecutorUtil.getAppExecutorService();

    private static final String[] ENCRYPTED_STRINGS;
    private static final String[] STRING_CACHE;

    // Key per first character of an encrypted string, indexed by (first char & 0xff).
    private static final int[] KEY_TABLE = {
            250, 105, 233, 133, 14, 108, 45, 203, 13, 35,
            94, 10, 196, 174, 79, 40, 152, 197, 218, 252,
            97, 209, 214, 91, 116, 155, 121, 175, 210, 253,
            156, 183, 32, 208, 90, 176, 186, 217, 188, 74,
            205, 99, 222, 182, 200, 48, 104, 228, 223, 120,
            44, 198, 22, 18, 2, 58, 66, 122, 39, 232,
            138, 75, 5, 255, 149, 41, 177, 145, 51, 147,
            137, 93, 157, 146, 169, 204, 192, 135, 244, 112,
            240, 83, 166, 239, 248, 231, 76, 95, 238, 163,
            56, 107, 165, 21, 72, 201, 73, 247, 131, 103,
            29, 134, 71, 164, 179, 216, 49, 28, 148, 126,
            85, 9, 113, 213, 150, 64, 234, 141, 229, 130,
            81, 20, 139, 143, 63, 160, 254, 100, 195, 194,
            144, 36, 4, 187, 142, 86, 191, 136, 8, 37,
            47, 168, 0, 77, 224, 50, 167, 54, 23, 25,
            202, 68, 173, 190, 193, 170, 128, 236, 16, 24,
            102, 153, 84, 158, 117, 245, 161, 127, 162, 96,
            184, 15, 57, 249, 225, 106, 207, 251, 226, 55,
            212, 7, 26, 109, 42, 38, 118, 180, 115, 33,
            171, 82, 211, 12, 11, 69, 34, 227, 98, 3,
            31, 110, 189, 65, 43, 46, 243, 241, 60, 88,
            119, 151, 215, 52, 125, 62, 27, 235, 237, 17,
            61, 206, 6, 185, 80, 219, 124, 1, 59, 114,
            132, 53, 101, 230, 220, 140, 246, 87, 178, 67,
            30, 221, 199, 78, 89, 123, 159, 181, 92, 70,
            242, 172, 111, 19, 154, 129
    };

    // Unpacks the two blocks of length-prefixed encrypted strings into ENCRYPTED_STRINGS.
    static {
        String[] strings = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '+';
        int position = -1;
        int key = 86;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 125;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 97;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            key = 127;
            lastBlock = true;
        }
        ENCRYPTED_STRINGS = strings;
        STRING_CACHE = new String[10];
    }

    HelpLinkDialog(@NotNull Session context, char seedHigh, @NotNull AuthSession settings, int seedMid, int seedLow,
            @NotNull AccountState pageModel, @NotNull Map<AssetContext, PageView> pagesByKey) {
        super(DialogMode.DIALOG);
        long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
        long stateKey = seed ^ 0x7dbc460a9a0bL;
        long initKey = seed ^ 0x1b3a3a21653cL;
        if (context == null) {
            throwNullArgument(0);
        }
        if (settings == null) {
            throwNullArgument(1);
        }
        if (pageModel == null) {
            throwNullArgument(2);
        }
        if (pagesByKey == null) {
            throwNullArgument(3);
        }
        this.context = context;
        this.pagesByKey = pagesByKey;
        this.pageModel = pageModel;
        this.settings = settings;
        loadState(stateKey);
        initialize((char) (initKey >>> 48), (int) (initKey << 16 >>> 32), (int) (initKey << 48 >>> 48));
    }

    @Override
    public void refreshSettings(long key) {
        this.settings.refresh(null, key ^ 0x2aa464224959L);
    }

    @Override
    public void resetSettings(long key) {
        EapFeedbackDialogs.showFeedbackView(this.settings, true, null, key ^ 0x7e5a26464729L);
    }

    @Override
    public void applyChanges() {
        int[] flags = CloseHandler.getFlags();
        if (flags != null) {
            if (!this.pageModel.isModified()) {
                return;
            }
            this.settings.apply();
        }
        this.pageModel.reset();
    }

    @Override
    public void openUrl(long key) {
        try {
            Executor target = this.executor;
            Object[] executeArgs = ReflectionHelper.args((Runnable) () -> {
                try {
                    long lambdaSeed = 6445580299449L;
                    long urlKey = lambdaSeed ^ 0x69c82a6a3a1aL;
                    try {
                        Object[] urlArgs = ReflectionHelper.args(urlKey);
                        Method urlMethod = ReflectionHelper.resolve(3235142148743385205L, lambdaSeed);
                        String url;
                        try {
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        LOG.error(e);
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method executeMethod = ReflectionHelper.resolve(2009297473911385575L, key);
            try {
                executeMethod.invoke(target, executeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void loadState(long key) {
        try {
            AssetContext current = this.pageModel.getCurrentContext();
            if (current == null) {
                return;
            }
            Object[] lookupArgs = ReflectionHelper.args(current);
            Method lookupMethod = ReflectionHelper.resolve(7901718838966260511L, key);
            boolean known;
            try {
                known = (Boolean) lookupMethod.invoke(this.pagesByKey, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (known) {
                return;
            }
            throw new IllegalStateException(decryptString(-851561790 - -(char) -5396, 851430720 + (char) -16962, (int) key));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void initialize(char seedHigh, int seedMid, int seedLow) {
        try {
            long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
            long propertyKey = seed ^ 0x134d48deb405L;
            char propertyHigh = (char) (propertyKey >>> 48);
            int propertyMid = (int) (propertyKey << 16 >>> 32);
            int propertyLow = (int) (propertyKey << 48 >>> 48);
            long bindKey = seed ^ 0x6f66a768b07cL;
            long pairKey = seed ^ 0x3ca301b1bd32L;
            long changeKey = seed ^ 0x41f21c67c27L;
            char changeHigh = (char) (changeKey >>> 48);
            int changeMid = (int) (changeKey << 16 >>> 32);
            int changeLow = (int) (changeKey << 48 >>> 48);
            long lookupKey = seed ^ 0x7c05ce92768eL;
            long pageKey = seed ^ 0x134d48deb405L;
            char pageHigh = (char) (pageKey >>> 48);
            int pageMid = (int) (pageKey << 16 >>> 32);
            int pageLow = (int) (pageKey << 48 >>> 48);
            long subscribeKey = seed ^ 0x41f21c67c27L;
            char subscribeHigh = (char) (subscribeKey >>> 48);
            int subscribeMid = (int) (subscribeKey << 16 >>> 32);
            int subscribeLow = (int) (subscribeKey << 48 >>> 48);
            long attachKey = seed ^ 0x54337b0ca125L;

            this.setProperty(propertyHigh, propertyMid, propertyLow, STATUS, ValueWrapper.wrap(this.settings.getStatus()));
            int[] flags = CloseHandler.getFlags();
            this.setProperty(propertyHigh, propertyMid, propertyLow, DETAILS, ValueWrapper.wrap(this.settings.getDetails()));
            this.bindDerived(SELECTED_PAGE, bindKey, SELECTED_CONTEXT, (Function<AssetContext, PageView>) assetContext -> {
                try {
                    long lookupSeed = 94359753558176L;
                    long prepareKey = lookupSeed ^ 0x1bf298d2dc0bL;
                    int[] lambdaFlags = CloseHandler.getFlags();
                    Object[] lookupArgs = ReflectionHelper.args(assetContext);
                    Method lookupMethod = ReflectionHelper.resolve(-8603931925767749719L, lookupSeed);
                    Object found;
                    try {
                        found = lookupMethod.invoke(this.pagesByKey, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    PageView view = (PageView) found;
                    if (lambdaFlags == null) {
                        return view;
                    }
                    if (view instanceof EditablePage) {
                        ((EditablePage) view).prepare(prepareKey);
                    }
                    return view;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });

            AssetContext current = this.pageModel.getCurrentContext();
            if (flags != null && current == null) {
                this.setProperty(propertyHigh, propertyMid, propertyLow, READY, Boolean.valueOf(true));
            } else {
                Object pageValue = current;
                if (flags != null) {
                    Object[] pageArgs = ReflectionHelper.args(current);
                    Method pageMethod = ReflectionHelper.resolve(-7882837523284925013L, seed);
                    try {
                        pageValue = pageMethod.invoke(this.pagesByKey, pageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                EditablePage page = (EditablePage) pageValue;
                page.onPairChange(ChangeEvent.SOURCE, ChangeEvent.ASSET, pairKey, (Consumer<Pair>) pair -> {
                    long eventKey = 0x4ae3bd946f1dL ^ 0x3409445e49baL;
                    char eventHigh = (char) (eventKey >>> 48);
                    int eventMid = (int) (eventKey << 16 >>> 32);
                    int eventLow = (int) (eventKey << 48 >>> 48);
                    int[] pairFlags = CloseHandler.getFlags();
                    BooleanSource first = (BooleanSource) pair.first;
                    Asset second = (Asset) pair.second;
                    boolean ready;
                    if (pairFlags == null) {
                        ready = first != null || second != null;
                    } else if (!first.isEmpty() && first.getValue() != null) {
                        ready = true;
                    } else {
                        ready = second != null;
                    }
                    this.setProperty(eventHigh, eventMid, eventLow, READY, Boolean.valueOf(ready));
                });
                page.onChange(ChangeEvent.CHANGE, changeHigh, changeMid, (Consumer<Change>) change -> {
                    long eventKey = 0x533461c3c5c8L ^ 0x2dde9809e36fL;
                    this.setProperty((char) (eventKey >>> 48), (int) (eventKey << 16 >>> 32), (int) (eventKey << 48 >>> 48), ChangeEvent.CHANGE, change);
                }, changeLow);
                if (flags == null) {
                    this.setProperty(propertyHigh, propertyMid, propertyLow, READY, Boolean.valueOf(true));
                }
            }

            Object[] keysArgs = ReflectionHelper.noArgs();
            Method keysMethod = ReflectionHelper.resolve(-7863202980780343219L, seed);
            Object keys;
            try {
                keys = keysMethod.invoke(this.pagesByKey, keysArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArgs = ReflectionHelper.args(keys);
            Method listMethod = ReflectionHelper.resolve(-7868113655591306960L, seed);
            List contexts;
            try {
                contexts = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.setProperty(propertyHigh, propertyMid, propertyLow, CONTEXTS, contexts);

            AssetContext selected = this.pageModel.getSelectedContext();
            AssetContext checked = selected;
            if (flags != null) {
                if (checked == null) {
                    selected = current;
                }
                checked = selected;
            }
            if (checked == null) {
                Object candidate = contexts;
                if (flags == null) {
                    selected = (AssetContext) candidate;
                } else {
                    Object[] emptyArgs = ReflectionHelper.noArgs();
                    Method emptyMethod = ReflectionHelper.resolve(-7862231255417821312L, seed);
                    boolean empty;
                    try {
                        empty = (Boolean) emptyMethod.invoke(candidate, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!empty) {
                        Object[] firstArgs = ReflectionHelper.args(0);
                        Method firstMethod = ReflectionHelper.resolve(-7855519127552847318L, seed);
                        try {
                            selected = (AssetContext) firstMethod.invoke(contexts, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            }
            this.setProperty(propertyHigh, propertyMid, propertyLow, SELECTED_CONTEXT, selected);

            Descriptor descriptor = this.pageModel.getDescriptor();
            PageView selectedPage = (PageView) this.getProperty(lookupKey, SELECTED_PAGE);
            if (flags == null) {
                return;
            }
            if (selectedPage instanceof EditablePage) {
                ((EditablePage) selectedPage).put(pageHigh, pageMid, pageLow, EditablePage.DESCRIPTOR, descriptor);
            }

            this.subscribe(ChangeEvent.CONFIGURE, subscribeHigh, subscribeMid, (Consumer<ContextConfigurator>) configurator -> {
                try {
                    long configureSeed = 56003395043731L;
                    configurator.provide(configureSeed ^ 0x5b4d3e5ca9d2L, ContextConfigurator.MODE, () -> DialogMode.DIALOG);
                    Object[] valuesArgs = ReflectionHelper.noArgs();
                    Method valuesMethod = ReflectionHelper.resolve(-4494386641485688482L, configureSeed);
                    Collection pages;
                    try {
                        pages = (Collection) valuesMethod.invoke(this.pagesByKey, valuesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    pages.forEach((Consumer<PageView>) view -> {
                        long forwardKey = 0x40311561b28L ^ 0x7ae9e89c3d8fL;
                        view.put((char) (forwardKey >>> 48), (int) (forwardKey << 16 >>> 32), (int) (forwardKey << 48 >>> 48), ChangeEvent.CONFIGURE, configurator);
                    });
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, subscribeLow);
            PanelHost.attach(this, this.settings, attachKey);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void onBrowse(char seedHigh, int seedMid, int seedLow) {
        long key = ((long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48) ^ 0x4fe3fe3f343eL;
        BrowserSession browserSession = this.context.getBrowserSession();
        int[] flags = CloseHandler.getFlags();
        AssetContext selected = (AssetContext) this.getProperty(key, SELECTED_CONTEXT);
        boolean otherPage = this.isCurrentPage(selected);
        if (flags != null) {
            otherPage = !otherPage;
        }
        BrowserUtil.browse(browserSession.buildUrl(selected, otherPage));
    }

    private boolean isCurrentPage(@NotNull AssetContext assetContext) {
        int[] flags = CloseHandler.getFlags();
        if (flags != null && assetContext == null) {
            throwNullArgument(4);
        }
        return assetContext.equals(this.pageModel.getCurrentContext());
    }

    private static void throwNullArgument(int index) {
        long key = 77875010501235L;
        int[] flags = CloseHandler.getFlags();
        String format = decryptString(-1336520790 - 17761, 1336520790 + 18991, (int) key);
        Object[] args = new Object[3];
        if (flags != null) {
            switch (index) {
                case 1:
                    args[0] = decryptString(-1336520790 - 17759, 1336520790 + 240, (int) key);
                    break;
                case 2:
                    args[0] = decryptString(-1336520790 - 17758, 1336520790 + 13253, (int) key);
                    break;
                case 3:
                    args[0] = decryptString(-1336520790 - 17757, 1336520790 + 2560, (int) key);
                    break;
                case 4:
                    args[0] = decryptString(-1336520790 - 17756, 1336520790 + 11977, (int) key);
                    break;
                default:
                    args[0] = decryptString(-1336520790 - 17760, -1336520790 - 3402, (int) key);
                    break;
            }
        }
        args[1] = decryptString(-1336520790 - 17755, -1336520790 - -815, (int) key);
        if (flags != null) {
            switch (index) {
                case 4:
                    args[2] = decryptString(-1336520790 - 17769, 1336520790 - 10067, (int) key);
                    break;
                default:
                    args[2] = decryptString(-1336520790 - 17770, 1336520790 + 14596, (int) key);
                    break;
            }
        }
        throw new IllegalArgumentException(String.format(format, args));
    }

    // Decrypts and caches the string in the slot selected by the given key parts.
    private static String decryptString(int index, int seedA, int seedB) {
        int slot = (index ^ seedB ^ 0x703b) & 0xffff;
        if (STRING_CACHE[slot] == null) {
            char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
            int base = KEY_TABLE[chars[0] & 0xff];
            int mixed = seedA ^ seedB;
            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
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

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
