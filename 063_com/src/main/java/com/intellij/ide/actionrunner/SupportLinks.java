package com.intellij.ide.actionrunner;

import com.intellij.account.asset.Asset;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.support.ActionContext;
import com.intellij.ide.support.AssetLoadException;
import com.intellij.ide.support.BrowserComponent;
import com.intellij.ide.support.ComponentHandle;
import com.intellij.ide.support.ConsentFilter;
import com.intellij.ide.asyncactions.BrowserContext;
import com.intellij.ide.support.asyncactions.SendMode;
import com.intellij.ide.asyncactions.SupportModelImpl;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.asyncactions.BrowserState;
import com.intellij.ide.dialogs.Definition;
import com.intellij.ide.reflect.BrowserActionHandler;
import com.intellij.ide.reflect.BrowserEventHandler;
import com.intellij.ide.reflect.BrowserOperation;
import com.intellij.ide.support.reflect.ReflectionHelper;
import com.intellij.ide.reflect.ReportHandle;
import com.intellij.ide.support.reflect.ReportReceipt;
import com.intellij.ide.support.reflect.ReportRequest;
import com.intellij.ide.reflect.ReportTemplate;
import com.intellij.ide.statistics.events.FusEventLogger;
import com.intellij.ide.statistics.events.ReportDestination;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SupportLinks {
    private static final Logger LOG;
    private final List<Consumer<String>> listeners;
    @NotNull
    private final ActionRegistry host;
    @NotNull
    private final BrowserContext model;
    @NotNull
    private final FusEventLogger settings;
    @NotNull
    private final Runnable callback;
    @Nullable
    private Definition selection;
    private static final String[] stringTable;
    private static final String[] decodedCache;

    // Unpacks the string table from two batches of length-prefixed chunks.
    static {
        long key = 39734006741122L;
        String[] strings = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0018';
        int position = -1;
        int chunkKey = 86;
        boolean lastBatch = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 120;
                        break;
                    case 5:
                        mask = 68;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBatch) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u000f';
            position = -1;
            chunkKey = 22;
            lastBatch = true;
        }
        stringTable = strings;
        decodedCache = new String[20];
        LOG = Logger.getInstance(decodeString(1264301220 - (char) -22896, -1264301220 - -15246, (int) key));
    }

    public SupportLinks(@NotNull ActionRegistry registry, @NotNull long key, @NotNull FusEventLogger settings, @NotNull Runnable execute2) {
        try {
            long handleKey = key ^ 0x32d6fb7fd57dL;
            this.listeners = new ArrayList<>();
            host = registry;
            ReportHandle handle = (ReportHandle) invoke(ReflectionHelper.method(2210310373511263062L, key), registry,
                    ReflectionHelper.args(handleKey));
            model = new SupportModelImpl(handle, (ReportTemplate) ReflectionHelper.field(2210564690525585291L, key).get(null));
            callback = execute2;
            this.settings = settings;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public Definition getSelection(long key) {
        try {
            return (Definition) ReflectionHelper.field(-4704365846124481703L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NlsSafe
    @NotNull
    public String getFullApplicationName2(long key) {
        return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
    }

    @NotNull
    public String getVersionName2(char max, int limit, char depth) {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    public List createActions(long key) {
        try {
            long messageKey = key ^ 0x68b37740f7c9L;
            long versionKey = key ^ 0x2188b45bf198L;
            long contextKey = key ^ 0x50d85feb42c1L;
            long enabledKey = key ^ 0x656f9b9de949L;
            String copyText = (String) invoke(ReflectionHelper.method(-6881399141600873263L, key), null,
                    ReflectionHelper.args(messageKey, decodeString(411297660 - 4066, -411297660 - -5297, (int) key), new Object[0]));
            AbstractAction copyAction = new CopyAction(this, copyText);
            String closeText = (String) invoke(ReflectionHelper.method(-6881399141600873263L, key), null,
                    ReflectionHelper.args(messageKey, decodeString(411297660 - 4065, -411297660 - -1005, (int) key), new Object[0]));
            CloseAction closeAction = new CloseAction(this, closeText);
            String openPattern = decodeString(411297660 - 4068, 411297660 - 16610, (int) key);
            String versionName = (String) invoke(ReflectionHelper.method(-6717816760582667091L, key), this,
                    ReflectionHelper.args((char) (versionKey >>> 48), (int) (versionKey << 16 >>> 32), (char) (versionKey << 48 >>> 48)));
            String openText = (String) invoke(ReflectionHelper.method(-6881399141600873263L, key), null,
                    ReflectionHelper.args(messageKey, openPattern, new Object[]{versionName}));
            AbstractAction openAction = new OpenAction(this, openText);
            ActionContext context = (ActionContext) invoke(ReflectionHelper.method(-6673914463923387419L, key),
                    ReflectionHelper.field(-6718142103621770808L, key).get(this), ReflectionHelper.args(contextKey));
            if (context != null
                    && (Boolean) invoke(ReflectionHelper.method(-6724557402175958980L, key), context, ReflectionHelper.args(enabledKey))) {
                openAction.putValue(decodeString(411297660 - 4067, 411297660 - 7502, (int) key), true);
                return (List) invoke(ReflectionHelper.method(-6675401871691279090L, key), null,
                        ReflectionHelper.args(new Action[]{openAction, copyAction, closeAction}));
            }

            copyAction.putValue(decodeString(411297660 - 4062, 411297660 - 8730, (int) key), true);
            Action[] availableEntries = new Action[2];
            availableEntries[0] = copyAction;
            availableEntries[1] = closeAction;
            return (List) invoke(ReflectionHelper.method(-6675401871691279090L, key), null, ReflectionHelper.args(availableEntries));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // The three parameters carry the parts of the 64-bit call key.
    public void openBrowser(char max, int limit, char data) {
        try {
            long key = (long) max << 48 | (long) limit << 32 >>> 16 | (long) data << 48 >>> 48;
            long logKey = key ^ 0x11aa498d986bL;
            long serviceKey = key ^ 0x3b85132a8fb9L;
            long handleKey = key ^ 0xcce890b1e2L;
            long referenceKey = key ^ 0x3f0c1e619808L;
            long urlKey = key ^ 0x2d93ab466f25L;
            invoke(ReflectionHelper.method(8649342524699046125L, key), ReflectionHelper.field(8649394964082765176L, key).get(this),
                    ReflectionHelper.args(ReflectionHelper.field(8649252920490535832L, key).get(null),
                            ReflectionHelper.field(8649199630774414568L, key).get(null), logKey));
            Object service = invoke(ReflectionHelper.method(8806433659845669207L, key), null, ReflectionHelper.args(serviceKey));
            ComponentHandle entry = (ComponentHandle) invoke(ReflectionHelper.method(8815658139633106041L, key), service,
                    ReflectionHelper.args(handleKey));
            Object reference = invoke(ReflectionHelper.method(8766276414028355884L, key),
                    ReflectionHelper.field(8650626043013348097L, key).get(this), ReflectionHelper.args(referenceKey));
            String firstValue = (String) invoke(ReflectionHelper.method(8775943070935482550L, key), entry,
                    ReflectionHelper.args((char) (urlKey >>> 48), reference, (int) (urlKey << 16 >>> 32), (char) (urlKey << 48 >>> 48), false));
            BrowserUtil.browse(firstValue);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void runInBackground(Runnable task, Runnable clearAction, long key) {
        try {
            long logKey = key ^ 0x5db200f88765L;
            long asyncKey = key ^ 0x12743ac36e73L;
            invoke(ReflectionHelper.method(-4257859106419613271L, key), ReflectionHelper.field(-4257046669042183781L, key).get(this),
                    ReflectionHelper.args(logKey));
            task.run();
            Object[] asyncArgs = ReflectionHelper.args(asyncKey, (Callable<SendResult>) () -> {
                try {
                    long lambdaKey = 100569711910374L;
                    return (SendResult) invoke(ReflectionHelper.method(2171128656285550266L, lambdaKey), this,
                            ReflectionHelper.args(lambdaKey ^ 0x53d848c2fc47L));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (Consumer<SendResult>) result -> {
                try {
                    long lambdaKey = 66789721815389L;
                    long messageKey = lambdaKey ^ 0xce3de67ef91L;
                    long statusKey = lambdaKey ^ 0x76640102f85L;
                    long referenceKey = lambdaKey ^ 0x3488f6cc5a99L;
                    long registerKey = lambdaKey ^ 0x3d1617d2bcd4L;
                    long browseKey = lambdaKey ^ 0x3db4078f9393L;
                    long resetKey = lambdaKey ^ 0x3296efe46b8L;
                    if ((Asset) ReflectionHelper.field(-4999538567535934130L, lambdaKey).get(result) == null) {
                        ((Logger) ReflectionHelper.field(-4999083801840678279L, lambdaKey).get(null))
                                .error(decodeString(-1314632100 - -(char) -32407, 1314632100 - (char) -24649, (int) lambdaKey));
                        Object message = invoke(ReflectionHelper.method(-5127278218426667895L, lambdaKey), null,
                                ReflectionHelper.args(messageKey,
                                        decodeString(-1314632100 - -(char) -32402, 1314632100 - 13581, (int) lambdaKey),
                                        new Object[0]));
                        invoke(ReflectionHelper.method(-4999053698317273755L, lambdaKey), this,
                                ReflectionHelper.args(message, statusKey, ReflectionHelper.field(-4999259259567514767L, lambdaKey).get(null)));
                        return;
                    }
                    try {
                        Object target = ReflectionHelper.field(-5000058773555873392L, lambdaKey).get(this);
                        Object source = ReflectionHelper.field(-5000058773555873392L, lambdaKey).get(this);
                        Object reference = invoke(ReflectionHelper.method(-4955900816446301251L, lambdaKey), source,
                                ReflectionHelper.args(referenceKey));
                        invoke(ReflectionHelper.method(-5123454065720621846L, lambdaKey), target,
                                ReflectionHelper.args(reference, ReflectionHelper.field(-4999468301974789824L, lambdaKey).get(result), registerKey));
                        ((Runnable) ReflectionHelper.field(-4999386415467707043L, lambdaKey).get(this)).run();
                        invoke(ReflectionHelper.method(-4999339056470057774L, lambdaKey), this,
                                ReflectionHelper.args((char) (browseKey >>> 48), (int) (browseKey << 16 >>> 32), (char) (browseKey << 48 >>> 48)));
                        invoke(ReflectionHelper.method(-4999170240845801335L, lambdaKey),
                                ReflectionHelper.field(-5000058773555873392L, lambdaKey).get(this), ReflectionHelper.args(false, resetKey));
                    } catch (Exception error) {
                        ((Logger) ReflectionHelper.field(-4999083801840678279L, lambdaKey).get(null)).error(error);
                        invoke(ReflectionHelper.method(-4999053698317273755L, lambdaKey), this,
                                ReflectionHelper.args(error.getMessage(), statusKey, ReflectionHelper.field(-4999259259567514767L, lambdaKey).get(null)));
                    } finally {
                        clearAction.run();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (Consumer<Exception>) error -> {
                try {
                    long lambdaKey = 74182846069874L;
                    long detailsKey = lambdaKey ^ 0x79bc039afbe5L;
                    long statusKey = lambdaKey ^ 0x78a0fb84aaaaL;
                    ((Logger) ReflectionHelper.field(4589396727424094038L, lambdaKey).get(null)).error(error);
                    String fileName = error.getMessage();
                    if (error instanceof AssetLoadException) {
                        AssetLoadException bridge = (AssetLoadException) error;
                        String details = (String) invoke(ReflectionHelper.method(4495665971557873942L, lambdaKey), bridge,
                                ReflectionHelper.args((char) (detailsKey >>> 48), (int) (detailsKey << 16 >>> 32), (char) (detailsKey << 48 >>> 48)));
                        if (!StringUtil.isEmpty(details)) {
                            fileName = (String) invoke(ReflectionHelper.method(4495665971557873942L, lambdaKey), bridge,
                                    ReflectionHelper.args((char) (detailsKey >>> 48), (int) (detailsKey << 16 >>> 32), (char) (detailsKey << 48 >>> 48)));
                        }
                    }

                    ReportDestination data = error instanceof SenderNotFoundException
                            ? (ReportDestination) ReflectionHelper.field(4591242413615631335L, lambdaKey).get(null)
                            : (ReportDestination) ReflectionHelper.field(4589291124638735966L, lambdaKey).get(null);
                    invoke(ReflectionHelper.method(4589366909373689930L, lambdaKey), this, ReflectionHelper.args(fileName, statusKey, data));
                    clearAction.run();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            invoke(ReflectionHelper.method(-4257785675009122364L, key), null, asyncArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void openSupportPage(char max, int limit, char depth) {
        try {
            long key = (long) max << 48 | (long) limit << 32 >>> 16 | (long) depth << 48 >>> 48;
            long filterKey = key ^ 0xdb5fc08debbL;
            long entryKey = key ^ 0x553b03ca56d9L;
            long numberKey = key ^ 0x78bfc4e1febeL;
            long contextKey = key ^ 0x93cf143c90aL;
            long contextIdKey = key ^ 0x496a47db380eL;
            long browserKey = key ^ 0x2fac34552e88L;
            long nameKey = key ^ 0x3391190f6843L;
            long builderKey = key ^ 0x36fc07b2e0e0L;
            long formatterKey = key ^ 0x57a5b7cc7305L;
            long urlKey = key ^ 0x127cc4334dcL;
            ConsentFilter governorEnsureLengthAction = (ConsentFilter) invoke(ReflectionHelper.method(3113266013299712085L, key), null,
                    ReflectionHelper.args(filterKey));
            Object entry = invoke(ReflectionHelper.method(3113243767682536729L, key), governorEnsureLengthAction,
                    ReflectionHelper.args(entryKey));
            int number = (Integer) invoke(ReflectionHelper.method(3128031381226122160L, key), entry, ReflectionHelper.args(numberKey));
            String result = Integer.toString(number);
            ActionContext context = (ActionContext) invoke(ReflectionHelper.method(2930198226066327598L, key),
                    ReflectionHelper.field(2958588691975498243L, key).get(this), ReflectionHelper.args(contextKey));
            String contextId = context == null
                    ? null
                    : (String) invoke(ReflectionHelper.method(3117485671146291587L, key), context, ReflectionHelper.args(contextIdKey));
            Object browser = invoke(ReflectionHelper.method(2934115264039703595L, key), ReflectionHelper.field(2958665493709254970L, key).get(this),
                    ReflectionHelper.args((char) (browserKey >>> 48), (int) (browserKey << 16 >>> 32), (char) (browserKey << 48 >>> 48)));
            String name = (String) invoke(ReflectionHelper.method(2943434593084251110L, key), browser,
                    ReflectionHelper.args((char) (nameKey >>> 48), (int) (nameKey << 16 >>> 32), (char) (nameKey << 48 >>> 48)));
            Object builder = invoke(ReflectionHelper.method(3122600301412937083L, key), governorEnsureLengthAction,
                    ReflectionHelper.args(builderKey));
            Object formatter = invoke(ReflectionHelper.method(2932495533287534975L, key), builder, ReflectionHelper.args(formatterKey));
            String fillBottom = (String) invoke(ReflectionHelper.method(2907818487036260060L, key), formatter,
                    ReflectionHelper.args(contextId, result, name, urlKey));
            if (fillBottom == null) {
                return;
            }

            BrowserUtil.browse(fillBottom);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void editProxySettings(long key, JComponent prev) {
        try {
            long logKey = key ^ 0x571eedf02253L;
            invoke(ReflectionHelper.method(6222944459430155417L, key), ReflectionHelper.field(6223406431133795117L, key).get(this),
                    ReflectionHelper.args(ReflectionHelper.field(6223262739351012813L, key).get(null), logKey));
            HttpConfigurable.editConfigurable(prev);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void addListener(long key, Consumer action) {
        try {
            invoke(ReflectionHelper.method(5972521734766129114L, key), ReflectionHelper.field(5804196848734773338L, key).get(this),
                    ReflectionHelper.args(action));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private SendResult sendReport(long key) throws AssetLoadException {
        try {
            long modeKey = key ^ 0x1a3d05235f02L;
            long senderKey = key ^ 0x6d4f514e0198L;
            long messageKey = key ^ 0x38f292f5b76dL;
            long exceptionKey = key ^ 0x217cda64d9cfL;
            long stateKey = key ^ 0x26097f48e5e7L;
            long requestKey = key ^ 0x5d571d86009L;
            long sendKey = key ^ 0x20e4d0db4411L;
            long receiptKey = key ^ 0x4f62e22a0417L;
            long handlerKey = key ^ 0x4fd65bf8eabaL;
            long settingsKey = key ^ 0x663516234622L;
            long applyKey = key ^ 0x1e16be8577cdL;
            SendMode mode = (SendMode) invoke(ReflectionHelper.method(-2075353866278242112L, key),
                    ReflectionHelper.field(-2134632341167719851L, key).get(this), ReflectionHelper.args(modeKey));
            if (mode == (SendMode) ReflectionHelper.field(-2078795979682007765L, key).get(null)) {
                BrowserActionHandler sender = (BrowserActionHandler) invoke(ReflectionHelper.method(-2134519462670529983L, key), null,
                        ReflectionHelper.args(senderKey, ReflectionHelper.field(-2134691825591377556L, key).get(this)));
                if (sender == null) {
                    String message = (String) invoke(ReflectionHelper.method(-2295697053159328651L, key), null,
                            ReflectionHelper.args(messageKey, decodeString(-46791990 - -(char) -27535, 46791990 - (char) -4647, (int) key),
                                    new Object[0]));
                    throw new SenderNotFoundException(exceptionKey, message);
                }
                BrowserState state = (BrowserState) invoke(ReflectionHelper.method(-2029122405871476924L, key),
                        ReflectionHelper.field(-2134632341167719851L, key).get(this),
                        ReflectionHelper.args((char) (stateKey >>> 48), (int) (stateKey << 16 >>> 32), (char) (stateKey << 48 >>> 48)));
                char requestHigh = (char) (requestKey >>> 48);
                BrowserOperation operation = (BrowserOperation) ReflectionHelper.field(-2291400847228659789L, key).get(null);
                List attachments = (List) invoke(ReflectionHelper.method(-2305152263473069001L, key), null, ReflectionHelper.noArgs());
                invoke(ReflectionHelper.method(-2291255080040977080L, key), sender,
                        ReflectionHelper.args((char) (sendKey >>> 48), (int) (sendKey << 16 >>> 32),
                                new ReportRequest(requestHigh, (int) (requestKey << 16 >>> 32), state, operation, attachments,
                                        (char) (requestKey << 48 >>> 48)),
                                (char) (sendKey << 48 >>> 48)));
                ReportReceipt receipt = (ReportReceipt) invoke(ReflectionHelper.method(-2291716704208109745L, key), sender,
                        ReflectionHelper.args(receiptKey));
                return new SendResult(sender, receipt);
            }

            BrowserEventHandler handler = (BrowserEventHandler) invoke(ReflectionHelper.method(-2134432568307547611L, key), null,
                    ReflectionHelper.args(ReflectionHelper.field(-2134691825591377556L, key).get(this),
                            (char) (handlerKey >>> 48), (int) (handlerKey << 16 >>> 32), (char) (handlerKey << 48 >>> 48)));
            if (handler == null) {
                String message = (String) invoke(ReflectionHelper.method(-2295697053159328651L, key), null,
                        ReflectionHelper.args(messageKey, decodeString(-46791990 - -(char) -27538, -46791990 - -(char) -28265, (int) key),
                                new Object[0]));
                throw new SenderNotFoundException(exceptionKey, message);
            }
            Object handlerSettings = invoke(ReflectionHelper.method(-2292476432692831262L, key), handler, ReflectionHelper.args(settingsKey));
            invoke(ReflectionHelper.method(-2292424321298477665L, key), handler, ReflectionHelper.args(applyKey, handlerSettings));
            Asset asset = (Asset) invoke(ReflectionHelper.method(-2292583081720660984L, key), handler, ReflectionHelper.noArgs());
            return new SendResult(handler, asset);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void fireMessage(String msg, long key, ReportDestination sink3) {
        try {
            long statusKey = key ^ 0x4531ffbd774cL;
            invoke(ReflectionHelper.method(-7701560244996630736L, key), ReflectionHelper.field(-7702037144880463764L, key).get(this),
                    ReflectionHelper.args(statusKey, sink3));
            ((List) ReflectionHelper.field(-7703239399797955122L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 68656287992710L;
                    invoke(ReflectionHelper.method(5367195999295650809L, lambdaKey), listener, ReflectionHelper.args(msg));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static BrowserActionHandler findSender(long key, ActionRegistry launcher) {
        try {
            long sourceKey = key ^ 0x6dd6eb1003fdL;
            long componentsKey = key ^ 0x417b38ebfec6L;
            Object source = invoke(ReflectionHelper.method(-2135476804520377639L, key), launcher, ReflectionHelper.args(sourceKey));
            Object components = invoke(ReflectionHelper.method(-2141040396150152855L, key), launcher,
                    ReflectionHelper.args(componentsKey, source));
            Object stream = invoke(ReflectionHelper.method(-2128755847082145329L, key), components, ReflectionHelper.noArgs());
            Object filtered = invoke(ReflectionHelper.method(-2128582472561723981L, key), stream,
                    ReflectionHelper.args((Predicate<BrowserComponent>) component -> component instanceof BrowserActionHandler));
            Object handlers = invoke(ReflectionHelper.method(-2193989880035097355L, key), filtered,
                    ReflectionHelper.args((Function<BrowserComponent, BrowserActionHandler>) component -> (BrowserActionHandler) component));
            Object first = invoke(ReflectionHelper.method(-2097661258401363237L, key), handlers, ReflectionHelper.noArgs());
            Object found = invoke(ReflectionHelper.method(-2097828970362635442L, key), first, ReflectionHelper.args(null));
            return (BrowserActionHandler) found;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static BrowserEventHandler findProvider(ActionRegistry registry, char max, int limit, char depth) {
        try {
            long key = (long) max << 48 | (long) limit << 32 >>> 16 | (long) depth << 48 >>> 48;
            long sourceKey = key ^ 0x4f4fe1a6e8dfL;
            long componentsKey = key ^ 0x63e2325d15e4L;
            Object source = invoke(ReflectionHelper.method(684373077241162235L, key), registry, ReflectionHelper.args(sourceKey));
            Object components = invoke(ReflectionHelper.method(678738988001102411L, key), registry,
                    ReflectionHelper.args(componentsKey, source));
            Object stream = invoke(ReflectionHelper.method(673008099465159405L, key), components, ReflectionHelper.noArgs());
            Object filtered = invoke(ReflectionHelper.method(673256386722995857L, key), stream,
                    ReflectionHelper.args((Predicate<BrowserComponent>) component -> component instanceof BrowserEventHandler));
            Object handlers = invoke(ReflectionHelper.method(769908059379216343L, key), filtered,
                    ReflectionHelper.args((Function<BrowserComponent, BrowserEventHandler>) component -> (BrowserEventHandler) component));
            Object first = invoke(ReflectionHelper.method(703052654256169465L, key), handlers, ReflectionHelper.noArgs());
            Object found = invoke(ReflectionHelper.method(702879521999949932L, key), first, ReflectionHelper.args(null));
            return (BrowserEventHandler) found;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void runAsync(long key, Callable task, Consumer onSuccess, Consumer onError) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
                try {
                    long lambdaKey = 110393248131477L;
                    try {
                        Object result = invoke(ReflectionHelper.method(3049991443072684325L, lambdaKey), task, ReflectionHelper.noArgs());
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long successKey = 54822813799697L;
                                invoke(ReflectionHelper.method(-7716051554824493714L, successKey), onSuccess, ReflectionHelper.args(result));
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                    } catch (Exception error) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long errorKey = 112426761207150L;
                                invoke(ReflectionHelper.method(4365189126751276305L, errorKey), onError, ReflectionHelper.args(error));
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            invoke(ReflectionHelper.method(-6330042802908841626L, key), application, taskArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Lazily decodes an entry of the string table and caches it.
    private static String decodeString(int id, int seed, int key) {
        int slot = (id ^ key ^ 0x769f) & 0xffff;
        if (decodedCache[slot] == null) {
            char[] chars = stringTable[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 95;
                    break;
                case 1:
                    shift = 246;
                    break;
                case 2:
                    shift = 70;
                    break;
                case 3:
                    shift = 226;
                    break;
                case 4:
                    shift = 60;
                    break;
                case 5:
                    shift = 129;
                    break;
                case 6:
                    shift = 22;
                    break;
                case 7:
                    shift = 181;
                    break;
                case 8:
                    shift = 157;
                    break;
                case 9:
                    shift = 193;
                    break;
                case 10:
                    shift = 239;
                    break;
                case 11:
                    shift = 164;
                    break;
                case 12:
                    shift = 5;
                    break;
                case 13:
                    shift = 189;
                    break;
                case 14:
                    shift = 151;
                    break;
                case 15:
                    shift = 172;
                    break;
                case 16:
                    shift = 150;
                    break;
                case 17:
                    shift = 252;
                    break;
                case 18:
                    shift = 27;
                    break;
                case 19:
                    shift = 83;
                    break;
                case 20:
                    shift = 201;
                    break;
                case 21:
                    shift = 137;
                    break;
                case 22:
                    shift = 199;
                    break;
                case 23:
                    shift = 180;
                    break;
                case 24:
                    shift = 219;
                    break;
                case 25:
                    shift = 44;
                    break;
                case 26:
                    shift = 244;
                    break;
                case 27:
                    shift = 84;
                    break;
                case 28:
                    shift = 174;
                    break;
                case 29:
                    shift = 142;
                    break;
                case 30:
                    shift = 186;
                    break;
                case 31:
                    shift = 25;
                    break;
                case 32:
                    shift = 205;
                    break;
                case 33:
                    shift = 40;
                    break;
                case 34:
                    shift = 175;
                    break;
                case 35:
                    shift = 32;
                    break;
                case 36:
                    shift = 176;
                    break;
                case 37:
                    shift = 72;
                    break;
                case 38:
                    shift = 67;
                    break;
                case 39:
                    shift = 139;
                    break;
                case 40:
                    shift = 108;
                    break;
                case 41:
                    shift = 94;
                    break;
                case 42:
                    shift = 36;
                    break;
                case 43:
                    shift = 120;
                    break;
                case 44:
                    shift = 114;
                    break;
                case 45:
                    shift = 222;
                    break;
                case 46:
                    shift = 79;
                    break;
                case 47:
                    shift = 37;
                    break;
                case 48:
                    shift = 141;
                    break;
                case 49:
                    shift = 73;
                    break;
                case 50:
                    shift = 3;
                    break;
                case 51:
                    shift = 122;
                    break;
                case 52:
                    shift = 236;
                    break;
                case 53:
                    shift = 0;
                    break;
                case 54:
                    shift = 82;
                    break;
                case 55:
                    shift = 106;
                    break;
                case 56:
                    shift = 146;
                    break;
                case 57:
                    shift = 253;
                    break;
                case 58:
                    shift = 89;
                    break;
                case 59:
                    shift = 210;
                    break;
                case 60:
                    shift = 240;
                    break;
                case 61:
                    shift = 156;
                    break;
                case 62:
                    shift = 206;
                    break;
                case 63:
                    shift = 225;
                    break;
                case 64:
                    shift = 12;
                    break;
                case 65:
                    shift = 87;
                    break;
                case 66:
                    shift = 254;
                    break;
                case 67:
                    shift = 48;
                    break;
                case 68:
                    shift = 85;
                    break;
                case 69:
                    shift = 127;
                    break;
                case 70:
                    shift = 116;
                    break;
                case 71:
                    shift = 191;
                    break;
                case 72:
                    shift = 109;
                    break;
                case 73:
                    shift = 118;
                    break;
                case 74:
                    shift = 212;
                    break;
                case 75:
                    shift = 214;
                    break;
                case 76:
                    shift = 20;
                    break;
                case 77:
                    shift = 71;
                    break;
                case 78:
                    shift = 237;
                    break;
                case 79:
                    shift = 155;
                    break;
                case 80:
                    shift = 144;
                    break;
                case 81:
                    shift = 218;
                    break;
                case 82:
                    shift = 61;
                    break;
                case 83:
                    shift = 195;
                    break;
                case 84:
                    shift = 66;
                    break;
                case 85:
                    shift = 47;
                    break;
                case 86:
                    shift = 203;
                    break;
                case 87:
                    shift = 242;
                    break;
                case 88:
                    shift = 196;
                    break;
                case 89:
                    shift = 207;
                    break;
                case 90:
                    shift = 80;
                    break;
                case 91:
                    shift = 102;
                    break;
                case 92:
                    shift = 234;
                    break;
                case 93:
                    shift = 6;
                    break;
                case 94:
                    shift = 233;
                    break;
                case 95:
                    shift = 126;
                    break;
                case 96:
                    shift = 163;
                    break;
                case 97:
                    shift = 153;
                    break;
                case 98:
                    shift = 112;
                    break;
                case 99:
                    shift = 50;
                    break;
                case 100:
                    shift = 231;
                    break;
                case 101:
                    shift = 147;
                    break;
                case 102:
                    shift = 7;
                    break;
                case 103:
                    shift = 56;
                    break;
                case 104:
                    shift = 76;
                    break;
                case 105:
                    shift = 124;
                    break;
                case 106:
                    shift = 81;
                    break;
                case 107:
                    shift = 167;
                    break;
                case 108:
                    shift = 161;
                    break;
                case 109:
                    shift = 9;
                    break;
                case 110:
                    shift = 177;
                    break;
                case 111:
                    shift = 250;
                    break;
                case 112:
                    shift = 143;
                    break;
                case 113:
                    shift = 119;
                    break;
                case 114:
                    shift = 46;
                    break;
                case 115:
                    shift = 117;
                    break;
                case 116:
                    shift = 104;
                    break;
                case 117:
                    shift = 51;
                    break;
                case 118:
                    shift = 228;
                    break;
                case 119:
                    shift = 188;
                    break;
                case 120:
                    shift = 43;
                    break;
                case 121:
                    shift = 241;
                    break;
                case 122:
                    shift = 178;
                    break;
                case 123:
                    shift = 63;
                    break;
                case 124:
                    shift = 200;
                    break;
                case 125:
                    shift = 103;
                    break;
                case 126:
                    shift = 182;
                    break;
                case 127:
                    shift = 148;
                    break;
                case 128:
                    shift = 121;
                    break;
                case 129:
                    shift = 249;
                    break;
                case 130:
                    shift = 13;
                    break;
                case 131:
                    shift = 24;
                    break;
                case 132:
                    shift = 159;
                    break;
                case 133:
                    shift = 190;
                    break;
                case 134:
                    shift = 179;
                    break;
                case 135:
                    shift = 215;
                    break;
                case 136:
                    shift = 135;
                    break;
                case 137:
                    shift = 229;
                    break;
                case 138:
                    shift = 59;
                    break;
                case 139:
                    shift = 41;
                    break;
                case 140:
                    shift = 18;
                    break;
                case 141:
                    shift = 23;
                    break;
                case 142:
                    shift = 55;
                    break;
                case 143:
                    shift = 34;
                    break;
                case 144:
                    shift = 110;
                    break;
                case 145:
                    shift = 100;
                    break;
                case 146:
                    shift = 98;
                    break;
                case 147:
                    shift = 53;
                    break;
                case 148:
                    shift = 45;
                    break;
                case 149:
                    shift = 136;
                    break;
                case 150:
                    shift = 14;
                    break;
                case 151:
                    shift = 123;
                    break;
                case 152:
                    shift = 16;
                    break;
                case 153:
                    shift = 33;
                    break;
                case 154:
                    shift = 255;
                    break;
                case 155:
                    shift = 158;
                    break;
                case 156:
                    shift = 130;
                    break;
                case 157:
                    shift = 204;
                    break;
                case 158:
                    shift = 19;
                    break;
                case 159:
                    shift = 145;
                    break;
                case 160:
                    shift = 115;
                    break;
                case 161:
                    shift = 1;
                    break;
                case 162:
                    shift = 111;
                    break;
                case 163:
                    shift = 38;
                    break;
                case 164:
                    shift = 30;
                    break;
                case 165:
                    shift = 224;
                    break;
                case 166:
                    shift = 202;
                    break;
                case 167:
                    shift = 49;
                    break;
                case 168:
                    shift = 10;
                    break;
                case 169:
                    shift = 149;
                    break;
                case 170:
                    shift = 91;
                    break;
                case 171:
                    shift = 88;
                    break;
                case 172:
                    shift = 64;
                    break;
                case 173:
                    shift = 217;
                    break;
                case 174:
                    shift = 125;
                    break;
                case 175:
                    shift = 154;
                    break;
                case 176:
                    shift = 169;
                    break;
                case 177:
                    shift = 69;
                    break;
                case 178:
                    shift = 15;
                    break;
                case 179:
                    shift = 101;
                    break;
                case 180:
                    shift = 162;
                    break;
                case 181:
                    shift = 29;
                    break;
                case 182:
                    shift = 248;
                    break;
                case 183:
                    shift = 133;
                    break;
                case 184:
                    shift = 105;
                    break;
                case 185:
                    shift = 183;
                    break;
                case 186:
                    shift = 168;
                    break;
                case 187:
                    shift = 235;
                    break;
                case 188:
                    shift = 230;
                    break;
                case 189:
                    shift = 128;
                    break;
                case 190:
                    shift = 134;
                    break;
                case 191:
                    shift = 28;
                    break;
                case 192:
                    shift = 138;
                    break;
                case 193:
                    shift = 11;
                    break;
                case 194:
                    shift = 243;
                    break;
                case 195:
                    shift = 42;
                    break;
                case 196:
                    shift = 227;
                    break;
                case 197:
                    shift = 208;
                    break;
                case 198:
                    shift = 35;
                    break;
                case 199:
                    shift = 221;
                    break;
                case 200:
                    shift = 58;
                    break;
                case 201:
                    shift = 247;
                    break;
                case 202:
                    shift = 216;
                    break;
                case 203:
                    shift = 8;
                    break;
                case 204:
                    shift = 171;
                    break;
                case 205:
                    shift = 160;
                    break;
                case 206:
                    shift = 17;
                    break;
                case 207:
                    shift = 184;
                    break;
                case 208:
                    shift = 92;
                    break;
                case 209:
                    shift = 245;
                    break;
                case 210:
                    shift = 52;
                    break;
                case 211:
                    shift = 113;
                    break;
                case 212:
                    shift = 152;
                    break;
                case 213:
                    shift = 223;
                    break;
                case 214:
                    shift = 192;
                    break;
                case 215:
                    shift = 107;
                    break;
                case 216:
                    shift = 31;
                    break;
                case 217:
                    shift = 77;
                    break;
                case 218:
                    shift = 132;
                    break;
                case 219:
                    shift = 75;
                    break;
                case 220:
                    shift = 197;
                    break;
                case 221:
                    shift = 198;
                    break;
                case 222:
                    shift = 21;
                    break;
                case 223:
                    shift = 238;
                    break;
                case 224:
                    shift = 54;
                    break;
                case 225:
                    shift = 173;
                    break;
                case 226:
                    shift = 90;
                    break;
                case 227:
                    shift = 26;
                    break;
                case 228:
                    shift = 57;
                    break;
                case 229:
                    shift = 251;
                    break;
                case 230:
                    shift = 2;
                    break;
                case 231:
                    shift = 213;
                    break;
                case 232:
                    shift = 78;
                    break;
                case 233:
                    shift = 194;
                    break;
                case 234:
                    shift = 187;
                    break;
                case 235:
                    shift = 99;
                    break;
                case 236:
                    shift = 170;
                    break;
                case 237:
                    shift = 209;
                    break;
                case 238:
                    shift = 140;
                    break;
                case 239:
                    shift = 39;
                    break;
                case 240:
                    shift = 166;
                    break;
                case 241:
                    shift = 97;
                    break;
                case 242:
                    shift = 165;
                    break;
                case 243:
                    shift = 211;
                    break;
                case 244:
                    shift = 93;
                    break;
                case 245:
                    shift = 185;
                    break;
                case 246:
                    shift = 74;
                    break;
                case 247:
                    shift = 131;
                    break;
                case 248:
                    shift = 86;
                    break;
                case 249:
                    shift = 220;
                    break;
                case 250:
                    shift = 4;
                    break;
                case 251:
                    shift = 68;
                    break;
                case 252:
                    shift = 96;
                    break;
                case 253:
                    shift = 232;
                    break;
                case 254:
                    shift = 65;
                    break;
                default:
                    shift = 62;
                    break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }

    // Calls the resolved method and rethrows whatever the target threw.
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
