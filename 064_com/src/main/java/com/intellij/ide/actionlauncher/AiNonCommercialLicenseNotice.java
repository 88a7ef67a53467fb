/*
 * Builds a panel of external links to license and terms documents and refreshes it from an
 * asynchronous license lookup. The constructor stores its collaborators, creates the
 * NoticeSettings through the AsyncServiceClient and then runs a setup call on itself.
 * showLicenseLinks fills link slots with LinkItem values whose targets are URLs collected from
 * LicenseDocument entries. Whether the terms entry is shown depends on StateFlags.current() and
 * LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable(). refresh picks a request list,
 * updates state and products, and then attaches a callback that writes either the returned
 * LicenseRecord or the error into slots. Nearly every call goes through a Method from
 * ReflectionHelper, and display strings come from decodeString's lazily filled 16-entry cache.
 */
package com.intellij.ide.actionlauncher;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.NoticeConfiguration;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.RemoteEndpoint;
import com.intellij.ide.startup.ActionCallback2;
import com.intellij.ide.licensing.ui.ActionContext;
import com.intellij.ide.startup.AsyncServiceClient;
import com.intellij.ide.licensing.ui.LicenseDocument;
import com.intellij.ide.licensing.ui.NoticeSettings;
import com.intellij.licensing.model.LicenseRecord;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Every reflective call in this class unwraps InvocationTargetException and rethrows the target
 * exception, so callers see the real failure and not the reflection wrapper. Any Throwable is then
 * passed through sneakyThrow so that checked exceptions leave methods that declare none. refresh
 * is the Refreshable entry point.
 */
final class AiNonCommercialLicenseNotice extends BasePanel implements Refreshable {

    /**
     * Assigned exactly once in the constructor from the result of the reflective create call. The
     * cast there throws ClassCastException if that call returns some other type.
     */
    @NotNull
    private final NoticeSettings settings;
    /**
     * Stored by the constructor after settings is assigned and before the setup call on this
     * instance.
     */
    @NotNull
    private final Consumer<Boolean> resultHandler;
    /**
     * Assigned first in the constructor, before any reflective call, so it is already set when
     * later steps run.
     */
    @NotNull
    private final Executor executor;

    /**
     * Filled once by the static initializer. Entries are indexed by the slot that decodeString
     * derives, which must fall in 0 to 15.
     */
    private static final String[] encodedStrings;
    /**
     * Decoded cache parallel to encodedStrings. An entry stays null until decodeString first asks
     * for that slot, and afterwards it holds the interned result.
     */
    private static final String[] decodedStrings;

    // Builds the encoded string table from length-prefixed chunks.
    static {
        // Room for at most 16 chunks across both source passes. A seventeenth chunk would overflow
        // the array.
        String[] strings = new String[16];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        // Used as a number and not as text: '2' has the value 50, so the first chunk is 50 chars
        // long.
        char chunkLength = '2';
        // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk. For
        // later chunks the same increment steps past the length char that precedes each chunk.
        int position = -1;
        // Every char in a chunk is XORed with key ^ mask. For example, at index 0 the mask is 23,
        // and 121 ^ 23 gives 110.
        int key = 121;
        boolean lastSource = false;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The masks repeat every 7 chars, so index 7 reuses the mask of index 0 and index
                // 8 reuses the mask of index 1.
                switch (index % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 22;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                // XOR is applied in place to the chunk's char copy, so the source string itself is
                // never changed.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Chunks are stored in the order they are read, and count advances across both passes
            // without being reset.
            strings[count++] = new String(chars).intern();
            // Moves position to the char just after the chunk. If the source has more chars, that
            // char gives the length of the next chunk, and the loop continues without switching
            // source.
            if ((position += chunkLength) < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            // After the second source is used up, the loop ends. Without this flag it would keep
            // reloading the second source.
            if (lastSource) {
                break;
            }
            source = "";
            sourceLength = "".length();
            chunkLength = '\u0018';
            position = -1;
            key = 61;
            lastSource = true;
        }
        // Only the encoded forms are kept here. Decoding waits until decodeString needs a given
        // slot.
        encodedStrings = strings;
        decodedStrings = new String[16];
    }

    /**
     * Order matters: executor, settings and resultHandler are all assigned before the final call
     * on this instance. Any method reached through that call can therefore read all three fields.
     */
    AiNonCommercialLicenseNotice(
            @NotNull NoticeConfiguration configuration,
            @NotNull ActionRequest context,
            @NotNull ActionCallback2 result,
            long key,
            @NotNull RemoteEndpoint apply,
            @NotNull Executor executor,
            @NotNull AsyncServiceClient actionSet,
            @NotNull Consumer<Boolean> resultHandler,
            @NotNull ActionContext actionContext){
        // The superclass gets its own derived key, namely the caller's key XOR a fixed constant,
        // and not the raw key.
        super(configuration, context, result, apply, actionContext, key ^ 0x5c0d2b173b54L);
        // Two more keys are derived from the same base key: one goes into the create call's
        // arguments and one into the setup call's arguments.
        long createKey = key ^ 0x51cad90ce2a0L;
        long showKey = key ^ 0x3c5a7b47f17dL;
        try {
            this.executor = executor;
            // The derived key comes first, followed by apply, result and context, in that order.
            Object[] createArgs = ReflectionHelper.args(createKey, apply, result, context);
            Method createMethod = ReflectionHelper.method(582849674601784699L, key);
            NoticeSettings created;
            try {
                // Invoked on the actionSet client. Its return value becomes the settings field, so
                // a failure here aborts construction before resultHandler is stored.
                created = (NoticeSettings) createMethod.invoke(actionSet, createArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the exception raised inside the invoked method, not the reflection
                // wrapper.
                throw e.getTargetException();
            }
            this.settings = created;
            this.resultHandler = resultHandler;
            Object[] showArgs = ReflectionHelper.args(showKey);
            // Looked up with the original key, while the argument carries the separately derived
            // showKey.
            Method showMethod = ReflectionHelper.method(1054818179720294900L, key);
            try {
                // Runs on the new instance once the fields are set. The return inside the try ends
                // the constructor only on success.
                showMethod.invoke(this, showArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            // Written as "throw sneakyThrow(...)" so the compiler sees that this path never
            // completes normally. That keeps the final fields definitely assigned on every path
            // that does complete.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Fills the link slots in this order: the license link, a flag set to false, the documents
     * link, then the hide and clear steps for the terms slot, the conditional show, and the terms
     * link. Every slot update calls the same method identifier on this instance with (slot,
     * addKey, value).
     */
    private void showLicenseLinks(long key){
        try {
            long messageKey = key ^ 0x21244c020d30L;
            // The high 32 bits of messageKey. The next line keeps the low 32 bits; for example,
            // 0x0000123400005678 splits into 0x1234 and 0x5678.
            long messageKeyHigh = messageKey >>> 32;
            // Shifting left by 32 and then unsigned right by 32 clears the upper half, so the int
            // cast keeps exactly the low 32 bits.
            int messageKeyLow = (int) (messageKey << 32 >>> 32);
            long linkKey = key ^ 0x7b537e883115L;
            long linkKeyHigh = linkKey >>> 32;
            // Split the same way as messageKey. Both halves are passed into every LinkItem this
            // method builds.
            int linkKeyLow = (int) (linkKey << 32 >>> 32);
            long addKey = key ^ 0x5945fce1fff4L;
            // Shared by both document fetches, for license URLs and terms URLs, so the two lists
            // come from the same call with the same key.
            long documentsKey = key ^ 0x4a39fcdb38d6L;

            // get(null) reads a static field, so the slot object is shared by every instance.
            Object licenseSlot = ReflectionHelper.field(-566465561673093964L, key).get(null);
            // Arguments for a static call that returns the link text: the high key half, a decoded
            // string, the low key half and an empty Object array as the last argument.
            Object[] licenseTextArgs = ReflectionHelper.args(messageKeyHigh,
                    decodeString(-111016290 - 16431, -111016290 - 10967, (int) key), messageKeyLow, new Object[0]);
            Method licenseTextMethod = ReflectionHelper.method(-407288769376468019L, key);
            String licenseText;
            try {
                licenseText = (String) licenseTextMethod.invoke(null, licenseTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The license link carries a decoded string as its target and uses the external-link
            // arrow icon.
            Object[] licenseAddArgs = ReflectionHelper.args(licenseSlot, addKey,
                    new LinkItem(licenseText, linkKeyHigh, AllIcons.Ide.External_link_arrow, linkKeyLow,
                            decodeString(-111016290 - 16432, 111016290 + 15239, (int) key)));
            Method licenseAddMethod = ReflectionHelper.method(-438545084237332439L, key);
            try {
                licenseAddMethod.invoke(this, licenseAddArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Read once here and used later in the showTerms block. A change to the flag during
            // the method does not affect that decision.
            int flag = StateFlags.current();
            Object[] licenseFlagArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-566338216643548050L, key).get(null), addKey, Boolean.valueOf(false));
            Method licenseFlagMethod = ReflectionHelper.method(-438545084237332439L, key);
            try {
                licenseFlagMethod.invoke(this, licenseFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Reads an instance field that owns the document list. This happens after the link
            // updates above, so those updates run even if this read fails.
            Object documentsOwner = ReflectionHelper.field(-474700857298686815L, key).get(this);
            Object[] documentsArgs = ReflectionHelper.args(documentsKey);
            Method documentsMethod = ReflectionHelper.method(-10122991529534774L, key);
            Object documents;
            try {
                // Returns the documents as a plain Object. The next call turns that value into a
                // stream for mapping.
                documents = documentsMethod.invoke(documentsOwner, documentsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.args(documents);
            Method streamMethod = ReflectionHelper.method(-484399192470355941L, key);
            Object documentStream;
            try {
                documentStream = streamMethod.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args(
                    (Function<LicenseDocument, String>) LicenseDocument::getLicenseUrl);
            Method mapMethod = ReflectionHelper.method(-484342621243108679L, key);
            Object licenseUrlStream;
            try {
                licenseUrlStream = mapMethod.invoke(documentStream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reduces the mapped URLs to a single value, passing the empty-string literal as the
            // only argument. The result is cast to String on the next step.
            Object[] joinArgs = ReflectionHelper.args("");
            Method joinMethod = ReflectionHelper.method(-502605263693520341L, key);
            Object joinedLicenseUrls;
            try {
                joinedLicenseUrls = joinMethod.invoke(licenseUrlStream, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String licenseUrls = (String) joinedLicenseUrls;

            // Labelled block: break showTerms skips only the show step and still adds the terms
            // link below it, while return leaves the method with no terms link at all.
            showTerms:
            {
                // The documents link points at the joined license URLs computed above, not at a
                // decoded string.
                Object documentsSlot = ReflectionHelper.field(-10045015759128990L, key).get(null);
                Object[] documentsTextArgs = ReflectionHelper.args(messageKeyHigh,
                        decodeString(-111016290 - 16433, -111016290 - 25292, (int) key), messageKeyLow, new Object[0]);
                Method documentsTextMethod = ReflectionHelper.method(-407288769376468019L, key);
                String documentsText;
                try {
                    documentsText = (String) documentsTextMethod.invoke(null, documentsTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] documentsAddArgs = ReflectionHelper.args(documentsSlot, addKey,
                        new LinkItem(documentsText, linkKeyHigh, AllIcons.Ide.External_link_arrow, linkKeyLow, licenseUrls));
                Method documentsAddMethod = ReflectionHelper.method(-438545084237332439L, key);
                try {
                    documentsAddMethod.invoke(this, documentsAddArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Before any decision is made, the terms slot is hidden (set to false) and then
                // cleared (set to null). The show step below is what makes it visible again.
                Object[] hideTermsArgs = ReflectionHelper.args(
                        ReflectionHelper.field(-9936997556808409L, key).get(null), addKey, Boolean.valueOf(false));
                Method hideTermsMethod = ReflectionHelper.method(-438545084237332439L, key);
                try {
                    hideTermsMethod.invoke(this, hideTermsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Uses the same field identifier as termsSlot below, so this clears exactly the
                // slot that the terms link later fills.
                Object[] clearTermsArgs = ReflectionHelper.args(
                        ReflectionHelper.field(-9859686228552828L, key).get(null), addKey, null);
                Method clearTermsMethod = ReflectionHelper.method(-438545084237332439L, key);
                try {
                    clearTermsMethod.invoke(this, clearTermsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Case trace. If key >= 0 and flag is non-zero, control breaks out and the terms
                // link is added without the show call. If key >= 0 and flag is 0, the license
                // check decides. If key < 0, flag alone decides.
                int available = flag;
                if (key >= 0L) {
                    if (available != 0) {
                        break showTerms;
                    }
                    // Reached only when key >= 0 and flag is 0. In that case an unavailable
                    // license gives 0, and the next check returns early.
                    available = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
                }
                if (available == 0) {
                    // Leaves with the terms slot still hidden and null, so no terms link is added.
                    return;
                }
                Object[] showTermsArgs = ReflectionHelper.args(
                        ReflectionHelper.field(-9936997556808409L, key).get(null), addKey, Boolean.valueOf(true));
                Method showTermsMethod = ReflectionHelper.method(-438545084237332439L, key);
                try {
                    showTermsMethod.invoke(this, showTermsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Same identifier as the clear step, so this slot now receives a LinkItem in place of
            // null.
            Object termsSlot = ReflectionHelper.field(-9859686228552828L, key).get(null);
            Object[] termsTextArgs = ReflectionHelper.args(messageKeyHigh,
                    decodeString(-111016290 - 16434, -111016290 - 7017, (int) key), messageKeyLow, new Object[0]);
            Method termsTextMethod = ReflectionHelper.method(-407288769376468019L, key);
            String termsText;
            try {
                termsText = (String) termsTextMethod.invoke(null, termsTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Icon linkIcon = AllIcons.Ide.External_link_arrow;
            // Fetches the documents again with the same owner and documentsKey, and does not reuse
            // the earlier result. The terms URLs therefore reflect the list as it is at this
            // moment.
            Object termsOwner = ReflectionHelper.field(-474700857298686815L, key).get(this);
            Object[] termsDocumentsArgs = ReflectionHelper.args(documentsKey);
            Method termsDocumentsMethod = ReflectionHelper.method(-10122991529534774L, key);
            Object termsDocuments;
            try {
                termsDocuments = termsDocumentsMethod.invoke(termsOwner, termsDocumentsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] termsStreamArgs = ReflectionHelper.args(termsDocuments);
            Method termsStreamMethod = ReflectionHelper.method(-484399192470355941L, key);
            Object termsStream;
            try {
                termsStream = termsStreamMethod.invoke(null, termsStreamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] termsMapArgs = ReflectionHelper.args(
                    (Function<LicenseDocument, String>) LicenseDocument::getTermsUrl);
            Method termsMapMethod = ReflectionHelper.method(-484342621243108679L, key);
            Object termsUrlStream;
            try {
                termsUrlStream = termsMapMethod.invoke(termsStream, termsMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] termsJoinArgs = ReflectionHelper.args("");
            Method termsJoinMethod = ReflectionHelper.method(-502605263693520341L, key);
            Object termsUrls;
            try {
                termsUrls = termsJoinMethod.invoke(termsUrlStream, termsJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Built like the other links, with the joined terms URLs as its target.
            Object[] termsAddArgs = ReflectionHelper.args(termsSlot, addKey,
                    new LinkItem(termsText, linkKeyHigh, linkIcon, linkKeyLow, (String) termsUrls));
            Method termsAddMethod = ReflectionHelper.method(-438545084237332439L, key);
            try {
                termsAddMethod.invoke(this, termsAddArgs);
                // Returning inside the try means that only a successful terms update ends the
                // method normally.
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void refresh(){
        try {
            long key = 17074876263853L;
            long checkKey = key ^ 0x392402567b46L;
            long setKey = key ^ 0x5445886f2985L;
            long requestKey = key ^ 0x3cb82493a119L;

            List licenseObjects;
            // The check call on this instance takes checkKey plus a static field value, and its
            // result is cast to Boolean.
            Object[] checkArgs = ReflectionHelper.args(checkKey,
                    ReflectionHelper.field(3338006680929925663L, key).get(null));
            Method checkMethod = ReflectionHelper.method(3404286285952112904L, key);
            Object checked;
            try {
                checked = checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A true check selects the list returned for a decoded name. A false check selects the
            // list from a static call with no arguments.
            if ((Boolean) checked) {
                Object[] namedArgs = ReflectionHelper.args(
                        decodeString(-1913753070 - -(char) -25080, 1913753070 - (char) -8607, (int) key));
                Method namedMethod = ReflectionHelper.method(3397248318827378186L, key);
                try {
                    licenseObjects = (List) namedMethod.invoke(null, namedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] allArgs = ReflectionHelper.noArgs();
                Method allMethod = ReflectionHelper.method(3174577167386966606L, key);
                try {
                    licenseObjects = (List) allMethod.invoke(null, allArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // This list is the one that goes into the request made under the lock below.
            List requested = licenseObjects;

            Object stateTarget = ReflectionHelper.field(3002779996693135772L, key).get(this);
            // A second check with a different static field as its argument. Its Boolean result is
            // forwarded to stateTarget.
            Object[] stateCheckArgs = ReflectionHelper.args(checkKey,
                    ReflectionHelper.field(3003266919843283798L, key).get(null));
            Method stateCheckMethod = ReflectionHelper.method(3404286285952112904L, key);
            Object stateChecked;
            try {
                stateChecked = stateCheckMethod.invoke(this, stateCheckArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stateArgs = ReflectionHelper.args((Boolean) stateChecked);
            Method stateMethod = ReflectionHelper.method(3195025169353224147L, key);
            try {
                stateMethod.invoke(stateTarget, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The product list comes from a static call with no arguments and is stored into a
            // static slot through the setter on this instance, together with setKey.
            Object productsSlot = ReflectionHelper.field(3393893912751324994L, key).get(null);
            Object[] productsArgs = ReflectionHelper.noArgs();
            Method productsMethod = ReflectionHelper.method(3391296771845990974L, key);
            Object products;
            try {
                products = productsMethod.invoke(null, productsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setProductsArgs = ReflectionHelper.args(productsSlot, setKey, products);
            Method setProductsMethod = ReflectionHelper.method(3429760022811547224L, key);
            try {
                setProductsMethod.invoke(this, setProductsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Creating the request and attaching its callback both happen while holding the
            // monitor of this ActionCallback2 field. Another thread that synchronizes on the same
            // object cannot run between those two steps.
            synchronized ((ActionCallback2) ReflectionHelper.field(3393615244464863952L, key).get(this)) {
                Object client = ReflectionHelper.field(3002911508619096031L, key).get(this);
                // Passes the chosen list and requestKey to the client read from an instance field,
                // which returns the request object.
                Object[] requestArgs = ReflectionHelper.args(requested, requestKey);
                Method requestMethod = ReflectionHelper.method(3002945567813913629L, key);
                Object request;
                try {
                    request = requestMethod.invoke(client, requestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Runs when the request finishes, with a LicenseRecord or a Throwable. It uses its
                // own fixed key because it may run after refresh has returned.
                Object[] callbackArgs = ReflectionHelper.args((BiConsumer<LicenseRecord, Throwable>) (record, error) -> {
                    try {
                        long callbackKey = 24817227203502L;
                        long resetKey = callbackKey ^ 0x5e25a776d2a0L;
                        long resetKeyHigh = resetKey >>> 32;
                        // The low 32 bits of resetKey. Together with resetKeyHigh it forms the two
                        // arguments of the reset call.
                        int resetKeyLow = (int) (resetKey << 32 >>> 32);
                        long showKey = callbackKey ^ 0x609436b21d06L;
                        long valueKey = callbackKey ^ 0x4d5033830786L;
                        long clearKey = callbackKey ^ 0x6c471e6b1cecL;
                        long errorKey = callbackKey ^ 0x52ce24eb36f1L;
                        // Read when the callback runs, not when refresh started.
                        int flag = StateFlags.current();
                        if (flag == 0) {
                            // Success path when flag is 0 and there is no error. It runs reset,
                            // show, record store, error-slot clear and done, in that order, then
                            // returns.
                            if (error == null) {
                                Object[] resetArgs = ReflectionHelper.args(resetKeyHigh, resetKeyLow);
                                Method resetMethod = ReflectionHelper.method(552843645378164249L, callbackKey);
                                try {
                                    resetMethod.invoke(null, resetArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] showArgs = ReflectionHelper.args(
                                        ReflectionHelper.field(103342960289210374L, callbackKey).get(null), showKey);
                                Method showMethod = ReflectionHelper.method(76921743912951225L, callbackKey);
                                try {
                                    showMethod.invoke(this, showArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Same field identifier as emptySlot below, so a success and a
                                // null error both write into one slot.
                                Object recordSlot = ReflectionHelper.field(79536049227501889L, callbackKey).get(null);
                                Object[] recordArgs = ReflectionHelper.args(record);
                                Method recordMethod = ReflectionHelper.method(79920547884470289L, callbackKey);
                                Object recordValue;
                                try {
                                    // A static call turns the record into the value stored in the
                                    // record slot.
                                    recordValue = recordMethod.invoke(null, recordArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] setRecordArgs = ReflectionHelper.args(recordSlot, valueKey, recordValue);
                                Method setRecordMethod = ReflectionHelper.method(115947366810957915L, callbackKey);
                                try {
                                    setRecordMethod.invoke(this, setRecordArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Clears the slot that the error path writes to, using the same
                                // field identifier as errorSlot. A success therefore removes any
                                // earlier error value.
                                Object[] clearArgs = ReflectionHelper.args(clearKey,
                                        ReflectionHelper.field(78194819218631534L, callbackKey).get(null), null);
                                Method clearMethod = ReflectionHelper.method(77058852592333033L, callbackKey);
                                try {
                                    clearMethod.invoke(this, clearArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Marks completion by setting this slot to true. That happens only
                                // on the success path.
                                Object[] doneArgs = ReflectionHelper.args(
                                        ReflectionHelper.field(102010768712193504L, callbackKey).get(null), valueKey,
                                        Boolean.valueOf(true));
                                Method doneMethod = ReflectionHelper.method(115947366810957915L, callbackKey);
                                try {
                                    doneMethod.invoke(this, doneArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Returns here so that a success never reaches the error store
                                // below.
                                return;
                            }
                            // Reached when flag is 0 and error is non-null. The record slot gets
                            // the value computed from null before the error is stored.
                            Object emptySlot = ReflectionHelper.field(79536049227501889L, callbackKey).get(null);
                            Object[] emptyArgs = ReflectionHelper.args(null);
                            Method emptyMethod = ReflectionHelper.method(79920547884470289L, callbackKey);
                            Object emptyValue;
                            try {
                                emptyValue = emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] setEmptyArgs = ReflectionHelper.args(emptySlot, valueKey, emptyValue);
                            Method setEmptyMethod = ReflectionHelper.method(115947366810957915L, callbackKey);
                            try {
                                setEmptyMethod.invoke(this, setEmptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Reached in two cases: when flag is non-zero, whatever error is,
                        // including null, and after the empty store when error is non-null.
                        Object errorSlot = ReflectionHelper.field(78194819218631534L, callbackKey).get(null);
                        Object[] errorArgs = ReflectionHelper.args(errorKey, error);
                        // A static call turns errorKey and the Throwable into the value stored in
                        // the error slot.
                        Method errorMethod = ReflectionHelper.method(76999068405387600L, callbackKey);
                        Object errorValue;
                        try {
                            errorValue = errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] setErrorArgs = ReflectionHelper.args(errorSlot, valueKey, errorValue);
                        Method setErrorMethod = ReflectionHelper.method(115947366810957915L, callbackKey);
                        try {
                            setErrorMethod.invoke(this, setErrorArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable throwable) {
                        // Any failure inside the callback is rethrown unchecked to whatever
                        // completes the request.
                        throw sneakyThrow(throwable);
                    }
                }, ReflectionHelper.field(3003014109240967750L, key).get(this));
                Method callbackMethod = ReflectionHelper.method(3391491316259006689L, key);
                try {
                    // Attaches the callback to the request. This is the last step under the lock.
                    callbackMethod.invoke(request, callbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Lazily decodes and caches an entry of the string table.
    private static String decodeString(int index, int salt, int key){
        // XOR with the key and a constant, then masked to 16 bits. For example, if index ^ key ^
        // 0x3db3 is 0x10005, the mask keeps 0x0005 and the slot is 5. The result must be 0 to 15,
        // or the array access throws.
        int slot = (index ^ key ^ 0x3db3) & 0xffff;
        // A given slot is decoded on its first request only. Later calls return the cached string
        // even if they pass a different salt.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first encoded char selects an offset from the table. Cases 0 to
            // 254 are listed, so default covers only 255.
            switch (chars[0] & 0xff) {
                case 0: offset = 169; break;
                case 1: offset = 204; break;
                case 2: offset = 28; break;
                case 3: offset = 158; break;
                case 4: offset = 91; break;
                case 5: offset = 234; break;
                case 6: offset = 208; break;
                case 7: offset = 61; break;
                case 8: offset = 216; break;
                case 9: offset = 18; break;
                case 10: offset = 42; break;
                case 11: offset = 141; break;
                case 12: offset = 118; break;
                case 13: offset = 45; break;
                case 14: offset = 180; break;
                case 15: offset = 152; break;
                case 16: offset = 196; break;
                case 17: offset = 143; break;
                case 18: offset = 24; break;
                case 19: offset = 244; break;
                case 20: offset = 79; break;
                case 21: offset = 187; break;
                case 22: offset = 209; break;
                case 23: offset = 71; break;
                case 24: offset = 203; break;
                case 25: offset = 105; break;
                case 26: offset = 111; break;
                case 27: offset = 39; break;
                case 28: offset = 199; break;
                case 29: offset = 70; break;
                case 30: offset = 121; break;
                case 31: offset = 36; break;
                case 32: offset = 20; break;
                case 33: offset = 95; break;
                case 34: offset = 67; break;
                case 35: offset = 73; break;
                case 36: offset = 93; break;
                case 37: offset = 124; break;
                case 38: offset = 237; break;
                case 39: offset = 222; break;
                case 40: offset = 210; break;
                case 41: offset = 63; break;
                case 42: offset = 123; break;
                case 43: offset = 213; break;
                case 44: offset = 52; break;
                case 45: offset = 239; break;
                case 46: offset = 177; break;
                case 47: offset = 53; break;
                case 48: offset = 217; break;
                case 49: offset = 231; break;
                case 50: offset = 80; break;
                case 51: offset = 72; break;
                case 52: offset = 245; break;
                case 53: offset = 15; break;
                case 54: offset = 195; break;
                case 55: offset = 1; break;
                case 56: offset = 170; break;
                case 57: offset = 241; break;
                case 58: offset = 163; break;
                case 59: offset = 17; break;
                case 60: offset = 181; break;
                case 61: offset = 201; break;
                case 62: offset = 233; break;
                case 63: offset = 130; break;
                case 64: offset = 77; break;
                case 65: offset = 240; break;
                case 66: offset = 119; break;
                case 67: offset = 102; break;
                case 68: offset = 134; break;
                case 69: offset = 114; break;
                case 70: offset = 176; break;
                case 71: offset = 33; break;
                case 72: offset = 212; break;
                case 73: offset = 47; break;
                case 74: offset = 103; break;
                case 75: offset = 99; break;
                case 76: offset = 76; break;
                case 77: offset = 198; break;
                case 78: offset = 10; break;
                case 79: offset = 107; break;
                case 80: offset = 164; break;
                case 81: offset = 62; break;
                case 82: offset = 235; break;
                case 83: offset = 55; break;
                case 84: offset = 132; break;
                case 85: offset = 44; break;
                case 86: offset = 175; break;
                case 87: offset = 0; break;
                case 88: offset = 211; break;
                case 89: offset = 220; break;
                case 90: offset = 7; break;
                case 91: offset = 56; break;
                case 92: offset = 59; break;
                case 93: offset = 19; break;
                case 94: offset = 247; break;
                case 95: offset = 85; break;
                case 96: offset = 206; break;
                case 97: offset = 21; break;
                case 98: offset = 115; break;
                case 99: offset = 162; break;
                case 100: offset = 193; break;
                case 101: offset = 253; break;
                case 102: offset = 100; break;
                case 103: offset = 153; break;
                case 104: offset = 31; break;
                case 105: offset = 246; break;
                case 106: offset = 149; break;
                case 107: offset = 94; break;
                case 108: offset = 229; break;
                case 109: offset = 86; break;
                case 110: offset = 135; break;
                case 111: offset = 35; break;
                case 112: offset = 179; break;
                case 113: offset = 3; break;
                case 114: offset = 38; break;
                case 115: offset = 173; break;
                case 116: offset = 13; break;
                case 117: offset = 4; break;
                case 118: offset = 171; break;
                case 119: offset = 248; break;
                case 120: offset = 154; break;
                case 121: offset = 151; break;
                case 122: offset = 165; break;
                case 123: offset = 215; break;
                case 124: offset = 243; break;
                case 125: offset = 185; break;
                case 126: offset = 144; break;
                case 127: offset = 116; break;
                case 128: offset = 167; break;
                case 129: offset = 68; break;
                case 130: offset = 145; break;
                case 131: offset = 92; break;
                case 132: offset = 159; break;
                case 133: offset = 147; break;
                case 134: offset = 137; break;
                case 135: offset = 29; break;
                case 136: offset = 236; break;
                case 137: offset = 6; break;
                case 138: offset = 192; break;
                case 139: offset = 50; break;
                case 140: offset = 83; break;
                case 141: offset = 182; break;
                case 142: offset = 255; break;
                case 143: offset = 65; break;
                case 144: offset = 136; break;
                case 145: offset = 12; break;
                case 146: offset = 232; break;
                case 147: offset = 155; break;
                case 148: offset = 64; break;
                case 149: offset = 202; break;
                case 150: offset = 120; break;
                case 151: offset = 81; break;
                case 152: offset = 127; break;
                case 153: offset = 174; break;
                case 154: offset = 69; break;
                case 155: offset = 84; break;
                case 156: offset = 22; break;
                case 157: offset = 34; break;
                case 158: offset = 88; break;
                case 159: offset = 205; break;
                case 160: offset = 112; break;
                case 161: offset = 46; break;
                case 162: offset = 90; break;
                case 163: offset = 41; break;
                case 164: offset = 251; break;
                case 165: offset = 54; break;
                case 166: offset = 148; break;
                case 167: offset = 156; break;
                case 168: offset = 30; break;
                case 169: offset = 87; break;
                case 170: offset = 25; break;
                case 171: offset = 48; break;
                case 172: offset = 74; break;
                case 173: offset = 168; break;
                case 174: offset = 194; break;
                case 175: offset = 146; break;
                case 176: offset = 126; break;
                case 177: offset = 188; break;
                case 178: offset = 129; break;
                case 179: offset = 230; break;
                case 180: offset = 186; break;
                case 181: offset = 191; break;
                case 182: offset = 104; break;
                case 183: offset = 249; break;
                case 184: offset = 228; break;
                case 185: offset = 23; break;
                case 186: offset = 190; break;
                case 187: offset = 16; break;
                case 188: offset = 219; break;
                case 189: offset = 131; break;
                case 190: offset = 225; break;
                case 191: offset = 139; break;
                case 192: offset = 66; break;
                case 193: offset = 57; break;
                case 194: offset = 150; break;
                case 195: offset = 49; break;
                case 196: offset = 75; break;
                case 197: offset = 254; break;
                case 198: offset = 2; break;
                case 199: offset = 242; break;
                case 200: offset = 11; break;
                case 201: offset = 82; break;
                case 202: offset = 125; break;
                case 203: offset = 78; break;
                case 204: offset = 110; break;
                case 205: offset = 117; break;
                case 206: offset = 26; break;
                case 207: offset = 238; break;
                case 208: offset = 172; break;
                case 209: offset = 128; break;
                case 210: offset = 161; break;
                case 211: offset = 9; break;
                case 212: offset = 140; break;
                case 213: offset = 5; break;
                case 214: offset = 200; break;
                case 215: offset = 106; break;
                case 216: offset = 218; break;
                case 217: offset = 133; break;
                case 218: offset = 8; break;
                case 219: offset = 40; break;
                case 220: offset = 189; break;
                case 221: offset = 226; break;
                case 222: offset = 43; break;
                case 223: offset = 183; break;
                case 224: offset = 157; break;
                case 225: offset = 207; break;
                case 226: offset = 214; break;
                case 227: offset = 178; break;
                case 228: offset = 108; break;
                case 229: offset = 14; break;
                case 230: offset = 197; break;
                case 231: offset = 97; break;
                case 232: offset = 223; break;
                case 233: offset = 51; break;
                case 234: offset = 89; break;
                case 235: offset = 138; break;
                case 236: offset = 250; break;
                case 237: offset = 109; break;
                case 238: offset = 98; break;
                case 239: offset = 60; break;
                case 240: offset = 27; break;
                case 241: offset = 113; break;
                case 242: offset = 142; break;
                case 243: offset = 96; break;
                case 244: offset = 37; break;
                case 245: offset = 32; break;
                case 246: offset = 160; break;
                case 247: offset = 221; break;
                case 248: offset = 184; break;
                case 249: offset = 101; break;
                case 250: offset = 227; break;
                case 251: offset = 58; break;
                case 252: offset = 166; break;
                case 253: offset = 252; break;
                case 254: offset = 122; break;
                default: offset = 224; break;
            }
            // salt and key together give the two starting keys: bits 0 to 7 for even positions and
            // bits 8 to 15 for odd positions.
            int mixed = salt ^ key;
            // Subtracts the offset and wraps modulo 256. For example, a low byte of 16 with an
            // offset of 20 gives -4, which becomes 252.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Masks mixed to 16 bits and shifts down by 8, so only bits 8 to 15 remain before the
            // same subtract-and-wrap step.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Chars at even positions use evenKey and chars at odd positions use oddKey, so the
            // two halves are decoded as independent interleaved streams.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // Rotates the 8-bit key right by 3 and then XORs in the char just decoded. For
                    // example, 0x01 rotates to 0x20. Each char therefore depends on every earlier
                    // char at the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned, so repeated lookups and equal strings share a single instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown as it is. Callers get
        // T inferred as an unchecked type, and the declared RuntimeException return value is never
        // produced.
        throw (T) thrown;
    }
}
