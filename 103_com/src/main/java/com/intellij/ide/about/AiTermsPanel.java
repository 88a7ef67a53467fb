/*
 * Sets up a group of link and flag properties and records the user's acceptance of AI terms. The
 * constructor creates an AsyncDispatcher from the channel, tips source and session, stores it
 * through ReflectionHelper, then runs setUpLinks. setUpLinks fills in three NotificationLink
 * values and two Boolean flags, and the last link is only filled in when a non-commercial AI
 * license is available or a marker is present. storeAcceptance builds a list, stores the
 * non-commercial acceptance state, submits the list to the stored dispatcher while holding the
 * tips source's lock, and updates properties from a completion callback. Nearly every member
 * access is resolved from a numeric id plus a key, and text comes from decodeString's lazily
 * filled table.
 */
package com.intellij.ide.about;

import com.intellij.account.config.ConfigProvider;
import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.consent.ActionSession;
import com.intellij.ide.consent.RemoteChannel;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.consent2.AsyncDispatcher;
import com.intellij.ide.consent2.LicenseContext;
import com.intellij.ide.consent2.LicenseEntry;
import com.intellij.ide.consent2.TipsSource;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The only override shown is storeAcceptance. Its work, and the construction path, run almost
 * entirely through members looked up at run time, so renaming members of this class or its base
 * class can break those lookups without any compile error.
 */
public final class AiTermsPanel extends BaseTipsController implements Configurable2 {

    /**
     * Executor supplied by the caller. The constructor assigns it before any reflective step runs,
     * so it is set even if a later step throws.
     */
    @NotNull
    private final Executor executor;

    @NotNull
    private AsyncDispatcher termsStore;

    /**
     * The single key parameter seeds all of this object's keys. Each derived value is the key
     * XORed with a fixed constant, so the caller must pass the same key the reflective tables
     * expect, or the lookups resolve nothing useful.
     */
    public AiTermsPanel(
            @NotNull ActionContext context,
            @NotNull ActionSession session,
            @NotNull TipsSource tipsSource,
            @NotNull RemoteChannel channel,
            @NotNull Executor executor,
            @NotNull long key,
            @NotNull LicenseContext licenseContext) {
        // The base class gets its own derived key, not the raw one, so the base class and this
        // class resolve their lookups with different values.
        super(context, (key ^ 0x362a34d834fdL), session, tipsSource, channel, licenseContext);
        long dispatcherKey = key ^ 0x6cb7b9da16dcL;
        // setupKey is not passed whole. It is split into an int, a byte and an int below, and
        // setUpLinks rebuilds it from those three pieces.
        long setupKey = key ^ 0x2bdddae69c9L;
        // The upper 32 bits go to setupHigh, bits 24 to 31 go to setupMiddle, and the low 24 bits
        // go to setupLow. For example, 0x0000123456789ABC splits into 0x1234, 0x56 and 0x789ABC.
        int setupHigh = (int) (setupKey >>> 32);
        int setupMiddle = (int) (setupKey << 32 >>> 56);
        int setupLow = (int) (setupKey << 40 >>> 40);
        // Everything else is wrapped so that any checked exception from reflection, or from the
        // invoked code, leaves through sneakyThrow unchanged and without a throws clause.
        try {
            this.executor = executor;

            // The dispatcher gets its own derived key. storeAcceptance later reads it back from an
            // instance field and submits the terms list to it.
            AsyncDispatcher dispatcher = new AsyncDispatcher(channel, tipsSource, session, dispatcherKey);
            // The dispatcher is written into a field found by id, because no field is assigned by
            // name here. This must happen before the setup call, since the setup and acceptance
            // code read instance fields through the same helper.
            ReflectionHelper.field(2633014410512233418L, key).set(this, dispatcher);

            // The setup key is passed as three arguments. The middle one is cast to byte to match
            // the receiving method's (int, byte, int) signature.
            Object[] setupArgs = ReflectionHelper.args(setupHigh, (byte) setupMiddle, setupLow);
            Method setupMethod = ReflectionHelper.method(2633162713505157979L, key);

            try {
                // The target is resolved at run time and invoked on this partly built object. It
                // therefore sees the base-class state and the fields set above, but nothing a
                // subclass would add.
                setupMethod.invoke(this, setupArgs);
            } catch (InvocationTargetException invocationTargetException) {
                // Reflection wraps anything the invoked method throws in
                // InvocationTargetException. Unwrapping it rethrows the original exception, so
                // callers see the real failure, not the wrapper. Every invoke in this class
                // follows the same pattern.
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler. The
            // original Throwable propagates out of the constructor as is.
            throw sneakyThrow(thrown);
        }
    }

    // Called reflectively from the constructor; fills in the link and flag properties.
    private void setUpLinks(int keyHigh, byte keyMiddle, int keyLow) {
        try {
            // Reverses the constructor's split. The high int is shifted to bits 32 to 63. The byte
            // is shifted left by 56 and then right by 32 unsigned, which drops its sign extension
            // and places it at bits 24 to 31. The low int is masked to 24 bits. For example,
            // 0x1234, 0x56 and 0x789ABC give back 0x0000123456789ABC.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // messageKey is passed whole to each of the three title lookups below, so all three
            // share it.
            long messageKey = key ^ 0x4fbb943248L;
            // linkKey is split once here and the same three pieces go to every NotificationLink
            // built in this method.
            long linkKey = key ^ 0x2f6f64370ed7L;
            int linkHigh = (int) (linkKey >>> 32);
            int linkMiddle = (int) (linkKey << 32 >>> 56);
            int linkLow = (int) (linkKey << 40 >>> 40);
            // propertyKey is the first argument of every property setter call in this method. All
            // of those calls resolve the same method id, so they differ only in the property field
            // and the value passed.
            long propertyKey = key ^ 0x67051b66bf01L;
            // entriesKey is split for the entries lookup, which is done twice: once for the terms
            // links and once for the non-commercial links.
            long entriesKey = key ^ 0x1cd0ddb4de29L;
            int entriesHigh = (int) (entriesKey >>> 32);
            int entriesMiddle = (int) (entriesKey << 32 >>> 56);
            int entriesLow = (int) (entriesKey << 40 >>> 40);

            // get(null) reads a static field, so the property identifier does not depend on this
            // instance.
            Object firstLinkProperty = ReflectionHelper.field(5567061321085037646L, key).get(null);
            // The call gets three arguments: the message key, a decoded text, and an empty Object
            // array passed as its own trailing argument rather than spread out.
            Object[] firstTitleArgs = ReflectionHelper.args(messageKey, decodeString(-977388990 + -(char) -1656, 977388990 + (char) -15137, (int) key), new Object[0]);
            Method firstTitleMethod = ReflectionHelper.method(5243632974430188623L, key);
            String firstTitle;
            try {
                // Invoked with a null receiver, so the target must be static. Its result is cast
                // to String and becomes the first link's title.
                firstTitle = (String) firstTitleMethod.invoke(null, firstTitleArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            // The first link combines the title, the external-link arrow icon, the split link key
            // and a second decoded text.
            Object[] firstLinkArgs = ReflectionHelper.args(propertyKey, firstLinkProperty,
                    new NotificationLink(firstTitle, AllIcons.Ide.External_link_arrow, linkHigh, (byte) linkMiddle, linkLow,
                            decodeString(-977388990 + -(char) -1657, -977388990 + -(char) -10611, (int) key)));
            Method firstLinkMethod = ReflectionHelper.method(5437454871556290601L, key);
            try {
                // Stores the link under the static property read above, using the shared setter
                // resolved with propertyKey.
                firstLinkMethod.invoke(this, firstLinkArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            // The first flag is always set to false here, and nothing later in this method changes
            // it.
            Object[] firstFlagArgs = ReflectionHelper.args(propertyKey, ReflectionHelper.field(5567145646322484495L, key).get(null), Boolean.valueOf(false));
            Method firstFlagMethod = ReflectionHelper.method(5437454871556290601L, key);
            try {
                firstFlagMethod.invoke(this, firstFlagArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            // The marker is read once and decides the branch further down. When it is null, the
            // last link depends on license availability; when it is not null, that check is
            // skipped.
            String marker = StringKeys.marker();

            // The entries come from an object held in an instance field, and the split entries key
            // is passed as three arguments. This field is read again at 218, so both chains see
            // its current value at each read.
            Object termsOwner = ReflectionHelper.field(5473323723873670962L, key).get(this);
            Object[] termsEntriesArgs = ReflectionHelper.args(entriesHigh, (byte) entriesMiddle, entriesLow);
            Method termsEntriesMethod = ReflectionHelper.method(5386187780185292303L, key);
            Object termsEntries;
            try {
                termsEntries = termsEntriesMethod.invoke(termsOwner, termsEntriesArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            Object[] termsStreamArgs = ReflectionHelper.args(termsEntries);
            Method termsStreamMethod = ReflectionHelper.method(5465839536615778325L, key);
            Object termsStream;
            try {
                // The entries are handed to a static method, and its result is the receiver of the
                // next step.
                termsStream = termsStreamMethod.invoke(null, termsStreamArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            // LicenseEntry::getTermsUrl is passed explicitly typed as a Function, so the next call
            // receives a Function that turns each entry into its terms URL text.
            Object[] termsMapArgs = ReflectionHelper.args((Function<LicenseEntry, String>) LicenseEntry::getTermsUrl);
            Method termsMapMethod = ReflectionHelper.method(5465933382166041427L, key);
            Object termsUrls;
            try {
                termsUrls = termsMapMethod.invoke(termsStream, termsMapArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            // The last step of the chain receives an empty string as its only argument.
            Object[] termsJoinArgs = ReflectionHelper.args("");
            Method termsJoinMethod = ReflectionHelper.method(5447624162782240156L, key);
            Object joinedTermsUrl;
            try {
                joinedTermsUrl = termsJoinMethod.invoke(termsUrls, termsJoinArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            // The chain's result is cast to String and used as the target of the second link. If
            // the cast fails, the ClassCastException leaves through the outer catch.
            String termsUrl = (String) joinedTermsUrl;

            // This is a different static property from the first link's, so the second link is
            // stored separately and does not overwrite the first.
            Object secondLinkProperty = ReflectionHelper.field(5567215881177509873L, key).get(null);
            Object[] secondTitleArgs = ReflectionHelper.args(messageKey, decodeString(-977388990 + -(char) -1654, -977520060 - -(char) -10759, (int) key), new Object[0]);
            Method secondTitleMethod = ReflectionHelper.method(5243632974430188623L, key);
            String secondTitle;
            try {
                secondTitle = (String) secondTitleMethod.invoke(null, secondTitleArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            // The second link differs from the first only in its title and its target. The target
            // is the terms URL text built from the entries.
            Object[] secondLinkArgs = ReflectionHelper.args(propertyKey, secondLinkProperty,
                    new NotificationLink(secondTitle, AllIcons.Ide.External_link_arrow, linkHigh, (byte) linkMiddle, linkLow, termsUrl));
            Method secondLinkMethod = ReflectionHelper.method(5437454871556290601L, key);
            try {
                secondLinkMethod.invoke(this, secondLinkArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            // The non-commercial flag is first forced to false. The branch below can set it back
            // to true, so a failed license check always leaves false behind.
            Object[] nonCommercialFlagArgs = ReflectionHelper.args(propertyKey, ReflectionHelper.field(5567286054485382390L, key).get(null), Boolean.valueOf(false));
            Method nonCommercialFlagMethod = ReflectionHelper.method(5437454871556290601L, key);
            try {
                nonCommercialFlagMethod.invoke(this, nonCommercialFlagArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            // The third link's property is cleared to null before the license check. An early
            // return therefore leaves no stale link from an earlier setup.
            Object[] nonCommercialLinkResetArgs = ReflectionHelper.args(propertyKey, ReflectionHelper.field(5567319674938912835L, key).get(null), null);
            Method nonCommercialLinkResetMethod = ReflectionHelper.method(5437454871556290601L, key);
            try {
                nonCommercialLinkResetMethod.invoke(this, nonCommercialLinkResetArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            try {
                // With a null marker, the license check decides the outcome. With a non-null
                // marker, this block is skipped entirely: the flag stays false but the third link
                // is still built below.
                if (marker == null) {
                    // Without a non-commercial AI license the remaining link is not shown.
                    if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
                        // Returning here leaves the third link null and the non-commercial flag
                        // false, as written just above.
                        return;
                    }

                    // The same flag property as at 171, now set to true, because the license is
                    // available.
                    Object[] nonCommercialEnableArgs = ReflectionHelper.args(propertyKey, ReflectionHelper.field(5567286054485382390L, key).get(null), Boolean.valueOf(true));
                    Method nonCommercialEnableMethod = ReflectionHelper.method(5437454871556290601L, key);
                    try {
                        nonCommercialEnableMethod.invoke(this, nonCommercialEnableArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalArgumentException) {
                // passThrough returns the same exception, so this catch rethrows it unchanged and
                // changes nothing about what callers see.
                throw passThrough(illegalArgumentException);
            }

            // Reads the same static property that was cleared at 179, so the link built below
            // replaces that null.
            Object thirdLinkProperty = ReflectionHelper.field(5567319674938912835L, key).get(null);
            Object[] thirdTitleArgs = ReflectionHelper.args(messageKey, decodeString(-977388990 + -(char) -1655, 977520060 - (char) -8510, (int) key), new Object[0]);
            Method thirdTitleMethod = ReflectionHelper.method(5243632974430188623L, key);
            String thirdTitle;
            try {
                thirdTitle = (String) thirdTitleMethod.invoke(null, thirdTitleArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            Icon icon = AllIcons.Ide.External_link_arrow;

            // Repeats the terms chain from 113 to 150 step for step. Only the extractor differs,
            // so both URL texts are built from the entry list as it is at each read.
            Object nonCommercialOwner = ReflectionHelper.field(5473323723873670962L, key).get(this);
            Object[] nonCommercialEntriesArgs = ReflectionHelper.args(entriesHigh, (byte) entriesMiddle, entriesLow);
            Method nonCommercialEntriesMethod = ReflectionHelper.method(5386187780185292303L, key);
            Object nonCommercialEntries;
            try {
                nonCommercialEntries = nonCommercialEntriesMethod.invoke(nonCommercialOwner, nonCommercialEntriesArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            Object[] nonCommercialStreamArgs = ReflectionHelper.args(nonCommercialEntries);
            Method nonCommercialStreamMethod = ReflectionHelper.method(5465839536615778325L, key);
            Object nonCommercialStream;
            try {
                nonCommercialStream = nonCommercialStreamMethod.invoke(null, nonCommercialStreamArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            // getNonCommercialTermsUrl replaces getTermsUrl. A change to how either chain builds
            // its text should be made in both places.
            Object[] nonCommercialMapArgs = ReflectionHelper.args((Function<LicenseEntry, String>) LicenseEntry::getNonCommercialTermsUrl);
            Method nonCommercialMapMethod = ReflectionHelper.method(5465933382166041427L, key);
            Object nonCommercialUrls;
            try {
                nonCommercialUrls = nonCommercialMapMethod.invoke(nonCommercialStream, nonCommercialMapArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            Object[] nonCommercialJoinArgs = ReflectionHelper.args("");
            Method nonCommercialJoinMethod = ReflectionHelper.method(5447624162782240156L, key);
            Object nonCommercialUrl;
            try {
                nonCommercialUrl = nonCommercialJoinMethod.invoke(nonCommercialUrls, nonCommercialJoinArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }

            // The third link uses the external-link icon and the same split link key as the other
            // two links, with the non-commercial URL text as its target.
            Object[] thirdLinkArgs = ReflectionHelper.args(propertyKey, thirdLinkProperty,
                    new NotificationLink(thirdTitle, icon, linkHigh, (byte) linkMiddle, linkLow, (String) nonCommercialUrl));
            Method thirdLinkMethod = ReflectionHelper.method(5437454871556290601L, key);
            try {
                thirdLinkMethod.invoke(this, thirdLinkArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs in a fixed order. It picks the list to submit, stores the non-commercial acceptance
     * state, updates one property, then submits the list under the tips source's lock and handles
     * the result in a callback. Any exception, checked or not, leaves through sneakyThrow.
     */
    @Override
    public void storeAcceptance() {
        try {
            // This method's keys come from a fixed constant instead of a constructor argument, so
            // they do not change from one instance to another.
            long startTime = 128596906095421L;
            // cipherKey2 is shared by both check calls below, which differ only in the static
            // field passed to them.
            long cipherKey2 = startTime ^ 0x29ec837174eeL;
            long propertyKey = startTime ^ 0x33ac9233c57cL;
            long submitKey = startTime ^ 0x3cb24bda1544L;
            List aiTermsList;

            try {
                // The first check gets a static field and cipherKey2, and runs on this instance.
                // Its result must be a Boolean: it is unboxed at 289, so any other type fails with
                // a ClassCastException.
                Object nonCommercialActionHelper1 = ReflectionHelper.field(3980950974188453746L, startTime).get(null);
                Object[] checkParams = ReflectionHelper.args(nonCommercialActionHelper1, cipherKey2);
                Method checkMethod = ReflectionHelper.method(3580278798488968391L, startTime);
                Object checkResult;

                try {
                    checkResult = checkMethod.invoke(this, checkParams);
                } catch (InvocationTargetException invokeEx) {
                    throw invokeEx.getTargetException();
                }

                // When the check is true, the list comes from a static method called with a
                // decoded text. Otherwise it comes from a different static method called with no
                // arguments. Both results are cast to a raw List.
                if ((Boolean) checkResult) {
                    Object[] paramArray = ReflectionHelper.args(decodeString(1290253080 + (char) -30805, -1290253080 + -(char) -13452, (int) startTime));
                    Method listMethod = ReflectionHelper.method(3583372296526091611L, startTime);

                    try {
                        aiTermsList = (List) listMethod.invoke(null, paramArray);
                    } catch (InvocationTargetException invokeEx) {
                        throw invokeEx.getTargetException();
                    }
                } else {
                    Object[] paramArray = ReflectionHelper.noArgs();
                    Method listMethod = ReflectionHelper.method(3647375087844217199L, startTime);

                    try {
                        aiTermsList = (List) listMethod.invoke(null, paramArray);
                    } catch (InvocationTargetException invokeEx) {
                        throw invokeEx.getTargetException();
                    }
                }
            } catch (IllegalArgumentException illegalArgumentException) {
                // passThrough returns its argument, so an IllegalArgumentException from either
                // branch leaves unchanged.
                throw passThrough(illegalArgumentException);
            }

            List termsList = aiTermsList;

            // The second check resolves the same method id as the first but gets a different
            // static field. Its Boolean result is the acceptance state stored on the next line.
            Object nonCommercialActionHelper2 = ReflectionHelper.field(3981091373532262027L, startTime).get(null);
            Object[] checkParams2 = ReflectionHelper.args(nonCommercialActionHelper2, cipherKey2);
            Method checkMethod2 = ReflectionHelper.method(3580278798488968391L, startTime);
            Object acceptedResult;

            try {
                acceptedResult = checkMethod2.invoke(this, checkParams2);
            } catch (InvocationTargetException invokeEx) {
                throw invokeEx.getTargetException();
            }

            // The state is unboxed from the check's result, so a null result would fail here with
            // a NullPointerException before any further step runs.
            LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) acceptedResult);

            // A value from a static no-argument call is stored under this static property, using
            // the setter resolved for propertyKey.
            Object nonCommercialActionHelper3 = ReflectionHelper.field(3569518466106510900L, startTime).get(null);
            Object[] checkParams3 = ReflectionHelper.noArgs();
            Method checkMethod3 = ReflectionHelper.method(3567342271193803109L, startTime);
            Object stateValue;

            try {
                stateValue = checkMethod3.invoke(null, checkParams3);
            } catch (InvocationTargetException invokeEx) {
                throw invokeEx.getTargetException();
            }

            Object[] paramArray3 = ReflectionHelper.args(propertyKey, nonCommercialActionHelper3, stateValue);
            Method method = ReflectionHelper.method(3533334269059465812L, startTime);

            try {
                method.invoke(this, paramArray3);
            } catch (InvocationTargetException invokeEx) {
                throw invokeEx.getTargetException();
            }

            // Locks on the TipsSource held in an instance field. The submit and the callback
            // registration happen as one step against other code that locks the same object; the
            // callback itself runs later, possibly outside this lock.
            synchronized ((TipsSource) ReflectionHelper.field(3569228341198204239L, startTime).get(this)) {
                // The dispatcher read here is the one the constructor created and stored through
                // ReflectionHelper.
                Object termsDispatcher = ReflectionHelper.field(3980635285421285502L, startTime).get(this);

                // The submitted list is the one chosen at 289, passed with its own derived key.
                Object[] paramArray2 = ReflectionHelper.args(termsList, submitKey);
                Method submitMethod = ReflectionHelper.method(3980196904852466681L, startTime);
                Object result;

                try {
                    result = submitMethod.invoke(termsDispatcher, paramArray2);
                } catch (InvocationTargetException invokeEx) {
                    throw invokeEx.getTargetException();
                }

                // The callback receives a ConfigProvider and a Throwable, and which steps it runs
                // depends on both. The error section at 449 runs in every case except a successful
                // call with a null marker.
                Object[] checkParams4 = ReflectionHelper.args((BiConsumer<ConfigProvider, Throwable>) (termsConfig, ex) -> {
                    try {
                        // The callback uses its own fixed key constant, separate from startTime,
                        // so the ids below resolve under that key.
                        long cipherKey = 75379083344634L;
                        long resetKey = cipherKey ^ 0x10628c9250e7L;
                        int resetHigh = (int) (resetKey >>> 32);
                        int resetMiddle = (int) (resetKey << 32 >>> 56);
                        int resetLow = (int) (resetKey << 40 >>> 40);
                        long stateKey = cipherKey ^ 0x12d307fa7b6dL;
                        long valueKey = cipherKey ^ 0x3d751a78cbbL;
                        long clearKey = cipherKey ^ 0x44aff187787dL;
                        long errorKey = cipherKey ^ 0x4a6e0291413aL;
                        int errorHigh = (int) (errorKey >>> 32);
                        int errorMiddle = (int) (errorKey << 32 >>> 56);
                        int errorLow = (int) (errorKey << 40 >>> 40);

                        // The marker is read again when the callback runs, not reused from
                        // earlier, so it reflects the state at completion time.
                        String str = StringKeys.marker();

                        try {
                            if (str == null) {
                                // This is the success path: no throwable came back. It resets a
                                // static state, sets a property on this instance, stores details
                                // derived from termsConfig, then clears one property to null.
                                if (ex == null) {
                                    // The reset key is passed split into three pieces, the same
                                    // way as the constructor's setup key.
                                    Object[] resetParams = ReflectionHelper.args(resetHigh, (byte) resetMiddle, resetLow);
                                    Method resetMethod = ReflectionHelper.method(9150132208980265787L, cipherKey);
                                    try {
                                        resetMethod.invoke(null, resetParams);
                                    } catch (InvocationTargetException invokeEx) {
                                        throw invokeEx.getTargetException();
                                    }

                                    Object[] stateParams = ReflectionHelper.args(stateKey, ReflectionHelper.field(8663467496285998629L, cipherKey).get(null));
                                    Method stateMethod = ReflectionHelper.method(8666195450322996366L, cipherKey);
                                    try {
                                        stateMethod.invoke(this, stateParams);
                                    } catch (InvocationTargetException invokeEx) {
                                        throw invokeEx.getTargetException();
                                    }

                                    // Details are built by a static method from the ConfigProvider
                                    // the dispatcher delivered, then stored under this static
                                    // property.
                                    Object notificationManagerInstance = ReflectionHelper.field(8668948084164495347L, cipherKey).get(null);
                                    Object[] configParams = ReflectionHelper.args(termsConfig);
                                    Method configMethod = ReflectionHelper.method(8669148045451564992L, cipherKey);
                                    Object configDetails;
                                    try {
                                        configDetails = configMethod.invoke(null, configParams);
                                    } catch (InvocationTargetException invokeEx) {
                                        throw invokeEx.getTargetException();
                                    }

                                    Object[] configValueParams = ReflectionHelper.args(valueKey, notificationManagerInstance, configDetails);
                                    Method configValueMethod = ReflectionHelper.method(8705419287018687379L, cipherKey);
                                    try {
                                        configValueMethod.invoke(this, configValueParams);
                                    } catch (InvocationTargetException invokeEx) {
                                        throw invokeEx.getTargetException();
                                    }

                                    // Clears to null the same static property that the error
                                    // section at 449 later writes. A successful run therefore
                                    // leaves it empty.
                                    Object[] clearParams = ReflectionHelper.args(clearKey, ReflectionHelper.field(8665228044719431174L, cipherKey).get(null), null);
                                    Method clearMethod = ReflectionHelper.method(8666386216097691119L, cipherKey);
                                    try {
                                        clearMethod.invoke(this, clearParams);
                                    } catch (InvocationTargetException invokeEx) {
                                        throw invokeEx.getTargetException();
                                    }

                                    // The marker is still null at this point, so the success path
                                    // always ends here and never reaches the error section.
                                    if (str == null) {
                                        return;
                                    }
                                }

                                // Reached only with a null marker and a non-null throwable. The
                                // same details method is called with a null config, and its result
                                // replaces the stored details.
                                Object emptyConfigProperty = ReflectionHelper.field(8668948084164495347L, cipherKey).get(null);
                                Object[] emptyConfigParams = ReflectionHelper.args(null);
                                Method emptyConfigMethod = ReflectionHelper.method(8669148045451564992L, cipherKey);
                                Object emptyConfigDetails;
                                try {
                                    emptyConfigDetails = emptyConfigMethod.invoke(null, emptyConfigParams);
                                } catch (InvocationTargetException invokeEx) {
                                    throw invokeEx.getTargetException();
                                }

                                Object[] emptyValueParams = ReflectionHelper.args(valueKey, emptyConfigProperty, emptyConfigDetails);
                                Method emptyValueMethod = ReflectionHelper.method(8705419287018687379L, cipherKey);
                                try {
                                    emptyValueMethod.invoke(this, emptyValueParams);
                                } catch (InvocationTargetException invokeEx) {
                                    throw invokeEx.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException illegalArgumentException) {
                            throw passThrough(illegalArgumentException);
                        }

                        // Runs after 427 on failure, or directly when the marker is not null. In
                        // the second case it runs even on success, with a null throwable.
                        Object aiNonCommercialTermsRejectionContinuation = ReflectionHelper.field(8665228044719431174L, cipherKey).get(null);
                        // The throwable goes in as the fourth argument, after the split error key.
                        // A null throwable is passed as given.
                        Object[] errorParams = ReflectionHelper.args(errorHigh, (byte) errorMiddle, errorLow, ex);
                        Method errorMethod = ReflectionHelper.method(8666417379473478857L, cipherKey);
                        Object throwableDetails;
                        try {
                            throwableDetails = errorMethod.invoke(null, errorParams);
                        } catch (InvocationTargetException invokeEx) {
                            throw invokeEx.getTargetException();
                        }

                        // Stores the throwable-derived details through the same setter and key as
                        // the config details, but under the property that the success path clears.
                        Object[] errorValueParams = ReflectionHelper.args(valueKey, aiNonCommercialTermsRejectionContinuation, throwableDetails);
                        Method errorValueMethod = ReflectionHelper.method(8705419287018687379L, cipherKey);
                        try {
                            errorValueMethod.invoke(this, errorValueParams);
                        } catch (InvocationTargetException invokeEx) {
                            throw invokeEx.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, ReflectionHelper.field(3980857591960571201L, startTime).get(this));

                // The method resolved here is invoked on the submit result, with the callback and
                // a value read from an instance field. The callback's timing and thread are
                // decided by that result.
                Method callbackMethod2 = ReflectionHelper.method(3566883753178921466L, startTime);
                try {
                    callbackMethod2.invoke(result, checkParams4);
                } catch (InvocationTargetException invokeEx) {
                    throw invokeEx.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            // Rethrows unchanged anything that escaped, including exceptions from resolution,
            // casts and the lock.
            throw sneakyThrow(thrown);
        }
    }

    // Returns the given exception unchanged so that callers can rethrow it.
    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        // Gives each IllegalArgumentException catch a `throw` expression that satisfies the
        // compiler while keeping the same exception object.
        return exception;
    }

    // Decrypts the string stored at the slot derived from the arguments and caches the result.
    private static String decodeString(int id, int seed, int key) {
        // The slot depends on the id, a fixed constant and the caller's key XORed together, then
        // is cut to 16 bits. The same id with a different key reaches a different slot, so ids and
        // keys must be used in matching pairs.
        int slot = (id ^ key ^ 0x9fa) & 0xffff;
        // Each slot is decoded at most once, then served from the cache. This check-then-set is
        // not synchronized, so two threads may both decode a slot; both write the same interned
        // text.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the entry's first character selects the starting shift from a fixed
            // table. The entry's own first character therefore sets up how the rest of it is
            // decoded.
            switch (chars[0] & 0xff) {
                case 0: shift = 225; break;
                case 1: shift = 2; break;
                case 2: shift = 20; break;
                case 3: shift = 110; break;
                case 4: shift = 142; break;
                case 5: shift = 99; break;
                case 6: shift = 82; break;
                case 7: shift = 234; break;
                case 8: shift = 211; break;
                case 9: shift = 186; break;
                case 10: shift = 29; break;
                case 11: shift = 218; break;
                case 12: shift = 30; break;
                case 13: shift = 17; break;
                case 14: shift = 119; break;
                case 15: shift = 107; break;
                case 16: shift = 1; break;
                case 17: shift = 146; break;
                case 18: shift = 227; break;
                case 19: shift = 129; break;
                case 20: shift = 223; break;
                case 21: shift = 43; break;
                case 22: shift = 156; break;
                case 23: shift = 13; break;
                case 24: shift = 197; break;
                case 25: shift = 16; break;
                case 26: shift = 89; break;
                case 27: shift = 246; break;
                case 28: shift = 23; break;
                case 29: shift = 78; break;
                case 30: shift = 152; break;
                case 31: shift = 254; break;
                case 32: shift = 255; break;
                case 33: shift = 120; break;
                case 34: shift = 213; break;
                case 35: shift = 126; break;
                case 36: shift = 168; break;
                case 37: shift = 165; break;
                case 38: shift = 49; break;
                case 39: shift = 52; break;
                case 40: shift = 166; break;
                case 41: shift = 188; break;
                case 42: shift = 189; break;
                case 43: shift = 101; break;
                case 44: shift = 26; break;
                case 45: shift = 253; break;
                case 46: shift = 22; break;
                case 47: shift = 45; break;
                case 48: shift = 102; break;
                case 49: shift = 8; break;
                case 50: shift = 18; break;
                case 51: shift = 201; break;
                case 52: shift = 182; break;
                case 53: shift = 144; break;
                case 54: shift = 41; break;
                case 55: shift = 91; break;
                case 56: shift = 244; break;
                case 57: shift = 245; break;
                case 58: shift = 12; break;
                case 59: shift = 88; break;
                case 60: shift = 226; break;
                case 61: shift = 128; break;
                case 62: shift = 196; break;
                case 63: shift = 40; break;
                case 64: shift = 42; break;
                case 65: shift = 187; break;
                case 66: shift = 176; break;
                case 67: shift = 162; break;
                case 68: shift = 177; break;
                case 69: shift = 220; break;
                case 70: shift = 217; break;
                case 71: shift = 151; break;
                case 72: shift = 112; break;
                case 73: shift = 116; break;
                case 74: shift = 212; break;
                case 75: shift = 57; break;
                case 76: shift = 239; break;
                case 77: shift = 38; break;
                case 78: shift = 34; break;
                case 79: shift = 65; break;
                case 80: shift = 56; break;
                case 81: shift = 33; break;
                case 82: shift = 233; break;
                case 83: shift = 200; break;
                case 84: shift = 221; break;
                case 85: shift = 28; break;
                case 86: shift = 69; break;
                case 87: shift = 175; break;
                case 88: shift = 250; break;
                case 89: shift = 203; break;
                case 90: shift = 94; break;
                case 91: shift = 133; break;
                case 92: shift = 80; break;
                case 93: shift = 180; break;
                case 94: shift = 108; break;
                case 95: shift = 184; break;
                case 96: shift = 216; break;
                case 97: shift = 70; break;
                case 98: shift = 60; break;
                case 99: shift = 103; break;
                case 100: shift = 92; break;
                case 101: shift = 72; break;
                case 102: shift = 90; break;
                case 103: shift = 139; break;
                case 104: shift = 27; break;
                case 105: shift = 249; break;
                case 106: shift = 54; break;
                case 107: shift = 242; break;
                case 108: shift = 215; break;
                case 109: shift = 140; break;
                case 110: shift = 247; break;
                case 111: shift = 15; break;
                case 112: shift = 31; break;
                case 113: shift = 222; break;
                case 114: shift = 125; break;
                case 115: shift = 113; break;
                case 116: shift = 25; break;
                case 117: shift = 55; break;
                case 118: shift = 179; break;
                case 119: shift = 148; break;
                case 120: shift = 11; break;
                case 121: shift = 155; break;
                case 122: shift = 190; break;
                case 123: shift = 14; break;
                case 124: shift = 147; break;
                case 125: shift = 141; break;
                case 126: shift = 36; break;
                case 127: shift = 96; break;
                case 128: shift = 71; break;
                case 129: shift = 134; break;
                case 130: shift = 127; break;
                case 131: shift = 232; break;
                case 132: shift = 208; break;
                case 133: shift = 228; break;
                case 134: shift = 195; break;
                case 135: shift = 67; break;
                case 136: shift = 86; break;
                case 137: shift = 114; break;
                case 138: shift = 204; break;
                case 139: shift = 137; break;
                case 140: shift = 199; break;
                case 141: shift = 207; break;
                case 142: shift = 83; break;
                case 143: shift = 131; break;
                case 144: shift = 202; break;
                case 145: shift = 46; break;
                case 146: shift = 106; break;
                case 147: shift = 3; break;
                case 148: shift = 153; break;
                case 149: shift = 171; break;
                case 150: shift = 209; break;
                case 151: shift = 205; break;
                case 152: shift = 19; break;
                case 153: shift = 230; break;
                case 154: shift = 235; break;
                case 155: shift = 37; break;
                case 156: shift = 59; break;
                case 157: shift = 44; break;
                case 158: shift = 10; break;
                case 159: shift = 158; break;
                case 160: shift = 252; break;
                case 161: shift = 6; break;
                case 162: shift = 5; break;
                case 163: shift = 97; break;
                case 164: shift = 105; break;
                case 165: shift = 73; break;
                case 166: shift = 241; break;
                case 167: shift = 229; break;
                case 168: shift = 121; break;
                case 169: shift = 93; break;
                case 170: shift = 194; break;
                case 171: shift = 50; break;
                case 172: shift = 68; break;
                case 173: shift = 198; break;
                case 174: shift = 62; break;
                case 175: shift = 169; break;
                case 176: shift = 32; break;
                case 177: shift = 206; break;
                case 178: shift = 231; break;
                case 179: shift = 48; break;
                case 180: shift = 79; break;
                case 181: shift = 154; break;
                case 182: shift = 118; break;
                case 183: shift = 81; break;
                case 184: shift = 117; break;
                case 185: shift = 150; break;
                case 186: shift = 138; break;
                case 187: shift = 160; break;
                case 188: shift = 130; break;
                case 189: shift = 104; break;
                case 190: shift = 0; break;
                case 191: shift = 163; break;
                case 192: shift = 51; break;
                case 193: shift = 136; break;
                case 194: shift = 115; break;
                case 195: shift = 219; break;
                case 196: shift = 149; break;
                case 197: shift = 132; break;
                case 198: shift = 63; break;
                case 199: shift = 181; break;
                case 200: shift = 39; break;
                case 201: shift = 174; break;
                case 202: shift = 84; break;
                case 203: shift = 237; break;
                case 204: shift = 192; break;
                case 205: shift = 251; break;
                case 206: shift = 122; break;
                case 207: shift = 109; break;
                case 208: shift = 178; break;
                case 209: shift = 95; break;
                case 210: shift = 185; break;
                case 211: shift = 173; break;
                case 212: shift = 85; break;
                case 213: shift = 53; break;
                case 214: shift = 224; break;
                case 215: shift = 75; break;
                case 216: shift = 61; break;
                case 217: shift = 161; break;
                case 218: shift = 164; break;
                case 219: shift = 240; break;
                case 220: shift = 183; break;
                case 221: shift = 35; break;
                case 222: shift = 123; break;
                case 223: shift = 100; break;
                case 224: shift = 238; break;
                case 225: shift = 9; break;
                case 226: shift = 111; break;
                case 227: shift = 248; break;
                case 228: shift = 98; break;
                case 229: shift = 64; break;
                case 230: shift = 210; break;
                case 231: shift = 124; break;
                case 232: shift = 87; break;
                case 233: shift = 76; break;
                case 234: shift = 58; break;
                case 235: shift = 167; break;
                case 236: shift = 4; break;
                case 237: shift = 66; break;
                case 238: shift = 157; break;
                case 239: shift = 74; break;
                case 240: shift = 7; break;
                case 241: shift = 191; break;
                case 242: shift = 193; break;
                case 243: shift = 236; break;
                case 244: shift = 24; break;
                case 245: shift = 214; break;
                case 246: shift = 172; break;
                case 247: shift = 135; break;
                case 248: shift = 47; break;
                case 249: shift = 21; break;
                case 250: shift = 77; break;
                case 251: shift = 243; break;
                case 252: shift = 143; break;
                case 253: shift = 159; break;
                case 254: shift = 170; break;
                default: shift = 145; break;
            }
            // The seed and the key are mixed. Their low byte starts the mask for even positions,
            // and the next byte starts the mask for odd positions.
            int mixed = seed ^ key;
            // Subtracting the shift can go below zero, so 256 is added to bring it back into 0 to
            // 255. For example, a low byte of 16 with a shift of 20 gives -4, which becomes 252.
            int evenMask = (mixed & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions keep separate masks, so each character's result depends on
            // every earlier character at the same parity.
            for (int j = 0; j < chars.length; j++) {
                char current = chars[j];
                if (j % 2 == 0) {
                    chars[j] = (char) (current ^ evenMask);
                    // After each character, the mask is rotated right by 3 within 8 bits and XORed
                    // with the character just produced. For example, a mask of 0x01 rotates to
                    // 0x20 before the XOR.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (current ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[j]) & 0xff;
                }
            }
            // Interning means equal results share one String instance. The cached value is what
            // later calls return for this slot.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Holds the encoded entries. It is filled only by the static initializer, and decodeString
     * indexes it by slot.
     */
    private static final String[] encodedStrings;

    /**
     * Cache of decoded entries, parallel to encodedStrings. Each slot stays null until its first
     * decodeString call.
     */
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table; each chunk is prefixed by its length.
    static {
        // Room for exactly 14 entries, and the cache below is given the same length, so indexes
        // into the two arrays line up.
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk's length comes from this character, and each later length is read from
        // the data character that follows the previous chunk.
        char chunkLength = '%';
        int offset = -1;
        outer:
        while (true) {
            // The first data pass uses one salt and the second pass uses another. Each character
            // is XORed with the salt and a key chosen by its position.
            int salt = 85;
            offset++;
            // offset starts at -1 and is increased before the chunk is cut, so the first chunk
            // begins at index 0.
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int currentSalt = salt;
                // With more than one character the loop starts by checking for completion.
                // Otherwise the first character is decoded right away.
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (charCount <= position) {
                            String decoded = new String(chars).intern();
                            // stage is -1 during the first pass, so the default case handles those
                            // chunks. The second pass sets it to 0, and case 0 publishes both
                            // arrays when its data runs out.
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Both static arrays are assigned only here, after the last
                                    // chunk of the second pass has been stored.
                                    encodedStrings = strings;
                                    decodedStrings = new String[14];
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    // When the first pass runs out of data, the state is reset for
                                    // the second pass: new data, a new first length of 24, and
                                    // offset back at -1.
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            salt = 14;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int mask = currentSalt;
                    int index = position;
                    while (true) {
                        char current = chars[index];
                        int key;
                        // The position modulo 7 picks one of seven fixed values. Each is XORed
                        // with the salt before being applied to the character.
                        switch (position % 7) {
                            case 0:
                                key = 102;
                                break;
                            case 1:
                                key = 19;
                                break;
                            case 2:
                                key = 58;
                                break;
                            case 3:
                                key = 91;
                                break;
                            case 4:
                                key = 21;
                                break;
                            case 5:
                                key = 5;
                                break;
                            default:
                                key = 104;
                                break;
                        }
                        chars[index] = (char) (current ^ (mask ^ key));
                        position++;
                        // Both salts used are non-zero, so each iteration decodes exactly one
                        // character and goes back to the completion check.
                        if (currentSalt != 0) {
                            checkDone = true;
                            break;
                        }
                        mask = currentSalt;
                        index = currentSalt;
                    }
                }
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and is erased at run time. At call sites in methods without a
        // throws clause, T is inferred as RuntimeException, which lets any Throwable, checked or
        // not, propagate unchanged.
        throw (T) thrown;
    }
}
