/*
 * Builds a notice panel that fills named slots with external links, flags and text, and reloads
 * its items asynchronously on refresh. The constructor joins byHost and the low byte of location
 * into one long key, passes a variant of it to the superclass, asks the provider for a PageLoader,
 * and then runs setUpLinks with another variant. setUpLinks stores a title link, a details link
 * and, depending on the activation mode and the non-commercial AI license check, a policy link.
 * refresh picks the items to load, updates a toggle and a text slot, then starts the load under a
 * lock on the plugin list host. A callback registered on that load records either the converted
 * value or a description of the error. Literal strings come from a table unpacked once in the
 * static initializer and decoded lazily by decode.
 */
package com.intellij.ide.about;

import com.intellij.account.model.Value;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.Context;
import com.intellij.ide.dialogs.ActivationSource;
import com.intellij.ide.license.dialogs.PageEntry;
import com.intellij.ide.dialogs.PageLoader;
import com.intellij.ide.license.dialogs.PageLoaderProvider;
import com.intellij.ide.license.dialogs.PluginListHost;
import com.intellij.ide.accessibility.RemoteEndpoint;
import com.intellij.ide.license.runtime.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

// Methods and fields are resolved by id through ReflectionHelper and invoked reflectively.
final class NonCommercialLicensePanel extends AbstractNoticePanel implements ConsentState {
    /**
     * Executor given by the caller; it is final, so it is assigned exactly once in the constructor
     * before the links are set up.
     */
    @NotNull
    private final Executor executor;
    /**
     * PageLoader returned by the reflective factory call on the provider. It is assigned only
     * after that call returns, so a failing factory ends the constructor before this field or the
     * links are set.
     */
    @NotNull
    private final PageLoader delegate;
    /**
     * Accepted as a raw Consumer and stored through an unchecked conversion. A consumer of some
     * other type would only fail, with a ClassCastException, when it is handed a Boolean.
     */
    @NotNull
    private final Consumer<Boolean> callback;
    /**
     * Packed string table filled by the static initializer. decode reads entries from it and never
     * writes to it.
     */
    private static final String[] encryptedStrings;
    /**
     * Decode cache with the same 16 slots as encryptedStrings. A null entry means the slot has not
     * been decoded yet. Once filled, a slot keeps the string produced by the first call that
     * reached it.
     */
    private static final String[] decodedStrings;

    /**
     * byHost and location are the two halves of one key: byHost gives the upper bits and location
     * gives the low byte. Every key used in the constructor and in setUpLinks is derived from that
     * pair.
     */
    NonCommercialLicensePanel(@NotNull Context context, @NotNull ActionContext updateContext, @NotNull PluginListHost pluginListHost,
            @NotNull long byHost, @NotNull RemoteEndpoint endpointHostAction, @NotNull byte location, @NotNull Executor executor,
            @NotNull PageLoaderProvider privacyPolicyDetailPageLoaderProvider, @NotNull Consumer callback,
            @NotNull ActivationSource activationSource) {
        // The superclass gets the combined key XORed with a constant. The same expression is
        // computed again below because no statement may run before super. Example: byHost 0x1 and
        // location (byte) -1 give 0x100 | 0xFF = 0x1FF before the XOR.
        super(context, updateContext, pluginListHost, endpointHostAction,
                (byHost << 8 | (long) location << 56 >>> 56) ^ 0x668d25337510L, activationSource);
        // Everything after super sits in one try block. Any Throwable, checked or not, then leaves
        // the constructor through sneakyThrow as its original type without being declared.
        try {
            // (long) location << 56 >>> 56 keeps only the low eight bits of the sign-extended
            // byte, so a negative location cannot spread ones over the bits taken from byHost.
            // Without the shifts, location -1 would turn the whole key into -1.
            long key = byHost << 8 | (long) location << 56 >>> 56;
            // Each derived key is the base key XORed with its own constant, so the loader factory
            // and the link setup get different values from the same inputs.
            long loaderKey = key ^ 0x37c76e2f810dL;
            long linksKey = key ^ 0x6dac8f914807L;
            this.executor = executor;
            // Method.invoke spreads the array over the target method's parameters in order. The
            // values handed to pack must therefore follow that method's declared order: endpoint
            // action, plugin list host, update context, then loaderKey.
            Object[] loaderArgs = ReflectionHelper.pack(endpointHostAction, pluginListHost, updateContext, loaderKey);
            // Every lookup passes a numeric id together with the current key. An id keeps one role
            // across this class; for example, 2093543910896659772L is used for every slot write in
            // setUpLinks.
            Method createLoader = ReflectionHelper.findMethod(6163222036455326264L, key);
            PageLoader loader;
            try {
                // The provider is the receiver of the factory call, and the result is cast to
                // PageLoader. A result of any other type would throw ClassCastException here and
                // leave through the outer catch.
                loader = (PageLoader) createLoader.invoke(privacyPolicyDetailPageLoaderProvider, loaderArgs);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps anything the target throws in InvocationTargetException.
                // Rethrowing getTargetException gives callers the original exception type, which
                // the outer catch then passes on. Every reflective call in this class unwraps its
                // exceptions the same way.
                throw e.getTargetException();
            }
            // delegate and callback are both set before setUpLinks is invoked on this, so anything
            // reached from there already sees every final field assigned.
            this.delegate = loader;
            this.callback = callback;
            Object[] linksArgs = ReflectionHelper.pack(linksKey);
            // setUpLinks is reached reflectively on this with linksKey as its only argument. Its
            // parameter is a primitive long, so invoke unboxes the Long in the array.
            Method setUpLinks = ReflectionHelper.findMethod(5998443150347461005L, key);
            try {
                setUpLinks.invoke(this, linksArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // sneakyThrow never returns. The throw keyword only tells the compiler that this path
            // ends here, so no final field needs a further assignment after the catch.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Writes the panel's slots in a fixed order: title link, a false flag, the details link, the
     * license flag and policy slot, and finally the policy link when the mode and license checks
     * allow it. Each write goes through the put method with id 2093543910896659772L. It receives
     * putKey, a slot read from a static field, the value and putSalt.
     */
    private void setUpLinks(long key) {
        try {
            // formatKey goes unchanged to each title-formatting call. The other three mixes are
            // each split into a long key and a byte salt below.
            long formatKey = key ^ 0x6dd3c664fa82L;
            long linkKeyMix = key ^ 0xec573828793L;
            // Each mix is split in two: >>> 8 drops the low byte to form the key part, and << 56
            // >>> 56 keeps only that byte as the salt. Example: a mix of 0x1234 gives linkKey 0x12
            // and linkSalt 0x34.
            long linkKey = linkKeyMix >>> 8;
            // The salt is cast to byte where it is used, so values from 128 to 255 become negative
            // bytes. The callee still receives the same eight bits.
            int linkSalt = (int) (linkKeyMix << 56 >>> 56);
            long putKeyMix = key ^ 0x38e97e22d071L;
            long putKey = putKeyMix >>> 8;
            int putSalt = (int) (putKeyMix << 56 >>> 56);
            long entriesKeyMix = key ^ 0x2782f4cd62abL;
            long entriesKey = entriesKeyMix >>> 8;
            int entriesSalt = (int) (entriesKeyMix << 56 >>> 56);
            // The title slot is a static field, so get is given null as its receiver. A non-static
            // field looked up here would make get throw NullPointerException.
            Object titleSlot = ReflectionHelper.findField(2073710845772791622L, key).get(null);
            // The title comes from the formatting method, which gets formatKey, a decoded string
            // and an empty array of format arguments. decode takes the low 32 bits of key as its
            // salt, so a different key selects a different table slot.
            Object[] titleArgs = ReflectionHelper.pack(formatKey, decode(1499834010 + 9159, 1499834010 - 1338, (int) key),
                    new Object[0]);
            // The formatting method is static, which is why invoke gets null as its target here
            // and in the later title calls.
            Method formatTitle = ReflectionHelper.findMethod(2215058601643835303L, key);
            String title;
            try {
                title = (String) formatTitle.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The HtmlLink pairs the formatted title with the external-link arrow icon and carries
            // linkKey and linkSalt. Its last argument is a second decoded string.
            Object[] titleLinkArgs = ReflectionHelper.pack(putKey, titleSlot,
                    new HtmlLink(title, linkKey, AllIcons.Ide.External_link_arrow, (byte) linkSalt,
                    decode(1499834010 + 9158, -1499834010 - 16612, (int) key)), (byte) putSalt);
            Method putTitleLink = ReflectionHelper.findMethod(2093543910896659772L, key);
            try {
                putTitleLink.invoke(this, titleLinkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Right after the title link, a second static slot is set to false through the same
            // put method id.
            Object[] titleFlagArgs = ReflectionHelper.pack(putKey,
                    ReflectionHelper.findField(2073680471389370446L, key).get(null), Boolean.valueOf(false), (byte) putSalt);
            Method putTitleFlag = ReflectionHelper.findMethod(2093543910896659772L, key);
            try {
                putTitleFlag.invoke(this, titleFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The activation mode is read once, before the details link is stored, and is later
            // copied into licenseMode. The policy decision below therefore uses this value even if
            // the mode changes while the links are being built.
            int mode = ActivationState.mode();
            // The entries come from an instance field of this panel, read with get(this). The
            // entry getter then receives entriesKey and entriesSalt.
            Object entriesSource = ReflectionHelper.findField(2129459059427688118L, key).get(this);
            Object[] entriesArgs = ReflectionHelper.pack(entriesKey, (byte) entriesSalt);
            Method getEntries = ReflectionHelper.findMethod(2073884334004031798L, key);
            Object entries;
            try {
                entries = getEntries.invoke(entriesSource, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.pack(entries);
            // A static call turns the entries into the value on which the map and join calls are
            // made. These three steps must run in this order, because each receiver is the
            // previous step's result.
            Method streamEntries = ReflectionHelper.findMethod(2135502139564476770L, key);
            Object entryStream;
            try {
                entryStream = streamEntries.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast gives the method reference a functional target type. Without it the code
            // would not compile, because pack takes plain objects.
            Object[] mapArgs = ReflectionHelper.pack((Function<PageEntry, String>) PageEntry::getPrimaryText);
            Method mapEntries = ReflectionHelper.findMethod(2135467622189652924L, key);
            Object primaryTexts;
            try {
                primaryTexts = mapEntries.invoke(entryStream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] joinArgs = ReflectionHelper.pack("");
            Method joinTexts = ReflectionHelper.findMethod(2153159703050344904L, key);
            Object joinedPrimary;
            try {
                joinedPrimary = joinTexts.invoke(primaryTexts, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The joined primary texts of all entries become the last argument of the details
            // HtmlLink.
            String primaryText = (String) joinedPrimary;
            // The details slot is filled like the title slot: a static slot, a title formatted
            // from another decoded string, the same icon, and the same linkKey and linkSalt.
            Object detailsSlot = ReflectionHelper.findField(2073826403263799041L, key).get(null);
            Object[] detailsTitleArgs = ReflectionHelper.pack(formatKey,
                    decode(1499834010 + 9161, 1499834010 - 9106, (int) key), new Object[0]);
            Method formatDetailsTitle = ReflectionHelper.findMethod(2215058601643835303L, key);
            String detailsTitle;
            try {
                detailsTitle = (String) formatDetailsTitle.invoke(null, detailsTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] detailsLinkArgs = ReflectionHelper.pack(putKey, detailsSlot,
                    new HtmlLink(detailsTitle, linkKey, AllIcons.Ide.External_link_arrow, (byte) linkSalt, primaryText),
                    (byte) putSalt);
            Method putDetailsLink = ReflectionHelper.findMethod(2093543910896659772L, key);
            // licenseMode is assigned only after the details write succeeds. A failing write
            // throws first, so the decision block never runs with an unassigned mode.
            int licenseMode;
            try {
                putDetailsLink.invoke(this, detailsLinkArgs);
                licenseMode = mode;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Labelled block that decides on the policy link: breaking out builds it, and
            // returning skips it. With key > 0 and mode 0 it breaks at once, so the flag stays
            // false. With key > 0 and a non-zero mode, the link is built only when the AI license
            // is available, and the flag is set true first. With key <= 0 the mode alone decides:
            // 0 returns, anything else sets the flag true and builds the link.
            showPolicyLink: {
                IllegalArgumentException failure;
                try {
                    // Before deciding, the license flag is set to false and the policy slot to
                    // null. Every early return therefore leaves the panel with a false flag and an
                    // empty policy slot.
                    Object[] licenseFlagArgs = ReflectionHelper.pack(putKey,
                            ReflectionHelper.findField(1961410159033233817L, key).get(null), Boolean.valueOf(false),
                            (byte) putSalt);
                    Method putLicenseFlag = ReflectionHelper.findMethod(2093543910896659772L, key);
                    try {
                        putLicenseFlag.invoke(this, licenseFlagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] policyClearArgs = ReflectionHelper.pack(putKey,
                            ReflectionHelper.findField(1961345038037439920L, key).get(null), null, (byte) putSalt);
                    Method putPolicyClear = ReflectionHelper.findMethod(2093543910896659772L, key);
                    try {
                        putPolicyClear.invoke(this, policyClearArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    int available = licenseMode;
                    // The sign of key chooses which check applies. key comes only from byHost and
                    // location, so the same constructor inputs always take the same branch.
                    if (key > 0L) {
                        if (available == 0) {
                            break showPolicyLink;
                        }
                        // The AI license check runs only when key is positive and the mode is
                        // non-zero, and its result replaces the mode as the value tested below.
                        // Example: mode 2 with the license unavailable gives available 0, so the
                        // method returns without a policy link.
                        available = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
                    }
                    // A zero here returns with the license flag false and the policy slot null, so
                    // the policy link is never built.
                    if (available == 0) {
                        return;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw passThrough(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    // Reached only when available is non-zero. The key > 0, mode 0 path left the
                    // block earlier and builds the policy link with the flag still false.
                    Object[] licenseEnabledArgs = ReflectionHelper.pack(putKey,
                            ReflectionHelper.findField(1961410159033233817L, key).get(null), Boolean.valueOf(true),
                            (byte) putSalt);
                    Method putLicenseEnabled = ReflectionHelper.findMethod(2093543910896659772L, key);
                    try {
                        putLicenseEnabled.invoke(this, licenseEnabledArgs);
                        break showPolicyLink;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                // Reached only after an IllegalArgumentException from the flag write, which is
                // rethrown as the same instance.
                throw passThrough(failure);
            }
            // The policy link is built like the details link. Its title uses a third decoded
            // string, and its last argument joins each entry's secondary text instead of the
            // primary text.
            Object policySlot = ReflectionHelper.findField(1961345038037439920L, key).get(null);
            Object[] policyTitleArgs = ReflectionHelper.pack(formatKey,
                    decode(1499834010 + 9160, 1499834010 + 3068, (int) key), new Object[0]);
            Method formatPolicyTitle = ReflectionHelper.findMethod(2215058601643835303L, key);
            String policyTitle;
            try {
                policyTitle = (String) formatPolicyTitle.invoke(null, policyTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Icon icon = AllIcons.Ide.External_link_arrow;
            // The entries are read again from the same instance field. The policy text therefore
            // reflects the entries as they are at this point, not as they were when the details
            // link was built.
            Object policyEntriesSource = ReflectionHelper.findField(2129459059427688118L, key).get(this);
            Object[] policyEntriesArgs = ReflectionHelper.pack(entriesKey, (byte) entriesSalt);
            Method getPolicyEntries = ReflectionHelper.findMethod(2073884334004031798L, key);
            Object policyEntries;
            try {
                policyEntries = getPolicyEntries.invoke(policyEntriesSource, policyEntriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] policyStreamArgs = ReflectionHelper.pack(policyEntries);
            Method streamPolicyEntries = ReflectionHelper.findMethod(2135502139564476770L, key);
            Object policyStream;
            try {
                policyStream = streamPolicyEntries.invoke(null, policyStreamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only the mapping function differs from the details steps: getSecondaryText replaces
            // getPrimaryText.
            Object[] secondaryMapArgs = ReflectionHelper.pack((Function<PageEntry, String>) PageEntry::getSecondaryText);
            Method mapPolicyEntries = ReflectionHelper.findMethod(2135467622189652924L, key);
            Object secondaryTexts;
            try {
                secondaryTexts = mapPolicyEntries.invoke(policyStream, secondaryMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondaryJoinArgs = ReflectionHelper.pack("");
            Method joinSecondary = ReflectionHelper.findMethod(2153159703050344904L, key);
            Object joinedSecondary;
            try {
                joinedSecondary = joinSecondary.invoke(secondaryTexts, secondaryJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This write happens at most once per call, and only on the paths that leave the
            // showPolicyLink block by a break.
            Object[] policyLinkArgs = ReflectionHelper.pack(putKey, policySlot,
                    new HtmlLink(policyTitle, linkKey, icon, (byte) linkSalt, (String) joinedSecondary), (byte) putSalt);
            Method putPolicyLink = ReflectionHelper.findMethod(2093543910896659772L, key);
            try {
                putPolicyLink.invoke(this, policyLinkArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Any failure inside, including an unwrapped target exception, leaves the method as
            // its original type without being declared.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Chooses the items to load, updates the toggle and the text slot, then starts an asynchronous
     * load whose completion is handled by the callback built below.
     */
    @Override
    public void refresh() {
        try {
            // The key here is a fixed constant, so unlike setUpLinks, every refresh derives the
            // same showKey, textKey and loadKey whatever the constructor received.
            long key = 95146781622260L;
            long showKeyMix = key ^ 0x4f37ecc755ddL;
            // showKey and showSalt are shared by both calls to the check method. The two calls
            // differ only in the static field passed as the last argument.
            long showKey = showKeyMix >>> 8;
            int showSalt = (int) (showKeyMix << 56 >>> 56);
            long textKeyMix = key ^ 0x5c9cea670bdL;
            long textKey = textKeyMix >>> 8;
            int textSalt = (int) (textKeyMix << 56 >>> 56);
            long loadKey = key ^ 0x75b6a4cb1203L;
            List items;
            // Labelled block that chooses the items. When the check returns true, a
            // single-argument static call with a decoded string supplies the list and the block is
            // left. Otherwise control falls through to the no-argument call after the try.
            resolveItems: {
                try {
                    Object[] shouldShowArgs = ReflectionHelper.pack(showKey, (byte) showSalt,
                            ReflectionHelper.findField(-4896806673666582398L, key).get(null));
                    Method shouldShow = ReflectionHelper.findMethod(-4799004789055358672L, key);
                    Object shown;
                    try {
                        shown = shouldShow.invoke(this, shouldShowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The result is unboxed directly, so a null from the check method would throw
                    // NullPointerException here and end the refresh through the outer catch.
                    if ((Boolean) shown) {
                        Object[] listArgs = ReflectionHelper.pack(
                                decode(-371059170 + -(char) -21643, 371190240 - (char) -4044, (int) key));
                        Method listOf = ReflectionHelper.findMethod(-4795288600229226617L, key);
                        try {
                            items = (List) listOf.invoke(null, listArgs);
                            break resolveItems;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // Rethrown as the same instance; anything else thrown in the try goes straight
                    // to the outer catch.
                    throw passThrough(e);
                }
                // Reached when the check returned false. items then takes the result of a static
                // no-argument call, so it is definitely assigned on both paths before the block
                // ends.
                Object[] emptyListArgs = ReflectionHelper.emptyArgs();
                Method emptyList = ReflectionHelper.findMethod(-4731309231178786549L, key);
                try {
                    items = (List) emptyList.invoke(null, emptyListArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List loadedItems = items;
            // The toggle is an instance field of this panel. Its state comes from the same check
            // method as above, asked about a different static field, and the result is passed to
            // the method resolved for the toggle.
            Object toggle = ReflectionHelper.findField(-4903051602353880583L, key).get(this);
            Object[] visibleArgs = ReflectionHelper.pack(showKey, (byte) showSalt,
                    ReflectionHelper.findField(-4903178622015106731L, key).get(null));
            Method checkVisible = ReflectionHelper.findMethod(-4799004789055358672L, key);
            Object visible;
            try {
                visible = checkVisible.invoke(this, visibleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast does not unbox, so a null result would be passed on as null instead of
            // throwing here.
            Object[] toggleArgs = ReflectionHelper.pack((Boolean) visible);
            Method setToggle = ReflectionHelper.findMethod(-4751989649472488851L, key);
            try {
                setToggle.invoke(toggle, toggleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The text slot is static, and its value comes from a no-argument static factory.
            // textKey and textSalt go with the write; they are split from their mix like the keys
            // in setUpLinks.
            Object textSlot = ReflectionHelper.findField(-4809763419998513376L, key).get(null);
            Object[] textArgs = ReflectionHelper.emptyArgs();
            Method createText = ReflectionHelper.findMethod(-4807427068627385716L, key);
            Object text;
            try {
                text = createText.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] putTextArgs = ReflectionHelper.pack(textKey, textSlot, text, (byte) textSalt);
            Method putText = ReflectionHelper.findMethod(-4773254609367347728L, key);
            try {
                putText.invoke(this, putTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The plugin list host field is the lock, so refresh calls on panels that share that
            // host start their loads and register their callbacks one at a time. A null host would
            // throw NullPointerException when entering the block.
            synchronized ((PluginListHost) ReflectionHelper.findField(-4809450107920966022L, key).get(this)) {
                // The loader is read from an instance field under the lock. It gets the chosen
                // items together with loadKey, and its result is the object on which the
                // completion callback is registered.
                Object loader = ReflectionHelper.findField(-4903094863253232661L, key).get(this);
                Object[] loadArgs = ReflectionHelper.pack(loadedItems, loadKey);
                Method load = ReflectionHelper.findMethod(-4902908315712848143L, key);
                Object loading;
                try {
                    loading = load.invoke(loader, loadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The callback receives the loaded value and a Throwable, and its path is chosen
                // by flowMode and error as traced below. The second packed element, read from an
                // instance field, goes to the registration method together with the callback.
                Object[] completionArgs = ReflectionHelper.pack((BiConsumer<Value, Throwable>) (value, error) -> {
                    try {
                        // Inside the lambda a separate fixed key derives the keys for the clear,
                        // header, put, list and error calls. Every lookup in the callback uses
                        // this key, not the refresh key.
                        long callbackKey = 42296656672986L;
                        long clearKey = callbackKey ^ 0x4587cbc41d44L;
                        long headerKey = callbackKey ^ 0x3b1ada56875dL;
                        long putKeyMix = callbackKey ^ 0x75372d8af793L;
                        long putKey = putKeyMix >>> 8;
                        int putSalt = (int) (putKeyMix << 56 >>> 56);
                        long listKeyMix = callbackKey ^ 0x383697d47cL;
                        long listKey = listKeyMix >>> 8;
                        int listSalt = (int) (listKeyMix << 56 >>> 56);
                        long errorKey = callbackKey ^ 0x61781734a6L;
                        // flowMode is read when the callback runs, not when refresh starts, so a
                        // mode change between the two alters the path taken.
                        int flowMode = ActivationState.altMode();
                        // Three nested labels route the callback. Breaking errorPath goes to the
                        // error description code after it, breaking failurePath goes to the code
                        // that clears the value slot, and falling through runs the success steps.
                        // Traced cases: a non-zero flowMode goes straight to describing the error,
                        // even when error is null. flowMode 0 with an error clears the value slot
                        // and then describes the error. flowMode 0 with no error runs the success
                        // steps and returns.
                        errorPath: {
                            IllegalArgumentException outerFailure;
                            failurePath: {
                                IllegalArgumentException innerFailure;
                                rethrowPath: {
                                    try {
                                        if (flowMode != 0) {
                                            break errorPath;
                                        }
                                        // Checked only when flowMode is 0; a non-null error skips
                                        // every success step.
                                        if (error != null) {
                                            break failurePath;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (IllegalArgumentException rethrown) {
                                            innerFailure = rethrown;
                                            break rethrowPath;
                                        }
                                    }
                                    try {
                                        try {
                                            // Success path, taken when flowMode is 0 and error is
                                            // null. First comes a static call with clearKey, then
                                            // a call on this with headerKey and a static field,
                                            // and then the value is converted and stored.
                                            Object[] clearArgs = ReflectionHelper.pack(clearKey);
                                            Method clear = ReflectionHelper.findMethod(4385308584646278810L, callbackKey);
                                            try {
                                                clear.invoke(null, clearArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] headerArgs = ReflectionHelper.pack(headerKey,
                                                    ReflectionHelper.findField(4186822849947414113L, callbackKey).get(null));
                                            Method showHeader = ReflectionHelper.findMethod(4207705560517326706L, callbackKey);
                                            try {
                                                showHeader.invoke(this, headerArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The value slot written here is the same static field
                                            // the failure path fills with the converted null, so a
                                            // later success overwrites a failure's entry.
                                            Object valueSlot = ReflectionHelper.findField(4210365760255463438L, callbackKey)
                                                    .get(null);
                                            // The raw value goes through a static converter before
                                            // the write. This put method id differs from the one
                                            // in setUpLinks, but every put in the callback shares
                                            // putKey and putSalt.
                                            Object[] convertArgs = ReflectionHelper.pack(value);
                                            Method convert = ReflectionHelper.findMethod(4210688617949049735L, callbackKey);
                                            Object converted;
                                            try {
                                                converted = convert.invoke(null, convertArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] putValueArgs = ReflectionHelper.pack(putKey, valueSlot, converted,
                                                    (byte) putSalt);
                                            Method putValue = ReflectionHelper.findMethod(4246769955108113118L, callbackKey);
                                            try {
                                                putValue.invoke(this, putValueArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The list call takes the static field that the error
                                            // path fills with a description, together with
                                            // listKey, listSalt and null as the last argument.
                                            Object[] listArgs = ReflectionHelper.pack(
                                                    ReflectionHelper.findField(4206725656442137653L, callbackKey).get(null),
                                                    listKey, (byte) listSalt, null);
                                            Method showList = ReflectionHelper.findMethod(4207868744419180556L, callbackKey);
                                            try {
                                                showList.invoke(this, listArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The last success step sets a static flag slot to
                                            // true. Any earlier step that fails throws before this
                                            // point, so the flag is set only when every previous
                                            // step completed.
                                            Object[] flagArgs = ReflectionHelper.pack(putKey,
                                                    ReflectionHelper.findField(4186615203866381926L, callbackKey).get(null),
                                                    Boolean.valueOf(true), (byte) putSalt);
                                            Method putFlag = ReflectionHelper.findMethod(4246769955108113118L, callbackKey);
                                            try {
                                                putFlag.invoke(this, flagArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (flowMode != 0) {
                                                break failurePath;
                                            }
                                            return;
                                        } catch (IllegalArgumentException caught) {
                                            innerFailure = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        outerFailure = caught;
                                        throw passThrough(outerFailure);
                                    }
                                }
                                // Reached after an IllegalArgumentException was caught in the
                                // routing checks or in a success step; it is rethrown as the same
                                // instance.
                                try {
                                    throw passThrough(innerFailure);
                                } catch (IllegalArgumentException rethrown) {
                                    outerFailure = rethrown;
                                    throw passThrough(outerFailure);
                                }
                            }
                            try {
                                // Failure path, taken when flowMode is 0 and error is non-null.
                                // The value slot receives the converter's result for null, then
                                // control breaks to the error description code below.
                                Object emptySlot = ReflectionHelper.findField(4210365760255463438L, callbackKey).get(null);
                                Object[] emptyArgs = ReflectionHelper.pack(null);
                                Method convertEmpty = ReflectionHelper.findMethod(4210688617949049735L, callbackKey);
                                Object emptyValue;
                                try {
                                    emptyValue = convertEmpty.invoke(null, emptyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] putEmptyArgs = ReflectionHelper.pack(putKey, emptySlot, emptyValue, (byte) putSalt);
                                Method putEmpty = ReflectionHelper.findMethod(4246769955108113118L, callbackKey);
                                try {
                                    putEmpty.invoke(this, putEmptyArgs);
                                    break errorPath;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException caught) {
                                outerFailure = caught;
                            }
                            throw passThrough(outerFailure);
                        }
                        // Error description: the static error slot receives the result of a static
                        // method given error and errorKey. With a non-zero flowMode this runs
                        // whatever error holds, including null after a successful load.
                        Object errorSlot = ReflectionHelper.findField(4206725656442137653L, callbackKey).get(null);
                        Object[] describeArgs = ReflectionHelper.pack(error, errorKey);
                        Method describeError = ReflectionHelper.findMethod(4207832039037459708L, callbackKey);
                        Object description;
                        try {
                            description = describeError.invoke(null, describeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] putErrorArgs = ReflectionHelper.pack(putKey, errorSlot, description, (byte) putSalt);
                        Method putError = ReflectionHelper.findMethod(4246769955108113118L, callbackKey);
                        try {
                            putError.invoke(this, putErrorArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, ReflectionHelper.findField(-4903009786044091680L, key).get(this));
                Method whenComplete = ReflectionHelper.findMethod(-4807303945282948730L, key);
                try {
                    // The registration runs inside the lock right after the load starts, so no
                    // other refresh on the same host can start its load in between.
                    whenComplete.invoke(loading, completionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns its argument unchanged, so throw passThrough(e) rethrows the same
     * IllegalArgumentException instance with its original stack trace.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes the string at the slot chosen by id and salt, caching the result.
    private static String decode(int id, int keyBits, int salt) {
        // The slot is id XOR salt XOR a constant, masked to the low 16 bits. keyBits plays no
        // part, so calls that differ only in keyBits share a slot and get whichever result was
        // cached first.
        int slot = (id ^ salt ^ 0xffffd559) & 0xffff;
        // A cached entry is returned without decoding again, so the keyBits of the first caller
        // fix the string for that slot.
        if (decodedStrings[slot] == null) {
            // The table entry is copied into a char array that is decoded in place. The entry
            // itself is never changed.
            char[] chars = encryptedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first character picks a shift value from a fixed 256-way table.
            // The default branch covers the one byte value not listed.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 146;
                    break;
                case 1:
                    offset = 40;
                    break;
                case 2:
                    offset = 63;
                    break;
                case 3:
                    offset = 207;
                    break;
                case 4:
                    offset = 153;
                    break;
                case 5:
                    offset = 237;
                    break;
                case 6:
                    offset = 174;
                    break;
                case 7:
                    offset = 148;
                    break;
                case 8:
                    offset = 69;
                    break;
                case 9:
                    offset = 213;
                    break;
                case 10:
                    offset = 99;
                    break;
                case 11:
                    offset = 252;
                    break;
                case 12:
                    offset = 184;
                    break;
                case 13:
                    offset = 179;
                    break;
                case 14:
                    offset = 230;
                    break;
                case 15:
                    offset = 92;
                    break;
                case 16:
                    offset = 106;
                    break;
                case 17:
                    offset = 60;
                    break;
                case 18:
                    offset = 7;
                    break;
                case 19:
                    offset = 232;
                    break;
                case 20:
                    offset = 62;
                    break;
                case 21:
                    offset = 254;
                    break;
                case 22:
                    offset = 9;
                    break;
                case 23:
                    offset = 79;
                    break;
                case 24:
                    offset = 128;
                    break;
                case 25:
                    offset = 72;
                    break;
                case 26:
                    offset = 242;
                    break;
                case 27:
                    offset = 23;
                    break;
                case 28:
                    offset = 124;
                    break;
                case 29:
                    offset = 111;
                    break;
                case 30:
                    offset = 49;
                    break;
                case 31:
                    offset = 212;
                    break;
                case 32:
                    offset = 5;
                    break;
                case 33:
                    offset = 76;
                    break;
                case 34:
                    offset = 17;
                    break;
                case 35:
                    offset = 90;
                    break;
                case 36:
                    offset = 171;
                    break;
                case 37:
                    offset = 34;
                    break;
                case 38:
                    offset = 41;
                    break;
                case 39:
                    offset = 201;
                    break;
                case 40:
                    offset = 81;
                    break;
                case 41:
                    offset = 246;
                    break;
                case 42:
                    offset = 19;
                    break;
                case 43:
                    offset = 112;
                    break;
                case 44:
                    offset = 204;
                    break;
                case 45:
                    offset = 235;
                    break;
                case 46:
                    offset = 133;
                    break;
                case 47:
                    offset = 107;
                    break;
                case 48:
                    offset = 164;
                    break;
                case 49:
                    offset = 144;
                    break;
                case 50:
                    offset = 68;
                    break;
                case 51:
                    offset = 239;
                    break;
                case 52:
                    offset = 1;
                    break;
                case 53:
                    offset = 11;
                    break;
                case 54:
                    offset = 16;
                    break;
                case 55:
                    offset = 85;
                    break;
                case 56:
                    offset = 33;
                    break;
                case 57:
                    offset = 100;
                    break;
                case 58:
                    offset = 154;
                    break;
                case 59:
                    offset = 138;
                    break;
                case 60:
                    offset = 50;
                    break;
                case 61:
                    offset = 226;
                    break;
                case 62:
                    offset = 152;
                    break;
                case 63:
                    offset = 176;
                    break;
                case 64:
                    offset = 167;
                    break;
                case 65:
                    offset = 127;
                    break;
                case 66:
                    offset = 38;
                    break;
                case 67:
                    offset = 56;
                    break;
                case 68:
                    offset = 22;
                    break;
                case 69:
                    offset = 197;
                    break;
                case 70:
                    offset = 78;
                    break;
                case 71:
                    offset = 26;
                    break;
                case 72:
                    offset = 222;
                    break;
                case 73:
                    offset = 187;
                    break;
                case 74:
                    offset = 87;
                    break;
                case 75:
                    offset = 155;
                    break;
                case 76:
                    offset = 185;
                    break;
                case 77:
                    offset = 32;
                    break;
                case 78:
                    offset = 210;
                    break;
                case 79:
                    offset = 105;
                    break;
                case 80:
                    offset = 163;
                    break;
                case 81:
                    offset = 205;
                    break;
                case 82:
                    offset = 121;
                    break;
                case 83:
                    offset = 219;
                    break;
                case 84:
                    offset = 70;
                    break;
                case 85:
                    offset = 203;
                    break;
                case 86:
                    offset = 115;
                    break;
                case 87:
                    offset = 143;
                    break;
                case 88:
                    offset = 116;
                    break;
                case 89:
                    offset = 3;
                    break;
                case 90:
                    offset = 65;
                    break;
                case 91:
                    offset = 101;
                    break;
                case 92:
                    offset = 202;
                    break;
                case 93:
                    offset = 119;
                    break;
                case 94:
                    offset = 75;
                    break;
                case 95:
                    offset = 88;
                    break;
                case 96:
                    offset = 209;
                    break;
                case 97:
                    offset = 137;
                    break;
                case 98:
                    offset = 253;
                    break;
                case 99:
                    offset = 215;
                    break;
                case 100:
                    offset = 225;
                    break;
                case 101:
                    offset = 58;
                    break;
                case 102:
                    offset = 159;
                    break;
                case 103:
                    offset = 8;
                    break;
                case 104:
                    offset = 229;
                    break;
                case 105:
                    offset = 141;
                    break;
                case 106:
                    offset = 47;
                    break;
                case 107:
                    offset = 156;
                    break;
                case 108:
                    offset = 250;
                    break;
                case 109:
                    offset = 61;
                    break;
                case 110:
                    offset = 48;
                    break;
                case 111:
                    offset = 149;
                    break;
                case 112:
                    offset = 20;
                    break;
                case 113:
                    offset = 151;
                    break;
                case 114:
                    offset = 181;
                    break;
                case 115:
                    offset = 52;
                    break;
                case 116:
                    offset = 182;
                    break;
                case 117:
                    offset = 66;
                    break;
                case 118:
                    offset = 240;
                    break;
                case 119:
                    offset = 134;
                    break;
                case 120:
                    offset = 247;
                    break;
                case 121:
                    offset = 103;
                    break;
                case 122:
                    offset = 245;
                    break;
                case 123:
                    offset = 118;
                    break;
                case 124:
                    offset = 45;
                    break;
                case 125:
                    offset = 177;
                    break;
                case 126:
                    offset = 113;
                    break;
                case 127:
                    offset = 216;
                    break;
                case 128:
                    offset = 117;
                    break;
                case 129:
                    offset = 77;
                    break;
                case 130:
                    offset = 64;
                    break;
                case 131:
                    offset = 2;
                    break;
                case 132:
                    offset = 233;
                    break;
                case 133:
                    offset = 18;
                    break;
                case 134:
                    offset = 208;
                    break;
                case 135:
                    offset = 193;
                    break;
                case 136:
                    offset = 251;
                    break;
                case 137:
                    offset = 73;
                    break;
                case 138:
                    offset = 211;
                    break;
                case 139:
                    offset = 130;
                    break;
                case 140:
                    offset = 198;
                    break;
                case 141:
                    offset = 183;
                    break;
                case 142:
                    offset = 59;
                    break;
                case 143:
                    offset = 125;
                    break;
                case 144:
                    offset = 158;
                    break;
                case 145:
                    offset = 136;
                    break;
                case 146:
                    offset = 13;
                    break;
                case 147:
                    offset = 168;
                    break;
                case 148:
                    offset = 175;
                    break;
                case 149:
                    offset = 165;
                    break;
                case 150:
                    offset = 223;
                    break;
                case 151:
                    offset = 186;
                    break;
                case 152:
                    offset = 123;
                    break;
                case 153:
                    offset = 104;
                    break;
                case 154:
                    offset = 221;
                    break;
                case 155:
                    offset = 82;
                    break;
                case 156:
                    offset = 132;
                    break;
                case 157:
                    offset = 189;
                    break;
                case 158:
                    offset = 172;
                    break;
                case 159:
                    offset = 231;
                    break;
                case 160:
                    offset = 131;
                    break;
                case 161:
                    offset = 199;
                    break;
                case 162:
                    offset = 214;
                    break;
                case 163:
                    offset = 114;
                    break;
                case 164:
                    offset = 169;
                    break;
                case 165:
                    offset = 166;
                    break;
                case 166:
                    offset = 150;
                    break;
                case 167:
                    offset = 191;
                    break;
                case 168:
                    offset = 46;
                    break;
                case 169:
                    offset = 108;
                    break;
                case 170:
                    offset = 71;
                    break;
                case 171:
                    offset = 147;
                    break;
                case 172:
                    offset = 74;
                    break;
                case 173:
                    offset = 162;
                    break;
                case 174:
                    offset = 248;
                    break;
                case 175:
                    offset = 86;
                    break;
                case 176:
                    offset = 129;
                    break;
                case 177:
                    offset = 249;
                    break;
                case 178:
                    offset = 67;
                    break;
                case 179:
                    offset = 10;
                    break;
                case 180:
                    offset = 236;
                    break;
                case 181:
                    offset = 94;
                    break;
                case 182:
                    offset = 195;
                    break;
                case 183:
                    offset = 43;
                    break;
                case 184:
                    offset = 14;
                    break;
                case 185:
                    offset = 97;
                    break;
                case 186:
                    offset = 91;
                    break;
                case 187:
                    offset = 224;
                    break;
                case 188:
                    offset = 24;
                    break;
                case 189:
                    offset = 190;
                    break;
                case 190:
                    offset = 145;
                    break;
                case 191:
                    offset = 27;
                    break;
                case 192:
                    offset = 42;
                    break;
                case 193:
                    offset = 192;
                    break;
                case 194:
                    offset = 54;
                    break;
                case 195:
                    offset = 37;
                    break;
                case 196:
                    offset = 21;
                    break;
                case 197:
                    offset = 36;
                    break;
                case 198:
                    offset = 110;
                    break;
                case 199:
                    offset = 227;
                    break;
                case 200:
                    offset = 28;
                    break;
                case 201:
                    offset = 35;
                    break;
                case 202:
                    offset = 244;
                    break;
                case 203:
                    offset = 29;
                    break;
                case 204:
                    offset = 80;
                    break;
                case 205:
                    offset = 217;
                    break;
                case 206:
                    offset = 12;
                    break;
                case 207:
                    offset = 170;
                    break;
                case 208:
                    offset = 139;
                    break;
                case 209:
                    offset = 96;
                    break;
                case 210:
                    offset = 53;
                    break;
                case 211:
                    offset = 4;
                    break;
                case 212:
                    offset = 98;
                    break;
                case 213:
                    offset = 93;
                    break;
                case 214:
                    offset = 142;
                    break;
                case 215:
                    offset = 173;
                    break;
                case 216:
                    offset = 30;
                    break;
                case 217:
                    offset = 220;
                    break;
                case 218:
                    offset = 31;
                    break;
                case 219:
                    offset = 0;
                    break;
                case 220:
                    offset = 95;
                    break;
                case 221:
                    offset = 83;
                    break;
                case 222:
                    offset = 238;
                    break;
                case 223:
                    offset = 178;
                    break;
                case 224:
                    offset = 180;
                    break;
                case 225:
                    offset = 55;
                    break;
                case 226:
                    offset = 109;
                    break;
                case 227:
                    offset = 161;
                    break;
                case 228:
                    offset = 218;
                    break;
                case 229:
                    offset = 234;
                    break;
                case 230:
                    offset = 89;
                    break;
                case 231:
                    offset = 206;
                    break;
                case 232:
                    offset = 122;
                    break;
                case 233:
                    offset = 51;
                    break;
                case 234:
                    offset = 196;
                    break;
                case 235:
                    offset = 25;
                    break;
                case 236:
                    offset = 135;
                    break;
                case 237:
                    offset = 140;
                    break;
                case 238:
                    offset = 194;
                    break;
                case 239:
                    offset = 255;
                    break;
                case 240:
                    offset = 39;
                    break;
                case 241:
                    offset = 200;
                    break;
                case 242:
                    offset = 44;
                    break;
                case 243:
                    offset = 57;
                    break;
                case 244:
                    offset = 6;
                    break;
                case 245:
                    offset = 241;
                    break;
                case 246:
                    offset = 120;
                    break;
                case 247:
                    offset = 228;
                    break;
                case 248:
                    offset = 126;
                    break;
                case 249:
                    offset = 157;
                    break;
                case 250:
                    offset = 15;
                    break;
                case 251:
                    offset = 188;
                    break;
                case 252:
                    offset = 102;
                    break;
                case 253:
                    offset = 160;
                    break;
                case 254:
                    offset = 243;
                    break;
                default:
                    offset = 84;
                    break;
            }
            int shift = offset;
            int mixed;
            // Two running keys start from the low byte and the second byte of keyBits XOR salt.
            // Each is reduced by the shift and wrapped back into 0 to 255. Example: a low byte of
            // 16 with shift 40 gives -24, which becomes 232.
            int evenKey = ((mixed = keyBits ^ salt) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // (mixed & 0xffff) >>> 8 isolates bits 8 to 15, so the odd key starts no higher than
            // 255 before the subtraction.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions, including the first character, use separate keys. After a
            // character is XORed, its key is rotated right by three bits within the byte and mixed
            // with the decoded character. Each output therefore depends on the earlier characters
            // of the same parity. Example: a key of 0x01 rotates to 0x20 before that mix.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    // chars[pos] already holds the decoded character, and & 0xff drops every bit
                    // above the byte from both the rotation and the character.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interning makes equal decoded strings share one instance. The result is cached
            // before it is returned.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Unpacks the encrypted string table.
    static {
        // Sixteen entries are allocated. The packed data must yield no more segments than that
        // across both sources, because count indexes the array directly.
        String[] table = new String[16];
        int count = 0;
        // Each source is a run of segments: a length character followed by that many encoded
        // characters. segmentLength gives the first segment's length in advance, and position
        // tracks where the next length character sits.
        String packed = "";
        int packedLength = ""
                .length();
        // The character is used as a number: its code, 50, is the length of the first segment.
        char segmentLength = '2';
        // position starts at -1, so the increment before each substring lands on the first encoded
        // character of a segment.
        int position = -1;
        outer: while (true) {
            // mask is 1 while reading the first source and is set to 46 before the second, so the
            // two sources are encoded with different factors.
            int mask = 1;
            position++;
            String segment = packed.substring(position, position + segmentLength);
            // phase -1 marks the first source and 0 the second. It decides what happens once the
            // last segment of a source has been decoded.
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                int phaseCopy = phase;
                char[] chars = segment.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int factor = mask;
                int pending;
                // A one-character segment skips the first bound check and is XORed at once. Longer
                // segments check the bound before each character.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] targetCopy = target;
                        int factorCopy = factor;
                        limit = limitCopy;
                        // Once every character of the segment has been XORed, the decoded segment
                        // is interned and appended to the table.
                        if (limitCopy <= index) {
                            String decoded = new String(target).intern();
                            int limitSnapshot = limit;
                            switch (currentPhase) {
                                case 0:
                                    // In the second source, reaching its end publishes the table
                                    // and allocates the decode cache with the same 16 slots, which
                                    // ends the initializer. Otherwise the next length character is
                                    // read and the switch's break leads on to the continuation
                                    // below.
                                    table[count++] = decoded;
                                    if ((position += segmentLength) < packedLength) {
                                        segmentLength = packed.charAt(position);
                                        break;
                                    }
                                    encryptedStrings = table;
                                    decodedStrings = new String[16];
                                    break outer;
                                default:
                                    // In the first source, more data restarts the outer loop,
                                    // which resets mask to 1 and phase to -1 for the next segment.
                                    // At the end of that source the second source is loaded, with
                                    // a segment length of 24 and position reset to -1.
                                    table[count++] = decoded;
                                    if ((position += segmentLength) < packedLength) {
                                        segmentLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    segmentLength = '\u0018';
                                    position = -1;
                                    break;
                            }
                            // Shared continuation for the second source: mask 46 and phase 0 are
                            // set, the next segment is cut out, and the inner loop starts over on
                            // it.
                            mask = 46;
                            position++;
                            segment = packed.substring(position, position + segmentLength);
                            phase = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorFactor = factor;
                    char[] buffer = target;
                    int slot = index;
                    while (true) {
                        char[] bufferRef = buffer;
                        int slotRef = slot;
                        int factorRef = xorFactor;
                        char original = buffer[slot];
                        int key;
                        // The character's XOR key combines the source's mask with one of seven
                        // constants picked by index % 7. Example: index 8 uses the second constant
                        // of the cycle.
                        switch (index % 7) {
                            case 0:
                                key = 33;
                                break;
                            case 1:
                                key = 64;
                                break;
                            case 2:
                                key = 57;
                                break;
                            case 3:
                                key = 122;
                                break;
                            case 4:
                                key = 2;
                                break;
                            case 5:
                                key = 121;
                                break;
                            default:
                                key = 39;
                                break;
                        }
                        bufferRef[slotRef] = (char) (original ^ (factorRef ^ key));
                        index++;
                        // factor is 1 or 46 on every path into this loop, so this break is taken
                        // after each character and control returns to the bound check.
                        if (factor != 0) {
                            pending = 1;
                            break;
                        }
                        xorFactor = factor;
                        buffer = target;
                        slot = factor;
                    }
                }
            }
        }
    }

    /**
     * Throws any Throwable without declaring it. The unchecked cast to T is erased, so a checked
     * exception leaves as itself and callers need no throws clause. The RuntimeException return
     * type only lets call sites write throw sneakyThrow(e) to end a path; the method never returns
     * normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
