package com.C.help.ui;

import com.intellij.icons.AllIcons;
import com.plugin.common.model.Asset;
import com.plugin.core.app.AssetContext;
import com.plugin.core.app.Messages;
import com.plugin.core.app.Session;
import com.login.ui.AuthSession;
import com.elrora.events.session.Change;
import com.app.vfs.core.ReflectionHelper;
import com.C.z.C.remote.AccountState;
import com.C.z.C.remote.AppContext;
import com.plugin.core.app.remote.DispatcherFactory;
import com.plugin.core.app.remote.LinkTarget;
import com.C.z.C.remote.RemoteCallDispatcher;
import com.plugin.core.app.remote.RemoteStatus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

final class ItemListLoader extends WizardBase implements OptionsModel {

    @NotNull
    private final Executor executor;
    @NotNull
    private final RemoteCallDispatcher loader;
    @NotNull
    private final Consumer<Boolean> callback;
    private static final String[] strings;
    private static final String[] stringCache;

    // Decodes the length-prefixed chunks of the string table.
    static {
        String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '2';
        int position = -1;
        outer:
        while (true) {
            int xorKey = 104;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 27;
                            break;
                        case 1:
                            mask = 58;
                            break;
                        case 2:
                            mask = 71;
                            break;
                        case 3:
                            mask = 81;
                            break;
                        case 4:
                            mask = 35;
                            break;
                        case 5:
                            mask = 116;
                            break;
                        default:
                            mask = 16;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        strings = decoded;
                        stringCache = new String[16];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u000f';
                        position = -1;
                        break;
                }
                xorKey = 86;
                position++;
                chunk = data.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    ItemListLoader(@NotNull final long key, @NotNull final Session session, @NotNull final AssetContext assetContext, @NotNull final AccountState accountState, @NotNull final AuthSession authSession, @NotNull final Executor executor, @NotNull final DispatcherFactory dispatcherFactory, @NotNull final Consumer<Boolean> callback, @NotNull final AppContext appContext) {
        super(session, assetContext, accountState, authSession, appContext, key ^ 0x617F30C065D7L);
        this.executor = executor;
        this.loader = dispatcherFactory.create(authSession, accountState, assetContext);
        this.callback = callback;
        this.initialize(key ^ 0x6E145FB91230L);
    }

    private void initialize(final long key) {
        try {
            final long storeKey = key ^ 0x5BB393F73EDL;
            final char storeTag = (char) (storeKey >>> 48);
            final int storeMid = (int) (storeKey << 16 >>> 32);
            final int storeLow = (int) (storeKey << 48 >>> 48);
            final long statusKey = key ^ 0xEC8FB4F9615L;
            final int[] flags = StateMarker.flags();
            this.store(storeTag, storeMid, storeLow, this.hintLink,
                    new LinkItem(Messages.get(decrypt(1057603830 + (char) -8331, -1057734900 - -(char) -9209, (int) key)),
                            AllIcons.Ide.External_link_arrow, decrypt(1057603830 + (char) -8332, 1057734900 - (char) -11979, (int) key)));
            this.store(storeTag, storeMid, storeLow, this.flag, Boolean.valueOf(false));

            final Object[] targetArgs = ReflectionHelper.args(this.authSession.getLinkTarget());
            final Method targetMethod = ReflectionHelper.method(6131230276891366222L, key);
            final Object target;
            try {
                target = targetMethod.invoke(null, targetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] mapArgs = ReflectionHelper.args((Function<LinkTarget, String>) LinkTarget::getMainUrl);
            final Method mapMethod = ReflectionHelper.method(6131457009607122139L, key);
            final Object mapped;
            try {
                mapped = mapMethod.invoke(target, mapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] fallbackArgs = ReflectionHelper.args("");
            final Method fallbackMethod = ReflectionHelper.method(6134045551329932363L, key);
            final Object mainUrl;
            try {
                mainUrl = fallbackMethod.invoke(mapped, fallbackArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            this.store(storeTag, storeMid, storeLow, this.sourceLink,
                    new LinkItem(Messages.get(decrypt(1057603830 + (char) -8333, -1057734900 - -(char) -11524, (int) key)),
                            AllIcons.Ide.External_link_arrow, (String) mainUrl));

            try {
                this.store(storeTag, storeMid, storeLow, this.busy, Boolean.valueOf(false));
                this.store(storeTag, storeMid, storeLow, this.stateMarker, null);
                if (flags != null) {
                    if (!RemoteStatus.isAvailable(statusKey)) {
                        return;
                    }
                    this.store(storeTag, storeMid, storeLow, this.busy, Boolean.valueOf(true));
                }
            } catch (IllegalArgumentException ex) {
                throw wrap(ex);
            }

            final StateMarker marker = this.stateMarker;
            final String label = Messages.get(decrypt(1057603830 + (char) -8334, -1057734900 - -(char) -1253, (int) key));
            final Object[] extraTargetArgs = ReflectionHelper.args(this.authSession.getLinkTarget());
            final Method extraTargetMethod = ReflectionHelper.method(6131230276891366222L, key);
            final Object extraTarget;
            try {
                extraTarget = extraTargetMethod.invoke(null, extraTargetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] extraMapArgs = ReflectionHelper.args((Function<LinkTarget, String>) LinkTarget::getExtraUrl);
            final Method extraMapMethod = ReflectionHelper.method(6131457009607122139L, key);
            final Object extraMapped;
            try {
                extraMapped = extraMapMethod.invoke(extraTarget, extraMapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] extraFallbackArgs = ReflectionHelper.args("");
            final Method extraFallbackMethod = ReflectionHelper.method(6134045551329932363L, key);
            final Object extraUrl;
            try {
                extraUrl = extraFallbackMethod.invoke(extraMapped, extraFallbackArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            this.store(storeTag, storeMid, storeLow, marker, new LinkItem(label, AllIcons.Ide.External_link_arrow, (String) extraUrl));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void load() {
        try {
            final long key = 2477925644308L;
            final long readKey = key ^ 0x13E290665C38L;
            final long storeKey = key ^ 0x7CAA162A9EB3L;
            final char storeTag = (char) (storeKey >>> 48);
            final int storeMid = (int) (storeKey << 16 >>> 32);
            final int storeLow = (int) (storeKey << 48 >>> 48);
            final long fetchKey = key ^ 0x28159A847565L;
            final char fetchTag = (char) (fetchKey >>> 48);
            final int fetchMid = (int) (fetchKey << 16 >>> 32);
            final int fetchLow = (int) (fetchKey << 48 >>> 48);
            List items;
            try {
                if ((Boolean) this.read(readKey, this.flag)) {
                    final Object[] args = ReflectionHelper.args(decrypt(270528480 - (char) -23889, -270528480 - -(char) -20476, (int) key));
                    final Method method = ReflectionHelper.method(-5165903029040430131L, key);
                    try {
                        items = (List) method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } else {
                    final Object[] args = ReflectionHelper.noArgs();
                    final Method method = ReflectionHelper.method(-5164400815859898164L, key);
                    try {
                        items = (List) method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw wrap(ex);
            }

            final Consumer<Boolean> consumer = this.callback;
            final Object[] callbackArgs = ReflectionHelper.args((Boolean) this.read(readKey, this.busy));
            final Method acceptMethod = ReflectionHelper.method(-5175008166683840754L, key);
            try {
                acceptMethod.invoke(consumer, callbackArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            this.store(storeTag, storeMid, storeLow, ChangeEvent2.resultKey, ResultFactory.pending());
            synchronized (this.authSession) {
                final CompletableFuture future = this.loader.fetch(items, fetchTag, fetchMid, fetchLow);
                final Object[] completionArgs = ReflectionHelper.args((BiConsumer<Asset, Throwable>) (result, error) -> {
                    final long lambdaKey = 140572991602398L;
                    final long eventKey = lambdaKey ^ 0x6C832A6CBBC6L;
                    final char eventTag = (char) (eventKey >>> 48);
                    final int eventMid = (int) (eventKey << 16 >>> 32);
                    final int eventLow = (int) (eventKey << 48 >>> 48);
                    final long valueKey = lambdaKey ^ 0x1334AF09879L;
                    final char valueTag = (char) (valueKey >>> 48);
                    final int valueMid = (int) (valueKey << 16 >>> 32);
                    final int valueLow = (int) (valueKey << 48 >>> 48);
                    final long clearKey = lambdaKey ^ 0x3FCD2E895F4CL;
                    final char clearTag = (char) (clearKey >>> 48);
                    final int clearMid = (int) (clearKey << 16 >>> 32);
                    final int clearLow = (int) (clearKey << 48 >>> 48);
                    final long describeKey = lambdaKey ^ 0x6FE20AFA2350L;
                    final char describeTag = (char) (describeKey >>> 48);
                    final int describeMid = (int) (describeKey << 16 >>> 32);
                    final int describeLow = (int) (describeKey << 48 >>> 48);
                    final int[] flags = StateMarker.flags();
                    try {
                        if (flags != null) {
                            if (error == null) {
                                this.trackEvent(Change.JBA, eventTag, eventMid, eventLow);
                                this.store(valueTag, valueMid, valueLow, ChangeEvent2.resultKey, ResultFactory.of(result));
                                this.put(ChangeEvent2.errorKey, clearTag, null, clearMid, clearLow);
                                this.store(valueTag, valueMid, valueLow, IndexedNotice.completedKey, Boolean.valueOf(true));
                                return;
                            }
                            this.store(valueTag, valueMid, valueLow, ChangeEvent2.resultKey, ResultFactory.of((Object) null));
                        }
                    } catch (IllegalArgumentException ex) {
                        throw wrap(ex);
                    }
                    this.store(valueTag, valueMid, valueLow, ChangeEvent2.errorKey, ErrorText.describe(describeTag, error, describeMid, describeLow));
                }, this.executor);
                final Method completeMethod = ReflectionHelper.method(-5155458246064413246L, key);
                try {
                    completeMethod.invoke(future, completionArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static IllegalArgumentException wrap(final IllegalArgumentException ex) {
        return ex;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decrypt(final int id, final int salt, final int key) {
        final int index = (id ^ key ^ 0xFFFFF521) & 0xFFFF;
        if (stringCache[index] == null) {
            final char[] chars = strings[index].toCharArray();
            int seed;
            switch (chars[0] & 0xFF) {
                case 0: seed = 184; break;
                case 1: seed = 78; break;
                case 2: seed = 209; break;
                case 3: seed = 236; break;
                case 4: seed = 73; break;
                case 5: seed = 115; break;
                case 6: seed = 96; break;
                case 7: seed = 101; break;
                case 8: seed = 221; break;
                case 9: seed = 106; break;
                case 10: seed = 252; break;
                case 11: seed = 204; break;
                case 12: seed = 195; break;
                case 13: seed = 110; break;
                case 14: seed = 72; break;
                case 15: seed = 163; break;
                case 16: seed = 217; break;
                case 17: seed = 76; break;
                case 18: seed = 27; break;
                case 19: seed = 132; break;
                case 20: seed = 238; break;
                case 21: seed = 120; break;
                case 22: seed = 223; break;
                case 23: seed = 45; break;
                case 24: seed = 251; break;
                case 25: seed = 62; break;
                case 26: seed = 97; break;
                case 27: seed = 186; break;
                case 28: seed = 154; break;
                case 29: seed = 234; break;
                case 30: seed = 170; break;
                case 31: seed = 55; break;
                case 32: seed = 137; break;
                case 33: seed = 8; break;
                case 34: seed = 239; break;
                case 35: seed = 20; break;
                case 36: seed = 151; break;
                case 37: seed = 107; break;
                case 38: seed = 129; break;
                case 39: seed = 178; break;
                case 40: seed = 183; break;
                case 41: seed = 7; break;
                case 42: seed = 5; break;
                case 43: seed = 244; break;
                case 44: seed = 43; break;
                case 45: seed = 193; break;
                case 46: seed = 172; break;
                case 47: seed = 229; break;
                case 48: seed = 87; break;
                case 49: seed = 81; break;
                case 50: seed = 50; break;
                case 51: seed = 168; break;
                case 52: seed = 54; break;
                case 53: seed = 145; break;
                case 54: seed = 139; break;
                case 55: seed = 192; break;
                case 56: seed = 149; break;
                case 57: seed = 165; break;
                case 58: seed = 41; break;
                case 59: seed = 56; break;
                case 60: seed = 201; break;
                case 61: seed = 191; break;
                case 62: seed = 9; break;
                case 63: seed = 225; break;
                case 64: seed = 231; break;
                case 65: seed = 61; break;
                case 66: seed = 157; break;
                case 67: seed = 75; break;
                case 68: seed = 210; break;
                case 69: seed = 124; break;
                case 70: seed = 37; break;
                case 71: seed = 214; break;
                case 72: seed = 89; break;
                case 73: seed = 29; break;
                case 74: seed = 112; break;
                case 75: seed = 164; break;
                case 76: seed = 196; break;
                case 77: seed = 49; break;
                case 78: seed = 237; break;
                case 79: seed = 30; break;
                case 80: seed = 255; break;
                case 81: seed = 175; break;
                case 82: seed = 187; break;
                case 83: seed = 133; break;
                case 84: seed = 174; break;
                case 85: seed = 10; break;
                case 86: seed = 86; break;
                case 87: seed = 194; break;
                case 88: seed = 69; break;
                case 89: seed = 218; break;
                case 90: seed = 15; break;
                case 91: seed = 119; break;
                case 92: seed = 92; break;
                case 93: seed = 190; break;
                case 94: seed = 230; break;
                case 95: seed = 243; break;
                case 96: seed = 245; break;
                case 97: seed = 111; break;
                case 98: seed = 2; break;
                case 99: seed = 126; break;
                case 100: seed = 235; break;
                case 101: seed = 247; break;
                case 102: seed = 36; break;
                case 103: seed = 197; break;
                case 104: seed = 79; break;
                case 105: seed = 155; break;
                case 106: seed = 189; break;
                case 107: seed = 150; break;
                case 108: seed = 143; break;
                case 109: seed = 140; break;
                case 110: seed = 0; break;
                case 111: seed = 249; break;
                case 112: seed = 142; break;
                case 113: seed = 11; break;
                case 114: seed = 179; break;
                case 115: seed = 125; break;
                case 116: seed = 131; break;
                case 117: seed = 216; break;
                case 118: seed = 188; break;
                case 119: seed = 159; break;
                case 120: seed = 169; break;
                case 121: seed = 158; break;
                case 122: seed = 130; break;
                case 123: seed = 67; break;
                case 124: seed = 53; break;
                case 125: seed = 31; break;
                case 126: seed = 1; break;
                case 127: seed = 135; break;
                case 128: seed = 46; break;
                case 129: seed = 127; break;
                case 130: seed = 116; break;
                case 131: seed = 94; break;
                case 132: seed = 63; break;
                case 133: seed = 26; break;
                case 134: seed = 250; break;
                case 135: seed = 58; break;
                case 136: seed = 108; break;
                case 137: seed = 17; break;
                case 138: seed = 14; break;
                case 139: seed = 91; break;
                case 140: seed = 152; break;
                case 141: seed = 21; break;
                case 142: seed = 24; break;
                case 143: seed = 70; break;
                case 144: seed = 80; break;
                case 145: seed = 99; break;
                case 146: seed = 60; break;
                case 147: seed = 48; break;
                case 148: seed = 160; break;
                case 149: seed = 200; break;
                case 150: seed = 38; break;
                case 151: seed = 162; break;
                case 152: seed = 65; break;
                case 153: seed = 226; break;
                case 154: seed = 208; break;
                case 155: seed = 242; break;
                case 156: seed = 202; break;
                case 157: seed = 185; break;
                case 158: seed = 23; break;
                case 159: seed = 182; break;
                case 160: seed = 3; break;
                case 161: seed = 171; break;
                case 162: seed = 68; break;
                case 163: seed = 117; break;
                case 164: seed = 166; break;
                case 165: seed = 241; break;
                case 166: seed = 114; break;
                case 167: seed = 98; break;
                case 168: seed = 205; break;
                case 169: seed = 83; break;
                case 170: seed = 144; break;
                case 171: seed = 153; break;
                case 172: seed = 66; break;
                case 173: seed = 82; break;
                case 174: seed = 246; break;
                case 175: seed = 109; break;
                case 176: seed = 25; break;
                case 177: seed = 39; break;
                case 178: seed = 6; break;
                case 179: seed = 147; break;
                case 180: seed = 44; break;
                case 181: seed = 13; break;
                case 182: seed = 128; break;
                case 183: seed = 18; break;
                case 184: seed = 181; break;
                case 185: seed = 253; break;
                case 186: seed = 33; break;
                case 187: seed = 57; break;
                case 188: seed = 102; break;
                case 189: seed = 254; break;
                case 190: seed = 134; break;
                case 191: seed = 227; break;
                case 192: seed = 95; break;
                case 193: seed = 177; break;
                case 194: seed = 240; break;
                case 195: seed = 198; break;
                case 196: seed = 85; break;
                case 197: seed = 19; break;
                case 198: seed = 28; break;
                case 199: seed = 113; break;
                case 200: seed = 146; break;
                case 201: seed = 47; break;
                case 202: seed = 42; break;
                case 203: seed = 224; break;
                case 204: seed = 40; break;
                case 205: seed = 248; break;
                case 206: seed = 4; break;
                case 207: seed = 212; break;
                case 208: seed = 220; break;
                case 209: seed = 215; break;
                case 210: seed = 167; break;
                case 211: seed = 74; break;
                case 212: seed = 100; break;
                case 213: seed = 141; break;
                case 214: seed = 148; break;
                case 215: seed = 213; break;
                case 216: seed = 64; break;
                case 217: seed = 233; break;
                case 218: seed = 180; break;
                case 219: seed = 222; break;
                case 220: seed = 59; break;
                case 221: seed = 35; break;
                case 222: seed = 207; break;
                case 223: seed = 228; break;
                case 224: seed = 34; break;
                case 225: seed = 136; break;
                case 226: seed = 123; break;
                case 227: seed = 232; break;
                case 228: seed = 122; break;
                case 229: seed = 118; break;
                case 230: seed = 156; break;
                case 231: seed = 211; break;
                case 232: seed = 161; break;
                case 233: seed = 176; break;
                case 234: seed = 104; break;
                case 235: seed = 52; break;
                case 236: seed = 173; break;
                case 237: seed = 93; break;
                case 238: seed = 199; break;
                case 239: seed = 121; break;
                case 240: seed = 219; break;
                case 241: seed = 84; break;
                case 242: seed = 105; break;
                case 243: seed = 103; break;
                case 244: seed = 77; break;
                case 245: seed = 88; break;
                case 246: seed = 32; break;
                case 247: seed = 16; break;
                case 248: seed = 71; break;
                case 249: seed = 22; break;
                case 250: seed = 12; break;
                case 251: seed = 203; break;
                case 252: seed = 206; break;
                case 253: seed = 138; break;
                case 254: seed = 90; break;
                default: seed = 51; break;
            }
            final int mix = salt ^ key;
            int evenMask = (mix & 0xFF) - seed;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mix & 0xFFFF) >>> 8) - seed;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xFF;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
