/*
 * Builds a list of text and link entries from LicenseUrls and keeps a consent-driven item list in
 * step with its nodes. Nearly every call goes to a method or field that ReflectionHelper looks up
 * at run time from a numeric id plus a key. The constructor has the factory create the
 * BackgroundTaskRunner held in panel, then runs a looked-up method on the new instance.
 * showLicenseLinks adds entries in a fixed order, several of them LinkItems built from a heading
 * text, an external-link icon and a URL, and can stop early depending on Cache.get() and the
 * non-commercial AI license check. updateItems chooses an item list from a consent query, passes a
 * second query's result to a field's object, then, holding a Context monitor, hands the list on
 * and registers a completion callback. The constructor, both instance methods and the callback
 * rethrow every failure unchecked through sneakyThrow, and texts come from a table that the static
 * initializer unpacks and decodeString decodes on first use.
 */
package com.intellij.ide.actionsupport;

import com.intellij.app.model.Element2;
import com.intellij.icons.AllIcons;
import com.intellij.ide.app.Application2;
import com.intellij.ide.app.ProductInfo;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.support.BackgroundTaskRunner;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.app.support.Context;
import com.intellij.ide.app.support.ExtendedPanelsFactory;
import com.intellij.ide.app.support.LicenseUrls;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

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
 * Instance behaviour runs through Method.invoke with Object arrays, so argument count and types
 * are checked only at run time: a mismatch with the looked-up method raises
 * IllegalArgumentException, which sneakyThrow then passes on to the caller. The class keeps three
 * final instance fields set by the constructor and two static arrays that every instance shares.
 */
final class LicenseNoticePanel extends AbstractNodeHandler implements ConsentModel {
    private final @NotNull Executor executor;
    /**
     * Holds whatever the looked-up factory method returns, cast to BackgroundTaskRunner, so a
     * result of another type makes the constructor fail with ClassCastException.
     */
    private final @NotNull BackgroundTaskRunner panel;
    private final @NotNull Consumer<Boolean> resultCallback;
    /**
     * Filled once by the static initializer. decodeString only reads from it and writes nothing
     * back, so after class initialisation its contents do not change.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache that parallels encryptedStrings and has the same 16 slots. A null entry means that
     * slot has not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the two blocks of the string table; each entry is prefixed by its length.
    static {
        // Has room for 16 unpacked entries, and count is the next free slot. If the two blocks
        // together held more than 16 chunks, the store below would throw
        // ArrayIndexOutOfBoundsException during class initialisation.
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The char literal is used as a number: '2' has the value 50, so the first chunk is 50
        // characters long. The length of each later chunk is read from the packed text itself.
        char chunkLength = '2';
        // Starts at -1 because each pass first increments position. The first chunk therefore
        // starts at index 0 with no length character in front of it, and every later chunk starts
        // one past its length character.
        int position = -1;
        // XOR seed for the first block. It is combined with the per-index mask below for every
        // character of every chunk in that block.
        int seed = 118;
        // False while the first block is being read. It turns true once the first block is
        // exhausted, so the second exhaustion ends the loop.
        boolean secondBlock = false;
        while (true) {
            position++;
            // Copies exactly chunkLength characters starting at position. The copy is changed in
            // place and the packed source is never altered.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over positions within a chunk and restarts at 0
                // for each chunk. For example, index 8 gives 8 % 7 = 1 and mask 82, and with seed
                // 118 that character is XORed with 118 ^ 82 = 36.
                switch (index % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                // seed ^ mask is fixed for a given block and index, so applying the same schedule
                // twice gives the input back. Changing either a mask value or a seed changes every
                // entry that depends on it.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, so equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // Moves position to the character just after the chunk. If that is still inside the
            // block, it is read as the next chunk's length, and the increment at the top of the
            // loop then steps past it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Both blocks are used up, so the loop ends here and nowhere else.
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0018';
            position = -1;
            seed = 41;
            secondBlock = true;
        }
        encryptedStrings = decoded;
        // Left all null, so every entry is decoded lazily by decodeString.
        decodedStrings = new String[16];
    }

    /**
     * The instance is complete only after the looked-up method invoked on this at the end has
     * returned. Any failure, whether from a lookup, the factory call or that final call, leaves
     * the constructor through sneakyThrow with its original type, even when it is a checked
     * exception.
     */
    LicenseNoticePanel(
            @NotNull Application2 application,
            @NotNull long key,
            @NotNull ProductInfo productInfo,
            @NotNull Context context,
            @NotNull ActionContext additionalInfo,
            @NotNull Executor executor,
            @NotNull ExtendedPanelsFactory extendedPanelsFactory,
            @NotNull Consumer<Boolean> resultCallback,
            @NotNull BannerPlacement bannerPlacement) {
        // The superclass gets key XORed with its own constant, while every lookup in this
        // constructor uses key unchanged. Because XOR is its own inverse, key ^ c ^ c gives key
        // back, so each derived value is tied one-to-one to the caller's key.
        super(application, productInfo, key ^ 0x789866aa1f8L, context, additionalInfo, bannerPlacement);
        try {
            long panelKey = key ^ 0x52e71be27715L;
            long itemsKey = key ^ 0x3aa53e418156L;
            this.executor = executor;
            // The argument order must match the looked-up method. The fourth value, panelKey, is
            // itself a derived key, not the raw key.
            Object[] panelArgs = ReflectionHelper.args(additionalInfo, context, productInfo, panelKey);
            // Invoked on extendedPanelsFactory, so the looked-up method has to be an instance
            // method that object's class accepts. A null result would be stored as null in panel,
            // because the cast lets null through.
            Method createPanelMethod = ReflectionHelper.findMethod(-6083678312052227404L, key);
            BackgroundTaskRunner createdPanel;
            try {
                createdPanel = (BackgroundTaskRunner) createPanelMethod.invoke(extendedPanelsFactory, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Both remaining final fields are assigned before the call on this below, so the
            // method it reaches can already read them.
            this.panel = createdPanel;
            this.resultCallback = resultCallback;

            // Runs on this with itemsKey as its only argument. It comes last so that it sees every
            // field this constructor sets.
            Object[] itemsArgs = ReflectionHelper.args(itemsKey);
            Method setItemsMethod = ReflectionHelper.findMethod(-5970490659083478088L, key);
            try {
                setItemsMethod.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Catches Throwable, Errors included, and rethrows it unchanged. The throw keyword
            // only satisfies the compiler, because sneakyThrow never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds entries in a fixed order by calling the same looked-up method, id 3046340490097316613L,
     * on this. Each call passes a static field value, the three parts of propertyKey and a last
     * argument that is a LinkItem, false, null or true. Every lookup here uses the key parameter,
     * so each id resolves against whatever key the caller passes.
     */
    private void showLicenseLinks(long key) {
        try {
            // messageKey's parts go to every heading-text call, propertyKey's parts go to every
            // add call, and linkKey and urlsKey are used whole.
            long messageKey = key ^ 0x56b9083d721eL;
            // Splits messageKey into 8 + 32 + 24 bits: the top byte, bits 55 to 24, and the low 24
            // bits. For 0x0102030405060708 that gives 0x01, 0x02030405 and 0x060708, which
            // together cover all 64 bits; the top part is later narrowed to byte, which keeps
            // those 8 bits.
            int messageKeyHigh = (int) (messageKey >>> 56);
            int messageKeyMiddle = (int) (messageKey << 8 >>> 32);
            int messageKeyLow = (int) (messageKey << 40 >>> 40);
            // Shared by every LinkItem this method builds.
            long linkKey = key ^ 0x1a62dd3e3dbfL;
            long propertyKey = key ^ 0x2e767e448f18L;
            int propertyKeyHigh = (int) (propertyKey >>> 56);
            int propertyKeyMiddle = (int) (propertyKey << 8 >>> 32);
            int propertyKeyLow = (int) (propertyKey << 40 >>> 40);
            // Passed to both URL lookups below, the primary one and the secondary one.
            long urlsKey = key ^ 0x488370150d73L;
            // Read only once. The branch near the end tests this snapshot, not a fresh value.
            String flowMarker = Cache.get();
            // A static field read through get(null). It becomes the first argument of the first
            // add call.
            Object appName = ReflectionHelper.findField(3137999320753780627L, key).get(null);
            // A static method (invoked with a null target) receives messageKey's parts, a decoded
            // text and an empty Object array, and returns the heading String. The four
            // decodeString calls in this method use ids 32072, 32071, 32070 and 32069 below the
            // same base; these differ in their low bits and are XORed with the same key, so each
            // maps to a different slot.
            Object[] headingArgs = ReflectionHelper.args(
                    (byte) messageKeyHigh,
                    messageKeyMiddle,
                    decodeString(366209580 - 32072, 366209580 - (char) -6380, (int) key),
                    messageKeyLow,
                    new Object[0]
            );
            Method setHeadingMethod = ReflectionHelper.findMethod(3023680115976708951L, key);
            String headingText;
            try {
                headingText = (String) setHeadingMethod.invoke(null, headingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first link entry: a LinkItem made of the heading text, the external-link arrow
            // icon, linkKey and a second decoded text in the position the later LinkItems fill
            // with a URL.
            Object[] linkArgs = ReflectionHelper.args(
                    appName,
                    (byte) propertyKeyHigh,
                    propertyKeyMiddle,
                    propertyKeyLow,
                    new LinkItem(
                            headingText,
                            AllIcons.Ide.External_link_arrow,
                            linkKey,
                            decodeString(366209580 - 32071, -366209580 - -(char) -26794, (int) key)
                    )
            );
            Method addLinkMethod = ReflectionHelper.findMethod(3046340490097316613L, key);
            try {
                addLinkMethod.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The same add method again, this time with a different static field and false as the
            // last argument. The looked-up method therefore receives a LinkItem, a Boolean or null
            // in that position, depending on the call.
            Object[] noticeArgs = ReflectionHelper.args(
                    ReflectionHelper.findField(3137919571697685241L, key).get(null),
                    (byte) propertyKeyHigh,
                    propertyKeyMiddle,
                    propertyKeyLow,
                    Boolean.valueOf(false)
            );
            Method addNoticeLinkMethod = ReflectionHelper.findMethod(3046340490097316613L, key);
            try {
                addNoticeLinkMethod.invoke(this, noticeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Reads an instance field of this and calls a looked-up method on it with urlsKey. The
            // result then goes through three more calls: a static one that takes it alone, one
            // that takes a mapping function, and one that takes an empty-string argument.
            Object urlSource = ReflectionHelper.findField(3082233644175014977L, key).get(this);
            Object[] urlsArgs = ReflectionHelper.args(urlsKey);
            Method getUrlsMethod = ReflectionHelper.findMethod(3138129111559379543L, key);
            Object urls;
            try {
                urls = getUrlsMethod.invoke(urlSource, urlsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] optionalArgs = ReflectionHelper.args(urls);
            Method ofNullableMethod = ReflectionHelper.findMethod(3092236781041800253L, key);
            Object optionalUrls;
            try {
                optionalUrls = ofNullableMethod.invoke(null, optionalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast gives the method reference a target type. Without it, a bare method
            // reference passed as an Object argument would not compile.
            Object[] mapArgs = ReflectionHelper.args((Function<LicenseUrls, String>) LicenseUrls::getPrimaryUrl);
            Method mapMethod = ReflectionHelper.findMethod(3092156071271540675L, key);
            Object mappedUrl;
            try {
                mappedUrl = mapMethod.invoke(optionalUrls, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionHelper.args("");
            Method orElseMethod = ReflectionHelper.findMethod(3074462811356635374L, key);
            Object urlValue;
            try {
                urlValue = orElseMethod.invoke(mappedUrl, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A non-String result from the last call throws ClassCastException here. url is used
            // only for linkItem2.
            String url = (String) urlValue;

            // The field is read before the heading text is built, and becomes the first argument
            // of the second link's add call.
            Object hyperlinkName = ReflectionHelper.findField(3138032160422604592L, key).get(null);
            Object[] heading2Args = ReflectionHelper.args(
                    (byte) messageKeyHigh,
                    messageKeyMiddle,
                    decodeString(366209580 - 32070, -366209580 - -(char) -10171, (int) key),
                    messageKeyLow,
                    new Object[0]
            );
            Method setHeading2Method = ReflectionHelper.findMethod(3023680115976708951L, key);
            String headingText2;
            try {
                headingText2 = (String) setHeading2Method.invoke(null, heading2Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Uses the same icon and linkKey as the first link, but carries the primary URL found
            // just above.
            LinkItem linkItem2 = new LinkItem(headingText2, AllIcons.Ide.External_link_arrow, linkKey, url);

            Object[] itemArgs2 = ReflectionHelper.args(
                    hyperlinkName,
                    (byte) propertyKeyHigh,
                    propertyKeyMiddle,
                    propertyKeyLow,
                    linkItem2
            );
            Method addHeading2Method = ReflectionHelper.findMethod(3046340490097316613L, key);
            try {
                addHeading2Method.invoke(this, itemArgs2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Two more entries follow, one ending in false and one ending in null. The field with
            // id 3203002168478004523L is used again later with true, and the field with id
            // 3202953508209288990L is read again for the last link.
            Object[] item2Args = ReflectionHelper.args(
                    ReflectionHelper.findField(3203002168478004523L, key).get(null),
                    (byte) propertyKeyHigh,
                    propertyKeyMiddle,
                    propertyKeyLow,
                    Boolean.valueOf(false)
            );
            Method addSubheading1Method = ReflectionHelper.findMethod(3046340490097316613L, key);
            try {
                addSubheading1Method.invoke(this, item2Args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] subheadingArgs = ReflectionHelper.args(
                    ReflectionHelper.findField(3202953508209288990L, key).get(null),
                    (byte) propertyKeyHigh,
                    propertyKeyMiddle,
                    propertyKeyLow,
                    null
            );
            Method addSubheading2Method = ReflectionHelper.findMethod(3046340490097316613L, key);
            try {
                addSubheading2Method.invoke(this, subheadingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Tests the snapshot taken at the start. If it is null and
            // isNonCommercialAiLicenseAvailable returns false, the method returns here and the
            // secondary-URL link is never added. If it is null and the check is true, one extra
            // entry ending in true is added first. If it is non-null, this whole block is skipped.
            if (flowMarker == null) {
                if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
                    return;
                }
                // Uses the same static field and the same add method as the earlier entry that
                // ended in false, now with true.
                Object[] licenseArgs = ReflectionHelper.args(
                        ReflectionHelper.findField(3203002168478004523L, key).get(null),
                        (byte) propertyKeyHigh,
                        propertyKeyMiddle,
                        propertyKeyLow,
                        Boolean.valueOf(true)
                );
                Method addLicenseMethod = ReflectionHelper.findMethod(3046340490097316613L, key);
                try {
                    addLicenseMethod.invoke(this, licenseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The same static field as the entry that ended in null. It becomes the first argument
            // of the final link.
            Object emptyHeading = ReflectionHelper.findField(3202953508209288990L, key).get(null);
            Object[] emptyHeadingArgs = ReflectionHelper.args(
                    (byte) messageKeyHigh,
                    messageKeyMiddle,
                    decodeString(366209580 - 32069, -366209580 - -(char) -18228, (int) key),
                    messageKeyLow,
                    new Object[0]
            );
            Method setEmptyHeadingMethod = ReflectionHelper.findMethod(3023680115976708951L, key);
            String emptyHeadingText;
            try {
                emptyHeadingText = (String) setEmptyHeadingMethod.invoke(null, emptyHeadingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The secondary URL repeats the whole lookup chain from the field read onward instead
            // of reusing the earlier result, so the call on the field's object with urlsKey runs
            // twice per invocation.
            Icon linkIcon = AllIcons.Ide.External_link_arrow;
            Object secondUrlSource = ReflectionHelper.findField(3082233644175014977L, key).get(this);
            Object[] secondUrlsArgs = ReflectionHelper.args(urlsKey);
            Method getSecondUrlsMethod = ReflectionHelper.findMethod(3138129111559379543L, key);
            Object secondUrls;
            try {
                secondUrls = getSecondUrlsMethod.invoke(secondUrlSource, secondUrlsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondOptionalArgs = ReflectionHelper.args(secondUrls);
            Method secondOfNullableMethod = ReflectionHelper.findMethod(3092236781041800253L, key);
            Object secondOptionalUrls;
            try {
                secondOptionalUrls = secondOfNullableMethod.invoke(null, secondOptionalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The only change from the primary chain is the mapping function, which here selects
            // getSecondaryUrl.
            Object[] secondMapArgs =
                    ReflectionHelper.args((Function<LicenseUrls, String>) LicenseUrls::getSecondaryUrl);
            Method secondMapMethod = ReflectionHelper.findMethod(3092156071271540675L, key);
            Object secondMappedUrl;
            try {
                secondMappedUrl = secondMapMethod.invoke(secondOptionalUrls, secondMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondOrElseArgs = ReflectionHelper.args("");
            Method secondOrElseMethod = ReflectionHelper.findMethod(3074462811356635374L, key);
            Object secondUrlValue;
            try {
                secondUrlValue = secondOrElseMethod.invoke(secondMappedUrl, secondOrElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The last entry: the fourth decoded text, the shared icon, linkKey and the secondary
            // URL, passed to the same add method.
            Object[] finalItemArgs = ReflectionHelper.args(
                    emptyHeading,
                    (byte) propertyKeyHigh,
                    propertyKeyMiddle,
                    propertyKeyLow,
                    new LinkItem(emptyHeadingText, linkIcon, linkKey, (String) secondUrlValue)
            );
            Method addFinalSubheadingMethod = ReflectionHelper.findMethod(3046340490097316613L, key);
            try {
                addFinalSubheadingMethod.invoke(this, finalItemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every findMethod and findField call in this method passes the fixed key below, unlike
     * showLicenseLinks, which takes its key as a parameter. The lambda registered at the end uses
     * a separate constant of its own.
     */
    @Override
    public void updateItems() {
        try {
            long key = 109942381225376L;
            // consentKey is passed whole to both consent queries, propertyKey is split into three
            // parts for the add call, and nodesKey goes with the item list.
            long consentKey = key ^ 0x284028f30e69L;
            long propertyKey = key ^ 0x19e79f0382cbL;
            // Same 8, 32 and 24-bit split as in showLicenseLinks, applied here to propertyKey.
            int propertyKeyHigh = (int) (propertyKey >>> 56);
            int propertyKeyMiddle = (int) (propertyKey << 8 >>> 32);
            int propertyKeyLow = (int) (propertyKey << 40 >>> 40);
            long nodesKey = key ^ 0x1496007e1759L;
            // The first consent query: a method on this, called with consentKey and a static
            // field. Its result is unboxed in the if below, so it must be a Boolean, and a null
            // result would throw NullPointerException there.
            Object[] updateArgs = ReflectionHelper.args(
                    consentKey,
                    ReflectionHelper.findField(2764953609145573162L, key).get(null)
            );
            Method updateConsentMethod = ReflectionHelper.findMethod(2824503691719470866L, key);
            Object consentState;
            try {
                consentState = updateConsentMethod.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List items;
            // True selects a list built by a static method from a single decoded text. False
            // selects the result of a static method that takes no arguments. Either way, items is
            // a raw List that is passed on unchanged.
            if ((Boolean) consentState) {
                Object[] listArgs = ReflectionHelper.args(
                        decodeString(-191624340 - -21959, 191624340 - 292, (int) key)
                );
                Method listOfMethod = ReflectionHelper.findMethod(2821425164930445284L, key);
                try {
                    items = (List) listOfMethod.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] emptyListArgs = ReflectionHelper.emptyArgs();
                Method getEmptyListMethod = ReflectionHelper.findMethod(2594953862825454426L, key);
                try {
                    items = (List) getEmptyListMethod.invoke(null, emptyListArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // panelKey holds the object read from an instance field of this. The method looked up
            // at initPanelMethod is invoked on it.
            Object panelKey = ReflectionHelper.findField(2423174569839346577L, key).get(this);
            Object[] runArgs = ReflectionHelper.args(
                    consentKey,
                    ReflectionHelper.findField(2423057620490844408L, key).get(null)
            );
            // Same method id and consentKey as the first query, but with a different static field,
            // so its answer can differ. The result is unboxed when it is passed on, which fails if
            // it is not a Boolean.
            Method isAcceptedMethod = ReflectionHelper.findMethod(2824503691719470866L, key);
            Object currentConsent;
            try {
                currentConsent = isAcceptedMethod.invoke(this, runArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] initArgs = ReflectionHelper.args((Boolean) currentConsent);
            Method initPanelMethod = ReflectionHelper.findMethod(2619296678697900374L, key);
            try {
                initPanelMethod.invoke(panelKey, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A static field value, and an instance made by a static method that takes no
            // arguments, are passed with propertyKey's three parts to a method on this. This
            // happens before the monitor below is taken.
            Object disposableInfo = ReflectionHelper.findField(2815963754926474096L, key).get(null);
            Object[] addDisposableArgs = ReflectionHelper.emptyArgs();
            Method newDisposableMethod = ReflectionHelper.findMethod(2818299056604988621L, key);
            Object disposableInstance;
            try {
                disposableInstance = newDisposableMethod.invoke(null, addDisposableArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] registerArgs = ReflectionHelper.args(
                    disposableInfo,
                    (byte) propertyKeyHigh,
                    propertyKeyMiddle,
                    propertyKeyLow,
                    disposableInstance
            );
            Method addDisposableMethod = ReflectionHelper.findMethod(2852451028557946582L, key);
            try {
                addDisposableMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Holds the monitor of the Context read from an instance field while the list is
            // handed on and the callback is registered. Other code synchronising on that same
            // Context object cannot run between those two steps. A non-Context value makes the
            // cast throw ClassCastException, and a null value makes synchronized throw
            // NullPointerException.
            synchronized ((Context) ReflectionHelper.findField(2816294283022709138L, key).get(this)) {
                Object nodeRepository = ReflectionHelper.findField(2423111059874198482L, key).get(this);
                // items and nodesKey go to a method on the object read from another field. Its
                // return value is the object the callback is registered on.
                Object[] replaceArgs = ReflectionHelper.args(items, nodesKey);
                Method replaceNodesMethod = ReflectionHelper.findMethod(2423350542811177844L, key);
                Object disposable;
                try {
                    disposable = replaceNodesMethod.invoke(nodeRepository, replaceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The BiConsumer is registered together with the value of a further instance field
                // of this. It runs whenever its receiver calls it, not during updateItems, so it
                // reads Cache and the looked-up fields as they are at that later time.
                Object[] consumerArgs = ReflectionHelper.args(
                        (BiConsumer<Element2, Throwable>) (element, throwable) -> {
                            try {
                                // Every lookup inside the callback uses this constant. statusKey,
                                // saveKey, fieldKey, clearKey and errorKey are each XOR
                                // derivations of it.
                                long callbackKey = 29101527832174L;
                                long statusKey = callbackKey ^ 0x1b30c3bf0893L;
                                int statusKeyHigh = (int) (statusKey >>> 56);
                                int statusKeyMiddle = (int) (statusKey << 8 >>> 32);
                                int statusKeyLow = (int) (statusKey << 40 >>> 40);
                                long saveKey = callbackKey ^ 0x3b9c032c9e1aL;
                                long fieldKey = callbackKey ^ 0x606dd1ad3105L;
                                int fieldKeyHigh = (int) (fieldKey >>> 56);
                                int fieldKeyMiddle = (int) (fieldKey << 8 >>> 32);
                                int fieldKeyLow = (int) (fieldKey << 40 >>> 40);
                                long clearKey = callbackKey ^ 0x714855b718c0L;
                                long errorKey = callbackKey ^ 0x138ec63e6c80L;
                                int errorKeyHigh = (int) (errorKey >>> 56);
                                int errorKeyMiddle = (int) (errorKey << 8 >>> 32);
                                int errorKeyLow = (int) (errorKey << 40 >>> 40);
                                // Cache.get() is read when the callback runs. If the result is
                                // non-null, the whole block below is skipped and only the error
                                // step at the end runs, with throwable as it was received, which
                                // may be null.
                                String flowMarker = Cache.get();
                                if (flowMarker == null) {
                                    // Success path: a static call with statusKey's parts, a call
                                    // on this with saveKey and a static field, then an add of the
                                    // static method's result for element. After that come a call
                                    // with a static field, clearKey and null, and an add ending in
                                    // true.
                                    if (throwable == null) {
                                        Object[] logArgs = ReflectionHelper.args(
                                                (byte) statusKeyHigh, statusKeyMiddle, statusKeyLow
                                        );
                                        Method logMethod =
                                                ReflectionHelper.findMethod(-7894914494125184005L, callbackKey);
                                        try {
                                            logMethod.invoke(null, logArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] saveArgs = ReflectionHelper.args(
                                                saveKey,
                                                ReflectionHelper.findField(-7733059096799750995L, callbackKey)
                                                        .get(null)
                                        );
                                        Method saveDataMethod =
                                                ReflectionHelper.findMethod(-7723412218453312138L, callbackKey);
                                        try {
                                            saveDataMethod.invoke(this, saveArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object disposableHandler =
                                                ReflectionHelper.findField(-7720812878924992322L, callbackKey)
                                                        .get(null);
                                        // element is used only on this path. The failure path
                                        // passes null to the same static method in its place.
                                        Object[] callbackArgs = ReflectionHelper.args(element);
                                        Method callbackMethod =
                                                ReflectionHelper.findMethod(-7720497988908543070L, callbackKey);
                                        Object callbackResult;
                                        try {
                                            callbackResult = callbackMethod.invoke(null, callbackArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] disposableArgs = ReflectionHelper.args(
                                                disposableHandler,
                                                (byte) fieldKeyHigh,
                                                fieldKeyMiddle,
                                                fieldKeyLow,
                                                callbackResult
                                        );
                                        Method disposableMethod2 =
                                                ReflectionHelper.findMethod(-7756455769502225128L, callbackKey);
                                        try {
                                            disposableMethod2.invoke(this, disposableArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // The static field read here is the same one the error
                                        // step later reads as errorHandler.
                                        Object[] clearArgs = ReflectionHelper.args(
                                                ReflectionHelper.findField(-7722161372888247870L, callbackKey)
                                                        .get(null),
                                                clearKey,
                                                null
                                        );
                                        Method clearMethod =
                                                ReflectionHelper.findMethod(-7723302345254688609L, callbackKey);
                                        try {
                                            clearMethod.invoke(this, clearArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] doneArgs = ReflectionHelper.args(
                                                ReflectionHelper.findField(-7733310662492893097L, callbackKey)
                                                        .get(null),
                                                (byte) fieldKeyHigh,
                                                fieldKeyMiddle,
                                                fieldKeyLow,
                                                Boolean.valueOf(true)
                                        );
                                        Method disposableMethod3 =
                                                ReflectionHelper.findMethod(-7756455769502225128L, callbackKey);
                                        try {
                                            disposableMethod3.invoke(this, doneArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // flowMarker is a local variable read once above and never
                                        // reassigned, so it is still null and this return always
                                        // happens. The success path ends here and never reaches
                                        // the null-argument step or the error step.
                                        if (flowMarker == null) {
                                            return;
                                        }
                                    }
                                    // Reached only when the snapshot is null and throwable is
                                    // non-null. The same static method as on the success path
                                    // receives null instead of an element, and its result is added
                                    // under the same field, disposableHandler, as before.
                                    Object disposableHandler2 =
                                            ReflectionHelper.findField(-7720812878924992322L, callbackKey).get(null);
                                    Object[] null2Args = ReflectionHelper.args(null);
                                    Method callbackMethod2 =
                                            ReflectionHelper.findMethod(-7720497988908543070L, callbackKey);
                                    Object null2Result;
                                    try {
                                        null2Result = callbackMethod2.invoke(null, null2Args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] disposableArgs2 = ReflectionHelper.args(
                                            disposableHandler2,
                                            (byte) fieldKeyHigh,
                                            fieldKeyMiddle,
                                            fieldKeyLow,
                                            null2Result
                                    );
                                    Method disposableMethod4 =
                                            ReflectionHelper.findMethod(-7756455769502225128L, callbackKey);
                                    try {
                                        disposableMethod4.invoke(this, disposableArgs2);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                // Runs when the snapshot is non-null, or when throwable is
                                // non-null. A static method receives errorKey's three parts and
                                // throwable, and its result is added with fieldKey's parts under
                                // the static field that the success path's clear call also uses.
                                Object errorHandler =
                                        ReflectionHelper.findField(-7722161372888247870L, callbackKey).get(null);
                                Object[] errorArgs = ReflectionHelper.args(
                                        (byte) errorKeyHigh,
                                        errorKeyMiddle,
                                        errorKeyLow,
                                        throwable
                                );
                                Method callbackMethod3 =
                                        ReflectionHelper.findMethod(-7723391207492710449L, callbackKey);
                                Object errorResult;
                                try {
                                    errorResult = callbackMethod3.invoke(null, errorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] disposableArgs3 = ReflectionHelper.args(
                                        errorHandler,
                                        (byte) fieldKeyHigh,
                                        fieldKeyMiddle,
                                        fieldKeyLow,
                                        errorResult
                                );
                                Method disposableMethod5 =
                                        ReflectionHelper.findMethod(-7756455769502225128L, callbackKey);
                                try {
                                    disposableMethod5.invoke(this, disposableArgs3);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                // Any failure inside the callback leaves it unchecked, and reaches
                                // whatever code invoked the BiConsumer rather than updateItems.
                                throw sneakyThrow(thrown);
                            }
                        },
                        ReflectionHelper.findField(2423255184785799737L, key).get(this)
                );
                Method setConsumerMethod = ReflectionHelper.findMethod(2818450491645933766L, key);
                try {
                    setConsumerMethod.invoke(disposable, consumerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Lazily decodes one entry of the string table and caches it.
    private static String decodeString(int id, int keyPart, int key) {
        // Only the low 16 bits of id ^ key ^ 0x4497 select the slot, but the arrays have 16
        // entries. Callers must therefore pass id and key pairs that land in 0 to 15, or the array
        // access throws ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0x4497) & 0xffff;
        // Each slot is decoded once. Later calls that map to the same slot get the cached text
        // even if their keyPart differs, because the cache check ignores keyPart.
        if (decodedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first packed character selects shift from the table below. Only
            // that low byte matters, and a value of 255 falls to the default case.
            switch (chars[0] & 0xff) {
                case 0: shift = 10; break;
                case 1: shift = 154; break;
                case 2: shift = 110; break;
                case 3: shift = 192; break;
                case 4: shift = 132; break;
                case 5: shift = 219; break;
                case 6: shift = 226; break;
                case 7: shift = 222; break;
                case 8: shift = 56; break;
                case 9: shift = 91; break;
                case 10: shift = 209; break;
                case 11: shift = 216; break;
                case 12: shift = 21; break;
                case 13: shift = 230; break;
                case 14: shift = 9; break;
                case 15: shift = 238; break;
                case 16: shift = 162; break;
                case 17: shift = 241; break;
                case 18: shift = 122; break;
                case 19: shift = 165; break;
                case 20: shift = 170; break;
                case 21: shift = 251; break;
                case 22: shift = 217; break;
                case 23: shift = 47; break;
                case 24: shift = 147; break;
                case 25: shift = 205; break;
                case 26: shift = 30; break;
                case 27: shift = 82; break;
                case 28: shift = 212; break;
                case 29: shift = 59; break;
                case 30: shift = 152; break;
                case 31: shift = 179; break;
                case 32: shift = 43; break;
                case 33: shift = 90; break;
                case 34: shift = 196; break;
                case 35: shift = 23; break;
                case 36: shift = 142; break;
                case 37: shift = 184; break;
                case 38: shift = 190; break;
                case 39: shift = 37; break;
                case 40: shift = 144; break;
                case 41: shift = 235; break;
                case 42: shift = 15; break;
                case 43: shift = 83; break;
                case 44: shift = 121; break;
                case 45: shift = 48; break;
                case 46: shift = 5; break;
                case 47: shift = 84; break;
                case 48: shift = 86; break;
                case 49: shift = 151; break;
                case 50: shift = 32; break;
                case 51: shift = 60; break;
                case 52: shift = 49; break;
                case 53: shift = 156; break;
                case 54: shift = 134; break;
                case 55: shift = 171; break;
                case 56: shift = 181; break;
                case 57: shift = 66; break;
                case 58: shift = 133; break;
                case 59: shift = 24; break;
                case 60: shift = 2; break;
                case 61: shift = 89; break;
                case 62: shift = 200; break;
                case 63: shift = 166; break;
                case 64: shift = 161; break;
                case 65: shift = 75; break;
                case 66: shift = 105; break;
                case 67: shift = 72; break;
                case 68: shift = 228; break;
                case 69: shift = 187; break;
                case 70: shift = 95; break;
                case 71: shift = 29; break;
                case 72: shift = 119; break;
                case 73: shift = 81; break;
                case 74: shift = 140; break;
                case 75: shift = 53; break;
                case 76: shift = 145; break;
                case 77: shift = 172; break;
                case 78: shift = 130; break;
                case 79: shift = 224; break;
                case 80: shift = 211; break;
                case 81: shift = 138; break;
                case 82: shift = 106; break;
                case 83: shift = 167; break;
                case 84: shift = 94; break;
                case 85: shift = 218; break;
                case 86: shift = 128; break;
                case 87: shift = 243; break;
                case 88: shift = 186; break;
                case 89: shift = 168; break;
                case 90: shift = 180; break;
                case 91: shift = 176; break;
                case 92: shift = 139; break;
                case 93: shift = 149; break;
                case 94: shift = 237; break;
                case 95: shift = 22; break;
                case 96: shift = 7; break;
                case 97: shift = 199; break;
                case 98: shift = 70; break;
                case 99: shift = 177; break;
                case 100: shift = 67; break;
                case 101: shift = 158; break;
                case 102: shift = 244; break;
                case 103: shift = 100; break;
                case 104: shift = 54; break;
                case 105: shift = 87; break;
                case 106: shift = 135; break;
                case 107: shift = 197; break;
                case 108: shift = 18; break;
                case 109: shift = 0; break;
                case 110: shift = 253; break;
                case 111: shift = 131; break;
                case 112: shift = 93; break;
                case 113: shift = 27; break;
                case 114: shift = 221; break;
                case 115: shift = 120; break;
                case 116: shift = 44; break;
                case 117: shift = 123; break;
                case 118: shift = 11; break;
                case 119: shift = 178; break;
                case 120: shift = 227; break;
                case 121: shift = 35; break;
                case 122: shift = 252; break;
                case 123: shift = 150; break;
                case 124: shift = 193; break;
                case 125: shift = 210; break;
                case 126: shift = 160; break;
                case 127: shift = 153; break;
                case 128: shift = 250; break;
                case 129: shift = 52; break;
                case 130: shift = 126; break;
                case 131: shift = 127; break;
                case 132: shift = 40; break;
                case 133: shift = 25; break;
                case 134: shift = 57; break;
                case 135: shift = 77; break;
                case 136: shift = 225; break;
                case 137: shift = 247; break;
                case 138: shift = 141; break;
                case 139: shift = 215; break;
                case 140: shift = 208; break;
                case 141: shift = 76; break;
                case 142: shift = 220; break;
                case 143: shift = 99; break;
                case 144: shift = 79; break;
                case 145: shift = 41; break;
                case 146: shift = 164; break;
                case 147: shift = 1; break;
                case 148: shift = 117; break;
                case 149: shift = 107; break;
                case 150: shift = 240; break;
                case 151: shift = 104; break;
                case 152: shift = 195; break;
                case 153: shift = 203; break;
                case 154: shift = 163; break;
                case 155: shift = 96; break;
                case 156: shift = 46; break;
                case 157: shift = 55; break;
                case 158: shift = 116; break;
                case 159: shift = 103; break;
                case 160: shift = 108; break;
                case 161: shift = 198; break;
                case 162: shift = 113; break;
                case 163: shift = 234; break;
                case 164: shift = 26; break;
                case 165: shift = 3; break;
                case 166: shift = 80; break;
                case 167: shift = 233; break;
                case 168: shift = 159; break;
                case 169: shift = 92; break;
                case 170: shift = 236; break;
                case 171: shift = 248; break;
                case 172: shift = 125; break;
                case 173: shift = 114; break;
                case 174: shift = 74; break;
                case 175: shift = 231; break;
                case 176: shift = 185; break;
                case 177: shift = 146; break;
                case 178: shift = 14; break;
                case 179: shift = 175; break;
                case 180: shift = 20; break;
                case 181: shift = 229; break;
                case 182: shift = 4; break;
                case 183: shift = 239; break;
                case 184: shift = 136; break;
                case 185: shift = 102; break;
                case 186: shift = 206; break;
                case 187: shift = 73; break;
                case 188: shift = 202; break;
                case 189: shift = 65; break;
                case 190: shift = 12; break;
                case 191: shift = 242; break;
                case 192: shift = 143; break;
                case 193: shift = 137; break;
                case 194: shift = 98; break;
                case 195: shift = 174; break;
                case 196: shift = 111; break;
                case 197: shift = 33; break;
                case 198: shift = 78; break;
                case 199: shift = 124; break;
                case 200: shift = 85; break;
                case 201: shift = 157; break;
                case 202: shift = 62; break;
                case 203: shift = 36; break;
                case 204: shift = 249; break;
                case 205: shift = 68; break;
                case 206: shift = 207; break;
                case 207: shift = 169; break;
                case 208: shift = 201; break;
                case 209: shift = 194; break;
                case 210: shift = 246; break;
                case 211: shift = 88; break;
                case 212: shift = 63; break;
                case 213: shift = 38; break;
                case 214: shift = 45; break;
                case 215: shift = 109; break;
                case 216: shift = 173; break;
                case 217: shift = 19; break;
                case 218: shift = 42; break;
                case 219: shift = 189; break;
                case 220: shift = 51; break;
                case 221: shift = 191; break;
                case 222: shift = 6; break;
                case 223: shift = 213; break;
                case 224: shift = 255; break;
                case 225: shift = 39; break;
                case 226: shift = 129; break;
                case 227: shift = 97; break;
                case 228: shift = 69; break;
                case 229: shift = 183; break;
                case 230: shift = 204; break;
                case 231: shift = 155; break;
                case 232: shift = 31; break;
                case 233: shift = 115; break;
                case 234: shift = 64; break;
                case 235: shift = 214; break;
                case 236: shift = 118; break;
                case 237: shift = 17; break;
                case 238: shift = 232; break;
                case 239: shift = 71; break;
                case 240: shift = 182; break;
                case 241: shift = 188; break;
                case 242: shift = 254; break;
                case 243: shift = 245; break;
                case 244: shift = 13; break;
                case 245: shift = 28; break;
                case 246: shift = 58; break;
                case 247: shift = 112; break;
                case 248: shift = 61; break;
                case 249: shift = 223; break;
                case 250: shift = 101; break;
                case 251: shift = 34; break;
                case 252: shift = 148; break;
                case 253: shift = 16; break;
                case 254: shift = 8; break;
                default: shift = 50; break;
            }
            // Only the two low bytes of keyPart ^ key are used: the low byte seeds even positions
            // and the next byte seeds odd positions, each reduced by shift and wrapped into 0 to
            // 255. For example, a low byte of 16 with shift 50 gives 16 - 50 = -34, and -34 + 256
            // = 222.
            int combinedKey = keyPart ^ key;
            int evenKey = (combinedKey & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Masking with 0xffff before shifting right by 8 isolates bits 15 to 8, so the result
            // starts in 0 to 255, just like the even key.
            int oddKey = ((combinedKey & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Two interleaved streams: even-index characters are XORed with evenKey and odd-index
            // ones with oddKey. After each character, its stream's key is rotated right by 3
            // within 8 bits, XORed with the character just produced, and masked back to 8 bits.
            // Rotating 1 gives 32, because 1 >>> 3 is 0 and 1 << 5 is 32.
            for (int index = 0; index < chars.length; index++) {
                char current = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (current ^ evenKey);
                    // The feedback uses the decoded character, so a different keyPart changes not
                    // just one character but every later character of that stream.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // The result is interned and cached, so repeated calls for this slot return the same
            // String instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at run time and any Throwable, checked or not,
        // is thrown exactly as given. Callers write throw sneakyThrow(...) so that the compiler
        // treats the path as ending there.
        throw (T) thrown;
    }
}
