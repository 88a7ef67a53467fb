/*
 * Manages a panel where the user accepts AI terms that are limited to non-commercial use. The
 * constructor checks its arguments, passes most of them to BasePanel, builds a
 * RemoteCallDispatcher and then runs a setup method through reflection. initializeLinks fills the
 * panel with link entries. Their labels are resolved at run time, and their texts are joined from
 * ConsentTextProvider titles and descriptions. BannerCallback.isAccepted and
 * LicenseAiNonCommercialUtil decide whether a license entry is switched on. applyTermsState reads
 * the panel's choices, stores the accepted state, and starts a dispatch whose callback records
 * either a result or a failure. Many fields and calls are reached through ReflectionHelper by
 * numeric id plus a key, and literal texts come from decryptString, whose tables the static
 * initializer fills when the class loads.
 */
package com.intellij.ide.actions.reflect;

import com.intellij.assets.serial.AssetSerializer;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.AssetContext;
import com.intellij.ide.licensing.ServiceContainer;
import com.intellij.ide.ai.BannerSeverity;
import com.intellij.ide.ai.ConfirmCallback;
import com.intellij.ide.ai.ConsentTextProvider;
import com.intellij.ide.ai.RemoteCallDispatcher;
import com.intellij.ide.consent.ConfigStore;
import com.intellij.ide.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AiNonCommercialTermsPanel extends BasePanel implements ParamValue {
    /**
     * Set once in the constructor, from an argument that has already passed its null check.
     */
    private final @NotNull Executor executor;
    /**
     * No statement in the class body assigns this by name. The only RemoteCallDispatcher built
     * here is written by the constructor through a field looked up with ReflectionHelper.
     */
    private @NotNull RemoteCallDispatcher termsModel;

    // Decodes the packed string table read by decryptString.
    static {
        // Holds exactly 14 slots, so every slot index that decryptString computes must fall in 0
        // to 13. decodedStrings is sized to match.
        String[] strings = new String[14];
        int nextIndex = 0;
        // encoded is the current source text and keyLength its length. keyChar is the length of
        // the next chunk, starting at '%' (37), and charOffset starts at -1 so that the first
        // increment lands on 0.
        String encoded = "";
        int keyLength = encoded.length();
        char keyChar = '%';
        int charOffset = -1;
        outer:
        while (true) {
            // The first source is unmasked with 48 as its base key. Once that source runs out, the
            // code switches to a second source and the base key becomes 107.
            int xorKey = 48;
            charOffset++;
            // Takes keyChar characters starting at charOffset. With keyChar 37 and charOffset 0
            // the chunk covers positions 0 to 36, and the character at position 37 then gives the
            // length of the following chunk.
            String chunk = encoded.substring(charOffset, charOffset + keyChar);
            // A mode of -1 sends each segment of the first source to the default branch below. The
            // second source sets mode to 0, which selects case 0.
            int mode = -1;
            while (true) {
                char[] keyChars = chunk.toCharArray();
                int ki = 0;
                int keyLen = keyChars.length;
                // This is a do-while, so index 0 is touched before the bound is tested. Each chunk
                // is therefore expected to hold at least one character.
                do {
                    // Each character is XORed with the base key and with one of seven constants,
                    // chosen by its position modulo 7. For example, position 8 uses case 1 and is
                    // XORed with xorKey ^ 14.
                    switch (ki % 7) {
                        case 0:
                            keyChars[ki] = (char) (keyChars[ki] ^ xorKey ^ 97);
                            break;
                        case 1:
                            keyChars[ki] = (char) (keyChars[ki] ^ xorKey ^ 14);
                            break;
                        case 2:
                            keyChars[ki] = (char) (keyChars[ki] ^ xorKey ^ 98);
                            break;
                        case 3:
                            keyChars[ki] = (char) (keyChars[ki] ^ xorKey ^ 94);
                            break;
                        case 4:
                            keyChars[ki] = (char) (keyChars[ki] ^ xorKey ^ 120);
                            break;
                        case 5:
                            keyChars[ki] = (char) (keyChars[ki] ^ xorKey ^ 27);
                            break;
                        default:
                            keyChars[ki] = (char) (keyChars[ki] ^ xorKey ^ 7);
                            break;
                    }
                    ki++;
                }
                while (ki < keyLen);
                // Interning makes equal segments share one String instance, the same as the lazily
                // decoded values in decryptString.
                String segment = new String(keyChars).intern();
                switch (mode) {
                    case 0:
                        // Case 0 is for segments of the second source. When that source is used
                        // up, the tables are published and the whole loop ends.
                        strings[nextIndex++] = segment;
                        charOffset += keyChar;
                        if (charOffset < keyLength) {
                            keyChar = encoded.charAt(charOffset);
                            break;
                        }
                        // encodedStrings is assigned only here, after both sources are consumed.
                        // decodedStrings starts with every slot null and is filled on demand by
                        // decryptString.
                        encodedStrings = strings;
                        decodedStrings = new String[14];
                        break outer;
                    default:
                        // Default case, for the first source. While characters remain, continue
                        // outer skips the length character and restarts the loop with base key 48.
                        strings[nextIndex++] = segment;
                        charOffset += keyChar;
                        if (charOffset < keyLength) {
                            keyChar = encoded.charAt(charOffset);
                            continue outer;
                        }
                        // The first source is exhausted. This switches to the second source with a
                        // chunk length of 24 and resets charOffset to -1, then falls through to
                        // the code below, which reads the first chunk with base key 107 and mode
                        // 0.
                        encoded = "";
                        keyLength = encoded.length();
                        keyChar = 24;
                        charOffset = -1;
                        break;
                }
                xorKey = 107;
                charOffset++;
                chunk = encoded.substring(charOffset, charOffset + keyChar);
                mode = 0;
            }
        }
    }

    /**
     * Takes the services and settings the panel needs, plus sessionKey, which is XORed with fixed
     * constants to produce the extra numeric arguments for BasePanel, for RemoteCallDispatcher and
     * for the reflective setup call.
     */
    public AiNonCommercialTermsPanel(
        @NotNull ServiceContainer serviceContainer,
        @NotNull AssetContext assetContext,
        @NotNull ConfirmCallback confirmCallback,
        @NotNull ConfigStore configStore,
        @NotNull long sessionKey,
        @NotNull Executor executor,
        @NotNull BannerSeverity severity
    ) {
        // Each tag is split into a high part (xorTag2 >>> 16) and its low 16 bits. The char '0'
        // acts as 48, so shifting left 48 and then unsigned right 48 keeps only the low 16 bits.
        // For example, 0x123456789ABC gives 0x12345678 and 0x9ABC, which becomes -25924 after the
        // short cast.
        long xorTag2 = sessionKey ^ 0x3d3c0192d391L;
        long sizeBits = xorTag2 >>> 16;
        int sizeLow = (int) (xorTag2 << '0' >>> '0');
        long xorTag3 = sessionKey ^ 0x466efa007152L;
        long bufBits = xorTag3 >>> 16;
        int bufSize = (int) (xorTag3 << '0' >>> '0');
        // xorTag4 is not split. It is packed whole as the only argument of the setup method
        // invoked below.
        long xorTag4 = sessionKey ^ 0x69fba17d807eL;
        // The checks run before super, so BasePanel never receives a null reference. The number
        // passed is the argument's position among the six reference arguments checked, not its
        // place in the parameter list; executor is 4 and severity is 5.
        if (serviceContainer == null) {
            throwArgumentError(0);
        }
        if (assetContext == null) {
            throwArgumentError(1);
        }
        if (confirmCallback == null) {
            throwArgumentError(2);
        }
        if (configStore == null) {
            throwArgumentError(3);
        }
        if (executor == null) {
            throwArgumentError(4);
        }
        if (severity == null) {
            throwArgumentError(5);
        }
        // BasePanel receives sizeBits and the low half of xorTag2 cast to short, next to the
        // checked arguments.
        super(serviceContainer, assetContext, sizeBits, confirmCallback, configStore, (short) sizeLow, severity);
        try {
            this.executor = executor;
            // The dispatcher shares the same configStore, confirmCallback and assetContext as the
            // base panel, plus its own split pair taken from xorTag3.
            Object dispatcher = new RemoteCallDispatcher(configStore, bufBits, confirmCallback, assetContext, (short) bufSize);
            // The dispatcher is written into a field of this instance whose handle comes from
            // ReflectionHelper by id and sessionKey. It must be set before the setup method runs
            // in case that method reads it.
            ReflectionHelper.field(6193554843659007047L, sessionKey).set(this, dispatcher);
            Object[] panelArgs = ReflectionHelper.args(xorTag4);
            Method initPanel = ReflectionHelper.method(6193145401768329814L, sessionKey);
            try {
                // Runs the setup step on this instance after all fields are assigned. Doing it
                // earlier would let it see a missing dispatcher or executor.
                initPanel.invoke(this, panelArgs);
            } catch (InvocationTargetException ite) {
                // Rethrows the exception the invoked method itself threw, so callers see the real
                // failure instead of the reflection wrapper. The same unwrapping follows every
                // reflective invoke in this class.
                throw ite.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Lets any Throwable, checked or not, leave the constructor without a throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Adds the panel's link entries in a fixed order, using sessionKey to look up every member and
     * to build the tags passed along. The third, terms link gets its text from the providers'
     * titles, and the last one gets its text from their descriptions. Whether a license entry is
     * switched on, and whether the last link is added at all, depends on the acceptance and
     * license checks.
     */
    private void initializeLinks(long sessionKey) {
        try {
            // xorLabelTag goes to every label lookup and xorTag2 to every add call. bufBits2 and
            // bufSize2 are the high part and low 16 bits of xorTag1, used by each LinkItem.
            // dispatcherTag2 is passed when the providers are fetched.
            long xorLabelTag = sessionKey ^ 0x59b71feb3d93L;
            long xorTag1 = sessionKey ^ 0x62184e7ea4f1L;
            long bufBits2 = xorTag1 >>> 16;
            int bufSize2 = (int) (xorTag1 << '0' >>> '0');
            long xorTag2 = sessionKey ^ 0x57c3fdfd6a82L;
            long dispatcherTag2 = sessionKey ^ 0x4c3c8fc90cacL;
            // Read with a null receiver, so the looked-up field is a static one. Its value is the
            // key under which the first link is added.
            Object addMethod = ReflectionHelper.field(-3048257862513019555L, sessionKey).get(null);
            // Each label is resolved by the same static method from a decrypted key, xorLabelTag
            // and an empty array of extra arguments.
            Object[] labelArgs = ReflectionHelper.args(decryptString(-1827771150 - 25857, 1827771150 + 10914, (int) sessionKey), xorLabelTag, new Object[0]);
            Method labelResolve = ReflectionHelper.method(-2953482954034298452L, sessionKey);
            String label;
            try {
                label = (String) labelResolve.invoke(null, labelArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // The first link combines the resolved label, the external-link icon and a decrypted
            // text. It is added with the same three-argument call (key, xorTag2, value) used for
            // every entry below.
            Object[] linkArgs = ReflectionHelper.args(addMethod, xorTag2, new LinkItem(label, bufBits2, AllIcons.Ide.External_link_arrow, (short) bufSize2,
                decryptString(-1827771150 - 25858, 1827771150 + 5438, (int) sessionKey)));
            Method addLink = ReflectionHelper.method(-3148823009434259416L, sessionKey);
            try {
                addLink.invoke(this, linkArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // The second call uses another static key with the value false.
            linkArgs = ReflectionHelper.args(ReflectionHelper.field(-3048232210057335710L, sessionKey).get(null), xorTag2, false);
            addLink = ReflectionHelper.method(-3148823009434259416L, sessionKey);
            try {
                addLink.invoke(this, linkArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // Both provider lookups start from this same instance field. Here the result feeds the
            // titles, and in the later lookup it feeds the descriptions.
            Object providerSource = ReflectionHelper.field(-3102147479210553080L, sessionKey).get(this);
            linkArgs = ReflectionHelper.args(dispatcherTag2);
            labelResolve = ReflectionHelper.method(-3048419472957237521L, sessionKey);
            Object providers;
            try {
                // These four calls turn the providers into a stream, map it through
                // ConsentTextProvider::getTitle, and pass an empty string to a final call whose
                // result is cast to String and used as the terms link text.
                providers = labelResolve.invoke(providerSource, linkArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            linkArgs = ReflectionHelper.args(providers);
            labelResolve = ReflectionHelper.method(-3105152769108099297L, sessionKey);
            Object providerStream;
            try {
                providerStream = labelResolve.invoke(null, linkArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // The cast gives the method reference a target functional type. Without it, the
            // reference could not be passed as a plain Object argument.
            labelArgs = ReflectionHelper.args((Function<ConsentTextProvider, String>) ConsentTextProvider::getTitle);
            labelResolve = ReflectionHelper.method(-3105071550284922243L, sessionKey);
            Object titles;
            try {
                titles = labelResolve.invoke(providerStream, labelArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            labelArgs = ReflectionHelper.args("");
            labelResolve = ReflectionHelper.method(-3122798160151201622L, sessionKey);
            Object joinedTitles;
            try {
                joinedTitles = labelResolve.invoke(titles, labelArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            String descriptionText = (String) joinedTitles;
            // The acceptance flag is read once here. It gates the license entry below, so a change
            // after this point does not affect this run.
            boolean isTermsAccepted = BannerCallback.isAccepted();
            Object aiTermsModel = ReflectionHelper.field(-3048112367190931169L, sessionKey).get(null);
            labelArgs = ReflectionHelper.args(decryptString(-1827771150 - 25855, -1827771150 - 21271, (int) sessionKey), xorLabelTag, new Object[0]);
            labelResolve = ReflectionHelper.method(-2953482954034298452L, sessionKey);
            String label2;
            try {
                label2 = (String) labelResolve.invoke(null, labelArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // The terms link shows the joined provider titles as its text and is added under the
            // key from aiTermsModel.
            LinkItem termsLink = new LinkItem(label2, bufBits2, AllIcons.Ide.External_link_arrow, (short) bufSize2, descriptionText);
            linkArgs = ReflectionHelper.args(aiTermsModel, xorTag2, termsLink);
            addLink = ReflectionHelper.method(-3148823009434259416L, sessionKey);
            try {
                addLink.invoke(this, linkArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // Cases: a non-negative sessionKey with terms not accepted skips the true call but
            // still adds the last link. Accepted with no license available returns early. Accepted
            // with a license sets true, then adds the last link. With a negative sessionKey, only
            // acceptance is checked: accepted sets true, otherwise the method returns.
            enableLicense:
            {
                try {
                    // The first key is first set to false and the second key to null. The second
                    // key receives the last link at the end.
                    linkArgs = ReflectionHelper.args(ReflectionHelper.field(-3058738507850427849L, sessionKey).get(null), xorTag2, false);
                    addLink = ReflectionHelper.method(-3148823009434259416L, sessionKey);
                    try {
                        addLink.invoke(this, linkArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    linkArgs = ReflectionHelper.args(ReflectionHelper.field(-3058702864876328506L, sessionKey).get(null), xorTag2, null);
                    addLink = ReflectionHelper.method(-3148823009434259416L, sessionKey);
                    try {
                        addLink.invoke(this, linkArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    boolean licenseAvailable = isTermsAccepted;
                    if (sessionKey >= 0L) {
                        if (!licenseAvailable) {
                            break enableLicense;
                        }
                        // Reached only when terms are accepted and sessionKey is not negative.
                        licenseAvailable = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable();
                    }
                    if (!licenseAvailable) {
                        // Returning here skips both the true call and the last link.
                        return;
                    }
                } catch (IllegalArgumentException ex) {
                    // wrapException returns the same instance, so the rethrown exception keeps its
                    // type and stack trace.
                    throw wrapException(ex);
                }
                try {
                    // Runs only when the checks above leave licenseAvailable true, or when they
                    // break out of nothing. It switches the first license key to true.
                    linkArgs = ReflectionHelper.args(ReflectionHelper.field(-3058738507850427849L, sessionKey).get(null), xorTag2, true);
                    addLink = ReflectionHelper.method(-3148823009434259416L, sessionKey);
                    try {
                        addLink.invoke(this, linkArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                } catch (IllegalArgumentException ex) {
                    throw wrapException(ex);
                }
            }
            // This is the same key that was set to null above. It now receives the last link,
            // whose text is joined from the providers' descriptions.
            Object licenseModel = ReflectionHelper.field(-3058702864876328506L, sessionKey).get(null);
            labelArgs = ReflectionHelper.args(decryptString(-1827771150 - 25856, 1827771150 + 26871, (int) sessionKey), xorLabelTag, new Object[0]);
            labelResolve = ReflectionHelper.method(-2953482954034298452L, sessionKey);
            String label3;
            try {
                label3 = (String) labelResolve.invoke(null, labelArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Icon externalLinkIcon = AllIcons.Ide.External_link_arrow;
            Object descriptionSource = ReflectionHelper.field(-3102147479210553080L, sessionKey).get(this);
            linkArgs = ReflectionHelper.args(dispatcherTag2);
            labelResolve = ReflectionHelper.method(-3048419472957237521L, sessionKey);
            Object descriptionProviders;
            try {
                descriptionProviders = labelResolve.invoke(descriptionSource, linkArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            linkArgs = ReflectionHelper.args(descriptionProviders);
            labelResolve = ReflectionHelper.method(-3105152769108099297L, sessionKey);
            Object descriptionStream;
            try {
                descriptionStream = labelResolve.invoke(null, linkArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // Same chain as for the titles, but mapped through getDescription.
            labelArgs = ReflectionHelper.args((Function<ConsentTextProvider, String>) ConsentTextProvider::getDescription);
            labelResolve = ReflectionHelper.method(-3105071550284922243L, sessionKey);
            Object descriptions;
            try {
                descriptions = labelResolve.invoke(descriptionStream, labelArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            labelArgs = ReflectionHelper.args("");
            labelResolve = ReflectionHelper.method(-3122798160151201622L, sessionKey);
            Object joinedDescriptions;
            try {
                joinedDescriptions = labelResolve.invoke(descriptions, labelArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            LinkItem mlctTermsLink = new LinkItem(label3, bufBits2, externalLinkIcon, (short) bufSize2, (String) joinedDescriptions);
            linkArgs = ReflectionHelper.args(licenseModel, xorTag2, mlctTermsLink);
            addLink = ReflectionHelper.method(-3148823009434259416L, sessionKey);
            try {
                addLink.invoke(this, linkArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Applies the panel's current choices. It picks the list that is dispatched, stores the
     * accepted state, pushes a notification value into the panel, and then starts the dispatch
     * with a callback. All ids here are derived from the fixed panelTag, not from a parameter.
     */
    @Override
    public void applyTermsState() {
        try {
            // decryptKey goes to both option queries. xorTag1 goes with the notification update
            // and xorTag2 with the dispatch.
            long panelTag = 5165119638491L;
            long decryptKey = panelTag ^ 0x3d0564f9f0a3L;
            long xorTag1 = panelTag ^ 0x7f2a0813b734L;
            long xorTag2 = panelTag ^ 0x37e22ccae0c1L;
            List urls;
            Object[] decryptArgs;
            Method itemCountMethod;
            // The block sets urls in exactly one of two ways: from a decrypted key when the first
            // option is selected, or otherwise from a no-argument static call.
            resolveUrls:
            {
                try {
                    decryptArgs = ReflectionHelper.args(decryptKey, ReflectionHelper.field(577771496652288468L, panelTag).get(null));
                    itemCountMethod = ReflectionHelper.method(695400975981976761L, panelTag);
                    Object optionSelected;
                    try {
                        optionSelected = itemCountMethod.invoke(this, decryptArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    // The result is unboxed, so a null answer from the query would throw
                    // NullPointerException here.
                    if ((Boolean) optionSelected) {
                        decryptArgs = ReflectionHelper.args(decryptString(1726060830 - (char) -16677, 1726060830 - (char) -526, (int) panelTag));
                        itemCountMethod = ReflectionHelper.method(696247767195481798L, panelTag);
                        try {
                            urls = (List) itemCountMethod.invoke(null, decryptArgs);
                            break resolveUrls;
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException ex) {
                    throw wrapException(ex);
                }
                // Reached when the option is not selected. The break above skips this fallback.
                decryptArgs = ReflectionHelper.emptyArgs();
                itemCountMethod = ReflectionHelper.method(745180172435084961L, panelTag);
                try {
                    urls = (List) itemCountMethod.invoke(null, decryptArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            List finalUrls = urls;
            // The same query method, asked about another static key, gives the accepted state that
            // is stored next.
            decryptArgs = ReflectionHelper.args(decryptKey, ReflectionHelper.field(593073692367032193L, panelTag).get(null));
            itemCountMethod = ReflectionHelper.method(695400975981976761L, panelTag);
            Boolean termsAccepted;
            try {
                termsAccepted = (Boolean) itemCountMethod.invoke(this, decryptArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // The state is stored before the dispatch starts, so the callback below can observe
            // it.
            LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState(termsAccepted);
            Object notificationService = ReflectionHelper.field(668208299152076548L, panelTag).get(null);
            decryptArgs = ReflectionHelper.emptyArgs();
            itemCountMethod = ReflectionHelper.method(683562473592479898L, panelTag);
            Object notificationValue;
            try {
                notificationValue = itemCountMethod.invoke(null, decryptArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // The notification value comes from a static no-argument call and is applied to this
            // panel under its static key with xorTag1.
            decryptArgs = ReflectionHelper.args(notificationService, xorTag1, notificationValue);
            itemCountMethod = ReflectionHelper.method(719180445441781150L, panelTag);
            try {
                itemCountMethod.invoke(this, decryptArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // The dispatch and the callback registration both happen while holding this object's
            // monitor. Other code that synchronizes on the same object cannot run in between.
            ConfirmCallback stateStore = (ConfirmCallback) ReflectionHelper.field(667902342295112894L, panelTag).get(this);
            synchronized (stateStore) {
                Object dispatcher = ReflectionHelper.field(593257177907636623L, panelTag).get(this);
                Object[] dispatchArgs = ReflectionHelper.args(finalUrls, xorTag2);
                Object pending;
                try {
                    // Starts the dispatch on the dispatcher field with the list chosen above. The
                    // returned object is what the callback is attached to.
                    pending = ReflectionHelper.method(577954013552116200L, panelTag).invoke(dispatcher, dispatchArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                // Stores the dispatch result, or the failure when there is one.
                Object[] bifunctionArgs = ReflectionHelper.args((BiConsumer<AssetSerializer, Throwable>) (assetEntry, streamData) -> {
                    try {
                        // The callback has its own fixed base, forkPoint. From it come two
                        // high/low pairs for the reset and group calls, sizeEntry for every store,
                        // queueEvent for the clear call, and a third pair for the failure
                        // snapshot.
                        long forkPoint = 74071953045287L;
                        long terminate = forkPoint ^ 0x409a70da9a3aL;
                        long setAlpha = terminate >>> 16;
                        int mapResult = (int) (terminate << '0' >>> '0');
                        long listenerRegistry = forkPoint ^ 0x72fb2df34ef0L;
                        long groupKey = listenerRegistry >>> 16;
                        int termsUrl = (int) (listenerRegistry << '0' >>> '0');
                        long sizeEntry = forkPoint ^ 0x38c6a97e4bc8L;
                        long queueEvent = forkPoint ^ 0x7f0633d6bc9aL;
                        long progressPending = forkPoint ^ 0x2cb43cafcf72L;
                        long maxAlpha = progressPending >>> 16;
                        int cutIndex = (int) (progressPending << '0' >>> '0');
                        // Acceptance is read when the callback runs, not when it is registered.
                        boolean isTermsAccepted = BannerCallback.isAccepted();
                        reportError:
                        {
                            clearResult:
                            {
                                try {
                                    // Cases: when terms are not accepted, the code jumps straight
                                    // to storing a snapshot built from streamData, which may be
                                    // null. When accepted with a failure, resultKey gets a
                                    // converted null and then the snapshot is stored. When
                                    // accepted without a failure, the success steps below run and
                                    // the method returns.
                                    if (!isTermsAccepted) {
                                        break reportError;
                                    }
                                    if (streamData != null) {
                                        break clearResult;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw wrapException(ex);
                                }
                                try {
                                    // Success path: reset and group calls, then the converted
                                    // result is stored under resultKey, and then the key read from
                                    // field -756249255232403426 is cleared.
                                    Object[] resetArgs = ReflectionHelper.args(setAlpha, (short) mapResult);
                                    Method resetMethod = ReflectionHelper.method(-794409312331678021L, forkPoint);
                                    try {
                                        resetMethod.invoke(null, resetArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(-753186130239085023L, forkPoint).get(null), groupKey, (short) termsUrl);
                                    Method groupMethod = ReflectionHelper.method(-752419496142375678L, forkPoint);
                                    try {
                                        groupMethod.invoke(this, groupArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    Object resultKey = ReflectionHelper.field(-740362731172883464L, forkPoint).get(null);
                                    Object[] convertArgs = ReflectionHelper.args(assetEntry);
                                    Method convertMethod = ReflectionHelper.method(-754500567577329970L, forkPoint);
                                    Object converted;
                                    try {
                                        converted = convertMethod.invoke(null, convertArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    Object[] storeArgs = ReflectionHelper.args(resultKey, sizeEntry, converted);
                                    Method storeMethod = ReflectionHelper.method(-790578398427934366L, forkPoint);
                                    try {
                                        storeMethod.invoke(this, storeArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    // The middle argument is null here, unlike the store calls,
                                    // which pass sizeEntry.
                                    Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.field(-756249255232403426L, forkPoint).get(null), null, queueEvent);
                                    Method clearMethod = ReflectionHelper.method(-752874120879242744L, forkPoint);
                                    try {
                                        clearMethod.invoke(this, clearArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    if (!isTermsAccepted) {
                                        break clearResult;
                                    }
                                    // In this path isTermsAccepted is already true, so the lambda
                                    // always returns here after clearing.
                                    return;
                                } catch (IllegalArgumentException ex) {
                                    throw wrapException(ex);
                                }
                            }
                            try {
                                // Failure path: the same conversion is applied to null and stored
                                // under resultKey. Control then breaks to the snapshot step.
                                Object notifChain = ReflectionHelper.field(-740362731172883464L, forkPoint).get(null);
                                Object[] arrivals = ReflectionHelper.args(null);
                                Method timeoutMethod = ReflectionHelper.method(-754500567577329970L, forkPoint);
                                Object timeoutHandle;
                                try {
                                    timeoutHandle = timeoutMethod.invoke(null, arrivals);
                                } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                }
                                arrivals = ReflectionHelper.args(notifChain, sizeEntry, timeoutHandle);
                                Method listItemData = ReflectionHelper.method(-790578398427934366L, forkPoint);
                                try {
                                    listItemData.invoke(this, arrivals);
                                    break reportError;
                                } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                }
                            } catch (IllegalArgumentException ex) {
                                throw wrapException(ex);
                            }
                        }
                        // Stores a snapshot of streamData under the key the success path clears.
                        // As a result, that key holds either the failure snapshot or the cleared
                        // state.
                        Object dataList = ReflectionHelper.field(-756249255232403426L, forkPoint).get(null);
                        Object[] dataItem = ReflectionHelper.args(maxAlpha, (short) cutIndex, streamData);
                        Method snapshotMethod = ReflectionHelper.method(-752512761032645628L, forkPoint);
                        Object currentSnapshot;
                        try {
                            currentSnapshot = snapshotMethod.invoke(null, dataItem);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        dataItem = ReflectionHelper.args(dataList, sizeEntry, currentSnapshot);
                        Method listCreateMethod = ReflectionHelper.method(-790578398427934366L, forkPoint);
                        try {
                            listCreateMethod.invoke(this, dataItem);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                }, ReflectionHelper.field(593280333302255848L, panelTag).get(this));
                itemCountMethod = ReflectionHelper.method(680944277418062959L, panelTag);
                try {
                    // Attaches the callback to the pending result from the dispatch.
                    itemCountMethod.invoke(pending, bifunctionArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Thrown for a null argument; n is the index of the parameter.
    private static void throwArgumentError(int n) {
        // The first format argument is filled in only when this flag is true. Otherwise it stays
        // null.
        boolean flag = BannerCallback.isAccepted();
        // The format text and the two trailing arguments are decoded with a fixed key, the same
        // for every call.
        String error = decryptString(500163120 + 3617, 500163120 - 9340, (int) 50512610206152L);
        Object[] formatArgs = new Object[3];
        if (flag) {
            switch (n) {
                case 1:
                    formatArgs[0] = decryptString(500163120 + 3619, -500163120 - -4296, (int) 50512610206152L);
                    break;
                case 2:
                    formatArgs[0] = decryptString(500163120 + 3628, -500163120 - -9520, (int) 50512610206152L);
                    break;
                case 3:
                    formatArgs[0] = decryptString(500163120 + 3629, -500163120 - 6243, (int) 50512610206152L);
                    break;
                case 4:
                    formatArgs[0] = decryptString(500163120 + 3630, -500163120 - 1419, (int) 50512610206152L);
                    break;
                case 5:
                    formatArgs[0] = decryptString(500163120 + 3631, 500163120 - 12666, (int) 50512610206152L);
                    break;
                // Covers index 0 and any index outside 1 to 5.
                default:
                    formatArgs[0] = decryptString(500163120 + 3618, 500163120 - 7604, (int) 50512610206152L);
                    break;
            }
        }
        // These two arguments are set no matter what n is.
        formatArgs[1] = decryptString(500163120 + 3624, -500163120 - -13030, (int) 50512610206152L);
        formatArgs[2] = decryptString(500163120 + 3625, -500163120 - -19003, (int) 50512610206152L);
        String message = String.format(error, formatArgs);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged, so throwing the result rethrows the original exception.
     */
    private static IllegalArgumentException wrapException(IllegalArgumentException ex) {
        return ex;
    }

    /**
     * Filled by the static initializer with the undecoded segments, indexed by slot.
     */
    private static final String[] encodedStrings;

    /**
     * Lazily filled cache of decoded texts. A slot stays null until its first decryptString call.
     */
    private static final String[] decodedStrings;

    /**
     * Returns the text for one slot, decoding and caching it on first use. The slot depends only
     * on selector and key. The cached value depends on the seed of the first call to reach that
     * slot, and later calls return it whatever seed they pass.
     */
    private static String decryptString(int selector, int seed, int key) {
        // Only the low 16 bits of selector ^ key ^ 0xffffd19c are kept. The result must be below
        // 14, or the array access throws.
        int slot = (selector ^ key ^ 0xffffd19c) & 0xffff;
        // There is no lock, so two threads reaching an empty slot can both decode it. Each writes
        // the result of its own inputs.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            // The low byte of the still-encoded first character selects a shift value from this
            // fixed table. The first character is then decoded along with the rest.
            int tableValue = switch (chars[0] & 0xFF) {
                case 0 -> 173;
                case 1 -> 53;
                case 2 -> 250;
                case 3 -> 208;
                case 4 -> 6;
                case 5 -> 246;
                case 6 -> 174;
                case 7 -> 205;
                case 8 -> 237;
                case 9 -> 150;
                case 10 -> 78;
                case 11 -> 226;
                case 12 -> 138;
                case 13 -> 85;
                case 14 -> 0;
                case 15 -> 140;
                case 16 -> 13;
                case 17 -> 157;
                case 18 -> 195;
                case 19 -> 209;
                case 20 -> 3;
                case 21 -> 242;
                case 22 -> 40;
                case 23 -> 164;
                case 24 -> 177;
                case 25 -> 97;
                case 26 -> 64;
                case 27 -> 249;
                case 28 -> 228;
                case 29 -> 200;
                case 30 -> 155;
                case 31 -> 128;
                case 32 -> 190;
                case 33 -> 167;
                case 34 -> 26;
                case 35 -> 55;
                case 36 -> 60;
                case 37 -> 143;
                case 38 -> 63;
                case 39 -> 10;
                case 40 -> 189;
                case 41 -> 231;
                case 42 -> 118;
                case 43 -> 204;
                case 44 -> 185;
                case 45 -> 28;
                case 46 -> 227;
                case 47 -> 247;
                case 48 -> 22;
                case 49 -> 134;
                case 50 -> 235;
                case 51 -> 186;
                case 52 -> 39;
                case 53 -> 253;
                case 54 -> 159;
                case 55 -> 252;
                case 56 -> 251;
                case 57 -> 27;
                case 58 -> 90;
                case 59 -> 45;
                case 60 -> 236;
                case 61 -> 196;
                case 62 -> 42;
                case 63 -> 68;
                case 64 -> 51;
                case 65 -> 165;
                case 66 -> 88;
                case 67 -> 241;
                case 68 -> 9;
                case 69 -> 169;
                case 70 -> 121;
                case 71 -> 105;
                case 72 -> 230;
                case 73 -> 99;
                case 74 -> 126;
                case 75 -> 47;
                case 76 -> 84;
                case 77 -> 57;
                case 78 -> 115;
                case 79 -> 170;
                case 80 -> 67;
                case 81 -> 240;
                case 82 -> 59;
                case 83 -> 234;
                case 84 -> 104;
                case 85 -> 254;
                case 86 -> 193;
                case 87 -> 72;
                case 88 -> 213;
                case 89 -> 33;
                case 90 -> 114;
                case 91 -> 163;
                case 92 -> 15;
                case 93 -> 211;
                case 94 -> 89;
                case 95 -> 95;
                case 96 -> 100;
                case 97 -> 184;
                case 98 -> 225;
                case 99 -> 149;
                case 100 -> 54;
                case 101 -> 70;
                case 102 -> 181;
                case 103 -> 176;
                case 104 -> 21;
                case 105 -> 210;
                case 106 -> 34;
                case 107 -> 65;
                case 108 -> 180;
                case 109 -> 116;
                case 110 -> 201;
                case 111 -> 244;
                case 112 -> 129;
                case 113 -> 136;
                case 114 -> 223;
                case 115 -> 18;
                case 116 -> 17;
                case 117 -> 215;
                case 118 -> 132;
                case 119 -> 107;
                case 120 -> 74;
                case 121 -> 43;
                case 122 -> 198;
                case 123 -> 23;
                case 124 -> 182;
                case 125 -> 98;
                case 126 -> 199;
                case 127 -> 62;
                case 128 -> 124;
                case 129 -> 203;
                case 130 -> 117;
                case 131 -> 161;
                case 132 -> 153;
                case 133 -> 61;
                case 134 -> 139;
                case 135 -> 151;
                case 136 -> 25;
                case 137 -> 168;
                case 138 -> 86;
                case 139 -> 202;
                case 140 -> 206;
                case 141 -> 46;
                case 142 -> 38;
                case 143 -> 158;
                case 144 -> 11;
                case 145 -> 80;
                case 146 -> 137;
                case 147 -> 243;
                case 148 -> 212;
                case 149 -> 2;
                case 150 -> 108;
                case 151 -> 4;
                case 152 -> 229;
                case 153 -> 91;
                case 154 -> 82;
                case 155 -> 141;
                case 156 -> 135;
                case 157 -> 239;
                case 158 -> 232;
                case 159 -> 127;
                case 160 -> 133;
                case 161 -> 145;
                case 162 -> 96;
                case 163 -> 166;
                case 164 -> 71;
                case 165 -> 92;
                case 166 -> 20;
                case 167 -> 12;
                case 168 -> 248;
                case 169 -> 44;
                case 170 -> 192;
                case 171 -> 207;
                case 172 -> 58;
                case 173 -> 154;
                case 174 -> 81;
                case 175 -> 245;
                case 176 -> 131;
                case 177 -> 76;
                case 178 -> 146;
                case 179 -> 66;
                case 180 -> 83;
                case 181 -> 49;
                case 182 -> 191;
                case 183 -> 220;
                case 184 -> 147;
                case 185 -> 148;
                case 186 -> 125;
                case 187 -> 1;
                case 188 -> 77;
                case 189 -> 103;
                case 190 -> 29;
                case 191 -> 221;
                case 192 -> 41;
                case 193 -> 109;
                case 194 -> 194;
                case 195 -> 179;
                case 196 -> 102;
                case 197 -> 7;
                case 198 -> 122;
                case 199 -> 156;
                case 200 -> 222;
                case 201 -> 112;
                case 202 -> 8;
                case 203 -> 188;
                case 204 -> 233;
                case 205 -> 183;
                case 206 -> 14;
                case 207 -> 87;
                case 208 -> 187;
                case 209 -> 197;
                case 210 -> 216;
                case 211 -> 178;
                case 212 -> 214;
                case 213 -> 171;
                case 214 -> 238;
                case 215 -> 142;
                case 216 -> 144;
                case 217 -> 19;
                case 218 -> 24;
                case 219 -> 101;
                case 220 -> 110;
                case 221 -> 119;
                case 222 -> 37;
                case 223 -> 224;
                case 224 -> 48;
                case 225 -> 123;
                case 226 -> 32;
                case 227 -> 160;
                case 228 -> 175;
                case 229 -> 218;
                case 230 -> 79;
                case 231 -> 111;
                case 232 -> 35;
                case 233 -> 255;
                case 234 -> 162;
                case 235 -> 106;
                case 236 -> 130;
                case 237 -> 50;
                case 238 -> 56;
                case 239 -> 5;
                case 240 -> 94;
                case 241 -> 172;
                case 242 -> 217;
                case 243 -> 30;
                case 244 -> 69;
                case 245 -> 16;
                case 246 -> 152;
                case 247 -> 120;
                case 248 -> 52;
                case 249 -> 113;
                case 250 -> 219;
                case 251 -> 73;
                case 252 -> 75;
                case 253 -> 93;
                case 254 -> 36;
                default -> 31;
            };
            int shift = tableValue;
            // evenMask is the low byte of seed ^ key minus the shift, wrapped into 0 to 255. For
            // example, with 0x1234 and a shift of 0x50 this gives 0x34 - 0x50 = -28, which becomes
            // 228.
            int evenMask = ((seed ^ key) & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            // oddMask uses the second byte instead. With the same numbers, 0x12 - 0x50 = -62
            // becomes 194.
            int oddMask = (((seed ^ key) & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions form two separate chains. Each decoded character changes the
            // mask for the next character of the same parity, so the characters must be processed
            // in order.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    // Rotates the 8-bit mask right by 3, XORs in the decoded character, and keeps
                    // the low byte. For example, a mask of 1 becomes 32 before the XOR.
                    evenMask = (evenMask >>> 3 | evenMask << 5) ^ chars[i];
                    evenMask &= 0xFF;
                    continue;
                }
                chars[i] = (char) (chars[i] ^ oddMask);
                oddMask = (oddMask >>> 3 | oddMask << 5) ^ chars[i];
                oddMask &= 0xFF;
            }
            // Interned before caching, so repeated calls return the same String instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * The unchecked cast to the type variable lets a checked Throwable escape undeclared. The
     * declared RuntimeException return lets callers write throw sneakyThrow(x), which the compiler
     * accepts as ending the path.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
