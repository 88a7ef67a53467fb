package com.intellij.ide.consent;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ConfigHolder;
import com.intellij.ide.licensing.Store;
import com.intellij.ide.licensing.ApplicationNode;
import com.intellij.ide.licensing.AssetWriteException;
import com.intellij.ide.licensing.model.ExtendedAsset;
import com.intellij.ide.licensing.KeyedValue;
import com.intellij.ide.licensing.LicenseChecker;
import com.intellij.ide.licensing.model.UpdateCheck;
import com.intellij.jbaccount.model.Asset;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.MemberResolver;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Presents license-related messages to the user: error dialogs, text lines about an asset's dates
 * and renewal, and two- or three-button dialogs that can open a browser at a URL supplied by
 * owner. Display text is built by resolving methods through MemberResolver.method and running them
 * with invoke. The format keys passed to those calls are strings that the static initializer loads
 * into a table and that decryptString decodes and caches. Every dialog method except
 * showYesNoAndBrowse runs its dialog through EdtInvocationManager.invokeAndWaitIfNeeded and hands
 * the chosen button back through a Ref. Call keys are derived by XOR-ing a key argument or a fixed
 * seed with constants, and many branches depend on whether FlowFlags.current() returns null; any
 * Throwable caught is rethrown unchecked through sneakyThrow.
 */
public class DialogHandler implements ConfigHolder {
    /**
     * Receiver of the reflective calls that yield URLs in the three browse methods and in
     * getLabel. The constructor sets it, and getOwner hands it back.
     */
    protected UrlProvider owner;
    /**
     * Filled once by the static initializer with 36 encoded entries. decryptString reads an entry
     * only the first time its index is requested.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Per-index decode cache with the same length as ENCRYPTED_STRINGS. A null slot means that
     * entry has not been decoded yet; decryptString fills it on first use.
     */
    private static final String[] STRING_CACHE;

    // Decodes the encrypted string table read by decryptString.
    static {
        // One slot per decoded chunk. The 36 slots must cover every chunk of both passes, or the
        // store at count++ runs past the end of the array.
        String[] decoded = new String[36];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk. Each later length is read from the character that follows the
        // previous chunk, so data interleaves length characters with chunk bodies.
        char chunkLength = '<';
        // Starts at -1 because each loop pass increments it first. This skips the length character
        // that precedes every chunk after the first.
        int position = -1;
        // XOR key for this pass. The second pass switches to another value, so each half of the
        // table is decoded with its own key.
        int key = 71;
        boolean secondPart = false;
        while (true) {
            position++;
            String chunk = data.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                // The mask cycles through seven values by character index, so characters 0, 7, 14
                // and so on share a mask. Combined with key, it gives the XOR value for that
                // character.
                int mask = switch (index % 7) {
                    case 0 -> 102;
                    case 1 -> 20;
                    case 2 -> 59;
                    case 3 -> 52;
                    case 4 -> 120;
                    case 5 -> 115;
                    default -> 117;
                };
                // XOR is its own inverse, so applying key ^ mask once restores the character. The
                // chunk is changed in place in its char array.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // While data remains, the character at position gives the next chunk length and the
            // loop continues. Reaching the end finishes this pass.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // secondPart is set only after the first pass, so the loop runs exactly two passes and
            // then stops.
            if (secondPart) {
                break;
            }
            // The second pass restarts at -1 with its own data, first-chunk length and key. It
            // keeps appending to decoded after the first pass's entries.
            data = "";
            dataLength = "".length();
            chunkLength = '\u001c';
            position = -1;
            key = 89;
            secondPart = true;
        }
        ENCRYPTED_STRINGS = decoded;
        // An empty cache of the same size, because entries are decoded lazily by decryptString
        // rather than here.
        STRING_CACHE = new String[36];
    }

    /**
     * Keeps owner for the later reflective URL lookups.
     */
    public DialogHandler(UrlProvider owner, long key) {
        this.owner = owner;
    }

    @Override
    public void showError(Store store, long key, char keyPart) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                // This fixed seed, not the key argument, feeds every key in the lambda. Both
                // decryptString calls and both method lookups therefore use the same value.
                long seed = 110734829129552L;
                long messageKey = seed ^ 0x2b624f6c27daL;
                // Splits the key into the bits above the lowest 16 and the lowest 16 bits as a
                // char. For example, 0x12345 gives 0x1 and 0x2345; this pair leads the reflective
                // argument list.
                long messageKeyHigh = messageKey >>> 16;
                int messageKeyLow = (int) (messageKey << 48 >>> 48);
                // The shared JOptionPane root frame is used as the dialog's parent.
                Frame rootFrame = JOptionPane.getRootFrame();
                // Message and title use the same formatter method and the same leading key pair,
                // and neither gets format arguments. Only the decoded key string differs.
                String message = (String) invoke(null,
                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                decryptString(-1982302680 - 8869, -1982302680 - 16288, (int) seed), new Object[0]),
                        MemberResolver.method(-8192611655645800056L, seed));
                String title = (String) invoke(null,
                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                decryptString(-1982302680 - 8870, -1982302680 - 21466, (int) seed), new Object[0]),
                        MemberResolver.method(-8192611655645800056L, seed));
                Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        });
    }

    @Override
    public void showErrorWithCause(Store store, long key, AssetWriteException thrown) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long seed = 118363579224841L;
                long messageKey = seed ^ 0x24729253bb83L;
                long messageKeyHigh = messageKey >>> 16;
                int messageKeyLow = (int) (messageKey << 48 >>> 48);
                String[] flags = FlowFlags.current();
                Throwable cause = thrown.getCause();
                String causeMessage;
                // Reads the cause's message when FlowFlags.current() is non-null or the exception
                // has a cause. Otherwise it takes the exception's own message.
                if (flags != null || cause != null) {
                    causeMessage = cause.getMessage();
                } else {
                    causeMessage = thrown.getMessage();
                }
                Frame rootFrame = JOptionPane.getRootFrame();
                // Same message-then-title pattern as showError, but with this method's constants.
                String message = (String) invoke(null,
                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                decryptString(1424468760 + 9408, -1424468760 - 6633, (int) seed), new Object[]{}),
                        MemberResolver.method(1302930126006011345L, seed));
                String title = (String) invoke(null,
                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                decryptString(1424468760 + 9409, 1424468760 - 9116, (int) seed), new Object[0]),
                        MemberResolver.method(1302930126006011345L, seed));
                Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable error) {
                throw sneakyThrow(error);
            }
        });
    }

    @Override
    public List collectDates(Store store, long key, Asset asset, char keyPart) {
        try {
            // Packs key into the bits above 16 and keyPart into the low 16. For example, key 0x3
            // and keyPart 0x5 give 0x30005. Each derived key below XORs this value with its own
            // constant.
            long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
            long checkerKey = combinedKey ^ 0x1d21495fdcbbL;
            long productIdKey = combinedKey ^ 0x2e4e0459e3b4L;
            long productIdKeyHigh = productIdKey >>> 16;
            int productIdKeyLow = (int) (productIdKey << 48 >>> 48);
            long nodeDateKey = combinedKey ^ 0x45cc3273daadL;
            long updateCheckKey = combinedKey ^ 0x52ac6d174a18L;
            long queryKey = combinedKey ^ 0x5500fb8b95faL;
            long messageKey = combinedKey ^ 0x5ee535c973f1L;
            long messageKeyHigh = messageKey >>> 16;
            int messageKeyLow = (int) (messageKey << 48 >>> 48);
            long dateKey = combinedKey ^ 0x7d58d7a8f48cL;
            long lastCheckKey = combinedKey ^ 0x4f205f006cb8L;
            long renewalKey = combinedKey ^ 0x8b0f1fd6368L;
            long firstFlagKey = combinedKey ^ 0x251d3f837920L;
            long secondFlagKey = combinedKey ^ 0xd9164bf5497L;
            long noteFlagKey = combinedKey ^ 0xc9db5a5f276L;
            String[] flags = FlowFlags.current();
            ArrayList dates = new ArrayList<>();
            // The string-building branch serves non-ApplicationNode assets only while flags are
            // null. Everything else falls through to the ApplicationNode cast further down.
            if (flags == null && !(asset instanceof ApplicationNode)) {
                StringBuilder builder = new StringBuilder();
                // The asset's date. dateText is formatted only when this is non-null and keyPart
                // is non-zero.
                Date date = (Date) invoke(asset, MemberResolver.args(dateKey),
                        MemberResolver.method(-2729392243541363884L, combinedKey));
                Object[] renewalArgs;
                // These nested labeled blocks form a decision chain, where each break jumps past
                // the named block. With flags null, a positive key, a non-zero keyPart and a date,
                // at most one line goes into builder: the first flag's text if set, else the
                // second flag's text if set, else dateText unless the asset is an ExtendedAsset.
                // Control then skips the note check and reads renewal with renewalKey.
                beforeRenewalRead: {
                    beforeRenewalArgs: {
                        beforeNoteCheck: {
                            if (keyPart > '\0' && date != null) {
                                // formatDate renders the date, which is passed as the only format
                                // argument to the reflective formatter.
                                String dateText = (String) invoke(null,
                                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                                decryptString(-209974140 - -(char) -1275, 209843070 + (char) -52,
                                                        (int) combinedKey),
                                                new Object[]{formatDate(date)}),
                                        MemberResolver.method(-2709325721181581917L, combinedKey));
                                boolean flag;
                                beforeFlagsCheck: {
                                    beforeKeyPartCheck: {
                                        beforeDateText: {
                                            beforeKindCheck: {
                                                beforeSecondLine: {
                                                    beforeKeyCheck: {
                                                        beforeSecondRead: {
                                                            // Reads the first flag. With a positive key and
                                                            // flags null, true appends its message and leaves
                                                            // the chain, while false goes on to read the second
                                                            // flag.
                                                            flag = (Boolean) invoke(asset,
                                                                    MemberResolver.args(firstFlagKey),
                                                                    MemberResolver.method(-2729207033829877696L,
                                                                            combinedKey));
                                                            // A negative key skips the second flag read. The
                                                            // first flag's value is then tested again at the
                                                            // second-message step.
                                                            if (key < 0L) {
                                                                break beforeSecondLine;
                                                            }
                                                            if (flags != null) {
                                                                break beforeKeyCheck;
                                                            }
                                                            if (!flag) {
                                                                break beforeSecondRead;
                                                            }
                                                            builder.append((String) invoke(null,
                                                                    MemberResolver.args(messageKeyHigh,
                                                                            (char) messageKeyLow,
                                                                            decryptString(-209974140 - -(char) -1270,
                                                                                    209843070 + (char) -830,
                                                                                    (int) combinedKey),
                                                                            new Object[]{}),
                                                                    MemberResolver.method(-2709325721181581917L,
                                                                            combinedKey)));
                                                            if (keyPart > '\0') {
                                                                if (flags != null) {
                                                                    break beforeSecondRead;
                                                                }
                                                                break beforeKeyPartCheck;
                                                            }
                                                            break beforeFlagsCheck;
                                                        }
                                                        // Reached when the first flag is false. Its value
                                                        // replaces flag for the checks that follow.
                                                        flag = (Boolean) invoke(asset,
                                                                MemberResolver.args(secondFlagKey),
                                                                MemberResolver.method(-2729625878970416832L,
                                                                        combinedKey));
                                                    }
                                                    // With a key of zero the ExtendedAsset test is
                                                    // skipped, so dateText is appended whenever the
                                                    // second flag is false.
                                                    if (key <= 0L) {
                                                        break beforeDateText;
                                                    }
                                                }
                                                if (flags != null) {
                                                    break beforeDateText;
                                                }
                                                if (!flag) {
                                                    break beforeKindCheck;
                                                }
                                                builder.append((String) invoke(null,
                                                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                                                decryptString(-209974140 - -(char) -1269,
                                                                        209843070 + (char) -7319, (int) combinedKey),
                                                                new Object[]{}),
                                                        MemberResolver.method(-2709325721181581917L, combinedKey)));
                                                // After the second flag's message, control leaves
                                                // for the renewal read without adding dateText.
                                                if (keyPart < '\0') {
                                                    break beforeFlagsCheck;
                                                }
                                                if (flags == null) {
                                                    break beforeKeyPartCheck;
                                                }
                                            }
                                            // An ExtendedAsset makes flag true, so the dateText
                                            // append below is skipped for it.
                                            flag = asset instanceof ExtendedAsset;
                                        }
                                        if (!flag) {
                                            builder.append(dateText);
                                        }
                                    }
                                    if (keyPart < '\0') {
                                        break beforeNoteCheck;
                                    }
                                }
                                // With flags null, every path that formatted dateText ends here
                                // and jumps to the renewalKey setup, bypassing the note check.
                                if (flags == null) {
                                    break beforeRenewalArgs;
                                }
                            }
                        }
                        // Reached when dateText was never formatted, that is when keyPart is zero
                        // or the date is null. The note flag may then add one more message to
                        // builder.
                        renewalArgs = flags;
                        if (keyPart < '\0') {
                            break beforeRenewalRead;
                        }
                        if (flags != null) {
                            break beforeRenewalArgs;
                        }
                        // hasNote decides whether the note message is appended. Either way,
                        // renewal is read next with renewalKey.
                        boolean hasNote = (Boolean) invoke(asset, MemberResolver.args(noteFlagKey),
                                MemberResolver.method(-2729681739453654331L, combinedKey));
                        if (!hasNote) {
                            break beforeRenewalArgs;
                        }
                        builder.append((String) invoke(null,
                                MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                        decryptString(-209974140 - -(char) -1272, 209843070 + (char) -23186,
                                                (int) combinedKey),
                                        new Object[0]),
                                MemberResolver.method(-2709325721181581917L, combinedKey)));
                    }
                    // The renewal text is fetched with renewalKey as its only argument.
                    renewalArgs = MemberResolver.args(renewalKey);
                }
                String renewal = (String) invoke(asset, renewalArgs,
                        MemberResolver.method(-2730022121489100320L, combinedKey));
                Object result;
                // For a non-negative key with flags null, this joins builder and renewal. renewal
                // follows a decoded separator when builder already holds text, and stands alone
                // when builder is empty. A null or empty renewal leaves builder as it is. For
                // example, builder "A" and renewal "R" give "A", then the separator, then "R".
                beforeReturn: {
                    beforeConversion: {
                        StringBuilder text;
                        beforeToString: {
                            beforeBuilderText: {
                                result = renewal;
                                if (flags != null) {
                                    break beforeConversion;
                                }
                                if (renewal == null) {
                                    break beforeBuilderText;
                                }
                                if (flags != null) {
                                    break beforeConversion;
                                }
                                if (renewal.isEmpty()) {
                                    break beforeBuilderText;
                                }
                                // The value is negated because flags is null here, so hasContent
                                // is true when builder already has at least one line.
                                boolean hasContent = builder.isEmpty();
                                if (flags == null) {
                                    hasContent = !hasContent;
                                }
                                if (key >= 0L && flags == null) {
                                    if (hasContent) {
                                        builder.append(decryptString(-209974140 - -(char) -1271,
                                                -209843070 + -(char) -20471, (int) combinedKey));
                                    }
                                    if (keyPart >= '\0') {
                                        text = builder.append(renewal);
                                        if (flags != null) {
                                            break beforeToString;
                                        }
                                    }
                                }
                                if (!hasContent) {
                                    break beforeBuilderText;
                                }
                                if (keyPart < '\0') {
                                    break beforeReturn;
                                }
                                if (flags != null) {
                                    break beforeConversion;
                                }
                                if (renewal.endsWith("")) {
                                    break beforeBuilderText;
                                }
                                builder.append("");
                            }
                            text = builder;
                        }
                        // builder's text becomes the input of the conversion call below.
                        result = text.toString();
                    }
                    // A static reflective call turns the joined string into the List that is
                    // returned; the cast expects that call to yield a List.
                    result = invoke(null, MemberResolver.args(result),
                            MemberResolver.method(-2729566141856892045L, combinedKey));
                }
                return (List) result;
            }
            // ApplicationNode branch. The node supplies a checker and its own date, and the store
            // supplies a product identifier. The checker is queried twice through one reflective
            // method with different request objects.
            ApplicationNode node = (ApplicationNode) asset;
            LicenseChecker checker = (LicenseChecker) invoke(node, MemberResolver.args(checkerKey),
                    MemberResolver.method(-2713536560266144740L, combinedKey));
            String productId = (String) invoke(store, MemberResolver.args(productIdKeyHigh, (char) productIdKeyLow),
                    MemberResolver.method(-2707269851707223243L, combinedKey));
            Date nodeDate = (Date) invoke(node, MemberResolver.args(nodeDateKey),
                    MemberResolver.method(-2729274574284637889L, combinedKey));
            // First query, using an UpdateCheck built from the product id and the node date. Only
            // a Boolean.TRUE result with flags null adds the notice, which becomes the first
            // entry.
            Object supported = invoke(checker,
                    MemberResolver.args(queryKey, new UpdateCheck(updateCheckKey, productId, nodeDate)),
                    MemberResolver.method(-2713427370920266018L, combinedKey));
            if (flags == null && Boolean.TRUE.equals(supported)) {
                Object notice = invoke(null,
                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                decryptString(-209974140 - -(char) -1274, 209843070 + (char) -9126, (int) combinedKey),
                                new Object[0]),
                        MemberResolver.method(-2709325721181581917L, combinedKey));
                dates.add(notice);
            }
            Date date = (Date) invoke(asset, MemberResolver.args(dateKey),
                    MemberResolver.method(-2729392243541363884L, combinedKey));
            // Same store method and arguments as productId, read again to build the KeyedValue for
            // the last-check query. The query's result is cast to Date.
            String label = (String) invoke(store, MemberResolver.args(productIdKeyHigh, (char) productIdKeyLow),
                    MemberResolver.method(-2707269851707223243L, combinedKey));
            Date lastCheck = (Date) invoke(checker,
                    MemberResolver.args(queryKey, new KeyedValue(lastCheckKey, label)),
                    MemberResolver.method(-2713427370920266018L, combinedKey));
            Object renewalValue;
            // With flags null, a non-zero keyPart and a non-negative key: a null lastCheck or a
            // null asset date skips the status line. Otherwise the current time is compared with
            // lastCheck and one of two decoded status texts is added. In each of these cases the
            // renewal text is read afterwards.
            beforeRenewalCast: {
                beforeRenewalRead: {
                    renewalValue = lastCheck;
                    if (keyPart > '\0' && flags == null) {
                        if (renewalValue == null) {
                            break beforeRenewalRead;
                        }
                        renewalValue = date;
                    }
                    if (key < 0L) {
                        break beforeRenewalCast;
                    }
                    if (renewalValue == null) {
                        break beforeRenewalRead;
                    }
                    // A fresh new Date() is the receiver, so the result depends on the clock at
                    // call time. compared picks between the two status texts.
                    boolean compared = (Boolean) invoke(new Date(), MemberResolver.args(lastCheck),
                            MemberResolver.method(-2729499901267227245L, combinedKey));
                    String status;
                    if (compared) {
                        status = (String) invoke(null,
                                MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                        decryptString(-209974140 - -(char) -1273, 209843070 + (char) -11924,
                                                (int) combinedKey),
                                        new Object[]{}),
                                MemberResolver.method(-2709325721181581917L, combinedKey));
                    } else {
                        status = (String) invoke(null,
                                MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                        decryptString(-209974140 - -(char) -1276, 209843070 + (char) -10418,
                                                (int) combinedKey),
                                        new Object[]{}),
                                MemberResolver.method(-2709325721181581917L, combinedKey));
                    }
                    dates.add(status);
                }
                renewalValue = invoke(asset, MemberResolver.args(renewalKey),
                        MemberResolver.method(-2730022121489100320L, combinedKey));
            }
            String renewal = (String) renewalValue;
            Object result;
            // With a non-zero keyPart, a null or empty renewal adds nothing, and a non-empty one
            // becomes the last entry. dates, holding up to three entries, then goes through a
            // static conversion call to the returned List.
            beforeReturn: {
                beforeConversion: {
                    result = renewal;
                    if (keyPart <= '\0') {
                        break beforeReturn;
                    }
                    if (StringUtil.isEmpty(renewal)) {
                        break beforeConversion;
                    }
                    String line;
                    if (flags == null && renewal.endsWith("")) {
                        line = renewal;
                    } else {
                        line = renewal + "";
                    }
                    dates.add(line);
                }
                result = invoke(null, MemberResolver.args(dates),
                        MemberResolver.method(-2715017391135209157L, combinedKey));
            }
            return (List) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean askAndBrowse(Store store, boolean paid, long key, boolean demo) {
        try {
            long storeIdKey = key ^ 0x704d4be54c54L;
            long storeIdKeyHigh = storeIdKey >>> 16;
            int storeIdKeyLow = (int) (storeIdKey << 48 >>> 48);
            long urlKey = key ^ 0x7ba419980629L;
            long fallbackUrlKey = key ^ 0x74730c25d10cL;
            String[] flags = FlowFlags.current();
            // The dialog runs on the event dispatch thread, so the chosen index comes back through
            // this Ref. It is read after invokeAndWaitIfNeeded returns.
            Ref<Integer> chosenOption = new Ref<>();
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // A fixed seed derives the keys used inside the lambda. The key argument feeds
                    // only the URL keys outside it.
                    long seed = 42242368795266L;
                    long nameKey = seed ^ 0x2b42f486d7c7L;
                    long messageKey = seed ^ 0x69bf68295a08L;
                    long messageKeyHigh = messageKey >>> 16;
                    int messageKeyLow = (int) (messageKey << 48 >>> 48);
                    String[] lambdaFlags = FlowFlags.current();
                    String productName = getProductName(store, paid, nameKey);
                    String titleKey;
                    // There are four title keys: paid with demo, paid without demo, and unpaid
                    // with or without demo. When flags are non-null, the second test uses paid
                    // instead of demo.
                    if (lambdaFlags == null && paid) {
                        if (demo) {
                            titleKey = decryptString(-1365487260 - -(char) -8957, -1365487260 - -(char) -18934,
                                    (int) seed);
                        } else {
                            titleKey = decryptString(-1365487260 - -(char) -8958, -1365487260 - -(char) -11061,
                                    (int) seed);
                        }
                    } else {
                        boolean selector = lambdaFlags == null ? demo : paid;
                        if (selector) {
                            titleKey = decryptString(-1365487260 - -(char) -8959, 1365487260 - (char) -16096,
                                    (int) seed);
                        } else {
                            titleKey = decryptString(-1365487260 - -(char) -8960, -1365487260 - -(char) -20313,
                                    (int) seed);
                        }
                    }
                    // The product name is the single format argument of the title; the message
                    // below takes it as well.
                    String title = (String) invoke(null,
                            MemberResolver.args(messageKeyHigh, (char) messageKeyLow, titleKey,
                                    new Object[]{productName}),
                            MemberResolver.method(-891785542461250470L, seed));
                    String messageTextKey;
                    // The message key depends only on demo, unlike the title key.
                    if (demo) {
                        messageTextKey = decryptString(-1365487260 - -(char) -8950, -1365487260 - -(char) -13906,
                                (int) seed);
                    } else {
                        messageTextKey = decryptString(-1365487260 - -(char) -8951, 1365356190 + (char) -8993,
                                (int) seed);
                    }
                    String message = (String) invoke(null,
                            MemberResolver.args(messageKeyHigh, (char) messageKeyLow, messageTextKey,
                                    new Object[]{productName}),
                            MemberResolver.method(-891785542461250470L, seed));
                    // Two button texts. Index 0 is also the default button passed to showDialog.
                    String[] options = new String[2];
                    options[0] = (String) invoke(null,
                            MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                    decryptString(-1365487260 - -(char) -8952, -1365487260 - -(char) -6156,
                                            (int) seed),
                                    new Object[0]),
                            MemberResolver.method(-891785542461250470L, seed));
                    options[1] = (String) invoke(null,
                            MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                    decryptString(-1365487260 - -(char) -8956, 1365356190 + (char) -8646,
                                            (int) seed),
                                    new Object[0]),
                            MemberResolver.method(-891785542461250470L, seed));
                    chosenOption.set(Messages.showDialog(JOptionPane.getRootFrame(), message, title, options, 0,
                            Messages.getErrorIcon()));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            int choice = chosenOption.get();
            if (flags == null) {
                // Only the second button, index 1, browses here. The URL call passes storeId and
                // the unsplit urlKey to owner.
                if (choice == 1) {
                    String url;
                    if (paid) {
                        Object storeId = invoke(store, MemberResolver.args(storeIdKeyHigh, (char) storeIdKeyLow),
                                MemberResolver.method(8470574266904050901L, key));
                        url = (String) invoke(owner, MemberResolver.args(storeId, urlKey),
                                MemberResolver.method(8502124619356363249L, key));
                    } else {
                        url = (String) invoke(owner, MemberResolver.args(fallbackUrlKey),
                                MemberResolver.method(8501759782207098553L, key));
                    }
                    BrowserUtil.browse(url);
                }
                choice = chosenOption.get();
                // Maps index 0 to 1 and any other index to 0, so the returned bit is set only for
                // the first button. For example, index 1 gives 0, which returns false.
                choice = choice == 0 ? 1 : 0;
            }
            return (choice & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean showDialogAndBrowse(long key, Store store, boolean paid, boolean demo) {
        String[] flags = FlowFlags.current();
        Ref<Integer> chosenOption = new Ref<>();
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                // Every key in the lambda derives from this fixed seed, including the store and
                // URL keys.
                long seed = 5870138003095L;
                long nameKey = seed ^ 0x87f1a99abd2L;
                long messageKey = seed ^ 0x4a828636261dL;
                long messageKeyHigh = messageKey >>> 16;
                int messageKeyLow = (int) (messageKey << 48 >>> 48);
                // Unlike askAndBrowse, the store and URL keys are split into a high part and a low
                // 16-bit char before they are passed to owner.
                long storeIdKey = seed ^ 0x3a29b7a6b658L;
                long storeIdKeyHigh = storeIdKey >>> 16;
                int storeIdKeyLow = (int) (storeIdKey << 48 >>> 48);
                long urlKey = seed ^ 0x4c3688a52d64L;
                long urlKeyHigh = urlKey >>> 16;
                int urlKeyLow = (int) (urlKey << 48 >>> 48);
                long fallbackUrlKey = seed ^ 0x91f625a22fL;
                long fallbackUrlKeyHigh = fallbackUrlKey >>> 16;
                int fallbackUrlKeyLow = (int) (fallbackUrlKey << 48 >>> 48);
                String[] lambdaFlags = FlowFlags.current();
                String productName = getProductName(store, paid, nameKey);
                String titleKey;
                // Title selection works as in askAndBrowse: four keys chosen by paid and demo,
                // with paid replacing demo in the second test when flags are set.
                if (lambdaFlags == null && paid) {
                    if (demo) {
                        titleKey = decryptString(1082244990 + (char) -27916, 1082244990 + (char) -17411, (int) seed);
                    } else {
                        titleKey = decryptString(1082244990 + (char) -27915, 1082244990 + (char) -25924, (int) seed);
                    }
                } else {
                    boolean selector = lambdaFlags == null ? demo : paid;
                    if (selector) {
                        titleKey = decryptString(1082244990 + (char) -27918, -1082244990 + -(char) -20711,
                                (int) seed);
                    } else {
                        titleKey = decryptString(1082244990 + (char) -27917, 1082244990 + (char) -16736, (int) seed);
                    }
                }
                String title = (String) invoke(null,
                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow, titleKey,
                                new Object[]{productName}),
                        MemberResolver.method(-8103489775205623729L, seed));
                String messageTextKey;
                if (demo) {
                    messageTextKey = decryptString(1082244990 + (char) -27904, -1082244990 - 27616, (int) seed);
                } else {
                    messageTextKey = decryptString(1082244990 + (char) -27903, -1082244990 - 20613, (int) seed);
                }
                String message = (String) invoke(null,
                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow, messageTextKey,
                                new Object[]{productName}),
                        MemberResolver.method(-8103489775205623729L, seed));
                Frame rootFrame = JOptionPane.getRootFrame();
                // Three button texts, with index 0 as the default.
                String[] options = new String[3];
                options[0] = (String) invoke(null,
                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                decryptString(1082244990 + (char) -27906, 1082244990 + 25849, (int) seed),
                                new Object[0]),
                        MemberResolver.method(-8103489775205623729L, seed));
                options[1] = (String) invoke(null,
                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                decryptString(1082244990 + (char) -27905, -1082244990 - 20405, (int) seed),
                                new Object[0]),
                        MemberResolver.method(-8103489775205623729L, seed));
                options[2] = (String) invoke(null,
                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                                decryptString(1082244990 + (char) -27908, 1082244990 + 32473, (int) seed),
                                new Object[0]),
                        MemberResolver.method(-8103489775205623729L, seed));
                chosenOption.set(Messages.showDialog(rootFrame, message, title, options, 0,
                        Messages.getErrorIcon()));
                int choice = chosenOption.get();
                // With flags null, only index 1 browses. choice is then reused as the paid switch:
                // 1 for the store URL, 0 for the fallback.
                if (lambdaFlags == null) {
                    if (choice != 1) {
                        return;
                    }
                    choice = paid ? 1 : 0;
                }
                String url;
                // When flags are non-null, the raw index decides: any non-zero index takes the
                // store URL.
                if (choice != 0) {
                    Object storeId = invoke(store, MemberResolver.args(storeIdKeyHigh, (char) storeIdKeyLow),
                            MemberResolver.method(-8105973492410579239L, seed));
                    url = (String) invoke(owner, MemberResolver.args(storeId, urlKeyHigh, (char) urlKeyLow),
                            MemberResolver.method(-8074787750503817519L, seed));
                } else {
                    url = (String) invoke(owner,
                            MemberResolver.args(fallbackUrlKeyHigh, (char) fallbackUrlKeyLow),
                            MemberResolver.method(-8074706195681077669L, seed));
                }
                BrowserUtil.browse(url);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        });
        // Read after the lambda has finished, so any browse has already been started.
        int choice = chosenOption.get();
        if (flags == null) {
            // Index 0 becomes 1 and every other index becomes 0, so only the first button returns
            // true.
            choice = choice == 0 ? 1 : 0;
        }
        return (choice & 1) != 0;
    }

    @Override
    public void showYesNoAndBrowse(Store store, boolean paid, long key, boolean demo) {
        try {
            long nameKey = key ^ 0xe2a7a72ade6L;
            long messageKey = key ^ 0x4cd7e6dd2029L;
            long messageKeyHigh = messageKey >>> 16;
            int messageKeyLow = (int) (messageKey << 48 >>> 48);
            long storeIdKey = key ^ 0x3c7cd74db06cL;
            long storeIdKeyHigh = storeIdKey >>> 16;
            int storeIdKeyLow = (int) (storeIdKey << 48 >>> 48);
            long urlKey = key ^ 0x37958530fa11L;
            long fallbackUrlKey = key ^ 0x3842908d2d34L;
            String[] flags = FlowFlags.current();
            String productName = getProductName(store, paid, nameKey);
            String titleKey;
            int selector = paid ? 1 : 0;
            // For a positive key with flags null, one of four title keys is chosen, first by paid
            // and then by demo.
            if (key >= 0L && flags == null && selector != 0) {
                int index = demo ? 1 : 0;
                if (key > 0L && index != 0) {
                    titleKey = decryptString(543809430 - (char) -29892, -543809430 - -(char) -31337, (int) key);
                } else {
                    if (key > 0L) {
                        index = 543809430 - (char) -29893;
                    }
                    titleKey = decryptString(index, 543809430 - (char) -13084, (int) key);
                }
            } else {
                if (key >= 0L && flags == null) {
                    selector = demo ? 1 : 0;
                }
                if (key > 0L && selector != 0) {
                    titleKey = decryptString(543809430 - (char) -29890, 543809430 - 28585, (int) key);
                } else {
                    if (key > 0L) {
                        selector = 543809430 - (char) -29891;
                    }
                    titleKey = decryptString(selector, 543809430 - (char) -8763, (int) key);
                }
            }
            String title = (String) invoke(null,
                    MemberResolver.args(messageKeyHigh, (char) messageKeyLow, titleKey, new Object[]{productName}),
                    MemberResolver.method(-8521205568974561669L, key));
            String messageTextKey;
            selector = paid ? 1 : 0;
            // The message key is chosen the same way, by paid and then demo, for a positive key
            // with flags null.
            if (key > 0L && flags == null && selector != 0) {
                int index = demo ? 1 : 0;
                if (key >= 0L && index != 0) {
                    messageTextKey = decryptString(543809430 - (char) -29896, 543809430 - (char) -27904, (int) key);
                } else {
                    if (key >= 0L) {
                        index = 543809430 - (char) -29897;
                    }
                    messageTextKey = decryptString(index, -543809430 - -(char) -24442, (int) key);
                }
            } else {
                if (key > 0L && flags == null) {
                    selector = demo ? 1 : 0;
                }
                if (key >= 0L && selector != 0) {
                    messageTextKey = decryptString(543809430 - (char) -29894, -543809430 - -(char) -22942,
                            (int) key);
                } else {
                    if (key >= 0L) {
                        selector = 543809430 - (char) -29895;
                    }
                    messageTextKey = decryptString(selector, 543809430 - 24953, (int) key);
                }
            }
            String message = (String) invoke(null,
                    MemberResolver.args(messageKeyHigh, (char) messageKeyLow, messageTextKey,
                            new Object[]{productName}),
                    MemberResolver.method(-8521205568974561669L, key));
            Frame rootFrame = JOptionPane.getRootFrame();
            String[] options = new String[2];
            options[0] = (String) invoke(null,
                    MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                            decryptString(543809430 - (char) -29868, -543809430 - -(char) -8719, (int) key),
                            new Object[0]),
                    MemberResolver.method(-8521205568974561669L, key));
            options[1] = (String) invoke(null,
                    MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                            decryptString(543809430 - (char) -29869, -543809430 - -32573, (int) key),
                            new Object[0]),
                    MemberResolver.method(-8521205568974561669L, key));
            // Called directly rather than through invokeAndWaitIfNeeded, so the caller is expected
            // to be on the event dispatch thread, as Swing dialogs require.
            int chosen = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
            int choice = chosen;
            // With a non-negative key and flags null, any index other than 0 returns without
            // browsing. Index 0 then takes the store URL when paid, and the fallback otherwise.
            if (key >= 0L && flags == null) {
                if (choice != 0) {
                    return;
                }
                choice = paid ? 1 : 0;
            }
            String url;
            if (choice != 0) {
                Object storeId = invoke(store, MemberResolver.args(storeIdKeyHigh, (char) storeIdKeyLow),
                        MemberResolver.method(-8523684226685894419L, key));
                url = (String) invoke(owner, MemberResolver.args(storeId, urlKey),
                        MemberResolver.method(-8519172797908507191L, key));
            } else {
                url = (String) invoke(owner, MemberResolver.args(fallbackUrlKey),
                        MemberResolver.method(-8519652383553162623L, key));
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getUrl(Store store, long key, boolean paid) {
        try {
            long nameKey = key ^ 0x335d8dd73d84L;
            long messageKey = key ^ 0x71a01178b04bL;
            long messageKeyHigh = messageKey >>> 16;
            int messageKeyLow = (int) (messageKey << 48 >>> 48);
            if (paid) {
                String textKey = decryptString(-674486220 - -(char) -25618, 674486220 - (char) -26917, (int) key);
                Object[] params = new Object[1];
                params[0] = getProductName(store, false, nameKey);
                return (String) invoke(null,
                        MemberResolver.args(messageKeyHigh, (char) messageKeyLow, textKey, params),
                        MemberResolver.method(1863546698804317721L, key));
            }
            return (String) invoke(null,
                    MemberResolver.args(messageKeyHigh, (char) messageKeyLow,
                            decryptString(-674486220 - -(char) -25617, -674486220 - -(char) -31480, (int) key),
                            new Object[0]),
                    MemberResolver.method(1863546698804317721L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Formats only the date part, in DateFormat.LONG style (the constant 1), with English month
     * names whatever the default locale is.
     */
    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    @Override
    public String getLabel(Store store, boolean updateOnly, long key) {
        try {
            long storeIdKey = key ^ 0x6cdbaea4ac6L;
            long storeIdKeyHigh = storeIdKey >>> 16;
            int storeIdKeyLow = (int) (storeIdKey << 48 >>> 48);
            long urlKey = key ^ 0xd24e89700bbL;
            long fallbackUrlKey = key ^ 0x2f3fd2ad79eL;
            if (updateOnly) {
                Object storeId = invoke(store, MemberResolver.args(storeIdKeyHigh, (char) storeIdKeyLow),
                        MemberResolver.method(8295613928053832263L, key));
                return (String) invoke(owner, MemberResolver.args(storeId, urlKey),
                        MemberResolver.method(8318126295998914403L, key));
            }
            return (String) invoke(owner, MemberResolver.args(fallbackUrlKey),
                    MemberResolver.method(8317629519601535019L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public UrlProvider getOwner(long key, char keyPart) {
        return this.owner;
    }

    /**
     * With updateOnly, the product name comes from the store through reflection; otherwise it is
     * the application's full product name. If the result is null while flags are null, the store's
     * name is read and returned instead.
     */
    private static String getProductName(Store store, boolean updateOnly, long key) {
        try {
            long nameKey = key ^ 0x592725b3622eL;
            String[] flags = FlowFlags.current();
            String productName;
            if (updateOnly) {
                productName = (String) invoke(store, MemberResolver.args(nameKey),
                        MemberResolver.method(2616687255542868952L, key));
            } else {
                productName = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            if (flags != null) {
                return productName;
            }
            if (productName != null) {
                return productName;
            }
            return (String) invoke(store, MemberResolver.args(nameKey),
                    MemberResolver.method(2616687255542868952L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Invokes a resolved member and rethrows what the target itself threw.
    private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
        try {
            // A null target invokes a static method, and the arguments array supplies the method's
            // parameters in order.
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping lets callers and their sneakyThrow see the exception the target method
            // threw, not the reflection wrapper. Access and argument errors pass through
            // unchanged.
            throw e.getTargetException();
        }
    }

    /**
     * Returns entry (encodedIndex ^ key ^ 0xffffdcf1) & 0xffff of the table, decoding it once and
     * caching it. The index must fall in 0..35, or the array access throws. The decode keys come
     * from encodedMask ^ key and an offset chosen by the entry's first character.
     */
    private static String decryptString(int encodedIndex, int encodedMask, int key) {
        int index = (encodedIndex ^ key ^ 0xffffdcf1) & 0xffff;
        if (STRING_CACHE[index] == null) {
            char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            // The offset is looked up in a 256-entry table keyed by the low byte of the entry's
            // first character. The default arm covers the one remaining value, 255.
            int offset = switch (chars[0] & 0xff) {
                case 0 -> 142; case 1 -> 154; case 2 -> 225; case 3 -> 213; case 4 -> 51; case 5 -> 69; case 6 -> 252; case 7 -> 11;
                case 8 -> 38; case 9 -> 141; case 10 -> 187; case 11 -> 222; case 12 -> 65; case 13 -> 158; case 14 -> 184; case 15 -> 159;
                case 16 -> 247; case 17 -> 14; case 18 -> 126; case 19 -> 135; case 20 -> 132; case 21 -> 73; case 22 -> 128; case 23 -> 201;
                case 24 -> 147; case 25 -> 242; case 26 -> 34; case 27 -> 17; case 28 -> 251; case 29 -> 204; case 30 -> 106; case 31 -> 98;
                case 32 -> 189; case 33 -> 79; case 34 -> 85; case 35 -> 50; case 36 -> 37; case 37 -> 56; case 38 -> 193; case 39 -> 96;
                case 40 -> 124; case 41 -> 39; case 42 -> 20; case 43 -> 239; case 44 -> 231; case 45 -> 83; case 46 -> 240; case 47 -> 228;
                case 48 -> 109; case 49 -> 170; case 50 -> 43; case 51 -> 64; case 52 -> 160; case 53 -> 123; case 54 -> 155; case 55 -> 13;
                case 56 -> 238; case 57 -> 202; case 58 -> 221; case 59 -> 168; case 60 -> 24; case 61 -> 0; case 62 -> 71; case 63 -> 188;
                case 64 -> 144; case 65 -> 114; case 66 -> 92; case 67 -> 6; case 68 -> 72; case 69 -> 125; case 70 -> 214; case 71 -> 244;
                case 72 -> 146; case 73 -> 46; case 74 -> 44; case 75 -> 248; case 76 -> 15; case 77 -> 207; case 78 -> 27; case 79 -> 90;
                case 80 -> 191; case 81 -> 100; case 82 -> 200; case 83 -> 138; case 84 -> 49; case 85 -> 230; case 86 -> 243; case 87 -> 45;
                case 88 -> 87; case 89 -> 104; case 90 -> 208; case 91 -> 156; case 92 -> 21; case 93 -> 5; case 94 -> 190; case 95 -> 94;
                case 96 -> 179; case 97 -> 77; case 98 -> 233; case 99 -> 241; case 100 -> 102; case 101 -> 61; case 102 -> 209; case 103 -> 52;
                case 104 -> 167; case 105 -> 2; case 106 -> 220; case 107 -> 232; case 108 -> 224; case 109 -> 60; case 110 -> 151; case 111 -> 205;
                case 112 -> 12; case 113 -> 236; case 114 -> 115; case 115 -> 25; case 116 -> 68; case 117 -> 116; case 118 -> 198; case 119 -> 229;
                case 120 -> 76; case 121 -> 107; case 122 -> 91; case 123 -> 194; case 124 -> 192; case 125 -> 235; case 126 -> 33; case 127 -> 31;
                case 128 -> 227; case 129 -> 186; case 130 -> 3; case 131 -> 136; case 132 -> 48; case 133 -> 226; case 134 -> 181; case 135 -> 211;
                case 136 -> 176; case 137 -> 195; case 138 -> 78; case 139 -> 75; case 140 -> 165; case 141 -> 249; case 142 -> 88; case 143 -> 62;
                case 144 -> 254; case 145 -> 23; case 146 -> 199; case 147 -> 19; case 148 -> 55; case 149 -> 174; case 150 -> 97; case 151 -> 127;
                case 152 -> 67; case 153 -> 206; case 154 -> 163; case 155 -> 161; case 156 -> 41; case 157 -> 110; case 158 -> 203; case 159 -> 131;
                case 160 -> 130; case 161 -> 149; case 162 -> 66; case 163 -> 210; case 164 -> 32; case 165 -> 212; case 166 -> 80; case 167 -> 81;
                case 168 -> 22; case 169 -> 250; case 170 -> 101; case 171 -> 95; case 172 -> 29; case 173 -> 111; case 174 -> 172; case 175 -> 93;
                case 176 -> 134; case 177 -> 183; case 178 -> 129; case 179 -> 8; case 180 -> 42; case 181 -> 84; case 182 -> 143; case 183 -> 217;
                case 184 -> 182; case 185 -> 122; case 186 -> 148; case 187 -> 169; case 188 -> 153; case 189 -> 86; case 190 -> 40; case 191 -> 178;
                case 192 -> 166; case 193 -> 196; case 194 -> 58; case 195 -> 145; case 196 -> 255; case 197 -> 1; case 198 -> 47; case 199 -> 74;
                case 200 -> 53; case 201 -> 164; case 202 -> 121; case 203 -> 16; case 204 -> 253; case 205 -> 119; case 206 -> 215; case 207 -> 137;
                case 208 -> 180; case 209 -> 175; case 210 -> 118; case 211 -> 36; case 212 -> 99; case 213 -> 177; case 214 -> 103; case 215 -> 59;
                case 216 -> 9; case 217 -> 57; case 218 -> 173; case 219 -> 108; case 220 -> 54; case 221 -> 4; case 222 -> 197; case 223 -> 133;
                case 224 -> 35; case 225 -> 223; case 226 -> 26; case 227 -> 185; case 228 -> 117; case 229 -> 237; case 230 -> 245; case 231 -> 152;
                case 232 -> 171; case 233 -> 246; case 234 -> 218; case 235 -> 112; case 236 -> 150; case 237 -> 82; case 238 -> 162; case 239 -> 30;
                case 240 -> 63; case 241 -> 70; case 242 -> 139; case 243 -> 219; case 244 -> 120; case 245 -> 157; case 246 -> 113; case 247 -> 105;
                case 248 -> 18; case 249 -> 10; case 250 -> 28; case 251 -> 140; case 252 -> 7; case 253 -> 89; case 254 -> 216;
                default -> 234;
            };
            int mask = encodedMask ^ key;
            // Each key is one byte of mask minus offset, wrapped into 0..255. For example, a low
            // byte of 10 with offset 30 gives -20, which becomes 236.
            int evenKey = (mask & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey uses the second byte of mask, bits 8 to 15, with the same wrap.
            int oddKey = ((mask & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each character is restored, its key
            // is rotated right by 3 within 8 bits and XOR-ed with that restored character, so each
            // later character depends on earlier ones of the same parity. Example: key 0x01
            // rotates to 0x20, and with a restored 'A' (0x41) it becomes 0x61.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored, so later calls with the same index return this instance without
            // decoding again.
            STRING_CACHE[index] = new String(chars).intern();
        }
        return STRING_CACHE[index];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
