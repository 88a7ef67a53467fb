/*
 * Coordinates product purchase state for a banner. It loads the offered products, settles which
 * product is the default, hooks listeners onto the selected product's banner model, runs license
 * checks and opens purchase or confirmation pages in the browser. Most steps get their Field or
 * Method from ReflectionHelper using a numeric id and a long key, invoke it, and unwrap
 * InvocationTargetException so the real cause propagates; rethrow lets checked exceptions pass
 * undeclared. Keys travel either as a plain long or split into a byte, a 32-bit middle and a
 * 24-bit low part that the receiving method reassembles. The constructor runs two reflective setup
 * calls before returning, and decode serves error messages from a string table that the static
 * initializer fills.
 */
package com.intellij.ide.actionsupport;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.purchase.Application2;
import com.intellij.ide.purchase.ConfirmationService;
import com.intellij.ide.purchase.ProductInfo;
import com.intellij.ide.purchase.banner.BannerConfigurer;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.purchase.banner.BannerSettings;
import com.intellij.ide.app.support.Context;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.purchase.model.ModelUpdate;
import com.intellij.jba.component.Element2;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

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

public class ProductPurchaseController extends EventSubscriptionRegistry implements PurchaseListener {
    /**
     * Assigned at the very end of the static initializer, after the string table has been built.
     */
    private static final Logger logger;
    @NotNull
    private final Application2 context;
    /**
     * The caller's ProductInfo-to-BannerModel map, stored as given rather than copied, so later
     * changes the caller makes to it are visible here.
     */
    private final Map<ProductInfo, BannerModel> productMap;
    private final Context registry;
    private final ActionContext listener;
    /**
     * Shared application thread pool from AppExecutorUtil, taken when the instance is created.
     */
    private final Executor executor = AppExecutorUtil.getAppExecutorService();
    /**
     * Filled once by the static initializer with the table that decode reads by index.
     */
    private static final String[] encodedStrings;
    /**
     * Per-index cache for decode; a null entry means the string at that index has not been decoded
     * yet, so the first decode call for it does the work.
     */
    private static final String[] decodedStrings;

    static {
        // Builds the table decode reads. The packed source is cut into chunks, each char of a
        // chunk is XORed with a seed combined with a position salt, and the result is interned
        // into decoded. The first chunk uses a fixed starting length, and every later chunk takes
        // its length from the char right after the previous chunk. A first source is read with
        // seed 42, then a second with seed 72, and the block ends when the second source runs out.
        String[] decoded = new String[12];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '+';
        int offset = -1;
        outer: while (true) {
            int seed = 42;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // Phase -1 marks the first source and becomes 0 after the switch; the switch on
            // currentPhase uses it to choose between moving to the next source and stopping
            // altogether.
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                int phaseCopy = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int looping;
                // looping 1 means check whether the chunk is finished, 0 means transform the char
                // at position; a one-char chunk therefore starts by transforming its only char.
                if (charCount <= 1) {
                    looping = 0;
                } else {
                    looping = 1;
                }
                while (true) {
                    if (looping != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = limitCopy;
                        // position reaching limit means every char of the chunk has been
                        // transformed, so the buffer now holds the finished string.
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    // Steps past the chunk. The char found there is the next
                                    // chunk's length, and the outer loop's offset++ then steps
                                    // past that length char. For a chunk of length 5 starting at
                                    // 1, offset becomes 6, the length is read at 6, and the next
                                    // chunk starts at 7.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Second source exhausted, so all loops end here and the table
                                    // is published.
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    // First source exhausted: switch to the second source with its
                                    // own starting chunk length and offset -1; the code after the
                                    // switch then sets seed 72 and phase 0 and cuts the first
                                    // chunk of the new source.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            seed = 72;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        looping = 0;
                        continue;
                    }
                    int maskValue = mask;
                    char[] target = buffer;
                    int slot = position;
                    while (true) {
                        char[] targetChars = target;
                        int targetSlot = slot;
                        int maskSnapshot = maskValue;
                        char original = target[slot];
                        int salt;
                        // The position salt cycles every 7 chars, so positions 0, 7 and 14 share
                        // the same salt.
                        switch (position % 7) {
                            case 0:
                                salt = 32;
                                break;
                            case 1:
                                salt = 10;
                                break;
                            case 2:
                                salt = 72;
                                break;
                            case 3:
                                salt = 125;
                                break;
                            case 4:
                                salt = 113;
                                break;
                            case 5:
                                salt = 16;
                                break;
                            default:
                                salt = 46;
                                break;
                        }
                        // XOR with seed ^ salt. For example, at position 1 with seed 42 the salt
                        // is 10, and the char is XORed with 42 ^ 10 = 32.
                        targetChars[targetSlot] = (char) (original ^ (maskSnapshot ^ salt));
                        position++;
                        // The seed is non-zero on both passes, so this exits after one char and
                        // control goes back to the end-of-chunk check.
                        if (mask != 0) {
                            looping = 1;
                            break;
                        }
                        maskValue = mask;
                        target = buffer;
                        slot = mask;
                    }
                }
            }
        }
        // decoded holds up to twelve entries; decodedStrings starts with every slot null and
        // decode fills it lazily.
        encodedStrings = decoded;
        decodedStrings = new String[12];
        // The logger is created only after the table is ready, as the last step of class
        // initialisation.
        logger = Logger.getInstance(ProductPurchaseController.class);
    }

    /**
     * Stores the four collaborators, then runs two reflectively resolved calls on this, in order:
     * one given stateKey split into byte, middle and low parts, and one given reloadKey as a long.
     * Any Throwable from either call leaves through rethrow and aborts construction, including
     * IllegalAccessException from the static field read passed to super. The super call gets its
     * own XOR-derived key and a BannerPlacement read from a static field, so the base registry is
     * set up before these calls run.
     */
    ProductPurchaseController(@NotNull Application2 context, @NotNull long key, @NotNull ActionContext listener,
            @NotNull Context registry, @NotNull Map<ProductInfo, BannerModel> productMap) throws IllegalAccessException {
        super(key ^ 0x5a6a35bf9ec3L, (BannerPlacement) ReflectionHelper.field(1547444492100951104L, key).get(null));
        long stateKey = key ^ 0x303a02b0873bL;
        // Splits a long into three parts that rebuild exactly: high takes the top 8 bits, middle
        // takes bits 24 to 55, and low takes the bottom 24 bits. For 0x0102030405060708 this gives
        // high 0x01, middle 0x02030405 and low 0x060708, and the shift-and-or used in updateState
        // rebuilds the same long.
        int stateHigh = (int) (stateKey >>> 56);
        int stateMiddle = (int) (stateKey << 8 >>> 32);
        int stateLow = (int) (stateKey << 40 >>> 40);
        long reloadKey = key ^ 0x521b001e28feL;
        try {
            // The fields are assigned before either reflective call, so any field those calls read
            // through ReflectionHelper already holds the constructor's arguments.
            this.context = context;
            this.productMap = productMap;
            this.registry = registry;
            this.listener = listener;
            // The argument order is byte, int, int, matching the split; the byte cast keeps
            // exactly the top 8 bits, because stateHigh lies between 0 and 255.
            Object[] stateArgs = ReflectionHelper.args((byte) stateHigh, stateMiddle, stateLow);
            Method stateMethod = ReflectionHelper.method(1473269903824576908L, key);
            try {
                stateMethod.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException rethrows the exception the invoked method
                // itself threw, so callers see that cause instead of the reflection wrapper; every
                // reflective call in this class does the same.
                throw e.getTargetException();
            }
            Object[] reloadArgs = ReflectionHelper.args(reloadKey);
            Method reloadMethod = ReflectionHelper.method(1473373837230938998L, key);
            try {
                reloadMethod.invoke(this, reloadArgs);
                // Returning from inside the try ends construction once the second call succeeds;
                // anything thrown lands in the outer catch.
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // rethrow throws t unchanged. The throw keyword here only satisfies the compiler,
            // since rethrow never returns.
            throw rethrow(t);
        }
    }

    /**
     * Reads an instance field reflectively and invokes a method on the object it holds, passing
     * null and a key made by XORing the incoming key with a fixed constant. Both the field lookup
     * and the method lookup take the incoming key along with their numeric ids. Exceptions from
     * the target come out unwrapped through rethrow.
     */
    @Override
    public void notifyListener(long key) {
        try {
            long notifyKey = key ^ 0x299494755b1aL;
            Object target = ReflectionHelper.field(-1574410429699841778L, key).get(this);
            Object[] notifyArgs = ReflectionHelper.args(null, notifyKey);
            Method notifyMethod = ReflectionHelper.method(-1474470242968099377L, key);
            try {
                notifyMethod.invoke(target, notifyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Calls a static method (no receiver) whose arguments are built from an instance field value
     * and refreshKey. The arguments are, in order, that field value, refreshKey's high byte, the
     * constant true, null, refreshKey's middle part and refreshKey's low part. Here the split
     * parts are computed inline and interleaved with the two fixed values, unlike the other call
     * sites, which pass the three parts together.
     */
    @Override
    public void refresh(long key) {
        try {
            long refreshKey = key ^ 0x63bea2f4b168L;
            Object[] refreshArgs = ReflectionHelper.args(ReflectionHelper.field(-3487583899409120079L, key).get(this),
                    (byte) (int) (refreshKey >>> 56), true, null,
                    (int) (refreshKey << 8 >>> 32), (int) (refreshKey << 40 >>> 40));
            Method refreshMethod = ReflectionHelper.method(-3586993455892479287L, key);
            try {
                refreshMethod.invoke(null, refreshArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Runs a check, an update and an apply step against the Context held in an instance field.
     * When PropertyKey.flag() is null, a boolean check method is called on that Context, and a
     * false result ends the method with nothing else done. On true, an update method runs on a
     * second field's object, the Context field is read again, and an apply method is called on the
     * value read last. When flag() is non-null, check and update are both skipped and apply runs
     * on the first Context read. checkKey, updateKey and applyKey each come from the incoming key
     * XORed with its own constant.
     */
    @Override
    public void checkLicense(long key) {
        try {
            long checkKey = key ^ 0x2f3f6ceafa9L;
            long updateKey = key ^ 0x56efaa7735cL;
            long applyKey = key ^ 0x54d4b615cb5aL;
            String flag = PropertyKey.flag();
            Context current;
            check: {
                IllegalStateException failure;
                try {
                    // First read of the Context. The check call uses it, and apply uses it only
                    // when flag() is non-null.
                    current = (Context) ReflectionHelper.field(5865559699211564293L, key).get(this);
                    if (flag != null) {
                        break check;
                    }
                    Object[] checkArgs = ReflectionHelper.args(checkKey);
                    Method checkMethod = ReflectionHelper.method(5864516852257936511L, key);
                    Context checkTarget = current;
                    boolean allowed;
                    try {
                        allowed = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A false check is the only early exit, and in that case neither update nor
                    // apply runs.
                    if (!allowed) {
                        return;
                    }
                } catch (IllegalStateException e) {
                    // wrap returns its argument, so this catch and the nested one rethrow the same
                    // IllegalStateException object with its stack trace intact.
                    try {
                        throw wrap(e);
                    } catch (IllegalStateException wrapped) {
                        failure = wrapped;
                        throw wrap(failure);
                    }
                }
                try {
                    Object target = ReflectionHelper.field(5865604565378701902L, key).get(this);
                    Object[] updateArgs = ReflectionHelper.args(updateKey);
                    Method updateMethod = ReflectionHelper.method(5821717640276984768L, key);
                    try {
                        updateMethod.invoke(target, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Re-read after the update, so apply acts on whatever the field holds at this
                    // point rather than on the value read before the update.
                    current = (Context) ReflectionHelper.field(5865559699211564293L, key).get(this);
                    break check;
                } catch (IllegalStateException e) {
                    failure = e;
                }
                // Reached only when the update block caught an IllegalStateException, which then
                // leaves unchanged.
                throw wrap(failure);
            }
            Object[] applyArgs = ReflectionHelper.args(applyKey);
            Method applyMethod = ReflectionHelper.method(5864448152324467439L, key);
            Context applyTarget = current;
            try {
                applyMethod.invoke(applyTarget, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Passes a Runnable to a method on the object held in an instance field; the Runnable itself
     * is not run here. When it runs, it gets a URL from a static method and opens it with
     * BrowserUtil.browse. Any Exception along the way is logged through a Logger read from a
     * static field rather than propagated, while other Throwables still escape through rethrow.
     */
    @Override
    public void openPurchasePage(long key) {
        try {
            Object target = ReflectionHelper.field(1305056447537696598L, key).get(this);
            Object[] openArgs = ReflectionHelper.args((Runnable) () -> {
                try {
                    // The lambda uses a fixed key of its own instead of the method's key, so its
                    // lookups do not depend on the value openPurchasePage received.
                    long lambdaKey = 52445228077560L;
                    long urlKey = lambdaKey ^ 0x3b865f36c703L;
                    try {
                        Object[] urlArgs = ReflectionHelper.args(urlKey);
                        Method urlMethod = ReflectionHelper.method(-7826595643218605635L, lambdaKey);
                        String url;
                        try {
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Reached only with a URL returned normally; if resolving or invoking the
                        // URL method fails, the failure is logged and browse is skipped.
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) ReflectionHelper.field(-7870978010869048883L, lambdaKey).get(null)).error(e);
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method openMethod = ReflectionHelper.method(1432504416573789967L, key);
            try {
                openMethod.invoke(target, openArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rebuilds the key from its three parts and asks an object held in an instance field for a
     * ProductInfo. When low is positive, it checks whether that product is present in a map held
     * in another field. A null product, or a product already present, ends the method quietly; an
     * absent product raises IllegalStateException with a message from decode. The message slot
     * depends on fixed ids and the low 32 bits of the rebuilt key, so the same key always selects
     * the same message.
     */
    private void updateState(byte high, int middle, int low) {
        try {
            // Inverse of the split. high fills bits 56 to 63; middle, shifted up 32 and down 8,
            // lands in bits 24 to 55; the low int is sign-extended and then cut to its bottom 24
            // bits by the two shifts. A negative byte such as 0x81 still contributes only 0x81 to
            // the top byte, because the shift by 56 drops the sign-extended bits.
            long key = (long) high << 56 | (long) middle << 32 >>> 8 | (long) low << 40 >>> 40;
            long productKey = key ^ 0x621108ba6edbL;
            Object target = ReflectionHelper.field(-7832324215474948306L, key).get(this);
            Object[] productArgs = ReflectionHelper.args(productKey);
            Method productMethod = ReflectionHelper.method(-7919655740694766490L, key);
            ProductInfo product;
            try {
                product = (ProductInfo) productMethod.invoke(target, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalStateException failure;
            try {
                Object result = product;
                InvocationTargetException invocationFailure;
                // The null check and the membership check run only when the low part is positive.
                if (low > 0) {
                    if (result == null) {
                        // No product to validate, so the method returns without error.
                        return;
                    }
                    Object mapTarget = ReflectionHelper.field(-7832285045503787232L, key).get(this);
                    Object[] containsArgs = ReflectionHelper.args(product);
                    Method containsMethod = ReflectionHelper.method(-7894660477768943716L, key);
                    try {
                        // The boolean from the membership call replaces result, which until now
                        // held the product itself.
                        result = containsMethod.invoke(mapTarget, containsArgs);
                    } catch (InvocationTargetException e) {
                        invocationFailure = e;
                        throw invocationFailure.getTargetException();
                    }
                }
                boolean present;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    present = (Boolean) result;
                } catch (InvocationTargetException e) {
                    invocationFailure = e;
                    throw invocationFailure.getTargetException();
                }
                // A product already in the map leaves the method normally; only the absent case
                // reaches the throw below.
                if (present) {
                    return;
                }
            } catch (IllegalStateException e) {
                try {
                    throw wrap(e);
                } catch (IllegalStateException wrapped) {
                    failure = wrapped;
                    throw wrap(failure);
                }
            }
            try {
                // (int) key passes the low 32 bits of the rebuilt long as decode's key argument.
                // The id and mask arguments are fixed, so the key alone varies which table slot is
                // used.
                throw new IllegalStateException(decode(1349234580 - 18152, 1349234580 - 21631, (int) key));
            } catch (IllegalStateException e) {
                failure = e;
            }
            // The self-catch just above only routes the new exception through wrap; this throw
            // sends it out unchanged.
            throw wrap(failure);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rebuilds product and banner state in one pass. It takes two values from a source field,
     * converts each with the same static method and stores them under two properties, then
     * registers a product-to-BannerModel function. For a selected product it attaches two
     * listeners to that product's model. It then collects the model map's product keys into a list
     * and stores it, settles and stores a default product, applies banner settings, configures
     * each model through a BannerConfigurer, and finishes with a static call given this and the
     * source. Every store uses one setter id, given a property, setterKey split in three, and a
     * value.
     */
    private void reloadProducts(long key) {
        try {
            // Most derived keys below feed one step each, while setterKey's three parts are reused
            // for every property store.
            long primaryKey = key ^ 0x58942cc9f783L;
            long setterKey = key ^ 0x1d88c6ad98daL;
            int setterHigh = (int) (setterKey >>> 56);
            int setterMiddle = (int) (setterKey << 8 >>> 32);
            int setterLow = (int) (setterKey << 40 >>> 40);
            long secondaryKey = key ^ 0x4171abebe0c1L;
            int secondaryHigh = (int) (secondaryKey >>> 56);
            int secondaryMiddle = (int) (secondaryKey << 8 >>> 32);
            int secondaryLow = (int) (secondaryKey << 40 >>> 40);
            long registerKey = key ^ 0xdcc45e3956bL;
            long selectedKey = key ^ 0x300a14c11eL;
            long listenerKey = key ^ 0x1591ed3fd963L;
            int listenerHigh = (int) (listenerKey >>> 56);
            int listenerMiddle = (int) (listenerKey << 8 >>> 32);
            int listenerLow = (int) (listenerKey << 40 >>> 40);
            long modelListenerKey = key ^ 0x60d4c4896057L;
            long defaultKey = key ^ 0x4dc79b3cf9b7L;
            long pluginKey = key ^ 0x2bbbd3efa3dfL;
            long settingsKey = key ^ 0x773692b0790bL;
            long bannerKey = key ^ 0x2c2f715d1478L;
            // settingsSetterKey uses the same XOR constant as setterKey, so its three parts equal
            // setterKey's; in the same way, configureKey equals modelListenerKey.
            long settingsSetterKey = key ^ 0x1d88c6ad98daL;
            int settingsHigh = (int) (settingsSetterKey >>> 56);
            int settingsMiddle = (int) (settingsSetterKey << 8 >>> 32);
            int settingsLow = (int) (settingsSetterKey << 40 >>> 40);
            long configureKey = key ^ 0x60d4c4896057L;
            long finishKey = key ^ 0x1bb6bafe37eaL;
            // Read once and copied into flagCopy; the branches below mostly test it against null,
            // and these comments follow the case where it is null.
            String flag = PropertyKey.flag();
            // Property under which the converted primary value is stored, read from a static field
            // with a null receiver.
            Object primaryProperty = ReflectionHelper.field(4427892236123664938L, key).get(null);
            Object source = ReflectionHelper.field(4361995177592027040L, key).get(this);
            Object[] primaryArgs = ReflectionHelper.args(primaryKey);
            Method primaryMethod = ReflectionHelper.method(4405098163377800469L, key);
            Object primaryValue;
            try {
                primaryValue = primaryMethod.invoke(source, primaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Static conversion applied to both the primary and the secondary value; both calls
            // use the same method id.
            Object[] convertArgs = ReflectionHelper.args(primaryValue);
            Method convertMethod = ReflectionHelper.method(4396703041021917821L, key);
            Object convertedPrimary;
            try {
                convertedPrimary = convertMethod.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Stores the converted primary value with the argument order property, setter byte,
            // setter middle, setter low, value.
            Object[] setPrimaryArgs = ReflectionHelper.args(primaryProperty, (byte) setterHigh, setterMiddle, setterLow,
                    convertedPrimary);
            Method setPrimaryMethod = ReflectionHelper.method(4432937827403744455L, key);
            try {
                setPrimaryMethod.invoke(this, setPrimaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same three steps as for the primary value, except that the source method takes
            // secondaryKey split into parts instead of a long.
            Object secondaryProperty = ReflectionHelper.field(4397164090357269581L, key).get(null);
            Object secondarySource = ReflectionHelper.field(4361995177592027040L, key).get(this);
            Object[] secondaryArgs = ReflectionHelper.args((byte) secondaryHigh, secondaryMiddle, secondaryLow);
            Method secondaryMethod = ReflectionHelper.method(4450962899692146888L, key);
            Object secondaryValue;
            try {
                secondaryValue = secondaryMethod.invoke(secondarySource, secondaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertSecondaryArgs = ReflectionHelper.args(secondaryValue);
            Method convertSecondaryMethod = ReflectionHelper.method(4396703041021917821L, key);
            Object convertedSecondary;
            try {
                convertedSecondary = convertSecondaryMethod.invoke(null, convertSecondaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The secondary value is stored through the same setter with the same key parts as the
            // primary value, differing only in property and value.
            Object[] setSecondaryArgs = ReflectionHelper.args(secondaryProperty, (byte) setterHigh, setterMiddle, setterLow,
                    convertedSecondary);
            Method setSecondaryMethod = ReflectionHelper.method(4432937827403744455L, key);
            try {
                setSecondaryMethod.invoke(this, setSecondaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String flagCopy = flag;
            // Registers a function from ProductInfo to BannerModel, together with registerKey and
            // two static field values. The first static field is also passed when the banner model
            // is fetched later, and the second is the property the default product is stored
            // under.
            Object[] registerArgs = ReflectionHelper.args(registerKey,
                    ReflectionHelper.field(4362620027306351649L, key).get(null),
                    ReflectionHelper.field(4362797616576464606L, key).get(null),
                    (Function<ProductInfo, BannerModel>) product -> {
                // Looks the product up in a map held by a field, using the lambda's own fixed key.
                // When flag() is null and the model found is a ComponentProvider, a prepare method
                // runs on it with providerKey before it is returned; any other value is returned
                // as found.
                try {
                    long lambdaKey = 82841537851947L;
                    long providerKey = lambdaKey ^ 0x107f850c8480L;
                    String lambdaFlag = PropertyKey.flag();
                    Object models = ReflectionHelper.field(-5687645195783414401L, lambdaKey).get(this);
                    Object[] lookupArgs = ReflectionHelper.args(product);
                    Method lookupMethod = ReflectionHelper.method(-5477257550223601265L, lambdaKey);
                    Object found;
                    try {
                        found = lookupMethod.invoke(models, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    BannerModel model = (BannerModel) found;
                    String modelFlag = lambdaFlag;
                    BannerModel result;
                    prepare: {
                        try {
                            result = model;
                            // With flag() non-null, the model is returned straight away without
                            // the prepare step.
                            if (modelFlag != null) {
                                return result;
                            }
                            // A null model fails instanceof, so a product with no model skips
                            // prepare and null is returned.
                            if (!(result instanceof ComponentProvider)) {
                                break prepare;
                            }
                        } catch (IllegalStateException e) {
                            throw wrap(e);
                        }
                        ComponentProvider provider = (ComponentProvider) model;
                        Object[] prepareArgs = ReflectionHelper.args(providerKey);
                        Method prepareMethod = ReflectionHelper.method(-5687902049847232972L, lambdaKey);
                        try {
                            prepareMethod.invoke(provider, prepareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    result = model;
                    return result;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            // The function is invoked only if the register target calls it; nothing in this method
            // calls it directly.
            Method registerMethod = ReflectionHelper.method(4424518367827941772L, key);
            try {
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The selected product comes from a method on one field's object; the candidate
            // default and the banner settings later come from other methods on that same object.
            Object selectionSource = ReflectionHelper.field(4361908581520529643L, key).get(this);
            Object[] selectedArgs = ReflectionHelper.args(selectedKey);
            Method selectedMethod = ReflectionHelper.method(4454861787546776483L, key);
            ProductInfo selected;
            try {
                selected = (ProductInfo) selectedMethod.invoke(selectionSource, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object productSource;
            // These labelled blocks decide how productSource is filled when flag() is null. With
            // no selected product, control jumps to the step that stores true under a property,
            // and productSource is then filled from the model map's keys. With a selected product,
            // its model is resolved and two listeners are attached; for a non-negative key the
            // true store is skipped and productSource comes from the same keys.
            collect: {
                store: {
                    IllegalStateException failure;
                    bind: {
                        Object providerValue;
                        resolve: {
                            IllegalStateException resolveFailure;
                            try {
                                providerValue = selected;
                                if (flagCopy != null) {
                                    break resolve;
                                }
                                // No selected product, so the model lookup and both listener
                                // registrations are skipped.
                                if (providerValue == null) {
                                    break bind;
                                }
                            } catch (IllegalStateException e) {
                                try {
                                    throw wrap(e);
                                } catch (IllegalStateException wrapped) {
                                    resolveFailure = wrapped;
                                    throw wrap(resolveFailure);
                                }
                            }
                            try {
                                Object modelMap = ReflectionHelper.field(4362651164073447653L, key).get(this);
                                Object[] modelArgs = ReflectionHelper.args(selected);
                                Method modelMethod = ReflectionHelper.method(4496549068093070357L, key);
                                try {
                                    // The selected product's model from the map field; it is cast
                                    // to ComponentProvider below so that both listeners can be
                                    // attached to it.
                                    providerValue = modelMethod.invoke(modelMap, modelArgs);
                                    break resolve;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalStateException e) {
                                resolveFailure = e;
                            }
                            throw wrap(resolveFailure);
                        }
                        ComponentProvider provider = (ComponentProvider) providerValue;
                        try {
                            // First listener: registered on the provider together with two static
                            // field values, listenerKey split in three, and a consumer of Pair
                            // whose first element is a ComponentType and whose second is an
                            // Element2.
                            Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(4397013463179368801L, key).get(null),
                                    ReflectionHelper.field(4399981612852108049L, key).get(null), (byte) listenerHigh, listenerMiddle,
                                    listenerLow,
                                    (Consumer<Pair>) pair -> {
                                // Computes a completeness value for each pair and reports it
                                // through a state method on this. With flag() null: if the type's
                                // enabled check is true, complete means second is non-null. If it
                                // is false, complete is true when an element method on the type
                                // returns non-null, and otherwise again depends on second. For
                                // example, enabled with a null second gives false, while not
                                // enabled with a non-null element gives true whatever second
                                // holds.
                                try {
                                    long lambdaKey = 105874035592259L;
                                    long enabledKey = lambdaKey ^ 0x3d73b4fe430eL;
                                    int enabledHigh = (int) (enabledKey >>> 56);
                                    int enabledMiddle = (int) (enabledKey << 8 >>> 32);
                                    int enabledLow = (int) (enabledKey << 40 >>> 40);
                                    long elementKey = lambdaKey ^ 0x32028683022bL;
                                    int elementHigh = (int) (elementKey >>> 56);
                                    int elementMiddle = (int) (elementKey << 8 >>> 32);
                                    int elementLow = (int) (elementKey << 40 >>> 40);
                                    long stateKey = lambdaKey ^ 0x1a50d3dfeb28L;
                                    int stateHigh = (int) (stateKey >>> 56);
                                    int stateMiddle = (int) (stateKey << 8 >>> 32);
                                    int stateLow = (int) (stateKey << 40 >>> 40);
                                    String lambdaFlag = PropertyKey.flag();
                                    ComponentType first = (ComponentType) pair.first;
                                    String pairFlag = lambdaFlag;
                                    Element2 second = (Element2) pair.second;
                                    PropertyKey property;
                                    boolean complete;
                                    evaluate: {
                                        IllegalStateException pairFailure;
                                        valid: {
                                            IllegalStateException pairCheckFailure;
                                            rethrowCheck: {
                                                requireSecond: {
                                                    Object component;
                                                    checkElement: {
                                                        IllegalStateException elementFailure;
                                                        try {
                                                            property = (PropertyKey) ReflectionHelper.field(5686638353631122803L, lambdaKey).get(null);
                                                            component = first;
                                                            if (pairFlag != null) {
                                                                break checkElement;
                                                            }
                                                            Object[] enabledArgs = ReflectionHelper.args((byte) enabledHigh, enabledMiddle, enabledLow);
                                                            Method enabledMethod = ReflectionHelper.method(5689583661729664814L, lambdaKey);
                                                            Object enabledTarget = component;
                                                            boolean enabled;
                                                            try {
                                                                enabled = (Boolean) enabledMethod.invoke(enabledTarget, enabledArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            // An enabled type skips the element call and goes
                                                            // straight to the check on second.
                                                            if (enabled) {
                                                                break requireSecond;
                                                            }
                                                        } catch (IllegalStateException e) {
                                                            try {
                                                                throw wrap(e);
                                                            } catch (IllegalStateException wrapped) {
                                                                elementFailure = wrapped;
                                                                throw wrap(elementFailure);
                                                            }
                                                        }
                                                        try {
                                                            Object[] elementArgs = ReflectionHelper.args((byte) elementHigh, elementMiddle, elementLow);
                                                            Method elementMethod = ReflectionHelper.method(5690041358629707552L, lambdaKey);
                                                            try {
                                                                // For a type that is not enabled, the element result
                                                                // replaces component, so whether it is null is
                                                                // tested before second is.
                                                                component = elementMethod.invoke(first, elementArgs);
                                                                break checkElement;
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalStateException e) {
                                                            elementFailure = e;
                                                        }
                                                        throw wrap(elementFailure);
                                                    }
                                                    try {
                                                        if (component != null) {
                                                            break valid;
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        pairCheckFailure = e;
                                                        break rethrowCheck;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        // Reached when the type is enabled or its element
                                                        // was null; here second alone decides the value of
                                                        // complete.
                                                        if (second != null) {
                                                            break valid;
                                                        }
                                                        complete = false;
                                                        break evaluate;
                                                    } catch (IllegalStateException e) {
                                                        pairCheckFailure = e;
                                                    }
                                                } catch (IllegalStateException e) {
                                                    pairFailure = e;
                                                    throw wrap(pairFailure);
                                                }
                                            }
                                            try {
                                                throw wrap(pairCheckFailure);
                                            } catch (IllegalStateException e) {
                                                pairFailure = e;
                                                throw wrap(pairFailure);
                                            }
                                        }
                                        try {
                                            complete = true;
                                            break evaluate;
                                        } catch (IllegalStateException e) {
                                            pairFailure = e;
                                        }
                                        throw wrap(pairFailure);
                                    }
                                    // complete is boxed and passed last, after a property read
                                    // from a static field and stateKey split in three.
                                    Object[] stateArgs = ReflectionHelper.args(property, (byte) stateHigh, stateMiddle, stateLow,
                                            Boolean.valueOf(complete));
                                    Method stateMethod = ReflectionHelper.method(5653973218675439413L, lambdaKey);
                                    try {
                                        stateMethod.invoke(this, stateArgs);
                                        return;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            });
                            Method listenerMethod = ReflectionHelper.method(4425545858227651498L, key);
                            try {
                                listenerMethod.invoke(provider, listenerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Second listener: a ModelUpdate consumer registered with
                            // modelListenerKey and a static field value. Each update is forwarded
                            // to a method on this, together with another static field value and
                            // the lambda's own split key.
                            Object[] modelListenerArgs = ReflectionHelper.args(modelListenerKey,
                                    ReflectionHelper.field(4402462979309296935L, key).get(null),
                                    (Consumer<ModelUpdate>) update -> {
                                try {
                                    long lambdaKey = 37002259966902L;
                                    long updateKey = lambdaKey ^ 0x5bbd29180cddL;
                                    Object[] updateArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(-6260013425745966816L, lambdaKey).get(null),
                                            (byte) (int) (updateKey >>> 56), (int) (updateKey << 8 >>> 32),
                                            (int) (updateKey << 40 >>> 40), update);
                                    Method updateMethod = ReflectionHelper.method(-6231940361984454464L, lambdaKey);
                                    try {
                                        updateMethod.invoke(this, updateArgs);
                                        return;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            });
                            Method modelListenerMethod = ReflectionHelper.method(4403054135865707869L, key);
                            try {
                                modelListenerMethod.invoke(provider, modelListenerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // productSource briefly holds flagCopy. With flag() null and a
                            // non-negative key, that value is null, which leads past the true
                            // store to the key collection below.
                            productSource = flagCopy;
                            if (key < 0L) {
                                break collect;
                            }
                            if (productSource == null) {
                                break store;
                            }
                        } catch (IllegalStateException e) {
                            failure = e;
                            throw wrap(failure);
                        }
                    }
                    try {
                        // Stores Boolean true under a property when no product is selected, using
                        // the same setter key parts as the other stores.
                        Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(4402542053628176001L, key).get(null),
                                (byte) setterHigh, setterMiddle, setterLow, Boolean.valueOf(true));
                        Method flagMethod = ReflectionHelper.method(4432937827403744455L, key);
                        try {
                            flagMethod.invoke(this, flagArgs);
                            break store;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                    }
                    throw wrap(failure);
                }
                // productSource becomes the model map's key collection, read with a no-argument
                // method.
                Object modelMap = ReflectionHelper.field(4362651164073447653L, key).get(this);
                Object[] keysArgs = ReflectionHelper.noArgs();
                Method keysMethod = ReflectionHelper.method(4497088773349439134L, key);
                try {
                    productSource = keysMethod.invoke(modelMap, keysArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A static method turns productSource into a List; availableProducts is that list, and
            // the default-product tests below read it.
            Object[] listArgs = ReflectionHelper.args(productSource);
            Method listMethod = ReflectionHelper.method(4362744918690545577L, key);
            List productList;
            try {
                productList = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List availableProducts = productList;
            // Stores the product list under its own property before the default is chosen, so the
            // stored list and the list used for choosing are the same object.
            Object[] setProductsArgs = ReflectionHelper.args(ReflectionHelper.field(4362372838272821193L, key).get(null),
                    (byte) setterHigh, setterMiddle, setterLow, availableProducts);
            Method setProductsMethod = ReflectionHelper.method(4432937827403744455L, key);
            try {
                setProductsMethod.invoke(this, setProductsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Candidate default product, from the same object that supplied the selected product.
            Object defaultSource = ReflectionHelper.field(4361908581520529643L, key).get(this);
            Object[] defaultArgs = ReflectionHelper.args(defaultKey);
            Method defaultMethod = ReflectionHelper.method(4457233030882311086L, key);
            ProductInfo chosen;
            try {
                chosen = (ProductInfo) defaultMethod.invoke(defaultSource, defaultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Default selection, traced for a positive key and flag() null. A non-null candidate
            // is kept when availableProducts contains it or when no plugin matches it, and it is
            // replaced by a product from a static field when a plugin does match. A null candidate
            // falls back to the selected product, then to the first list entry, and finally to
            // null when the list is empty. Every outcome is stored under the default property.
            applyDefault: {
                storeDefault: {
                    IllegalStateException outerFailure;
                    IllegalStateException finalFailure;
                    failedInner: {
                        IllegalStateException checkFailure;
                        failedCheck: {
                            IllegalStateException lookupFailure;
                            failedLookup: {
                                checkPlugin: {
                                    ProductInfo candidate;
                                    String candidateFlag;
                                    IllegalStateException copyFailure;
                                    copyFlag: {
                                        try {
                                            candidate = chosen;
                                            candidateFlag = flagCopy;
                                            if (key <= 0L) {
                                                break copyFlag;
                                            }
                                            // A candidate that is already present skips the
                                            // fallbacks and goes to the list and plugin tests in
                                            // the block after checkPlugin.
                                            if (candidateFlag == null) {
                                                if (candidate != null) {
                                                    break checkPlugin;
                                                }
                                                // No candidate, so the selected product is tried
                                                // next.
                                                candidate = selected;
                                            }
                                        } catch (IllegalStateException e) {
                                            throw wrap(e);
                                        }
                                        try {
                                            candidateFlag = flagCopy;
                                        } catch (IllegalStateException e) {
                                            copyFailure = e;
                                            throw wrap(copyFailure);
                                        }
                                    }
                                    IllegalStateException selectionFailure;
                                    IllegalStateException firstFailure;
                                    failedSelection: {
                                        IllegalStateException stateFailure;
                                        failedState: {
                                            pickFirst: {
                                                try {
                                                    if (candidateFlag == null) {
                                                        if (candidate == null) {
                                                            break pickFirst;
                                                        }
                                                        // On the traced path, candidate already equals
                                                        // selected at this point, so this assignment leaves
                                                        // it unchanged.
                                                        candidate = selected;
                                                    }
                                                } catch (IllegalStateException e) {
                                                    copyFailure = e;
                                                    throw wrap(copyFailure);
                                                }
                                                // The selected product becomes the default; with
                                                // flag() null and a non-negative key it is stored
                                                // without the list or plugin tests.
                                                chosen = candidate;
                                                try {
                                                    if (key < 0L) {
                                                        break applyDefault;
                                                    }
                                                    if (flagCopy == null) {
                                                        break storeDefault;
                                                    }
                                                } catch (IllegalStateException e) {
                                                    stateFailure = e;
                                                    break failedState;
                                                }
                                            }
                                            assignFirst: {
                                                Object firstEntry;
                                                readFirst: {
                                                    try {
                                                        try {
                                                            if (key <= 0L) {
                                                                break assignFirst;
                                                            }
                                                            firstEntry = availableProducts;
                                                            if (flagCopy != null) {
                                                                break readFirst;
                                                            }
                                                        } catch (IllegalStateException e) {
                                                            stateFailure = e;
                                                            break failedState;
                                                        }
                                                        // Neither a default nor a selected product: the
                                                        // first list element is used, or nothing when the
                                                        // list is empty.
                                                        Object[] isEmptyArgs = ReflectionHelper.noArgs();
                                                        Method isEmptyMethod = ReflectionHelper.method(4473541707092724460L, key);
                                                        Object listTarget = firstEntry;
                                                        boolean empty;
                                                        try {
                                                            empty = (Boolean) isEmptyMethod.invoke(listTarget, isEmptyArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        // Empty list, so the default is stored as it stands,
                                                        // which on this path is null.
                                                        if (empty) {
                                                            break storeDefault;
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        selectionFailure = e;
                                                        break failedSelection;
                                                    }
                                                    try {
                                                        // Reached only when isEmpty returned false, so index
                                                        // 0 exists for the list fetched above.
                                                        Object[] getArgs = ReflectionHelper.args(0);
                                                        Method getMethod = ReflectionHelper.method(4529717043708761824L, key);
                                                        try {
                                                            firstEntry = getMethod.invoke(availableProducts, getArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        firstFailure = e;
                                                        throw wrap(firstFailure);
                                                    }
                                                }
                                                // The first element becomes the default and, on the
                                                // traced path, is stored directly without the list
                                                // or plugin tests.
                                                chosen = (ProductInfo) firstEntry;
                                            }
                                            try {
                                                if (key > 0L) {
                                                    if (flagCopy != null) {
                                                        break checkPlugin;
                                                    }
                                                    break storeDefault;
                                                }
                                                break applyDefault;
                                            } catch (IllegalStateException e) {
                                                lookupFailure = e;
                                                break failedLookup;
                                            }
                                        }
                                        try {
                                            throw wrap(stateFailure);
                                        } catch (IllegalStateException e) {
                                            selectionFailure = e;
                                        }
                                    }
                                    try {
                                        throw wrap(selectionFailure);
                                    } catch (IllegalStateException e) {
                                        firstFailure = e;
                                    }
                                    throw wrap(firstFailure);
                                }
                                ProductInfo candidate;
                                fallback: {
                                    boolean matched;
                                    testPlugin: {
                                        try {
                                            try {
                                                // Checks whether the default is in
                                                // availableProducts; a default still in the list is
                                                // stored unchanged.
                                                Object[] containsArgs = ReflectionHelper.args(chosen);
                                                Method containsMethod = ReflectionHelper.method(4497405674826794635L, key);
                                                try {
                                                    matched = (Boolean) containsMethod.invoke(availableProducts, containsArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (flagCopy != null) {
                                                    break testPlugin;
                                                }
                                            } catch (IllegalStateException e) {
                                                lookupFailure = e;
                                                break failedLookup;
                                            }
                                            if (matched) {
                                                break storeDefault;
                                            }
                                        } catch (IllegalStateException e) {
                                            checkFailure = e;
                                            break failedCheck;
                                        }
                                        try {
                                            try {
                                                candidate = chosen;
                                                if (flagCopy != null) {
                                                    break fallback;
                                                }
                                            } catch (IllegalStateException e) {
                                                outerFailure = e;
                                                break failedInner;
                                            }
                                            // Static plugin test given the candidate and
                                            // pluginKey, the same (ProductInfo, long) argument
                                            // shape as hasPlugin.
                                            Object[] pluginArgs = ReflectionHelper.args(candidate, pluginKey);
                                            Method pluginMethod = ReflectionHelper.method(4362303194504345600L, key);
                                            try {
                                                matched = (Boolean) pluginMethod.invoke(null, pluginArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (IllegalStateException e) {
                                            finalFailure = e;
                                            throw wrap(finalFailure);
                                        }
                                    }
                                    // No matching plugin, so the default is kept even though the
                                    // list does not contain it.
                                    if (!matched) {
                                        break storeDefault;
                                    }
                                    // A matching plugin replaces the default with the product held
                                    // in a static field.
                                    candidate = (ProductInfo) ReflectionHelper.field(4456814413402017331L, key).get(null);
                                }
                                chosen = candidate;
                                break storeDefault;
                            }
                            try {
                                throw wrap(lookupFailure);
                            } catch (IllegalStateException e) {
                                checkFailure = e;
                            }
                        }
                        try {
                            throw wrap(checkFailure);
                        } catch (IllegalStateException e) {
                            outerFailure = e;
                        }
                    }
                    try {
                        throw wrap(outerFailure);
                    } catch (IllegalStateException e) {
                        finalFailure = e;
                    }
                    throw wrap(finalFailure);
                }
                // The single store point for the default, shared by every traced branch; this
                // property value was also passed to register earlier.
                Object[] setDefaultArgs = ReflectionHelper.args(ReflectionHelper.field(4362797616576464606L, key).get(null),
                        (byte) setterHigh, setterMiddle, setterLow, chosen);
                Method setDefaultMethod = ReflectionHelper.method(4432937827403744455L, key);
                try {
                    setDefaultMethod.invoke(this, setDefaultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Banner settings come from the selection object and are applied below only to a
            // banner model that is a ComponentProvider.
            Object settingsSource = ReflectionHelper.field(4361908581520529643L, key).get(this);
            Object[] settingsArgs = ReflectionHelper.args(settingsKey);
            Method settingsMethod = ReflectionHelper.method(4362578386814409136L, key);
            BannerSettings settings;
            try {
                settings = (BannerSettings) settingsMethod.invoke(settingsSource, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BannerSettings currentSettings = settings;
            // The banner model comes from a method on this, given bannerKey and the same static
            // field passed first to register.
            Object[] bannerArgs = ReflectionHelper.args(bannerKey, ReflectionHelper.field(4362620027306351649L, key).get(null));
            Method bannerMethod = ReflectionHelper.method(4405544406541268227L, key);
            Object bannerValue;
            try {
                bannerValue = bannerMethod.invoke(this, bannerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BannerModel banner = (BannerModel) bannerValue;
            configure: {
                applySettings: {
                    try {
                        // With flag() non-null, the method returns here, before settings,
                        // configuration and the finishing call.
                        if (flagCopy != null) {
                            return;
                        }
                        // A negative key skips both settings and configuration and goes straight
                        // to the finishing call.
                        if (key < 0L) {
                            break configure;
                        }
                        // A banner that is not a ComponentProvider, null included, skips the
                        // settings step but still goes through configuration.
                        if (!(banner instanceof ComponentProvider)) {
                            break applySettings;
                        }
                    } catch (IllegalStateException e) {
                        throw wrap(e);
                    }
                    ComponentProvider bannerProvider = (ComponentProvider) banner;
                    // The settings store uses settingsSetterKey, whose parts equal setterKey's
                    // because both come from the same XOR constant.
                    Object[] applyArgs = ReflectionHelper.args(ReflectionHelper.field(4425251315176653887L, key).get(null),
                            (byte) settingsHigh, settingsMiddle, settingsLow, currentSettings);
                    Method applyMethod = ReflectionHelper.method(4403503172698521578L, key);
                    try {
                        applyMethod.invoke(bannerProvider, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Passes configureKey, a static field value and a BannerConfigurer consumer to a
                // method on this. The consumer first registers a supplier of a BannerPlacement,
                // then hands the same configurer to each BannerModel in the model map's values.
                Object[] configureArgs = ReflectionHelper.args(configureKey, ReflectionHelper.field(4403172537070755774L, key).get(null),
                        (Consumer<BannerConfigurer>) configurer -> {
                    try {
                        long lambdaKey = 36423301393285L;
                        Object[] placementArgs = ReflectionHelper.args(lambdaKey ^ 0x132eb97552b4L,
                                ReflectionHelper.field(-1634893616440170953L, lambdaKey).get(null),
                                (Supplier<BannerPlacement>) () -> {
                            // The supplier reads the static field each time it is called, so it
                            // returns the field's value at call time rather than at registration.
                            try {
                                return (BannerPlacement) ReflectionHelper.field(2656183945857920485L, 66114421729002L).get(null);
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        });
                        Method placementMethod = ReflectionHelper.method(-1643843184428195804L, lambdaKey);
                        try {
                            placementMethod.invoke(configurer, placementArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object modelMap = ReflectionHelper.field(-1675613199325461295L, lambdaKey).get(this);
                        Object[] valuesArgs = ReflectionHelper.noArgs();
                        Method valuesMethod = ReflectionHelper.method(-1557009510098811869L, lambdaKey);
                        Collection models;
                        try {
                            models = (Collection) valuesMethod.invoke(modelMap, valuesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // forEach over the values collection: each model gets a method call with a
                        // static field value, a fixed split key and the shared configurer.
                        models.forEach((Consumer<BannerModel>) model -> {
                            try {
                                long modelKey = 38211327865727L;
                                long configureModelKey = modelKey ^ 0x58daaf081414L;
                                Object[] modelArgs = ReflectionHelper.args(ReflectionHelper.field(-5632469016527367312L, modelKey).get(null),
                                        (byte) (int) (configureModelKey >>> 56), (int) (configureModelKey << 8 >>> 32),
                                        (int) (configureModelKey << 40 >>> 40), configurer);
                                Method modelMethod = ReflectionHelper.method(-5633396631280438492L, modelKey);
                                try {
                                    modelMethod.invoke(model, modelArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        });
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                Method configureMethod = ReflectionHelper.method(4412035250607642112L, key);
                try {
                    configureMethod.invoke(this, configureArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Last step, reached on every path that did not return early: a static call given
            // this, the source field's object used for the primary value, and finishKey.
            Object[] finishArgs = ReflectionHelper.args(this, ReflectionHelper.field(4361995177592027040L, key).get(this), finishKey);
            Method finishMethod = ReflectionHelper.method(4361793643773794109L, key);
            try {
                finishMethod.invoke(null, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns true when some plugin in a statically obtained list has a product code that a static
     * match method accepts against the given product's code. The plugin list comes from a call
     * given pluginsKey split in three. The product's code is fetched again for each plugin, the
     * scan stops at the first match, and an empty list gives false.
     */
    private static boolean hasPlugin(@NotNull ProductInfo product, long key) {
        try {
            long pluginsKey = key ^ 0x48311066df6cL;
            int pluginsHigh = (int) (pluginsKey >>> 56);
            int pluginsMiddle = (int) (pluginsKey << 8 >>> 32);
            int pluginsLow = (int) (pluginsKey << 40 >>> 40);
            Object[] pluginsArgs = ReflectionHelper.args((byte) pluginsHigh, pluginsMiddle, pluginsLow);
            Method pluginsMethod = ReflectionHelper.method(-7059108278961828985L, key);
            List plugins;
            try {
                plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return ContainerUtil.exists(plugins, plugin -> {
                IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) plugin;
                try {
                    long lambdaKey = 7689532704121L;
                    long codeKey = lambdaKey ^ 0x59726ac0ca96L;
                    // The descriptor's product code goes to the match method exactly as returned,
                    // with no null check of its own.
                    String productCode = descriptor.getProductCode();
                    Object[] codeArgs = ReflectionHelper.args(codeKey);
                    Method codeMethod = ReflectionHelper.method(-8866298385728690325L, lambdaKey);
                    Object code;
                    try {
                        code = codeMethod.invoke(product, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] matchArgs = ReflectionHelper.args(productCode, code);
                    Method matchMethod = ReflectionHelper.method(-8875466335925496850L, lambdaKey);
                    try {
                        return (Boolean) matchMethod.invoke(null, matchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rebuilds the key, gets a ConfirmationService from the Application2 field, and finds a
     * product through a method on this. It then tests that product with a method taking the same
     * (byte, int, ProductInfo, int) shape as isCurrentProduct. With flag() null the result is
     * inverted, so the URL call receives true for a product that does not match. The service turns
     * the product, urlKey and that boolean into a URL, which BrowserUtil.browse opens.
     */
    @Override
    public void openUrl(byte high, int middle, int low) {
        try {
            long key = (long) high << 56 | (long) middle << 32 >>> 8 | (long) low << 40 >>> 40;
            long serviceKey = key ^ 0x4cb88bda8292L;
            long productKey = key ^ 0x1dd5922b02L;
            long currentKey = key ^ 0x5004b178110L;
            int currentHigh = (int) (currentKey >>> 56);
            int currentMiddle = (int) (currentKey << 8 >>> 32);
            int currentLow = (int) (currentKey << 40 >>> 40);
            long urlKey = key ^ 0x404caed7dd3L;
            String flag = PropertyKey.flag();
            // The Application2 field, whose service method is given serviceKey.
            Object application = ReflectionHelper.field(285816004735316775L, key).get(this);
            Object[] serviceArgs = ReflectionHelper.args(serviceKey);
            Method serviceMethod = ReflectionHelper.method(94855912715408563L, key);
            ConfirmationService service;
            try {
                service = (ConfirmationService) serviceMethod.invoke(application, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConfirmationService confirmationService = service;
            Object[] productArgs = ReflectionHelper.args(productKey, ReflectionHelper.field(284264865432418724L, key).get(null));
            Method productMethod = ReflectionHelper.method(169324212850707065L, key);
            Object productValue;
            try {
                productValue = productMethod.invoke(this, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ProductInfo product = (ProductInfo) productValue;
            String flagCopy = flag;
            boolean current;
            try {
                // The argument order is byte, middle, product, low, following the interleaved
                // parameter order of isCurrentProduct.
                Object[] currentArgs = ReflectionHelper.args((byte) currentHigh, currentMiddle, product, currentLow);
                Method currentMethod = ReflectionHelper.method(285708598938907323L, key);
                try {
                    current = (Boolean) currentMethod.invoke(this, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flagCopy == null) {
                    // The inversion applies only when flag() is null; otherwise the test result is
                    // passed on as it is.
                    current = !current;
                }
            } catch (IllegalStateException e) {
                throw wrap(e);
            }
            Object[] urlArgs = ReflectionHelper.args(product, urlKey, current);
            Method urlMethod = ReflectionHelper.method(201916171111719179L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(confirmationService, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Opened directly, unlike in openPurchasePage, so a browse failure propagates through
            // rethrow instead of being logged.
            BrowserUtil.browse(url);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rebuilds the key from its parts, reads the selected product from an object held in a field,
     * and compares the two with equals on product. product must be non-null because equals is
     * called on it, and a null selected product gives false under the equals contract. product
     * sits between middle and low in the parameter list, so callers must pass the parts in that
     * interleaved order.
     */
    private boolean isCurrentProduct(@NotNull byte high, int middle, @NotNull ProductInfo product, int low) {
        try {
            long key = (long) high << 56 | (long) middle << 32 >>> 8 | (long) low << 40 >>> 40;
            long selectedKey = key ^ 0x2902e5cc7f74L;
            Object selectionSource = ReflectionHelper.field(-9015443889135622527L, key).get(this);
            Object[] selectedArgs = ReflectionHelper.args(selectedKey);
            Method selectedMethod = ReflectionHelper.method(-8955143960968868407L, key);
            ProductInfo selected;
            try {
                selected = (ProductInfo) selectedMethod.invoke(selectionSource, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return product.equals(selected);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns its argument unchanged, so every catch-and-wrap in this class rethrows the very
     * exception it caught, with its original stack trace.
     */
    private static IllegalStateException wrap(IllegalStateException exception) {
        return exception;
    }

    /**
     * Finds a table string through an index derived from id and key, decrypts it on first use and
     * caches it. The salt comes from a fixed 256-entry table indexed by the low byte of the
     * string's first char. Two 8-bit keys are then built from mask ^ key, one for even and one for
     * odd positions, and each changes as chars are decoded. Later calls with the same index return
     * the cached interned String without repeating the work.
     */
    private static String decode(int id, int mask, int key) {
        // Only the low 16 bits choose the slot. For example, if id ^ key ends in 0xF8DB, XOR with
        // the constant leaves 0x0003, the fourth slot.
        int index = (id ^ key ^ 0xfffff8d8) & 0xffff;
        // A null slot means the string has not been decoded yet, and the first caller fills it.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int salt;
            // chars[0] & 0xff lies between 0 and 255, so the switch always yields a salt, with the
            // default covering 255.
            switch (chars[0] & 0xff) {
                case 0:
                    salt = 59;
                    break;
                case 1:
                    salt = 173;
                    break;
                case 2:
                    salt = 45;
                    break;
                case 3:
                    salt = 93;
                    break;
                case 4:
                    salt = 111;
                    break;
                case 5:
                    salt = 96;
                    break;
                case 6:
                    salt = 140;
                    break;
                case 7:
                    salt = 52;
                    break;
                case 8:
                    salt = 138;
                    break;
                case 9:
                    salt = 101;
                    break;
                case 10:
                    salt = 184;
                    break;
                case 11:
                    salt = 214;
                    break;
                case 12:
                    salt = 237;
                    break;
                case 13:
                    salt = 22;
                    break;
                case 14:
                    salt = 87;
                    break;
                case 15:
                    salt = 212;
                    break;
                case 16:
                    salt = 228;
                    break;
                case 17:
                    salt = 77;
                    break;
                case 18:
                    salt = 205;
                    break;
                case 19:
                    salt = 124;
                    break;
                case 20:
                    salt = 6;
                    break;
                case 21:
                    salt = 161;
                    break;
                case 22:
                    salt = 190;
                    break;
                case 23:
                    salt = 84;
                    break;
                case 24:
                    salt = 203;
                    break;
                case 25:
                    salt = 21;
                    break;
                case 26:
                    salt = 226;
                    break;
                case 27:
                    salt = 179;
                    break;
                case 28:
                    salt = 126;
                    break;
                case 29:
                    salt = 41;
                    break;
                case 30:
                    salt = 129;
                    break;
                case 31:
                    salt = 47;
                    break;
                case 32:
                    salt = 18;
                    break;
                case 33:
                    salt = 11;
                    break;
                case 34:
                    salt = 132;
                    break;
                case 35:
                    salt = 0;
                    break;
                case 36:
                    salt = 141;
                    break;
                case 37:
                    salt = 16;
                    break;
                case 38:
                    salt = 86;
                    break;
                case 39:
                    salt = 154;
                    break;
                case 40:
                    salt = 211;
                    break;
                case 41:
                    salt = 164;
                    break;
                case 42:
                    salt = 162;
                    break;
                case 43:
                    salt = 231;
                    break;
                case 44:
                    salt = 115;
                    break;
                case 45:
                    salt = 102;
                    break;
                case 46:
                    salt = 69;
                    break;
                case 47:
                    salt = 48;
                    break;
                case 48:
                    salt = 181;
                    break;
                case 49:
                    salt = 31;
                    break;
                case 50:
                    salt = 242;
                    break;
                case 51:
                    salt = 249;
                    break;
                case 52:
                    salt = 163;
                    break;
                case 53:
                    salt = 25;
                    break;
                case 54:
                    salt = 221;
                    break;
                case 55:
                    salt = 23;
                    break;
                case 56:
                    salt = 156;
                    break;
                case 57:
                    salt = 247;
                    break;
                case 58:
                    salt = 108;
                    break;
                case 59:
                    salt = 3;
                    break;
                case 60:
                    salt = 127;
                    break;
                case 61:
                    salt = 80;
                    break;
                case 62:
                    salt = 219;
                    break;
                case 63:
                    salt = 26;
                    break;
                case 64:
                    salt = 105;
                    break;
                case 65:
                    salt = 122;
                    break;
                case 66:
                    salt = 241;
                    break;
                case 67:
                    salt = 109;
                    break;
                case 68:
                    salt = 250;
                    break;
                case 69:
                    salt = 1;
                    break;
                case 70:
                    salt = 85;
                    break;
                case 71:
                    salt = 104;
                    break;
                case 72:
                    salt = 238;
                    break;
                case 73:
                    salt = 68;
                    break;
                case 74:
                    salt = 8;
                    break;
                case 75:
                    salt = 230;
                    break;
                case 76:
                    salt = 151;
                    break;
                case 77:
                    salt = 172;
                    break;
                case 78:
                    salt = 243;
                    break;
                case 79:
                    salt = 117;
                    break;
                case 80:
                    salt = 72;
                    break;
                case 81:
                    salt = 142;
                    break;
                case 82:
                    salt = 107;
                    break;
                case 83:
                    salt = 147;
                    break;
                case 84:
                    salt = 187;
                    break;
                case 85:
                    salt = 19;
                    break;
                case 86:
                    salt = 100;
                    break;
                case 87:
                    salt = 255;
                    break;
                case 88:
                    salt = 30;
                    break;
                case 89:
                    salt = 75;
                    break;
                case 90:
                    salt = 17;
                    break;
                case 91:
                    salt = 220;
                    break;
                case 92:
                    salt = 217;
                    break;
                case 93:
                    salt = 112;
                    break;
                case 94:
                    salt = 252;
                    break;
                case 95:
                    salt = 133;
                    break;
                case 96:
                    salt = 40;
                    break;
                case 97:
                    salt = 24;
                    break;
                case 98:
                    salt = 199;
                    break;
                case 99:
                    salt = 229;
                    break;
                case 100:
                    salt = 207;
                    break;
                case 101:
                    salt = 240;
                    break;
                case 102:
                    salt = 43;
                    break;
                case 103:
                    salt = 183;
                    break;
                case 104:
                    salt = 114;
                    break;
                case 105:
                    salt = 150;
                    break;
                case 106:
                    salt = 66;
                    break;
                case 107:
                    salt = 56;
                    break;
                case 108:
                    salt = 232;
                    break;
                case 109:
                    salt = 177;
                    break;
                case 110:
                    salt = 239;
                    break;
                case 111:
                    salt = 67;
                    break;
                case 112:
                    salt = 15;
                    break;
                case 113:
                    salt = 9;
                    break;
                case 114:
                    salt = 118;
                    break;
                case 115:
                    salt = 79;
                    break;
                case 116:
                    salt = 171;
                    break;
                case 117:
                    salt = 51;
                    break;
                case 118:
                    salt = 128;
                    break;
                case 119:
                    salt = 39;
                    break;
                case 120:
                    salt = 201;
                    break;
                case 121:
                    salt = 194;
                    break;
                case 122:
                    salt = 178;
                    break;
                case 123:
                    salt = 82;
                    break;
                case 124:
                    salt = 202;
                    break;
                case 125:
                    salt = 227;
                    break;
                case 126:
                    salt = 155;
                    break;
                case 127:
                    salt = 233;
                    break;
                case 128:
                    salt = 170;
                    break;
                case 129:
                    salt = 42;
                    break;
                case 130:
                    salt = 245;
                    break;
                case 131:
                    salt = 168;
                    break;
                case 132:
                    salt = 36;
                    break;
                case 133:
                    salt = 191;
                    break;
                case 134:
                    salt = 54;
                    break;
                case 135:
                    salt = 73;
                    break;
                case 136:
                    salt = 55;
                    break;
                case 137:
                    salt = 251;
                    break;
                case 138:
                    salt = 81;
                    break;
                case 139:
                    salt = 78;
                    break;
                case 140:
                    salt = 91;
                    break;
                case 141:
                    salt = 144;
                    break;
                case 142:
                    salt = 216;
                    break;
                case 143:
                    salt = 29;
                    break;
                case 144:
                    salt = 223;
                    break;
                case 145:
                    salt = 136;
                    break;
                case 146:
                    salt = 145;
                    break;
                case 147:
                    salt = 175;
                    break;
                case 148:
                    salt = 4;
                    break;
                case 149:
                    salt = 95;
                    break;
                case 150:
                    salt = 97;
                    break;
                case 151:
                    salt = 37;
                    break;
                case 152:
                    salt = 10;
                    break;
                case 153:
                    salt = 60;
                    break;
                case 154:
                    salt = 53;
                    break;
                case 155:
                    salt = 57;
                    break;
                case 156:
                    salt = 38;
                    break;
                case 157:
                    salt = 139;
                    break;
                case 158:
                    salt = 186;
                    break;
                case 159:
                    salt = 218;
                    break;
                case 160:
                    salt = 235;
                    break;
                case 161:
                    salt = 204;
                    break;
                case 162:
                    salt = 94;
                    break;
                case 163:
                    salt = 167;
                    break;
                case 164:
                    salt = 196;
                    break;
                case 165:
                    salt = 149;
                    break;
                case 166:
                    salt = 134;
                    break;
                case 167:
                    salt = 121;
                    break;
                case 168:
                    salt = 185;
                    break;
                case 169:
                    salt = 14;
                    break;
                case 170:
                    salt = 103;
                    break;
                case 171:
                    salt = 113;
                    break;
                case 172:
                    salt = 160;
                    break;
                case 173:
                    salt = 137;
                    break;
                case 174:
                    salt = 20;
                    break;
                case 175:
                    salt = 13;
                    break;
                case 176:
                    salt = 225;
                    break;
                case 177:
                    salt = 200;
                    break;
                case 178:
                    salt = 89;
                    break;
                case 179:
                    salt = 246;
                    break;
                case 180:
                    salt = 215;
                    break;
                case 181:
                    salt = 236;
                    break;
                case 182:
                    salt = 208;
                    break;
                case 183:
                    salt = 192;
                    break;
                case 184:
                    salt = 131;
                    break;
                case 185:
                    salt = 2;
                    break;
                case 186:
                    salt = 244;
                    break;
                case 187:
                    salt = 71;
                    break;
                case 188:
                    salt = 88;
                    break;
                case 189:
                    salt = 198;
                    break;
                case 190:
                    salt = 248;
                    break;
                case 191:
                    salt = 197;
                    break;
                case 192:
                    salt = 83;
                    break;
                case 193:
                    salt = 169;
                    break;
                case 194:
                    salt = 44;
                    break;
                case 195:
                    salt = 110;
                    break;
                case 196:
                    salt = 49;
                    break;
                case 197:
                    salt = 143;
                    break;
                case 198:
                    salt = 130;
                    break;
                case 199:
                    salt = 64;
                    break;
                case 200:
                    salt = 146;
                    break;
                case 201:
                    salt = 254;
                    break;
                case 202:
                    salt = 58;
                    break;
                case 203:
                    salt = 152;
                    break;
                case 204:
                    salt = 28;
                    break;
                case 205:
                    salt = 180;
                    break;
                case 206:
                    salt = 157;
                    break;
                case 207:
                    salt = 63;
                    break;
                case 208:
                    salt = 213;
                    break;
                case 209:
                    salt = 148;
                    break;
                case 210:
                    salt = 174;
                    break;
                case 211:
                    salt = 125;
                    break;
                case 212:
                    salt = 90;
                    break;
                case 213:
                    salt = 166;
                    break;
                case 214:
                    salt = 182;
                    break;
                case 215:
                    salt = 253;
                    break;
                case 216:
                    salt = 165;
                    break;
                case 217:
                    salt = 209;
                    break;
                case 218:
                    salt = 176;
                    break;
                case 219:
                    salt = 98;
                    break;
                case 220:
                    salt = 123;
                    break;
                case 221:
                    salt = 206;
                    break;
                case 222:
                    salt = 120;
                    break;
                case 223:
                    salt = 74;
                    break;
                case 224:
                    salt = 33;
                    break;
                case 225:
                    salt = 76;
                    break;
                case 226:
                    salt = 222;
                    break;
                case 227:
                    salt = 92;
                    break;
                case 228:
                    salt = 70;
                    break;
                case 229:
                    salt = 188;
                    break;
                case 230:
                    salt = 158;
                    break;
                case 231:
                    salt = 210;
                    break;
                case 232:
                    salt = 35;
                    break;
                case 233:
                    salt = 159;
                    break;
                case 234:
                    salt = 34;
                    break;
                case 235:
                    salt = 119;
                    break;
                case 236:
                    salt = 224;
                    break;
                case 237:
                    salt = 5;
                    break;
                case 238:
                    salt = 12;
                    break;
                case 239:
                    salt = 62;
                    break;
                case 240:
                    salt = 189;
                    break;
                case 241:
                    salt = 135;
                    break;
                case 242:
                    salt = 234;
                    break;
                case 243:
                    salt = 193;
                    break;
                case 244:
                    salt = 50;
                    break;
                case 245:
                    salt = 116;
                    break;
                case 246:
                    salt = 65;
                    break;
                case 247:
                    salt = 106;
                    break;
                case 248:
                    salt = 32;
                    break;
                case 249:
                    salt = 27;
                    break;
                case 250:
                    salt = 99;
                    break;
                case 251:
                    salt = 61;
                    break;
                case 252:
                    salt = 195;
                    break;
                case 253:
                    salt = 46;
                    break;
                case 254:
                    salt = 153;
                    break;
                default:
                    salt = 7;
                    break;
            }
            int shift = salt;
            int mixed;
            // evenKey is the low byte of mask ^ key minus the salt, wrapped into 0 to 255. For a
            // low byte of 10 and a salt of 20 it becomes 10 - 20 + 256 = 246.
            int evenKey = ((mixed = mask ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey is the same computation applied to the second byte of mask ^ key.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int slot = position;
                char original = chars[slot];
                // Even and odd positions each keep their own running key.
                if (parity == 0) {
                    chars[slot] = (char) (original ^ evenKey);
                    // After each char, the key is rotated right by 3 within 8 bits and XORed with
                    // the char just decoded, so each later char depends on the earlier chars of
                    // the same parity. For example, evenKey 0x01 rotates to 0x20 before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[slot] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and stored in its slot, so repeated requests for the same message share one
            // String.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Lets checked exceptions from reflective calls pass through undeclared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so at runtime this throws the original Throwable unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(t), so the compiler
        // sees every path end.
        throw (T) thrown;
    }
}
