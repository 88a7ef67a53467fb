/*
 * Builds the Swing actions of a support panel, opens browser pages, and runs a submission in the
 * background whose outcome goes back to a callback or to string listeners. Nearly every step goes
 * through call, which resolves a Method from a numeric id and a key through ReflectionBridge, or
 * through ReflectionBridge.field for field values, so the targets are not visible here. Literal
 * text comes from decrypt, which reads the table that the static initializer fills. runAsync ties
 * the pieces together: it runs the caller's runnable, hands a producer and success and failure
 * handlers to a reflective call, and the handlers report through callback, notifyListeners and the
 * second runnable. The listeners and the statistics logger are shared by every path.
 */
package com.intellij.ide.actionrunner;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.assets.ConnectorNode;
import com.intellij.ide.licensing.ExecutionFailure;
import com.intellij.ide.licensing.Item2;
import com.intellij.ide.licensing.LinkProvider;
import com.intellij.ide.licensing.ProductContext;
import com.intellij.ide.licensing.assets.AccountInfo;
import com.intellij.ide.licensing.assets.ConnectionMode;
import com.intellij.ide.licensing.assets.ConnectionRequest;
import com.intellij.ide.licensing.assets.ConnectorResult;
import com.intellij.ide.assets.ConsentConfig;
import com.intellij.ide.assets.ModuleService;
import com.intellij.ide.assets.ReflectionBridge;
import com.intellij.ide.licensing.assets.ServerConnector;
import com.intellij.ide.dialogs.ComponentConfig;
import com.intellij.ide.licensing.dialogs.ConnectionSettings;
import com.intellij.ide.dialogs.ServiceLocator2;
import com.intellij.ide.statistics.ErrorKind;
import com.intellij.ide.statistics.StatisticsEventLogger;
import com.intellij.ide.consent.ui.ActionContext;
import com.intellij.ide.consent.ui.ConnectionImpl;
import com.intellij.ide.consent.ui.ConnectionState;
import com.intellij.licensing.data.LicenseData;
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

public class SupportActions {
    /**
     * Assigned at the end of the static initializer, after the string table exists, because its
     * name comes from decrypt; moving it above the table fill would make decrypt read a null
     * array.
     */
    private static final Logger LOG;
    /**
     * notifyListeners passes each message to these consumers in insertion order. The list is a
     * plain ArrayList, so a consumer added twice is called twice.
     */
    private final List<Consumer<String>> listeners = new ArrayList<>();
    @NotNull
    private final ServiceLocator2 serviceLocator;
    @NotNull
    private final ActionContext connection;
    @NotNull
    private final StatisticsEventLogger reportConfig;
    @NotNull
    private final Runnable callback;
    @Nullable
    private ComponentConfig holder;
    /**
     * Filled once by the static initializer with 20 decoded chunks; decrypt reads from it and
     * never writes to it.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache parallel to encodedStrings: a slot stays null until decrypt first
     * decodes that index.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table; each packed chunk is followed by the length of the next one.
    static {
        // Only its low 32 bits are used, as the salt passed to decrypt for the logger name.
        long seed = 138613764390515L;
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk has a fixed length; every later length is read from the character that
        // follows the previous chunk.
        int chunkLength = 24;
        // Combined with the per-position salt below, so the same position in different parts uses
        // a different XOR value.
        int mask = 108;
        boolean secondPart = false;
        // Starts at -1 because each pass increments offset before slicing. On the first pass that
        // gives offset 0 and chars 0 to 23; afterwards offset lands on the length character, and
        // the next increment skips past it.
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int salt;
                // The salt cycles with period 7 over the positions of the chunk, so positions 0
                // and 7 use the same value.
                switch (position % 7) {
                    case 0:
                        salt = 122;
                        break;
                    case 1:
                        salt = 5;
                        break;
                    case 2:
                        salt = 32;
                        break;
                    case 3:
                        salt = 68;
                        break;
                    case 4:
                        salt = 89;
                        break;
                    case 5:
                        salt = 52;
                        break;
                    default:
                        salt = 18;
                        break;
                }
                // XOR is its own inverse, so applying the same mask and salt again would restore
                // the packed characters.
                chars[position] = (char) (chars[position] ^ (mask ^ salt));
                position++;
            } while (chars.length > position);
            // Interned so that equal strings elsewhere share one instance.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // More packed data follows, so the character at offset gives the length of the next
            // chunk.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The second part has been consumed, so the table is complete.
            if (secondPart) {
                break;
            }
            // Switches to the second packed string with its own starting length and mask; offset
            // goes back to -1 for the same pre-increment reason as above.
            packed = "";
            packedLength = packed.length();
            chunkLength = 15;
            offset = -1;
            mask = 17;
            secondPart = true;
        }
        encodedStrings = decoded;
        decodedStrings = new String[20];
        // The logger name is decoded through decrypt with the seed's low bits as salt, so the
        // decrypt cache must already exist at this point.
        LOG = Logger.getInstance(decrypt(2010089520 + (char) -9084, 2010089520 + (char) -3087, (int) seed));
    }

    /**
     * Any throwable from the reflective steps is rethrown unchanged through rethrow, so checked
     * exceptions from the targets escape without being declared. The fields are final, so each
     * must be assigned on every path that does not throw.
     */
    public SupportActions(long key, @NotNull ServiceLocator2 serviceLocator2, @NotNull StatisticsEventLogger reportConfig2, @NotNull Runnable callback2) {
        try {
            // Derived key handed to the reflective target; each method XORs the incoming key with
            // its own constants in this way.
            long key1 = key ^ 0x3d54af4bc7ffL;
            serviceLocator = serviceLocator2;
            // Asks the service locator, through a reflective method, for the account info used to
            // build the connection.
            AccountInfo accounts = (AccountInfo) call(serviceLocator2, ReflectionBridge.args(key1), 6583504417714035623L, key);
            // A null target reads a static field, here the consent configuration paired with the
            // accounts.
            connection = new ConnectionImpl(accounts, (ConsentConfig) ReflectionBridge.field(6583249270420045916L, key).get(null));
            callback = callback2;
            reportConfig = reportConfig2;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public ComponentConfig getHolder(long key) {
        // The key argument is not used; the current field value is returned directly.
        return holder;
    }

    @NlsSafe
    @NotNull
    public String getFullApplicationName2(int keyHigh, char keyMid, char keyLow) {
        // None of the three key arguments is used; the name comes straight from the application
        // info shadow instance.
        return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
    }

    @NotNull
    public String getVersionName2(long key) {
        // The key argument is ignored here as well.
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * Returns two or three actions depending on the state from ClassCache and on a license check.
     * The list itself comes from a reflective call that receives an Action array.
     */
    public List createActions(int keyHigh, char keyMid, char keyLow) {
        try {
            // Rebuilds a 64-bit key from three parts: keyHigh in bits 32 to 63, keyMid in bits 16
            // to 31, keyLow in bits 0 to 15. For example, 1, 2 and 3 give 0x0000000100020003; the
            // shift pairs on the chars drop any sign bits.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long key1 = key ^ 0x26e013b33f56L;
            long key2 = key ^ 0x64669d1a8243L;
            long key3 = key ^ 0x296550577307L;
            long key4 = key ^ 0x5c720dfaeb5dL;
            // Splits key4 the other way, into a top 32-bit int and two 16-bit parts, for a callee
            // that takes (int, char, char) and reassembles them as on the line above.
            int high = (int) (key4 >>> 32);
            int mid = (int) (key4 << 32 >>> 48);
            int low = (int) (key4 << 48 >>> 48);
            // The label text comes from a static message lookup that receives a decoded key string
            // and an empty argument array.
            String supportText = (String) call(null, ReflectionBridge.args(decrypt(-2105901690 + -(char) -31429, 2105901690 + (char) -20684, (int) key), key1, new Object[0]), 7133785850452883249L, key);
            AbstractAction supportAction = new SupportAction(this, supportText);
            // A null result here skips every license-dependent branch below, and the method then
            // returns just the support and open actions.
            int[] cache = ClassCache.state();
            String openText = (String) call(null, ReflectionBridge.args(decrypt(-2105901690 + -(char) -31428, -2105901690 + -(char) -32572, (int) key), key1, new Object[0]), 7133785850452883249L, key);
            OpenAction openAction = new OpenAction(this, openText);
            // This decoded key is a message pattern; the version name is its only argument,
            // formatted in on the next two lines.
            String errorPattern = decrypt(-2105901690 + -(char) -31427, 2105901690 + (char) -16803, (int) key);
            String versionName = (String) call(this, ReflectionBridge.args(key2), 7009029891679030091L, key);
            String errorText = (String) call(null, ReflectionBridge.args(errorPattern, key1, new Object[]{versionName}), 7133785850452883249L, key);
            AbstractAction licenseErrorAction = new LicenseError(this, errorText);
            // The license is read from an object held in a field of this instance, not from the
            // constructor arguments.
            Object licenseSource = ReflectionBridge.field(7009257489886549576L, key).get(this);
            Item2 license = (Item2) call(licenseSource, ReflectionBridge.args(key3), 6982488016511254697L, key);

            if (cache != null) {
                // The error action leads the list only when a license exists and the reflective
                // check on it returns true. The split key4 parts are passed as (int, char, char).
                if (license != null && (Boolean) call(license, ReflectionBridge.args(high, (char) mid, (char) low), 7002283108987342287L, key)) {
                    // Marks the license-error action with a decoded property key set to true, so
                    // the panel can treat it specially.
                    licenseErrorAction.putValue(decrypt(-2105901690 + -(char) -31426, 2105901690 + (char) -18268, (int) key), true);
                    // Error first, then support and open, which is the only three-action result.
                    return (List) call(null, ReflectionBridge.args(new Action[]{licenseErrorAction, supportAction, openAction}), 6979553962995557709L, key);
                }
                // Reached when the state is present but the license check fails or no license
                // exists; the same kind of flag then goes on the support action.
                supportAction.putValue(decrypt(-2105901690 + -(char) -31433, 2105901690 + (char) -24349, (int) key), true);
            }
            // Default two-action list, used both when the state is absent and after the flag was
            // set on the support action.
            return (List) call(null, ReflectionBridge.args(new Action[]{supportAction, openAction}), 6979553962995557709L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Records an event with two static field values, then gets a link provider from a product
     * context, asks it for a URL for the current account with a false flag, and opens that URL in
     * the system browser.
     */
    public void openBrowser(long key) {
        try {
            long key1 = key ^ 0x4ce14adea06dL;
            long key2 = key ^ 0x31663f912aa9L;
            int high = (int) (key2 >>> 32);
            int mid = (int) (key2 << 32 >>> 48);
            int low = (int) (key2 << 48 >>> 48);
            long key3 = key ^ 0x7d9088efb5ffL;
            long key4 = key ^ 0x508e772c2115L;
            long key5 = key ^ 0x7606a02d36bL;
            Object tracker = ReflectionBridge.field(3698433936107339526L, key).get(this);
            call(tracker, ReflectionBridge.args(key1, ReflectionBridge.field(3698812736929763474L, key).get(null),
                    ReflectionBridge.field(3698777162536991538L, key).get(null)), 3698315971924011207L, key);
            // The context is obtained statically from the split key2 parts rather than from any
            // field.
            Object context = call(null, ReflectionBridge.args(high, (char) mid, (char) low), 3561584686204158133L, key);
            LinkProvider linkProvider = (LinkProvider) call(context, ReflectionBridge.args(key3), 3534401491111127080L, key);
            Object source = ReflectionBridge.field(3699596488823030874L, key).get(this);
            // The account comes from an object in a field of this instance, so its state at click
            // time decides the URL.
            Object account = call(source, ReflectionBridge.args(key4), 3671768709982589627L, key);
            String url = (String) call(linkProvider, ReflectionBridge.args(account, false, key5), 3643712143548500297L, key);

            BrowserUtil.browse(url);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Runs the given runnable synchronously before anything is scheduled, then hands a producer, a
     * success handler, a failure handler and a key to a static reflective call. These arguments
     * have the same shape as runInBackground's parameters. r2 is meant to run once the outcome has
     * been handled, but some early returns below skip it.
     */
    public void runAsync(Runnable runnable, long key, Runnable r2) {
        try {
            long key1 = key ^ 0x1c9877bf24a0L;
            long key2 = key ^ 0x540941a80af4L;
            Object tracker = ReflectionBridge.field(4410774043841098083L, key).get(this);
            // The event is recorded before runnable runs, so it is logged even if runnable throws.
            call(tracker, ReflectionBridge.args(key1), 4411235921070956837L, key);
            runnable.run();
            Object[] arguments = ReflectionBridge.args(
                    (Callable<ConnectorPair>) () -> {
                        try {
                            long seed = 61178774881599L;
                            return (ConnectorPair) call(this, ReflectionBridge.args(seed ^ 0x2ea95a1d45f3L), 502610271814833047L, seed);
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    },
                    (Consumer<ConnectorPair>) pair -> {
                        try {
                            long seed = 18676999974838L;
                            long key3 = seed ^ 0x48c6fdc7b265L;
                            long key4 = seed ^ 0x10f20d35f305L;
                            long key5 = seed ^ 0x4743be23fe34L;
                            long key6 = seed ^ 0x770a39061edfL;
                            long key7 = seed ^ 0xacbd3541d1L;
                            long key8 = seed ^ 0x2b40baac64dL;
                            int[] cache = ClassCache.state();
                            // With no state it returns before r2 runs, so the caller's completion
                            // runnable is skipped on this path.
                            if (cache == null) {
                                return;
                            }
                            // A pair without license data counts as a failure: it is logged, a
                            // decoded message is sent through the reflective report call on this,
                            // and the handler returns. This return is outside the inner try, so r2
                            // is not run here either.
                            if ((LicenseData) ReflectionBridge.field(-1408358413146863000L, seed).get(pair) == null) {
                                LOG.error(decrypt(1812829170 - 7795, 1812829170 - (char) -29639, (int) seed));
                                Object message = call(null, ReflectionBridge.args(decrypt(1812829170 - 7810, -1812829170 - -19934, (int) seed), key3, new Object[0]), -1282643768427202046L, seed);
                                call(this, ReflectionBridge.args(message, key4, ReflectionBridge.field(-1407461450695752451L, seed).get(null)), -1408408271537623610L, seed);
                                return;
                            }
                            try {
                                // The owner is read once here, and the value to store is computed
                                // from the same field read again.
                                Object owner = ReflectionBridge.field(-1407783171573179525L, seed).get(this);
                                Object value = call(ReflectionBridge.field(-1407783171573179525L, seed).get(this), ReflectionBridge.args(key5), -1308953208849707622L, seed);
                                // Stores the value together with another field of the pair;
                                // callback runs only after this succeeds.
                                call(owner, ReflectionBridge.args(value, ReflectionBridge.field(-1408256249040404411L, seed).get(pair), key6), -1292826827389685011L, seed);
                                callback.run();
                                call(this, ReflectionBridge.args(key7), -1408134314793131201L, seed);
                                Object current = ReflectionBridge.field(-1407783171573179525L, seed).get(this);
                                // The field is read a third time here, so this call goes to
                                // whatever the field holds after callback and the call before it.
                                call(current, ReflectionBridge.args(false, key8), -1407383861803286714L, seed);
                            } catch (Exception e) {
                                LOG.error(e);
                                call(this, ReflectionBridge.args(e.getMessage(), key4, ReflectionBridge.field(-1407461450695752451L, seed).get(null)), -1408408271537623610L, seed);
                            } finally {
                                // Runs r2 whether the storing steps succeed or fail, but only once
                                // execution has reached the inner try.
                                r2.run();
                            }
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    },
                    (Consumer<Exception>) exception -> {
                        try {
                            long seed = 4205478019518L;
                            long key3 = seed ^ 0x72554977acL;
                            long key4 = seed ^ 0x3ddb4c11d0dL;
                            LOG.error(exception);
                            int[] cache = ClassCache.state();
                            String errorMessage = exception.getMessage();
                            // Without state this first test is the only one, so an
                            // ExecutionFailure selects the first error kind.
                            boolean matched = exception instanceof ExecutionFailure;
                            if (cache != null) {
                                if (matched) {
                                    ExecutionFailure descriptor = (ExecutionFailure) exception;
                                    // Details from an ExecutionFailure replace the exception's own
                                    // message only when they are non-empty; the second call on the
                                    // next lines fetches them again and that result is the one
                                    // used.
                                    String details = (String) call(descriptor, ReflectionBridge.args(key3), 265549089718250922L, seed);
                                    if (!StringUtil.isEmpty(details)) {
                                        errorMessage = (String) call(descriptor, ReflectionBridge.args(key3), 265549089718250922L, seed);
                                    }
                                }
                                // With state present the kind depends only on whether the
                                // exception is a ConnectionError, whatever the earlier test found.
                                // For example, an ExecutionFailure that is not a ConnectionError
                                // then gets the second kind.
                                matched = exception instanceof ConnectionError;
                            }

                            ErrorKind kind = matched
                                    ? (ErrorKind) ReflectionBridge.field(178634260694627379L, seed).get(null)
                                    : (ErrorKind) ReflectionBridge.field(180041091600198389L, seed).get(null);
                            // The report goes to a reflective method on this that takes a message,
                            // a key and an ErrorKind, the same shape as notifyListeners.
                            call(this, ReflectionBridge.args(errorMessage, key4, kind), 179096202685694926L, seed);
                            r2.run();
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    },
                    key2);
            // A null target makes this a static reflective call with the assembled producer,
            // handlers and key.
            call(null, arguments, 4411157668944776088L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a feedback URL from the build number, a license id and an account string, then opens
     * it in the system browser.
     */
    private void openFeedbackUrl(long key) {
        try {
            long key1 = key ^ 0x26074babb459L;
            int high = (int) (key1 >>> 32);
            int mid = (int) (key1 << 32 >>> 48);
            int low = (int) (key1 << 48 >>> 48);
            long key2 = key ^ 0x2df9b3791531L;
            long key3 = key ^ 0x6836e28ea631L;
            long key4 = key ^ 0x47ef0316bfe5L;
            long key5 = key ^ 0x37e08ba7b5b5L;
            long key6 = key ^ 0x2a1f10ccdf3bL;
            long key7 = key ^ 0x660438e5d730L;
            long key8 = key ^ 0x6af1fcd52b0fL;
            long key9 = key ^ 0x216c6fcb93e1L;
            long key10 = key ^ 0x61b092b5097L;
            int[] cache = ClassCache.state();
            // The product context comes from a static call with the split key1 parts; it supplies
            // both the build and, later, the info used to build the URL.
            ProductContext context = (ProductContext) call(null, ReflectionBridge.args(high, (char) mid, (char) low), -5792371258422124987L, key);
            Object build = call(context, ReflectionBridge.args(key2), -5792410412765458283L, key);
            int number = (Integer) call(build, ReflectionBridge.args(key3), -5782117805522020829L, key);
            // The build number is turned into decimal text, so 233 becomes "233".
            String numberText = Integer.toString(number);
            Object licenseSource = ReflectionBridge.field(-5933620023608288598L, key).get(this);
            Item2 license = (Item2) call(licenseSource, ReflectionBridge.args(key4), -6051525832246916021L, key);
            String licenseId;
            if (key <= 0L) {
                licenseId = (String) (Object) license;
            } else if (cache == null || license != null) {
                licenseId = (String) call(license, ReflectionBridge.args(key5), -5770652791195094822L, key);
            } else {
                licenseId = null;
            }
            Object settingsSource = ReflectionBridge.field(-5933505610580223298L, key).get(this);
            Object settings = call(settingsSource, ReflectionBridge.args(key6), -6047629256021960947L, key);
            // The account string comes from a settings object read from a field of this instance.
            String account = (String) call(settings, ReflectionBridge.args(key7), -6020781717511884871L, key);
            Object info = call(context, ReflectionBridge.args(key8), -5765557434786466088L, key);
            Object urlBuilder = call(info, ReflectionBridge.args(key9), -6044707099198543049L, key);
            String feedbackUrl = (String) call(urlBuilder, ReflectionBridge.args(key10, licenseId, numberText, account), -5984434450558809668L, key);
            // A null URL ends the method quietly only when the state is present; otherwise it is
            // still passed to BrowserUtil.browse.
            if (cache != null && feedbackUrl == null) {
                return;
            }
            BrowserUtil.browse(feedbackUrl);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Records an event with a static field value before opening the platform's HTTP proxy settings
     * dialog, parented to the given component.
     */
    public void editHttpSettings(JComponent component, long key) {
        try {
            long key1 = key ^ 0x1716f22c3dbaL;
            Object tracker = ReflectionBridge.field(5783322658213534743L, key).get(this);
            call(tracker, ReflectionBridge.args(key1, ReflectionBridge.field(5784264417596666755L, key).get(null)), 5783432462184016440L, key);
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The raw Consumer goes unchanged to a reflective method on an object held in a field; the
     * shown code never casts or checks it.
     */
    public void addChangeListener(Consumer listener, long key) {
        try {
            Object target = ReflectionBridge.field(-2635893903949190936L, key).get(this);
            call(target, ReflectionBridge.args(listener), -2808560036578776112L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Produces the pair consumed by runAsync's success handler. A matching connection state takes
     * the server-connector path; otherwise a module provider is used. Missing services end in a
     * ConnectionError with a decoded message.
     */
    private ConnectorPair prepareSubmission(long key) throws ExecutionFailure {
        try {
            // Each derived key, and each key split into high, mid and low parts, goes to exactly
            // one reflective call below.
            long key1 = key ^ 0x79ede94e3e90L;
            long key2 = key ^ 0x2f3b4fc18612L;
            int high = (int) (key2 >>> 32);
            int mid = (int) (key2 << 32 >>> 48);
            int low = (int) (key2 << 48 >>> 48);
            long key3 = key ^ 0x41377f0d1d1fL;
            long key4 = key ^ 0x1d77530b6a1eL;
            long key5 = key ^ 0x23422f333190L;
            long key6 = key ^ 0x2f8a53ced56bL;
            long key7 = key ^ 0x5cd1c40e663eL;
            long key8 = key ^ 0xf74e8fab5e5L;
            int resultHigh = (int) (key8 >>> 32);
            int resultMid = (int) (key8 << 32 >>> 48);
            int resultLow = (int) (key8 << 48 >>> 48);
            long key9 = key ^ 0xae8c333e69eL;
            int providerHigh = (int) (key9 >>> 32);
            int providerMid = (int) (key9 << 32 >>> 48);
            int providerLow = (int) (key9 << 48 >>> 48);
            long key10 = key ^ 0x531166828581L;
            long key11 = key ^ 0x3dae0fa5c3faL;
            int updateHigh = (int) (key11 >>> 32);
            int updateMid = (int) (key11 << 32 >>> 48);
            int updateLow = (int) (key11 << 48 >>> 48);
            // A null state skips the connector path and the provider null check, leaving only the
            // plain provider lookup.
            int[] cache = ClassCache.state();

            if (cache != null) {
                Object stateSource = ReflectionBridge.field(4831514988884259861L, key).get(this);
                ConnectionState state = (ConnectionState) call(stateSource, ReflectionBridge.args(key1), 4782649020252497530L, key);
                // Compares by identity against a constant read from a static field, so only that
                // exact instance selects the connector path.
                if (state == (ConnectionState) ReflectionBridge.field(4776945830291370850L, key).get(null)) {
                    // The connector lookup takes the split key2 parts plus a field of this
                    // instance, matching findConnector's parameter shape.
                    ServerConnector connector = (ServerConnector) call(null, ReflectionBridge.args(high, (char) mid, (char) low,
                            ReflectionBridge.field(4831383128487572481L, key).get(this)), 4831567914530830388L, key);
                    // A missing connector becomes a ConnectionError, which the failure handler
                    // treats as its own error kind.
                    if (connector == null) {
                        String msg = (String) call(null, ReflectionBridge.args(decrypt(-288878280 - 14129, -288878280 - 7744, (int) key), key3, new Object[0]), 4704339356436764024L, key);
                        throw new ConnectionError(key4, msg);
                    }
                    Object settingsSource = ReflectionBridge.field(4831514988884259861L, key).get(this);
                    ConnectionSettings settings = (ConnectionSettings) call(settingsSource, ReflectionBridge.args(key5), 4808024051051329958L, key);
                    ConnectionMode mode = (ConnectionMode) ReflectionBridge.field(4710294553693368947L, key).get(null);
                    List extras = (List) call(null, ReflectionBridge.noArgs(), 4715088867637702813L, key);
                    // The request bundles the connection settings, a key, a mode read from a
                    // static field and an extras list from a static no-argument call, and is sent
                    // to the connector before its result is requested.
                    call(connector, ReflectionBridge.args(key7, new ConnectionRequest(settings, key6, mode, extras)), 4710465989096801851L, key);
                    ConnectorResult connectProcess = (ConnectorResult) call(connector, ReflectionBridge.args(resultHigh, (char) resultMid, (char) resultLow), 4710537044592815596L, key);
                    // Pairs the connector with its process result; the provider path below pairs
                    // the provider with license data instead.
                    return new ConnectorPair(connector, connectProcess);
                }
            }

            // The provider lookup takes the same field value first and the split key9 parts after,
            // matching findProvider's parameter order.
            ModuleService provider = (ModuleService) call(null, ReflectionBridge.args(ReflectionBridge.field(4831383128487572481L, key).get(this),
                    providerHigh, (char) providerMid, (char) providerLow), 4831644644666935698L, key);
            Object data;
            if (key <= 0L) {
                data = provider;
            } else {
                // Only with state present is the provider checked for null and given a fetched
                // update before its data is read.
                if (cache != null) {
                    if (provider == null) {
                        String msg = (String) call(null, ReflectionBridge.args(decrypt(-288878280 - 14132, -288878280 - 11721, (int) key), key3, new Object[0]), 4704339356436764024L, key);
                        throw new ConnectionError(key4, msg);
                    }
                    Object update = call(provider, ReflectionBridge.args(key10), 4702460032344769190L, key);
                    call(provider, ReflectionBridge.args(updateHigh, (char) updateMid, (char) updateLow, update), 4702478203443747457L, key);
                }
                // A cast on the next return turns a non-LicenseData value into a
                // ClassCastException, which rethrow passes on unchanged.
                data = call(provider, ReflectionBridge.noArgs(), 4702377137261376891L, key);
            }
            return new ConnectorPair(provider, (LicenseData) data);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reports the error kind first, then gives the message to each listener. If the report call or
     * a listener throws, the later listeners are not called and the throwable propagates
     * unchanged. The message may be null.
     */
    private void notifyListeners(String message, long key, ErrorKind kind) {
        try {
            long key1 = key ^ 0xb52d2cecdafL;
            // The reporter is read from a field of this instance on each call.
            Object reporter = ReflectionBridge.field(2267418574443729698L, key).get(this);
            call(reporter, ReflectionBridge.args(kind, key1), 2266745646105513141L, key);
            listeners.forEach(listener -> listener.accept(message));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reassembles the key, asks the locator for an extension point and its extensions, and takes
     * the first one that is a ServerConnector. The final call receives null as its argument.
     */
    private static ServerConnector findConnector(int keyHigh, char keyMid, char keyLow, ServiceLocator2 serviceLocator2) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long key1 = key ^ 0x61897328d75cL;
            long key2 = key ^ 0x36cf9885693L;
            Object extensionPoint = call(serviceLocator2, ReflectionBridge.args(key1), -4270099404957096718L, key);
            Object extensions = call(serviceLocator2, ReflectionBridge.args(extensionPoint, key2), -4273452347033431126L, key);
            Object stream = call(extensions, ReflectionBridge.noArgs(), -4282308414896084399L, key);
            // Null nodes fail the instanceof test, so they are dropped here as well.
            Object filtered = call(stream, ReflectionBridge.args((Predicate<ConnectorNode>) node -> node instanceof ServerConnector), -4282263939000766276L, key);
            // This cast cannot fail, because the previous step kept only ServerConnector
            // instances.
            Object mapped = call(filtered, ReflectionBridge.args((Function<ConnectorNode, ServerConnector>) node -> (ServerConnector) node), -4077433397940774615L, key);
            Object first = call(mapped, ReflectionBridge.noArgs(), -4322200352540008151L, key);
            return (ServerConnector) call(first, ReflectionBridge.args(null), -4321260568775938857L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same lookup as findConnector but for ModuleService; note that the locator comes first here,
     * while findConnector takes it last.
     */
    private static ModuleService findProvider(ServiceLocator2 serviceLocator2, int keyHigh, char keyMid, char keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long key1 = key ^ 0x445affdab7d0L;
            long key2 = key ^ 0x26bf757a361fL;
            Object extensionPoint = call(serviceLocator2, ReflectionBridge.args(key1), -6615318478731705218L, key);
            Object extensions = call(serviceLocator2, ReflectionBridge.args(extensionPoint, key2), -6611987489878887642L, key);
            Object stream = call(extensions, ReflectionBridge.noArgs(), -6620842320923096355L, key);
            // Keeps only ModuleService nodes, so the cast in the next step always matches.
            Object filtered = call(stream, ReflectionBridge.args((Predicate<ConnectorNode>) node -> node instanceof ModuleService), -6620728571363684304L, key);
            Object mapped = call(filtered, ReflectionBridge.args((Function<ConnectorNode, ModuleService>) node -> (ModuleService) node), -6348335780697507419L, key);
            Object first = call(mapped, ReflectionBridge.noArgs(), -6590929550845509211L, key);
            return (ModuleService) call(first, ReflectionBridge.args(null), -6589916636385948581L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Wraps the callable in a Runnable and hands it to a reflective method on the application. The
     * result or the exception is then delivered to the matching consumer through
     * SwingUtilities.invokeLater, so both handlers run on the Swing event thread.
     */
    private static void runInBackground(Callable callable, Consumer onSuccess, Consumer onFailure, long key) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] arguments = ReflectionBridge.args((Runnable) () -> {
                try {
                    // Only Exception is caught, so an Error thrown by the callable reaches neither
                    // consumer.
                    Object value = callable.call();
                    SwingUtilities.invokeLater(() -> onSuccess.accept(value));
                } catch (Exception ex) {
                    // ex is effectively final, so the lambda can capture it; the failure consumer
                    // receives the same exception object.
                    SwingUtilities.invokeLater(() -> onFailure.accept(ex));
                }
            });
            call(application, arguments, 3854269277771486309L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Invokes the method resolved for the given id and rethrows the exception the target threw.
    private static Object call(Object target, Object[] arguments, long id, long key) throws Throwable {
        // The resolved Method depends on both id and key; a null target is used for static
        // methods.
        Method method = ReflectionBridge.method(id, key);
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Unwraps so that callers see the target's own exception. Other reflective failures,
            // such as illegal access, propagate unwrapped.
            throw e.getTargetException();
        }
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decrypt(int id, int seed, int salt) {
        // The index is the low 16 bits of id XOR salt XOR a constant, and it must fall within the
        // 20 table entries or the array access throws.
        int index = (id ^ salt ^ 0xffff9ace) & 0xffff;
        // Decodes only on the first request for an index. Two threads arriving together may both
        // decode it, and each stores an equal interned string.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The first character's low 8 bits select the shift, so the chunk cannot be empty or
            // toCharArray's element 0 would not exist.
            switch (chars[0] & 0xff) {
                case 0: shift = 111; break;
                case 1: shift = 50; break;
                case 2: shift = 23; break;
                case 3: shift = 163; break;
                case 4: shift = 84; break;
                case 5: shift = 254; break;
                case 6: shift = 16; break;
                case 7: shift = 201; break;
                case 8: shift = 32; break;
                case 9: shift = 176; break;
                case 10: shift = 220; break;
                case 11: shift = 71; break;
                case 12: shift = 70; break;
                case 13: shift = 105; break;
                case 14: shift = 77; break;
                case 15: shift = 124; break;
                case 16: shift = 120; break;
                case 17: shift = 61; break;
                case 18: shift = 29; break;
                case 19: shift = 90; break;
                case 20: shift = 245; break;
                case 21: shift = 27; break;
                case 22: shift = 218; break;
                case 23: shift = 231; break;
                case 24: shift = 139; break;
                case 25: shift = 95; break;
                case 26: shift = 96; break;
                case 27: shift = 150; break;
                case 28: shift = 153; break;
                case 29: shift = 21; break;
                case 30: shift = 198; break;
                case 31: shift = 128; break;
                case 32: shift = 104; break;
                case 33: shift = 3; break;
                case 34: shift = 115; break;
                case 35: shift = 146; break;
                case 36: shift = 137; break;
                case 37: shift = 60; break;
                case 38: shift = 192; break;
                case 39: shift = 238; break;
                case 40: shift = 7; break;
                case 41: shift = 196; break;
                case 42: shift = 195; break;
                case 43: shift = 156; break;
                case 44: shift = 57; break;
                case 45: shift = 69; break;
                case 46: shift = 183; break;
                case 47: shift = 41; break;
                case 48: shift = 199; break;
                case 49: shift = 250; break;
                case 50: shift = 160; break;
                case 51: shift = 244; break;
                case 52: shift = 73; break;
                case 53: shift = 246; break;
                case 54: shift = 126; break;
                case 55: shift = 119; break;
                case 56: shift = 144; break;
                case 57: shift = 205; break;
                case 58: shift = 59; break;
                case 59: shift = 170; break;
                case 60: shift = 213; break;
                case 61: shift = 221; break;
                case 62: shift = 88; break;
                case 63: shift = 241; break;
                case 64: shift = 227; break;
                case 65: shift = 249; break;
                case 66: shift = 223; break;
                case 67: shift = 141; break;
                case 68: shift = 20; break;
                case 69: shift = 53; break;
                case 70: shift = 202; break;
                case 71: shift = 155; break;
                case 72: shift = 175; break;
                case 73: shift = 5; break;
                case 74: shift = 10; break;
                case 75: shift = 0; break;
                case 76: shift = 159; break;
                case 77: shift = 212; break;
                case 78: shift = 87; break;
                case 79: shift = 100; break;
                case 80: shift = 94; break;
                case 81: shift = 143; break;
                case 82: shift = 239; break;
                case 83: shift = 154; break;
                case 84: shift = 45; break;
                case 85: shift = 134; break;
                case 86: shift = 186; break;
                case 87: shift = 240; break;
                case 88: shift = 30; break;
                case 89: shift = 123; break;
                case 90: shift = 217; break;
                case 91: shift = 145; break;
                case 92: shift = 4; break;
                case 93: shift = 12; break;
                case 94: shift = 211; break;
                case 95: shift = 117; break;
                case 96: shift = 234; break;
                case 97: shift = 182; break;
                case 98: shift = 19; break;
                case 99: shift = 35; break;
                case 100: shift = 116; break;
                case 101: shift = 15; break;
                case 102: shift = 26; break;
                case 103: shift = 13; break;
                case 104: shift = 64; break;
                case 105: shift = 109; break;
                case 106: shift = 24; break;
                case 107: shift = 251; break;
                case 108: shift = 118; break;
                case 109: shift = 236; break;
                case 110: shift = 200; break;
                case 111: shift = 102; break;
                case 112: shift = 172; break;
                case 113: shift = 76; break;
                case 114: shift = 44; break;
                case 115: shift = 91; break;
                case 116: shift = 74; break;
                case 117: shift = 131; break;
                case 118: shift = 66; break;
                case 119: shift = 142; break;
                case 120: shift = 194; break;
                case 121: shift = 232; break;
                case 122: shift = 56; break;
                case 123: shift = 132; break;
                case 124: shift = 184; break;
                case 125: shift = 178; break;
                case 126: shift = 67; break;
                case 127: shift = 47; break;
                case 128: shift = 129; break;
                case 129: shift = 49; break;
                case 130: shift = 148; break;
                case 131: shift = 28; break;
                case 132: shift = 181; break;
                case 133: shift = 191; break;
                case 134: shift = 82; break;
                case 135: shift = 112; break;
                case 136: shift = 210; break;
                case 137: shift = 140; break;
                case 138: shift = 130; break;
                case 139: shift = 152; break;
                case 140: shift = 17; break;
                case 141: shift = 230; break;
                case 142: shift = 85; break;
                case 143: shift = 92; break;
                case 144: shift = 110; break;
                case 145: shift = 167; break;
                case 146: shift = 235; break;
                case 147: shift = 103; break;
                case 148: shift = 222; break;
                case 149: shift = 54; break;
                case 150: shift = 9; break;
                case 151: shift = 229; break;
                case 152: shift = 39; break;
                case 153: shift = 65; break;
                case 154: shift = 187; break;
                case 155: shift = 48; break;
                case 156: shift = 169; break;
                case 157: shift = 190; break;
                case 158: shift = 224; break;
                case 159: shift = 113; break;
                case 160: shift = 22; break;
                case 161: shift = 248; break;
                case 162: shift = 174; break;
                case 163: shift = 34; break;
                case 164: shift = 79; break;
                case 165: shift = 14; break;
                case 166: shift = 81; break;
                case 167: shift = 215; break;
                case 168: shift = 52; break;
                case 169: shift = 122; break;
                case 170: shift = 207; break;
                case 171: shift = 180; break;
                case 172: shift = 165; break;
                case 173: shift = 203; break;
                case 174: shift = 55; break;
                case 175: shift = 37; break;
                case 176: shift = 68; break;
                case 177: shift = 252; break;
                case 178: shift = 40; break;
                case 179: shift = 133; break;
                case 180: shift = 188; break;
                case 181: shift = 107; break;
                case 182: shift = 36; break;
                case 183: shift = 168; break;
                case 184: shift = 228; break;
                case 185: shift = 171; break;
                case 186: shift = 78; break;
                case 187: shift = 206; break;
                case 188: shift = 51; break;
                case 189: shift = 177; break;
                case 190: shift = 127; break;
                case 191: shift = 157; break;
                case 192: shift = 63; break;
                case 193: shift = 98; break;
                case 194: shift = 11; break;
                case 195: shift = 247; break;
                case 196: shift = 83; break;
                case 197: shift = 179; break;
                case 198: shift = 99; break;
                case 199: shift = 158; break;
                case 200: shift = 225; break;
                case 201: shift = 253; break;
                case 202: shift = 43; break;
                case 203: shift = 46; break;
                case 204: shift = 42; break;
                case 205: shift = 86; break;
                case 206: shift = 18; break;
                case 207: shift = 31; break;
                case 208: shift = 185; break;
                case 209: shift = 75; break;
                case 210: shift = 216; break;
                case 211: shift = 136; break;
                case 212: shift = 125; break;
                case 213: shift = 1; break;
                case 214: shift = 219; break;
                case 215: shift = 101; break;
                case 216: shift = 108; break;
                case 217: shift = 255; break;
                case 218: shift = 89; break;
                case 219: shift = 33; break;
                case 220: shift = 214; break;
                case 221: shift = 242; break;
                case 222: shift = 25; break;
                case 223: shift = 80; break;
                case 224: shift = 233; break;
                case 225: shift = 8; break;
                case 226: shift = 173; break;
                case 227: shift = 164; break;
                case 228: shift = 162; break;
                case 229: shift = 237; break;
                case 230: shift = 38; break;
                case 231: shift = 193; break;
                case 232: shift = 161; break;
                case 233: shift = 97; break;
                case 234: shift = 6; break;
                case 235: shift = 208; break;
                case 236: shift = 72; break;
                case 237: shift = 135; break;
                case 238: shift = 189; break;
                case 239: shift = 197; break;
                case 240: shift = 151; break;
                case 241: shift = 147; break;
                case 242: shift = 93; break;
                case 243: shift = 106; break;
                case 244: shift = 204; break;
                case 245: shift = 149; break;
                case 246: shift = 62; break;
                case 247: shift = 209; break;
                case 248: shift = 58; break;
                case 249: shift = 2; break;
                case 250: shift = 138; break;
                case 251: shift = 121; break;
                case 252: shift = 166; break;
                case 253: shift = 114; break;
                case 254: shift = 226; break;
                default: shift = 243; break;
            }
            // Even positions take their starting key from the low byte of seed XOR salt, and odd
            // positions from the second byte.
            int mixed = seed ^ salt;
            int even = (mixed & 0xff) - shift;
            // Wraps the difference into 0 to 255. For example, a low byte of 10 with shift 50
            // gives -40, which becomes 216.
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            // Each lane's key is rotated right by 3 bits within 8 bits and XORed with the
            // just-decoded character, so each output character feeds the next key in its lane. For
            // example, a key of 0x01 becomes 0x20 before the XOR.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and cached, so later calls with the same index return the same instance
            // without decoding.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
