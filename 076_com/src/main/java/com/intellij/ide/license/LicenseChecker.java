package com.intellij.ide.license;

import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.ApplicationContext;
import com.intellij.ide.license.BuildInfoSource;
import com.intellij.ide.license.DialogService;
import com.intellij.ide.license.FeedbackListener;
import com.intellij.ide.dialogs.ApplicationAction;
import com.intellij.ide.dialogs.SystemDialogs;
import com.intellij.ide.licensing.FeedbackItem;
import com.intellij.ide.license.feedback.LicenseSource;
import com.intellij.ide.licensing.PluginLicense;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class LicenseChecker extends AnimatedLicenseStub {

    private final String productCode;
    private final File licenseFile;
    private final Collection<FeedbackItem> licenseCollection;
    private final BuildInfoSource licenseState;
    private final ApplicationContext licenseCache;
    private final ActionContext licenseFacade;
    private final DialogService licenseHolder;
    private final BiConsumer<? super Project, Boolean> projectHandler;
    private final Future<? extends Project> projectFuture;
    private final BiConsumer<? super Project, ? super LicensingFacade> facadeHandler;
    private final String licenseName;
    private volatile boolean refreshing;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public LicenseChecker(ActionContext context, long key, int loaderArgument, String productCode,
                          Collection<FeedbackItem> licenseList,
                          String licenseName,
                          Future<? extends Project> projectFuture,
                          BiConsumer<? super Project, Boolean> projectHandler,
                          @NotNull BiConsumer<? super Project, ? super LicensingFacade> facadeHandler,
                          byte keyByte, @NotNull File licenseFile) {
        super(new LazyValue(() -> null), (key << 8 | (long) keyByte << 56 >>> 56) ^ 0x2a69b874f36L);
        // the key arrives split into a long and a trailing byte
        long fullKey = key << 8 | (long) keyByte << 56 >>> 56;
        this.refreshing = true;
        this.licenseFacade = context;
        this.productCode = productCode;
        this.licenseFile = licenseFile;
        this.licenseName = licenseName;
        this.licenseCollection = FeedbackTarget.collect(licenseList);
        this.projectFuture = projectFuture;
        this.licenseState = new PluginLoader(context, fullKey ^ 0x2cc17de3b0a5L, productCode, loaderArgument);
        this.licenseCache = new ApplicationContext(fullKey ^ 0x3d69effade93L, context);
        String productName = context.getProductName(fullKey ^ 0x7b6752d26b19L);
        this.licenseHolder = new SystemDialogs(fullKey ^ 0x4c9e4f1a2ea3L,
                new LicenseSource(productName, fullKey ^ 0x3432a0eef1ceL));
        this.projectHandler = projectHandler;
        this.facadeHandler = facadeHandler;
    }

    @Override
    protected void dispose(long key) {
        long releaseKey = key ^ 0x1c0964d75e67L;
        long superKey = key ^ 0L;
        try {
            this.refreshing = false;
            ApplicationContext.dispose(this.licenseCache, releaseKey);
        } finally {
            super.dispose(superKey);
        }
    }

    @Override
    public void applyLicenseUpdate(@NotNull FeedbackListener listener, long key, byte keyByte) {
        long fullKey = key << 8 | (long) keyByte << 56 >>> 56;
        long startKey = fullKey ^ 0x4a90df69e86fL;
        long targetsKey = fullKey ^ 0x5b78f7f43c5eL;
        long collectKey = fullKey ^ 0x5ce25923be0fL;
        long emptyKey = fullKey ^ 0x32300a313127L;
        long intervalKey = fullKey ^ 0x4932392ab02aL;
        long scheduleKey = fullKey ^ 0x61d2a4cbf618L;
        long contextKey = fullKey ^ 0x35adfa96be55L;
        long dialogKey = fullKey ^ 0x29835c69acacL;
        listener.onStart(startKey);
        this.setFeedbackTargets((Iterable<Object>) () -> {
            long iterateKey = 47378630257261L ^ 0x38a03fec9a6dL;
            return FeedbackTarget.withTarget(
                    FeedbackTarget.iterate(this.licenseCollection, iterateKey >>> 8,
                            (byte) (int) (iterateKey << 56 >>> 56)),
                    (Function<FeedbackItem, FeedbackTarget>) item -> {
                        long licenseKey = 117771833317347L ^ 0x4e4c3ab47122L;
                        return new FeedbackTarget(this, 117771833317347L ^ 0x14753280e6fcL, item,
                                new PluginLicense(item, licenseKey >>> 8, this.productCode, this.licenseFile,
                                        (byte) (int) (licenseKey << 56 >>> 56)));
                    });
        }, targetsKey);
        Collection targets = this.collectTargets(true, null, collectKey);
        this.refreshing = true;
        if (targets.isEmpty()) {
            this.onNoLicense(emptyKey, AnimatedLicenseStub.NO_LICENSE);
            return;
        }
        long interval = AnimatedLicenseStub.getRefreshInterval(intervalKey);
        // keep the refresh interval between 5 seconds and 15 minutes
        this.licenseCache.schedule(Math.min(Math.max(5000L, interval), 900000L), this, scheduleKey);
        FeedbackTarget first = (FeedbackTarget) targets.iterator().next();
        ActionContext targetContext = first.getContext(contextKey);
        SystemDialogs.runWithApplication(this.licenseFacade,
                (ApplicationAction) application -> this.showLicenseDialog(application, targetContext,
                        51981867934293L ^ 0x4e242a80b5abL, null),
                dialogKey);
    }

    @Override
    protected boolean isReady(long key) {
        return this.refreshing;
    }

    @Override
    public DialogService getLicenseHolder(long key) {
        return this.licenseHolder;
    }

    @Override
    public String getLicenseText(long key, byte keyByte) {
        long fullKey = key << 8 | (long) keyByte << 56 >>> 56;
        return LicenseBundle.message(fullKey ^ 0x6922c2dc35f4L,
                decodeString(1574806050 - (char) -28091, -1574806050 - -22437, (int) fullKey),
                new Object[]{this.licenseName
                        + decodeString(1574806050 - (char) -28090, 1574806050 - 31668, (int) fullKey)});
    }

    @NotNull
    @Override
    public ApplicationContext getLicenseCache(long key) {
        return this.licenseCache;
    }

    @NotNull
    @Override
    public BuildInfoSource getLicenseState(long key, byte keyByte) {
        return this.licenseState;
    }

    private void checkProjectLicense(long key, boolean forceCheck) {
        try {
            Project project = this.projectFuture.get(10L, TimeUnit.MILLISECONDS);
            if (project == null) {
                return;
            }
            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                if (application == null) {
                    return;
                }
                application.invokeAndWait(() -> {
                    if (!project.isDisposed()) {
                        this.projectHandler.accept(project, forceCheck);
                    }
                }, ModalityState.nonModal());
            }
        } catch (Throwable e) {
        }
    }

    @Override
    @NotNull
    public Deferred fetchLicenseAsync(long key) {
        long superKey = key ^ 0L;
        long asyncKey = key ^ 0x5c8f0c01bdf1L;
        Deferred deferred = super.fetchLicenseAsync(superKey);
        if (!this.projectFuture.isDone() || this.projectFuture.isCancelled()) {
            return deferred;
        }
        return BuildKt.async(GlobalScope.INSTANCE, deferred, asyncKey,
                (Function<Object, Object>) this::doUpdateProduct);
    }

    private Object doUpdateProduct(Object data) {
        if (!(data instanceof LicensingFacade)) {
            return data;
        }
        try {
            Project project = this.projectFuture.get();
            Application application = ApplicationManager.getApplication();
            application.invokeAndWait(
                    () -> this.facadeHandler.accept(project, (LicensingFacade) data), ModalityState.any());
        } catch (Throwable e) {
        }
        return data;
    }

    @Override
    protected final void scheduleRefresh(long key) {
        this.checkProjectLicense(key ^ 0x3cd9e50b34caL, false);
    }

    @Override
    protected final void onStop(long key) {
        this.checkProjectLicense(key ^ 0x47ac9f958a2cL, true);
    }

    @Override
    protected final boolean needsRefresh(long key) {
        return false;
    }

    static {
        String[] table = new String[13];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u0015';
        int position = -1;
        int key = 36;
        boolean lastPart = false;
        // each segment is prefixed by its length and xor-masked with the part's key
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    case 4:
                        mask = 24;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '\u0006';
            position = -1;
            key = 68;
            lastPart = true;
        }
        encodedStrings = table;
        decodedStrings = new String[13];
    }

    private static String decodeString(int verno, int keyint, int mask) {
        int id = (verno ^ mask ^ 0xffffdf93) & 0xffff;
        if (decodedStrings[id] == null) {
            char[] chars = encodedStrings[id].toCharArray();
            int key1;
            switch (chars[0] & 0xff) {
                case 0: key1 = 88; break;
                case 1: key1 = 255; break;
                case 2: key1 = 52; break;
                case 3: key1 = 80; break;
                case 4: key1 = 127; break;
                case 5: key1 = 104; break;
                case 6: key1 = 111; break;
                case 7: key1 = 161; break;
                case 8: key1 = 0; break;
                case 9: key1 = 156; break;
                case 10: key1 = 167; break;
                case 11: key1 = 7; break;
                case 12: key1 = 3; break;
                case 13: key1 = 158; break;
                case 14: key1 = 221; break;
                case 15: key1 = 163; break;
                case 16: key1 = 182; break;
                case 17: key1 = 106; break;
                case 18: key1 = 196; break;
                case 19: key1 = 148; break;
                case 20: key1 = 91; break;
                case 21: key1 = 172; break;
                case 22: key1 = 188; break;
                case 23: key1 = 55; break;
                case 24: key1 = 121; break;
                case 25: key1 = 120; break;
                case 26: key1 = 8; break;
                case 27: key1 = 94; break;
                case 28: key1 = 214; break;
                case 29: key1 = 78; break;
                case 30: key1 = 23; break;
                case 31: key1 = 124; break;
                case 32: key1 = 70; break;
                case 33: key1 = 11; break;
                case 34: key1 = 226; break;
                case 35: key1 = 254; break;
                case 36: key1 = 125; break;
                case 37: key1 = 117; break;
                case 38: key1 = 132; break;
                case 39: key1 = 139; break;
                case 40: key1 = 114; break;
                case 41: key1 = 20; break;
                case 42: key1 = 195; break;
                case 43: key1 = 113; break;
                case 44: key1 = 203; break;
                case 45: key1 = 2; break;
                case 46: key1 = 21; break;
                case 47: key1 = 186; break;
                case 48: key1 = 157; break;
                case 49: key1 = 10; break;
                case 50: key1 = 199; break;
                case 51: key1 = 140; break;
                case 52: key1 = 109; break;
                case 53: key1 = 154; break;
                case 54: key1 = 244; break;
                case 55: key1 = 219; break;
                case 56: key1 = 56; break;
                case 57: key1 = 69; break;
                case 58: key1 = 164; break;
                case 59: key1 = 178; break;
                case 60: key1 = 84; break;
                case 61: key1 = 105; break;
                case 62: key1 = 147; break;
                case 63: key1 = 90; break;
                case 64: key1 = 233; break;
                case 65: key1 = 236; break;
                case 66: key1 = 229; break;
                case 67: key1 = 119; break;
                case 68: key1 = 142; break;
                case 69: key1 = 19; break;
                case 70: key1 = 230; break;
                case 71: key1 = 51; break;
                case 72: key1 = 122; break;
                case 73: key1 = 50; break;
                case 74: key1 = 162; break;
                case 75: key1 = 103; break;
                case 76: key1 = 183; break;
                case 77: key1 = 211; break;
                case 78: key1 = 62; break;
                case 79: key1 = 26; break;
                case 80: key1 = 146; break;
                case 81: key1 = 189; break;
                case 82: key1 = 215; break;
                case 83: key1 = 205; break;
                case 84: key1 = 241; break;
                case 85: key1 = 41; break;
                case 86: key1 = 30; break;
                case 87: key1 = 32; break;
                case 88: key1 = 179; break;
                case 89: key1 = 141; break;
                case 90: key1 = 204; break;
                case 91: key1 = 112; break;
                case 92: key1 = 150; break;
                case 93: key1 = 76; break;
                case 94: key1 = 231; break;
                case 95: key1 = 85; break;
                case 96: key1 = 165; break;
                case 97: key1 = 248; break;
                case 98: key1 = 222; break;
                case 99: key1 = 47; break;
                case 100: key1 = 238; break;
                case 101: key1 = 217; break;
                case 102: key1 = 239; break;
                case 103: key1 = 27; break;
                case 104: key1 = 6; break;
                case 105: key1 = 224; break;
                case 106: key1 = 198; break;
                case 107: key1 = 187; break;
                case 108: key1 = 25; break;
                case 109: key1 = 247; break;
                case 110: key1 = 108; break;
                case 111: key1 = 126; break;
                case 112: key1 = 223; break;
                case 113: key1 = 87; break;
                case 114: key1 = 228; break;
                case 115: key1 = 28; break;
                case 116: key1 = 190; break;
                case 117: key1 = 96; break;
                case 118: key1 = 4; break;
                case 119: key1 = 34; break;
                case 120: key1 = 14; break;
                case 121: key1 = 33; break;
                case 122: key1 = 194; break;
                case 123: key1 = 22; break;
                case 124: key1 = 49; break;
                case 125: key1 = 246; break;
                case 126: key1 = 13; break;
                case 127: key1 = 75; break;
                case 128: key1 = 151; break;
                case 129: key1 = 152; break;
                case 130: key1 = 155; break;
                case 131: key1 = 197; break;
                case 132: key1 = 170; break;
                case 133: key1 = 31; break;
                case 134: key1 = 39; break;
                case 135: key1 = 234; break;
                case 136: key1 = 232; break;
                case 137: key1 = 38; break;
                case 138: key1 = 9; break;
                case 139: key1 = 79; break;
                case 140: key1 = 12; break;
                case 141: key1 = 15; break;
                case 142: key1 = 24; break;
                case 143: key1 = 45; break;
                case 144: key1 = 115; break;
                case 145: key1 = 43; break;
                case 146: key1 = 208; break;
                case 147: key1 = 209; break;
                case 148: key1 = 60; break;
                case 149: key1 = 61; break;
                case 150: key1 = 118; break;
                case 151: key1 = 191; break;
                case 152: key1 = 153; break;
                case 153: key1 = 143; break;
                case 154: key1 = 71; break;
                case 155: key1 = 169; break;
                case 156: key1 = 99; break;
                case 157: key1 = 138; break;
                case 158: key1 = 77; break;
                case 159: key1 = 95; break;
                case 160: key1 = 1; break;
                case 161: key1 = 133; break;
                case 162: key1 = 54; break;
                case 163: key1 = 206; break;
                case 164: key1 = 107; break;
                case 165: key1 = 81; break;
                case 166: key1 = 159; break;
                case 167: key1 = 57; break;
                case 168: key1 = 37; break;
                case 169: key1 = 168; break;
                case 170: key1 = 86; break;
                case 171: key1 = 63; break;
                case 172: key1 = 192; break;
                case 173: key1 = 243; break;
                case 174: key1 = 73; break;
                case 175: key1 = 5; break;
                case 176: key1 = 130; break;
                case 177: key1 = 207; break;
                case 178: key1 = 174; break;
                case 179: key1 = 44; break;
                case 180: key1 = 177; break;
                case 181: key1 = 102; break;
                case 182: key1 = 35; break;
                case 183: key1 = 213; break;
                case 184: key1 = 145; break;
                case 185: key1 = 240; break;
                case 186: key1 = 134; break;
                case 187: key1 = 210; break;
                case 188: key1 = 249; break;
                case 189: key1 = 48; break;
                case 190: key1 = 225; break;
                case 191: key1 = 100; break;
                case 192: key1 = 42; break;
                case 193: key1 = 116; break;
                case 194: key1 = 252; break;
                case 195: key1 = 128; break;
                case 196: key1 = 253; break;
                case 197: key1 = 227; break;
                case 198: key1 = 160; break;
                case 199: key1 = 176; break;
                case 200: key1 = 251; break;
                case 201: key1 = 250; break;
                case 202: key1 = 97; break;
                case 203: key1 = 66; break;
                case 204: key1 = 65; break;
                case 205: key1 = 216; break;
                case 206: key1 = 136; break;
                case 207: key1 = 129; break;
                case 208: key1 = 18; break;
                case 209: key1 = 53; break;
                case 210: key1 = 202; break;
                case 211: key1 = 93; break;
                case 212: key1 = 171; break;
                case 213: key1 = 201; break;
                case 214: key1 = 72; break;
                case 215: key1 = 237; break;
                case 216: key1 = 166; break;
                case 217: key1 = 82; break;
                case 218: key1 = 123; break;
                case 219: key1 = 98; break;
                case 220: key1 = 135; break;
                case 221: key1 = 181; break;
                case 222: key1 = 17; break;
                case 223: key1 = 131; break;
                case 224: key1 = 40; break;
                case 225: key1 = 74; break;
                case 226: key1 = 193; break;
                case 227: key1 = 220; break;
                case 228: key1 = 180; break;
                case 229: key1 = 185; break;
                case 230: key1 = 83; break;
                case 231: key1 = 149; break;
                case 232: key1 = 235; break;
                case 233: key1 = 89; break;
                case 234: key1 = 144; break;
                case 235: key1 = 64; break;
                case 236: key1 = 101; break;
                case 237: key1 = 173; break;
                case 238: key1 = 242; break;
                case 239: key1 = 46; break;
                case 240: key1 = 218; break;
                case 241: key1 = 245; break;
                case 242: key1 = 58; break;
                case 243: key1 = 175; break;
                case 244: key1 = 110; break;
                case 245: key1 = 137; break;
                case 246: key1 = 68; break;
                case 247: key1 = 29; break;
                case 248: key1 = 59; break;
                case 249: key1 = 200; break;
                case 250: key1 = 184; break;
                case 251: key1 = 212; break;
                case 252: key1 = 92; break;
                case 253: key1 = 36; break;
                case 254: key1 = 67; break;
                default:
                    key1 = 16;
                    break;
            }
            int key3 = keyint ^ mask;
            int key = (key3 & 0xff) - key1;
            if (key < 0) {
                key += 256;
            }
            int key4 = ((key3 & 0xffff) >>> 8) - key1;
            if (key4 < 0) {
                key4 += 256;
            }
            // even and odd positions use separate rolling keys
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ key);
                    key = ((key >>> 3 | key << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ key4);
                    key4 = ((key4 >>> 3 | key4 << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[id] = new String(chars).intern();
        }
        return decodedStrings[id];
    }
}
